/*
 * Stand-in for the maker's image ad dialog, which no registry serves. It is never shown, so its
 * back-pressed listener is never called.
 */
package com.obnerix.dialog;

public class AISImageDialog2 {

	public static void setOnImageBackPressedListener(OnImageBackPressedListener listener) {
	}

	public interface OnImageBackPressedListener {
		void onImageBackPressed(boolean isFinished);
	}
}
