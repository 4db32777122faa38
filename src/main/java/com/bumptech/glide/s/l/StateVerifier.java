package com.bumptech.glide.s.l;

/**
 * Keeps whether a pooled object is sitting in its pool: FactoryPools marks it recycled on release
 * and not recycled on acquire.
 */
public class StateVerifier {
    private volatile boolean recycled;

    public void setRecycled(boolean isRecycled) {
        this.recycled = isRecycled;
    }
}
