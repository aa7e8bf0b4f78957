package com.zenroro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.elvetec.camera.ElveTecApplication;
import com.project.love.R;

/**
 * The room of a one-to-one video call (extras "peer" the other user's id, "EXTRA_CHANNEL" the room,
 * "EXTRA_TYPE" the call's kind): who the call is with and how long it has run, and hang-up. No
 * camera or video engine runs here.
 */
public class ChannelActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel);
        // isVideoing stays true from creation until onDestroy, also while this screen is paused or
        // hidden.
        ElveTecApplication.getInstance().isVideoing = true;
        ((TextView) findViewById(R.id.tv_channel_peer)).setText("" + getIntent().getStringExtra("peer"));
        Chronometer time = (Chronometer) findViewById(R.id.chronometer_channel);
        // Counts from when this screen opened, not from any earlier moment the call began.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
        findViewById(R.id.btn_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click finishes; hang-up is the only view given this listener.
        finish();
    }

    @Override
    protected void onDestroy() {
        ElveTecApplication.getInstance().isVideoing = false;
        super.onDestroy();
    }
}
