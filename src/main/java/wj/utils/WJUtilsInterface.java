package wj.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.widget.AbsoluteLayout;

/**
 * What the activity gives the WJ parts: itself, the overlay layout, and the hooks it may use to
 * take over a message, the AR camera dialog or a purchase, and to hear about the more-game dialog.
 */
public interface WJUtilsInterface {
	Activity getActivity();

	AbsoluteLayout getLayout();

	boolean onBeforeHandleMessage(Message m);

	boolean onShowARCameraDialog(Uri selectedImageUri, String argStr);

	/**
	 * WJUtilsGoogle calls this after WJUtils.iapSuccess has recorded the purchase.
	 */
	void iapSuccess(String sku);

	/**
	 * Called only when the dialog really opens, not when defUrl opens instead.
	 */
	void moregameDialogOpened();

	void moregameAppClicked(String name);
}
