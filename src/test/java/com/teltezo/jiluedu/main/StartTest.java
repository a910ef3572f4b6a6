/*
 * Covers StartActivity's launch: it applies the stored night mode, fetches and stores a
 * sensitive-word list, and after its fade-in opens either the first-run guide or MainActivity.
 * Preferences written through PrefUtils choose the branch. The second test shows that
 * GuideActivity clears KEY_FIRST, by starting the splash again afterwards. runSplash moves the
 * main looper's clock past the fade-in so that the delayed start runs.
 */
package com.teltezo.jiluedu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.testing.Ui;
import com.teltezo.jiluedu.util.PrefUtils;
import com.teltezo.jiluedu.util.SensitiveWordFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

/** The splash and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.shared().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the splash until its 2 s fade-in ends and returns the activity it starts. */
    private Intent runSplash(ActivityController<StartActivity> c) {
        // Three seconds of fake time clears the 2 s fade-in with room to spare; idleFor runs every
        // task due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash finishes itself once it has started the next screen.
        assertTrue(c.get().isFinishing());
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void splashStoresSensitiveWordsAppliesNightModeAndOpensMain() throws Exception {
        // Setting KEY_FIRST to false marks the first run as done, so the splash picks MainActivity
        // and not the guide.
        PrefUtils.putBoolean(app, PrefUtils.KEY_FIRST, false);
        PrefUtils.putBoolean(app, PrefUtils.KEY_NIGHT, true);
        try (ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup()) {
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            // The word list arrives from the stub server asynchronously, so the test waits until
            // the preference has been written.
            assertTrue(Ui.idleUntil(() -> PrefUtils.getString(app, "Sensitive") != null, 10_000));
            assertEquals("傻瓜,笨蛋,作弊", PrefUtils.getString(app, "Sensitive"));
            // The filter works from the stored list: "笨蛋" is one of its comma-separated words, so
            // the first sentence matches and "你好" does not.
            assertTrue(SensitiveWordFilter.getInstance().containsSensitive("你是笨蛋吗", 1));
            assertFalse(SensitiveWordFilter.getInstance().containsSensitive("你好", 1));

            assertEquals(MainActivity.class.getName(), runSplash(c).getComponent().getClassName());
        }
    }

    @Test
    public void firstRunOpensTheGuideWhichLeadsToMain() {
        // Declared outside the try block so the intent is still available after the splash
        // controller closes.
        Intent next;
        try (ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup()) {
            next = runSplash(c);
        }
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        try (ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, next).setup()) {
            GuideActivity guide = c.get();
            // Checked straight after setup, which shows the guide clears KEY_FIRST when it starts,
            // before any tap.
            assertFalse("the guide marks the first run done", PrefUtils.getBoolean(app, PrefUtils.KEY_FIRST, true));
            ViewPager pager = guide.findViewById(R.id.photoPager);
            // getCount() - 1 is the index of the last page.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            // Lets the pager lay out the page it just moved to.
            shadowOf(Looper.getMainLooper()).idle();
            View lastPage = null;
            // The pager keeps several page views as children, so the one with a click listener is
            // searched for instead of being taken by index.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) lastPage = pager.getChildAt(i);
            }
            assertTrue("only the last page takes a tap", lastPage != null && lastPage.performClick());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
            assertTrue(guide.isFinishing());
        }

        // the next start goes straight to the main screen
        try (ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup()) {
            assertEquals(MainActivity.class.getName(), runSplash(c).getComponent().getClassName());
        }
    }
}
