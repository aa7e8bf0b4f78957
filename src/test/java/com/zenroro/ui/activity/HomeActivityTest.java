/*
 * Checks the home screen. The tab buttons must swap the fragment in the container. The notice
 * panel must page 12 at a time, refresh, clear, and retry a failed page on the next scroll. A
 * tapped notice must open the web page, message tab or My tab its type names, and a pushed notice
 * must show in the banner and open its url. Helpers read the current tab fragment and the panel's
 * rows.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.project.love.R;
import com.tencent.android.tpush.XGPushManager;
import com.zenroro.db.UserDaoManager;
import com.zenroro.h5.BaseWebPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.DatingHomeRoutes;

public class HomeActivityTest extends DatingTest {

    private static Fragment tab(HomeActivity home) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the newly
        // chosen tab.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView notices(HomeActivity home) {
        return home.findViewById(R.id.rl_notify).findViewById(R.id.recycler);
    }

    private static String notice(HomeActivity home, int position) {
        return ((TextView) item(notices(home), position).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void tabsSwitch() {
        HomeActivity home = openHome();
        assertTrue(tab(home) instanceof RecommendFragment);
        home.findViewById(R.id.rl_msg).performClick();
        assertTrue(tab(home) instanceof MsgFrament);
        home.findViewById(R.id.rl_my).performClick();
        assertTrue(tab(home) instanceof MyFragment);
        home.findViewById(R.id.rl_recommend).performClick();
        assertTrue(tab(home) instanceof RecommendFragment);
    }

    @Test
    public void noticePanelPagesRefreshesAndClears() {
        HomeActivity home = openHome();
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        // with the two official notices of every user, 14: a page of 12 and one of 2
        for (int i = 1; i <= 12; i++) {
            // Type 0 notices with no url, added to the backend for the signed-in user.
            DatingHomeRoutes.notice(me, 0, "通知" + i, "");
        }
        tab(home).getView().findViewById(R.id.iv_notify).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_notify).getVisibility());
        RecyclerView list = notices(home);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Newest first: the last notice added is at the top.
        assertEquals("通知12", notice(home, 0));

        // A drag at the end of the list asks for the next page, which brings in the remaining two.
        dragAtEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("交友安全提示：不要向陌生人转账", notice(home, 13));

        // Refresh reloads from the first page, so the 14 loaded rows drop back to 12.
        home.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        home.findViewById(R.id.tv_clean).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("消息已清空", ShadowToast.getTextOfLatestToast());
        DatingHomeRoutes.notice(me, 0, "清空之后", "");
        // After clearing, only the notice added since then comes back, so the cleared official
        // notices stay gone.
        home.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFailedNoticePageLoadsOnTheNextScroll() {
        HomeActivity home = openHome();
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        for (int i = 1; i <= 12; i++) {
            DatingHomeRoutes.notice(me, 0, "通知" + i, "");
        }
        home.showNotify();
        RecyclerView list = notices(home);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // The page request fails during this drag; the drag that follows must ask for the same
        // page again and reach 14.
        failing("/user/notify", () -> dragAtEnd(list));
        dragAtEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void noticeOpensWhatItsTypeNames() {
        HomeActivity home = openHome();
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        // Newest first, so positions 0 to 3 are types 0, 1, 2 and 3. Type 0 opens its url, type 1
        // opens message tab 1, type 2 opens message tab 0, and type 3 opens the My tab.
        DatingHomeRoutes.notice(me, 3, "有人看了你", "");
        DatingHomeRoutes.notice(me, 2, "有人向你暗送秋波", "");
        DatingHomeRoutes.notice(me, 1, "有人关注了你", "");
        DatingHomeRoutes.notice(me, 0, "新功能上线", "https://backend.example/news.html");

        // the latest first; a tap closes the panel
        tap(home, 0);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://backend.example/news.html", page.getStringExtra("ARGS_URL"));

        tap(home, 1);
        assertTrue(tab(home) instanceof MsgFrament);
        // Type 1 switches to the messages fragment on its sub-tab 1.
        assertEquals(1, home.currentMsgTab);
        assertEquals(View.GONE, home.findViewById(R.id.rl_notify).getVisibility());

        tap(home, 2);
        assertTrue(tab(home) instanceof MsgFrament);
        assertEquals(0, home.currentMsgTab);

        tap(home, 3);
        assertTrue(tab(home) instanceof MyFragment);
    }

    @Test
    public void aPushedNoticeShowsInTheBannerAndOpensItsPage() {
        HomeActivity home = openHome();
        String me = "" + UserDaoManager.getInstance().getCurrentUser().getUser_id();
        // The JSON carries the banner text, type 0 and a url in msg_params, pushed to the
        // signed-in user's id.
        XGPushManager.pushTextMessage(home, me, "{\"alert\":\"周末活动\",\"msg_type\":0,"
                + "\"msg_params\":{\"user_id\":\"0\",\"url\":\"https://backend.example/event.html\"}}");
        // Idling lets the pushed message reach the home screen's banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_notification).getVisibility());
        assertEquals("周末活动", ((TextView) home.findViewById(R.id.tv_notify_content)).getText().toString());

        home.findViewById(R.id.tv_see).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://backend.example/event.html", page.getStringExtra("ARGS_URL"));
    }

    /** Opens the notice panel and taps the notice at the position. */
    private static void tap(HomeActivity home, int position) {
        home.showNotify();
        // Six rows are the four added here plus the two official notices, so the panel is fully
        // loaded before the tap.
        waitFor(() -> notices(home).getAdapter().getItemCount() == 6);
        item(notices(home), position).findViewById(R.id.parent).performClick();
    }
}
