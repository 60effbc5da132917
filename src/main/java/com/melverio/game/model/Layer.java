/*
 * Serves as the base for containers of drawable elements. It reads the game context's resource
 * manager and step once, at construction. Each frame, renderAll runs the subclass's animations,
 * then a pre-sync hook, the subclass's drawing and a post-sync hook. Subclasses draw single cells
 * through renderCell.
 */
package com.melverio.game.model;

import com.melverio.game.AbstractResourceManager;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.Step;
import com.melverio.game.view.Frame;
import com.melverio.game.view.ViewRender;

/**
 * abstract class of element container
 */
public abstract class Layer {
    public static final int AREA_GLOBAL = 4;
	
	
	protected AbstractResourceManager resmgr = null;
	protected IGameContext gamecontext = null;
	protected Step step = null;
	
	/**
	 * The step and resource manager references are copied here, so a layer built before the
	 * context's step is set keeps the earlier value.
	 */
	public Layer(IGameContext igame){
		this.gamecontext = igame;
		this.resmgr = igame.getResmgr();
		this.step = igame.getStep();
	}
	
	/**
	 * render a cell on view
	 * @param canvas
	 * @param cell
	 */
	protected void renderCell(ViewRender canvas, DrawAble cell){
		canvas.resetDrawStart();
		// Saving before the cell transforms lets restoreCanvas undo its rotation, scale and
		// offset, so every cell starts from the same canvas state.
		canvas.saveCanvas();
		cell.preDrawing(this.gamecontext, this);
		cell.transform(canvas);
		cell.drawing(canvas);
		canvas.restoreCanvas();
	}
	
	/**
	 * render elements in this layer on view
	 * @param canvas
	 */
	protected abstract void drawing(ViewRender canvas);
	protected abstract void runAllAnimas();
	

	
	
	public void runCellAnimas(DrawAble cell){
		cell.runAnimas(this, this.gamecontext, this.step);
	}
		
	/**
	 * @param canvas
	 */
	public void renderAll(ViewRender canvas){
		// Animations run before drawing, so a move made this frame is drawn this frame.
		runAllAnimas();
		preSynModel();
		drawing(canvas);
		postSynModel();
	}
	
	
	protected void preSynModel(){
		
	}
	
	protected void postSynModel(){
		
	}
	
	protected Frame findFrame(int index){
		return this.resmgr.findFrame(index);
	}
	
	/**
	 * A finished global animation is put on hold with hangon rather than stopped.
	 */
	protected void globalAnimaFinished(AnimationStub animastep) {
		animastep.hangon();
	}
	
	public abstract void reset();
	
	public int getAnimaSize(){
		return 0;
	}

	
}
