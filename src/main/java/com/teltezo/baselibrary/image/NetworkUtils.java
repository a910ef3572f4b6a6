/*
 * Reads wifi and mobile connection states from ConnectivityManager. It answers either whether any
 * network is connected, or which kind is: 0 none or unknown, 1 mobile only, 2 wifi.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.teltezo.baselibrary.service.NetworkStateEvent;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device is reported as offline.
        if (conMan == null) return false;

        // Returns true as soon as any network reports CONNECTED.
        NetworkInfo[] all_info = conMan.getAllNetworkInfo();
        if (all_info != null) {
            for (int i = 0; i < all_info.length; i++) {
                if (all_info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        State wifiState = wifi != null ? wifi.getState() : null;
        State mobileState = mobile != null ? mobile.getState() : null;
        // 连接状态：1 已连接，2 未连接；网络类型：1 wifi，2 移动网络
        NetworkStateEvent evt = new NetworkStateEvent();
        // 无网络连接
        if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED != mobileState) {
            evt.setState(2);
            return 0;
        } else if (wifiState != null && mobileState != null && State.CONNECTED != wifiState && State.CONNECTED == mobileState) {
            evt.setState(1);
            evt.setType(2);
            return 1;
        } else if (wifiState != null && State.CONNECTED == wifiState) {
            evt.setState(1);
            evt.setType(1);
            return 2;

        }
        // Unmatched cases land here. For example, with no wifi info (null) and mobile connected,
        // the result is 0.
        return 0;
    }

}
