package wj.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * The more-game button on the overlay layout; a tap opens the more-game dialog.
 */
public class WJMoreGameButton {
	/**
	 * The one button on the layout, or null once it has been removed.
	 */
	private static View button = null;

	/**
	 * A color of 'b' or 'B' gives the black text, any other the default one.
	 */
	public static void showButton(final WJUtilsInterface activityInterface, int x, int y, int w, int h, final String thisAppId, final String defUrl, char color) {
		// A new button replaces any old one, so repeated calls never stack buttons.
		hideButton(activityInterface, false);
		button = LayoutInflater.from(activityInterface.getActivity()).inflate(R.layout.wjmoregame_button_layout_kf, null);
		ImageView text = (ImageView) button.findViewById(R.id.moregame_buttontext);
		if (color == 'b' || color == 'B') {
			text.setImageResource(R.drawable.moregame_defaultbutton_text_black);
		} else {
			text.setImageResource(R.drawable.moregame_defaultbutton_text);
		}
		button.findViewById(R.id.moregame_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WJMoreGameDialog.show(activityInterface, thisAppId, defUrl);
			}
		});
		// Placed at x,y with size w,h in the overlay's absolute coordinates.
		activityInterface.getLayout().addView(button, new AbsoluteLayout.LayoutParams(w, h, x, y));
	}

	/**
	 * temporary only hides the button until resumeButton; otherwise it is taken away.
	 */
	public static void hideButton(WJUtilsInterface activityInterface, boolean temporary) {
		if (button == null) {
			return;
		}
		if (temporary) {
			// INVISIBLE keeps the view and its place, so resumeButton can bring it back.
			button.setVisibility(View.INVISIBLE);
		} else {
			activityInterface.getLayout().removeView(button);
			button = null;
		}
	}

	/**
	 * Does nothing after a full hide; showButton has to be called again.
	 */
	public static void resumeButton(WJUtilsInterface activityInterface) {
		if (button != null) {
			button.setVisibility(View.VISIBLE);
		}
	}
}
