/*
 * Static helpers that build and query test configuration parameters through a Hibernate session
 * passed in by the caller. The class holds no state apart from its logger, so calls can be made in
 * any order. create only builds an unsaved object. The finder methods run HQL or native SQL,
 * scoped by project, automation type, name or id. A parameter with no project is treated as
 * global, and the finders that filter on the delete flag skip rows marked 'Y'.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.util.StestLogger;

import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestConfigurationParameterFactory
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestConfigurationParameterFactory.class.getName());

	/**
	 * Builds a new, unsaved parameter in memory; nothing reaches the database until the caller
	 * saves it through a session.
	 */
	public static TestConfigurationParameter create(String type, String name)
	{
		TestConfigurationParameter object = new TestConfigurationParameterImpl();
		object.setType(type);
		object.setName(name);

		return object;
	}

	/**
	 * Session.load may hand back a lazy proxy without hitting the database, so a missing id
	 * surfaces as an ObjectNotFoundException on first access rather than as null here.
	 */
	public static TestConfigurationParameter findByPrimaryKey(Session session, Long id) throws HibernateException
	{
		TestConfigurationParameter object = (TestConfigurationParameter) session.load(TestConfigurationParameterImpl.class, id);
		return object;
	}

	/**
	 * Native SQL, so each element is an Object[] of ten columns in the select order: id, name,
	 * type, automation type id, domain value, domain id, delete flag, editable, mandatory,
	 * validator pattern. The inner join drops parameters whose automation type has no
	 * domain_values row. Rows flagged as deleted are not filtered out.
	 */
	public static Collection getAllTestConfigParameters(Session session, Long projectId) throws HibernateException
	{
		Query query = null;

		LOGGER.debug("projectId in getAllTestConfigParameters:" + projectId);
		StringBuffer queryBuffer = new StringBuffer(
				"select tcp.id as tcpPK, tcp.name as tcpName, tcp.type as tcpType,");
		queryBuffer.append(" tcp.automation_type as tcpAutoType, autoType.domain_value as tcp_adm, ");
		queryBuffer.append(" autoType.domain_id as tcp_di, tcp.delete_flag as tcp_df, tcp.is_editable as tcp_ie,tcp.mandatory as tcpm,tcp.validator_pattern as tcp_vp");
		queryBuffer.append(" from  test_configuration_parameter tcp");
		queryBuffer.append(" join domain_values autoType on autoType.id = tcp.automation_type ");
		queryBuffer.append(" where tcp.project_fk =:projectId ");

		query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);

		Collection result = query.list();
		return result;
	}

	/**
	 * Matches parameters whose id is in the given array; no order by is applied, so result order
	 * need not follow the array.
	 */
	public static List findEntityByParamId(Session session, Long[] configParamIdsAsLong) throws HibernateException {

		Query queryDocument = session.createQuery("select tcp from com.tcs.stest.alm.entity.tcase.TestConfigurationParameter tcp where "
				+ "tcp.id in (:configParamIdsAsLong) ");
		queryDocument.setParameterList("configParamIdsAsLong", configParamIdsAsLong);


		return queryDocument.list();
	}

	/**
	 * Uses LIKE, so any % or _ in fieldName acts as a wildcard; SELECT * returns raw column
	 * arrays, and a non-empty list means the name is taken for that project and automation type.
	 */
	public static List checkIfNameExist(Session session,Long projectId,String fieldName,Long autoTypeId){
		Query query = session.createSQLQuery("SELECT * FROM test_configuration_parameter AS tcp WHERE "
				+ "tcp.project_fk = :projectId AND tcp.name like :fieldName AND tcp.automation_type = :autoTypeId ");
		query.setParameter("projectId", projectId);
		query.setParameter("fieldName", fieldName);
		query.setParameter("autoTypeId", autoTypeId);

		// Building the log text calls list(), so the query executes here and again on the return
		// line.
		LOGGER.debug("inside factory" + query.list());
		return query.list();

	}

	public static List findByAutoTypePk(Session session, Long autoTypePk, Long projectId, boolean isNew, String tabType,
			Boolean isClone) throws HibernateException
	{

		Query query = null;

		// The base query is narrowed by project and delete flag below, and the parameter binding
		// further down must match the clauses appended.
		StringBuffer queryBuffer = new StringBuffer(
				"select tcp from com.tcs.stest.alm.entity.tcase.TestConfigurationParameter tcp "
						+ "where tcp.automationType.id = :autoTypePk" );	

		// Global parameters (not being cloned) have no project
		if("Global".equals(tabType))
		{

			// isClone is unboxed only when tabType is "Global", so a null isClone is tolerated for
			// other tabs. Example: Global with isClone false selects project IS NULL, while Global
			// with true, or any other tab, selects project = projectId.
			if(!isClone)
			{
				queryBuffer.append("  and tcp.project.id IS NULL " );
			} else {
				queryBuffer.append("  and tcp.project.id = :projectId ");
			}
		} else {
			queryBuffer.append("  and tcp.project.id = :projectId ");
		}

		// Keeps rows whose flag is 'N' or null; a plain <> 'Y' alone would drop null flags under
		// SQL comparison rules.
		queryBuffer.append(" and (tcp.deleteFlag <> 'Y' or tcp.deleteFlag is null)");
		query = session.createQuery(queryBuffer.toString());

		query.setParameter("autoTypePk", autoTypePk);
		// Mirrors the branches above, so projectId is bound only when the :projectId placeholder
		// was appended; Hibernate rejects binding a name that is not in the query.
		if(!"Global".equals(tabType) || isClone) {
			query.setParameter("projectId", projectId);
		}


		return query.list();
	}

	/**
	 * Not scoped by project, so uniqueResult returns null when nothing matches and throws
	 * NonUniqueResultException if two non-deleted parameters share the name under this automation
	 * type.
	 */
	public static TestConfigurationParameter findByAutoTypePkAndName(Session session, Long autoTypePk, String configName)
			throws HibernateException
	{

		Query query = session
				.createQuery(
						"select tcp from com.tcs.stest.alm.entity.tcase.TestConfigurationParameter tcp "
								+ "where tcp.automationType.id = :autoTypePk and (tcp.deleteFlag <> 'Y' or tcp.deleteFlag is null) and tcp.name = :configName");

		query.setParameter("autoTypePk", autoTypePk);
		query.setParameter("configName", configName);

		return (TestConfigurationParameter) query.uniqueResult();
	}

	/**
	 * Returns the TestConfigOptions rows that point at the given parameter, letting callers see
	 * what depends on it.
	 */
	public static Collection findLinkedParams(Session session, Long configParamId) throws HibernateException
	{
		Query query = session.createQuery("select tco from com.tcs.stest.alm.entity.TestConfigOptions tco"
				+ " where tco.testConfigurationParameter.id = :configParamId");
		query.setParameter("configParamId", configParamId);

		Collection result = query.list();
		return result;
	}

	/**
	 * Unlike findByAutoTypePk, this includes parameters whose delete flag is 'Y'.
	 */
	public static Collection findByProjectIdAndAutoType(Session session, Long projectId, Long autoTypeFk)
	{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestConfigurationParameter tcp"
				+ " where tcp.project.id = :projectId and tcp.automationType.id = :autoTypeFk");
		query.setParameter("projectId", projectId);
		query.setParameter("autoTypeFk", autoTypeFk);
		return query.list();
	}

	/**
	 * A null project marks a global parameter; deleted rows are included here as well.
	 */
	public static Collection findByAutoTypeOnlyForGlobalConfigs(Session session, Long autoTypeFk)
	{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.tcase.TestConfigurationParameter tcp"
				+ " where tcp.project.id IS NULL and tcp.automationType.id = :autoTypeFk");
		query.setParameter("autoTypeFk", autoTypeFk);
		return query.list();
	}

}
