/*
 * Builds the main screen: a horizontal strip of category tabs filled from a network response, four
 * bottom buttons, and one container whose fragment is swapped by showContent. initView starts the
 * category request with mBack; its onResponse parses the tabs into mList, selects the first and
 * shows HomeFragment. Tab taps set current_cate_id and move between HomeFragment and GuaFragment
 * by each tab's cate_type, remembered in current_cate_type. mCurrentFragment is shared state that
 * activity results and back presses are forwarded to. A first-run guide image is driven by the
 * "isfirst" preference, and a Timer shows a red point every five minutes.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.bean.Tab;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView iv_home, iv_me, iv_collect, iv_search;
	private RecyclerView mRecyclerView;
	private TabAdapter mTabAdapter;
	/**
	 * Drawable ids for each tab's selection image, chosen by position modulo the seven entries, so
	 * position 9 uses index 2.
	 */
	private int[] colors = new int[] { R.drawable.ico_search_search_36,
			R.drawable.ico_star_32_check, R.drawable.ico_star_32_normal,
			R.drawable.ico_tips_fav, R.drawable.ico_topbar_back,
			R.drawable.ico_topbar_msg_check, R.drawable.ico_topbar_msg_normal };
	/**
	 * Background colours for each tab's top strip, chosen the same way: position 9 gives 9 % 7 =
	 * 2, so "#3793ff".
	 */
	private String[] colorStr = new String[] { "#ff353d", "#2bbc38","#3793ff","#ff8727","#ffc20d",
			"#00b7ce","#c343a5"};
	private int current_cate_type = 0; // 0表示首页 1表示卦
	private ArrayList<Tab> mList;
	/**
	 * Starts at 1, then is overwritten by the first tab's id when categories arrive and by each
	 * tab tap.
	 */
	public int current_cate_id = 1;
	/**
	 * Home and Gua fragments are cached and reused across switches, while My, Collect and Search
	 * fragments are built new on each switch.
	 */
	public HomeFragment mHomeFragment = null;
	public GuaFragment guaFragment = null;
	/**
	 * Set by changeToSearch just before SearchFragment is shown.
	 */
	public String keyWord = null;
	private SharedPreferences mSharedPreferences;
	private ImageView iv_guide;
	private View red_point;
	Timer mTimer;
	private Handler mHandler;
	/**
	 * initView must run before the "isfirst" check because it looks up iv_guide; the flag is
	 * written as false afterwards, so the guide appears only while the preference is still unset.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences("tips", Context.MODE_PRIVATE);
		mSharedPreferences.getBoolean("isfirst",true);
			setContentView(R.layout.activity_chat2);
			initView();
			mTimer = new Timer();
			mHandler = new Handler();
			if(mSharedPreferences.getBoolean("isfirst",true)){
			iv_guide.setVisibility(View.VISIBLE);
			// The guide animation starts one second after it is made visible.
			new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    Animation mAnim = AnimationUtils.loadAnimation(HomeActivity.this,R.anim.recommend_user_chat_two);
                    iv_guide.startAnimation(mAnim);
                }
            }, 1000);
			}else{
			     iv_guide.setVisibility(View.GONE);
			}
		mSharedPreferences.edit().putBoolean("isfirst",false).commit();
		red_point= findViewById(R.id.wrapper_session_stats);
		// Delay 0 and period 1000*60*5 = 300000 ms, so the first tick is immediate. TimerTask runs
		// on the Timer's background thread, so it posts to mHandler, created on the main thread,
		// before touching the view.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
					    	red_point.setVisibility(View.VISIBLE);
						
					}
				});
			}
		}, 0, 1000*60*5);
	}
    
	/**
	 * Hiding lasts only until the next five-minute tick makes the point visible again.
	 */
	public void missRed() {
		red_point.setVisibility(View.GONE);
	}

	protected void initView() {
		iv_home = (ImageView) findViewById(R.id.channel_float_container);
		iv_me = (ImageView) findViewById(R.id.channel_notification_new);
		iv_collect = (ImageView) findViewById(R.id.action_hung_up);
		iv_search = (ImageView) findViewById(R.id.stat_bytes);
		findViewById(R.id.user_remote_views).setOnClickListener(this);
		findViewById(R.id.channel_notification_old).setOnClickListener(this);
		findViewById(R.id.channel_notification_icon).setOnClickListener(this);
		findViewById(R.id.stat_time).setOnClickListener(this);
		// The tab strip scrolls horizontally; it is empty until the category response fills mList.
		mRecyclerView = (RecyclerView) findViewById(R.id.app_notification);
		LinearLayoutManager ll = new LinearLayoutManager(this);
		ll.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(ll);
		mTabAdapter = new TabAdapter(this);
		mRecyclerView.setAdapter(mTabAdapter);
		iv_guide = (ImageView) findViewById(R.id.channel_evaluation);
		RequestHelperNew.getCategory(this, mBack);
	}
    
	@Override
	protected void onDestroy() {
	    	// Cancelling stops further ticks, so no more posts try to show the red point after the
	    	// activity is gone.
	    	if(mTimer != null){
	    	    mTimer.cancel();
	    	    mTimer = null;
	    	}
		super.onDestroy();
	}
	/**
	 * Reads the outer mList directly and writes each tab's isSelect flag on tap.
	 */
	public class TabAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;

		public TabAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		/**
		 * Every tab uses the same item layout, since getItemViewType keeps the default type.
		 */
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.chat_item_text_right, parent, false);
			return new NewsViewHolder(view);
		}

		@Override
		public void onBindViewHolder(
				RecyclerView.ViewHolder holder,
				final int position) {
			if (holder instanceof NewsViewHolder) {
				final NewsViewHolder viewHolder = (NewsViewHolder) holder;
				viewHolder.tv_title.setText("" + mList.get(position).getCate_name());
				viewHolder.iv_select.setBackgroundResource(colors[position
						% colors.length]);
				viewHolder.tv_top.setBackgroundColor(Color.parseColor(colorStr[position
						% colorStr.length]));
				// The selected tab shows its selection image with white text; others hide the
				// image and use #333333 text.
				if(mList.get(position).isSelect){
				    viewHolder.iv_select.setVisibility(View.VISIBLE);
				    viewHolder.tv_title.setTextColor(Color.parseColor("#ffffff"));
				}else{
				    viewHolder.iv_select.setVisibility(View.GONE);
				    viewHolder.tv_title.setTextColor(Color.parseColor("#333333"));
				}
				// The listener captures the position at bind time and reads the tab from mList
				// when clicked.
				viewHolder.parent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						current_cate_id = mList.get(position).getCate_id();
						// A type-1 tab replaces the content with GuaFragment only when the current
						// type is not already 1; otherwise only current_cate_id changes. Other
						// types call ChangeTab in place when the type is 0 and HomeFragment is
						// current, else showContent(HomeFragment.class). For example, tapping a
						// type-2 tab then a type-0 tab takes the else branch, which refreshes
						// HomeFragment through onRefresh.
						if(mList.get(position).getCate_type() == 1){
						    if(current_cate_type != 1){
						        showContent(GuaFragment.class);
						    }
						    current_cate_type = mList.get(position).getCate_type();
						}else{
						    if(current_cate_type == 0){
						        if(mCurrentFragment instanceof HomeFragment)
						        ((HomeFragment)mCurrentFragment).ChangeTab();
						    }else{
						        showContent(HomeFragment.class);
						    }
						    current_cate_type = mList.get(position).getCate_type();
						}
						// Exactly one tab is left selected, then every item is rebound.
						for(int x = 0; x < mList.size(); x++){
						    if(x == position){
						        mList.get(x).isSelect = true;
						    }else{
						        mList.get(x).isSelect = false;
						    }
						}
						mTabAdapter.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// Zero items until the category response assigns mList.
			return mList != null ? mList.size() : 0;
		}

		class NewsViewHolder extends
				RecyclerView.ViewHolder {
			public TextView tv_top;
			public ImageView iv_select;
			public TextView tv_title;
			public View parent;

			public NewsViewHolder(View itemView) {
				super(itemView);
				tv_top = (TextView) itemView.findViewById(R.id.tv_send_voice);
				iv_select = (ImageView) itemView.findViewById(R.id.tv_upload);
				tv_title = (TextView) itemView.findViewById(R.id.inputBar);
				parent = itemView.findViewById(R.id.channel_drawer_resolution_text);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each button sets all four button backgrounds and the tab strip visibility; only the home
		// button keeps the strip visible.
		switch (v.getId()) {
		case R.id.user_remote_views:
			iv_home.setBackgroundResource(R.drawable.btn_mic_disable_normal);
			iv_me.setBackgroundResource(R.drawable.btn_orange_600);
			iv_collect.setBackgroundResource(R.drawable.btn_mic_disable_click);
			iv_search.setBackgroundResource(R.drawable.btn_pink_click);
			mRecyclerView.setVisibility(View.VISIBLE);
			// The home button returns to whichever fragment type the last tab chose.
			if(current_cate_type == 1){
                            showContent(GuaFragment.class);
                        }else{
                            showContent(HomeFragment.class);
                        }
			break;
		case R.id.stat_time:
			iv_home.setBackgroundResource(R.drawable.btn_mute_off);
			iv_me.setBackgroundResource(R.drawable.btn_orange_600);
			iv_search.setBackgroundResource(R.drawable.btn_pink_check);
			iv_collect.setBackgroundResource(R.drawable.btn_mic_disable_click);
			mRecyclerView.setVisibility(View.GONE);
			showContent(SearchFragment.class);
			break;
		case R.id.channel_notification_icon:
			iv_search.setBackgroundResource(R.drawable.btn_pink_click);
			iv_collect.setBackgroundResource(R.drawable.btn_mic_able_normal);
			iv_home.setBackgroundResource(R.drawable.btn_mute_off);
			iv_me.setBackgroundResource(R.drawable.btn_orange_600);
			mRecyclerView.setVisibility(View.GONE);
			showContent(CollectFragment.class);
			break;
		case R.id.channel_notification_old:
			iv_search.setBackgroundResource(R.drawable.btn_pink_click);
			iv_home.setBackgroundResource(R.drawable.btn_mute_off);
			iv_me.setBackgroundResource(R.drawable.btn_mute_on);
			iv_collect.setBackgroundResource(R.drawable.btn_mic_disable_click);
			mRecyclerView.setVisibility(View.GONE);
			showContent(MyFragment.class);
			break;
		}
	}

	/**
	 * Showing HomeFragment while it is already current does no replace: it hides the red point and
	 * calls onRefresh. GuaFragment is always re-shown, even if current. A class not listed here
	 * does nothing.
	 */
	public void showContent(Class cls) {
		if (cls.equals(HomeFragment.class)) {
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
			}
			if (mCurrentFragment instanceof HomeFragment) {
				if(red_point.getVisibility() == View.VISIBLE){
				    red_point.setVisibility(View.GONE);
				}
				mHomeFragment.onRefresh();
			} else {
				mCurrentFragment = mHomeFragment;
				showContent(mCurrentFragment);
			}
		} else if(cls.equals(GuaFragment.class)){
		    if(guaFragment == null){
		        Logggz.d("guafragment","开始创建了一个新的fragment");
		        guaFragment = new GuaFragment();
		    }
		    mCurrentFragment = guaFragment;
		    showContent(mCurrentFragment);
		} else if (cls.equals(MyFragment.class)) {
			mCurrentFragment = new MyFragment();
			showContent(mCurrentFragment);
		} else if (cls.equals(CollectFragment.class)) {
			mCurrentFragment = new CollectFragment();
			showContent(mCurrentFragment);
		} else if (cls.equals(SearchFragment.class)) {
			mCurrentFragment = new SearchFragment();
			showContent(mCurrentFragment);
		}
	}
	public BaseFragment mCurrentFragment;
	/**
	 * Replaces whatever is in the container; commitAllowingStateLoss lets the switch run even
	 * after state has been saved, at the cost of losing it if the activity is restored.
	 */
	public void showContent(BaseFragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.channel_network_quality, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * Stores the keyword first, then sets the same button states as the search button.
	 */
	public void changeToSearch(String key) {
		keyWord = key;
		iv_home.setBackgroundResource(R.drawable.btn_mute_off);
		iv_me.setBackgroundResource(R.drawable.btn_orange_600);
		iv_search.setBackgroundResource(R.drawable.btn_pink_check);
		iv_collect.setBackgroundResource(R.drawable.btn_mic_disable_click);
		mRecyclerView.setVisibility(View.GONE);
		showContent(SearchFragment.class);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logggz.d("shiwanjun", "onactivity------homeactivity");
		super.onActivityResult(requestCode, resultCode, data);
		// The current fragment sees every result first; resultCode 3 then switches to search using
		// the "key" extra.
		if(mCurrentFragment != null){
		    mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(resultCode == 3){
			changeToSearch(data.getStringExtra("key"));
		}
	}
	@Override
	public void onBackPressed() {// homeactivity接收后，分发
		Logggz.d("shiwanjun", "调用了返回键");
		// The fragment is told first, but the default back handling still runs afterwards, so the
		// fragment cannot stop it.
		if(mCurrentFragment != null){
		    mCurrentFragment.onBackPress();
		}
		super.onBackPressed();
	}
	public void deleteGua(long feedId) {
	    Logggz.d("deletegua", "homeactivity开始删除");
	    // No effect if the Gua fragment has never been created.
	    if(guaFragment != null){
	        guaFragment.updateItem(feedId);
	    }
	}
	/**
	 * Receives the category request started in initView.
	 */
	private OkHttpClientManager.ResultCallback<String> mBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			Logggz.d("shiwanjun", "分类标签:" + response);
			try {
				JsonResult mJsonResultHepler = new JsonResult(response);
				// Only a success result is parsed; the "list" field is read into ArrayList<Tab>
				// through Gson and a TypeToken. Exceptions while parsing are swallowed, leaving
				// the tabs unchanged.
				if (mJsonResultHepler.isOnlySuccess()) {
					ArrayList<Tab> dataList = YoungApplication
							.getGson()
							.fromJson(
									mJsonResultHepler.getListJson("list"),
									new TypeToken<ArrayList<Tab>>() {
									}.getType());
					// The adapter is refreshed even for an empty list; in that case no tab is
					// selected and no fragment is shown.
					mList = dataList;
					mTabAdapter.notifyDataSetChanged();
					if (mList != null && mList.size() > 0) {
					    // The first tab becomes the active category and HomeFragment is shown for
					    // it.
					    current_cate_id = mList.get(0).getCate_id();
				            mList.get(0).isSelect = true;
				            showContent(HomeFragment.class);
					}
				}
			} catch (Exception e) {
			}
		}

	};

}
