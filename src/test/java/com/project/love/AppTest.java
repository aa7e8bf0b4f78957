package com.project.love;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM on the port the build gives, and
 * each test starts from an empty database.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the backend.port system property set by the build.
        backend = BackendServer.start(Integer.getInteger("backend.port"));
        // the managers keep the session of the app they first met, the IM stand-in the listeners of
        // its screens; each test has a new app
        for (Class<?> manager : new Class<?>[] {com.belsaren.app.db.UserDaoManager.class, com.belsaren.app.db.FeedDaoManager.class,
                com.zenroro.db.UserDaoManager.class, com.tencent.TIMManager.class}) {
            // Each manager keeps its singleton in a static field named "instance". Nulling it
            // makes the next getInstance build a new one; renaming that field fails every test
            // here.
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, as answers arrive from the network. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second ceiling, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs posted callbacks before each check. The 5 ms sleep below gives network threads
            // time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The view of the list's item at the position, once the list has laid it out. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The view holder stays null until the scrolled-to item is laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its last item, then drags it on there and holds still, with no fling. */
    public static void dragAtEnd(RecyclerView list) {
        // Drags 100 px up and left, then holds at the same point for 500 ms before release. The
        // speed at release is therefore zero and no fling starts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 200, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, 200, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 200, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the action and waits for the count of calls to the backend path to be answered, by its
     * route or, where it has none, with no data; returns the fields of each call.
     */
    protected List<Map<String, String>> recording(String path, int count, Runnable action) {
        List<Map<String, String>> calls = new CopyOnWriteArrayList<>();
        // Taking the current route off returns it, so the recorder can answer through it and put
        // it back.
        BackendServer.Route before = backend.route(path, null);
        backend.route(path, call -> {
            Object answer = before != null ? before.answer(call) : new HashMap<String, String>();
            // Recorded only after the answer is computed, so a call whose route throws is not
            // counted.
            calls.add(call.params);
            return answer;
        });
        try {
            action.run();
            waitFor(() -> calls.size() == count);
        } finally {
            // Puts the previous route back, or none, even when the wait times out.
            backend.route(path, before);
        }
        return calls;
    }

    /** Runs the action with the backend path failing, until the failure has reached the app. */
    protected void failing(String path, Runnable action) {
        List<Long> failed = new CopyOnWriteArrayList<>();
        BackendServer.Route before = backend.route(path, call -> {
            failed.add(System.currentTimeMillis());
            throw new IOException("backend down");
        });
        try {
            action.run();
            // Waits 300 ms past the first failed call so the failure has time to reach the app's
            // handlers.
            waitFor(() -> !failed.isEmpty() && System.currentTimeMillis() - failed.get(0) > 300);
        } finally {
            backend.route(path, before);
        }
    }
}
