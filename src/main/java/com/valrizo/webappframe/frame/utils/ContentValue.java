/*
 * Holds the app's whole runtime configuration as mutable static fields that the screens read
 * directly, so any change must be made before the screen that reads it is built. Defaults are
 * filled in when the class loads: the URLs come from AppConfig, the storage paths from the
 * external storage root and the application id, and the resource ids from R. Boolean switches
 * decide which bars, buttons and menu entries appear, and integer codes pick what each button
 * does. The tab and drawer lists start empty, and every reader shares the same list objects.
 */
package com.valrizo.webappframe.frame.utils;

import android.os.Environment;

import com.valrizo.webappframe.AppConfig;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.DrawerMenu;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings. Fields are non-final so that a launcher or a test can change them before
 * the screens read them. Colours are "#RRGGBB" strings. Click codes: 1 back, 2 scan, 3 home,
 * 4 share, 5 go back, 6 forward, 7 refresh, 8 clear cache, 9 exit.
 */
public class ContentValue {

    // 站点
    public static String hostUrl = AppConfig.LOGIN_URL;
    /** 1 system WebView, 2 Tencent X5. */
    public static int webKernel = 1;
    public static boolean requestAppEndTime = true;
    /** App-status check, on the login host. */
    public static String app_time_url = URI.create(AppConfig.LOGIN_URL).resolve("/app/status").toString();
    public static boolean clearCacheBeforeLoad = false;
    public static boolean fullScreen = false;

    // 应用
    public static int appAppName = R.string.app_name;
    public static int appIcon = R.drawable.ic_launcher;
    /** Fixed title; empty means the page title is shown. */
    public static String appNameTitle = "";
    public static int shareThumbResId = R.drawable.ic_launcher;
    /**
     * Computed once at class load from the external storage root, giving a path like
     * <root>/<application id>/download/. FileReaderActivity creates this folder with mkdirs before
     * it saves downloads here.
     */
    public static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/" + AppConfig.APPLICATION_ID + "/download/";
    /**
     * Built the same way as DOWNLOAD_PATH. LogHelper creates this folder when it needs it and
     * appends its crash-<day>.log files here.
     */
    public static String LOG_PATH = Environment.getExternalStorageDirectory() + "/" + AppConfig.APPLICATION_ID + "/log/";

    // 顶部栏
    public static boolean showTopBar = true;
    public static boolean showTopBack = true;
    public static boolean showTopSweep = true;
    public static boolean showTopHome = true;
    public static boolean showTopShare = true;
    public static boolean showTopRefresh = true;
    public static String topBarColor = "#2196F3";
    /**
     * With these defaults the two left slots are back (1) and scan (2), and the three right slots
     * are home (3), share (4) and refresh (7).
     */
    public static int topLeftClick = 1;
    public static int topLeftClick2 = 2;
    public static int topRightClick = 3;
    public static int topRightClick2 = 4;
    public static int topRightClick3 = 7;
    public static boolean enableSweep = true;

    // 底部标签栏
    public static boolean showBottomTabBar = true;
    /**
     * tabNum and the tabs list are separate fields, and nothing in this class keeps them in step.
     */
    public static int tabNum = 1;
    /** 0 icon and text, 1 icon only, 2 text only. */
    public static int tabShowType = 0;
    public static int mainTabPosition = 0;
    /**
     * Starts empty and is shared by reference, so adding entries changes what every reader of this
     * field sees.
     */
    public static List<BottomTab> tabs = new ArrayList<>();
    public static String bottomBarTabColor = "#FFFFFF";
    public static String bottomBarTabIconFontColor = "#888888";
    public static String bottomBarTabIconFontSelectColor = "#2196F3";
    public static String bottomLineColor = "#DDDDDD";

    // 底部工具栏
    public static boolean showBottomToolBar = true;
    public static boolean showBottomToolGoBack = true;
    public static boolean showBottomToolForward = true;
    public static boolean showBottomToolFresh = true;
    public static boolean showBottomToolClean = true;
    public static boolean showBottomToolHome = true;
    /**
     * Default codes for the five toolbar buttons, in order: go back (5), forward (6), refresh (7),
     * clear cache (8) and home (3).
     */
    public static int bottomTool1Click = 5;
    public static int bottomTool2Click = 6;
    public static int bottomTool3Click = 7;
    public static int bottomTool4Click = 8;
    public static int bottomTool5Click = 3;
    public static String bottomToolBarColor = "#FFFFFF";
    public static String bottomToolBarIconColor = "#555555";
    public static String bottomToolLineColor = "#DDDDDD";

    // 侧滑菜单
    public static boolean hasDrawer = true;
    public static boolean showDrawerHeadImg = true;
    public static boolean showDrawerShare = true;
    public static boolean showDrawerRefresh = true;
    public static boolean showDrawerClean = true;
    public static boolean showDrawerSweep = true;
    public static boolean showDrawerExit = true;
    /** 1 headBackground is a colour, otherwise an image URL. */
    public static int headImgType = 1;
    /**
     * Read as a "#RRGGBB" colour while headImgType is 1, and as an image URL otherwise. The
     * default value fits type 1.
     */
    public static String headBackground = "#2196F3";
    public static String headFontColor = "#FFFFFF";
    public static String sideMenuBackgroundColor = "#FFFFFF";
    public static String sideMenuFontColor = "#333333";
    public static String sideMenuIconColor = "#555555";
    /**
     * Starts empty and is shared by reference, like tabs.
     */
    public static List<DrawerMenu> customMenuList = new ArrayList<>();

    // 悬浮按钮与加载动画
    public static boolean showFloatPanel = true;
    public static boolean showAnim = true;
    /** 1–10. */
    public static int animStyle = 1;
    public static boolean disableLoadAnim = false;

    // 返回与退出
    /** 0 history then double-press exit, 1 history then exit, 2 double-press exit, 3 exit. */
    public static int backType = 0;
    public static boolean enableKeyBack = true;
    public static boolean backExitDialogTip = true;
    /** 0 finish and end the process, otherwise go to the launcher. */
    public static int exitAppType = 0;

    // 网页功能
    /** 1 system share sheet, otherwise the share board. */
    public static int wxShareType = 0;
    public static boolean enableChooseContact = true;
    public static boolean enableOpenNewPage = true;
    public static boolean enableWebPageLongClickDialog = true;
    public static boolean enableLongClickCopyText = true;
    public static boolean enableWXLogin = true;
    public static boolean enableQQLogin = true;
    public static boolean enableSlideBack = true;

    // 第三方
    public static boolean umengLog = false;
    public static String umeng_key = "";
    public static String wx_appid = "";
    public static String wx_secret = "";
    public static String qq_appid = "";
    public static String qq_secret = "";
}
