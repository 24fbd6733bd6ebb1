// Stand-in for Chartboost's SDK (an ad service, not rebuilt): it keeps the session calls and logs
// them; there is no ad network here, so nothing is ever cached and no Chartboost view opens.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Chartboost shared;
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
		Log.i(TAG, "onCreate " + appId);
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void cacheInterstitial() {
		cacheInterstitial("Default");
	}

	public void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			delegate.didFailToLoadInterstitial(location);
		}
	}

	public boolean hasCachedInterstitial() {
		return false;
	}

	/**
	 * Shows nothing here; the real SDK shows the cached interstitial.
	 */
	public void showInterstitial() {
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public boolean onBackPressed() {
		return false;
	}
}
