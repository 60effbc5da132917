/*
 * Keeps the per-instance state of an animation (running, finished and the step count), while the
 * shared LinerAnimation supplies the motion rule. executeAnima decides whether this step moves,
 * finishes or does nothing, and hands the move to animation.animate with the given context.
 */
package com.melverio.game.animation;

/**
 * One running animation of one aspect of an element. It takes one step per call of
 * executeAnima and stepPass; with a step limit it finishes after that many steps. Step 0 is the
 * start, so after n steps the aspect has changed n - 1 times: at time t = n - 1, the time that
 * flight maths such as Stone.getStoneY use.
 */
public class AnimationStub {

	protected LinerAnimation animation = null;
	protected int aspect = 0;
	/** steps before finishing; 0 runs until stopped */
	protected int totalSteps = 0;
	protected int steps = 0;
	protected boolean running = false;
	protected boolean finished = false;

	public AnimationStub(LinerAnimation animation) {
		this.animation = animation;
	}

	public void init(int aspect) {
		init(aspect, 0);
	}

	public void init(int aspect, int totalSteps) {
		this.aspect = aspect;
		this.totalSteps = totalSteps;
		reset();
	}

	public int getAspect() {
		return aspect;
	}

	/**
	 * Applies the change of the step that has passed to the context, or marks the stub finished
	 * once its steps are used up.
	 */
	public void executeAnima(IAnimationContext context, Step step) {
		// A stopped or finished stub does nothing here; stepPass still counts while the stub is
		// stopped.
		if (!running || finished) {
			return;
		}
		// With totalSteps 3, the calls at steps 1 and 2 move, and the call at step 3 only sets
		// finished.
		if (totalSteps > 0 && steps >= totalSteps) {
			finished = true;
		} else if (steps > 0) {
			animation.animate(this, context);
		}
	}

	public void stepPass() {
		steps++;
	}

	/** steps taken since the last start from zero */
	public int getSteps() {
		return steps;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Runs on from the current step.
	 */
	public void start() {
		// Leaves finished and steps as they are, so a finished stub stays idle until reset or
		// restart.
		running = true;
	}

	public void stop() {
		running = false;
	}

	/**
	 * Pauses without finishing; start runs it on.
	 */
	public void hangon() {
		stop();
	}

	/**
	 * Stops and goes back to step 0.
	 */
	public void reset() {
		running = false;
		finished = false;
		steps = 0;
	}

	public void restart() {
		reset();
		start();
	}
}
