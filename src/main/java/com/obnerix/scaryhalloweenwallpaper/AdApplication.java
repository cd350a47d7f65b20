/*
 * Holds app-wide ad and promotion state. onCreate configures the shared image loader.
 * loadAisPromotion starts dialog setup on a background task and registers listeners that record
 * the latest banner and react when a promotion dialog is backed out of. Activities then call
 * showHomeScreenAd, onBackPressed, showMoreApps and setAdToLayout, which share the context,
 * adLayout, isAdVisible and isFromMoreButton fields. Showing a promotion dialog hides the banner
 * layout, and each dialog back listener shows it again. destroy resets the flags that decide which
 * ad the home screen shows.
 */
package com.obnerix.scaryhalloweenwallpaper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ais.constants.Constants;
import com.arthisoft.aispromotion.AisPromotion;
import com.obnerix.dialog.AISAlertDialog2;
import com.obnerix.dialog.AISDialog2;
import com.obnerix.dialog.AISHomeDialog;
import com.obnerix.dialog.AISImageDialog2;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.CommanUtils;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Locale;

public class AdApplication extends Application {
	private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * A handshake between AISDialogTask.onPostExecute and showHomeScreenAd: whichever runs first
	 * sets it to true, and the one that runs second shows the main ad.
	 */
	public boolean shouldShowAlert = false;
	/**
	 * Set by showMoreAlert; while true, closing a promotion dialog does not continue the app's
	 * back action, and every back listener clears it.
	 */
	boolean isFromMoreButton = false;
	/**
	 * Once true, showHomeScreenAd shows the home ad instead of the main ad; only destroy sets it
	 * back to false.
	 */
	boolean isMainAdShown = false;
	/**
	 * Remembers whether the banner should show, so setAdToLayout can give a newly attached layout
	 * the same state.
	 */
	boolean isAdVisible = true;
	OnAppBackPressedListener appBackPressedListener;
	View bannerAdView;
	int bannerWidth;
	int bannerHeight;
	boolean isBannerAdLoaded;
	LinearLayout adLayout;
	AdLoadedListener adLoadListener;

	public static String name;
	public static String contact;
	public static String img;
	/**
	 * Latest Context passed to any public entry point; AISDialogTask and showMoreAlert read it.
	 */
	Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs when the process starts, before any activity, so the ImageLoader singleton is
		// configured before any image is requested.
		initImageLoader(getApplicationContext());
	}

	/**
	 * For store code "7" nothing below runs, so no banner loads and no dialog listeners are
	 * registered.
	 */
	public void loadAisPromotion(Context context) {

		this.context = context;

		AisPromotion.myStore = Constants.STORE;

		if (!AisPromotion.myStore.equalsIgnoreCase("7")) {
			// Dialog setup runs off the main thread, and the listeners below are registered while
			// it may still be running.
			new AISDialogTask().execute(AisPromotion.myStore);
			AisPromotion.setupAdmob(AD_UNIT_ID);
			AisPromotion.setInterstitialId(INTERSTITIAL_UNIT_ID);

			AisPromotion
					.setOnPromotionAdLoadedListener(new AisPromotion.PromotionAdLoadedListener() {

						@Override
						public void onAdLoaded(boolean result, View adView,
								int width, int height) {

							Log.e("AdApplication", "onAdLoaded: width:" + width
									+ " Height:" + height);

							// Destroys the previous AdView only when a view of another type
							// replaces it.
							if (bannerAdView instanceof AdView
									&& !(adView instanceof AdView)) {
								((AdView) bannerAdView).destroy();
							}

							isBannerAdLoaded = result;
							bannerAdView = adView;
							bannerWidth = width;
							bannerHeight = height;
							// The fields are updated before the listener is called, so it can call
							// setAdToLayout right away.
							if (adLoadListener != null)
							{
								adLoadListener.onAdLoaded(true);
							}
						}
					});

			AISDialog2
					.setOnDialogBackPressedListener(new AISDialog2.OnDialogBackPressedListener() {

						@Override
						public void onDialogBackPressed(boolean isFinished) {

							// Each of the four back listeners reacts only to its own moreAdType
							// value (alert 1, image 2, dialog 3, home 4). The app's back action
							// continues only when the dialog finished and was not opened from the
							// more-apps button.
							if (AISNewDialog2.moreAdType == 3 && isFinished) {
								if (!isFromMoreButton
										&& appBackPressedListener != null) {
									appBackPressedListener.onAppBackPressed();
								}
							}
							// Every listener clears the button flag and shows the banner layout
							// that was hidden when the dialog opened.
							isFromMoreButton = false;
							if (adLayout != null)
								adLayout.setVisibility(View.VISIBLE);
							isAdVisible = true;
						}
					});
			AISImageDialog2
					.setOnImageBackPressedListener(new AISImageDialog2.OnImageBackPressedListener() {

						@Override
						public void onImageBackPressed(boolean isFinished) {

							if (AISNewDialog2.moreAdType == 2 && isFinished) {
								if (!isFromMoreButton
										&& appBackPressedListener != null) {
									appBackPressedListener.onAppBackPressed();
								}
							}
							isFromMoreButton = false;
							if (adLayout != null)
								adLayout.setVisibility(View.VISIBLE);
							isAdVisible = true;
						}
					});
			AISAlertDialog2
					.setOnAlertBackPressedListener(new AISAlertDialog2.OnAlertBackPressedListener() {

						@Override
						public void onAlertBackPressed(boolean isFinished) {

							if (AISNewDialog2.moreAdType == 1 && isFinished) {
								if (!isFromMoreButton
										&& appBackPressedListener != null) {
									appBackPressedListener.onAppBackPressed();
								}
							}
							isFromMoreButton = false;
							if (adLayout != null)
								adLayout.setVisibility(View.VISIBLE);
							isAdVisible = true;
						}
					});
			AISHomeDialog
					.setOnHomeDialogBackPressedListener(new AISHomeDialog.OnHomeDialogBackPressedListener() {

						@Override
						public void onHomeDialogBackPressed(boolean isFinished) {
							if (AISNewDialog2.moreAdType == 4 && isFinished) {
								if (!isFromMoreButton
										&& appBackPressedListener != null) {
									appBackPressedListener.onAppBackPressed();
								}
							}
							isFromMoreButton = false;
							if (adLayout != null)
								adLayout.setVisibility(View.VISIBLE);
							isAdVisible = true;
						}
					});
		}
	}

	/**
	 * The first call after the handshake shows the main ad and later calls show the home ad, each
	 * only when AISNewDialog2 reports it available; the banner is hidden while it shows.
	 */
	public void showHomeScreenAd(Context context) {
		this.context = context;
		Log.e("mainScreenTrueG",
				"showHomeScreenAd: shouldShowAlert" + shouldShowAlert);
		// With isDesignedForFamily, an ad is tried even on the first call, before AISDialogTask
		// has finished.
		if (CommanUtils.isDesignedForFamily || shouldShowAlert) {
			try {
				if (isMainAdShown) {
					if (AISNewDialog2.getHomeStatus()) {
						AISNewDialog2.showHomeAd(context);
						if (adLayout != null)
							adLayout.setVisibility(View.GONE);
						isAdVisible = false;
					}
				} else {
					isMainAdShown = true;

					if (AISNewDialog2.getMainStatus()) {
						AISNewDialog2.showMainAd(context);
						if (adLayout != null)
							adLayout.setVisibility(View.GONE);

						isAdVisible = false;
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			// First call before setup has finished: opens the handshake and marks the main ad as
			// handled, so onPostExecute shows it and later calls here go to the home ad.
			shouldShowAlert = true;
			isMainAdShown = true;
		}
	}

	public void showMoreApps(Context context) {
		this.context = context;
		// When showMoreAlert shows a promotion dialog, no store link opens and the banner is
		// hidden instead.
		if (!showMoreAlert(true)) {
			String link = null;
			if ("2".equals(AisPromotion.myStore)) {
				// Store "2" uses the *_play_* links and store "3" the *_amazon_* links, picked by
				// whether the package name contains gamecastor or obnerix; a package that matches
				// neither leaves link null.
				if (context.getPackageName().toLowerCase(Locale.ENGLISH)
						.contains("gamecastor"))
					link = context.getString(R.string.more_apps_play_gamecastor);
				else if (context.getPackageName()
						.toLowerCase(Locale.ENGLISH)
						.contains(
								"obnerix"))
					link = context.getString(R.string.more_apps_play_obnerix);
			} else if ("3".equals(AisPromotion.myStore)) {
				if (context.getPackageName().toLowerCase(Locale.ENGLISH)
						.contains("gamecastor"))
					link = context
							.getString(R.string.more_apps_amazon_gamecastor);
				else if (context.getPackageName()
						.toLowerCase(Locale.ENGLISH)
						.contains(
								"obnerix"))
					link = context
							.getString(R.string.more_apps_amazon_obnerix);
			}

			// Other store codes, such as "7", have no more-apps link, so nothing opens.
			if (link != null) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				this.context.startActivity(browserIntent);
			}
		} else {
			if (adLayout != null)
				adLayout.setVisibility(View.GONE);
			isAdVisible = false;
		}
	}

	public void rateApp(Context context) {
		this.context = context;
		String link = null;
		if ("2".equals(AisPromotion.myStore)) {
			// The prefix string is joined with the package name, e.g. rate_app_play followed by
			// "com.obnerix.scaryhalloweenwallpaper".
			link = context.getString(R.string.rate_app_play)
					+ context.getPackageName();
		} else if ("3".equals(AisPromotion.myStore)) {
			link = context.getString(R.string.rate_app_amazon)
					+ context.getPackageName();
		}

		// Other store codes, such as "7", have no rate link, so nothing opens.
		if (link != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			context.startActivity(browserIntent);
		}
	}

	/**
	 * Picks the page by package name; getString reads the resource through the Application, not
	 * through the passed context.
	 */
	public void likeOnFacebook(Context context) {
		this.context = context;
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);

		if (context.getPackageName().toLowerCase(Locale.ENGLISH)
				.contains("gamecastor"))
			browserIntent.setData(Uri.parse(getString(R.string.like_us_facebook_gamecastor)));
		else if (context.getPackageName().toLowerCase(Locale.ENGLISH)
				.contains(
						"obnerix"))
			browserIntent.setData(Uri.parse(getString(R.string.like_us_facebook_obnerix)));

		context.startActivity(browserIntent);
	}

	/**
	 * LIFO order loads the most recently requested images first. The disk cache holds up to 50 ×
	 * 1024 × 1024 = 52,428,800 bytes, under MD5-hashed file names.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * The listener is stored so the dialog back listeners can continue the back action later. If
	 * no more-apps dialog is shown, the action runs now; otherwise the banner is hidden and the
	 * action waits until that dialog has finished.
	 */
	public void onBackPressed(Context context,
			OnAppBackPressedListener appBackPressed) {
		this.context = context;
		appBackPressedListener = appBackPressed;
		if (!showMoreAlert(false) && appBackPressedListener != null) {
			appBackPressedListener.onAppBackPressed();
		} else {
			if (adLayout != null)
				adLayout.setVisibility(View.GONE);
			isAdVisible = false;
		}
	}

	// Shows the "more apps" ad when one is available and the back ad type asks for it
	private boolean showMoreAlert(boolean isFromMoreButton) {

		// Tells the back listeners whether to continue the app's back action when the dialog
		// closes.
		this.isFromMoreButton = isFromMoreButton;
		boolean moreAdShown = false;

		// A dialog counts as available when more-apps status is on and that dialog isn't showing,
		// or when the image or alert dialog exists and isn't showing. The more status gates only
		// the first of these, and all of them need backAdType 3.
		if (((AISNewDialog2.getMoreStatus()
				&& AISNewDialog2.aisMoreApps != null && !AISNewDialog2.aisMoreApps
						.isShowing())
						|| (AISNewDialog2.aisImage != null && !AISNewDialog2.aisImage
								.isShowing()) || (AISNewDialog2.aisAlertDialog != null && !AISNewDialog2.aisAlertDialog
						.isShowing()))
				&& AISNewDialog2.backAdType == 3) {
			AISNewDialog2.showMoreAd(context);
			moreAdShown = true;
		}

		return moreAdShown;

	}

	/**
	 * A view can have only one parent, so the banner is detached from its previous container
	 * before it moves into this layout.
	 */
	public void setAdToLayout(ViewGroup adviewLayout) {
		adLayout = (LinearLayout) adviewLayout;

		if (bannerAdView == null) {
			Log.e("setAdToLayout ", "bannerAdView null");
		} else {
			Log.e("setAdToLayout ", "bannerAdView not null");
			if (bannerAdView.getParent() != null) {
				((ViewGroup) bannerAdView.getParent()).removeAllViews();
			}
			adLayout.removeAllViews();
			bannerAdView.setBackgroundResource(R.drawable.ad_bg);
			// Uses the width and height reported when the banner loaded.
			adLayout.addView(bannerAdView, new LinearLayout.LayoutParams(
					bannerWidth, bannerHeight));
			adLayout.invalidate();

			// Reapplies isAdVisible, so a screen opened while a promotion dialog is up keeps its
			// banner hidden.
			if (isAdVisible)
				adLayout.setVisibility(View.VISIBLE);
			else
				adLayout.setVisibility(View.GONE);
		}
	}

	public void loadInterstitial(Context context) {
		AisPromotion.showInterstitialAd(context);
	}

	/**
	 * The listeners and banner fields stay as they are; only the flags reset, so the next
	 * handshake shows the main ad again.
	 */
	public void destroy() {
		shouldShowAlert = false;
		isFromMoreButton = false;
		isMainAdShown = false;
		AisPromotion.destroy();
	}

	public void setOnAdLoadedListener(AdLoadedListener adLoadedListener) {
		adLoadListener = adLoadedListener;
	}

	public class AISDialogTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// Reads the context field, so loadAisPromotion sets it before execute; params[0] is
			// the store code.
			AISNewDialog2.setupDialog(context,
					context.getPackageName(), params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.e("shouldShowAlert", "shouldShowAlert:" + shouldShowAlert);
			// Second half of the handshake with showHomeScreenAd; designed-for-family builds are
			// skipped here because showHomeScreenAd shows their main ad directly.
			if (shouldShowAlert)
			{
				if (AISNewDialog2.getMainStatus()
						&& !CommanUtils.isDesignedForFamily)
				{
					AISNewDialog2.showMainAd(context);
					
				}
				
			}
			else
			{
				shouldShowAlert = true;
			}
		}

	}
	
	/**
	 * isAdLoaded is always true when called from the promotion listener.
	 */
	public interface AdLoadedListener {
		void onAdLoaded(boolean isAdLoaded);
	}
	
	public interface OnAppBackPressedListener {
		public void onAppBackPressed();
	}
}
