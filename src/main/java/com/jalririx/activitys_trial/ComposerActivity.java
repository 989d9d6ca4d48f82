/*
 * Shows one composer's name, lifespan, info and picture, all read from the Intent extras that
 * AnimActivity sets with Composer's keys, and plays the composer's music while the screen is open.
 * A tap on the container or on the info text closes the screen, while BACK is swallowed. The
 * player is released in onPause and recreated in onResume. The decoded picture stays until
 * onDestroy recycles it.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.Composer;
import com.jalririx.MainApplication;
import com.jalririx.Place;
import com.jalririx.animation.ActivitySwitcher;

import java.util.Locale;

public class ComposerActivity extends Activity {
	private final String TAG = getClass().getSimpleName();
	private MediaPlayer mPlayer;	

	private Place placeSelected;

	private TextView tvName, tvLived, tvInfo;
	private ImageView  ivPicture;

	private MainApplication mainApplication= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		Log.d(TAG, "onCreate()");
		// The layout and the first player are set up here, before super.onCreate. On first start
		// onResume therefore finds mPlayer already set and does not create a second player.
		initActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume(){
		// Coming back after onPause, which released the player, the music starts again.
		if (mPlayer == null){
			// A missing MUSIC extra is read as 0.
			mPlayer = MediaPlayer.create(mainApplication, getIntent().getIntExtra(Composer.MUSIC, 0));
			mPlayer.start();
		}
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume(); 
	}    

	/** initial setup*/
	private void initActivity(){
		mainApplication = (MainApplication) this.getApplication();
		placeSelected = mainApplication.getPlaceSelected();
		initUI();
	}

	private void initUI(){
		Log.d(TAG, "initUI()");
		String languageToLoad  = ((MainApplication) this.getApplication()).getSelectedLanguage();
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		// The existing configuration object is changed in place, so its other settings are kept
		// and only the locale differs.
		Configuration config = getBaseContext().getResources().getConfiguration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		Log.d(TAG, "******************Locale = " +getResources().getConfiguration().toString() + "*********************");
		setContentView(R.layout.layout_composer);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");

		tvName 				= (TextView)findViewById(R.id.tvName);
		tvLived 			= (TextView)findViewById(R.id.tvLived);
		tvInfo  			= (TextView)findViewById(R.id.tvInfo);
		ivPicture 			= (ImageView)findViewById(R.id.ivPicture);
		tvName.setTypeface(tf);
		tvLived.setTypeface(tf);
		tvInfo.setTypeface(tf);

		Intent intent = getIntent();// The intent was what you started the activity with
		tvName.setText(intent.getStringExtra(Composer.NAME));
		tvLived.setText(intent.getStringExtra(Composer.LIVED));
		tvInfo.setText(intent.getStringExtra(Composer.INFO));
		try{
			// A missing IMG or MUSIC extra is read as 0. The picture is decoded for this screen alone,
			// since onDestroy recycles it and the resources' shared copy must stay whole.
			ivPicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), intent.getIntExtra(Composer.IMG, 0)));
			mPlayer = MediaPlayer.create(mainApplication, intent.getIntExtra(Composer.MUSIC, 0));
			mPlayer.start();
		}catch(Throwable e){
			Log.d(TAG, "Error on setting BackgroundResource\n" + e);
			e.printStackTrace();
			recycleAnimationRes(true);
			ivPicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), intent.getIntExtra(Composer.IMG, 0)));
			mPlayer = MediaPlayer.create(mainApplication, intent.getIntExtra(Composer.MUSIC, 0));
			mPlayer.start();
		}
		// A tap anywhere in the container closes the screen. tvInfo has its own listener with the
		// same effect.
		findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ComposerActivity.this.finish();

            }

        });
		tvInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ComposerActivity.this.finish();

            }

        });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed, so a tap is the only way to return to AnimActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // disable BACK button
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause(){

		// The player is released and nulled here, and onResume creates a new one. The picture is
		// kept, as the screen may come back, and is recycled in onDestroy.
		if (mPlayer!= null){
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// Explicit garbage collection requests follow the player's release.
		System.gc();
		java.lang.Runtime.getRuntime().gc();
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		recycleAnimationRes(true);
		super.onDestroy();
	}

	/**
	 * Works the same way as AnimActivity's version but logs raw byte counts. It is called from
	 * onDestroy and from initUI's failure path. Nothing happens if ivPicture is null.
	 */
	private void recycleAnimationRes(boolean recycleBackground){
		Runtime rt = java.lang.Runtime.getRuntime();
		Log.d(TAG, "*******************before recycle******************");
		Log.d(TAG, "maxMemory:" + Long.toString(rt.maxMemory()));
		Log.d(TAG, "freeMemory:" + Long.toString(rt.freeMemory()));
		//Recycling previous frames for the next animation
		try{
			if (ivPicture != null){
				Drawable drawable;
				BitmapDrawable bitmapDrawable;
				Bitmap bitmap;
				if (recycleBackground) {
					drawable = ivPicture.getBackground();
					if ( drawable !=null && drawable instanceof BitmapDrawable) { 
						bitmapDrawable = (BitmapDrawable) drawable; 
						bitmap = bitmapDrawable.getBitmap(); 
						bitmap.recycle(); 
					} 
				}
				drawable = ivPicture.getDrawable();
				if (drawable !=null && drawable instanceof BitmapDrawable) { 
					bitmapDrawable = (BitmapDrawable) drawable; 
					bitmap = bitmapDrawable.getBitmap(); 
					bitmap.recycle(); 
				} 
				System.gc();
				java.lang.Runtime.getRuntime().gc();
			}
		}catch(Exception e){
			Log.d(TAG, "Error recyceling!\n" + e);
		}
		Log.d(TAG, "*******************after recycle******************");
		Log.d(TAG, "maxMemory:" + Long.toString(rt.maxMemory()));
		Log.d(TAG, "freeMemory:" + Long.toString(rt.freeMemory()));
	}
}
