package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.EntityImpl;
import com.tcs.stest.alm.entity.Label;
import com.tcs.stest.alm.entity.LabelFactory;
import com.tcs.stest.alm.entity.LabelImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.EntityLabelsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.document.DocParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean for operations shared by the ALM entities, such as tagging and untagging labels
 * on defects, documents, test cases, requirements and backlog items.
 */
public class SharedServiceBeanImpl extends SharedServiceBean implements SessionBean {

  private static final StestLogger LOGGER = StestLogger
      .getLogger(SharedServiceBeanImpl.class.getName());

  @Override
  protected EntityLabelsVO handleTagLabelsToEntity(Session session, TenantVO tenantVO,
      String entityId,
      String entityType, String userId, Long projectId, Long[] removedLabelIds,
      Long taggedExistingLabelIds[],
      String[] newLabels, String roleIdCsv, String groupIdCsv,
      Long workflowTxnId, boolean myOwnedItem, boolean isProcessOwner)
      throws StestException {

    final String className = getClass().getName();
    StestLogger.startMethodInstrument(className, "handleTagLabelsToEntity");
    EntityLabelsVO entityLabelsVO = null;
    try {
      // getting the appUser object based user id
      AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
      Long entityPK = null;
      // set to true only once the user is found to have update rights on the entity
      boolean isEntityEditable = false;
      boolean ischeckedOutByOtherUser = false;
      Entity entity = null;
      String entityTypeName = null;
      if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
        LOGGER.debug("2:@DEFECT_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
        // retrieving the defect object by defect id
        Defect defect = DefectFactory.findByDefId(session, entityId, projectId);
        // checking for the draft flag
        if ("Y".equalsIgnoreCase(defect.getDraftFlag())) {
          // a draft defect can only be changed by the user who created it
          if (!(appUser.getId().equals(defect.getCreatedBy().getId()))) {
            throw new StestSystemException("This defect is created by another user....");
          } else {
            isEntityEditable = true;
          }
        } else {
          // When the defect is not in draft mode, edit rights depend on the workflow
          // transaction or, without one, on the user being the process owner.
          if (workflowTxnId != null) {
            Object[] wxtTxn =
                WorkflowTransactionFactory.getTargetUserIdAndStatusForWorkflowTxnId(session,
                    workflowTxnId);

            // The array is read as status, target user primary key and target user id, in that
            // order.
            if (wxtTxn == null) {
              throw new Exception("wxtTxn cannot be null");
            }

            LOGGER.debug("Workflow Status : " + wxtTxn[0]);
            LOGGER.debug("TargetUser Pk : " + wxtTxn[1]);
            LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);

            String wStatus = (String) wxtTxn[0];
            Long wTargetUserPK = (Long) wxtTxn[1];
            String wTargerUserId = (String) wxtTxn[2];
            // The workflow must be pending (P), and if it has a target user, the login user
            // must be that target user or own the item.
            if (!("P".equals(wStatus))
                || (wTargetUserPK != null && !userId.equals(wTargerUserId) && !myOwnedItem)) {
              // throwing error if the user does not have edit rights to the item in this scenario.

              throw new StestException(
                  ALMApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER);
            } else {
              isEntityEditable = true;
            }

          } else {
            // With no workflow transaction, only the process owner may tag a non draft defect.
            if (!isProcessOwner) {
              throw new StestException(
                  ALMApplicationProperties.DEFECT_ROUTE_ACTION_DONE_BY_ANOTHER_USER);
            }
            isEntityEditable = true;
          }

        }

        entityPK = defect.getId();
        // getting the entity object based on the defect id
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        // Defect instance of ENTITY IMPL is set.
        entity.setDefect(defect);
      } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {

        LOGGER.debug("2:@DOC_ENTITY_TYPE_DOMAIN_ID = :@" + entityType);
        // retrieving the document object by doc id
        Document document = DocumentFactory.findByDocId(session, entityId, projectId);

        // checking for is admin locked up
        String isAdminlocked = document.getLockedFlag();
        // checking for is checked out
        String isCheckedOut = document.getCheckedOutFlag();
        if ("Y".equalsIgnoreCase(isAdminlocked)) {

          String msg =
              String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                  "Wiki");
          ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_002");

        } else if (isCheckedOut != null && !isCheckedOut.isEmpty()) {

          if ("Y".equalsIgnoreCase(isCheckedOut)) {

            if (document.getCheckedOutBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {

          if (!(document.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }

          isEntityEditable = true;

        }

        // Permissions are checked when the document is checked in ("N") or checked out by someone
        // else; a check-out by the current user already made it editable above.
        if ("N".equalsIgnoreCase(isCheckedOut) || ischeckedOutByOtherUser) {

          DocParamsVO docParamsVO = new DocParamsVO();
          docParamsVO.setRoleIdCsv(roleIdCsv);
          docParamsVO.setGroupIdCsv(groupIdCsv);
          Project project =
              com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
          Boolean workFlowStrict = project.getDocWorkflowStrict();
          DocumentServiceBeanImpl documentService = new DocumentServiceBeanImpl();
          PermissionVO permissionVO =
              documentService.authorizeUser(session, tenantVO, document,
                  document.getActiveVersion(),
                  workFlowStrict, appUser, projectId, false, docParamsVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          // Read rights are required first; with read rights, being admin or holding any of CO,
          // CONV, CI or CISC allows the label change, otherwise authorization fails.
          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    "Wiki");
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions
              .contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    "Wiki");
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = document.getId();
        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        entity.setDocument(document);
      } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {

        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_TESTCASE = :@" + entityType);
        // retrieving the test case object
        TestCase test = TestCaseFactory.findByCaseId(session, entityId, projectId);
        // The multi entity type gets a fixed activity name; every other test case type uses its
        // domain value in lower case.
        entityTypeName = test.getType().getDomainValue();
        if (entityTypeName.equals("Test Case - Multi Entity")) {
          entityTypeName = "multi entity test case";
        } else {
          entityTypeName = entityTypeName.toLowerCase();
        }
        String locked = test.getLocked();

        if (locked != null && !locked.isEmpty()) {

          if ("Y".equalsIgnoreCase(locked)) {

            if (test.getLockedBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {

          if (!(test.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }

          isEntityEditable = true;
        }

        // A lock flag of "N" or a lock held by another user makes the permission check decide
        // whether the test case can be edited.
        if ("N".equalsIgnoreCase(locked) || ischeckedOutByOtherUser) {

          MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
          masterDataQueryVO.setRoleIdCsv(roleIdCsv);
          masterDataQueryVO.setGroupIdCsv(groupIdCsv);
          TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
          PermissionVO permissionVO =
              testCaseService.authorizeUser(session, tenantVO, test, test.getWorkingVersion(),
                  appUser, projectId, false, masterDataQueryVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    "Test");
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions.contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    "Test");
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = test.getId();

        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }

        // Test case instance of ENTITY IMPL is set.
        entity.setTest(test);
      } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_PREFIX_REQ_TYPE = :@" + entityType);
        // retrieving the requirement
        Requirement requirement = RequirementFactory.findByReqId(session, entityId, projectId);
        String reqDisplayName = requirement.getRequirementType().getDisplayName();
        entityTypeName = reqDisplayName.toLowerCase();

        // the requirement item may have been deleted by another user in the meantime
        if ("Y".equalsIgnoreCase(requirement.getDeleteFlag())) {
          String msg =
              String.format(
                  ALMApplicationProperties.REQ_ANOTHER_USER_DELETED_REQURIEMENT_ITEM,
                  reqDisplayName);
          ReqAndTestCaseServiceUtilities.throwStestException(msg,
              "ERR_REQ_TC_003");
        }
        // getting the locked status
        String locked = requirement.getLocked();
        // An unset lock flag means the requirement was never checked in, so only its creator may
        // change it.
        if (locked != null && !locked.isEmpty()) {

          if ("Y".equalsIgnoreCase(locked)) {
            // a requirement checked out by the user is editable
            if (requirement.getLockedBy().getId().equals(appUser.getId())) {
              isEntityEditable = true;
            } else {
              ischeckedOutByOtherUser = true;
            }
          }

        } else {
          // if the locked flag is not set ,then check for the owner of the requirement
          // item
          if (!(requirement.getCreatedBy().getId().equals(appUser.getId()))) {
            throw new StestSystemException(
                "This entity is created by another user. You cannot view it until it has been checked in to the version control system");
          }
          // if requirement is owned by the user then setting isEntityEditable flag to true
          isEntityEditable = true;
        }

        // If the requirement is checked in or checked out by another user,
        // the user's permissions decide whether it can be edited
        if ("N".equalsIgnoreCase(locked) || ischeckedOutByOtherUser) {

          MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
          masterDataQueryVO.setRoleIdCsv(roleIdCsv);
          masterDataQueryVO.setGroupIdCsv(groupIdCsv);
          RequirementServiceBeanImpl requirementService = new RequirementServiceBeanImpl();
          PermissionVO permissionVO =
              requirementService.authorizeUser(session, tenantVO, requirement,
                  requirement.getWorkingVersion(),
                  requirement.getRequirementType().getId(), requirement.getRequirementType()
                      .getWorkflowStrict(), appUser, projectId, false, masterDataQueryVO);
          List<String> authorizedActions = permissionVO.getAuthorizedActions();
          LOGGER.debug(":@authorizedActions : " + authorizedActions);

          if (!(authorizedActions.contains("R"))) {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_READ_ENTITY,
                    reqDisplayName);
            ReqAndTestCaseServiceUtilities.throwStestException(msg,
                "ERR_REQ_TC_003");

          } else if (permissionVO.isAdmin()
              || authorizedActions.contains("CO")
              || authorizedActions.contains("CONV")
              || authorizedActions.contains("CI")
              || authorizedActions.contains("CISC")) {
            isEntityEditable = true;
          } else {

            String msg =
                String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_UPDATE_NODE,
                    reqDisplayName);
            throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");

          }

        }

        entityPK = requirement.getId();

        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }

        entity.setRequirement(requirement);

      } else if (entityType
          .indexOf("BLOG-ENTITY-TYPE-") != -1) {
        LOGGER.debug("2:@ENTITY_TYPE_DOMAINID_PREFIX_BACKLOG_TYPE = :@" + entityType);
        // retrieving the backlog
        Backlog backlog = BacklogFactory.findByBacklogId(session, entityId, projectId);
        String backlogDisplayName = backlog.getBacklogType().getDisplayName();
        entityTypeName = backlogDisplayName.toLowerCase();

        // the backlog item may have been deleted by another user in the meantime
        if ("Y".equalsIgnoreCase(backlog.getDeleteFlag())
            && "Y".equalsIgnoreCase(backlog.getItemType().getDeleteFlag())) {
          String msg =
              String.format(
                  ALMApplicationProperties.BACKLOG_ANOTHER_USER_DELETED_BACKLOG_ITEM,
                  backlogDisplayName);
          ReqAndTestCaseServiceUtilities.throwStestException(msg,
              "ERR_REQ_TC_003");
        }

        MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
        masterDataQueryVO.setRoleIdCsv(roleIdCsv);
        masterDataQueryVO.setGroupIdCsv(groupIdCsv);
        ALMQueryVO queryVO = new ALMQueryVO();
        queryVO.setProjectId(projectId);
        queryVO.setUserPK(appUser.getId());
        queryVO.setRoleIdCsv(roleIdCsv);
        queryVO.setGroupIdCsv(groupIdCsv);

        String backlogEntityType = "ENTITY_TYPE_BACKLOG";
        // Backlog items use folder based update authorization instead of lock or ownership checks;
        // any failure is thrown from here, so reaching the next line means the user may update.
        RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO,
            backlogEntityType, null, null, queryVO);
        isEntityEditable = true;

        entityPK = backlog.getId();
        // getting the entity object based on the entity id and entity type
        entity = EntityFactory.findByEntityIdAndType(session, entityPK, entityType);
        if (entity == null) {
          entity = new EntityImpl();
        }
        // a workflow transaction id of 0 removes all labels already tagged to the entity
        if (workflowTxnId != null && workflowTxnId.compareTo(Long.valueOf(0)) == 0
            && entity.getId() != null) {
          LabelFactory.deleteEntity2Label(session, entity.getId());
        }

        entity.setBacklog(backlog);
      }

      LOGGER.debug("2:@entityPK : " + entityPK);
      // entityPK stays null when entityType matches none of the branches above, so unknown types
      // end here.
      if (entityPK == null) {
        throw new IllegalArgumentException("entityPK must not be null");
      }

      // Every branch that allows editing sets this flag; this guard stops the case where none did.
      if (!isEntityEditable) {

        LOGGER.debug(":@isEntityEditable : " + isEntityEditable);
        throw new IllegalStateException("User must have update authorization");
      }

      List<Label> removedLabelList = null;
      StestUtilities.throwErrorIfNull(entity, "entity");

      // Removal runs before additions, so a label id passed both as removed and as tagged existing
      // ends up tagged.
      if (!(removedLabelIds == null || removedLabelIds.length == 0)) {

        LOGGER.debug(":@Removing....");
        removedLabelList = LabelFactory.getLabels(session, Arrays.asList(removedLabelIds));
        Collection<Label> labelList = entity.getLabel();
        labelList.removeAll(removedLabelList);
        entity.setLabel(labelList);
      }

      // variable to hold the label names
      ArrayList<String> newLabelsList = new ArrayList<String>();
      List<Label> labelEntityList = new ArrayList<Label>();
      // Names are looked up in lower case so existing labels are reused instead of creating near
      // duplicates that differ only in case.
      if (!(newLabels == null || newLabels.length == 0)) {

        ArrayList<String> newLabelsListInLowerCase = new ArrayList<String>();
        LOGGER.debug(":@newLabels.size() : " + newLabels.length);

        // Each name is trimmed in place in the caller's array, so newLabels[index] below holds the
        // same trimmed text as newLabelsList at that position.
        for (int i = 0; i < newLabels.length; i++) {
          newLabels[i] = newLabels[i].trim();
          if (newLabelsList != null) {
            newLabelsList.add(newLabels[i]);
            LOGGER.debug(":@newLabelsList : " + newLabelsList + "  :@newLabelsList.size() : "
                + newLabelsList.size());
          }
          newLabelsListInLowerCase.add(newLabels[i].toLowerCase());
        }

        /*
         * first checking for the existance of labels in the system
         */
        labelEntityList = LabelFactory.checkForLabels(session, newLabelsListInLowerCase, projectId);
        LOGGER.debug(":@lablesEntityList.size() : "
            + (labelEntityList != null ? labelEntityList.size() : 0));
        // From here on labelEntityList is never null, so later null checks on it always pass; it
        // holds existing labels first, then newly created ones, then tagged existing labels.
        labelEntityList = labelEntityList != null ? labelEntityList : new ArrayList<Label>();

        if (!(labelEntityList == null || labelEntityList.isEmpty())) {
          LOGGER.debug(":@LabelsAlreadyCreated....");
          for (int i = 0; i < labelEntityList.size(); i++) {
            Label labelEntity = labelEntityList.get(i);
            String label = labelEntity.getLabel();
            LOGGER.debug(":@label : " + label);
            LOGGER.debug(":@newLabelsListInLowerCase : " + newLabelsListInLowerCase
                + "  :@newLabelsListInLowerCase.size() : " + newLabelsListInLowerCase.size());
            // An existing label is matched against the lowered input names, so existing labels are
            // found whatever their case.
            int index = newLabelsListInLowerCase.indexOf(label.toLowerCase());
            if (index != -1) {
              LOGGER.debug(":@index : " + index);
              // Removes by label text rather than by position, so a duplicate of an earlier name
              // is also dropped from the list, and existing labels are never created again.
              newLabelsList.remove(newLabels[index]);
            }
          }
        }

      }

      // Only names with no existing match in the project reach this point, and each becomes a new
      // label saved under the project.
      if ((newLabelsList != null && !newLabelsList.isEmpty())) {

        LOGGER.debug(":@newLabelsList : " + newLabelsList + "  :@newLabelsList.size() : "
            + newLabelsList.size());
        LOGGER.debug(":@CreatingNewLabels....");
        Project project =
            com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
        for (int i = 0; i < newLabelsList.size(); i++) {
          String label = newLabelsList.get(i);
          Label labelEntity = new LabelImpl();
          labelEntity.setLabel(label);
          labelEntity.setProject(project);
          // saving the label
          session.save(labelEntity);
          LOGGER.debug(":@id : " + labelEntity.getId() + "  :@label : " + label
              + "  :@projectId : " + projectId);
          // New labels are added so they are linked to the entity and named in the activity entry.
          if (labelEntityList != null) {
            LOGGER.debug("labelEntityList " + labelEntityList);
            labelEntityList.add(labelEntity);
          }
        }
      }
      // adding the existing labels to the label entity list

      if (taggedExistingLabelIds != null && taggedExistingLabelIds.length != 0) {
        LOGGER.debug(":@addingTaggedLabels....");
        List<Label> labelEntites =
            LabelFactory.getLabelEntities(session, Arrays.asList(taggedExistingLabelIds));
        if (labelEntites != null && !labelEntites.isEmpty()) {
          if (labelEntityList != null) {
            labelEntityList.addAll(labelEntites);
          }
        }
      }

      StestUtilities.throwErrorIfNull(entity, "entity");

      if (labelEntityList != null && !labelEntityList.isEmpty()) {
        LOGGER.debug(":@SettingLabels....");
        Collection<Label> labelList = entity.getLabel();
        labelList.addAll(labelEntityList);
        LOGGER.debug("labelEntityList " + labelEntityList);
        // now setting the labels to the entity
        entity.setLabel(new HashSet<Label>(labelList));
      }
      entity.setLastUpdatedBy(appUser);
      entity.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
      // persisting the entity with labels object
      session.save(entity);
      // Flushing writes the label links before the tagged labels are read back below.
      session.flush();
      List allLabelsList = LabelFactory.getAllLabels(session, projectId);

      // The result stays null when the project has no labels at all.
      if (!(allLabelsList == null || allLabelsList.isEmpty())) {

        entityLabelsVO = fetchTaggedLabelsAndIds(session, entityPK, entityType);
        entityLabelsVO.setLabelsList(allLabelsList);
      }
      ActivityDetailVO activityDetailVO = new ActivityDetailVO();
      ActivityVO activityVO = new ActivityVO();
      activityDetailVO.setEntityId(entityId);
      activityDetailVO.setKey2(entityTypeName);
      activityDetailVO.setActivityVO(activityVO);
      // instantiating the collaboration service bean to access its utilities
      com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService =
          new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();

      // The activity text uses labelEntityList, which includes labels already on the entity that
      // were passed again, so the recorded tag activity can name labels whose links did not
      // change.
      if (labelEntityList != null && !labelEntityList.isEmpty()) {

        String labelName = null;
        for (int i = 0; i < labelEntityList.size(); i++) {
          Label labelEntity = labelEntityList.get(i);
          // comma separated label.
          if (labelName == null) {
            labelName = labelEntity.getLabel();
          } else {
            // Builds a comma separated name list, e.g. labels "ui" and "login" give "ui,login".
            labelName = labelName + ',' + labelEntity.getLabel();
          }

        }

        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DEF_ACT_LABEL_TAG");
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DC_ACT_LABEL_TAG");
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {
          activityVO.setCode("TC_ACT_LABEL_TAG");
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
          // Requirement labels are recorded as backlog activity when the project works from the
          // backlog module.
          boolean isFromBacklogModule =
              ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
          if (!isFromBacklogModule) {
            activityVO.setCode("REQ_ACT_LABEL_TAG");
          } else {
            activityVO.setCode("BACKLOG_ACT_LABEL_TAG");
          }
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
          {
            activityVO.setCode("BACKLOG_ACT_LABEL_TAG");
          }
        }
        activityDetailVO.setKey1(labelName);
        collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);

      }
      // The untag activity reuses the same activityVO and activityDetailVO as the tag activity, so
      // its code and key1 overwrite the values set for tagging.
      if (removedLabelList != null && !removedLabelList.isEmpty()) {
        String labelName = null;
        for (int i = 0; i < removedLabelList.size(); i++) {
          Label labelEntity = removedLabelList.get(i);
          if (labelName == null) {
            labelName = labelEntity.getLabel();
          } else {
            labelName = labelName + ',' + labelEntity.getLabel();
          }

        }

        if ("ENTITY_TYPE_DEFECT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DEF_ACT_LABEL_UNTAG");
        } else if ("ENTITY_TYPE_DOCUMENT".equalsIgnoreCase(entityType)) {
          activityVO.setCode("DC_ACT_LABEL_UNTAG");
        } else if ("ENTITY_TYPE_TESTCASE".equalsIgnoreCase(entityType)) {
          activityVO.setCode("TC_ACT_LABEL_UNTAG");
        } else if (entityType.indexOf("REQ-ENTITY-TYPE-") != -1) {
          boolean isFromBacklogModule =
              ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
          if (!isFromBacklogModule) {
            activityVO.setCode("REQ_ACT_LABEL_UNTAG");
          } else {
            activityVO.setCode("BACKLOG_ACT_LABEL_UNTAG");
          }
        } else if (entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
          {
            activityVO.setCode("BACKLOG_ACT_LABEL_UNTAG");
          }
        }
        activityDetailVO.setKey1(labelName);
        collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
      }

    } catch (StestException se) {
      LOGGER.printStackTrace(se);
      throw se;
    } catch (Throwable th) {
      LOGGER.printStackTrace(th);
      throw new StestSystemException(th);
    } finally {
      StestLogger.endMethodInstrument(className, "handleTagLabelsToEntity");
    }
    return entityLabelsVO;
  }
}
