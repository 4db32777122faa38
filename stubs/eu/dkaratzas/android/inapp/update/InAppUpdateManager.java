// Stand-in for the Play in-app update helper (Play services are not rebuilt), under the short names
// the code calls: every check reports that no update is available.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {
    private e_2 handler;

    /** The update status and error callbacks. */
    public interface e_2 {
        void a(int code, Throwable error);

        void a(b_2 status);
    }

    /** Builder. */
    public static InAppUpdateManager a(Activity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    /** Resume updates. */
    public InAppUpdateManager a(boolean resumeUpdates) {
        return this;
    }

    /** Handler. */
    public InAppUpdateManager a(e_2 handler) {
        this.handler = handler;
        return this;
    }

    /** Mode. */
    public InAppUpdateManager a(a_2 mode) {
        return this;
    }

    /** Use custom notification. */
    public InAppUpdateManager b(boolean useCustomNotification) {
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
