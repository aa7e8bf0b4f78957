/*
 * Robolectric tests of the home screen. Each test opens it through startHome, then drives the tab
 * row, the bottom buttons and the refresh. It checks which fragment HomeActivity shows, its
 * current_cate_id and which tab carries the visible mark. Every tap is followed by idling the main
 * looper, either inside tapTab or explicitly, so the fragment transactions have run before the
 * asserts read mCurrentFragment.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomeActivityTest extends RiddleTest {

    /**
     * Reads the text of the R.id.inputBar view inside the tab row at the given position; the cast
     * assumes that view is a TextView.
     */
    private static String tabName(HomeActivity home, int position) {
        return ((TextView) item(tabs(home), position).findViewById(R.id.inputBar)).getText().toString();
    }

    /** The positions of the tabs that show their selection mark. */
    private static String selected(HomeActivity home) {
        StringBuilder marked = new StringBuilder();
        // Appends each marked position as a digit with no separator, so "0" means only the first
        // tab is marked, "02" would mean two tabs are marked, and "" means none is.
        for (int x = 0; x < tabs(home).getAdapter().getItemCount(); x++) {
            if (item(tabs(home), x).findViewById(R.id.tv_upload).getVisibility() == View.VISIBLE) {
                marked.append(x);
            }
        }
        return marked.toString();
    }

    @Test
    public void tabsLoadAndSwitchBetweenFeedAndRiddleCardsByCateType() {
        HomeActivity home = startHome();
        assertEquals(4, tabs(home).getAdapter().getItemCount());
        // The first tab's label comes from the backend's category list, and the selection mark
        // starts on it.
        assertEquals("推荐", tabName(home, 0));
        assertEquals("0", selected(home));
        assertSame(home.mHomeFragment, home.mCurrentFragment);
        // Tab 0 maps to category 1; further down, tab 2 maps to category 3 and tab 3 maps to
        // category 4.
        assertEquals(1, home.current_cate_id);

        tapTab(home, 1);
        assertTrue(home.mCurrentFragment instanceof GuaFragment);
        assertTrue(home.guaFragment.isAdded());
        assertEquals("1", selected(home));

        // A second feed tab reuses the same mHomeFragment instance rather than making a new one;
        // only current_cate_id changes.
        tapTab(home, 2);
        assertSame(home.mHomeFragment, home.mCurrentFragment);
        assertTrue(home.mHomeFragment.isAdded());
        assertEquals(3, home.current_cate_id);
        assertEquals("2", selected(home));
    }

    @Test
    public void anotherFeedTabSwapsTheShownFeedAndTakesTheSelection() {
        HomeActivity home = startHome();
        HomeFragment feed = home.mHomeFragment;
        tapTab(home, 3);
        // The fragment object stays the same, so the test waits at the next step for its grid
        // content to be replaced.
        assertSame(feed, home.mCurrentFragment);
        assertEquals(4, home.current_cate_id);
        // Loading is asynchronous, so the test polls until row 0 shows the first title of category
        // 4.
        waitFor(() -> "海边的日落".equals(((TextView) item(grid(home), 0).findViewById(R.id.inputBar)).getText().toString()));
        assertEquals(4, grid(home).getAdapter().getItemCount());
        assertEquals("3", selected(home));
    }

    @Test
    public void bottomButtonsSwitchToSearchCollectionsAndMyPage() {
        HomeActivity home = startHome();
        home.findViewById(R.id.stat_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mCurrentFragment instanceof SearchFragment && home.mCurrentFragment.isAdded());
        // The tab row is hidden while search is shown, and the last click brings it back.
        assertEquals(View.GONE, tabs(home).getVisibility());

        home.findViewById(R.id.channel_notification_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mCurrentFragment instanceof CollectFragment && home.mCurrentFragment.isAdded());

        home.findViewById(R.id.channel_notification_old).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mCurrentFragment instanceof MyFragment && home.mCurrentFragment.isAdded());

        home.findViewById(R.id.user_remote_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.mHomeFragment, home.mCurrentFragment);
        assertEquals(View.VISIBLE, tabs(home).getVisibility());
    }

    @Test
    public void guideShowsOnFirstRunOnlyAndRedDotShowsUntilRefresh() {
        HomeActivity home = startHome();
        View guide = home.findViewById(R.id.channel_evaluation);
        assertEquals(View.VISIBLE, guide.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its animation runs
        // A missing "isfirst" value defaults to true, so after the guide has been shown once the
        // stored false marks the first run as done.
        assertFalse(home.getSharedPreferences("tips", Context.MODE_PRIVATE).getBoolean("isfirst", true));

        View red = home.findViewById(R.id.wrapper_session_stats);
        // The red dot appears only after the first feed page has arrived, hence the wait.
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        home.mHomeFragment.onRefresh();
        // onRefresh hides the dot synchronously, so no wait is needed before this check.
        assertEquals(View.GONE, red.getVisibility());

        // A second activity in the same test shares the "tips" preferences, so its guide must stay
        // GONE once its fragment is added.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> again.mHomeFragment != null && again.mHomeFragment.isAdded());
        assertEquals(View.GONE, again.findViewById(R.id.channel_evaluation).getVisibility());
    }
}
