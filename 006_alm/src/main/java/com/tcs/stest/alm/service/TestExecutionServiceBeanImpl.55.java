package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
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

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	// Logger Instance
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
    protected List handleGetTestRunsForPrint(Session hSession, TenantVO tenantVO, TestRunSearchVO testRunSearchVO, MasterDataQueryVO queryVO) throws StestException {

        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl","handleGetTestRunsForPrint");
	
        // Variable to store the result
        List runVOList = new ArrayList();
        TestRunSearchVO rsvo=new TestRunSearchVO();
        Long totalCount = null;
        Collection runList = null;
        Date start_date=null, end_date=null;
        try {

        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();

        	Map customFieldConfigVOMap = null;
        	CustomFieldServiceBeanImpl customFieldServiceBeanImpl = new CustomFieldServiceBeanImpl ();

        	//Loading the Test Set Test Case Map Id
        	Long setCaseMapId = testRunSearchVO.getTestSetTestCaseMapId();
        	String userId = queryVO.getUserId();
        	// userId must be present before the user lookup. appUser is dereferenced at once, so a
        	// missing user fails here as well.
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
        	AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(hSession, userId);
        	Long appUserPk = appUser.getId();

        	//Geting Total Count of runs
        	totalCount = TestRunFactory.getCountTestRunsByMapIdForPrint (hSession, setCaseMapId,queryVO);
        	Long projectId = queryVO.getProjectId();
        	// The custom fields are fetched before the row query because they are passed into it
        	// and can shape the columns it returns.
        	Collection testRunCustomFields = CustomFieldInfoFactory.findCustomFieldsForTestExec(hSession, "ENTITY_TYPE_TESTEXECUTION", projectId);

        	// Rows are loaded only when the count query finds at least one. A null or zero count
        	// skips the whole mapping block and returns an empty list.
        	if (totalCount!=null && totalCount>0) {
        		runList = TestRunFactory.getTestRunsByMapIdForPrint(hSession, setCaseMapId, queryVO,testRunCustomFields);
        	}
        	Iterator it = null;
        	ArrayList<Long> runIdList= new ArrayList<Long>();

        	if( runList!=null && !runList.isEmpty() ) {
        		DomainValueVO runType = null;
        		DomainValueVO autoType = null;
        		DomainValueVO caseType = null;

        		DomainValueVO stepStatusCount = null;
        		it = runList.iterator();

        		List runStepStatusList = new ArrayList();
        		runStepStatusList = DomainValuesFactory.getAllStatusListForTestRun (hSession, queryVO.getProjectId());

        		Map<String, DomainValueVO> customMap = null;
        		Object[] objStatus=null;
        		Long defectCount=null;
        		Long runPk = null;
        		String testRunId = null;
        		Timestamp runStartDate = null;
        		Timestamp runEndDate = null;
        		String executionTypeDomainId = null;
        		String executionTypeDomainValue = null;
        		String statusDomainId = null;
        		String statusDomainValue = null;
        		String testedByName = null;
        		String lastModifiedByName = null;
        		String pausedStepNo = null;
        		String targetAppUrl = null;
        		String browser = null;
        		Boolean directRunFlag = null;
        		String captureTypeId = null;
        		String comments = null;
        		Long dataSetId = null;
        		String dataSetName = null;
        		Integer manualStepCount = null;
        		Timestamp lastUpdatedOn = null;
        		Long versionId = null;
        		String versionNo = null;
        		String autoScriptTypeDomainId = null;
        		String testCaseTypeDomainid = null;
        		String scheduleId = null;
        		String buildName = null;
        		Long buildPk = null;
        		Object[] row = null;
        		TestRunVO runVO = null;
        		DomainValueVO eType = null;
        		DomainValueVO status = null;
        		String executionComments = null;
        		String runTimeExtensionName = null;
        		String testConfigurationVersionName = null;
        		String testConfigurationId = null;
        		String testConfigurationVersionNo = null;
        		while (it.hasNext()) {
        			row = (Object[]) it.next();
        			runVO = new TestRunVO ();
        			// autoType is created for every row so the test case always gets an auto type
        			// object, even when column 22 is null. caseType is created only when column 23
        			// is present and otherwise keeps the previous row's object.
        			autoType = new DomainValueVO ();
        			// These per-row values are reset so that a null column leaves null behind
        			// rather than the value from the previous row.
        			runPk = null;
        			testRunId = null;
        			runStartDate = null;
        			runEndDate = null;
        			executionTypeDomainId = null;
        			executionTypeDomainValue = null;
        			statusDomainId = null;
        			statusDomainValue = null;
        			testedByName = null;
        			lastModifiedByName = null;
        			pausedStepNo = null;
        			targetAppUrl = null;
        			browser = null;
        			directRunFlag = null;
        			captureTypeId = null;
        			comments = null;
        			dataSetId = null;
        			dataSetName = null;
        			manualStepCount = null;
        			lastUpdatedOn = null;
        			versionId = null;
        			versionNo = null;
        			autoScriptTypeDomainId = null;
        			testCaseTypeDomainid = null;
        			scheduleId = null;
        			buildName = null;
        			buildPk = null;
        			executionComments = null;
        			runTimeExtensionName = null;
        			testConfigurationVersionName = null;
        			testConfigurationId = null;
        			testConfigurationVersionNo = null;
        			// Column 0 is the run primary key. It is parsed from its text form with no
        			// null check, so a null key fails the whole call.
        			runPk = new Long (row[0].toString());
        			runIdList.add(runPk);
        			runVO.setId(runPk);        		
        			if (row[1] != null) {
        				testRunId = row[1].toString();
        				runVO.setTestRunId(testRunId);
        			}
        			if (row[2] != null) {
        				runStartDate = (Timestamp) row[2];
        				runVO.setStartDate(runStartDate);
        				String finalDateStartTime = DateTimeUtilities.formatDateTimeForUser(userSettings, runStartDate);
        				runVO.setStartDateString(finalDateStartTime);
        			}
        			if (row[3] != null) {
        				runEndDate = (Timestamp) row[3];
        				String finalDateEndTime = DateTimeUtilities.formatDateTimeForUser(userSettings, runEndDate);
        				runVO.setEndDateString(finalDateEndTime);
        				runVO.setEndDate(runEndDate);
        			}
        			if (row[4] != null) {
        				executionTypeDomainId = row[4].toString();
        			}
        			if (row[5] != null) {
        				executionTypeDomainValue = row[5].toString();
        			}
        			if (row[6] != null) {
        				statusDomainId = row[6].toString();
        			}
        			if (row[7] != null) {
        				statusDomainValue = row[7].toString();
        			}
        			if (row[8] != null) {
        				testedByName = row[8].toString();
        				runVO.setTestedBy(testedByName);
        			}
        			if (row[9] != null) {
        				lastModifiedByName = row[9].toString();
        				runVO.setLastModifiedBy(lastModifiedByName);
        			}
        			if (row[10] != null) {
        				pausedStepNo = row[10].toString();
        				runVO.setPausedStepNo(pausedStepNo);
        			}
        			if (row[11] != null) {
        				targetAppUrl = row[11].toString();
        				runVO.setTargetAppUrl(targetAppUrl);
        			}
        			if (row[12] != null) {
        				browser = row[12].toString();
        				runVO.setBrowser(browser);
        			}
        			if (row[13] != null) {
        				directRunFlag = (Boolean) row[13];
        				runVO.setDirectRunFlag(directRunFlag);
        			}
        			if (row[14] != null) {
        				captureTypeId = row[14].toString();
        				runVO.setCapture(captureTypeId);
        			}
        			if (row[15] != null) {
        				comments = row[15].toString();
        				runVO.setComments(comments);
        			}
        			// Numeric columns are parsed from their string form, so they work with
        			// whatever numeric type the driver returns.
        			if (row[16] != null) {
        				dataSetId = new Long (row[16].toString());
        				runVO.setDataset_tc(dataSetId);
        			}
        			if (row[17] != null) {
        				dataSetName = row[17].toString();
        				runVO.setDataset_tc_name(dataSetName);
        			}
        			if (row[18] != null) {
        				manualStepCount = new Integer ( row[18].toString() );
        				runVO.setTotalSteps(manualStepCount);
        			}
        			if (row[19] != null) {
        				lastUpdatedOn = (Timestamp) row[19];
        				runVO.setLastUpdatedOn(DateTimeUtilities.formatDateTimeForUser(userSettings, lastUpdatedOn));
        			}
        			if (row[20] != null) {
        				versionId = new Long (row[20].toString());
        			}
        			if (row[21] != null) {
        				versionNo = row[21].toString();
        			}
        			if (row[22] != null) {
        				autoScriptTypeDomainId = row[22].toString();
        				autoType.setDomainId(autoScriptTypeDomainId);
        			}
        			if (row[23] != null) {
        				testCaseTypeDomainid = row[23].toString();
        				caseType = new DomainValueVO ();
        				caseType.setDomainId(testCaseTypeDomainid);
        			}
        			if (row[24] != null) {
        				scheduleId = row[24].toString();
        				runVO.setScheduleId(scheduleId);
        			}
        			if (row[25] != null) {
        				buildName = row[25].toString();
        				runVO.setBuildName(buildName);
        			}
        			if (row[26] != null) {
        				buildPk = new Long (row[26].toString());
        				runVO.setBuildId(buildPk);
        			}
        			if (row[27] != null) {
        				executionComments = row[27].toString();
        				runVO.setExecComments(executionComments);
        			}

        			// Column 28 is not read here, and columns 33 and 34 are skipped too.
        			if (row[29] != null) {
        				runTimeExtensionName = row[29].toString();
        				runVO.setRunTimeExtensionName(runTimeExtensionName);
        			}

        			if (row[30] != null) {
        				testConfigurationVersionName = row[30].toString();
        				runVO.setTestConfigurationVersionName(testConfigurationVersionName);
        			}
        			if (row[31] != null) {
        				testConfigurationVersionNo = row[31].toString();
        				runVO.setTestConfigurationVersionNo(testConfigurationVersionNo);
        			}

        			if (row[32] != null) {
        				testConfigurationId = row[32].toString();
        				runVO.setTestConfigurationId(testConfigurationId);
        			}

        			//Initializing the Status count
        			runVO.setTotalExecutedStepsCount(0);
        			
        			
        			// Every run gets a fresh map of all project run statuses keyed by the domain
        			// primary key as text, each count starting at 0. When the project has no
        			// statuses, customMap keeps its previous value, which is null for the first
        			// run.
        			if ( runStepStatusList!=null && runStepStatusList.size()!=0 ) {
        				customMap = new HashMap<String,DomainValueVO>();//objStatus[1],stepStatusCount

        				for(int i=0;i<runStepStatusList.size();i++)
        				{
        					stepStatusCount = new DomainValueVO ();
        					 objStatus=(Object[])runStepStatusList.get(i);
        					 // Column 0 of a status row is the domain primary key and must not be
        					 // null. Column 1 is the display value and column 2 is the color code,
        					 // and both are optional.
        					 Long domainpk = new Long(objStatus[0].toString());
                			stepStatusCount.setStatusCount(0);

        					if(objStatus[1]!=null)
        						stepStatusCount.setDomainValue(objStatus[1].toString());

        					if(objStatus[2]!=null)
        						stepStatusCount.setColorCode(objStatus[2].toString());
        					customMap.put(domainpk.toString(), stepStatusCount);
        				}

        			} 

        			runVO.setCustomFieldStatusMap(customMap);
        			runVO.setFail(0);
        			runVO.setBlock(0);

        			eType = new DomainValueVO ();
        			eType.setDomainId(executionTypeDomainId);
        			eType.setDomainValue(executionTypeDomainValue);
        			runVO.setExecutionType(eType);

        			status = new DomainValueVO ();
        			status.setDomainId(statusDomainId);
        			status.setDomainValue(statusDomainValue);
        			runVO.setStatus(status);

        			TestCaseVO testCaseVO = new TestCaseVO ();
        			testCaseVO.setVersionId(versionId);
        			testCaseVO.setVersionNo(versionNo);
        			testCaseVO.setAutoType(autoType);
        			testCaseVO.setCaseType(caseType);
        			runVO.setTestCaseVersionVO(testCaseVO);

        			runVO.setAttached(false);
        			runVO.setIsSigned( false);
        			runVO.setCustomFieldDataVOMap( new HashMap<>() );

        			// runIdList holds every run id read so far, not only this row's, so each pass
        			// queries step statuses for all earlier runs as well; the counters below start
        			// over only when a run id first appears in statusMap.
        			List stepStatusList=TestRunFactory.getstepStatusDetailsByRunIds(hSession, runIdList, autoScriptTypeDomainId);
        			// intValue() is called on the returned count, so a null result for this
        			// version and execution type throws here.
        			Integer totalSteps = TestStepFactory.getManualAutoStepsByVersion(hSession, versionId, executionTypeDomainId).intValue();
        			Map<Long,Map<String,Integer>> statusMap=new HashMap();
        			
        			Map<String,DomainValueVO> statusCountMap=new HashMap();

        			Map<String,Integer> stepMap=null;
        			Integer fail=0;
        			Integer block=0;
        			Integer blank=0;
        			Integer totalExecutedStepsCount=0;

        			if(stepStatusList!=null && stepStatusList.size()!=0)
        			{
        				for(int i=0;i<stepStatusList.size();i++)
        				{
        					stepStatusCount = new DomainValueVO();
        					 objStatus=(Object[])stepStatusList.get(i);
        					  Long runpk = new Long(objStatus[0].toString());
        					// statusMap is never filled in this loop, so this check is always true
        					// and stepMap, fail, block and totalExecutedStepsCount are reset on
        					// every result row; a run's totals therefore come from the last row
        					// returned.
        					if(!statusMap.containsKey(runpk))
        					{
        						stepMap=new HashMap<String, Integer>();
        						fail=0;
        						block=0;
        						totalExecutedStepsCount=0;
        					}
        						Long domainpk=new Long(objStatus[1].toString());
        						// Each row is read as run primary key, status domain primary key,
        						// step count, and then two status code columns that may be null.
        						Integer statusCount=new Integer(objStatus[2].toString());

        					
        					if(objStatus[3]!=null)
        					{
        						// Each row can carry a status code in two columns. A row whose
        						// code reads STEP_STATUS_FAIL in both columns adds its count to
        						// fail twice.
        						if(objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_FAIL"))
	        						fail=fail+statusCount;
	        					else if(objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED"))
	        						block=block+statusCount;  
        					
        					}
        					if(objStatus[4]!=null)
        					{
        						if(objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_FAIL"))
        							fail=fail+statusCount;
        						if(objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED"))
	        						block=block+statusCount;  
        					}
        					
        					
        					
        					totalExecutedStepsCount=totalExecutedStepsCount+statusCount; 
        				}
        				// Blank steps are the version's expected step count minus executed steps,
        				// floored at zero. For example, 10 expected steps with 7 counted gives 3
        				// blank, and 12 counted gives 0.
        				blank=totalSteps-totalExecutedStepsCount;
        				if(blank<0) blank=0;
        				
        				// Order matters here: any blocked step wins unless the run is invalidated,
        				// then a terminated run counts as Fail, and only a run with no blank steps
        				// that is not invalidated, skipped or incomplete can be Pass or Fail. In
        				// every other case the actual run status is left unset.
        				if(block!=0&&(!"TRUN_STATUS_INVALIDATED".equals(statusDomainId)))
	        				runVO.setActualRunStatus("Blocked");
	        			else if("TRUN_STATUS_TERMINATE".equals(statusDomainId)||("TRUN_STATUS_NEW_TERMINATE".equals(statusDomainId)))
	        				runVO.setActualRunStatus("Fail");
	        			else if(blank==0&&(!"TRUN_STATUS_INVALIDATED".equals(statusDomainId))&&(!"TRUN_STATUS_SKIPPED".equals(statusDomainId))&&(!"TRUN_STATUS_INCOMPLETE".equals(statusDomainId))){
	        				
	        				if(fail<=0)
	        					runVO.setActualRunStatus("Pass");
	        				else
	        					runVO.setActualRunStatus("Fail");
	        			}
        			}
        			// Column 35 is read without a null check, so a row with nothing there throws a
        			// NullPointerException, which the Throwable handler wraps in a
        			// StestSystemException.
        			runVO.setVersionNo(row[35].toString());
        			if ( runVOList != null) {
        				runVOList.add(runVO);
        			}
        		}
        		LOGGER.debug("runIdList"+runIdList);
        	}

        	// The count defaults to 0 when the count query returns null. rsvo is local to this
        	// method, so the count set on it is not returned to the caller.
        	totalCount = totalCount == null ? new Long(0) : totalCount;

        	// Making the total count not null
        	rsvo.setCount(totalCount);

        	runVOList =  runVOList == null ? new ArrayList() : runVOList;   

        } catch (StestException stestException) {
            LOGGER.printStackTrace(stestException);
            throw stestException;
        } catch (Throwable th) {
        	LOGGER.printStackTrace(th);
            throw  new StestSystemException (th);
        } finally {
            // The end marker is recorded under a different method name than the start marker
            // above.
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl","handleGetTestRunList");
        }
        return runVOList;
    }
      
    
}
