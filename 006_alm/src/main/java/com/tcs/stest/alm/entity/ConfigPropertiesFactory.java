/*
 * Builds and looks up configuration key/value entries through a Hibernate session. The lookups
 * cover one entry by id, one value by key, several key/value pairs at once, and the user-editable
 * list split into automatic-test settings and the rest. Proxy host and port come from native SQL
 * that prefers the user's profile value over the global entry. Cacheable queries rely on
 * Hibernate's query cache when it is on.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.ConfigPropertiesImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ConfigPropertiesFactory {
	public ConfigPropertiesFactory() {
	}
	
	/**
	 * Fills a new unsaved entity with the given fields; persisting it is up to the caller.
	 */
	public static ConfigProperties create(
		String key, 
		String userDescription, 
		String value, 
		boolean editable, 
		boolean systemOnly) {
			ConfigProperties object = new ConfigPropertiesImpl();
			object.setKey(key);
			object.setUserDescription(userDescription);
			object.setValue(value);
			object.setEditable(editable);
			object.setSystemOnly(systemOnly);
			return object;			
	}

	/**
	 * Session.load may return an uninitialised proxy, so a missing id shows up as an exception on
	 * first use rather than as null.
	 */
	public static ConfigProperties findByPrimaryKey(Session session, Long id)
	throws HibernateException {
		ConfigProperties object = 
			(ConfigProperties)
				session.load(ConfigPropertiesImpl.class, id);
		
		return object;
	}
	
	/**
	 * Returns null when no entry has the key; uniqueResult throws if more than one does.
	 */
	public static String findBySystemKey(Session session, String key)
	throws HibernateException {
		Query query = null;
		String result = null;
		
		query = session.createQuery(
			"select cp.value from com.tcs.stest.base.entity.ConfigProperties cp where cp.key = :key");
		query.setCacheable(true);
		query.setString("key", key);
		result = (String)query.uniqueResult();
		return result;
	}
	
	/**
	 * If the user has no profile row, the outer join leaves up.proxy_host null and the global
	 * "proxy.host" value is used. A profile host of '' yields null instead, so that user gets no
	 * proxy even when a global host is set.
	 */
	public static String fetchProxyHostFromConfigProperties(Session session,
			Long userId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer(" select ");
		queryBuffer
				.append(" case when up.proxy_host is not null then (case when up.proxy_host <> '' then up.proxy_host else null end) else cp.value end as host ");
		queryBuffer
				.append(" from config_properties cp cross join  app_user au left outer join user_profile up on  up.appuser_fk=au.id where cp.key = :proxyHost and au.id = :userId ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId", userId);
		query.setParameter("proxyHost", "proxy.host");
		
		Object result = query.uniqueResult();

		// Blank text counts as no host, so callers only get null or non-blank text.
		if (result != null && !"".equals(result.toString().trim()))
			return result.toString();
		return null;
	}

	/**
	 * Works like the host lookup: a profile port of -1 yields null, no profile row falls back to
	 * the global "proxy.port" value. The port is cast to text so that both CASE branches have the
	 * same type.
	 */
	public static Long fetchProxyPortFromConfigProperties(Session session,
			Long userId) throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer(" select ");
		queryBuffer
				.append(" case when up.proxy_port is not null then (case when up.proxy_port <> -1 then cast (up.proxy_port as character varying) else null end) else cp.value end as port ");
		queryBuffer
				.append(" from config_properties cp cross join  app_user au left outer join user_profile up on  up.appuser_fk=au.id where cp.key = :proxyPort and au.id = :userId ");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("userId", userId);
		query.setParameter("proxyPort", "proxy.port");

		Object result = query.uniqueResult();

		if (result != null && !"".equals(result.toString().trim()))
			return new Long(result.toString());
		return null;
	}
	
	/**
	 * The flag is unboxed and must not be null. True returns only the seven keys listed below,
	 * false returns every other key. Entries marked systemOnly are left out either way, and
	 * results are ordered by sequence.
	 */
	public static List getConfigProperties(Session session,Boolean isAutomaticTestConfig) throws HibernateException 
	{ 
		StringBuffer queryBuffer = new StringBuffer(" from com.tcs.stest.base.entity.ConfigProperties where systemOnly!=TRUE ");
		if(isAutomaticTestConfig)
			queryBuffer.append(" and key in (:keyList) ");
		if(!isAutomaticTestConfig)
			queryBuffer.append(" and key not in (:keyList) ");
			
		queryBuffer.append(" order by sequence ");
		
		Query query = session.createQuery(queryBuffer.toString());
		 
		List keyList = new ArrayList();
		keyList.add("enable.global.object.repository");
		keyList.add("enable.global.project.library");
		keyList.add("enable.global.recovery.scenario");
		keyList.add("enable.global.raft.constants");
		keyList.add("enable.global.raft.parameter.repository");
		keyList.add("enable.global.raft.test.data");
		keyList.add("enable.global.configurations");
				 
		query.setParameterList("keyList", keyList);
		 
		query.setCacheable(true);
		
		return query.list();
	}
	
	/**
	 * Despite the ordering, uniqueResult still throws when the key occurs more than once.
	 */
	public static ConfigProperties findConfigPropertiesBySystemKey(Session session, String key) throws HibernateException {
		Query query = null;
		ConfigProperties result = null;
		
		query = session.createQuery("from com.tcs.stest.base.entity.ConfigProperties cp where cp.key = :key order by id");
		query.setCacheable(true);
		query.setString("key", key);
		result = (ConfigProperties)query.uniqueResult();
		return result;
	}
	
	/**
	 * Each list element is an Object[] of {key, value}; keys absent from the table simply produce
	 * no row.
	 */
	public static List findBySystemKeyList(Session session,Collection keyList)throws HibernateException {
		Query query = null;
		List result = null;

		query = session
				.createQuery(" select cp.key,cp.value from com.tcs.stest.base.entity.ConfigProperties cp where cp.key in (:keyList)");
		query.setParameterList("keyList", keyList);
		result = query.list();
		return result;
	}
}
