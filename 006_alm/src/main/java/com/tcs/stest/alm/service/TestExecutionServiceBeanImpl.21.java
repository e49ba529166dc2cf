package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetImpl;
import com.tcs.stest.alm.entity.tcase.RunTimeConfiguration;
import com.tcs.stest.alm.entity.tcase.RunTimeConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetails;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterScriptDetailsFactory;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfile;
import com.tcs.stest.alm.entity.tcase.jmeter.JmeterSlaProfileFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.util.bulkupload.DataValidationRangeWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.RunTimeConfigVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked", "unused"})

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean 
{

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());


	/**
	 * Deletes the given step execution entries and their attachments
	 * 
	 * @param session
	 * @param stepExecutionIds
	 */
	protected void handleDeleteUnsavedAttachments(Session session, Long[] stepExecutionIds)
	{
		// Any failure, including a null array, is rethrown as StestSystemException, and the
		// end-of-method instrument call below is then skipped.
		LOGGER.startMethodInstrument(this.getClass().getName(),"handleDeleteUnsavedAttachments");
		try
		{
			for(int i=0;i<stepExecutionIds.length;i++)
			{
				Long stepExecutionId = stepExecutionIds[i];
				LOGGER.debug("Step Execution Id: "+stepExecutionId);
				// For each step execution, its attachments are deleted and flushed before the step
				// execution itself. The child rows must be gone before the parent row is removed.
				List attachments = AttachmentFactory.findAllAttachments(session, stepExecutionId);
				for(int j=0;j<attachments.size();j++)
				{
					Attachment stepAttachement = (Attachment)attachments.get(j);
					session.delete(stepAttachement);
					session.flush();
					LOGGER.debug("Step Execution attachment deleted");
				}
				// This is looked up only after its attachments are deleted, so the delete below
				// acts on the parent row alone.
				StepExecution stepExecEntity = StepExecutionFactory.findByPrimaryKey(session,stepExecutionId);
				LOGGER.debug("No of attachments: "+attachments.size());
				session.delete(stepExecEntity);
				session.flush();
				LOGGER.debug("Step Execution Entity deleted");
			}
		}
		catch(Exception e)
		{
			throw new StestSystemException(e);
		}
		LOGGER.endMethodInstrument(this.getClass().getName(),"handleDeleteUnsavedAttachments");
	}
	
	/**
	 * Registers a range of values of master data for fields of type ddl. If
	 * size of the range of values is more than 15 then a named validation
	 * range is created for it in the master data sheet.
	 * 
	 * @param colNo
	 *            column number
	 * @param propertyName
	 *            field name
	 * @param masterData
	 *            range of values
	 * @param masterDataMap
	 *            column number and its range of values vs
	 * @param masterDataRangeMap
	 *            column number and name of range vs
	 * @throws WriteException
	 */
	public void addMasterDataForDropDown(int colNo, String propertyName, Collection masterData,
			HashMap<Integer, Collection> masterDataMap,
			HashMap<Integer, String> masterDataRangeMap,
			DataValidationRangeWriter masterDataSheetWriter) throws WriteException {
		// A null masterData records nothing in either map, so the column gets no drop-down values.
		if (masterData != null) {
			masterDataMap.put(new Integer(colNo), masterData);
			// Only lists longer than 15 values get a named range in the master data sheet. Lists
			// of 15 or fewer are kept only in masterDataMap.
			if (masterData.size() > 15) {				
				LOGGER.debug("propertyName "+propertyName);
				// Whitespace is stripped so the text can serve as a range name, for example "Test
				// Type" becomes "TestType". The stripped name is the one stored in
				// masterDataRangeMap, so lookups must use it.
				propertyName=propertyName.replaceAll("\\s+", "");
				masterDataRangeMap.put(new Integer(colNo), propertyName);
				masterDataSheetWriter.createMasterDataValidationRange(propertyName, masterData);
			} 		
		}
	}
		
	/**
	 * Picks the dataset list and run time extensions for each given test case
	 * version
	 * 
	 * @param session
	 * @param testCaseVersionIds
	 * @return
	 * @throws StestException
	 */
	protected Collection handleGetParameterOrDatasetDetails(Session session,
			String testCaseVersionIds, Long setToCaseMapId, ALMQueryVO queryVO)
			throws StestException
	{
		LOGGER.startMethodInstrument("TestExecutionServiceBeanImpl","handleGetParameterOrDatasetDetails");
		
		Collection paramDatasetDetailsList = new ArrayList();
		String mapIdCSV = queryVO.getMapIdCsv();
		
		try
		{		
			// A null or empty id string returns an empty list and skips both the authorization
			// check and the deleted-record check.
			if(testCaseVersionIds != null && !"".equalsIgnoreCase(testCaseVersionIds))
			{		
				String[] testCaseVersionIdList = testCaseVersionIds.split(",");
				LOGGER.debug("queryVO.getFlag():" + queryVO.getFlag());
				// Authorization is checked only for multi-entity test cases that have a mapping id
				// and a false flag. Every other case runs without this check.
				if(queryVO.getTestCaseType() != null
						&& queryVO.getTestCaseType().equalsIgnoreCase(
							"MULTI_ENTITY_TEST_CASE") && setToCaseMapId!=null &&  !queryVO.getFlag()) {
					
					Long authorizeTestStep = SetToCaseMapFactory.authorizeRunTest(
							session, setToCaseMapId, queryVO,"1");
					// Both a null and a zero result from authorizeRunTest mean the user may not
					// run the test.
					if (authorizeTestStep == null || authorizeTestStep == 0) {
						LOGGER.debug("exception");
						String msg = "alm.texec.messages.NotAuthorizedToRunTest";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					} 
				}
				// Checks whether any records are marked as deleted and marks
				// the corresponding mapping records as either N/A or Signed-Off.
				if (mapIdCSV != null && !mapIdCSV.equalsIgnoreCase("")) {
					String[] mapIdArr = mapIdCSV.split(",");
					for (int c = 0; c < mapIdArr.length; c++) {
						checkForNaSignOffDeletedTests(session,
								null, new Long(mapIdArr[c]),
								false, true,false);					
					}
				} else {
					checkForNaSignOffDeletedTests(session,
							null, setToCaseMapId,
							false, false, false);					
				}
				
				for(int i=0;i<testCaseVersionIdList.length;i++)
				{	
					// The run type id depends only on the query type, so it has the same value on
					// every pass of this loop.
					Long testRunTypeId = DomainValuesFactory.getIdByDomainId(session, queryVO.getQueryType()); 
					// Each comma-separated entry must be a numeric test case version id. Spaces or
					// other text make new Long fail, and the error is rethrown as
					// StestSystemException.
					Collection tcDatasetList = TestStepFactory.findAllDatasets(session,new Long(testCaseVersionIdList[i]),testRunTypeId);
					List datasetList = new ArrayList();
					
					List runTimeExtensionsList = new ArrayList();
					Iterator itr = tcDatasetList.iterator();
					while(itr.hasNext())
					{
						Dataset Ds = new DatasetImpl();
						Ds = (Dataset)itr.next();
						DatasetVO dsVO = new DatasetVO();
						dsVO.setId(Ds.getId());
						dsVO.setName(Ds.getName());
						datasetList.add(dsVO);
					}
					
					TestCaseVersion tcVerEntity = TestCaseVersionFactory.findByPrimaryKey(session,new Long(testCaseVersionIdList[i]));
					Long teamId = tcVerEntity.getTestCase().getTeam().getId();
					LOGGER.debug("test case team id:"+teamId);
					// Without a test configuration version, the run-time extensions list stays
					// empty, but the test case is still added to the result.
					if(tcVerEntity.getTestConfigurationVersion() !=null)
					{
						Collection tcRunConfigList = RunTimeConfigurationFactory.getRunConfigByConfigVersionId(session,tcVerEntity.getTestConfigurationVersion().getId());
						if(tcRunConfigList!=null && !tcRunConfigList.isEmpty())
						{
							Iterator runConfigItr = tcRunConfigList.iterator();
							while(runConfigItr.hasNext())
							{
								RunTimeConfiguration runConfig = (RunTimeConfiguration)runConfigItr.next();
								RunTimeConfigVO runConfigVO = new RunTimeConfigVO();
								runConfigVO.setId(runConfig.getId());
								runConfigVO.setName(runConfig.getName());
								runTimeExtensionsList.add(runConfigVO);
							}
						}
					}
					// There is one TestCaseVO per id, in the same order as the input CSV.
					TestCaseVO tcVO = new TestCaseVO();
					tcVO.setTeamId(teamId);
					tcVO.setVersionId(new Long(testCaseVersionIdList[i]));
					tcVO.setAllDatasets(datasetList);
		        	tcVO.setRunTimeExtensionsList(runTimeExtensionsList);
		        	
		        	 paramDatasetDetailsList.add(tcVO);
				}
				LOGGER.debug("ParamDatasetDetailsList :" + paramDatasetDetailsList.size());
			}
		}
		catch(StestException e)
		{
			throw e;
		}
		catch (Throwable th) 
		{
			LOGGER.debug(" Error in TestExecutionServiceBeanImpl->handleGetParameterOrDatasetDetails");
			LOGGER.printStackTrace(th);
		    throw new StestSystemException(th);
		}
		finally
		{
			LOGGER.debug("TestExecutionServiceBeanImpl->handleGetParameterOrDatasetDetails");
		}
		LOGGER.endMethodInstrument("TestExecutionServiceBeanImpl","handleGetParameterOrDatasetDetails");
		return paramDatasetDetailsList;
	}
	
	// This returns a positional list: 0 adapter VOs, 1 configurations, 2 datapool choices, 3 a map
	// from config id to run-time extensions, 4 the JMeter thread group JSON, 5 the JMeter SLA
	// list, and 6 the builds, which appear only when a release id is given. Callers read the list
	// by index, so its order must be kept.
	protected List handleGetAutomaticMasterData(Session session,String automationType,Long userPk,String releaseId,Long projectId, String configCsv,Long teamId,String versionIds)
	{
		LOGGER.debug("#### handleGetAutomaticMasterData begins ");
		List adapter_captureList = new ArrayList();
		List adapterVoList 		 = new ArrayList();
		List datapoolList		 = new ArrayList();
		List configurationList	 = new ArrayList();
		List testAdapterList	 = new ArrayList();
		
		// For types other than JMeter, index 4 stays "N/A" and index 5 stays an empty list.
		String jmeterThreadGroupTreeJson = "N/A";
		List jmeterSlaDetailsList	 = new ArrayList();
		LOGGER.debug(" #TeamID handleGetAutomaticMasterData: "+teamId);
		String iterate = null;
		try
		{
			// A null automationType throws here, and the error is rethrown as
			// StestSystemException.
			if(automationType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER"))
			{
				// get the list of JMeter Adapter types
				testAdapterList = TestAdapterFactory.getJmeterAdapterType(session,automationType);
				
				// get the thread group tree json of the script
				LOGGER.debug("Jmeter handleGetAutomaticMasterData versionIds = "+versionIds);
				JmeterScriptDetails jmeterScriptDetails = JmeterScriptDetailsFactory.getThreadGroupTreeJson(session,versionIds);
				jmeterThreadGroupTreeJson = jmeterScriptDetails.getJmeterScriptJson();
				LOGGER.debug("jmeterScriptDetails json  = "+jmeterThreadGroupTreeJson);
				
				
				JMeterTestRunVO jmeterTestRunVO = new JMeterTestRunVO();
				// In the JMeter branch, versionIds must hold exactly one numeric id, because a CSV
				// value makes parseLong fail.
				jmeterTestRunVO.setTestCaseVersionId(Long.parseLong(versionIds));
				JMeterTestRunVO responseJmeterTestRunVO = getJmeterTestRunSlaMasterData(session,jmeterTestRunVO);
				jmeterSlaDetailsList = responseJmeterTestRunVO.getJmeterTestRunSlaPrerequisiteList();

			}
			
			else if(automationType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER"))
			{
				testAdapterList = TestAdapterFactory.getLoadRunnerAdapterType(session,automationType);
			}
			else if(automationType.equalsIgnoreCase("AUTO-TYPE-CUCUMBER"))
			{
				testAdapterList = TestAdapterFactory.getCucumberAdapterType(session,automationType);
			}else{
			testAdapterList = TestAdapterFactory.getAdapterType(session,automationType);
			}
			configurationList = 
			TestConfigurationFactory.getAllTestConfigByAutomationType
					(session,projectId, automationType,teamId);
			
			
			Map<String, List> runTimeExtensionMap = new HashMap<String,List>();
			// A null or empty configCsv leaves the map empty. Each entry must parse as a Long, and
			// the raw string, not the parsed value, is the map key.
			if (configCsv != null && !configCsv.isEmpty() ) {
				String configArray[] = configCsv.split(",");
	
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			for (int i = 0; i < configArray.length; i++) {
				List runTimeExtnList = testCaseService.handleGetRunTimeConfigList(session,
						null, Long.valueOf(configArray[i]), true,userPk);								
				runTimeExtensionMap.put(configArray[i], runTimeExtnList);

			}										
			}
						
			LOGGER.debug("testAdapterList: "+testAdapterList.size());
			for(int i=0;i<testAdapterList.size();i++)
			{
				TestAdapterVO testAdapterVO = new TestAdapterVO();
				TestAdapter testAdapterEntity = (TestAdapter)testAdapterList.get(i);
				testAdapterVO.setAdapterId(testAdapterEntity.getId().toString());
				testAdapterVO.setAdapterName(testAdapterEntity.getDisplayName());
				adapterVoList.add(testAdapterVO);
			}
			
			//add list for totals
			for(int i=1;i<=10;i++)
			{
				if (i==2)
				{
					iterate = "Iterate until done";			
				datapoolList.add(iterate);
				}				
				datapoolList.add(i);				
			}
			//add list from increments of 10 (20 to 100)
			for(int i=10;i<100;)
			{																
				i=i+10;
				datapoolList.add(i);				
			}
			//add list from increments of 100 (200 to 1000)
			for(int i=100;i<1000;)
			{																
				i=i+100;
				datapoolList.add(i);				
			}
			//add list from increments of 1000 (2000 to 10000)
			for(int i=1000;i<10000;)
			{																
				i=i+1000;
				datapoolList.add(i);				
			}
			
			adapter_captureList.add(adapterVoList);
			adapter_captureList.add(configurationList);
			adapter_captureList.add(datapoolList);
			adapter_captureList.add(runTimeExtensionMap);
			adapter_captureList.add(jmeterThreadGroupTreeJson);
			adapter_captureList.add(jmeterSlaDetailsList);
			// The builds are added only for a non-empty releaseId, so the list has 6 or 7 entries.
			if(releaseId!=null && !"".equalsIgnoreCase(releaseId)){
				ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
				adapter_captureList.add(releaseServiceBeanImpl.handleGetAllBuildsForRelease(session,Long.valueOf(releaseId)));
			}
		}
		catch (Throwable th) 
		{ 
			LOGGER.debug("Error in TestExecution service beanIMPL");
			LOGGER.printStackTrace(th);
		    throw new StestSystemException(th);
		}	
		
		LOGGER.debug("#### handleGetAutomaticMasterData ends");
		return adapter_captureList;
	}

	// The response list has a fixed order: 0 whether any profile exists, 1 the selected profile
	// id, 2 the selected profile name, 3 the overall SLA flag, 4 the transaction SLA flag, and 5 a
	// JSON array of all profiles for the drop-down. With a null id or no profiles, it holds false,
	// 0, "", false, false and "[]".
	private JMeterTestRunVO getJmeterTestRunSlaMasterData(Session session,JMeterTestRunVO jmeterTestRunVO) {
	        
        LOGGER.startMethodInstrument(this.getClass().getName(),"getJmeterTestRunSlaMasterData");
        
        JMeterTestRunVO responseJmeterTestRunVO = new JMeterTestRunVO();
        Boolean isJmeterSlaProfileAdded = false;
        Long firstJmeterSlaProfileId = 0l;
        String firstJmeterSlaProfileName = "";
        Boolean isJmeterOverallSlaSet = false;
        Boolean isJmeterTransactionSlaSet = false;
        String jmeterSlaProfileList = "";
        List jmeterTestRunSlaPrerequisiteList = new ArrayList();
        
        Long testCaseVersionId = jmeterTestRunVO.getTestCaseVersionId();
        JSONArray jmeterSlaMetricDropdownJsonArray = new JSONArray();
        LOGGER.debug("in getJmeterTestRunSlaMasterData,  testCaseVersionId = "+testCaseVersionId);
        try{
            if (testCaseVersionId != null) {

                List<JmeterSlaProfile> list=JmeterSlaProfileFactory.getNonEmptyJmeterSlaProfileList(session,testCaseVersionId);
                
                // The first profile is the default selection. If a profile is marked default, the
                // loop below replaces it, and when several are marked default, the last one wins.
                if(list.size()>0)
                {
                    isJmeterSlaProfileAdded = true;
                    JmeterSlaProfile jmeterSlaProfileEntity = (JmeterSlaProfile)list.get(0);
                    firstJmeterSlaProfileId = jmeterSlaProfileEntity.getId();
                    firstJmeterSlaProfileName = jmeterSlaProfileEntity.getProfileName();    
                    
                    // These two flags are taken from the first profile only. They are not updated
                    // when a later default profile becomes the selection.
                    if(jmeterSlaProfileEntity.getOverallSlaCount()>0)
                    {
                        isJmeterOverallSlaSet = true;
                    }else{
                        isJmeterOverallSlaSet = false;
                    }
                    if(jmeterSlaProfileEntity.getTransactionalSlaCount()>0)
                    {
                        isJmeterTransactionSlaSet = true;
                    }else{
                        isJmeterTransactionSlaSet = false;
                    }
                    
                    for(int counter=0;counter<list.size();counter++)
                    {
                        
                        jmeterSlaProfileEntity = (JmeterSlaProfile)list.get(counter);
                        String profileName = "";
                        
                        
                        JSONObject jmeterSlaMetricDropdownJsonObject = new JSONObject();
                        jmeterSlaMetricDropdownJsonObject.put("jmeterSlaProfileId", jmeterSlaProfileEntity.getId());
                        jmeterSlaMetricDropdownJsonObject.put("isDefault", jmeterSlaProfileEntity.getIsDefault());

                        profileName = jmeterSlaProfileEntity.getProfileName();
                        
                        // A default profile's name gets a suffix from the domain value
                        // JMETER-DEFAULT-SLA-PROFILE-TEXT. The suffixed name is used both in the
                        // drop-down and as the selected name.
                        if(jmeterSlaProfileEntity.getIsDefault()){
                            DomainValues defaultValueDomainId = DomainValuesFactory.findByDomainId(session,"JMETER-DEFAULT-SLA-PROFILE-TEXT");
                            profileName = profileName+" ("+defaultValueDomainId.getDomainValue()+")";

                            firstJmeterSlaProfileId = jmeterSlaProfileEntity.getId();
                            firstJmeterSlaProfileName = profileName;
                        }

                        jmeterSlaMetricDropdownJsonObject.put("jmeterProfileName", profileName);
                        if(jmeterSlaProfileEntity.getOverallSlaCount()>0)
                        {
                            jmeterSlaMetricDropdownJsonObject.put("isJmeterOverallSlaSet", true);
                        }else{
                            jmeterSlaMetricDropdownJsonObject.put("isJmeterOverallSlaSet", false);
                        }
                        if(jmeterSlaProfileEntity.getTransactionalSlaCount()>0)
                        {
                            jmeterSlaMetricDropdownJsonObject.put("isJmeterTransactionSlaSet", true);
                        }else{
                            jmeterSlaMetricDropdownJsonObject.put("isJmeterTransactionSlaSet", false);
                        }
                        
                        LOGGER.debug("jmeterSlaProfileId  ======== "+jmeterSlaProfileEntity.getId());
                        LOGGER.debug("jmeterProfileName  ======== "+jmeterSlaProfileEntity.getProfileName());
                        LOGGER.debug("getOverallSlaCount  ======== "+jmeterSlaProfileEntity.getOverallSlaCount());
                        LOGGER.debug("isJmeterOverallSlaSet  ======== "+isJmeterOverallSlaSet);
                        LOGGER.debug("getTransactionalSlaCount  ======== "+jmeterSlaProfileEntity.getTransactionalSlaCount());
                        LOGGER.debug("isJmeterTransactionSlaSet  ======== "+isJmeterTransactionSlaSet);
                        
                        jmeterSlaMetricDropdownJsonArray.put(jmeterSlaMetricDropdownJsonObject);
                    }
                    
                }else{
                    isJmeterSlaProfileAdded = false;
                }

            }       
            else
            {
                LOGGER.debug("Error in getJmeterTestRunSlaMasterData(testCaseVersionId is null) For testCaseVersionId = "+testCaseVersionId);
            }
        }catch(Exception e)
        {
            LOGGER.debug("Error in getJmeterTestRunSlaMasterData For testCaseVersionId = "+testCaseVersionId);
            throw new StestSystemException(e);
        }catch (Throwable ex) 
        {
            LOGGER.debug("Error in getJmeterTestRunSlaMasterData For testCaseVersionId = "+testCaseVersionId);
            LOGGER.printStackTrace(ex);
        }
        finally{
            LOGGER.endMethodInstrument(this.getClass().getName(),"getJmeterTestRunSlaMasterData");
        }
        
        // insert elements in arraylist
        jmeterTestRunSlaPrerequisiteList.add(isJmeterSlaProfileAdded);
        jmeterTestRunSlaPrerequisiteList.add(firstJmeterSlaProfileId);
        jmeterTestRunSlaPrerequisiteList.add(firstJmeterSlaProfileName);    
        jmeterTestRunSlaPrerequisiteList.add(isJmeterOverallSlaSet);
        jmeterTestRunSlaPrerequisiteList.add(isJmeterTransactionSlaSet);
        jmeterTestRunSlaPrerequisiteList.add(jmeterSlaMetricDropdownJsonArray.toString());
        
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", isJmeterSlaProfileAdded = "+isJmeterSlaProfileAdded);
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", firstJmeterSlaProfileId = "+firstJmeterSlaProfileId);
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", firstJmeterSlaProfileName = "+firstJmeterSlaProfileName);
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", isJmeterOverallSlaSet = "+isJmeterOverallSlaSet);
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", isJmeterTransactionSlaSet = "+isJmeterTransactionSlaSet);
        LOGGER.debug("in getJmeterTestRunSlaMasterData, for  testCaseVersionId = "+testCaseVersionId+", jmeterSlaMetricDropdownJsonArray.toString() = "+jmeterSlaMetricDropdownJsonArray.toString());

        responseJmeterTestRunVO.setJmeterTestRunSlaPrerequisiteList(jmeterTestRunSlaPrerequisiteList);
        return responseJmeterTestRunVO;
        
    }
}
