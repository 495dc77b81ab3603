package com.dordefen.ganttchart.common;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * Help class for converting between calendars and CQ date-time strings
 * If date-time string formatted incorrectly throws exception
 *
 */
public class DateFormatHelper  {
	
	/**
	 * Parses a date-time string in CQ format
	 * If date-time string formatted incorrectly throws exception
	 * @param date		Date-time string
	 * @param entityDefName		Record type name
	 * @param fieldName			Record field name
	 * @return			parsed date-time, or null for an empty string
	 * @throws TextException	if the string cannot be parsed
	 */
	public static Calendar FormatDateFromCQString(String date, String entityDefName, String fieldName) throws TextException {
		Calendar result = null;
		// An empty string means no date and gives null, but a null string throws
		// NullPointerException here instead of TextException.
		if (date.length() == 0) return null;
		try {
			// Expects "yyyy-MM-dd HH:mm:ss" with a single space, for example "2009-03-07
			// 14:05:09"; a missing time part fails at index 1 and is reported as a format error.
			String[] day_time = date.split(" ");
			String[] day_or_time_units = day_time[0].split("-");
			String[] time_units = day_time[1].split(":");
			result = Calendar.getInstance();
			// Calendar months are zero-based, so month 03 becomes 2; milliseconds keep the current
			// time's value because the calendar is not cleared.
			result.set(Integer.parseInt(day_or_time_units[0]), Integer.parseInt(day_or_time_units[1])-1, 
					Integer.parseInt(day_or_time_units[2]),
					Integer.parseInt(time_units[0]), Integer.parseInt(time_units[1]), Integer.parseInt(time_units[2]));
		}
		catch( Throwable e2 ) {
			// Every failure, including index, number-format and runtime errors, is turned into one
			// user-facing message naming the value, record type and field.
			throw new TextException(MessageFormat.format(Messages.wrongDateTimeFormat,date,entityDefName,fieldName));
		}
		return result;
	}

	/**
	 * Formats date to the CQ date-time format
	 * @param date		Date-time object
	 * @return			formatted string
	 */
	public static String FormatDateToCQString(Calendar date) {
		if (date != null) {	
		    // Arguments 6 to 10 supply a leading "0" for values below 10, so March 7 at 4:05:09
		    // prints as "2009-03-07 04:05:09"; the "##" patterns alone do not pad.
		    return MessageFormat.format("{0,number,####}-{6}{1,number,##}-{7}{2,number,##} {8}{3,number,##}:{9}{4,number,##}:{10}{5,number,##}",
			    	new Integer(date.get(Calendar.YEAR)),
			    	new Integer(date.get(Calendar.MONTH) + 1),
			    	new Integer(date.get(Calendar.DAY_OF_MONTH)),
			    	new Integer(date.get(Calendar.HOUR_OF_DAY)),
			    	new Integer(date.get(Calendar.MINUTE)),
			    	new Integer(date.get(Calendar.SECOND)),
			    	date.get(Calendar.MONTH) + 1 < 10 ? "0" : "", 
			    	date.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "", 
		    		date.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "", 
		    		date.get(Calendar.MINUTE) < 10 ? "0" : "", 
		    		date.get(Calendar.SECOND) < 10 ? "0" : ""
			    		);
		}
		else {
			// A null date gives an empty string, matching the parser, which turns an empty string
			// back into null.
			return "";
		}
	}
	
	/**
	 * Formats date to the date-time format acceptable by MS Project
	 * @param date		Date-time object
	 * @return			formatted string
	 */
	public static String FormateDateToMSProjectString(Calendar date) {
		if (date != null) {	
			// times at 23:59 are written with zero seconds
			int seconds = (date.get(Calendar.HOUR_OF_DAY) == 23) && (date.get(Calendar.MINUTE) == 59) ? 0 : date.get(Calendar.SECOND);
		    // Same layout as the CQ string but with "T" between date and time, as in
		    // "2009-03-07T23:59:00".
		    return MessageFormat.format("{0,number,####}-{6}{1,number,##}-{7}{2,number,##}T{8}{3,number,##}:{9}{4,number,##}:{10}{5,number,##}",
			    	new Integer(date.get(Calendar.YEAR)),
			    	new Integer(date.get(Calendar.MONTH) + 1),
			    	new Integer(date.get(Calendar.DAY_OF_MONTH)),
			    	new Integer(date.get(Calendar.HOUR_OF_DAY)),
			    	new Integer(date.get(Calendar.MINUTE)),
			    	new Integer(seconds),
			    	date.get(Calendar.MONTH) + 1 < 10 ? "0" : "", 
			    	date.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "", 
			    	date.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "", 
			    	date.get(Calendar.MINUTE) < 10 ? "0" : "", 
			    	seconds < 10 ? "0" : ""
				    );
		}
		else {
			return "";
		}		
	}
}
