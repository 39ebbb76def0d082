// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.b: two dots swapping places.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class b extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float shift = (r.width() / 2f) * (float) Math.sin(Math.PI * fraction);
        canvas.drawCircle(r.left + r.width() / 4f + shift, r.exactCenterY(), r.width() / 8f, paint);
        canvas.drawCircle(r.right - r.width() / 4f - shift, r.exactCenterY(), r.width() / 8f, paint);
    }
}
