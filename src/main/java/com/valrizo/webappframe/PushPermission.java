/*
 * Holds one constant: a permission name built from the application ID.
 */
package com.valrizo.webappframe;

public final class PushPermission {
  public static final class MessagePermission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.jiglu.dlzjk.permission.JPUSH_MESSAGE";
  }
}
