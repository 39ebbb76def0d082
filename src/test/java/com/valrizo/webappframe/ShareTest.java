/*
 * These tests check the share board that the drawer's share row opens in MainActivity, the
 * activities it starts and the toasts it shows when a share result comes back. Each test starts
 * from TestSupport's restored settings and a freshly launched MainActivity. It drains any
 * launch-time activity requests first, so later checks see only what the test caused. Share
 * requests also arrive as EventBus MsgEvent posts with code 3, and these open a board with no
 * copy-link entry. Setting ContentValue.wxShareType to 1 makes the share row open the system
 * chooser instead of a board.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
        // TestSupport.launch has already waited out and cleared the app-status toast, so toast
        // checks start clean.
        activity = TestSupport.launch().get();
        // The shadow records the activities started for result. The loop after this line empties
        // that record so each test's getNextStartedActivityForResult returns only requests it
        // caused.
        shadow = shadowOf(activity);
        while (shadow.getNextStartedActivityForResult() != null) ;
    }

    /**
     * The helper returns whichever AlertDialog was shown last, so two calls in a row give the
     * second board, not the first.
     */
    private ShadowAlertDialog openBoard() {
        activity.findViewById(R.id.ll_drawer_share).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Toasts are reset before the click, so the result is null unless the click itself made a
     * toast. Idling the main looper runs any work the click posted. For example, item 0 returns
     * the not-installed text until the package is installed, and null afterwards because a share
     * activity is started instead.
     */
    private String tap(ShadowAlertDialog board, int item) {
        ShadowToast.reset();
        board.clickOnItem(item);
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void secondBoardCopiesPageLinkOnceAndLaterEventBoardHasNoCopyEntry() {
        openBoard();
        ShadowAlertDialog board = openBoard();
        assertArrayEquals(new CharSequence[]{"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "复制链接"}, board.getItems());
        assertEquals("复制成功", tap(board, 4));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ContentValue.hostUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
        EventBus.getDefault().post(new MsgEvent(3, "http://127.0.0.1/e", 0));
        assertArrayEquals(new CharSequence[]{"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    @Test
    public void weixinShareReportsMissingAppThenResult() {
        assertEquals("未安装WEIXIN", tap(openBoard(), 0));
        WebPageTest.install(activity, "com.tencent.mm");
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertNull(tap(openBoard(), 0));
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals("com.tencent.mm", started.intent.getPackage());
            ShadowToast.reset();
            shadow.receiveResult(started.intent, result, new Intent());
            assertEquals(result == Activity.RESULT_OK ? "WEIXIN 分享成功啦" : "WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void systemShareSheetWhenWxShareTypeIsOne() {
        ContentValue.wxShareType = 1;
        activity.findViewById(R.id.ll_drawer_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ContentValue.hostUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventShareTypesReachShare() {
        WebPageTest.install(activity, "com.tencent.mm");
        for (int type = 0; type < 4; type++) {
            EventBus.getDefault().post(new MsgEvent(3, "http://127.0.0.1/a.png", type));
            ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(4, board.getItems().length);
            tap(board, 1);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (type == 3) {
                assertNull(started);
                continue;
            }
            assertEquals("com.tencent.mm", started.intent.getPackage());
            assertEquals("http://127.0.0.1/a.png", started.intent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(type == 2 ? "来自分享面板标题" : null, started.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }
}
