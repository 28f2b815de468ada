package com.hg.android.mg.notifications;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * A popup that MoreGames shows when it is due: not closed, its date passed and its remaining
 * count run down. The schedule is kept in MoreGames' shared preferences.
 */
public abstract class Notification {

	public interface PopupListener {
		void onAccept();

		void onPostpone();

		void onReject();
	}

	protected boolean closed;
	protected Date nextNotificationDate;
	protected Integer remaining;

	public abstract void display(Activity context);

	/** Schedules the next showing: open again, due at once unless a subclass sets a date or count. */
	public void setup() {
		this.closed = false;
		this.nextNotificationDate = null;
		this.remaining = null;
	}

	public boolean isDue() {
		return !closed
				&& (nextNotificationDate == null || !nextNotificationDate.after(new Date()))
				&& (remaining == null || remaining <= 0);
	}

	/** Counts one start of the app down on the remaining count. */
	public void countDown() {
		if (remaining != null && remaining > 0) {
			remaining = remaining - 1;
		}
	}

	/** Reads the saved schedule; returns false when none has been saved yet. */
	public boolean readConfig(SharedPreferences prefs) {
		String key = getClass().getName();
		if (!prefs.contains(key + ".closed")) {
			return false;
		}
		closed = prefs.getBoolean(key + ".closed", false);
		nextNotificationDate = prefs.contains(key + ".nextNotificationDate")
				? new Date(prefs.getLong(key + ".nextNotificationDate", 0)) : null;
		remaining = prefs.contains(key + ".remaining")
				? Integer.valueOf(prefs.getInt(key + ".remaining", 0)) : null;
		return true;
	}

	public void writeConfig(SharedPreferences prefs) {
		String key = getClass().getName();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key + ".closed", closed);
		editor.remove(key + ".nextNotificationDate");
		editor.remove(key + ".remaining");
		if (nextNotificationDate != null) {
			editor.putLong(key + ".nextNotificationDate", nextNotificationDate.getTime());
		}
		if (remaining != null) {
			editor.putInt(key + ".remaining", remaining);
		}
		editor.commit();
	}
}
