/*
 * Draws itself as a tinted oval with an icon and 12 dp padding, and handles its own touches. Each
 * gesture is measured from the down point. Once the finger travels past the system touch slop, the
 * button follows it inside the parent. A release that never got that far calls performClick, so
 * click listeners still fire.
 */
package com.valrizo.webappframe.frame.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.valrizo.webappframe.R;

/**
 * A round floating button that can be dragged inside its parent. A touch that moved less than
 * the touch slop is a click; a drag is not.
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView {
    private final int touchSlop;
    /**
     * Screen coordinates are used because the view itself moves during a drag.
     */
    private float downRawX, downRawY;
    /**
     * Position at the down event; each move sets the position to this plus the total travel, so no
     * error builds up between events.
     */
    private float startX, startY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC2196F3);
        setBackground(background);
        if (getDrawable() == null) {
            setImageResource(R.drawable.icon_float_button);
        }
        setScaleType(ScaleType.CENTER_INSIDE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with slop 24, dx 20 and dy 20 give about 28.3, so the drag starts. It
                // then lasts until up or cancel, even if the finger comes back.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Claiming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Keeps the button inside its parent. */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Example: a parent 1080 wide and a button 168 wide allow x from 0 to 912.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
