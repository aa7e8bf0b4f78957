/*
 * Builds an inner WebView with JavaScript and DOM storage turned on and fills the frame with it.
 * The WebViewClient and WebChromeClient forward each event to the current OnPageListener whenever
 * one is set. A page's file-pick request goes out through startActivityForResult on the activity
 * from setActivity, and the host activity must pass its onActivityResult on to this view so that
 * the page gets its answer. A touch-down anywhere in the frame reaches onMyTouchlistener before
 * normal dispatch.
 */
package com.zenroro.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView in a frame that reports page events to one listener, tells of touches, and lets a page
 * pick a file through the activity it is given.
 */
public class WXWebView extends FrameLayout {
    /**
     * The request code for the file chooser. onActivityResult ignores every other code, so the
     * host's own request codes must differ from this one.
     */
    private static final int REQUEST_FILE = 0x5746;
    private final WebView mWebView;
    private OnPageListener mOnPageListener;
    private onMyTouchlistener mOnMyTouchlistener;
    private Activity mActivity;
    /**
     * The page's pending file callback. It is set when a chooser starts and cleared once a result
     * is delivered.
     */
    private ValueCallback<Uri[]> mFileCallback;

    public WXWebView(Context context) {
        // Chains to the two-argument constructor, so both paths build and add the same WebView.
        this(context, null);
    }

    public WXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The clients are set once here; each reads mOnPageListener at the moment of the event, so
        // a listener set later still receives the events that follow.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no listener, returning false lets the WebView load the URL itself; with
                // one, the listener's answer decides.
                return mOnPageListener != null && mOnPageListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mOnPageListener != null) mOnPageListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnPageListener != null) mOnPageListener.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnPageListener != null) mOnPageListener.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mOnPageListener != null) mOnPageListener.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without an activity there is nothing to start the picker from. Returning false
                // tells WebView that no chooser was shown, and the callback is not kept.
                if (mActivity == null) {
                    return false;
                }
                // The callback is held until onActivityResult gives it a result; a second request
                // before then replaces it.
                mFileCallback = callback;
                // createIntent builds the picker from the page's chooser parameters. The result
                // comes back to the activity, not here, which is why the host must forward it.
                mActivity.startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
        // The WebView fills the frame in both directions.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Gives direct access to the inner WebView. Setting its clients through this reference would
     * replace the forwarding clients set up in the constructor.
     */
    public WebView getWebView() {
        return mWebView;
    }

    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    public void setOnMyTouchlistener(onMyTouchlistener listener) {
        mOnMyTouchlistener = listener;
    }

    /** The activity that a page's file pick goes through. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** Hands a file pick's result back to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only acts on this view's request code when a callback is pending. parseResult gives null
        // for a cancelled pick, which tells the page that no file was chosen.
        if (requestCode == REQUEST_FILE && mFileCallback != null) {
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that the same callback is not answered twice, since WebView expects one
            // onReceiveValue call per request.
            mFileCallback = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // onInterceptTouchEvent sees each gesture's touch-down before the child WebView does, so
        // the listener hears it even when the page consumes the event. The event itself passes on
        // unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mOnMyTouchlistener != null) {
            mOnMyTouchlistener.onTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each method mirrors the WebViewClient or WebChromeClient callback of the same name and
     * receives its arguments unchanged.
     */
    public interface OnPageListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedTitle(WebView view, String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);
    }

    public interface onMyTouchlistener {
        void onTouch();
    }
}
