/*
 * Tests the template list screen: it loads two templates from the backend, copies each template's
 * bundled video from assets to Theme/ on external storage, and opens a template in the preview.
 * Refresh reloads the list, and a failed refresh keeps the list already shown. Each test opens the
 * screen visible and waits until the RecyclerView has laid out both items.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvetec.camera.R;
import com.project.love.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import backend.CameraRoutes;

public class PhotoTempActivityTest extends AppTest {
    private PhotoTempActivity temps;
    private RecyclerView list;
    private SwipeRefreshLayout refresh;

    /** Opens the screen once the backend runs, and waits for its list. */
    @Before
    public void openTemplates() {
        // visible() attaches the window, so the RecyclerView lays out its item views and
        // getChildAt can find them.
        temps = Robolectric.buildActivity(PhotoTempActivity.class).setup().visible().get();
        list = (RecyclerView) temps.findViewById(R.id.rv_temps);
        refresh = (SwipeRefreshLayout) temps.findViewById(R.id.swipRefresh);
        // The adapter is set only after the backend answers, so this polls until two item views
        // exist.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
    }

    @Test
    public void listsTemplatesAndOpensOneInThePreview() throws IOException {
        assertEquals("春日", ((TextView) list.getChildAt(0).findViewById(R.id.tv_temp)).getText().toString());
        File video = new File(Environment.getExternalStorageDirectory(), "Theme/1.mp4");
        byte[] asset = temps.getAssets().open("video/1.mp4").readAllBytes();
        // The file on external storage must equal the asset video/1.mp4, showing that the screen
        // copied it on load.
        assertTrue(Arrays.equals(asset, Files.readAllBytes(video.toPath())));

        list.getChildAt(0).performClick();
        Intent preview = shadowOf(temps).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("isimport", false));
        // "obj" must name a media object file the screen has already written.
        assertTrue(new File(preview.getStringExtra("obj")).isFile());
    }

    @Test
    public void templateWithoutItsVideoOpensOnTheFirstTap() {
        File video = new File(Environment.getExternalStorageDirectory(), "Theme/1.mp4");
        // delete returning true shows that the copy existed before it was removed.
        assertTrue(video.delete());
        list.getChildAt(0).performClick();
        // The tap writes the missing video back before starting the preview, so one tap is enough.
        assertTrue(video.isFile());
        assertEquals(video.getPath(), shadowOf(temps).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void refreshLoadsTheListAgain() {
        temps.onRefresh();
        // A direct onRefresh call turns the spinner on, and it turns off when the reload ends.
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndKeepsTheList() {
        // Makes the template list route throw, so the refresh request fails.
        backend.route("/audio/video", call -> {
            throw new IOException("down");
        });
        try {
            temps.onRefresh();
            waitFor(() -> !refresh.isRefreshing());
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // Re-registers the default routes so the backend is not left failing this path.
            CameraRoutes.register(backend);
        }
    }
}
