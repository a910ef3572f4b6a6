/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * PREF_NAME, opening it on every call. Writes use commit, so they finish synchronously and report
 * success. The KEY_ fields hold key names for callers.
 */
package com.teltezo.jiluedu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    public static String PREF_NAME = "PANDA_LIVE_APP";
    public static String KEY_FIRST = "isfirst";

    public static String KEY_NIGHT = "isnight";

    public static String KEY_MODULE = "Module";
    public static boolean putString(Context context,String key,String value){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);

        // commit blocks until the value is written to disk and returns false if the write fails,
        // unlike apply.
        return edit.commit();
    }
    public static String getString(Context contexts,String key,String value){
        SharedPreferences openSharedPreferences = contexts.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String string = openSharedPreferences.getString(key, value);
        return string;
    }
    public static String getString(Context contexts,String key){
        String str4 = null;
        // A null default means a missing key yields null. SensitiveWordFilter.init reads its word
        // list through this method.
        return getString(contexts,key,str4);
    }
    public static boolean putBoolean(Context context,String key,boolean value){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }
    public static boolean getBoolean(Context context,String key,boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of a non-boolean
        // type.
        boolean result = sp.getBoolean(key, value);
        return result;
    }
}
