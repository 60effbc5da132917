/*
 * Drives one smoke run: the cover activity, its start button, and the game activity built from the
 * intent the cover fired, with each screen saved as a PNG. The game's own loop draws into the
 * bitmap Host.giveSurface returns while the test sleeps and idles, and the saved game picture
 * composes that bitmap under the window.
 */
package com.melverio.cowboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: the cover, New game, the game's own loop for two seconds,
 * and a picture of each screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.media();
		Activity cover = Robolectric.setupActivity(CoverActivity.class);
		save(cover.getWindow().getDecorView(), null, "cover.png");

		cover.findViewById(R.id.cover_start).performClick();
		// The click only records the start request; the test builds the game activity from that
		// recorded intent itself.
		Intent intent = shadowOf(cover).getNextStartedActivity();
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
				intent).setup();
		GameActivity game = controller.get();
		Host.awaitLoading(game);
		Bitmap surface = Host.giveSurface(game);
		// Sleeping lets the loop thread draw, and idling between sleeps delivers the messages it
		// posts to the main looper.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			Host.idle();
		}
		save(game.getWindow().getDecorView(), surface, "game.png");
		controller.pause().stop().destroy();
	}

	private static void save(View root, Bitmap surface, String name) throws Exception {
		// The picture takes the laid-out size of the window's decor view.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (surface == null) {
			root.draw(canvas);
		} else {
			// A device shows the game's surface through the window where the game view is, so
			// the window is drawn over it without the background that the surface covers.
			View wrapper = root.findViewById(R.id.game_wrapper);
			Drawable background = wrapper.getBackground();
			Drawable window = root.getBackground();
			wrapper.setBackground(null);
			root.setBackground(null);
			canvas.drawBitmap(surface, 0, 0, null);
			root.draw(canvas);
			// Restored afterwards, so the live window is left as it was.
			wrapper.setBackground(background);
			root.setBackground(window);
		}
		// Relative to the working directory of the test run.
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
