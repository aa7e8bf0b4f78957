/*
 * Drives the home screen under Robolectric through four paths: switching the center fragment
 * between the photo and video tabs, taking a photo into the preview, recording a clip into the
 * preview, and exiting on a second back press. Fragment transactions run on the main looper, so
 * the shown fragment is read only after idling it. Each preview check pops the one intent its
 * click started from the activity's shadow.
 */
package com.elvetec.camera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.fragment.MediaRecorderFragment;
import com.elvetec.camera.ui.fragment.TakePhotoFragment;
import com.project.love.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.security.Permission;

public class AppHomeActivityTest extends AppTest {
    private final AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);

    private Object shown() {
        // Idling first applies pending fragment commits; without it the lookup can still return
        // the previous tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout_center);
    }

    /** The preview that the shooting tab opened: its media file exists. */
    private Intent openedPreview() {
        // getNextStartedActivity pops the intent, so a second call in the same test sees only a
        // later start, and it returns null when nothing was started.
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Both the "obj" and "path" extras must name files that already exist on disk, so the shot
        // was written before the preview opened.
        assertTrue(new File(preview.getStringExtra("obj")).isFile());
        assertTrue(new File(preview.getStringExtra("path")).isFile());
        return preview;
    }

    @Test
    public void tabsSwitchBetweenPhotoAndVideo() {
        assertTrue(shown() instanceof TakePhotoFragment);
        home.findViewById(R.id.tv_takevideo).performClick();
        assertTrue(shown() instanceof MediaRecorderFragment);
        // Only the selected tab's indicator is visible; the other is INVISIBLE, which keeps its
        // layout space.
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_take_video).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.v_take_photo).getVisibility());
        home.findViewById(R.id.tv_takephoto).performClick();
        assertTrue(shown() instanceof TakePhotoFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_take_photo).getVisibility());
    }

    @Test
    public void photoTabTakesAPhotoIntoThePreview() {
        // Called for its idle, so the photo fragment's view, and with it the shutter button, is
        // attached before findViewById runs.
        shown();
        home.findViewById(R.id.btn_take_photo).performClick();
        // The default of false means a missing "isimage" extra fails the check.
        assertTrue(openedPreview().getBooleanExtra("isimage", false));
    }

    @Test
    public void videoTabRecordsIntoThePreview() {
        home.findViewById(R.id.tv_takevideo).performClick();
        // After the tab click the recorder fragment is committed but not yet attached; this idle
        // puts btn_record into the hierarchy.
        shown();
        Button record = (Button) home.findViewById(R.id.btn_record);
        record.performClick();
        // The first click starts recording and relabels the button to record_stop; the second
        // click stops it and opens the preview.
        assertEquals(home.getString(R.string.record_stop), record.getText().toString());
        record.performClick();
        // The default here is true, so only an explicit false for "isimage" passes.
        assertFalse(openedPreview().getBooleanExtra("isimage", true));
    }

    @Test
    public void doubleBackPressExits() {
        // A single press only arms the exit; the screen stays open.
        pressBack();
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException so the JVM survives the second
        // press; checkPermission is a no-op so every other check, including restoring the old
        // manager in finally, still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack();
            fail("no exit");
        } catch (SecurityException e) {
            // The message carries the exit status, so this proves the activity exits with status
            // 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Sends a full key press, down then up, the same way a hardware back key reaches the activity.
     */
    private void pressBack() {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
