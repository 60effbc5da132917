/*
 * Wraps the sound manager as a single process-wide instance with named playback calls. The effect
 * constants are positions in resIds, which is passed to init together with a background track
 * file, and bull shots and bull flights pick a random variant from a run of consecutive entries.
 * getInstance builds the instance on demand. release marks it unavailable and clears it, so the
 * next getInstance creates a fresh one.
 */
package com.melverio.cowboy;

import android.content.Context;

import com.melverio.game.SoundManager;

import java.util.Random;

public class SoundAdapter extends SoundManager {
	

	public static final int SOUND_LEVELUP = 0;	
	private static final int SOUND_GAMEOVER = 1;
	public static final int SOUND_SLING = 2;
	private static final int SOUND_BULL_SHOT = 3;
	/**
	 * MAX_BULL_SHOT and MAX_BULL_FLY count the consecutive variants that start at SOUND_BULL_SHOT
	 * (entries 3 to 6) and SOUND_BULL_FLY (entries 7 to 9), so the array order in the constructor
	 * must match them.
	 */
	private static final int MAX_BULL_SHOT = 4; 
	private static final int SOUND_BULL_FLY = 7;
	private static final int MAX_BULL_FLY = 3; 
	
	private static final int SOUND_MOLE_SHOT = 10;
	private static final int SOUND_START = 11;
	public static final int SOUND_CLICK = 12;
	private static final int SOUND_CACTUS = 13;
	
	private static SoundAdapter instance = null;
	private boolean avaiable = false; 
	
	private Random random = null;

	protected SoundAdapter(){};
	
	public SoundAdapter(Context context, boolean voiced) {
		super(context);
		this.sound = voiced;
		this.avaiable = true;
		random = new Random();
		int[] resIds = new int[]{
				R.raw.success, 
				R.raw.fail, 
				R.raw.sling, 
				R.raw.bull_shot, 
				R.raw.bull_shot_1,
				R.raw.bull_shot_2,
				R.raw.bull_shot_3,
				R.raw.bull_fly,	
				R.raw.bull_fly_1,
				R.raw.bull_fly_2,
				R.raw.mole_shot,
				R.raw.start,
				R.raw.click,
				R.raw.cactus_shot,
		};
		String bgFile = "background.ogg";
		this.init(resIds, bgFile);
	}
		
	public static SoundAdapter getInstance(Context context, boolean sound) {
		if(instance == null || !instance.avaiable){
			instance = new SoundAdapter(context, sound);
		}else {
			// XOR is true only when the stored voiced flag differs from the requested one, so
			// setVoiced is called only on a change.
			if(instance.isVoiced() ^ sound) {
				instance.setVoiced(sound);
			}
		}
		return instance;
	}
	
	public static void releaseIns() {
		if(instance != null) {
			instance.release();
			instance = null;
		}
	}
	
	public void playLevelUp(){
		this.playEffect(SOUND_LEVELUP);
	}
	
	public void playGameOver(){
		this.playEffect(SOUND_GAMEOVER);
	}
	
	public void playSling(){
		this.playEffect(SOUND_SLING);
	}
	
	public void playBullShot(){
		// nextInt(4) yields 0 to 3, which gives effect ids 3 to 6.
		int dex = random.nextInt(MAX_BULL_SHOT);
		this.playEffect(SOUND_BULL_SHOT + dex);
	}
	
	public void playBullFly(){
		int dex = random.nextInt(MAX_BULL_FLY);
		this.playEffect(SOUND_BULL_FLY + dex);
	}
	
	public void playMoleShot() {
		this.playEffect(SOUND_MOLE_SHOT);
	}
	
	public void playCactusShot() {
		this.playEffect(SOUND_CACTUS);
	}

	public void playStart(){
		this.playEffect(SOUND_START);
	}
	
	public void playClick(){
		this.playEffect(SOUND_CLICK);
	}
	
	@Override
	public void release() {
		super.release();
		// The static instance is cleared, not only this object, so the availability check in
		// getInstance sees the release.
		this.instance.avaiable = false;
		this.instance = null;
	}
}
