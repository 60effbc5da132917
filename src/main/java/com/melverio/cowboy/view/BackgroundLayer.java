/*
 * Draws one full background image, frame 0 of the background frame group, at the layer origin,
 * with no animation and nothing to reset.
 */
package com.melverio.cowboy.view;

import com.melverio.cowboy.ResourceManager;
import com.melverio.game.IGameContext;
import com.melverio.game.model.Layer;
import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

public class BackgroundLayer extends Layer {

    private Frame bgGround = null;

    public BackgroundLayer(IGameContext igame) {
        super(igame);

        bgGround = resmgr.findFrames(ResourceManager.BACKGROUND_GROUP).getFrame(0);
    }


    @Override
    public void reset() {
    }


    @Override
    protected void runAllAnimas() {
    }

    @Override
    public void drawing(ViewRender canvas) {
        canvas.offset(0, 0);
        canvas.drawBitmap(bgGround);
        canvas.resetDrawStart();

    }


	/**
	 * Re-reads the frame from the resource manager, so a group replaced after construction is
	 * shown on the next draw.
	 */
	public void updateSkin() {
		bgGround = resmgr.findFrames(ResourceManager.BACKGROUND_GROUP).getFrame(0);
	}

}
