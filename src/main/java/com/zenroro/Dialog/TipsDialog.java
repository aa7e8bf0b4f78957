/*
 * A full-width tip dialog anchored to the bottom of the screen, with cancel and confirm buttons.
 * The one-argument constructor inflates the layout, sizes the window and wires both buttons to
 * onClick. The other constructors call it first, so tv_content already exists when they set the
 * text and optional type. Confirm closes the dialog and opens one of two activities chosen by
 * type.
 */
package com.zenroro.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.ui.activity.MiCoinsActivity;
import com.zenroro.ui.activity.OpenVipActivity;
import com.project.love.R;

public class TipsDialog extends BaseDialog implements View.OnClickListener{
    private TextView tv_content;
    private Activity mContext;

    /**
     * A value of 1 opens OpenVipActivity on confirm; any other value, including the default 0,
     * opens MiCoinsActivity.
     */
    private int type=0;
    public TipsDialog(Activity context){
        mContext=context;
        mDialog=new Dialog(context, R.style.intro_dialog);
        mDialog.setContentView(View.inflate(context,com.daasuu.ei.R.layout.notification_template_big_media_narrow,null));
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(com.daasuu.ei.R.style.Widget_AppCompat_Toolbar_Button_Navigation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width comes from the default display's pixel width, so the dialog spans the screen
        // while the bottom gravity pins it to the lower edge.
        lp.width = display.getWidth(); // 宽度设置为屏幕
        mDialog.getWindow().setAttributes(lp);

        mDialog.setCanceledOnTouchOutside(true);
        // These lookups must follow setContentView, because findViewById searches only the layout
        // already set on the dialog.
        tv_content=(TextView)mDialog.findViewById(R.id.tv_content);
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_comfirm).setOnClickListener(this);
    }

    public TipsDialog(Activity context,String content){
       this(context);
        // String concatenation turns a null content into the text "null" instead of throwing.
        tv_content.setText(""+content);
    }

    public TipsDialog(Activity context,String content,int type){
        this(context);
        // The type is set after this(context), because a delegating constructor call must come
        // first.
        this.type=type;
        tv_content.setText(""+content);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog, and only confirm goes on to start another activity.
        switch (v.getId()){
            case R.id.btn_cancel:
                if(mDialog!=null)
                    mDialog.dismiss();
                break;
            case R.id.btn_comfirm:
                if(mDialog!=null)
                    mDialog.dismiss();
                if(type==1){
                    mContext.startActivity(new Intent(mContext, OpenVipActivity.class));
                }else{
                    mContext.startActivity(new Intent(mContext, MiCoinsActivity.class));
                }
                break;
        }
    }
}
