/*
 * Runs one slingshot game session. initialize builds the perspective viewpoint and four layers,
 * which renderAll draws each frame; touch drags become slingshot pocket moves and releases, and
 * button clicks become messages to the host activity. Points add to a running total and a
 * per-level score, and reaching the level target sends a level-switch message. startLevel resets
 * per-level state, cycles the background and restarts the timer. Elapsed seconds exclude paused
 * time. The constructor picks the starting level from the shared saved-game state, and initialize
 * must run before any rendering or touch handling.
 */
package com.melverio.cowboy;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import com.melverio.cowboy.view.BackgroundLayer;
import com.melverio.cowboy.view.HeaderLayer;
import com.melverio.cowboy.view.ScoreLayer;
import com.melverio.cowboy.view.SlingshotLayer;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.AbstractGameImpl;
import com.melverio.game.AbstractResourceManager;
import com.melverio.game.ViewHandler;
import com.melverio.game.animation.Step;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.perspective.Point3d;
import com.melverio.game.view.ViewRender;

public class Game extends AbstractGameImpl implements OnTouchListener, OnClickListener {

	public static final int GAME_RUNNING = 0;
	public static final int GAME_SWITCH = 1;
	public static final int GAME_END = 2;

	public static final int MAX_INDEX = 5;

	/**
	 * Next background to load, before the wrap by MAX_INDEX; restored from
	 * GameConstant.SAVED_CHROME when resuming.
	 */
	private int backgroundIndex = 0;


	protected ResourceManager resmgr = null;

	public BackgroundLayer backgroundLayer = null;
	public SlingshotLayer slingshotLayer = null;
	public ScoreLayer scorelayer = null;
	private HeaderLayer headerLayer = null;
	
	

	/**
	 * Screen pixels per logical unit; it stays zero until initialize copies GameConstant.scale, so
	 * touch handling needs initialize to have run first.
	 */
	protected float scale = 0;

	private Point3d viewpoint = null;
	private Perspective3d perspective3d = null;

	protected float lastTouchX = 0;
	protected float lastTouchY = 0;
	protected long lastTouch = 0;
	protected boolean isPocketTouched = false;

	protected GameLevel level = null;
	protected LevelManager levelMgr = null;
	
	private SoundAdapter soundMgr = null;
	
	private long startTime = 0;
	private long lastSecond = 0;
	private long pauseTime = 0;
	private long pauseTimeStart = 0;
	private long pauseTimeEnd = 0;
	private boolean pauseForLevelChanging = false;
	private int seconds = 0;
	private boolean start = false;
	
	private int totalScore = 0;
	private int levelScore = 0;
	
	public Game(ResourceManager resmgr, Handler mainHandler, Step step, SoundAdapter soundMgr, LevelManager levelMgr) {
		super(mainHandler, step);		
		this.soundMgr = soundMgr;
		this.resmgr = resmgr;
		
		this.levelMgr = levelMgr;
		
		// Resuming restores total score, level and background from the values saved in
		// GameConstant; otherwise play begins at level 1 with score 0 and background 0.
		if(GameConstant.GAME_SAVED) {
			totalScore = GameConstant.SAVED_SCORE;
			level = levelMgr.startLevel(GameConstant.SAVED_LEVEL);
			backgroundIndex = GameConstant.SAVED_CHROME;
		} else {
			level = levelMgr.startLevel(1);
		}
		
		
	}

	@Override
	public AbstractResourceManager getResmgr() {
		return this.resmgr;
	}

	@Override
	public void renderAll(ViewHandler vh, Step step, ViewRender canvas) {
		
		this.updatePassedTime();
				
		backgroundLayer.renderAll(canvas);
		slingshotLayer.renderAll(canvas);
		scorelayer.renderAll(canvas);
		headerLayer.renderAll(canvas);
		
	}

	@Override
	public void gameOver() {
		// The game-over message carries the total score as its first argument.
		this.sendMessage(AbstractGameActivity.GAME_OVER, this.getTotalScore(), 0);
	}

	@Override
	public void initialize() {

		this.initViewPoint();
		scorelayer = new ScoreLayer(this);
		backgroundLayer = new BackgroundLayer(this);
		slingshotLayer = new SlingshotLayer(this, this.perspective3d);
		slingshotLayer.setScorelayer(scorelayer);
		slingshotLayer.setBgLayer(backgroundLayer);
		
		headerLayer = new HeaderLayer(this);
		
		this.scale = GameConstant.scale;
		
		this.startLevel(false);
		
	}
	
	
	/**
	 * nextLevelWillBegin false reuses the current level object; true asks levelMgr for the next
	 * one.
	 */
	protected void startLevel(boolean nextLevelWillBegin) {
		this.levelScore = 0;
		if (nextLevelWillBegin) {
			this.level = levelMgr.nextLevel();
		}
		if(levelMgr.getLevelId() > 1) {
			// Example: at level 3 with totalScore 450 and getTotalTargetScore(2) returning 300,
			// the level begins with levelScore 150, so points above the earlier total count toward
			// this level.
			this.levelScore = this.totalScore - levelMgr.getTotalTargetScore(levelMgr.getLevelId() - 1);
		}
		
		// Cycles backgrounds 0 to 4: with backgroundIndex 4 it loads 4 and stores 5; the next
		// level computes 5 % 5 = 0, loads 0 and stores 1.
		int bgIndex = backgroundIndex % MAX_INDEX;
		backgroundIndex = bgIndex + 1;
		resmgr.loadChrome(bgIndex, GameConstant.screenWidth, GameConstant.screenHeight);
		backgroundLayer.updateSkin();
		slingshotLayer.updateCactusSkins();
		level.setInitComplete(false);
		slingshotLayer.startLevel(this.level);
		scorelayer.reset();
		headerLayer.init(level, this);
		this.startTiming();
		level.setInitComplete(true);
	}

	@Override
	public boolean runGameMark() {
		return true;
	}

	private void initViewPoint() {
		// Example: hillDistance 100 and goalShowScale 0.25 give 100 × 0.25 / 0.75 ≈ 33.3;
		// goalShowScale must not be 1.
		float viewPointDistance = GameConstant.hillDistance * GameConstant.goalShowScale / (1 - GameConstant.goalShowScale);		
		viewpoint = new Point3d(GameConstant.screenWidth/2, GameConstant.viewPointHeight,	-viewPointDistance);
		this.perspective3d = new Perspective3d(viewpoint);
	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float logicalx = event.getX() / this.scale;
		float logicaly = event.getY() / this.scale;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = logicalx;
			lastTouchY = logicaly;
			lastTouch = System.currentTimeMillis();
			// Only a press that lands on the pocket starts a drag; otherwise moves and the release
			// are ignored.
			isPocketTouched = this.slingshotLayer.isTouched(lastTouchX, lastTouchY);
			break;
		case MotionEvent.ACTION_UP:
			if (this.isPocketTouched) {
				this.releaseSlingshot();
			}
			this.isPocketTouched = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.isPocketTouched) {
				collectTouch(logicalx, logicaly);
			}
			break;
		}
		// Returning true consumes the event, which Android needs on ACTION_DOWN to keep delivering
		// the MOVE and UP events of the same gesture.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lb_laser: {
				slingshotLayer.switchLaserState();
				if(slingshotLayer.isLaserOn()) {
					sendMessage(GameActivity.GAME_LASER_ON);
				} else {
					sendMessage(GameActivity.GAME_LASER_OFF);
				}
				
				break;
			}
			case R.id.lb_pause:{
				sendMessage(AbstractGameActivity.GAME_PAUSE);
				break;
			}
			case R.id.game_resume: {
				sendMessage(GameActivity.GAME_RESUME);
				break;
			}
			case R.id.levelup_next_button: {
				sendMessage(GameActivity.GAME_START_NEXT_LEVEL);
				break;
			}
			case R.id.gameover_submit_button: {
				sendMessage(GameActivity.GAME_OVER_SUBMIT);
				break;
			}
			case R.id.gameover_back_button: {
				sendMessage(GameActivity.GAME_BACK);
				break;
			}
		}
	}
	
	
	private void releaseSlingshot() {
		slingshotLayer.setStatus(SlingshotLayer.GAME_SLINGSHOT_RELEASED);	
	}
	
	private void collectTouch(float logicalx, float logicaly) {
		long tmp = System.currentTimeMillis();

		// Moves within 5 ms of the last accepted one are dropped; since lastTouchX/Y stay
		// unchanged, the next accepted move carries the full offset.
		if (tmp - this.lastTouch < 5) {
			return;
		}
		
		
		// Offsets are relative to the last accepted point: a move from (100, 200) to (110, 195)
		// shifts the pocket by (10, -5).
		float distancex = logicalx - lastTouchX;
		float distancey = logicaly - lastTouchY;

		slingshotLayer.movePocket(distancex, distancey);
		lastTouchX = logicalx;
		lastTouchY = logicaly;
		lastTouch = tmp;
	}

	public void playShoot() {
		 soundMgr.playSling();
	 }
	
	public void playLevelUp() {
		 soundMgr.playLevelUp();
	 }

	
	public LevelManager getLevelMgr() {
		return levelMgr;
	}
	
	private void startTiming() {		
		start = true;
		seconds = 0;
		startTime = System.currentTimeMillis();
		lastSecond = startTime;
		pauseTime = 0;		
		pauseTimeStart = 0;
		pauseTimeEnd = 0;
		
	}

	private void updatePassedTime() {
		if(start) {
			long current = System.currentTimeMillis();
			long pass  = current - lastSecond;
			if(pass > 1000) {
				// When set, all accumulated pause time is dropped before the seconds are counted.
				if(this.pauseForLevelChanging){
					this.pauseTimeStart = 0;
					this.pauseTimeEnd = 0;
					this.pauseTime = 0;
					this.pauseForLevelChanging = false;
				}
				// Example: startTime 0, pauseTime 500 and current 2700 give seconds 2 and
				// lastSecond 2500, so the next report comes once current passes 3500.
				this.seconds = (int)((current - startTime - pauseTime) / 1000);
				lastSecond = startTime + seconds * 1000 + pauseTime;
				timePassedActions();
			}
		}
	}
	
	private void timePassedActions() {
		sendMessage(GameActivity.GAME_TIMEPASS, this.seconds, 0);
		headerLayer.updateTime(seconds);
	}

	public void addScore(int left, int top, int value) {
		this.totalScore += value;
		this.levelScore += value;
		scorelayer.addScore(left, top, value);
		headerLayer.setScores(this.totalScore, levelScore);
		
		// The level-switch message is sent again on every later addScore while levelScore stays at
		// or above the target.
		if(this.levelScore >= this.getLevelMgr().getLevel().getTargetScore()) {
			sendMessage(GameActivity.GAME_SWITCHLEVEL);
		}
	}

	public int getTotalScore() {
		return this.totalScore;
	}

	public void resume() {
		// resume must follow pause: it adds the span since the recorded pause start to pauseTime.
		this.setPauseEndTime(System.currentTimeMillis());
	}
	
	public void pause() {
		this.setPauseStartTime(System.currentTimeMillis());
	}
	
	private void setPauseStartTime(long pauseTime) {
		pauseTimeStart = pauseTime;
	}

	private void setPauseEndTime(long pauseTime) {
		this.pauseTimeEnd = pauseTime;
		// Example: pausing at 10000 and resuming at 13000 adds 3000 ms, shifting later second
		// counts back by three seconds.
		this.pauseTime += pauseTimeEnd - pauseTimeStart;
		this.pauseTimeStart = 0;
		this.pauseTimeEnd = 0;		
	}

	/**
	 * Overwrites only the total; levelScore and the header are left as they are.
	 */
	public void setTotalScore(int score) {
		this.totalScore = score;		
	}
	
	public int getLevelScore() {
		return levelScore;
	}

	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}

	public int getBackgroundIndex() {
		return backgroundIndex;
	}

	public void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}

}
