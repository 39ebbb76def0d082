/*
 * Forwards URL routing and page completion from the system WebView to a WebViewHost.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageWebViewClient extends WebViewClient {

    private WebViewHost host;

    public PageWebViewClient(WebViewHost host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads go to handleUrlLoading, so old and new engines follow one rule. Returning
        // true means the host took the URL and the WebView does not load it.
        return host.handleUrlLoading(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return host.handleUrlLoading(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.onPageFinished(view, url);
    }
}
