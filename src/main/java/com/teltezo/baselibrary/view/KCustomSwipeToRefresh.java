/*
 * SwipeRefreshLayout that stops intercepting a gesture once the finger has moved sideways past the
 * system touch slop. The gesture is then left to child views such as horizontal scrollers. The X
 * position of each down event is stored and compared on every later move.
 */
package com.teltezo.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class KCustomSwipeToRefresh extends SwipeRefreshLayout {
    private int touchSlop;
    private float lastDownX;

    public KCustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The slop is scaled to screen density, so the threshold in pixels differs between
        // devices.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MotionEvent downEvent = MotionEvent.obtain(ev);
                // Every horizontal comparison for this gesture is measured from this X.
                lastDownX = downEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                float xDiff = Math.abs(eventX - lastDownX);
                // Only horizontal distance counts. For example, with a 16 px slop, a 20 px
                // sideways move returns false however far the finger moved vertically.
                if (xDiff > touchSlop) {
                    return false;
                }
        }

        // Down events, small moves and other actions fall through to the normal pull-to-refresh
        // handling.
        return super.onInterceptTouchEvent(ev);
    }
}
