package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ScheduleImport;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportConfigVO;
import com.tcs.stest.alm.vo.req.bu.ReqImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean
    implements SessionBean {

  private static final StestLogger LOGGER = StestLogger
      .getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

  /*
   * Writes the output workbook, walks each sheet row by row, and commits or reports
   * each requirement row. Returns the output workbook, the job id and the per-sheet results.
   */
  private ArrayList uploadAndWriteOutputXL(Session session, final TenantVO tenantVO,
  		final BulkUploadParamsVO params, final Workbook inputXls, final Integer[] sheetNos,
      final ReqImportConfigVO importConfig, final HashMap<Integer, FieldRegister> fieldRegisterMap,
      final HashMap<String, Long> statusDVMap, final HashMap<String, Long> priorityDVMap, 
      final Map customFieldDataVOMap, final Map<String, TemplateTextItem> firstLvlTxtItmMap, 
      final HashMap<String, String> projectUserDVMap, final HashMap<String, Long> backlogItemDVMap,
      final boolean isFromBacklogModule, final HashMap<String, Long> backlogRelLvlOneDVMap, 
      final HashMap<Long, HashMap<String, Long>> levelToRelDataMap, ScheduleImport scheduleImportEntity, UserSettings userSettings, 
      HashMap <String, Long> teamMap, String reqTypeDispName)
      throws IOException, WriteException, StestException, NamingException {

  	String jobId = "";
  	jobId = scheduleImportEntity.getJobId();
  	
  	LOGGER.debug("jobId: " + jobId);

    String outputXlName = "";
    String outputXlPath = "";
    if(isFromBacklogModule) {
    	outputXlName = ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
    	outputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH)
        + "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
    } else {
    	outputXlName = ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
    	outputXlPath = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH)
        + "/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
    	
    }
    
    StestUtilities.checkIfValidPath(outputXlPath);
    final File outputXlFile = new File(outputXlPath);
    // createNewFile returns false when the file exists, so a job id whose output file is already
    // present is rejected rather than overwriting that file.
    final boolean createdOutputXL = outputXlFile.createNewFile();
    if (!createdOutputXL) {
      throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
    }

    // The output workbook starts as a copy of the input workbook, so its sheets and rows line up
    // with the input by index.
    final WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);

    final Long projectId = params.getProjectId();
    List deletedReqPriorities = RequirementFactory.findDeletedReqPriorities(session, projectId);
    HashMap<String, DomainValueVO> deletedReqPrioritiesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedReqPriorities);
    
    List deletedReqStatus = RequirementFactory.findDeletedReqStatus(session, projectId);
    HashMap<String, DomainValueVO> deletedStatusDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedReqStatus);

    List deletedItemTypes = RequirementFactory.findDeletedItemTypes(session, projectId);
    HashMap<String, DomainValueVO> deletedItemTypesDVMap = BulkUploadUtilities.getDeletedMasterDataAsMap(deletedItemTypes);    
    
    final int noOfSheetsToImport = sheetNos.length;    

    Integer sheetNumber = null;
    Sheet inputSheet = null;
    WritableSheet outputSheet = null;
    final int mainHeaderRowNo = importConfig.getHeaderRowNo();
    // The header above the main header row is read as well, so the header row number must be at
    // least 1 for this to point at a real row.
    final int firstHeaderRowNo = mainHeaderRowNo - 1;
    boolean freshSheet = false;
    FieldRegister fieldRegister = null;
    int rowNo = 0;
    int totalNoOfRows = 0;
    int rowStartIndex = -1;
    Cell inputCell = null;
    String jobIdCellText = null;
    ArrayList insertOutputColsResult = null;
    int stmIdColNo = -1;
    int sysOutputColNo = -1;
    int jobIdColNo = -1;
    int checkInCommentColNo = -1;

    int i = 0;
    
    int totalCount = 0;
    int errorCount = 0;
    int inStmIdColNo = -1;
    int inCheckInCommentColNo = -1;
    String checkInComment = null;
    String folderMainPath = "";
    ReqTestCaseOutputXLWriter outputXLWriter = null;
    
    RequirementCrudVO requirementCrudVO = null;

    ArrayList<String> rowErrors = null;
    
    String reqId = null;

    RowUploadParams rowUploadParams = null;
    
    List<BulkUploadXlSheetResult> sheetResultsList = null;
    
    BulkUploadXlSheetResult sheetResult = null;

    sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();

    // One user transaction is obtained here and passed to every row commit across all sheets.
    final UserTransaction utx = ctx.getUserTransaction();

    Integer totalReqsProcessed = 0;
    Integer totalReqsError = 0;

    // The per-sheet counters are reset for each sheet, while totalReqsProcessed and totalReqsError
    // keep running across sheets and feed the schedule entity.
    for (i = 0; i < noOfSheetsToImport; i++) {
      totalCount = 0;
      errorCount = 0;

      sheetResult = new BulkUploadXlSheetResult();
      
      sheetNumber = sheetNos[i];
      sheetResult.setSheetNo(sheetNumber);
      // Sheet numbers are 1-based and jxl sheet indexes are 0-based, so sheet 1 is read from index
      // 0 in both workbooks.
      inputSheet = inputXls.getSheet(sheetNumber - 1);
      outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
      
      Long folderId = params.getReqFolderId();
      LOGGER.debug("FOLDER ID " + folderId);
      
      String folderPath = RequirementFactory.getFolderPath(session, folderId).toString();
      List<Object[]> parentFolderList = RequirementFactory.getFolderMainString(session, folderId, folderPath);
      
      LOGGER.debug("PARENT FOLDER " + parentFolderList.size());
      folderMainPath = "";
      // Joins the parent folder names with "/" and no leading slash, so the names Root and Sprint
      // give "Root/Sprint".
      for(int j=0; j<parentFolderList.size();j++) {
      	if(!folderMainPath.equalsIgnoreCase("")) {
      		folderMainPath = folderMainPath + "/";
      	}
      	Object[] row = parentFolderList.get(j);
      	folderMainPath = folderMainPath + row[0].toString();
      }
      
      LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);
      
      // Backlog imports show a fixed label in the output column instead of the folder path.
      folderMainPath = isFromBacklogModule ?	ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_IMPORT_LABEL : folderMainPath;
      boolean isBacklogImort  = isFromBacklogModule;
      String stmIdColLabel = isFromBacklogModule ? ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL : ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_REQ_ID_LABEL;  
      
      // The returned list holds, in order, the fresh-sheet flag, the system output column, the id
      // column and the check-in comment column.
      insertOutputColsResult =
      	BulkUploadUtilities.insertOutputColumns(inputSheet, outputSheet, mainHeaderRowNo,
      			stmIdColLabel, "Imported into " + folderMainPath, isBacklogImort);
      
      freshSheet = (Boolean) insertOutputColsResult.get(0);
      sysOutputColNo = (Integer) insertOutputColsResult.get(1);
      stmIdColNo = (Integer) insertOutputColsResult.get(2);
      checkInCommentColNo = (Integer) insertOutputColsResult.get(3);

      LOGGER.debug("freshSheet: " + freshSheet);
      LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
      LOGGER.debug("stmIdColNo: " + stmIdColNo);
      LOGGER.debug("checkInCommentColNo: " + checkInCommentColNo);

      fieldRegister = fieldRegisterMap.get(sheetNumber);
      // A field register is expected for every listed sheet number; the header rows and the id
      // column label are used to find the input columns.
      fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
      
      inStmIdColNo = fieldRegister.getInStmIdColNo();
      inCheckInCommentColNo = fieldRegister.getInCheckInCommentsColNo();
      
      LOGGER.debug("inStmIdColNo: " + inStmIdColNo);
      LOGGER.debug("inCheckInCommentColNo: " + inCheckInCommentColNo);

      totalNoOfRows = inputSheet.getRows();
      LOGGER.debug("totalNoOfRows: " + totalNoOfRows);

      // Data rows begin right after the main header row, so a header at row 2 makes row 3 the
      // first one read.
      rowStartIndex = importConfig.getHeaderRowNo() + 1;
      reqId = null;
      
      outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, 
      		checkInCommentColNo, stmIdColNo, isFromBacklogModule);
      // The job id column is placed relative to the system output column.
      jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
      
      Long reqFolderId = params.getReqFolderId();

      // Element 0 of the folder details is the type id, element 3 the folder type, element 4 the
      // strict-workflow flag and element 5 the testable flag.
      Object[] reqTypeDetails = RequirementFactory.findRequirementTypeOfFolder(session, reqFolderId);
      Long reqTypeId = new Long(reqTypeDetails[0].toString());
      String destinationFolderType = (String)reqTypeDetails[3];
      Boolean workflowStrict = Boolean.parseBoolean(reqTypeDetails[4].toString());
      Boolean testableReqType = Boolean.parseBoolean(reqTypeDetails[5].toString());
      String destinationEntityLabel = null;
      
      LOGGER.debug("destinationFolderType" + destinationFolderType);
      // An unknown folder type leaves the entity label null.
      if("REQ-FOLDER-TYPE-FOLDER".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_FOLDER;
      } else if("REQ-FOLDER-TYPE-SECTION".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SECTION;
      } else if("REQ-FOLDER-TYPE-SET".equals(destinationFolderType)){
      	destinationEntityLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT_SET;
      }   
      
      LOGGER.debug("destinationEntityLabel" + destinationEntityLabel);
      
      String userId = params.getUserId();
      AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
      Long userPK = appUser.getId();
      
      RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(
      		session, params.getReqSetId());
      	
    	// The set is treated as a team workspace whenever its team is not the project team.
    	params.setTeamWorkspaceSet(!reqSet.getTeam().isIsProjectTeam());

      for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {
        jobIdCellText = null;
        // Rows already carrying a job id were handled by an earlier import and are skipped
        if (!freshSheet) {
          // The job id column is only read when the sheet already has output columns from an
          // earlier run.
          inputCell = inputSheet.getCell(jobIdColNo, rowNo);
          jobIdCellText = inputCell.getContents();
          jobIdCellText =
              (jobIdCellText == null || "".equals(jobIdCellText.trim())) ? null : jobIdCellText
                  .trim();
        }

        // Only rows without a job id are processed; blank or whitespace-only cells count as having
        // no job id.
        if (jobIdCellText == null) {
          // The output row gets a fixed height and blank system output before anything else, so
          // any result written later fills the cleared cells.
          outputSheet.setRowView(rowNo, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT,
              false);
          outputXLWriter.writeBlankSystemOutput(rowNo, userSettings);

          if (inStmIdColNo != -1) {
            inputCell = inputSheet.getCell(inStmIdColNo, rowNo);
            reqId = inputCell.getContents();
          } else {
            reqId = null;
          }
          // A blank or missing id becomes null, and the row is then handled without looking up an
          // existing requirement.
          reqId = (reqId == null || "".equals(reqId.trim())) ? null : reqId.trim();

          requirementCrudVO = new RequirementCrudVO();
          requirementCrudVO.setFolderId(reqFolderId);
          
          rowUploadParams = new RowUploadParams();
          rowUploadParams.setImportConfig(importConfig);
          rowUploadParams.setInputSheet(inputSheet);
          rowUploadParams.setOutputSheet(outputSheet);
          rowUploadParams.setParams(params);
          rowUploadParams.setFieldRegister(fieldRegister);
          rowUploadParams.setRowNo(rowNo);
          rowUploadParams.setStmIdColNo(stmIdColNo);
          rowUploadParams.setSysOutputColNo(sysOutputColNo);
          rowUploadParams.setStatusDVMap(statusDVMap);
          rowUploadParams.setPriorityDVMap(priorityDVMap);
          rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
          rowUploadParams.setDeletedReqPrioritiesDVMap(deletedReqPrioritiesDVMap);
          rowUploadParams.setDeletedStatusDVMap(deletedStatusDVMap);
          rowUploadParams.setBacklogItemDVMap(backlogItemDVMap);
          rowUploadParams.setProjectUserDVMap(projectUserDVMap);
          rowUploadParams.setDeletedItemTypesDVMap(deletedItemTypesDVMap);
          rowUploadParams.setRelLvlOneMap(backlogRelLvlOneDVMap);
          rowUploadParams.setLevelToRelDataMap(levelToRelDataMap);
          rowUploadParams.setTeamMap(teamMap);

          ReqImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
          ReqImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
          String colHeaderName = basicDetailsMapping.getStatus();

          HashMap<String, Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
          RowFieldValidator fieldValidator = new RowFieldValidator();
          fieldValidator.setSheet(inputSheet);
          fieldValidator.setEntityFieldColNos(reqFieldColNos);
          fieldValidator.setUserPK(userPK);
          fieldValidator.setUserSettings(userSettings);
                    
          Requirement requirement = null;
          // An existing requirement is looked up only when an id is given, and only within this
          // project.
          if(reqId != null){
          	requirement = RequirementFactory.findByReqId(session, reqId, projectId);
          }
          
          rowErrors = processRow(session, reqId, rowUploadParams, requirementCrudVO, outputXLWriter, params, reqTypeId, workflowStrict, testableReqType, firstLvlTxtItmMap, isFromBacklogModule, userSettings, reqTypeDispName, requirement);

          // The check-in comment goes onto the details after processRow, and a blank cell sets the
          // comment to null.
          if (inCheckInCommentColNo != -1) {
            inputCell = inputSheet.getCell(inCheckInCommentColNo, rowNo);
            checkInComment = inputCell.getContents();
            LOGGER.debug("checkInComment :" + checkInComment);
            checkInComment =
                (checkInComment == null || "".equals(checkInComment.trim())) ? null
                    : checkInComment.trim();
                LOGGER.debug("checkInComment :" + checkInComment);
            requirementCrudVO.getReqDetails().setComments(checkInComment);
          }
          
          if (rowErrors.isEmpty()) {
          	LOGGER.debug("requirementCrudVO : " + requirementCrudVO);

          	// Any failure, including an Error, is caught, so one bad row does not stop the
          	// remaining rows or sheets.
          	try {
          		commitRequirement(session, tenantVO, utx, reqId, jobId, requirementCrudVO, rowNo, outputXLWriter, params, reqTypeDetails, statusDVMap, deletedStatusDVMap, workflowStrict, colHeaderName, params.getDefaultStatus(), fieldValidator, destinationEntityLabel, isFromBacklogModule);
          	} catch(Throwable th) {
          		LOGGER.debug("Exception :" + th.getMessage());
          		LOGGER.printStackTrace(th);
          		totalReqsError++;
          		// Start over with a fresh session after a failed commit
          		if(session.isOpen()){
          			session.close();
          		}
          		session = getSession(tenantVO);
              errorCount++;
          	}
					
          } else {
          	//DONT increase the error count, if it is a requirement association row
          	if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
	          	totalReqsError++;
	            errorCount++;
          	}
            LOGGER.debug("rowErrors : " + rowErrors);
          }

          //dont' add to total count if it is a requirement association row
          if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
	          totalCount++;
	          totalReqsProcessed++;
	          scheduleImportEntity.setEntityProcessed(totalReqsProcessed);
	          scheduleImportEntity.setErrorCount(totalReqsError);
	          session.update(scheduleImportEntity);
	          session.flush();
          }
        }

      }

      sheetResult.setErrorCount(errorCount);
      sheetResult.setTotalCount(totalCount);
      
      sheetResultsList.add(sheetResult);
    }

    // Callers read the result by position: the output workbook, then the job id, then the
    // per-sheet results.
    ArrayList uploadAndWriteOutputXLResult = new ArrayList();
    uploadAndWriteOutputXLResult.add(outputWorkbook);
    uploadAndWriteOutputXLResult.add(jobId);
    uploadAndWriteOutputXLResult.add(sheetResultsList);

    return uploadAndWriteOutputXLResult;
  }
  
}
