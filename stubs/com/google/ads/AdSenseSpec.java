/*
 * Stand-in for the ad service's request description (no ad service can be reached here). It
 * only keeps what was asked for, so the stand-in ad view can name it.
 */
package com.google.ads;

/**
 * Each setter stores one field without checking it and returns this spec for chaining; toString
 * just joins the stored fields, adding ", test" when test ads are on.
 */
public class AdSenseSpec {

	public enum AdType {
		TEXT_IMAGE
	}

	public enum ExpandDirection {
		TOP, BOTTOM
	}

	private final String clientId;
	private String companyName;
	private String appName;
	private String keywords;
	private AdType adType;
	private String channel;
	private ExpandDirection expandDirection;
	private boolean adTestEnabled;

	public AdSenseSpec(String clientId) {
		this.clientId = clientId;
	}

	public AdSenseSpec setCompanyName(String companyName) {
		this.companyName = companyName;
		return this;
	}

	public AdSenseSpec setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public AdSenseSpec setKeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}

	public AdSenseSpec setAdType(AdType adType) {
		this.adType = adType;
		return this;
	}

	public AdSenseSpec setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public AdSenseSpec setExpandDirection(ExpandDirection expandDirection) {
		this.expandDirection = expandDirection;
		return this;
	}

	public AdSenseSpec setAdTestEnabled(boolean adTestEnabled) {
		this.adTestEnabled = adTestEnabled;
		return this;
	}

	@Override
	public String toString() {
		return "Ad " + adType + " for " + appName + " (" + companyName + "), keywords: "
				+ keywords + ", client " + clientId + ", channel " + channel + ", expands "
				+ expandDirection + (adTestEnabled ? ", test" : "");
	}
}
