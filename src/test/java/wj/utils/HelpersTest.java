/*
 * Checks WJUtils helpers that need no game flow. They cover line intersection, reading an int
 * preference with a fallback, the SHA-1 of the Wi-Fi MAC address as lowercase hex, and rounding
 * when converting dp to px.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.wifi.*;
import com.meldanex.christmassalon.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	static PointF p(float x, float y) {
		return new PointF(x, y);
	}

	@Test
	public void linesIntersect() {
		// a to b lies on the x axis from 0 to 4.
		PointF a = p(0, 0), b = p(4, 0);
		assertEquals(p(1, 0), WJUtils.Math.linesIntersectPoint(a, b, p(1, -1), p(1, 1)));
		assertTrue(WJUtils.Math.linesSegmentIntersect(a, b, p(1, -1), p(1, 1)));
		// The lines meet at x = 6, beyond b. The infinite-line point therefore exists while the
		// segment test fails.
		assertEquals(p(6, 0), WJUtils.Math.linesIntersectPoint(a, b, p(6, 1), p(6, 2)));
		assertFalse(WJUtils.Math.linesSegmentIntersect(a, b, p(6, 1), p(6, 2)));
		// The parallel lines y = 0 and y = 1 have no point, so the result is null.
		assertNull(WJUtils.Math.linesIntersectPoint(a, b, p(0, 1), p(4, 1)));
		// Collinear lines count as intersecting for lineIntersect, even though the segments 0..4
		// and 5..6 do not overlap.
		assertTrue(WJUtils.Math.lineIntersect(a, b, p(5, 0), p(6, 0), new PointF()));
		// A first line of zero length gives null.
		assertNull(WJUtils.Math.linesIntersectPoint(a, a, p(1, -1), p(1, 1)));
	}

	@Test
	public void readSharedPreferencesIntFallsBack() {
		Game.launch();
		WJUtils.writeSharedPreferencesInt("n", 12);
		WJUtils.writeSharedPreferences("bad", "x1");
		assertEquals(12, WJUtils.readSharedPreferencesInt("n", 7));
		// A stored string that does not parse as an int falls back to the default, just as a
		// missing key does.
		assertEquals(7, WJUtils.readSharedPreferencesInt("bad", 7));
		assertEquals(7, WJUtils.readSharedPreferencesInt("missing", 7));
	}

	@Test
	public void macSha1IsLowercaseHex() {
		Activity activity = Game.launch().get();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0A:1B:2C:3D:4E:5F");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("382900bf12782462faeb58c297154167c9ad2eef", WJUtils.getMacSHA1());
	}

	@Test
	public void dip2pxRounds() {
		Activity activity = Game.launch().get();
		// 1.4 gives 1 and 1.5 gives 2, so the result is rounded rather than truncated.
		assertEquals(1, WJUtils.dip2px(activity, 1.4f));
		assertEquals(2, WJUtils.dip2px(activity, 1.5f));
	}
}
