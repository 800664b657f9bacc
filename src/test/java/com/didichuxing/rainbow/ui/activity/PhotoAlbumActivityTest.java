/*
 * Runs the album picker end to end: a content provider registered under MediaStore's "media"
 * authority answers every query with a prepared cursor of file paths, the album screen groups them
 * into one row per folder, and a tap on that row starts the photo wall. The wall's checked path
 * comes back in a result that the test passes to the album screen with receiveResult. The static
 * cursor must be filled and the provider created before the album activity is built, because the
 * screen reads it while it starts.
 */
package com.didichuxing.rainbow.ui.activity;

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
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The album picker: the device's picture folders, one row each with its count, and the photo
 * wall of the one tapped, whose checked pictures go back to the album picker's caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's picture index, as MediaStore answers it: a path a row. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so the test can fill it and the provider instance that Robolectric creates can
         * return it; if the test leaves it unset, query returns null.
         */
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uri, projection, selection and sort order are all ignored: every query gets the same
            // cursor, so rows come back in the order the test added them.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // The test only needs query; the other members answer null or zero rows affected.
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
    public void theAlbumsFolderOpensItsWallAndTheCheckedPictureGoesBack() throws Exception {
        // The folder's name is what the album row shows, so "camera" here is what the label check
        // expects.
        File camera = folder.newFolder("camera");
        File first = new File(camera, "a.jpg");
        File second = new File(camera, "b.png");
        // Each picture gets a one-byte body, so the paths in the cursor name files that exist on
        // disk.
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
        // "_data" is the MediaStore column that holds a file's path.
        Pictures.rows = new MatrixCursor(new String[]{"_data"});
        Pictures.rows.addRow(new Object[]{first.getPath()});
        Pictures.rows.addRow(new Object[]{second.getPath()});
        Robolectric.buildContentProvider(Pictures.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        ListView albums = album.findViewById(R.id.select_img_listView);
        // Without populateItems the ListView has no child views in Robolectric, and getChildAt(0)
        // would return null.
        shadowOf(albums).populateItems();
        assertEquals(1, albums.getCount());
        TextView label = albums.getChildAt(0).findViewById(R.id.select_img_gridView_path);
        // Folder name plus the count of cursor rows in it: two paths under camera give
        // "camera(2)".
        assertEquals("camera(2)", label.getText().toString());

        shadowOf(albums).performItemClick(0);
        Intent toWall = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), toWall.getComponent().getClassName());

        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, toWall).setup().get();
        GridView photos = wall.findViewById(R.id.photo_wall_grid);
        shadowOf(photos).populateItems();
        assertEquals(2, photos.getCount());
        // Each photo view's tag is matched against an absolute path, and the count proves that
        // exactly one view matched and was clicked to check it.
        int checked = 0;
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (second.getAbsolutePath().equals(photos.getChildAt(i).findViewById(R.id.photo_wall_item_photo).getTag())) {
                photos.getChildAt(i).findViewById(R.id.photo_wall_item_photo).performClick();
                checked++;
            }
        }
        assertEquals(1, checked);
        wall.findViewById(R.id.photo_wall_done).performClick();
        assertTrue(wall.isFinishing());
        Intent picked = shadowOf(wall).getResultIntent();
        assertEquals(Collections.singletonList(second.getAbsolutePath()), picked.getStringArrayListExtra("paths"));

        // Delivered as the wall's result; the album then finishes with that same intent as its own
        // result.
        shadowOf(album).receiveResult(toWall, Activity.RESULT_OK, picked);
        assertTrue(album.isFinishing());
        assertEquals(picked, shadowOf(album).getResultIntent());
    }
}
