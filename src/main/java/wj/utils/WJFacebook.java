package wj.utils;

import android.app.Activity;
import android.content.Intent;

// SKELETON: to be written
public class WJFacebook {
	public static void uploadPhoto(Activity activity, String facebookId, String photo, String caption) {
	}

	public static void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}
