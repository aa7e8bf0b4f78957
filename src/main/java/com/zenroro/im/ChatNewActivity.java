/*
 * Shows a one-to-one text chat over the TIM SDK and sends new text messages in it. onCreate wires
 * the views, opens the C2C conversation with mPeer, loads up to 50 earlier messages and registers
 * mListener for live ones. History, live messages from mPeer and this user's sent messages all go
 * through show, which appends to mMessages and tells ChatAdapter about the one new row. While
 * alive the activity is registered with ElveTecApplication, and onDestroy clears that only if it
 * is still the registered instance.
 */
package com.zenroro.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetec.camera.ElveTecApplication;
import com.project.love.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.zenroro.common.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The private chat with one user (extras "userName" its id, "friendname" its nick): the text
 * messages of the IM conversation, newest at the bottom, each with its time when it comes more
 * than DateHelper.DIS_INTERVAL after the one before, and a box to send more, with EmojiUtil's
 * emoji.
 */
public class ChatNewActivity extends Activity implements View.OnClickListener {
    /**
     * The other user's id from extra "userName"; it opens the conversation and is compared with
     * each incoming message's sender, so it must be set before mListener is added.
     */
    private String mPeer;
    /**
     * Opened once in onCreate; mListener and sendText both use it, so they depend on onCreate
     * having run first.
     */
    private TIMConversation mConversation;
    /**
     * Every shown message in display order; show only appends, so a row's position never changes
     * and ChatAdapter can read it by index.
     */
    private final List<TIMMessage> mMessages = new ArrayList<TIMMessage>();
    private RecyclerView mRecyclerView;
    private EditText et_input;
    private GridView gv_emoji;

    /**
     * Gets new messages of every conversation; only those whose sender equals mPeer are shown,
     * then this conversation is marked read even when the batch held none of them.
     */
    private final TIMMessageListener mListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage message : messages) {
                if (mPeer.equals(message.getSender())) {
                    show(message);
                }
            }
            mConversation.setReadMessage();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        ElveTecApplication.getInstance().setChatNewActivity(this);
        mPeer = getIntent().getStringExtra("userName");
        ((TextView) findViewById(R.id.tv_chat_title)).setText("" + getIntent().getStringExtra("friendname"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        findViewById(R.id.iv_chat_emoji).setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_chat_input);
        initEmoji();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before any message can arrive, because show calls notifyItemInserted
        // through getAdapter.
        mRecyclerView.setAdapter(new ChatAdapter());

        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mPeer);
        // Up to 50 stored messages; the copy is reversed so the oldest is appended first and the
        // newest ends at the bottom, leaving the SDK's own list unchanged.
        mConversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<TIMMessage> history = new ArrayList<TIMMessage>(messages);
                Collections.reverse(history);
                for (TIMMessage message : history) {
                    show(message);
                }
            }

            // A failed load is ignored, so the chat then shows only live and sent messages.
            @Override
            public void onError(int code, String desc) {
            }
        });
        mConversation.setReadMessage();
        TIMManager.getInstance().addMessageListener(mListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so no later batch calls show on a destroyed activity.
        TIMManager.getInstance().removeMessageListener(mListener);
        // If a second chat registered itself after this one, the check fails and the newer one
        // stays registered; only the current holder clears the reference.
        if (ElveTecApplication.getInstance().getChatNewActivity() == this) {
            ElveTecApplication.getInstance().setChatNewActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_chat_emoji) {
            gv_emoji.setVisibility(gv_emoji.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.btn_chat_send) {
            // Surrounding whitespace is trimmed first, so input of only spaces counts as empty and
            // raises the toast.
            String text = et_input.getText().toString().trim();
            if (text.length() == 0) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The limit is on the trimmed string's char count, checked after the empty case.
            if (text.length() > Constant.MAX_TEXT_MSG_LENGTH) {
                Toast.makeText(this, "消息太长，最多" + Constant.MAX_TEXT_MSG_LENGTH + "个字符", Toast.LENGTH_SHORT).show();
                return;
            }
            et_input.setText("");
            sendText(text);
        }
    }

    /** The emoji grid, EmojiUtil's pages in turn; a tap puts the emoji into the box. */
    private void initEmoji() {
        // Empty strings in a page are dropped, so each grid cell has an emoji tag and positions in
        // tags match cells.
        final List<String> tags = new ArrayList<String>();
        EmojiUtil.getInstace();
        for (List<String> page : EmojiUtil.mEmojiPageList) {
            for (String tag : page) {
                if (tag.length() > 0) {
                    tags.add(tag);
                }
            }
        }
        gv_emoji = (GridView) findViewById(R.id.gv_chat_emoji);
        // every cell is one size, 40dp high, whatever the size of its emoji's picture
        final int cell = (int) (40 * getResources().getDisplayMetrics().density);
        // Layout id 0 is never inflated because getView builds its own ImageView; a recycled cell
        // keeps its layout params and only gets a new image, e.g. 80 px high at density 2.0.
        gv_emoji.setAdapter(new ArrayAdapter<String>(this, 0, tags) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(ChatNewActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                }
                view.setImageResource(EmojiUtil.mEmojis.get(tags.get(position)));
                return view;
            }
        });
        gv_emoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The emoji goes in at the selection start; an existing selection is not replaced.
                et_input.getText().insert(et_input.getSelectionStart(), EmojiUtil.getInstace().addEmoji(ChatNewActivity.this, tags.get(position)));
            }
        });
    }

    /** Sends the text to the user of this chat, and shows it once it is sent. */
    public void sendText(String text) {
        // A message with one text element, the only kind show and ChatAdapter display.
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // The message is shown only once the SDK reports it sent, so the row has the sent
        // message's timestamp and isSelf; a failure adds no row and only shows a toast.
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage sent) {
                show(sent);
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatNewActivity.this, "发送消息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Adds a message to the list when it has text. */
    private void show(TIMMessage message) {
        // Scanning stops at the first text element, so a message with several is added once and
        // one with none (such as an image) is not shown.
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                mMessages.add(message);
                // Only the one new last row is announced, then the list scrolls to it.
                mRecyclerView.getAdapter().notifyItemInserted(mMessages.size() - 1);
                mRecyclerView.scrollToPosition(mMessages.size() - 1);
                return;
            }
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.item_chat_new, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // All text elements of the message are joined, in element order, into one bubble.
            TIMMessage message = mMessages.get(position);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMTextElem) {
                    text.append(((TIMTextElem) message.getElement(i)).getText());
                }
            }
            holder.tv_time.setText(DateHelper.GetStringFormat(message.timestamp()));
            // Position 0 always shows its time; a later row shows it only when LongInterval says
            // the gap from the previous message is long, and the check reads only earlier rows, so
            // appending does not require rebinding older ones.
            holder.tv_time.setVisibility(position == 0 || DateHelper.LongInterval(message.timestamp(),
                    mMessages.get(position - 1).timestamp()) ? View.VISIBLE : View.GONE);
            // Emoji tags in the text are turned into pictures by getSpannableString.
            holder.tv_text.setText(EmojiUtil.getInstace().getSpannableString(ChatNewActivity.this, text.toString()));
            // Own messages get the self bubble and lie at the end side, the peer's the other
            // bubble at the start side.
            holder.tv_text.setBackgroundResource(message.isSelf() ? R.drawable.chat_new_bubble_self : R.drawable.chat_new_bubble_peer);
            ((LinearLayout) holder.itemView).setGravity(message.isSelf() ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tv_time;
            TextView tv_text;

            Holder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.tv_chat_time);
                tv_text = (TextView) itemView.findViewById(R.id.tv_chat_text);
            }
        }
    }
}
