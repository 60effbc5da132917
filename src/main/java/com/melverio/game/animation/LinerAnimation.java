/*
 * A motion rule shared by many stubs; this base applies the context's current change unchanged,
 * and subclasses override animate to vary it.
 */
package com.melverio.game.animation;

/**
 * Moves an aspect by a constant change each step: the context's property for that aspect.
 */
public class LinerAnimation {

	protected StubCache<AnimationStub> cache = null;

	public LinerAnimation(StubCache<AnimationStub> cache) {
		this.cache = cache;
	}

	/**
	 * The new stub is kept in the cache and runs at once when start is true.
	 */
	public AnimationStub getStub(boolean start) {
		AnimationStub stub = new AnimationStub(this);
		// Every stub handed out is appended to the shared cache, and nothing here ever removes
		// one.
		cache.add(stub);
		if (start) {
			stub.start();
		}
		return stub;
	}

	protected void animate(AnimationStub stub, IAnimationContext context) {
		context.onAspect(stub, context.getProperty(stub));
	}
}
