/*
 * Checks that MarqueeLayout, while measuring, widens each TextView child to the width of its text
 * plus 10 pixels and leaves other children's widths as given.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeLayoutWidgetTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void textChildrenGetTheirTextWidthPlusTenPixels() {
    MarqueeLayout layout = new MarqueeLayout(context);
    TextView text = new TextView(context);
    text.setTextSize(20);
    text.setText("最新通知：明天停课");
    View other = new View(context);
    // MATCH_PARENT is set on purpose: the assertion shows the layout replaces it with the text
    // width rather than the 1000 pixels offered.
    layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 40));
    layout.addView(other, new LinearLayout.LayoutParams(30, 40));

    layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

    Paint paint = new Paint();
    paint.setTextSize(text.getTextSize());
    paint.setTypeface(text.getTypeface());
    // The cast truncates before adding 10, so a text measuring 171.6 pixels expects 181. A Paint
    // with the same size and typeface gives the width the layout is expected to use.
    int expected = (int) paint.measureText("最新通知：明天停课") + 10;
    assertEquals(expected, text.getLayoutParams().width);
    assertEquals(expected, text.getMeasuredWidth());
    assertEquals(30, other.getLayoutParams().width);
  }
}
