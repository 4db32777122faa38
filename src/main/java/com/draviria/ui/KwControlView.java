/*
 * Inflates the camera control panel, wires its eight buttons to one click handler, and fills a
 * horizontal sticker list from the images in assets/funny. Button taps become calls on the single
 * OnEventListener; while none is set, taps reach nothing. Flash and crop modes are kept here and
 * shown as labels from string arrays. A flash tap only asks the listener for the next mode, so the
 * host must call setFlashMode to change the label, whereas crop changes its own mode before
 * reporting it. The effect button hides the whole panel until showControlView is called.
 */
package com.draviria.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.ui.adapter.FunnyAdapter;
import com.draviria.ui.bean.FunnyConfig;
import com.draviria.ui.model.SharePreferenceMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera's control panel: back, flash, switch camera, crop, brightness, beauty effects,
 * capture and the sticker list. Each control reports to the OnEventListener.
 */
public class KwControlView extends FrameLayout {

    public interface OnEventListener {
        void onBack();

        void onTakeCapture();

        void onSwitchCamera();

        void onFlashChanged(int flashMode);

        void onCropChanged(int cropMode);

        void onBrightnessChanged(boolean show);

        void onShowBeautyEffect();

        void onFunnyChanged(FunnyConfig funnyConfig);
    }

    private OnEventListener onEventListener;
    private final TextView flashView;
    private final TextView cropView;
    private final RecyclerView stickerList;
    private int flashMode;
    private int cropMode;
    private boolean brightnessShown;

    public KwControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SharePreferenceMgr.init(context);
        LayoutInflater.from(context).inflate(R.layout.kw_control_view, this, true);
        flashView = findViewById(R.id.kw_flash);
        cropView = findViewById(R.id.kw_crop);
        stickerList = findViewById(R.id.kw_sticker_list);
        // Both modes start at 0 so the labels show from the start. The mode values index the
        // string arrays, so each array needs an entry for every mode used.
        setFlashMode(0);
        setCropMode(0);

        FunnyAdapter funnyAdapter = new FunnyAdapter(context, loadFunnies(context));
        // A sticker choice is passed on only while a listener is set; a choice made earlier is not
        // replayed later.
        funnyAdapter.setOnFunnyChangeListener(new FunnyAdapter.onFunnyChangeListener() {
            @Override
            public void onFunnyChanged(FunnyConfig funnyConfig) {
                if (onEventListener != null) {
                    onEventListener.onFunnyChanged(funnyConfig);
                }
            }
        });
        stickerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(funnyAdapter);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlClick(v.getId());
            }
        };
        // If any of these ids is missing from the inflated layout, findViewById returns null and
        // the constructor throws here.
        for (int id : new int[]{R.id.kw_back, R.id.kw_flash, R.id.kw_switch, R.id.kw_crop, R.id.kw_brightness,
                R.id.kw_effect, R.id.kw_capture, R.id.kw_sticker}) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /** "No sticker" first, then one entry per image in assets/funny. */
    private static List<FunnyConfig> loadFunnies(Context context) {
        List<FunnyConfig> funnies = new ArrayList<>();
        // The no-sticker entry always comes first, even when listing the assets fails.
        funnies.add(new FunnyConfig("noFunny", "noFunny"));
        try {
            String[] files = context.getAssets().list("funny");
            files = files == null ? new String[0] : files;
            // Sorted so the list order does not depend on the order in which the asset listing
            // returns names.
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".png")) {
                    // Drops the 4-character .png suffix, so smile.png gives the name smile, used
                    // for both fields.
                    String dir = file.substring(0, file.length() - 4);
                    funnies.add(new FunnyConfig(dir, dir));
                }
            }
        } catch (IOException e) {
            // If the assets folder cannot be read, only the no-sticker entry remains.
            e.printStackTrace();
        }
        return funnies;
    }

    private void onControlClick(int id) {
        if (onEventListener == null) {
            return;
        }
        if (id == R.id.kw_back) {
            onEventListener.onBack();
        } else if (id == R.id.kw_flash) {
            // Requests the next mode in the cycle 2 to 3 to 1 to 2; from 0 or 1 the next mode is
            // 2. flashMode itself changes only when setFlashMode is called.
            onEventListener.onFlashChanged(flashMode == 2 ? 3 : flashMode == 3 ? 1 : 2);
        } else if (id == R.id.kw_switch) {
            onEventListener.onSwitchCamera();
        } else if (id == R.id.kw_crop) {
            // Toggles crop between 0 and 1 and updates its label before the listener hears the new
            // mode.
            setCropMode(cropMode == 0 ? 1 : 0);
            onEventListener.onCropChanged(cropMode);
        } else if (id == R.id.kw_brightness) {
            // Brightness starts hidden, and its state is toggled only here; nothing resets it.
            brightnessShown = !brightnessShown;
            onEventListener.onBrightnessChanged(brightnessShown);
        } else if (id == R.id.kw_effect) {
            // Hides the whole panel, including the sticker list; showControlView brings it back.
            setVisibility(GONE);
            onEventListener.onShowBeautyEffect();
        } else if (id == R.id.kw_capture) {
            onEventListener.onTakeCapture();
        } else if (id == R.id.kw_sticker) {
            stickerList.setVisibility(stickerList.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /** 0 none, 1 off, 2 on, 3 torch. */
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        // The mode indexes camera_flash_modes directly, so a value outside the array throws.
        flashView.setText(getResources().getStringArray(R.array.camera_flash_modes)[flashMode]);
    }

    /** 0 full frame, 1 square. */
    public void setCropMode(int cropMode) {
        this.cropMode = cropMode;
        cropView.setText(getResources().getStringArray(R.array.camera_crop_modes)[cropMode]);
    }

    public void showControlView() {
        setVisibility(VISIBLE);
    }

    /** Closes an open sub-panel; false when there is none, so back goes on to the screen. */
    public boolean onBackUI() {
        // The sticker list is the only sub-panel this method checks.
        if (stickerList.getVisibility() == VISIBLE) {
            stickerList.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void onPauseUI() {
        // Hides the sticker list on pause, so it is closed when the screen returns.
        stickerList.setVisibility(GONE);
    }

    public void onResumeUI() {
    }
}
