/*
 * Tests the screen that suggests batches of users: the batch shown must match what DatingRoutes
 * last served, refresh must show a different batch, confirm must greet exactly that batch, and
 * skip must open HomeActivity.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.project.love.R;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;

import backend.DatingRoutes;

public class RecommendUserActivityTest extends DatingTest {

    @Test
    public void refreshShowsAnotherBatchConfirmGreetsItAndSkipGoesHome() {
        signIn(newPhone());
        long me = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        RecommendUserActivity screen = Robolectric.setupActivity(RecommendUserActivity.class);
        // This container's id, like the skip view's below, comes from the com.daasuu.ei R class.
        ViewGroup first = screen.findViewById(com.daasuu.ei.R.id.line3);
        ViewGroup second = screen.findViewById(R.id.rl_user_container_two);
        // an avatar is being loaded once Glide holds a request for it
        waitFor(() -> first.getChildAt(0).getTag() != null);
        // Once the first avatar carries a tag the batch is on screen, and lastBatch(me) must give
        // one user per child.
        List<Long> shown = DatingRoutes.lastBatch(me);
        assertEquals(first.getChildCount(), shown.size());

        screen.findViewById(R.id.ll_refresh).performClick();
        // Refresh fills the second container; a tag on its first avatar marks the new batch as
        // shown.
        waitFor(() -> second.getChildAt(0).getTag() != null);
        List<Long> another = DatingRoutes.lastBatch(me);
        assertNotEquals(shown, another);

        screen.findViewById(R.id.tv_confirm).performClick();
        TextView confirm = screen.findViewById(R.id.tv_confirm);
        waitFor(() -> "发送成功".equals(confirm.getText().toString()));
        // Confirm greets the refreshed batch, and the greeted set must equal it exactly, with none
        // of the first batch.
        assertEquals(new HashSet<>(another), DatingRoutes.greeted(me));

        screen.findViewById(com.daasuu.ei.R.id.text2).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
