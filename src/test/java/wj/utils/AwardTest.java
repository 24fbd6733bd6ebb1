/*
 * Checks the award web dialog. A non-empty URL opens a dialog whose web view loads that URL and
 * has a client set. The back button dismisses the dialog. An empty URL opens no dialog, and
 * pausing the activity dismisses an open one.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.meldanex.christmassalon.ChristmasSalon;
import com.meldanex.christmassalon.Game;

@RunWith(RobolectricTestRunner.class)
public class AwardTest {
	private static final String URL = "http://127.0.0.1/award";

	@Test
	public void webViewLoadsUrlInsideAndBackCloses() {
		Game.launch();
		Game.action(WJUtils.ACTION_VOID_AWARD_SHOW_DIALOG, 1, URL);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		WebView web = (WebView) d.findViewById(R.id.webViewAward);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// With a WebViewClient set, the web view handles link loads itself instead of handing them
		// to a browser.
		assertNotNull(shadowOf(web).getWebViewClient());
		d.findViewById(R.id.btnAwardBack).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void emptyUrlShowsNothingAndPauseCloses() {
		ActivityController<ChristmasSalon> game = Game.launch();
		Game.action(WJUtils.ACTION_VOID_AWARD_SHOW_DIALOG, 1, "");
		// A null latest dialog proves that the empty URL opened no dialog at all, not one that was
		// opened and then closed.
		assertNull(ShadowDialog.getLatestDialog());
		Game.action(WJUtils.ACTION_VOID_AWARD_SHOW_DIALOG, 1, URL);
		Dialog d = ShadowDialog.getLatestDialog();
		game.pause();
		assertFalse(d.isShowing());
	}
}
