/*
 * A target that runs a per-frame state machine in preDrawing: it waits in the hole for a
 * countdown, pops up with the normal skin for moleStayTime frames, and when shot switches to the
 * hit skin for a short countdown. When a visible countdown runs out, the only change is that
 * isReadyForRecycle is set; status stays as it is, so other code must read that flag and call
 * reset to restart the cycle. onShot also sends a message carrying the on-screen position, chosen
 * by whether the laser aimed. The hole is drawn every frame, and the mole skin is drawn over it
 * only while the mole is up.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameActivity;
import com.melverio.cowboy.GameConstant;
import com.melverio.game.IGameContext;
import com.melverio.game.model.Layer;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.ViewRender;

public class Mole extends TargetObject {

	private FrameSkin skin = null;
	private FrameSkin moleNormalSkin = null;
	private FrameSkin moleHitSkin = null;
	
	private int holeCount = 0;
	
	private int moleShowCount = 0;
	
	private int status = STATUS_HOLE;
	private int moleHideCount = 0;
	
	private boolean isReadyForRecycle = false; 
	private FrameSkin holeSkin = null;
	private Game game = null;
	
	private static final int STATUS_HOLE = 0;
	private static final int STATUS_MOLE_NORMAL = 1;
	private static final int STATUS_MOLE_HIT = 2;
	
	/**
	 * Counts are in preDrawing calls, and a counter keeps decrementing while it is >= 0: a count
	 * of 10 takes 11 decrementing calls (10 down to -1), and the mole appears on the 12th.
	 */
	private static final int MOLE_HOLE_COUNT = 10;
	private static final int MOLE_HIDE_COUNT = 2;
	
	public Mole(Perspective3d perspective3d, Game game) {
		super(perspective3d);	
		this.holeCount = MOLE_HOLE_COUNT;
		this.game = game;
	}
	
	@Override
	public void preDrawing(IGameContext game, Layer layer) {
		super.preDrawing(game, layer);

		if ( status == STATUS_HOLE ) {
			if ( holeCount >= 0 ) {
				holeCount--;
			} else {
				showNormalMole();
			}
		}
		
		// These are separate ifs, not else-ifs, so a state entered above is handled in the same
		// call; a mole that has just appeared already has its show count decremented once.
		if ( status == STATUS_MOLE_NORMAL ) {
			if ( moleShowCount >= 0 ) {
				moleShowCount--;
			} else {
				hideMole();
			}
		}
		
		// After the countdown ends, status and the -1 counter stay put, so hideMole runs on every
		// frame until reset.
		if ( status == STATUS_MOLE_HIT) {
			if (moleHideCount >= 0){
				moleHideCount--;
			} else {
				hideMole();
			}
		}
	}
	
	private void showNormalMole(){
		status = STATUS_MOLE_NORMAL;
		skin = moleNormalSkin;
		moleShowCount = GameConstant.moleStayTime;
	}
	
	private void hideMole() {
		isReadyForRecycle = true;
	}

	public void reset() {
		this.holeCount = MOLE_HOLE_COUNT;
		this.status = STATUS_HOLE;
		// moleShowCount is not reset here because showNormalMole sets it when the mole appears.
		this.moleHideCount = MOLE_HIDE_COUNT;
		isReadyForRecycle = false;
	}

	@Override
	public void drawing(ViewRender canvas) {
		holeSkin.drawF(canvas);
		if ( status == STATUS_MOLE_NORMAL || status == STATUS_MOLE_HIT) {
			skin.drawF(canvas);
			canvas.setAlpha(GameConstant.opacity);
		}	
	}

	@Override
	public FrameSkin getSkin() {
		return skin;
	}

	public void setSkin(FrameSkin skin) {
		this.skin = skin;
	}

	public void setMoleNormalSkin(FrameSkin frameSkin) {
		this.moleNormalSkin = frameSkin;
	}
	
	public void setMoleHitSkin(FrameSkin frameSkin) {
		this.moleHitSkin = frameSkin;
	}

	@Override
	public void onShot(boolean isGoldMode, boolean isLaserAimed) {
		status = STATUS_MOLE_HIT;
		// Restarts the hide countdown, even if the mole was already hit.
		moleHideCount = MOLE_HIDE_COUNT;
		skin = moleHitSkin;
		
		if (isLaserAimed) {
			// The visual position is truncated to int for the message arguments.
			game.sendMessage(GameActivity.GAME_MOLE_SHOT_LASER_AIMED, (int) visualLeft, (int) visualTop);
		} else {
			game.sendMessage(GameActivity.GAME_MOLE_SHOT, (int) visualLeft, (int) visualTop);
		}
	}
	
	public String toString(){
		return "mole:" + super.toString();
	}

	public void setHoleSkin(FrameSkin frameSkin) {
		this.holeSkin = frameSkin;
	}

	public boolean isReadyForRecycle() {
		return isReadyForRecycle;
	}

	public void setReadyForRecycle(boolean isReadyForRecycle) {
		this.isReadyForRecycle = isReadyForRecycle;
	}

}
