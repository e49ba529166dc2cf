package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {
	private static final com.tcs.stest.base.util.StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());


	/**
	 * Links each defect in defectIdsAsLong to the release and clears the target release of each
	 * defect in removeDefectIdsAsLong, writing one audit record per defect. Either array may be
	 * null to skip that half.
	 */
	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSaveUnfixedDefects(org.hibernate.Session session, java.lang.Long projectId, java.lang.String userId, java.lang.Long releaseId, java.lang.Long[] defectIdsAsLong, java.lang.Long[] removeDefectIdsAsLong)
			throws com.tcs.stest.base.util.StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleSaveUnfixedDefects");
		com.tcs.stest.alm.vo.ALMStatusVO statusVO = new com.tcs.stest.alm.vo.ALMStatusVO();
		try {
			Defect defectToLink = null;
			Defect defectToRemove = null;
			Iterator iterator = null;
			AuditDataManager auditDataManager = null;
			Collection alreadyPlannedDefectList = new java.util.ArrayList();
			String defectErrorMsg = null;
			String duplicateDefectId = null;
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
			if (defectIdsAsLong != null) {
				Release releaseToLink = ReleaseFactory.findByPrimaryKey(session, releaseId);
				Collection defectIdsToLink = BuildToReqMapFactory.findDefectsByDefectId(session, defectIdsAsLong, projectId);
				iterator = defectIdsToLink.iterator();
				while (iterator.hasNext()) {
					String oldReleaseName = null;
					String oldReleaseStateType = null;
					boolean alreadyPlanned = false;
					defectToLink = (Defect) iterator.next();
					String releaseHierarchyName = "Target " + releaseToLink.getName();
					// A defect counts as already planned only when its current target release has
					// a status whose state type is present and is not "B" (case-insensitive). A
					// defect with no target release, no status or a null state type is linked.
					if ((defectToLink.getTargetRelease() != null) && (defectToLink.getTargetRelease().getStatus() != null)) {
						oldReleaseStateType = defectToLink.getTargetRelease().getStatus().getStateType();
						if ((oldReleaseStateType != null) && (!oldReleaseStateType.equalsIgnoreCase("B"))) {
							alreadyPlanned = true;
							LOGGER.debug("alreadyPlanned" + String.valueOf(alreadyPlanned));
						}
					}
					if (!alreadyPlanned) {
						if (defectToLink.getTargetRelease() != null) {
							oldReleaseName = defectToLink.getTargetRelease().getName();
						}
						defectToLink.setTargetRelease(releaseToLink);
						// Each link is saved and audited inside the loop, so links made before the
						// "already planned" exception below stay in the session unless the caller
						// rolls back.
						session.save(defectToLink);
						auditDataManager = new AuditDataManager(session, appUser, new Timestamp((new Date()).getTime()));
						if (defectToLink.getTargetRelease() != null) {
							auditDataManager.addOldReleaseId("Target Release", null);
							auditDataManager.addNewReleaseId("Target Release", defectToLink.getTargetRelease().getId());
							LOGGER.debug("old Target Release is null and new is " + defectToLink.getTargetRelease().getId());
						}
						BuildToReqMapFactory.removeTargetReleaseForDefects(session, defectToLink.getId());
						auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
						auditDataManager.setEntityType("Defect");
						auditDataManager.setProjectId(defectToLink.getProject().getId());
						auditDataManager.setEntityId(defectToLink.getId());
						auditDataManager.commit();

					} else {
						LOGGER.debug("AlreadyPlannedDefectId" + defectToLink.getDefectId());
						// The defect id is upper-cased so the message lists ids in one case.
						alreadyPlannedDefectList.add(defectToLink.getDefectId().toUpperCase());
					}
				}

				// Joins the skipped ids with ", ", so ids "D1" and "D2" give "D1, D2".
				String duplicateDefectIdCSV = "";
				if (!alreadyPlannedDefectList.isEmpty()) {
					Iterator iterator1 = alreadyPlannedDefectList.iterator();
					while (iterator1.hasNext()) {
						String tempDefectId = (String) iterator1.next();
						if (duplicateDefectIdCSV.trim().isEmpty())
							duplicateDefectIdCSV = tempDefectId;
						else
							duplicateDefectIdCSV = duplicateDefectIdCSV + "," + " " + tempDefectId;
						LOGGER.debug("duplicateDefectIdCSV : " + duplicateDefectIdCSV);
					}
					LOGGER.debug("Final Defect Ids are" + duplicateDefectIdCSV);
					HashMap lbparams = new HashMap();
					lbparams.put("defectIdCSV", duplicateDefectIdCSV);
					// Thrown after every linkable defect has been processed; the remove half is
					// then never reached in this call.
					throw new StestException(BaseUtilities.getJSONMsgWithLabelParams("alm.rplan.messages.defectAlreadyPlanned", lbparams));
				}
			}

			if (removeDefectIdsAsLong != null) {
				Collection defectIdsToRemove = BuildToReqMapFactory.findDefectsByDefectId(session, removeDefectIdsAsLong, projectId);
				Release releaseToremove = ReleaseFactory.findByPrimaryKey(session, releaseId);
				iterator = defectIdsToRemove.iterator();
				while (iterator.hasNext()) {
					String oldReleaseNameForRemove = null;
					String releaseHierarchyNameForRemove = "Target " + releaseToremove.getName();
					defectToRemove = (Defect) iterator.next();
					if (defectToRemove.getTargetRelease() != null) {
						oldReleaseNameForRemove = defectToRemove.getTargetRelease().getName();
					}
					// A fresh audit manager per defect keeps old and new release values from
					// leaking between defects.
					auditDataManager = new AuditDataManager(session, appUser, new Timestamp((new Date()).getTime()));
					if (defectToRemove.getTargetRelease() != null) {
						auditDataManager.addOldReleaseId("Target Release", defectToRemove.getTargetRelease().getId());
						auditDataManager.addNewReleaseId("Target Release", null);
						LOGGER.debug("old Target Release " + defectToRemove.getTargetRelease().getId() + "and new is null");
					}
					BuildToReqMapFactory.removeTargetReleaseForDefects(session, defectToRemove.getId());
					auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
					auditDataManager.setEntityType("Defect");
					auditDataManager.setProjectId(defectToRemove.getProject().getId());
					auditDataManager.setEntityId(defectToRemove.getId());
					auditDataManager.commit();
				}
			}
			// Set only after both halves finish. An exception other than StestException is logged
			// and swallowed below, so the caller then gets a status whose successful flag was
			// never set here.
			statusVO.setSuccessful(true);
			if (defectErrorMsg != null) {
				LOGGER.debug("Throw exception here" + defectErrorMsg);
				throw new StestException(defectErrorMsg);
			}
		}

		catch (StestException se) {
			LOGGER.debug("In handleSaveUnfixedDefects Service StestException: " + se.getMessage());
			throw se;
		}

		catch (Exception e) {
			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveUnfixedDefects");
		}
		return statusVO;
	}

	/**
	 * Fills buildVO with one page of unfixed defects for its release and the total count. The list
	 * goes into the fixed-defects field, which this screen shares.
	 */
	@Override
	protected com.tcs.stest.alm.vo.rplan.BuildVO handleGetUnfixedDefectsMainList(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.rplan.BuildVO buildVO) throws com.tcs.stest.base.util.StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleGetUnfixedDefectsMainList");
		Collection defectsList = new java.util.ArrayList();
		Collection totalCountForDefects = new java.util.ArrayList();
		Long totalCount = null;
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long projectId = buildVO.getReleaseVO().getProjectVO().getId();
			Long releaseId = buildVO.getReleaseVO().getId();
			DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
			
			Map customFieldConfigVOMap = defService.formKeyMapForCustomField(session, null, "Defect", projectId, null, false, buildVO.getQueryVO().getUserPK(), false, false, userSettings);

			LOGGER.debug("Unfixed Main Grid customFieldConfigVOMap: " + customFieldConfigVOMap.size());
			LOGGER.debug("Unfixed Main Grid customFieldConfigVOMap: " + customFieldConfigVOMap);

			ALMQueryVO qvo = buildVO.getQueryVO();
			Long userPk = qvo.getUserPK();

			// Must run before the count and list queries, because both read the transformed qvo.
			defService.transformQuery(session, qvo, customFieldConfigVOMap, projectId, userSettings);
			/* To fetch total unfixed defects count for this release */
			totalCount = DefectFactory.getUnfixedDefectsCountForRelease(session, projectId, releaseId, qvo);
			LOGGER.debug("Total Count before query get executed:" + totalCount);
			// The list is fetched whenever a count came back, including zero. Only a null count
			// skips it.
			if (totalCount != null || (new Long(0)).equals(totalCount)) {
				/* This method will get list of unfixed defects for this release */
				defectsList = DefectFactory.getUnfixedDefectsForRelease(session,projectId, releaseId, qvo);
			}
			if ((defectsList != null) && (!defectsList.isEmpty()))
				LOGGER.debug("defectsList.size: " + defectsList.size());

			buildVO.setFixedDefectsList(defService.formDefectList(session, customFieldConfigVOMap, defectsList, userPk,userSettings, tenantVO));
			LOGGER.debug("Unfixed Main Grid getFixedDefectsList: " + buildVO.getFixedDefectsList().size());

			// A null count is reported as 0 so the grid always gets a number.
			totalCount = (totalCount == null) ? new Long(0) : totalCount;
			buildVO.setCount(totalCount);
		}

		catch (StestException se) {
			LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleGetUnfixedDefectsMainList");
			LOGGER.printStackTrace(se);
			throw se;
		}

		catch (Exception e) {
			LOGGER.debug(">EX - Exception:");
			LOGGER.printStackTrace(e);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetUnfixedDefectsMainList");
		}
		return buildVO;
	}

	/**
	 * Builds phaseId -> (activityId -> ActivityVO) from the test-set rows of the release. The
	 * linked maps keep the row order of the query.
	 */
	private Map getActivityListForPhaseMap(Session session, TenantVO tenantVO, ALMQueryVO queryVO) throws HibernateException, Exception {
		StestLogger.getLogger().debug("ReleaseServiceBeanImpl->getActivityListForPhaseMap:Start ");
		Map phaseMap = new HashMap();
		LinkedHashMap activityVOMap = new LinkedHashMap();
		com.tcs.stest.base.service.AuthorizationServiceBeanImpl bAuthorizationServiceBeanImpl = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
		Boolean workflowStrict = null;
		workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTexecWorkflowStrictByProjectId(session, queryVO.getProjectId());
		List globalPermissionForTestRun = (List) bAuthorizationServiceBeanImpl.handleGetGlobalPermissionForObjects(session, queryVO, "'Test Run'");
		boolean isArchive = queryVO.isArchive();
		Release release = ReleaseFactory.findByPrimaryKey(session, queryVO.getReleaseId());
		String parentReleasePath = release.getPathMap().getPath();
		List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Release Plan");
		SecuredObjectVO securedObjectVO = null;
		int noOfSecuredObjects = secObjVOList.size();
		// These ids are stored on queryVO before the query below, which takes them as arguments.
		// If a name is missing, its id is left as it was.
		for (int i = 0; i < noOfSecuredObjects; i++) {
			securedObjectVO = (SecuredObjectVO) secObjVOList.get(i);
			if ("Activity".equals(securedObjectVO.getName())) {
				queryVO.setActivitySecuredObjId(securedObjectVO.getId());
			} else if ("Test Set".equals(securedObjectVO.getName())) {
				queryVO.setTestSuiteSecuredObjId(securedObjectVO.getId());
			}
		}
		Collection combinedTSList = SetToCaseMapFactory.getSetToCaseMapsForTS(session, parentReleasePath, queryVO.getUserPK(), queryVO.getProjectId(), queryVO.getFilterClause(), queryVO.getTeamId(), queryVO.isTeamWorkspace(), queryVO.getActivitySecuredObjId(), queryVO.getTestSuiteSecuredObjId(), queryVO.getRoleIdCsv(),queryVO.getGroupIdCsv());
		DomainValueVO activityStatus = null;
		if (combinedTSList != null && !combinedTSList.isEmpty()) {
			Iterator itr_ts = combinedTSList.iterator();
			Object[] row_ts = null;
			Long phaseId = null;
			Long activityId = null;
			ActivityVO activityVO = new ActivityVO();
			Collection setVOList = null;
			while (itr_ts.hasNext()) {
				// Row columns: 0 test set id, 1-5 task and tester counts, 6 phase id, 7 activity
				// id, 8 activity name, 9 test set name, 10 build id, 11 build name, 12 status
				// domain id, 13 team id, 14 team name.
				row_ts = (Object[]) (Object[]) itr_ts.next();
				phaseId = new Long(row_ts[6].toString());
				activityId = new Long(row_ts[7].toString());
				boolean addTestSetFlag = false;
				LOGGER.debug("testsuiteId " + row_ts[0]);
				Long totalTasksOfUser = new Long(row_ts[1].toString());
				Long noTasksStcmCount = new Long(row_ts[2].toString());
				Long totalTasksOfStcm = new Long(row_ts[3].toString());
				Long responsibleTesterCount = new Long(row_ts[4].toString());
				Long roleToStepCount = new Long(row_ts[5].toString());
				// Element 5 of the first global Test Run permission row, or archive mode, shows
				// every test set. Otherwise the count rules below decide, and any case they do not
				// match leaves the set hidden.
				if ((new Boolean(((List) globalPermissionForTestRun.get(0)).get(5).toString())) || isArchive) {
					addTestSetFlag = true;
				} else {
					if (totalTasksOfUser != 0 && totalTasksOfStcm != 0) {
						addTestSetFlag = true;
					} else if (totalTasksOfUser == 0 && totalTasksOfStcm != 0 && responsibleTesterCount == 0 && noTasksStcmCount == 0) {
						addTestSetFlag = false;
					} else if (totalTasksOfUser == 0 && responsibleTesterCount != 0) {
						addTestSetFlag = true;
					} else if (totalTasksOfUser == 0 && totalTasksOfStcm == 0 && responsibleTesterCount == 0 && roleToStepCount != 0) {
						addTestSetFlag = true;
					} else if (totalTasksOfUser == 0 && noTasksStcmCount != 0 && (new Boolean(((List) globalPermissionForTestRun.get(0)).get(2).toString()))) {
						LOGGER.debug("in common pool");
						addTestSetFlag = true;
					}
				}
				LOGGER.debug("activityVOMap.get(activityId)" + activityVOMap.get(activityId));
				// Rows for one activity are expected to arrive together. A new activity id starts
				// a fresh ActivityVO and test-set list, and later rows for the same activity add
				// to the current ones.
				if (activityVOMap.get(activityId) == null) {
					setVOList = new ArrayList<Object>();
					activityVO = new ActivityVO();
				}
				// A row that fails the checks still creates or updates its activity, so an
				// activity can appear with no test sets.
				if (addTestSetFlag) {
					TestSetVO tSetVO = new TestSetVO();
					String entityId = null;
					String workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
					String inboxItemType = null;
					String userId = queryVO.getUserPK().toString();
					Long[] roleIds = StestUtilities.convertToLong(queryVO.getRoleIdCsv());
					Long businessKeyId = null;
					// Workflow details are fetched once per visible test set row, with no entity
					// or business key.
					EntityWorkflowDetailsVO workflowActions = ReqAndTestCaseServiceUtilities.getWorkflowDetails(session, tenantVO,entityId, workflowEntityType, inboxItemType, businessKeyId,userId, roleIds, queryVO.getProjectId(), false, null);
					Boolean workflowstrict = com.tcs.stest.alm.entity.ProjectFactory.getTexecWorkflowStrictByProjectId(session,queryVO.getProjectId());
					List userActionsList = workflowActions.getUserActions();
					RoutingDefnVO routingDefVO;
					if ((userActionsList != null)) {
						Iterator itr = userActionsList.iterator();
						while(itr.hasNext()){
							routingDefVO = (RoutingDefnVO)itr.next();
							// Each user action carries the project's strict-workflow flag so the
							// client can enforce it.
							routingDefVO.setWorkflowStrict(workflowstrict);
						}
					}
					tSetVO.setWorkflowDetails(workflowActions);
					tSetVO.setId(new Long(row_ts[0].toString()));
					tSetVO.setName(row_ts[9].toString());
					tSetVO.setTeamId(new Long(row_ts[13].toString()));
					tSetVO.setTeamName(row_ts[14].toString());
					tSetVO.setName(row_ts[9].toString());
					StestUtilities.throwErrorIfNull(setVOList, "setVOList");
					setVOList.add(tSetVO);
				}
				activityStatus = new DomainValueVO();
				activityVO.setId(activityId);
				activityVO.setName(row_ts[8].toString());
				if (row_ts[12] != null) {
					activityStatus.setDomainId(row_ts[12].toString());
				}
				activityVO.setStatus(activityStatus);
				if (row_ts[10] != null) {
					activityVO.setBuildId(new Long(row_ts[10].toString()));
					activityVO.setBuildName(row_ts[11].toString());
				}
				StestUtilities.throwErrorIfNull(setVOList, "setVOList");
				// The list is attached only when it is non-empty, so an activity with all its sets
				// hidden has no test-set list set.
				if (setVOList != null && !setVOList.isEmpty()) {
					activityVO.setTestSets(setVOList);
				}
				// Rows for one phase are expected to arrive together. The activity map is replaced
				// only when a phase id is first seen, so a phase that reappears after another
				// keeps adding to the current map.
				if (phaseMap.get(phaseId) == null) {
					activityVOMap = new LinkedHashMap();
				}
				activityVOMap.put(activityId, activityVO);
				phaseMap.put(phaseId, activityVOMap);
			}
		}
		return phaseMap;
	}
}
