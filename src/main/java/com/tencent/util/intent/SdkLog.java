package com.tencent.util.intent;

import android.util.Log;

/**
 * The SDK's log, written from its one caller (IntentUtil): an error line under a tag, passed to
 * android.util.Log.
 */
final class SdkLog {

    private SdkLog() {
    }

    static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
