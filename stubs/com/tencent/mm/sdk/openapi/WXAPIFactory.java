/*
 * Stand-in for the WeChat SDK's payment (com.tencent.mm.sdk), a billing service that can't be had
 * here: it answers every payment request as not paid. Only a test's own call to setPaid may make
 * it answer paid; WeChat then tells the app's backend (setting "backend.url") of the paid order,
 * at /pay/wx_notify, before the request returns. See README, "stubs/".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
                if (paid && request instanceof PayReq) {
                    notifyPaid(((PayReq) request).prepayId);
                }
                // The WeChat SDK's sendReq only says whether the request reached WeChat; the
                // payment's outcome arrives later through onResp.
                return paid;
            }
        };
    }

    /** For tests only: whether the payments asked for from now on are paid. */
    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    private static void notifyPaid(String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/pay/wx_notify").openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("prepayid=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            connection.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
