/*
 * Base for drawable skins: subclasses set width and height and implement the two draw methods.
 */
package com.melverio.game.skin;

import com.melverio.game.view.ViewRender;

/**
 * What an element looks like. It is drawn at the draw start moved by its offsets.
 */
public abstract class AbstractSkin {

	protected float width = 0;
	protected float height = 0;
	protected float offsetx = 0;
	protected float offsety = 0;

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Centres the skin on the draw start.
	 */
	public void alineCenter() {
		// Uses the size at call time: a 40 by 20 skin gets offsets -20 and -10, and a later size
		// change leaves them stale.
		offsetx = -width / 2f;
		offsety = -height / 2f;
	}

	/** draws at whole pixels */
	public abstract void draw(ViewRender canvas);

	/** draws at fractional positions */
	public abstract void drawF(ViewRender canvas);
}
