package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

  private static final StestLogger LOGGER = StestLogger
      .getLogger(TestCaseServiceBeanImpl.class.getName());

  @Override
  protected ArrayList handleGetListOfAutomationTypes(Session session,
      TenantVO tenantVO, ArrayList<Long> categoryId, Boolean isIncludeInactiveAdapters) {

    StestLogger
        .startMethodInstrument(this.getClass().getName(), "handleGetListOfAutomationTypes");

    ArrayList<DomainValueVO> automationTypesVOList = new ArrayList<DomainValueVO>();
    try {

      if (categoryId != null) {
        // tenantVO must be non-null here; its date settings format every createdOn below.
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        ArrayList automationTypesEntityList =
            TestCaseFactory.findListOfAutomationTypes(session, categoryId, isIncludeInactiveAdapters);

        LOGGER.debug("handleGetListOfAutomationTypes for categoryId" + categoryId);
        LOGGER.debug("Output from factory! size..........."
            + automationTypesEntityList.size());

        int automationTypesEntityListSize = automationTypesEntityList.size();

        if (automationTypesEntityListSize > 0) {
          for (int i = 0; i < automationTypesEntityListSize; i++) {

            DomainValues automationType_entity =
                (DomainValues) automationTypesEntityList.get(i);
            DomainValueVO automationTypeVO = new DomainValueVO();

            // set DomainValue properties

            automationTypeVO.setDomainValue(automationType_entity
                .getDomainValue());
            automationTypeVO.setDomainId(automationType_entity.getDomainId());
            // A null sequence, category or creator raises NullPointerException in this loop. It is
            // wrapped into StestSystemException like any other failure, and no partial list is
            // returned.
            automationTypeVO.setSequence(automationType_entity.getSequence()
                .toString());
            automationTypeVO.setId(automationType_entity.getId());
            automationTypeVO.setStateType(automationType_entity.getStateType());
            automationTypeVO.setCreatedOn(automationType_entity.getCreatedOn());
            automationTypeVO.setCreatedOnAsString(DateTimeUtilities
                .formatDateForUser(userSettings, automationType_entity
                    .getCreatedOn()));
            // set domain category details of DomainValue

            DomainValuesCategory automationType_CategoryEntity =
                automationType_entity.getCategory();
            automationTypeVO.setDomainCategoryId(automationType_CategoryEntity
                .getDomainCategoryId());
            automationTypeVO.setDomainCategoryPK(automationType_CategoryEntity
                .getId());
            automationTypeVO.setDomainCategoryName(automationType_CategoryEntity
                .getDomainCategoryName());

            // set createdBy details of the DomainValue

            AppUser createdBy = automationType_entity.getCreatedBy();
            AppUserVO createdByAppUserVO = new AppUserVO();
            createdByAppUserVO.setId(createdBy.getId());
            createdByAppUserVO.setUserId(createdBy.getUserId());
            createdByAppUserVO.setName(createdBy.getName());
            automationTypeVO.setCreatedBy(createdByAppUserVO);

            // set all flags, text and numbers of the DomainValue
            automationTypeVO.setFlag4(automationType_entity.getFlag4());
            automationTypeVO.setFlag5(automationType_entity.getFlag5());

            automationTypeVO.setText4(automationType_entity.getText4());
            automationTypeVO.setText5(automationType_entity.getText5());
            automationTypeVO.setText6(automationType_entity.getText6());
            automationTypeVO.setText3(automationType_entity.getText3());

            automationTypeVO.setNumber1(automationType_entity.getNumber1());

            automationTypesVOList.add(automationTypeVO);

          }
        }

      }

    } catch (Throwable th) {
      // Any Throwable, including errors, is rethrown as StestSystemException. The instrument end
      // in finally still runs.
      throw new StestSystemException(th);
    } finally {

      StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetListOfAutomationTypes");
    }

    return automationTypesVOList;

  }

  /**
   * Escapes a folder name before it is placed in a JSON error message. "&" is replaced first so
   * the "&" in the entities added by the later replacements is not escaped again; "a<b" becomes
   * "a&lt;b".
   */
  private String replaceHTMLTags(String inputString) {
    inputString = inputString.replace("&", " &amp; ");
    inputString = inputString.replace("<", "&lt;");
    inputString = inputString.replace(">", "&gt;");
    inputString = inputString.replace("\"", " &quot; ");
    return inputString;
  }

  @SuppressWarnings("unchecked")
  private void checkIfFolderNameExists(Session session, String folderName, Long projectId, Long parentDirId, String entityTypeLabel)
      throws StestException {
    LOGGER.debug("checkIfFolderNameExists");

    List foldersList = null;
    folderName = folderName.trim();


    if (parentDirId != null) {
      foldersList = TestCaseFolderFactory.findTCFolderId(session, parentDirId, folderName);
    } else if (projectId != null) {
      foldersList =
          TestCaseFolderFactory.findTCFolderUnderRoot(session, projectId,
              folderName);
    }

    if (foldersList != null && !foldersList.isEmpty()) {

      // If folder exists with same name, throw error

      HashMap<String, String> labelMap = new HashMap<String, String>();

      labelMap.put("entityTypeLabel", entityTypeLabel);

      // The name is HTML-escaped because it is shown inside the rendered error text.
      labelMap.put("folderName", replaceHTMLTags(folderName));

      String msg = "alm.test.errors.folderNameExists";

      msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

      ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");

    }

  }

  /**
   * Each project has its own sequence, named TEST_CASE_SEQ_NAME followed by the project id. A next
   * value of 7 yields the prefix followed by "7".
   */
  private String generateCaseId(Session session, Long projectId) {

    Long nextValOfSeq =
        RequirementFactory.findNextValForSequence(session,
            ALMApplicationProperties.TEST_CASE_SEQ_NAME+projectId);
    String caseId =
        ALMApplicationProperties.TEST_CASE_CASEID_PREFIX + nextValOfSeq;

    return caseId;
  }

  /**
   * Uses the project's test session sequence. A next value of 42 gives "Test_42".
   */
  private String generateSessionId(Session session, Long projectId) {

    Long nextValOfSeq =
        RequirementFactory.findNextValForSequence(session,
            ALMApplicationProperties.TEST_SESSION_SEQ_NAME+projectId);
    String caseId =
        "Test_" + nextValOfSeq;

    return caseId;
  }


  /**
   * Returns the folder stored under path "TS"+projectId if there is one, ignoring folderName.
   * Otherwise it creates it with that name. For projectId 12 the path is "TS12".
   */
  private TestCaseFolder createSessionTempFolder(Session session,
      String folderName, Long projectId, String userId, String roleIdCsv, String groupIdCsv)
      throws StestException {

    LOGGER.debug("in create folder");
    TestCaseFolder folder = new TestCaseFolderImpl();
    Long createdFolderId = null;
    String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE_FOLDER;
    // Every failure, including a StestException from the null checks below, leaves this method
    // wrapped in a StestSystemException.
    try {
      LOGGER.debug("Inside try");

      String folderType="TCASE-FOLDER-TYPE-FOLDER";
      String path="TS"+projectId;

      LOGGER.debug("foldertype"+folderType);
      LOGGER.debug("path"+path);

      ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderName, "folderName");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderType, "folderType");
      folderName = folderName.trim();
      // Only this lookup decides between reuse and creation, so calling this twice for one project
      // creates at most one folder per path in a single session.
      folder =  TestCaseFolderFactory.getFolderByPath(session, path);

      if(folder == null){

        LOGGER.debug("folder is null");

        folder = new TestCaseFolderImpl();

        // Set folderName
        folder.setName(folderName);


        DomainValues folderTypeDV = DomainValuesFactory.findByDomainId(session,
            folderType);

        LOGGER.debug("folderTypeDV:"+folderTypeDV);

        //Set folderTYpe
        folder.setFolderType(folderTypeDV);

        LOGGER.debug("folderTypeDV:"+folderTypeDV.getDomainId());

        String parentPath = null;
        Long parentPathMapId = null;

        // check if project PK is passed (when parent of the folder is root of test scope)
        if (projectId != null) {
          Project project = ProjectFactory.findByPrimaryKey(session, projectId);
          folder.setProject(project);
          parentPath = "TS"+ projectId;
          LOGGER.debug("parentpath:"+parentPath);
        }

        LOGGER.debug("parentPath "+parentPath);

        AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId);

        ALMQueryVO queryVO = new ALMQueryVO();
        queryVO.setProjectId(projectId);
        queryVO.setUserPK(appUser.getId());
        queryVO.setRoleIdCsv(roleIdCsv);
        queryVO.setGroupIdCsv(groupIdCsv);

        Integer seqNoOfFolderToBeAdded = null;

        seqNoOfFolderToBeAdded =
            this.generateSequence(session, parentPath);
        LOGGER.debug("Sequence:"+seqNoOfFolderToBeAdded);


        //generate folderId
        Long folderId = RequirementFactory.findNextValForSequence(session,ALMApplicationProperties.HIBERNATE_SEQ_NAME);

        // Set key value for folder entity
        folder.setId(folderId);

        LOGGER.debug("folderid:"+folderId);

        PathMap pathMap = new PathMapImpl();

        pathMap.setPath(parentPath);

        // The path map is saved before the folder so the folder refers to an already persisted
        // path map.
        session.save(pathMap);

        LOGGER.debug("pathmap saved successfully");
        LOGGER.debug("pathmap:"+pathMap);
        LOGGER.debug("pathmap:"+pathMap.getId());

        // Set pathmap in folder
        folder.setPathMap(pathMap);

        //set appuser

        folder.setCreatedBy(appUser);
        folder.setLastUpdatedBy(appUser);

        folder.setCreatedOn(new Timestamp(System.currentTimeMillis()));
        folder.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
        folder.setSequence(seqNoOfFolderToBeAdded);

        session.save(folder);

        LOGGER.debug("Folder saved successfully");
        LOGGER.debug("folderid:"+folder.getId());


        LOGGER.debug("folderid:"+folder.getId());

        // Return the created folder entity
        return folder;
      }

      LOGGER.debug("INSIDE ELSE PART");
      return folder;


    } catch (Throwable th) {

      throw new StestSystemException(th);

    } finally {
      LOGGER.debug("End of Create Folder");
    }
  }

  @SuppressWarnings("unchecked")
  public List getStartState(Session session, Long projectId) throws StestException {

    List list = DomainValuesFactory.loadAllValuesBasedOnStateType(session, "TCASE_STATUS", projectId, "S");
    if (list == null || list.isEmpty()) {
      String msg = "alm.shared.errors.noStartState";
      msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
      throw new StestException(msg);
    } else if (list.size() > 1) {
      String msg = "alm.shared.errors.moreStartState";
      msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
      throw new StestException(msg);
    }
    return list;

  }
  
  /**
   * Draws from the same sequence as folder ids, so test case and folder keys never collide.
   */
  private Long generateTestCasePK(Session session) {

    Long id = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
    return id;
  }

}
