/*
 * Exercises the text detail screen against the test backend: loading, likes, collecting, comments,
 * tags, recommendations and sharing. start taps a feed item on home and builds the detail screen
 * from the intent home started. It then waits until the like label leaves its placeholder string,
 * which marks that the details arrived; open returns just the activity. The static helpers are
 * also imported by the video detail tests. Row 0 of the list is the header and comment rows follow
 * it, so comment counts and positions below are offset by one.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsaren.app.YoungApplication;
import com.elvetec.camera.utils.ShareUtils;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.zenroro.h5.WXWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;

public class TextDetailActivityTest extends RiddleTest {

    /** Taps the feed's item at the position and opens the detail screen it starts, once its details have come. */
    static <T extends Activity> ActivityController<T> start(HomeActivity home, int position, Class<T> screen) {
        item(grid(home), position).findViewById(R.id.chat_bar_bottom).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> detail = Robolectric.buildActivity(screen, intent).setup();
        // Until details arrive the ll label holds the riddle_like string; any other text means the
        // count came, so count can parse it after this.
        waitFor(() -> !text(header(detail.get()), R.id.ll).equals(detail.get().getString(R.string.riddle_like)));
        return detail;
    }

    /**
     * open drops the controller; callers that must pause or destroy the screen use start instead.
     */
    static <T extends Activity> T open(HomeActivity home, int position, Class<T> screen) {
        return start(home, position, screen).get();
    }

    static RecyclerView list(Activity detail) {
        return (RecyclerView) detail.findViewById(R.id.channel_drawer_record);
    }

    static View header(Activity detail) {
        // Position 0 holds the header, so labels, tags and recommendations are read from it.
        return item(list(detail), 0);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void openingATextItemLoadsItsPageDetailsAndComments() {
        TextDetailActivity detail = open(startHome(), 0, TextDetailActivity.class);
        WXWebView page = (WXWebView) detail.findViewById(R.id.user_local_view);
        assertEquals("https://app.example/feed/101.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        View header = header(detail);
        assertTrue(text(header, R.id.ll).startsWith("喜欢 "));
        assertEquals("冷笑话", text(header, R.id.tv_remark_label));
        assertEquals("动物", text(header, R.id.rl_gender));
        assertEquals(View.GONE, header.findViewById(R.id.rl_birthday).getVisibility());
        LinearLayout recommended = (LinearLayout) header.findViewById(R.id.tv_video_time_count);
        assertEquals(3, recommended.getChildCount());
        assertEquals("猫咪第一次见到雪的反应", text(recommended.getChildAt(0), R.id.inputBar));
        assertEquals("收藏", text(detail.getWindow().getDecorView(), R.id.channel_drawer_frame));
        // Comments arrive apart from the details, so the test waits for the header plus at least
        // two comment rows.
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2);
        int rows = list(detail).getAdapter().getItemCount();
        // The header row is not a comment, so the title shows rows - 1; with 3 rows it reads
        // "精彩评论(2)".
        assertEquals("精彩评论(" + (rows - 1) + ")", text(header(detail), R.id.tv_cancel_video));
        assertEquals("哈哈，笑死我了", text(item(list(detail), rows - 1), R.id.btn_send_voice));
        assertEquals("企鹅", text(item(list(detail), rows - 1), R.id.ll_media));
    }

    /** The number at the end of a "喜欢 12" label. */
    static int count(View view, int id) {
        String label = text(view, id);
        // For "喜欢 12" the last space is at index 2, so the substring from 3 is "12". A label with
        // no space yields the whole label, which only parses if it is all digits.
        return Integer.parseInt(label.substring(label.lastIndexOf(' ') + 1));
    }

    @Test
    public void likingRaisesTheShownCountAndStaysTheUsersVote() {
        HomeActivity home = startHome();
        TextDetailActivity detail = open(home, 0, TextDetailActivity.class);
        int likes = count(header(detail), R.id.ll);
        header(detail).findViewById(R.id.qd).performClick();
        // The new count comes back from the server, so the test waits rather than reading it right
        // after the tap.
        waitFor(() -> count(header(detail), R.id.ll) == likes + 1);
        // After a like, et_credit is hidden and tv_next stops taking clicks, so a second vote on
        // the item is blocked.
        assertEquals(View.GONE, header(detail).findViewById(R.id.et_credit).getVisibility());
        assertFalse(header(detail).findViewById(R.id.tv_next).isClickable());

        // A new screen from the same home loads the item again, so the raised count shows the vote
        // was kept, not just drawn on this screen.
        TextDetailActivity again = open(home, 0, TextDetailActivity.class);
        assertEquals(likes + 1, count(header(again), R.id.ll));
        assertEquals(View.GONE, header(again).findViewById(R.id.et_credit).getVisibility());
    }

    /** Likes, then dislikes, the item on a detail screen whose details have not come, letting each animation end. */
    static void voteWithoutDetails(Activity detail) {
        for (int button : new int[] {R.id.qd, R.id.tv_next}) {
            header(detail).findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void likeAndDislikeTapsBeforeTheDetailsCameAreSentAndTheScreenStays() {
        signUp();
        // The screen is built from a hand-made intent with feed_id 101 rather than through home.
        Intent intent = new Intent(YoungApplication.getInstance(), TextDetailActivity.class).putExtra("feed_id", 101L);
        TextDetailActivity[] detail = new TextDetailActivity[1];
        // A one-slot array carries the activity out of the lambda; while the feed route fails, the
        // details never arrive.
        failing("/index/feed", () -> detail[0] = Robolectric.buildActivity(TextDetailActivity.class, intent).setup().get());
        // The 2 matches the two taps made by voteWithoutDetails, one like and one dislike.
        recording("/index/add_like", 2, () -> voteWithoutDetails(detail[0]));
        // With no details the like label keeps the placeholder string.
        assertEquals(detail[0].getString(R.string.riddle_like), text(header(detail[0]), R.id.ll));
    }

    static View bar(Activity detail) {
        // The decor view spans the whole window, so views outside the list can be found from it.
        return detail.getWindow().getDecorView();
    }

    @Test
    public void collectingFollowsTheMarkAndIsKeptForTheUser() {
        HomeActivity home = startHome();
        TextDetailActivity detail = open(home, 0, TextDetailActivity.class);
        // channel_drawer_rate_seekbar toggles collecting, and the channel_drawer_frame label
        // switches between "收藏" and "已收藏" right after the tap.
        detail.findViewById(R.id.channel_drawer_rate_seekbar).performClick();
        assertEquals("已收藏", text(bar(detail), R.id.channel_drawer_frame));
        // A new screen must show the same mark, so the state is kept for the user and not only on
        // this screen.
        TextDetailActivity again = open(home, 0, TextDetailActivity.class);
        assertEquals("已收藏", text(bar(again), R.id.channel_drawer_frame));

        again.findViewById(R.id.channel_drawer_rate_seekbar).performClick();
        assertEquals("收藏", text(bar(again), R.id.channel_drawer_frame));
        // A third screen checks that un-collecting was kept as well.
        TextDetailActivity third = open(home, 0, TextDetailActivity.class);
        assertEquals("收藏", text(bar(third), R.id.channel_drawer_frame));
    }

    @Test
    public void writingACommentReloadsTheListWithItOnTop() {
        TextDetailActivity detail = open(startHome(), 0, TextDetailActivity.class);
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2);
        int rows = list(detail).getAdapter().getItemCount();
        // channel_drawer_rate_value shows the input area user_local_voice_bg; channel_drawer_rate
        // sends what was typed.
        detail.findViewById(R.id.channel_drawer_rate_value).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.user_local_voice_bg).getVisibility());
        ((TextView) detail.findViewById(R.id.channel_drawer_resolution_seekbar)).setText("企鹅有羽毛");
        detail.findViewById(R.id.channel_drawer_rate).performClick();
        // The list reloads after the send, one row longer.
        waitFor(() -> list(detail).getAdapter().getItemCount() == rows + 1);
        // Row 1 is the first comment under the header, so the new comment is listed on top, and
        // its et_wedding view shows because this user wrote it.
        View mine = item(list(detail), 1);
        assertEquals("企鹅有羽毛", text(mine, R.id.btn_send_voice));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.et_wedding).getVisibility());
        // The input is emptied after a send.
        assertEquals("", text(bar(detail), R.id.channel_drawer_resolution_seekbar));
    }

    @Test
    public void aCommentsLikeTogglesAndTheServerKeepsEachState() {
        HomeActivity home = startHome();
        TextDetailActivity detail = open(home, 0, TextDetailActivity.class);
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2);
        // The last row is a preset comment, not one this test wrote.
        int last = list(detail).getAdapter().getItemCount() - 1;
        int likes = Integer.parseInt(text(item(list(detail), last), R.id.et_income));
        item(list(detail), last).findViewById(R.id.rl_income).performClick();
        // The concatenation runs left to right, so with 5 likes it adds 5 + 1 first and then gives
        // "6"; the count changes on the tap itself.
        assertEquals(likes + 1 + "", text(item(list(detail), last), R.id.et_income));

        TextDetailActivity again = open(home, 0, TextDetailActivity.class);
        // Waiting for more than last rows makes sure the row at index last exists before it is
        // read.
        waitFor(() -> list(again).getAdapter().getItemCount() > last);
        assertEquals(likes + 1 + "", text(item(list(again), last), R.id.et_income));
        item(list(again), last).findViewById(R.id.rl_income).performClick();
        // A second tap takes the like back, and the third screen shows that this was kept too.
        assertEquals(likes + "", text(item(list(again), last), R.id.et_income));

        TextDetailActivity third = open(home, 0, TextDetailActivity.class);
        waitFor(() -> list(third).getAdapter().getItemCount() > last);
        assertEquals(likes + "", text(item(list(third), last), R.id.et_income));
    }

    @Test
    public void onlyMyOwnCommentCanBeDeleted() {
        HomeActivity home = startHome();
        TextDetailActivity detail = open(home, 0, TextDetailActivity.class);
        detail.findViewById(R.id.channel_drawer_rate_value).performClick();
        ((TextView) detail.findViewById(R.id.channel_drawer_resolution_seekbar)).setText("删掉我");
        detail.findViewById(R.id.channel_drawer_rate).performClick();
        // More than 3 rows with the typed text at row 1 means the list reloaded with the new
        // comment on top.
        waitFor(() -> list(detail).getAdapter().getItemCount() > 3 && "删掉我".equals(text(item(list(detail), 1), R.id.btn_send_voice)));
        int rows = list(detail).getAdapter().getItemCount();
        // The preset last comment belongs to someone else, so its et_wedding view is hidden.
        assertEquals(View.GONE, item(list(detail), rows - 1).findViewById(R.id.et_wedding).getVisibility());

        String[] answer = new String[1];
        // The request helper is called directly, past the UI, to delete comment 1; the answer goes
        // into a one-slot array for the wait.
        RequestHelperNew.deleteComment(detail, 1, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        // The server answers errcode 403 for comment 1, so the delete fails even when sent without
        // the UI.
        assertEquals(403, new JsonResult(answer[0]).getErrcode());

        item(list(detail), 1).findViewById(R.id.et_wedding).performClick();
        // The row goes at once, before any reload.
        assertEquals(rows - 1, list(detail).getAdapter().getItemCount());
        TextDetailActivity again = open(home, 0, TextDetailActivity.class);
        waitFor(() -> list(again).getAdapter().getItemCount() == rows - 1);
        // With one row fewer, the preset comment checked earlier is now at rows - 2.
        assertEquals("企鹅", text(item(list(again), rows - 2), R.id.ll_media));
    }

    @Test
    public void tappingATagReturnsItAndHomeSearchesForIt() {
        HomeActivity home = startHome();
        TextDetailActivity detail = open(home, 0, TextDetailActivity.class);
        header(detail).findViewById(R.id.rl_gender).performClick();
        assertTrue(detail.isFinishing());
        // The tag tap finishes the screen with result code 3 and the tag text under "key".
        assertEquals(3, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("动物", result.getStringExtra("key"));

        // The result is handed to home by hand with the detail's intent as the request; idling the
        // main looper lets the work home posted there run.
        shadowOf(home).receiveResult(detail.getIntent(), 3, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.mCurrentFragment instanceof SearchFragment && home.mCurrentFragment.isAdded());
        // Home shows the tag wrapped in # signs in tv_time_count.
        assertEquals("#动物#", text(home.mCurrentFragment.getView(), R.id.tv_time_count));
    }

    @Test
    public void aRecommendedItemOpensItsDetailAndPassesItsResultHome() {
        TextDetailActivity detail = open(startHome(), 0, TextDetailActivity.class);
        LinearLayout recommended = (LinearLayout) header(detail).findViewById(R.id.tv_video_time_count);
        // Child 1 is a text item and child 0 a video item; each starts its own detail screen and
        // finishes this one.
        recommended.getChildAt(1).performClick();
        Intent text = shadowOf(detail).getNextStartedActivity();
        assertEquals(TextDetailActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(103L, text.getLongExtra("feed_id", 0));
        assertEquals("https://app.example/feed/103.html", text.getStringExtra("url"));
        // FLAG_ACTIVITY_FORWARD_RESULT lets the new screen's result, such as a tag's, reach home
        // even though this screen finishes.
        assertTrue((text.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(detail.isFinishing());

        recommended.getChildAt(0).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(102L, video.getLongExtra("feed_id", 0));
    }

    @Test
    public void sharingSendsTheItemsShareTextToTheChosenApp() {
        TextDetailActivity detail = open(startHome(), 0, TextDetailActivity.class);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = ShareUtils.WX_PACKAGE_NAME;
        // The package manager must list the package named by ShareUtils.WX_PACKAGE_NAME for the
        // share to target it.
        shadowOf(detail.getPackageManager()).installPackage(wechat);
        detail.findViewById(R.id.channel_drawer_frame_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享给好友", text(dialog.getWindow().getDecorView(), R.id.tv_share_heading));
        // The click sits inside the condition, so it is repeated until a share intent is started,
        // in case early taps start nothing.
        waitFor(() -> {
            dialog.findViewById(R.id.btn_share_wechat).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(ShareUtils.WX_PACKAGE_NAME, share.getPackage());
        // The share text joins the item's title, a fixed line and the page URL with newlines.
        assertEquals("冷笑话合集：企鹅为什么不怕冷\n来猜谜、看笑话，一起乐一乐\nhttps://app.example/feed/101.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The dialog closes once the share is sent.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedCommentSendAddsNothing() throws Exception {
        TextDetailActivity detail = open(startHome(), 0, TextDetailActivity.class);
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2);
        int rows = list(detail).getAdapter().getItemCount();
        // The add_comment route throws; the route handed back is put back in finally so later
        // tests can comment.
        BackendServer.Route send = backend.route("/index/add_comment", call -> {
            throw new IOException("backend down");
        });
        try {
            detail.findViewById(R.id.channel_drawer_rate_value).performClick();
            ((TextView) detail.findViewById(R.id.channel_drawer_resolution_seekbar)).setText("发不出去");
            detail.findViewById(R.id.channel_drawer_rate).performClick();
            // The input clears even when the send fails, so its emptying marks that the attempt is
            // over.
            waitFor(() -> text(bar(detail), R.id.channel_drawer_resolution_seekbar).isEmpty());
        } finally {
            backend.route("/index/add_comment", send);
        }
        assertEquals(rows, list(detail).getAdapter().getItemCount());
        // A fresh home and screen load the comments from the server again, showing nothing was
        // stored.
        TextDetailActivity again = open(startHome(), 0, TextDetailActivity.class);
        waitFor(() -> list(again).getAdapter().getItemCount() > 2);
        assertEquals(rows, list(again).getAdapter().getItemCount());
    }

    @Test
    public void withNobodySignedInTheCommentsShowWithoutDelete() {
        Intent intent = new Intent(YoungApplication.getInstance(), TextDetailActivity.class).putExtra("feed_id", 101L);
        // Built without signUp or startHome, so the comments load with nobody signed in.
        TextDetailActivity detail = Robolectric.buildActivity(TextDetailActivity.class, intent).setup().get();
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2);
        View last = item(list(detail), list(detail).getAdapter().getItemCount() - 1);
        assertEquals("哈哈，笑死我了", text(last, R.id.btn_send_voice));
        // No comment belongs to a signed-in user, so delete stays hidden.
        assertEquals(View.GONE, last.findViewById(R.id.et_wedding).getVisibility());
    }
}
