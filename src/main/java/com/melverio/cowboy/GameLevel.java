/*
 * Holds one level's time limit and target score, which GameActivity reads in timePassed and
 * endLevel. reset sets both back to 0, and init does nothing.
 */
package com.melverio.cowboy;

public class GameLevel {

	private int levelTime = 0;

	private int targetScore = 0;

	private volatile boolean initComplete = false;

	public int getLevelTime() {
		return levelTime;
	}

	public int getTargetScore() {
		return targetScore;
	}

	public void init(Game game) {

	}

	public void reset() {
		levelTime = 0;
		targetScore = 0;
	}

	public void setLevelTime(int time) {
		this.levelTime = time;
	}

	public void setTargetScore(int score) {
		this.targetScore = score;
	}

	public void setInitComplete(boolean initComplete) {
		this.initComplete = initComplete;
	}

}
