package com.tcs.stest.alm.entity.datetime;

import com.tcs.stest.base.entity.datetime.DateTimeSettings;
import com.tcs.stest.base.entity.datetime.DateTimeSettingsImpl;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for building and looking up DateTimeSettings entities. The entity classes come
 * from the base package.
 */
public abstract class DateTimeSettingsFactory {

	/**
	 * Returns an instance of an implementation of the 
	 * <code>com.tcs.stest.base.entity.datetime.DateTimeSettings</code>
	 * interface that corresponds to the provided parameter values.
	 *
	 * @param dateFormat the date format value.
	 * @param timeZoneId the time zone id value.
	 *
	 * @return an instance of an implementation of the
	 *         <code>DateTimeSettings</code> interface.
	 */
	public static DateTimeSettings create(String dateFormat,String timeZoneId) {
		DateTimeSettings object = new DateTimeSettingsImpl();
		object.setDateFormat(dateFormat);
		object.setTimeZoneId(timeZoneId);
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
	 *          <code>DateTimeSettings</code> interface.
	 */
	public static DateTimeSettings findByPrimaryKey(Session sess,
						Long id)
			throws HibernateException {
		DateTimeSettings object;
		
		// load may hand back a proxy. A missing id surfaces as ObjectNotFoundException when the
		// proxy is first used, not as null.
		object = (DateTimeSettings) sess.load(DateTimeSettingsImpl.class,
                        id);
		return object;
	}

	/**
	 * Retrieves timeZoneId and dateFormat, which are the user's time zone 
	 * and date format settings.
	 *  
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param userPk the primary key of the user, for which dateTime settings
	 *               details (timeZoneId and dateFormat) are to be fetched.
	 *
	 * @return the <code>Object[]</code> having the two array elements,
	 *         representing timeZoneId and dateFormat, respectively  
	 */
	public static Object[] findByUserPk(Session session,
						Long userPk)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Settings are reached through their appUser association. The result is {timeZoneId,
		// dateFormat} in that order, or null when the user has no settings. More than one settings
		// row for the user makes uniqueResult throw.
		queryBuffer.append("select dts.timeZoneId, dts.dateFormat from com.tcs.stest.base.entity.datetime.")
							.append("DateTimeSettings dts join dts.appUser au where au.id = :userPk");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("userPk", userPk);
		return (Object[]) query.uniqueResult();
	}

	/**
	 * Retrieves DateTimeSettings using the user's primary key.  
	 *  
	 * @param session a reference to the <code>Session</code> interface,
	 *             which is required to effect the invocation
	 * @param userPk the primary key of the user, for which dateTime settings
	 *               details (timeZoneId and dateFormat) are to be fetched.
	 *
	 * @return the <code>DateTimeSettings</code> object 
	 */
	public static DateTimeSettings findDateTimeSettingsByUserPk(Session session,
						Long userPk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Same join as findByUserPk but returns the whole entity, so callers can modify and save
		// it. Null means the user has no settings.
		queryBuffer.append("select dts from com.tcs.stest.base.entity.datetime.")
							.append("DateTimeSettings dts join dts.appUser au where au.id = :userPk");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("userPk", userPk);
		return (DateTimeSettings) query.uniqueResult();
	}
}
