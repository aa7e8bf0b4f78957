/* Stand-in for the WeChat SDK: a request to WeChat. See WXAPIFactory. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
