package wj.utils;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

// SKELETON: to be written
public class WJCameraPreview extends SurfaceView {
	public WJCameraPreview(Context context, Camera camera) {
		super(context);
	}
}
