// Stand-in for Facebook's Android SDK (sign-in and the photo service, not rebuilt): there is no
// Facebook app here, so a sign-in completes at once, and a post is taken as the service would
// take it and logged (tag "Facebook") with its graph path, byte count and caption.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

public class Facebook {
	private static final String TAG = "Facebook";
	private final String appId;
	private boolean sessionValid = false;

	public interface DialogListener {
		void onComplete();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		Log.i(TAG, "authorize " + appId + " " + TextUtils.join(",", permissions));
		sessionValid = true;
		listener.onComplete();
	}

	// The sign-in above completes at once, so no result is ever pending here.
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "authorizeCallback " + requestCode + " " + resultCode);
	}

	public void post(String graphPath, Bundle params) throws IOException {
		Log.i(TAG, "post " + graphPath + " bytes=" + params.getByteArray("picture").length
				+ " caption=" + params.getString("caption"));
	}
}
