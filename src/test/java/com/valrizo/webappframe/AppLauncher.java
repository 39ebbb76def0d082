/*
 * Launches MainActivity under Robolectric with the stored test settings and prints a plain-text
 * summary of the first screen. It prints the title, which bars and buttons are shown, whether the
 * drawer can open, the labels in the tab bar and drawer, the url the system web view was asked to
 * load, the startup toast and the text of any open dialog. The recursive texts helper gathers the
 * visible labels.
 */
package com.valrizo.webappframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrizo.webappframe.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app (MApplication, then MainActivity) the way README says and prints what the screen shows. Not part of
 * the test run and asserts nothing: run it with `mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Settings are stored before the activity is built, so they are in place when setup() runs
        // its creation.
        TestSupport.saveSettings();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Awaited right after setup so the toast from startup is caught; a null result prints as
        // no toast.
        String toast = TestSupport.awaitToast();
        View root = activity.findViewById(android.R.id.content);
        System.out.println("== screen of " + activity.getClass().getSimpleName());
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        print(activity, "top bar", R.id.ll_tab_top_container);
        print(activity, "bottom tool bar", R.id.bottom_tool);
        print(activity, "bottom tab bar", R.id.bottomTabBar);
        print(activity, "float button", R.id.btn_function);
        android.support.v4.widget.DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        // Only LOCK_MODE_UNLOCKED counts as available, and the drawer still starts closed; every
        // other lock mode prints as locked.
        System.out.println("drawer: " + (drawer.getDrawerLockMode(activity.findViewById(R.id.rl_drawer_container))
                == android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED ? "available (closed)" : "locked"));
        System.out.println("visible tabs: " + texts(activity.findViewById(R.id.ll_bottom_container)));
        System.out.println("drawer entries: " + texts(activity.findViewById(R.id.ll_drawer_menu)));
        WebView webView = TestSupport.find(root, WebView.class);
        // Prints null when no system WebView is in the tree, for example under the X5 kernel.
        System.out.println("web view asked to load: " + (webView == null ? null : shadowOf(webView).getLastLoadedUrl()));
        System.out.println("toast: " + toast);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed; a dismissed one prints null.
        System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : null));
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both print hidden.
     */
    private static void print(MainActivity activity, String name, int id) {
        System.out.println(name + ": " + (activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }

    /**
     * Collects text depth-first in child order; a view that is not visible drops its whole
     * subtree, and a TextView ends the search. Example: a visible layout holding TextViews "A" and
     * "B" gives "[A] [B] ".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "] ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
