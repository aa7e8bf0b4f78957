/*
 * Lists the VIP packages fetched from the server and starts a WeChat payment for the package whose
 * price is tapped. initView attaches an empty adapter and requests the package list, and the reply
 * fills mList and notifies the adapter. A tap on a price asks the server to create an order for
 * that package's id. WXOrderCallBack then copies the signed order fields from the reply into a
 * PayReq and sends it through the WeChat API. The payment result is not read here; instead,
 * onResume refetches the profile into local storage.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.VipEntity;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.net.BaseResultCallback;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

public class OpenVipActivity extends BaseActivity implements View.OnClickListener {

    private MyAdapter mMyAdapter;
    /**
     * Packages from the last successful list reply. It is null before then, and the adapter counts
     * null as zero rows.
     */
    private ArrayList<VipEntity> mList = null;

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the vertical list size itself to the items it holds.
        ll.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(ll);
        mMyAdapter = new MyAdapter();
        recyclerView.setAdapter(mMyAdapter);
        // The arguments are passed to reqGoods unchanged. If the request fails, the empty onError
        // leaves the list with no rows.
        RequestHelperNew.reqGoods(this, 1, 1, new OkHttpClientManager.ResultCallback<java.lang.String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(java.lang.String result) {
                Logggz.d("liuyang", "vip列表:" + result);
                try {
                    JsonResult jsonResult = new JsonResult(result);
                    if (jsonResult.isOnlySuccess()) {
                        // The whole list is replaced before the adapter is notified, so every row
                        // rebinds from the new data.
                        mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson
                                ("rows"), new TypeToken<List<VipEntity>>() {
                        }.getType());
                        mMyAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Refetches the user profile each time the screen comes back, as from paying in WeChat, so a
     * completed purchase's VIP status reaches local storage. It reads the current user without a
     * null check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestHelperNew.requestUserInfoPage(this, "" + UserDaoManager.getInstance().getCurrentUser().getUser_id()
                , 0, new
                OkHttpClientManager
                        .ResultCallback<java.lang.String>() {


                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(java.lang.String result) {
                        Logggz.d("liuyang", "个人资料:" + result);
                        try {
                            JsonResult jsonResult = new JsonResult(result);
                            if (jsonResult.isOnlySuccess()) {
                                User user = ElveTecApplication.getInstance().getGson().fromJson(jsonResult
                                                .getListJson("user"),
                                        new TypeToken<User>() {
                                        }.getType());
                                UserDaoManager.getInstance().updateUserInfo(user);
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getLayoutInflater().inflate(R.layout.item_vip, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            Glide.with(ElveTecApplication.getInstance()).load(mList.get(i).getIcon()).into(viewHolder.iv_head);
            viewHolder.tv_name.setText(mList.get(i).getLabel());
            // The yuan sign is appended as text, so a price of 30 shows as 30元.
            viewHolder.tv_price.setText(mList.get(i).getPrice() + "元");
            // The price text is the purchase button. Rebinding a recycled row replaces its
            // listener, so a tap always uses this row's position.
            viewHolder.tv_price.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap sends its own order request with a new callback, so two taps create
                    // two orders. The id is sent as a String.
                    RequestHelperNew.createWXOrder(OpenVipActivity
                                    .this, 1, "" + mList.get(i).getId(),
                            new WXOrderCallBack());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        /**
         * Handles the order-creation reply by overriding only success, which turns a successful
         * reply into a WeChat payment request.
         */
        private class WXOrderCallBack extends BaseResultCallback<java.lang.String> {

            public WXOrderCallBack() {
            }

            @Override
            public void success(java.lang.String result) {
                Logggz.d("liuyang", "微信创建订单返回:" + result);
                try {
                    JsonResult rsp = new JsonResult(result);
                    if (rsp.isOnlySuccess()) {

                        // Every PayReq field, the signature included, is copied from the server
                        // reply; the client computes none of them. Only extData is a fixed string.
                        PayReq req = new PayReq();
                        req.appId = rsp.getListJson("appid");
                        req.partnerId = rsp.getListJson("partnerid");
                        req.prepayId = rsp.getListJson("prepayid");
                        req.nonceStr = rsp.getListJson("noncestr");
                        req.timeStamp = rsp.getListJson("timestamp");
                        req.packageValue = rsp.getListJson("package");
                        req.sign = rsp.getListJson("sign");
                        req.extData = "app data";
                        // The toast is shown before the API call, so it appears even when sending
                        // the request then fails.
                        Toast.makeText(OpenVipActivity.this, "跳转到微信", Toast.LENGTH_SHORT).show();
                        IWXAPI api = WXAPIFactory.createWXAPI(OpenVipActivity
                                .this, "YOUR_WECHAT_APP_ID");
                        // sendReq hands the filled request to the WeChat app. Any exception while
                        // building or sending it falls into the catch below and is only logged.
                        api.sendReq(req);
                    }

                } catch (Exception e) {
                    Logggz.e("LivePurchaseActivity", "微信下单返回错误:" + e.toString());
                }
            }
        }

        /**
         * Holds the icon, name and price views of one package row. They are looked up once, when
         * the row is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_name, tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
