/*
 * Bottom-anchored dialog, as wide as the screen, that lists an array of strings in a vertical
 * RecyclerView and reports the tapped row to a listener. The constructor builds the inner Dialog,
 * sets its window size and position, then attaches an adapter that reads the fields set just
 * before it. A tap on a row calls the listener and then dismisses the dialog. The second
 * constructor is identical except that it also fixes the window height.
 */
package com.zenroro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenroro.Dialog.BaseDialog;
import com.project.love.R;

public class InfoChooseDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives the tapped string and its index; the adapter ignores the returned string.
     */
    public interface OnChooseLisner {
        String onChoose(String ithem,int position);
    }

    private Activity mContext;
    /**
     * Read when a row is tapped rather than when it is bound, so a listener set later still
     * applies to rows already on screen.
     */
    private OnChooseLisner mOnChooseLisner;
    /**
     * Backing data for the list; it is held as given, and row positions index straight into it.
     */
    private String[] mList;
    private RecyclerView mRecyclerView;


    public void setOnChooseLisner(OnChooseLisner _lisner) {
        this.mOnChooseLisner = _lisner;
    }

    /**
     * Builds the inner dialog in the inherited mDialog field; shown later by the caller, it slides
     * in at the bottom and closes on an outside touch.
     */
    public InfoChooseDialog(Activity context, String[] messtrs,OnChooseLisner _lisner) {
        /**
         * 设置内容区域为自定义View
         */
        this.mContext = context;
        this.mOnChooseLisner = _lisner;
        this.mList=messtrs;
        mDialog = new Dialog(context, R.style.intro_dialog);
        mDialog.setContentView(View.inflate(context, com.daasuu.ei.R.layout.notification_template_big_media, null));
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(com.daasuu.ei.R.style.Widget_AppCompat_Toolbar_Button_Navigation); // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM); //可以指定弹出的位置
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Only the width is forced to the display width; the height is left as the layout and
        // style give it.
        lp.width = display.getWidth(); //设置宽度
        mDialog.getWindow().setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);

        // The RecyclerView lives in the dialog's content, so setContentView must run before this
        // lookup or it finds nothing.
        mRecyclerView=(RecyclerView)mDialog.findViewById(R.id.recycler);
        LinearLayoutManager ll=new LinearLayoutManager(mContext);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ll);
        mRecyclerView.setAdapter(new LikeMeSecondAdapter());
    }

    /**
     * Same as the first constructor, but the height is written straight into the window
     * LayoutParams, so it is in pixels and also accepts the LayoutParams MATCH_PARENT and
     * WRAP_CONTENT constants.
     */
    public InfoChooseDialog(Activity context, String[] messtrs,OnChooseLisner _lisner,int height) {
        /**
         * 设置内容区域为自定义View
         */
        this.mContext = context;
        this.mOnChooseLisner = _lisner;
        this.mList=messtrs;
        mDialog = new Dialog(context, R.style.intro_dialog);
        mDialog.setContentView(View.inflate(context, com.daasuu.ei.R.layout.notification_template_big_media, null));
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(com.daasuu.ei.R.style.Widget_AppCompat_Toolbar_Button_Navigation); // 添加动画
        dialogWindow.setGravity(Gravity.BOTTOM); //可以指定弹出的位置
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.height=height;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);

        mRecyclerView=(RecyclerView)mDialog.findViewById(R.id.recycler);
        LinearLayoutManager ll=new LinearLayoutManager(mContext);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ll);
        mRecyclerView.setAdapter(new LikeMeSecondAdapter());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * One row per element of mList, each a TextView showing that string.
     */
    class LikeMeSecondAdapter extends RecyclerView.Adapter<LikeMeSecondAdapter.ViewHolder> {
        @Override
        public LikeMeSecondAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v=mContext.getLayoutInflater().inflate(R.layout.item_dialog_info,null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LikeMeSecondAdapter.ViewHolder viewHolder, final int position) {
            viewHolder.tv_content.setText(mList[position]);
            // For mList {"A","B"}, tapping the second row calls onChoose("B", 1) and then
            // dismisses the dialog.
            viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing and the dialog stays open.
                    if(mOnChooseLisner!=null) {
                        mOnChooseLisner.onChoose(mList[position],position);
                        mDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null array yields zero rows, so onBindViewHolder is never asked to index into it.
            return mList != null ? mList.length : 0;
        }
        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_content;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
