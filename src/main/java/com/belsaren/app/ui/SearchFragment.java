/*
 * Implements a search screen: the user enters a keyword, RequestHelperNew.searchContent fetches a
 * page of results, and Gson parses the JSON "rows" array into mList, which LikeMeAdapter shows in
 * a vertical RecyclerView. A page-1 search can start from the keyboard action, two buttons,
 * history chips, pull-to-refresh or a keyword handed over in HomeActivity.keyWord. Each page-1
 * callback replaces mList, while scrolling to the end asks for the next page through the shared
 * callback mback, which appends. page, totalPage, isloading and searchWord are shared by all these
 * paths and decide whether another page may be fetched. When a new keyword is added, at most five
 * recent keywords are kept newest first in one SharedPreferences string joined by "~!@", and
 * saveLocal rewrites that string and rebuilds the chips.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenroro.ui.base.BaseFragment;
import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.log.Logggz;
import com.belsaren.app.YoungApplication;
import com.belsaren.app.bean.SearchContent;
import com.belsaren.app.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: SearchFragment
 * @Description: 搜索频道
 */
public class SearchFragment extends BaseFragment implements OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Keyboard service, used to hide the soft keyboard before a search is sent.
	 */
	private InputMethodManager imm;

	private EditText et_search;
	private View rl_history, rl_history_parent;
	private FlowLayout fl_history;
	private ImageView iv_nocontent, iv_clean;

	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecyclerView mRecyclerView;
	/**
	 * Kept as a field because load-more reads its last visible position.
	 */
	LinearLayoutManager ll;

	private ArrayList<SearchContent> mList = new ArrayList<>();
	private LikeMeAdapter mAdapter = null;

	int op = 0;
	/**
	 * Number of the last requested result page, starting at 1; load-more raises it before asking
	 * and mback's onError lowers it again.
	 */
	private int page = 1;
	/**
	 * True while a next-page request is in flight, so further scroll events don't ask for the same
	 * page twice.
	 */
	private boolean isloading = false;
	/**
	 * Page count from the last response; load-more runs only while page is below it, so with the
	 * initial 0 nothing more is fetched until a search has answered.
	 */
	private int totalPage = 0;
	private String searchWord;//列表结果所用的搜索词，下一页沿用

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; initView does all the wiring, so every view field is set once
		// this returns.
		View view = inflater.inflate(R.layout.activity_fill_info, null);
		initView(view);

		return view;
	}

	private SharedPreferences sp;

	/**
	 * Binds views, wires listeners, builds history chips from storage and, if HomeActivity carries
	 * a keyword, searches at once. Needs the fragment attached, since it reads the activity's
	 * services and preferences.
	 */
	protected void initView(View view) {
		iv_clean = (ImageView) view.findViewById(R.id.btn_change_camera);
		iv_clean.setOnClickListener(this);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		et_search = (EditText) view.findViewById(R.id.tv_time_count);
		view.findViewById(R.id.btn_present).setOnClickListener(this);
		view.findViewById(R.id.btn_mute).setOnClickListener(this);

		mRecyclerView = (RecyclerView) view.findViewById(R.id.channel_drawer_record);
		ll = new LinearLayoutManager(getContext());
		ll.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(ll);

		rl_history = view.findViewById(R.id.channel_drawer);
		fl_history = (FlowLayout) view.findViewById(R.id.channel_drawer_profile_name);
		rl_history_parent = view.findViewById(R.id.btn_close);
		view.findViewById(R.id.channel_drawer_profile).setOnClickListener(this);
		mAdapter = new LikeMeAdapter();
		mRecyclerView.setAdapter(mAdapter);
		iv_nocontent = (ImageView) view.findViewById(R.id.channel_drawer_resolution);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.channel_drawer_profile_key);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The clear icon is shown after any edit, even one that leaves the box empty.
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				iv_clean.setVisibility(View.VISIBLE);
			}
		});
		// The load-more check below runs on every scroll-state change, not only when scrolling
		// becomes idle.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						System.out.print("resumeRequests111111111111");
						Logggz.e("janedoe", "resumeRequests111111111");
						break;

					default:
						break;
				}
				Logggz.d("janedoe", "加载列表前的值:" + isloading);
				// Example: with 20 rows, page 1 and totalPage 3, row 19 being the last visible row
				// sets page to 2 and requests it; mback appends the answer.
				if (mList != null && mList.size() > 0) {
					if (!isloading) {
						Logggz.d("janedoe", "滑动recycer：" + ll.findLastVisibleItemPosition() + "-----" + (mList.size() - 3));
						if (ll.findLastVisibleItemPosition() == (mList.size() - 1)) {
							Logggz.d("janedoe", "滑动到了最后面:");
							// 根据上拉加载更多逻辑，识别拉到底部，此时流程如下：
	                        /*
	                         * 1.加载列表数据
	                         * 2.数据请求成功，追加数据，刷新界面
	                         */
							if (page < totalPage) {
								// page and isloading are set before the request so a second scroll
								// event meanwhile is ignored; the else branch undoes both when the
								// box is empty.
								page = page + 1;
								isloading = true;
								iv_nocontent.setVisibility(View.GONE);
								if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
									iv_nocontent.setVisibility(View.GONE);
									saveLocal(et_search.getText().toString());
									rl_history_parent.setVisibility(View.GONE);
									// The next page is asked for with searchWord, the word behind
									// the shown results; the box text only gates the request and
									// is saved to history.
									RequestHelperNew.searchContent(getActivity(), page, searchWord, mback);
								} else {
									page = page - 1;
									isloading = false;
									Toast.makeText(getContext(), "搜索内容不能为空!", Toast.LENGTH_SHORT).show();

								}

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
		// The keyboard action runs a page-1 search on the box text; returning false leaves the
		// event unconsumed so the editor's default handling still runs.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
					iv_nocontent.setVisibility(View.GONE);
					saveLocal(et_search.getText().toString());
					rl_history_parent.setVisibility(View.GONE);
					// Resetting page and recording searchWord lets later load-more requests
					// continue from page 2 for this same word.
					page = 1;
					searchWord = et_search.getText().toString();
					RequestHelperNew.searchContent(getActivity(), 1, et_search.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							showHistory();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							iv_nocontent.setVisibility(View.VISIBLE);
							iv_nocontent.setBackgroundResource(R.drawable.expression_5);
							rl_history_parent.setVisibility(View.GONE);
						}

						@Override
						public void onResponse(String result) {
							try {
								Logggz.d("janedoe", "搜索结果返回:" + result);
								//设置到适配器去
								JsonResult jsonResult = new JsonResult(result);

								totalPage = jsonResult.getIntListJson("totalPage");
								Logggz.d("pageCount","获取到的总页数:"+totalPage);
								Logggz.d("janedoe", "搜索结果111111111----" + jsonResult.getListJson("rows"));
								if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
									iv_nocontent.setVisibility(View.GONE);
									YoungApplication tApplication = YoungApplication.getInstance();
									Gson gson = tApplication.getGson();
									ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
									}.getType());
									mList.clear();
									if (search != null) {
										mList.addAll(search);
									}
								} else {
									Logggz.d("janedoe", "搜索结果3333333333");
									showHistory();
									mList.clear();
									mAdapter.notifyDataSetChanged();
									iv_nocontent.setVisibility(View.VISIBLE);
									iv_nocontent.setBackgroundResource(R.drawable.expression_5);
									rl_history_parent.setVisibility(View.GONE);
								}
								mAdapter.notifyDataSetChanged();
							} catch (Exception e) {

							}
						}
					});
				} else {
					Toast.makeText(getContext(), "搜索内容不能为空!", Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		});
		// With nothing stored, the chip row is hidden and the empty image shown; otherwise one
		// chip per stored keyword is added, newest first.
		sp = getActivity().getSharedPreferences("search", Context.MODE_PRIVATE);
		String history = sp.getString("history", "");
		if (history.equals("")) {
			rl_history.setVisibility(View.GONE);
			iv_nocontent.setVisibility(View.VISIBLE);

		} else {
			final String[] historys;
			iv_nocontent.setVisibility(View.GONE);
			rl_history.setVisibility(View.VISIBLE);
			Logggz.e("johndoe", "history" + history);
			// A string without the separator is a single keyword; split would return the same
			// one-element array, so both branches give equal results.
			if (!history.contains("~!@")) {
				historys = new String[] { history };
			} else {
				historys = history.split("~!@");
			}
			for (final String word : historys) {
				View mHistoryView = View.inflate(getActivity(), R.layout.chat_item_ptt_right, null);
				final TextView tv_history = (TextView) mHistoryView.findViewById(R.id.iv_search);
				tv_history.setText(word);
				tv_history.setOnClickListener(new OnClickListener() {

					// These chips search directly without saveLocal, so a tap does not reorder
					// history; chips rebuilt later by saveLocal call doSearch, which does.
					@Override
					public void onClick(View v) {
						et_search.setText("" + word);
						rl_history_parent.setVisibility(View.GONE);
						page = 1;
						searchWord = word;
						RequestHelperNew.searchContent(getActivity(), 1, word, new OkHttpClientManager.ResultCallback<String>() {
							@Override
							public void onError(Request request, Exception e) {
								showHistory();
								mList.clear();
								mAdapter.notifyDataSetChanged();
								iv_nocontent.setVisibility(View.VISIBLE);
								iv_nocontent.setBackgroundResource(R.drawable.expression_5);
								rl_history_parent.setVisibility(View.GONE);
							}

							@Override
							public void onResponse(String result) {
								try {
									JsonResult jsonResult = new JsonResult(result);

									totalPage = jsonResult.getIntListJson("totalPage");
									if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
										iv_nocontent.setVisibility(View.GONE);
										YoungApplication tApplication = YoungApplication.getInstance();
										Gson gson = tApplication.getGson();
										ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
										}.getType());
										mList.clear();
										if (search != null) {
											mList.addAll(search);
										}
									} else {
										Logggz.d("janedoe", "搜索结果3333333333");
										iv_nocontent.setVisibility(View.VISIBLE);
										showHistory();
									}


									mAdapter.notifyDataSetChanged();
								} catch (Exception e) {

								}
							}
						});
					}
				});
				fl_history.addView(mHistoryView);
			}
		}
		//触发搜索
		if (((HomeActivity) getActivity()).keyWord != null && !((HomeActivity) getActivity()).keyWord.equals("")) {
			et_search.setText("#" + ((HomeActivity) getActivity()).keyWord + "#");
			doSearch();
			((HomeActivity) getActivity()).keyWord = null;


		}
	}

	/**
	 * Adapter over mList; each row shows cover, title and content and opens a detail screen when
	 * tapped.
	 */
	class LikeMeAdapter extends RecyclerView.Adapter<LikeMeAdapter.ViewHolder> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = getActivity().getLayoutInflater().inflate(R.layout.chat_item_ptt_left, null);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			viewHolder.parent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// feed_type 4 opens VideoDetailActivity, any other value TextDetailActivity;
					// both receive feed_id and url extras.
					if (mList.get(position).getFeed_type() == 4) {
						Intent intent = new Intent(getContext(), VideoDetailActivity.class);
						intent.putExtra("feed_id", mList.get(position).getFeed_id());
						intent.putExtra("url", mList.get(position).getUrl());
						getActivity().startActivity(intent);
					} else {
						Intent intent = new Intent(getContext(), TextDetailActivity.class);
						intent.putExtra("feed_id", mList.get(position).getFeed_id());
						intent.putExtra("url", mList.get(position).getUrl());
						getActivity().startActivity(intent);
					}
				}
			});
			// The play overlay marks the same feed_type 4 rows that open the video screen.
			if (mList.get(position).getFeed_type() == 4) {
				viewHolder.icon_play.setVisibility(View.VISIBLE);
			} else {
				viewHolder.icon_play.setVisibility(View.GONE);
			}
			// changeColor returns null when there is nothing to highlight, so the plain text is
			// set; the "" prefix turns a null title into the text "null".
			if (changeColor(mList.get(position).getTitle()) != null) {
				viewHolder.tv_title.setText(changeColor(mList.get(position).getTitle()));
			} else {
				viewHolder.tv_title.setText("" + mList.get(position).getTitle());
			}
			if (changeColor(mList.get(position).getContent()) != null) {
				viewHolder.tv_time.setText(changeColor(mList.get(position).getContent()));
			} else {
				viewHolder.tv_time.setText("" + mList.get(position).getContent());
			}
			Glide.with(YoungApplication.getInstance()).load(mList.get(position).getCover()).into(viewHolder.iv_pic);
		}

		@Override
		public int getItemCount() {
			// mList is created at declaration and in the shown code only cleared or appended to,
			// so the count is its size.
			return mList != null ? mList.size() : 0;
		}

		/**
		 * Looks up a row's views once per inflated row; parent is the tap target that opens the
		 * detail screen.
		 */
		class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView iv_pic;

			public TextView  tv_time, tv_title;
            public View      icon_play, parent;

			public ViewHolder(View itemView) {
				super(itemView);

				tv_time = (TextView) itemView.findViewById(R.id.et_weight);
				tv_title = (TextView) itemView.findViewById(R.id.inputBar);
				parent = itemView.findViewById(R.id.channel_drawer_resolution_text);
				iv_pic = (ImageView) itemView.findViewById(R.id.chat_bar_bottom);
				icon_play = itemView.findViewById(R.id.iv_recommend);
			}
		}
	}

	/**
	 * Colors only the first occurrence of the current box text, matching case exactly; the
	 * highlight follows the box, not searchWord. Example: text "hello world" with "world" in the
	 * box gives start 6 and end 11, so characters 6 to 10 turn blue. Returns null for null text,
	 * an empty box or no match.
	 */
	private SpannableStringBuilder changeColor(final String text) {
		String temp = et_search.getText().toString();
		if (text == null || temp == null || temp.equals("") || !text.contains(temp)) {
			return null;
		}
		int start = text.indexOf(temp);
		int end = start + temp.length();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#3793ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableStringBuilder;
	}

	public void saveLocal(String keyword) {
		String history = sp.getString("history", "");
		// Splitting an empty history yields one empty string, so with nothing stored temp has
		// length 1 and no trimming happens.
		if (!Arrays.asList(history.split("~!@")).contains(keyword)) {
			String[] temp = history.split("~!@");
			//本地最多存放5个关键词，超出时删除最旧的一个
			if (temp != null && temp.length >= 5) {
				List<String> fixedList = Arrays.asList(temp);
				List<String> list = new ArrayList<String>(fixedList);
				list.remove(list.size() - 1);
				history = "";
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						history += list.get(i);
					} else {
						history += list.get(i) + "~!@";
					}
				}
				Logggz.d("janedoe", "更新后的history:" + history);
			}

			SharedPreferences.Editor editor = sp.edit();
			//最新数据放在最前面
			if (history.equals("")) {
				editor.putString("history", keyword);
			} else {
				editor.putString("history", keyword + "~!@" + history);
			}
			editor.apply();
		} else {
			// 当新插入的关键词和已有的某一个相同的时候，将老的删除，重新插入新的
			String[] temp = history.split("~!@");
			if (temp != null) {
				List<String> fixedList = Arrays.asList(temp);
				List<String> list = new ArrayList<String>(fixedList);
				list.remove(keyword);
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).equals(keyword)) {
						list.remove(j);
					}
				}
				history = "";
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						history += list.get(i);
					} else {
						history += list.get(i) + "~!@";
					}
				}
				SharedPreferences.Editor editor = sp.edit();
				//最新数据放在最前面
				if (history.equals("")) {
					editor.putString("history", keyword);
				} else {
					editor.putString("history", keyword + "~!@" + history);
				}
				editor.apply();
			}
		}
		// Chips are rebuilt from what was just stored, so the row matches storage; these chips
		// call doSearch, which saves the word again and moves it to the front.
		String[] historys = sp.getString("history", "").split("~!@");
		// Old chips go first; without this each save would add another full set.
		fl_history.removeAllViews();
		rl_history.setVisibility(View.VISIBLE);
		for (final String word : historys) {
			View mHistoryView = View.inflate(getActivity(), R.layout.chat_item_ptt_right, null);
			TextView tv_history = (TextView) mHistoryView.findViewById(R.id.iv_search);
			tv_history.setText(word);
			tv_history.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_search.setText(word);
					doSearch();
				}
			});
			fl_history.addView(mHistoryView);
		}

	}

	/**
	 * btn_present and btn_mute both search the box text, btn_present through doSearch, which
	 * prefers a pending HomeActivity.keyWord. btn_change_camera resets box and results,
	 * channel_drawer_profile wipes history.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_present:
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
					doSearch();
				} else {
					Toast toast = Toast.makeText(getContext(), "搜索内容不能为空!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				break;
			case R.id.btn_change_camera:
				iv_clean.setVisibility(View.GONE);
				et_search.setText("");
				mList.clear();
				mAdapter.notifyDataSetChanged();
				// Emptying the box brings the history area back in place of the results.
				rl_history_parent.setVisibility(View.VISIBLE);
				iv_nocontent.setVisibility(View.GONE);
				break;
			case R.id.btn_mute:
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
					iv_nocontent.setVisibility(View.GONE);
					saveLocal(et_search.getText().toString());
					rl_history_parent.setVisibility(View.GONE);
					page = 1;
					searchWord = et_search.getText().toString();
					RequestHelperNew.searchContent(getContext(), 1, et_search.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							showHistory();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							iv_nocontent.setVisibility(View.VISIBLE);
							iv_nocontent.setBackgroundResource(R.drawable.expression_5);
							rl_history_parent.setVisibility(View.GONE);
						}

						@Override
						public void onResponse(String result) {
							try {
								Logggz.d("janedoe", "搜索结果返回:" + result);
								//设置到适配器去
								JsonResult jsonResult = new JsonResult(result);
								totalPage = jsonResult.getIntListJson("totalPage");
								Logggz.d("pageCount","获取到的总页数:"+totalPage);
								Logggz.d("janedoe", "搜索结果111111111----" + jsonResult.getListJson("rows"));
								if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
									Logggz.d("janedoe", "搜索结果22222222");
									iv_nocontent.setVisibility(View.GONE);
									Logggz.d("janedoe", "搜索结果33333333");
									YoungApplication tApplication = YoungApplication.getInstance();
									Gson gson = tApplication.getGson();
									ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
									}.getType());
									mList.clear();
									if (search != null) {
										mList.addAll(search);
									}
									Logggz.d("janedoe", "搜索结果的数量:" + mList.size());
								} else {
									showHistory();
									mList.clear();
									mAdapter.notifyDataSetChanged();
									iv_nocontent.setVisibility(View.VISIBLE);
									iv_nocontent.setBackgroundResource(R.drawable.expression_5);
									rl_history_parent.setVisibility(View.GONE);
								}
								mAdapter.notifyDataSetChanged();
							} catch (Exception e) {

							}
						}
					});
				} else {
					Toast toast = Toast.makeText(getContext(), "搜索内容不能为空!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				break;
			case R.id.channel_drawer_profile://清除历史记录
				// commit writes the empty history synchronously, whereas saveLocal uses apply.
				sp.edit().putString("history", "").commit();
				fl_history.removeAllViews();
				rl_history_parent.setVisibility(View.GONE);
				iv_nocontent.setVisibility(View.VISIBLE);
				iv_nocontent.setBackgroundResource(R.drawable.expression_50);
				break;
			default:
				break;
		}
	}

	/**
	 * Saves the box text to history, then requests page 1 for HomeActivity.keyWord when set,
	 * otherwise for the box text, and records that word in searchWord for load-more. An empty box
	 * is not rejected here; the button handler checks it before calling.
	 */
	public void doSearch() {
		iv_nocontent.setVisibility(View.GONE);
		saveLocal(et_search.getText().toString());
		rl_history_parent.setVisibility(View.GONE);
		// 没有外部传入的关键词时按输入框内容搜索
		String keyWord = ((HomeActivity) getActivity()).keyWord;
		if (keyWord == null || keyWord.equals("")) {
			keyWord = et_search.getText().toString();
		}
		page = 1;
		searchWord = keyWord;
		RequestHelperNew.searchContent(getContext(), 1, keyWord, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				showHistory();
				mList.clear();
				mAdapter.notifyDataSetChanged();
				iv_nocontent.setVisibility(View.VISIBLE);
				iv_nocontent.setBackgroundResource(R.drawable.expression_5);
				rl_history_parent.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(String result) {
				try {
					Logggz.d("janedoe", "搜索结果返回:" + result);
					//设置到适配器去
					JsonResult jsonResult = new JsonResult(result);
					totalPage = jsonResult.getIntListJson("totalPage");
					Logggz.d("pageCount","获取到的总页数:"+totalPage);
					Logggz.d("janedoe", "搜索结果111111111----" + jsonResult.getListJson("rows"));
					if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
						Logggz.d("janedoe", "搜索结果22222222");
						iv_nocontent.setVisibility(View.GONE);
						Logggz.d("janedoe", "搜索结果33333333");
						YoungApplication tApplication = YoungApplication.getInstance();
						Gson gson = tApplication.getGson();
						ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
						}.getType());
						mList.clear();
						if (search != null) {
							mList.addAll(search);
						}
						Logggz.d("janedoe", "搜索结果的数量:" + mList.size());
					} else {
						Logggz.d("janedoe", "搜索结果3333333333");
						showHistory();
						mList.clear();
						mAdapter.notifyDataSetChanged();
						iv_nocontent.setVisibility(View.VISIBLE);
						iv_nocontent.setBackgroundResource(R.drawable.expression_5);
						rl_history_parent.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Resets the empty image, reloads sp from the application context (the same "search" file) and
	 * shows the history area only when some keyword is stored.
	 */
	public void showHistory() {
		iv_nocontent.setBackgroundResource(R.drawable.expression_5);
		sp = YoungApplication.getInstance().getSharedPreferences("search", Context.MODE_PRIVATE);
		String history = sp.getString("history", "");
		if (history.equals("")) {
			rl_history_parent.setVisibility(View.GONE);
		} else {
			rl_history_parent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		if (et_search.getText().toString() != null && !et_search.getText().toString().equals("")) {
			iv_nocontent.setVisibility(View.GONE);
			saveLocal(et_search.getText().toString());
			rl_history_parent.setVisibility(View.GONE);
			searchWord = et_search.getText().toString();
			RequestHelperNew.searchContent(getContext(), 1, et_search.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					showHistory();
					mList.clear();
					mAdapter.notifyDataSetChanged();
					iv_nocontent.setVisibility(View.VISIBLE);
					iv_nocontent.setBackgroundResource(R.drawable.expression_5);
					rl_history_parent.setVisibility(View.GONE);
					mSwipeRefreshLayout.setRefreshing(false);

				}

				@Override
				public void onResponse(String result) {
					mSwipeRefreshLayout.setRefreshing(false);
					try {
						Logggz.d("janedoe", "搜索结果返回:" + result);
						//设置到适配器去
						JsonResult jsonResult = new JsonResult(result);
						totalPage = jsonResult.getIntListJson("totalPage");
						Logggz.d("pageCount","获取到的总页数:"+totalPage);
						Logggz.d("janedoe", "搜索结果111111111----" + jsonResult.getListJson("rows"));
						if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
							Logggz.d("janedoe", "搜索结果22222222");
							iv_nocontent.setVisibility(View.GONE);
							Logggz.d("janedoe", "搜索结果33333333");
							YoungApplication tApplication = YoungApplication.getInstance();
							Gson gson = tApplication.getGson();
							ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
							}.getType());
							mList.clear();
							if (search != null) {
								mList.addAll(search);
							}
							Logggz.d("janedoe", "搜索结果的数量:" + mList.size());
						} else {

							Logggz.d("janedoe", "搜索结果3333333333");
							showHistory();
							mList.clear();
							mAdapter.notifyDataSetChanged();
							iv_nocontent.setVisibility(View.VISIBLE);
							iv_nocontent.setBackgroundResource(R.drawable.expression_5);
							rl_history_parent.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
				}
			});
		} else {
			mSwipeRefreshLayout.setRefreshing(false);
			Toast toast = Toast.makeText(getContext(), "搜索内容不能为空!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	//加载更多的回调，新数据追加到列表后面
	private OkHttpClientManager.ResultCallback<String> mback = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			isloading = false;//失败的下一页可再次加载
			page--;
		}

		// Rows of a later page are appended after the existing ones and totalPage is refreshed; an
		// empty page clears the whole list and shows the empty image. isloading is cleared before
		// parsing, so later scrolls can load again even if parsing throws.
		@Override
		public void onResponse(String result) {
			isloading = false;
			Logggz.d("janedoe", "搜索内容:" + result);
			//设置到适配器去
			JsonResult jsonResult = new JsonResult(result);
			totalPage = jsonResult.getIntListJson("totalPage");
			Logggz.d("pageCount","获取到的总页数:"+totalPage);
			Logggz.d("janedoe", "搜索结果111111111----" + jsonResult.getListJson("rows"));
			if (jsonResult.getListJson("rows") != null && !jsonResult.getListJson("rows").equals("[]")) {
				iv_nocontent.setVisibility(View.GONE);
				YoungApplication tApplication = YoungApplication.getInstance();
				Gson gson = tApplication.getGson();
				ArrayList<SearchContent> search = gson.fromJson(jsonResult.getListJson("rows"), new TypeToken<ArrayList<SearchContent>>() {
				}.getType());
				if (search != null) {
					mList.addAll(search);
				}
			} else {
				Logggz.d("janedoe", "搜索结果3333333333");
				showHistory();
				mList.clear();
				mAdapter.notifyDataSetChanged();
				iv_nocontent.setVisibility(View.VISIBLE);
				rl_history_parent.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}
	};
}
