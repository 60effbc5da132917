/*
 * Loads the game's bitmaps into the numbered slots of the base resource manager, holding single
 * images by index and animation sequences as frame groups. loadResources must run first, because
 * it sizes the store with init and registers the frame groups, including three empty frames under
 * BACKGROUND_GROUP. loadChrome later fills those three frames with one scene's background and two
 * trees, scaled for the screen. The IMAGE_ constants are positions in the pics array, and the
 * ANIMA_ and BACKGROUND_GROUP constants are the group ids passed to registFrames and findFrames.
 */
package com.melverio.cowboy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.melverio.game.AbstractResourceManager;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;

public class ResourceManager extends AbstractResourceManager {

	public static final int BG_OFFSET = 0 * 3;		//3 images
	
	// background, tree 1, tree 2 for each scene
	public static final int[] CHROME = {
			R.drawable.background1,R.drawable.tree1_1,R.drawable.tree1_2,
			R.drawable.background2,R.drawable.tree2_1,R.drawable.tree2_2,
			R.drawable.background3,R.drawable.tree3_1,R.drawable.tree3_2,
			R.drawable.background4,R.drawable.tree4_1,R.drawable.tree4_2,
			R.drawable.background5,R.drawable.tree5_1,R.drawable.tree5_2
	};
	
	//static images resources
	public static final int IMAGE_WOOD_FORK = 0;
	public static final int IMAGE_GOLD_FORK = 1;
	public static final int IMAGE_WOOD_POCKET = 2;	
	public static final int IMAGE_GOLD_POCKET = 3;
	public static final int IMAGE_WOOD_STRIP = 4;
	public static final int IMAGE_GOLD_STRIP = 5;
	public static final int IMAGE_TOUCH_POINT = 6;
	public static final int IMAGE_MOLE_NORMAL = 7;
	public static final int IMAGE_MOLE_HIT = 8;
	public static final int IMAGE_MOLE_HOLE = 9;
	public static final int IMAGE_DOT = 10;
	public static final int IMAGE_AIM_POINT_GROUND = 11;
	public static final int IMAGE_AIM_POINT_TARGET = 12;
	public static final int IMAGE_HEADER_PROGRESS = 13;
	public static final int IMAGE_HEADER_INNERBAR = 14;
	
	/**
	 * These are group ids for registFrames and findFrames, and their numbering is separate from
	 * Bull's STATUS_ constants, which initSkins maps one by one.
	 */
	public static final int ANIMA_GOING_LEFT = 0;
	public static final int ANIMA_GOING_RIGHT = 1;
	public static final int ANIMA_FLYING_LEFT = 2;
	public static final int ANIMA_FLYING_RIGHT = 3;
	public static final int ANIMA_RAGING_LEFT = 4;
	public static final int ANIMA_RAGING_RIGHT = 5;
	public static final int ANIMA_GRAZING_LEFT = 6;
	public static final int ANIMA_GRAZING_RIGHT = 7;
	public static final int ANIMA_STONE = 8;
	public static final int ANIMA_FLOATING_NUMBER = 9;
	public static final int ANIMA_SMOKE_LEFT = 10;
	public static final int ANIMA_SMOKE_RIGHT = 11;
	public static final int ANIMA_SLING_SHINING = 12;
	public static final int ANIMA_HEADER_NUMBER = 13;
	
	public static final int BACKGROUND_GROUP = 14;	

	/**
	 * Number of group slots passed to init, one more than the highest id, BACKGROUND_GROUP (14).
	 */
	public static final int FRAMES_MAX = 15;
	
	/**
	 * PLUS_INDEX and PTS_INDEX are both 10 but point into different groups: number_plus in the
	 * floating number frames and header_pts in the header frames, with header_colon at 11; the
	 * digits 0 to 9 sit at their own value.
	 */
	public static final int PLUS_INDEX = 10;
	public static final int COLON_INDEX = 11;
	public static final int PTS_INDEX = 10;
	
	public ResourceManager(Resources res) {
		super(res);
	}

	@Override
	public void loadResources() 
	{
		int[] pics = {R.drawable.wood_fork, R.drawable.gold_fork,
			R.drawable.wood_pocket, R.drawable.gold_pocket,
			R.drawable.wood_strip, R.drawable.gold_strip,
			R.drawable.shadow,
			R.drawable.mole_normal,R.drawable.mole_hit,R.drawable.mole_hole, R.drawable.dot,
			R.drawable.aimpoint_0, R.drawable.aimpoint_1,
			R.drawable.header_progress, R.drawable.header_inner_bar
		};
		// init needs the image count and the group count before anything is loaded, here 15 images
		// and FRAMES_MAX groups.
		init(pics.length, FRAMES_MAX);
		this.loadImages(pics);
		

		int[] stones = 
				new int[]{R.drawable.shi1,R.drawable.shi3,R.drawable.shi5,R.drawable.shi7,
				R.drawable.shi9,R.drawable.shi11,R.drawable.shi13,R.drawable.shi15};
		Frames stoneFrames = this.loadFrames(stones);
		registFrames(ANIMA_STONE, stoneFrames);
		
		int[] floatingNumbers = new int[]{
				R.drawable.number_0,R.drawable.number_1,R.drawable.number_2,R.drawable.number_3,R.drawable.number_4,
				R.drawable.number_5,R.drawable.number_6,R.drawable.number_7,R.drawable.number_8,R.drawable.number_9,
				R.drawable.number_plus};
		Frames floatingNumberFrames = loadFrames(floatingNumbers);
		registFrames(ANIMA_FLOATING_NUMBER, floatingNumberFrames);

		int[] headerNumbers = new int[]{
				R.drawable.header_0,R.drawable.header_1,R.drawable.header_2,R.drawable.header_3,R.drawable.header_4,
				R.drawable.header_5,R.drawable.header_6,R.drawable.header_7,R.drawable.header_8,R.drawable.header_9,
				R.drawable.header_pts,R.drawable.header_colon
		};
		Frames headerNumberFrames = loadFrames(headerNumbers);
		registFrames(ANIMA_HEADER_NUMBER, headerNumberFrames);
		
		
		// A scale of -1 on x mirrors each bitmap horizontally, so every right-facing group reuses
		// the left-facing art.
		Matrix flip = new Matrix();
		flip.setScale(-1, 1);

		Frames bullWalk = null;
		int[] walks = new int[]{
				R.drawable.bull_walk_1, R.drawable.bull_walk_2, R.drawable.bull_walk_3
		};
		bullWalk = loadFrames(walks);
		registFrames(ANIMA_GOING_LEFT, bullWalk);
		
		bullWalk = loadFrames(walks, null, flip);
		registFrames(ANIMA_GOING_RIGHT, bullWalk);
		
		Frames bullGraze = null;
		// Each grazing image is listed twice in a row, so it stays for two consecutive entries of
		// the sequence; the rage array repeats each image three times and the fly array twice, in
		// the same way.
		walks = new int[]{
				R.drawable.bull_graze_1, R.drawable.bull_graze_1,R.drawable.bull_graze_2, R.drawable.bull_graze_2, R.drawable.bull_graze_3,R.drawable.bull_graze_3
		};
		bullGraze = loadFrames(walks);
		registFrames(ANIMA_GRAZING_LEFT, bullGraze);
		bullGraze = loadFrames(walks, null, flip);
		registFrames(ANIMA_GRAZING_RIGHT, bullGraze);
		

		int[] rage = new int[]{
				R.drawable.bull_rage_1, R.drawable.bull_rage_1,R.drawable.bull_rage_1,
				R.drawable.bull_rage_2, R.drawable.bull_rage_2,R.drawable.bull_rage_2
		};
		Frames bullFrames = loadFrames(rage);
		registFrames(ANIMA_RAGING_LEFT, bullFrames);
		bullFrames = loadFrames(rage, null, flip);
		registFrames(ANIMA_RAGING_RIGHT, bullFrames);

		int[] fly = new int[]{
				R.drawable.bull_fly_1, R.drawable.bull_fly_1,
				R.drawable.bull_fly_2, R.drawable.bull_fly_2,
				R.drawable.bull_fly_3, R.drawable.bull_fly_3,
				R.drawable.bull_fly_4, R.drawable.bull_fly_4
		};
		Frames bullFly = loadFrames(fly);
		registFrames(ANIMA_FLYING_LEFT, bullFly);
		
		bullFly = loadFrames(fly, null, flip);
		registFrames(ANIMA_FLYING_RIGHT, bullFly);
		
		bullFly = loadFrames(fly, null, flip);
		registFrames(ANIMA_SMOKE_RIGHT, bullFly);	
		
		int[] shiningFiles = new int[]{
				R.drawable.shining_fork_1, R.drawable.shining_fork_2, R.drawable.shining_fork_3,
		};
		Frames shining = loadFrames(shiningFiles);
		registFrames(ANIMA_SLING_SHINING, shining);
		
		// Three placeholder frames, one for each CHROME entry of a scene, which loadChrome
		// initializes later.
		Frames bg = new Frames(new Frame[]{new Frame(), new Frame(), new Frame()});
		registFrames(BACKGROUND_GROUP, bg);
	}
	
	/**
	 * Replaces the bitmaps of the three BACKGROUND_GROUP frames with the art of scene index;
	 * findFrames must return the group registered by loadResources, and index must be 0 to 4.
	 */
	public void loadChrome(int index, float screenwidth, float screenheight) {
		int offset = index * 3;
		Frames fs = findFrames(BACKGROUND_GROUP);
		Frame[] farr =  fs.getAll();
		BitmapDrawable bd = (BitmapDrawable)res.getDrawable(CHROME[offset ] );
		Bitmap bt = bd.getBitmap();  
		
		// background is stretched to fill the screen
		Matrix m = new Matrix();
		// x and y are scaled independently, so the aspect ratio is not kept: a 480x320 bitmap on
		// an 800x480 screen gets factors 800/480 ≈ 1.667 and 480/320 = 1.5.
		m.setScale(screenwidth/ (float)bt.getWidth(), screenheight/ (float)bt.getHeight());
		bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), m, false);
		farr[0].init(bt);
		
		// reset clears the background stretch before the fixed 1.5 scale is set, so both trees are
		// enlarged by the same factor whatever the screen size.
		m.reset();
		m.setScale(1.5f, 1.5f);
		
		for(int i = 1; i < 3; i++) {			
			 bd = (BitmapDrawable)res.getDrawable(CHROME[offset + i ] );
			 bt = bd.getBitmap();  
			bt = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), m, false);
			farr[i].init(bt);
		}
		
	}

}
