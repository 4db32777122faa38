/*
 * Manages a layered chain of image filters on the streamer's texture filter manager. Layer 0 holds
 * the beauty filter that a CameraBeautyActivity host supplies, and the two effect panels fill
 * layers 1 and 2. layerFilters and layerValues are indexed by layer and mirror what was placed in
 * the chain. addFilter uses the occupied neighbouring layers as anchors so the chain stays in
 * layer order. The error listener drops a failing filter from both the chain and this bookkeeping.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.draviria.ui.model.SharePreferenceMgr;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

public class BeautyEffectFragment extends Fragment {
    @BindView(R.id.layout_beauty_effect_back)
    protected View mBackLayout;

    @BindView(R.id.beauty_effect_layer_one)
    protected BeautyEffectView mBeautyEffectViewOne;

    @BindView(R.id.beauty_effect_layer_second)
    protected BeautyEffectView mBeautyEffectViewSecond;

    @BindView(R.id.radio_group_beauty_effect)
    protected RadioGroup mRadioGroup;

    @BindView(R.id.btn_bar_beauty_one)
    protected RadioButton mRadioButtonOne;

    @BindView(R.id.btn_bar_beauty_second)
    protected RadioButton mRadioButtonSecond;

    protected BaseCameraActivity activity;
    protected KSYStreamer streamer;
    protected Unbinder unbinder;
    /**
     * Only the length of this array is used in the shown code: it sets the layer count, three,
     * that sizes both per-layer arrays.
     */
    protected String[] filterNames = {"Filter1:",
            "Filter2:", "Filter3:"};
    /**
     * Index into layerFilters and layerValues that addFilter and applyEffect act on, so it must be
     * set before each call.
     */
    protected int currentLayer = 0;
    protected ImgFilterBase[] layerFilters; // 各个层加入的滤镜
    protected int[] layerValues; // 各个层加入的参数
    /**
     * Makes the next applyEffect run even when the value is unchanged. addFilter never clears it,
     * so after initViews it stays true until the first panel selection.
     */
    protected boolean forceApply;

    public BeautyEffectFragment() {
        layerFilters = new ImgFilterBase[filterNames.length];
        layerValues = new int[filterNames.length];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_effect_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The host must be a BaseCameraActivity, and its streamer must be read before initViews,
        // which uses it throughout.
        activity = (BaseCameraActivity) getActivity();
        streamer = activity.streamer;
        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so listeners must not touch views after this point.
        unbinder.unbind();
    }

    protected void initViews() {
        mBeautyEffectViewOne.setupAdapter(activity, streamer);
        mBeautyEffectViewSecond.setupAdapter(activity, streamer);
        mBeautyEffectViewOne.setVisibility(View.VISIBLE);
        mBeautyEffectViewSecond.setVisibility(View.GONE);

        mBeautyEffectViewOne.setOnBeautyEffectListener(new BeautyEffectListener() {
            @Override
            public void onEffectSelected(int value, ImgFilterBase filter) {
                // The layer must be set before applyEffect, because it reads and writes the arrays
                // at currentLayer.
                currentLayer = 1;
                applyEffect(value, filter);
            }
        });

        mBeautyEffectViewSecond.setOnBeautyEffectListener(new BeautyEffectListener() {
            @Override
            public void onEffectSelected(int value, ImgFilterBase filter) {
                currentLayer = 2;
                applyEffect(value, filter);
            }
        });

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CameraBeautyActivity) {
                    ((CameraBeautyActivity) getActivity()).hideFunctionDetail();
                }
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Shows only the panel that matches the checked tab; any other id leaves
                // visibility unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.btn_bar_beauty_one:
                        mBeautyEffectViewOne.setVisibility(View.VISIBLE);
                        mBeautyEffectViewSecond.setVisibility(View.GONE);
                        break;
                    case R.id.btn_bar_beauty_second:
                        mBeautyEffectViewOne.setVisibility(View.GONE);
                        mBeautyEffectViewSecond.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Filter errors are reported asynchronously, so the failing filter is looked up by
        // identity rather than through currentLayer.
        streamer.getImgTexFilterMgt().setOnErrorListener(
                new ImgFilterBase.OnErrorListener() {
                    @Override
                    public void onError(ImgTexFilterBase filter, int errno) {
                        Toast.makeText(activity.getApplicationContext(),
                                "This filter is not supported on current models.",
                                Toast.LENGTH_SHORT).show();
                        // 当滤镜出错时，删除对应的滤镜
                        streamer.getImgTexFilterMgt().replaceFilter(
                                filter, null);
                        // Linear identity search. If no layer holds the filter, the loop ends at
                        // the array length and the bookkeeping is left as is.
                        int layer = 0;
                        for (; layer < layerFilters.length; layer++) {
                            if (layerFilters[layer] == filter) {
                                break;
                            }
                        }
                        if (layer < layerFilters.length) {
                            layerFilters[layer] = null;
                            layerValues[layer] = 0;
                        }
                    }
                }
        );
        // Installs layer 0 first. Setting layerValues[0] to 1 marks it used, and addFilter(null)
        // swaps in the host's beauty filter when the host is a CameraBeautyActivity.
        this.forceApply = true;
        this.layerValues[0] = 1;
        this.currentLayer = 0;
        addFilter(null);

        // Restores the saved beauty choice into panel one. This happens after the listeners are
        // set, so a selection it triggers would reach applyEffect.
        final SharePreferenceMgr preference = SharePreferenceMgr.getInstance();
        int buttonIndex = preference.getBeautyPosition();
        mBeautyEffectViewOne.setSelectedItem(buttonIndex);
    }

    // Applies the filter to the current layer when forced or when the selected value changed
    protected void applyEffect(int options, ImgFilterBase filter) {
        // Reselecting the same item is skipped. For example, if layerValues[1] is 2, choosing
        // index 2 again does nothing, while choosing index 3 replaces the layer's filter.
        if (forceApply || layerValues[currentLayer] != options) {
            forceApply = false;
            layerValues[currentLayer] = options;
            try {
                if (filter != null) {
                    addFilter(filter);
                } else {
                    addFilter(null);
                }

            } catch (Exception e) {
                // Clears the effect layers from the bookkeeping and from the chain, which keeps only
                // the beauty filter of layer 0, so later calls insert after it.
                Log.e("BeautyEffectFragment", "fatal error, clear all effect filters");
                for (int idx = 1; idx < layerValues.length; idx++) {
                    layerValues[idx] = 0;
                }
                for (int idx = 1; idx < layerFilters.length; idx++) {
                    layerFilters[idx] = null;
                }
                streamer.getImgTexFilterMgt().setFilter(layerFilters[0]);
            }
        }
    }

    // Inserts the filter after the nearest lower layer, before the nearest higher layer, or alone
    public void addFilter(ImgFilterBase filter) {
        // Layer 0 always carries the host's beauty filter, whatever filter was passed in.
        if (currentLayer == 0 && getActivity() instanceof CameraBeautyActivity) {
            filter = ((CameraBeautyActivity)getActivity()).getBeautyFilter();
        }
        // A layer that already has a filter is swapped in place, which keeps its position in the
        // chain.
        ImgFilterBase filterToRemove = layerFilters[currentLayer];
        if (filterToRemove == null) {
            int afterLayer = -1;
            int beforeLayer = -1;
            // afterLayer ends as the highest occupied layer below the current one, and beforeLayer
            // as the lowest occupied layer above it. For example, with current 2 and layers 0 and
            // 1 occupied, afterLayer is 1.
            for (int layer = 0; layer < layerValues.length; layer++) {
                if (layerFilters[layer] != null) {
                    if (layer < currentLayer) {
                        afterLayer = layer;
                    } else if (layer > currentLayer) {
                        beforeLayer = layer;
                        break;
                    }
                }
            }
            // The lower neighbour takes precedence. For example, with current 1 and layers 0 and 2
            // both set, the filter goes right after layer 0's filter, which also places it before
            // layer 2's.
            if (afterLayer != -1) {
                streamer.getImgTexFilterMgt().addFilterAfter(layerFilters[afterLayer], filter);
            } else if (beforeLayer != -1) {
                streamer.getImgTexFilterMgt().addFilterBefore(layerFilters[beforeLayer], filter);
            } else {
                // When no other layer is occupied, the new filter becomes the whole chain.
                streamer.getImgTexFilterMgt().setFilter(filter);
            }
        } else {
            streamer.getImgTexFilterMgt().replaceFilter(filterToRemove, filter);
        }
        // Null is stored too, so a later call for this layer takes the insert path instead of
        // replace.
        layerFilters[currentLayer] = filter;
    }
}
