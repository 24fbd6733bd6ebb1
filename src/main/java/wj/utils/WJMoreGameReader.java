package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the more-game list, a JSON array of {id,name,text,link,icon}, and the icons it names in the
 * more-game folder under the writeable path, and announces a game not announced before.
 */
public class WJMoreGameReader {
	private static final String LIST_FILE = "moregame.json";
	private static String moreGameFolder = "";
	/**
	 * The running update, or null. A worker takes the list's place only while it is still this
	 * thread; the field is volatile so the worker sees a stop or a newer start.
	 */
	private static volatile Thread updateThread = null;
	private static AlertDialog notificationDialog = null;

	public static void setMoreGameFolder(String folder) {
		moreGameFolder = folder;
	}

	private static File getMoreGameFile(String name) {
		// Every list and icon path lies under moreGameFolder, so it must be set before any read or
		// update.
		return new File(new File(WJUtils.getWriteablePath(), moreGameFolder), name);
	}

	static File getIconFile(JSONObject game) {
		return getMoreGameFile(WJUtils.getUrlFileName(game.optString("icon")));
	}

	/**
	 * The kept list, or null when there is none.
	 */
	static JSONArray readMoreGameList() {
		return readGames(getMoreGameFile(LIST_FILE));
	}

	private static JSONArray readGames(File file) {
		try {
			// Any failure, whether a missing file, a read error or bad JSON, gives null, which
			// callers take as having no list.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return new JSONArray(new String(data, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The list and its icons are fetched off the main thread. The fetched list takes the kept one's
	 * place on the main thread, where the dialog reads it, unless the update was stopped or replaced
	 * by a newer one meanwhile. A failed fetch keeps the old list and shows nothing.
	 */
	public static void updateMoreGameData(final Activity activity, final String url, final boolean notification, String thisAppId, final Runnable onEnd) {
		// When offline, nothing starts and onEnd isn't called.
		if (!WJUtils.isInternetConnected()) {
			return;
		}
		final File list = getMoreGameFile(LIST_FILE);
		// Fetched into a side file, so a broken download never overwrites the kept list.
		final File download = getMoreGameFile(LIST_FILE + ".download");
		// Makes the folder for the list and, with it, for the icons.
		list.getParentFile().mkdirs();
		updateThread = new Thread(new Runnable() {
			public void run() {
				// Kept so that each later step can check whether this update is still the current
				// one.
				final Thread self = Thread.currentThread();
				if (!WJUtils.downloadFileFromInternet(url, download.getPath())) {
					// A failed fetch or unreadable list ends quietly, without onEnd.
					return;
				}
				final JSONArray games = readGames(download);
				if (games == null) {
					return;
				}
				// Stops fetching icons once the update is stopped or replaced. A failed icon
				// leaves that row with the layout's blank icon.
				for (int i = 0; i < games.length() && updateThread == self; i++) {
					JSONObject game = games.optJSONObject(i);
					WJUtils.downloadFileFromInternet(game.optString("icon"), getIconFile(game).getPath());
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Checked again here, since a stop or a newer start may have come after
						// the last icon.
						if (updateThread != self) {
							return;
						}
						updateThread = null;
						// Only from here on does the dialog see the new list.
						download.renameTo(list);
						if (notification) {
							announceNewGame(activity, games);
						}
						if (onEnd != null) {
							onEnd.run();
						}
					}
				});
			}
		});
		updateThread.start();
	}

	/**
	 * Announces the first game of the list not announced before, and remembers it.
	 */
	private static void announceNewGame(Activity activity, JSONArray games) {
		for (int i = 0; i < games.length(); i++) {
			final JSONObject game = games.optJSONObject(i);
			// Keyed by game id, so each game is announced at most once, even across list updates.
			String key = "moregame_announced_" + game.optString("id");
			if (!"1".equals(WJUtils.readSharedPreferences(key))) {
				// Marked before the dialog shows, so the game isn't announced again even if the
				// user never taps.
				WJUtils.writeSharedPreferences(key, "1");
				notificationDialog = new AlertDialog.Builder(activity).setTitle(game.optString("name")).setMessage(game.optString("text"))
						.setPositiveButton("Open", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								WJUtils.openURL(game.optString("link"));
							}
						}).setNegativeButton("Close", null).show();
				// At most one announcement per update.
				return;
			}
		}
	}

	public static void stopUpdateMoreGameData() {
		// Doesn't interrupt a running download; the worker sees the change between icons and
		// before taking the list's place.
		updateThread = null;
	}

	public static void hideNotificationDialog() {
		if (notificationDialog != null) {
			notificationDialog.dismiss();
			notificationDialog = null;
		}
	}
}
