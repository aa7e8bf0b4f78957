/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush), whose push servers can't be had
 * here: it binds this device to an account and unbinds it. It pushes only when a test or run calls
 * pushTextMessage, as the push service would. See README, "stubs/".
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    /** The broadcast that hands a pushed text message to the app's XGPushBaseReceiver. */
    static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_CONTENT = "content";
    private static final String TOKEN = UUID.randomUUID().toString();
    private static String account;

    /** Binds this device's pushes to the account; the callback gets the device token. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
        // The callback runs before this returns; the XG SDK answers asynchronously, after its
        // server replies.
        callback.onSuccess(TOKEN, 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        account = null;
        callback.onSuccess(TOKEN, 0);
    }

    /** The account that this device's pushes are bound to; null when none is. */
    public static String getAccount() {
        return account;
    }

    /** The push service's part: the text reaches this app's receiver when the device is bound to the account. */
    public static void pushTextMessage(Context context, String account, String content) {
        if (account.equals(XGPushManager.account)) {
            context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName()).putExtra(EXTRA_CONTENT, content));
        }
    }
}
