/*
 * Posts a photo file with a caption to the signed-in user's Facebook photos. One Facebook client
 * is kept statically. uploadPhoto posts at once when the session is valid, or after the sign-in
 * completes. authorizeCallback must be fed the activity's results so that sign-in can finish.
 * Posting reads the file and sends it on a new thread, then shows the outcome as a toast on the UI
 * thread.
 */
package wj.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.Facebook;

import java.io.IOException;
import java.io.RandomAccessFile;

public class WJFacebook {
	private static final String[] PERMISSIONS = { "publish_stream" };
	private static Facebook facebook = null;

	/**
	 * Signs the user in first when no session is valid; the photo file is then read and posted with
	 * its caption to the user's photos on a background thread, and a toast tells the outcome.
	 */
	public static void uploadPhoto(final Activity activity, String facebookId, final String photo, final String caption) {
		if (facebook == null) {
			// Only the first id makes the client; later calls keep it even when they pass another
			// id.
			facebook = new Facebook(facebookId);
		}
		if (facebook.isSessionValid()) {
			post(activity, photo, caption);
		} else {
			facebook.authorize(activity, PERMISSIONS, new Facebook.DialogListener() {
				@Override
				public void onComplete() {
					post(activity, photo, caption);
				}
			});
		}
	}

	public static void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (facebook != null) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	private static void post(final Activity activity, final String photo, final String caption) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg = "Photo posted to Facebook.";
				try {
					RandomAccessFile file = new RandomAccessFile(photo, "r");
					// The whole file is read into memory, its length cast to int.
					byte[] bytes = new byte[(int) file.length()];
					file.readFully(bytes);
					file.close();
					Bundle params = new Bundle();
					params.putByteArray("picture", bytes);
					params.putString("caption", caption);
					facebook.post("me/photos", params);
				} catch (IOException e) {
					WJLog.LOGD("facebook upload failed: " + e);
					msg = "Failed to post the photo to Facebook.";
				}
				// msg may be reassigned in the catch, so the inner Runnable needs this final copy.
				final String text = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
