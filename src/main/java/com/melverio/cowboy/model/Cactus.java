package com.melverio.cowboy.model;

import com.melverio.cowboy.Game;
import com.melverio.cowboy.GameActivity;
import com.melverio.cowboy.GameConstant;
import com.melverio.game.perspective.Perspective3d;
import com.melverio.game.skin.FrameSkin;
import com.melverio.game.view.ViewRender;

/**
 * Static target with a single-frame skin.
 */
public class Cactus extends TargetObject {
	private FrameSkin skin = null;
	
	private Game game = null;

	public Cactus(Perspective3d perspective3d,	Game game) {
		super(perspective3d);
		this.game = game;
	}

	@Override
	public void drawing(ViewRender render) {
		skin.drawF(render);
		render.setAlpha(GameConstant.opacity);
	}


	@Override
	public FrameSkin getSkin() {
		return skin;
	}

	public void setSkin(FrameSkin skin) {
		this.skin = skin;
	}

	@Override
	public String toString() {
		return "Cactus:" + super.toString();
	}

	@Override
	public void onShot(boolean isGoldMode, boolean isLaserAimed) {
		// Every hit sends the cactus-shot message at the visual position, whatever the mode or aim.
		// No state is kept, so it can be hit any number of times.
		game.sendMessage(GameActivity.GAME_CACTUS_SHOT, (int)visualLeft, (int)visualTop);
	}
}
