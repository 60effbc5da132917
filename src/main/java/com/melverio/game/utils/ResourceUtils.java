/*
 * Applies an optional matrix to a bitmap.
 */
package com.melverio.game.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ResourceUtils {

	/**
	 * A copy of the bitmap transformed by the matrix, or the bitmap itself when the matrix is
	 * null.
	 */
	public static Bitmap transfer(Bitmap bitmap, Matrix matrix) {
		if (matrix == null) {
			return bitmap;
		}
		// Transforms the whole source bitmap; filter false means no smoothing, so scaled or
		// rotated results keep hard pixel edges.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				false);
	}
}
