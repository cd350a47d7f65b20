/*
 * Shows one full-size wallpaper, chosen by ActivityHome.pos from the "Wallpaper" assets, and sizes
 * it to fit its container without changing its aspect ratio. The user can set it as wallpaper
 * through an ACTION_ATTACH_DATA chooser or share it. The image is read twice: synchronously into
 * scaleBitmap, whose size drives RatioSetting, and asynchronously by Universal Image Loader into
 * ivImage. The second read keeps the loaded bitmap in wpBitmap. Setting and sharing both write
 * wpBitmap to external storage and hand a file Uri to other apps, so neither works until that
 * asynchronous load has finished. onCreate wires views and the ad, then listeners, then the exit
 * dialog, then the image.
 */
package com.obnerix.scaryhalloweenwallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthisoft.aispromotion.AisPromotion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivityWallpaper extends Activity implements View.OnClickListener {

	LinearLayout ll_wp_back;
	LinearLayout ll_wp_share;
	LinearLayout ll_wp_setwp;
	private ImageView ivImage;
	private TextView tvWpSetWp;
	private String[] wallpapers;
	private Bitmap wpBitmap;
	private LinearLayout ll_wallpaper_adLayout;
	private DisplayImageOptions options;
	private AdApplication myApp;
	private DialogExit dialogExit;
	/**
	 * Holds the most recently created instance so that the static FinishApp can finish it.
	 */
	static Activity act_wall;
	private Bitmap scaleBitmap;
	private String wallpaperUri;
	RelativeLayout rlToplayout,rlcontent,rlBorderLayout;
	/**
	 * Filled by RatioSetting: the container aspect ratio, the image aspect ratio and the fitted
	 * size in pixels.
	 */
	float width,height,ratio,imgRatio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
		act_wall = this;
		DefiningViews();
		SetOnClickListener();
		ExitDialogDefine();
		SetImage();
	}

	/*#### Defining all the View ####*/
	private void DefiningViews() {
		ll_wp_back = (LinearLayout) findViewById(R.id.ll_wp_back);
		ll_wp_share = (LinearLayout) findViewById(R.id.ll_wp_share);
		ll_wp_setwp = (LinearLayout) findViewById(R.id.ll_wp_setwp);
		rlToplayout = (RelativeLayout) findViewById(R.id.rlToplayout);
		rlcontent = (RelativeLayout) findViewById(R.id.rlcontent);
		rlBorderLayout = (RelativeLayout) findViewById(R.id.rlBorderLayout);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		tvWpSetWp = (TextView)findViewById(R.id.tvWpSetWp);
		Typeface cFace=Typeface.createFromAsset(getAssets(), "Fonts/comic_1.ttf");
		tvWpSetWp.setTypeface(cFace);
		tvWpSetWp.setTextSize(20);

		/*###Loading Ad###*/
		ll_wallpaper_adLayout = (LinearLayout) findViewById(R.id.ll_wallpaper_adLayout);
		myApp = (AdApplication) getApplication();
		loadAd();
		myApp.loadInterstitial(this);
	}

	/*#### Assigning listeners to all the View ####*/
	private void SetOnClickListener() {
		ll_wp_back.setOnClickListener(this);
		ll_wp_share.setOnClickListener(this);
		ll_wp_setwp.setOnClickListener(this);
	}

	/*#### Close Activity from Outside this ####*/
	public static void FinishApp() {

		act_wall.finish();
	}

	/*#### OnClickListener Attached To Views ####*/
	@Override
	public void onClick(View v) {
		final Animation anm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_zoom);

		v.startAnimation(anm);

		switch (v.getId()) {
		case R.id.ll_wp_back:
			dialogExit.show();
			break;

		case R.id.ll_wp_share:
			// Writing and compressing the PNG happens off the UI thread, behind a progress dialog.
			new ShareImage().execute();
			break;

		case R.id.ll_wp_setwp:
			// Stays disabled until onActivityResult, which re-enables it for any request code, so
			// the chooser cannot be opened twice. With no saved image no chooser opens, so it is
			// re-enabled at once.
			ll_wp_setwp.setEnabled(false);
			try {
				Uri mUri = makeEditableUri();
				if (mUri == null) {
					ll_wp_setwp.setEnabled(true);
					break;
				}
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(mUri,"image/*");
				intent.putExtra("return-data", true);
				// onActivityResult does not check this request code, so returning from the share
				// chooser (request 1) also re-enables this button.
				startActivityForResult(Intent.createChooser(intent, getString(R.string.set_wallpaper)), 5858);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ll_wp_setwp.setEnabled(true);
	}

	/*#### Set Image ####*/
	private void SetImage() {
		options = new DisplayImageOptions.Builder().
				cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		try {
			/*Getting all Image from Asset folder*/
			wallpapers = getAssets().list("Wallpaper");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {

			// The 32 KB scratch buffer is reused during decoding. The decoded bitmap is read only
			// for its width and height in RatioSetting.
			BitmapFactory.Options bfOptions=new BitmapFactory.Options();
			bfOptions.inDither=false;
			bfOptions.inPurgeable=true;
			bfOptions.inInputShareable=true;
			bfOptions.inTempStorage=new byte[32 * 1024];
			// pos indexes the "Wallpaper" listing, so it must be within wallpapers. If these lines
			// throw, the catch below also skips RatioSetting and the layout keeps its XML sizes.
			try (InputStream wpStream = getAssets().open("Wallpaper/"+wallpapers[ActivityHome.pos])) {
				scaleBitmap = BitmapFactory.decodeStream(wpStream,null,bfOptions);
			}

			wallpaperUri = "assets://Wallpaper/"+wallpapers[ActivityHome.pos];
			// Completion is asynchronous. Until onLoadingComplete runs, wpBitmap is null, so
			// compressing it throws and is caught: makeEditableUri returns null, and ShareImage
			// leaves file null so nothing is shared.
			ImageLoader.getInstance().displayImage(wallpaperUri, ivImage, options, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					wpBitmap = loadedImage;
				}
			});
			// Measures and resizes the views after layout, using scaleBitmap from above.
			RatioSetting();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*#### Fit the image inside the top layout keeping its aspect ratio ####*/
	public void RatioSetting() {
		// Posting defers the work until after layout. Before layout, getWidth and getHeight return
		// 0 and the ratio would be meaningless.
		rlToplayout.post(new Runnable() {

			@Override
			public void run() {
				ratio = rlToplayout.getWidth()*1.0f/rlToplayout.getHeight();
				imgRatio = scaleBitmap.getWidth()*1.0f/scaleBitmap.getHeight();
				// Fits by whichever side limits the image. For example, a 1080x1500 container
				// (ratio 0.72) and a 1080x1920 image (0.5625) give height 1500 and width
				// 1500*1080/1920 = 843.75, cast to 843. A 1920x1080 image (1.78) instead gives
				// width 1080 and height 607.
				if(ratio > imgRatio){
					height = rlToplayout.getHeight();
					width =(height*scaleBitmap.getWidth()/scaleBitmap.getHeight());
				}else{
					width =  rlToplayout.getWidth();
					height =(width*scaleBitmap.getHeight()/scaleBitmap.getWidth());
				}
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int)width,(int)height);
				imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams((int)width,(int)height);
				topParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				// The border is 30 px larger in each dimension, so centering leaves a 15 px frame
				// on every side, for example 873x1530 around 843x1500.
				RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams((int)width+30,(int)height+30);
				borderParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rlBorderLayout.setLayoutParams(borderParams);
				rlBorderLayout.invalidate();

				rlToplayout.setLayoutParams(topParams);
				ivImage.setLayoutParams(imageParams);
				// The image and the content layout share one params object, so both get the same
				// fitted, centered size.
				rlcontent.setLayoutParams(imageParams);
				ivImage.invalidate();
				rlcontent.invalidate();
			}
		});
	}

	/*Defining dialog box*/
	private void ExitDialogDefine() {
		dialogExit = new DialogExit(this, 1);
		dialogExit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogExit.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogExit.setCancelable(false);
	}

	/*#### On back button pressed ####*/
	@Override
	public void onBackPressed() {
		// Unlike the home screen, back here always opens the exit dialog without going through
		// AdApplication.
		dialogExit.show();
	}

	/*#### Ad Loader Method ####*/
	void loadAd(){

		/*	Showing Ad in View	*/
		myApp.setAdToLayout(ll_wallpaper_adLayout);

		/*	Put the Ad into the layout again once it has loaded	*/
		myApp.setOnAdLoadedListener(new AdApplication.AdLoadedListener() {

			@Override
			public void onAdLoaded(boolean isAdLoaded) {
				myApp.setAdToLayout(ll_wallpaper_adLayout);
			}
		});
	}

	/*#### Making Wallpaper Editable ####*/

	public Uri makeEditableUri(){
		Uri currUri = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The image is written as a JPEG at quality 100, buffered in memory before any file is
			// touched.
			wpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

			// Uses one fixed file at the storage root, deleted and recreated each time, so each
			// request overwrites the previous image. If createNewFile returns false, no Uri is
			// returned.
			File f = new File(Environment.getExternalStorageDirectory() + "/TempPhotoEditor.jpg");
			if (f.exists())
				f.delete();
			boolean isCreated = f.createNewFile();
			if(isCreated){
				try (FileOutputStream fo = new FileOutputStream(f)) {
					fo.write(bytes.toByteArray());
				}
				currUri =  Uri.fromFile(f);
			}else{
				Log.e("File log", "File is not created");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Shown for any failure above, including wpBitmap not being loaded yet. The method
			// then returns null.
			Toast.makeText(this, "Image could not be saved : Please ensure you have SD card installed properly", Toast.LENGTH_LONG).show();
		}
		return currUri;
	}


	/*Sharing Image Async*/

	private class ShareImage extends AsyncTask<Void, Void, Void>{

		ProgressDialog progressDialog;
		File file;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(ActivityWallpaper.this, "", getResources().getString(R.string.alt_share_title), false);
		}


		@Override
		protected Void doInBackground(Void... params) {

			String root = Environment.getExternalStorageDirectory().toString();
			// The leading dot makes a hidden folder named after the app_name string. It is created
			// on first use.
			File myDir = new File(root + "/."+getResources().getString(R.string.app_name));

			if (!myDir.exists()){
				myDir.mkdirs();
			}
			String fname = "share.png";
			file = new File (myDir, fname);
			// share.png is removed first so each share writes a fresh file in place of the last
			// one.
			if (file.exists()){
				file.delete();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {

				wpBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

				out.flush();

			} catch (Exception e) {
				e.printStackTrace();
				// Nothing was written, for example before the image has loaded, so nothing is shared.
				file = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (file == null)
				return;

			// Asks the media scanner to index the new file before it is offered to other apps.
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			// A store value of "3" selects the rate_app_amazon text. Any other value selects
			// rate_app_play. The package name is appended to either text.
			if(AisPromotion.myStore.equals("3")){
				share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.rate_app_amazon)+getPackageName());
			}else{
				share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.rate_app_play)+getPackageName());
			}

			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + file.getAbsolutePath()));
			// The result comes back through onActivityResult, which re-enables the set-wallpaper
			// button.
			startActivityForResult(Intent.createChooser(share,getResources().getString(R.string.dlg_share_image)),1);
		}
	}
}
