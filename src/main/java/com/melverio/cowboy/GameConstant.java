/*
 * Holds global game settings and shared state as static fields on top of GameSettings. Most tuning
 * values start at 0 or null and hold nothing until they are assigned; the final ones are fixed.
 * The KEY_ strings are preference keys plus the intent extra that GameActivity reads.
 * GameActivity.loadSavedData fills the SAVED_ fields, and saveGame, clearSavedData and gameOver
 * set GAME_SAVED in step with the saved-flag preference.
 */
package com.melverio.cowboy;

import com.melverio.game.GameSettings;

import java.util.ArrayList;

public class GameConstant extends GameSettings {

	public static float hillDistance = 1100;
	public static float goalShowScale = 0.42f;
	public static float viewPointHeight = 0.0f;
	public static float fadeOutSpeed = -8.0f;
	public static float reboundGround = 0.55f;

	public static float tipFadeout = -10.0f;
	public static float tipMoveup = -1.5f;
	public static int tipLasting = 25;

	/**
	 * All of these start at 0 and must be assigned before play. A shot score left at 0 adds
	 * nothing in bullShot.
	 */
	public static int firstLevelTime = 0;
	public static int minLevelTime = 0;
	public static int levelTimeDecrement;
	public static int firstShotScore = 0;
	public static int secondShotScore = 0;
	public static int thirdShotScore = 0;
	public static int moleScore = 0;
	public static int firstTargetScore = 0;
	public static int scoreIncrement = 0;

	public static int stepsBeforeGrazing = 0;
	public static int stepsGrazing = 0;
	public static int stepsRaging = 0;

	public static final int BULL_FLY_SPEED = 5;

	public static final float GAME_HEADER_Y = 30;
	public static final float GAME_HEADER_SCORE_LEFT = 30;

	public static int bullSpeeds[] = null;

	public static int bullShowIntervals[] = null;

	public static int bullLanes[] = null;

	public static int moleShowIntervals[] = null;
	public static final int MAX_MOLE_COUNT = 1;
	public static int moleStayTime = 0;

	public static int moleLanes[] = null;

	public static int cactusLanes[] = null;

	public static int cactusNumbers[] = null;

	public static final int MAX_BULL_COUNT = 5;

	/**
	 * The multiplier for shots made without laser aim.
	 */
	public static final int NO_LASER_FACTOR = 2;

	public static final float SPEED_Z = 70.0f;
	public static final float gravity = 1.2f;

	public static final int stepsFlying = 8;

	public static int maxGoldShot = 3;

	public static float autoAimRadius = 100.0f;

	public static float bullHalfThickness = 10.0f;

	public static int bullLaneSegNum = 3;

	public static int[] bullLaneSegRandoms = null;

	public static ArrayList bullLaneSegs = null;

	/**
	 * Intent extra read in GameActivity.onCreate to choose between loading and wiping saved
	 * progress.
	 */
	public static final String KEY_RESUME = "resume";
	public static final String KEY_SAVED_SCORE = "score";
	public static final String KEY_SAVED_LEVEL = "level";
	public static final String KEY_SAVED_CHROME = "chrome";
	public static String KEY_GAME_SAVED = "saved";
	
	public static boolean GAME_SAVED = false;
	public static int SAVED_SCORE = 0;
	/**
	 * Defaults to 1, the same default loadSavedData uses when no level was saved.
	 */
	public static int SAVED_LEVEL = 1;
	public static int SAVED_CHROME = 0;
}
