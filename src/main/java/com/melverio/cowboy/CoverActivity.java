/*
 * Title-screen activity: it goes full screen, loads the cover layout and custom font, and gets a
 * SoundAdapter based on the stored sound preference. Button taps lead to a new or resumed game,
 * the options, help or more-games screens. A stored saved-game flag, copied into the shared
 * GameConstant.GAME_SAVED, decides whether the resume button shows. The flag is re-read on every
 * onResume, so returning from a game refreshes it.
 */
package com.melverio.cowboy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.UpdateManager;
import com.melverio.activity.MoreHelper;
import com.melverio.game.CustomizeFontMgr;
import com.melverio.game.GameSettings;
import com.melverio.game.PrefferHelper;
import com.melverio.recommend.RecommendUtil;

public class CoverActivity extends Activity implements OnClickListener {

	private SoundAdapter soundMgr = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		UpdateManager.checkForUpdate(this);
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.cover);
		CustomizeFontMgr.init(this, GameSettings.fontFile);
		CustomizeFontMgr.setFont(this);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Sound defaults to on when the preference has never been written.
		boolean isSoundOn = pref.getBoolean(GameSettings.soundKey, true);
		soundMgr = SoundAdapter.getInstance(this,isSoundOn);
		this.initButtons();
		RecommendUtil.fetch(this);
		TrackUtil.track(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != soundMgr) {
			// Releases the adapter obtained in onCreate or, later, in the most recent onResume.
			soundMgr.release();
		}
	}
	
	protected void initButtons() {
		this.addViewClick(R.id.cover_start);
		this.addViewClick(R.id.cover_more);
		this.addViewClick(R.id.cover_option);
		this.addViewClick(R.id.cover_help);
		this.showResumeButton();
	}
	
	private void showResumeButton() {
		// The static flag is shared state: Game's constructor reads it to decide whether to
		// restore the saved score, level and background, so it must be set before a game starts.
		GameConstant.GAME_SAVED = PrefferHelper.getPreffer(this, GameConstant.KEY_GAME_SAVED, false);
		if (GameConstant.GAME_SAVED) {
			this.findViewById(R.id.cover_resume).setVisibility(View.VISIBLE);
			this.addViewClick(R.id.cover_resume);
		} else {
			// GONE removes the button from the layout, and no click listener is attached to it in
			// this case.
			this.findViewById(R.id.cover_resume).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isSoundOn = pref.getBoolean(GameConstant.soundKey, true);
		soundMgr = SoundAdapter.getInstance(this,isSoundOn);
		
		this.showResumeButton();
	}

	/**
	 * The id must exist in the cover layout; otherwise findViewById returns null and
	 * setOnClickListener throws.
	 */
	protected void addViewClick(int viewid) {
		View v = this.findViewById(viewid);
		v.setOnClickListener(this);
	}

	protected void addTextClick(int viewid) {
		
	}
	
	private void gotoOptions() {
		Intent intent = new Intent(this, OptionActivity.class);
		startActivity(intent);
	}

	private void gotoHelp() {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	private void startGame(boolean isResume) {

		Intent intent = new Intent(this, GameActivity.class);
		Bundle bundle= new Bundle();
		// GameActivity receives the KEY_RESUME key and uses it to choose between a new game and the
		// saved one.
		bundle.putBoolean(GameConstant.KEY_RESUME, isResume);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Each listened id maps to one action; the resume button plays no sound before starting.
		switch (v.getId()) {
			case R.id.cover_start:
				soundMgr.playStart();
				startGame(false);
				break;
			case R.id.cover_resume:
				startGame(true);
				break;
			case R.id.cover_option:
				soundMgr.playClick();
				gotoOptions();
				break;
			case R.id.cover_help:
				soundMgr.playClick();
				gotoHelp();
				break;
			case R.id.cover_more:
				soundMgr.playClick();
				// The more-games screen receives the shared AdController as its Ad implementation.
				MoreHelper.showMoreGames(this, AdController.INSTANCE);
				break;
		}
	}
}
