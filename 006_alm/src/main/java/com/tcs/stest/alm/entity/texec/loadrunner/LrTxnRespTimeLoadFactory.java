package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LrTxnRespTimeLoadFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTxnRespTimeLoadFactory.class.getName());

	/**
	 * Builds an unsaved LrTxnRespTimeLoadImpl pairing a user count with a response time for one
	 * transaction. It has no test run until the caller sets one.
	 */
	public static LrTxnRespTimeLoad create(String transactionName,
			Double noOfUsers, Double responseTime, Character deleteFlag) {
		LrTxnRespTimeLoad object = new LrTxnRespTimeLoadImpl();

		object.setTransactionName(transactionName);
		object.setNoOfUsers(noOfUsers);
		object.setResponseTime(responseTime);
		object.setDeleteFlag(deleteFlag);

		return object;
	}

	/**
	 * session.load can return a proxy without querying, so a missing id is only detected when a
	 * property is accessed.
	 */
	public static LrTxnRespTimeLoad findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTxnRespTimeLoad object = (LrTxnRespTimeLoad) session.load(
				LrTxnRespTimeLoadImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get Lr Tranasction Response Time Load List data
	 * from the database based on TestRunId and transactionName.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @param transactionName
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrTxnRespTimeLoad> getLrTxnRespTimeLoadList(
			Session session, long testRunId, String transactionName)
			throws HibernateException {

		List<LrTxnRespTimeLoad> resultList = new ArrayList<LrTxnRespTimeLoad>();
		// Exact match on transactionName. Passing null returns an empty list rather than all
		// transactions.
		final String GET_TXNRESPTIMELOAD_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoad lrv where lrv.testrun.id = :testRunId and lrv.transactionName = :transactionName";
		Query query = session.createQuery(GET_TXNRESPTIMELOAD_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		query.setParameter("transactionName", transactionName);
		// Unlike the delete method, errors are not caught here and reach the caller.
		resultList = query.list();

		return resultList;
	}

	/**
	 * This method is used to delete Lr Transaction Response Time Load List data
	 * from the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTxnRespTimeLoadList(Session session,
			long testRunId) throws HibernateException {
		boolean isDataDeleted = false;
		try {
			// Deletes every transaction's rows for the run in one statement, bypassing entity
			// cascades and the session cache.
			final String DELETE_LRRESPTIMELOAD_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeLoad lr where lr.testrun.id = :testRunId";
			Query query = session.createQuery(DELETE_LRRESPTIMELOAD_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// true only when rows were removed. Exceptions are logged and thrown.
			if (result > 0)
				isDataDeleted = true;
			else
				isDataDeleted = false;

		} catch (Exception e) {

			LOGGER.printStackTrace(e);
			throw new HibernateException(e);

		}

		return isDataDeleted;
	}

}
