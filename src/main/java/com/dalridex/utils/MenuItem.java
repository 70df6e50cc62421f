package com.dalridex.utils;

/**
 * An option of the drawer menu: its icon and its text.
 */
public class MenuItem {

	private int iconRes;
	private String option;

	/**
	 * Both values are fixed at construction; there are no setters.
	 */
	public MenuItem(int iconRes, String option) {
		this.iconRes = iconRes;
		this.option = option;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getOption() {
		return option;
	}

}
