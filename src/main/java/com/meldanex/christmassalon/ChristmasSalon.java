/*
 * Runs a Cocos2d-x game screen, loading the native "game" library and passing its lifecycle events
 * to a WJUtils helper along with Umeng session tracking. onCreate builds and starts the helper,
 * then starts ChartBoost and registers in-app purchases, which onDestroy unregisters.
 */
package com.meldanex.christmassalon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsoluteLayout;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

import wj.utils.WJUtils;
import wj.utils.WJUtilsGoogle;
import wj.utils.WJUtilsInterface;

public class ChristmasSalon extends Cocos2dxActivity implements
		WJUtilsInterface {

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Set only in onCreate; every lifecycle override dereferences it, so they depend on onCreate
	 * having run first.
	 */
	private WJUtils utils;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utils = new WJUtilsGoogle();
		utils.start(this);

		utils.startChartBoost();
		utils.registerIap();
	}

	public void onDestroy() {
		super.onDestroy();
		utils.unRegisterIap();
	}

	static {
		System.loadLibrary("game");
	}

	@Override
	public void iapSuccess(String sku) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		utils.onStart();
		// 30 * 1000 = 30000 ms, a 30-second window for Umeng session continuation.
		MobclickAgent.setSessionContinueMillis(30 * 1000);
	}

	@Override
	protected void onPause() {
		utils.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		utils.onResume(R.drawable.splash);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		utils.onStop();
		super.onStop();
	}

	@Override
	public void moregameDialogOpened() {
	}

	@Override
	public void moregameAppClicked(String name) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		utils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The static helper returns "1" when it consumed the back press, so the default handling
		// is skipped.
		if ("1".equals(WJUtils.onBackPressed())) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public AbsoluteLayout getLayout() {
		return utils.getAbsLayout();
	}

	@Override
	public boolean onBeforeHandleMessage(Message m) {
		return false;
	}

	@Override
	public boolean onShowARCameraDialog(Uri selectedImageUri, String argStr) {
		return false;
	}
}
