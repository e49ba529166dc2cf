/*
 * Builds and runs the database reads for dependency records: an in-memory constructor, loads by
 * id, status-id lookups in the DEPENDENCY_STATUS category, counts, a duplicate-summary check,
 * link-row reads and a paged, filtered, sorted grid query. getAllDependenciesInProject writes
 * fixed native SQL. getQuery then appends filter and sort text through appendFilterAndSortClauses
 * and appendFilterByClause, creates the query, and binds filter values and paging through
 * setQueryParametersORFilters. The writing pass and the binding pass walk the same filter maps in
 * the same order and must derive the same parameter names. masterCustomReverseMap, filled once at
 * class load, marks which date-filter columns are custom fields.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.DependencyQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Every member is static and the class keeps no instance state, so it is used only through its
 * static methods.
 */
public abstract class DependencyFactory {
	
	private static final StestLogger LOGGER = StestLogger
			.getLogger(DependencyFactory.class.getName());
	
	/**
	 * Maps "csf.key1" through "csf.key100" to "Key1" through "Key100". This class only ever tests
	 * its keys, to decide whether a date filter's column is a custom field stored as text. It is a
	 * public, mutable HashMap shared by every caller.
	 */
	public static final Map masterCustomReverseMap =  new HashMap();
	static {
			// Runs once when the class is initialised. The map field above is created first
			// because static initialisers run in textual order, so the puts never see null.
			populateCustomKeyMap();
	}
	
	 private static void populateCustomKeyMap() {
		    // The bound is inclusive, giving exactly 100 entries. For example, i = 7 adds
		    // "csf.key7" -> "Key7".
		    for (int i = 1; i <= 100; i++) {
		      masterCustomReverseMap.put("csf.key" + i, "Key" + i);
		    }
	 }
	
	/**
	 * Builds an unsaved DependencyImpl from the given values and never touches a session, so
	 * persisting it is the caller's job. Any state not set here stays as DependencyImpl
	 * initialises it.
	 */
	public static Dependency create(String dependencyId, String summary,
			Timestamp lastModifiedOn, boolean deleteFlag, Timestamp createdOn,
			String description, String comments) {

		Dependency object = new DependencyImpl();
		object.setDependencyId(dependencyId);
		object.setSummary(summary);
		object.setLastModifiedOn(lastModifiedOn);
		object.setDeleteFlag(deleteFlag);
		object.setCreatedOn(createdOn);
		object.setDescription(description);
		object.setComments(comments);
		return object;

	}
	
	/**
	 * Uses Session.load, which may return an uninitialised proxy without querying. A missing id
	 * then surfaces as an exception on first access rather than as a null here.
	 */
	public static Dependency findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		Dependency object = (Dependency) session.load(DependencyImpl.class, id);  
		return object;

	}
	
	/**
	 * Uses Session.get, which queries at once and returns null when no row has this id, so callers
	 * must null-check.
	 */
	public static Dependency findDependencyByGetMethod(Session session, Long id)
			throws HibernateException {
		Dependency object = (Dependency) session.get(DependencyImpl.class, id);  
		return object;

	}
	
	/**
	 * With countQuery true, returns a one-element list holding the row count; otherwise returns
	 * the requested page of grid rows as Object[] in select-list order. The count form drops the
	 * select list, the sort and the paging, but keeps every join and filter. customFieldQueryVO is
	 * dereferenced in both forms because its join clause is always appended.
	 */
	public static List getAllDependenciesInProject(Session session,
			DependencyQueryVO dependencyQueryVO,boolean countQuery) throws HibernateException,
			Exception {
		StringBuffer queryString = new StringBuffer();
		boolean isTeamWorkspace = dependencyQueryVO.getIsTeamWorkspace();
		LOGGER.debug("@query isTeamWorkspace " + isTeamWorkspace);
		Long projectId = dependencyQueryVO.getProjectId();
		LOGGER.debug("@query projectId " + projectId);
		CustomFieldQueryVO customFieldQueryVO =  dependencyQueryVO.getCustomFieldQuery();
		Long teamId = dependencyQueryVO.getTeamId();
		LOGGER.debug("@query teamId " + teamId);
		String blogTypeName = dependencyQueryVO.getBlogTypeName();
		LOGGER.debug("@query blogTypeName " + blogTypeName);
		Long backlogId = dependencyQueryVO.getBacklogId();
		LOGGER.debug("@query backlogId " + backlogId);
		boolean isDependencyRequestGrid = dependencyQueryVO.getIsDependencyRequestGrid();
		LOGGER.debug("@query isDependencyRequestGrid " + isDependencyRequestGrid);
		boolean isFromBacklog = dependencyQueryVO.getIsFromBacklog();
		LOGGER.debug("@query isFromBacklog " + isFromBacklog);

		if (countQuery) {
			queryString.append("SELECT count (d.id) ");
		} else {
			queryString.append("SELECT DISTINCT d.id AS dId, d.dependency_Id , d.summary AS summary,d.description AS description");      
			queryString.append(", d.created_On AS createdOn, d.last_Modified_On AS lastModifiedOn, d.comments As dependencyComments ");
			queryString.append(", status.id as dStatusPk, status.domain_value as dStatus, status.color_code as depColorCode, status.state_type as dsst");
			queryString.append(", btype.name as blogTypeName, b.id as bId, b.backlog_id AS bbid, b.summary as bsummary");
			queryString.append(", feature.id as featureId, feature.backlog_id as featureBacklogId, feature.summary As featuresummary");
			queryString.append(", createdByUser.id AS createdById, createdByUser.user_id as dcbu, createdByUser.name as dcbn");
			queryString.append(", lastModiifedByUser.id AS lastModiifedByUserId, lastModiifedByUser.user_id as lmbu, lastModiifedByUser.name as lmbn");
			queryString.append(", targetTeam.id as targetTeamId, targetTeam.name as targetTeamName");
			queryString.append(", requestedTeam.id as requestedTeamId, requestedTeam.name as requestedTeamName ");
			queryString.append(", p.id AS phaseId, p.name AS phaseName ");
			queryString.append(", r.id AS releaseId, r.name AS releaseName ");
			// The custom-field select text goes straight after releaseName and before FROM. When
			// it is not empty it must therefore start with its own comma and end with whitespace.
			queryString.append(customFieldQueryVO.getSelectClause());
		}
		
		// These inner joins drop any dependency that lacks a backlog, backlog type, target sprint
		// with release, status, either team or either user. Only the parent-backlog join is outer,
		// so backlogs without a parent still appear, with null feature columns.
		queryString.append("FROM dependency d ");
		queryString.append("JOIN backlog b ON b.id = d.backlog_fk ");
		queryString.append("JOIN backlog_type btype ON btype.id = b.backlog_type_fk ");
		queryString.append("JOIN phase p ON p.id = d.target_sprint_fk ");
		queryString.append("JOIN release r ON r.id = p.release_fk ");
		queryString.append("JOIN domain_values status ON status.id = d.status_fk ");
		queryString.append("JOIN team targetTeam ON targetTeam.id = d.target_team_fk ");
		queryString.append("JOIN team requestedTeam ON requestedTeam.id = d.requested_team_fk ");
		queryString.append("JOIN app_user createdByUser ON createdByUser.id = d.created_by_fk ");
		queryString.append("JOIN app_user lastModiifedByUser ON lastModiifedByUser.id = d.last_modified_by_fk ");
		queryString.append("LEFT OUTER JOIN backlog feature ON feature.id = b.parent_blog_fk  ");
		queryString.append(customFieldQueryVO.getJoinClause());
		// Soft-deleted rows are excluded and the project is always bound. Every later condition is
		// appended with AND after this.
		queryString.append("WHERE d.delete_flag <> true and d.project_fk = :projectId ");
		
		// Team filtering applies only in a team workspace when the view was not opened from a
		// backlog. For example, isTeamWorkspace true, isFromBacklog false and
		// isDependencyRequestGrid true keep only rows whose target team is teamId.
		if (isTeamWorkspace && !isFromBacklog) {
			queryString.append("AND ");
			// Dependency requests are filtered by target team, raised dependencies by requesting team
			if(isDependencyRequestGrid){
				queryString.append(" d.target_team_fk  = :teamId ");
			}
			else{
				queryString.append(" d.requested_team_fk  = :teamId ");
			}
		}
		
		// From a backlog view, and only when a type name is present, a row matches when its
		// backlog is the given backlog or when its backlog's parent is the given backlog.
		if(isFromBacklog && blogTypeName!=null){
			queryString.append(" AND ");
			queryString.append(" ( feature.id =  :backlogId OR  b.id = :backlogId ) ");
		}
		
		// getQuery appends the user filters and ORDER BY onto this same buffer, so every fixed
		// condition must be in place before this call.
		Query query = getQuery(session, queryString, dependencyQueryVO,countQuery);
	
		// These conditions mirror the ones that wrote :teamId and :backlogId above. They must stay
		// identical so that every placeholder gets a value and no name is bound that the SQL
		// lacks.
		if (isTeamWorkspace && !isFromBacklog) {
			query.setParameter("teamId", teamId);
		}
		if(isFromBacklog && blogTypeName!=null){
			query.setParameter("backlogId", backlogId);
		}
		query.setParameter("projectId", projectId);
		return query.list();
	}
	
	
	/**
	 * Finds the id of the non-deleted DEPENDENCY_STATUS value whose state_type is 'S'. The result
	 * is parsed through toString, so any numeric type the driver returns becomes a Long. If no row
	 * matches, uniqueResult returns null and toString throws NullPointerException; if several rows
	 * match, uniqueResult throws. The status-id lookups below behave the same way.
	 */
	public static Long getStatusIdForDependency(Session session) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT  id from domain_values");
		queryString.append(" where category_fk = (select id from domain_values_category where domain_category_id = 'DEPENDENCY_STATUS')");
		queryString.append(" and state_Type = :stateType and delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("stateType", "S");
		query.setParameter("yesFlag", "Y");
		return new Long(query.uniqueResult().toString());
	}

	/**
	 * Same lookup as above, keyed on domain_id DEPENDENCY_STATUS_RESOLVED instead of the state
	 * type.
	 */
	public static Long getResolvedStatusIdForDependency(Session session) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT  id from domain_values");
		queryString.append(" where category_fk = (select id from domain_values_category where domain_category_id = 'DEPENDENCY_STATUS')");
		queryString.append(" and domain_id = :resolvedDomainId  and delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("resolvedDomainId", "DEPENDENCY_STATUS_RESOLVED");
		query.setParameter("yesFlag", "Y");
		return new Long(query.uniqueResult().toString());
	}

	
	/**
	 * Counts every dependency row, soft-deleted ones included, since no delete flag is tested.
	 * Parsing into an Integer throws NumberFormatException if the count exceeds Integer.MAX_VALUE.
	 */
	public static Integer getDependencyCount(Session session) throws HibernateException {
		Query query = null;
		query = session.createSQLQuery("select count(d.id) from dependency d");
		return new Integer(query.uniqueResult().toString());
	}
	
	
	/**
	 * Counts all rows of the dependency-to-backlog link table, across every dependency and every
	 * project.
	 */
	public static Integer getDependencyLinkedBacklogCount(Session session) throws HibernateException {
		Query query = null;
		query = session.createSQLQuery("select count(d.id) from dependency_to_linked_backlog d");
		return new Integer(query.uniqueResult().toString());
	}
	
	
	/**
	 * Reads one dependency's detail row by its surrogate d.id, using the grid query's joins but no
	 * custom-field or user filter text. A soft-deleted or missing id, or one lacking any
	 * inner-joined row, yields an empty list. The comments column is absent, so from the status
	 * columns onward the positions are one lower than in the grid rows, and customfields_fk comes
	 * last.
	 */
	public static List getDependencyDetailsByDependencyId(Session session,
			DependencyQueryVO dependencyQueryVO,Long dependencyId) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		LOGGER.debug("dependecyId " + dependencyId);
		queryString.append("SELECT  d.id AS dId, d.dependency_Id , d.summary AS summary,d.description AS description");      
		queryString.append(", d.created_On AS createdOn, d.last_Modified_On AS lastModifiedOn");
		queryString.append(", status.id as dStatusPk, status.domain_value as dStatus, status.color_code as depColorCode, status.state_type as dsst");
		queryString.append(", btype.name as blogTypeName, b.id as bId, b.backlog_id AS bbid, b.summary as bsummary");
		queryString.append(", feature.id as featureId, feature.backlog_id as featureBacklogId, feature.summary As featuresummary");
		queryString.append(", createdByUser.id AS createdById, createdByUser.user_id as dcbu, createdByUser.name as dcbn");
		queryString.append(", lastModiifedByUser.id AS lastModiifedByUserId, lastModiifedByUser.user_id as lmbu, lastModiifedByUser.name as lmbn");
		queryString.append(", targetTeam.id as targetTeamId, targetTeam.name as targetTeamName");
		queryString.append(", requestedTeam.id as requestedTeamId, requestedTeam.name as requestedTeamName ");
		queryString.append(", p.id AS phaseId, p.name AS phaseName,r.id AS releaseId,r.name AS releaseName ");
		queryString.append(",d.customfields_fk AS customFieldsId ");
		queryString.append("FROM dependency d ");
		queryString.append("JOIN backlog b ON b.id = d.backlog_fk ");
		queryString.append("JOIN backlog_type btype ON btype.id = b.backlog_type_fk ");
		queryString.append("JOIN phase p ON p.id = d.target_sprint_fk ");
		queryString.append("JOIN release r ON r.id = p.release_fk ");
		queryString.append("JOIN domain_values status ON status.id = d.status_fk ");
		queryString.append("JOIN team targetTeam ON targetTeam.id = d.target_team_fk ");
		queryString.append("JOIN team requestedTeam ON requestedTeam.id = d.requested_team_fk ");
		queryString.append("JOIN app_user createdByUser ON createdByUser.id = d.created_by_fk ");
		queryString.append("JOIN app_user lastModiifedByUser ON lastModiifedByUser.id = d.last_modified_by_fk ");
		queryString.append("LEFT OUTER JOIN backlog feature ON feature.id = b.parent_blog_fk  ");
		queryString.append("WHERE d.delete_flag <> true and d.id = :dependencyId ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("dependencyId", dependencyId);
		return query.list();
	}
	
	
	/**
	 * Lists every non-deleted DEPENDENCY_STATUS value as Object[] rows of id, value, colour code
	 * and state type, in no stated order. The aliases match those the grid query uses for status.
	 */
	public static List getAllStatusForDependency(Session session) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT  status.id as dStatusPk, status.domain_value as dStatus, status.color_code as depColorCode, status.state_type as dsst from domain_values status");
		queryString.append(" where category_fk = (select id from domain_values_category where domain_category_id = 'DEPENDENCY_STATUS')");
		queryString.append(" and delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("yesFlag", "Y");
		return query.list();
	}
	
	
	/**
	 * Same lookup as getStatusIdForDependency, keyed on domain_id DEPENDENCY_STATUS_COMMITTED.
	 */
	public static Long getAcceptStatusIdForDependency(Session session) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT  id from domain_values");
		queryString.append(" where category_fk = (select id from domain_values_category where domain_category_id = 'DEPENDENCY_STATUS')");
		queryString.append(" and domain_id = :acceptedDomainId and delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("acceptedDomainId", "DEPENDENCY_STATUS_COMMITTED");
		query.setParameter("yesFlag", "Y");
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * Same lookup as getStatusIdForDependency, keyed on domain_id DEPENDENCY_STATUS_DECLINED.
	 */
	public static Long getDeclineStatusIdForDependency(Session session) throws HibernateException {
		
		StringBuffer queryString = new StringBuffer();
		queryString.append("SELECT  id from domain_values");
		queryString.append(" where category_fk = (select id from domain_values_category where domain_category_id = 'DEPENDENCY_STATUS')");
		queryString.append(" and domain_id = :declinedDomainId and delete_flag <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryString.toString());
		query.setParameter("declinedDomainId", "DEPENDENCY_STATUS_DECLINED");
		query.setParameter("yesFlag", "Y");
		return new Long(query.uniqueResult().toString());
	}
	
	// Looks up a dependency with the same summary in the project, for duplicate checks
		public static Long getDependencyIdByNameAndProjectId(Session session, String summary,
				Long dependencyId, Long projectId) {
			// HQL against the mapped entity. Summaries are compared case-insensitively within the
			// project, and soft-deleted rows never match.
			Query query = null;
			// When an id is given, that row is excluded so a dependency does not clash with its
			// own summary. Without an id, every live dependency in the project is compared.
			if (dependencyId != null) {
				query = session
						.createQuery("select d.id from com.tcs.stest.alm.entity.backlog.Dependency d where lower(d.summary) = "
								+ "lower(:summary) " + "and d.id <> :dependencyId "
								+ "and d.project.id = :projectId and d.deleteFlag is not true");

				query.setParameter("summary", summary);
				query.setParameter("projectId", projectId);
				query.setParameter("dependencyId", dependencyId);

			} else {
				query = session
						.createQuery("select d.id from com.tcs.stest.alm.entity.backlog.Dependency d where lower(d.summary) = "
								+ "lower(:summary) "
								+ "and d.project.id = :projectId and d.deleteFlag is not true ");

				query.setParameter("summary", summary);
				query.setParameter("projectId", projectId);
			}

			// Returns null when no other dependency has the summary. If more than one does,
			// uniqueResult throws instead of returning one of them.
			return (Long) query.uniqueResult();
		}
		
		/**
		 * Only reads. Returns the link rows (ID, LINKED_ON, DEPENDENCY_FK, BACKLOG_FK,
		 * LINKED_BY_FK, as Object[]) that tie the dependency to the given backlog or to any
		 * backlog whose parent is that backlog.
		 */
		public static List unlinkFromDependencyToLinkedBacklog(Session session,
				Long backlogId,Long dependencyId) throws HibernateException{
			StringBuffer queryBuffer = new StringBuffer();
			LOGGER.debug("backlogId inside unlinkFromDependencyToLinkedBacklog "
							+ backlogId);

			LOGGER.debug("backlogId inside unlinkFromDependencyToLinkedBacklog "
							+ dependencyId);
			queryBuffer
					.append(" select d2lb.ID, d2lb.LINKED_ON, d2lb.DEPENDENCY_FK, d2lb.BACKLOG_FK, d2lb.LINKED_BY_FK from DEPENDENCY_TO_LINKED_BACKLOG d2lb ");
			queryBuffer
					.append(" JOIN Backlog blog ON blog.id = d2lb.backlog_fk ");
			queryBuffer
					.append(" WHERE d2lb.DEPENDENCY_FK = :dependencyId ");
			// The parent_blog_fk test widens the match one level. Passing a parent backlog id also
			// returns links on its direct children, but not on their children.
			queryBuffer
					.append(" AND (d2lb.BACKLOG_FK =:backlogId OR blog.parent_blog_fk =:backlogId )");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("backlogId", backlogId);
			query.setParameter("dependencyId", dependencyId);
			return query.list();
		}
		
		
		
		
		/**
		 * Appends filter and sort text to the caller's buffer, creates the native query from the
		 * finished text, then binds filter values and paging. The order matters: the SQL string is
		 * fixed when createSQLQuery runs, and parameters can only be bound after that. Parameters
		 * specific to the caller are left for the caller to bind.
		 */
		public static Query getQuery(Session session, StringBuffer queryBuffer,
				ALMQueryVO queryVO,boolean isCountQuery) throws Exception {

			appendFilterAndSortClauses(queryBuffer, queryVO,isCountQuery);

			LOGGER.debug("formed query: " + queryBuffer);
			
			Query query = session.createSQLQuery(queryBuffer.toString());
			setQueryParametersORFilters(session, query, queryVO,isCountQuery);
			return query;
		}
		
		
		/**
		 * A non-empty filterMap takes precedence and forms the only segment; otherwise
		 * filterMapsList is used, and a null list adds no filter text. Each non-empty map becomes
		 * one parenthesised group, the groups are joined by OR, and the whole is ANDed onto the
		 * WHERE clause. For example, maps A and B give " and (( A ) or ( B ) )". A null queryVO
		 * adds nothing, not even ORDER BY.
		 */
		public static void appendFilterAndSortClauses(StringBuffer queryBuffer,
				ALMQueryVO queryVO, boolean isCountQuery) {
			if (queryVO != null) {
				
				ArrayList<Map> filterMapsList = new ArrayList();
				if (queryVO.getFilterMap() != null
							&& !queryVO.getFilterMap().isEmpty()) {
						filterMapsList.add(queryVO.getFilterMap());
					} else {
									filterMapsList = queryVO.getFilterMapsList();
					}
				
				if(filterMapsList != null) {
					
						Iterator<Map> itr = filterMapsList.iterator();
						// The segment number advances for every map, empty or null ones included,
						// because it is part of each bound parameter name and
						// setQueryParametersORFilters counts maps the same way.
						int filterSegmentNo = 0;
						boolean isSegmentAppended = false;
						while (itr.hasNext()) {
							Map filterBy = itr.next();
							if (filterBy != null && !filterBy.isEmpty()) {
									// The first non-empty map opens both the outer parenthesis and
									// its own; later maps add " or (".
									if (!isSegmentAppended) {
										queryBuffer.append(" and ((");
									} else {
										queryBuffer.append(" or (");
									}
							}
							appendFilterByClause(queryBuffer, filterBy,masterCustomReverseMap,
	                         filterSegmentNo, queryVO);
							
							filterSegmentNo++;
							if (filterBy != null && !filterBy.isEmpty()) {
									queryBuffer.append(" )");
									isSegmentAppended = true;
							}
						}
						// Closes the outer parenthesis only if one was opened, so a list with no
						// non-empty map leaves the SQL unchanged.
						if (isSegmentAppended) {
							queryBuffer.append(" )");
						}
				
				}
				
				// Count queries get no ORDER BY. Sorting is appended last so that it follows every
				// WHERE condition.
				if (!isCountQuery) {
					String sortBy = queryVO.getSortBy();
					String direction = queryVO.getDirection();
					LOGGER.debug("sortBy 3: " + sortBy);
					LOGGER.debug("direction 3: " + direction);
					appendSortByClause(queryBuffer, sortBy, direction);
				}
			}
		}

		
		/**
		 * Writes one filter map's conditions, joined by AND. Each key names a column, optionally
		 * followed by "__" and a suffix, and maps to an inner map of type, value, comparison and,
		 * for lists, multi. List, date and numeric values are written as escaped literals. Apart
		 * from :dateFormat, only the text case uses a bound parameter, named from the segment
		 * prefix plus the full key. Returns the buffer it was given.
		 */
		public static StringBuffer appendFilterByClause(StringBuffer queryBuffer,
				Map filterBy,Map customfieldMap, int filterSegmentNo, ALMQueryVO queryVO) {
		
				Map columnToTypeMap=queryVO.getColumnToTypeMap();
				LOGGER.debug("IN appendFilterByClause " + filterBy);  
				
					if (filterBy != null && !filterBy.isEmpty()) {
						Iterator itr = filterBy.keySet().iterator();
						String filterByProperty = null;
						String filterType = null;
						Map innerMap = null;
						String[] filterValueArr = null;
						String segmentORPrefix = "ExtOr_" + filterSegmentNo;
						String aliasName =null;
						String paramName=null;
						 // Becomes false once a condition is written. An entry skipped by continue
						 // leaves it unchanged, so the next entry is not given a leading " and ".
						 boolean isFirstCondition=true;
					
						while (itr.hasNext()) {
								
							filterByProperty = (String) itr.next();
							// The column alias is the property up to an optional "__" suffix
							 aliasName = filterByProperty.substring(0,
									 filterByProperty.indexOf("__") != -1 ? filterByProperty.indexOf("__")
									 : filterByProperty.length());
							 // Column references use aliasName, while the parameter name keeps the
							 // whole key. For example, key "status__2" gives alias "status" and
							 // parameter suffix "status__2".
							 paramName = filterByProperty;
							innerMap = (Map) filterBy.get(filterByProperty);
							// Each key must map to a non-null inner map. Its type picks a branch
							// below, and any type other than list, date or numeric falls to the
							// text branch.
							filterType = (String) innerMap.get("type");
							
							LOGGER.debug("IN appendFilterByClause filterByProperty "
									+ filterByProperty);  
							LOGGER.debug("IN appendFilterByClause filterType"
									+ filterType);  

							LOGGER.debug("ALIAS NAME :"+aliasName+"PARAM NAME :"+paramName);
							// Each list value becomes one comparison. All of them sit in a single
							// group, opened at the first value and closed at the last.
							if ("list".equals(filterType)) { 

								LOGGER.debug(" type list");
								LOGGER.debug("filterValueArr" + innerMap.get("value"));   
								// The value must be a String[]; an empty array writes no
								// comparison.
								filterValueArr = (String[]) innerMap.get("value");
								String filterComparison = innerMap.get("comparison") != null ? (String) innerMap
										.get("comparison") : null;
								int length = filterValueArr.length;
								for (int i = 0; i < length; i++) {
									LOGGER.debug(" filterValueArr[" + i + "] = "
											+ filterValueArr[i]);

									if (i == 0) {
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
										queryBuffer.append(" ( ");
									}
									
									if(innerMap.get("multi") == null){    
										// The value "isNull" is a marker, not data. It tests the
										// column for null, or for not null when comparison is ne.
										if (filterValueArr[i].equals("isNull")) { 
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryBuffer.append(aliasName + " is not null");
											} else {
												queryBuffer.append(aliasName + " is null");            
											}       
										} else { 
											// Not-equal also keeps rows whose column is null,
											// since a plain <> would drop them.
											if ("ne".equalsIgnoreCase(filterComparison)) {  
												queryBuffer.append("(" + aliasName + " <> '"
														+ escapeLiteral(filterValueArr[i]) + "' OR " + aliasName
														+ " IS NULL)");
											} else {
												// Values are inlined as quoted literals after
												// escapeLiteral doubles any single quotes.
												queryBuffer.append(aliasName + " = '" + escapeLiteral(filterValueArr[i]) + "'");
											}
										}  
									}
									else{	
										// Multi-valued columns are matched against a comma separated list
										if (filterValueArr[i].equals("isNull")) { 
											if ("ne".equalsIgnoreCase(filterComparison)) {  
												queryBuffer.append(aliasName
																+ " is not null");
											} else {
												queryBuffer.append(aliasName
																+ " is null");
											}
										} else {
											// Wrapping the column in commas makes the pattern
											// match whole list items only. For example, a stored
											// "3,17" becomes ",3,17,", which matches '%,17,%' but
											// not '%,7,%'.
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryBuffer
														.append("','||"
																+ aliasName
																+ "||',' not like '%,"
																+ escapeLiteral(filterValueArr[i]) + ",%'");
											} else {
												queryBuffer.append("','||"
														+ aliasName + "||',' like '%,"
														+ escapeLiteral(filterValueArr[i]) + ",%'");
											}
										}
									}
									
									// Equality values are ORed, so any one may match; ne values
									// are ANDed, so none may match. For example, ["A","B"] gives (
									// x = 'A' or x = 'B' ), while ne gives ( (x <> 'A' OR x IS
									// NULL) and (x <> 'B' OR x IS NULL) ).
									if (i != length - 1){
										if ("ne".equalsIgnoreCase(filterComparison)) {
											queryBuffer.append(" and ");
										}else{
											queryBuffer.append(" or ");
										}
									}
									if (i == length - 1){
										queryBuffer.append(" ) ");
									}
								}
								isFirstCondition=false;
							} else if ("date".equals(filterType)) {
								LOGGER.debug(" type DATE");
								String filterComparison = (String) innerMap
										.get("comparison");
								String filterValue = null;
								if ("between".equalsIgnoreCase(filterComparison)) {
									filterValueArr = (String[]) innerMap
											.get("value");
								} else if ("eq".equalsIgnoreCase(filterComparison)) {
									filterValueArr = (String[]) innerMap
											.get("value");
								} else {
									filterValue = (String) innerMap.get("value");
								}

								String operator = " = ";
								if ("lt".equalsIgnoreCase(filterComparison)) {
									operator = " < ";
								} else if ("gt".equalsIgnoreCase(filterComparison)) {
									operator = " > ";
								}
								// Columns whose alias is a key of masterCustomReverseMap (csf.key1
								// to csf.key100) are parsed with to_date before comparing. Other
								// columns are compared directly.
								if(customfieldMap.containsKey(aliasName)) {                         
									// Custom field values are stored as text and converted before comparing
									if ("between".equalsIgnoreCase(filterComparison)) {
										// A missing range skips this entry without writing
										// anything or changing isFirstCondition.
										if (filterValueArr == null) {
											continue;
										}
										
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
										// Both ends of the range are inclusive.
										String afterTime = escapeLiteral(filterValueArr[0]);
										String beforeTime = escapeLiteral(filterValueArr[1]);
										queryBuffer.append(" (");
										queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)")
										.append(" >= ").append("  to_date('")
										.append(afterTime).append("',:dateFormat)");
										queryBuffer.append(" and ");
										queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)")
										.append(" <= ").append("  to_date('")
										.append(beforeTime).append("',:dateFormat)");
										queryBuffer.append(") ");
									} 
									else { 
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
										queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)")
										.append(operator).append("  to_date('").append(escapeLiteral(filterValue)).append("',:dateFormat)");
						
									}
									LOGGER.debug("Key had date filter");	  
								} else {
									// For a column that is not a custom field, eq is written as an
									// inclusive to_timestamp range from value[0] to value[1], not
									// as an exact match.
									if ("eq".equalsIgnoreCase(filterComparison)) {
										if (filterValueArr == null) {
											continue;
										}
										String startTime = escapeLiteral(filterValueArr[0]);
										String endTime = escapeLiteral(filterValueArr[1]);
										
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
										
										queryBuffer.append(" (");
										queryBuffer
												.append(aliasName)
												.append(" >= ")
												.append("to_timestamp('"
														+ startTime
														+ "',:dateFormat)");
										queryBuffer.append(" and ");
										queryBuffer
												.append(aliasName)
												.append(" <= ")
												.append("to_timestamp('"
														+ endTime
														+ "',:dateFormat)");
										queryBuffer.append(") ");
									} 
									
									else if ("between".equalsIgnoreCase(filterComparison)) {
										if (filterValueArr == null) {
											continue;
										}
										
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
										
										// between is written exactly like eq above: inclusive at
										// both ends, parsed with to_timestamp.
										String afterTime = escapeLiteral(filterValueArr[0]);
										String beforeTime = escapeLiteral(filterValueArr[1]);
										queryBuffer.append(" (");
										queryBuffer
												.append(aliasName)
												.append(" >= ")
												.append("to_timestamp('"
														+ afterTime
														+ "',:dateFormat)");
										queryBuffer.append(" and ");
										queryBuffer
												.append(aliasName)
												.append(" <= ")
												.append("to_timestamp('"
														+ beforeTime
														+ "',:dateFormat)");
										queryBuffer.append(") ");
									}
									
										else {
											// lt, gt and other single-value comparisons compare
											// the raw column against the value parsed with
											// to_date.
											if(!isFirstCondition){
												queryBuffer.append(" and ");
											}
											queryBuffer.append(aliasName)
											.append(operator).append("to_date('")
											.append(escapeLiteral(filterValue))
											.append("',:dateFormat)");
								}
							}
								isFirstCondition=false;
							} else if ("numeric".equals(filterType)) {
								
								LOGGER.debug(" type NUMERIC");
								String filterComparison = (String) innerMap
										.get("comparison");
								String filterValue = null;
								// For numbers, between carries a two-element String[], and every
								// other comparison carries a single String.
								if ("between".equalsIgnoreCase(filterComparison)) {
									filterValueArr = (String[]) innerMap
											.get("value");
								} else {
									filterValue = (String) innerMap.get("value");
								}

								// Maps lt, gt, le, ge and ne to SQL operators; any other
								// comparison falls back to =.
								String operator = " = ";
								if ("lt".equalsIgnoreCase(filterComparison)) {
									operator = " < ";
								} else if ("gt".equalsIgnoreCase(filterComparison)) {
									operator = " > ";
								} else if ("le".equalsIgnoreCase(filterComparison)) {
									operator = " <= ";
								} else if ("ge".equalsIgnoreCase(filterComparison)) {
										operator = " >= ";
								} else if ("ne".equalsIgnoreCase(filterComparison)) {
									operator = " != ";
								}
							
								
								// The numeric conditions use the full key, not aliasName, as the
								// column expression.
								if ("between".equalsIgnoreCase(filterComparison)) {
									if (filterValueArr == null) {
										continue;
									}
									
									if(!isFirstCondition){
										queryBuffer.append(" and ");
									}
									String afterVal = escapeLiteral(filterValueArr[0]);
									String beforeVal = escapeLiteral(filterValueArr[1]);
									
									// Values equal to 'EMPTY' are skipped before casting to decimal
									queryBuffer.append(" CASE WHEN NULLIF( ");
									// When the column is null or 'EMPTY', no CASE branch applies,
									// so the CASE yields NULL and WHERE drops the row. NULLIF(...,
									// -1) turns a stored -1 into NULL, which drops the row the
									// same way. For example, '5' between 1 and 10 gives TRUE.
									queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ")
											.append(filterByProperty)
											.append("  AS decimal) , -1) >= CAST ( ").append("'"+afterVal+"'");
									queryBuffer.append(" AS decimal) and NULLIF(CAST ( ")
									.append(filterByProperty).append(" AS decimal) , -1) <= CAST (")
									.append("'"+beforeVal+"'").append(" AS decimal) ) END");
								} 
								
								else if("isnull".equalsIgnoreCase(filterComparison)) {
									if(!isFirstCondition){
										queryBuffer.append(" and ");
									}
									// isnull writes only a null test and reads no value.
									queryBuffer.append(filterByProperty).append(" is null ");
									
								}
								else {
										if(!isFirstCondition){
											queryBuffer.append(" and ");
										}
									LOGGER.debug(" filterValue here " +filterValue);
									LOGGER.debug(" filterByProperty here  " +filterByProperty);
									// Single-value comparisons use the same CASE pattern with one
									// operator. For example, gt 3 writes NULLIF(CAST (col AS
									// decimal) , -1) > CAST ('3' AS decimal).
									queryBuffer
											.append("CASE WHEN NULLIF(")
												.append(filterByProperty)
												.append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (")
											.append(filterByProperty)
											.append(" AS decimal) , -1)")
											.append(operator)
											.append(" CAST ('")
											.append(escapeLiteral(filterValue))
											.append("' AS decimal) ) END");
								}
								isFirstCondition=false;
							}
							else {
										
										// Text values are bound, not inlined. Joining the segment
										// prefix to the key gives the same key distinct parameters
										// in different OR segments, such as ExtOr_0summary and
										// ExtOr_1summary.
										String queryParamName = segmentORPrefix + paramName;
										LOGGER.debug("queryParamName : "+queryParamName);
										String filterValue = (String) innerMap.get("value");
										String comparison = (String) innerMap.get("comparison");
										// With a non-empty value, a column typed "long" in
										// columnToTypeMap gets an exact = match. Any other column
										// gets a case-insensitive LIKE whose wildcards are added
										// when the value is bound.
										if (filterValue != null && !"".equals(filterValue)) {
													if (!isFirstCondition){
																queryBuffer.append(" and ");
													}
													if(columnToTypeMap!=null){
														if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")){
															LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
															if(columnToTypeMap.get(aliasName).toString().equals("long")){
																LOGGER.debug("queryParamName enter here ");
																queryBuffer.append((aliasName + "= :" + queryParamName));
																LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
															} else {
																queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
															}
														}
														else{
																queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
														}
													} else{
														queryBuffer.append(" lower(" + aliasName + ") like lower(:" + queryParamName + ") ");
														}
													isFirstCondition = false;
													
										} else if ( comparison != null && comparison.equals("eq")){
											if (!isFirstCondition){
											queryBuffer.append(" and ");
														}
											
											if(columnToTypeMap!=null){
												if(columnToTypeMap.get(aliasName) != null && !columnToTypeMap.get(aliasName).toString().equals("")){
													LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
													if(columnToTypeMap.get(aliasName).toString().equals("long")){
														queryBuffer.append((aliasName + " is null"));
													}
												}
												else{
														queryBuffer.append(" lower(" + aliasName + ") is null");
												}
											} else{
												queryBuffer.append(" lower(" + aliasName + ") is null");
											}
													isFirstCondition = false;
										}
							
									}
							   }
					}
		
        return queryBuffer;
				}

		/**
		 * sortBy is appended verbatim as the ORDER BY text, so it must be a valid column or alias
		 * expression, including any direction. Without it, rows sort by d.id ascending, which
		 * needs the dependency table aliased as d.
		 */
		public static void appendSortByClause(StringBuffer queryBuffer, String sortBy,
				String direction) {
			if (!(sortBy == null) && !"".equals(sortBy)) {
				queryBuffer.append(" order by " + sortBy);
			} else {
				queryBuffer.append(" order by d.id ASC ");
			}
		}

		/**
		 * Doubles each single quote so the value stays inside its SQL string literal; for example,
		 * O'Neil becomes O''Neil. A null value is returned as null.
		 */
		private static String escapeLiteral(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		
		/**
		 * Second pass over the filter maps, chosen and numbered as in appendFilterAndSortClauses,
		 * so that each parameter written there receives a value here. Paging is applied
		 * afterwards.
		 */
		public static void setQueryParametersORFilters(Session session, Query query,
				ALMQueryVO queryVO, boolean isCountQuery) {
			if (queryVO != null) {
				
					ArrayList<Map> filterMapsList = new ArrayList();
					Map columnToTypeMap=queryVO.getColumnToTypeMap();
							
						if (queryVO.getFilterMap() != null
							&& !queryVO.getFilterMap().isEmpty()) {
						filterMapsList.add(queryVO.getFilterMap());
						} else {
									filterMapsList = queryVO.getFilterMapsList();
						}
					
					
					if(filterMapsList != null) {
						
						Iterator<Map> itrMapsList = filterMapsList.iterator();
						LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
						int filterSegmentNo = 0;
						while (itrMapsList.hasNext()) {
							Map filterMap = itrMapsList.next();
							// The prefix is built for every map, empty or not, matching the
							// numbering used when the SQL was written.
							String segmentORPrefix = "ExtOr_" + filterSegmentNo;
							LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
							if (filterMap != null && !filterMap.isEmpty()) {
								Iterator itr = filterMap.keySet().iterator();
								String filterByProperty = null;
								Map innerMap = null;
								String filterType = null;
								String[] filterValueArr = null;
								String filterValueStr = null;

								while (itr.hasNext()) {
									filterByProperty = (String) itr.next();
									innerMap = (Map) filterMap.get(filterByProperty);
									filterType = (String) innerMap.get("type");
									LOGGER.debug("FILTER BY PROPERTY: "
											+ filterByProperty);
									LOGGER.debug(query.getQueryString());
									if ("list".equals(filterType)) {
										// list values are written into the query directly
									} else if ("date".equals(filterType)) {
										
										// Every date condition uses the single :dateFormat
										// parameter, so with several date filters the format bound
										// for the last one processed applies to all of them.
										// Properties in filterTimestampFields get the SQL
										// timestamp format; the others get the application date
										// format.
										if(BacklogServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
											String dateOrTimeFormat=DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
											query.setParameter("dateFormat", dateOrTimeFormat);
											
										}else {
										query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT);
										}
									} else if ("numeric".equals(filterType)) {
										// numeric values are written into the query directly
									} else {
										// The wrapping must suit the SQL written earlier. eq binds
										// the value as is, starts appends %, ends prefixes %, and
										// any other comparison wraps it in % on both sides, so
										// "abc" becomes "%abc%".
										filterValueStr = (String) innerMap.get("value");
										String filterParamName = segmentORPrefix
												+ filterByProperty.trim();
										// Empty or missing values bind nothing, matching the SQL
										// side, which wrote no parameter for them.
										if (filterValueStr != null
												&& !"".equals(filterValueStr)) {
											String comparison = (String) innerMap
													.get("comparison");
											if ("eq".equals(comparison)) {
												query.setParameter(filterParamName,
														filterValueStr);
											} else if ("starts".equals(comparison)) {
												query.setParameter(filterParamName,
														filterValueStr + "%");
											} else if ("ends".equals(comparison)) {
												query.setParameter(filterParamName,
														"%" + filterValueStr);
											} else {
												if(columnToTypeMap!=null){
													if(columnToTypeMap.get(filterByProperty) != null && !columnToTypeMap.get(filterByProperty).toString().equals("")){
														LOGGER.debug(" columnToTypeMap.get(filterByProperty s"+columnToTypeMap.get(filterByProperty));
														if(columnToTypeMap.get(filterByProperty).toString().equals("long")){
															// For a column typed "long", the trimmed value is
															// parsed as a Long for its = comparison; non-numeric
															// text throws NumberFormatException.
															query.setParameter(filterParamName,new Long(filterValueStr.toString().trim() ));
														} else {
															query.setParameter(filterParamName, "%"
																	+ filterValueStr + "%");
														}
													}else{
														query.setParameter(filterParamName, "%"
																+ filterValueStr + "%");
													}
												} else{
													query.setParameter(filterParamName, "%"
															+ filterValueStr + "%");
													}
												}
										}
									}
								}
							}
							
							filterSegmentNo++;
						}
					
					}
					
					// Paging applies only to non-count queries and only for the bounds that are
					// set. For example, startIndex 20 with pageSize 10 returns rows 21 to 30 of
					// the sorted result.
					if (!isCountQuery && queryVO != null) {
					if (queryVO.getStartIndex() != null) {
							int startIndex = queryVO.getStartIndex();
							query.setFirstResult(startIndex);
					}
					if (queryVO.getPageSize() != null) {
								int pageSize = queryVO.getPageSize();
								query.setMaxResults(pageSize);
					}
					}
				
				LOGGER.debug(("final query " + query));
			}
			}
		
		
		}
