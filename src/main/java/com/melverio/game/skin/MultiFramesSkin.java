/*
 * Holds one FrameSkin per frame and steps through them in order, wrapping after the last, while
 * counting completed cycles. index starts at -1, meaning no frame is current, so nextSkin must run
 * before draw, drawF or getCurrentSkin, which index the array directly.
 */
package com.melverio.game.skin;

import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class MultiFramesSkin extends AbstractSkin {

	protected int length = 0;
	protected int index = -1;
	protected FrameSkin[] frameSkins = null;
	private int cycleCount = 0;

	public MultiFramesSkin(Frames frames) {
		frameSkins = new FrameSkin[frames.getLength()];
		for (int i = 0; i < frameSkins.length; i++) {
			frameSkins[i] = new FrameSkin(frames.getAll()[i]);
		}
		this.length = frameSkins.length;
		updateSize();
	}

	private void updateSize() {
		// Before the first nextSkin the first frame's size is reported.
		if (index == -1) {
			this.width = frameSkins[0].getWidth();
			this.height = frameSkins[0].getHeight();
		} else {
			this.width = frameSkins[index].getWidth();
			this.height = frameSkins[index].getHeight();
		}
	}

	public int getIndex() {
		return index;
	}
	
	public void nextSkin() {
		index++;
		
		// Counted when the last frame becomes current, before or after the wrap back to 0, so a
		// single frame counts a cycle on every call.
		if (index % length == length - 1) {
			cycleCount++;
		}
		
		// With length 3, index runs 0, 1, 2, 0, and so on.
		if (index >= length) {
			index = index % length;
		}
		updateSize();
	}

	@Override
	public void draw(ViewRender canvas) {
		frameSkins[index].draw(canvas);
	}

	@Override
	public void drawF(ViewRender canvas) {
		frameSkins[index].drawF(canvas);
	}

	public FrameSkin getCurrentSkin() {
		return frameSkins[index];
	}
	
	public int getCycleCount() {
		return cycleCount;
	}
	
	/**
	 * The next nextSkin shows frame 0 again; width and height keep the last frame's size until
	 * then.
	 */
	public void reset() {
		cycleCount = 0;
		index = -1;
	}
}
