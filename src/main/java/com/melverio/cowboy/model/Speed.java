/*
 * Holds one mutable x, y, z speed, all zero until setSpeed replaces the three values together.
 */
package com.melverio.cowboy.model;

/**
 * A speed on the three axes.
 */
public class Speed {

	private float x = 0;
	private float y = 0;
	private float z = 0;

	public void setSpeed(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
