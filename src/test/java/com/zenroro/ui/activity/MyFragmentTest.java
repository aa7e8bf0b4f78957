/*
 * Robolectric tests of the home screen's own-profile tab, read through MyFragment's view fields on
 * mCurrentFragment. They cover the figures and visitor list it shows, the screens its rows and
 * avatar open, and the VIP prompt when nobody is signed in. Logout must clear the stored user, the
 * TIMManager login and the XGPushManager account, then return to login.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.net.RequestHelperNew;
import com.project.love.R;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGPushManager;
import com.zenroro.db.UserDaoManager;
import com.zenroro.h5.BaseWebPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class MyFragmentTest extends DatingMyTest {

    @Test
    public void myPageShowsProfileBalanceAndVisitorsAndOpensEarnings() {
        // signedInOnceVisited gives my id; the checks below expect exactly one recorded visitor.
        long me = signedInOnceVisited();
        HomeActivity home = openMyTab();
        MyFragment my = (MyFragment) home.mCurrentFragment;
        assertEquals("" + me, my.tv_y_id.getText().toString());
        assertEquals("0", my.tv_coins.getText().toString());
        assertEquals("0", my.tv_earnings.getText().toString());
        // Without a reviewed avatar, the pending-review notice shows.
        assertEquals("头像审核中~", my.tv_head_check.getText().toString());
        assertEquals("最近访客(1)", my.tv_visitor.getText().toString());
        assertEquals(1, my.mRecyclerView.getAdapter().getItemCount());

        my.getView().findViewById(R.id.rl_earnings).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebPageActivity.class.getName(), page.getComponent().getClassName());
        // The earnings page URL carries my id as its user_id parameter.
        assertEquals("https://backend.example/income.html?user_id=" + me, page.getStringExtra("ARGS_URL"));
    }

    @Test
    public void editOpensProfileFormAndReviewedAvatarOpensUpload() throws Exception {
        signIn("13800000011");
        // The temporary file holds the four bytes 0x89, P, N, G, the start of a PNG header, and is
        // uploaded as the avatar.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        RequestHelperNew.uploadHead(RuntimeEnvironment.getApplication(), picture, null);
        // Lets the upload's answer arrive before the tab opens, so the fragment sees the updated
        // head-check state and hides the notice.
        settle();
        HomeActivity home = openMyTab();
        MyFragment my = (MyFragment) home.mCurrentFragment;
        assertEquals(View.GONE, my.tv_head_check.getVisibility());

        my.getView().findViewById(R.id.iv_head).performClick();
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(UpLoadHeadActivity.class.getName(), upload.getComponent().getClassName());
        // The extras default to 0 if missing, so reading 1 and 2 proves the avatar tap set
        // headCheck and from.
        assertEquals(1, upload.getIntExtra("headCheck", 0));
        assertEquals(2, upload.getIntExtra("from", 0));
        my.getView().findViewById(R.id.rl_info).performClick();
        assertEquals(FillInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorsTappedWithNoUserSignedInAskForVip() {
        // No sign-in happens in this test, so the visitor row opens a dialog rather than a screen.
        HomeActivity home = openMyTab();
        home.mCurrentFragment.getView().findViewById(R.id.ll_visitor).performClick();
        assertEquals("抱歉，此服务只限于VIP用户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void logoutEndsSessionEverywhereAndOpensLogin() {
        signIn(newPhone());
        String me = "" + myId();
        HomeActivity home = openMyTab();
        assertEquals(me, TIMManager.getInstance().getLoginUser());
        assertEquals(me, XGPushManager.getAccount());

        home.mCurrentFragment.getView().findViewById(R.id.btn_login_out).performClick();
        // Lets the logout's asynchronous steps finish before the push account, stored user and IM
        // login are checked.
        settle();
        assertNull(XGPushManager.getAccount());
        assertNull(UserDaoManager.getInstance().getCurrentUser());
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The home screen finishes, so login replaces it rather than sitting above it.
        assertTrue(home.isFinishing());
    }
}
