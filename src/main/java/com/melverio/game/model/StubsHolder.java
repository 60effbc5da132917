/*
 * Holds an element's stubs in a plain array; clearAnima nulls every slot but keeps the length.
 */
package com.melverio.game.model;

import com.melverio.game.animation.AnimationStub;

import java.util.Arrays;

/**
 * The animation stubs of an element. The list may hold null slots.
 */
public class StubsHolder {

	protected AnimationStub[] animalist = null;

	public StubsHolder() {
		this(4);
	}

	public StubsHolder(int capacity) {
		animalist = new AnimationStub[capacity];
	}

	/**
	 * Takes the first free slot, growing the list when it is full.
	 */
	public void addAnima(AnimationStub stub) {
		for (int i = 0; i < animalist.length; i++) {
			if (animalist[i] == null) {
				animalist[i] = stub;
				return;
			}
		}
		int len = animalist.length;
		// Grows to 2n+1: the default 4 becomes 9 and capacity 0 still becomes 1, and the stub
		// takes index len, the first new slot.
		animalist = Arrays.copyOf(animalist, len * 2 + 1);
		animalist[len] = stub;
	}

	public void clearAnima() {
		Arrays.fill(animalist, null);
	}

	/**
	 * Returns the live array, which growth replaces.
	 */
	public AnimationStub[] getAnimalist() {
		return animalist;
	}
}
