/*
 * A mutable point of three doubles; the arithmetic methods write their result into this point.
 */
package com.melverio.game.perspective;

/**
 * A point in space: 0 is x, 1 is y and 2 is z.
 */
public class Point3d {

	/**
	 * Always length 3; an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	protected double[] coords = new double[3];

	public Point3d() {
	}

	public Point3d(double x, double y, double z) {
		set(x, y, z);
	}

	public double get(int i) {
		return coords[i];
	}

	public void set(int i, double value) {
		coords[i] = value;
	}

	public void set(double x, double y, double z) {
		coords[0] = x;
		coords[1] = y;
		coords[2] = z;
	}

	public void set(Point3d p) {
		set(p.get(0), p.get(1), p.get(2));
	}

	/** this += p */
	public void add(Point3d p) {
		// Passing this as an operand is fine, because add reads every coordinate before set
		// writes.
		add(this, p);
	}

	/** this = a + b */
	public void add(Point3d a, Point3d b) {
		set(a.get(0) + b.get(0), a.get(1) + b.get(1), a.get(2) + b.get(2));
	}

	/** this = a - b */
	public void sub(Point3d a, Point3d b) {
		set(a.get(0) - b.get(0), a.get(1) - b.get(1), a.get(2) - b.get(2));
	}
}
