/*
 * Checks changing the phone number. The new number must be confirmed with a code, and signing in
 * with it afterwards must reach the same account. A second code request before the first answer
 * must not start a second countdown, and empty fields must be refused.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.DatingRoutes;

public class ChangePhoneActivityTest extends DatingMyTest {

    @Test
    public void newPhoneIsCheckedByCodeAndSignsInToSameAccount() {
        signIn(newPhone());
        // The id is recorded before the change so that signing in with the new phone can be
        // compared against it.
        long me = myId();
        String phone = newPhone();
        ChangePhoneActivity screen = Robolectric.setupActivity(ChangePhoneActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_sum).performClick();
        settle();
        // Stops the countdown started by the code request so its timer does not keep ticking past
        // the test.
        screen.mTimer.cancel();
        ((EditText) screen.findViewById(R.id.et_sum)).setText(DatingRoutes.sentCode(phone));
        screen.findViewById(R.id.btn_up).performClick();
        settle();
        assertTrue(screen.isFinishing());

        signIn(phone);
        assertEquals(me, myId());
    }

    @Test
    public void codeAskedTwiceBeforeTheAnswerCountsDownOnce() throws Exception {
        signIn(newPhone());
        codeAskedTwiceCountsDownOnce(Robolectric.setupActivity(ChangePhoneActivity.class));
    }

    @Test
    public void emptyFieldsAreRefused() {
        signIn(newPhone());
        ChangePhoneActivity screen = Robolectric.setupActivity(ChangePhoneActivity.class);
        // With the phone field empty, the code button refuses with a toast.
        screen.findViewById(R.id.btn_sum).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone)).setText(newPhone());
        screen.findViewById(R.id.btn_up).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // settle lets any pending request finish, so a refused submit is known not to close the
        // screen later.
        assertFalse(screen.isFinishing());
    }
}
