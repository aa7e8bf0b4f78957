package com.belsaren.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.User;
import com.belsaren.app.db.UserDaoManager;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.AppTest;
import com.project.love.R;

import org.robolectric.Robolectric;

/**
 * Base of the riddle part's screen tests: a signed-up user, the home screen with its tabs, and
 * the gestures the tests make.
 */
abstract class RiddleTest extends AppTest {

    /** Signs a new user up with the backend and stores them as the current user. */
    static User signUp() {
        // A one-element array lets the callback hand back the response, which waitFor polls for.
        final String[] answer = new String[1];
        RequestHelperNew.login(YoungApplication.getInstance(), 1, 2, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        // The user is parsed from the item JSON of the response, then stored and set as the
        // logged-in user.
        User user = YoungApplication.getGson().fromJson(new JsonResult(answer[0]).getItemJson(), User.class);
        UserDaoManager.getInstance().updateUserInfo(user);
        UserDaoManager.getInstance().setLogin(user);
        return user;
    }

    /** Opens the home screen for a signed-up user and waits for its tabs and first feed page. */
    static HomeActivity startHome() {
        signUp();
        // visible() attaches the window so that the rows of the RecyclerViews are laid out and can
        // be looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Every test starts with the fragment created and the first page already in the grid.
        waitFor(() -> home.mHomeFragment != null && grid(home).getAdapter().getItemCount() > 0);
        return home;
    }

    static RecyclerView tabs(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.app_notification);
    }

    static RecyclerView grid(HomeActivity home) {
        // Only valid once mHomeFragment exists and has its view.
        return (RecyclerView) home.mHomeFragment.getView().findViewById(R.id.channel_drawer_record);
    }

    /** Opens the riddle tab and waits for its first cards. */
    static RecyclerView openRiddles(HomeActivity home) {
        tapTab(home, 1);
        // The riddle cards use the same view id as the feed grid, but inside guaFragment's view.
        RecyclerView cards = (RecyclerView) home.guaFragment.getView().findViewById(R.id.channel_drawer_record);
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        return cards;
    }

    static void tapTab(HomeActivity home, int position) {
        // The tap goes to a child of the tab row, and the idle lets the resulting fragment switch
        // finish.
        item(tabs(home), position).findViewById(R.id.channel_drawer_resolution_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
