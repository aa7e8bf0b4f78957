/*
 * Robolectric tests of MyFragment, reached through the R.id.channel_notification_old bottom
 * button. They cover editing the nick through a popup, replacing the avatar from the camera or the
 * album through a crop step and an upload, and the two buttons that open ContributionActivity web
 * pages. openMy clicks the button, idles the main looper so the fragment transaction completes,
 * and then casts mCurrentFragment. Activity results are handed back through the shadow of
 * HomeActivity.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.app.db.UserDaoManager;
import com.project.love.R;
import com.zenroro.h5.WXWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class MyFragmentTest extends RiddleTest {

    private static MyFragment openMy(HomeActivity home) {
        home.findViewById(R.id.channel_notification_old).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyFragment) home.mCurrentFragment;
    }

    private static String nick(MyFragment my) {
        // Reads the nick shown in the R.id.ll_media view of the fragment.
        return ((TextView) my.getView().findViewById(R.id.ll_media)).getText().toString();
    }

    @Test
    public void myPageShowsTheNickAndSavesANewOne() {
        HomeActivity home = startHome();
        MyFragment my = openMy(home);
        // The page shows the nick of the user stored by signUp.
        assertEquals(UserDaoManager.getInstance().getCurrentUser().getNick(), nick(my));

        my.getView().findViewById(R.id.btn_quick_chat).performClick();
        // The popupWindow field holds the edit popup opened by the previous click.
        View popup = my.popupWindow.getContentView();
        ((EditText) popup.findViewById(R.id.iv_5)).setText("小明");
        popup.findViewById(R.id.iv_6).performClick();
        // The label changes at once, while the stored user is updated asynchronously, hence the
        // wait on the next step.
        assertEquals("小明", nick(my));
        waitFor(() -> "小明".equals(UserDaoManager.getInstance().getCurrentUser().getNick()));
        // Reopening the page shows the saved nick, which proves it was kept and not only drawn.
        assertEquals("小明", nick(openMy(home)));
    }

    @Test
    public void aNewAvatarFromTheCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        HomeActivity home = startHome();
        MyFragment my = openMy(home);
        my.getView().findViewById(R.id.iv_voice_tips).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries no data because the camera writes the photo to the EXTRA_OUTPUT uri,
        // and the crop step then starts from that same uri.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropShot = shadowOf(home).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropShot.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropShot.getData());

        my.getView().findViewById(R.id.lv_msg_items).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // For the album, the picked uri arrives as the result data and becomes the crop input.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        byte[] avatar = new byte[600];
        for (int x = 0; x < avatar.length; x++) {
            // The cast wraps values above 127, so the 600 bytes repeat a 256-step pattern that the
            // served file must match byte for byte.
            avatar[x] = (byte) x;
        }
        // Writes the bytes to the crop output path, standing in for the cropper.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), avatar);
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null);

        // After the upload, head_image becomes a non-empty URL. Fetching that URL must return
        // exactly the bytes that were written.
        waitFor(() -> !UserDaoManager.getInstance().getCurrentUser().getHead_image().isEmpty());
        try (InputStream served = new URL(UserDaoManager.getInstance().getCurrentUser().getHead_image()).openStream()) {
            assertArrayEquals(avatar, served.readAllBytes());
        }
    }

    @Test
    public void contributionAndContactPagesOpenTheirWebPage() {
        MyFragment my = openMy(startHome());
        HomeActivity home = (HomeActivity) my.getActivity();
        my.getView().findViewById(R.id.btn_camera).performClick();
        // Builds the ContributionActivity from the intent the button started, so the web page it
        // loads can be read.
        ContributionActivity contribution = Robolectric.buildActivity(ContributionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://app.example/contribution.html",
                shadowOf(((WXWebView) contribution.findViewById(R.id.user_local_view)).getWebView()).getLastLoadedUrl());

        my.getView().findViewById(R.id.video_chat).performClick();
        ContributionActivity contact = Robolectric.buildActivity(ContributionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://app.example/contact.html",
                shadowOf(((WXWebView) contact.findViewById(R.id.user_local_view)).getWebView()).getLastLoadedUrl());
        // The close button must finish the page.
        contact.findViewById(R.id.action_camera_switcher).performClick();
        assertTrue(contact.isFinishing());
    }
}
