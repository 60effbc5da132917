/*
 * Tracks game readiness across five slots: preparation, activity lifecycle, user pause, game state
 * and surface view. Each slot holds one code in the status array. Every setter writes its slot and
 * then calls the abstract synGameStatus, so a subclass can react to each change. readyForRunning
 * is true only when all five slots hold their OK code.
 */
package com.melverio.cowboy;

public abstract class GameStatus {

	/**
	 * Slot indices into status, 0 to 4; STATUS_MAX is the array length.
	 */
	public static final int STATUS_PREPARE = 0;
	public static final int STATUS_GAME = 3;
	public static final int STATUS_USER = 2;
	public static final int STATUS_LIFECYCLE = 1;
	public static final int STATUS_SURFACEVIEW = 4;
	public static final int STATUS_MAX = 5;

	public static final int LIFECYCLE_ONCREATE = 32;
	public static final int LIFECYCLE_ONRESUME = 34;
	public static final int LIFECYCLE_ONPAUSE = 35;
	public static final int LIFECYCLE_ONSTART = 33;
	public static final int LIFECYCLE_ONSTOP = 36;

	public static final int USER_PAUSE = 65;
	public static final int USER_RESUME = 66;

	public static final int PREPARE_LOADING = 17;
	public static final int PREPARE_INITIALIZE = 18;
	public static final int PREPARE_OK = 19;

	public static final int GAME_RUNNING = 129;
	public static final int GAME_GAMEOVER = 130;
	
	public static final int VIEW_AVAIABLE = 1;
	public static final int VIEW_UNAVAIABLE = 2;

	protected int status[] = null;

	/**
	 * The order in which readyForRunning checks the slots, surface view first and preparation
	 * last.
	 */
	protected int priority[] = null;

	public GameStatus() {
		status = new int[STATUS_MAX];
		priority = new int[] { STATUS_SURFACEVIEW, STATUS_GAME, STATUS_USER, STATUS_LIFECYCLE,
				STATUS_PREPARE };
		this.initStatus();
	}

	/**
	 * The start state is loading, created, resumed by the user, running and view unavailable. The
	 * constructor calls this overridable method, so an override runs before the subclass's own
	 * field initializers.
	 */
	protected void initStatus() {
		this.status[STATUS_PREPARE] = PREPARE_LOADING;
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;
		this.status[STATUS_USER] = USER_RESUME;
		this.status[STATUS_GAME] = GAME_RUNNING;
		this.status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;
		
	}

	/**
	 * Any id other than the five slots returns false.
	 */
	protected boolean isStatusOK(int statid) {
		boolean res = false;
		switch (statid) {
		case STATUS_GAME:
			res = this.isGameOK();
			break;
		case STATUS_LIFECYCLE:
			res = this.isLefeCycleOK();
			break;
		case STATUS_PREPARE:
			res = this.isInitOK();
			break;
		case STATUS_USER:
			res = this.isUserOK();
			break;
		case STATUS_SURFACEVIEW:
			res = this.isSurfaceViewOK();
		default:
			break;
		}
		return res;

	}

	private boolean isSurfaceViewOK() {
		return this.status[STATUS_SURFACEVIEW] == VIEW_AVAIABLE;
	}

	public boolean isInitOK() {
		return this.status[STATUS_PREPARE] == PREPARE_OK;
	}

	public boolean isGameOK() {
		return this.status[STATUS_GAME] == GAME_RUNNING;
	}

	public boolean isUserOK() {
		return this.status[STATUS_USER] == USER_RESUME;
	}

	protected boolean isLefeCycleOK() {
		return this.status[STATUS_LIFECYCLE] == LIFECYCLE_ONRESUME;
	}

	/**
	 * Stops at the first slot that is not OK. Right after construction the surface view slot holds
	 * VIEW_UNAVAIABLE, so the first check fails and the result is false.
	 */
	public boolean readyForRunning() {
		boolean ready = true;
		for (int i = 0; i < STATUS_MAX; i++) {
			if (!this.isStatusOK(this.priority[i])) {
				ready = false;
				break;
			}
		}
		return ready;
	}

	public void resourceLoading() {
		this.status[STATUS_PREPARE] = PREPARE_LOADING;
		this.synGameStatus();
	}

	public void resourceInitialize() {
		this.status[STATUS_PREPARE] = PREPARE_INITIALIZE;
		this.synGameStatus();
	}

	public void resourceReady() {
		this.status[STATUS_PREPARE] = PREPARE_OK;
		this.synGameStatus();
	}

	public void userResume() {
		this.status[STATUS_USER] = USER_RESUME;
		this.synGameStatus();
	}

	public void userPause() {
		this.status[STATUS_USER] = USER_PAUSE;
		this.synGameStatus();
	}

	public void gameOver() {
		this.status[STATUS_GAME] = GAME_GAMEOVER;
		this.synGameStatus();
	}

	public void gameRunning() {
		this.status[STATUS_GAME] = GAME_RUNNING;
		this.synGameStatus();
	}

	public void lifecycleOnCreate() {
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;
		this.synGameStatus();
	}

	public void lifecycleOnStart() {
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTART;
		this.synGameStatus();
	}

	public void lifecycleOnStop() {
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTOP;
		this.synGameStatus();
	}

	public void lifecycleOnPause() {
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONPAUSE;
		this.synGameStatus();
	}

	public void lifecycleOnResume() {
		this.status[STATUS_LIFECYCLE] = LIFECYCLE_ONRESUME;
		this.synGameStatus();
	}

	/**
	 * Unlike the setters, this does not call synGameStatus.
	 */
	public void reset() {
		this.initStatus();
	}

	public abstract void synGameStatus();

	/**
	 * Throws ArrayIndexOutOfBoundsException for any i outside 0 to 4.
	 */
	public int getStatus(int i) {
		return this.status[i];
	}

}
