/*
 * Drives two paged lists, the search results and a teacher's course list, against the stub server,
 * and checks that scrolling past the tenth row loads an eleventh. Both tests share secondPage,
 * which waits for ten rows, scrolls the inner RecyclerView to its end, and then waits for the
 * added row. The search test then runs a second query on the same screen and expects the list to
 * be replaced rather than appended to.
 */
package com.teltezo.jiluedu.main;

import static com.teltezo.jiluedu.main.HomeTest.innerAdapter;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.TeacherInfo;
import com.teltezo.jiluedu.main.activity.SearchActivity;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;
import com.teltezo.jiluedu.testing.Ui;
import com.teltezo.jiluedu.view.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Search and a teacher's courses, paged by 10: the server's eleven 语文 courses of 李老师 reach a second page; a new search starts at page 0. */
@RunWith(RobolectricTestRunner.class)
public class SecondPageTest {

    @Before
    public void setUp() {
        // StubServer.shared() is one object used by every test, so it is reset before each test to
        // keep state from leaking between tests.
        StubServer.shared().reset();
    }

    private static int rows(PullRecycleView list) {
        // Counts rows through the inner adapter that HomeTest.innerAdapter digs out of the
        // PullRecycleView, cast so that getItemCount can be called.
        return ((RecyclerView.Adapter<?>) innerAdapter(list)).getItemCount();
    }

    /** The first page of 10, then a finger's scroll down to the list's end, which asks for the next page. */
    private static void secondPage(PullRecycleView list) throws InterruptedException {
        // idleUntil keeps idling for up to 10 000 ms; waiting for exactly 10 rows confirms the
        // page size before the scroll asks for more.
        assertTrue("first page", Ui.idleUntil(() -> rows(list) == 10, 10_000));
        // 100 000 px is far more than ten rows, so the scroll lands at the list's end, where the
        // next page is requested.
        list.getRecyclerView().scrollBy(0, 100_000);
        // Runs the scroll callbacks queued on the main looper before polling for the new row.
        shadowOf(Looper.getMainLooper()).idle();
        // Eleven rows means the second page held one course on top of the first ten.
        assertTrue("second page", Ui.idleUntil(() -> rows(list) == 11, 10_000));
    }

    @Test
    public void searchResultsReachTheSecondPage() throws Exception {
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity search = c.get();
            ((SearchView) search.findViewById(R.id.edit_search_view)).setText("语文");
            search.findViewById(R.id.play_search).performClick();
            PullRecycleView list = search.findViewById(R.id.search_detial_pull);
            secondPage(list);

            // a new search starts again at its first page
            ((SearchView) search.findViewById(R.id.edit_search_view)).setText("作文");
            search.findViewById(R.id.play_search).performClick();
            // The count going from 11 to 1 shows that the new query replaced the list instead of
            // appending to it, and the title check ties that one row to the new query.
            assertTrue("作文's page 0", Ui.idleUntil(() -> rows(list) == 1
                    && Ui.findByText(list, "小学语文作文起步") != null, 10_000));
        }
    }

    @Test
    public void aTeachersCoursesReachTheSecondPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetalisActivity.start(host, new Gson().fromJson("{\"id\":2,\"name\":\"李老师\"}", TeacherInfo.class));
        // start() only fires an intent from the host, so that recorded intent is taken and used to
        // build the activity with the same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        try (ActivityController<TeacherDetalisActivity> c = Robolectric.buildActivity(TeacherDetalisActivity.class, intent).setup()) {
            secondPage(c.get().findViewById(R.id.teacher_detalis_pull));
        }
    }
}
