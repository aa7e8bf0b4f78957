package com.belsaren.app.MyDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.app.bean.Collection;
import com.belsaren.app.guaguale.GuaGuaKa;
import com.bumptech.glide.Glide;
import com.project.love.R;

/**
 * Shows a collected brain teaser: its picture and question, with the answer under a scratch card.
 */
public class RiddleDialog {
    private Dialog mDialog;

    /**
     * Builds the whole dialog at once; the answer is put on the scratch card before the dialog is
     * shown.
     */
    public RiddleDialog(Activity context, Collection riddle) {
        mDialog = new Dialog(context);
        // Must come before setContentView, or Android throws for a feature requested after content
        // is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // inflated into the dialog's window, so that the layout keeps its width
        mDialog.setContentView(R.layout.dialog_riddle);
        // The layout's views are found through the decor view, which holds them.
        View view = mDialog.getWindow().getDecorView();
        Glide.with(context).load(riddle.getCover()).into((ImageView) view.findViewById(R.id.iv_riddle_cover));
        ((TextView) view.findViewById(R.id.tv_riddle_title)).setText(riddle.getTitle());
        ((GuaGuaKa) view.findViewById(R.id.gg_riddle_answer)).setResult(riddle.getAnswer() + "");
        view.findViewById(R.id.btn_riddle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}
