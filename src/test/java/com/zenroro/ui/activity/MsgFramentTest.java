/*
 * Robolectric tests of the messages tab on the home screen: conversations with unread counts from
 * TIMManager, paging of conversations and follows, the VIP list of who likes the user and the
 * offer shown to others, and how paging copes with failed, late or dropped page requests.
 * openMessages and pages open and page the list. holding puts an interceptor on the app's shared
 * OkHttp client, so a test can keep chosen page requests waiting and release each one when it
 * chooses.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.zenroro.im.ChatNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;

import backend.DatingRoutes;
import okio.Buffer;

public class MsgFramentTest extends DatingTest {

    /** The messages tab of a new home screen. */
    private static View openMessages() {
        // setupActivity takes the activity through create, start and resume; after the tab click,
        // idling the main looper lets the fragment switch finish before mCurrentFragment's view is
        // read.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.rl_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.mCurrentFragment.getView();
    }

    /** Waits for the first page of twelve users, scrolls to its end and waits for the second page. */
    private static void pages(RecyclerView list) {
        // The first page holds ten rows; scrolling to the last of them, position 9, brings the
        // next page, which raises the total to twelve.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void conversationsShowUnreadCountsFromTheImAndARowOpensTheChatRead() {
        // signedIn gives a user id; the checks below need greeted(me) to list peer, so me is the
        // user who sends the hello.
        long peer = signedIn("13800000012");
        long me = signedIn(newPhone());
        // The greeting creates the conversation the tab will list, so the backend must record it
        // before the tab is opened.
        RequestHelperNew.sayHello(RuntimeEnvironment.getApplication(), "" + peer, 4, null);
        waitFor(() -> DatingRoutes.greeted(me).contains(peer));
        View tab = openMessages();
        RecyclerView list = tab.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        TextView count = list.getChildAt(0).findViewById(R.id.tv_msg_count);
        // With no message yet, the unread badge is hidden.
        assertEquals(View.GONE, count.getVisibility());

        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("你好");
        message.addElement(text);
        // A text message from peer to me is delivered through TIMManager; the row count must stay
        // at 1 while the badge reads 1, so the message joins the existing conversation.
        TIMManager.getInstance().deliver("" + peer, "" + me, message);
        waitFor(() -> list.getChildCount() == 1 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_count)).getText().toString().equals("1"));

        list.getChildAt(0).performClick();
        // The C2C conversation with peer must read as fully read right after the click, before the
        // chat screen is checked for peer's id as userName.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + peer).getUnreadMessageNum());
        Intent chat = shadowOf((HomeActivity) tab.getContext()).getNextStartedActivity();
        assertEquals(ChatNewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + peer, chat.getStringExtra("userName"));
    }

    @Test
    public void conversationsAndFollowsPageOnEachTabAndHelloIsSent() {
        // The checks below expect this account to have twelve entries on each tab, ten on the
        // first page and two on the second.
        long me = signedIn("13900000006");
        View tab = openMessages();
        RecyclerView list = tab.findViewById(R.id.recycler);
        pages(list);

        // The follows tab reuses the same RecyclerView, so pages runs on it again.
        tab.findViewById(R.id.rl_focus).performClick();
        pages(list);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_tips).getVisibility());
        assertEquals("喜欢你的人(12)", ((TextView) tab.findViewById(R.id.tv_like_count)).getText().toString());

        // Scrolling back to position 0 puts the first row into the layout again so its hello icon
        // can be clicked; the wait covers the layout pass.
        list.scrollToPosition(0);
        waitFor(() -> list.getChildAt(0) != null);
        list.getChildAt(0).findViewById(R.id.iv_hello).performClick();
        // Exactly one greeting must be recorded, so one click sends one hello.
        waitFor(() -> DatingRoutes.greeted(me).size() == 1);
    }

    @Test
    public void vipUserSeesWhoLikesThemPageByPage() {
        String phone = "13900000005";
        // The account is made VIP in the backend and then signed in again, so the session starts
        // after the change.
        DatingRoutes.setVip(signedIn(phone), true);
        signIn(phone);
        View tab = openMessages();
        tab.findViewById(R.id.rl_focus).performClick();
        waitFor(() -> tab.findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.ll_tips).performClick();
        // For a VIP the tips tap stays on the tab and shows the like-me label, and that list then
        // pages like the others.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_like_label).getVisibility());
        pages(tab.findViewById(R.id.recycler));
    }

    @Test
    public void aFailedNextPageLoadsOnTheNextScroll() {
        signIn("13900000006");
        RecyclerView list = openMessages().findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Only the drag inside failing has its msg_list request fail; the next drag must ask for
        // page two again and bring the count to twelve.
        failing("/user/msg_list", () -> dragAtEnd(list));
        dragAtEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRefreshOrTabSwitchDropsAPendingNextPage() {
        signIn("13900000006");
        View tab = openMessages();
        RecyclerView list = tab.findViewById(R.id.recycler);
        SwipeRefreshLayout swip = tab.findViewById(R.id.swip);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Requests for page two of msg_list wait on page2's permits; hasQueuedThreads shows one is
        // blocked in the interceptor.
        holding("/user/msg_list", "2", page2 -> {
            dragAtEnd(list);
            waitFor(page2::hasQueuedThreads);
            ((MsgFrament) ((HomeActivity) tab.getContext()).mCurrentFragment).onRefresh();
            waitFor(() -> !swip.isRefreshing());
            page2.release();
            // Gives the released answer time to be delivered before the row count is checked.
            DatingMyTest.settle();
            assertEquals(10, list.getAdapter().getItemCount());

            dragAtEnd(list);
            waitFor(page2::hasQueuedThreads);
            // The adapter is kept so the wait below can tell the follows list, which brings its
            // own adapter, from the message list.
            RecyclerView.Adapter<?> messages = list.getAdapter();
            tab.findViewById(R.id.rl_focus).performClick();
            // The second message page is still held here, so ten rows can only be the first
            // follows page; holding's finally releases the held request afterwards.
            waitFor(() -> list.getAdapter() != messages && list.getAdapter().getItemCount() == 10);
        });
    }

    @Test
    public void aFollowPageAnsweredLateLeavesTheLikeMePaging() {
        String phone = "13900000005";
        DatingRoutes.setVip(signedIn(phone), true);
        signIn(phone);
        View tab = openMessages();
        // The first follows page is held, so the like-me list opens while that answer is still
        // pending.
        holding("/user/follow_list", "1", follows -> {
            tab.findViewById(R.id.rl_focus).performClick();
            waitFor(() -> follows.hasQueuedThreads() && tab.findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
            tab.findViewById(R.id.ll_tips).performClick();
            waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recycler)).getAdapter().getItemCount() == 10);
            // The late follows answer must not replace the like-me list: paging afterwards still
            // reaches ten, then twelve rows.
            follows.release();
            DatingMyTest.settle();
            pages(tab.findViewById(R.id.recycler));
        });
    }

    /** Runs the steps while the app's requests for the page of the path wait, each until the steps release one. */
    static void holding(String path, String page, Consumer<Semaphore> steps) {
        // It starts with no permits, so each matching request blocks until the steps release one
        // permit for it.
        Semaphore answers = new Semaphore(0);
        Interceptor hold = chain -> {
            // The form body is copied only for the held path; for other paths the buffer stays
            // empty and no page field can match.
            Buffer form = new Buffer();
            if (chain.request().urlString().endsWith(path)) {
                chain.request().body().writeTo(form);
            }
            // The url-encoded form is split on & and matched against an exact page=N field, so
            // holding page 1 does not catch page=12.
            if (Arrays.asList(form.readUtf8().split("&")).contains("page=" + page)) {
                // Blocks the thread running the request until a permit is released; an interrupt
                // does not end the wait.
                answers.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        };
        List<Interceptor> interceptors;
        try {
            // The app's OkHttpClient is read by reflection from the private field client of
            // OkHttpClientManager; get(null) works only because that field is static.
            Field client = OkHttpClientManager.class.getDeclaredField("client");
            client.setAccessible(true);
            // In OkHttp 2, interceptors() gives the client's live list, so adding to it affects
            // calls made from then on.
            interceptors = ((OkHttpClient) client.get(null)).interceptors();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        interceptors.add(hold);
        try {
            steps.accept(answers);
        } finally {
            // A large release frees any request still waiting before the interceptor is removed,
            // so no app thread stays blocked after the steps.
            answers.release(100);
            interceptors.remove(hold);
        }
    }

    @Test
    public void userWhoIsNotVipGetsTheVipOfferInstead() {
        signIn("13900000006");
        View tab = openMessages();
        tab.findViewById(R.id.rl_focus).performClick();
        waitFor(() -> tab.findViewById(R.id.ll_tips).getVisibility() == View.VISIBLE);
        // Without VIP the tips tap starts the offer screen instead, and the like-me label stays
        // hidden.
        tab.findViewById(R.id.ll_tips).performClick();
        HomeActivity home = (HomeActivity) tab.getContext();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(LikeMeNoVipActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_like_label).getVisibility());

        LikeMeNoVipActivity screen = Robolectric.buildActivity(LikeMeNoVipActivity.class, offer).setup().get();
        // The offer's count shows the twelve users who like this account.
        assertTrue(((TextView) screen.findViewById(R.id.tv_count)).getText().toString().contains("12"));
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
