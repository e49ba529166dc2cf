package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.tcase.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseSetMasterDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

  private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class
      .getName());

  /**
   * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetExcelImportSettings(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO,
   *      com.tcs.stest.alm.vo.ProjectUserDetailsVO)
   */
  @Override
  protected ImportExcelMasterDataVO handleGetExcelImportSettings(
      Session session,
      TenantVO tenantVO,
      ProjectUserDetailsVO userDetails)
      throws StestException {
    // The matching end call is in the finally block, so it runs on every exit path.
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetExcelImportSettings");
    ImportExcelMasterDataVO importExcelMasterDataVO = new ImportExcelMasterDataVO();
    try {

      Long projectId = userDetails.getProjectId();
      // Project, user id and user key are required. The role, group and team values may be null
      // and are passed on as they are.
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
      String userId = userDetails.getUserId();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
      Long userPK = userDetails.getUserPK();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
      String roleIdCSV = userDetails.getRoleIdCsv();
      String groupIds = userDetails.getGroupIdCsv();
      Long teamId = userDetails.getTeamId();
      Long projectTeamId = userDetails.getProjectTeamId();
      boolean teamWorkspace = userDetails.isTeamWorkspace();

      if (userDetails.getFolderId() != null) {
        TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(
            session,
            new Long(userDetails.getFolderId()));
        // A soft-deleted folder, flagged "Y", is rejected. Any folder type other than
        // TCASE-FOLDER-TYPE-FOLDER is named a "set" in the message.
        if (folder.getDeleteFlag().equals("Y")) {
          String folderType = null;
          if (folder.getFolderType().getDomainId().equals("TCASE-FOLDER-TYPE-FOLDER")) {
            folderType = "folder";
          }
          else {
            folderType = "set";
          }
          HashMap<String, String> labelMap = new HashMap<String, String>();
          labelMap.put("folderType", folderType);
          String msg = "alm.shared.errors.compareBLTreeReqSetDeleted";
          msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
          throw new StestException(msg);
        }
      }

      List testSetResults = TestCaseFactory.getTestCaseSets(session,
          projectId,
          userPK,
          roleIdCSV,
          groupIds,
          teamId,
          teamWorkspace,
          projectTeamId);
      Long roleIds[] = null;
      if (testSetResults != null && !testSetResults.isEmpty()) {
        DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO();
        Object eachValue[] = null;
        fieldOptions.setLov(testSetResults);
        // Each test set row is an Object array. Column 0 is the set's value and column 3 its team
        // value, and the first visible set is preselected.
        eachValue = (Object[]) testSetResults.get(0);
        fieldOptions.setSelectedValue(eachValue[0].toString());
        fieldOptions.setSelectedTeamValue(eachValue[3].toString());
        importExcelMasterDataVO.setTestCaseSetsData(fieldOptions);

        Object row[] = null;
        Long reqTypeId = null;
        Long reqSetId = null;
        TestCaseMasterDataVO testCaseMasterDataVO = null;
        TestCaseSetMasterDataVO testCaseSetMasterDataVO = null;
        List statusList = null;
        List priorityList = null;
        List runModeList = null;
        List automationEngineList = null;
        List testTypeList = null;
        List selConfigList = null;
        List configList = null;
        List qtpConfigList = null;
        List rftConfigList = null;
        List dataSourceList = null;
        EntityCustomFieldVO entityCustomFieldVO = null;
        EntityCustomFieldVO stepEntityCustomFieldVO = null;
        EntityCustomFieldVO raftStepEntityCustomFieldVO = null;
        Map customFieldDataVOMap = null;
        HashMap<Long, List> configMap = null;
        Integer k = 0;
        List<DocumentFieldOptionsVO>testConfigSetList = new ArrayList<DocumentFieldOptionsVO>();
        List<DocumentFieldOptionsVO>testConfigLOVList = new ArrayList<DocumentFieldOptionsVO>();
        List preferencesList =null;
        List testConfigsList=null;

        MasterDataQueryVO queryVO = new MasterDataQueryVO();
        queryVO.setFullLoad(true);
        queryVO.setProjectId(projectId);
        queryVO.setUserId(userId);
        queryVO.setBulkUpdateAction(true);
        queryVO.setAutomationImport(userDetails.isAutomationImport());
        // Role ids are set on the query only for a non-blank CSV. For example, "3,7" becomes [3,
        // 7].
        if (roleIdCSV != null && !"".equals(roleIdCSV.trim())) {
          LOGGER.debug("projectId " + projectId + " roleIdCSV " + roleIdCSV);
          String[] roleIdsAsString = roleIdCSV.split(",");
          roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
          LOGGER.debug("ROLE IDS " + roleIds);
          queryVO.setRoleIds(roleIds);
        }

        testCaseMasterDataVO = handleGetMasterData(session, tenantVO, queryVO);
        testCaseSetMasterDataVO = new TestCaseSetMasterDataVO();
        statusList = testCaseMasterDataVO.getTestCaseStatusList();
        // Status is set to null rather than to an empty option when the master data has no
        // statuses.
        fieldOptions = null;
        if (statusList != null && !statusList.isEmpty()) {
          fieldOptions = new DocumentFieldOptionsVO();
          fieldOptions.setLov(statusList);
        }
        testCaseSetMasterDataVO.setStatus(fieldOptions);

        fieldOptions = new DocumentFieldOptionsVO();
        priorityList = testCaseMasterDataVO.getTestCasePriorityList();
        fieldOptions.setLov(priorityList);
        eachValue = null;
        // The default priority is the first row whose column 4 is "Y". If no row matches, no value
        // is selected. The priority list must not be null, because its size is read without a
        // check.
        for (int j = 0; j < priorityList.size(); j++) {
          if ("Y".equals(((Object[]) priorityList.get(j))[4])) {
            eachValue = (Object[]) priorityList.get(j);
            fieldOptions.setSelectedValue(eachValue[0].toString());
            break;
          }
        }
        testCaseSetMasterDataVO.setPriority(fieldOptions);

        fieldOptions = new DocumentFieldOptionsVO();
        runModeList = testCaseMasterDataVO.getTestCaseTypeList();
        fieldOptions.setLov(runModeList);
        // Run mode and test type default to their first entry. An empty list throws here, and the
        // catch below wraps that as a system exception.
        eachValue = (Object[]) runModeList.get(0);
        fieldOptions.setSelectedValue(eachValue[0].toString());
        testCaseSetMasterDataVO.setRunMode(fieldOptions);
        LOGGER.debug(" selected RunMode  value   " + eachValue[0].toString());

        fieldOptions = new DocumentFieldOptionsVO();
        automationEngineList = testCaseMasterDataVO.getAutoScriptTypeList();
        // Unless this is an automation import, the first automation engine entry is dropped. This
        // changes the list held by the master data VO itself, and no engine is preselected.
        if (!userDetails.isAutomationImport()) {
          automationEngineList.remove(0);
        }
        fieldOptions.setLov(automationEngineList);
        fieldOptions.setSelectedValue(null);
        testCaseSetMasterDataVO.setAutomationEngine(fieldOptions);

        fieldOptions = new DocumentFieldOptionsVO();
        testTypeList = testCaseMasterDataVO.getTcaseEntityTypeList();
        fieldOptions.setLov(testTypeList);
        LOGGER.debug("ans" + fieldOptions.getLov());
        eachValue = (Object[]) testTypeList.get(0);
        fieldOptions.setSelectedValue(eachValue[0].toString());
        testCaseSetMasterDataVO.setTestType(fieldOptions);
        LOGGER.debug(" selected Test Type value   " + fieldOptions.getSelectedValue());

        // Default values are applied to the custom field map in place before the VO is attached.
        // The step and RAFT step fields below follow the same rule.
        entityCustomFieldVO = testCaseMasterDataVO.getEntityCustomFieldVO();
        if (entityCustomFieldVO != null) {
          customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
          BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
          testCaseSetMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
        }
        // RAFT configurations are fetched per automation type with a null team argument. The JUnit
        // preferences lookup further down passes the user's team id instead.
        selConfigList = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId,
            "AUTO-TYPE-RAFT-SELENIUM", null);

        qtpConfigList = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId,
            "AUTO-TYPE-RAFT-QTP", null);
        rftConfigList = TestConfigurationFactory.getAllTestConfigByAutomationType(session, projectId,
            "AUTO-TYPE-RAFT-RFT", null);
        configMap = new HashMap<Long, List>();
        DomainValues selDomainValueEntity = DomainValuesFactory.findByDomainId(session,
            "AUTO-TYPE-RAFT-SELENIUM");
        DomainValues qtpDomainValueEntity = DomainValuesFactory.findByDomainId(session,
            "AUTO-TYPE-RAFT-QTP");
        DomainValues rftDomainValueEntity = DomainValuesFactory.findByDomainId(session,
            "AUTO-TYPE-RAFT-RFT");
        // An automation type with no configurations is left out of the map, so callers find no key
        // for it rather than an empty list. The domain value lookups above run either way.
        if (selConfigList.size() != 0) {
          configMap.put(selDomainValueEntity.getId(), selConfigList);
          LOGGER.debug("selConfiglist" + selConfigList);
        }
        if (qtpConfigList.size() != 0) {
          configMap.put(qtpDomainValueEntity.getId(), qtpConfigList);
          LOGGER.debug("qtpConfigList" + qtpConfigList);
        }
        if (rftConfigList.size() != 0) {
          configMap.put(rftDomainValueEntity.getId(), rftConfigList);
          LOGGER.debug("rftConfigList" + rftConfigList);
        }
        // The test configuration option stays empty. Its choices travel in the config map, keyed
        // by automation type id.
        fieldOptions = new DocumentFieldOptionsVO();
        testCaseSetMasterDataVO.setTestConfigVO(fieldOptions);
        testCaseSetMasterDataVO.setConfigMapLov(configMap);

        dataSourceList = DomainValuesFactory.getDataSource(session, "DATA-SOURCE-TYPE");
        fieldOptions = new DocumentFieldOptionsVO();
        eachValue = (Object[]) dataSourceList.get(0);
        fieldOptions.setSelectedValue(null);
        fieldOptions.setLov(dataSourceList);
        testCaseSetMasterDataVO.setDataSource(fieldOptions);
        stepEntityCustomFieldVO = testCaseMasterDataVO.getStepEntityCustomFieldVO();
        if (stepEntityCustomFieldVO != null) {
          customFieldDataVOMap = stepEntityCustomFieldVO.getCustomFieldDataVOMap();
          BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
          testCaseSetMasterDataVO.setStepEntityCustomFieldVO(stepEntityCustomFieldVO);
        }
        raftStepEntityCustomFieldVO = testCaseMasterDataVO.getRaftStepEntityCustomFieldVO();
        if (raftStepEntityCustomFieldVO != null) {
          customFieldDataVOMap = raftStepEntityCustomFieldVO.getCustomFieldDataVOMap();
          BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
          testCaseSetMasterDataVO.setRaftStepEntityCustomFieldVO(raftStepEntityCustomFieldVO);
        }
        
        LOGGER.debug("projectId in getting preferences@:"+projectId);
        
        // Preferences are the JUnit configurations for the user's team.
        preferencesList = TestConfigurationFactory.getAllTestConfigByAutomationType(session,
            projectId, "AUTO-TYPE-JUNIT", userDetails.getTeamId());
        LOGGER.debug("preferencesList.size@:"+preferencesList.size());
        importExcelMasterDataVO.setPreferencesList(preferencesList);
        importExcelMasterDataVO.setTestCaseSetMasterDataVO(testCaseSetMasterDataVO);
        return importExcelMasterDataVO;
      }
      else {
        // The import needs at least one test set visible to the user. Without one, no master data
        // is loaded.
        String msg = "alm.test.errors.noTestSetToImport";
        msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
        throw new StestException(msg);
      }
    }
    catch (StestException ex) {
      throw ex;
    }
    catch (Throwable th) {
      throw new StestSystemException(th);
    }
    finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetExcelImportSettings");
    }
  }

  /**
   * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleBulkUpdateTestCases(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO,
   *      com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO)
   */
  @Override
  protected Map handleBulkUpdateTestCases(
      Session session,
      TenantVO tenantVO,
      TestCaseBulkUpdateVO tcaseBulkUpdateVO)
      throws StestException {
    // The matching end call is in the finally block, so it runs on every exit path.
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleBulkUpdateTestCases");
    Map<String, Object> errorMap = null;
    try {
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseBulkUpdateVO, "tcaseBulkUpdateVO");
      TestCaseCrudVO tcaseCrudVO = tcaseBulkUpdateVO.getTcaseCrudVO();
      TestCaseQueryVO tcaseQueryVO = tcaseBulkUpdateVO.getTcaseQueryVO();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseCrudVO, "testCaseCrudVO");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(tcaseQueryVO, "testCaseQueryVO");

      // A folder id selects the versions by search; otherwise the given version ids are used
      Long folderId = tcaseBulkUpdateVO.getFolderId();
      // Version ids are used only when no folder id is given. A folder id always takes precedence.
      Long[] tcaseVersionIds = tcaseBulkUpdateVO.getTcaseVersionIds();
      List tcaseVersionList = null;

      boolean hasLabelFilter = tcaseQueryVO.hasLabelFilter();
      LOGGER.debug(":@hasLabelFilter : " + hasLabelFilter);

      if (folderId != null) {
        LOGGER.debug("folderId:" + folderId);
        String folderPath = TestCaseFolderFactory.findTestCaseFolderPath(session, folderId);
        String entityType = "ENTITY_TYPE_TESTCASE";
        // The secured object id for test cases is put on the query before either folder lookup
        // runs.
        tcaseQueryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(
            session,
            entityType));
        String keyword = tcaseQueryVO.getKeyword();
        Map filterMap = tcaseQueryVO.getFilterMap();
        ArrayList<Map> filterMapsList = tcaseQueryVO.getFilterMapsList();

        // A keyword or any filter sends the query through the search path. There the custom field
        // key map is built first so transformQuery can rewrite the query before searching. With no
        // criteria, every version under the folder path is loaded.
        if ((keyword != null && !"".equals(keyword)) || (filterMap != null && !filterMap.isEmpty())
            || (filterMapsList != null && !filterMapsList.isEmpty())) {
          DefectServiceBeanImpl service = new DefectServiceBeanImpl();
          Map customFieldConfigVOMap = service.formKeyMapForCustomField(
              session,
              null,
              "TestCase",
              tcaseQueryVO.getProjectId(),
              null, false, null, false,false,userSettings);
          transformQuery(tcaseQueryVO, customFieldConfigVOMap);
          tcaseVersionList = TestCaseFactory.searchTestCasesForBulkUpdate(
              session,
              folderPath,
              tcaseQueryVO);
        }
        else {
          tcaseVersionList = TestCaseFactory.findTestCasesForBulkUpdate(
              session,
              folderPath,
              tcaseQueryVO);
        }
      }
      else {
        if (tcaseVersionIds != null && tcaseVersionIds.length > 0) {
          LOGGER.debug("tcaseVersionIds:" + Arrays.toString(tcaseVersionIds));
          tcaseVersionList = Arrays.asList(tcaseVersionIds);
        }
        else {
          // This IllegalArgumentException is not a StestException, so the catch below wraps it in
          // StestSystemException.
          throw new IllegalArgumentException("Both folderId and tcaseVersionIds should not be null");
        }
      }

      /*
       * validate esign once and then mark it as validated in the tcase crud vo
       */
      if (tcaseCrudVO.getSignedUserVO() != null) {
        String userId = tcaseQueryVO.getUserId();
        SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
        AppUserVO appUserVO = tcaseCrudVO.getSignedUserVO();
        /* Validate esignature */
        sharedService.validateEsign(session, appUserVO, userId);
        // The flag is set only after validateEsign returns, so the signature is checked once for
        // the whole batch. If validation throws, no version is updated.
        tcaseCrudVO.setESignValidated(true);
      }
      errorMap = new HashMap<String, Object>();
      if (tcaseVersionList != null && !tcaseVersionList.isEmpty()) {
        // Update each test case version.
        Iterator versionItr = tcaseVersionList.iterator();
        Long versionId = null;
        while (versionItr.hasNext()) {
          // Entries are converted through toString. This lets the list hold Long ids from the
          // array as well as whatever the folder queries return.
          versionId = new Long(versionItr.next().toString());
          // The same errorMap is passed to every update, and errorCount is read from it after the
          // loop.
          updateTestCase(session, tenantVO, versionId, tcaseBulkUpdateVO, errorMap);
        }
        // totalCount is the number of versions attempted, including those that failed.
        errorMap.put("totalCount", new Integer(tcaseVersionList.size()));
      }
      else {
        errorMap.put("totalCount", new Integer(0));
      }
      Integer errorCount = (Integer) errorMap.get("errorCount");
      // No errorCount entry means no failures, which is counted as zero.
      if (errorCount == null || errorCount.equals("")) {
        errorCount = 0;
      }
      Integer totalCount = (Integer) errorMap.get("totalCount");
      // For example, 10 versions with an errorCount of 3 give a successCount of 7.
      Integer successCount = totalCount - errorCount;
      LOGGER.debug("Error Count> " + errorCount + "\n totalCount >" + totalCount + "\n SuccessCount >" + successCount);
      DocumentServiceBeanImpl documentServiceImpl;
      if (successCount != 0) {
        documentServiceImpl = new DocumentServiceBeanImpl();
      }

    }
    catch (StestException ex) {
      LOGGER.printStackTrace(ex);
      throw ex;
    }
    catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    }
    finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleBulkUpdateTestCases");
    }
    // A map returned from here always holds totalCount, and holds errorCount only if it was set
    // during the updates.
    return errorMap;
  }

}
