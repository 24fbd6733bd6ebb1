/*
 * Runs action 8 on a launched app, then checks the toast and what was logged under the Facebook
 * tag. A 1234-byte file is posted to me/photos with its caption. A missing file gives the failure
 * toast and no post.
 */
package com.meldanex.christmassalon;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	// action 8: upload a photo to Facebook, "facebookId|photoPath|caption"
	private String upload(String path) throws Exception {
		Game.launch();
		Game.action(8, 1, "4711|" + path + "|Merry");
		// The post runs on its own thread, so this loop polls up to 200 times, 50 ms apart, about
		// 10 s in all. Each pass idles the main looper so the toast sent through runOnUiThread
		// appears.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			Game.idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static String posted() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Facebook")) {
			if (item.msg.startsWith("post ")) {
				return item.msg;
			}
		}
		return null;
	}

	@Test
	public void signsInAndPostsThePhotoWithItsCaption() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[1234]);
		out.close();
		assertEquals("Photo posted to Facebook.", upload(photo.getPath()));
		assertEquals("post me/photos bytes=1234 caption=Merry", posted());
	}

	@Test
	public void missingPhotoIsNotPostedAndFails() throws Exception {
		assertEquals("Failed to post the photo to Facebook.", upload("/no/such.jpg"));
		assertNull(posted());
	}
}
