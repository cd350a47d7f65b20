/*
 * Shows a grid of the thumbnails listed under the "Thumb_Wallpaper" assets and opens
 * ActivityWallpaper for a tapped cell, passing the cell index in the static pos and in the
 * "position" extra. Ads go through AdApplication: a home-screen ad is shown at creation and again
 * on the first resume after opening a wallpaper, signalled by needToShowHomeScreenAd. Back presses
 * go through AdApplication before the exit dialog appears. The settings button opens its dialog
 * and disables itself.
 */
package com.obnerix.scaryhalloweenwallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.scaryhalloweenwallpaper.adapter.GridAdapter;

import java.io.IOException;

public class ActivityHome extends Activity implements View.OnClickListener {

	private LinearLayout ll_home_adLayout;
	/**
	 * The tapped grid position, which ActivityWallpaper uses as an index into its "Wallpaper"
	 * asset listing, so thumbnail i matches wallpaper i only if both listings line up.
	 */
	public static int pos = 0;
	private GridView grid_home_thumbs;
	public static LinearLayout ll_home_settings;
	private DialogExit dialogExit;
	private DialogSettings settings;
	static Activity act_home;
	public AdApplication myApp;
	private String[] items;
	private GridAdapter gridAdapter;
	private ProgressDialog progressDialog;
	private DisplayImageOptions options;
    /**
     * Set when a wallpaper is opened; onResume reads it and then clears it.
     */
    boolean needToShowHomeScreenAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		act_home = this;

		// Thumbnails are cached in memory and on disk and decoded as RGB_565, at 2 bytes per pixel
		// instead of 4, then drawn with a 20 px corner radius.
		options = new DisplayImageOptions.Builder().
				cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_loading)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();

		ExitDialogDefine();
		SettingDialogDefine();
		grid_home_thumbs = (GridView) findViewById(R.id.grid_home_thumbs);
		ll_home_settings = (LinearLayout) findViewById(R.id.ll_home_settings);
		ll_home_settings.setOnClickListener(this);
		ll_home_adLayout = (LinearLayout) findViewById(R.id.ll_home_adLayout);

		/*###Loading Ad###*/
		myApp = (AdApplication) getApplication();
		myApp.loadAisPromotion(this);
        // The first home-screen ad is shown here; later ones come from onResume.
        myApp.showHomeScreenAd(this);

		/*Grid Details Setting*/
		try {
			items = getAssets().list("Thumb_Wallpaper");
		} catch (IOException e) {
			e.printStackTrace();
		}
		gridAdapter = new GridAdapter(this, items,options);
		grid_home_thumbs.setAdapter(gridAdapter);

		progressDialog = new ProgressDialog(this);

		grid_home_thumbs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The background step does nothing. The task only shows the wait dialog on the UI
				// thread and then starts the next screen in onPostExecute. The dialog stays up
				// until onPause dismisses it once the new activity covers this one.
				class OpenWallpaper extends AsyncTask<Void, Void, Void> {

					@Override
					protected void onPreExecute() {
						// Replaces the dialog built in onCreate, so onPause dismisses this shown
						// instance.
						progressDialog = ProgressDialog.show(ActivityHome.this, "", getResources().getString(R.string.alt_please_wait), false);
					}

					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						pos = position;
						Intent intent = new Intent(ActivityHome.this, ActivityWallpaper.class);
						intent.putExtra("position", position);
						startActivity(intent);
                        // Makes the next onResume, when the user comes back from the wallpaper
                        // screen, show the home-screen ad once.
                        needToShowHomeScreenAd = true;
					}
				}
				new OpenWallpaper().execute();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume so the ad view is attached to this screen's layout again and this
		// screen's load listener is registered again.
		loadAd();
        if(needToShowHomeScreenAd){
            myApp.showHomeScreenAd(this);
        }
        // Cleared whether or not the ad was shown, so a plain resume shows no ad.
        needToShowHomeScreenAd = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// progressDialog is never null here because onCreate creates one before any task can run.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myApp.destroy();
	}

	/*#### On back button pressed ####*/
	@Override
	public void onBackPressed() {
		// The exit dialog appears only when AdApplication invokes the callback.
		myApp.onBackPressed(this, new AdApplication.OnAppBackPressedListener() {

			@Override
			public void onAppBackPressed() {
				dialogExit.show();
			}
		});
	}

	/*#### OnClickListener Attached To Views ####*/
	@Override
	public void onClick(View v) {
		final Animation anm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom);

		v.startAnimation(anm);

		switch (v.getId()) {
		case R.id.ll_home_settings:
			settings.show();
			// Stays disabled while settings is open so repeated taps do nothing. The field is
			// public static, so it can be re-enabled without an instance.
			ll_home_settings.setEnabled(false);
			break;

		default:
			break;
		}
	}

	/*Defining dialog box*/
	private void ExitDialogDefine() {
		dialogExit = new DialogExit(this, 0);
		// Full screen and transparent, so only the dialog's own layout is visible.
		dialogExit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogExit.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogExit.setCancelable(false);
	}

	private void SettingDialogDefine() {
		settings= new DialogSettings(this);
		settings.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		settings.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		settings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		settings.setCancelable(false);
	}

	/*Close activity from outside any normal method*/
	public static void FinishApp() {

		// Finishes the most recently created home instance and needs onCreate to have run at least
		// once.
		act_home.finish();
	}

	/*Ad Loader Method*/
	void loadAd(){

		/*	Showing Ad in View	*/
		myApp.setAdToLayout(ll_home_adLayout);

		/*	Put the Ad into the layout again once it has loaded	*/
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {

			@Override
			public void onAdLoaded(boolean isAdLoaded) {
				myApp.setAdToLayout(ll_home_adLayout);
			}
		});
	}

}
