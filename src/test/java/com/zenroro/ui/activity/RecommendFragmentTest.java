/*
 * Robolectric tests of the recommended-users grid on the home screen: paging until no new page
 * comes, distinct users across pages, refresh, retry of a failed page, sending a hello, and
 * opening a profile or search. grid waits for the first twelve items, and open reads the profile
 * intent a tap starts. The local settle idles the main looper for a fixed time, so a late answer
 * has a chance to show.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.project.love.R;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.DatingRoutes;

public class RecommendFragmentTest extends DatingTest {

    private static RecyclerView grid(HomeActivity home) {
        RecyclerView grid = home.mCurrentFragment.getView().findViewById(R.id.recycler);
        // Each test starts from a grid holding its first page of twelve.
        waitFor(() -> grid.getAdapter().getItemCount() == 12);
        return grid;
    }

    /** Taps the user at the position; gives the profile screen it opens. */
    private static Intent open(HomeActivity home, RecyclerView grid, int position) {
        item(grid, position).findViewById(R.id.iv_head).performClick();
        // The profile is started for a result, so the intent comes from the for-result record.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Runs the main looper a while, for an answer that may come. */
    private static void settle() {
        // Idles for 300 ms of wall time rather than waiting on a condition, since the paging test
        // must also see that nothing more arrives.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridPagesToTheEndOnceAndRefreshShowsAPage() {
        HomeActivity home = openHome();
        RecyclerView grid = grid(home);
        int shown = 0;
        // shown holds the count before each drag; the loop ends when a drag adds nothing or after
        // ten drags.
        for (int drags = 0; drags < 10 && grid.getAdapter().getItemCount() > shown; drags++) {
            shown = grid.getAdapter().getItemCount();
            dragAtEnd(grid);
            settle();
        }
        // the last page came once, and nothing after it
        assertEquals(shown, grid.getAdapter().getItemCount());
        // More than twelve means at least one page past the first was added.
        assertTrue(shown > 12);
        Set<Long> users = new HashSet<>();
        for (int i = 0; i < shown; i++) {
            // Each row's starid goes into a set; the set equalling the row count shows no user
            // appears twice across pages.
            users.add(open(home, grid, i).getLongExtra("starid", 0));
        }
        assertEquals(shown, users.size());

        SwipeRefreshLayout swip = home.mCurrentFragment.getView().findViewById(R.id.swip);
        // Four refreshes in a row must each end with a non-empty grid.
        for (int i = 0; i < 4; i++) {
            ((RecommendFragment) home.mCurrentFragment).onRefresh();
            waitFor(() -> !swip.isRefreshing());
            assertTrue(grid.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        RecyclerView grid = grid(openHome());
        failing("/user/nearby", () -> dragAtEnd(grid));
        // After the failed drag, the first recorded /user/nearby request of the next drag must ask
        // for page 2 again rather than skip ahead.
        assertEquals("2", recording("/user/nearby", 1, () -> dragAtEnd(grid)).get(0).get("page"));
    }

    @Test
    public void helloIsSentAndAUserOrSearchOpens() {
        HomeActivity home = openHome();
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        RecyclerView grid = grid(home);
        Intent profile = open(home, grid, 0);
        assertEquals(StarHomeActivity.class.getName(), profile.getComponent().getClassName());
        long first = profile.getLongExtra("starid", 0);

        item(grid, 0).findViewById(R.id.iv_hello).performClick();
        // The toast confirms the hello; then the backend must list the first user as greeted and
        // the icon must show the checked heart drawable.
        waitFor(() -> "已暗送秋波".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DatingRoutes.greeted(me).contains(first));
        assertEquals(R.drawable.ico_heart_check, shadowOf(item(grid, 0).findViewById(R.id.iv_hello).getBackground()).getCreatedFromResId());

        home.mCurrentFragment.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
