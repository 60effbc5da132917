/*
 * Shows the score as a NumberSkin in the header, centred on its own position by alineCenter before
 * each draw. setScore updates the digits and sets left from progressLeft, which is half the screen
 * width minus 60. With integer division, a 480-wide screen gives progressLeft 180 and left 90.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.skin.NumberSkin;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble;
import com.melverio.game.model.Layer;
import com.melverio.game.view.ViewRender;

public class HeaderScore extends DrawAble {
	
	private NumberSkin numberSkin = null;
	private int progressLeft = 0;
	
	public HeaderScore(NumberSkin numberSkin) {
		this.numberSkin = numberSkin;
		progressLeft = GameConstant.screenWidth / 2 - 60;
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
		if(numberSkin != null)  numberSkin.alineCenter();
	}

	@Override
	public void drawing(ViewRender canvas) {
		// Assumes a skin has been set; unlike preDrawing, this does not check for null.
		numberSkin.draw(canvas);
		canvas.setAlpha(GameConstant.opacity);
	}

	public void setScore(int score) {
		numberSkin.setNumber(score);
		// Half of progressLeft; for example, 180 gives 90.
		left = progressLeft / 2;	
	}

	public NumberSkin getNumberSkin() {
		return numberSkin;
	}

	public void setNumberSkin(NumberSkin numberSkin) {
		this.numberSkin = numberSkin;
	}

}
