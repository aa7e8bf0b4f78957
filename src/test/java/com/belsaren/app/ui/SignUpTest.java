/*
 * Drives sign-up from the sex chooser through the age screen, checking a login that succeeds and
 * opens home and one that fails. chooseGirl builds the first screen, taps it, and builds the age
 * screen from the intent it started, so each test starts there with the gender extra set. Each
 * test swaps the login route on the shared backend for a wrapper or a failing handler. The route
 * handed back by the swap is put back in finally, so later tests get the usual answer.
 */
package com.belsaren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsaren.app.dao.User;
import com.belsaren.app.db.UserDaoManager;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

public class SignUpTest extends RiddleTest {

    /** Picks girl on the sex chooser and returns the age screen it opens. */
    private ChooseAgeActivity chooseGirl() {
        // The intent captured from this screen is reused at the end, so the age screen gets the
        // extras a real start would give it.
        ChooseSexActivity sex = Robolectric.buildActivity(ChooseSexActivity.class).setup().get();
        sex.findViewById(R.id.wrapper_action_voice_calling).performClick();
        Intent next = shadowOf(sex).getNextStartedActivity();
        assertEquals(ChooseAgeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("gender", 0));
        assertTrue(sex.isFinishing());
        return Robolectric.buildActivity(ChooseAgeActivity.class, next).setup().get();
    }

    @Test
    public void sexThenAgeSignsUpAndOpensHome() {
        ChooseAgeActivity age = chooseGirl();
        age.findViewById(R.id.channel_actionbar).performClick();
        assertEquals(View.VISIBLE, age.findViewById(R.id.channel_drawer_button).getVisibility());
        assertEquals(View.GONE, age.findViewById(R.id.et_sum).getVisibility());

        // A one-slot array lets the lambda record the request, since a lambda can only capture
        // effectively final locals.
        String[] sent = new String[1];
        BackendServer.Route login = backend.route("/user/login", null);
        backend.route("/user/login", call -> {
            // Records the request as "gender/age" and still forwards to the previous handler so
            // sign-up completes; gender 2 from the intent and the age tapped above give the
            // expected "2/3".
            sent[0] = call.get("gender") + "/" + call.get("age");
            return login.answer(call);
        });
        try {
            age.findViewById(R.id.channel_bottom_actions_container).performClick();
            // peek leaves the started intent queued, so getNextStartedActivity below still returns
            // it.
            waitFor(() -> shadowOf(age).peekNextStartedActivity() != null);
        } finally {
            backend.route("/user/login", login);
        }
        assertEquals("2/3", sent[0]);
        assertEquals(HomeActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
        assertTrue(age.isFinishing());
        User user = UserDaoManager.getInstance().getCurrentUser();
        assertNotNull(user.getUser_id());
        assertNotNull(user.getToken());
    }

    @Test
    public void failedLoginStaysOnAgeScreenWithNobodySignedIn() {
        ChooseAgeActivity age = chooseGirl();
        BackendServer.Route login = backend.route("/user/login", call -> {
            throw new IOException("backend down");
        });
        try {
            age.findViewById(R.id.channel_bottom_actions_container).performClick();
            // The toast text marks that the failed request was handled, so the checks below only
            // run after it.
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.route("/user/login", login);
        }
        assertFalse(age.isFinishing());
        assertNull(shadowOf(age).getNextStartedActivity());
        assertNull(UserDaoManager.getInstance().getCurrentUser());
    }
}
