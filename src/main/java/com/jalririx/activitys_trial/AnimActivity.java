/*
 * Plays the pieces of the place chosen in MainApplication one after another. For each piece it
 * shows the title, uses the piece's frame animation as the ImageView background and the composer
 * and instrument thumbnails as button backgrounds, and plays its music. When the music ends it
 * moves on to the next piece. All setup runs from onResume through initActivity and initUI, so the
 * layout is rebuilt every time the screen returns. Playback position lives in MainApplication: the
 * last played index per place, the seek time and a resumed flag. Returning from the composer or
 * instrument screen therefore continues the same piece where it stopped.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.Composer;
import com.jalririx.Instrument;
import com.jalririx.MainApplication;
import com.jalririx.Piece;
import com.jalririx.Place;
import com.jalririx.animation.ActivitySwitcher;

import java.util.Locale;

public class AnimActivity extends Activity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Only one player exists at a time. playPiece releases the previous player before it creates
	 * the next one. onPause releases the player but does not set the field to null.
	 */
	private MediaPlayer mPlayer;

	private Piece currentPiece;
	private Place placeSelected;

	private Button btnGoHome, btnNextPiece,btnShowComposer, btnShowInstrument;
	private TextView tvTitle;
	private ImageView ivAnimation;

	private MainApplication mainApplication= null;

	//============================================= 
	// methods
	//=============================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume(){	
		Log.d(TAG, "onResume()");
		// This calls setContentView on every resume, so all views and listeners are recreated. It
		// must run before animationIn, which looks up R.id.container in that layout.
		initActivity();
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}
	
	/** initial setup*/
	private void initActivity(){
		Log.d(TAG, "initActivity()");
		// Integer division gives whole megabytes. For example, 201326592 bytes / 1024 / 1024 =
		// 192.
		Log.d(TAG, "Max Mem in MB:" + java.lang.Runtime.getRuntime().maxMemory()/1024/1024);
		Log.d(TAG, "Free Mem in MB:" + java.lang.Runtime.getRuntime().freeMemory()/1024/1024);
		mainApplication = (MainApplication) this.getApplication();
		placeSelected = mainApplication.getPlaceSelected();
		initUI();
	}

	private void initUI(){
		Log.d(TAG, "initUI()");
		String languageToLoad  = ((MainApplication) this.getApplication()).getSelectedLanguage();
		// The default locale and the base resources are updated before setContentView, so the
		// layout's strings load in the selected language.
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		Log.d(TAG, "******************Locale = " +getResources().getConfiguration().toString() + "*********************");
		setContentView(R.layout.layout_anim);
		btnShowComposer 	= (Button)findViewById(R.id.btnShowComposer);
		btnShowInstrument 	= (Button)findViewById(R.id.btnShowInstrument);
		btnNextPiece 		= (Button)findViewById(R.id.btnNextPiece);
		btnGoHome 			= (Button)findViewById(R.id.btnGoHome);
		tvTitle 			= (TextView)findViewById(R.id.tvTitle);
		ivAnimation 		= (ImageView)findViewById(R.id.ivAnimation);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");
		tvTitle.setTypeface(tf);
		// The resumed flag is true when the user comes back from a detail screen. In that case the
		// current piece is replayed from the saved position instead of advancing.
		if (mainApplication.isResumed()){
			playPiece(false);
		} else{
			playPiece(true);
		}
		
		btnNextPiece.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playPiece(true);
			}

		});
		btnGoHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the only way to leave the screen, because onKeyDown swallows BACK.
				AnimActivity.this.finish();
			}

		});
		btnShowComposer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set before leaving. When this screen resumes, it replays instead of
				// advancing, and while the flag is set the completion listener does not start the
				// next piece.
				AnimActivity.this.mainApplication.setResumed(true);
				Intent intent = new Intent(AnimActivity.this, ComposerActivity.class);
				// currentPiece is assigned by the playPiece call in initUI, which runs before any
				// button can be clicked.
				intent.putExtra(Composer.NAME, currentPiece.getComposer().getName()); 
				intent.putExtra(Composer.LIVED, currentPiece.getComposer().getLived()); 
				intent.putExtra(Composer.INFO, currentPiece.getComposer().getInfo());
				intent.putExtra(Composer.IMG, currentPiece.getComposer().getImageId());
				intent.putExtra(Composer.MUSIC, currentPiece.getComposer().getMusicFileId());
				AnimActivity.this.startActivityAnimated(intent);
			}
		});
		btnShowInstrument.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnimActivity.this.mainApplication.setResumed(true);
				Intent intent = new Intent(AnimActivity.this, InstrumentActivity.class);
				intent.putExtra(Instrument.NAME, currentPiece.getInstrument().getName());
				intent.putExtra(Instrument.INFO, currentPiece.getInstrument().getInfo());
				intent.putExtra(Instrument.IMG, currentPiece.getInstrument().getImageId());
				intent.putExtra(Instrument.MUSIC, currentPiece.getInstrument().getMusicFileId());
				AnimActivity.this.startActivityAnimated(intent);
			}
		});
	}

	/**
	 * Stops and releases the old player, frees the old foreground bitmap and, if playNext is true,
	 * advances the place's index. It then loads the new piece's title and backgrounds, starts its
	 * animation and starts a new player.
	 */
	private void playPiece(boolean playNext){
		Log.d(TAG, "playPiece()");
		try{			
			if (mPlayer!= null && mPlayer.isPlaying()){
				mPlayer.stop();
			}
			// The old player is let go before a new one takes its place.
			if (mPlayer!= null){
				mPlayer.release();
			}
		}catch(Exception e){
			Log.d(TAG, "Error!\n" + e);
		}
		//Recycling previous frames for the next animation
		recycleAnimationRes(false);
		if (playNext) {
			// The index cycles through 0, 1, 2, 3 and back to 0. For example, 2 becomes 3 and 3
			// becomes 0. Each place's piece list therefore needs at least four entries for index 3
			// to be valid.
			if ( mainApplication.getLastPlayed()[placeSelected.getPlace()] == 3) {
				mainApplication.getLastPlayed()[placeSelected.getPlace()] = 0;
			}else {
				mainApplication.getLastPlayed()[placeSelected.getPlace()] += 1;
			}
			Log.d(TAG, "NextPieceToPlay = " +mainApplication.getLastPlayed()[placeSelected.getPlace()] );
			placeSelected.setNextPieceToPlay(mainApplication.getLastPlayed()[placeSelected.getPlace()]);
		}
				
		// When playNext is false, the index stored in the place from the earlier run is reused, so
		// the same piece plays again.
		currentPiece = placeSelected.getPieces().get(placeSelected.getNextPieceToPlay());
		
		// Slides the image in from 480 px to the left over 300 ms.
		TranslateAnimation translate = new TranslateAnimation(-480.0f, 0.0f, 0.0f, 0.0f);
		translate.setDuration(300);
		ivAnimation.startAnimation(translate);

		try{	
			tvTitle.setText(currentPiece.getPieceName());
			Log.d(TAG, "*******************BEFORE loading Backgroud resources******************");
			Log.d(TAG, "Max Mem in MB:" + java.lang.Runtime.getRuntime().maxMemory()/1024/1024);
			Log.d(TAG, "Free Mem in MB:" + java.lang.Runtime.getRuntime().freeMemory()/1024/1024);
			ivAnimation.setBackgroundResource(currentPiece.getAnimationId());
			btnShowComposer.setBackgroundResource(currentPiece.getComposer().getSmallImageId());
			btnShowInstrument.setBackgroundResource(currentPiece.getInstrument().getSmallImageId());
			Log.d(TAG, "*******************AFTER loading Backgroud resources******************");
			Log.d(TAG, "Max Mem in MB:" + java.lang.Runtime.getRuntime().maxMemory()/1024/1024);
			Log.d(TAG, "Free Mem in MB:" + java.lang.Runtime.getRuntime().freeMemory()/1024/1024);
		}catch (Throwable e){
			Log.d(TAG, "Error on setting BackgroundResource\n" + e);
			e.printStackTrace();
			try{			
				if (mPlayer!= null && mPlayer.isPlaying()){
					mPlayer.stop();
				}
			}catch(Exception ex){
				Log.d(TAG, "Error!\n" + ex);
			}
			recycleAnimationRes(true);
		}
		// Starting from the view's message queue lets the background be attached first. After a
		// failed load there may be no AnimationDrawable, and then no animation starts.
		ivAnimation.post(new Runnable() {
			@Override
			public void run() {
				Drawable background = findViewById(R.id.ivAnimation).getBackground();
				if (background instanceof AnimationDrawable) {
					((AnimationDrawable) background).start();
				}
			}
		});
		// The player is created on the application context, not on this activity.
		mPlayer = MediaPlayer.create(mainApplication, currentPiece.getMusicFileId());
		if (!playNext) { //check if seeking is needed
			// Resumes at the position that onPause saved. The seek time and the resumed flag are
			// then cleared, so later resumes and completions advance normally.
			mPlayer.seekTo(mainApplication.getSeekTime());
			mainApplication.setSeekTime(0);
			mainApplication.setResumed(false);
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {	
				Log.d(TAG, "onCompletion");
				// While a detail screen is open the flag is true, so a finishing track does not
				// start the next piece there.
				if(!mainApplication.isResumed() ){
					Log.d(TAG, "Playing next peace");
					playPiece(true);
				}
			}
		});
		mPlayer.start();
		System.gc();
		java.lang.Runtime.getRuntime().gc();
		
	}

	@Override
	protected void onPause(){		
		Log.d(TAG, "onPause()");
		// Both background and foreground bitmaps are freed. The position is read with
		// getCurrentPosition before stop and release, because a released player can no longer
		// report it.
		recycleAnimationRes(true);		
		try{	
			if (mPlayer!= null){
				mainApplication.setSeekTime(mPlayer.getCurrentPosition());
				mPlayer.stop();
				mPlayer.release();
			}
		}catch(Exception e){
			Log.d(TAG, "Error!\n" + e);
		}		
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, so only the home button leaves this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // disable BACK button
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * FLAG_ACTIVITY_NO_ANIMATION suppresses the system transition. The target activity starts only
	 * after the ActivitySwitcher out-animation reports that it has finished.
	 */
	private void startActivityAnimated(final Intent intent) {
	        // Suppress the system transition; ActivitySwitcher animates instead
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        ActivitySwitcher.animationOut(findViewById(R.id.container), getWindowManager(),
	                new ActivitySwitcher.AnimationFinishedListener() {
	                    @Override
	                    public void onAnimationFinished() {
	                        startActivity(intent);
	                    }
	                });
	       
	  }
	
	/**
	 * Recycles the ImageView's foreground bitmap. If recycleBackground is true, it also recycles
	 * the background bitmap. An AnimationDrawable background is not a BitmapDrawable, so it is
	 * skipped. Nothing happens if initUI has not yet set ivAnimation.
	 */
	private void recycleAnimationRes(boolean recycleBackground){
		Log.d(TAG, "*******************before recycle******************");
		Log.d(TAG, "Max Mem in MB:" + java.lang.Runtime.getRuntime().maxMemory()/1024/1024);
		Log.d(TAG, "Free Mem in MB:" + java.lang.Runtime.getRuntime().freeMemory()/1024/1024);
		//Recycling previous frames for the next animation
		try{
			if (ivAnimation != null){
				Drawable drawable;
				BitmapDrawable bitmapDrawable;
				Bitmap bitmap;
				if (recycleBackground) {
					drawable = ivAnimation.getBackground();
					if ( drawable !=null && drawable instanceof BitmapDrawable) { 
						bitmapDrawable = (BitmapDrawable) drawable; 
						bitmap = bitmapDrawable.getBitmap(); 
						bitmap.recycle(); 
					} 
				}
				drawable = ivAnimation.getDrawable();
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
		Log.d(TAG, "Max Mem in MB:" + java.lang.Runtime.getRuntime().maxMemory()/1024/1024);
		Log.d(TAG, "Free Mem in MB:" + java.lang.Runtime.getRuntime().freeMemory()/1024/1024);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Walks the view tree depth-first. It detaches each background drawable's callback, and
	    // each ViewGroup's children are processed before removeAllViews empties that group.
	    unbindDrawables(findViewById(R.id.container));
	    System.gc();
	    java.lang.Runtime.getRuntime().gc();
	}

	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	    view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // The child count is read on each pass, but no children are removed until the loop
	        // ends, so every child is visited.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
