/*
 * Plain fields with no behaviour; readers decide from menuShowType how to open menuUrl.
 */
package com.valrizo.webappframe.frame.model;

/**
 * A custom drawer entry. menuShowType: 0 load in the current page, 1 open a new page, 2 open
 * outside the app.
 */
public class DrawerMenu {
    public String iconUrl;
    public String menuTitle;
    public String menuUrl;
    public int menuShowType;
}
