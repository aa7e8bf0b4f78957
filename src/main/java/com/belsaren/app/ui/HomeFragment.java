/*
 * Shows a two-column grid of feeds for the category currently selected in the hosting
 * HomeActivity. It starts from the feeds cached by FeedDaoManager and asks RequestHelperNew.home
 * for more on first load, on pull-to-refresh and on reaching the last item. Each request gets its
 * own FeedBack, which records the category at creation, merges the results into mList, tags and
 * saves them, then redraws. mList is shared by the span lookup, the adapter and the callbacks, so
 * every change to it is followed by notifyDataSetChanged. Scroll positions are kept per category
 * in map: saved when scrolling stops and restored by ChangeTab.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.bean.ScrollPosition;
import com.belsaren.app.dao.Feed;
import com.belsaren.app.db.FeedDaoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Every lifecycle method, callback and tab change casts getActivity() to HomeActivity to read
 * current_cate_id, so the fragment must be hosted by a HomeActivity.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {

    private RecyclerView mRecyclerView;
    /**
     * Replaced as a whole by onCreateView and ChangeTab, and grown in place by FeedBack; the
     * adapter and span lookup read it by position.
     */
    private ArrayList<Feed> mList = new ArrayList<>();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number of the last request: reset to 1 for a first load or refresh, raised by one
     * before each paging request and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * True only from an end-of-list paging request until its response or error; it blocks repeated
     * paging and tells onResponse where to put the results.
     */
    private boolean isloading = false;
    private NewsAdapter mNewsAdapter;
    GridLayoutManager gridLayoutManager;
    private Random mRandom;
    private int totalPage = 0;
    /**
     * Saved scroll state keyed by category id, so each tab returns to where it was left.
     */
    private HashMap<Integer, ScrollPosition> map;
    /**
     * Placeholder drawables picked by position modulo the array length, e.g. position 9 with 7
     * entries uses index 2.
     */
    private int[] bgStr = new int[]{R.drawable.bg_shadow_cover,R.drawable.bg_tips,R.drawable.bg_topbar,R.drawable.bg_topbar_yellow,R.drawable.bg_upload_avatar,R.drawable.bottombar_ico_home_current,R.drawable.bottombar_ico_home_normal};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRandom = new Random();
        map = new HashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached feeds are read before any view exists, so the span lookup and adapter have data
        // on their first layout.
        mList = FeedDaoManager.getInstance().getFeeds(((HomeActivity) getActivity()).current_cate_id);
        //初始化当前view
        View view = inflater.inflate(R.layout.activity_recommend_user, null);
        //初始化SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.channel_drawer_profile_key);
        //下拉刷新数据
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //初始化recyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channel_drawer_record);
        //固定类型的格子
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        //设置列表的方向
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //设置每个item占据空间的大小
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two spans, items of view_type 3 take one column and sit in pairs; e.g.
                // types 3,3,1 give one row of two halves, then one full-width row.
                return  mList.get(position).getView_type()==3?1:2;//以position为index，在mList中找出该元素，如果该元素是大图的话，则给它span总数量个空间
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mNewsAdapter = new NewsAdapter(getContext());
        mRecyclerView.setAdapter(mNewsAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The position is saved only once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//如果滑动停止
                    System.out.print("resumeRequests111111111111");
                    Logggz.e("HomeFeed", "resumeRequests111111111");
                    getPositionAndOffset();//记录当前位置
                }


                // This check runs on every scroll state change, not only when idle.
                if (mList != null && mList.size() > 0 && !isloading) {//当mList不为空并且没有正在加载时
                    Logggz.d("HomeFeed", "滑动recycer：" + gridLayoutManager.findLastVisibleItemPosition() + "-----" + (mList.size() - 3));
                    // Paging starts only when the last item is visible, e.g. with 20 items at
                    // position 19.
                    if (gridLayoutManager.findLastVisibleItemPosition() == (mList.size() - 1)) {//如果滑动到最后一项
                        Logggz.d("HomeFeed", "滑动到了最后面:");
                        // Raised before the request so FeedBack.onError can roll it back if the
                        // page fails.
                        page++;//page加一开始下一页的数据加载
                        isloading = true;//设置为正在加载状态
                        RequestHelperNew.home(getActivity(), ((HomeActivity) getActivity()).current_cate_id, page, new FeedBack());//加载下一页数据
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Only an empty or null cache triggers the first request, which asks for page 1.
        if (mList == null || mList.size() == 0) {
            //初始化数据
            page = 1;
            // The first page is fetched for the category shown when the view is built.
            RequestHelperNew.home(getActivity(), ((HomeActivity) getActivity()).current_cate_id, page, new FeedBack());
        }
        return view;
    }

    /**
     * Reads the first attached child, storing its adapter position and its top pixel offset. With
     * no children it keeps the old values, or the defaults of a new ScrollPosition. The cast holds
     * because GridLayoutManager extends LinearLayoutManager.
     */
    private void getPositionAndOffset() {//获取当前位置
        ScrollPosition sp = map.get(((HomeActivity) getActivity()).current_cate_id);
        if (sp == null) sp = new ScrollPosition();
        //获取可视的第一个view
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if(topView != null){

            //获取与该view的顶部的偏移量
            sp.lastOffset = topView.getTop();
            //得到该View的数组位置
            sp.lastPosition = layoutManager.getPosition(topView);
            Logggz.d("scrolltest","原始的："+sp.lastPosition+"----"+((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        }
        sp.index = ((HomeActivity) getActivity()).current_cate_id;
        map.put(((HomeActivity) getActivity()).current_cate_id, sp);

    }
    private void scrollToPosition(ScrollPosition sp) {//滑动到之前的位置
        // A null entry (category never scrolled) or a negative position leaves the list where it
        // is.
        if(sp != null && mRecyclerView.getLayoutManager() != null && sp.lastPosition >=0){
            Logggz.d("scrolltest","滑动到之前："+sp.index+"---"+sp.lastPosition);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(sp.lastPosition, sp.lastOffset);
        }
    }
    //返回数据返回后的处理，每次请求一个，记下所请求的分类
    private class FeedBack extends OkHttpClientManager.ResultCallback<String> {
        /**
         * Set when the request is made, since each FeedBack is built in the same call; onResponse
         * compares it with the current category to spot a tab change.
         */
        private final int cate_id = ((HomeActivity) getActivity()).current_cate_id;

        @Override
        public void onError(Request request, Exception e) {
            Logggz.e("HomeFeed", "erro:" + e.toString());
            // The refresh spinner is stopped whatever kind of request failed.
            mSwipeRefreshLayout.setRefreshing(false);
            // Only a failed paging request rolls back, so the same page is asked for again the
            // next time the end is reached.
            if (isloading) {//失败的下一页可再次加载
                isloading = false;
                page--;
            }

        }

        @Override
        public void onResponse(String response) {
            Logggz.e("HomeFeed", "feeed数据：" + response);
            // Bodies that are not a success change nothing but the spinner.
            final JsonResult jsonResult = new JsonResult(response);
            mSwipeRefreshLayout.setRefreshing(false);
            if (jsonResult.isOnlySuccess()) {
                ArrayList<Feed> dataList = YoungApplication.getGson().fromJson(jsonResult.getListJson("list"), new TypeToken<ArrayList<Feed>>() {
                }.getType());
                // isloading is set only by the end-of-list paging request. A response while it is
                // set is a next page and goes at the end. Any other response comes from the first
                // load or pull-to-refresh, so it goes at the front and the list jumps to the top.
                // Feeds of a category no longer shown (the tab changed while they were asked for)
                // are only saved.
                boolean shown = isAdded() && cate_id == ((HomeActivity) getActivity()).current_cate_id;
                if (isloading) {//如果是正在加载
                    isloading = false;//设置不是正在加载
                    if (shown) mList.addAll(dataList);//在mList后面添加
                } else if (shown) {//如果不在加载
                    mList.addAll(0,dataList);//在mList前面添加
                    gridLayoutManager.scrollToPosition(0);//滑动到顶部
                }
                // Each new feed is tagged with the category it was asked for before saving, so
                // later reads by category return it.
                if(dataList!=null){
                    for(int x= 0;x<dataList.size();x++){
                        dataList.get(x).setIndex(cate_id);//给dataList元素添加index
                    }
                    // Saving happens even when the category is no longer shown, so ChangeTab can
                    // later load these feeds from the cache.
                    FeedDaoManager.getInstance().saveFeeds(dataList,cate_id);//存入数据库
                }
                // Called after every success response, including ones that left mList unchanged.
                mNewsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        ((HomeActivity)getActivity()).missRed();
        // With isloading false, the results of this request are put at the front of mList and the
        // list jumps to the top.
        page = 1;
        RequestHelperNew.home(getActivity(), ((HomeActivity) getActivity()).current_cate_id, page, new FeedBack());
    }

    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // 区分item的类型
        private final int EMPTY_VIEW = 1;//空显示
        private final int PROGRESS_VIEW = 2;//加载
        private final int IMAGE_VIEW = 3;//图片显示
        private Context context;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {//获取item的类型
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            Logggz.d("Glideyouhua", "onCreateViewHolder111111111111111");
                // Every item uses this one layout; span size and the icon choice in
                // onBindViewHolder are what set the two kinds apart.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_group_tips, parent, false);
                return new HomeFragment.NewsAdapter.NewsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HomeFragment.NewsAdapter.NewsViewHolder) {
                HomeFragment.NewsAdapter.NewsViewHolder viewHolder = (HomeFragment.NewsAdapter.NewsViewHolder) holder;

                viewHolder.tv_title.setText(mList.get(position).getTitle());
                viewHolder.tv_time.setText(mList.get(position).getTime());
                // The cover is resized to 200 by 200 and cached on disk in that resized form;
                // dontAnimate shows it without a fade over the placeholder.
                Glide
                        .with(HomeFragment.this)
                        .load(mList.get(position).getCover())
                        .placeholder(bgStr[position%bgStr.length])//加载前显示的图片
                        .dontAnimate()
                        .override(200,200)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(viewHolder.iv_pic);
                // The cover URL is stored on the image view under the same id as the view.
                viewHolder.iv_pic.setTag(R.id.chat_bar_bottom, mList.get(position).getCover());
                viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Feed type 4 opens VideoDetailActivity, any other type opens
                        // TextDetailActivity; both receive feed_id and url and use request code 3.
                        if (mList.get(position).getFeed_type() == 4) {
                            Intent intent = new Intent(context, VideoDetailActivity.class);//传详情地址
                            intent.putExtra("feed_id",mList.get(position).getFeed_id());
                            intent.putExtra("url",mList.get(position).getUrl());
                            startActivityForResult(intent,3);
                        } else {
                            Intent intent = new Intent(context, TextDetailActivity.class);//传详情地址
                            intent.putExtra("feed_id",mList.get(position).getFeed_id());
                            intent.putExtra("url",mList.get(position).getUrl());
                            startActivityForResult(intent,3);
                        }
                    }
                });

                // Half-width video items show the small play icon, full-width video items the big
                // one, non-video items neither. Both icons are set on every bind because holders
                // are recycled between rows.
                if (mList.get(position).getView_type() == 3) {
                    if (mList.get(position).getFeed_type() == 4){
                        viewHolder.iv_video_small.setVisibility(View.VISIBLE);
                        viewHolder.iv_video_big.setVisibility(View.GONE);
                    } else{
                        viewHolder.iv_video_small.setVisibility(View.GONE);
                        viewHolder.iv_video_big.setVisibility(View.GONE);
                    }
                } else{
                        if (mList.get(position).getFeed_type() == 4) {
                            viewHolder.iv_video_big.setVisibility(View.VISIBLE);
                            viewHolder.iv_video_small.setVisibility(View.GONE);
                        } else{
                            viewHolder.iv_video_big.setVisibility(View.GONE);
                            viewHolder.iv_video_small.setVisibility(View.GONE);
                        }
                    }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows as an empty grid.
            return (mList != null) ? mList.size() : 0;
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_time;
            public TextView tv_title;
            public ImageView iv_pic;
            public ImageView iv_video_big;
            public ImageView iv_video_small;

            public NewsViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on each bind.
                tv_time = (TextView) itemView.findViewById(R.id.et_weight);
                tv_title = (TextView) itemView.findViewById(R.id.inputBar);
                iv_pic = (ImageView) itemView.findViewById(R.id.chat_bar_bottom);
                iv_video_big = (ImageView) itemView.findViewById(R.id.et_edu);
                iv_video_small = (ImageView) itemView.findViewById(R.id.rl_edu);
            }
        }
    }
    /**
     * Called on a tab switch. It replaces mList with the cached feeds of the new category,
     * requests their first page only when there are none, and then restores that category's saved scroll
     * position.
     */
    public void ChangeTab(){
        mList = FeedDaoManager.getInstance().getFeeds(((HomeActivity) getActivity()).current_cate_id);
        Logggz.d("HomeFeed", "获取到的缓存数量:" + mList.size());
        if (mList == null || mList.size() == 0) {
            page = 1;
            RequestHelperNew.home(getActivity(), ((HomeActivity) getActivity()).current_cate_id, page, new FeedBack());
        }
        // The adapter reads mList directly, so the replaced list is drawn only after this call.
        mNewsAdapter.notifyDataSetChanged();
        // Restoring runs after the redraw is requested, so the saved position refers to the new
        // list.
        scrollToPosition(map.get(((HomeActivity) getActivity()).current_cate_id));
    }
}
