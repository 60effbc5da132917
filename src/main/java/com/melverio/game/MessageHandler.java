/*
 * Forwards every message it receives to the activity's handleMessage, always on the main thread.
 */
package com.melverio.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the game's and the loader's messages to the activity on the main thread.
 */
public class MessageHandler extends Handler {

	private AbstractGameActivity activity = null;

	public MessageHandler(AbstractGameActivity activity) {
		// Bound to the main looper rather than to the constructing thread's, so posts from any
		// thread reach the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
