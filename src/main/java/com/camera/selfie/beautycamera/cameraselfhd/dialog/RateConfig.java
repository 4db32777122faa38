package com.camera.selfie.beautycamera.cameraselfhd.dialog;

public class RateConfig extends BaseDialog{

    /**
     * A mutable static, shared by everything that reads it.
     */
    public static String supportEmail = "support@mail.example";
}
