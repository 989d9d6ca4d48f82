/*
 * Wires three rows, one per language code. A tap on a row stores that code in MainApplication and
 * finishes. MainActivityTest expects the main screen to show the new labels once it resumes.
 */
package com.jalririx.activitys_trial;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalririx.MainApplication;
import com.jalririx.animation.ActivitySwitcher;

/**
 * Lists the languages. Choosing one sets the language that the screens load and goes back.
 */
public class LanguageActivity extends Activity {
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_language);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/noteworthy.ttf");
		initLanguage(R.id.rl_eng, R.id.tvEng, "en", tf);
		initLanguage(R.id.rl_ru, R.id.tvRu, "ru", tf);
		initLanguage(R.id.rl_de, R.id.tvDe, "de", tf);
	}

	@Override
	protected void onResume() {
		ActivitySwitcher.animationIn(findViewById(R.id.container), getWindowManager());
		super.onResume();
	}

	/**
	 * The code is final so the anonymous listener can capture it; each row gets its own listener
	 * bound to its own code.
	 */
	private void initLanguage(int rowId, int labelId, final String language, Typeface tf) {
		((TextView) findViewById(labelId)).setTypeface(tf);
		findViewById(rowId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "language = " + language);
				((MainApplication) getApplication()).setSelectedLanguage(language);
				LanguageActivity.this.finish();
			}
		});
	}
}
