/*
 * Runs MediaChoseActivity in multi-select mode against a fake media store and checks the selection
 * limit and the returned paths. Images answers every image query with three fixed paths. The test
 * lays out the grid so its view holders exist, ticks three items and presses the confirm menu
 * item.
 */
package com.teltezo.photolibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Picking photos for a topic (CourseTopicAddActivity starts it with chose_mode 1, max_chose_count). */
@RunWith(RobolectricTestRunner.class)
public class MediaChoseActivityTest {
    static final String[] IMAGES = {"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/Pictures/c.jpg"};

    /** The media store as the activity queries it: one DATA column. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored. Every query gets the same three
            // rows in IMAGES order, which fixes the grid positions the test taps.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : IMAGES) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToTheMaxAndReturnsThemInData() {
        // "media" is MediaStore's authority, so queries on MediaStore.Images URIs resolve to this
        // provider.
        Robolectric.buildContentProvider(Images.class).create("media");
        Intent intent = new Intent().putExtra("chose_mode", 1).putExtra("max_chose_count", 2);
        MediaChoseActivity activity = Robolectric.buildActivity(MediaChoseActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.media_chose_grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1600);
        // Runs any work the activity posted to the main thread, so the grid holds the loaded
        // images before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // camera first, then every image of the "all" folder
        assertEquals(1 + IMAGES.length, grid.getAdapter().getItemCount());

        // Position 0 is the camera, so positions 2 and 1 are IMAGES[1] and IMAGES[0]. The third
        // pick, position 3, goes past the limit of 2 and is refused with a toast.
        check(grid, 2);
        check(grid, 1);
        check(grid, 3);
        assertEquals("你最多只能选择2张照片", ShadowToast.getTextOfLatestToast());

        assertTrue(shadowOf(activity).clickMenuItem(1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Paths come back in the order they were picked, not in grid order.
        assertEquals(Arrays.asList(IMAGES[1], IMAGES[0]),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
        assertTrue(activity.isFinishing());
    }

    private static void check(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, which
        // is why the grid is measured and laid out first.
        View item = grid.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.checkimages).performClick();
    }
}
