package wj.utils;

import android.content.Context;
import android.widget.ImageView;

// SKELETON: to be written
public class WJImageViewPanel extends ImageView {
	public WJImageViewPanel(Context context) {
		super(context);
	}
}
