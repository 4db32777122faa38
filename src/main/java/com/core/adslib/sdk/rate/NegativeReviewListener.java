package com.core.adslib.sdk.rate;

/**
 * Listener type that FiveStarsDialog holds for low ratings.
 */
public interface NegativeReviewListener {
}
