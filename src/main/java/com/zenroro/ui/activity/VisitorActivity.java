/*
 * Lists the user's recent visitors in a pull-to-refresh, paged RecyclerView. initView and
 * onRefresh request page 1, and each request gets its own LikemeCallBack. Reaching the last row
 * while scrolling requests the next page. page, totalPage and isloading are shared by the scroll
 * listener, onRefresh and the callbacks, and they decide whether a reply appends, replaces or is
 * dropped. Each row can send a one-time greeting through mFocusBack or open that visitor's home
 * page.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.FollowItem;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    LinearLayoutManager lm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    private LikeMeAdapter mLikeMeAdapter;

    /**
     * Backing list for LikeMeAdapter; a first-page reply swaps in a new list object instead of
     * clearing this one.
     */
    private ArrayList<FollowItem> mFollowList = new ArrayList<>();
    private int currentHello = 0;//当前点击的打招呼的位置
    /**
     * When true, the next successful reply is appended to the list instead of replacing it; a
     * refresh clears it, which makes a pending next page stale.
     */
    private boolean isloading = false;
    private int page = 1;
    /**
     * Taken from each successful reply and used as the upper bound for next-page requests.
     */
    private int totalPage = 0;

    @Override
    protected void initView() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLikeMeAdapter = new LikeMeAdapter();
        lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(mLikeMeAdapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Logggz.d("shiwanjun", "滑动recycer：111111111111-----:" + mFollowList.size());


                // Runs on every scroll-state change, so a page is asked for only when no next page
                // is already pending.
                if (mFollowList != null && mFollowList.size() > 0 && !isloading) {
                    Logggz.d("shiwanjun", "滑动recycer：" + lm.findLastVisibleItemPosition() + "-----" + (mFollowList.size() - 3));
                    // Fires when the last row is visible, e.g. with 20 rows, last visible position
                    // 19 >= 19.
                    if (lm.findLastVisibleItemPosition() >= mFollowList.size() - 1) {
                        Logggz.d("shiwanjun", "滑动到了最后面");

                        // page is raised before the bound check, so once it passes totalPage no
                        // request is sent.
                        page++;
                        if (page <= totalPage) {
                            // Set before the callback is built, so that callback records itself as
                            // a next-page load.
                            isloading = true;
                            RequestHelperNew.getVisitor(VisitorActivity.this, page, 1, new LikemeCallBack());
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });



        RequestHelperNew.getVisitor(this, page, 1, new LikemeCallBack());


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_visitor;
    }

    @Override
    public void onRefresh() {

        page = 1;
        // A load-more still pending goes stale, so this reply replaces the list.
        isloading = false;
        RequestHelperNew.getVisitor(this, page, 1, new LikemeCallBack());
    }

    /**
     * Rows read mFollowList directly, so every change to the list must be followed by a notify
     * call.
     */
    class LikeMeAdapter extends RecyclerView.Adapter<LikeMeAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the row is not given layout params from the
            // RecyclerView.
            View v = getLayoutInflater().inflate(com.daasuu.ei.R.layout.select_dialog_multichoice_material, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            Glide.with(ElveTecApplication.getInstance()).load(mFollowList.get(position).getHead_image()).into(viewHolder.iv_head);
            viewHolder.tv_name.setText("" + mFollowList.get(position).getNick());
            viewHolder.tv_age.setText(mFollowList.get(position).getAge() + "/" + mFollowList.get(position).getHeight() + "/" + mFollowList.get(position).getProvince());

            // has_chat 1 shows the greeted button state; any other value shows the normal one.
            if (mFollowList.get(position).getHas_chat() == 1) {
                viewHolder.iv_hello.setBackgroundResource(R.drawable.btn_hello_check);
            } else {
                viewHolder.iv_hello.setBackgroundResource(R.drawable.btn_hello_normal);
            }

            viewHolder.iv_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    currentHello = position;

                    // A greeting is sent only while has_chat is 0, so tapping an already greeted
                    // row sends nothing.
                    if (mFollowList.get(position).getHas_chat() == 0)
                        RequestHelperNew.sayHello(VisitorActivity.this, mFollowList.get(position).getUser_id() + "", 4, mFocusBack);

                }
            });


            viewHolder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(VisitorActivity.this, StarHomeActivity.class);
                    intent.putExtra("starid", mFollowList.get(position).getUser_id());
                    // Opens the visitor's home page for result with request code 1, passing their
                    // user id as "starid".
                    startActivityForResult(intent, 1);
                }
            });


            if (mFollowList.get(position).is_vip()) {
                viewHolder.iv_vip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_vip.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 rather than failing if the list was replaced with null.
            return mFollowList != null ? mFollowList.size() : 0;
        }


        /**
         * Caches the row's views once, so binding does no further lookups.
         */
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

                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_age = (TextView) itemView.findViewById(R.id.tv_age);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_hello = (ImageView) itemView.findViewById(R.id.iv_hello);
                parent = itemView.findViewById(R.id.parent);
                iv_vip = (ImageView) itemView.findViewById(R.id.iv_vip);

            }
        }

    }


    /**
     * 打招呼返回
     */
    private OkHttpClientManager.ResultCallback<java.lang.String> mFocusBack = new OkHttpClientManager.ResultCallback<java.lang.String>() {
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(java.lang.String response) {

            Logggz.d("shiwanjun", "打招呼返回:" + response);
            try {

                // On success the row at currentHello, the one tapped last, is marked greeted and
                // redrawn. Any failure or exception leaves the row unchanged.
                JsonResult jsonResult = new JsonResult(response);
                if (jsonResult.isOnlySuccess()) {
                    mFollowList.get(currentHello).setHas_chat(1);
                    mLikeMeAdapter.notifyItemChanged(currentHello);
                    Toast toast = Toast.makeText(VisitorActivity.this, "已暗送秋波", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            } catch (Exception e) {

            }
        }
    };


    /**
     * 访客列表返回
     */
    private class LikemeCallBack extends OkHttpClientManager.ResultCallback<java.lang.String> {
        /** True for a next page; its reply is stale once a refresh clears isloading. */
        private final boolean loadMore = isloading;

        @Override
        public void onError(Request request, Exception e) {

            // Stop the spinner on error. A failed next page is asked for again by the next scroll.
            mSwipeRefreshLayout.setRefreshing(false);
            // Only a next-page load that is still current rolls back. For example, a failed
            // request for page 3 resets page to 2, so the next scroll asks for page 3 again.
            if (loadMore && isloading) {
                isloading = false;
                page--;
            }

        }

        @Override
        public void onResponse(java.lang.String response) {
            Logggz.d("shiwanjun", "喜欢我的人：" + response);
            mSwipeRefreshLayout.setRefreshing(false);
            // A next-page reply that arrives after a refresh is dropped, so it cannot add rows to
            // the fresh first page.
            if (loadMore && !isloading) {
                return;
            }

            try {
                JsonResult jsonResult = new JsonResult(response);
                if (jsonResult.isOnlySuccess()) {
                    // totalPage is updated on every successful reply, so a refresh can raise or
                    // lower the paging bound.
                    totalPage = jsonResult.getIntListJson("totalPage");
                    ArrayList<FollowItem> temp = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("rows"), new TypeToken<List<FollowItem>>() {
                    }.getType());

                    // isloading tells apart a next-page reply (append) from a first-page reply
                    // (replace).
                    if (isloading) {
                        isloading = false;
                        mFollowList.addAll(temp);
                    } else {
                        mFollowList = temp;
                        // The adapter is set again after the list object changes, and
                        // notifyDataSetChanged then redraws from the new rows.
                        mRecyclerView.setAdapter(mLikeMeAdapter);
                    }

                    mLikeMeAdapter.notifyDataSetChanged();

                }

            } catch (Exception e) {

            }


        }
    }
}
