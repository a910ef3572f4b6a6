/*
 * Turns epoch milliseconds into display strings in five fixed patterns, using Calendar and
 * SimpleDateFormat with the device's default time zone and locale. Each method builds a fresh
 * formatter per call, so the methods share no formatter state.
 */
package com.teltezo.jiluedu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
	public static String formatDate(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        // With a UTC+8 default zone, 0 ms gives "1970-01-01" here and "1970-01-01 08:00" from
        // formatDateMinute. In a UTC-5 zone the same instant gives "1969-12-31".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
	}
    public static String formatDateDot(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }
    public static String formatDateMinute(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

	public static String formatDateTime(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
	}
	public static String formatTime(long timeMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Date date = calendar.getTime();
        // HH is the 24-hour clock, so 3:30 pm prints "15:30" with no date, and times on different
        // days can format the same.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
	}
}
