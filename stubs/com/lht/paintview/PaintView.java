// Stand-in for com.lht.paintview.PaintView: the camera layout holds one, the code never draws
// with it, so it is a plain View.
package com.lht.paintview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PaintView extends View {

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
