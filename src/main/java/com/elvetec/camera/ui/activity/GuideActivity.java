/*
 * Entry menu whose three buttons each open another screen: a photo screen, the photo and video
 * home screen, or a temp photo screen.
 */
package com.elvetec.camera.ui.activity;

import android.content.Intent;
import android.view.View;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseActivity;

/**
 * 说明: 引导入口界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        findViewById(R.id.rb_photo_video).setOnClickListener(this);
        findViewById(R.id.rb_take_recorder).setOnClickListener(this);
        findViewById(R.id.rb_temp).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onClick(View v) {
        // Each case starts a new activity without finishing this one, so back returns to this
        // menu.
        switch (v.getId()) {

            // 拍照界面
            case R.id.rb_photo_video:
                startActivity(new Intent(this,PhotoActivity.class));
                break;

            // 拍照、录像界面
            case R.id.rb_take_recorder:
                startActivity(new Intent(this, AppHomeActivity.class));
                break;

            case R.id.rb_temp:
                startActivity(new Intent(this, PhotoTempActivity.class));
                break;
        }
    }

}
