/*
 * Shows the current user's avatar and membership state. It hides the buy button and shows the VIP
 * badge when the user is already a member. Buying opens OpenVipActivity and closes this screen,
 * and back simply closes it.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenroro.db.UserDaoManager;
import com.project.love.R;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;

public class VipAcitivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void initView() {

        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);

        // The avatar load is skipped when no user is stored, leaving the layout's default image.
        if(UserDaoManager.getInstance().getCurrentUser()!=null) {
            Glide.with(ElveTecApplication.getInstance()).load(UserDaoManager.getInstance().getCurrentUser().getHead_image()).into(iv_head);
        }

        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        // Both the null check and getIs_vip must pass; otherwise the buy button stays visible.
        if(UserDaoManager.getInstance().getCurrentUser()!=null && UserDaoManager.getInstance().getCurrentUser().getIs_vip()){
            findViewById(R.id.btn_buy).setVisibility(View.GONE);
            findViewById(R.id.icon_vip).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_coins)).setText("包月会员:已开通");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:

                finish();

                break;

            case R.id.btn_buy:

                startActivity(new Intent(this,OpenVipActivity.class));

                // Finishing here means returning from the purchase screen skips this one.
                finish();

                break;

        }

    }
}
