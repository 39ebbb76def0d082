/*
 * Draws a filled rectangle 3 dp high whose width follows the progress. setWebProgress shows the
 * bar while a load is under way and hides it at 100. startLoading resets the bar to zero and shows
 * it. onStart fires when the bar becomes visible, and onFinish fires only when hide actually takes
 * it from visible to gone.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page progress bar: a thin line drawn over progress/100 of the width. The listener hears
 * when the bar is shown (onStart) and hidden (onFinish).
 */
public class WebProgress extends View {
    private final Paint paint = new Paint();
    private int progress;
    private FinishStateListener listener;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF44336);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFinishStateListener(FinishStateListener listener) {
        this.listener = listener;
    }

    public void setWebProgress(int p) {
        // Only a hidden bar below 100 fires onStart, so repeated updates during one load fire it
        // once.
        if (getVisibility() != VISIBLE && p < 100) {
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onStart();
            }
        }
        progress = p;
        invalidate();
        // Reaching 100 hides the bar right after the last invalidate, so a full-width line is
        // normally not seen.
        if (p >= 100) {
            hide();
        }
    }

    public void startLoading() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void hide() {
        // This check keeps onFinish from firing again when hide is called on a bar that is already
        // gone.
        boolean wasShowing = getVisibility() == VISIBLE;
        setVisibility(GONE);
        if (wasShowing && listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3 dp in pixels, for example 9 at density 3.0, unless the parent's spec dictates
        // otherwise.
        int height = resolveSize((int) (3 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 1080 with progress 40 draws a rectangle 432 px wide.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }

    public interface FinishStateListener {
        void onStart();

        void onFinish();
    }
}
