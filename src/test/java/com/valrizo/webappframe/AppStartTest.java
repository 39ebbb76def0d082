package com.valrizo.webappframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.MainActivity;
import com.lzy.okgo.OkGo;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndShowsFirstTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        assertNotNull(OkGo.getInstance().getOkHttpClient());
        assertNotNull(JPushInterface.getPushNotificationBuilder(1));
        WebView webView = findWebView(activity.getCurrentFragment().getView());
        assertEquals(ContentValue.hostUrl, shadowOf(webView).getLastLoadedUrl());
    }

    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
