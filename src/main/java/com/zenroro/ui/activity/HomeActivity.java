/*
 * Runs the home screen: three bottom tabs swap fragments into one container, a banner shows
 * broadcast notifications parsed from JSON, and a slide-in panel lists server notifications with
 * pull-to-refresh and paging. Every list request (first load, refresh, opening the panel, next
 * page) goes through the shared callback mbCallback. The fields page, totalPage, isloading and
 * mList carry the paging state between the scroll listener and that callback. isloading must be
 * set before a next-page request, because the callback uses it to decide whether to append or
 * replace. On creation the activity registers itself with the application object and logs into the
 * IM service; on destroy it unregisters.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.HomeNotify;
import com.zenroro.common.Constant;
import com.zenroro.h5.BaseWebPageActivity;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view wired in onCreate and as the swipe layout's
 * refresh listener, so both kinds of event come back into this class.
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // IM SDK app id (placeholder)
    private static final int IM_SDK_APP_ID = 0;

    private ImageView iv_recommend;
    private ImageView iv_msg;
    private ImageView iv_my;
    private RelativeLayout rl_notification;
    private ImageView iv_notify;
    private RelativeLayout container;
    private View  rl_notify;
    private TextView tv_notify_content;

    private RecyclerView mRecyclerView;
    LinearLayoutManager ll;

    private NotifyAdapter mAdapter;
    private SwipeRefreshLayout swip;
    private ArrayList<HomeNotify> mList;

    /**
     * Last page requested: it starts at 1 and is reset to 1 by refresh and by opening the panel,
     * and paging raises it by one.
     */
    private int page = 1;
    /**
     * Taken from the latest successful response; while it is 0 the scroll listener never asks for
     * a further page.
     */
    private int totalPage = 0;
    /**
     * True only between asking for a next page and that request's response or failure.
     */
    private boolean isloading = false;
    /**
     * Mirrors rl_notify's visibility so showNotify can toggle it.
     */
    private boolean isNotifyShow = false;

    /**
     * showContent(Class) resets this to 0 for the recommend and my tabs but leaves it alone for
     * the message tab, so a value set right after showing that tab stands.
     */
    public int currentMsgTab = 0;
    /**
     * Set true by showNotification; nothing in this class clears it.
     */
    public boolean hasNotify = false;

    /**
     * The broadcast fields below are filled by showNotification and read when "see" is tapped on
     * the banner.
     */
    public String alert;
    /**
     * Defaults to 1, so tapping "see" before any broadcast has been parsed opens the message tab.
     */
    public int broad_type = 1;
    public String broad_userid;
    /**
     * Overwritten only for type-0 broadcasts, so other types leave the previous URL in place.
     */
    public String broad_url = "";
    /**
     * Replaced on every showContent(Class) call; showNotification uses it to switch the top-bar
     * broadcast icon.
     */
    public BaseFragment mCurrentFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Lets code holding the application object reach this activity; onDestroy sets it back to
        // null.
        ElveTecApplication.getInstance().setHomeActivity(this);

        iv_recommend = (ImageView) findViewById(R.id.iv_recommend);
        rl_notification = (RelativeLayout) findViewById(R.id.rl_notification);
        iv_msg = (ImageView) findViewById(R.id.iv_msg);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        iv_notify = (ImageView) findViewById(R.id.iv_notify);
        container = (RelativeLayout) findViewById(R.id.container);
        rl_notify = findViewById(R.id.rl_notify);

        tv_notify_content = (TextView) findViewById(R.id.tv_notify_content);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_see).setOnClickListener(this);
        findViewById(R.id.rl_recommend).setOnClickListener(this);
        findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.rl_my).setOnClickListener(this);
        findViewById(R.id.iv_clean).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        findViewById(R.id.rl_notify_top).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        ll = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(ll);

        mAdapter = new NotifyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        swip = (SwipeRefreshLayout) findViewById(R.id.swip);
        swip.setOnRefreshListener(this);

        // The recommend tab is the one shown at launch.
        showContent(RecommendFragment.class);

        // The first page is fetched up front even though the panel starts hidden; isloading is
        // false, so the response replaces mList.
        RequestHelperNew.getUserNotify(this, 1, mbCallback);

        LoginToIMServer();

        // Checks only when the scroll state changes, not on every scrolled pixel.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the last item is visible
                if (mList != null && mList.size() > 10) {
                    if (!isloading) {
                        Logggz.d("appdebug","滑动recycer："+ll.findLastVisibleItemPosition()+"-----"+(mList.size() - 3));
                        // Example: with 20 items loaded, page 1 and totalPage 3, a last visible
                        // position of 19 meets 19; page becomes 2, isloading turns true, and page
                        // 2 is requested.
                        if (ll.findLastVisibleItemPosition() >= (mList.size() - 1)) {
                            Logggz.d("appdebug","滑动到了最后面");
                            if (page < totalPage) {
                                page = page + 1;
                                isloading = true;
                                RequestHelperNew.getUserNotify(HomeActivity.this, page, mbCallback);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        } );
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the application no longer refers to a destroyed activity.
        ElveTecApplication.getInstance().setHomeActivity(null);
        super.onDestroy();
    }

    /**
     * Builds the IM user from the identity and signature stored by the application, and starts IM
     * listening only after a successful login.
     */
    private void LoginToIMServer() {
        TIMUser user = new TIMUser();
        user.setIdentifier(ElveTecApplication.getIdentify());
        user.setAccountType(String.valueOf(Constant.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
        String userSig = ElveTecApplication.getSig();
        Logggz.d("appdebug","identify:"+user.getIdentifier());
        Logggz.d("appdebug","userSig:"+user.getIdentifier());
        // The login is asynchronous; the results arrive in the callback below, and errors are
        // ignored.
        TIMManager.getInstance().login(
                IM_SDK_APP_ID, user, userSig, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logggz.d("appdebug", "im登录成功");
                        ElveTecApplication.getInstance().listenToIM();

                        if (Constant.bHostRelaytionShip) {
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
    }

    /**
     * Expects keys alert, msg_type and msg_params.user_id, plus msg_params.url when msg_type is 0.
     * A missing key throws JSONException, which is caught; fields assigned before the failure keep
     * their new values, and the banner is not shown.
     */
    public void showNotification(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            alert = jsonObject.getString("alert");
            broad_type = jsonObject.getInt("msg_type");
            broad_userid = jsonObject.getJSONObject("msg_params").getString("user_id");
            if (broad_type == 0){
                broad_url = jsonObject.getJSONObject("msg_params").getString("url");
            }
            tv_notify_content.setText(""+alert);

            // Example: {"alert":"hi","msg_type":0,"msg_params":{"user_id":"7","url":"u"}} shows
            // "hi", and tapping "see" then opens a web page at u.
            rl_notification.setVisibility(View.VISIBLE);
            hasNotify = true;
            // Null only before the first showContent(Class) call, which onCreate makes.
            if (mCurrentFragment != null) {
                mCurrentFragment.getIv_broad().setBackgroundResource(R.drawable.ico_topbar_msg_check);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the banner only; hasNotify and the broad_ fields are kept.
     */
    public void hideNotification(){
        rl_notification.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Each bottom tab marks its own icon current and the other two normal before swapping the
        // fragment, so exactly one icon shows as current after a tab tap.
        switch (v.getId()){
            case R.id.tv_cancel:
                hideNotification();
                break;
            case R.id.rl_recommend:
                iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_current);
                iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_normal);
                iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                showContent(RecommendFragment.class);
                break;
            case R.id.rl_msg:
                iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_current);
                iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                showContent(MsgFrament.class);

                break;
            case R.id.rl_my:
                iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_normal);
                iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_current);
                showContent(MyFragment.class);
                break;

            // Toggles the notification panel instead of clearing anything.
            case R.id.iv_clean:
                showNotify();
                break;
            case R.id.tv_clean:
                // Clears on the server; on success the local list is emptied and redrawn without
                // refetching. Errors and parse failures are ignored.
                RequestHelperNew.cleanUserNotify(this, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String result) {
                        Logggz.d("appdebug", "清空通知消息:" + result);
                        try {
                            JsonResult jsonResult = new JsonResult(result);
                            if (jsonResult.isOnlySuccess()) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                // A short toast, centered on screen.
                                Toast toast = Toast.makeText(HomeActivity.this, "消息已清空", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                break;

            // Routes by the last parsed broadcast type: 0 opens the URL in a web page, 1 and 2
            // open the message tab with currentMsgTab 1 or 0, and 3 opens the my tab. Any other
            // type only hides the banner.
            case R.id.tv_see:
                hideNotification();
                switch (broad_type){
                    case 0:
                        BaseWebPageActivity.startWebPageActivity(HomeActivity.this,broad_url, "官方消息", "0");
                        break;
                    case 1:
                        iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                        iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_current);
                        iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                        showContent(MsgFrament.class);
                        currentMsgTab = 1;
                        break;
                    case 2:
                        iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                        iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_current);
                        iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                        showContent(MsgFrament.class);
                        currentMsgTab = 0;
                        break;
                    case 3:
                        iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                        iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_normal);
                        iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_current);
                        showContent(MyFragment.class);
                        break;
                }

                break;
        }
    }

    /**
     * Builds a new fragment instance on every call, so tapping the tab already showing rebuilds
     * it; classes other than these three do nothing.
     */
    public void showContent(Class cls){
        if (cls.equals(RecommendFragment.class)) {
            currentMsgTab = 0;
            mCurrentFragment = new RecommendFragment();
            showContent(mCurrentFragment);
        } else if (cls.equals(MsgFrament.class)) {
            mCurrentFragment = new MsgFrament();
            showContent(mCurrentFragment);
        } else if (cls.equals(MyFragment.class)) {
            currentMsgTab = 0;
            mCurrentFragment = new MyFragment();
            showContent(mCurrentFragment);
        }

    }

    public void showContent(BaseFragment fragment) {
        // replace drops whatever fragment is in the container. commitAllowingStateLoss lets this
        // run after state has been saved, for example from a network callback, but the change may
        // be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitAllowingStateLoss();
    }

    /**
     * Closing only hides the panel; opening also resets to page 1 and refetches, so the panel
     * opens on fresh data.
     */
    public void showNotify(){
        if (isNotifyShow){
            isNotifyShow = false;
            rl_notify.setVisibility(View.GONE);
        }else {
            isNotifyShow = true;
            page = 1;
            RequestHelperNew.getUserNotify(HomeActivity.this, 1, mbCallback);
            rl_notify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts from page 1 like opening the panel; both callback paths stop the spinner.
     */
    @Override
    public void onRefresh() {
        page = 1;
        RequestHelperNew.getUserNotify(HomeActivity.this, 1, mbCallback);
    }

    class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View v = getLayoutInflater().inflate(R.layout.item_notify,null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            // Binds by adapter position; mList is non-null here because getItemCount returns 0
            // until a list has arrived.
            viewHolder.tv_content.setText(mList.get(i).getContent());

            // Only types 0–3 get a label; any other value leaves the label text unchanged.
            switch (mList.get(i).getMsg_type()) {
                case 0:
                    viewHolder.tv_type.setText("[官方]");
                    break;
                case 1:
                    viewHolder.tv_type.setText("[关注]");
                    break;
                case 2:
                    viewHolder.tv_type.setText("[私聊]");
                    break;
                case 3:
                    viewHolder.tv_type.setText("[访问]");
                    break;
            }
            // The panel must be open for an item to be tapped, so showNotify closes it before
            // routing. Routing follows the tv_see rules but uses this item's own type and URL.
            viewHolder.parent.setOnClickListener(new View.OnClickListener() { @Override
                                                 public void onClick(View v) {
                    showNotify();
                    switch (mList.get(i).getMsg_type()) {
                        case 0:
                            BaseWebPageActivity.startWebPageActivity(HomeActivity.this,  mList.get(i).getMsg_params().getUrl(), "官方消息", "0");
                            break;
                        case 1:
                            iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                            iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_current);
                            iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                            showContent(MsgFrament.class);
                            currentMsgTab = 1;
                            break;
                        case 2:
                            iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                            iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_current);
                            iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_normal);
                            showContent(MsgFrament.class);
                            currentMsgTab = 0;
                            break;
                        case 3:
                            iv_recommend.setBackgroundResource(R.drawable.bottombar_ico_home_normal);
                            iv_msg.setBackgroundResource(R.drawable.bottombar_ico_msg_normal);
                            iv_my.setBackgroundResource(R.drawable.bottombar_ico_me_current);
                            showContent(MyFragment.class);
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero until the first successful response assigns mList.
            return mList != null ? mList.size() : 0;
        }

        class ViewHolder extends  RecyclerView.ViewHolder{

            public TextView tv_type;
            public TextView tv_content;
            View parent;
            public ViewHolder(View itemView) {
                super(itemView);

                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                parent = itemView.findViewById(R.id.parent);
            }
        }
    }

    /**
     * One callback is shared by the first load, refresh, opening the panel and paging, so the
     * isloading flag is the only thing that tells a next-page response apart.
     */
    private OkHttpClientManager.ResultCallback<String> mbCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // Stops the refresh spinner on failure, whichever request it was.
            swip.setRefreshing(false);
            // A failed next page is asked for again by the next scroll.
            if (isloading) {
                isloading = false;
                // Example: a failed request for page 3 sets page back to 2, and isloading is
                // cleared so paging can run again.
                page--;
            }
        }

        @Override
        public void onResponse(String result) {
            Logggz.d("appdebug", "通知列表:" + result);
            // Stopped before parsing, so a malformed response cannot leave the spinner running.
            swip.setRefreshing(false);
            try {
                JsonResult jsonResult = new JsonResult(result);

                if (jsonResult.isOnlySuccess()) {
                    // Updated on every successful response, so a refresh also refreshes the paging
                    // limit.
                    totalPage = jsonResult.getIntListJson("totalPage");
                    ArrayList<HomeNotify> temp = ElveTecApplication.getGson().fromJson(
                            jsonResult
                                    .getListJson("notify"),
                            new TypeToken<List<HomeNotify>>() {
                            }.getType());
                    // append when loading more, otherwise replace
                    if (isloading) {
                        // The flag is cleared when a successful page arrives or the request
                        // fails, so no further page can be requested until then.
                        isloading = false;
                        mList.addAll(temp);
                    } else {
                        // Replacing drops pages already loaded; after three pages, a refresh
                        // leaves only page 1's items.
                        mList = temp;
                    }
                    Logggz.d("appdebug","通知条目数量:"+mList.size());
                    // Runs for appends and replacements alike; any parse exception skips it and is
                    // swallowed below.
                    mAdapter.notifyDataSetChanged();

                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Only defers to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
