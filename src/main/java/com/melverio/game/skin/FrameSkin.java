/*
 * Draws one Frame at an offset from the renderer's current draw start, taking the skin's width and
 * height from the Frame.
 */
package com.melverio.game.skin;

import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

public class FrameSkin extends AbstractSkin {

	protected Frame frame = null;


	public FrameSkin(Frame frame) {
		init(frame);
		alineCenter();
	}

	public FrameSkin(Frame frame, float offsetx, float offsety) {
		init(frame, offsetx, offsety);
	}

	public void init(Frame frame) {
		this.frame = frame;
		this.width = frame.getWidth();
		this.height = frame.getHeight();
	}

	public void init(Frame frame, float offsetx, float offsety) {
		this.frame = frame;
		this.width = frame.getWidth();
		this.height = frame.getHeight();
		this.offsetx = offsetx;
		this.offsety = offsety;
	}
	
	@Override
	public void draw(ViewRender canvas) {
		// The draw start is saved and restored around the offset so later skins start from the
		// same place; ViewRender keeps one saved slot, so nested saves overwrite each other.
		canvas.saveDrawStart();
	
		canvas.offset(offsetx, offsety);
		canvas.drawBitmap(frame);

		canvas.restoreDrawStart();
	}
	
	@Override
	public void drawF(ViewRender canvas) {
		canvas.saveDrawStart();
	
		canvas.offset(offsetx, offsety);
		// Unlike draw, the destination keeps fractional positions.
		canvas.drawBitmapF(frame);

		canvas.restoreDrawStart();
	}


	public Frame getFrame(){
		return frame;
	}
}
