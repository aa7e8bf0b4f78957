/*
 * Checks the album screen. The upload tile's dialog leads to a pick and then a crop, and each
 * cropped photo must be saved under its own file and url. Tapping a photo opens it in the big
 * picture screen, and deleting one removes it on the backend. When no app can handle the crop or
 * camera intent, the screen must show a toast. The add helper drives the whole pick-and-crop
 * exchange through Robolectric's started-activity queue.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.project.love.R;
import com.zenroro.ui.BigPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics makes Bitmap.compress produce real PNG bytes and lets the tiles decode them,
 * which png() and the drawable checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest extends DatingTest {

    /** Adds the picture from the phone's album through the upload tile, cropped as it is. */
    private static void add(AlbumActivity album, byte[] picture) throws Exception {
        RecyclerView grid = album.findViewById(R.id.recycler);
        int photos = album.mList.size();
        item(grid, photos).findViewById(R.id.iv_head).performClick();
        // Dialog item 1 is the album choice; item 0, used at 173, is the other branch.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        // Returns a picked content Uri; the screen's response is to start the crop request read
        // next.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
        // Writes the bytes to the file named by the crop intent's EXTRA_OUTPUT, then reports
        // success with no data, so the screen must read the crop from that file.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
        shadowOf(album).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The count is taken before the tap, so this waits for exactly one new entry once the
        // upload finishes.
        waitFor(() -> album.mList.size() == photos + 1);
    }

    @Test
    public void withNoAppToCropOrTakeThePictureTheAlbumSaysSo() {
        // Storage is reported as mounted so the screen will set up its crop output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(newPhone());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        // mList stays null until the first album answer is handled.
        waitFor(() -> album.mList != null);
        View upload = item(album.findViewById(R.id.recycler), 0).findViewById(R.id.iv_head);
        upload.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        // from here on, no app on the device crops or takes pictures
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        // The count is recorded so the camera branch can be checked by a new toast without relying
        // on its text.
        int shown = ShadowToast.shownToastCount();
        upload.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /** The bytes at the photo's address. */
    private static byte[] stored(AlbumActivity album, int position) throws Exception {
        // Each url is a file Uri, so its path gives the saved bytes directly.
        return Files.readAllBytes(new File(Uri.parse(album.mList.get(position).getUrl()).getPath()).toPath());
    }

    /** A picture of one colour, as PNG bytes. */
    private static byte[] png(int color) {
        // An 8x8 bitmap of one colour; red and blue give different bytes, so the two stored files
        // can be told apart.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void photosAreAddedEachUnderItsOwnNameOpenedAndDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn(newPhone());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().visible().get();
        waitFor(() -> album.mList != null);
        assertEquals(0, album.mList.size());

        byte[] first = png(Color.RED);
        byte[] second = png(Color.BLUE);
        add(album, first);
        add(album, second);
        // Different urls show the second crop did not overwrite the first photo's file.
        assertNotEquals(album.mList.get(0).getUrl(), album.mList.get(1).getUrl());
        assertArrayEquals(first, stored(album, 0));
        assertArrayEquals(second, stored(album, 1));

        RecyclerView grid = album.findViewById(R.id.recycler);
        item(grid, 0).findViewById(R.id.iv_head).performClick();
        // A photo tile, unlike the upload tile, starts the big picture screen with the url as an
        // extra.
        Intent big = shadowOf(album).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(album.mList.get(0).getUrl(), big.getStringExtra("url"));
        BigPicActivity picture = Robolectric.buildActivity(BigPicActivity.class, big).setup().visible().get();
        // the photo loads, in its tile and in the big picture
        ImageView tile = item(grid, 0).findViewById(R.id.iv_head);
        // Both images load asynchronously, so the check waits for both drawables.
        waitFor(() -> tile.getDrawable() != null && ((ImageView) picture.findViewById(R.id.pic)).getDrawable() != null);
        picture.findViewById(R.id.pic).performClick();
        assertTrue(picture.isFinishing());

        // The second url is kept so that, after the first is deleted, the remaining entry can be
        // checked to be that photo.
        String kept = album.mList.get(1).getUrl();
        item(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> album.mList.size() == 1);
        assertEquals(kept, album.mList.get(0).getUrl());
        // a new screen lists what the backend kept
        AlbumActivity again = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        waitFor(() -> again.mList != null);
        assertEquals(kept, again.mList.get(0).getUrl());
    }
}
