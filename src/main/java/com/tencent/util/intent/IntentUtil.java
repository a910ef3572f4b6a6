/*
 * Reads a String from a Bundle and returns null for a null bundle, a missing key or any exception,
 * which is logged instead of thrown.
 */
package com.tencent.util.intent;

import android.os.Bundle;

public final class IntentUtil {

    /**
     * 从bundle中安全地获取字符串型附加数据，获取时抛出的异常会被捕获并记录
     * @param bundle      intent携带的bundle
     * @param key            附加数据的key
     * @return             附加数据，bundle为null或获取失败时返回null
     */
    public static String getStringExtra(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }

        String value = null;
        try {
            value = bundle.getString(key);
        } catch (Exception e) {
            // Only the exception message is logged; the caller gets null, the same as for an
            // absent key.
            SdkLog.e("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
        }

        return value;
    }
}
