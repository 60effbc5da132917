/*
 * A 3D-positioned sprite that draws its FrameSkin and then restores full canvas opacity; setSkin
 * must be called before drawing, because drawing uses the skin without a null check.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.ViewRender;

public class LaserDot extends DrawAble3d {

	private FrameSkin skin = null;

	public LaserDot(Perspective3d perspective3d) {
		super(perspective3d);
	}

	@Override
	public void drawing(ViewRender canvas) {
		skin.drawF(canvas);
		canvas.setAlpha(GameConstant.opacity);
	}

	@Override
	public FrameSkin getSkin() {
		return skin;
	}

	public void setSkin(FrameSkin skin) {
		this.skin = skin;
	}

}
