/*
 * The list that LinerAnimation.getStub appends each new stub to, shared by every animation built
 * on it.
 */
package com.melverio.game.animation;

import com.melverio.game.cache.ListBuffer;

/**
 * Keeps the stubs that the animations sharing it hand out.
 */
public class StubCache<T> extends ListBuffer<T> {

	public StubCache(int capacity) {
		super(capacity);
	}
}
