/*
 * Loads an AdMob interstitial ad and later shows it, but only if loading has finished, logging
 * each display as an analytics event. show must run before displayInterstitial, which uses the ad
 * and the tracker that show creates.
 */
package com.norronix.custom;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norronix.R;

public class MyInterstitialAd {

	private InterstitialAd interstitial;
	private EasyTracker easyTracker = null;
	
	public MyInterstitialAd() {

	}

	public void show(Context context) {
		//send to GA
		easyTracker = EasyTracker.getInstance(context);
		// Create the interstitial.
		interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId(context.getString(R.string.admob_id));
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);	

	}

	public void displayInterstitial() {
		// Loading runs asynchronously, so a call made before it completes shows nothing and logs
		// nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
			//send to GA
			easyTracker.send(MapBuilder
					.createEvent("Ads", "Interstitial Ad displayed", "ad displayed", null)
					.build()
					);
		}
	}
}
