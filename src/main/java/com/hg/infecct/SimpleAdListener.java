/*
 * Switches between a received ad and a fallback. On success it hides the background and the
 * more-games banner in the same view tree and shows the ad; on failure it shows the background and
 * hides the ad. The other callbacks do nothing.
 */
package com.hg.infecct;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SimpleAdListener implements AdListener {

	AdView mAdView;
	/**
	 * Optional fallback image; each use checks it for null.
	 */
	ImageView background;
	
	public SimpleAdListener(AdView myAdView) {
		mAdView = myAdView;
	}
	
	public void onDismissScreen(Ad ad) {

	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.i("hg.blubb.ad", "failed to recieved ad");
		if (background != null) {
			background.setVisibility(View.VISIBLE);
		}
		mAdView.setVisibility(View.INVISIBLE);
	}

	public void onLeaveApplication(Ad ad) {

	}

	public void onPresentScreen(Ad ad) {

	}

	public void onReceiveAd(Ad ad) {
		Log.i("hg.blubb.ad", "recieved ad");
		if (background != null) {
			background.setVisibility(View.GONE);
		}
		hideMoregamesBanner(mAdView);
		mAdView.setVisibility(View.VISIBLE);
	}
	
	private void hideMoregamesBanner(AdView adView) {
		// The search starts from the root view, so the banner can sit anywhere in the window; if
		// none is found, nothing is hidden.
		final View moregamesBanner = adView.getRootView().findViewById(R.id.moregames_banner);
		Log.e("cc", "Hide mg banner" + moregamesBanner);
		if(moregamesBanner != null){
			moregamesBanner.setVisibility(View.GONE);
		}
	}

}
