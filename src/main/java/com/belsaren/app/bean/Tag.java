package com.belsaren.app.bean;

/**
 * A tag of a feed; color is its text colour in hex, without '#'.
 */
public class Tag {

	private String tag_name;
	/**
	 * Needs a '#' before it is parsed: "ff0000" becomes "#ff0000".
	 */
	private String color;

	public String getTag_name() {
		return tag_name;
	}

	public String getColor() {
		return color;
	}
}
