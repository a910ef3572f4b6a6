package com.flyco.tablayout.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentSwitchTest {

    private static final int CONTAINER = 0x7f0a7001;

    private static void assertOnlyShown(ArrayList<Fragment> fragments, int shown) {
        for (int i = 0; i < fragments.size(); i++) {
            assertTrue(fragments.get(i).isAdded());
            assertEquals("fragment " + i, i != shown, fragments.get(i).isHidden());
        }
    }

    @Test
    public void addsEachFragmentOnceAndShowsOnlyTheSelectedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(CONTAINER);
        activity.setContentView(container);
        FragmentManager manager = activity.getSupportFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            fragments.add(new Fragment());
        }

        FragmentChangeManager switcher = new FragmentChangeManager(manager, CONTAINER, fragments);
        manager.executePendingTransactions();
        assertEquals(3, manager.getFragments().size());
        assertOnlyShown(fragments, 0);

        switcher.setFragments(2);
        manager.executePendingTransactions();
        assertEquals(3, manager.getFragments().size());
        assertOnlyShown(fragments, 2);
    }
}
