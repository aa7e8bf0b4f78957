/*
 * Covers the avatar screen opened during registration: choosing a picture from the album, cropping
 * it and uploading it, and the coin check that stops a man without coins from choosing at all. The
 * first test feeds results back by hand. The album pick returns a content uri, and the crop's
 * output file is written by the test before the crop result is delivered, since no crop app runs.
 * After the upload, the screen moves on to recommended users, and the stored head image must hold
 * the same bytes.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.project.love.R;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

public class UpLoadHeadActivityTest extends DatingTest {

    private static UpLoadHeadActivity open() {
        // The gender comes from the signed-in user, so each test's account decides which rules the
        // screen applies.
        Intent intent = new Intent().putExtra("from", 1).putExtra("isregist", true)
                .putExtra("gender", UserDaoManager.getInstance().getCurrentUser().getGender());
        return Robolectric.buildActivity(UpLoadHeadActivity.class, intent).setup().get();
    }

    @Test
    public void pickedAndCroppedAvatarIsUploadedAndStored() throws Exception {
        // External storage reads as mounted in this test only; the other test never reaches the
        // picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000003");
        UpLoadHeadActivity screen = open();
        screen.findViewById(R.id.btn_choose).performClick();
        // Item 1 of the chooser list is the album entry, as the ACTION_PICK start that follows
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The crop intent names its output file through EXTRA_OUTPUT; the test writes the picture
        // bytes there, then reports success with no data.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // The confirm control comes from the com.daasuu.ei library's layout, so its id is taken
        // from that library's R class.
        screen.findViewById(com.daasuu.ei.R.id.text2).performClick();
        // the crop request is still the latest start until the upload's answer opens the next screen
        waitFor(() -> shadowOf(screen).peekNextStartedActivity().getComponent() != null);
        assertEquals(RecommendUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String head = UserDaoManager.getInstance().getCurrentUser().getHead_image();
        // The stored head image is a file uri; reading it back must yield exactly the seven bytes
        // written as the crop output.
        assertArrayEquals(picture, Files.readAllBytes(new File(new URI(head)).toPath()));
    }

    @Test
    public void manWithoutCoinsIsAskedToBuyThemInsteadOfChoosing() {
        signIn(newPhone());
        UpLoadHeadActivity screen = open();
        screen.findViewById(R.id.btn_choose).performClick();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("更换头像需要消耗50爱币\n您的余额不足，请及时充值", tips.getText().toString());
        // No chooser list appeared, so the coin notice took the picker's place rather than
        // following it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
