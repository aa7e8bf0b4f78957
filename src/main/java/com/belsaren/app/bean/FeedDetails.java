/*
 * A data holder for one feed's details. Title, content, comment count, tags and recommendations
 * have only getters. The two marks and the like and dislike counts also have setters, so a screen
 * can change the object in place after the user acts.
 */
package com.belsaren.app.bean;

import java.util.List;

/**
 * The details of one feed from /index/feed: counts, the user's like (1 liked, -1 disliked, 0
 * none) and collect (1 collected, -1 not) marks, its tags and recommended feeds.
 */
public class FeedDetails {

	private String title;
	private String content;
	private int has_collected;
	private int has_liked;
	/**
	 * The counts and has_liked are separate fields and nothing here keeps them in step. A caller
	 * that changes the mark must adjust the matching count itself.
	 */
	private int like_count;
	private int unlike_count;
	private int comment_count;
	private List<Tag> tags;
	private List<Recommend> recommend;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getHas_collected() {
		return has_collected;
	}

	public void setHas_collected(int has_collected) {
		this.has_collected = has_collected;
	}

	public int getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getUnlike_count() {
		return unlike_count;
	}

	public void setUnlike_count(int unlike_count) {
		this.unlike_count = unlike_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public List<Recommend> getRecommend() {
		return recommend;
	}
}
