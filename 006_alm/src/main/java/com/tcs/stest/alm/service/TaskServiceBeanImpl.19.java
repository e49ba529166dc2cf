package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskMasterDataVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.Sheet;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
  
private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
  
  private void commitTask(
    Session session,
    TenantVO tenantVO,
    UserTransaction utx,
    String jobId,
    TaskVO taskVO,
    int rowNo,
    ReqTestCaseOutputXLWriter outputXLWriter,
    BulkUploadParamsVO bulkUploadParams,
    RowFieldValidator fieldValidator,
    boolean isBacklogModuleAvailable
  ) throws StestException, WriteException, SystemException {
    // Each row gets its own transaction. If anything fails, the outer catch ends the transaction
    // and rethrows, so the block at the end of the method runs only when creation succeeded.
    try {    
    	            
      try {
        utx.begin();
            
        TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
        Long[] roleIds = null; 
        bulkUploadParams.getUserId();
        bulkUploadParams.getRoleIdCsv();
        bulkUploadParams.getGroupIdCsv();
        boolean isBulkUpload = false;
        if(bulkUploadParams!=null){
        	LOGGER.debug("inside BulkUploadParamsVO is null ");
        	// Marks the task as created by bulk upload before handleCreateTask runs, so the flag
        	// travels with the task.
        	taskVO.setBulkUpload(true);
        }
        taskVO.setJobId(jobId);
        // Create the task
        taskService.handleCreateTask(session, tenantVO, taskVO);
            
        // Fill in the creation status of the task in the output excel
        outputXLWriter.writeJobId(rowNo, jobId);             
      }
      catch(StestException ex) {
        LOGGER.printStackTrace(ex);
                
        // Roll back the transaction and fill in the error in the output excel
        utx.setRollbackOnly();
        outputXLWriter.writeError(rowNo, ex.getMessage());
        
        throw ex;
      }
      catch(Throwable th) {
        LOGGER.printStackTrace(th);
                
        // Roll back the transaction and fill in the error in the output excel
        utx.setRollbackOnly();
        outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            
        throw new StestSystemException(th);
      }
    }
    catch(Throwable e) {
      // Ends the transaction on the failure path. If it was already marked for rollback, it is
      // rolled back; otherwise the session is flushed and the transaction committed. A failure
      // here replaces the original exception with a StestSystemException.
      try {    	
        int status = utx.getStatus();
        if (status != javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
          try {
            session.flush();
          }
          catch(Throwable th) {
            LOGGER.printStackTrace(th);
            
            utx.setRollbackOnly();
          }
        }
        if (status == javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
          utx.rollback();
        }
        else {
            utx.commit();			
        }
      }
      catch (Throwable th) {
        throw new StestSystemException(th);
      }
        	
        	throw e;
    }
        
    // Success path: flush pending changes, then commit. If the flush throws, the transaction is
    // marked rollback-only, and any failure while ending it is wrapped in StestSystemException.
    try {    	
      int status = utx.getStatus();
      if (status != javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
        try {
          session.flush();
        }
        catch(Throwable th) {
          LOGGER.printStackTrace(th);
            
          utx.setRollbackOnly();
        }
      }
      if (status == javax.transaction.Status.STATUS_MARKED_ROLLBACK) {
        utx.rollback();
      }
      else {
        utx.commit();			
      }
    }
    catch (Throwable th) {
      throw new StestSystemException(th);
    }
  }
	 
  /**
   * Registers the header cell of every mapped column, including custom fields, with a new
   * TaskFieldRegister. Header problems are collected in the register rather than thrown.
   */
  private TaskFieldRegister registerFields(
    Sheet inputSheet,
    TaskImportConfigVO importConfigVO,
    BulkUploadParamsVO params,
    boolean isBacklogModuleAvailable
  ) throws StestException, IOException {
    Integer headerRowNo = importConfigVO.getHeaderRowNo();
    
    LOGGER.debug("Header Row No: " + headerRowNo);
	// Create a new field validation container
	TaskFieldRegister fieldValidator = new TaskFieldRegister(inputSheet);

	// Check if the specified header row No exceeds number of rows in the input excel
	if (headerRowNo >= inputSheet.getRows()) {
      String headerRowNoStr = new Integer(headerRowNo+1).toString();

	  String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS, headerRowNoStr);
	  fieldValidator.getHeaderValidationErrors().add(errorMsg);
	
	  return fieldValidator;
	}
      
	// Register all the fields with the field validator
	TaskImportFieldMappingVO fieldMapping = importConfigVO.getFieldMapping();
	TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();

    String colHeaderName;
      
	colHeaderName = basicDetailsMapping.getSummary();
	fieldValidator.registerField(headerRowNo, colHeaderName); 
    
	colHeaderName = basicDetailsMapping.getStatus();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getType();
	LOGGER.debug("colHeaderName : " + colHeaderName);
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getPlannedStartDate();
	fieldValidator.registerField(headerRowNo, colHeaderName);

	colHeaderName = basicDetailsMapping.getPlannedEndDate();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getPlannedEffort();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getAssignedTo();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getDescription();
	fieldValidator.registerField(headerRowNo, colHeaderName);
      
	colHeaderName = basicDetailsMapping.getBacklogId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	colHeaderName = basicDetailsMapping.getCaseId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	colHeaderName = basicDetailsMapping.getReqId();
	fieldValidator.registerField(headerRowNo, colHeaderName);
	    	    
		colHeaderName = basicDetailsMapping.getActivity();
		fieldValidator.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldValidator.registerField(headerRowNo, colHeaderName);
      
		colHeaderName = basicDetailsMapping.getRelease();
		fieldValidator.registerField(headerRowNo, colHeaderName);

		colHeaderName = basicDetailsMapping.getPhase();
		fieldValidator.registerField(headerRowNo, colHeaderName);
	    
	    colHeaderName = basicDetailsMapping.getArtifactGroup();
		fieldValidator.registerField(headerRowNo, colHeaderName); 
      
		// Custom fields are registered only when the custom-field map is non-empty and a header
		// text map is supplied. A column header is looked up by the custom-field key, so a key
		// absent from that map passes a null header name.
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			Map<String, com.tcs.stest.alm.vo.CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			Map<String, String> tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			Iterator<String> itr = dataVOMap.keySet().iterator();
			String keyName = null;
			while (itr.hasNext()) {
				keyName = itr.next();
				LOGGER.debug("key name " + keyName);
				if (tableCellTextForCustomFields != null) {
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldValidator.registerField(headerRowNo, colHeaderName);
				}
			}

		}
     
	return fieldValidator;
  }

  /**
   * Converts query rows into a lookup from the trimmed text in column 1 to the number in column 0.
   * For example, {5, " Open "} gives "Open" -> 5. With duplicate names the last row wins, and a
   * non-numeric column 0 throws NumberFormatException.
   */
  private HashMap<String, Long> getMasterDataAsMap(
    List<Object[]> masterDataList
  ) {
    HashMap<String, Long> masterDataMap = new HashMap<String, Long>();
    int i = 0;
    int size = masterDataList.size();
    Object row[] = null;
    for(i=0;i<size;i++) {
      row = masterDataList.get(i);
      masterDataMap.put(row[1].toString().trim(), new Long(row[0].toString()));
    }
      
    return masterDataMap;
  }
  
  
  
  @Override
  protected ImportExcelMasterDataVO handleGetTaskImportSettings(Session session,TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTaskImportSettings");

    ImportExcelMasterDataVO importExcelMasterDataVO = new ImportExcelMasterDataVO();

    try {
      TaskMasterDataVO taskMasterDataVO = new TaskMasterDataVO();
      
      Long projectId = taskQueryVO.getProjectId();
      // projectId, userId and userPK are required inputs for this lookup.
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

      String userId = taskQueryVO.getUserId();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

      Long userPK = taskQueryVO.getUserPK();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
            
      taskQueryVO.getRoleIdCsv();

      taskQueryVO.getGroupIdCsv();
      
      // if isTeamWorkspace is true then user is working in
      // team workspace else working in individual workspace
      boolean isTeamWorkspace = taskQueryVO.getIsTeamWorkspace();
      LOGGER.debug(isTeamWorkspace+ "-----teamWorkspace:::"+ taskQueryVO.isTeamWorkspace());
      Long teamId =taskQueryVO.getTeamId();
      
      DocumentFieldOptionsVO fieldOptions = new DocumentFieldOptionsVO(); 
      
      TaskRegMasterDataVO task_reg_masterDataVO = null;   
      List statusList = null;
      List taskRegisterTypeList = null;
      List projectUserList = null;    
      EntityCustomFieldVO entityCustomFieldVO = null;
      Map customFieldDataVOMap = null;
      List projectUserDetailsList = new ArrayList();
      List sprintLovList = new ArrayList();
      taskQueryVO.setExcludeCustomFieldsDependency(false);
      task_reg_masterDataVO = handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
      LOGGER.debug(isTeamWorkspace + "-----teamWorkspace:::"+taskQueryVO.isTeamWorkspace());      
	  LOGGER.debug("in test exec serv " + task_reg_masterDataVO);
	  statusList = task_reg_masterDataVO.getStartStatusList();
	  fieldOptions.setLov(statusList);
	  taskMasterDataVO.setStatus(fieldOptions);
	  taskRegisterTypeList = task_reg_masterDataVO.getTaskRegTypesList();
	  fieldOptions = new DocumentFieldOptionsVO();
	  fieldOptions.setLov(taskRegisterTypeList);
      taskMasterDataVO.setTaskRegTypesList(fieldOptions);
      
      // Sprint options are filled only when the backlog module is available and a release is
      // chosen. An individual workspace lists the release's sprints; a team workspace lists the
      // active phases for the team and release.
      if(taskQueryVO.getIsBacklogModuleAvailable() && taskQueryVO.getReleaseId()!=null){
      LOGGER.debug("isTeamWorkspace --> "+isTeamWorkspace);
      LOGGER.debug("teamId --> "+teamId);
     List sprintList = null;
     
     if(!isTeamWorkspace){
      sprintList = PhaseFactory.getSprintsByReleaseId(session, taskQueryVO.getReleaseId(), false);
     } else{
      //get all active phase by releaseId and Team_id
      sprintList = PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session, teamId, taskQueryVO.getReleaseId());
     }
     Iterator iter = sprintList.iterator();
     while (iter.hasNext()) {
   	  // Each option is a two-element String array built from the first two columns of the query
   	  // row.
   	  Object[] obj = (Object[]) iter.next();
   	  String[] detailsArr = new String[2];
   	  detailsArr[0]=obj[0].toString();
   	  detailsArr[1]=obj[1].toString();
   	  sprintLovList.add(detailsArr) ;
   	 }

      fieldOptions = new DocumentFieldOptionsVO();
      fieldOptions.setLov(sprintLovList);
      taskMasterDataVO.setPhaseLOV(fieldOptions);
      }
      
      UserServiceBeanImpl userService =new UserServiceBeanImpl();
   	   AppUserToProjectSearchVO appUser2PlSearchVO = new AppUserToProjectSearchVO();
    appUser2PlSearchVO.setProjectId(projectId);
    appUser2PlSearchVO.setActiveUsers(true);
    appUser2PlSearchVO.setOnlyTesters(false);
    appUser2PlSearchVO.setQueryVO(new ALMQueryVO());
    		
      projectUserList = (ArrayList) userService.handleGetUserListForProject(session, appUser2PlSearchVO);      
      
      if(projectUserList!= null){
      	Iterator userIter = projectUserList.iterator();      
        while(userIter.hasNext()){
      	AppUserToProjectVO userToProjectVO = (AppUserToProjectVO)userIter.next();
      	userToProjectVO.getAppUserVO().getId();
      	String appUserId = userToProjectVO.getAppUserVO().getUserId();
      	String userName = userToProjectVO.getAppUserVO().getName();
      	// Each user option is a pair of login id and display text, e.g. "Name(u01)".
      	String dispName = userName + "(" + appUserId + ")";
      	String detailsArr[] = new String[2];
      	detailsArr[0]=appUserId;
      	detailsArr[1]=dispName;
      	projectUserDetailsList.add(detailsArr);
        }
      }

      fieldOptions = new DocumentFieldOptionsVO();
      fieldOptions.setLov(projectUserDetailsList);
      taskMasterDataVO.setProjectUsers(fieldOptions);
      
      // Get the custom fields sub-entity from the returned task master data
      entityCustomFieldVO = task_reg_masterDataVO.getEntityCustomFieldVO();
      // Custom-field defaults are filled in, and the custom fields attached, only when the master
      // data contains them.
      if(entityCustomFieldVO!=null){
      customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
      BulkUploadUtilities.setDefaultCustomFieldValues(customFieldDataVOMap);
      taskMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
      }
      taskMasterDataVO.setPhasePlannedStartDateString(task_reg_masterDataVO.getPhasePlannedStartDateString());  
      taskMasterDataVO.setPhasePlannedEndDateString(task_reg_masterDataVO.getPhasePlannedEndDateString());  
      taskMasterDataVO.setActivityPlannedStartDateString(task_reg_masterDataVO.getActivityPlannedStartDateString()); 
      taskMasterDataVO.setActivityPlannedEndDateString(task_reg_masterDataVO.getActivityPlannedEndDateString());    
      importExcelMasterDataVO.setTaskMasterDataVO(taskMasterDataVO);
      }
    catch(StestException se) {
      LOGGER.printStackTrace(se);
      throw se;
    }
    catch(Throwable th) {
      throw new StestSystemException(th);
    }
    finally {
      StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTaskImportSettings");
    }
      
    return importExcelMasterDataVO;
  }
  
  /**
   * Writes the given tasks to a new sheet of the caller's workbook, headed by a block of export
   * details. Throws when there are no tasks to export.
   */
  private String handleTasksExport(
    Session session,
    TenantVO tenantVO,
    ArrayList<TaskVO> taskVOList,
    TaskQueryVO taskQueryVO,
    CustomFieldsQueryManager customFieldsQueryManager,
    LinkedHashMap<String, String> exportDetailsMap2
  ) throws StestException {
    StestLogger.startMethodInstrument(this.getClass().getName(), "handleTasksExport");

    WritableWorkbook outputWorkbook = null;

    ALMStatusVO statusVO = new ALMStatusVO();
    Integer noOfTasksExported = new Integer(0);

    try {
      // Throw exception if there are no tasks to export
      if (taskVOList == null || taskVOList.isEmpty()) {
        String msg = ALMApplicationProperties.EXPORT_TASKS_NOTHING_TO_EXPORT;
	    ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
      }

      outputWorkbook = taskQueryVO.getOutputWorkbook();
      ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
      
      // get user date/time settings
      UserSettings userSettings = tenantVO.getUserDateTimeSettings();
      
      // Insertion order is kept, so Workspace, Exported By and Exported On come first and the
      // caller's extra entries follow. An extra entry with one of these keys replaces the value
      // but keeps its position.
      LinkedHashMap<String, String> exportDetailsMap = new LinkedHashMap<String, String>();
      WritableSheet outputSheet = null;
      HashMap<String, Integer> registeredCustFields = null;
      Map customFieldMasterDataMap = null;
      EntityCustomFieldVO entityCustomFieldVO = null;
		
	// construct exportDetailsMap
	boolean isBacklogModuleAvailable = StestUtilities.isFromBacklogModule(
				session, taskQueryVO.getProjectId());
		
	taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
		
	// Produces, e.g., "Alpha (Workspace_12)" for a project named Alpha with id 12.
	String workSpace = taskQueryVO.getProjectName()+ " (" + "Workspace" + "_" + taskQueryVO.getProjectId() + ")";
	exportDetailsMap
				.put("Workspace", workSpace);

        String userDetails = (taskQueryVO.getUserName() + " (" + taskQueryVO.getUserId() + ")");
	exportDetailsMap.put("Exported By", userDetails);
		
	java.util.Date time = new Timestamp(System.currentTimeMillis());

	LOGGER.debug("@time "+time );
		
		String userDateTime = DateTimeUtilities.formatDateTimeForUser(userSettings, time);
	  
		LOGGER.debug("@userDateTime "+userDateTime );

		exportDetailsMap.put("Exported On", userDateTime);
		
		if (exportDetailsMap2 != null)
			exportDetailsMap.putAll(exportDetailsMap2);
		LOGGER.debug("Output sheet is null");
		outputSheet = outputWorkbook.createSheet(
				ALMApplicationProperties.EXPORT_TASKS_OUTPUT_SHEET_NAME,
				ALMApplicationProperties.EXPORT_TASKS_OUT_XL_SHEET_NO);

		UserOutputXLWriter outputXLWriter = new UserOutputXLWriter(
				outputSheet);
		prepareOuputXLForTaskExport(outputSheet, outputXLWriter,
				taskQueryVO, exportDetailsMap, tenantVO,
				customFieldsQueryManager);

		LOGGER.debug("Add custom fields column to the excel sheet");

		String keyName = null;
		Integer colNo = null;
		TaskVO taskVO = null;
		
		List workingHrsAndDays = com.tcs.stest.alm.entity.ProjectFactory.getWorkingHrsAndDays(session,taskQueryVO.getProjectId());
		Long workingDays = null;
		Float workingHrs = null;
		// Only the values from the last returned row are kept. With no rows, both values stay null
		// when passed to exportTasksToXL.
		if(workingHrsAndDays!=null && !workingHrsAndDays.isEmpty()){
			Iterator iter = workingHrsAndDays.iterator();
			Object[] obj = null;
			while (iter.hasNext()) {
				obj = (Object[]) iter.next();
				
				workingDays = Long.parseLong(String.valueOf(obj[0]));
				workingHrs = Float.parseFloat(String.valueOf(obj[1]));
			}
		}

			// Export the tasks to excel sheet
			noOfTasksExported = exportTasksToXL(outputXLWriter,	entityCustomFieldVO,"Task", userSettings, taskQueryVO, taskVOList, 
					customFieldsQueryManager, workingDays, workingHrs);
			
			// Set success
			statusVO.setSuccessful(true);
	
    }
    catch(StestException ex) {
	  LOGGER.debug("@handleTasksexport com.tcs.stest.base.util.StestException ex"+ex );
      throw ex;
    }
    catch(Throwable th) {
      LOGGER.printStackTrace(th);
      LOGGER.debug("@handleTasksexport printStackTrace com.tcs.stest.base.util.StestException ex"+th );
      throw new StestSystemException(th);
    }
    finally {
      try {
        // Write the contents to the excel file only if tasks were exported
		if (outputWorkbook != null && noOfTasksExported > 0) {
		  outputWorkbook.write();
		  outputWorkbook.close();
		}
      }
      catch(WriteException wex) {
        throw new StestSystemException(wex);
      }
      catch(IOException ioex) {
        throw new StestSystemException(ioex);
      }
      finally {
		StestLogger.endMethodInstrument(this.getClass().getName(), "handleTasksExport");		
      }
    }
    return null;
    
  }
  
  
}
