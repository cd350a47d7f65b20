/*
 * Stand-in for the maker's home ad dialog, which no registry serves. It is never shown, so its
 * back-pressed listener is never called.
 */
package com.obnerix.dialog;

public class AISHomeDialog {

	public static void setOnHomeDialogBackPressedListener(OnHomeDialogBackPressedListener listener) {
	}

	public interface OnHomeDialogBackPressedListener {
		void onHomeDialogBackPressed(boolean isFinished);
	}
}
