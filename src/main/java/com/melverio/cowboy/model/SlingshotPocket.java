package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.Layer;
import com.melverio.game.model.StubsHolder;
import com.melverio.game.perspective.Perspective3d;

/**
 * The slingshot pocket. Dragging is clamped to the screen and can never go above initY. On
 * release, the pocket moves back toward its initial position over `steps` animation steps.
 */
public class SlingshotPocket extends SlingshotPart {

	/** the minimal scale for pocket */
	private static final float MIN_SCALE = 0.9f;

	private float initX = 0;
	private float initY = 0;

	/**
	 * Set only by initialize() as screenHeight - initY, so it is 0 until then.
	 */
	private float MAX_DELTA_Y = 0;

	private AnimationStub animaX = null;
	private AnimationStub animaY = null;

	/** the x coordinate of pocket when slingshot been released */
	private float releaseX = 0;

	/** the y coordinate of pocket when slingshot been released */
	private float releaseY = 0;

	/**
	 * how many steps does the pocket take to ge back to initial position when
	 * slingshot been released
	 */
	private int steps = 3;

	public SlingshotPocket(Perspective3d perspective3d) {
		super(perspective3d, new StubsHolder(8));
	}

	/** the offset between pocket center and the left hole of strip */
	public static final int LEFT_HOLE_OFFSET_X = 30;
	private static final float LEFT_HOLE_OFFSET_Y = 5;

	/** the offset between pocket center and the right hole of strip */
	public static final int RIGHT_HOLE_OFFSET_X = 30;
	private static final float RIGHT_HOLE_OFFSET_Y = -15;

	public static final int LEFT_HOLE = 0;
	public static final int RIGHT_HOLE = 1;

	public void setInitXY(final float x, final float y) {
		this.initX = x;
		this.initY = y;
	}

	private void restoreInitPosition() {
		this.left = this.initX;
		this.top = this.initY;
		setVisualXY(this.initX, this.initY);
	}

	/**
	 * addAnimaX and addAnimaY must have been called first, or this throws a NullPointerException.
	 */
	public void reset() {
		this.animaX.reset();
		this.animaY.reset();
		this.speedx = 0;
		this.speedy = 0;
		this.speedz = 0;
		restoreInitPosition();
	}

	public void preDrawing(IGameContext gameContext, Layer layer) {
	}

	public void setVisualXY(final float x, final float y) {
		this.visualLeft = x;
		this.visualTop = y;
	}

	public void initialize() {
		restoreInitPosition();
		// Relies on setInitXY having been called first. Example: screenHeight 480 and initY 380
		// give 100.
		this.MAX_DELTA_Y = GameConstant.screenHeight - this.initY;
	}

	public void addAnimaX(final AnimationStub anima) {
		super.addAnima(anima);
		this.animaX = anima;
	}

	public void addAnimaY(final AnimationStub anima) {
		super.addAnima(anima);
		this.animaY = anima;
	}

	/**
	 * Get strip holes' position on screen by which.
	 * 
	 * @param which
	 *            could be LEFT_HOLE or RIGHT_HOLE
	 * @return the x coordinate
	 */
	public float getViualXForStripHole(int which) {
		float x = 0;
		switch (which) {
		case LEFT_HOLE:
			// Hole offsets shrink with scale. Example: at scale 0.9 the left hole is at visualLeft
			// - 27.
			x = visualLeft - scale * LEFT_HOLE_OFFSET_X;
			break;
		case RIGHT_HOLE:
			x = visualLeft + scale * RIGHT_HOLE_OFFSET_X;
			break;
		}
		return x;
	}

	/**
	 * Get strip holes' position on screen by which.
	 * 
	 * @param which
	 *            could be LEFT_HOLE or RIGHT_HOLE
	 * @return the y coordinate
	 */
	public float getViualYForStripHole(int which) {
		float y = 0;
		switch (which) {
		case LEFT_HOLE:
			y = this.visualTop - scale * LEFT_HOLE_OFFSET_Y;
			break;
		case RIGHT_HOLE:
			// RIGHT_HOLE_OFFSET_Y is negative, so this adds 15 * scale to visualTop, while the
			// left hole subtracts 5 * scale.
			y = this.visualTop - scale * RIGHT_HOLE_OFFSET_Y;
			break;
		}
		return y;
	}

	/**
	 * Gets the init x coordinate.
	 * 
	 * @return the init x coordinate
	 */
	public float getInitX() {
		return this.initX;
	}

	/**
	 * Gets the init y coordinate.
	 * 
	 * @return the init y coordinate
	 */
	public float getInitY() {
		return this.initY;
	}

	@Override
	// onscreen view position
	public void offset(float dx, float dy) {
		float tmpLeft = this.left + dx;
		float tmpTop = this.top + dy;

		// dy is trimmed so that top stays within [initY, screenHeight]. Example: initY 380, top
		// 390 and dy -30 give dy = -10.
		if (tmpTop < this.initY)
			dy = this.initY - this.top;
		else if (tmpTop > GameConstant.screenHeight) {
			dy = GameConstant.screenHeight - this.top;
		}

		// dx is trimmed so that left stays within [0, screenWidth].
		if (tmpLeft < 0) {
			dx = 0 - this.left;
		} else if (tmpLeft > GameConstant.screenWidth) {
			dx = GameConstant.screenWidth - this.left;
		}

		super.offset(dx, dy);
		// The visual position follows the logical position after every drag.
		this.visualLeft = this.left;
		this.visualTop = this.top;
	}

	public void start(float speedx, float speedy) {
		this.speedx = speedx;
		this.speedy = speedy;

		this.animaX.restart();
		this.animaY.restart();
	}

	public void stopMoving() {
		this.animaX.stop();
		this.animaY.stop();
		this.speedx = 0;
		this.speedy = 0;
	}

	public void stopX() {
		this.speedx = 0;
		this.animaX.stop();
	}

	public void stopY() {
		this.speedy = 0;
		this.animaY.stop();
	}

	@Override
	public void onAspect(AnimationStub anima, float delta) {
		switch (anima.getAspect()) {
		case 0: // x axis
			this.left += delta;
			break;
		case 1: // y axis
			this.top += delta;
		}
		setVisualXY(this.left, this.top);
	}

	public void recordReleaseXY() {
		this.releaseX = left;
		this.releaseY = top;
	}

	public float getReleaseX() {
		return releaseX;
	}

	public float getReleaseY() {
		return releaseY;
	}

	public void release() {
		// recordReleaseXY must be called before this. Example: initX 200, releaseX 260 and steps 3
		// give speedx -20 per step.
		float speedx = (initX - releaseX) / steps;
		float speedy = (initY - releaseY) / steps;

		start(speedx, speedy);
	}
}
