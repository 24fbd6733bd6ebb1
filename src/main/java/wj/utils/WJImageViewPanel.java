package wj.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A full-size image that one finger moves and two fingers also scale and turn, while it is
 * enabled. The moves are view transforms, so the scale type set on it stays in force.
 */
public class WJImageViewPanel extends ImageView {
	private int lastCount;
	private float lastX, lastY, lastDistance, lastAngle;

	public WJImageViewPanel(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An event that isn't consumed here goes on to other views, so a disabled panel takes no
		// gestures.
		if (!isEnabled())
			return false;
		// Points are mapped through the panel's transforms, so its own moves don't shift them.
		MotionEvent e = MotionEvent.obtain(event);
		e.transform(getMatrix());
		// Fingers past the second are ignored.
		int count = Math.min(e.getPointerCount(), 2);
		float x = e.getX(0), y = e.getY(0), distance = 0, angle = 0;
		if (count == 2) {
			float dx = e.getX(1) - x, dy = e.getY(1) - y;
			// With two fingers, the tracked point is their midpoint, so moving both pans the
			// image. For example, (0,0) and (10,0) give (5,0), distance 10 and angle 0.
			x += dx / 2;
			y += dy / 2;
			distance = (float) Math.hypot(dx, dy);
			angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		}
		e.recycle();
		// When the finger count changes, only the reference is reset, so the image doesn't jump
		// when a finger joins.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
			setTranslationX(getTranslationX() + x - lastX);
			setTranslationY(getTranslationY() + y - lastY);
			// lastDistance is 0 after a one-finger event, which keeps the division from being by
			// zero. For example, a distance going from 10 to 20 doubles the scale.
			if (count == 2 && lastDistance > 0) {
				setScaleX(getScaleX() * distance / lastDistance);
				setScaleY(getScaleY() * distance / lastDistance);
				setRotation(getRotation() + angle - lastAngle);
			}
		}
		// After a finger lifts, the next move starts afresh from the fingers left.
		lastCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : count;
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		return true;
	}
}
