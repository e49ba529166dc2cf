/*
 * Creates and queries login-session records, where a record whose logOutTime is null counts as a
 * user who is still logged in. create fills a new AppUserSessionDetailsImpl in memory only and
 * does not save it. The queries filter by userSessionId, node and asset ids, user or project. The
 * count, both current-user lists and the clear-session list all rest on that null-logOutTime rule.
 */
package com.tcs.stest.base.entity;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

abstract public class AppUserSessionDetailsFactory {
	public static AppUserSessionDetails create(Timestamp logOutTime,
			Timestamp logInTime, String userSessionId, String userNodeId,
			String userAssetId) {
		AppUserSessionDetails object = new AppUserSessionDetailsImpl();
		object.setLogOutTime(logOutTime);
		object.setLogInTime(logInTime);
		object.setUserSessionId(userSessionId);
		object.setUserNodeId(userNodeId);
		object.setUserAssetId(userAssetId);

		return object;
	}

	public static AppUserSessionDetails findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// session.load returns a proxy without reading the row; an id with no row fails only when
		// the proxy is first used, with ObjectNotFoundException.
		AppUserSessionDetails object = (AppUserSessionDetails) session.load(
				AppUserSessionDetailsImpl.class, id);
		return object;
	}

	public static Long getCurrentUsersCount(Session session) throws HibernateException {
        Query query = session.createQuery("select count(sessionDet.id) from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.logOutTime IS NULL");
        // The count comes back as a Long, and going through toString and parseLong keeps the same
        // number; it is 0 when no session is open.
        return Long.parseLong(query.uniqueResult().toString());
    }

	public static Collection getDetailsBySession( Session session,
			String userSessionId) throws HibernateException {
		Query query = session.createQuery(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.userSessionId =:userSessionId");
		query.setParameter("userSessionId", userSessionId);
		// Returns every record with this session id, open or closed;
		// getActiveSessionDetailsBySessionId keeps only those with no logout time.
		return query.list();
	}
	
    public static Collection getActiveSessionDetailsBySessionId( Session session, String userSessionId) throws HibernateException {
        Query query = session.createQuery(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.userSessionId =:userSessionId and sessionDet.logOutTime is null ");
        query.setParameter("userSessionId", userSessionId);
        return query.list();
    }
	
	public static AppUserSessionDetails getDetailsByUserLoginDetails( Session session, String userSessionId, String userNodeId, String userAssetId, Long userId) throws HibernateException {
		// Sorting by logInTime descending and capping the result at one row makes uniqueResult
		// return the most recent login that matches all four values, so duplicates cannot make it
		// throw; it returns null when nothing matches.
		Query query = session.createQuery(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.userSessionId =:userSessionId and sessionDet.userNodeId =:userNodeId and sessionDet.userAssetId =:userAssetId and sessionDet.appUser.id =:userId order by sessionDet.logInTime desc").setFirstResult(0).setMaxResults(1);
		query.setParameter("userSessionId", userSessionId);
		query.setParameter("userNodeId", userNodeId);
		query.setParameter("userAssetId", userAssetId);
		query.setParameter("userId", userId);
		return (AppUserSessionDetails) query.uniqueResult();
	}
	
    public static Collection getCurrentUsersList( Session session, Long projectId) throws HibernateException {
        StringBuffer queryStr = new StringBuffer(" select sessionDet from  com.tcs.stest.base.entity.AppUserSessionDetails sessionDet left join sessionDet.project p where sessionDet.logOutTime IS NULL ");
        // A projectId of -1 skips the project filter and lists all open sessions, and the left
        // join keeps sessions that have no project. Any other value, null included, adds the
        // filter.
        if( ! new Long(-1).equals(projectId))
        {
        	queryStr.append(" and p.id = :projectId ");
        }
        Query query = session.createQuery( queryStr.toString() );
        // The same test must guard setParameter, because Hibernate rejects a named parameter that
        // the query text does not contain.
        if( ! new Long(-1).equals(projectId))
        {
        	query.setParameter("projectId", projectId);
        }        
        return query.list();        
    }
    
    public static Collection getCurrentGlobalUsersList( Session session) throws HibernateException {
        StringBuffer queryStr = new StringBuffer(" select sessionDet from  com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.logOutTime IS NULL ");
        Query query = session.createQuery( queryStr.toString() );        
        return query.list();        
    }
		
	public static Collection getCurrentUsersListForClearSession( Session session ) throws HibernateException {
        Query query = session.createQuery(" from com.tcs.stest.base.entity.AppUserSessionDetails sessionDet where sessionDet.logOutTime IS NULL");
        return query.list();
    }
	
}
