// Stand-in for Google Play in-app billing (a billing service, not rebuilt). A purchase starts the
// store's page for a result, and the answer is read when that result comes back. It answers unpaid;
// only a test's own call sets answerPaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
	private static final String TAG = "IabHelper";
	public static boolean answerPaid = false;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean paid, String sku);
	}

	private String purchasingSku;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context) {
	}

	public void startSetup() {
		Log.i(TAG, "billing connected");
	}

	public void dispose() {
		Log.i(TAG, "billing disconnected");
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		purchasingSku = sku;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public void handleActivityResult(int resultCode, Intent data) {
		if (purchaseListener != null) {
			// The result intent is ignored here; the real helper reads the purchase from it.
			boolean paid = answerPaid && resultCode == Activity.RESULT_OK;
			Log.i(TAG, purchasingSku + (paid ? " paid" : " not paid"));
			purchaseListener.onIabPurchaseFinished(paid, purchasingSku);
			purchaseListener = null;
		}
	}
}
