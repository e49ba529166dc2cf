/*
 * Static helpers that build, load and query BacklogType records through a caller-supplied
 * Hibernate Session, plus a few JDBC-level updates run on that session's connection. Most finders
 * filter by project and by deleteFlag = 'N', then return either a list or a single row via
 * uniqueResult, which yields null when nothing matches and throws when more than one row does. A
 * parent-to-child link between types is stored on the parent row as child_backlog_type_fk. So
 * several lookups find the row whose childBacklogType points at a given id, and resetChildBlogType
 * clears such links. Nothing here commits; transaction handling belongs to the caller.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * <code>BacklogType</code> factory.
 *
 */
public abstract class BacklogTypeFactory {

	/**
	 * Shared by the JDBC work callbacks below, which run inside anonymous classes and log through
	 * this static field.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogTypeFactory.class.getName());

	/**
	 * Creates a fresh <code>BacklogType</code> object.
	 */
	public static BacklogType create(String icon, Boolean testable,
			Integer sequence, Boolean isLeaf, String deleteFlag,
			Timestamp createdOn, Timestamp lastUpdatedOn,
			String displayName, String name, String displayNamePlural,
			String description, String estimateUnits,
			String estimateType, String estimateInputType) {
		// The new object is only populated, not saved; the caller must persist it through a
		// session for it to reach the database.
		BacklogType object = new BacklogTypeImpl();

		object.setIcon(icon);
		object.setTestable(testable);
		object.setSequence(sequence);
		object.setIsLeaf(isLeaf);
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setDisplayName(displayName);
		object.setName(name);
		object.setDisplayNamePlural(displayNamePlural);
		object.setDescription(description);
		object.setEstimateUnits(estimateUnits);
		object.setEstimateType(estimateType);
		object.setEstimateInputType(estimateInputType);

		return object;
	}

	/**
	 * Finds <code>BacklogType</code> object which matches with the primary key.
	 *
	 * internally uses {@link Session#load(Class, java.io.Serializable)} to
	 * achieve this, thus might return a proxy object.
	 *
	 */
	public static BacklogType findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		// load does not query immediately, so a missing id typically surfaces only when the
		// returned proxy is first accessed, not here.
		BacklogType object = (BacklogType) session.load(BacklogTypeImpl.class,
				id);
		return object;
	}

	/**
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getBacklogTypesForProject(Session session,
			Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// A type qualifies if it belongs to the given project or to any project flagged
		// portfolioProject, so shared portfolio types appear in every project's list.
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType where (blogType.project.id= :projectId OR blogType.project.portfolioProject IS true )" +
				"and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
		// Results come back in the configured sequence order, which callers can rely on for
		// display.
		queryBuffer.append("order by blogType.sequence");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		return query.list();
	}

	/**
	 * @param session
	 * @param blogTypeName
	 * @param projectId
	 * @return
	 */
	public static BacklogType findByName(Session session, String blogTypeName,
			Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// Scoped to one project; the same name may exist in other projects without making
		// uniqueResult throw.
		queryBuffer.append("where blogType.name = :name and blogType.project.id = :projectId ");
		queryBuffer.append("and (blogType.deleteFlag is not null and blogType.deleteFlag ='N')");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("name", blogTypeName);
		query.setParameter("projectId", projectId);
		return (BacklogType) query.uniqueResult();
	}

	/**
	 * Retrieves by displayName, only if the blog type is in ACTIVE state.
	 * @param session
	 * @param blogTypeDisplayName
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static BacklogType findActiveTypesByDisplayName(Session session,
			String blogTypeDisplayName, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// Matches on the singular display name only within the given project; deleted types are
		// ignored so a deleted type's name can be reused.
		queryBuffer.append("where blogType.displayName = :displayName and blogType.project.id=:projectId ");
		queryBuffer.append(" and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("displayName", blogTypeDisplayName);
		query.setParameter("projectId", projectId);
		return (BacklogType) query.uniqueResult();
	}

	/**
	 * Retrieves by displayNamePlural, only if the blog type is in ACTIVE state.
	 * @param session
	 * @param blogTypeDisplayNamePlural
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static BacklogType findActiveTypesByDisplayNamePlural(
			Session session, String blogTypeDisplayNamePlural, Long projectId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// Same as the display-name lookup but against the plural form, so both forms can be
		// checked for clashes independently.
		queryBuffer.append("where blogType.displayNamePlural = :displayNamePlural and blogType.project.id=:projectId");
		queryBuffer.append(" and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("displayNamePlural",
				blogTypeDisplayNamePlural);
		query.setParameter("projectId", projectId);
		return (BacklogType) query.uniqueResult();

	}

	/**
	 * Retrieves those blog types which does not have any parent blog type linked
	 * and excluding the blog type currently being udpated.
	 *
	 * @param session
	 * @param projectId
	 * @param updatedBlogTypeId
	 * @return
	 * @throws HibernateException
	 */
	public static List getBacklogTypesWithoutParent(Session session,
			Long projectId, Long updatedBlogTypeId) throws HibernateException {

		// The portfolio project id comes from the map's "projectId" entry and is bound as a second
		// allowed project for every subquery below.
		Map portfolioProjectDetailsMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		Long portfolioProjectId = (Long) portfolioProjectDetailsMap.get("projectId");
		StringBuffer queryBuffer = new StringBuffer();
		// Native SQL returning Object[] rows of (display_name, id), not entities. Any type already
		// named as some type's child in either project is excluded.
		queryBuffer.append("select bt.display_name, bt.id from backlog_type bt where (bt.project_fk = :projectId" +
				" or bt.project_fk =:portfolioProjectId) and bt.id not in ");
		queryBuffer.append("(select distinct(cbt.child_backlog_type_fk) from backlog_type as cbt where ");
		queryBuffer.append("(cbt.project_fk = :projectId or cbt.project_fk =:portfolioProjectId) and cbt.child_backlog_type_fk is not null) ");
		queryBuffer.append("  and (bt.delete_flag is not null and bt.delete_flag = 'N')");
		// When editing a type, also drop the type itself and the type that currently lists it as
		// child in this project. Example: projectId 10, portfolio 1, updatedBlogTypeId 5 where
		// type 3 has child 5: neither 3 nor 5 is offered.
		if (updatedBlogTypeId != null) {
			queryBuffer.append(" and bt.id not in (select id from backlog_type where child_backlog_type_fk  = :updatedBlogTypeId and  project_fk = :projectId) " );
			queryBuffer.append("and bt.id <> :updatedBlogTypeId ");
		}
		// Types named "Story" in either project are never candidates; the name is bound as a
		// parameter below.
		queryBuffer.append(" and bt.id not in (select id from backlog_type where (project_fk = :projectId or project_fk =:portfolioProjectId) and name =:storyName) " );
		queryBuffer.append(" order by bt.sequence");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("portfolioProjectId", portfolioProjectId);
		// Bound only when the matching clause was appended, keeping the named parameters in step
		// with the SQL text.
		if (updatedBlogTypeId != null) {
			query.setParameter("updatedBlogTypeId", updatedBlogTypeId);
		}
		query.setParameter("storyName", "Story");
		return query.list();

	}

	/**
	 * Gets the parent <code>BacklogType</code> for the given child blogtypeid.
	 *
	 * @param session
	 * @param backlogTypeId
	 *            - id of the child BacklogType.
	 * @param projectId
	 *            - projectId of the BacklogType.
	 *
	 * @return parent <code>BacklogType</code>object.
	 */
	public static BacklogType getParentBacklogType(Session session,
			Long backlogTypeId, Long projectId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// No deleteFlag filter here, so a deleted parent row that still points at the child can be
		// returned.
		queryBuffer.append("where blogType.childBacklogType.id =:backlogTypeId and blogType.project.id=:projectId");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogTypeId", backlogTypeId);
		query.setParameter("projectId", projectId);

		return (BacklogType) query.uniqueResult();
	}


	/**
	 * Checks if the given child type is already linked
	 * @param session
	 * @param projectId
	 * @param childBlogTypeId
	 * @return linked Backlog Type
	 * @throws HibernateException
	 */
	public static BacklogType checkIfChildBlogTypeLinkedAlready(
			Session session, Long projectId, Long childBlogTypeId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// Non-null result means another type in the project already claims childBlogTypeId as its
		// child; like the parent lookup it does not skip deleted rows.
		queryBuffer.append("where blogType.childBacklogType.id = :childBlogTypeId and blogType.project.id=:projectId");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("childBlogTypeId", childBlogTypeId);
		query.setParameter("projectId", projectId);
		return (BacklogType) query.uniqueResult();
	}

	/**
	 * @param session
	 * @param childBlogTypeId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static String getParentTypeOfChildBlogTypeLinkedAlready(Session session, Long childBlogTypeId,
			Long projectId) throws HibernateException {

		// Looks up the display name of the type whose child link is childBlogTypeId within the
		// project. Null if none.
		Query query = session.createQuery("select pbt.displayName from com.tcs.stest.alm.entity.backlog.BacklogType pbt where pbt.childBacklogType.id =:childBlogTypeId and pbt.project.id =:projectId");

		// Returns only the parent's display name, handy for messages, rather than loading the
		// whole entity.
		query.setParameter("childBlogTypeId", childBlogTypeId);
		query.setParameter("projectId", projectId);

		// Marks the query for Hibernate's query cache; it only takes effect when that cache is
		// enabled in configuration.
		query.setCacheable(true);

		return (String) query.uniqueResult();
	}

	/**
	 * Lists backlogs in the project of the old child type whose parent backlog is of
	 * parentBlogTypeId. A non-empty list means existing backlogs still depend on that parent-child
	 * type link.
	 */
	public static List checkIfChildBacklogsWithParentBlogTypeExists(
			Session session, Long projectId, Long oldChildBlogTypeId,Long parentBlogTypeId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// The parentBacklog is not null guard excludes top-level backlogs before their parent's
		// type is compared.
		queryBuffer.append("select b from com.tcs.stest.alm.entity.backlog.Backlog b where b.project.id = :projectId and b.backlogType.id = :oldChildBlogTypeId and (b.parentBacklog is not null and b.parentBacklog.backlogType.id = :parentBlogTypeId) ");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("oldChildBlogTypeId", oldChildBlogTypeId);
		query.setParameter("parentBlogTypeId", parentBlogTypeId);
		return query.list();
	}

	/**
	 * @param session
	 * @param projectId
	 * @param deleteBlogTypeId
	 * @return
	 * @throws HibernateException
	 */
	public static List checkIfBacklogsofDeleteBlogTypeExists( Session session, Long projectId, Long deleteBlogTypeId)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select b from com.tcs.stest.alm.entity.backlog.Backlog b ");
		// Only live backlogs (deleteFlag 'N') count, so a type whose backlogs are all deleted
		// yields an empty list.
		queryBuffer.append("where b.project.id = :projectId and b.backlogType.id = :deleteBlogTypeId and ");
		queryBuffer.append("(b.deleteFlag is not null and b.deleteFlag = 'N')");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("deleteBlogTypeId", deleteBlogTypeId);
		return query.list();
	}


	/**
	 * @param session
	 * @param deleteBlogTypeId
	 * @param projectId
	 * @throws SQLException
	 */
	public static void resetChildBlogType(Session session,
			Long deleteBlogTypeId, Long projectId) throws SQLException {
		LOGGER.debug("Reseting Child Backlog Type");

		// The ids travel into the work callback through GenericVO, read back inside as getLong1
		// (type id) and getLong2 (project id).
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(deleteBlogTypeId);
		commonVO.setLong2(projectId);

		session.doWork(new CustomWork(commonVO) {
					@Override
					public void execute(Connection conn) throws SQLException {
						LOGGER.debug("Reseting Child Backlog Type");
						PreparedStatement ps = null;
						try {
							// Clears the child link on every row in the project that points at the
							// deleted type, so no parent keeps referencing it.
							ps = conn
									.prepareStatement("update backlog_type set child_backlog_type_fk =null where " +
											"(child_backlog_type_fk is not null and child_backlog_type_fk =? and project_fk =?) ");
							// setLong takes a primitive, so a null id or project id fails here on
							// unboxing.
							ps.setLong(1, getGenericVO().getLong1());
							ps.setLong(2, getGenericVO().getLong2());
							int rowCount = ps.executeUpdate();
							LOGGER.debug("No.of rows affected " + rowCount);
						} finally {
							// Closed in finally so the statement is released even when
							// executeUpdate throws; the connection itself belongs to the session.
							if (ps != null)
								ps.close();
						}
					}
				});
	}


	/**
	 * Procedure to assign list of estimate domain value set to existing Backlog Type
	 *
	 * @param session
	 * @param backlogTypeId
	 * @param projectId
	 * @throws SQLException
	 */
	public static void insertEstimateDomainValueCategoryForBacklogType(Session session,Long backlogTypeId, Long projectId) throws SQLException {
		LOGGER.debug("creating estimate domain values category for backlog type backlogTypeId "+ backlogTypeId+" Project Id "+projectId);

		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(backlogTypeId);
		commonVO.setLong2(projectId);
		session.doWork(new CustomWork(commonVO) {
			@Override
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs = null;
				ResultSet rs = null;
				try {
					// Calls a database function through a SELECT; its return value is not read,
					// only its side effects matter.
					cs = conn.prepareCall("select proc_insert_estimate_dom_val_cat_for_existing_backlog_type(?,?)");
					// Bound in reverse of how they were stored: the function takes the project id
					// first (long2), then the backlog type id (long1).
					cs.setLong(1, getGenericVO().getLong2());
					cs.setLong(2, getGenericVO().getLong1());
					rs = cs.executeQuery();

				} finally {
					// Result set and statement are closed in finally, result set first, even if
					// the call fails.
					if (rs != null)
						rs.close();
					if (cs != null)
						cs.close();
				}
			}
		});
	}

	////this will return backlog type..
	/**
	 * @param session
	 * @param blogTypeName
	 * @return
	 */
	public static BacklogType findByName(Session session, String blogTypeName)
			throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
		// Not scoped to a project: if active types with this name exist in more than one project,
		// uniqueResult throws.
		queryBuffer.append("where blogType.name = :name and (blogType.deleteFlag is not null and blogType.deleteFlag ='N')");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("name", blogTypeName);
		return (BacklogType) query.uniqueResult();
	}

	/**
	 * Retrieves all the backlog types belonging to the given project.
	 *
	 * @param session
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static Collection getProjectBacklogTypes(Session session,
			Long projectId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Unlike getBacklogTypesForProject, portfolio types are not included; only this project's
		// own active types, in sequence order.
		queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType where blogType.project.id= :projectId and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
		queryBuffer.append("order by blogType.sequence");

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		return query.list();

	}

	/**
	 *
	 * @param session
	 * @param blogTypeName
	 * @return
	 * @throws HibernateException
	 */
    public static BacklogType findFeatureByName(Session session, String blogTypeName) throws HibernateException {
         // Builds the same query as the project-less findByName, so it shares that lookup's
         // behaviour, including throwing when the name matches in several projects.
         StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType ");
        queryBuffer.append("where blogType.name = :name ");
        queryBuffer.append("and (blogType.deleteFlag is not null and blogType.deleteFlag ='N')");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("name", blogTypeName);
        return (BacklogType)query.uniqueResult();
    }

}
