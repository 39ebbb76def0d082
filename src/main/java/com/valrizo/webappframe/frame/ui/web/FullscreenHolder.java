/*
 * A black FrameLayout used as the layer for full-screen video.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The black layer that holds full-screen video; it keeps touches from reaching the page below.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, including ones the video view leaves unhandled, so none fall
        // through to the web view beneath.
        return true;
    }
}
