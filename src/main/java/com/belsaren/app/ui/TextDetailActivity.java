/*
 * Shows a single feed item: its body is a web page loaded into a WXWebView, and below it a
 * RecyclerView holds a header row with the feed's like, dislike, tag and recommendation controls,
 * followed by one row per comment. initView reads feed_id and url from the launching Intent, then
 * starts two independent requests, one for the comment list and one for the feed details. Each
 * response replaces mComments or mDetails and calls notifyDataSetChanged, so NewsAdapter redraws
 * from whichever has arrived. Like, dislike, collect and comment-like taps update the local model
 * and UI first and send the request afterwards, using the server reply only for logging. Two
 * bottom bars swap visibility: the comment-entry bar appears for typing and the action bar returns
 * when the page or list is touched.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.h5.WXWebView;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;
import com.belsaren.app.MyDialog.ShareDialog;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.bean.Comment;
import com.belsaren.app.bean.FeedDetails;
import com.belsaren.app.bean.Recommend;
import com.belsaren.app.bean.Tag;
import com.belsaren.app.db.UserDaoManager;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Screen for one feed; it is both the host of the web body and the click handler for every
 * bottom-bar button registered in initView, which onClick tells apart by view id.
 */
public class TextDetailActivity extends BaseActivity implements View.OnClickListener {

    private WXWebView mWXWebView;
    private String url;

    LinearLayoutManager ll;

    private ImageView iv_collect;
    private TextView tv_collect;
    private TextView tv_prise_count;
    private EditText et_comment;
    private View tv_send;

    private RecyclerView mRecyclerView;

    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom2;
    /**
     * Id of the shown feed; initView overwrites it with the "feed_id" extra and falls back to 1
     * when the extra is absent, so a missing extra still loads feed 1.
     */
    private long feed_id = 1;

    /**
     * Stays null until the details response parses; the header binding, the collect toggle and the
     * like and dislike animation ends all check for null before using it.
     */
    private FeedDetails mDetails = null;//feed详情
    /**
     * Starts empty so getItemCount returns 1 (header only) before comments arrive; each successful
     * fetch replaces the whole list instead of adding to it.
     */
    private ArrayList<Comment> mComments=new ArrayList<>();//评论列表
    private NewsAdapter mAdapter;

    /**
     * Reads the Intent extras, wires the views and listeners, loads the web page and then fires
     * the comments and details requests, whose callbacks later fill mComments and mDetails and
     * refresh the adapter.
     */
    @Override
    protected void initView() {
        feed_id=getIntent().getLongExtra("feed_id",1);
        url = getIntent().getStringExtra("url");
        mRecyclerView = (RecyclerView) findViewById(R.id.channel_drawer_record);
        mRecyclerView.setOnClickListener(this);
        ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mWXWebView = (WXWebView) findViewById(R.id.user_local_view);
        mWXWebView.setOnPageListener(mListener);
        mWXWebView.setActivity(this);
        mWXWebView.setOnClickListener(this);
        // The page starts loading here, in parallel with the two feed requests made at the end of
        // this method.
        mWXWebView.loadUrl(url);
        mRecyclerView.setLayoutManager(ll);
        // ll_bottom and ll_bottom2 are assigned further down, which works because this listener
        // only reads them when a touch happens, after initView has returned.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // If the keyboard is up while the comment bar is showing, popupInputMethodWindow
                // toggles it off; then the action bar is restored in place of the comment bar.
                if(Utils.isSoftShowing(TextDetailActivity.this)&&ll_bottom.getVisibility()==View.VISIBLE){
                    popupInputMethodWindow();
                }
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);

                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and handles clicks normally after the bars are swapped.
                return false;
            }
        });
        findViewById(R.id.action_camera_switcher).setOnClickListener(this);
        // Same keyboard and bar handling as the list's touch listener, so touching the web body
        // also leaves comment-entry mode.
        mWXWebView.setOnMyTouchlistener(new WXWebView.onMyTouchlistener() {
            @Override
            public void onTouch() {
                if(Utils.isSoftShowing(TextDetailActivity.this)&&ll_bottom.getVisibility()==View.VISIBLE){
                    popupInputMethodWindow();
                }
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
            }
        });
        // The adapter is attached before mComments or mDetails have data, so at first it shows
        // only the header row with its fields left as laid out.
        mAdapter = new NewsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // ll_bottom is the comment-entry bar (made visible with the keyboard in onClick) and
        // ll_bottom2 is the default action bar; exactly one of them is set visible at a time.
        ll_bottom = (LinearLayout) findViewById(R.id.user_local_voice_bg);
        ll_bottom2 = (LinearLayout) findViewById(R.id.channel_drawer_rate_text);
        tv_collect=(TextView)findViewById(R.id.channel_drawer_frame);

        findViewById(R.id.channel_drawer_volume_seekbar).setOnClickListener(this);
        findViewById(R.id.channel_drawer_volume_value).setOnClickListener(this);
        findViewById(R.id.channel_drawer_rate_seekbar).setOnClickListener(this);
        findViewById(R.id.channel_drawer_rate_value).setOnClickListener(this);
        findViewById(R.id.channel_drawer_resolution_text).setOnClickListener(this);
        findViewById(R.id.channel_drawer_volume_text).setOnClickListener(this);
        findViewById(R.id.channel_drawer_frame_text).setOnClickListener(this);

        iv_collect=(ImageView)findViewById(R.id.action_hung_up);
        tv_prise_count=(TextView)findViewById(R.id.et_income);
        et_comment=(EditText)findViewById(R.id.channel_drawer_resolution_seekbar);
        tv_send=findViewById(R.id.channel_drawer_rate);
        // The send view's click is handled in onClick, which posts et_comment's text as a new
        // comment.
        tv_send.setOnClickListener(this);

        //获取评论列表
        RequestHelperNew.getComments(TextDetailActivity.this, "" + feed_id, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                Logggz.d("zhaolin","获取的评论列表:"+result);
                JsonResult jsonResult = new JsonResult(result);
                // Only on a success result is the list replaced; on failure or an error callback
                // mComments keeps its previous value, so an empty list still shows just the header
                // row.
                if (jsonResult.isOnlySuccess()) {
                    // The "comments" array is parsed into a new ArrayList that replaces the field,
                    // and notifyDataSetChanged then recounts rows as comments plus one header.
                    mComments= YoungApplication.getGson().fromJson(
                            jsonResult.getListJson("comments"),
                            new TypeToken<ArrayList<Comment>>() {
                            }.getType());
                    mAdapter.notifyDataSetChanged();

                }
            }
        });


        //获取feed的详情
        RequestHelperNew.getDetails(TextDetailActivity.this, "" + feed_id, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                Logggz.d("zhaolin","feed详情:"+result);
                // Any exception while parsing is swallowed, leaving mDetails null; the header then
                // stays unfilled and the collect button does nothing.
                try{
                    JsonResult jsonResult=new JsonResult(result);
                    if(jsonResult.isOnlySuccess()){
                        mDetails= YoungApplication.getInstance().getGson().fromJson(jsonResult.getItemJson(),new TypeToken<FeedDetails>(){}.getType());
                        // A has_collected value of 1 means collected; any other value, including a
                        // null mDetails, shows the uncollected icon and label.
                        if(mDetails!=null&&mDetails.getHas_collected()==1){
                            iv_collect.setBackgroundResource(R.drawable.expression_43);
                            tv_collect.setText("已收藏");
                        }else{
                            iv_collect.setBackgroundResource(R.drawable.expression_42);
                            tv_collect.setText("收藏");
                        }

                        // Redraws the header row, which reads like counts, tags and
                        // recommendations from the new mDetails.
                        mAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Layout used by BaseActivity for this screen; initView's findViewById calls all look up ids
     * inside it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_honesty_level;
    }

    /**
     * The result is handed to the web view before the base class, so pages inside WXWebView can
     * receive results of activities they started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWXWebView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回箭头和手势返回
     */
    @Override
    public void onBackPressed() {

        // Back first walks the web view's own page history; only when there is no earlier page
        // does it close the activity.
        if (mWXWebView.getWebView() != null && mWXWebView.getWebView().canGoBack()) {
            mWXWebView.getWebView().goBack();
        } else {
            finish();
        }
    }


    /**
     * 物理键返回击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as onBackPressed: web history first,
        // otherwise the default key handling, whose return value is passed through.
        boolean isBack = false;
        // 点击"返回键"
        if (keyCode == KeyEvent.KEYCODE_BACK && mWXWebView.getWebView() != null
                && mWXWebView.getWebView().canGoBack()) {
            mWXWebView.getWebView().goBack();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    /**
     * Page callbacks for the web body; all are empty except URL loading.
     */
    private WXWebView.OnPageListener mListener = new WXWebView.OnPageListener() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load any followed link itself instead of handing
            // it to another app.
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    /**
     * Dispatches the clicks of every view registered with this listener in initView; unknown ids
     * fall to the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both this id and action_camera_switcher close the screen without setting a result.
            case R.id.channel_drawer_volume_text:
                this.finish();
                break;
            // Opens the share dialog for this feed, passing its id as a string.
            case R.id.channel_drawer_frame_text:
                ShareDialog mShareDialog=new ShareDialog(this,feed_id+"",false);
                mShareDialog.show();
                break;
            // Tapping either the parent view or the list leaves comment-entry mode by showing the
            // action bar again.
            case R.id.channel_drawer_resolution_text:
                Logggz.d("zhaolin", "点击了parent");
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.channel_drawer_record:
                Logggz.d("zhaolin", "点击了recycler");
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.action_camera_switcher:
                this.finish();
                break;
            // Enters comment-entry mode: swaps to the comment bar, focuses the text field and
            // toggles the keyboard, which at this point brings it up.
            case R.id.channel_drawer_rate_value:
                ll_bottom2.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
                popupInputMethodWindow();
                break;
            case R.id.channel_drawer_rate:
                //点击发送
                if(et_comment.getText().toString()==null||et_comment.getText().toString().equals("")){
                }else{
                    // Text that is empty does nothing; otherwise the text is posted and the field
                    // is cleared only inside the callbacks, so a slow reply leaves the text
                    // visible meanwhile.
                    RequestHelperNew.addComment(TextDetailActivity.this, "" + feed_id, et_comment.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On a network error the typed text is dropped, the keyboard is
                            // toggled away, and the list scrolls to position 1, the first comment
                            // row after the header.
                            et_comment.setText("");
                            popupInputMethodWindow();
                            mRecyclerView.scrollToPosition(1);
                        }

                        @Override
                        public void onResponse(String result) {
                            Logggz.d("zhaolin","发送评论返回:"+result);
                            JsonResult jsonResult=new JsonResult(result);
                            // After a successful post the full comment list is fetched again
                            // rather than inserting the new comment locally, so ordering and ids
                            // come from the server.
                            if(jsonResult.isOnlySuccess()){
                                //获取评论列表
                                RequestHelperNew.getComments(TextDetailActivity.this, "" + feed_id, new OkHttpClientManager.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String result) {
                                        Logggz.d("zhaolin","获取的评论列表:"+result);
                                        JsonResult jsonResult = new JsonResult(result);
                                        if (jsonResult.isOnlySuccess()) {
                                            mComments= YoungApplication.getGson().fromJson(
                                                    jsonResult.getListJson("comments"),
                                                    new TypeToken<ArrayList<Comment>>() {
                                                    }.getType());
                                            mAdapter.notifyDataSetChanged();

                                        }
                                    }
                                });
                                // These run right away, before the refetched list arrives, so the
                                // field clears and the keyboard toggles even if the refetch later
                                // fails.
                                et_comment.setText("");
                                popupInputMethodWindow();
                            }
                        }
                    });
                }

                break;
            case R.id.channel_drawer_rate_seekbar:
                // details not loaded yet
                if(mDetails==null){
                    break;
                }
                // The flag flips between 1 and -1: collected becomes -1, anything else becomes 1;
                // for example a fresh 0 turns into 1 on the first tap.
                if(mDetails.getHas_collected()==1){
                    mDetails.setHas_collected(-1);
                    iv_collect.setBackgroundResource(R.drawable.expression_42);
                    tv_collect.setText("收藏");
                    Toast toast=Toast.makeText(TextDetailActivity.this,"已取消收藏",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();

                }else{
                    mDetails.setHas_collected(1);
                    iv_collect.setBackgroundResource(R.drawable.expression_43);
                    tv_collect.setText("已收藏");
                    Toast toast=Toast.makeText(TextDetailActivity.this,"已收藏",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
                // The new flag value is sent after the icon, label and toast have already changed,
                // and the reply is only logged, so a failed request leaves the UI showing the new
                // state.
                RequestHelperNew.addCollect(TextDetailActivity.this, "" + feed_id, mDetails.getHas_collected(),new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String result) {
                        Logggz.d("zhaolin","点赞结果回调");
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * toggleSoftInput reverses the current keyboard state, so the same method is used both to show
     * the keyboard (entering comment mode) and to hide it (after sending or touching the page).
     */
    private void popupInputMethodWindow() {
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) TextDetailActivity.this.getSystemService(
                        INPUT_METHOD_SERVICE);
                // The toggle is skipped when the input method manager reports no active input
                // connection.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };
        // A zero delay still defers the toggle to a later pass of the main message queue, after
        // the current click or touch, and any focus request made during it, have been handled.
        handler.postDelayed(runnable,0);

    }

    /**
     * Row 0 is always the header built from mDetails; row p for p of 1 or more shows
     * mComments.get(p - 1). For example with three comments there are four rows and row 3 shows
     * comment index 2.
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private final int TYPE_HEAD=1;
        private final int TYPE_CONTENT=2;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {

                // Only position 0 gets the header type, so the header exists even when the comment
                // list is empty.
                return position==0?TYPE_HEAD:TYPE_CONTENT;

        }

        /**
         * Inflates the header layout for TYPE_HEAD and the comment layout for every other type,
         * wrapping each in its matching holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            RecyclerView.ViewHolder holder=null;
            if (viewType==TYPE_HEAD) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_upload_head, parent, false);
                 holder = new HeadViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appswebpage, parent, false);
                holder = new NewsViewHolder(view);
            }
            return holder;
        }

        /**
         * Dispatches on the holder class: comment rows are filled from mComments, the header row
         * from mDetails; each branch also attaches its click listeners on every bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof NewsViewHolder) {
                final NewsViewHolder viewHolder=(NewsViewHolder)holder;
                // Comment rows exist only when the list is non-empty, since getItemCount gives 1
                // for an empty list, so this check keeps position - 1 in range.
                if(mComments!=null&&mComments.size()>0) {
                    //填充数据
                    Logggz.d("zhaolin","评论的position位置:"+position);
                    if(mComments!=null){
                        Logggz.d("zhaolin","评论列表的长度:"+mComments.size());
                    }
                    Logggz.d("zhaolin", "position:" + position + "-------" + mComments.get(position-1).getNick());
                    viewHolder.tv_name.setText("" + mComments.get(position - 1).getNick());
                    viewHolder.tv_time.setText(mComments.get(position - 1).getTime());
                    viewHolder.tv_content.setText("" + mComments.get(position - 1).getComment());
                    Glide.with(YoungApplication.getInstance()).load(mComments.get(position - 1).getHead_image()).bitmapTransform(new CropCircleTransformation(TextDetailActivity.this)).into(viewHolder.iv_head);
                    viewHolder.tv_prise_count.setText("" + mComments.get(position - 1).getLike_count());

                    // has_liked 0 means not liked by the current user; any other value shows the
                    // liked drawable.
                    if (mComments.get(position - 1).getHas_liked() == 0) {
                        viewHolder.iv_prise.setBackgroundResource(R.drawable.btn_rose_600);
                    } else {
                        viewHolder.iv_prise.setBackgroundResource(R.drawable.btn_rose_204);
                    }
                    // The delete control shows only on comments whose user_id equals the logged-in
                    // user id from UserDaoManager.
                    if(mComments.get(position - 1).getUser_id()==UserDaoManager.getInstance().getUserId()){
                        viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tv_delete.setVisibility(View.GONE);
                    }
                    viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The delete request is sent and the comment is removed from the local
                            // list at once without waiting for the reply, which is only logged.
                            RequestHelperNew.deleteComment(TextDetailActivity.this, mComments.get(position-1).getComment_id(), new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onResponse(String result) {
                                    Logggz.d("zhaolin","删除评论返回:"+result);

                                }
                            });

                            // Removing index position - 1 shifts later comments up by one;
                            // notifyDataSetChanged rebinds every row so their captured positions
                            // match the list again.
                            mComments.remove(position-1);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    viewHolder.iv_prise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the like on this comment: for example 5 likes with has_liked
                            // 0 becomes 6 with has_liked 1, and a second tap gives back 5 with
                            // has_liked 0.
                            if (mComments.get(position - 1).getHas_liked() == 0) {

                                mComments.get(position - 1).setHas_liked(1);
                                mComments.get(position - 1).setLike_count(mComments.get(position - 1).getLike_count() + 1);
                                // Only this row is rebound, with the updated icon and count,
                                // before the request is sent; the server reply is only logged.
                                mAdapter.notifyItemChanged(position);

                                RequestHelperNew.reqCommentPrise(TextDetailActivity.this, mComments.get(position - 1).getComment_id() + "", new OkHttpClientManager.ResultCallback<String>() {

                                    @Override
                                    public void onResponse(String result) {
                                        Logggz.d("zhaolin", "feed评论点赞返回:" + result);
                                    }
                                });

                            } else {
                                mComments.get(position - 1).setHas_liked(0);
                                mComments.get(position - 1).setLike_count(mComments.get(position - 1).getLike_count() - 1);
                                mAdapter.notifyItemChanged(position);
                                // Undo path: the local count is decremented first, then the cancel
                                // request is sent.
                                RequestHelperNew.cancelCommentPrise(TextDetailActivity.this, mComments.get(position - 1).getComment_id() + "", new OkHttpClientManager.ResultCallback<String>() {

                                    @Override
                                    public void onResponse(String result) {
                                        Logggz.d("zhaolin", "feed评论点赞返回:" + result);
                                    }
                                });
                            }
                        }
                    });
                }
            }else if (holder instanceof HeadViewHolder){
                // The header's like and dislike listeners are attached before the mDetails check,
                // so they respond even while details are still loading.
                Logggz.d("zhaolin","加载headerview");
                final HeadViewHolder viewHolder=(HeadViewHolder)holder;
                // A like sends value 1 at once and then plays two animations; the recorded state
                // changes only when the second one ends.
                viewHolder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestHelperNew.addPrise(TextDetailActivity.this, feed_id+"", 1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });
                        // anim1 runs on the like group and anim2 on the dislike group; both start
                        // together.
                        Animation anim1 = AnimationUtils.loadAnimation(TextDetailActivity.this, R.anim.scale_in);
                        Animation anim2 = AnimationUtils.loadAnimation(TextDetailActivity.this, R.anim.top_in);
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.VISIBLE);
                                // The like is recorded locally only when the animation ends, and
                                // only once details have loaded. This is independent of the
                                // addPrise response, which is ignored.
                                if(mDetails!=null){
                                    mDetails.setHas_liked(1);
                                    mDetails.setLike_count(mDetails.getLike_count()+1);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Hides the like label and divider while the like group animates and
                        // brings the label back when it ends; the divider's final visibility comes
                        // from the rebind that notifyDataSetChanged triggers.
                        anim1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                viewHolder.tv_like.setVisibility(View.GONE);
                                viewHolder.tv_line.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_like.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        viewHolder.ll_like.startAnimation(anim1);
                        viewHolder.ll_like_no.startAnimation(anim2);
                    }
                });
                // A dislike mirrors the like path with value -1 and different animations; its
                // local update happens when anim1 ends.
                viewHolder.iv_like_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestHelperNew.addPrise(TextDetailActivity.this, feed_id+"", -1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });
                        Animation anim1 = AnimationUtils.loadAnimation(TextDetailActivity.this, R.anim.show_from_bottom);
                        Animation anim2 = AnimationUtils.loadAnimation(TextDetailActivity.this, R.anim.translate_share);
                        // This animation only hides and restores the dislike label; the dislike
                        // state itself is recorded in anim1's end handler.
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        anim1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                viewHolder.tv_like.setVisibility(View.GONE);
                                viewHolder.tv_line.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_like.setVisibility(View.VISIBLE);
                                // The buttons take taps before details have loaded, or after
                                // their request failed; the dislike is then not recorded locally.
                                if(mDetails!=null){
                                    mDetails.setUnlike_count(mDetails.getUnlike_count()+1);
                                    mDetails.setHas_liked(-1);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        viewHolder.ll_like.startAnimation(anim1);
                        viewHolder.ll_like_no.startAnimation(anim2);
                    }
                });
                // With mDetails still null the header keeps whatever the layout or the last bind
                // left in place, including any recommendation views.
                if(mDetails!=null){

                    viewHolder.tv_like.setText("喜欢 "+mDetails.getLike_count());
                    viewHolder.tv_like_no.setText("不喜欢 "+mDetails.getUnlike_count());
                    // has_liked 0 means no vote yet: both buttons are clickable and both groups
                    // are shown. Otherwise both buttons are disabled and only the chosen side
                    // stays visible, 1 for like and any other value for dislike.
                    if(mDetails.getHas_liked()==0){
                        viewHolder.iv_like.setClickable(true);
                        viewHolder.iv_like_no.setClickable(true);
                        viewHolder.ll_like_no.setVisibility(View.VISIBLE);
                        viewHolder.ll_like.setVisibility(View.VISIBLE);
                        viewHolder.tv_line.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tv_line.setVisibility(View.GONE);
                        viewHolder.iv_like.setClickable(false);
                        viewHolder.iv_like_no.setClickable(false);
                        if(mDetails.getHas_liked()==1){
                            viewHolder.ll_like_no.setVisibility(View.GONE);
                            viewHolder.ll_like.setVisibility(View.VISIBLE);
                        }else{
                            viewHolder.ll_like_no.setVisibility(View.VISIBLE);
                            viewHolder.ll_like.setVisibility(View.GONE);
                        }

                    }
                    // The label's count is taken from mDetails, not from the size of mComments, so
                    // local adds or deletes do not change it.
                    viewHolder.tv_comment_label.setText("精彩评论("+mDetails.getComment_count()+")");
                    Logggz.d("zhaolin","标签数量:"+(mDetails.getTags()!=null?mDetails.getTags().size():0));
                    // With no tags this whole block is skipped, leaving the label views as the
                    // layout or an earlier bind set them.
                    if(mDetails.getTags()!=null&&mDetails.getTags().size()>0){
                        // At most three tags are shown; with four or more, indexes 3 and up are
                        // ignored. For example five tags fill the labels with tags 0, 1 and 2.
                        if(mDetails.getTags().size()>2){
                            viewHolder.tv_label1.setVisibility(View.VISIBLE);
                            viewHolder.tv_label2.setVisibility(View.VISIBLE);
                            viewHolder.tv_label3.setVisibility(View.VISIBLE);
                            viewHolder.span1.setVisibility(View.VISIBLE);
                            viewHolder.span2.setVisibility(View.VISIBLE);
                            viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());
                            viewHolder.tv_label2.setText(mDetails.getTags().get(1).getTag_name());
                            viewHolder.tv_label3.setText(mDetails.getTags().get(2).getTag_name());

                            // Each tag colour is prefixed with '#', so the server value must be
                            // bare hex digits such as 6 or 8 characters that Color.parseColor
                            // accepts, otherwise it throws.
                            viewHolder.tv_label1.setTextColor(Color.parseColor("#"+mDetails.getTags().get(0).getColor()));
                            viewHolder.tv_label2.setTextColor(Color.parseColor("#"+mDetails.getTags().get(1).getColor()));
                            viewHolder.tv_label3.setTextColor(Color.parseColor("#"+mDetails.getTags().get(2).getColor()));

                            viewHolder.tv_label1.invalidate();
                            viewHolder.tv_label2.invalidate();
                            viewHolder.tv_label3.invalidate();
                        }else{
                            // Exactly two tags: the third label and the second separator are
                            // hidden.
                            if(mDetails.getTags().size()>1) {
                                viewHolder.tv_label1.setVisibility(View.VISIBLE);
                                viewHolder.tv_label2.setVisibility(View.VISIBLE);
                                viewHolder.span1.setVisibility(View.VISIBLE);
                                viewHolder.span2.setVisibility(View.GONE);
                                viewHolder.tv_label3.setVisibility(View.GONE);
                                viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());
                                viewHolder.tv_label2.setText(mDetails.getTags().get(1).getTag_name());

                                viewHolder.tv_label1.setTextColor(Color.parseColor("#"+mDetails.getTags().get(0).getColor()));
                                viewHolder.tv_label2.setTextColor(Color.parseColor("#"+mDetails.getTags().get(1).getColor()));

                                viewHolder.tv_label1.invalidate();
                                viewHolder.tv_label2.invalidate();
                            }else{
                                // Exactly one tag: only the first label is shown and both
                                // separators are hidden.
                                viewHolder.tv_label1.setVisibility(View.VISIBLE);
                                viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());

                                viewHolder.tv_label1.setTextColor(Color.parseColor("#"+mDetails.getTags().get(0).getColor()));

                                viewHolder.tv_label2.setVisibility(View.GONE);
                                viewHolder.tv_label3.setVisibility(View.GONE);
                                viewHolder.span1.setVisibility(View.GONE);
                                viewHolder.span2.setVisibility(View.GONE);
                                viewHolder.tv_label1.invalidate();

                            }
                        }


                    }
                    // Tapping a tag ends this screen with result code 3 and the tag text under
                    // "key", so the caller receives the chosen tag.
                    viewHolder.tv_label1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.putExtra("key", viewHolder.tv_label1.getText().toString());
                            TextDetailActivity.this.setResult(3,intent);
                            TextDetailActivity.this.finish();
                        }
                    });
                    viewHolder.tv_label2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.putExtra("key", viewHolder.tv_label2.getText().toString());
                            TextDetailActivity.this.setResult(3,intent);
                            TextDetailActivity.this.finish();
                        }
                    });
                    viewHolder.tv_label3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.putExtra("key", viewHolder.tv_label3.getText().toString());
                            TextDetailActivity.this.setResult(3,intent);
                            TextDetailActivity.this.finish();
                        }
                    });
                    //设置推荐的数据
                    Logggz.d("zhaolin","开始设置推荐数据");
                    // The container is emptied before adding, so each rebind of the header
                    // rebuilds the recommendation list instead of appending duplicates.
                    if(mDetails.getRecommend()!=null&&mDetails.getRecommend().size()>0){
                        viewHolder.ll_recommend.removeAllViews();
                        Logggz.d("zhaolin","获取到的recommend数量:"+mDetails.getRecommend().size());
                        for(int x=0;x<mDetails.getRecommend().size();x++){
                            // The loop index is copied to a final local so each click listener
                            // keeps its own recommendation index.
                            final int temp=x;
                            View view = View.inflate(TextDetailActivity.this, R.layout.chat_item_pic_left, null);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Feed type 4 opens VideoDetailActivity, any other type opens
                                    // another TextDetailActivity; either way the same feed_id and
                                    // url extras are passed.
                                    if(mDetails.getRecommend().get(temp).getFeed_type()==4){
                                        Intent intent=new Intent(context,VideoDetailActivity.class);
                                        intent.putExtra("feed_id",mDetails.getRecommend().get(temp).getFeed_id());
                                        intent.putExtra("url",mDetails.getRecommend().get(temp).getUrl());
                                        // FLAG_ACTIVITY_FORWARD_RESULT passes the result request
                                        // on to the new activity, so a tag chosen there with
                                        // result code 3 still reaches the original caller after
                                        // this screen finishes.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        context.startActivity(intent);
                                        TextDetailActivity.this.finish();
                                    }else{
                                        Intent intent=new Intent(context,TextDetailActivity.class);
                                        intent.putExtra("feed_id",mDetails.getRecommend().get(temp).getFeed_id());
                                        intent.putExtra("url",mDetails.getRecommend().get(temp).getUrl());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        context.startActivity(intent);
                                        TextDetailActivity.this.finish();
                                    }
                                }
                            });
                            // The marker view inside each recommendation is shown only for type 4
                            // items.
                            if(mDetails.getRecommend().get(temp).getFeed_type()==4){
                                view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
                            }else{
                                view.findViewById(R.id.iv_recommend).setVisibility(View.GONE);
                            }
                            ((TextView) view.findViewById(R.id.inputBar)).setText(mDetails.getRecommend().get(x).getTitle());
                            ((TextView) view.findViewById(R.id.et_weight)).setText(mDetails.getRecommend().get(x).getTime());
                            ImageView iv_pic=(ImageView)view.findViewById(R.id.chat_bar_bottom);
                            Glide.with(YoungApplication.getInstance()).load(mDetails.getRecommend().get(x).getCover()).into(iv_pic);
                            viewHolder.ll_recommend.addView(view);
                        }
                    }

                }

            }
        }

        @Override
        public int getItemCount() {
            // Comment count plus one for the header, e.g. 4 comments give 5 rows; a null or empty
            // list gives only the header row.
            return mComments!=null&&mComments.size()>0?mComments.size()+1:1;
        }

        /**
         * Holds the views of one comment row, looked up once when the row is created and reused on
         * rebinding.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {

            public ImageView iv_head;
            public ImageView iv_prise;
            public TextView tv_prise_count;
            private TextView tv_name;
            private TextView tv_content;
            private TextView tv_time;
            private TextView tv_delete;

            public NewsViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.tv_video_charge);
                iv_prise = (ImageView) itemView.findViewById(R.id.rl_income);
                tv_prise_count = (TextView) itemView.findViewById(R.id.et_income);
                tv_name = (TextView) itemView.findViewById(R.id.ll_media);
                tv_content = (TextView) itemView.findViewById(R.id.btn_send_voice);
                tv_time=(TextView)itemView.findViewById(R.id.et_weight);
                tv_delete=(TextView)itemView.findViewById(R.id.et_wedding);
            }
        }
        /**
         * Holds the header row's views: the tag labels with their separators, the like and dislike
         * groups with their buttons and labels, the comment count label and the recommendation
         * container.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_recommend;
            public TextView tv_comment_label;
            TextView tv_label1;
            TextView tv_label2;
            TextView tv_label3;
            private View tv_line;
            private TextView tv_like;
            private View iv_like;
            private View ll_like;
            private TextView tv_like_no;
            private View iv_like_no;
            private View ll_like_no;
            private View parent;
            private View span1;
            private View span2;

            public HeadViewHolder(View itemView) {
                super(itemView);
                tv_label1=(TextView)itemView.findViewById(R.id.tv_remark_label);
                tv_label2=(TextView)itemView.findViewById(R.id.rl_gender);
                tv_label3=(TextView)itemView.findViewById(R.id.rl_birthday);
                ll_recommend=(LinearLayout)itemView.findViewById(R.id.tv_video_time_count);
                tv_comment_label=(TextView)itemView.findViewById(R.id.tv_cancel_video);
                parent=itemView.findViewById(R.id.channel_drawer_resolution_text);
                iv_like=itemView.findViewById(R.id.qd);
                ll_like=itemView.findViewById(R.id.tv_cancel);
                tv_like=(TextView)itemView.findViewById(R.id.ll);
                tv_like_no=(TextView)itemView.findViewById(R.id.tv_name_label);
                ll_like_no=itemView.findViewById(R.id.et_credit);
                tv_line=itemView.findViewById(R.id.et_name);
                iv_like_no=itemView.findViewById(R.id.tv_next);
                span1=itemView.findViewById(R.id.et_sign);
                span2=itemView.findViewById(R.id.et_gender);
            }
        }


    }
}
