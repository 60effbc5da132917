/*
 * Abstract base for drawable 3D targets, holding an aimed flag that callers set and read; each
 * subclass supplies its reaction to a hit through onShot.
 */
package com.melverio.cowboy.model;

import com.melverio.game.model.DrawAble3d;
import com.melverio.game.perspective.Perspective3d;

public abstract class TargetObject extends DrawAble3d{

	private boolean isAimed = false;

	public TargetObject(Perspective3d perspective3d) {
		super(perspective3d);
	}

	public void setAimed(boolean isAimed) {
		this.isAimed = isAimed;

	}

	public boolean isAimed() {
		return isAimed;
	}

	public String toString() {
		return "TargetObject: (x,y,z)=(" + left + ",   " + top + ",    "
				+ depth + ")";
	}

    /**
     * Returns false whatever touch point and ranges are passed, so a subclass that does not
     * override this never registers a touch.
     */
    public boolean detectTouch(float originTouchX, float originTouchY,
            float rangeBaseOnX, float rangeBaseOnY) {
        return false;
    }

	public abstract void onShot(boolean isGoldMode, boolean isLaserAimed);
}
