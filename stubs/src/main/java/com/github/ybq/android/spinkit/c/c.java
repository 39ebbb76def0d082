// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.c: a small square travelling round the corners.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class c extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float side = r.width() / 4f;
        float travel = r.width() - side;
        float step = fraction * 4;
        int edge = (int) step % 4;
        float along = travel * (step - (int) step);
        float x = edge == 0 ? along : edge == 1 ? travel : edge == 2 ? travel - along : 0;
        float y = edge == 0 ? 0 : edge == 1 ? along : edge == 2 ? travel : travel - along;
        canvas.drawRect(r.left + x, r.top + y, r.left + x + side, r.top + y + side, paint);
    }
}
