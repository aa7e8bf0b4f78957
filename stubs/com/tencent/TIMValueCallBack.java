/* Stand-in for the Tencent IM SDK: the outcome of a call that gives a value. See TIMManager. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String desc);
}
