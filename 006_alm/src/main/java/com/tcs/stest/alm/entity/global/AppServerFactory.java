package com.tcs.stest.alm.entity.global;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers for creating and looking up AppServer entities.
 */
public abstract class AppServerFactory {

	/**
	 * This method is used to create the AppServer object using it's
	 * constructor.
	 * 
	 * @param httpPort
	 * @param hostName
	 * @return
	 */
	public static AppServer create(Integer httpPort, String hostName) {

		AppServer object = new AppServerImpl();

		object.setHttpPort(httpPort);
		object.setHostName(hostName);

		return object;
	}

	/**
	 * This method is used to wrap the load() hibernate method.
	 * 
	 * @return obj
	 * @throws HibernateException
	 */
	public static AppServer findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// May return a proxy; an unknown id fails on first access instead of giving null.
		AppServer object = (AppServer) session.load(AppServerImpl.class, id);

		return object;
	}

	/**
	 * this method to get the app server on given ip and port
	 * 
	 * @param session
	 * @param hostName
	 * @param httpPort
	 * @return
	 */
	public static AppServer findByIPPort(Session session, String hostName,
			int httpPort) throws HibernateException {
		// The host name is compared without regard to case, so "Host" and "host" with the same
		// port are the same server. More than one such row makes uniqueResult throw.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.global.AppServer appServer where "
						+ "lower(appServer.hostName) = lower(:hostName) and appServer.httpPort = :httpPort");
		query.setParameter("hostName", hostName);
		query.setParameter("httpPort", httpPort);
		return (AppServer) query.uniqueResult();
	}

	/**
	 * this method is used to get all the running servers
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static List getAllRunningAppServers(Session session)
			throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.global.AppServer appServer where "
						+ "appServer.status.domainId = :runningStatusId");
		// Matches on the status domain value's domainId string, not on its primary key.
		query.setParameter("runningStatusId", "APP_SERVER_STATUS_RUNNING");
		return query.list();
	}

}
