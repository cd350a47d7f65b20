/*
 * Stand-in for Google's ads SDK banner view, which no registry here serves. The promotion stand-in
 * never hands one to the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void destroy() {
	}
}
