/*
 * Lets the user choose a gender and moves straight on to age selection. Each of the two controls
 * swaps the two check drawables so the tapped side looks selected and sets gender to 1 or 2. The
 * shared tail of onClick then passes gender as the "gender" extra to ChooseAgeActivity and
 * finishes this screen.
 */
package com.belsaren.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.project.love.R;
import com.elvetec.camera.ui.base.BaseActivity;

public class ChooseSexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Defaults to 1. It only changes when one of the two controls is clicked, just before it is
     * sent.
     */
    private int gender = 1;

    private ImageView iv_boy_check;
    private ImageView iv_girl_check;

    @Override
    protected void initView() {
        findViewById(R.id.wrapper_action_video_calling).setOnClickListener(this);
        findViewById(R.id.wrapper_action_voice_calling).setOnClickListener(this);


        iv_girl_check = (ImageView) findViewById(R.id.action_enable_voice_call);
        iv_boy_check = (ImageView) findViewById(R.id.action_enable_video_call);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wrapper_action_video_calling:
                // The boy control gives the boy check the selected drawable and the girl check the
                // other one. The girl case below swaps them.
                iv_boy_check.setBackgroundResource(R.drawable.expression_54);
                iv_girl_check.setBackgroundResource(R.drawable.expression_55);
                gender = 1;
                break;
            case R.id.wrapper_action_voice_calling:
                iv_boy_check.setBackgroundResource(R.drawable.expression_55);
                iv_girl_check.setBackgroundResource(R.drawable.expression_54);
                gender = 2;
                break;
            default:
                break;
        }

        // Runs after the switch for every click, default case included. So a tap both records the
        // choice and leaves this screen at once.
        Intent intent = new Intent(this, ChooseAgeActivity.class);
        intent.putExtra("gender", gender);
        startActivity(intent);
        finish();
    }
}
