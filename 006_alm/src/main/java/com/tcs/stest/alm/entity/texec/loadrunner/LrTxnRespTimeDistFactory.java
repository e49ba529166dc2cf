package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is the Factory class for {@link LrTxnRespTimeDist}
 */
public abstract class LrTxnRespTimeDistFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTxnRespTimeDistFactory.class.getName());

	/**
	 * Builds an unsaved LrTxnRespTimeDistImpl with a count and response time for one transaction.
	 * The test run must be set before saving.
	 */
	public static LrTxnRespTimeDist create(String transactionName,
			Double transactionCount, Double transactionResponseTime,
			Character deleteFlag) {
		LrTxnRespTimeDist object = new LrTxnRespTimeDistImpl();
		object.setTransactionName(transactionName);
		object.setTransactionCount(transactionCount);
		object.setTransactionResponseTime(transactionResponseTime);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	/**
	 * Returns a possibly lazy proxy, so a nonexistent id fails on first use rather than here.
	 */
	public static LrTxnRespTimeDist findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTxnRespTimeDist object = (LrTxnRespTimeDist) session.load(
				LrTxnRespTimeDistImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get LrTxnRespTimeDist List data from the database
	 * based on TestRunId and transactionName.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @param transactionName
	 * @return resultlist
	 * @throws HibernateException
	 */
	public static List<LrTxnRespTimeDist> getLrTxnRespTimeDistList(
			Session session, long testRunId, String transactionName)
			throws HibernateException {

		List<LrTxnRespTimeDist> resultList = new ArrayList<LrTxnRespTimeDist>();

		// Both filters are required. A null transactionName matches nothing, because the equality
		// test against NULL is never true.
		final String GET_TXNRESPTIMEDIST_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeDist lrv where lrv.testrun.id = :testRunId and lrv.transactionName = :transactionName";
		Query query = session.createQuery(GET_TXNRESPTIMEDIST_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		query.setParameter("transactionName", transactionName);
		// An empty list means no rows. Query errors propagate because this method has no
		// try/catch.
		resultList = query.list();

		return resultList;
	}

	/**
	 * This method is used to delete Lr Transaction response time distribution
	 * List data from the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTxnRespTimeDistList(Session session,
			long testRunId) throws HibernateException {

		boolean isDataDeleted = false;
		try {
			// Removes rows for all transactions in the run. As a bulk delete it skips cascades and
			// session state.
			final String DELETE_LR_TXNRESPTIMEDIST_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeDist lr where lr.testrun.id = :testRunId";
			Query query = session
					.createQuery(DELETE_LR_TXNRESPTIMEDIST_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// false means nothing to delete; a failed delete is logged and thrown.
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
