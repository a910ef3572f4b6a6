// Stand-in for the Wangsu (ChinaNetCenter) WCS Android SDK's ParamsConf: a vendor jar no registry
// serves; written from the app's caller (obfuscated there as wcs.android.a.c with fields b and c).
// The name and content type the uploaded file part is sent with.
package com.chinanetcenter.wcs.android.api;

public class ParamsConf {
    public String fileName;
    public String mimeType;
}
