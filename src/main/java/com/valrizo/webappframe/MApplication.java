/*
 * Application subclass that, only in the app's main process, sets up process-wide services at
 * startup: a main-thread Handler, a shared five-thread executor, logging, pull-to-refresh
 * defaults, analytics, push, the HTTP client and download folder, swipe-back for two activities,
 * and, depending on a setting, the X5 web kernel. Other processes skip all of this, which leaves
 * handler, executor and clipboardManager unset. onCreate stores the instance in a static field,
 * and getInstance returns it from there. post, postDelayed and the clipboard helpers depend on
 * that main-process setup having run.
 */
package com.valrizo.webappframe;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.LogHelper;
import com.valrizo.webappframe.frame.utils.AppInitializer;
import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.ui.FileReaderActivity;
import com.valrizo.webappframe.ui.WebActivity;
import com.billy.android.swipe.c_2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okserver.OkDownload;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import pub.devrel.easypermissions.EasyPermissions;

public class MApplication extends MultiDexApplication {
    /**
     * Assigned in onCreate in every process, before the main-process check.
     */
    private static MApplication instance;//实例化对象
    private Handler handler = null;//主线程Handler
    /**
     * A fixed pool of five threads, created only in the main process and null elsewhere.
     */
    public static Executor executor;
    public boolean enabled = true;
    public boolean ready;
    private Typeface typeface;
    private ClipboardManager clipboardManager;
    private Resources resources;

    /**
     * Returns the object stored by onCreate; the null branch runs only if this is called before
     * onCreate.
     */
    public static MApplication getInstance() {
        if (instance == null)
            instance = new MApplication();
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, before
        // onCreate runs and before any class from them loads.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so later code, such as the X5 callback that reads MApplication.instance,
        // sees this object.
        instance = this;
        // Null when no running process matches this pid; the check below then fails and none of
        // the setup runs.
        String processName = getCurrentProcessName();
        // 只在主进程中初始化
        if (processName != null && processName.equals(getPackageName())) {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // The no-argument Handler binds to the calling thread's Looper, and onCreate runs on
            // the main thread, so posted work runs there.
            handler = new Handler();
            executor = Executors.newFixedThreadPool(5);
            resources = getResources();
            // Extra setup runs only from API 28 (P) upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                AppUtils.setupForApi28();
            }
            setupStrictMode();
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            AppInitializer.init();
            // Logging starts here only if both storage permissions are already granted at launch.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                initLogging();
            }
            // Sets process-wide defaults, so every SmartRefreshLayout created later without its
            // own header or footer gets these.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                @NonNull
                public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                    return new ClassicsHeader(context); //指定为经典Header
                }
            });
            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                @NonNull
                public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                    return new ClassicsFooter(context).setDrawableSize(20);
                }
            });
            UMConfigure.a(ContentValue.umengLog);

            // Analytics start with the key from ContentValue, channel "Umeng", device type 1 and
            // no push secret.
            UMConfigure.init(this, ContentValue.umeng_key, "Umeng", 1, null);
            MobclickAgent.b(true);
            // Page views are collected automatically instead of through manual calls.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Registers app credentials for two social platforms, both read from ContentValue.
            PlatformConfig.setWeixin(ContentValue.wx_appid, ContentValue.wx_secret);
            PlatformConfig.setQQZone(ContentValue.qq_appid, ContentValue.qq_secret);
            // The push SDK is initialised before setupPush registers its notification builder.
            JPushInterface.init(this);
            setupPush();
            setupHttp();
            // From Lollipop upward c_2.b is used, below it c_2.a, and both receive the same
            // predicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                c_2.b(this, new c_2.a_2() {
                    @Override
                    public boolean a(Activity activity) {
                        // True only when ContentValue.enableSlideBack is set and the activity is a
                        // WebActivity or a FileReaderActivity; any other activity gets false.
                        return ContentValue.enableSlideBack && (activity instanceof WebActivity || activity instanceof FileReaderActivity);
                    }
                });
            } else {
                c_2.a(this, new c_2.a_2() {
                    @Override
                    public boolean a(Activity activity) {
                        return ContentValue.enableSlideBack && (activity instanceof WebActivity || activity instanceof FileReaderActivity);
                    }
                });
            }
            // The X5 web kernel is set up only when ContentValue.webKernel is 2; any other value
            // skips this block.
            if (ContentValue.webKernel == 2) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("use_speedy_classloader", true);
                QbSdk.initTbsSettings(map);
                // Allows the kernel download over mobile data, not only over Wi-Fi.
                QbSdk.setDownloadWithoutWifi(true);
                QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                    @Override
                    public void onViewInitFinished(boolean isX5Core) {
                        // x5內核初始化完成的回调，为true表示x5内核加载成功
                        Log.i("app", "腾讯X5内核初始化回调 onViewInitFinished is " + isX5Core);
                        //加载失败时下载内核
                        if (!isX5Core && TbsDownloader.needDownload(MApplication.instance, TbsDownloader.DOWNLOAD_OVERSEA_TBS)) {
                            // Downloads the kernel only when it failed to load and the downloader
                            // reports that one is needed.
                            TbsDownloader.startDownload(MApplication.instance);
                        }
                    }

                    @Override
                    public void onCoreInitFinished() {
                        // internal 内核启动完成
                        Log.i("app", "腾讯X5内核初始化回调 onCoreInitFinished");
                    }
                };
                // x5内核初始化接口
                QbSdk.initX5Environment(this, cb);
            }
        }
    }

    /**
     * Creates ContentValue.LOG_PATH if it is missing, and starts LogHelper only if the directory
     * exists afterwards; if mkdirs fails, logging stays off without an error.
     */
    public void initLogging() {
        File logDir = new File(ContentValue.LOG_PATH);
        if (!logDir.exists())
            logDir.mkdirs();
        // Checked again because mkdirs can fail.
        if (logDir.exists())
            LogHelper.getInstance(this).init();
    }

    private void setupStrictMode() {
        // The StrictMode VM policy setup is skipped below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void setupPush() {
        // The notification style uses the app icon, auto-cancel plus lights flags, and the default
        // sound, vibration and lights.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = ContentValue.appIcon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失并显示呼吸灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // Registered under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    private void setupHttp() {
        // Headers and params stay empty, so the common headers and params added below contribute
        // nothing.
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        //log相关
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY level logs full request and response bodies.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);                                 //添加OkGo默认debug日志
        // The read, write and connect timeouts are each 60000 ms, which is 60 seconds.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        // Cookies go to a database-backed store, so they persist across app restarts.
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
        // OkGo gets this context and the client built above, with no caching, a cache time of -1
        // and up to 3 retries.
        OkGo.getInstance().init(this).setOkHttpClient(builder.build())               //必须调用初始化
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)                               //全局统一缓存时间
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数

        // Downloads go to ContentValue.DOWNLOAD_PATH.
        OkDownload.getInstance().setFolder(ContentValue.DOWNLOAD_PATH);
    }

    /**
     * Returns the first clip item's text, trimmed, or null when there is no manager, no clip, no
     * items or empty text; whitespace-only text such as "  " passes isEmpty and comes back as "".
     */
    public String getClipboardText() {
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip()) {
                ClipData clip = clipboardManager.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence value = clip.getItemAt(0).getText();
                    if (!TextUtils.isEmpty(value))
                        return value.toString().trim();
                }
            }
        }
        return null;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    /**
     * Replaces the clip with empty plain text, so getClipboardText then returns null.
     */
    public void clearClipboard() {
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    /**
     * handler exists only after the main-process onCreate has run; in any other process it stays
     * null.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * Returns {versionName, versionCode} as strings, so name 1.0 and code 1 give {"1.0", "1"};
     * returns null if the package lookup fails.
     */
    public String[] getVersionInfo() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return new String[]{packageInfo.versionName, String.valueOf(packageInfo.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * if the service is unavailable or no entry matches.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

}
