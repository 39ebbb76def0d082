/*
 * Callback that a web page controller runs when the back key should close the page's screen.
 */
package com.valrizo.webappframe.ui.controller;

/**
 * Called by the web page controllers when the back key should leave the page's screen.
 */
public interface BackPressHandler {
    void onExit();
}
