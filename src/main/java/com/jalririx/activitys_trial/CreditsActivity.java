/*
 * Sets the font from the assets on both text views and closes when the container is tapped. It
 * slides in on every resume.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalririx.animation.ActivitySwitcher;

/**
 * Shows the credits and the thanks. A tap closes it.
 */
public class CreditsActivity extends Activity {
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_credits);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");
		((TextView) findViewById(R.id.tvCreditsRed)).setTypeface(tf);
		((TextView) findViewById(R.id.tvThankYou)).setTypeface(tf);
		findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CreditsActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// This runs on each resume, and animationIn first moves the container one screen width to
		// the right, so coming back to this screen slides it in again.
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}
}
