/*
 * A slingshot part that adds no state or behaviour of its own.
 */
package com.melverio.cowboy.model;

import com.melverio.game.perspective.Perspective3d;

public class SlingshotStrip extends SlingshotPart {

	public SlingshotStrip(Perspective3d perspective3d) {
		super(perspective3d);
	}
}
