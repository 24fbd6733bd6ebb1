/*
 * Wraps the Chartboost SDK in static methods over one shared instance and a last-click timestamp.
 * start reads the app ID and signature from the manifest meta-data, creates the session and caches
 * a first interstitial. showInterstitial shows a cached ad when there is one and otherwise falls
 * back to WJAdmob. The lifecycle and back-press calls reach the SDK only after start has
 * succeeded; the delegate logs events, re-caches after a dismiss and records click times.
 */
package wj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

	/**
	 * いつも使用するからね、ラッピングしとくよ
	 * ついでにインターバルもクラスの中で管理しちゃえ
	 */
	public abstract class WJChartBoost{
		/**
		 * Minimum gap in milliseconds between the last interstitial click and the next show,
		 * checked in showInterstitial.
		 */
		private static final long	CHARTBOOST_INTERVAL_TIME	=	0; //ミリ秒
		/**
		 * Set by didClickInterstitial and read by showInterstitial; it starts at 0, so the first
		 * check measures from the epoch.
		 */
		private static long	chartboostClickedLastTime	= 0; //最後にインタースティシャルをクリックした時刻
		/**
		 * Stays null until start succeeds, and every other method checks it first, so calls made
		 * before a successful start do nothing.
		 */
		private static Chartboost	cb	=	null;
		/**
		 * Every should* callback returns true, so this delegate never blocks a request or display.
		 */
		private static ChartboostDelegate	chartBoostDelegate	=	new ChartboostDelegate(){
			@Override
			public void didDismissInterstitial(String location){
				// Re-caches the dismissed location so the next show has an ad ready. The delegate
				// is registered only after cb is set, so cb is non-null here.
				cb.cacheInterstitial(location);
				WJLog.LOGD("INTERSTITIAL '" + location + "' DISMISSED");
			}

			@Override
			public void didShowInterstitial(String location){
				WJLog.LOGD("INTERSTITIAL '" + location + "' SHOWN");
			}

			@Override
			public void didDismissMoreApps(){
				WJLog.LOGD("MORE APPS DISMISSED");
			}

			@Override
			public boolean shouldDisplayMoreApps(){
				WJLog.LOGD("SHOULD DISPLAY MORE APPS");
				return true;
			}

			@Override
			public boolean shouldRequestInterstitialsInFirstSession(){
				return true;
			}

			@Override
			public boolean shouldDisplayLoadingViewForMoreApps(){
				return true;
			}

			@Override
			public boolean shouldRequestMoreApps(){
				return true;
			}

			@Override
			public boolean shouldDisplayInterstitial(String location){
				WJLog.LOGD("SHOULD DISPLAY INTERSTITIAL " + location);
				return true;
			}

			@Override
			public boolean shouldRequestInterstitial(String location){
				WJLog.LOGD("SHOULD REQUEST INSTERSTITIAL " + location);
				return true;
			}

			@Override
			public void didFailToLoadInterstitial(String location){
				WJLog.LOGD("INTERSTITIAL '" + location + "' REQUEST FAILED");
			}

			@Override
			public void didFailToLoadMoreApps(){
				WJLog.LOGD("MORE APPS REQUEST FAILED");
			}

			@Override
			public void didCloseInterstitial(String location){
				WJLog.LOGD("INSTERSTITIAL '" + location + "' CLOSED");
			}

			@Override
			public void didCacheInterstitial(String location){
				WJLog.LOGD("INTERSTITIAL '" + location + "' CACHED");
			}

			@Override
			public void didClickInterstitial(String location){
				chartboostClickedLastTime	=	System.currentTimeMillis();
				WJLog.LOGD("DID CLICK INTERSTITIAL '" + location + "'");
			}

			@Override
			public void didCacheMoreApps(){
				WJLog.LOGD("MORE APPS CACHED");
			}

			@Override
			public void didCloseMoreApps(){
				WJLog.LOGD("MORE APPS CLOSED");
			}

			@Override
			public void didClickMoreApps(){
				WJLog.LOGD("MORE APPS CLICKED");
			}

			@Override
			public void didShowMoreApps(){
				WJLog.LOGD("MORE APPS SHOWED");
			}
		};

		public static void start(Activity activity){
			// Makes start run only once; a start that stopped at the alert leaves cb null, so a
			// later call tries again.
			if(cb != null){
				return;
			}
			ApplicationInfo info	=	null;
			try{
				info	=	activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			}
			catch(PackageManager.NameNotFoundException nnfe){}
			String	chartBOOST_APP_ID	=	"";
			String	chartBOOST_SIGNATURE	=	"";
			if(info  != null&& info.metaData != null){
				chartBOOST_APP_ID	=	info.metaData.getString("CHART_BOOST_APPID");
				chartBOOST_SIGNATURE	=	info.metaData.getString("CHART_BOOST_SIGNATURE");
			}
			// Both values must be present and non-empty, otherwise no session is created.
			if(chartBOOST_APP_ID == null || chartBOOST_APP_ID.equals("")|| chartBOOST_SIGNATURE == null || chartBOOST_SIGNATURE.equals("")){
				AlertDialog alert	=	new AlertDialog.Builder(activity)
																.setTitle("Please put chartboost settings in meta-data.")
																.setPositiveButton("OK", null)
																.create();
				alert.show();
				return;
			}
			WJLog.LOGD("chartBoost startSession.");
			// onCreate registers the delegate before startSession, then the first interstitial is
			// cached.
			cb	=	Chartboost.sharedChartboost();
			cb.onCreate(activity, chartBOOST_APP_ID,  chartBOOST_SIGNATURE, chartBoostDelegate);
			cb.startSession();
			cacheInterstitial();
		}
		public static void cacheInterstitial(){
			if(cb != null){
				WJLog.LOGD("chartBoost cacheInterstitial.");
				cb.cacheInterstitial();
			}
		}
		public static void showInterstitial(){
			final long current	=	System.currentTimeMillis();
			// Skips the show when fewer than CHARTBOOST_INTERVAL_TIME ms have passed since the
			// last click.
			if((current - chartboostClickedLastTime) < CHARTBOOST_INTERVAL_TIME){
				WJLog.LOGD("chartBoost less than 0");
				return;
			}
			if(cb != null){
				if(cb.hasCachedInterstitial()){
					WJLog.LOGD("chartBoost showInterstitial.");
					// The ad is re-cached straight after showing, and the return skips the AdMob
					// fallback.
					cb.showInterstitial();
					cacheInterstitial();
					return;
				}
				else{
					WJLog.LOGD("chartBoost is not ready.");
					// Asks for an ad for the next call, then falls through to AdMob for this one.
					cacheInterstitial();
				}
			}
			// Reached when cb is null or nothing is cached.
			WJAdmob.showInterstitialAd();
		}
		public static void onStart(Activity activity){
			if(cb != null){
				cb.onStart(activity);
			}
		}
		public static void onStop(Activity activity){
			if(cb != null){
				cb.onStop(activity);
			}
		}
		public static boolean onBackPressed(){
			// Before start, reports false and leaves the back press to the caller.
			if(cb == null){
				return false;
			}
			return cb.onBackPressed();
		}
	}
