/*
 * A 3D drawable marker that shows one of two frame skins. updateSkin picks the target skin when a
 * TargetObject is set and the ground skin otherwise. It must therefore be called after
 * setTargetObject or reset and before drawing, which draws whichever skin was chosen last. reset
 * clears the target and the stored time.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

public class AimingPoint extends DrawAble3d {

	private FrameSkin aimPointTargetSkin = null;

	private TargetObject targetObject = null;

	private float time = 0.0f;

	private FrameSkin aimPointGroundSkin = null;

	public AimingPoint(Perspective3d perspective,
			Frame aimPointTargetFrame, Frame aimPointGroundFrame) {
		super(perspective);
		aimPointTargetSkin = new FrameSkin(aimPointTargetFrame);
		aimPointGroundSkin = new FrameSkin(aimPointGroundFrame);
	}

	@Override
	public void drawing(ViewRender render) {
		skin.drawF(render);
		render.setAlpha(GameConstant.opacity);
	}

	/**
	 * Writes x, y and z straight into the inherited left, top and depth fields.
	 */
	public void setPosition(float x, float y, float z) {
		this.left = x;
		this.top = y;
		this.depth = z;
	}

	public void setTargetObject(TargetObject obj) {
		this.targetObject = obj;
	}

	public TargetObject getTargetObject() {
		return targetObject;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}

	public void reset() {
		targetObject = null;
		time = 0.0f;
	}

	public void updateSkin() {
		if (targetObject == null) {
			skin = aimPointGroundSkin;
		} else {
			skin = aimPointTargetSkin;
		}
	}

}
