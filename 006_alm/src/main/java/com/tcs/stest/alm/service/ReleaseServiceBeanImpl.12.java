package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.StepToUserMapVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings("unchecked")
public class ReleaseServiceBeanImpl
		extends com.tcs.stest.alm.service.ReleaseServiceBean
		implements SessionBean
{

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Checks recursively if Pre-Condition Cases are missing based on the input
	 * list given
	 * @param session
	 * @param caseId
	 * @param alreadySavedCaseIds
	 * @param newTestCase_CaseIdsList
	 * @param checkedTestsList
	 * @param errorMessagesList
	 * @param casesMissingPreConditions
	 * @param baselineTestId
	 * @param bulkUploadFlag
	 * @param projectId
	 * @return true if any pre-condition case is missing
	 */
	protected boolean checkIfPreConditionsMissing(Session session, String caseId, ArrayList<String> alreadySavedCaseIds, ArrayList newTestCase_CaseIdsList, ArrayList<String> checkedTestsList, ArrayList<String> errorMessagesList, ArrayList<String> casesMissingPreConditions, Long baselineTestId,boolean bulkUploadFlag, Long projectId) {
		boolean hasErrors = false;
		ArrayList<String> caseIdsList = new ArrayList<String>();

		// checkedTestsList stops cycles and repeat walks. A case seen before is not queried again,
		// and its result is read back from casesMissingPreConditions. The list is filled in place
		// as the recursion goes, so callers must pass the same mutable lists through the whole
		// walk.
		if (!checkedTestsList.contains(caseId)) {
			//Step1: Get Pre-Condition Cases for the given caseId.
			if(baselineTestId == null){
				caseIdsList = new ArrayList(TcaseToTcaseMappingFactory.findPreConditionsCaseIdsForCaseByCaseId(session, caseId, projectId));
			}else{
				caseIdsList = new ArrayList(TcaseToTcaseMappingFactory.findPreConditionsCaseIdsForCaseByBLCaseId(session, baselineTestId));
				LOGGER.debug("CaseId "+caseId +" BaselineTestId "+baselineTestId);
			}
			// The id is marked as checked before its pre-conditions are walked. A cycle such as
			// A→B→A then ends at the else branch instead of recursing forever. In that case A
			// reads as "no error", because it has not yet been added to casesMissingPreConditions.
			checkedTestsList.add(caseId);
			//Step2: If Pre-Condition Cases are exists, check them one by one if they have Pre-Condition Cases themselves.
			if (caseIdsList.size() > 0) {
				Iterator itr = caseIdsList.iterator();
				String missingPreConditionsCaseIdsCSV = "";
				while (itr.hasNext()) {
					// Each pre-condition id is checked twice. It is reported as missing when it is
					// in neither the new list nor the saved list. When it is only in the new list,
					// it is walked recursively, so a gap further down the chain is charged to this
					// case as well.
					String preConditionCaseIdStr = itr.next().toString();
					if(!newTestCase_CaseIdsList.contains(preConditionCaseIdStr) && !alreadySavedCaseIds.contains(preConditionCaseIdStr)){
						// The CSV grows with a comma only after the first entry. For example,
						// missing 12 then 15 gives "12,15".
						missingPreConditionsCaseIdsCSV = missingPreConditionsCaseIdsCSV + (!"".equals(missingPreConditionsCaseIdsCSV)?",":"") + preConditionCaseIdStr;
					}
					if(!alreadySavedCaseIds.contains(preConditionCaseIdStr)){
						if(newTestCase_CaseIdsList.contains(preConditionCaseIdStr)){
							// hasErrors is overwritten by each recursive call, not OR-ed. If a
							// later pre-condition returns false, an earlier true is lost, although
							// that id has already been added to the CSV.
							hasErrors = checkIfPreConditionsMissing(session, preConditionCaseIdStr,alreadySavedCaseIds,newTestCase_CaseIdsList, checkedTestsList,errorMessagesList, casesMissingPreConditions, baselineTestId,bulkUploadFlag, projectId);
							if(hasErrors){
								missingPreConditionsCaseIdsCSV = missingPreConditionsCaseIdsCSV + (!"".equals(missingPreConditionsCaseIdsCSV)?",":"") + preConditionCaseIdStr;
							}
						}
					}
				}

				// The two branches differ only in the message template. Both record caseId as
				// failing, so later visits of the same id also return true.
				if(!"".equals(missingPreConditionsCaseIdsCSV)){
					if(bulkUploadFlag){
						String msg = String.format(ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_BULK_UPLOAD_ERROR,caseId,missingPreConditionsCaseIdsCSV);
						errorMessagesList.add(msg);
						casesMissingPreConditions.add(caseId);
						hasErrors = true;
						missingPreConditionsCaseIdsCSV = new String();
					}else{
						String msg = String.format(ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR,caseId,missingPreConditionsCaseIdsCSV);
						errorMessagesList.add(msg);
						casesMissingPreConditions.add(caseId);
						hasErrors = true;
						missingPreConditionsCaseIdsCSV = new String();
					}
				}
			}
		}else{
			// This case was already visited, so the earlier outcome is reused.
			hasErrors = casesMissingPreConditions.contains(caseId);
		}
		return hasErrors;

	}


	/**
	 * Joins the entries with commas and no spaces. A null or empty list gives "". Every element
	 * must be a String, or the cast throws ClassCastException.
	 */
	private String listToCsv(List list) {
		String idCsv = "";
		String id = null;
		if(list!=null && !list.isEmpty()){
			if(list.size() > 0){
				for(Iterator it = list.iterator();it.hasNext();){
					String row= (String) it.next();
					idCsv = idCsv + row;
					if(it.hasNext())
						idCsv = idCsv + ",";
				}
			}
		}
		LOGGER.debug("ListToCSV: "+idCsv);
		return idCsv;
	}

	/**
	 * Appends one VO per user id to userListForInsert and returns that same list, so repeated
	 * calls pile up rows. Ids are parsed from toString(), so each element must print as a whole
	 * number. The step id is set only when it is non-null.
	 */
	private java.util.List<StepToUserMapVO> getStepToUserVOFromList(Long mapId,Long stepId,List userIdsToVoList,List<StepToUserMapVO> userListForInsert){
		Long assignedTouser = null;
		StepToUserMapVO stumVO = null;

		LOGGER.debug(userListForInsert.size() + "userListForInsert.size() in getStepToUserVOFromList");
		for(int k = 0; k < userIdsToVoList.size(); k++){
			stumVO = new StepToUserMapVO();
			assignedTouser = new Long(userIdsToVoList.get(k).toString());
			LOGGER.debug("assignedTouser in getStepToUserVOFromList"+assignedTouser);
			stumVO.setAssignedToId(assignedTouser);
			stumVO.setSetToCaseMapId(mapId);
			if(stepId!=null)
				stumVO.setTestStepId(stepId);
			userListForInsert.add(stumVO);
		}

		LOGGER.debug(userListForInsert.size() + "userListForInsert.size() in getStepToUserVOFromList B Ret");
		return userListForInsert;		
	}



	/**
	 * Links one test case version to a test set and returns the new map id. When existingMapCheck
	 * is true and a link to the same test case already exists, nothing is saved. The existing id
	 * is returned only when importTestRuns is true; otherwise the result is null. existingMapCheck
	 * and importTestRuns must be non-null, because they are unboxed.
	 */
	@Override
	protected Long handleMapTestCasesToTestSet(
			Session session, String testCaseVersionId, Long testSetId,
			String creatorUserId, Integer sequence,
			Long testCaseBaselineId, Long signOffStartState,Boolean importTestRuns,String fullJobId,Boolean existingMapCheck)
					throws StestException
	{
		SetToCaseMap testMap = null;
		Long createdId = null;

		LOGGER.debug("ReleaseServiceBeanImpl->handleMapTestCasesToTestSet");
		LOGGER.debug("testSetId: " + testSetId);
		LOGGER.debug("testCaseId: " + testCaseVersionId);
		LOGGER.debug("seq in handleMapTestCasesToTestSet" + sequence);

			try {
				TestSet objSet = TestSetFactory.findByPrimaryKey(session, testSetId);
				// A test set flagged as deleted is rejected before any lookup or write.
				if(objSet.getDeleteFlag()){
					String msg = String.format("alm.rplan.errors.testSuiteDeleted");
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_SUITE_DELETED");
				}
				SetToCaseMap existingMap = null;
				TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,new Long(testCaseVersionId));
				
				// The duplicate check matches on the test case, not the version. A set therefore
				// holds at most one version of a case, but only while callers ask for the check.
				if(existingMapCheck)
				existingMap = SetToCaseMapFactory.findSetToCaseMap(session, testSetId,testCaseVersion.getTestCase().getId());
				AppUser creator = AppUserFactory.findByUserId(session, creatorUserId);
				if(existingMap == null){
					testMap = new SetToCaseMapImpl();
	
					//Audit Data
					AuditDataManager adm = new AuditDataManager(session,creator,new Timestamp(new Date().getTime()));
	
					testMap.setTestset(objSet);
					adm.setProject(objSet.getProject());
	
					// A new link always starts as "not run". A missing NORUN domain value is
					// treated as a setup error, while a missing last-run value is stored as null.
					DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session,"TC_CON_STATUS_NORUN");
					if(setToCaseMapStatus == null){
						throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + "TC_CON_STATUS_NORUN");
					}
					testMap.setStatus(setToCaseMapStatus);
	
					DomainValues lastRunStatus = DomainValuesFactory.findByDomainId(session,"LRUN_STATUS_NO_RUN");
					testMap.setLastRunStatus(lastRunStatus);
	
					if(testCaseBaselineId != null){
						TestCaseBaseline baselineEntity = TestCaseBaselineFactory.findByPrimaryKey(session,testCaseBaselineId);
						testMap.setTestCaseBaseLine(baselineEntity);
					}
	
					if(signOffStartState != null){
						// Only the id is set on this entity, so it acts as a reference to an
						// existing domain value row. The row is not checked to exist here.
						DomainValues signOff = new DomainValuesImpl();
						signOff.setId(signOffStartState);
						testMap.setSignOffStatus(signOff);
					}
	
					testMap.setTestCaseVersion(testCaseVersion);
					// The configuration version is copied for SOAPUI and JUNIT scripts. For RAFT
					// types it is copied only when the configuration's scope flag is not "P".
					if (testCaseVersion.getAutoScriptType() != null) {
	
						String automationDomainId = testCaseVersion.getAutoScriptType().getDomainId();
						if("AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationDomainId)){
							testMap.setTestConfigurationVersion(testCaseVersion.getTestConfigurationVersion());
						}else if ("AUTO-TYPE-JUNIT".equalsIgnoreCase(automationDomainId)) {
							testMap.setTestConfigurationVersion(testCaseVersion.getTestConfigurationVersion());
						}
						if(automationDomainId.indexOf("AUTO-TYPE-RAFT-")!=-1){
							if(testCaseVersion.getTestConfigurationVersion()!=null){
								if(!"P"
										.equals(testCaseVersion.getTestConfigurationVersion().getTestConfiguration()
												.getScopeFlag())) {
									testMap.setTestConfigurationVersion(testCaseVersion.getTestConfigurationVersion());
								}
							}
						}
					}
					testMap.setSequence(sequence);
					testMap.setDeleteFlag(new Character("N".charAt(0)));
					testMap.setLinkedOn(new Timestamp(System.currentTimeMillis()));
					testMap.setLinkedBy(creator);
					if(fullJobId!=null){
						testMap.setJobId(fullJobId);
					}
					//Audit Data
					adm.addTcaseToTestsetMapValues("AUDIT-TYPE-LINK",testCaseVersion.getTestCase(),objSet);
	
					// The id is read after save, so it depends on the id being assigned by save.
					session.save(testMap);
					createdId = testMap.getId();
				}
				else{
					if(importTestRuns){
						createdId = existingMap.getId();
					}
					LOGGER.debug("Duplicate Set To Case Map exists: " + existingMap.getId());
				}
			} catch(StestException e){
				LOGGER.printStackTrace(e);
				throw e;
			} catch (Throwable th) {
				LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleMapTestCasesToTestSet");
				LOGGER.printStackTrace(th);
				throw new StestSystemException(th);
			}finally{
				LOGGER.debug("ReleaseServiceBeanImpl->handleMapTestCasesToTestSet");
			}
		return createdId;
	}
	@SuppressWarnings("unused")
	@Override
	protected Long handleCreateTestSet(Session session, TenantVO tenantVO, TestSetVO testSetVO,ALMQueryVO queryVO) throws StestException {
		LOGGER.debug("ReleaseServiceBeanImpl->handleCreateTestSet");
		TestSet tSet = new TestSetImpl();
		String testSetName = testSetVO.getName();
		Long teamId= testSetVO.getTeamId();
		LOGGER.debug(">>>>> teamId servcie: "+teamId);
		Long testSetId = null;

		String type = testSetVO.getTestSetType().getDomainValue();
		String entityTypeLabel = null;
		LOGGER.debug( ">>>>> testSetVO.getActivityVO().getId(): " +testSetVO.getActivityVO().getId());

		try {
			boolean fromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,queryVO.getProjectId());
			// A count of zero means the activity is gone. This is checked before the
			// duplicate-name lookup.
			if(ActivityFactory.findByActivityId(session, testSetVO.getActivityVO().getId()) == 0l){
				String msg="alm.rplan.errors.activityDeleted";
				msg=BaseUtilities.getJSONMsgWithLabelParams(msg);
				ReqAndTestCaseServiceUtilities.throwStestException(msg, "ACTIVITY_DELETED");
			}
			testSetId = TestSetFactory.getTestSetIdByNameAndActivityId(session,testSetName, null, testSetVO.getActivityVO().getId());
			if (testSetId != null){
				String msg;
				// The message key depends on the type and the module. Only "Test Set" has a
				// backlog-specific variant.
				if ("Test Set".equals(type))
				{
					if (fromBacklogModule){
						msg = "alm.rplan.messages.testSetAlreadyExists";
					}else{
						msg = "alm.rplan.messages.testSetAlreadyExistsInAct"; 
					}
				}
				else
				{
					msg = "alm.rplan.messages.testSessionAlreadyExists";
				}
				HashMap<String, String> labelMap = new HashMap<String, String>();	
				// The name is passed through replaceHTMLTags before it goes into the message.
				labelMap.put("testSetName", replaceHTMLTags(testSetName));
				msg=BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				throw new StestException(msg);
			}

			tSet.setName(testSetName);
			tSet.setDescription(testSetVO.getDescription());

			Long parentPathMapId = null;
			String parentPath = null;
			String path = null;
			PathMap pathMap = null;
			String entityType = "ENTITY_TYPE_TESTSET";

			AppUser creator = AppUserFactory.findByUserId(session,
					queryVO.getUserId());

			queryVO.setUserPK(creator.getId());
			tSet.setCreatedBy(creator);
			tSet.setCreatedOn(new Timestamp(
					System.currentTimeMillis()));
			tSet.setLastModifiedBy(creator);
			Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,queryVO.getProjectId());
			tSet.setProject(project);
			tSet.setLastModifiedOn(new Timestamp(
					System.currentTimeMillis()));
			if(testSetVO.getActivityVO()!=null){
				Long activityId = testSetVO.getActivityVO().getId();
				if (activityId != null) {
					Activity activity = ActivityFactory.findByPrimaryKey(session,
							activityId);
					tSet.setActivity(activity);
					activityId =  activity.getId();
					// The sequence is one past the activity's highest, or 1 when it has none. For
					// example, a max of 4 gives 5.
					Integer sequence_no = 1 ; 
					Integer sequence = TestSetFactory.getMaxSequenceNo(session, activityId);
					if(sequence != null) sequence_no =  sequence + 1;
					tSet.setSequence(sequence_no);
					parentPath = activity.getPathMap().getPath();

					// The id is taken from the sequence before saving, so the path can embed it.
					// For example, parent "/10/22" and id 57 give "/10/22/57".
					testSetId =
							RequirementFactory.findNextValForSequence(session,
									ALMApplicationProperties
									.HIBERNATE_SEQ_NAME);
					path =  StestUtilities.stringConcat(parentPath,"/",testSetId.toString());
					pathMap = new PathMapImpl();
					pathMap.setPath(path);
					session.save(pathMap);
					tSet.setPathMap(pathMap);
					tSet.setId(testSetId);
					entityType = "ENTITY_TYPE_TESTSET";	
					entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_SUITE;
					parentPathMapId = activity.getPathMap().getId();

					// Authorization runs after the PathMap has already been saved in this session.
					// A refusal therefore relies on the transaction rolling back that row.
					RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath, queryVO);

				}
			}
			// An empty type value falls back to TSET_TYPE_TESTSET. An unknown non-empty value
			// leaves the type unset.
			if (testSetVO.getTestSetType() != null) {
				String typeDomainValue = testSetVO.getTestSetType().getDomainValue();
				if(typeDomainValue !=null && !typeDomainValue.isEmpty()){
					DomainValues setType =
						DomainValuesFactory.loadEntityByDomainValue(
								session,
								"TSET_TYPE",
								typeDomainValue);
					if (setType != null) {
						tSet.setTestSetType(setType);
					}
				}else{
					DomainValues testSetType = DomainValuesFactory.findByDomainId(session,"TSET_TYPE_TESTSET");
					if(testSetType != null)
					{
						tSet.setTestSetType(testSetType);
					}
				}
				
			}
			
			if(testSetVO.getDescription() != null ){
				tSet.setDescription(testSetVO.getDescription());
			}
					
			if(testSetVO.getConfigVersionId() != null)
			{
				Long configVersionId = testSetVO.getConfigVersionId();
				TestConfigurationVersion tcv = TestConfigurationVersionFactory.findByPrimaryKey(session, configVersionId);
				tSet.setTestConfigurationVersion(tcv);
			}

			if(teamId!=null)
			{
				Team team=TeamFactory.findByPrimaryKey(session, teamId);
				LOGGER.debug( ">>>>> team: " +team);
				tSet.setTeam(team);
			}

			session.save(tSet);

			LOGGER.debug("" + testSetVO.getTestSetType() + "" + "Test Session Set");
			// The activity log key and label depend on the module. "Test Session Set" is matched
			// ignoring case, and only in the backlog module.
			if (fromBacklogModule)
			{
				if("Test Session Set".equalsIgnoreCase(testSetVO.getTestSetType().getDomainValue()))
				{
					LOGGER.debug("inside session");
					this.activityLogForReleasePlanModule(session, "RP_AGILE_ACT_CREATE", queryVO.getUserId(), queryVO.getProjectId(),teamId, "test session", testSetVO.getName(), null);
				}
				else
				{
					LOGGER.debug("Indide test suite");
					this.activityLogForReleasePlanModule(session, "RP_AGILE_ACT_CREATE", queryVO.getUserId(), queryVO.getProjectId(),teamId, "test suite", testSetVO.getName(), null);
				}
			}
			else
			{
				this.activityLogForReleasePlanModule(session, "RP_ACT_CREATE", queryVO.getUserId(), queryVO.getProjectId(),teamId, "test suite", testSetVO.getName(), null);

			}
		} catch (AuthorizationFailedException ex){
			String msg="alm.shared.errors.userNotAuthorizedToCreateNode";
			HashMap<String, String> labelMap = new HashMap<String, String>();	
			labelMap.put("entityName", entityTypeLabel);
			msg=BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
			throw new AuthorizationFailedException(msg, ex);
		}catch(StestException se){
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleCreateTestSet");
			throw se;
		}catch (Throwable th) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleCreateTestSet");
			throw new StestSystemException(th);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleCreateTestSet");
		}
		return tSet.getId();
	}
}
