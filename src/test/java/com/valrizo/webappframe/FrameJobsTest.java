/*
 * Tests app jobs that reach outside the screen. These are the startup status check against a local
 * HTTP server and its tip on network failure, and the float button's tap versus drag. They also
 * cover a contact pick fed from a stub provider to the page through JsBridge, and log folder
 * creation once storage permissions are granted. Each test stores the standard settings first and
 * then changes only the ContentValue fields it needs.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.valrizo.webappframe.frame.ui.web.JsBridge;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {
    /**
     * A fresh folder for each test, deleted afterwards, so the log path never reaches real
     * storage.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
    }

    @Test
    public void statusCheckPostsFormAndCodeZeroIsSilent() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back to build the status
        // url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda hand the request body back to the test
        // thread.
        String[] form = new String[1];
        server.createContext("/", ex -> {
            // The \A delimiter makes next() return the whole body in one piece.
            form[0] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // A reply with code 0 is the case that should show no toast.
            byte[] body = "{\"data\":{\"code\":0,\"msg\":\"ok\"}}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ContentValue.app_time_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/s";
        // The finally block stops the server even when an assertion fails, which frees the port.
        try {
            MainActivity activity = TestSupport.launch().get();
            assertNull(TestSupport.awaitToast());
            // The form is URL-encoded, so the app name is encoded the same way before matching.
            assertTrue(form[0].contains("bundleid=" + activity.getPackageName()));
            assertTrue(form[0].contains("appname=" + URLEncoder.encode(activity.getString(R.string.app_name), "UTF-8")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void statusCheckNetworkFailureShowsTip() throws Exception {
        // Takes a free port, then closes it before the launch, so the url points at a port nothing
        // listens on and the request fails.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        ContentValue.app_time_url = "http://127.0.0.1:" + socket.getLocalPort() + "/s";
        socket.close();
        MainActivity activity = TestSupport.launch().get();
        assertEquals(activity.getString(R.string.net_error_tip), TestSupport.awaitToast());
    }

    /**
     * Sends down, move and up events, with move and up offset by dx and dy from (200, 300); 0,0
     * makes a tap and -100,-100 makes a drag. The looper is idled so click handlers and dialogs
     * run before the asserts.
     */
    private static void touch(android.view.View v, float dx, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 200 + dx, 300 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 200 + dx, 300 + dy, 0));
        TestSupport.idle();
    }

    @Test
    public void floatButtonTapOpensPanelAndDragOpensNothing() throws Exception {
        MainActivity activity = TestSupport.launch().get();
        android.view.View button = activity.findViewById(R.id.btn_function);
        touch(button, 0, 0);
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        panel.dismiss();

        // Dialog count before the drag; a drag must not add to it.
        int shown = ShadowDialog.getShownDialogs().size();
        float x = button.getX(), y = button.getY();
        touch(button, -100, -100);
        // The button moves by exactly the drag offset, within half a pixel.
        assertEquals(x - 100, button.getX(), 0.5);
        assertEquals(y - 100, button.getY(), 0.5);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Stub contacts provider that answers every query with one row holding a single phone number,
     * whatever the uri, projection or selection.
     */
    public static class Phones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"+86 137-0000-1111"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactPickReachesThePageAsString() throws Exception {
        // Registered under the contacts authority so the app's query for the picked uri reaches
        // Phones.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        MainActivity activity = TestSupport.launch().get();
        WebView web = TestSupport.find(activity.getCurrentFragment().getView(), WebView.class);
        // The object the app registered on the system WebView under the name "jsBridge".
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        ShadowActivity sa = shadowOf(activity);

        bridge.contactOne();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        // The contact pick is started with request code 5.
        assertEquals(5, pick.requestCode);
        Uri phone = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1");
        // The returned uri only has to exist, because Phones ignores it; the page gets the fixed
        // number quoted as a JavaScript string argument.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
        assertEquals("javascript:contactOneCallBack(\"+86 137-0000-1111\")", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void startWithStoragePermissionsCreatesLogFolder() {
        // Puts the log folder inside the temporary folder; the nested a/log path also checks that
        // missing parents are created.
        ContentValue.LOG_PATH = tmp.getRoot() + "/a/log/";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The application's onCreate runs again after the grant, so folder creation sees the
        // permissions.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(new File(ContentValue.LOG_PATH).isDirectory());
    }
}
