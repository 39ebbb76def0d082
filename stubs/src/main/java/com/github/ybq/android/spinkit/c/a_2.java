// Stand-in for SpinKit style com.github.ybq.android.spinkit.c.a_2: five bars rising and falling in a wave.
package com.github.ybq.android.spinkit.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.b.f;

public class a_2 extends f {

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float barWidth = r.width() / 9f;
        for (int k = 0; k < 5; k++) {
            float height = r.height() * (0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * (fraction + k / 5f))));
            float left = r.left + barWidth * (k * 2);
            canvas.drawRect(left, r.exactCenterY() - height / 2, left + barWidth, r.exactCenterY() + height / 2, paint);
        }
    }
}
