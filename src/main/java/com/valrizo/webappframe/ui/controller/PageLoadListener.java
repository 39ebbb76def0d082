/*
 * Callback that a web page controller runs once a page has finished loading.
 */
package com.valrizo.webappframe.ui.controller;

/**
 * Called by the web page controllers when a page has loaded (progress 100).
 */
public interface PageLoadListener {
    void onPageLoaded();
}
