package com.camera.selfie.beautycamera.cameraselfhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Screens and outside pages that several screens open: the developer's store page and the
 * saved-image detail screen (started for result with the caller's request code).
 */
public class AppActions {

    public static void openDeveloperStore(Activity activity) {
        String query = Uri.encode("pub:" + activity.getString(R.string.app_name));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + query)));
        }
    }

    public static void openDetailImage(Activity activity, String uri, int requestCode) {
        Intent intent = new Intent(activity, DetailImageActivity.class);
        intent.putExtra(DetailImageActivity.EXTRA_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The detail screen finds the image by its Uri alone. */
    public static void openDetailImageById(Activity activity, String uri, long mediaId, int requestCode) {
        openDetailImage(activity, uri, requestCode);
    }
}
