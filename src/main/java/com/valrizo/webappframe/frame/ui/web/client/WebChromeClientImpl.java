/*
 * Same flows as ChromeClient, but for the X5 engine, reporting to a WebViewCallback. A first
 * custom view fills the callback's container, hides the page and turns the screen landscape, and
 * onHideCustomView reverses that. Only one file callback is pending at a time, and a new request
 * answers the old one with null. Activity results must come back through handleFileResult for
 * request 1 or handleFileResultAboveLollipop for request 2, and each of these answers once and
 * then clears its callback.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.valrizo.webappframe.frame.utils.AppUtils;

/**
 * X5内核的进度、标题、视频全屏和文件选择
 */
public class WebChromeClientImpl extends WebChromeClient {

    /**
     * Needed only to anchor the image source dialog.
     */
    private Activity activity;
    private WebViewCallback callback;
    /**
     * Non-null exactly while a full-screen view is shown, and it guards both show and hide.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    // 5.0以下的文件选择回调（请求码1）
    private ValueCallback<Uri> uploadFile;
    // 5.0及以上的文件选择回调（请求码2）
    private ValueCallback<Uri[]> uploadFiles;

    public WebChromeClientImpl(Activity activity, WebViewCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        callback.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if (customView != null) {
            // A request made while one view is already shown is refused by reporting it hidden at
            // once.
            customViewCallback.onCustomViewHidden();
            return;
        }
        callback.fullViewAddView(view);
        callback.showFullscreen();
        callback.hideWebView();
        callback.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        customView = view;
        // The parameter has the same name as the field, hence the explicit this.
        this.customViewCallback = customViewCallback;
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        callback.hideFullscreen();
        // The view is removed before the engine is told it was hidden. Clearing both fields lets a
        // later video go full screen again.
        callback.getFullscreenContainer().removeView(customView);
        customViewCallback.onCustomViewHidden();
        callback.showWebView();
        customView = null;
        customViewCallback = null;
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return callback.createLoadingView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Answers any earlier request with null, so no page waits on a dropped callback.
        clearFileCallback();
        uploadFiles = filePathCallback;
        // Image inputs get the camera or gallery dialog, and other types go to the engine's picker
        // through a system chooser with request code 2.
        if (acceptsImage(fileChooserParams.getAcceptTypes())) {
            showImageSourceDialog();
        } else {
            Intent intent = fileChooserParams.createIntent();
            if (intent == null) {
                // When the engine supplies no intent, falls back to opening any file.
                intent = getContentIntent(null);
            }
            callback.startActivityForResult(Intent.createChooser(intent, null), 2);
        }
        // True tells the engine that the callback was kept and will be answered.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        clearFileCallback();
        uploadFile = uploadMsg;
        // The accept type is passed on, with an empty one widened to any file.
        callback.launchForResult(getContentIntent(acceptType), 1);
    }

    /**
     * 取消文件选择，回传null
     */
    public void clearFileCallback() {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
        }
        // Both are cleared after answering, so a late result cannot reach an answered callback.
        uploadFile = null;
        uploadFiles = null;
    }

    /**
     * 5.0以下的选择结果（请求码1）
     */
    public void handleFileResult(Intent data, int resultCode) {
        if (uploadFile == null) {
            return;
        }
        // A single Uri, or null when data carries none.
        uploadFile.onReceiveValue(data.getData());
        uploadFile = null;
    }

    /**
     * 5.0及以上的选择结果（请求码2）
     */
    public void handleFileResultAboveLollipop(Intent data, int resultCode) {
        if (uploadFiles == null) {
            return;
        }
        // Null when resultCode is not RESULT_OK.
        Uri[] results = FileChooserParams.parseResult(resultCode, data);
        if (results == null && data.getData() != null) {
            // Example: one picked file in data becomes a one-element array.
            results = new Uri[]{data.getData()};
        }
        uploadFiles.onReceiveValue(results);
        uploadFiles = null;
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
                clearFileCallback();
            }
        });
    }

    private Intent getContentIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null or empty type means any file.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        return intent;
    }
}
