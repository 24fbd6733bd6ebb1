// Stand-in for the cocos2d-x engine's activity: not the engine, no renderer and no scenes. It only
// lays out what the engine's activity gives WJUtils: a FrameLayout content view whose first child
// stands for the GL view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		// A plain view where the engine puts its GL view.
		frame.addView(new View(this));
		setContentView(frame);
	}
}
