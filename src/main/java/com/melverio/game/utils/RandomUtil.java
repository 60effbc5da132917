/*
 * Draws elements in random order with no repeats until each has been drawn once, then starts a new
 * round. idxList holds the positions still to draw and recycleList those already drawn; each draw
 * moves one IntVal across, and when idxList is empty the two lists swap.
 */
package com.melverio.game.utils;

import java.util.ArrayList;
import java.util.Random;

public class RandomUtil {

    private Random random = new Random();

    int[] elements = null;

    ArrayList<IntVal> idxList = new ArrayList<IntVal>();
    ArrayList<IntVal> recycleList = new ArrayList<IntVal>();

    public RandomUtil(int length) {
	this.elements = new int[length];
	for (int i = 0; i < length; i++) {
	    this.elements[i] = i;
	}
	initIndexList();
    }

    public RandomUtil(int[] elements) {
	this.elements = elements;
	initIndexList();
    }

    public int getNextElement() {
	int size = idxList.size();
	if (size <= 0) {
	    resetList();
	}

	// Bounded by the size read after a possible swap.
	int idx = random.nextInt(idxList.size());

	IntVal v = idxList.remove(idx);
	recycleList.add(v);
	// Returns the element, not its position; with the length constructor these match, 0 to length
	// - 1.
	return elements[v.getValue()];
    }

    private void resetList() {
	ArrayList<IntVal> list = idxList;
	idxList = recycleList;
	recycleList = list;

	// The swapped-in list holds one IntVal per element, so renumbering by place restores every
	// position 0 to length - 1.
	for (int i = 0; i < idxList.size(); i++) {
	    IntVal iv = idxList.get(i);
	    iv.setValue(i);
	}
    }

    private void initIndexList() {
	for (int i = 0; i < elements.length; i++) {
	    idxList.add(new IntVal(i));
	}
    }
    
    class IntVal {
	private int value = 0;

	public IntVal(int v) {
	    value = v;
	}

	public int getValue() {
	    return value;
	}

	public void setValue(int value) {
	    this.value = value;
	}

	@Override
	public String toString() {
	    return String.valueOf(value);
	}

    }

    public void reset() {

    }

}
