/*
 * Lets the user pick, preview and upload a new profile picture, during registration or later.
 * initView draws the stored avatar, picks the tip text from gender and the "headCheck" extra, and
 * asks the server for the coin balance. Picking is gated by that balance and handed to
 * ChangeHeadDialogHelper. The cropped file comes back through onActivityResult and is previewed,
 * and the submit view uploads that same file. On success the returned user is saved, and the
 * screen either moves on to recommendations or closes, depending on the registration flag.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.zenroro.Dialog.TipsDialog;
import com.zenroro.common.ChangeHeadDialogHelper;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;

/**
 * The helper object is shared by the choose button, onActivityResult and the upload, so all three
 * see the same chosen file.
 */
public class UpLoadHeadActivity extends BaseActivity implements View.OnClickListener {


    ImageView iv_head;
    /**
     * Only 1 (under review or approved, with tips) and -1 (rejected, placeholder image) change the
     * screen; any other value keeps the layout's default tips.
     */
    private int check = 0;
    private int from = 1;//1 是注册
    /**
     * Defaults to 2 and is kept from the intent only while registering; otherwise initView
     * replaces it with the stored user's gender.
     */
    private int gender = 2;
    /**
     * Read from the "isregist" extra; it decides whether the intent's gender is used and where a
     * successful upload leads.
     */
    private boolean isRigist = false;

    private ChangeHeadDialogHelper mChangeHeadDialogHelper;

    @Override
    protected void initView() {

        check = getIntent().getIntExtra("headCheck", 0);
        from = getIntent().getIntExtra("from", 1);
        gender = getIntent().getIntExtra("gender", 2);
        mChangeHeadDialogHelper = new ChangeHeadDialogHelper(this);
        isRigist = getIntent().getBooleanExtra("isregist", false);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        // Shows the avatar already saved in the local user store before anything new is picked.
        Glide.with(ElveTecApplication.getInstance()).load(UserDaoManager.getInstance().getCurrentUser().getHead_image()).into(iv_head);
        findViewById(com.daasuu.ei.R.id.text2).setOnClickListener(this);
        findViewById(R.id.btn_choose).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        TextView tv_tips1 = (TextView) findViewById(R.id.tv_tips1);

        Logggz.d("shiwanjun", "上次的性别:" + gender);

        // Outside registration the saved gender wins, e.g. intent gender 2 with a stored gender of
        // 1 shows the gender-1 tips.
        if(!isRigist){
            gender = UserDaoManager.getInstance().getCurrentUser().getGender();
        }

        if (gender == 1) {
            Logggz.d("shiwanjun", "上次的性别1111");
            tv_tips1.setVisibility(View.VISIBLE);
        } else {
            Logggz.d("shiwanjun", "上次的性别2222222");
            tv_tips1.setVisibility(View.GONE);

        }

        // With check 1, gender 2 gets a single tip, and any other gender gets the 50-coin cost
        // line plus a second tip. The cost line matches the threshold enforced in onClick.
        if (check == 1) {
            if (gender == 2) {
                tv_tips.setText("真实头像能提高速配几率10倍哦~");

            } else {
                tv_tips.setText("每次更换头像消耗50爱币");
                tv_tips1.setVisibility(View.VISIBLE);
                tv_tips1.setText("真实头像能提高速配几率10倍哦~");

            }


        } else if (check == -1) {
            iv_head.setImageResource(R.drawable.avatar_default);
            tv_tips.setText("头像审核不通过，请重新上传");
            tv_tips1.setVisibility(View.VISIBLE);
            tv_tips1.setText("真人正面照才是王道");
        }

        // Only a successful reply sets mCoins, from "a_coins". Errors and parse failures are
        // ignored, so the balance stays 0 and a user whose stored gender is not 2 gets the
        // low-balance dialog.
        RequestHelperNew.getUserRich(this, new OkHttpClientManager.ResultCallback<java.lang.String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(java.lang.String response) {

                Logggz.d("shiwanjun", "财富值数据:" + response);

                try {
                    JsonResult jsonResult = new JsonResult(response);
                    if (jsonResult.isOnlySuccess()) {
                        mCoins = jsonResult.getIntListJson("a_coins");
                    }


                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_head;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back: {

                // from defaults to 1, so unless the caller passes another value, back reopens
                // FillInfoActivity with "isregister" true before closing.
                if (from == 1) {
                    Intent intent = new Intent(this, FillInfoActivity.class);
                    intent.putExtra("isregister", true);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
            break;

            case com.daasuu.ei.R.id.text2:
                // The upload needs a file from the helper; with none picked the user only gets a
                // toast.
                if (mChangeHeadDialogHelper.getheadFile() != null) {

                    RequestHelperNew.uploadHead(this, mChangeHeadDialogHelper.getheadFile(), new OkHttpClientManager.ResultCallback<java.lang.String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(java.lang.String response) {

                            Logggz.d("shiwanjun", "上传头像回调:" + response);
                            JsonResult jsonResult = new JsonResult(response);
                            if (jsonResult.isOnlySuccess()) {
                                // The reply's "user_info" object replaces the stored user, so
                                // later getCurrentUser calls return the new avatar.
                                User user = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("user_info"), new TypeToken<User>() {
                                }.getType());
                                UserDaoManager.getInstance().updateUser(user);


                                // While registering, recommendations open on top without finishing
                                // this screen; otherwise the screen closes.
                                if (isRigist) {
                                    Intent intent = new Intent(UpLoadHeadActivity.this, RecommendUserActivity.class);
                                    startActivity(intent);
                                } else {
                                    finish();
                                }

                            }
                        }
                    });

                } else {
                    Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_choose:

                // Users whose stored gender is 2 may always pick. Others need at least 50 coins,
                // e.g. mCoins 49 shows the top-up dialog and 50 opens the picker.
                if (UserDaoManager.getInstance().getCurrentUser().getGender() != 2 && mCoins < 50) {
                    TipsDialog dialog = new TipsDialog(this, "更换头像需要消耗50爱币\n" +
                            "您的余额不足，请及时充值");
                    dialog.show();
                } else {
                    mChangeHeadDialogHelper.showChangeHeadDialog();
                }
                break;
        }

    }


    /**
     * Coin balance filled in by the request in initView; it stays 0 until that reply succeeds.
     */
    private int mCoins;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the helper first, whatever its code, before this screen checks for
        // the crop result.
        mChangeHeadDialogHelper.onActivityResult(requestCode, resultCode, data);

        // Only a successful crop redraws the preview; cancelled or other results leave the current
        // image.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case ChangeHeadDialogHelper.REQUEST_CROP:// 选择头像返回

                    Utils.refreshMediaData(this, mChangeHeadDialogHelper.getheadFile().getAbsolutePath());
                    Logggz.d("shiwanjun","选择头像回调:" +mChangeHeadDialogHelper.getheadFile().getAbsolutePath());

                    // Both Glide caches are skipped, so the preview is decoded from the file each
                    // time instead of reusing an earlier cached load.
                    Glide.with(ElveTecApplication.getInstance())
                            .load(mChangeHeadDialogHelper.getheadFile())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(iv_head);
                    break;

            }
    }


}
