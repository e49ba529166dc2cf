package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory and query helpers for per-transaction summary rows attached to a test run.
 */
public abstract class LrTxnSummaryFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTxnSummaryFactory.class.getName());

	/**
	 * Builds an unsaved LrTxnSummaryImpl. The caller must assign the test run before saving.
	 */
	public static LrTxnSummary create(String transactionName,
			Double noOfTransaction, Character deleteFlag) {
		LrTxnSummary object = new LrTxnSummaryImpl();

		object.setTransactionName(transactionName);
		object.setNoOfTransaction(noOfTransaction);
		object.setDeleteFlag(deleteFlag);

		return object;
	}

	/**
	 * The result can be a lazy proxy, so a nonexistent id fails only when the object is used.
	 */
	public static LrTxnSummary findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTxnSummary object = (LrTxnSummary) session.load(
				LrTxnSummaryImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get LR Trasaction Summary List data from the
	 * database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrTxnSummary> getLrTxnSummaryList(Session session,
			long testRunId) throws HibernateException {

		List<LrTxnSummary> resultList = new ArrayList<LrTxnSummary>();
		final String GET_LRTXNSUMMARY_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTxnSummary lrv where lrv.testrun.id = :testRunId";
		Query query = session.createQuery(GET_LRTXNSUMMARY_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		// Returns all transactions of the run in no fixed order. Errors are not caught here.
		resultList = query.list();
		return resultList;
	}

	/**
	 * This method is used to delete LR Trasaction Summary List data from the
	 * database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTxnSummaryList(Session session, long testRunId)
			throws HibernateException {

		boolean isDataDeleted = false;
		try {
			// A bulk HQL delete ignores cascades and leaves session-cached LrTxnSummary objects
			// stale.
			final String DELETE_LRTXNSUMMARY_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTxnSummary lr where lr.testrun.id = :testRunId";
			Query query = session.createQuery(DELETE_LRTXNSUMMARY_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// false means nothing was deleted; a failed delete is logged and thrown.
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
