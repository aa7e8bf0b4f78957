package com.belsaren.app.MyDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.app.bean.Collection;
import com.bumptech.glide.Glide;
import com.project.love.R;

/**
 * Shows a collected word guess from its explanation side, as the card shows it once solved: the
 * picture, the pinyin, the answer and its explanation.
 */
public class SpellDialog {
    private Dialog mDialog;

    public SpellDialog(Activity context, Collection spell) {
        mDialog = new Dialog(context);
        // Must come before setContentView; Android throws when a window feature is requested after
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // inflated into the dialog's window, so that the layout keeps its width
        mDialog.setContentView(R.layout.dialog_spell);
        // The layout's views are found through the decor view, which holds them.
        View view = mDialog.getWindow().getDecorView();
        // Glide ties the load to this activity, so it stops when the activity is destroyed.
        Glide.with(context).load(spell.getCover()).into((ImageView) view.findViewById(R.id.iv_spell_cover));
        ((TextView) view.findViewById(R.id.tv_spell_pinyin)).setText(spell.getSpell());
        ((TextView) view.findViewById(R.id.tv_spell_answer)).setText(spell.getAnswer());
        ((TextView) view.findViewById(R.id.tv_spell_explain)).setText(spell.getExplain());
        view.findViewById(R.id.btn_spell_close).setOnClickListener(new View.OnClickListener() {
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
