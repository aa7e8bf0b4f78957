/*
 * Checks the credit screens. The level, stars and three task labels must come from the credit
 * info, and each task must open its screen for a result. A name plus ID number must pass the ID
 * check and raise the level, and an empty name or ID number must be refused before any request.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The credit level and its tasks, and the ID check.
 */
public class CreditTest extends DatingMyTest {

    @Test
    public void levelAndTasksComeFromCreditInfoAndTasksOpenTheirScreens() {
        signIn(newPhone());
        HonestyLevelActivity screen = Robolectric.setupActivity(HonestyLevelActivity.class);
        settle();
        // A new account is at 1 star.
        assertEquals("你的当前等级1星", text(screen, R.id.tv_level));
        LinearLayout stars = screen.findViewById(R.id.ll_star);
        // At level 1 only the first star is visible.
        assertEquals(View.VISIBLE, stars.getChildAt(0).getVisibility());
        assertEquals(View.GONE, stars.getChildAt(1).getVisibility());
        // The three task labels are joined with spaces so that a single comparison checks all of
        // them.
        assertEquals("身份未认证 未上传3张个人照片 个人资料未完善",
                text(screen, R.id.tv_credit_label) + " " + text(screen, R.id.tv_pic_label) + " " + text(screen, R.id.tv_fillinfo_label));

        screen.findViewById(R.id.tv_credit).performClick();
        // Each call takes the next request off the queue, so the three checks read the three taps
        // in order.
        assertEquals(CreditAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.tv_upload).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The fill-info task is the view with this id.
        screen.findViewById(R.id.mediacontroller_time_total).performClick();
        assertEquals(FillInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void nameAndIdNumberPassTheIdCheck() {
        signIn(newPhone());
        CreditAuthActivity screen = Robolectric.setupActivity(CreditAuthActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_credit)).setText("11010519900307123X");
        screen.findViewById(R.id.btn_up).performClick();
        // Waits for the check request and its answer before the toast and the finish are read.
        settle();
        assertEquals("恭喜认证成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        HonestyLevelActivity level = Robolectric.setupActivity(HonestyLevelActivity.class);
        settle();
        // A fresh level screen reloads the credit info, which now shows 3 stars and a verified
        // label.
        assertEquals("你的当前等级3星", text(level, R.id.tv_level));
        assertEquals("身份已认证", text(level, R.id.tv_credit_label));
    }

    @Test
    public void emptyNameOrIdNumberIsRefused() {
        signIn(newPhone());
        CreditAuthActivity screen = Robolectric.setupActivity(CreditAuthActivity.class);
        screen.findViewById(R.id.btn_up).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        screen.findViewById(R.id.btn_up).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refused tap may finish the screen, even after all requests have settled.
        assertFalse(screen.isFinishing());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
