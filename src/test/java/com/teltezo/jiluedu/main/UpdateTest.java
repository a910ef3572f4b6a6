/*
 * Checks MainActivity's update check end to end. With the start-up permissions granted and an
 * older versionCode, a dialog shows the server's release log, and its OK button starts
 * UpdataService with a file name and a URL. The service queues a DownloadManager request, and the
 * completion broadcast leads to an install intent that goes through the file provider. Two tests
 * cover the negative cases, an equal build and missing permissions. The check runs during activity
 * setup, so each test prepares permissions and the package version before building MainActivity.
 */
package com.teltezo.jiluedu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.service.UpdataService;
import com.teltezo.jiluedu.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The update check after the start-up permissions, and the download it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.shared().reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void grantStartupPermissions() {
        // Granted directly on the shadow application, which skips the permission screen so the
        // check can run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
    }

    /** The server's latest build is 1; the app says it is build versionCode. */
    private void setAppVersionCode(int versionCode) throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // Overwriting versionCode and reinstalling changes the build the app reports for itself; 0
        // is below the server's 1, and leaving it unchanged matches the server.
        info.versionCode = versionCode;
        shadowOf(pm).installPackage(info);
    }

    private static boolean dialogShows(long ms) throws InterruptedException {
        // Checks the latest dialog on each idle step and returns false if none is showing within
        // ms milliseconds.
        return Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
    }

    @Test
    public void newerBuildOffersTheDownloadWhichInstallsThroughTheFileProvider() throws Exception {
        grantStartupPermissions();
        setAppVersionCode(0);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertTrue(dialogShows(10_000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.custom_dlg_msg)).getText().toString());
            dialog.findViewById(R.id.custom_dlg_btn_ok).performClick();

            // The OK click starts a service, so its intent is read from the started-services
            // queue.
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(UpdataService.class.getName(), start.getComponent().getClassName());
            assertEquals("jilu1.apk", start.getStringExtra("filename"));
            String url = start.getStringExtra("url");
            // Built on the stub server's baseUrl, so the expected value follows whatever base URL
            // the server has.
            assertEquals(StubServer.shared().baseUrl() + "/files/jiluedu-1.0.apk", url);

            // Only create() is driven; onStartCommand is called by hand with the same intent and
            // startId 1.
            UpdataService service = Robolectric.buildService(UpdataService.class, start).create().get();
            service.onStartCommand(start, 0, 1);
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The first queued request, at index 0, must fetch the same URL the dialog handed
            // over.
            assertEquals(url, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

            // The completion broadcast names download id 0; idling the main looper delivers it,
            // and the install activity it starts is read next.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is offered as a content URI under the app's file-provider authority.
            assertEquals("com.teltezo.jiluedu.fileprovider", install.getData().getAuthority());
        }
    }

    @Test
    public void sameBuildShowsNothing() throws Exception {
        grantStartupPermissions();
        // No versionCode change, so the installed build equals the server's, and 3 s pass without
        // any dialog.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertFalse(dialogShows(3_000));
        }
    }

    @Test
    public void deniedPermissionSkipsTheCheck() throws Exception {
        // The build is older here, but no startup permissions are granted.
        setAppVersionCode(0);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertFalse("the server has a newer build, but the check needs the permissions", dialogShows(3_000));
        }
    }
}
