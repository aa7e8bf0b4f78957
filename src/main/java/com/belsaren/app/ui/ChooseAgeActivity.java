/*
 * Lets the user pick one of five age brackets after gender is chosen, then registers and logs in
 * with that gender and age. The gender arrives as an intent extra from the gender screen and picks
 * the banner image and caption. Each of five bracket controls sets age to a value from 1 to 5 and
 * shows only the matching check image. The back control returns to gender selection. The confirm
 * control sends gender and age through RequestHelperNew.login. On a success reply the returned
 * User is parsed, stored and marked logged in via UserDaoManager, then HomeActivity opens and this
 * screen finishes.
 */
package com.belsaren.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.User;
import com.belsaren.app.db.UserDaoManager;

public class ChooseAgeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Check images for the five brackets. After any bracket click, only the one matching the
     * current age is VISIBLE.
     */
    private ImageView iv_age1;
    private ImageView iv_age2;
    private ImageView iv_age3;
    private ImageView iv_age4;
    private ImageView iv_age5;

    private ImageView iv_sex;

    private TextView tv_age;

    /**
     * Gender code from the "gender" extra. It defaults to 1 when the extra is missing. 1 selects
     * the first banner and caption, and any other value selects the second.
     */
    private int gender = 1;

    /**
     * Age bracket sent with the login request. It stays 1 if the user confirms without tapping a
     * bracket.
     */
    private int age = 1;

    @Override
    protected void initView() {
        // Read before the banner is set below, because the image and caption depend on it.
        gender = getIntent().getIntExtra("gender", 1);
        findViewById(R.id.action_camera_switcher).setOnClickListener(this);
        findViewById(R.id.channel_bottom_actions_container).setOnClickListener(this);

        iv_age1 = (ImageView) findViewById(R.id.et_sum);
        iv_age2 = (ImageView) findViewById(R.id.channel_drawer_layout);
        iv_age3 = (ImageView) findViewById(R.id.channel_drawer_button);
        iv_age4 = (ImageView) findViewById(R.id.action_speaker);
        iv_age5 = (ImageView) findViewById(R.id.wrapper_action_camera_switcher);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.btn_sum).setOnClickListener(this);
        findViewById(R.id.channel_actionbar).setOnClickListener(this);
        findViewById(R.id.channel_top_actions_container).setOnClickListener(this);
        findViewById(R.id.wrapper_action_camera_enabler).setOnClickListener(this);


        iv_sex = (ImageView) findViewById(R.id.parent);
        tv_age = (TextView) findViewById(R.id.pic);
        // Gender 1 gets the boy banner and caption; 2 or any other value falls through to the girl
        // variant.
        if (gender == 1) {
            iv_sex.setBackgroundResource(R.drawable.bg_im_dialog_right);
            tv_age.setText("我是小帅锅");
        } else {
            iv_sex.setBackgroundResource(R.drawable.bg_login);
            tv_age.setText("我是小美女");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_pic;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each bracket case sets age and hides the other four checks. For example, tapping the
            // third control leaves age = 3 with only iv_age3 shown.
            case R.id.ll_phone:
                age = 1;
                iv_age1.setVisibility(View.VISIBLE);
                iv_age2.setVisibility(View.GONE);
                iv_age3.setVisibility(View.GONE);
                iv_age4.setVisibility(View.GONE);
                iv_age5.setVisibility(View.GONE);

                break;
            case R.id.btn_sum:
                age = 2;
                iv_age1.setVisibility(View.GONE);
                iv_age2.setVisibility(View.VISIBLE);
                iv_age3.setVisibility(View.GONE);
                iv_age4.setVisibility(View.GONE);
                iv_age5.setVisibility(View.GONE);
                break;
            case R.id.channel_actionbar:
                age = 3;
                iv_age1.setVisibility(View.GONE);
                iv_age2.setVisibility(View.GONE);
                iv_age3.setVisibility(View.VISIBLE);
                iv_age4.setVisibility(View.GONE);
                iv_age5.setVisibility(View.GONE);
                break;
            case R.id.channel_top_actions_container:
                age = 4;
                iv_age1.setVisibility(View.GONE);
                iv_age2.setVisibility(View.GONE);
                iv_age3.setVisibility(View.GONE);
                iv_age4.setVisibility(View.VISIBLE);
                iv_age5.setVisibility(View.GONE);
                break;
            case R.id.wrapper_action_camera_enabler:
                age = 5;
                iv_age1.setVisibility(View.GONE);
                iv_age2.setVisibility(View.GONE);
                iv_age3.setVisibility(View.GONE);
                iv_age4.setVisibility(View.GONE);
                iv_age5.setVisibility(View.VISIBLE);
                break;
            case R.id.action_camera_switcher:
                // Goes back to gender selection. finish() drops this screen so it is not left
                // underneath the new one.
                startActivityForResult(new Intent(this, ChooseSexActivity.class), 1);
                finish();
                break;
            case R.id.channel_bottom_actions_container:
                // Sends the current gender and age. The callback runs after the network round
                // trip. On failure only a network-error toast appears and the user stays on this
                // screen.
                RequestHelperNew.login(this,gender,age, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(ChooseAgeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String result) {
                        Logggz.d("appdebug","注册登录接口回调:"+result);
                        JsonResult response = new JsonResult(result);
                        // Only a success reply proceeds. Any other reply is just logged above, and
                        // the user stays here.
                        if (response.isOnlySuccess()) {
                            User user = YoungApplication.getInstance().getGson().fromJson(response.getItemJson(), new TypeToken<User>() {
                            }.getType());
                            // The user record is saved and then set as the logged-in user. Both
                            // happen before HomeActivity is started.
                            UserDaoManager.getInstance().updateUserInfo(user);
                            UserDaoManager.getInstance().setLogin(user);
                            startActivity(new Intent(ChooseAgeActivity.this,HomeActivity.class));
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
