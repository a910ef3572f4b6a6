/*
 * Robolectric tests of ExpandableTextView. show builds one as inflation would, with a content
 * TextView and a toggle TextView as its two children, and gives it a text of N newline-separated
 * lines. It then sets the view as the activity's content and idles the looper so it lays out. Ten
 * lines show collapsed at six line heights with the toggle visible, and a toggle click expands
 * them to all ten; three lines leave the toggle GONE.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableTextViewWidgetTest {
  /**
   * Built once per test, since JUnit creates a new instance for each test method.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private TextView content;
  private TextView toggle;

  /** The view as inflated from XML (text first, toggle second), shown with the given lines. */
  private void show(int lineCount) {
    ExpandableTextView view = new ExpandableTextView(activity);
    content = new TextView(activity);
    toggle = new TextView(activity);
    view.addView(content);
    view.addView(toggle);
    // Called by hand because nothing is inflated; the children were added in the order the XML
    // gives.
    view.onFinishInflate();
    StringBuilder sb = new StringBuilder("line 1");
    for (int i = 2; i <= lineCount; i++) sb.append("\nline ").append(i);
    view.setDesc(sb.toString());
    activity.setContentView(view);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void longTextShowsSixLinesUntilTheToggleExpandsIt() {
    show(10);
    assertEquals(10, content.getLineCount());
    // Collapsed, the view is exactly 6 line heights tall while getLineCount still reports all 10
    // lines.
    assertEquals(6 * content.getLineHeight(), content.getHeight());
    assertEquals(View.VISIBLE, toggle.getVisibility());

    toggle.performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(10 * content.getLineHeight(), content.getHeight());
    assertEquals(View.INVISIBLE, toggle.getVisibility());
  }

  @Test
  public void shortTextHidesTheToggle() {
    show(3);
    assertEquals(View.GONE, toggle.getVisibility());
  }
}
