/*
 * Builds a centered AlertDialog exit prompt with an optional native ad above Exit and Cancel
 * buttons; Exit finishes the activity and ends the process after a short delay. The view is
 * inflated with no parent and handed to the builder before create, so the lookups and the title
 * are applied to the detached view. The dialog is made non-cancelable, so only the two buttons
 * close it. showDialog either shows the dialog or, when the exit-dialog flag is off, finishes the
 * activity.
 */
package com.core.adslib.sdk.viewcustom;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.core.adslib.res.IdRes;
import com.core.adslib.res.LayoutRes;
import com.core.adslib.res.StyleRes;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.openbeta.AdsTestUtils;

public class OneDialogExitAdsUtils {
    private AppCompatActivity mContext;
    private Lifecycle mLifecycle;
    private CrossTrackingListenner mListenner;
    //Declare variables
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    private TextView textViewTitle;
    private OneNativeContainer nativeContainer;

    public OneDialogExitAdsUtils(final AppCompatActivity mContext, Lifecycle mLifecycle, String mTitle, CrossTrackingListenner mListenner) {
        this.mContext = mContext;
        this.mLifecycle = mLifecycle;
        this.mListenner = mListenner;
        //Builder dialog
        mBuilder = new AlertDialog.Builder(mContext, StyleRes.ThemeDialogExit);
        View view = mContext.getLayoutInflater().inflate(LayoutRes.layout_dialog_exitads, null);

        nativeContainer = view.findViewById(IdRes.dialog_container_native);
        textViewTitle = view.findViewById(IdRes.dialog_title);

        if (mTitle != null && !mTitle.isEmpty()) {
            textViewTitle.setText(mTitle);
        }

        // The view must be set before create so that the built dialog contains it.
        mBuilder.setView(view);

        // Unlike the bottom dialogs, this one passes layout_adsnative_google1 as the first ad
        // layout; the ad is still requested only when the exit-ads flag is on.
        if (AdsTestUtils.getIs_show_exit_ads(mContext)) {
            AdManager adManager = new AdManager(mContext, mLifecycle, mListenner);
            adManager.initNativeExitHome(nativeContainer, LayoutRes.layout_adsnative_google1, LayoutRes.layout_adsnative_facebook_high);
        }

        mBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The delayed task runs on the clicking thread's looper, which is the main thread;
                // after 300 ms it finishes the activity and calls System.exit(0), which ends the
                // whole process and not just this screen.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //close the app after 300ms
                        mContext.finish();
                        System.exit(0);
                    }
                }, 300);
            }
        });
        mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        mAlertDialog = mBuilder.create();
        // Because the dialog is non-cancelable, back presses and outside touches do not close it;
        // only Exit or Cancel do.
        mAlertDialog.setCancelable(false);
    }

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
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
