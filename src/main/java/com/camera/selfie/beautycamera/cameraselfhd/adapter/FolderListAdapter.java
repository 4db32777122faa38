/*
 * Builds a multi-type recycler adapter over ListItem rows by registering eight delegates with
 * MultiItemAdapter: two line kinds, folder actions, three ad kinds, padding and a banner slide.
 * Clicks from the action delegate and the banner slide delegate are forwarded to a single
 * OnFolderActionListener held in the public listener field. Both forwarding callbacks read that
 * field when the click happens, so the listener can be set or replaced after construction, and
 * clicks are silently dropped while it is null.
 */
package com.camera.selfie.beautycamera.cameraselfhd.adapter;

import android.content.Context;

import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.ActionDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.AdsBannerDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.AppInstallAdDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.BannerSlideDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.BigLineDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.ContentAdDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.PaddingDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.SmallLineDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.item.FolderItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;

import java.util.List;

import lib.adapter.recycler.multi.MultiItemAdapter;

public class FolderListAdapter extends MultiItemAdapter<ListItem> {
    public OnFolderActionListener listener;

    /**
     * Receives forwarded clicks: onSectionClick gets the banner position reported by the banner
     * slide delegate, and onFolderClick gets the position and FolderItem reported by the action
     * delegate.
     */
    public interface OnFolderActionListener {
        void onSectionClick(int i);

        void onFolderClick(int i, FolderItem folderItem);
    }

    public FolderListAdapter(Context context, List<ListItem> data) {
        super(context, data);
        addItemDelegate(new SmallLineDelegate());
        addItemDelegate(new BigLineDelegate());
        ActionDelegate actionDelegate = new ActionDelegate();
        // The click listener is attached before addItemDelegate registers the delegate, so the
        // delegate already has it when it is added.
        actionDelegate.setListener(new ActionDelegate.OnActionClickListener() {
            public void onActionClick(int position, FolderItem folderItem) {
                if (FolderListAdapter.this.listener != null) {
                    FolderListAdapter.this.listener.onFolderClick(position, folderItem);
                }
            }
        });
        addItemDelegate(actionDelegate);
        addItemDelegate(new AdsBannerDelegate());
        addItemDelegate(new AppInstallAdDelegate());
        addItemDelegate(new ContentAdDelegate());
        addItemDelegate(new PaddingDelegate());
        BannerSlideDelegate bannerSlideDelegate = new BannerSlideDelegate();
        // Banner clicks carry only a position and are reported as section clicks, with no item
        // attached.
        bannerSlideDelegate.setOnBannerClickListener(new BannerSlideDelegate.OnBannerClickListener() {
            public void onBannerClick(int position) {
                if (FolderListAdapter.this.listener != null) {
                    FolderListAdapter.this.listener.onSectionClick(position);
                }
            }
        });
        addItemDelegate(bannerSlideDelegate);
    }

    /**
     * Same effect as assigning the public listener field directly; passing null turns forwarding
     * off.
     */
    public void setOnFolderActionListener(OnFolderActionListener listener) {
        this.listener = listener;
    }
}
