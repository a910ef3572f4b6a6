/*
 * Robolectric tests of the home page's sub-tabs (feed, course catalogue, teacher list) and of the
 * search and city screens, each run against a stub server reset before the test. homeSubTab
 * switches the inner pager and idles the main looper so the page's views exist before lookups.
 * innerAdapter, which FeedTest also uses, reaches the app's adapter inside the pull list's
 * wrapper. The catalogue filter tests wait for the full list of 15 courses, open a popup from a
 * filter button, click a row in it, and wait for the filtered count.
 */
package com.teltezo.jiluedu.main;

import static com.teltezo.jiluedu.main.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.course.adapter.CourseAdapter;
import com.teltezo.jiluedu.bean.HomeItemInfo;
import com.teltezo.jiluedu.bean.HomeItemType;
import com.teltezo.jiluedu.main.activity.LocationActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.main.activity.SearchActivity;
import com.teltezo.jiluedu.main.home.HomeItemAdapter;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.testing.Ui;
import com.teltezo.jiluedu.view.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Home feed, course catalogue, teacher list, search and the city list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /**
     * Without animation, one idle is enough to create and lay out the chosen page before its lists
     * are searched.
     */
    private static void homeSubTab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.teltezo_tab_pager_view_pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeFeedGroupsTheBlocksByCode() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            PullRecycleView list = main.findViewById(R.id.media_info_module_rv_list);
            // Waits for at least four rows, then reads the item types from the app's adapter data;
            // the first must be the banner.
            assertTrue(Ui.idleUntil(() -> rows(main, R.id.media_info_module_rv_list) >= 4, 10_000));
            List<HomeItemType> types = new ArrayList<>();
            for (HomeItemInfo item : ((HomeItemAdapter) innerAdapter(list)).getData()) {
                types.add(item.getType());
            }
            assertEquals(HomeItemType.BANNER, types.get(0));
            assertTrue(types.contains(HomeItemType.TEACHER));
            assertTrue(types.contains(HomeItemType.COURSE_FINE));
        }
    }

    /** The app's own adapter inside the pull list's header/footer adapter. */
    static Object innerAdapter(PullRecycleView list) {
        // The RecyclerView's adapter is a header/footer wrapper, and its private "innerAdapter"
        // field holds the app's adapter. Callers cast the Object result to the adapter they
        // expect, so a wrong cast throws ClassCastException.
        return ReflectionHelpers.getField(list.getRecyclerView().getAdapter(), "innerAdapter");
    }

    @Test
    public void catalogueListsTheServersCourses() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            homeSubTab(main, 1);
            PullRecycleView list = main.findViewById(R.id.home_course_rv_list);
            // the catalogue shows two courses a row: the server's fifteen courses
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 15, 10_000));
            // getData holds 15 courses, but getItemCount counts rows of two: 15 / 2 rounded up is
            // 8, and the last row holds one course.
            assertEquals(8, ((CourseAdapter) innerAdapter(list)).getItemCount());
        }
    }

    @Test
    public void catalogueFiltersByTheTagPickedInTheTagPopup() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            homeSubTab(main, 1);
            PullRecycleView list = main.findViewById(R.id.home_course_rv_list);
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 15, 10_000));

            Ui.tap(main, main.findViewById(R.id.condition_select_btn_category));
            shadowOf(Looper.getMainLooper()).idle();
            // The application shadow's latest popup is the one the category tap just opened.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView tags = popup.getContentView().findViewById(R.id.view_subject_select_dialog_list);
            // "all" first, then the server's tags; the third entry is tag 2 (专题复习): courses 3 and 5
            assertEquals(4, tags.getAdapter().getItemCount());
            // Child index matches adapter position only because the popup list starts unscrolled
            // with all four rows laid out.
            tags.getChildAt(2).performClick();
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 2, 10_000));
            // Choosing a tag closes the popup, unlike choosing a stage below.
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void catalogueFiltersByStageThenGradeInTheGradePopup() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            homeSubTab(main, 1);
            PullRecycleView list = main.findViewById(R.id.home_course_rv_list);
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 15, 10_000));

            Ui.tap(main, main.findViewById(R.id.condition_select_btn_grade));
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView stages = popup.getContentView().findViewById(R.id.view_stage_condition_list);
            RecyclerView grades = popup.getContentView().findViewById(R.id.view_grade_condition_list);
            // "all" first, then the server's stages: 初中 (stage 2) has courses 1, 3 and 4
            assertEquals(4, stages.getAdapter().getItemCount());
            // Child 2 is the second stage after "all", matching the stage named in the comment
            // above.
            stages.getChildAt(2).performClick();
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 3, 10_000));
            assertTrue("the popup stays open for a grade", popup.isShowing());

            stages.getChildAt(0).performClick(); // "all" lists the server's first six grades
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(6, grades.getAdapter().getItemCount());
            grades.getChildAt(3).performClick(); // 初二 (grade 4): course 1
            assertTrue(Ui.idleUntil(() -> ((CourseAdapter) innerAdapter(list)).getData().size() == 1, 10_000));
            // Choosing a grade filters the list and closes the popup.
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void teacherListShowsTheServersTeachers() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            homeSubTab(main, 2);
            // Counts the wrapper adapter's items in the teacher list and waits for at least the
            // server's four.
            assertTrue(Ui.idleUntil(() -> rows(main, R.id.home_teacher_rv_list) >= 4, 10_000));
        }
    }

    @Test
    public void searchRefusesAnEmptyKeywordThenListsMatchesAndKeepsTheHistory() throws Exception {
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity search = c.get();
            // With the search field empty, the tap only shows the tip toast.
            Ui.tap(search, search.findViewById(R.id.play_search));
            assertEquals(search.getString(R.string.search_tip_message), ShadowToast.getTextOfLatestToast());

            ((SearchView) search.findViewById(R.id.edit_search_view)).setText("数学");
            Ui.tap(search, search.findViewById(R.id.play_search));
            PullRecycleView results = search.findViewById(R.id.search_detial_pull);
            // Waits until the results list shows at least one item for the keyword.
            assertTrue(Ui.idleUntil(() -> results.getRecyclerView().getAdapter().getItemCount() >= 1, 10_000));

            search.onBackPressed(); // back to the tags, which now show the search
            assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.search_history_bar).getVisibility());
        }
    }

    private static String cityAt(ListView list, int position) {
        // Builds the row from the adapter with no recycled view, so any position can be read
        // whether or not the ListView has laid it out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString();
    }

    @Test
    public void cityListIsSortedByPinyinAndFiltersByInitial() {
        try (ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup()) {
            LocationActivity location = c.get();
            ListView list = location.findViewById(R.id.lv_contact);
            // Fourteen cities, with the first and last fixed by pinyin order.
            assertEquals(14, list.getAdapter().getCount());
            assertEquals("成都市", cityAt(list, 0));
            assertEquals("自贡市", cityAt(list, 13));

            ((android.widget.EditText) location.findViewById(R.id.re_area_search_edit)).setText("g");
            // The list and its adapter are looked up again after typing, so the count reflects
            // whatever adapter the filter leaves in place.
            list = location.findViewById(R.id.lv_contact);
            assertEquals(2, list.getAdapter().getCount()); // 广安市, 广元市
        }
    }
}
