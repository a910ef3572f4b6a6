package com.teltezo.baselibrary.image;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    private static final String TAG = "UriUtils";

    public static boolean hasScheme(Uri uri) {
        return !TextUtils.isEmpty(uri.getScheme());
    }

    /**
     * Any scheme counts, including file or content; a plain path like /dir/a.jpg has none and
     * returns false.
     */
    public static boolean isUrl(String url) {
        Uri uri = Uri.parse(url);
        return hasScheme(uri);
    }

}
