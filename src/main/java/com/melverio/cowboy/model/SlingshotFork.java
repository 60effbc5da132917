/*
 * Positions the two strip knots as fixed offsets from the fork's own left/top, and draws the fork,
 * adding a shine animation while it is gold. shine resets the MultiFramesSkin so the effect can
 * play again. In gold, each draw advances the shine by one frame and paints it, until
 * getCycleCount reaches 1.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.MultiFramesSkin;
import com.melverio.game.view.ViewRender;

public class SlingshotFork extends SlingshotPart {
	
	private MultiFramesSkin slingShiningSkin;
	
	public static final int LEFT_STRIP_KNOT_OFFSET_X = 70;
	public static final int LEFT_STRIP_KNOT_OFFSET_Y = 55;
	
	public static final int RIGHT_STRIP_KNOT_OFFSET_X = 70;
	private static final float RIGHT_STRIP_KNOT_OFFSET_Y = 55;
	
	public static final int STRIP_LEFT = 0;
	public static final int STRIP_RIGHT = 1;
	
	public SlingshotFork(Perspective3d perspective3d) {
		super(perspective3d);
	}

	/** return X coordinate for slingshot strip's knots */
	public float getStripKnotX(int which){
		// An unknown which value returns 0. For example, left 240 gives knot x values 170 and 310,
		// and top 700 gives y 645 for both knots.
		float x = 0;
		switch (which) {
		case STRIP_LEFT:
			x = getLeft() - LEFT_STRIP_KNOT_OFFSET_X;
			break;
		case STRIP_RIGHT:
			x = getLeft() + RIGHT_STRIP_KNOT_OFFSET_X;
			break;
		}
		return x;
		
	}
	
	public float getStripKnotY(int which){
		float y = 0;
		switch (which) {
		case STRIP_LEFT:
			y = getTop() - LEFT_STRIP_KNOT_OFFSET_Y;
			break;
		case STRIP_RIGHT:
			y = getTop() - RIGHT_STRIP_KNOT_OFFSET_Y;
			break;
		}
		return y;
	}

	public void shine() {
		slingShiningSkin.reset();
	}
	
	public void setSlingShiningSkin(MultiFramesSkin frameSkin) {
		this.slingShiningSkin = frameSkin;
	}

	public void drawing(ViewRender canvas) {
		// The shine frame is painted before the fork skin, so the fork covers it. In gold,
		// slingShiningSkin must be set, because getCycleCount is called on it.
		if (status == STATUS_GOLD && slingShiningSkin.getCycleCount() < 1) {
				slingShiningSkin.nextSkin();
				slingShiningSkin.drawF(canvas);
		}
		
		skin.drawF(canvas);
		canvas.setAlpha(GameConstant.opacity);
		
	}

}
