// Stand-in for the cross-promotion data store (filled from the promotion server). There is no data:
// getDataInfo answers null.
package com.core.adslib.sdk.crossads;

import android.content.Context;

public class CrossUtils {
    public static CrossRespose getDataInfo(Context context) {
        return null;
    }
}
