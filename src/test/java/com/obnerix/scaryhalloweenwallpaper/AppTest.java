/*
 * Robolectric tests that start the app through its manifest launcher entry and drive it by taps,
 * back presses and activity results. start builds the home activity, and openWallpaper taps a grid
 * cell, waits for the recorded intent and builds the wallpaper activity from it. waitFor is the
 * polling used wherever work finishes off the main thread. Robolectric records started activities
 * instead of launching them, so each test reads those intents.
 */
package com.obnerix.scaryhalloweenwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arthisoft.aispromotion.AisPromotion;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.obnerix.dialog.AISNewDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The app's jobs, from its own start: the manifest's Application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts the app as Android does: the launcher activity that the manifest names. */
	static ActivityHome start() throws Exception {
		// The launch intent comes from the manifest's launcher entry, so the test follows whatever
		// class the manifest names.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obnerix.scaryhalloweenwallpaper");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs the lifecycle through resume and makes the activity visible, so the grid
		// has laid-out children that later taps can use.
		return (ActivityHome) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	/** Runs the main looper until done holds, giving background threads time. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds in all. Sleeping lets background loader
		// threads run, and idling then runs the callbacks they post to the main thread.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again after the loop, so a timeout fails with an assertion instead of returning
		// quietly.
		assertTrue(done.getAsBoolean());
	}

	/** Taps thumbnail position on the home grid and opens the screen that the tap starts. */
	static ActivityWallpaper openWallpaper(ActivityHome home, int position) throws Exception {
		GridView grid = home.findViewById(R.id.grid_home_thumbs);
		// The id argument is the position, which matches GridAdapter's getItemId. getChildAt needs
		// the cell to be laid out already.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The progress dialog is shown at once, before the wallpaper activity is started.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// peek leaves the intent in place so that it can be taken further down.
		waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
		assertEquals(position, ActivityHome.pos);
		Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
		ActivityWallpaper wallpaper = Robolectric.buildActivity(ActivityWallpaper.class, next).setup().get();
		ImageView image = wallpaper.findViewById(R.id.ivImage);
		// The full image decodes in the background, so the test waits until it is shown.
		waitFor(() -> image.getDrawable() != null);
		return wallpaper;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsOneThumbnailPerAsset() throws Exception {
		ActivityHome home = start();
		assertTrue(home.getApplication() instanceof AdApplication);
		GridView grid = home.findViewById(R.id.grid_home_thumbs);
		String[] names = home.getAssets().list("Thumb_Wallpaper");
		// The test assets hold three thumbnails, and the adapter must list them in the order
		// AssetManager returns them.
		assertEquals(3, names.length);
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], grid.getAdapter().getItem(i));
		}
		ImageView first = (ImageView) grid.getChildAt(0);
		// The rounded drawable shows that the display options used a RoundedBitmapDisplayer.
		waitFor(() -> first.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void tappingAThumbnailOpensThatWallpaperFittedToItsWidth() throws Exception {
		// 02_purple.png is 160x90: wider than the container, so it takes the container's width.
		ActivityWallpaper wallpaper = openWallpaper(start(), 1);
		ImageView image = wallpaper.findViewById(R.id.ivImage);
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

		View top = wallpaper.findViewById(R.id.rlToplayout);
		int containerWidth = ((View) top.getParent()).getWidth();
		assertEquals(containerWidth, top.getLayoutParams().width);
		// For a container width of 320, the height is (int)(320 * 90 / 160) = 180, and the border
		// width at the next line is 320 + 30 = 350.
		assertEquals((int) (containerWidth * 90f / 160), top.getLayoutParams().height);
		assertEquals(containerWidth + 30, wallpaper.findViewById(R.id.rlBorderLayout).getLayoutParams().width);
		assertEquals(top.getLayoutParams().height, image.getLayoutParams().height);
	}

	@Test
	public void aTallWallpaperIsFittedToTheContainersHeight() throws Exception {
		// 01_orange.png is 90x160: narrower than the container, so it takes the container's height.
		ActivityWallpaper wallpaper = openWallpaper(start(), 0);
		View top = wallpaper.findViewById(R.id.rlToplayout);
		int containerHeight = ((View) top.getParent()).getHeight();
		assertEquals(containerHeight, top.getLayoutParams().height);
		// For a container height of 480, the width is (int)(480 * 90 / 160) = 270.
		assertEquals((int) (containerHeight * 90f / 160), top.getLayoutParams().width);
		assertEquals(containerHeight + 30, wallpaper.findViewById(R.id.rlBorderLayout).getLayoutParams().height);
	}

	@Test
	public void setAsWallpaperWritesTheImageAndOpensTheChooser() throws Exception {
		ActivityWallpaper wallpaper = openWallpaper(start(), 2);
		View button = wallpaper.findViewById(R.id.ll_wp_setwp);
		button.performClick();
		// The button stays disabled while the chooser is open. Only the result delivered at
		// receiveResult turns it back on.
		assertFalse(button.isEnabled());

		File written = new File(Environment.getExternalStorageDirectory(), "TempPhotoEditor.jpg");
		assertTrue(written.length() > 0);
		Intent chooser = shadowOf(wallpaper).getNextStartedActivityForResult().intent;
		// The chooser wraps the ATTACH_DATA intent in EXTRA_INTENT.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertEquals(Uri.fromFile(written), attach.getData());

		// receiveResult calls the activity's onActivityResult with the chooser's own intent.
		shadowOf(wallpaper).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue(button.isEnabled());
	}

	@Test
	public void shareWritesTheImageAndSendsItWithTheStoreLink() throws Exception {
		ActivityWallpaper wallpaper = openWallpaper(start(), 0);
		// The leading dot puts the image in a hidden folder named after the app.
		File shared = new File(Environment.getExternalStorageDirectory(),
				"." + wallpaper.getString(R.string.app_name) + "/share.png");
		Intent send = share(wallpaper);
		assertTrue(shared.length() > 0);
		// The first broadcast asks the media scanner to index the shared file.
		Intent scan = shadowOf(wallpaper).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(shared), scan.getData());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(wallpaper.getString(R.string.rate_app_play) + wallpaper.getPackageName(),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(shared, new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

		// Store "3" is Amazon's: its rate link goes with the image instead.
		AisPromotion.myStore = "3";
		assertEquals(wallpaper.getString(R.string.rate_app_amazon) + wallpaper.getPackageName(),
				share(wallpaper).getStringExtra(Intent.EXTRA_TEXT));
	}

	static Intent share(ActivityWallpaper wallpaper) throws InterruptedException {
		wallpaper.findViewById(R.id.ll_wp_share).performClick();
		// Sharing writes the file before the chooser starts, so the test polls for the started
		// activity.
		waitFor(() -> shadowOf(wallpaper).peekNextStartedActivityForResult() != null);
		return shadowOf(wallpaper).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void backOnTheWallpaperAsksBeforeClosingIt() throws Exception {
		ActivityWallpaper wallpaper = openWallpaper(start(), 0);
		wallpaper.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(wallpaper.getString(R.string.st_wp_alt_back_msg), text(dialog, R.id.message));
		dialog.findViewById(R.id.no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(wallpaper.isFinishing());

		wallpaper.findViewById(R.id.ll_wp_back).performClick();
		// The layout's back button reopens the same dialog object that the back press used.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(wallpaper.isFinishing());
	}

	@Test
	public void backOnHomeGoesStraightToTheExitDialogWithoutAMoreAd() throws Exception {
		ActivityHome home = start();
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.st_home_alt_exit), text(dialog, R.id.message));
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsOpenTheirLinksAndGiveTheButtonBack() throws Exception {
		ActivityHome home = start();
		View button = home.findViewById(R.id.ll_home_settings);
		button.performClick();
		// The button stays disabled while the settings dialog is open. Tapping a link (checked
		// below) or pressing back in the dialog enables it again.
		assertFalse(button.isEnabled());
		Dialog dialog = ShadowDialog.getLatestDialog();

		dialog.findViewById(R.id.ll_st_rate).performClick();
		assertTrue(button.isEnabled());
		assertEquals(home.getString(R.string.rate_app_play) + home.getPackageName(), openedLink(home));
		dialog.findViewById(R.id.ll_st_like).performClick();
		assertEquals(home.getString(R.string.like_us_facebook_obnerix), openedLink(home));
		dialog.findViewById(R.id.ll_st_more).performClick();
		assertEquals(home.getString(R.string.more_apps_play_obnerix), openedLink(home));
		// Opening a link leaves the dialog showing, and only the close icon dismisses it.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ivSettingsClose).performClick();
		assertFalse(dialog.isShowing());

		button.performClick();
		assertFalse(button.isEnabled());
		dialog.onBackPressed();
		assertTrue(button.isEnabled());
		assertFalse(dialog.isShowing());

		// The store code is compared by value, and a store with no links opens nothing.
		AisPromotion.myStore = new String("2");
		home.myApp.rateApp(home);
		assertEquals(home.getString(R.string.rate_app_play) + home.getPackageName(), openedLink(home));
		AisPromotion.myStore = "7";
		home.myApp.rateApp(home);
		home.myApp.showMoreApps(home);
		// Earlier intents were already taken by openedLink, so null means that neither call
		// started anything for store "7".
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	static String openedLink(Activity activity) {
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void theSecondOfHomeScreenAdAndDialogTaskShowsTheMainAd() throws Exception {
		ActivityHome home = start();
		// Lets the start's own AISDialogTask finish before the handshake is reset.
		CountDownLatch drained = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after the
		// AsyncTasks queued during start have finished their background work. Idling then runs
		// their onPostExecute.
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		assertTrue(drained.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();

		AdApplication app = home.myApp;
		View banner = home.findViewById(R.id.ll_home_adLayout);
		// With mainStatus true, a main ad counts as available. The finally block puts the static
		// flag back for later tests.
		AISNewDialog2.mainStatus = true;
		try {
			// destroy() clears the handshake. The first of the two steps only sets
			// shouldShowAlert, and the banner stays visible.
			app.destroy();
			app.showHomeScreenAd(home);
			assertTrue(app.shouldShowAlert);
			assertEquals(View.VISIBLE, banner.getVisibility());

			app.destroy();
			// onPostExecute is called directly on the main thread, with no background run. Coming
			// first here, it sets the flag, so the home-screen call after it is the second step
			// and shows the main ad, which hides the banner.
			app.new AISDialogTask().onPostExecute(null);
			assertTrue(app.shouldShowAlert);
			app.showHomeScreenAd(home);
			assertEquals(View.GONE, banner.getVisibility());
		} finally {
			AISNewDialog2.mainStatus = false;
		}
	}
}
