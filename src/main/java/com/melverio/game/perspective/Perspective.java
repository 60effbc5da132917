/*
 * Base for projections that recompute whenever onViewChange hands them a new view point.
 */
package com.melverio.game.perspective;

import com.melverio.game.view.ViewPoint;

/**
 * A projection of the game's space onto the screen.
 */
public abstract class Perspective {

	public abstract void onViewChange(ViewPoint vp);
}
