/* Stand-in for the Tencent IM SDK: the outcome of a call. See TIMManager. */
package com.tencent;

public interface TIMCallBack {
    void onSuccess();

    void onError(int code, String desc);
}
