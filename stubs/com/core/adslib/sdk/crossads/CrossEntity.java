// Stand-in for one promoted app of the cross-promotion server.
package com.core.adslib.sdk.crossads;

public class CrossEntity {
    public int id;
}
