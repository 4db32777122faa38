/*
 * A panel that lists beauty filter items in a horizontal RecyclerView and tunes the selected
 * filter with three sliders: grind, whiten and ruddy. Selecting an item asks BeautyEffectFactory
 * for a filter and resets the sliders to what that filter supports. It then passes the item index
 * and the filter to the registered BeautyEffectListener. Slider moves write to both the filter and
 * the item, and are also saved to preferences when the item is the custom one. setupAdapter must
 * run before setSelectedItem, and the listener must be set before the first selection.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.draviria.ui.model.SharePreferenceMgr;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.util.ArrayList;
import java.util.List;

public class BeautyEffectView extends FrameLayout implements View.OnClickListener {
    private BeautyEffectFactory factory;

    private RecyclerView recyclerView;
    private FilterAdapter adapter;

    private RadioGroup skinRadioGroup;
    private View grinLayout;
    private SeekBar grinSeekBar;
    private TextView grinText;
    private View whiteLayout;
    private SeekBar whiteSeekBar;
    private TextView whiteText;
    private View rosyLayout;
    private SeekBar rosySeekBar;
    private TextView rosyText;

    private BeautyEffectListener effectListener;

    /**
     * Only the XML-inflation constructor exists, and it inflates the layout and looks up all child
     * views at once.
     */
    public BeautyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(attrs, 0);
    }

    public void setOnBeautyEffectListener(BeautyEffectListener listener) {
        effectListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * adapter is created in setupAdapter, so calling this earlier would hit a null adapter.
     */
    public void setSelectedItem(int position) {
        adapter.setSelectedItem(position);
    }

    private List<FilterItem> createItems(Context context, KSYStreamer mStreamer) {
        return BeautyEffectFactory.getBeautyItems(context, mStreamer);
    }

    private void initLayout(AttributeSet attrs, int defStyle) {
        factory = new BeautyEffectFactory();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.beauty_effect_pro_layout, this);

        recyclerView = findViewById(R.id.beauty_effect_recycleview);

        skinRadioGroup = findViewById(R.id.radio_group_beauty_skin);
        grinLayout = findViewById(R.id.layout_beauty_skin_grin);
        grinSeekBar = findViewById(R.id.seekbar_beauty_skin_grin);
        grinText = findViewById(R.id.text_beauty_skin_grin);

        whiteLayout = findViewById(R.id.layout_beauty_skin_white);
        whiteSeekBar = findViewById(R.id.seekbar_beauty_skin_white);
        whiteText = findViewById(R.id.text_beauty_skin_white);

        rosyLayout = findViewById(R.id.layout_beauty_skin_rosy);
        rosySeekBar = findViewById(R.id.seekbar_beauty_skin_rosy);
        rosyText = findViewById(R.id.text_beauty_skin_rosy);

        // Keeps exactly one slider layout visible for the checked skin tab; any other id changes
        // nothing.
        skinRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_beauty_skin_grin:
                        grinLayout.setVisibility(View.VISIBLE);
                        whiteLayout.setVisibility(View.GONE);
                        rosyLayout.setVisibility(View.GONE);
                        break;
                    case R.id.btn_beauty_skin_white:
                        grinLayout.setVisibility(View.GONE);
                        whiteLayout.setVisibility(View.VISIBLE);
                        rosyLayout.setVisibility(View.GONE);
                        break;
                    case R.id.btn_beauty_skin_rosy:
                        grinLayout.setVisibility(View.GONE);
                        whiteLayout.setVisibility(View.GONE);
                        rosyLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the skin tabs and sliders for a newly selected filter. With a null filter, every
     * skin control is hidden.
     */
    private void updateSkinControls(final FilterItem item, final ImgFilterBase filter) {
        if (filter != null) {
            boolean isGrinSupported = filter.isGrindRatioSupported();
            boolean isWhiteSupported = filter.isWhitenRatioSupported();
            boolean isRosySupported = filter.isRuddyRatioSupported();

            // Each tab is shown only if the filter reports support for that ratio.
            findViewById(R.id.btn_beauty_skin_grin).
                    setVisibility(isGrinSupported ? VISIBLE : GONE);
            findViewById(R.id.btn_beauty_skin_white).
                    setVisibility(isWhiteSupported ? VISIBLE : GONE);
            findViewById(R.id.btn_beauty_skin_rosy).
                    setVisibility(isRosySupported ? VISIBLE : GONE);

            ((RadioButton) findViewById(R.id.btn_beauty_skin_grin)).setChecked(true);
            ((RadioButton) findViewById(R.id.btn_beauty_skin_white)).setChecked(false);
            ((RadioButton) findViewById(R.id.btn_beauty_skin_rosy)).setChecked(false);
            // After the checks: checking grind fires the group listener, which shows its slider.
            grinLayout.setVisibility(filter.isGrindRatioSupported() ? View.VISIBLE : View.GONE);
            whiteLayout.setVisibility(View.GONE);
            rosyLayout.setVisibility(View.GONE);

            // One listener serves all three bars and tells them apart by identity. Skipping
            // non-user changes keeps the programmatic setProgress calls below from writing values
            // back.
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    // Maps progress linearly to a 0–1 ratio. For example, 35 becomes 0.35.
                    float value = progress / 100f;
                    if (seekBar == grinSeekBar) {
                        item.setIntensity(value);
                        filter.setGrindRatio(value);
                        if (item.getFilterId() == BeautyEffectFactory.FILTER_CUSTOM) {
                            SharePreferenceMgr.getInstance().setBeautyCustomGrin(value);
                        }
                    } else if (seekBar == whiteSeekBar) {
                        item.setBrightness(value);
                        filter.setWhitenRatio(value);
                        if (item.getFilterId() == BeautyEffectFactory.FILTER_CUSTOM) {
                            SharePreferenceMgr.getInstance().setBeautyCustomWhiten(value);
                        }
                    } else if (seekBar == rosySeekBar) {
                        if (filter instanceof ImgBeautyProFilter) {
                            // Pro filters use a −1 to 1 ruddy range. For example, progress 75
                            // gives 0.5 and progress 0 gives −1.
                            value = progress / 50f - 1f;
                        }
                        item.setContrast(value);
                        filter.setRuddyRatio(value);
                        if (item.getFilterId() == BeautyEffectFactory.FILTER_CUSTOM) {
                            SharePreferenceMgr.getInstance().setBeautyCustomRosy(value);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            };
            // The listener is replaced on each selection, so the captured item and filter always
            // belong to the current choice.
            grinSeekBar.setOnSeekBarChangeListener(listener);
            whiteSeekBar.setOnSeekBarChangeListener(listener);
            rosySeekBar.setOnSeekBarChangeListener(listener);

            // The int cast truncates. For example, a ratio of 0.357 shows as 35.
            grinSeekBar.setProgress((int) (filter.getGrindRatio() * 100));
            whiteSeekBar.setProgress((int) (filter.getWhitenRatio() * 100));

            int ruddyRatio = (int) (filter.getRuddyRatio() * 100);
            if (filter instanceof ImgBeautyProFilter) {
                // Inverse of the pro mapping. For example, a ruddy ratio of −0.5 gives progress
                // 25.
                ruddyRatio = (int) ((filter.getRuddyRatio() + 1f) * 50f);
            }
            rosySeekBar.setProgress(ruddyRatio);

            // Syncs the item with the filter's current ratios. contrast gets the raw ruddy value,
            // not the slider position.
            item.setIntensity(filter.getGrindRatio());
            item.setBrightness(filter.getWhitenRatio());
            item.setContrast(filter.getRuddyRatio());

        } else {
            findViewById(R.id.btn_beauty_skin_grin).setVisibility(GONE);
            findViewById(R.id.btn_beauty_skin_white).setVisibility(GONE);
            findViewById(R.id.btn_beauty_skin_rosy).setVisibility(GONE);
            grinLayout.setVisibility(GONE);
            whiteLayout.setVisibility(GONE);
            rosyLayout.setVisibility(GONE);
        }
    }

    public void setupAdapter(final Context context, final KSYStreamer streamer) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The factory's items are copied into a new list owned by the adapter.
        List<FilterItem> items = new ArrayList<>();
        items.addAll(createItems(context, streamer));

        adapter = new FilterAdapter(context, items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FilterAdapter.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int index, final FilterItem filterItem) {
                // The filter may be null. updateSkinControls then hides the controls, and the
                // fragment passes null on to addFilter.
                ImgFilterBase filter = BeautyEffectFactory.createFilter(filterItem, context, streamer);
                updateSkinControls(filterItem, filter);

                // The item index is sent as the value that the fragment compares to skip
                // reselecting the same item.
                effectListener.onEffectSelected(index, filter);
                // The event name is built from the item's name, so each item is logged as a
                // separate event.
                AnalyticsTracker.logEvent("CAMERA_CLICK_BEAUTY_EFFECT_" + filterItem.getName());
            }
        });
    }

}
