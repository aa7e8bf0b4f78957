/*
 * Exercises the video detail screen: playback controls, full screen, rotation before the video is
 * ready, timers, resume position, recommended videos, and the like, collect and comment flows it
 * shares with text items. It reuses the text detail helpers, so the list, header row and vote
 * labels are read the same way. Most tests open the video at feed position 1, whose feed_id is
 * 102. Playback is driven through the VideoView, the seek bar's listener and the main looper
 * clock.
 */
package com.belsaren.app.ui;

import static com.belsaren.app.ui.TextDetailActivityTest.count;
import static com.belsaren.app.ui.TextDetailActivityTest.header;
import static com.belsaren.app.ui.TextDetailActivityTest.list;
import static com.belsaren.app.ui.TextDetailActivityTest.open;
import static com.belsaren.app.ui.TextDetailActivityTest.start;
import static com.belsaren.app.ui.TextDetailActivityTest.text;
import static com.belsaren.app.ui.TextDetailActivityTest.voteWithoutDetails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belsaren.app.YoungApplication;
import com.project.love.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

import io.vov.vitamio.widget.VideoView;

public class VideoDetailActivityTest extends RiddleTest {

    static VideoView video(VideoDetailActivity detail) {
        return (VideoView) detail.findViewById(R.id.channel_drawer_path_text);
    }

    /** Drags the seek bar to the position, as a finger does. */
    static void seek(VideoDetailActivity detail, int position) {
        // The listener is taken from the shadow so the start and stop of a touch can be sent
        // around setProgress, as a drag would send them.
        SeekBar bar = (SeekBar) detail.findViewById(R.id.btn_chat_back);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(position);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void aVideoItemPlaysPausesSeeksRepeatsAndGoesFullScreen() {
        VideoDetailActivity detail = open(startHome(), 1, VideoDetailActivity.class);
        assertEquals("猫咪第一次见到雪的反应", text(header(detail), R.id.inputBar));
        assertEquals("萌宠", text(header(detail), R.id.tv_remark_label));
        waitFor(() -> list(detail).getAdapter().getItemCount() > 1);
        // The last row holds the preset comment.
        assertEquals("好可爱的猫咪", text(item(list(detail), list(detail).getAdapter().getItemCount() - 1), R.id.btn_send_voice));
        // chat_name shows the video's length, one minute here.
        assertEquals("01:00", text(detail.getWindow().getDecorView(), R.id.chat_name));
        assertTrue(video(detail).isPlaying());

        View repeat = detail.findViewById(R.id.channel_drawer_float);
        // Tapping root_layout pauses and shows the repeat control, whose tap resumes playback.
        detail.findViewById(R.id.root_layout).performClick();
        assertFalse(video(detail).isPlaying());
        assertEquals(View.VISIBLE, repeat.getVisibility());
        repeat.performClick();
        assertTrue(video(detail).isPlaying());

        seek(detail, 30000);
        assertEquals(30000, video(detail).getCurrentPosition());
        // Seeking to 30000 ms and letting 31 s pass reaches 61 s, past the 60 s length, so
        // playback ends and repeat shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(video(detail).isPlaying());
        assertEquals(View.VISIBLE, repeat.getVisibility());
        repeat.performClick();
        assertTrue(video(detail).isPlaying());
        // After the end, repeat starts again from 0.
        assertEquals(0, video(detail).getCurrentPosition());

        detail.findViewById(R.id.btn_msg_remove).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // setRequestedOrientation alone does not change the configuration here, so the landscape
        // qualifier is set and passed to onConfigurationChanged by hand.
        RuntimeEnvironment.setQualifiers("+land");
        detail.onConfigurationChanged(detail.getResources().getConfiguration());
        // In landscape channel_drawer_volume is hidden and channel_drawer_path_value shows;
        // tapping it asks for portrait again.
        assertEquals(View.GONE, detail.findViewById(R.id.channel_drawer_volume).getVisibility());
        View close = detail.findViewById(R.id.channel_drawer_path_value);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
    }

    @Test
    public void beforeItsVideoAndDetailsComeTheScreenTurnsBackAndTakesVotes() {
        signUp();
        Intent intent = new Intent(YoungApplication.getInstance(), VideoDetailActivity.class).putExtra("feed_id", 102L);
        VideoDetailActivity[] detail = new VideoDetailActivity[1];
        failing("/index/feed", () -> {
            // Only create runs before the turns, so the configuration changes reach the screen
            // before it has started or prepared its video.
            ActivityController<VideoDetailActivity> created = Robolectric.buildActivity(VideoDetailActivity.class, intent).create();
            Configuration turned = new Configuration(created.get().getResources().getConfiguration());
            for (int orientation : new int[] {Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT}) {
                turned.orientation = orientation; // the video has not been prepared yet
                created.get().onConfigurationChanged(turned);
            }
            // The rest of the lifecycle runs in the order setup uses, still inside failing so the
            // details never arrive.
            detail[0] = created.start().postCreate(null).resume().visible().get();
        });
        // The two votes are then sent as on the text screen.
        recording("/index/add_like", 2, () -> voteWithoutDetails(detail[0]));
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" plus a number, so this collects every such
        // thread running in the process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void closingTheScreenEndsItsTimers() {
        Set<Thread> before = timers();
        Intent intent = new Intent(YoungApplication.getInstance(), VideoDetailActivity.class).putExtra("feed_id", 102L);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // Opening the screen adds at least one timer thread missing from the set taken before.
        assertFalse(before.containsAll(timers()));
        detail.pause().stop().destroy();
        // The timer threads end after destroy on their own schedule, so the test waits until none
        // of the new ones remain.
        waitFor(() -> before.containsAll(timers()));
    }

    @Test
    public void reopeningTheLastVideoResumesWhereItWasClosed() {
        HomeActivity home = startHome();
        ActivityController<VideoDetailActivity> closed = start(home, 1, VideoDetailActivity.class);
        waitFor(() -> video(closed.get()).isPlaying());
        seek(closed.get(), 42000);
        // action_camera_switcher is tapped before destroy; the app then holds the video's id and
        // position.
        closed.get().findViewById(R.id.action_camera_switcher).performClick();
        closed.pause().stop().destroy();
        assertEquals(102, YoungApplication.getInstance().lastVideoId);
        // 102 is the feed_id of the item at position 1, and 42000 is the seek position in ms.
        assertEquals(42000, YoungApplication.getInstance().lastVideoPosition);

        VideoDetailActivity again = open(home, 1, VideoDetailActivity.class);
        waitFor(() -> video(again).isPlaying());
        // Comparing whole seconds tolerates drift under a second; for example, 42350 / 1000 is 42.
        assertEquals(42, video(again).getCurrentPosition() / 1000);
        VideoDetailActivity other = open(home, 4, VideoDetailActivity.class);
        waitFor(() -> video(other).isPlaying());
        // The video at feed position 4 starts from 0, so the saved position applies only to the
        // same id.
        assertEquals(0, video(other).getCurrentPosition() / 1000);
    }

    @Test
    public void aRecommendedVideoPlaysInPlace() {
        VideoDetailActivity detail = open(startHome(), 1, VideoDetailActivity.class);
        waitFor(() -> video(detail).isPlaying());
        seek(detail, 20000);
        LinearLayout recommended = (LinearLayout) header(detail).findViewById(R.id.tv_video_time_count);
        // Child 2 of the recommended row is a video item.
        assertEquals("小狗学会了开冰箱", text(recommended.getChildAt(2), R.id.inputBar));
        recommended.getChildAt(2).performClick();
        // The same screen loads the new item instead of finishing, so the test waits for its title
        // in the header.
        waitFor(() -> "小狗学会了开冰箱".equals(text(header(detail), R.id.inputBar)));
        assertFalse(detail.isFinishing());
        assertTrue(video(detail).isPlaying());
        // The earlier seek to 20000 does not carry over; the new video starts at 0.
        assertEquals(0, video(detail).getCurrentPosition() / 1000);
        assertEquals("小狗自己打开冰箱找吃的。", text(header(detail), R.id.btn_send_voice));
    }

    @Test
    public void theVideoScreensLikeCollectAndCommentsWorkToo() {
        HomeActivity home = startHome();
        VideoDetailActivity detail = open(home, 1, VideoDetailActivity.class);
        // tv_name_label holds the dislike count, read with count like the like label.
        int unlikes = count(header(detail), R.id.tv_name_label);
        header(detail).findViewById(R.id.tv_next).performClick();
        waitFor(() -> count(header(detail), R.id.tv_name_label) == unlikes + 1);
        // After the dislike, tv_cancel is hidden.
        assertEquals(View.GONE, header(detail).findViewById(R.id.tv_cancel).getVisibility());
        // Collecting is toggled, then a comment is written and sent.
        detail.findViewById(R.id.channel_drawer_rate_seekbar).performClick();
        detail.findViewById(R.id.channel_drawer_rate_value).performClick();
        ((TextView) detail.findViewById(R.id.channel_drawer_resolution_seekbar)).setText("下雪啦");
        detail.findViewById(R.id.channel_drawer_rate).performClick();
        // The new comment is at row 1; more than two rows means the older one is below it.
        waitFor(() -> list(detail).getAdapter().getItemCount() > 2 && "下雪啦".equals(text(item(list(detail), 1), R.id.btn_send_voice)));
        item(list(detail), 1).findViewById(R.id.rl_income).performClick();
        // Liking the new comment, which had no likes, shows 1.
        assertEquals("1", text(item(list(detail), 1), R.id.et_income));
        // Row 2 is the preset comment by someone else, so its delete is hidden; deleting row 1
        // removes the new comment and the preset one moves up.
        assertEquals(View.GONE, item(list(detail), 2).findViewById(R.id.et_wedding).getVisibility());
        item(list(detail), 1).findViewById(R.id.et_wedding).performClick();
        assertEquals("好可爱的猫咪", text(item(list(detail), 1), R.id.btn_send_voice));

        VideoDetailActivity again = open(home, 1, VideoDetailActivity.class);
        // Reopening shows the dislike count and the collected mark were kept, and the deleted
        // comment is gone.
        assertEquals(unlikes + 1, count(header(again), R.id.tv_name_label));
        assertEquals("已收藏", text(again.getWindow().getDecorView(), R.id.channel_drawer_frame));
        waitFor(() -> list(again).getAdapter().getItemCount() > 1);
        assertEquals("好可爱的猫咪", text(item(list(again), 1), R.id.btn_send_voice));
    }
}
