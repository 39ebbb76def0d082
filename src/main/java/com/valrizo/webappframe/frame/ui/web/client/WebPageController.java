/*
 * Drives one X5 WebView for an activity: it wires the chrome client, web client and JsBridge,
 * loads pages, tracks page titles, and turns touches, back presses and activity results into web
 * actions. openUrl must run first, because it stores the view and calls setupWebView. Most later
 * methods dereference webView, chromeClient and progressBar without checks. WebChromeClientImpl
 * and WebViewClientImpl call back through the WebViewCallback methods for progress, titles,
 * fullscreen views and URL overriding. The host activity forwards onActivityResult, onResume,
 * onPause and key events here, and destroyWebView tears the view down and clears the reference.
 */
package com.valrizo.webappframe.frame.ui.web.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.ui.web.FullscreenHolder;
import com.valrizo.webappframe.frame.ui.web.JsBridge;
import com.valrizo.webappframe.frame.ui.web.WebProgress;
import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.frame.utils.ColorPalette;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.ExternalLinkOpener;
import com.valrizo.webappframe.frame.utils.NetworkUtils;
import com.valrizo.webappframe.frame.utils.UriUtils;
import com.valrizo.webappframe.frame.utils.WebViewConfigurator;
import com.valrizo.webappframe.ui.FileReaderActivity;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.WebActivity;
import com.valrizo.webappframe.ui.controller.BackPressHandler;
import com.valrizo.webappframe.ui.controller.PageLoadListener;
import com.github.ybq.android.spinkit.b.f;
import com.github.ybq.android.spinkit.c.e;
import com.github.ybq.android.spinkit.c.i;
import com.github.ybq.android.spinkit.c.l;
import com.github.ybq.android.spinkit.c.m;
import com.github.ybq.android.spinkit.c.n;
import com.github.ybq.android.spinkit.c.o;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebPageController implements WebViewCallback {

    private Activity activity;
    private WebView webView;
    private WebProgress progressBar;
    /**
     * Spinner drawable chosen by setupLoadingAnim. It stays null unless the animation branch of
     * initProgress runs, and only the listener installed there uses it.
     */
    private f loadingDrawable;
    private ImageView loadingImage;
    private String logTag = "X5WebView";

    private WebChromeClientImpl chromeClient;
    private JsBridge jsBridge;
    private PageLoadListener pageLoadListener;

    /**
     * Page title per URL, filled by onReceivedTitle and by onProgressChanged at 100 percent, and
     * read by onPageFinished. Entries are never removed, and a later title for the same URL
     * replaces the earlier one.
     */
    private Map<String, String> pageTitles = new HashMap<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long oldBackTime;
    /**
     * Holder added to the decor view for fullscreen content. It is null until fullViewAddView
     * runs, and null again after destroyWebView.
     */
    private FrameLayout fullscreenContainer;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The window is
     * switched to a translucent pixel format before any page is shown.
     */
    public WebPageController(Context context) {
        activity = (Activity) context;
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * Setup happens before loadUrl, so the clients and the jsBridge interface are in place for the
     * first page. loadIntentData runs last, so an http(s) data URI in the launching intent is
     * loaded after the given url and replaces it.
     */
    public void openUrl(WebView view, String url) {
        webView = view;
        webView.setVisibility(View.VISIBLE);
        setupWebView();
        AppUtils.recordUrl(url);
        view.loadUrl(url);
        loadIntentData(activity.getIntent());
    }

    /**
     * With ContentValue.disableLoadAnim set, the bar keeps its existing colour and listener, but
     * startLoading is still called. Otherwise showAnim chooses between two setups. One is a
     * transparent bar whose start and finish events show and hide the spinner. The other is a red
     * bar with no listener.
     */
    public void initProgress(WebProgress progress, ImageView loadingView) {
        this.progressBar = progress;
        if (!ContentValue.disableLoadAnim) {
            if (ContentValue.showAnim) {
                setupLoadingAnim(loadingView);
                progressBar.setColor(activity.getResources().getColor(R.color.transparent));
                progressBar.setFinishStateListener(new WebProgress.FinishStateListener() {
                    @Override
                    public void onStart() {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingDrawable.start();
                    }

                    @Override
                    public void onFinish() {
                        loadingImage.setVisibility(View.GONE);
                        loadingDrawable.stop();
                    }
                });
            } else {
                progressBar.setColor(activity.getResources().getColor(R.color.red));
                progressBar.setFinishStateListener(null);
            }
        }
        progressBar.startLoading();
    }

    /**
     * ContentValue.animStyle from 1 to 10 selects the drawable class. The drawable is sized 100 by
     * 100, given Color.WHITE through a, and set on the image over the second palette colour.
     */
    private void setupLoadingAnim(ImageView loadingView) {
        loadingImage = loadingView;
        switch (ContentValue.animStyle) {
            case 1:
                loadingDrawable = new l();
                break;
            case 2:
                loadingDrawable = new com.github.ybq.android.spinkit.c.d();
                break;
            case 3:
                loadingDrawable = new o();
                break;
            case 4:
                loadingDrawable = new n();
                break;
            case 5:
                loadingDrawable = new i();
                break;
            case 6:
                loadingDrawable = new com.github.ybq.android.spinkit.c.a_2();
                break;
            case 7:
                loadingDrawable = new m();
                break;
            case 8:
                loadingDrawable = new com.github.ybq.android.spinkit.c.b();
                break;
            case 9:
                loadingDrawable = new com.github.ybq.android.spinkit.c.c();
                break;
            case 10:
                loadingDrawable = new e();
                break;
        }
        loadingDrawable.setBounds(0, 0, 100, 100);
        loadingDrawable.a(Color.WHITE);
        loadingImage.setImageDrawable(loadingDrawable);
        loadingImage.setBackgroundColor(ColorPalette.colors[1]);
    }

    public void setPageLoadListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    /**
     * Applies settings through WebViewConfigurator, installs the chrome and web clients, and
     * exposes the JsBridge to pages as window.jsBridge. It then adds the touch listener and the
     * decor layout listener.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void setupWebView() {
        webView.setDrawingCacheEnabled(true);
        WebViewConfigurator.configure(activity, webView);
        chromeClient = new WebChromeClientImpl(activity, this);
        webView.setWebChromeClient(chromeClient);
        jsBridge = new JsBridge(activity, webView);
        webView.addJavascriptInterface(jsBridge, "jsBridge");
        webView.setWebViewClient(new WebViewClientImpl(this));

        // Separates taps from long presses by hand. A 1000 ms timer armed on down fires the
        // long-press handler unless the finger has moved more than 20 pixels. A quick, still
        // release is treated as a tap whose link may be opened natively. Returning false lets the
        // WebView handle the event; returning true consumes it.
        webView.setOnTouchListener(new View.OnTouchListener() {
            long downTime;
            float oldX;
            float oldY;
            boolean isMove;
            Timer longPressTimer = null;
            // The timer runs on its own thread, so it posts message 1 to this Handler, which is
            // bound to the thread that ran setupWebView. handleLongClickEvent therefore runs on
            // that thread rather than on the timer thread.
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleLongClickEvent();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downTime = event.getEventTime();
                    oldX = event.getX();
                    oldY = event.getY();
                    // A new Timer is made on every down. The up, move and cancel branches cancel
                    // it so the long press does not fire after the touch ends.
                    longPressTimer = new Timer();
                    longPressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!isMove) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Held 1000 ms or more means the long press has already fired, so the release
                    // goes to the WebView without tap handling. For example, down at 5000 and up
                    // at 6200 gives 1200, which returns false.
                    if (event.getEventTime() - downTime >= 1000) {
                        isMove = false;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        return false;
                    } else if (!isMove) {
                        // A short, still release is the only path that falls through to the tap
                        // handling below; a moved release returns false at once.
                        isMove = false;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                    } else {
                        isMove = false;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        return false;
                    }
                    // Tap handling runs only with ContentValue.enableOpenNewPage. Otherwise the
                    // method ends with false and the WebView navigates as usual.
                    if (ContentValue.enableOpenNewPage) {
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (hitTestResult == null) {
                            Log.e("click", "hitTestResult--");
                            return true;
                        }
                        int type = hitTestResult.getType();
                        String extra = hitTestResult.getExtra();
                        if (TextUtils.isEmpty(extra)) return false;
                        Log.e("click", "click--" + extra);
                        // Image links need a second lookup, because for these types the hit-test
                        // extra holds the image source, not the link target. Other types are
                        // routed here. A plain image falls through to the WebView. URLs that
                        // shouldOverrideUrl claims are handled there. Any other link opens in a
                        // new WebActivity.
                        if (type != WebView.HitTestResult.IMAGE_ANCHOR_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                                return false;
                            } else if (shouldOverrideUrl(extra)) { // other schemes, downloads and documents
                                return true;
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("url", extra);
                                AppUtils.startActivity(activity, WebActivity.class, intent);
                                return true;
                            }
                        } else {
                            //获取当前点击图片URL
                            final Message msg = linkHandler.obtainMessage();
                            // requestFocusNodeHref fills the message's data bundle with the
                            // focused link and sends it to linkHandler, which reads the url key.
                            webView.requestFocusNodeHref(msg);
                            return true;

                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Euclidean distance from the down point. For example, 12 px right and 16 px
                    // down gives 20, which is not more than 20, so the touch still counts as
                    // still. A larger move cancels the timer.
                    double distance = Math.sqrt((event.getX() - oldX) * (event.getX() - oldX) + (event.getY() - oldY) * (event.getY() - oldY));
                    if (distance > 20) {
                        isMove = true;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        return false;
                    }
                    // A later small move resets the flag even after a larger one, but a timer
                    // cancelled by that larger move is not restarted.
                    isMove = false;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isMove = false;
                    if (longPressTimer != null) {
                        longPressTimer.cancel();
                        longPressTimer = null;
                    }
                }
                return false;
            }
        });

        // On every layout of the decor view, the first view whose text matches the given label is
        // hidden. Views added later are caught by the next layout pass.
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> qq = new ArrayList<>();
                activity.getWindow().getDecorView().findViewsWithText(qq, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (qq.size() > 0) {
                    qq.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Receives the link bundle from requestFocusNodeHref and opens its url in a new WebActivity;
     * an empty url is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler linkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String url = (String) msg.getData().get("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                AppUtils.startActivity(activity, WebActivity.class, intent);
            }
        }
    };

    /**
     * Runs through the Handler after a still press of 1000 ms. For types other than edit text,
     * phone, email, geo and unknown (links, images), the long-press dialog opens when
     * ContentValue.enableWebPageLongClickDialog is set. The listed types open nothing here.
     */
    private void handleLongClickEvent() {
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return;
        }
        int type = hitTestResult.getType();
        String extra = hitTestResult.getExtra();
        if (!(type == WebView.HitTestResult.EDIT_TEXT_TYPE
                || type == WebView.HitTestResult.PHONE_TYPE
                || type == WebView.HitTestResult.EMAIL_TYPE
                || type == WebView.HitTestResult.GEO_TYPE
                || type == WebView.HitTestResult.UNKNOWN_TYPE)) {
            if (ContentValue.enableWebPageLongClickDialog) {
                AppUtils.createWebLongClickDialog(activity, extra, type, null, webView);
            }
        } else if ((type == WebView.HitTestResult.EDIT_TEXT_TYPE || type == WebView.HitTestResult.UNKNOWN_TYPE) && !ContentValue.enableLongClickCopyText) {
            return;
        }
    }

    /**
     * Clears the fullscreen holder, detaches the WebView from its parent, loads empty content,
     * stops loading and drops both clients before destroy, then nulls the reference. Calling it
     * again does nothing, because both fields are null-checked.
     */
    public void destroyWebView() {
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the page but keeps its layout space, unlike GONE.
     */
    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Progress goes to the bar unless load animation is disabled. At 100, the title is stored
     * under the current URL and the PageLoadListener, if set, is told the page loaded.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (!ContentValue.disableLoadAnim) {
            progressBar.setWebProgress(newProgress);
        }
        if (newProgress == 100) {
            if (view.getTitle() != null)
                pageTitles.put(view.getUrl(), view.getTitle());
            if (pageLoadListener != null) {
                pageLoadListener.onPageLoaded();
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Wraps the custom view in a new FullscreenHolder placed on top of the decor view.
     * showFullscreen and hideFullscreen only toggle that holder, so fullViewAddView must have run
     * first.
     */
    @Override
    public void fullViewAddView(View view) {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
    }

    @Override
    public void showFullscreen() {
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFullscreen() {
        fullscreenContainer.setVisibility(View.GONE);
    }

    @Override
    public FrameLayout getFullscreenContainer() {
        return fullscreenContainer;
    }

    /**
     * Inflates dialog_progress_loading without a parent, so the caller decides where it is
     * attached.
     */
    @Override
    public View createLoadingView() {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
    }

    /**
     * Empty titles are skipped so they never overwrite a stored title.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (!TextUtils.isEmpty(title))
            pageTitles.put(webView.getUrl(), title);
    }

    /**
     * Both launchers forward to the activity, so results return only if the activity passes them
     * on to onActivityResult below.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without a network connection the progress bar is restarted. When no fixed app title is
     * configured, the title stored for this URL becomes the tab title of a MainActivity host;
     * other hosts are left unchanged.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (!NetworkUtils.isConnected(activity)) {
            progressBar.startLoading();
        }
        if (TextUtils.isEmpty(ContentValue.appNameTitle)) {
            String title = pageTitles.get(url);
            if (!TextUtils.isEmpty(title)) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.saveTabTitle(title);
                    mainActivity.restoreTabTitle();
                }
            }
        }
    }

    /**
     * Returns true when the WebView should not load the URL itself. Non-http schemes go to
     * ExternalLinkOpener, and so do http(s) URLs containing .apk or download. Document extensions
     * open in FileReaderActivity. Only the remaining URLs return false and load in place. For
     * example, a URL ending in /a.pdf opens the reader, but one ending in /a.pdf?v=1 loads in
     * place because endsWith fails.
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        if (url.startsWith("http")) {
            if (url.contains(".apk") || url.contains("download")) {
                ExternalLinkOpener.open(activity, url);
                return true;
            }
            if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls")
                    || url.endsWith(".xlsx") || url.endsWith(".txt") || url.endsWith(".pdf") || url.endsWith(".epub")) {
                Intent intent = new Intent();
                intent.putExtra("filePath", url);
                AppUtils.startActivity(activity, FileReaderActivity.class, intent);
                return true;
            }
            return false;
        } else {
            ExternalLinkOpener.open(activity, url);
            return true;
        }
    }

    /**
     * Injects a script that sets onclick on every img element present at that moment to call
     * window.jsBridge.imageClick with its src. Images added later get no handler.
     */
    private void loadImageClickJS() {
        String imageClick = "javascript:(function(){var objs = document.getElementsByTagName(\"img\");for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){window.jsBridge.imageClick(this.getAttribute(\"src\"));}}})()";
        evaluateJs(imageClick);
    }

    /**
     * Same pattern for li elements, passing their type and item_pk attributes to
     * jsBridge.textClick.
     */
    private void loadTextClickJS() {
        String textClick = "javascript:(function(){var objs =document.getElementsByTagName(\"li\");for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){" + "window.jsBridge.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" + "}" + "}" + "})()";
        evaluateJs(textClick);
    }

    /**
     * Calls the page-defined functions javacalljs and javacalljswithargs, the second with a string
     * argument.
     */
    private void callJsDemo() {
        evaluateJs("javascript:javacalljs()");

        evaluateJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')");
    }

    /**
     * evaluateJavascript is used from KITKAT on; older releases load the javascript: URL instead.
     */
    private void evaluateJs(String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Only OK results with data are handled. Codes 1 and 2 go to the chrome client's file-chooser
     * handlers. Code 3 first turns the returned video or image path into a file Uri. Codes 5 and 6
     * send contact data to the page through jsBridge. Any other outcome for these codes clears the
     * pending file callback.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                chromeClient.handleFileResult(data, resultCode);
            } else if (requestCode == 2) {
                chromeClient.handleFileResultAboveLollipop(data, resultCode);
            } else if (requestCode == 3) {
                // isPhoto decides which extra holds the path: imageUrl for a photo, videoPath
                // otherwise. The path becomes the intent's data Uri.
                boolean isPhoto = data.getBooleanExtra("isPhoto", false);
                if (!isPhoto) {
                    String videoPath = data.getStringExtra("videoPath");
                    data.setData(Uri.fromFile(new File(videoPath)));
                } else {
                    String imagePath = data.getStringExtra("imageUrl");
                    data.setData(Uri.fromFile(new File(imagePath)));
                }
                // Uses the same split by API level as codes 1 and 2: LOLLIPOP and above use the
                // handler for code 2, older releases the one for code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    chromeClient.handleFileResultAboveLollipop(data, resultCode);
                } else {
                    chromeClient.handleFileResult(data, resultCode);
                }
            } else if (requestCode == 5) {
                Uri contactUri = data.getData();
                // UriUtils.getPath turns the picked contact Uri into the phone number passed to
                // the page.
                String phoneNumber = UriUtils.getPath(activity, contactUri);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    jsBridge.notifyContactOne(phoneNumber);
                }
            } else if (requestCode == 6) {//选择联系人结果
                String contacts = data.getStringExtra("contacts");
                if (!TextUtils.isEmpty(contacts)) {
                    jsBridge.notifyContactAll(contacts);
                }
            }
        } else {
            // The contact codes 5 and 6 also clear the file callback when their picker is
            // cancelled or returns no data.
            if (requestCode == 3 || requestCode == 2 || requestCode == 1 || requestCode == 5 || requestCode == 6) {
                chromeClient.clearFileCallback();
            }
        }
    }

    /**
     * A recording with a positive voiceTime is delivered to the pending file request as a file Uri
     * with RESULT_OK. A zero or negative duration clears the request instead.
     */
    public void sendAudioResult(AudioInfo info) {
        if (info.voiceTime > 0) {
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(info.filePath)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chromeClient.handleFileResultAboveLollipop(intent, Activity.RESULT_OK);
            } else {
                chromeClient.handleFileResult(intent, Activity.RESULT_OK);
            }
        } else {
            chromeClient.clearFileCallback();
        }
    }

    public void handleIntent(Intent intent) {
        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    if (scheme.contains("http")) {//处理http打开
                        webView.loadUrl(uri.toString());
                    } else {
                        String host = uri.getHost();
                        String path = uri.getPath();
                        String url = scheme + "://" + host + path;
                        String message = "Scheme: " + scheme + "\nhost: " + host + "\npath: " + path;
                        Log.e(logTag, message);
                        Log.e(logTag, url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the chrome client's custom view and forces portrait.
     */
    public void exitFullscreen() {
        chromeClient.onHideCustomView();
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns true when the key is consumed. Leaving fullscreen comes first. If
     * ContentValue.enableKeyBack is false, back is swallowed. backType 0 goes back in history, or
     * else needs a second press. backType 1 goes back, or else exits. backType 2 always needs a
     * second press. Any other value exits at once. Paths that reach handleBackPress or onExit
     * return false.
     */
    public boolean onBackKey(int keyCode, KeyEvent event, BackPressHandler backPressHandler) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chromeClient.isCustomViewShowing()) {
                exitFullscreen();
                return true;
            } else {
                if (!ContentValue.enableKeyBack) {//禁止后退键
                    return true;
                }
                if (ContentValue.backType == 0) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        handleBackPress(backPressHandler, 2000L);
                    }
                } else if (ContentValue.backType == 1) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        backPressHandler.onExit();
                    }
                } else if (ContentValue.backType == 2) {
                    handleBackPress(backPressHandler, 2000L);
                } else {
                    backPressHandler.onExit();
                }
            }
        }
        return false;
    }

    /**
     * Resumes the view and its JavaScript timers, then forces portrait unless landscape was
     * requested.
     */
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Exits only when two presses fall less than delay ms apart. For example, with 2000, a first
     * press at 10000 shows the toast and records 10000. A press at 11500 is 1500 later and exits.
     * A press at 12500 would be 2500 later and show the toast again.
     */
    private void handleBackPress(BackPressHandler backPressHandler, long delay) {
        if (System.currentTimeMillis() - oldBackTime >= delay) {
            AppUtils.showToast("再按一次退出程序");
            oldBackTime = System.currentTimeMillis();
        } else {
            backPressHandler.onExit();
        }
    }

    public void onPause() {
        webView.onPause();
    }

    /**
     * Reads the scroll offset of the X5 view's inner View; 0 means the page is at the top.
     */
    public boolean isAtTop() {
        return webView.getView().getScrollY() == 0;
    }

    public void reload() {
        webView.reload();
    }

    public String getUrl() {
        return webView.getUrl();
    }
}
