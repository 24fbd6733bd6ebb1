// Stand-in for AdMob's SDK (an ad service, not rebuilt): there is no ad network here, so a load
// reports a failure to the listener and the interstitial is never ready.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial " + adUnitId + " load");
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
		}
	}

	public boolean isReady() {
		// Always false here, while AdMob's is true once an ad has loaded.
		return false;
	}

	public void show() {
	}
}
