/*
 * An ArrayList with a presized backing array and a removeLast that returns null when the list is
 * empty.
 */
package com.melverio.game.cache;

import java.util.ArrayList;

/**
 * A list sized for its expected number of items.
 */
public class ListBuffer<T> extends ArrayList<T> {

	public ListBuffer(int capacity) {
		super(capacity);
	}

	/**
	 * Removes and returns the last item, or null when the list is empty.
	 */
	public T removeLast() {
		if (isEmpty()) {
			return null;
		}
		// Removing the last index shifts no elements.
		return remove(size() - 1);
	}
}
