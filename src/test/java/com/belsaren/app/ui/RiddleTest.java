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

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

/**
 * Base of the riddle part's screen tests: a signed-up user, the home screen with its tabs, and
 * the gestures the tests make.
 */
abstract class RiddleTest extends AppTest {

    /** Signs a new user up with the backend and stores them as the current user. */
    static User signUp() {
        final String[] answer = new String[1];
        RequestHelperNew.login(YoungApplication.getInstance(), 1, 2, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        waitFor(() -> answer[0] != null);
        User user = YoungApplication.getGson().fromJson(new JsonResult(answer[0]).getItemJson(), User.class);
        UserDaoManager.getInstance().updateUserInfo(user);
        UserDaoManager.getInstance().setLogin(user);
        return user;
    }

    /** Opens the home screen for a signed-up user and waits for its tabs and first feed page. */
    static HomeActivity startHome() {
        signUp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        waitFor(() -> home.mHomeFragment != null && grid(home).getAdapter().getItemCount() > 0);
        return home;
    }

    static RecyclerView tabs(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.app_notification);
    }

    static RecyclerView grid(HomeActivity home) {
        return (RecyclerView) home.mHomeFragment.getView().findViewById(R.id.channel_drawer_record);
    }

    /** Opens the riddle tab and waits for its first cards. */
    static RecyclerView openRiddles(HomeActivity home) {
        tapTab(home, 1);
        RecyclerView cards = (RecyclerView) home.guaFragment.getView().findViewById(R.id.channel_drawer_record);
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        return cards;
    }

    /**
     * Runs the action and waits for the count of calls to the backend path to be answered, by its
     * route or, where it has none, with no data; returns the fields of each call.
     */
    List<Map<String, String>> recording(String path, int count, Runnable action) {
        List<Map<String, String>> calls = new CopyOnWriteArrayList<>();
        BackendServer.Route before = backend.route(path, null);
        backend.route(path, call -> {
            Object answer = before != null ? before.answer(call) : new HashMap<String, String>();
            calls.add(call.params);
            return answer;
        });
        try {
            action.run();
            waitFor(() -> calls.size() == count);
        } finally {
            backend.route(path, before);
        }
        return calls;
    }

    /** Runs the action with the backend path failing, until the failure has reached the app. */
    void failing(String path, Runnable action) {
        List<Long> failed = new CopyOnWriteArrayList<>();
        BackendServer.Route before = backend.route(path, call -> {
            failed.add(System.currentTimeMillis());
            throw new IOException("backend down");
        });
        try {
            action.run();
            waitFor(() -> !failed.isEmpty() && System.currentTimeMillis() - failed.get(0) > 300);
        } finally {
            backend.route(path, before);
        }
    }

    static void tapTab(HomeActivity home, int position) {
        item(tabs(home), position).findViewById(R.id.channel_drawer_resolution_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
