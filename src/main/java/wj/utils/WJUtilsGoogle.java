/*
 * Wires the platform hooks of WJUtils to Google Play. registerIap sets up an IabHelper, and
 * requestIap starts a purchase flow under REQUEST_CODE_GOOGLEPLAY_IAB. onActivityResult hands that
 * request's result to the helper and passes any other request to WJUtils. A paid purchase is
 * reported first to WJUtils, then to the activity. registerIap must run before requestIap,
 * onActivityResult for that code, and unRegisterIap, all of which use the helper without a null
 * check.
 */
package wj.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.vending.billing.IabHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The Google Play flavour of WJUtils: the more-game server's address from the manifest's meta-data,
 * in-app purchase through Google Play billing, and the main expansion file.
 */
public class WJUtilsGoogle extends WJUtils {
	private IabHelper iabHelper;

	@Override
	protected String getPlatformMoreGameUrl() {
		try {
			return activityObj.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MOREGAME_URL");
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty address.
			return "";
		}
	}

	@Override
	public void registerIap() {
		iabHelper = new IabHelper(activityObj);
		iabHelper.startSetup();
	}

	@Override
	public void unRegisterIap() {
		iabHelper.dispose();
		iabHelper = null;
	}

	@Override
	protected void requestIap(String sku) {
		iabHelper.launchPurchaseFlow(activityObj, sku, REQUEST_CODE_GOOGLEPLAY_IAB, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(boolean paid, String sku) {
				if (paid) {
					WJUtils.iapSuccess(sku);
					activityInterface.iapSuccess(sku);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_GOOGLEPLAY_IAB) {
			iabHelper.handleActivityResult(resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Unzips the main expansion file, main.<versionCode>.<package>.obb in the OBB folder, into the
	 * writeable path; without one, nothing happens.
	 */
	@Override
	public void extractObbFile() {
		try {
			int versionCode = activityObj.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Example: versionCode 12 and package p give the name main.12.p.obb.
			File obb = new File(activityObj.getObbDir(), "main." + versionCode + "." + getPackageName() + ".obb");
			if (!obb.exists()) {
				return;
			}
			ZipInputStream zip = new ZipInputStream(new FileInputStream(obb));
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names are used as paths under the writeable path; folder entries are made
				// as they come.
				File out = new File(getWriteablePath(), entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// The parent folder is made first, since a file entry may come before, or without,
				// an entry for its folder.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				int len;
				// read stops at the end of the current entry; getNextEntry then moves on to the
				// next one.
				while ((len = zip.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}
				os.close();
			}
			zip.close();
		} catch (Exception e) {
			// Any failure ends the extraction midway with a log line; files already written are
			// left in place.
			WJLog.LOGD("extract obb error:" + e.getMessage());
		}
	}
}
