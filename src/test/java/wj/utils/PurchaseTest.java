/*
 * Checks in-app purchases and the unpacking of the expansion file. Action 11 starts the billing
 * stub's purchase page for a result, and the test feeds a result back. Only a paid answer reaches
 * the game, as a callback carrying the SKU and action 11. extractObbFile copies the entries of the
 * main expansion file into the app's files directory.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IabHelper;
import com.meldanex.christmassalon.ChristmasSalon;
import com.meldanex.christmassalon.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Launches the activity and requests the SKU under the given tag. It then returns RESULT_OK
	 * for the started purchase, so the billing stub alone decides whether it was paid.
	 */
	private static void buy(int tag, String sku) {
		ShadowActivity activity = shadowOf(Game.launch().get());
		Game.action(11, tag, sku);
		Intent purchase = activity.getNextStartedActivityForResult().intent;
		activity.receiveResult(purchase, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void paidPurchaseReachesTheGame() {
		// The billing stub answers unpaid unless this flag is set.
		IabHelper.answerPaid = true;
		buy(7, "gold");
		assertTrue(Game.heard().contains("cppcallback tag=7 value=gold action=11"));
	}

	@Test
	public void unpaidPurchaseTellsTheGameNothing() {
		buy(7, "gold");
		// Searching the whole list as one string checks that no callback mentions the SKU.
		assertFalse(Game.heard().toString().contains("value=gold"));
	}

	@Test
	public void mainExpansionFileIsUnpacked() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		ChristmasSalon activity = Game.launch().get();
		WJUtilsGoogle utils = new WJUtilsGoogle();
		utils.extractObbFile();
		File extracted = new File(activity.getFilesDir(), "scenes/tree.txt");
		// Nothing is unpacked while no expansion file exists.
		assertFalse(extracted.exists());
		activity.getObbDir().mkdirs();
		// Writes a zip with one four-byte entry into the OBB directory, under the main expansion
		// file name for version code 1 of this package.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(activity.getObbDir(), "main.1.com.meldanex.christmassalon.obb")));
		zip.putNextEntry(new ZipEntry("scenes/tree.txt"));
		zip.write("star".getBytes());
		zip.close();
		utils.extractObbFile();
		// The unpacked entry keeps its path under the files directory and its 4 bytes.
		assertEquals(4, extracted.length());
	}
}
