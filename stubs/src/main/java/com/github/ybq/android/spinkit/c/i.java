// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.i: one dot circling the centre.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class i extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        double angle = 2 * Math.PI * fraction;
        float radius = r.width() / 3f;
        canvas.drawCircle(r.exactCenterX() + radius * (float) Math.cos(angle), r.exactCenterY() + radius * (float) Math.sin(angle), r.width() / 8f, paint);
    }
}
