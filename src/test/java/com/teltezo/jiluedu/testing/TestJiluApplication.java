package com.teltezo.jiluedu.testing;

import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.main.JiluApplication;
import java.lang.reflect.Field;
import stubserver.StubServer;

/**
 * The host's part under Robolectric (robolectric.properties names it): a real device starts one process, so one
 * JiluApplication, per app start, while Robolectric starts a new application per test in one JVM. Before the app's
 * own onCreate runs, this points the app at the replacement server and drops the image loader of the previous
 * "process", whose init may run only once.
 */
public class TestJiluApplication extends JiluApplication {
  @Override
  public void onCreate() {
    StubServer.shared();
    try {
      Field instance = ImageLoader.class.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    super.onCreate();
  }
}
