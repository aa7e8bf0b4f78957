/*
 * Shows one of two fixed web pages in a WXWebView, chosen by the "type" intent extra, with a
 * control that closes the screen.
 */
package com.belsaren.app.ui;

import android.view.View;

import com.zenroro.h5.WXWebView;
import com.project.love.R;
import com.elvetec.camera.ui.base.BaseActivity;

public class ContributionActivity extends BaseActivity implements View.OnClickListener {

    WXWebView mWXWebView;

    private static String url = "https://app.example/contribution.html";

    /**
     * A value of 1, which is also the default when the extra is absent, loads the contribution
     * page. Any other value loads the contact page.
     */
    private int type = 1;

    private static String urlSecond = "https://app.example/contact.html";

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type",1);
        // The page is loaded as soon as the view is found, so the choice of type is fixed for this
        // screen's lifetime.
        mWXWebView = (WXWebView) findViewById(R.id.user_local_view);
        if(type == 1){
            mWXWebView.loadUrl(url);
        }else{
            mWXWebView.loadUrl(urlSecond);
        }
        findViewById(R.id.action_camera_switcher).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The only click handled; finish() closes the page and returns to the previous screen.
            case R.id.action_camera_switcher:
                finish();
                break;
        }

    }
}
