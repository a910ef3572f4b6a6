/*
 * Runs MainActivity's start-up through AndPermission's PermissionActivity, answers its request as
 * a user who allows whatever the manifest declares, and follows on to the update dialog and the
 * package it downloads. The installed package's versionCode is lowered to 0 before launch, so the
 * server's build counts as newer. The permission screen is launched twice, each time from the next
 * intent the application recorded, so the order of the getNextStartedActivity calls matters. The
 * test ends with a real HTTP request to the URL handed to the download service.
 */
package com.teltezo.jiluedu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.main.activity.MainActivity;
import com.teltezo.jiluedu.testing.Ui;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The start-up permissions, asked through AndPermission's own screen, lead to the update and its download. */
@RunWith(RobolectricTestRunner.class)
public class StartPermissionTest {

    /** The update dialog with the server's release log, once it shows. */
    private static Dialog offered() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null while no dialog exists, while it is hidden, or when it lacks the message
        // view, so offered() can be polled before the dialog appears.
        TextView msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.custom_dlg_msg);
        // contentEquals compares the CharSequence without converting it; only a dialog carrying
        // this release log counts as the update offer.
        return msg != null && "首个版本".contentEquals(msg.getText()) ? d : null;
    }

    @Test
    public void grantedPermissionsLeadToTheUpdateWhosePackageTheServerServes() throws Exception {
        StubServer.shared().reset();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions, which is read below; the other flags keep
        // activities, services, providers and meta-data in the record that gets reinstalled.
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA
                | PackageManager.GET_PERMISSIONS);
        info.versionCode = 0; // the server's latest build, 1, is newer
        // Reinstalling through the shadow package manager replaces the app's package record with
        // the one holding the lowered version.
        shadowOf(pm).installPackage(info);
        List<String> declared = Arrays.asList(info.requestedPermissions);

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // AndPermission first asks its screen whether to explain, then starts it again to ask the system
            Intent ask = shadowOf(app).getNextStartedActivity();
            // resolveActivity returns null when the manifest lacks the library's activity, so the
            // test fails here instead of at a later step.
            assertNotNull("the manifest declares the library's screen", pm.resolveActivity(ask, 0));
            // This first launch handles the explain step, and it starts the screen again; that
            // second intent is read next.
            Robolectric.buildActivity(PermissionActivity.class, ask).setup();
            PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // The second screen's last request supplies both the permission names and the request
            // code that the answer must echo.
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // the system asks only for what the manifest declares, and the user allows it; the rest is denied
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                // A permission the request names but the manifest does not gets PERMISSION_DENIED,
                // so results stays index-aligned with requestedPermissions.
                boolean granted = declared.contains(request.requestedPermissions[i]);
                results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                if (granted) {
                    // Granting on the shadow application makes later permission checks agree with
                    // the results passed back to the screen.
                    shadowOf(app).grantPermissions(request.requestedPermissions[i]);
                }
            }
            // The request's own code is passed back so the library can match the answer to its
            // pending request.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

            assertTrue("update offered", Ui.idleUntil(() -> offered() != null, 10_000));
            offered().findViewById(R.id.custom_dlg_btn_ok).performClick();
            // The OK button starts a service instead of an activity, and the package location
            // travels in its "url" extra.
            String url = shadowOf(app).getNextStartedService().getStringExtra("url");
            // what the download manager fetches
            HttpURLConnection download = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, download.getResponseCode());
            assertEquals("application/vnd.android.package-archive", download.getContentType());
            try (InputStream in = download.getInputStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
    }
}
