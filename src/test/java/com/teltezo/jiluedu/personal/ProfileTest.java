/*
 * Exercises the profile editor reached from the account header, against the stub server with a
 * logged-in seed user. Setup first runs the app's start screen so the sensitive-word list is
 * loaded, since the nickname check depends on it, then logs in. The tests edit and save a profile
 * and read it back, block the profile request to prove rows ignore taps until data arrives, and
 * feed a crop that is not a picture to get a failed upload. The gallery and crop apps are played
 * by uploadAvatarFromGallery, which answers the activity-for-result intents the screen starts.
 */
package com.teltezo.jiluedu.personal;

import static com.teltezo.jiluedu.personal.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.teltezo.baselibrary.network.HttpClient;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.UserSessionManager;
import com.teltezo.jiluedu.main.StartActivity;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.personal.activity.EditUserInfoActivity;
import com.teltezo.jiluedu.testing.Ui;
import com.teltezo.jiluedu.util.SensitiveWordFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Edit the profile from the My account header: avatar upload, names, pickers, save. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        // The app's start fetches the sensitive words.
        launch(StartActivity.class);
        // Polling until the filter flags the word the nickname test types proves the list arrived
        // before the login and the tests run.
        waitFor("sensitive words loaded", () -> SensitiveWordFilter.getInstance().containsSensitive("笨蛋", 1));
        login(server);
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        MainActivity main = AccountTest.myAccountTab();
        click(main, R.id.head_bar);
        EditUserInfoActivity edit = follow(EditUserInfoActivity.class);
        TextView name = edit.findViewById(R.id.user_name);
        // The profile arrives asynchronously, so the seed user's name appearing marks that the
        // screen is filled and its rows are usable.
        waitFor("profile shown", () -> "王小明".equals(name.getText().toString()));
        assertEquals("初二", ((TextView) edit.findViewById(R.id.user_grid_name)).getText().toString());

        click(edit, R.id.linear_nickname);
        // dialog() returns only a showing dialog, so this is the nickname input the row tap just
        // opened.
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.commentET)).setText("笨蛋");
        input.findViewById(R.id.commentBtn).performClick();
        // A flagged nickname is refused with a toast and the input dialog stays open for another
        // try.
        assertEquals(edit.getString(R.string.check_str_has_word), toast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.commentET)).setText("明明");
        input.findViewById(R.id.commentBtn).performClick();
        // The class row uses the same picker screen as registration, so RegisterTest's helper
        // drives it.
        RegisterTest.pick(edit, R.id.linear_class, "3班");

        uploadAvatarFromGallery(edit, true);

        // The save control is found by its shown text and tapped like a finger would.
        Ui.tap(edit, Ui.findByText(edit.getWindow().getDecorView(), "保存"));
        waitFor("saved", () -> dialog() != null);
        okDialog();
        // started() consumes the MainActivity intent and fails if save led anywhere else.
        started(MainActivity.class);
        assertEquals("明明", UserSessionManager.getInstance().getUserInfo().getNickname());
        // A head image URL under the server's files path proves the saved profile carries the
        // avatar uploaded above, not the seed one.
        assertTrue(UserSessionManager.getInstance().getUserInfo().getHeadimg().startsWith(server.baseUrl() + "/files/")); // the uploaded one

        // Shown again from the server.
        EditUserInfoActivity again = launch(EditUserInfoActivity.class, new Intent(app(), EditUserInfoActivity.class));
        TextView classText = again.findViewById(R.id.user_class_name);
        waitFor("class shown again", () -> "3班".equals(classText.getText().toString()));
        assertEquals("明明", ((TextView) again.findViewById(R.id.user_nick_name)).getText().toString());
    }

    @Test
    public void rowsTappedBeforeTheProfileHasLoadedDoNothing() throws Exception {
        // the profile's answer is held back until the user has tapped a row
        CountDownLatch tapped = new CountDownLatch(1);
        // Blocks the profile request for up to 10 seconds, until the latch is counted down after
        // the tap, so the row is tapped while no profile has loaded.
        HttpClient.RequestInterceptor profileLate = (request, builder, tag) -> {
            if (request.url().encodedPath().endsWith("/api/center/myaccount/getInfo")) {
                try {
                    tapped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared, then lets the request go on.
                    Thread.currentThread().interrupt();
                }
            }
            // The builder goes back unchanged; the interceptor only delays, it alters nothing.
            return builder;
        };
        // The interceptor list lives on the HttpClient singleton, so it is removed in finally to
        // keep the delay out of later tests.
        HttpClient.getInstance().getInterceptors().add(profileLate);
        try {
            EditUserInfoActivity edit = launch(EditUserInfoActivity.class, new Intent(app(), EditUserInfoActivity.class));
            click(edit, R.id.linear_nickname);
            // A row tapped before the profile has loaded must open no input dialog.
            assertNull(dialog());
            tapped.countDown();
            TextView name = edit.findViewById(R.id.user_name);
            waitFor("profile shown", () -> "王小明".equals(name.getText().toString()));
        } finally {
            // Releases the blocked request even when an assert above failed; counting down a latch
            // already at zero does nothing.
            tapped.countDown();
            HttpClient.getInstance().getInterceptors().remove(profileLate);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no picture, no bitmap
    public void aCropThatIsNoPictureEndsInAFailedUpload() throws Exception {
        EditUserInfoActivity edit = launch(EditUserInfoActivity.class, new Intent(app(), EditUserInfoActivity.class));
        TextView name = edit.findViewById(R.id.user_name);
        waitFor("profile shown", () -> "王小明".equals(name.getText().toString()));
        uploadAvatarFromGallery(edit, false);
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing; the app's message may have more text after the resource string.
        waitFor("upload failed", () -> String.valueOf(toast()).startsWith(edit.getString(R.string.upload_fail)));
        // A failed upload must not bring up the done dialog.
        assertNull(dialog());
    }

    /** Gallery pick, crop and upload, the system's part played by the test; the crop writes a picture or not. */
    private void uploadAvatarFromGallery(EditUserInfoActivity edit, boolean cropWritesAPicture) throws Exception {
        // The avatar flow is driven with camera and storage permissions already granted.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.linear_avatar);
        // The bottom sheet is taken as the latest dialog; its gallery entry is tapped by text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Ui.findByText(sheet.getWindow().getDecorView(), "相册选取").performClick();
        idle();
        // Robolectric only records the pick intent; the test plays the gallery by answering it.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = jpeg(new File(app().getCacheDir(), "photo.jpg"));
        // The gallery answer is a file Uri to a real JPEG in the cache directory.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent's output extra says where the cropped picture must be written; the test
        // writes that file itself, creating its directory first.
        Uri out = crop.intent.getParcelableExtra("output");
        new File(out.getPath()).getParentFile().mkdirs();
        if (cropWritesAPicture) {
            jpeg(new File(out.getPath()));
        } else {
            java.nio.file.Files.write(new File(out.getPath()).toPath(), "no picture".getBytes("UTF-8"));
        }
        // The crop result carries no data, so the screen can only find the picture through the
        // output file.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The dialog shown after the crop result is taken as the upload progress; its hiding marks
        // the end of the upload whether it worked or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("avatar uploaded", () -> !progress.isShowing());
    }

    private static File jpeg(File file) throws Exception {
        // A 400 by 400 bitmap compressed as JPEG at quality 90 gives a small file that decodes as
        // a real picture.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertNotNull(file);
        return file;
    }
}
