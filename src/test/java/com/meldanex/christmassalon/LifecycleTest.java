/*
 * Drives the activity through its lifecycle and checks what the game and the service stubs see.
 * Pausing sends a callback with tag 15 and value O. Resuming after the splash has gone adds no
 * splash back. The analytics, ad and billing stubs log their start and stop along with the
 * activity, and a back press finishes it.
 */
package com.meldanex.christmassalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	/**
	 * Joins every message logged under the tag, each followed by a newline, so a test can search
	 * it with contains or check the last message with endsWith.
	 */
	private static String logs(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void pauseTellsGameAndResumeShowsNoSplash() {
		ActivityController<ChristmasSalon> controller = Game.launch();
		Game.action(WJUtils.ACTION_VOID_GAME_INIT_COMPLETE, 1, "");
		// 3.6 s on the looper clock lets the splash finish first, so the empty overlay after
		// resume shows that resuming adds no splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		controller.pause();
		assertTrue(Game.heard().contains("cppcallback tag=15 value=O action=-1"));
		controller.resume();
		assertEquals(0, controller.get().getLayout().getChildCount());
	}

	@Test
	public void servicesFollowTheActivity() {
		ActivityController<ChristmasSalon> controller = Game.launch();
		assertTrue(logs("MobclickAgent").contains("session "));
		assertTrue(logs("Chartboost").contains("onStart"));
		assertTrue(logs("IabHelper").contains("billing connected"));
		controller.pause().stop().destroy();
		// endsWith proves onStop is the last Chartboost message after destroy, not merely one of
		// them.
		assertTrue(logs("Chartboost").endsWith("onStop\n"));
		assertTrue(logs("IabHelper").endsWith("billing disconnected\n"));
	}

	@Test
	public void backFinishesTheActivity() {
		ChristmasSalon activity = Game.launch().get();
		assertEquals("0", WJUtils.cpp_action_retstring(32, ""));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
