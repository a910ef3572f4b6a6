package com.teltezo.jiluedu.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.english.activity.EnglishWebViewLoadActivity;
import com.teltezo.jiluedu.testing.Login;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** E3: a lesson page that asks for the upload before anything was recorded. */
@RunWith(RobolectricTestRunner.class)
public class LessonUploadTest {

    @Test
    public void anUploadWithNoRecordingLeavesTheLessonFreeOfTheProgressDialog() throws Exception {
        StubServer.shared().reset();
        Login.seedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishWebViewLoadActivity.class)
                .putExtra("englishId", 1);
        try (ActivityController<EnglishWebViewLoadActivity> c = Robolectric.buildActivity(EnglishWebViewLoadActivity.class, intent).setup()) {
            WebView web = c.get().findViewById(R.id.web_view);
            assertTrue(Ui.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10_000));
            String base = StubServer.shared().baseUrl() + "/upload/record/";
            new JsBridge().send_commond("{\"id\":\"1\",\"type\":10,\"params\":[\"lesson1.amr\",\"" + base + "\"]}");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("nothing to upload, nothing to wait for", dialog == null || !dialog.isShowing());
        }
    }
}
