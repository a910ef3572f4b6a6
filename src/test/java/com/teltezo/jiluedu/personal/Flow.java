package com.teltezo.jiluedu.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.personal.activity.LoginActivity;
import com.teltezo.jiluedu.testing.Ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Steps the account and study-centre tests share: screens started the way the app starts them. */
final class Flow {
    /** Seed user of the replacement server. */
    static final String PHONE = "13800000000";
    /** A password the app's own check (letters and digits) lets through. */
    static final String PASSWORD = "abc123";

    private Flow() {
    }

    /** The replacement server back at its seed data, and the app's session read anew (empty). */
    static StubServer server() {
        StubServer server = StubServer.shared();
        server.reset();
        UserSessionManager.init(app());
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen standing in for the app's screen that starts the next one. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the screen the app started last; fails unless it is of cls. */
    static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app started last, from the app's own intent. */
    static <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, started(cls));
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, Ui.idleUntil(condition, 10_000));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view as a finger does (it must be shown and reachable). */
    static void click(Activity activity, int id) {
        Ui.tap(activity, activity.findViewById(id));
    }

    /** Taps the shown view with this text, as a finger does. */
    static void clickText(Activity activity, String text) {
        android.view.View v = com.teltezo.jiluedu.testing.Ui.findByText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        Ui.tap(activity, v);
    }

    static boolean shows(Activity activity, String text) {
        return com.teltezo.jiluedu.testing.Ui.findByText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Some shown text contains part. */
    static boolean showsPart(Activity activity, String part) {
        for (String text : com.teltezo.jiluedu.testing.Ui.visibleTexts(activity)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the first shown view with this id that has a click listener (list rows share ids). */
    static void clickShown(Activity activity, int id) {
        android.view.View v = findShown(activity.getWindow().getDecorView(), id);
        assertNotNull("no shown clickable view " + activity.getResources().getResourceEntryName(id), v);
        Ui.tap(activity, v);
    }

    private static android.view.View findShown(android.view.View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findShown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toastShown(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The app's one-button dialog (DialogHelper), or null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static void okDialog() {
        dialog().findViewById(R.id.custom_dlg_btn_ok).performClick();
        idle();
    }

    /**
     * Gives the seed user PASSWORD through the server's own forgot-password calls (its seed password
     * is all digits, which the app's input check refuses).
     */
    static void setPassword(StubServer server, String phone, String password) throws IOException {
        post(server, "/api/account/verifycode/send", "{\"phone\":\"" + phone + "\",\"type\":\"findpwd\"}");
        String check = post(server, "/api/account/verifycode/check", "{\"phone\":\"" + phone
                + "\",\"type\":\"findpwd\",\"code\":\"" + server.lastSmsCode(phone) + "\"}");
        String token = check.replaceAll(".*\"verifyToken\":\"([^\"]+)\".*", "$1");
        post(server, "/api/account/account/findPassword", "{\"phone\":\"" + phone + "\",\"verifyToken\":\""
                + token + "\",\"password\":\"" + password + "\"}");
    }

    /** Logs in through the login screen, as a user would. */
    static void login(StubServer server) throws Exception {
        login(server, PHONE);
    }

    static void login(StubServer server, String phone) throws Exception {
        setPassword(server, phone, PASSWORD);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone_edit, phone);
        type(login, R.id.pass_edit, PASSWORD);
        click(login, R.id.post_has_bean);
        waitFor("logged in", () -> login.isFinishing());
        shadowOf(app()).clearNextStartedActivities();
    }

    private static String post(StubServer server, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(path + " answered " + body, body.contains("\"err_code\":0"));
            return body;
        }
    }
}
