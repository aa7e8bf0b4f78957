package com.zenroro.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.net.OkHttpClientManager;
import com.project.love.R;
import com.net.RequestHelperNew;
import com.squareup.okhttp.OkHttpClient;
import com.zenroro.db.UserDaoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the tests of the dating part's own page and the screens it opens.
 */
public abstract class DatingMyTest extends DatingTest {

    /** The signed-in user's id. */
    protected static long myId() {
        // The current user is the one most recently signed in.
        return UserDaoManager.getInstance().getCurrentUser().getUser_id();
    }

    /** Runs the main looper until the app has no request under way and their answers are handled. */
    protected static void settle() {
        try {
            // The client is a private static field, read by reflection to reach its dispatcher.
            Field field = OkHttpClientManager.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Both running and queued calls must be zero, or a call still waiting to start would
            // be missed.
            waitFor(() -> client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() == 0);
            // Answers are posted to the main looper after a call ends, so idling must come after
            // the wait; a request that a handler starts here is not awaited.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps the screen's code button twice before the answer comes, then runs the countdown to its
     * end: no timer thread may crash.
     */
    protected static void codeAskedTwiceCountsDownOnce(Activity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(newPhone());
        TextView button = screen.findViewById(R.id.btn_sum);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Timer threads that throw would otherwise go unseen; the previous handler is restored in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Both taps come before any answer, so two requests are under way at once.
            button.performClick();
            button.performClick();
            settle();
            // While counting down, the button text ends in 秒.
            waitFor(() -> button.getText().toString().endsWith("秒"));
            // the countdown's last second
            Field count = screen.getClass().getDeclaredField("count");
            count.setAccessible(true);
            // Jumps to the last second instead of waiting out the whole countdown; the screen
            // class must declare a field named count.
            count.setInt(screen, 1);
            waitFor(() -> "获取验证码".equals(button.getText().toString()));
            // Gives a second timer, had one been started, time to tick after the reset and crash.
            Thread.sleep(1500);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The signed-in user views the user's profile, as a profile screen does. */
    protected static void visit(long userId) {
        // Leaves a profile view of the user by the signed-in user.
        RequestHelperNew.requestUserInfoPage(RuntimeEnvironment.getApplication(), "" + userId, 1, null);
        settle();
    }

    /** Signs a new phone in after another new user has viewed its profile; gives its id. */
    protected static long signedInOnceVisited() {
        // The phone is registered first, then another new user views it, then the phone signs back
        // in as the current user.
        String phone = newPhone();
        signIn(phone);
        long me = myId();
        signIn(newPhone());
        visit(me);
        signIn(phone);
        return me;
    }

    /** The home screen on its My tab, with the tab's answers in. */
    protected static HomeActivity openMyTab() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.rl_my).performClick();
        settle();
        return home;
    }

    /** The view of the list's row, the list laid out tall enough to show every row. */
    protected static View row(RecyclerView list, int position) {
        // A tall exact size lays out every row, so each position has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
