// Stand-in for the Wangsu (ChinaNetCenter) WCS Android SDK's FileUploaderListener: a vendor jar no
// registry serves; written from the app's caller (obfuscated there as wcs.android.d.a_2 with a(int,
// JSONObject) and a(error)). Both methods are called on the main thread.
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;

import org.json.JSONObject;

public abstract class FileUploaderListener {
    /** The upload server answered 2xx; responseJson is its JSON body. */
    public abstract void onSuccess(int status, JSONObject responseJson);

    public abstract void onFailure(OperationMessage operationMessage);
}
