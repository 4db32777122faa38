// Stand-in for the Play in-app update helper (Play services are not rebuilt): every check reports
// that no update is available.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {
    private InAppUpdateHandler handler;

    /** The update status and error callbacks. */
    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    public static InAppUpdateManager Builder(Activity activity, int requestCode) {
        return new InAppUpdateManager();
    }

    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        return this;
    }

    public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
        return this;
    }

    /** Check for an update: there is none. */
    public void checkForAppUpdate() {
        if (handler != null) handler.onInAppUpdateStatus(new InAppUpdateStatus(false, 0, false, false));
    }

    /** Complete an update: nothing has been downloaded. */
    public void completeUpdate() {
    }
}
