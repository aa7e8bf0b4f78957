/*
 * Profile screen: reads a "starid" long extra and requests that user's page. mBack parses the
 * "user" JSON of a successful response into a Staritem, and initData fills the texts, the follow,
 * greeting and VIP indicators and a horizontal album strip. The "next" button reuses mBack, so
 * another profile goes through the same parse-and-render path and overwrites user and starid.
 * Album entries 0 and 1 are shown to everyone; later ones are blurred unless the current local
 * user is VIP. Follow and greeting send requests and update the views on success; follow is
 * flipped before its request and flipped back on failure.
 */
package com.zenroro.ui.activity;

import android.content.Intent;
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
import com.zenroro.Dialog.TipsDialog;
import com.zenroro.bean.Album;
import com.zenroro.bean.Staritem;
import com.zenroro.db.UserDaoManager;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 艺人主页
 */
public class StarHomeActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_remark;
    private TextView tv_star;
    private TextView tv_location;
    private TextView tv_weight;
    private TextView tv_education;
    private ImageView iv_head;
    private TextView tv_name;
    private ImageView icon_vip;
    private ImageView iv_focus;
    private ImageView iv_hello;
    private TextView tv_yid;
    private TextView tv_age;
    private TextView tv_focus;
    private TextView tv_job;
    private TextView tv_income;
    /**
     * Set first from the intent, then replaced by the id of each loaded profile; follow and
     * greeting requests use it.
     */
    private long starid = 0;
    /**
     * Null until a successful response has been parsed; the greeting click checks for this.
     */
    private Staritem user = null;
    private MyAdapter mAdapter = null;
    /**
     * Album list taken from the loaded profile; null before the first load, which getItemCount
     * treats as zero items.
     */
    private ArrayList<Album> mAlbums;
    /**
     * Current follow state, 1 meaning followed. Copied from the profile on load and flipped by the
     * follow button.
     */
    private int follow = 0;

    @Override
    protected void initView() {

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_star = (TextView) findViewById(R.id.tv_star);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_education = (TextView) findViewById(R.id.tv_education);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        icon_vip = (ImageView) findViewById(R.id.icon_vip);
        tv_name = (TextView) findViewById(R.id.tv_name);

        findViewById(R.id.ll_focus).setOnClickListener(this);
        findViewById(R.id.ll_hello).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
        tv_yid = (TextView) findViewById(R.id.tv_yid);
        tv_age = (TextView) findViewById(R.id.tv_age);
        iv_hello = (ImageView) findViewById(R.id.iv_hello);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_income = (TextView) findViewById(R.id.tv_income);

        findViewById(R.id.iv_back).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        // Horizontal layout, so the albums form a side-scrolling strip.
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(ll);
        mAdapter = new MyAdapter();
        recyclerView.setAdapter(mAdapter);

        // Falls back to 0 when the extra is missing.
        starid = getIntent().getLongExtra("starid",0);

        // Sends the id as a string with the literal 1; mBack handles the reply.
        RequestHelperNew.requestUserInfoPage(this,""+starid,1,mBack);

    }
    
    /**
     * Also used by initData to hide the strip when there are no albums.
     */
    RecyclerView recyclerView;
    /**
     * Album strip adapter. Whether an image is drawn plainly or blurred, and what a tap does,
     * depends on the position and on the current local user's VIP flag.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.item_star_album,null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Positions 0 and 1 are always loaded unblurred and open the image viewer.
            if (position < 2) {
                Logggz.d("tmpuser","加载一11111111");
                Glide.with(ElveTecApplication.getInstance()).load(mAlbums.get(position).getUrl()).into(viewHolder.iv_head);
                viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StarHomeActivity.this,ImagesViewActivity.class);
                        ArrayList<Album> temp = new ArrayList<Album>();
                        // With more than one album a non-VIP viewer gets albums 0 and 1; for
                        // example with 5 albums and a tap on position 1, the viewer receives 2
                        // images and opens at index 1. With a single album only the tapped one is
                        // sent.
                        if (mAlbums.size() > 1) {
                            temp.add(mAlbums.get(0));
                            temp.add(mAlbums.get(1));
                        } else {
                            temp.add(mAlbums.get(position));
                        }
                        intent.putExtra("position",position);
                        // A VIP current user gets the whole album list instead of the two-image
                        // list.
                        if (UserDaoManager.getInstance().getCurrentUser().getIs_vip()) {
                            intent.putExtra("images",mAlbums);
                        } else {
                            intent.putExtra("images",temp);
                        }

                        startActivity(intent);
                    }
                });
            } else {
                // From position 2 on, a missing current user counts as non-VIP and gets the
                // blurred branch.
                if (UserDaoManager.getInstance().getCurrentUser() != null &&
                        UserDaoManager.getInstance().getCurrentUser().getIs_vip()) {
                    Glide.with(ElveTecApplication.getInstance()).load(mAlbums.get(position).getUrl()).into(viewHolder.iv_head);
                    viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(StarHomeActivity.this,ImagesViewActivity.class);
                            intent.putExtra("images",mAlbums);
                            intent.putExtra("position",position);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Non-VIP: blurred with BlurTransformation, cross-faded, with the default
                    // avatar on load error. A tap shows a tips dialog instead of the viewer.
                    Glide.with(ElveTecApplication.getInstance()).load(mAlbums.get(position).getUrl()).crossFade().
                            bitmapTransform(new BlurTransformation(StarHomeActivity.this))
                            .error(R.drawable.avatar_default).into(viewHolder.iv_head);
                    viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new TipsDialog(StarHomeActivity.this, "抱歉，此服务只限于VIP用户", 1)
                                    .show();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return mAlbums != null ? mAlbums.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);

            }
        }
    }

    /**
     * Shared by the first load and the "next" button. Errors are ignored and exceptions are
     * swallowed, so the screen keeps whatever profile it showed before.
     */
    private OkHttpClientManager.ResultCallback<String> mBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            Logggz.d("tmpuser","艺人主页:" + response);
            try {
                JsonResult result = new JsonResult(response);
                // The profile is applied only when isOnlySuccess reports success.
                if (result.isOnlySuccess()) {
                    user = ElveTecApplication.getGson().fromJson(result.getListJson("user"), new
                            TypeToken<Staritem>() {
                            }.getType());

                    // starid is replaced so follow and greeting act on the profile now shown,
                    // which matters after "next", where the request carries no id from this
                    // screen.
                    starid = user.getUser_id();
                    initData();
                }

            } catch (Exception e) {

            }
        }
    };

    /**
     * Does nothing when user is null; otherwise writes every profile view from it.
     */
    private void initData() {
        if (user != null) {
            Glide.with(ElveTecApplication.getInstance()).load(user.getHead_image()).into(iv_head);
            // The empty-string prefix turns each value into text, so null fields appear as "null".
            tv_remark.setText(""+user.getRemark());
            tv_star.setText(""+user.getAstro());
            // Province and city are joined by one space.
            tv_location.setText(user.getProvince()+" "+user.getCity());
            tv_weight.setText(""+user.getWeight());
            tv_education.setText(""+user.getEdu());
            tv_name.setText(""+user.getNick());
            tv_job.setText(""+user.getJob());
            tv_income.setText(""+user.getIncome());
            mAlbums = user.getAlbum();
            Logggz.d("tmpuser","获取到的相册数量:"+(mAlbums != null ? mAlbums.size() : 0));
            // The adapter is refreshed before the strip's visibility is set; the strip is hidden
            // when the album list is null or empty.
            mAdapter.notifyDataSetChanged();
            // Syncs follow with the loaded profile so the next follow tap starts from the server's
            // state.
            follow = user.getIs_follow();
            if (mAlbums == null || mAlbums.size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            // 1 hides the plus icon and shows the followed label; any other value shows the follow
            // prompt.
            if (user.getIs_follow() == 1) {
                iv_focus.setVisibility(View.GONE);
                tv_focus.setText("已关注");
            } else {
                iv_focus.setVisibility(View.VISIBLE);
                tv_focus.setText("关注");
            }

            // A value of 1 shows the checked heart, meaning a greeting was already sent.
            if (user.getHas_chat() == 1) {
                iv_hello.setBackgroundResource(R.drawable.ico_heart_check);
            } else {
                iv_hello.setBackgroundResource(R.drawable.ico_heart_normal);
            }

            if (user.getIs_vip()) {
                icon_vip.setVisibility(View.VISIBLE);
            } else {
                icon_vip.setVisibility(View.GONE);
            }

            // Age, height, province and wedding status joined by slashes.
            tv_age.setText(user.getAge()+"/"+user.getHeight()+"/"+user.getProvince()
                    +"/"+user.getWedding());
            tv_yid.setText("爱号:"+user.getY_id());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_focus://关注
                // Flip first, then send the new value. Example: follow 0 sends 1; success then
                // shows the followed views, while an error or a non-success reply flips follow
                // back to 0 without touching the views.
                if (follow == 0) {
                    follow = 1;
                } else {
                    follow = 0;
                }
                RequestHelperNew.reqFollowAll(this, ""+starid, follow, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Reverts the flip so follow matches the views again.
                        follow = follow == 0 ? 1 : 0;
                    }

                    @Override
                    public void onResponse(String response) {
                        Logggz.d("tmpuser","关注结果回调:" +response);
                        JsonResult reult = new JsonResult(response);
                        if (reult.isOnlySuccess()) {
                            if (follow == 1) {
                                iv_focus.setVisibility(View.GONE);
                                tv_focus.setText("已关注");
                                Toast mToast = Toast.makeText(StarHomeActivity.this,"已关注",Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER,0,0);
                                mToast.show();
                            } else {
                                iv_focus.setVisibility(View.VISIBLE);
                                tv_focus.setText("关注");
                                Toast mToast = Toast.makeText(StarHomeActivity.this,"已取消关注",Toast.LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER,0,0);
                                mToast.show();
                            }
                        } else {
                            follow = follow == 0 ? 1 : 0;
                        }

                    }
                });
                break;
            case R.id.ll_hello://打招呼
                // A greeting is sent only once a profile is loaded and has_chat is 0. After a
                // success sets has_chat to 1, further taps send nothing.
                if (user != null && user.getHas_chat() == 0) {
                    RequestHelperNew.sayHello(this, "" + starid, 1, new OkHttpClientManager
                            .ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            JsonResult jr = new JsonResult(response);
                            if (jr.isOnlySuccess()) {
                                Toast mToast = Toast.makeText(StarHomeActivity.this, "已暗送秋波", Toast
                                        .LENGTH_SHORT);
                                mToast.setGravity(Gravity.CENTER, 0, 0);
                                mToast.show();
                                iv_hello.setBackgroundResource(R.drawable.ico_heart_check);

                                // Marks the greeting locally and sets RESULT_OK with "focus"=1 for
                                // the calling screen, which receives it when this activity
                                // finishes.
                                user.setHas_chat(1);
                                Intent intent = new Intent();
                                intent.putExtra("focus", 1);
                                setResult(RESULT_OK,intent);
                            }
                        }
                    });
                }

                break;
            case R.id.ll_next://下一位
                // Lets the server choose the next profile; mBack renders it over the current one
                // in place.
                RequestHelperNew.getStarNext(this,mBack);
                break;
        }
    }
}
