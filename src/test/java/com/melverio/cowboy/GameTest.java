/*
 * End-to-end tests through GameRun: each one tunes static GameConstant values where needed,
 * renders frames by hand, and checks exact screen pixels, panels, scores, saved preferences and
 * sounds. Timing tests pair real sleeps with short level times.
 */
package com.melverio.cowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.melverio.cowboy.model.Slingshot;
import com.melverio.cowboy.model.SlingshotFork;
import com.melverio.cowboy.model.SlingshotPocket;
import com.melverio.game.GameSettings;
import com.melverio.game.PrefferHelper;
import com.melverio.game.ViewHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Exact RGB values that the checks compare, always with alpha masked off.
	 */
	private static final int BACKGROUND = 0xDEB887, WOOD_FORK = 0x8B5A2B, GOLD_FORK = 0xFFC800,
			POCKET = 0x502D14, HEADER = 0x3C2814, MOLE_HOLE = 0x281E14, LASER_DOT = 0xFF0000,
			WOOD_STRIP = 0xD2A064;
	/**
	 * A bull may show any of these colours; the last two are also checked on their own after
	 * shots.
	 */
	private static final int[] BULL = { 0x824B1E, 0x784B1E, 0x6E4B1E, 0x646928, 0x645F28,
			0x645528, 0xD21E1E, 0xBE1E1E };
	private static final int[] CACTUS = { 0x1E7828, 0x3CA03C };

	private GameRun run;

	@After
	public void close() {
		if (run != null) {
			run.close();
		}
	}

	/** One bull, walking slowly in a lane at depth 300; no mole or cactus comes. */
	private static void oneBull() {
		// These statics are read when the game initializes, which is why tests run this as
		// GameRun's steer, between loading and initialization.
		GameConstant.moleShowIntervals = new int[] { 100000 };
		GameConstant.bullShowIntervals = new int[] { 100000 };
		GameConstant.bullSpeeds = new int[] { 2 };
		GameConstant.cactusNumbers = new int[] { 0 };
		java.util.Arrays.fill(GameConstant.bullLanes, 300);
	}

	/** A mole soon, in front of one bull; the laser's auto aim takes whatever is nearest. */
	private static void moleBeforeBull() {
		oneBull();
		GameConstant.moleShowIntervals = new int[] { 2 };
		// Depth 900 keeps the bull behind the mole; the huge radius lets auto aim accept any
		// target, and GameRun.close restores it.
		java.util.Arrays.fill(GameConstant.bullLanes, 900);
		GameConstant.bullSpeeds = new int[] { 1 };
		GameConstant.autoAimRadius = 100000f;
	}

	/** Waits for the bull to stand in the middle, where a straight shot goes. */
	private void bullInTheMiddle() {
		// Up to 400 frames; when no bull shows, centreOf returns -1 and the distance stays large,
		// so the wait goes on.
		for (int i = 0; i < 400 && Math.abs(run.centreOf(BULL) - 160) > 3; i++) {
			run.frames(1);
		}
	}

	/** A straight shot that lands just beyond depth 300. */
	private int shootStraight() throws InterruptedException {
		run.pull(0, 13);
		run.release();
		// 0 when nothing scored within 30 frames, which the callers' assertEquals then reports.
		return run.framesUntilScore(30);
	}

	@Test
	public void newGameLoadsAndDrawsTheLevel() throws Exception {
		run = new GameRun(false, null);
		// Loading is done: the loading view is hidden, the game view is shown, the saved flag is
		// explicitly false (its default here is true), and the level is 1.
		assertEquals(View.INVISIBLE, run.view(R.id.game_loading).getVisibility());
		assertTrue(run.view(R.id.game_view).isShown());
		assertFalse(PrefferHelper.getPreffer(run.activity, GameConstant.KEY_GAME_SAVED, true));
		assertEquals(1, run.game.getLevelMgr().getLevelId());
		run.frames(1);
		assertTrue(run.shows(BACKGROUND));
		assertTrue(run.shows(WOOD_FORK) && run.shows(POCKET) && run.shows(HEADER));
		assertTrue(run.centreOf(CACTUS) >= 0);
		boolean bull = false, mole = false;
		// Up to 500 frames, in steps of five, until a bull and a mole hole have each appeared at
		// some point.
		for (int i = 0; i < 100 && !(bull && mole); i++) {
			run.frames(5);
			bull |= run.centreOf(BULL) >= 0;
			mole |= run.shows(MOLE_HOLE);
		}
		assertTrue(bull && mole);
	}

	@Test
	public void shotsEnrageABullAndTheThirdSendsItFlying() throws Exception {
		// Both settings must be in place before initialization, hence they sit inside the steer.
		run = new GameRun(false, () -> {
			oneBull();
			GameConstant.stepsRaging = 40;
		});
		bullInTheMiddle();
		assertEquals(2 * GameConstant.firstShotScore, shootStraight());
		// Any of the four bull-shot sounds counts, so the check does not depend on which one
		// played.
		assertTrue(run.sounds().wasResourcePlayed(R.raw.sling));
		assertTrue(run.centreOf(0xD21E1E, 0xBE1E1E) >= 0);
		assertTrue(run.sounds().wasResourcePlayed(R.raw.bull_shot)
				|| run.sounds().wasResourcePlayed(R.raw.bull_shot_1)
				|| run.sounds().wasResourcePlayed(R.raw.bull_shot_2)
				|| run.sounds().wasResourcePlayed(R.raw.bull_shot_3));
		assertEquals(2 * GameConstant.secondShotScore, shootStraight());
		// The second shot came during the first rage; the bull still calms down afterwards, and
		// grazes at once so the third shot finds it.
		GameConstant.stepsBeforeGrazing = 0;
		// stepsRaging plus three frames lets the rage end; then the last two BULL colours must be
		// gone while the bull itself still shows.
		run.frames(GameConstant.stepsRaging + 3);
		assertTrue(run.centreOf(0xD21E1E, 0xBE1E1E) < 0 && run.centreOf(BULL) >= 0);
		assertEquals(2 * GameConstant.thirdShotScore, shootStraight());
	}

	@Test
	public void aMoleHitTurnsTheSlingshotGoldAndAGoldHitSendsABullFlying() throws Exception {
		run = new GameRun(false, GameTest::moleBeforeBull);
		// Five frames for the mole to come, given its interval of 2.
		run.frames(5);
		run.click(R.id.lb_laser);
		// The laser stays on from here, so both shots below are auto-aimed.
		run.pull(0, 40);
		run.release();
		assertEquals(GameConstant.moleScore, run.framesUntilScore(40));
		assertTrue(run.sounds().wasResourcePlayed(R.raw.mole_shot));
		run.frames(1);
		assertTrue(run.shows(GOLD_FORK));
		// Stops further moles, so the gold shot can only hit the bull.
		GameConstant.moleShowIntervals = new int[] { 100000 };
		run.frames(5);
		run.pull(0, 40);
		run.release();
		// A single gold hit scores the third-shot value, the one that sends a bull flying.
		assertEquals(GameConstant.thirdShotScore, run.framesUntilScore(40));
	}

	@Test
	public void aGroundHitLeavesAShadowThatFades() throws Exception {
		run = new GameRun(false, GameTest::oneBull);
		run.frames(1);
		run.pull(0, 40);
		run.release();
		boolean shadow = false;
		// Up to 30 frames for a fixed pixel to drop below the red and green thresholds, the sign
		// of a shadow.
		for (int i = 0; i < 30 && !shadow; i++) {
			run.frames(1);
			int p = run.screen.getPixel(160, (int) (GameConstant.screenHeight * 0.435));
			shadow = Color.red(p) < 150 && Color.green(p) < 130;
		}
		assertTrue(shadow);
		assertEquals(0, run.game.getTotalScore());
		run.frames(40);
		// After 40 more frames the pixel is back to the plain background, so the shadow has faded
		// out.
		assertEquals(BACKGROUND, run.screen.getPixel(160, (int) (GameConstant.screenHeight * 0.435)) & 0xFFFFFF);
	}

	@Test
	public void theLaserShowsTheCurveAndLaserAimedHitsScoreSingle() throws Exception {
		run = new GameRun(false, GameTest::oneBull);
		TextView laser = (TextView) run.view(R.id.lb_laser);
		run.click(R.id.lb_laser);
		assertEquals(Color.RED, laser.getCurrentTextColor());
		// A tap on the pocket with no pull throws nothing.
		run.tap();
		run.frames(2);
		// The curve shown while pulling goes when the laser is turned off.
		run.pull(0, 40);
		assertTrue(run.shows(LASER_DOT));
		run.click(R.id.lb_laser);
		assertNotEquals(Color.RED, laser.getCurrentTextColor());
		// The curve is removed only on the next frame, hence this frame before the check.
		run.frames(1);
		assertFalse(run.shows(LASER_DOT));
		run.release();
		run.frames(30);
		run.pull(0, 40);
		assertFalse(run.shows(LASER_DOT));
		run.release();
		run.frames(30);

		// Auto aim now reaches any target, so the laser shot hits and scores a single first-shot
		// value.
		GameConstant.autoAimRadius = 100000f;
		run.click(R.id.lb_laser);
		run.pull(0, 40);
		run.frames(1);
		assertTrue(run.shows(LASER_DOT));
		run.release();
		assertEquals(GameConstant.firstShotScore, run.framesUntilScore(40));
	}

	@Test
	public void pauseStopsTheGameAndItsTimeUntilResumed() throws Exception {
		run = new GameRun(false, null);
		// Three seconds of level time; the test spends about 3.6 s, 2.5 s of it paused, and the
		// game is still running afterwards.
		run.game.getLevelMgr().getLevel().setLevelTime(3);
		assertTrue(run.music().isPlaying());
		run.click(R.id.lb_pause);
		assertEquals(View.VISIBLE, run.view(R.id.pause_wrapper).getVisibility());
		assertEquals(GameStatus.USER_PAUSE, run.activity.getViewHandler().getStatus(GameStatus.STATUS_USER));
		assertFalse(run.music().isPlaying());
		Thread.sleep(2500);
		run.click(R.id.game_resume);
		assertEquals(View.INVISIBLE, run.view(R.id.pause_wrapper).getVisibility());
		assertEquals(GameStatus.USER_RESUME, run.activity.getViewHandler().getStatus(GameStatus.STATUS_USER));
		assertTrue(run.music().isPlaying());
		Thread.sleep(1100);
		run.frames(1);
		assertEquals(View.INVISIBLE, run.view(R.id.gameover_wrapper).getVisibility());
	}

	@Test
	public void aPausedGameStaysPausedAfterHomeAndEndsOnItsTime() throws Exception {
		run = new GameRun(false, null);
		// Two seconds: a 1.1 s run after the pause leaves the game alive, and 1 s more, 2.1 s of
		// running time in all, ends it.
		run.game.getLevelMgr().getLevel().setLevelTime(2);
		run.click(R.id.lb_pause);
		Thread.sleep(1000);
		// Home and back while paused must keep the pause panel, the user-pause status and the
		// silence.
		run.controller.pause().stop();
		run.controller.restart().resume();
		Host.idle();
		assertEquals(View.VISIBLE, run.view(R.id.pause_wrapper).getVisibility());
		assertEquals(GameStatus.USER_PAUSE, run.activity.getViewHandler().getStatus(GameStatus.STATUS_USER));
		assertFalse(run.music().isPlaying());
		run.click(R.id.game_resume);
		Thread.sleep(1100);
		run.frames(1);
		assertEquals(View.INVISIBLE, run.view(R.id.gameover_wrapper).getVisibility());
		Thread.sleep(1000);
		run.frames(1);
		assertEquals(View.VISIBLE, run.view(R.id.gameover_wrapper).getVisibility());
	}

	@Test
	public void reachingTheTargetClearsTheLevelAndNextStartsTheNext() throws Exception {
		run = new GameRun(false, null);
		int target = run.game.getLevelMgr().getLevel().getTargetScore();
		while (run.game.getTotalScore() < target) {
			// Scores through the activity's message path, one message per pass, until the level
			// target is met.
			run.game.sendMessage(GameActivity.GAME_BULL_FLY, 100, 100);
			Host.idle();
		}
		int score = run.game.getTotalScore();
		assertEquals(View.VISIBLE, run.view(R.id.levelup_wrapper).getVisibility());
		assertTrue(run.sounds().wasResourcePlayed(R.raw.success));
		assertEquals("Level 1 clear", ((TextView) run.view(R.id.level_up_title)).getText().toString());
		assertEquals(String.valueOf(score), ((TextView) run.view(R.id.levelup_score)).getText().toString());
		assertTrue(PrefferHelper.getPreffer(run.activity, GameConstant.KEY_GAME_SAVED, false));
		assertEquals(2, PrefferHelper.getPreffer(run.activity, GameConstant.KEY_SAVED_LEVEL, 0));
		assertEquals(score, PrefferHelper.getPreffer(run.activity, GameConstant.KEY_SAVED_SCORE, 0));

		// Next hides the panel and starts level 2, whose time and target derive from the first
		// level's values plus the per-level steps.
		run.click(R.id.levelup_next_button);
		assertEquals(View.INVISIBLE, run.view(R.id.levelup_wrapper).getVisibility());
		GameLevel level = run.game.getLevelMgr().getLevel();
		assertEquals(2, run.game.getLevelMgr().getLevelId());
		assertEquals(GameConstant.firstLevelTime - GameConstant.levelTimeDecrement, level.getLevelTime());
		assertEquals(GameConstant.firstTargetScore + GameConstant.scoreIncrement, level.getTargetScore());
		run.frames(1);
		assertTrue(run.shows(0xC8D296));
	}

	@Test
	public void runningOutOfTimeEndsTheGameAndBackReturnsToTheCover() throws Exception {
		run = new GameRun(false, null);
		// One second of level time, outlasted by a 1.1 s sleep, so the next frame ends the game
		// with score 0.
		run.game.getLevelMgr().getLevel().setLevelTime(1);
		Thread.sleep(1100);
		run.frames(1);
		assertEquals(View.VISIBLE, run.view(R.id.gameover_wrapper).getVisibility());
		assertEquals("0", ((TextView) run.view(R.id.gameover_score)).getText().toString());
		assertTrue(run.sounds().wasResourcePlayed(R.raw.fail));
		// Home and back: the music stays off behind the panel.
		run.controller.pause().stop();
		run.controller.restart().resume();
		Host.idle();
		assertEquals(View.VISIBLE, run.view(R.id.gameover_wrapper).getVisibility());
		assertFalse(run.music().isPlaying());
		run.click(R.id.gameover_back_button);
		assertEquals(CoverActivity.class.getName(),
				shadowOf(run.activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void resumeRestoresTheSavedGame() throws Exception {
		// Written to the application's default preferences, the same store PrefferHelper reads,
		// before the cover starts.
		PrefferHelper.pubPreffer(RuntimeEnvironment.getApplication(), GameConstant.KEY_GAME_SAVED, true);
		PrefferHelper.pubPreffer(RuntimeEnvironment.getApplication(), GameConstant.KEY_SAVED_SCORE, 450);
		PrefferHelper.pubPreffer(RuntimeEnvironment.getApplication(), GameConstant.KEY_SAVED_LEVEL, 3);
		PrefferHelper.pubPreffer(RuntimeEnvironment.getApplication(), GameConstant.KEY_SAVED_CHROME, 2);
		run = new GameRun(true, null);
		assertEquals(450, run.game.getTotalScore());
		assertEquals(3, run.game.getLevelMgr().getLevelId());
		// Saved chrome 2 is expected back as background index 3, so a change to that mapping fails
		// here.
		assertEquals(3, run.game.getBackgroundIndex());
		run.frames(1);
		assertTrue(run.shows(0xEBC878));
	}

	@Test
	public void noSoundPlaysWhenSoundIsOff() throws Exception {
		// Written directly into the default preferences under soundKey, as OptionActivity would
		// store it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(GameSettings.soundKey, false).commit();
		run = new GameRun(false, null);
		// A pause, a resume and a shot give the click and sling sounds their chance to play;
		// neither may play, and neither may the music.
		run.click(R.id.lb_pause);
		run.click(R.id.game_resume);
		run.pull(0, 40);
		run.release();
		run.frames(20);
		assertFalse(run.music().isPlaying());
		assertFalse(run.sounds().wasResourcePlayed(R.raw.click));
		assertFalse(run.sounds().wasResourcePlayed(R.raw.sling));
	}

	@Test
	public void theStripsReachThePocketAboveTheirKnots() throws Exception {
		run = new GameRun(false, GameTest::oneBull);
		Slingshot slingshot = run.game.slingshotLayer.getSlingshot();
		SlingshotPocket pocket = slingshot.getSlingPocket();
		float knotX = slingshot.getSlingFork().getStripKnotX(SlingshotFork.STRIP_LEFT);
		float knotY = slingshot.getSlingFork().getStripKnotY(SlingshotFork.STRIP_LEFT);
		// Puts the pocket 40 logical pixels above the left knot, so the strip runs upwards to it.
		pocket.setVisualXY(pocket.getInitX(), knotY - 40);
		run.frames(1);
		// The midpoint between knot and hole lies on a straight strip: knot (100, 200) and hole
		// (120, 160) give (110, 180).
		float x = (knotX + pocket.getViualXForStripHole(SlingshotPocket.LEFT_HOLE)) / 2;
		float y = (knotY + pocket.getViualYForStripHole(SlingshotPocket.LEFT_HOLE)) / 2;
		assertEquals(WOOD_STRIP, run.screen.getPixel((int) (x * GameConstant.scale),
				(int) (y * GameConstant.scale)) & 0xFFFFFF);
	}

	@Test
	public void theLoopSkipsFramesWithoutACanvasAndDrawsOnceThereIsOne() throws Exception {
		run = new GameRun(false, null);
		Bitmap bitmap = Bitmap.createBitmap(run.screen.getWidth(), run.screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		SurfaceHolder surface = Host.bitmapHolder(bitmap);
		// An array, so the lambda, which can capture only effectively final locals, can still
		// count.
		int[] locks = { 0 };
		// A surface that is not valid yet gives no canvas for its first three frames.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) ->
						method.getName().equals("lockCanvas") && locks[0]++ < 3 ? null : method.invoke(surface, args));
		ViewHandler handler = run.activity.getViewHandler();
		// Rebinding the real view to the proxy holder and announcing the surface lets the game's
		// own loop draw into the bitmap.
		handler.rebind((SurfaceView) run.view(R.id.game_view), holder);
		handler.surfaceCreated(holder);
		// Up to 40 waits of 50 ms for the sample pixel to turn to the background, which can happen
		// only once lockCanvas returns a canvas.
		for (int i = 0; i < 40 && (bitmap.getPixel(160, 120) & 0xFFFFFF) != BACKGROUND; i++) {
			Thread.sleep(50);
			Host.idle();
		}
		assertEquals(BACKGROUND, bitmap.getPixel(160, 120) & 0xFFFFFF);
	}

	@Test
	public void theGameShowsAnAd() throws Exception {
		run = new GameRun(false, null);
		TextView ad = (TextView) run.view(R.id.ad_area);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.getText().toString().contains(AdController.APP_NAME));
	}
}
