/*
 * Checks the launched activity's layout and the splash timing. The overlay layout sits above a
 * hidden first child. It holds one view, the splash, until the game reports that init is complete.
 * It is empty once 3 s from launch and a further 3.6 s have passed on the looper clock.
 */
package com.meldanex.christmassalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void overlaySitsOverHiddenGlViewAndSplashFadesAfterGameInit() {
		long start = System.currentTimeMillis();
		ChristmasSalon activity = Game.launch().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AbsoluteLayout overlay = activity.getLayout();
		assertSame(overlay, root.getChildAt(1));
		assertEquals(View.INVISIBLE, root.getChildAt(0).getVisibility());
		assertEquals(1, overlay.getChildCount());

		Game.action(WJUtils.ACTION_VOID_GAME_INIT_COMPLETE, 1, "");
		// WJUtils times the splash by the wall clock; the looper's clock moves only as the test idles it.
		long waited = System.currentTimeMillis() - start;
		// Idles only for what is left of the 3 s since launch. If setup already took longer, max
		// clamps the idle to zero instead of a negative duration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, 3000 - waited)));
		assertEquals(1, overlay.getChildCount());
		// The extra 3.6 s must cover the splash fade, after which the overlay has no children at
		// all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		assertEquals(0, overlay.getChildCount());
	}
}
