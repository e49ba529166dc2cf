package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LrTxnRespTimePFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTxnRespTimePFactory.class.getName());

	/**
	 * Builds an unsaved LrTxnRespTimePImpl. percentOfTransaction is the first argument, before
	 * transactionName. It has no test run until the caller sets one.
	 */
	public static LrTxnRespTimeP create(Double percentOfTransaction,
			String transactionName, Double responseTime, Character deleteFlag) {
		LrTxnRespTimeP object = new LrTxnRespTimePImpl();

		object.setPercentOfTransaction(percentOfTransaction);
		object.setTransactionName(transactionName);
		object.setResponseTime(responseTime);
		object.setDeleteFlag(deleteFlag);

		return object;
	}

	/**
	 * May return an uninitialised proxy. A bad id throws on first property access.
	 */
	public static LrTxnRespTimeP findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTxnRespTimeP object = (LrTxnRespTimeP) session.load(
				LrTxnRespTimePImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get the Lr Transaction Reponse Time P List data
	 * fromt the database based on TestRunId and transactionName.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @param transactionName
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrTxnRespTimeP> getLrTxnRespTimePList(Session session,
			long testRunId, String transactionName) throws HibernateException {

		List<LrTxnRespTimeP> resultList = new ArrayList<LrTxnRespTimeP>();
		// Filters on both run id and exact transactionName. A null name yields no rows.
		final String GET_TXNRESPTIMEP_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeP lrv where lrv.testrun.id = :testRunId and lrv.transactionName = :transactionName";
		Query query = session.createQuery(GET_TXNRESPTIMEP_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		query.setParameter("transactionName", transactionName);
		// Results are unordered. Query errors propagate to the caller.
		resultList = query.list();

		return resultList;
	}

	/**
	 * This method is used to delete Lr Tranasaction Response Time P List data
	 * from the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTxnRespTimePList(Session session,
			long testRunId) throws HibernateException {

		boolean isDataDeleted = false;
		try {
			// A bulk delete over all transactions of the run. Loaded instances in this session are
			// not evicted.
			final String DELETE_LRTXNRESPTIMEP_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTxnRespTimeP lr where lr.testrun.id = :testRunId";
			Query query = session.createQuery(DELETE_LRTXNRESPTIMEP_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// A zero count is returned as false; a failure is logged and thrown.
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
