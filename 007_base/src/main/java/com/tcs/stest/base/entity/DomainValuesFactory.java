/*
 * Static data-access helpers for DomainValues, a lookup entity whose values are grouped by a
 * category and may be scoped to a project or left global with no project. Most methods build an
 * HQL string and append optional clauses only when the matching argument is present. They then
 * bind named parameters under the same conditions and return a single entity from uniqueResult, a
 * list of entities, or Object[] rows when several columns are selected. Soft-deleted rows carry
 * deleteFlag 'Y', and most queries keep rows whose flag is null as well. The
 * create...StatusPriority methods instead call database functions on the session's JDBC
 * connection, passing their arguments through a GenericVO held by the work object.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Entity Factory
 **/
public abstract class DomainValuesFactory {

	/**
	 * Both loggers are created for the same class name, and the methods below use either one.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DomainValuesFactory.class.getName());

	/**
	 * Instance logger.
	 */
	private static final StestLogger logger = StestLogger.getLogger(DomainValuesFactory.class.getName());

	/**
	 * Builds a transient DomainValuesImpl from the given fields without touching any session, so
	 * nothing is stored until a caller persists the returned object. Associations such as category
	 * and project are not set here.
	 */
	public static DomainValues create(String domainValue, Integer sequence, Timestamp lastUpdatedOn, String domainId,
			Timestamp createdOn, String stateType, String deleteFlag, String text3) {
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

	public static DomainValues findByPrimaryKey(Session session, Long id) throws HibernateException {
		// session.load may return an uninitialised proxy without querying the database. A missing
		// id then surfaces as ObjectNotFoundException only when the proxy is first accessed, not
		// as a null return.
		DomainValues object = (DomainValues) session.load(DomainValuesImpl.class, id);
		return object;
	}

	/**
	 * Finds an entity by searching the unique key
	 * 
	 * @param domainId
	 * @return entity
	 */
	public static DomainValues findByDomainId(Session session, String domainId) throws HibernateException {
		// uniqueResult returns null when no row matches and throws NonUniqueResultException if
		// more than one row has this domainId. Marking the query cacheable lets repeated lookups
		// use Hibernate's query cache when that cache is enabled.
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId");
		query.setCacheable(true);
		query.setParameter("domainId", domainId);
		return (DomainValues) query.uniqueResult();
	}

	/**
	 * Finds the ID of an entity by searching the unique key
	 * 
	 * @param domainId
	 * @return ID
	 */
	public static Long getIdByDomainId(Session session, String domainId) throws HibernateException {
		Query query = session.createQuery(
				"select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainId =:domainId");
		query.setString("domainId", domainId);
		query.setCacheable(true);
		Object result = query.uniqueResult();
		// A missing domainId yields null rather than an exception; otherwise the selected value is
		// the entity's Long key.
		if (result == null) {
			return null;
		}

		return (Long) result;
	}

	/**
	 * Loads the active generic adapters of the given category that have a
	 * download entry
	 * 
	 * @param categoryId
	 * @return ArrayList
	 * @throws HibernateException
	 */
	public static java.util.ArrayList getGenericAdaptersListForDownload(Session session, Long categoryId)
			throws HibernateException {
		Query query = null;
		// Keeps only rows whose stateType is exactly 'Active' and whose text5 is not empty. In SQL
		// a null text5 also fails the != comparison, so rows without text5 are excluded too. The
		// single categoryId is bound into the IN clause.
		query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues d  where d.stateType='Active' and d.text5!='' and d.category.id IN (:categoryId)");
		query.setParameter("categoryId", categoryId);
		java.util.ArrayList automationTypesList = new java.util.ArrayList();
		List list = query.list();
		automationTypesList = (ArrayList) list;
		return automationTypesList;
	}

	/**
	 * Finds the PK of an entity by searching the domain categoryId
	 * 
	 * @param domainCategoryId
	 * @return the primary key
	 */
	public static Long getPrimaryKeyByDomainCategoryId(Session session, String domainCategoryId)
			throws HibernateException {
		logger.debug("domainCategoryId in factory" + domainCategoryId);
		// This reads the DomainValuesCategory entity, not DomainValues, and returns the category's
		// own id, or null when no category has this domainCategoryId.
		Query query = session.createQuery(
				"select id from  com.tcs.stest.base.entity.DomainValuesCategory dc" + " where"
						+ " dc.domainCategoryId = :domainCategoryId");
		query.setParameter("domainCategoryId", domainCategoryId);
		Object result = query.uniqueResult();
		if (result == null) {
			return null;
		}

		return (Long) result;
	}

	/**
	 * Loads all entities of the given type matching the category id
	 * 
	 * @param domainCategoryId
	 * 
	 * @return a Collection of entity
	 */
	public static Collection loadAllEntityBasedOnCategory(Session session, String domainCategoryId, Long projectId)
			throws HibernateException {
		// The category comparison is case-insensitive on both sides, so 'issue-status-x' matches
		// 'ISSUE-STATUS-X'. The project clause is added only for a non-null projectId; without it,
		// values of every project and global ones are returned.
		StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");

		if (projectId != null) {
			queryStr.append(" and  d.project.id=:projectId ");
		}
		// deleteFlag <> 'Y' alone would drop rows whose flag is null, because a comparison with
		// null is never true in SQL, hence the explicit is null branch. Ordering is by sequence,
		// with the value text as a tie-break.
		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		// Binding must follow the same condition as the append above, because Hibernate rejects a
		// named parameter that the query string does not contain.
		if (projectId != null) {
			query.setParameter("projectId", projectId);
		}

		query.setCacheable(true);

		return query.list();

	}

	public static List findDomainIdsAndValuesByCategoryId(Session session, String domainCategoryId)
			throws HibernateException {
		logger.debug("inside findDomainIdsAndValuesByCategoryId");
		// Returns Object[] rows of [id, domainValue, stateType, domainId, text3] in that index
		// order, so reordering the select list shifts every column a caller reads by position. The
		// category match here is case-sensitive, unlike loadAllEntityBasedOnCategory.
		Query query = session.createQuery(
				"select dv.id, dv.domainValue,dv.stateType,dv.domainId,dv.text3 from com.tcs.stest.base.entity.DomainValues dv join dv.category cat where cat.domainCategoryId = :domainCategoryId "
						+ "and (dv.deleteFlag <> :yesFlag   or dv.deleteFlag is null) order by dv.sequence, dv.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);

		// The deleted marker is bound as a parameter here; it has the same meaning as the literal
		// 'Y' used in the other queries.
		query.setParameter("yesFlag", "Y");
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * Loads all entities of the given type matching the category id
	 * 
	 * @param domainCategoryId
	 * 
	 * @return a Collection of entity
	 */
	public static Collection loadAllEntityBasedOnParent(Session session, String domainCategoryId, Long projectId,
			Collection domainParentArrayList) throws HibernateException {
		StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		logger.debug("domainParentArrayList " + domainParentArrayList);
		// The parent filter is always appended, so only children whose domainValuesRef id is in
		// domainParentArrayList are returned.
		queryStr.append("and d.domainValuesRef.id in (:domainParentArrayList)");

		if (projectId != null) {
			queryStr.append(" and  d.project.id=:projectId ");
		}
		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);

		// setParameterList expands the collection into the IN list, one bind value per element.
		query.setParameterList("domainParentArrayList", domainParentArrayList);

		if (projectId != null) {
			query.setParameter("projectId", projectId);
		}

		logger.debug("After getting the filtered domain values");

		// Unlike loadAllEntityBasedOnCategory, this query is not marked cacheable.
		return query.list();

	}

	/**
	 * Returns all values from the domain values table based on the domain category
	 * id
	 * 
	 * @param domainCategoryId
	 * @return a List with ID, domain values
	 * @throws HibernateException
	 */
	public static List loadAllValuesBasedOnCategory(Session session, String domainCategoryId, Long projectId,
			Long domainValuePk) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT ");
		// Selects ten columns per row in this order: id, domainValue, sequence, stateType,
		// defaultFlag, text2, text1, flag1, domainId, colorCode.
		queryBuffer.append(
				"d.id, d.domainValue, d.sequence, d.stateType, d.defaultFlag, d.text2, d.text1, d.flag1, d.domainId, d.colorCode ");
		// The project is left-joined so that global values with no project survive the join and
		// can match the p.id IS NULL branch below.
		queryBuffer.append(
				"FROM com.tcs.stest.base.entity.DomainValues d JOIN d.category category LEFT JOIN d.project p ");
		queryBuffer.append("WHERE ");
		queryBuffer.append("category.domainCategoryId = :domainCategoryId ");
		// A null projectId makes p.id = :projectId never true, so only global values are returned;
		// with a projectId, that project's values and the global ones both come back.
		queryBuffer.append("AND (p.id = :projectId OR p.id IS NULL) ");
		queryBuffer.append("AND (");
		// With domainValuePk the deleted filter becomes 'd.id = :domainValuePk OR not deleted', so
		// the identified row is listed even if it is marked deleted. Example: pk 42 with
		// deleteFlag 'Y' is returned alongside every non-deleted value; with a null pk it would be
		// dropped.
		if (domainValuePk != null) {
			queryBuffer.append("d.id = :domainValuePk OR ");
		}
		queryBuffer.append("(d.deleteFlag <> :yesFlag OR d.deleteFlag IS NULL)) ");
		// Sorting on LOWER(domainValue) orders ties within the same sequence alphabetically
		// regardless of case.
		queryBuffer.append("ORDER BY d.sequence, LOWER(d.domainValue)");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		// Only the variant without domainValuePk is marked cacheable; each pk-specific query goes
		// to the database.
		if (domainValuePk != null) {
			query.setParameter("domainValuePk", domainValuePk);
		} else {
			query.setCacheable(true);
		}
		return query.list();
	}

	/**
	 * Finds the value of an entity by searching the unique key
	 * 
	 * @param id
	 * @return entity
	 */
	public static String getValueByPrimaryKey(Session session, Long id) throws HibernateException {
		// Returns null when no row has this id, whereas findByPrimaryKey returns a proxy that
		// fails only on access.
		Query query = session.createQuery(
				"select d.domainValue from com.tcs.stest.base.entity.DomainValues d where d.id=:id");
		query.setParameter("id", id);
		query.setCacheable(true);

		return (String) query.uniqueResult();
	}

	public static DomainValues loadEntityByDomainValue(Session session, String domainCategoryId, String domainValue)
			throws HibernateException {
		logger.debug("DOMAIN CAT>>>>" + domainCategoryId + "domain VAL>>>" + domainValue);
		// Category and value are both compared case-insensitively, and deleted rows are ignored.
		// If two non-deleted values in the category differ only in case, uniqueResult throws
		// NonUniqueResultException.
		Query query = session.createQuery(
				"select d from com.tcs.stest.base.entity.DomainValues d join d.category dc "
						+ "where lower(dc.domainCategoryId) = lower(:domainCategoryId) and "
						+ "lower(d.domainValue) = lower(:domainValue) and (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");

		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("domainValue", domainValue);
		logger.debug(" DomainValues is>>>>" + (DomainValues) query.uniqueResult());

		return (DomainValues) query.uniqueResult();
	}

	/**
	 * Loads all entities of the given type matching the category id
	 * 
	 * @param domainCategoryId
	 * 
	 * @return a Collection of entity
	 */
	public static Collection loadAllFixedStatesForEntity(Session session, String domainCategoryId)
			throws HibernateException {
		// Only global values (project is null) are read, so project-specific states never appear.
		// Rows are Object[] of [id, domainValue, sequence, stateType, colorCode, domainId, flag1,
		// text1, flag2, flag3].
		Query query = session.createQuery(
				"select d.id,d.domainValue,d.sequence,d.stateType,d.colorCode,d.domainId,d.flag1,"
						+ "d.text1,d.flag2,d.flag3 from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) and  "
						+ "d.project is null and (d.deleteFlag <> 'Y' or d.deleteFlag is null )"
						+ "order by d.sequence, d.domainValue");
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();
	}

	/**
	 * Loads all entities of the given type matching the category id
	 * 
	 * @param domainCategoryId
	 * 
	 * @return a Collection of entity
	 */
	public static Collection loadAllDetailsForCategory(Session session, String domainCategoryId, Long projectId,
			Collection parentArrayList) throws HibernateException {

		logger.debug("before Child query");
		// Unlike the other category lists, this one has no deleteFlag filter, so deleted values
		// are included. The parent and project clauses are both optional, and each parameter is
		// bound only when its clause was appended.
		StringBuffer queryStr = new StringBuffer(
				"from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		if (parentArrayList != null) {
			queryStr.append("and d.domainValuesRef.id in (:parentArrayList)");
		}
		if (projectId != null) {
			queryStr.append(" and  d.project.id=:projectId ");
		}
		queryStr.append("  order by d.sequence, d.domainValue ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);

		if (parentArrayList != null) {
			query.setParameterList("parentArrayList", parentArrayList);
		}

		if (projectId != null) {
			query.setParameter("projectId", projectId);
		}
		return query.list();
	}

	public static Long getIdByDomainValueAndCategory(Session session, String domainValue, String categoryId)
			throws HibernateException {
		// domainValue must match exactly, including case, while the category is matched
		// case-insensitively. Null is returned when nothing matches.
		Query query = session.createQuery(
				"select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainValue =:domainValue and "
						+ "lower(d.category.domainCategoryId) = lower(:categoryId) ");
		query.setString("categoryId", categoryId);

		query.setString("domainValue", domainValue);
		return (Long) query.uniqueResult();
	}

	public static Long getIdByDomainValueAndCategoryAndProject(Session session, String domainValue, Long categoryId,
			Long projectId) throws HibernateException {
		// The category is matched by numeric id and the value must belong to the given project, so
		// global values with no project are never found here.
		Query query = session.createQuery(
				"select d.id from com.tcs.stest.base.entity.DomainValues d where d.domainValue =:domainValue and "
						+ "d.category.id = :categoryId and d.project.id=:projectId ");
		query.setParameter("categoryId", categoryId);

		query.setParameter("domainValue", domainValue);
		query.setParameter("projectId", projectId);
		return (Long) query.uniqueResult();
	}

	public static List geDomainValuesByIdSet(Session session, HashSet<Long> idset) {
		StringBuffer queryBuffer = new StringBuffer();
		// Native SQL against the domain_values table, so column names are physical. Each row is
		// Object[] of [id, domain_value] ordered by id, and no deleted filter is applied.
		queryBuffer.append(
				" select dv.id , dv.domain_value " + " from domain_values dv " + "where dv.id IN  " + "(:idset) "
						+ " order by dv.id");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameterList("idset", idset);
		return query.list();
	}

	public static DomainValues findByStateType(Session session, String domainCategoryId, Long projectId,
			String stateType) throws HibernateException {
		logger.debug("domainCategoryId==>" + domainCategoryId + "==projectId==>" + projectId + "===stateType===>"
				+ stateType);
		// An exact project match is required, so global values are not considered and a null
		// projectId finds nothing. uniqueResult expects at most one non-deleted value per
		// category, project and stateType.
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project.id=:projectId )  and d.stateType=:stateType "
						+ "and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);

		return (DomainValues) query.uniqueResult();
	}

	public static DomainValues findByDomainCategoryIdDomainIdAndProject(Session session, String domainCategoryId,
			String domainId, Long projectId) throws HibernateException {
		// domainId and category are both compared case-insensitively. Deleted rows are not
		// excluded here, so a deleted value with the same key can still be returned.
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues d where lower(d.domainId) = lower(:domainId) and "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) and d.project.id = :projectId ");

		query.setParameter("domainId", domainId);
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);

		return (DomainValues) query.uniqueResult();
	}

	public static Collection loadIDandValueBasedOnCategoryAndProject(Session session, String domainCategoryId,
			Long projectId, Long issueId) throws HibernateException {

		StringBuffer queryStr = new StringBuffer(
				"select d.id,d.domainValue from com.tcs.stest.base.entity.DomainValues "
						+ "d where lower(d.category.domainCategoryId) = lower(:domainCategoryId)");
		// There are three scopes; issueId is examined only when projectId is non-null. With a
		// project and issueId -1, the only global value kept is ISSUE_STATUS_OPEN, plus all of the
		// project's values. Any other issueId keeps every global and project value, and with no
		// project only the global ISSUE_STATUS_OPEN remains. Example: projectId 5 with issueId -1
		// gives the open status plus project 5's values.
		if (projectId != null && issueId == -1) {
			queryStr.append(
					" and ((d.project is null and d.domainId =:ISSUE_STATUS_OPEN) or d.project.id =:projectId)");
		} else if (projectId != null && issueId != -1) {
			queryStr.append(" and (d.project is null or d.project.id=:projectId) ");
		} else {
			queryStr.append(" and (d.project is null and d.domainId =:ISSUE_STATUS_OPEN) ");
		}

		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
		logger.debug("Query String " + queryStr.toString());
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		// These binding branches mirror the clause branches above. The middle branch binds only
		// projectId, because its clause has no ISSUE_STATUS_OPEN placeholder.
		if (projectId != null && issueId == -1) {
			query.setParameter("projectId", projectId);
			query.setParameter("ISSUE_STATUS_OPEN", "ISSUE_STATUS_OPEN");
		} else if (projectId != null) {
			query.setParameter("projectId", projectId);
		} else {
			query.setParameter("ISSUE_STATUS_OPEN", "ISSUE_STATUS_OPEN");
		}

		query.setCacheable(true);

		return query.list();

	}

	/**
	 * Method finds the domainValue based on the statusType
	 * 
	 * @param domainCategoryId
	 * @param projectId
	 * @param automaticStatusType
	 * @return DomainValues
	 * @throws HibernateException
	 */
	public static DomainValues findDomainValueByAutomaticStatusType(Session session, String domainCategoryId,
			Long projectId, String automaticStatusType) throws HibernateException {
		// The left join on project keeps global rows in the result. domainCategoryId must be
		// non-null, because contains is called on it below.
		StringBuffer queryBuffer = new StringBuffer(
				"select d from com.tcs.stest.base.entity.DomainValues d left join d.project p where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		// For categories whose id contains 'BLOG-STATUS-', values owned by any project flagged
		// portfolioProject are also eligible, besides global and projectId values.
		if (domainCategoryId.contains("BLOG-STATUS-")) {
			queryBuffer.append(" and ( d.project is null or d.project.id=:projectId or p.portfolioProject IS true ) ");
		} else {
			queryBuffer.append(" and ( d.project is null or d.project.id=:projectId ) ");
		}
		// text3 holds the automatic status type being searched. uniqueResult throws if several
		// visible values share it, for example a global value and a project value.
		queryBuffer.append(" and d.text3=:automaticStatusType and (d.deleteFlag <> 'Y' or d.deleteFlag is null) ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("automaticStatusType", automaticStatusType);
		return (DomainValues) query.uniqueResult();
	}

	public static List findAllAuthorizedStatusExceptStartState(Session session, String domainCategoryId,
			Long projectId, Long[] roleIds, boolean isNew, Long statusDomainValuePK, boolean isForUpdate)
			throws HibernateException {

		logger.debug("before query");
		logger.debug("domainCategoryId" + domainCategoryId + "roleIdCsv" + roleIds + " @@statusDomainValuePK "
				+ statusDomainValuePK);

		// distinct is needed because the left join to role yields one row per linked role, so a
		// value with several roles would otherwise repeat.
		StringBuffer queryBuffer = new StringBuffer(
				"select distinct d.id,d.domainValue,d.sequence ");
		queryBuffer.append(
				"from com.tcs.stest.base.entity.DomainValues d ");
		queryBuffer.append("left outer join d.role as rs ");
		queryBuffer.append("where lower(d.category.domainCategoryId) = lower(:domainCategoryId) ");
		queryBuffer.append("and  (d.project.id=:projectId or d.project.id is null)");
		queryBuffer.append("and ");
		// For an existing record (isNew false), the deleted filter becomes '(d.id = :domainValuePK
		// OR (not deleted))', which keeps the record's current status even if it is now deleted.
		// The second !isNew block closes this parenthesis, so the two blocks must change together.
		if (!isNew) {
			queryBuffer.append(" (d.id = :domainValuePK  OR ");
		}
		queryBuffer.append(" ((d.deleteFlag <> :yesFlag or d.deleteFlag is null)) ");
		if (!isNew) {
			queryBuffer.append(" )");
		}
		// With roleIds, a value is allowed if one of its roles is in the list and belongs to
		// projectId, or if it has no role at all. Without roleIds, only values with no role
		// remain.
		if (roleIds != null)
			queryBuffer.append("and ((rs.id in (:roleIds) and rs.project.id = :projectId )or rs.id is null) ");
		else
			queryBuffer.append("and (rs.id is null ) ");

		// Start-state values ('S') are always excluded, and baseline values ('B') are also
		// excluded when creating or updating. A null stateType passes both tests.
		queryBuffer.append("and (d.stateType <> :startStateType OR d.stateType IS NULL)");
		if (isNew || isForUpdate)
			queryBuffer.append(" and  (d.stateType <> :baselineStateType OR d.stateType IS NULL) ");
		queryBuffer.append("order by d.sequence, d.domainValue ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		if (!isNew) {
			query.setParameter("domainValuePK", statusDomainValuePK);
		}
		query.setParameter("projectId", projectId);
		query.setParameter("startStateType", "S");
		if (isNew || isForUpdate)
			query.setParameter("baselineStateType", "B");
		query.setParameter("yesFlag", "Y");

		// The query is cacheable only when no roleIds are bound.
		if (roleIds != null)
			query.setParameterList("roleIds", roleIds);
		else
			query.setCacheable(true);
		return query.list();
	}

	/**
	 * Returns all values from the domain values table based on the domain category
	 * id and stateType
	 * 
	 * @param domainCategoryId
	 * @return a List with ID, domain values
	 * @throws HibernateException
	 */
	public static List loadAllValuesBasedOnStateType(Session session, String domainCategoryId, Long projectId,
			String stateType) throws HibernateException {
		// Rows are Object[] of [id, domainValue, colorCode, defaultFlag]. Global values and those
		// of projectId are both included, and a null projectId leaves only the global ones.
		Query query = session.createQuery(
				"select d.id, d.domainValue,d.colorCode,d.defaultFlag "
						+ " from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId )  and d.stateType=:stateType "
						+ "and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);

		return query.list();
	}

	/**
	 * Loads the domain IDs and domain values of the given category, ordered by ID
	 * 
	 * @param domainCategoryId
	 * @return a List with domain ID, domain value
	 * @throws HibernateException
	 */
	public static List getdomainIdAndDomainValueByCategoryId(Session session, String domainCategoryId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// There is no deleted filter and no project filter, so every value of the category is
		// returned as [domainId, domainValue] ordered by id. The category match is case-sensitive.
		queryBuffer.append(
				"select dv.domainId, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv  where  "
						+ " dv.category.domainCategoryId =:domainCategoryId ");
		queryBuffer.append(" ORDER BY dv.id ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		return query.list();

	}

	/**
	 * Finds the domain value based on the domain Id
	 * 
	 * @param domainId
	 * 
	 * @return domain value
	 * @throws HibernateException
	 */

	public static String getValueByDomainId(Session session, String domainId) throws HibernateException {
		// Returns null when no row matches; uniqueResult throws NonUniqueResultException if more
		// than one row shares this domainId.
		Query query = session.createQuery(
				"select dv.domainValue from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId");
		query.setParameter("domainId", domainId);
		return (String) query.uniqueResult();
	}

	/**
	 * @param session
	 * @param domainId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static DomainValues findByDomainIdAndProject(Session session, String domainId, Long projectId)
			throws HibernateException {
		// The project must match exactly, so global values with no project are not returned.
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues dv where dv.domainId = :domainId and dv.project.id = :projectId");
		query.setCacheable(true);
		query.setParameter("domainId", domainId);
		query.setParameter("projectId", projectId);
		return (DomainValues) query.uniqueResult();
	}

	public static void createDomainValuesStatusPriority(Session session, Long reqTypeEntityImplId, Long projectId,
			Boolean subTypeFlag) throws SQLException {
		logger.debug("in domain values factory ");
		// The arguments are copied into a GenericVO because the anonymous CustomWork reads them
		// back through getGenericVO() when Hibernate runs it.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(reqTypeEntityImplId);
		commonVO.setLong2(projectId);

		// doWork runs execute on the session's own JDBC connection, so the function call takes
		// part in the session's current transaction.
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;
				try {

					// The database function is invoked through a SELECT; its result set is opened
					// but never read, so only the function's side effects matter.
					cs = conn.prepareCall("select proc_domain_priority_status(?, ?, ?)");
					logger.debug("subTypeFlag value before query" + getGenericVO().getBoolean1().booleanValue());
					// Position 1 takes projectId (long2) and position 2 takes the type id (long1),
					// the reverse of the method's argument order. Every value is unboxed, so a
					// null argument fails with NullPointerException before the call.
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());

					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");

				} finally {
					// Closing in finally releases the result set and statement even when
					// executeQuery throws. The connection belongs to the session and is not closed
					// here.
					if (rs != null) {
						rs.close();
					}
					if (cs != null)
						cs.close();
				}
			}
		});
	}

	public static void createDomainValuesStatusPriorityForSubEntity(Session session, Long entityTypePk, Long projectId,
			Boolean subTypeFlag, String subEntityType) throws SQLException {
		logger.debug("in domain values factory --createDomainValuesStatusPriorityForSubEntity");
		// Same flow as createDomainValuesStatusPriority, with subEntityType stored in string1 and
		// bound as the fourth argument.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(entityTypePk);
		commonVO.setLong2(projectId);
		commonVO.setString1(subEntityType);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;
				try {

					cs = conn.prepareCall("select proc_domain_priority_status_for_default_workflow(?, ?, ?, ?)");
					// The debug calls unbox and dereference every value, so a null argument
					// already fails here, before any statement is executed.
					logger.debug("subTypeFlag value before query entityTypePk : "
							+ getGenericVO().getLong1().longValue());
					logger.debug("subTypeFlag value before query projectId : "
							+ getGenericVO().getLong2().longValue());
					logger.debug("subTypeFlag value before query subTypeFlag : "
							+ getGenericVO().getBoolean1().booleanValue());
					logger.debug("subTypeFlag value before query subEntityType : "
							+ getGenericVO().getString1().toString());
					// Positions are 1 projectId, 2 entityTypePk, 3 subTypeFlag and 4
					// subEntityType.
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());
					cs.setString(4, getGenericVO().getString1().toString());
					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");

				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null)
						cs.close();
				}
			}
		});
	}

	/**
	 * Creates the default status and priority domain values for a sub entity type
	 *
	 * @param session
	 * @param reqTypeEntityImplId
	 * @param projectId
	 * @param subTypeFlag
	 * @param subEntityType
	 * @throws SQLException
	 */
	public static void createDefaultDomainValuesStatusPriorityForSubEntityType(Session session,
			Long reqTypeEntityImplId, Long projectId, Boolean subTypeFlag, String subEntityType) throws SQLException {
		logger.debug("in default domain values factory ");
		// Binds the same four values in the same order as
		// createDomainValuesStatusPriorityForSubEntity but calls a different database function,
		// and logs nothing before binding.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(reqTypeEntityImplId);
		commonVO.setLong2(projectId);
		commonVO.setString1(subEntityType);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn.prepareCall("select proc_default_domain_priority_status_for_sub_entity_type(?,?,?,?)");
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());
					cs.setString(4, getGenericVO().getString1().toString());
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

	public static void createDefaultDomainValuesStatusPriority(Session session, Long reqTypeEntityImplId, Long projectId,
			Boolean subTypeFlag) throws SQLException {
		logger.debug("in default domain values factory ");
		// Three-argument counterpart: position 1 projectId, position 2 reqTypeEntityImplId,
		// position 3 subTypeFlag.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(reqTypeEntityImplId);
		commonVO.setLong2(projectId);

		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					cs = conn.prepareCall("select proc_default_domain_priority_status(?,?,?)");
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());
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

	// ---------------------- for CPortal Type -------------------

	public static void createDomainValuesStatusPriorityForCportalRequest(Session session, Long requestTypeId,
			Long projectId, Boolean subTypeFlag) throws SQLException {
		logger.debug("in domain values factory ");
		// requestTypeId goes into long1 and is bound at position 2, and projectId in long2 is
		// bound at position 1, as in the other three-argument variants.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(requestTypeId);
		commonVO.setLong2(projectId);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				CallableStatement cs = null;
				try {

					cs = conn.prepareCall("select proc_domain_priority_status_for_cportal_request(?, ?, ?)");
					logger.debug("subTypeFlag value before query" + getGenericVO().getBoolean1().booleanValue());
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());

					logger.debug("before query");
					rs = cs.executeQuery();
					logger.debug("after query");

				} finally {
					if (rs != null) {
						rs.close();
					}
					if (cs != null)
						cs.close();
				}
			}
		});
	}

	public static void createDefaultDomainValuesStatusPriorityForCportalRequest(Session session, Long requestTypeId,
			Long projectId, Boolean subTypeFlag) throws SQLException {
		logger.debug("in default domain values factory ");
		// Default counterpart of the request-type call; only the invoked database function
		// differs.
		GenericVO commonVO = new GenericVO();
		commonVO.setBoolean1(subTypeFlag);
		commonVO.setLong1(requestTypeId);
		commonVO.setLong2(projectId);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {

					cs = conn.prepareCall("select proc_default_domain_priority_status_cportal_request(?,?,?)");
					cs.setLong(1, getGenericVO().getLong2().longValue());
					cs.setLong(2, getGenericVO().getLong1().longValue());
					cs.setBoolean(3, getGenericVO().getBoolean1().booleanValue());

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
	 * Returns all values from the domain values table based on the domain category
	 * id , and stateType and flag3
	 * 
	 * @param domainCategoryId
	 * @return a List with ID, domain values
	 * @throws HibernateException
	 */
	public static List loadAllValuesBasedOnStateTypeAndFlag(Session session, String domainCategoryId, Long projectId,
			String stateType) throws HibernateException {
		// Beyond the usual category, project and stateType filters, flag3 must be 'Y' in either
		// case, because both sides are lowered. Rows are [id, domainValue].
		Query query = session.createQuery(
				"select d.id, d.domainValue  from com.tcs.stest.base.entity.DomainValues d where "
						+ "lower(d.category.domainCategoryId) = lower(:domainCategoryId) "
						+ "and ( d.project is null or d.project.id=:projectId ) and lower(d.flag3) = lower('Y') "
						+ "and d.stateType=:stateType and (d.deleteFlag <> 'Y' or d.deleteFlag is null)");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setParameter("stateType", stateType);
		query.setCacheable(true);

		return query.list();
	}

	/**
	 * Finds the value of an entity by searching the reference key
	 * 
	 * @param referenceId
	 * @return domain value
	 */
	public static String getValueByReferenceKey(Session session, Long referenceId) throws HibernateException {

		// Looks up by the parent reference. If several values share the same parent, uniqueResult
		// throws NonUniqueResultException.
		Query query = session.createQuery(
				"select d.domainValue from com.tcs.stest.base.entity.DomainValues d where d.domainValuesRef.id=:referenceId");
		query.setParameter("referenceId", referenceId);
		query.setCacheable(true);
		return (String) query.uniqueResult();
	}

	public static Collection<DomainValues> loadEntityByDomainIds(Session session, List<String> domainIds)
			throws HibernateException {

		Query query = session
				.createQuery("select d from com.tcs.stest.base.entity.DomainValues d where d.domainId in (:domainIds)");
		// Returns full entities for every listed domainId with no deleted or project filtering, so
		// one domainId can yield several rows.
		query.setParameterList("domainIds", domainIds);
		List list = query.list();
		return list;
	}

	public static Collection getDomainValuesByDomainIdCSV(Session session, String domainIdCSV)
			throws HibernateException {

		HashSet<String> domainIdSet = StestUtilities.convertToSetOfStringValues(domainIdCSV);

		// When the CSV yields no ids, null is returned instead of an empty collection, so callers
		// must check for null.
		if (domainIdSet != null && !domainIdSet.isEmpty()) {
			// Only rows whose deleteFlag is exactly 'N' qualify here; unlike the other queries, a
			// null flag excludes the row.
			Query query = session.createQuery(
					"select domainValues.id,domainValues.domainValue from com.tcs.stest.base.entity.DomainValues as domainValues "
							+ "where domainValues.domainId in(:domainIdSet) and domainValues.deleteFlag='N'");
			query.setParameterList("domainIdSet", domainIdSet);
			return query.list();
		}

		return null;

	}

	/**
	 * Load the ID and value from domain value entity with respect to category id
	 * 
	 * @param domainCategoryId
	 * @return List
	 * @throws HibernateException
	 */
	public static List getIdAndDomainValueByCategoryId(Session session, String domainCategoryId, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The project clause refers to the column project_fk directly. Rows with no project and
		// rows of projectId are both kept, and deleted rows are not filtered.
		queryBuffer.append(
				"select dv.id, dv.domainValue from com.tcs.stest.base.entity.DomainValues dv  where  "
						+ " dv.category.domainCategoryId =:domainCategoryId and (project_fk is null or project_fk=:projectId)");
		queryBuffer.append(" ORDER BY dv.sequence, dv.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("projectId", projectId);

		return query.list();
	}

	/**
	 * Loads all domain values matching the category id
	 * 
	 * @param domainCategoryId
	 * 
	 * @return a List of rows
	 */
	public static List<DomainValues> loadAllDomainValuesByDomaincategoryId(Session session, String domainCategoryId)
			throws HibernateException {
		LOGGER.debug("domainCategoryId : " + domainCategoryId);

		// Native SQL without an entity mapping, so each row is Object[] of [id, DOMAIN_VALUE,
		// SEQUENCE, STATE_TYPE, DEFAULT_FLAG, TEXT2, TEXT1, parentTypeFk, FLAG1, DOMAIN_ID]. The
		// category match is case-sensitive and deleted rows are included.
		Query query = session.createSQLQuery(
				"select v.id, v.DOMAIN_VALUE,v.SEQUENCE,v.STATE_TYPE,v.DEFAULT_FLAG, v.TEXT2, v.TEXT1, "
						+ "v.DOMAIN_VALUES_REF_FK as parentTypeFk,v.FLAG1,v.DOMAIN_ID from domain_values v join domain_values_category cat " + " on v.category_fk = cat.id and cat.domain_category_id = :domainCategoryId");
		query.setParameter("domainCategoryId", domainCategoryId);
		List list = query.list();
		return list;
	}

	public static DomainValues findByDomainValue(Session session, String domainValue)
			throws HibernateException {
		// The category is fixed by primary key rather than by domainCategoryId, so only that one
		// category is searched. domainValue must match exactly.
		Long categoryFk = new Long("461");
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues dv where dv.domainValue = :domainValue and dv.category.id=:categoryFk");
		query.setCacheable(true);
		query.setParameter("domainValue", domainValue);
		query.setParameter("categoryFk", categoryFk);
		return (DomainValues) query.uniqueResult();
	}

	/**
	 * load the start state status value for issue entity.
	 * 
	 * @param session
	 * @param entityType
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static DomainValues findStartStateStatusForIssue(Session session, String entityType, Long projectId)
			throws HibernateException {
		String stateType = "S";
		// The category id is derived from the entity type, so entityType 'X' gives
		// 'ISSUE-STATUS-X'. With stateType 'S' and an exact project match, this returns that
		// project's start state, or null if there is none.
		String domainCategoryId = "ISSUE-STATUS-" + entityType;
		LOGGER.debug("domainCategoryId in domain factory======" + domainCategoryId);
		Query query = session.createQuery(
				"from com.tcs.stest.base.entity.DomainValues dv where dv.category.domainCategoryId= :domainCategoryId "
						+ "and dv.stateType=:stateType and dv.project.id= :projectId");
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("stateType", stateType);
		query.setParameter("projectId", projectId);
		return (DomainValues) query.uniqueResult();
	}
	
	/**
	 * Load the ID and value from domain value entity with respect to category id (For Build Run Status)
	 * 
	 * @param domainCategoryId
	 * @return List
	 * @throws HibernateException
	 */
	public static List getIdAndDVForBuildStatusNotify(Session session, String domainCategoryId, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT dv.id, dv.domainValue FROM com.tcs.stest.base.entity.DomainValues dv ");
		// The parentheses group the given category with the two fixed RUN_STATUS entries, so the
		// project clause below applies to both alternatives.
		queryBuffer.append("WHERE (dv.category.domainCategoryId =:domainCategoryId ");
		queryBuffer.append("OR (dv.category.domainCategoryId =:buildRunStatusCatId AND (dv.domainId = :buildRunStatusReady OR dv.domainId = :buildRunStatusInProgress))) ");
		queryBuffer.append("AND (project_fk is NULL OR project_fk=:projectId) ");
		// Rows are [id, domainValue] sorted by sequence, then by value; no deleted filter is
		// applied.
		queryBuffer.append("ORDER BY dv.sequence, dv.domainValue ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		query.setParameter("buildRunStatusCatId", "RUN_STATUS");
		query.setParameter("buildRunStatusReady", "RUN_STATUS_READY");
		query.setParameter("buildRunStatusInProgress", "RUN_STATUS_INPROGRESS");
		query.setParameter("projectId", projectId);
		return query.list();
	}
}
