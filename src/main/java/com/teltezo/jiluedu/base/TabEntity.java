/*
 * Holds one tab's title, its selected and unselected icon ids, and an arbitrary data object. The
 * tab layout reads the first three through the CustomTabEntity getters; the owner reads data back
 * through getData.
 */
package com.teltezo.jiluedu.base;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部/顶部tab的数据项，data为该tab对应的Fragment
 */
public class TabEntity implements CustomTabEntity {

    private String title;

    private int selectedIcon;

    private int unSelectedIcon;

    /**
     * Typed Object, so callers cast it back to what they stored.
     */
    private Object data;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon, Object data) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.data = data;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    public Object getData() {
        return data;
    }
}
