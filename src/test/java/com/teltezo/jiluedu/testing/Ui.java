package com.teltezo.jiluedu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait on the paused main looper, read what is on screen, draw it to a PNG, tap. */
public final class Ui {
  private Ui() {}

  /**
   * Runs the main looper's due tasks until the condition holds or timeoutMs of real time pass.
   * Work from other threads (OkHttp's) only reaches the main thread as posted messages, which
   * Robolectric's PAUSED looper runs only when the test idles it.
   */
  public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
    long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return true;
      if (System.nanoTime() > deadline) return false;
      Thread.sleep(10);
    }
  }

  /** Text of every TextView that is shown and has some part inside the window, in layout order. */
  public static List<String> visibleTexts(Activity activity) {
    List<String> out = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /** Draws the activity's decor view into a bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
  public static Bitmap capture(Activity activity, File png) throws IOException {
    View decor = activity.getWindow().getDecorView();
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    File dir = png.getAbsoluteFile().getParentFile();
    if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
    try (FileOutputStream fos = new FileOutputStream(png)) {
      if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("PNG encoding failed");
    }
    return bmp;
  }

  /**
   * A finger tap at the middle of the view, sent through the window like a real touch, then idle. As a user
   * does, it waits for the screen to settle (running page scrolls end) and scrolls the view into the window
   * first; the tap goes to whatever is shown at that point.
   */
  public static void tap(Activity activity, View target) {
    tap(activity.getWindow(), target);
  }

  /** The same tap on a view of the dialog's window. */
  public static void tap(Dialog dialog, View target) {
    tap(dialog.getWindow(), target);
  }

  private static void tap(Window window, View target) {
    View decor = window.getDecorView();
    frames(decor);
    target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
    shadowOf(Looper.getMainLooper()).idle();
    int[] loc = new int[2];
    target.getLocationInWindow(loc);
    float x = loc[0] + target.getWidth() / 2f;
    float y = loc[1] + target.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
    decor.dispatchTouchEvent(e);
    e.recycle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
    decor.dispatchTouchEvent(e);
    e.recycle();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** About 0.6 s of frames drawn as on a device, so scrollers (a ViewPager's page change) run to their end. */
  private static void frames(View decor) {
    if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
    Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 40; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      decor.draw(canvas);
    }
  }

  /** The first shown view whose TextView text equals text, or null. */
  public static View findByText(View root, String text) {
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = findByText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
