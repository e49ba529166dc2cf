/*
 * Static Hibernate helpers for test case baselines: they build a transient baseline, load one by
 * id, and run HQL and PostgreSQL native queries. The queries list baselined sets, the baselines of
 * a set or of test case versions, and the folder and test case tree kept in the BL_ tables. Tree
 * queries key on a path string: map rows are matched to it with a full-text match on idxfti, and
 * depth is the count of '/' characters in a path. Label filtering takes two calls:
 * prepareLabelFilterQueryForBL moves the "l.label" filter out of the query VO, then
 * searchBaselinesTree applies the filters that remain. No state is shared besides the logger.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.req.RequirementBaselineFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestCaseBaselineFactory
	{
		private static final StestLogger	LOGGER				= StestLogger.getLogger(RequirementBaselineFactory.class.getName());

		/** This method creates a new test case baseline object and returns the same
		 * 
		 * @param description
		 * @param name
		 * @param lastUpdatedOn
		 * @param createdOn
		 * @return
		 */
		public static TestCaseBaseline create(String description, String name, Timestamp lastUpdatedOn, Timestamp createdOn)
			{
				// The object only gets its four fields here and is not handed to any session, so
				// the caller must fill in the rest and save it.
				TestCaseBaseline object = new TestCaseBaselineImpl();
				object.setCreatedOn(createdOn);
				object.setDescription(description);
				object.setLastUpdatedOn(lastUpdatedOn);
				object.setName(name);
				return object;
			}

		/** This method retreives the baseline object using the primary key passed in as parameter
		 * @param session
		 * @param id
		 * @return
		 * @throws HibernateException
		 */
		public static TestCaseBaseline findByPrimaryKey(Session session, Long id) throws HibernateException
			{
				// session.load may return an uninitialised proxy, so a missing id usually surfaces
				// as an ObjectNotFoundException when the object is first used, not here.
				TestCaseBaseline object = (TestCaseBaseline) session.load(TestCaseBaselineImpl.class, id);
				return object;
			}

		/** This method retreives the test case sets for which baseline exists for that project
		 * @param session
		 * @param projectId
		 * @param teamId
		 * @param projectTeamId
		 * @param isTeamWorkspace
		 * @return
		 */
		public static List getBaselinedTestSetsForProject(Session session, Long projectId, Long teamId, Long projectTeamId,
				Boolean isTeamWorkspace)
			{
				StringBuffer queryBuffer = new StringBuffer();
				// distinct keeps a test case set with several baselines from appearing more than
				// once.
				queryBuffer.append("select distinct tb.testCaseSet from com.tcs.stest.alm.entity.tcase.TestCaseBaseline tb ");
				queryBuffer.append("where tb.testCaseSet.folderType.domainId = :setDomainId and tb.testCaseSet.project.id = :projectId ");
				// Unboxing isTeamWorkspace here means a null Boolean throws; it must be true or
				// false. In a team workspace, sets owned by either the team or the project-level
				// team are kept.
				if (isTeamWorkspace)
					queryBuffer.append("and (tb.testCaseSet.team.id = :teamId or tb.testCaseSet.team.id = :projectTeamId) ");
				Query query = session.createQuery(queryBuffer.toString());
				query.setParameter("projectId", projectId);
				// Team parameters are bound under the same test that appended their placeholders,
				// so none is set without appearing in the HQL.
				if (isTeamWorkspace)
					{
						query.setParameter("teamId", teamId);
						query.setParameter("projectTeamId", projectTeamId);
					}
				// Only sets whose folder type has this fixed domain id count as test case sets.
				query.setParameter("setDomainId", "TCASE-FOLDER-TYPE-SET");
				return query.list();
			}

		/** This method retreives baseline for the setId passed in as parameter
		 * @param session
		 * @param setId
		 * @return
		 */
		public static List findBySetId(Session session, Long setId)
			{
				Query query = session
						.createQuery("select tb.name, tb.id , tb.createdOn, createdBy.name, createdBy.userId, tb.baselineId, tb.description, tb.systemCreated,tb.team.id from com.tcs.stest.alm.entity.tcase.TestCaseBaseline tb join tb.createdBy as createdBy where tb.testCaseSet.id = :setId order by tb.createdOn");
				query.setParameter("setId", setId);
				return query.list();
			}

		/** This method retreives baselines for test case version id passed in as parameter
		 * @param session
		 * @param versionId
		 * @return baseline details
		 * @throws HibernateException
		 */
		public static List findAllBaselines(Session session, Long versionId) throws HibernateException
			{
				String qryStr = "";

				LOGGER.debug("versionid for baseline" + versionId);
				// Each BLTestCase row linking the version to a baseline gives one row of [baseline
				// id, baselineId, name].
				qryStr = " select b.id,b.baselineId,b.name from com.tcs.stest.alm.entity.tcase.BLTestCase blt join blt.testCaseBaseline b where blt.testCaseVersion.id = :versionId  ";

				Query query = session.createQuery(qryStr);
				query.setParameter("versionId", versionId);
				return query.list();
			}

		/** This method retreives all baselines for test case version id set passed in as parameter
		 * @param session
		 * @param versionIdSet
		 * @return baseline details
		 * @throws HibernateException
		 */
		public static List getAllBaseLinesForVersionIds(Session session, HashSet<Long> versionIdSet) throws HibernateException
			{
				LOGGER.debug("getAllBaseLinesForVersionIds" + versionIdSet);

				// The version id is returned as a fourth column so the caller can tell which of
				// the requested versions each baseline row belongs to.
				String qryStr = " select b.id,b.baselineId,b.name, blt.testCaseVersion.id from com.tcs.stest.alm.entity.tcase.BLTestCase blt join blt.testCaseBaseline b where blt.testCaseVersion.id in (:versionIdSet)  ";
				Query query = session.createQuery(qryStr);
				query.setParameterList("versionIdSet", versionIdSet);
				return query.list();
			}

		/** This method retreives baselines tree
		 * @param session
		 * @param path,
		 * @param parentLevel
		 * @return
		 */
		public static List getBaselinesTree(Session session, String path, int parentLevel, Long testCaseEndStateDomainId, Long teamId,
				Boolean isTeamWorkspace)
			{
				StringBuffer queryBuffer = new StringBuffer();
				queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
				queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as tcaseName, ");
				queryBuffer.append("executionTypeDV.domain_value as execType, ");
				// Folder rows sort by the folder's sequence; rows with no folder sequence fall
				// back to the baselined test case's sequence.
				queryBuffer.append("CASE WHEN f.sequence IS NULL THEN bltcase.sequence ELSE f.sequence END as sequenceNo, ");
				queryBuffer.append("map.path,  map.id as path_map_fk, ");
				queryBuffer
						.append("folderTypeDV.domain_id as folder_type, testTypeDV.domain_id as TestType, autoTypeDV.domain_id as autoType, bltcase.id as blcasePK, ");
				queryBuffer
						.append("casePriorityDV.domain_value as cpriority, tver.executable_flag as executableFlag, statusDV.state_type, tver.comments as checkInComments, ");
				queryBuffer.append("bltcase.team_fk as tcase_team_id ");
				queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
				// With no end state given, every baseline folder is joined as is.
				if (testCaseEndStateDomainId == null)
					queryBuffer.append("left outer join (select tf.* from BL_TEST_CASE_FOLDER tf ) as f on f.path_map_fk = map.id ");
				else
					{
						// With an end state, only folders strictly under the path that hold at
						// least one baselined test case in that status anywhere below them are
						// kept (tc.path like fol.path||'/%').
						queryBuffer.append("left outer join (select fol.* from (select folder.*, pm.path, folder.parent_dir_fk as folderParentId ");
						queryBuffer.append("from BL_TEST_CASE_FOLDER folder join BL_TEST_CASE_PATH_MAP pm on folder.path_map_fk = pm.id) as fol ");
						queryBuffer.append("join (select pm.path from BL_TEST_CASE t join BL_TEST_CASE_PATH_MAP pm on t.path_map_fk = pm.id ");
						queryBuffer
								.append("join TEST_CASE_VERSION tver on t.test_case_version_fk = tver.id join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
						queryBuffer
								.append("where statusDV.id = :testCaseEndStateDomainId) as tc on tc.path like fol.path||'/%' where fol.path like :path||'/%')  as f on f.path_map_fk = map.id ");
					}
				queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id ");
				queryBuffer.append("left outer join TEST_CASE_VERSION tver on bltcase.test_case_version_fk = tver.id ");
				queryBuffer.append("left outer join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES executionTypeDV on tver.case_type_fk = executionTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES testTypeDV on tcase.type_fk = testTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
				queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
				// PostgreSQL full-text match of each map row's idxfti against the path; to_tsquery
				// receives the path itself.
				queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");
				// Keeps test cases in the requested status plus the folders that passed the
				// sub-query above; other test cases are dropped.
				if (testCaseEndStateDomainId != null)
					queryBuffer.append("and (statusDV.id = :testCaseEndStateDomainId or f.id is not null) ");
				// Keeps only direct children: a path with three '/' characters and parentLevel 2
				// gives 3 - 2 = 1 and is listed, while its own children (4 - 2 = 2) are not.
				queryBuffer.append("and ((char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) = 1 ");
				if (isTeamWorkspace)
					queryBuffer.append("and (case when bltcase.team_fk is not null then bltcase.team_fk = :teamId else f.id is not null end) ");
				queryBuffer.append("order by sequenceNo");
				Query query = session.createSQLQuery(queryBuffer.toString());
				query.setParameter("path", path);
				query.setParameter("parentLevel", parentLevel);
				// Each optional parameter is bound under the same condition that appended its
				// placeholder, so the native query never has an unbound or unused name.
				if (testCaseEndStateDomainId != null)
					query.setParameter("testCaseEndStateDomainId", testCaseEndStateDomainId);
				if (isTeamWorkspace)
					query.setParameter("teamId", teamId);
				return query.list();
			}

		/** Builds the label sub-query from the "l.label" filter and removes that filter from the filter map
		 * @param queryVO
		 */
		public static void prepareLabelFilterQueryForBL(ALMQueryVO queryVO)
			{
				Map filterMap = queryVO.getFilterMap();
				// Cleared first so a label query from an earlier call does not linger when the map
				// no longer has a label filter.
				queryVO.setLabelFilterQuery(null);
				if (filterMap != null && !filterMap.isEmpty())
					{
						Iterator itr = filterMap.keySet().iterator();
						String filterByProperty;
						Map innerMap = null;
						String filterValue = null;
						String aliasName = "l.label";
						while (itr.hasNext())
							{
								filterByProperty = (String) itr.next();
								LOGGER.debug(":@filterByProperty for label " + filterByProperty + " is equal " + aliasName);
								// Keys are matched after trimming and ignoring case, so " L.Label"
								// also counts.
								if (filterByProperty.trim().equalsIgnoreCase(aliasName))
									{
										innerMap = (Map) filterMap.get(filterByProperty);
										filterValue = (String) innerMap.get("value");
										LOGGER.debug(":@LabelFilter : " + filterValue);
										// backslashes and quotes are escaped so the value stays inside the SQL escape string literal
										String escapedValue = filterValue == null ? null : filterValue.replace("\\", "\\\\").replace("'", "''");
										StringBuffer queryBuffer = new StringBuffer(" select distinct el.bl_entity_id from bl_entity_to_label el ");
										// The escaped value is wrapped in % on both sides and both
										// sides are lowered, giving a case-insensitive substring
										// match on the label.
										queryBuffer.append(" where lower(el.label) like lower(E'%" + escapedValue + "%') ");
										// Removing from the map while iterating is tolerated only
										// because the method returns right after, so the iterator
										// is never advanced again; only the first label key found
										// is used.
										filterMap.remove(filterByProperty);
										queryVO.setFilterMap(filterMap);
										queryVO.setLabelFilterQuery(queryBuffer.toString());
										return;
									}
							}
					}
			}

		/** This method searches baselines tree
		 * @param session
		 * @param path,
		 * @param parentLevel
		 * @return
		 */
		public static List searchBaselinesTree(Session session, String path, int parentLevel, String keyword, TestCaseQueryVO queryVO,
				Long testCaseEndStateDomainId, Long teamId, Boolean isTeamWorkspace)
			{
				LOGGER.debug("path in factory :" + path);
				LOGGER.debug("parentLevel in factory :" + parentLevel);
				LOGGER.debug("keyword in factory :" + keyword);

				StringBuffer queryBuffer = new StringBuffer();
				// Rows one level below the parent are reported as themselves; deeper matches are
				// reported under their enclosing direct-child folder from dir, which rolls search
				// hits up to the visible level.
				queryBuffer.append("select distinct CASE WHEN filter_res.level = 1 THEN filter_res.folderId ELSE dir.f_id END, ");
				queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.folderName ELSE dir.f_name END, ");
				queryBuffer.append("filter_res.case_id, filter_res.version_id, ");
				queryBuffer.append("filter_res.version_no, filter_res.tcaseName, filter_res.caseType, ");
				queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.sequenceNo ELSE dir.sequence END as  sequenceNo, ");
				queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path ELSE dir.path END as path, ");
				queryBuffer.append("CASE WHEN filter_res.level = 1 THEN filter_res.path_map_fk ELSE dir.path_map_fk END as path_map_fk, ");
				queryBuffer.append("folderTypeDV.domain_id as folder_type, filter_res.type, filter_res.autoType, filter_res.blcasePK, ");
				queryBuffer.append("filter_res.cpriority, filter_res.executableFlag, filter_res.state_type, filter_res.checkInComments,");
				queryBuffer.append("filter_res.tcase_team_id ");
				queryBuffer.append("from (select map.path, map.id as path_map_fk, tf.id as f_id, tf.name as f_name, tf.sequence, tf.folder_type_fk ");
				queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
				queryBuffer.append("join BL_TEST_CASE_FOLDER tf on tf.path_map_fk = map.id ");
				// dir holds folders at level 0 or 1 relative to parentLevel, that is the parent
				// folder and its direct child folders.
				queryBuffer
						.append("where (map.idxfti @@ to_tsquery('default', :path ) and (char_length(map.path)-char_length(replace(map.path,'/','')) - :parentLevel) in (0, 1)))as dir ");
				queryBuffer.append("right outer join ");
				// filter_res holds every entry below the path that matches the search; its level
				// column is the slash depth minus parentLevel.
				queryBuffer.append("(select distinct map.path, map.id as path_map_fk, map.idxfti, f.id as folderId, f.name as folderName, tcase.case_id, ");
				queryBuffer.append("tver.id as version_id, tver.version_no, tver.name as tcaseName, tcase.id as tcase_pk, ");
				queryBuffer.append("CASE WHEN f.sequence IS NULL THEN bltcase.sequence ELSE f.sequence END as sequenceNo, ");
				queryBuffer.append("( (char_length(map.path)-char_length(replace(map.path,'/',''))) - :parentLevel) as level, f.folder_type_fk, ");
				queryBuffer.append("caseTypeDV.domain_value as caseType, typeDV.domain_id as type, autoTypeDV.domain_id as autoType, bltcase.id as blcasePK, ");
				queryBuffer
						.append("casePriorityDV.domain_value as cpriority, tver.executable_flag as executableFlag, statusDV.state_type, tver.comments as checkInComments, ");
				queryBuffer.append("bltcase.team_fk as tcase_team_id ");
				queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
				if (testCaseEndStateDomainId == null)
					queryBuffer.append("left outer join ( select tf.* from BL_TEST_CASE_FOLDER tf ) as f on f.path_map_fk = map.id  ");
				else
					{
						queryBuffer.append("left outer join (select fol.* from (select folder.*, pm.path, folder.parent_dir_fk as folderParentId ");
						queryBuffer.append("from BL_TEST_CASE_FOLDER folder join BL_TEST_CASE_PATH_MAP pm on folder.path_map_fk = pm.id) as fol ");
						queryBuffer.append("join (select pm.path from BL_TEST_CASE t join BL_TEST_CASE_PATH_MAP pm on t.path_map_fk = pm.id ");
						queryBuffer
								.append("join TEST_CASE_VERSION tver on t.test_case_version_fk = tver.id join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id ");
						queryBuffer
								.append("where statusDV.id = :testCaseEndStateDomainId) as tc on tc.path like fol.path||'/%' where fol.path like :path||'/%')  as f on f.path_map_fk = map.id ");
					}
				queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id ");
				queryBuffer.append("left outer join TEST_CASE_VERSION tver on bltcase.test_case_version_fk = tver.id ");
				queryBuffer.append("left outer join TEST_CASE tcase on tcase.id = tver.test_case_fk ");
				queryBuffer.append("left outer join DOMAIN_VALUES caseTypeDV on tver.case_type_fk = caseTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES typeDV on tcase.type_fk = typeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES autoTypeDV on tver.auto_script_type_fk = autoTypeDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES casePriorityDV on tver.case_priority_fk = casePriorityDV.id ");
				queryBuffer.append("left outer join DOMAIN_VALUES statusDV on tver.status_fk = statusDV.id  ");
				queryBuffer.append("left outer join CUSTOM_FIELDS csf on csf.id = tver.customfields_fk ");
				// Adds the alias l for label rows only when the VO reports a label filter, so
				// filters that reference l have a table to refer to.
				if (queryVO.hasLabelFilter())
					queryBuffer.append(" left outer join bl_entity_to_label l on l.bl_entity_id=bltcase.id  ");
				// map.path <> :path leaves the parent entry itself out of the hits.
				queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path ) and map.path <> :path ");
				queryBuffer.append("and ( ");
				// A folder whose name contains the keyword matches on its own; because of the OR
				// it skips the test case name, status and filter-map checks that follow.
				if (keyword != null && !"".equals(keyword.trim()))
					queryBuffer.append("lower(f.name) like '%'||lower(:keyword)||'%' OR ");
				// 1=1 lets every following condition start with "and", whichever of them are
				// appended.
				queryBuffer.append("( 1=1 ");
				if (keyword != null && !"".equals(keyword.trim()))
					queryBuffer.append("and (lower(tver.name) like '%'||lower(:keyword)||'%') ");
				if (testCaseEndStateDomainId != null)
					queryBuffer.append("and statusDV.id = :testCaseEndStateDomainId ");
				// Called after prepareLabelFilterQueryForBL, the map no longer holds the "l.label"
				// entry, so only the remaining filters are added here.
				if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
					{
						TestCaseFactory.appendFilterByClause(queryBuffer, queryVO.getFilterMap());
					}
				queryBuffer.append(")) ");
				if (isTeamWorkspace)
					queryBuffer.append("and (case when bltcase.team_fk is not null then bltcase.team_fk = :teamId else f.id is not null end) ");
				// Right outer join keeps every hit, pairing it with each dir folder whose path
				// equals it or is one of its prefixes.
				queryBuffer.append(") as filter_res on (filter_res.path like dir.path||'/%' or filter_res.path = dir.path) ");
				queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on ");
				queryBuffer
						.append("((filter_res.level = 1 and filter_res.folder_type_fk = folderTypeDV.id) OR (filter_res.level != 1 and dir.folder_type_fk = folderTypeDV.id)) ");
				// Keeps a hit either when it lies under a direct-child folder (dir.path other than
				// the parent) or when it is itself a direct child.
				queryBuffer
						.append("where ((filter_res.idxfti @@ to_tsquery('default', dir.path)) and dir.path <> :path) or ((char_length(filter_res.path)-char_length(replace(filter_res.path,'/',''))) - :parentLevel) = 1 ");
				queryBuffer.append("order by sequenceNo");

				Query query = session.createSQLQuery(queryBuffer.toString());
				// TestCaseFactory.setQueryParameters gets the same queryVO whose filter map fed
				// appendFilterByClause above.
				TestCaseFactory.setQueryParameters(session, query, queryVO);
				query.setParameter("path", path);
				query.setParameter("parentLevel", parentLevel);
				// Same non-blank test as when the keyword placeholders were appended, so the
				// parameter is bound only when present in the SQL.
				if (keyword != null && !"".equals(keyword.trim()))
					query.setParameter("keyword", keyword);
				if (isTeamWorkspace)
					query.setParameter("teamId", teamId);
				if (testCaseEndStateDomainId != null)
					query.setParameter("testCaseEndStateDomainId", testCaseEndStateDomainId);
				return query.list();
			}

		

		/** This method retreives the id of the baseline test case set
		 * @param session
		 * @param id
		 * @return
		 * @throws HibernateException
		 */
		public static String getBLTestCaseSetPath(Session session, Long id) throws HibernateException
			{
				Query query = session
						.createQuery("select testSet.id from com.tcs.stest.alm.entity.tcase.TestCaseBaseline as tcaseBaseline join tcaseBaseline.blTestCaseSet as testSet where tcaseBaseline.id = :id");
				query.setParameter("id", id);
				// uniqueResult is converted straight to a String, so the id must match exactly one
				// row.
				return query.uniqueResult().toString();
			}

		/** This method retreives number of system created baselines of the test case set created before the given time
		 * @param session
		 * @param tcaseSetId, blCreatedOn
		 * @return
		 */
		public static Integer getRollBackCount(Session session, Long tcaseSetId, String blCreatedOn)
			{
				StringBuffer queryBuffer = new StringBuffer();
				// test_case_baseline rows share their id with baseline rows, which hold
				// system_created and created_on.
				queryBuffer.append("select count(*) from test_case_baseline tcb join baseline b on b.id= tcb.id ");
				queryBuffer
						.append("where tcb.test_case_set_fk = :tcaseSetId and b.system_created = TRUE and b.created_on < cast(:blCreatedOn  as timestamp without time zone)  ");
				Query query = session.createSQLQuery(queryBuffer.toString());
				query.setParameter("tcaseSetId", tcaseSetId);
				query.setParameter("blCreatedOn", blCreatedOn);
				// count(*) comes back as a numeric object, so it goes through its string form to
				// become an Integer.
				return new Integer(query.uniqueResult().toString());
			}

		/** This method is to retrieve all baseline folders and test case for specified parent path.
		 * The result is ordered by level, sequence
		 * @param session
		 * @param path
		 * @return list of objects with indexes
		 * 0 -> folderId
		 * 1 -> folderName
		 * 2 -> case_id
		 * 3 -> test case version id
		 * 4 -> tversion name
		 * 5 -> tcase pk (id column in tcase table)
		 * 6 -> parent_dir_fk
		 * 7 -> sequence number
		 * 8 -> level
		 * 9 -> path (in baseline)
		 */
		public static List<Object[]> findAllBaselineChildrenOrderedByLevel(Session session, String path)
			{
				StringBuffer queryBuffer = new StringBuffer();
				LOGGER.debug("TestCaseBaselineFactory#findAllBaselineChildrenOrderedByLevel : path #" + path);
				queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, ");
				queryBuffer.append("tver.id as version_id, tver.name as tcaseName,  tcase.id as tcase_pk, ");
				// Folder rows report the folder's parent; other rows report the folder_fk of the
				// test case from TEST_CASE.
				queryBuffer.append("CASE WHEN f.id IS NULL THEN tcase.folder_fk ELSE f.parent_dir_fk END as parent_dir_fk, ");
				queryBuffer.append("CASE WHEN f.sequence IS NULL THEN bltcase.sequence ELSE f.sequence END as sequenceNo, ");
				// Level here is the absolute '/' count with no parentLevel subtracted, so ordering
				// by level lists every parent before its children.
				queryBuffer.append("(char_length(map.path)-char_length(replace(map.path,'/',''))) as level, map.path as path ");
				queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map ");
				queryBuffer.append("left outer join (select * from BL_TEST_CASE_FOLDER) as f on f.path_map_fk = map.id ");
				queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id ");
				queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk ");
				queryBuffer.append("left outer join TEST_CASE tcase on tver.test_case_fk = tcase.id ");
				// Unlike the compare variant, the path's own map row is not excluded, so the
				// parent entry can appear in the result.
				queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) ");

				queryBuffer.append("order by level, sequenceNo ");

				Query query = session.createSQLQuery(queryBuffer.toString());
				query.setParameter("path", path);
				return query.list();
			}

		/**
		 * Returns the same tree as findAllBaselineChildrenOrderedByLevel with another column
		 * order: folder id, name, case_id, version id, version_no, test name, folder type,
		 * sequence, path, level, test type and run mode from the version's case type. The path's
		 * own map row is left out and rows are ordered by level, then sequence.
		 */
		public static List<Object[]> findAllBaselineChildrenOrderedByLevelForCompare(Session session, String path) {
			StringBuffer queryBuffer = new StringBuffer();
			LOGGER.debug("TestCaseBaselineFactory#findAllBaselineChildrenOrderedByLevelForCompare : path #" + path);
			queryBuffer.append("select distinct f.id as folderId, f.name as folderName, tcase.case_id, tver.id as version_id, tver.version_no, tver.name as testName, ");
			queryBuffer.append("folderTypeDV.domain_id as folder_type, CASE WHEN f.sequence IS NULL THEN bltcase.sequence ELSE f.sequence END as sequenceNo, ");
			queryBuffer.append("map.path, (char_length(map.path)-char_length(replace(map.path,'/',''))) as level, ");
			queryBuffer.append("testTypeDV.domain_id as testType, executionTypeDV.domain_id as runMode ");
			queryBuffer.append("from BL_TEST_CASE_PATH_MAP as map  ");
			queryBuffer.append("left outer join (select * from BL_TEST_CASE_FOLDER) as f on f.path_map_fk = map.id ");
			queryBuffer.append("left outer join BL_TEST_CASE bltcase on bltcase.path_map_fk = map.id ");
			queryBuffer.append("left outer join TEST_CASE_VERSION tver on tver.id = bltcase.test_case_version_fk ");
			queryBuffer.append("left outer join TEST_CASE tcase on tver.test_case_fk = tcase.id ");			
			queryBuffer.append("left outer join DOMAIN_VALUES folderTypeDV on f.folder_type_fk = folderTypeDV.id ");
			queryBuffer.append("left outer join DOMAIN_VALUES executionTypeDV on tver.case_type_fk = executionTypeDV.id ");
			queryBuffer.append("left outer join DOMAIN_VALUES testTypeDV on tcase.type_fk = testTypeDV.id ");
			queryBuffer.append("where map.idxfti @@ to_tsquery('default', :path) and map.path <> :path order by level, sequenceNo ");

			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("path", path);
			return query.list();
		}
				
	}
