/*
 * A bull target that runs a per-frame state machine over eight statuses, each with its own
 * multi-frame skin. preDrawing counts down the counter of the current status and switches walking
 * to grazing, grazing back to walking, rage back to the saved status, and a finished flight to
 * recycling. onShot moves the bull into rage or flight and sends the Game a message with its
 * visual position. Each changeStatusTo method picks left or right from the sign of speedx.
 * initSkins, addAnimaX and addAnimaY must run before drawing, reset or any start or stop call.
 */
package com.melverio.cowboy.model;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameActivity;
import com.melverio.cowboy.GameConstant;
import com.melverio.cowboy.ResourceManager;
import com.melverio.game.AbstractResourceManager;
import com.melverio.game.IGameContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.model.Layer;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.MultiFramesSkin;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class Bull extends TargetObject {
	/**
	 * Sizes skins; the STATUS_ values are its indexes and are distinct from ResourceManager's
	 * ANIMA_ ids.
	 */
	public static final int MAX_STATUS = 8;
	public static final int STATUS_WALKING_LEFT = 0;
	public static final int STATUS_WALKING_RIGHT = 1;
	public static final int STATUS_GRAZING_LEFT = 2;
	public static final int STATUS_GRAZING_RIGHT = 3;
	public static final int STATUS_RAGING_LEFT = 4;
	public static final int STATUS_RAGING_RIGHT = 5;
	public static final int STATUS_FLYING_FACING_LEFT = 6;
	public static final int STATUS_FLYING_FACING_RIGHT = 7;

	private MultiFramesSkin skin = null;

	private MultiFramesSkin[] skins = null;

	private AnimationStub animaX = null;

	private AnimationStub animaY = null;

	private int status = STATUS_WALKING_RIGHT;

	/**
	 * Status in place before the last setStatus that did not leave a rage. Rage goes back to it
	 * when rageCount runs out.
	 */
	private int savedStatus = status;

	private int walkCount = 0;

	private int grazeCount = 0;

	private int rageCount = 0;

	private int flyCount = 0;
	
	private int shotCount = 0;
	
	/**
	 * Passed to startXAndCount to ask for the default step count, and also the floor the counters
	 * are compared against.
	 */
	private static final int NOT_COUNTED = 0;
	
	private Game game = null;

	private boolean shouldBeRecycled = false;

	public Bull(Perspective3d perspective3d,	Game game) {
		super(perspective3d);
		skins = new MultiFramesSkin[MAX_STATUS];
		this.game = game;
	}

	@Override
	public void preDrawing(IGameContext igc, Layer layer) {
		super.preDrawing(igc, layer);
		// A counter set to N is decremented while it is at or above 0, so it reaches -1 after N+1
		// calls and the switch happens on the call after that. The checks run in order within one
		// call: a rage that returns to walking is followed by the walking check in the same call,
		// which decrements the fresh walkCount at once, and walking that turns to grazing likewise
		// loses one grazeCount step straight away.
		if (status == STATUS_RAGING_RIGHT || status == STATUS_RAGING_LEFT) {
			if(rageCount >= NOT_COUNTED) {
				--rageCount;
			}else {
				restoreStatus();
			}
		} 
		
		if (status == STATUS_WALKING_RIGHT || status == STATUS_WALKING_LEFT) {
			if(walkCount >= NOT_COUNTED) {
				--walkCount;
			}else {
				changeStatusToGrazing();
			}
		} 
		
		if (status == STATUS_GRAZING_RIGHT || status == STATUS_GRAZING_LEFT) {
			if(grazeCount >= NOT_COUNTED) {
				--grazeCount;
			}else {
				changeStatusToWalking();
			}
		} 
		
		if (status == STATUS_FLYING_FACING_RIGHT || status == STATUS_FLYING_FACING_LEFT) {
			if(flyCount >= NOT_COUNTED) {
				--flyCount;
			}else {
				stopFlyAndHide();
			}
		} 

		// Advances the animation once per preDrawing, whatever the status.
		if (skin != null) {
			skin.nextSkin();
		}
	}
	
	private void stopFlyAndHide() {	
		stopX();
		stopY();
		shouldBeRecycled = true;
	}

	/**
	 * Horizontal motion restarts with a fresh walk count only when the saved status is walking; a
	 * saved grazing status resumes with grazeCount as it was and X still stopped.
	 */
	private void restoreStatus() {
		status = savedStatus;
		if(status == STATUS_WALKING_LEFT || status == STATUS_WALKING_RIGHT) {
			startXAndCount(NOT_COUNTED);
		}
		updateSkin();
	}

	@Override
	public void drawing(ViewRender render) {
		skin.drawF(render);
		render.setAlpha(GameConstant.opacity);
	}
	
	public void addAnimaX(AnimationStub anima) {
		this.addAnima(anima);
		this.animaX = anima;
	}

	public void addAnimaY(AnimationStub anima) {
		this.addAnima(anima);
		this.animaY = anima;
	}

	public int getStatus() {
		return this.status;
	}

	public void updateSkin(int status2) {
		skin = skins[status2];
	}

	@Override
	public MultiFramesSkin getSkin() {
		return skin;
	}

	public void setSkin(MultiFramesSkin skin) {
		this.skin = skin;
	}

	public MultiFramesSkin[] getSkins() {
		return skins;
	}

	public void setSkins(MultiFramesSkin[] skins) {
		this.skins = skins;
	}

	/**
	 * Zeroes both speeds and the shot count and clears the recycle flag; status, counters and skin
	 * are kept.
	 */
	public void reset() {
		this.animaX.reset();
		this.speedx = 0.0f;
		this.animaY.reset();
		this.speedy = 0.0f;
		this.shotCount = 0;
		shouldBeRecycled = false;
	}
	
	public void setXRange(float range) {

	}

	/**
	 * Unlike stopY, this keeps speedx, which the changeStatusTo methods read afterwards to choose
	 * left or right.
	 */
	public void stopX() {
		animaX.stop();
	}

	public void startX(float vx) {
		this.speedx = vx;
		animaX.restart();
	}
	
	public void stopY() {
		this.speedy = 0.0f;
		animaY.stop();
	}
	
	public void startY(float vy) {
		this.speedy = vy;
		animaY.restart();
	}
	
	/**
	 * Any count of 0 or less, including NOT_COUNTED, falls back to
	 * GameConstant.stepsBeforeGrazing.
	 */
	public void startXAndCount(int count) {
		animaX.restart();
		if(count > 0) {
			walkCount = count;
		}else{
			walkCount = GameConstant.stepsBeforeGrazing;
		}
	}

	public void updateSkin() {
		this.updateSkin(status);
	}
	
	/**
	 * Maps each ANIMA_ group from the resource manager to the matching STATUS_ slot, then selects
	 * the skin of the current status.
	 */
	public void initSkins(AbstractResourceManager mngr){
		Frames frames = mngr.findFrames(ResourceManager.ANIMA_GOING_LEFT);
		MultiFramesSkin skin = new MultiFramesSkin(frames);
		skins[STATUS_WALKING_LEFT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_GOING_RIGHT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_WALKING_RIGHT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_GRAZING_LEFT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_GRAZING_LEFT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_GRAZING_RIGHT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_GRAZING_RIGHT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_FLYING_LEFT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_FLYING_FACING_LEFT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_FLYING_RIGHT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_FLYING_FACING_RIGHT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_RAGING_LEFT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_RAGING_LEFT] = skin;
		
		frames = mngr.findFrames(ResourceManager.ANIMA_RAGING_RIGHT);
		skin = new MultiFramesSkin(frames);
		skins[STATUS_RAGING_RIGHT] = skin;
	
		this.updateSkin();
	}

	public void setStatus(int status) {
		// Only one previous status is remembered, and never a rage: a shot during rage keeps the
		// status from before the first shot, which the rage returns to.
		if (this.status != STATUS_RAGING_LEFT && this.status != STATUS_RAGING_RIGHT) {
			this.savedStatus = this.status;
		}
		this.status = status;
	}

	@Override
	public void onShot(boolean isGoldMode, boolean isLaserAimed) {
		// Gold mode jumps straight to three shots, so one gold hit sends the bull flying;
		// otherwise the first and second hits cause rage and the third causes flight. From a
		// fourth hit on, no case matches and msg is still -1 when it is sent.
		int msg = -1;
		if(isGoldMode) {
			shotCount = 3;
		}else {
			shotCount += 1;
		}
		switch (shotCount) {
		case 3:
			changeStatusToFlying();
			msg = isLaserAimed?GameActivity.GAME_BULL_FLY_LASER_AIMED:GameActivity.GAME_BULL_FLY;
			break;
		case 2:
			changeStatusToRaging();
			msg = isLaserAimed?GameActivity.GAME_BULL_SECOND_SHOT_LASER_AIMED:GameActivity.GAME_BULL_SECOND_SHOT;
			break;
		case 1:
			changeStatusToRaging();
			msg = isLaserAimed?GameActivity.GAME_BULL_FIRST_SHOT_LASER_AIMED:GameActivity.GAME_BULL_FIRST_SHOT;
			break;
		default:
			break;
		}
		game.sendMessage(msg, (int)visualLeft, (int)visualTop);
	}
	
	private void changeStatusToFlying() {
		if(this.speedx < 0) {
			setStatus(STATUS_FLYING_FACING_LEFT);
		}else {
			setStatus(STATUS_FLYING_FACING_RIGHT);
		}
		updateSkin();
		stopX();
		flyCount = GameConstant.stepsFlying;
	}
	
	private void changeStatusToRaging(){
		if(this.speedx < 0) {
			setStatus(STATUS_RAGING_LEFT);
		}else {
			setStatus(STATUS_RAGING_RIGHT);
		}
		updateSkin();
		stopX();
		rageCount = GameConstant.stepsRaging;
	}
	
	private void changeStatusToGrazing(){
		if(this.speedx < 0) {
			setStatus(STATUS_GRAZING_LEFT);
		}else {
			setStatus(STATUS_GRAZING_RIGHT);
		}
		updateSkin();
		stopX();
		grazeCount = GameConstant.stepsGrazing;
	}
	
	private void changeStatusToWalking() {
		if (speedx < 0) {
			setStatus(STATUS_WALKING_LEFT);
		} else {
			setStatus(STATUS_WALKING_RIGHT);
		}
		updateSkin();
		startXAndCount(NOT_COUNTED);
	}

	@Override
	public void onAspect(AnimationStub anima, float delta) {
		// Aspect 0 moves left and aspect 1 moves top by delta; any other aspect is ignored.
		int aspect = anima.getAspect();
		switch (aspect) {
		case 0:
			this.left += delta;
			break;
		case 1:
			this.top += delta;
			break;
		default:
			break;
		}
	}

	public boolean isShouldBeRecycled() {
		return shouldBeRecycled;
	}

	public void setShouldBeRecycled(boolean value) {
		this.shouldBeRecycled = value;
	}

	@Override
	public String toString() {
		return "Bull:" + super.toString();
	}

	public void setShotCount(int count) {
		shotCount = count;
	}
}
