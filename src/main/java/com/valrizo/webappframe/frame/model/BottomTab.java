/*
 * Plain fields; AppInitializer builds one from hostUrl when no tabs exist.
 */
package com.valrizo.webappframe.frame.model;

/**
 * One entry of the bottom tab bar: its label, the page it opens and its icon (an image URL).
 */
public class BottomTab {
    public String name;
    public String url;
    public String img;
}
