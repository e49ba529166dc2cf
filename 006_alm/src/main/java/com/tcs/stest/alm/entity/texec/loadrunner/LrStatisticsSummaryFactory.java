package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static factory and query helpers for LrStatisticsSummary rows, which are keyed to a test run
 * through the testrun association.
 */
public abstract class LrStatisticsSummaryFactory {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(LrStatisticsSummaryFactory.class.getName());

	/**
	 * Builds a new, unsaved LrStatisticsSummaryImpl. It sets no test run or id, so the caller must
	 * attach a test run before saving, or the testRunId queries below will not find the row.
	 */
	public static LrStatisticsSummary create(String propertyName,
			String propertyValue, Character deleteFlag) {
		LrStatisticsSummary object = new LrStatisticsSummaryImpl();
		object.setPropertyName(propertyName);
		object.setPropertyValue(propertyValue);
		object.setDeleteFlag(deleteFlag);
		return object;
	}

	/**
	 * session.load may return an uninitialised proxy without hitting the database. A missing id
	 * therefore surfaces as ObjectNotFoundException on first property access, not as null here.
	 */
	public static LrStatisticsSummary findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		LrStatisticsSummary object = (LrStatisticsSummary) session.load(
				LrStatisticsSummaryImpl.class, id);
		return object;
	}

	/**
	 * This method is used to get the Lr Statics Summary List data from the
	 * database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return resultList
	 * @throws HibernateException
	 */
	public static List<LrStatisticsSummary> getLrStatisticsSummaryList(
			Session session, long testRunId) throws HibernateException {

		List<LrStatisticsSummary> resultList = new ArrayList<LrStatisticsSummary>();
		// Filters on the associated test run's id, so the HQL path must follow the mapped testrun
		// property name.
		final String GET_STATISTICSSUMMARY_LIST_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummary lrv where lrv.testrun.id = :testRunId";
		Query query = session.createQuery(GET_STATISTICSSUMMARY_LIST_QRY);
		query.setParameter("testRunId", testRunId);
		// An unknown test run yields an empty list, not null. Query errors propagate because this
		// method has no try/catch.
		resultList = query.list();
		return resultList;
	}

	/**
	 * This method is used to get the Lr Statics Summary object from the
	 * database.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @param propertyName
	 *            Lr Statistics Summary propertyName.
	 * @return LrStatisticsSummary
	 * @throws HibernateException
	 */
	public static LrStatisticsSummary getLrStatisticsSummaryPropertyData(
			Session session, long testRunId, String propertyName)
			throws HibernateException {
		LrStatisticsSummary resultObject = null;
		final String GET_STATISTICS_SUMMARY_QRY = "from com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummary lrv where lrv.testrun.id = :testRunId and lrv.propertyName = :propertyName";
		Query query = session.createQuery(GET_STATISTICS_SUMMARY_QRY);
		query.setParameter("testRunId", testRunId);
		query.setParameter("propertyName", propertyName);

		// uniqueResult returns null when nothing matches. It throws NonUniqueResultException if a
		// run has more than one row with the same property name.
		resultObject = (LrStatisticsSummary) query.uniqueResult();

		return resultObject;
	}

	/**
	 * This methods is used to delete the Lr Statistics summary List data from
	 * the database based on TestRunId.
	 * 
	 * @param session
	 *            Hibernate session
	 * @param testRunId
	 *            test run id
	 * @return isDataDeleted
	 * @throws HibernateException
	 */
	public static boolean deleteLrStatisticsSummaryList(Session session,
			long testRunId) throws HibernateException {
		boolean isDataDeleted = false;
		try {
			// A bulk HQL delete bypasses the session cache and cascades, so entities already
			// loaded in this session stay stale.
			final String DELETE_STATISTICSSUMMARY_LIST_QRY = "delete com.tcs.stest.alm.entity.texec.loadrunner.LrStatisticsSummary lr where lr.testrun.id = :testRunId";
			Query query = session
					.createQuery(DELETE_STATISTICSSUMMARY_LIST_QRY);
			query.setParameter("testRunId", testRunId);
			int result = query.executeUpdate();

			// false means no rows matched. The catch below logs failures and rethrows them to
			// the caller.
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
