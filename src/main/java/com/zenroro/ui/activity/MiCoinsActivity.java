/*
 * Runs a screen with two tabs for topping up coins: one lists coin packages fetched from the
 * server, the other converts a typed number of diamonds into coins. onCreate binds views, reads
 * the live and programme ids from the launching intent, requests the goods list and wires the
 * click and text listeners. The goods reply is parsed into LiveGoods and handed to a
 * MiCoinsAdapter, which starts payment. The balance request runs on every onResume and after a
 * successful purchase result, and its reply sets mDiamond, which the text watcher uses to enable
 * or disable the exchange button and to build the tip line.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.LiveGoods;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.List;

public class MiCoinsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_wx;
    private View mLine1;
    private View mLine2;
    private ImageView mIv_gold;
    private TextView mi_conis_wx;
    private TextView mi_conis_exchange;
    private ListView mi_coins_list;
    private RelativeLayout mi_conis_exchange_layout;
    /**
     * Shared with MiCoinsAdapter, which builds its own API handle with this same id when a package
     * is tapped.
     */
    public static final java.lang.String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private EditText mEd_coins_num;
    private TextView mTv_coins;
    private TextView mTv_diamond;
    private TextView mTv_tips;
    private TextView mTv_coinsnum;
    private Button mBtn_exbox;
    private CoinsTextWatcher mCoinsTextWatcher;
    /**
     * Balance used as the upper bound when validating input; the balance response's a_bean sets it.
     */
    private int mDiamond;
    /**
     * Coins per diamond; it multiplies the typed count for the preview and the balance for the
     * shortfall message.
     */
    private int mD_to_m_rate;
    /**
     * Last value parsed from the input field, 0 for empty text and Integer.MAX_VALUE for digits
     * beyond int range.
     */
    private int mDiamondNum;
    private TextView mi_coins_value;
    private RelativeLayout mRl_howmuch_tips;
    private InputMethodManager mInputManager;
    private static final int GOODS_TYPE = 2;
    /**
     * Status value in an exchange reply that means the conversion went through.
     */
    private static final int EXCHANGE_SUCCESS = 1;
    private int mLiveId;
    private int mProgrammeId;
    /**
     * Intent extra keys read in initView; a missing extra leaves the matching id at 0.
     */
    public static final java.lang.String ARGS_LIVE_ID = "liveid";
    public static final java.lang.String ARGS_LIVE_PROGRAM_ID = "programmeid";
    /**
     * Request code for which onActivityResult refreshes the balance and passes RESULT_OK back to
     * this screen's caller.
     */
    public static final int REQUEST_CODE_BUY_LIVEGOODS = 12134;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initEvent attaches listeners to views it looks up, and the ids
        // it reads from the intent reach the adapter once goods arrive. The callbacks passed to
        // the requests are field initializers, so they already exist when initBaseData runs.
        initView();
        initBaseData();
        initEvent();
        // Set only after the listeners are attached, which is why the click handler checks it for
        // null before hiding the keyboard.
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initWXAPI();
    }

    private void initWXAPI() {
        // The third argument asks the SDK to check the app signature; registering the id lets the
        // payment app accept requests from this package.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    @Override
    protected void initView() {
        mLiveId = getIntent().getIntExtra(ARGS_LIVE_ID, 0);
        mProgrammeId = getIntent().getIntExtra(ARGS_LIVE_PROGRAM_ID, 0);
        mi_coins_value = (TextView) findViewById(R.id.mi_coins_value);
        mTv_diamond = (TextView) findViewById(R.id.tv_diamond);
        mTv_coins = (TextView) findViewById(R.id.tv_coins);
        mi_coins_list = (ListView) findViewById(R.id.mi_coins_list);
        mi_conis_exchange_layout = (RelativeLayout) findViewById(R.id.mi_conis_exchange_layout);
        mRl_howmuch_tips = (RelativeLayout) findViewById(R.id.rl_howmuch_tips);
        mLine1 = findViewById(R.id.line1);
        mLine2 = findViewById(R.id.line2);
        mIv_wx = (ImageView) findViewById(R.id.iv_wx);
        mIv_gold = (ImageView) findViewById(R.id.iv_gold);
        mi_conis_wx = (TextView) findViewById(R.id.mi_conis_wx);
        mi_conis_exchange = (TextView) findViewById(R.id.mi_conis_exchange);
        mTv_coinsnum = (TextView) findViewById(R.id.tv_coinsnum);
        mTv_tips = (TextView) findViewById(R.id.tv_tips);
        mBtn_exbox = (Button) findViewById(R.id.btn_exbox);
        mEd_coins_num = (EditText) findViewById(R.id.ed_coins_num);
        // The hint is wrapped in a size span so it renders at 16 regardless of the size used for
        // typed text.
        SpannableString ss = new SpannableString("请输入星钻个数");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEd_coins_num.setHint(new SpannedString(ss));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mi_coins;
    }

    private void initEvent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_conis_wx).setOnClickListener(this);
        findViewById(R.id.rl_conis_exchange).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        mBtn_exbox.setOnClickListener(this);
        mCoinsTextWatcher = new CoinsTextWatcher();
        mEd_coins_num.addTextChangedListener(mCoinsTextWatcher);
    }

    private void initBaseData() {
        // The reply reaches mFocusBack, which parses it and fills the package list.
        RequestHelperNew.reqGoods(getApplicationContext(), 0, 1, mFocusBack);
    }

    /**
     * Handles the reply to a diamond-to-coin exchange: on status 1 it re-requests balances, hides
     * the preview and clears the input; any other status is only logged.
     */
    private void initExchangeMCoins(java.lang.String result) {
        try {
            JsonResult lst = new JsonResult(result);
            if (lst.isOnlySuccess()) {
                int status = lst.getIntListJson("status");
                if (status == EXCHANGE_SUCCESS) {//兑换成功
                    RequestHelperNew.getUserRich(MiCoinsActivity.this, mRichBack);
                    mRl_howmuch_tips.setVisibility(View.GONE);
                    // Clearing the field fires CoinsTextWatcher, which resets mDiamondNum to 0 and
                    // puts the per-diamond rate line back.
                    mEd_coins_num.setText("");
                } else {
                    Logggz.e("exchange", "" + status);
                }
            }
        } catch (Exception e) {
            Logggz.printStackTrace(e);
        }
    }

    /**
     * A new adapter is built on each call, so a repeated goods reply replaces the rows instead of
     * adding to them; the ids are set before the items.
     */
    private void showCoinsList(List<LiveGoods> items_type) {
        MiCoinsAdapter adapter = new MiCoinsAdapter(this, com.daasuu.ei.R.layout.select_dialog_singlechoice_material);
        adapter.setLiveid(mLiveId);
        adapter.setProgrammeid(mProgrammeId);
        adapter.setItemList(items_type);
        mi_coins_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logggz.e("onresume", "onresume");
        // Refreshing here keeps the shown coin count and the diamond cap current whenever the
        // screen returns to the foreground, for example after the payment app closes.
        RequestHelperNew.getUserRich(MiCoinsActivity.this, mRichBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                // getCurrentFocus is null when no view holds focus, and hiding the keyboard needs
                // a window token taken from a focused view.
                if (getCurrentFocus() != null && mInputManager != null) {
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            case R.id.rl_conis_wx://微信选项
                if (getCurrentFocus() != null && mInputManager != null) {
                    mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The two tabs mirror each other: this one shows the package list and hides the
                // exchange panel, the exchange case does the reverse and leaves the keyboard as it
                // is.
                mLine1.setVisibility(View.VISIBLE);
                mIv_wx.setBackgroundResource(R.drawable.ico_payment_wechat_check_64);
                mLine2.setVisibility(View.GONE);
                mIv_gold.setBackgroundResource(R.drawable.ico_gold_48);
                mi_conis_wx.setTextColor(Color.parseColor("#000000"));
                mi_conis_exchange.setTextColor(Color.parseColor("#aaaaaa"));
                mi_coins_list.setVisibility(View.VISIBLE);
                mi_conis_exchange_layout.setVisibility(View.GONE);
                break;
            case R.id.rl_conis_exchange://星钻选项
                mLine1.setVisibility(View.GONE);
                mIv_wx.setBackgroundResource(R.drawable.ico_gold_48);
                mLine2.setVisibility(View.VISIBLE);
                mIv_gold.setBackgroundResource(R.drawable.ico_gold_48);
                mi_conis_wx.setTextColor(Color.parseColor("#aaaaaa"));
                mi_conis_exchange.setTextColor(Color.parseColor("#000000"));
                mi_coins_list.setVisibility(View.GONE);
                mi_conis_exchange_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Re-evaluates the typed diamond count after every edit and sets the button state and tip
     * text; it reads the field directly rather than the Editable argument.
     */
    private class CoinsTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            java.lang.String diamond = mEd_coins_num.getText().toString();
            // Reset before parsing so that empty text counts as 0.
            mDiamondNum = 0;
            if (!TextUtils.isEmpty(diamond)) {
                // A number beyond int range counts as more than any balance.
                try {
                    mDiamondNum = Integer.parseInt(diamond);
                } catch (NumberFormatException e) {
                    mDiamondNum = Integer.MAX_VALUE;
                }
            }
            // mDiamond stays 0 until the balance reply arrives, so any positive entry before then
            // lands here. Example: with a balance of 20, typing 30 disables the button and the tip
            // offers 20 times the rate.
            if (mDiamondNum > mDiamond) {
                mBtn_exbox.setBackgroundResource(R.drawable.ico_gold_48);
                mBtn_exbox.setClickable(false);
                mBtn_exbox.setTextColor(Color.parseColor("#aaaaaa"));
                mRl_howmuch_tips.setVisibility(View.GONE);
                mTv_tips.setText("星钻余额不足,最多可兑换" + mDiamond * mD_to_m_rate + "星钻");
                /**设置颜色*/
                SpannableStringBuilder style = new SpannableStringBuilder(mTv_tips.getText().toString());
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#e5a224"));
                // Index 12 is the length of the fixed prefix before the amount, so the color
                // covers the number and the unit after it.
                style.setSpan(redSpan, 12, mTv_tips.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTv_tips.setText(style);
            } else {
                // Example with rate r: input 5 shows the preview row with 5 × r; empty text or 0
                // hides the row and shows the per-diamond rate instead. In both cases the button
                // ends up clickable.
                if (mDiamondNum > 0) {
                    mTv_tips.setText("相当于兑换");
                    mRl_howmuch_tips.setVisibility(View.VISIBLE);
                    mTv_coinsnum.setText(mDiamondNum * mD_to_m_rate + "");
                } else {
                    mRl_howmuch_tips.setVisibility(View.GONE);
                    mTv_tips.setText("1" + "星钻 兑换 " + mD_to_m_rate + "觅币");
                }
                mBtn_exbox.setBackgroundResource(R.drawable.ico_gold_48);
                mBtn_exbox.setClickable(true);
                mBtn_exbox.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * 商品列表请求回调
     */
    private OkHttpClientManager.ResultCallback<java.lang.String> mFocusBack = new OkHttpClientManager.ResultCallback<java.lang.String>() {
        // On failure nothing is updated and the list keeps whatever it showed before.
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(java.lang.String response) {
            Logggz.d("dev_tag", "商品列表返回:" + response);
            try {
                final JsonResult json = new JsonResult(response);
                // initGoodsList takes the raw string and parses it itself; any exception here is
                // swallowed.
                initGoodsList(response);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Receives the balance reply requested from onResume, onActivityResult and a successful
     * exchange.
     */
    private OkHttpClientManager.ResultCallback<java.lang.String> mRichBack = new OkHttpClientManager.ResultCallback<java.lang.String>() {
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(java.lang.String response) {
            Logggz.d("dev_tag", "财富值数据:" + response);
            try {
                final JsonResult json = new JsonResult(response);
                // Only a success reply updates the values; otherwise the last shown coins and the
                // last cap stay in place.
                if (json.isOnlySuccess()) {
                    // a_coins is shown; a_bean is the diamond balance the input is held to.
                    int coins = json.getIntListJson("a_coins");
                    mDiamond = json.getIntListJson("a_bean");
                    mi_coins_value.setText(coins + "");
                }
            } catch (Exception e) {
            }
        }
    };

    private void initGoodsList(java.lang.String result) {
        try {
            JsonResult lst = new JsonResult(result);
            if (lst.isOnlySuccess()) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // LiveGoods objects; if parsing throws, showCoinsList is skipped and the current
                // list stays.
                List<LiveGoods> lstLiveGoods = ElveTecApplication.getGson().fromJson(lst.getListJson("rows"), new TypeToken<List<LiveGoods>>() {
                }.getType());
                showCoinsList(lstLiveGoods);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a canceled result leaves the balances untouched.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                //返回后刷新财富值
                case REQUEST_CODE_BUY_LIVEGOODS:
                    // Passes the success on to whatever launched this screen.
                    setResult(RESULT_OK);
                    RequestHelperNew.getUserRich(MiCoinsActivity.this, mRichBack);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the watcher drops the field's reference to the inner class, which holds this
        // activity.
        super.onDestroy();
        //释放资源
        mEd_coins_num.removeTextChangedListener(mCoinsTextWatcher);
    }
}
