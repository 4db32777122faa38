/*
 * Builds a bottom-sheet confirmation dialog that asks before discarding, optionally fills it with
 * a native ad, and runs a caller-supplied click action when the user confirms. The constructor
 * does all the setup: it inflates the layout, sets the title, loads the ad and wires both buttons,
 * so showDialog only has to show the dialog. The tracking listener reaches the ad manager only at
 * construction time. When a test flag disables the dialog, showDialog finishes the activity
 * instead of showing anything.
 */
package com.core.adslib.sdk.viewcustom;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.core.adslib.res.IdRes;
import com.core.adslib.res.LayoutRes;
import com.core.adslib.res.StyleRes;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.openbeta.AdsTestUtils;

public class OneDialogBottomDiscardAdsUtils {
    private AppCompatActivity mContext;
    private Lifecycle mLifecycle;
    private CrossTrackingListenner mListenner;

    //Declare variables
    private Dialog mAlertDialog;
    private TextView textViewTitle, textViewDiscard, textViewCancel;
    private OneNativeContainer nativeContainer;

    public OneDialogBottomDiscardAdsUtils(final AppCompatActivity mContext, Lifecycle mLifecycle, String mTitle, CrossTrackingListenner mListenner, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.mLifecycle = mLifecycle;
        this.mListenner = mListenner;
        //Builder dialog
        mAlertDialog = new Dialog(mContext, StyleRes.CrossDialogBottomExit);
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.setContentView(LayoutRes.layout_dialog_discardads_bottom);
        mAlertDialog.setCancelable(true);

        nativeContainer = mAlertDialog.findViewById(IdRes.dialog_container_native);
        textViewTitle = mAlertDialog.findViewById(IdRes.dialog_title);
        textViewDiscard = mAlertDialog.findViewById(IdRes.textViewDiscard);
        textViewCancel = mAlertDialog.findViewById(IdRes.textViewCancel);

        // A null or empty title keeps whatever text the layout already provides.
        if (mTitle != null && !mTitle.isEmpty()) {
            textViewTitle.setText(mTitle);
        }

        // The ad is requested only when the exit-ads flag is on; otherwise the native container is
        // left as inflated.
        if (AdsTestUtils.getIs_show_exit_ads(mContext)) {
            AdManager adManager = new AdManager(mContext, mLifecycle, mListenner);
            adManager.initNativeBottomHome(nativeContainer, LayoutRes.layout_adsnative_google_high, LayoutRes.layout_adsnative_facebook_high);
        }

        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });

        textViewDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's action runs, so it is already gone
                // if that action finishes the activity; a null action just closes the dialog.
                mAlertDialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Only replaces the stored field; the ad manager created in the constructor keeps the listener
     * it was given there.
     */
    public void setTrackingListenner(CrossTrackingListenner mListenner) {
        this.mListenner = mListenner;
    }

    public void showDialog() {
        try {
            if (AdsTestUtils.getIs_show_exit_dlg(mContext)) {
                if (mAlertDialog != null) {
                    mAlertDialog.show();
                }
            } else {
                mContext.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
