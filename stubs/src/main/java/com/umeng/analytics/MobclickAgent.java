// Stand-in for Umeng's com.umeng.analytics.MobclickAgent: keeps the switch and page mode it is given.
package com.umeng.analytics;

public class MobclickAgent {
    public static boolean bValue;
    public static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void b(boolean value) {
        bValue = value;
    }

    public static void setPageCollectionMode(PageMode mode) {
        // The mode is only stored here; the SDK uses it to collect page views.
        pageMode = mode;
    }
}
