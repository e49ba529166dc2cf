package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ScheduleImportFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.TaskFieldRegister;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportConfigVO;
import com.tcs.stest.alm.vo.task.bulkupload.TaskImportFieldMappingVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean
{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(
			TestExecutionBulkUploadServiceBeanImpl.class.getName());
	
	private TaskFieldRegister registerFields(Sheet inputSheet,
			TaskImportConfigVO importConfig, BulkUploadParamsVO params,boolean isFromBacklogModule)
	throws StestException,IOException
	{
		//Read the header row, and add the name of each header cell along with its column no.from top left to the field 
		//registry
		//First row starts with 0
		Integer headerRowNo = importConfig.getHeaderRowNo();
		
		LOGGER.debug("Header Row No: " + headerRowNo);
		
		TaskFieldRegister fieldRegister = new TaskFieldRegister(inputSheet);
		
		String customNodeTypeArtifactOrTSet = params.getCustomNodeType();
		
		//Check if the configuration is valid by checking if the header row no. is within the number of retrieved rows from the sheet
		if (headerRowNo >= inputSheet.getRows())
		{
			String headerRowNoStr = (new Integer((headerRowNo + 1))).toString(); 
			
			String errorMsg = String.format(ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS,
					headerRowNoStr);
			
			fieldRegister.getHeaderValidationErrors().add(errorMsg);
			
			return fieldRegister;
		}
		
		TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
		
		TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
		
		//First, register the basic detail columns, then the custom field columns if any
		
		String colHeaderName = basicDetailsMapping.getSummary();
		fieldRegister.registerField(headerRowNo,colHeaderName);
				
		
		colHeaderName = basicDetailsMapping.getStatus();
		fieldRegister.registerField(headerRowNo,colHeaderName);
					
		
		colHeaderName = basicDetailsMapping.getType();
		
		LOGGER.debug("colHeaderName"+" : "+colHeaderName);
		
		fieldRegister.registerField(headerRowNo,colHeaderName);
																	
		colHeaderName = basicDetailsMapping.getPlannedStartDate();
		fieldRegister.registerField(headerRowNo,colHeaderName);
						
		colHeaderName = basicDetailsMapping.getPlannedEndDate();
		fieldRegister.registerField(headerRowNo,colHeaderName);						
		
		colHeaderName = basicDetailsMapping.getPlannedEffort();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getAssignedTo();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getDescription();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getBacklogId();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		//Testcase 
		colHeaderName = basicDetailsMapping.getTestSuite();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		// The case id column is registered only for node type "TS" and the requirement id column
		// only for "AG"; any other or null type registers neither.
		if (customNodeTypeArtifactOrTSet != null && customNodeTypeArtifactOrTSet.equals("TS"))
		{
			colHeaderName = basicDetailsMapping.getCaseId();
			fieldRegister.registerField(headerRowNo,colHeaderName);
		}
		
		//Requirement
		colHeaderName = basicDetailsMapping.getArtifactGroup();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		if (customNodeTypeArtifactOrTSet != null && customNodeTypeArtifactOrTSet.equals("AG"))
		{
			colHeaderName = basicDetailsMapping.getReqId();				
			fieldRegister.registerField(headerRowNo,colHeaderName);		
		}
	
		colHeaderName = basicDetailsMapping.getActivity();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getRelease();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		colHeaderName = basicDetailsMapping.getPhase();
		fieldRegister.registerField(headerRowNo,colHeaderName);
		
		
		//Start reading custom field
		EntityCustomFieldVO customFieldInfo = params.getCustomFieldsInfo();
		
		//Map of <Custom Field Key,<Custom Field Data>>. For e.g.:AttributeId1
		//Map of <Custom Field Key,<Column Name in Template>>. For e.g.:AttributeId1, Attribute Name1
		if (customFieldInfo != null 
				&& customFieldInfo.getCustomFieldDataVOMap() != null
				&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty())
		{
			//Start Reading all the Custom Field config present in the import file
			Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
			
			Map<String,String>tableCellTextForCustomFields = params.getTableCellTextForCustomFields();
			
			Iterator<String> itr = dataVOMap.keySet().iterator();
			
			String keyName = null;
			
			while (itr.hasNext())
			{
				keyName = itr.next();
				
				LOGGER.debug("key name "+keyName);
				
				// Without a header text map no custom field column is registered, even when custom
				// fields are defined.
				if (tableCellTextForCustomFields!=null)
				{
					// A custom field key with no entry in the header text map passes null to
					// registerField.
					colHeaderName = tableCellTextForCustomFields.get(keyName);
					fieldRegister.registerField(headerRowNo, colHeaderName);
				}
			}					
			//Ends Reading Custom Field config present in the import file						
		}
		//Ends reading custom field values
				
		return fieldRegister;
		
	}//End of method
	
	
	private ArrayList uploadAndWriteTaskOutputXL(
			Session session, TenantVO tenantVO, BulkUploadParamsVO params, Workbook inputXls,
			Integer[] sheetNos, TaskImportConfigVO importConfig, HashMap<Integer, TaskFieldRegister> fieldRegisterMap,
			HashMap<String, Long> statusDVMap, Map customFieldDataVOMap, HashMap<String, String> projectUserDVMap,
			HashMap<String,Long> taskRegTypeDVMap, boolean isAgileProfile)
		throws IOException, WriteException, StestException,
		NamingException
	{
		String jobId = ALMApplicationProperties.TASK_BULK_UPLOAD_PREFIX + RequirementFactory.findNextValForSequence(
				session, ALMApplicationProperties.TASK_BULK_UPLOAD_SEQUENCE);
		
		LOGGER.debug("jobId: " + jobId);
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
    	    	        
		String outputXlName = ALMApplicationProperties.TASK_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
		
		//call to get the file path from StestConfig Property
		String outputXlPath = StestUtilities.getAttachmentPath(session,
				ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH) +
				"/" + outputXlName + "." + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT;
				
		LOGGER.debug("File path to upload is --->" + outputXlPath);
		
		StestUtilities.checkIfValidPath(outputXlPath);
		
    	File outputXlFile = new File(outputXlPath); 
    	
    	// createNewFile is atomic and fails if the file exists, so two jobs can never write the
    	// same output file; the job id from the sequence makes the name unique.
    	boolean createdOutputXL = outputXlFile.createNewFile();
    	
    	if (!createdOutputXL)
    		throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
    	
    	// The output workbook is a copy of the input, so sheet indexes match between the two and
    	// the user's original cells are kept.
    	WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
    	
    	LOGGER.debug("File path la outputWorkBook created");

    	Long projectId = params.getProjectId();
    	
    	int noOfSheetsToImport = sheetNos.length;
    	
    	Integer sheetNumber = null;
    	
    	Sheet inputSheet = null;
    	
    	WritableSheet outputSheet = null;
    	
    	int mainHeaderRowNo = importConfig.getHeaderRowNo();
    	
    	// The row just above the main header holds the first header row; with header row 2 this is
    	// row 1 (0-based).
    	int firstHeaderRowNo = mainHeaderRowNo - 1;
    	
    	boolean freshSheet = false;
    	
    	TaskFieldRegister fieldRegister = null;
    	
		int rowNo = 0;
		
		int totalNoOfRows = 0;
		
		int rowStartIndex = -1;
		
		Cell inputCell = null;
		
		String jobIdCellText = null;
		
		ArrayList insertOutputColsResult = null;
		
		int stmIdColNo = -1;
		
		int sysOutputColNo = -1;
    	
		int jobIdColNo = -1;
		
		int i = 0;
		
		int totalCount = 0;
		int errorCount = 0;
		
		int inStmIdColNo = -1;
		
		String folderMainPath = "";
		
		Release release = null;
		
		Long releaseId = params.getReleaseId();
		
		if (releaseId != null)
		{
			release = ReleaseFactory.findByPrimaryKey(session, releaseId);
		}
		
		ReqTestCaseOutputXLWriter outputXLWriter = null;
		
		TaskVO taskVO = null;
		
		ArrayList<String> rowErrors = null;
		
		String reqId = null;
		
		TaskRowUploadParams rowUploadParams = null;
		
		BulkUploadXlSheetResult sheetResult = null;
		
		//This list has sheetwise total and error count
		List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
		
		UserTransaction utx = ctx.getUserTransaction();

    	
    	for (i = 0; i < noOfSheetsToImport; i++)
    	{
    		// Counts are reset per sheet, so each sheet result holds only its own rows.
    		totalCount = 0;
			errorCount = 0;
			
    		sheetResult = new BulkUploadXlSheetResult();
    				    				    	
    		sheetNumber = sheetNos[i];    		
    		
    		sheetResult.setSheetNo(sheetNumber);
    		    		    		
    		// Sheet numbers from the request start at 1 while the workbook is indexed from 0, so
    		// sheet 1 maps to index 0.
    		inputSheet = inputXls.getSheet(sheetNumber - 1);
    		
    		outputSheet = outputWorkbook.getSheet(sheetNumber - 1);
    		
    		//The folder path is the name of the selected release
    		folderMainPath = (release != null) ? release.getName() : "";
    		
    		LOGGER.debug("FOLDER MAIN PATH "+folderMainPath);
    		    		
    		String stmIdColLabel = null;
    		
    		// The column that receives the created id depends on the profile: case id or
    		// requirement id for non-agile, backlog id or type for agile.
    		if (!isAgileProfile)
    		{
    			if ("TS".equalsIgnoreCase(params.getCustomNodeType()))
    			{
    				stmIdColLabel = params.getTableCellTextForCaseId();
    			}
    			else
    			{
    				stmIdColLabel = params.getTableCellTextForReqId();
    			}
    		}
    		else
    		{    			    			
    			// A sprint schedule task always uses the type column even when a backlog id column
    			// is configured.
    			if (params.getTableCellTextForBacklogId() != null && !params.isSprintScheduleTask())
    			{  
    				LOGGER.debug("else if "+"@@# ");
    				stmIdColLabel = params.getTableCellTextForBacklogId();
    			}    			
    			else
    			{   
    				LOGGER.debug(" inside else "+"@@# ");
    				//this is for task 
    				stmIdColLabel = params.getTableCellTextForType();
    			}
    		}
    		
    		LOGGER.debug("old code --" + ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_BACKLOG_LABEL
    				+"--"+"new--"+" "+stmIdColLabel);
    		
    		insertOutputColsResult = BulkUploadUtilities.insertTaskOutputColumns(
    				inputSheet, outputSheet, mainHeaderRowNo, stmIdColLabel,"Imported into "+folderMainPath);
    		
    		
    		// The helper returns a positional list: index 0 is whether the sheet has no output
    		// columns yet, 1 is the system output column, 2 is the column that receives the
    		// created entity id. Reordering its contents breaks these casts.
    		freshSheet = (Boolean)insertOutputColsResult.get(0);
    		sysOutputColNo = (Integer)insertOutputColsResult.get(1);
    		stmIdColNo = (Integer)insertOutputColsResult.get(2);
    		
    		LOGGER.debug("freshSheet: " + freshSheet);
    		LOGGER.debug("sysOutputColNo: " + sysOutputColNo);
    		LOGGER.debug("stmIdColNo: " + stmIdColNo);
    		
    		// Every sheet number passed in must have a register in the map, otherwise this lookup
    		// gives null and the next call fails.
    		fieldRegister = fieldRegisterMap.get(sheetNumber);
    		
    		fieldRegister.populateInputParamColNos(firstHeaderRowNo, mainHeaderRowNo, stmIdColLabel);
    		
    		inStmIdColNo = fieldRegister.getInStmIdColNo();
    		
    		LOGGER.debug("inStmIdColNo: " + inStmIdColNo);
    		
    		totalNoOfRows = inputSheet.getRows();
    		
    		LOGGER.debug("totalNoOfRows: " + totalNoOfRows);
    			
    		// Data rows start right below the header; a header at row 0 means data is read from
    		// row 1 to getRows() - 1.
    		rowStartIndex =  importConfig.getHeaderRowNo() + 1;
    			    		
    		reqId = null;
    		
    		outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet, sysOutputColNo, stmIdColNo, 
    				isAgileProfile);
    		
    		jobIdColNo = BulkUploadUtilities.getJobIdColNo(sysOutputColNo);
    		
    		String userId = params.getUserId();
    			    	    
        	AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
        	
        	Long userPK = appUser.getId();

			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo ++)
			{
				jobIdCellText = null;
				
				//Rows that already carry a job id are skipped
				if (!freshSheet)
				{
					inputCell = inputSheet.getCell(jobIdColNo, rowNo);
					
					jobIdCellText = inputCell.getContents();
					
					// Blank or whitespace-only job id cells count as empty, so such rows are
					// imported again; only rows with visible text in the job id column are
					// skipped.
					jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim()))
						? null : jobIdCellText.trim();
				}					
					
				if (jobIdCellText == null)
				{
					
					//Applying Changed Row Height if the output field is getting updated
					outputSheet.setRowView(rowNo,ALMApplicationProperties.
							BULK_UPLOAD_OUTPUT_XL_ROW_HEIGHT,false);
					
					//Initializing output field with the format JOBID
					outputXLWriter.writeBlankSystemOutput(rowNo,userSettings);	
								
					reqId = null;
					
					taskVO = new TaskVO();
					taskVO.setProjectId(projectId);
					
					rowUploadParams = new TaskRowUploadParams();
					
					rowUploadParams.setImportConfig(importConfig);
					
					rowUploadParams.setInputSheet(inputSheet);
			
					rowUploadParams.setOutputSheet(outputSheet);
					
					rowUploadParams.setParams(params);
					
					rowUploadParams.setFieldRegister(fieldRegister);
					
					rowUploadParams.setRowNo(rowNo);
					
					rowUploadParams.setStatusDVMap(statusDVMap);
					
					rowUploadParams.setCustomFieldDataVOMap(customFieldDataVOMap);
					
					rowUploadParams.setProjectUsersDVMap(projectUserDVMap);
					rowUploadParams.setTaskRegTypeDVMap(taskRegTypeDVMap);
					
					TaskImportFieldMappingVO fieldMapping = importConfig.getFieldMapping();
					
					TaskImportBasicDetailsMappingVO basicDetailsMapping = fieldMapping.getBasicDetails();
					
					HashMap<String,Integer> reqFieldColNos = fieldRegister.getEntityFieldColNos();
					
					RowFieldValidator fieldValidator = new RowFieldValidator();
				   	
					fieldValidator.setSheet(inputSheet);
					fieldValidator.setEntityFieldColNos(reqFieldColNos);
					fieldValidator.setUserPK(userPK);
					fieldValidator.setUserSettings(userSettings);
					
					
					//Validating and getting the task vo from the import sheet
					rowErrors = processTaskRow(session, rowUploadParams, taskVO, outputXLWriter, params,isAgileProfile,userSettings,tenantVO);							
					
					//Going to commit the task if it has no errors
					if (rowErrors.isEmpty())
					{
						LOGGER.debug("taskVO"+" : "+taskVO);
						
						try
						{
							//Commit Task
							commitTask(session, tenantVO, utx, jobId, taskVO,
									rowNo, outputXLWriter, 
									params, fieldValidator, isAgileProfile);
						}
						catch(Throwable th)
						{
							//A failed commit leaves the session unusable, so a new one is opened
							if(session.isOpen())
							{
								session.close();
							}
							
							session = getSession(tenantVO);
							
							// A commit failure is counted as a row error but the exception is not
							// rethrown, so the remaining rows and sheets still run.
							errorCount++;
						}
					}		
					else
					{
						// Rows whose errors include the requirement-association marker are neither
						// counted as errors nor as processed rows, so they do not affect the sheet
						// totals.
						if(!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
							errorCount ++;
						
						LOGGER.debug("rowErrors"+" : "+rowErrors);
					}
					// Every other row reached here counts towards the total, whether it was
					// committed, failed to commit or had validation errors.
					if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
						totalCount++;
						
				}
			} // For each row
    		sheetResult.setErrorCount(errorCount);
    	    sheetResult.setTotalCount(totalCount);
    	    sheetResultsList.add(sheetResult);
    	    
		} // For each sheet
		
	    // The result is positional: index 0 is the output workbook, 1 the job id, 2 the per-sheet
	    // results.
	    ArrayList uploadAndWriteOutputXLResult = new ArrayList();
    	
    	uploadAndWriteOutputXLResult.add(outputWorkbook);
    	uploadAndWriteOutputXLResult.add(jobId);
    	uploadAndWriteOutputXLResult.add(sheetResultsList);
    	
	    return uploadAndWriteOutputXLResult;
	}
	
	/**
	 * Returns the status of last import operation
	 * @param session
	 * @param tenantVO
	 * @param entityType
	 * @param userPk
	 * @param projectId
	 * @param jobId
	 * @return
	 */
	@Override
	protected BulkUploadStatusVO handleGetLastImportStatus(Session session, TenantVO tenantVO,
			String entityType, Long userPk, Long projectId, String jobId)
	{
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetLastImportStatus");
		
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		
		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			List lastScheduleImport = ScheduleImportFactory.findLastImportEntity(session,
					userPk, entityType, projectId,jobId);
			
			Integer totalRunsProcessed = 0;
			
			String jobIdString = null;
			
			// With no earlier import an empty status object is returned.
			if(lastScheduleImport != null && !lastScheduleImport.isEmpty())
			{
				Iterator itr = lastScheduleImport.iterator();
				
				// Only the first row returned is read; its column positions are fixed by the
				// query: 0 job id, 1 start, 2 end, 3 processed count, 4 status, 5 serialized
				// details, 6 comments, 7 error count.
				Object[] row = (Object[])itr.next();
					
				if (row[0] != null)
				{
					jobIdString = row[0].toString();
					statusVO.setJobId(jobIdString);
				}
										
				if(row[1] != null)
				{
					Timestamp runStartDate = (Timestamp) row[1];
					statusVO.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, runStartDate));
				}
				
				if(row[2] != null)
				{
					Timestamp runEndDate = (Timestamp) row[2];
					statusVO.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, runEndDate));
				}
				
				if(row[3] != null)
				{
					totalRunsProcessed = new Integer(row[3].toString());
					statusVO.setTotalEntitesProcessed(totalRunsProcessed);
				}
				
				if(row[7] != null)
					statusVO.setErrorCount(new Integer(row[7].toString()));
				
			
				if(row[4] != null)
					
					statusVO.setStatus(row[4].toString());
				if(row[6] != null)
					statusVO.setComments(row[6].toString());
				if (row[5] != null)
				{
					AutomationUtilities automationUtilities = new AutomationUtilities(); 
					
					// Column 5 holds a serialized status object; sheet counts, errors, success
					// flag and message come only from it.
					byte[] result = (byte[])row[5];
					
					Object obj = automationUtilities.getBytesAsObject(result);
					
					BulkUploadStatusVO params = (BulkUploadStatusVO)obj;
					
					statusVO.setSheetWiseCount(params.getSheetWiseCount());
					statusVO.setSheetErrors(params.getSheetErrors());
					statusVO.setSuccessful(params.isSuccessful());
					statusVO.setErrorMap(params.getErrorMap());	
					statusVO.setMessage(params.getMessage());
									
				}
			}		 				
		}
			
		catch (Throwable e)
		{
			LOGGER.printStackTrace(e);			
			throw new StestSystemException(e);
		}
		finally
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetLastImportStatus");
		}
		
		return statusVO;
		
	}//End of method 

	
	private ArrayList<String> processTaskRow(
			Session session, TaskRowUploadParams rowUploadParams,
			TaskVO taskVO, 
			ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params, boolean isAgileProfile,
			UserSettings userSettings, TenantVO tenantVO) throws WriteException, StestException
	{
		int rowNo = rowUploadParams.getRowNo();

		LOGGER.debug("ROWNO "+rowNo);
		
		ArrayList<String> rowErrors = validateRowAndPopulateVO(session, rowUploadParams, taskVO, params,isAgileProfile,userSettings,tenantVO);		
		
		// The error is written into the output sheet only for real validation errors; the
		// association marker alone leaves the output cell as initialised.
		if (rowErrors != null && !rowErrors.isEmpty() &&
				!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW))
		{			
			outputXLWriter.writeError(rowNo, rowErrors);			
		}
		
		return rowErrors;
	}	
	
}
