/*
 * Taps a CalendarView's month grid and checks that only a day of the current month is reported,
 * and that it is recorded as both the selection start and end. The test rebuilds the grid geometry
 * the view uses: seven columns, a week-names row, then six day rows.
 */
package com.teltezo.jiluedu.view.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewWidgetTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private static void tap(View v, float x, float y) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void tappingADayOfThisMonthSelectsItAndGreyDaysSelectNothing() {
    CalendarView view = new CalendarView(app);
    // A spec of 0 is UNSPECIFIED with size 0, so the view picks its own size, which a later
    // assertion pins at a third of the screen height.
    view.measure(0, 0);
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    List<Date> selected = new ArrayList<>();
    view.setOnItemClickListener(selected::add);

    // the grid as the app lays it out: the 1st of this month under its week day, Sunday first,
    // a month starting on Sunday after a full row of last month
    Calendar c = Calendar.getInstance();
    c.setTime(view.getCurrentDate());
    c.set(Calendar.DAY_OF_MONTH, 1);
    int dow = c.get(Calendar.DAY_OF_WEEK);
    // Sunday maps to 7, so a full row of last month comes first. For a month starting on Wednesday
    // (dow 4), the 1st sits at index 3 and the 15th at index 17, which is column 3, row 2.
    int firstIndex = dow == 1 ? 7 : dow - 1;
    int width = view.getWidth();
    int height = view.getHeight();
    assertEquals(app.getResources().getDisplayMetrics().heightPixels / 3, height);
    float cellW = width / 7f;
    // The week-names row is 1.3 × 0.7 of a seventh of the height. At a height of 600 pixels that
    // is about 78, leaving six day rows of about 87 each.
    float weekRow = (height / 7f) * 1.3f * 0.7f;
    float cellH = (height - weekRow) / 6f;
    int index15 = firstIndex + 14;

    tap(view, (index15 % 7 + 0.5f) * cellW, weekRow + (index15 / 7 + 0.5f) * cellH);
    tap(view, 0.5f * cellW, weekRow + 0.5f * cellH); // index 0: always last month's grey day
    tap(view, 0.5f * cellW, weekRow / 2); // the week names row

    assertEquals(1, selected.size());
    c.setTime(selected.get(0));
    Calendar now = Calendar.getInstance();
    assertEquals(15, c.get(Calendar.DAY_OF_MONTH));
    assertEquals(now.get(Calendar.MONTH), c.get(Calendar.MONTH));
    assertEquals(selected.get(0), view.getSelectedStartDate());
    assertEquals(selected.get(0), view.getSelectedEndDate());
    assertEquals(String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), view.getYearAndmonth());
    assertTrue(firstIndex >= 1 && firstIndex <= 7);
  }
}
