package com.xiaomi.mimc;

/**
 * Stand-in for the Xiaomi MIMC SDK's MIMCTokenFetcher (the vendor jar is not in any registry).
 * MIMCUser.login() asks it for the token text the app got from its own server.
 */
public interface MIMCTokenFetcher {

    String fetchToken();
}
