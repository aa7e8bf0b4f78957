/*
 * Incoming video call screen: it rings, shows the caller's avatar and nickname, and answers the
 * call over a one-to-one instant-messaging conversation with the caller. It reads the room id and
 * caller id from the Intent, then starts two server requests, one for the caller's profile and one
 * for the user's coin balance, plus a one-second timer. Accept sends an accept command and opens
 * ChannelActivity for the room. Reject, any key press, a failed balance check or 30 seconds
 * without an answer instead send a reject command and close the screen. Each exit path cancels the
 * timer and stops the ringtone.
 */
package com.zenroro.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daasuu.ei.R;
import com.google.gson.reflect.TypeToken;
import com.zenroro.Dialog.TipsDialog;
import com.zenroro.Sound.SoundPlayer;
import com.zenroro.common.Constant;
import com.zenroro.dao.User;
import com.zenroro.db.UserDaoManager;
import com.zenroro.ui.activity.ChannelActivity;
import com.net.JsonResult;
import com.net.KeyVal;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.squareup.okhttp.Request;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.elvetec.camera.ElveTecApplication;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AskVideoActivity extends Activity{
	/**
	 * The auto-reject timer; every exit path cancels and nulls it so it cannot fire after the
	 * screen is left.
	 */
	private Timer mTimer = null;
	private int count = 0;
	private TIMConversation mConversation;
	private java.lang.String mRoomId;
	private java.lang.String peername;
	/**
	 * Coin balance from the server; it stays 0 until the balance response arrives, so accepting
	 * earlier takes the insufficient-balance path unless gender is 2.
	 */
	private int mcoins=0;
	/**
	 * Parses "a_coins" from a successful response; network errors and parse failures leave mcoins
	 * unchanged.
	 */
	private OkHttpClientManager.ResultCallback<java.lang.String> mRickBack = new OkHttpClientManager.ResultCallback<java.lang.String>(){
		@Override
		public void onError(Request request, Exception e) {

		}

		@Override
		public void onResponse(java.lang.String response) {
			Logggz.d("shiwanjun", "财富值数据:"+response);
			try {
				JsonResult RuslutJsonResult=new JsonResult(response);
				if (RuslutJsonResult.isOnlySuccess()) {
					mcoins = RuslutJsonResult.getIntListJson("a_coins");
				}
			}catch(Exception e){

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logggz.d("shiwanjun","AskVideoActivity1111111111");
		setContentView(R.layout.notification_media_cancel_action);
		ElveTecApplication.getInstance().setAskVideoActivity(this);
		Logggz.d("shiwanjun","AskVideoActivity22222222222");
		SoundPlayer.getInstance(AskVideoActivity.this).playSound(2, -1);
		// Outside touches do not close the screen, so only the two buttons, a key press or the
		// timer can end it.
		setFinishOnTouchOutside(false);
		mRoomId = getIntent().getStringExtra("roomid");
		peername = getIntent().getStringExtra("peername");
		// Every accept or reject command goes through this conversation, keyed by the caller id
		// from the Intent.
		mConversation= TIMManager.getInstance().getConversation(TIMConversationType.C2C, peername);
		Logggz.d("shiwanjun","AskVideoActivity333333333333");

		iv_head = (ImageView) findViewById(com.project.love.R.id.iv_head);
		tv_username = (TextView) findViewById(com.project.love.R.id.tv_username);
		findViewById(com.project.love.R.id.accept_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int Gendar=UserDaoManager.getInstance().getCurrentUser().getGender();
				// Users with gender 2 accept without a balance check; everyone else needs mcoins
				// above 0.
				if(Gendar==2) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					SoundPlayer.getInstance(AskVideoActivity.this).stop(2);
					acceptVideo(mConversation);
					// ChannelActivity receives the caller id, type 256 and the room id from the
					// Intent.
					Intent toChannel = new Intent(AskVideoActivity.this, ChannelActivity.class);
					toChannel.putExtra("peer", peername);
					toChannel.putExtra("EXTRA_TYPE", 256);
					toChannel.putExtra("EXTRA_CHANNEL", mRoomId);
					startActivity(toChannel);
					finish();
				}else{
					if (mcoins>0) {
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
						SoundPlayer.getInstance(AskVideoActivity.this).stop(2);
						acceptVideo(mConversation);
						Intent toChannel = new Intent(AskVideoActivity.this, ChannelActivity.class);
						toChannel.putExtra("peer", peername);
						toChannel.putExtra("EXTRA_TYPE", 256);
						toChannel.putExtra("EXTRA_CHANNEL", mRoomId);
						startActivity(toChannel);
						finish();
					}else{
						// On an insufficient balance the call is rejected and this screen
						// finishes, so the tip dialog is shown on the home activity instead.
						ElveTecApplication.getInstance().isVideoing=false;
						rejectVideo(mConversation);
						finish();
						TipsDialog tipsDialog=new TipsDialog(ElveTecApplication.getInstance().getHomeActivity(),"视频聊天1爱币/分钟，您余额不足");
						tipsDialog.show();
					}
				}

			}
		});
		Logggz.d("shiwanjun","AskVideoActivity4444444444");
		findViewById(com.project.love.R.id.reject_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				ElveTecApplication.getInstance().isVideoing=false;
				SoundPlayer.getInstance(AskVideoActivity.this).stop(2);
				// When a chat screen is open, a text noting the refusal is also sent there before
				// the reject command.
				if(ElveTecApplication.getInstance().getChatNewActivity()!=null) {
					ElveTecApplication.getInstance().getChatNewActivity().sendText("已拒绝视频");
				}
				rejectVideo(mConversation);
				finish();
			}
		});

		// The caller id must be numeric: Long.parseLong throws NumberFormatException out of
		// onCreate for any other non-empty value.
		if (peername!=null&&!peername.equals("")) {
			KeyVal params[]=new KeyVal[1];
			params[0]=new KeyVal("starid", peername);
			RequestHelperNew.requestUserInfoPage(this,""+Long.parseLong(peername),0,new OkHttpClientManager.ResultCallback<java.lang.String>() {
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(java.lang.String response) {
					Logggz.d("shiwanjun", "个人资料:" + response);
					try {

						JsonResult jsonResult=new JsonResult(response);
						if (jsonResult.isOnlySuccess()) {
							// The "user" field is parsed into a User; any failure, such as a
							// missing field, is swallowed and the default avatar stays.
							User peer=ElveTecApplication.getInstance().getGson().fromJson(jsonResult.getListJson("user"), new TypeToken<User>() {
							}.getType());
// 头像
							Glide.with(ElveTecApplication.getInstance())
									.load(peer.getHead_image())
									.placeholder(com.project.love.R.drawable.avatar_default)
									.bitmapTransform(new CropCircleTransformation(AskVideoActivity.this))
									.into(iv_head);
							tv_username.setText("" + peer.getNick());

						}

					}catch(Exception e){

					}

				}
			});
		}

		Logggz.d("shiwanjun","AskVideoActivity5555555555555555");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		// Ticks every 1000 ms from 0; after 30 increments (about 30 s unanswered) the call is
		// rejected. The count runs on a timer thread, the rejection on the UI thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first run is at 0 ms, so runs 1 to 30 raise count to 30 and run 31, at 30000
				// ms, takes the reject branch.
				if (count < 30) {
					count++;
				} else {
					// Cancelling from inside the task stops further runs; the reject itself is
					// posted to the UI thread because it finishes the activity.
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ElveTecApplication.getInstance().isVideoing=false;
							rejectVideo(mConversation);
							finish();
						}
					});
				}
			}
		}, 0, 1000);
		Logggz.d("shiwanjun","AskVideoActivity66666666666");
		// Requested last; mcoins changes only when this callback runs, which may be after the user
		// has already tapped.
		RequestHelperNew.getUserRich(AskVideoActivity.this,mRickBack);
	}
	private ImageView iv_head;
	private TextView tv_username;
	/**
	 * Any key, not only back, rejects the call and finishes the activity before the event is
	 * passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mTimer!=null) {
			mTimer.cancel();
			mTimer = null;
		}
		ElveTecApplication.getInstance().isVideoing=false;
		SoundPlayer.getInstance(AskVideoActivity.this).stop(2);
		if(ElveTecApplication.getInstance().getChatNewActivity()!=null) {
			ElveTecApplication.getInstance().getChatNewActivity().sendText("已拒绝视频");
		}
		rejectVideo(mConversation);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		SoundPlayer.getInstance(AskVideoActivity.this).stop(2);
		super.onStop();
	}
	/**
	 * Sends a custom element with the req_reject command. It returns early, with a toast or log
	 * and nothing sent, if the payload exceeds 1024 UTF-8 bytes, if the element cannot be added,
	 * or if the network is down.
	 */
	private void rejectVideo(TIMConversation conversation){
		final java.lang.String msgSend = "{\"msg_type\":\"video\",\"msg\":{\"cmd\":\"req_reject\"}}";
		if (msgSend.length() == 0) {
			return;
		}
		try {
			byte[] byte_num = msgSend.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(AskVideoActivity.this, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		elem.setData(msgSend.getBytes());
		int iRet = msg.addElement(elem);
		if(iRet != 0) {
			Log.d("shiwanjun","add element error:" + iRet);
			return;
		}
		if(!Utils.GetNetWorkStatus(AskVideoActivity.this)){
			Toast.makeText(AskVideoActivity.this,"网络不可用，请检查网络设置!",Toast.LENGTH_LONG).show();
			return;
		}
		// The send result is reported only: on error, two known codes get readable text and a
		// toast shows the code; success is just logged.
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, java.lang.String desc) {
				if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
					desc = "消息太长";
				}else if(code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN){
					desc = "对方账号不存在或未登陆过！";
				}
				Log.e("shiwanjun", "send message failed. code: " + code + " errmsg: " + desc);
				Toast.makeText(AskVideoActivity.this, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(TIMMessage message) {
				Log.e("shiwanjun", "Send text Msg ok");
			}
		});

	}
	/**
	 * Same send pipeline as rejectVideo, but with the req_invite_ok command, encoded explicitly as
	 * UTF-8.
	 */
	private void acceptVideo(TIMConversation conversation){
		final java.lang.String msgSend = "{\"msg_type\": \"video\",\"msg\":{\"cmd\": \"req_invite_ok\"}}";
		if (msgSend.length() == 0) {
			return;
		}
		try {
			byte[] byte_num = msgSend.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(AskVideoActivity.this, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		try {
			elem.setData(msgSend.getBytes("utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int iRet = msg.addElement(elem);
		if(iRet != 0) {
			Log.d("shiwanjun","add element error:" + iRet);
			return;
		}
		if(!Utils.GetNetWorkStatus(AskVideoActivity.this)){
			Toast.makeText(AskVideoActivity.this,"网络不可用，请检查网络设置!",Toast.LENGTH_LONG).show();
			return;
		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, java.lang.String desc) {
				if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
					desc = "消息太长";
				}else if(code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN){
					desc = "对方账号不存在或未登陆过！";
				}
				Log.e("shiwanjun", "send message failed. code: " + code + " errmsg: " + desc);
				Toast.makeText(AskVideoActivity.this, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(TIMMessage message) {
				Log.e("shiwanjun", "Send text Msg ok");
			}
		});

	}
	/**
	 * Builds and sends the same req_invite_ok payload, through the same checks, as acceptVideo.
	 */
	private void acceptVideoOk(TIMConversation conversation){
		final java.lang.String msgSend = "{\"msg_type\": \"video\",\"msg\":{\"cmd\": \"req_invite_ok\"}}";
		if (msgSend.length() == 0) {
			return;
		}
		try {
			byte[] byte_num = msgSend.getBytes("utf8");
			if (byte_num.length > 1024) {
				Toast.makeText(AskVideoActivity.this, "消息太长，最多1024个字符", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		TIMMessage msg = new TIMMessage();
		TIMCustomElem elem = new TIMCustomElem();
		try {
			elem.setData(msgSend.getBytes("utf8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int iRet = msg.addElement(elem);
		if(iRet != 0) {
			Log.d("shiwanjun","add element error:" + iRet);
			return;
		}
		if(!Utils.GetNetWorkStatus(AskVideoActivity.this)){
			Toast.makeText(AskVideoActivity.this,"网络不可用，请检查网络设置!",Toast.LENGTH_LONG).show();
			return;
		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int code, java.lang.String desc) {
				if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
					desc = "消息太长";
				}else if(code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN){
					desc = "对方账号不存在或未登陆过！";
				}
				Log.e("shiwanjun", "send message failed. code: " + code + " errmsg: " + desc);
				Toast.makeText(AskVideoActivity.this, "发送消息失败. code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(TIMMessage message) {
				Log.e("shiwanjun", "Send text Msg ok");
			}
		});

	}
}
