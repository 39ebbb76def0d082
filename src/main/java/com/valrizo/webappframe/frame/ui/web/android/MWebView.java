/*
 * A WebView subclass that adds no behaviour; its two constructors let it be created in code and
 * from layouts.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 系统内核的WebView
 */
public class MWebView extends WebView {

    public MWebView(Context context) {
        super(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
