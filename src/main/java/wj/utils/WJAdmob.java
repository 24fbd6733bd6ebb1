/*
 * Static helpers around the com.google.ads banner and interstitial classes, keeping one AdView and
 * one InterstitialAd in static fields shared by every call. prepareInterstitialAd must run before
 * showInterstitialAd has anything to show, and each show call starts a new load. showAds with
 * params builds the banner once from a comma-separated spec and then attaches it to the activity
 * layout. hideAds detaches it, and removeAds also drops it, so the next showAds with params builds
 * a new one.
 */
package wj.utils;

import android.graphics.Point;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public abstract class WJAdmob{	
	private static AdView adView = null;
	private static InterstitialAd interstitial = null;
	private static AdListener interstitialAdListener = new AdListener(){
		public void onReceiveAd(Ad arg0) {
			WJLog.LOGD("did receive interstitialAd.");
		}
		public void onPresentScreen(Ad arg0) {
			WJLog.LOGD("interstitialAd onPresentScreen.");
		}
		public void onLeaveApplication(Ad arg0) {
			WJLog.LOGD("interstitialAd onLeaveApplication.");
		}
		public void onFailedToReceiveAd(Ad arg0 , AdRequest.ErrorCode errorCode) {
			WJLog.LOGD("failed to receive interstitialAd, errorcode:" + errorCode);
		}
		public void onDismissScreen(Ad arg0) {
			WJLog.LOGD("interstitialAd onDismissScreen.");
		}
	};
	
	/**
	 * Sentinel values in the params spec: a negative x or y picks left/centre or top/bottom, and a
	 * width or height of -1 means full screen while 0 means the ad size's own dimension.
	 */
	private final static int ADPOS_X_LEFT = -1;
	private final static int ADPOS_X_CENTER = -2;
	private final static int ADPOS_Y_TOP = -1;
	private final static int ADPOS_Y_BOTTOM = -2;
	private final static int ADWH_FULLSCREEN = -1;
	private final static int ADWH_AUTO = 0;
	
	/**
	 * Set by showAds and cleared by hideAds.
	 */
	public static boolean adIsShowing=false;
	
	public static void prepareInterstitialAd( final WJUtilsInterface activityInterface ,String params){		
		// Only the first call with a non-empty ad unit id creates and loads the interstitial;
		// later calls do nothing.
		if(interstitial == null && params != null && params.length()!=0){
			WJLog.LOGD("prepare interstitialAd.");
			interstitial = new InterstitialAd(activityInterface.getActivity(),params);
			interstitial.setAdListener(interstitialAdListener);
			AdRequest adRequest = new AdRequest();
			interstitial.loadAd(adRequest);
		}
	}
	
	//interstitial
	public static boolean showInterstitialAd(){
		boolean displayed = false;
		if(interstitial != null){
			// An ad that is not ready is only requested again and false is returned, so the caller
			// knows nothing was shown.
			if(interstitial.isReady() == false){
				WJLog.LOGD("interstitialAd is not ready. request again.");
				AdRequest adRequest = new AdRequest();
				interstitial.loadAd(adRequest);
			}else{
				WJLog.LOGD("show interstitialAd and request again.");
				interstitial.show();
				AdRequest adRequest = new AdRequest();
				interstitial.loadAd(adRequest);
				displayed = true;
			}
		}
		return displayed;
	}
	
	public static void showAds( final WJUtilsInterface activityInterface ,String params){
		if(adView == null){
			WJLog.LOGD("createAds view");
			// Fields are: size code, x, y, width, height, ad unit id, x offset and y offset.
			String[] values = params.split(",");
			AdSize adsize = AdSize.BANNER;
			Point size = WJUtils.getScreenSize();
			
			String s0 = values[0];
			if("1".equals(s0)){
				adsize = AdSize.BANNER;
			}else if("2".equals(s0)){
				adsize = AdSize.IAB_MRECT;
			}else if("3".equals(s0)){
				adsize = AdSize.IAB_BANNER;
			}else if("4".equals(s0)){
				adsize = AdSize.IAB_LEADERBOARD;
			}else if("5".equals(s0)){
				// Code 5 picks the widest of leaderboard, IAB banner and banner whose pixel width
				// fits the screen; if none fits, the last one tried, BANNER, is kept.
				int sw = size.x;
				AdSize[] allAdSize={AdSize.IAB_LEADERBOARD,AdSize.IAB_BANNER,AdSize.BANNER};
				for(int i=0 ; i<allAdSize.length ; i+=1){
					adsize = allAdSize[i];
					int adw = WJUtils.dip2px(activityInterface.getActivity(), adsize.getWidth());
					if(adw <= sw){
						break;
					}
				}
			}
			int x,y,w,h;
			x = Integer.parseInt(values[1]);
			y = Integer.parseInt(values[2]);
			w = Integer.parseInt(values[3]);
			h = Integer.parseInt(values[4]);
			if(w == ADWH_AUTO){
				w = WJUtils.dip2px(activityInterface.getActivity(), adsize.getWidth());
			}else if(w == ADWH_FULLSCREEN){
				w = size.x;
			}
			if(h == ADWH_AUTO){
				h = WJUtils.dip2px(activityInterface.getActivity(), adsize.getHeight());
			}else if(h == ADWH_FULLSCREEN){
				h = size.y;
			}
			// Centring uses the resolved width, so sizes are settled before positions; e.g. w=-1
			// on a 1080-wide screen gives w=1080 and a centred x of 0.
			if(x == ADPOS_X_CENTER){
				x = (size.x - w)/2;
			}else if(x == ADPOS_X_LEFT){
				x = 0;
			}
			if(y == ADPOS_Y_TOP){
				y = 0;
			}else if(y == ADPOS_Y_BOTTOM){
				y = size.y - h;
			}
			
			String admobID = values[5];
			
			// The offsets are added after the position sentinels are resolved.
			int moveX = Integer.parseInt(values[6]);
			int moveY = Integer.parseInt(values[7]);
			x+=moveX;
			y += moveY;
			adView = new AdView(activityInterface.getActivity(), adsize ,admobID);
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
			adView.setLayoutParams(layoutParams);
			adView.loadAd(new AdRequest());
		}
		showAds(activityInterface);
		
	}
	
	public static void showAds( final WJUtilsInterface activityInterface ){
		if(adView != null){
			WJLog.LOGD("showAds");
			// The view is added only when it has no parent, so repeated calls don't attach it
			// twice.
			if(adView.getParent() == null){
				//將adView添加至活動的RootView容器
				activityInterface.getLayout().addView(adView);
			}
			adView.setVisibility(View.VISIBLE);
			adIsShowing = true;
		}
	}
	
	public static void hideAds( final WJUtilsInterface activityInterface  ,boolean onPause){
		if(adView != null){
			if(onPause)
				WJLog.LOGD("hideAds onPause");
			else
				WJLog.LOGD("hideAds");
			adView.setVisibility(View.INVISIBLE);
			
			// The view is removed from the layout as well as hidden, so a later showAds adds it
			// again.
			activityInterface.getLayout().removeView(adView);
			adIsShowing = false;
		}
	}
	
	public static void removeAds( final WJUtilsInterface activityInterface  ){
		if(adView != null){
			hideAds(activityInterface, false);
			adView = null;
		}
	}
}
