/*
 * Builds a share sheet that sits at the bottom of the screen and spans its full width, with cancel
 * and two share buttons. The constructor does all the setup, and show() displays it. Each share
 * button passes the video file to ShareUtils.shareVideo, naming one target app by package and
 * activity. Any click, cancel included, then dismisses the dialog.
 */
package com.elvetec.camera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvetec.camera.R;
import com.elvetec.camera.utils.ShareUtils;

import java.io.File;

public class ShareDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Activity mContext;
    private ShareUtils mShareUtils;
    private View view;
    private String mVideoPath;

    public ShareDialog(Activity context, String videoPath) {
        this.mContext = context;
        mVideoPath = videoPath;
        // The ShareUtils instance is created once and used by both share buttons.
        mShareUtils = new ShareUtils(context);
        initView();
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.dialog_share, null);
        mDialog = new Dialog(mContext, R.style.share_dialog);
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager windowManager = mContext.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        // The width is set to the whole display width so the dialog fills the screen horizontally
        // at the bottom.
        p.width = d.getWidth();
        mDialog.getWindow().setAttributes(p);

        // A tap outside the dialog also closes it.
        mDialog.setCanceledOnTouchOutside(true);

        // The dialog itself handles the clicks of all three buttons.
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.btn_share_qq).setOnClickListener(this);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                // The target is given as an explicit package and activity class. A new File is
                // built from the stored path on each tap.
                mShareUtils.shareVideo("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI",
                        new File(mVideoPath));
                break;
            case R.id.btn_share_qq:
                mShareUtils.shareVideo("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity",
                        new File(mVideoPath));
                break;
        }

        // Cancel has no case in the switch and reaches this dismiss directly, as both share
        // buttons do.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
