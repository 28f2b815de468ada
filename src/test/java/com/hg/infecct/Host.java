package com.hg.infecct;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.hg.infecct.game.InfecctDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host's part under Robolectric, and nothing more: it runs the main looper,
 * draws the window as the host does every frame, and taps.
 */
public final class Host {

	private Host() {
	}

	private static ActivityController<Main> running;

	/** Starts Main as the launcher does. */
	public static Main start() {
		running = Robolectric.buildActivity(Main.class).setup();
		return running.get();
	}

	/** Ends the running Main as the launcher does when the user leaves it. */
	public static void end() {
		if (running != null) {
			running.pause().stop().destroy();
			running = null;
		}
	}

	/** Lets the main looper run for the given time. */
	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the window once into a bitmap, as the host does for each frame. */
	public static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
				Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Runs frames (looper and drawing) until the condition holds; fails after 20 s. */
	public static void waitFor(Activity activity, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the host waited in vain");
			}
			idle(50);
			draw(activity);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Runs frames until the game's dialog with the given id shows, and returns it. */
	public static Dialog dialog(Activity activity, final int id) {
		waitFor(activity, () -> dialog() instanceof InfecctDialog && ((InfecctDialog) dialog()).mDialogID == id);
		return dialog();
	}

	/** The back key, as Main receives it. */
	public static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps a view the way a finger does: the view's click, then a frame. */
	public static void tap(Activity activity, View view) {
		view.performClick();
		idle(50);
	}

	/** One finger event at a point of the window. */
	public static void touchEvent(Activity activity, int action, float x, float y) {
		long now = android.os.SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle(20);
	}

	/** A finger's tap at a point of the window: down, then up. */
	public static void touch(Activity activity, float x, float y) {
		touchEvent(activity, MotionEvent.ACTION_DOWN, x, y);
		touchEvent(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A key press, down and up, delivered to the focused view. */
	public static void key(Activity activity, int keyCode) {
		long now = android.os.SystemClock.uptimeMillis();
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		idle(10);
	}

	/** A tap on the middle of a view. */
	public static void touch(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	/** Starts Main, taps the splash once loading is done and waits for the main menu. */
	public static Main toMainMenu() {
		final Main main = start();
		waitFor(main, () -> main.findViewById(R.id.txt_please_wait) == null
				|| main.findViewById(R.id.txt_please_wait).getVisibility() != View.VISIBLE);
		waitFor(main, () -> {
			View splash = main.findViewById(R.id.defaultView);
			if (splash != null) {
				splash.performClick();
			}
			return main.findViewById(R.id.menu_main) != null;
		});
		return main;
	}

	/** From the main menu: answers the sound question and waits until the gates are open. */
	public static Main toOpenMainMenu(boolean sound) {
		final Main main = toMainMenu();
		waitFor(main, () -> dialog() != null);
		tap(main, dialog().findViewById(sound ? R.id.sound_enable : R.id.sound_disable));
		waitFor(main, () -> main.isInputAllowed(R.id.menu_main));
		return main;
	}
}
