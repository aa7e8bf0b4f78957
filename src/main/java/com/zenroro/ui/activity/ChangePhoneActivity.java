/*
 * Changes the account's phone number. The user requests a verification code for the typed number,
 * then submits the number and the code, and a success reply closes the screen. A successful code
 * request starts a 120-second countdown on a Timer thread, which updates the button through
 * mHandler and keeps canSum false, so further code requests are refused until it ends. count and
 * mTimer are shared between that timer thread and the click handler.
 */
package com.zenroro.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.JsonResult;
import com.net.OkHttpClientManager;
import com.net.RequestHelperNew;
import com.project.love.R;
import com.squareup.okhttp.Request;
import com.elvetec.camera.ui.base.BaseActivity;
import com.elvetec.log.Logggz;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePhoneActivity  extends BaseActivity implements View.OnClickListener{
	EditText et_phone,et_sum;
	TextView btn_sum;
	/**
	 * False only while a countdown runs; it is set and cleared on the timer thread.
	 */
	private boolean canSum =true;
	private Handler mHandler ;

	@Override
	protected void initView() {
		// Created in initView, this handler posts to the thread that ran initView, which is how
		// the timer thread reaches the views.
		mHandler = new Handler();
		et_phone =(EditText) findViewById(R.id.et_phone);
		et_sum =(EditText) findViewById(R.id.et_sum);
		btn_sum = (TextView) findViewById(R.id.btn_sum);
		btn_sum.setOnClickListener(this);
		findViewById(R.id.btn_up).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_phone;
	}

	/**
	 * True only when both trimmed fields are non-empty. The phone is checked first, so when both
	 * are empty only the phone toast appears.
	 */
	public boolean Check(){
		boolean b=false;
		if (!et_phone.getText().toString().trim().equals("")&&et_phone.getText().toString()!=null) {
			if (!et_sum.getText().toString().trim().equals("")&&et_sum.getText().toString()!=null) {
				b=true;
			}else{
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
   return b;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_up:
			if (Check()) {
				// Both values are trimmed before sending. A reply that is not a success leaves the
				// screen open with no message.
				RequestHelperNew.changePhone(ChangePhoneActivity.this, et_phone.getText().toString().trim(), et_sum.getText().toString().trim(), new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception exception) {
						Toast.makeText(ChangePhoneActivity.this, "网络错误"+exception.toString(), Toast.LENGTH_SHORT).show();
						Logggz.d("applog", "错误问题:"+exception.toString());
					}

					@Override
					public void onResponse(String response) {
						Logggz.d("applog", "登录回调:"+response);
						JsonResult jsonResult = new JsonResult(response);
						if (jsonResult.isOnlySuccess()) {
							finish();
						}
						
					}
				});
			}
			
			break;
		case R.id.btn_sum:
			// While a countdown runs, the request is refused with a toast.
			if (canSum) {
				
				if (!et_phone.getText().toString().trim().equals("")&&et_phone.getText().toString()!=null) {
					RequestHelperNew.requestCode(this, et_phone.getText().toString().trim(), new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception exception) {	
							Toast.makeText(ChangePhoneActivity.this, "网络错误"+exception.toString(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(String response) {
							JsonResult jsonResult = new JsonResult(response);
			                   if (jsonResult.isOnlySuccess()) {
								final TextView button=btn_sum;
								// The countdown is 120 one-second ticks. Because the first run has
								// a delay of 0, the first tick comes at once and shows 119秒. The
								// tick at about 119 s brings count to 0, and the next tick, about
								// 120 s after the reply, restores the button.
								count=120;
								// A second code's countdown replaces the first one's.
								if (mTimer != null) {
									mTimer.cancel();
								}
							    mTimer= new Timer();  
								// 每秒倒计时一次
								mTimer.schedule(new TimerTask() {  
						            @Override  
						            public void run() {  
						            	Logggz.d("applog", "timer111111");
						                if(count>0){  
						                	Logggz.d("applog", "timer222222");
						                    canSum=false;  
						                    count=count-1;  
						                    // The TimerTask runs on the Timer's own thread, so
						                    // view changes are posted to mHandler. count is read
						                    // when the Runnable runs, so it may already be lower
						                    // than at the post.
						                    mHandler.post(new Runnable() {  
						                        @Override  
						                        public void run() {  
						                            button.setText(count+"秒");  
						                            button.setBackgroundColor(Color.parseColor("#d0d0d0"));//变更背景颜色  
						                            button.setClickable(false);//设置不可点击  
						                        }  
						                    });  
						                }else{  
						                	    Logggz.d("applog", "timer3333333333");
						                	    canSum=true;  
						                	    // Cancelling from inside its own task stops further
						                	    // runs, and clearing mTimer lets the next request
						                	    // start a new timer.
						                	    mTimer.cancel();  
						                	    mTimer=null;
						                	    mHandler.post(new Runnable() {  
						                        @Override  
						                        public void run() {  
						                            button.setText("获取验证码");  
						                            button.setBackgroundResource(R.drawable.public_pink_corner);//还原背景色  
						                            button.setClickable(true);//设置可点击  
						                        }  
						                    });  
						                }  
						            }  
						        }, 0, 1000);
							}	
						}
					});
				}else{
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}			
				
			}else{
				Toast.makeText(this, "请稍后再试", Toast.LENGTH_SHORT).show();
			}	
			break;
			
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
		
		
	}
	
	/**
	 * The current countdown timer, or null when none is running.
	 */
	Timer mTimer=null;
	/**
	 * Seconds left in the countdown; written on the timer thread and read in the posted Runnables.
	 */
	private int count = 0;
	
}
