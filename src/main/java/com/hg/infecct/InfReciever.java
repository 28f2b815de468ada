package com.hg.infecct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarm that BaseLayout.closeGateAndRestart sets before it ends the process: it
 * starts Main again.
 */
public class InfReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start = new Intent(context, Main.class);
		start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(start);
	}
}
