/*
 * The two methods work as a pair. animationOut slides a container left by one display width over
 * DURATION milliseconds, then calls the listener, where the caller starts the next screen.
 * animationIn places the container one width to the right and slides it back to zero.
 */
package com.jalririx.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Slides a screen's container out to the left before the next activity starts, and the next
 * screen's container in from the right.
 */
public class ActivitySwitcher {
	/**
	 * Milliseconds.
	 */
	private static final long DURATION = 300;

	public interface AnimationFinishedListener {
		void onAnimationFinished();
	}

	/** The listener is called once the container has left the screen. */
	public static void animationOut(View container, WindowManager windowManager, final AnimationFinishedListener listener) {
		// On a display 1080 pixels wide, the container ends at x = -1080, just past the left edge.
		container.animate().translationX(-width(windowManager)).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationFinished();
			}
		});
	}

	public static void animationIn(View container, WindowManager windowManager) {
		container.setTranslationX(width(windowManager));
		// Clearing the listener drops one that an earlier animationOut left on the same view's
		// animator, so this slide does not fire it again.
		container.animate().translationX(0).setDuration(DURATION).setListener(null);
	}

	@SuppressWarnings("deprecation")
	private static int width(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The width comes from the whole display, not the container.
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
