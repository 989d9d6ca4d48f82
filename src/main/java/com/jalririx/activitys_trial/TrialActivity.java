/*
 * Shows a promotional screen that, each time it comes to the foreground, rebuilds its layout, runs
 * a frame animation on an image and loops a bundled audio track. onResume runs initActivity, which
 * sets mainApplication and builds the UI, before play, because play needs both the image view and
 * the application context. onPause saves the playback position into the application and releases
 * the player. The back key recycles image bitmaps and finishes, and tapping the store image opens
 * a store details page and finishes. onDestroy detaches drawable callbacks and empties the view
 * tree.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.MainApplication;
import com.jalririx.animation.ActivitySwitcher;

public class TrialActivity extends Activity {
	private final String TAG = this.getClass().getSimpleName();
	private MainApplication mainApplication = null;

	/**
	 * Created by each call to play and released in onPause; the reference is kept after release,
	 * so every call made on it sits inside a try/catch.
	 */
	private MediaPlayer mPlayer;
	private ImageView ivAnim, ivMarket;
	private TextView tvText, tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");

		// Runs on every resume, so setContentView inflates the layout again each time; it must
		// come before animationIn, which looks up the container in that layout.
		initActivity();
		ActivitySwitcher.animationIn(findViewById(R.id.container),
				getWindowManager());

		play();

		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		// false recycles only the image's foreground bitmap and leaves the background animation
		// alone.
		recycleAnimationRes(false);
		try {
			if (mPlayer != null) {
				// The position is read before stop and release, since a released player cannot
				// report it.
				mainApplication.setSeekTime(mPlayer.getCurrentPosition());
				mPlayer.stop();
				mPlayer.release();
			}
		} catch (Exception e) {
			Log.d(TAG, "Error!\n" + e);
		}
		super.onPause();
	}

	private void initActivity() {
		Log.d(TAG, "initActivity()");
		Log.d(TAG,
				"Max Mem in MB:"
						+ Runtime.getRuntime().maxMemory() / 1024 / 1024);
		Log.d(TAG,
				"Free Mem in MB:"
						+ Runtime.getRuntime().freeMemory() / 1024 / 1024);

		mainApplication = (MainApplication) getApplication();

		initUI();
	}

	private void initUI() {
		Log.d(TAG, "initUI()");
		// Each call replaces the whole view tree, so the view fields are refreshed here rather
		// than in onCreate.
		setContentView(R.layout.layout_trial);
		ivAnim = (ImageView) findViewById(R.id.ivAnim);
		ivMarket = (ImageView) findViewById(R.id.ivMarket);
		tvText = (TextView) this.findViewById(R.id.tvText);
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/noteworthy.ttf");
		tvTitle.setTypeface(tf);
		tvText.setTypeface(tf);

		ivMarket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.jalririx.activitys"));
				startActivity(intent);
				// Finishing lets the store page replace this screen rather than sit above it.
				finish();
			}
		});
	}

	private void play() {
		Log.d(TAG, "playPiece()");

		// if there is already a track - stop it before
		try {
			// Stops any earlier track so two players never play at once.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.stop();
			}
		} catch (Exception e) {
			Log.d(TAG, "Error!\n" + e);
		}

		try {
			Log.d(TAG,
					"*******************BEFORE loading Backgroud resources******************");
			Log.d(TAG,
					"Max Mem in MB:"
							+ Runtime.getRuntime().maxMemory() / 1024 / 1024);
			Log.d(TAG,
					"Free Mem in MB:"
							+ Runtime.getRuntime().freeMemory() / 1024 / 1024);
			ivAnim.setBackgroundResource(R.drawable.anim_violin_promo);

			// The AnimationDrawable is started in a posted Runnable, so it runs on a later
			// main-thread pass, after onResume has returned.
			ivAnim.post(new Runnable() {
				@Override
				public void run() {
					AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.ivAnim))
							.getBackground();
					frameAnimation.start();
				}
			});

			// MediaPlayer.create returns null on failure, so setLooping would then throw and land
			// in the catch below.
			mPlayer = MediaPlayer.create(mainApplication, R.raw.c13);
			mPlayer.setLooping(true);
			mPlayer.start();

			Log.d(TAG,
					"*******************AFTER loading Backgroud resources******************");
			Log.d(TAG,
					"Max Mem in MB:"
							+ Runtime.getRuntime().maxMemory() / 1024 / 1024);
			Log.d(TAG,
					"Free Mem in MB:"
							+ Runtime.getRuntime().freeMemory() / 1024 / 1024);

		} catch (Throwable e) {
			Log.d(TAG, "Error on setting BackgroundResource\n" + e);
			e.printStackTrace();
			try {
				if (mPlayer != null && mPlayer.isPlaying()) {
					mPlayer.stop();
				}
			} catch (Exception ex) {
				Log.d(TAG, "Error!\n" + ex);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed = true;

		// Back is always consumed: both the background and the foreground bitmaps are recycled
		// before finishing, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			recycleAnimationRes(true);
			finish();
		} else {
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		return eventConsumed;
	}

	private void startActivityAnimated(final Intent intent) {
		// The system transition is turned off because the out animation below plays instead, and
		// the intent starts only once that animation has finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivitySwitcher.animationOut(findViewById(R.id.container),
				getWindowManager(),
				new ActivitySwitcher.AnimationFinishedListener() {
					@Override
					public void onAnimationFinished() {
						startActivity(intent);
					}
				});
	}

	/**
	 * Only BitmapDrawables are recycled, so a frame-animation background fails the instanceof
	 * check and is skipped.
	 */
	private void recycleAnimationRes(boolean recycleBackground) {
		Log.d(TAG,
				"*******************before recycle******************");
		Log.d(TAG,
				"Max Mem in MB:" + Runtime.getRuntime().maxMemory() / 1024
						/ 1024);
		Log.d(TAG,
				"Free Mem in MB:" + Runtime.getRuntime().freeMemory() / 1024
						/ 1024);
		try {
			if (ivAnim != null) {
				if (recycleBackground) {
					Drawable drawable = ivAnim.getBackground();
					if (drawable != null && drawable instanceof BitmapDrawable) {
						BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
						Bitmap bitmap = bitmapDrawable.getBitmap();
						bitmap.recycle();
					}
				}

				Drawable drawable = ivAnim.getDrawable();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);
					Bitmap bitmap = bitmapDrawable.getBitmap();
					bitmap.recycle();
				}
				// Both calls only request a collection, so the free memory logged afterwards may
				// not change.
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Exception e) {
			Log.d(TAG, "Error recyceling!\n" + e);
		}
		Log.d(TAG,
				"*******************after recycle******************");
		Log.d(TAG,
				"Max Mem in MB:" + Runtime.getRuntime().maxMemory() / 1024
						/ 1024);
		Log.d(TAG,
				"Free Mem in MB:" + Runtime.getRuntime().freeMemory() / 1024
						/ 1024);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the container must exist, because the recursion below does
		// not check for a null view.
		unbindDrawables(findViewById(R.id.container));
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Children are visited before removeAllViews, so every background in the tree has its callback
	 * cleared and no drawable keeps a reference to a view.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
