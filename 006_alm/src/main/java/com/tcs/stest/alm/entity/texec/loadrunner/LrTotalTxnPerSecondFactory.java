package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class LrTotalTxnPerSecondFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrTotalTxnPerSecondFactory.class.getName());

	/**
	 * Builds an unsaved LrTotalTxnPerSecondImpl holding pass and fail values for one relative time
	 * point. No test run is set here.
	 */
	public static LrTotalTxnPerSecond create(Time relativeTime, Double pass,
			Double fail, Character deleteFlag) {
		LrTotalTxnPerSecond object = new LrTotalTxnPerSecondImpl();

		object.setRelativeTime(relativeTime);
		object.setPass(pass);
		object.setFail(fail);
		object.setDeleteFlag(deleteFlag);

		return object;
	}

	/**
	 * The returned object may be an uninitialised proxy, so a bad id throws later, not here.
	 */
	public static LrTotalTxnPerSecond findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrTotalTxnPerSecond object = (LrTotalTxnPerSecond) session.load(
				LrTotalTxnPerSecondImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get the Total Trnsaction Per Second List data from
	 * the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrTotalTxnPerSecond> getLrTotalTxnPerSecondList(
			Session session, long testRunId) throws HibernateException {
		List<LrTotalTxnPerSecond> resultList = new ArrayList<LrTotalTxnPerSecond>();
		// Exceptions are swallowed, so callers get an empty list both for a run with no rows and
		// for a failed query.
		try {
			final String GET_TOTALTXNPERSECOND_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecond lrv where lrv.testrun.id = :testRunId";
			Query query = session.createQuery(GET_TOTALTXNPERSECOND_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			// No order by is applied, so callers that plot over relativeTime must sort the rows
			// themselves.
			resultList = query.list();
		} catch (Exception e) {

			LOGGER.printStackTrace(e);

		}

		return resultList;
	}

	/**
	 * This method is used to delete the Total Trnasaction Per Second List data
	 * from the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate Session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrTotalTxnPerSecondList(Session session,
			long testRunId) throws HibernateException {

		boolean isDataDeleted = false;
		try {
			// This bulk delete acts directly on the database, bypassing the persistence context
			// and any cascade mappings.
			final String DELETE_TOTALTXNPERSECOND_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrTotalTxnPerSecond lr where lr.testrun.id = :testRunId";
			Query query = session
					.createQuery(DELETE_TOTALTXNPERSECOND_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// Returns true only when at least one row was removed. Errors are logged and rethrown
			// as HibernateException.
			if (result > 0)
				isDataDeleted = true;
			else
				isDataDeleted = false;

		} catch (Exception e) {

			LOGGER.printStackTrace(e);
			throw new HibernateException(
					"Failed to delete total transaction per second rows", e);

		}

		return isDataDeleted;
	}

}
