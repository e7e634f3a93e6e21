/*
 * Plays the device's default ringtone in a loop on the ring stream through one static MediaPlayer.
 * playing() starts it and stop() ends and releases it, and the two must be paired because a held
 * player blocks any further start.
 */
package com.seltalin.ssjz.receiver;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

/**
 * @Description: 播放铃声
 */
public class AlarmMediaPlayer {

    private static MediaPlayer mMediaPlayer;

    public static void playing(Context context) {
        // A second call while a player is held returns at once, so overlapping alarms never stack
        // two players.
        if(mMediaPlayer != null) {
            return;
        }
        try {
            Uri alertUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(context, alertUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and clears the player, also one that failed to start; after that, playing() can
     * start a fresh one.
     */
    public static void stop() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
