package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.Dataset;
import com.tcs.stest.alm.entity.tcase.DatasetParameter;
import com.tcs.stest.alm.entity.tcase.DatasetParameterFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVersionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
   private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
 
   @Override
   protected ALMStatusVO handleUpdateTestDataRows(org.hibernate.Session session, 
                                                  java.lang.String projectName, 
                                                  java.lang.String teamName,
                                                  java.lang.String testDataId, 
                                                  java.lang.String sheetName, 
                                                  HashMap<Integer, HashMap<String, String>> testDataRows, 
                                                  Long connectionId,
                                                  Boolean isGlobalTD) throws java.rmi.RemoteException,Exception
   {
     StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateTestDataRows");
      ALMStatusVO statusVO = null;
      boolean isProjectAdmin = false;
      boolean isAdmin        = false;
      ALMQueryVO queryVO = null;
      Long userPk           = null;
      String userId         = null;
      Dataset dataset       = null;
      AppUser appUser       = null;
      Long datasetVersionId = null;
      try
      {
        List<DatasetParamValueVO> paramRows = new ArrayList<DatasetParamValueVO>();
        DatasetVO datasetVO = new DatasetVO();

        queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId),projectName,teamName);
        //Fetching all the user details from this query VO
        isProjectAdmin = queryVO.isIsProjectAdmin();
        isAdmin        = queryVO.isIsAdmin();
        userPk         = queryVO.getUserPK();
        userId         = queryVO.getUserId();
        queryVO.getProjectId();
        queryVO.getRoleIdCsv();
        queryVO.getGroupIdCsv();
        dataset        = validateTestDataForProjectIdAndTeamId(session, testDataId, isGlobalTD, queryVO);
        appUser = AppUserFactory.findByPrimaryKey(session, userPk);
        //If the testdata is not present -> throw error
        if(dataset == null)
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_NOT_PRESENT,testDataId, projectName));
        //If the testdata is global and the user is not project admin or admin user -> throw error.
        if(!isProjectAdmin && !isAdmin && dataset.getScopeFlag().equals("G"))
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_GLOBAL_DATASET,testDataId));
        //If the testdata is private && not created by the current user -> throw error.
        if(dataset.getScopeFlag().equals("P") && !dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId))
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PRIVATE_DATASET_CREATED_BY_OTHERS,testDataId));
        //If the testdata is drafted by some other user and is not checked-in yet -> throw error.
        if(dataset.getWorkingVersion() == null && dataset.getUncommittedVersion().getVersionNo() == null && !dataset.getUncommittedVersion().getCreatedBy().getUserId().equals(userId))
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_DRAFTED_BY_OTHERS,testDataId));
        //If the testdata is already checked in then we should not allow them to update.
        if(dataset.getWorkingVersion() != null && dataset.getLocked().equals("N"))
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_IN,testDataId));
        //If the testdata is checked out by different user-> throw error.
        if(dataset.getWorkingVersion() != null && dataset.getLocked().equals("Y") && !dataset.getLockedBy().getUserId().equals(userId))
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DATASET_CHECKED_OUT_BY_OTHERS,testDataId));
        
        // The version being edited depends on the lock state. The lock holder works on the
        // uncommitted copy. An unlocked dataset with a working version edits that version. One
        // with no working version is an unchecked draft, so its uncommitted version is used.
        if(dataset.getLocked().equals("Y"))
        {
          // Compared by primary key against the caller's AppUser. The checks above already
          // rejected a lock held by another user id, so the else branch is only reached if the ids
          // disagree with the user ids.
          if(dataset.getLockedBy().getId().equals(appUser.getId())) //Checkedout by the same  user and work on uncommitted version
          {
            datasetVersionId = dataset.getUncommittedVersion().getId();
          }
          else
          {
            datasetVersionId = dataset.getWorkingVersion().getId();
          }
        }
        else
        {
          if(dataset.getWorkingVersion() !=null)
            datasetVersionId = dataset.getWorkingVersion().getId();
          else
            datasetVersionId = dataset.getUncommittedVersion().getId();
        }
        DatasetVersion sheet = DatasetVersionFactory.findBySheetByDatasetVersionPkAndSheetName(session, datasetVersionId, sheetName);
        //If the sheet is not present -> throw error
        if(sheet == null)
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_SHEET_NOT_PRESENT,sheetName,testDataId));
        
        // Every row and parameter is resolved before anything is saved. A single unknown parameter
        // name throws and leaves the whole batch unsaved.
        Iterator keyIter = testDataRows.keySet().iterator();
        while(keyIter.hasNext())
        {
          int rowNo = ((Integer)keyIter.next()).intValue();
          LOGGER.debug("update rows key::"+rowNo);
          // A row number mapped to null is skipped rather than rejected.
          HashMap paramValuesMap = (HashMap)testDataRows.get(rowNo);
          if(paramValuesMap != null)
          {
            Iterator paramValuesMapItr = paramValuesMap.keySet().iterator();
            while(paramValuesMapItr.hasNext())
            {
              String paramKey = (String)paramValuesMapItr.next();
              DatasetParamValueVO datasetParamValueVO = new DatasetParamValueVO();
              // Parameters are looked up by name within the chosen sheet's version. The same name
              // in another sheet does not match.
              DatasetParameter datasetParameter = DatasetParameterFactory.findParamByVersionFkAndSParamName(session, sheet.getId(), paramKey);
              //If the parameter does not exist in this sheet -> throw error.
              if(datasetParameter == null)
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAMETER_PRESENT,paramKey,sheet.getName(), testDataId));
              LOGGER.debug("@@paramKey::"+paramKey);
              datasetParamValueVO.setParamId(datasetParameter.getId());
              String paramValue = (String)paramValuesMap.get(paramKey);
              LOGGER.debug("@@paramValue::"+paramValue);
              datasetParamValueVO.setValue(paramValue);
              // Each value keeps the row number from the outer map key. For example, {3: {"user":
              // "a", "pwd": "b"}} becomes two entries with rowNo 3.
              datasetParamValueVO.setRowNo(rowNo);
              paramRows.add(datasetParamValueVO);
            }
          }
        }
        TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();        
        // The DatasetVO passed here is a fresh empty instance. The rows carry only parameter id,
        // value and row number.
        statusVO = testCaseService.handleSaveTestDataParamValues(session, datasetVO, paramRows);
        // This only runs if the save returned without throwing.
        statusVO.setSuccessful(true);

      }
      catch (Exception e)
      {
        // The stack trace is logged here and the original exception is rethrown unchanged.
        LOGGER.printStackTrace(e);
        throw e;
      }
      finally
      {
        StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateTestDataRows");
      }
      return statusVO;
   }

   @Override
   protected ALMStatusVO handleCheckInRaftTestData(org.hibernate.Session session,
                                                   java.lang.String testDataId,
                                                   java.lang.String projectName,
                                                   Long      connectionID,
                                                   java.lang.String teamName,
                                                   Boolean isGlobalTestData)throws Exception
   {
     StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckInRaftTestData");
     ALMStatusVO statusVO = null;
     Long lockedBy = null;
     Long workingVersion = null;
     
     try
     {
       ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionID),projectName,teamName);
       Long userPk = queryVO.getUserPK();
       queryVO.getUserId();
       queryVO.getProjectId();
       queryVO.getRoleIdCsv();
       queryVO.getGroupIdCsv();
       boolean isProjectAdmin = queryVO.isIsProjectAdmin();
       boolean isAdmin = queryVO.isIsAdmin();
       
       
       Dataset dataSetEntity = validateTestDataForProjectIdAndTeamId(session, testDataId, isGlobalTestData, queryVO);
       String scopeFlag =null;
       ReqAndTestCaseServiceUtilities.throwErrorIfNull(dataSetEntity, "dataSetEntity");
       scopeFlag = dataSetEntity.getScopeFlag();
       
       // Private test data has no check-in. This is rejected before any permission lookup.
       if(scopeFlag != null && scopeFlag.equals("P"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_IN_PRIVATE_TEST_DATA));
       
       boolean isTestGroupAdminAuthorized = false;
       //Fetching test folder permissions
       Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Test Case Folder'"); 
       // The module key matches the name passed above without its surrounding quotes. The
       // permission map is read from that key.
       Map testGroupPermMap = (Map)globalPermissions.get("Test Case Folder");
       isTestGroupAdminAuthorized = checkPermission("admin", testGroupPermMap);
       
       // Scope "W" needs admin rights on the test case folder.
       if(!isTestGroupAdminAuthorized && scopeFlag.equals("W"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_CHECK_IN_TEST_DATA));
       
       // Scope "G" needs the folder admin right and also project admin or admin. Having only one
       // of them is not enough.
       if((!isTestGroupAdminAuthorized || (!isProjectAdmin && !isAdmin)) && "G".equals(scopeFlag))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_CHECK_IN_GLOBAL_TEST_DATA));
       
       
       AppUser lockedByEntity= dataSetEntity.getLockedBy();
       if(lockedByEntity != null)
         lockedBy = dataSetEntity.getLockedBy().getId();
       
       DatasetVersion workingVersionEntity = dataSetEntity.getWorkingVersion();
       if(workingVersionEntity != null)
         workingVersion = dataSetEntity.getWorkingVersion().getId();
       
       
       // If there is no working version and the test data is not locked by
       // the current user, throw an error
       if ((dataSetEntity.getWorkingVersion() == null)
           && (((lockedBy == null) || (lockedBy != null && !lockedBy.equals(userPk))) && !scopeFlag.equals("P")))
       {
         throw new Exception(
             String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_IN_TEST_DATA_DRAFTED_BY_OTHERS));
       }
       
       // Throw an error if the test data is locked by another user
       else if ((lockedBy != null) && (userPk != null) && !lockedBy.equals(userPk))
       {
         throw new Exception(
             String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_IN_TEST_DATA_LOCKED_BY_OTHERS));
       }
       
       // Get the uncommitted version entity
       DatasetVersion uncommittedVersionEntity = dataSetEntity.getUncommittedVersion();

       // Throw an error if the test data is neither locked nor has an uncommitted version,
       // i.e. it has not been checked out
       if ((dataSetEntity.getLockedBy() == null) && (uncommittedVersionEntity == null) && (scopeFlag != null && !scopeFlag.equals("P")))
       {
         throw new Exception(
             String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_NEED_TO_CHECK_OUT_FIRST_BEFORE_CHECK_IN));
       }
       
       // Getting the primary key
       Long dataSetPk = dataSetEntity.getId();
       // Only the dataset id and caller key are passed on. The check-in itself works from those.
       DatasetVO datasetVO = new DatasetVO();
       datasetVO.setId(dataSetPk);
       datasetVO.setUserPk(userPk);
       
       TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
       statusVO = testService.handleCheckInTestData(session, datasetVO);
     }
     catch (Throwable th)
     {
       LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleCheckInRaftTestData");
       LOGGER.printStackTrace(th);
       // The original Throwable, including any Error, is replaced by a plain Exception that
       // carries only its message. The stack trace survives only in the log line above.
       throw new Exception(th.getMessage());
     }
     finally
     {
       StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckInRaftTestData");
     }
     return statusVO;
   }

   @Override
   protected ALMStatusVO handleCheckOutRaftTestData(org.hibernate.Session session,
                                                    java.lang.String testDataId, 
                                                    java.lang.String projectName,
                                                    Long  connectionID,
                                                    java.lang.String teamName,
                                                    Boolean isGlobalTestData)throws Exception
   {
     StestLogger.startMethodInstrument(this.getClass().getName(), "handleCheckOutRaftTestData");
     ALMStatusVO statusVO = null;
     Long lockedBy = null;
     Long workingVersion = null;
     Long uncommittedVersion = null;

     try
     {
       ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionID),projectName,teamName);
       
       //Fetching all the user details from this query VO
       Long userPk = queryVO.getUserPK();
       queryVO.getUserId();
       Long projectId = queryVO.getProjectId();
       String roleIdCsv = queryVO.getRoleIdCsv();
       String groupIdCsv = queryVO.getGroupIdCsv();
       boolean isProjectAdmin = queryVO.isIsProjectAdmin();
       boolean isAdmin = queryVO.isIsAdmin();
       
       
       //Getting dataset from testDataId, isGlobalTestData and queryVO.
       Dataset dataSetEntity = validateTestDataForProjectIdAndTeamId(session, testDataId, isGlobalTestData, queryVO);
  
       ReqAndTestCaseServiceUtilities.throwErrorIfNull(dataSetEntity, "dataSetEntity");
       
       //Incase dataSetEntity is not null, we need to fetch the scopeflag.
       String scopeFlag = dataSetEntity.getScopeFlag();
       // Private test data cannot be checked out. This check runs before the permission lookup.
       if(scopeFlag.equals("P"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_OUT_PRIVATE_TEST_DATA));
       
       boolean isTestGroupAdminAuthorized = false;
       //Fetching test folder permissions
       Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Test Case Folder'"); 
       Map testGroupPermMap = (Map)globalPermissions.get("Test Case Folder");
       isTestGroupAdminAuthorized = checkPermission("admin", testGroupPermMap);
       
       // The same folder admin rule as check-in applies to scope "W".
       if(!isTestGroupAdminAuthorized && "W".equals(scopeFlag))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_CHECK_OUT_TEST_DATA));
       
       // Global data needs both the folder admin right and project admin or admin.
       if((!isTestGroupAdminAuthorized || (!isProjectAdmin && !isAdmin)) && "G".equals(scopeFlag))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_CHECK_OUT_GLOBAL_TEST_DATA));
       //Getting the Locked By , working version and Uncommitted Version values from entity.
       AppUser lockedByEntity= dataSetEntity.getLockedBy();
       if(lockedByEntity != null)
         lockedBy = dataSetEntity.getLockedBy().getId();
       
       DatasetVersion workingVersionEntity = dataSetEntity.getWorkingVersion();
       if(workingVersionEntity != null)
         workingVersion = dataSetEntity.getWorkingVersion().getId();

       //If there is no working version and the test data is not locked by the
       //current user, throw an error.
       if(dataSetEntity != null && dataSetEntity.getWorkingVersion() == null && ((lockedBy == null) || (lockedBy!= null && !lockedBy.equals(userPk)))
            && !scopeFlag.equals("P"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_OUT_TEST_DATA_DRAFTED_BY_OTHERS));
       
       // If there is no working version and the test data is locked by the
       // current user, it is a draft and can not be checked out.
       else if(dataSetEntity != null && dataSetEntity.getWorkingVersion() == null && lockedBy !=null 
            && lockedBy.equals(userPk) && !scopeFlag.equals("P"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_OUT_A_DRAFTED_TEST_DATA));
       
       // Throw an error if the test data is checked out by another user
       else if ((lockedBy != null) && !lockedBy.equals(userPk))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_CAN_NOT_CHECK_OUT_TEST_DATA_LOCKED_BY_OTHERS));
       
       // Getting the uncommitted version id
       DatasetVersion uncommittedVersionEntity = dataSetEntity.getUncommittedVersion();
       if(dataSetEntity != null && uncommittedVersionEntity != null)
         uncommittedVersion = dataSetEntity.getUncommittedVersion().getId();
       
       //Throw an error if the uncommittedVersionEntity is not null for check out. 
       //Must check in
       if(lockedBy !=null && uncommittedVersion !=null && !scopeFlag.equals("P"))
         throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_YOU_NEED_TO_CHECK_IN_AND_THEN_CHECK_OUT));
       
       
       // Getting the primary key
       Long dataSetPk = dataSetEntity.getId();
       DatasetVO datasetVO = new DatasetVO();
       datasetVO.setId(dataSetPk);
       datasetVO.setUserPk(userPk);
       
       // A separate query object is built that carries only the project, user, role and group
       // values taken from the validated one.
       ALMQueryVO queryyVO = new ALMQueryVO();
       queryyVO.setProjectId(projectId);
       queryyVO.setUserPK(userPk);
       queryyVO.setRoleIdCsv(roleIdCsv);
       queryyVO.setGroupIdCsv(groupIdCsv);
       
       TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
       statusVO = testService.handleCheckOutTestData(session, datasetVO, queryyVO);
     }
     catch (Throwable th)
     {
       LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleCheckOutRaftTestData");
       LOGGER.printStackTrace(th);
       throw new Exception(th.getMessage());
     }
     finally
     {
       StestLogger.endMethodInstrument(this.getClass().getName(), "handleCheckOutRaftTestData");
     }
     return statusVO;
   }

   @Override
   protected ArrayList<TestConfigurationVO> handleGetAllTestConfigurations(org.hibernate.Session session, 
                                                                           java.lang.String projectName,
                                                                           java.lang.String teamName,
                                                                           java.lang.String automationType,
                                                                           java.lang.String configId,
                                                                           Long connectionId) throws Exception
   {
     StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllTestConfigurations");
     ArrayList<TestConfigurationVO> list = new ArrayList<TestConfigurationVO>();
     ArrayList<TestConfigurationVersionVO> tcvElementsList = null;
     TestConfigurationVO testConfigVO = null;
     TestConfigurationVersionVO testConfigVersionVO = null;
     
     try
     {
       ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
       Long projectId = queryVO.getProjectId();
       Long teamId = queryVO.getTeamId();
       
       // An explicit config id must exist for the project and team. Otherwise the call fails
       // instead of returning an empty list.
       if (configId != null)
       {
         //Test configuration should exist
         Long tcId = TestConfigurationFactory.findPkByConfigIdAndTeamId(session, projectId, teamId, configId);
         if (tcId == null)
         {
           throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CONFIGURATION_DOES_NOT_EXIST, configId));
         }
       }
       List testConfigList = TestConfigurationFactory.getAllTestConfigByAutomationTypeAndConfigIdAndTeamId
                                                     (session, projectId, teamId, automationType, configId);
       
       // No matching configurations gives an empty list, not null.
       if (testConfigList != null && !testConfigList.isEmpty())
       {
       String configurationId = null;
       String revisionNumber = null;
       String configName = null;
       Object[] row = null;
       Iterator itr = testConfigList.iterator();
       while (itr.hasNext())
         {
         // Each row is read as [configId, name, revision]. Rows are grouped by comparing each id
         // only with the previous row's id, so the grouping relies on rows arriving ordered by
         // config id. For example, (A,x,1), (A,x,2), (B,y,1) gives A with two revisions and B with
         // one. A then B then A would give two separate entries for A.
         row  = (Object[]) itr.next();
         configName = (String) row[1];
         revisionNumber = (String) row[2];
         
         if(configurationId == null || !configurationId.equals((String)row[0]))
           {
             configurationId = (String) row[0];
             testConfigVO = new TestConfigurationVO();
             testConfigVO.setConfigId(configurationId);
             tcvElementsList = new ArrayList<TestConfigurationVersionVO>();
             list.add(testConfigVO);
           }
           testConfigVersionVO = new TestConfigurationVersionVO();
           testConfigVersionVO.setName(configName);
           testConfigVersionVO.setRevisionNo(revisionNumber);
           if (tcvElementsList != null)
           {
             tcvElementsList.add(testConfigVersionVO);
           }
           if (testConfigVO != null)
           {
             // The list object set here is the one later rows keep adding to, so re-setting it on
             // every row is harmless.
             testConfigVO.setRevisionsList(tcvElementsList);
           }
        }
      }
    }
    
      catch (Throwable th)
    {
      LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetAllTestConfigurations");
      LOGGER.printStackTrace(th);
      // As in the other handlers, only the message is kept in the rethrown Exception.
      throw new Exception(th.getMessage());
    }
    finally
    {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllTestConfigurations");
    }
    return list;
      }
  
}
