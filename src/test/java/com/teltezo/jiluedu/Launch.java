package com.teltezo.jiluedu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.teltezo.jiluedu.main.GuideActivity;
import com.teltezo.jiluedu.testing.Ui;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The app's start, not a test of the normal run (the pom leaves it out): mvn -q test -Dtest=Launch
 * Starts the replacement server, opens the manifest's launcher activity as a user would, lets the splash run into
 * the main screen, opens each bottom tab in turn and writes target/screens/N-name.png with the texts each shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
  private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

  @Test
  public void openTheApp() throws Exception {
    System.out.println("server: " + StubServer.shared().baseUrl());
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertNotNull("no launcher activity in the manifest", launch);
    ActivityController<? extends Activity> start = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    show(1, "start", start.get());

    // the splash's animation ends, and the app asks for the next screen
    Intent next = null;
    for (int i = 0; i < 100 && next == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      next = shadowOf(start.get()).getNextStartedActivity();
    }
    assertNotNull("the splash started no activity", next);
    // the system's part: start the screen asked for
    ActivityController<? extends Activity> main = open(next);
    start.pause().stop();
    Activity activity = main.get();
    if (activity instanceof GuideActivity) {
      // first run: the guide; swipe to its last page and tap it
      show(2, "guide", activity);
      ViewPager pager = activity.findViewById(R.id.photoPager);
      pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
      shadowOf(Looper.getMainLooper()).idle();
      for (int i = 0; i < pager.getChildCount(); i++) {
        if (pager.getChildAt(i).hasOnClickListeners()) Ui.tap(activity, pager.getChildAt(i));
      }
      next = shadowOf(activity).getNextStartedActivity();
      assertNotNull("the guide started no activity", next);
      ActivityController<? extends Activity> guide = main;
      main = open(next);
      guide.pause().stop().destroy();
      activity = main.get();
    }
    settle();
    ViewGroup tabs = activity.findViewById(R.id.activity_main_menu_tablayout);
    int n = tabs == null ? 0 : tabs.getChildCount();
    for (int i = 0; i < Math.max(n, 1); i++) {
      if (tabs != null) Ui.tap(activity, tabs.getChildAt(i));
      settle();
      show(3 + i, activity.getClass().getSimpleName() + "-tab" + i, activity);
    }
    main.pause().stop().destroy();
    start.destroy();
  }

  /** Lets the screen's requests come back and its animations end: about 3 s of the clock and of real time. */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
    }
  }

  private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
    return Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
  }

  private void show(int n, String name, Activity activity) throws Exception {
    File png = new File(dir, n + "-" + name + ".png");
    Ui.capture(activity, png);
    System.out.println("=== screen " + n + ": " + activity.getClass().getSimpleName() + " -> " + png.getPath());
    for (String text : Ui.visibleTexts(activity)) System.out.println("  " + text);
  }
}
