/*
 * Hands itself and its holder to the activity's ViewHandler on construction, and subscribes that
 * handler to the surface's callbacks.
 */
package com.melverio.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the game is drawn on. Its holder is joined to the activity's ViewHandler, which
 * runs the render loop while the surface exists.
 */
public class GameView extends SurfaceView {

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflating context must be an AbstractGameActivity, or this cast throws
		// ClassCastException.
		ViewHandler viewhandler = ((AbstractGameActivity) context).getViewHandler();
		viewhandler.rebind(this, this.getHolder());
		this.getHolder().addCallback(viewhandler);
	}
}
