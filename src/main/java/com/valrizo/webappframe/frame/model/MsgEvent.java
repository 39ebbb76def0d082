/*
 * Carries a message as an int type and string content, plus an optional description and share
 * type. Each constructor fills more fields than the one before and leaves the rest null or 0. It
 * implements Serializable, so it can go into a Bundle as a serializable extra.
 */
package com.valrizo.webappframe.frame.model;

import java.io.Serializable;

public class MsgEvent implements Serializable {

    public int eventType;//消息类型
    public String content;//消息正文

    public String description;
    public int shareType;

    public MsgEvent() {
    }

    public MsgEvent(int eventType, String content) {
        this.eventType = eventType;
        this.content = content;
    }

    public MsgEvent(int eventType, String content, int shareType) {
        this.eventType = eventType;
        this.content = content;
        this.shareType = shareType;
    }

    public MsgEvent(int eventType, String content, String description, int shareType) {
        this.eventType = eventType;
        this.content = content;
        this.description = description;
        this.shareType = shareType;
    }
}
