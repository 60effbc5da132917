package com.melverio.game.model;

import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.IAnimationContext;
import com.melverio.game.animation.Step;
import com.melverio.game.view.ViewRender;

/***
 * interface of element to draw on view
 *
 *
 */
public abstract class DrawAble implements IAnimationContext, Comparable<DrawAble>{

	
	
	/** area the element is in */
	protected int area = Layer.AREA_GLOBAL;
	
	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	/** element left on screen */
	protected float left = 0;

	/** element top on screen */
	protected float top = 0;
	
	/**  speed on x */
	protected float speedx = 0;

	/**  speed on y */
	protected float speedy = 0;
	
	/** scale ratio on screen */
	protected float scale = 1.0f;
	
	/** rotation angle on screen */
	protected float degree = 0;
	
	/**
	 * When passed to the constructor, this holder may be shared with other elements.
	 */
	protected StubsHolder animas = null;
	
	protected int cachetype = -1;
	
	public DrawAble(StubsHolder animas){
		this.animas = animas;
	}
	
	public DrawAble(){
		this(new StubsHolder());
	}

	/**
	 * render cell on view
	 * @param canvas
	 */
	public abstract void drawing(ViewRender canvas);
	/**
	 * 
	 * @return area of the element, {@link Layer#AREA_GLOBAL} by default
	 */
	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	/**
	 * set start point where element will be drawn on screen
	 * @param left
	 * @param top
	 */
	public void setBase(int left, int top){
		// Integer arguments place the element on whole units only. Use offset() for fractional
		// moves.
		this.left = left;
		this.top = top;
	}
	
	/**
	 * offset start point where element will be drawn on screen
	 * @param left
	 * @param top
	 */
	public void offsetBase(int left, int top){
		this.left += left;
		this.top += top;
	}
	
	/**
	 * execute all animations on this element 
	 * @param layer
	 * @param context
	 * @param step
	 */
	public void runAnimas(Layer layer, IGameContext context, Step step) {
		// Slots in the array can be null. Only running stubs are executed.
		AnimationStub[] animaarr = this.getAnimas();
		for(int i = 0, len = animaarr.length; i < len; i++){
			AnimationStub anima = animaarr[i];
			if(anima != null && anima.isRunning()){//can be null
				runCellAnima(layer, context, animaarr[i], step);
			}
		}
	}
	
	/**
	 * 
	 * @param render
	 * @param context
	 * @param animastep
	 * @param step
	 */
	public void runCellAnima(Layer render, IGameContext context, AnimationStub animastep, Step step){
		
		// The stub acts first. A finished stub goes to cellAnimaFinish, and only a stub still
		// running advances a step.
		animastep.executeAnima(this, step);
		
		if(animastep.isFinished()){
			cellAnimaFinish(render, animastep);
		} else if(animastep.isRunning()){
			
			animastep.stepPass();
		}
	}
	
	public void offset(float dx, float dy){
		this.left += dx;
		this.top += dy;
	}
	
	public void offsetX(float dx){
		this.left += dx;
	}
	
	public void offsetY(float dy){
		this.top += dy;
	}
	
	/**
	 * Resets placement, scale, rotation and animations, but leaves the speed fields untouched.
	 */
	public void clear(){
		this.area = Layer.AREA_GLOBAL;
		this.left = 0;
		this.top = 0;
		this.scale = 1.0f;
		this.degree = 0;
		this.animas.clearAnima();
	}
	
	public void clearAnima(){
		this.animas.clearAnima();
	}
	
	/**
	 * The default stops the stub. Subclasses may handle finishing differently.
	 */
	public void cellAnimaFinish(Layer render, AnimationStub animastep) {
		animastep.stop();
	}
	

	public void addAnima(AnimationStub aStep) {
		this.animas.addAnima(aStep);
	}
	
	public AnimationStub[] getAnimas(){
		return this.animas.getAnimalist();
	}
	
	public void preDrawing(IGameContext context, Layer layer){
		
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	@Override
	public void onAspect(AnimationStub caller, float property) {
		// Only aspect 0 moves the element, by adding to left. Other aspects are ignored here.
		switch(caller.getAspect()){
			case 0: // x aspect
				this.left += property;
				break;
			default:
				break;
		}
	}
	
	/**
	 * All elements compare equal, so a stable sort keeps insertion order.
	 */
	public int compareTo(DrawAble cell) {
		return 0;
	}

	public float getDegree() {
		return degree;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}
	
	/**
	 * Rotation and scaling pivot on (left, top) and are skipped at their identity values.
	 */
	public void transform(ViewRender canvas){
		if(this.degree != 0){
			canvas.rotate(this.degree, this.left, this.top);
		}
		if(this.scale != 1.0f){
			canvas.scale(this.scale, this.scale, this.left, this.top);
		}
		canvas.offset(this.left,this.top);
	}

}
