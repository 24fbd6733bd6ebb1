/*
 * Checks the rate prompt, whose comma-separated param holds the title, message, store URL and a
 * flag. Action 23 prompts and action 22 checks at start-up. When another version is stored as
 * rated, a flag of 0 shows nothing and a flag of 1 asks again. Pausing closes the prompt, and
 * pressing Rate opens the URL.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.meldanex.christmassalon.ChristmasSalon;
import com.meldanex.christmassalon.Game;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
	// 22 = check on start-up, 23 = prompt; both wait 2000 ms while the splash shows
	private static AlertDialog rate(int action, String again) {
		// The tag is fixed at 1, and the flag is the fourth field.
		Game.action(action, 1, "Rate us,Please rate,market://details?id=cs," + again);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Returns null when no alert dialog has been shown in the test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void promptShowsTitleAndTextAndRateOpensUrl() {
		ChristmasSalon activity = Game.launch().get();
		AlertDialog d = rate(23, "0");
		assertTrue(d.isShowing());
		assertEquals("Rate us", shadowOf(d).getTitle());
		assertEquals("Please rate", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.idle();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("market://details?id=cs", it.getDataString());
	}

	@Test
	public void startupAsksUntilRated() {
		Game.launch();
		AlertDialog d = rate(22, "1");
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A second start-up check yields the same dialog object, so no new dialog is built for it.
		assertSame(d, rate(22, "1"));
	}

	@Test
	public void ratingOfOtherVersionAsksAgainOnlyWhenSetAndPauseCloses() {
		ActivityController<ChristmasSalon> game = Game.launch();
		WJUtils.writeSharedPreferences(WJRate.RATED_VERSION_KEY, "0.9");
		// With 0.9 stored as the rated version, flag 0 shows no dialog, while flag 1 shows one.
		assertNull(rate(22, "0"));
		AlertDialog d = rate(22, "1");
		assertTrue(d.isShowing());
		game.pause();
		assertFalse(d.isShowing());
	}
}
