/*
 * Builds a full-width share sheet anchored to the bottom of the screen. show() opens the sheet and
 * then fetches the feed's share text in the background, so the sheet is already visible while the
 * request runs. The network callback fills shareText. The two app buttons reach share() through
 * onClick; share() refuses until that text has arrived, and otherwise sends it to the chosen app
 * as plain text and closes the sheet.
 */
package com.belsaren.app.MyDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetec.camera.utils.ShareUtils;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

/**
 * Bottom sheet that shares one feed, as text, to a chat app. On show it asks /index/share for the
 * feed's share content ({title, content, url}); a riddle card gets its own heading.
 */
public class ShareDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Activity mContext;
    private String feedId;
    /** The text to share; null until /index/share has answered. */
    private String shareText;

    public ShareDialog(Activity context, String feedId, boolean isRiddle) {
        this.mContext = context;
        this.feedId = feedId;
        View view = View.inflate(context, R.layout.dialog_share_feed, null);
        ((TextView) view.findViewById(R.id.tv_share_heading)).setText(isRiddle ? "把这道题分享给好友" : "分享给好友");
        view.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Tapping outside the sheet dismisses it, just as the cancel button does.
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Called after setContentView, so the window spans the screen width and its height follows
        // the content; with the BOTTOM gravity this pins the sheet to the lower edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        mDialog.show();
        // The request starts only after the sheet is shown. Each show() call sends a new request,
        // and each successful reply overwrites shareText.
        RequestHelperNew.getShare(mContext, feedId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error shareText keeps its earlier value, which is null on the first
                // show, and the sheet stays open.
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String result) {
                JsonResult jsonResult = new JsonResult(result);
                // On a reply that is not a success, shareText is left unchanged, so the app
                // buttons keep showing the waiting toast.
                if (jsonResult.isOnlySuccess()) {
                    JSONObject data = jsonResult.getDataJson();
                    // optString gives an empty string for a missing key, so a missing field
                    // becomes an empty line. For example, title "A", no content and url "u" give
                    // "A\n\nu".
                    shareText = data.optString("title") + "\n" + data.optString("content") + "\n" + data.optString("url");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                share(ShareUtils.WX_PACKAGE_NAME);
                break;
            case R.id.btn_share_qq:
                share(ShareUtils.QQ_PACKAGE_NAME);
                break;
            // Covers the cancel button and any other view that registers this listener.
            default:
                mDialog.dismiss();
                break;
        }
    }

    /** Hands the share text to the chat app; ShareUtils tells the user when it isn't installed. */
    private void share(String packageName) {
        // Guards against a tap that comes before the /index/share reply.
        if (shareText == null) {
            Toast.makeText(mContext, "正在获取分享内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the app is missing, nothing more happens here and the sheet stays open.
        if (new ShareUtils(mContext).checkInstall(packageName)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Restricting the intent to one package sends it straight to that app, without a
            // chooser.
            intent.setPackage(packageName);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            mContext.startActivity(intent);
            // The sheet is dismissed only after the activity has been started, so a missing app
            // leaves it open.
            mDialog.dismiss();
        }
    }
}
