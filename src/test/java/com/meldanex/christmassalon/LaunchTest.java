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
		ChristmasSalon activity = Game.launch().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AbsoluteLayout overlay = activity.getLayout();
		assertSame(overlay, root.getChildAt(1));
		assertEquals(View.INVISIBLE, root.getChildAt(0).getVisibility());
		assertEquals(1, overlay.getChildCount());

		Game.action(WJUtils.ACTION_VOID_GAME_INIT_COMPLETE, 1, "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, overlay.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(0, overlay.getChildCount());
	}
}
