// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.l: a pulsing circle.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class l extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f * fraction, paint);
    }
}
