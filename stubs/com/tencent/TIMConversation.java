/* Stand-in for the Tencent IM SDK: one account's conversation with a peer. See TIMManager. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(String owner, String peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return TIMConversationType.C2C;
    }

    /** Sends the message to the peer; only the logged-in owner can send. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        if (owner == null || !owner.equals(TIMManager.getInstance().getLoginUser())) {
            callback.onError(6014, "not logged in");
            return;
        }
        message.sent(owner, true);
        synchronized (this) {
            messages.add(message);
        }
        // Delivered in-process and answered before returning; the Tencent SDK sends through its
        // server and calls back later.
        TIMManager.getInstance().deliver(owner, peer, message);
        callback.onSuccess(message);
    }

    synchronized void receive(TIMMessage message) {
        messages.add(message);
        unread++;
    }

    /** Up to count messages before the given one (the latest when null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        callback.onSuccess(page);
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }
}
