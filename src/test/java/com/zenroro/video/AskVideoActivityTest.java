/*
 * Tests the incoming video call screen, which opens when the signed-in user receives a video
 * invite over the IM. The tests cover the caller shown, accepting, rejecting, the coin check, an
 * invite while a call rings and the thirty-second timeout. Each invite is delivered as a custom IM
 * element from the caller's id, after which the main looper is run so the app can react and start
 * the call screen through the application. Replies are read back as the newest message in the
 * caller's conversation. Every call screen built is kept so the after-test hook can pause and stop
 * it.
 */
package com.zenroro.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvetec.camera.ElveTecApplication;
import com.project.love.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.zenroro.Sound.SoundPlayer;
import com.zenroro.im.ChatNewActivity;
import com.zenroro.ui.activity.ChannelActivity;
import com.zenroro.ui.activity.DatingTest;
import com.zenroro.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AskVideoActivityTest extends DatingTest {
    /**
     * Controllers of each call screen built in a test, kept so stopCalls can stop them afterwards.
     */
    private final List<ActivityController<AskVideoActivity>> calls = new ArrayList<>();

    /** A call from the caller ringing over a new home screen, opened by the caller's invite. */
    private AskVideoActivity ring(long caller) {
        Robolectric.setupActivity(HomeActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Starts recorded earlier on the application are cleared, so the next one read is the call
        // screen this invite starts.
        app.clearNextStartedActivities();
        invite(caller);
        Intent intent = app.getNextStartedActivity();
        assertEquals(AskVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the app started, so it sees the extras the app put
        // there.
        calls.add(Robolectric.buildActivity(AskVideoActivity.class, intent).setup());
        return calls.get(calls.size() - 1).get();
    }

    /** The caller invites the signed-in user to a video call in room7, over the IM. */
    private static void invite(long caller) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData("{\"msg_type\":\"video\",\"msg\":{\"cmd\":\"req_invite\",\"roomid\":\"room7\"}}".getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
        TIMManager.getInstance().deliver("" + caller, TIMManager.getInstance().getLoginUser(), message);
        // Idling the main looper runs posted work, so the app has reacted to the message by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finished call screen stops as it would on a device, with its timer. */
    @After
    public void stopCalls() {
        for (ActivityController<AskVideoActivity> call : calls) {
            call.pause().stop();
        }
    }

    /** The command of the latest video message sent to the caller. */
    private static String lastCommand(long caller) {
        List<TIMMessage> last = new ArrayList<>();
        // last is read right after this call, so the one-message fetch is expected to deliver its
        // result synchronously here.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + caller).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> messages) {
                last.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        String data = new String(((TIMCustomElem) last.get(0).getElement(0)).getData(), StandardCharsets.UTF_8);
        // The regex keeps the cmd value whether or not a space follows the colon: data holding
        // "cmd":"req_reject" yields req_reject; text with no cmd comes back whole.
        return data.replaceAll(".*\"cmd\": ?\"(\\w+)\".*", "$1");
    }

    @Test
    public void ringsShowsTheCallerAndAcceptingOpensTheCall() throws Exception {
        long caller = signedIn("13900000002");
        signedIn("13800000007");
        // getInstance runs first so the static pool field is filled before reflection reads it
        // with a null target; clearing it means only this ring's sounds count.
        SoundPlayer.getInstance(RuntimeEnvironment.getApplication());
        Field field = SoundPlayer.class.getDeclaredField("pool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
        pool.clearPlayed();
        AskVideoActivity call = ring(caller);
        // the third sound, the ring
        assertTrue(pool.wasResourcePlayed(com.elvetec.camera.R.string.abc_action_menu_overflow_description));
        TextView name = call.findViewById(R.id.tv_username);
        waitFor(() -> name.getText().toString().equals("大卫"));

        call.findViewById(R.id.accept_video).performClick();
        // Accepting answers the caller with req_invite_ok, starts the channel screen with the
        // caller as peer and the room named in the invite, and finishes the call screen.
        assertEquals("req_invite_ok", lastCommand(caller));
        Intent room = shadowOf(call).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("" + caller, room.getStringExtra("peer"));
        assertEquals(256, room.getIntExtra("EXTRA_TYPE", 0));
        assertEquals("room7", room.getStringExtra("EXTRA_CHANNEL"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void aManWithoutCoinsCannotAccept() {
        long caller = signedIn("13800000008");
        signedIn(newPhone());
        AskVideoActivity call = ring(caller);
        TextView name = call.findViewById(R.id.tv_username);
        waitFor(() -> name.getText().toString().equals("Luna"));

        call.findViewById(R.id.accept_video).performClick();
        // Without coins, accept turns into a reject: the caller gets req_reject, nothing starts,
        // the coin notice shows and isVideoing is left false.
        assertEquals("req_reject", lastCommand(caller));
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("视频聊天1爱币/分钟，您余额不足", tip.getText().toString());
        assertFalse(ElveTecApplication.getInstance().isVideoing);
    }

    @Test
    public void anInviteWhileACallRingsStartsNothing() {
        long caller = signedIn("13900000005");
        signedIn("13800000012");
        ring(caller);
        // A second invite while the first screen still rings must not start another call screen.
        invite(caller);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rejectingTellsTheCallerAndTheChat() {
        long caller = signedIn("13900000003");
        signedIn("13800000009");
        Intent intent = new Intent().putExtra("userName", "" + caller).putExtra("friendname", "小林");
        // A chat with the caller is open before the call, so the reject can be seen arriving as
        // its only chat line.
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        AskVideoActivity call = ring(caller);

        call.findViewById(R.id.reject_video).performClick();
        assertEquals("req_reject", lastCommand(caller));
        assertTrue(call.isFinishing());
        assertFalse(ElveTecApplication.getInstance().isVideoing);
        RecyclerView list = chat.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("已拒绝视频", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chat_text)).getText().toString());
    }

    @Test
    public void aCallNotAnsweredInThirtySecondsIsRejected() throws Exception {
        long caller = signedIn("13900000004");
        signedIn("13800000011");
        long start = System.currentTimeMillis();
        AskVideoActivity call = ring(caller);
        // Real time passes here: the loop idles the looper and sleeps until the screen finishes or
        // forty seconds go by, then requires at least 29 seconds, a second's slack under thirty.
        while (!call.isFinishing() && System.currentTimeMillis() - start < 40000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(call.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 29000);
        assertEquals("req_reject", lastCommand(caller));
    }
}
