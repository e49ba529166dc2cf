package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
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

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

  private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

  /**
   * Writes one portfolio backlog row into the export sheet and returns the index of the last
   * column written, or 0 when no association or custom field column was filled.
   */
  private int exportPortfolioBacklogsToXL(Session session, Long projectId, int blogIndex,
      String backlogId, ReqTestCaseOutputXLWriter outputXLWriter,
      HashMap<String, String> folderPathNamesMap, Object[] dbRow,
      HashMap<String, Integer> registeredCustFields, ArrayList<Integer> custFieldColNos,
      EntityCustomFieldVO entityCustomFieldVO, String linkedTcasesIdsStr,
      Integer mainFolderPathLength, Boolean isBaselineReqsExport, String linkedDefectsIdsStr,
      Long userPK, ArrayList<String> textItemColHeaderNames, String labelsStr,
      String linkedDocumentsStr, BacklogQueryVO queryVO, Map<Long, EntityCustomFieldVO> backlogAndCustomFieldsMap,
      Boolean includeTextItemsExport, HashMap<Long, RequirementSetDocumentVO> textItemsMap,
      String linkedBlogsStr, UserSettings userSettings, ExportParamsVO params) throws WriteException {
    int mainHeaderRowNo =
        ALMApplicationProperties.EXPORT_BACKLOGS_OUT_XL_MAIN_HEADER_ROW_NO;

    int rowNo = 0;
    rowNo = mainHeaderRowNo;
    Boolean multiSheetForTextItems = false;

    int lastColumnIndex = 0;

    // A null backlogId writes nothing and returns 0.
    if (backlogId != null) {
      // Each backlog goes on its own row below the main header, offset by its position in the
      // export.
      rowNo = mainHeaderRowNo + blogIndex;

      String blogSummary = (String) dbRow[2]; //blog name
      String description = (dbRow[4] == null) ? "" : (String) dbRow[4]; //description
      LOGGER.debug("dbRow[4]# " + dbRow[4]);
      String acceptanceCriteria = null;
      // Acceptance criteria exist only for Feature and Story types, and benefits only for Feature;
      // for other types these stay null so their cells are written as null rather than "".
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName()) || "Story".equalsIgnoreCase(params.getBlogTypeName())) {
        acceptanceCriteria = (dbRow[5] == null) ? "" : (String) dbRow[5]; //acceptanceCriteria
        LOGGER.debug("dbRow[5]# " + dbRow[5]);
      }
      String benefits = null;
      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        benefits = (dbRow[6] == null) ? "" : (String) dbRow[6]; //benefits
        LOGGER.debug("dbRow[6]# " + dbRow[6]);


      }
      // The backlog primary key arrives in dbRow[0] in any numeric form, so it is parsed from its
      // string form; a null key gives a null entity Id for the custom field lookup.
      Long backlogPk = (dbRow[0] == null) ? null : new Long(dbRow[0].toString()); //backlogPk
      String assciatedDefectId = "";
      outputXLWriter.writeSTMId(rowNo, backlogId); // Backlog ID


      String itemType = null;
      String subType = null;
      Long estimate = null;
      String estimateLOV = null;
      String release = null;
      String parentInitiativeId = null;
      String parentInitiativeSummary = null;
      String parentCapabilityId = null;
      String parentCapabilitySummary = null;
      String parentCapabilityStatus = null;
      Integer percentageCompletion = null;
      String taggedProgramName = null;
      String enterpriseRelease = null;
      String valueStreamName = null;

      Boolean estimateInputValueTypeLOV = false;

      // Only "Number Field" and "List Of Values" fill an estimate; any other input type leaves the
      // estimate cell null. getBlogTypeEstimateInputType must not return null.
      if (params.getBlogTypeEstimateInputType().equalsIgnoreCase(
          "Number Field")) {
        // dbRow[5] is read as the numeric estimate here, while dbRow[4] holds the list-of-values
        // estimate in the other branch; these indexes are shared with description and acceptance
        // criteria above, so the query's column order decides which meaning applies.
        estimate = (dbRow[5] == null) ? null : new Long(dbRow[5].toString()); //estimate
      } else if (params.getBlogTypeEstimateInputType().equalsIgnoreCase(
          "List Of Values")) {
        estimateLOV = (dbRow[4] == null) ? null : (String) dbRow[4];
        LOGGER.debug("dbRow[4] @" + dbRow[4]);
        LOGGER.debug("estimateLOV @" + estimateLOV);
        estimateInputValueTypeLOV = true;
      }

      String status = (dbRow[10] == null) ? null : (String) dbRow[10]; //status
      LOGGER.debug("status @" + status);
      itemType = (dbRow[11] == null) ? null : (String) dbRow[11]; //itemType
      LOGGER.debug("itemType @" + itemType);

      if ("Feature".equalsIgnoreCase(params.getBlogTypeName())) {
        subType = (dbRow[12] == null) ? null : (String) dbRow[12];
        LOGGER.debug("subType @" + subType);
      }
      release = (dbRow[18] == null) ? null : (String) dbRow[18];//release
      LOGGER.debug("release @" + release);

      parentInitiativeId = (dbRow[25] == null) ? null : (String) dbRow[25]; //parentInitiativeId
      parentInitiativeSummary = (dbRow[26] == null) ? null : (String) dbRow[26]; //parentInitiativeName
      LOGGER.debug("parentInitiativeId @" + parentInitiativeId);
      LOGGER.debug("parentInitiativeSummary @" + parentInitiativeSummary);
      parentCapabilityId = (dbRow[28] == null) ? null : (String) dbRow[28]; //parentCapabilityId
      parentCapabilitySummary = (dbRow[29] == null) ? null : (String) dbRow[29]; //parentCapabilityName
      LOGGER.debug("dbRow[30] @" + dbRow[30]);
      taggedProgramName = (dbRow[31] == null) ? null : (String) dbRow[31];
      LOGGER.debug("taggedProgramName @" + taggedProgramName);

      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_SUMMARY_INDEX, rowNo, blogSummary);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_BACKLOG_ITEMS_OUT_XL_COLUMN_TYPE_INDEX, rowNo, (itemType == null) ? null : "" + itemType);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_SUB_TYPE_INDEX, rowNo, (subType == null) ? null : "" + subType);
      // The list-of-values text is written when that input type applies; otherwise the numeric
      // estimate is written as text, or null when absent.
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_ESTIMATE_INDEX, rowNo, (estimateInputValueTypeLOV) ? estimateLOV : (estimate == null) ? null : estimate.toString());
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_STATUS_INDEX, rowNo, (status));
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_VALUE_STREAM_INDEX, rowNo, valueStreamName);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_ENTERPRISE_RELEASE_INDEX, rowNo, enterpriseRelease);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_PROGRAM_INDEX, rowNo, taggedProgramName);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_INITIATIVE_INDEX, rowNo, (parentInitiativeId != null) ? parentInitiativeId : null);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_PARENT_CAPABILITY_INDEX, rowNo, (parentCapabilityId != null) ? parentCapabilityId : null);
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BACKLOG_PROGRESS_INDEX, rowNo, (percentageCompletion == null) ? null : "" + percentageCompletion);

      //labels
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_LABELS_INDEX, rowNo, labelsStr);
      //Description
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_DESCRIPTION_INDEX, rowNo, description);
      //Acceptance Criteria
      outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_ACCEPTANCE_CRITERIA_INDEX, rowNo, acceptanceCriteria);
      //Benefits:
      LOGGER.debug("benefits " + benefits);
      LOGGER.debug("com.tcs.stest.alm.util.ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BENEFITS_INDEX " +
          com.tcs.stest.alm.util.ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BENEFITS_INDEX);
      LOGGER.debug("colNo for benefits column value " +
          com.tcs.stest.alm.util.ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BENEFITS_INDEX);
      Integer benefitsColIndex = com.tcs.stest.alm.util.ALMApplicationProperties.EXPORT_PORTFOLIO_BACKLOG_ITEMS_OUT_XL_COLUMN_BENEFITS_INDEX;
      outputXLWriter.writeExportCell(benefitsColIndex, rowNo, benefits);
      // Job Id and error message columns
      outputXLWriter.writeJobId(rowNo, null);


      String msg = null;
      outputXLWriter.writeError(rowNo, msg);


      LOGGER.debug("benefitsColIndex while writing values " + benefitsColIndex);
      // Association columns start one column after Benefits. Example: with Benefits at column 15,
      // the parent initiative Id, Name and Status go to columns 16, 17 and 18.
      Integer associationIdIndex = ++benefitsColIndex;

      LOGGER.debug("associationIdIndex while writing values " + associationIdIndex);
      /*** Parent Initiative Info ***/
      Integer parentInitiativeColNo = null;
      Integer parentInitiativeNameColNo = null;
      Integer parentInitiativeStatusColNo = null;
      // Parent initiative columns are written only for a non-blank parent Id; when they are
      // absent, lastColumnIndex is left unchanged by this block.
      if (parentInitiativeId != null && !("".equals(parentInitiativeId.trim()))) {
        lastColumnIndex = associationIdIndex;
        int parentBlogAssociationIndex = associationIdIndex;
        LOGGER.debug("parentBlogAssociationIndex # " + parentBlogAssociationIndex);
        //Parent Initiative Id
        parentInitiativeColNo = new Integer(parentBlogAssociationIndex);
        outputXLWriter.writeExportCell(parentInitiativeColNo.intValue(), rowNo, parentInitiativeId);
        //Parent Initiative Name
        parentInitiativeNameColNo = new Integer(++parentBlogAssociationIndex);
        outputXLWriter.writeExportCell(parentInitiativeNameColNo.intValue(), rowNo, parentInitiativeSummary);
        //Parent Initiative Status
        parentInitiativeStatusColNo = new Integer(++parentBlogAssociationIndex);
        outputXLWriter.writeExportEntityBlankCell(parentInitiativeStatusColNo, rowNo, true);
        //Update lastColumnIndex
        lastColumnIndex = parentInitiativeStatusColNo;
      }
      /*** End Parent Initiative Info ***/

      //Custom Fields Data For Backlog Export
      entityCustomFieldVO.setEntityId(backlogPk);
      entityCustomFieldVO.setUserPk(userPK);
      // A backlog with its own entry in backlogAndCustomFieldsMap replaces the shared VO for this
      // row; otherwise the shared VO's value map is reset, so a previous row's values are never
      // written under this backlog.
      EntityCustomFieldVO newEntityCustomFieldVO = backlogAndCustomFieldsMap.get(backlogPk);
      if (newEntityCustomFieldVO != null) {
        entityCustomFieldVO = newEntityCustomFieldVO;
      } else {
        // Set-up an empty value Map here to avoid null pointer exceptions and related clobbering of repeated executions of this method with null entity Ids
        // else the map entry will remain for the old entityId for which it was originaly loaded with
        entityCustomFieldVO.setValueMap(new HashMap<>());
      }

      Map customMasterMap = entityCustomFieldVO.getCustomFieldDataVOMap();
      Map customDataMap = entityCustomFieldVO.getValueMap();
      Iterator iter = customDataMap.keySet().iterator();
      String keyName = null;
      String keyValue = null;
      Integer colNo = null;
      CustomFieldDataVO masterDataVO = null;
      int noOfCustFieldsRegistered = custFieldColNos.size();
      if (customDataMap.keySet().size() > 0) {
        LOGGER.debug("before iterating through the reg cust fields in portfolio level");
        while (iter.hasNext()) {

          keyName = (String) iter.next();
          masterDataVO = (CustomFieldDataVO) customMasterMap.get(keyName);
          keyValue = (String) customDataMap.get(keyName);
          colNo = registeredCustFields.get(keyName);
          LOGGER.debug("colNo <<????>> " + colNo);
          if (colNo == null) {
            // A custom field not seen on earlier rows gets the column after the last registered
            // one, or the column after the requirements description index when none is registered
            // yet. Example: with custom columns 20 and 21 registered, a new field goes to column
            // 22.
            colNo = (noOfCustFieldsRegistered > 0) ? custFieldColNos.get(noOfCustFieldsRegistered - 1) + 1 :
                ALMApplicationProperties.EXPORT_REQUIREMENTS_OUT_XL_COLUMN_DESCRIPTION_INDEX + 1;
            // The header for a newly found custom field is written on the main header row, so
            // columns grow as later rows bring new fields, and registeredCustFields and
            // custFieldColNos are shared across calls to keep each field in one column.
            outputXLWriter.writeExportHeaderCell(colNo, mainHeaderRowNo, masterDataVO.getFieldName());
            registeredCustFields.put(keyName, colNo);
            custFieldColNos.add(colNo);
            noOfCustFieldsRegistered = noOfCustFieldsRegistered + 1;
          }
          String fieldType= masterDataVO.getFieldType();
          String  date = "Date";
          // Date-typed custom fields are formatted with the caller's user settings; every other
          // type is written as plain text.
          if(date.equalsIgnoreCase(fieldType)){

          outputXLWriter.writeExportDateCell(colNo, rowNo, keyValue, userSettings);
          } else {
            outputXLWriter.writeExportCell(colNo, rowNo, keyValue);
          }
          // lastColumnIndex follows the custom field handled last, which depends on map iteration
          // order, not on the largest column number.
          lastColumnIndex = colNo;
        }
      } else {
        // With no values for this backlog, every field in the master map is written as an empty
        // cell in its registered column; this branch assumes each master key is already in
        // registeredCustFields.
        Iterator customMasterMapIter = customMasterMap.keySet().iterator();
        while (customMasterMapIter.hasNext()) {
          keyName = (String) customMasterMapIter.next();
          colNo = registeredCustFields.get(keyName);
          outputXLWriter.writeExportCell(colNo, rowNo, "");
          lastColumnIndex = colNo;
        }
      }
    }
    return lastColumnIndex;
  }
}
