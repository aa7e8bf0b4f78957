/*
 * Keeps a list's saved scroll place as plain public fields.
 */
package com.belsaren.app.bean;

public class ScrollPosition {

	/** 列表中正在显示的第一个item的索引位置
	 * */
	public int lastPosition = 0;
	/** 位置偏移量
	 * */
	public int lastOffset = 0;
	public int index;
}
