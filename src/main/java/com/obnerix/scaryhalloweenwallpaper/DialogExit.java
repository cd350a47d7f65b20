/*
 * Yes/no confirmation dialog whose message and action depend on the flag passed in. With 0 it
 * shows the exit message and yes calls ActivityHome.FinishApp; with 1 it shows the wallpaper back
 * message and yes calls ActivityWallpaper.FinishApp. Either button plays the zoom animation and
 * cancels the dialog. Any other flag keeps the layout's own message, and yes only closes the
 * dialog.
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
import android.widget.TextView;

public class DialogExit extends Dialog implements View.OnClickListener {

	Context mContext;
	ImageView ivYes, ivNo;
	int for_what;

	public DialogExit(Context context, int flag) {
		super(context);
		mContext = context;
		for_what = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hw_custom_dialog);

		final TextView tvTitle = (TextView) findViewById(R.id.tvAlertTitle);
		final TextView tvmsg = (TextView) findViewById(R.id.message);

		tvTitle.setTextSize(30);
		tvmsg.setTextSize(17);

		// Both typefaces are loaded from the assets Fonts folder each time the dialog is created.
		Typeface tFace = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/title.TTF");
		Typeface cFace = Typeface.createFromAsset(mContext.getAssets(),
				"Fonts/content.ttf");
			
		tvTitle.setTypeface(tFace);
		tvmsg.setTypeface(cFace);
		
		if (for_what == 0) {
			tvmsg.setText(mContext.getResources().getString(
					R.string.st_home_alt_exit));
		} else if (for_what == 1) {
			tvmsg.setText(mContext.getResources().getString(
					R.string.st_wp_alt_back_msg));
		}

		ivYes = (ImageView) findViewById(R.id.yes);
		ivNo = (ImageView) findViewById(R.id.no);

		ivYes.setOnClickListener(this);
		ivNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Animation anm = AnimationUtils.loadAnimation(
				mContext.getApplicationContext(), R.anim.anim_zoom);
		v.startAnimation(anm);
		// Matched by identity against the views found in onCreate; any other clicked view counts
		// as no.
		if (v == ivYes) {
			v.setAnimation(anm);
		
			if (for_what == 0) {
				ActivityHome.FinishApp();
			}

			else if (for_what == 1) {
				ActivityWallpaper.FinishApp();
			}

			this.cancel();
		} else {
			this.cancel();
		}
	}
	
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		// Ignores its argument, so an outside touch always closes the dialog.
		super.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.dismiss();
	}

}
