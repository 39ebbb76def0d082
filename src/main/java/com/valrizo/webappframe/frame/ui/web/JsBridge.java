/*
 * Exposes native actions to page JavaScript and pushes results back into the page.
 * WebPageController registers an instance under the name jsBridge, so scripts call methods such as
 * wxLogin or contactOne. The login flow finishes in authListener. The contact flow finishes when
 * WebPageController's onActivityResult hands the picked data to notifyContactOne or
 * notifyContactAll. Every reply is sent by loading a javascript: URL into the stored view, which
 * may be an X5 WebView or a platform WebView. Feature flags in ContentValue are read on each call,
 * so turning one off makes the matching entry point do nothing.
 */
package com.valrizo.webappframe.frame.ui.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.FileReaderActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.h;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {

    private Activity activity;
    /**
     * Typed as Object so one bridge serves both the X5 WebView and the platform WebView. Every
     * callback checks the X5 type first and does nothing if the object is neither.
     */
    private Object webView;
    /**
     * Created once in the constructor and shared by every login attempt through authListener.
     */
    private AlertDialog progressDialog;

    public JsBridge(Activity activity, Object webView) {
        this.activity = activity;
        this.webView = webView;
        progressDialog = AppUtils.createProgressDialog(activity);
    }

    /**
     * Only logs the clicked image's src. WebPageController's injected image-click script passes
     * each img element's src attribute here.
     */
    @JavascriptInterface
    public void imageClick(String src) {
        Log.e("imageClick", "----点击了图片");
        Log.e("src", src);
    }

    /**
     * Logs the type and item_pk attributes of a clicked list item only when both are non-empty. A
     * null or empty value from the page is ignored without any log.
     */
    @JavascriptInterface
    public void textClick(String type, String item_pk) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(item_pk)) {
            Log.e("textClick", "----点击了文字");
            Log.e("type", type);
            Log.e("item_pk", item_pk);
        }
    }

    public boolean isWeixinInstalled() {
        return AppUtils.isAppInstalled(activity, "com.tencent.mm");
    }

    public boolean isQqInstalled() {
        return AppUtils.isAppInstalled(activity, "com.tencent.mobileqq");
    }

    /**
     * Starts the WEIXIN OAuth flow when the package is installed and ContentValue.enableWXLogin is
     * set. If the package is installed but the flag is off, nothing happens and no toast is shown.
     * The result arrives later in authListener.
     */
    @JavascriptInterface
    public void wxLogin() {
        if (isWeixinInstalled()) {
            if (ContentValue.enableWXLogin) {
                // The isAuthorize result is only logged; doOauthVerify runs whether or not an
                // earlier authorization exists.
                Log.e("isAuth", "WX Auth-->" + UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.WEIXIN));
                UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, authListener);
            }
        } else {
            AppUtils.showToast("未安装微信");
        }
    }

    /**
     * Same flow as wxLogin for SHARE_MEDIA.QQ, gated by ContentValue.enableQQLogin. The shared
     * authListener later tells the two apart by platform name.
     */
    @JavascriptInterface
    public void qqLogin() {
        if (isQqInstalled()) {
            if (ContentValue.enableQQLogin) {
                Log.e("isAuth", "QQ Auth-->" + UMShareAPI.get(activity).isAuthorize(activity, SHARE_MEDIA.QQ));
                UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.QQ, authListener);
            }
        } else {
            AppUtils.showToast("未安装QQ");
        }
    }

    /**
     * Shared by both logins. Every outcome first passes progressDialog to h, and only onComplete
     * reports back to the page.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            h.b(progressDialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            h.a(progressDialog);
            Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();
            JSONObject jsonObject = new JSONObject();
            try {
                // Copies every entry of the result map into a JSON object. For example, uid=1 and
                // name=a become {"uid":"1","name":"a"}. That text is inserted unquoted, so the
                // page function receives an object, not a string.
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    jsonObject.put(key, data.get(key));
                }
                String loginInfo = jsonObject.toString();
                // Chooses the page callback by the enum's toString: WEIXIN calls wxLoginCallBack
                // and QQ calls qqLoginCallBack. Any other platform gets no callback.
                if (platform.toString().equals("WEIXIN")) {
                    if (webView instanceof com.tencent.smtt.sdk.WebView) {
                        ((com.tencent.smtt.sdk.WebView) webView).loadUrl("javascript:wxLoginCallBack(" + loginInfo + ")");
                    } else if (webView instanceof WebView) {
                        ((WebView) webView).loadUrl("javascript:wxLoginCallBack(" + loginInfo + ")");
                    }
                } else if (platform.toString().equals("QQ")) {
                    if (webView instanceof com.tencent.smtt.sdk.WebView) {
                        ((com.tencent.smtt.sdk.WebView) webView).loadUrl("javascript:qqLoginCallBack(" + loginInfo + ")");
                    } else if (webView instanceof WebView) {
                        ((WebView) webView).loadUrl("javascript:qqLoginCallBack(" + loginInfo + ")");
                    }
                }
            } catch (Exception e) {
                // A failure while building the JSON or calling the page is only printed, so the
                // page then receives no callback.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel show a toast but never call into the page, so scripts waiting for a
            // login callback get no signal in these cases.
            h.a(progressDialog);
            Toast.makeText(activity, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            h.a(progressDialog);
            Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens a single-contact picker through AppUtils. The chosen number returns later through
     * WebPageController.onActivityResult with request code 5 and then notifyContactOne.
     */
    @JavascriptInterface
    public void contactOne() {
        if (ContentValue.enableChooseContact) {
            AppUtils.chooseContact(activity);
        }
    }

    /**
     * JSONObject.quote wraps the number as an escaped JavaScript string literal, so 138 0000
     * becomes "138 0000" and contactOneCallBack receives a string.
     */
    public void notifyContactOne(String phoneNumber) {
        if (ContentValue.enableChooseContact) {
            if (webView instanceof com.tencent.smtt.sdk.WebView) {
                ((com.tencent.smtt.sdk.WebView) webView).loadUrl("javascript:contactOneCallBack(" + JSONObject.quote(phoneNumber) + ")");
            } else if (webView instanceof WebView) {
                ((WebView) webView).loadUrl("javascript:contactOneCallBack(" + JSONObject.quote(phoneNumber) + ")");
            }
        }
    }

    /**
     * Unlike notifyContactOne, contactsJson is inserted as it is, so the page receives the
     * picker's JSON text as an object or array literal.
     */
    public void notifyContactAll(String contactsJson) {
        if (ContentValue.enableChooseContact) {
            if (webView instanceof com.tencent.smtt.sdk.WebView) {
                ((com.tencent.smtt.sdk.WebView) webView).loadUrl("javascript:contactAllCallBack(" + contactsJson + ")");
            } else if (webView instanceof WebView) {
                ((WebView) webView).loadUrl("javascript:contactAllCallBack(" + contactsJson + ")");
            }
        }
    }

    /**
     * Mirrors contactOne, but the result returns with request code 6 and goes to notifyContactAll.
     */
    @JavascriptInterface
    public void contactAll() {
        if (ContentValue.enableChooseContact) {
            AppUtils.chooseAllContacts(activity);
        }
    }

    /**
     * The JSON is parsed only to check that it is a non-empty array. The original string, not the
     * parsed array, is passed on, with an empty string as the sixth argument. Malformed JSON is
     * caught and printed, and nothing is shown.
     */
    @JavascriptInterface
    public void showImages(int position, boolean isSingleImages, boolean isDeleteAll, String isLocalJson, String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONArray jsonArray;
            int jsonLen = 0;//图片张数
            try {
                jsonArray = new JSONArray(json);
                jsonLen = jsonArray.length();
                if (jsonLen == 0) {
                    return;
                }
                AppUtils.showImages(position, isSingleImages, isDeleteAll, isLocalJson, json, "", activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens FileReaderActivity with the path only when ContentValue.webKernel is 2 and the path
     * ends with one of the listed extensions. The match is case-sensitive, so report.PDF is
     * ignored.
     */
    @JavascriptInterface
    public void readFile(String path) {
        if (ContentValue.webKernel == 2) {
            if (path.endsWith(".doc") || path.endsWith(".docx") || path.endsWith(".ppt") || path.endsWith(".pptx") || path.endsWith(".xls")
                    || path.endsWith(".xlsx") || path.endsWith(".txt") || path.endsWith(".pdf") || path.endsWith(".epub")) {
                Intent intent = new Intent();
                intent.putExtra("filePath", path);
                AppUtils.startActivity(activity, FileReaderActivity.class, intent);
            }
        }
    }

    @JavascriptInterface
    public void showSource(String html) {
    }
}
