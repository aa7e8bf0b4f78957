package com.belsaren.app.bean;

/**
 * A feed recommended under another one's details: feed_type 4 is a video.
 */
public class Recommend {

	/**
	 * Field names are the backend's keys, and none has a setter.
	 */
	private long feed_id;
	private int feed_type;
	private String title;
	private String time;
	private String cover;
	private String url;

	public long getFeed_id() {
		return feed_id;
	}

	public int getFeed_type() {
		return feed_type;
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
}
