/*
 * Contract a game fulfils for the render loop: resources, the frame clock, one-time setup,
 * per-frame rendering, the loop's continue test and teardown.
 */
package com.melverio.game;

import com.melverio.game.animation.Step;
import com.melverio.game.view.ViewRender;

/**
 * What the render loop and the layers need from a game.
 */
public interface IGameContext {

	public AbstractResourceManager getResmgr();

	public Step getStep();

	public void setStep(Step step);

	public void initialize();

	/**
	 * Renders one frame into the canvas.
	 */
	public void renderAll(ViewHandler viewhandler, Step step, ViewRender canvas);

	/**
	 * false ends the render loop.
	 */
	public boolean runGameMark();

	public void release();
}
