/*
 * Full-screen list of cross-promotion entries, with every interaction the list reports passed to
 * AnalyticsTracker. onCreate inflates the layout, wires the back button and the tracking listener
 * to the CrossMoreView, and passes the stored response from CrossUtils.getDataInfo to
 * fillCrossData only when it has at least one ads entry. fillCrossData indexes the entries by id,
 * then builds the list shown in the order given by otherList, so otherList decides both which
 * entries appear and in what order.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.core.adslib.sdk.crossads.CrossEntity;
import com.core.adslib.sdk.crossads.CrossRespose;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.CrossUtils;
import com.core.adslib.sdk.crossads.widget.CrossMoreView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyActivityCrossMoreListTracking extends AppCompatActivity {
    /**
     * Maps each positive id to its entry. fillCrossData clears and refills it on each call, and
     * when two entries share an id the later one wins.
     */
    private HashMap<Integer, CrossEntity> crossEntities = new HashMap<>();
    private CrossMoreView crossMoreView;
    /**
     * Each callback forwards the event string it receives to AnalyticsTracker unchanged.
     */
    private CrossTrackingListenner trackingListener = new CrossTrackingListenner() {
        @Override
        public void onClickView(String item) {
            AnalyticsTracker.logEvent(item);
        }

        @Override
        public void onCloseView(String item) {
            AnalyticsTracker.logEvent(item);
        }

        @Override
        public void onDisplayView(String item) {
            AnalyticsTracker.logEvent(item);
        }

        @Override
        public void onSponsoredAllClick(String item) {
            AnalyticsTracker.logEvent(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these two calls come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_list);
        crossMoreView=findViewById(R.id.crossMoreView);
        findViewById(R.id.btnCrossBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyActivityCrossMoreListTracking.this.finish();
            }
        });

        crossMoreView.setListenner(trackingListener);

        // Requires a response with a non-empty adsdata list; otherwise the CrossMoreView is left
        // exactly as the layout defines it.
        if(CrossUtils.getDataInfo(this) !=null && CrossUtils.getDataInfo(this).adsdata !=null && CrossUtils.getDataInfo(this).adsdata.size()>0){
            fillCrossData(CrossUtils.getDataInfo(this));

        }
    }

    private void fillCrossData(CrossRespose item) {
        if (item != null) {
            ArrayList<CrossEntity> list = item.adsdata;

            if (list != null && list.size() > 0) {
                this.crossEntities.clear();
                for (CrossEntity crossEn : item.adsdata) {
                    int id = crossEn.id;
                    // Entries with id 0 or below are never indexed, so otherList cannot select
                    // them.
                    if (id > 0) {
                        this.crossEntities.put(id, crossEn);
                    }
                }

                // This local list shadows the field; the field is only the lookup index.
                ArrayList<CrossEntity> crossEntities = new ArrayList<>();

                ArrayList<Integer> listOther = item.otherList;
                if (listOther != null && listOther.size() > 0) {
                    // Example: adsdata ids {3, 0, 7} give the index {3, 7}; an otherList of [7, 5,
                    // 3] yields [entry 7, entry 3], with 5 skipped. A repeated id in otherList
                    // adds the same entry twice.
                    for (int value : item.otherList) {
                        CrossEntity en = this.crossEntities.get(Integer.valueOf(value));
                        if (en != null) {
                            crossEntities.add(en);
                        }
                    }
                }

                // The view is filled only when at least one otherList id matched.
                if (crossEntities.size() > 0 && this.crossMoreView != null) {
                    this.crossMoreView.initCrossMore(crossEntities);
                }
            }
        }
    }

}
