/*
 * Tests which view ends up owning a touch gesture. For CurrTwoItemView, a recording parent
 * captures the requestDisallowInterceptTouchEvent calls its course list sends upward, and the
 * static HomeFragment.instanceCount decides whether they are true. The other two views are driven
 * through dispatchTouchEvent after a real measure and layout, so hit testing reaches them.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Who gets a touch gesture: CurrTwoItemView, InterceptLinearLayout, InterceptTouchEventView. */
@RunWith(RobolectricTestRunner.class)
public class TouchInterceptWidgetTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** Remembers the last interception request that reached it from below. */
  private static class Parent extends FrameLayout {
    /**
     * Null until a child asks, so an assertion can tell "no request" apart from false.
     */
    Boolean disallow;

    Parent(Context c) {
      super(c);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean d) {
      disallow = d;
      super.requestDisallowInterceptTouchEvent(d);
    }
  }

  private static MotionEvent event(int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    return MotionEvent.obtain(t, t, action, x, y, 0);
  }

  @After
  public void resetHomeCount() {
    // instanceCount is static, so it is reset here to keep one test's value out of the next.
    HomeFragment.instanceCount = 0;
  }

  @Test
  public void currTwoItemViewKeepsVerticalDragsOnlyWithThreeHomeFragments() {
    Parent parent = new Parent(context);
    CurrTwoItemView view = new CurrTwoItemView(context);
    parent.addView(view);
    RecyclerView list = view.findViewById(R.id.item_home_course_list);

    HomeFragment.instanceCount = 3;
    // Moves are judged against the DOWN point (100, 100), not the previous move. So y 60 is up by
    // 40 and y 140 is down by 40, and returning to y 100 is a zero vertical move that leaves the
    // last request, true, in place.
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 60)); // up
    assertEquals(Boolean.TRUE, parent.disallow);
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 140)); // down, itemOffset is 0
    assertEquals(Boolean.FALSE, parent.disallow);
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 60));
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100)); // no vertical move: unchanged
    assertEquals(Boolean.TRUE, parent.disallow);
    // From the DOWN point this move is 100 across and 40 up, so the horizontal part dominates and
    // the parent may intercept again.
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 60)); // mostly sideways
    assertEquals(Boolean.FALSE, parent.disallow);

    HomeFragment.instanceCount = 2;
    // Still an upward drag, but with the count at 2 the list releases the gesture to the parent.
    list.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 50)); // up, too few fragments
    assertEquals(Boolean.FALSE, parent.disallow);
  }

  @Test
  public void interceptLinearLayoutTakesTheWholeGestureByClaimingDown() {
    FrameLayout parent = new FrameLayout(context);
    InterceptLinearLayout layout = new InterceptLinearLayout(context);
    parent.addView(layout, new FrameLayout.LayoutParams(100, 100));
    parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    parent.layout(0, 0, 100, 100);
    List<Integer> seen = new ArrayList<>();
    layout.setOnTouchListener((v, e) -> {
      seen.add(e.getAction());
      return false;
    });

    // A plain, non-clickable layout whose listener returns false would get only DOWN. Dispatch
    // returning true, and the listener seeing MOVE and UP, show that the layout claims the DOWN
    // and so stays the touch target.
    assertTrue(parent.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
    parent.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 50));
    parent.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 60, 50));

    List<Integer> expected = new ArrayList<>();
    expected.add(MotionEvent.ACTION_DOWN);
    expected.add(MotionEvent.ACTION_MOVE);
    expected.add(MotionEvent.ACTION_UP);
    assertEquals(expected, seen);
  }

  @Test
  public void interceptTouchEventViewKeepsTouchesFromItsChildren() {
    InterceptTouchEventView view = new InterceptTouchEventView(context);
    View child = new View(context);
    boolean[] clicked = {false};
    child.setOnClickListener(v -> clicked[0] = true);
    view.addView(child, new InterceptTouchEventView.LayoutParams(100, 100));
    view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 100, 100);

    // The child fills the view, so without interception this DOWN and UP would press and click it.
    view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
    view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 50));

    assertFalse(clicked[0]);
    assertFalse(child.isPressed());
  }
}
