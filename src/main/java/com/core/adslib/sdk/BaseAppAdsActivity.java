package com.core.adslib.sdk;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen that shows ads; the screens hand themselves and their lifecycle to AdManager.
 */
public class BaseAppAdsActivity extends AppCompatActivity {
}
