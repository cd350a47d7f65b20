/*
 * Stand-in for the maker's promotion constants, which no registry serves.
 */
package com.ais.constants;

public class Constants {

	/** The store the app is built for: "2" Play, "3" Amazon, "7" promotion off. */
	public static final String STORE = "2";
}
