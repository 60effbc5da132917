/*
 * Shows a seconds value as a NumberSkin in the header, centred by alineCenter before each draw.
 * setTime clamps negatives to 0 and sets left halfway between progressRight and the right edge of
 * the screen. progressRight is the screen centre plus 60.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.skin.NumberSkin;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble;
import com.melverio.game.model.Layer;
import com.melverio.game.view.ViewRender;

public class HeaderTime extends DrawAble {
	
	private NumberSkin secNumSkin = null;
	private int progressRight = 0;
	
	public HeaderTime(NumberSkin sec) {
		this.secNumSkin = sec;
		progressRight = GameConstant.screenWidth / 2 + 60;
	}

	@Override
	public float getProperty(AnimationStub stub) {
		return 0;
	}

	@Override
	public void setProperty(AnimationStub stub, float value) {
	}

	@Override
	public void preDrawing(IGameContext game, Layer layer) {
		if ( secNumSkin != null) {
			secNumSkin.alineCenter();
		}
	}

	@Override
	public void drawing(ViewRender canvas) {
		secNumSkin.draw(canvas);
		canvas.setAlpha(GameConstant.opacity);
	}

	public void setTime(int seconds) {
		if (seconds <= 0) {
			seconds = 0;
		}

		secNumSkin.setNumber(seconds);
		// For example, a 480-wide screen gives progressRight 300 and left = 300 + 180 / 2 = 390.
		left = progressRight + (GameConstant.screenWidth - progressRight) / 2;
		
	}

}
