/*
 * Shows the user's collected feed items in a two-column grid with pull-to-refresh and page-by-page
 * loading. Page 1 is requested when the view is created and on each refresh. When the last item is
 * visible and page < totalPage, the next page is requested and isloading is set. Every request
 * uses the callback mBack, which reads isloading to decide between appending a page and replacing
 * the list, and rolls page back on failure. The adapter binds each Collection according to its
 * feed_type. Tapping an item opens a detail screen or dialog, and the delete button removes it on
 * the server and locally.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.belsaren.app.MyDialog.RiddleDialog;
import com.belsaren.app.MyDialog.SpellDialog;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.bean.Collection;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NewsAdapter mAdapter;
    /**
     * Backing list for the adapter. mBack may replace the whole reference on a first load or
     * refresh, and the delete button removes entries by position.
     */
    private ArrayList<Collection> mList = new ArrayList<Collection>();
    private ImageView iv_tips;

    /**
     * Fallback backgrounds picked by position modulo the array length (7). For example, item 9
     * uses index 2.
     */
    private int[] bgStr = {R.drawable.bg_shadow_cover, R.drawable.bg_tips, R.drawable.bg_topbar, R.drawable.bg_topbar_yellow, R.drawable.bg_upload_avatar, R.drawable.bottombar_ico_home_current, R.drawable.bottombar_ico_home_normal};

    /**
     * Last page requested. It is incremented before a next-page request and decremented again if
     * that request fails.
     */
    private int page = 1;

    /**
     * True only while a next-page request is pending. It blocks further page requests and tells
     * mBack to append rather than replace.
     */
    private boolean isloading = false;

    private GridLayoutManager gridLayoutManager;

    /**
     * Page count from the last successful reply. It stays 0 until then, so no next page can be
     * requested before the first reply arrives.
     */
    private int totalPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recent_visitor, null);
        iv_tips = (ImageView) view.findViewById(R.id.tv_coins);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channel_drawer_record);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channel_drawer_record);
        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new NewsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    System.out.print("resumeRequests111111111111");
                    Logggz.e("appdebug", "resumeRequests111111111");
                }
                // Runs on every scroll-state change. If items exist, no page is pending and the
                // last item is visible, it asks for the next page while page < totalPage. For
                // example, at page 1 of totalPage 3 it sends page 2, and further requests are
                // blocked until mBack clears isloading.
                if (mList != null && mList.size() > 0 && !isloading) {
                    if (gridLayoutManager.findLastVisibleItemPosition() == mList.size() - 1) {
                        Logggz.d("appdebug", "滑动到了最后面:" + page + "---" + totalPage);
                        if (page < totalPage) {
                            page++;
                            isloading = true;
                            RequestHelperNew.getCollections(getActivity(),page, mBack);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.channel_drawer_profile_key);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Initial load of page 1. isloading is false here, so mBack treats the reply as a
        // replacement list.
        RequestHelperNew.getCollections(getActivity(),1, mBack);
        return view;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and requests it. With no page load pending, mBack replaces mList with
        // the reply.
        page = 1;
        RequestHelperNew.getCollections(getActivity(),1, mBack);
    }

    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int EMPTY_VIEW = 1;
        private final int PROGRESS_VIEW = 2;
        private final int IMAGE_VIEW = 3;

        private Context context;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Keeps the default view type, so onCreateViewHolder always inflates the same item
            // layout.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list_item, parent, false);
            return new NewsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof NewsViewHolder) {

                final NewsViewHolder viewHolder = (NewsViewHolder) holder;

                //设置子view
                if (mList != null) {
                    viewHolder.tv_title.setText(mList.get(position).getTitle());
                }
                viewHolder.tv_time.setText(mList.get(position).getTime());


                // Types 3 and 5 are the two game types labelled below. They get a plain background
                // from bgStr instead of a cover. Other types load the cover with Glide, scaled to
                // 480x480, with the transformed result cached on disk.
                if (mList.get(position).getFeed_type() == 3 || mList.get(position).getFeed_type() == 5) {
                    viewHolder.iv_pic.setImageBitmap(null);
                    viewHolder.iv_pic.setBackgroundResource(bgStr[position % bgStr.length]);
                } else {
                    Glide.with(CollectFragment.this)
                            .load(mList.get(position).getCover())
                            .asBitmap()
                            .override(480, 480)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(viewHolder.iv_pic);
                }


                // Applied to every item regardless of type, so the bgStr background sits behind a
                // loaded cover too.
                viewHolder.iv_pic.setBackgroundResource(bgStr[position % bgStr.length]);

                viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch by feed_type. 4 opens VideoDetailActivity, 3 shows RiddleDialog
                        // and 5 shows SpellDialog. Any other type opens TextDetailActivity. Both
                        // activities receive feed_id and url as extras.
                        if (mList.get(position).getFeed_type() == 4) {
                            Intent intent = new Intent(context, VideoDetailActivity.class);
                            intent.putExtra("feed_id", mList.get(position).getFeed_id());
                            intent.putExtra("url", mList.get(position).getUrl());
                            context.startActivity(intent);
                        } else if (mList.get(position).getFeed_type() == 3) {//脑筋急转弯
                            RiddleDialog riddleDialog = new RiddleDialog(getActivity(), mList.get(position));
                            riddleDialog.show();
                        } else if (mList.get(position).getFeed_type() == 5) {//疯狂猜词
                            SpellDialog spellDialog = new SpellDialog(getActivity(), mList.get(position));
                            spellDialog.show();
                        } else {
                            Intent intent = new Intent(context, TextDetailActivity.class);
                            intent.putExtra("feed_id", mList.get(position).getFeed_id());
                            intent.putExtra("url", mList.get(position).getUrl());
                            context.startActivity(intent);
                        }
                    }
                });
                viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the delete to the server as a collect call with -1 and only logs
                        // the reply. The local removal and the HomeActivity notice below happen
                        // immediately, without waiting for the server.
                        RequestHelperNew.addCollect(context, mList.get(position).getFeed_id() + "", -1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String result) {
                                Logggz.d("appdebug", "删除收藏返回:" + result);
                            }
                        });
                        Intent mIntent = new Intent("com.belsaren.gua");
                        mIntent.setAction("com.belsaren.gua");
                        mIntent.putExtra("position",mList.get(position).getFeed_id());
                        ((HomeActivity)getActivity()). deleteGua(mList.get(position).getFeed_id());
                        // Removes the item by its bind-time position. notifyDataSetChanged then
                        // rebinds all rows, so every click listener captures the shifted
                        // positions.
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Same next-page check as the scroll listener. Removing items can bring
                        // the last item into view without any scrolling.
                        if (mList != null && mList.size() > 0 && !isloading) {
                            if (gridLayoutManager.findLastVisibleItemPosition() == mList.size() - 1) {
                                Logggz.d("appdebug", "滑动到了最后面:" + page + "---" + totalPage);
                                if (page < totalPage) {
                                    page++;
                                    isloading = true;
                                    RequestHelperNew.getCollections(getActivity(),page, mBack);
                                }
                            }
                        }
                    }
                });


                // Titles longer than 30 characters are cut to their first 30 plus "...". For
                // example, a 45-character title shows 30 characters and the ellipsis. Shorter or
                // null titles are set as they are.
                if (mList.get(position).getTitle() != null && mList.get(position).getTitle().length() > 30) {
                    viewHolder.tv_content.setText(mList.get(position).getTitle().substring(0, 30) + "...");
                } else {
                    viewHolder.tv_content.setText(mList.get(position).getTitle());
                }

                if (mList.get(position).getFeed_type() == 3) {
                    viewHolder.tv_riddle_label.setText("脑筋急转弯");
                } else if (mList.get(position).getFeed_type() == 5) {
                    viewHolder.tv_riddle_label.setText("疯狂猜词");
                }

                // The game types show the label and the shortened content. All other types show
                // the full title instead.
                if (mList.get(position).getFeed_type() == 3 || mList.get(position).getFeed_type() == 5) {
                    viewHolder.tv_riddle_label.setVisibility(View.VISIBLE);
                    viewHolder.tv_title.setVisibility(View.GONE);
                    viewHolder.tv_content.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_riddle_label.setVisibility(View.GONE);
                    viewHolder.tv_title.setVisibility(View.VISIBLE);
                    viewHolder.tv_content.setVisibility(View.GONE);
                }
                // For feed_type 4 videos, view_type 3 shows the small video marker and any other
                // view_type shows the big one. Non-video items hide both markers.
                if (mList.get(position).getView_type() == 3) {
                    if(mList.get(position).getFeed_type() == 4){
                        viewHolder.iv_video_small.setVisibility(View.VISIBLE);
                        viewHolder.iv_video_big.setVisibility(View.GONE);
                    }else{
                        viewHolder.iv_video_small.setVisibility(View.GONE);
                        viewHolder.iv_video_big.setVisibility(View.GONE);
                    }
                } else {
                    if(mList.get(position).getFeed_type() == 4){
                        viewHolder.iv_video_big.setVisibility(View.VISIBLE);
                        viewHolder.iv_video_small.setVisibility(View.GONE);
                    }else{
                        viewHolder.iv_video_big.setVisibility(View.GONE);
                        viewHolder.iv_video_small.setVisibility(View.GONE);
                    }

                }

            }

        }

        @Override
        public int getItemCount() {
            // Reads mList at call time, so a list swapped in by mBack is picked up on the next
            // notify.
            return mList != null ? mList.size() : 0;
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_time;
            public TextView tv_title;
            public ImageView iv_pic;
            public ImageView iv_video_big;
            public ImageView iv_video_small;

            public ImageView iv_delete;

            public TextView tv_content;
            public TextView tv_riddle_label;

            /**
             * Looks up every child view once per inflated row, so binding only has to set values.
             */
            public NewsViewHolder(View itemView) {
                super(itemView);
                tv_time = (TextView) itemView.findViewById(R.id.et_weight);
                tv_title = (TextView) itemView.findViewById(R.id.inputBar);
                iv_pic = (ImageView) itemView.findViewById(R.id.chat_bar_bottom);
                iv_video_big = (ImageView) itemView.findViewById(R.id.et_edu);
                iv_video_small = (ImageView) itemView.findViewById(R.id.rl_edu);
                iv_delete = (ImageView) itemView.findViewById(R.id.rl_job);
                tv_content = (TextView) itemView.findViewById(R.id.btn_send_voice);
                tv_riddle_label = (TextView) itemView.findViewById(R.id.et_job);

            }
        }
    }

    /**
     * Shared by the first load, refresh and next-page requests. isloading tells which kind of
     * reply this is.
     */
    private OkHttpClientManager.ResultCallback<String> mBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            mSwipeRefreshLayout.setRefreshing(false);
            // Only a failed next-page request rolls page back, so the same page is requested again
            // on the next scroll to the end. A failed first load or refresh leaves page at 1.
            if (isloading) {//失败的下一页可再次加载
                isloading = false;
                page--;
            }
        }

        @Override
        public void onResponse(String result) {
            Logggz.d("appdebug", "获取到的收藏列表数据:" + result);
            JsonResult response = new JsonResult(result);
            mSwipeRefreshLayout.setRefreshing(false);
            if (response.isOnlySuccess()) {
                // totalPage is taken from every successful reply, so a refresh can widen or narrow
                // how far paging goes.
                totalPage = response.getIntListJson("totalPage");
                ArrayList<Collection> datalist
                        = YoungApplication.getGson().fromJson(response.getListJson("list"), new TypeToken<ArrayList<Collection>>() {
                }.getType());

                // Next-page reply: append whatever came back and allow the next page request.
                if (isloading) {
                    isloading = false;
                    if (datalist != null) {
                        mList.addAll(datalist);
                    }
                } else {
                    // First-load or refresh reply: the list is replaced only when the new one is
                    // non-empty. An empty page 1 leaves the previous items in place.
                    if (datalist != null && datalist.size() > 0) {
                        mList = datalist;
                    }

                }
                mAdapter.notifyDataSetChanged();
                // An empty list hides the grid and shows the tips image instead.
                if (mList == null || mList.size() == 0) {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    iv_tips.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    iv_tips.setVisibility(View.GONE);
                }
            }
        }
    };
}
