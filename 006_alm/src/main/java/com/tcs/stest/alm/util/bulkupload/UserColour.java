package com.tcs.stest.alm.util.bulkupload;

import jxl.format.Colour;

/** A jxl colour made from a user's RGB code when no predefined colour matches. */
public class UserColour extends Colour {

	/**
	 * The index value and description go straight to jxl's Colour together with the three RGB
	 * channels.
	 */
	public UserColour(int value, String description, int red, int green, int blue) {
		super(value, description, red, green, blue);
	}
}
