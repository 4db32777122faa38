package com.camera.selfie.beautycamera.cameraselfhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.media.MediaProviderStandIn;

/**
 * The README start: runs the app in its host, Robolectric, as a device would, and prints the screen
 * that it stays on. Left out of the normal test run; started with
 * {@code mvn -q test -Dtest=AppStart [-Dcamera.frame=/path/to/photo.jpg]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Launches the manifest's launcher activity and follows the activities it starts until one stays. */
    static Activity launch() throws ClassNotFoundException {
        // What the host supplies on a device: the MediaStore images provider.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        Intent next;
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = open(next);
        }
        return activity;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Each shown view, one line: class, id name, text (for an image, the drawable it was made from). */
    static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (image > 0) {
                out.append(" @").append(view.getResources().getResourceEntryName(image));
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        print(activity.getWindow().getDecorView(), "", screen);
        System.out.print(screen);
    }
}
