/*
 * Hosts a camera screen that swaps a photo fragment and a short-video fragment in one container,
 * with two tab labels and an indicator view under each. initView wires both tabs and shows the
 * photo fragment first. Each tab click replaces the fragment through showContent and restyles the
 * tabs through checkTextView, while mCurrentFragment keeps the fragment last shown. The back key
 * never simply closes the screen: two presses within one second end the whole process.
 */
package com.elvetec.camera.ui.activity;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetec.camera.R;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.ui.base.BaseFragment;
import com.elvetec.camera.ui.fragment.MediaRecorderFragment;
import com.elvetec.camera.ui.fragment.TakePhotoFragment;

/**
 * 【Describe】: 短视频、拍照界面
 */
public class AppHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_takephoto, tv_takevideo;
    /**
     * Indicator views under the tabs; checkTextView keeps exactly one of them visible.
     */
    private View v_take_photo,v_take_video;
    /**
     * Selectors for checkTextView; any value other than TAKE_PHOTO is treated as the video tab.
     */
    private static final int TAKE_PHOTO = 0x01;
    private static final int TAKE_VIDEO = 0x02;

    private BaseFragment mCurrentFragment;
    /**
     * Time of the previous back press; it starts at 0, so the first press only records the time.
     */
    private long mBackPressedTime;
    public static final long EXIT_INTERVAL = 1000L;


    @Override
    protected void initView() {
        tv_takephoto = (TextView) findViewById(R.id.tv_takephoto);
        tv_takevideo = (TextView) findViewById(R.id.tv_takevideo);

        v_take_photo = findViewById(R.id.v_take_photo);
        v_take_video = findViewById(R.id.v_take_video);

        tv_takephoto.setOnClickListener(this);
        tv_takevideo.setOnClickListener(this);
        shwoContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    protected void shwoContent() {
        mCurrentFragment = new TakePhotoFragment();
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_center, mCurrentFragment).commitAllowingStateLoss();
    }

    /**
     * Picks a fragment by its class; any other class leaves the screen unchanged, and a new
     * instance is made even when the same tab is tapped again.
     */
    public void showContent(Class clazz) {
        if(clazz.equals(TakePhotoFragment.class)){                        // 拍照
            showContent(new TakePhotoFragment());
        }else if(clazz.equals(MediaRecorderFragment.class)){              // 拍小视频
            showContent(new MediaRecorderFragment());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takephoto:
                //拍照
                showContent(TakePhotoFragment.class);
                checkTextView(TAKE_PHOTO);
                break;
            //拍小视频
            case R.id.tv_takevideo:
                showContent(MediaRecorderFragment.class);
                checkTextView(TAKE_VIDEO);
                break;
        }
    }

    /**
     * Selected tab gets white text and a visible indicator; the other gets the dimmer color and an
     * invisible indicator, so layout space is kept.
     */
    private void checkTextView(int index){
        if(TAKE_PHOTO == index) {
            tv_takephoto.setTextColor(Color.parseColor("#ffffff"));
            tv_takevideo.setTextColor(Color.parseColor("#9d90b0"));
            v_take_photo.setVisibility(View.VISIBLE);
            v_take_video.setVisibility(View.INVISIBLE);
        }else {
            tv_takephoto.setTextColor(Color.parseColor("#9d90b0"));
            tv_takevideo.setTextColor(Color.parseColor("#ffffff"));
            v_take_photo.setVisibility(View.INVISIBLE);
            v_take_video.setVisibility(View.VISIBLE);
        }
    }
    public void showContent(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_center, fragment).commitAllowingStateLoss();
        // Recorded after the commit call so mCurrentFragment always names the fragment last
        // requested.
        mCurrentFragment = fragment;

    }

    //退出应用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键的时候退出应用程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning true consumes the back key, so the default handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        long now = System.currentTimeMillis();
        // Example: presses at 5000 ms and 5600 ms give a gap of 600, not over 1000, so the app
        // exits; a gap of exactly 1000 also exits.
        if ((now - mBackPressedTime) > EXIT_INTERVAL) {
            mBackPressedTime = now;
        } else {
            System.exit(0);
        }
    }


}
