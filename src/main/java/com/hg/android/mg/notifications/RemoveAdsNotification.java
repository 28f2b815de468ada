/*
 * Shows a dialog offering to remove ads, driven by the "removeads" feature entry in Configuration,
 * and passes the user's button choice to a PopupListener. display builds the dialog once on the UI
 * thread, reschedules the notification and shows the dialog. onClick logs the choice to whichever
 * analytics is configured, dispatches to the accept, postpone or sponsor handler, then dismisses
 * the dialog. Each of these paths calls setup and then writeConfig, so the next date and remaining
 * count are recomputed from the feature entry and persisted.
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.hg.android.Configuration;
import com.hg.android.CoreTypes.NSDictionary;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RemoveAdsNotification extends Notification implements View.OnClickListener {

	protected static final String FEATURE_NAME = "removeads";
	protected static final String FEATURE_ATTR_BTN_SPONSORPAY = "sponsorpay";

	private Dialog dialog;
	/**
	 * Epoch milliseconds before which clicks are ignored; it is set one second past each show, so
	 * stray taps in the first second after the dialog appears do nothing.
	 */
	private long locked;
	private PopupListener listener;

	/**
	 * When the feature entry is gone the listener is skipped but the notification is still
	 * rescheduled and persisted; an ActivityNotFoundException from the listener is logged instead
	 * of propagated.
	 */
	private void acceptDialog() {
		try {
			if (Configuration.getFeature(FEATURE_NAME) == null) {
				return;
			}
			if (this.listener != null) {
				this.listener.onAccept();
			}
			Log.i("HG.MoreGames", "open remove ads: " + null);
		} catch (ActivityNotFoundException e) {
			Log.e("HG.MoreGames", "Cannot launch market to remove ads.", e);
		}
		this.setup();
		this.writeConfig(MoreGames.getSharedPreferences());
	}

	@Override
	public void display(final Activity context) {

		// Dialog creation and showing must happen on the UI thread, so the whole body is posted
		// there.
		context.runOnUiThread(new Runnable() {

			public void run() {

				// The dialog is built only on the first call; later calls reuse it and just
				// reschedule and show it again.
				if (dialog == null) {
					// Google Analytics Tracking.
					if (Configuration.getFeature("google.analytics") != null) {
						GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker
								.getInstance();
						tracker.trackPageView("moregames/removeads");
					}

					NSDictionary mktid = Configuration
							.getFeature(FEATURE_NAME);
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
					dialog.setContentView(R.layout.dlg_remove_ads);
					dialog.setTitle(R.string.T_INNAPP_REMOVE_ADS);
					dialog.getWindow().setFeatureDrawableResource(
							Window.FEATURE_LEFT_ICON,
							android.R.drawable.ic_dialog_info);

					Button buy = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_buy);
					Button later = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_later);
					Button sponsor = (Button) dialog
							.findViewById(R.id.dlc_remove_ads_sponsorpay);

					if (buy != null) {
						buy.setOnClickListener(RemoveAdsNotification.this);
					}
					if (later != null) {
						later.setOnClickListener(RemoveAdsNotification.this);
					}
					if (sponsor != null) {
						sponsor.setOnClickListener(RemoveAdsNotification.this);
					}

					if (Configuration.getFeature("inapp.purchase") != null) {
						buy.setVisibility(View.VISIBLE);
					} else {
						buy.setVisibility(View.GONE);
					}

					// The sponsor button needs both the "sponsorpay" key inside the removeads
					// entry and a separate top-level "sponsorpay" feature.
					if (mktid.hasKey(FEATURE_ATTR_BTN_SPONSORPAY)
							&& Configuration
									.getFeature(FEATURE_ATTR_BTN_SPONSORPAY) != null) {
						sponsor.setVisibility(View.VISIBLE);
					} else {
						sponsor.setVisibility(View.GONE);
					}

					// The key alone switches to the question wording with pay, free and no labels,
					// even when the sponsor button stays hidden.
					if (mktid.hasKey(FEATURE_ATTR_BTN_SPONSORPAY)) {
						((TextView) dialog
								.findViewById(R.id.dlc_remove_ads_description))
								.setText(R.string.T_REMOVE_ADS_QUESTION);
						buy.setText(R.string.T_REMOVE_ADS_YES_PAY);
						sponsor.setText(R.string.T_REMOVE_ADS_YES_FREE);
						later.setText(R.string.T_REMOVE_ADS_NO);
					}

				}
				// Rescheduling happens on display, before any click, so the next date counts from
				// when the dialog appeared.
				setup();
				writeConfig(MoreGames.getSharedPreferences());

				// For example, shown at 10000 ms, clicks before 11000 ms are dropped.
				locked = Calendar.getInstance().getTimeInMillis() + 1000;
				dialog.show();
			}

		});

	}

	/**
	 * Handler for the later button: reschedules, persists, then notifies onPostpone.
	 */
	private void postponeDialog() {
		this.setup();
		this.writeConfig(MoreGames.getSharedPreferences());
		if (this.listener != null) {
			this.listener.onPostpone();
		}
	}

	/**
	 * The sponsor button reports onReject to the listener, not onAccept.
	 */
	private void sponsorpayDialog() {
		this.setup();
		this.writeConfig(MoreGames.getSharedPreferences());
		if (this.listener != null) {
			this.listener.onReject();
		}
	}

	/**
	 * Drops clicks during the lock window or before a dialog exists. Otherwise it tracks the
	 * button with Google Analytics if configured, else with Flurry if configured, then runs the
	 * matching handler. Any click that passes the guards dismisses the dialog, including a view
	 * whose id matches none of the three buttons.
	 */
	public void onClick(View view) {
		if (this.locked > Calendar.getInstance().getTimeInMillis()) {
			return;
		}
		if (this.dialog == null || view == null) {
			return;
		}
		int id = view.getId();

		String label = "none";
		if (id == R.id.dlc_remove_ads_buy) {
			label = "accept";
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker
						.getInstance();
				tracker.trackPageView("moregames/removeads/" + label);
				tracker.trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP",
						label, 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("REMOVE ADS", label);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", params);
			}
			acceptDialog();

		} else if (id == R.id.dlc_remove_ads_later) {
			label = "later";
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker
						.getInstance();
				tracker.trackPageView("moregames/removeads/" + label);
				tracker.trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP",
						label, 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("REMOVE ADS", label);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", params);
			}
			postponeDialog();

		} else if (id == R.id.dlc_remove_ads_sponsorpay) {
			label = "sponsorpay";
			if (Configuration.getFeature("google.analytics") != null) {
				GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker
						.getInstance();
				tracker.trackPageView("moregames/removeads/" + label);
				tracker.trackEvent("CAT_MOREGAMES", "ACTION_REMOVEADS_POPUP",
						label, 0);
			} else if (Configuration.getFeature("flurry.analytics") != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("REMOVE ADS", label);
				FlurryAgent.logEvent("EVENT_MG_POPUP_RESPONSE", params);
			}
			sponsorpayDialog();
		}

		this.dialog.dismiss();
	}

	public void setOnPopupListener(PopupListener listener) {
		this.listener = listener;
	}

	/**
	 * With no removeads entry the notification is marked closed and the base setup is skipped.
	 * Otherwise, after the base setup, a "timeout" or "count" key replaces both schedule fields,
	 * leaving whichever key is absent as null.
	 */
	@Override
	public void setup() {
		NSDictionary mktid = Configuration
				.getFeature(FEATURE_NAME);

		if (mktid == null) {
			this.closed = true;
			return;
		} else {
			super.setup();
		}

		if (mktid.objectForKey("timeout") != null
				|| mktid.objectForKey("count") != null) {
			this.nextNotificationDate = null;
			this.remaining = null;

			if (mktid.objectForKey("timeout") != null) {
				// The timeout is added as milliseconds, so a timeout of 86400000 puts the next
				// date one day from now.
				this.nextNotificationDate = new Date(Calendar.getInstance()
						.getTime().getTime()
						+ (mktid.getIntValue("timeout")));
			}
			if (mktid.objectForKey("count") != null) {
				this.remaining = mktid.getIntValue("count");
			}
		}
	}
}
