/*
 * A centered dialog that uses the CustomProgressDialog theme and shows the given message when its
 * layout has the text view. It also starts the frame animation on an image view's background each
 * time window focus changes.
 */
package com.zenroro.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.love.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String strMessage) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.activity_login);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // If the layout lacks this view, the message is dropped without error.
        TextView tvMsg = (TextView) findViewById(R.id.tv_attention_tips);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs when the dialog gains focus and when it loses focus, and the background must
        // be an AnimationDrawable or the cast throws ClassCastException.
        ImageView loadingImageView = (ImageView) findViewById(R.id.tv_starseat);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        animationDrawable.start();
    }
}
