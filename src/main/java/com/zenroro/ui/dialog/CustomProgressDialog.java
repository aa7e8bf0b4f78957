/*
 * Centered dialog in a custom style that shows a caller-supplied message beside a frame-animated
 * image, starting the animation from the window focus callback.
 */
package com.zenroro.ui.dialog;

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
		TextView tvMsg = (TextView) findViewById(R.id.tv_attention_tips);
		// The message view is optional, so a layout without it still builds the dialog and just
		// skips the text.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A frame animation cannot run before the window is attached, so it starts here on a focus
		// change instead of in the constructor.
		final ImageView imageView = (ImageView) findViewById(R.id.tv_starseat);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
}
