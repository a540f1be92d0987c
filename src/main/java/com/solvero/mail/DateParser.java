package com.solvero.mail;

import java.text.ParseException;
import java.util.Date;

import javax.mail.internet.MailDateFormat;

import com.solvero.es.TimeStamp;

/**
 * Timestamps of the mail stores as dates.
 */
public class DateParser {
	/** Seconds from 1904-01-01 (the stores' epoch) to 1970-01-01. */
	private static final long STORE_EPOCH = 2082844800L;

	/** 100-nanosecond intervals from 1601-01-01 to 1970-01-01. */
	private static final long FILETIME_EPOCH = 116444736000000000L;

	/** @return the date of a store timestamp, in seconds since 1904-01-01 */
	public static Date toDate(long seconds) {
		return new Date((seconds - STORE_EPOCH) * 1000L);
	}

	/** @return the date of a Windows FILETIME, in 100 ns since 1601-01-01 */
	public static Date fromFileTime(long fileTime) {
		return new Date((fileTime - FILETIME_EPOCH) / 10000L);
	}

	/** @return the date of an RFC 822 date text; 1970-01-01 if it is not one */
	public static TimeStamp parse(String text) {
		try {
			return new TimeStamp(new MailDateFormat().parse(text.trim()).getTime());
		} catch (ParseException e) {
			return new TimeStamp(0L);
		}
	}
}
