/*
 * Tests two ScrollView subclasses. MaxHeightScrollView caps its measured height at a maximum read
 * from the maxHeight attribute, and ObservableScrollView forwards each scroll change to a
 * listener. The helpers give each view a single child of a chosen height and measure it at a fixed
 * 200-pixel width with a given height spec.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.teltezo.jiluedu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MaxHeightScrollView's height clamp and ObservableScrollView's scroll callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewsWidgetTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * The child's minimum height becomes its measured height when the ScrollView measures it, so
   * contentHeight is how tall the scrollable content is.
   */
  private ScrollView withContent(ScrollView view, int contentHeight) {
    View content = new View(context);
    content.setMinimumHeight(contentHeight);
    view.addView(content);
    return view;
  }

  private static int measuredHeight(View v, int heightSpec) {
    v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), heightSpec);
    return v.getMeasuredHeight();
  }

  @Test
  public void maxHeightScrollViewIsNeverTallerThanItsMaxHeight() {
    AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "120").build();
    int exactly80 = View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY);
    int exactly1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);

    // Content of 1000 under an EXACTLY 1000 spec still measures 120, so the cap wins over an exact
    // request from the parent.
    assertEquals(120, measuredHeight(withContent(new MaxHeightScrollView(context, attrs), 1000), exactly1000));
    // the parent's offer is replaced: the view still grows to its max
    assertEquals(120, measuredHeight(withContent(new MaxHeightScrollView(context, attrs), 1000), exactly80));
    // shorter content wraps
    assertEquals(50, measuredHeight(withContent(new MaxHeightScrollView(context, attrs), 50), exactly1000));
    // without the attribute the max is 300
    assertEquals(300, measuredHeight(withContent(new MaxHeightScrollView(context), 1000), exactly1000));
  }

  @Test
  public void observableScrollViewReportsEachScrollToItsListener() {
    ObservableScrollView view = (ObservableScrollView) withContent(new ObservableScrollView(context), 1000);
    // Measuring and laying out give the content its 1000-pixel height inside a 100-pixel viewport.
    // ScrollView.scrollTo clamps to the child's size, so without layout every scroll would stay at
    // 0.
    measuredHeight(view, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 200, 100);
    List<int[]> calls = new ArrayList<>();
    view.setScrollViewListener((v, x, y, oldX, oldY) -> {
      assertTrue(v == view);
      calls.add(new int[] {x, y, oldX, oldY});
    });

    view.scrollTo(0, 50);
    view.scrollTo(0, 80);
    // Removing the listener must stop the reports without stopping the scroll itself, which the
    // final getScrollY check confirms.
    view.setScrollViewListener(null);
    view.scrollTo(0, 10);

    assertEquals(2, calls.size());
    assertEquals("[0, 50, 0, 0]", Arrays.toString(calls.get(0)));
    assertEquals("[0, 80, 0, 50]", Arrays.toString(calls.get(1)));
    assertEquals(10, view.getScrollY());
  }
}
