/*
 * Checks actions that cpp_action_retstring answers at once. The answers include directory paths,
 * the version name, the device model, the platform name, flags, and asset files filtered by
 * extension.
 */
package wj.utils;

import static org.junit.Assert.*;
import static wj.utils.WJUtils.cpp_action_retstring;

import android.os.*;
import com.meldanex.christmassalon.Game;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
	@Test
	public void queriesAnswerAtOnce() {
		Game.launch();
		String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		assertEquals(pictures, cpp_action_retstring(5, ""));
		// With a folder name, the answer is a subfolder path, and that folder exists afterwards.
		assertTrue(new File(cpp_action_retstring(5, "Salon")).isDirectory());
		assertEquals("1.0", cpp_action_retstring(18, ""));
		assertEquals(Build.MODEL, cpp_action_retstring(26, ""));
		assertEquals("Android", cpp_action_retstring(33, ""));
		assertEquals("N", cpp_action_retstring(36, ""));
		assertEquals("0", cpp_action_retstring(38, ""));
		String tmp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/";
		assertEquals(tmp, cpp_action_retstring(40, ""));
		// The tmp path ends in a slash, and the folder exists once it has been queried.
		assertTrue(new File(tmp).isDirectory());
	}

	@Test
	public void assetFilesAreFilteredByExtension() {
		Game.launch();
		// Matching names are joined, each followed by |, so one match gives "frame1.png|" and no
		// match gives an empty string.
		assertEquals("frame1.png|", cpp_action_retstring(28, "frame/icons|png"));
		assertEquals("", cpp_action_retstring(28, "frame/icons|jpg"));
	}
}
