package wj.utils;

import android.app.Activity;

// SKELETON: to be written
public class WJMoreGameReader {
	public static void setMoreGameFolder(String folder) {
	}

	public static void updateMoreGameData(Activity activity, String url, boolean notification, String thisAppId, Runnable onEnd) {
	}

	public static void stopUpdateMoreGameData() {
	}

	public static void hideNotificationDialog() {
	}
}
