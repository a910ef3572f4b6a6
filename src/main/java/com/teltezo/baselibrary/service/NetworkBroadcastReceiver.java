/*
 * Broadcast receiver that reads wifi and mobile states on each broadcast and turns them into a
 * NetworkStateEvent posted on the default EventBus. State 1 means connected and 2 means none; type
 * 1 is wifi and 2 is mobile. Combinations it cannot classify post nothing.
 */
package com.teltezo.baselibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import org.greenrobot.eventbus.EventBus;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // The cases mirror NetworkUtils.getNetworkType, so the two stay consistent only if both
        // are changed together.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        State wifiState = wifi != null ? wifi.getState() : null;
        State mobileState = mobile != null ? mobile.getState() : null;
        NetworkStateEvent evt = new NetworkStateEvent();
        // 无网络连接
        if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
            // Only the state is set here; no type is given for a disconnected event.
            evt.setState(2);
        // 有移动网络并没有连接wifi网络
        } else if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED == mobileState) {
            evt.setState(1);
            evt.setType(2);

        } else if (wifiState != null && State.CONNECTED == wifiState) {
            // 有wifi网络已经连接
            evt.setState(1);
            evt.setType(1);
        } else {
            // For example, a null wifi state with mobile connected reaches here, and subscribers
            // receive no event.
            return;
        }
        //通知所有监听者做相应的操作
        EventBus.getDefault().post(evt);
    }
}
