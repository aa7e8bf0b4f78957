/*
 * Robolectric tests of SearchFragment, opened through the R.id.stat_time bottom button. They cover
 * keyword highlighting and paging, retry after a failed page, the five-word history kept in
 * preferences and shown as chips, empty keywords, searches started by a tag on a detail screen,
 * and failures that arrive after the screen is left. Paging is checked by adapter counts. With the
 * test backend, the keyword "的" gives 6 rows on page one and 11 after page two, so a drop back to
 * 6 shows that a search restarted from page one.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.love.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class SearchFragmentTest extends RiddleTest {

    private static View openSearch(HomeActivity home) {
        home.findViewById(R.id.stat_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the view of whatever fragment is current; the tests cast or check the fragment
        // themselves.
        return home.mCurrentFragment.getView();
    }

    /** Types the word and taps the search button. */
    private static void search(View screen, String word) {
        ((EditText) screen.findViewById(R.id.tv_time_count)).setText(word);
        // Pressing the button both searches and records the word in the history chips.
        screen.findViewById(R.id.btn_mute).performClick();
    }

    private static RecyclerView rows(View screen) {
        return (RecyclerView) screen.findViewById(R.id.channel_drawer_record);
    }

    private static String title(View screen, int position) {
        return ((TextView) item(rows(screen), position).findViewById(R.id.inputBar)).getText().toString();
    }

    /** The words of the history chips, in their order. */
    private static String chips(View screen) {
        // Joins the chip texts with commas in child order, for example "猫,视频".
        ViewGroup chips = (ViewGroup) screen.findViewById(R.id.channel_drawer_profile_name);
        StringBuilder words = new StringBuilder();
        for (int x = 0; x < chips.getChildCount(); x++) {
            words.append(x > 0 ? "," : "").append(((TextView) chips.getChildAt(x)).getText());
        }
        return words.toString();
    }

    private static void tapChip(View screen, String word) {
        ViewGroup chips = (ViewGroup) screen.findViewById(R.id.channel_drawer_profile_name);
        for (int x = 0; x < chips.getChildCount(); x++) {
            // Clicks each chip whose text equals the word.
            if (((TextView) chips.getChildAt(x)).getText().toString().equals(word)) {
                chips.getChildAt(x).performClick();
            }
        }
    }

    @Test
    public void aKeywordIsHighlightedInResultsThatPageFromTheFirstOnEachSearchAndRefresh() {
        View screen = openSearch(startHome());
        search(screen, "的");
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 6);
        assertEquals("猫咪第一次见到雪的反应", title(screen, 0));
        // The title is a Spanned, so the highlight can be read as a ForegroundColorSpan.
        Spanned marked = (Spanned) ((TextView) item(rows(screen), 0).findViewById(R.id.inputBar)).getText();
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(0xff3793ff, spans[0].getForegroundColor());
        // The span covers exactly the keyword characters, with the colour 0xff3793ff.
        assertEquals("的", marked.subSequence(marked.getSpanStart(spans[0]), marked.getSpanEnd(spans[0])).toString());
        dragAtEnd(rows(screen));
        // Page two adds 5 rows to the first 6, which gives 11.
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 11);

        ((EditText) screen.findViewById(R.id.tv_time_count)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 6);
        dragAtEnd(rows(screen));
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 11);
        ((SearchFragment) ((HomeActivity) screen.getContext()).mCurrentFragment).onRefresh();
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 6);
    }

    @Test
    public void failedNextPageLetsTheEndLoadAgain() {
        View screen = openSearch(startHome());
        search(screen, "的");
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 6);
        // failing makes the search path fail while the first drag runs.
        failing("/index/search", () -> dragAtEnd(rows(screen)));
        // Each poll drags again, until a drag after the failure loads page two; this shows the
        // failure did not block later loads.
        waitFor(() -> {
            dragAtEnd(rows(screen));
            return rows(screen).getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void historyKeepsTheLastFiveWordsNewestFirst() {
        View screen = openSearch(startHome());
        // Six words are searched, so the oldest one drops out and the five newest remain, newest
        // first.
        for (String word : new String[] {"猫咪", "狗", "熊猫", "视频", "笑话", "猫"}) {
            search(screen, word);
        }
        assertEquals("猫,笑话,视频,熊猫,狗", chips(screen));
        // Searching a word already in the history moves it to the front without making a
        // duplicate, and the history stays at five.
        search(screen, "熊猫");
        assertEquals("熊猫,猫,笑话,视频,狗", chips(screen));
        // The stored history joins the same words, in the same order, with "~!@" between them.
        assertEquals("熊猫~!@猫~!@笑话~!@视频~!@狗",
                screen.getContext().getSharedPreferences("search", Context.MODE_PRIVATE).getString("history", null));
    }

    @Test
    public void aChipSearchesItsWordAgainAndClearEmptiesTheHistory() {
        HomeActivity home = startHome();
        View screen = openSearch(home);
        search(screen, "猫");
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 3);
        search(screen, "视频");
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 1);
        // R.id.channel_drawer is visible once a search has returned rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.channel_drawer).getVisibility());
        tapChip(screen, "猫");
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 3);
        assertEquals("雨中的小猫", title(screen, 2));

        View again = openSearch(home);
        // Tapping the "猫" chip searched it again and moved it to the front, so the reopened screen
        // lists "猫,视频".
        assertEquals("猫,视频", chips(again));
        tapChip(again, "视频");
        waitFor(() -> rows(again).getAdapter().getItemCount() == 1);
        // A chip tap also puts its word into the search box.
        assertEquals("视频", ((EditText) again.findViewById(R.id.tv_time_count)).getText().toString());

        again.findViewById(R.id.channel_drawer_profile).performClick();
        assertEquals("", chips(again));
        // Clearing empties the chips, hides R.id.btn_close and stores an empty string, not null.
        assertEquals(View.GONE, again.findViewById(R.id.btn_close).getVisibility());
        assertEquals("", home.getSharedPreferences("search", Context.MODE_PRIVATE).getString("history", null));
    }

    @Test
    public void aSearchFailingAfterTheScreenIsLeftChangesNothing() {
        HomeActivity home = startHome();
        View screen = openSearch(home);
        failing("/index/search", () -> {
            search(screen, "猫");
            home.findViewById(R.id.user_remote_views).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The failure of the "猫" search arrives after home has been shown again; it must not
        // change the current fragment.
        assertSame(home.mHomeFragment, home.mCurrentFragment);
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        View screen = openSearch(startHome());
        List<Map<String, String>> searches = recording("/index/search", 1, () -> {
            // Both the R.id.btn_present button and the R.id.btn_mute button refuse an empty box
            // with a toast. Only the "猫" search reaches the backend, and only that word becomes a
            // chip.
            screen.findViewById(R.id.btn_present).performClick();
            assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            screen.findViewById(R.id.btn_mute).performClick();
            assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
            search(screen, "猫");
        });
        assertEquals("猫", searches.get(0).get("keyword"));
        assertEquals("猫", chips(screen));
    }

    @Test
    public void aTagTappedOnADetailScreenSearchesThatTagOnEachPage() {
        HomeActivity home = startHome();
        item(grid(home), 0).findViewById(R.id.chat_bar_bottom).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        // The detail screen returns result code 3 with a "key" extra, which opens search on that
        // tag.
        shadowOf(home).receiveResult(detail, 3, new Intent().putExtra("key", "的"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mCurrentFragment instanceof SearchFragment);
        View screen = home.mCurrentFragment.getView();
        waitFor(() -> rows(screen).getAdapter().getItemCount() == 6);
        // The box shows the tag wrapped in # signs, while both pages of the search send the bare
        // word. keyWord is cleared to null once it has been used.
        assertEquals("#的#", ((EditText) screen.findViewById(R.id.tv_time_count)).getText().toString());
        assertEquals("猫咪第一次见到雪的反应", title(screen, 0));
        assertNull(home.keyWord);
        assertEquals("的", recording("/index/search", 1, () -> dragAtEnd(rows(screen))).get(0).get("keyword"));
    }

    @Test
    public void aResultWithNoContentShowsItsTitle() {
        View screen = openSearch(startHome());
        // The backend answers with one row that has only an id, a type and a title; the row must
        // still show its title.
        BackendServer.Route found = backend.route("/index/search",
                call -> Map.of("rows", List.of(Map.of("feed_id", 110, "feed_type", 1, "title", "雨中的小猫")), "totalPage", 1));
        try {
            search(screen, "猫");
            waitFor(() -> rows(screen).getAdapter().getItemCount() == 1);
            assertEquals("雨中的小猫", title(screen, 0));
        } finally {
            // Restoring the saved route in finally keeps the one-row answer from reaching other
            // tests.
            backend.route("/index/search", found);
        }
    }
}
