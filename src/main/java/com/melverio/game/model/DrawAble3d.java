package com.melverio.game.model;

import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.AbstractSkin;
import com.melverio.game.view.ViewRender;

/**
 * left, top and depth are logical coordinates. preDrawing maps them through the perspective into
 * visualLeft, visualTop and scale for each frame.
 */
public abstract class DrawAble3d extends DrawAble{

	/** skin of the element, an element has one skin at any moment */
	protected AbstractSkin skin = null;
	
	/** depth on screen */
	protected float depth = 0;
	
	/**  speed on z */
	protected float speedz = 0;
	
	/** calculation result of x, move-logic */
	protected float visualLeft = 0;
	
	/** calculation result of y, move-logic */
	protected float visualTop = 0;
	
	
	protected Perspective3d perspective3d = null;
	
	public DrawAble3d(Perspective3d perspective3d){
		super();
		this.perspective3d = perspective3d;
	}
	public DrawAble3d(Perspective3d perspective3d, StubsHolder animas){
		super(animas);
		this.perspective3d = perspective3d;
	}
	
	/**
	 * Scale is overwritten from depth every frame, so setScale has no lasting effect on these
	 * elements.
	 */
	public void preDrawing(IGameContext context, Layer layer){
		this.visualLeft = (float) this.perspective3d.mapX(this.left, this.depth);
		this.visualTop = (float) this.perspective3d.mapY(this.top, this.depth);
		this.scale = this.perspective3d.mapScale(this.depth);
	}
	
	/**
	 * Same mapping, for callers that have no layer.
	 */
	public void preDrawing(IGameContext context){
		this.visualLeft = (float) this.perspective3d.mapX(this.left, this.depth);
		this.visualTop = (float) this.perspective3d.mapY(this.top, this.depth);
		this.scale = this.perspective3d.mapScale(this.depth);
	}
	
	/**
	 * Uses the visual coordinates, so it must follow preDrawing. renderCell keeps that order.
	 */
	public void transform(ViewRender canvas){
		if(this.degree != 0){
			canvas.rotate(this.degree, this.visualLeft, this.visualTop);
		}
		if(this.scale != 1.0f){
			canvas.scale(this.scale, this.scale, this.visualLeft, this.visualTop);
		}
		canvas.offset(this.visualLeft, this.visualTop);
	}
	
	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}
	
	/**
	 * get speed of this element indicated by animation aspect
	 * (0 = x, 1 = y, 2 = z)
	 */
	@Override
	public float getProperty(AnimationStub caller) {
		// Aspects other than 0 to 2 read as 0.
		float value = 0.0f;
		switch(caller.getAspect()){
			case 0:
				value = this.speedx; break;
			case 1:
				value = this.speedy; break;
			case 2:
				value = this.speedz; break;
		}
		return value;
	}
	
	@Override
	public void setProperty(AnimationStub caller, float property) {
		// Aspects other than 0 to 2 are ignored.
		switch(caller.getAspect()){
			case 0:
				this.speedx = property;break;
			case 1:
				this.speedy = property;break;
			case 2:
				this.speedz = property;break;
		}
	}


	
	/**
	 * Zeroes the speed of the finished aspect. Unlike the base class, it does not stop the stub.
	 */
	public void cellAnimaFinish(Layer render, AnimationStub caller) {
		switch(caller.getAspect()){
			case 0:
				this.speedx = 0;break;
			case 1:
				this.speedy = 0;break;
			case 2:
				this.speedz = 0;break;
		}
	}


	public float getSpeedx() {
		return this.speedx;
	}

	/**
	 * set speed of x for calculation of moving
	 * @param speedx
	 */
	public void setSpeedx(float speedx) {
		this.speedx = speedx;
	}

	public float getSpeedy() {
		return this.speedy;
	}

	/**
	 * set speed of y for calculation of moving
	 * @param speedy
	 */
	public void setSpeedy(float speedy) {
		this.speedy = speedy;
	}

	public float getSpeedz() {
		return this.speedz;
	}

	/**
	 * set speed of Z for calculation of moving
	 * @param speedz
	 */
	public void setSpeedz(float speedz) {
		this.speedz = speedz;
	}
	
	public float getVisualLeft() {
		return visualLeft;
	}

	public float getVisualTop() {
		return visualTop;
	}
	
	public AbstractSkin getSkin() {
		return skin;
	}

	public void setSkin(AbstractSkin skin) {
		this.skin = skin;
	}
}
