/*
 * Fills a native content ad row from the ContentAdItem it is bound to. bind gives the image the
 * same screen-width-based height used for folder cards and registers each asset view with the
 * NativeContentAdView. It then copies in the text assets, the first image and the optional logo,
 * and attaches the ad last with setNativeAd.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ContentAdItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import app.lib.common.util.ScreenUtils;
import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class ContentAdDelegate implements ItemDelegate<ListItem> {
    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof ContentAdItem;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_ads_content_home;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
        ContentAdItem ads = (ContentAdItem) item;
        int min = ScreenUtils.getScreenWidth() / 2;
        ImageView imageViewItem = (ImageView) holder.getView(R.id.imageViewItem);
        // Same sizing as ActionDelegate: a screen width of 1080 px gives min 540 and a height of 360.
        imageViewItem.getLayoutParams().height = min * 2 / 3;
        // Asset views are looked up inside the ad view so that the same views are both registered
        // and filled.
        NativeContentAdView adView = (NativeContentAdView) holder.getView(R.id.nativeContentAdView);
// Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        // Headline, body, call to action and advertiser are all cast to TextView below, so the
        // layout must use text views for them.
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ads.getContentAd().getHeadline());
        ((TextView) adView.getBodyView()).setText(ads.getContentAd().getBody());
        ((TextView) adView.getCallToActionView()).setText(ads.getContentAd().getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(ads.getContentAd().getAdvertiser());
        // Only the first image is shown; with an empty list the image view is left as it is.
        List<NativeAd.Image> images = ads.getContentAd().getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = ads.getContentAd().getLogo();
        // The logo is optional. INVISIBLE keeps its space, and it is made VISIBLE again when
        // present because holders are recycled.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
// Register the populated view with the native ad.
        adView.setNativeAd(ads.getContentAd());
    }
}
