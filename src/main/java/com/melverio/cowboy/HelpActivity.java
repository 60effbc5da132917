/*
 * Shows the help screen full screen with the screen kept on and applies the custom font. It reads
 * the sound setting from the default shared preferences and closes when the back button is tapped.
 */
package com.melverio.cowboy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.game.CustomizeFontMgr;
import com.melverio.game.GameSettings;

public class HelpActivity extends Activity implements android.view.View.OnClickListener {

	private SoundAdapter soundMgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the window title.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// set the screen to stay on while we're playing
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// This comes after requestWindowFeature, which Android requires to be called before
		// content is set.
		this.setContentView(R.layout.help);
		CustomizeFontMgr.init(this, GameSettings.fontFile);
		CustomizeFontMgr.setFont(this);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Sound stays on unless the preference is stored as false.
		boolean sound = sp.getBoolean(GameConstant.soundKey, true);
		soundMgr = SoundAdapter.getInstance(this, sound);
		initButtons();
		AdController.initAdArea(HelpActivity.this, false);
	}

	protected void initButtons() {
		View view = this.findViewById(R.id.help_back_button);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click plays the click sound before the view id is checked.
		this.soundMgr.playClick();
		switch (v.getId()) {
		case R.id.help_back_button:
			
			this.finish();
			break;

		default:
			break;
		}
	}

}
