/*
 * Stand-in for the maker's more-apps ad dialog, which no registry serves. It is never shown, so its
 * back-pressed listener is never called.
 */
package com.obnerix.dialog;

public class AISDialog2 {

	public static void setOnDialogBackPressedListener(OnDialogBackPressedListener listener) {
	}

	public interface OnDialogBackPressedListener {
		void onDialogBackPressed(boolean isFinished);
	}
}
