/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*, the old v2 API as the app calls it), whose
 * servers can't be had here: an IM inside the app's process. It logs an account in, keeps every
 * account's conversations and messages, and hands each message addressed to the logged-in account
 * to the registered listeners, on the main thread. See README, "stubs/".
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static TIMManager instance;
    /** Conversations by owning account, then by peer. */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private String loginUser;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /** Logs the account in; it needs an identifier and a signature. */
    public void login(int appId, TIMUser user, String sig, TIMCallBack callback) {
        // Only emptiness is checked here; the Tencent SDK's servers verify the sig itself.
        if (user.getIdentifier() == null || user.getIdentifier().isEmpty() || sig == null || sig.isEmpty()) {
            callback.onError(70001, "identifier or sig is empty");
            return;
        }
        loginUser = user.getIdentifier();
        callback.onSuccess();
    }

    public void logout() {
        loginUser = null;
    }

    /** The logged-in account's identifier; null when none is. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in account's conversation with the peer. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, peer);
    }

    synchronized TIMConversation conversation(String owner, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        TIMConversation conversation = own.get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(owner, peer);
            own.put(peer, conversation);
        }
        return conversation;
    }

    /**
     * Delivers a message from the sender to the receiver: it is stored, unread, in the receiver's
     * conversation with the sender, and the listeners get it when the receiver is logged in. The
     * app's sends come here; so does a test posting a peer's message.
     */
    public void deliver(String sender, String receiver, TIMMessage sent) {
        final TIMMessage message = new TIMMessage(sent, sender, false);
        conversation(receiver, sender).receive(message);
        if (receiver.equals(loginUser)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                        // Return values are ignored, so every listener hears each message; in the
                        // Tencent SDK, true stops later listeners.
                        listener.onNewMessages(Collections.singletonList(message));
                    }
                }
            });
        }
    }
}
