/*
 * Formats timestamps given in seconds as month-day hour:minute strings, and tests whether two such
 * timestamps are more than DIS_INTERVAL (300) apart.
 */
package com.zenroro.im;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

	public static final long DIS_INTERVAL = 300;

	public static String GetStringFormat(long mms) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");

		// input is in seconds, so mms*1000

		Date dt = new java.sql.Date(mms * 1000);

		return sdf.format(dt);

	}
    
	/**
	 * True only when the gap is strictly greater than 300, so a gap of exactly 300 returns false.
	 */
	public static boolean LongInterval(long now, long last) {
		return now - last > DIS_INTERVAL;
	}
}
