/*
 * Holds app-wide settings in static fields that init fills: a log tag that falls back to the
 * package name when empty, a debug switch, and a cache root directory taken from CacheUtils.
 */
package com.teltezo.baselibrary.base;

import android.content.Context;
import android.text.TextUtils;

import com.teltezo.baselibrary.image.CacheUtils;

import java.io.File;

/**
 * App基本配置信息
 */
public class AppConfig {

    private static String logTag = "Teltezo";

    /**
     * 是否是调试模式
     */
    private static boolean debugEnabled = false;

    /**
     * 缓存路径
     */
    private static File cacheDir;


    public static void init(Context context, String logTag, boolean debugEnabled) {
        AppConfig.logTag = TextUtils.isEmpty(logTag) ? context.getPackageName() : logTag;
        AppConfig.debugEnabled = debugEnabled;
        cacheDir = CacheUtils.getCacheRoot(context);
    }

}
