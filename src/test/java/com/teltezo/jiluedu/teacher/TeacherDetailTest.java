/*
 * Robolectric test of the teacher detail page. It resets the shared StubServer, builds a
 * TeacherInfo from JSON and starts TeacherDetalisActivity with it as an extra. It then runs the
 * main looper through Ui.idleUntil until the teacher's name and at least one course have arrived.
 * Try-with-resources closes the ActivityController when the test ends.
 */
package com.teltezo.jiluedu.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teltezo.baselibrary.view.PullRecycleView.PullRecycleView;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.bean.TeacherInfo;
import com.teltezo.jiluedu.teacher.activity.TeacherDetalisActivity;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** A teacher's page: profile and that teacher's courses. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailTest {

    @Test
    public void showsProfileAndCourses() throws Exception {
        StubServer.shared().reset();
        // Only id and name are set, and Gson leaves the other fields at their defaults.
        TeacherInfo teacher = new Gson().fromJson("{\"id\":1,\"name\":\"王老师\"}", TeacherInfo.class);
        // The teacher travels as a Serializable extra under the key TeacherDetalisActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetalisActivity.class)
                .putExtra("TeacherDetalisActivity", teacher);
        try (ActivityController<TeacherDetalisActivity> c = Robolectric.buildActivity(TeacherDetalisActivity.class, intent).setup()) {
            TeacherDetalisActivity page = c.get();
            TextView name = page.findViewById(R.id.teacher_name);
            // Each wait gets 10 s. The data comes back on other threads and reaches the views only
            // as the looper is idled.
            assertTrue(Ui.idleUntil(() -> name.getText().toString().contains("王老师"), 10_000));
            PullRecycleView courses = page.findViewById(R.id.teacher_detalis_pull);
            assertTrue(Ui.idleUntil(() -> courses.getRecyclerView().getAdapter().getItemCount() >= 1, 10_000));
        }
    }
}
