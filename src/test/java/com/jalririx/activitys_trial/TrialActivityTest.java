/*
 * Opens each place from 3 to 8 from one main screen and checks that each shows the trial screen
 * with its animation running and one sound looping. Each trial screen must finish either by the
 * store link or by Back, and then hands back to the main screen.
 */
package com.jalririx.activitys_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrialActivityTest {

	@Test
	public void lockedPlacesOpenTrialWithPromoAndStoreLink() {
		ActivityController<MainActivity> main = Host.launch();
		// The six places that open the trial screen instead of a piece.
		int[] places = { R.id.ivp3, R.id.ivp4, R.id.ivp5, R.id.ivp6, R.id.ivp7, R.id.ivp8 };
		for (int i = 0; i < places.length; i++) {
			ActivityController<TrialActivity> controller = Host.open(main, places[i], TrialActivity.class);
			TrialActivity trial = controller.get();
			Host.idle(100);
			assertTrue(((AnimationDrawable) trial.findViewById(R.id.ivAnim).getBackground()).isRunning());
			// Every locked place plays the same looping sound.
			assertEquals(R.raw.c13, shadowOf(Host.lastPlayer()).getSourceResId());
			assertTrue(Host.lastPlayer().isPlaying());
			assertTrue(Host.lastPlayer().isLooping());
			// Even passes tap the store link, which should send a view intent and finish; odd
			// passes press Back, which must finish this screen.
			if (i % 2 == 0) {
				trial.findViewById(R.id.ivMarket).performClick();
				Intent store = shadowOf(trial).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, store.getAction());
				assertEquals("market://details?id=com.jalririx.activitys", store.getDataString());
			} else {
				trial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
			assertTrue(trial.isFinishing());
			// Closing resumes the main screen before the next place is tapped.
			Host.close(controller, main);
		}
	}
}
