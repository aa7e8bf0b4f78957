package com.zenroro.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daasuu.ei.R;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.FollowItem;
import com.zenroro.bean.MsgItem;
import com.zenroro.db.UserDaoManager;
import com.zenroro.im.ChatNewActivity;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.squareup.okhttp.Request;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three lists (private messages, people followed, people who like the user) in one
 * RecyclerView, swapping the adapter on tab change; paging state is shared by all three tabs.
 */
public class MsgFrament extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final int TAB_MSG = 0;
    private static final int TAB_FOLLOW = 1;
    private static final int TAB_LIKE_ME = 2;
    private int currentTab = TAB_MSG;
    private RecyclerView mRecyclerView;
    private MyAdapter mMsgAdapter;
    private ArrayList<MsgItem> mMsgList = new ArrayList<>();
    private ArrayList<FollowItem> mFollowList = new ArrayList<>();
    private ArrayList<FollowItem> mLikeList = new ArrayList<>();
    private LikeMeAdapter mLikeMeAdapter;
    private LikeMeSecondAdapter mLikeSecondAdapter;
    /**
     * Row index of the last hello tapped; mFocusBack applies its result to this row of whichever
     * list the current tab shows.
     */
    private int currentHello = 0;

    /**
     * Shared by all tabs; reset to 1 by onRefresh, new IM messages and each tab switch.
     */
    private int page = 1;
    /**
     * Set before a next-page request and cleared when its answer arrives or fails, or by a refresh
     * or tab switch, which makes that answer stale; while true, scrolling requests no further
     * pages and the next result is appended rather than replacing the list.
     */
    private boolean isloading = false;
    /**
     * Set by the current tab's list response. On the follow tab the like-me request is sent too,
     * for its count only.
     */
    private int totalPage = 0;
    private int likeCount = 0;
    private LinearLayoutManager lm;
    private TextView tv_msg, tv_focus, tv_line_one, tv_line_two;
    private TextView tv_like_count, tv_like_label;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView iv_back, iv_broad;
    private LinearLayout ll_tips;
    /**
     * Raw List because it points at one of the three typed lists, chosen on each scroll-state
     * change.
     */
    private List mCurrentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_template_media, null);
        mMsgAdapter = new MyAdapter();
        mLikeSecondAdapter = new LikeMeSecondAdapter();
        mLikeMeAdapter = new LikeMeAdapter();
        mRecyclerView = (RecyclerView) view.findViewById(com.project.love.R.id.recycler);
        lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(mMsgAdapter);
        view.findViewById(com.project.love.R.id.rl_msg).setOnClickListener(this);
        view.findViewById(com.project.love.R.id.rl_focus).setOnClickListener(this);
        iv_back = (ImageView) view.findViewById(com.project.love.R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_broad = (ImageView) view.findViewById(com.project.love.R.id.iv_broad);
        iv_broad.setOnClickListener(this);
        // The broadcast icon shows its checked state when the host activity has a pending
        // notification; clicking it clears the flag.
        if(((HomeActivity)getActivity()).hasNotify)
            iv_broad.setBackgroundResource(com.project.love.R.drawable.ico_topbar_msg_check);
        tv_like_label = (TextView) view.findViewById(com.project.love.R.id.tv_like_label);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.project.love.R.id.swip);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ll_tips = (LinearLayout) view.findViewById(com.project.love.R.id.ll_tips);
        ll_tips.setOnClickListener(this);
        tv_like_count = (TextView) view.findViewById(com.project.love.R.id.tv_like_count);
        tv_msg = (TextView) view.findViewById(com.project.love.R.id.tv_msg);
        tv_focus = (TextView) view.findViewById(com.project.love.R.id.tv_focus);
        tv_line_one = (TextView) view.findViewById(com.project.love.R.id.tv_line_one);
        tv_line_two = (TextView) view.findViewById(com.project.love.R.id.tv_line_two);
        tv_msg.getPaint().setFakeBoldText(true);
        initData();
        // Registered while the view lives; incoming messages refresh the message tab only.
        TIMManager.getInstance().addMessageListener(msgListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        TIMManager.getInstance().removeMessageListener(msgListener);
        super.onDestroyView();
    }

    /**
     * Applies the host activity's starting tab. Only 0 (messages) and 1 (follow) are handled; any
     * other value sends no request and leaves currentTab at TAB_MSG.
     */
    public void initData(){
        switch (((HomeActivity)getActivity()).currentMsgTab){
            case 0:
                tv_msg.setTextColor(Color.parseColor("#ffffff"));
                tv_focus.setTextColor(Color.parseColor("#eeeeee"));
                tv_msg.getPaint().setFakeBoldText(true);
                tv_focus.getPaint().setFakeBoldText(false);
                tv_line_one.setVisibility(View.VISIBLE);
                tv_line_two.setVisibility(View.INVISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_focus.setVisibility(View.VISIBLE);
                tv_like_label.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_broad.setVisibility(View.VISIBLE);
                ll_tips.setVisibility(View.GONE);
                // The message tab sends one request; the follow tab below sends two, because the
                // like-me response supplies the count for the tips bar.
                RequestHelperNew.getMsgList(getActivity(), 1, new MsgListCallBack());
                currentTab = TAB_MSG;
                break;
            case 1:
                tv_msg.setTextColor(Color.parseColor("#eeeeee"));
                tv_focus.setTextColor(Color.parseColor("#ffffff"));
                tv_msg.getPaint().setFakeBoldText(false);
                tv_focus.getPaint().setFakeBoldText(true);
                tv_line_one.setVisibility(View.INVISIBLE);
                tv_line_two.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_focus.setVisibility(View.VISIBLE);
                tv_like_label.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_broad.setVisibility(View.VISIBLE);
                currentTab = TAB_FOLLOW;
                page = 1;
                RequestHelperNew.getFollowList(getActivity(), 1, new FollowCallBack());
                RequestHelperNew.getLikeMeList(getActivity(), 1, new LikemeCallBack());
                break;
        }
        // Each call to initData adds another scroll listener to the same RecyclerView.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The list is picked here rather than cached, since the tab and the list
                // references change as responses replace them.
                switch (currentTab){
                    case TAB_MSG:
                        mCurrentList = mMsgList;
                        break;
                    case TAB_FOLLOW:
                        mCurrentList = mFollowList;
                        break;
                    case TAB_LIKE_ME:
                        mCurrentList = mLikeList;
                        break;
                }
                // Runs before the null check below, so mCurrentList must already be non-null here.
                Logggz.d("devuser", "滑动recycer：111111111111-----:" + mCurrentList.size());
                if (mCurrentList != null && mCurrentList.size() > 0 && !isloading) {
                    Logggz.d("devuser", "滑动recycer：" + lm.findLastVisibleItemPosition() + "-----" + (mCurrentList.size() - 3));
                    // Next-page trigger fires once the last item is visible. With 10 items,
                    // position 9 triggers it.
                    if (lm.findLastVisibleItemPosition() >= mCurrentList.size() - 1) {
                        Logggz.d("devuser", "滑动到了最后面");
                        // Incremented before the bound check, so page can pass totalPage when the
                        // end is reached. Scrolling further keeps counting until a refresh or a
                        // tab switch resets it.
                        page++;
                        if (page <= totalPage) {
                            isloading = true;
                            switch (currentTab){
                                case TAB_MSG:
                                    Logggz.d("devuser", "loadmore----当前页面:" + page);
                                    RequestHelperNew.getMsgList(getActivity(), page, new MsgListCallBack());
                                    break;
                                case TAB_FOLLOW:
                                    RequestHelperNew.getFollowList(getActivity(), page, new FollowCallBack());
                                    break;
                                case TAB_LIKE_ME:
                                    RequestHelperNew.getLikeMeList(getActivity(), page, new LikemeCallBack());
                                    break;
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab changes rebuild the header state by hand; every branch must set the same set of
        // views or states carry over from the previous tab.
        switch (v.getId()){
            // Back from the like-me view returns to the follow tab and re-requests both lists from
            // page 1.
            case com.project.love.R.id.iv_back:
                tv_msg.setTextColor(Color.parseColor("#eeeeee"));
                tv_focus.setTextColor(Color.parseColor("#ffffff"));
                tv_msg.getPaint().setFakeBoldText(false);
                tv_focus.getPaint().setFakeBoldText(true);
                tv_line_one.setVisibility(View.INVISIBLE);
                tv_line_two.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_focus.setVisibility(View.VISIBLE);
                tv_like_label.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_broad.setVisibility(View.VISIBLE);
                currentTab = TAB_FOLLOW;
                page = 1;
                isloading = false;
                RequestHelperNew.getFollowList(getActivity(), 1, new FollowCallBack());
                RequestHelperNew.getLikeMeList(getActivity(), 1, new LikemeCallBack());
                break;
            case com.project.love.R.id.rl_msg:
                tv_msg.setTextColor(Color.parseColor("#ffffff"));
                tv_focus.setTextColor(Color.parseColor("#eeeeee"));
                tv_msg.getPaint().setFakeBoldText(true);
                tv_focus.getPaint().setFakeBoldText(false);
                tv_line_one.setVisibility(View.VISIBLE);
                tv_line_two.setVisibility(View.INVISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_focus.setVisibility(View.VISIBLE);
                tv_like_label.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_broad.setVisibility(View.VISIBLE);
                // Only the message tab hides the tips bar here; the follow branches leave it to
                // LikemeCallBack, which shows it when likeCount > 0.
                ll_tips.setVisibility(View.GONE);
                isloading = false;
                RequestHelperNew.getMsgList(getActivity(), 1, new MsgListCallBack());
                currentTab = TAB_MSG;
                page = 1;
                break;
            case com.project.love.R.id.iv_broad:
                ((HomeActivity)getActivity()).showNotify();
                ((HomeActivity)getActivity()).hasNotify = false;
                iv_broad.setBackgroundResource(com.project.love.R.drawable.ico_topbar_msg_normal);
                break;
            case com.project.love.R.id.rl_focus:
                tv_msg.setTextColor(Color.parseColor("#eeeeee"));
                tv_focus.setTextColor(Color.parseColor("#ffffff"));
                tv_msg.getPaint().setFakeBoldText(false);
                tv_focus.getPaint().setFakeBoldText(true);
                tv_line_one.setVisibility(View.INVISIBLE);
                tv_line_two.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_focus.setVisibility(View.VISIBLE);
                tv_like_label.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_broad.setVisibility(View.VISIBLE);
                currentTab = TAB_FOLLOW;
                page = 1;
                isloading = false;
                RequestHelperNew.getFollowList(getActivity(), 1, new FollowCallBack());
                RequestHelperNew.getLikeMeList(getActivity(), 1, new LikemeCallBack());
                break;
            // The like-me tab is reachable only from here and only for a VIP user. Others get a
            // separate screen with the already loaded list and total count.
            case com.project.love.R.id.ll_tips:
                // With no user signed in, the tips screen opens as for a user without VIP.
                if(UserDaoManager.getInstance().getCurrentUser() != null && UserDaoManager.getInstance().getCurrentUser().getIs_vip()){
                    tv_msg.setVisibility(View.GONE);
                    tv_focus.setVisibility(View.GONE);
                    tv_like_label.setVisibility(View.VISIBLE);
                    tv_line_one.setVisibility(View.GONE);
                    tv_line_two.setVisibility(View.GONE);
                    ll_tips.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                    iv_broad.setVisibility(View.GONE);
                    currentTab = TAB_LIKE_ME;
                    page = 1;
                    isloading = false;
                    RequestHelperNew.getLikeMeList(getActivity(), 1, new LikemeCallBack());
                }else{
                    Intent intent = new Intent(getActivity(), LikeMeNoVipActivity.class);
                    intent.putExtra("list", mLikeList);
                    intent.putExtra("count", likeCount);
                    startActivityForResult(intent, 1);
                }

                break;
        }
    }

    private TIMMessageListener msgListener = new TIMMessageListener(){
        @Override
        public boolean onNewMessages(List<TIMMessage> messageList) {
            Logggz.v("devuser","Msgfragment::im收到新消息开始刷新消息");
            // Only the message tab reloads, from page 1, so a page being loaded by scrolling is
            // replaced by a fresh first page.
            if(currentTab==TAB_MSG){
                page = 1;
                isloading = false;
                RequestHelperNew.getMsgList(getActivity(), 1, new MsgListCallBack());
            }
            return false;
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(currentTab==TAB_MSG) {

        }
    }

    public ImageView getIv_broad() {
        return iv_broad;
    }

    @Override
    public void onRefresh() {
        // A pending next page goes stale: with isloading cleared, the response replaces the list
        // instead of appending.
        page = 1;
        isloading = false;
        mSwipeRefreshLayout.setRefreshing(true);
        switch (currentTab){
            case TAB_MSG:
                RequestHelperNew.getMsgList(getActivity(), 1, new MsgListCallBack());
                break;
            case TAB_FOLLOW:
                RequestHelperNew.getFollowList(getActivity(), 1, new FollowCallBack());
                break;
            case TAB_LIKE_ME:
                RequestHelperNew.getLikeMeList(getActivity(), 1, new LikemeCallBack());
                break;
        }

    }

    /**
     * Handles every message-list page; the result is ignored unless the message tab is still
     * active when it arrives.
     */
    private class MsgListCallBack extends OkHttpClientManager.ResultCallback<String>{
        /** True for a next page; its answer is stale once a refresh or tab switch clears isloading. */
        private final boolean loadMore = isloading;

        @Override
        public void onError(Request request, Exception e) {
            // Every callback stops the refresh spinner whether or not it started it.
            mSwipeRefreshLayout.setRefreshing(false);
            // A failed next page is asked for again by the next scroll.
            if (loadMore && isloading) {
                isloading = false;
                page--;
            }
        }

        @Override
        public void onResponse(String response) {
            Logggz.d("devuser", "私信列表:" + response);
            mSwipeRefreshLayout.setRefreshing(false);
            if (loadMore && !isloading) {
                return;
            }
            Logggz.d("devuser", "私信列表:11111111");
            try {

                JsonResult jsonResult = new JsonResult(response);
                Logggz.d("devuser", "私信列表:222222222");
                if(jsonResult.isOnlySuccess()){
                    Logggz.d("devuser", "私信列表:33333333");
                    // Taken only while the message tab is shown, so paging on another tab keeps its
                    // own list's page count.
                    if(currentTab==TAB_MSG)
                        totalPage = jsonResult.getIntListJson("totalPage");
                    Logggz.d("devuser", "私信列表:44444444444");
                    ArrayList<MsgItem> temp = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("conversation"), new TypeToken<List<MsgItem>>() {
                    }.getType());
                    Logggz.d("devuser", "私信列表:555555555555-----"+currentTab);
                    if(currentTab==TAB_MSG) {
                        // An appending response keeps the adapter; a first-page response replaces
                        // the list reference and re-attaches the adapter, since MyAdapter reads
                        // mMsgList directly.
                        if (isloading) {
                            isloading = false;
                            Logggz.d("devuser", "私信列表:66666666-----");
                            mMsgList.addAll(temp);
                        } else {
                            Logggz.d("devuser", "私信列表:7777777-----");
                            mMsgList = temp;
                            mRecyclerView.setAdapter(mMsgAdapter);
                        }
                        mMsgAdapter.notifyDataSetChanged();
                    }



                }
            }catch (Exception e){
            }

        }
    }

    /**
     * Follow-list pages render through LikeMeAdapter, which reads mFollowList.
     */
    private class FollowCallBack extends OkHttpClientManager.ResultCallback<String>{
        private final boolean loadMore = isloading;

        @Override
        public void onError(Request request, Exception e) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (loadMore && isloading) {
                isloading = false;
                page--;
            }
        }

        @Override
        public void onResponse(String response) {
            mSwipeRefreshLayout.setRefreshing(false);
            Logggz.d("devuser", "关注列表:" + response);
            if (loadMore && !isloading) {
                return;
            }
            try {

                JsonResult jsonResult = new JsonResult(response);
                if(jsonResult.isOnlySuccess()){
                    if(currentTab==TAB_FOLLOW)
                        totalPage = jsonResult.getIntListJson("totalPage");
                    ArrayList<FollowItem> temp = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("follow"), new TypeToken<List<FollowItem>>() {
                    }.getType());
                    // The list is replaced or appended even when the follow tab is no longer
                    // shown; only re-attaching the adapter depends on the tab.
                    if (isloading) {
                        isloading = false;
                        mFollowList.addAll(temp);
                    } else {
                        mFollowList = temp;
                        if(currentTab==TAB_FOLLOW)
                            mRecyclerView.setAdapter(mLikeMeAdapter);
                    }
                    mLikeMeAdapter.notifyDataSetChanged();

                }
            }catch (Exception e){
            }

        }
    }

    /**
     * Fills the like-me list and the fans count shown on the tips bar of the follow tab.
     */
    private class LikemeCallBack extends OkHttpClientManager.ResultCallback<String>{
        private final boolean loadMore = isloading;

        @Override
        public void onError(Request request, Exception e) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (loadMore && isloading) {
                isloading = false;
                page--;
            }
        }

        @Override
        public void onResponse(String response) {
            Logggz.d("devuser", "喜欢我的人：" + response);
            mSwipeRefreshLayout.setRefreshing(false);
            if (loadMore && !isloading) {
                return;
            }
            try {

                JsonResult jsonResult = new JsonResult(response);
                if(jsonResult.isOnlySuccess()){
                    if(currentTab==TAB_LIKE_ME)
                        totalPage = jsonResult.getIntListJson("totalPage");
                    likeCount = jsonResult.getIntListJson("total_fans");
                    // With a count of 0 the tips bar and label are left as they were, not hidden.
                    if(likeCount>0){
                        if(currentTab==TAB_FOLLOW)
                            ll_tips.setVisibility(View.VISIBLE);
                        tv_like_count.setText("喜欢你的人("+likeCount+")");
                    }

                    ArrayList<FollowItem> temp = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("fans"), new TypeToken<List<FollowItem>>() {
                    }.getType());
                    if (isloading) {
                        isloading = false;
                        mLikeList.addAll(temp);
                    } else {
                        mLikeList = temp;
                        if(currentTab==TAB_LIKE_ME)
                            mRecyclerView.setAdapter(mLikeSecondAdapter);
                    }
                    mLikeSecondAdapter.notifyDataSetChanged();

                }
            }catch (Exception e){
            }

        }
    }

    /**
     * Rows for the message tab, read from mMsgList at bind time, so the list may be replaced while
     * the adapter stays attached.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.support_simple_spinner_dropdown_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(ElveTecApplication.getInstance()).load(mMsgList.get(position).getHead_image()).into(holder.iv_head);
            holder.tv_name.setText("" + mMsgList.get(position).getNick());
            holder.tv_age.setText(mMsgList.get(position).getAge() + "/" + mMsgList.get(position).getHeight() + "/"+mMsgList.get(position).getProvince());
            holder.tv_time.setText(mMsgList.get(position).getLast_time());
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the unread count both on the item and on the IM conversation before
                    // opening the chat, so the badge stays hidden when the row is rebound.
                    mMsgList.get(position).setUnReadMsg(0);
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + mMsgList.get(position).getUser_id()).setReadMessage();
                    mMsgAdapter.notifyItemChanged(position);
                    holder.tv_msg_count.setVisibility(View.GONE);
                    Intent intent = new Intent(getContext(), ChatNewActivity.class);
                    intent.putExtra("userName", "" + mMsgList.get(position).getUser_id());
                    intent.putExtra("friendname", "" + mMsgList.get(position).getNick());
                    intent.putExtra("friendheadurl", "" + mMsgList.get(position).getHead_image());
                    intent.putExtra("isAuth", mMsgList.get(position).is_vip());
                    // The row position and request code 10 are sent with the chat intent;
                    // onActivityResult currently does nothing with the result.
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 10);
                }
            });
            // The unread badge comes from the IM conversation rather than the server item, so it
            // reflects messages received since the list was loaded.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + mMsgList.get(position).getUser_id());
            if(conversation!=null&&conversation.getUnreadMessageNum()>0){
                holder.tv_msg_count.setVisibility(View.VISIBLE);
                holder.tv_msg_count.setText(""+conversation.getUnreadMessageNum());
            }else
                holder.tv_msg_count.setVisibility(View.GONE);
            if (mMsgList.get(position).is_vip()) {
                holder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vip.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mMsgList != null ? mMsgList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_name;
            public TextView tv_age;
            public TextView tv_time;
            public View parent;
            public TextView tv_msg_count;
            public ImageView iv_vip;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(com.project.love.R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(com.project.love.R.id.tv_name);
                tv_age = (TextView) itemView.findViewById(com.project.love.R.id.tv_age);
                tv_time = (TextView) itemView.findViewById(com.project.love.R.id.tv_time);
                parent = itemView.findViewById(com.project.love.R.id.parent);
                tv_msg_count = (TextView)itemView.findViewById(com.project.love.R.id.tv_msg_count);
                iv_vip = (ImageView)itemView.findViewById(com.project.love.R.id.iv_vip);
            }
        }
    }

    /**关注列表*/
    class LikeMeAdapter extends RecyclerView.Adapter<LikeMeAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.select_dialog_multichoice_material, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(ElveTecApplication.getInstance()).load(mFollowList.get(position).getHead_image()).into(holder.iv_head);
            holder.tv_name.setText("" + mFollowList.get(position).getNick());
            holder.tv_age.setText(mFollowList.get(position).getAge() + "/" + mFollowList.get(position).getHeight()+ "/" +mFollowList.get(position).getProvince());
            if(mFollowList.get(position).getHas_chat()==1){
                holder.iv_hello.setBackgroundResource(com.project.love.R.drawable.btn_hello_check);
            }else{
                holder.iv_hello.setBackgroundResource(com.project.love.R.drawable.btn_hello_normal);
            }
            holder.iv_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the request so mFocusBack can find the row; a second tap
                    // before the reply moves the index.
                    currentHello = position;
                    if(mFollowList.get(position).getHas_chat()==0){
                        RequestHelperNew.sayHello(getActivity(), "" + mFollowList.get(position).getUser_id(), 4, mFocusBack);
                    }
                }
            });
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ChatNewActivity.class);
                    intent.putExtra("userName", "" + mFollowList.get(position).getUser_id());
                    intent.putExtra("friendname", "" + mFollowList.get(position).getNick());
                    intent.putExtra("friendheadurl", "" + mFollowList.get(position).getHead_image());
                    intent.putExtra("isAuth", mFollowList.get(position).is_vip());
                    startActivityForResult(intent, 1);

                }
            });
            if (mFollowList.get(position).is_vip()) {
                holder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vip.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mFollowList != null ? mFollowList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_name;
            public TextView tv_age;
            public TextView tv_time;
            public ImageView iv_hello;
            public View parent;
            public ImageView iv_vip;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(com.project.love.R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(com.project.love.R.id.tv_name);
                tv_age = (TextView) itemView.findViewById(com.project.love.R.id.tv_age);
                tv_time = (TextView) itemView.findViewById(com.project.love.R.id.tv_time);
                iv_hello = (ImageView)itemView.findViewById(com.project.love.R.id.iv_hello);
                parent = itemView.findViewById(com.project.love.R.id.parent);
                iv_vip = (ImageView)itemView.findViewById(com.project.love.R.id.iv_vip);
            }
        }
    }

    /**
     * Rows for the like-me tab; tapping a row opens the user's home page instead of a chat.
     */
    class LikeMeSecondAdapter extends RecyclerView.Adapter<LikeMeSecondAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.select_dialog_multichoice_material, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            Glide.with(ElveTecApplication.getInstance()).load(mLikeList.get(position).getHead_image()).into(holder.iv_head);
            holder.tv_name.setText("" + mLikeList.get(position).getNick());
            holder.tv_age.setText(mLikeList.get(position).getAge() + "/" + mLikeList.get(position).getHeight()+ "/" +mLikeList.get(position).getProvince());
            if(mLikeList.get(position).getHas_chat()==1){
                holder.iv_hello.setBackgroundResource(com.project.love.R.drawable.btn_hello_check);
            }else{
                holder.iv_hello.setBackgroundResource(com.project.love.R.drawable.btn_hello_normal);
            }
            holder.iv_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the index is recorded only when a request is actually sent.
                    if(mLikeList.get(position).getHas_chat()!=1){
                    currentHello = position;
                    RequestHelperNew.sayHello(getActivity(), "" + mLikeList.get(position).getUser_id(), 4, mFocusBack);
                    }
                }
            });
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getContext(), StarHomeActivity.class);
                    mIntent.putExtra("starid", mLikeList.get(position).getUser_id());
                    startActivity(mIntent);
                }
            });
            if (mLikeList.get(position).is_vip()) {
                holder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vip.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mLikeList != null ? mLikeList.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_name;
            public TextView tv_age;
            public TextView tv_time;
            public ImageView iv_hello;
            public View parent;
            public ImageView iv_vip;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(com.project.love.R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(com.project.love.R.id.tv_name);
                tv_age = (TextView) itemView.findViewById(com.project.love.R.id.tv_age);
                tv_time = (TextView) itemView.findViewById(com.project.love.R.id.tv_time);
                iv_hello = (ImageView)itemView.findViewById(com.project.love.R.id.iv_hello);
                parent = itemView.findViewById(com.project.love.R.id.parent);
                iv_vip = (ImageView)itemView.findViewById(com.project.love.R.id.iv_vip);
            }
        }
    }

    /**
     * Shared by both hello buttons. The current tab decides which list the index refers to, so
     * switching tabs before the reply applies it to the other list.
     */
    private OkHttpClientManager.ResultCallback<String> mFocusBack = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            Logggz.d("devuser", "打招呼返回:" + response);
            try{
                JsonResult jsonResult = new JsonResult(response);
                if(jsonResult.isOnlySuccess()){
                    if(currentTab==TAB_FOLLOW) {
                        // On the follow tab a success toggles has_chat; on any other tab it always
                        // sets 1.
                        if (mFollowList.get(currentHello).getHas_chat() == 1) {
                            mFollowList.get(currentHello).setHas_chat(0);
                        } else {
                            mFollowList.get(currentHello).setHas_chat(1);
                        }
                        mLikeMeAdapter.notifyItemChanged(currentHello);
                    }else {
                        mLikeList.get(currentHello).setHas_chat(1);
                        mLikeSecondAdapter.notifyItemChanged(currentHello);
                    }

                    Toast toast = Toast.makeText(getContext(), "已暗送秋波", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }catch (Exception e){}

        }
    };
}
