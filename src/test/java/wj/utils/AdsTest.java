/*
 * Checks banner placement and the interstitial fallbacks through game actions. Action 12 adds a
 * banner to the overlay, or re-adds the same one when its param is empty. Action 13 detaches it,
 * action 35 removes it, and query 36 answers Y or N for whether one is shown. Actions 41, 42 and
 * 31 load or request interstitials and log when nothing is ready.
 */
package wj.utils;

import static org.junit.Assert.*;
import static wj.utils.WJUtils.cpp_action_retstring;

import android.view.View;
import android.widget.AbsoluteLayout;
import com.meldanex.christmassalon.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Collects every message logged under the tag, each followed by a newline.
	 */
	static String logs(String tag) {
		String s = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			s += item.msg + "\n";
		}
		return s;
	}

	/**
	 * Compares all four layout values as one array, so a failure shows the whole placement at
	 * once.
	 */
	static void assertPlaced(View banner, int x, int y, int w, int h) {
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) banner.getLayoutParams();
		assertArrayEquals(new int[] { x, y, w, h }, new int[] { p.x, p.y, p.width, p.height });
	}

	@Test
	public void bannerIsPlacedShownHiddenAndRemoved() {
		AbsoluteLayout overlay = Game.launch().get().getLayout();
		// screen 320x470 px; size 2 is 300x250 dp, centred and at the bottom, then moved
		Game.action(12, 0, "2,-2,-2,0,0,unit,3,-4");
		View banner = overlay.getChildAt(overlay.getChildCount() - 1);
		// On the 320 px wide screen, centring 300 gives (320 - 300) / 2 = 10, and the move of 3
		// makes 13. Bottom alignment gives 470 - 250 = 220, and the move of -4 makes 216.
		assertPlaced(banner, 13, 216, 300, 250);
		assertEquals("Y", cpp_action_retstring(36, ""));
		Game.action(13, 0, "");
		assertNull(banner.getParent());
		assertEquals("N", cpp_action_retstring(36, ""));
		// An empty param puts back the same banner view rather than building a new one.
		Game.action(12, 0, "");
		assertSame(overlay, banner.getParent());
		Game.action(35, 0, "");
		assertNull(banner.getParent());
		// size 5 picks the widest banner that fits: 320 dp
		Game.action(12, 0, "5,-1,-1,0,-1,unit,0,0");
		assertPlaced(overlay.getChildAt(overlay.getChildCount() - 1), 0, 0, 320, 470);
		Game.action(35, 0, "");
	}

	@Test
	public void interstitialLoadsShowsAndServesChartboost() {
		Game.launch();
		Game.action(41, 0, "inter");
		assertTrue(logs("AdMob").contains("interstitial inter load"));
		Game.action(42, 0, "");
		assertTrue(logs("WJUtils").contains("interstitialAd is not ready. request again."));
		// Clearing the log first shows that the AdMob load line below comes from action 31 itself,
		// after Chartboost reports that it is not ready.
		ShadowLog.clear();
		Game.action(31, 0, "");
		assertTrue(logs("WJUtils").contains("chartBoost is not ready."));
		assertTrue(logs("AdMob").contains("interstitial inter load"));
	}
}
