/*
 * Checks the chat screen against the IM layer from start to finish. A message delivered before the
 * screen opens must show as the first row with a time stamp, and opening the chat must clear the
 * unread count. Typed text plus a picked emoji is sent, drawn with one image span and stored in
 * the conversation, and it shows no time of its own. A message that arrives later with an emoji
 * tag is drawn with that tag's drawable.
 */
package com.zenroro.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.project.love.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.zenroro.ui.activity.DatingTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ChatNewActivityTest extends DatingTest {

    /**
     * Builds a message with exactly one text element, which is the shape later checks read back
     * through getElement(0).
     */
    private static TIMMessage text(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        return message;
    }

    /** The row's text view. */
    private static TextView row(RecyclerView list, int position, int id) {
        // The view holder is null for a position that has not been laid out, so callers use this
        // only after waitFor has seen that many children.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void conversationShowsWithTimesSendsTextWithEmojiAndShowsWhatArrives() {
        // Concatenating with "" turns the numeric user id into the string the IM uses for peers.
        // The second sign-in leaves "me" as the current user.
        String peer = "" + signedIn("13800000010");
        String me = "" + signedIn(newPhone());
        // The message is delivered while no chat screen exists, so the screen must pick it up from
        // the conversation when it opens.
        TIMManager.getInstance().deliver(peer, me, text("在吗"));
        // the IM has handed it to the listeners before the chat opens
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent().putExtra("userName", peer).putExtra("friendname", "青青");
        ChatNewActivity chat = Robolectric.buildActivity(ChatNewActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("在吗", row(list, 0, R.id.tv_chat_text).getText().toString());
        // The expected label is two-digit month, 月, two-digit day, then hours:minutes, for example
        // "05月20 21:07".
        assertTrue(row(list, 0, R.id.tv_chat_time).getText().toString().matches("\\d\\d月\\d\\d \\d\\d:\\d\\d"));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getUnreadMessageNum());

        EditText input = chat.findViewById(R.id.et_chat_input);
        input.setText("好");
        // The cursor goes after the typed character so the emoji lands after it, which is why the
        // sent text must begin "好[".
        input.setSelection(1);
        chat.findViewById(R.id.iv_chat_emoji).performClick();
        GridView emoji = chat.findViewById(R.id.gv_chat_emoji);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // every cell is one size, whatever its emoji's
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < emoji.getChildCount(); i++) {
            assertEquals(emoji.getChildAt(0).getHeight(), emoji.getChildAt(i).getHeight());
        }
        // Tapping cell 0 inserts that emoji's bracketed tag at the cursor, and the second tap on
        // the emoji button closes the grid before sending.
        emoji.performItemClick(null, 0, 0);
        chat.findViewById(R.id.iv_chat_emoji).performClick();
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitFor(() -> list.getChildCount() == 2);
        CharSequence sent = row(list, 1, R.id.tv_chat_text).getText();
        assertTrue(sent.toString().startsWith("好["));
        // The text keeps the bracketed tag while exactly one image span draws it as a picture.
        assertEquals(1, ((Spanned) sent).getSpans(0, sent.length(), ImageSpan.class).length);
        // one time for messages within five minutes
        assertEquals(View.GONE, row(list, 1, R.id.tv_chat_time).getVisibility());
        List<TIMMessage> stored = new ArrayList<>();
        // getMessage(1, null, ...) asks for the latest message. The list is read right after this
        // call, so the check expects onSuccess to have run before getMessage returns.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> messages) {
                stored.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The stored text equals the shown text's string form, so the tag itself, not a picture,
        // is what gets sent.
        assertEquals(sent.toString(), ((TIMTextElem) stored.get(0).getElement(0)).getText());

        // This message arrives while the chat is open, so the screen must add it live.
        TIMManager.getInstance().deliver(peer, me, text("晚安[敲打]"));
        waitFor(() -> list.getChildCount() == 3);
        CharSequence got = row(list, 2, R.id.tv_chat_text).getText();
        assertEquals("晚安[敲打]", got.toString());
        // the knock tag shows its own numbered picture
        ImageSpan knock = ((Spanned) got).getSpans(0, got.length(), ImageSpan.class)[0];
        // getCreatedFromResId gives the resource the span's drawable was loaded from.
        assertEquals(R.drawable.expression_39, shadowOf(knock.getDrawable()).getCreatedFromResId());
    }
}
