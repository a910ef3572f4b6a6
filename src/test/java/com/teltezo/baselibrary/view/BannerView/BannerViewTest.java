/*
 * Builds a two-slide BannerView in a Robolectric FragmentActivity and drives its ViewPager. It
 * checks the page indicator texts, the slide image size set by setWH, and that tapping a slide
 * image posts a BannerHolder on the default EventBus. The test object subscribes itself, so posted
 * events land in the posted list. Registering before and unregistering after each test keeps this
 * subscriber off the shared default bus between tests.
 */
package com.teltezo.baselibrary.view.BannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.R;
import com.teltezo.baselibrary.bean.holder.BannerHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A banner of two slides (BannerView, BannerPagerAdapter, KLanternSlidesFragment): paging and a tap. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    /**
     * Collects every BannerHolder delivered to onBanner; a single tap must add exactly one.
     */
    private final List<BannerHolder> posted = new ArrayList<>();

    @Subscribe
    public void onBanner(BannerHolder holder) {
        posted.add(holder);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void slidesPageAndATapPostsTheBanner() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        banner.setWH(320, 180);
        banner.setAdapter(activity, activity.getSupportFragmentManager(), Arrays.asList(
                new BannerInfo("file:///none/first.jpg", "First", null),
                new BannerInfo("file:///none/second.jpg", "Second", null)));
        // Runs pending main-looper tasks so the fragment transactions and the first page selection
        // finish before any indicator is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The current indicator shows a 1-based page number and getTxtIndicator shows "/" plus the
        // slide count, so two slides read "1" and "/2".
        TextView current = (TextView) banner.findViewById(R.id.teltezo_lantern_slides_txt_current_indicator);
        assertEquals("1", current.getText().toString());
        assertEquals("/2", banner.getTxtIndicator().getText().toString());

        ViewPager pager = (ViewPager) banner.findViewById(R.id.teltezo_lantern_slides_pager);
        // Jumps to the second page without smooth scrolling; after idling, the current indicator
        // must follow to "2".
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", current.getText().toString());

        // each slide is sized by setWH, and tapping its image posts a BannerHolder
        View image = pager.getChildAt(0).findViewById(R.id.teltezo_lantern_slides_item_image);
        assertEquals(320, image.getLayoutParams().width);
        assertEquals(180, image.getLayoutParams().height);
        assertTrue(image.performClick());
        assertEquals(1, posted.size());
    }
}
