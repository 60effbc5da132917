/*
 * Draws a header progress bar: the fill bitmap first, then the frame over it, both centred
 * horizontally and vertically centred on GAME_HEADER_Y. updateProgress stores the fraction that is
 * passed to drawBitmapF with the fill bitmap, capping it at 1 but leaving values below 0 as they
 * are. Each draw helper wraps its work in saveCanvas/restoreCanvas and resets the draw start, so
 * one bitmap's offset does not carry over to the other or to later drawables.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.DrawAble;
import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

public class HeaderProgress extends DrawAble{
	private Frame outerFrame = null;
	private Frame innerBar = null;
	/**
	 * Fill fraction handed to drawBitmapF; only the upper bound is enforced.
	 */
	private float percent = 0;

	public HeaderProgress(Frame outframe, Frame progressFrame) {
		this.outerFrame = outframe;
		this.innerBar = progressFrame;
	}

	@Override
	public float getProperty(AnimationStub stub) {
		return 0;
	}

	@Override
	public void setProperty(AnimationStub stub, float value) {
	}

	@Override
	public void drawing(ViewRender canvas) {
		// The order matters: the inner bar is drawn first so the outer frame covers its edges.
		drawInnerBar(canvas);
		drawOuterFrame(canvas);
	}
	
	private void drawOuterFrame(ViewRender canvas) {
		canvas.resetDrawStart();
		canvas.saveCanvas();
		float drawCenterX = GameConstant.screenWidth / 2;
		float dy = GameConstant.GAME_HEADER_Y;
		// Centred horizontally on the screen, with its vertical centre at GAME_HEADER_Y, 30. For
		// example, a screen width of 480 and a frame width of 200 give x = 140.
		canvas.offset(drawCenterX - outerFrame.getWidth() / 2, dy - outerFrame.getHeight() / 2);
		canvas.saveDrawStart();
		canvas.drawBitmapF(outerFrame);
		canvas.restoreDrawStart();
		canvas.setAlpha(GameConstant.opacity);
		canvas.restoreCanvas();
	}
	
	private void drawInnerBar(ViewRender canvas) {
		canvas.resetDrawStart();
		canvas.saveCanvas();
		// Same centring as the frame; for example, a 480-wide screen and a 160-wide bar give dx =
		// 160.
		float dx = GameConstant.screenWidth / 2 - innerBar.getWidth() / 2;
		float dy = GameConstant.GAME_HEADER_Y;
		canvas.offset(dx, dy - innerBar.getHeight() / 2);
		canvas.saveDrawStart();
		canvas.drawBitmapF(innerBar, percent);
		canvas.restoreDrawStart();
		canvas.setAlpha(GameConstant.opacity);
		canvas.restoreCanvas();
	}

	public void updateProgress(float progress) {
		this.percent = progress;
		// For example, 1.3 is stored as 1, while -0.2 is stored unchanged.
		if(this.percent > 1){
			percent = 1;
		}
	}
}
