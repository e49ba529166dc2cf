/*
 * Creates runtime configurations and finds them by id, by configuration version, by the parent
 * configuration across all its versions, or by name within a version. Each lookup runs on the
 * caller's Session. Some lookups return entities, and others return only names or ids.
 */
package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RunTimeConfigurationFactory {

	/**
	 * Only createdOn and name are set; the owning configuration version is left for the caller.
	 */
	public static RunTimeConfiguration create(Timestamp createdOn, String name) {

		RunTimeConfiguration object = new RunTimeConfigurationImpl();

		object.setCreatedOn(createdOn);

		object.setName(name);

		return object;
	}

	public static RunTimeConfiguration findByPrimaryKey(Session session, Long id) throws HibernateException {

		RunTimeConfiguration object = (RunTimeConfiguration) session.load(RunTimeConfigurationImpl.class, id);

		return object;
	}

	/**
	 * This is used to get the configurations
	 * @param session
	 * @param configVersionId
	 * @return
	 */
	public static List getRunConfigByConfigVersionId(Session session, Long configVersionId) {
		Query qry = session.createQuery("select r from com.tcs.stest.alm.entity.tcase.RunTimeConfiguration r where r.testConfigurationVersion.id = :configVersionId") ;
		qry.setParameter("configVersionId", configVersionId) ;
		return qry.list() ;
	}

	/**
	 * This is used to get the configurations
	 * @param session
	 * @param configId
	 * @return
	 */
	public static List getRunConfigByConfigId(Session session,Long configId) {
		// Joining through the version returns runtime configurations from every version of
		// configuration configId, not just one.
		Query qry = session.createQuery("select r from com.tcs.stest.alm.entity.tcase.RunTimeConfiguration r join r.testConfigurationVersion tcv where tcv.testConfiguration.id = :configId") ;
		qry.setParameter("configId",configId) ;
		return qry.list() ;
	}

	public static Long getRunTimeConfigIdByName(Session session, String runTimeconfigName, Long configurationVersionId) {
		Query query = null ;
		// Lower-casing both sides makes the match case-insensitive, so "Chrome" finds a stored
		// "chrome". The native result type varies by database, so it is converted to Long via
		// toString.
		query = session.createSQLQuery("select rtc.id from run_time_configuration rtc where lower(rtc.name) = lower(:runTimeconfigName)  and  rtc.test_configuration_version_fk =  :configurationId") ;
		query.setParameter("runTimeconfigName", runTimeconfigName) ;
		query.setParameter("configurationId", configurationVersionId) ;

		// uniqueResult runs the query again on each call, so a match executes it twice. More than
		// one matching row throws.
		if(query.uniqueResult()==null)
		{
			return null ;
		}
		else
		{
			return new Long(query.uniqueResult().toString()) ;
		}
	}
	
	public static RunTimeConfiguration findByRunConfigPk(Session session,Long id) throws HibernateException {
		
		// Unlike findByPrimaryKey, this queries at once and returns null for an unknown id instead
		// of a proxy.
		Query qry = session.createQuery("from com.tcs.stest.alm.entity.tcase.RunTimeConfiguration rtc where rtc.id = :id");
		qry.setParameter("id", id);
		
		return (RunTimeConfiguration)qry.uniqueResult();
		
	}
	/**
	 * This is used to get the configurations
	 * @param session
	 * @param configVersionId
	 * @return
	 */
	public static List getRunConfigNamesByConfigVersionId(Session session, Long configVersionId) {
		// The list holds name strings only, one per runtime configuration of the version.
		Query qry = session.createQuery("select r.name from com.tcs.stest.alm.entity.tcase.RunTimeConfiguration r where r.testConfigurationVersion.id = :configVersionId") ;
		qry.setParameter("configVersionId", configVersionId) ;
		return qry.list() ;
	}
}
