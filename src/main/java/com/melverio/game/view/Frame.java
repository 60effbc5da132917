/*
 * Pairs a bitmap with the rect of it to draw, reusing one rect object for the frame's whole life.
 */
package com.melverio.game.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One image and the rectangle of it that is drawn.
 */
public class Frame {

	protected Bitmap bitmap = null;
	protected Rect rect = new Rect();

	/**
	 * An empty frame, to be filled by init.
	 */
	public Frame() {
	}

	public Frame(Bitmap bitmap) {
		init(bitmap);
	}

	/**
	 * Replaces the image; everyone holding this frame sees the new one.
	 */
	public void init(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Always the whole bitmap; a null bitmap throws NullPointerException here.
		rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Rect getRect() {
		return rect;
	}

	public int getWidth() {
		return rect.width();
	}

	public int getHeight() {
		return rect.height();
	}

	public void release() {
		// Drops the reference without recycling the bitmap, and the empty rect makes width and
		// height read 0.
		bitmap = null;
		rect.setEmpty();
	}
}
