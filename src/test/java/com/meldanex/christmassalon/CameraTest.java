/*
 * Robolectric tests of the AR camera dialog that the game opens with action 30. They cover
 * switching cameras and taking a picture, an album background, choosing a frame, the case with no
 * camera, and finger moves on the image panels. Shot replaces the camera's takePicture. The
 * helpers work in order: open sends the action with a fresh PNG path plus flags, clicks a button
 * of the alert that follows, and keeps the newest dialog in d. panel, shown, touch and tap then
 * read and drive that dialog.
 */
package com.meldanex.christmassalon;

import static android.app.Activity.RESULT_OK;
import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import wj.utils.R;
import wj.utils.WJARCameraDialog;
import wj.utils.WJCameraPreview;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.Shot.class)
public class CameraTest {
	// A real camera takes a picture only while it previews, stops the preview for the capture,
	// and hands over a JPEG a moment later.
	@Implements(Camera.class)
	public static class Shot extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// A test therefore fails if the dialog takes a picture before surfaceCreated started
			// the preview, or takes a second one before the preview restarts.
			if (!isPreviewing())
				throw new RuntimeException("takePicture failed");
			stopPreview();
			// The JPEG arrives 300 ms later on the main looper, so a test must advance the clock
			// to receive it.
			new Handler(Looper.getMainLooper()).postDelayed(() -> jpeg.onPictureTaken(
					image(new ByteArrayOutputStream(), CompressFormat.JPEG).toByteArray(), null), 300);
		}
	}

	/**
	 * Writes a 40 by 30 bitmap in the given format at quality 90 and returns the same stream, so a
	 * caller can chain close or toByteArray.
	 */
	static <T extends OutputStream> T image(T out, CompressFormat format) {
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		return out;
	}

	/**
	 * JUnit makes a new instance for each test, so each test launches its own activity.
	 */
	ChristmasSalon activity = Game.launch().get();
	Dialog d;

	// The dialog is held statically, and a test's activity ends without the pause that closes it.
	@After
	public void close() {
		WJARCameraDialog.close();
	}

	File png(String name) throws Exception {
		File f = new File(activity.getCacheDir(), name);
		image(new FileOutputStream(f), CompressFormat.PNG).close();
		return f;
	}

	void open(String flags, int button) throws Exception {
		Game.action(30, 7, png("pop.png") + flags);
		// In these tests the positive button leads to the camera dialog and the neutral one to the
		// album picker.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Game.idle();
		d = ShadowDialog.getLatestDialog();
	}

	// 1: background panel, 2: pop image panel
	ImageView panel(int i) {
		return (ImageView) ((ViewGroup) d.findViewById(R.id.cameraContent)).getChildAt(i);
	}

	boolean shown(int id) {
		return d.findViewById(id).getVisibility() == View.VISIBLE;
	}

	void touch(View v, int action, float... xy) {
		// xy holds one x,y pair per pointer: 0,0,10,0 gives pointer 0 at (0,0) and pointer 1 at
		// (10,0).
		int n = xy.length / 2;
		PointerProperties[] p = new PointerProperties[n];
		PointerCoords[] c = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new PointerProperties();
			p[i].id = i;
			c[i] = new PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	// A finger's tap, which reaches only a view that is shown.
	void tap(int id) {
		int[] at = new int[2];
		d.findViewById(id).getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			d.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
		Game.idle();
	}

	@Test
	public void switchAndTakeShowThePictureAndDoneSendsItsPath() throws Exception {
		// Two cameras, so the switch button has another one to open.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
		open("|1|0|0|0", BUTTON_POSITIVE);
		assertNotNull(panel(2).getDrawable());
		assertFalse(shown(R.id.btnCameraDone));
		d.findViewById(R.id.btnCameraSwitch).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		ViewGroup previews = (ViewGroup) d.findViewById(R.id.cameraPreviewPanel);
		// After the switch the panel holds exactly one preview, the one for camera 1.
		assertEquals(1, previews.getChildCount());
		WJCameraPreview preview = (WJCameraPreview) previews.getChildAt(0);
		// The fake holder never creates a surface, so its callbacks are run by hand to start the
		// preview.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(preview.getHolder());
		// A second tap while the picture is being taken
		tap(R.id.btnCameraTake);
		// The preview is stopped by then, so if this tap reached takePicture, Shot would throw.
		tap(R.id.btnCameraTake);
		// Advances the clock past Shot's 300 ms delay so the JPEG is delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shown(R.id.btnCameraDone) && panel(1).isShown() && panel(1).getDrawable() != null);
		d.findViewById(R.id.btnCameraDone).performClick();
		String path = activity.getFilesDir() + "/screenshot2cpp.jpg";
		assertTrue(Game.heard().contains("cppcallback tag=7 value=" + path + " action=-1"));
		// The capture was 30 pixels high, so the saved 470-pixel file is not the raw capture.
		assertEquals(470, BitmapFactory.decodeFile(path).getHeight());
	}

	@Test
	public void albumPictureOpensAsTheBackground() throws Exception {
		open("|1|0|0|0", BUTTON_NEUTRAL);
		// The neutral button started the content picker for a result.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// A picker's content Uri: Robolectric can't decode a file Uri's descriptor.
		Uri picture = Uri.parse("content://album/1");
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new FileInputStream(png("bg.png")));
		shadowOf(activity).receiveResult(picker, RESULT_OK, new Intent().setData(picture));
		Game.idle();
		d = ShadowDialog.getLatestDialog();
		assertTrue(panel(1).isShown() && panel(1).getDrawable() != null);
		// With an album picture as the background, the switch button is hidden.
		assertFalse(shown(R.id.btnCameraSwitch));
	}

	@Test
	public void aTappedFrameShowsOverThePicture() throws Exception {
		open("|1|0|0|0|1", BUTTON_POSITIVE);
		d.findViewById(R.id.btnCameraFrame).performClick();
		ViewGroup frames = (ViewGroup) d.findViewById(R.id.camera_frame_layout);
		assertTrue(shown(R.id.camera_frame_scrollview));
		// One frame thumbnail is listed, and tapping it shows the frame image.
		assertEquals(1, frames.getChildCount());
		frames.getChildAt(0).performClick();
		assertTrue(shown(R.id.camera_frame_image));
		assertNotNull(((ImageView) d.findViewById(R.id.camera_frame_image)).getDrawable());
	}

	@Test
	public void withoutCameraTheDialogOpensOnDone() throws Exception {
		open("|1|0|0|0", BUTTON_POSITIVE);
		// No camera info was added in this test, so the dialog opens straight to the done state.
		assertTrue(shown(R.id.btnCameraDone));
		assertFalse(shown(R.id.btnCameraTake));
	}

	@Test
	public void fingersMoveScaleAndTurnOnlyAnEnabledPanel() throws Exception {
		open("|1|0|0|0", BUTTON_POSITIVE);
		ImageView pop = panel(2), bg = panel(1);
		for (ImageView v : new ImageView[] {pop, bg}) {
			// Down at (10,10) and move to (30,50) shift pop by (20,40), while bg stays put, as the
			// test expects of a panel that is not enabled.
			touch(v, MotionEvent.ACTION_DOWN, 10, 10);
			touch(v, MotionEvent.ACTION_MOVE, 30, 50);
		}
		assertEquals(20, pop.getTranslationX(), 0.01);
		assertEquals(40, pop.getTranslationY(), 0.01);
		assertEquals(0, bg.getTranslationX(), 0.01);
		// 0x100 puts pointer index 1 in the action. The panel's matrix is only a translation here,
		// so the fingers keep distance 10 and angle 0°. On the next move they are 20 apart at 90°,
		// which gives scale 10→20, that is ×2, and a turn of +90°.
		touch(pop, MotionEvent.ACTION_POINTER_DOWN | 0x100, 0, 0, 10, 0);
		touch(pop, MotionEvent.ACTION_MOVE, 0, 0, 0, 20);
		assertEquals(2, pop.getScaleX(), 0.01);
		assertEquals(90, pop.getRotation(), 0.01);
	}
}
