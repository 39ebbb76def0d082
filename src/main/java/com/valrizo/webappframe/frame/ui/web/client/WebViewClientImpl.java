/*
 * Forwards URL routing and page completion from the X5 WebView to a WebViewCallback.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewClientImpl extends WebViewClient {

    private WebViewCallback callback;

    public WebViewClientImpl(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads go to shouldOverrideUrl, so one rule covers them. True means the
        // controller took the URL and the engine does not load it.
        return callback.shouldOverrideUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return callback.shouldOverrideUrl(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onPageFinished(view, url);
    }
}
