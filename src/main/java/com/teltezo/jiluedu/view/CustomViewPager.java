/*
 * Lets swiping be switched off: with scanScrollEnabled false, both touch methods return false
 * without calling the ViewPager code, so the pager neither takes touches from its children nor
 * pages by drag.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * True by default, so the pager behaves normally until setScanScroll(false).
     */
    private  boolean scanScrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 是否禁止拦截Touch事件
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 是否禁止处理Touch事件
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

}
