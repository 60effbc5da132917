/*
 * Wraps an Android Canvas for one drawing pass: beginDrawing attaches the canvas and zeroes the
 * draw start, and draw calls need it attached until endDrawing. The draw start (drawX, drawY),
 * moved by offset, moveto or the save and restore pair, sets where bitmaps and frames land, each
 * drawn unscaled from that corner. The Rects, Matrix and Paint are reused on every call, so colour
 * and alpha set by one call stay on the Paint for later draws.
 */
package com.melverio.game.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * draw a bitmap;
 * 
 */
public class ViewRender {

	protected Rect rectTo = null;
	protected Rect rectFrom = null;
	protected RectF rectToF = null;
	protected RectF rectFromF = null;
	protected float drawX = 0; // draw start position in x axis.
	protected float drawY = 0; // draw start position in y axis.
	/**
	 * One saved slot: a second saveDrawStart overwrites the first.
	 */
	protected float drawX_ = 0; // saved draw start position in x axis.
	protected float drawY_ = 0; // saved draw start position in y axis.
	protected Matrix matrix = null;

	protected Paint paint = null;
	protected Canvas canvas = null;

	public ViewRender() {
		rectFrom = new Rect();
		rectTo = new Rect();
		rectFromF = new RectF();
		rectToF = new RectF();
		matrix = new Matrix();

		paint = new Paint();
		paint.setAntiAlias(false);
	}

	/**
	 * Only the draw start resets here; the saved slot and Paint settings carry over from the
	 * previous pass.
	 */
	public void beginDrawing(Canvas canvas) {
		this.canvas = canvas;
		drawX = 0;
		drawY = 0;
	}

	public void endDrawing() {
		this.canvas = null;
	}

	public void resetDrawStart() {
		drawX = 0;
		drawY = 0;
	}

	public void saveDrawStart() {
		drawX_ = drawX;
		drawY_ = drawY;
	}

	public void restoreDrawStart() {
		drawX = drawX_;
		drawY = drawY_;
	}

	public void offset(float x, float y) {
		drawX += x;
		drawY += y;
	}

	/**
	 * Changes the Canvas matrix rather than the draw start, so it also shifts draws into explicit
	 * rects.
	 */
	public void transfer(float dx, float dy) {
		canvas.translate(dx, dy);
	}

	public void moveto(float x, float y) {
		drawX = x;
		drawY = y;
	}

	public void scale(float sx, float sy, float px, float py) {
		canvas.scale(sx, sy, px, py);
	}

	public void rotate(float degrees, float x, float y) {
		canvas.rotate(degrees, x, y);
	}

	public void rotate(float degrees) {
		canvas.rotate(degrees);
	}

	public void drawBitmap(Bitmap bitmap) {
		// Top-left corner is the draw start truncated to whole pixels.
		rectFrom.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		rectTo.left = (int) drawX;
		rectTo.top = (int) drawY;
		rectTo.right = rectTo.left + bitmap.getWidth();
		rectTo.bottom = rectTo.top + bitmap.getHeight();

		canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
	}

	public void drawBitmap(Bitmap bitmap, Rect rectFrom) {

		rectTo.left = (int) drawX;
		rectTo.top = (int) drawY;
		// Destination matches the source rect's size, so the region is drawn unscaled.
		rectTo.right = rectTo.left + rectFrom.right - rectFrom.left;
		rectTo.bottom = rectTo.top + rectFrom.bottom - rectFrom.top;

		canvas.drawBitmap(bitmap, rectFrom, rectTo, paint);
	}
	
	public void drawBitmap(Frame frame) {
		rectTo.left = (int) drawX;
		rectTo.top = (int) drawY;
		rectTo.right = rectTo.left + frame.getWidth();
		rectTo.bottom = rectTo.top + frame.getHeight();

		// The source is the frame's rect within its bitmap, and the destination size comes from
		// the frame's width and height.
		canvas.drawBitmap(frame.getBitmap(), frame.getRect(), rectTo, paint);
	}
	
	public void drawBitmapF(Frame frame) {
		rectToF.left = drawX;
		rectToF.top = drawY;
		rectToF.right = drawX + frame.getWidth();
		rectToF.bottom = drawY + frame.getHeight();

		canvas.drawBitmap(frame.getBitmap(), frame.getRect(), rectToF, paint);
	}
	
	public void setAlpha(int a) {
		paint.setAlpha(a);
	}
	
	public void drawBitmap(Frame frame, Rect rect) {
		
		// Scales into the given rect and ignores the draw start.
		canvas.drawBitmap(frame.getBitmap(), frame.getRect(), rect, paint);
	}
	
	public void drawBitmap(Frame frame, RectF rect) {
		
		canvas.drawBitmap(frame.getBitmap(), frame.getRect(), rect, paint);
	}

	public void drawPoint(int x, int y, int color) {
		paint.setColor(color);
		canvas.drawPoint(x, y, paint);
	}

	public void drawcPoint(float cx, float cy, float radius, int color) {
		paint.setColor(color);
		canvas.drawCircle(cx, cy, radius, paint);
	}
	
	public void drawLine(float startX, float startY, float stopX, float stopY, int color) {
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	public void rotateM(float degrees) {

		// Reset first so rotations do not add up; the pivot is the draw start at this moment, so
		// if it has not moved when drawBitmapM runs, the bitmap turns about its top-left corner.
		matrix.reset();
		matrix.preRotate(degrees, drawX, drawY);

	}

	public void drawBitmapM(Bitmap bitmap, Paint paint) {
		rectFrom.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		rectTo.left = (int) drawX;
		rectTo.top = (int) drawY;
		rectTo.right = rectTo.left + bitmap.getWidth();
		rectTo.bottom = rectTo.top + bitmap.getHeight();

		// The draw start is added for this call only, so the matrix keeps just the rotation.
		matrix.preTranslate(rectTo.left, rectTo.top);
		// Uses the Paint passed in, not the shared one, so setAlpha does not apply here.
		canvas.drawBitmap(bitmap, matrix, paint);
		matrix.preTranslate(-rectTo.left, -rectTo.top);

	}

	public void drawRGB(int r, int g, int b) {
		canvas.drawRGB(r, g, b);
	}

	public void saveCanvas() {
		// Pairs with restoreCanvas to undo transfer, scale and rotate; the draw start is
		// untouched.
		canvas.save();
	}

	public void restoreCanvas() {
		canvas.restore();
	}

	public void scale(float sx, float sy) {
		canvas.scale(sx, sy);
	}

	public void drawRect(int left, int top, int right, int bottom, int red,
			int green, int blue) {

		// Color.rgb is fully opaque, and that alpha stays on the shared Paint for later bitmap
		// draws.
		paint.setColor(Color.rgb(red, green, blue));
		rectTo.set(left, top, right, bottom);
		canvas.drawRect(rectTo, paint);
	}
	
	public void drawRect(Rect rect, int color) {
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts,
		    int vertOffset, int[] colors, int colorOffset, Paint paint) {
		
		canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
	}
	
	public Canvas getCanvas() {
		return canvas;
	}

	public void drawBitmapF(Frame frame, float percent) {
		// Only the width shrinks: a 100-wide frame at 0.25 draws its left 25 pixels, cropped
		// rather than squeezed.
		int drawWidth = (int) (frame.getWidth() * percent);
		rectToF.left = drawX;
		rectToF.top = drawY;
		rectToF.right = drawX + drawWidth;
		rectToF.bottom = drawY + frame.getHeight();
		
		// Source width shrinks along with the destination, starting from the frame rect's left
		// edge.
		rectFrom.set(frame.getRect().left, frame.getRect().top, frame.getRect().left + drawWidth, frame.getRect().bottom);
		canvas.drawBitmap(frame.getBitmap(), rectFrom, rectToF, paint);
	}
}
