package com.meldanex.christmassalon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: runs ChristmasSalon as a device would, past the splash time, and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() {
		// Log calls go to standard output, so a run prints them.
		ShadowLog.stream = System.out;
		Game.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}
}
