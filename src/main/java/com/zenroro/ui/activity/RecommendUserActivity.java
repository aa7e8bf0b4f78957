/*
 * Shows a batch of recommended users' avatars in one of two alternating layouts and lets the user
 * greet the whole batch at once. initView wires the views and requests the first batch. UserData
 * stores the batch in mList and fills the shown layout's image children in order. Refresh shows
 * the other layout, clears the one being hidden and requests a new batch into the shown one. Both
 * greeting actions send the comma-joined ids of mList through sayHello. ReqLetter reports the
 * outcome, resets the button after 1.5 seconds and, on success, triggers a refresh.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.net.BaseResultCallback;
import com.net.JsonResult;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 推荐
 */
public class RecommendUserActivity extends Activity implements View.OnClickListener {
    /**
     * The last loaded batch; getIds builds the greeting request from it.
     */
    private ArrayList<RandUser> mList;
    private Handler mHandler;
    private TextView tv_confirm;
    private RelativeLayout rl_user;
    private RelativeLayout rl_user_two;
    /**
     * The layout currently shown. UserData and startHelloAnim act on it, and refreshUser switches
     * it.
     */
    private RelativeLayout current_layout = null;
    /**
     * True while rl_user is the shown layout; refreshUser flips it on each call.
     */
    private boolean isFirstShow = true;
    private Random mRandom;
    /**
     * Set while a greeting is pending so repeated confirm taps send only once; ReqLetter clears it
     * 1500 ms after the response.
     */
    private boolean isHello=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logggz.d("randuser", "22222222");
        System.out.print("randuser111111111jaoie");
        setContentView(R.layout.activity_recommend_user);
        mHandler = new Handler();
        mRandom = new Random();
        initView();
    }

    private void initView() {
        rl_user = ((RelativeLayout) findViewById(com.daasuu.ei.R.id.line3));
        rl_user_two = (RelativeLayout) findViewById(R.id.rl_user_container_two);
        for (int x = 0; x < rl_user.getChildCount(); x++) {
            rl_user.getChildAt(x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList != null && mList.size() > 0) {
                    }
                }
            });
        }
        for (int x = 0; x < rl_user_two.getChildCount(); x++) {
            rl_user_two.getChildAt(x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList != null && mList.size() > 0) {
                    }
                }
            });
        }
        current_layout = rl_user;
        findViewById(R.id.ll_refresh).setOnClickListener(this);  //换一批
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        findViewById(com.daasuu.ei.R.id.text2).setOnClickListener(this);

        Logggz.d("randuser", "11111111");
        // current_layout was just set to rl_user, so the first batch fills that layout.
        RequestHelperNew.getRecommendUser(this, new UserData());
    }

    /**
     * 加载动画
     */
    public void startHelloAnim() {
        if (current_layout != null) {
            for (int x = 0; x < current_layout.getChildCount(); x++) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.recommend_user_chat);
                Animation animTwo = AnimationUtils.loadAnimation(this, R.anim.recommend_user_chat_two);
                // Children 0, 3, 5 and 7 get the first animation and all others the second, with
                // fresh Animation objects loaded for each child.
                if (x == 0 || x == 3 || x == 5 || x == 7) {
                    current_layout.getChildAt(x).startAnimation(anim);
                } else {
                    current_layout.getChildAt(x).startAnimation(animTwo);
                }

            }
        }
    }

    private class UserData extends BaseResultCallback<String> {

        public UserData() {
        }

        @Override
        public void success(String result) {
            JsonResult jsonResult = new JsonResult(result);
            Logggz.w("dev_beta", "搭讪页面:" + result);
            // A non-success response leaves mList and the shown images unchanged.
            if (jsonResult.isOnlySuccess()) {
                ArrayList<RandUser> users = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("rows"),
                        new TypeToken<ArrayList<RandUser>>() {
                        }.getType());
                mList = users;
                if (users != null && users.size() > 0) {
                    if (current_layout != null) {
                        // Child x shows user x. For example, 5 users and 8 children fill children
                        // 0–4, and the rest keep what they had, which is nothing if the layout was
                        // cleared when last hidden.
                        for (int x = 0; x < current_layout.getChildCount(); x++) {
                            if (users.size() > x)
                                Glide.with(ElveTecApplication.getInstance()).load(users.get(x).getHeadImage()).bitmapTransform(new CropCircleTransformation(RecommendUserActivity.this)).animate(R.anim.show_scale).into((ImageView) current_layout.getChildAt(x));
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.daasuu.ei.R.id.text2:   //不感兴趣   直接发   和发送 是一个接口
                // Uses the same sayHello call as confirm, then goes to HomeActivity without
                // waiting for the reply.
                RequestHelperNew.sayHello(this, getIds(), 0, new ReqLetter());
                finish();
                startActivity(new Intent(this,HomeActivity.class));
                break;
            case R.id.tv_confirm:
                if(!isHello) {
                    isHello=true;
                    startHelloAnim();
                    tv_confirm.setText("发送中...");
                    RequestHelperNew.sayHello(this, getIds(), 0, new ReqLetter());
                }
                break;
            case R.id.ll_refresh:  //换一批
                refreshUser();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新用户
     */
    private void refreshUser() {
        // The children of the hidden layout lose their background and bitmap, so old avatars don't
        // show when it returns. The cast expects each child to be an ImageView.
        if (isFirstShow) {
            isFirstShow = false;
            rl_user_two.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            current_layout = rl_user_two;
            for (int x = 0; x < rl_user.getChildCount(); x++) {
                rl_user.getChildAt(x).setBackgroundResource(0);
                ((ImageView) rl_user.getChildAt(x)).setImageBitmap(null);
            }

        } else {
            isFirstShow = true;
            rl_user_two.setVisibility(View.GONE);
            rl_user.setVisibility(View.VISIBLE);
            current_layout = rl_user;
            for (int x = 0; x < rl_user_two.getChildCount(); x++) {
                rl_user_two.getChildAt(x).setBackgroundResource(0);
                ((ImageView) rl_user_two.getChildAt(x)).setImageBitmap(null);
            }
        }
        // The new batch replaces mList when it arrives and is drawn into the layout that has just
        // been shown.
        RequestHelperNew.getRecommendUser(this, new UserData());
    }

    /**
     * Joins the user ids with commas; for example, ids 12, 7 and 30 give "12,7,30". Returns null
     * when no batch is loaded.
     */
    private String getIds() {
        if (mList != null && mList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int x = 0; x < mList.size(); x++) {
                if (x < mList.size() - 1) {
                    buffer.append(mList.get(x).getUserid() + ",");
                } else {
                    buffer.append(mList.get(x).getUserid());
                }
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * 发送私信接口
     */
    private class ReqLetter extends BaseResultCallback<String> {

        public ReqLetter() {
        }

        @Override
        public void success(String result) {
            JsonResult jsonResult = new JsonResult(result);
            Logggz.w("dev_beta", "发送一大波私信回调:" + result);

            // Only a success says so and loads a new batch.
            if (jsonResult.isOnlySuccess())
                tv_confirm.setText("发送成功");
            // The reset is scheduled after every response, success or not, so a success message
            // stays for 1500 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHello=false;
                    tv_confirm.setText("暗送秋波 必有回响");

                }
            }, 1500);
            if (jsonResult.isOnlySuccess()) {
                refreshUser();
            }
        }
    }

    /**
     * Gson fills these fields by name from the JSON keys user_id and head_image, so renaming the
     * fields would leave them empty.
     */
    private class RandUser {
        private int user_id;
        private String head_image;

        public int getUserid() {
            return user_id;
        }

        public void setUserid(int userid) {
            this.user_id = userid;
        }

        public String getHeadImage() {
            return head_image;
        }

        public void setHeadImage(String headImage) {
            this.head_image = headImage;
        }
    }
}
