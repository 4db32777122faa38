/*
 * Fills a native app-install ad row from the AppInstallAdItem it is bound to. bind first registers
 * which child view holds each asset, then copies the headline, body, call to action and icon into
 * them. It shows or hides the optional price, store and rating, and only then attaches the ad with
 * setNativeAd. The asset views are registered before setNativeAd, so the ad view already knows its
 * parts when the ad is attached.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.AppInstallAdItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class AppInstallAdDelegate implements ItemDelegate<ListItem> {
    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof AppInstallAdItem;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_ads_app_install;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
        AppInstallAdItem ads = (AppInstallAdItem) item;
        // The ad view is the root that the ad SDK works with, so each asset view below is looked
        // up inside it rather than through the holder.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) holder.getView(R.id.nativeAppInstallAdView);
// Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));
// Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        // The call-to-action view is later cast to Button, so the layout must define it as a
        // Button or the cast throws.
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        ((ImageView) adView.getIconView()).setImageDrawable(ads.getAppInstallAd().getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(ads.getAppInstallAd().getHeadline());
        ((TextView) adView.getBodyView()).setText(ads.getAppInstallAd().getBody());
        ((Button) adView.getCallToActionView()).setText(ads.getAppInstallAd().getCallToAction());
// Price, store and rating may be missing, so their views are hidden when absent.
        if (ads.getAppInstallAd().getPrice() == null) {
            // INVISIBLE rather than GONE keeps the view's space, so rows with and without a price
            // keep the same layout.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set again here because recycled holders keep the state left by an
            // earlier ad. Without it, a price view hidden once would stay hidden.
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ads.getAppInstallAd().getPrice());
        }
        if (ads.getAppInstallAd().getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ads.getAppInstallAd().getStore());
        }
        if (ads.getAppInstallAd().getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ads.getAppInstallAd().getStarRating().floatValue());
            // The rating arrives as a Double and is converted for the RatingBar; for example, 4.5
            // becomes 4.5f.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
// Register the populated view with the native ad.
        adView.setNativeAd(ads.getAppInstallAd());
    }
}
