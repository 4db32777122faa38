/*
 * A dialog subclass that adds only a public, mutable static support email string.
 */
package com.camera.selfie.beautycamera.cameraselfhd.dialog;

import android.content.Context;

public class RateConfig extends BaseDialog{

    public RateConfig(Context context) {
        super(context);
    }

    public static String supportEmail = "support@mail.example";
}
