/*
 * A RelativeLayout that intercepts every touch event, so its children never receive touches and
 * each gesture goes to this view's own onTouchEvent.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchEventView extends RelativeLayout {
    public InterceptTouchEventView(Context context) {
        super(context);
    }

    public InterceptTouchEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
