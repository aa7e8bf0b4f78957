/*
 * Shows a web page in a WXWebView under a TitleBar, configured entirely through intent extras. The
 * two static starters put in the url and only those optional values that are non-null. onCreate
 * inflates the layout and finds the title bar. init then reads the extras back, sets the right
 * button's visibility from the share flag, loads the url and sets the title. Web view callbacks
 * show and hide the title bar's progress spinner and fall back to the page's own title, and back
 * presses walk the web history before closing.
 */
package com.zenroro.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.project.love.R;
import com.elvetec.log.Logggz;

public class BaseWebPageActivity extends Activity implements WXWebView.OnPageListener, OnClickListener{

	private Button buttonRight;
	private TitleBar bar;
	protected WXWebView mWXWebView;

	/**
	 * The Context variant starts the page without expecting a result and carries only the url,
	 * title and share extras.
	 */
	public static void startWebPageActivity(Context ctx, String url, String title, String share) {
		Intent intent = new Intent(ctx, BaseWebPageActivity.class);
		intent.putExtra(ARGS_URL, url);
		if (title != null) {
			intent.putExtra(ARGS_TITLE, title);
		}
		if (share != null) {
			intent.putExtra(ARGS_SHARE, share);
		}
		ctx.startActivity(intent);
	}

	/**
	 * The Activity variant starts the page with request code 0. Null arguments are simply left
	 * out, and init then reads them back as null.
	 */
	public static void startWebPageActivity(Activity ctx, String url, String title, String desc, String backImage, String shareUrl, String share) {
		Intent intent = new Intent(ctx, BaseWebPageActivity.class);
		intent.putExtra(ARGS_URL, url);
		if (title != null) {
			intent.putExtra(ARGS_TITLE, title);
		}
		if (shareUrl != null) {
			intent.putExtra(ARGS_SHARE_URL, shareUrl);
		}
		if (desc != null) {
			intent.putExtra(ARGS_DESC, desc);
		}

		if (backImage != null) {
			intent.putExtra(ARGS_BACKIMAGE, backImage);
		}
		
		if (share != null) {
			intent.putExtra(ARGS_SHARE, share);
		}
		ctx.startActivityForResult(intent, 0);
	}

	protected void onCreate(Bundle savedInstanceState) {

		// The hardware acceleration flag is added before super.onCreate and setContentView, so the
		// window has it before its content is created.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likeme_novip);
		// bar must be assigned before init, because init reads its buttons and title.
		bar = (TitleBar) findViewById(R.id.tv_gender);
		init();

	}




	private void init() {

		mWXWebView = (WXWebView) findViewById(R.id.tv_location);
		// Registers this activity for the page callbacks implemented below.
		mWXWebView.setOnPageListener(this);
		mWXWebView.setActivity(this);
		buttonRight = bar.getButtonRight();
		final Button leftbtn = bar.getButtonLeft();
		leftbtn.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();			
			}
		});

		try {


			// Any extra the starter left out comes back as null.
			url = getIntent().getStringExtra(ARGS_URL);
			shareUrl = getIntent().getStringExtra(ARGS_SHARE_URL);
			Logggz.e("weblog", shareUrl);
			mTitle = getIntent().getStringExtra(ARGS_TITLE);
			mDesc = getIntent().getStringExtra(ARGS_DESC);
			mBackImage = getIntent().getStringExtra(ARGS_BACKIMAGE);
			mShare = getIntent().getStringExtra(ARGS_SHARE);
		
			// "1" shows the right button with this activity as its click handler, and "0" hides it
			// while keeping its space. Any other value leaves the visibility set from the
			// TitleBar's XML. When the share extra is absent, equals throws on null; the catch
			// logs it, and loading continues with the values already read.
			if (mShare.equals("1")) {
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setOnClickListener(this);				
			} else if (mShare.equals("0")) {
				buttonRight.setVisibility(View.INVISIBLE);
				
			}
		

			
			
		} catch (Exception ex) {
			Logggz.printStackTrace(ex);
		}

		// Runs outside the try block, so the page loads even when reading the share flag failed.
		mWXWebView.loadUrl(url);
		setTitle(mTitle);
	}
	


	@Override
	public void setTitle(int titleId) {
		bar.getTextTitle().setText(titleId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		bar.getTextTitle().setText(title);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		bar.showProgressBar();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		bar.hideProgressBar();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

	}

	/**
	 * Returning false lets the WebView load every navigated url itself.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The page's own title is shown only when no non-empty title extra was passed in.
		if (mTitle == null || mTitle.equals("")) {
			setTitle(title);
		}

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handed to the web view before the default handling.
		mWXWebView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	private String mTitle, mDesc, mBackImage, mShare, url, shareUrl;
	/**
	 * These keys are shared by the starters and init. Both sides must use the same key, or the
	 * extra reads back as null.
	 */
	private final static String ARGS_URL = "ARGS_URL";
	private final static String ARGS_TITLE = "ARGS_TITLE";
	private final static String ARGS_SHARE = "ARGS_SHARE";
	private final static String ARGS_SHARE_URL = "ARGS_SHARE_URL";
	private final static String ARGS_DESC = "ARGS_DESC";
	private final static String ARGS_BACKIMAGE = "ARGS_BACKIMAGE";



	@Override
	public void onClick(View view) {
		
		
	}



	/**
	 * Goes back one page in the web history when possible, and otherwise closes the activity.
	 */
	public void onBackPressed() {
		if (mWXWebView.getWebView() != null && mWXWebView.getWebView().canGoBack()) {
			mWXWebView.getWebView().goBack();
			return;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press that can go back in history is consumed here. Any other key, or back
		// with no history, gets the default handling, which for back leads to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mWXWebView.getWebView() != null
				&& mWXWebView.getWebView().canGoBack()) {
			mWXWebView.getWebView().goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



}
