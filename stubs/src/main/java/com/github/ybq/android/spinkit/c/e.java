// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.e: a pie slice growing into a full circle.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class e extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawArc(r.left, r.top, r.right, r.bottom, -90, 360 * fraction, true, paint);
    }
}
