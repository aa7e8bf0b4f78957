/*
 * Plays short sounds through one shared SoundPool, gated by the "chat_sound" preference.
 * getInstance lazily creates the single instance, whose constructor creates the pool and loads
 * sounds into a static id list. playSound picks an id by list position and records the returned
 * stream id, which stop then uses. The pool, list and stream id are static and shared by every
 * caller.
 */
package com.zenroro.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.project.love.R;
import com.elvetec.camera.utils.Utils;
import com.elvetec.log.Logggz;

import java.util.ArrayList;

public class SoundPlayer {
    private static SoundPlayer mSoundPlayer = null;
    private Context context;
    private static int currentPlayId = -1;
    private static SoundPool pool;
    private static ArrayList<Integer> sounds = new ArrayList<Integer>();

    /**
     * Only the context given on the first call is stored, and later calls ignore their argument.
     */
    public static SoundPlayer getInstance(Context context) {
        if (mSoundPlayer == null) {
            mSoundPlayer = new SoundPlayer(context);
        }
        return mSoundPlayer;
    }

    private SoundPlayer(Context context) {
        this.context = context;
        // The pool allows up to 20 streams at once on the system audio stream.
        pool = new SoundPool(20, AudioManager.STREAM_SYSTEM, 5);
        initSound(context);
    }

    /**
     * Each call appends three more ids, so positions 0 to 2 follow this load order only on the
     * first call.
     */
    public static void initSound(Context context) {
        int sourceid1 = pool.load(context, R.raw.ring, 0);
        int sourceid2 = pool.load(context, com.elvetec.camera.R.string.abc_action_bar_up_description, 0);
        int sourceid3 = pool.load(context, com.elvetec.camera.R.string.abc_action_menu_overflow_description, 0);
        sounds.add(sourceid1);
        sounds.add(sourceid2);
        sounds.add(sourceid3);

    }

    /**
     * 播放声音
     *
     * @param index       选择播放的声音在已加载声音列表中的下标
     * @param repeatCount 循环次数：  -1为无限循环，0为不循环，1为多播放1次，以此类推
     */
    public void playSound(int index, int repeatCount) {
        try {
            // The preference defaults to true, so sounds play when the key was never saved.
            if (Utils.getSharedPreferences(context).getBoolean("chat_sound", true)) {
                // An index at or beyond the list size does nothing; a negative index throws from
                // get and the catch hides it.
                if (sounds != null && sounds.size() > index) {
                    // This plays at full volume on both channels with priority 0 and normal rate,
                    // so repeatCount 1 plays the sound twice.
                    currentPlayId = pool.play(sounds.get(index), 1, 1, 0, repeatCount, 1);//返回唯一的播放id
                    Logggz.d("soudplayer", "播放时候的id:" + currentPlayId);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns 1 when the preference allows sound or is unset, and 0 when it is off or reading it
     * throws; it plays nothing itself.
     */
    public int playPushSound() {
        try {
            if (Utils.getSharedPreferences(context).getBoolean("chat_sound", true)) {
                return 1;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 停止播放声音
     */
    public void stop(int index) {
        try {
            // A value of -1 means no stream is recorded, and resetting it after stopping makes a
            // repeated stop call do nothing.
            if (currentPlayId != -1) {
                pool.stop(currentPlayId);
                Logggz.d("soudplayer", "停止时候的id:" + currentPlayId);
                currentPlayId = -1;
            }
        } catch (Exception e) {

        }
    }
}
