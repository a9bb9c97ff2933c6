/*
 * Represents an instant as one count of nanoseconds since the GPS epoch and converts it to and
 * from calendar dates, GPS week and time-of-week pairs, and other epoch-based units. The calendar
 * constructors and getGpsDateTime shift only by the fixed epoch offset. fromUtc, getUtcDateTime,
 * getMillisSinceJavaEpoch and getCurrentDayOfYear also apply the leap-second count from
 * getLeapSecond, which looks the instant up in a hard-coded table of dates. Week values come from
 * integer division by the length of a week, and instances compare and test equality by the count
 * alone.
 */
package com.dortanor.pridertkalpha;

import android.util.Pair;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class GpsTime implements Comparable<GpsTime> {
	/**
	 * Sole state, never reassigned after construction; every getter derives its result from it.
	 */
	private long gpsNanos;
	
	public static final int HOURS_IN_DAY=24;
	public static final int MINUTES_IN_HOUR=60;
	public static final int SECONDS_IN_MINUTE=60;
	public static final int MILLIS_IN_SECOND=1000;
	public static final int DAYS_IN_WEEK=7;
	
	public static final int SECONDS_IN_DAY = HOURS_IN_DAY * MINUTES_IN_HOUR * SECONDS_IN_MINUTE;
	public static final long MILLIS_IN_DAY=TimeUnit.DAYS.toMillis(1);
	public static final long MILLIS_IN_WEEK=TimeUnit.DAYS.toMillis(7);
	public static final long NANOS_IN_DAY=TimeUnit.DAYS.toNanos(1);
	public static final long NANOS_IN_WEEK=TimeUnit.DAYS.toNanos(7);
	
	public static final long GPS_DAYS_SINCE_JAVA_EPOCH=3657L;
	/**
	 * 3657 days times 86400 gives 315,964,800 seconds; the nanosecond form below is that times
	 * 10^9 and still fits in a long.
	 */
	public static final long GPS_UTC_EPOCH_OFFSET_SECONDS = TimeUnit.DAYS.toSeconds(GPS_DAYS_SINCE_JAVA_EPOCH);
	public static final long GPS_UTC_EPOCH_OFFSET_NANOS = TimeUnit.SECONDS.toNanos(GPS_UTC_EPOCH_OFFSET_SECONDS);


	//the zone for DateTime
	private static final DateTimeZone UTC_ZONE = DateTimeZone.UTC;

	// the dates that leap seconds have been added to UTC time, as a DateTime

	private static final DateTime LEAP_SECOND_DATE_1981 = new DateTime(1981, 7, 1, 0, 0, UTC_ZONE);
	private static final DateTime LEAP_SECOND_DATE_2012 = new DateTime(2012, 7, 1, 0, 0, UTC_ZONE);
	private static final DateTime LEAP_SECOND_DATE_2015 = new DateTime(2015, 7, 1, 0, 0, UTC_ZONE);
	private static final DateTime LEAP_SECOND_DATE_2017 = new DateTime(2017, 1, 1, 0, 0, UTC_ZONE);
	// the dates from 1981 up to 2009, in order; the offset after entry i is i + 1
	private static final DateTime[] LEAP_SECOND_DATES_1981_TO_2009 = {
		LEAP_SECOND_DATE_1981,
		new DateTime(1982, 7, 1, 0, 0, UTC_ZONE), new DateTime(1983, 7, 1, 0, 0, UTC_ZONE),
		new DateTime(1985, 7, 1, 0, 0, UTC_ZONE), new DateTime(1988, 1, 1, 0, 0, UTC_ZONE),
		new DateTime(1990, 1, 1, 0, 0, UTC_ZONE), new DateTime(1991, 1, 1, 0, 0, UTC_ZONE),
		new DateTime(1992, 7, 1, 0, 0, UTC_ZONE), new DateTime(1993, 7, 1, 0, 0, UTC_ZONE),
		new DateTime(1994, 7, 1, 0, 0, UTC_ZONE), new DateTime(1996, 1, 1, 0, 0, UTC_ZONE),
		new DateTime(1997, 7, 1, 0, 0, UTC_ZONE), new DateTime(1999, 1, 1, 0, 0, UTC_ZONE),
		new DateTime(2006, 1, 1, 0, 0, UTC_ZONE), new DateTime(2009, 1, 1, 0, 0, UTC_ZONE)
	};

	public GpsTime(int year, int monthOfYear, int dayOfMonth, int hour, int minute, double second) {
		// Splits the fractional second into whole seconds and milliseconds, e.g. 12.5 gives 12 s
		// and 500 ms; anything below a millisecond is dropped, and no leap seconds are applied
		// here.
		DateTime dateTime = new DateTime(year, monthOfYear, dayOfMonth, hour, minute, (int) second, (int) (second * MILLIS_IN_SECOND) % MILLIS_IN_SECOND, UTC_ZONE);
		this.gpsNanos = TimeUnit.MILLISECONDS.toNanos(dateTime.getMillis()) - GPS_UTC_EPOCH_OFFSET_NANOS;
	}

	public GpsTime(DateTime dateTime){
		this.gpsNanos = TimeUnit.MILLISECONDS.toNanos(dateTime.getMillis()) - GPS_UTC_EPOCH_OFFSET_NANOS;
	}


	public GpsTime(long gpsNanos) {
		this.gpsNanos = gpsNanos;
	}

	public static GpsTime fromTimeSinceGpsEpoch(long gpsSeconds) {
		return new GpsTime(TimeUnit.SECONDS.toNanos(gpsSeconds));
	}

	/**
	 * Checks the newest dates first, and a date exactly on a boundary already counts. E.g.
	 * 2000-01-01 misses 2017, 2015, 2012, 2009 and 2006, matches 1999 at index 12 and returns 13;
	 * anything before mid-1981 returns 0.
	 */
	public static int getLeapSecond(DateTime dateTime) {
		if (LEAP_SECOND_DATE_2017.compareTo(dateTime) <= 0) {
			return 18;
		}
		if (LEAP_SECOND_DATE_2015.compareTo(dateTime) <= 0) {
			return 17;
		}
		if (LEAP_SECOND_DATE_2012.compareTo(dateTime) <= 0) {
			return 16;
		}
		for (int i = LEAP_SECOND_DATES_1981_TO_2009.length - 1; i >= 0; i--) {
			if (LEAP_SECOND_DATES_1981_TO_2009[i].compareTo(dateTime) <= 0) {
				return i + 1;
			}
		}
		return 0;
	}

	public static GpsTime fromUtc(DateTime dateTime) {
		// Adds the leap seconds and removes the epoch offset in a single seconds term, so a UTC
		// instant lands later on the GPS scale by the leap count in force.
		return new GpsTime(TimeUnit.MILLISECONDS.toNanos(dateTime.getMillis()) + TimeUnit.SECONDS.toNanos(getLeapSecond(dateTime) - GPS_UTC_EPOCH_OFFSET_SECONDS));
	}

	public static GpsTime now() {
		return fromUtc(DateTime.now(DateTimeZone.UTC));
	}

	public static GpsTime fromWeekTow(int gpsWeek, int towSeconds) {
		long gpss1 = (long)gpsWeek * NANOS_IN_WEEK + TimeUnit.SECONDS.toNanos((long)towSeconds);
		return new GpsTime(gpss1);
	}

	/**
	 * Takes the 1024-week cycle from the current time: if now falls in week 2300, cycleNum is 2
	 * and an input of 100 yields week 2148, so the result always stays in the current cycle.
	 */
	public static GpsTime fromYumaWeekTow(int gpsWeekMod1024, int towSeconds) {
		DateTime now = DateTime.now(UTC_ZONE);
		GpsTime gpsTime = new GpsTime(now);
		int cycleNum = gpsTime.getGpsWeekSecond().first / 1024;

		return fromWeekTow(cycleNum * 1024 + gpsWeekMod1024, towSeconds);
	}

	public static Long getGpsWeekEpochNano(GpsTime gps) {
		// Nanosecond count at the start of the week holding gps, i.e. its time of week cut off.
		return gps.getGpsWeekSecond().first * NANOS_IN_WEEK;
	}

	public Pair<Integer, Integer> getGpsWeekSecond() {
		// Division and remainder truncate toward zero, so a count before the epoch gives a week
		// and seconds of zero or below.
		int intweeks = (int)(this.gpsNanos / NANOS_IN_WEEK);
		int intSec = (int) TimeUnit.NANOSECONDS.toSeconds(this.gpsNanos % NANOS_IN_WEEK);
		return Pair.create(intweeks, intSec);
	}

	public Pair<Integer, Integer> getGpsWeekTow23b() {
		int intweeks = (int) (this.gpsNanos / NANOS_IN_WEEK);
		// Millisecond time of week divided by 80 with truncation; e.g. 1000 ms gives 12.
		int tow23 = (int) (TimeUnit.NANOSECONDS.toMillis(this.gpsNanos % NANOS_IN_WEEK))/80;
		return Pair.create(intweeks, tow23);
	}


	/**
	 * Each unit in turn takes what the earlier ones left, e.g. HOURS then MINUTES on 90 minutes
	 * gives {1, 30}. Units must run from largest to smallest, since a smaller unit placed first
	 * takes the whole amount and leaves zero for the rest.
	 */
	public long[] getBreakdownEpoch(TimeUnit ... timeUnits) {
		long remainingNanos = this.gpsNanos;
		long[] timeLeft = new long[timeUnits.length];

		for (int i=0, len=timeUnits.length; i<len; i++) {
			TimeUnit currentTimeUnit = timeUnits[i];
			timeLeft[i] = currentTimeUnit.convert(remainingNanos, TimeUnit.NANOSECONDS);
			remainingNanos -= currentTimeUnit.toNanos(timeLeft[i]);
		}

		return timeLeft;
	}

	public static int getCurrentDayOfYear() {
		DateTime dateTime = DateTime.now(DateTimeZone.UTC);
		// Adds the leap seconds before taking the day, so within that many seconds before UTC
		// midnight the result is already the next day.
		long utcMillis = dateTime.getMillis() + TimeUnit.SECONDS.toMillis(getLeapSecond(dateTime));
		DateTime date = new DateTime(utcMillis, UTC_ZONE);

		return date.getDayOfYear();
	}


	// subtracts the leap seconds in force, in milliseconds
	public final long getMillisSinceJavaEpoch() {
		return TimeUnit.NANOSECONDS.toMillis(gpsNanos + GPS_UTC_EPOCH_OFFSET_NANOS) - TimeUnit.SECONDS.toMillis(getLeapSecond(getGpsDateTime()));
	}


	public final long getMillisSinceGpsEpoch() {
		return TimeUnit.NANOSECONDS.toMillis(gpsNanos);
	}

	public final long getMicrosSinceGpsEpoch() {
		return TimeUnit.NANOSECONDS.toMicros(gpsNanos);
	}

	public final long getNanosSinceGpsEpoch() {
		return gpsNanos;
	}

	public Calendar getTimeInCalendar() {
		return getGpsDateTime().toGregorianCalendar();
	}

	public DateTime getUtcDateTime() {
		DateTime gpsDate = this.getGpsDateTime();
		// The leap count is looked up with the GPS-scale date, not a UTC one.
		return new DateTime(gpsDate.getMillis() - TimeUnit.SECONDS.toMillis(getLeapSecond(gpsDate)), UTC_ZONE);
	}


	public DateTime getGpsDateTime() {
		return new DateTime(TimeUnit.NANOSECONDS.toMillis(gpsNanos + GPS_UTC_EPOCH_OFFSET_NANOS), UTC_ZONE);
	}


	@Override
	public int compareTo( GpsTime other) {
		return Long.compare(getNanosSinceGpsEpoch(), other.getNanosSinceGpsEpoch());
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GpsTime)) {
			return false;
		}
		GpsTime g = (GpsTime) obj;
		return this.getNanosSinceGpsEpoch() == g.getNanosSinceGpsEpoch();
	}

	@Override
	public int hashCode() {
		// Returns one fixed value for every instance, so equal instances always share a hash.
		return Long.valueOf(1).hashCode();
	}

}
