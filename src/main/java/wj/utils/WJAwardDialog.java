/*
 * Shows a web page in a full-screen dialog, with at most one such dialog tracked in a static
 * field. show closes the tracked dialog, does nothing more for an empty address, and otherwise
 * creates and shows a new one. onCreate sizes the window to the screen, makes the back button
 * dismiss, and loads the address in the WebView. dismiss clears the static field, so a later show
 * or close never reaches a dialog that is already gone.
 */
package wj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class WJAwardDialog extends Dialog {
	private static WJAwardDialog dialog = null;
	private String awardUrl;

	public WJAwardDialog(Context context, String awardUrl) {
		super(context, R.style.wj_dialog_style);
		this.awardUrl = awardUrl;
	}

	/**
	 * Any dialog that is already open is closed first. Null or empty awardUrl shows nothing.
	 */
	public static void show(Activity activity, String awardUrl) {
		close();

		if (awardUrl == null || awardUrl.length() == 0) {
			WJLog.LOGD("show award: url is empty.");
			return;
		}

		dialog = new WJAwardDialog(activity, awardUrl);
		dialog.show();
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
		Window window = getWindow();
		setContentView(R.layout.wjaward_layout);

		WindowManager.LayoutParams params = window.getAttributes();
		// The window takes the screen size from WJUtils, so the page fills the display whatever
		// size the style would give.
		Point size = WJUtils.getScreenSize();
		params.width = size.x;
		params.height = size.y;
		window.setAttributes(params);

		setCanceledOnTouchOutside(false);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btnAwardBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// With a WebViewClient set, links open inside this WebView instead of a browser.
		WebView webView = (WebView) findViewById(R.id.webViewAward);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(awardUrl);
	}

	/**
	 * Every way of closing, the back button included, forgets the static reference here; the reset
	 * in close is then a second one.
	 */
	public void dismiss() {
		super.dismiss();
		dialog = null;
	}
}
