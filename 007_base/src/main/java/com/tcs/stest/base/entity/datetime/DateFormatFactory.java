package com.tcs.stest.base.entity.datetime;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class DateFormatFactory {
	
	/**
	 * Creates a date format object
	 * 
	 * @param dateFormat String date/time format.
	 * EX: yyyy-mm-dd'T'hh:mm:ss
	 * 
	 * @return DateFormat object
	 */
	public static DateFormat create(String dateFormat) {
		DateFormat object = new DateFormatImpl();
		object.setDateFormat(dateFormat);
		return object;
	}
	
	/**
	 * Finds dateFormat based on provided id
	 * 
	 * @param session Session the hibernate session
	 * @param id the primary key of dateformat
	 * @return DateFormat object
	 * @throws HibernateException
	 */
	public static  DateFormat findByPrimaryKey(Session session, Long id) throws HibernateException {
		// May return a lazy proxy; a missing id surfaces as an exception when the object is first
		// used, not as null.
		DateFormat object = (DateFormat)session.load(DateFormatImpl.class, id);
		return object;
	}
	
	/**
	 * <p>Method to get correct date format details</p>
	 * <p>Gets all the date formats in date_format table</p>
	 * 
	 * @param session the hibernate session
	 * @return List the list of all date formats
	 */
	public static List getAllDateFormatDetails(Session session) throws HibernateException, Exception {
		
		// Each element is an Object[] of id and format string, not a DateFormat entity.
		Query query = session.createSQLQuery("select df.id, df.date_format from date_format df");
		return query.list();	
	}
	
	/**
	 * <p>Method to get correct date format primary key</p>
	 * 
	 * @param session the hibernate session
	 * @param dateFormat String date format
	 * @return Long date format primary key, or null if not found
	 */
	public static Long getPrimaryKey(Session session, String dateFormat) throws HibernateException, Exception {
		
		Query query = session.createSQLQuery("select df.id from date_format df where df.date_format=:dateFormat");
		Object id = null;
		query.setParameter("dateFormat", dateFormat);
		// uniqueResult throws if more than one row has the same format string.
		id = query.uniqueResult();
		if(id != null) {
			// Going through toString converts whatever numeric type the driver returns for the id
			// column to Long.
			return new Long(id.toString());
		}
		return null;	
	}
	
}
