/* Stand-in for Tencent's XG push SDK: a pushed text message. See XGPushManager. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
