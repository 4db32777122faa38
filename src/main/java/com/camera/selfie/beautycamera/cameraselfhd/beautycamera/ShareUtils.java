/*
 * Sends the given image Uri as a JPEG through a system share chooser whose title is the
 * detail_share_title string.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * Opens the system share chooser for a saved photo.
 */
public class ShareUtils {

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // This flag lets the receiving app read a content Uri that it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.detail_share_title)));
    }
}
