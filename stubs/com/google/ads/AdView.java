// Stand-in for AdMob's SDK (an ad service, not rebuilt): there is no ad network here, so a banner
// is a plain grey view of its size that never receives an ad.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		setBackgroundColor(0xff9e9e9e);
	}

	public void loadAd(AdRequest request) {
		// Only logs, where AdMob's AdView requests a banner ad.
		Log.i("AdMob", "banner " + adUnitId + ": no ad network");
	}
}
