package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LrTxnPerSecondFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTxnPerSecondFactory.class.getName());

	/**
	 * Builds an unsaved LrTxnPerSecondImpl. Note the parameter order: execFlag comes first and
	 * relativeTime last, unlike the other factories.
	 */
	public static LrTxnPerSecond create(Character execFlag,
			String transactionName, Double numOfTransactions,
			Character deleteFlag, Time relativeTime) {
		LrTxnPerSecond object = new LrTxnPerSecondImpl();

		object.setExecFlag(execFlag);
		object.setTransactionName(transactionName);
		object.setNumOfTransactions(numOfTransactions);
		object.setDeleteFlag(deleteFlag);
		object.setRelativeTime(relativeTime);

		return object;
	}

	/**
	 * session.load may hand back a proxy. Accessing it for an absent id throws
	 * ObjectNotFoundException.
	 */
	public static LrTxnPerSecond findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTxnPerSecond object = (LrTxnPerSecond) session.load(
				LrTxnPerSecondImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get Lr Transaction per Second list data from the
	 * database based on TestRunId and transactionName.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @param transactionName
	 * @return resultlist
	 * @throws HibernateException
	 */
	public static List<LrTxnPerSecond> getLrTxnPerSecondList(Session session,
			long testRunId, String transactionName) throws HibernateException {

		List<LrTxnPerSecond> resultList = new ArrayList<LrTxnPerSecond>();
		// Matches transactionName by exact equality. A null name compares as SQL NULL and matches
		// no rows.
		final String GET_TXNPERSECOND_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecond lrv where lrv.testrun.id = :testRunId and lrv.transactionName = :transactionName";
		Query query = session.createQuery(GET_TXNPERSECOND_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		query.setParameter("transactionName", transactionName);
		// No try/catch here, so query failures propagate to the caller as HibernateException.
		resultList = query.list();

		return resultList;
	}

	/**
	 * This method is used to delete the Lr Transaction per Second list data
	 * from the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTxnPerSecondList(Session session,
			long testRunId) throws HibernateException {
		boolean isDataDeleted = false;
		try {
			// Deletes every transaction's rows for the run, whatever the transaction name, unlike
			// the name-filtered lookup above.
			final String DELETE_LR_TXNPERSECOND_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecond lr where lr.testrun.id = :testRunId";
			Query query = session.createQuery(DELETE_LR_TXNPERSECOND_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// false means zero rows matched.
			if (result > 0)
				isDataDeleted = true;
			else
				isDataDeleted = false;

		} catch (Exception e) {

			LOGGER.printStackTrace(e);
			throw e instanceof HibernateException ? (HibernateException) e
					: new HibernateException(e);
		}

		return isDataDeleted;
	}

}
