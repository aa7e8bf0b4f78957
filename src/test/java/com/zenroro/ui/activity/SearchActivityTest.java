/*
 * Drives the search screen against the app's backend: a second fresh account searches for the
 * first by its id, follows and unfollows it from the result row, and opens its profile. It then
 * searches an unknown number and an empty field. Follow state set from the row is checked on the
 * row's button background and on a profile screen built from the intent the row starts, so the
 * profile must read back what the row changed.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.project.love.R;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends DatingTest {

    @Test
    public void numberFindsThatUserWhoIsFollowedAndOpensAndAnUnknownOneNone() {
        signIn(newPhone());
        // The first account's id is read before the second sign-in replaces the current user, so
        // the search looks for someone other than the searcher.
        long other = UserDaoManager.getInstance().getCurrentUser().getUser_id();
        signIn(newPhone());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        EditText number = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.recycler);
        View none = search.findViewById(R.id.iv_nocontent);

        number.setText("" + other);
        // The IME search action is one trigger; later searches click the search bar instead, so
        // both paths start a search.
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = item(list, 0);
        assertEquals("爱号:" + other, ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.GONE, none.getVisibility());

        row.findViewById(R.id.iv_hello).performClick();
        waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        // The button's background, traced back to its resource id, is how the row shows follow
        // state here.
        assertEquals(R.drawable.btn_follow_check, shadowOf(item(list, 0).findViewById(R.id.iv_hello).getBackground()).getCreatedFromResId());
        item(list, 0).findViewById(R.id.parent).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(other, profile.getLongExtra("starid", 0));
        StarHomeActivity star = Robolectric.buildActivity(StarHomeActivity.class, profile).setup().get();
        TextView follow = star.findViewById(R.id.tv_focus);
        waitFor(() -> "已关注".equals(follow.getText().toString()));

        item(list, 0).findViewById(R.id.iv_hello).performClick();
        waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.btn_follow_normal, shadowOf(item(list, 0).findViewById(R.id.iv_hello).getBackground()).getCreatedFromResId());

        // This number is far above the ids of the accounts made here, so nobody is found and the
        // empty view stands in place of rows.
        number.setText("99999999");
        search.findViewById(R.id.rl_searchbar).performClick();
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // The empty field is checked at once, without waiting, so the prompt must appear
        // synchronously on the click.
        number.setText("");
        search.findViewById(R.id.rl_searchbar).performClick();
        assertEquals("请输入爱号搜索", ShadowToast.getTextOfLatestToast());
    }
}
