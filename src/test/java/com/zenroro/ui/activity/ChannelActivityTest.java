/*
 * Opens the call screen with a peer, a type and a channel. It checks that the peer label shows and
 * that the app-wide isVideoing flag is set while the call is up and cleared once the screen is
 * destroyed after hang-up.
 */
package com.zenroro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvetec.camera.ElveTecApplication;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChannelActivityTest extends DatingTest {

    @Test
    public void callShowsThePeerUntilHangUp() {
        signIn(newPhone());
        // These are the extras the screen reads for the peer label, the call type and the channel
        // name.
        Intent intent = new Intent().putExtra("peer", "10003").putExtra("EXTRA_TYPE", 256).putExtra("EXTRA_CHANNEL", "room7");
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        ChannelActivity room = controller.get();
        assertEquals("10003", ((TextView) room.findViewById(R.id.tv_channel_peer)).getText().toString());
        assertTrue(ElveTecApplication.getInstance().isVideoing);

        room.findViewById(R.id.btn_hangup).performClick();
        assertTrue(room.isFinishing());
        // Hang-up only marks the screen as finishing; driving the lifecycle down to destroy is
        // what clears the flag.
        controller.pause().stop().destroy();
        assertFalse(ElveTecApplication.getInstance().isVideoing);
    }
}
