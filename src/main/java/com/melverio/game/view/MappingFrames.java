/*
 * Reorders or repeats shared images through an index table.
 */
package com.melverio.game.view;

/**
 * Frames shown in a given order: frame i is the order[i]-th image.
 */
public class MappingFrames extends Frames {

	protected int[] order = null;

	public MappingFrames(Frame[] frames, int[] order) {
		super(frames);
		this.order = order;
	}

	@Override
	public Frame getFrame(int index) {
		// With order {0, 1, 0} over two images, frame 2 is image 0 and getLength is 3.
		return frames[order[index]];
	}

	@Override
	public int getLength() {
		return order.length;
	}
}
