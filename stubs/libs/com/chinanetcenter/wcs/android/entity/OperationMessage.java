// Stand-in for the Wangsu (ChinaNetCenter) WCS Android SDK's OperationMessage: a vendor jar no
// registry serves; written from the app's caller (obfuscated there as wcs.android.b.a_2). Why an
// upload failed: the HTTP status (0 when no answer came) and a message.
package com.chinanetcenter.wcs.android.entity;

public class OperationMessage {
    private final int status;
    private final String message;

    public OperationMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OperationMessage{status=" + status + ", message=" + message + "}";
    }
}
