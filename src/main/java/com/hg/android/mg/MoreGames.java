package com.hg.android.mg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RemoveAdsNotification;

/**
 * The more-games page and the notifications the app shows from time to time. The page address
 * is the string moregames_webview_url_prefix.
 */
public class MoreGames {

	private static Activity activity;
	private static SharedPreferences preferences;

	public static void init(Activity context) {
		activity = context;
		preferences = context.getSharedPreferences("HG.MoreGames", Activity.MODE_PRIVATE);
		Notifications.init();
	}

	public static SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public static boolean isMoreGamesAvailable() {
		return activity != null
				&& activity.getString(R.string.moregames_webview_url_prefix).length() > 0;
	}

	/** Opens the more-games page, or the given page below it, in the browser. */
	public static void displayMoreGames(Activity context, String page) {
		String url = context.getString(R.string.moregames_webview_url_prefix)
				+ (page == null ? "" : page);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static class Notifications {

		private static Notification[] notifications;

		/**
		 * Creates the notifications and restores each saved schedule; a notification never saved
		 * gets its first one.
		 */
		static void init() {
			notifications = new Notification[] { new RemoveAdsNotification() };
			for (Notification notification : notifications) {
				if (!notification.readConfig(preferences)) {
					notification.setup();
					notification.writeConfig(preferences);
				}
			}
		}

		/** Called once per start: counts the start down on each notification. */
		public static void updateCounters() {
			for (Notification notification : notifications) {
				notification.countDown();
				notification.writeConfig(preferences);
			}
		}

		/** Displays the first notification that is due. */
		public static void requestNotification(Activity context) {
			for (Notification notification : notifications) {
				if (notification.isDue()) {
					notification.display(context);
					return;
				}
			}
		}
	}
}
