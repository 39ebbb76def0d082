/*
 * Checks app start-up under Robolectric for both web kernels. With the default kernel, the
 * application class, the OkGo cookie jar, the first tab loading ContentValue.hostUrl over https
 * and the startup toast are checked. With kernel 2, the first tab holds an X5 WebView at the same
 * url.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs before each test, so both tests start from the same stored settings.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
    }

    @Test
    public void appStartsAndShowsFirstTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        assertTrue(OkGo.getInstance().getOkHttpClient().cookieJar() instanceof CookieJarImpl);
        WebView webView = TestSupport.find(activity.getCurrentFragment().getView(), WebView.class);
        assertEquals(ContentValue.hostUrl, shadowOf(webView).getLastLoadedUrl());
        assertTrue(ContentValue.hostUrl.startsWith("https://"));
        // The startup status check under the saved settings ends in this exact toast text.
        assertEquals("该应用已停止服务", TestSupport.awaitToast());
    }

    @Test
    public void x5KernelStarts() throws Exception {
        // WebPageFragment.createWebView takes any value but 1 as the X5 kernel, so this must be
        // set before the launch.
        ContentValue.webKernel = 2;
        RuntimeEnvironment.getApplication().onCreate(); // MApplication's setup again, now with the X5 kernel
        MainActivity activity = TestSupport.launch().get();
        com.tencent.smtt.sdk.WebView webView = TestSupport.find(activity.getCurrentFragment().getView(), com.tencent.smtt.sdk.WebView.class);
        // Read from the X5 view itself, because shadowOf here only covers the system WebView.
        assertEquals(ContentValue.hostUrl, webView.getUrl());
    }
}
