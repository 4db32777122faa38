package com.bumptech.glide.s.l;

/**
 * Keeps whether a pooled object is sitting in its pool: a_2 marks it recycled on release and not
 * recycled on acquire.
 */
public class c_2 {
    private volatile boolean recycled;

    public void a(boolean isRecycled) {
        this.recycled = isRecycled;
    }
}
