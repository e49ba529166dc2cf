package com.tcs.stest.alm.entity.task;
import com.tcs.stest.alm.service.TaskServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TaskFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(TaskFactory.class.getName());

	/**
	 * It frames the query with filtering and sorting
	 * 
	 * @param session
	 * @param queryBuffer
	 * @param queryVO
	 * @param isCountQuery
	 * @return query
	 */

	private static Query getQuery(final Session session, StringBuffer queryBuffer, ALMQueryVO queryVO,
			final boolean isCountQuery) {
		LOGGER.debug("formed query: " + queryBuffer);
		appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);
		// The filter and sort clauses must be appended before the query is created, because the
		// query text is fixed once it exists and every named parameter bound below has to already
		// appear in it.
		Query query = session.createSQLQuery(queryBuffer.toString());
		if (queryVO != null) {
			ArrayList<Map> filterMapsList = new ArrayList<Map>();
			// A non-empty single filter map takes priority and the list of maps is ignored; only
			// when it is null or empty is the list used, and that list may itself be null.
			if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()) {
				filterMapsList.add(queryVO.getFilterMap());
			} else {
				filterMapsList = queryVO.getFilterMapsList();
			}
			if (filterMapsList != null) {
				Iterator<Map> itrMapsList = filterMapsList.iterator();
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					Map filterMap = itrMapsList.next();
					// Each filter map gets its own prefix, "ExtOr_0", "ExtOr_1" and so on, so the
					// same property can appear in several maps without parameter names clashing.
					String segmentORPrefix = "ExtOr_" + filterSegmentNo;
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

							// List and numeric filters bind no parameter here, so their values are
							// not passed through this loop at all.
							if ("list".equals(filterType)) {
								continue;
							}

							if ("date".equals(filterType)) {
								String dateOrTimeFormat = null;
								LOGGER.debug("filterByProperty" + filterByProperty);
								if (TaskServiceBeanImpl.filterTimestampFields.contains(filterByProperty)) {
									dateOrTimeFormat = DateTimeUtilities.SQL_TIMESTAMP_FORMAT;
								} else {
									dateOrTimeFormat = DateTimeUtilities.SQL_DATE_FORMAT;
								}

								// A date filter binds only the format, never the value. Properties
								// in the timestamp set use the timestamp format and all other date
								// filters use the date format. Every date filter sets the same
								// "dateFormat" parameter, so the last one processed decides its
								// value.
								query.setParameter("dateFormat", dateOrTimeFormat);
								continue;
							}
							if ("numeric".equals(filterType)) {
								continue;
							}

							filterValueStr = ((String) innerMap.get("value"));

							// Parameter names join the segment prefix with the property minus its
							// dots, so "assignedTo.name" in the second map becomes
							// "ExtOr_1assignedToname"; the filter clauses must use the same names
							// or binding fails.
							String filterParamName = segmentORPrefix + filterByProperty.replace(".", "");
							LOGGER.debug("filterByProperty in factory: " + filterParamName);
							String comparison = (String) innerMap.get("comparison");
							// The assignee name always uses a contains match and skips the
							// empty-value check, so a null value is bound as "%null%".
							if (filterByProperty.equals("assignedTo.name")) {
								query.setParameter(filterParamName, '%' + filterValueStr + '%');
								continue;
							}

							// A null or empty value binds nothing for its parameter, so the filter
							// clause for that property must not reference it.
							if (filterValueStr != null && !"".equals(filterValueStr)) {
								if (comparison != null && comparison.equals("eq")) {
									query.setParameter(filterParamName, filterValueStr);
									continue;
								}
								if (comparison != null && comparison.equals("starts")) {
									query.setParameter(filterParamName, filterValueStr + '%');
									continue;
								}
								if (comparison != null && comparison.equals("ends")) {
									query.setParameter(filterParamName, '%' + filterValueStr);
									continue;
								}
								// Any comparison other than eq, starts or ends, including a
								// missing one, falls back to a contains match. For example, value
								// "abc" with "starts" binds "abc%", with "ends" binds "%abc", and
								// otherwise binds "%abc%".
								query.setParameter(filterParamName, '%' + filterValueStr + '%');
							}
						}
					}
					// The counter goes up even for a null or empty map, so a map's prefix always
					// equals its position in the list and matches the clause built for it.
					filterSegmentNo++;
				}
			}
			queryVO.getSortBy();
			// Paging is skipped for count queries so the count covers every matching row. Each of
			// the start index and the page size is applied only when it is not null.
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

		}
		LOGGER.debug("final query " + query);
		return query;
	}

	/**
	 * It fetches all the tasks for task panel
	 * 
	 * @param session
	 * @param nodeLevel
	 * @param nodeType
	 * @param nodeId
	 * @param pathMap
	 * @param queryVO
	 * @return List
	 * @throws HibernateException
	 */

	public static List getAllTasks(Session session, String nodeLevel, String nodeType, Long nodeId, String pathMap,
			ALMQueryVO queryVO) throws HibernateException {

		// queryVO must not be null here; it is dereferenced directly throughout this method.
		boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(session, queryVO.getProjectId());

		LOGGER.debug("@Check_getAllTasks   ::@nodeLevel : " + nodeLevel + "   ::@nodeType : " + nodeType
				+ "   ::@nodeId : " + nodeId + "  ::@pathMap : " + pathMap + "   ::@queryVO.getTaskListTexec() : "
				+ queryVO.getTaskListTexec());

		StringBuffer queryBuffer = new StringBuffer();

		// The three select branches keep the same column positions; missing columns are filled
		// with null casts so that row consumers can read by index whatever the node type. The
		// optional team columns are added only when the backlog module is available. In the
		// test-execution branch they are two nulls, while the other branches select three columns,
		// adding isClaimed.
		if (" Backlog Items ".equals(nodeType)) {
			queryBuffer.append(
					" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, brRelease.id, tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");

			// Backlog rows have no test-set or test-case columns, but the release start and end
			// dates sit in the same slots the other branches use for their dates.
			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" brRelease.startDate, brRelease.endDate, cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" req.reqId, reqver.name, reqUncomVer.name, reqver.id, reqUncomVer.id, ");
			queryBuffer.append(" reqver.id, lockedBy.id, reqBaseline.baselineId, reqBaseline.name, tTask.activeFlag, ");
			queryBuffer.append(" buildReq.deleteFlag, typeDV.colorCode, unplannedBacklog.reqId ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , team.id, team.name, tTask.isClaimed ");

		} else if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)) {
			queryBuffer.append(" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, ");

			// The release column prefers the activity's release, then the requirement's release,
			// then the task's own phase.
			queryBuffer.append(
					" case when tcRelease.id is not null then tcRelease.id when brRelease.id is not null then brRelease.id else phase.id end, ");

			queryBuffer.append(" tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");
			queryBuffer.append(" tset.name, activity.name, tcase.caseId, tcver.name, tcver.id, ");
			queryBuffer.append(" case when activity.startDate is not null then activity.startDate when brRelease.startDate is not null then brRelease.startDate else phase.startDate end,  ");
			queryBuffer.append(" case when activity.endDate is not null then activity.endDate when brRelease.endDate is not null then brRelease.endDate else phase.endDate end,  ");
			queryBuffer.append(" tStep.name, tcaseBaseline.baselineId, tcaseBaseline.name, ");

			queryBuffer.append(" req.reqId, reqver.name, reqUncomVer.name, reqver.id, reqUncomVer.id, ");
			queryBuffer.append(" reqver.id, lockedBy.id, reqBaseline.baselineId, reqBaseline.name, tTask.activeFlag, ");
			queryBuffer.append(" buildReq.deleteFlag, typeDV.colorCode, cast(null as char) ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , team.id, team.name,tTask.isClaimed");

		} else {
			queryBuffer.append(" select tTask.taskId, tTask.summary, assignedTo.userId, assignedTo.name, statusDV.id, ");
			queryBuffer.append(" statusDV.domainValue, tcRelease.id, tTask.actualStartDate, tTask.actualEndDate, statusDV.colorCode, ");
			queryBuffer.append(" tTask.plannedStartDate, tTask.plannedEndDate, tTask.actualEffort, tTask.plannedEffort, tTask.consumedEffort, ");
			queryBuffer.append(" tTask.remainingEffort, tTask.percentageCompletion, cuser.userId, cuser.name, uuser.userId, ");
			queryBuffer.append(" uuser.name, tTask.createdOn, tTask.lastUpdatedOn, tTask.creatorComments, tTask.closureComments, ");
			queryBuffer.append(" typeDV.id, typeDV.domainValue, tTask.deleteFlag, tTask.id, assignedTo.id, ");
			queryBuffer.append(" tset.name, activity.name, tcase.caseId, tcver.name, tcver.id, ");
			queryBuffer.append(" activity.startDate, activity.endDate, tStep.name, tcaseBaseline.baselineId, tcaseBaseline.name, ");

			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), cast(null as char), ");
			queryBuffer.append(" cast(null as char), cast(null as char), cast(null as char), cast(null as char), tTask.activeFlag, ");
			queryBuffer.append(" cast(null as char), typeDV.colorCode, cast(null as char) ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" , cast(null as char), cast(null as char) ");

		}

		queryBuffer.append(" from com.tcs.stest.alm.entity.task.Task tTask ");

		// A release join is added only without a requirement key. When it is added, releaseId is
		// bound later under the same condition.
		if (queryVO.getReqPk() == null)// backlog tasks are not restricted to a release
			queryBuffer.append(" join tTask.release release WITH release.id = :releaseId ");

		queryBuffer.append(" left outer join tTask.customFields dc WITH dc.project.id = :projectId ");
		queryBuffer.append(" left outer join tTask.assignedTo assignedTo ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" join tTask.type typeDV ");
		queryBuffer.append(" join tTask.createdBy cuser ");
		queryBuffer.append(" join tTask.lastUpdatedBy uuser ");

		if (" Backlog Items ".equals(nodeType)) {
			// When filtering by a requirement key the requirement joins are outer, so unplanned
			// tasks linked directly through tTask.requirement are still returned. Without a key,
			// inner joins drop tasks with no build-requirement mapping.
			if (queryVO.getReqPk() != null) {
				queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" left outer join buildReq.release brRelease");
				queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
				queryBuffer.append(" left outer join reqver.requirement req ");
			} else {
				queryBuffer.append(" join tTask.buildToReqMap buildReq ");
				queryBuffer.append(" join buildReq.release brRelease");
				queryBuffer.append(" join buildReq.requirementversion reqver ");
				queryBuffer.append(" join reqver.requirement req ");
			}
			queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
			queryBuffer.append(" left outer join req.lockedBy lockedBy ");
			queryBuffer.append(" left outer join buildReq.requirementbaseline reqBaseline ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
			queryBuffer.append(" left outer join tTask.requirement unplannedBacklog ");

		} else if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)) {
			queryBuffer.append(" left outer join tTask.setToCaseMap settc ");
			queryBuffer.append(" left outer join settc.testset tset ");
			queryBuffer.append(" left outer join tset.activity activity ");
			queryBuffer.append(" left outer join settc.testCaseVersion tcver ");
			queryBuffer.append(" left outer join tcver.testCase tcase ");

			queryBuffer.append(" left outer join activity.phase tcRelease ");

			queryBuffer.append(" left outer join tTask.testStep tStep ");
			queryBuffer.append(" left outer join settc.testCaseBaseLine tcaseBaseline ");

			queryBuffer.append(" left outer join tTask.buildToReqMap buildReq ");
			queryBuffer.append(" left outer join buildReq.requirementversion reqver ");
			queryBuffer.append(" left outer join reqver.requirement req ");
			queryBuffer.append(" left outer join req.uncommittedVersion reqUncomVer ");
			queryBuffer.append(" left outer join req.lockedBy lockedBy ");
			queryBuffer.append(" left outer join buildReq.release brRelease");
			queryBuffer.append(" left outer join buildReq.requirementbaseline reqBaseline ");
			if (isBacklogModuleAvailable)
				queryBuffer.append(" left outer join reqver.team team ");
		} else {
			// For test set, activity and test case nodes the test-execution joins are inner, so
			// only tasks tied to a test case in a set are returned.
			queryBuffer.append(" join tTask.setToCaseMap settc ");
			queryBuffer.append(" join settc.testset tset ");
			queryBuffer.append(" join tset.activity activity ");
			queryBuffer.append(" join activity.phase tcRelease ");
			queryBuffer.append(" join settc.testCaseVersion tcver ");
			queryBuffer.append(" join tcver.testCase tcase ");
			queryBuffer.append(" left outer join tTask.testStep tStep ");
			queryBuffer.append(" left outer join settc.testCaseBaseLine tcaseBaseline ");
		}

		// A positive node level selects by path: a release matches itself through the exact path,
		// and anything nested under it matches through the "path/%" prefix. nodeLevel must be
		// numeric or Long.valueOf throws.
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0) {// for nested release or
																// nested activity

			queryBuffer.append(" left outer join tcRelease.pathMap tcPathMap WITH (tcPathMap.path like :pathMapPrefix"
					+ " or tcPathMap.path =:pathMap)");

			queryBuffer.append(" left outer join brRelease.pathMap brPathMap WITH (brPathMap.path like :pathMapPrefix"
					+ " or brPathMap.path =:pathMap)");

			// The phase join and its path condition exist only for "R" nodes, because phPathMap is
			// referenced only in that case.
			if ("R".equals(nodeType)) {
				queryBuffer.append(" left outer join tTask.phase phase ");
				queryBuffer.append(" left outer join phase.pathMap phPathMap WITH (phPathMap.path like :pathMapPrefix"
						+ " or phPathMap.path =:pathMap)");
			}

			queryBuffer.append(" where (");

			if ("R".equals(nodeType)) {
				queryBuffer.append(" (phPathMap.path is not null) or ");
			}

			queryBuffer.append(" (tcPathMap.path is not null) or (brPathMap.path is not null)) ");
		} else {
			if ("TS".equals(nodeType)) {
				queryBuffer.append(" where tset.id = :nodeId ");
			} else if ("ACT".equals(nodeType)) {
				queryBuffer.append(" where activity.id = :nodeId ");
			} else if ("TestCase".equals(nodeType)) {
				queryBuffer.append(" where settc.id = :nodeId ");
			} else if (" Backlog Items ".equals(nodeType)) {// also shows unplanned backlog items if present
				if (queryVO.getReqPk() != null) {
					queryBuffer.append(
							" where (buildReq.id in (select b2rm.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b2rm ");
					queryBuffer.append(" join b2rm.requirementversion rver join rver.requirement req where req.id = :reqPk) ");
					queryBuffer.append(" or unplannedBacklog.id = :reqPk) "); // fetch unplanned tasks for backlog item
				} else {
					queryBuffer.append(" where buildReq.id = :nodeId ");
				}
			}
		}
		if (queryVO.getTaskListTexec()) {
			queryBuffer.append(" and assignedTo.userId =:userId ");
		}

		if (queryVO.getIsWorklogMode()) {
			// restricts the task list by status and sprint admin
			queryBuffer.append(" and assignedTo.userId is NOT NULL ");
			// Worklog mode keeps only assigned, estimated, open tasks. A sprint admin also sees
			// tasks assigned to other users.
			queryBuffer.append(" and (assignedTo.userId = :userId or :isSprintAdminFlag is TRUE) ");
			queryBuffer.append(" and tTask.plannedEffort is NOT NULL ");
			queryBuffer.append(" and statusDV.domainId <> :statusClosed ");
			queryBuffer.append(" and statusDV.domainId <> :statusCancelled ");
			queryBuffer.append(" and statusDV.domainId <> :statusDeferred ");
		}

		if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)
				&& (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode())) {
			// Rows whose requirement mapping is flagged deleted are excluded, but tasks with no
			// mapping (a null flag) are kept.
			queryBuffer.append(" and (buildReq.deleteFlag is NULL or buildReq.deleteFlag = :noFlag) ");
		}

		Query query = getQuery(session, queryBuffer, queryVO, false);

		if (queryVO.getTaskListTexec() || queryVO.getIsWorklogMode()) {
			query.setParameter("userId", queryVO.getUserId());
		}

		// Parameter binding must mirror the branches that built the where clause exactly; a bound
		// name missing from the query, or a name left unbound, fails at execution.
		if (nodeLevel != null && Long.valueOf(nodeLevel) > 0) {
			query.setParameter("pathMap", pathMap);
			query.setParameter("pathMapPrefix", pathMap + "/%");
		} else if (queryVO.getReqPk() != null) {
			query.setParameter("reqPk", queryVO.getReqPk());
		} else {
			query.setParameter("nodeId", nodeId);
		}

		query.setParameter("projectId", queryVO.getProjectId());

		if (queryVO.getReqPk() == null) {// backlog tasks are not restricted to a release
			query.setParameter("releaseId", queryVO.getReleaseId());
		}

		if (queryVO.getIsWorklogMode()) {
			query.setParameter("statusClosed", "TASK_STATUS_CLOSED");
			query.setParameter("statusCancelled", "TASK_STATUS_CANCELLED");
			query.setParameter("statusDeferred", "TASK_STATUS_DEFERRED");
			query.setParameter("isSprintAdminFlag", Boolean.valueOf(queryVO.getIsSprintAdmin()));
		}

		if (!"ACT".equals(nodeType)
				&& !"TS".equals(nodeType)
				&& !"TestCase".equals(nodeType)
				&& (queryVO.getisViewCurrentTask() || queryVO.getIsWorklogMode())) {
			query.setParameter("noFlag", "N");
		}

		return query.list();

	}

	/**
	 * The method gets the Task Id and its associated status
	 * 
	 * @param session
	 * @param nodeType
	 * @param entityId
	 * @return Collection
	 * @throws HibernateException
	 */

	public static Collection getTaskIdStatusForTcaseReqRelease(Session session, String nodeType, Long entityId)
			throws HibernateException {
		LOGGER.debug("nodeType " + nodeType + " entityId " + entityId);

		StringBuffer queryBuffer = new StringBuffer();
		// Each row holds the task id and its status domain id. Release matching covers the task's
		// own phase, its test activity's release, and its requirement's artifact-group release.
		queryBuffer.append("select tTask.id,statusDV.domainId from com.tcs.stest.alm.entity.task.Task tTask ");
		queryBuffer.append(" join tTask.status statusDV ");
		queryBuffer.append(" left outer join tTask.setToCaseMap settc ");
		queryBuffer.append(" left outer join settc.testset tset ");
		queryBuffer.append(" left outer join settc.testCaseVersion tcver ");
		queryBuffer.append(" left outer join tset.activity activity ");
		queryBuffer.append(" left outer join activity.phase tcRelease ");
		queryBuffer.append(" left outer join tcver.testCase tcase ");
		queryBuffer.append(" left outer join tTask.artifactGroup2ReqMap ag2reqmap ");
		queryBuffer.append(" left outer join ag2reqmap.requirementVersion reqver ");
		queryBuffer.append(" left outer join ag2reqmap.artifactGroup ag");
		queryBuffer.append(" left outer join ag.activity act");
		queryBuffer.append(" left outer join act.phase p");
		queryBuffer.append(" left outer join p.release brRelease");
		queryBuffer.append(" left outer join reqver.requirement req ");
		queryBuffer.append(" left outer join tTask.phase tphase ");
		queryBuffer.append(" where ");

		if ("Release".equals(nodeType)) {
			queryBuffer.append(
					" (tphase.id is not null and tphase.id =:entityId) or (tcRelease.id is not null and tcRelease.id = :entityId ) or (brRelease.id is not null and brRelease.id = :entityId) ");
		} else if ("Test Case".equals(nodeType)) {
			queryBuffer.append(" tcase.id = :entityId ");
		} else {
			queryBuffer.append(" req.id = :entityId ");
		}

		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("entityId", entityId);
		List list = query.list();
		return list;

	}

}
