/*
 * Gives the app a single home tab pointing at hostUrl when no tabs are configured.
 */
package com.valrizo.webappframe.frame.utils;

import com.valrizo.webappframe.frame.model.BottomTab;

/**
 * Fills the list settings once at start. customMenuList is used as configured.
 */
public class AppInitializer {

    public static void init() {
        // The empty check means repeated calls add nothing; the added tab has an empty icon.
        if (ContentValue.tabs.isEmpty()) {
            BottomTab tab = new BottomTab();
            tab.name = "首页";
            tab.url = ContentValue.hostUrl;
            tab.img = "";
            ContentValue.tabs.add(tab);
        }
    }
}
