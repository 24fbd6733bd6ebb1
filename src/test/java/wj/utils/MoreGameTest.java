/*
 * Runs the more-games features against a local test server, started before each test and stopped
 * after it. Action 24 names a folder under the app's files directory. Action 21 fetches the game
 * list and icons into it after a 2 s wait. Actions 19 and 20 add and remove a button on the
 * overlay. Action 25 opens a list dialog of kept games, or the default URL when none are kept.
 * Updates move on while the test thread sleeps, so the tests poll the file system and idle the
 * looper between polls.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldanex.christmassalon.ChristmasSalon;
import com.meldanex.christmassalon.Game;

import java.io.File;
import java.time.Duration;

import moregame.MoreGameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreGameTest {
	/**
	 * Set afresh before each test. dir is where the folder name from action 24 resolves under the
	 * app's files directory.
	 */
	ActivityController<ChristmasSalon> game;
	ChristmasSalon app;
	File dir;

	@Before
	public void launch() throws Exception {
		MoreGameServer.start();
		game = Game.launch();
		app = game.get();
		Game.action(24, 1, "mg"); // set folder
		dir = new File(app.getFilesDir(), "mg");
	}

	@After
	public void stop() {
		MoreGameServer.stop();
	}

	// action 21 past the splash's 2 s; true when the fetched list is kept within 10 s
	boolean update(String param) throws Exception {
		File list = new File(dir, "moregame.json");
		// Deleting the old list first means that its existence afterwards proves this call fetched
		// it.
		list.delete();
		Game.action(21, 1, param);
		// Moves the looper clock past the 2 s delay so that the update starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Polls up to 200 times at 50 ms, the 10 s noted above. It idles the looper each time so
		// that results posted back to the main thread are handled.
		for (int i = 0; i < 200 && !list.exists(); i++) {
			Thread.sleep(50);
			Game.idle();
		}
		return list.exists();
	}

	String opened() {
		// Idles before reading the started intent, so that a launch queued by a click has already
		// happened.
		Game.idle();
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void updateKeepsListAndIconsAndAnnouncesANewGameOnce() throws Exception {
		// With snowball named in the param, gingerbread's icon is kept and snowball's is not, and
		// gingerbread is announced in a dialog.
		assertTrue(update("1,1,snowball"));
		assertTrue(new File(dir, "gingerbread.png").length() > 0);
		assertFalse(new File(dir, "snowball.png").exists());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Gingerbread House", shadowOf(d).getTitle());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.meldanex.gingerbread", opened());

		assertTrue(update("1,1,snowball"));
		// A second update with the same param builds no new announcement, since the newest dialog
		// is still the first one.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());

		// With no active network, no list is kept.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(update("1,1,snowball"));
	}

	@Test
	public void pauseStopsAnUpdateUnderWay() throws Exception {
		Game.action(21, 1, "1,1,x");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Pausing during the update leaves neither a list nor an announcement, even after a
		// further second.
		game.pause();
		Thread.sleep(1000);
		Game.idle();
		assertFalse(new File(dir, "moregame.json").exists());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void buttonHidesWhileSplashShowsAndGoesAway() {
		// The first four values are the button's x, y, width and height. b selects the black text
		// image for the button.
		Game.action(19, 1, "10,20,100,50,b,christmassalon,http://def");
		AbsoluteLayout overlay = app.getLayout();
		View button = overlay.getChildAt(1);
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
		assertArrayEquals(new int[] { 10, 20, 100, 50 }, new int[] { p.x, p.y, p.width, p.height });
		assertEquals(R.drawable.moregame_defaultbutton_text_black,
				shadowOf(((ImageView) button.findViewById(R.id.moregame_buttontext)).getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, button.getVisibility());

		// The button stays hidden while the splash shows. Action 14 and 3.5 s of looper time make
		// it visible.
		Game.action(14, 1, "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(View.VISIBLE, button.getVisibility());
		button.findViewById(R.id.moregame_button).performClick();
		assertEquals("http://def", opened());

		Game.action(20, 1, "");
		assertEquals(-1, overlay.indexOfChild(button));
	}

	@Test
	public void dialogListsKeptGamesAndOpensATappedOne() throws Exception {
		// With no list kept yet, action 25 opens the default URL directly.
		Game.action(25, 1, "christmassalon,http://def");
		assertEquals("http://def", opened());

		assertTrue(update("0,0,christmassalon"));
		Game.action(25, 1, "christmassalon,http://def");
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.moregame_listview);
		// After an update naming christmassalon, the dialog lists two rows. Row 1 is gingerbread,
		// with its icon read from the folder.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Gingerbread House", ((TextView) row.findViewById(R.id.moregame_listitem_title)).getText().toString());
		assertEquals("Bake and decorate your own gingerbread house.", ((TextView) row.findViewById(R.id.moregame_listitem_text)).getText().toString());
		BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.moregame_listitem_icon)).getDrawable();
		assertTrue(shadowOf(icon.getBitmap()).getCreatedFromPath().endsWith("mg/gingerbread.png"));
		// Tapping a row opens that game's store page.
		list.performItemClick(row, 1, 1);
		assertEquals("market://details?id=com.meldanex.gingerbread", opened());

		d.findViewById(R.id.moregame_closebtn).performClick();
		assertFalse(d.isShowing());
	}
}
