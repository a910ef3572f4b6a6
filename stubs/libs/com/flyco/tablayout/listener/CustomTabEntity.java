// Stand-in for FlycoTabLayout's CustomTabEntity: not served by any registry; written from the app's
// callers (the tab data handed to CommonTabLayout.setTabData).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
