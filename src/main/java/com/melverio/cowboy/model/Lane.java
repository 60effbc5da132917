/*
 * A depth slice of the 3D scene that holds TargetObjects in a ListBuffer sized by laneObjectMax.
 * It also records the world X range visible at its depth. The constructor maps screen x 0 and
 * screenWidth back through perspective3d.rMapX at that depth, so each lane gets the edges for its
 * own distance. The lane draws nothing itself and only carries this state.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.GameConstant;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model.DrawAble3d;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.view.ViewRender;

public class Lane extends DrawAble3d {
	
	/**
	 * Values for the direction field.
	 */
	public static final int DIRECTION_RIGHT = 0;
	public static final int DIRECTION_LEFT = 1;
	
	private boolean isActive = false;
	private int direction = DIRECTION_RIGHT;
	
	/**
	 * World X at the left screen edge for this lane's depth, computed once in the constructor; the
	 * setter replaces it directly.
	 */
	private float leftmostVisibleX = 0;
	private float rightmostVisibleX = 0;
	
	protected ListBuffer<TargetObject> objectList = null;
	
	public Lane(Perspective3d perspective3d, float depth, int laneObjectMax) {
		super(perspective3d);
		this.depth = depth;
		// Capacity is laneObjectMax, fixed when the lane is built.
		objectList = new ListBuffer<TargetObject>(laneObjectMax);
		leftmostVisibleX = (float) perspective3d.rMapX(0, depth);
        rightmostVisibleX = (float) perspective3d.rMapX(GameConstant.screenWidth, depth);
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public float getLeftmostVisibleX() {
		return leftmostVisibleX;
	}

	public void setLeftmostVisibleX(float leftmostVisibleX) {
		this.leftmostVisibleX = leftmostVisibleX;
	}

	public float getRightmostVisibleX() {
		return rightmostVisibleX;
	}

	public void setRightmostVisibleX(float rightmostVisibleX) {
		this.rightmostVisibleX = rightmostVisibleX;
	}

	public ListBuffer<TargetObject> getObjectList() {
		return objectList;
	}

	public void setObjectList(ListBuffer<TargetObject> objectList) {
		this.objectList = objectList;
	}

	@Override
	public void drawing(ViewRender canvas) {
	}
	
	public void addObject(TargetObject o){
		objectList.add(o);
	}

}
