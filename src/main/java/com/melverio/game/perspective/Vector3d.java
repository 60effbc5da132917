/*
 * Adds length, scaling and the cross product to Point3d; cross computes all three components
 * before writing, so the result may alias either operand.
 */
package com.melverio.game.perspective;

/**
 * A direction and length in space.
 */
public class Vector3d extends Point3d {

	/**
	 * Avoids the square root when only comparing lengths.
	 */
	public double normSquared() {
		return get(0) * get(0) + get(1) * get(1) + get(2) * get(2);
	}

	public double norm() {
		return Math.sqrt(normSquared());
	}

	public void scale(double s) {
		set(get(0) * s, get(1) * s, get(2) * s);
	}

	/** this = a x b */
	public void cross(Vector3d a, Vector3d b) {
		set(a.get(1) * b.get(2) - a.get(2) * b.get(1),
				a.get(2) * b.get(0) - a.get(0) * b.get(2),
				a.get(0) * b.get(1) - a.get(1) * b.get(0));
	}
}
