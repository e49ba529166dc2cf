package com.tcs.stest.base.entity.datetime;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DateTimeSettingsFactory {
	
	/**
	 * Creates a <em>dateTimeSettings</em> object
	 * 
	 * @param dateFormat String specified date format
	 * @param timeZoneId String specified timezone identifier
	 * @return DateTimeSettings object, <em>without primary key</em>
	 */
	public static DateTimeSettings create(String dateFormat, String timeZoneId) {
		
		DateTimeSettings object = new DateTimeSettingsImpl();
		object.setDateFormat(dateFormat);
		object.setTimeZoneId(timeZoneId);
		return object;
	}
	
	/**
	 * Finds DateTimeSettingsImpl details based on provided id
	 * 
	 * @param session Session the hibernate session
	 * @param id Long the primary key of <em>DateTimeSettings</em>
	 * @return DateTimeSettingsImpl The settings for provided primary key
	 * @throws HibernateException
	 */
	public static  DateTimeSettings findByPrimaryKey(Session session, Long id) throws HibernateException {
		DateTimeSettings object = (DateTimeSettings)session.load(DateTimeSettingsImpl.class, id);
		return object;
	}
	
	/**
	 * Finds timeZoneId and dateFormat based on 
	 * userPk provided
	 * will gives only timeZoneId and dateFormat
	 * 
	 * @return object Array DateTimeSettings object
	 * @throws HibernateException
	 */
	public static Object [] findByUserPk(Session  session, Long userPk)
	throws HibernateException {
		// Returns null when the user has no settings; otherwise index 0 is the time zone id and
		// index 1 is the date format.
		Query query = session.createQuery("select dts.timeZoneId, dts.dateFormat from com.tcs.stest.base.entity.datetime.DateTimeSettings dts join dts.appUser au where au.id = :userPk");
		query.setParameter("userPk", userPk);
		// uniqueResult throws if more than one settings row is joined to the user.
		Object [] object = (Object[])query.uniqueResult();
		
		return object;
	}

	/**
	 * Finds the date and time format details seperately based on the specified user pk.
	 * 
	 * @param session the Hibernate session
	 * @param userPk the primary key of the user
	 * @return DateTimeSettings date and time format details for the user
	 * @throws HibernateException
	 */
	public static DateTimeSettings findDateTimeSettingsByUserPk(Session session, Long userPk) throws HibernateException {
		Query query = session.createQuery("select dts from com.tcs.stest.base.entity.datetime.DateTimeSettings dts join dts.appUser au where au.id = :userPk");
		query.setParameter("userPk", userPk);
		// Returns null when the user has no settings row.
		DateTimeSettings object = (DateTimeSettings)query.uniqueResult();
			
		return object;
	}
		
}
