/*
 * Exercises the visitor list reached from the My tab: paging in tens, refreshing, greeting and
 * opening a visitor, retrying a next page whose load failed, and a refresh that overtakes a
 * pending page load. It also checks the VIP notice for users who are not VIP. Visits are made by
 * signing in fresh accounts in turn, each visiting the first account, which then signs back in to
 * look. Paging is driven by flinging the list, and each check follows settle.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.project.love.R;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.DatingRoutes;

public class VisitorActivityTest extends DatingMyTest {

    @Test
    public void vipSeesVisitorsPageByPageRefreshesGreetsAndOpensOne() {
        String phone = newPhone();
        signIn(phone);
        long me = myId();
        List<Long> visitors = new ArrayList<>();
        // Eleven visitors make one full page of ten and one more, so the second page holds only
        // the oldest visitor.
        for (int i = 0; i < 11; i++) {
            signIn(newPhone());
            visitors.add(myId());
            visit(me);
        }
        long latest = visitors.get(10);
        signIn(phone);
        // VIP is granted on the backend after signing back in; the next assertion shows the app's
        // user carries it once the My tab opens.
        DatingRoutes.setVip(me, true);
        HomeActivity home = openMyTab();
        assertTrue(UserDaoManager.getInstance().getCurrentUser().getIs_vip());
        home.mCurrentFragment.getView().findViewById(R.id.ll_visitor).performClick();
        VisitorActivity screen = Robolectric.buildActivity(VisitorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView list = screen.mRecyclerView;
        assertEquals(10, list.getAdapter().getItemCount());
        // The newest visit comes first; the backend names a new account 用户 plus its id when no
        // nick is given.
        assertEquals("用户" + latest, ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        list.fling(0, 10000);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("用户" + visitors.get(0), ((TextView) row(list, 10).findViewById(R.id.tv_name)).getText().toString());
        // A refresh goes back to the first page and drops the loaded second page: ten rows again.
        screen.onRefresh();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.iv_hello).performClick();
        settle();
        assertEquals("已暗送秋波", ShadowToast.getTextOfLatestToast());
        assertTrue(DatingRoutes.greeted(me).contains(latest));
        row(list, 0).findViewById(R.id.parent).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(StarHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(latest, profile.getLongExtra("starid", 0));
    }

    @Test
    public void aFailedNextPageLoadsOnTheNextScrollAndARefreshDropsAPendingOne() {
        String phone = newPhone();
        signIn(phone);
        long me = myId();
        for (int i = 0; i < 11; i++) {
            signIn(newPhone());
            visit(me);
        }
        signIn(phone);
        VisitorActivity screen = Robolectric.setupActivity(VisitorActivity.class);
        settle();
        RecyclerView list = screen.mRecyclerView;
        // The first fling's page request fails; the second fling must request that page again,
        // ending with all eleven rows.
        failing("/user/visitor", () -> list.fling(0, 10000));
        list.fling(0, 10000);
        settle();
        assertEquals(11, list.getAdapter().getItemCount());

        screen.onRefresh();
        settle();
        // The second page's request is held open while a refresh runs; once released, its answer
        // must not add to the refreshed list, which stays at ten.
        MsgFramentTest.holding("/user/visitor", "2", page2 -> {
            list.fling(0, 10000);
            waitFor(page2::hasQueuedThreads);
            SwipeRefreshLayout swip = screen.findViewById(R.id.swip);
            // The refresh indicator is turned on by hand as a pull would, and the wait confirms
            // onRefresh finished by turning it off.
            swip.setRefreshing(true);
            screen.onRefresh();
            waitFor(() -> !swip.isRefreshing());
            page2.release();
        });
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void visitorsStayClosedToUserWhoIsNotVip() {
        signedInOnceVisited();
        HomeActivity home = openMyTab();
        MyFragment my = (MyFragment) home.mCurrentFragment;

        my.getView().findViewById(R.id.ll_visitor).performClick();
        // The notice appears for the visitor entry and again for a visitor's avatar in the My
        // tab's own list; cancelling closes it and starts nothing, while confirming opens the VIP
        // purchase screen.
        Dialog tips = assertVipTips();
        tips.findViewById(R.id.btn_cancel).performClick();
        assertFalse(tips.isShowing());
        row(my.mRecyclerView, 0).findViewById(R.id.iv_head).performClick();
        tips = assertVipTips();
        assertNull(shadowOf(home).getNextStartedActivity());
        tips.findViewById(R.id.btn_comfirm).performClick();
        assertEquals(OpenVipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog assertVipTips() {
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("抱歉，此服务只限于VIP用户", ((TextView) tips.findViewById(R.id.tv_content)).getText().toString());
        return tips;
    }
}
