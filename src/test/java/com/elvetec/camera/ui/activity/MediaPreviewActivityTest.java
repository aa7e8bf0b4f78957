/*
 * Opens the preview with the extras a picked gallery video carries, presses done, and checks that
 * the result screen receives a byte-for-byte copy of the picked file saved in the DCIM Camera
 * folder under the media object's key.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.elvetec.camera.R;
import com.elvetec.camera.utils.Utils;
import com.project.love.AppTest;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class MediaPreviewActivityTest extends AppTest {

    @Test
    public void doneMakesTheVideoAndOpensTheResult() throws Exception {
        // what the gallery pick hands on for a video
        MediaObject object = new MediaRecorderFilter().setOutputDirectory("elvetec1", VCamera.getVideoCachePath() + "elvetec1");
        // Saving writes the object to getObjectFilePath, which the preview reads back from the
        // "obj" extra.
        Utils.saveMediaObject(object);
        File picked = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        // Three known bytes let the exported video be compared with the source exactly.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        Intent intent = new Intent().putExtra("obj", object.getObjectFilePath()).putExtra("path", picked.getPath()).putExtra("isimport", true);
        MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();

        // title_right is the done button that starts the export.
        preview.findViewById(R.id.title_right).performClick();
        Intent result = shadowOf(preview).getNextStartedActivity();
        assertEquals(MediaSuccessActivity.class.getName(), result.getComponent().getClassName());
        File video = new File(result.getStringExtra("videourl"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/elvetec1.mp4"), video);
        // Equal bytes show that the picked file was copied unchanged rather than re-encoded.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(video.toPath()));
        // The preview finishes itself once it hands over to the result screen.
        assertTrue(preview.isFinishing());
    }
}
