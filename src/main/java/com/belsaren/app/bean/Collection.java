package com.belsaren.app.bean;

/**
 * A feed the user collected, as /user/get_collections lists it. Riddles (feed_type 3) and word
 * guesses (5) carry their answer, pinyin and explanation for the dialogs that show them.
 */
public class Collection {

	/**
	 * Field names are the backend's keys, so renaming one leaves it unset when parsed. The fields
	 * are only read.
	 */
	private long feed_id;
	private int feed_type;
	private int view_type;
	private String title;
	private String time;
	private String cover;
	private String url;
	/**
	 * These three are what RiddleDialog and SpellDialog show.
	 */
	private String answer;
	private String spell;
	private String explain;

	public long getFeed_id() {
		return feed_id;
	}

	public int getFeed_type() {
		return feed_type;
	}

	public int getView_type() {
		return view_type;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getCover() {
		return cover;
	}

	public String getUrl() {
		return url;
	}

	public String getAnswer() {
		return answer;
	}

	public String getSpell() {
		return spell;
	}

	public String getExplain() {
		return explain;
	}
}
