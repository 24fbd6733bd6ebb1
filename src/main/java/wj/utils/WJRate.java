package wj.utils;

import android.app.Activity;

// SKELETON: to be written
public class WJRate {
	public static WJRate sharedRate(Activity activity, String title, String text, String rateUrl, boolean newVersionRateAgain) {
		return new WJRate();
	}

	public void promptForRating() {
	}

	public void checkRatingOnStartup() {
	}

	public static void hidePromptDialog() {
	}
}
