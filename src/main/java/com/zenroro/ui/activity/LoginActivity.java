/*
 * Runs a phone-and-SMS-code login screen. On open it fetches the agreement URL and contact text.
 * Requesting a code starts a once-per-second countdown that locks the code button. A successful
 * login stores the returned user, fetches an IM signature, logs in to Tencent IM, registers the
 * user id for XG push, then opens either the profile-filling screen or the recommendation screen.
 * The countdown and IM retries share mutable fields between the Timer thread, network callbacks
 * and the main thread.
 */
package com.zenroro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenroro.common.Constant;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.zenroro.h5.BaseWebPageActivity;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen whose buttons share one click listener. The SMS countdown and the IM retry counter
 * live in fields for the life of the instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    // IM SDK app id (placeholder)
    private static final int IM_SDK_APP_ID = 0;

    /**
     * Created in initView and bound to that thread's looper, so Timer ticks can hand button
     * updates back through it.
     */
    private Handler mHandler;
    private EditText et_phone;
    private EditText et_sum;
    private TextView btn_sum;
    private TextView tv_contact;
    /**
     * Cleared while a countdown is running and set again when it ends; onClick refuses new code
     * requests while it is false.
     */
    private boolean canSum = true;
    /**
     * Holds at most one running countdown timer; it is set to null when that countdown finishes on
     * its own.
     */
    Timer mTimer = null;
    // The SMS countdown
    private int count = 0;
    // The IM login retry counter
    private int imRetries = 0;
    /**
     * Filled only by a successful start request; until then the agreement link passes null to the
     * web page.
     */
    private String wordUrl = null;

    @Override
    protected void initView() {
        // The Handler must exist before any code request is made, because the timer task posts
        // through it.
        mHandler = new Handler();
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.requestFocus();
        et_sum = (EditText) findViewById(R.id.et_sum);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_sum = (TextView) findViewById(R.id.btn_sum);
        btn_sum.setOnClickListener(this);
        findViewById(R.id.tv_word).setOnClickListener(this);
        tv_contact = (TextView) findViewById(R.id.tv_contact);

        // Loads the agreement URL and contact line. Failures are ignored, so both simply stay
        // unset.
        RequestHelperNew.postStart(this, new com.net.OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                JsonResult result = new JsonResult(response);
                if (result.isOnlySuccess()) {

                    wordUrl = result.getListJson("agreement");
                    // The contact text is shown with a leading comma, presumably following a label
                    // in the layout.
                    tv_contact.setText("," + result.getListJson("contact"));

                }
            }

        });
    }


    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Returns true when any of birthday, province, height or weight is null or empty. It returns
     * false only when all four are filled.
     */
    public boolean isFillInfo(User user) {

        if (user.getBirthday() == null || user.getBirthday().equals("") ||
                user.getProvince() == null || user.getProvince().equals("") ||
                user.getHeight() == null || user.getHeight().equals("") ||
                user.getWeight() == null || user.getWeight().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sum:
                // Rejects taps while a countdown is running, because canSum is false then.
                if (!canSum) {
                    Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Trimming first means a phone field that holds only spaces counts as empty.
                if (et_phone.getText().toString().trim().equals("") || et_phone.getText().toString() == null) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestHelperNew.requestCode(this, et_phone.getText().toString().trim(), new com.net.OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        JsonResult result = new JsonResult(response);
                        if (result.isOnlySuccess()) {
                            // With a 1000 ms period and a 0 delay, the first tick shows 119 at
                            // once. The 120th tick brings count to 0, and the next tick restores
                            // the button. The button is therefore locked for about 120 seconds.
                            count = 120;
                            // A second code's countdown replaces the first one's.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread, so widget changes go
                                    // through mHandler.post and only the counters change here.
                                    if (count > 0) {
                                        canSum = false;
                                        count--;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_sum.setText(count + "秒");
                                                btn_sum.setBackgroundColor(Color.parseColor("#d0d0d0"));
                                                btn_sum.setClickable(false);
                                            }
                                        });
                                    } else {
                                        canSum = true;
                                        // Cancelling from inside the task stops later runs.
                                        // Clearing the field lets the next request start a fresh
                                        // timer.
                                        mTimer.cancel();
                                        mTimer = null;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_sum.setText("获取验证码");
                                                btn_sum.setBackgroundResource(R.drawable.public_pink_gradient);
                                                btn_sum.setClickable(true);
                                            }
                                        });
                                    }
                                }
                            }, 0, 1000);
                        }

                    }
                });
                break;
            case R.id.tv_word:
                // Opens the agreement in a web page with the fixed title and a "0" flag. wordUrl
                // may still be null if the start request has not succeeded.
                BaseWebPageActivity.startWebPageActivity(this, wordUrl, "有爱用户协议", "0");

                break;
            case R.id.btn_login:
                // Check shows its own toast, so an invalid form just stops here.
                if (!Check()) {
                    return;
                }
                RequestHelperNew.login(this, et_phone.getText().toString().trim(), et_sum.getText().toString().trim(), new com.net.OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        Logggz.d("appdebug", "错误问题:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Logggz.d("appdebug", "登录回调");
                        JsonResult result = new JsonResult(response);
                        if (result.isOnlySuccess()) {
                            // The user_info string is parsed twice: once into a User here and
                            // again below as a raw JSONObject to read is_new_account.
                            User u = ElveTecApplication.getGson().fromJson(result.getListJson("user_info"), new TypeToken<User>() {
                            }.getType());
                            // The user must be stored before LoginQQIM and the push registration,
                            // because both read the user id back from UserDaoManager.
                            UserDaoManager.getInstance().updateUser(u);
                            UserDaoManager.getInstance().setLogin(u);

                            Logggz.d("appdebug", "解析的user：" + u.getUser_id() + "---" + u.getNick());
                            LoginQQIM(LoginActivity.this);

                            // A user id of -1 is skipped, so push registration only happens for a
                            // stored user.
                            if (UserDaoManager.getInstance().getUserId() != -1) {
                                XGPushManager.registerPush(LoginActivity.this, UserDaoManager.getInstance().getUserId() + "", new XGIOperateCallback() {
                                    @Override
                                    public void onSuccess(Object data, int flag) {
                                        Logggz.d("appdebug", "信鸽账号注册成功");
                                    }

                                    @Override
                                    public void onFail(Object data, int errCode, String msg) {
                                        Logggz.d("appdebug", "信鸽账号注册失败");
                                    }
                                });
                            }

                            // Defaults to 1. If is_new_account is missing or user_info cannot be
                            // parsed, getInt throws, the exception is caught, and the user is sent
                            // to fill in their profile.
                            int is_new = 1;
                            try {
                                JSONObject obj = new JSONObject(result.getListJson("user_info"));
                                is_new = obj.getInt("is_new_account");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (is_new == 1) {
                                Intent intent = new Intent(LoginActivity.this, FillInfoActivity.class);
                                // The isregister flag tells FillInfoActivity that it was reached
                                // from a first login.
                                intent.putExtra("isregister", true);
                                startActivity(intent);
                                // finish removes the login screen so that Back does not return to
                                // it after either branch.
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, RecommendUserActivity.class);
                                startActivity(intent);
                                finish();
                            }


                        }
                    }
                });

                break;
        }
    }

    /**
     * Asks the backend for an IM signature for the stored user id. On success it saves the id and
     * signature in the application and then logs in to the IM server. Network errors show a toast,
     * and no IM login is attempted.
     */
    public void LoginQQIM(final Context context) {
        RequestHelperNew.loginQQIM(context, UserDaoManager.getInstance().getUserId(), new com.net.OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logggz.e("error", "request:" + request + ",exception" + e.getMessage());
                Toast.makeText(context, "请求错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                JsonResult result = new JsonResult(response);
                if (result.isOnlySuccess()) {
                    String sig = result.getListJson("sig");
                    Logggz.d("appdebug", "sig received");
                    // Identify and sig are saved in the application first, because LoginToIMServer
                    // reads both back from there instead of taking parameters.
                    ElveTecApplication.setIdentify(UserDaoManager.getInstance().getUserId() + "");
                    ElveTecApplication.setSig(sig);
                    LoginToIMServer();
                }

            }
        });
    }

    /**
     * Builds a TIMUser from the saved identity, the account type and IM_SDK_APP_ID. It then logs
     * in with the saved signature.
     */
    private void LoginToIMServer() {
        TIMUser u = new TIMUser();
        u.setIdentifier(ElveTecApplication.getIdentify());
        u.setAccountType(String.valueOf(Constant.ACCOUNT_TYPE));
        u.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));

        String userSig = ElveTecApplication.getSig();

        Logggz.d("appdebug", "identify:" + u.getIdentifier());
        Logggz.d("appdebug", "userSig:" + u.getIdentifier());

        // Log in to the Tencent IM server, retrying up to three times on failure
        TIMManager.getInstance().login(IM_SDK_APP_ID, u, userSig, new TIMCallBack() {
            @Override
            public void onSuccess() {
                Logggz.d("appdebug", "im登录成功");
                // Once login succeeds, the application starts listening for IM events.
                ElveTecApplication.getInstance().listenToIM();
                if (Constant.bHostRelaytionShip) {

                }

            }

            @Override
            public void onError(int code, String error) {
                // Retries stop once imRetries reaches 3.
                if (imRetries < 3) {
                    // Each retry rebuilds the TIMUser and reads the signature again. With the
                    // counter starting at 0, one failed login can lead to three more attempts,
                    // four in total.
                    imRetries++;
                    Logggz.e("appdebug", "login imserver failed. code: " + code + " errmsg: " + error);
                    LoginToIMServer();
                }


            }
        });
    }

    /**
     * Checks the phone field first and then the code field. It stops with a toast at the first one
     * that is empty after trimming.
     */
    public boolean Check() {
        boolean valid = true;
        if (et_phone.getText().toString().trim().equals("") || et_phone.getText().toString() == null) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            valid = false;
            return valid;
        }
        if (et_sum.getText().toString().trim().equals("") || et_sum.getText().toString() == null) {

            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            valid = false;
            return valid;
        }
        return valid;
    }

}
