package com.camera.selfie.beautycamera.cameraselfhd;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: goes straight on to the home screen.
 */
public class SplashOpenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MyHomeActivity.class));
        finish();
    }
}
