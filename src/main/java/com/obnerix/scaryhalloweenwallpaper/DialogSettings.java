/*
 * Settings dialog with rate, Facebook and more-apps rows plus a close icon. Clicks go to the
 * matching rateApp, likeOnFacebook and showMoreApps helpers of the AdApplication that ActivityHome
 * holds as myApp. The Context given to the constructor must be an ActivityHome, because onClick
 * casts it. Every click and the back key set ActivityHome.ll_home_settings enabled again.
 */
package com.obnerix.scaryhalloweenwallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogSettings extends Dialog implements
		View.OnClickListener {
	Context mContext;
	LinearLayout ll_more_apps;
	LinearLayout ll_like_fb;
	LinearLayout ll_rate;
	Context context;
	ImageView ivClose;

	private TextView tvSettings;
	private TextView tvLike;
	private TextView tvRate;
	private TextView tvMore;

	public DialogSettings(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_settings_new);

		ll_more_apps = (LinearLayout) findViewById(R.id.ll_st_more);
		ll_like_fb = (LinearLayout) findViewById(R.id.ll_st_like);
		ll_rate = (LinearLayout) findViewById(R.id.ll_st_rate);
		ivClose = (ImageView) findViewById(R.id.ivSettingsClose);

		tvSettings = (TextView) findViewById(R.id.tvSettings);
		tvLike = (TextView) findViewById(R.id.tvLike);
		tvRate = (TextView) findViewById(R.id.tvRate);
		tvMore = (TextView) findViewById(R.id.tvMore);

		Typeface face = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/title.TTF");
		tvSettings.setTypeface(face);

		face = Typeface.createFromAsset(mContext.getAssets(), "Fonts/content.ttf");
		tvLike.setTypeface(face);
		tvRate.setTypeface(face);
		tvMore.setTypeface(face);

		tvSettings.setTextSize(25);
		tvLike.setTextSize(14);
		tvRate.setTextSize(14);
		tvMore.setTextSize(14);

		ll_like_fb.setOnClickListener(this);
		ll_more_apps.setOnClickListener(this);
		ll_rate.setOnClickListener(this);
		ivClose.setOnClickListener(this);

		// The override below ignores its argument, so outside touches always close the dialog.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {

		Animation anm = AnimationUtils.loadAnimation(
				mContext.getApplicationContext(), R.anim.anim_zoom);
		v.startAnimation(anm);

		// Re-enabled on every click, including clicks on rows that leave the dialog open.
		ActivityHome.ll_home_settings.setEnabled(true);
		
		// The casts below need mContext to be an ActivityHome; any other Context throws
		// ClassCastException here.
		if (v == ll_rate) {

			((ActivityHome) mContext).myApp.rateApp(mContext);
		}

		else if (v == ll_like_fb) {

			((ActivityHome) mContext).myApp.likeOnFacebook(mContext);
		}

		else if (v == ll_more_apps) {

			((ActivityHome) mContext).myApp.showMoreApps(mContext);

		} else if (v == ivClose) {
			// Only the close icon dismisses; the other rows leave the dialog up while their link
			// or ad opens.
			dismiss();
		}
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onBackPressed() {
		// Re-enabled before the dialog closes, as in onClick.
		ActivityHome.ll_home_settings.setEnabled(true);
		super.onBackPressed();
		this.dismiss();
	}

}
