package com.camera.selfie.beautycamera.cameraselfhd.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * App-level Glide module. Only the manifest-parsing setting is changed here.
 */
public class MyAppGlideModule extends AppGlideModule {

    // Modules declared in the manifest are not parsed.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
