/*
 * Implemented by the X5 page controller. WebChromeClientImpl calls the video methods in order on
 * show (add view, show, hide page, orientation) and reverses them on hide. onShowFileChooser uses
 * startActivityForResult with request 2, and openFileChooser uses launchForResult with request 1.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;

/**
 * WebChromeClientImpl和WebViewClientImpl回调X5页面控制器的接口
 */
public interface WebViewCallback {

    void showWebView();

    void hideWebView();

    void onProgressChanged(WebView view, int newProgress);

    void setOrientation(int orientation);

    void fullViewAddView(View view);

    void showFullscreen();

    void hideFullscreen();

    FrameLayout getFullscreenContainer();

    View createLoadingView();

    void onReceivedTitle(WebView webView, String title);

    void startActivityForResult(Intent intent, int requestCode);

    void launchForResult(Intent intent, int requestCode);

    void onPageFinished(WebView webView, String url);

    boolean shouldOverrideUrl(String url);
}
