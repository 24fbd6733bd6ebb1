package wj.utils;

// SKELETON: to be written
public class WJMoreGameDialog {
	public static void show(WJUtilsInterface activityInterface, String thisAppId, String defUrl) {
	}

	public static void close() {
	}
}
