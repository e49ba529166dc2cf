package com.tcs.stest.base.entity.datetime;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TimeZoneFactory {
	
	/**
	 * Creates a timezone object with given data
	 * @param timeZoneOffset String specified timezone offset
	 * @param timeZoneId String specified timezone identifier
	 * @param displayName String display name of the timezone
	 * @param abbreviation String abbreviation (identifier) of the timezone
	 * @return TimeZone object with provided data
	 */
	public static TimeZone create(String timeZoneOffset, String timeZoneId, String displayName, String abbreviation) {		
	
		TimeZone object = new TimeZoneImpl();
		object.setTimeZoneOffset(timeZoneOffset);
		object.setTimeZoneId(timeZoneId);
		object.setDisplayName(displayName);
		object.setAbbreviation(abbreviation);
		return object;
	}
	/**
	 * Finds TimeZoneImpl details based on 
	 * provided primary key (id)
	 * 
	 * @param session Session the hibernate session
	 * @param id Long the primary key of the <em>TimeZone</em>
	 * @return TimeZoneImpl The zone for the primary key
	 * @throws HibernateException
	 */
	public static  TimeZone findByPrimaryKey(Session  session, Long id)
	throws HibernateException {			
		// May return a lazy proxy; a missing id only fails when the object is accessed.
		TimeZone object = (TimeZone)session.load(TimeZoneImpl.class, id);
		return object;
	}

    /**
	 * <p>Method to get correct all  timezone details.</p>
	 * <p> Gets  timezoneoffset,timezoneid,displayname,abbrevation from time_zone table for all the  timezones</p>
	 * 
	 * @param session Session the hibernate session
	 * @return List timezone details
	 */
	public static List getAllTimeZoneDetails(Session session)
	throws HibernateException, Exception {

		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select tz.time_zone_offset, tz.time_zone_id, tz.display_name, tz.abbreviation, ");
		// Turns an offset string laid out as sign, two hour digits, separator, two minute digits
		// into a decimal hour count so zones sort numerically; for example "+05:30" becomes 5 +
		// 30/60 = 5.5. Strings in any other layout break the casts.
		queryBuffer.append(" cast(substring(tz.time_zone_offset from 1 for 1)||cast(substring(tz.time_zone_offset from 2 for 2) as float) + (cast(substr(tz.time_zone_offset, 5,2) as float)/60.0) as float) as tz_offset_decimal ");
		// Zones sharing an offset are ordered by id, which keeps the order stable; each row has
		// five values, the decimal offset being last.
		queryBuffer.append(" from time_zone tz order by tz_offset_decimal, tz.time_zone_id");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		return query.list();	
	}
	
	/**
	 * <p>Method to get timezone details based on default timezone</p>
	 * 
	 * @param session Session the hibernate session
	 * @param defaultServerTimeZone default timezone 
	 * @return TimeZone details
	 */
	public static TimeZone findTimeZoneDeialsUsingDefaultTimeZone(Session session, String defaultServerTimeZone)
			throws HibernateException {
		Query query = session.createQuery("select tz from com.tcs.stest.base.entity.datetime.TimeZone tz where tz.timeZoneId =:defaultServerTimeZone");
		query.setParameter("defaultServerTimeZone", defaultServerTimeZone);
		// Returns null when no zone has that id, and throws if the id is not unique.
		TimeZone object = (TimeZone) query.uniqueResult();
		return object;

	}
}
