/*
 * Checks the profile screen for another user: its header fields, following and unfollowing,
 * greeting, moving on to the next user, and which photos a user who is not VIP may open. Profiles
 * are reached either through the home grid, which yields the intent the app itself builds, or from
 * a hand-made intent carrying only starid. Each open builds a fresh screen and waits for the name
 * to load, so reopening the same intent shows what the backend kept rather than what the first
 * screen drew.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.love.R;
import com.view.widget.ViewPagerFixed;
import com.zenroro.bean.Album;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.DatingRoutes;

public class StarHomeActivityTest extends DatingTest {

    /** Signs the phone in and opens the first nearby user's profile from the home grid: 小雨, with four photos. */
    private static Intent firstProfile(String phone) {
        signIn(phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView grid = home.mCurrentFragment.getView().findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        item(grid, 0).findViewById(R.id.iv_head).performClick();
        // The grid starts the profile for a result, so it is read from the for-result list;
        // clearing the home screen's started list afterwards keeps later lookups from seeing this
        // start.
        Intent profile = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).clearNextStartedActivities();
        return profile;
    }

    private static StarHomeActivity open(Intent profile) {
        StarHomeActivity star = Robolectric.buildActivity(StarHomeActivity.class, profile).setup().visible().get();
        // The name stays empty until the profile answer arrives, so a non-empty name marks the
        // screen as loaded; callers assert on fields only after this.
        waitFor(() -> ((TextView) star.findViewById(R.id.tv_name)).getText().length() > 0);
        return star;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileFollowsAndUnfollowsGreetsAndGoesOnToTheNext() {
        Intent profile = firstProfile(newPhone());
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        long starid = profile.getLongExtra("starid", 0);
        StarHomeActivity star = open(profile);
        assertEquals("小雨", text(star, R.id.tv_name));
        assertEquals("爱号:" + starid, text(star, R.id.tv_yid));
        assertEquals("广东 深圳", text(star, R.id.tv_location));
        // born on 20 May 2002 (19 May in UTC)
        assertEquals("金牛座", text(star, R.id.tv_star));

        star.findViewById(R.id.ll_focus).performClick();
        waitFor(() -> "已关注".equals(text(star, R.id.tv_focus)));
        // A second screen from the same intent shows the follow state as reloaded, not just the
        // button the click changed.
        assertEquals("已关注", text(open(profile), R.id.tv_focus));
        star.findViewById(R.id.ll_focus).performClick();
        waitFor(() -> "关注".equals(text(star, R.id.tv_focus)));
        assertEquals("关注", text(open(profile), R.id.tv_focus));

        star.findViewById(R.id.ll_hello).performClick();
        // Greeting ends the screen with RESULT_OK and focus 1 in its result, and the backend
        // records the greeting under the signed-in user.
        waitFor(() -> shadowOf(star).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, shadowOf(star).getResultIntent().getIntExtra("focus", 0));
        assertTrue(DatingRoutes.greeted(me).contains(starid));

        star.findViewById(R.id.ll_next).performClick();
        // Next replaces the shown user in place; the id line changing is the sign the new profile
        // has loaded.
        waitFor(() -> !text(star, R.id.tv_yid).equals("爱号:" + starid));
        assertNotEquals("小雨", text(star, R.id.tv_name));
    }

    @Test
    public void photoStripShowsAgainForTheNextUserWithPhotos() {
        signIn(newPhone());
        // The account made just before the signed-in one is opened directly with a hand-made
        // intent holding only its id.
        long last = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        signIn(newPhone());
        // the newest other user has no photos; next goes round to the first nearby user, 小雨
        StarHomeActivity star = open(new Intent(RuntimeEnvironment.getApplication(), StarHomeActivity.class).putExtra("starid", last));
        RecyclerView strip = star.findViewById(R.id.recycler);
        assertEquals(View.GONE, strip.getVisibility());
        star.findViewById(R.id.ll_next).performClick();
        waitFor(() -> "小雨".equals(text(star, R.id.tv_name)));
        // The strip hidden for a user without photos must be shown again when next brings a user
        // with photos.
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void firstTwoPhotosOpenForEveryoneTheRestOnlyForVip() {
        String phone = newPhone();
        Intent profile = firstProfile(phone);
        StarHomeActivity star = open(profile);
        RecyclerView strip = star.findViewById(R.id.recycler);
        // All four photos are listed for everyone; only opening them is limited.
        waitFor(() -> strip.getAdapter().getItemCount() == 4);

        item(strip, 1).findViewById(R.id.iv_head).performClick();
        Intent viewer = shadowOf(star).getNextStartedActivity();
        // Opening the second photo passes just the first two photos to the viewer, with position
        // 1, and the viewer's pager starts on that photo.
        assertEquals(2, ((List<Album>) viewer.getSerializableExtra("images")).size());
        assertEquals(1, viewer.getIntExtra("position", 0));
        ImagesViewActivity images = Robolectric.buildActivity(ImagesViewActivity.class, viewer).setup().get();
        ViewPagerFixed pager = images.findViewById(R.id.media_actions);
        assertEquals(1, pager.getCurrentItem());

        item(strip, 2).findViewById(R.id.iv_head).performClick();
        // The third photo starts nothing and shows the VIP notice instead.
        assertNull(shadowOf(star).getNextStartedActivity());
        assertEquals("抱歉，此服务只限于VIP用户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // the test's own call makes the user a VIP, which the next login brings to the app
        DatingRoutes.setVip(UserDaoManager.getInstance().getCurrentUser().getUser_id(), true);
        signIn(phone);
        StarHomeActivity vip = open(profile);
        RecyclerView photos = vip.findViewById(R.id.recycler);
        waitFor(() -> photos.getAdapter().getItemCount() == 4);
        // For a VIP every photo opens: the viewer receives all four, with the tapped position, 3.
        item(photos, 3).findViewById(R.id.iv_head).performClick();
        viewer = shadowOf(vip).getNextStartedActivity();
        assertEquals(4, ((List<Album>) viewer.getSerializableExtra("images")).size());
        assertEquals(3, viewer.getIntExtra("position", 0));
    }
}
