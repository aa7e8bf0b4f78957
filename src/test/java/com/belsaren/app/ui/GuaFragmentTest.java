/*
 * Robolectric tests of the riddle cards screen: paging and resuming at a saved page, the scratch
 * card, retries after a refused page, collect, like and share requests, and word-guess answers.
 * Word-guess cards are driven by tapping the tile whose text matches each word and reading the
 * four answer slots; scratch cards are checked by drawing them into a bitmap and sampling one
 * pixel. Timed steps such as the flip and the shake are advanced by idling the main looper for set
 * durations.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belsaren.app.guaguale.GuaGuaKa;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

public class GuaFragmentTest extends RiddleTest {
    /** A word-guess card's 16 tiles, in the order of the words in its title. */
    private static final int[] TILES = {R.id.tv_clean, R.id.swip, R.id.recycler, R.id.rl_notification, R.id.iv_icon_no,
            R.id.tv_notify_content, R.id.tv_see, R.id.rl_top, R.id.tv_tips, R.id.ll_star, R.id.tv_level, R.id.tv_coins_tips,
            R.id.ll_center, R.id.iv_label_one, R.id.tv_credit_label, R.id.tv_get1};

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running delayed tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the tiles of these words, one after another, on the word-guess card at the position. */
    private static void tapWords(RecyclerView cards, int position, String words) {
        // The card is looked up again for each word since a tap may rebind its row, and the looper
        // is idled after each tap so the card reacts before the next word; a word with no matching
        // tile taps nothing.
        for (char word : words.toCharArray()) {
            View card = item(cards, position);
            for (int tile : TILES) {
                if (text(card, tile).equals(String.valueOf(word))) {
                    card.findViewById(tile).performClick();
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The words in a word-guess card's four answer slots. */
    private static String slots(View card) {
        // Empty slots add nothing, so "" means all four are empty and "一石二" means three are
        // filled.
        return text(card, R.id.iv_label_two) + text(card, R.id.iv_star3) + text(card, R.id.iv_label_three) + text(card, R.id.tv_pic_label);
    }

    private static boolean explained(View card) {
        return card.findViewById(R.id.ll_more_container).getVisibility() == View.VISIBLE
                && card.findViewById(R.id.container).getVisibility() == View.GONE;
    }

    /** The colour the scratch card shows beside its answer, as drawing it gives. */
    private static int beside(GuaGuaKa gua) {
        // The bitmap matches the view's size and the pixel sampled is 20 px from the left at
        // mid-height; the tests that call this run in NATIVE graphics mode so drawing gives real
        // pixels.
        Bitmap shot = Bitmap.createBitmap(gua.getWidth(), gua.getHeight(), Bitmap.Config.ARGB_8888);
        gua.draw(new Canvas(shot));
        return shot.getPixel(20, gua.getHeight() / 2);
    }

    @Test
    public void riddleCardsPageToTheLastAndTheNextVisitResumesAtTheKeptPage() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // The first page has four cards, two drags bring it to 8 and then 10, and a third drag at
        // the end stores page 3 under "currentpage" in the "tips" preferences.
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("什么东西越洗越脏？", text(item(cards, 0), R.id.inputBar));
        dragAtEnd(cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 8);
        dragAtEnd(cards);
        waitFor(() -> cards.getAdapter().getItemCount() == 10);
        dragAtEnd(cards);
        assertEquals(3, home.getSharedPreferences("tips", Context.MODE_PRIVATE).getInt("currentpage", 0));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // A fresh home activity is built and its grid loaded before the riddles are opened; it
        // resumes with two cards, the second with the checked title.
        waitFor(() -> again.mHomeFragment != null && grid(again).getAdapter().getItemCount() > 0);
        RecyclerView resumed = openRiddles(again);
        assertEquals(2, resumed.getAdapter().getItemCount());
        assertEquals("什么路最窄？", text(item(resumed, 1), R.id.inputBar));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchingRevealsTheAnswerUntilRepeatCoversItAgain() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // Starting the scratch hides this button and stops the list scrolling sideways until the
        // scratch is done.
        item(cards, 0).findViewById(R.id.iv_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, item(cards, 0).findViewById(R.id.iv_msg).getVisibility());
        assertFalse(cards.getLayoutManager().canScrollHorizontally());

        GuaGuaKa gua = (GuaGuaKa) item(cards, 0).findViewById(R.id.btn_voice);
        // The colour beside the answer while the card is still covered.
        int covered = beside(gua);
        scratch(gua);
        waitFor(() -> cards.getLayoutManager().canScrollHorizontally());

        item(cards, 0).findViewById(R.id.action_hung_up).performClick(); // collecting redraws the card
        shadowOf(Looper.getMainLooper()).idle();
        GuaGuaKa shown = (GuaGuaKa) item(cards, 0).findViewById(R.id.btn_voice);
        assertNotEquals(covered, beside(shown));
        // After scratching, the redrawn card shows this one colour instead of the covered one.
        assertEquals(0xFF5A6076, beside(shown));

        // The repeat tap covers the card again, bringing back the colour from before scratching.
        item(cards, 0).findViewById(R.id.rl_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(covered, beside((GuaGuaKa) item(cards, 0).findViewById(R.id.btn_voice)));
    }

    /** Scratches the whole card, draws the scratches, then moves the finger once more. */
    private static void scratch(GuaGuaKa gua) {
        // Every event shares one timestamp; moves sweep a grid every 20 px across and 35 px down,
        // from y 10 to 20 px past the bottom, so a 100-px card is crossed at y 10, 45, 80 and 115.
        long now = SystemClock.uptimeMillis();
        gua.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        for (int y = 10; y < gua.getHeight() + 20; y += 35) {
            for (int x = 0; x <= gua.getWidth(); x += 20) {
                gua.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        beside(gua); // the frame that draws the scratches
        // The last move comes after the frame that drew the scratches.
        gua.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScratchedCardCompletesOnceWhileTheFingerMovesOn() throws Exception {
        RecyclerView cards = openRiddles(startHome());
        GuaGuaKa gua = (GuaGuaKa) item(cards, 0).findViewById(R.id.btn_voice);
        AtomicInteger completions = new AtomicInteger();
        // Counts completion callbacks of this card.
        gua.setOnGuaComplete(completions::incrementAndGet);
        scratch(gua);
        waitFor(() -> completions.get() > 0);
        // Five more moves after completion must not complete the card again.
        for (int x = 0; x < 5; x++) {
            gua.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x * 10, 0, 0));
        }
        // One second of real time passes before counting, so a late second completion would be
        // caught.
        Thread.sleep(1000);
        assertEquals(1, completions.get());
    }

    @Test
    public void aRefusedNextPageIsAskedForAgain() {
        RecyclerView cards = openRiddles(startHome());
        List<String> pages = new CopyOnWriteArrayList<>();
        // Each page request is recorded, then refused with a failure whose message should show as
        // a toast.
        BackendServer.Route served = backend.route("/index/riddle_v2", call -> {
            pages.add(call.get("page"));
            throw new BackendServer.Fail(1, "稍后再试");
        });
        try {
            dragAtEnd(cards);
            waitFor(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.route("/index/riddle_v2", served);
        }
        // Only page 2 was asked for while refused, and once the route is back the next drag asks
        // for page 2 again and the list reaches eight cards.
        assertEquals(List.of("2"), pages);
        assertEquals("2", recording("/index/riddle_v2", 1, () -> dragAtEnd(cards)).get(0).get("page"));
        waitFor(() -> cards.getAdapter().getItemCount() == 8);
    }

    @Test
    public void aDeleteBroadcastClearsTheCollectedMarkOfItsCard() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        recording("/user/add_collection", 1, () -> item(cards, 2).findViewById(R.id.action_hung_up).performClick());
        // The broadcast names feed 203, the card collected just before, and after idling that card
        // shows the uncollected drawable.
        home.sendBroadcast(new Intent("com.belsaren.gua").putExtra("position", 203));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.btn_zoomout_click, shadowOf(item(cards, 2).findViewById(R.id.action_hung_up).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aWordGuessCardIsLikedOrDislikedOnce() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // A like on card 1 and a dislike on card 3, sent as feed 202 op 1 and feed 204 op -1.
        List<Map<String, String>> likes = recording("/index/add_like", 2, () -> {
            item(cards, 1).findViewById(R.id.qd).performClick();
            item(cards, 3).findViewById(R.id.tv_next).performClick();
        });
        assertEquals("202/1", likes.get(0).get("feed_id") + "/" + likes.get(0).get("op"));
        assertEquals("204/-1", likes.get(1).get("feed_id") + "/" + likes.get(1).get("op"));
        // Lets delayed updates of the cards run before their counts and buttons are read.
        idleFor(1000);

        View liked = item(cards, 1);
        assertEquals("喜欢 21", text(liked, R.id.ll));
        assertEquals(View.GONE, liked.findViewById(R.id.et_credit).getVisibility());
        // After voting, the used button is no longer clickable and the other choice is hidden.
        assertFalse(liked.findViewById(R.id.qd).isClickable());
        View disliked = item(cards, 3);
        assertEquals("不喜欢 4", text(disliked, R.id.tv_name_label));
        assertEquals(View.GONE, disliked.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(disliked.findViewById(R.id.tv_next).isClickable());
    }

    @Test
    public void aCardIsCollectedAndUncollectedAndSharedByItsOwnId() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // Two taps on card 2 send collect and then uncollect for feed 203, with a toast and
        // drawable change after each.
        List<Map<String, String>> collects = recording("/user/add_collection", 2, () -> {
            item(cards, 2).findViewById(R.id.action_hung_up).performClick();
            assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.btn_white_normal, shadowOf(item(cards, 2).findViewById(R.id.action_hung_up).getBackground()).getCreatedFromResId());
            item(cards, 2).findViewById(R.id.action_hung_up).performClick();
        });
        assertEquals("203/1", collects.get(0).get("feed_id") + "/" + collects.get(0).get("op"));
        assertEquals("203/-1", collects.get(1).get("feed_id") + "/" + collects.get(1).get("op"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_zoomout_click, shadowOf(item(cards, 2).findViewById(R.id.action_hung_up).getBackground()).getCreatedFromResId());

        // Sharing sends the card's own feed id and opens the share dialog.
        List<Map<String, String>> shares = recording("/index/share", 1, () -> item(cards, 2).findViewById(R.id.iv_my).performClick());
        assertEquals("203", shares.get(0).get("feed_id"));
        assertEquals("把这道题分享给好友", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_heading)).getText().toString());
    }

    @Test
    public void rightWordGuessFlipsToTheExplanationAndBackToEmptySlots() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        item(cards, 3); // looks at a later word guess first, then comes back
        // Three right words fill three slots; the fourth completes the answer and shows the mark.
        tapWords(cards, 1, "一石二");
        assertEquals("一石二", slots(item(cards, 1)));
        tapWords(cards, 1, "鸟");
        assertEquals("一石二鸟", slots(item(cards, 1)));
        assertEquals(View.VISIBLE, item(cards, 1).findViewById(R.id.iv_star1).getVisibility());
        // Card 3's slots stay empty, so taps on card 1 do not reach another word-guess card.
        assertEquals("", slots(item(cards, 3)));

        idleFor(3000); // the right answer shows for 2 s, then the card flips
        View explained = item(cards, 1);
        assertEquals(true, explained(explained));
        assertEquals("一石二鸟", text(explained, R.id.inputBar));
        assertEquals("yī shí èr niǎo", text(explained, R.id.rl_voice));

        // Tapping this flips the card back to its question with all slots emptied.
        explained.findViewById(R.id.tv_get2).performClick();
        idleFor(2000);
        assertFalse(explained(item(cards, 1)));
        assertEquals("", slots(item(cards, 1)));
    }

    @Test
    public void wrongWordGuessShakesThenEmptiesTheSlotsAndTheAnswerCanBeShown() {
        HomeActivity home = startHome();
        RecyclerView cards = openRiddles(home);
        // Four words in the wrong order fill the slots and then shake.
        tapWords(cards, 3, "蛇画添");
        assertEquals("蛇画添", slots(item(cards, 3)));
        tapWords(cards, 3, "足");
        idleFor(1000); // the shake, at whose end the slots empty
        assertEquals("", slots(item(cards, 3)));
        assertEquals(View.GONE, item(cards, 3).findViewById(R.id.iv_star1).getVisibility());
        assertFalse(explained(item(cards, 3)));

        // This tap shows the answer, and after two seconds the card flips to the explanation with
        // the right title.
        item(cards, 3).findViewById(R.id.iv_star2).performClick();
        idleFor(2000);
        assertEquals(true, explained(item(cards, 3)));
        assertEquals("画蛇添足", text(item(cards, 3), R.id.inputBar));
    }
}
