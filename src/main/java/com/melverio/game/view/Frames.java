/*
 * Wraps an array of frames that is indexed directly.
 */
package com.melverio.game.view;

/**
 * A group of frames, such as the images of an animation.
 */
public class Frames {

	protected Frame[] frames = null;

	public Frames(Frame[] frames) {
		this.frames = frames;
	}

	public Frame getFrame(int index) {
		return frames[index];
	}

	public Frame[] getAll() {
		return frames;
	}

	public int getLength() {
		return frames.length;
	}

	public void release() {
		// Releases each frame in place, so every other holder of those same Frame objects sees
		// them emptied too.
		for (Frame frame : frames) {
			frame.release();
		}
	}
}
