/*
 * Checks the profile form. At registration, every field is filled through its dialog or picker,
 * the next screen is the avatar upload, and the saved user holds the mapped values. Editing an
 * existing profile hides gender, keeps gender and location, and finishes the screen. Stored nulls
 * show as blank, and a network failure or a refusing answer is reported without changing the
 * stored user. The choose and answer helpers drive the list dialogs and the picker activities.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elvetec.camera.utils.Utils;
import com.project.love.R;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import wheelview.CityChooseActivity;
import wheelview.DialogActivity;

public class FillInfoActivityTest extends DatingTest {

    @Test
    public void registrationSavesProfileAndGoesOnToAvatar() {
        // For a new account, signIn returns the intent the login screen started next; the form is
        // built from it so it carries the registration extras.
        Intent form = signIn(newPhone());
        FillInfoActivity fill = Robolectric.buildActivity(FillInfoActivity.class, form).setup().get();
        ((EditText) fill.findViewById(R.id.et_name)).setText("Momo");
        ((EditText) fill.findViewById(R.id.et_sign)).setText("你好");
        // These are list positions, not values. Position 1 ends up as gender 2, and height 140,
        // weight 50 and edu 1 end up as "170cm 100斤 本科" in the check at 650.
        choose(fill, R.id.rl_gender, 1);
        choose(fill, R.id.rl_height, 140);
        choose(fill, R.id.rl_weight, 50);
        choose(fill, R.id.rl_edu, 1);

        fill.findViewById(R.id.rl_birthday).performClick();
        ShadowActivity.IntentForResult date = shadowOf(fill).getNextStartedActivityForResult();
        DialogActivity datePicker = Robolectric.buildActivity(DialogActivity.class, date.intent).setup().get();
        ((DatePicker) datePicker.findViewById(R.id.date_picker)).updateDate(1998, 4, 20);
        answer(fill, date, datePicker);

        fill.findViewById(R.id.rl_location).performClick();
        ShadowActivity.IntentForResult city = shadowOf(fill).getNextStartedActivityForResult();
        CityChooseActivity cityPicker = Robolectric.buildActivity(CityChooseActivity.class, city.intent).setup().get();
        ((NumberPicker) cityPicker.findViewById(R.id.np_city)).setValue(1);
        answer(fill, city, cityPicker);

        fill.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(fill).getNextStartedActivity();
        assertEquals(UpLoadHeadActivity.class.getName(), next.getComponent().getClassName());
        // Gender 2 is passed on to the avatar screen together with the registration flag.
        assertEquals(2, next.getIntExtra("gender", 0));
        assertTrue(next.getBooleanExtra("isregist", false));

        // The save is asynchronous, so the check waits until the local user shows the new nick.
        waitFor(() -> "Momo".equals(UserDaoManager.getInstance().getCurrentUser().getNick()));
        User user = UserDaoManager.getInstance().getCurrentUser();
        assertEquals("你好", user.getRemark());
        assertEquals(2, user.getGender());
        assertEquals("1998-05-20", Utils.timeStamp2Date(user.getBirthday()));
        assertEquals("北京 西城", user.getProvince() + " " + user.getCity());
        assertEquals("170cm 100斤 本科", user.getHeight() + " " + user.getWeight() + " " + user.getEdu());
    }

    @Test
    public void editingKeepsGenderAndLocation() {
        signIn("13800000002");
        FillInfoActivity fill = Robolectric.setupActivity(FillInfoActivity.class);
        // When editing, the gender row is hidden, so gender cannot change.
        assertEquals(View.GONE, fill.findViewById(R.id.rl_gender).getVisibility());
        ((EditText) fill.findViewById(R.id.et_name)).setText("晴天天");
        fill.findViewById(R.id.tv_next).performClick();
        // When not registering, the next button finishes the form instead of opening the avatar
        // screen.
        assertTrue(fill.isFinishing());

        waitFor(() -> "晴天天".equals(UserDaoManager.getInstance().getCurrentUser().getNick()));
        User user = UserDaoManager.getInstance().getCurrentUser();
        assertEquals(2, user.getGender());
        assertEquals("北京 朝阳", user.getProvince() + " " + user.getCity());
    }

    @Test
    public void storedFieldsThatAreMissingShowBlank() {
        signIn("13800000002");
        User stored = UserDaoManager.getInstance().getCurrentUser();
        // The nulls are saved locally only, to check that the form shows blanks and then refuses
        // to save without a location.
        stored.setEdu(null);
        stored.setProvince(null);
        stored.setCity(null);
        UserDaoManager.getInstance().updateUser(stored);
        FillInfoActivity fill = Robolectric.setupActivity(FillInfoActivity.class);
        assertEquals("", ((EditText) fill.findViewById(R.id.et_edu)).getText().toString());
        fill.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写您的地区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveIsToldAndChangesNothing() {
        signIn("13800000002");
        String nick = UserDaoManager.getInstance().getCurrentUser().getNick();
        // failing makes the route fail at the network level while the action runs, which must lead
        // to the network error toast.
        failing("/user/modify", () -> Robolectric.setupActivity(FillInfoActivity.class).findViewById(R.id.tv_next).performClick());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // route returns the handler it replaces, which the finally block puts back so later tests
        // see the normal backend.
        BackendServer.Route before = backend.route("/user/modify", call -> {
            throw new BackendServer.Fail(1, "资料有误");
        });
        try {
            Robolectric.setupActivity(FillInfoActivity.class).findViewById(R.id.tv_next).performClick();
            waitFor(() -> "资料有误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.route("/user/modify", before);
        }
        // Neither failed save may change the nick stored locally.
        assertEquals(nick, UserDaoManager.getInstance().getCurrentUser().getNick());
    }

    /** Picks the item at the position in the row's choice dialog. */
    private static void choose(Activity activity, int row, int position) {
        activity.findViewById(row).performClick();
        // The row's choice list is shown in the most recent dialog.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Scrolls and then lays the list out at phone size so the holder at the position exists;
        // without layout findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content).performClick();
    }

    /** Hands the picker's answer back to the screen that asked for it. */
    private static void answer(Activity asker, ShadowActivity.IntentForResult request, Activity picker) {
        picker.findViewById(R.id.btn_choose_ok).performClick();
        // Passes the picker's result code and data back to the asking screen, as onActivityResult
        // would receive them.
        shadowOf(asker).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
