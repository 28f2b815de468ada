/*
 * Checks under Robolectric the remove-ads popup, the ad views and the restart alarm. It covers the
 * popup's schedule in shared preferences, its three buttons and their one-second click lock, the
 * ad listener's visibility switching, the ad layout's two links, the purchase screen's back key
 * and the alarm that relaunches Main. Each test first brings Main to its main menu through Host,
 * then drives views directly and reads back preferences, started intents or scheduled alarms.
 * Because the preference keys are the popup class name plus a suffix, a test can rewrite the
 * schedule before the next start.
 */
package com.hg.infecct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.notifications.Notification;
import com.hg.android.mg.notifications.RemoveAdsNotification;
import com.hg.infecct.canvas.BaseLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Prefix of every popup preference key read here; the suffixes are ".closed", ".remaining" and
	 * ".nextNotificationDate".
	 */
	static final String KEY = RemoveAdsNotification.class.getName();

	/**
	 * Pops the next activity intent recorded by the shadow application, or null when none is
	 * queued; each call consumes one.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits out the popup's first second, in which clicks are ignored. */
	static void pastTheLock() throws InterruptedException {
		// The extra 100 ms over the second keeps the second click from landing on the edge of the
		// lock.
		Thread.sleep(1100);
	}

	@Test
	public void removeAdsScheduleIsCountedAndKeptAcrossRestarts() {
		Host.toMainMenu();
		SharedPreferences prefs = MoreGames.getSharedPreferences();
		// The defaults passed in (true, -1, 0) differ from the expected values, so each assertion
		// only passes if the first start really wrote the key.
		assertFalse(prefs.getBoolean(KEY + ".closed", true));
		assertEquals(2, prefs.getInt(KEY + ".remaining", -1));
		// 3,000,000 ms is 50 minutes, so the first due date lies at least that far ahead.
		assertTrue(prefs.getLong(KEY + ".nextNotificationDate", 0) > System.currentTimeMillis() + 3000000);

		Host.toMainMenu();
		// A second start lowers the remaining count from 2 to 1 and writes it back, so the count
		// lives in the preferences rather than in memory.
		assertEquals(1, MoreGames.getSharedPreferences().getInt(KEY + ".remaining", -1));
	}

	@Test
	public void duePopupIsShownByRequestNotification() {
		Host.toMainMenu();
		MoreGames.Notifications.requestNotification(Main.instance);
		Host.idle(10);
		// Not due yet, so no dialog holding the popup's later button may be showing.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dlc_remove_ads_later) != null);

		// an hour and three starts later, as the saved schedule says
		MoreGames.getSharedPreferences().edit().putLong(KEY + ".nextNotificationDate", 0)
				.putInt(KEY + ".remaining", 1).commit();
		// This start takes remaining from 1 down to zero with the date already past, which makes
		// the popup due.
		Main main = Host.toMainMenu();
		MoreGames.Notifications.requestNotification(main);
		Host.idle(10);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.dlc_remove_ads_later).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.dlc_remove_ads_buy).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.dlc_remove_ads_sponsorpay).getVisibility());
		// rescheduled and saved before it shows
		assertEquals(3, MoreGames.getSharedPreferences().getInt(KEY + ".remaining", -1));
		assertTrue(MoreGames.getSharedPreferences().getLong(KEY + ".nextNotificationDate", 0) > System.currentTimeMillis());
	}

	@Test
	public void popupButtonsTellTheListenerRescheduleAndDismiss() throws Exception {
		Main main = Host.toMainMenu();
		final List<String> told = new ArrayList<String>();
		RemoveAdsNotification popup = new RemoveAdsNotification();
		popup.setOnPopupListener(new Notification.PopupListener() {
			public void onAccept() {
				told.add("accept");
			}

			public void onPostpone() {
				told.add("postpone");
			}

			public void onReject() {
				told.add("reject");
			}
		});
		// Buttons and expected listener answers pair by index: later gives postpone, buy gives
		// accept and the sponsorpay button gives reject.
		int[] buttons = { R.id.dlc_remove_ads_later, R.id.dlc_remove_ads_buy, R.id.dlc_remove_ads_sponsorpay };
		String[] answers = { "postpone", "accept", "reject" };
		for (int i = 0; i < 3; i++) {
			popup.display(main);
			Host.idle(10);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(buttons[i]).performClick();
			assertTrue("a click in the first second is ignored", dialog.isShowing());
			// Date saved before the counted click, so the check below can see that the click moved
			// it forward.
			long shown = MoreGames.getSharedPreferences().getLong(KEY + ".nextNotificationDate", 0);
			pastTheLock();
			dialog.findViewById(buttons[i]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(answers[i], told.get(i));
			// Every answer, not only postpone, reschedules the popup and resets the countdown to
			// 3.
			assertTrue(MoreGames.getSharedPreferences().getLong(KEY + ".nextNotificationDate", 0) > shown);
			assertEquals(3, MoreGames.getSharedPreferences().getInt(KEY + ".remaining", -1));
		}
		assertEquals(3, told.size());
	}

	@Test
	public void adListenerShowsTheAdOrTheFallback() {
		Context context = Host.toMainMenu();
		RelativeLayout root = new RelativeLayout(context);
		AdView ad = new AdView(context);
		View banner = new View(context);
		// The banner gets the more-games id and sits in the same parent as the ad, so the listener
		// can hide it once an ad arrives.
		banner.setId(R.id.moregames_banner);
		root.addView(ad);
		root.addView(banner);
		SimpleAdListener listener = new SimpleAdListener(ad);
		listener.background = new ImageView(context);

		listener.onReceiveAd(ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, listener.background.getVisibility());

		// On failure the ad turns INVISIBLE rather than GONE, and the background image replaces
		// it; the banner's state is not checked here.
		listener.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NO_FILL);
		assertEquals(View.INVISIBLE, ad.getVisibility());
		assertEquals(View.VISIBLE, listener.background.getVisibility());
	}

	@Test
	public void adViewOpensMoreGamesAndThePurchaseLink() {
		Main main = Host.toMainMenu();
		// Set before the layout is inflated, so the purchase button picks up this address.
		Config.buyLinkUrl = "http://localhost/buy";
		main.setContentView(R.layout.adview);
		Host.idle(10);
		// The banner opens a view intent on the more-games address prefix string itself.
		main.findViewById(R.id.moregames_banner).performClick();
		Intent more = nextStarted();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(main.getString(R.string.moregames_webview_url_prefix), more.getDataString());
		main.findViewById(R.id.purchase_game).performClick();
		assertEquals("http://localhost/buy", nextStarted().getDataString());
	}

	@Test
	public void purchaseViewBackReturnsToTheMainMenu() {
		final Main main = Host.toMainMenu();
		main.setContentView(R.layout.menu_purchase);
		// Back is sent only once the purchase screen accepts input; an earlier key press could be
		// dropped.
		Host.waitFor(main, () -> main.isInputAllowed(R.id.menu_purchase));
		Host.back(main);
		Host.waitFor(main, () -> main.findViewById(R.id.menu_main) != null);
	}

	@Test
	public void restartAlarmStartsMainAgain() {
		final Main main = Host.toOpenMainMenu(false);
		((BaseLayout) main.findViewById(R.id.menu_main)).closeGateAndRestart();
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		// The gate closes through an animation, so the alarm appears only after some idling.
		Host.waitFor(main, () -> !alarms.getScheduledAlarms().isEmpty());
		// The alarm's pending intent is a broadcast; its saved intent is resent by hand because
		// the shadow alarm manager never fires it.
		Intent broadcast = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		// Drains any start left in the queue, so the next read sees only what the broadcast
		// triggered.
		nextStarted();
		main.sendBroadcast(broadcast);
		Host.idle(10);
		Intent start = nextStarted();
		assertNotNull(start);
		assertEquals(Main.class.getName(), start.getComponent().getClassName());
	}
}
