/*
 * Stand-in for the maker's promotion settings, which no registry serves.
 */
package com.obnerix.dialog;

public class CommanUtils {

	/** True for apps in the designed-for-family programme; this one is not. */
	public static boolean isDesignedForFamily;
}
