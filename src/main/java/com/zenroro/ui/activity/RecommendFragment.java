/*
 * Shows a three-column grid of nearby users that is loaded page by page through
 * RequestHelperNew.getNearby. onCreateView builds the views and fetches page 1. The scroll
 * listener fetches the next page when the last item is visible, and onRefresh replaces the list
 * with a randomly chosen page. The callbacks share mList, page, totalPage and isloading, and every
 * successful parse rewrites totalPage, so later paging follows what the server last reported.
 * Glide loading is paused during scrolling and resumed when scrolling stops or the fragment
 * resumes, and the profile screen's result updates the greeting state of the item that was tapped.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daasuu.ei.R;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.RecommendItem;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first response is parsed; the adapter reports zero items while it is
     * null.
     */
    private ArrayList<RecommendItem> mList = null;
    private MyAdapter mAdapter;
    private SwipeRefreshLayout swip;
    /**
     * Current page, starting at 1; load-more increments it and refresh replaces it.
     */
    private int page = 1;//加载的页数
    /**
     * Zero until a response reports the page count, so load-more cannot run before the first
     * successful parse.
     */
    private int totalPage = 0;//总页数
    private ImageView iv_notify;//是否被查看了

    /**
     * Set while a load-more request is in flight, so scroll events that arrive meanwhile don't
     * start a second request.
     */
    private boolean isloading = false;//是否正在加载

    /**
     * Lets the first onScrolled call pass without pausing Glide.
     */
    private boolean isFirst = true;//第一次不加载 作为区分
    /**
     * Kept as a field so the scroll listener can ask for the last visible position.
     */
    GridLayoutManager mgr;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedinstanceState){
        View mRoot = inflater.inflate(R.layout.notification_template_part_time,null);

        mRecyclerView = (RecyclerView) mRoot
                .findViewById(com.project.love.R.id.recycler);
        mgr =new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(mgr);
        mAdapter=new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        swip= (SwipeRefreshLayout) mRoot.findViewById(com.project.love.R.id.swip);
        swip.setOnRefreshListener(this);
        mRoot.findViewById(com.project.love.R.id.iv_search).setOnClickListener(this);
        iv_notify= (ImageView) mRoot.findViewById(com.project.love.R.id.iv_notify);
        iv_notify.setOnClickListener(this);
        //如果有未查看的信息
        if(((HomeActivity)getActivity()).hasNotify){
            iv_notify.setBackgroundResource(com.project.love.R.drawable.ico_topbar_msg_check);
        }
        /**
         * 监听滚动，若滚动大于最少一页，则暂停加载图片
         */
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //新状态为停止滚动状态
                if (newState ==RecyclerView.SCROLL_STATE_IDLE){
                    System.out.print("resumeRequests111111111111");
                    Logggz.e("dev_alpha","resumeRequests111111111");
                    Glide.with(ElveTecApplication.getInstance()).resumeRequests();
                }
                // Load-more needs more than ten items and no pending request, and the last item
                // must be fully reached. For example, with 21 items position 20 must be the last
                // visible one.
                if (mList!=null&&mList.size()>10&&!isloading){
                    Logggz.d("dev_alpha","滑动recycer："+mgr.findLastVisibleItemPosition()+"-----"+(mList.size()-3));
                    if(mgr.findLastVisibleItemPosition()==mList.size()-1) {
                        Logggz.d("dev_alpha","滑动到了最后面:");
                        // For example, at page 2 with totalPage 3 this asks for page 3. At page 3
                        // nothing more is requested until a response raises totalPage.
                        if(page<totalPage) {
                            page++;
                            isloading=true;
                            // Starts a load-more request; page is incremented before the call and
                            // put back if it fails, so the next scroll asks for that page again.
                            RequestHelperNew.getNearby(getContext(), page, new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    isloading=false;
                                    page--;
                                }

                                @Override
                                public void onResponse(String result) {
                                    Logggz.d("dev_alpha", "附近的人接口:" + result);
                                    // The flag is cleared before parsing, so a response that fails
                                    // to parse still allows the next scroll to load again.
                                    isloading=false;
                                    try {
                                        JsonResult jsonResult = new JsonResult(result);
                                        ArrayList<RecommendItem> temp = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("rows"),
                                                new TypeToken<List<RecommendItem>>() {
                                                }.getType());
                                        // Appends to the existing list. If parsing throws first,
                                        // the list and totalPage are left as they were.
                                        mList.addAll(temp);
                                        mAdapter.notifyDataSetChanged();
                                        totalPage = jsonResult.getIntListJson("totalPage");
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                    // Glide is paused only after the first onScrolled call, once paging is past
                    // page 1, and only while isReturn is false. Any other call clears isFirst
                    // instead.
                    if((!isFirst&&page>1)&&!isReturn){
                        isReturn=false;
                        System.out.print("pauseRequests111111111");
                        Logggz.e("dev_alpha","pauseRequests111111111");
                        Glide.with(ElveTecApplication.getInstance()).pauseRequests();
                    }else{
                        isFirst=false;
                    }
            }
        });
        // Initial load of page 1, which replaces mList outright. Errors are ignored, so the grid
        // stays empty and totalPage stays 0.
        RequestHelperNew.getNearby(getContext(), 1, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                Logggz.d("dev_alpha","附近的人接口:"+result);
                try {
                    JsonResult jsonResult = new JsonResult(result);
                    mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("rows"),
                            new TypeToken<List<RecommendItem>>() {
                            }.getType());
                    mAdapter.notifyDataSetChanged();
                    // Stored after the rows so that load-more sees a page count only when the list
                    // is already set.
                    totalPage=jsonResult.getIntListJson("totalPage");
                }catch (Exception e){

                }
            }
        });
        return mRoot;
    }
    @Override
    public void onResume() {
        super.onResume();
        System.out.print("resumeRequests111111111111");
        Logggz.e("dev_alpha","resumeRequests111111111");
        // Undoes any pause left over from scrolling before the fragment was left.
        Glide.with(ElveTecApplication.getInstance()).resumeRequests();

    }
    public ImageView getIv_broad(){
        return iv_notify;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case com.project.love.R.id.iv_notify:
                ((HomeActivity)getActivity()).showNotify();
                ((HomeActivity)getActivity()).hasNotify=false;
                iv_notify.setBackgroundResource(com.project.love.R.drawable.ico_topbar_msg_normal);
                break;

            case com.project.love.R.id.iv_search:
                // Request code 6 is matched in onActivityResult to set isReturn.
                startActivityForResult(new Intent(getContext(),SearchActivity.class),6);
                break;

        }
    }
    /**
     * Adapter position of the last tapped avatar; -1 until one is tapped, and then no profile
     * result is applied.
     */
    private int currentPosition=-1;
    private boolean isReturn=false;//是否从其他地方返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 comes from the profile screen. Its "focus" extra, defaulting to 0, becomes
        // has_chat of the item at currentPosition, and only that item is redrawn.
        if(requestCode==3){
            if(data!=null){
                int temp=data.getIntExtra("focus",0);
                if(currentPosition!=-1){
                    mList.get(currentPosition).setHas_chat(temp);
                    mAdapter.notifyItemChanged(currentPosition);
                }

            }
        }else if(requestCode==6){
            isReturn=true;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = getActivity().getLayoutInflater().inflate(com.project.love.R.layout.item_recommend, null);
            ImageView view = (ImageView) v.findViewById(com.project.love.R.id.iv_head);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            // Concatenating with an empty string passes a String; setText with a bare int would
            // look the number up as a string resource id.
            viewHolder.tv_age.setText(""+mList.get(i).getAge());
            // Loads through the application context at 160×160, so these requests follow the Glide
            // pause and resume calls made during scrolling.
            Glide.with(ElveTecApplication.getInstance())
                    .load(mList.get(i).getHead_image())
                    .override(160, 160)
                    .crossFade()
                    .into(viewHolder.iv_head);
            // The listener keeps the bound position i. currentPosition records it so that the
            // profile result with code 3 updates this item.
            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPosition=i;
                    Intent intent=new Intent(getContext(), StarHomeActivity.class);
                    intent.putExtra("starid",mList.get(i).getUser_id());
                    startActivityForResult(intent,3);
                }
            });
            // A has_chat of 1 shows the checked heart; any other value shows the hello icon.
            if(mList.get(i).getHas_chat()==1){
                viewHolder.iv_hello.setBackgroundResource(com.project.love.R.drawable.ico_heart_check);
            }else{
                viewHolder.iv_hello.setBackgroundResource(com.project.love.R.drawable.ico_profile_hello);
            }
            if(mList.get(i).is_vip()){
                viewHolder.iv_vip.setVisibility(View.VISIBLE);

            }else{
                viewHolder.iv_vip.setVisibility(View.GONE);

            }
            viewHolder.iv_hello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A greeting is sent only when has_chat is 0, with type 2. On success the item
                    // becomes 1 and is redrawn, so later taps send nothing; errors leave it
                    // unchanged.
                    if(mList.get(i).getHas_chat()==0){
                        RequestHelperNew.sayHello(getContext(),mList.get(i).getUser_id()+"",2,new OkHttpClientManager.ResultCallback<String>(){

                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {
                                JsonResult jsonResult=new JsonResult(result);
                                if (jsonResult.isOnlySuccess()){
                                    mList.get(i).setHas_chat(1);
                                    mAdapter.notifyItemChanged(i);
                                    Toast toast=Toast.makeText(getContext(),"已暗送秋波",Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }
                            }
                        });
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero while mList is null, before the first load.
            return mList!=null?mList.size():0;
        }

        /**
         * Holds the four child views, looked up once per inflated item.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public TextView tv_age;
            public ImageView iv_hello;
            public ImageView iv_vip;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_head=(ImageView)itemView.findViewById(com.project.love.R.id.iv_head);
                tv_age= (TextView) itemView.findViewById(com.project.love.R.id.tv_age);
                iv_hello= (ImageView) itemView.findViewById(com.project.love.R.id.iv_hello);
                iv_vip= (ImageView) itemView.findViewById(com.project.love.R.id.iv_vip);
            }
        }
    }

    /**
     * Pull-to-refresh jumps to a random page. Example: totalPage 5 gives page = 1 + (int)(5 * random)
     * in 1..5.
     */
    @Override
    public void onRefresh() {
        // Before any response totalPage is 0, so refresh falls back to page 1.
        if(totalPage>0) {
            Logggz.d("dev_alpha","总页数:"+totalPage);
            page= 1+(int)(totalPage*Math.random());
            Logggz.d("dev_alpha","随机到的页数:"+page);
        }else{
            page=1;
        }
        // Shows the spinner even when refresh is called in code; both callbacks hide it again.
        swip.setRefreshing(true);
        RequestHelperNew.getNearby(getContext(), page, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                swip.setRefreshing(false);
            }

            @Override
            public void onResponse(String result) {
                Logggz.d("dev_alpha", "附近的人接口:" + result);
                swip.setRefreshing(false);
                try {
                    JsonResult jsonResult = new JsonResult(result);
                    // Unlike load-more, this replaces the whole list. page stays at the random
                    // page, so load-more continues from there.
                    totalPage = jsonResult.getIntListJson("totalPage");
                    mList = ElveTecApplication.getGson().fromJson(jsonResult.getListJson("rows"),
                            new TypeToken<List<RecommendItem>>() {
                            }.getType());
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }
}
