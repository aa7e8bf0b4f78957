/*
 * Plays one feed's video with its own overlay controls, and lists the feed's details and comments
 * underneath it. initView wires the views and listeners, loads the video from the url extra, then
 * calls initData, whose two requests fill mDetails and mComments for NewsAdapter. The adapter's
 * header row shows details, tags, like buttons and recommendations, and each later row shows one
 * comment. Two Timers drive the UI through mHandler: mTimer refreshes the seek bar and time label
 * every second, and mVideoTimer hides the control bar 3 seconds after its last reset. The playback
 * position survives pause and resume in currentPosition, and survives later visits through
 * YoungApplication's lastVideoId and lastVideoPosition.
 */
package com.belsaren.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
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

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Serves as the click listener for the toolbar views registered in initView; onClick routes each
 * of them by view id.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display size in pixels, read once in initView. width becomes the portrait video width in
     * onPrepared and onConfigurationChanged; height is only logged.
     */
    int height;
    int width;
    /**
     * Source video size, set in onPrepared. Until then both are 0, and the portrait resize keeps
     * the height it has.
     */
    int videoHeight;
    int videoWidth;
    private View rl_top;
    private RelativeLayout rl_video;
    private Handler mHandler;
    /**
     * Ticks every second from initView until onDestroy, copying the player position into the seek
     * bar and the current-time label.
     */
    private Timer mTimer;
    /**
     * One-shot timer that hides ll_video_control after 3 seconds. Each touch on the video and each
     * finished seek replaces it, and it is null while the seek bar is being dragged.
     */
    private Timer mVideoTimer;
    /**
     * Feed being shown. It defaults to 1 when the intent has no feed_id extra, and it changes when
     * a recommended video is opened in place.
     */
    private long feed_id = 1;
    /**
     * Null until a details response parses. Until then the header row shows no details, the
     * collect button does nothing and the like animations change no counts.
     */
    private FeedDetails mDetails = null;
    /**
     * Each comments response replaces this list rather than changing it. The adapter reads this
     * field directly, so it sees the new list after notifyDataSetChanged.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    private String url;
    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private LinearLayout ll_bottom;
    private LinearLayout ll_bottom2;
    private View tv_send;
    private EditText et_comment;
    private TextView tv_collect;
    private ImageView iv_collect;
    private VideoView mVideoView;
    private TextView tv_video_current;
    private TextView tv_video_total;
    private SeekBar seekBar;
    private ImageView iv_play;
    /**
     * Position saved in onPause and sought back to in onResume; it is kept only for the life of
     * this activity.
     */
    private long currentPosition = 0;
    private ImageView iv_screen;
    private LinearLayout ll_video_control;
    private ImageView iv_video_close;
    /**
     * Follows the seek bar's progress on every change, from a drag or from the timer. onDestroy
     * stores it as the resume point for the next visit to the same feed.
     */
    private long savePostion = 0;
    private ImageView iv_video_repeat;


    @Override
    protected void initView() {
        Vitamio.isInitialized(this);//初始化视频播放
        // Created here on the UI thread, so anything posted to it runs there. The TimerTasks below
        // run on Timer threads and go through it whenever they change views.
        mHandler = new Handler();
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        // Both extras come from the starting intent. A recommended video can later replace them in
        // place (see NewsAdapter).
        feed_id = getIntent().getLongExtra("feed_id", 1);
        url = getIntent().getStringExtra("url");
        mRecyclerView = (RecyclerView) findViewById(R.id.channel_drawer_record);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(ll);
        mAdapter = new NewsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        et_comment = (EditText) findViewById(R.id.channel_drawer_resolution_seekbar);
        tv_send = findViewById(R.id.channel_drawer_rate);
        tv_send.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.user_local_voice_bg);
        rl_top = findViewById(R.id.channel_drawer_volume);
        ll_bottom2 = (LinearLayout) findViewById(R.id.channel_drawer_rate_text);
        findViewById(R.id.channel_drawer_frame_text).setOnClickListener(this);
        tv_collect = (TextView) findViewById(R.id.channel_drawer_frame);
        iv_collect = (ImageView) findViewById(R.id.action_hung_up);
        findViewById(R.id.channel_drawer_rate_seekbar).setOnClickListener(this);
        findViewById(R.id.channel_drawer_rate_value).setOnClickListener(this);
        findViewById(R.id.channel_drawer_volume_text).setOnClickListener(this);

        //列表界面触摸事件处理
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the comment input. If the keyboard is up while the
                // input bar ll_bottom is showing, the toggle hides the keyboard, and the bars swap
                // back to ll_bottom2. Returning false lets the list scroll as usual.
                if (Utils.isSoftShowing(VideoDetailActivity.this) && ll_bottom.getVisibility() == View.VISIBLE) {
                    popupInputMethodWindow();
                }
                ll_bottom2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                return false;
            }
        });

        mVideoView = (VideoView) this.findViewById(R.id.channel_drawer_path_text);
        mVideoView.setZOrderOnTop(true);
        mVideoView.setZOrderMediaOverlay(true);
        tv_video_current = (TextView) findViewById(R.id.top_bar);
        tv_video_total = (TextView) findViewById(R.id.chat_name);
        seekBar = (SeekBar) findViewById(R.id.btn_chat_back);
        findViewById(R.id.action_camera_switcher).setOnClickListener(this);
        iv_play = (ImageView) findViewById(R.id.root_layout);
        iv_screen = (ImageView) findViewById(R.id.btn_msg_remove);
        iv_video_close = (ImageView) findViewById(R.id.channel_drawer_path_value);
        iv_video_repeat = (ImageView) findViewById(R.id.channel_drawer_float);
        ll_video_control = (LinearLayout) findViewById(R.id.channel_drawer_about);
        rl_video = (RelativeLayout) findViewById(R.id.channel_drawer_tape);
        // Hides the control bar 3 seconds after the screen opens. TimerTask.run executes on the
        // Timer's thread, so the view change is posted to mHandler. The same task is scheduled
        // again after a seek and after every touch on the video.
        mVideoTimer = new Timer();//视频自动隐藏控制条定时器
        mVideoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_video_control.setVisibility(View.GONE);
                    }
                });
            }
        }, 3000L);

        // The repeat overlay appears after a pause or when playback completes. Tapping it hides
        // it, sets iv_play to expression_15 (the drawable used whenever playback resumes) and
        // plays.
        iv_video_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_video_repeat.setVisibility(View.GONE);
                iv_play.setBackgroundResource(R.drawable.expression_15);
                // When playback has finished, the position equals the duration. In that case it
                // rewinds to 0 before starting; otherwise it resumes from where it paused.
                if (mVideoView.getCurrentPosition() == mVideoView.getDuration()){
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }else {
                    mVideoView.start();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for the per-second timer updates as well as for drags, so savePostion
                // tracks the playback position to within about a second.
                savePostion = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls up for the whole drag by dropping the pending hide task;
                // onStopTrackingTouch schedules a new one.
                ll_video_control.setVisibility(View.VISIBLE);
                if (mVideoTimer != null) {
                    mVideoTimer.cancel();
                    mVideoTimer = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only on release. Progress is in milliseconds because onPrepared sets the
                // maximum to the duration in milliseconds; for example, releasing at 30000 seeks
                // to 30 seconds.
                mVideoView.seekTo(seekBar.getProgress());
                iv_video_repeat.setVisibility(View.GONE);
                iv_play.setBackgroundResource(R.drawable.expression_15);
                mVideoTimer = new Timer();//视频自动隐藏控制条定时器
                mVideoTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ll_video_control.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 3000L);
            }
        });

        iv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the orientation this activity last requested: from landscape it asks
                // for portrait, and from anything else it asks for landscape. The sizes for each
                // orientation are set in onConfigurationChanged.
                if (VideoDetailActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    Logggz.d("devlog", "切换到竖屏");
                    iv_screen.setBackgroundResource(R.drawable.expression_17);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Logggz.d("devlog", "切换到横屏");
                    iv_screen.setBackgroundResource(R.drawable.expression_18);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logggz.d("devlog", "视频播放完成了");
                // Completion leaves the same overlay state as a pause: the repeat overlay is
                // visible and iv_play shows expression_16.
                iv_video_repeat.setVisibility(View.VISIBLE);
                iv_play.setBackgroundResource(R.drawable.expression_16);
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap while the control bar is visible toggles between play and pause; a tap
                // while it is hidden only shows the bar. Either way, the hide timer then restarts
                // from 3 seconds.
                if (ll_video_control.getVisibility() == View.VISIBLE) {
                    if (mVideoView.isPlaying()) {
                        iv_video_repeat.setVisibility(View.VISIBLE);
                        mVideoView.pause();
                        iv_play.setBackgroundResource(R.drawable.expression_16);
                    } else {
                        iv_video_repeat.setVisibility(View.GONE);
                        iv_play.setBackgroundResource(R.drawable.expression_15);
                        // At the end of the video this branch rewinds to 0; otherwise it resumes
                        // playback.
                        if(mVideoView.getCurrentPosition() == mVideoView.getDuration()){
                            mVideoView.seekTo(0);
                        }else {
                            mVideoView.start();
                        }
                    }
                }
                Logggz.e("devlog", "显示控制栏");
                ll_video_control.setVisibility(View.VISIBLE);
                if (mVideoTimer != null) {
                    mVideoTimer.cancel();
                    mVideoTimer = null;
                }
                Logggz.e("devlog", "隐藏控制栏");
                mVideoTimer = new Timer();//视频自动隐藏控制条定时器
                mVideoTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ll_video_control.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 3000L);
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        iv_video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in landscape, where onConfigurationChanged makes this close button
                // visible. It asks for portrait and resets the screen-toggle drawable to match.
                if (VideoDetailActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    Logggz.d("devlog", "切换到竖屏");
                    iv_screen.setBackgroundResource(R.drawable.expression_17);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same play/pause toggle as tapping the video while the controls show, but the
                // hide timer is left alone.
                if (mVideoView.isPlaying()) {
                    iv_video_repeat.setVisibility(View.VISIBLE);
                    mVideoView.pause();
                    iv_play.setBackgroundResource(R.drawable.expression_16);
                } else {
                    iv_video_repeat.setVisibility(View.GONE);
                    iv_play.setBackgroundResource(R.drawable.expression_15);
                    if(mVideoView.getCurrentPosition() == mVideoView.getDuration()){
                        mVideoView.seekTo(0);
                    }else {
                        mVideoView.start();
                    }
                }
            }
        });
        // Loads the url extra. The duration, the size and the seek to a saved position are applied
        // later, in onPrepared.
        mVideoView.setVideoPath(url);
        Logggz.d("devlog", YoungApplication.getInstance().lastVideoId + "----" + YoungApplication.getInstance().lastVideoPosition);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer.parseInt on the long's decimal string yields the int that
                        // SeekBar needs. A position above Integer.MAX_VALUE milliseconds would
                        // throw NumberFormatException.
                        seekBar.setProgress(Integer.parseInt(mVideoView.getCurrentPosition() + ""));
                        tv_video_current.setText(formatTime(mVideoView.getCurrentPosition()));
                    }
                });
            }
        }, 0, 1000);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The source size is stored so that onConfigurationChanged can repeat the same
                // aspect-fit when the screen returns to portrait.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                tv_video_total.setText(formatTime(mp.getDuration()));
                // The seek bar covers the duration in milliseconds, the same unit as mTimer's
                // progress updates.
                seekBar.setMax(Integer.parseInt(mp.getDuration() + ""));
                rl_top.setVisibility(View.VISIBLE);
                Logggz.d("devlog", "切换为竖屏");
                ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
                Logggz.d("devlog", "原宽高:" + videoWidth + "-----" + videoHeight);
                // Fits the full display width and scales the height by the source ratio. For
                // example, a 1280x720 video on a 1080-pixel-wide display gives 1080 * 720 / 1280 =
                // 607 after integer division. The container rl_video gets the same size.
                params.height = width * videoHeight / videoWidth;
                params.width = width;
                Logggz.d("devlog", "切换后的高度:" + params.height + "-----" + params.width);
                ViewGroup.LayoutParams params1 = rl_video.getLayoutParams();
                params1.height = width * videoHeight / videoWidth;
                params1.width = width;
                rl_video.setLayoutParams(params1);
                mVideoView.setLayoutParams(params);
                mVideoView.setVideoLayout(1, 0);
                mVideoView.invalidate();
                rl_video.invalidate();
                // Shows both bottom bars and hides the close button, the same portrait state that
                // onConfigurationChanged restores.
                ll_bottom.setVisibility(View.VISIBLE);
                ll_bottom2.setVisibility(View.VISIBLE);
                iv_video_close.setVisibility(View.GONE);
                // Resumes from the position saved in onDestroy only when the last video closed was
                // this same feed. For example, leaving feed 7 at 65000 ms and reopening feed 7
                // seeks to 65000, while opening feed 8 does no seek.
                if (YoungApplication.getInstance().lastVideoId == feed_id) {
                    Logggz.d("devlog", "开始跳转到上一次的播放位置:" + YoungApplication.getInstance().lastVideoPosition);
                    mVideoView.seekTo(YoungApplication.getInstance().lastVideoPosition);
                }
            }
        });

        mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(String text) {
                // Timed text is only logged; the bitmap variant does nothing.
                Logggz.d("devlog", "time:--" + text);
            }

            @Override
            public void onTimedTextUpdate(byte[] pixels, int width, int height) {

            }
        });

        // Called last, once every view and listener is set up, because its callbacks notify
        // mAdapter and update the collect views.
        initData();
    }

    //初始化数据
    private void initData() {
        // Two independent requests whose responses may arrive in either order. Each response
        // replaces only its own field and then refreshes the whole list. onError does nothing, so
        // the previous data stays.
        RequestHelperNew.getComments(this, feed_id + "", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                Logggz.d("devlog", "获取的评论列表:" + result);
                JsonResult jsonResult = new JsonResult(result);
                // Only a successful result replaces mComments, using the comments array from the
                // response.
                if (jsonResult.isOnlySuccess()) {
                    mComments = YoungApplication.getGson().fromJson(jsonResult.getListJson("comments"), new TypeToken<ArrayList<Comment>>() {
                    }.getType());
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        RequestHelperNew.getDetails(this, feed_id + "", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                Logggz.d("devlog", "feed详情:" + result);
                // Any exception while parsing or binding leaves mDetails and the views as they
                // were.
                try {
                    JsonResult jsonResult = new JsonResult(result);
                    if (jsonResult.isOnlySuccess()) {
                        mDetails = YoungApplication.getGson().fromJson(jsonResult.getItemJson(), new TypeToken<FeedDetails>() {
                        }.getType());
                        // has_collected 1 shows the collected icon and label; any other value
                        // shows the uncollected ones.
                        if (mDetails != null && mDetails.getHas_collected() == 1) {
                            iv_collect.setBackgroundResource(R.drawable.expression_43);
                            tv_collect.setText("已收藏");
                        } else {
                            iv_collect.setBackgroundResource(R.drawable.expression_42);
                            tv_collect.setText("收藏");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    /**
     * Formats a millisecond duration as minutes and seconds by treating it as an instant after the
     * epoch in GMT, so no local time-zone offset is added. For example, 125000 ms gives 02:05.
     * Hours are not shown, so 3725000 ms also gives 02:05.
     */
    private String formatTime(long milliseconds) {
        String format = "mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return sdf.format(milliseconds);
    }

    /**
     * Formats epoch milliseconds in the default time zone, using a 12-hour hour field (hh) and no
     * AM/PM marker.
     */
    public String swapDateToStr(long s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        return format.format(new Date(s));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the top bar and both bottom bars and hides the close button. Landscape
        // does the reverse and enlarges the video.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            rl_top.setVisibility(View.VISIBLE);
            Logggz.d("devlog", "切换为竖屏");
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            Logggz.d("devlog", "原宽高:" + videoWidth + "-----" + videoHeight);
            // Same aspect-fit as onPrepared: full portrait width, height scaled by the source
            // ratio. Before the video is prepared its size is 0, so the height is kept until
            // onPrepared sets it.
            params.height = videoWidth > 0 ? width * videoHeight / videoWidth : params.height;
            params.width = width;
            Logggz.d("devlog", "切换后的高度:" + params.height + "-----" + params.width);
            ViewGroup.LayoutParams params1 = rl_video.getLayoutParams();
            params1.height = videoWidth > 0 ? width * videoHeight / videoWidth : params1.height;
            params1.width = width;
            rl_video.setLayoutParams(params1);
            mVideoView.setLayoutParams(params);
            mVideoView.setVideoLayout(1, 0);
            mVideoView.invalidate();
            rl_video.invalidate();
            ll_bottom.setVisibility(View.VISIBLE);
            ll_bottom2.setVisibility(View.VISIBLE);
            iv_video_close.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logggz.d("devlog", "切换为横屏");
            rl_top.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            Logggz.d("devlog", "获取到视频宽高:" + width + "----" + height);
            // Landscape gives both the video and its container a fixed 1920 by 1080 size, whatever
            // the measured display size.
            params.height = 1080;
            params.width = 1920;
            ViewGroup.LayoutParams params1 = rl_video.getLayoutParams();
            params1.height = 1080;
            params1.width = 1920;
            rl_video.setLayoutParams(params1);
            mVideoView.setLayoutParams(params);
            mVideoView.setVideoLayout(1, 0);
            mVideoView.invalidate();
            ll_bottom2.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            iv_video_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Two ids in this switch close the screen: this one and channel_drawer_volume_text.
            case R.id.action_camera_switcher: //返回上一个界面
                finish();
                break;
            case R.id.channel_drawer_rate://发送评论
                // An empty field sends nothing.
                if (et_comment.getText().toString() != null && !et_comment.getText().toString().equals("")) {
                    RequestHelperNew.addComment(this, feed_id + "", et_comment.getText().toString(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On failure the field is still cleared, the keyboard is toggled and
                            // the list scrolls to row 1, the first comment below the header.
                            et_comment.setText("");
                            popupInputMethodWindow();
                            mRecyclerView.scrollToPosition(1);
                        }

                        @Override
                        public void onResponse(String result) {
                            Logggz.d("devlog", "发送评论返回:" + result);
                            JsonResult jsonResult = new JsonResult(result);
                            if (jsonResult.isOnlySuccess()) {
                                // After a successful post the whole comment list is fetched again,
                                // so the new comment appears as the server returns it.
                                RequestHelperNew.getComments(VideoDetailActivity.this, feed_id + "", new OkHttpClientManager.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String result) {
                                        Logggz.d("devlog", "获取的评论列表:" + result);
                                        JsonResult jsonResult = new JsonResult(result);
                                        if (jsonResult.isOnlySuccess()) {
                                            mComments = YoungApplication.getGson().fromJson(jsonResult.getListJson("comments"), new TypeToken<ArrayList<Comment>>() {
                                            }.getType());
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                et_comment.setText("");
                                popupInputMethodWindow();
                            }
                        }
                    });
                }
                break;

            case R.id.channel_drawer_rate_value://显示键盘
                ll_bottom2.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                et_comment.requestFocus();
                popupInputMethodWindow();
                break;

            case R.id.channel_drawer_rate_seekbar://收藏/取消收藏
                // op is the value sent to the server: 1 to collect, -1 to uncollect. Nothing
                // happens until details have loaded.
                int op = 0;
                // The icon, the label and the toast change right away, before the server replies,
                // and the reply is only logged.
                if (mDetails != null) {
                    if (mDetails.getHas_collected() == 1) {
                        op = -1;
                        iv_collect.setBackgroundResource(R.drawable.expression_42);
                        tv_collect.setText("收藏");
                        Toast toast = Toast.makeText(VideoDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        op = 1;
                        iv_collect.setBackgroundResource(R.drawable.expression_43);
                        tv_collect.setText("已收藏");
                        Toast toast = Toast.makeText(VideoDetailActivity.this, "已收藏", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // Stores op as the new has_collected value, so the next tap flips it. After
                    // collecting (1), the next tap sends -1. After uncollecting (-1), the next tap
                    // finds a value other than 1 and sends 1.
                    mDetails.setHas_collected(op);
                    RequestHelperNew.addCollect(this, feed_id + "", op, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(String result) {
                            Logggz.d("devlog", "点赞结果回调");
                        }
                    });
                }

                break;

            case R.id.channel_drawer_frame_text://分享
                new ShareDialog(this,feed_id + "", false).show();
                break;

            case R.id.channel_drawer_volume_text://完成
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pauses and records the position so that onResume can seek back to it.
        mVideoView.pause();
        currentPosition = mVideoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resets the overlay to the playing state and seeks to the position saved by onPause. That
        // position is 0 before any pause has happened.
        if (mVideoView != null) {
            iv_video_repeat.setVisibility(View.GONE);
            iv_play.setBackgroundResource(R.drawable.expression_15);
            mVideoView.seekTo(currentPosition);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Saves this feed and the last seek-bar progress in the application object, so a later
        // VideoDetailActivity for the same feed resumes there (see onPrepared).
        YoungApplication.getInstance().lastVideoId = feed_id;
        YoungApplication.getInstance().lastVideoPosition = savePostion;
        Logggz.d("devlog", "保存的视频状态:" + YoungApplication.getInstance().lastVideoId + "--------" + YoungApplication.getInstance().lastVideoPosition);
        // Both timers are cancelled so that no task posts to views after destruction. mVideoTimer
        // is null if a seek-bar drag was still in progress.
        mTimer.cancel();
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
        }
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Row 0 is always the header built from mDetails; rows 1 and up show mComments shifted by one.
     * Binding reads the activity's mComments and mDetails fields directly, so a swap of either
     * field followed by a notify is enough to refresh the list.
     */
    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_HEAD = 1;
        private final int TYPE_CONTENT = 2;
        private Context context;

        public NewsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Only row 0 is the header, even when there are no comments.
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                return TYPE_CONTENT;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_HEAD) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_star_home, parent, false);
                holder = new HeadViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appswebpage, parent, false);
                holder = new NewsViewHolder(view);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Comment rows read mComments at position - 1 because of the header row; for example,
            // row 3 shows mComments.get(2).
            if (holder instanceof NewsViewHolder) {
                final NewsViewHolder viewHolder = (NewsViewHolder) holder;
                if (mComments != null && mComments.size() > 0) {
                    viewHolder.tv_name.setText("" + mComments.get(position - 1).getNick());
                    viewHolder.tv_time.setText(mComments.get(position - 1).getTime());
                    viewHolder.tv_content.setText("" + mComments.get(position - 1).getComment());
                    Glide.with(YoungApplication.getInstance()).load(mComments.get(position - 1).getHead_image()).bitmapTransform(new CropCircleTransformation(VideoDetailActivity.this)).into(viewHolder.iv_head);
                    viewHolder.tv_prise_count.setText("" + mComments.get(position - 1).getLike_count());
                    if (mComments.get(position - 1).getHas_liked() == 0) {
                        viewHolder.iv_prise.setBackgroundResource(R.drawable.btn_rose_600);
                    } else {
                        viewHolder.iv_prise.setBackgroundResource(R.drawable.btn_rose_204);
                    }

                    // The delete label shows only for comments whose user_id matches the logged-in
                    // user's id.
                    if (mComments.get(position - 1).getUser_id() == UserDaoManager.getInstance().getUserId()) {
                        viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_delete.setVisibility(View.GONE);
                    }
                    viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is removed locally right away, without waiting for the
                            // server reply, and the whole list rebinds so that each later row
                            // picks up its new position.
                            RequestHelperNew.deleteComment(VideoDetailActivity.this, mComments.get(position - 1).getComment_id(), new OkHttpClientManager.ResultCallback<String>() {
                                @Override
                                public void onResponse(String result) {
                                    Logggz.d("devlog", "删除评论返回:" + result);
                                }
                            });
                            mComments.remove(position - 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    viewHolder.iv_prise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles the like locally, changes like_count by one and rebinds just
                            // this row. The server request is sent with no callback. For example,
                            // an unliked comment with 4 likes becomes liked with 5, and a second
                            // tap returns it to 4.
                            if (mComments.get(position - 1).getHas_liked() == 0) {
                                mComments.get(position - 1).setHas_liked(1);
                                mComments.get(position - 1).setLike_count(mComments.get(position - 1).getLike_count() + 1);
                                mAdapter.notifyItemChanged(position);
                                RequestHelperNew.reqCommentPrise(VideoDetailActivity.this, mComments.get(position - 1).getComment_id() + "", null);
                            } else {
                                mComments.get(position - 1).setHas_liked(0);
                                mComments.get(position - 1).setLike_count(mComments.get(position - 1).getLike_count() - 1);
                                mAdapter.notifyItemChanged(position);
                                RequestHelperNew.cancelCommentPrise(VideoDetailActivity.this, mComments.get(position - 1).getComment_id() + "", null);
                            }
                        }
                    });
                }

            } else if (holder instanceof HeadViewHolder) {
                final HeadViewHolder viewHolder = (HeadViewHolder) holder;
                // Like and dislike follow the same steps: send addPrise with 1 or -1, animate both
                // halves together, and update mDetails and rebind when one of the animations ends.
                viewHolder.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestHelperNew.addPrise(VideoDetailActivity.this, feed_id + "", 1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });
                        //添加点赞动画
                        Animation anim1 = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.scale_in);
                        Animation anim2 = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.top_in);
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                viewHolder.tv_like_no.setVisibility(View.VISIBLE);
                                // Once the dislike-side animation ends, mark the feed liked and
                                // add 1 to the like count, if details have loaded. The rebind then
                                // hides the dislike side and disables both buttons.
                                if (mDetails != null) {
                                    mDetails.setHas_liked(1);
                                    mDetails.setLike_count(mDetails.getLike_count() + 1);
                                    mAdapter.notifyDataSetChanged();
                                }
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
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // Both halves animate at once. Their listeners hide the labels and the
                        // divider while the animations run and show the labels again at the end.
                        viewHolder.ll_like.startAnimation(anim1);
                        viewHolder.ll_like_no.startAnimation(anim2);
                    }
                });
                viewHolder.iv_like_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加下滑动画
                        RequestHelperNew.addPrise(VideoDetailActivity.this, feed_id + "", -1, new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String result) {

                            }
                        });
                        Animation anim1 = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.show_from_bottom);
                        Animation anim2 = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.translate_share);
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
                                if (mDetails != null) {
                                    mDetails.setUnlike_count(mDetails.getUnlike_count() + 1);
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
                // has_liked 0 leaves both buttons clickable and visible. Any other value disables
                // both buttons and keeps only the chosen side: 1 shows the like side, and any
                // other value the dislike side.
                if (mDetails != null) {
                    viewHolder.tv_like.setText("喜欢 " + mDetails.getLike_count());
                    viewHolder.tv_like_no.setText("不喜欢 " + mDetails.getUnlike_count());
                    if (mDetails.getHas_liked() == 0) {
                        viewHolder.iv_like.setClickable(true);
                        viewHolder.iv_like_no.setClickable(true);
                        viewHolder.ll_like_no.setVisibility(View.VISIBLE);
                        viewHolder.ll_like.setVisibility(View.VISIBLE);
                        viewHolder.tv_line.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_line.setVisibility(View.GONE);
                        viewHolder.iv_like.setClickable(false);
                        viewHolder.iv_like_no.setClickable(false);
                        if (mDetails.getHas_liked() == 1) {
                            viewHolder.ll_like_no.setVisibility(View.GONE);
                            viewHolder.ll_like.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.ll_like_no.setVisibility(View.VISIBLE);
                            viewHolder.ll_like.setVisibility(View.GONE);
                        }
                    }
                    viewHolder.tv_title.setText("" + mDetails.getTitle());
                    viewHolder.tv_content.setText(mDetails.getContent());
                    viewHolder.tv_comment_label.setText("精彩评论(" + mDetails.getComment_count() + ")");
                    Logggz.d("devlog", "标签数量:" + (mDetails.getTags() != null ? mDetails.getTags().size() : 0));
                    // Shows up to three tags, each coloured by putting # in front of its colour
                    // string. span1 and span2 separate the labels and show only between visible
                    // ones. With no tags, the labels keep whatever visibility they already had.
                    if (mDetails.getTags() != null && mDetails.getTags().size() > 0) {
                        if (mDetails.getTags().size() > 2) {
                            viewHolder.tv_label1.setVisibility(View.VISIBLE);
                            viewHolder.tv_label2.setVisibility(View.VISIBLE);
                            viewHolder.tv_label3.setVisibility(View.VISIBLE);
                            viewHolder.span1.setVisibility(View.VISIBLE);
                            viewHolder.span2.setVisibility(View.VISIBLE);
                            viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());
                            viewHolder.tv_label2.setText(mDetails.getTags().get(1).getTag_name());
                            viewHolder.tv_label3.setText(mDetails.getTags().get(2).getTag_name());
                            viewHolder.tv_label1.setTextColor(Color.parseColor("#" + mDetails.getTags().get(0).getColor()));
                            viewHolder.tv_label2.setTextColor(Color.parseColor("#" + mDetails.getTags().get(1).getColor()));
                            viewHolder.tv_label3.setTextColor(Color.parseColor("#" + mDetails.getTags().get(2).getColor()));
                            viewHolder.tv_label1.invalidate();
                            viewHolder.tv_label2.invalidate();
                            viewHolder.tv_label3.invalidate();
                        } else if (mDetails.getTags().size() > 1) {
                            viewHolder.tv_label1.setVisibility(View.VISIBLE);
                            viewHolder.tv_label2.setVisibility(View.VISIBLE);
                            viewHolder.span1.setVisibility(View.VISIBLE);
                            viewHolder.span2.setVisibility(View.GONE);
                            viewHolder.tv_label3.setVisibility(View.GONE);
                            viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());
                            viewHolder.tv_label2.setText(mDetails.getTags().get(1).getTag_name());
                            viewHolder.tv_label1.setTextColor(Color.parseColor("#" + mDetails.getTags().get(0).getColor()));
                            viewHolder.tv_label2.setTextColor(Color.parseColor("#" + mDetails.getTags().get(1).getColor()));
                            viewHolder.tv_label1.invalidate();
                            viewHolder.tv_label2.invalidate();
                        } else {
                            viewHolder.tv_label1.setVisibility(View.VISIBLE);
                            viewHolder.tv_label1.setText(mDetails.getTags().get(0).getTag_name());
                            viewHolder.tv_label1.setTextColor(Color.parseColor("#" + mDetails.getTags().get(0).getColor()));
                            viewHolder.tv_label2.setVisibility(View.GONE);
                            viewHolder.tv_label3.setVisibility(View.GONE);
                            viewHolder.span1.setVisibility(View.GONE);
                            viewHolder.span2.setVisibility(View.GONE);
                            viewHolder.tv_label1.invalidate();
                        }
                    }

                    // Tapping a tag returns its text under the key extra with result code 3, then
                    // closes the screen.
                    viewHolder.tv_label1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("key", viewHolder.tv_label1.getText().toString());
                            VideoDetailActivity.this.setResult(3, intent);
                            VideoDetailActivity.this.finish();
                        }
                    });

                    viewHolder.tv_label2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("key", viewHolder.tv_label2.getText().toString());
                            VideoDetailActivity.this.setResult(3, intent);
                            VideoDetailActivity.this.finish();
                        }
                    });

                    viewHolder.tv_label3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("key", viewHolder.tv_label3.getText().toString());
                            VideoDetailActivity.this.setResult(3, intent);
                            VideoDetailActivity.this.finish();
                        }
                    });

                    //添加精彩推荐
                    if (mDetails.getRecommend() != null && mDetails.getRecommend().size() > 0) {
                        // Clears the recommendation rows before adding them again, so repeated
                        // binds of the header do not stack duplicates.
                        viewHolder.ll_recommend.removeAllViews();
                        for (int x = 0; x < mDetails.getRecommend().size(); x++) {
                            View view = View.inflate(VideoDetailActivity.this, R.layout.chat_item_pic_left, null);
                            // The loop index is copied into a final local so that the click
                            // listener can use it.
                            final int temp = x;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A feed_type 4 item plays in this same activity: the path,
                                    // the feed id and the data are reloaded, and a fresh adapter
                                    // replaces the old one. Any other type opens
                                    // TextDetailActivity with FLAG_ACTIVITY_FORWARD_RESULT, which
                                    // passes any result it sets on to this activity's caller, and
                                    // this activity then finishes.
                                    if (mDetails.getRecommend().get(temp).getFeed_type() == 4) {
                                        feed_id = mDetails.getRecommend().get(temp).getFeed_id();
                                        url = mDetails.getRecommend().get(temp).getUrl();
                                        mVideoView.setVideoPath(url);
                                        initData();
                                        mAdapter = new NewsAdapter(VideoDetailActivity.this);
                                        mRecyclerView.setAdapter(mAdapter);
                                    } else {
                                        Intent intent = new Intent(context, TextDetailActivity.class);
                                        intent.putExtra("feed_id", mDetails.getRecommend().get(temp).getFeed_id());
                                        intent.putExtra("url", mDetails.getRecommend().get(temp).getUrl());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        context.startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                            // iv_recommend is visible only on feed_type 4 items.
                            if (mDetails.getRecommend().get(temp).getFeed_type() == 4) {
                                view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
                            } else {
                                view.findViewById(R.id.iv_recommend).setVisibility(View.GONE);
                            }
                            ((TextView) view.findViewById(R.id.inputBar)).setText(
                                    mDetails.getRecommend().get(x).getTitle());
                            ((TextView) view.findViewById(R.id.et_weight)).setText(
                                    mDetails.getRecommend().get(x).getTime());
                            ImageView iv_pic = (ImageView) view.findViewById(R.id.chat_bar_bottom);
                            Glide.with(YoungApplication.getInstance()).load(mDetails.getRecommend().get(x).getCover()).into(iv_pic);
                            viewHolder.ll_recommend.addView(view);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header plus one row per comment. For example, 3 comments give 4 rows, and
            // a null or empty list gives only the header.
            return mComments != null && mComments.size() > 0 ? mComments.size() + 1 : 1;
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head_pic;
            public TextView tv_title;
            public TextView tv_content;
            public LinearLayout ll_recommend;
            public TextView tv_comment_label;
            TextView tv_label1;
            TextView tv_label2;
            TextView tv_label3;
            private TextView tv_like, tv_like_no;
            private View ll_like, ll_like_no, tv_line,span1,span2;
            private View iv_like, iv_like_no;

            /**
             * The tag labels, the title and the content are looked up inside the R.id.iv_head
             * sub-view; every other view is found in the whole item.
             */
            public HeadViewHolder(View itemView) {
                super(itemView);
                iv_head_pic = (ImageView) itemView.findViewById(R.id.channel_drawer_path);
                View article = itemView.findViewById(R.id.iv_head);
                tv_label1 = (TextView) article.findViewById(R.id.tv_remark_label);
                tv_label2 = (TextView) article.findViewById(R.id.rl_gender);
                tv_label3 = (TextView) article.findViewById(R.id.rl_birthday);
                tv_title = (TextView) article.findViewById(R.id.inputBar);
                tv_content = (TextView) article.findViewById(R.id.btn_send_voice);
                ll_recommend = (LinearLayout) itemView.findViewById(R.id.tv_video_time_count);
                tv_comment_label = (TextView) itemView.findViewById(R.id.tv_cancel_video);
                iv_like = itemView.findViewById(R.id.qd);
                ll_like = itemView.findViewById(R.id.tv_cancel);
                tv_like = (TextView) itemView.findViewById(R.id.ll);
                tv_like_no = (TextView) itemView.findViewById(R.id.tv_name_label);
                ll_like_no = itemView.findViewById(R.id.et_credit);
                tv_line = itemView.findViewById(R.id.et_name);
                iv_like_no = itemView.findViewById(R.id.tv_next);
                span1 = itemView.findViewById(R.id.et_sign);
                span2 = itemView.findViewById(R.id.et_gender);
            }
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_head, iv_prise;
            public TextView tv_prise_count;
            private TextView tv_name, tv_content, tv_time, tv_delete;

            public NewsViewHolder(View itemView) {
                super(itemView);
                iv_head = (ImageView) itemView.findViewById(R.id.tv_video_charge);
                iv_prise = (ImageView) itemView.findViewById(R.id.rl_income);
                tv_prise_count = (TextView) itemView.findViewById(R.id.et_income);
                tv_name = (TextView) itemView.findViewById(R.id.ll_media);
                tv_content = (TextView) itemView.findViewById(R.id.btn_send_voice);
                tv_time = (TextView) itemView.findViewById(R.id.et_weight);
                tv_delete = (TextView) itemView.findViewById(R.id.et_wedding);
            }
        }
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown. That
     * lets this one method open it from the comment button and close it after sending or on a list
     * touch. Posting with zero delay runs the toggle on a later pass of the main loop, after the
     * current click or touch handling returns.
     */
    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Toggles only while the input method manager reports itself active.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 0);
    }
}
