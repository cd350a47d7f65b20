/*
 * Stand-in for the maker's promotion library, which no registry serves. It serves no ads: no banner
 * is loaded, so the loaded listener is never called, and no interstitial is shown.
 */
package com.arthisoft.aispromotion;

import android.content.Context;
import android.view.View;

public class AisPromotion {

	/** The store code the app runs for; see com.ais.constants.Constants.STORE. */
	public static String myStore;

	public static void setupAdmob(String adUnitId) {
	}

	public static void setInterstitialId(String interstitialUnitId) {
	}

	public static void setOnPromotionAdLoadedListener(PromotionAdLoadedListener listener) {
	}

	public static void showInterstitialAd(Context context) {
	}

	public static void destroy() {
	}

	public interface PromotionAdLoadedListener {
		void onAdLoaded(boolean result, View adView, int width, int height);
	}
}
