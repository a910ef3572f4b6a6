package com.teltezo.jiluedu.testing;

import android.support.v4.content.FileProvider;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.baselibrary.view.ErrorDialogHelper;
import com.teltezo.jiluedu.main.JiluApplication;
import java.util.Map;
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
}
