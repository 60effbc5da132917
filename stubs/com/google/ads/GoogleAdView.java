/*
 * Stand-in for the ad service's view (no ad service can be reached here): a plain placeholder
 * that names the ad it was asked to show.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class GoogleAdView extends TextView {

	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	/**
	 * Shows the spec as text; the real view fetches an ad.
	 */
	public void showAds(AdSenseSpec spec) {
		setText(spec.toString());
	}
}
