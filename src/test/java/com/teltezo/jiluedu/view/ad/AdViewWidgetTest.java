package com.teltezo.jiluedu.view.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltezo.jiluedu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewWidgetTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void imageFillsTheScreenLess30AtTheBannerRatio() {
    AdView ad = new AdView(app);
    ad.setHW(1080);
    ViewGroup.LayoutParams params = ad.findViewById(R.id.custom_ad_img).getLayoutParams();
    assertEquals(1050, params.width);
    assertEquals(439, params.height);
  }

  @Test
  public void tapWithoutAnAdOpensNothing() {
    AdView ad = new AdView(app);
    ImageView image = ad.findViewById(R.id.custom_ad_img);
    image.performClick();
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
