/*
 * Shows the current user's nickname and a circle-cropped avatar, and lets the user change both.
 * Avatar picks go through ChangeHeadDialogHelper; on a successful result for request code 3 the
 * picked file is shown at once, uploaded, and the user returned by the server is stored through
 * UserDaoManager. The nickname is edited in a full-screen popup whose confirm button updates the
 * label and sends the name to the server. Other clicks launch ContributionActivity or switch which
 * of three LinearLayout panels is visible. onCreateView must run first, since it creates the
 * helper and finds every view the handlers use.
 */
package com.belsaren.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.zenroro.common.ChangeHeadDialogHelper;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.dao.User;
import com.belsaren.app.db.UserDaoManager;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View rl_edit;
    private EditText et_name;
    private TextView tv_name;
    /**
     * Stays null until the first popup is shown; each showPopupWindow call replaces it, so the
     * back-key checks test for null first.
     */
    PopupWindow popupWindow = null;
    /**
     * Anchor view passed to showPopupWindow; only its window is used, since the popup is placed at
     * the bottom of that window.
     */
    private View parent;
    private InputMethodManager inputKeyBoard;

    private ImageView iv_head;
    /**
     * Created in onCreateView; starts album and camera picks, handles their results, and exposes
     * the picked file through getheadFile.
     */
    ChangeHeadDialogHelper mChangeHeadDialogHelper;

    /**
     * These three panels are switched as a group in onClick so that exactly one of them is visible
     * after each panel click.
     */
    LinearLayout ll_photo;
    LinearLayout ll_change_name;
    LinearLayout ll_normal;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout params are not resolved against
        // container.
        View inflate = inflater.inflate(R.layout.activity_splash, null);
        // Must exist before any click or activity result arrives, because onClick and
        // onActivityResult call it without a null check.
        mChangeHeadDialogHelper = new ChangeHeadDialogHelper(getActivity());
        inflate.findViewById(R.id.video_chat).setOnClickListener(this);
        parent = inflate.findViewById(R.id.channel_drawer_resolution_text);
        inputKeyBoard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rl_edit = inflate.findViewById(R.id.iv_4);
        // Replaced by the popup's EditText whenever showPopupWindow runs, so after that it no
        // longer points into this layout.
        et_name = (EditText) inflate.findViewById(R.id.iv_5);
        tv_name = (TextView) inflate.findViewById(R.id.ll_media);
        // With no current user the label keeps its layout text; if getNick() returns null, "" +
        // null shows the text "null".
        if (UserDaoManager.getInstance().getCurrentUser() != null) {
            tv_name.setText("" + UserDaoManager.getInstance().getCurrentUser().getNick());
        }
        inflate.findViewById(R.id.btn_camera).setOnClickListener(this);
        inflate.findViewById(R.id.tv_video_no_charge).setOnClickListener(this);
        inflate.findViewById(R.id.rl_center).setOnClickListener(this);
        inflate.findViewById(R.id.rl_video_ask).setOnClickListener(this);
        inflate.findViewById(R.id.btn_send_file).setOnClickListener(this);
        inflate.findViewById(R.id.btn_quick_chat).setOnClickListener(this);
        inflate.findViewById(R.id.iv_voice_tips).setOnClickListener(this);
        inflate.findViewById(R.id.lv_msg_items).setOnClickListener(this);

        iv_head = (ImageView) inflate.findViewById(R.id.tv_video_charge);
        if (UserDaoManager.getInstance().getCurrentUser() != null) {
            // Loaded through the application context; when no user is logged in, the image view
            // keeps whatever the layout gives it.
            Glide.with(YoungApplication.getInstance()).load(UserDaoManager.getInstance().getCurrentUser().getHead_image())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .into(iv_head);
        }
        ll_photo = (LinearLayout) inflate.findViewById(R.id.pb_load_more);
        ll_change_name = (LinearLayout) inflate.findViewById(R.id.btn_micro_video);
        ll_normal = (LinearLayout) inflate.findViewById(R.id.btn_send_photo);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_msg_items:
                mChangeHeadDialogHelper.pickFromAlbum();
                break;
            case R.id.btn_camera:
                // Request codes 1 and 2 reach the default branch in onActivityResult, so only the
                // helper sees those results.
                Intent intentH = new Intent(getContext(), ContributionActivity.class);
                intentH.putExtra("type", 1);
                startActivityForResult(intentH, 1);
                break;
            case R.id.iv_voice_tips:
                mChangeHeadDialogHelper.pickFromCamera();
                break;
            case R.id.video_chat:
                Intent intentCH = new Intent(getContext(), ContributionActivity.class);
                intentCH.putExtra("type", 2);
                startActivityForResult(intentCH, 2);
                break;
            case R.id.btn_quick_chat:
                showPopupWindow(parent);
                break;
            // Each panel branch sets all three visibilities, so the previous panel state never
            // leaks into the new one.
            case R.id.btn_send_file:
                ll_normal.setVisibility(View.GONE);
                ll_change_name.setVisibility(View.GONE);
                ll_photo.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_center:
                ll_normal.setVisibility(View.VISIBLE);
                ll_change_name.setVisibility(View.GONE);
                ll_photo.setVisibility(View.GONE);
                break;
            case R.id.rl_video_ask:
                ll_normal.setVisibility(View.GONE);
                ll_change_name.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                break;
            // Shows the same panel as the branch above.
            case R.id.tv_video_no_charge:
                ll_normal.setVisibility(View.GONE);
                ll_change_name.setVisibility(View.VISIBLE);
                ll_photo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logggz.d("app_debug", "onactivity------myf");
        super.onActivityResult(requestCode, resultCode, data);
        // The helper sees every result, including cancelled ones and codes handled below, before
        // this fragment's own switch runs.
        mChangeHeadDialogHelper.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled pick leaves the avatar and server state
        // untouched.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 3:
                    Logggz.d("app_debug", "选择头像回调:" + mChangeHeadDialogHelper.getheadFile().getAbsolutePath());
                    // Disk and memory caching are turned off so that loading the same file after a
                    // new pick shows the new image rather than a cached one.
                    Glide.with(YoungApplication.getInstance()).load(mChangeHeadDialogHelper.getheadFile())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .bitmapTransform(new CropCircleTransformation(getActivity()))
                            .into(iv_head);
                    // The new avatar is already on screen before this upload; on failure only a
                    // toast appears and the image is not reverted.
                    RequestHelperNew.uploadHead(getContext(), mChangeHeadDialogHelper.getheadFile(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(YoungApplication.getInstance(), "网络异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Logggz.d("app_debug", "上传头像回调:" + response);
                            JsonResult jsonResult = new JsonResult(response);
                            // Only on success is "user_info" parsed into a User and passed to
                            // updateUserInfo and setLogin; any other response is just logged.
                            if (jsonResult.isOnlySuccess()) {
                                User user = YoungApplication.getInstance()
                                        .getGson()
                                        .fromJson(jsonResult.getListJson("user_info")
                                                , new TypeToken<User>() {
                                                }.getType());
                                UserDaoManager.getInstance().updateUserInfo(user);
                                UserDaoManager.getInstance().setLogin(user);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
    }


    /**
     * Builds a new popup and content view on every call; the previous popupWindow reference is
     * simply overwritten.
     */
    private void showPopupWindow(final View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.include_top_bar_preview, null);

        // The confirm handler reads this field, so it must point to the popup's EditText rather
        // than the fragment layout's.
        et_name = (EditText) contentView.findViewById(R.id.iv_5);
        et_name.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back while the popup shows, it is dismissed and the keyboard is toggled 18 ms
                // later; returning false lets the key event continue to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popupInputMethodWindow();
                        }
                    }, 18);
                }
                return false;
            }
        });
        // Full-screen and focusable, so the EditText can take keyboard input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // INPUT_METHOD_NEEDED lets the soft keyboard work with the popup, and ADJUST_RESIZE
        // resizes the popup content to fit above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //返回
        contentView.findViewById(R.id.iv_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确认
        contentView.findViewById(R.id.iv_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logggz.d("app_debug", "点击了确认");
                // An empty name keeps the popup open and shows a centered toast; any non-empty
                // text, for example "a", is accepted.
                if (et_name.getText().toString() != null && !et_name.getText().toString().equals("")) {
                    Logggz.d("app_debug", "点击了确认1111111111");
                    // The label changes before the server answers and stays changed whatever the
                    // response is.
                    tv_name.setText("" + et_name.getText().toString());
                    RequestHelperNew.changeName(getContext(), "" + et_name.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Logggz.d("app_debug", "更改名字回调:" + response);
                            JsonResult jsonResult = new JsonResult(response);
                            if (jsonResult.isOnlySuccess()) {
                                User user = YoungApplication.getInstance()
                                        .getGson()
                                        .fromJson(jsonResult.getListJson("user_info")
                                                , new TypeToken<User>() {
                                                }.getType());
                                UserDaoManager.getInstance().updateUserInfo(user);
                                UserDaoManager.getInstance().setLogin(user);
                            }
                        }
                    });
                    // Dismissed immediately rather than after the response, which also fires the
                    // dismiss listener below.
                    popupWindow.dismiss();
                } else {
                    Logggz.d("app_debug", "点击了确认2222222");
                    Toast toast = Toast.makeText(getContext(), "请输入你的昵称", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_close_48));
        // 设置好参数之后再show
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Registered after showAtLocation; on dismissal the keyboard is toggled unless Build.MODEL
        // equals the one excluded model name.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Logggz.e("app_debug", "手机型号:" + Build.MODEL);
                if (!Build.MODEL.equals("MX5")) {
                    popupInputMethodWindow();
                }
            }
        });
        // Toggles the keyboard right after showing so the popup opens ready for typing.
        popupInputMethodWindow();
    }

    /**
     * 延迟 10ms 后切换软键盘的显示状态
     */
    private void popupInputMethodWindow() {
        // A Handler made with no arguments posts to the calling thread's looper; every call here
        // comes from UI callbacks, so the runnable runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                Logggz.e("app_debug", "开始关闭软件盘");
                // isActive() with no argument only asks whether an input method is active;
                // toggleSoftInput then flips the keyboard's current state.
                if (imm.isActive()) {
                    Logggz.e("app_debug", "关闭软件盘");
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 10);
    }

    @Override
    public void onBackPress() {
        Logggz.d("app_debug", "调用了fragment的返回键");
        // Closes an open popup before the base class handles the back press.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onBackPress();
    }

    /**
     * 隐藏消息编辑状态的软键盘
     */
    private void hideMsgIputKeyboard() {
        // Skips hiding when the window's soft input mode is STATE_HIDDEN or nothing has focus,
        // because the focused view's window token is required.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null) {
            inputKeyBoard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
