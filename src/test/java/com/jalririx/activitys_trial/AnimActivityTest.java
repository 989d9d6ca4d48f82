/*
 * Drives the piece screen through Host: one place opens, then the tests click, idle the main
 * looper and check titles and the newest player. They check that each place starts on its first
 * piece, that Next wraps after four pieces, and that each place remembers its own position. Also
 * covered: the end of the music moves on, and the composer and instrument screens play their own
 * sound and then hand back to the piece where it stopped.
 */
package com.jalririx.activitys_trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AnimActivityTest {
	/**
	 * Titles of place 0 in play order; index i % 4 wraps the fifth step back to the first.
	 */
	private static final int[] CLARINET = { R.string.clarinet1, R.string.clarinet2, R.string.clarinet3, R.string.clarinet4 };

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
	}

	/**
	 * Checks only the newest player Host recorded.
	 */
	private static void assertPlaying(int music) {
		assertEquals(music, shadowOf(Host.lastPlayer()).getSourceResId());
		assertTrue(Host.lastPlayer().isPlaying());
	}

	/** The piece before the one now playing let its player go. */
	private static void assertPreviousReleased() {
		// size() - 2 is the player created just before the newest one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(Host.players.get(Host.players.size() - 2)).getState());
	}

	@Test
	public void eachPlaceOpensItsFirstPieceWithAnimationAndMusic() {
		// The three arrays line up by index: place i should open title i with music i.
		int[] places = { R.id.ivp0, R.id.ivp1, R.id.ivp2 };
		int[] music = { R.raw.clarinet1, R.raw.cello1, R.raw.flute1 };
		int[] titles = { R.string.clarinet1, R.string.cello1, R.string.flute1 };
		for (int i = 0; i < places.length; i++) {
			ActivityController<MainActivity> main = Host.launch();
			AnimActivity anim = Host.open(main, places[i], AnimActivity.class).get();
			// A short idle lets the frame animation and the player start.
			Host.idle(100);
			assertEquals(anim.getString(titles[i]), title(anim));
			assertTrue(((AnimationDrawable) anim.findViewById(R.id.ivAnimation).getBackground()).isRunning());
			assertPlaying(music[i]);

			// Back is swallowed; the screen only finishes through the home button.
			anim.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			anim.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(anim.isFinishing());
			anim.findViewById(R.id.btnGoHome).performClick();
			assertTrue(anim.isFinishing());
		}
	}

	@Test
	public void nextPieceWrapsAfterTheFourthAndEachPlaceRemembersItsOwn() {
		ActivityController<MainActivity> main = Host.launch();
		ActivityController<AnimActivity> anim = Host.open(main, R.id.ivp0, AnimActivity.class);
		// Starting from clarinet1 at index 0, clicks 1 to 3 show clarinet2 to clarinet4, and click
		// 4 gives 4 % 4 = 0, clarinet1 again.
		for (int i = 1; i <= 4; i++) {
			anim.get().findViewById(R.id.btnNextPiece).performClick();
			Host.idle(100);
			assertEquals(anim.get().getString(CLARINET[i % 4]), title(anim.get()));
			assertPreviousReleased();
		}
		anim.get().findViewById(R.id.btnGoHome).performClick();
		Host.close(anim, main);

		// The cello place still opens its first piece, so the clarinet clicks touched only place
		// 0's slot.
		ActivityController<AnimActivity> cello = Host.open(main, R.id.ivp1, AnimActivity.class);
		assertEquals(cello.get().getString(R.string.cello1), title(cello.get()));
		cello.get().findViewById(R.id.btnGoHome).performClick();
		Host.close(cello, main);

		// Place 0 was last on clarinet1, and opening moves one on, so it resumes at clarinet2.
		AnimActivity again = Host.open(main, R.id.ivp0, AnimActivity.class).get();
		assertEquals(again.getString(CLARINET[1]), title(again));
		assertPlaying(R.raw.clarinet2);
	}

	@Test
	public void endOfMusicStartsNextPiece() {
		AnimActivity anim = Host.open(Host.launch(), R.id.ivp0, AnimActivity.class).get();
		// Idling one full DURATION of 10000 ms runs the clarinet1 music to its end, which should
		// start the next piece.
		Host.idle(Host.DURATION);
		assertEquals(anim.getString(R.string.clarinet2), title(anim));
		assertPlaying(R.raw.clarinet2);
		assertPreviousReleased();
	}

	private static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static Bitmap pictureOf(ComposerActivity composer) {
		return ((BitmapDrawable) ((ImageView) composer.findViewById(R.id.ivPicture)).getDrawable()).getBitmap();
	}

	/** The user leaves a detail screen (home, lock) and comes back: its music plays again. */
	private static void leaveAndReturn(ActivityController<?> controller, int music) {
		// Pause, stop, restart, resume is the path of pressing home or locking and returning.
		controller.pause().stop().restart().resume();
		assertPlaying(music);
	}

	/** Closes a detail screen with a tap: the piece goes on from where it was, not from its start. */
	private static void tapCloses(Activity detail, ActivityController<?> controller, ActivityController<AnimActivity> anim, int title, int music,
			int position) {
		detail.findViewById(R.id.container).performClick();
		assertTrue(detail.isFinishing());
		Host.close(controller, anim);
		Host.idle(100);
		assertEquals(anim.get().getString(title), title(anim.get()));
		assertPlaying(music);
		// A position at least as large as before the detail screen shows the piece went on rather
		// than restarting.
		assertTrue(Host.lastPlayer().getCurrentPosition() >= position);
	}

	@Test
	public void composerScreenShowsComposerOfPieceAndPlaysItsMusic() {
		ActivityController<AnimActivity> anim = Host.open(Host.launch(), R.id.ivp1, AnimActivity.class);
		// Three seconds in, the position is well past zero, so a restart would show.
		Host.idle(3000);
		int position = Host.lastPlayer().getCurrentPosition();
		// The button's background is the small picture of the piece's composer.
		assertEquals(R.drawable.composer6_image_small, shadowOf(anim.get().findViewById(R.id.btnShowComposer).getBackground()).getCreatedFromResId());
		ActivityController<ComposerActivity> controller = Host.open(anim, R.id.btnShowComposer, ComposerActivity.class);
		ComposerActivity composer = controller.get();
		assertEquals(composer.getString(R.string.composer6name), ((TextView) composer.findViewById(R.id.tvName)).getText().toString());
		assertEquals(composer.getString(R.string.composer6fullname), ((TextView) composer.findViewById(R.id.tvLived)).getText().toString());
		assertEquals(composer.getString(R.string.composer6info), ((TextView) composer.findViewById(R.id.tvInfo)).getText().toString());
		assertEquals(R.drawable.composer6_image, shadowOf(pictureOf(composer)).getCreatedFromResId());
		assertPlaying(R.raw.c6);
		leaveAndReturn(controller, R.raw.c6);
		// The bitmap must survive a stop and restart of the same screen.
		assertFalse(pictureOf(composer).isRecycled());
		tapCloses(composer, controller, anim, R.string.cello1, R.raw.cello1, position);

		ComposerActivity again = Host.open(anim, R.id.btnShowComposer, ComposerActivity.class).get();
		// A second visit must also get a bitmap that is not recycled.
		assertFalse(pictureOf(again).isRecycled());
	}

	@Test
	public void instrumentScreenShowsInstrumentOfPieceAndPlaysItsMusic() {
		ActivityController<AnimActivity> anim = Host.open(Host.launch(), R.id.ivp2, AnimActivity.class);
		Host.idle(3000);
		int position = Host.lastPlayer().getCurrentPosition();
		ActivityController<InstrumentActivity> controller = Host.open(anim, R.id.btnShowInstrument, InstrumentActivity.class);
		InstrumentActivity instrument = controller.get();
		assertEquals(instrument.getString(R.string.flute), ((TextView) instrument.findViewById(R.id.tvInstrumentName)).getText().toString());
		assertEquals(instrument.getString(R.string.fluteinfo), ((TextView) instrument.findViewById(R.id.tvInstrumentInfo)).getText().toString());
		assertEquals(R.drawable.flute, imageOf(instrument.findViewById(R.id.ivInstrumentImage)));
		assertPlaying(R.raw.flute);
		leaveAndReturn(controller, R.raw.flute);
		tapCloses(instrument, controller, anim, R.string.flute1, R.raw.flute1, position);
	}
}
