package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RaftAction;
import com.tcs.stest.alm.entity.RaftActionFactory;
import com.tcs.stest.alm.entity.tcase.RaftStep;
import com.tcs.stest.alm.entity.tcase.RaftStepFactory;
import com.tcs.stest.alm.entity.tcase.RaftStepImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean for test cases. Among other things it saves, adds, updates and
 * reads the steps of RAFT test cases, together with their custom fields.
 */
public class  TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleSaveRaftTestSteps(Session session,TenantVO tenantVO, StepListVO stepListVO)
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveRaftTestSteps");
        ALMStatusVO statusVO = new ALMStatusVO();
        try
        {

            Long testCaseVersionId = stepListVO.getTestCaseVersionId();

            LOGGER.debug("testCaseVersionId in save Raft Steps"+testCaseVersionId);
            
            String userId = stepListVO.getUserId();
            
            LOGGER.debug("userId for setting in  save raft Test Steps1 "+userId);
            Long projectId = stepListVO.getProjectId();
            
            LOGGER.debug("projectId for setting in  save raft Test Steps1 "+projectId);

            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

            List<TestStepCrudVO> testSteps = stepListVO.getTestSteps();
            if(testSteps == null || testSteps.isEmpty())
            {
                throw new IllegalArgumentException("'testSteps' must not be null or empty");
            }

            Iterator<TestStepCrudVO> itr = testSteps.iterator();


            TestStepCrudVO stepCrudVO = null;
            TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
            // because this is a RAFT test case, default the data source to EXTERNAL:
            DomainValues dataSource = testCaseVersion.getDataSource();
            if (dataSource == null) {
                dataSource = DomainValuesFactory.findByDomainId(session, "DATA-SOURCE-EXTERNAL");
                testCaseVersion.setDataSource(dataSource);
            }
            while(itr.hasNext())
            {
                
                stepCrudVO = itr.next();
                stepCrudVO.setUserId(userId);
                stepCrudVO.setProjectId(projectId);
                LOGGER.debug("userId after setting in  save raft Test Steps "+stepCrudVO.getUserId() +">>"+stepCrudVO.getProjectId());

                if(stepCrudVO.isDetached() && stepCrudVO.getId() <= 0)
                {
                	 LOGGER.debug("inside save raft Step b4 add Raft call");
                	 stepCrudVO.setVersionId(testCaseVersionId);
                     addRaftTestStep(session,tenantVO,stepCrudVO,testCaseVersion);
                }
                else if(stepCrudVO.isDetached() && stepCrudVO.getId() > 0)
                {                	
                	LOGGER.debug("inside save raft Step b4 update Raft call");
                    updateRaftTestStep(session,tenantVO,stepCrudVO);
                }
                else
                {               
                	LOGGER.debug("inside save raft Step b4 reNumber call");
                    renumberTestStep(session,stepCrudVO,appUser);
                }
            }

            // update the entity's last updated info
            TestCaseVersion testCaseVer = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
            TestCase testCase = testCaseVer.getTestCase();
            testCaseVer.setLastUpdatedBy(appUser);
            testCaseVer.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            session.update(testCaseVer);
            testCase.setLastUpdatedBy(appUser);
            testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            session.update(testCase);

            statusVO.setSuccessful(true);
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveRaftTestSteps");
        }
        return statusVO;
    }

    private void addRaftTestStep(Session session,TenantVO tenantVO, TestStepCrudVO stepCrudVO,TestCaseVersion testCaseVersion)
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "addRaftTestStep");
        try
        {
            RaftStep testStep = new RaftStepImpl();
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Long projectId = stepCrudVO.getProjectId();
           
                       
            Long testCaseVersionId = stepCrudVO.getVersionId();
            if(testCaseVersion == null)
            {
                throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: " + testCaseVersionId);
            }

            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, stepCrudVO.getUserId());

            testStep.setTestCaseVersion(testCaseVersion);
            testStep.setStepNo(stepCrudVO.getStepNo());
            testStep.setName("");
            testStep.setExpectedResult("");
            testStep.setCreatedBy(appUser);
            testStep.setLastUpdatedBy(appUser);
            testStep.setCreatedOn(new Timestamp(System.currentTimeMillis()));
            testStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            testStep.setAutoType(testCaseVersion.getAutoScriptType());
            LOGGER.debug("description is null inside add raft Step 1"+stepCrudVO.getDescription());
            testStep.setDescription(stepCrudVO.getDescription());

            testStep.setExecute(stepCrudVO.getExecute());
            String dataStr = stepCrudVO.getDataStr();
            testStep.setLocalData(dataStr);
            LOGGER.debug("dataStr in handleRaftSteps"+dataStr);

            //Check if Call Version ID is null: plain action step, otherwise a call to another test case version

            if(stepCrudVO.getCallVersionId() == null)
            {
            	LOGGER.debug("call version id is null inside add raft Step 1"+stepCrudVO.getActionId());
            	LOGGER.debug("call version id is null inside add raft Step 2"+stepCrudVO.getExecute());
                if(stepCrudVO.getActionId() != null && stepCrudVO.getActionId() > 0)
                {
                    RaftAction raftAction = RaftActionFactory.findByPrimaryKey(session, stepCrudVO.getActionId());
                    testStep.setRaftAction(raftAction);
                }
                else
                {
                    testStep.setRaftAction(null);
                }
                testStep.setObject(stepCrudVO.getObjectName());
                testStep.setLoc(stepCrudVO.getLineOfControl());
                testStep.setValue(stepCrudVO.getValues());
                testStep.setDataRowNumber(stepCrudVO.getDataRowNumber());
            }

            else{

                TestCaseVersion callTestCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, stepCrudVO.getCallVersionId());
                testStep.setObject(null);
                testStep.setRaftAction(null);
                testStep.setLoc(null);
                testStep.setValue(null);
                testStep.setDataRowNumber(stepCrudVO.getDataRowNumber());
                testStep.setCallTestCaseVersion(callTestCaseVersion);

            }

            session.save(testStep);
            LOGGER.debug("adding raft CF"+stepCrudVO.getProjectId());
            CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
            CustomFields customField= null;
            boolean customInfoExists =service.handleGetCustomFieldConf(session, "RAFTTestCaseStep", stepCrudVO.getProjectId());
            LOGGER.debug("customInfoExists:"+customInfoExists);
            if(customInfoExists && stepCrudVO.getEntityCustomFieldVO() !=null
            		&&  stepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap() !=null 
            		&&   !stepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().isEmpty()) { 
            EntityCustomFieldVO entityCustomFieldVO = stepCrudVO.getEntityCustomFieldVO(); 
            entityCustomFieldVO.setProjectId(projectId); 
            entityCustomFieldVO.setEntityType("RAFTTestCaseStep"); 
            entityCustomFieldVO.setUserPk(appUser.getId()); 
            CustomFields customFieldInstance = testStep.getCustomFields(); 
            LOGGER.debug("custom fields are >>> "+customFieldInstance); 
            customField = service.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,userSettings,customFieldInstance); 
            LOGGER.debug("customField id is: "+customField.getId()); 
            testStep.setCustomFields(customField); 
            session.update(testStep); 
            }
            
           
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "addRaftTestStep");
        }
    }

    private void updateRaftTestStep(Session session,TenantVO tenantVO ,TestStepCrudVO stepCrudVO)
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "updateRaftTestStep");
        try
        {
            RaftStep testStep = null;
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            Long projectId = stepCrudVO.getProjectId();
            LOGGER.debug("step id in updateRaftStep"+stepCrudVO.getId());
            testStep = RaftStepFactory.findByPrimaryKey(session, stepCrudVO.getId());
            LOGGER.debug("testStepEntity in updateRaftStep"+testStep);
            LOGGER.debug("user id  in updateRaftStep "+ stepCrudVO.getUserId());
            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, stepCrudVO.getUserId());
            LOGGER.debug("appUser in updateRaftStep "+ appUser );
            LOGGER.debug("actionID in updateRaftStep "+ stepCrudVO.getActionId());
            LOGGER.debug("dataId in update Raft "+ stepCrudVO.getDataId());

            String dataStr = stepCrudVO.getDataStr();
            testStep.setLocalData(dataStr);

            if(stepCrudVO.getCallVersionId() == null){
            	LOGGER.debug("callVersion is null in updateRaft");
                if(stepCrudVO.getActionId() != null && stepCrudVO.getActionId() > 0)
                {
                    RaftAction raftAction = RaftActionFactory.findByPrimaryKey(session, stepCrudVO.getActionId());
                    testStep.setRaftAction(raftAction);
                }
                else
                {
                    testStep.setRaftAction(null);
                }
                testStep.setStepNo(stepCrudVO.getStepNo());
                testStep.setDescription(stepCrudVO.getDescription());
                testStep.setLastUpdatedBy(appUser);
                testStep.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
                testStep.setObject(stepCrudVO.getObjectName());
                testStep.setLoc(stepCrudVO.getLineOfControl());
                testStep.setValue(stepCrudVO.getValues());
                testStep.setLocalData(dataStr);
                testStep.setDataRowNumber(stepCrudVO.getDataRowNumber());
                testStep.setExecute(stepCrudVO.getExecute());

             }

            else{
                testStep.setStepNo(stepCrudVO.getStepNo());
                testStep.setExecute(stepCrudVO.getExecute());
                testStep.setDataRowNumber(stepCrudVO.getDataRowNumber()); 
            }

            session.update(testStep);
            LOGGER.debug("updating CF");
            CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
            CustomFields customField= null;
            boolean customInfoExists =service.handleGetCustomFieldConf(session, "RAFTTestCaseStep", stepCrudVO.getProjectId());
            LOGGER.debug("customInfoExists:"+customInfoExists);
            if(customInfoExists
            		&& stepCrudVO.getEntityCustomFieldVO() !=null
            		&& stepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap() !=null 
            		&&   !stepCrudVO.getEntityCustomFieldVO().getCustomFieldDataVOMap().isEmpty() ){ 
            	EntityCustomFieldVO entityCustomFieldVO = stepCrudVO.getEntityCustomFieldVO(); 
            	entityCustomFieldVO.setProjectId(projectId); 
            	entityCustomFieldVO.setEntityType("RAFTTestCaseStep"); 
            	entityCustomFieldVO.setUserPk(appUser.getId()); 
            	CustomFields customFieldInstance = testStep.getCustomFields(); 
            	customField = service.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,userSettings,customFieldInstance); 
            LOGGER.debug("customField id is: "+customField.getId()); 
            testStep.setCustomFields(customField); 
            session.update(testStep); 
             }  

        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "updateRaftTestStep");
        }
    }

    @Override
    protected List handleGetRaftTestSteps(Session session, TenantVO tenantVO, TestStepCrudVO stepVO) 
    {    	StestLogger.startMethodInstrument(this.getClass().getName(),
    	"handleGetRaftTestSteps");
    	List testSteps = new ArrayList(); 
    	try {
    	List testStepEntities = null; 
    	Long projectId = stepVO.getProjectId(); 
    	LOGGER.debug("handleGetRaftTestSteps projectId:"+projectId);
    	Long userPk = stepVO.getAppUserId(); 
    	Object[] stepEntity = null;
    	UserSettings userSettings = tenantVO.getUserDateTimeSettings(); 
    	ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,"projectId"); 
    	testStepEntities = RaftStepFactory.raftTestStepsList(session, stepVO.getVersionId()); 
    	
    	new DefectServiceBeanImpl();
    	CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl(); 
    	new CustomFieldQueryVO(); 
    	Map customFieldConfigVOMap = new HashMap(); 
    	Map deletedCustomFieldConfigVOMap = null; 
    	Map<Long,Map>deletedCustomFieldsMap = null; 
    	Map<Long,Map> customFieldsMap = new HashMap<Long,Map>();
    	boolean customInfoExists =customService.handleGetCustomFieldConf(session, "RAFTTestCaseStep", projectId);
    	 EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
    	 if(customInfoExists){
    	entityCustomFieldVO.setEntityType("RAFTTestCaseStep"); 
    	entityCustomFieldVO.setUserPk(userPk); 
    	entityCustomFieldVO.setProjectId(projectId);
    	entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session,entityCustomFieldVO,userSettings);
    	}
    	if( testStepEntities != null && !testStepEntities.isEmpty())
    	{
    		Iterator testStepEntitiesItr = testStepEntities.iterator();
    		testSteps = new ArrayList();
    		CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
    		customFieldConfigVOMap = service.handleFormKeyMapForCustomField(session
    				,null,"RAFTTestCaseStep",projectId,null,false,null,false,false,userSettings,null); 
    		boolean isDeletedKey = false; 
    		// collect the step ids to load the custom field data of all steps at once
    		HashSet<Long> stepIdSet = new HashSet<Long>();
    		while(testStepEntitiesItr.hasNext())
    		{
    			stepEntity = (Object[])testStepEntitiesItr.next(); 
    			stepIdSet.add(new Long(stepEntity[0].toString()));

    		} 

    		isDeletedKey = false; 
    		customFieldsMap = findCustomFieldDataForAllTestSteps(session,stepIdSet, projectId, customFieldConfigVOMap,isDeletedKey,userPk,userSettings,"TestCaseStep"); 
    		stepVO = null; 
    		if (testStepEntities != null && !testStepEntities.isEmpty()) { 
    		Object[] row = null; 
    		Iterator itr = testStepEntities.iterator(); 
    		while (itr.hasNext()) { 
    			row = (Object[]) itr.next(); 
    			LOGGER.debug("handleGetRaftTestStepsstepVO:"+entityCustomFieldVO);
    			stepVO = getRaftStepVO( 
    					session, 
    					row, 
    					projectId, 
    					customFieldConfigVOMap, 
    					deletedCustomFieldConfigVOMap,
    					userPk,
    					customFieldsMap,
    					deletedCustomFieldsMap);
				LOGGER.debug("handleGetRaftTestStepsstepVO:"+stepVO+">>"+entityCustomFieldVO);
				stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
    			testSteps.add(stepVO); 
    			LOGGER.debug("handleGetRaftTestSteps teststeps"+ " size:" +testSteps.size());
    		} 
    		}
  
    	}



    } catch (Throwable th) {
    	LOGGER.printStackTrace(th);
    	throw new StestSystemException(th); 
    	} 
	finally {
    	StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetRaftTestSteps");
    	} 
    	return testSteps;
    	}
    	private TestStepCrudVO getRaftStepVO(
    			Session session, 
    			Object[] row,
    			Long projectId,
    			Map customFieldConfigVOMap,
    			Map deletedCustomFieldConfigVOMap,
    			Long userPk,
    			Map<Long,Map> customFieldsMap,
    			Map<Long,Map> deletedCustomFieldsMap)
    			throws Exception { 
    		TestStepCrudVO stepVO = new TestStepCrudVO();
    		Map customFieldDataVOMap = null;
    		Map deletedCustomFieldDataVOMap = null; 
    		stepVO.setId(new Long(row[0].toString())); 
    		stepVO.setStepNo(new Integer(row[1].toString()));
			customFieldDataVOMap = customFieldsMap.get(new Long(row[0].toString())); 
			if (deletedCustomFieldsMap != null) { 
			deletedCustomFieldDataVOMap = deletedCustomFieldsMap.get(new Long(row[0].toString())); 
			} 
			stepVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			if (deletedCustomFieldDataVOMap != null) 
			stepVO.setDeletedCustomFieldDataVOMap(deletedCustomFieldDataVOMap);
    		if(row[2] != null) 
    			stepVO.setDescription(row[2].toString()); 
    		if(row[3] != null) 
    			stepVO.setObjectName(row[3].toString()); 
    		if(row[4] != null)
    	stepVO.setLineOfControl(row[4].toString());
    	if(row[5] != null)
    	stepVO.setValues(row[5].toString()); 
    	if(row[6] != null) 
    		stepVO.setExecute(row[6].toString()); 
    	if(row[7] != null)
    	stepVO.setDataRowNumber(row[7].toString());
    		if(row[8] != null) 
    			stepVO.setDataStr(row[8].toString()); 
    		//Below conditions to check if Call version id field is Null or not
    		if(row[13] == null)
    		{ if(row[9] != null)
    		{ stepVO.setActionId(new Long(row[9].toString())); 
    		stepVO.setActionName(row[10].toString()); 
    		} 
    		} 
    		else{ 
    			if(row[11] != null && 
    				!(new Long(row[11].toString())).equals(new Long(row[13].toString()))){ 
    				stepVO.setHasLatestApprovedVersion(true); } 
    			else { stepVO.setHasLatestApprovedVersion(false); 
    			} 
    			stepVO.setCallVersionCaseName(row[12].toString()); 
    			stepVO.setCallVersionId(new Long(row[13].toString())); 
    			stepVO.setCallVersionCaseId(row[14].toString()); 
    			if(row[15] != null) 
    			stepVO.setPostConditions(row[15].toString()); 
    			if(row[16] != null) 
    		stepVO.setPreConditions(row[16].toString()); 
    			} 
    		return stepVO; 
}

}
