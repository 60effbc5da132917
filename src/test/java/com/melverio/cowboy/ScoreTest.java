/*
 * Runs the score flow against a local RankingServer on port 18099, which is started before each
 * test and stopped after it. Each test saves a score and starts ScoreActivity through ScoreUtil,
 * then types a name and submits it over the network. It then checks the ranking rows, or the toast
 * shown after a failure. submit waits by polling the progress view and idling the main looper,
 * because the server's reply only reaches the screen on the main thread.
 */
package com.melverio.cowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.score.ScoreActivity;
import com.melverio.score.ScoreUtil;
import com.melverio.score.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ranking.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private RankingServer server;

	@Before
	public void startServer() throws Exception {
		Host.media();
		server = new RankingServer(18099);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Types the name, taps Submit and waits for the server's answer. */
	private static void submit(Activity screen, String name) throws InterruptedException {
		((EditText) screen.findViewById(R.id.name)).setText(name);
		screen.findViewById(R.id.submit).performClick();
		View progress = screen.findViewById(R.id.network_progress);
		// Polls at most 250 times at 20 ms, about five seconds, and returns without error if the
		// progress view never hides; a timeout only shows up in the assertions that follow.
		for (int i = 0; i < 250 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(20);
			Host.idle();
		}
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static Activity scoreScreen(Activity caller, int score, String url) {
		// The score is saved before ScoreUtil runs, and the score screen is then built from the
		// intent that ScoreUtil started.
		Storage.saveLastScore(caller, score);
		ScoreUtil.redirectToSubmit(caller, AdController.INSTANCE, true, url, false);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
	}

	@Test
	public void aGameOverScoreIsSubmittedAndRanked() throws Exception {
		GameRun run = new GameRun(false, null);
		try {
			// One bull shot at (100, 100). The level time is then cut and the test sleeps past it,
			// so the single rendered frame ends the game.
			run.game.sendMessage(GameActivity.GAME_BULL_FIRST_SHOT, 100, 100);
			run.game.getLevelMgr().getLevel().setLevelTime(1);
			Thread.sleep(1100);
			run.frames(1);
			run.click(R.id.gameover_submit_button);
			// The single shot is worth 20.
			assertEquals(20, Storage.getLastScore(run.activity));
			Intent intent = shadowOf(run.activity).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
			assertTrue(text(screen, R.id.top).endsWith("20"));
			assertTrue(text(screen, R.id.ad).contains(AdController.APP_NAME));
			submit(screen, "Ann");
			// Ann and Bob both submit 20, and the asserts below show that the earlier submission
			// ranks first on a tie.
			submit(screen, "Bob");
			assertEquals("1", text(screen, R.id.rank1));
			assertEquals("Ann", text(screen, R.id.name1));
			assertEquals("20", text(screen, R.id.score1));
			assertEquals("Bob", text(screen, R.id.name2));
		} finally {
			run.close();
		}
	}

	@Test
	public void anEmptyNameIsSentAsAnonymousAndRanksByScore() throws Exception {
		Activity cover = Robolectric.setupActivity(CoverActivity.class);
		// Ann's 50 is put on the server first so that the second submission has an entry to
		// outrank.
		submit(scoreScreen(cover, 50, server.getSubmitUrl()), "Ann");
		Activity screen = scoreScreen(cover, 70, server.getSubmitUrl());
		// A whitespace-only name comes back as the anonymous string. Its 70 beats Ann's 50, and
		// the third row stays empty because the server holds only two entries.
		submit(screen, "  ");
		assertEquals(screen.getString(R.string.anonymous), text(screen, R.id.name1));
		assertEquals("70", text(screen, R.id.score1));
		assertEquals("Ann", text(screen, R.id.name2));
		assertEquals("", text(screen, R.id.name3));
	}

	@Test
	public void anUnreachableServerShowsQueryFailed() throws Exception {
		Activity cover = Robolectric.setupActivity(CoverActivity.class);
		// Stopping the server before the score screen exists makes the submit URL unreachable;
		// after the failure the Submit button is enabled again so the user can retry.
		server.stop();
		Activity screen = scoreScreen(cover, 50, server.getSubmitUrl());
		submit(screen, "Ann");
		assertEquals(screen.getString(R.string.query_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.submit).isEnabled());
	}
}
