package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Test case service implementation: handlers for Excel import UI state,
 * design-run master data, and attachment updates.
 */
@SuppressWarnings({ "unchecked" })
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
    SessionBean {

  private static final StestLogger LOGGER = StestLogger
      .getLogger(TestCaseServiceBeanImpl.class.getName());

  /**
   * This method gets the Import Data from UISate
   * 
   * @param session
   * @param userPk
   * @param projectId
   * @param stateId
   * @return the stored import settings, or null if none are stored
   */
  @Override
  protected ExcelImportSettingsVO handleGetUiDataForExcelImport(
          Session session, Long userPk, Long projectId, String stateId) {

    // Stays null when no UI state or no stored import data exists for user, project and state id.
    ExcelImportSettingsVO importSettings = null;
    ALMStatusVO almStatusVO = new ALMStatusVO();

    try {
      UiState uiState = UiStateFactory.findState(session, userPk, projectId,
              stateId);
      if (uiState != null) {
        byte[] bytesData = uiState.getImportData();
        AutomationUtilities automationUtilities = new AutomationUtilities();
        if (bytesData != null) {
          LOGGER.debug("bytesData nt null" + bytesData);
          importSettings = (ExcelImportSettingsVO) automationUtilities
                  .getBytesAsObject(bytesData);
        }
      }
      
    } catch (Throwable th) {
      // Any failure, including deserialising the stored bytes, is wrapped as StestSystemException.
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), 
              "handleGetUiDataForExcelImport");
    }

    return importSettings;
  }

  /**
   * This method stores the Import data in Uistate,this data
   * is used to retrive the previous import data if user import the excel after
   * saving from Add Screen
   * 
   * @param session
   * @param userPk
   * @param projectId
   * @param stateId
   * @param importSettings
   * @return the status of the save
   */
  @Override
  protected ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session session,
          Long userPk, Long projectId, String stateId,
          ExcelImportSettingsVO importSettings) {

    String uiData = null;
    ALMStatusVO statusVO = new ALMStatusVO();
    AutomationUtilities automationUtilities = new AutomationUtilities();

    try {
      // The settings are stored as serialised bytes, read back by handleGetUiDataForExcelImport.
      byte[] bytesData = automationUtilities.getObjectAsBytes(importSettings);
      // The JSON state data is reset to empty on every save, on both the update and the insert
      // path.
      String jsonResponse = "";
      
      LOGGER.debug("importSettings.getTableCellTExtForCustomFields"+importSettings.getTableCellTextForCustomFields());
      
      UiState uiState = UiStateFactory.findState(session, userPk, projectId,
              stateId);
      
      

      if (uiState != null) {
        LOGGER.debug("update db in uistate");
        
        // One row per user, project and state id; an existing row is overwritten in place.
        uiState.setImportData(bytesData);
        uiState.setStateData(jsonResponse);
        session.update(uiState);

      } else {
        LOGGER.debug("save in db uistate");
        uiState = new UiStateImpl();
        uiState.setProjectId(projectId);
        uiState.setUserPk(userPk);
        uiState.setStateId(stateId);
        
       
        uiState.setImportData(bytesData);
        uiState.setStateData(jsonResponse);
        session.save(uiState);

      }

      // Flushed so the write reaches the database before success is reported.
      session.flush();
      statusVO.setSuccessful(true);
    } catch (Throwable th) {
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(),
              "handleSaveAndUpdateUiDataForExcelImport");
    }

    return statusVO;
  }

  /**
   * This method give the master Data to show in Design Run UI
   */
  @Override
  protected List handleGetMasterDataForDesignExec(Session session,
          TenantVO tenantVO, com.tcs.stest.alm.vo.tcase.TestCaseVO testCaseVO)
   throws StestException {

    List masterDataList = null;

    StestLogger.startMethodInstrument(this.getClass().getName(),
        "handleGetMasterDataForDesignExec");
    // The result is positional and its layout depends on the branch. A result view returns run id,
    // config, step statuses, step custom field VO and field data map. A design run returns
    // set-to-case map id, adapter VOs and configuration list.
    masterDataList = new ArrayList();
    try {
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();
      TestCaseVersion testCaseVersion =  TestCaseVersionFactory
              .findByPrimaryKey(session, testCaseVO.getVersionId());
      if(testCaseVO.isViewResult()){
        LOGGER.debug("##testCaseVersion.getRunComments():"+testCaseVersion.getRunComments());
        // Stored run comments are raised as the error message, which stops the result view.
        if(testCaseVersion.getRunComments() != null){
          throw new StestException(testCaseVersion.getRunComments());
        }
        TestRun testRunEntity = testCaseVersion.getTestRun();
        Long countOfVer = TestCaseVersionFactory.getCountOfTestCaseVerWithRunsForCaseId(session,
            testCaseVersion.getTestCase().getId());
        // Fails only when this version has no run and no version of the case has one.
        if(testRunEntity == null && countOfVer == 0){
          String msg = "alm.test.errors.lastRunDetailsNotFound";
          msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
          throw new StestException(msg);
        }
        // Always shows the latest run across all versions of the case, replacing the run read from
        // the requested version.
        Long versionIDForlastRun = TestCaseVersionFactory.findVersionIdOfLastRun(session,
            testCaseVersion.getTestCase().getId());
        TestCaseVersion versionEntForlastRun = TestCaseVersionFactory.findByPrimaryKey(session,versionIDForlastRun);
        testRunEntity = versionEntForlastRun.getTestRun();
        masterDataList.add(testRunEntity.getId());

        TestConfigurationVersion configVerEntity = testRunEntity
                .getTestConfigurationVersion();
        TestConfigVO testConfigVO = new TestConfigVO();
        if(configVerEntity != null)
        {
        	// The description field carries the browser of the run.
        	testConfigVO.setDescription(testRunEntity.getBrowser());
           
            testConfigVO.setName(configVerEntity.getName());
            testConfigVO.setVersionNo(configVerEntity.getVersionNo());
            testConfigVO.setTestConfigId(configVerEntity.getTestConfiguration().getConfigId());
            if(testRunEntity.getRunTimeConfiguration()!=null){
              testConfigVO.setRunTimeConfigCSV(testRunEntity.getRunTimeConfiguration().getName());
            }
       }
        masterDataList.add(testConfigVO);
        List innerList = null;
        List customStatusList = new ArrayList();

        // Predefined step statuses come first, then the project's custom ones; each entry is [Long
        // id, String value].
        List predefinedStatusList = DomainValuesFactory
                .findDomainIdsAndValuesByCategoryId(session, "STEP_STATUS");
        if (predefinedStatusList != null
                && predefinedStatusList.size() != 0) {
          for (int i = 0; i < predefinedStatusList.size(); i++) {
            innerList = new ArrayList();
            Object[] objCustomStatus = (Object[]) (Object[]) predefinedStatusList
                    .get(i);
            innerList.add(new Long(objCustomStatus[0].toString()));
            innerList.add(objCustomStatus[1].toString());
            customStatusList.add(innerList);

          }
        }

        List customStatusListForProject = DomainValuesFactory
                .findDomainIdsAndValuesByCategoryIdForExecution(session,
                        "CUSTOM-STEP-STATUS", testCaseVO.getProjectId());
        if (customStatusListForProject != null
                && customStatusListForProject.size() != 0) {
          for (int i = 0; i < customStatusListForProject.size(); i++) {
            innerList = new ArrayList();
            Object[] objCustomStatus = (Object[]) (Object[]) customStatusListForProject
                    .get(i);
            innerList.add(new Long(objCustomStatus[0].toString()));
            innerList.add(objCustomStatus[1].toString());
            customStatusList.add(innerList);
          }
        }

        masterDataList.add(customStatusList);
        // **Setting custom field for entity RAFTTestCaseStep
        CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
        EntityCustomFieldVO raftStepEntityCustomFieldVO = new EntityCustomFieldVO();
        // **Getting the configuration for RAFTTestCaseStep
        boolean customInfoExistsForRaftStep = customService
                .handleGetCustomFieldConf(session, "RAFTTestCaseStep",
                        testCaseVO.getProjectId());
        Map customFieldDataVOMap = new HashMap();
        // Without a custom field configuration an empty VO and an empty map are still added, so
        // the list keeps its five positions.
        if (customInfoExistsForRaftStep) {
          raftStepEntityCustomFieldVO.setProjectId(testCaseVO.getProjectId());

          AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,testCaseVO.getCreatedByVO().getUserId());
          Long userPk = appUser.getId();

          raftStepEntityCustomFieldVO.setUserPk(userPk);
          raftStepEntityCustomFieldVO.setEntityType("RAFTTestCaseStep");
          raftStepEntityCustomFieldVO = customService
                  .handlePopulateCustomFieldForEntity(session,
                          raftStepEntityCustomFieldVO, userSettings);
          customFieldDataVOMap = raftStepEntityCustomFieldVO
                  .getCustomFieldDataVOMap();
          LOGGER.debug("handleGetMasterDataForDesignExec raftStepEntityCustomFieldVO:"
                          + raftStepEntityCustomFieldVO
                                  .getCustomFieldDataVOMap());
        }

        masterDataList.add(raftStepEntityCustomFieldVO);
        masterDataList.add(customFieldDataVOMap);

      }else{
      // **Checking if Steps exist if user select the
      // autotype as manual
      Long autoSteps = TestStepFactory.getManualAutoStepsByVersion(
              session, testCaseVersion.getId(), testCaseVersion
                      .getCaseType().getDomainId());
      // With steps present the version must be executable, and "N" rejects it. Without steps only
      // a design run is rejected.
      if (autoSteps != null && autoSteps>0) {

        String executableFlag = TestCaseFactory
                .setexecutableFlagForTestCases(session,
                        testCaseVO.getVersionId());
        if(executableFlag.equals("N")){
          String msg = "alm.test.errors.actionMissing";
          msg = BaseUtilities
              .getJSONMsgWithLabelParams(msg);
          throw new StestException(msg);
        }
      } else if (testCaseVO.isDesignRun()) {
        String msg = "alm.test.errors.stepsMissing";
        msg = BaseUtilities
            .getJSONMsgWithLabelParams(msg);
        throw new StestException(msg);

      }

      // ****************** Checking whether test set is created
      // for project id
      String testSuiteName = "RUNTEST_" + testCaseVO.getProjectId();
      Long testSuiteId = TestSetFactory.getTestSetIdByTestSetName(
              session, testSuiteName);
      if (testSuiteId == null) {

        TestSet tSet = new TestSetImpl();
        testSuiteId = RequirementFactory.findNextValForSequence(
              session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
      
        tSet.setName(testSuiteName);
        tSet.setId(testSuiteId);
       
          
        DomainValues setType = DomainValuesFactory
                .loadEntityByDomainValue(session, "TSET_TYPE",
                        "Design Run Set");
        // The set type is assigned only when that domain value exists.
        if (setType != null) {
          tSet.setTestSetType(setType);
        }
          
          AppUser creator = AppUserFactory.findByUserId(session,
                  testCaseVO.getCreatedByVO().getUserId());
          tSet.setCreatedBy(creator);
          tSet.setLastModifiedBy(creator);
          tSet.setSequence(0);
          Timestamp currentTime = new Timestamp(System.currentTimeMillis());
          tSet.setCreatedOn(currentTime);
          tSet.setLastModifiedOn(currentTime);
       
          Long teamId = testCaseVO.getTeamId();
          Long projectId = testCaseVO.getProjectId();
          tSet.setTeam(TeamFactory.findByPrimaryKey(session, teamId));
          tSet.setProject(ProjectFactory.findByPrimaryKey(session,
                  projectId));
          session.save(tSet);
          // Flushed so the mapping below can see the new set.
          session.flush();

      }
      // **Mapping the Test Case to Test Set before executing
      // run
      TestCaseVersion tCaseVer = TestCaseVersionFactory
              .findByPrimaryKey(session, testCaseVO.getVersionId());
      TestCase tCase = TestCaseFactory.findByPrimaryKey(session,
              tCaseVer.getTestCase().getId());
      Long setToCaseMapId = null;
      // The uncommitted version takes precedence over the working version when looking up the
      // mapping.
      if (tCase.getUncommittedVersion() != null) {
        setToCaseMapId = SetToCaseMapFactory
                .getStmEntityForTestCaseVersionId(session, tCase
                        .getUncommittedVersion().getId(), testSuiteId);
        // A new mapping is created only when none exists and a working version is present.
        if (setToCaseMapId == null&& tCase.getWorkingVersion()!= null ) { 
          ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
          setToCaseMapId = releaseServiceBeanImpl
                  .handleMapTestCasesToTestSet(session, tCase
                          .getUncommittedVersion().getId().toString(),
                          testSuiteId, testCaseVO.getCreatedByVO()
                                  .getUserId(), 0, null, null,
                          false,
                          null, false);

        } else {

          // An existing mapping is reused and repointed to the requested version rather than
          // mapped again.
          SetToCaseMap smap = SetToCaseMapFactory.findByPrimaryKey(
                  session, setToCaseMapId);
          smap.setTestCaseVersion(tCaseVer);
          session.update(smap);
          session.flush();

        }
        
      } else {
          setToCaseMapId = SetToCaseMapFactory
                  .getStmEntityForTestCaseVersionId(session, tCase
                          .getWorkingVersion().getId(), testSuiteId);
          if (setToCaseMapId == null) {
            ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
            setToCaseMapId = releaseServiceBeanImpl
                    .handleMapTestCasesToTestSet(session, tCase
                            .getWorkingVersion().getId().toString(),
                            testSuiteId, testCaseVO.getCreatedByVO()
                                    .getUserId(), 0, null, null,
                                    false,
                            null, false);

          } else {

            SetToCaseMap smap = SetToCaseMapFactory
                    .findByPrimaryKey(session, setToCaseMapId);
            smap.setTestCaseVersion(tCaseVer);
            session.update(smap);
            session.flush();
          }
        
      }
    
      masterDataList.add(setToCaseMapId);
      

      List testAdapterList = TestAdapterFactory.getAdapterType(session,
              testCaseVO.getAutoType().getDomainId());

      List adapterVoList = new ArrayList();
      LOGGER.debug("testAdapterList: " + testAdapterList.size());
      for (int i = 0; i < testAdapterList.size(); i++) {

        TestAdapterVO testAdapterVO = new TestAdapterVO();
        TestAdapter testAdapterEntity = (TestAdapter) testAdapterList
                .get(i);
        testAdapterVO
                .setAdapterId(testAdapterEntity.getId().toString());
        testAdapterVO.setAdapterName(testAdapterEntity.getDisplayName());
        adapterVoList.add(testAdapterVO);
      }
      masterDataList.add(adapterVoList);

   
      Long teamId = testCaseVO.getTeamId();
      // Outside a team workspace the configurations are fetched without a team filter.
      if (!testCaseVO.isTeamWorkspace()) {
        // Passing teamId as null if automation test run- not under
        // team workspace.
        teamId = null;
      }
      List configurationList = TestConfigurationFactory
              .getDesignRunConfigByAutoType(session, testCaseVO
                      .getProjectId(), testCaseVO.getAutoType()
                      .getDomainId(),
                      testCaseVO.getCreatedByVO().getId(), teamId);
      masterDataList.add(configurationList);}

    } catch (StestException se) {

      // Message-keyed StestExceptions pass through unchanged; anything else is wrapped as
      // StestSystemException.
      LOGGER.printStackTrace(se);
      throw se;
    }

    catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      // **Logging the method exit

      StestLogger.endMethodInstrument(this.getClass().getName(),
          "handleGetMasterDataForDesignExec");
    }

    return masterDataList;
  }

  /**
   * This method updates the attachments of test case
   * 
   * @param session
   * @param attachmentVO
   * @param attachmentId
   * @return the status of the update
   * @throws FileAlreadyExistsException
   */
  @Override
  protected ALMStatusVO handleUpdateAttachmentsForObjects(Session session,
          AttachmentVO attachmentVO, Long attachmentId)
          throws FileAlreadyExistsException {
    ALMStatusVO statusVO = new ALMStatusVO();

    try {

      LOGGER.debug("attachmentId" + attachmentId);
      Attachment attachment = AttachmentFactory.findByPrimaryKey(session,
              attachmentId);

      LOGGER.debug("attachment.getLocation" + attachment.getLocation());

      ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentVO
              .getAttachmentName(), "attachmentName");

      byte[] data = attachmentVO.getFileByteStream();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

      String userId = attachmentVO.getUploadedBy();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

      AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
              userId);
      attachment.setUploadedBy(appUser);

      String masterDirLocn = StestUtilities.getAttachmentPath(session,
        ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
      String[] pathParts = attachment.getLocation().split("/");
      String entityDirPath = null;
      String newFilePath = "";
      // rebuilds the entity directory from the stored location, without the file name
      for (int i = 0; i < pathParts.length - 1; i++) {
        if (i == 0) {
          entityDirPath = pathParts[i];
        } else {
          entityDirPath = entityDirPath + "/" + pathParts[i];
        }
      }
      LOGGER.debug("old file name" + pathParts[pathParts.length - 1]);
      LOGGER.debug("attachmentVO.getAttachmentName()"
              + attachmentVO.getAttachmentName());
      LOGGER.debug("entityDirPath" + entityDirPath);
      newFilePath = entityDirPath + "/" + attachmentVO.getAttachmentName();
      String oldFilePath = masterDirLocn + attachment.getLocation();
      File attachmentFile = new File(masterDirLocn + newFilePath);
      String entityDirCanonicalPath = new File(masterDirLocn + entityDirPath)
              .getCanonicalPath();
      // The canonical path of the new file must lie inside the entity directory, so a name that
      // resolves elsewhere, such as one holding "../", is rejected. The trailing separator also
      // rejects a sibling directory that shares the prefix, e.g. "files/12" against "files/123".
      if (!attachmentFile.getCanonicalPath().startsWith(
              entityDirCanonicalPath + File.separator)) {
        throw new IllegalArgumentException("Invalid attachment name: "
                + attachmentVO.getAttachmentName());
      }
      String newFileCompletePath = masterDirLocn + newFilePath;
      // a renamed attachment must not overwrite another existing file
      if (!(pathParts[pathParts.length - 1]
              .equalsIgnoreCase(attachmentVO.getAttachmentName()))) {
        if (attachmentFile.exists()) {
          LOGGER.debug("same file exists");
          String msg = "alm.test.errors.fileAlreadyExist";
          msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
          throw new FileAlreadyExistsException(msg);
        }
      }
      new File(oldFilePath);

      LOGGER.debug("newFilePath" + newFilePath);
      attachment.setLocation(newFilePath);
      attachment.setUploadedOn(new Timestamp(System.currentTimeMillis()));

      // The record is updated and flushed before the file is written, so a failing disk write
      // surfaces as a StestSystemException after the flush.
      session.update(attachment);
      session.flush();

      saveAttachmentToDisk(masterDirLocn + "/", entityDirPath, newFilePath,
              data);

    } catch (FileAlreadyExistsException ex) {
      LOGGER.debug("handleUpdateAttachmentsForObjects@FileAlreadyExists");
      throw ex;
    } catch (Throwable th) {
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(this.getClass().getName(),
              "handleUpdateAttachmentsForObjects");
    }

    return statusVO;
  }

}
