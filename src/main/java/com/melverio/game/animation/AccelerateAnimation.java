/*
 * Grows each stub's per-step change by a fixed acceleration after applying it.
 */
package com.melverio.game.animation;

/**
 * Like LinerAnimation, and the change grows by the acceleration after every step.
 */
public class AccelerateAnimation extends LinerAnimation {

	protected float acceleration = 0;

	public AccelerateAnimation(StubCache<AnimationStub> cache, float acceleration) {
		super(cache);
		this.acceleration = acceleration;
	}

	@Override
	protected void animate(AnimationStub stub, IAnimationContext context) {
		// Apply first, grow after: with a change of 2 and an acceleration of 1, the aspect moves
		// by 2, 3, 4 on successive steps.
		float speed = context.getProperty(stub);
		context.onAspect(stub, speed);
		context.setProperty(stub, speed + acceleration);
	}
}
