package com.core.adslib.sdk.rate;

/**
 * Told the star rating given when the user goes to the store.
 */
public interface ReviewListener {
    void onReview(int stars);
}
