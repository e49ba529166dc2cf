package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This is the Factory class for {@link LrThroughput}
 */
public abstract class LrThroughputFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrThroughputFactory.class.getName());

	/**
	 * Builds an unsaved LrThroughputImpl with no test run set. The caller must link it to a run
	 * before saving so the queries below can find it.
	 */
	public static LrThroughput create(Time relativeTime, Double throughput,
			Character deleteFlag) {
		LrThroughput object = new LrThroughputImpl();

		object.setRelativeTime(relativeTime);
		object.setThroughput(throughput);
		object.setDeleteFlag(deleteFlag);

		return object;
	}

	/**
	 * Returns a possibly lazy proxy. A missing id only fails when a property is first accessed.
	 */
	public static LrThroughput findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrThroughput object = (LrThroughput) session.load(
				LrThroughputImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get Lr Throughput List data from the database
	 * based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrThroughput> getLrThroughputList(Session session,
			long testRunId) throws HibernateException {

		List<LrThroughput> resultList = new ArrayList<LrThroughput>();
		// Unlike the statistics summary lookup, failures here are logged and swallowed, so a query
		// error returns the empty list created above.
		try {
			final String GET_LR_THROUGHPUT_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrThroughput lrv where lrv.testrun.id = :testRunId";
			Query query = session.createQuery(GET_LR_THROUGHPUT_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			// Rows come back in database order, because the query has no order by on relativeTime.
			resultList = query.list();
		} catch (Exception e) {

			LOGGER.printStackTrace(e);

		}

		return resultList;
	}

	/**
	 * This method is used to delete the Lr Throughput List data from the
	 * database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrThroughputList(Session session, long testRunId)
			throws HibernateException {
		boolean isDataDeleted = false;
		try {
			// A bulk delete skips session-level cascades and leaves already loaded LrThroughput
			// instances in the session unchanged.
			final String DELETE_LR_THROUGHPUT_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrThroughput lr where lr.testrun.id = :testRunId";
			Query query = session.createQuery(DELETE_LR_THROUGHPUT_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// A zero count gives false; a failed delete is thrown to the caller.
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
