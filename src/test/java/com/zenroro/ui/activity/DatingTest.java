package com.zenroro.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.project.love.AppTest;
import com.project.love.R;
import com.tencent.TIMManager;
import com.zenroro.db.UserDaoManager;

import org.junit.After;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import backend.DatingRoutes;

/**
 * Base of the dating part's tests: signs a phone in on the login screen.
 */
public abstract class DatingTest extends AppTest {

    /** A phone number that has no account yet. */
    protected static String newPhone() {
        // "137" and eight zero-padded digits from 0 to 99999999 make 11 digits, e.g. 42 gives
        // "13700000042"; a clash with an existing number is unlikely but possible.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /**
     * Static, so screens from every helper call are found after the test; cleared each time.
     */
    private static final List<LoginActivity> logins = new ArrayList<>();

    /** A login screen; its code countdown is stopped after the test. */
    protected static LoginActivity openLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        logins.add(login);
        return login;
    }

    @After
    public void stopCountdowns() {
        for (LoginActivity login : logins) {
            // The timer is null when no code was asked for.
            if (login.mTimer != null) {
                login.mTimer.cancel();
            }
        }
        logins.clear();
    }

    /** Asks for a code and logs in with it on the login screen; gives the screen it goes on to. */
    protected static Intent signIn(String phone) {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_sum).performClick();
        // The backend records the code asynchronously.
        waitFor(() -> DatingRoutes.sentCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_sum)).setText(DatingRoutes.sentCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once signed in; the activity it started is the one returned.
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs the phone in, to the IM too; gives the user's id. */
    protected static long signedIn(String phone) {
        signIn(phone);
        String id = "" + UserDaoManager.getInstance().getCurrentUser().getUser_id();
        // The IM login is asynchronous; the wait ends once the IM reports this user's id.
        waitFor(() -> id.equals(TIMManager.getInstance().getLoginUser()));
        return Long.parseLong(id);
    }

    /** Signs a new phone in and opens the home screen on its first tab. */
    protected static HomeActivity openHome() {
        signIn(newPhone());
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }
}
