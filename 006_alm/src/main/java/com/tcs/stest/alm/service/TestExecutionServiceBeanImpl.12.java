package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean 
{
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());
	
	// Builds the test run list for a test set: reads run rows, attaches defect/attachment counts,
	// e-signature flags and step status totals, and sets pass/fail state per automation type.
	@Override
	protected TestRunSearchVO handleGetTestRunList(Session session, TenantVO tenantVO, TestRunSearchVO testRunSearchVO) throws StestException {
		StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl", "handleGetTestRunList");

		Collection runVOList = new ArrayList<TestRunVO>();
		TestRunSearchVO rsvo = new TestRunSearchVO();
		Long totalCount = null;
		Collection runList = null;
		Date start_date = null;
		Date end_date = null;


		try{

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			boolean isFromTestSession = testRunSearchVO.getQueryVO().getTestSession();


			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			if(!isFromTestSession){
				customFieldQueryVO.setJoinColumnName("r.customfields_fk");

			}
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session,  customFieldQueryVO, "TestExecution", testRunSearchVO.getProjectId(), userSettings, null);
			transformQuery(testRunSearchVO.getQueryVO(), customQuery.getCustomFieldConfigVOMap(), userSettings);

			Long setCaseMapId = testRunSearchVO.getTestSetTestCaseMapId();
			String userId = testRunSearchVO.getQueryVO().getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

			totalCount = TestRunFactory.getCountTestRunsByMapId(session, setCaseMapId, testRunSearchVO.getQueryVO());
			if(totalCount!=null && totalCount>0)
			{
				runList = TestRunFactory.getTestRunsByMapId(session, setCaseMapId, testRunSearchVO.getQueryVO(), customFieldQueryVO);
			}

			// Get the list of Test Run Ids 
			ArrayList<Long> runIdList = new ArrayList<Long>();


			if(runList != null && !runList.isEmpty())
			{
				Iterator it =  runList.iterator();

				DomainValueVO runType = null;
				DomainValueVO autoType = null;
				DomainValueVO caseType = null;
				DomainValueVO stepStatusCount = null;
				Collection<Long> allRunIds = new ArrayList<Long>();
				
				

				boolean isDefectManageable = false;

				if (testRunSearchVO.getQueryVO().getDefectPopulateVO() != null && testRunSearchVO.getQueryVO().getDefectPopulateVO().isDefectAdmin())
					isDefectManageable = true;
				else {
					Collection releasePathMapList =	ReleaseFactory.getParentReleasePathByMapId(session, setCaseMapId);
					Iterator pathMapit = releasePathMapList.iterator();
					Object[] pathMapDetails =(Object[]) pathMapit.next();
					isDefectManageable = DefectFactory.isDefectManageable(session, testRunSearchVO.getProjectId(), testRunSearchVO.getQueryVO().getUserPK(), 
							testRunSearchVO.getQueryVO().getRoleIdCsv(), testRunSearchVO.getQueryVO().getGroupIdCsv(), (Long)pathMapDetails[0], (String)pathMapDetails[1]);
				}

				LOGGER.debug(":@CanManageDefects : " + isDefectManageable);

				List runStepStatusList  = DomainValuesFactory.getAllStatusListForTestRun(session, testRunSearchVO.getProjectId());
				Map<String, DomainValueVO> customMap = null;
				Object[] row = null;
				Object[] objStatus = null;
				Long defectCount = null;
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
				Integer manualStepCount	= null;
				Timestamp lastUpdatedOn = null;  
				Long versionId = null;
				String versionNo = null;
				String autoScriptTypeDomainId = null;
				String testCaseTypeDomainid = null;
				String scheduleId= null;
				String buildName = null;
				Long buildPk = null;
				TestRunVO runVO = null;
				DomainValueVO eType = null;
				DomainValueVO status = null;
				String executionComments = null;
                                String runTimeExtensionName = null;
			        String testConfigurationVersionName = null;
                                String testConfigurationVersionNo = null; 
                                String testConfigurationId = null;

				boolean isGenericType = false;


				while(it.hasNext())
				{

					row = (Object[]) it.next();
					runVO = new TestRunVO();
					autoType = new DomainValueVO(); 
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
					comments= null;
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
					runPk = new Long(row[0].toString());
					runIdList.add(runPk);
					runVO.setId(runPk);

					// Test Run Id
					if(row[1]!=null)
					{
						testRunId = row[1].toString();
						runVO.setTestRunId(testRunId);
					}

					// Start Date
					if(row[2]!=null)
					{
						runStartDate=(Timestamp)row[2];						
						runVO.setStartDate(runStartDate);
						runVO.setStartDateString(DateTimeUtilities.formatDateTimeForUser(userSettings, runStartDate));
					}

					// End Date
					if(row[3]!=null)
					{
						runEndDate=(Timestamp)row[3];
						runVO.setEndDateString(DateTimeUtilities.formatDateTimeForUser(userSettings, runEndDate));
						runVO.setEndDate(runEndDate);
					}

					// Total execution time
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
					Date startTime = (runStartDate !=null)?dateFormat.parse(runStartDate.toString()):null; 
					
				
					
					if(runEndDate !=null && startTime !=null){
					Date endTime = dateFormat.parse(runEndDate.toString());
					Long diff = endTime.getTime() - startTime.getTime();
					Long executionTime = TimeUnit.MILLISECONDS.toSeconds(diff);
					
					LOGGER.debug("executionTime in seconds "+executionTime);
					runVO.setExecutionTime(executionTime);
					}
					
					// Execution Type
					if(row[4]!=null)
					{
						executionTypeDomainId = row[4].toString();
					}

					// Execution Type value
					if(row[5]!=null)
					{
						executionTypeDomainValue = row[5].toString();
					}

					// Status
					if(row[6]!=null)
					{
						statusDomainId = row[6].toString();
					}

					// Status Value
					if(row[7]!=null)
					{
						statusDomainValue = row[7].toString();
					}

					// Test Run - Test Performed By 
					if(row[8]!=null)
					{
						testedByName = row[8].toString();
						runVO.setTestedBy(testedByName);
					}

					// Test Run - Modified By
					if(row[9]!=null)
					{
						lastModifiedByName = row[9].toString();
						runVO.setLastModifiedBy(lastModifiedByName);
					}

					// Test Run - paused step no 
					if(row[10]!=null)
					{
						pausedStepNo = row[10].toString();
						runVO.setPausedStepNo(pausedStepNo);
					}

					// Test Run - target app url 
					if(row[11]!=null)
					{
						targetAppUrl = row[11].toString();
						runVO.setTargetAppUrl(targetAppUrl);
					}

					// Test Run - Browser
					if(row[12]!=null)
					{
						browser = row[12].toString();
						runVO.setBrowser(browser);
					}

					// Test Run - Direct Run flag
					if(row[13]!=null)
					{
						directRunFlag = (Boolean) row[13];
						runVO.setDirectRunFlag(directRunFlag);
					}

					// Test Run - Capture
					if(row[14]!=null)
					{
						captureTypeId = row[14].toString();
						runVO.setCapture(captureTypeId);
					}

					// Test Run - Comments
					if(row[15]!=null)
					{
						comments = row[15].toString();
						runVO.setComments(comments);
					}

					// Test Run - Dataset id
					if(row[16]!=null)
					{
						dataSetId = new Long(row[16].toString());
						runVO.setDataset_tc(dataSetId);
					}

					// Test Run - Dataset name
					if(row[17]!=null)
					{
						dataSetName = row[17].toString();
						runVO.setDataset_tc_name(dataSetName);
					}				


					// Test Run - Manual Step Count
					if(row[18]!=null)
					{
						manualStepCount = new Integer(row[18].toString());
						runVO.setTotalSteps(manualStepCount);
					}

					// Test Run - LastUpdatedOn
					if(row[19]!=null)
					{
						lastUpdatedOn = (Timestamp)row[19];
						runVO.setLastUpdatedOn(DateTimeUtilities.formatDateTimeForUser(userSettings, lastUpdatedOn));
					} 

					// Test Run - Version id
					if(row[20]!=null)
					{
						versionId = new Long(row[20].toString());
					}

					// Test Run - Version No
					if(row[21]!=null)
					{
						versionNo = row[21].toString();
					}

					// Test Run - Auto Script Type
					if(row[22]!=null)
					{
						autoScriptTypeDomainId = row[22].toString();
						autoType.setDomainId(autoScriptTypeDomainId);
						if(autoScriptTypeDomainId.startsWith("GENERIC-AUTO-TYPE"))
						{
							isGenericType = true;
						}
					}

					// Test Run - Test Case Type
					if(row[23]!=null)
					{
						testCaseTypeDomainid = row[23].toString();
						caseType = new DomainValueVO();
						caseType.setDomainId(testCaseTypeDomainid);
					} 

					// Test Run - schedule id
					if(row[24]!=null)
					{
						scheduleId = row[24].toString();
						runVO.setScheduleId(scheduleId);
					} 

					// Test Run - build name
					if(row[25]!=null)
					{
						buildName = row[25].toString();
						runVO.setBuildName(buildName);
					} 

					// Test Run - build id
					if(row[26]!=null)
					{
						buildPk = new Long(row[26].toString());
						runVO.setBuildId(buildPk);
					} 

					// Test Run - Execution comments
					if(row[27]!=null)
					{
						executionComments = row[27].toString();
						runVO.setExecComments(executionComments);
					}																					

 					// Test Run - run time extension name
                                         if(row[29]!=null)
                                         {
                                                 runTimeExtensionName = row[29].toString();
						 runVO.setRunTimeExtensionName(runTimeExtensionName);
                                         }
					// Test Run - test configuration version name
                                        if(row[30]!=null) 
                                        {
                                                testConfigurationVersionName = row[30].toString();
						runVO.setTestConfigurationVersionName(testConfigurationVersionName);
                                        }
					// Test Run - test configuration version no
                                        if(row[31]!=null) 
                                        {
                                                testConfigurationVersionNo = row[31].toString();
				                runVO.setTestConfigurationVersionNo(testConfigurationVersionNo);
                                        }
					// Test Run - test configuration id
                                        if(row[32]!=null) 
                                        {
                                                testConfigurationId = row[32].toString();
					        runVO.setTestConfigurationId(testConfigurationId);
                                        }
					//Custom Fields
					if(!isFromTestSession){  
						if(customQuery.getCustomFieldConfigVOMap() != null  && !customQuery.getCustomFieldConfigVOMap().isEmpty() ){
							runVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, 35));
						} else {
							runVO.setCustomFieldDataVOMap(new HashMap<>());
						}
					} else {
						runVO.setCustomFieldDataVOMap(new HashMap<>());
					}

					runVO.setTotalExecutedStepsCount(0);
					// status 
					if(runStepStatusList!=null && runStepStatusList.size()!=0)
					{
						customMap = new HashMap<String , DomainValueVO>();
						for(int i=0;i<runStepStatusList.size();i++)
						{
							stepStatusCount = new DomainValueVO();
							objStatus = (Object[])runStepStatusList.get(i);
							Long domainpk = new Long(objStatus[0].toString());

							stepStatusCount.setStatusCount(0);
							// Status display value
							if(objStatus[1]!=null)
							{
								stepStatusCount.setDomainValue(objStatus[1].toString());
							}
							// Status color code
							if(objStatus[2]!=null)
							{
								stepStatusCount.setColorCode(objStatus[2].toString());
							}

							customMap.put(domainpk.toString(),stepStatusCount);

						}

					}

					runVO.setCustomFieldStatusMap(customMap);

					runVO.setFail(0);

					runVO.setBlock(0);

					eType = new DomainValueVO();
					eType.setDomainId(executionTypeDomainId);
					eType.setDomainValue(executionTypeDomainValue);
					runVO.setExecutionType(eType);					

					status = new DomainValueVO();
					status.setDomainId(statusDomainId);
					status.setDomainValue(statusDomainValue);
					runVO.setStatus(status);
					
					TestCaseVO testCaseVO = new TestCaseVO();
					testCaseVO.setVersionId(versionId);
					testCaseVO.setVersionNo(versionNo);
					testCaseVO.setAutoType(autoType);
					testCaseVO.setCaseType(caseType); 
					runVO.setTestCaseVersionVO(testCaseVO);

					runVO.setAttached(false);

					runVO.setIsSigned(false);

					runVO.setCanManageDefects(isDefectManageable);


					if(runVOList!=null)
					{

						runVOList.add(runVO);
					}

				}



				LOGGER.debug("runIdList@@@"+runIdList);			

				// run attachement count
				Collection runAttachmentCountList = null;

				LOGGER.debug("isGenericType===>"+isGenericType);

				if(isGenericType)
				{
					runAttachmentCountList = TestRunFactory.getRunAttachementCountByRunIds(session, runIdList);
				}

				// fetch the defects, attachements count & esignature details
				Collection runDetailsList = TestRunFactory.getDetailsByRunIds(session, runIdList);
				Iterator runDetailsListItr = runDetailsList.iterator();
				Map<Long, Integer> defectCountMap = new HashMap<Long, Integer>();
				Map<Long, Integer> attachementCountMap = new HashMap<Long, Integer>();
				Map<Long, Boolean> esignatureMap = new HashMap<Long, Boolean>();

				Object[] addnDetailsObj = null;
				Integer defectsCount = 0;
				Integer attachcount = 0;
				Long runprimKey = null;
				Long esign = null;
				boolean esignrequired = false;

				LOGGER.debug("runDetailsList@@@@@@"+runDetailsList);

				while(runDetailsListItr.hasNext())
				{
					addnDetailsObj =(Object[])runDetailsListItr.next();
					esignrequired = false;
					defectsCount = 0;
					attachcount = 0;
					esign = null;
					runprimKey = new Long(addnDetailsObj[0].toString());
					defectsCount = new Integer(addnDetailsObj[1].toString());
					attachcount = new Integer(addnDetailsObj[2].toString());
					if(addnDetailsObj[3]!=null)
					{
						esign = new Long(addnDetailsObj[3].toString());
					}


					defectCountMap.put(runprimKey,defectsCount);
					attachementCountMap.put(runprimKey,attachcount);

					String eSignReqTestRunConstant = StestUtilities.getPropertyValue(session, "esignature.required.test.run");
					LOGGER.debug("eSignReqTestRunConstant"+eSignReqTestRunConstant);					
					if("Y".equals(eSignReqTestRunConstant.trim()) && esign !=null)
					{
						esignrequired = true;
					}


					esignatureMap.put(runprimKey, esignrequired);

				}
				if(runAttachmentCountList!=null)
				{
					Object[] addnDetailsObject = null;
					Integer runDefectsCount = 0;
					Integer runAttachcount = 0;
					runprimKey = null;
					Long runEsign = null;
					boolean runEsignrequired = false;
					LOGGER.debug("runAttachmentCountList size.."+runAttachmentCountList.size());
					 Iterator runAttachmentCountListItr = runAttachmentCountList.iterator();
						while(runAttachmentCountListItr.hasNext())
						{
						addnDetailsObject =(Object[])runAttachmentCountListItr.next();
						    runprimKey = new Long(addnDetailsObject[0].toString());
							Collection runSteps = StepExecutionFactory.getStepExecutionByTestRunId(session,runprimKey);
							LOGGER.debug("runSteps @@@@"+runSteps);
						   if(runSteps == null || (runSteps != null && runSteps.size() == 0))
						   {
							   LOGGER.debug("Inside no steps for run...");
							runEsignrequired = false;
							runAttachcount = 0;
							runEsign = null;
							
							runDefectsCount = new Integer(0); 
							runAttachcount = new Integer(addnDetailsObject[1].toString()); 
							if(addnDetailsObject[2]!=null)
							{
								runEsign = new Long(addnDetailsObject[2].toString());
							}
							
                            String eSignReqTestRunConstant = StestUtilities.getPropertyValue(session, "esignature.required.test.run");
                            LOGGER.debug("eSignReqTestRunConstant"+eSignReqTestRunConstant);				   
						    if("Y".equals(eSignReqTestRunConstant.trim()) && runEsign !=null)
						    {
							runEsignrequired = true;
						    }
						    
							defectCountMap.put(runprimKey,runDefectsCount);
							attachementCountMap.put(runprimKey,runAttachcount);

							esignatureMap.put(runprimKey, runEsignrequired);
							
							
						   }

						
					}
				}


				// step status details
				List stepStatusList = TestRunFactory.getstepStatusDetailsByRunIds(session, runIdList, autoScriptTypeDomainId);
				Map<Long , Map<String , Integer>> statusMap = new HashMap<Long, Map<String , Integer>>();
				Map<Long , Integer>  blockCountMap = new HashMap<Long, Integer>();
				Map<Long , Integer>  failCountMap = new HashMap<Long, Integer>();
				Map<Long , Integer>  totalStepsExeCountMap = new HashMap<Long, Integer>();

				Map<String , Integer> stepMap = null;
				Integer fail = 0;
				Integer block = 0;
				Integer totalExecutedStepsCount = 0;
				if(stepStatusList!=null && stepStatusList.size()!=0)
				{
					for(int i=0;i<stepStatusList.size();i++)
					{
						objStatus = (Object[])stepStatusList.get(i);
						Long runpk = new Long(objStatus[0].toString());

						if(!statusMap.containsKey(runpk)){
							stepMap = new HashMap<String , Integer>();
							fail = 0;
							block = 0;
							totalExecutedStepsCount = 0;

						}

						Long domainpk = new Long(objStatus[1].toString());
						Integer statusCount = new Integer(objStatus[2].toString());

						// Fail and blocked counts are taken from either of two status columns
						if(objStatus[3]!=null){
							if(objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_FAIL"))
								fail = fail + statusCount;
							else if(objStatus[3].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED"))
								block = block +statusCount;
						}

						if(objStatus[4]!=null){

							if(objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_FAIL"))
								fail = fail + statusCount;
							if(objStatus[4].toString().equalsIgnoreCase("STEP_STATUS_BLOCKED"))
								block = block + statusCount;
						}

						totalExecutedStepsCount = totalExecutedStepsCount + statusCount; 
						totalStepsExeCountMap.put(runpk, totalExecutedStepsCount);
						failCountMap.put(runpk, fail);
						blockCountMap.put(runpk, block);
						if(stepMap!=null)
						{
							stepMap.put(domainpk.toString(), statusCount);
							statusMap.put(runpk,stepMap );

						}
					}
				}


				Iterator runIdListIter = runVOList!=null ? runVOList.iterator() : null;
				TestRunVO runVOD = null;



				while(runIdListIter.hasNext())
				{
					runVOD = (TestRunVO)runIdListIter.next();
					runprimKey = new Long(runVOD.getId().longValue());
					defectsCount = defectCountMap.get(runprimKey);
					attachcount = attachementCountMap.get(runprimKey);
					if(esignatureMap.get(runprimKey)!=null)
					{
						esignrequired = esignatureMap.get(runprimKey).booleanValue();
						runVOD.setIsSigned(esignrequired);
					}else
					{
						runVOD.setIsSigned(false);
					}
					if(defectsCount !=null)
					{
						if(defectsCount>0)
						{
							runVOD.setDefectFlag("Y");
						}
						runVOD.setTotalDefects(defectsCount);
					}

					if(attachcount !=null)
					{
						if(attachcount>0)
						{
							runVOD.setAttached(true);
							runVOD.setTotalAttachments(attachcount);
						}						
					}

					if(statusMap.get(runprimKey)!=null){

						Map<String , Integer> eachStepMap = statusMap.get(runprimKey);


						Map<String, DomainValueVO> newCustomStatusMap = runVOD.getCustomFieldStatusMap();

						Iterator entries = eachStepMap.entrySet().iterator();

						while (entries.hasNext()) {


							Map.Entry entry = (Map.Entry) entries.next();

							String key = (String)entry.getKey();

							Integer value = (Integer) entry.getValue();

							DomainValueVO dv = newCustomStatusMap.get(key); 

							dv.setStatusCount(value);


						}

					}

					if(totalStepsExeCountMap.get(runprimKey)!=null){
						runVOD.setTotalExecutedStepsCount(totalStepsExeCountMap.get(runprimKey));
					}
					
					boolean isJmeter = false;
					boolean isLr = false;
					boolean isCucumber = false;

					if(runVOD.getTestCaseVersionVO().getAutoType()!=null){
						if(runVOD.getTestCaseVersionVO().getAutoType().getDomainId()!=null){
							if(runVOD.getTestCaseVersionVO().getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")){
								isJmeter = true;
							} 
						}
						if(runVOD.getTestCaseVersionVO().getAutoType().getDomainId()!=null){
							if(runVOD.getTestCaseVersionVO().getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")){
								isLr = true;
							}
							else if(runVOD.getTestCaseVersionVO().getAutoType().getDomainId().equalsIgnoreCase("AUTO-TYPE-CUCUMBER")){
								isCucumber = true;
							}
						}
					}
					if(isJmeter){
						JMeterTestRunVO jmeterTestRunVO= new JMeterTestRunVO();
						jmeterTestRunVO.setJmeterTestRunId(runVOD.getId());
						JMeterTestRunVO resultJmeterTestRunVO = getJmeterRunPassFailStatus(session, jmeterTestRunVO);
						if(resultJmeterTestRunVO.getJmeterRunStatus().equalsIgnoreCase("JMETER-RUN-SUCCESS-PASS")){
							runVOD.setFail(0);
						}else if(resultJmeterTestRunVO.getJmeterRunStatus().equalsIgnoreCase("JMETER-RUN-SUCCESS-PENDING")){
							runVOD.setFail(-1);
						}else{
							runVOD.setFail(1);
						}

					} else if(isLr){
						LoadRunnerTestExecVO loadRunnerTestExecVO = new LoadRunnerTestExecVO();
						loadRunnerTestExecVO.setLrTestRunId(runVOD.getId());
						LoadRunnerTestExecVO respLoadRunnerTestExecVO = getLrRunPassFailStatus(session, loadRunnerTestExecVO);
						if(respLoadRunnerTestExecVO.getLrRunStatus().equalsIgnoreCase("LR-RUN-SUCCESS-PASS-TEXT")){
							runVOD.setFail(0);
						}else if(respLoadRunnerTestExecVO.getLrRunStatus().equalsIgnoreCase("LR-RUN-SUCCESS-PENDING-TEXT")){
							runVOD.setFail(-1);
						}else{
							runVOD.setFail(1);
						}

					}
					else if(isCucumber){
						CucumberTestExecVO cucumberTestExecVO = new CucumberTestExecVO();
						cucumberTestExecVO.setTestRunId(runVOD.getId());
						CucumberTestExecVO respCucumberTestExecVO = getCucumberRunPassFailStatus(session, cucumberTestExecVO);
						if(respCucumberTestExecVO.getRunSucessStatus().equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-PASS")){
							runVOD.setFail(0);
						}else if(respCucumberTestExecVO.getRunSucessStatus().equalsIgnoreCase("CUCUMBER-RUN-SUCCESS-PENDING")){
							runVOD.setFail(-1);
						}else{
							runVOD.setFail(1);
						}
					}  else{
						if(failCountMap.get(runprimKey)!=null)
						{
							runVOD.setFail(failCountMap.get(runprimKey));
						}
					}

					if(blockCountMap.get(runprimKey)!=null)
					{
						runVOD.setBlock(blockCountMap.get(runprimKey));
					}

				}

			}

			totalCount = (totalCount==null) ? new Long(0) : totalCount;

			rsvo.setCount(totalCount);
			runVOList = (runVOList==null) ? new ArrayList<TestRunVO>() : runVOList;
			rsvo.setTestRunsList(runVOList);
		}
		catch(StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch(Throwable e){
			LOGGER.printStackTrace(e);
		    throw new StestSystemException(e);
		}
		finally
		{
			StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl", "handleGetTestRunList");
		}

		return rsvo;
	}
}
