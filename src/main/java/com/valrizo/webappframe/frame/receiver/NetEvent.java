/*
 * Holds one connectivity flag, set at construction and read directly.
 */
package com.valrizo.webappframe.frame.receiver;

/**
 * EventBus event posted by NetReceiver when connectivity changes.
 */
public class NetEvent {
    public boolean isConnected;

    public NetEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
