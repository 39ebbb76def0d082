/*
 * Implemented by the page controller. On show, ChromeClient calls the video methods in order: add
 * view, show container, hide page, set orientation. On hide, it reverses them. onShowFileChooser
 * uses startForResult with request 2, and openFileChooser uses startForResultFallback with request
 * 1.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * ChromeClient和PageWebViewClient回调页面控制器的接口
 */
public interface WebViewHost {

    void showWebView();

    void hideWebView();

    void onProgressChanged(WebView view, int newProgress);

    void fullViewAddView(View view);

    void showFullscreenView();

    void hideFullscreenView();

    void setOrientation(int screenOrientation);

    FrameLayout getFullscreenContainer();

    View createLoadingView();

    void onReceivedTitle(WebView view, String title);

    void startForResult(Intent intent, int requestCode);

    void startForResultFallback(Intent intent, int requestCode);

    void onPageFinished(WebView view, String url);

    boolean handleUrlLoading(String url);
}
