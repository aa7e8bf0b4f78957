/*
 * Shows the logged-in user's profile tab. It fills the header from the locally stored user, then
 * asks the server for recent visitors, the profile, the coin and bean balances with the avatar
 * review state, and the earnings page address. Each server reply arrives in a callback that writes
 * into view fields bound in onCreateView, so those fields must be bound before any request starts.
 * initData runs again on each onResume to refresh the header and balances. Taps go through one
 * onClick switch to other screens, to a VIP gate for visitors, or to logout. The host must be
 * HomeActivity, whose hasNotify flag the fragment reads and clears.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.Dialog.TipsDialog;
import com.zenroro.bean.Visitor;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.zenroro.h5.BaseWebPageActivity;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.tencent.TIMManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_notify;
    TextView tv_coins, tv_earnings;
    TextView tv_y_id;
    private ImageView iv_head;
    TextView tv_head_check;
    private ImageView icon_vip;
    TextView tv_visitor;
    /**
     * Visitors from the latest successful visitor reply. It is null until then, and the adapter
     * counts null as zero items.
     */
    private ArrayList<Visitor> mList = null;
    private LinearLayout ll_visitor;
    private MyAdapter mAdapter;
    /**
     * Avatar review state from the wealth reply, shown as failed for -1, under review for 0 and
     * hidden for 1. It starts at 0, so until the first reply arrives a tap on the avatar is
     * ignored.
     */
    private int headCheck = 0;
    RecyclerView mRecyclerView;
    /**
     * Earnings page address from getH5. It stays null until that reply succeeds and is passed
     * unchanged to the web page when earnings is tapped.
     */
    private java.lang.String incomeUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.daasuu.ei.R.layout.notification_template_part_chronometer,null);
        view.findViewById(R.id.ll_honesty).setOnClickListener(this);
        view.findViewById(R.id.ll_vip).setOnClickListener(this);
        view.findViewById(R.id.ll_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_coins).setOnClickListener(this);
        view.findViewById(R.id.rl_earnings).setOnClickListener(this);
        view.findViewById(R.id.rl_info).setOnClickListener(this);
        view.findViewById(R.id.rl_album).setOnClickListener(this);
        view.findViewById(R.id.btn_login_out).setOnClickListener(this);
        iv_notify = (ImageView) view.findViewById(R.id.iv_notify);
        iv_notify.setOnClickListener(this);
        // The cast requires the host to be HomeActivity. Its hasNotify flag picks the highlighted
        // icon when a notice is waiting at the time the view is created.
        if (((HomeActivity)getActivity()).hasNotify) {
            iv_notify.setBackgroundResource(R.drawable.ico_topbar_msg_check);
        }
        ll_visitor = (LinearLayout) view.findViewById(R.id.ll_visitor);
        ll_visitor.setOnClickListener(this);
        // The adapter is attached empty because getItemCount returns 0 while mList is null. The
        // visitor reply fills mList later.
        mAdapter=new MyAdapter();
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recycler);
        LinearLayoutManager ll=new LinearLayoutManager(getContext());
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(ll);
        mRecyclerView.setAdapter(mAdapter);
        tv_y_id = (TextView) view.findViewById(R.id.tv_y_id);
        tv_coins = (TextView) view.findViewById(R.id.tv_coins);
        tv_earnings = (TextView) view.findViewById(R.id.tv_earnings);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        icon_vip = (ImageView) view.findViewById(R.id.icon_vip);
        tv_visitor = (TextView) view.findViewById(R.id.tv_visitor);
        tv_head_check = (TextView) view.findViewById(R.id.tv_head_check);
        // initData must come after every view is bound, because its callbacks write into iv_head,
        // tv_coins, tv_earnings and tv_head_check.
        initData();
        // All requests in this block need a logged-in user; with no current user only the local
        // header fill and the calls in initData run.
        if (UserDaoManager.getInstance().getCurrentUser() != null) {
            RequestHelperNew.getVisitor(getActivity(), 1, 0, new OkHttpClientManager.ResultCallback<java.lang.String>() {
                // The empty onError bodies here and in the other requests leave the views as they
                // were when a request fails.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(java.lang.String result) {
                    Logggz.d("liuyang", "访客收据回调:" + result);
                    JsonResult jsonResult = new JsonResult(result);
                    if (jsonResult.isOnlySuccess()) {
                        Logggz.d("liuyang", "访客收据回调:111111111111");
                        // mList is replaced as a whole. The adapter is then reattached and
                        // notified, so the row redraws from the new list.
                        mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson
                                ("rows"), new TypeToken<List<Visitor>>() {
                        }.getType());
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        Logggz.d("liuyang", "访客收据回调:"+mList.size());
                        // totalItems is the server's count, not mList.size(). For example, 12
                        // shows the label with (12), and 0 hides both the label and the avatar
                        // row.
                        int totalItems = jsonResult.getIntListJson("totalItems");
                        tv_visitor.setText("最近访客(" + totalItems + ")");
                        if (totalItems == 0) {
                            tv_visitor.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }

                }
            });
            // Concatenating with an empty string turns the numeric user id into the String the
            // request takes.
            RequestHelperNew.requestUserInfoPage(getActivity(), "" + UserDaoManager.getInstance().getCurrentUser().getUser_id(),
                    1, new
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
                                    // The refreshed profile is written to local storage only. The
                                    // header views are updated on the next initData, for example
                                    // on onResume.
                                    UserDaoManager.getInstance().updateUserInfo(user);
                                }
                            } catch (Exception e) {
                            }

                        }
                    });
            // This is the same wealth request as the one in initData, which has already run above,
            // so at creation the balances and review state are fetched twice.
            RequestHelperNew.getUserRich(getActivity(), new OkHttpClientManager.ResultCallback
                    <java.lang.String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(java.lang.String result) {
                    Logggz.d("liuyang", "财富值数据:" + result);
                    // Parse errors are swallowed, so the balances shown before stay in place.
                    try {
                        JsonResult jsonResult = new JsonResult(result);
                        if (jsonResult.isOnlySuccess()) {
                            int coins = jsonResult.getIntListJson("a_coins");
                            int beans = jsonResult.getIntListJson("a_bean");
                            headCheck = jsonResult.getIntListJson("head_auth");
                            tv_coins.setText(coins + "");
                            tv_earnings.setText(beans + "");
                            switch (headCheck) {
                                case -1:
                                    tv_head_check.setVisibility(View.VISIBLE);
                                    tv_head_check.setText("头像审核失败~");
                                    break;
                                case 0:
                                    tv_head_check.setVisibility(View.VISIBLE);
                                    tv_head_check.setText("头像审核中~");
                                    break;
                                case 1:
                                    tv_head_check.setVisibility(View.GONE);
                                    break;
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            });

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Fills the header from the stored user (avatar, VIP badge and id) with no network call, then
     * starts two requests: one for the earnings page address and one for the wealth values. The
     * two requests run whether or not a user is logged in.
     */
    private void initData() {
        if (UserDaoManager.getInstance().getCurrentUser() != null) {
            User user = UserDaoManager.getInstance().getCurrentUser();
            // Glide is given the application instance, so the load is tied to the application's
            // lifecycle rather than to the fragment's.
            Glide.with(ElveTecApplication.getInstance()).load(UserDaoManager.getInstance().getCurrentUser().getHead_image
                    ()).crossFade().into(iv_head);
            if (user.getIs_vip()) {
                icon_vip.setVisibility(View.VISIBLE);
            } else {
                icon_vip.setVisibility(View.GONE);
            }
            // Concatenating with an empty string yields a String, so setText never reads the value
            // as a resource id.
            tv_y_id.setText(user.getY_id()+"");
        }
        RequestHelperNew.getH5(getContext(), 1, new OkHttpClientManager.ResultCallback<java.lang.String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(java.lang.String result) {
                Logggz.d("liuyang","h5返回:"+result);
                JsonResult jsonResult=new JsonResult(result);
                if(jsonResult.isOnlySuccess()){
                    // Each successful reply overwrites incomeUrl, so an earnings tap uses the
                    // newest address that has arrived.
                    incomeUrl=jsonResult.getListJson("url");
                }
            }
        });
        RequestHelperNew.getUserRich(getActivity(), new OkHttpClientManager.ResultCallback
                <java.lang.String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(java.lang.String result) {
                Logggz.d("liuyang", "财富值数据:" + result);
                try {
                    JsonResult jsonResult = new JsonResult(result);
                    if (jsonResult.isOnlySuccess()) {
                        int coins = jsonResult.getIntListJson("a_coins");
                        int beans = jsonResult.getIntListJson("a_bean");
                        headCheck = jsonResult.getIntListJson("head_auth");
                        tv_coins.setText(coins + "");
                        tv_earnings.setText(beans + "");
                        // A head_auth value other than -1, 0 or 1 matches no case and leaves the
                        // review label as it was.
                        switch (headCheck) {
                            case -1:
                                tv_head_check.setVisibility(View.VISIBLE);
                                tv_head_check.setText("头像审核失败~");
                                break;
                            case 0:
                                tv_head_check.setVisibility(View.VISIBLE);
                                tv_head_check.setText("头像审核中~");
                                break;
                            case 1:
                                tv_head_check.setVisibility(View.GONE);
                                break;
                        }

                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hands the notify icon view to other classes. It is null until onCreateView has bound it.
     */
    public ImageView getIv_broad() {
        return iv_notify;
    }

    @Override
    public void onClick(View v) {
        // One listener serves every view registered in onCreateView, and the views are told apart
        // by id.
        switch (v.getId()) {
            case R.id.ll_phone:
                startActivity(new Intent(getActivity(), ChangePhoneActivity.class));
                break;
            case R.id.iv_head:
                // Only -1 (failed) or 1 (passed) opens the upload screen, with the state and a
                // from value of 2 as extras. A value of 0 does nothing; this covers a photo under
                // review and the time before the first wealth reply.
                if (headCheck != 0) {
                    Intent intent = new Intent(getActivity(), UpLoadHeadActivity.class);
                    intent.putExtra("headCheck", headCheck);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
                break;
            // Opens the host's notice panel, clears its flag and restores the normal icon, so a
            // view created later also starts with the normal icon.
            case R.id.iv_notify:
                ((HomeActivity)getActivity()).showNotify();
                ((HomeActivity)getActivity()).hasNotify = false;
                iv_notify.setBackgroundResource(R.drawable.ico_topbar_msg_normal);
                break;
            case R.id.rl_coins:
                startActivity(new Intent(getContext(), MiCoinsActivity.class));
                break;
            case R.id.rl_earnings:
                // If this is tapped before the getH5 reply arrives, incomeUrl is still null and is
                // passed as it is.
                BaseWebPageActivity.startWebPageActivity(getActivity(), incomeUrl,
                        "我的收益", "0");
                break;
            case R.id.rl_info:
                startActivity(new Intent(getActivity(), FillInfoActivity.class));
                break;
            case R.id.rl_album:
                startActivity(new Intent(getActivity(), AlbumActivity.class));
                break;
            case R.id.ll_honesty:
                Intent intent = new Intent(getActivity(), HonestyLevelActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_vip:
                intent = new Intent(getActivity(), VipAcitivity.class);
                startActivity(intent);
                break;
            case R.id.ll_visitor:
                // The visitor list needs VIP; other users, or none, see a tips dialog instead.
                if (UserDaoManager.getInstance().getCurrentUser() != null && UserDaoManager.getInstance().getCurrentUser().getIs_vip()) {
                    intent = new Intent(getActivity(), VisitorActivity.class);
                    startActivity(intent);
                } else {
                    new TipsDialog(getActivity(), "抱歉，此服务只限于VIP用户", 1).show();
                }
                break;
            case R.id.btn_login_out:
                // Push unregistration runs only when a user id is stored, that is, when it is not
                // -1. Its outcome is only logged and does not affect the logout request below.
                if (UserDaoManager.getInstance().getUserId() != -1) {

                    XGPushManager.unregisterPush(getActivity(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Logggz.d("liuyang", "信鸽账号注销成功");
                        }

                        @Override
                        public void onFail(Object data, int errCode, java.lang.String msg) {
                            Logggz.d("liuyang", "信鸽账号注销失败");
                        }
                    });
                }
                // The local session ends only when the server confirms the logout. The stored user
                // is then cleared, the instant messaging login is ended, the login screen opens
                // and the host activity finishes. After an error or a non-success reply, the user
                // stays logged in.
                RequestHelperNew.logout(getActivity(), new OkHttpClientManager.ResultCallback<java.lang.String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(java.lang.String result) {
                        Logggz.d("liuyang", "退出登录:" + result);
                        try {
                            JsonResult jsonResult = new JsonResult(result);
                            if (jsonResult.isOnlySuccess()) {
                                UserDaoManager.getInstance().logout();
                                TIMManager.getInstance().logout();
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;
        }
    }
    /**
     * Horizontal row of visitor avatars backed by mList. A tap opens that visitor's home page for
     * a VIP user and shows the VIP-only tips dialog to anyone else.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v=getActivity().getLayoutInflater().inflate(R.layout.item_visitor,null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // error() shows the default avatar when a visitor's head image fails to load.
            Glide.with(ElveTecApplication.getInstance()).load(mList.get(i).getHead_image()).crossFade().error(R.drawable.avatar_default).into(viewHolder.iv_head);
            viewHolder. iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIP status is checked at tap time, so a user who became VIP after the row
                    // was bound gets through without a rebind.
                    if(UserDaoManager.getInstance().getCurrentUser()!=null&&UserDaoManager.getInstance().getCurrentUser().getIs_vip()){
                        Intent intent = new Intent(getContext(), StarHomeActivity.class);
                        // The position is captured at bind time, but mList is read when the avatar
                        // is tapped, so the id comes from whatever list is current then.
                        intent.putExtra("starid", mList.get(i).getUser_id());
                        startActivity(intent);
                    }else {
                        new TipsDialog(getActivity(),"抱歉，此服务只限于VIP用户",1).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which keeps the row blank before the first visitor
            // reply.
            return mList!=null?mList.size():0;
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head=(ImageView)itemView.findViewById(R.id.iv_head);
            }
        }
    }
}
