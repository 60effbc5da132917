/*
 * Renders an integer as a row of digit images from a Frames set, optionally led by one prefix
 * glyph. setNumber splits the value into the digits array and recomputes the width. draw then
 * walks the same range from digitBeginIndex up to digitLen, stepping right by unitWidth plus
 * margin for each glyph.
 */
package com.melverio.cowboy.skin;

import com.melverio.game.skin.AbstractSkin;
import com.melverio.game.utils.DigitUtil;
import com.melverio.game.view.Frames;
import com.melverio.game.view.ViewRender;

public class NumberSkin extends AbstractSkin {

	private int digits[] = null;
	private int unitWidth = 0;
	private int unitHeight = 0;
	private float margin = 0;
	private int digitBeginIndex = 0;
	private int digitLen = 0;
	private Frames numbers = null;
	private int prefix = -1;

	/**
	 * Glyph size is read from frame 0, so every frame is taken to be the same size. Setting
	 * offsety to minus half the height centres the row vertically on its anchor.
	 */
	public NumberSkin(Frames numbers, float margin, int digitnum) {
		this.numbers = numbers;
		this.margin = margin;
		this.digits = new int[digitnum];
		digitLen = digitnum;
		unitHeight = numbers.getFrame(0).getHeight();
		unitWidth = numbers.getFrame(0).getWidth();

		height = unitHeight;
		offsety = -height / 2f;

	}

	/**
	 * Width is the glyph count times the step, minus one trailing margin. For example, unitWidth
	 * 10, margin -1 and three digits give 3*9+1 = 28, and a prefix adds one more step.
	 */
	public void setNumber(int score) {
		digitBeginIndex = DigitUtil.intToDigits(score, digits);

		if (prefix != -1) {
			width = (digitLen - digitBeginIndex + 1) * (margin + unitWidth)
					- margin;
		} else {
			width = (digitLen - digitBeginIndex) * (margin + unitWidth)
					- margin;
		}
	}

	@Override
	public void draw(ViewRender canvas) {
		canvas.saveDrawStart();

		canvas.offset(offsetx, offsety);

		if (prefix != -1) {
			canvas.drawBitmap(numbers.getFrame(prefix));
			canvas.offset(unitWidth + margin, 0);

		}
		for (int j = digitBeginIndex; j < digitLen; j++) {
			canvas.drawBitmap(numbers.getFrame(digits[j]));
			canvas.offset(unitWidth + margin, 0);
		}
		canvas.restoreDrawStart();
	}

	@Override
	public void drawF(ViewRender canvas) {
		for (int j = digitBeginIndex; j < digitLen; j++) {
			canvas.drawBitmapF(numbers.getFrame(digits[j]));
			canvas.offset(unitWidth + margin, 0);
		}
	}

	/**
	 * A value of -1 means no prefix. Call this before setNumber, because the width that counts the
	 * prefix is only recomputed there.
	 */
	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	public Frames getNumbers() {
		return numbers;
	}
}
