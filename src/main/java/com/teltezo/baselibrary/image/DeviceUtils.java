/*
 * Returns the ANDROID_ID value of Settings.Secure, read through the given context's
 * ContentResolver.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    /**
     * 设备标识(ANDROID_ID)，用作聊天登录的设备资源名
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
