/*
 * Stand-in for the WeChat SDK's payment (com.tencent.mm.sdk), a billing service that can't be had
 * here: it answers every payment request as not paid. Only a test's own call to setPaid may make
 * it answer paid. See README, "stubs/".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** Whether the request was paid. */
            @Override
            public boolean sendReq(BaseReq request) {
                return paid;
            }
        };
    }

    /** For tests only: whether the payments asked for from now on are paid. */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }
}
