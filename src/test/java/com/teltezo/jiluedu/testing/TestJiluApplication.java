package com.teltezo.jiluedu.testing;

import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManagerGlobal;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.baselibrary.view.ErrorDialogHelper;
import com.teltezo.jiluedu.main.JiluApplication;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/**
 * The host's part under Robolectric (robolectric.properties names it): a device starts one process, so one
 * JiluApplication, per app start, while Robolectric starts a new application per test in one JVM. Before the app's
 * own onCreate runs, this points the app at the replacement server and drops what the previous "process" left in
 * static fields: the image loader (whose init may run only once), EventBus's subscribers, the error dialog's
 * showing flag and FileProvider's cached storage roots.
 */
public class TestJiluApplication extends JiluApplication {
  @Override
  public void onCreate() {
    StubServer.shared();
    ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    ReflectionHelpers.setStaticField(ErrorDialogHelper.class, "isShowing", false);
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    super.onCreate();
  }

  /**
   * Robolectric ends each test's application here, then clears the main looper for the next one. Answers of the
   * replacement server still on their way (the app's calls, its images) would otherwise be posted to that looper
   * after it is cleared and run while the next test's application is not yet there: wait until they have landed.
   * The app's own threads go on posting (a code countdown ticks for a minute), so, as a process's end does, this
   * also removes the windows the test left open: a late message then finds no window to lay out.
   */
  @Override
  public void onTerminate() {
    Dispatcher calls = ReflectionHelpers.<OkHttpClient>getField(HttpClient.getInstance(), "okHttpClient").dispatcher();
    long deadline = System.nanoTime() + 5_000_000_000L;
    while (!(calls.runningCallsCount() == 0 && StubServer.shared().isQuiet(100)) && System.nanoTime() < deadline) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
    for (View root : new ArrayList<>(ReflectionHelpers.<List<View>>getField(windows, "mViews"))) {
      windows.removeView(root, true);
    }
    super.onTerminate();
  }
}
