/*
 * Hosts the game screen and turns messages posted by the game into screen, sound, score and save
 * changes. onCreate reads the resume flag from the intent, clears or loads saved progress,
 * inflates the layout, caches view references and starts an InitAdapter on its own thread.
 * loading() builds the sound adapter, resources, level manager and the Game, and the Game becomes
 * the touch and click listener. handleMessage dispatches on msg.what: shots add score, timer ticks
 * and level switches end the level, and panel buttons resume, submit, go back or start the next
 * level. Input listeners are detached while a panel shows and attached again when play goes on.
 */
package com.melverio.cowboy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melverio.cowboy.model.Slingshot;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.GameSettings;
import com.melverio.game.GameView;
import com.melverio.game.InitAdapter;
import com.melverio.game.PrefferHelper;
import com.melverio.game.SoundManager;
import com.melverio.recommend.RecommendUtil;
import com.melverio.score.ScoreUtil;
import com.melverio.score.Storage;

public class GameActivity extends AbstractGameActivity {

	/**
	 * Codes carried in msg.what and matched in handleMessage. As case labels they must differ from
	 * one another and from GAME_PAUSE and GAME_OVER, or the switch will not compile.
	 */
	public static final int GAME_ADD_ONTOUCH_LISTENER = 21;
	public static final int GAME_REMOVE_ONTOUCH_LISTENER = 20;
	public static final int GAME_LASER_ON = 51;
	public static final int GAME_LASER_OFF = 52;
	public static final int GAME_TIMEPASS = 22;
	public static final int GAME_SWITCHLEVEL = 23;
	public static final int GAME_BULL_FIRST_SHOT = 41;
	public static final int GAME_BULL_SECOND_SHOT = 42;
	public static final int GAME_BULL_FLY = 43;
	public static final int GAME_BULL_FIRST_SHOT_LASER_AIMED = 44;
	public static final int GAME_BULL_SECOND_SHOT_LASER_AIMED = 45;
	public static final int GAME_BULL_FLY_LASER_AIMED = 46;
	public static final int GAME_MOLE_SHOT = 47;
	public static final int GAME_MOLE_SHOT_LASER_AIMED = 48;
	public static final int GAME_CACTUS_SHOT = 62;
	public static final int GAME_BALLS_CHANGE = 32;
	public static final int GAME_SCORE_CHANGE = 31;
	public static final int GAME_OVER_SUBMIT = 80;
	public static final int GAME_RESUME = 81;
	public static final int GAME_BACK = 70;
	public static final int GAME_START_NEXT_LEVEL = 71;
	/**
	 * The same object as the inherited game field, kept with its own type for Game-only calls. It
	 * stays null until loading() runs.
	 */
	private Game gameImpl = null;
	private SoundAdapter soundAdapter = null;
	protected ResourceManager resourceMgr = null;
	private TextView labelLaser = null;
	private TextView labelPause = null;
	/**
	 * Laser label color while the laser is off, applied at start and on GAME_LASER_OFF.
	 */
	private static final String DEFAULT_COLOR = "#A1A1A1";
	private View pauseWrapper = null;
	private View resumeButton = null;

	private View switchView = null;
	private View levelupWrapper = null;
	private TextView levelUpNextButton = null;
	private View gameOverWrapper = null;
	private TextView levelUpTitleTextView;
	private TextView levelUpScore = null;
	private TextView gameOverSubmitButton = null;
	private View gameOverBackButton = null;
	private TextView gameOverScore = null;
	/**
	 * Read from the intent in onCreate: true loads saved progress and false wipes it.
	 */
	private boolean resume = false;
	protected long stoptime = -1L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so this activity must always
		// be started with extras.
		resume = this.getIntent().getExtras().getBoolean(
				GameConstant.KEY_RESUME);
		if (!resume) {
			clearSavedData();
		} else {
			loadSavedData();
		}
		setContentView(R.layout.game);
		// The saved background can only be applied after setContentView, because
		// updateBackgroundImg looks views up in the inflated layout.
		if (resume) {
			updateBackgroundImg(GameConstant.SAVED_CHROME);
		}

		initFont();
		initViewRef();
		this.initer = new InitAdapter(this);
		// The initializer runs on a separate thread, so onCreate returns before it finishes.
		new Thread(this.initer).start();
		AdController.initAdArea(GameActivity.this, false);
	}

	/**
	 * Picks the background pair from level % Game.MAX_INDEX. The play area gets the image for that
	 * remainder and the level-switch panel gets the next one, wrapping from background5 back to
	 * background1. A remainder outside 0 to 4 leaves both backgrounds unchanged.
	 */
	public void updateBackgroundImg(int level) {
		View baseview = findViewById(R.id.game_wrapper);
		View levelupview = findViewById(R.id.switch_wrapper);
		switch (level % Game.MAX_INDEX) {
		case 0:
			baseview.setBackgroundResource(R.drawable.background1);
			levelupview.setBackgroundResource(R.drawable.background2);
			break;
		case 1:
			baseview.setBackgroundResource(R.drawable.background2);
			levelupview.setBackgroundResource(R.drawable.background3);
			break;
		case 2:
			baseview.setBackgroundResource(R.drawable.background3);
			levelupview.setBackgroundResource(R.drawable.background4);
			break;
		case 3:
			baseview.setBackgroundResource(R.drawable.background4);
			levelupview.setBackgroundResource(R.drawable.background5);
			break;
		case 4:
			baseview.setBackgroundResource(R.drawable.background5);
			levelupview.setBackgroundResource(R.drawable.background1);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies saved progress from preferences into the static GameConstant fields, defaulting to
	 * score 0, level 1 and background 0, the same values clearSavedData writes.
	 */
	private void loadSavedData() {
		GameConstant.SAVED_SCORE = PrefferHelper.getPreffer(this,
				GameConstant.KEY_SAVED_SCORE, 0);
		GameConstant.SAVED_LEVEL = PrefferHelper.getPreffer(this,
				GameConstant.KEY_SAVED_LEVEL, 1);
		GameConstant.SAVED_CHROME = PrefferHelper.getPreffer(this,
				GameConstant.KEY_SAVED_CHROME, 0);

	}

	/**
	 * Resets the saved flag both in preferences and in GameConstant.GAME_SAVED so the two stay in
	 * step, then writes the default score, level and background.
	 */
	private void clearSavedData() {

		PrefferHelper.pubPreffer(this, GameConstant.KEY_GAME_SAVED, false);
		GameConstant.GAME_SAVED = false;
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_SCORE, 0);
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_LEVEL, 1);
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_CHROME, 0);

	}

	/**
	 * Called from levelUp once a level is cleared. The level written is the current level id plus
	 * one, and the background index is whatever the Game reports at that moment.
	 */
	private void saveGame() {
		PrefferHelper.pubPreffer(this, GameConstant.KEY_GAME_SAVED, true);
		GameConstant.GAME_SAVED = true;
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_SCORE,
				gameImpl.getTotalScore());
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_LEVEL,
				gameImpl.getLevelMgr().getLevelId() + 1);
		int index = gameImpl.getBackgroundIndex();
		PrefferHelper.pubPreffer(this, GameConstant.KEY_SAVED_CHROME, index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initWithSView becomes true only in initialize(). Before that gameImpl may be null, and
		// resumeGame calls it without a null check. A game held by the pause overlay or the
		// level-clear panel stays held until Resume or Next is tapped, and an ended game stays
		// ended.
		if (initWithSView && !isHeld()) {
			this.resumeGame(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is a system pause: it stops the game and music but leaves the input listeners and
		// the pause overlay alone. A held game is already paused, and its pause start is kept.
		if (!isHeld()) {
			this.gamePause(false);
		}
	}

	/** True while the pause overlay, the level-clear panel or the game-over panel is shown. */
	private boolean isHeld() {
		return pauseWrapper.getVisibility() == View.VISIBLE
				|| levelupWrapper.getVisibility() == View.VISIBLE
				|| gameOverWrapper.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public ResourceManager createResMgr() {
		// Resources are loaded before the manager is returned, so callers get a ready instance.
		ResourceManager res = new ResourceManager(this.getResources());
		res.loadResources();
		return res;
	}

	@Override
	public SoundManager createSoundManager() {
		// The same adapter is kept here with its own type and also becomes soundmgr through
		// loading().
		soundAdapter = SoundAdapter.getInstance(this, playSound);
		return soundAdapter;
	}

	@Override
	protected void initViewRef() {
		// Must run after setContentView, since each lookup searches the inflated layout.
		gameView = (GameView) this.findViewById(R.id.game_view);
		loading = this.findViewById(R.id.game_loading);
		labelLaser = (TextView) this.findViewById(R.id.lb_laser);
		labelLaser.setTextColor(Color.parseColor(DEFAULT_COLOR));
		labelPause = (TextView) this.findViewById(R.id.lb_pause);
		levelUpTitleTextView = (TextView) this.findViewById(R.id.level_up_title);

		switchView = this.findViewById(R.id.switch_wrapper);

		levelupWrapper = this.findViewById(R.id.levelup_wrapper);
		levelUpNextButton = (TextView) this
				.findViewById(R.id.levelup_next_button);
		levelUpScore = (TextView) this.findViewById(R.id.levelup_score);

		gameOverWrapper = this.findViewById(R.id.gameover_wrapper);
		gameOverSubmitButton = (TextView) this
				.findViewById(R.id.gameover_submit_button);
		gameOverBackButton = this.findViewById(R.id.gameover_back_button);
		gameOverScore = (TextView) this.findViewById(R.id.gameover_score);

		pauseWrapper = this.findViewById(R.id.pause_wrapper);
		resumeButton = this.findViewById(R.id.game_resume);

	}

	@Override
	protected void loading() {
		// The sound adapter must exist before the Game, which receives it in its constructor. The
		// Game is stored in both gameImpl and game and listens to the play area, the laser label
		// and the pause label.
		soundmgr = this.createSoundManager();
		resourceMgr = this.createResMgr();
		LevelManager levelMgr = new LevelManager(this.getResources());
		gameImpl = new Game(resourceMgr, this.handler, this.step, soundAdapter,
				levelMgr);
		game = gameImpl;
		this.gameView.setOnTouchListener(gameImpl);
		this.labelLaser.setOnClickListener(gameImpl);
		this.labelPause.setOnClickListener(gameImpl);
	}

	@Override
	protected boolean handleMessage(Message msg) {
		// The superclass sees each message first. Only messages it does not claim reach the
		// switch, and this branch always returns false because fastreturn never changes.
		if (super.handleMessage(msg)) {
			return true;
		} else {
			boolean fastreturn = false;
			switch (msg.what) {
			case GAME_PAUSE:// pause game
				this.soundAdapter.playClick();
				// A pause tap takes the full user pause, with the overlay and with input detached.
				gamePause(true);
				break;
			case GAME_REMOVE_ONTOUCH_LISTENER:
				this.gameView.setOnTouchListener(null);
				break;
			case GAME_ADD_ONTOUCH_LISTENER:
				this.gameView.setOnTouchListener(gameImpl);
				break;
			case GAME_LASER_ON:
				this.soundAdapter.playClick();
				labelLaser.setTextColor(Color.RED);
				break;
			case GAME_LASER_OFF:
				this.soundAdapter.playClick();
				labelLaser.setTextColor(Color.parseColor(DEFAULT_COLOR));
				break;
			case GAME_TIMEPASS:
				// arg1 carries the time elapsed in the level.
				timePassed(msg.arg1);
				break;
			case GAME_SWITCHLEVEL:
				endLevel();
				break;
			case GAME_MOLE_SHOT_LASER_AIMED:// has laser
				// arg1 and arg2 carry the left and top position handed on to addScore.
				moleShot(true, msg.arg1, msg.arg2);
				break;
			case GAME_MOLE_SHOT:// no laser
				moleShot(false, msg.arg1, msg.arg2);
				break;
			case GAME_CACTUS_SHOT:
				cactusShot();
				break;
			case GAME_BULL_FIRST_SHOT_LASER_AIMED:
				// The bull cases map to shot number 1, 2 or 3, and each laser variant passes true.
				bullShot(true, 1, msg.arg1, msg.arg2);
				break;
			case GAME_BULL_FIRST_SHOT:
				bullShot(false, 1, msg.arg1, msg.arg2);
				break;
			case GAME_BULL_SECOND_SHOT_LASER_AIMED:
				bullShot(true, 2, msg.arg1, msg.arg2);
				break;
			case GAME_BULL_SECOND_SHOT:
				bullShot(false, 2, msg.arg1, msg.arg2);
				break;
			case GAME_BULL_FLY_LASER_AIMED:
				bullShot(true, 3, msg.arg1, msg.arg2);
				break;
			case GAME_BULL_FLY:
				bullShot(false, 3, msg.arg1, msg.arg2);
				break;
			case GAME_OVER_SUBMIT:
				this.soundAdapter.playClick();
				this.submit(gameImpl.getTotalScore());
				break;
			case GAME_RESUME:
				this.soundAdapter.playClick();
				resumeGame(true);
				break;
			case GAME_BACK:
				this.soundAdapter.playClick();
				this.gameBack();
				break;
			case GAME_START_NEXT_LEVEL:
				this.soundAdapter.playClick();
				this.startNextLevel();
				break;

			case GAME_OVER:// game over
				gameOver(msg.arg1);
				break;

			default:
				break;
			}
			return fastreturn;
		}
	}

	/**
	 * With isUsrPause false only the view handler, music and game pause, which is what onPause
	 * needs. With true it also hides the pause label, detaches the play-area and laser listeners,
	 * gives the resume button to the Game and shows the overlay. gameImpl is checked because a
	 * system pause can arrive before loading() builds it.
	 */
	private void gamePause(boolean isUsrPause) {
		this.viewhandler.userPause();
		this.soundmgr.endBackground();
		if (null != gameImpl) {
			gameImpl.pause();
		}
		if (isUsrPause) {
			labelPause.setVisibility(View.INVISIBLE);
			this.gameView.setOnClickListener(null);
			this.gameView.setOnTouchListener(null);
			this.labelLaser.setOnClickListener(null);
			resumeButton.setOnClickListener(gameImpl);
			pauseWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors gamePause. With isUsrResume true it hides the overlay first, and after the game,
	 * view handler and music restart it reattaches the play-area touch, play-area click and laser
	 * listeners.
	 */
	private void resumeGame(boolean isUsrResume) {
		if (isUsrResume) {
			labelPause.setVisibility(View.VISIBLE);
			resumeButton.setOnClickListener(null);
			pauseWrapper.setVisibility(View.INVISIBLE);
		}
		gameImpl.resume();
		this.viewhandler.userResume();
		this.soundmgr.playBackground();
		if (isUsrResume) {
			this.gameView.setOnClickListener(gameImpl);
			this.gameView.setOnTouchListener(gameImpl);
			this.labelLaser.setOnClickListener(gameImpl);
		}
	}

	/**
	 * Stores the score as the last score, then hands off to ScoreUtil with the ranking server
	 * address.
	 */
	private void submit(int score) {
		System.out.println("submit score: " + score);

		Storage.saveLastScore(this, score);
		ScoreUtil.redirectToSubmit(this, AdController.INSTANCE, true, server,
				false);
	}

	/**
	 * Finishes this activity after starting the cover screen, so the game screen does not stay on
	 * the back stack.
	 */
	private void gameBack() {
		Intent intent = new Intent(this, CoverActivity.class);
		this.startActivity(intent);
		this.finish();

	}

	/**
	 * Read once from the system property ranking.server when the class loads, with a fixed
	 * fallback.
	 */
	private static String server = System.getProperty("ranking.server", "http://ranking.example/submit");

	private void cactusShot() {
		soundAdapter.playCactusShot();

	}

	/**
	 * Every mole hit turns the slingshot gold. The score is moleScore with laser aim and moleScore
	 * × NO_LASER_FACTOR without it; a moleScore of 10, for example, adds 20 on a shot without the
	 * laser.
	 */
	private void moleShot(boolean laserAimed, int left, int top) {
		this.changeToGoldSling();
		soundAdapter.playMoleShot();
		if (laserAimed) {
			gameImpl.addScore(left, top, GameConstant.moleScore);
		} else {
			gameImpl.addScore(left, top, GameConstant.moleScore * GameConstant.NO_LASER_FACTOR);
		}
	}

	/**
	 * Shots 1 and 2 play the shot sound and shot 3 the fly sound, each with its own score, and a
	 * shot without the laser is multiplied by NO_LASER_FACTOR. Example: a secondShotScore of 30
	 * without the laser adds 60. Any other shot number keeps score 0, so nothing is added.
	 */
	private void bullShot(boolean laserAimed, int shotNumber, int left, int top) {
		int score = 0;
		if (shotNumber == 1) {
			soundAdapter.playBullShot();
			score = GameConstant.firstShotScore;
		} else if (shotNumber == 2) {
			soundAdapter.playBullShot();
			score = GameConstant.secondShotScore;
		} else if (shotNumber == 3) {
			soundAdapter.playBullFly();
			score = GameConstant.thirdShotScore;
		}
		if (!laserAimed) {
			score = score * GameConstant.NO_LASER_FACTOR;
		}
		if (score != 0) {
			gameImpl.addScore(left, top, score);
		}

	}

	private void changeToGoldSling() {
		gameImpl.slingshotLayer.getSlingshot().updateStatus(Slingshot.STATUS_GOLD);

	}

	@Override
	protected void initialize() {
		// The flag makes this setup run once even if initialize is called again.
		if (!initWithSView) {
			initWithSView = true;
			// Logical width is fixed at GAME_PHYSICAL_WIDTH, 320. Example: a 480×800 px view gives
			// scale 1.5, and height 800 / 1.5 + 1 = 534.33, stored as 534.
			GameConstant.scale = this.gameView.getWidth() / GameSettings.GAME_PHYSICAL_WIDTH;
			logicalWidth = GameSettings.GAME_PHYSICAL_WIDTH;
			logicalHeight = this.gameView.getHeight() / GameConstant.scale + 1;
			GameConstant.screenWidth = (int) logicalWidth;
			GameConstant.screenHeight = (int) logicalHeight;
			// Background 0 is loaded at the logical size computed above, so the scale must be set
			// first.
			resourceMgr.loadChrome(0, GameConstant.screenWidth,
					GameConstant.screenHeight);
			this.gameImpl.initialize();
			this.viewhandler.bind(game, GameConstant.scale);
			// The loading view is hidden and music started before resourceReady marks preparation
			// as done.
			loading.setVisibility(View.INVISIBLE);
			this.soundmgr.playBackground();
			this.viewhandler.resourceReady();
		}
	}

	/**
	 * Ends the level once elapsed time reaches the level's limit; before that nothing happens.
	 * With a level time of 0, the first tick ends the level.
	 */
	private void timePassed(int timePassed) {
		int total = gameImpl.getLevelMgr().getLevel().getLevelTime();
		if (timePassed >= total) {
			// reach max time

			endLevel();
		}

	}

	/**
	 * Touch and click input is detached first so no shot lands while a panel is up. A level score
	 * at or above the target, such as 500 of 500, leads to levelUp and anything lower to gameOver.
	 * In both cases the slingshot layer is flagged for reset.
	 */
	private void endLevel() {

		gameView.setOnClickListener(null);

		gameView.setOnTouchListener(null);
		if (gameImpl.getLevelScore() >= gameImpl.getLevelMgr().getLevel()
				.getTargetScore()) {
			// next level
			levelUp();
		} else {
			// gameover
			gameOver(gameImpl.getTotalScore());
		}
		gameImpl.slingshotLayer.setResetFlag(true);

	}

	/**
	 * The panel shows the Game's total score, and the submit and back buttons get the Game as
	 * their listener. The saved flag is cleared in preferences and in GameConstant together.
	 */
	private void gameOver(int score) {

		soundAdapter.playGameOver();
		soundAdapter.endBackground();
		viewhandler.gameOver();
		gameOverSubmitButton.setOnClickListener(gameImpl);
		gameOverBackButton.setOnClickListener(gameImpl);
		// Adding MAX_INDEX keeps the value non-negative before updateBackgroundImg takes
		// % MAX_INDEX. Example: index 1 gives 4, so background5 is shown.
		updateBackgroundImg(gameImpl.getBackgroundIndex() + Game.MAX_INDEX - 2);
		switchView.setVisibility(View.VISIBLE);
		gameOverWrapper.setVisibility(View.VISIBLE);
		gameOverScore.setText(gameImpl.getTotalScore() + "");
		PrefferHelper.pubPreffer(this, GameConstant.KEY_GAME_SAVED, false);
		GameConstant.GAME_SAVED = false;

		RecommendUtil.show(this);

	}

	/**
	 * Clears the Next listener first, so later taps do nothing until levelUp sets it again. It
	 * then applies the background for the new index, starts the level, resumes the view handler
	 * and music, hides both panels and attaches input again.
	 */
	private void startNextLevel() {
		levelUpNextButton.setOnClickListener(null);
		updateBackgroundImg(gameImpl.getBackgroundIndex());
		gameImpl.startLevel(true);
		viewhandler.userResume();
		this.soundmgr.playBackground();
		switchView.setVisibility(View.INVISIBLE);
		levelupWrapper.setVisibility(View.INVISIBLE);
		gameView.setOnClickListener(gameImpl);
		gameView.setOnTouchListener(gameImpl);
	}

	/**
	 * Pauses through the view handler and shows the level-clear panel. The title is built from
	 * lb_level_clear and the level id, and the panel also shows the total score. Progress is then
	 * saved so the game can be resumed.
	 */
	private void levelUp() {
		soundAdapter.playLevelUp();
		viewhandler.userPause();
		levelUpNextButton.setOnClickListener(gameImpl);
		switchView.setVisibility(View.VISIBLE);
		levelupWrapper.setVisibility(View.VISIBLE);
		String levelNum = String.format(this.getResources().getString(
				R.string.lb_level_clear), String.valueOf(gameImpl.getLevelMgr().getLevelId()));
		levelUpTitleTextView.setText(levelNum);
		levelUpScore.setText(gameImpl.getTotalScore() + "");

		saveGame();

	}

}
