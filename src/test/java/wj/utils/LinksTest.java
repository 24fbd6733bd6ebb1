/*
 * Checks the intents and scans started by link, mail and media actions. Action 1 opens a URL with
 * a view intent. Action 2 wraps a send intent in a chooser, built from a |-separated address,
 * subject, body and attachment path. Action 6 hands a named album folder to the media scanner.
 * Action 17 hands a file to the scanner and also logs an analytics event.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import com.meldanex.christmassalon.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	/**
	 * Launches a fresh activity on each call, so the intent read back is the one this action
	 * started.
	 */
	static Intent started(int action, String param) {
		ChristmasSalon activity = Game.launch().get();
		Game.action(action, 0, param);
		return shadowOf(activity).getNextStartedActivity();
	}

	static Intent mail(String param) {
		Intent chooser = started(2, param);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void openLinkStartsView() {
		Intent view = started(1, "http://example.com/x");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/x"), view.getData());
	}

	@Test
	public void sendMailCarriesAllFields() {
		Intent send = mail("a@b.c|Subj|Body|/sdcard/p.png");
		assertArrayEquals(new String[] { "a@b.c" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subj", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));
		// The attachment path becomes a file URI, and having an attachment makes the type
		// image/png.
		assertEquals(Uri.parse("file:///sdcard/p.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("image/png", send.getType());
	}

	@Test
	public void sendMailLeavesOutMissingFields() {
		// An empty address and an absent body and path leave those extras out. With no attachment
		// the type is text/plain.
		Intent send = mail("|Subj");
		assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));
		assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
		assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void rescanAlbumScansTheAlbumFolder() {
		Game.launch();
		Game.action(6, 0, "Salon");
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(WJUtils.getAlbumPath("Salon")));
	}

	@Test
	public void rescanMediaFileScansItAndReportsTheEvent() {
		Game.launch();
		Game.action(17, 0, "/sdcard/p.png");
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/p.png"));
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		// The last analytics entry must be this event, with the device model as its only
		// attribute.
		assertEquals("event SaveToPhotos {device=" + Build.MODEL + "}", logs.get(logs.size() - 1).msg);
	}
}
