package com.tcs.stest.alm.service;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;

import org.hibernate.Session;

public class BacklogServiceBeanImpl
    extends BacklogServiceBean implements SessionBean {

  private static final StestLogger LOGGER =
      StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

  // Writes one backlog item's row, with its custom fields, into an Excel export and
  // returns the index of the last custom field column written.
  private int exportBacklogsToXL(Session session, Long projectId, int blogIndex,
      String backlogId, ReqTestCaseOutputXLWriter outputXLWriter,
      HashMap<String, String> folderPathNamesMap, Object[] dbRow,
      HashMap<String, Integer> registeredCustFields, ArrayList<Integer> custFieldColNos,
      EntityCustomFieldVO entityCustomFieldVO, String linkedTcasesIdsStr,
      String linkedTraceInsIdsStr, String linkedTraceOutsIdsStr, Integer mainFolderPathLength,
      Boolean isBaselineReqsExport, String linkedDefectsIdsStr, Long userPK,
      ArrayList<String> textItemNames, ArrayList<String> textItemColHeaderNames,
      String labelsStr, String linkedDocumentsStr, Boolean isFromBacklogModule,
      BacklogQueryVO queryVO, Map<Long, EntityCustomFieldVO> backlogAndCustomFieldsMap,
      Boolean includeTextItemsExport, HashMap<Long, RequirementSetDocumentVO> textItemsMap,
      String linkedBlogsStr, UserSettings userSettings, ExportParamsVO params)
      throws WriteException {

    int mainHeaderRowNo = ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;
    int rowNo = 0;
    int colNo = 0;
    rowNo = mainHeaderRowNo;
    Boolean versionVisible = false;
    int lastColumnIndex = 0;

    LOGGER.debug("exportBacklogsToXL -- backlogId " + backlogId);

    if (backlogId != null) {

      // The header row plus blogIndex gives this item's sheet row, so the caller must pass a
      // distinct index per item to avoid overwriting rows.
      rowNo = mainHeaderRowNo + blogIndex;

      String blogSummary = (String) dbRow[2];
      String description = dbRow[4] != null ? ((String) dbRow[4]) : "";
      String acceptanceCriteria = null;
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())
          || "Story".equalsIgnoreCase(params.getBlogTypeName())) {
        acceptanceCriteria = dbRow[6] != null
            ? ((String) dbRow[6]) : "";
      }
      String benefits = null;
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        benefits =
            dbRow[7] != null
                ? ((String) dbRow[7]) : "";
      }
      Long backlogPk = dbRow[0] != null
          ? (new Long(dbRow[0].toString())) : null;

      String assciatedDefectId = "";

      LOGGER.debug("textItemNames " + textItemNames);

      // The description always gets two trailing line breaks, even when it was empty.
      description += "\n\n";

      outputXLWriter.writeSTMId(rowNo, backlogId);
      
      String itemType = null;
      Long estimate = null;
      String estimateLOV = null;

      String release = null;
      String sprint = null;
      String totalTasks = null;
      String totalClosedTasks = null;
      String totalAcceptanceTests = null;
      String totalPassedAcceptanceTests = null;
      String totalFailedAcceptanceTests = null;
      String blogTeam = null;
      String teamIdStr = null;
      String ownerId = null;
      String ownerName = null;
      String parentBacklogItem = null;
      String parentBacklogSummary = null;
      String parentBacklogStatus = null;
      Double totPlannedEffort = null;
      Double totConsumedEffort = null;
      Double totRemainingEffort = null;
      Double totProjectedEffort = null;
      Integer percentageCompletion = null;
      String associatedDefect = null;
      String enterpriseRelease = null;
      String initiativeId = null;
      String capabilityId = null;

      Long kanbanStageFk = null;
      String kanbanStageName = null;
      Integer dbRowIndex = null;
      String valueStreamName = null;
      String subType = null;
      Integer columnsToAddForSubType = 0;
      Integer columnsToAddForValueStream = 0;
      Integer columnsToAddForCapabilitycolumn = 0;
      Integer linkedDocumentsColIndex = 0;
      Integer ownerColIndex = 0;
      Boolean estimateInputValueTypeLOV = false;
      Integer benefitsColIndex = 0;

      // A count of -1 means the value is not available
      String rank = dbRow[3] != null
          && !(new Long(dbRow[3].toString()).longValue() == -1)
              ? dbRow[3].toString() : null;
      // A "Number Field" estimate is written as a number string and a "List Of Values" estimate as
      // its label. Any other input type leaves both null, so the estimate cell is blank.
      if (params.getBlogTypeEstimateInputType().equalsIgnoreCase(
          "Number Field")) {
        estimate = dbRow[5] == null ? null
            : new Long(dbRow[5].toString());
      } else if (params.getBlogTypeEstimateInputType().equalsIgnoreCase(
          "List Of Values")) {
        estimateLOV = dbRow[5] == null ? null
            : (String) dbRow[5];
        estimateInputValueTypeLOV = true;
      }
      String owner = null;
      ownerId = dbRow[9] == null ? null
          : (String) dbRow[9];
      ownerName = dbRow[10] == null ? null
          : (String) dbRow[10];
      // The owner is shown as "Name(id)" and only when an id is present. A name without an id is
      // dropped.
      owner = ownerId != null ? (ownerName + "(" + ownerId + ")") : null;
      // This increment changes only the local copy of the parameter. The caller's counter is
      // unaffected and rowNo was already fixed above.
      blogIndex++;

      LOGGER.debug("owner @" + owner);

      String status = dbRow[11] == null ? null
          : (String) dbRow[11];
      itemType = dbRow[12] == null ? null
          : (String) dbRow[12];
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        subType = dbRow[13] == null ? null
            : (String) dbRow[13];
      }

      blogTeam = dbRow[14] == null ? null
          : (String) dbRow[14];
      LOGGER.debug("blogTeam @" + blogTeam);
      totPlannedEffort = (dbRow[15]) == null ? null
          : (Double) dbRow[15];
      totConsumedEffort = (dbRow[16]) == null ? null
          : (Double) dbRow[16];
      totRemainingEffort = (dbRow[17]) == null ? null
          : (Double) dbRow[17];
      totProjectedEffort = (dbRow[18]) == null ? null
          : (Double) dbRow[18];

      release = dbRow[19] == null ? null
          : (String) dbRow[19];
      sprint = dbRow[20] == null ? null
          : (String) dbRow[20];

      totalTasks = dbRow[21] != null
          && !(new Long(dbRow[21].toString()).longValue() == -1)
              ? dbRow[21].toString() : null;
      totalClosedTasks = dbRow[22] != null && !(new Long(
          dbRow[22].toString()).longValue() == -1)
              ? dbRow[22].toString() : null;
      totalAcceptanceTests = dbRow[23] != null
          && !(new Long(dbRow[23].toString())
              .longValue() == -1) ? dbRow[23].toString()
                  : null;
      totalPassedAcceptanceTests = dbRow[24] != null
          && !(new Long(dbRow[24].toString())
              .longValue() == -1)
                  ? dbRow[24].toString() : null;
      totalFailedAcceptanceTests = dbRow[25] != null
          && !(new Long(dbRow[25].toString())
              .longValue() == -1)
                  ? dbRow[25].toString() : null;
      // Column 26 of the row holds the initiative id for Features. For Stories the same position
      // is read below as the associated defect, so its meaning depends on the item type.
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        initiativeId = dbRow[26] != null
            ? dbRow[26].toString() : null;
      } else {
        parentBacklogItem = dbRow[27] != null
            ? dbRow[27].toString() : null;
      }
      if (totPlannedEffort != null && !(totPlannedEffort == 0)) {
        if (totConsumedEffort != null && !(totConsumedEffort == 0)) {
          if (totRemainingEffort != null && !(totRemainingEffort == 0)) {
            // Completion is the share of projected effort already burnt, rounded to two places and
            // then to a whole percent. For example, remaining 30 against projected 120 gives
            // 25.00, so the cell shows 75. This branch runs only when planned, consumed and
            // remaining are all non-zero.
            double rawPercent = 100 * (totRemainingEffort / totProjectedEffort);
            double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
            percentageCompletion = 100 - (int) Math.round(displayPercent);
          } else {
            percentageCompletion = 100;
          }
        } else {
          percentageCompletion = 0;
        }
      }
      Long workingDays = queryVO.getWorkingDays();
      Float workingHrs = queryVO.getWorkingHrs();

      colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RANK_INDEX;
      outputXLWriter.writeExportCell(colNo, rowNo, rank == null ? null : rank);

      colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_SUMMARY_INDEX;
      outputXLWriter.writeExportCell(colNo, rowNo, blogSummary);

      colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TYPE_INDEX;
      outputXLWriter.writeExportCell(colNo, rowNo, itemType == null ? null : itemType);

      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        columnsToAddForSubType = 1;
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TYPE_INDEX
            + columnsToAddForSubType;
        outputXLWriter.writeExportCell(colNo, rowNo, subType == null ? null : subType);
      }

      colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ESTIMATE_INDEX
          + columnsToAddForSubType;
      outputXLWriter.writeExportCell(colNo, rowNo,
          estimateInputValueTypeLOV ? estimateLOV : estimate == null ? null : estimate.toString());

      colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_STATUS_INDEX
          + columnsToAddForSubType;
      outputXLWriter.writeExportCell(colNo, rowNo, status);

      // Team, owner and the four columns after them are written only for Feature or Story in a
      // non-portfolio project. Otherwise later fixed indexes are pulled left by 2.
      Integer noOfColsToNegateForTeamOwnerColAbsence = 0;
      if (!("Feature".equalsIgnoreCase(params.getBlogTypeName())
          || "Story".equalsIgnoreCase(params.getBlogTypeName()))
          || params.isPortfolioProject()) {
        noOfColsToNegateForTeamOwnerColAbsence = 2;
      } else {
        colNo =
            ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_TEAM_INDEX + columnsToAddForSubType;
        outputXLWriter.writeExportCell(colNo, rowNo, blogTeam == null ? null : blogTeam);


        ownerColIndex = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_OWNER_INDEX
            + columnsToAddForSubType;
        outputXLWriter.writeExportCell(ownerColIndex, rowNo, owner == null ? null : owner);


        // ownerColIndex is a running cursor from here on. Each optional Feature column takes the
        // next index after it, so the order of these writes fixes the Feature layout.
        columnsToAddForValueStream = 1;
        ownerColIndex = ownerColIndex + 1;
        outputXLWriter.writeExportCell(ownerColIndex, rowNo, valueStreamName);

        ownerColIndex = ownerColIndex + 1;
        outputXLWriter.writeExportCell(ownerColIndex, rowNo,
            enterpriseRelease == null ? null : enterpriseRelease);

        ownerColIndex = ownerColIndex + 1;
        outputXLWriter.writeExportCell(ownerColIndex, rowNo,
            initiativeId == null ? null : initiativeId);

        ownerColIndex = ownerColIndex + 1;
        outputXLWriter.writeExportCell(ownerColIndex, rowNo,
            capabilityId == null ? null : capabilityId);
      }

      // A Feature layout carries three extra columns, which push the fixed parent and release
      // indexes to the right.
      Integer noOfExtraColumnsForPortfolioFeatureType = 0;
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        noOfExtraColumnsForPortfolioFeatureType = 3;
      }

      Integer noOfColsToNegateForParentColAbsence = 0;
      // The parent column appears when a non-Feature type has a non-empty parent display name, or
      // when a Feature has a parent type. Without it, later fixed indexes shift left by 1.
      if ((params.getParentBlogTypeDisplayName() != null
          && !"".equals(params.getParentBlogTypeDisplayName())
          && !"Feature".equalsIgnoreCase(params.getBlogTypeName())
          || "Feature".equalsIgnoreCase(params.getBlogTypeName())
              && params.getFeatureParentBacklogTypeDisplayName() != null)) {
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_BACKLOG_ITEM_INDEX
            + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType;
        outputXLWriter.writeExportCell(colNo, rowNo,
            parentBacklogItem == null ? null : parentBacklogItem);
      } else {
        noOfColsToNegateForParentColAbsence = 1;
      }

      // Release is kept only for Story and Feature, and sprint only for Story. Each missing column
      // shifts later fixed indexes left by one.
      Integer noOfColsToNegateForRelAndSprint = 0;
      if (!("Story".equalsIgnoreCase(params.getBlogTypeName())
          || "Feature".equalsIgnoreCase(params.getBlogTypeName()))) {
        noOfColsToNegateForRelAndSprint = noOfColsToNegateForRelAndSprint + 1;
      } else {
        LOGGER.debug("rel# " + release);
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_RELEASE_INDEX
            + noOfExtraColumnsForPortfolioFeatureType;
        outputXLWriter.writeExportCell(colNo, rowNo, release == null ? null : release);
      }

      if ("Story".equalsIgnoreCase(params.getBlogTypeName())) {
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_SPRINT_INDEX;
        outputXLWriter.writeExportCell(colNo, rowNo, sprint == null ? null : sprint);
      } else {
        noOfColsToNegateForRelAndSprint = noOfColsToNegateForRelAndSprint + 1;
      }

      ownerColIndex = ownerColIndex + 1;
      // Non-Feature types place progress at the fixed index corrected for every absent or extra
      // column. For example, a type other than Story or Feature loses release and sprint (2), team
      // and owner (2) and perhaps parent (1), giving index minus 5. Features take the next cursor
      // slot instead.
      colNo = !"Feature".equalsIgnoreCase(params.getBlogTypeName())
          ? ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PROGRESS
              - noOfColsToNegateForRelAndSprint - noOfColsToNegateForTeamOwnerColAbsence
              - noOfColsToNegateForParentColAbsence + noOfExtraColumnsForPortfolioFeatureType
          : ownerColIndex;


      LOGGER.debug("percentageCompletion " + percentageCompletion + "colNo " + colNo);
      outputXLWriter.writeExportCell(colNo, rowNo,
          percentageCompletion == null ? null : "" + percentageCompletion);

      Integer noOfColsToNegateForEffortColumnsAbsence = 0;
      Integer noOfColsToNegateForTasksColumnAbsence = 0;
      if ("Story".equalsIgnoreCase(params.getBlogTypeName())) {
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PLANNED_EFFORT
            - noOfColsToNegateForRelAndSprint;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totPlannedEffort == null ? null : StestUtilities.getWeekFormatForEffort(totPlannedEffort,
                workingDays, workingHrs));

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_CONSUMED_EFFORT
            - noOfColsToNegateForRelAndSprint;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totConsumedEffort == null ? null : StestUtilities.getWeekFormatForEffort(totConsumedEffort,
                workingDays, workingHrs));

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_REMAINING_EFFORT
            - noOfColsToNegateForRelAndSprint;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totRemainingEffort == null ? null : StestUtilities.getWeekFormatForEffort(totRemainingEffort,
                workingDays, workingHrs));

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_OUT_XL_COLUMN_INDEX_PROJECTED_EFFORT
            - noOfColsToNegateForRelAndSprint;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totProjectedEffort == null ? null : StestUtilities.getWeekFormatForEffort(totProjectedEffort,
                workingDays, workingHrs));
      } else {
        // Non-Story types have no four effort columns and no two task-related columns. These
        // counts correct the later fixed indexes for that.
        noOfColsToNegateForEffortColumnsAbsence = 4;
        noOfColsToNegateForTasksColumnAbsence = 2;
      }

      labelsStr = labelsStr == null ? "" : labelsStr;

      ownerColIndex = ownerColIndex + 1;
      // Only Story uses the corrected fixed index. Every other type takes the next cursor slot,
      // which keeps labels and description contiguous after progress.
      colNo = ("Story".equalsIgnoreCase(params.getBlogTypeName()))
          ? ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_LABELS_INDEX
              - noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence
              - noOfColsToNegateForTeamOwnerColAbsence - noOfColsToNegateForParentColAbsence
              + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType
          : ownerColIndex;
      outputXLWriter.writeExportCell(colNo, rowNo, labelsStr);


      Integer descriptionIndex = 0;
      ownerColIndex = ownerColIndex + 1;
      colNo = ("Story".equalsIgnoreCase(params.getBlogTypeName()))
          ? ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_DESCRIPTION_INDEX
              - noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence
              - noOfColsToNegateForTeamOwnerColAbsence - noOfColsToNegateForParentColAbsence
              + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType
          : ownerColIndex;
      descriptionIndex = colNo;
      outputXLWriter.writeExportCell(colNo, rowNo, description);

      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        columnsToAddForCapabilitycolumn = 1;
      }

      Integer noOfColumnsToNegate = 0;
      // Acceptance criteria exist only for Feature and Story. Other types record one absent column
      // for the task-column arithmetic below.
      if ((!"Feature".equalsIgnoreCase(params.getBlogTypeName())
          && !"Story".equalsIgnoreCase(params.getBlogTypeName()))) {
        noOfColumnsToNegate = noOfColumnsToNegate + 1;
      } else {
        ownerColIndex = ownerColIndex + 1;
        colNo = ("Story".equalsIgnoreCase(params.getBlogTypeName()))
            ? ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_ACCEPTANCE_CRITERIA_INDEX
                - noOfColsToNegateForRelAndSprint - noOfColsToNegateForEffortColumnsAbsence
                + noOfExtraColumnsForPortfolioFeatureType + columnsToAddForSubType
                + columnsToAddForCapabilitycolumn
            : ownerColIndex;
        outputXLWriter.writeExportCell(colNo, rowNo, acceptanceCriteria);
      }

      Integer associatedDefectIdIndex = 0;
      if ("Story".equalsIgnoreCase(params.getBlogTypeName())) {
        associatedDefect = dbRow[26] != null
            ? dbRow[26].toString() : null;
        // The associated defect sits directly after the acceptance-criteria column, so it depends
        // on colNo as left by the block above.
        associatedDefectIdIndex = colNo + 1;
        LOGGER.debug("associatedDefect@@# " + associatedDefect + "associatedDefectIdIndex "
            + associatedDefectIdIndex);
        outputXLWriter.writeExportCell(associatedDefectIdIndex, rowNo, associatedDefect);
      }
      // Benefits are a Feature-only column. benefitsColIndex stays 0 for other types, and the
      // linked-item positions below start from it.
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        ownerColIndex = ownerColIndex + 1;
        colNo = ownerColIndex;
        benefitsColIndex = colNo;
        outputXLWriter.writeExportCell(colNo, rowNo, benefits);
      } else {
        noOfColumnsToNegate = noOfColumnsToNegate + 1;
      }
      // Task and acceptance-test counts are written only for Stories fetched without parents.
      if ((queryVO.getFetchParents() == null || !queryVO.getFetchParents())
          && "Story".equals(params.getBlogTypeName())) {
        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_TASKS_INDEX
            - noOfColsToNegateForRelAndSprint - noOfColumnsToNegate;
        outputXLWriter.writeExportCell(colNo, rowNo, totalTasks == null ? null : totalTasks);

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_CLOSED_TASKS_INDEX
            - noOfColsToNegateForRelAndSprint - noOfColumnsToNegate;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totalClosedTasks == null ? null : totalClosedTasks);

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_ACCEPTANCE_TESTS_INDEX
            - noOfColsToNegateForRelAndSprint - noOfColumnsToNegate;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totalAcceptanceTests == null ? null : totalAcceptanceTests);

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_PASSED_ACCEPTANCE_TESTS_INDEX
            - noOfColsToNegateForRelAndSprint - noOfColumnsToNegate;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totalPassedAcceptanceTests == null ? null : totalPassedAcceptanceTests);

        colNo = ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_FAILED_ACCEPTANCE_TESTS_INDEX
            - noOfColsToNegateForRelAndSprint - noOfColumnsToNegate;
        outputXLWriter.writeExportCell(colNo, rowNo,
            totalFailedAcceptanceTests == null ? null : totalFailedAcceptanceTests);
      }
      // The job id and error cells are written empty for each exported row.
      String jobId = null;
      outputXLWriter.writeJobId(rowNo, jobId);
      String msg = null;
      outputXLWriter.writeError(rowNo, msg);

      entityCustomFieldVO.setEntityId(backlogPk);
      entityCustomFieldVO.setUserPk(userPK);

      // A per-backlog entry from backlogAndCustomFieldsMap replaces the passed VO entirely.
      // Without one, the passed VO gets an empty value map so the blank-cell branch below runs.
      EntityCustomFieldVO newEntityCustomFieldVO = backlogAndCustomFieldsMap.get(backlogPk);
      if (newEntityCustomFieldVO != null) {
        entityCustomFieldVO = newEntityCustomFieldVO;
      } else {
        entityCustomFieldVO.setValueMap(new HashMap<>());
      }

      Map customMasterMap = entityCustomFieldVO.getCustomFieldDataVOMap();
      Map customDataMap = entityCustomFieldVO.getValueMap();
      Iterator iter = customDataMap.keySet().iterator();
      String keyName = null;
      String keyValue = null;
      Integer customColNo = null;
      CustomFieldDataVO masterDataVO = null;
      int noOfCustFieldsRegistered = (custFieldColNos.size());
      if (customDataMap.keySet().size() > 0) {
        while (iter.hasNext()) {
          keyName = (String) iter.next();
          masterDataVO = (CustomFieldDataVO) customMasterMap.get(keyName);
          keyValue = (String) customDataMap.get(keyName);
          customColNo = (Integer) registeredCustFields.get(keyName);
          // Custom field columns are registered across all rows through registeredCustFields and
          // custFieldColNos, so the caller must reuse both between calls. The first new field goes
          // one past the requirements description index and each later one goes one past the last
          // registered column. For example, with that index at 10, the fields land in 11, 12, and
          // so on, each with a header on the main header row.
          if (customColNo == null) {
            // First time this custom field is seen: give it the next free column and a header
            customColNo = noOfCustFieldsRegistered > 0
                ? (Integer) custFieldColNos.get(noOfCustFieldsRegistered - 1) + 1
                : ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_COLUMN_DESCRIPTION_INDEX
                    + 1;
            outputXLWriter.writeExportHeaderCell(customColNo, mainHeaderRowNo,
                masterDataVO.getFieldName());
            registeredCustFields.put(keyName, customColNo);
            custFieldColNos.add(customColNo);
            noOfCustFieldsRegistered++;
          }

          // Date fields are formatted with the user's settings, and all other types are written as
          // plain text.
          String fieldType = masterDataVO.getFieldType();
          if ("Date".equalsIgnoreCase(fieldType)) {
            outputXLWriter.writeExportDateCell(customColNo, rowNo, keyValue, userSettings);
          } else {
            outputXLWriter.writeExportCell(customColNo, rowNo, keyValue);
          }
          // lastColumnIndex reflects only fields that have values for this row. A row with no
          // custom values, or a null backlogId, returns 0.
          lastColumnIndex = customColNo;
        }
      } else {
        // When the item has no custom values, every master field gets an empty cell in its already
        // registered column.
        Iterator customMasterMapIter = customMasterMap.keySet().iterator();
        while (customMasterMapIter.hasNext()) {
          keyName = (String) customMasterMapIter.next();
          customColNo = (Integer) registeredCustFields.get(keyName);
          outputXLWriter.writeExportCell(customColNo, rowNo, "");
        }
      }
      Integer linkedBlogIndex = 0;
      LOGGER.debug("ZZlinkedBlogIndex " + linkedBlogIndex + "linkedBlogsStr " + linkedBlogsStr);
      if ("Story".equals(params.getBlogTypeName())) {
        // For Stories, linked items follow the registered custom field columns, with the fixed
        // index corrected for the columns this type lacks.
        linkedBlogIndex =
            ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TOTAL_FAILED_ACCEPTANCE_TESTS_INDEX
                + noOfCustFieldsRegistered + 1 - noOfColsToNegateForRelAndSprint
                - noOfColumnsToNegate - noOfColsToNegateForEffortColumnsAbsence
                - noOfColsToNegateForTasksColumnAbsence;
        outputXLWriter.writeExportCell(linkedBlogIndex, rowNo, linkedBlogsStr);
      } else {
        
        // For other types, the position is only computed from benefitsColIndex and the custom
        // field count. No linked-item cell is written here.
        linkedBlogIndex = benefitsColIndex + noOfCustFieldsRegistered + 1;
        
      }
      Integer linkedTestCasesIndex = 0;
      // Only testable types get a linked test-case column. Otherwise the index collapses onto
      // linkedBlogIndex so that following positions do not skip a slot.
      if (params.getIsBlogTypeTestable()) {
        if ("Story".equals(params.getBlogTypeName())) {
          linkedTestCasesIndex = linkedBlogIndex + 1;
        } else {
          linkedTestCasesIndex =  benefitsColIndex + noOfCustFieldsRegistered + 1;
        }
        LOGGER.debug(
            "linkedTestCasesIndex " + linkedTestCasesIndex + "linkedTcasesIdsStr " + linkedTcasesIdsStr);
        outputXLWriter.writeExportCell(linkedTestCasesIndex, rowNo, linkedTcasesIdsStr);
      } else {
        linkedTestCasesIndex = linkedBlogIndex;
      }
      Integer linkedDocumentIndex = 0;
      // Linked documents follow the test-case column for Story and Feature. For other types the
      // index stays 0.
      if ("Story".equals(params.getBlogTypeName()) ||
          "Feature".equals(params.getBlogTypeName())) {
        linkedDocumentIndex = linkedTestCasesIndex + 1;
      }
      LOGGER.debug("linkedDocumentIndex " + linkedDocumentIndex);
      outputXLWriter.writeExportCell(linkedDocumentIndex, rowNo, linkedDocumentsStr);
      linkedDocumentIndex = linkedDocumentIndex + 1;
      LOGGER.debug("associationIdIndex normal Backlogs export " + linkedDocumentIndex);
    }
    return lastColumnIndex;

  }


}
