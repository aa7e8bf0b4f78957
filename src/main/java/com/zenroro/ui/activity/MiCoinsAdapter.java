/*
 * Binds each LiveGoods package to a row showing its name and yen price, and turns a tap on the row
 * or any of its three child views into a WeChat payment. A tap creates the payment API handle and
 * asks the server to create an order for the item's id; the reply comes back through a weakly held
 * callback, is turned into a PayReq and is sent to the WeChat app. The handle must exist before
 * the reply arrives, which holds because onItemButtonClick sets it before issuing the request.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.bean.LiveGoods;
import com.net.BaseResultCallback;
import com.net.JsonResult;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elvetec.log.Logggz;

import java.lang.ref.WeakReference;

public class MiCoinsAdapter extends BaseListAdapter<MiCoinsAdapter.Holder, LiveGoods> {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private IWXAPI api;
    private int mLiveid;
    private int mProgrammeid;

    public MiCoinsAdapter(Activity context, int resource) {
        super(context, resource);
        // The Activity is kept for the Toast and for the application context that the order
        // request uses.
        mActivity = context;
    }

    @Override
    protected MiCoinsAdapter.Holder getHolder(View view) {
        MiCoinsAdapter.Holder holder = new MiCoinsAdapter.Holder();
        holder.mView = view;
        holder.image = (ImageView) view.findViewById(R.id.mi_coins_image);
        holder.name = (TextView) view.findViewById(R.id.mi_coins_name);
        holder.price = (Button) view.findViewById(R.id.mi_coins_price);
        return holder;
    }

    @Override
    protected void setHolderView(int position, MiCoinsAdapter.Holder holder, LiveGoods item) {
        holder.image.setBackgroundResource(R.drawable.ico_gold_48);
        holder.name.setText(item.getName() + "");
        holder.price.setText("¥" + item.getPrice() + "");

        // Each listener gets a label and the position; onItemButtonClick uses only the position,
        // so every target starts the same order for this row.
        holder.mView.setOnClickListener(new OnItemButtonClickListener("item", position));
        holder.image.setOnClickListener(new OnItemButtonClickListener("image", position));
        holder.name.setOnClickListener(new OnItemButtonClickListener("name", position));
        holder.price.setOnClickListener(new OnItemButtonClickListener("price", position));
    }

    public static class Holder {
        public View mView;
        public ImageView image;
        public TextView name;
        public Button price;
    }

    @Override
    protected void onItemButtonClick(int position, View view) {
        // A new handle per tap replaces the previous one, and initWXOrderCallBack uses whichever
        // was set last.
        api = WXAPIFactory.createWXAPI(mActivity, MiCoinsActivity.WX_APP_ID);
        RequestHelperNew.createWXOrder(mActivity.getApplicationContext(), 1, getItemX(position).getId() + "", new WXOrderCallBack(this));
    }

    /**
     * Holds the adapter weakly so a pending order request does not keep it, and through it the
     * activity, reachable; once it is collected the reply is logged and dropped.
     */
    private static class WXOrderCallBack extends BaseResultCallback<java.lang.String> {
        private WeakReference<MiCoinsAdapter> mReference;

        public WXOrderCallBack(MiCoinsAdapter activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void success(java.lang.String s) {
            Logggz.d("dev_tag", "微信创建订单返回:" + s);
            MiCoinsAdapter activity = mReference.get();
            if (activity != null) {
                activity.initWXOrderCallBack(s);
            }
        }
    }

    private void initWXOrderCallBack(java.lang.String result) {
        Logggz.e("LivePurchaseActivity", "微信下单返回:" + result);
        // Dismisses a progress dialog first if one is set, then copies the reply's fields one to
        // one onto the PayReq.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        try {
            JsonResult lst0 = new JsonResult(result);
            if (lst0.isOnlySuccess()) {
                //拉起微信支付
                PayReq request = new PayReq();
                request.appId = lst0.getListJson("appid");
                request.partnerId = lst0.getListJson("partnerid");
                request.prepayId = lst0.getListJson("prepayid");
                request.nonceStr = lst0.getListJson("noncestr");
                request.timeStamp = lst0.getListJson("timestamp");
                request.packageValue = lst0.getListJson("package");
                request.sign = lst0.getListJson("sign");
                request.extData = "app data";
                Toast.makeText(mActivity, "跳转到微信", Toast.LENGTH_SHORT).show();
                // Registers the app id taken from the reply itself before sending; if the reply
                // fails to parse, the error is logged and no payment starts.
                api.registerApp(request.appId);
                api.sendReq(request);
            }
        } catch (Exception e) {
            Logggz.e("LivePurchaseActivity", "微信下单返回错误:" + e.toString());
        }
    }
    /**
     * Set by the activity before the item list, together with setProgrammeid.
     */
    public void setLiveid(int liveid) {
        mLiveid = liveid;
    }

    public void setProgrammeid(int programmeid) {
        mProgrammeid = programmeid;
    }
}
