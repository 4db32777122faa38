// Stand-in for the Play in-app update helper (Play services are not rebuilt), under the short names
// the code calls: every check reports that no update is available.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {
    private final Activity activity;
    private final int requestCode;
    private boolean resumeUpdates;
    private boolean useCustomNotification;
    private a_2 mode = a_2.FLEXIBLE;
    private e_2 handler;

    /** The update status and error callbacks. */
    public interface e_2 {
        void a(int code, Throwable error);

        void a(b_2 status);
    }

    private InAppUpdateManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /** Builder. */
    public static InAppUpdateManager a(Activity activity, int requestCode) {
        return new InAppUpdateManager(activity, requestCode);
    }

    /** Resume updates. */
    public InAppUpdateManager a(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    /** Handler. */
    public InAppUpdateManager a(e_2 handler) {
        this.handler = handler;
        return this;
    }

    /** Mode. */
    public InAppUpdateManager a(a_2 mode) {
        this.mode = mode;
        return this;
    }

    /** Use custom notification. */
    public InAppUpdateManager b(boolean useCustomNotification) {
        this.useCustomNotification = useCustomNotification;
        return this;
    }

    /** Check for an update: there is none. */
    public void a() {
        if (handler != null) handler.a(new b_2(false, 0, false, false));
    }

    /** Complete an update: nothing has been downloaded. */
    public void b() {
    }
}
