package com.zenroro.common;

import android.content.Context;

import com.elvetec.camera.ElveTecApplication;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zenroro.ui.activity.HomeActivity;

/**
 * XG push's receiver: a pushed text message is a notice (the JSON that HomeActivity.showNotification
 * reads) for the banner of the running dating home screen.
 */
public class PushReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // The notice reaches only a running home screen. With none, it is dropped, not queued.
        HomeActivity home = ElveTecApplication.getInstance().getHomeActivity();
        if (home != null) {
            home.showNotification(message.getContent());
        }
    }
}
