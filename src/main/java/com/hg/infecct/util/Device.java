/*
 * Static helpers that reach the system through Main.instance: they open a URL with an ACTION_VIEW
 * intent, vibrate only while HG.vibraActive is set, and cancel vibration. Main.instance must be
 * set before any call.
 */
package com.hg.infecct.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.hg.infecct.HG;
import com.hg.infecct.Main;

public final class Device {
	// ########## METHODS ##########
	
	public static void doPlatformRequest(String url) {
		Uri uri = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		Main.instance.startActivity(launchBrowser);		
	}
	
	/**
	 * Cancels vibration whatever the value of HG.vibraActive.
	 */
	public static final void stopVibra() {
		((Vibrator)Main.instance.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}
	
	public static final void vibrate(int millis) {
		if ( HG.vibraActive ) {
			((Vibrator)Main.instance.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(millis);
		}
	}
}
