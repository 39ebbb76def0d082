/*
 * Drives MainActivity's screen under Robolectric. The tests cover bar colours and on/off switches,
 * tab switching with per-tab titles, top and tool bar codes reaching the web view, scanning,
 * drawer menu entries and the float panel. They also cover cache clearing with web view reset, and
 * events, intents and results sent to the current tab. Each test sets ContentValue fields and then
 * calls start() for a fresh launch, and start can run again in one test to relaunch with changed
 * settings. Helpers click a view and idle the looper, and read the latest dialog, the clipboard or
 * the next started intent.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.zxing.CaptureActivity;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.DrawerMenu;
import com.valrizo.webappframe.frame.model.FunctionPanel;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.WebActivity;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept so newIntent can later be delivered to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
    }

    private void start() {
        controller = TestSupport.launch();
        a = controller.get();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    /**
     * Idles after the click so posted work, such as dialogs and fragment changes, finishes before
     * the asserts.
     */
    private void click(int id) {
        v(id).performClick();
        TestSupport.idle();
    }

    /**
     * Uses the view's resource entry name as the assertion message, so a failure names the view.
     */
    private void visibility(int visibility, int... ids) {
        for (int id : ids) assertEquals(a.getResources().getResourceEntryName(id), visibility, v(id).getVisibility());
    }

    private static WebView webView(WebPageFragment fragment) {
        return TestSupport.find(fragment.getView(), WebView.class);
    }

    /**
     * Shadow of the web view in whichever tab is current at the time of the call; tests keep the
     * result to keep watching one view.
     */
    private ShadowWebView web() {
        return shadowOf(webView(a.getCurrentFragment()));
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The alert's message is read from its custom view, which is cast to TextView.
     */
    private static String message() {
        return ((TextView) shadowOf(dialog()).getView()).getText().toString();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private String clip() {
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Takes the next started intent off the queue; the loops of while (next() != null) empty
     * earlier launches first.
     */
    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Replaces the tab list with n tabs named T0 upwards with urls ending /0 upwards; for example,
     * tabs(3) makes ll_tab3 show and ll_tab4 stay hidden.
     */
    private static void tabs(int n) {
        ContentValue.tabNum = n;
        ContentValue.tabs.clear();
        for (int i = 0; i < n; i++) {
            BottomTab tab = new BottomTab();
            tab.name = "T" + i;
            tab.url = "http://tab.test/" + i;
            ContentValue.tabs.add(tab);
        }
    }

    private void colour(String colour, int id) {
        assertEquals(Color.parseColor(colour), ((ColorDrawable) v(id).getBackground()).getColor());
    }

    @Test
    public void barsTakeTheirColoursAndTabCount() {
        ContentValue.bottomBarTabColor = "#FFEEEE";
        ContentValue.bottomToolBarColor = "#EEFFEE";
        start();
        colour(ContentValue.topBarColor, R.id.ll_tab_top_container);
        colour(ContentValue.bottomBarTabColor, R.id.ll_bottom_container);
        colour(ContentValue.bottomToolBarColor, R.id.ll_bottom_tool);
        visibility(View.GONE, R.id.ll_tab2);
        // Under the default settings, the second top-left icon uses the sweep drawable.
        assertEquals(R.drawable.icon_sweep, shadowOf(((ImageView) v(R.id.iv_topLeft2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offSwitchesHideTheirParts() {
        ContentValue.showTopBar = false;
        ContentValue.showBottomTabBar = false;
        ContentValue.showBottomToolBar = false;
        ContentValue.hasDrawer = false;
        ContentValue.showFloatPanel = false;
        ContentValue.fullScreen = true;
        start();
        visibility(View.GONE, R.id.statusBarView, R.id.ll_tab_top_container, R.id.bottomTabBar, R.id.bottom_tool,
                R.id.btn_function, R.id.rl_drawer_container);
        DrawerLayout drawer = (DrawerLayout) v(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(v(R.id.rl_drawer_container)));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Relaunches with the bars back on but their extras off, and with tab show type 2, which
        // shows tab text without icons.
        ContentValue.showTopBar = ContentValue.showBottomTabBar = ContentValue.showBottomToolBar = true;
        ContentValue.showTopShare = ContentValue.enableSweep = ContentValue.showBottomToolClean = false;
        ContentValue.tabShowType = 2;
        start();
        visibility(View.VISIBLE, R.id.topBar, R.id.topBarCenter, R.id.tv_tab1, R.id.iv_tool_home);
        visibility(View.GONE, R.id.topBarRight, R.id.topBarLine, R.id.iv_tab1, R.id.iv_tool_clean);
    }

    @Test
    public void tabsShowOwnPagesTitlesAndColours() {
        tabs(3);
        start();
        visibility(View.VISIBLE, R.id.ll_tab3);
        visibility(View.GONE, R.id.ll_tab4);
        WebPageFragment first = a.getCurrentFragment();
        a.saveTabTitle("One");
        click(R.id.ll_tab2);
        WebPageFragment second = a.getCurrentFragment();
        assertEquals("http://tab.test/1", web().getLastLoadedUrl());
        // Switching hides the previous fragment rather than removing it, which is why the same
        // instance comes back later.
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());
        assertEquals(Color.parseColor(ContentValue.bottomBarTabIconFontSelectColor), ((TextView) v(R.id.tv_tab2)).getCurrentTextColor());
        assertEquals(Color.parseColor(ContentValue.bottomBarTabIconFontColor), ((TextView) v(R.id.tv_tab1)).getCurrentTextColor());
        a.saveTabTitle("Two");
        click(R.id.ll_tab1);
        assertSame(first, a.getCurrentFragment());
        assertTrue(second.isHidden());
        assertEquals("http://tab.test/0", web().getLastLoadedUrl());
        // Titles are kept per tab, so returning to the first tab brings back "One".
        assertEquals("One", ((TextView) v(R.id.tv_title)).getText().toString());
        click(R.id.ll_tab2);
        assertSame(second, a.getCurrentFragment());
        assertEquals("Two", ((TextView) v(R.id.tv_title)).getText().toString());
        // The home tool button brings back the first tab.
        click(R.id.iv_tool_home);
        assertSame(first, a.getCurrentFragment());
        assertFalse(first.isHidden());
    }

    @Test
    public void topAndToolBarCodesReachTheWebView() {
        ContentValue.hasDrawer = false;
        start();
        ShadowWebView w = web();
        // Two history entries give the back and forward buttons something to act on.
        w.pushEntryToHistory("http://page.test/1");
        w.pushEntryToHistory("http://page.test/2");
        click(R.id.iv_tool_goBack);
        assertEquals(1, w.getGoBackInvocations());
        click(R.id.iv_tool_goForward);
        assertEquals(1, w.getGoForwardInvocations());
        click(R.id.iv_tool_refresh);
        click(R.id.topBarCenter);
        // Under the default settings, both the refresh tool and a click on the top bar centre
        // reload.
        assertEquals(2, w.getReloadInvocations());
        a.getCurrentFragment().loadUrl("http://page.test/3");
        // topBarLeft goes home: the tab loads hostUrl again after the load of /3.
        click(R.id.topBarLeft);
        assertEquals(ContentValue.hostUrl, w.getLastLoadedUrl());
        // With the drawer off, topBar acts as back: first it goes back in history, then with no
        // history left it shows the press-again toast, and the next click finishes the activity.
        click(R.id.topBar);
        assertEquals(2, w.getGoBackInvocations());
        click(R.id.topBar);
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        click(R.id.topBar);
        assertTrue(a.isFinishing());
    }

    @Test
    public void scanNeedsCameraAndCopiesResult() {
        start();
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        click(R.id.topBarLine);
        // Without the camera permission, the click starts nothing.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.topBarLine);
        IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // The scan uses request code 4, and the result's "result" extra ends up on the clipboard.
        assertEquals(4, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "QR1"));
        assertEquals("QR1", clip());
    }

    @Test
    public void drawerOpensAndCustomEntriesOpenTheirTargets() {
        String[] urls = {"tel:10086", "http://menu.test/0", "http://menu.test/1", "http://menu.test/2"};
        // Entries as used below: type 1 with a tel url dials, type 0 loads in the current tab,
        // type 1 with an http url opens WebActivity, and type 2 sends a VIEW intent.
        int[] types = {1, 0, 1, 2};
        for (int i = 0; i < 4; i++) {
            DrawerMenu menu = new DrawerMenu();
            menu.menuTitle = "M" + i;
            menu.menuUrl = urls[i];
            menu.menuShowType = types[i];
            ContentValue.customMenuList.add(menu);
        }
        start();
        click(R.id.topBar);
        DrawerLayout drawer = (DrawerLayout) v(R.id.drawerLayout);
        // The drawer opens by scrolling; 50 steps of 20 ms (one second in all), each followed by
        // computeScroll, let the opening finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(v(R.id.rl_drawer_container)));
        LinearLayout list = (LinearLayout) v(R.id.ll_customMenuContainer);
        assertEquals(4, list.getChildCount());
        assertEquals("M3", ((TextView) list.getChildAt(3).findViewById(R.id.tv_title)).getText().toString());
        while (next() != null) ;
        list.getChildAt(0).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(urls[0], dial.getDataString());
        list.getChildAt(1).performClick();
        assertEquals(urls[1], web().getLastLoadedUrl());
        // Loading in the tab starts no activity.
        assertNull(next());
        list.getChildAt(2).performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(urls[2], page.getStringExtra("url"));
        list.getChildAt(3).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(urls[3], view.getDataString());
    }

    /**
     * Each call clicks the float button, opening a new panel dialog, and returns that dialog's
     * grid.
     */
    private GridView panel() {
        click(R.id.btn_function);
        return (GridView) dialog().findViewById(R.id.gv_function_panel);
    }

    @Test
    public void floatPanelListsItemsInOrderAndRunsThem() {
        start();
        GridView grid = panel();
        // Default panel order; the positions clicked below index this list, so 3 reloads, 0 goes
        // home, 6 copies the link and 7 asks to exit.
        String[] names = {"回到首页", "后退", "前进", "刷新", "分享", "清理", "复制链接", "退出"};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((FunctionPanel) grid.getAdapter().getItem(i)).functionName);
        }
        ShadowWebView w = web();
        grid.performItemClick(null, 3, 3);
        assertEquals(1, w.getReloadInvocations());
        // Running an item closes the panel.
        assertFalse(dialog().isShowing());
        a.getCurrentFragment().loadUrl("http://page.test/3");
        panel().performItemClick(null, 0, 0);
        assertEquals(ContentValue.hostUrl, w.getLastLoadedUrl());
        panel().performItemClick(null, 6, 6);
        // Copying the link puts the current url on the clipboard, which is hostUrl after the home
        // item.
        assertEquals(ContentValue.hostUrl, clip());
        panel().performItemClick(null, 7, 7);
        assertEquals("确定要退出APP吗？", message());
    }

    /** Counts the disk-cache clears that come on the main thread, the only one a WebView takes calls on. */
    @Implements(WebView.class)
    public static class MainThreadWebView extends ShadowWebView {
        /**
         * Static so the test can read it without the shadow instance; the test that uses it resets
         * it first.
         */
        static int diskClearsOnMain;

        @Implementation
        protected void clearCache(boolean includeDiskFiles) {
            // Counts only clears that include disk files and run on the main looper; every call is
            // still passed on to the base shadow.
            if (includeDiskFiles && Looper.myLooper() == Looper.getMainLooper()) diskClearsOnMain++;
            super.clearCache(includeDiskFiles);
        }
    }

    @Test
    @Config(shadows = MainThreadWebView.class)
    public void clearCacheResetsCreatedTabsAndExitAsks() throws Exception {
        MainThreadWebView.diskClearsOnMain = 0;
        tabs(2);
        // With these settings, a click on the top bar centre later asks before exiting, and
        // confirming sends a home intent.
        ContentValue.topRightClick3 = 9;
        ContentValue.exitAppType = 1;
        // Marker file in the cache folder; its deletion shows that the clear reached the disk.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        assertTrue(file.createNewFile());
        start();
        WebPageFragment first = a.getCurrentFragment();
        click(R.id.ll_tab2);
        WebPageFragment second = a.getCurrentFragment();
        WebView old1 = webView(first), old2 = webView(second);
        click(R.id.iv_tool_clean);
        assertEquals("确定要清理缓存吗？", message());
        // Nothing is deleted until the clear is confirmed.
        assertTrue(file.exists());
        confirm();
        AlertDialog loading = dialog();
        assertEquals("清理中...", ((TextView) loading.findViewById(R.id.tv_loading_text)).getText().toString());
        // The test polls until the file is gone, the first tab holds a new web view and the
        // loading dialog has closed, as these do not all hold on return from confirm.
        assertTrue(TestSupport.await(() -> !file.exists() && webView(first) != old1 && !loading.isShowing()));
        // Exactly one disk clear runs on the main thread, even though both tabs were rebuilt.
        assertEquals(1, MainThreadWebView.diskClearsOnMain);
        assertTrue(shadowOf(old1).wasDestroyCalled());
        // Each rebuilt tab loads its own tab url.
        assertEquals("http://tab.test/0", shadowOf(webView(first)).getLastLoadedUrl());
        assertNotSame(old2, webView(second));
        assertEquals("http://tab.test/1", shadowOf(webView(second)).getLastLoadedUrl());

        click(R.id.topBarCenter);
        assertEquals("确定要退出APP吗？", message());
        while (next() != null) ;
        confirm();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));

        // Relaunching with clearCacheBeforeLoad makes the launch itself clear the cache, which
        // brings the main-thread count to 2.
        ContentValue.clearCacheBeforeLoad = true;
        assertTrue(file.createNewFile());
        start();
        assertTrue(TestSupport.await(() -> !file.exists() && MainThreadWebView.diskClearsOnMain == 2));
    }

    @Test
    public void eventsIntentsAndResultsReachCurrentTab() {
        start();
        ShadowWebView w = web();
        // A connected event with no earlier loss does not reload; a loss followed by a reconnect
        // reloads exactly once.
        EventBus.getDefault().post(new NetEvent(true));
        assertEquals(0, w.getReloadInvocations());
        EventBus.getDefault().post(new NetEvent(false));
        EventBus.getDefault().post(new NetEvent(true));
        assertEquals(1, w.getReloadInvocations());

        // A VIEW intent delivered to the running activity loads its url in the current tab.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://new.test/p")));
        assertEquals("http://new.test/p", w.getLastLoadedUrl());

        AppUtils.chooseAllContacts(a);
        // Without the contacts permission, the call only asks for it.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppUtils.chooseAllContacts(a);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The all-contacts pick uses request code 6; its "contacts" extra reaches the page
        // unquoted, as a JavaScript expression, unlike the quoted single pick.
        assertEquals(6, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("contacts", "[1]"));
        assertEquals("javascript:contactAllCallBack([1])", w.getLastLoadedUrl());

        // The MsgEvent posted here ends in a showing dialog with four list items.
        EventBus.getDefault().post(new MsgEvent(3, "http://shared.test/", 0));
        TestSupport.idle();
        assertTrue(dialog().isShowing());
        assertEquals(4, shadowOf(dialog()).getItems().length);
    }
}
