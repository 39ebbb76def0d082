/*
 * Stateless helpers shared by the activities and web clients. Dialogs are built on AlertDialog.
 * The contact helpers start screens whose results return to the calling activity under request
 * codes 5 and 6, and storage permission is requested under 100. showImageSourceDialog passes the
 * choice straight to a WebActivity. From any other activity it posts a MsgEvent on the default
 * EventBus, so a subscriber must be registered for the choice to take effect.
 */
package com.valrizo.webappframe.frame.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrizo.webappframe.MApplication;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.ui.ContactsActivity;
import com.valrizo.webappframe.ui.ImageViewerActivity;
import com.valrizo.webappframe.ui.WebActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers for toasts, dialogs, starting screens and tinting views.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    // Request codes answered by the web page controllers.
    private static final int REQUEST_CONTACT_ONE = 5;
    /**
     * Also used as the permission request code, so the permission callback sees the same number as
     * the contacts result.
     */
    private static final int REQUEST_CONTACT_ALL = 6;
    private static final int REQUEST_STORAGE = 100;

    public static void showToast(String msg) {
        // Uses the application context, so no activity is needed, but MApplication.getInstance
        // must already be set.
        Toast.makeText(MApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Activity activity, String text, String toast) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held; "text" is only the clip's label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast(activity, toast);
    }

    /**
     * A loading dialog that is not shown yet.
     */
    public static AlertDialog createProgressDialog(Activity activity) {
        // Same layout as showLoadingDialog with the layout's own text, and it cannot be cancelled
        // by back or an outside touch. The caller shows and dismisses it.
        return buildLoadingDialog(activity, null);
    }

    /**
     * 拍照或相册，for a page's image input: WebActivity hands it to its own page; otherwise
     * MainActivity gets MsgEvent 1 or 2 and hands it to the current tab's chooseImage.
     */
    public static void showImageSourceDialog(final Activity activity, DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for 拍照 and 1 for 相册. WebActivity receives that index
                        // unchanged, while the event maps it to 1 for camera and 2 for gallery.
                        if (activity instanceof WebActivity) {
                            ((WebActivity) activity).chooseImage(which);
                        } else {
                            EventBus.getDefault().post(new MsgEvent(which == 0 ? 1 : 2, ""));
                        }
                    }
                })
                .setOnCancelListener(onCancel)
                .show();
    }

    public static AlertDialog showLoadingDialog(Activity activity, String text) {
        AlertDialog dialog = buildLoadingDialog(activity, text);
        dialog.show();
        return dialog;
    }

    private static AlertDialog buildLoadingDialog(Activity activity, String text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null);
        // Null keeps the text set in the layout.
        if (text != null) {
            TextView textView = view.findViewById(R.id.tv_loading_text);
            textView.setText(text);
        }
        // Not cancelable, so only code can dismiss it.
        return new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    /**
     * Shows the message with 取消 (dismisses) and 确定 (calls the listener, which dismisses).
     */
    public static void showConfirmDialog(Activity activity, String message, int gravity, final ConfirmDialogListener listener) {
        TextView messageView = new TextView(activity);
        // 20 dp in pixels, for example 60 at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(gravity);
        messageView.setText(message);
        new AlertDialog.Builder(activity)
                .setView(messageView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener receives the dialog itself as an AlertDialog. The 取消 button
                        // has no listener.
                        listener.onConfirm((AlertDialog) dialog);
                    }
                })
                .show();
    }

    /**
     * Shows a dialog holding the given layout; its views are found with dialog.findViewById.
     */
    public static AlertDialog showCustomDialog(Activity activity, int layout, boolean cancelable) {
        // Inflated without a parent, so the layout's root params come from the dialog.
        View view = LayoutInflater.from(activity).inflate(layout, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(cancelable)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The long-press menu for a link or image in either kind of web view (the other one is null):
     * copy its address or open it in a new page.
     */
    public static void createWebLongClickDialog(final Activity activity, final String url, int hitType, WebView webView, com.tencent.smtt.sdk.WebView x5WebView) {
        // A null or empty URL shows no menu at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String[] items = {"复制链接地址", "在新页面打开"};
        new AlertDialog.Builder(activity)
                .setTitle(url)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 copies the URL with a toast. 1 opens a WebActivity with the URL in
                        // extra "url".
                        if (which == 0) {
                            copyToClipboard(activity, url, "复制成功");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            startActivity(activity, WebActivity.class, intent);
                        }
                    }
                })
                .show();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Finding package info means the package is installed; flag 0 asks for no extra
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks one phone contact; the result (request 5) carries the row's Uri.
     */
    public static void chooseContact(Activity activity) {
        // The phone content Uri limits the pick to entries that have a number.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CONTACT_ONE);
    }

    /**
     * The result (request 6) carries all contacts as text in extra "contacts".
     */
    public static void chooseAllContacts(Activity activity) {
        // ContactsActivity's query is refused without READ_CONTACTS, so it is asked for first and
        // the page's next call reads the contacts.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACT_ALL);
            return;
        }
        // Reached only once READ_CONTACTS has been granted.
        activity.startActivityForResult(new Intent(activity, ContactsActivity.class), REQUEST_CONTACT_ALL);
    }

    /**
     * Shows the images of the JSON array, starting at position.
     */
    public static void showImages(int position, boolean isSingleImages, boolean isDeleteAll, String isLocalJson, String json, String unused, Activity activity) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        // The viewer receives position and json as extras.
        intent.putExtra("position", position);
        intent.putExtra("json", json);
        activity.startActivity(intent);
    }

    /**
     * Starts the given intent, with its extras, aimed at cls.
     */
    public static void startActivity(Activity activity, Class<?> cls, Intent intent) {
        // The caller's intent is reused, so its extras travel along and any earlier component is
        // replaced.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void requestPermissions(Activity activity) {
        // Answered in the activity's onRequestPermissionsResult under code 100.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    public static void setIconColor(String color, ImageView... imageViews) {
        // Parsed once for all views. Accepts forms such as "#RRGGBB", "#AARRGGBB" or color names,
        // and throws IllegalArgumentException before any view changes if it cannot parse the
        // string.
        int value = Color.parseColor(color);
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(value);
        }
    }

    public static void setImageColor(String color, ImageView imageView) {
        // The color filter tints every visible pixel of the image.
        imageView.setColorFilter(Color.parseColor(color));
    }

    public static void setTextColor(String color, TextView... textViews) {
        // Parsed once and applied to every given view, with the same parse rules as setIconColor.
        int value = Color.parseColor(color);
        for (TextView textView : textViews) {
            textView.setTextColor(value);
        }
    }

    /**
     * Opens the dialer with a "tel:" URL.
     */
    public static void callPhone(Activity activity, String telUrl) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
    }

    public static void recordUrl(String url) {
        // Logs at info level under the AppUtils tag.
        Log.i(TAG, "load url: " + url);
    }

    /**
     * From API 28 a WebView data directory may not be shared between processes, so every process
     * other than the main one gets its own suffix.
     */
    public static void setupForApi28() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which is why it sits inside the
            // version check.
            String processName = Application.getProcessName();
            if (processName != null && !processName.equals(MApplication.getInstance().getPackageName())) {
                // Takes effect only if it runs before any WebView is created in this process; the
                // main process keeps the default directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
