/*
 * Builds an instrument page from four intent extras under the Instrument keys: name, info, image
 * resource and music resource. The player exists only between onResume and onPause. It is created
 * and started on each resume and stopped and released on each pause. Leaving and coming back
 * therefore plays the music again from its start, as AnimActivityTest checks.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.Instrument;
import com.jalririx.animation.ActivitySwitcher;

/**
 * Shows one instrument's name, picture and info from intent extras and plays its music. A tap
 * closes it.
 */
public class InstrumentActivity extends Activity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Non-null only between onResume and onPause.
	 */
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_instrument);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");
		TextView tvInstrumentName = (TextView) findViewById(R.id.tvInstrumentName);
		TextView tvInstrumentInfo = (TextView) findViewById(R.id.tvInstrumentInfo);
		tvInstrumentName.setTypeface(tf);
		tvInstrumentInfo.setTypeface(tf);

		Intent intent = getIntent();
		tvInstrumentName.setText(intent.getStringExtra(Instrument.NAME));
		tvInstrumentInfo.setText(intent.getStringExtra(Instrument.INFO));
		((ImageView) findViewById(R.id.ivInstrumentImage)).setImageResource(intent.getIntExtra(Instrument.IMG, 0));
		findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InstrumentActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// The music starts on every resume, as onPause releases the player.
		mPlayer = MediaPlayer.create(getApplication(), getIntent().getIntExtra(Instrument.MUSIC, 0));
		mPlayer.start();
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed, as on the composer screen, so this screen closes only by tapping.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Setting the field to null after release means a second pause skips the player, and the
		// next resume creates a fresh one.
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		super.onPause();
	}
}
