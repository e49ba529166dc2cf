/*
 * Static lookups and updates for test adapter records, all run through a Hibernate Session that
 * the caller supplies. Most methods run HQL against the TestAdapter mapping and return entities,
 * ids or names. A few run native SQL against the test_adapter table, and one reads two scheduler
 * trigger rows. No method here opens or commits a transaction, so row locks, bulk updates and
 * deletes take effect inside whatever transaction the caller holds on the session. The queries
 * here read the inUseFlag column as 'Y' or 'N', and several finders filter on it.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.postgresql.util.PSQLException;

public abstract class TestAdapterFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestAdapterFactory.class.getName());

	/**
	 * Builds a new TestAdapterImpl in memory from the given values; it is not saved, so the caller
	 * must persist it through a session.
	 */
	public static TestAdapter create(String displayName, String name, String ip,
			String inUseFlag,String workspace) {
		TestAdapter object = new TestAdapterImpl();
		object.setWorkspace(workspace);
		object.setDisplayName(displayName);
		object.setName(name);
		object.setIp(ip);
		object.setInUseFlag(inUseFlag);
		return object;
	}

	/**
	 * session.load may return an uninitialized proxy without reading the database, so a missing id
	 * only surfaces when a property is first read, as an ObjectNotFoundException.
	 */
	public static TestAdapter findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		TestAdapter object = (TestAdapter) session.load(TestAdapterImpl.class,
				id);
		return object;
	}

	public static List findByAdapterType(Session session, String adapterType)
			throws HibernateException {
		// The type match ignores case on both sides, so "ABC" and "abc" select the same adapters;
		// results are sorted by id and include adapters in any in-use state.
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where lower(t.type.domainId) = lower(:adapterType) order by t.id");
		query.setParameter("adapterType", adapterType);

		return query.list();
	}

	public static String findByAdapterName(Session session, String adapterName)
			throws HibernateException {
		// Returns the name as stored, matched without regard to case, or null when nothing
		// matches; uniqueResult throws if two adapters have the same name in different case.
		Query query = session
				.createQuery("select t.name from com.tcs.stest.alm.entity.texec.TestAdapter as t " +
								" where lower(t.name) = lower(:adapterName)");
		query.setParameter("adapterName", adapterName);
		return (String) query.uniqueResult();
	}

	public static List<TestAdapter> getAllItems(Session session)
			throws HibernateException {
		LOGGER.debug("INSIDE getAllItems(SESSION)");
		List testAdapterList = new ArrayList();
		// Leaves out adapters whose type is AUTO-TYPE-FASTFORWARD and those whose type belongs to
		// the EXTERNAL-INTEGRATION-TYPE category; the t.type.category path becomes an inner join,
		// so adapters with no type or no category are left out as well.
		Query queryResult = session
				.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter test_adapter where " +
				"((test_adapter.type.domainId != :adapterFastForward) and (test_adapter.type.category.domainCategoryId != :externalToolIntegration))");
	    queryResult.setParameter("adapterFastForward","AUTO-TYPE-FASTFORWARD");
	    queryResult.setParameter("externalToolIntegration","EXTERNAL-INTEGRATION-TYPE");
		testAdapterList = queryResult
				.list();

		return testAdapterList;
	}

	public static List<TestAdapter> getAllAdaptersByCategoryId(Session session, String categoryId)
			throws HibernateException {
		List testAdapterList = new ArrayList();
		// Explicit join on the type, with an exact, case-sensitive category id match; no in-use
		// filter is applied.
		Query queryResult = session
				.createQuery("select test_adapter from com.tcs.stest.alm.entity.texec.TestAdapter test_adapter join test_adapter.type adapterType where adapterType.category.domainCategoryId =:categoryId");
		queryResult.setParameter("categoryId",categoryId);
		testAdapterList = queryResult.list();

		return testAdapterList;
	}

	public static List<TestAdapter> getAdapterType(Session session,String automationType) throws HibernateException {
		List testAdapterList = new ArrayList();
		// Exact, case-sensitive match on the type's domain id; adapters are returned whether they
		// are in use or not.
		Query queryResult = session
				.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where t.type.domainId = :automationType");
		queryResult.setParameter("automationType",automationType);
		testAdapterList = queryResult.list();
		return testAdapterList;
	}
	public static List<TestAdapter> getJmeterAdapterType(Session session,
			String automationType) throws HibernateException {
		List testAdapterList = new ArrayList();
		// Only adapters flagged 'N' are returned, so any adapter currently flagged 'Y' is left out
		// of this list.
		Query queryResult = session
				.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where t.type.domainId = :automationType and t.inUseFlag = 'N'");
		queryResult.setParameter("automationType",automationType);
		testAdapterList = queryResult.list();
		return testAdapterList;
	}
	public static List<TestAdapter> getLoadRunnerAdapterType(Session session,
			String automationType) throws HibernateException {
		List testAdapterList = new ArrayList();
		// Same query and filter as getJmeterAdapterType; only the method name differs.
		Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where t.type.domainId = :automationType and t.inUseFlag = 'N'");
		queryResult.setParameter("automationType",automationType);
		testAdapterList = queryResult.list();
		return testAdapterList;
	}


	public static List<TestAdapter> getCucumberAdapterType(Session session,
			String automationType) throws HibernateException {
		List testAdapterList = new ArrayList();
		// Same query and filter as getJmeterAdapterType and getLoadRunnerAdapterType.
		Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where t.type.domainId = :automationType and t.inUseFlag = 'N'");
		queryResult.setParameter("automationType",automationType);
		testAdapterList = queryResult.list();
		return testAdapterList;
	}
	public static TestAdapter findByAdapterId(Session session, String adapterId)
			throws HibernateException {
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter as t "
				+ " where t.id = :adapterId");
		// new Long(adapterId) throws NumberFormatException when the string is null or not a
		// decimal number, before any query runs; for "42" the adapter with id 42 is returned, or
		// null if there is none.
		query.setParameter("adapterId", new Long(adapterId));
		return (TestAdapter) query.uniqueResult();
	}

	public static TestAdapter findByNameTypeAndProjectId(Session session, String adapterName,Long typeId,Long projectId)
			throws HibernateException {
		// The name is compared without case, and type and project by exact id; returns null when
		// nothing matches and throws if more than one adapter matches all three.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter as t "
				+ " where lower(t.name) = lower(:adapterName)"
				+ " and t.type.id = :typeFk"
				+ " and t.project.id = :projectId");
		query.setParameter("adapterName", adapterName);
		query.setParameter("typeFk", typeId);
		query.setParameter("projectId", projectId);

		return (TestAdapter) query.uniqueResult();
	}

	public static void lockAdapterForExecution(Session session,
			String adapterId) throws PSQLException ,SQLException {
		LOGGER.debug("updateAdapterUseFlag:adapterId "+adapterId);
		final GenericVO commonVO = new GenericVO();
		commonVO.setString1(adapterId);

		// The adapter id is carried into the anonymous CustomWork through the GenericVO, and
		// execute runs on the session's own JDBC connection, so the row lock joins the caller's
		// transaction and lasts until that transaction ends.
		session.doWork(new CustomWork(commonVO) {
				@Override
				public void execute(Connection conn) throws SQLException {
					PreparedStatement ps = null;
					try {
						// FOR UPDATE NOWAIT makes PostgreSQL raise an error at once if another
						// transaction already holds this row, instead of blocking; the selected
						// name is never read, because the statement exists only to take the lock.
						ps = conn.prepareStatement("SELECT name from test_adapter WHERE id = ? FOR UPDATE NOWAIT ");
						ps.setString(1, this.getGenericVO().getString1());
						ps.execute();
					} finally {
						// Closing in finally releases the statement even when execute fails.
						if(ps != null) {
							ps.close();
						}
					}
				}
			});
	}

	public static Long findAdapterIdByName(Session session, String adapterName)
		throws HibernateException {

		// Matches on displayName, not name, ignoring case; returns null when no adapter matches.
		Query query = session
                .createQuery("select t.id from com.tcs.stest.alm.entity.texec.TestAdapter as t " +
                				" where lower(t.displayName) = lower(:adapterName)");
        query.setParameter("adapterName", adapterName);

        return (Long) query.uniqueResult();
	}

	public static Long findByAdapterId(Session session, Long id	)
			throws HibernateException {

		Query query = session
                .createSQLQuery("select count(id) from test_adapter where id =:id");
		query.setParameter("id", id);

		// The JDBC driver decides the numeric type of the count, so the value is converted through
		// its string form; a count of 1 in any numeric type becomes 1L.
		return new Long(query.uniqueResult().toString());
	}

	public static List<TestAdapter> getAdapterTypeByInUseFlag(Session session,
			String automationType) throws HibernateException {

		// Same filter as the other 'N'-flag finders, except that the flag is bound as a parameter
		// instead of being written into the query.
		Query queryResult = session.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where t.type.domainId = :automationType"
											+ " and t.inUseFlag = :inUseFlag");
		queryResult.setParameter("automationType",automationType);
		queryResult.setParameter("inUseFlag","N");

		return queryResult.list() ;
	}
	public static int markExpiredAdaptersInactive(Session session,
			Long adapterTypeId, Long expireInterval) {
		// Resets to 'N' every adapter of the given type that is flagged 'Y' and whose
		// last_updated_on is older than the interval. With expireInterval 30 the condition reads
		// interval '30 mins', so an adapter last updated 31 minutes ago is reset and one updated
		// 29 minutes ago is not. Returns the count of reset rows.
		String queryStr = "update test_adapter t set in_use_flag='N' where t.type_fk=:typeFk and t.in_use_flag='Y' and (current_timestamp-t.last_updated_on) > interval '"+expireInterval+" mins'";
		Query query = session.createSQLQuery(queryStr);
		query.setParameter("typeFk",adapterTypeId);
		return query.executeUpdate();
	}
	
	public static List findByAdapterTypeAndProject(Session session, String adapterType,Long projectId)
			throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.alm.entity.texec.TestAdapter t where lower(t.type.domainId) = lower(:adapterType) and t.project.id=:projectId and t.inUseFlag=:inUseFlag order by t.id");
		query.setParameter("adapterType", adapterType);
		query.setParameter("projectId", projectId);
		query.setParameter("inUseFlag", "Y");		
		return query.list();
	}

	public static List getAllAdapter(Session session)
			throws HibernateException {
		// No filter at all, so this also returns the types that getAllItems leaves out.
		Query query = session.createQuery("from  com.tcs.stest.alm.entity.texec.TestAdapter");
		return query.list();
	}

	public static List getScheduler(Session session) throws HibernateException
	{
		// Native query, so each list element is an Object[] holding the six columns in the order
		// selected, and only rows for the two named triggers appear.
		Query query=session.createSQLQuery("SELECT trigger_name,job_name,next_fire_time,prev_fire_time,start_time,end_time from qrtz_triggers WHERE  trigger_name in('adapterStatusCheckTrigger','deployAdapterStatusCheckTrigger') ");
		return query.list();
	}
	public static void TerminateAdapter(Session session,String adapterName)throws HibernateException
	{
		// Deletes by the name column; every row with that name is removed.
		Query query=session.createSQLQuery("DELETE FROM test_adapter WHERE name=:name");
		// The name match is exact and case-sensitive, unlike the lower() comparisons in the
		// finders above; as native SQL the delete bypasses the session, so TestAdapter objects
		// already loaded in it keep their state.
		query.setParameter("name", adapterName);
		query.executeUpdate();

	}
}
