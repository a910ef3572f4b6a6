/*
 * Lets the user drag the content view left to uncover a button area, by as much as that area's
 * width, through a ViewDragHelper. Touch events go to the helper, which moves the front view
 * within -range to 0; each position change recomputes status and fires the listener on
 * transitions. On release, or through close(), the helper settles the view to one end, frame by
 * frame via computeScroll(). onLayout reads status so an open item stays open when laid out again.
 */
package com.teltezo.jiluedu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可左滑露出按钮的条目：第一个子View是右侧的按钮区(如删除)，第二个子View是盖在上面的内容区
 */
public class SwipeLayout extends FrameLayout {

    /** 滑动状态监听 */
    public interface OnSwipeListener {
        void onStartOpen(SwipeLayout sl);

        void onOpen(SwipeLayout sl);

        void onStartClose(SwipeLayout sl);

        void onClose(SwipeLayout sl);
    }

    /**
     * Values of status; DRAGGING covers every front position strictly between the two ends.
     */
    private static final int CLOSE = 0;
    private static final int OPEN = 1;
    private static final int DRAGGING = 2;

    private ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    private int status = CLOSE;
    private OnSwipeListener onSwipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content view can be dragged by the helper.
                return child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper start a horizontal drag even when the content
                // view's children are clickable.
                return getRange();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the left edge between -range and 0: with a 120 px button area, a drag to
                // -150 stops at -120, and a drag right to 30 stays at 0.
                return Math.max(-getRange(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                updateStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // 左甩或拖过一半则打开，否则关闭
                if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -getRange() / 2)) {
                    // Example with range 120 and no fling: released at left -70 opens, since -70 <
                    // -60; released at -50 closes. Any rightward fling closes.
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: the first child is the button area, the second the content; both
        // must exist before layout.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        // Pins the button area to the right edge at its measured size, replacing FrameLayout's own
        // placement of it.
        backView.layout(width - backView.getMeasuredWidth(), 0, width, backView.getMeasuredHeight());
        // Places the front view from status, so an open item stays open after a relayout instead
        // of snapping back to 0.
        int frontLeft = status == OPEN ? -getRange() : 0;
        frontView.layout(frontLeft, 0, frontLeft + frontView.getMeasuredWidth(), frontView.getMeasuredHeight());
    }

    private int getRange() {
        // Depends on measurement, so it is 0 before the first measure pass.
        return backView.getMeasuredWidth();
    }

    private void updateStatus() {
        int preStatus = status;
        int left = frontView.getLeft();
        if (left == 0) {
            status = CLOSE;
        } else if (left == -getRange()) {
            status = OPEN;
        } else {
            status = DRAGGING;
        }
        // Callbacks fire only when status changes, so moves within DRAGGING report nothing.
        if (onSwipeListener == null || preStatus == status) {
            return;
        }
        if (status == CLOSE) {
            onSwipeListener.onClose(this);
        } else if (status == OPEN) {
            onSwipeListener.onOpen(this);
        } else if (preStatus == CLOSE) {
            onSwipeListener.onStartOpen(this);
        } else if (preStatus == OPEN) {
            onSwipeListener.onStartClose(this);
        }
    }

    private void open() {
        // smoothSlideViewTo only starts the settle and computeScroll() carries it on; it returns
        // false when the view is already at the target.
        if (dragHelper.smoothSlideViewTo(frontView, -getRange(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each settle step moves the front view, which calls onViewPositionChanged and so
        // updateStatus(), so onOpen and onClose fire when the slide lands.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper takes over the gesture from the children once it captures a drag of the
        // content view.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // 横向拖动时不让列表拦截
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so this view keeps receiving the rest of the gesture after the first down
        // event.
        return true;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }
}
