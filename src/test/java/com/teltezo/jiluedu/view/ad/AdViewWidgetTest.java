/*
 * Checks AdView's image size for a given screen width. It also checks that tapping the image opens
 * WebViewActivity with the ad's link and title, but only once ad data has been set.
 */
package com.teltezo.jiluedu.view.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.AdvertisingInfo;
import com.teltezo.jiluedu.main.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    // The width is the 1080 passed to setHW minus 30. The 439 height pins the ratio and rounding
    // AdView applies to that width.
    assertEquals(1050, params.width);
    assertEquals(439, params.height);
  }

  @Test
  public void tapOpensTheAdsPageOnceItHasAnAd() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    AdView ad = new AdView(host);
    ImageView image = ad.findViewById(R.id.custom_ad_img);
    // Before setAdInfo there is nothing to open, so a tap must start no activity.
    image.performClick();
    assertNull(shadowOf(host).getNextStartedActivity());

    AdvertisingInfo info = new AdvertisingInfo();
    info.setTitle("春季班");
    info.setAd_url("http://localhost/ad");
    ad.setAdInfo(info);
    assertEquals("春季班", ((TextView) ad.findViewById(R.id.custom_ad_title)).getText().toString());
    image.performClick();
    // The title shown on the view and the title passed as the page's title extra both come from
    // the same AdvertisingInfo.
    Intent page = shadowOf(host).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("http://localhost/ad", page.getStringExtra("url"));
    assertEquals("春季班", page.getStringExtra("title"));
  }
}
