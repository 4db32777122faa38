/*
 * Parses the Uri string from the "uri" extra once, decodes that image through the content resolver
 * into the detail view, and keeps the parsed Uri in a field so the share button passes exactly
 * that Uri on to ShareUtils.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.selfie.beautycamera.cameraselfhd.beautycamera.ShareUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The saved-image detail screen (AppActions): shows the saved image, shares it, goes back.
 */
public class DetailImageActivity extends AppCompatActivity {
    public static final String EXTRA_URI = "uri";
    /**
     * Set once in onCreate and read later by the share click.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        imageUri = Uri.parse(getIntent().getStringExtra(EXTRA_URI));
        // The stream is closed right after decoding. An open or read failure only prints its stack
        // trace, so the image view stays empty while share and back still work.
        try (InputStream input = getContentResolver().openInputStream(imageUri)) {
            ((ImageView) findViewById(R.id.imageViewDetail)).setImageBitmap(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            e.printStackTrace();
        }
        findViewById(R.id.buttonDetailShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareImage(DetailImageActivity.this, imageUri);
            }
        });
        findViewById(R.id.buttonDetailBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
