/*
 * Holds one riddle feed item together with the play state of the screen that shows it. The feed
 * fields (ids, counts, title, cover, answer, spell, explain, spell_title) are plain getter and
 * setter pairs. The four result slots hold each answer value, and getCurrentResult joins them in
 * slot order. The sixteen spell flags, spellState, pageState, anmationType and isShake are mutable
 * display state with no logic here, so callers set and read them directly.
 */
package com.belsaren.app.bean;

public class Riddle {

	/**
	 * Identity, reaction and count data for the riddle. has_collected and has_liked are int flags
	 * whose values this class never interprets.
	 */
	private int feed_id;
	private int feed_type;
	private int has_collected;
	private int has_liked;
	private int like_count;
	private int unlike_count;
	private String title;
	private String cover;
	private String answer;
	private String spell;
	private String explain;
	/**
	 * The getter and setter hand over this array by reference, so a caller that changes its
	 * elements changes what this object holds.
	 */
	private String[] spell_title;
	/**
	 * Public mutable flags that are read and written directly rather than through accessors;
	 * isReback starts true and has_click starts false.
	 */
	public boolean isReback = true;
	public boolean has_click = false;
	
	private String result1 = "";  //答案用来记录每个答案的值，默认空串
	private String result2 = "";
	private String result3 = "";
	private String result4 = "";
	/**
	 * spellState, pageState and anmationType all start at 0, and their setters accept any int
	 * without a range check.
	 */
	private int spellState = 0;

	private int pageState = 0;
	
	private int anmationType = 0;
	private boolean isShake = false;
	
	/**
	 * One selection flag per position, sixteen in all, each false until set. Every flag has its
	 * own accessor pair, and nothing here links them to spell_title or to the result slots.
	 */
	private boolean spell1Check = false;
	private boolean spell2Check = false;
	private boolean spell3Check = false;
	private boolean spell4Check = false;
	private boolean spell5Check = false;
	private boolean spell6Check = false;
	private boolean spell7Check = false;
	private boolean spell8Check = false;
	private boolean spell9Check = false;
	private boolean spell10Check = false;
	private boolean spell11Check = false;
	private boolean spell12Check = false;
	private boolean spell13Check = false;
	private boolean spell14Check = false;
	private boolean spell15Check = false;
	private boolean spell16Check = false;

	public int getPageState() {
		return pageState;
	}

	public boolean isShake() {
		return isShake;
	}

	public void setIsShake(boolean isShake) {
		this.isShake = isShake;
	}

	public int getAnmationType() {
		return anmationType;
	}

	public void setAnmationType(int anmationType) {
		this.anmationType = anmationType;
	}

	public void setPageState(int pageState) {
		this.pageState = pageState;
	}

	public boolean isSpell1Check() {
		return spell1Check;
	}

	public void setSpell1Check(boolean spell1Check) {
		this.spell1Check = spell1Check;
	}

	public boolean isSpell2Check() {
		return spell2Check;
	}

	public void setSpell2Check(boolean spell2Check) {
		this.spell2Check = spell2Check;
	}

	public boolean isSpell3Check() {
		return spell3Check;
	}

	public void setSpell3Check(boolean spell3Check) {
		this.spell3Check = spell3Check;
	}

	public boolean isSpell4Check() {
		return spell4Check;
	}

	public void setSpell4Check(boolean spell4Check) {
		this.spell4Check = spell4Check;
	}

	public boolean isSpell5Check() {
		return spell5Check;
	}

	public void setSpell5Check(boolean spell5Check) {
		this.spell5Check = spell5Check;
	}

	public boolean isSpell6Check() {
		return spell6Check;
	}

	public void setSpell6Check(boolean spell6Check) {
		this.spell6Check = spell6Check;
	}

	public boolean isSpell7Check() {
		return spell7Check;
	}

	public void setSpell7Check(boolean spell7Check) {
		this.spell7Check = spell7Check;
	}

	public boolean isSpell8Check() {
		return spell8Check;
	}

	public void setSpell8Check(boolean spell8Check) {
		this.spell8Check = spell8Check;
	}

	public boolean isSpell9Check() {
		return spell9Check;
	}

	public void setSpell9Check(boolean spell9Check) {
		this.spell9Check = spell9Check;
	}

	public boolean isSpell10Check() {
		return spell10Check;
	}

	public void setSpell10Check(boolean spell10Check) {
		this.spell10Check = spell10Check;
	}

	public boolean isSpell11Check() {
		return spell11Check;
	}

	public void setSpell11Check(boolean spell11Check) {
		this.spell11Check = spell11Check;
	}

	public boolean isSpell13Check() {
		return spell13Check;
	}

	public void setSpell13Check(boolean spell13Check) {
		this.spell13Check = spell13Check;
	}

	public boolean isSpell12Check() {
		return spell12Check;
	}

	public void setSpell12Check(boolean spell12Check) {
		this.spell12Check = spell12Check;
	}

	public boolean isSpell14Check() {
		return spell14Check;
	}

	public void setSpell14Check(boolean spell14Check) {
		this.spell14Check = spell14Check;
	}

	public boolean isSpell15Check() {
		return spell15Check;
	}

	public void setSpell15Check(boolean spell15Check) {
		this.spell15Check = spell15Check;
	}

	public boolean isSpell16Check() {
		return spell16Check;
	}

	public void setSpell16Check(boolean spell16Check) {
		this.spell16Check = spell16Check;
	}

	public String getResult1() {
		return result1;
	}
	
	/**
	 * Joins the four slots in order with no separator, so empty slots vanish and slot positions
	 * cannot be recovered. For example, result1 "a", result2 "", result3 "b" and result4 "" give
	 * "ab". A slot set to null appears as the text "null".
	 */
	public String getCurrentResult() {
		return result1 + result2 + result3 + result4;
	}

	public void setResult1(String result1) {
		this.result1 = result1;
	}

	public String getResult2() {
		return result2;
	}

	public void setResult2(String result2) {
		this.result2 = result2;
	}

	public String getResult3() {
		return result3;
	}

	public void setResult3(String result3) {
		this.result3 = result3;
	}

	public String getResult4() {
		return result4;
	}

	public void setResult4(String result4) {
		this.result4 = result4;
	}

	public int getSpellState() {
		return spellState;
	}

	public void setSpellState(int spellState) {
		this.spellState = spellState;
	}

	public String getSpell() {
		return spell;
	}

	public String[] getSpell_title() {
		return spell_title;
	}

	public void setSpell_title(String[] spell_title) {
		this.spell_title = spell_title;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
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

	public int getHas_liked() {
		return has_liked;
	}

	public void setHas_liked(int has_liked) {
		this.has_liked = has_liked;
	}

	public int getHas_collected() {
		return has_collected;
	}

	public void setHas_collected(int has_collected) {
		this.has_collected = has_collected;
	}

	public int getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(int feed_id) {
		this.feed_id = feed_id;
	}

	public int getFeed_type() {
		return feed_type;
	}

	public void setFeed_type(int feed_type) {
		this.feed_type = feed_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * answer is stored apart from the result slots, and nothing in this class compares them.
	 */
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	
	
}
