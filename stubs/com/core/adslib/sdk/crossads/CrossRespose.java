// Stand-in for the cross-promotion server's answer: the promoted apps and their display order.
package com.core.adslib.sdk.crossads;

import java.util.ArrayList;

public class CrossRespose {
    public ArrayList<CrossEntity> adsdata;
    public ArrayList<Integer> otherList;
}
