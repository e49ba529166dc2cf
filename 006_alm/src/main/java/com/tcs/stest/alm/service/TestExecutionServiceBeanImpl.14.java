package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean
{

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    /* (non-Javadoc)
     * @see TestExecutionServiceBean#handleGetStepExecution(Session, TenantVO, Long, Long, String, ALMQueryVO)
     */
    @Override
    protected TestRunVO handleGetStepExecution(
    		final Session session,
    		final TenantVO tenantVO,
    		final Long testRunId,
    		final Long testVersionId,
    		final String endStatusStepNo,
    		final ALMQueryVO queryVO)
    	throws StestException
    {
        StestLogger.startMethodInstrument(TestExecutionServiceBeanImpl.class.getSimpleName(), "handleGetStepExecution");

        TestRunVO testRunVO = new TestRunVO();
        String msg = null;

        try
        {
        	 UserSettings userSettings = tenantVO.getUserDateTimeSettings();

            // check for map not linked
            Long runCount = TestRunFactory.findById(session, testRunId);

            // A zero count means the run is not linked to any set-to-case map. Running is refused
            // before the run entity is loaded.
            if (runCount.longValue() == 0)
            {
                msg = "alm.rplan.messages.CannotRunTestNotMapped";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                ReqAndTestCaseServiceUtilities.throwStestException(msg,"SET_TO_CASE_MAP_NOT_LINKED");
            }

            TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);

            //checkForNaSignOffDeletedTests
            checkForNaSignOffDeletedTests(session, testRunId, null, false, false, false);

            final DomainValueVO eType = new DomainValueVO();
            String executionTypeDomId = run.getExecutionType().getDomainId();
            eType.setDomainId(executionTypeDomId);
            eType.setId(run.getExecutionType().getId());
            testRunVO.setExecutionType(eType);
            testRunVO.setId(run.getId());

            if(run.getTestCaseVersion().getAutoScriptType()!=null){
            testRunVO.setAutomationType(run.getTestCaseVersion().getAutoScriptType().getDomainId());
            LOGGER.debug("%%%%%%%%%%"+run.getTestCaseVersion().getAutoScriptType().getDomainId());
            }

            final DomainValueVO status = new DomainValueVO();

            // A terminated run is reported as incomplete, using the id of the incomplete domain
            // value, so the caller can resume it. Other statuses are passed through unchanged.
            if ("TRUN_STATUS_TERMINATE".equals(run.getStatus().getDomainId()))
            {
                final DomainValues incompleteStatus = DomainValuesFactory.findByDomainId(session, "TRUN_STATUS_INCOMPLETE");

                // set status to INC
                status.setDomainId("TRUN_STATUS_INCOMPLETE");
                status.setId(incompleteStatus.getId());
            }
            else
            {
                status.setDomainId(run.getStatus().getDomainId());
                status.setId(run.getStatus().getId());
            }
            testRunVO.setStatus(status);
            testRunVO.setTestCaseType(run.getTestCaseVersion().getTestCase().getType().getDomainId());

            LOGGER.debug("getting the joined data");
            LOGGER.debug("run.getTestCaseVersion().getId(): " + run.getTestCaseVersion().getId() + "testVersionId : " + testVersionId);

            final TestCaseVersion testCaseVersionEntity = run.getTestCaseVersion();

            String caseType = testCaseVersionEntity.getTestCase().getType().getDomainId();

          if(caseType.equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")){
        	  String[] statusList = {"SCEN-STATUS-PASS","SCEN-STATUS-FAIL"};
				// Only steps ending in pass or fail count as completed, so the step to work on is
				// the one after the last completed step. If the last completed step is 3, step 4
				// becomes the editable step.
				int testStepNo = ScenarioStepExecutionFactory.findLastCompletedStepId(session, run.getId(),statusList);
				testStepNo++;//Go to next Step
				LOGGER.debug("testStepNo :::: "+testStepNo);
				testRunVO.setEditableStepNo(testStepNo+"");
				AppUser appUser = AppUserFactory.findByUserId(session, queryVO.getUserId() );
				TestStep testStepEntity = TestStepFactory.findTestStep(session, testStepNo, testVersionId);
	        	// Non-admin users may only work a step whose role id appears in their role CSV.
	        	// The check is a substring match on the CSV text, not a comparison of each
	        	// separate id.
	        	if(!appUser.getAdminFlag().equalsIgnoreCase("Y") && !queryVO.getRoleIdCsv().contains(testStepEntity.getRole().getId().toString())){
	        		msg = "alm.texec.errors.stepNotAssignedToRole";
	        		msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"STEP_NOT_ASSIGNED_TO_ROLE_ERROR_CODE");
	        	}

	        	//authorize test step
	        	if( !queryVO.getFlag()){
					Long userPK = appUser.getId();
					queryVO.setUserPK(userPK);
					Long authorizeTestStep = SetToCaseMapFactory.authorizeRunTest(session,  run.getSetToCaseMap().getId(), queryVO, testRunVO.getEditableStepNo());
					if(authorizeTestStep==null || authorizeTestStep==0){
						LOGGER.debug("exception");
						msg = "alm.texec.messages.cannotContinueStep";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}
	              }

			  }

            List stepExecVOList;
            if(run.getDataset()!=null){
            	LOGGER.debug("run.getDataset(): "+run.getDataset());
            	stepExecVOList = getStepExecutionListForView(session, testRunId, testCaseVersionEntity.getId(),
            			false, null, null, null, true, queryVO.getProjectId(), queryVO.getUserId(), run.getDataset().getId(), new Long(0L), caseType, null, testRunVO.getEditableStepNo(), null, null, executionTypeDomId, null, userSettings, null);

              }
            else{
            	stepExecVOList = getStepExecutionListForView(session, testRunId, testCaseVersionEntity.getId(),
            			false, null, null, null, true, queryVO.getProjectId(), queryVO.getUserId(), null, new Long(0L), caseType, null, testRunVO.getEditableStepNo(), null, null, executionTypeDomId, null, userSettings, null);
              }

            List stepExecList = null;

            StestUtilities.throwErrorIfNull(stepExecVOList, "stepExecVOList");

            stepExecList = new ArrayList(stepExecVOList.size());

            StepExecutionVO stepExecVO = null;

            if (stepExecVOList.size() != 0)
            {
            	Iterator stepIt = stepExecVOList.iterator();

                while(stepIt.hasNext())
            	{
            		stepExecVO = (StepExecutionVO)stepIt.next();

            		if (stepExecList != null)
            		{
            			stepExecList.add(stepExecVO);
            		}
            	}

                // set the pausedStepNo to the endStatusStepNo
            	if(!"".equals(endStatusStepNo) && endStatusStepNo!=null){
            		testRunVO.setPausedStepNo(endStatusStepNo);
            	}
            	else{
                	// Set the pausedStepNo to the first step of the execution
                	stepExecVO = (StepExecutionVO) stepExecVOList.iterator().next();
                	LOGGER.debug("stepExecVO: " + stepExecVO);

                	if (stepExecVO.getTestStepVO() != null)
                	{
                		testRunVO.setPausedStepNo(stepExecVO.getTestStepVO().getModifiedStepNo());
                	}
              	}
            }
            else
            {
	          // no steps: add a single detached placeholder step
            	stepExecList = new ArrayList();
		    	stepExecVO = new StepExecutionVO();
		    	TestStepCrudVO stepVO = new TestStepCrudVO();
				stepVO.setId(new Long(-1));
				stepVO.setStepNo(1);
				stepVO.setModifiedStepNo("1");
				stepVO.setDetached(true);
				stepVO.setName("Step-1");
				DomainValueVO dom = new DomainValueVO();
				stepExecVO.setStatus(dom);
				stepExecVO.setTestStepVO(stepVO);
				stepExecVO.setUpdated(false);
				stepExecList.add(stepExecVO);
				testRunVO.setPausedStepNo("1");
            }

            ArrayList releaseHierarchyList=null;

        	//get the phase from the run's set-to-case map
            Phase phase = TestRunFactory.findByPrimaryKey(session, testRunVO.getId()).getSetToCaseMap().getTestset().getActivity().getPhase();

            				boolean isDefectManageable = false;

            				// Defect admins can always manage defects. Everyone else is checked
            				// against the phase's path map, using their project, user, roles and
            				// groups.
            				if (queryVO.getDefectPopulateVO() != null
            						&& queryVO.getDefectPopulateVO().isDefectAdmin()) {
            					isDefectManageable = true;
            				} else {
            					isDefectManageable = DefectFactory.isDefectManageable(session, queryVO.getProjectId(),
            							queryVO.getUserPK(), queryVO.getRoleIdCsv(), queryVO.getGroupIdCsv(), phase.getPathMap().getId(),
            							phase.getPathMap().getPath());
            				}
            				//input to isDefectManageable pathMapPK and getPath(), getId()
            				LOGGER.debug(":@CanManageDefects : "+ isDefectManageable);
            				testRunVO.setCanManageDefects(isDefectManageable);

            // The total counts only the steps that match the run's execution type, so it can
            // differ from the size of the step list.
            testRunVO.setTotalSteps(TestStepFactory.getManualAutoStepsByVersion(session, run.getTestCaseVersion().getId(), executionTypeDomId).intValue());
            testRunVO.setStepExecutionList(stepExecList);
            LOGGER.debug(testRunVO.getProjectId());

            // populate the List of StepExecution status
	        List customStepStatusList = new ArrayList();

			List customStepStatusEntityList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(session, "CUSTOM-STEP-STATUS", queryVO.getProjectId());

			if(customStepStatusEntityList!=null&&!customStepStatusEntityList.isEmpty()){

				LOGGER.debug("********** got some data **********");

				Iterator it = customStepStatusEntityList.iterator();
				Object[] row = null;

				while(it.hasNext())
				{
					row = (Object[]) it.next();
					LOGGER.debug(row[0].toString());
					LOGGER.debug(row[1].toString());

					// Each row holds at least three columns. A null third column becomes an empty
					// string, while null first or second columns are not allowed.
					String[] customStepStatusString = {row[0].toString(),row[1].toString(),row[2]!=null? row[2].toString(): ""};

					customStepStatusList.add(customStepStatusString);
				}
			}

			testRunVO.setCustomStepStatusList(customStepStatusList);

			//populate the custom fields for testcaseSteps taken from testexec
            CustomFieldServiceBeanImpl customService =  new CustomFieldServiceBeanImpl();
			EntityCustomFieldVO stepEntityCustomFieldVO = new EntityCustomFieldVO();
			stepEntityCustomFieldVO.setProjectId(queryVO.getProjectId());
			stepEntityCustomFieldVO.setEntityType("TestCaseStep");
			stepEntityCustomFieldVO.setUserPk(queryVO.getUserPK());
			stepEntityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session,stepEntityCustomFieldVO,userSettings);
			testRunVO.setStepCustomConfigVOMap(stepEntityCustomFieldVO.getCustomFieldDataVOMap());

            // In a test session, a pause point stored on the run overrides any pause point
            // computed above.
            if(queryVO.getTestSession() && run.getPausedStepNo() != null){
            	testRunVO.setPausedStepNo(run.getPausedStepNo());
            }

        }
        catch (StestException e)
        {
            throw e;
        }
        catch (Throwable th)
        {
            LOGGER.debug( " Error in TestExecutionServiceBeanImpl->handleGetStepExecution");
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
        finally
        {
            LOGGER.debug("TestExecutionServiceBeanImpl->handleGetStepExecution");
        }

        StestLogger.endMethodInstrument(TestExecutionServiceBeanImpl.class.getSimpleName(), "handleGetStepExecution");

        return testRunVO;
    }


    /**
     * This method gets the phase-release hierarchy details list from leaf most release
     * @param phaseId
     * @return ArrayList
     */
	protected ArrayList getReleaseHierarchyListFromLeafMostRelease(Session session, Long phaseId) throws java.text.ParseException
	{
		ArrayList releaseHierarchyList = null;

		Phase phase = null;
		Release release = null;

		LOGGER.debug( "phaseId in testexecutionservice--> " + phaseId );

		releaseHierarchyList = new ArrayList();

		phase = PhaseFactory.findByPrimaryKey(session, phaseId);

		boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, phase.getRelease().getProject().getId());
		// Projects from the backlog module label this level "Sprint" instead of "Phase".
		String phaseName = isFromBacklogModule?"Sprint":"Phase";

		releaseHierarchyList.add(getReleaseHierarchyDetailsMap(phase, phaseName));

		if (phase != null)
		{

			while (phase.getRelease()!=null)
			{

				release = phase.getRelease();

				LOGGER.debug( "release.getParentRelease()--> " + release.getId() );

				releaseHierarchyList.add(getReleaseHierarchyDetailsMap(release));

			}

			Collections.sort(releaseHierarchyList, new sortByReleaseSequence());
		}

		return releaseHierarchyList;
	}

	protected Map getReleaseHierarchyDetailsMap(Release release)
	throws java.text.ParseException
	{
		Map<String, String> releaseHierarchyLevelMap = new HashMap<String, String>();
		releaseHierarchyLevelMap.put("type", release.getReleaseHierarchy().getName());
		releaseHierarchyLevelMap.put("id", release.getId().toString());
		releaseHierarchyLevelMap.put("name", release.getName());
		releaseHierarchyLevelMap.put("sequence", String.valueOf(release.getReleaseHierarchy().getSequence()));
		return releaseHierarchyLevelMap;
	}

	/**
	 * A phase is always given sequence 2, which fixes where it sorts among the release levels.
	 */
	protected Map getReleaseHierarchyDetailsMap(Phase phase, String phaseName)
	throws java.text.ParseException
	{
		Map<String, String> releaseHierarchyLevelMap = new HashMap<String, String>();
		releaseHierarchyLevelMap.put("type", phaseName);
		releaseHierarchyLevelMap.put("id", phase.getId().toString());
		releaseHierarchyLevelMap.put("name", phase.getName());
		releaseHierarchyLevelMap.put("sequence", String.valueOf(2));
		return releaseHierarchyLevelMap;
	}

	/**
	 * Orders the maps by their numeric "sequence" value. If either map is null, the two compare as
	 * equal.
	 */
	public class sortByReleaseSequence implements Comparator
	{

        @Override
        public int compare(Object obj1, Object obj2) {

            Map map1 = (Map) obj1;
	        Map map2 = (Map) obj2;

	        if( map1 != null &&  map2 != null ){

	            Integer sequence1 = Integer.parseInt((String)map1.get("sequence"));
	            Integer sequence2 = Integer.parseInt((String)map2.get("sequence"));

	            // Subtraction is exact for small hierarchy sequence numbers. It would overflow
	            // only if the values were near the int limits.
	            return sequence1 - sequence2;
	        }

	        return 0;

		}

	}

    /**
     * Rejects actions on a test case that is not applicable, signed off (state B), or deleted with
     * no value in its fourth column. The flags choose which message is raised: invalidate takes
     * precedence over export, and export over run. When markNA is set, only the not-applicable and
     * deleted cases are refused.
     */
    protected void checkForNaSignOffDeletedTests(final Session session,
    		final Long testRunId,
    		final Long stcmId,
    		final boolean markInvalidFlag,
    		final boolean exportTemplateFlag,
    		final boolean markNA) throws StestException
	{
    	StestLogger.startMethodInstrument(TestExecutionServiceBeanImpl.class.getSimpleName(), "checkForNaSignOffDeletedTests");

	    try
	    {
	        String setToCaseMapId = null;

            // An explicit map id takes precedence over looking up the map from the run. If both
            // are null, there is nothing to check.
            if (stcmId == null && testRunId != null)
	    	{
                setToCaseMapId = TestRunFactory.getMapIdForRunId(session, testRunId);
            }
            else if (stcmId != null)
            {
                setToCaseMapId = stcmId.toString();
            }
            else
            {
                return;
            }
            //get the status/naflag of the testcase-property map
	    	List testCaseStatusList = SetToCaseMapFactory.getSignOffNaStatusForTestCaseVersionMapId(session, new Long(setToCaseMapId));

            LOGGER.debug(testCaseStatusList.size() + "NNNN" + setToCaseMapId );

            for (int j = 0; j < testCaseStatusList.size(); j++)
            {
                final Object obj[] = (Object[])testCaseStatusList.get(j);

                String stateTypeForSignOff = "";
                String naStatus = "";
                String deletedCheck = "";

                // Null columns become empty strings, so the comparisons below never see null.
                if(obj[0]!=null){
                	stateTypeForSignOff = obj[0].toString();
                }

                if(obj[1]!=null){
                	naStatus = obj[1].toString();
                }

                if(obj[2]!=null){
                	deletedCheck = obj[2].toString();
                }

                if(markNA){

                	// When marking as not applicable, sign-off state does not block the action.
                	// Only a case that is already not applicable, or deleted, is refused.
                	if(naStatus.equalsIgnoreCase("TC_CON_STATUS_NOT_APPLICABLE") || (deletedCheck.equalsIgnoreCase("Y") && obj[3]==null)){

                        String msg = "alm.texec.messages.cannotMarkNA";
                        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

	                    throw new StestException(msg);

                	 }
                }
                else{

                	if (naStatus.equalsIgnoreCase("TC_CON_STATUS_NOT_APPLICABLE")
                	    || stateTypeForSignOff.equalsIgnoreCase("B")
	                   	|| (deletedCheck.equalsIgnoreCase("Y") && obj[3]==null))
                	{

						LOGGER.debug( "error thrown for na and signed off test case");

		                if(markInvalidFlag){

		                    String msg = "alm.texec.messages.cannotInvalidate";
		                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

			                throw new StestException(msg);
					   }

		                if(exportTemplateFlag){

		                    String msg = "alm.texec.messages.cannotExport";
		                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

		                    throw new StestException(msg);
					   }

		                String msg = "alm.texec.messages.cannotRun";
		                msg = BaseUtilities.getJSONMsgWithLabelParams(msg);

						throw new StestException(msg);
	                }
                 }
            }
        }
        catch (StestException ex)
        {
             LOGGER.debug("IN STEST CORE");
             throw ex;
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
          StestLogger.endMethodInstrument(TestExecutionServiceBeanImpl.class.getSimpleName(),
                                "checkForNaSignOffDeletedTests");
        }

	}

}
