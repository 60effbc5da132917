/*
 * Plays short effects through a SoundPool and one looping background track through a MediaPlayer,
 * both on the music stream and both gated by the sound flag. init loads the effects and opens the
 * background asset. playBackground and endBackground pair up through backgroundPlaying, so
 * repeated playBackground calls do not restart the track. release frees both players.
 */
package com.melverio.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

public class SoundManager {
    protected SoundPool soundPool;
    protected MediaPlayer player;

    protected boolean sound = true;

    protected boolean backgroundPlaying = false;

    protected Context context;

    protected int[] soundids = null;

    protected SoundManager() {
    }

	/**
	 * Keeps the application context rather than the one passed in, so a passed Activity is not
	 * held.
	 */
	public SoundManager(Context context) {
		this.context = context.getApplicationContext();
    }


    public SoundManager(Context context, int[] effects, String bgsound) {
        this.context = context.getApplicationContext();
        init(effects, bgsound);
    }

    /**
     * The pool's stream limit equals the number of effects. soundids[i] is the pool id for
     * effects[i], and playEffect takes that same index i.
     */
    public void init(int[] effects, String bgsound) {
        if (bgsound != null) {
            try {
                AssetManager asmgr = context.getAssets();
                AssetFileDescriptor afd = asmgr.openFd(bgsound);
                player = new MediaPlayer();
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
                player.setLooping(true);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int len = effects.length;
        soundPool = new SoundPool(len, AudioManager.STREAM_MUSIC, 0);

        context = context.getApplicationContext();

        soundids = new int[len];
        for (int i = 0; i < len; i++) {
            soundids[i] = soundPool.load(context, effects[i], 1);
        }

    }

    /**
     * Volume is the music stream level as a fraction of its maximum, so 7 of 15 gives about 0.47,
     * applied to both channels. It plays with priority 1, no loop and normal rate.
     */
    public void playEffect(int index) {
        if (isVoiced()) {
            float streamVolume = getVolume();
            soundPool.play(soundids[index], streamVolume, streamVolume, 1, 0, 1f);
        }
    }

    public void endBackground() {
        if (isVoiced()) {
            if (player != null) {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                } catch (Exception ex) {

                }
            }
            backgroundPlaying = false;
        }

    }

    /**
     * prepare runs before every start, because stop leaves a MediaPlayer in its stopped state,
     * from which it must be prepared again before it can play.
     */
    public void playBackground() {
        if (!backgroundPlaying) {
            backgroundPlaying = true;

            if (isVoiced() && (player != null)) {
                try {
                    player.prepare();
                    player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    protected float getVolume() {
        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        return (float) streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void release() {

        if (player != null) {
            // Only a playing player is stopped; stop is invalid before the player was prepared.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        soundPool.release();
    }

    public boolean isVoiced() {
        return sound;
    }

    public void setVoiced(boolean sound) {
        this.sound = sound;
    }

}
