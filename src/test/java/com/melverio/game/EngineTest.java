/*
 * Checks engine pieces under Robolectric with native graphics, so bitmaps hold real pixels that
 * can be read back. The tests cover perspective mapping, ViewHandler's gating of the render loop,
 * animation stubs and their cache, NumberSkin and rotated drawing through ViewRender, RandomUtil's
 * rounds and ResourceManager's loading and scaling. The perspective tests share one Perspective3d
 * whose viewer is at x 160, y 0 and depth -800. The drawing tests paint into small bitmaps and
 * inspect them with getPixel.
 */
package com.melverio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.melverio.cowboy.GameStatus;
import com.melverio.cowboy.ResourceManager;
import com.melverio.cowboy.model.LaserDot;
import com.melverio.cowboy.skin.NumberSkin;
import com.melverio.game.animation.AccelerateAnimation;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.LinerAnimation;
import com.melverio.game.animation.Step;
import com.melverio.game.animation.StubCache;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.perspective.Point3d;
import com.melverio.game.utils.RandomUtil;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

	/**
	 * The asserted values fit a scale of 800 / (800 + z). At depth 800 that gives 0.5, so x -40
	 * maps to 160 + (-200 × 0.5) = 60 and y 300 maps to 150. At depth 0 the scale is 1.
	 */
	private final Perspective3d perspective = new Perspective3d(new Point3d(160, 0, -800));

	@Test
	public void perspectiveMapsTowardsTheViewerAndBack() {
		// A point at depth 800 is halfway to the viewer's line of sight and half the size.
		assertEquals(60, perspective.mapX(-40, 800), 1e-9);
		assertEquals(150, perspective.mapY(300, 800), 1e-9);
		assertEquals(0.5f, perspective.mapScale(800), 1e-6);
		assertEquals(-40, perspective.rMapX(perspective.mapX(-40, 800), 800), 1e-9);
		assertEquals(300, perspective.rMapY(perspective.mapY(300, 800), 800), 1e-9);
		assertEquals(77, perspective.mapX(77, 0), 0);

		Rect circle = new Rect();
		perspective.mapXOZCircul(100, 400, 800, 100, circle);
		// A radius-100 circle at x 100 spans x 0 to 200, which maps to 80 and 180 at scale 0.5.
		// Its top edge comes from the far depth 900 and its bottom edge from the near depth 700.
		assertEquals(new Rect(80, (int) perspective.mapY(400, 900), 180, (int) perspective.mapY(400, 700)), circle);
	}

	@Test
	public void aSphereMapsToAnEllipseAroundItsCentre() {
		Rect out = new Rect();
		// The centre lies on the viewer's line at x 160. The diameter of 80 halves to 40, and y
		// 300 maps to 150.
		perspective.mapSphere(new Point3d(160, 300, 800), 40, out);
		// Straight ahead: centred on the mapped centre, as wide as the mapped diameter.
		assertEquals(160, out.centerX(), 1);
		assertEquals(40, out.width(), 1);
		assertTrue(out.top < 150 && 150 < out.bottom);

		perspective.mapSphere(new Point3d(400, 300, 800), 40, out);
		// x 400 maps to 160 + 240 × 0.5 = 280. Off the viewer's line the ellipse is no wider than
		// the one straight ahead.
		assertEquals(280, out.centerX(), 1);
		assertTrue(out.width() > 0 && out.width() <= 40);
	}

	@Test
	public void theLoopRunsOnlyWhenEveryStatusAllows() {
		final int[] initialized = { 0 };
		// All hooks are empty except initialize, which counts its calls so the test can see when
		// the handler initialises the game.
		AbstractGameActivity activity = new AbstractGameActivity() {
			protected void initViewRef() {
			}

			protected void initialize() {
				initialized[0]++;
			}

			protected void loading() {
			}

			protected SoundManager createSoundManager() {
				return null;
			}

			protected AbstractResourceManager createResMgr() {
				return null;
			}
		};
		final int[] started = { 0 };
		// start only counts and sets isRunning, so no loop thread runs and the whole test stays on
		// one thread.
		ViewHandler handler = new ViewHandler(activity, null, new Step(GameSettings.FRAME_PERIOD)) {
			@Override
			public synchronized void start() {
				started[0]++;
				isRunning = true;
			}
		};
		handler.lifecycleOnCreate();
		handler.resourceReady();
		handler.lifecycleOnResume();
		// The handler is created, has its resources and is resumed, but it is still not ready
		// without a surface.
		assertFalse(handler.readyForRunning());
		// The surface arriving completes the conditions, so initialize runs once and start is
		// called once.
		handler.surfaceCreated(null);
		assertEquals(1, initialized[0]);
		assertTrue(handler.readyForRunning());
		assertEquals(1, started[0]);
		handler.userPause();
		assertFalse(handler.readyForRunning());
		handler.userResume();
		assertTrue(handler.readyForRunning());
		handler.gameOver();
		assertFalse(handler.readyForRunning());
		handler.gameRunning();
		handler.surfaceDestroyed(null);
		assertFalse(handler.readyForRunning());
		// Readiness came back after userResume, yet start is still counted once: later status
		// changes do not call start again.
		assertEquals(1, started[0]);

		// Rebinding to another surface leaves the old surface's events behind.
		SurfaceView first = new SurfaceView(RuntimeEnvironment.getApplication());
		SurfaceView second = new SurfaceView(RuntimeEnvironment.getApplication());
		handler.rebind(first, first.getHolder());
		first.getHolder().addCallback(handler);
		// Rebinding removes the handler from the first holder's callbacks, so that surface's
		// events no longer reach it.
		handler.rebind(second, second.getHolder());
		assertFalse(((ShadowSurfaceView.FakeSurfaceHolder) first.getHolder()).getCallbacks()
				.contains(handler));
	}

	@Test
	public void aStubMovesItsAspectUntilItsStepsAreUsed() {
		// A cache of size 2 ends up holding both stubs made in this test.
		StubCache<AnimationStub> cache = new StubCache<AnimationStub>(2);
		LaserDot dot = new LaserDot(perspective);
		AnimationStub stub = new LinerAnimation(cache).getStub(false);
		stub.init(0, 3);
		dot.setSpeedx(5);
		dot.addAnima(stub);
		stub.start();
		for (int i = 0; i < 3; i++) {
			dot.runCellAnima(null, null, stub, null);
		}
		// Three runs at speed 5 move the dot only 10, so the first run after start does not move
		// it.
		assertEquals(10, dot.getLeft(), 0);
		assertEquals(3, stub.getSteps());
		assertFalse(stub.isFinished());
		// The fourth run goes past the three steps, which finishes the stub and clears the dot's
		// speed.
		dot.runCellAnima(null, null, stub, null);
		assertTrue(stub.isFinished());
		assertEquals(0, dot.getSpeedx(), 0);

		dot.setSpeedx(5);
		stub.restart();
		assertEquals(0, stub.getSteps());
		dot.runCellAnima(null, null, stub, null);
		dot.runCellAnima(null, null, stub, null);
		// After the restart, two runs make one move of 5, taking left from 10 to 15.
		assertEquals(15, dot.getLeft(), 0);
		stub.reset();
		assertFalse(stub.isRunning());
		assertEquals(0, stub.getSteps());

		AnimationStub fall = new AccelerateAnimation(cache, 1.2f).getStub(true);
		fall.init(0);
		fall.start();
		dot = new LaserDot(perspective);
		dot.setSpeedx(-2);
		for (int i = 0; i < 4; i++) {
			dot.runCellAnima(null, null, fall, null);
		}
		// Three changes: -2, -0.8, 0.4; the speed has grown by 1.2 each.
		assertEquals(-2.4f, dot.getLeft(), 1e-5);
		assertEquals(1.6f, dot.getSpeedx(), 1e-5);
		// Both the linear stub and the accelerating stub are held in the cache.
		assertEquals(2, cache.size());
	}

	private static Frame frame(int color, int width) {
		// A solid 4-pixel-high strip, so the colour read anywhere inside it identifies the frame.
		Bitmap bitmap = Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return new Frame(bitmap);
	}

	@Test
	public void numberSkinDrawsTheDigitsOfItsNumber() {
		Frame[] digits = new Frame[11];
		for (int i = 0; i < 11; i++) {
			// Frame i has red 10 × i, so dividing a sampled red value by 10 recovers the frame
			// index.
			digits[i] = frame(Color.rgb(10 * i, 0, 0), 10);
		}
		NumberSkin skin = new NumberSkin(new Frames(digits), 0, 6);
		skin.setNumber(305);
		// Each digit is 10 pixels wide: 305 has three digits, 0 has one, and the prefix adds a
		// fourth cell.
		assertEquals(30, skin.getWidth(), 0);
		skin.setNumber(0);
		assertEquals(10, skin.getWidth(), 0);
		skin.setPrefix(ResourceManager.PLUS_INDEX);
		skin.setNumber(305);
		assertEquals(40, skin.getWidth(), 0);

		Bitmap bitmap = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
		ViewRender render = new ViewRender();
		render.beginDrawing(new Canvas(bitmap));
		render.offset(0, 2);
		skin.draw(render);
		int[] drawn = new int[4];
		for (int i = 0; i < 4; i++) {
			// Samples the centre of each 10-pixel cell, at x = 10i + 5.
			drawn[i] = Color.red(bitmap.getPixel(10 * i + 5, 1)) / 10;
		}
		// The prefix reads back as frame 10, followed by the digits 3, 0 and 5 from left to right.
		assertArrayEquals(new int[] { 10, 3, 0, 5 }, drawn);
	}

	@Test
	public void aRotatedBitmapIsDrawnAtTheDrawStartEachTime() {
		Bitmap dot = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		dot.eraseColor(Color.RED);
		Bitmap out = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		ViewRender render = new ViewRender();
		render.beginDrawing(new Canvas(out));
		render.moveto(5, 5);
		render.rotateM(90);
		// Drawing twice checks that the rotation set once is not applied again on the second draw.
		for (int i = 0; i < 2; i++) {
			out.eraseColor(Color.TRANSPARENT);
			render.drawBitmapM(dot, null);
			// A quarter turn round the draw start puts the dot left of it.
			assertEquals(Color.RED, out.getPixel(4, 6));
		}
	}

	@Test
	public void randomUtilGivesEachElementOncePerRound() {
		int[] elements = { 4, 8, 15, 16 };
		RandomUtil random = new RandomUtil(elements);
		for (int round = 0; round < 3; round++) {
			int[] drawn = new int[4];
			for (int i = 0; i < 4; i++) {
				// Four draws make one round, and each round must be a permutation of the elements.
				drawn[i] = random.getNextElement();
			}
			Arrays.sort(drawn);
			assertArrayEquals(elements, drawn);
		}
	}

	@Test
	public void resourceManagerLoadsAndScalesFrames() {
		ResourceManager mgr = new ResourceManager(RuntimeEnvironment.getApplication().getResources());
		mgr.loadResources();
		Frame fork = mgr.findFrame(ResourceManager.IMAGE_WOOD_FORK);
		assertEquals(150, fork.getWidth());
		Frames left = mgr.findFrames(ResourceManager.ANIMA_GOING_LEFT);
		Frames right = mgr.findFrames(ResourceManager.ANIMA_GOING_RIGHT);
		assertEquals(3, right.getLength());
		assertEquals(left.getFrame(0).getWidth(), right.getFrame(0).getWidth());

		// Scaling works in place: the width becomes 150 × 1.5 = 225, and a height of 60 implies an
		// original height of 120 scaled by 0.5, while the same Frame stays registered.
		mgr.scaleFrame(fork, 1.5f, 0.5f);
		assertSame(fork, mgr.findFrame(ResourceManager.IMAGE_WOOD_FORK));
		assertEquals(225, fork.getWidth());
		assertEquals(60, fork.getHeight());

		mgr.loadChrome(2, 320, 480);
		Frames chrome = mgr.findFrames(ResourceManager.BACKGROUND_GROUP);
		// The first chrome frame takes the 320 × 480 size passed to loadChrome.
		assertEquals(320, chrome.getFrame(0).getWidth());
		assertEquals(480, chrome.getFrame(0).getHeight());
		assertEquals(36, chrome.getFrame(1).getWidth());
	}
}
