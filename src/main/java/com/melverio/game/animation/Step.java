/*
 * Turns real elapsed time into a stride measured in periods; init must run before updateStride, or
 * the first gap counts from time zero.
 */
package com.melverio.game.animation;

/**
 * Frame clock of the render loop. The loop takes one step per rendered frame; the stride is how
 * many nominal frame periods really passed.
 */
public class Step {

	protected long period = 0;
	protected long lastUpdate = 0;
	protected float stride = 1;
	protected long count = 0;

	public Step(long period) {
		this.period = period;
	}

	public void init() {
		lastUpdate = System.currentTimeMillis();
		stride = 1;
		count = 0;
	}

	public void updateStride() {
		long now = System.currentTimeMillis();
		// With period 40 and 100 ms elapsed, stride is 2.5.
		stride = (float) (now - lastUpdate) / period;
		lastUpdate = now;
	}

	/**
	 * Counts one step of exactly one period, whatever time really passed.
	 */
	public void mockUpdate() {
		stride = 1;
		count++;
	}
}
