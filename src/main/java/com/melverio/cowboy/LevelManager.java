/*
 * Loads a comma-separated settings string array from Android resources, parses it into static
 * GameConstant fields, and builds GameLevel objects whose time and target score change with the
 * level number. The constructor finds the array's resource id by reflection and parses it at once,
 * so GameConstant is filled in before startLevel reads it. nextLevel and startLevel share one
 * GameLevel instance, resetting it instead of replacing it, and both update levelId.
 */
package com.melverio.cowboy;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LevelManager {

	/**
	 * Current level number; it stays 0 until a level is started.
	 */
	private int levelId = 0;
	/**
	 * Single GameLevel reused across levels, so callers holding it see later changes.
	 */
	private GameLevel level = null;
	private String[] conf = null;
	
	public LevelManager(Resources res){
		try {
			// For a static field the object argument to getInt is ignored, so this returns the id
			// of R.array.settings.
			Field f = R.array.class.getField("settings");
			conf = res.getStringArray(f.getInt(f));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		parseConfig(conf);
	}

	/**
	 * Rows are read by fixed index, 0 through 11, so their order in the resource matters; a
	 * missing row or value throws ArrayIndexOutOfBoundsException, and a non-integer value throws
	 * NumberFormatException.
	 */
	private void parseConfig(String[] confs){
		String[] levelTime = confs[0].split(",");
		GameConstant.firstLevelTime = Integer.parseInt(levelTime[0]);
		GameConstant.levelTimeDecrement = Integer.parseInt(levelTime[1]);
		GameConstant.minLevelTime = Integer.parseInt(levelTime[2]);
		
		String[] score  = confs[1].split(",");
		GameConstant.firstShotScore = Integer.parseInt(score[0]);
		GameConstant.secondShotScore = Integer.parseInt(score[1]);
		GameConstant.thirdShotScore = Integer.parseInt(score[2]);
		GameConstant.moleScore = Integer.parseInt(score[3]);
		
		String[] targetScore = confs[2].split(",");
		GameConstant.firstTargetScore = Integer.parseInt(targetScore[0]);
		GameConstant.scoreIncrement = Integer.parseInt(targetScore[1]);
		
		String[] bullSpeedStrs = confs[3].split(",");
		GameConstant.bullSpeeds = new int[bullSpeedStrs.length];
		for(int i = 0; i < bullSpeedStrs.length; i++){
			GameConstant.bullSpeeds[i] =  Integer.parseInt(bullSpeedStrs[i]);
		}
		
		String[] bullStop= confs[4].split(",");
		GameConstant.stepsBeforeGrazing = Integer.parseInt(bullStop[0]);
		GameConstant.stepsGrazing = Integer.parseInt(bullStop[1]);
		GameConstant.stepsRaging = Integer.parseInt(bullStop[2]);
		
		String[] bullShowIntervalStrs = confs[5].split(",");
		GameConstant.bullShowIntervals = new int[bullShowIntervalStrs.length];
		for(int i = 0; i < bullShowIntervalStrs.length; i++){
			GameConstant.bullShowIntervals[i] =  Integer.parseInt(bullShowIntervalStrs[i]);
		}
		
		String[] bullLaneStrs = confs[6].split(",");
		int minZ = Integer.parseInt(bullLaneStrs[0]);
		int incZ = Integer.parseInt(bullLaneStrs[1]);
		int maxZ = Integer.parseInt(bullLaneStrs[2]);
		// Integer division drops a remainder: min 0, step 10, max 45 gives len 4 and lanes 0, 10,
		// 20, 30, 40, so max is included only when it falls exactly on a step.
		int len = (maxZ - minZ) / incZ;
		GameConstant.bullLanes = new int[len + 1];
		for(int i = 0; i <= len; i++){
			GameConstant.bullLanes[i]= minZ + i * incZ;
		}
		GameConstant.bullLaneSegNum = Integer.parseInt(bullLaneStrs[3]);
		// Values after the first four are one-based segment numbers. They are stored zero-based
		// and capped at the last segment, so with 3 segments "3" becomes 2 and "5" also becomes 2.
		GameConstant.bullLaneSegRandoms = new int[bullLaneStrs.length - 4];
		for(int i = 0; i < GameConstant.bullLaneSegRandoms.length; i++){
			GameConstant.bullLaneSegRandoms[i] =  Integer.parseInt(bullLaneStrs[i + 4]) - 1;
			if(GameConstant.bullLaneSegRandoms[i] > (GameConstant.bullLaneSegNum - 1)){
				GameConstant.bullLaneSegRandoms[i] = GameConstant.bullLaneSegNum - 1;
			}
		}
		// Caps the segment count at the lane count so that lanesInEachSeg is at least 1.
		if(GameConstant.bullLanes.length < GameConstant.bullLaneSegNum){
			GameConstant.bullLaneSegNum = GameConstant.bullLanes.length;
		}
		// Segments hold indices into bullLanes, not z values. With 5 lanes and 2 segments,
		// lanesInEachSeg is 2, so segment 0 is {0,1} and the last segment is {2,3,4}.
		int lanesInEachSeg = GameConstant.bullLanes.length / GameConstant.bullLaneSegNum;
		GameConstant.bullLaneSegs = new ArrayList<int[]>();
		for(int i = 0; i < GameConstant.bullLaneSegNum; i++){
			if(i < (GameConstant.bullLaneSegNum - 1)){
				int[] dest = new int[lanesInEachSeg];
				for(int j = 0; j < lanesInEachSeg; j++){
					dest[j] = i * lanesInEachSeg + j;
				}
				GameConstant.bullLaneSegs.add(i,dest);
			}else{
				// the last segment takes all remaining lanes
				int lastLen = GameConstant.bullLanes.length - (GameConstant.bullLaneSegNum - 1) * lanesInEachSeg;
				int[] dest = new int[lastLen];
				for(int j = 0; j < lastLen; j++){
					dest[j] = i * lanesInEachSeg + j;
				}
				GameConstant.bullLaneSegs.add(i,dest);
			}
		}
		
		String[] moleShowTimeStrs = confs[7].split(",");
		GameConstant.moleShowIntervals = new int[moleShowTimeStrs.length];
		for(int i = 0; i < moleShowTimeStrs.length; i++){
			GameConstant.moleShowIntervals[i] =  Integer.parseInt(moleShowTimeStrs[i]);
		}
		
		// Only the first value of this row is used.
		GameConstant.moleStayTime= Integer.parseInt(confs[8].split(",")[0]);
		
		String[] moleLaneStrs = confs[9].split(",");
		minZ = Integer.parseInt(moleLaneStrs[0]);
		incZ = Integer.parseInt(moleLaneStrs[1]);
		maxZ = Integer.parseInt(moleLaneStrs[2]);
		len = (maxZ - minZ) / incZ;
		GameConstant.moleLanes = new int[len + 1];
		for(int i = 0; i <= len; i++){
			GameConstant.moleLanes[i]= minZ + i * incZ;
		}
		
		String[] cactusLaneStrs = confs[10].split(",");
		minZ = Integer.parseInt(cactusLaneStrs[0]);
		incZ = Integer.parseInt(cactusLaneStrs[1]);
		maxZ = Integer.parseInt(cactusLaneStrs[2]);
		len = (maxZ - minZ) / incZ;
		GameConstant.cactusLanes = new int[len + 1];
		for(int i = 0; i <= len; i++){
			GameConstant.cactusLanes[i]= minZ + i * incZ;
		}
		
		String[] cactusNumberStrs = confs[11].split(",");
		GameConstant.cactusNumbers = new int[cactusNumberStrs.length];
		for(int i = 0; i < cactusNumberStrs.length; i++){
			GameConstant.cactusNumbers[i] = Integer.parseInt(cactusNumberStrs[i]);
		}
	}
	
	public GameLevel nextLevel(){
		// levelId starts at 0, so the first call starts level 1.
		levelId++;
		return startLevel(levelId);
	}
	
	
	public int getLevelId(){
		return levelId;
	}
	
	public GameLevel getLevel(){
		return level;
	}
	
	public String[] getConf(){
		return conf;
	}
	
	/**
	 * Sets levelId even when called directly, so a later nextLevel continues from here. Example:
	 * first time 60, decrement 5 and minimum 30 give level 3 a time of 50, while level 8 computes
	 * 25 and is raised to 30. First target 100 with increment 50 gives level 3 a target of 200.
	 */
	public GameLevel startLevel(int levelId){
		this.levelId = levelId;
		if(level == null){
			level = new GameLevel();
		}else{
			level.reset();
		}
		
		if(this.levelId == 1){
			level.setLevelTime(GameConstant.firstLevelTime);
			level.setTargetScore(GameConstant.firstTargetScore);
		}else{
			int time = GameConstant.firstLevelTime - (this.levelId -1 ) * GameConstant.levelTimeDecrement;
			if(time <= GameConstant.minLevelTime){
				time = GameConstant.minLevelTime ;
			}
			level.setLevelTime(time);
			int score = GameConstant.firstTargetScore + (this.levelId -1 ) * GameConstant.scoreIncrement;
			level.setTargetScore(score);
		}
		return level;
	}
	
	public int getTotalTargetScore(int levelId){
		// Sum of the targets of levels 1 to levelId, n*first + inc*n(n-1)/2. With first 100,
		// increment 50 and n 3 this is 300 + 150 = 450, which equals 100 + 150 + 200. The product
		// (n-1)*n is even, so the integer division by 2 is exact.
		return GameConstant.firstTargetScore * levelId + (levelId - 1) * levelId * GameConstant.scoreIncrement / 2;
	}
	
}
