// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.n: two dots circling the centre.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class n extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.save();
        canvas.rotate(360 * fraction, r.exactCenterX(), r.exactCenterY());
        canvas.drawCircle(r.exactCenterX(), r.top + r.height() / 6f, r.width() / 6f, paint);
        canvas.drawCircle(r.exactCenterX(), r.bottom - r.height() / 6f, r.width() / 6f, paint);
        canvas.restore();
    }
}
