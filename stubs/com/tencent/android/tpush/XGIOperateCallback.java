/* Stand-in for Tencent's XG push SDK: the outcome of a call. See XGPushManager. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
