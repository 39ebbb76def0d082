/*
 * These tests drive the WebView in MainActivity's current fragment. They call the chrome client,
 * web client and "jsBridge" object that the shadow WebView recorded, as if the page had triggered
 * them. Activity results are fed back through receiveResult to act out the user returning from the
 * started activity. Every value a page file-chooser callback receives is appended to files, null
 * included, so tests index it in the order the choosers were answered. Settings needed during
 * launch are set before start. Others are changed mid-test, and the assertions that follow show
 * the change taking effect.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.ui.web.JsBridge;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.ImageViewerActivity;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.WebActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    /**
     * Each answered file chooser appends its Uri array here. A cancel or denied permission appends
     * null.
     */
    private final List<Uri[]> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
    }

    /**
     * start takes the first WebView under the current fragment's view. It clears activities
     * started during launch, so next() returns only ones the test caused.
     */
    private void start() {
        controller = TestSupport.launch();
        activity = controller.get();
        web = TestSupport.find(activity.getCurrentFragment().getView(), WebView.class);
        shadowOf(activity).clearNextStartedActivities();
    }

    private ShadowWebView sw() {
        return shadowOf(web);
    }

    private WebChromeClient chrome() {
        return sw().getWebChromeClient();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private IntentForResult nextForResult() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * onKeyDown is called directly. Its return value tells whether the app consumed the back
     * press.
     */
    private boolean back() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Every event uses downTime 0 and the given event time at point (10,10). A down at 0 and an up
     * at 100 form a tap. A down with no up is used to wait for a long press.
     */
    private void touch(int action, long time) {
        web.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 10, 10, 0));
    }

    /**
     * These are the smallest FileChooserParams the app needs: one accept type in open mode.
     * createIntent returns null, and the tests show the app starting its own chooser or dialog
     * instead.
     */
    static WebChromeClient.FileChooserParams params(final String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void progressShowsLoadingAnimAndPageTitleBecomesTabTitle() {
        start();
        assertEquals(ContentValue.hostUrl, sw().getLastLoadedUrl());
        chrome().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, shown(R.id.iv_loading));
        chrome().onProgressChanged(web, 100);
        assertEquals(View.GONE, shown(R.id.iv_loading));
        chrome().onReceivedTitle(web, "Page A");
        sw().getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("Page A", title());
    }

    @Test
    public void withoutAnimTheProgressBarShowsAndAppTitleStays() {
        ContentValue.showAnim = false;
        ContentValue.appNameTitle = "Fixed";
        start();
        chrome().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, shown(R.id.web_progress));
        assertEquals(View.GONE, shown(R.id.iv_loading));
        chrome().onProgressChanged(web, 100);
        assertEquals(View.GONE, shown(R.id.web_progress));
        chrome().onReceivedTitle(web, "Page A");
        sw().getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("Fixed", title());
    }

    @Test
    public void httpStaysInPageOtherLinksGoToSystem() {
        start();
        WebViewClient client = sw().getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a.example/doc.pdf"));
        assertNull(next());
        for (String url : new String[]{"tel:10086", "http://a.example/app.apk", "https://a.example/download?id=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent intent = next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void tapOpensLinkInNewPageAndLongPressShowsDialog() {
        start();
        sw().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://a.example/n"));
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 100);
        Intent intent = next();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://a.example/n", intent.getStringExtra("url"));
        sw().setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "tel:10086"));
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 100);
        assertEquals("tel:10086", next().getDataString());
        ContentValue.enableOpenNewPage = false;
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_UP, 100);
        assertNull(next());
        touch(MotionEvent.ACTION_DOWN, 0);
        // The long-press dialog appears after a delay, so the test polls with real time and looper
        // drains instead of checking right away.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertArrayEquals(new CharSequence[]{"复制链接地址", "在新页面打开"}, items);
    }

    @Test
    public void backKeyLeavesVideoThenGoesBackInHistoryOrDoublePresses() {
        start();
        sw().setCanGoBack(true);
        ContentValue.enableKeyBack = false;
        assertTrue(back());
        ContentValue.enableKeyBack = true;
        final boolean[] hidden = {false};
        chrome().onShowCustomView(new View(activity), () -> hidden[0] = true);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(back());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(0, sw().getGoBackInvocations());
        assertTrue(back());
        ContentValue.backType = 1;
        assertTrue(back());
        assertEquals(2, sw().getGoBackInvocations());
        ContentValue.backType = 2;
        back();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        assertEquals(2, sw().getGoBackInvocations());
    }

    @Test
    public void backKeyWithoutHistoryExitsAtOnceOrOnSecondPress() {
        for (int type = 0; type < 2; type++) {
            ContentValue.backType = type;
            start();
            sw().setCanGoBack(false);
            back();
            assertEquals("backType " + type, type == 1, activity.isFinishing());
            back();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void deepLinkOfOtherSchemeLoadsNothing() {
        start();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://host/p")));
        assertEquals(ContentValue.hostUrl, sw().getLastLoadedUrl());
    }

    @Test
    public void fileChooserResultOrCancelReachesPage() {
        start();
        Uri picked = Uri.parse("content://files/1");
        assertTrue(chrome().onShowFileChooser(web, files::add, params("application/pdf")));
        IntentForResult chooser = nextForResult();
        assertEquals(2, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, files.get(0));
        chrome().onShowFileChooser(web, files::add, params(""));
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, files.size());
        assertNull(files.get(1));
    }

    @Test
    public void imageInputTakesPhotoAndRecordingAnswersChooser() {
        start();
        chrome().onShowFileChooser(web, files::add, params("image/*"));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[]{"拍照", "相册"}, dialog.getItems());
        dialog.clickOnItem(0);
        assertNull(nextForResult());
        assertNull(files.get(0));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome().onShowFileChooser(web, files::add, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2, camera.requestCode);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), files.get(1)[0]);

        chrome().onShowFileChooser(web, files::add, params("audio/*"));
        AudioInfo audio = new AudioInfo();
        audio.filePath = "/tmp/voice.amr";
        audio.voiceTime = 3;
        EventBus.getDefault().post(audio);
        assertEquals(Uri.fromFile(new File("/tmp/voice.amr")), files.get(2)[0]);
    }

    /**
     * A bare PackageInfo with only a package name is enough to register the package with the
     * shadow package manager, so the app's installed-package checks find it.
     */
    static void install(Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void wxLoginNeedsWeChatAndHandsItsResultToPage() {
        start();
        JsBridge bridge = (JsBridge) sw().getJavascriptInterface("jsBridge");
        bridge.wxLogin();
        assertTrue(ShadowToast.showedToast("未安装微信"));
        install(activity, "com.tencent.mm");
        bridge.wxLogin();
        IntentForResult login = nextForResult();
        assertEquals("com.tencent.mm", login.intent.getPackage());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("openid", "o1"));
        assertEquals("javascript:wxLoginCallBack({\"openid\":\"o1\"})", sw().getLastLoadedUrl());
        install(activity, "com.tencent.mobileqq");
        bridge.qqLogin();
        shadowOf(activity).receiveResult(nextForResult().intent, Activity.RESULT_OK, new Intent().putExtra("openid", "q1"));
        assertEquals("javascript:qqLoginCallBack({\"openid\":\"q1\"})", sw().getLastLoadedUrl());
    }

    @Test
    public void webActivityPageGetsItsSignInAnswersAndImage() {
        start();
        Activity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/")).setup().get();
        WebView pageWeb = TestSupport.find(page.getWindow().getDecorView(), WebView.class);
        ShadowWebView psw = shadowOf(pageWeb);
        JsBridge bridge = (JsBridge) psw.getJavascriptInterface("jsBridge");
        install(page, "com.tencent.mm");
        install(page, "com.tencent.mobileqq");
        bridge.wxLogin();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("openid", "o1"));
        assertEquals("javascript:wxLoginCallBack({\"openid\":\"o1\"})", psw.getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bridge.qqLogin();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("取消了"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // On target 30+ Android passes the photo's file URI as it is; Robolectric has no MediaStore to scan it.
        page.getApplicationInfo().targetSdkVersion = 30;
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        psw.getWebChromeClient().onShowFileChooser(pageWeb, files::add, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = nextForResult();
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), files.get(0)[0]);
    }

    @Test
    public void bridgeShowsImagesAndReadsNoFileOnSystemKernel() {
        start();
        JsBridge bridge = (JsBridge) sw().getJavascriptInterface("jsBridge");
        bridge.readFile("http://a.example/a.pdf");
        assertNull(next());
        String json = "[\"http://a.example/1.png\"]";
        bridge.showImages(0, false, false, "false", json);
        Intent viewer = next();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(json, viewer.getStringExtra("json"));
    }
}
