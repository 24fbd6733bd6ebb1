/*
 * Checks the dialogs the game asks for by action number, and the answers sent back that Game.heard
 * records. A yes/no dialog is cached and refreshed with new text, and an OK dialog answers O. A
 * three-button dialog answers the number of the label pressed. A waiting dialog shows and hides,
 * the quit confirm sends nothing on No, a toast shows its text, and actions still reach a
 * relaunched activity.
 */
package wj.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.View;
import com.meldanex.christmassalon.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * Runs the action and returns the newest alert dialog, which may be an earlier one reused.
	 */
	static AlertDialog shown(int action, int tag, String param) {
		Game.action(action, tag, param);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		Game.idle();
	}

	@Test
	public void yesNoSplitsTitleAnswersAndIsRefreshedWhenCached() {
		Game.launch();
		// The param splits on | into title and message.
		AlertDialog d = shown(3, 5, "Quit|Sure?");
		assertEquals("Quit", shadowOf(d).getTitle());
		assertEquals("Sure?", shadowOf(d).getMessage());
		click(d, AlertDialog.BUTTON_POSITIVE);
		// The same dialog object comes back with the new text, yet each answer keeps the tag of
		// the request it was shown for: 5 gives Y and 6 gives N.
		assertSame(d, shown(3, 6, "Again|Really?"));
		assertEquals("Again", shadowOf(d).getTitle());
		assertEquals("Really?", shadowOf(d).getMessage());
		click(d, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Game.heard().contains("cppcallback tag=5 value=Y action=-1"));
		assertTrue(Game.heard().contains("cppcallback tag=6 value=N action=-1"));
	}

	@Test
	public void okWithoutTitleAnswersO() {
		Game.launch();
		AlertDialog d = shown(7, 8, "Just text");
		assertEquals("", shadowOf(d).getTitle().toString());
		assertEquals("Just text", shadowOf(d).getMessage());
		click(d, AlertDialog.BUTTON_POSITIVE);
		// get(0) shows that this answer is the first callback heard in the test.
		assertEquals("cppcallback tag=8 value=O action=-1", Game.heard().get(0));
	}

	@Test
	public void threeButtonsAnswerTheirNumberAndOnlyTheGivenOnesShow() {
		Game.launch();
		AlertDialog d = shown(27, 9, "T|M|A|B|C");
		// With labels A, B and C, neutral shows B and pressing negative answers 3. Answers
		// therefore count labels in order rather than naming buttons. With only A given, positive
		// answers 1.
		assertEquals("B", d.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		click(d, AlertDialog.BUTTON_NEGATIVE);
		d = shown(27, 10, "T|M|A");
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(Game.heard().contains("cppcallback tag=9 value=3 action=-1"));
		assertTrue(Game.heard().contains("cppcallback tag=10 value=1 action=-1"));
	}

	@Test
	public void waitingShowsAndHides() {
		Game.launch();
		Game.action(9, 0, "Wait|Loading");
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
		// Hiding works with a null param.
		Game.action(10, 0, null);
		assertFalse(d.isShowing());
	}

	@Test
	public void confirmQuitAsksAndNoCloses() {
		Game.launch();
		AlertDialog d = shown(16, 0, "");
		assertEquals("Quit", shadowOf(d).getTitle());
		click(d, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(d.isShowing());
		// Pressing No on the quit confirm sends no callback at all.
		assertTrue(Game.heard().isEmpty());
	}

	@Test
	public void toastShowsTheParam() {
		Game.launch();
		Game.action(4, 0, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queuedActionsReachARelaunchedActivity() {
		ActivityController<ChristmasSalon> first = Game.launch();
		AlertDialog old = shown(3, 1, "Sure?");
		first.pause().stop().destroy();
		ChristmasSalon activity = Game.launch().get();
		// The relaunched activity gets a new dialog rather than the one cached from the destroyed
		// activity. Action 11 then starts the purchase intent from the new activity.
		assertNotSame(old, shown(3, 1, "Sure?"));
		Game.action(11, 2, "sku");
		assertEquals("com.android.vending.billing.PURCHASE", shadowOf(activity).getNextStartedActivity().getAction());
	}
}
