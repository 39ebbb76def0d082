// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.o: three bouncing dots.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class o extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        for (int k = 0; k < 3; k++) {
            float scale = (float) Math.abs(Math.sin(Math.PI * (fraction + k / 3f)));
            canvas.drawCircle(r.left + r.width() * (k * 2 + 1) / 6f, r.exactCenterY(), r.width() / 7f * scale, paint);
        }
    }
}
