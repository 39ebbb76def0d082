/*
 * Carries a finished recording's file path and length to subscribers.
 */
package com.valrizo.webappframe.frame.model;

/**
 * EventBus event posted when a recording has finished. voiceTime is in seconds.
 */
public class AudioInfo {
    public String filePath;
    public int voiceTime;
}
