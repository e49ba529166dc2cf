/*
 * Queries over login session records held through the caller's Hibernate session. A record counts
 * as active while its logOutTime is null, and most methods filter on that: they count active
 * records, list them globally or for one project, or look them up by session id.
 * getDetailsByUserLoginDetails picks the newest record for one combination of user, node, asset
 * and session, and create only builds an unsaved entity.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUserSessionDetails;
import com.tcs.stest.base.entity.AppUserSessionDetailsImpl;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class AppUserSessionDetailsFactory {

	public static AppUserSessionDetails create(Timestamp logOutTime, Timestamp logInTime, String userSessionId, String userNodeId, String userAssetId) {
		AppUserSessionDetails object = new AppUserSessionDetailsImpl();
		object.setLogOutTime(logOutTime);
		object.setLogInTime(logInTime);
		object.setUserSessionId(userSessionId);
		object.setUserNodeId(userNodeId);
		object.setUserAssetId(userAssetId);
		return object;
	}

	/**
	 * session.load may hand back an uninitialized proxy; a missing id shows up as
	 * ObjectNotFoundException when the proxy is first read, not here.
	 */
	public static AppUserSessionDetails findByPrimaryKey(Session session, Long id) throws HibernateException {
		AppUserSessionDetails object = (AppUserSessionDetails)session.load(AppUserSessionDetailsImpl.class, id);		
		return object;
	}
	
	public static Long getCurrentUsersCount(Session session) throws HibernateException {
		
		Query query = session.createQuery("select count(sessionDet.id) from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				        + "where sessionDet.logOutTime IS NULL");
		// Going through toString lets the count parse whether Hibernate returns it as Long or
		// Integer; a count query always yields one row, so uniqueResult is not null here.
		return Long.parseLong(query.uniqueResult().toString());		
	}	 
	
	public static Collection getCurrentUsersList(Session session, Long projectId) throws HibernateException {
		
		/** - Support for Current Users Count 
		 * Modified to query based on the selected project also.
		 */
		StringBuffer queryStr = new StringBuffer(" select sessionDet from  com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ " left join sessionDet.project p where sessionDet.logOutTime IS NULL ");
		
		// A projectId of -1 means all projects: the filter and its parameter are both skipped, and
		// the left join keeps sessions that have no project. Any other value, for example 7, adds
		// p.id = 7, which drops sessions without a project.
		if(!(new Long(-1).equals(projectId))){
			queryStr.append(" and p.id = :projectId ");
		}		
		Query query = session.createQuery(queryStr.toString());
		
		// This check must match the one above, or the query would have an unbound or unknown named
		// parameter.
		if(!(new Long(-1).equals(projectId))){
			query.setParameter("projectId", projectId);
		}
		
		return query.list();		
	}
	
	/** Returns the sessions of all users that are still logged in, irrespective of project.
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getCurrentGlobalUsersList(Session session) throws HibernateException {
		
		StringBuffer queryStr = new StringBuffer(" select sessionDet from  com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ " where sessionDet.logOutTime IS NULL ");
		
			
		Query query = session.createQuery(queryStr.toString());
		

		return query.list();		
	}
	
	/**
	 * Returns the same active records as getCurrentGlobalUsersList, written without an explicit
	 * select clause.
	 */
	public static Collection getCurrentUsersListForClearSession(Session session) throws HibernateException {
		
		Query query = session.createQuery
		(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ "where sessionDet.logOutTime IS NULL");
		
		return query.list();		
	}
	
	public static Collection getDetailsBySession(Session session, String userSessionId) throws HibernateException {
		
		Query query = session.createQuery
		(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ "where sessionDet.userSessionId =:userSessionId");
		query.setParameter("userSessionId", userSessionId);
		
		return query.list();		
	}
	
	/**
	 * Results are sorted newest login first and capped at one row, so uniqueResult returns the
	 * latest matching record, or null, and cannot throw for duplicates.
	 */
	public static AppUserSessionDetails getDetailsByUserLoginDetails(Session session, String userSessionId, String userNodeId, String userAssetId, Long userId) throws HibernateException{
		
		Query query = session.createQuery
		(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ "where sessionDet.userSessionId =:userSessionId "
				+ "and sessionDet.userNodeId =:userNodeId "
				+ "and sessionDet.userAssetId =:userAssetId "
				+ "and sessionDet.appUser.id =:userId "
				+ "order by sessionDet.logInTime desc").setFirstResult(0).setMaxResults(1);
		
		query.setParameter("userSessionId", userSessionId);
		query.setParameter("userNodeId", userNodeId);
		query.setParameter("userAssetId", userAssetId);
		query.setParameter("userId", userId);
		
		return (AppUserSessionDetails)query.uniqueResult();
	}
	
	/** Returns the sessions with the given session id that are still logged in.
	 * 
	 * @param session
	 * @param userSessionId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getActiveSessionDetailsBySessionId(Session session, String userSessionId) throws HibernateException{
		
		Query query = session.createQuery
		(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet "
				+ "where sessionDet.userSessionId =:userSessionId and sessionDet.logOutTime is null ");
		
		query.setParameter("userSessionId", userSessionId);
		
		return query.list();
	}
	
	
}
