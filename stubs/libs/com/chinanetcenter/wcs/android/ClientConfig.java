// Stand-in for the Wangsu (ChinaNetCenter) WCS Android SDK's ClientConfig: a vendor jar no registry
// serves; written from the app's caller (which names it only as the obfuscated wcs.android.a_2).
package com.chinanetcenter.wcs.android;

public class ClientConfig {
    private int maxConcurrentRequest = 5;

    /** How many uploads may run at once. */
    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }
}
