/*
 * Robolectric tests that drive the login screen against the backend routes: the contact text and
 * agreement link, the code button and its countdown, refusal of empty or wrong input, and where a
 * successful sign-in leads. Each test acts through view clicks and typed text. It then checks
 * started intents, toasts, codes recorded in DatingRoutes, the stored current user, and the
 * TIMManager and XGPushManager accounts.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.project.love.R;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGPushManager;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.zenroro.h5.BaseWebPageActivity;
import com.zenroro.h5.WXWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.DatingRoutes;

public class LoginActivityTest extends DatingMyTest {

    @Test
    public void agreementAndContactLoadAndAgreementOpens() {
        LoginActivity login = openLogin();
        TextView contact = login.findViewById(R.id.tv_contact);
        // The contact text arrives asynchronously, so the test waits for it to be non-empty before
        // comparing; the leading comma is part of the expected text.
        waitFor(() -> contact.getText().length() > 0);
        assertEquals(",客服微信 service_desk", contact.getText().toString());

        login.findViewById(R.id.tv_word).performClick();
        // getNextStartedActivity takes the intent off Robolectric's record of started activities,
        // so a second call would return the next one, not this one.
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseWebPageActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page is built from the captured intent, so that intent's extras decide
        // which URL the web view loads.
        BaseWebPageActivity page = Robolectric.buildActivity(BaseWebPageActivity.class, agreement).setup().get();
        WXWebView web = page.findViewById(R.id.tv_location);
        assertEquals("https://backend.example/agreement.html", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void askingForCodeStartsCountdown() {
        LoginActivity login = openLogin();
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        TextView button = login.findViewById(R.id.btn_sum);
        button.performClick();
        // The button text ending in the seconds suffix marks the countdown as running; only then
        // is the code checked in DatingRoutes.
        waitFor(() -> button.getText().toString().endsWith("秒"));
        assertNotNull(DatingRoutes.sentCode(phone));
        assertFalse(button.isClickable());
        // Strips the suffix and parses the seconds left; the bounds accept a count below 120 that
        // has not yet fallen to 100, which leaves slack for the time spent waiting.
        int left = Integer.parseInt(button.getText().toString().replace("秒", ""));
        assertTrue(left > 100 && left < 120);
    }

    @Test
    public void codeAskedTwiceBeforeTheAnswerCountsDownOnce() throws Exception {
        // Delegates to an inherited check, given a freshly opened login screen.
        codeAskedTwiceCountsDownOnce(openLogin());
    }

    @Test
    public void emptyOrWrongFieldsAreRefused() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_login).performClick();
        // With the phone empty, the click is refused before the code is looked at; the next step
        // fills only the phone, to reach the code check.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.btn_sum).performClick();
        waitFor(() -> DatingRoutes.sentCode(phone) != null);
        // Picks a code that always differs from the one sent: 0001 if the sent code is 0000,
        // otherwise 0000.
        String wrong = DatingRoutes.sentCode(phone).equals("0000") ? "0001" : "0000";
        ((EditText) login.findViewById(R.id.et_sum)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-code answer comes back from a request, so the toast is awaited rather than
        // read at once; the screen must then stay open and no user be stored.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserDaoManager.getInstance().getCurrentUser());
    }

    @Test
    public void newAccountIsStoredLoggedInToImAndPushAndFillsItsProfile() {
        String phone = newPhone();
        Intent next = signIn(phone);
        assertEquals(FillInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isregister", false));

        User user = UserDaoManager.getInstance().getCurrentUser();
        assertEquals(phone, user.getPnum());
        // The IM login user and the push account are compared as strings, so the numeric id is
        // turned into text first.
        String id = "" + user.getUser_id();
        // The IM login finishes asynchronously and is awaited; the push account is then read
        // directly.
        waitFor(() -> id.equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(id, XGPushManager.getAccount());
    }

    @Test
    public void oldAccountGoesToRecommendedUsers() {
        // This fixed number must already have an account with the nickname checked below, so
        // sign-in skips the profile form.
        Intent next = signIn("13900000001");
        assertEquals(RecommendUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("阿杰", UserDaoManager.getInstance().getCurrentUser().getNick());
    }
}
