/*
 * Sits between the system WebView and a WebViewHost, forwarding progress and titles and running
 * two flows. For full-screen video, the first custom view goes into the host's container, the page
 * is hidden and the screen turns landscape; onHideCustomView undoes this and releases the video.
 * For file choice, one pending callback is kept at a time, and a new request first answers the old
 * one with null. The host must pass activity results back through handleFileResult for request 1
 * or handleFileResultAboveLollipop for request 2; each answers once and clears its callback.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valrizo.webappframe.frame.utils.AppUtils;

/**
 * 进度、标题、视频全屏和文件选择
 */
public class ChromeClient extends WebChromeClient {

    /**
     * Used only to anchor the image source dialog.
     */
    private Activity activity;
    private WebViewHost host;
    /**
     * Non-null exactly while a full-screen view is shown, and it guards both show and hide.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    // 5.0以下的文件选择回调（请求码1）
    private ValueCallback<Uri> uploadMessage;
    // 5.0及以上的文件选择回调（请求码2）
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public ChromeClient(Activity activity, WebViewHost host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        host.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        host.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            // A second full-screen request during one already shown is refused by telling its own
            // callback that it was hidden.
            callback.onCustomViewHidden();
            return;
        }
        host.fullViewAddView(view);
        host.showFullscreenView();
        host.hideWebView();
        host.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Stored after the host calls, so isInFullscreen turns true only once the view is in
        // place.
        customView = view;
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        host.hideFullscreenView();
        // The view is removed from the container before the engine hears it was hidden. Clearing
        // both fields below lets a later video go full screen again.
        host.getFullscreenContainer().removeView(customView);
        customViewCallback.onCustomViewHidden();
        host.showWebView();
        customView = null;
        customViewCallback = null;
    }

    public boolean isInFullscreen() {
        return customView != null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return host.createLoadingView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Answers any earlier request with null, so the page never waits on a callback that was
        // dropped.
        cancelFileChooser();
        uploadMessageAboveL = filePathCallback;
        // Image inputs get the camera or gallery dialog. Any other type launches the engine's
        // picker intent through a system chooser with request code 2.
        if (acceptsImage(fileChooserParams.getAcceptTypes())) {
            showImageSourceDialog();
        } else {
            Intent intent = fileChooserParams.createIntent();
            if (intent == null) {
                // When the engine supplies no intent, falls back to a plain request to open any
                // file.
                intent = getContentIntent(null);
            }
            host.startForResult(Intent.createChooser(intent, null), 2);
        }
        // Returning true tells the WebView that the callback was taken and will be answered.
        return true;
    }

    /**
     * 5.0以下的文件选择（隐藏API）
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        cancelFileChooser();
        uploadMessage = uploadMsg;
        host.startForResultFallback(getContentIntent(acceptType), 1);
    }

    /**
     * 取消文件选择，回传null
     */
    public void cancelFileChooser() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // Both are cleared after answering, so a late result cannot reach a callback that already
        // got null.
        uploadMessage = null;
        uploadMessageAboveL = null;
    }

    /**
     * 5.0以下的选择结果（请求码1）
     */
    public void handleFileResult(Intent data, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        // Hands over a single Uri, or null when the picker put none in data.
        uploadMessage.onReceiveValue(data.getData());
        uploadMessage = null;
    }

    /**
     * 5.0及以上的选择结果（请求码2）
     */
    public void handleFileResultAboveLollipop(Intent data, int resultCode) {
        if (uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        try {
            // Gives the picked Uris, or null when resultCode is not RESULT_OK.
            results = FileChooserParams.parseResult(resultCode, data);
        } catch (UnsupportedOperationException e) {
            // 没有WebView内核实现（如Robolectric）时无法解析，改用data.getData()
        }
        // Last resort: one picked file in data becomes a one-element array.
        if (results == null && data.getData() != null) {
            results = new Uri[]{data.getData()};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private boolean acceptsImage(String[] acceptTypes) {
        if (acceptTypes != null) {
            for (String type : acceptTypes) {
                if (type != null && type.startsWith("image/")) {
                    return true;
                }
            }
        }
        return false;
    }

    // 拍照或相册；取消时回传null
    private void showImageSourceDialog() {
        AppUtils.showImageSourceDialog(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFileChooser();
            }
        });
    }

    private Intent getContentIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty accept type asks for any file.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }
}
