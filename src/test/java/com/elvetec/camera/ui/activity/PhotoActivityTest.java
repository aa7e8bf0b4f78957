/*
 * Tests the gallery picker against a fake media provider: opening folders from the popup folder
 * list, checking items in the grid, and going on to the preview. The folder list opens at start
 * and again on a tap on the title. Each test first registers the provider under the media
 * authority, then starts the screen, which queries it.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elvetec.camera.R;
import com.elvetec.model.ImageDir;
import com.project.love.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PhotoActivityTest extends AppTest {
    private PhotoActivity photo;

    /** The device's media store: two videos and two images in two folders. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The only column is the file path, which the screen uses to group files by folder.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            // For the video URI the rows are a.mp4 in DCIM/Camera and c.mp4 in Movies; for any
            // other URI they are b.jpg in DCIM/Camera and d.png in Pictures. Camera therefore
            // holds two items, one video and one image, while Movies and Pictures hold one each.
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            cursor.addRow(new Object[] {video ? "/sdcard/DCIM/Camera/a.mp4" : "/sdcard/DCIM/Camera/b.jpg"});
            cursor.addRow(new Object[] {video ? "/sdcard/Movies/c.mp4" : "/sdcard/Pictures/d.png"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the write operations below are inert
            // because the screen only reads.
            return true;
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

    @Before
    public void openGallery() {
        // Registered under the MediaStore authority so the screen's MediaStore queries reach
        // Media; this must come before the activity starts, because it queries at once.
        Robolectric.setupContentProvider(Media.class, "media");
        photo = Robolectric.setupActivity(PhotoActivity.class);
    }

    /** Picks the folder from the folder list, which opens at start and on a tap on the title. */
    private GridView openFolder(String name) {
        waitFor(() -> popup() != null && popup().isShowing());
        // The folder rows sit in the first child of the popup's content view.
        ViewGroup list = (ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row carries its ImageDir as its tag; a click on the row whose dirName matches
            // picks that folder and must close the list.
            if (((ImageDir) list.getChildAt(i).getTag()).dirName.equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        assertFalse(popup().isShowing());
        return (GridView) photo.findViewById(R.id.gv_photos);
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(GridView grid, int position) {
        // Builds a fresh item view from the adapter, with no view to recycle, and clicks it, so a
        // tap works without the grid laying out its children.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void pickedVideoGoesOnToThePreview() {
        GridView grid = openFolder("Camera");
        // The Camera folder holds a.mp4 and b.jpg, as the provider yields.
        assertEquals(2, grid.getAdapter().getCount());
        tap(grid, 0);
        photo.findViewById(R.id.btn_next).performClick();
        Intent preview = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Position 0 is the video a.mp4, and it is passed on as "path" with "isimport" set.
        assertEquals("/sdcard/DCIM/Camera/a.mp4", preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("isimport", false));
        // The picker closes once it hands over to the preview.
        assertTrue(photo.isFinishing());
    }

    @Test
    public void onlyOneItemStaysChecked() {
        tap(openFolder("Camera"), 0);
        // A tap on the title reopens the folder list so a second folder can be picked.
        photo.findViewById(R.id.tv_top_bar_title).performClick();
        GridView grid = openFolder("Pictures");
        tap(grid, 0);
        // The check made in Camera is dropped when an item in Pictures is checked, so the count is
        // 1, not 2.
        assertEquals(1, photo.getSelectedPictureCont());
        assertTrue(photo.findViewById(R.id.btn_next).isSelected());
        // unchecking leaves nothing to go on with
        tap(grid, 0);
        assertEquals(0, photo.getSelectedPictureCont());
        photo.findViewById(R.id.btn_next).performClick();
        // With nothing checked, next starts no activity.
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void folderListClosedWithoutAPickKeepsTheLoadedFolder() {
        openFolder("Camera");
        photo.findViewById(R.id.tv_top_bar_title).performClick();
        // Dismissing without a pick must neither close the screen nor hide the next button of the
        // folder already loaded.
        popup().dismiss();
        assertFalse(photo.isFinishing());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_next).getVisibility());
    }
}
