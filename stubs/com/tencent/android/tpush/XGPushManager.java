/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush), whose push servers can't be had
 * here: it binds this device to an account and unbinds it, and pushes nothing. See README, "stubs/".
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
    private static final String TOKEN = UUID.randomUUID().toString();
    private static String account;

    /** Binds this device's pushes to the account; the callback gets the device token. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        XGPushManager.account = account;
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
}
