/*
 * Splits an int into its decimal digits inside an array the caller supplies.
 */
package com.melverio.game.utils;

public class DigitUtil {

	/**
	 * Writes the decimal digits of value right-aligned into digits and returns the index of the
	 * first one. For example 305 in 6 slots gives {?, ?, ?, 3, 0, 5} and 3; 0 gives one digit.
	 * Digits beyond the slots are dropped from the left.
	 */
	public static int intToDigits(int value, int[] digits) {
		int index = digits.length;
		// Stopping at slot 0 keeps the low digits: 12345 in 3 slots leaves {3, 4, 5} and returns
		// 0.
		do {
			index--;
			digits[index] = value % 10;
			value /= 10;
		} while (value > 0 && index > 0);
		return index;
	}
}
