/*
 * Robolectric tests that drive the main activity's X5 WebView by calling its chrome and view
 * clients directly, then check which activities, dialogs, toasts and callback values result. setUp
 * saves settings and sets ContentValue.webKernel before launching MainActivity. It then finds the
 * WebView inside the current fragment and empties the started-activity queue. Because of that,
 * next() returns only intents the test itself triggered, or null when none were started. inner()
 * reaches the shadow of the system WebView behind the X5 view, which lets a test set canGoBack and
 * read registered JavaScript interfaces. Every file-chooser answer lands in files, in call order.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.ui.web.JsBridge;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.FileReaderActivity;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.WebActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class X5WebPageTest {
    private MainActivity activity;
    private WebView web;
    /**
     * Collects each Uri[] passed to a file-chooser callback, in order, so a test reads its Nth
     * answer at index N. A cancelled pick is stored as null rather than skipped, so the indexes
     * stay aligned.
     */
    private final List<Uri[]> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
        // Assigned before launch() so the activity is created with this value already in place.
        ContentValue.webKernel = 2;
        activity = TestSupport.launch().get();
        web = TestSupport.find(activity.getCurrentFragment().getView(), WebView.class);
        // Drops intents started while the activity launched and loaded its first page, so that
        // assertNull(next()) in a test means the test's own call started nothing.
        shadowOf(activity).clearNextStartedActivities();
    }

    private ShadowWebView inner() {
        // The cast holds only when the X5 view is backed by an android.webkit.WebView, which is
        // the case in these runs. It gives access to ShadowWebView controls such as setCanGoBack
        // and getGoBackInvocations.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    private WebChromeClient chrome() {
        return web.getWebChromeClient();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean back() {
        // Sends only ACTION_DOWN and returns whatever the activity's onKeyDown reports, so one
        // call counts as one back press.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Builds a single-type, open-one-file request. createIntent returns null, so any chooser the
     * test sees is built by the app's own code.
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
    public void loadingAnimShowsFromStartAndPageTitleBecomesTabTitle() {
        // Before any progress event, the page is the configured host URL and the loading image is
        // already showing.
        assertEquals(ContentValue.hostUrl, web.getUrl());
        View loading = activity.findViewById(R.id.iv_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        chrome().onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());
        // Progress goes from 100 back down to 30, which shows that a later load makes the
        // animation visible again rather than leaving it hidden for good.
        chrome().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, loading.getVisibility());
        chrome().onReceivedTitle(web, "X5 Page");
        // The tab title is checked only after onPageFinished, so the received title reaches
        // tv_title by the time the page has finished.
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("X5 Page", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void documentsOpenInReaderOtherLinksGoToSystem() {
        WebViewClient client = web.getWebViewClient();
        // An ordinary page link returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a.example/page"));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(web, "http://a.example/a.pdf"));
        Intent reader = next();
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://a.example/a.pdf", reader.getStringExtra("filePath"));
        // tel: links, .apk links and links under a /download/ path are all handed to the system as
        // ACTION_VIEW with the URL unchanged. a.doc in this list shows that the download path
        // takes priority over a document extension that would otherwise open the reader.
        for (String url : new String[]{"tel:10086", "http://a.example/app.apk", "http://a.example/download/a.doc"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent intent = next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    @Test
    public void backKeyLeavesVideoThenGoesBackOrDoublePresses() {
        final boolean[] hidden = {false};
        // Enters full-screen video. The callback records whether the app asks the X5 view to leave
        // it.
        chrome().onShowCustomView(new View(activity), () -> hidden[0] = true);
        // The first back press only leaves the video: it fires the hidden callback and shows the
        // WebView again, and it does not navigate.
        assertTrue(back());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        inner().setCanGoBack(true);
        // With history available, back calls goBack exactly once and reports the key as handled.
        assertTrue(back());
        assertEquals(1, inner().getGoBackInvocations());
        inner().setCanGoBack(false);
        back();
        // With no history, the first press only shows the press-again-to-exit toast. The activity
        // finishes on the second press.
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserAnswersFromChooserAlbumRecordingOrCancel() {
        Uri picked = Uri.parse("content://files/1");
        // A PDF type opens a chooser directly, with no dialog. The answer comes back through
        // onActivityResult with request code 2.
        assertTrue(chrome().onShowFileChooser(web, files::add, params("application/pdf")));
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        // The result Intent's data URI is delivered as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, files.get(0));

        chrome().onShowFileChooser(web, files::add, params("image/png"));
        // For images, a dialog appears first. Item 1 starts an ACTION_PICK album request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // A cancelled pick passes null to the callback instead of an empty array.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        assertNull(files.get(1));

        // An audio type starts no activity. The answer arrives later, when an AudioInfo event is
        // posted on the default EventBus.
        chrome().onShowFileChooser(web, files::add, params("audio/*"));
        AudioInfo audio = new AudioInfo();
        audio.filePath = "/tmp/voice.amr";
        audio.voiceTime = 2;
        EventBus.getDefault().post(audio);
        assertEquals(Uri.fromFile(new File("/tmp/voice.amr")), files.get(2)[0]);
    }

    @Test
    public void webActivityPageAnswersItsOwnImageInput() {
        // On target 30+ Android passes the photo's file URI as it is; Robolectric has no MediaStore to scan it.
        activity.getApplicationInfo().targetSdkVersion = 30;
        // Granted up front so that choosing the camera starts the capture intent directly, without
        // a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:1/")).setup().get();
        WebView pageWeb = TestSupport.find(page.getWindow().getDecorView(), WebView.class);
        pageWeb.getWebChromeClient().onShowFileChooser(pageWeb, files::add, params("image/*"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns RESULT_OK with no data Intent. The answer must therefore be the
        // EXTRA_OUTPUT URI that the page put on the capture intent before starting it.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), files.get(0)[0]);
    }

    @Test
    public void bridgeReadsDocumentInReader() {
        // The bridge is looked up under the name "jsBridge" that the app registered on the system
        // WebView.
        JsBridge bridge = (JsBridge) inner().getJavascriptInterface("jsBridge");
        // Only the ending of the path counts: a.txt.png contains a document extension in the
        // middle but ends in .png, so nothing is started.
        bridge.readFile("http://a.example/a.txt.png");
        assertNull(next());
        // A plain local path, with no scheme, still opens in the reader and is passed through
        // unchanged as filePath.
        bridge.readFile("/sdcard/a.pdf");
        Intent reader = next();
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("/sdcard/a.pdf", reader.getStringExtra("filePath"));
    }

    @Test
    public void documentLinkIsDownloadedUnderItsNameAndShown() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress(). The
        // handler answers every path with the 3 bytes "doc", and the declared length of 3 matches
        // them.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("doc".getBytes());
            exchange.close();
        });
        server.start();
        // The file name is carried only in the file query parameter, so the saved name a.pdf must
        // come from the query, not from the path, which is "/".
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?file=a.pdf";
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, url));
        Activity reader = Robolectric.buildActivity(FileReaderActivity.class, next()).setup().get();
        // Waits until the reader has downloaded the file and finished. The server is stopped only
        // afterwards, so the download can still reach it.
        TestSupport.await(reader::isFinishing);
        server.stop(0);
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type follows the .pdf name, and the saved file is named a.pdf and holds exactly
        // the 3 bytes served.
        assertEquals("application/pdf", view.getType());
        assertEquals("a.pdf", view.getData().getLastPathSegment());
        assertEquals(3, new File(view.getData().getPath()).length());
    }
}
