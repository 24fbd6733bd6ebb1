package com.meldanex.christmassalon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJUtils;

/** Runs the app as the device and the native game do: the launch, the game's actions, and what the game heard. */
public class Game {
	public static ActivityController<ChristmasSalon> launch() {
		// setup() runs create, start and resume, as a device launch does.
		return Robolectric.buildActivity(ChristmasSalon.class).setup();
	}

	public static void action(int action, int tag, String param) {
		// The entry the native game calls; the main looper then runs so that posted work finishes.
		WJUtils.cpp_actionvoid_callback(action, tag, param);
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * What the game heard is every message logged under the tag "game", in order.
	 */
	public static List<String> heard() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			lines.add(item.msg);
		}
		return lines;
	}
}
