package com.tcs.stest.alm.entity.global;

import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.global.DatabaseServer;
import com.tcs.stest.base.entity.global.DatabaseServerImpl;
import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for creating, looking up and paging DatabaseServer entities.
 */
public abstract class DatabaseServerFactory {

	// logger
	private static final StestLogger LOGGER = StestLogger
			.getLogger(DatabaseServerFactory.class.getName());

	/**
	 * This method is used to create the DatabaseServer object using it's
	 * constructor.
	 * 
	 * @param limitReached
	 * @param maxDomainLimit
	 * @param port
	 * @param hostName
	 * @param databaseId
	 * @param description
	 * @param password
	 * @param userName
	 * @return
	 */
	public static DatabaseServer create(Boolean limitReached,
			Integer maxDomainLimit, Integer port, String hostName,
			String databaseId, String description, String password,
			String userName) {

		DatabaseServer object = new DatabaseServerImpl();

		// The password is stored as given; this factory does not transform it.
		object.setLimitReached(limitReached);
		object.setMaxDomainLimit(maxDomainLimit);
		object.setPort(port);
		object.setHostName(hostName);
		object.setDatabaseId(databaseId);
		object.setDescription(description);
		object.setPassword(password);
		object.setUserName(userName);

		return object;
	}

	/**
	 * This method is used to wrap the load() hibernate method.
	 * 
	 * @return obj
	 * @throws HibernateException
	 */
	public static DatabaseServer findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// May return a proxy; an unknown id fails on first access.
		DatabaseServer object = (DatabaseServer) session.load(
				DatabaseServerImpl.class, id);
		return object;
	}

	/**
	 * This method gets the DatabaseServer based on the Database Id
	 * 
	 * @param session
	 * @param databaseId
	 * @return
	 * @throws HibernateException
	 */
	public static DatabaseServer findByDatabaseId(Session session,
			String databaseId) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.global.DatabaseServer dbs where dbs.databaseId = :databaseId");
		query.setParameter("databaseId", databaseId);
		return (DatabaseServer) query.uniqueResult();
	}

	/**
	 * this method finds the count of all database servers that has been filtered
	 * 
	 * @param session
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 */
	public static Integer fetchAllDatabaseServerCount(Session session,
			ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// "where 1=1" lets the filters added by TestCaseFactory.getQuery each start with "and".
		queryBuffer
				.append("select count(databaseServer.id) from database_server databaseServer where 1=1");
		// Passing true marks this as a count query, so no paging is applied.
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO,
				true);
		// count never returns null, so toString is safe here; going through the string form
		// handles either Long or Integer results.
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * this method loads all the active database servers where limit is not
	 * reached
	 * 
	 * @param session
	 * @param dv
	 * @return
	 */
	public static List loadAllActiveDatabaseServersWithLimitNotReached(
			Session session, DomainValues dv) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// limitReached is compared with the string 'false'; ordered newest id first.
		queryBuffer
				.append("from com.tcs.stest.base.entity.global.DatabaseServer ds where ds.limitReached='false' and ds.status= :status order by ds.id desc ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("status", dv);
		return query.list();
	}

	/**
	 * this method gets the next available active database server (limitReached
	 * as false)
	 * 
	 * @param session
	 * @return
	 */
	public static Long getAvailableDatabaseServer(Session session)
			throws HibernateException {
		// Picks the lowest id among active servers whose limit is not reached; min gives null when
		// none qualify, so null is returned.
		Query query = session
				.createQuery("select min(ds.id) from com.tcs.stest.base.entity.global.DatabaseServer ds where ds.limitReached='false' "
						+ "and ds.status.domainId = :activeStatus ");
		query.setParameter("activeStatus", "DATABASE_SERVER_STATUS_ACTIVE");
		if (query.uniqueResult() != null)
			return new Long(query.uniqueResult().toString());
		else
			return null;
	}

	/**
	 * this method is used to get the count of all the servers for that ip and
	 * port
	 * 
	 * @param session
	 * @param hostName
	 * @param port
	 * @return
	 */
	public static Integer getCountByHostNameAndPort(Session session,
			String hostName, int port) {
		// Host comparison ignores case, matching AppServerFactory.findByIPPort.
		Query query = session
				.createQuery("select count(ds.id) from com.tcs.stest.base.entity.global.DatabaseServer ds where "
						+ "lower(ds.hostName) = lower(:hostName) and ds.port = :port ");
		query.setParameter("hostName", hostName);
		query.setParameter("port", port);
		return new Integer(query.uniqueResult().toString());
	}

	/**
	 * this method will find all the database servers.
	 * 
	 * @param session
	 * @param queryVO
	 * @return
	 */
	public static Collection fetchAllDatabaseServer(Session session,
			ALMQueryVO queryVO) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select databaseServer.port,databaseServer.host_name,databaseServer.database_id,databaseServer.description,databaseServer.password, ");
		queryBuffer
				.append("databaseServer.user_name,databaseServer.status_fk,databaseServer.max_domain_limit, ");
		queryBuffer
				.append("databaseServer.limit_reached,databaseServer.comments,databaseServer.message_to_user from database_server databaseServer where 1=1");
		// This overwrites any sort order the caller put on queryVO.
		queryVO.setSortBy(" databaseServer.id desc ");
		// false marks this as a list query, so the start index and page size from queryVO apply.
		Query query = TestCaseFactory.getQuery(session, queryBuffer, queryVO,
				false);
		return query.list();
	}

	/**
	 * this method loads the id and database id of all database servers
	 * 
	 * @param session
	 * @return
	 */
	public static List loadAllDatabaseServers(Session session)
			throws HibernateException {
		// distinct applies to the whole (id, database_id) row; since id is unique, every server
		// comes back once.
		Query query = session
				.createSQLQuery("select distinct(ds.id),ds.database_id from database_server ds ");
		List list = query.list();
		return list;

	}

	/**
	 * Builds an HQL query from the buffer. Paging is applied only to non-count queries and only
	 * where queryVO gives a value; a null queryVO gives the query without paging.
	 */
	public static Query getQuery(Session session, StringBuffer queryBuffer,
			ALMQueryVO queryVO, boolean isCountQuery) {
		Query query = session.createQuery(queryBuffer.toString());
		if (queryVO != null) {
			if (isCountQuery == false) {
				// set the start index
				if (queryVO.getStartIndex() != null) {
					int startIndex = queryVO.getStartIndex();
					LOGGER.debug("startIndex inside database server factory "
							+ startIndex);
					query.setFirstResult(startIndex);
				}
				// set the page size
				if (queryVO.getPageSize() != null) {
					int pageSize = queryVO.getPageSize();
					LOGGER.debug("pageSize inside database server factory "
							+ pageSize);
					query.setMaxResults(pageSize);
				}

			}
			LOGGER.debug("final query " + query);
		}
		return query;
	}
}
