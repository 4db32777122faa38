/*
 * Loads OpenCV's native libraries through OpenCVLoader.initDebug and logs success or failure under
 * the "ly" tag; failure is only logged, never returned.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.content.Context;
import android.util.Log;

import org.opencv.android.OpenCVLoader;

public class OpenCvLoader {
    public static void initOpenCv(Context context) {
        Log.i("ly","OpenCV library load!");
        if(!OpenCVLoader.initDebug()){
            Log.e("ly","OpenCV load not successfully");
        }else{
            Log.i("ly","OpenCV load  successfully");
        }
    }
}
