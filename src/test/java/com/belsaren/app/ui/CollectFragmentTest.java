/*
 * Robolectric tests of the collections screen opened from HomeActivity: its empty state, paging,
 * failed and empty next pages, opening items by type, and uncollecting. Items are collected
 * through the app's own request helper before the screen is opened, and results are read from the
 * RecyclerView's adapter and rows. Each test starts its own home screen and waits on conditions
 * for answers that arrive asynchronously.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsaren.app.YoungApplication;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class CollectFragmentTest extends RiddleTest {

    /** Collects the items through the app's own call, one after another. */
    private static void collect(long... feedIds) {
        // Each collect waits for its answer before the next starts, so items are collected in the
        // order given; the one-slot array lets the callback hand back the response, as a lambda
        // can only capture an effectively final local.
        for (long feedId : feedIds) {
            String[] answer = new String[1];
            RequestHelperNew.addCollect(YoungApplication.getInstance(), feedId + "", 1, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    answer[0] = response;
                }
            });
            waitFor(() -> answer[0] != null);
        }
    }

    private static View openCollections(HomeActivity home) {
        // The main looper is idled after the click so the fragment switch and its first layout run
        // before its view is read.
        home.findViewById(R.id.channel_notification_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.mCurrentFragment.getView();
    }

    private static RecyclerView collected(View screen) {
        return (RecyclerView) screen.findViewById(R.id.channel_drawer_record);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void collectionsShowAnEmptyStateThenTheLatestFirstPageByPage() {
        HomeActivity home = startHome();
        View empty = openCollections(home);
        // With nothing collected, the empty-state view shows and the list is INVISIBLE, not GONE.
        waitFor(() -> empty.findViewById(R.id.tv_coins).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, collected(empty).getVisibility());

        // Eight items: the first page holds six, and the seventh and eighth come only after a drag
        // at the list's end.
        collect(101, 102, 103, 104, 105, 106, 201, 202);
        View screen = openCollections(home);
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_coins).getVisibility());
        assertEquals("疯狂猜词", text(collected(screen), 0, R.id.et_job));
        assertEquals("什么东西越洗越脏？", text(collected(screen), 1, R.id.btn_send_voice));
        assertEquals("这些汉字你都认识吗", text(collected(screen), 2, R.id.inputBar));
        dragAtEnd(collected(screen));
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 8);
        assertEquals("冷笑话合集：企鹅为什么不怕冷", text(collected(screen), 7, R.id.inputBar));
    }

    @Test
    public void failedNextPageLetsTheEndLoadAgain() {
        HomeActivity home = startHome();
        collect(101, 102, 103, 104, 105, 106, 107);
        View screen = openCollections(home);
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 6);
        // The next-page request fails while the route is failing; the later wait drags again on
        // each check until the seventh item arrives, so a failed load must not stop later loads at
        // the end.
        failing("/user/get_collections", () -> dragAtEnd(collected(screen)));
        waitFor(() -> {
            dragAtEnd(collected(screen));
            return collected(screen).getAdapter().getItemCount() == 7;
        });
    }

    @Test
    public void aNextPageWithNoListKeepsTheItemsShown() {
        HomeActivity home = startHome();
        collect(101, 102, 103, 104, 105, 106, 107);
        View screen = openCollections(home);
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 6);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.channel_drawer_profile_key);
        // The route now answers with an empty map, a page without a list; the old route is put
        // back in finally even if the wait fails.
        BackendServer.Route list = backend.route("/user/get_collections", call -> new HashMap<String, String>());
        try {
            swipe.setRefreshing(true); // any answer stops it
            dragAtEnd(collected(screen));
            waitFor(() -> !swipe.isRefreshing());
        } finally {
            backend.route("/user/get_collections", list);
        }
        // The six items already shown stay after the listless answer.
        assertEquals(6, collected(screen).getAdapter().getItemCount());
    }

    @Test
    public void aCollectedItemOpensByItsType() {
        HomeActivity home = startHome();
        collect(101, 102, 201, 202);
        View screen = openCollections(home);
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 4);

        // Rows 0 and 1 open dialogs in the screen; rows 2 and 3 start detail activities whose feed
        // id and url extras are checked.
        item(collected(screen), 0).findViewById(R.id.chat_bar_bottom).performClick();
        View answer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_spell_answer);
        assertEquals("一石二鸟", ((TextView) answer).getText().toString());
        // the dialog keeps its layout's width, 280dp
        shadowOf(Looper.getMainLooper()).idle();
        // The dp width is converted to pixels and rounded, e.g. 560 px at density 2.0.
        assertEquals(Math.round(280 * home.getResources().getDisplayMetrics().density), ((View) answer.getParent()).getWidth());
        item(collected(screen), 1).findViewById(R.id.chat_bar_bottom).performClick();
        assertEquals("什么东西越洗越脏？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_riddle_title)).getText().toString());

        item(collected(screen), 2).findViewById(R.id.chat_bar_bottom).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(102L, video.getLongExtra("feed_id", 0));
        assertEquals("https://app.example/video/102.mp4", video.getStringExtra("url"));
        item(collected(screen), 3).findViewById(R.id.chat_bar_bottom).performClick();
        Intent text = shadowOf(home).getNextStartedActivity();
        assertEquals(TextDetailActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(101L, text.getLongExtra("feed_id", 0));
    }

    @Test
    public void removingAnItemUncollectsItThereAndOnItsRiddleCard() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // One collect request from the riddle card, so the collections screen has one item.
        recording("/user/add_collection", 1, () -> item(cards, 0).findViewById(R.id.action_hung_up).performClick());
        View screen = openCollections(home);
        waitFor(() -> collected(screen).getAdapter().getItemCount() == 1);

        List<Map<String, String>> removed = recording("/user/add_collection", 1,
                () -> item(collected(screen), 0).findViewById(R.id.rl_job).performClick());
        // Feed id and op are joined as "id/op" so one assert checks both: feed 201 with op -1.
        assertEquals("201/-1", removed.get(0).get("feed_id") + "/" + removed.get(0).get("op"));
        assertEquals(0, collected(screen).getAdapter().getItemCount());

        home.findViewById(R.id.user_remote_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the riddles screen, the same card shows the uncollected drawable, and the
        // reopened collections screen shows its empty state.
        RecyclerView again = (RecyclerView) home.guaFragment.getView().findViewById(R.id.channel_drawer_record);
        assertEquals(R.drawable.btn_zoomout_click, shadowOf(item(again, 0).findViewById(R.id.action_hung_up).getBackground()).getCreatedFromResId());
        View reopened = openCollections(home);
        waitFor(() -> reopened.findViewById(R.id.tv_coins).getVisibility() == View.VISIBLE);
    }
}
