/*
 * Implemented by whatever an animation moves; the stub's aspect selects which property the three
 * calls refer to.
 */
package com.melverio.game.animation;

/**
 * What an animation stub moves: it reads the per-step change of the stub's aspect, applies it
 * and may write the change back.
 */
public interface IAnimationContext {

	public float getProperty(AnimationStub stub);

	public void setProperty(AnimationStub stub, float property);

	public void onAspect(AnimationStub stub, float property);
}
