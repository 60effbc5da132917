/*
 * Drives the cover screen and the screens it opens under Robolectric. Before each test a fresh
 * CoverActivity is created and resumed, and afterwards it is paused, stopped and destroyed. tap
 * clicks a cover view and returns the intent that the click started, and tests either check it or
 * pass it to buildActivity to open the next screen. The last test reads the main Java sources and
 * checks every R reference against the packaged resource table.
 */
package com.melverio.cowboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.GoogleAdView;
import com.melverio.game.GameSettings;
import com.melverio.game.PrefferHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private ActivityController<CoverActivity> cover;

	@Before
	public void open() {
		Host.media();
		cover = Robolectric.buildActivity(CoverActivity.class).setup();
	}

	@After
	public void close() {
		cover.pause().stop().destroy();
	}

	private Intent tap(int id) {
		cover.get().findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue and returns null when the click
		// started nothing, as with the more-games button.
		return shadowOf(cover.get()).getNextStartedActivity();
	}

	@Test
	public void coverOffersResumeOnlyWithASavedGame() {
		CoverActivity activity = cover.get();
		for (int id : new int[] { R.id.cover_start, R.id.cover_option, R.id.cover_help, R.id.cover_more }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.cover_resume).getVisibility());
		// Passes only if the cover applied a typeface other than the default.
		assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.cover_start)).getTypeface());

		Intent start = tap(R.id.cover_start);
		assertEquals(GameActivity.class.getName(), start.getComponent().getClassName());
		// The default of true means the assertion fails when the extra is missing, not only when
		// it is true.
		assertFalse(start.getBooleanExtra(GameConstant.KEY_RESUME, true));

		PrefferHelper.pubPreffer(activity, GameConstant.KEY_GAME_SAVED, true);
		// The cover reads the saved-game flag on resume, so the pause and resume are needed before
		// the resume button appears.
		cover.pause().resume();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cover_resume).getVisibility());
		assertTrue(tap(R.id.cover_resume).getBooleanExtra(GameConstant.KEY_RESUME, false));
	}

	@Test
	public void theSoundOptionIsWhatTheCoverReads() {
		Intent options = tap(R.id.cover_option);
		ActivityController<OptionActivity> screen = Robolectric.buildActivity(OptionActivity.class,
				options).setup();
		// The sound box is found as the first child of the content view, not by an id.
		CheckBox sound = (CheckBox) ((ViewGroup) screen.get().findViewById(android.R.id.content))
				.getChildAt(0);
		assertTrue(sound.isChecked());
		sound.performClick();
		assertFalse(PrefferHelper.getPreffer(cover.get(), GameSettings.soundKey, true));
		screen.pause().stop().destroy();
		// Resuming the cover re-reads the preference, which is why the sound adapter then reports
		// no voice.
		cover.pause().resume();
		assertFalse(SoundAdapter.getInstance(cover.get(), false).isVoiced());
	}

	@Test
	public void helpShowsAnAdAndBackClosesIt() {
		Intent help = tap(R.id.cover_help);
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		TextView ad = activity.findViewById(R.id.ad_area);
		assertTrue(ad.getText().toString().contains(AdController.APP_NAME));
		activity.findViewById(R.id.help_back_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesShowsADialogWithAnAd() {
		// The click starts no activity, so the returned intent is ignored and the dialog is
		// checked instead.
		tap(R.id.cover_more);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(cover.get().getString(R.string.more_games), shadowOf(dialog).getTitle());
		// The dialog's content view is the ad itself.
		GoogleAdView ad = (GoogleAdView) shadowOf(dialog).getView();
		assertTrue(ad.getText().toString().contains(AdController.APP_NAME));
	}

	/** Every R field that the code names is the resource of that name in the packaged table. */
	@Test
	public void theCodesResourceIdsNameTheirResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The lookbehind rejects an R that follows a word character or a dot, so qualified forms
		// such as com.melverio.score.R.x are not matched. Group 1 is the resource type and group 2
		// is the entry name.
		Pattern use = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)\\b");
		int checked = 0;
		// The path is relative, so the test must run with the module directory as its working
		// directory. R.java itself is skipped.
		for (File file : Files.walk(new File("src/main/java").toPath()).map(p -> p.toFile())
				.filter(f -> f.getName().endsWith(".java") && !f.getName().equals("R.java"))
				.toArray(File[]::new)) {
			Matcher m = use.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			while (m.find()) {
				// R.class in the sources matches the pattern but names no resource.
				if (m.group(2).equals("class")) {
					continue;
				}
				// Every reference is looked up in both R classes, so a name missing from either
				// fails the test through the reflection exception, and each reference counts
				// twice.
				for (Class<?> r : new Class<?>[] { R.class, com.melverio.score.R.class }) {
					// Reads the static field of the nested class R$type with a null receiver.
					int id = Class.forName(r.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null);
					assertEquals(m.group(1) + "/" + m.group(2), res.getResourceTypeName(id) + "/"
							+ res.getResourceEntryName(id));
					checked++;
				}
			}
		}
		assertNotNull(res.getStringArray(R.array.settings));
		// A floor of 100 checks, about 50 references, keeps an empty or misdirected scan from
		// passing.
		assertTrue(checked > 100);
	}
}
