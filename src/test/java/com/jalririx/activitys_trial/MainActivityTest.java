/*
 * Launches the main screen through Host and checks what it shows and where its taps lead. Covered:
 * fonts and pictures on every label and place, the composer and instrument lists it loads into
 * MainApplication, the mail intent and its fallback, the language round trip and the credits
 * screen.
 */
package com.jalririx.activitys_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.Composer;
import com.jalririx.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsNinePlacesAndLoadsComposersAndInstruments() {
		MainActivity main = Host.launch().get();
		StringBuilder screen = new StringBuilder();
		// The three top links followed by the labels of places 0 to 8.
		int[] labels = { R.id.tvContact, R.id.tvLanguage, R.id.tvCredits, R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6,
				R.id.tv7, R.id.tv8 };
		for (int id : labels) {
			TextView label = main.findViewById(id);
			// Each label must carry the font loaded from the assets, not the default.
			assertNotEquals(Typeface.DEFAULT, label.getTypeface());
			screen.append(label.getText()).append(" | ");
		}
		for (int i = 0; i < 9; i++) {
			// The place views ivp0 to ivp8 are looked up by name, so a missing id makes
			// getIdentifier return 0 and the lookup fail.
			ImageView place = main.findViewById(main.getResources().getIdentifier("ivp" + i, "id", main.getPackageName()));
			assertTrue(place.getDrawable() instanceof BitmapDrawable);
		}
		// Prints the labels for reading; only Contact is asserted, in the default English.
		System.out.println("Main screen: " + screen);
		assertEquals("Contact", ((TextView) main.findViewById(R.id.tvContact)).getText().toString());

		MainApplication app = (MainApplication) main.getApplication();
		assertEquals(17, app.getComposers().size());
		assertEquals(3, app.getInstruments().size());
		// The Composer constant is used as an index into the list.
		Composer wagner = app.getComposers().get(Composer.Wagner);
		assertEquals(main.getString(R.string.composer17name), wagner.getName());
		assertEquals(R.drawable.composer17_image, wagner.getImageId());
		assertEquals(R.raw.c17, wagner.getMusicFileId());
	}

	@Test
	public void contactSendsMailtoWithEncodedSubject() {
		MainActivity main = Host.launch().get();
		main.findViewById(R.id.btnContact).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		String uri = mail.getDataString();
		assertTrue(uri.startsWith("mailto:feedback@mail.example?subject="));
		// The subject must be percent-encoded, so the URI holds no raw spaces; decoding restores
		// the text.
		assertFalse(uri.contains(" "));
		assertTrue(Uri.decode(uri).endsWith("Children's Classics App feedback"));
	}

	@Test
	public void contactWithoutMailAppOnlyLogs() {
		MainActivity main = Host.launch().get();
		// With checkActivities on, starting an activity that nothing handles throws, as on a
		// device with no mail app.
		shadowOf(main.getApplication()).checkActivities(true);
		// The text label opens the same contact path as the button used above.
		main.findViewById(R.id.tvContact).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// The failure must be logged under the MainActivity tag and not reach the test.
		assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("can't send mail")));
	}

	@Test
	public void chosenLanguageRelabelsMainScreen() {
		ActivityController<MainActivity> main = Host.launch();
		int[] rows = { R.id.rl_ru, R.id.rl_de, R.id.rl_eng };
		String[] languages = { "ru", "de", "en" };
		String[] labels = { "Язык", "Sprache", "Language" };
		for (int i = 0; i < rows.length; i++) {
			// The first pass goes through the button, the later ones through the label, so both
			// are checked.
			ActivityController<LanguageActivity> language = Host.open(main, i == 0 ? R.id.btnLanguage : R.id.tvLanguage, LanguageActivity.class);
			language.get().findViewById(rows[i]).performClick();
			assertTrue(language.get().isFinishing());
			// Closing resumes the main screen, which must show labels in the new language.
			Host.close(language, main);
			assertEquals(languages[i], ((MainApplication) main.get().getApplication()).getSelectedLanguage());
			// The order ru, de, en ends on English, so the later tests' defaults are unaffected.
			assertEquals(labels[i], ((TextView) main.get().findViewById(R.id.tvLanguage)).getText().toString());
		}
	}

	@Test
	public void creditsShowTextAndCloseOnTap() {
		ActivityController<MainActivity> main = Host.launch();
		ActivityController<CreditsActivity> credits = Host.open(main, R.id.tvCredits, CreditsActivity.class);
		CreditsActivity screen = credits.get();
		assertEquals(screen.getString(R.string.credits_text), ((TextView) screen.findViewById(R.id.tvCreditsRed)).getText().toString());
		assertEquals(screen.getString(R.string.thank_you), ((TextView) screen.findViewById(R.id.tvThankYou)).getText().toString());
		screen.findViewById(R.id.container).performClick();
		assertTrue(screen.isFinishing());
	}
}
