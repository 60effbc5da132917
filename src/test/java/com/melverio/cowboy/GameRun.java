/*
 * Test harness that builds the cover and game activities as a user would, then lets tests drive
 * frames, touches and clicks by hand. Tests then inspect the rendered bitmap and the sound
 * manager. Frames are drawn by calling the game's renderAll directly on the screen bitmap, and
 * sound state is reached by reflection into private fields.
 */
package com.melverio.cowboy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.cowboy.model.SlingshotPocket;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.SoundManager;
import com.melverio.game.ViewHandler;
import com.melverio.game.view.ViewRender;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * A game started from the cover as a user starts it. The tests render its frames themselves, so
 * the surface is given for the game's initialization and taken away before the loop can run.
 */
class GameRun {

	final ActivityController<CoverActivity> cover;
	final ActivityController<GameActivity> controller;
	final GameActivity activity;
	final Game game;
	final Bitmap screen;
	private final ViewRender render = new ViewRender();

	/** steer runs once loading is done, before the game is initialized. */
	GameRun(boolean resume, Runnable steer) throws Exception {
		Host.media();
		cover = Robolectric.buildActivity(CoverActivity.class).setup();
		// Resume opens the saved game and start opens a new one; either way, the test builds the
		// activity from the intent the cover recorded.
		cover.get().findViewById(resume ? R.id.cover_resume : R.id.cover_start).performClick();
		Intent intent = shadowOf(cover.get()).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		Host.awaitLoading(activity);
		if (steer != null) {
			steer.run();
		}
		ViewHandler handler = activity.getViewHandler();
		// The order matters: pause, give the surface, destroy it, then resume. Resuming only after
		// the surface is gone leaves the tests to draw every frame.
		handler.userPause();
		screen = Host.giveSurface(activity);
		handler.surfaceDestroyed(null);
		handler.userResume();
		// The game view's touch listener is the Game itself, which is how the harness gets hold of
		// it.
		game = (Game) shadowOf(view(R.id.game_view)).getOnTouchListener();
	}

	View view(int id) {
		return activity.findViewById(id);
	}

	void click(int id) {
		view(id).performClick();
		Host.idle();
	}

	/** Renders frames as the loop does, delivering the messages of each. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			// A new Canvas over the same screen bitmap each frame, scaled so that logical
			// coordinates land where the device would draw them.
			Canvas canvas = new Canvas(screen);
			canvas.scale(GameConstant.scale, GameConstant.scale);
			render.beginDrawing(canvas);
			game.renderAll(activity.getViewHandler(), null, render);
			render.endDrawing();
			Host.idle();
		}
	}

	/** Renders frames until the total score changes, at most n. */
	int framesUntilScore(int n) {
		int before = game.getTotalScore();
		// Stops at the first frame that changes the score; the result is 0 when n frames pass with
		// no change, and a move from 100 to 160 returns 60.
		for (int i = 0; i < n && game.getTotalScore() == before; i++) {
			frames(1);
		}
		return game.getTotalScore() - before;
	}

	/** Drags the pocket from its rest point by (dx, dy) logical pixels and lets go. */
	void pull(float dx, float dy) throws InterruptedException {
		SlingshotPocket pocket = game.slingshotLayer.getSlingshot().getSlingPocket();
		// The pocket's rest point is in logical units, while touch events are in scaled pixels.
		float x = pocket.getInitX() * GameConstant.scale;
		float y = pocket.getInitY() * GameConstant.scale;
		touch(MotionEvent.ACTION_DOWN, x, y);
		Thread.sleep(10);
		touch(MotionEvent.ACTION_MOVE, x + dx * GameConstant.scale, y + dy * GameConstant.scale);
		// One frame, so the pulled pocket, and the laser curve when it is on, are on screen before
		// the tests check.
		frames(1);
	}

	void release() {
		// The up carries position 0, 0, not the pocket's position.
		touch(MotionEvent.ACTION_UP, 0, 0);
	}

	/** Presses the pocket at its rest point and lets go without moving it. */
	void tap() {
		SlingshotPocket pocket = game.slingshotLayer.getSlingshot().getSlingPocket();
		touch(MotionEvent.ACTION_DOWN, pocket.getInitX() * GameConstant.scale,
				pocket.getInitY() * GameConstant.scale);
		release();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view(R.id.game_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Whether the last frame shows a pixel of this colour. */
	boolean shows(int rgb) {
		return centreOf(rgb) >= 0;
	}

	/** The mean x of the last frame's pixels of any of these colours, or -1 when none shows. */
	float centreOf(int... rgbs) {
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		// Reads the whole last frame row by row, so index i has x = i % width.
		screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		long sum = 0;
		int count = 0;
		for (int i = 0; i < pixels.length; i++) {
			for (int rgb : rgbs) {
				// Alpha is masked off, so only the RGB part is compared.
				if ((pixels[i] & 0xFFFFFF) == rgb) {
					sum += i % screen.getWidth();
					count++;
				}
			}
		}
		return count == 0 ? -1 : (float) sum / count;
	}

	ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) field(soundManager(), "soundPool"));
	}

	MediaPlayer music() throws Exception {
		return (MediaPlayer) field(soundManager(), "player");
	}

	private SoundManager soundManager() throws Exception {
		// soundmgr is private to AbstractGameActivity, hence the reflection; soundPool and player
		// are read the same way below.
		Field f = AbstractGameActivity.class.getDeclaredField("soundmgr");
		f.setAccessible(true);
		return (SoundManager) f.get(activity);
	}

	private static Object field(SoundManager manager, String name) throws Exception {
		Field f = SoundManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(manager);
	}

	void close() {
		controller.pause().stop().destroy();
		cover.pause().stop().destroy();
		// Tests widen this static auto-aim radius, so it is put back before the next test in the
		// same process.
		GameConstant.autoAimRadius = 100.0f;
	}
}
