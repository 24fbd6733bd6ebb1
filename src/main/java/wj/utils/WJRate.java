/*
 * Asks the user to rate the app. Rate now stores the current version name in shared preferences
 * and opens the rating address, while Later stores nothing, so the check asks again at the next
 * start. One WJRate is kept statically, and sharedRate overwrites all its fields on every call, so
 * the last call's values win. At most one prompt is tracked, and a new prompt closes the old one.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class WJRate {
	// The version name that was rated; empty until the first rating.
	static final String RATED_VERSION_KEY = "WJRate_ratedVersion";

	private static WJRate rate = null;
	private static AlertDialog promptDialog = null;
	private Activity activity;
	private String title;
	private String text;
	private String rateUrl;
	private boolean newVersionRateAgain;

	public static WJRate sharedRate(Activity activity, String title, String text, String rateUrl, boolean newVersionRateAgain) {
		if (rate == null) {
			rate = new WJRate();
		}
		rate.activity = activity;
		rate.title = title;
		rate.text = text;
		rate.rateUrl = rateUrl;
		rate.newVersionRateAgain = newVersionRateAgain;
		return rate;
	}

	public void promptForRating() {
		hidePromptDialog();
		promptDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						WJUtils.writeSharedPreferences(RATED_VERSION_KEY, WJUtils.getThisAppVersionName());
						WJUtils.openURL(rateUrl);
					}
				}).setNegativeButton("Later", null).show();
	}

	/**
	 * With newVersionRateAgain, only a rating of this version counts; otherwise any earlier
	 * rating does.
	 */
	public void checkRatingOnStartup() {
		String ratedVersion = WJUtils.readSharedPreferences(RATED_VERSION_KEY);
		// Example: with "1.0" stored and "1.1" running, newVersionRateAgain shows the prompt;
		// without it, only the log line is written.
		if ("".equals(ratedVersion) || (newVersionRateAgain && !ratedVersion.equals(WJUtils.getThisAppVersionName()))) {
			promptForRating();
		} else {
			WJLog.LOGD("rated before: " + ratedVersion);
		}
	}

	public static void hidePromptDialog() {
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
	}
}
