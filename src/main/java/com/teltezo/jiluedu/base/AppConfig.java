package com.teltezo.jiluedu.base;

/**
 * Server root and local folder names of the app.
 * baseUrl and BASE_URL are one value, the server root without a trailing slash, read once from the
 * System property "jiluedu.server" (the replacement server sets it; default this machine, port 8080).
 * downloadDir and imageDir are folder names under the external storage (or cache) directory.
 */
public class AppConfig {

    public static final String baseUrl = System.getProperty("jiluedu.server", "http://127.0.0.1:8080");

    public static final String BASE_URL = baseUrl;

    public static final String downloadDir = "jiluedu/download";

    public static final String imageDir = "jiluedu/image";
}
