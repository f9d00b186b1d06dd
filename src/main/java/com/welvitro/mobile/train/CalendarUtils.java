/*
 * Calendar helpers: month and weekday names come from the shared data cache, copies keep the
 * source's zone and instant, and nextDay and previousDay step by a fixed span of milliseconds.
 * getMonthDays2 builds a month of noon calendars with repeated nextDay calls. It caches a cloned
 * list per year and month in a static table and hands out fresh clones on later hits, so callers
 * can change what they get without touching the cache.
 */
package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

public class CalendarUtils
{
	/*
	 * Fields
	 */
	public static long DAY_MILLIS = (long)1000 * (long)60 * (long)60 * (long)24;
	/**
	 * Read once at class load; getInstance builds every new calendar in this zone.
	 */
	public static TimeZone TIME_ZONE = Calendar.getInstance().getTimeZone();
	private static Hashtable monthCache = new Hashtable();
	
	/*
	 * Methods
	 */
	public static String getMonthName( int month )
	{
		return AppGlobals.dataCache.getString("calendar.monthu." + month);
	}
	
	public static String getWeekdayName( int weekday )
	{
		// Keys run from Monday as 0 to Sunday as 6; any other value falls through to null.
		switch( weekday ) {
		case Calendar.MONDAY: return AppGlobals.dataCache.getString("calendar.weekdays.0");
		case Calendar.TUESDAY: return AppGlobals.dataCache.getString("calendar.weekdays.1");
		case Calendar.WEDNESDAY: return AppGlobals.dataCache.getString("calendar.weekdays.2");
		case Calendar.THURSDAY: return AppGlobals.dataCache.getString("calendar.weekdays.3");
		case Calendar.FRIDAY: return AppGlobals.dataCache.getString("calendar.weekdays.4");
		case Calendar.SATURDAY: return AppGlobals.dataCache.getString("calendar.weekdays.5");
		case Calendar.SUNDAY: return AppGlobals.dataCache.getString("calendar.weekdays.6");
		}

		return null;
	}
	
	public static Vector cloneAll( Vector src ) {
		Vector newList = new Vector();
		
		for( int i=0; i < src.size(); ++i ) {
			newList.addElement( copyCalendar( (Calendar)src.elementAt(i) ) );
		}
		
		return newList;
	}

	public static Calendar nextDay( Calendar curDay )
	{
		Calendar nextDay = copyCalendar( curDay );
		long curDate = curDay.getTime().getTime();
		Date newDate = new Date( curDate + DAY_MILLIS );
			
		nextDay.setTime( newDate );
		
		// If the date did not change, a second day is added; for example, 24 hours after 23:30 on
		// a 25-hour day is 22:30 on the same day.
		if( curDay.get(Calendar.DAY_OF_MONTH) == nextDay.get(Calendar.DAY_OF_MONTH))
		{
			newDate = new Date( curDate + DAY_MILLIS + DAY_MILLIS );
			nextDay.setTime( newDate );
		}
			
		return nextDay;		
	}
	
	public static Calendar previousDay( Calendar curDay )
	{
		Calendar nextDay = copyCalendar( curDay );
		long curDate = curDay.getTime().getTime();
		Date newDate = new Date( curDate - DAY_MILLIS );
			
		nextDay.setTime( newDate );
		
		// Same guard as nextDay, stepping back a second day when the date is unchanged.
		if( curDay.get(Calendar.DAY_OF_MONTH) == nextDay.get(Calendar.DAY_OF_MONTH))
		{
			newDate = new Date( curDate - DAY_MILLIS - DAY_MILLIS );
			nextDay.setTime( newDate );
		}
			
		return nextDay;		
	}
	
	public static Calendar copyCalendar( Calendar destCal )
	{
		Calendar newCal = getInstance();
		newCal.setTimeZone(destCal.getTimeZone());
		newCal.setTime(destCal.getTime());
		
		return newCal;
	}
	
	public static Vector getMonthDays2( Calendar calIn ) {
		String cacheKey = "getMonthDays(" + calIn.get(Calendar.YEAR) + "," + calIn.get(Calendar.MONTH) + ")";
		Vector myList = (Vector)monthCache.get( cacheKey );

		if( myList != null ) {
			return cloneAll( myList );
		} else {
			myList = new Vector();
			int curMonth = calIn.get(Calendar.MONTH);
			Calendar calendar = getInstance();
			calendar.set(Calendar.YEAR, calIn.get(Calendar.YEAR));
			calendar.set(Calendar.MONTH, curMonth);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// Starting at noon keeps each step far from midnight, so a one-hour clock shift cannot
			// land it on the wrong date.
			calendar.set(Calendar.HOUR_OF_DAY, 12);

			// Ends once a step leaves the month, so a 30-day month yields 30 entries.
			while( calendar.get(Calendar.MONTH) == curMonth ) {
				myList.addElement( calendar );
				calendar = nextDay( calendar );
			}

			monthCache.put( cacheKey, cloneAll( myList ) );
			return myList;
		}
	}

	public static Calendar getInstance()
	{
		Calendar destCal = Calendar.getInstance(TIME_ZONE);
		destCal.setTime(new Date());
		
		return destCal;
	}
}
