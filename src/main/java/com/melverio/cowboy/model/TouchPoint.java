package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.view.SlingshotLayer;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

/**
 * A shadow marker placed at the aiming point. It fades out through the alpha animation, aspect
 * SlingshotLayer.ANIMA_ASPECT_FADE.
 */
public class TouchPoint extends DrawAble3d {
	/** the stuff is getting faded out */
	public static final int STATUS_FADING_STARTED = 0;
	/**
	 * the stuff has stopped fading, either finishing fading or stoping fading
	 */
	public static final int STATUS_FADING_STOPPED = 1;

	private FrameSkin shadow = null;
	private AnimationStub fading = null;
	/** the opacity of stuff */
	private float alpha = 0;

	private float fadeoutSpeed = 0;

	/**
	 * the current status of stuff, could be one of STATUS_FADING_STARTED and
	 * STATUS_FADING_STOPPED
	 */
	private int status = STATUS_FADING_STOPPED;

	public TouchPoint(Perspective3d perspective3d, Frame shadowFrame) {
		super(perspective3d);
		this.shadow = new FrameSkin(shadowFrame);
		this.alpha = GameConstant.opacity;
		this.fadeoutSpeed = GameConstant.fadeOutSpeed;
		restoreInitPosition();
	}

	public void restoreInitPosition() {
		this.left = -100;
		this.top = -100;
		this.depth = 0;
	}

	@Override
	public void drawing(ViewRender canvas) {
		// Alpha is rounded for the canvas. A negative value is clamped to 0 and stored, so it
		// stays at 0 on later draws.
		int alpha = Math.round(this.alpha);
		if (alpha < 0) {
			alpha = 0;
			this.alpha = 0;
		}

		canvas.setAlpha(alpha);
		shadow.drawF(canvas);
		// Restores the shared opacity so later drawables are not faded.
		canvas.setAlpha(GameConstant.opacity);
	}

	/**
	 * Synchronize the location of this object with that of the aim point.
	 * 
	 * @param aimPoint
	 *            target aim point for synchronization
	 */
	public void synWithAimPoint(AimingPoint aimPoint) {
		this.left = aimPoint.getLeft();
		this.top = aimPoint.getTop();
		this.depth = aimPoint.getDepth();
	}

	/**
	 * Gets the alpha (opacity)
	 * 
	 * @return the alpha
	 */
	public float getAlpha() {
		return alpha;
	}

	/**
	 * Sets the alpha (opacity)
	 * 
	 * @param alpha
	 *            the alpha to set
	 */
	public void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	public void addAnimaFade(final AnimationStub anima) {
		super.addAnima(anima);
		this.fading = anima;
	}

	/**
	 * Starts fading effect.
	 */
	public void startFading() {
		// addAnimaFade must have been called first, or this throws a NullPointerException.
		this.fading.start();
		this.status = STATUS_FADING_STARTED;
	}

	/**
	 * Gets the animation stub for controlling fading effect.
	 * 
	 * @return the fading
	 */
	public AnimationStub getFading() {
		return fading;
	}

	@Override
	public void onAspect(AnimationStub anima, float delta) {

		switch (anima.getAspect()) {
		// Once alpha drops below 0, it is clamped to 0, the fade stops and the status becomes
		// stopped.
		case SlingshotLayer.ANIMA_ASPECT_FADE: // alpha
			this.alpha += delta;
			if (this.alpha < 0) {
				this.alpha = 0;
				this.fading.stop();
				this.status = STATUS_FADING_STOPPED;
			}
			break;
		}
	}

	public void reset() {
		this.fading.reset();
		this.speedx = 0;
		this.speedy = 0;
		this.speedz = 0;
		// Restores full opacity so the next fade starts from the beginning.
		this.alpha = GameConstant.opacity;
		restoreInitPosition();
		this.status = STATUS_FADING_STOPPED;
	}

	@Override
	public float getProperty(AnimationStub anima) {
		float val = 0;
		switch (anima.getAspect()) {
		case SlingshotLayer.ANIMA_ASPECT_FADE: // alpha
			// The alpha stub reads fadeoutSpeed as its property value.
			val = fadeoutSpeed;
			break;
		default:
			val = super.getProperty(anima);
			break;
		}
		return val;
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
}
