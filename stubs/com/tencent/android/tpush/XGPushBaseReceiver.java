/*
 * Stand-in for Tencent's XG push SDK: the base of the app's push receiver, a BroadcastReceiver that
 * the manifest registers for XGPushManager.ACTION_PUSH_MESSAGE. See XGPushManager.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Only text pushes reach subclasses; XG's receiver also reports registration and notifications.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(XGPushManager.EXTRA_CONTENT)));
        }
    }

    /** A text message pushed to the account this device is bound to. */
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
