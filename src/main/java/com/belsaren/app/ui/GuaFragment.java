/*
 * Shows riddles as horizontally paged, snapping cards and loads them page by page through a
 * network request. onCreateView asks for the saved page number, mBack replaces or appends mList
 * and refreshes NewsAdapter, and the scroll listener asks for the next page once the last card is
 * in view. Each card is either a scratch card or, for feed_type 5, a puzzle of 16 tiles whose taps
 * fill four answer slots; a full answer then makes the card shake or flip to its explanation. The
 * adapter, its MyClick listeners, reset and the scroll listener all share mList and
 * currentPosition, and reset, setViewCheck and getViewCheck act on whichever card currentPosition
 * names, so it must be set first. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.belsaren.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.log.Logggz;
import com.belsaren.app.MyDialog.ShareDialog;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.animation.RotateAnimation;
import com.belsaren.app.bean.Riddle;
import com.belsaren.app.guaguale.GuaGuaKa;

import java.util.ArrayList;

public class GuaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created anew in each onCreateView and read by the callbacks and receivers, which call
     * notifyItemChanged or notifyDataSetChanged on it after each change to mList.
     */
    private NewsAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Passed as the first two arguments of every RotateAnimation built in onBindViewHolder. Both
     * stay 0 until the first SpellViewHolder is constructed, which sets them to 500; every later
     * spell holder writes the same 500 again, so all cards share one pair.
     */
    float cX;
    float cY;
    /**
     * The list's layout manager. Flip, shake and scratch code call setScrollEnabled(false) before
     * they start and true again when they end, so the user can't swipe the card away midway.
     */
    CustomLinearLayoutManager ll;


    /**
     * Null until the first successful response, and getItemCount reports 0 while it is null. A
     * first load replaces the whole list; a next-page load adds to its end, so indexes already
     * shown keep pointing at the same riddles.
     */
    private ArrayList<Riddle> mList = null;

    /**
     * Number of the page last asked for, starting at 1. When mList is null, onCreateView reads it
     * back from the "currentpage" preference; the scroll listener raises it and stores it before
     * each next-page request, and onError lowers it again.
     */
    private int page = 1;
    /**
     * Taken from each successful response. While it is 0 the test page < totalPage in the scroll
     * listener fails, so no next-page request goes out before the first page has arrived.
     */
    private int totalPage = 0;
    /**
     * True only while a next-page request is in flight. It blocks more requests from the scroll
     * listener and makes mBack append rather than replace.
     */
    private boolean isloading = false;
    /**
     * Opened on the preference file "tips"; it holds the "isfirst" flag read by scratch-card
     * binding and the "currentpage" number written by paging.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Every SpellViewHolder constructor writes its own parent view here, so it holds the parent of
     * the most recently created spell holder.
     */
    private View spell_parent;
    /**
     * Adapter index of the card that reset, setViewCheck and getViewCheck change. The scroll
     * listener sets it to the first visible item, binding a spell card sets it to that card, and
     * tile taps, the back button, the shake end and the delayed flip each set it before they call
     * reset.
     */
    private int currentPosition = 0;
    private MyBroad mMyBroad;
    /**
     * Made in onCreate, so it posts onto the thread that runs the fragment's lifecycle; the 2000
     * ms flip after a right answer runs there and can notify the adapter directly.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags below live in this private preference file and outlive the fragment.
        mSharedPreferences = getActivity().getSharedPreferences("tips", Context.MODE_PRIVATE);
        // The returned value is not kept; scratch-card binding reads "isfirst" again each time it
        // runs.
        mSharedPreferences.getBoolean("isfirst", true);

        // The filter carries one action only, so MyBroad receives broadcasts sent with exactly
        // that action string.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.belsaren.gua");
        mMyBroad = new MyBroad();

        // Also registers MyBroad on the host activity right after this, which onDestroy undoes.
        mHandler = new Handler();

        //注册广播
        getActivity().registerReceiver(mMyBroad, myIntentFilter);
    }

    /**
     * Receiver that clears the collected mark. The "position" extra is compared with feed ids.
     */
    public class MyBroad extends BroadcastReceiver {

        /**
         * Runs on each broadcast with the filter's action while the fragment is between onCreate
         * and onDestroy.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logggz.d("deletegua", "收到了删除广播");
            // A missing extra reads as 0. Each matching entry is changed, not just the first, and
            // each is redrawn at its own index; -1 is the same value the collect toggles write for
            // a card that is not collected.
            int feedId = intent.getIntExtra("position", 0);
            // While the first page has not arrived there is nothing to update and the broadcast is
            // dropped.
            if (mList != null) {
                for (int x = 0; x < mList.size(); x++) {
                    if (mList.get(x).getFeed_id() == feedId) {
                        Logggz.d("deletegua", "开始删除");
                        mList.get(x).setHas_collected(-1);
                        mAdapter.notifyItemChanged(x);
                    }
                }
            }
        }
    }


    /**
     * Undoes the registration made in onCreate, so broadcasts stop reaching the list once the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        // This must run before super.onDestroy, while getContext still returns the host the
        // receiver was registered on.
        getContext().unregisterReceiver(mMyBroad);
        super.onDestroy();
    }

    /**
     * One callback serves both the first load and every next-page request; isloading, not the
     * request, decides whether results replace or extend mList.
     */
    private OkHttpClientManager.ResultCallback<String> mBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // Only a failed next-page request is rolled back. Example: page was 2, scrolling to
            // the end made it 3 and set isloading; on failure page goes back to 2 and isloading
            // clears, so the next idle scroll at the end asks for page 3 again. A failed first
            // load changes nothing.
            if (isloading) {//失败的下一页可再次加载
                isloading = false;
                page--;
            }
        }

        // Logs the raw body, parses it, and on success updates totalPage and mList before
        // refreshing the whole list.
        @Override
        public void onResponse(String result) {
            Logggz.d("shiwanjun", "谜语列表:" + result);
            try {
                // Wraps the response text; isOnlySuccess decides between the data path and the
                // error path below.
                JsonResult jsonResult = new JsonResult(result);
                if (jsonResult.isOnlySuccess()) {

                    // Read on every successful page, so the newest response sets the bound the
                    // scroll listener checks.
                    totalPage = jsonResult.getIntListJson("totalPage");
                    // The anonymous TypeToken subclass keeps the generic type ArrayList<Riddle> at
                    // runtime, which Gson needs to build Riddle objects rather than plain maps.
                    ArrayList<Riddle> dataList = YoungApplication.getGson().fromJson(jsonResult.getListJson("list"), new TypeToken<ArrayList<Riddle>>() {
                    }.getType());
                    Logggz.d("shiwanjun", "获取到的游戏列表:" + dataList.size());
                    // isloading tells a next-page response (append) from a first load (replace).
                    // It is cleared after an append, or when the next page fails.
                    if (isloading) {
                        mList.addAll(dataList);
                        isloading = false;
                    } else {
                        mList = dataList;
                    }
                    // A full refresh is used for both append and replace, since the item count may
                    // have changed either way.
                    mAdapter.notifyDataSetChanged();
                    // Jumps back to the saved card after data lands. The test keeps the index
                    // inside the list: with 5 riddles, currentPosition 4 scrolls, while 7 is
                    // skipped.
                    if (mList != null && currentPosition <= mList.size() - 1) {
                        Logggz.d("guafragment", "oncreateview里重新刷新view-----" + currentPosition);
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                    }
                } else {
                    // A response that is not a success goes through the same path as a network
                    // failure, so a failed next page also rolls page back.
                    onError(null, null);
                }
            } catch (Exception e) {
            }

        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without a parent, so the layout's root takes no layout params from
        // the container.
        View view = inflater.inflate(R.layout.activity_search, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.channel_drawer_record);

        // A new manager per view creation; ll is replaced here, so the scroll lock always applies
        // to the manager now attached.
        ll = new CustomLinearLayoutManager(getActivity());
        // Horizontal orientation makes cards page sideways; the snap helper below then settles
        // each fling on one card.
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);

        mAdapter = new NewsAdapter();
        mRecyclerView.setLayoutManager(ll);
        mRecyclerView.setAdapter(mAdapter);

        // LinearSnapHelper moves the list after a fling or drag so that one item lines up with the
        // center instead of stopping between cards.
        final LinearSnapHelper snap = new LinearSnapHelper();
        snap.attachToRecyclerView(mRecyclerView);
        // With change animations off, notifyItemChanged rebinds the same ViewHolder in place
        // instead of cross-fading to a second one. Binding starts flip and shake animations on
        // holder.parent and reads its visibility, so this matters for the many single-item
        // refreshes done on each tap.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // Covers a view recreated while mList survived in the fragment: no new request is made,
        // and the list returns to the saved card.
        if (mList != null && currentPosition <= mList.size() - 1) {
            Logggz.d("guafragment", "oncreateview里重新刷新view-----" + currentPosition);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
        }

        // Handles paging and remembers the position; nothing is done while the list is moving,
        // only on state changes.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    System.out.print("resumeRequests111111111111");
                    Logggz.e("shiwanjun", "resumeRequests111111111");
                }
                // Runs on every state change, dragging, settling or idle, so currentPosition
                // follows the first visible card as it moves.
                currentPosition = ll.findFirstVisibleItemPosition();
                Logggz.d("guafragment", "保存当前的位置:" + currentPosition);


                // Only checked when there is data and no next-page request is in flight, so one
                // scroll can't fire two requests.
                if (mList != null && mList.size() > 0 && !isloading) {
                    Logggz.d("shiwanjun", "滑动recycer：" + ll.findLastVisibleItemPosition() + "-----" + (mList.size() - 3));

                    // Next page only when the final item is visible and pages remain. Example: 10
                    // riddles, page 1 of 3; last visible index 9 equals 10 - 1, so page becomes 2
                    // and is requested. On page 3 of 3 the test page < totalPage fails and nothing
                    // is sent.
                    if (ll.findLastVisibleItemPosition() == mList.size() - 1 && page < totalPage) {
                        Logggz.d("shiwanjun", "滑动到了最后面:");

                        // The page is raised and stored before the request returns; onError lowers
                        // the field again, while the stored number stays.
                        page++;
                        // commit writes synchronously, so the number is on disk before the request
                        // starts and a later onCreateView with no data starts from it.
                        mSharedPreferences.edit().putInt("currentpage", page).commit();
                        isloading = true;
                        RequestHelperNew.getRiddle(getActivity(), page, 1, mBack);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        //第一次进来，并且为空，则请求游戏列表
        if (mList == null) {
            // First load: starts from the stored page, or 1 when none was saved. isloading is
            // false here, so mBack replaces mList with the result.
            page = mSharedPreferences.getInt("currentpage", 1);
            RequestHelperNew.getRiddle(getActivity(), page, 1, mBack);
        }
        return view;
    }

    /**
     * Builds and binds the two card kinds from mList. All state lives in the Riddle objects, so
     * every bind redraws a card wholly from its riddle and every tap changes the riddle, then
     * calls notifyItemChanged.
     */
    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type values returned by getItemViewType and matched by onCreateViewHolder.
         */
        private static final int VIEW_TYPE_RIDDLE = 1;
        private static final int VIEW_TYPE_SPELL = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder;
            // Spell cards and scratch cards use different layouts, so a holder is only ever reused
            // for cards of its own kind.
            if (viewType == VIEW_TYPE_SPELL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_text_left, parent, false);
                holder = new SpellViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_pic_right, parent, false);
                holder = new NewsViewHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Feed type 5 marks a spell puzzle; any other value, including unknown ones, is drawn
            // as a scratch card.
            return mList.get(position).getFeed_type() == 5 ? VIEW_TYPE_SPELL : VIEW_TYPE_RIDDLE;
        }

        /**
         * Holds the views of one scratch card, looked up once when the holder is made so binding
         * does not search the tree again.
         */
        class NewsViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_pic;
            public ImageView iv_repeat;
            public TextView tv_title;
            public GuaGuaKa guaguaka;
            public ImageView iv_collect;
            public View iv_point;
            public View tv_gua_tips;
            public View parent;
            public View rl_share;

            public NewsViewHolder(View itemView) {
                super(itemView);
                iv_pic = (ImageView) itemView.findViewById(R.id.chat_bar_bottom);
                iv_repeat = (ImageView) itemView.findViewById(R.id.rl_my);
                tv_title = (TextView) itemView.findViewById(R.id.inputBar);
                guaguaka = (GuaGuaKa) itemView.findViewById(R.id.btn_voice);
                iv_collect = (ImageView) itemView.findViewById(R.id.action_hung_up);
                iv_point = itemView.findViewById(R.id.iv_notify);
                tv_gua_tips = itemView.findViewById(R.id.iv_msg);

                parent = itemView.findViewById(R.id.channel_drawer_resolution_text);
                rl_share = itemView.findViewById(R.id.iv_my);
            }
        }

        /**
         * Holds the views of one spell puzzle: 16 tiles, four answer slots, a front side and an
         * explanation side, a share and collect pair, and like and dislike groups.
         */
        public class SpellViewHolder extends RecyclerView.ViewHolder {

            /**
             * tv_spell1 to tv_spell16 are the tiles; tile n shows part n-1 of the split title and
             * gets MyClick(n), matching riddle flags spell1Check to spell16Check.
             */
            public TextView tv_spell1;

            public TextView tv_spell2;


            public TextView tv_spell3;

            public TextView tv_spell4;


            public TextView tv_spell5;

            public TextView tv_spell6;


            public TextView tv_spell7;

            public TextView tv_spell8;


            public TextView tv_spell9;

            public TextView tv_spell10;


            public TextView tv_spell11;

            public TextView tv_spell12;


            public TextView tv_spell13;

            public TextView tv_spell14;


            public TextView tv_spell15;

            public TextView tv_spell16;


            public ImageView iv_small_pic;

            public ImageView iv_first_pic;


            public ImageView iv_spell_back;

            public TextView tv_pingying;

            public TextView tv_title;

            public TextView tv_content;


            public RelativeLayout rl_spell;

            public RelativeLayout rl_spell_explain;

            /**
             * tv_result1 to tv_result4 show the riddle's result1 to result4, the characters picked
             * so far, in tap order.
             */
            public TextView tv_result1;

            public TextView tv_result2;

            public TextView tv_result3;

            public TextView tv_result4;

            /**
             * The mark shown with an entrance animation when spellState is 1.
             */
            private ImageView iv_tips_right;

            /**
             * Tapping it sets animation type 1, which flips the card to its explanation on the
             * next bind.
             */
            public RelativeLayout rl_show_result;


            public RelativeLayout rl_share;

            public RelativeLayout rl_collect;

            public ImageView iv_collect;
            /**
             * The view every flip and shake animation runs on, so the whole card turns or moves.
             */
            private View parent;
            private TextView tv_like;
            private TextView tv_like_no;

            /**
             * ll_like and ll_like_no are the two button groups and tv_line the separator between
             * them; all three are shown or hidden from has_liked.
             */
            private View ll_like;
            private View ll_like_no;
            private View tv_line;

            private View iv_like;
            private View iv_like_no;

            /**
             * Also writes the fragment-level fields spell_parent, cX and cY, so constructing any
             * spell holder changes state shared by all cards.
             */
            public SpellViewHolder(View itemView) {
                super(itemView);
                tv_spell1 = (TextView) itemView.findViewById(R.id.tv_clean);
                tv_spell2 = (TextView) itemView.findViewById(R.id.swip);

                tv_spell3 = (TextView) itemView.findViewById(R.id.recycler);
                tv_spell4 = (TextView) itemView.findViewById(R.id.rl_notification);

                tv_spell5 = (TextView) itemView.findViewById(R.id.iv_icon_no);
                tv_spell6 = (TextView) itemView.findViewById(R.id.tv_notify_content);

                tv_spell7 = (TextView) itemView.findViewById(R.id.tv_see);
                tv_spell8 = (TextView) itemView.findViewById(R.id.rl_top);

                tv_spell9 = (TextView) itemView.findViewById(R.id.tv_tips);
                tv_spell10 = (TextView) itemView.findViewById(R.id.ll_star);

                tv_spell11 = (TextView) itemView.findViewById(R.id.tv_level);
                tv_spell12 = (TextView) itemView.findViewById(R.id.tv_coins_tips);

                tv_spell13 = (TextView) itemView.findViewById(R.id.ll_center);
                tv_spell14 = (TextView) itemView.findViewById(R.id.iv_label_one);

                tv_spell15 = (TextView) itemView.findViewById(R.id.tv_credit_label);
                tv_spell16 = (TextView) itemView.findViewById(R.id.tv_get1);

                iv_small_pic = (ImageView) itemView.findViewById(R.id.chronometer);
                iv_first_pic = (ImageView) itemView.findViewById(R.id.rl_notify);

                iv_spell_back = (ImageView) itemView.findViewById(R.id.tv_get2);
                tv_pingying = (TextView) itemView.findViewById(R.id.rl_voice);

                tv_title = (TextView) itemView.findViewById(R.id.inputBar);
                tv_content = (TextView) itemView.findViewById(R.id.btn_send_voice);

                rl_spell = (RelativeLayout) itemView.findViewById(R.id.container);
                rl_spell_explain = (RelativeLayout) itemView.findViewById(R.id.ll_more_container);

                tv_result1 = (TextView) itemView.findViewById(R.id.iv_label_two);
                tv_result2 = (TextView) itemView.findViewById(R.id.iv_star3);

                tv_result3 = (TextView) itemView.findViewById(R.id.iv_label_three);
                tv_result4 = (TextView) itemView.findViewById(R.id.tv_pic_label);

                iv_tips_right = (ImageView) itemView.findViewById(R.id.iv_star1);
                rl_show_result = (RelativeLayout) itemView.findViewById(R.id.iv_star2);

                rl_share = (RelativeLayout) itemView.findViewById(R.id.iv_my);
                rl_collect = (RelativeLayout) itemView.findViewById(R.id.channel_notification_icon);
                iv_collect = (ImageView) itemView.findViewById(R.id.action_hung_up);
                parent = itemView.findViewById(R.id.channel_drawer_resolution_text);
                // Overwrites the fragment field each time a spell holder is made, so it points at
                // the latest one.
                spell_parent = parent;
                iv_like = itemView.findViewById(R.id.qd);


                ll_like = itemView.findViewById(R.id.tv_cancel);
                tv_like = (TextView) itemView.findViewById(R.id.ll);
                tv_like_no = (TextView) itemView.findViewById(R.id.tv_name_label);

                ll_like_no = itemView.findViewById(R.id.et_credit);
                tv_line = itemView.findViewById(R.id.et_name);
                iv_like_no = itemView.findViewById(R.id.tv_next);
                // Sets the shared arguments used by every later RotateAnimation on every card.
                cX = 500;
                cY = 500;

            }


        }


        /**
         * Redraws a card wholly from its riddle. Holders are reused, so each branch sets every
         * view it touches both ways (shown and hidden, checked and not), and every listener is
         * replaced because the old one captured another position.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            //猜谜
            if (getItemViewType(position) == VIEW_TYPE_SPELL) {
                final SpellViewHolder holder = (SpellViewHolder) viewHolder;
                // Binding makes this card current. RecyclerView may bind a neighbour before it
                // shows, so MyClick recomputes the index from the tapped view instead of trusting
                // this value.
                currentPosition = position;
                holder.tv_result1.setText(mList.get(position).getResult1());
                holder.tv_result2.setText(mList.get(position).getResult2());
                holder.tv_result3.setText(mList.get(position).getResult3());
                holder.tv_result4.setText(mList.get(position).getResult4());

                //0 未作答，1 答对，其他为答错
                if (mList.get(position).getSpellState() == 0) {
                    // State 0 means not yet answered; state 1 and any other value, such as the 2
                    // MyClick writes for a wrong answer, each swap all four slots to one shared
                    // background.
                    holder.tv_result1.setBackgroundResource(R.drawable.ico_honesty_star_check);
                    holder.tv_result2.setBackgroundResource(R.drawable.ico_honesty_star_check);
                    holder.tv_result3.setBackgroundResource(R.drawable.ico_honesty_star_check);
                    holder.tv_result4.setBackgroundResource(R.drawable.ico_honesty_star_check);
                } else if (mList.get(position).getSpellState() == 1) {
                    holder.tv_result1.setBackgroundResource(R.drawable.ico_hotsale);
                    holder.tv_result2.setBackgroundResource(R.drawable.ico_hotsale);
                    holder.tv_result3.setBackgroundResource(R.drawable.ico_hotsale);
                    holder.tv_result4.setBackgroundResource(R.drawable.ico_hotsale);
                } else {
                    holder.tv_result1.setBackgroundResource(R.drawable.ico_im_1v1_normal);
                    holder.tv_result2.setBackgroundResource(R.drawable.ico_im_1v1_normal);
                    holder.tv_result3.setBackgroundResource(R.drawable.ico_im_1v1_normal);
                    holder.tv_result4.setBackgroundResource(R.drawable.ico_im_1v1_normal);
                }

                // pageState 0 shows the tile side and any other value the explanation side; it is
                // the resting state when no flip is pending.
                if (mList.get(position).getPageState() == 0) {
                    holder.rl_spell.setVisibility(View.VISIBLE);
                    holder.rl_spell_explain.setVisibility(View.GONE);
                } else {
                    holder.rl_spell.setVisibility(View.GONE);
                    holder.rl_spell_explain.setVisibility(View.VISIBLE);
                }
                // Animation type 1 flips toward the explanation, 2 flips back to the tiles, and 0
                // means no flip is pending. Taps set the type and request a rebind; the flip
                // clears it to 0 midway so a later rebind does not run it again.
                if (mList.get(position).getAnmationType() == 1) {

                    Logggz.d("rotateanimitiontest", "旋转的坐标:" + cX + "---" + cY);
                    // The third argument is true here for the flip to the back and false in the
                    // type 2 branch for the flip to the front.
                    RotateAnimation rotateAnim = new RotateAnimation(cX, cY, true);


                    if (rotateAnim != null) {
                        rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                            @Override
                            public void interpolatedTime(float interpolatedTime) {
                                // Once the interpolated time passes 0.5 the sides swap and the
                                // riddle records the back side with no pending flip. The listener
                                // can fire again past that point, but it only writes the same
                                // values.
                                if (interpolatedTime > 0.5f) {
                                    mList.get(position).setPageState(1);
                                    mList.get(position).setAnmationType(0);
                                    Logggz.d("shiwanjun", "设置显示反面");
                                    holder.rl_spell.setVisibility(View.GONE);
                                    holder.rl_spell_explain.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        Logggz.d("shiwanjun", "开始显示反面动画");

                        // Keeps the end transform on holder.parent after the animation;
                        // clearAnimation in the no-flip branch removes it on a later bind.
                        rotateAnim.setFillAfter(true);

                        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ll.setScrollEnabled(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // Scrolling stays locked until onAnimationEnd above turns it back on.
                        ll.setScrollEnabled(false);
                        holder.parent.startAnimation(rotateAnim);


                    }


                } else if (mList.get(position).getAnmationType() == 2) {
                    Logggz.d("rotateanimitiontest", "旋转的坐标:" + cX + "---" + cY);
                    // Mirror of the type 1 branch: past the halfway point pageState goes to 0 and
                    // the tile side is shown.
                    RotateAnimation rotateAnim = new RotateAnimation(cX, cY, false);


                    if (rotateAnim != null) {
                        rotateAnim.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                            @Override
                            public void interpolatedTime(float interpolatedTime) {

                                if (interpolatedTime > 0.5f) {
                                    Logggz.d("shiwanjun", "设置显示正面");
                                    mList.get(position).setPageState(0);

                                    holder.rl_spell.setVisibility(View.VISIBLE);
                                    mList.get(position).setAnmationType(0);
                                    holder.rl_spell_explain.setVisibility(View.GONE);
                                }
                            }
                        });


                        rotateAnim.setFillAfter(true);
                        Logggz.d("shiwanjun", "开始显示正面动画");
                        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ll.setScrollEnabled(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        ll.setScrollEnabled(false);
                        holder.parent.startAnimation(rotateAnim);
                    }


                } else {
                    // No flip is pending, so any leftover animation and its kept transform are
                    // removed from a reused holder before it shows this card.
                    holder.parent.clearAnimation();
                }
                // State 1 shows the mark and restarts its entrance animation on each rebind while
                // the card stays answered correctly.
                if (mList.get(position).getSpellState() == 1) {
                    holder.iv_tips_right.setVisibility(View.VISIBLE);

                    holder.iv_tips_right.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in));
                } else {
                    holder.iv_tips_right.setVisibility(View.GONE);
                }

                // All 16 tiles start in the unselected look; the per-tile checks further down then
                // set each one from its flag.
                holder.tv_spell1.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell1.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell2.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell2.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell3.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell3.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell4.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell4.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell5.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell5.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell6.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell6.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell7.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell7.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell8.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell8.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell9.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell9.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell10.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell10.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell11.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell11.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell12.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell12.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell13.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell13.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell14.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell14.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell15.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell15.setTextColor(Color.parseColor("#5a6076"));
                holder.tv_spell16.setBackgroundResource(R.drawable.expression_29);
                holder.tv_spell16.setTextColor(Color.parseColor("#5a6076"));

                Logggz.d("spellsplit", "拆分前的数据:" + mList.get(position).getTitle());
                // The title holds the tile characters separated by commas and must split into at
                // least 16 parts, or list[k] throws ArrayIndexOutOfBoundsException during binding.
                // Example: "a,b,…,p" gives 16 parts; a title with 15 characters and a trailing
                // comma gives only 15, since split drops trailing empty strings. Parts past 16 are
                // not shown.
                String[] list = mList.get(position).getTitle().split(",");
                Logggz.d("spellsplit", "拆分后的数据:" + list.length);
                holder.tv_spell1.setText(list[0]);
                holder.tv_spell2.setText(list[1]);
                holder.tv_spell3.setText(list[2]);
                holder.tv_spell4.setText(list[3]);
                holder.tv_spell5.setText(list[4]);
                holder.tv_spell6.setText(list[5]);
                holder.tv_spell7.setText(list[6]);
                holder.tv_spell8.setText(list[7]);
                holder.tv_spell9.setText(list[8]);
                holder.tv_spell10.setText(list[9]);
                holder.tv_spell11.setText(list[10]);
                holder.tv_spell12.setText(list[11]);
                holder.tv_spell13.setText(list[12]);
                holder.tv_spell14.setText(list[13]);
                holder.tv_spell15.setText(list[14]);
                holder.tv_spell16.setText(list[15]);

                // Each listener keeps only its tile number; MyClick finds the card from the tapped
                // view, so these stay correct even when the holder later shows another position.
                holder.tv_spell1.setOnClickListener(new MyClick(1));
                holder.tv_spell2.setOnClickListener(new MyClick(2));
                holder.tv_spell3.setOnClickListener(new MyClick(3));
                holder.tv_spell4.setOnClickListener(new MyClick(4));
                holder.tv_spell5.setOnClickListener(new MyClick(5));
                holder.tv_spell6.setOnClickListener(new MyClick(6));
                holder.tv_spell7.setOnClickListener(new MyClick(7));
                holder.tv_spell8.setOnClickListener(new MyClick(8));
                holder.tv_spell9.setOnClickListener(new MyClick(9));
                holder.tv_spell10.setOnClickListener(new MyClick(10));
                holder.tv_spell11.setOnClickListener(new MyClick(11));
                holder.tv_spell12.setOnClickListener(new MyClick(12));
                holder.tv_spell13.setOnClickListener(new MyClick(13));
                holder.tv_spell14.setOnClickListener(new MyClick(14));
                holder.tv_spell15.setOnClickListener(new MyClick(15));
                holder.tv_spell16.setOnClickListener(new MyClick(16));

                // A tile whose flag is set is drawn in the selected look, so taps show up through
                // the rebind MyClick asks for.
                if (mList.get(position).isSpell1Check()) {
                    holder.tv_spell1.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell1.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell1.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell1.setTextColor(Color.parseColor("#5a6076"));
                }

                if (mList.get(position).isSpell2Check()) {
                    holder.tv_spell2.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell2.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell2.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell2.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell3Check()) {
                    holder.tv_spell3.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell3.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell3.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell3.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell4Check()) {
                    holder.tv_spell4.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell4.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell4.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell4.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell5Check()) {
                    holder.tv_spell5.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell5.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell5.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell5.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell6Check()) {
                    holder.tv_spell6.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell6.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell6.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell6.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell7Check()) {
                    holder.tv_spell7.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell7.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell7.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell7.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell8Check()) {
                    holder.tv_spell8.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell8.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell8.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell8.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell9Check()) {
                    holder.tv_spell9.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell9.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell9.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell9.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell10Check()) {
                    holder.tv_spell10.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell10.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell10.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell10.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell11Check()) {
                    holder.tv_spell11.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell11.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell11.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell11.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell12Check()) {
                    holder.tv_spell12.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell12.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell12.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell12.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell13Check()) {
                    holder.tv_spell13.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell13.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell13.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell13.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell14Check()) {
                    holder.tv_spell14.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell14.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell14.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell14.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell15Check()) {
                    holder.tv_spell15.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell15.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell15.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell15.setTextColor(Color.parseColor("#5a6076"));
                }
                if (mList.get(position).isSpell16Check()) {
                    holder.tv_spell16.setBackgroundResource(R.drawable.ico_heart_normal);
                    holder.tv_spell16.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    holder.tv_spell16.setBackgroundResource(R.drawable.expression_29);
                    holder.tv_spell16.setTextColor(Color.parseColor("#5a6076"));
                }


                // The small picture is loaded on every bind; Glide is tied to the application, so
                // loads are not cancelled with the fragment.
                Glide.with(YoungApplication.getInstance()).load(mList.get(position).getCover()).into(holder.iv_small_pic);

                // The large picture is loaded only when the cover differs from the one tagged on
                // this view. Rebinds after each tile tap then skip the reload, while a reused
                // holder showing another riddle still reloads. The cover must not be null, since
                // equals is called on it.
                if (!mList.get(position).getCover().equals(holder.iv_first_pic.getTag(R.id.rl_notify))) {
                    Glide.with(YoungApplication.getInstance()).load(mList.get(position).getCover()).into(holder.iv_first_pic);
                    holder.iv_first_pic.setTag(R.id.rl_notify, mList.get(position).getCover());
                }


                // Texts of the explanation side, set on every bind whichever side is showing.
                holder.tv_pingying.setText(mList.get(position).getSpell());
                holder.tv_title.setText(mList.get(position).getAnswer());
                holder.tv_content.setText(mList.get(position).getExplain());

                // Back button: sets a flip to the tile side, makes this card current and clears
                // its slots, flags and spellState through reset, then rebinds.
                holder.iv_spell_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logggz.d("shiwanjun", "点击了返回按钮111");
                        mList.get(position).setAnmationType(2);
                        currentPosition = position;
                        reset();
                        mAdapter.notifyItemChanged(position);
                    }
                });

                // Asks for the flip to the explanation without clearing the answer slots.
                holder.rl_show_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).setAnmationType(1);
                        mAdapter.notifyItemChanged(position);
                    }
                });


                holder.rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The feed id is passed as a string, the same way the collect and like
                        // calls send it.
                        ShareDialog sharedialog = new ShareDialog(getActivity(), mList.get(position).getFeed_id() + "", true);
                        sharedialog.show();
                    }
                });

                // Only 1 counts as collected; -1, 0 and any other value show the not-collected
                // look.
                if (mList.get(position).getHas_collected() == 1) {
                    holder.iv_collect.setBackgroundResource(R.drawable.btn_white_normal);
                } else {
                    holder.iv_collect.setBackgroundResource(R.drawable.btn_zoomout_click);
                }
                // Toggles collection at once on screen and then tells the server; the server's
                // reply does not change has_collected, so the screen keeps the toggled state
                // whatever it returns.
                holder.rl_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int op;
                        // Collected becomes op -1 (removed) and anything else becomes op 1
                        // (added); op is the value sent to addCollect.
                        if (mList.get(position).getHas_collected() == 1) {
                            op = -1;
                            Logggz.d("shiwanjun", "设置为未收藏状态---positon" + position);

                            mList.get(position).setHas_collected(-1);
                            mAdapter.notifyItemChanged(position);
                            Toast toast = Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            op = 1;
                            Logggz.d("shiwanjun", "设置为已收藏状态---position" + position);


                            mList.get(position).setHas_collected(1);
                            Toast toast = Toast.makeText(getActivity(), "已收藏", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            mAdapter.notifyItemChanged(position);
                        }
                        // This repeats the value already written in whichever branch ran, so
                        // has_collected ends up equal to op either way.
                        mList.get(position).setHas_collected(op);
                        mAdapter.notifyItemChanged(position);
                        // Errors are ignored and the reply is only logged.
                        RequestHelperNew.addCollect(getContext(), mList.get(position).getFeed_id() + "", op, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {
                                Logggz.d("shiwanjun", "收藏结果回调:" + result);
                            }
                        });
                    }
                });

                // isShake is set by MyClick after a wrong fourth pick. The animation starts 10 ms
                // after this bind returns, on a Handler made here on the binding thread.
                if (mList.get(position).isShake()) {
                    holder.parent.clearAnimation();
                    // A new Handler is created each time this branch binds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logggz.d("shakeanim", "开始晃动动画");
                            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    Logggz.d("shakeanim", "开始晃动动画11111");
                                }

                                // At the end scrolling is unlocked, isShake cleared and the card
                                // made current, so reset empties this card's slots and tiles and
                                // sets spellState back to 0, letting the user try again; reset's
                                // rebind then takes the no-shake path.
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    ll.setScrollEnabled(true);
                                    mList.get(position).setIsShake(false);
                                    currentPosition = position;
                                    reset();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            ll.setScrollEnabled(false);
                            holder.parent.startAnimation(anim);
                        }
                    }, 10);
                } else {

                    // Only with no shake and no flip pending is the animation cleared, so a flip
                    // started earlier in this bind keeps running.
                    if (mList.get(position).getAnmationType() == 0) {
                        holder.parent.clearAnimation();
                    }
                }
                // Like: sends +1 and plays both group animations. The count and has_liked change
                // only when ll_like_no's animation ends, followed by a rebind that applies the
                // locked state below.
                holder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both callbacks are empty, so the local count changes whatever the server
                        // replies.
                        RequestHelperNew.addPrise(getActivity(), mList.get(position).getFeed_id() + "", 1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });

                        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_out);
                        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.top_out);


                        // During this animation tv_like_no is hidden; it shows again at the end,
                        // when has_liked becomes 1 and like_count grows by one.
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.tv_like_no.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.tv_like_no.setVisibility(View.VISIBLE);
                                mList.get(position).setHas_liked(1);
                                mList.get(position).setLike_count(mList.get(position).getLike_count() + 1);
                                mAdapter.notifyItemChanged(position);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Hides tv_like and the separator while ll_like animates, then shows
                        // tv_like again.
                        anim1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.tv_like.setVisibility(View.GONE);
                                holder.tv_line.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.tv_like.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        // Both groups animate at once; each listener restores only its own views.
                        holder.ll_like.startAnimation(anim1);
                        holder.ll_like_no.startAnimation(anim2);
                    }
                });
                // Dislike: sends -1; here the unlike count and has_liked -1 are written when
                // ll_like's animation ends, not ll_like_no's.
                holder.iv_like_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RequestHelperNew.addPrise(getActivity(), mList.get(position).getFeed_id() + "", -1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });

                        Animation anim1 = AnimationUtils.loadAnimation(getActivity(), R.anim.show_scale);
                        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_share2);


                        // Only toggles tv_like_no around the animation; no riddle state changes
                        // here.
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.tv_like_no.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                holder.tv_like_no.setVisibility(View.VISIBLE);


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // The riddle is updated when this animation ends: unlike_count grows by
                        // one, has_liked becomes -1, and the rebind locks both buttons.
                        anim1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                holder.tv_like.setVisibility(View.GONE);
                                holder.tv_line.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.tv_like.setVisibility(View.VISIBLE);
                                mList.get(position).setUnlike_count(mList.get(position).getUnlike_count() + 1);
                                mList.get(position).setHas_liked(-1);
                                mAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                        holder.ll_like.startAnimation(anim1);
                        holder.ll_like_no.startAnimation(anim2);
                    }
                });

                // Each label is a fixed prefix plus the count, e.g. like_count 12 shows the prefix
                // followed by 12.
                holder.tv_like.setText("喜欢 " + mList.get(position).getLike_count());
                holder.tv_like_no.setText("不喜欢 " + mList.get(position).getUnlike_count());


                //判断是否选择过喜欢或者不喜欢状态，如果未选择,能够点击，如果选择了,不能点击，并判断选择的状态,显示不同的view
                if (mList.get(position).getHas_liked() == 0) {

                    // has_liked 0 means no choice yet: both buttons work and both groups with the
                    // separator show.
                    holder.iv_like.setClickable(true);
                    holder.iv_like_no.setClickable(true);
                    holder.ll_like_no.setVisibility(View.VISIBLE);
                    holder.ll_like.setVisibility(View.VISIBLE);
                    holder.tv_line.setVisibility(View.VISIBLE);
                } else {
                    // Any choice locks both buttons so a second like or dislike can't be sent from
                    // this card.
                    holder.tv_line.setVisibility(View.GONE);

                    holder.iv_like.setClickable(false);
                    holder.iv_like_no.setClickable(false);

                    // 1 shows only the like group; every other non-zero value, such as the -1
                    // dislike writes, shows only the dislike group.
                    if (mList.get(position).getHas_liked() == 1) {

                        //喜欢了
                        holder.ll_like_no.setVisibility(View.GONE);
                        holder.ll_like.setVisibility(View.VISIBLE);
                    } else {
                        //不喜欢了
                        holder.ll_like_no.setVisibility(View.VISIBLE);
                        holder.ll_like.setVisibility(View.GONE);
                    }
                }
            } else {
                // Scratch card branch: the scratch view, collect, share and replay buttons, and
                // the first-time pointer.
                final NewsViewHolder holder = (NewsViewHolder) viewHolder;
                // GuaGuaKa.reSet runs on every bind before setComplete receives the opposite of
                // isReback.
                holder.guaguaka.reSet();
                if (mList.get(position).isReback) {
                    Logggz.d("shiwanjun", "重置回状态");
                    holder.guaguaka.setComplete(false);
                } else {

                    holder.guaguaka.setComplete(true);
                }
                // When the scratch is complete the riddle is marked as not replaying and not
                // tapped, and scrolling, locked by the tips tap, is turned on again.
                holder.guaguaka.setOnGuaComplete(new GuaGuaKa.onGuaComplete() {
                    @Override
                    public void onComplete() {
                        mList.get(position).isReback = false;
                        mList.get(position).has_click = false;
                        ll.setScrollEnabled(true);
                    }
                });
                // Same collected look as spell cards: only 1 counts as collected.
                if (mList.get(position).getHas_collected() == 1) {
                    holder.iv_collect.setBackgroundResource(R.drawable.btn_white_normal);
                } else {
                    holder.iv_collect.setBackgroundResource(R.drawable.btn_zoomout_click);
                }


                // The pointer shows while "isfirst" is true. The first bind that shows it also
                // stores false below, so only that one bind and those before the write committed
                // show it.
                if (mSharedPreferences.getBoolean("isfirst", true)) {
                    holder.iv_point.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_point.setVisibility(View.GONE);
                }


                // has_click is read here and cleared to false at the end of this bind. A tips tap
                // sets it and rebinds, which hides the tips for that one bind; the next bind shows
                // them again.
                if (mList.get(position).has_click) {

                    holder.tv_gua_tips.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setLayoutManager(ll);
                    holder.tv_gua_tips.setVisibility(View.VISIBLE);
                }
                // Tapping the tips locks scrolling until the scratch completes or replay is
                // tapped, and rebinds so the tips hide.
                holder.tv_gua_tips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mList.get(position).has_click = true;

                        ll.setScrollEnabled(false);
                        mAdapter.notifyItemChanged(position);
                    }
                });


                // The pointer's animation and the stored false happen together, so the animation
                // plays on that one bind.
                if (holder.iv_point.getVisibility() == View.VISIBLE) {
                    holder.iv_point.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.recommend_user_chat_two));
                    mSharedPreferences.edit().putBoolean("isfirst", false).commit();
                }
                holder.rl_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDialog sharedialog = new ShareDialog(getActivity(), mList.get(position).getFeed_id() + "", true);
                        sharedialog.show();
                    }
                });
                // Same collect toggle as on spell cards, with the same optimistic update and a
                // reply that is only logged.
                holder.iv_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int op;
                        if (mList.get(position).getHas_collected() == 1) {
                            op = -1;
                            Logggz.d("shiwanjun", "设置为未收藏状态---positon" + position);

                            mList.get(position).setHas_collected(-1);
                            mAdapter.notifyItemChanged(position);
                            Toast toast = Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            op = 1;
                            Logggz.d("shiwanjun", "设置为已收藏状态---position" + position);


                            mList.get(position).setHas_collected(1);

                            Toast toast = Toast.makeText(getActivity(), "已收藏", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            mAdapter.notifyItemChanged(position);
                        }
                        mList.get(position).setHas_collected(op);
                        mAdapter.notifyItemChanged(position);
                        RequestHelperNew.addCollect(getContext(), mList.get(position).getFeed_id() + "", op, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {
                                Logggz.d("shiwanjun", "点赞结果回调");
                            }
                        });
                    }
                });
                // Replay: marks the riddle so the next bind passes false to setComplete, clears
                // the tap flag, unlocks scrolling and rebinds.
                holder.iv_repeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mList.get(position).isReback = true;
                        mList.get(position).has_click = false;

                        ll.setScrollEnabled(true);
                        mAdapter.notifyItemChanged(position);
                    }
                });
                // Cleared on every bind after the tips visibility was decided above.
                mList.get(position).has_click = false;

                // override asks Glide for a 400 by 350 pixel image instead of sizing it to the
                // view.
                Glide.with(YoungApplication.getInstance()).load(mList.get(position).getCover()).override(400, 350).into(holder.iv_pic);
                holder.tv_title.setText(mList.get(position).getTitle() + "");
                // Concatenating with "" gives the text "null" when the answer is null.
                holder.guaguaka.setResult(mList.get(position).getAnswer() + "");
            }
        }

        /**
         * Reports 0 until the first page arrives, so the adapter can be attached before any data
         * exists.
         */
        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }


        /**
         * Click handler for one of the 16 spell tiles. It stores the tile's number, and acts on
         * the card that holds the tapped tile, which it makes the current one.
         */
        public class MyClick implements View.OnClickListener {
            /**
             * Tile number 1 to 16; it picks both the riddle flag spellNCheck and, through the
             * tapped view, the text to place.
             */
            private int clickPostion;

            public MyClick(int position) {
                clickPostion = position;
            }

            @Override
            public void onClick(View v) {
                // The card is found from the tapped tile's containing item, so the index is right
                // even when binding moved currentPosition to a neighbour.
                currentPosition = mRecyclerView.getChildAdapterPosition(mRecyclerView.findContainingItemView(v));
                // Expected answer for the comparison made once the fourth slot fills.
                result = mList.get(currentPosition).getAnswer();
                // Once a card is answered, right (1) or wrong (2), taps do nothing until reset
                // sets spellState back to 0.
                if (mList.get(currentPosition).getSpellState() == 1 || mList.get(currentPosition).getSpellState() == 2) {
                    return;
                }
                // First flips the tile's flag; the slot logic below reads the new value through
                // getViewCheck.
                switch (clickPostion) {
                    case 1:

                        if (mList.get(currentPosition).isSpell1Check()) {

                            mList.get(currentPosition).setSpell1Check(false);
                        } else {


                            mList.get(currentPosition).setSpell1Check(true);
                        }
                        break;
                    case 2:
                        if (mList.get(currentPosition).isSpell2Check()) {

                            mList.get(currentPosition).setSpell2Check(false);
                        } else {


                            mList.get(currentPosition).setSpell2Check(true);
                        }
                        break;
                    case 3:
                        if (mList.get(currentPosition).isSpell3Check()) {

                            mList.get(currentPosition).setSpell3Check(false);
                        } else {


                            mList.get(currentPosition).setSpell3Check(true);
                        }
                        break;
                    case 4:
                        if (mList.get(currentPosition).isSpell4Check()) {

                            mList.get(currentPosition).setSpell4Check(false);
                        } else {

                            mList.get(currentPosition).setSpell4Check(true);
                        }
                        break;
                    case 5:
                        if (mList.get(currentPosition).isSpell5Check()) {

                            mList.get(currentPosition).setSpell5Check(false);
                        } else {

                            mList.get(currentPosition).setSpell5Check(true);
                        }
                        break;
                    case 6:
                        if (mList.get(currentPosition).isSpell6Check()) {

                            mList.get(currentPosition).setSpell6Check(false);
                        } else {

                            mList.get(currentPosition).setSpell6Check(true);
                        }
                        break;
                    case 7:
                        if (mList.get(currentPosition).isSpell7Check()) {

                            mList.get(currentPosition).setSpell7Check(false);
                        } else {

                            mList.get(currentPosition).setSpell7Check(true);
                        }
                        break;
                    case 8:
                        if (mList.get(currentPosition).isSpell8Check()) {

                            mList.get(currentPosition).setSpell8Check(false);
                        } else {

                            mList.get(currentPosition).setSpell8Check(true);
                        }
                        break;
                    case 9:
                        if (mList.get(currentPosition).isSpell9Check()) {

                            mList.get(currentPosition).setSpell9Check(false);
                        } else {

                            mList.get(currentPosition).setSpell9Check(true);
                        }
                        break;
                    case 10:
                        if (mList.get(currentPosition).isSpell10Check()) {

                            mList.get(currentPosition).setSpell10Check(false);
                        } else {

                            mList.get(currentPosition).setSpell10Check(true);
                        }
                        break;
                    case 11:
                        if (mList.get(currentPosition).isSpell11Check()) {

                            mList.get(currentPosition).setSpell11Check(false);
                        } else {

                            mList.get(currentPosition).setSpell11Check(true);
                        }
                        break;
                    case 12:
                        if (mList.get(currentPosition).isSpell12Check()) {

                            mList.get(currentPosition).setSpell12Check(false);
                        } else {

                            mList.get(currentPosition).setSpell12Check(true);
                        }
                        break;
                    case 13:
                        if (mList.get(currentPosition).isSpell13Check()) {

                            mList.get(currentPosition).setSpell13Check(false);
                        } else {

                            mList.get(currentPosition).setSpell13Check(true);
                        }
                        break;
                    case 14:
                        if (mList.get(currentPosition).isSpell14Check()) {

                            mList.get(currentPosition).setSpell14Check(false);
                        } else {

                            mList.get(currentPosition).setSpell14Check(true);
                        }
                        break;
                    case 15:
                        if (mList.get(currentPosition).isSpell15Check()) {

                            mList.get(currentPosition).setSpell15Check(false);
                        } else {

                            mList.get(currentPosition).setSpell15Check(true);
                        }
                        break;
                    case 16:
                        if (mList.get(currentPosition).isSpell16Check()) {

                            mList.get(currentPosition).setSpell16Check(false);
                        } else {

                            mList.get(currentPosition).setSpell16Check(true);
                        }
                        break;

                }
                Logggz.d("clickstatues", "获取状态:" + mList.get(currentPosition).getResult1().equals(((TextView) v).getText().toString()) + "----" + getViewCheck(clickPostion));
                // After the flip, a cleared flag means the tile was selected and is now being
                // removed. Example: slots "x","y","","" and tile "y" selected; the tap clears its
                // flag, slot 1 doesn't match, slot 2 does, so slot 2 empties and the flag stays
                // false. Matching is by text, so with two tiles showing the same character the
                // lowest slot holding it is emptied.
                if (mList.get(currentPosition).getResult1().equals(((TextView) v).getText().toString()) && !getViewCheck(clickPostion)) {
                    mList.get(currentPosition).setResult1("");
                    setViewCheck(clickPostion, false);
                    mAdapter.notifyItemChanged(currentPosition);
                } else if (mList.get(currentPosition).getResult2().equals(((TextView) v).getText().toString()) && !getViewCheck(clickPostion)) {
                    mList.get(currentPosition).setResult2("");
                    setViewCheck(clickPostion, false);
                    mAdapter.notifyItemChanged(currentPosition);
                } else if (mList.get(currentPosition).getResult3().equals(((TextView) v).getText().toString()) && !getViewCheck(clickPostion)) {
                    mList.get(currentPosition).setResult3("");
                    setViewCheck(clickPostion, false);
                    mAdapter.notifyItemChanged(currentPosition);
                } else if (mList.get(currentPosition).getResult4().equals(((TextView) v).getText().toString()) && !getViewCheck(clickPostion)) {
                    mList.get(currentPosition).setResult4("");
                    setViewCheck(clickPostion, false);
                    mAdapter.notifyItemChanged(currentPosition);
                } else {
                    // Newly selected tile: its text goes into the first empty slot and its flag is
                    // set. The empty string is what reset writes; equals is tried before the null
                    // test.
                    if (mList.get(currentPosition).getResult1().equals("") || mList.get(currentPosition).getResult1() == null) {
                        mList.get(currentPosition).setResult1(((TextView) v).getText().toString() + "");
                        setViewCheck(clickPostion, true);
                        Logggz.d("clickstatues", getViewCheck(clickPostion) + "");
                        mAdapter.notifyItemChanged(currentPosition);
                    } else if (mList.get(currentPosition).getResult2().equals("") || mList.get(currentPosition).getResult2() == null) {
                        mList.get(currentPosition).setResult2(((TextView) v).getText().toString() + "");
                        setViewCheck(clickPostion, true);
                        mAdapter.notifyItemChanged(currentPosition);
                    } else if (mList.get(currentPosition).getResult3().equals("") || mList.get(currentPosition).getResult3() == null) {
                        mList.get(currentPosition).setResult3(((TextView) v).getText().toString() + "");
                        setViewCheck(clickPostion, true);
                        mAdapter.notifyItemChanged(currentPosition);
                    } else if (mList.get(currentPosition).getResult4().equals("") || mList.get(currentPosition).getResult4() == null) {
                        // Filling the fourth slot completes the answer and triggers the check, so
                        // the card ends in state 1 or 2 and later taps return early above.
                        mList.get(currentPosition).setResult4(((TextView) v).getText().toString() + "");
                        setViewCheck(clickPostion, true);
                        mAdapter.notifyItemChanged(currentPosition);
                        // getCurrentResult's value is compared with the answer read at the start
                        // of this tap.
                        String inputAnser = mList.get(currentPosition).getCurrentResult();
                        if (inputAnser.equals(result)) {

                            // Right answer: state 1 turns the slots to the right-answer look and
                            // shows the mark on the rebind.
                            mList.get(currentPosition).setSpellState(1);
                            mAdapter.notifyItemChanged(currentPosition);
                            // After a right answer, the green state stays on screen for 2000 ms.
                            // Then the slots are cleared and animation type 1 flips the card to
                            // its explanation side.
                            final int done = currentPosition;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The index is restored from the captured value because
                                    // scrolling and binding may have moved currentPosition during
                                    // the 2000 ms.
                                    currentPosition = done;
                                    reset();
                                    mList.get(currentPosition).setAnmationType(1);
                                    mAdapter.notifyItemChanged(currentPosition);

                                }
                            }, 2000);

                        } else {
                            // Wrong answer: state 2 blocks further taps, and isShake makes the
                            // next bind play the shake animation, whose end calls reset.
                            mList.get(currentPosition).setSpellState(2);
                            mList.get(currentPosition).setIsShake(true);
                            mAdapter.notifyItemChanged(currentPosition);
                        }

                    }
                }

            }
        }

        /**
         * Writes the flag of tile position on the card named by currentPosition; a number outside
         * 1 to 16 changes nothing.
         */
        public void setViewCheck(int position, boolean statues) {
            Logggz.d("clickstatues", "设置状态:" + position + "---" + statues);
            switch (position) {
                case 1:
                    mList.get(currentPosition).setSpell1Check(statues);
                    break;
                case 2:
                    mList.get(currentPosition).setSpell2Check(statues);
                    break;
                case 3:
                    mList.get(currentPosition).setSpell3Check(statues);
                    break;
                case 4:
                    mList.get(currentPosition).setSpell4Check(statues);
                    break;
                case 5:
                    mList.get(currentPosition).setSpell5Check(statues);
                    break;
                case 6:
                    mList.get(currentPosition).setSpell6Check(statues);
                    break;
                case 7:
                    mList.get(currentPosition).setSpell7Check(statues);
                    break;
                case 8:
                    mList.get(currentPosition).setSpell8Check(statues);
                    break;
                case 9:
                    mList.get(currentPosition).setSpell9Check(statues);
                    break;
                case 10:
                    mList.get(currentPosition).setSpell10Check(statues);
                    break;
                case 11:
                    mList.get(currentPosition).setSpell11Check(statues);
                    break;
                case 12:
                    mList.get(currentPosition).setSpell12Check(statues);
                    break;
                case 13:
                    mList.get(currentPosition).setSpell13Check(statues);
                    break;
                case 14:
                    mList.get(currentPosition).setSpell14Check(statues);
                    break;
                case 15:
                    mList.get(currentPosition).setSpell15Check(statues);
                    break;
                case 16:
                    mList.get(currentPosition).setSpell16Check(statues);
                    break;

            }
        }

        /**
         * Reads the flag of tile position on the card named by currentPosition; a number outside 1
         * to 16 returns false.
         */
        public boolean getViewCheck(int position) {
            Logggz.d("clickstatues", "获取状态:" + position);
            boolean temp = false;
            switch (position) {
                case 1:
                    temp = mList.get(currentPosition).isSpell1Check();
                    break;
                case 2:
                    temp = mList.get(currentPosition).isSpell2Check();
                    break;
                case 3:
                    temp = mList.get(currentPosition).isSpell3Check();
                    break;
                case 4:
                    temp = mList.get(currentPosition).isSpell4Check();
                    break;
                case 5:
                    temp = mList.get(currentPosition).isSpell5Check();
                    break;
                case 6:
                    temp = mList.get(currentPosition).isSpell6Check();
                    break;
                case 7:
                    temp = mList.get(currentPosition).isSpell7Check();
                    break;
                case 8:
                    temp = mList.get(currentPosition).isSpell8Check();
                    break;
                case 9:
                    temp = mList.get(currentPosition).isSpell9Check();
                    break;
                case 10:
                    temp = mList.get(currentPosition).isSpell10Check();
                    break;
                case 11:
                    temp = mList.get(currentPosition).isSpell11Check();
                    break;
                case 12:
                    temp = mList.get(currentPosition).isSpell12Check();
                    break;
                case 13:
                    temp = mList.get(currentPosition).isSpell13Check();
                    break;
                case 14:
                    temp = mList.get(currentPosition).isSpell14Check();
                    break;
                case 15:
                    temp = mList.get(currentPosition).isSpell15Check();
                    break;
                case 16:
                    temp = mList.get(currentPosition).isSpell16Check();
                    break;

            }
            return temp;
        }
    }

    /**
     * Written on each tile tap and read only when the fourth slot is filled.
     */
    private String result;


    /**
     * The fragment itself handles no clicks; every tap is handled by the listeners set during
     * binding.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Clears the answer of the card at currentPosition: the four slots become empty strings, all
     * 16 tile flags false and spellState 0. pageState, animation type and isShake are left as they
     * are. Callers set currentPosition first.
     */
    public void reset() {

        mList.get(currentPosition).setResult1("");
        mList.get(currentPosition).setResult2("");
        mList.get(currentPosition).setResult3("");
        mList.get(currentPosition).setResult4("");

        mList.get(currentPosition).setSpell1Check(false);
        mList.get(currentPosition).setSpell2Check(false);
        mList.get(currentPosition).setSpell3Check(false);
        mList.get(currentPosition).setSpell4Check(false);
        mList.get(currentPosition).setSpell5Check(false);
        mList.get(currentPosition).setSpell6Check(false);
        mList.get(currentPosition).setSpell7Check(false);
        mList.get(currentPosition).setSpell8Check(false);
        mList.get(currentPosition).setSpell9Check(false);
        mList.get(currentPosition).setSpell10Check(false);
        mList.get(currentPosition).setSpell11Check(false);
        mList.get(currentPosition).setSpell12Check(false);
        mList.get(currentPosition).setSpell13Check(false);
        mList.get(currentPosition).setSpell14Check(false);
        mList.get(currentPosition).setSpell15Check(false);
        mList.get(currentPosition).setSpell16Check(false);
        // Putting spellState back to 0 is what lets MyClick accept taps on this card again.
        mList.get(currentPosition).setSpellState(0);

        // Rebinds the card so the cleared slots and tiles show; callers that notify again only
        // cause a second rebind.
        mAdapter.notifyItemChanged(currentPosition);

    }

    /**
     * Clears the collected mark on every item whose feed id equals feedId and redraws each at its
     * own index. A null list is ignored.
     */
    public void updateItem(long feedId) {
        // Same logic as MyBroad.onReceive, but the feed id comes in as a parameter.
        Logggz.d("deletegua", "要删除的feedid:" + feedId);
        if (mList != null) {
            for (int x = 0; x < mList.size(); x++) {
                Logggz.d("deletegua", "guafuargment:" + mList.get(x).getFeed_id());
                if (mList.get(x).getFeed_id() == feedId) {
                    Logggz.d("deletegua", "开始删除");
                    mList.get(x).setHas_collected(-1);
                    mAdapter.notifyItemChanged(x);
                }
            }
        }
    }

    /**
     * LinearLayoutManager with a switch that turns off user scrolling without detaching the
     * manager or losing its position.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager {

        /**
         * Starts enabled; flip, shake and scratch-tip code switch it off and their end callbacks
         * switch it back on.
         */
        private boolean isScrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public void setScrollEnabled(boolean flag) {
            this.isScrollEnabled = flag;
        }

        /**
         * Both directions are combined with AND, so turning the switch on never adds a direction
         * the base manager refuses; with this horizontal manager the vertical answer stays false.
         */
        @Override
        public boolean canScrollVertically() {
            return isScrollEnabled && super.canScrollVertically();
        }

        @Override
        public boolean canScrollHorizontally() {
            return isScrollEnabled && super.canScrollHorizontally();
        }
    }

    //左右晃动动画
    public Animation getShakeAnim() {

        // Each pass lasts 100 ms.
        int durationMillis = 100;

        // Moves from the view's place to 100 pixels left along x, with no vertical movement.
        TranslateAnimation animation = new TranslateAnimation(0, -100, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(durationMillis);
        // Three repeats mean four passes in all; REVERSE alternates the direction, giving left,
        // back, left, back over 400 ms.
        animation.setRepeatCount(3);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        return animation;
    }
}
