package com.belsaren.app.bean;

/**
 * A comment on a feed, as /index/comment_list lists it. has_liked is 1 when the current user
 * liked it, 0 otherwise.
 */
public class Comment {

	/**
	 * Field names are the backend's keys, so renaming one leaves it unset when parsed.
	 */
	private int comment_id;
	private long user_id;
	private String nick;
	private String head_image;
	private String comment;
	private String time;
	private int like_count;
	private int has_liked;

	public int getComment_id() {
		return comment_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public String getNick() {
		return nick;
	}

	public String getHead_image() {
		return head_image;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}

	public int getLike_count() {
		return like_count;
	}

	/**
	 * Only like_count and has_liked have setters, so only they change after parsing; keep the two
	 * in step.
	 */
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}
}
