/*
 * Shows a three-choice rating dialog (good, normal, not good) and sends the user either to the
 * app's store page or to a feedback email. The static entry points build an instance, set a title
 * and call showAfter or forceShow. Both of those reach build, which inflates the layout, finds the
 * views through initViewsDialog, wires listeners through setActionsDialog and then creates the
 * AlertDialog. A launch counter in SharedPreferences and a disable flag kept by AdsTestUtils
 * decide whether showAfter actually displays the dialog. The choose field carries the current
 * selection from the choose methods to the OK handler.
 */
package com.core.adslib.sdk.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.core.adslib.sdk.openbeta.AdsTestUtils;

import res.bundle.ads.lib.ColorRes;
import res.bundle.ads.lib.DrawableRes;
import res.bundle.ads.lib.IdRes;
import res.bundle.ads.lib.LayoutRes;
import res.bundle.ads.lib.StringRes;

public class FiveStarsDialog implements DialogInterface.OnClickListener {
    private static final String TAG = FiveStarsDialog.class.getSimpleName();
    /**
     * Static, so the value is shared by every dialog instance; restartCountShowRate sets it back
     * to zero.
     */
    public static int COUNT_SHOW_RATE = 0;
    /**
     * Preference key for the number of showAfter calls since the last reset, stored in the
     * preferences file named after the package.
     */
    private static final String SP_NUM_OF_ACCESS = "numOfAccess";
    private static final String DEFAULT_TITLE = "Rate this app";
    private static final String DEFAULT_TEXT = "How much do you love our app?";
    private static final String DEFAULT_NEGATIVE = "Not Now";
    private static final String DEFAULT_NEVER = "Never";
    private static final String DEFAULT_POSITIVE = "Ok";

    private final Context context;
    SharedPreferences sharedPrefs;

    private AlertDialog alertDialog;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private boolean isForceMode = false;
    private int starColor;
    private String title = null;
    private String rateText = null;
    /**
     * Lowest star rating that opens the store from the rating bar; it is checked only when force
     * mode is on.
     */
    private int upperBound = 4;
    private RatingBar ratingBar;
    private View dialogView;
    /**
     * Current selection: 0 is good, 1 is normal, 2 is not good. The OK button handler reads it to
     * pick the action.
     */
    private int choose = 0;

    private TextView titleTextView;
    private TextView contentTextView;
    private TextView tvLater, tvNever, tvOk;
    private LinearLayout viewGood, viewNormal, viewNotGood;
    private ImageView ivSelectGood, ivSelectNormal, ivSelectNotGood;
    private TextView tvChoose;

    private String textNegative = "";
    private String textPositive = "";
    private String textNeutral = "";
    private String supportEmail;
    private String titleSupport;

    public FiveStarsDialog(Context context, String supportEmail, String titleSupport) {
        sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
        this.supportEmail = supportEmail;
        this.titleSupport = titleSupport;
    }

    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent because the dialog supplies its own container.
        // initViewsDialog and setActionsDialog must run after this line, since they look up views
        // inside dialogView.
        dialogView = LayoutInflater.from(context).inflate(LayoutRes.dialog_rate_beauty, null);
        initViewsDialog();
        setActionsDialog();
        builder.setView(dialogView);
        alertDialog = builder.create();
        // A transparent window background leaves the layout's own drawn background as the only
        // visible frame.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Highlights the good option, clears the other two, and sets the label, message and OK text to
     * match. choose 0 makes OK open the store.
     */
    private void chooseGood() {
        viewNotGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectNotGood.setVisibility(View.INVISIBLE);

        viewNormal.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectNormal.setVisibility(View.INVISIBLE);

        viewGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate);
        ivSelectGood.setVisibility(View.VISIBLE);

        tvChoose.setText(context.getString(StringRes.lbl_great));
        tvChoose.setTextColor(context.getResources().getColor(ColorRes.red_text_rate));
        contentTextView.setText(Html.fromHtml(AdsTestUtils.getMsgRateAppGood(context)));
        tvOk.setText(context.getString(StringRes.lbl_ok_sure));
        choose = 0;
    }

    /**
     * Same pattern as chooseGood for the middle option; choose 1 makes OK open the feedback email
     * only.
     */
    private void chooseNormal() {
        viewNotGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectNotGood.setVisibility(View.INVISIBLE);

        viewNormal.setBackgroundResource(DrawableRes.bg_btn_click_item_rate);
        ivSelectNormal.setVisibility(View.VISIBLE);

        viewGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectGood.setVisibility(View.INVISIBLE);

        tvChoose.setText(context.getString(StringRes.lbl_normal));
        tvChoose.setTextColor(context.getResources().getColor(ColorRes.blue_text_rate));
        contentTextView.setText(Html.fromHtml(AdsTestUtils.getMsgRateAppNormal(context)));
        tvOk.setText(context.getString(StringRes.lbl_ok_send_feedback));
        choose = 1;
    }

    /**
     * choose 2 makes OK open the feedback email and also call disable.
     */
    private void chooseNotGood() {
        viewNotGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate);
        ivSelectNotGood.setVisibility(View.VISIBLE);

        viewNormal.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectNormal.setVisibility(View.INVISIBLE);

        viewGood.setBackgroundResource(DrawableRes.bg_btn_click_item_rate_unselect);
        ivSelectGood.setVisibility(View.INVISIBLE);

        tvChoose.setText(context.getString(StringRes.lbl_not_good));
        tvChoose.setTextColor(context.getResources().getColor(ColorRes.red_text_rate));
        contentTextView.setText(Html.fromHtml(AdsTestUtils.getMsgRateAppNotGood(context)));
        tvOk.setText(context.getString(StringRes.lbl_ok_send_feedback));
        choose = 2;
    }

    /**
     * Skips both the access counter and the AdsTestUtils disable flag, so the dialog appears even
     * after the user has rated.
     */
    private void forceShow() {
        build();
        alertDialog.show();
    }

    public static void forceShowDialogRateApp(Context context, int minAccess, String supportEmail, String titleSupport) {
        if (context == null) {
            return;
        }
        // Joins the two string resources with a space and appends a question mark.
        String title = context.getString(StringRes.lbl_enjoining)+" "+context.getString(StringRes.app_name)+"?";
        new FiveStarsDialog(context, supportEmail, titleSupport)
                .setTitle(title)
                .setForceMode(false)
                .forceShow();
    }

    private void initViewsDialog() {
        contentTextView = dialogView.findViewById(IdRes.text_content);
        titleTextView = dialogView.findViewById(IdRes.text_title);
        ratingBar = dialogView.findViewById(IdRes.ratingBar);
        tvNever = dialogView.findViewById(IdRes.tv_no);
        tvLater = dialogView.findViewById(IdRes.tv_again);
        tvOk = dialogView.findViewById(IdRes.tv_ok);
        tvChoose = dialogView.findViewById(IdRes.text_choose);

        viewGood = dialogView.findViewById(IdRes.view_good);
        viewNormal = dialogView.findViewById(IdRes.view_normal);
        viewNotGood = dialogView.findViewById(IdRes.view_not_good);

        ivSelectGood = dialogView.findViewById(IdRes.iv_select_good);
        ivSelectNormal = dialogView.findViewById(IdRes.iv_select_normal);
        ivSelectNotGood = dialogView.findViewById(IdRes.iv_select_not_good);

        // A null title falls back to the default title resource; both static entry points always
        // set a title.
        titleTextView.setText(title == null ? context.getString(StringRes.lbl_title_rates) : title);

        // Good is the initial selection, so pressing OK without touching the options opens the
        // store.
        chooseGood();
    }

    private void openMarket() {
        final String appName = context.getPackageName();
        try {
            // The market scheme opens the store app. If no activity handles it,
            // ActivityNotFoundException triggers the fallback to the store's web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    public static void restartCountShowRate() {
        COUNT_SHOW_RATE = 0;
    }

    private void sendEmail() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{supportEmail});
        // The subject carries the package name, and the body is left empty.
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "App Report (" + context.getPackageName() + ")");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    private void setActionsDialog() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d(TAG, "Rating changed : " + rating);
                // Both static entry points turn force mode off, so in those flows rating changes
                // are only logged. With force mode on, a rating at or above upperBound opens the
                // store and reports the rating truncated to an int; with the default bound, 4
                // stars would qualify.
                if (!isForceMode || rating < upperBound) return;

                openMarket();
                if (reviewListener != null) reviewListener.onReview((int) ratingBar.getRating());
            }
        });

        if (starColor != -1) {
            // Only layers 1 and 2 of the rating bar's progress drawable are tinted; layer 0 keeps
            // its original color.
            LayerDrawable coloringStars = (LayerDrawable) ratingBar.getProgressDrawable();
            coloringStars.getDrawable(1).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
            coloringStars.getDrawable(2).setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Calls disable and dismisses. Unlike OK on the good option, it does not set the
        // AdsTestUtils flag.
        tvNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disable();
                alertDialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Good goes through sureRate (store plus disable flag), normal only opens the
                // feedback email, and not good opens it and calls disable. The dialog is dismissed
                // for every value of choose.
                switch (choose) {
                    case 0:
                        sureRate();
                        break;
                    case 1:
                        feedbackEmail(context);
                        break;
                    case 2:
                        feedbackEmail(context);
                        disable();
                        break;
                    default:
                        break;
                }
                alertDialog.dismiss();
            }
        });

        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the counter to zero means showAfter must be called minAccess more
                // times before the dialog can appear again.
                SharedPreferences.Editor editor = sharedPrefs.edit();

                editor.putInt(SP_NUM_OF_ACCESS, 0);
                editor.apply();

                alertDialog.dismiss();
            }
        });

        viewGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseGood();
            }
        });

        viewNotGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseNotGood();
            }
        });

        viewNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseNormal();
            }
        });
    }

    private void show() {
        // Once sureRate has set this flag, showAfter still counts accesses but the dialog is never
        // displayed.
        if (AdsTestUtils.isRateAppDisable(context)) {
            return;
        }
        build();
        alertDialog.show();
    }

    public static void showDialogRateApp(Context context, int minAccess, String supportEmail, String titleSupport) {
        if (context == null) {
            return;
        }
        String title = context.getString(StringRes.lbl_enjoining) +" "+context.getString(StringRes.app_name)+"?";
        // Unlike forceShowDialogRateApp, this goes through showAfter, so the counter and the
        // disable flag decide whether the dialog appears.
        new FiveStarsDialog(context, supportEmail, titleSupport).setTitle(title).setForceMode(false).showAfter(minAccess);
    }

    /**
     * Sets the persistent AdsTestUtils flag, so later show calls return early; only forceShow
     * bypasses it.
     */
    private void sureRate() {
        openMarket();
        disable();
        AdsTestUtils.setRateAppDisable(context, true);
    }

    /**
     * Uses supportEmail as the only recipient and titleSupport as the subject. The chooser is
     * started from the context passed in, which may differ from the dialog's own context.
     */
    public void feedbackEmail(Context context) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{supportEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, titleSupport);
        context.startActivity(Intent.createChooser(emailIntent, context.getString(StringRes.lbl_send_feedback)));
    }

    /**
     * Positive opens the store and reports the rating, neutral calls disable, and negative resets
     * the access counter to zero. In each case the dialog is hidden rather than dismissed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openMarket();
            disable();
            if (reviewListener != null) reviewListener.onReview((int) ratingBar.getRating());
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            disable();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(SP_NUM_OF_ACCESS, 0);
            editor.apply();
        }
        alertDialog.hide();
    }

    public FiveStarsDialog setForceMode(boolean forceMode) {
        isForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor) {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog setSupportEmail(String supportEmailText) {
        this.supportEmail = supportEmailText;
        return this;
    }

    public FiveStarsDialog setTextNegative(String textNegative) {
        this.textNegative = textNegative;
        return this;
    }

    public FiveStarsDialog setTextNeutral(String textNeutral) {
        this.textNeutral = textNeutral;
        return this;
    }

    public FiveStarsDialog setTextPositive(String textPositive) {
        this.textPositive = textPositive;
        return this;
    }

    public FiveStarsDialog setTitle(String titleText) {
        this.title = titleText;
        return this;
    }

    public FiveStarsDialog setTitleSupport(String titleSupportText) {
        this.titleSupport = titleSupportText;
        return this;
    }

    public FiveStarsDialog setUpperBound(int rating) {
        this.upperBound = rating;
        return this;
    }

    /**
     * build runs before the threshold check, so the dialog is built even when it is not shown. The
     * counter is incremented and saved first, then compared. With minAccess 3, the first two calls
     * store 1 and 2 and return; the third stores 3 and calls show, which can still return early on
     * the disable flag. A minAccess of 0 or 1 reaches show on every call.
     */
    public void showAfter(int minAccess) {
        build();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        int numOfAccess = sharedPrefs.getInt(SP_NUM_OF_ACCESS, 0);
        numOfAccess++;
        editor.putInt(SP_NUM_OF_ACCESS, numOfAccess);
        editor.apply();
        if (numOfAccess >= minAccess) {
            show();
        }
    }

    private void disable() {
    }
}
