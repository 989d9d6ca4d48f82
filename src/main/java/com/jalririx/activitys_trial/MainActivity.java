/*
 * Runs the app's home screen. Each time the activity resumes, it applies the language held by the
 * application object, inflates the layout, decodes nine place pictures at reduced size, and
 * refills the application's shared composer and instrument lists from resources. Tapping one of
 * the first three pictures builds a Place of four Pieces and opens the animation screen. The other
 * pictures, and the credits, language and contact controls, lead to other screens. Screen changes
 * go through startActivityAnimated, which plays an exit animation before starting the next
 * activity, and onPause recycles the picture bitmaps that onResume decodes again.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.Composer;
import com.jalririx.Instrument;
import com.jalririx.MainApplication;
import com.jalririx.Piece;
import com.jalririx.Place;
import com.jalririx.animation.ActivitySwitcher;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity {
	/**
	 * Log tag taken from the runtime class, so every log line here is tagged with the activity's
	 * simple class name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The nine picture views found by initUI; onPause reads them, so it relies on onResume having
	 * filled the array, and each resume replaces it.
	 */
	private ImageView[] ivp;

	/**
	 * Only logs; layout and data setup live in onResume, so they are redone whenever this screen
	 * returns to the foreground, for example after the language screen closes.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");

		Runtime rt = Runtime.getRuntime();
		Log.d(TAG, "*******************before recycle******************");
		Log.d(TAG, "maxMemory:" + Long.toString(rt.maxMemory()));
		Log.d(TAG, "freeMemory:" + Long.toString(rt.freeMemory()));

		// Recycles the bitmaps held by the nine picture views, including a bitmap background. The
		// views cannot draw them again afterwards, which is why onResume decodes fresh ones.
		for (int i = 0; i < 9; ++i) {
			if (ivp[i] != null)
				recycleAnimationRes(ivp[i], true);

		}

		Log.d(TAG, "*******************after recycle******************");
		Log.d(TAG, "maxMemory:" + Long.toString(rt.maxMemory()));
		Log.d(TAG, "freeMemory:" + Long.toString(rt.freeMemory()));

		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		// Rebuilding here rather than in onCreate makes a language picked on another screen show
		// up as soon as the user comes back.
		initActivity();
		Runtime rt = Runtime.getRuntime();
		Log.d(TAG, "*******************after initActivity() ******************");
		Log.d(TAG, "maxMemory:" + Long.toString(rt.maxMemory()));
		Log.d(TAG, "freeMemory:" + Long.toString(rt.freeMemory()));
		super.onResume();
	}

	private void initActivity() {
		Log.d(TAG, "initActivity()");
		// initUI sets the locale first, so the getStr calls in setComposers and setInstruments
		// read their strings in the selected language.
		initUI();

		setComposers();
		setInstruments();

	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		Log.d(TAG, "initUI()");

		// The language code from the application becomes both the process default locale and the
		// base context's resource configuration; updateConfiguration is deprecated, hence the
		// suppression on this method.
		final String languageToLoad = ((MainApplication) getApplication()).getSelectedLanguage();
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();

		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		Log.d(TAG, "******************Locale = " + getResources().getConfiguration().toString() + "*********************");

		// Inflating after the configuration change makes the layout's texts resolve in the new
		// language.
		setContentView(R.layout.layout_main);

		TextView tvContact = (TextView) findViewById(R.id.tvContact);
		TextView tvLanguage = (TextView) findViewById(R.id.tvLanguage);
		TextView tvCredits = (TextView) findViewById(R.id.tvCredits);

		Button btnContact = (Button) findViewById(R.id.btnContact);
		Button btnLanguage = (Button) findViewById(R.id.btnLanguage);
		Button btnCredits = (Button) findViewById(R.id.btnCredits);
		View.OnClickListener creditsListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this,
						CreditsActivity.class);
				startActivityAnimated(intent);
			}
		};

		View.OnClickListener languageListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this,
						LanguageActivity.class);
				startActivityAnimated(intent);
			}
		};

		View.OnClickListener contactListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				// Uri.encode turns the spaces and apostrophe of the subject into percent escapes
				// so the mailto link parses as one URI.
				String uriText = "mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode("ZOOLA Children's Classics App feedback");

				intent.setData(Uri.parse(uriText));
				// With no app to handle the mail link, startActivity throws; the catch only logs,
				// so the tap does nothing instead of crashing.
				try {
					startActivity(intent);
				} catch (Exception e) {
					Log.d(TAG, "can't send mail\n" + e);
				}
			}
		};

		// Each label shares its listener with the button beside it, so either one opens the same
		// screen.
		tvCredits.setOnClickListener(creditsListener);
		btnCredits.setOnClickListener(creditsListener);
		tvLanguage.setOnClickListener(languageListener);
		btnLanguage.setOnClickListener(languageListener);
		tvContact.setOnClickListener(contactListener);
		btnContact.setOnClickListener(contactListener);

		TextView[] tv = new TextView[9];
		ivp = new ImageView[9];
		Bitmap[] btmp = new Bitmap[9];
		// The asset font is applied to the nine place labels and to the three menu labels further
		// down.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// An inSampleSize of 2 keeps every second pixel in each direction, so a 1000 by 800 image
		// decodes to 500 by 400, a quarter of the memory.
		int scaleFactor = 2;
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		// Views and pictures are found by name: for i = 4 the ids tv4 and ivp4 and the drawable
		// p4. The layout must define all nine of each, since findViewById with an id of 0 gives
		// null.
		for (int i = 0; i < 9; i++) {

			tv[i] = (TextView) findViewById(getResources().getIdentifier("tv" + i, "id", getPackageName()));
			tv[i].setTypeface(tf);

			ivp[i] = (ImageView) findViewById(getResources().getIdentifier("ivp" + i, "id", getPackageName()));
			btmp[i] = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("p" + i, "drawable", getPackageName()),
					bmOptions);

			ivp[i].setImageBitmap(btmp[i]);
			// Each listener reads its index from the view's tag.
			ivp[i].setTag(i);
			ivp[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v != null) {
						// only the first three places open an animation, the rest lead to the trial screen
						if ((Integer) v.getTag() < 3)
							createPlaceAnimation((Integer) v.getTag());
						else
							showDemo();

					}
				}
			});
		}

		tvContact.setTypeface(tf);
		tvLanguage.setTypeface(tf);
		tvCredits.setTypeface(tf);

		tvContact.setText(R.string.contact);
		tvLanguage.setText(R.string.language);
		tvCredits.setText(R.string.credits);
	}

	/**
	 * Reads a string from the current, already localised resources; an id of 0 from a failed
	 * lookup makes it throw, which setComposers relies on to skip a composer.
	 */
	private String getStr(int id) {
		return getResources().getString(id);
	}

	@SuppressWarnings("deprecation")
	private Drawable getDrw(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * Opens the trial screen, reached from places 3 to 8, through the same animated switch.
	 */
	private void showDemo() {
		Intent intent = new Intent(this, TrialActivity.class);
		startActivityAnimated(intent);
	}

	/**
	 * Builds four Pieces for places 0 to 2, each tying a title string, an animation drawable and a
	 * raw sound to a composer and an instrument from the application's lists. It stores them as
	 * the selected Place in the application, then opens AnimActivity. Any other place would yield
	 * an empty list.
	 */
	private void createPlaceAnimation(int place) {
		Log.d(TAG, "createPlaceAnimation()\nplace = " + place);
		MainApplication mainApplication = ((MainApplication) getApplication());

		ArrayList<Piece> pieces = new ArrayList<Piece>();
		// The Composer constants are list positions from setComposers, which starts at composer1, so
		// Composer.Brahms (0) is composer1 and Composer.Bach (11) is composer12. If a composer failed
		// to load, every later index shifts. The Instrument constants follow insertion order in
		// setInstruments: clarinet, cello, flute.
		switch (place) {
		case 0:
			pieces.add(new Piece(R.string.clarinet1, R.drawable.anim_clarinet_1, R.raw.clarinet1, mainApplication.getComposers().get(Composer.Brahms),
					mainApplication.getInstruments().get(Instrument.clarinet)));
			pieces.add(new Piece(R.string.clarinet2, R.drawable.anim_clarinet_2, R.raw.clarinet2, mainApplication.getComposers().get(Composer.Prokofiev),
					mainApplication.getInstruments().get(Instrument.clarinet)));
			pieces.add(new Piece(R.string.clarinet3, R.drawable.anim_clarinet_3, R.raw.clarinet3, mainApplication.getComposers().get(Composer.Mozart),
					mainApplication.getInstruments().get(Instrument.clarinet)));
			pieces.add(new Piece(R.string.clarinet4, R.drawable.anim_clarinet_4, R.raw.clarinet4, mainApplication.getComposers().get(Composer.Chopin),
					mainApplication.getInstruments().get(Instrument.clarinet)));

			break;
		case 1:
			pieces.add(new Piece(R.string.cello1, R.drawable.anim_cello_1, R.raw.cello1, mainApplication.getComposers().get(Composer.Paganini),
					mainApplication.getInstruments().get(Instrument.cello)));
			pieces.add(new Piece(R.string.cello2, R.drawable.anim_cello_2, R.raw.cello2, mainApplication.getComposers().get(Composer.Bach),
					mainApplication.getInstruments().get(Instrument.cello)));
			pieces.add(new Piece(R.string.cello3, R.drawable.anim_cello_3, R.raw.cello3, mainApplication.getComposers().get(Composer.Schubert),
					mainApplication.getInstruments().get(Instrument.cello)));
			pieces.add(new Piece(R.string.cello4, R.drawable.anim_cello_4, R.raw.cello4, mainApplication.getComposers().get(Composer.Brahms),
					mainApplication.getInstruments().get(Instrument.cello)));

			break;
		case 2:
			pieces.add(new Piece(R.string.flute1, R.drawable.anim_flute_1, R.raw.flute1, mainApplication.getComposers().get(Composer.Tchaikovsky),
					mainApplication.getInstruments().get(Instrument.flute)));
			pieces.add(new Piece(R.string.flute2, R.drawable.anim_flute_2, R.raw.flute2, mainApplication.getComposers().get(Composer.Tchaikovsky),
					mainApplication.getInstruments().get(Instrument.flute)));
			pieces.add(new Piece(R.string.flute3, R.drawable.anim_flute_3, R.raw.flute3, mainApplication.getComposers().get(Composer.Offenbach),
					mainApplication.getInstruments().get(Instrument.flute)));
			pieces.add(new Piece(R.string.flute4, R.drawable.anim_flute_4, R.raw.flute4, mainApplication.getComposers().get(Composer.Strauss),
					mainApplication.getInstruments().get(Instrument.flute)));

			break;

		}

		((MainApplication) getApplication()).setPlaceSelected(new Place(place, pieces, ((MainApplication) getApplication()).getLastPlayed()[place]));

		// The Place stored just above takes getLastPlayed()[place], so that array needs entries
		// for places 0 to 2.
		Intent intent = new Intent(this, AnimActivity.class);
		startActivityAnimated(intent);
	}

	/**
	 * Replaces the application's instrument list with a new one of three entries. Because this
	 * runs on every resume, the names and info texts follow the current language.
	 */
	private void setInstruments() {
		Log.d(TAG, "setInstruments()");
		MainApplication mainApplication = ((MainApplication) getApplication());

		mainApplication.setInstruments(new ArrayList<Instrument>());
		mainApplication.getInstruments().add(
				new Instrument(getStr(R.string.clarinet), getStr(R.string.clarinetinfo), R.drawable.clarinet, R.drawable.clarinet_info,
						R.raw.clarinet));
		mainApplication.getInstruments().add(
				new Instrument(getStr(R.string.cello), getStr(R.string.celloinfo), R.drawable.cello, R.drawable.cello_info, R.raw.cello));
		mainApplication.getInstruments().add(
				new Instrument(getStr(R.string.flute), getStr(R.string.fluteinfo), R.drawable.flute, R.drawable.flute_info, R.raw.flute));
	}

	/**
	 * Replaces the composer list, then tries composer1 to composer17 (i from 1 up to 17). For i =
	 * 5 it looks up the strings composer5name, composer5fullname and composer5info, the drawables
	 * composer5_image and composer5_image_small, and the raw c5. Only a missing string throws and
	 * skips that composer; missing drawable or raw ids stay 0 and are passed on unchecked.
	 */
	private void setComposers() {
		Log.d(TAG, "setComposers()");

		Resources res = getResources();
		MainApplication mainApplication = ((MainApplication) getApplication());
		mainApplication.setComposers(new ArrayList<Composer>());

		String prefix = "composer", nameSufix = "name";

		String fullNameSufix = "fullname", infoSufix = "info", imageSufix = "_image", smallImageSufix = "_image_small";
		int nameId, fullNameId, infoId, imageid, smallImageId, musicFileId;

		for (int i = 1; i < 18; ++i) {
			nameId = res.getIdentifier(prefix + i + nameSufix, "string", getPackageName());
			fullNameId = res.getIdentifier(prefix + i + fullNameSufix, "string", getPackageName());
			infoId = res.getIdentifier(prefix + i + infoSufix, "string", getPackageName());

			imageid = res.getIdentifier(prefix + i + imageSufix, "drawable", getPackageName());
			smallImageId = res.getIdentifier(prefix + i + smallImageSufix, "drawable", getPackageName());
			musicFileId = res.getIdentifier("c" + i, "raw", getPackageName());
			try {
				mainApplication.getComposers().add(
						new Composer(getStr(nameId), getStr(fullNameId), getStr(infoId), imageid, smallImageId, musicFileId));

			} catch (Exception e) {
				Log.e(TAG, "Error ading composer\n" + "nameId=" + nameId + "\nfullNameId=" + fullNameId + "\ninfoId=" + infoId + "\nimageid=" + imageid
						+ "\nsmallImageId=" + smallImageId);
			}

		}

	}

	/**
	 * FLAG_ACTIVITY_NO_ANIMATION turns off the platform transition, since ActivitySwitcher
	 * animates the container out and the next activity starts only from its finish callback.
	 */
	private void startActivityAnimated(final Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivitySwitcher.animationOut(findViewById(R.id.container), getWindowManager(), new ActivitySwitcher.AnimationFinishedListener() {
			@Override
			public void onAnimationFinished() {
				MainActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Recycles the view's background bitmap when asked, and its image bitmap, but only where each
	 * is a BitmapDrawable. Any exception is logged and swallowed, so one failing view does not
	 * stop onPause from handling the rest.
	 */
	private void recycleAnimationRes(ImageView imageView, boolean recycleBackground) {

		Log.d(TAG, "*******************before recycle******************");
		// Two divisions by 1024 turn bytes into whole megabytes, rounding down: 201326592 bytes
		// logs as 192.
		Log.d(TAG, "Max Mem in MB:" + Runtime.getRuntime().maxMemory() / 1024 / 1024);
		Log.d(TAG, "Free Mem in MB:" + Runtime.getRuntime().freeMemory() / 1024 / 1024);
		if (imageView != null) {
			try {
				if (recycleBackground) {
					Drawable drawable = imageView.getBackground();

					if (drawable != null && drawable instanceof BitmapDrawable) {
						BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
						Bitmap bitmap = bitmapDrawable.getBitmap();
						bitmap.recycle();
					}
				}
				Drawable drawable = imageView.getDrawable();

				if (drawable != null && drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					bitmap.recycle();
				}
			} catch (Exception e) {
				Log.d(TAG, "Error recyceling!\n" + e);
			}

		}

		// Both calls only request a collection, so the figures logged next need not show the freed
		// memory.
		System.gc();
		Runtime.getRuntime().gc();
		Log.d(TAG, "*******************after recycle******************");
		Log.d(TAG, "Max Mem in MB:" + Runtime.getRuntime().maxMemory() / 1024 / 1024);
		Log.d(TAG, "Free Mem in MB:" + Runtime.getRuntime().freeMemory() / 1024 / 1024);

	}
}
