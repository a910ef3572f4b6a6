/*
 * Robolectric tests of KCategoryTabStrip attached to a ViewPager. Pages supplies 12 bare pages
 * with long titles, so the tabs overflow a 100 px strip. title and color read tab i's title
 * TextView from the tab container, the strip's first child. frames draws the root 60 times, 16 ms
 * apart, because the pager's scroller advances on draw. One test checks that a pager without an
 * adapter is refused; the other taps tabs and checks the pager's page, the strip's scroll position
 * and the highlight colours.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltezo.jiluedu.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KCategoryTabStripWidgetTest {

  /**
   * Each page is a bare View added to the container and returned as its own key, which
   * isViewFromObject compares by identity.
   */
  private static class Pages extends PagerAdapter {
    @Override public int getCount() { return 12; }
    @Override public CharSequence getPageTitle(int position) { return "Category number " + position; }
    @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
    @Override public Object instantiateItem(ViewGroup container, int position) {
      View v = new View(container.getContext());
      container.addView(v);
      return v;
    }
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }

  private static TextView title(KCategoryTabStrip strip, int i) {
    ViewGroup container = (ViewGroup) strip.getChildAt(0);
    return container.getChildAt(i).findViewById(R.id.teltezo_layout_tab_strip_item_title);
  }

  private static int color(KCategoryTabStrip strip, int i) {
    return title(strip, i).getCurrentTextColor();
  }

  /** About a second of frames: the pager's scroller advances on each draw, as on a device. */
  private static void frames(View root) {
    // root must already be laid out, because createBitmap throws on a zero width or height.
    Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 60; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      root.draw(canvas);
    }
  }

  @Test
  public void aPagerWithoutAdapterIsRejected() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The pager has no adapter, so setViewPager must throw IllegalStateException.
    assertThrows(IllegalStateException.class, () -> new KCategoryTabStrip(activity).setViewPager(new ViewPager(activity)));
  }

  @Test
  public void tabsFollowThePagerAndATapSelectsItsPage() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    KCategoryTabStrip strip = new KCategoryTabStrip(activity);
    ViewPager pager = new ViewPager(activity);
    pager.setId(View.generateViewId());
    pager.setAdapter(new Pages());
    // A 100 px strip above a 300 px pager: twelve long titles are wider than 100 px, and the
    // overflow assertion below relies on that.
    root.addView(strip, new LinearLayout.LayoutParams(100, 60));
    root.addView(pager, new LinearLayout.LayoutParams(300, 300));
    activity.setContentView(root);
    strip.setViewPager(pager);
    shadowOf(Looper.getMainLooper()).idle();

    ViewGroup container = (ViewGroup) strip.getChildAt(0);
    // One tab per page, from getCount.
    assertEquals(12, container.getChildCount());
    assertEquals("Category number 7", title(strip, 7).getText().toString());
    assertTrue("tabs wider than the strip", container.getWidth() > strip.getWidth());

    // a tap on the last tab moves the pager there, and once it settles the strip is at its right end
    container.getChildAt(11).performClick();
    frames(root);
    assertEquals(11, pager.getCurrentItem());
    // At the right end the scroll equals the overflow: tabs 1200 px wide in a 100 px strip would
    // give a scrollX of 1100.
    assertEquals(container.getWidth() - strip.getWidth(), strip.getScrollX());
    // The selected tab takes #1EAFF2 and an unselected one #FF858585.
    assertEquals(Color.parseColor("#1EAFF2"), color(strip, 11));
    assertEquals(Color.parseColor("#FF858585"), color(strip, 10));

    // a middle tab out of view is scrolled into view and becomes the highlighted one
    View tab = container.getChildAt(5);
    // With the strip at its right end, tab 5 lies wholly left of the visible part, so the click
    // must scroll back.
    assertTrue("tab 5 out of view", tab.getRight() <= strip.getScrollX());
    tab.performClick();
    frames(root);
    assertEquals(5, pager.getCurrentItem());
    // Tab 5 must lie wholly inside the range from scrollX to scrollX plus the strip's width.
    assertTrue("tab 5 in view", tab.getLeft() >= strip.getScrollX()
        && tab.getRight() <= strip.getScrollX() + strip.getWidth());
    assertEquals(Color.parseColor("#1EAFF2"), color(strip, 5));
    assertEquals(Color.parseColor("#FF858585"), color(strip, 6));
  }
}
