/*
 * Stand-in for the maker's alert ad dialog, which no registry serves. It is never shown, so its
 * back-pressed listener is never called.
 */
package com.obnerix.dialog;

public class AISAlertDialog2 {

	public static void setOnAlertBackPressedListener(OnAlertBackPressedListener listener) {
	}

	public interface OnAlertBackPressedListener {
		void onAlertBackPressed(boolean isFinished);
	}
}
