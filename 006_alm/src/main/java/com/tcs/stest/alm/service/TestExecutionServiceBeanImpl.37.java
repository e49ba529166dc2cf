package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAudit;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAuditImpl;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean implementation that starts test runs for a batch of set-to-case map ids in a single
 * call. The status on the request picks how every listed map is handled: marked not applicable,
 * run as blocked, run as in progress, or run to completion.
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean
{

	private static final StestLogger LOGGER    = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	/**
	 * Starts test runs for the comma-separated map ids and version ids of the given test run,
	 * marking them not applicable, blocked, in progress or complete.
	 * 
	 * @return status holding the pre-condition errors of the tests that were skipped
	 * @throws StestException 
	 */
	@Override
	protected ALMStatusVO handleStartTestForMapidCsv(Session session,TenantVO tenantVO,TestRunVO testRunVO,Long creatorUserId)throws StestException
	{
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleStartTestForMapidCsv");
		try
		{
			UserSettings userSettings=tenantVO.getUserDateTimeSettings();

			String mapIdCsv = testRunVO.getMapIdCsv();
			String verIdCsv = testRunVO.getVerIdCsv();

			AppUser appUser = new AppUserImpl();
			appUser.setId(testRunVO.getAppUserId());

			String activityType="TE_ACT_MARKED_NA";
			Long projectId;
			SetToCaseMapAudit smapAudit=null;

			AppUser user = AppUserFactory.findByPrimaryKey(session, testRunVO.getAppUserId());

			ALMStatusVO statusVO = new ALMStatusVO();
			ArrayList<String> preConditionErrorsList = new ArrayList<String>();

			// A null or empty map id list skips all work and returns an empty status. No runs are
			// created in that case.
			if(mapIdCsv != null && !"".equalsIgnoreCase(mapIdCsv))
			{
				String[] mapIdArr = mapIdCsv.split(",");
				String[] verIdArr = verIdCsv.split(",");

				SetToCaseMap map;
				SetToCaseMap setToCaseMap;

				LOGGER.debug("testRunVO.getNotApplicable()-"+testRunVO.getNotApplicable());
				// Not-applicable takes priority over any status string. It only updates the map
				// and writes an audit row; no test run is created.
				if(testRunVO.getNotApplicable()==1)
				{
					for(int i=0;i<mapIdArr.length;i++)
					{
						LOGGER.debug("NOT APPLICABLE");
						Long mapId = new Long(mapIdArr[i]);
						Long count = SetToCaseMapFactory.findBySetToCaseMapId(session,mapId);
						// An unlinked map id aborts the whole call with
						// SET_TO_CASE_MAP_NOT_LINKED. Maps processed earlier in the loop have
						// already been flushed to the session.
						if(count==0)
						{
							String msg = "alm.rplan.messages.CannotRunTestNotMapped";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
						}

						// This check runs before the map is loaded and its status changed.
						checkForNaSignOffDeletedTests(session,null,new Long(mapIdArr[i]),false,true,true);

						setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(session, new Long(mapIdArr[i]));

						smapAudit = new SetToCaseMapAuditImpl();

						String domainId = "TC_CON_STATUS_NOT_APPLICABLE";
						DomainValues status = DomainValuesFactory.findByDomainId(session, domainId);
						setToCaseMap.setStatus(status);

						DomainValues lastRunStatus =DomainValuesFactory.findByDomainId(session, "LRUN_STATUS_NOT_APPLICABLE");
						setToCaseMap.setLastRunStatus(lastRunStatus);

						collaborationLogForTestExecution(session, activityType, null, setToCaseMap.getId(), setToCaseMap.getTestset().getId(), user.getUserId(), testRunVO.getProjectId(), null, null);

						smapAudit.setPropertyKey(ALMApplicationProperties.NA_COMMENTS_PROPERTY_KEY);
						smapAudit.setNewValue(testRunVO.getExecComments());
						smapAudit.setModifiedBy(appUser);
						smapAudit.setModifiedOn(new Timestamp(new Date().getTime()));
						smapAudit.setSettocasemap(setToCaseMap);
						// The audit row stores the execution comments under the NA comments key.
						// It is flushed together with the map on every iteration.
						session.save(smapAudit);
						session.save(setToCaseMap);
						session.flush();
					}
				}
				else if (testRunVO.getStatusStr()!=null && testRunVO.getStatusStr().equalsIgnoreCase("STEP_STATUS_BLOCKED"))
				{
					for(int mapCounter=0;mapCounter<mapIdArr.length;mapCounter++)
					{
						Long mapId = new Long(mapIdArr[mapCounter]);
						Long count = SetToCaseMapFactory.findBySetToCaseMapId(session,mapId);
						if(count==0)
						{
							String msg = "alm.rplan.messages.CannotRunTestNotMapped";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
						}
						Set2CaseMapVO mapVO = new Set2CaseMapVO();

						mapVO.setId(new Long (mapIdArr[mapCounter]));
						mapVO.setTestCaseId(new Long (verIdArr[mapCounter]));

						// testRunVO is reused and overwritten for each map. handleStartTest
						// therefore always sees the current map and version, but any field it or a
						// later call changes carries over to the next iteration.
						testRunVO.setTestSetTestCasesMapVO(mapVO);
						TestCaseVO testCaseVO = new TestCaseVO();
						testCaseVO.setVersionId(new Long (verIdArr[mapCounter]));
						testRunVO.setTestCaseVersionVO(testCaseVO);
						// Non-manual execution types are started as a direct run. Once this flag
						// is set it stays set for later maps in the same batch.
						if(!"TCASE_TYPE_MANUAL".equalsIgnoreCase(testRunVO.getExecutionType().getDomainId()))
						{
							testRunVO.setDirectRunFlag(true);
						}

						map = SetToCaseMapFactory.findByPrimaryKey(session,mapVO.getId());
						testRunVO.setSetToCaseMap(map);
						// Blocked and in-progress runs skip the pre-condition check. Only the
						// default branch collects pre-condition failures.
						testRunVO.setIgnorePreConditionCheck(true);
						TestRunVO createdTestRunVO = handleStartTest(session,tenantVO,testRunVO,testRunVO.getAppUserId());

						//*****Update Test Steps with blocked status******
						List stepExecList = createdTestRunVO.getStepExecutionList();
						List newStepExecList = new ArrayList();
						if(stepExecList != null && "TCASE_TYPE_MANUAL".equalsIgnoreCase(testRunVO.getExecutionType().getDomainId()))
						{
							// Only the first step execution is taken and marked. itr.next() throws
							// if the list is present but empty.
							Iterator itr = stepExecList.iterator();

							StepExecutionVO stepExecVOStep = (StepExecutionVO)itr.next();
							if(stepExecVOStep != null)
							{
								LOGGER.debug("in steps loop .."+ testRunVO.getStatusStr());
								stepExecVOStep.setActualResult("Blocked");
								DomainValueVO dom = new DomainValueVO();
								dom.setDomainId(testRunVO.getStatusStr());
								stepExecVOStep.setStatus(dom);
								stepExecVOStep.setUpdated(true);
								newStepExecList.add(stepExecVOStep);
							}
						}
						else
						{
							// This placeholder step is added whenever the run is non-manual or has
							// no step list. That way the updated run always carries exactly one
							// step.
							StepExecutionVO stepExecVOStep = new StepExecutionVO();
							stepExecVOStep.setActualResult(ALMApplicationProperties.TEST_RUN_DESCRIPTION);
							DomainValueVO dom = new DomainValueVO();
							dom.setDomainId(testRunVO.getStatusStr());
							stepExecVOStep.setStatus(dom);
							stepExecVOStep.setUpdated(true);
							newStepExecList.add(stepExecVOStep);
						}
						createdTestRunVO.setStepExecutionList(newStepExecList);
						DomainValueVO runStatus = new DomainValueVO();
						runStatus.setDomainId("TRUN_STATUS_BLOCKED");
						createdTestRunVO.setStatus(runStatus);

						LOGGER.debug("Test steps updated ... updating the run");

						/********** Update Test Run logic starts from here***************/

						//Set flag for Test Run update
						createdTestRunVO.setIsSessionTestRun(false);
						// The run is updated with the single blocked step and the
						// TRUN_STATUS_BLOCKED status set just above.
						this.handleUpdateTestRunExecution(session, tenantVO, createdTestRunVO, testRunVO.getAppUserId());

						EntityCustomFieldVO entityCustomFieldVO;
						//Set Custom field for the Test Run.
						entityCustomFieldVO=testRunVO.getEntityCustomFieldVO();
						entityCustomFieldVO.setEntityId(createdTestRunVO.getId());
						entityCustomFieldVO.setProjectId(testRunVO.getProjectId());
						entityCustomFieldVO.setEntityType("TestExecution");
						entityCustomFieldVO.setUserPk(user.getId());
						this.handleLoadCustomFields(session, tenantVO, testRunVO.getProjectId(), createdTestRunVO.getId(), testRunVO.getEntityCustomFieldVO(), user.getId());

						/**********Update Test Run logic ends here***************/
					}
				}
				else if (testRunVO.getStatusStr()!=null && testRunVO.getStatusStr().equalsIgnoreCase("STEP_STATUS_IN_PROGRESS"))
				{
					for(int mapCounter=0;mapCounter<mapIdArr.length;mapCounter++)
					{
						Long mapId = new Long(mapIdArr[mapCounter]);
						Long count = SetToCaseMapFactory.findBySetToCaseMapId(session,mapId);
						if(count==0)
						{
							String msg = "alm.rplan.messages.CannotRunTestNotMapped";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
						}
						Set2CaseMapVO mapVO = new Set2CaseMapVO();

						mapVO.setId(new Long (mapIdArr[mapCounter]));
						mapVO.setTestCaseId(new Long (verIdArr[mapCounter]));

						testRunVO.setTestSetTestCasesMapVO(mapVO);
						TestCaseVO testCaseVO = new TestCaseVO();
						testCaseVO.setVersionId(new Long (verIdArr[mapCounter]));
						testRunVO.setTestCaseVersionVO(testCaseVO);
						testRunVO.setExecComments(testRunVO.getExecComments());

						map = SetToCaseMapFactory.findByPrimaryKey(session,mapVO.getId());
						testRunVO.setDirectRunFlag(true);
						testRunVO.setSetToCaseMap(map);
						testRunVO.setIgnorePreConditionCheck(true);
						// setExecComments above assigns the value to itself and changes nothing.
						// The direct-run flag is set here regardless of execution type.
						TestRunVO createdTestRunVO = handleStartTest(session,tenantVO,testRunVO,testRunVO.getAppUserId());

						//*****Update Test Steps with inprogress status******
						List stepExecList = createdTestRunVO.getStepExecutionList();
						List newStepExecList = new ArrayList();
						// Only manual runs with a step list get their first step marked in
						// progress. The status is set by numeric id from getStatusId, not by
						// domain id. Non-manual runs get no step and are updated with an empty
						// list.
						if(stepExecList != null && "TCASE_TYPE_MANUAL".equalsIgnoreCase(testRunVO.getExecutionType().getDomainId()))
						{
							Iterator itr = stepExecList.iterator();

							StepExecutionVO stepExecVOStep = (StepExecutionVO)itr.next();
							if(stepExecVOStep != null)
							{
								LOGGER.debug("in steps loop .."+ testRunVO.getStatusStr());
								stepExecVOStep.setActualResult("In Progress");
								DomainValueVO dom = new DomainValueVO();
								dom.setId(new Long(testRunVO.getStatusId().longValue()));
								stepExecVOStep.setStatus(dom);
								stepExecVOStep.setUpdated(true);
								newStepExecList.add(stepExecVOStep);
							}
						}
						createdTestRunVO.setStepExecutionList(newStepExecList);
						DomainValueVO runStatus = new DomainValueVO();
						// An in-progress run is recorded as incomplete, not complete.
						runStatus.setDomainId("TRUN_STATUS_INCOMPLETE");
						createdTestRunVO.setStatus(runStatus);

						LOGGER.debug("Test steps updated ... updating the run");

						/********** Update Test Run logic starts from here***************/

						//Set flag for Test Run update
						createdTestRunVO.setIsSessionTestRun(false);
						this.handleUpdateTestRunExecution(session, tenantVO, createdTestRunVO, testRunVO.getAppUserId());

						//Set Custom field for the Test Run.
						EntityCustomFieldVO entityCustomFieldVO;
						entityCustomFieldVO=testRunVO.getEntityCustomFieldVO();
						entityCustomFieldVO.setEntityId(createdTestRunVO.getId());
						entityCustomFieldVO.setProjectId(testRunVO.getProjectId());
						entityCustomFieldVO.setEntityType("TestExecution");
						entityCustomFieldVO.setUserPk(user.getId());
						this.handleLoadCustomFields(session, tenantVO, testRunVO.getProjectId(), createdTestRunVO.getId(), testRunVO.getEntityCustomFieldVO(), user.getId());

						/**********Update Test Run logic ends here***************/
					}
				}
				else
				{
					List finalMapIdArrList = new ArrayList();
					List finalVerIdArrList = new ArrayList();

					// These lookups are done once, outside the loop, and shared by every direct
					// run in the batch. The build is null when the request carries no build id.
					AppUser userEntity = AppUserFactory.findByPrimaryKey(session,testRunVO.getAppUserId());
					DomainValues execType = DomainValuesFactory.findByDomainId(session,testRunVO.getExecutionType().getDomainId());
					DomainValues runStatus = DomainValuesFactory.findByDomainId(session,"TRUN_STATUS_INCOMPLETE");
					Build build=null;
					if(testRunVO.getBuildId()!=null)
					{
						build = BuildFactory.findByPrimaryKey(session, testRunVO.getBuildId());
					}
					for(int i=0;i<mapIdArr.length;i++)
					{
						Long mapId = new Long(mapIdArr[i]);
						Long versionId = new Long(verIdArr[i]);

						TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,versionId);
						Long count = SetToCaseMapFactory.findBySetToCaseMapId(session,mapId);
						if(count==0)
						{
							String msg = "alm.rplan.messages.CannotRunTestNotMapped";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
						}

						projectId = testRunVO.getProjectId();

						map = SetToCaseMapFactory.findByPrimaryKey(session,mapId);
						// The first pass only filters. A map whose pre-condition check throws is
						// left out of the second pass, so one failing test does not stop the
						// others. Only the two precondition error codes add a message. Any other
						// StestException is swallowed, and that map is skipped without a message.
						try
						{
							this.checkIfTestMeetsPreConditionsForExecution(session,
									testCaseVersion.getTestCase().getCaseId(), 
									map.getTestset().getId(), 
									false, 
									projectId);
							finalMapIdArrList.add(mapIdArr[i]);
							finalVerIdArrList.add(verIdArr[i]);
						} catch (StestException ste) {
							if(ste.getErrorCode().equalsIgnoreCase("ERROR_TEST_RUN_PRECONDITION_MISSING_ERROR_CODE")
									|| ste.getErrorCode().equalsIgnoreCase("ERROR_TEST_RUN_PRECONDITION_NOT_MET_ERROR_CODE"))
							{
								preConditionErrorsList.add(ste.getMessage());
							}
						}

					}


					// The second pass runs only the maps that passed. It re-reads each map and
					// version because the ids were kept as strings.
					for(int mapCounter=0;mapCounter<finalMapIdArrList.size();mapCounter++)
					{
						SetToCaseMap map2 = SetToCaseMapFactory.findByPrimaryKey(session,new Long(finalMapIdArrList.get(mapCounter).toString()));
						TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,new Long(finalVerIdArrList.get(mapCounter).toString()));
						testRunVO.setDirectRunFlag(true);
						testRunVO.setSetToCaseMap(map2);

						// Runs here are built through the direct-run path, not handleStartTest.
						// The TRUN_STATUS_INCOMPLETE status loaded earlier is what that path
						// receives.
						TestRunVO createdTestRunVO = this.getDetailsForDirectRun(session, testCaseVersion,userEntity,map2,execType,runStatus,testRunVO,build,userSettings); 

						//*****Update Test Steps with the requested status******
						List stepExecList = createdTestRunVO.getStepExecutionList();
						List newStepExecList = new ArrayList();
						if(stepExecList != null && "TCASE_TYPE_MANUAL".equalsIgnoreCase(testRunVO.getExecutionType().getDomainId()))
						{
							Iterator itr = stepExecList.iterator();

							// Unlike the blocked and in-progress branches, every step of a manual
							// run gets the requested status, not just the first.
							while(itr.hasNext())
							{
								LOGGER.debug("in steps loop .."+ testRunVO.getStatusStr());
								StepExecutionVO stepExecVO = (StepExecutionVO)itr.next();
								stepExecVO.setActualResult("Dummy");
								DomainValueVO dom = new DomainValueVO();
								dom.setDomainId(testRunVO.getStatusStr());
								stepExecVO.setStatus(dom);
								stepExecVO.setUpdated(true);
								newStepExecList.add(stepExecVO);
							}
						}
						else
						{
							StepExecutionVO stepExecVO = new StepExecutionVO();
							stepExecVO.setActualResult(ALMApplicationProperties.TEST_RUN_DESCRIPTION);
							DomainValueVO dom = new DomainValueVO();
							dom.setDomainId(testRunVO.getStatusStr());
							stepExecVO.setStatus(dom);
							stepExecVO.setUpdated(true);
							newStepExecList.add(stepExecVO);
						}
						createdTestRunVO.setStepExecutionList(newStepExecList);
						DomainValueVO runStatusVO = new DomainValueVO();
						// The run ends as complete whatever step status was requested.
						runStatusVO.setDomainId("TRUN_STATUS_COMPLETE");
						createdTestRunVO.setStatus(runStatusVO);

						LOGGER.debug("Test steps updated ... updating the run");

						/********** Update Test Run logic starts from here***************/

						//Set flag for Test Run update
						createdTestRunVO.setIsSessionTestRun(false);
						this.handleUpdateTestRunExecution(session, tenantVO, createdTestRunVO, testRunVO.getAppUserId());

						//Set Custom field for the Test Run.
						EntityCustomFieldVO entityCustomFieldVO;
						entityCustomFieldVO=testRunVO.getEntityCustomFieldVO();
						entityCustomFieldVO.setEntityId(createdTestRunVO.getId());
						entityCustomFieldVO.setProjectId(testRunVO.getProjectId());
						entityCustomFieldVO.setEntityType("TestExecution");
						entityCustomFieldVO.setUserPk(user.getId());
						this.handleLoadCustomFields(session, tenantVO, testRunVO.getProjectId(), createdTestRunVO.getId(), testRunVO.getEntityCustomFieldVO(), user.getId());

						/**********Update Test Run logic ends here***************/
					}
				}
			}
			// Skipped tests do not fail the call. Their messages are returned in the status VO so
			// the caller can report them.
			if(preConditionErrorsList.size() > 0)
			{
				String[] messageArr = new String[preConditionErrorsList.size()];
				statusVO.setMessageArr(preConditionErrorsList.toArray(messageArr));
			}

			return statusVO;
		}
		catch(StestException e)
		{
			// Business exceptions pass through unchanged. Anything else is logged and wrapped as a
			// system exception.
			throw e;
		}
		catch(Exception e)
		{
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}

	}
}
