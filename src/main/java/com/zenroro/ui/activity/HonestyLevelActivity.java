/*
 * Shows the user's credit star level and the state of three tasks (identity verification,
 * uploading three personal photos and completing the profile), each with a button that opens the
 * screen for that task. initView binds the views and requests the credit info. The response sets
 * the three boolean flags and redraws the labels, stars and buttons. onClick reads those flags, so
 * a button navigates only while its task is still undone. Whenever a launched screen returns,
 * onActivityResult requests the same info again and redraws it with identical rules.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

public class HonestyLevelActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Status words for the three tasks: tv_get1 is verification, tv_get2 is photos, tv_get3 is
     * profile. Each shows "已获" when the task is done and "可获" when it is not.
     */
    private TextView tv_get1;
    private TextView tv_get2;
    private TextView tv_get3;
    /**
     * Action buttons for the three tasks. When a task is done, its text is cleared and it gets the
     * checked background.
     */
    private TextView tv_credit;
    private TextView tv_upload;
    private TextView tv_info;
    private TextView tv_level;
    /**
     * Task stars: iv_star1 and iv_star2 both belong to verification, iv_star4 to photos and
     * iv_star5 to the profile.
     */
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star4;
    private ImageView iv_star5;
    /**
     * Row of level stars; its first creditLevel children are made visible by the response handler.
     */
    private LinearLayout ll_star;
    /**
     * Sentence labels describing each task's state, switched between the done and not-done
     * wording.
     */
    private TextView tv_credit_label;
    private TextView tv_pic_label;
    private TextView tv_fillinfo_label;

    // 是否认证
    boolean isAuth;
    // 是否上传照片
    boolean hasUploadPic;
    // 是否完善资料
    boolean fullInfo;

    @Override
    protected void initView()
    {
        // The profile button is registered by the id mediacontroller_time_total, and onClick must
        // use that same id to recognise it.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_credit).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.mediacontroller_time_total).setOnClickListener(this);

        // tv_get3, tv_info and iv_star5 are bound to ids with mediacontroller names. These must
        // stay in step with activity_honesty_level.
        tv_get1 = (TextView) findViewById(R.id.tv_get1);
        tv_get2 = (TextView) findViewById(R.id.tv_get2);
        tv_get3 = (TextView) findViewById(R.id.mediacontroller_play_pause);
        tv_credit = (TextView) findViewById(R.id.tv_credit);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_info = (TextView) findViewById(R.id.mediacontroller_time_total);
        tv_level = (TextView) findViewById(R.id.tv_level);
        iv_star1 = (ImageView) findViewById(R.id.iv_star1);
        iv_star2 = (ImageView) findViewById(R.id.iv_star2);
        iv_star4 = (ImageView) findViewById(R.id.iv_star4);
        iv_star5 = (ImageView) findViewById(R.id.mediacontroller_time_current);
        ll_star = (LinearLayout) findViewById(R.id.ll_star);
        tv_credit_label = (TextView) findViewById(R.id.tv_credit_label);
        tv_pic_label = (TextView) findViewById(R.id.tv_pic_label);
        tv_fillinfo_label = (TextView) findViewById(R.id.tv_fillinfo_label);


        // Sent once as the screen is built, after every view is bound, because the callback writes
        // straight into those fields. On error nothing changes, so the layout's defaults and the
        // false flags remain.
        RequestHelperNew.getCreditinfo(this, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Logggz.d("dev_one", "诚信等级：" + response);
                try {
                    JsonResult jr = new JsonResult(response);
                    // Only a success result touches the flags or views. Otherwise all three flags
                    // stay false and every button keeps navigating.
                    if (jr.isOnlySuccess()) {
                        int creditLevel = jr.getIntListJson("creditLevel");
                        isAuth = jr.getBooleanJson("isAuth");
                        hasUploadPic = jr.getBooleanJson("hasUploadPic");
                        fullInfo = jr.getBooleanJson("fullInfo");

                        // For example, creditLevel 3 gives "你的当前等级3星".
                        tv_level.setText("你的当前等级" + creditLevel + "星");
                        // Shows the first creditLevel stars. The child-count check skips indexes
                        // past the row, so level 7 with five children shows five. Stars are only
                        // ever made visible here.
                        for (int i = 0; i < creditLevel; i++) {
                            if (ll_star.getChildCount() > i) {
                                ll_star.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        // Verification is worth two stars, so iv_star1 and iv_star2 are switched
                        // together.
                        if (isAuth) {
                            tv_credit_label.setText("身份已认证");
                            tv_get1.setText("已获");
                            iv_star1.setBackgroundResource(R.drawable.ico_star_32_check);
                            iv_star2.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_credit.setBackgroundResource(R.drawable.btn_pink_check);
                            // With the text cleared, the checked background alone marks the task
                            // as done.
                            tv_credit.setText("");
                        } else {
                            tv_credit_label.setText("身份未认证");
                            tv_get1.setText("可获");
                            iv_star1.setBackgroundResource(R.drawable.ico_star_32_normal);
                            iv_star2.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_credit.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_credit.setText("去认证");
                        }

                        // Photo task; the label wording fixes the requirement at three personal
                        // photos.
                        if (hasUploadPic) {
                            tv_pic_label.setText("已上传3张个人照片");
                            tv_get2.setText("已获");
                            iv_star4.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_upload.setBackgroundResource(R.drawable.btn_pink_check);
                            tv_upload.setText("");
                        } else {
                            tv_pic_label.setText("未上传3张个人照片");
                            tv_get2.setText("可获");
                            iv_star4.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_upload.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_upload.setText("去上传");
                        }

                        // Profile task, drawn through the mediacontroller-id views bound above.
                        if (fullInfo) {
                            tv_fillinfo_label.setText("个人资料已完善");
                            tv_get3.setText("已获");
                            iv_star5.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_info.setBackgroundResource(R.drawable.btn_pink_check);
                            tv_info.setText("");
                        } else {
                            tv_fillinfo_label.setText("个人资料未完善");
                            tv_get3.setText("可获");
                            iv_star5.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_info.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_info.setText("去完善");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        // Supplies the layout for BaseActivity to inflate; all ids used in initView come from it.
        return R.layout.activity_honesty_level;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_credit:
                // A verified user's tap does nothing. All three launches use request code 2, and
                // onActivityResult does not check it.
                if (!isAuth) {
                    startActivityForResult(new Intent(this, CreditAuthActivity.class), 2);
                }
                break;
            case R.id.tv_upload:
                if (!hasUploadPic) {
                    // Opens the album screen only while fewer than the required photos are
                    // recorded.
                    startActivityForResult(new Intent(this, AlbumActivity.class), 2);
                }
                break;
            case R.id.mediacontroller_time_total:
                if (!fullInfo) {
                    // Unlike the other two tasks, this screen finishes right after launching the
                    // profile form, so it leaves the back stack.
                    startActivityForResult(new Intent(this, FillInfoActivity.class), 2);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches whatever requestCode or resultCode arrives, so even a cancelled child screen
        // causes a fresh read of the server state.
        super.onActivityResult(requestCode, resultCode, data);
        RequestHelperNew.getCreditinfo(this, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Logggz.d("dev_one", "诚信等级：" + response);
                try {
                    JsonResult jr = new JsonResult(response);
                    // Same parsing and rendering rules as in initView. A change to how a task or
                    // star is drawn has to be made in both callbacks.
                    if (jr.isOnlySuccess()) {
                        int creditLevel = jr.getIntListJson("creditLevel");
                        isAuth = jr.getBooleanJson("isAuth");
                        hasUploadPic = jr.getBooleanJson("hasUploadPic");
                        fullInfo = jr.getBooleanJson("fullInfo");

                        tv_level.setText("你的当前等级" + creditLevel + "星");
                        // Visibility set on an earlier load is kept, so stars shown before stay
                        // shown.
                        for (int i = 0; i < creditLevel; i++) {
                            if (ll_star.getChildCount() > i) {
                                ll_star.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }

                        if (isAuth) {
                            tv_credit_label.setText("身份已认证");
                            tv_get1.setText("已获");
                            iv_star1.setBackgroundResource(R.drawable.ico_star_32_check);
                            iv_star2.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_credit.setBackgroundResource(R.drawable.btn_pink_check);
                            tv_credit.setText("");
                        } else {
                            tv_credit_label.setText("身份未认证");
                            tv_get1.setText("可获");
                            iv_star1.setBackgroundResource(R.drawable.ico_star_32_normal);
                            iv_star2.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_credit.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_credit.setText("去认证");
                        }

                        if (hasUploadPic) {
                            tv_pic_label.setText("已上传3张个人照片");
                            tv_get2.setText("已获");
                            iv_star4.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_upload.setBackgroundResource(R.drawable.btn_pink_check);
                            tv_upload.setText("");
                        } else {
                            tv_pic_label.setText("未上传3张个人照片");
                            tv_get2.setText("可获");
                            iv_star4.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_upload.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_upload.setText("去上传");
                        }

                        if (fullInfo) {
                            tv_fillinfo_label.setText("个人资料已完善");
                            tv_get3.setText("已获");
                            iv_star5.setBackgroundResource(R.drawable.ico_star_32_check);
                            tv_info.setBackgroundResource(R.drawable.btn_pink_check);
                            tv_info.setText("");
                        } else {
                            tv_fillinfo_label.setText("个人资料未完善");
                            tv_get3.setText("可获");
                            iv_star5.setBackgroundResource(R.drawable.ico_star_32_normal);
                            tv_info.setBackgroundResource(R.drawable.btn_pink_normal);
                            tv_info.setText("去完善");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
