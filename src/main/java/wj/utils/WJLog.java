/*
 * Writes debug messages to Logcat under the tag WJUtils.
 */
package wj.utils;

import android.util.Log;

public class WJLog {
	public static void LOGD(String msg) {
		Log.d("WJUtils", msg);
	}
}
