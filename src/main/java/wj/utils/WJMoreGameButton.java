package wj.utils;

// SKELETON: to be written
public class WJMoreGameButton {
	public static void showButton(WJUtilsInterface activityInterface, int x, int y, int w, int h, String thisAppId, String defUrl, char color) {
	}

	public static void hideButton(WJUtilsInterface activityInterface, boolean temporary) {
	}

	public static void resumeButton(WJUtilsInterface activityInterface) {
	}
}
