package com.zenroro.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.project.love.AppTest;
import com.project.love.R;

import org.robolectric.Robolectric;

import java.util.Random;

import backend.DatingRoutes;

/**
 * Base of the dating part's tests: signs a phone in on the login screen.
 */
public abstract class DatingTest extends AppTest {

    /** A phone number that has no account yet. */
    protected static String newPhone() {
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Asks for a code and logs in with it on the login screen; gives the screen it goes on to. */
    protected static Intent signIn(String phone) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_sum).performClick();
        waitFor(() -> DatingRoutes.sentCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_sum)).setText(DatingRoutes.sentCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
