/*
 * Plays the host's part under Robolectric. launch gives every sound the same length and records
 * players in creation order. open and close reproduce the lifecycle order in which the system
 * switches screens. launch must run first in each test, since it resets the player list and
 * installs the listeners.
 */
package com.jalririx.activitys_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: media info for every sound the player opens, the launcher's
 * start, and the switches between screens as the system makes them.
 */
final class Host {
	/**
	 * Every sound reports this length in milliseconds, so a test can idle exactly to the end of a
	 * piece.
	 */
	static final int DURATION = 10000;
	static final List<MediaPlayer> players = new ArrayList<>();

	static ActivityController<MainActivity> launch() {
		// Cleared so size-based indexes count only players from this launch.
		players.clear();
		// Without info for a source, the shadow player cannot play it; here any source gets
		// DURATION and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms the manifest's launcher entry is the main screen before building it.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	static MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Taps a view; once the out-animation has run, the started activity opens over the paused one.
	 */
	static <T extends Activity> ActivityController<T> open(ActivityController<?> from, int viewId, Class<T> next) {
		from.get().findViewById(viewId).performClick();
		// Nothing may start at the tap itself; the start waits for the 300 ms slide-out, which 500
		// ms of idling covers.
		assertNull(shadowOf(from.get()).peekNextStartedActivity());
		idle(500);
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The old screen pauses before the new one is created, as the system orders it.
		from.pause();
		return Robolectric.buildActivity(next, intent).setup();
	}

	/** A finished screen goes, and the one under it comes back. */
	static void close(ActivityController<?> finished, ActivityController<?> under) {
		// The finished screen pauses, the one under it resumes, and only then is the finished one
		// stopped and destroyed.
		finished.pause();
		under.resume();
		finished.stop().destroy();
	}
}
