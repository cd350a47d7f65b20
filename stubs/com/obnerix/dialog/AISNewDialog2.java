/*
 * Stand-in for the maker's promotion dialogs, which no registry serves. It serves no ads: setupDialog
 * loads nothing, every status stays false unless a test sets it, and no ad dialog is shown.
 */
package com.obnerix.dialog;

import android.app.Dialog;
import android.content.Context;

public class AISNewDialog2 {

	public static int moreAdType;
	public static int backAdType;
	public static Dialog aisMoreApps;
	public static Dialog aisImage;
	public static Dialog aisAlertDialog;
	public static boolean mainStatus;
	public static boolean homeStatus;
	public static boolean moreStatus;

	public static void setupDialog(Context context, String packageName, String store) {
	}

	public static boolean getMainStatus() {
		return mainStatus;
	}

	public static boolean getHomeStatus() {
		return homeStatus;
	}

	public static boolean getMoreStatus() {
		return moreStatus;
	}

	public static void showMainAd(Context context) {
	}

	public static void showHomeAd(Context context) {
	}

	public static void showMoreAd(Context context) {
	}
}
