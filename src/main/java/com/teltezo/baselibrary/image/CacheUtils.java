/*
 * Static helpers built on commons-io FileUtils. They find an app's cache root and empty a folder,
 * logging failures instead of throwing them.
 */
package com.teltezo.baselibrary.image;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class CacheUtils extends org.apache.commons.io.FileUtils {
    private static final String TAG = "CacheUtils";

    /**
     * Returns the parent of the external cache directory when one exists. When external storage
     * gives null, it returns the internal cache directory itself, not its parent.
     */
    public static File getCacheRoot(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return context.getCacheDir();
        }
        return cacheDir.getParentFile();
    }

    public static void clearDirectory(File folder) {
        // A null folder, such as an ImageLoader cacheDir that was never resolved, is ignored.
        if (folder == null) return;
        try {
            cleanDirectory(folder);
            Log.d(TAG, "清空:" + folder);
        } catch (IOException e) {
            Log.w(TAG, "", e);
        }
    }

}
