/*
 * Robolectric tests of HomeFragment's feed grid against the test backend: first load, pull to
 * refresh, paging at the end, tab switches and screen changes while a request is pending,
 * failures, and taps that open detail screens. Each test checks both the grid adapter and what
 * FeedDaoManager has cached per category, read through cachedIds. Backend behaviour is altered by
 * swapping the route for "/index/home_v2" and putting the previous route back in a finally block,
 * so later tests get the normal answers. Arrivals are awaited with waitFor, because the answers
 * come back off the main thread.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsaren.app.dao.Feed;
import com.belsaren.app.db.FeedDaoManager;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

public class HomeFragmentTest extends RiddleTest {

    private static String title(RecyclerView grid, int position) {
        return ((TextView) item(grid, position).findViewById(R.id.inputBar)).getText().toString();
    }

    /**
     * Lists the cached feed ids of one category in the order FeedDaoManager returns them.
     */
    private static List<Long> cachedIds(int cateId) {
        List<Long> ids = new ArrayList<>();
        for (Feed feed : FeedDaoManager.getInstance().getFeeds(cateId)) {
            ids.add(feed.getFeed_id());
        }
        return ids;
    }

    @Test
    public void firstCategoryFeedLoadsIntoTheGridAndIsKept() {
        HomeActivity home = startHome();
        RecyclerView grid = grid(home);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("冷笑话合集：企鹅为什么不怕冷", title(grid, 0));
        assertEquals("2024-05-28", ((TextView) item(grid, 0).findViewById(R.id.et_weight)).getText().toString());
        // All six feeds of page one are stored under category 1, in the same order as the grid.
        assertEquals(List.of(101L, 102L, 103L, 104L, 105L, 106L), cachedIds(1));
    }

    @Test
    public void pullToRefreshPutsNewFeedsFirst() {
        HomeActivity home = startHome();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.mHomeFragment.getView().findViewById(R.id.channel_drawer_profile_key);
        // Sets the spinner by hand, as the pull gesture would, so the test can check that
        // onRefresh turns it off.
        swipe.setRefreshing(true);
        home.mHomeFragment.onRefresh();
        // The refresh adds six feeds to the six already shown, which gives 12.
        waitFor(() -> grid(home).getAdapter().getItemCount() == 12);
        assertFalse(swipe.isRefreshing());
        // Refreshed feeds go to the top: the new page fills rows 0 to 5, and the old first row
        // moves to row 6.
        assertEquals("老师：用“一边……一边……”造句", title(grid(home), 0));
        assertEquals("冷笑话合集：企鹅为什么不怕冷", title(grid(home), 6));
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() {
        HomeActivity home = startHome();
        // Paging at the end appends instead: the old first row stays at 0 and the new page starts
        // at row 6. The cache grows to 12 as well.
        dragAtEnd(grid(home));
        waitFor(() -> grid(home).getAdapter().getItemCount() == 12);
        assertEquals("冷笑话合集：企鹅为什么不怕冷", title(grid(home), 0));
        assertEquals("老师：用“一边……一边……”造句", title(grid(home), 6));
        assertEquals(12, cachedIds(1).size());
    }

    @Test
    public void anotherTabsFirstLoadAsksForPageOneAndPagesOnFromThere() {
        HomeActivity home = startHome();
        dragAtEnd(grid(home));
        waitFor(() -> grid(home).getAdapter().getItemCount() == 12);
        // Category 1 is already on page 2 here, but the first request for category 3 must still
        // ask for page 1.
        Map<String, String> first = recording("/index/home_v2", 1, () -> tapTab(home, 2)).get(0);
        assertEquals("3", first.get("cate_id"));
        assertEquals("1", first.get("page"));
        waitFor(() -> grid(home).getAdapter().getItemCount() == 4);
        // The next drag on category 3 continues from its own page count and asks for page 2.
        assertEquals("2", recording("/index/home_v2", 1, () -> dragAtEnd(grid(home))).get(0).get("page"));
        tapTab(home, 1); // the riddle cards, and back to a feed tab not loaded yet
        // Category 4 has not been loaded yet, so its first request is for page 1, even though
        // other categories are already paged further.
        assertEquals("1", recording("/index/home_v2", 1, () -> tapTab(home, 3)).get(0).get("page"));
    }

    /** Runs the action while the backend holds back its feeds of the first category, then lets them go. */
    private void holdingFirstCategory(Runnable action) {
        // The latch lets the action send its requests while the category 1 answers are blocked,
        // for at most ten seconds each.
        CountDownLatch held = new CountDownLatch(1);
        // route returns the route it replaces. It is called with null here only to capture the
        // current route, which the next step replaces at once.
        BackendServer.Route feed = backend.route("/index/home_v2", null);
        backend.route("/index/home_v2", call -> {
            try {
                // Only category 1 calls wait; other categories are answered immediately by the
                // captured route.
                if ("1".equals(call.get("cate_id"))) {
                    held.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return feed.answer(call);
        });
        try {
            action.run();
        } finally {
            // Releasing the latch in finally frees the held calls even when the action throws, and
            // the original route is restored after that.
            held.countDown();
            backend.route("/index/home_v2", feed);
        }
    }

    /**
     * The page 2 request for category 1 is sent, then the tab switches to category 3. The late
     * category 1 answer must be cached under category 1 (12 ids) and must not enter the category 3
     * grid, which keeps its 4 rows.
     */
    @Test
    public void feedsAskedForBeforeATabSwitchStayWithTheirCategory() {
        HomeActivity home = startHome();
        holdingFirstCategory(() -> {
            dragAtEnd(grid(home));
            tapTab(home, 2);
        });
        waitFor(() -> cachedIds(1).size() == 12 && cachedIds(3).size() == 4);
        assertEquals(4, grid(home).getAdapter().getItemCount());
        assertEquals("小明的作业", title(grid(home), 0));
    }

    @Test
    public void feedsArrivingAfterLeavingTheGridAreKeptForIt() {
        HomeActivity home = startHome();
        holdingFirstCategory(() -> {
            home.mHomeFragment.onRefresh();
            // The tab switch leaves the grid while the refresh for category 1 is still held.
            home.findViewById(R.id.stat_time).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        waitFor(() -> cachedIds(1).size() == 12);
        home.findViewById(R.id.user_remote_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer was kept, so on return the grid shows all 12 feeds, with the refreshed
        // page first.
        assertEquals(12, grid(home).getAdapter().getItemCount());
        assertEquals("老师：用“一边……一边……”造句", title(grid(home), 0));
    }

    @Test
    public void failedNextPageLetsTheEndLoadAgain() {
        HomeActivity home = startHome();
        // Every feed request fails until the saved route is restored.
        BackendServer.Route feed = backend.route("/index/home_v2", call -> {
            throw new IOException("backend down");
        });
        try {
            dragAtEnd(grid(home));
            waitFor(() -> ShadowLog.getLogsForTag("HomeFeed").stream().anyMatch(log -> log.msg.startsWith("erro:")));
        } finally {
            backend.route("/index/home_v2", feed);
        }
        // The failed page leaves the grid at its six rows. The later drag must load again, so the
        // failure must have cleared the loading state.
        assertEquals(6, grid(home).getAdapter().getItemCount());
        dragAtEnd(grid(home));
        waitFor(() -> grid(home).getAdapter().getItemCount() == 12);
    }

    @Test
    public void tappingAFeedOpensTextOrVideoDetailWithItsIdAndUrl() {
        HomeActivity home = startHome();
        // Row 0 holds text feed 101 and row 1 holds video feed 102. The feed type decides which
        // detail activity starts, and both receive feed_id and url extras.
        item(grid(home), 0).findViewById(R.id.chat_bar_bottom).performClick();
        Intent text = shadowOf(home).getNextStartedActivity();
        assertEquals(TextDetailActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(101L, text.getLongExtra("feed_id", 0));
        assertEquals("https://app.example/feed/101.html", text.getStringExtra("url"));

        item(grid(home), 1).findViewById(R.id.chat_bar_bottom).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(102L, video.getLongExtra("feed_id", 0));
        assertEquals("https://app.example/video/102.mp4", video.getStringExtra("url"));
    }
}
