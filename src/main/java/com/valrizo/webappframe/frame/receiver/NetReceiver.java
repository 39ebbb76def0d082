/*
 * Turns each connectivity broadcast into a NetEvent on the default EventBus.
 */
package com.valrizo.webappframe.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrizo.webappframe.frame.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION; posts the current state as a NetEvent.
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are ignored and the state is read again through NetworkUtils, so
        // every broadcast posts, even when nothing changed.
        EventBus.getDefault().post(new NetEvent(NetworkUtils.isConnected(context)));
    }
}
