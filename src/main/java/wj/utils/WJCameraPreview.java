/*
 * Shows a camera's live preview on a SurfaceView: the preview starts once the surface exists and
 * stops when it goes away. The camera is handed in and is neither opened nor released here.
 */
package wj.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class WJCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;

	public WJCameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			// The display must be set before the preview starts; an IOException is logged and the
			// preview stays off.
			camera.startPreview();
		} catch (IOException e) {
			WJLog.LOGD("camera preview:" + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			camera.stopPreview();
		} catch (RuntimeException e) {
			// The dialog releases the camera before it drops this view, and a released camera throws.
		}
	}
}
