/*
 * Recording length limits in milliseconds, and the watermark text.
 */
package com.project.love.Constant;

public class Constant {
    //录音时间
    public static final int RECORD_TIME_MAX=10*1000;
    public static final int RECORD_TIME_MIN=0*1000;
    //水印信息
    public static final String WATERMARK="elvetec";
}
