/*
 * Loads one typeface from the assets into a static field, then applies it by walking a screen's
 * view tree from the window's decor view.
 */
package com.melverio.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads a typeface from the assets and applies it to the text views of a screen.
 */
public class CustomizeFontMgr {

	/**
	 * Static, so one init serves every activity; null until init runs.
	 */
	private static Typeface typeface = null;

	public static void init(Context context, String assetPath) {
		typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
	}

	/**
	 * init must have run first.
	 */
	public static void setFont(Activity activity) {
		setFont(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first: a TextView, including subclasses such as Button, gets the typeface and is not
	 * searched further, while any other group recurses into each child.
	 */
	private static void setFont(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setFont(group.getChildAt(i));
			}
		}
	}
}
