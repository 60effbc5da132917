/*
 * Builds a slingshot out of a fork, a pocket and two strips. initialize must run before any
 * drawing or status change. It builds the fork first, because the pocket's top is computed from
 * the fork's height. Each part gets a wood and a gold FrameSkin from the resource manager.
 * setStatus pushes one status to all three parts, and switching to gold also restarts the fork's
 * shine animation. Drawing goes fork, strips, pocket, so the strips lie over the fork and under
 * the pocket. Each strip is one bitmap, rotated and stretched from a knot on the fork to a hole in
 * the pocket.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.ResourceManager;
import com.melverio.game.AbstractResourceManager;
import com.melverio.game.model.DrawAble;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.skin.MultiFramesSkin;
import com.melverio.game.view.Frame;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class Slingshot extends SlingshotPart {
	
	private SlingshotFork slingFork = null;
	
	private SlingshotPocket slingPocket = null;
	
	private SlingshotStrip slingStrip = null;
	
	private MultiFramesSkin slingShiningSkin;
	
	private AbstractResourceManager resmgr = null;
	
	private Game game = null;
	
	public Slingshot(Perspective3d perspective3d, Game game, AbstractResourceManager resmgr) {
		super(perspective3d);
		this.resmgr = resmgr;
		this.game = game;
	}
	
	public void drawing(ViewRender canvas) {	
		renderCell(canvas, slingFork);
		drawSlingStrips(canvas);
		renderCell(canvas, slingPocket);
	}
	
	/**
	 * The left knot joins the left pocket hole and the right knot the right one, with the strip
	 * positions taken fresh from the current fork and pocket on every draw.
	 */
	public void drawSlingStrips(ViewRender canvas) {
		float lpx = slingFork.getStripKnotX(SlingshotFork.STRIP_LEFT);
		float lpy = slingFork.getStripKnotY(SlingshotFork.STRIP_LEFT);
		float x1 = slingPocket.getViualXForStripHole(SlingshotPocket.LEFT_HOLE);
		float y1 = slingPocket.getViualYForStripHole(SlingshotPocket.LEFT_HOLE);
		drawSlingStrip(canvas, lpx, lpy, x1, y1);
		
		float rpx = slingFork.getStripKnotX(SlingshotFork.STRIP_RIGHT);
		float rpy = slingFork.getStripKnotY(SlingshotFork.STRIP_RIGHT);
		float x2 = slingPocket.getViualXForStripHole(SlingshotPocket.RIGHT_HOLE);
		float y2 = slingPocket.getViualYForStripHole(SlingshotPocket.RIGHT_HOLE);
		drawSlingStrip(canvas, rpx, rpy, x2, y2);
	}
	
	private void drawSlingStrip(ViewRender canvas, float px, float py,
			float hx, float hy) {
		canvas.resetDrawStart();
		canvas.saveCanvas();
		
		// atan2 gives the direction from the knot to the hole in (-180°, 180°], and negative values
		// are moved up by 360°, so degree falls in [0°, 360°). For example, dx = -10 and dy = 10
		// give 135°, and dx = 10 and dy = -10 (the hole above the knot) give 315°.
		double arc = Math.atan2(hy - py, hx - px);
		if(arc < 0){
			arc += 2 * Math.PI;
		}
		// Converts radians to degrees for canvas.rotate; a zero angle skips the rotate call.
		float degree = (float)(arc * 180/ Math.PI);

		if(degree != 0){
			canvas.rotate(degree, px, py);
		}
		// Stretches the strip's width to the knot-to-hole distance; for example, a distance of 100
		// with a 50-wide skin gives scaleX 2, and the height is left unchanged.
		float scaleX = (float)(Math.sqrt((hx - px) * (hx - px) + (hy - py) * (hy - py)) / slingStrip.getSkin().getWidth());
		float scaleY = 1;
		// Scales about the knot so the knot end stays fixed while the strip stretches toward the
		// hole.
		canvas.scale(scaleX, scaleY, px, py);

		// Puts the strip's left edge on the knot and centres it vertically there, so the rotation
		// and scaling about the knot make it run toward the hole.
		canvas.offset(px, py - slingStrip.getSkin().getHeight() / 2.0F);
		
		canvas.saveDrawStart();
		canvas.drawBitmapF(slingStrip.getSkin().getFrame());
		canvas.restoreDrawStart();
		canvas.setAlpha(GameConstant.opacity);
		canvas.restoreCanvas();
	}
	
	private void initSlingshotStrip() {
		slingStrip = new SlingshotStrip(perspective3d);
		
		Frame woodStripImg = resmgr.findFrame(ResourceManager.IMAGE_WOOD_STRIP);
		FrameSkin woodStripSkin = new FrameSkin(woodStripImg);
		
		Frame goldStripImg = resmgr.findFrame(ResourceManager.IMAGE_GOLD_STRIP);
		FrameSkin goldStripSkin = new FrameSkin(goldStripImg);
		
		slingStrip.addSkin(STATUS_WOOD, woodStripSkin);
		slingStrip.addSkin(STATUS_GOLD, goldStripSkin);
		
		slingStrip.setStatus(STATUS_WOOD);
		slingStrip.setDepth(0);
	}

	private void initSlingshotPocket() {
		slingPocket = new SlingshotPocket(perspective3d);
		
		Frame woodPocketImg = resmgr.findFrame(ResourceManager.IMAGE_WOOD_POCKET);
		FrameSkin woodPocketSkin = new FrameSkin(woodPocketImg);
		
		Frame goldPocketImg = resmgr.findFrame(ResourceManager.IMAGE_GOLD_POCKET);
		FrameSkin goldPocketSkin = new FrameSkin(goldPocketImg);
		
		slingPocket.addSkin(STATUS_WOOD, woodPocketSkin);
		slingPocket.addSkin(STATUS_GOLD, goldPocketSkin);
		
		slingPocket.setStatus(STATUS_WOOD);
		slingPocket.setDepth(0);

		// Pocket left is the screen centre. The assignment to top writes this Slingshot's own
		// inherited field as well as the value passed to the pocket. For example, screen height
		// 800, fork height 200 and pocket height 40 give 800 - 200 + 20 + 15 = 635.
		float left = GameConstant.screenWidth / 2;
		top = GameConstant.screenHeight - slingFork.getSkin().getHeight() + slingPocket.getSkin().getHeight() / 2.0F;
		top += 15;
		
		slingPocket.setInitXY(left, top);
		// initialize is called only after the start position is set.
		slingPocket.initialize();
	}
	
	private void initSlingshotFork() {
		slingFork = new SlingshotFork(perspective3d);
		
		Frame woodForkImg = resmgr.findFrame(ResourceManager.IMAGE_WOOD_FORK);
		FrameSkin woodForkSkin = new FrameSkin(woodForkImg);
		
		Frame goldForkImg = resmgr.findFrame(ResourceManager.IMAGE_GOLD_FORK);
		FrameSkin goldForkSkin = new FrameSkin(goldForkImg);
		
		slingFork.addSkin(STATUS_WOOD, woodForkSkin);
		slingFork.addSkin(STATUS_GOLD, goldForkSkin);
		
		slingFork.setStatus(STATUS_WOOD);
		slingFork.setDepth(0);

		slingFork.setLeft(GameConstant.screenWidth / 2);
		// Top is half the fork's height above the screen bottom; for example, 800 and 200 give
		// 700.
		slingFork.setTop(GameConstant.screenHeight - slingFork.getSkin().getHeight() / 2.0F);
		
		// The shining frames are loaded once here and handed to the fork, which plays them when
		// gold.
		Frames frames = resmgr.findFrames(ResourceManager.ANIMA_SLING_SHINING);
		slingShiningSkin = new MultiFramesSkin(frames);

		slingFork.setSlingShiningSkin(slingShiningSkin);
	}

	public void initialize() {
		// The fork must come before the pocket, because the pocket's position reads
		// slingFork.getSkin().
		initSlingshotFork();
		initSlingshotPocket();
		initSlingshotStrip();
	}
	
	public SlingshotFork getSlingFork(){
		return slingFork;
	}
	
	public SlingshotPocket getSlingPocket(){
		return slingPocket;
	}
	
	public SlingshotStrip getSlingStrip(){
		return slingStrip;
	}
	
	/**
	 * Runs one part's preDrawing (with a null layer), transform and drawing inside save/restore,
	 * so its transform does not leak into the next part.
	 */
	protected void renderCell(ViewRender canvas, DrawAble cell) {
		canvas.resetDrawStart();

		canvas.saveCanvas();
		cell.preDrawing(game, null);

		cell.transform(canvas);

		cell.drawing(canvas);
		
		canvas.restoreCanvas();

	}
	
	/**
	 * Values other than wood or gold are ignored. Each gold call runs shine again, restarting the
	 * shine even if the slingshot was already gold.
	 */
	public void updateStatus(int newStatus) {
		switch (newStatus) {
		case STATUS_WOOD:
			setStatus(STATUS_WOOD);
			break;
			
		case STATUS_GOLD:
			setStatus(STATUS_GOLD);
			getSlingFork().shine();
		}
	}

	/**
	 * Sets this object's status field without touching its own skin, then pushes the status to all
	 * three parts so they switch skins together.
	 */
	public void setStatus(int status) {
		this.status = status;
		
		slingFork.setStatus(status);
		slingPocket.setStatus(status);
		slingStrip.setStatus(status);
	}

	/**
	 * Only the pocket gets a full reset; the fork and strip only go back to their wood skins.
	 */
	public void reset() {
		setStatus(STATUS_WOOD);
		slingPocket.reset();
	}

}
