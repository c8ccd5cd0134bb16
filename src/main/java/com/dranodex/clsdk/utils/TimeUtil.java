/*
 * Computes an age from the yyyyMMdd birth date inside an ID number, and the hour of day, both for
 * a Unix time in seconds that defaults to the current clock. Times are formatted with
 * SimpleDateFormat in the JVM default time zone and parsed back to integers.
 */
package com.dranodex.clsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static int getAgeFromIdCard(String id) {
		return getAgeFromIdCard(id, getCurrentTimeSeconds());
	}
	
	public static int getAgeFromIdCard(String id, long timeSeconds) {
		// Birth date is stored as yyyyMMdd at positions 6-14 of the ID number
		int year = Integer.parseInt(id.substring(6, 10));
		int month = Integer.parseInt(id.substring(10, 12));
		int date = Integer.parseInt(id.substring(12, 14));
		
		// Converts seconds to the milliseconds Date expects.
		Date d = new Date(timeSeconds*1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String time = format.format(d);
		int nowYear = Integer.parseInt(time.substring(0, 4));
		int nowMonth = Integer.parseInt(time.substring(4, 6));
		int nowDate = Integer.parseInt(time.substring(6));
		
		int age = nowYear - year;
		int ageMonth = nowMonth - month;
		int ageDate = nowDate - date;
		
		// Subtracts one year if the birthday has not come yet; e.g. birth 20000615 on 20240610
		// gives 24, months equal, day -5, so 23.
		if (age != 0) {
			if (ageMonth < 0) {
				age--;
			}
			if (ageMonth==0 && ageDate<0) {
				age--;
			}
		}
		
		return age;
	}
	
	public static long getCurrentTimeSeconds() {
		return System.currentTimeMillis()/1000;
	}
	
	public static int getHour() {
		Date d = new Date();
		SimpleDateFormat format = new SimpleDateFormat("HH");
		String time = format.format(d);
		return Integer.parseInt(time);
	}
	
	/**
	 * Returns 0 to 23 from the "HH" pattern.
	 */
	public static int getHour(long timeSeconds) {
		Date d = new Date(timeSeconds*1000);
		SimpleDateFormat format = new SimpleDateFormat("HH");
		String time = format.format(d);
		return Integer.parseInt(time);
	}
	
}
