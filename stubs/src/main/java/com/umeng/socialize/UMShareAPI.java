// Stand-in for Umeng's com.umeng.socialize.UMShareAPI: hands shares and sign-ins to the platform's app and its result back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    static final int REQUEST_SHARE = 5101;
    static final int REQUEST_AUTH = 5102;
    private static final String NOT_INSTALLED = "没有安装该应用 错误码：2008";
    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private int pendingRequest;
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingShare;
    private UMAuthListener pendingAuth;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    /** True once a sign-in for this platform has completed. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        // Kept only in memory for this process; the SDK checks its saved tokens.
        return authorized.contains(platform);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String pkg = installedPackage(activity, platform);
        if (pkg == null) {
            listener.onError(platform, 0, new Throwable(NOT_INSTALLED));
            return;
        }
        // Sign-in here just opens the app's launcher screen, counts RESULT_OK as success and
        // returns only string extras as data; the SDK runs the platform's own sign-in.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(pkg);
        setPending(REQUEST_AUTH, platform, null, listener);
        activity.startActivityForResult(intent, REQUEST_AUTH);
    }

    /** Called by ShareAction.share(); listener may be null. */
    void share(Activity activity, SHARE_MEDIA platform, Intent intent, UMShareListener listener) {
        String pkg = installedPackage(activity, platform);
        if (pkg == null) {
            if (listener != null)
                listener.onError(platform, new Throwable(NOT_INSTALLED));
            return;
        }
        if (listener != null)
            listener.onStart(platform);
        intent.setPackage(pkg);
        setPending(REQUEST_SHARE, platform, listener, null);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingPlatform == null || requestCode != pendingRequest)
            return;
        SHARE_MEDIA platform = pendingPlatform;
        UMShareListener share = pendingShare;
        UMAuthListener auth = pendingAuth;
        release();
        boolean ok = resultCode == Activity.RESULT_OK;
        if (auth != null) {
            if (ok) {
                authorized.add(platform);
                auth.onComplete(platform, 0, stringExtras(data));
            } else {
                auth.onCancel(platform, 0);
            }
        } else if (share != null) {
            if (ok)
                share.onResult(platform);
            else
                share.onCancel(platform);
        }
    }

    /** Drops the pending share or sign-in. */
    public void release() {
        setPending(0, null, null, null);
    }

    private void setPending(int requestCode, SHARE_MEDIA platform, UMShareListener share, UMAuthListener auth) {
        pendingRequest = requestCode;
        pendingPlatform = platform;
        pendingShare = share;
        pendingAuth = auth;
    }

    /** The platform app's package if it is installed, else null. */
    private static String installedPackage(Context context, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                pkg = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                pkg = "com.tencent.mobileqq";
                break;
            // Every other platform is reported as not installed, even ones such as SMS or EMAIL
            // that the SDK shares through system apps.
            default:
                return null;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return pkg;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Map<String, String> stringExtras(Intent data) {
        Map<String, String> map = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String)
                    map.put(key, (String) value);
            }
        }
        return map;
    }
}
