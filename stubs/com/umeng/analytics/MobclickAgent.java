// Replacement for Umeng's analytics agent (no jar of it is served): it keeps the session rule the
// app relies on and logs sessions and events instead of sending them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static long sessionContinueMillis = 30000;
	private static long lastPauseTime = -1;
	private static int session = 0;

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	// A resume within the continue time of the last pause continues the session; any other starts a new one.
	public static void onResume(Context context) {
		long now = System.currentTimeMillis();
		if (lastPauseTime >= 0 && now - lastPauseTime <= sessionContinueMillis) {
			Log.i(TAG, "session " + session + " continued");
		} else {
			session++;
			Log.i(TAG, "session " + session + " started");
		}
	}

	public static void onPause(Context context) {
		lastPauseTime = System.currentTimeMillis();
		Log.i(TAG, "session " + session + " paused");
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		// Only logs, where Umeng's agent reports the event to its servers.
		Log.i(TAG, "event " + eventId + " " + map);
	}
}
