package com.tcs.stest.alm.entity.datetime;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building and looking up DateFormat entities. The class is abstract and holds
 * only static methods, so it is never instantiated.
 */
public abstract class DateFormatFactory {

	/**
	 * Returns an instance of an implementation of the 
	 * <code>com.tcs.stest.alm.entity.datetime.DateFormat</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param dateFormat the date format value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>DateFormat</code> interface.
	 */
	public static DateFormat create(String dateFormat) {
		DateFormat object = new DateFormatImpl();
		object.setDateFormat(dateFormat);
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
	 *          <code>DateFormat</code> interface.
	 */
	public static DateFormat findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		DateFormat object;
		
		// load may return an uninitialized proxy without querying the database. A missing row then
		// fails on first access with ObjectNotFoundException, not with null here.
		object = (DateFormat) sess.load(DateFormatImpl.class,
                        id);
		return object;
	}
	
	/**
	 * Retrieves all the Date Format details as a <code>List</code> 
	 * using <code>DateFormat</code> object. 
	 * 
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 *
	 * @return the <code>List</code> of Date Format details using <code>DateFormat</code>
	 */
	public static List getAllDateFormatDetails(Session session)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// Only two properties are selected, so each list element is an Object[] of {id,
		// dateFormat}, not a DateFormat entity.
		queryBuffer.append("select df.id, df.dateFormat from com.tcs.stest.alm.entity.datetime.DateFormat df");
		Query query = session.createQuery(queryBuffer.toString());
		return query.list();
	}
	
	
	/**
	 * Finds the primary key for the given date format.
	 * 
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param dateFormat the dateFormat provided
	 *
	 * @return the <code>Long</code> value of dateFormat selected.
	 */
	public static Long getPrimaryKey(Session session, String dateFormat)
			throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		// Native SQL, so it uses the table and column names. uniqueResult throws if more than one
		// row has this format and returns null if none does.
		queryBuffer.append("select df.id from date_format df where df.date_format=:dateFormat");
		Query query = session.createSQLQuery(queryBuffer.toString());
		Object id = null;
		query.setParameter("dateFormat", dateFormat);
		id=query.uniqueResult();
		if(id!=null)
		{
			// The numeric type the driver returns depends on the database. Going through toString
			// gives a Long either way, e.g. BigInteger 7 becomes "7" and then 7L.
			return new Long(id.toString());	
		}
		else
			return null;
	}
	
}
