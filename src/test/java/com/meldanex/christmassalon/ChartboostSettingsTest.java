/*
 * Checks that launching with no application meta-data brings up an alert titled with the missing
 * Chartboost settings message.
 */
package com.meldanex.christmassalon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Apart from the other launches: WJChartBoost starts once per process. */
@RunWith(RobolectricTestRunner.class)
public class ChartboostSettingsTest {
	@Test
	public void missingChartboostSettingsAreReported() {
		// Removes the package's whole meta-data bundle before the launch, so the app finds no
		// settings.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.meldanex.christmassalon").applicationInfo.metaData = null;
		Game.launch();
		assertEquals("Please put chartboost settings in meta-data.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
