/*
 * Exercises three custom views inside a Robolectric activity: how NoScrollGridView measures,
 * RecycleImageView releasing its drawable when removed from its parent, and touch interception in
 * KCustomSwipeToRefresh. Each test builds its view directly and drives it by hand through measure
 * calls, addView/removeView or synthetic MotionEvents, so no layout pass or real input is
 * involved.
 */
package com.teltezo.baselibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** NoScrollGridView, RecycleImageView and KCustomSwipeToRefresh inside a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void noScrollGridViewMeasuresEveryRowUnlessScrollbarWanted() {
        NoScrollGridView grid = new NoScrollGridView(activity);
        grid.setNumColumns(1);
        // Twenty rows of 50 px each in one column, so the full content is 20 * 50 = 1000 px tall.
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 20;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(activity);
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return v;
            }
        });
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // AT_MOST 100 would cap a normal grid at 100 px; the first measure expects all 1000 px
        // despite that cap.
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);

        grid.measure(width, height);
        assertEquals(20 * 50, grid.getMeasuredHeight());

        // With the scrollbar flag set, the 100 px AT_MOST limit applies again.
        grid.setmHaveScrollbar(true);
        grid.measure(width, height);
        assertEquals(100, grid.getMeasuredHeight());
    }

    @Test
    public void recycleImageViewDropsItsImageWhenDetached() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecycleImageView image = new RecycleImageView(activity);
        root.addView(image);
        // The view is attached through the activity's content view, so removeView really detaches
        // it, and the drawable must be gone afterwards.
        image.setImageDrawable(new ColorDrawable(0xff00ff00));
        assertNotNull(image.getDrawable());

        root.removeView(image);
        assertNull(image.getDrawable());
    }

    @Test
    public void swipeToRefreshLeavesSidewaysDragsToChildren() {
        // Distances are multiples of the touch slop so every move clearly passes the threshold. A
        // straight drag of 4 slops down is intercepted; a diagonal with the same 4 slops sideways
        // and down is left to the child.
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        assertTrue(drag(new KCustomSwipeToRefresh(activity, null), 0, slop * 4));
        assertFalse(drag(new KCustomSwipeToRefresh(activity, null), slop * 4, slop * 4));
    }

    /** Down at (10,10), then one move by (dx,dy); returns whether the layout intercepts the move. */
    private boolean drag(KCustomSwipeToRefresh layout, float dx, float dy) {
        // Adds a plain View as the content child the refresh layout wraps; each call to drag gets
        // a fresh layout and child.
        layout.addView(new View(activity));
        long t = SystemClock.uptimeMillis();
        // The DOWN result is ignored. It only sets the start point for the MOVE sent 10 ms later,
        // whose result is returned.
        layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        return layout.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
    }
}
