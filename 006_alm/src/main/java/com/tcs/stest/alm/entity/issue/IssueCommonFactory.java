/*
 * Builds and runs the Hibernate queries behind issue lists, counts, links and domain-value
 * lookups, mostly as native SQL assembled in StringBuffers from a caller's open Session. The list
 * and count methods write a base select, joins and where clause, then hand the buffer to getQuery,
 * which appends the OR-combined filter segments and sort order, creates the query and binds filter
 * values and paging. Each caller then binds its own named parameters. Writing filter SQL
 * (appendFilterAndSortClauses, appendFilterByClause) and binding it (setQueryParametersORFilters,
 * setFilterValueParameters) are separate passes that must walk the same maps in the same order and
 * number placeholders identically. The static masterCustomReverseMap, filled at class load, marks
 * which date filter keys are custom fields.
 */
package com.tcs.stest.alm.entity.issue;

import com.tcs.stest.alm.service.IssueServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Factory class for Issue level operations.
 * This is an abstract class, thus no objects of this class can be
 * instantiated. This is because the methods are static and instances
 * are not needed
 */
public abstract class IssueCommonFactory {

	/* Logger implementation */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(IssueCommonFactory.class.getName());
	
	/* This map will have the custom field keys as key and display keys as value */
	public static final Map masterCustomReverseMap = new HashMap();
	
	/* Static block to initialize the map with custom field names or keys */
	static {
		
		// Runs after the map field's own initializer only because it appears later in the class;
		// moving this block above the map declaration would make populateCustomKeyMap call put on
		// a null map during class initialization.
		populateCustomKeyMap();
	}
	
	/**
	 * Populate custom key map
	 */
	private static void populateCustomKeyMap() {
		
		// Fills entries 1 through 100 inclusive, e.g. i = 7 maps "csf.key7" to "Key7". Within this
		// class only the keys are read, through containsKey in the date branches of
		// appendFilterByClause and setFilterValueParameters, which treat a key or alias found here
		// as a custom field compared with to_date.
		for (int i = 1; i < 101; i++) {
			
			String key = "csf.key" + i;
			String value = "Key" + i;
			
			masterCustomReverseMap.put(key, value);
		}
	}

	/**
	 * Return an object of type IssueCommon
	 * 
	 * @param resolutionComments
	 * @param resolvedOn
	 * @param reportedOn
	 * @param description
	 * @param issueId
	 * @param summary
	 * @return IssueCommon
	 */
	public static IssueCommon create(String resolutionComments,
			Timestamp resolvedOn, Timestamp reportedOn, String description
			, Long issueId, String summary){

		// The object is built in memory only; nothing in this method attaches it to a Hibernate
		// session or writes it to the database.
		IssueCommon object = new IssueCommonImpl();
		
		object.setResolutionComments(resolutionComments);
		object.setResolvedOn(resolvedOn);
		object.setReportedOn(reportedOn);
		object.setDescription(description);
		object.setSummary(summary);

		return object;
	}

	/**
	 * Return an object of type IssueCommon generated on basis of a primary key
	 * 
	 * @param session
	 * @param id
	 * @return IssueCommon
	 * @throws HibernateException
	 */
	public static IssueCommon findByPrimaryKey(Session session, Long id)
			throws HibernateException {

		// Session.load, unlike get, may return an uninitialized proxy without querying, so a
		// missing id shows up as an exception on first access of the object rather than as a null
		// return.
		IssueCommon object = (IssueCommon) session.load(
				IssueCommonImpl.class, id);

		return object;
	}
	
	/**
	 * To fetch list of all Issues
	 * 
	 * @param session
	 * @param projectFk
	 * @param entityPk
	 * @param customFieldQueryVO
	 * @return list of all Issues
	 * @throws HibernateException
	 */
	public static List getAllIssues(Session session, Long projectFk, Long entityPk,
			String entityType, Boolean fromLink, String entityId, IssuesQueryVO queryVO,
			IssueCommonVO issueCommonVO,ArrayList linkedIssuesIdList, CustomFieldQueryVO customFieldQueryVO,
			ArrayList entityPkList, Boolean isCountQuery) throws HibernateException {

		LOGGER.debug("Entity Pk in factory========"+entityPk);
		LOGGER.debug("Entity type in faCTORY==="+entityType);
		StringBuffer queryBuffer = null;
		
		/* If it is a count query, only 'count distinct issue_id' is appended in the select clause */
		if (isCountQuery) {
			
			// The count form selects only the number of distinct issue_id values, so the column
			// list and custom-field select text are left out; inside getQuery the count flag also
			// keeps the order by clause and the start index and page size off the query.
			queryBuffer = new StringBuffer(
					"select count(DISTINCT i.issue_id) ");
		}
		else {
			
			/* Else, normal select query is formed */
			queryBuffer  = new StringBuffer("select distinct  i.id as issuePk, i.issue_id as issueId, ") ;

			queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
			queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
			queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
			queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
			queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
			queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
			queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
			queryBuffer.append("i.project_fk as issProjectFk, ");
			queryBuffer.append("i.notes,i.revision_no,i.line_no,i.entity_id,i.is_closed,i.is_deleted,i.target_resolution_date,i.actual_resolution_date,i.last_updated_on,");
			queryBuffer.append("updatedUser.id as updatedFk, updatedUser.user_id as updatedUserId, updatedUser.name as updateUserName, ");
			queryBuffer.append("priorityDV.id as priority_pk , priorityDV.domain_value as issuePriority ,PriorityDV.color_code as priorityColor , ");
			queryBuffer.append("issueTypeDV.id as issueType_pk , issueTypeDV.domain_value as issueType ,issueTypeDV.color_code as issueTypeColor, ");
			// The custom select text from getSelectClause is appended right after customField_fk
			// with no separator added here, so that text has to bring its own leading comma.
			queryBuffer.append(" customFields.id as customField_fk  ");
			
			queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
		
		// Only the status join is an inner join, so an issue whose status_fk matches no
		// DOMAIN_VALUES row is dropped; every other lookup is a left outer join whose columns come
		// back null when the foreign key is empty.
		queryBuffer.append(" from issue_common i ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES priorityDV on i.priority_fk = priorityDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES issueTypeDV on i.issue_type_fk = issueTypeDV.id ");
		queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
		queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
		queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
		queryBuffer.append(" left outer join app_user updatedUser on updatedUser.id = i.last_updated_by_fk ");
		// Joining issue_mapping can yield one row per mapping of an issue; because no mapping
		// column is selected, distinct in the list form and count(DISTINCT i.issue_id) in the
		// count form fold these back to one result per issue.
		queryBuffer.append(" left outer join issue_mapping is_map on i.id = is_map.issue_entity_id ");
		queryBuffer.append(" left outer join custom_fields customFields on customFields.id = i.customfields_fk ");
		
		// The custom-field join text has to be in place before the where clause that follows, so
		// it is appended here, only when present.
		if(customFieldQueryVO.getJoinClause() != null)
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		// At most one where clause is chosen below, and the binding after getQuery repeats these
		// same conditions; Hibernate rejects binding a name that is not in the SQL and fails at
		// execution when a placeholder is left unbound, so any change to one side must be copied
		// to the other.
		if(!fromLink){
			// With both an entity key and an entity id, an issue must be mapped to entityPk and
			// carry that entity_id. This branch writes no named parameter, which is why the
			// binding below sets entityType only when entityId is null.
			if(entityPk != null && entityId !=null ){
				queryBuffer.append(" where is_map.entity_id="+entityPk  +
						" and i.entity_id='"+entityId +"'" +
						" and i.project_fk="+ projectFk);
			}
			else{
				if(entityPk != null && entityType != null ){
					// The backlog single-page and sprint views can ask for several mapped entities
					// at once through entityPkList, leaving out PHASE mappings; with an empty list
					// they fall back to the single entityPk. entityPkList must not be null here
					// because its size is read.
					if(issueCommonVO.isFromBacklogSinglePageView() || issueCommonVO.isFromSprint()){
						LOGGER.debug("inside isFromBacklogSinglePageView or isFromSprint   "+entityPkList);
						
						if(entityPkList.size() > 0){
							queryBuffer.append(" where is_map.entity_id IN (:entityPkList) AND is_map.entity_type != 'PHASE' AND i.project_fk="+ projectFk);
						}
						else{
							queryBuffer.append(" where is_map.entity_id="+entityPk  +
									" and i.project_fk="+ projectFk);
						}
					}else{
						// Other views restrict to one mapped entity and pass its type as the
						// :entityType parameter, bound after getQuery.
						queryBuffer.append(" where is_map.entity_id="+entityPk  +
								" and is_map.entity_type=:entityType" +
								" and i.project_fk="+ projectFk);
					}
					
				}
				else{
					// Without both an entity key and a type, the type only splits source-code
					// issues from the rest: any type other than SOURCECODE lists the project's
					// non-SOURCECODE, non-PHASE mappings, SOURCECODE lists only source-code ones,
					// and a null type writes no where clause.
					if(entityType!=null && !entityType.equals("SOURCECODE")){
						queryBuffer.append("where is_map.entity_type!='SOURCECODE' AND is_map.entity_type != 'PHASE' and i.project_fk="+ projectFk);
					}else if(entityType!=null && entityType.equals("SOURCECODE")){
						queryBuffer.append("where is_map.entity_type='SOURCECODE'  and i.project_fk="+ projectFk );
					}
				}
			}
		}
		else {
			// In link mode entityPk, entityType and entityId must all be set and entityPkList must
			// have entries for a where clause to be written; entityType only gates the branch and
			// its value is not used in the SQL. Issue ids in linkedIssuesIdList are excluded when
			// that list has entries.
			if(entityPk != null && entityType != null && entityId != null) {
				if(entityPkList.size() > 0){
					if(linkedIssuesIdList.size() > 0)
						queryBuffer.append(" where is_map.entity_id IN (:entityPkList) and is_map.issue_entity_id NOT IN (:linkedIssuesIdList) and i.project_fk="+ projectFk +" and is_map.entity_type!='SOURCECODE' and is_map.entity_type!='PHASE' ");
					else
						queryBuffer.append(" where is_map.entity_id IN (:entityPkList) and i.project_fk="+ projectFk +" and is_map.entity_type!='SOURCECODE' and is_map.entity_type!='PHASE' ");	
				}
			}
		}
		
		// The Query object only exists once getQuery has appended filters and sort and called
		// createSQLQuery, so the where-clause parameters above can only be bound after this call.
		Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);
		
		if(!fromLink){
			if(entityPk != null && entityType != null) {
				// Mirrors the where clause: entityPkList is bound only in the backlog or sprint
				// view when the list has entries, and entityType only when the entityId branch did
				// not take over.
				if(issueCommonVO.isFromBacklogSinglePageView() || issueCommonVO.isFromSprint()){
					if(entityPkList.size() > 0)
						query.setParameterList("entityPkList", entityPkList);
				}
				else if(entityId == null){
					query.setParameter("entityType", entityType);
				}
			}
		}
		else if(entityPk != null && entityType != null && entityId != null){
			if(entityPkList.size() > 0)
				query.setParameterList("entityPkList", entityPkList);
			if(linkedIssuesIdList.size() > 0){
				query.setParameterList("linkedIssuesIdList", linkedIssuesIdList);
			}
				
		}
		
		// Sets the page size on the query here as well; for the count form getQuery itself does
		// not apply it.
		if(queryVO.getPageSize() != null){
			int pageSize = queryVO.getPageSize();
			query.setMaxResults(pageSize);
		}
		
		// In the list form each row is an Object[] whose elements follow the select list above, so
		// callers read columns by that position; the count form returns a single count value.
		List list = query.list();
		
		return list;
	}
	
	/**
	 * Returns a list of linked issues Id for an entity
	 * @param session
	 * @param projectId
	 * @param entityPk
	 * @param entityType
	 * @return linkedIssuesIdList
	 * @throws HibernateException 
	 */
	public static ArrayList getAllLinkedIssues(Session session, Long projectId, Long entityPk,
			String entityType, IssuesQueryVO queryVO) throws HibernateException {
		
		LOGGER.debug("Entity Pk in factory========"+entityPk);
		LOGGER.debug("Entity type in faCTORY==="+entityType);
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer  = new StringBuffer("select distinct i.id as issuePk ");
		queryBuffer.append(" from issue_common i ");
		queryBuffer.append(" left outer join issue_mapping is_map on i.id = is_map.issue_entity_id ");
		// AND binds tighter than OR, so this reads (mapped to this entity and type) OR (status
		// equals the project's ISSUE-STATUS-1 value with state_type B); issues in that status are
		// returned even when not mapped to the entity, and projectId limits only the subquery.
		// Each scalar subquery compared with = must yield at most one id or the database rejects
		// the statement.
		queryBuffer.append(" where is_map.entity_id = :entityPk and is_map.entity_type = :entityType ");
		queryBuffer.append(" OR i.status_fk = (select id from domain_values ");
		queryBuffer.append(" where category_fk=(select id from domain_values_category ");
		queryBuffer.append(" where domain_category_id='ISSUE-STATUS-1' and state_type = 'B' and project_fk = :projectId)) " );

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("entityPk", entityPk);
		query.setParameter("entityType", entityType);
		query.setParameter("projectId", projectId);
		
		List list = query.list();
		int size = list.size();
		LOGGER.debug("req size--"+size);
		ArrayList longArray = new ArrayList();
		// Each id comes back in whatever numeric type the driver uses, so it is turned into a Long
		// through its string form; e.g. a numeric 42 becomes Long 42. Row order follows the
		// database result.
		for(int i =0;i<size;i++){
			longArray.add(new Long(list.get(i).toString()));
		}
	    return longArray;
	}
	
	/**
	 * To fetch list of Issues mapped to an issue
	 * 
	 * @param session
	 * @param issuePk
	 * @return list 
	 * @throws HibernateException
	 */
	public static List getAllIssuesMapped(Session session, Long issuePk,
			Boolean isCountQuery) throws HibernateException {
		
		LOGGER.debug("Issue Pk in factory========"+issuePk);
		StringBuffer queryBuffer =new StringBuffer();
		queryBuffer.append("SELECT ");
		
		if(isCountQuery) {
		
			// Here i is the issue_mapping table, so the count is of distinct mapping rows for the
			// issue, not of distinct issues.
			queryBuffer.append(" count(DISTINCT i.id) ");
		}
		else {
			
			// Each list row is an Object[] of mapping id, mapped issue id, entity id and entity
			// type, in that order.
			queryBuffer.append(" i.id as issueMappingPk, i.issue_entity_id as issueId , i.entity_id as entityId, i.entity_type as entityType ");
		}
		
		queryBuffer.append(" FROM issue_mapping i ");
		queryBuffer.append(" WHERE i.issue_entity_id = :issuePk " );

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("issuePk", issuePk);
		
		List list = query.list();

		return list;
	} 
	
	/**
	 * To get the count of issues that are not closed for an entity
	 * @param session
	 * @param entityId
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getActiveIssuesCount(Session session, Long entityId) throws HibernateException {

		// The flag is bound as a parameter; rows with a null is_closed fail the <> test in SQL and
		// are not counted as active.
		String yesFlag = "Y";
		
		StringBuffer queryBuffer = new StringBuffer("SELECT count(DISTINCT i.id) ");
		queryBuffer.append("  FROM issue_common i ");
		// The where test on is_map makes the left outer join act as an inner join, so only issues
		// mapped to entityId are counted.
		queryBuffer.append(" left outer join issue_mapping is_map ON i.id = is_map.issue_entity_id ");
		queryBuffer.append(" WHERE is_map.entity_id = :entityId AND i.is_closed <> :yesFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("entityId",entityId);
		query.setParameter("yesFlag",yesFlag);
		
		// uniqueResult returns the count in the driver's numeric type; it is converted through its
		// string form, so a count of 3 becomes Long 3.
		Long issueListCount = new Long(query.uniqueResult().toString());
		LOGGER.debug("Active Isussues--  "+issueListCount);
		
		return issueListCount;
	}
	
	/**
	 * Finds the next value to be used for a given sequence
	 * 
	 * @param session
	 * @param sequenceName
	 * @return
	 * @throws HibernateException
	 */
	public static Long findNextValForSequence(Session session, String sequenceName) throws HibernateException {
		
		// nextval advances the sequence on every call, so each call uses up one value whether or
		// not the caller stores it.
		Query query = session.createSQLQuery("select nextval('"+ sequenceName +"');");
		Long nextVal = new Long(query.uniqueResult().toString());
		
		return nextVal;
		
	}
	
	/**
	 * To get the issues linked to a backlog that have the given status.
	 * 
	 * @param session
	 * @param backlogId
	 * @param statusfk
	 * @return List
	 * @throws HibernateException
	 */
	public static List getOpenIssuesForBacklog(Session session, Long backlogId, Long statusfk) throws HibernateException {
		
		// Returns one issue_fk per backlog2issue row of the backlog whose issue has the given
		// status; the inner join to backlog also requires the backlog row to exist.
		StringBuffer queryBuffer = new StringBuffer("select i.issue_fk from backlog b ");
		queryBuffer.append("  join backlog2issue i on b.id = i.backlog_fk  ");
		queryBuffer.append("  join issue issue on issue.id= i.issue_fk ");
		queryBuffer.append(" where i.backlog_fk = :backlogId AND issue.status_fk = :statusfk");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		query.setParameter("backlogId",backlogId);
		query.setParameter("statusfk",statusfk);
		return query.list();
	}
	
	
	/**
	 * To get the ids of open or on hold issues linked to Task
	 * @param session
	 * @return Collection
	 * @throws HibernateException
	 */
	public static Collection getLinkedIssues(Session session, Long taskId) throws HibernateException {
			
		// The left joins are narrowed by tk.id = :taskId, so only issues linked to the task
		// remain. The status must equal the id of the Open or the On Hold value in the
		// ISSUE_STATUS category, and each of those scalar subqueries must return at most one row
		// for the statement to run.
		Query query = session.createSQLQuery(" select i.id from issue i left join task2issue ti on ti.issue_fk = i.id left join task tk on tk.id = ti.task_fk left join domain_values dv on dv.id = i.status_fk where tk.id = :taskId and (i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') or i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'On Hold'))");
		query.setParameter("taskId", taskId);
		
		List list = query.list();

		return list;
	}
	
	/**
	 * To fetch issues from mapping table based on entity name and entity Id
	 * 
	 * @param session
	 * @param entityName
	 * @param entityId
	 * @return Collection
	 * @throws HibernateException
	 */
	public static Collection getAllIssuesOfEntityByEntityPkAndEntityName(Session session, String entityName, Long entityId) 
		throws HibernateException {
		
		// HQL over the mapped IssueMapping entity: entityType and entityId are property names, and
		// the list holds IssueMapping objects rather than column arrays.
		Query query = session.createQuery("  from com.tcs.stest.alm.entity.issue.IssueMapping issueMapping where entityType = :entityName and entityId = :entityId ");
		query.setParameter("entityName", entityName);
		query.setParameter("entityId", entityId);
		
		return query.list();
		
	}
	
	/**
	 * To get the ids of open or on hold issues linked to an Acceptance Test
	 * @param session
	 * @return Collection
	 * @throws HibernateException
	 */
	public static Collection getLinkedIssuesforTest(Session session, Long testId) throws HibernateException {
			
		// Same shape as the task query, but the link runs through acceptance_test2issue and
		// acceptance_test, narrowed by tk.id = :testId.
		Query query = session.createSQLQuery(" select i.id from issue i left join acceptance_test2issue ti on ti.issue_fk = i.id left join acceptance_test tk on tk.id = ti.acceptance_test_fk left join domain_values dv on dv.id = i.status_fk where tk.id = :testId and (i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') or i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'On Hold'))");
		query.setParameter("testId", testId);
		
		List list = query.list();

		return list;
	}
	
	/**
	 * To fetch list of open or on hold Issues of a project that can be linked
	 * 
	 * @param session
	 * @param projectId
	 * @param issuesIdList issues to leave out
	 * @param customFieldQueryVO
	 * @return list of Issues
	 * @throws HibernateException
	 */
	public static List getAllOpenIssuesToLink(Session session, Long projectId, Collection issuesIdList,
			CustomFieldQueryVO customFieldQueryVO, IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException {

		StringBuffer queryBuffer =null;
		
		/* If it is a count query, only 'count distinct issue_id' is appended in the select clause */
		if(isCountQuery) {
			
			queryBuffer  = new StringBuffer(
					"select count(DISTINCT i.issue_id) ");
		}
		else {
			
			/* Else, normal select query is formed */
			queryBuffer  = new StringBuffer("select i.id as issuePk, i.issue_id as issueId, ") ;
			queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
			queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
			queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
			queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
			queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
			queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
			queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
			// No comma follows issProjectFk, so a custom select clause appended next must start
			// with its own separator.
			queryBuffer.append("i.project_fk as issProjectFk ");
			
			if(customFieldQueryVO.getSelectClause() != null) 
				queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
		
		queryBuffer.append("from issue i ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
		queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
		queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
		queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
		if(customFieldQueryVO.getJoinClause() != null) 
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		// The project and both status subqueries use named parameters bound after getQuery; an
		// issue qualifies when its status is the Open or the On Hold value of the ISSUE_STATUS
		// category.
		queryBuffer.append("where i.project_fk=:projectId and (i.status_fk = (select id from domain_values where category_fk = (select id from domain_values_category where domain_category_id =:IssueStatus) and domain_value = :Open) "
				+ "or i.status_fk = (select id from domain_values where category_fk =(select id from domain_values_category where domain_category_id =:IssueStatus) and domain_value = :onHold) ) " );
		
		// The exclusion is written only for a non-empty collection, since an empty IN () list is
		// not valid SQL; the binding below checks the same condition so the placeholder exists
		// exactly when it is bound.
		if(issuesIdList != null && issuesIdList.size()> 0)
			queryBuffer.append(" and i.id not in (:issuesIdList) ");
		
		// Filter segments are appended after this where clause with a leading and, so user filters
		// can only narrow the set of open issues.
		Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);
		
	    query.setParameter("projectId", projectId);
	    query.setParameter("IssueStatus", "ISSUE_STATUS");
	    query.setParameter("Open", "Open");
	    query.setParameter("onHold", "On Hold");
	    if(issuesIdList != null && issuesIdList.size()> 0 && !issuesIdList.isEmpty())
	    	query.setParameterList("issuesIdList", issuesIdList);
		
		List list = query.list();

		return list;
	}
	
	
	/**
	 * To fetch list of all Issues linked to a backlog, acceptance test, task or phase
	 * 
	 * @param session
	 * @param projectId
	 * @param linkById
	 * @param linkByEntityType
	 * @return list of all Issues
	 * @throws HibernateException
	 */
	public static List getAllLinkedIssuesByEntityAndId(Session session, Long projectId, Long linkById,
			String linkByEntityType,IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException {

		// The select list is the same fixed column set whether or not a count is asked for;
		// isCountQuery only reaches getQuery, where it suppresses the order by clause and paging.
		StringBuffer queryBuffer  = new StringBuffer("select i.id as issuePk, i.issue_id as issueId, ") ;
		queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
		queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
		queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName ");
		queryBuffer.append("from issue i ");
		queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
		queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
		queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");

		// The type is matched ignoring case and picks the link table and its foreign key; each
		// choice ends in a where condition on :linkById, which the project condition below extends
		// with and.
		if(linkByEntityType.equalsIgnoreCase("Backlog")) {
			queryBuffer.append(" left join backlog2issue bi on bi.issue_fk = i.id where bi.backlog_fk = :linkById ");
		}
		else if(linkByEntityType.equalsIgnoreCase("Acceptance Test")) {
			queryBuffer.append(" left join acceptance_test2issue bi on bi.issue_fk = i.id where bi.acceptance_test_fk = :linkById ");
		}
		else if(linkByEntityType.equalsIgnoreCase("Task")) {
			queryBuffer.append(" left join task2issue bi on bi.issue_fk = i.id where bi.task_fk = :linkById ");
		}
		else if(linkByEntityType.equalsIgnoreCase("Phase")) {
			// A Phase is linked through sprint2issue and matched on sprint_fk.
			queryBuffer.append(" left join sprint2issue si on si.issue_fk = i.id  ");
			queryBuffer.append(" where si.sprint_fk = :linkById ");
		}
		
		queryBuffer.append(" and i.project_fk = :projectId");
		
		// Filters and sort go after the project condition; projectId and linkById are bound once
		// getQuery has created the query.
		Query query = getQuery(session, queryBuffer, queryVO, isCountQuery);
		
		query.setParameter("projectId", projectId);
		query.setParameter("linkById", linkById);
		
		List list = query.list();

		return list;
	}
	

	/**
	 * This returns the query after appending the filters.
	 *
	 * @param session
	 * @param queryBuffer
	 * @param queryVO
	 * @return Query
	 */
	public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, Boolean isCountQuery) {
		
		LOGGER.debug("sortBy : " + queryVO.getSortBy());
		
		new IssueServiceBeanImpl();
		// Stores the issue column-alias-to-type map in queryVO on every call;
		// setQueryParametersORFilters reads it back from queryVO to decide whether a string filter
		// binds a Long or a like pattern.
		Map columnToTypeMap = IssueServiceBeanImpl.ISSUE_DB_COL_ALIAS_TO_TYPE_MAP;
    	
    	LOGGER.debug("columnToType" +columnToTypeMap);
    	queryVO.setColumnToTypeMap(columnToTypeMap);
		
		
		// The filter text must be in the buffer before createSQLQuery because the SQL string is
		// fixed once the query exists; every placeholder written here is then bound by
		// setQueryParametersORFilters, which also sets the start index and page size for non-count
		// queries.
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		LOGGER.debug("formed query: " + queryBuffer);
		Query query = session.createSQLQuery(queryBuffer.toString());
		setQueryParametersORFilters(session, query, queryVO, isCountQuery);
		return query;
	}
	
	
	
	/**
	 * Appends different AND/OR filter segments to the build query, followed by sort by clause.
	 * @param queryBuffer
	 * @param queryVO
	 * @param isCount is used to avoid appending sort clause while count query is executed
	 */
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCount) {
		// A null queryVO leaves the buffer unchanged, with neither filters nor sort.
		if(queryVO!=null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			
			// A non-empty single filterMap wins and becomes the only segment; otherwise the list
			// of maps is used, each map being one segment. setQueryParametersORFilters makes the
			// same choice, which keeps segment numbers aligned between writing and binding.
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else{
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			if(filterMapsList!=null) {
				Iterator<Map> itr = filterMapsList.iterator();
				// The segment number advances for every map, including null or empty ones that
				// write nothing, so segment n is the nth map in the list on both the writing and
				// the binding side.
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while(itr.hasNext()) {
					Map filterBy = itr.next();
					if(filterBy!=null && !filterBy.isEmpty()) {
						// The first non-empty segment opens the outer group and its own, later
						// ones add an or; e.g. two non-empty maps give and (( A ) or ( B ) ), so
						// segments widen each other while the group as a whole narrows the
						// caller's where clause.
						if(!isSegmentAppended) {
							queryBuffer.append(" and ((");
						} else {
							queryBuffer.append(" or (");
						}
					}
					appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo);
					++filterSegmentNo;
					if(filterBy!=null && !filterBy.isEmpty()) {
						queryBuffer.append(" )");
						isSegmentAppended = true;
					}
				
				}
				// The outer group is closed only when one was opened, so a list holding only null
				// or empty maps adds nothing.
				if(isSegmentAppended) {
					queryBuffer.append(" )");
				}
			}
			//sort clause must not be appended for count queries
			if(!isCount) {
				// The count select is an aggregate, and SQL rejects ordering it by a column that
				// is not aggregated or grouped, hence the count check.
				appendSortByClause(queryBuffer, queryVO.getSortBy());
			}
		}
	}
	
	
	
	/**
	 * Binds every placeholder appendFilterAndSortClauses wrote, then paging. Segment numbers come
	 * from list position and value numbers from key order within a map; both passes iterate the
	 * same Map objects, so they stay aligned as long as the maps are not changed between building
	 * and binding.
	 */
	public static void setQueryParametersORFilters(Session session, Query query, ALMQueryVO queryVO, boolean isCount ) {
		//"ExtOr_" is the prefix for each filter by key (property); appended with seg no + filter by key
		if(queryVO!=null) {
			new IssueServiceBeanImpl();
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			// Read back from queryVO, where getQuery puts it; when it is null, string filters with
			// comparisons other than eq, starts and ends fall back to a %value% pattern.
			Map columnToTypeMap = queryVO.getColumnToTypeMap();
			if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else{
				filterMapsList = queryVO.getFilterMapsList();
			}
			
			
			if(filterMapsList!=null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:"+filterMapsList.size());
				int filterSegmentNo = 0;
				
				while(itrMapsList.hasNext()) {
					Map filterMap = itrMapsList.next();
					// Example: the third map in the list gets prefix ExtOr_2, so a string filter
					// under key k binds the parameter named ExtOr_2k.
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
					LOGGER.debug("setting query params; segmentORPrefix: " +segmentORPrefix);
					if(filterMap!=null && !filterMap.isEmpty()) {
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty = null;
						Map innerMap = null;
						String filterType = null;
						String[] filterValueArr = null;
						String filterValueStr = null;
						// valueNo restarts at 0 for each segment and carries across that segment's
						// keys, as it does in appendFilterByClause; e.g. a two-value list filter
						// followed by a single-value numeric filter in segment 0 uses ExtVal_0_0,
						// ExtVal_0_1 and ExtVal_0_2.
						int valueNo = 0;
						while(itr.hasNext()) {
							filterByProperty = (String) itr.next();
							innerMap = (Map) filterMap.get(filterByProperty);
							filterType = (String)innerMap.get("type");
							LOGGER.debug("FILTER BY PROPERTY: "+filterByProperty);
							LOGGER.debug(query.getQueryString());
							// Binds the ExtVal_ values for list, date and numeric filters and
							// returns the next free number; string filters bind nothing there and
							// are handled further down.
							valueNo = setFilterValueParameters(query, filterByProperty, innerMap, filterSegmentNo, valueNo);
							
							if("list".equals(filterType)) {
								
									continue;
							}
								
							else if("date".equals(filterType)) {
								
									String dateOrTimeFormat = null;
									// The format comes from the property: the SQL timestamp format
									// for names in filterTimestampFields, the SQL date format
									// otherwise. Every to_date and to_timestamp in the query
									// refers to this one :dateFormat parameter.
									if(IssueServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
										dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
									} else {
										dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
									}	
									
									query.setParameter("dateFormat", dateOrTimeFormat);
									continue;
									
							} else if("numeric".equals(filterType)) {
								
									continue;
									
							} else{//Default is string type
								// Only a non-empty value is bound, matching appendFilterByClause,
								// which writes a placeholder only for a non-empty value and
								// otherwise at most an is null test.
								filterValueStr = (String)innerMap.get("value");
								String filterParamName = segmentORPrefix + filterByProperty.trim();
								if(filterValueStr!=null && !"".equals(filterValueStr)) {
									
									String comparison = (String) innerMap.get("comparison");
									// eq binds the value as is, starts and ends add % on one side;
									// on untyped columns the SQL is lower(col) like lower(:p), so
									// eq works as a case-insensitive match, e.g. value Abc matches
									// abc.
									if("eq".equals(comparison)) {
										query.setParameter(filterParamName, filterValueStr);
									} else if("starts".equals(comparison)) {
										query.setParameter(filterParamName, filterValueStr + "%");
									} else if("ends".equals(comparison)) {
										query.setParameter(filterParamName, "%" + filterValueStr);
									}
									
									else{
										// Other comparisons look up the type by the alias before
										// "__": a long column gets the trimmed value parsed as a
										// Long for an equality test, e.g. " 12 " binds 12, and a
										// non-numeric value throws NumberFormatException; a column
										// with no type entry gets %value%, a case-insensitive
										// contains match.
										String aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__")!=-1? filterByProperty.indexOf("__"): filterByProperty.length() );
										if(columnToTypeMap!= null) {
											if(columnToTypeMap.get(aliasName)!=null && !(columnToTypeMap.get(aliasName).toString().equals(""))) {
												LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +columnToTypeMap.get(aliasName));
												if(columnToTypeMap.get(aliasName).toString().equals("long"))
													query.setParameter(filterParamName, new Long (filterValueStr.toString().trim()));
											} else{
												query.setParameter(filterParamName, "%" + filterValueStr + "%");
											}
										}else {
											query.setParameter(filterParamName, "%" + filterValueStr + "%");
										}
										
									}
								} 
								
							}
						}
					}
					++filterSegmentNo;
				}
			} 
			
			// Paging applies only to list queries; a count returns a single row.
			if(!isCount && queryVO!=null) {
				if(queryVO.getStartIndex()!=null) {
					int startIndex = queryVO.getStartIndex();
					query.setFirstResult(startIndex);
				}
				if(queryVO.getPageSize()!=null) {
					int pageSize = queryVO.getPageSize();
					query.setMaxResults(pageSize);
				}
			}
			LOGGER.debug("final query in source code issue "+query);
			
		}
	}
	
	/**
	 * Appends the conditions of one filter segment to the query.
	 * 
	 * @param queryBuffer
	 * @param filterBy
	 * @param customfieldMap
	 * @param filterSegmentNo
	 * @return queryBuffer
	 */
	public static StringBuffer appendFilterByClause(StringBuffer queryBuffer, Map filterBy, Map customfieldMap, int filterSegmentNo) {
		new IssueServiceBeanImpl();
		// Uses the type map straight from IssueServiceBeanImpl; the binding pass uses the copy
		// getQuery stored in queryVO, which is the same map when both run through getQuery.
		Map columnToTypeMap = IssueServiceBeanImpl.ISSUE_DB_COL_ALIAS_TO_TYPE_MAP;
    	LOGGER.debug("columnToType" +columnToTypeMap);
		LOGGER.debug("IN appendFilterByClause " +filterBy);
		
		// A null or empty map writes nothing, and the caller also skips its parentheses for such
		// maps, which keeps the brackets balanced.
		if(filterBy!=null && !filterBy.isEmpty()) {
			Iterator itr = filterBy.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			// String filters name their parameter with this prefix plus the key; list, date and
			// numeric values use filterValueParamName instead.
			String segmentORPrefix = "ExtOr_" + filterSegmentNo;
			String aliasName = null;
			String paramName = null;
			// Conditions from different keys of one map are joined with and inside the segment;
			// this flag decides whether a condition needs that leading and.
			boolean isFirstCondition = true;
			int valueNo = 0;
			while(itr.hasNext()) {
				
				filterByProperty = (String) itr.next();
				// The alias is the key up to "__", e.g. key i.summary__2 gives alias i.summary, so
				// several keys can target one column. Most conditions write the alias as the
				// column; numeric conditions and the eq date range write the full key instead.
				aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__")!=-1? filterByProperty.indexOf("__"): filterByProperty.length() );
				paramName = filterByProperty;
				innerMap = (Map) filterBy.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				LOGGER.debug("IN appendFilterByClause filterByProperty " +filterByProperty);
				LOGGER.debug("IN appendFilterByClause filterType" +filterType);
				LOGGER.debug("ALIAS NAME :"+aliasName + "PARAM NAME :"+ paramName);
				//"list" type: each of the multiple values is a separate condition
				if("list".equals(filterType)) {
						
						LOGGER.debug(" type list");
						String filterComparison = innerMap.get("comparison")!=null?(String) innerMap.get("comparison"):null;
						LOGGER.debug("filterComparison " +filterComparison);
						LOGGER.debug("filterValueArr"+innerMap.get("value"));
						// For list filters the value must be a String[]; each element becomes its
						// own condition inside one parenthesised group.
						filterValueArr = ((String[]) innerMap.get("value"));
						
						int length = filterValueArr.length;
						for(int i=0; i<length; i++) {
							LOGGER.debug(" filterValueArr["+i+"] = " +filterValueArr[i]);
							
							// The group opens on the first element and closes on the last; e.g.
							// values {A, B} with no comparison in segment 0, with no earlier value
							// numbers, give ( col = :ExtVal_0_0 or col = :ExtVal_0_1 ).
							if(i==0) {
								
								if(!isFirstCondition){
									queryBuffer.append(" and ");
								}
								queryBuffer.append(" ( ");
								
							}
							if(innerMap.get("multi") == null)
							{
								// The literal element isNull becomes an is null test, or is not
								// null for ne, and consumes no value number;
								// setFilterValueParameters skips it the same way.
								if(filterValueArr[i].equals("isNull"))
								{
									if("ne".equalsIgnoreCase(filterComparison)){
										queryBuffer.append(aliasName + " is not null");
									}else{
										queryBuffer.append(aliasName + " is null");
									}
								}
								else
								{
									if("ne".equalsIgnoreCase(filterComparison)){
										// For ne, rows with a null column are kept explicitly,
										// because col <> value alone is not true for null in SQL.
										queryBuffer.append("("+aliasName + " <> :" + filterValueParamName(filterSegmentNo, valueNo++) + " OR "+aliasName+" IS NULL)");
									}else{
										queryBuffer.append(aliasName + " = :" + filterValueParamName(filterSegmentNo, valueNo++));
									}
								}
								
							} 
							else
							{
								if(filterValueArr[i].equals("isNull"))
								{
									if("ne".equalsIgnoreCase(filterComparison)){
										queryBuffer.append(aliasName + " is not null");
									}else{
										queryBuffer.append(aliasName + " is null");
									}
								}
								else
								{
									// multi valued columns hold comma separated values
									if("ne".equalsIgnoreCase(filterComparison)){
										// Multi-valued columns are wrapped in commas and matched
										// against the pattern %,value,%, so only whole items
										// match: column a,b,c becomes ,a,b,c, and value b matches,
										// while a column holding ab does not.
										queryBuffer.append("','||"+aliasName+"||',' not like :" + filterValueParamName(filterSegmentNo, valueNo++));
									}else{
										queryBuffer.append("','||"+aliasName+"||',' like :" + filterValueParamName(filterSegmentNo, valueNo++));
									}
								}
							}
							
							if(i!=length-1) {
								
								// ne joins the per-value tests with and, meaning none of the
								// values; other comparisons join them with or, meaning any of
								// them.
								if("ne".equalsIgnoreCase(filterComparison)){
									queryBuffer.append(" and ");
								}else{
									queryBuffer.append(" or ");
								}
							}
							if(i==length-1) {
								queryBuffer.append(" ) ");
							}
						}
						isFirstCondition = false;
						continue;
							
				} else if("date".equals(filterType)) {
					
						LOGGER.debug(" type DATE");
						String filterComparison = (String) innerMap.get("comparison");
						String filterValue = null;
						// For custom-field keys only between carries a two-element array; for
						// other keys eq also carries a [start, end] array.
						// setFilterValueParameters repeats this choice to know how many values to
						// bind.
						if(masterCustomReverseMap.containsKey(filterByProperty)){
							if("between".equalsIgnoreCase(filterComparison)) {
								filterValueArr = ((String[]) innerMap.get("value"));
							} 
							else {
								filterValue = (String) innerMap.get("value");
							}
						}else{
							if("eq".equalsIgnoreCase(filterComparison)) {
								filterValueArr = ((String[]) innerMap.get("value"));
							} else if("between".equalsIgnoreCase(filterComparison)) {
								filterValueArr = ((String[]) innerMap.get("value"));
							} else {
								filterValue = (String) innerMap.get("value");
							}
						}
						
						// Only lt and gt change the operator; any other comparison, including
						// null, compares with =.
						String operator = " = ";
						if("lt".equalsIgnoreCase(filterComparison)) {
							operator = " < ";
						} else if("gt".equalsIgnoreCase(filterComparison)) {
							operator = " > ";
						}
						
					 // Custom fields, whose alias is one of the csf.key entries, convert both
					 // sides with to_date and :dateFormat; between keeps rows whose date lies
					 // within both bounds, inclusive.
					 if(customfieldMap.containsKey(aliasName)){
						
							if("between".equalsIgnoreCase(filterComparison)) {
								// Without an array the key is skipped entirely: no SQL, no value
								// number and no change to the and flag; the binder also binds
								// nothing in that case.
								if(filterValueArr==null){continue;}
								if(!isFirstCondition){queryBuffer.append(" and ");}
								String afterTime = filterValueArr[0];// for between operator.
								String beforeTime = filterValueArr[1];
							
								queryBuffer.append(" (");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").
								append(" >= ").append("  to_date(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
								queryBuffer.append(" and ");
								queryBuffer.append(" to_date(").append(aliasName).append(",:dateFormat)").
								append(" <= ").append("  to_date(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
								queryBuffer.append(") ");
								
							}else {
								if(!isFirstCondition){queryBuffer.append(" and ");}
								queryBuffer.append("  to_date(").append(aliasName).append(",:dateFormat)").
								append(operator).append("  to_date(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
							}
					}else{
							// For other date keys eq means the whole span from the first to the
							// second array element, compared with to_timestamp on the full key as
							// the column, inclusive at both ends.
							if("eq".equalsIgnoreCase(filterComparison)) {
							if(filterValueArr==null){continue;}
							String startTime = filterValueArr[0];//In this case [0] is start time.
							String endTime = filterValueArr[1];
							if(!isFirstCondition){queryBuffer.append(" and ");}
							queryBuffer.append(" (").append(filterByProperty).append(" >= ").
							append("to_timestamp(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
							queryBuffer.append(" and ").
							append(filterByProperty).append(" <= ").
							append("to_timestamp(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
							queryBuffer.append(")");
						} else if("between".equalsIgnoreCase(filterComparison)) {
							if(filterValueArr==null){continue;}
							if(!isFirstCondition){queryBuffer.append(" and ");}
							String afterTime = filterValueArr[0];// for between operator.
							String beforeTime = filterValueArr[1];
							queryBuffer.append(" (");
							queryBuffer.append(aliasName).append(" >= ").append("to_timestamp(:"+filterValueParamName(filterSegmentNo, valueNo++)+",:dateFormat)");
							queryBuffer.append(" and ").
							append(aliasName).append(" <= ").append("to_timestamp(:"+filterValueParamName(filterSegmentNo, valueNo++)+",:dateFormat)");
							queryBuffer.append(") ");
							
						}else {
							// Single-value comparisons apply to_date to the parameter only, so the
							// column is compared in its own type.
							if(!isFirstCondition){queryBuffer.append(" and ");}
							queryBuffer.append(aliasName).append(operator).append("to_date(:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(",:dateFormat)");
						}
					}
					isFirstCondition = false;
					
					continue;
					
				} else if("numeric".equals(filterType)) {
								LOGGER.debug(" type NUMERIC");
								LOGGER.debug(" innerMap " +innerMap.entrySet());
								String filterComparison = (String) innerMap.get("comparison");
								String filterValue = null;
								// Only between reads a two-element array; every other numeric
								// comparison reads a single string value.
								if("between".equalsIgnoreCase(filterComparison)) {
									filterValueArr = ((String[]) innerMap.get("value"));
									LOGGER.debug(" filterValueArr " +filterValueArr);
								} else {
									filterValue = (String) innerMap.get("value");
									LOGGER.debug(" filterValue " +filterValue);
								}
								
								// Comparison codes map to SQL operators lt <, gt >, le <=, ge >=,
								// ne !=; anything else, including null or eq, gives =.
								String operator = " = ";
								if("lt".equalsIgnoreCase(filterComparison)) {
									operator = " < ";
								} else if("gt".equalsIgnoreCase(filterComparison)) {
									operator = " > ";
								}
								else if("le".equalsIgnoreCase(filterComparison)) {
									operator = " <= ";
								} else if("ge".equalsIgnoreCase(filterComparison)) {
									operator = " >= ";
								}else if("ne".equalsIgnoreCase(filterComparison)) {
									operator = " != ";
								}
								
								if("between".equalsIgnoreCase(filterComparison)) {
									if(filterValueArr==null){continue;}
									if(!isFirstCondition){queryBuffer.append(" and ");}
									String afterVal = filterValueArr[0];// for between operator.
									String beforeVal = filterValueArr[1];
									
								// NULLIF turns the text EMPTY and the number -1 into null, and the
								// CASE with no else then yields null, which drops the row.
								// Otherwise the column is cast to decimal and checked between both
								// parameters inclusive; e.g. a column holding 5 with bounds 3 and
								// 8 passes.
								queryBuffer.append(" CASE WHEN NULLIF( ");	
								queryBuffer.append(filterByProperty).append(" , 'EMPTY') IS NOT NULL THEN (NULLIF(CAST ( ").append(filterByProperty).append("  AS decimal) , -1) >= CAST ( ").append(":"+filterValueParamName(filterSegmentNo, valueNo++));
								queryBuffer.append(" AS decimal) and NULLIF(CAST ( ").append(filterByProperty).append(" AS decimal) , -1) <= CAST (").append(":"+filterValueParamName(filterSegmentNo, valueNo++)).append(" AS decimal) ) END");
									
									
								}
								else if("isnull".equalsIgnoreCase(filterComparison)) {
									// isnull writes a plain is null test on the full key and uses
									// no value number; the binder binds nothing for it either.
									if(!isFirstCondition){queryBuffer.append(" and ");}
									queryBuffer.append(filterByProperty).append(" is null ");
									
								}
								else {
									if(!isFirstCondition){queryBuffer.append(" and ");}
									LOGGER.debug(" filterValue here "+filterValue);
									LOGGER.debug(" filterByProperty here  "+filterByProperty);
									// Same guard as between with one parameter and the chosen
									// operator; e.g. gt with value 3 keeps a column holding 5 and
									// drops rows holding EMPTY, -1 or null.
									queryBuffer.append("CASE WHEN NULLIF(").append(filterByProperty).append(", 'EMPTY') IS NOT NULL THEN (NULLIF(CAST (").append(filterByProperty).append(" AS decimal) , -1)").append(operator).append(" CAST (:").append(filterValueParamName(filterSegmentNo, valueNo++)).append(" AS decimal) ) END");
								}
								
								isFirstCondition = false;
								
							continue;
				}
				else {//Default is string type
					String queryParamName = segmentORPrefix + paramName;
					LOGGER.debug("queryParamName : " +queryParamName);
					String filterValue = (String) innerMap.get("value");
					String comparison = (String) innerMap.get("comparison");
					// A non-empty value becomes an equality test on a long-typed column or a
					// case-insensitive like on a column without a type entry; the binder supplies
					// the Long, the plain value or a pattern with % to match.
					if(filterValue!=null && !"".equals(filterValue)) { //here checking if value is not empty & type is string then set only not empty values.
						if(!isFirstCondition){queryBuffer.append(" and ");}
						if(columnToTypeMap!= null) {
							if(columnToTypeMap.get(aliasName)!=null && !(columnToTypeMap.get(aliasName).toString().equals(""))) {
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +columnToTypeMap.get(filterByProperty));
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
								LOGGER.debug("queryParamName enter here ");
								queryBuffer.append(aliasName+"= :"+queryParamName);// set as equal to.
								LOGGER.debug("queryParamName enter here "+queryBuffer.toString());
								}
						} else{
							queryBuffer.append(" lower("+aliasName+") like lower(:"+queryParamName+") ");
						}
						}else {
							queryBuffer.append(" lower("+aliasName+") like lower(:"+queryParamName+") ");
						}
						
						isFirstCondition = false;
					}else if(comparison!=null && comparison.equals("eq")){
						if(!isFirstCondition){
						queryBuffer.append(" and ");
						}
						if(columnToTypeMap!= null) {
							if(columnToTypeMap.get(aliasName)!=null && !(columnToTypeMap.get(aliasName).toString().equals(""))) {
								LOGGER.debug(" columnToTypeMap.get(filterByProperty s" +columnToTypeMap.get(filterByProperty));
								if(columnToTypeMap.get(aliasName).toString().equals("long")){
								queryBuffer.append(aliasName + " is null");
								}
							} else{
							queryBuffer.append(" lower("+aliasName+") is null");
							}
						}else {
							queryBuffer.append(" lower("+aliasName+") is null");
						}
						isFirstCondition = false;
					}
				}
			}
		}
		
		return queryBuffer;
	}
	
	/**
	 * Name of the query parameter holding a value of a list, date or numeric filter.
	 */
	private static String filterValueParamName(int filterSegmentNo, int valueNo) {
		// Example: segment 1, third value gives ExtVal_1_2; names are unique within a query
		// because each segment has its own number and each value in it its own count.
		return "ExtVal_" + filterSegmentNo + "_" + valueNo;
	}
	
	/**
	 * Binds the values of a list, date or numeric filter condition in the order
	 * in which appendFilterByClause refers to them.
	 * 
	 * @return number of the next value parameter of the segment
	 */
	private static int setFilterValueParameters(Query query, String filterByProperty, Map innerMap,
			int filterSegmentNo, int valueNo) {
		// Each branch must use value numbers exactly as appendFilterByClause writes them for the
		// same key, or later values would be bound to the wrong placeholders.
		String filterType = (String) innerMap.get("type");
		String filterComparison = (String) innerMap.get("comparison");
		String aliasName = filterByProperty.substring(0, filterByProperty.indexOf("__")!=-1? filterByProperty.indexOf("__"): filterByProperty.length() );
		String[] filterValueArr = null;
		String filterValue = null;
		if("list".equals(filterType)) {
			filterValueArr = (String[]) innerMap.get("value");
			for(int i=0; i<filterValueArr.length; i++) {
				if(!filterValueArr[i].equals("isNull")) {
					// Multi-valued columns get the pattern %,value,% to suit the comma-wrapped
					// like; plain lists get the raw value.
					String paramValue = innerMap.get("multi") == null ? filterValueArr[i] : "%," + filterValueArr[i] + ",%";
					query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), paramValue);
				}
			}
		} else if("date".equals(filterType)) {
			if(masterCustomReverseMap.containsKey(filterByProperty)) {
				if("between".equalsIgnoreCase(filterComparison)) {
					filterValueArr = (String[]) innerMap.get("value");
				} else {
					filterValue = (String) innerMap.get("value");
				}
			} else {
				if("eq".equalsIgnoreCase(filterComparison) || "between".equalsIgnoreCase(filterComparison)) {
					filterValueArr = (String[]) innerMap.get("value");
				} else {
					filterValue = (String) innerMap.get("value");
				}
			}
			// isRange mirrors the writer: two values for between and for eq on non-custom keys,
			// bound only when the array exists; any other date comparison binds one value.
			boolean isRange = "between".equalsIgnoreCase(filterComparison)
					|| (!masterCustomReverseMap.containsKey(aliasName) && "eq".equalsIgnoreCase(filterComparison));
			if(isRange) {
				if(filterValueArr != null) {
					query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValueArr[0]);
					query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValueArr[1]);
				}
			} else {
				query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValue);
			}
		} else if("numeric".equals(filterType)) {
			if("between".equalsIgnoreCase(filterComparison)) {
				filterValueArr = (String[]) innerMap.get("value");
				if(filterValueArr != null) {
					query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValueArr[0]);
					query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValueArr[1]);
				}
			} else if(!"isnull".equalsIgnoreCase(filterComparison)) {
				filterValue = (String) innerMap.get("value");
				query.setParameter(filterValueParamName(filterSegmentNo, valueNo++), filterValue);
			}
		}
		return valueNo;
	}
	
	private static void appendSortByClause(StringBuffer queryBuffer,
			String sortBy) {
		
		// A null or empty sortBy leaves the query unordered; otherwise the text goes in as given,
		// so it must be a valid SQL sort expression such as a selected alias with an optional
		// direction.
		if(sortBy != null && !"".equals(sortBy)) {

			queryBuffer.append(" order by " + sortBy);
		}
		
		LOGGER.debug(" queryBuffer_my" +queryBuffer);
	}

	
	/**
	 * To fetch list of all Status Domain Values for Issues
	 * 
	 * @param session
	 * @param projectId
	 * @param entityType
	 * @return
	 */
	public static List getAllStatusDomainValuesForIssues(
			Session session, Long projectId,String entityType) {
		// The category id is the prefix plus entityType, e.g. entityType 1 gives ISSUE-STATUS-1.
		String domainCategoryId = "ISSUE-STATUS-"	+entityType;
		LOGGER.debug("domainCategoryId in factory========"+domainCategoryId);
		StringBuffer queryBuffer  = new StringBuffer() ;
		// HQL over DomainValues: values shared by all projects (no project) or owned by this
		// project, minus those with deleteFlag Y; each row is an Object[] of id and value.
		queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
		queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("category", domainCategoryId);
		query.setParameter("projectId", projectId);
		// Marks the query cacheable, so Hibernate may answer repeated calls from its query cache
		// when that cache is enabled.
		query.setCacheable(true);
		return query.list();
	}
	
	
	/**
	 * To fetch list of all Severity Domain Values for Issues
	 * 
	 * @param session
	 * @param projectId
	 * @param entityType
	 * @return
	 */
	public static List getAllSeverityDomainValuesForIssues(
			Session session, Long projectId,String entityType) {
		// Same lookup as the status list, for the category built from ISSUE-SEVERITY- plus
		// entityType.
		String domainCategoryId = "ISSUE-SEVERITY-"	+entityType;
		StringBuffer queryBuffer  = new StringBuffer() ;
		queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
		queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("category", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}
	
	

	/**
	 * To fetch list of all Priority Domain Values for Issues
	 * 
	 * @param session
	 * @param projectId
	 * @param entityType
	 * @return
	 */
	public static List getAllPriorityDomainValuesForIssues(
			Session session, Long projectId,String entityType) {
		// Same lookup for the category built from ISSUE-PRIORITY- plus entityType.
		String domainCategoryId = "ISSUE-PRIORITY-"	+entityType;
		StringBuffer queryBuffer  = new StringBuffer() ;
		queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
		queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("category", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}
	
	/**
	 * To fetch list of all Issue Type Domain Values for Issues
	 * 
	 * @param session
	 * @param projectId
	 * @param entityType
	 * @return
	 */
	public static List getAllIssueTypeDomainValuesForIssues(
			Session session, Long projectId,String entityType) {
		// Same lookup for the category built from ISSUE-TYPE- plus entityType.
		String domainCategoryId = "ISSUE-TYPE-"	+entityType;
		StringBuffer queryBuffer  = new StringBuffer() ;
		queryBuffer.append("select dval.id, dval.domainValue from com.tcs.stest.base.entity.DomainValues dval join dval.category category where category.domainCategoryId=:category ");
		queryBuffer.append("and (dval.project is null or dval.project.id =:projectId) and (dval.deleteFlag is null OR dval.deleteFlag <>'Y') ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("category", domainCategoryId);
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		return query.list();
	}

	/**
	 * To fetch list of  Domain Values for Issues
	 * 
	 * @param session
	 * @param domainCategoryId
	 * @return List
	 * @throws HibernateException
	 */
	public static List loadIDandValueBasedOnCategoryAndProject(Session session, String domainCategoryId, Long projectId, Long issueId) throws HibernateException{
		
		// The category id is matched ignoring case on both sides.
		StringBuffer queryStr = new StringBuffer("select d.id,d.domainValue from com.tcs.stest.base.entity.DomainValues d where lower(d.category.domainCategoryId) = lower(:domainCategoryId)");
		// projectId is tested first, so issueId is read only when projectId is set and must then
		// be non-null. An issueId of -1 keeps project values but only those shared values whose
		// domainId is ISSUE_STATUS_OPEN; any other id keeps all shared and project values; a null
		// projectId adds no project condition.
		if(projectId!=null && issueId.longValue()==-1L){
			queryStr.append(" and ((d.project is null and d.domainId =:ISSUE_STATUS_OPEN) or d.project.id =:projectId)");
		} else if(projectId!=null && issueId.longValue()!=-1L){
			queryStr.append(" and (d.project is null or d.project.id=:projectId) ");	
		}
		
		// Results are ordered by sequence, then by value.
		queryStr.append("  and (d.deleteFlag <> 'Y' or d.deleteFlag is null) order by d.sequence, d.domainValue ");
		LOGGER.debug("Query String " +queryStr.toString());
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("domainCategoryId", domainCategoryId);
		// Binds exactly the parameters of the branch chosen above, under the same conditions.
		if(projectId!=null && issueId.longValue()==-1L){
			query.setParameter("projectId", projectId);
			query.setParameter("ISSUE_STATUS_OPEN", "ISSUE_STATUS_OPEN");
		} else if(projectId!=null){
			query.setParameter("projectId", projectId);
		}
		query.setCacheable(true);
		return query.list();
	}
	
	/**
	 * Lists or counts the open and on-hold issues of a project, optionally narrowed to one task,
	 * acceptance test or backlog. The ids are checked in the order task, acceptance test, backlog,
	 * so the first non-null one decides, and the binding after getQuery follows the same order so
	 * only the placeholder actually written is bound.
	 */
	public static List getOpenPendingIssuesForEntity(Session session, Long backlogId, Long taskId, Long accTestId, Long projectId,
			CustomFieldQueryVO customFieldQueryVO, IssuesQueryVO queryVO, Boolean isCountQuery) throws HibernateException {
		
		
    	Query query;
    
    	StringBuffer queryBuffer = null;
		
		/* If it is a count query, only 'count distinct issue_id' is appended in the select clause */
		if(isCountQuery) {
			
			queryBuffer  = new StringBuffer(
					"select count(DISTINCT i.issue_id) ");
		}
		else {
			
			/* Else, normal select query is formed */
			queryBuffer  = new StringBuffer("select i.id as issuePk, i.issue_id as issueId, ") ;
			queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
			queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
			queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
			queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
			queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
			queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
			queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
			queryBuffer.append("i.project_fk as issProjectFk ");
			
			if(customFieldQueryVO.getSelectClause() != null) 
				queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
		
		queryBuffer.append(" from issue i ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
		queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
		queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
		queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
		// The task, acceptance test and backlog links are all left joined, so an issue can be
		// reached through any of them; the condition chosen below decides which link counts.
		queryBuffer.append(" left join task2issue ti on ti.issue_fk = i.id  ");
		queryBuffer.append(" left join task tk on tk.id = ti.task_fk  ");
		queryBuffer.append(" left join acceptance_test2issue ai on ai.issue_fk = i.id ");
		queryBuffer.append(" left join acceptance_test at on at.id =ai.acceptance_test_fk   ");
		queryBuffer.append(" left join backlog2issue bi on i.id = bi.issue_fk  ");
		queryBuffer.append(" left join backlog b on b.id = bi.backlog_fk ");
		if(customFieldQueryVO.getJoinClause() != null) 
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append(" where ");
		queryBuffer.append(" (i.status_fk = (select d.id from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'Open') ");
		queryBuffer.append(" or i.status_fk = (select d.id  from domain_values d join domain_values_category dc on dc.id = d.category_fk where dc.domain_category_id = 'ISSUE_STATUS' and d.domain_value = 'On Hold')) ");
		
		if(taskId != null){
			queryBuffer.append(" and tk.id = :taskPk ");
		}
		else if(accTestId != null){
			queryBuffer.append(" and at.id = :accTestPk ");
		}else if(backlogId != null){
			// For a backlog an issue qualifies when linked to one of the backlog's tasks, directly
			// to the backlog, or to one of its acceptance tests; :backlogPk appears three times
			// and is bound once by name.
			queryBuffer.append("  and (tk.backlog_fk= :backlogPk  or b.id = :backlogPk or at.backlog_fk = :backlogPk) ");
		}
		
		// The project condition is written unconditionally, so filter segments from getQuery can
		// follow with and.
		queryBuffer.append("  and i.project_fk = :projectId");
		
		
		query = getQuery(session, queryBuffer, queryVO, isCountQuery);
		
		
		if(taskId != null){
			query.setParameter("taskPk", taskId);
		}
		else if(accTestId != null){
			query.setParameter("accTestPk", accTestId);
		}
		else if(backlogId != null){
			query.setParameter("backlogPk", backlogId);
		}
		
		query.setParameter("projectId", projectId);
				
		List list = query.list();

		LOGGER.debug(">list : "+ list);
		
		return list;
		
	}
	
	/**
	 * @param session
	 * @param projectfk
	 * @param sprintPk
	 * @param customFieldQueryVO
	 * @param issuesQueryVO
	 * @param isCountQuery
	 * @return list of all Issues
	 */
	public static List getAllIssuesforSprint(Session session , Long projectfk, Long sprintPk,
			CustomFieldQueryVO customFieldQueryVO, IssuesQueryVO issuesQueryVO, Boolean isCountQuery) {
		StringBuffer queryBuffer = null;
		
		/* If it is a count query, only 'count distinct issue_id' is appended in the select clause */
		if(isCountQuery) {
			
			queryBuffer  = new StringBuffer(
					"select count(DISTINCT i.issue_id) ");
		}
		else {
			
			/* Else, normal select query is formed */
			queryBuffer  = new StringBuffer("select i.id as issuePk, i.issue_id as issueId, ") ;
			queryBuffer.append("i.summary as issueSummary, i.description issDescription, ");
			queryBuffer.append(" statusDV.id as status_pk, statusDV.domain_value as issueStatus,statusDV.color_code as statusColor, ");
			queryBuffer.append(" severityDV.id as severity_pk , severityDV.domain_value as issueSeverity , severityDV.color_code as severityColor , ");
			queryBuffer.append("repUser.id as repUserFk, repUser.user_id as repUserId, repUser.name as repUserName, ");
			queryBuffer.append("resUser.id as resUserFk, resUser.user_id as resUserId, resUser.name as resUserName, ");
			queryBuffer.append("issOwn.id as issOwnerFk, issOwn.user_id as ownerId, issOwn.name as ownerName, ");
			queryBuffer.append("i.reported_on as reportedOn, i.resolved_on as resolvedOn, i.resolution_comments as resComments, ");
			queryBuffer.append("i.project_fk as issProjectFk ");
			if(customFieldQueryVO.getSelectClause() != null) 
				queryBuffer.append(customFieldQueryVO.getSelectClause());
		}
		
		queryBuffer.append(" from issue i ");
		queryBuffer.append(" join DOMAIN_VALUES statusDV on i.status_fk = statusDV.id ");
		queryBuffer.append(" left outer join DOMAIN_VALUES severityDV on i.severity_fk = severityDV.id ");
		queryBuffer.append(" left outer join app_user issOwn on issOwn.id = i.owner_fk ");
		queryBuffer.append(" left outer join app_user repUser on repUser.id = i.reported_by_fk ");
		queryBuffer.append(" left outer join app_user resUser on resUser.id = i.resolved_by_fk ");
		queryBuffer.append("  left join sprint2issue bi on i.id = bi.issue_fk ");
		queryBuffer.append("  left join phase b on b.id = bi.sprint_fk  ");
		if(customFieldQueryVO.getJoinClause() != null) 
			queryBuffer.append(customFieldQueryVO.getJoinClause());
		
		// The where test on bi turns the left join into an inner one, so only issues linked to the
		// sprint through sprint2issue remain.
		queryBuffer.append("  where bi.sprint_fk = :sprint_fk ");
		queryBuffer.append(" and i.project_fk = :projectId ");
		
		Query query = getQuery(session, queryBuffer, issuesQueryVO, isCountQuery);
		
		// The start index is applied here only to list queries; the page size below is applied for
		// counts as well.
		if(!isCountQuery && issuesQueryVO.getStartIndex() != null){
			int startIndex = issuesQueryVO.getStartIndex();
			query.setFirstResult(startIndex);
		}
		
		if(issuesQueryVO.getPageSize() != null){
			int pageSize = issuesQueryVO.getPageSize();
			query.setMaxResults(pageSize);
		}
		
		query.setParameter("projectId", projectfk);
		query.setParameter("sprint_fk", sprintPk);
		
		List list = query.list();

		return list;
	}
	
	
	/**
	 * This method is used to get issue using issue id
	 * 
	 * @param session
	 * @param issueId
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
	public static IssueCommon findIssueByIssueId(Session session,String issueId, Long projectId) 
	throws HibernateException {

		// HQL by the issue's string issueId within a project; uniqueResult returns null when
		// nothing matches and throws when more than one row does.
		Query query=session.createQuery("from com.tcs.stest.alm.entity.issue.IssueCommon i where i.issueId =:issueId and i.project.id=:projectId");
		query.setParameter("issueId", issueId);
		query.setParameter("projectId", projectId);
		return (IssueCommon)query.uniqueResult();

	}
	
	/**
	 * To get the count of number of open issues for Pull Request.
	 * 
	 * @param session
	 * @param projectId
	 * @param pullRequestId
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getOpenedIssueDataCountForPullRequest(Session session, Long projectId, Long pullRequestId ) 
		throws HibernateException {

		// count(distinct is_com) counts whole issue_common rows, so an issue mapped more than once
		// counts once; only issues of the project mapped to pullRequestId and not marked closed
		// are counted, and rows with a null is_closed fail the != test.
		StringBuffer queryBuffer = new StringBuffer("SELECT count( distinct is_com) FROM issue_common is_com ");
		queryBuffer.append("  left outer join app_user repUser on repUser.id = is_com.reported_by_fk ");
		queryBuffer.append("  left outer join domain_values STATUS on STATUS.id = is_com.status_fk ");
		queryBuffer.append(" left outer join issue_mapping is_map on is_map.issue_entity_id = is_com.id ");
		queryBuffer.append(" where is_com.project_fk="+projectId+" and is_com.is_closed!='Y'  ");
		queryBuffer.append(" and is_map.entity_id="+pullRequestId);

		Query query = session.createSQLQuery(queryBuffer.toString());
		
		// The count arrives in the driver's numeric type and is converted through its string form
		// into a Long.
		Long issueListCount = new Long(query.uniqueResult().toString());
		LOGGER.info("Opened Isussues"+issueListCount);
		
		return issueListCount;
		
	}
	
	/**
	 * To get the count of number of closed issues for Pull Request.
	 * 
	 * @param session
	 * @param projectId
	 * @param pullRequestId
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getClosedIssueDataCountForPullRequest(Session session, Long projectId, Long pullRequestId ) 
		throws HibernateException {

		// Same count as for open issues, restricted to issues whose is_closed is exactly Y.
		StringBuffer queryBuffer = new StringBuffer("SELECT count( distinct is_com) FROM issue_common is_com ");
		queryBuffer.append("  left outer join app_user repUser on repUser.id = is_com.reported_by_fk ");
		queryBuffer.append(" left outer join domain_values STATUS on STATUS.id = is_com.status_fk ");
		queryBuffer.append(" left outer join issue_mapping is_map on is_map.issue_entity_id = is_com.id ");
		queryBuffer.append(" where is_com.project_fk="+projectId+" and is_com.is_closed='Y' ");
		queryBuffer.append(" and is_map.entity_id="+pullRequestId);

		Query query = session.createSQLQuery(queryBuffer.toString());
		
		Long issueListCount = new Long(query.uniqueResult().toString());
		LOGGER.info("Closed Isussues"+issueListCount);
		
		return issueListCount;
		
	}
}
