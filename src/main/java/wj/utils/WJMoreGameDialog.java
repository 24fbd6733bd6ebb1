/*
 * Lists the more-game entries kept on disk in a dialog, one row per game with its icon, name and
 * text. show closes any tracked dialog and reads the kept list. When that read gives null, show
 * opens defUrl instead; otherwise it shows a new dialog and tells the activity through
 * moregameDialogOpened. Tapping a row opens that game's link and reports the game's name through
 * moregameAppClicked. The dialog is held in a static field that close dismisses and clears.
 */
package wj.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per game of the kept more-game list; a row's tap opens the game's link.
 */
public class WJMoreGameDialog extends Dialog {
	private static WJMoreGameDialog dialog = null;
	private WJUtilsInterface activityInterface;
	private JSONArray games;

	private WJMoreGameDialog(WJUtilsInterface activityInterface, JSONArray games) {
		super(activityInterface.getActivity(), R.style.wjmoregame_dialog_style);
		this.activityInterface = activityInterface;
		this.games = games;
	}

	/**
	 * Without a kept list, defUrl is opened instead. The kept list already leaves out this app.
	 */
	public static void show(WJUtilsInterface activityInterface, String thisAppId, String defUrl) {
		close();
		// readMoreGameList gives null when the file is missing or is not a JSON array.
		JSONArray games = WJMoreGameReader.readMoreGameList();
		if (games == null) {
			WJUtils.openURL(defUrl);
			return;
		}
		dialog = new WJMoreGameDialog(activityInterface, games);
		dialog.show();
		activityInterface.moregameDialogOpened();
	}

	public static void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjmoregame_layout_kf);

		findViewById(R.id.moregame_closebtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		ListView listView = (ListView) findViewById(R.id.moregame_listview);
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return games.length();
			}

			public Object getItem(int position) {
				return games.optJSONObject(position);
			}

			public long getItemId(int position) {
				return position;
			}

			// An icon not fetched keeps the layout's blank one.
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject game = games.optJSONObject(position);
				// A fresh row is inflated on every call; convertView is not reused.
				View row = getLayoutInflater().inflate(R.layout.wjmoregame_listitem_layout_kf, parent, false);
				// getIconFile maps the icon address to its file name in the more-game folder;
				// decodeFile gives null for a missing or unreadable file.
				Bitmap icon = BitmapFactory.decodeFile(WJMoreGameReader.getIconFile(game).getPath());
				if (icon != null) {
					((ImageView) row.findViewById(R.id.moregame_listitem_icon)).setImageBitmap(icon);
				}
				((TextView) row.findViewById(R.id.moregame_listitem_title)).setText(game.optString("name"));
				((TextView) row.findViewById(R.id.moregame_listitem_text)).setText(game.optString("text"));
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject game = games.optJSONObject(position);
				// optString gives an empty string for a missing field, so a game without a link
				// still reports its name.
				WJUtils.openURL(game.optString("link"));
				activityInterface.moregameAppClicked(game.optString("name"));
			}
		});
	}
}
