/*
 * A settings screen with one checkbox: it reads the sound flag on creation and writes every change
 * straight back to the default preferences.
 */
package com.melverio.cowboy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.melverio.game.GameSettings;
import com.melverio.game.PrefferHelper;

/**
 * Options screen: sound on or off, stored under GameSettings.soundKey.
 */
public class OptionActivity extends Activity implements OnCheckedChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The checkbox is built in code and becomes the whole content view.
		CheckBox sound = new CheckBox(this);
		sound.setText(R.string.preffer_sound);
		// Sound counts as on when no preference has been stored yet.
		sound.setChecked(PrefferHelper.getPreffer(this, GameSettings.soundKey, true));
		// Attached after setChecked, so restoring the stored value does not trigger a write.
		sound.setOnCheckedChangeListener(this);
		setContentView(sound);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		PrefferHelper.pubPreffer(this, GameSettings.soundKey, isChecked);
	}
}
