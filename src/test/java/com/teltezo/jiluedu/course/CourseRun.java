package com.teltezo.jiluedu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.api.CourseApi;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.bean.CourseInfo;
import com.teltezo.jiluedu.testing.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the course tests: the replacement server, following started screens. */
final class CourseRun {
    private CourseRun() {
    }

    /** The screens a test opened, closed again by end() so none stays subscribed to the app's EventBus. */
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Closes every screen the test opened (call from @After). */
    static void end() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        opened.clear();
    }

    /** Starts (once) and resets the replacement server, and starts the run logged out. */
    static StubServer start() {
        StubServer server = StubServer.shared();
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        UserSessionManager.init(app);
        UserSessionManager.getInstance().clearLoginInfo();
        return server;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, Ui.idleUntil(condition, 10_000));
    }

    /** A course of the catalogue, as the home and search lists get it. */
    static CourseInfo course(int id) throws InterruptedException {
        final AtomicReference<List<CourseInfo>> list = new AtomicReference<>();
        CourseApi.getInstance().getCourses(RuntimeEnvironment.getApplication(), 0, 10, "", 0, 0, 0, 0, 0, "",
                new ResultCallback.EventBusCallback<List<CourseInfo>>() {
                    @Override
                    public void onSuccess(List<CourseInfo> courses) {
                        list.set(courses);
                    }
                });
        waitFor("courses loaded", () -> list.get() != null);
        for (CourseInfo c : list.get()) {
            if (c.getId() == id) {
                return c;
            }
        }
        throw new AssertionError("no course " + id);
    }

    /** The activity that from started last, checked for its class and then run to resumed. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent).get();
    }

    /** Waits until from starts an activity, then returns its intent. */
    static Intent started(Activity from) throws InterruptedException {
        final AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor("an activity started", () -> {
            intent.set(shadowOf(from).getNextStartedActivity());
            return intent.get() != null;
        });
        return intent.get();
    }

    /**
     * Runs step while the replacement server holds back its answers (they wait on its store), so a
     * screen is laid out before the answer to its first call arrives, as on a device, where the
     * network is never faster than the first frame.
     */
    static <T> T beforeAnswers(java.util.function.Supplier<T> step) {
        try {
            java.lang.reflect.Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            synchronized (store.get(StubServer.shared())) {
                return step.get();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds and shows the screen for intent, laid out before its first answers arrive. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> show(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = beforeAnswers(() -> Robolectric.buildActivity(type, intent).setup());
        opened.add(c);
        return c;
    }

    /** The app's home screen, from whose lists course pages are started. */
    static Activity host() {
        return show(com.teltezo.jiluedu.main.activity.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.teltezo.jiluedu.main.activity.MainActivity.class)).get();
    }

    /** Waits until from starts a course screen, passing over other starts (the home screen asks for permissions). */
    static Intent startedCourseScreen(Activity from) throws InterruptedException {
        final AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor("a course screen started", () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().startsWith("com.teltezo.jiluedu.course.")) {
                    intent.set(next);
                    return true;
                }
            }
            return false;
        });
        return intent.get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        Dialog d = dialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.custom_dlg_msg)).getText().toString();
    }

    static void press(Dialog d, int buttonId) {
        d.findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** The fragment of type that activity shows (its pager's pages). */
    static <F extends android.support.v4.app.Fragment> F fragment(android.support.v4.app.FragmentActivity activity, Class<F> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The laid-out row of list whose texts include one starting with prefix (the first row for ""), or null. */
    static View row(android.support.v7.widget.RecyclerView list, String prefix) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (prefix.isEmpty()) {
                return child;
            }
            for (String t : texts(child)) {
                if (t.startsWith(prefix)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Starts the app (StartActivity), which loads the sensitive words the course screens check. */
    static void appStart() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<?> c = Robolectric.buildActivity(com.teltezo.jiluedu.main.StartActivity.class).setup();
        opened.add(c);
        Activity start = (Activity) c.get();
        waitFor("sensitive words loaded",
                () -> com.teltezo.jiluedu.util.SensitiveWordFilter.getInstance().containsSensitive("你是笨蛋", 1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the welcome animation
        while (shadowOf(start).getNextStartedActivity() != null) {
            // the start screen goes on to the guide or the home screen, which these tests don't need
        }
    }
}
