/*
 * Shows non-VIP users how many people liked them, drawing the likers' head images as circles into
 * the image slots of a container. The count and FollowItem list come from the Intent, and the
 * confirm button opens the VIP purchase screen. Two RelativeLayouts take turns as current_layout.
 * refreshUser swaps which one is visible, clears the hidden one and asks for recommended users.
 * UserData parses those users into mList and fills the current container. getIds joins the ids in
 * mList.
 */
package com.zenroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenroro.bean.FollowItem;
import com.net.BaseResultCallback;
import com.net.JsonResult;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.log.Logggz;

import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 喜欢我 - 赞过我的人
 */

public class LikeMeNoVipActivity extends Activity implements View.OnClickListener {

	/**
	 * Number of interested people from the "count" extra, 0 when absent; shown in tv_count.
	 */
	private int count;
	private RelativeLayout rl_user;
	private RelativeLayout rl_user_two;
	private TextView tv_confirm;
	/**
	 * Container whose child ImageViews receive head images; it starts as rl_user and is swapped by
	 * refreshUser.
	 */
	private RelativeLayout current_layout = null;
	private Handler mHandler;
	/**
	 * Last recommended users parsed by UserData; getIds reads it.
	 */
	private ArrayList<RandUser> mList;
	private Random mRandom;
	/**
	 * True while rl_user is the visible container; refreshUser flips it on each call.
	 */
	private boolean isFirstShow = true;

	/**
	 * Field names match the JSON keys, because Gson maps by field name when parsing the "rows"
	 * list.
	 */
	private class RandUser{
		private int user_id;
		private String head_image;

		public int getUserid() {
			return user_id;
		}

		public void setUserid(int userid) {
			this.user_id = userid;
		}

		public String getHeadImage() {
			return head_image;
		}

		public void setHeadImage(String headImage) {
			this.head_image = headImage;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_likeme_novip);
		count = getIntent().getIntExtra("count",0);
		// Replaces the field's empty default; it becomes null if the Intent has no "list" extra,
		// which initView checks.
		mLikeList = (ArrayList<FollowItem>) getIntent().getSerializableExtra("list");
		mHandler = new Handler();
		mRandom = new Random();
		initView();
	}

	private ArrayList<FollowItem> mLikeList = new ArrayList<>();
	private void initView() {
		rl_user = (RelativeLayout) findViewById(R.id.line3);
		rl_user_two = (RelativeLayout) findViewById(R.id.rl_user_container_two);
		((TextView) findViewById(R.id.tv_count)).setText("当前有" + count + "个人对你感兴趣...");
		current_layout = rl_user;
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_refresh).setOnClickListener(this);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		findViewById(R.id.text2).setOnClickListener(this);
		// Debug logging of the received list size.
		if( mLikeList != null ){
			Logggz.d("dev_one", "11111111:" + mLikeList.size());
		}else{
			Logggz.d("dev_one", "22222222");
		}
		Logggz.d("dev_one", "11111111");
		// Fills the slots in order: child i gets liker i's image, and extra slots stay empty when
		// there are fewer likers than children. The application context is passed to Glide, so
		// loads are not tied to this activity.
		if( mLikeList != null && mLikeList.size() > 0 && current_layout != null ){
			for (int i = 0; i < current_layout.getChildCount(); i++) {
				if( mLikeList.size() > i ){
					Glide.with(ElveTecApplication.getInstance()).load(mLikeList.get(i).getHead_image())
							.bitmapTransform(new CropCircleTransformation(this))
							.animate(R.anim.show_scale)
							.into((ImageView) current_layout.getChildAt(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only back and confirm have cases; other registered views fall through with no action.
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_confirm:
				startActivity(new Intent(this,OpenVipActivity.class));
				break;
		}
	}

	private class UserData extends BaseResultCallback<String>{

		@Override
		public void success(String response) {
			JsonResult jr = new JsonResult(response);
			Logggz.w("dev_two","搭讪页面:" + response);
			if(jr.isOnlySuccess()){
				String listData = jr.getListJson("rows");
				ArrayList<RandUser> list;
				// A TypeToken keeps the ArrayList<RandUser> element type for Gson at runtime.
				list = ElveTecApplication.getGson().fromJson(listData, new TypeToken<ArrayList<RandUser>>() {}.getType());
				mList = list;
				// The images go into whichever container refreshUser just made visible.
				if( list != null && list.size() > 0 && current_layout != null ){
					for (int i = 0; i < current_layout.getChildCount(); i++) {
						if( list.size() > i ){
							Glide.with(ElveTecApplication.getInstance()).load(list.get(i).getHeadImage())
									.bitmapTransform(new CropCircleTransformation(LikeMeNoVipActivity.this))
									.animate(R.anim.show_scale)
									.into((ImageView) current_layout.getChildAt(i));
						}
					}
				}
			}
		}
	}

	private class ReqLetter extends BaseResultCallback<String> {

		@Override
		public void success(String response) {
			JsonResult jr = new JsonResult(response);
			Logggz.w("dev_two","发送一大波私信回调:" + response);
			// The confirm text reverts after 1500 ms, whatever the result. A new user list is
			// loaded only on success.
			tv_confirm.setText("发送成功");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isHello = false;
					tv_confirm.setText("暗送秋波 必有回响");
				}
			},1500);
			if(jr.isOnlySuccess()){
				refreshUser();
			}
		}
	}

	private boolean isHello = false;

	/**
	 * Toggles containers before the request, so the new images land in the shown container and the
	 * hidden one is cleared of old images and backgrounds.
	 */
	private void refreshUser() {
		if( isFirstShow ){
			isFirstShow = false;
			rl_user_two.setVisibility(View.VISIBLE);
			rl_user.setVisibility(View.GONE);
			current_layout = rl_user_two;
			for (int i = 0; i < rl_user.getChildCount(); i++) {
				// Resource 0 removes the background, and a null bitmap clears the image previously
				// loaded into the slot.
				rl_user.getChildAt(i).setBackgroundResource(0);
				((ImageView)rl_user.getChildAt(i)).setImageBitmap(null);
			}
		}else{
			isFirstShow = true;
			rl_user_two.setVisibility(View.GONE);
			rl_user.setVisibility(View.VISIBLE);
			current_layout = rl_user;
			for (int i = 0; i < rl_user_two.getChildCount(); i++) {
				rl_user_two.getChildAt(i).setBackgroundResource(0);
				((ImageView)rl_user_two.getChildAt(i)).setImageBitmap(null);
			}
		}
		RequestHelperNew.getRecommendUser(this, new UserData());
	}

	/**
	 * Comma-joins user ids with no trailing comma; for example, ids 3, 7 and 9 give "3,7,9". It
	 * returns null when mList is null or empty.
	 */
	private String getIds() {
		if( mList != null && mList.size() > 0 ) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mList.size(); i++) {
				if (i < mList.size() - 1) {
					sb.append(mList.get(i).getUserid() + ",");
				} else {
					sb.append(mList.get(i).getUserid());
				}
			}
			return sb.toString();
		}
		return null;
	}
}
