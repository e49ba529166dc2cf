package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Release service bean implementation. Holds the handler that creates a test
 * suite (test set) from a template inside an activity, links eligible test
 * case versions to it, and collects errors for cases that are not baselined,
 * not executable, or missing pre-conditions.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleCreateActivityFromTestSetTemplate(Session session, TestSetVO testSetVO, String creatorUserId) throws StestException {
        ALMStatusVO statusVO = new ALMStatusVO();
        LOGGER.debug("ReleaseServiceBeanImpl->handleCreateActivityFromTestSetTemplate");
        
        TestSet tSet = new TestSetImpl();
        try {
            List notBaselinedTestList = new ArrayList();
            List notExecutableTestList = new ArrayList();
            List missingPreConditionsTestList = new ArrayList();
            BulkUpdateMessageVO bulkUpdateMessageVo = null;
            // check if from backlog.
            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, testSetVO.getProjectVO()
			    .getId());
            Long templId = testSetVO.getId();
            
            LOGGER.debug("templId in handleCreateActivityFromTestSetTemplate " + templId);
            int seq = 0;
            Long activityId = testSetVO.getActivityVO().getId();
            LOGGER.debug("activityId in handleCreateActivityFromTestSetTemplate " + activityId);
            Long teamId=testSetVO.getTeamId();
            DomainValues domVal = DomainValuesFactory.findByDomainId(session, "TSET_TYPE_TESTSET");
            
            Collection list = TestSetFactory.getTestSetsByActivityIdNameDescType(session, activityId, testSetVO.getName(),
				testSetVO.getDescription(), domVal,teamId);
            // Creation runs only when the lookup returns an empty, non-null collection. A null
            // result and a matching existing suite both fall to the else branch and return null
            // instead of a status.
            if (list != null && list.size() == 0)
            {
                LOGGER.debug("Not found");
                LOGGER.debug("\n\nTest Set Creation\n\n\n");
                
                tSet.setName(testSetVO.getName());
                LOGGER.debug("after setting name is" + tSet.getName());
                
                Activity activity = ActivityFactory.findByPrimaryKey(session, testSetVO.getActivityVO().getId());
                tSet.setActivity(activity);
                LOGGER.debug("activityId is" + tSet.getActivity().getId());
                
				int count = TestSetFactory.checkDuplicationOfTestSuiteInActivity(session, tSet.getName(), tSet
				    .getActivity().getId());
				LOGGER.debug("count b4 duplication is " + count);
				// The duplicate check on name within the activity throws before anything is saved,
				// so a rejected request leaves no path map or test set behind.
				if (count > 0) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("testSetName", replaceHTMLTags(testSetVO.getName()));
					String msg = "alm.rplan.messages.testSetAlreadyExistsInAct";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "TEST_SET_ALREADY_EXISTS_IN_THIS_ACTIVITY");
				}
               
                // The id is drawn from the sequence before the path is built, because the path
                // ends with this id.
                Long testSetId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
                tSet.setId(testSetId);
                tSet.setDescription(testSetVO.getDescription());
                
                AppUser creator = AppUserFactory.findByUserId(session, creatorUserId);
                tSet.setCreatedBy(creator);
                tSet.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
                tSet.setLastModifiedBy(creator);
                
                if (teamId != null) {
                    Team team = TeamFactory.findByPrimaryKey(session, teamId);
                    LOGGER.debug(">>@@ team: " + team);
                    tSet.setTeam(team);
                }
                
                String parentPath = activity.getPathMap().getPath();
                
                // BEGIN_ : TestSet Renumbering:
                Integer sequence_no = 1;
                // The new suite goes after the highest sequence number in the activity. For
                // example, a maximum of 4 gives 5, and an activity with no suites (null maximum)
                // gives 1.
                Integer sequence = TestSetFactory.getMaxSequenceNo(session, activity.getId());
                if(sequence!=null)
                	sequence_no = sequence + 1;
                tSet.setSequence(sequence_no);
                // :TestSet Renumbering - END_
                
                String path = StestUtilities.stringConcat(parentPath,"/",tSet.getId().toString());
                
                PathMap pathMap = new PathMapImpl();
                pathMap.setPath(path);
                LOGGER.debug("path : " + path);
                // The path map is saved before the test set references it.
                session.save(pathMap);
                
                tSet.setPathMap(pathMap);
                DomainValues testSetType = DomainValuesFactory.findByDomainId(session, "TSET_TYPE_TESTSET");
                
                tSet.setTestSetType(testSetType);
                
                Project proj = ProjectFactory.findByPrimaryKey(session, testSetVO.getProjectVO().getId());
                
                tSet.setProject(proj);
                
                session.save(tSet);
                // The flush writes the test set row before any set-to-case maps point at it, and
                // before it may be loaded and deleted again when nothing gets linked.
                session.flush();
                
                Long tId = tSet.getId();
                LOGGER.debug("\n\nNew TestSetId " + tId);
                
                DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, "TC_CON_STATUS_NORUN");
                // Without a no-run status no map can be created, so this fails before any case is
                // looked at.
                if (setToCaseMapStatus == null) {
                    throw new IllegalStateException("No setToCaseMapStatus status found for domainId: TC_CON_STATUS_NORUN");
                }
                
                DomainValues lastRunStatus = DomainValuesFactory.findByDomainId(session, "LRUN_STATUS_NO_RUN");
                
                
                
                LOGGER.debug("\n\nSet To Case Map Creation\n\n\n");
                Collection setToCaseList = SetToCaseMapFactory.getSetToCaseMapsBySetId(session, templId);
                
                Iterator ir = setToCaseList.iterator();
                LOGGER.debug("Count " + setToCaseList.size());
                
                String msgString = "";
                
                ArrayList<String> caseIdList = new ArrayList<String>();
                ArrayList<SetToCaseMap> newMapList = new ArrayList<SetToCaseMap>();
                
                int countOfActiveVersions = 0;
                
                // The first pass only sorts the template's maps; nothing is linked yet. A
                // baselined map keeps its pinned version, which must be in a state of type "B". An
                // unbaselined map takes the case's current active version.
                while (ir.hasNext()) {
                    LOGGER.debug("Creating copy");
                    SetToCaseMap map = (SetToCaseMap) ir.next();
                    TestCaseVersion tVersionNew = null;
                    if (map.getTestCaseBaseLine() != null) {
                        tVersionNew = map.getTestCaseVersion();
                        // comparing the status
                        if (!"B".equalsIgnoreCase(tVersionNew.getStatus().getStateType())) {
                            LOGGER.debug("Version is not approved(basline state)");
                            bulkUpdateMessageVo = new BulkUpdateMessageVO();
                            String entityId = StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", tVersionNew.getTestCase().getCaseId(),"</span>");
                            LOGGER.debug("entityId is " + entityId);
                            bulkUpdateMessageVo.setEntityId(entityId);
                            notBaselinedTestList.add(bulkUpdateMessageVo);
                            continue;
                        }
                    } else {
                        // A case with no active version gives null here and is reported as not
                        // baselined below.
                        tVersionNew = map.getTestCaseVersion().getTestCase().getActiveVersion();
                    }
                    LOGGER.debug("Map Id " + map.getId());
                    String executableFlag = null;
                    if (tVersionNew != null) {
                        executableFlag = tVersionNew.getExecutableFlag();
                        LOGGER.debug("executableFlag" + executableFlag);

                    }

                    if (tVersionNew == null) {
                        bulkUpdateMessageVo = new BulkUpdateMessageVO();
                        String entityId = StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", map
                            .getTestCaseVersion().getTestCase().getCaseId(),"</span>");
                        LOGGER.debug("entityId is " + entityId);
                        bulkUpdateMessageVo.setEntityId(entityId);
                        bulkUpdateMessageVo.setErrorMessage("");
                        bulkUpdateMessageVo.setEntityName("");
                        bulkUpdateMessageVo.setEntityVersionId("");
                        LOGGER.debug("bulkUpdateMessageVo.getErrorMessage()1"+bulkUpdateMessageVo.getErrorMessage());
                        notBaselinedTestList.add(bulkUpdateMessageVo);
                    }
             

                    // Only flags "N" and "Y" are handled. Any other value, including null, skips
                    // the map without adding it to any error list, so it is left out of
                    // errorCount.
                    if (tVersionNew != null && "N".equals(executableFlag)
                        ){
                    	LOGGER.debug("executableFlag inside tVersion!null and Y flag"+executableFlag);
                        bulkUpdateMessageVo = new BulkUpdateMessageVO();
                        String entityId = StestUtilities.stringConcat("<span style=\"color:rgb(204,0,0);\">", map
                            .getTestCaseVersion().getTestCase().getCaseId(),"</span>");
                        bulkUpdateMessageVo.setEntityId(entityId);
                        bulkUpdateMessageVo.setErrorMessage("");
                        bulkUpdateMessageVo.setEntityName("");
                        bulkUpdateMessageVo.setEntityVersionId("");
                        notExecutableTestList.add(bulkUpdateMessageVo);
                        LOGGER.debug("notExecutableTestList.size"+notExecutableTestList.size()); 
                        LOGGER.debug("bulkUpdateMessageVo.getErrorMessage()2"+bulkUpdateMessageVo.getErrorMessage());
                        continue;
                    } else if (tVersionNew != null && "Y".equals(executableFlag)
                        ) {
                        LOGGER.debug("Active Version Found");
                        newMapList.add(map);
                        // Every eligible case id is collected before any pre-condition check. A
                        // pre-condition can therefore be met by another case from the same
                        // template, whatever its order.
                        caseIdList.add(map.getTestCaseVersion().getTestCase().getCaseId());
                        LOGGER.debug("caseIdList"+caseIdList);
                        LOGGER.debug("newMapList"+newMapList);
                        continue;
                    }
                    LOGGER.debug("Active Version Null. So not Mapped");

                }// while
                LOGGER.debug("newMapList"+newMapList);
                
                Iterator itr = newMapList.iterator();
				boolean preConditionMissing = false;
				ArrayList<String> errorStrings = new ArrayList<String>();
				ArrayList<String> casePreConditionsMap = new ArrayList<String>();
				ArrayList<String> casesMissingPreConditions = new ArrayList<String>();
				ArrayList<String> currentTCMappedCaseIds = new ArrayList<String>();

                Long blTestCasePk = null;
                String caseId = null;
                LOGGER.debug("size is"+newMapList.size());
				// The second pass links eligible maps whose pre-conditions are present, and
				// collects error entries for the rest.
				while (itr.hasNext()) {
					SetToCaseMap map = (SetToCaseMap) itr.next();
					caseId = map.getTestCaseVersion().getTestCase().getCaseId();
					LOGGER.debug("caseId is"+caseId);
					// A baseline test case key is looked up only for baselined maps. For other
					// maps the variable keeps whatever value it already holds.
					if(map.getTestCaseBaseLine() != null) {
						blTestCasePk = BLTestCaseFactory.findBLCasePKByCaseIdAndBaselineId(session, map.getTestCaseBaseLine().getBaselineId(), caseId,testSetVO.getProjectVO().getId());
						LOGGER.debug("the baseline test casePk after query is"+blTestCasePk);
					}
                    // The check receives the shared lists, which are filled in across iterations.
                    // It is called with the flag false and the project id.
                    preConditionMissing = checkIfPreConditionsMissing(session,caseId, currentTCMappedCaseIds, caseIdList,casePreConditionsMap, errorStrings, casesMissingPreConditions,blTestCasePk, false,testSetVO.getProjectVO().getId());
                    AuditDataManager adm  =new AuditDataManager(session, creator, new Timestamp((new Date()).getTime()));
    				adm.setProject(tSet.getProject());
					if (!preConditionMissing) {

						LOGGER.debug("inside else");

						LOGGER.debug("tSetId"+tSet.getId()+"tSetName"+tSet.getName());

						SetToCaseMap newMap = new SetToCaseMapImpl();
						TestCaseVersion tVersionNew = null;
						newMap.setTestset(tSet);
						newMap.setStatus(setToCaseMapStatus);
						// The version chosen here must match the first pass: the pinned version
						// for baselined maps, the active version otherwise.
						if(map.getTestCaseBaseLine()!=null){
							newMap.setTestCaseBaseLine(map.getTestCaseBaseLine());
							tVersionNew = map.getTestCaseVersion();
						}else{
							tVersionNew = map.getTestCaseVersion().getTestCase().getActiveVersion();
						}

						newMap.setLastRunStatus(lastRunStatus);
						
						newMap.setTestCaseVersion(tVersionNew);
						
						// New links start with the delete flag set to 'N', the no-run status, and
						// the no-run last-run status.
						newMap.setDeleteFlag(new Character('N'));
						
						newMap.setLinkedOn(new Timestamp(System.currentTimeMillis()));
						newMap.setLinkedBy(creator);
						
						if (tVersionNew.getAutoScriptType() != null) {

							String automationDomainId = tVersionNew.getAutoScriptType().getDomainId();
							// SoapUI and JUnit automation always copy the version's test
							// configuration, even when it is null.
							if ("AUTO-TYPE-SOAPUI".equalsIgnoreCase(automationDomainId)
									|| "AUTO-TYPE-JUNIT".equalsIgnoreCase(automationDomainId)){
								newMap.setTestConfigurationVersion(tVersionNew.getTestConfigurationVersion());
							}
							// RAFT types copy the configuration only when one exists and its scope
							// flag is not "P".
							if (automationDomainId.indexOf("AUTO-TYPE-RAFT-") != -1
									&& (tVersionNew.getTestConfigurationVersion() != null)) {
								if(!("P".equals(tVersionNew.getTestConfigurationVersion().getTestConfiguration().getScopeFlag()))) {
									newMap.setTestConfigurationVersion(tVersionNew.getTestConfigurationVersion());
								}
							}
						}
						
						
						// seq advances only when a map is linked, so linked cases are numbered
						// 1..n with no gaps. For example, 5 template maps with 2 rejected give 1,
						// 2, 3.
						seq++;
						newMap.setSequence(seq);
						
						session.saveOrUpdate(newMap);
						countOfActiveVersions++;
						LOGGER.debug("tId is " + tId);

					}
					else {	
						// Every entry currently in errorStrings is copied to the missing
						// pre-conditions list.
						for (int i = 0; i < errorStrings.size(); i++) {
			      				bulkUpdateMessageVo = new BulkUpdateMessageVO();
			      				bulkUpdateMessageVo.setEntityId(errorStrings.get(i));
			      				bulkUpdateMessageVo.setErrorMessage("");
			    				bulkUpdateMessageVo.setEntityName("");
			    				bulkUpdateMessageVo.setEntityVersionId("");
			    				missingPreConditionsTestList.add(bulkUpdateMessageVo);
			    				LOGGER.debug("bulkUpdateMessageVo.getErrorMessage()3"+bulkUpdateMessageVo.getErrorMessage());
			      			}
					}	
					
				}// while
                String msg = "";
                
				// When nothing was linked, the just-created test set is deleted and versionId is
				// set to 0. The message is still "successfully added", so callers must check
				// versionId and the error map. No activity log entry is written in this case.
				if (countOfActiveVersions == 0) {
					LOGGER.debug("inside tId 0 check");
					TestSet createdTestSet = TestSetFactory.findByPrimaryKey(session, tId);
					session.delete(createdTestSet);
					tId = new Long(0);
					statusVO.setVersionId(tId);
					Map errorMap = new HashMap();
					
					if(!notBaselinedTestList.isEmpty()) {
            			msg = ALMApplicationProperties.TEST_CASES_NOT_BASELINED; 
    					errorMap.put(msg,notBaselinedTestList); 
    				}
					if(!missingPreConditionsTestList.isEmpty()) {
            			msg = ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX; 
    					errorMap.put(msg,missingPreConditionsTestList);
    				}

					if(!notExecutableTestList.isEmpty()) {
						LOGGER.debug("inside !notExecutableTestList.isEmpty()");
        				 msg = ALMApplicationProperties.TEST_CASES_WITH_EXECUTABLE_FLAG_NO;
        				 errorMap.put(msg,notExecutableTestList);
        				}
					// totalCount is the number of maps in the template. errorCount is the sum of
					// the three error lists.
					errorMap.put("totalCount", setToCaseList.size());
					errorMap.put("errorCount", notBaselinedTestList.size() + notExecutableTestList.size() + missingPreConditionsTestList.size());

					statusVO.setMessage("successfully added");
					statusVO.setErrorMap(errorMap);
					
					LOGGER.debug("Adding into activity log--1::" + testSetVO.getProjectVO().getId() + testSetVO.getName() + creatorUserId);
				}  else {
					statusVO.setVersionId(tId);
					Map errorMap = new HashMap();
					if(!notBaselinedTestList.isEmpty()) {
						msg = ALMApplicationProperties.TEST_CASES_NOT_BASELINED; 
						errorMap.put(msg,notBaselinedTestList);
    				}
					if(!missingPreConditionsTestList.isEmpty()) {
						msg = ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX; 
						errorMap.put(msg,missingPreConditionsTestList);
    				}
					if(!notExecutableTestList.isEmpty()) {
						LOGGER.debug("inside !notExecutableTestList.isEmpty()");
						msg = ALMApplicationProperties.TEST_CASES_WITH_EXECUTABLE_FLAG_NO; 
						errorMap.put(msg,notExecutableTestList);
					}
					errorMap.put("totalCount", setToCaseList.size());
					errorMap.put("errorCount", notBaselinedTestList.size() + notExecutableTestList.size() + missingPreConditionsTestList.size());
					
					statusVO.setMessage("successfully added");
					statusVO.setErrorMap(errorMap);
					
					/*******
					 * Adding into activity log ***********
					 */
					LOGGER.debug("Adding into activity log--2::" + testSetVO.getProjectVO().getId() + testSetVO.getName() + creatorUserId);
					// An activity log entry is written only when at least one case was linked. The
					// log code depends on whether the project comes from the backlog module.
					if (isFromBacklogModule) {
						activityLogForReleasePlanModule(session, "RP_AGILE_ACT_CREATE", creatorUserId, testSetVO
						    .getProjectVO().getId(), teamId, "test suite", testSetVO.getName()
                            , null);
					} else {
						activityLogForReleasePlanModule(session, "RP_ACT_CREATE", creatorUserId, testSetVO
						    .getProjectVO().getId(),teamId, "test suite", testSetVO.getName()
                            , null);
					}
				}
				
				LOGGER.debug("inside if "+" and versionID" +statusVO.getVersionId());
                return statusVO;
            } else {
                LOGGER.debug("Found Already");
                return null;
                
            }
        } catch (StestException ste) {
            LOGGER.debug("Error: " + ste.getMessage());
            LOGGER.printStackTrace(ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleCreateActivityFromTestSetTemplate");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }

    }

}
