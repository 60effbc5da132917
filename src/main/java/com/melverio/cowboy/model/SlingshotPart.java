/*
 * Base class for slingshot pieces that holds a wood skin at index 0 and a gold skin at index 1.
 * setStatus switches both the status and the current skin to match. The default drawing paints
 * that skin and restores full opacity. Both skins should be added with addSkin before setStatus,
 * or the chosen slot may still be null.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.model.StubsHolder;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.ViewRender;

public abstract class SlingshotPart extends DrawAble3d {
	
	public static final int STATUS_WOOD = 0;
	public static final int STATUS_GOLD = 1;
	
	protected FrameSkin skin = null;
	/**
	 * Two slots, indexed by STATUS_WOOD and STATUS_GOLD; any other index passed to addSkin throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected FrameSkin[] skins = new FrameSkin[2];
	protected int status = STATUS_WOOD;

	public SlingshotPart(Perspective3d perspective3d) {
		super(perspective3d);
	}
	
	public SlingshotPart(Perspective3d perspective3d, StubsHolder holder) {
		super(perspective3d, holder);
	}


	public void addSkin(int index, FrameSkin skin) {
		skins[index] = skin;
	}
	
	public void setStatus(int status) {
		// Other values leave both status and skin unchanged.
		switch (status) {
		case STATUS_WOOD:
			this.status = status;
			this.skin = skins[0];
			break;
			
		case STATUS_GOLD:
			this.status = status;
			this.skin = skins[1];
			break;
		}
	}
	
	public FrameSkin getSkin() {
		return skin;
	}

	public void drawing(ViewRender canvas) {
		// skin stays null until setStatus has run with a valid status.
		skin.drawF(canvas);
		canvas.setAlpha(GameConstant.opacity);
	}
	
	public int getStatus() {
		return status;
	}
}
