/*
 * Builds a custom title bar that inflates its own child layout in the constructor and then applies
 * unprefixed XML attributes to it. initView must run before initAttr, because initAttr writes to
 * the buttons and title found there. Callers such as BaseWebPageActivity then reach the child
 * views through getters and toggle the progress bar, replace the custom area or change
 * backgrounds. Tapping the network error label opens the system wireless settings screen.
 */
package com.zenroro.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.love.R;

public class TitleBar extends RelativeLayout {
	private Button mButtonLeft;
	private Button mButtonRight;
	private ProgressBar mProgressBar;
	private TextView mTextTitle;
	private RelativeLayout mCustomView;
	private LinearLayout mNeterrLayout;
	private TextView mTextNeterr;
	private RelativeLayout titlebar_bgtop48dp;
	private RelativeLayout titlebar_main_layout;

	/**
	 * The same ids that initView looks up, exposed so callers can tell the two buttons apart.
	 */
	public static final int BUTTON_LEFT_ID = R.id.iv_14;
	public static final int BUTTON_RIGHT_ID = R.id.iv_16;

	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view is added explicitly at the end of this method with
		// full width and wrapped height.
		final View view = mInflater.inflate(R.layout.item_notify, null);

		titlebar_main_layout = (RelativeLayout) view.findViewById(R.id.iv_10);
		titlebar_bgtop48dp = (RelativeLayout) view.findViewById(R.id.iv_11);
		mButtonLeft = (Button) view.findViewById(R.id.iv_14);
		mButtonRight = (Button) view.findViewById(R.id.iv_16);
		mProgressBar = (ProgressBar) view.findViewById(R.id.iv_15);
		mCustomView = (RelativeLayout) view.findViewById(R.id.iv_12);
		mTextTitle = (TextView) view.findViewById(R.id.iv_13);
		mNeterrLayout = (LinearLayout) view.findViewById(R.id.tv_confirm);
		mTextNeterr = (TextView) view.findViewById(R.id.tv_label);
		mTextNeterr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initAttr(Context context, AttributeSet attr, int defStyle) {
		// Attributes are read with a null namespace, so the layout XML must name them without a
		// prefix. Defaults: the left button is shown, the right one hidden, and message off.
		boolean left = attr.getAttributeBooleanValue(null, "left_show", true);
		boolean right = attr.getAttributeBooleanValue(null, "right_show", false);
		boolean message = attr.getAttributeBooleanValue(null, "message_show",
				false);
		// Resource attributes default to 0, meaning the value is not a resource reference.
		int title = attr.getAttributeResourceValue(null, "title", 0);

		int left_bg = attr.getAttributeResourceValue(null, "left_bg", 0);
		int right_bg = attr.getAttributeResourceValue(null, "right_bg", 0);
		int message_bg = attr.getAttributeResourceValue(null, "message_bg", 0);

		int left_text = attr.getAttributeResourceValue(null, "left_text", 0);
		int right_text = attr.getAttributeResourceValue(null, "right_text", 0);
		int message_text = attr
				.getAttributeResourceValue(null, "message_text", 0);
		int color = attr.getAttributeResourceValue(null, "button_color", 0);

		mButtonLeft.setVisibility(left ? View.VISIBLE : View.GONE);
		// A hidden right button is INVISIBLE and still takes up space, while a hidden left button
		// is GONE.
		mButtonRight.setVisibility(right ? View.VISIBLE : View.INVISIBLE);

		if (title != 0) {
			mTextTitle.setText(title);
		}

		if (left_bg != 0) {
			mButtonLeft.setBackgroundResource(left_bg);
		}
		if (right_bg != 0) {
			mButtonRight.setBackgroundResource(right_bg);
		}
		// When left_text is not a resource, the raw string is used; if the attribute is absent,
		// that string is null.
		if (left_text != 0) {
			mButtonLeft.setText(left_text);
		} else {
			mButtonLeft.setText(attr.getAttributeValue(null, "left_text"));
		}
		if (right_text != 0) {
			mButtonRight.setText(right_text);
		} else {
			mButtonRight.setText(attr.getAttributeValue(null, "right_text"));
		}

		// button_color is tried first as a color resource. Otherwise a literal such as "#FF0000"
		// is parsed by Color.parseColor, which throws IllegalArgumentException for a string it
		// cannot parse.
		if (color != 0) {
			color = context.getResources().getColor(color);
			mButtonLeft.setTextColor(color);
			mButtonRight.setTextColor(color);
		} else {
			String colorValue = attr
					.getAttributeValue(null, "button_color");
			if (colorValue != null && colorValue.length() > 0) {
				color = Color.parseColor(colorValue);
				mButtonLeft.setTextColor(color);
				mButtonRight.setTextColor(color);
			}
		}

	}

	/**
	 * This is the only constructor, used during XML inflation. attrs must be non-null because
	 * initAttr reads from it.
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttr(context, attrs, 0);
	}


	public Button getButtonLeft() {
		return mButtonLeft;
	}


	public Button getButtonRight() {
		return mButtonRight;
	}


	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}


	public void hideProgressBar() {
		// GONE also frees the spinner's space in the layout.
		mProgressBar.setVisibility(View.GONE);
	}


	public TextView getTextTitle() {
		return mTextTitle;
	}


	/**
	 * Any previous content is removed first, so the custom area holds at most one child.
	 */
	public void setCustomView(View v) {
		mCustomView.removeAllViews();
		mCustomView.addView(v, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}


	public View getNeterrLabel() {
		return mNeterrLayout;
	}


	public void clearBackground() {
		// Clears only the outer layout's background and leaves the inner one as it is.
		titlebar_main_layout.setBackground(null);
	}

	public void setTitleBarBackground(int resid) {
		// Setting the outer background and clearing the inner one leaves only the new background
		// visible.
		titlebar_main_layout.setBackgroundResource(resid);
		titlebar_bgtop48dp.setBackground(null);
	}
}
