/*
 * Shows a skin at a given spot and animates it through an AnimationStub. On each aspect-1 step the
 * tip moves vertically by the change and adds fadespeed to alpha, and drawing uses that alpha
 * rounded. setSmooth must be called before show, because show starts the stub. Once alpha drops to
 * zero or below, or the animation finishes, the stub is stopped and reset and the skin is dropped,
 * so nothing is drawn until the next show.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble;
import com.melverio.game.model.Layer;
import com.melverio.game.skin.AbstractSkin;
import com.melverio.game.view.ViewRender;

public class GoalTips extends DrawAble{
	
	private AnimationStub smooth = null;
	
	/**
	 * Kept as a float so fractional fadespeed steps add up; drawing rounds it to an int alpha.
	 */
	private float alpha = 0;
	
	/**
	 * Added to alpha on every aspect-1 step, so a negative value fades the tip out; for example,
	 * alpha 100 with -20 reaches 0 after 5 steps.
	 */
	private float fadespeed = 0;
	
	private AbstractSkin skin = null;

	public GoalTips(float speedy, float fadespeed) {
		this.speedy = speedy;
		this.fadespeed = fadespeed;
		alpha = GameConstant.opacity;
	}

	@Override
	public void preDrawing(IGameContext game, Layer layer) {
		if(skin != null){
			skin.alineCenter();
		}
	}

	@Override
	public void drawing(ViewRender canvas) {
		if(alpha != 0 && skin != null){
			int da = Math.round(alpha);
			// A negative rounded value is clamped to 0 and alpha is stored as 0, so later draws
			// are skipped by the alpha != 0 test.
			if(da < 0){
				da = 0;
				alpha = 0;
			}
			canvas.setAlpha(da);
			skin.draw(canvas);
			// Restores full opacity so drawables painted after this one on the same canvas are not
			// faded.
			canvas.setAlpha(GameConstant.opacity);
		}
	}

	public float getProperty(AnimationStub stub) {
		// aspect 1 is the vertical speed
		if(stub.getAspect() == 1){
			return speedy;
		}
		return 0;
	}
	
	public void onAspect(AnimationStub stub, float change) {
        switch (stub.getAspect()) {
            case 1:
                top += change;
   				alpha += fadespeed;
   				// Once faded out, the tip ends itself without waiting for the animation to finish.
   				if(alpha <= 0){
   					smooth.stop();
   					smooth.reset();
   					skin = null;
   				}
                break;
        }
	}

	@Override
	public void cellAnimaFinish(Layer layer, AnimationStub stub) {
		smooth.stop();
		smooth.reset();
		skin = null;
	}
	
	public void setProperty(AnimationStub stub, float value) {
		
	}
	
	public void setSmooth(AnimationStub smooth) {
		this.smooth = smooth;
		addAnima(smooth);
	}

	public void setSkin(AbstractSkin goal) {
		skin = goal;
	}
	
	public void show(float left, float top, AbstractSkin skin){
		this.left = left;
		this.top = top;
		this.skin = skin;
		alpha = GameConstant.opacity;
		// smooth must already be set through setSmooth, or this call fails on a null stub.
		smooth.start();
	}
	
	public void reset(){
		smooth.stop();
		smooth.reset();
		skin = null;
	}

}
