package com.belsaren.app.bean;

/**
 * A category tab of the home screen, as /index/category lists it. cate_type 1 is the riddle
 * (Gua) tab, any other type a feed tab; isSelect marks the tab shown.
 */
public class Tab {

	private int cate_id;
	private String cate_name;
	private int cate_type;
	/**
	 * Not one of the backend's keys: it starts false and is set by the app.
	 */
	public boolean isSelect = false;

	public int getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public int getCate_type() {
		return cate_type;
	}
}
