package com.tcs.stest.alm.entity.datetime;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building and looking up TimeZone entities.
 */
public abstract class TimeZoneFactory {

	/**
	 * Returns an instance of an implementation of the 
	 * <code>com.tcs.stest.alm.entity.datetime.TimeZone</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param timeZoneOffset the time zone offset value.
	 * @param timeZoneId the time zone id value.
	 * @param displayName the display name value.
	 * @param abbreviation the abbreviation value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>TimeZone</code> interface.
	 */
	public static TimeZone create(String timeZoneOffset,String timeZoneId,String displayName,String abbreviation) {
		TimeZone object = new TimeZoneImpl();
		object.setTimeZoneOffset(timeZoneOffset);
		object.setTimeZoneId(timeZoneId);
		object.setDisplayName(displayName);
		object.setAbbreviation(abbreviation);
		return object;
	}

	/**
	 * Returns a persistence instance that corresponds to the 
	 * provided primary key value.
	 *
	 * @param sess a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation.
	 * @param id the primary key value.
	 *
	 * @return a persistent instance of an implementation of the
	 *          <code>TimeZone</code> interface.
	 */
	public static TimeZone findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		TimeZone object;
		
		// load may return a proxy. A missing id fails on first access rather than returning null.
		object = (TimeZone) sess.load(TimeZoneImpl.class,
                        id);
		return object;
	}

	/**
	 * Retrieves all the Time Zone details as a <code>List</code> 
	 * having the Time Zone details as <code>Object</code> arrays. 
	 * 
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 *
	 * @return the <code>List</code> of Time Zone details as 
	 *         <code>Object</code> arrays
	 */
	public static List getAllTimeZoneDetails(Session session)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tz.time_zone_offset, tz.time_zone_id, tz.display_name, tz.abbreviation, ");
		// Turns the offset text into a signed number of hours so zones sort numerically. Character
		// 1 is the sign, characters 2-3 the hours, characters 5-6 the minutes. Because + binds
		// tighter than || here, the sign is prefixed to the whole sum. For example "+05:30" gives
		// '+' || 5.5, which is 5.5, and "-03:30" gives -3.5.
		queryBuffer.append(" cast(substring(tz.time_zone_offset from 1 for 1)||cast(substring(tz.time_zone_offset from 2 for 2) as float) + (cast(substr(tz.time_zone_offset, 5,2) as float)/60.0) as float) as tz_offset_decimal ");
		// Zones are ordered from the most negative offset upward. Zones with equal offsets are
		// ordered by id, so the list order is stable.
		queryBuffer.append(" from time_zone tz order by tz_offset_decimal, tz.time_zone_id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Each element is an Object[] of offset, id, display name, abbreviation and the computed
		// decimal offset.
		return query.list();
	}

	/**
	 * Retrieves time zone details from TimeZone, using the default server time zone.
	 * 
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param defaultServerTimeZone the default server time zone, against 
	 *             which the time zone details are to be fetched for the user
	 *
	 * @return the <code>TimeZone</code> object having time zone details
	 */
	public static TimeZone findTimeZoneDeialsUsingDefaultTimeZone(Session session,
						String defaultServerTimeZone) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select tz from com.tcs.stest.alm.entity.datetime.TimeZone tz")
							.append(" where tz.timeZoneId =:defaultServerTimeZone");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("defaultServerTimeZone", defaultServerTimeZone);		
		// Returns null when no zone has this id, and throws if several do.
		return (TimeZone) query.uniqueResult();
	}
}
