package com.camera.selfie.beautycamera.cameraselfhd;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.core.adslib.sdk.AdManager;

/**
 * Base of the screens with a header toolbar and an ad banner (gallery, photo picker). The
 * subclass sets its content view; the layout holds a Toolbar with the id toolbar.
 */
public class ToolbarAdActivity extends AppCompatActivity {
    private AdManager adManager;
    private boolean backToMain;

    /**
     * Makes the home screen the one that closing this screen returns to, also when this screen
     * was started on its own (e.g. from a notification). It does not leave this screen.
     */
    public void returnToMainOnClose() {
        backToMain = true;
    }

    public void setHeaderText(String text) {
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(text);
    }

    public void setupCancelButton() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backToMain && isTaskRoot()) {
                    startActivity(new Intent(ToolbarAdActivity.this, MyHomeActivity.class));
                }
                finish();
            }
        });
    }

    /**
     * The screen's AdManager, made on first use.
     */
    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = new AdManager(this, getLifecycle(), null);
        }
        return adManager;
    }
}
