/*
 * Shows a text-and-image AdSense ad in a GoogleAdView through the shared INSTANCE, and initAdArea
 * applies it to the ad_area view of a given activity's layout.
 */
package com.melverio.cowboy;

import android.app.Activity;
import android.view.View;

import com.melverio.Ad;
import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

public class AdController implements Ad {
	
	/**
	 * Shared by every show call to pick the request keyword.
	 */
	private static Random _randomSrc = new Random();
	
	public static final String CLIENT_ID = "ca-mb-app-pub-YOUR_PUBLISHER_ID";
	public static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
	public static final String COMPANY_NAME = "Example Games";
	public static final String APP_NAME = "Cow Boy";
	public static final String[] KEYWORDS = new String[] { "sport" };
	
	public static final AdController INSTANCE = new AdController();
	/**
	 * moveup makes the ad expand upward; if the layout has no ad_area view, findViewById yields
	 * null and no ad is shown.
	 */
	public static void initAdArea(Activity activity, boolean moveup){
		GoogleAdView adArea = (GoogleAdView) activity.findViewById(R.id.ad_area);
		INSTANCE.show(activity, adArea, moveup);
	}
	
	@Override
	public void show(Activity activity, GoogleAdView ad, boolean moveup) {
		
		if(ad != null )
		{
			ad.setVisibility(View.VISIBLE);
			// Picks a keyword uniformly from KEYWORDS; with the single entry it is always "sport".
			String keyword = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];
			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID).setCompanyName(COMPANY_NAME)
				.setAppName(APP_NAME).setKeywords(keyword).setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
				.setChannel(CHANNEL_ID).setExpandDirection(moveup ? AdSenseSpec.ExpandDirection.TOP : AdSenseSpec.ExpandDirection.BOTTOM);
			adSenseSpec.setAdTestEnabled(false);
			ad.showAds(adSenseSpec);
		}
		
		
	}
}
