/*
 * Screen that only shows its layout, with no views wired in initView.
 */
package com.elvetec.camera.ui.activity;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseActivity;

/**
 * 说明:  照片封面合成界面
 */
public class ImageSynthesisActivity extends BaseActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photofunia;
    }


}
