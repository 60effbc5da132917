/*
 * Stands in for the host under Robolectric, which has no media files and never creates a surface.
 * media() gives every media player fixed info so it can prepare. idle() drains the main looper so
 * work posted from other threads reaches the views. giveSurface combines a proxy holder that
 * paints into a bitmap with the view handler's rebind and surfaceCreated, so a test can read
 * rendered frames back as pixels. It sizes the bitmap from the view, so it needs a laid-out view;
 * Bitmap.createBitmap rejects a zero width or height.
 */
package com.melverio.cowboy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.melverio.game.GameView;
import com.melverio.game.ViewHandler;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;

/**
 * The host's part of a run under Robolectric, which has no media files and never creates a
 * surface: media info for the players, and a surface that draws into a bitmap.
 */
public class Host {

	/** Media info for every data source, as a device would know its files. */
	public static void media() {
		// Every data source reports a 1000 ms duration and a preparation delay of 0, so prepare
		// completes without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	public static void idle() {
		// Work that the loading thread posts to the main thread only runs here, when the test
		// idles the looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the loading thread until the game view is shown. */
	public static void awaitLoading(GameActivity activity) throws InterruptedException {
		GameView view = activity.findViewById(R.id.game_view);
		// Tries up to 500 times with 20 ms sleeps, about ten seconds, idling each time so the
		// loader's posted view changes can apply.
		for (int i = 0; i < 500 && !view.isShown(); i++) {
			Thread.sleep(20);
			idle();
		}
		if (!view.isShown()) {
			throw new IllegalStateException("the game did not finish loading");
		}
	}

	/** A holder whose canvas draws into the bitmap. */
	public static SurfaceHolder bitmapHolder(Bitmap bitmap) {
		return (SurfaceHolder) Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					// lockCanvas returns a new Canvas on every call, so no transform or clip
					// carries over from one frame to the next.
					if (method.getName().equals("lockCanvas")) {
						return new Canvas(bitmap);
					}
					// Every other holder call does nothing and returns null, so unlocking and
					// posting leave the bitmap exactly as it was drawn.
					return null;
				});
	}

	/**
	 * Rebinds the game's ViewHandler to a bitmap surface and reports the surface created, as a
	 * device would once the view shows; the render loop then runs.
	 */
	public static Bitmap giveSurface(GameActivity activity) {
		GameView view = activity.findViewById(R.id.game_view);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = bitmapHolder(bitmap);
		ViewHandler handler = activity.getViewHandler();
		// Rebind comes before surfaceCreated so that the started loop locks canvases from the
		// bitmap holder.
		handler.rebind(view, holder);
		handler.surfaceCreated(holder);
		return bitmap;
	}
}
