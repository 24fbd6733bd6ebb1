package wj.utils;

import android.app.Activity;

// SKELETON: to be written
public class WJAwardDialog {
	public static void show(Activity activity, String awardUrl) {
	}

	public static void close() {
	}
}
