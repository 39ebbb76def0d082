// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.d: a rotating square.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class d extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.save();
        canvas.rotate(360 * fraction, r.exactCenterX(), r.exactCenterY());
        canvas.drawRect(r.left + r.width() / 4f, r.top + r.height() / 4f, r.right - r.width() / 4f, r.bottom - r.height() / 4f, paint);
        canvas.restore();
    }
}
