/*
 * ViewPager whose swiping can be turned off; while paging is disabled it neither intercepts nor
 * handles touches, so child views still receive them.
 */
package com.teltezo.jiluedu.course.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false keeps swipes from being taken away from children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        // Not consuming the event lets it pass back up to the parent.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // setEnabled only toggles the paging flag, the same as setPagingEnabled.
        this.pagingEnabled = enabled;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
