/*
 * Fixed app-wide constants: application ID, a unique key, build type and channel strings, debug
 * flag off, a login page URL, and version name and code.
 */
package com.valrizo.webappframe;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.jiglu.dlzjk";
  public static final String BUILD_TYPE = "release";
  public static final String UNIQUE_KEY = "1577625160179com.jiglu.dlzjk";
  public static final String CHANNEL = "0";
  public static final boolean DEBUG = false;
  public static final String LOGIN_URL = "https://www.login-host.example/Login/login.html";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
