package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.model.Layer;
import com.melverio.game.model.StubsHolder;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

/**
 * A stone shot from the slingshot. Its y follows a parabola with acceleration 1.2. It is parked
 * off screen until moveToShootingPoint places it.
 */
public class Stone extends DrawAble3d {
	/** the stone is waiting for being pulled back */
	public static final int STATUS_PREPARE = 0;
	/** the stone is shooting */
	public static final int STATUS_SHOOTING = 1;
	/** the stone is waiting for fading out */
	public static final int STATUS_WAIT_FOR_FADING = 2;

	private AnimationStub animaX = null;
	private AnimationStub animaY = null;
	private AnimationStub animaZ = null;

	protected int speedr = 3;
	private Frames allImages = null;
	private int skinLen = 0;

	/** x coordinate of shooting point */
	private float shootX = 0;
	/** y coordinate of shooting point */
	private float shootY = 0;
	/** z coordinate of shooting point */
	private float shootZ = 0;

	private int stepsPassed = 0;

	private TouchPoint touchPoint = null;

	private AimingPoint aimingPoint = null;

	/** status of the stuff, could be one of STATUS_* */
	private int status = STATUS_PREPARE;

	/** initial shooting speed on X axis */
	private float shootSpeedX = 0;
	/** initial shooting speed on Y axis */
	private float shootSpeedY = 0;
	/** initial shooting speed on Z axis */
	private float shootSpeedZ = 0;

	/** is the laser been aimed at this object */
	private boolean laserAimed = false;

	private boolean isSpeedFrozen = false;

	public Stone(Perspective3d perspective3d, Frames images) {
		super(perspective3d, new StubsHolder(8));
		this.allImages = images;
		Frame f = images.getFrame(0);
		this.skin = new FrameSkin(f);
		this.skinLen = images.getLength();
		restoreInitPosition();
	}

	public void preDrawing(IGameContext gameContext, Layer layer) {
		super.preDrawing(gameContext, layer);

		FrameSkin fs = (FrameSkin) skin;
		// Each image is shown for speedr draws and then wraps. Example: with speedr 3 and skinLen
		// 4, steps 3 to 5 show frame 1 and step 12 shows frame 0.
		fs.init(allImages.getFrame((stepsPassed / speedr) % skinLen));
		stepsPassed++;
	}

	@Override
	public void transform(ViewRender canvas) {
		// The scale pivots on the visual position, so it is applied before the offset.
		if (scale != 1) {
			// scaled round its center
			canvas.scale(scale, scale, this.visualLeft, this.visualTop);
		}
		canvas.offset(this.visualLeft, this.visualTop);
	}

	@Override
	public void drawing(ViewRender canvas) {
		skin.drawF(canvas);
		// Restores the shared opacity for whatever is drawn next.
		canvas.setAlpha(GameConstant.opacity);
	}

	@Override
	public void onAspect(AnimationStub anima, float delta) {
		switch (anima.getAspect()) {
		case 0: // x axis
			this.left += delta;
			break;
		case 1: // y axis
			this.top += delta;
			break;
		case 2: // z axis
			this.depth += delta;
		}
	}

	/**
	 * All three axis animations must have been added before reset, or this throws a
	 * NullPointerException.
	 */
	public void reset() {
		restoreInitPosition();
		this.animaX.reset();
		this.animaY.reset();
		this.animaZ.reset();
		this.speedx = 0;
		this.speedy = 0;
		this.speedz = 0;
		this.stepsPassed = 0;
		this.laserAimed = false;
		this.isSpeedFrozen = false;
	}

	public void restoreInitPosition() {
		// (-200, -200) keeps the stone outside the visible screen while idle.
		this.left = -200;
		this.top = -200;
		this.depth = 0;
	}

	/**
	 * Move to shooting point.
	 */
	public void moveToShootingPoint() {
		setLeft(shootX);
		setTop(shootY);
		setDepth(shootZ);
	}

	public void setShootingXYZ(float x, float y, float z) {
		this.shootX = x;
		this.shootY = y;
		this.shootZ = z;
	}

	public void start(float speedx, float speedy, float speedz) {
		this.speedx = speedx;
		this.speedy = speedy;
		this.speedz = speedz;

		this.animaX.restart();
		this.animaY.restart();
		this.animaZ.restart();
	}

	/**
	 * Restarts the animations with whatever speeds are already set.
	 */
	public void start() {
		this.animaX.restart();
		this.animaY.restart();
		this.animaZ.restart();
	}

	@Override
	public void cellAnimaFinish(Layer layer, AnimationStub anima) {
		// Cell animations loop: each one restarts as soon as it finishes.
		anima.restart();
	}

	public void addAnimaX(final AnimationStub anima) {
		super.addAnima(anima);
		this.animaX = anima;
	}

	public void addAnimaY(final AnimationStub anima) {
		super.addAnima(anima);
		this.animaY = anima;
	}

	public void addAnimaZ(final AnimationStub anima) {
		super.addAnima(anima);
		this.animaZ = anima;
	}

	public AnimationStub getAnimaX() {
		return animaX;
	}

	public AnimationStub getAnimaY() {
		return animaY;
	}

	public AnimationStub getAnimaZ() {
		return animaZ;
	}

	public void stopMoving() {
		this.animaX.stop();
		this.animaY.stop();
		this.animaZ.stop();
		this.speedx = 0;
		this.speedy = 0;
		this.speedz = 0;
	}

	/**
	 * Stores the launch speed and also makes it the live speed.
	 */
	public void setShootingSpeed(Speed speed) {
		this.shootSpeedX = speed.getX();
		this.shootSpeedY = speed.getY();
		this.shootSpeedZ = speed.getZ();

		speedx = shootSpeedX;
		speedy = shootSpeedY;
		speedz = shootSpeedZ;
	}

	public TouchPoint getTouchPoint() {
		return touchPoint;
	}

	public void setTouchPoint(TouchPoint touchPoint) {
		this.touchPoint = touchPoint;
	}

	public AimingPoint getAimingPoint() {
		return aimingPoint;
	}

	public void setAimingPoint(AimingPoint aimingPoint) {
		this.aimingPoint = aimingPoint;
	}

	/**
	 * The x position according to the time passed.
	 * 
	 * @param t
	 *            the time passed
	 * @return x position value
	 */
	public float getStoneX(float t) {
		return this.shootX + this.shootSpeedX * t;
	}

	/**
	 * The z position according to the time passed.
	 * 
	 * @param t
	 *            the time passed
	 * @return z position value
	 */
	public float getStoneZ(float t) {
		return this.shootZ + this.shootSpeedZ * t;
	}

	/**
	 * The y position according to the time passed.
	 * 
	 * @param t
	 *            the time passed
	 * @return y position value
	 */
	public float getStoneY(float t) {
		// y = shootY + vy*t + gravity*t*t/2. Example: shootY 300, vy -20 and t 10 give 300 - 200 +
		// 60 = 160.
		return this.shootY + (this.shootSpeedY * t + GameConstant.gravity * t * t / 2.0F);
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the shootSpeedX
	 */
	public float getShootSpeedX() {
		return shootSpeedX;
	}

	/**
	 * @param shootSpeedX
	 *            the shootSpeedX to set
	 */
	public void setShootSpeedX(float shootSpeedX) {
		this.shootSpeedX = shootSpeedX;
		// update speed on the fly
		this.speedx = this.shootSpeedX;
	}

	/**
	 * @return the shootSpeedY
	 */
	public float getShootSpeedY() {
		return shootSpeedY;
	}

	/**
	 * @param shootSpeedY
	 *            the shootSpeedY to set
	 */
	public void setShootSpeedY(float shootSpeedY) {
		this.shootSpeedY = shootSpeedY;
		// update speed on the fly
		this.speedy = this.shootSpeedY;
	}

	/**
	 * @return the shootSpeedZ
	 */
	public float getShootSpeedZ() {
		return shootSpeedZ;
	}

	/**
	 * @param shootSpeedZ
	 *            the shootSpeedZ to set
	 */
	public void setShootSpeedZ(float shootSpeedZ) {
		this.shootSpeedZ = shootSpeedZ;
	}

	/**
	 * Compute initial y speed if stone is to hit the target at time and at
	 * height.
	 * 
	 * @param time
	 *            the time
	 * @param height
	 *            the height (y coordinate)
	 * @return the initial y speed value that makes it hit at the height
	 */
	public float getInitSpeedY(float time, float height) {
		// Inverse of getStoneY for a given time, which must not be zero. Example: height 160,
		// shootY 300 and time 10 give (160 - 300 - 60) / 10 = -20.
		return (height - this.shootY - GameConstant.gravity * time * time / 2.0F) / time;
	}

	/**
	 * Compute initial x speed if stone is to hit the target at time and at
	 * position.
	 * 
	 * @param time
	 *            the time
	 * @param posX
	 *            the position (x coordinate)
	 * @return the initial x speed value that makes it hit at the position
	 */
	public float getInitSpeedX(float time, float posX) {
		// Constant x speed, so this is distance over time. Time must not be zero.
		return (posX - this.shootX) / time;
	}

	public void setLaserAimed(boolean laserAimed) {
		this.laserAimed = laserAimed;
	}

	public boolean isLaserAimed() {
		return laserAimed;
	}

	public boolean isSpeedFrozen() {
		return isSpeedFrozen;
	}

	public void setSpeedFrozen(boolean isSpeedFrozen) {
		this.isSpeedFrozen = isSpeedFrozen;
	}
}
