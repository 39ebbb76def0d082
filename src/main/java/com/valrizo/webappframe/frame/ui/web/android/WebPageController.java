/*
 * Drives one embedded web page inside a host Activity. loadPage attaches the given MWebView, wires
 * up the chrome client, the JavaScript bridge, the page client and a gesture listener, then loads
 * the start URL and any http URI carried by the launching Intent. Callbacks from ChromeClient and
 * PageWebViewClient return through the WebViewHost methods to move the progress bar, remember page
 * titles per URL, manage the full-screen video container and decide which links leave the app. The
 * Activity forwards lifecycle, key, new-intent and activity-result events here, and picked files,
 * recordings and contacts go back to the chrome client or the bridge. loadPage must run before any
 * method that touches webView, and destroyWebView ends that use.
 */
package com.valrizo.webappframe.frame.ui.web.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import android.webkit.WebView;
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebPageController implements WebViewHost {
    /**
     * Cast from the constructor's Context, so the controller must be built with an Activity or the
     * cast throws ClassCastException.
     */
    private Activity activity;
    // 视频全屏播放
    private FrameLayout fullscreenContainer;
    /**
     * Created in setupWebView. onActivityResult, sendAudioRecord, exitFullscreen and onKeyDown all
     * call into it, so loadPage must have run first.
     */
    private ChromeClient chromeClient;
    private MWebView webView;
    private JsBridge jsBridge;
    private WebProgress webProgress;

    private ImageView loadingImage;
    /**
     * Assigned only in setupLoadingAnim, i.e. only in the animated loading mode, which is also the
     * only mode whose finish listener uses it.
     */
    private f loadingSprite;
    private PageLoadListener pageCallback;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast rather than exiting.
     */
    private long lastBackPressTime;
    private String logTag = "AndroidWeb";
    /**
     * Maps a page URL to its last non-empty title. onReceivedTitle and onProgressChanged fill it,
     * onPageFinished reads it, and nothing removes entries.
     */
    private Map<String, String> pageTitles = new HashMap<>();

    public WebPageController(Context context) {
        this.activity = (Activity) context;
    }

    /**
     * 加载URL
     *
     * @param webView
     * @param url
     */
    public void loadPage(MWebView webView, String url) {
        // Assigned first because showWebView and setupWebView read the field rather than the
        // parameter.
        this.webView = webView;
        showWebView();
        // Clients and the bridge are installed before loadUrl so the first load already reports
        // progress, titles and link decisions here.
        setupWebView();
        AppUtils.recordUrl(url);
        webView.loadUrl(url);
        // Runs after the start URL, so an http URI in the launching Intent issues a second load on
        // top of the first.
        loadIntentData(activity.getIntent());
    }

    /**
     * 初始化请求加载进度的控件和模式
     *
     * @param webProgress 进度条
     * @param loadingImg  动画控件
     */
    public void initProgress(WebProgress webProgress, ImageView loadingImg) {
        this.webProgress = webProgress;
        // Three modes: with disableLoadAnim the bar is left unconfigured and only hidden; with
        // showAnim the bar is transparent and an image overlay shows loading; otherwise a red bar
        // with no listener.
        if (!ContentValue.disableLoadAnim) {
            if (ContentValue.showAnim) {
                setupLoadingAnim(loadingImg);
                //初始化颜色为透明色
                this.webProgress.setColor(this.activity.getResources().getColor(R.color.transparent));
                // The listener relies on loadingImage and loadingSprite, which setupLoadingAnim
                // has just set, to show and start the overlay when loading begins and to hide and
                // stop it when loading ends.
                this.webProgress.setFinishStateListener(new WebProgress.FinishStateListener() {
                    @Override
                    public void onStart() {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingSprite.start();
                    }

                    @Override
                    public void onFinish() {
                        loadingImage.setVisibility(View.GONE);
                        loadingSprite.stop();
                    }
                });
            } else {
                //初始化颜色
                this.webProgress.setColor(this.activity.getResources().getColor(R.color.red));
                this.webProgress.setFinishStateListener(null);
            }
        }
        // Hidden in every mode, so nothing shows until the first progress update arrives.
        this.webProgress.hide();
    }

    /**
     * 设置请求加载进度页面动画
     */
    private void setupLoadingAnim(ImageView loadingImg) {
        loadingImage = loadingImg;
        // ContentValue.animStyle picks one of ten drawable classes by number, e.g. 3 creates an o.
        switch (ContentValue.animStyle) {
            case 1:
                loadingSprite = new l();
                break;
            case 2:
                loadingSprite = new com.github.ybq.android.spinkit.c.d();
                break;
            case 3:
                loadingSprite = new o();
                break;
            case 4:
                loadingSprite = new n();
                break;
            case 5:
                loadingSprite = new i();
                break;
            case 6:
                loadingSprite = new com.github.ybq.android.spinkit.c.a_2();
                break;
            case 7:
                loadingSprite = new m();
                break;
            case 8:
                loadingSprite = new com.github.ybq.android.spinkit.c.b();
                break;
            case 9:
                loadingSprite = new com.github.ybq.android.spinkit.c.c();
                break;
            case 10:
                loadingSprite = new e();
                break;
        }
        // Given fixed 100 by 100 bounds before it becomes the image's drawable.
        loadingSprite.setBounds(0, 0, 100, 100);
        loadingSprite.a(Color.WHITE);
        loadingImage.setImageDrawable(loadingSprite);
        loadingImage.setBackgroundColor(ColorPalette.colors[1]);
    }

    public void setPageCallback(PageLoadListener pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * 初始化webView
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "ClickableViewAccessibility"})
    private void setupWebView() {
        WebViewConfigurator.configure(activity, webView);
        //webView与js交互的调用
        chromeClient = new ChromeClient(activity, this);
        webView.setWebChromeClient(chromeClient);
        jsBridge = new JsBridge(activity, webView);
        // Registered under the name "jsBridge", which is the window.jsBridge object the injected
        // scripts below call.
        webView.addJavascriptInterface(jsBridge, "jsBridge");//设置js调用Android的
        webView.setWebViewClient(new PageWebViewClient(this));
        // Sorts each gesture into a short tap, a long press or a drag. The fields below hold the
        // state of the current gesture between events.
        webView.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY;
            long downTime;
            boolean hasOffset;
            Timer longPressTimer = null;
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {//此方法在ui线程运行
                    super.handleMessage(msg);
                    handleLongClickEvent();
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // On down, stores the time and position and starts a 1000 ms timer. If no drag has
                // been flagged when it fires, a long click is handled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downTime = event.getEventTime();
                    downX = event.getX();
                    downY = event.getY();
                    longPressTimer = new Timer();
                    longPressTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!hasOffset) {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A short tap means lifting within 1000 ms of the down event with no drag
                    // beyond the threshold.
                    if ((event.getEventTime() - downTime) < 1000 && !hasOffset) {
                        hasOffset = false;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        //短按点击跳转新页面
                        if (!ContentValue.enableOpenNewPage) {
                            return false;
                        }
                        // The hit test describes the element under the most recent touch, and its
                        // extra holds that element's link or source.
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (hitTestResult == null) {
                            Log.e("click", "hitTestResult--");
                            return true;
                        }
                        int type = hitTestResult.getType();
                        String url = hitTestResult.getExtra();
                        // An empty extra means the tap hit neither a link nor an image, so the
                        // WebView gets the event.
                        if (TextUtils.isEmpty(url)) {
                            return false;
                        }
                        Log.e("click", "click--" + url);
                        // 带有链接的图片需要获取其链接地址
                        if (type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            Message message = openUrlHandler.obtainMessage();
                            // 获取链接
                            webView.requestFocusNodeHref(message);
                        } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
                            // A plain image with no link is left to the WebView.
                            return false;
                        } else if (!handleUrlLoading(url)) { // other schemes and downloads go to the system
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            AppUtils.startActivity(activity, WebActivity.class, intent);
                        }
                        // Consuming the up event keeps the WebView from also following the link in
                        // the current page.
                        return true;
                    } else {
                        // A hold of 1000 ms or more, or a drag, resets the state and lets the
                        // WebView see the release.
                        hasOffset = false;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        return false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Euclidean distance from the down point beyond 20 px counts as a drag. For
                    // example, 15 right and 16 down gives about 21.9, which cancels the long
                    // press.
                    if (Math.sqrt((event.getX() - downX) * (event.getX() - downX) + (event.getY() - downY) * (event.getY() - downY)) > 20) {
                        hasOffset = true;
                        if (longPressTimer != null) {
                            longPressTimer.cancel();
                            longPressTimer = null;
                        }
                        return false;
                    } else {
                        // Moving back inside the 20 px radius clears the flag. A release within
                        // 1000 ms then still counts as a tap, although the long-press timer stays
                        // cancelled.
                        hasOffset = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hasOffset = false;
                    if (longPressTimer != null) {
                        longPressTimer.cancel();
                        longPressTimer = null;
                    }
                }
                return false;
            }
        });
    }


    //长按事件处理
    private void handleLongClickEvent() {
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return;
        }

        int type = hitTestResult.getType();
        String url = hitTestResult.getExtra();//长按拿到的url
        // Edit text, phone, email, geo and unknown hits never open the long-click dialog; only the
        // remaining types, such as links and images, reach it.
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE || type == WebView.HitTestResult.PHONE_TYPE ||
                type == WebView.HitTestResult.EMAIL_TYPE || type == WebView.HitTestResult.GEO_TYPE || type == WebView.HitTestResult.UNKNOWN_TYPE) {
            if (type == WebView.HitTestResult.EDIT_TEXT_TYPE || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                if (!ContentValue.enableLongClickCopyText) {
                    return;
                }
            }
        } else {
            if (ContentValue.enableWebPageLongClickDialog) {
                // The long-pressed URL and hit type are passed along, so the dialog can act on the
                // exact element that was pressed.
                AppUtils.createWebLongClickDialog(activity, url, type, webView, null);
            }
        }
    }

    /**
     * 销毁webView
     */
    public void destroyWebView() {
        // Cleared first so that a later full-screen request builds a fresh holder.
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
            fullscreenContainer = null;
        }
        if (webView != null) {
            // Detached from its parent before teardown so the layout no longer holds the view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            // Blank content, stopped loading and cleared clients keep late callbacks from reaching
            // this controller before destroy. Afterwards webView is null until loadPage runs
            // again.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 显示webView
     */
    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏webView
     */
    @Override
    public void hideWebView() {
        // INVISIBLE rather than GONE, so the WebView keeps its space in the layout.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * 修改进度条
     *
     * @param newProgress
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is only fed when load animations are enabled, matching the setup in
        // initProgress.
        if (!ContentValue.disableLoadAnim) {
            webProgress.setWebProgress(newProgress);
        }
        // At 100 % the current title is stored under the current URL and the listener is told the
        // page has loaded.
        if (newProgress == 100) {
            if (view.getTitle() != null) {
                pageTitles.put(view.getUrl(), view.getTitle());
            }
            if (pageCallback != null) {
                pageCallback.onPageLoaded();
            }
        }
    }

    /**
     * 将全屏视图添加到DecorView
     *
     * @param view
     */
    @Override
    public void fullViewAddView(View view) {
        // The custom view is wrapped in a FullscreenHolder laid over the window's decor view. Each
        // call creates a new holder and replaces the stored reference.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
    }

    /**
     * 视频播放全屏
     */
    @Override
    public void showFullscreenView() {
        fullscreenContainer.setVisibility(View.VISIBLE); //显示视频播放全屏
    }


    /**
     * 隐藏视频全屏
     */
    @Override
    public void hideFullscreenView() {
        fullscreenContainer.setVisibility(View.GONE); // 隐藏视频全屏
    }

    //设置屏幕方向
    @Override
    public void setOrientation(int screenOrientation) {
        activity.setRequestedOrientation(screenOrientation);
    }

    @Override
    public FrameLayout getFullscreenContainer() {
        return fullscreenContainer;
    }

    /**
     * 创建加载视图
     */
    @Override
    public View createLoadingView() {
        // Inflated without a parent, so the layout's root layout parameters are not applied until
        // a caller attaches it.
        return LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
    }

    /**
     * 记录页面标题
     *
     * @param view
     * @param title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Blank titles are skipped so they don't overwrite a title already stored for the URL.
        if (!TextUtils.isEmpty(title)) {
            pageTitles.put(view.getUrl(), title);
        }
    }

    /**
     * 启动Activity并等待结果
     *
     * @param intent
     */
    @Override
    public void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动Activity并等待结果
     *
     * @param intent
     */
    @Override
    public void startForResultFallback(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 页面完成加载回调
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (!NetworkUtils.isConnected(activity)) {
            webProgress.hide();
        }

        // The tab title follows the page only when no fixed app name is configured and the host is
        // MainActivity. If no title has yet been stored for the URL, the tab is left unchanged.
        if (TextUtils.isEmpty(ContentValue.appNameTitle)) {
            String title = pageTitles.get(url);
            if (!TextUtils.isEmpty(title) && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.saveTabTitle(title);
                mainActivity.restoreTabTitle();
            }
        }
    }

    //拦截需要外部打开的链接
    @Override
    public boolean handleUrlLoading(String url) {
        // Returns false, meaning the WebView loads it, only for URLs starting with "http" that
        // contain neither ".apk" nor "download". A mailto: link or an http URL containing ".apk"
        // goes to ExternalLinkOpener and returns true.
        if (url.startsWith("http") &&
                (!url.contains(".apk") && !url.contains("download"))) {
            return false;
        }
        //处理非http请求及下载链接
        ExternalLinkOpener.open(activity, url);
        return true;
    }

    //处理网页点击图片放大自定义处理
    private void loadImageClickJS() {
        // Adds an onclick handler to every img present when the script runs, passing its src
        // attribute to jsBridge.imageClick.
        String jsImage = "javascript:(function(){var objs = document"
                + ".getElementsByTagName(\"img\");for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){" + "window.jsBridge.imageClick"
                + "(this.getAttribute(\"src\"));}}})()";
        evaluateJs(jsImage);
    }

    //处理网页点击文字跳转
    private void loadTextClickJS() {
        // Adds an onclick handler to every li element, passing its type and item_pk attributes to
        // jsBridge.textClick.
        String textClickJs = "javascript:(function(){var objs =document" + ".getElementsByTagName(\"li\");"
                + "for(var i=0;i<objs.length;i++){" + "objs[i].onclick=function(){"
                + "window.jsBridge.textClick" + "(this.getAttribute(\"type\"),this" + ".getAttribute(\"item_pk\"));}}})()";
        evaluateJs(textClickJs);
    }

    //获取网页源代码
    private void loadPageSourceJS() {
        // Sends the html element's inner HTML, wrapped in head tags, to jsBridge.showSource.
        evaluateJs("javascript:window.jsBridge.showSource('<head>'+document.getElementsByTagName('html')[0]" + ".innerHTML+'</head>');");
    }

    private void evaluateJs(String javascript) {
        // From KitKat on, scripts run through evaluateJavascript without navigating; earlier
        // versions run them by loading the javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, null);
        } else {
            webView.loadUrl(javascript);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or empty result for codes 1, 2, 3, 5 or 6 cancels the chooser, releasing the
        // page's pending file request.
        if (resultCode != Activity.RESULT_OK || data == null) {//失败回调
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    chromeClient.cancelFileChooser();//清理文件选择标志
                    break;
            }
        } else {
            if (requestCode == 1) {//文件选择处理，使之在Android5.0以下生效
                chromeClient.handleFileResult(data, resultCode);
            } else if (requestCode == 2) {//文件选择处理，使之在Android5.0及以上生效
                chromeClient.handleFileResultAboveLollipop(data, resultCode);
            } else if (requestCode == 3) {//视频，拍照，文件选择处理
                // The camera activity returns a file path extra, which is turned into a file URI
                // and set as the data so the chrome client reads it like any chooser result.
                if (!data.getBooleanExtra("isPhoto", false)) {
                    String videoPath = data.getStringExtra("videoPath");
                    data.setData(Uri.fromFile(new File(videoPath)));
                } else {
                    String imagePath = data.getStringExtra("imageUrl");
                    data.setData(Uri.fromFile(new File(imagePath)));
                }
                // The delivery method is chosen by the running API level, not by which request
                // code opened the camera.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    chromeClient.handleFileResultAboveLollipop(data, resultCode);//5.0及以上选择结果处理
                }else{
                    chromeClient.handleFileResult(data, resultCode);//5.0以下选择结果处理
                }
            } else if (requestCode == 5) {//将选择的联系人号码回传给js
                Uri uri = data.getData();
                // Whatever UriUtils.getPath returns for the picked URI is sent to the bridge as
                // the number, and an empty result sends nothing.
                String phoneNumber = UriUtils.getPath(activity, uri);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    jsBridge.notifyContactOne(phoneNumber);
                }
            } else if (requestCode == 6) {//通讯录选择处理
                String contacts = data.getStringExtra("contacts");
                if (!TextUtils.isEmpty(contacts)) {
                    jsBridge.notifyContactAll(contacts);
                }
            }
        }
    }

    public void sendAudioRecord(AudioInfo audioInfo) {
        // A recording of zero or negative length is treated as cancelled. A positive one is
        // delivered as an OK chooser result with the file URI.
        if (audioInfo.voiceTime > 0) {
            Intent data = new Intent();
            data.setData(Uri.fromFile(new File(audioInfo.filePath)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chromeClient.handleFileResultAboveLollipop(data, Activity.RESULT_OK);//5.0录音结果处理
            } else {
                chromeClient.handleFileResult(data, Activity.RESULT_OK);//5.0以下录音结果处理
            }
        } else {
            chromeClient.cancelFileChooser();
        }
    }

    //新数据到达
    public void handleIntent(Intent intent) {
        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            try {
                String scheme = data.getScheme();
                if (scheme != null) {
                    // Any scheme containing "http" loads directly into the WebView. Other schemes
                    // are only logged, and the assembled url is not loaded.
                    if (scheme.contains("http")) {
                        webView.loadUrl(data.toString());
                    } else {
                        String host = data.getHost();
                        String path = data.getPath();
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
     * 退出全屏播放
     */
    public void exitFullscreen() {
        // Leaving full screen always forces portrait, whatever orientation the video used.
        chromeClient.onHideCustomView();
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * back键返回
     *
     * @param keyCode
     * @param event
     * @param handler
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, BackPressHandler handler) {
        // Back is handled in order: leave full-screen video, swallow the key when back is
        // disabled, then apply backType.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chromeClient.isInFullscreen()) {
                exitFullscreen();
                return true;
            }
            if (!ContentValue.enableKeyBack) {
                return true;
            }
            // backType 0 goes back in history and otherwise needs a double press to exit; 1 goes
            // back and otherwise exits at once; 2 always needs a double press; any other value
            // exits at once.
            if (ContentValue.backType == 0) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    // After the toast or the exit, this falls through to return false.
                    handleBackPress(handler, 2000);
                }
            } else if (ContentValue.backType == 1) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    handler.onExit();
                }
            } else if (ContentValue.backType == 2) {
                handleBackPress(handler, 2000);
            } else {
                handler.onExit();
            }
        }
        return false;
    }

    public void onResume() {
        webView.onResume();
        // resumeTimers resumes JavaScript timers for every WebView in the process, not just this
        // one.
        webView.resumeTimers();
        // 非横屏时恢复竖屏
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //双击返回键回调
    private void handleBackPress(BackPressHandler handler, long millis) {
        // A press at 10,000 ms shows the toast and records the time. A press at 11,500 ms is
        // within 2000 ms and exits, while one at 12,500 ms shows the toast again and resets the
        // time.
        if (System.currentTimeMillis() - lastBackPressTime < millis) {
            handler.onExit();
        } else {
            AppUtils.showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    public void onPause() {
        webView.onPause();
    }

    //刷新界面
    public void reloadPage() {
        webView.reload();
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    public boolean isAtTop() {
        // True only when the page is scrolled fully to the top.
        return webView.getScrollY() == 0;
    }

    //在新页面打开获取到的链接
    @SuppressLint("HandlerLeak")
    private Handler openUrlHandler = new Handler() {
        public void handleMessage(Message msg) {
            String url = (String) msg.getData().get("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                AppUtils.startActivity(activity, WebActivity.class, intent);
            }
        }
    };
}
