/*
 * Settings screen with two buttons: back closes it, and feedback opens a chooser of mail apps
 * addressed to RateConfig.supportEmail, with the app name and " feedback" as the subject.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.selfie.beautycamera.cameraselfhd.dialog.RateConfig;

/**
 * Settings: feedback by e-mail to the support address, and back.
 */
public class MySettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.btnSettingsBack).setOnClickListener(view -> finish());
        findViewById(R.id.btnFeedback).setOnClickListener(view -> {
            // ACTION_SENDTO with a mailto: Uri limits the chooser to apps that handle e-mail
            // addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + RateConfig.supportEmail));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
            startActivity(Intent.createChooser(intent, getString(R.string.settings_feedback)));
        });
    }
}
