/*
 * Static Hibernate lookups and a few writes over the DomainValues entity. Its rows are values such
 * as statuses, types and priorities, grouped by a category, optionally tied to a project, and
 * soft-deleted by setting deleteFlag to 'Y'. Most methods assemble an HQL or native SQL string,
 * bind named parameters, and return either query.list() rows or query.uniqueResult(). Where a
 * clause is appended conditionally, the same condition guards its setParameter call: Hibernate
 * rejects binding a name that is absent from the query, and fails at execution when a placeholder
 * is left unbound. The write methods pass their arguments through a GenericVO into a CustomWork
 * run by session.doWork, which issues JDBC updates or calls database functions. The static logger
 * is the only shared state; the caller supplies the session and owns its transaction.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds only static members and is declared abstract, so it is used through the class name and is
 * not instantiated.
 */
public abstract class DomainValuesFactory {
	/**
	 * Used only for debug output of arguments, assembled query strings and result sizes; nothing
	 * it logs feeds back into a query.
	 */
	private static final StestLogger logger = StestLogger.getLogger(DomainValuesFactory.class.getName());
	/**
	 * Builds a new, unsaved DomainValuesImpl from the given columns without touching any session.
	 * Category, project and id are not set here and are left for the caller to fill in before
	 * saving the object.
	 */
	public static DomainValues create(String domainValue, Integer sequence,
			java.sql.Timestamp lastUpdatedOn, String domainId,
			java.sql.Timestamp createdOn, String stateType,
			String deleteFlag, String text3) {

		DomainValues object = new DomainValuesImpl();
		object.setDomainValue(domainValue);
		object.setSequence(sequence);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDomainId(domainId);
		object.setCreatedOn(createdOn);
		object.setStateType(stateType);
		object.setDeleteFlag(deleteFlag);
		object.setText3(text3);
		return object;
	}

	/**
	 * Loads the DomainValues with the given primary key.
	 * 
	 * @param session
	 * @param id
	 * @return an instance of DomainValues
	 * @throws HibernateException
	 */
	public static DomainValues findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// session.load may return an uninitialized proxy without querying. A missing id then shows
		// up as an ObjectNotFoundException when the proxy is first used, not as null;
		// getByPrimaryKey and findById query instead and return null.
		DomainValues object = (DomainValues) session.load(DomainValuesImpl.class, id);
		return object;
	}

	public static String getValueByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// Selects only the domainValue column of the row with this id, so no entity is loaded.
		// Returns null when no row matches. The result may come from Hibernate's query cache when
		// that cache is enabled in configuration.
		Query query = session
				.createQuery("select d.domainValue from com.tcs.stest.base.entity.DomainValues d where d.id=:id");
		query.setParameter("id", id);
		query.setCacheable(true);
		return (String) query.uniqueResult();
	}
	
	public static DomainValues getByPrimaryKey(Session session, Long id)
								throws HibernateException {
		// Uses a query instead of session.load, so the entity is read right away and a missing id
		// yields null rather than a proxy. The result is marked cacheable like
		// getValueByPrimaryKey.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d where d.id=:id");
		query.setParameter("id", id);
		query.setCacheable(true);
		return (DomainValues) query.uniqueResult();
	}
	
	public static DomainValues loadEntityByDomainId(Session session,
			String domainCategoryId, String domainId)
			throws HibernateException {
		// Category id and domainId are both compared in lower case, so "tcase_type" matches
		// "TCASE_TYPE". There is no project or delete filter, so if two projects hold the same
		// domainId in the category, uniqueResult throws NonUniqueResultException.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) AND "
						+ "lower(d.domainId) = lower(:domainId) ");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("domainId", domainId);
		return (DomainValues) query.uniqueResult();
	}

	public static Long getIdByDomainValueAndCategory(Session session,
			String domainValue, String categoryId) throws HibernateException {
		// The domainValue must match exactly, case included, while the category id is compared
		// case-insensitively. Returns null when nothing matches, and throws when several rows, for
		// instance in different projects, share the value.
		Query query = session
				.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainValue =:domainValue "
						+ "and lower(d.category.domainCategoryId) = lower(:categoryId) ");
		query.setString("categoryId", categoryId);
		query.setString("domainValue", domainValue);
		return (Long) query.uniqueResult();
	}

	public static Long getIdByDomainIdAndCategory(Session session,
			String domainId, String categoryId)
			throws HibernateException {
		// Same lookup as the method above but keyed on domainId. With no project filter, the pair
		// has to identify one row across all projects for uniqueResult to succeed.
		Query query = session
				.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainId =:domainId "
						+ "and lower(d.category.domainCategoryId) = lower(:categoryId) ");
		query.setString("categoryId", categoryId);
		query.setString("domainId", domainId);
		return (Long) query.uniqueResult();
	}

	public static Long getIdByDomainValueAndCategoryAndProject(Session session,
			String domainValue, Long categoryId, Long projectId)
			throws HibernateException {
		// This overload takes the category's numeric primary key and requires the value to belong
		// to exactly the given project. Rows without a project are not considered, and a null
		// projectId matches nothing.
		Query query = session
				.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainValue =:domainValue "
						+ "and d.category.id = :categoryId and d.project.id=:projectId ");
		query.setParameter("categoryId", categoryId);
		query.setParameter("domainValue", domainValue);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}
	
	public static Long getIdByDomainValueAndCategoryAndProject(Session session,
			String domainValue, String domainCategoryId, Long projectId) throws HibernateException {
		// Unlike the overload above, the category is matched by its string id, exactly and
		// case-sensitively, and rows without a project also qualify. If a project row and a global
		// row share the value, uniqueResult throws.
		Query query = session
				.createQuery("SELECT d.id FROM com.tcs.stest.base.entity.DomainValues d "
						+ "WHERE d.domainValue = :domainValue AND d.category.domainCategoryId = :categoryId "
						+ "AND (d.project.id = :projectId OR d.project.id IS NULL) ");
		query.setParameter("domainValue", domainValue);
		query.setParameter("categoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}
	
	public static String getAutomationScriptTypeForGenericAdapter(Session session,
			String automationType ) throws HibernateException {
		// Returns the text4 column of the row whose domainId equals automationType. The search
		// spans all categories and projects, and the result is null when absent.
		Query query = session
				.createQuery("SELECT d.text4 FROM com.tcs.stest.base.entity.DomainValues d "
						+ "WHERE d.domainId = :automationType");
		query.setParameter("automationType", automationType);
		return (String) query.uniqueResult();
	}

	
	public static DomainValues findByDomainId(Session session, String domainId)
			throws HibernateException {
		// No category or project condition, so the domainId has to be unique across the whole
		// table for uniqueResult to succeed. The lookup is marked cacheable.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId");
		query.setCacheable(true);
		query.setParameter("domainId", domainId);
		return (DomainValues) query.uniqueResult();
	}

	public static DomainValues findByDomainIdAndProject(Session session,
			String domainId, Long projectId) throws HibernateException {

		// Only a row owned by the given project matches; a global row with the same domainId is
		// not returned, and a null projectId matches nothing.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId"
						+ " and dv.project.id = :projectId");
		query.setCacheable(true);
		query.setParameter("domainId", domainId);
		query.setParameter("projectId", projectId);
		return (DomainValues) query.uniqueResult();
	}
	
	public static String findBacklogTypePrefixById(Session session,
			Long domainId) throws HibernateException {

		// Native SQL reading the text1 column. Despite the parameter name, the bound value is
		// compared with the primary key column Id, not with a domain id string.
		Query query = session
				.createSQLQuery("select text1 from Domain_Values dv where dv.Id = :domainId");
		query.setParameter("domainId", domainId);
		return (String) query.uniqueResult();
	}

	public static String getValueByDomainId(Session session, String domainId)
			throws HibernateException {
		// Returns just the domainValue of the row with this domainId, across all categories and
		// projects; null when absent.
		Query query = session
				.createQuery("select dv.domainValue from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId");
		query.setParameter("domainId", domainId);
		return (String) query.uniqueResult();
	}

	public static Long getIdByDomainId(Session session, String domainId)
			throws HibernateException {
		// Cacheable lookup of the primary key for a domainId across all categories and projects;
		// the method returns null when no row matches.
		Query query = session
				.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainId =:domainId");
		query.setString("domainId", domainId);
		query.setCacheable(true);
		Object result = query.uniqueResult();
		if (result == null) {
			return null;
		} else {
			return (Long) result;
		}
	}

	/**
	 * this method is used for loading all domain values based on the
	 * category Id
	 */

	public static Collection loadAllValuesBasedOnCategory(Session session,
			String domainCategoryId) throws HibernateException {

		// Includes deleted rows and rows of every project. Ordering by domainValue after sequence
		// gives a stable order when sequences tie; for example, two values both at sequence 1 come
		// out alphabetically.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static List loadAllValuesBasedOnCategoryProject(Session session,
			String domainCategoryId,Long projectId) throws HibernateException {

		// Only the project's own rows of the category. The deleteFlag test lets rows with a null
		// flag through, because a null compared with 'Y' is not true and would otherwise drop
		// them.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) and "
						+ " d.project.id=:projectId and (d.deleteFlag <> 'Y' or d.deleteFlag is null) " +
								" order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);		
		return query.list();		
	}
	
	
	
	/**
	 * Loads the non-deleted values of a category; obsolete and cancelled
	 * acceptance test statuses are left out.
	 * */
	public static List findDomainIdsAndValuesByCategoryId(Session session,
			String domainCategoryId) throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		
		// Each row is Object[] {id, domainValue, stateType, domainId}, read by callers by
		// position.
		queryBuffer.append("select dv.id, dv.domainValue,dv.stateType,dv.domainId "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat ");

		queryBuffer.append(" where cat.domainCategoryId = :domainCategoryId  ");		

		// This is a substring test, so every category id that contains ACCEPTANCE_TEST_STATUS gets
		// the extra clause. That clause drops the obsolete and cancelled statuses by their
		// domainId.
		if (domainCategoryId.contains("ACCEPTANCE_TEST_STATUS")) {	
			queryBuffer.append(" and dv.domainId NOT IN (:acceptanceTestObsoleteStatus, :acceptanceTestCancelledStatus)");
		}

		// Soft-deleted rows are skipped, and a null deleteFlag counts as not deleted.
		queryBuffer.append(" and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) ");

		queryBuffer.append(" order by dv.sequence, dv.domainValue ");

		// The query has no project condition, so matching values of every project come back
		// together.
		final Query query =  session.createQuery(queryBuffer.toString());

		query.setParameter("domainCategoryId", domainCategoryId);

		// Repeats the test above, so the two placeholders are bound exactly when they were
		// appended; binding them without the clause would throw.
		if (domainCategoryId.contains("ACCEPTANCE_TEST_STATUS")) {
			query.setParameter("acceptanceTestObsoleteStatus", "ACCEPTANCE_TEST_STATUS_OBSOLETE");
			query.setParameter("acceptanceTestCancelledStatus", "ACCEPTANCE_TEST_STATUS_CANCELLED");

		}
		// Marks the result for Hibernate's query cache, which takes effect only when the query
		// cache is enabled in the configuration.
		query.setCacheable(true);
		return query.list();
	}
	
	/**
	 * Returns only the LOV values of the given state type.
	 * */
	public static List findDomainIdsAndValuesByCategoryIdAndStateType(Session session,
																	  String domainCategoryId,
																	  String stateType)
																	  throws HibernateException {

		StringBuffer queryBuffer = new StringBuffer();
		
		// Same query as findDomainIdsAndValuesByCategoryId plus an exact stateType match. Rows are
		// Object[] {id, domainValue, stateType, domainId}.
		queryBuffer.append("select dv.id, dv.domainValue,dv.stateType,dv.domainId "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat ");

		queryBuffer.append(" where cat.domainCategoryId = :domainCategoryId  ");	
		queryBuffer.append(" and dv.stateType = :stateType");

		if (domainCategoryId.contains("ACCEPTANCE_TEST_STATUS")) {	
			queryBuffer.append(" and dv.domainId NOT IN (:acceptanceTestObsoleteStatus, :acceptanceTestCancelledStatus)");
		}

		queryBuffer.append(" and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) ");

		queryBuffer.append(" order by dv.sequence, dv.domainValue ");

		final Query query =  session.createQuery(queryBuffer.toString());

		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("stateType", stateType);

		// Bound under the same substring test that appended the NOT IN clause, keeping
		// placeholders and bindings in step.
		if (domainCategoryId.contains("ACCEPTANCE_TEST_STATUS")) {
			query.setParameter("acceptanceTestObsoleteStatus", "ACCEPTANCE_TEST_STATUS_OBSOLETE");
			query.setParameter("acceptanceTestCancelledStatus", "ACCEPTANCE_TEST_STATUS_CANCELLED");

		}
		query.setCacheable(true);
		return query.list();
	}

	public static String findAutomationTypeByName(Session session,
			String autoTypeName, String domainCategoryId)
			throws HibernateException {
		// Returns the domainId of the non-deleted value whose display name equals autoTypeName in
		// the category. The order by has no effect on a single result, and two matching rows make
		// uniqueResult throw.
		Query query = session
				.createQuery("select dv.domainId from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "dv.domainValue = :autoTypeName and "
						+ "cat.domainCategoryId = :domainCategoryId and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("autoTypeName", autoTypeName);
		return (String) query.uniqueResult();
	}

	public static List findAllAutomationTypes(Session session,
			String domainCategoryId) throws HibernateException {
		// Rows are Object[] {domainId, domainValue} for all non-deleted values of the category
		// from any project, in display order.
		Query query = session
				.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "cat.domainCategoryId = :domainCategoryId and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
	}

	public static List findDomainIdsAndValuesByCategoryIdAndProjectId(
			Session session, String domainCategoryId, Long projectId)
			throws HibernateException {

		// Rows are Object[] {id, domainValue, text1, stateType}. Values of the given project and
		// global values without a project are both included.
		Query query = session
				.createQuery("select dv.id, dv.domainValue,dv.text1,dv.stateType "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) and (dv.project.id=:projectId or dv.project.id is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}
	
	
	public static List findDomainIdsAndValuesByCategoryIdForExecution(
			Session session, String domainCategoryId, Long projectId)
			throws HibernateException {

		// Rows are Object[] {id, domainValue, text1}. Only values of the given project are
		// returned, and deleted values are not filtered out.
		Query query = session
				.createQuery("select dv.id, dv.domainValue,dv.text1 "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and dv.project.id=:projectId "
						+ "order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Get the list of domain values on the basis of categoryId and projectId including
	 * additionally whether the entity is of type Portfolio-project and the same is
	 * not deleted.
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @return	List mapping the domain-values on the basis of categoryId and projectId.
	 * @throws HibernateException
	 */
	public static List findAllDomainIdsAndValuesByCategoryIdAndProjectId(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {

		// Rows are Object[] {id, domainValue, sequence, stateType, text1}.
		final StringBuffer queryBuffer = new StringBuffer("SELECT dv.id, dv.domainValue, dv.sequence, dv.stateType, dv.text1 ");
		
		queryBuffer.append("FROM com.tcs.stest.base.entity.DomainValues dv ");
		queryBuffer.append("JOIN dv.category cat ");
		// The explicit left outer join keeps values that have no project; those rows are then
		// admitted by the project IS NULL test below.
		queryBuffer.append("LEFT OUTER JOIN dv.project project ");
		queryBuffer.append("WHERE cat.domainCategoryId = :domainCategoryId AND (dv.deleteFlag <> 'Y' OR dv.deleteFlag IS NULL) ");
		// A value qualifies if it belongs to the given project, to any project marked as
		// portfolio, or to no project at all.
		queryBuffer.append("AND (project.id=:projectId OR project.portfolioProject IS true OR project IS NULL) ");
		queryBuffer.append("ORDER BY dv.sequence, dv.domainValue ");
		
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		
		return query.list();
	}
	
	/**
	 * Loads the non-deleted values of a category that belong to the given project.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @return List
	 * @throws HibernateException
	 */
	public static List findAllDomainIdsAndValuesByCategoryIdForReleaseConstraints(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer("SELECT dv.id, dv.domainValue, dv.sequence, dv.stateType, dv.text1 ");
		queryBuffer.append("FROM com.tcs.stest.base.entity.DomainValues dv ");
		queryBuffer.append("JOIN dv.category cat ");
		queryBuffer.append("LEFT OUTER JOIN dv.project project ");
		queryBuffer.append("WHERE cat.domainCategoryId = :domainCategoryId AND (dv.deleteFlag <> 'Y' OR dv.deleteFlag IS NULL) ");
		// Although the project join is outer, this condition requires project.id to equal the
		// given id. Values without a project therefore drop out, and only the project's own
		// non-deleted values remain.
		queryBuffer.append("AND (project.id=:projectId ) ");
		queryBuffer.append("ORDER BY dv.sequence, dv.domainValue ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static List findAllDomainIdsAndValuesByCategoryIdForBacklogConstraints(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer("SELECT dv.id, dv.domainValue, dv.sequence, dv.stateType, dv.text1 ");
		queryBuffer.append("FROM com.tcs.stest.base.entity.DomainValues dv ");
		queryBuffer.append("JOIN dv.category cat ");
		// No project condition appears, so the non-deleted values of the category from every
		// project are returned.
		queryBuffer.append("WHERE cat.domainCategoryId = :domainCategoryId AND (dv.deleteFlag <> 'Y' OR dv.deleteFlag IS NULL) ");
		queryBuffer.append("ORDER BY dv.sequence, dv.domainValue ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);

		return query.list();
	}
	
	public static List getDomainIdAndValuesByCategoryId(Session session,
			String domainCategoryId) throws HibernateException {

		// Rows are Object[] {id, domainValue} of the category's non-deleted values from any
		// project, in display order.
		Query query = session
				.createQuery("select dv.id, dv.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setCacheable(true);
		return query.list();
	}

	
	public static List getDomainIdAndText1ByCategoryId(Session session,
			String domainCategoryId) throws HibernateException {
		// Rows are Object[] {id, text1}. Only values with flag1 = 'Y' are included, ordered by
		// sequence and then text1 instead of domainValue.
		Query query = session
				.createQuery("select dv.id,dv.text1 "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) and dv.flag1='Y' order by dv.sequence, dv.text1");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
	}
	
	/**
	 *  Test entity types for an assurance profile, excluding multi-entity test cases.
	 **/

	public static List getTestEntityTypesForAssuranceProfile(Session session,
			String domainCategoryId) throws HibernateException {
		// Rows are Object[] {id, domainValue}, without the value whose domainId is
		// MULTI_ENTITY_TEST_CASE. A null domainId never satisfies <>, so values without a domainId
		// are excluded as well.
		Query query = session
				.createQuery("select dv.id, dv.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and  "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) and "
						+ "dv.domainId <> :metc order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("metc", "MULTI_ENTITY_TEST_CASE");
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Run mode types for an assurance profile, excluding manual.
	 **/

	public static List getRunModeTypesForAssuranceProfile(Session session,
			String domainCategoryId) throws HibernateException {
		// Rows are Object[] {id, domainValue, stateType, domainId}. The TCASE_TYPE_MANUAL value is
		// left out, along with any value whose domainId is null. No project filter applies.
		Query query = session
				.createQuery("select dv.id, dv.domainValue,dv.stateType,dv.domainId "
						+ " from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where cat.domainCategoryId = :domainCategoryId and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) and dv.domainId <> :manual order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("manual", "TCASE_TYPE_MANUAL");
		return query.list();
	}

	public static List getRunModeTypesForTestManagerAndScrumProfile(
			Session session, String domainCategoryId) throws HibernateException {

		// Mirror of the method above: it leaves out TCASE_TYPE_AUTO instead of TCASE_TYPE_MANUAL,
		// with the same row layout and filters.
		Query query = session
				.createQuery("select dv.id, dv.domainValue,dv.stateType,dv.domainId "
						+ " from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) and dv.domainId <> :auto "
						+ "order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("auto", "TCASE_TYPE_AUTO");
		return query.list();
	}
	
	/**
	 * Loads the non-deleted values of a category for the project; backlog item
	 * type, estimate and feature sub type categories also include the values of
	 * portfolio projects.
	 * 
	 * @param session
	 * @return Collection
	 */
	public static List loadAllValuesBasedOnCategory(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		// Rows are Object[] {id, domainValue, sequence, stateType, defaultFlag, text2, text1,
		// parentTypeFk, flag1, domainId, number1}. parentTypeFk is the id of the parent value
		// referenced through domainValuesRef.
		StringBuffer queryBuffer = new StringBuffer("select d.id, d.domainValue,d.sequence,d.stateType,d.defaultFlag, "
						+ " d.text2, d.text1, d.domainValuesRef.id as parentTypeFk, d.flag1,d.domainId,d.number1"
						+ " from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
			// Substring tests on the category id. Categories containing BLOG-ITEM-TYPE-,
			// BLOG-ESTIMATE- or BLOG-FEATURE-SUB-TYPE widen the project filter; every other
			// category is limited to the given project.
			if(domainCategoryId.contains("BLOG-ITEM-TYPE-") 
					|| domainCategoryId.contains("BLOG-ESTIMATE-") 
					|| domainCategoryId.contains("BLOG-FEATURE-SUB-TYPE")) {
				// The path d.project.portfolioProject makes Hibernate join the project implicitly,
				// so this branch returns values of the given project or of portfolio projects but
				// none without a project.
				queryBuffer.append(" and ( d.project.id=:projectId or d.project.portfolioProject IS true)");
			} else {
				queryBuffer.append(" and  d.project.id=:projectId ");
			}
			// Appended after either branch, so the delete filter and the display ordering apply to
			// both.
			queryBuffer.append(" and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
		Query query =  session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}

	public static List loadAllValuesInAppBasedOnCategory(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		// Rows are Object[] {id, domainValue, sequence, stateType}. Global values and the
		// project's values are both included, deleted ones are skipped, and no ordering is
		// requested.
		Query query = session
				.createQuery("select d.id, d.domainValue,d.sequence,d.stateType "
						+ "from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = "
						+ "lower(:domainCategoryId) and  (d.project is null or d.project.id=:projectId) and (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		return query.list();

	}

	public static List loadAllValuesBasedOnStateType(Session session,
			String domainCategoryId, Long projectId, String stateType)
			throws HibernateException {

		// Rows are Object[] {id, domainValue, colorCode, defaultFlag, flag1} for non-deleted
		// values of the category with exactly this stateType, global or of the project; not
		// ordered.
		Query query = session
				.createQuery("select d.id, d.domainValue,d.colorCode,d.defaultFlag,d.flag1 "
						+ "from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ " and d.stateType=:stateType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);
		return query.list();
	}

	public static String getCountOfAutomaticStateChange(Session session,
			String domainCategoryId, Long projectId, String automaticStateType)
			throws HibernateException {

		// Counts the non-deleted values, global or of the project, whose text3 equals
		// automaticStateType.
		Query query = session
				.createQuery("select count(d.id) "
						+ "from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) and ( d.project is null or d.project.id=:projectId ) "
						+ " and (d.text3=:automaticStateType) and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("projectId", projectId);
		query.setParameter("automaticStateType", automaticStateType);
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setCacheable(true);
		// A count without group by always yields one row, even when nothing matches, so
		// uniqueResult is non-null here and the method returns the number as text, such as "0" or
		// "2".
		return query.uniqueResult().toString();
	}


	public static Collection loadAllEntityBasedOnCategory(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		// Values with this domainId are excluded from the list below.
		String relDomainId = "REQ-RELATIONSHIP-COMPOSITION";
		logger.debug("relDomainId new"+relDomainId);
		
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		// With a null projectId no project condition is added, and values of every project are
		// returned. The same null test guards the binding further down.
		if (projectId != null){		
			queryStr.append(" and  d.project.id=:projectId ");
		}
		// The explicit null test keeps values without a domainId, which the <> comparison alone
		// would drop.
		queryStr.append(" and  (d.domainId <> :relDomainId or d.domainId is null) ");
		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
		Query query =  session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		if (projectId != null){
			query.setParameter("projectId", projectId);
		}
		query.setParameter("relDomainId", relDomainId);
		query.setCacheable(true);
		return query.list();
	}

	public static Collection loadAllEntityBasedOnParent(Session session,
			String domainCategoryId, Long projectId,
			Collection domainParentArrayList) throws HibernateException {

		// Returns entities of the category whose parent value, through domainValuesRef, is one of
		// the given ids. Deleted values are skipped. The project filter applies only for a
		// non-null projectId.
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		logger.debug("domainParentArrayList "+domainParentArrayList);
		queryStr.append("and d.domainValuesRef.id in (:domainParentArrayList)");
		if (projectId != null){		
			queryStr.append(" and  d.project.id=:projectId ");
		}
		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
		Query query =  session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		// The collection is expanded into the IN list, so it needs at least one element.
		query.setParameterList("domainParentArrayList", domainParentArrayList);
		if (projectId != null){
			query.setParameter("projectId", projectId);
		}
		logger.debug("After getting the filtered domain values");
		return query.list();
	}
	

	/**
	 * Loads the values of a category, optionally filtered by parent values,
	 * project and parent reference. Backlog and portfolio categories also
	 * include the values of portfolio projects.
	 */

	public static Collection loadAllDetailsForCategory(Session session,
			String domainCategoryId, Long projectId,
			Collection parentArrayList, Long domainIdRef)
			throws HibernateException {

		logger.debug("before Child query");
		logger.debug("domainCategoryId"+ domainCategoryId);
		// No deleteFlag condition is added anywhere in this method, so deleted values are returned
		// as well.
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");

		// A null parentArrayList adds no parent condition. A non-null one restricts the result to
		// values whose parent id is in it, and must hold at least one element.
		if (parentArrayList != null) {
			queryStr.append("and d.domainValuesRef.id in (:parentArrayList)");
		}
			// For these category id substrings, values of portfolio projects are added to those of
			// the given project, and the projectId placeholder is appended even when projectId is
			// null. For any other category, the project filter is added only for a non-null
			// projectId.
			if (domainCategoryId.contains("BLOG-ITEM-TYPE-") 
					|| domainCategoryId.contains("BLOG-STATUS-") 
					|| domainCategoryId.contains("BLOG-ESTIMATE-")
					|| domainCategoryId.contains("BLOG-FEATURE-SUB-TYPE")
					|| domainCategoryId.contains("PORTFOLIO-BLOG-BUSINESS-VALUE-") 
					|| domainCategoryId.contains("PORTFOLIO-BLOG-RISKSCORE-VALUE-")
					|| domainCategoryId.contains("PORTFOLIO-BLOG-TIME-CRITICALITY-")
					|| domainCategoryId.contains("PORTFOLIO-BLOG-ENTITY-TYPE-")) {
				queryStr.append(" and (d.project.id=:projectId or d.project.portfolioProject IS true) ");
			} else {
				if (projectId != null) {
					queryStr.append(" and  d.project.id=:projectId ");
				}
			}
		
		// A non-null domainIdRef also requires the parent reference to equal that id, on top of
		// any parentArrayList filter.
		if (domainIdRef != null) {
			queryStr.append(" and  d.domainValuesRef.id=:domainIdRef ");
		}
		queryStr.append("  order by d.sequence, d.domainValue ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		if (parentArrayList != null) {
			query.setParameterList("parentArrayList", parentArrayList);
		}
		// Binds projectId exactly when one of the branches above put the placeholder into the
		// query. For example, TCASE_TYPE with a null projectId adds no project filter and skips
		// this binding, while a BLOG-STATUS- category with a null projectId still binds it.
		if (queryStr.indexOf(":projectId") >= 0) {
			query.setParameter("projectId", projectId);
		}
		if (domainIdRef != null) {
			query.setParameter("domainIdRef", domainIdRef);
		}
		return query.list();

	}

	/**
	 * Loads the statuses of a category the given roles are authorized for,
	 * always including the status with the given primary key.
	 */

	public static List loadAllAuthorizedStatusList(Session session, String domainCategoryId, Long projectId, Long domainValuePK, Long[] roleIds) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId " + domainCategoryId + "projectId" + projectId + " domainValuePK " + domainValuePK + "roleIds " + roleIds);
		// Rows are Object[] {id, domainValue, sequence, flag1, text1}. distinct folds the
		// duplicate rows that arise when one status is linked to several roles through the join
		// below.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id,d.domainValue,d.sequence,d.flag1,d.text1 ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		// Outer join, so statuses with no role link survive with rs null; such statuses pass the
		// role test through rs.id is null.
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		// Values of the project and global values both qualify.
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null) ");
		// The status whose id is domainValuePK is kept regardless of its delete flag or role
		// links. Every other status must be non-deleted and pass the role test appended next. The
		// parentheses opened here are closed by the text that either branch appends.
		queryBuffer.append("and (d.id = :domainValuePK or ((d.deleteFlag <> :yesFlag or d.deleteFlag is null) ");
		if (roleIds != null) {
			// With roles, a status passes if one of its linked roles is in roleIds and belongs to
			// the project, or if it has no role link. For example, a status linked only to role 4
			// passes for roleIds {4, 7} but not for {7}.
			queryBuffer.append("and (((rs.id in (:roleIds) and rs.project.id = :projectId) or rs.id is null) )) ) ");
		} else {
			// Without roles, only statuses that have no role link pass, apart from the
			// domainValuePK exception.
			queryBuffer.append("and (rs.id is null ))) ");
		}
		queryBuffer.append(" order by d.sequence, d.domainValue ");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("domainValuePK", domainValuePK);
		query.setParameter("yesFlag", "Y");
		// The query is marked cacheable only in the role-free form; with role ids it runs
		// uncached.
		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		} else {
			query.setCacheable(true);
		}
		return query.list();
	}
	
	/**
	 * This method is used to load the list of possible database values for the release
	 * status of the project with respect to the roleIds attached with user.
	 * 
	 * This method is responsible for contructing query using the RoleIds.
	 * If role Ids are null, only the values without role restriction are returned.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param domainValuePK
	 * @param roleIds
	 * @return List containing the list of database's possible values corresponding to the query being constructed
	 * @throws HibernateException
	 */
	public static List loadAllAuthorizedReleaseStatusList(Session session, String domainCategoryId, Long projectId, Long domainValuePK, Long[] roleIds) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId " + domainCategoryId + "projectId" + projectId + " domainValuePK " + domainValuePK + "roleIds " + roleIds);
		// Same shape and row layout as loadAllAuthorizedStatusList, but only values of the project
		// itself qualify; global values without a project are excluded.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id,d.domainValue,d.sequence,d.flag1,d.text1 ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId) ");
		queryBuffer.append("and (d.id = :domainValuePK or ((d.deleteFlag <> :yesFlag or d.deleteFlag is null) ");
		if (roleIds != null) {
			queryBuffer.append("and (((rs.id in (:roleIds) and rs.project.id = :projectId) or rs.id is null) )) ) ");
		} else {
			queryBuffer.append("and (rs.id is null ))) ");
		}
		queryBuffer.append(" order by d.sequence, d.domainValue ");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("domainValuePK", domainValuePK);
		query.setParameter("yesFlag", "Y");
		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		} 
		// Each list() call executes the query, so the size logged here and the list returned come
		// from two separate executions.
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}

	/**
	 * this method is used for loading all id and domain value based on category
	 * Id of domain_value and catgeory-Id
	 */

	public static List loadAllValuesBasedOnCategory(Session session,
			String domainCategoryId, Long projectId, Long domainValuePK)
			throws HibernateException {
		// Rows are Object[] {id, domainValue} of the project's values in display order. Deleted
		// values are skipped except the one whose id is domainValuePK, which is kept even when
		// deleted.
		Query query = session
				.createQuery("select d.id, d.domainValue "
						+ " from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = "
						+ "lower(:domainCategoryId) " +
						"and  d.project.id=:projectId and " +
						"((d.deleteFlag <> 'Y' or d.deleteFlag is null) or d.id = :domainValuePK) order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("domainValuePK", domainValuePK);
		query.setCacheable(true);
		return query.list();

	}
	
	/**
	 * Loading of the data for the project with project_id as null.
	 * 
	 * @param session
	 * @return
	 * @throws HibernateException
	 */
	public static Collection loadAllFixedStatesForEntity(Session session,
			String domainCategoryId) throws HibernateException {

		// Rows are Object[] {id, domainValue, sequence, stateType, colorCode, domainId, flag1,
		// text1, flag2, flag3} for the non-deleted values that have no project.
		Query query = session
				.createQuery("select d.id,d.domainValue,d.sequence,d.stateType,d.colorCode,d.domainId,d.flag1,d.text1,d.flag2,d.flag3 "
						+ " from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) and  d.project is null " +
									"and (d.deleteFlag <> 'Y' or d.deleteFlag is null )order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setCacheable(true);
		return query.list();
	}

	public static DomainValues loadEntityByDomainValue(Session session,
			String domainCategoryId, String domainValue)
			throws HibernateException {
		// Category and value are both compared case-insensitively, and deleted values are
		// excluded. With no project filter, uniqueResult throws if several projects hold the same
		// name in the category.
		Query query = session
				.createQuery("select d from com.tcs.stest.base.entity.DomainValues d join d.category dc where "
						+ "lower(dc.domainCategoryId) = lower(:domainCategoryId) and "
						+ "lower(d.domainValue) = lower(:domainValue) and (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("domainValue", domainValue);
		return (DomainValues) query.uniqueResult();

	}

	/**
	 * Finds the non-deleted values with the given name for the project or
	 * without project.
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection findByDomainValue(Session session,
			String domainValue, Long projectId) throws HibernateException {
		// Rows are Object[] {id, domainValue, domainCategoryId} from any category. The plain <>
		// test also drops values whose deleteFlag is null.
		Query query = session
				.createQuery("select d.id, d.domainValue, d.category.domainCategoryId from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.domainValue) = lower(:domainValue) "
						+ "and (d.project is null or d.project.id =:projectId) "
						+ "and d.deleteFlag <> 'Y'");
		query.setParameter("domainValue", domainValue);
		query.setParameter("projectId", projectId);
		return query.list();

	}

	public static Collection findByDomainValue(Session session,
			String domainValue) throws HibernateException {
		// Same as the overload above, but restricted to values that have no project.
		Query query = session
				.createQuery("select d.id, d.domainValue, d.category.domainCategoryId from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.domainValue) = lower(:domainValue) "
						+ "and d.project is null "
						+ "and d.deleteFlag <> 'Y'");
		query.setParameter("domainValue", domainValue);
		return query.list();

	}
	
	public static Collection findByParentValue(Session session,Long domainId)throws HibernateException
	{
		// Rows are Object[] {id, domainValue} of every value whose parent reference is domainId,
		// in any category, deleted ones included.
		Query query = session.createQuery("select d.id, d.domainValue from com.tcs.stest.base.entity.DomainValues d " +
								"where d.domainValuesRef.id= :domainId" );
		query.setParameter("domainId", domainId);
		return query.list();
	}

	/**
	 * Checks whether the status with the given value is a start state in the
	 * given category and project.
	 * @param session
	 * @param entityStatusCategoryId
	 * @param projectId
	 * @param statusVal
	 * @return
	 */
	public static boolean isStartState(Session session,String entityStatusCategoryId,
			   							Long projectId,String statusVal)
	{
		// findEntityStatus throws if the name matches more than one non-deleted status, so that
		// case propagates from here.
		final DomainValues status = findEntityStatus(session, entityStatusCategoryId, projectId, statusVal);
		if (status == null) return false;
		final String stateType = status.getStateType();
		// A missing status gives false; otherwise the result is true exactly when stateType is
		// "S", so a null stateType also gives false.
		return "S".equals(stateType);
	}
	
	/**
	 * Finds the non-deleted status with the given value for the category and
	 * project, or without project.
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param status
	 * @return
	 * @throws HibernateException
	 */
	public static DomainValues findEntityStatus(Session session,
			String domainCategoryId, Long projectId, String status)
			throws HibernateException {
		// The status name is matched case-sensitively and the category case-insensitively. A
		// global status and a project status with the same non-deleted name make uniqueResult
		// throw.
		Query query = session
				.createQuery("select d from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) and "
						+ " d.domainValue = :status and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("status", status);
		query.setCacheable(true);
		return (DomainValues) query.uniqueResult();
	}

	/**
	 * Finds the values of a category with the given name, optionally with the
	 * given delete flag.
	 **/

	public static Collection loadEntityByDomainValueAndDeleteFlag(
			Session session, String domainCategoryId, String domainValue,
			String deleteFlag) throws HibernateException {

		// With a non-null deleteFlag only rows carrying exactly that flag are returned, for
		// example "Y" for deleted ones. A null deleteFlag returns the matching rows whatever their
		// flag.
		StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) AND d.domainValue = :domainValue  ");

		if (deleteFlag != null)
			queryStr.append(" and d.deleteFlag =:deleteFlag");

		// Highest id first, across all projects, since no project condition is applied.
		queryStr.append("  order by d.id desc ");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("domainValue", domainValue);
		if (deleteFlag != null)
			query.setParameter("deleteFlag", deleteFlag);

		return query.list();
	}

	public static DomainValues loadEntityByDomainValueAndProjectId(
			Session session, String domainCategoryId, String domainValue,
			Long projectId) throws HibernateException {
		// Value and category are compared case-insensitively. The != test has no null alternative,
		// so rows whose deleteFlag is null are excluded as well.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "AND lower(d.domainValue) = lower(:domainValue) and "
						+ "d.deleteFlag != 'Y' and ((d.project.id = :projectId) OR d.project is null) ");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("domainValue", domainValue);
		query.setParameter("projectId", projectId);
		return (DomainValues) query.uniqueResult();
	}

	/**
	 * Search the non-deleted domain value which has the passed state
	 * type for the given project
	 */

	public static DomainValues findDomainValueByStateType(Session session,
			String domainCategoryId, Long projectId, String stateType)
			throws HibernateException {

		// uniqueResult throws if the category holds several non-deleted values of this state type
		// across the project and the global scope together.
		Query query = session
				.createQuery("select d from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ " and d.stateType=:stateType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		return (DomainValues) query.uniqueResult();
	}

	public static DomainValues findDomainValueByAutomaticStatusType(Session session,
			String domainCategoryId, Long projectId, String automaticStatusType)
			throws HibernateException {

		// Same lookup as findDomainValueByStateType, keyed on text3 instead of stateType.
		Query query = session
				.createQuery("select d from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ "and d.text3=:automaticStatusType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("automaticStatusType", automaticStatusType);
		return (DomainValues) query.uniqueResult();
	}

	/* this method return the domain values for the test execution list */
	
	public static Collection loadDomainValuesForTestExecutionList(
			Session session, Long projectId)
			throws HibernateException {
		// Loads the values of several test-related categories in one round trip. Rows are Object[]
		// {id, domainValue, domainCategoryId, domainId}, ordered by category id and then sequence,
		// so the values of one category come out together.
		StringBuffer queryStr = new StringBuffer(
				" select dv.id, dv.domainValue, dc.domainCategoryId, dv.domainId from com.tcs.stest.base.entity.DomainValues dv ");

		queryStr.append(" join dv.category dc ");
		queryStr.append(" where (dc.domainCategoryId = :caseTypeCategoryId  ");
		queryStr.append(" or dc.domainCategoryId = :runStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :scmStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :scheduleTestStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :runTypeCategoryId or dc.domainCategoryId = :scheduleCategoryId "
				+ "or dc.domainCategoryId = :testCaseEntityCategoryId) ");
		/* adding the task status domain values*/
		queryStr.append(" or dc.domainCategoryId = :taskStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :automationTypeCategoryId ");
		queryStr.append(" or (dc.domainCategoryId = :signOffCategoryId and "
				+ "(dv.project.id = :projectId)and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null)) ");
		
		
		queryStr.append(" or dc.domainCategoryId = :statusCategoryId ");

		
		// AND binds tighter than OR, so the delete and project conditions after this term narrow
		// only the TCASE_PRIORITY match. Rows of the bracketed first group, TASK_STATUS, AUTO-TYPE
		// and TC_CON_STATUS are matched on category alone, while SIGN-OFF-STATUS carries its own
		// project and delete test.
		queryStr.append(" or (dc.domainCategoryId = :casePriorityCategoryId and (dv.project.id = :projectId)" +
				"and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null))  and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null)" +
				" and (dv.project.id = :projectId  ");
		
		queryStr.append(" or dv.project.id is null) order by dc.domainCategoryId, dv.sequence ");
		
		// Each category placeholder is bound to a fixed category id string; projectId is bound
		// once and serves every :projectId occurrence.
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("caseTypeCategoryId", "TCASE_TYPE");
		query.setParameter("runStatusCategoryId", "TRUN_STATUS");
		query.setParameter("scmStatusCategoryId", "LAST_RUN_STATUS");
		query.setParameter("runTypeCategoryId",
				"TEST_RUN_TYPE_CATEGORY");
		query.setParameter("taskStatusCategoryId", "TASK_STATUS");
		query.setParameter("signOffCategoryId", "SIGN-OFF-STATUS");
		query.setParameter("scheduleCategoryId", "TEXEC_SCHEDULE_STATUS");
		query.setParameter("testCaseEntityCategoryId", "TEST_CASE_ENTITY_TYPE");
		query.setParameter("statusCategoryId", "TC_CON_STATUS");
		query.setParameter("scheduleTestStatusCategoryId", "SCHEDULED-TEST-RUN-STATUS");
		query.setParameter("automationTypeCategoryId", "AUTO-TYPE");
		query.setParameter("casePriorityCategoryId", "TCASE_PRIORITY");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		
		return query.list();
	}
	
	/*
	 * To get all active GENERIC_AUTOTYPE domain_values
	 */
	public static List loadGenericAutoTypes(Session session) throws HibernateException {
		// Rows are Object[] {id, domainValue, domainCategoryId, domainId} of GENERIC_AUTOTYPE
		// values whose stateType is exactly "Active". No delete or project filter applies.
		StringBuffer queryStr = new StringBuffer(
				" select dv.id, dv.domainValue, dc.domainCategoryId, dv.domainId from com.tcs.stest.base.entity.DomainValues dv ");
		queryStr.append(" join dv.category dc ");
		queryStr.append(" where dc.domainCategoryId = :genericAutoTypeDomainCategoryId and dv.stateType=:genericAdapterStateActive ");
		queryStr.append(" order by dc.domainCategoryId,dv.sequence  ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
		query.setParameter("genericAdapterStateActive","Active");
		query.setCacheable(true);
		
		return query.list();
	}
	
	/**
	 * This method will return a domainvalue for a given id. 
	 */
	public static String getDomainValueById(Session session, Long domainId)
			throws HibernateException {
		// Native SQL returning the domain_value column for the primary key; null when no row has
		// that id.
		StringBuffer queryStr = new StringBuffer(" select dv.domain_value from domain_values dv ");		
		queryStr.append(" where dv.id = :domainId  ");
		Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("domainId", domainId);
		return (String) query.uniqueResult();
	}

	public static String getDomainIdByValueAndCategoryId(Session session, String categoryId, String domainValue) 
			throws HibernateException {
		// Native SQL joining the category table to resolve the category by its string id. Both
		// matches are exact, with no project or delete filter, and several matches make
		// uniqueResult throw.
		StringBuffer queryStr = new StringBuffer("select dv.domain_id from domain_values dv " +
												 "join domain_values_category dvc on dv.category_fk=dvc.id " +
												 "where dvc.domain_category_id =:categoryId and " +
												 "dv.domain_value =:domainValue ");
		final Query query = session.createSQLQuery(queryStr.toString());
		query.setParameter("categoryId", categoryId);
		query.setParameter("domainValue", domainValue);
		return (String) query.uniqueResult();
	}
	
	/**
			   * this method loads the domain values used for test coverage
			   * 
			   */

	public static Collection loadDomainValuesForTestCoverage(Session session,
			Long projectId) throws HibernateException {

		// Rows are Object[] {id, domainValue, domainCategoryId, domainId} from eleven categories,
		// ordered by category id and then sequence.
		StringBuffer queryStr = new StringBuffer(" select dv.id,"
				+ " dv.domainValue, dc.domainCategoryId, dv.domainId  from " +
						"com.tcs.stest.base.entity.DomainValues dv ");

		queryStr.append(" join dv.category dc ");
		queryStr.append(" where (dc.domainCategoryId = :caseTypeCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :caseStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :signOffStatusCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :tcConCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :tcLastRunCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :automationTypeCategoryId ");
		queryStr.append(" or dc.domainCategoryId = :casePriorityCategoryId or dc.domainCategoryId = :testCaseEntityCategoryId ");

		//For Release Plan status coverage
		queryStr.append(" or dc.domainCategoryId = :activityStatus");
		queryStr.append(" or dc.domainCategoryId = :buildstatus ");	
		// This parenthesis closes the category list, so the delete filter and the
		// project-or-global filter that follow apply to every category in it.
		queryStr.append(" or dc.domainCategoryId = :releaseplanstatus ) and (dv.deleteFlag!='Y' ");		
		queryStr.append("or dv.deleteFlag is null) and (dv.project.id = :projectId or dv.project.id is null) ");
		queryStr.append(" order by dc.domainCategoryId,dv.sequence  ");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("caseTypeCategoryId",
				"TCASE_TYPE");
		query.setParameter("signOffStatusCategoryId",
				"SIGN-OFF-STATUS");
		query.setParameter("caseStatusCategoryId", "TCASE_STATUS");
		query.setParameter("casePriorityCategoryId",
				"TCASE_PRIORITY");

		query.setParameter("testCaseEntityCategoryId",
				"TEST_CASE_ENTITY_TYPE");
		query.setParameter("tcConCategoryId",
				"TC_CON_STATUS");
		query.setParameter("tcLastRunCategoryId",
				"LAST_RUN_STATUS");
		query.setParameter("automationTypeCategoryId", "AUTO-TYPE");
		query
				.setParameter("projectId", projectId);
		/**Release Plan Status*/
		query.setParameter("releaseplanstatus", "RELEASE-STATUS");
		query.setParameter("activityStatus", "ACTIVITY_STATUS");
		query.setParameter("buildstatus", "RPLAN-STATUS-BUILD");		
		query.setCacheable(true);
		return query.list();
	}
	
	
	/**
	 * This is a generic method, that can be used to load the id and value of
	 * the domain values of the passed categoryId, ordered by sequence.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @return
	 */
	public static List loadIdValueBasedOnCategoryId ( final Session session, final String domainCategoryId)  throws HibernateException {
		
	    // No delete or project filter. Rows are Object[] {id, domainValue} ordered by sequence
	    // alone, so values with equal sequence come back in database order.
	    final Query query = session.createQuery("select d.id, d.domainValue from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId)"
				+ " = lower(:domainCategoryId) order by d.sequence" );
		query.setParameter("domainCategoryId",domainCategoryId);
	    return query.list();	
	}

	/**
	 * To get the names of the non-deleted domain values of a category for the
	 * particular project, including values without project.
	 * 
	 * @param session
	 * @return Collection
	 */
	public static Collection loadOnlyDomainValuesOnCategory(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		// Returns plain domainValue strings, not rows, for global and project values that are not
		// deleted, ordered by sequence.
		Query query = session
				.createQuery("select d.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) "
						+ "= lower(:domainCategoryId) and  (d.project is null or d.project.id=:projectId) " +
								"and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence ");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}

	/*
	 * This method gets the entity maps available on a project with their ids
	 */
	public static List findEntitiesInProject(Session session, Long projectId,
			Map profileModulesMap) throws HibernateException {
		logger.debug("profileModulesMap in findEntitiesInProject"+
				profileModulesMap);	
		// Each module flag is read with toString() on its map entry, so all five keys must be
		// present. new Boolean(String) yields true only for "true" in any letter case; anything
		// else gives false.
		boolean defModule = (new Boolean(
				profileModulesMap.get("PROFILE_MODULE_DEFECTS").toString())
				.booleanValue());
		boolean docModule = new Boolean(
				profileModulesMap.get("PROFILE_MODULE_DOCUMENTS").toString())
				.booleanValue();
		boolean reqModule = new Boolean(
				profileModulesMap.get("PROFILE_MODULE_REQUIREMENTS").toString())
				.booleanValue();
		boolean testModule = new Boolean(
				profileModulesMap.get("PROFILE_MODULE_TESTS").toString())
				.booleanValue();
		boolean envModule = new Boolean(
					profileModulesMap.get("PROFILE_MODULE_ENVIRONMENT").toString())
					.booleanValue();
		
		
		logger.debug("defModule :"+ defModule + "docModule"+ docModule
				+ "reqModule"+ reqModule + "testModule:"+ testModule);
		
		// Literal domainId values and prefixes bound into the native query below.
		String defectConstant = "ENTITY_TYPE_DEFECT";
		String testcaseConstant = "ENTITY_TYPE_TESTCASE";
		String documentConstant = "ENTITY_TYPE_DOCUMENT";
		String texecConstant = "ENTITY_TYPE_TESTEXECUTION";
		String reqEntityTypeDomainIdPrefix = "REQ-ENTITY-TYPE-";
		String envEntityTypeDomainIdPrefix = "ENV-TYPE-ENTITY-TYPE-";
		String envEntityTypeProvisioningDomainIdPrefix = "ENV-TYPE-PROV-ENTITY-TYPE-";
		String envEntityTypeDeprovisioningDomainIdPrefix = "ENV-TYPE-DEPROV-ENTITY-TYPE-";

		
		// Builds a native UNION ALL of parenthesized selects, each giving (id, display name,
		// icon). The module flags decide which branches are present.
		final StringBuffer queryBuffer = new StringBuffer();
		
		if(reqModule){			
			queryBuffer.append("(select dv.id, rt.display_name, rt.icon from domain_values dv ");
			// A requirement type is matched when the value's domain_id equals the prefix
			// concatenated with the type id; for example, REQ-ENTITY-TYPE- and type 12 give
			// REQ-ENTITY-TYPE-12. Sub types and deleted types are skipped, and the value must
			// belong to the project.
			queryBuffer.append("join requirement_type rt on dv.domain_id= :reqEntityTypeDomainIdPrefix" +
								"||rt.id and (rt.sub_type_flag='false')");
			queryBuffer.append("AND dv.project_fk= :projectId and " +
									"(rt.delete_flag<>:deleteFlag or rt.delete_flag is null) ");
			// Each optional branch ends with UNION ALL, which relies on the final test case branch
			// always being appended after it.
			queryBuffer.append("order by rt.sequence) UNION ALL ");
		}						
		if (envModule) {
			// Three branches are built per environment type: provisioning, deprovisioning and
			// deployment values. Each is labelled with the type name plus a suffix bound later.
			// The constant 'icon' cast to varchar keeps the third column's type aligned across the
			// union.
			queryBuffer.append("(select dv.id, etp.name||:envEntityTypeProvDisplaySuffix" +
								" , cast('icon' as varchar) from domain_values dv ");
			queryBuffer.append("join environment_type etp on dv.domain_id= :envEntityTypeProvisioningDomainIdPrefix" +
								"||etp.id ");
			queryBuffer.append(" AND dv.project_fk= :projectId and (etp.delete_flag<>:deleteFlag "
									+ "or etp.delete_flag is null) order by etp.sequence) UNION ALL");

			queryBuffer.append("(select dv.id, etdp.name||:envEntityTypeDeprovDisplaySuffix" +
									" , cast('icon' as varchar) from domain_values dv ");
			queryBuffer.append("join environment_type etdp on dv.domain_id= :envEntityTypeDeprovisioningDomainIdPrefix" +
									"||etdp.id ");
			queryBuffer.append(" AND dv.project_fk= :projectId and (etdp.delete_flag<>:deleteFlag " +
			        		"or etdp.delete_flag is null) order by etdp.sequence) UNION ALL");

			queryBuffer.append("(select dv.id, et.name||:envEntityTypeDeployDisplaySuffix, cast('icon' " +
			        		"as varchar) from domain_values dv ");
			queryBuffer.append("join environment_type et on dv.domain_id= :envEntityTypeDomainIdPrefix" +
			        		"||et.id ");
			queryBuffer.append(" AND dv.project_fk= :projectId and (et.delete_flag<>:deleteFlag or et.delete_flag is null) order by et.sequence) UNION ALL");
		}
		// The closing branch is appended unconditionally and matches entity values by domain_id,
		// with no project filter. The test case constant is always in the IN list; the other
		// constants join it when their module is enabled.
		queryBuffer.append("( select dv.id, dv.domain_value, cast('icon' as varchar) ");
		queryBuffer.append("from domain_values dv where dv.domain_id in ");

		queryBuffer.append("( :testcaseConstant");
		
		if (testModule) {
			queryBuffer.append(", :texecConstant");
		}
		if (defModule) {
			queryBuffer.append(", :defectConstant");
		}
		if (docModule) {
			queryBuffer.append(", :documentConstant");
		}

		queryBuffer.append(") order by dv.sequence) ");
		final String queryString = queryBuffer.toString();
		final Query query = session.createSQLQuery(queryString);
		// Bindings mirror the appended placeholders. When requirements and environments are both
		// enabled, projectId and deleteFlag are set again with the same values, which replaces the
		// earlier binding.
		if (reqModule) {
			query.setParameter("reqEntityTypeDomainIdPrefix",reqEntityTypeDomainIdPrefix);
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", "Y");
		}
		if (defModule) {
			query.setParameter("defectConstant", defectConstant);
		}		
		if (envModule) {
			query.setParameter("envEntityTypeDomainIdPrefix",envEntityTypeDomainIdPrefix);
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", "Y");
			query.setParameter("envEntityTypeProvDisplaySuffix", " Provisioning");
			query.setParameter("envEntityTypeProvisioningDomainIdPrefix",envEntityTypeProvisioningDomainIdPrefix);
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", "Y");
			query.setParameter("envEntityTypeDeprovDisplaySuffix", " Deprovisioning");
			query.setParameter("envEntityTypeDeprovisioningDomainIdPrefix",envEntityTypeDeprovisioningDomainIdPrefix);
			query.setParameter("projectId", projectId);
			query.setParameter("deleteFlag", "Y");
			query.setParameter("envEntityTypeDeployDisplaySuffix", " Deployment");

					
		}
		if (testModule) {
			query.setParameter("texecConstant", texecConstant);
		}
		if (docModule) {
			query.setParameter("documentConstant", documentConstant);
		}
		if (docModule) {

			query.setParameter("documentConstant", documentConstant);
		}
			// Bound unconditionally because its placeholder is always in the query.
			query.setParameter("testcaseConstant", testcaseConstant);

		return query.list();

	}

	/**
	 * WF: Get the all the status which is part of any workflow step in the
	 * particular transaction and not used as start status
	 * 
	 * @param session
	 * @param transactionId
	 * @return
	 */
	public static List findAllEndStatusDomainValues(final Session session,
			final Long transactionId) throws HibernateException {
		logger.debug("transactionId:"+transactionId);
		// Native SQL in two halves joined by UNION ALL, each giving (status id, status label). A
		// status may appear in both halves, since UNION ALL does not remove duplicates.
		final StringBuffer queryBuffer = new StringBuffer();

		// First half: statuses of the transaction's routing definitions that have no pending-step
		// link.
		queryBuffer.append("select dv.id, dv.domain_value from routing_definition rd ");
		queryBuffer.append("join domain_values dv on rd.status = dv.id ");
		queryBuffer.append("left outer join pending_txn_step2routing_defin prd on prd.routing_definitions_fk = rd.id ");
		queryBuffer.append("where rd.transaction_fk = :transactionId and prd.pending_txn_step_fk is null ");
		queryBuffer.append("union all ");
		// Second half: prd_end lists, for each pending-step link of the transaction, the pending
		// step and the status of the linked routing definition.
		queryBuffer.append("select prd_end.status_pk, prd_end.status_label from ");
		queryBuffer.append("(select prd.pending_txn_step_fk, dv.id as status_pk, dv.domain_value as status_label ");
		queryBuffer.append("from pending_txn_step2routing_defin prd ");
		queryBuffer.append("join routing_definition rd_end on prd.routing_definitions_fk = rd_end.id ");
		queryBuffer.append("join domain_values dv on rd_end.status = dv.id ");
		queryBuffer.append("where rd_end.transaction_fk = :transactionId) as prd_end ");
		// Left-joins the transaction's routing definitions whose completed step equals that
		// pending step. Grouping by status and keeping count 0 retains a status only when none of
		// its pending steps is the completed step of any routing definition in the transaction.
		queryBuffer.append("left outer join ");
		queryBuffer.append("(select * from routing_definition rd_sub where rd_sub.transaction_fk = :transactionId) as rd ");
		queryBuffer.append("on prd_end.pending_txn_step_fk = rd.completed_txn_step_fk ");
		queryBuffer.append("group by prd_end.status_pk, prd_end.status_label ");
		queryBuffer.append("having count(rd.id) = 0");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("transactionId", transactionId);

		return query.list();
	}

	
	public static Long findDomainIdByStatusAndCategoryIdAndProjectId(final Session session,
			final Long projectId,final String categoryDomainId, final String stateType) throws HibernateException {

		// Native SQL matching project, stateType and category id exactly. Despite the method name,
		// the primary key id is returned.
		final Query query = session.createSQLQuery("select dv.id from domain_values dv "
				+ "join domain_values_category dvc on dv.category_fk = dvc.id "
				+ "where dv.project_fk = :projectId and "
				+ "dv.state_type = :stateType and dvc.domain_category_id = :categoryDomainId");
		query.setParameter("projectId", projectId);
		query.setParameter("categoryDomainId", categoryDomainId);
		query.setParameter("stateType", stateType);
		
		// Converts through toString, so any numeric type returned by the driver works. No matching
		// row causes a NullPointerException here, and several rows make uniqueResult throw.
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Loads the task statuses of a category for the project, optionally
	 * skipping cancelled, obsolete and inactive ones; the status with the
	 * given id is always included.
	 */

	public static Collection loadAllValuesBasedOnCategoryForTask(Session session,
			final String domainCategoryId, boolean inboxFlag, Long projectId,
			boolean skipObsoleteStatus, boolean skipInActiveStatus, final Long taskStatusId) throws HibernateException {

		// The parenthesis opened after where wraps the category, project and optional filters. It
		// is closed below, either alone or followed by an OR on taskStatusId.
		final StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where (lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");

		queryStr.append(" and (d.project.id = :projectId or d.project.id is null)  ");


		// inboxFlag drops TASK_STATUS_CANCELLED; the null test keeps values without a domainId.
		if (inboxFlag) {
			queryStr.append(" and (d.domainId <> :taskCancelled or d.domainId is null) ");
		}

		if (skipObsoleteStatus) {
			queryStr.append(" and (d.domainId <> :taskObsoleteStatus or d.domainId is null) ");
		}

		// With skipInActiveStatus false, deleted statuses are returned as well.
		if (skipInActiveStatus) {
			queryStr.append(" and (d.deleteFlag <> :yesFlag or d.deleteFlag is null) ");
		}		

		if (taskStatusId != null) {
			// The OR sits outside the filter group, so the status with this id is returned even if
			// it is cancelled, obsolete, deleted, or from another category or project.
			queryStr.append(") or ( d.id = :taskStatusId ) order by d.sequence, d.domainValue ");	
		} else {
			queryStr.append(") order by d.sequence, d.domainValue");
		}
		logger.debug("queryStr.toString() ---> " + queryStr.toString());
		final Query query = session.createQuery(queryStr.toString());

		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);

		// Each binding is guarded by the same flag that appended its placeholder.
		if (inboxFlag) {
			query.setParameter("taskCancelled", "TASK_STATUS_CANCELLED");
		}		
		
		if (skipObsoleteStatus) {
			query.setParameter("taskObsoleteStatus", "TASK_STATUS_OBSOLETE");
		}
		
		if (skipInActiveStatus) {
			query.setParameter("yesFlag", "Y");
		}
		
		if (taskStatusId != null) {
			query.setParameter("taskStatusId", taskStatusId);
		}		
		
		query.setCacheable(true);
		final List list = query.list();
		return list;
	}
	
	/**
	 * Load all the available status Domain Values available for the particular project
	 * excluding the given state type for set of roles available in the project.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param roleIds
	 * @param stateType
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllAuthorizedStatusExceptStartState(final Session session, final String domainCategoryId,
			final Long projectId, final Long[] roleIds, final String stateType) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId" + domainCategoryId + "roleIdCsv" + roleIds);
		// Rows are Object[] {id, domainValue, sequence, defaultFlag, flag1}. The role test is the
		// one used by loadAllAuthorizedStatusList, but there is no current-status exception, so
		// every returned status is non-deleted.
		final StringBuffer queryBuffer = new StringBuffer("select distinct d.id,d.domainValue,d.sequence,d.defaultFlag,d.flag1 ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		if (roleIds != null) {
			queryBuffer.append("and ((rs.id in (:roleIds) and rs.project.id = :projectId )or rs.id is null) ");
		} else {
			queryBuffer.append("and (rs.id is null ) ");
		}
		// Excludes the given stateType while keeping statuses that have none; for example, passing
		// "S" leaves out start states.
		queryBuffer.append("and (d.stateType <> :stateType OR d.stateType IS NULL) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setParameter("yesFlag", "Y");

		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		} else {
			query.setCacheable(true);
		}

		return query.list();
	}

	/**
	 * Fetch AllAuthorized Status which includes the current status 
	 * and Userauthorized role specific list of status.
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param roleIds
	 * @param isNewFeature
	 * @param backlogStatusPk
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllAuthorizedStatusForFeature(final Session session,
			final String domainCategoryId, final Long projectId, final Long[] roleIds,
			final Boolean isNewFeature, final Long backlogStatusPk) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId" + domainCategoryId + "roleIdCsv# is " + Arrays.toString(roleIds)
								 + " backlogStatusPk " + backlogStatusPk);
		
		// Native SQL; rows are Object[] {statusId, statusName, seq, stateType, statusText}.
		final StringBuffer queryBuffer = new StringBuffer("select  distinct statusDV.id as statusId, statusDV.DOMAIN_VALUE as statusName, ");
		queryBuffer.append(" statusDV.SEQUENCE as seq, statusDV.STATE_TYPE as stateType, statusDV.TEXT1 as statusText ");
		queryBuffer.append(" from DOMAIN_VALUES statusDV ");
		queryBuffer.append(" join DOMAIN_VALUES_category dvc on  dvc.id = statusDV.category_fk   ");
		queryBuffer.append(" left outer join project p on statusDV.project_fk = p.id ");
		// The derived table rol pairs each status of the category with the project's roles linked
		// to it through ROLE2STATUS. The left join leaves roleId null for statuses with no such
		// link.
		queryBuffer.append(" LEFT OUTER JOIN ( ");
		queryBuffer.append("\t\t SELECT distinct r.id as roleId, r2s.status_fk  as st FROM ROLE r  ");
		queryBuffer.append("\t\t JOIN ROLE2STATUS r2s ON  r.id =r2s.role_fk ");
		queryBuffer.append("\t\t join DOMAIN_VALUES statusDV on statusDV.id = r2s.status_fk ");
		queryBuffer.append("\t\t join DOMAIN_VALUES_category dvc on  dvc.id =statusDV.category_fk ");
		queryBuffer.append("\t\t where r.project_fk = :projectId and lower(dvc.DOMAIN_CATEGORY_ID) = lower(:domainCategoryId) ");
		queryBuffer.append("\t\t ) AS rol on rol.st = statusDV.id ");
		queryBuffer.append(" where lower(dvc.DOMAIN_CATEGORY_ID) = lower(:domainCategoryId) ");
		// Values of the project, of any portfolio project, and global values all qualify.
		queryBuffer.append(" and (p.id= :projectId or p.portfolio_project is true or statusDV.PROJECT_FK is null) and ( ");
		// The current status backlogStatusPk is OR-ed in ahead of the group, so it bypasses the
		// delete and role tests.
		if (backlogStatusPk != null) {
			queryBuffer.append(" statusDV.id =:backlogStatusPk or ");
		}
		
		queryBuffer.append(" ((statusDV.DELETE_FLAG<>:yesFlag or statusDV.DELETE_FLAG is null)  ");
		
		// A status passes if one of its linked roles is in roleIds, or if it has no role link in
		// this project.
		if (roleIds != null) {
			queryBuffer.append("and  (rol.roleId in (:roleIds) or rol.roleId is null  ");
		} else {
			queryBuffer.append("and (rol.roleId is null  ");
		} 
		// isNewFeature is unboxed here, so it must not be null. When true, start states ('S') pass
		// the role test but must still be non-deleted.
		if (isNewFeature) {
			queryBuffer.append("or statusDV.STATE_TYPE = 'S' ");
		}
		
		// Closes the role group, the non-deleted group and the group opened after the project
		// condition, in that order.
		queryBuffer.append(") )) ");

		queryBuffer.append("order by statusDV.sequence, statusDV.domain_Value ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		if (backlogStatusPk != null) {
			query.setParameter("backlogStatusPk", backlogStatusPk);
		}
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
	

		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		}
		// Each list() call executes the native query, so logging the size costs one extra
		// execution.
		logger.debug("size of returned list: " +query.list().size());
		return  query.list();
	}
	
	/**
	 * Load all the available status Domain Values available for the particular project
	 * the given roles are authorized for. The current status is always included and
	 * start states are included for a new backlog item; backlog status categories
	 * also include the values of portfolio projects.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param roleIds
	 * @param isNewBlog
	 * @param backlogCurrentStatusPk
	 * @return
	 * @throws HibernateException
	 */
	public static List findAllAuthorizedStatus(final Session session, final String domainCategoryId,
			final Long projectId, final Long[] roleIds, final Boolean isNewBlog,
			final Long backlogCurrentStatusPk) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId" + domainCategoryId + "roleIdCsv# "
								 + roleIds + " backlogCurrentStatusPk " + backlogCurrentStatusPk);
		
		// Rows are Object[] {id, domainValue, sequence, stateType, text1}; distinct folds the
		// duplicates caused by several role links.
		final StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.stateType, d.text1 ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		// Categories whose id contains BLOG-STATUS- also admit values of portfolio projects.
		if(domainCategoryId.contains("BLOG-STATUS-")) {
			queryBuffer.append("and  (d.project.id=:projectId or d.project.portfolioProject IS true or d.project.id is null) and ( ");
		} else {
			queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null) and ( ");
		}
		// The current status is OR-ed in ahead of the group, so it is kept even when deleted or
		// restricted to other roles.
		if (backlogCurrentStatusPk != null) {
			queryBuffer.append(" d.id =:backlogCurrentStatusPk or ");
		}
		
		queryBuffer.append(" ( (d.deleteFlag <> :yesFlag or d.deleteFlag is null) ");
		
		if (roleIds != null) {
			queryBuffer.append("and ( (rs.id in (:roleIds) and rs.project.id = :projectId ) or rs.id is null ");
		} else {
			queryBuffer.append("and (rs.id is null  ");
		}
		
		// isNewBlog is unboxed here, so it must not be null. When true, start states pass the role
		// test while still needing a delete flag other than 'Y'.
		if (isNewBlog) {
			queryBuffer.append("or d.stateType = 'S' ");
		}
		// Closes the role group, the delete group and the group opened after the project test.
		queryBuffer.append(") )) ");

		queryBuffer.append("order by d.sequence, d.domainValue ");
		
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		if (backlogCurrentStatusPk != null) {
			query.setParameter("backlogCurrentStatusPk", backlogCurrentStatusPk);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		
		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		}
		// The query runs once for the logged size and once more for the returned list.
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}
	
	/**
	 * this method is used for loading all id and domain value based on category
	 * Id of domain_value and catgeory-Id
	 */

	public static List loadAllNonDeletedValuesBasedOnCategoryForStatus(Session session,
			String domainCategoryId, Long projectId, Long[] roleIds) throws HibernateException {
		logger.debug("@ domainCategoryId "+ domainCategoryId +
								  	"roleIds " + roleIds);
		// Rows are Object[] {id, domainValue, sequence, flag1, text1}. Every status must be
		// non-deleted and pass the role test, with no exception for a current status.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.flag1, d.text1 ");
						queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
						queryBuffer.append("left outer join d.role as rs ");
						queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		if(domainCategoryId.contains("BLOG-STATUS-")) {
			queryBuffer.append("and  (d.project.id=:projectId or d.project.portfolioProject IS true or d.project.id is null)");
		} else {
			queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		}
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		if (roleIds != null) {
			queryBuffer.append("and ((rs.id in (:roleIds) and rs.project.id = :projectId ) or rs.id is null) ");
		} else {
			queryBuffer.append("and (rs.id is null ) ");
		} 
		queryBuffer.append("order by d.sequence, d.domainValue ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
	
		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		} else {
			// Cached only in the role-free form; with role ids the query runs uncached.
			query.setCacheable(true);
		}
		return query.list();
	}
	
	public static List findRoleNamesForStatusPK(Session session,
			Long projectId, Long statusPK) throws HibernateException {
		// Returns role name strings linked to the status. The inner join drops statuses with no
		// role link, and only roles belonging to the project count.
		final StringBuffer queryBuffer = new StringBuffer("select rs.name ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("join d.role as rs ");
		queryBuffer.append("where rs.project.id = :projectId ");
		queryBuffer.append("and d.id = :statusPK ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.portfolioProject IS true or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("statusPK", statusPK);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}

	/**
	 * Loads the statuses of the project whose state type matches the given
	 * pattern and that the given roles are authorized for.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param roleIds
	 * @param stateType
	 * @return
	 * @throws HibernateException
	 */
	public static List findBaselineStateWithAuthorizations(final Session session,
			final String domainCategoryId, final Long projectId, final Long[] roleIds,
			final String stateType) throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId" + domainCategoryId + "roleIdCsv" + roleIds);
		// Rows are Object[] {id, domainValue, sequence} of the project's own values; global values
		// are excluded.
		final StringBuffer queryBuffer = new StringBuffer("select distinct d.id,d.domainValue,d.sequence ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  d.project.id=:projectId ");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		if (roleIds != null) {
			queryBuffer.append("and ((rs.id in (:roleIds) and rs.project.id = :projectId )or rs.id is null) ");
		} else {
			queryBuffer.append("and (rs.id is null ) ");
		}
		// Matched with LIKE, so the caller may pass a pattern such as "B%" for every state type
		// starting with B, or a plain value for an exact match.
		queryBuffer.append("and d.stateType like :stateType ");
		queryBuffer.append("order by d.sequence, d.domainValue ");

		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setParameter("yesFlag", "Y");

		if (roleIds != null) {
			query.setParameterList("roleIds", roleIds);
		} else {
			query.setCacheable(true);
		}

		return query.list();
	}
	
	/**
	 *	Fetch the id of the Domain Value with the given <code>domainValue</code>
	 *	which must be a standard predefined Defect Status. 
	 *
	 * 	@param session Pre-Opened Hibernate Session
	 * 	@param domainValue Predefined defect status value to search for
	 * 	@return id of the domain value
	 **/
	public static Long checkDomainValueWithPredefinedDefectStatus(final Session session, final String domainValue) {
		logger.debug("domainValue--"+domainValue);
		// Restricted to DEF_STATUS values without a project. Returns null when none matches and
		// throws if several do.
		final Query query = session.createQuery("select dv.id from com.tcs.stest.base.entity.DomainValues dv where dv.domainValue = :domainValue and dv.domainId <> null and dv.project.id = null and dv.category.domainCategoryId = :defectStatusCategory ");
		query.setParameter("domainValue",domainValue);
		query.setParameter("defectStatusCategory","DEF_STATUS");
		return (Long) query.uniqueResult();
	}
	
	public static List loadAllFixedAndCustomStatusExceptStartState(final Session session, final String domainCategoryId, final Long projectId, final String stateType) throws HibernateException
	{
		// Rows are Object[] {id, domainValue} of global and project values that are not deleted.
		// The given stateType is excluded while rows with no stateType are kept.
		final Query query = session
				.createQuery("select d.id,d.domainValue "
						+ " from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = "
						+ "lower(:domainCategoryId) and  (d.project is null or d.project.id=:projectId) and " +
								"(d.deleteFlag <> 'Y' or d.deleteFlag is null ) and (d.stateType <> :stateType or d.stateType is null)order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		return query.list();	
	}
	
	public static ArrayList findAutomationTypes(
			Session session, Long domainCategoryId) throws HibernateException {
		// Rows are Object[] {domainId, domainValue}: values from the given category or active
		// GENERIC_AUTOTYPE values, further limited to AUTO-TYPE-QTP or flag1 = 'Y', and not
		// deleted.
		Query query = session
				.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "(( cat.domainCategoryId = :domainCategoryId) or ((cat.domainCategoryId =:genericAutoTypeDomainCategoryId ) and dv.stateType=:genericAdapterStateActive) ) and (dv.domainId = 'AUTO-TYPE-QTP'"
						+ " or dv.flag1 = 'Y') and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) " +
								"order by dv.sequence, dv.domainValue");

		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
		query.setParameter("genericAdapterStateActive","Active");
		  ArrayList automationTypesList = new ArrayList();
		final List list = query.list();
		automationTypesList = (ArrayList) list;
		return automationTypesList;
	}
	
	/*
	 * 	Loads the automation types for test resources depending on the
	 * 	kind of resource.
	 */
	public static List findAutomationTypesForTestResources( Session session,
															String domainCategoryId,
															Boolean testResourceFlag,
															Boolean recoveryScenarioFlag,
															Boolean projectLibraryFlag,
															Boolean objectRepositoryFlag,
															Boolean 
															getGenericAutomationTypeFlag)
																	throws HibernateException {
			Query query = null;
			logger.debug("objectRepositoryFlag"+objectRepositoryFlag);
			logger.debug("testResourceFlag"+testResourceFlag);
			logger.debug("getGenericAutomationTypeFlag"+getGenericAutomationTypeFlag);
		// The branches are tested in order and the first true pair wins. The Boolean flags are
		// unboxed, so testResourceFlag and any flag that gets evaluated must not be null.
		if( testResourceFlag && objectRepositoryFlag ) {
			logger.debug("objectRepositoryFlag in findAutomationTypesForTestResources");
			query = session
			.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where (( cat.domainCategoryId = :domainCategoryId) or ((cat.domainCategoryId=:genericAutoTypeDomainCategoryId) and dv.stateType=:genericAdapterStateActive) ) and (dv.domainId = 'AUTO-TYPE-QTP' or dv.flag1 = 'Y' or (dv.domainId LIKE :genericAutoTypePrefix) ) and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null ) order by dv.sequence, dv.domainValue");
			query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
			query.setParameter("genericAdapterStateActive","Active");
			// The trailing % lets the LIKE match any domainId that starts with GENERIC-AUTO-TYPE-.
			query.setParameter("genericAutoTypePrefix", "GENERIC-AUTO-TYPE-%");
		}else if (testResourceFlag && recoveryScenarioFlag) {
			logger.debug("recoveryScenarioFlag in findAutomationTypesForTestResources");
		query = session
				.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.domainId = 'AUTO-TYPE-QTP' or dv.domainId = 'AUTO-TYPE-RAFT-QTP' )" +
								" and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		}else if( testResourceFlag && projectLibraryFlag ) {
			logger.debug("projectLibraryFlag in findAutomationTypesForTestResources");
			query = session
			.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where (( cat.domainCategoryId = :domainCategoryId) or ((cat.domainCategoryId=:genericAutoTypeDomainCategoryId) and dv.stateType=:genericAdapterStateActive) ) and (dv.domainId = 'AUTO-TYPE-QTP' or dv.flag1 = 'Y' or dv.domainId = 'AUTO-TYPE-JUNIT' or dv.domainId = 'AUTO-TYPE-SOAPUI' or (dv.domainId LIKE :genericAutoTypePrefix)) and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
			query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
			query.setParameter("genericAdapterStateActive","Active");
			query.setParameter("genericAutoTypePrefix", "GENERIC-AUTO-TYPE-%");
		} else {
			// Reached when testResourceFlag is false or no paired flag is true; it uses the same
			// filter as the object repository branch.
			logger.debug("inside else in findAutomationTypesForTestResources");
			query = session
					.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where (( cat.domainCategoryId = :domainCategoryId) or ((cat.domainCategoryId=:genericAutoTypeDomainCategoryId) and dv.stateType=:genericAdapterStateActive) ) and (dv.domainId = 'AUTO-TYPE-QTP' or dv.flag1 = 'Y' or (dv.domainId LIKE :genericAutoTypePrefix) ) and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
			query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
			query.setParameter("genericAdapterStateActive","Active");
			query.setParameter("genericAutoTypePrefix", "GENERIC-AUTO-TYPE-%");
		}
		// The query of every branch uses :domainCategoryId, so it is bound once after the branch
		// is chosen.
		query.setParameter("domainCategoryId", domainCategoryId);
	
		return query.list();
	}
	
	/*
	 * 	We will load the automation types for RAFT with input as flag1 = 'Y'
	 * 	and domainIds
	 * 	AUTO-TYPE-QTP
	 * 	AUTO-TYPE-JUNIT
	 * 	AUTO-TYPE-SOAPUI
	 * 	and the active generic automation types from domain values table.
	 * 	
	 */
	public static List findAutomationTypesForRaft(Session session, String domainCategoryId)throws HibernateException {
		Query query = null;
		// AND binds tighter than OR, so the second group is matched on its own, without the
		// category or delete-flag conditions of the first group. That group is the three fixed
		// domainIds or an active GENERIC_AUTOTYPE value.
		query = session
				.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.flag1 = 'Y' ) " +
								"and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null)"+
					"or(dv.domainId = :qtpDomainId or dv.domainId = :junitDomainId or dv.domainId = :soapuiDomainId or "
					+"((cat.domainCategoryId = :genericAutoTypeDomainCategoryId) and dv.stateType = :genericAdapterStateActive) ) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("qtpDomainId", "AUTO-TYPE-QTP");
		query.setParameter("junitDomainId", "AUTO-TYPE-JUNIT");
		query.setParameter("soapuiDomainId", "AUTO-TYPE-SOAPUI");
		query.setParameter("genericAutoTypeDomainCategoryId", "GENERIC_AUTOTYPE");
		query.setParameter("genericAdapterStateActive","Active");
		return query.list();
	}

	/*
	 * Automation types with flag1 set, without the generic automation types
	 */
	public static List automationTypesForPrivateConfig(Session session, String domainCategoryId)throws HibernateException {
		Query query = null;
		// Rows are Object[] {domainId, domainValue} of the category's non-deleted values with
		// flag1 = 'Y', in display order.
		query = session
				.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
						+ "cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.flag1 = 'Y' ) " +
								"and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null)order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
		}
	/* 
	 * Finds the custom field info of the project and entity type with the
	 * given column name.
	 * */
	
	public static com.tcs.stest.alm.entity.CustomFieldInfo findByProjectIdEntityTypeAndKeyNo(Session session,Long entityTypeId,Long projectId ,String keyNo)
	throws HibernateException{
					// Matches on project, entity type, column name and a deleteFlag of 'Y'.
					// Returns null when absent and throws on several matches.
					Query query = session
					.createQuery("from com.tcs.stest.alm.entity.CustomFieldInfo cf where " +
							"cf.project.id = :projectId and cf.entityType.id = :entityId " +
							"and cf.columnName = :keyNo and cf.deleteFlag = 'Y'" );
					query.setParameter("projectId",projectId);
					query.setParameter("entityId",entityTypeId);
					query.setParameter("keyNo",keyNo);

					return (com.tcs.stest.alm.entity.CustomFieldInfo)query.uniqueResult();

	}
	
	/**
	 * This method is used to fetch DomainValue id for the warning status.
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static Long findWarningDVByCategoryAndProject(Session session,Long projectId){
		// Finds the value named exactly "Warning" in CUSTOM-STEP-STATUS owned by the project.
		// There is no delete filter, and the result is null when absent.
		Query query = session.createQuery("select dv.id from com.tcs.stest.base.entity.DomainValues dv where dv.domainValue = :domainValue and dv.project.id = :projectId and dv.category.domainCategoryId = :domainCategoryId");
		query.setParameter("domainValue","Warning");
		query.setParameter("domainCategoryId","CUSTOM-STEP-STATUS");
		query.setParameter("projectId",projectId);
		return (Long) query.uniqueResult();
	}

    public static List<String> findAllDomainIdsByCategoryId (final Session session,
															 final String domainCategoryId)
																		throws HibernateException {
		   
		// Returns plain domainId strings in display order for non-deleted values of the category
		// from every project.
		Query query = session
				.createQuery("select dv.domainId "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
    }

    public static List<String> findAllDomainValuesByCategoryId (final Session session,
																final String domainCategoryId)
																		throws HibernateException {
		   
		// Same filter as findAllDomainIdsByCategoryId, returning domainValue strings instead.
		Query query = session
				.createQuery("select dv.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues dv join dv.category cat "
						+ "where cat.domainCategoryId = :domainCategoryId and "
						+ "(dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
    }
    
    /**
     * This method will return the IDs of the domain values with the given state
     * type for the mentioned project.
     * 
     * @param session
     * @param domainCategoryId
     * @param projectId
     * @param stateType
     * @return List
     * @throws HibernateException
     */
	public static List getBaselineStateId(Session session,
			String domainCategoryId, Long projectId, String stateType)
			throws HibernateException {
		// Returns a list of ids, so several matching values all come back instead of failing as
		// uniqueResult would.
		Query query = session
				.createQuery("select d.id "
						+ "from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ " and d.stateType=:stateType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Returns the domain value in baseline state ('B') for the mentioned project.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @return DomainValues
	 * @throws HibernateException
	 */
	public static DomainValues getBaselineStatus(Session session,
			String domainCategoryId, Long projectId)
			throws HibernateException {
		// Fixed to state type "B". Throws if the project and the global scope together hold more
		// than one such non-deleted value.
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ " and d.stateType=:stateType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", "B");
		return (DomainValues) query.uniqueResult();
	}
	
	/**
	 * get Notification type domain values; alert and execution types are left
	 * out when the tests module is not available
	 * */
	
	public static Collection getNotificationType(Session session, Long projectId) {

		// projectId only drives the module check. The values themselves are not filtered by
		// project or delete flag.
		boolean testModule = StestUtilities.isTestsModuleAvailable(session, projectId);
	    // The category is found by its display name 'Notification Type', not by its category id.
	    String queryStr ="select dv.id,dv.domain_value from  domain_values dv join " +
					   " domain_values_category dvc on dvc.id=dv.category_fk where" +
					   " dvc.domain_category_name='Notification Type'";
	    if (!testModule) {
	    	// When the tests module is unavailable, two domain ids are excluded; in that case rows
	    	// with a null domain_id also drop out of the <> tests.
	    	queryStr = queryStr
	    			+ "  and dv.domain_id <> 'NOTIFI-TYPE-ALERT'   and dv.domain_id <> 'NOTIFI_TYPE_EXECUTION'";
	    }
	    Query query = session.createSQLQuery(queryStr.toString());
	    return query.list();
	    }

	public static Collection getDefectUnresolvedStatusList(Session session, Long projectId) {
		// Returns ids of DEF_STATUS values, global or of the project, whose flag2 is 'Y'; deleted
		// values are not excluded.
		Query query = session
		.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d join d.category dvc where "
				+ "lower(dvc.domainCategoryId) = lower(:domainCategoryId) "
				+ "and (d.project is null or d.project.id = :projectId) and d.flag2 = 'Y' ");

		query.setParameter("domainCategoryId", "DEF_STATUS");
		query.setParameter("projectId", projectId);

		return query.list();
	}

	public static List findDomainIdsAndValuesByDomainId(
			Session session, String domainId) throws HibernateException {

		// Rows are Object[] {domainId, domainValue, stateType, id}. AND binds tighter than OR, so
		// the delete filter narrows only the AUTO-TYPE-RAFT-RFT term, and the other four domainIds
		// match whatever their deleteFlag.
		Query query = session
				.createQuery("select dv.domainId, dv.domainValue,dv.stateType,dv.id "
						+ "from com.tcs.stest.base.entity.DomainValues dv "
						+ " where dv.domainId = :domainId or dv.domainId = :junitDomainId or dv.domainId = :selautoTypeDomainId or dv.domainId = :qtpautoTypeDomainId  or dv.domainId = :rftautoTypeDomainId "
						+ "and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainId", domainId);
		query.setParameter("junitDomainId", "AUTO-TYPE-JUNIT");
		query.setParameter("selautoTypeDomainId", "AUTO-TYPE-RAFT-SELENIUM");
		query.setParameter("qtpautoTypeDomainId", "AUTO-TYPE-RAFT-QTP");
		query.setParameter("rftautoTypeDomainId", "AUTO-TYPE-RAFT-RFT");
		query.setCacheable(true);
		return query.list();
	}

	public static List getDataSource(Session session,
			String domainCategoryId) throws HibernateException {
		// Rows are Object[] {id, domainValue} of the whole category, deleted values and all
		// projects included, in no set order.
		Query query = session
				.createQuery("select d.id,d.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId)"
						+ " = lower(:domainCategoryId) " );
		query.setParameter("domainCategoryId", domainCategoryId);
		 return query.list();

	}
	
	public static List findDomainValuesByDomainValuesId(
			Session session, Collection domainvaluesIdList) throws HibernateException {
		logger.debug("domainvaluesIdList--"+domainvaluesIdList);
		// Loads entities for the given ids. The collection becomes an IN list and needs at least
		// one element; ids with no row are simply absent from the result.
		Query queryReq = session.createQuery(
				"select d from com.tcs.stest.base.entity.DomainValues d " +
								" where d.id in (:domainvaluesIdList)");
		queryReq.setParameterList("domainvaluesIdList", domainvaluesIdList);
		return queryReq.list();
	}


			/*	Loads the non-deleted configuration parameter values of the category,
			 * 	including the value with the given id.
			 */
			
			public static List findConfigValuesByCategoryId( final Session session, Long categoryId,Long valuePk)
							throws HibernateException {
						   
				// Native SQL; rows are Object[] {id, domain_value, type}, with the parameter type
				// taken from the test_configuration_parameter rows that share the category.
				StringBuffer queryStr =  new StringBuffer("select dv.id,dv.domain_value,tcp.type from domain_values dv " +
									   "join test_configuration_parameter tcp on tcp.category_fk= dv.category_fk " +
									   "where tcp.category_fk= :categoryId and (dv.delete_flag <> 'Y' or dv.delete_flag is null)");
				
				if(valuePk != null)
				{
					logger.debug("valuePk::"+valuePk);
					// Appended without parentheses, so AND binds first and the value with id
					// valuePk is returned even when deleted.
					queryStr.append(" or dv.id = :valuePk");
				}
				Query query = session.createSQLQuery(queryStr.toString());
				
				query.setParameter("categoryId",categoryId);
				if(valuePk != null)
				{
					query.setParameter("valuePk",valuePk);
				}
				return query.list();
			}
			
			/**
			 * Load all config parameter values of the category, including deleted ones
			 * @param session
			 * @param categoryId
			 * @return
			 * @throws HibernateException
			 */
			public static List findConfigValuesForInactiveParamsByCategoryId(final Session session, Long categoryId)
					throws HibernateException {				   
				// Same rows as findConfigValuesByCategoryId with no delete filter, so deleted
				// values are included.
				StringBuffer queryStr = new StringBuffer("select dv.id,dv.domain_value,tcp.type from domain_values dv " +
													"join test_configuration_parameter tcp on tcp.category_fk= dv.category_fk " +
													"where tcp.category_fk= :categoryId");
				Query query = session.createSQLQuery(queryStr.toString());
				query.setParameter("categoryId",categoryId);
				return query.list();
			}


	public static List findDomainValuesByDomainCateg( final Session session,
	            String domainCategoryId,Long projectId) throws HibernateException{

		logger.debug("before query");
		logger.debug("domainCategoryId"+domainCategoryId);
		// Returns domainValue strings of global and project values that are not deleted, with no
		// ordering.
		StringBuffer queryBuffer = new StringBuffer("select  d.domainValue ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
		
	}

	public static List getdomainIdAndDomainValueByCategoryId(Session session,
			String domainCategoryId) throws HibernateException {

		// Rows are Object[] {domainId, domainValue}. The category match is exact, no delete or
		// project filter applies, and rows are ordered by id.
		Query query = session
				.createQuery("select dv.domainId, dv.domainValue "
						+ "from com.tcs.stest.base.entity.DomainValues dv "
						+ " where  dv.category.domainCategoryId =:domainCategoryId ORDER BY dv.id");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
	}
	
	/**
	 *  Returns the start state release statuses of the project.
	 */
	public static List getStartStateStatusForProject(Session session,
			Long projectId) throws HibernateException {
		// Rows are Object[] {id, domainValue, colorCode, defaultFlag} of non-deleted
		// RELEASE-STATUS values with state type "S", global or of the project.
		Query query = session
				.createQuery("select d.id, d.domainValue,d.colorCode,d.defaultFlag " 
						+ " from com.tcs.stest.base.entity.DomainValues d "
						+ "where lower(d.category.domainCategoryId) = "
						+ "lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) "
						+ " and d.stateType=:stateType and "
						+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", "RELEASE-STATUS");
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", "S");
		query.setCacheable(true);
		return query.list();
	}
	
	/**
	 * This method will return the start state sprint statuses of the project
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static List getStartStateForSprintStatusForProject(Session session, Long projectId)
			throws HibernateException {
		// Same query as getStartStateStatusForProject, for the PHASE-STATUS category.
		Query query = session.createQuery("select d.id, d.domainValue,d.colorCode,d.defaultFlag " 
										+ " from com.tcs.stest.base.entity.DomainValues d "
										+ "where lower(d.category.domainCategoryId) = "
										+ "lower(:domainCategoryId) "
										+ "and ( d.project is null or d.project.id=:projectId ) "
										+ " and d.stateType=:stateType and "
										+ "(d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", "PHASE-STATUS");
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", "S");
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Get the names and icons of the non-deleted domain values of a project
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static Collection getBacklogTypeIconsForProject(Session session,
			Long projectId) throws HibernateException {

		final StringBuffer queryBuffer = new StringBuffer();
		
		// Rows are Object[] {domainValue, text2} for non-deleted values of the project in any
		// category. The plain <> test also excludes rows whose deleteFlag is null.
		queryBuffer.append("select reqType.domainValue, reqType.text2 from com.tcs.stest.base.entity.DomainValues reqType "
					+"where reqType.project.id= :projectId and reqType.deleteFlag <> 'Y'");		
		
		queryBuffer.append("order by sequence");
		
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		
		return query.list();
	}
	public static List getAllStatusListForTestRun( Session session, Long projectId)
													throws HibernateException {
		logger.debug("before query :getCustomStatusListForTestRun");
		// Native SQL; rows are Object[] {id, domain_value, color_code} of STEP_STATUS and
		// CUSTOM-STEP-STATUS values, global or of the project, deleted included. Grouping by the
		// row's own columns collapses duplicate rows, and the result is ordered by id.
		final StringBuffer queryBuffer = new StringBuffer("select dv.id,dv.domain_value,dv.color_code from domain_values dv join ");
		queryBuffer.append("domain_values_category dvc on dvc.id = dv.category_fk  where (dvc.domain_category_id='STEP_STATUS'or  ");
		queryBuffer.append("dvc.domain_category_id='CUSTOM-STEP-STATUS')and (dv.project_fk = :projectId or dv.project_fk is null)group by ");
		queryBuffer.append("dv.id,dv.domain_value,dv.color_code,dv.domain_id,dv.text1 order by dv.id ");
		final Query query =  session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId",projectId);
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}

		public static List getAllBacklogItemTypesForLinkedArtifact(Session session, String domainCategoryId, Long projectId) throws HibernateException {
		final StringBuffer queryBuffer = new StringBuffer();
		// Rows are Object[] in the column order shown, shaped like a requirement-type row.
		// domainValue serves as display name, plural and name, text1 as the id key and text2 as
		// the icon, and subType is the constant false.
		queryBuffer.append(" select  dv.id as id,  dv.domainValue as displayName,  dv.text1 as reqIdKey ,  dv.domainValue as displayNamePlural,  dv.sequence as sequence,  ");
		queryBuffer.append(" dv.text2 as icon,  dv.domainValue as name, cast(false as boolean) as subType ");
		queryBuffer.append(" from com.tcs.stest.base.entity.DomainValues dv ");
		queryBuffer.append(" join dv.category dvcat ");
		queryBuffer.append(" where  lower(dvcat.domainCategoryId)=lower(:domainCategoryId) and  dv.project.id= :projectId and ( dv.deleteFlag<>'Y' or  dv.deleteFlag is null) order by  dv.sequence,  dv.domainValue ");
		final Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}
	
		public static List loadEntityByDomainIds(Session session, List<String> domainIds)
				   					throws HibernateException{
	// Rows are Object[] {domainId, entity}, letting the caller map entities by domainId. The list
	// must hold at least one element for the IN clause.
	Query query = session.createQuery("select d.domainId,d from com.tcs.stest.base.entity.DomainValues d where d.domainId in (:domainIds)");		
	query.setParameterList("domainIds",domainIds);
	List list = query.list();	
	return list;
}
			
public static List getAllStatusListForImport( Session session, Long projectId)
			throws HibernateException {
	logger.debug("before query :getAllStatusListForImport");
	// Same query as getAllStatusListForTestRun, with rows Object[] {id, domain_value, text1,
	// domain_id}.
	final StringBuffer queryBuffer = new StringBuffer("select dv.id,dv.domain_value,dv.text1,dv.domain_id from domain_values dv join ");
		queryBuffer.append("domain_values_category dvc on dvc.id = dv.category_fk  where (dvc.domain_category_id='STEP_STATUS'or  ");
		queryBuffer.append("dvc.domain_category_id='CUSTOM-STEP-STATUS')and (dv.project_fk = :projectId or dv.project_fk is null)group by ");
		queryBuffer.append("dv.id,dv.domain_value,dv.text1,dv.domain_id order by dv.id ");
		final Query query =  session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId",projectId);
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}

			/**
			 * Loads the proxy host and port of the user, falling back to the
			 * application proxy details where the user has none.
			 * @param session Hibernate Session Object
			 * @param userId User Id
			 * @throws HibernateException Hibernate Exception passes to calling method to log error.
			 */
			public static List fetchProxyDetails(Session session, Long userId) throws HibernateException{
				StringBuffer sb = new StringBuffer("select ");
				// Host: a non-null user host is used unless it is the empty string, which yields
				// null. Only a null user host falls back to text1 of the PROXY_DETAILS value.
				sb.append(" case when up.proxy_host is not null then "
						+ "(case when up.proxy_host <> '' then up.proxy_host else null end) "
						+ "else dv.text1 end as host, ");
		
				// Port: -1 in the user profile yields null, any other user port is used, and only
				// a null port falls back to number1. For example, host '' with port -1 gives
				// (null, null) with no fallback, while a user without a profile row gets (text1,
				// number1).
				sb.append(" case when up.proxy_port is not null then "
						+ "(case when up.proxy_port <> -1  then up.proxy_port else null end) "
						+ "else dv.number1 end as port ");
				
				
				// The cross join gives one row per PROXY_DETAILS value for the user. The list is
				// empty when either the user id or that value does not exist.
				sb.append(" from domain_values dv " +
						  "cross join  app_user au " +
						  "left outer join user_profile up on  up.appuser_fk=au.id " +
						  "where dv.domain_id = :domainId and au.id = :userId ");		
				   Query query = session.createSQLQuery(sb.toString());
				   query.setParameter("userId",userId);
				   query.setParameter("domainId", "PROXY_DETAILS");
				   List list = query.list();
				   return list;
			}
			
	
			/**
			 * Delete the references of blog type in the Domain Value Table for the
			 * Parent Id
			 * 
			 * 
			 * @param session
			 * @param projectId
			 * @param blogTypeId
			 */
			public static void removeReferenceOfBacklogType(final Session session, final Long projectId, final Long blogTypeId)
																throws SQLException {
				logger.debug("removeReferenceOfBacklogType : projectId" + projectId + "blogTypeId " + blogTypeId);

				// GenericVO carries the arguments into the anonymous CustomWork: long1 is the
				// backlog type id and long2 the project id.
				final GenericVO commonVO = new GenericVO();
				commonVO.setLong1(blogTypeId);
				commonVO.setLong2(projectId);

				// doWork runs execute on the session's own JDBC connection, so the update takes
				// part in the session's transaction.
				session.doWork(new CustomWork(commonVO) {

					@Override
					public void execute(Connection conn) throws SQLException {
						PreparedStatement ps = null;

						try {

							// Clears the parent reference of the project's values that point to
							// the backlog type; the values themselves remain.
							ps = conn.prepareStatement("UPDATE DOMAIN_VALUES SET domain_values_ref_fk = null WHERE domain_values_ref_fk = ? and project_fk = ? ");

							// setLong unboxes, so a null argument raises a NullPointerException
							// here.
							ps.setLong(1, getGenericVO().getLong1());
							ps.setLong(2, getGenericVO().getLong2());

							final int rowCount = ps.executeUpdate();
							logger.debug("No.of rows affected " + rowCount);
						} finally {
							// The statement is closed even when the update throws. The connection
							// belongs to the session and is left open.
							if (ps != null) {
								ps.close();
							}
						}
					}
				});
			}

	/*
	 * To get list of Automation Types for Private Data Provider, Private Drivers and Private Recovery Scenarios
	 * DomainValues parameters: domainCategoryId="AUTO-TYPE" , recoveryScenarioFlag =true/false, projectLibraryFlag= true/false, objectRepositoryFlag= true/false
	 * 
	 */
	public static List findAutomationTypesForPrivateResources ( Session session,
		String domainCategoryId,
		Boolean recoveryScenarioFlag,
		Boolean projectLibraryFlag, Boolean objectRepositoryFlag)
		throws HibernateException {
		Query query = null;
		// Object repositories and project libraries get the flag1 types. objectRepositoryFlag is
		// evaluated first and must not be null; the later flags are unboxed only if reached.
		if (objectRepositoryFlag || projectLibraryFlag) {
			query = session
					.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
							+ "cat.domainCategoryId = :domainCategoryId and "
							+ "(dv.flag1 = 'Y') "
							+ "and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");

		} else if (recoveryScenarioFlag) {
			// Recovery scenarios get only AUTO-TYPE-RAFT-QTP from the category.
			query = session
					.createQuery("select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where "
							+ "cat.domainCategoryId = :domainCategoryId and "
							+ "(dv.domainId = 'AUTO-TYPE-RAFT-QTP' ) "
							+ "and (dv.deleteFlag <> 'Y' or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");

		}
		// When no branch applies, query is still null here and is handed to
		// StestUtilities.throwErrorIfNull before any use.
		StestUtilities.throwErrorIfNull(query, "query");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
	}
	
	/**
	 * This API will fetch the domain value based up Statetype with respect to 
	 * mentioned project.
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @param stateType
	 * @return DomainValues
	 * @throws HibernateException
	 */
	public static DomainValues findByStateType(Session session,
			String domainCategoryId, Long projectId, String stateType)
			throws HibernateException {
		logger.debug("domainCategoryId==>"+ domainCategoryId +
					"==projectId==>" +  projectId  +
					"===stateType===>" +  stateType);
		// Only the project's own non-deleted values match. uniqueResult throws if several share
		// the state type.
		Query query = session.createQuery("from com.tcs.stest.base.entity.DomainValues d where " +
								"lower(d.category.domainCategoryId) = lower(:domainCategoryId) and " +
								"( d.project.id=:projectId )  and d.stateType=:stateType " +
								"and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);
		return (DomainValues) query.uniqueResult();
	}

	/**
	 * This API will fetch the DomainValues Object from the domain values with 
	 * respect to its primarykey
	 * @param session
	 * @param domainId - Primarykey for the DomainValue
	 * @return DomainValues Object
	 * @throws HibernateException
	 */
	public static DomainValues findById(Session session,Long domainId)
																	throws HibernateException {
	   
		// Queries rather than loads, so a missing id yields null; the result is marked cacheable.
		Query query = session.createQuery("from com.tcs.stest.base.entity.DomainValues dv where dv.id = :domainId");
		query.setCacheable(true);
		query.setParameter("domainId", domainId);
		return (DomainValues) query.uniqueResult();
	}
	
	/**
	 * Returns the id of the sign-off start state of the project.
	 * 
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static BigInteger getSignOffStartState(Session session,
			Long projectId) throws HibernateException {
		BigInteger project = null;
		// Native SQL that resolves the category by its display name 'Sign Off Status' and selects
		// the project's start-state value.
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select dv.id from domain_values dv ");
		queryBuffer.append("join domain_values_category dvc on dvc.id = dv.category_fk  ");
		queryBuffer.append("where dvc.domain_category_name = 'Sign Off Status' and dv.state_type = 'S' and dv.project_fk = :projectId ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		// The cast expects the driver to return the bigint id as BigInteger. The result is null
		// when the project has no such value.
		return (BigInteger) query.uniqueResult();
	}
	
	
	/**
	 * Invoke the stored procedure to create the sequences for the new types
	 * 
	 * @param session
	 * @param projectId
	 * @param type_fk
	 * @throws HibernateException
	 */
	public static void createSequencesForNewReqTypes(final Session session, final Long projectId, final Long type_fk,
														final Boolean allowBLIdSequenceCreation)
																					throws HibernateException {
		logger.debug("In createSequencesForNewReqTypes ");
		logger.debug("sequence to be created : req_sequence_" + projectId + "_" + type_fk);

		// long1 is the project id, long2 the type id and boolean1 the flag, all read back inside
		// execute.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setLong2(type_fk);
		commonVO.setBoolean1(allowBLIdSequenceCreation);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;

				try {
					// The database function is called through SELECT, hence executeQuery. Its
					// result set is never read, only closed.
					cs = conn.prepareCall("SELECT proc_create_sequences_for_new_req_types(?, ?, ?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());
					// Unboxed, so allowBLIdSequenceCreation must not be null.
					cs.setBoolean(3, getGenericVO().getBoolean1());		
					
					rs = cs.executeQuery();

				} finally {
					// Result set and then statement are closed even when the call throws.
					if (rs != null) {
						rs.close();
					}

					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	}

	/**
	 * Invoke the stored procedure to create the sequences for the new backlog types
	 * 
	 * @param session
	 * @param projectId
	 * @param type_fk
	 * @throws HibernateException
	 */
	public static void createSequencesForNewBacklogTypes(final Session session, final Long projectId, final Long type_fk)
																							throws HibernateException {
		logger.debug("In createSequencesForNewReqBacklogTypes ");
		logger.debug("sequence to be created : blog_sequence_" + projectId + "_" + type_fk);

		// Same pattern as createSequencesForNewReqTypes without the flag: long1 is the project id
		// and long2 the type id.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setLong2(type_fk);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;

				try {
					// The backlog-type function receives the project id first and the type id
					// second.
					cs = conn.prepareCall("SELECT proc_create_sequences_for_new_backlog_types(?, ?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());

					rs = cs.executeQuery();

				} finally {
					if (rs != null) {
						rs.close();
					}

					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	
	}
	
	/**
	 * Invoke the stored procedure to create the sequences for the new Portfolio backlog types
	 * 
	 * @param session
	 * @param projectId
	 * @param type_fk
	 * @throws HibernateException
	 */
	public static void createSequencesForNewPortfolioTypes(final Session session, final Long projectId, final Long type_fk)
																							throws HibernateException {
		logger.debug("In createSequencesForNewReqBacklogTypes ");
		logger.debug("sequence to be created : blog_sequence_" + projectId + "_" + type_fk);

		// Same pattern as createSequencesForNewBacklogTypes, calling the portfolio function; its
		// debug messages match the backlog variant.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setLong2(type_fk);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;

				try {
					cs = conn.prepareCall("SELECT proc_create_sequences_for_new_portfolio_blog_types(?, ?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());

					rs = cs.executeQuery();

				} finally {
					if (rs != null) {
						rs.close();
					}

					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	
	}
	

	/**
	 * Resetting the convert to Defect Story flag (flag3) of the category's
	 * values in the project.
	 * 
	 * @param session
	 * @param projectId
	 * @param domainCategory
	 * 
	 */
		
	public static void ResetCnvtToDefStoryFlagOnWorkflowTypeChange(final Session session, final Long projectId, final String domainCategory) 
																									throws SQLException {
			logger.debug("removeReferenceOfBacklogType : projectId" + projectId + "domainCategory " + domainCategory);

			// long1 is the project id and long2 is not used; string1 holds the category's string
			// id.
			final GenericVO commonVO = new GenericVO();
			commonVO.setLong1(projectId);
			commonVO.setString1(domainCategory);

			session.doWork(new CustomWork(commonVO) {

				@Override
				public void execute(Connection conn) throws SQLException {
					PreparedStatement ps = null;

					try {

						// Clears flag3 on every value of the project in the category with that
						// string id. The subquery must return at most one category row, or the
						// database rejects the update.
						ps = conn.prepareStatement("UPDATE DOMAIN_VALUES SET flag3 = null WHERE project_fk = ? " +
																				"and category_fk = (select id from domain_values_category where domain_category_id = ?) ");

						ps.setLong(1, getGenericVO().getLong1());
						// getString1() must not be null. Calling toString on a String returns the
						// same text.
						ps.setString(2, getGenericVO().getString1().toString());

						final int rowCount = ps.executeUpdate();
						logger.debug("No.of rows affected " + rowCount);
					} finally {
						if (ps != null) {
							ps.close();
						}
					}
				}
			});
	}
		
	public static List fetchAllStatusDomainValues(final Session session, final String categoryId) throws HibernateException {
		// Native SQL; rows are Object[] {id, domain_value} of every value in the category, deleted
		// values and all projects included, ordered by id.
		final Query query = session.createSQLQuery("select dv.id ,dv.domain_value from domain_values dv " +
												"join domain_values_category dvc on dv.category_fk = dvc.id " +
												"where dvc.domain_category_id = :categoryId order by dv.id");
		query.setParameter("categoryId",categoryId);
		return query.list();
	}

	/**
	 * Returns the non-deleted status domain value with the given primary key.
	 * @param session
	 * @param statusfk
	 * @return DomainValues
	 */
	public static DomainValues getStatusDVByDomainValuePk(Session session,Long statusfk) {
		logger.debug(">>Qry statusFk : "+statusfk);
		// The plain <> test also excludes rows whose deleteFlag is null, so such a status yields
		// null as well.
		Query query=session.createQuery("from com.tcs.stest.base.entity.DomainValues dv where dv.id = :dvid and dv.deleteFlag <>'Y'");
		query.setParameter("dvid",statusfk);
		return (DomainValues)query.uniqueResult();
	}
	
	/**
	 * Finds the ids of the non-deleted values of the category and project
	 * whose id prefix (text1) matches, ignoring case.
	 * 
	 * @param session
	 * @param domainCatId
	 * @param projectId
	 * @param idPRefix
	 * @return
	 * @throws HibernateException
	 */
	public static List findByIdPrefix(Session session,Long domainCatId,Long projectId,String idPRefix)
																				throws HibernateException{
		logger.debug("in findByIdPrefix factory method domainCatId " + domainCatId    + " projectId " + projectId);
		
		// Native SQL. The category is given by its primary key, text1 is compared
		// case-insensitively, and all matching ids are returned as a list.
		Query query = session.createSQLQuery("select dv.id from " +
											 "domain_values dv where dv.category_fk = :domainCatId  "+
											 " and dv.project_fk=:projectId "+
											 " and lower(dv.text1) = lower(:idPRefix)" +
											 " and (dv.delete_Flag <> 'Y' or dv.delete_Flag is null)");
		query.setParameter("domainCatId",domainCatId);
		query.setParameter("projectId",projectId);
		query.setParameter("idPRefix",idPRefix);

			
		return query.list();
	}
	
	public static Long getIdByDomainValueAndProject(Session session, String domainValue, Long projectId) throws HibernateException {
		// The category is fixed by its primary key in the query. Only the project's values match,
		// and several matches make uniqueResult throw.
		Query query = session
				.createQuery("select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainValue =:domainValue "
						+ "and d.category.id = 175 and d.project.id=:projectId ");
		query.setParameter("domainValue", domainValue);		
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}

	/**
	 * Invoke the stored procedure to insert the default domain values category to the new backlog type
	 * 
	 * @param session
	 * @param blogTypeEntityImplId
	 * @param projectId
	 * @throws SQLException
	 */
	public static void createDomainValuesCategoryForNewBacklogType(final Session session, final Long blogTypeEntityImplId, final Long projectId)
																							throws SQLException {
		logger.debug("in domain values factory ");
			
		// long1 is the backlog type id and long2 the project id.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(blogTypeEntityImplId);
		commonVO.setLong2(projectId);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;

				try {
					cs = conn.prepareCall("select proc_insert_domain_values_category_for_new_backlog_type(?, ?)");					
					// long2 is passed before long1, so the function receives the project id first
					// and the backlog type id second.
					cs.setLong(1, getGenericVO().getLong2());				
					cs.setLong(2,getGenericVO().getLong1());
					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");
				} finally {
					if (rs != null) {
						rs.close();
					}

					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	
	}
	
	/**
	 * code for loading domain values based on category
	 * 
	 * @param session
	 * @param domainId the domain category id
	 * @return
	 * @throws HibernateException
	 */
	public static List<DomainValues> getJmeterValueListByDomainId(Session session, String domainId) throws HibernateException {
		
		List<DomainValues> resultList = new ArrayList<DomainValues>();
	    // The argument is compared with the category id. Every value of that category is returned,
	    // from any project and including deleted ones, in no set order.
	    Query query = session.createQuery("from com.tcs.stest.base.entity.DomainValues dv where dv.category.domainCategoryId = :domainId");
	    
	    query.setParameter("domainId", domainId);
		
	    // Replaces the empty list created above with the query result.
	    resultList = query.list();
	    
	    return resultList;
	}
	
	/**
	 * Invoke the stored procedure to insert the default domain values to the new backlog type
	 * 
	 * @param session
	 * @param backlogTypeId
	 * @param projectId
	 * @throws SQLException
	 */
	public static void createDefaultDomainValuesForNewBacklogType(final Session session, final Long backlogTypeId, final Long projectId)
																							throws SQLException {
		logger.debug("in default domain values factory ");
			
		// long1 is the backlog type id and long2 the project id.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(backlogTypeId);
		commonVO.setLong2(projectId);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				
				try {
					cs = conn.prepareCall("select proc_default_domain_values_for_backlog_type(?,?)");					
					// As in the other backlog functions, the project id goes first and the backlog
					// type id second.
					cs.setLong(1, getGenericVO().getLong2());				
					cs.setLong(2,getGenericVO().getLong1());
					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	}

	
	
	/**
	 * creating the default config domain value for new Porfolio Backlog Type
	 * @param session
	 * @param backlogTypeId
	 * @param projectId
	 * @throws SQLException
	 */
	public static void createDefaultconfigForNewPortfolioBlogType(final Session session, final Long backlogTypeId, final Long projectId)
																							throws SQLException {
		logger.debug("createDefaultconfigForNewPortfolioBlogType ");
			
		// long1 is the backlog type id and long2 the project id.
		final GenericVO commonVO = new GenericVO();
		commonVO.setLong1(backlogTypeId);
		commonVO.setLong2(projectId);

		session.doWork(new CustomWork(commonVO) {
			
			@Override
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				
				try {
					cs = conn.prepareCall("select proc_deafult_domain_values_new_portfolio_blog_type(?,?)");					
					// The project id is passed first, then the backlog type id.
					cs.setLong(1, getGenericVO().getLong2());				
					cs.setLong(2,getGenericVO().getLong1());
					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");
				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				}
			}

		});
	}

	public static List findAllCategories(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		logger.debug("before query");
		logger.debug("domainCategoryId"+ domainCategoryId);
		// Rows are Object[] {id, domainValue, sequence, stateType}. The rs.id is null test keeps
		// only values with no role link.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.stateType ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		queryBuffer.append("and (rs.id is null ) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		logger.debug("size of returned list: " +query.list().size());
		return query.list();
	}

	/** 
	 * Business Values
	 */

	public static List findAllBusinessValList(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		logger.debug("before query");
		logger.debug("domainCategoryId"+ domainCategoryId);
		// Same query and row layout as findAllCategories.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.stateType ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		queryBuffer.append("and (rs.id is null ) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		logger.debug("size of returned list: "+query.list().size());
		return query.list();
	}

	/**
	 * Risk Score
	 */

	public static List findAllRiskScoreList(Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		logger.debug("before query");
		logger.debug("domainCategoryId"+ domainCategoryId);
		// Same query and row layout as findAllCategories.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.stateType ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		queryBuffer.append("and (rs.id is null ) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		logger.debug("size of returned list: "+query.list().size());
		return query.list();
	}
	
	/**
	 * This method is used to fetch the non-deleted values of the category for
	 * the project or without project, used for Enterprise relationships.
	 * @param session
	 * @param domainCategoryId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static List fetchDvForEnterpriseRel( Session session,
			String domainCategoryId, Long projectId) throws HibernateException {
		logger.debug("before query");
		logger.debug("domainCategoryId"+ domainCategoryId);
		// Same filter as findAllCategories without the role join, so values linked to roles are
		// included.
		StringBuffer queryBuffer = new StringBuffer("select distinct d.id, d.domainValue, d.sequence, d.stateType ");
		queryBuffer.append("from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("yesFlag", "Y");
		logger.debug("size of returned list: "+query.list().size());
		return query.list();
	}
	

	/** 
	 * 
	 * Updating the domain_values_ref_fk to the NULL value when deleting the domain values.
	 * 
	 * @param session
	 * @throws HibernateException
	 */
	
	public static void updateDomainValuesRefValue( final Session session,final Long domainId) throws HibernateException{
		// HQL bulk update executed directly in the database. Entities already loaded in the
		// session keep their old parent reference until they are refreshed.
		final Query query = session.createQuery("update com.tcs.stest.base.entity.DomainValues d  set d.domainValuesRef.id=null where d.domainValuesRef.id= :domainId");
		query.setParameter("domainId", domainId);
		final int returnValue = query.executeUpdate();		
		logger.debug("query returnValue"+returnValue);
	}
	
	/**
	 * This API is to find all Backlog Type which is not a defect type.
	 * 
	 * @param session
	 * @param domainId
	 * @param projectId
	 * @param domainCategoryId
	 * @return
	 */
	public static List getStoryItemTypeIdsOtherThanDefectType(Session session, String domainId,
			Long projectId, String domainCategoryId) {
		final StringBuffer queryBuffer = new StringBuffer();
		// Native SQL returning distinct ids of the project's values in the category whose
		// domain_id differs from the given one. Values without a domain_id are kept by the
		// explicit null test, and delete flags are ignored.
		queryBuffer.append("select DISTINCT(d.id) from domain_values d ");
		queryBuffer.append("join domain_values_category dc on dc.id = d.category_fk ");
		queryBuffer.append("where (d.domain_id not in (:domainId) or d.domain_id is null) and d.project_fk = :projectId and dc.domain_category_id = :domainCategoryId");
		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("domainId", domainId);
		query.setParameter("projectId",	projectId);
		query.setParameter("domainCategoryId",domainCategoryId);

		return query.list();
	}
	/*
	 * Loading the status for acceptance test for entity topic menu drop down.
	 */

	public static Collection loadAllValuesBasedOnCategoryForAcceptanceTest(Session session,
			final String domainCategoryId, boolean inboxFlag, Long projectId,
			boolean skipObsoleteStatus, boolean skipInActiveStatus) throws HibernateException {

		// The parentheses wrap every filter and no OR for a current status follows, so each
		// returned status passes all enabled filters.
		final StringBuffer queryStr = new StringBuffer("from com.tcs.stest.base.entity.DomainValues d where " +
								"(lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
			queryStr.append(" and (d.project.id = :projectId or d.project.id is null)  ");
		if (inboxFlag) {
			// inboxFlag drops ACCEPTANCE_TEST_STATUS_CANCELLED, and skipObsoleteStatus drops
			// ACCEPTANCE_TEST_STATUS_OBSOLETE. The null tests keep values without a domainId.
			queryStr.append(" and (d.domainId <> :testCancelled or d.domainId is null) ");
		}

		if (skipObsoleteStatus) {
			queryStr.append(" and (d.domainId <> :testObsoleteStatus or d.domainId is null) ");
		}
		if (skipInActiveStatus) {
			queryStr.append(" and (d.deleteFlag <> :yesFlag or d.deleteFlag is null) ");
		}		
			queryStr.append(") order by d.sequence, d.domainValue");
			
		logger.debug("queryStr.toString() ---> " + queryStr.toString());
		final Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
	
		if (inboxFlag) {
			query.setParameter("testCancelled", "ACCEPTANCE_TEST_STATUS_CANCELLED");
		}		
	
		if (skipObsoleteStatus) {
			query.setParameter("testObsoleteStatus","ACCEPTANCE_TEST_STATUS_OBSOLETE");
		}
		if (skipInActiveStatus) {
			query.setParameter("yesFlag", "Y");
		}		
		query.setCacheable(true);
		final List list = query.list();
		return list;
	}
	

	/**	Name : loadCustomFieldValues
	 *	Purpose : To get LOV list for custom fields
	 */
	
	public static List loadCustomFieldValues(Session session, String columnName, Long entityTypeId, Long projectId) throws HibernateException {

		// Native SQL that resolves the LOV category from custom_field_info. It returns Object[]
		// {id, domain_value} rows of every value in that category, deleted included and unordered.
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("SELECT ");
		queryBuffer.append("d.id, d.domain_value from domain_values d where d.category_fk = ");
		queryBuffer.append("(select dc.id from domain_values_category dc where dc.id= ");
		// The custom field must match the column name, column type LOV, the entity type and the
		// project. More than one match makes the scalar subquery fail.
		queryBuffer.append("(select cf.column_values_fk from custom_field_info cf where cf.column_name = :columnName ");
		queryBuffer.append("and cf.column_type = 'LOV' and cf.entity_type_fk = :entityTypeId and cf.project_fk = :projectId)) ");

		final Query query =  session.createSQLQuery(queryBuffer.toString());

		query.setParameter("columnName", columnName);
		query.setParameter("entityTypeId", entityTypeId);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**	Name : getKeyValue
	 *	Purpose : To get Key column value from Custom Fields
	 */

	public static String getKeyValue(Session session, String keyValue, Long customFieldFk) throws HibernateException {

		// keyValue is a column name placed into the SQL; only plain identifiers are accepted
		if (keyValue == null || !keyValue.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			// Returns null without querying when the name is rejected.
			return null;
		}

		StringBuffer queryBuffer = new StringBuffer();
		
		// Reads the named column of the custom_fields row, casts its content to bigint and returns
		// the domain_value whose id equals it. For example, a column holding '42' selects the
		// value with id 42; non-numeric content makes the cast fail.
		queryBuffer.append("SELECT d.domain_value from domain_values d where ");
		queryBuffer.append("d.id = CAST((select ");
		// Concatenated into the text because bind parameters can carry only values, not column
		// names.
		queryBuffer.append(keyValue);
		queryBuffer.append(" from custom_fields where id = :customFieldFk) as bigint)");
		
		final Query query =  session.createSQLQuery(queryBuffer.toString());
		query.setParameter("customFieldFk", customFieldFk);

		return (String)query.uniqueResult();
	}

	public static List fetchAllDomainVlauesOfConstraintsList(Session session, List constraintsList) throws HibernateException {
		// Native SQL returning domain_value strings for the given ids, in no set order. The list
		// needs at least one element for the IN clause.
		Query query = session.createSQLQuery(
								"select dv.domain_value from domain_values dv  "
								+ "where dv.id  in (:constraintsList)");
		
		query.setParameterList("constraintsList",constraintsList);
		return query.list();
	}

}
