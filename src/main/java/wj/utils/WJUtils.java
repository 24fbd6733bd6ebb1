/*
 * Connects native game code to the Android activity. Native code posts numbered action codes with
 * a string parameter through cpp_actionvoid or cpp_actionvoid_callback, which queue a Message on
 * the handler. handleMessage then parses the parameter and runs the matching dialog, mail, URL,
 * ad, more-game, rating or photo feature, and answers go back through the native cppcallback using
 * a remembered callback tag. String queries are answered on the caller's thread by
 * cpp_action_retstring. start must run first; onResume shows a splash that gameInitComplete later
 * hides, and rating and more-game work is postponed while it shows. Nearly all state is static, so
 * every instance shares it.
 */
package wj.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;

public abstract class WJUtils implements Handler.Callback {
	/**
	 * Action codes are shared with native code: void codes are dispatched by handleMessage and
	 * RETSTR codes by cpp_action_retstring, so a value can only change together with its native
	 * counterpart.
	 */
	public static final int ACTION_VOID_OPEN_URL = 1;// open the given link with a browser
	public static final int ACTION_VOID_SENDMAIL = 2;// send email, param = "mailto|subject|text|attachment", now support one attachment and one mail address only
	public static final int ACTION_VOID_CALLBACK_DIALOG_YESNO = 3; // prompt user with yes/no options. param="title|text"
	public static final int ACTION_VOID_SHOWINFO = 4;// display a toast with text specified by param
	public static final int ACTION_RETSTR_GET_ALBUM_PATH = 5;// return the photo album path of device. param= "" (the root folder," PSPEPC3.0i", etc..)
	public static final int ACTION_VOID_RESCAN_ALBUM = 6;// notify system that there are some change in photo album folder. so system can rescan the album folder
	public static final int ACTION_VOID_CALLBACK_DIALOG_OK = 7; // show message dialog. param="title|text"
	public static final int ACTION_VOID_UPLOAD_PHOTO_FACEBOOK = 8; // upload one photo to facebook, param = facebookid|picturepath|caption
	public static final int ACTION_VOID_DIALOG_SHOW_WAITING = 9; // show waiting dialog. param="title|text"
	public static final int ACTION_VOID_DIALOG_HIDE_WAITING = 10; // hide last waiting dialog
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE = 11;// purchase one inapp product. param = product
																	// identifier
	private static final int _ACTION_VOID_SHOW_ADS = 12;// [param]=[type]|[pos]|[autoresumetime]
														// type:B=BANNER,FM=FULL_MATCH_BANNER
														// pos:1=LEFT,TOP,NULL,2=CENTER,MIDDLE,1,3=LEFT,BOTTOM,NULL,4=RIGHT,TOP,0,5=RIGHT,BOTTOM,0,0通常为垂直居中
														// autoreusmetime:超过此时间(单位秒)自动继续,填0为手动继续
	private static final int _ACTION_VOID_HIDE_ADS = 13;// hide banner after game over
	public static final int ACTION_VOID_GAME_INIT_COMPLETE = 14; // game init complete
	private static final int _ACTION_VOID_REMOVE_UNUSED_TEXTURES= 15;// successfully return to android home
	public static final int ACTION_VOID_CONFIRM_QUIT = 16;// show confirm dialog to quit app
	public static final int ACTION_VOID_RESCAN_MEDIA_FILE = 17; // notify system that there are some change in specificated file. so system can rescan the file
	public static final int ACTION_RETSTR_GET_THISAPP_VERSION_NAME = 18;// return current app version name
	public static final int _ACTION_VOID_MOREGAME_SHOW_BUTTON = 19; // show more game button. parm =
																	// "x,y,w,h,color,thisAppId/productId,defUrl"
	public static final int _ACTION_VOID_MOREGAME_HIDE_BUTTON = 20; // hide more game button.
	private static final int _ACTION_VOID_MOREGAME_UPDATE = 21; // update more game data. parm = "notification,openNewGameDialog,thisAppId/productId"
	private static final int _ACTION_VOID_RATE_CHECK_ONSTARTUP = 22; // display a confirmation dialog for asking user
																	// whether rate this app if it is not rated before.
																	// params="title,msg,ratingUrl,isNewVersionShowAgain"
	private static final int _ACTION_VOID_RATE_PROMPT = 23; // display a confirmation dialog for asking user whether
															// rate this app
	private static final int _ACTION_VOID_MOREGAME_SET_FOLDER = 24;// set more game folder
	private static final int _ACTION_VOID_MOREGAME_SHOW_DIALOG = 25; // show more game items dialog. parm = "thisappid/productid,defUrlId"
	public static final int ACTION_RETSTR_GET_DEVICE_MODEL = 26; // get device model , like "Galaxy Nexus"
	public static final int ACTION_VOID_CALLBACK_DIALOG_3BUTTONS = 27; // prompt user with 3 buttons(has 2 callbacks '1'=stands for button1 is taped,'2'=stands for button2 is taped, '3'=stands for button3 is taped) params="title|msg|btn1text[|btn2text[|btn3text]]"
	private static final int _ACTION_RETSTR_GET_ASSETS_FOLDER_FILES = 28;// get files in assets folder, param = PARAM_SUBPATH|EXT. returns like "filename1|filename2|filename3"
	public static final int ACTION_VOID_AWARD_SHOW_DIALOG = 29;// show award dialog to share awards. params="awardurl"
	private static final int _ACTION_VOID_CALLBACK_ARCAMERA = 30;// show ar camera dialog, parm={prompt|cancelableoutside}. callback "[saveToAlbum]|[if use takeacameraShot:]autoupload facebook idx|share signature"
	private static final int ACTION_VOID_CHARTBOOST = 31;
	private static final int _ACTION_RETSTR_BACK_PRESSED = 32;
	private static final int ACTION_RETSTR_GET_DEVICE_TYPE = 33;//get device type [Android|IOS|WP7|WP8|MacOS|WIN]
	private static final int ACTION_IOS_SAVEPHOTO_TO_ALBUM = 34;// save jpg or png file to IOS album.[{imagepath},{width,height}]
	private static final int _ACTION_VOID_REMOVE_ADS = 35;// remove ad banner
	private static final int _ACTION_RETSTR_ADS_VISIBLE = 36;// bannerview is shown.return [Y or N]
	private static final int _ACTION_VOID_CALLBACK_INAPP_RESTORE = 37;// restore purchases of previous nonconsummable inapp and subscription:no params.
	private static final int ACTION_RETSTR_GET_DEVICE_ORIENTATION = 38;// get device orientation
	private static final int _ACTION_RETSTR_ISADSREMOVED = 39;// is ads removed?
	private static final int ACTION_RETSTR_TEMPORARY_PATH = 40;// get sdcard tmp path ("tmp/")
	private static final int _ACTION_VOID_PREPARE_ADS_FULLSCREEN = 41;// preparing fullscreen ad banner.[unitId]
	private static final int _ACTION_VOID_SHOW_ADS_FULLSCREEN =42;// show fullscreen ad banner

	/**
	 * Orientation answers are sent to native code as these digit strings, not as enums.
	 */
	private static final String DEVICE_ORIENTATION_UNKNOWN = "0";
	private static final String DEVICE_ORIENTATION_FACEUP = "1";
	private static final String DEVICE_ORIENTATION_FACEDOWN = "2";
	private static final String DEVICE_ORIENTATION_LandscapeLeft = "3";
	private static final String DEVICE_ORIENTATION_LandscapeRight = "4";
	private static final String DEVICE_ORIENTATION_Portrait = "5";
	private static final String DEVICE_ORIENTATION_PortraitUpsideDown = "6";

	/**
	 * Keys into dialogCacheMap; the with-title and without-title variants use separate ids, so
	 * each variant keeps its own cached dialog.
	 */
	private static final int DIALOG_ID_YESNO_TITLE = 1;
	private static final int DIALOG_ID_YESNO_NO_TITLE = 2;
	private static final int DIALOG_ID_OK_TITLE = 3;
	private static final int DIALOG_ID_OK_NO_TITLE = 4;
	private static final int DIALOG_ID_WAITING = 5;
	private static final int DIALOG_ID_CONFIRM_QUIT = 6;

	/**
	 * Set by start; every static helper below dereferences activityObj, so calling one before
	 * start throws NullPointerException.
	 */
	public static WJUtilsInterface activityInterface;
	public static Activity activityObj;
	/**
	 * Tag from the latest cpp_actionvoid_callback; -1 means none has been registered yet, and
	 * call_cpp_back(String) then sends nothing.
	 */
	private static int lastCallbackTag = -1;
	/**
	 * Snapshot of lastCallbackTag taken when the AR action is dispatched, so later actions that
	 * overwrite lastCallbackTag do not redirect the screenshot result.
	 */
	private static int lastCallbackArCameraTag = -1;
	/**
	 * Snapshot of lastCallbackTag taken when a purchase starts; iapSuccess answers to this tag
	 * rather than to whatever tag is current by then.
	 */
	private static int lastIapCallbackTag = -1;
	/**
	 * Created in start; cpp_actionvoid_callback, hideSplashView and the delayed posts all need it,
	 * so they fail with NullPointerException before start.
	 */
	private static Handler handler = null;
	/**
	 * Set by onPause and read by the next onResume to choose resumeDelay instead of startDelay.
	 */
	private static boolean isPaused = false;
	private static ImageView splashView = null;
	/**
	 * Minimum splash time in milliseconds and the moment it started; hideSplashView subtracts the
	 * elapsed time from the delay to find how much longer to wait.
	 */
	private static long splashViewDelay = 0;
	private static long splashStartTime = 0;
	/**
	 * True from showSplashView until onSplashClosed; rating, more-game updates and the more-game
	 * button all check it to wait or stay hidden.
	 */
	private static boolean splashIsShowing = false;
	/**
	 * Full-screen overlay added in start above the GL view; the splash image is placed inside it.
	 */
	private AbsoluteLayout absLayout;
	/**
	 * Kept between showARDialogAlbum and onActivityResult, because the picked image arrives in a
	 * later, separate call.
	 */
	private String lastARDialogPromptParams;
	 public static final int REQUEST_CODE_CAMERA_GET_PICTURES = 3001;
	 public static final int REQUEST_CODE_GOOGLEPLAY_IAB = 3002;

	/**
	 * At most one Dialog per id; showDialog reuses an entry and onPause empties the map through
	 * clearDialog.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Dialog> dialogCacheMap = new HashMap<Integer, Dialog>();

	/**
	 * Must run before any cpp_* call, because the handler and absLayout are created here. It
	 * assumes the content view's first child is a FrameLayout whose own first child is the GL
	 * view. That GL view is hidden until the splash is closed elsewhere. The handler is created at
	 * each start, so queued actions reach the WJUtils of the activity that started last.
	 */
	public void start(WJUtilsInterface activity) {
		activityInterface = activity;
		activityObj = activity.getActivity();
		WJLog.LOGD("start...");
		OpenUDID_manager.sync(activityObj);

		// create new abs layout, full screen and add to view
		FrameLayout rootView = (FrameLayout)((ViewGroup)activityObj.findViewById(android.R.id.content)).getChildAt(0);
		absLayout = new AbsoluteLayout(activityObj);
		absLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Added after the GL view, so the overlay, and any splash inside it, is drawn on top,
		// since FrameLayout draws later children above earlier ones.
		rootView.addView(absLayout);
		// hide main gl view as launch
		rootView.getChildAt(0).setVisibility(View.INVISIBLE);

		handler = new Handler(this);
	}

	/**
	 * Reuses lastCallbackTag, so any answer this action produces goes to whichever tag was
	 * registered last.
	 */
	public static void cpp_actionvoid(int actiontype, String str) {
		cpp_actionvoid_callback(actiontype, lastCallbackTag, str);
	}

	public static void cpp_actionvoid_callback(int actiontype, int tag, String str) {
		// Stored before posting so that handleMessage and the dialog button listeners read it; a
		// second call before the user answers the first dialog replaces it.
		lastCallbackTag = tag;
		Message msg = new Message();
		msg.what = actiontype;
		Bundle bundle = new Bundle();
		bundle.putString("param", str);
		msg.setData(bundle);
		// Callable from any thread; Handler(this) is bound to the Looper of the thread that ran
		// start, so the action itself runs there.
		handler.sendMessage(msg);
	}

	public static void call_cpp_back(String str) {
		// Nothing is sent while no tag has been registered (-1).
		if (lastCallbackTag >= 0) {
			cppcallback(lastCallbackTag, str, -1);
		}
	}

	public static void call_cpp_back(int callbackTag, String str) {
		cppcallback(callbackTag, str, -1);
	}

	/**
	 * The other overloads pass -1 as the action type; this one lets iapSuccess label its answer
	 * with the purchase action code.
	 */
	public static void call_cpp_back(int callbackTag, String str, int actiontype) {
		cppcallback(callbackTag, str, actiontype);
	}

	/**
	 * Runs on the calling thread rather than through the handler, so every branch here must be
	 * safe off the UI thread. Unknown action codes return null. Device orientation always reports
	 * DEVICE_ORIENTATION_UNKNOWN ("0").
	 */
	public static String cpp_action_retstring(int actiontype, String str) {
		String result = null;
		switch (actiontype) {
		case ACTION_RETSTR_GET_ALBUM_PATH:
			result = getAlbumPath(str);
			break;
		case ACTION_RETSTR_GET_THISAPP_VERSION_NAME:
			result = getThisAppVersionName();
			break;
		case ACTION_RETSTR_GET_DEVICE_MODEL:
			result = getDeviceModel();
			break;
		case _ACTION_RETSTR_GET_ASSETS_FOLDER_FILES:
			result = getAssetsFolderFiles(str);
			break;
		case _ACTION_RETSTR_BACK_PRESSED:
			result = onBackPressed();
			break;
		case ACTION_RETSTR_GET_DEVICE_TYPE:
			result= "Android";
			break;
		case _ACTION_RETSTR_ADS_VISIBLE:
			result= WJAdmob.adIsShowing?"Y":"N";
			break;
		case ACTION_RETSTR_GET_DEVICE_ORIENTATION:
			result= DEVICE_ORIENTATION_UNKNOWN;
			break;
		case ACTION_RETSTR_TEMPORARY_PATH:
			// The "tmp/" folder is created if missing, and the returned path keeps its trailing
			// slash.
			result= getSDCardPath("tmp/");
			break;
		}
		return result;
	}

	public static String getSDCardPath(String subFolder) {
		// Joins the external storage root, "/" and subFolder, and creates any missing directories
		// without checking the mkdirs result; for example, "tmp/" gives the root followed by
		// "/tmp/".
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String path = sdcard + "/" + subFolder;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	public static String getAlbumPath(String subFolder) {
		File photoFolder = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		String path = photoFolder.getAbsolutePath();
		// With an empty subFolder the public Pictures directory itself is returned and nothing is
		// created.
		if (!"".equals(subFolder)) {
			path += "/" + subFolder;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}

	public static String getThisAppVersionName() {
		// Returned when the package lookup fails.
		String s = "unknow";
		try {
			PackageInfo info = activityObj.getPackageManager().getPackageInfo(activityObj.getPackageName(), 0);
			s = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
	}

	public static String getPackageName() {
		return activityObj.getPackageName();
	}

	public static String getWriteablePath() {
		// Ends with "/" so callers can append a file name directly.
		return activityObj.getFilesDir().getAbsolutePath() + "/";
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The interface sees each message first; returning true skips all built-in handling below.
		if(activityInterface.onBeforeHandleMessage(msg)){
			return true;
		}
		
		String param = msg.getData().getString("param");

		// These four actions share the "title|text" parsing. A single field such as "Hello" gives
		// no title and text "Hello", selecting the no-title dialog id; "Warn|Disk full" gives both
		// and selects the titled one.
		if (msg.what == ACTION_VOID_CALLBACK_DIALOG_YESNO || msg.what == ACTION_VOID_CALLBACK_DIALOG_OK
				|| msg.what == ACTION_VOID_DIALOG_SHOW_WAITING || msg.what == ACTION_VOID_CALLBACK_DIALOG_3BUTTONS) {
			String[] values = param.split("\\|");
			String title = null;
			String text = null;
			boolean btitle = false;
			if (values.length >= 2) {
				btitle = true;
				title = values[0];
				text = values[1];
			} else {
				text = values[0];
			}
			// Stored back into the same bundle, because showDialog, createDialog and prepareDialog
			// read these keys from it.
			msg.getData().putString("title", title);
			msg.getData().putString("text", text);
			if (msg.what == ACTION_VOID_CALLBACK_DIALOG_YESNO) {
				showDialog(btitle ? DIALOG_ID_YESNO_TITLE : DIALOG_ID_YESNO_NO_TITLE, msg.getData());
			} else if (msg.what == ACTION_VOID_CALLBACK_DIALOG_OK) {
				showDialog(btitle ? DIALOG_ID_OK_TITLE : DIALOG_ID_OK_NO_TITLE, msg.getData());
			} else if (msg.what == ACTION_VOID_DIALOG_SHOW_WAITING) {
				showDialog(DIALOG_ID_WAITING, msg.getData());
			} else if (msg.what == ACTION_VOID_CALLBACK_DIALOG_3BUTTONS) {
				// Three-button parameters need at least "title|msg|btn1"; with fewer fields
				// values[2] throws ArrayIndexOutOfBoundsException.
				msg.getData().putString("btn1", values[2]);
				if (values.length >= 4)
					msg.getData().putString("btn2", values[3]);
				if (values.length >= 5)
					msg.getData().putString("btn3", values[4]);
				showDialog3Buttons(msg.getData());
			}
		} else {
			switch (msg.what) {
			case ACTION_VOID_OPEN_URL:
				openURL(param);
				break;
			case ACTION_VOID_SENDMAIL:
				sendMail(param);
				break;
			case ACTION_VOID_SHOWINFO: {
				Toast toast = Toast.makeText(activityObj, param, Toast.LENGTH_LONG);
				toast.show();
			}
				break;
			case ACTION_VOID_RESCAN_ALBUM: {
				String full = getAlbumPath(param);
				MediaScannerConnection.scanFile(activityObj, new String[] { full }, null, null);
			}
				break;
			case ACTION_VOID_UPLOAD_PHOTO_FACEBOOK:
				uploadPhotoToFacebook(param);
				break;
			case ACTION_VOID_DIALOG_HIDE_WAITING:
				hideDialog(DIALOG_ID_WAITING);
				break;
			case _ACTION_VOID_CALLBACK_INAPP_PURCHASE:
				// Saved before requestIap so that a later action cannot change the tag that
				// iapSuccess will answer.
				lastIapCallbackTag=lastCallbackTag;
				requestIap(param);
				break;
			case _ACTION_VOID_SHOW_ADS:
				showAds(param);
				break;
			case _ACTION_VOID_HIDE_ADS:
				// false is the isOnPause flag passed to the ad helper.
				hideAds(false);
				break;
			case ACTION_VOID_GAME_INIT_COMPLETE:
				gameInitComplete();
				break;
			case ACTION_VOID_CONFIRM_QUIT:
				confirmQuit();
				break;
			case ACTION_VOID_RESCAN_MEDIA_FILE: {
				// Scans the exact path given, unlike ACTION_VOID_RESCAN_ALBUM, which scans the
				// album folder, and then records an analytics event with the device model.
				MediaScannerConnection.scanFile(activityObj, new String[] { param }, null, null);

				// report analytics event
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("device", getDeviceModel());
				MobclickAgent.onEvent(getActivity(), "SaveToPhotos", maps);

			}
				break;
			case _ACTION_VOID_MOREGAME_SHOW_BUTTON:{
				showMoreGameButton(param);
			}
				break;
			case _ACTION_VOID_MOREGAME_HIDE_BUTTON:{
				hideMoreGameButton();
			}
				break;
			case _ACTION_VOID_MOREGAME_UPDATE:{
				updateMoreGameData(param);
			}
				break;
			case _ACTION_VOID_RATE_CHECK_ONSTARTUP:{
				checkRatingOnStartup(param);
			}
				break;
			case _ACTION_VOID_RATE_PROMPT:{
				promptForRating(param);
			}
				break;
			case _ACTION_VOID_MOREGAME_SET_FOLDER:{
				WJMoreGameReader.setMoreGameFolder(param);
			}
				break;
			case _ACTION_VOID_MOREGAME_SHOW_DIALOG:{
				showMoreGameDialog(param);
			}
				break;
			case ACTION_VOID_AWARD_SHOW_DIALOG:{
				showAwardDialog(param);
			}
				break;
			case _ACTION_VOID_CALLBACK_ARCAMERA:{
				// Saved so that ardialogCallback can still reach this tag after other actions have
				// replaced lastCallbackTag.
				lastCallbackArCameraTag=lastCallbackTag;
				showARDialogPrompt(param);
			}
				break;
			case ACTION_VOID_CHARTBOOST:
				WJChartBoost.showInterstitial();
				break;
			case	_ACTION_VOID_REMOVE_ADS: {
				removeAds();
				break;
			}
			case	_ACTION_VOID_PREPARE_ADS_FULLSCREEN: {
				WJAdmob.prepareInterstitialAd(activityInterface, param);
			}
			break;
			case _ACTION_VOID_SHOW_ADS_FULLSCREEN:{
				WJAdmob.showInterstitialAd();
			}
			break;
			}
		}
		// Always true, so the Handler does no default processing of its own.
		return true;
	}

	/**
	 * Creates and caches a dialog on first use; later uses reuse it and refresh only the title and
	 * message. The buttons stay as created, and their listeners read lastCallbackTag at click
	 * time, so answers reach the current tag.
	 */
	private static void showDialog(int id, Bundle args) {
		Dialog dialog = dialogCacheMap.get(id);
		if (dialog == null) {
			dialog = createDialog(id, args);
			dialogCacheMap.put(id, dialog);
		} else {
			prepareDialog(id, dialog, args);
		}

		dialog.show();
	}

	/**
	 * Uses hide rather than dismiss, so the cached dialog stays in the map for reuse; ids that
	 * were never shown are ignored.
	 */
	private static void hideDialog(int id) {
		Dialog dialog = dialogCacheMap.get(id);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.hide();
			}
		}

	}

	/**
	 * Dismisses the dialogs that are showing and drops every entry, so the next showDialog builds
	 * fresh dialogs for the activity.
	 */
	private static void clearDialog() {
		Iterator<Integer> iter = dialogCacheMap.keySet().iterator();
		while (iter.hasNext()) {
			Integer key = iter.next();
			Dialog dialog = dialogCacheMap.get(key);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialogCacheMap.clear();
	}

	/**
	 * Answers sent to native code: "Y" or "N" for yes/no, and "O" for OK. The quit dialog's Yes
	 * ends the process, and any id not listed throws RuntimeException.
	 */
	private static Dialog createDialog(int id, Bundle args) {
		String title = args.getString("title");
		String message = args.getString("text");
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ID_YESNO_TITLE:
		case DIALOG_ID_YESNO_NO_TITLE: {
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(message)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("Y");
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("N");
						}
					}).create();
		}
		break;
		case DIALOG_ID_OK_TITLE:
		case DIALOG_ID_OK_NO_TITLE: {
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("O");
						}
					}).create();
		}
		break;
		case DIALOG_ID_WAITING: {
			ProgressDialog progressDialog = new ProgressDialog(activityObj);
			dialog = progressDialog;
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			// Spinner with no progress value.
			progressDialog.setIndeterminate(true);// cannot determine
			progressDialog.setCancelable(false);// cannot be cancelled by back press
			progressDialog.setCanceledOnTouchOutside(false);
		}
			break;
		case DIALOG_ID_CONFIRM_QUIT: {
			dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(message)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).create();
		}
			break;
		default:
			throw new RuntimeException("unimplement createDialog Id: " + id);
		}

		return dialog;
	}

	/**
	 * ProgressDialog extends AlertDialog, so the cached waiting dialog also gets its message
	 * refreshed here.
	 */
	private static void prepareDialog(int id, Dialog dialog, Bundle args) {
		String title = args.getString("title");
		dialog.setTitle(title);
		if (dialog instanceof AlertDialog) {
			((AlertDialog) dialog).setMessage(args.getString("text"));
		}
	}

	/**
	 * Goes through the handler instead of showing directly, and keeps lastCallbackTag, so the "O"
	 * answer goes to the last registered tag.
	 */
	public static void showMsgDialog(String titleAndMsg) {
		cpp_actionvoid(ACTION_VOID_CALLBACK_DIALOG_OK, titleAndMsg);
	}

	public void uploadPhotoToFacebook(String param) {
		// Expects "id|path[|caption]"; the caption defaults to "", and fewer than two fields
		// throws.
		String[] values = param.split("\\|");
		String facebookId = values[0];
		String photo = values[1];
		String caption = "";
		if (values.length >= 3) {
			caption = values[2];
		}
		WJFacebook.uploadPhoto(activityObj, facebookId, photo, caption);
	}

	public static void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activityObj.startActivity(it);
	}

	public static void sendMail(String param) {
		String mailto = null, subject = null, text = null, attachment = null;
		String[] values = param.split("\\|");
		if (!"".equals(values[0])) {
			mailto = values[0];
		}
		if (values.length >= 2) {
			subject = values[1];
		}
		if (values.length >= 3) {
			text = values[2];
		}
		if (values.length >= 4) {
			attachment = values[3];
		}
		sendMail(mailto == null ? null : new String[] { mailto }, subject, text, attachment);
	}

	public static void sendMail(String[] mailto, String subject, String text, String attachment) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			if (mailto != null) {
				intent.putExtra(Intent.EXTRA_EMAIL, mailto);
			}
			if (subject != null) {
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			}
			if (text != null) {
				intent.putExtra(Intent.EXTRA_TEXT, text);
			}
			// Plain text unless there is an attachment; then the type comes from the file name,
			// image/png for ".png" and image/jpeg for anything else.
			intent.setType("text/plain");
			if (attachment != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachment)));
				if (attachment.endsWith(".png")) {
					intent.setType("image/png");
				} else {
					intent.setType("image/jpeg");
				}
			}
			activityObj.startActivity(Intent.createChooser(intent, "Send email..."));
		} catch (Exception e) {
			Toast toast = Toast.makeText(activityObj, "No applications can perform this action.", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void onStart() {
		WJChartBoost.onStart(activityObj);
	}

	/**
	 * Closes the overlay dialogs and stops more-game updates before the activity goes to the
	 * background; the button is hidden with true, and onSplashClosed later calls resumeButton.
	 */
	public void onPause() {
		isPaused = true;
		WJARCameraDialog.close();
		WJAwardDialog.close();
		WJMoreGameDialog.close();
		WJMoreGameReader.hideNotificationDialog();
		WJMoreGameReader.stopUpdateMoreGameData();
		WJMoreGameButton.hideButton(activityInterface, true);
		WJRate.hidePromptDialog();
		// The two-argument overload is used, so _ACTION_VOID_REMOVE_UNUSED_TEXTURES travels as the
		// callback tag and the action type is -1.
		call_cpp_back(_ACTION_VOID_REMOVE_UNUSED_TEXTURES, "O");
		// Runs last, after the helper dialogs are closed, and empties the dialog cache.
		clearDialog();
	}

	public void onResume() {
		onResume(-1);
	}

	public void onResume(int splashImageResourceId) {
		// Defaults to a 3000 ms splash on a first start and -1 (no splash) when resuming after a
		// pause.
		onResume(splashImageResourceId, 3000, -1);
	}

	/**
	 * Example: onResume(id) on first launch uses 3000 and shows the splash; after onPause the
	 * delay is -1, so onSplashClosed runs at once and no splash is shown.
	 */
	public void onResume(int splashImageResourceId, long startDelay, long resumeDelay) {
		long delay = startDelay;
		if (isPaused) {
			delay = resumeDelay;
		}
		if (delay >= 0) {
			 showSplashView(splashImageResourceId, delay, false);
		} else {
			onSplashClosed();
		}
		// Cleared afterwards, so only the first onResume after an onPause uses resumeDelay.
		isPaused = false;
	}

	public void onStop() {
		WJChartBoost.onStop(activityObj);
	}

	private void gameInitComplete() {
		hideSplashView();
	}

	private void showSplashView(int splashImageResourceId, long delay, boolean bFadeIn) {
		WJLog.LOGD("showSplash");

		splashIsShowing = true;
		splashViewDelay = delay;
		splashStartTime = System.currentTimeMillis();

		// Without an image resource, the "loading..." waiting dialog serves as the splash; it is
		// queued through the handler, so it appears on a later loop turn.
		if (splashImageResourceId == -1) {
			cpp_actionvoid(ACTION_VOID_DIALOG_SHOW_WAITING, "loading...");
		} else {
			// create splash view
			releaseSplashView();
			splashView = new ImageView(activityObj);
			splashView.setScaleType(ImageView.ScaleType.FIT_XY);
			splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			splashView.setImageResource(splashImageResourceId);
			absLayout.addView(splashView);
			if (bFadeIn) {
				// play alpha animation
				AlphaAnimation ani = new AlphaAnimation(0, 1);
				ani.setDuration(500);
				splashView.clearAnimation();
				splashView.startAnimation(ani);
			}
		}
	}

	public void hideSplashView() {
		WJLog.LOGD("hideSplash start");
		long now = System.currentTimeMillis();
		// Remaining time equals the delay minus the time elapsed, floored at 0. With a 3000 ms
		// delay and init complete after 1200 ms, the fade starts 1800 ms later; after 4000 ms it
		// starts at once.
		long time = splashViewDelay - (now - splashStartTime);
		if (time < 0) {
			time = 0;
		}

		handler.postDelayed(new Runnable() {
			public void run() {
				// A null view means the waiting dialog was used, so hiding it ends the splash
				// without any fade.
				if (splashView == null) {
					cpp_actionvoid(ACTION_VOID_DIALOG_HIDE_WAITING, null);
					onSplashClosed();
				} else {
					splashView.clearAnimation();
					AlphaAnimation ani = new AlphaAnimation(1, 0);
					ani.setDuration(500);
					ani.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						// The view is removed and splashIsShowing is cleared only after the 500 ms
						// fade has finished.
						public void onAnimationEnd(Animation animation) {
							releaseSplashView();
							onSplashClosed();
						}
					});
					splashView.startAnimation(ani);
				}
			}
		}, time);
	}

	/**
	 * Also brings back a more-game button that was hidden while the splash showed.
	 */
	private static void onSplashClosed() {
		WJLog.LOGD("hideSplash complete");
		splashIsShowing = false;
		WJMoreGameButton.resumeButton(activityInterface);
	}

	private void releaseSplashView() {
		if (splashView != null) {
			absLayout.removeView(splashView);
			// Drops the image reference as well as removing the view, so the bitmap is not held by
			// the detached view.
			splashView.setImageBitmap(null);
			splashView = null;
		}
	}

	/**
	 * Uses fixed English texts and goes through the same dialog cache as the native-requested
	 * dialogs.
	 */
	public static void confirmQuit() {
		Bundle args = new Bundle();
		args.putString("title", "Quit");
		args.putString("text", "Are you sure you want to quit?");
		showDialog(DIALOG_ID_CONFIRM_QUIT, args);
	}

	/**
	 * Draws an opaque rounded rectangle, then draws the source with SRC_IN so it appears only
	 * where the rectangle has pixels; the corners stay transparent. pixels is the corner radius,
	 * the output has the input's size in ARGB_8888, and a null input returns null.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = null;
		if(bitmap!=null){
			int w=bitmap.getWidth();
			int h=bitmap.getHeight();
			output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
	 
			// Only the alpha of this color matters, because SRC_IN keeps the source's colors.
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, w, h);
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;
	 
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	 
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}

	/**
	 * 获取链接中的文件名
	 * 
	 * @param url
	 *            链接
	 * @return 文件名
	 */
	public static String getUrlFileName(String url) {
		int p = url.lastIndexOf('/');
		return url.substring(p + 1);
	}

	// 出错时返回false
	public static boolean downloadFileFromInternet(String url, String tofile) {
		WJLog.LOGD("download file:" + url);
		InputStream is = null;
		FileOutputStream os = null;
		// Performs blocking network and file I/O on the caller's thread. An existing file is
		// overwritten, and after a failure the file keeps whatever was already written.
		try {
			File file = new File(tofile);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(tofile);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			is = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			WJLog.LOGD("download file error:" + e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.flush();
					os.close();
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	public static String readSharedPreferences(String key) {
		return readSharedPreferences(key, "");
	}

	/**
	 * Every value lives as a string in the private "userdatas" preferences file, including values
	 * written by writeSharedPreferencesInt.
	 */
	public static String readSharedPreferences(String key, String defValue) {
		final String filename = "userdatas";
		SharedPreferences datas = activityObj.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		return datas.getString(key, defValue);
	}

	public static int readSharedPreferencesInt(String key, int defValue) {
		final String filename = "userdatas";
		SharedPreferences datas = activityObj.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		// Ints are stored as decimal strings; "42" gives 42, while a missing, empty or non-numeric
		// value such as "abc" returns defValue.
		String value = datas.getString(key, "");
		if (!"".equals(value))
			try {
				defValue = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		return defValue;
	}

	public static void writeSharedPreferences(String key, String value) {
		final String filename = "userdatas";
		SharedPreferences datas = activityObj.getSharedPreferences(filename, Activity.MODE_PRIVATE);
		SharedPreferences.Editor dataEditor = datas.edit();
		dataEditor.putString(key, value);
		// commit writes synchronously before returning.
		dataEditor.commit();
	}

	public static void writeSharedPreferencesInt(String key, int value) {
		writeSharedPreferences(key, String.valueOf(value));
	}

	public static void showMoreGameButton(String param) {
		// Expects "x,y,w,h,color,appId,defUrl" with integer coordinates; only the first character
		// of the color field is used, and fewer than seven fields or a non-integer throws.
		String[] values = param.split(",");
		int x = Integer.parseInt(values[0]);
		int y = Integer.parseInt(values[1]);
		int w = Integer.parseInt(values[2]);
		int h = Integer.parseInt(values[3]);
		char color = values[4].charAt(0);
		String thisAppId = values[5];
		String defUrl = values[6];
		showMoreGameButton(x, y, w, h, thisAppId, defUrl, color);
	}

	public static void showMoreGameButton(int x, int y, int w, int h, String thisAppId, String defUrl, char color) {
		WJMoreGameButton.showButton(activityInterface, x, y, w, h, thisAppId, defUrl, color);
		// hide if splash is displaying
		if (splashIsShowing) {
			// While the splash is showing, the button is created but hidden at once;
			// onSplashClosed brings it back through resumeButton.
			WJMoreGameButton.hideButton(activityInterface, true);
		}
	}

	public static void hideMoreGameButton() {
		WJMoreGameButton.hideButton(activityInterface, false);
	}

	public void updateMoreGameData(String param) {
		// notification,openNewGameDialog,thisAppId/productId
		String[] values = param.split(",");
		// Only the second field (notification when it is "1") and the third field (app id) are
		// read; the first field is ignored.
		boolean notification = ("1".equals(values[1]));
		String thisAppId = values[2];
		// Parameters are appended with "&", so the subclass's base URL has to already contain a
		// query string.
		StringBuilder strBuilder = new StringBuilder(getPlatformMoreGameUrl());
		strBuilder.append("&appid=").append(thisAppId);
		strBuilder.append("&udid=").append(OpenUDID_manager.getOpenUDID());
		// Asks native code whether ads were removed and passes its answer along unchanged.
		String isAdsRemoved=javaActionRetString(_ACTION_RETSTR_ISADSREMOVED, "");
		strBuilder.append("&purchased=").append(isAdsRemoved);
		strBuilder.append("&mac=").append(getMacSHA1());
		updateMoreGameData(strBuilder.toString(), notification, thisAppId);
	}

	public static void showMoreGameDialog(String param) {
		// Expects "appId,defUrl".
		String[] values = param.split(",");
		String thisAppId = values[0];
		String defUrl = values[1];
		WJMoreGameDialog.show(activityInterface, thisAppId, defUrl);
	}

	public static void updateMoreGameData(final String url, final boolean notification, final String thisAppId) {
		// delay if splash is displaying
		if (splashIsShowing) {
			handler.postDelayed(new Runnable() {
				public void run() {
					WJMoreGameReader.updateMoreGameData(activityObj, url, notification, thisAppId, null);
				}
			}, 2000);
		} else {
			WJMoreGameReader.updateMoreGameData(activityObj, url, notification, thisAppId, null);
		}
	}

	/**
	 * check Internet status
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isInternetConnected() {
		boolean b = false;
		// Any exception counts as no connection, and a disconnected result is logged.
		try {
			ConnectivityManager manger = (ConnectivityManager) activityObj.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				b = true;
			} else {
				b = false;
			}
		} catch (Exception e) {
		}
		if (!b) {
			WJLog.LOGD("internet is not connected");
		}
		return b;
	}

	private static void callRating(String param, final boolean prompt) {
		// Expects "title,text,rateUrl,flag", where only "1" in the flag enables asking again for a
		// new version; split on commas, so title and text cannot contain commas.
		String[] values = param.split(",");
		String title = values[0];
		String text = values[1];
		String rateUrl = values[2];
		boolean bnewVersionRateAgain = ("1".equals(values[3]));
		final WJRate rate = WJRate.sharedRate(activityObj, title, text, rateUrl, bnewVersionRateAgain);

		// delay if splash is displaying
		if (splashIsShowing) {
			handler.postDelayed(new Runnable() {
				public void run() {
					if (prompt) {
						rate.promptForRating();
					} else {
						rate.checkRatingOnStartup();
					}
				}
			}, 2000);
		} else {
			if (prompt) {
				rate.promptForRating();
			} else {
				rate.checkRatingOnStartup();
			}
		}
	}

	public static void promptForRating(String param) {
		callRating(param, true);
	}

	public static void checkRatingOnStartup(String param) {
		callRating(param, false);
	}

	/**
	 * Ad handling is delegated to WJAdmob; subclasses may override these hooks.
	 */
	protected void showAds(String param) {
		WJAdmob.showAds(activityInterface,param);
	}
	
	protected void showAds() {
		WJAdmob.showAds(activityInterface);
	}
	
	protected void hideAds(boolean isOnPause) {
		WJAdmob.hideAds(activityInterface,isOnPause);
	}

	protected void removeAds() {
		WJAdmob.removeAds(activityInterface);
	}

	protected boolean isAdShowing() {
		return WJAdmob.adIsShowing;
	}
	
	/**
	 * Base URL that updateMoreGameData extends with query parameters.
	 */
	protected abstract String getPlatformMoreGameUrl();

	/**
	 * Success is reported through iapSuccess, which answers to the tag that handleMessage saved
	 * just before calling this.
	 */
	protected abstract void requestIap(String param);

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	private void showDialog3Buttons(Bundle msg) {
		String title, text;
		title = msg.getString("title");
		// Empty strings count as missing; when both title and text are missing, text becomes "" so
		// the builder still receives a message.
		if ("".equals(title))
			title = null;
		text = msg.getString("text");
		if ("".equals(text))
			text = null;
		if (title == null && text == null)
			text = "";
		String btn1 = msg.getString("btn1");
		String btn2 = msg.getString("btn2");
		String btn3 = msg.getString("btn3");

		// Built fresh on each call and never cached. Button 1 is always added, while buttons 2 and
		// 3 are added only when they are non-empty; they answer "1", "2" and "3".
		AlertDialog.Builder dialog = new AlertDialog.Builder(activityObj).setTitle(title).setMessage(text)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() { // button1
							// callback 1
							public void onClick(DialogInterface dialog, int whichButton) {
								call_cpp_back("1");
							}
						});
		if (btn2 != null && !"".equals(btn2))
			dialog.setNeutralButton(btn2, new DialogInterface.OnClickListener() { // button2
						// callback 2
				public void onClick(DialogInterface dialog, int whichButton) {
					call_cpp_back("2");
				}
			});
		if (btn3 != null && !"".equals(btn3))
			dialog.setNegativeButton(btn3, new DialogInterface.OnClickListener() { // button 3
						// callback 3
						public void onClick(DialogInterface dialog, int whichButton) {
							call_cpp_back("3");
						}
					});
		dialog.show();
	}

	private static String getAssetsFolderFiles(String param) {
		// Expects "path|ext" and returns matches each followed by "|". For example, "sounds|.ogg"
		// with a.ogg and b.png gives "a.ogg|"; a missing ext throws, and a listing IOException
		// returns "".
		String[] values=param.split("\\|");
		String path=values[0];
		String ext=values[1];
		AssetManager assets = activityObj.getAssets();
		String[] files;
		String s="";
		try {
			files = assets.list(path);
		} catch (IOException e) {
			return s;
		}
		StringBuilder sb=new StringBuilder();
		for(String f:files){
			// A plain suffix test, so "ogg" matches as well as ".ogg".
			if(f.endsWith(ext)){
				sb.append(f).append("|");
			}
		}
		return sb.toString();
	}

	public void showAwardDialog(String awardUrl) {
		WJAwardDialog.show(activityObj, awardUrl);
	}

	public void showARDialogCamera(String params) {
		// The interface handles the dialog itself when it returns true; a null Uri selects the
		// live camera rather than a picked image.
		if (activityInterface.onShowARCameraDialog(null, params) == false) {
			WJARCameraDialog.show(activityObj, null, params);
		}
	}

	public void showARDialogAlbum(String params) {
		// The picker result comes back in onActivityResult with REQUEST_CODE_CAMERA_GET_PICTURES,
		// where these saved params are used.
		lastARDialogPromptParams = params;
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activityObj.startActivityForResult(intent, REQUEST_CODE_CAMERA_GET_PICTURES);
	}

	public void showARDialogPrompt(final String params) {
		String deviceModel = getDeviceModel();
		// The two listed models skip the options dialog and go straight to the album picker.
		if ("Kindle Fire".equals(deviceModel) || "KFOT".equals(deviceModel)) {
			showARDialogAlbum(params);
		} else {
			new AlertDialog.Builder(activityObj).setTitle("Options")
					.setPositiveButton("Take a photo together", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showARDialogCamera(params);
						}
					}).setNeutralButton("Load from Photo Album", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showARDialogAlbum(params);
						}
					}).show();
		}
	}

	public static void ardialogCallback(String screenshotFileName) {
		WJLog.LOGD("ardialogcallback:" + String.valueOf(lastCallbackArCameraTag));
		// Does nothing for a null file name or when no AR action has been dispatched.
		if (screenshotFileName != null && lastCallbackArCameraTag != -1) {
			call_cpp_back(lastCallbackArCameraTag, screenshotFileName);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded to the authorize callback first, whatever its request
		// code.
		WJFacebook.authorizeCallback(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CAMERA_GET_PICTURES) {
			Uri uri = data.getData();
			if (activityInterface.onShowARCameraDialog(uri, lastARDialogPromptParams) == false) {
				WJARCameraDialog.show(activityObj, uri, lastARDialogPromptParams);
			}
		}
	}

	public boolean hasCamera() {
		return activityObj.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public Activity getActivity() {
		return activityObj;
	}

	public static boolean isLandscape() {
		// Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts; sensor or unspecified
		// orientations return false.
		return activityObj.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public void startChartBoost() {
		WJChartBoost.start(activityObj);
	}

	public static String onBackPressed() {
		// "1" when the interstitial helper consumed the back press, "0" otherwise.
		return WJChartBoost.onBackPressed()?"1":"0";
	}

	public static Point getScreenSize() {
		DisplayMetrics dm = activityObj.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		// kindle fire screen area is inaccurate
		if ("Kindle Fire".equals(WJUtils.getDeviceModel())) {
			if (h == 600) {
				h = 580;
			} else if (h == 1024) {
				h = 1004;
			}
		}

		return new Point(w, h);
	}

	public static void iapSuccess(String sku) {
		// The action code lets native code tell purchase answers apart; the answer is sent even if
		// lastIapCallbackTag is still -1.
		call_cpp_back(lastIapCallbackTag, sku, _ACTION_VOID_CALLBACK_INAPP_PURCHASE);
	}

	/**
	 * Inside WJUtils, an unqualified Math refers to this nested class rather than java.lang.Math.
	 */
	public static class Math {
		/**
		 * Treats both as infinite lines and places the point at parameter s along AB. Example:
		 * A(0,0), B(2,2), C(0,2), D(2,0) gives s = 0.5 and the point (1,1); null when
		 * lineIntersect reports no intersection.
		 */
		public static PointF linesIntersectPoint(PointF A, PointF B, PointF C, PointF D) {
			PointF ST = new PointF();
			PointF ret;
			if (lineIntersect(A, B, C, D, ST)) {
				ret = new PointF();
				ret.x = A.x + ST.x * (B.x - A.x);
				ret.y = A.y + ST.x * (B.y - A.y);
			} else {
				ret = null;
			}
			return ret;
		}
		
		public static boolean linesSegmentIntersect(PointF A, PointF B, PointF C, PointF D) {
			PointF ST = new PointF();
			// Both parameters must lie in [0,1], so touching at an endpoint counts as an
			// intersection.
			return lineIntersect(A,B,C,D,ST) && ST.x >= 0 && ST.x <= 1 && ST.y >= 0 && ST.y <= 1;
		}

		/**
		 * Writes s, the parameter along AB, into ST.x and t, the parameter along CD, into ST.y. A
		 * zero-length segment returns false.
		 */
		public static boolean lineIntersect(PointF A, PointF B, PointF C, PointF D, PointF ST) {
			// BAx = Bx-Ax
			// BAy = By-Ay
			// DCx = Dx-Cx
			// DCy = Dy-Cy
			// ACx = Ax-Cx
			// ACy = Ay-Cy
			//
			// s = (DCx*ACy-DCy*ACx) / (DCy*BAx-DCx*BAy)
			// t = (BAx*ACy-BAy*ACx) / (DCy*BAx-DCx*BAy)
			//
			// x = Ax+s*(Bx-Ax)
			// y = Ay+s*(By-Ay)
			//
			// 如果分母为0表示平行，则分为分子为0表示共线,不共线则没有交点
			if ((A.x == B.x && A.y == B.y) || (C.x == D.x && C.y == D.y))
				return false;
			float BAx = B.x - A.x;
			float BAy = B.y - A.y;
			float DCx = D.x - C.x;
			float DCy = D.y - C.y;
			float ACx = A.x - C.x;
			float ACy = A.y - C.y;

			float denom = DCy * BAx - DCx * BAy;

			ST.x = DCx * ACy - DCy * ACx;
			ST.y = BAx * ACy - BAy * ACx;

			// For parallel lines it returns true when either numerator is zero, leaving ST holding
			// those numerators rather than divided parameters.
			if (denom == 0) {
				if (ST.x == 0 || ST.y == 0)
					return true;
				return false;
			}

			ST.x /= denom;
			ST.y /= denom;
			return true;
		}
	}

	/**
	 * null until start has run.
	 */
	public AbsoluteLayout getAbsLayout() {
		return absLayout;
	}
	
	public abstract void extractObbFile();
	public abstract void registerIap();
	public abstract void unRegisterIap();
	
	// 根据手机的分辨率dip 的单位 转成为px(像素)
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half up for positive values: at density 1.5, 10 dp gives 15.5, truncated to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率px(像素) 的单位 转成为dp
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 31 px gives 20.67 + 0.5, truncated to 21.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public static boolean deleteDir(File dir) {
		// Depth-first: children are deleted before their directory, and the first failure stops
		// the walk, leaving the remaining entries in place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}
	
	public static void alert(String title,String message){
		alert(activityObj,title,message);
	}
		
    public static void alert(Context context,String title,String message){
    	// Builds with activityObj whatever context is passed, and shows on the calling thread
    	// without going through the handler.
    	AlertDialog.Builder bld=new AlertDialog.Builder(activityObj);
        bld.setTitle(title);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }
    
    /**
     * Delivers the tag, answer string and action type to native code.
     */
    public static native void cppcallback(int callbackTag,String value, int actiontype);
    
    /**
     * Asks native code for a string answer; updateMoreGameData uses it for the ads-removed flag.
     */
    public static native String javaActionRetString(int actiontype, String str);
    
    public static String getMacSHA1(){
    	WifiManager wifi=(WifiManager)activityObj.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info=wifi.getConnectionInfo();
    	String mac=info.getMacAddress();
    	// An empty address returns "" before any hashing.
    	if(mac.length()==0)return "";
    	// Colons are removed and letters lowercased, then each pair of hex digits becomes one
    	// byte, so "AA:BB" becomes "aabb" and then the bytes 0xAA and 0xBB; an odd last digit is
    	// ignored.
    	mac=mac.replaceAll(":", "").toLowerCase();
    	final byte[] macBytes = new byte[mac.length() / 2];
    	int c= mac.length();
        for (int i = 0; i <= c - 2; i+=2)
        {
        	macBytes[i / 2]= (byte)(Integer.parseInt(mac.substring(i, i+2), 16));
        }
        String s="";
		try {
			MessageDigest digest;
			// The SHA-1 digest is rendered as lowercase hex with two digits per byte, 40
			// characters in all; "" is returned if the algorithm is unavailable.
			digest = MessageDigest.getInstance("SHA-1");
			digest.update(macBytes);
			final byte[] result = digest.digest();
	        final int len = result.length;
	        final StringBuilder sb=new StringBuilder(len * 2);
	        for (int i = 0; i < len; i++)
	        {
	            // & 0xFF maps the signed byte to 0..255; a single digit such as "a" is padded to
	            // "0a".
	            final String shex=Integer.toString(result[i] & 0xFF,16);
	            if (shex.length() == 1){
	                sb.append('0');
	            }
	            sb.append (shex);			
	        }
	        return sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}  
        return s;
    }
}
