package com.melverio.game;

import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melverio.cowboy.GameStatus;
import com.melverio.game.animation.Step;
import com.melverio.game.view.ViewRender;

/**
 * Drives the frame loop on its own thread. Each frame it advances the step, asks the game to
 * render into the surface, then sleeps out the rest of the frame period.
 */
public class ViewHandler extends GameStatus  implements Runnable, SurfaceHolder.Callback{
	
	protected long lastFramestart = 0, framecost = 0;
	
	protected SurfaceHolder holder = null;
	protected IGameContext game = null;
	public float scale = 0.0f;
	protected float timebias = 0.0f;
	
	protected boolean interrupt = false, isRunning = false;
	
	/** renderer for drawing on the surface */
	protected ViewRender canvas = null;
	
	private Thread viewthread = null;
	protected Handler handler = null;
	private AbstractGameActivity gameActivity = null;
	
	public SurfaceView view = null;
	/**
	 * Target frame period in ms, also the join timeout in stop(). 50 ms gives at most 20 frames
	 * per second.
	 */
	private long framePeriod = GameSettings.FRAME_PERIOD;
	
	
	protected Step step = null;


	public ViewHandler(AbstractGameActivity gameActivity, Handler handler, Step step){
		this.gameActivity = gameActivity;
		this.handler = handler;
		this.step = step;
	}
	
	/**
	 * Stops the loop after swapping the surface and holder, so the next start() draws on the new
	 * pair.
	 */
	public synchronized void rebind(SurfaceView surface, SurfaceHolder holder){
		if(this.view != null)
		{
			this.view.getHolder().removeCallback(this);
		}
		this.view = surface;
		this.holder = holder;
		stop();
	}
	
	public void bind(IGameContext game, float scale){
		this.game = game;
		this.scale = scale;
		
		this.canvas = new ViewRender();
		game.setStep(this.step);
	}
	
	@Override
	public void synGameStatus(){
		boolean shouldRun = readyForRunning();
		// A new thread is started only when status allows running and no loop is active, or the
		// last one was told to stop.
		if(shouldRun && (!isRunning || interrupt)){
			start();
		}
	}
	
	public synchronized void start(){
		
		if(!isRunning || interrupt){
			this.viewthread = new Thread(this);
			this.viewthread.start();
			interrupt = false;
			isRunning = true;
		}
	}

	/**
	 * First waits up to framePeriod ms for the loop to see the interrupt flag. If it is still
	 * running, it interrupts the thread to break its sleep and waits again. The thread reference is
	 * dropped either way.
	 */
	public synchronized void stop(){
		
		if(this.viewthread != null && isRunning){
			interrupt = true;
			
			try {
				viewthread.join(this.framePeriod);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if(isRunning){
				this.viewthread.interrupt();
				try {
					viewthread.join(this.framePeriod);
				} catch (InterruptedException e) {
					Log.d("com.melverio.game", "ViewHandler not stop successfully.");
				}
			}
		}
		
		this.viewthread = null;

	}
	
	public void restart(){
		stop();
		start();
	}

	public void run(){
		
		this.step.init();
		
		try {
			
			
			if(!readyForRunning()) {
				this.isRunning = false;
				return;
			}
			// Baseline for the first frame's cost, so startup time before the loop is not counted.
			lastFramestart = System.currentTimeMillis();
			while(readyForRunning() && !Thread.interrupted() && !this.interrupt){
				
				this.step.updateStride();
				
				this.step.mockUpdate();
				
				//check current running status
				if(!game.runGameMark()) break;
				
				Canvas gl = null;
				
				try {
					gl = this.holder.lockCanvas(null);
					
					// No canvas while the surface is not valid: this frame is skipped.
					if (gl != null) {
						// Scaling before rendering lets the game draw in unscaled coordinates.
						gl.scale(scale, scale);
						this.canvas.beginDrawing(gl);
						synchronized(this.holder){
							this.game.renderAll(this, this.step, this.canvas);
						}
					}
					
				} finally {
					// Runs even when rendering throws. The canvas is posted only if lockCanvas
					// returned one.
					this.canvas.endDrawing();
					if (gl != null) {
						this.holder.unlockCanvasAndPost(gl);
					}
				}
				
				costs();
				sleepFixedTime();
			}
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		
		isRunning = false;
	}
	
	
	
	/**
	 * Overrun beyond framePeriod accumulates in timebias and decays by 0.6 while above 10,
	 * otherwise it resets to 0. A 70 ms frame adds 20, which becomes 12. Another 50 ms frame gives
	 * 12 * 0.6 = 7.2, and the next frame resets it to 0.
	 */
	public void costs(){
		this.framecost = System.currentTimeMillis() - lastFramestart;
		if(framecost > this.framePeriod){
			this.timebias += (framecost - this.framePeriod);
		}
		if(this.timebias > 10){
			this.timebias = this.timebias * 0.6f;
		} else {
			this.timebias = 0;
		}
	}
	
	/**
	 * A 30 ms frame sleeps 20 ms, and a frame of framePeriod or longer does not sleep. The start is
	 * stamped after sleeping, so the next cost excludes the sleep.
	 */
	protected void sleepFixedTime() throws InterruptedException{
		long sleep = 0;
		if(this.framecost < this.framePeriod){
			sleep = this.framePeriod - this.framecost;
		}
		if(sleep > 0){
			
			Thread.sleep(sleep);
		}
		
		this.lastFramestart = System.currentTimeMillis();
	}

	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surface slot: created
		this.status[STATUS_SURFACEVIEW] = VIEW_AVAIABLE;
		
		// Initializes the activity before syncing, so readiness reflects the new surface.
		this.gameActivity.initialize();
		
		synGameStatus();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// surface slot: destroyed
		this.status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;
		
		synGameStatus();
	}

}
