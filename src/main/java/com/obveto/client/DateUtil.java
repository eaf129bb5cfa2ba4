package com.obveto.client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatWithDefault(Date date) {
		return format(DateFormats.decodePattern(""), date);
	}

	/** Same as formatWithDefault. */
	public static String formatDefault(Date date) {
		return formatWithDefault(date);
	}

	public static String format(String format, Date date) {
		return new SimpleDateFormat(format).format(date);
	}

	public static Date parse(String format, String text) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatCurrent(String format) {
		return format(format, new Date());
	}

    public static String xorTransform(String text) { return text; }
}
