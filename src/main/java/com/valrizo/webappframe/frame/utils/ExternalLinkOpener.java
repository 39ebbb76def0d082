/*
 * Passes URLs and text out of the app to other apps through ACTION_VIEW and ACTION_SEND intents.
 * When no app can open a link, the user sees a toast instead.
 */
package com.valrizo.webappframe.frame.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links the page must not load itself (other schemes, .apk, downloads) to the system.
 */
public class ExternalLinkOpener {

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URI, for example a custom scheme that nothing registers; that case becomes a toast.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity, "无法打开链接");
        }
    }

    /**
     * The system share sheet for plain text; the last argument is not used.
     */
    public static void shareText(Activity activity, String title, String text, Object unused) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wrapper always shows the app picker with the given title, even when only one
        // app could take the text.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
