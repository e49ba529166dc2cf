/*
 * Imports domain values for one category from chosen Excel sheets into the database, and also
 * turns a category's stored values into pairs of id and text. The import makes two passes. First
 * it checks the header row of every chosen sheet. Only when no sheet has header errors does it
 * copy the input workbook to a new output file named after a fresh job id. In that second pass,
 * processRow reads each data row that has no job id. The row is then saved in its own user
 * transaction together with its role links and state-type checks, and the output copy marks it
 * with either the job id or its errors. The column layout is built twice from the same custom-map
 * flags, once in validateExcelSheet and once in uploadAndWriteOutputXL, so the two must stay in
 * step.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesCategoryFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.DomainValueRowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesCategory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.DomainValueServiceBean
 */

public class DomainValueServiceBeanImpl
    extends DomainValueServiceBean
    implements SessionBean
{
private static final StestLogger LOGGER = StestLogger
        .getLogger(DomainValueServiceBeanImpl.class.getName());
    @Override
	protected java.util.Collection handleGetDomainValuesBasedOnCategory(org.hibernate.Session session , String domainCategoryId)
    {	
		return null;
    }

    @Override
	protected java.util.Collection handleGetDomainValuesBasedOnDomainId(org.hibernate.Session session , String domainIdCSV)
    {
        return null;
    }

    @Override
	protected java.util.Collection handleGetDomainValuesByParent(org.hibernate.Session session , java.lang.String parentDomainId)
    {
        return null;
    }

    /**
     * Returns one String array per stored value of the category: the id as text at index 0 and the
     * value at index 1. An empty collection comes back when the category has no values. Any
     * exception, including the rejection of a blank id, is logged and rethrown unchanged.
     */
    @Override
	protected java.util.Collection handleGetDomainValuesArrayBasedOnCategory(org.hibernate.Session session , java.lang.String domainCategoryId) throws java.lang.Exception
    {
        LOGGER.debug("Inside handleGetDomainValuesBasedOnCategory method.");
        try
        {
            // The id is trimmed before its length is checked, so an id made only of spaces counts
            // as blank and fails before any database call.
            if (domainCategoryId == null || domainCategoryId.trim().length() == 0)
            {
                throw new IllegalArgumentException("Domain Category Id passed cannot be null");
            }

            Collection domainValues = new ArrayList();
            String[] domainValueArray = null;

            Collection domainValuesFromDB = DomainValuesFactory.loadAllValuesBasedOnCategory(session,
                    domainCategoryId);

            if (domainValuesFromDB != null && !domainValuesFromDB.isEmpty())
            {
                Iterator it = domainValuesFromDB.iterator();
                DomainValues domainValueEntity = null;

                while (it.hasNext())
                {
                    domainValueEntity = (DomainValues) it.next();

                    // Callers read each pair by position, so the order of id first and text second
                    // must not change.
                    domainValueArray = new String[]
                    { domainValueEntity.getId().toString(), domainValueEntity.getDomainValue() };

                    domainValues.add(domainValueArray);
                }
            }

            return domainValues;
        } catch (Exception e)
        {
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

    @Override
	protected java.util.Collection handleGetChildDomainValuesArrayForParent(org.hibernate.Session session , java.lang.Long parentId)
    {
        return null;
    }
    
    
    /**
	 * Service method to import domain values from excel into application
	 * 
	 * @param BulkUploadParamsVO object
	 * params
	 * @param session
	 * @return BulkUploadStatusVO object BulkUploadstatusVO containing status of
	 *         the upload action
	 * @throws StestException
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected BulkUploadStatusVO handleImportDomainValues(Session session, BulkUploadParamsVO params)
			throws StestException
	{
		// Starts timing for the whole import; the matching end call sits in the finally block, so
		// it runs whether the import succeeds or throws.
		StestLogger.startMethodInstrument(getClass().getName(), "handleImportDomainValues");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		
		try
		{
			Workbook inputXls = params.getInputXls();
			
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");
			LOGGER.debug("inputXls " + inputXls);

			String sheetNoStr = params.getSheetNos();
			LOGGER.debug("Sheet numbers to import: " + sheetNoStr);
			// Sheet numbers in the parameters are one-based. getSheet below subtracts one, so
			// sheet number 1 is the workbook's first sheet.
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr, inputXls);
			int noOfSheetsToImport = sheetNos.length;

			Sheet inputSheet = null;
			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();

			ArrayList headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			Integer sheetNumber = null;
			
			// First pass: the header rows of all chosen sheets are validated before any row is
			// imported. A single bad sheet therefore blocks the whole job, and nothing is written
			// to the database.
			for (int i = 0; i < noOfSheetsToImport; i++)
			{
				sheetNumber = sheetNos[i];
				inputSheet = inputXls.getSheet(sheetNumber - 1);
				/**
				 * Input file has less sheets than user specified
				 */
				if (inputSheet == null)
				{
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);

					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_APP_001");
				}
                LOGGER.debug("sheetNumber " + sheetNumber);

                // Only sheets with at least one header problem get an error entry, tagged with the
                // user's one-based sheet number.
                headerValidationErrors = validateExcelSheet(session, inputSheet, params);
				if (!headerValidationErrors.isEmpty())
				{
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}
			}

			statusVO.setSheetErrors(allSheetErrors);
			
			// The second pass runs only when no sheet reported header errors. Otherwise the caller
			// gets just the per-sheet error lists and no output file is made.
			boolean errorsFound = !allSheetErrors.isEmpty();
			if (!errorsFound)
			{
				ArrayList uploadAndWriteOutputXLResult = uploadAndWriteOutputXL(session, params, inputXls, 
						sheetNos);

				// The helper returns a list read by position: index 0 is the open output workbook,
				// 1 the job id, 2 the per-sheet counts. Keeping the workbook here hands its write
				// and close to the finally block below.
				outputWorkbook = (WritableWorkbook) uploadAndWriteOutputXLResult.get(0);
				statusVO.setJobId((String) uploadAndWriteOutputXLResult.get(1));
				statusVO.setSheetWiseCount((List<BulkUploadXlSheetResult>) uploadAndWriteOutputXLResult.get(2));
			}

			// This flag reflects header validation only. Failures of single rows during import are
			// reported through the per-sheet error counts and the output file, not here.
			statusVO.setSuccessful(!errorsFound);
			
		} catch (StestException e)
		{
			LOGGER.debug(" StestException Exception in DomainValueServericeBeanImpl  ");
			throw e;
		} catch (Throwable th)
		{
			LOGGER.debug(" Throwable Exception in DomainValueServericeBeanImpl  ");
			// Any failure that is not an application exception, including ones from the upload
			// pass, is wrapped so callers see one system exception type.
			throw new StestSystemException(th);
		} finally
		{
			try
			{
				// outputWorkbook is set only when the upload pass returned normally. When that
				// pass threw, it has already written and closed the workbook itself, so the
				// workbook is not written twice.
				if (outputWorkbook != null)
				{
					outputWorkbook.write();
					outputWorkbook.close();
				}
			} catch (WriteException wex)
			{
				throw new StestSystemException(wex);
			} catch (IOException ioex)
			{
				throw new StestSystemException(ioex);
			} finally
			{
				StestLogger.endMethodInstrument(getClass().getName(), "handleImportDomainValues");
			}
			StestLogger.endMethodInstrument(getClass().getName(), "handleImportDomainValues");
		}

		return statusVO;
	}
	
	
	/**
	 * Validates if each Excel column has an expected format 
	 * 
	 * @param inputSheet
	 * {input excel sheet}	
	 * @param actualCol
	 * {validation column index}
	 * @param headerRowNo
	 * {row no to be validated} 
	 * @param headerName
	 * {Column to be validated}
	 * @param headerValidationError
	 * {list of errors} 
	 * @throws StestException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	private void validateCell(Sheet inputSheet,int actualCol,int headerRowNo,
			String headerName,ArrayList<String> headerValidationError) throws StestException, IOException{
		// Problems are only collected, never thrown, so a single validation pass reports every
		// header problem of the sheet.
		String msg="";
		// findCell searches the given row for the header text. A result of -1 means the header is
		// absent, which gets a different message from a header found in the wrong column.
		int colNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo, headerName);
		if (colNo == -1)
		{
			msg = ALMApplicationProperties.BULK_UPLOAD_TEXEC_INVALID_COLUMN_NAME;
			msg = String.format(msg, headerName, headerRowNo);

			headerValidationError.add(msg);
		}
		else if(colNo!=actualCol)
		{
			// The template is positional: a header whose name matches but that sits at another
			// index is still an error, because rows are later read by index.
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_INDEX;
			msg = String.format(msg, headerName, headerRowNo);
			headerValidationError.add(msg);
		}
	}
	
		
	/**This method will check the valid headers and th index in the header.
	 * 
	 * Headerrow is hard coded as 4.
	 * Validates if header row has expected header names and in expected columns
	 *  
	 * @param session
	 * {HibernateSession object}
	 * @param inputSheet
	 * {input excel sheet}
	 * @param params
	 * {@link BulkUploadParamsVO} object
	 * @return a list of header validation errors found if any
	 * @throws StestException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	private ArrayList validateExcelSheet(Session session, Sheet inputSheet,
			BulkUploadParamsVO params) throws StestException, IOException
	{
		ArrayList<String> headerValidationError = new ArrayList<String>();

		// Index 3 is the fourth spreadsheet row. Data rows start at index 4 in
		// uploadAndWriteOutputXL, right after this header.
		int mainHeaderRowNo = 3;//zero-based index of the header row
		String msg = "";
		
		// A sheet with three or fewer rows has no header row. The message reports the one-based
		// row number 4, and no column checks run.
		if (mainHeaderRowNo >= inputSheet.getRows())
		{
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, mainHeaderRowNo+1);
			headerValidationError.add(msg);
			
			return headerValidationError;
		}
		
		 // The same map keys are read again in uploadAndWriteOutputXL and processRow. The columns
		 // checked here must match the indexes those methods assign.
		 Map requirementCustomMap = params.getMasterCustomMap();

		 String defaultColumnModelSelection =(String) requirementCustomMap.get("defaultColumnModelSelection");
		 String showColorColumn =(String) requirementCustomMap.get("showColorColumn");
		 String domainCatId =(String) requirementCustomMap.get("DomainCategoryId");
		 
		 
		String parentValue = null;
		 // A Parent column is expected only when the map carries a parentValue entry.
		 if(requirementCustomMap.get("parentValue") !=null && requirementCustomMap.get("parentValue") !=""){
			  parentValue = requirementCustomMap.get("parentValue").toString();
		 }
		
		// Category columns start at index 3, and each column that applies takes the next index in
		// the order below. Example: a REQ-ITEM-TYPE- category with a parent,
		// defaultColumnModelSelection "false" and showColorColumn "true" expects Id Prefix 3,
		// Domain Value 4, Sequence 5, Parent 6, Icon 7, State Type 8, Color Code 9.
		int colNo = 3;
		
			if(domainCatId.indexOf("REQ-ITEM-TYPE-") != -1){
				validateCell(inputSheet,colNo++,mainHeaderRowNo,"Id Prefix",headerValidationError);
			}
			validateCell(inputSheet,colNo++,mainHeaderRowNo,"Domain Value",headerValidationError);
			validateCell(inputSheet,colNo++,mainHeaderRowNo,"Sequence",headerValidationError);

			if(parentValue != null){
				validateCell(inputSheet,colNo++,mainHeaderRowNo,"Parent",headerValidationError);
			}
			
			if(domainCatId.indexOf("REQ-ITEM-TYPE-") != -1){
				validateCell(inputSheet,colNo++,mainHeaderRowNo,"Icon",headerValidationError);
			}
			
			// When the default column model is not used, one extra column follows: Reverse Value
			// for DEF_LINKAGE_TYPE, State Type for every other category.
			if (defaultColumnModelSelection.equalsIgnoreCase("false")) {
				   if(domainCatId.equalsIgnoreCase("DEF_LINKAGE_TYPE")){
					   validateCell(inputSheet,colNo++,mainHeaderRowNo,"Reverse Value",headerValidationError);
				   }
				   else{
					   validateCell(inputSheet,colNo++,mainHeaderRowNo,"State Type",headerValidationError);
				   }
			   }
			
			// Only these status categories carry a Role column. The same list of categories
			// selects role handling in uploadAndWriteOutputXL and processRow.
			if(domainCatId.equalsIgnoreCase("TCASE_STATUS") || (domainCatId.indexOf("REQ-STATUS-") != -1) || domainCatId.equalsIgnoreCase("DOC_STATUS") ||
					domainCatId.equalsIgnoreCase("SIGN-OFF-STATUS") || domainCatId.equalsIgnoreCase("DEF_STATUS") || domainCatId.equalsIgnoreCase("RELEASE-STATUS")){
				validateCell(inputSheet,colNo++,mainHeaderRowNo,"Role",headerValidationError);
			}
			
			if(showColorColumn.equalsIgnoreCase("true")){
				validateCell(inputSheet,colNo++,mainHeaderRowNo,"Color Code",headerValidationError);	
			}

			// The first three columns are fixed for every category. The output writer puts the job
			// id, row errors and system comments there.
			colNo = 0;
			validateCell(inputSheet,colNo,mainHeaderRowNo,"Job Id",headerValidationError);
			
			colNo = 1;
			validateCell(inputSheet,colNo,mainHeaderRowNo,"Error",headerValidationError);
			
			colNo = 2;
			validateCell(inputSheet,colNo,mainHeaderRowNo,"System Comments",headerValidationError);
		
		return headerValidationError;
		
	}
	
	/**This method reads all the rows of the selected sheets; rows whose job id column is empty are validated and inserted into the DB as domain values.
	 * 
	 * Rows with errors get the errors written into the output XL, inserted rows get the job id written.
	 * 
	 * @param session
	 * {Hibernate Session object}
	 * @param params
	 * {@link BulkUploadParamsVO} object
	 * @param inputXls
	 * {input Workbook object}
	 * @param sheetNos
	 * {sheet numbers to import}
	 * @return a list containing the output workbook, the job id and the per sheet results
	 * @throws IOException 
	 * @throws WriteException 
	 * @throws StestException 
	 * @throws NamingException 
	 * @throws Exception 
	 */

	private ArrayList uploadAndWriteOutputXL(Session session,
			BulkUploadParamsVO params, Workbook inputXls, Integer[] sheetNos) throws IOException, WriteException, StestException, NamingException, Exception
	{
		// Transactions are run per row through this UserTransaction from the bean context, not
		// through the Hibernate session, so each saved row commits on its own.
		UserTransaction utx = ctx.getUserTransaction();

		// The job id is the configured prefix followed by a value fetched for the configured job
		// id sequence. It names the output file, and it is stamped on every value saved and on
		// each imported row.
		String jobId = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_JOB_ID_PREFIX
				+ (AppUserFactory.findNextValForSequence(session,
						ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_JOB_ID_SEQUENCE));
		
		LOGGER.debug("jobId: " + jobId);

		Map requirementCustomMap = params.getMasterCustomMap();

		 String defaultColumnModelSelection =(String) requirementCustomMap.get("defaultColumnModelSelection");
		 String showColorColumn =(String) requirementCustomMap.get("showColorColumn");
		 String domainCategoryId =(String) requirementCustomMap.get("DomainCategoryId");
		 String outputXlstitle =(String) requirementCustomMap.get("outputXlstitle"); 
		 
		 
		Long parentValue = null;
		
		LOGGER.debug("DomainValuesCustomMap.get(parentValue) "+requirementCustomMap.get("parentValue"));
		
		 if(requirementCustomMap.get("parentValue") != null){
			// The cast requires the map to hold parentValue as a Long. processRow turns the same
			// entry into a custom field id with Long.parseLong.
			parentValue =(Long)requirementCustomMap.get("parentValue");
			LOGGER.debug("parentValue4 "+parentValue);
		 }
		 
		 // The output file name is outputXlstitle followed by the job id; the configured extension
		 // is added below, under the attachment folder.
		 String outputXlName = outputXlstitle + jobId ;

		File outputXlFolder = new File(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_FILEPATH));
     	// mkdirs returns false both when the folder already exists and when it cannot be created.
     	// The result only drives a debug line, and a folder that is missing shows up later when
     	// createNewFile fails.
     	boolean createdOutputFolder = outputXlFolder.mkdirs();
     	if(createdOutputFolder){	
     	 LOGGER.debug("createdOutputFolder -----------: " + outputXlFolder);
         }
		
		String outputXlPath =  "";
	     outputXlPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_FILEPATH),
	   		  "/",outputXlName,".", ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_XLS_FILE_EXT);
		 
   
     	 LOGGER.debug("outputXlFile -----------: " + outputXlPath);
     
		    StestUtilities.checkIfValidPath(outputXlPath);
		    File outputXlFile = new File(outputXlPath);
		    
		    // createNewFile checks for the file and creates it in one step; false means the name
		    // is already taken.
		    boolean createdOutputXL = outputXlFile.createNewFile();
	     	if (!createdOutputXL)
			{
				/**
				 * Each job must write to its own new output XL
				 */
				throw new IllegalStateException("Output XL file for Job " + jobId + " already exists");
			}

			// The output starts as a writable copy of the input workbook, so untouched cells keep
			// their input content and only the job id, error and comment cells change.
			WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile, inputXls);
			
		
		UserOutputXLWriter outputXLWriter = null;
		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		ArrayList<String> rowErrors =null;
		ArrayList rowProcessResult = null;
		DomainValueVO domainValVO = null;
		DomainValuesImpl dv = null;
		
		Role roleEntity = null;
		Collection domainValues = null;
		String[] roleIds = null;
		
		Project project = null;
	          
		// A project id is optional, but when one is given it must resolve. That project then owns
		// every saved value; with no project id, values are saved with a null project.
		if(params.getProjectId() != null){
			     project = ProjectFactory.findByPrimaryKey(session, params.getProjectId());	
    			if(project == null){
    				throw new Exception("Project Cannot be null >>"+params.getProjectId());
    			}
		}
      	   

			// The uploading user and one timestamp are resolved once, so every value saved by this
			// job shares the same creator, updater and time.
			AppUser appUser = AppUserFactory.findByUserId(session, params.getUserId());
		   Timestamp time = new Timestamp(System.currentTimeMillis());
			
			 if(appUser == null){
	     			throw new Exception("App User Cannot be null >>"+params.getUserId());
	     	 }		
		 
		 DomainValuesCategory domainCat = DomainValuesCategoryFactory.findByDomainCategoryId(session, domainCategoryId);
		
		
		int idPrefixCol = 0;
		int iconCol = 0;
		int sequenceCol = 0;
		
        int domainValueCol = 0;
		
		int jobIdCol;
		int errorCol;
		int sysCommentCol;
		
		int nextColIndex=0;
	
		   // REQ-ITEM-TYPE- categories put Id Prefix before Domain Value and Icon after Sequence;
		   // all others start with Domain Value at 3. nextColIndex is the first free column for
		   // the optional columns added below.
		   if(domainCategoryId.indexOf("REQ-ITEM-TYPE-")!= -1){
			
			jobIdCol = 0;
			errorCol = 1;
			sysCommentCol = 2;
			
			idPrefixCol = 3;
			domainValueCol = 4;
			sequenceCol = 5;
			iconCol = 6;
			nextColIndex= 7;
		}
		else{
			
			jobIdCol = 0;
			errorCol = 1;
			sysCommentCol = 2;
			
			domainValueCol = 3;
			sequenceCol = 4;
			nextColIndex= 5;
		
		}
		
		// Maps each header name to its column index for the row validator. It must list the same
		// columns, at the same indexes, that validateExcelSheet checks.
		HashMap<String, Integer> appDomainValuesDetailsMap = new HashMap<String, Integer>();
		
		if (domainCategoryId.indexOf("REQ-ITEM-TYPE-") != -1) {
			appDomainValuesDetailsMap.put("Id Prefix", Integer.valueOf(idPrefixCol));
		}
		appDomainValuesDetailsMap.put("Domain Value", Integer.valueOf(domainValueCol));
		appDomainValuesDetailsMap.put("Sequence", Integer.valueOf(sequenceCol));

		// A Parent column goes right after Sequence and pushes Icon and every later optional
		// column one place to the right. Example without REQ-ITEM-TYPE-: Domain Value 3, Sequence
		// 4, Parent 5, next free column 6.
		if(parentValue !=null){
			int parentCol = sequenceCol +1;
			iconCol++;
			nextColIndex++;
			appDomainValuesDetailsMap.put("Parent",Integer.valueOf(parentCol));
		}
		if (domainCategoryId.indexOf("REQ-ITEM-TYPE-") != -1) {
			appDomainValuesDetailsMap.put("Icon", Integer.valueOf(iconCol));
		}
		
		   // The optional columns take nextColIndex in this order: State Type or Reverse Value,
		   // then Role, then Color Code. This is the same order as the header check.
		   if (defaultColumnModelSelection.equalsIgnoreCase("false")) {
			   if(domainCategoryId.equalsIgnoreCase("DEF_LINKAGE_TYPE")){
				   appDomainValuesDetailsMap.put("Reverse Value", Integer.valueOf(nextColIndex++));
			   }
			   else{
				   appDomainValuesDetailsMap.put("State Type", Integer.valueOf(nextColIndex++));
			   }
			}

		   if (domainCategoryId.equalsIgnoreCase("TCASE_STATUS") || (domainCategoryId.indexOf("REQ-STATUS-") != -1) || domainCategoryId.equalsIgnoreCase("DOC_STATUS") ||
					domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS") || domainCategoryId.equalsIgnoreCase("DEF_STATUS") || domainCategoryId.equalsIgnoreCase("RELEASE-STATUS")) {
				appDomainValuesDetailsMap.put("Role", Integer.valueOf(nextColIndex++));
			}
			if(showColorColumn.equalsIgnoreCase("true")){
				appDomainValuesDetailsMap.put("Color Code", Integer.valueOf(nextColIndex++));
			}
		
		// Each entry is a pair with the role id at index 0 and the name at index 1. The names go
		// to the validator, and the name-to-id map links saved values to roles later; a name that
		// appears twice keeps the id of its last occurrence.
		List roleIdAndNames = RoleFactory.getRoleIdAndNameByProjectId(session, params.getProjectId());
		LOGGER.debug("roleNames : "+roleIdAndNames);
		LOGGER.debug("roleNames size : "+roleIdAndNames.size());
		Iterator itrrolenames = roleIdAndNames.iterator();
		
		List roleNames = new ArrayList();
		
		HashMap roleNamesansIdsMap = new HashMap();
		while(itrrolenames.hasNext())
		{
			Object[] roleDetails = (Object[]) itrrolenames.next();
			roleNames.add(roleDetails[1]);
			roleNamesansIdsMap.put(roleDetails[1], roleDetails[0]);
		}
		LOGGER.debug("roleNames  Display  : "+roleNames);
		
		 int rowNo = 0;
		 int totalNoOfRows = 0;
		 // Data starts at index 4, the row after the header at index 3.
		 int rowStartIndex = 4;
		 Cell inputCell = null;
		 String jobIdCellText = null;
		 int totalCount = 0;
		 int errorCount = 0;
		 
		 List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
		 BulkUploadXlSheetResult sheetResult = null;
		 try {
		 
		 
		 for (int i = 0; i < noOfSheetsToImport; i++)
			 {
			 // The error count restarts for each sheet.
			 errorCount = 0;
			 sheetResult = new BulkUploadXlSheetResult();
			 sheetNumber = sheetNos[i];
			 inputSheet = inputXls.getSheet(sheetNumber-1);
			 // The input and output sheets share an index because the output workbook was copied
			 // from the input.
			 outputSheet = outputWorkbook.getSheet(sheetNumber-1);
			 
			 sheetResult.setSheetNo(sheetNumber);
			 
			 totalNoOfRows = inputSheet.getRows();
			 rowProcessResult = null;
			 // The writer targets the copied sheet and the three fixed columns, so errors and job
			 // ids land on the same row number that was read from the input.
			 outputXLWriter = new UserOutputXLWriter(outputSheet, jobIdCol, errorCol, sysCommentCol);
			 
			 // A sheet with no rows below the header aborts the whole import. The catch at the
			 // bottom of this method then writes and closes the partial output.
			 if (totalNoOfRows <= rowStartIndex) {
					throw new StestException(
							ALMApplicationProperties.ATTACHMENT_UPLOAD_NULL_USERS_MSG);
			 }
			 
			 for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

					rowErrors = null;
					/** Only process rows where JobId is not assigned **/
					jobIdCellText = null;
					// Only rows whose Job Id cell is blank are imported. A row that already has a
					// job id, such as one stamped by an earlier import of this output file, is
					// skipped and not counted.
					inputCell = inputSheet.getCell(jobIdCol, rowNo);
					jobIdCellText = inputCell.getContents();
					jobIdCellText = (jobIdCellText != null && !("".equals(jobIdCellText.trim()))) ? jobIdCellText.trim() : null;
					LOGGER.debug("rowNo: " + (rowNo + 1));
					LOGGER.debug("jobId: " + jobIdCellText);

					if (jobIdCellText == null) {
						
						Collection defaultdomainIdsAndValues = null;
						
						// Existing values are read again for each row, so values committed by
						// earlier rows of this same job are already in the list given to the
						// validator. Index 1 of each pair is the value text.
						List domainIdsAndValues = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(session, domainCategoryId, params.getProjectId());
						List existDomianValues = new ArrayList(); 
						Iterator existDomainValuesitr = domainIdsAndValues.iterator();
						while(existDomainValuesitr.hasNext()){
							  Object[] domainValueDetails = (Object[]) existDomainValuesitr.next();
							  existDomianValues.add(domainValueDetails[1]);
						}
						
						// Some categories also check against values outside the project's own
						// list. CUSTOM-STEP-STATUS adds the STEP_STATUS values; TASK_STATUS,
						// TASK_TYPE and DEF_STATUS add their fixed states; SECRET_QUESTION adds
						// all of its values regardless of project.
						if("CUSTOM-STEP-STATUS".equalsIgnoreCase(domainCategoryId)){
							defaultdomainIdsAndValues = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "STEP_STATUS");
							if(defaultdomainIdsAndValues != null && defaultdomainIdsAndValues.size() !=0 ){
								Iterator defaultDomainValuesitr = defaultdomainIdsAndValues.iterator();
								while(defaultDomainValuesitr.hasNext()){
									Object[] defaultDomainValueDetails = (Object[]) defaultDomainValuesitr.next();
								    LOGGER.debug("defaultDomainValueDetails[1]"+defaultDomainValueDetails[1]);
								    existDomianValues.add(defaultDomainValueDetails[1]);
								}
							}
							
						}
						
						if("TASK_STATUS".equalsIgnoreCase(domainCategoryId) || "TASK_TYPE".equalsIgnoreCase(domainCategoryId) || "DEF_STATUS".equalsIgnoreCase(domainCategoryId)){
							defaultdomainIdsAndValues = DomainValuesFactory.loadAllFixedStatesForEntity(session, domainCategoryId);
							if(defaultdomainIdsAndValues != null && defaultdomainIdsAndValues.size() !=0 ){
								LOGGER.debug("defaultdomainIdsAndValues.size()"+defaultdomainIdsAndValues.size());
								Iterator defaultDomainValuesitr = defaultdomainIdsAndValues.iterator();
								while(defaultDomainValuesitr.hasNext()){
									Object[] defaultDomainValueDetails = (Object[]) defaultDomainValuesitr.next();
								    LOGGER.debug("defaultDomainValueDetails[1]"+defaultDomainValueDetails[1]);
								    existDomianValues.add(defaultDomainValueDetails[1]);
								}
							}
						}
						
						if("SECRET_QUESTION".equalsIgnoreCase(domainCategoryId)){
							defaultdomainIdsAndValues = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session, "SECRET_QUESTION");
							if(defaultdomainIdsAndValues != null && defaultdomainIdsAndValues.size() !=0 ){
								Iterator defaultDomainValuesitr = defaultdomainIdsAndValues.iterator();
								while(defaultDomainValuesitr.hasNext()){
									Object[] defaultDomainValueDetails = (Object[]) defaultDomainValuesitr.next();
								    LOGGER.debug("defaultDomainValueDetails[1]"+defaultDomainValueDetails[1]);
								    existDomianValues.add(defaultDomainValueDetails[1]);
								}
							}
						}
						LOGGER.debug("existDomianValues.size()"+existDomianValues.size());
						// Taken before this row is inserted, the count is the number of values
						// that already existed. The sign-off and release checks below use zero to
						// let a first value pass without a start or end state.
						int totalNumberOfStates = existDomianValues.size();
						LOGGER.debug("existingDomianValues  Display  : "+existDomianValues);
						
				      	
				      	// processRow returns a list read by position: index 0 the filled
				      	// DomainValueVO, 1 the list of field errors, 2 true when every column it
				      	// read was empty.
				      	rowProcessResult = processRow(session, params, inputSheet,
						                              rowNo, appDomainValuesDetailsMap , roleNames , existDomianValues);


						// Blank rows are skipped silently: no error, no job id and no count.
						if (!(Boolean) rowProcessResult.get(2)) {
							domainValVO = (DomainValueVO) rowProcessResult.get(0);
							rowErrors = (ArrayList) rowProcessResult.get(1);

							// Field errors go to the row's Error column and nothing is saved. The
							// row keeps a blank job id, so a later import of the output file picks
							// it up again.
							if (rowErrors != null && !rowErrors.isEmpty()) {
								LOGGER.debug("rowErrors : " + rowErrors);
								outputXLWriter.writeError(rowNo, rowErrors);
								errorCount = errorCount + 1;
							} else {
								LOGGER.debug("  No Errors found ");
								LOGGER.debug("domainCategoryId" + domainCategoryId);
				
								// Each valid row gets its own transaction: the insert, its role
								// links and the state checks commit or roll back together. A
								// failing row does not undo rows already committed.
								try {
									// BEGIN TRANSACTION
									utx.begin();
									
									  // A defect status must not reuse the name of a predefined
									  // defect status; a non-null id means the name matches one.
									  if ("DEF_STATUS".equalsIgnoreCase(domainCategoryId)) {
		                                  Long id = DomainValuesFactory.checkDomainValueWithPredefinedDefectStatus(
				                                                                        session , domainValVO.getDomainValue() );
	                                        if ( id != null )
	                                        {
		                                        throw new StestException(
				                                                      "'" + domainValVO.getDomainValue() +  "' state is a Predefined Status for Defect" );
	                                        }
                                      }
				
									// Create Domain Values
									dv = new DomainValuesImpl();
									LOGGER.debug("domainCategoryId: "+domainCategoryId);
									
									dv.setDomainValue(domainValVO.getDomainValue());
									// Sequence is read as text. A non-numeric value such as "2a"
									// becomes an error for this row through the StestException
									// catch below.
									try {
										dv.setSequence(Integer.valueOf(domainValVO.getSequence()));
									} catch (NumberFormatException nfe) {
										throw new StestException("'" + domainValVO.getSequence() + "' is not a valid Sequence");
									}
									dv.setStateType(domainValVO.getStateType());
									dv.setProject(project);
									dv.setCategory(domainCat);
									dv.setColorCode(domainValVO.getColorCode());
									dv.setDeleteFlag("N");
									dv.setCreatedBy(appUser);
									dv.setCreatedOn(time);
									dv.setLastUpdatedBy(appUser);
									dv.setLastUpdatedOn(time);
									dv.setJobId(jobId);
									
									LOGGER.debug("parentValue5 "+parentValue);
									// The parent is set as a reference that holds only the id and
									// text chosen in processRow from the parent field's
									// non-deleted values.
									if(parentValue !=null && domainValVO.getParentDomainVO() != null && domainValVO.getParentDomainVO().getId()!=null){
									
										DomainValues tempDV = new DomainValuesImpl();
										LOGGER.debug("domainValVO.getParentDomainVO().getId() "+domainValVO.getParentDomainVO().getId());
										LOGGER.debug("domainValVO.getParentDomainVO().getDomainValue() "+domainValVO.getParentDomainVO().getDomainValue());
										tempDV.setId(domainValVO.getParentDomainVO().getId());
										tempDV.setDomainValue(domainValVO.getParentDomainVO().getDomainValue());
										dv.setDomainValuesRef(tempDV);
										LOGGER.debug("dv.getDomainValuesRef().getId() "+dv.getDomainValuesRef().getId());
										LOGGER.debug("dv.getDomainValuesRef().getDomainValue() "+dv.getDomainValuesRef().getDomainValue());
									}
									
									 // For REQ-ITEM-TYPE- categories, the Id Prefix is stored in
									 // text1 and the Icon in text2.
									 if(domainCategoryId.indexOf("REQ-ITEM-TYPE-")!= -1){
										 dv.setText1(domainValVO.getIdPrefix());
										 dv.setText2(domainValVO.getIcon());
									 }
						
									session.save(dv);
									LOGGER.debug("Added Successfully>>"+dv.getId());
									// Flushing sends the insert now, inside the open transaction,
									// so the role updates and the state-type queries below already
									// see the new value.
									session.flush();
									
									// Roles are linked only for the same status categories that
									// carry a Role column.
									if ("TCASE_STATUS"
											.equalsIgnoreCase(domainCategoryId)
											|| (domainCategoryId
													.indexOf("REQ-STATUS-") != -1)
											|| domainCategoryId
													.equalsIgnoreCase("DOC_STATUS")
											|| domainCategoryId
													.equalsIgnoreCase("SIGN-OFF-STATUS")
											|| domainCategoryId
													.equalsIgnoreCase("DEF_STATUS")
											|| domainCategoryId
													.equalsIgnoreCase("RELEASE-STATUS")) {

										LOGGER.debug("domainValVO.getRoleIdCsv(): "+domainValVO.getRoleNameCsv());

										if (domainValVO.getRoleNameCsv() != null && !("".equalsIgnoreCase(domainValVO.getRoleNameCsv()))) {
											// Role names are matched after spaces next to a comma
											// are trimmed. The map gives the role id, and the
											// new value is added to that role's status collection.
											String[] importedRoleNames = new String[(domainValVO.getRoleNameCsv()).split(",").length];
											importedRoleNames = (domainValVO
													.getRoleNameCsv()).split(",");

											LOGGER.debug("roleIds: " + importedRoleNames.length);

											for (int j = 0; j < importedRoleNames.length; j++) {
												LOGGER.debug(importedRoleNames[j]);
												Object roleIdObj = roleNamesansIdsMap.get(importedRoleNames[j].trim());
												if (roleIdObj == null) {
													throw new StestException("'" + importedRoleNames[j].trim() + "' is not a valid Role");
												}
												String roleId = roleIdObj.toString();
												LOGGER.debug(" Rol ID is "+roleId);

												// The role is loaded in the same session and the new
												// value is appended to its status collection. The
												// link is therefore saved, or rolled back, together
												// with the value.
												roleEntity = RoleFactory
														.findByPrimaryKey(session,
																new Long(roleId));
												domainValues = roleEntity.getStatus();
												domainValues.add(dv);
												roleEntity.setStatus(domainValues);
												session.save(roleEntity);

											}
										}

									}
									
									// Check the number of values per state type
									Collection states = null;
									// Categories outside the status list are checked only when
									// they are issue or customer-portal request statuses; every
									// other category needs no state check.
									if (!"DEF_STATUS"
											.equalsIgnoreCase(domainCategoryId)
											&& !domainCategoryId.contains("REQ-STATUS-")
											&& !"TCASE_STATUS".equalsIgnoreCase(domainCategoryId)
											&& !"DOC_STATUS".equalsIgnoreCase(domainCategoryId)
											&& !domainCategoryId.equalsIgnoreCase("SIGN-OFF-STATUS")
											&& !domainCategoryId.equalsIgnoreCase("RELEASE-STATUS")) {
										/** Check for ISSUE_STATUS */
										if (domainCategoryId
												.indexOf("ISSUE-STATUS-") != -1) {
											// Once this row is in, an issue status category must
											// hold exactly one baseline (B) and one start (S)
											// state for the project. None, or two or more, of
											// either fails the row and rolls back its insert.
											LOGGER.debug("============== ISSUE_STATUS_DOMAIN_CATEGORY===============");
											/** Check for Baseline State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"B");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
												}
											}

											/** Check for Start State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"S");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
												}
											}

										} else if (domainCategoryId
												.indexOf("CPORTAL-REQUEST-STATUS-") != -1) {
											// After this row is added, a request status category
											// needs exactly one each of planned (I), baseline (B),
											// start (S) and end (E) states.
											LOGGER.debug("=========== DOMAIN_CATEGORY_ID_PREFIX_CPORTAL_REQUEST_STATUS===============");
											/** Check for Planned State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"I");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_PLANNED_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_PLANNED_STATE);
												}
											}

											/** Check for Baseline State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"B");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_BASELINE_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_BASELINE_STATE);
												}
											}

											/** Check for Start State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"S");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_INITIAL_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_INITIAL_STATE);
												}
											}

											/** Check for End State */
											states = DomainValuesFactory
													.loadAllValuesBasedOnStateType(
															session,
															domainCategoryId, params.getProjectId(),
															"E");

											if (states == null
													|| states.isEmpty()) {
												throw new StestException(
														ALMApplicationProperties.CPORTAL_NO_END_STATE);

											} else {
												if (states.size() > 1) {
													throw new StestException(
															ALMApplicationProperties.CPORTAL_MORE_END_STATE);
												}
											}
										}
									} else {
										/**
										 * Validate States only for updated
										 * category
										 */

										/** Check for Start State */
										states = DomainValuesFactory
												.loadAllValuesBasedOnStateType(
														session,
														domainCategoryId, params.getProjectId(),
														"S");

										// Status categories need exactly one start state. Sign-off
										// and release statuses may have none only while the
										// category held no values before this row, so their first
										// value can be of any type.
										if (states == null || states.isEmpty()) {
											
											if("SIGN-OFF-STATUS".equalsIgnoreCase(domainCategoryId) || "RELEASE-STATUS".equalsIgnoreCase(domainCategoryId) ){
												if(totalNumberOfStates != 0)
												throw new StestException(
														ALMApplicationProperties.C_ADMIN_NO_START_STATE);
											}else{
												throw new StestException(
														ALMApplicationProperties.C_ADMIN_NO_START_STATE);
											}
										} else {
											if (states.size() > 1) {
												throw new StestException(
														ALMApplicationProperties.C_ADMIN_MORE_START_START);
											}
										}
									
									 // Every status category except DEF_STATUS also needs exactly
									 // one B state. For sign-off and release, B holds what
									 // processRow mapped from "End State", which is why their
									 // messages speak of an end state; a missing one is allowed
									 // only while the category was empty before this row.
									 if(!"DEF_STATUS".equalsIgnoreCase(domainCategoryId)){
										/** Check for Baseline State */
										 states = DomainValuesFactory
										  .loadAllValuesBasedOnStateType( session,
										     domainCategoryId, params.getProjectId(),
												"B");
										
										  if (states == null || states.isEmpty()) {
											  if("SIGN-OFF-STATUS".equalsIgnoreCase(domainCategoryId) || "RELEASE-STATUS".equalsIgnoreCase(domainCategoryId) ){
										    		if(totalNumberOfStates != 0)
										    		throw new
										    		StestException
										    		(ALMApplicationProperties.C_ADMIN_NO_END_STATE);
										    	}else{
										    		throw new
										    		StestException
										    		(ALMApplicationProperties.C_ADMIN_NO_BASELINE_STATE);
										    	}
										
										} 
										else {
											if (states.size() > 1) {
												 if("SIGN-OFF-STATUS".equalsIgnoreCase(domainCategoryId) || "RELEASE-STATUS".equalsIgnoreCase(domainCategoryId) ){
												    		throw new
												    		StestException
												    		(ALMApplicationProperties.C_ADMIN_MORE_END_STATE);
												    	}else{
												    		throw new
												    		StestException
												    		(ALMApplicationProperties.C_ADMIN_MORE_BASELINE_STATE);
												    	}
											}
										 }
									}
									
									
													}
													// Update TEMPLATE with jobId
				
														outputXLWriter.writeJobId(rowNo, jobId);		
													} catch (StestException ex) {
														// A business failure on this row marks the
														// transaction for rollback and writes the message
														// into the row; the import then goes on with the
														// next row.
														LOGGER.printStackTrace(ex);
														utx.setRollbackOnly();
														
														// The template is filled with the count 1 and the
														// exception text, forming a one-item error list.
														String msg = String.format(
																ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE, 1, ex.getMessage());
														outputXLWriter.writeError(rowNo, msg);
														
														errorCount = errorCount + 1;
										
													} catch (Throwable th) {
														// Any other failure also rolls back and marks the
														// row, but then aborts the whole import once the
														// finally block has ended the transaction.
														LOGGER.printStackTrace(th);
														utx.setRollbackOnly();
														
														errorCount = errorCount + 1;
														/**
														 * mark the row with the internal error message
														 */
														outputXLWriter
																.writeError(
																		rowNo,
																		ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
														throw new StestSystemException(	th);
														
													} finally {
														// Status is read once. The transaction is rolled
														// back when one of the catches above marked it;
														// otherwise it is flushed and committed.
														try {
															int status = utx
																	.getStatus();
															if (status != Status.STATUS_MARKED_ROLLBACK) {
																try {
																	session.flush();
																} catch (Throwable th) {
																	LOGGER.printStackTrace(th);
																	utx.setRollbackOnly();
																}
															}
															if (status == Status.STATUS_MARKED_ROLLBACK) {
																utx.rollback();
																// Clearing the session drops the rolled-back value
																// and role changes, so a flush in the next row's
																// transaction does not write them.
																session.clear();
															} else {
																utx.commit();
															}
														} catch (Throwable th) {
															throw new StestSystemException(	th);
														}
													}
											}

						// Counts each non-blank row without a job id, whether it was saved or
						// failed.
						totalCount = totalCount +1;
										}
				      	
					}
					
				}

				sheetResult.setTotalCount(totalCount);
				sheetResult.setErrorCount(errorCount);
				
				sheetResultsList.add(sheetResult);
				
			}

		 } catch (Exception e) {
			 // On failure the partial output, with the marks written so far, is still written and
			 // closed before the exception is rethrown, so the file covers rows already processed.
			 try {
				 outputWorkbook.write();
			 } finally {
				 outputWorkbook.close();
			 }
			 throw e;
		 }

		ArrayList uploadAndWriteOutputXLResult = new ArrayList();
 
		uploadAndWriteOutputXLResult.add(outputWorkbook);
		uploadAndWriteOutputXLResult.add(jobId);
		uploadAndWriteOutputXLResult.add(sheetResultsList);

		return uploadAndWriteOutputXLResult;
	}
	
	/**
	 * Processes each row in a domain value input sheet by extracting all field
	 * values from a row and creating a DomainValueVO
	 * 
	 * @param session
	 * {Hibernate Session object}
	 * @param params
	 * {@link BulkUploadParamsVO} which contains all parameters
	 * associated with this upload
	 * @param inputSheet
	 * {input excel sheet}
	 * @param rowNo
	 * {row number to be validated}
	 * @param appUserDetailsMap
	 * {this map has the column indexes from template excel to find the
	 *        rows of each column}
	 * @param roleNames
	 * {Role Names}
	 * @param existDomianValues
	 * {domain values that already exist}
	 * @return an array list containing
	 * - DomainValuesVO Bean with all valid field values in upload  
	 * - list of field errors found in passed row
	 * - boolean flag indicating whether row is blank or not
	 * @throws WriteException 
	 */
	@SuppressWarnings("unchecked")
	private ArrayList processRow(Session session, BulkUploadParamsVO params,
			Sheet inputSheet, int rowNo, HashMap appUserDetailsMap, Collection roleNames, Collection existDomianValues) throws WriteException
	{
		// Builds the row's value object column by column. Each field that yields a non-blank value
		// clears allempty, which is how an unused template row is told apart from a row with
		// errors.
		ArrayList result = new ArrayList();
		String value = null;
		Long valueId = null;
		boolean nullable = false;
		Boolean allempty = true;
		HashMap<String, Integer> appUserFieldColNos = appUserDetailsMap;
		// The validator reads cells through the header-to-column map and gathers this row's errors
		// in its own list, which is returned as element 1.
		DomainValueRowFieldValidator fieldValidator = new DomainValueRowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(appUserFieldColNos);
		fieldValidator.setRoleNames(roleNames);
		fieldValidator.setDomainValues(existDomianValues);
			
		 Map requirementCustomMap = params.getMasterCustomMap();

		 String defaultColumnModelSelection =(String) requirementCustomMap.get("defaultColumnModelSelection");
		 String showColorColumn =(String) requirementCustomMap.get("showColorColumn");
		 String domainCatId =(String) requirementCustomMap.get("DomainCategoryId");
		 // workflowStrict is read as a Boolean that may be absent; it decides whether the Role
		 // column is read at all.
		 Boolean workflowStrict =(Boolean) requirementCustomMap.get("workflowStrict");
		 
		 String parentValue = null;
			 if(requirementCustomMap.get("parentValue") !=null && requirementCustomMap.get("parentValue") !=""){
				  parentValue = requirementCustomMap.get("parentValue").toString();
			 }

		 DomainValueVO domainValueVO = new DomainValueVO();
		 
		 if(domainCatId.indexOf("REQ-ITEM-TYPE-") !=-1){
		 // Id Prefix, Domain Value, Sequence, Icon and Reverse Value pass nullable as false. State
		 // Type, Role and Color Code pass true.
		 value = fieldValidator.validateTextField(rowNo, "Id Prefix",nullable);
		   if(value != null && !value.trim().equals("")){
			domainValueVO.setIdPrefix(value.trim());
			allempty =false;
		   }
		}
		   
		 value = fieldValidator.validateTextField(rowNo, "Domain Value",nullable);
		   if(value != null && !value.trim().equals("")){
			domainValueVO.setDomainValue(value.trim());
			allempty =false;
		   }
		   
		    value = fieldValidator.validateTextField(rowNo,"Sequence" , nullable);
			if(value != null && !value.trim().equals("")){
				domainValueVO.setSequence(value.trim());
				allempty =false;
			}
		
			// The parent options come from the custom field whose id is parentValue. Only its
			// values with an id and delete flag "N" are offered, keyed by text; duplicate texts
			// keep the id of the last one.
			if(parentValue != null && !parentValue.isEmpty()) {
				CustomFieldInfo tempCustInfo = CustomFieldInfoFactory.findByPrimaryKey(session, Long.parseLong(parentValue));
				String parentName = tempCustInfo.getLabel();
				Collection domainValuesCol = tempCustInfo.getColumnValues().getDomainValueSet();
				
				HashMap<String, Long> dvMap = new HashMap<String, Long>();
				Iterator itr = domainValuesCol.iterator();
				while(itr.hasNext()){
					DomainValues val = (DomainValues) itr.next();
					LOGGER.debug("val.getDeleteFlag() "+val.getDeleteFlag());
					if(val.getId() !=null && val.getDeleteFlag() !=null && val.getDeleteFlag().equals("N")){
						Long id = val.getId();
						String doValue = val.getDomainValue();
						dvMap.put(doValue, id);
					}
				}
				
				// The chosen parent comes back as text and id joined by a comma. For example,
				// "High,42" gives value High and id 42.
				value = fieldValidator.validateDomainParentValue("Parent", dvMap, rowNo,parentName);
				if(value != null){
					String[] domainParentArray = value.split(",");
					DomainValueVO parentDomainValueVO = new DomainValueVO();
					parentDomainValueVO.setId(Long.parseLong(domainParentArray[1]));
					parentDomainValueVO.setDomainValue(domainParentArray[0]);

					domainValueVO.setParentDomainVO(parentDomainValueVO);
					
					allempty =false;
				}
				
			}
			 
			if(domainCatId.indexOf("REQ-ITEM-TYPE-") !=-1){
			   value = fieldValidator.validateTextField(rowNo, "Icon",nullable);
			   if(value != null && !value.trim().equals("")){
				domainValueVO.setIcon(value.trim());
				allempty =false;
			   }
			} 

			   
			   if (defaultColumnModelSelection.equalsIgnoreCase("false")) {
				   String StateType = "";
				   if(domainCatId.equalsIgnoreCase("DEF_LINKAGE_TYPE")){
					    value = fieldValidator.validateTextField(rowNo, "Reverse Value",nullable);
						if(value !=null && !value.trim().equals("")){
					    domainValueVO.setStateType(value);
					    allempty = false;
						}
				   }
				   else{
					   
				    value = fieldValidator.validateTextField(rowNo, "State Type",true);
					if(value !=null && !value.trim().equals("")){
						
						boolean isValidStatus = true;

						if("Start State".equalsIgnoreCase(value)){
							StateType = "S";
						}
						else if("Baseline State".equalsIgnoreCase(value)){
							StateType = "B";
						}
						else if("End State".equalsIgnoreCase(value)){
							if(domainCatId.equalsIgnoreCase("SIGN-OFF-STATUS") || domainCatId.equalsIgnoreCase("RELEASE-STATUS") ){
								StateType = "B";
							}else{
								StateType = "E";
							}
						}
						else if("-".equalsIgnoreCase(value)){
							StateType = "";
						}
						else if("A".equalsIgnoreCase(value) || "Action State".equalsIgnoreCase(value)){
							StateType = "A";
						}
						else if("Initial State".equalsIgnoreCase(value) || "S".equalsIgnoreCase(value)){
							StateType = "S";
						}
						else if("Baseline State".equalsIgnoreCase(value) || "B".equalsIgnoreCase(value)){
							StateType = "B";
						}
						else if("Initial State".equalsIgnoreCase(value) || "S".equalsIgnoreCase(value)){
							StateType = "S";
						}			
						else if("I".equalsIgnoreCase(value) || "Planned State".equalsIgnoreCase(value)){
							StateType = "I";
						}
						else if("Baseline State".equalsIgnoreCase(value) || "B".equalsIgnoreCase(value)){
							StateType = "B";
						}
						else if("End State".equalsIgnoreCase(value) || "E".equalsIgnoreCase(value)){
							StateType = "E";
						}
						else{
							// An unknown label adds a row error and leaves an empty type. The type
							// is still set, so the row is not treated as blank.
							String msg = ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUE_INVALID_STATE_TYPE;
							msg = String.format(msg, "State Type");
							fieldValidator.getRowErrors().add(msg);
							isValidStatus =false;
							
						}
					
						// Only a recognised, non-empty type is passed to validateStateType for the
						// category; "-" skips that check.
						if(isValidStatus)
						{
							if(!StateType.trim().equals("")){
							fieldValidator.validateStateType(StateType,domainCatId,"State Type");
							}
						}
						
					    domainValueVO.setStateType(StateType);
					    allempty = false;
					  }	
				   }
				} 
				
			   if(domainCatId.equalsIgnoreCase("TCASE_STATUS") || (domainCatId.indexOf("REQ-STATUS-") != -1) || domainCatId.equalsIgnoreCase("DOC_STATUS") ||
							domainCatId.equalsIgnoreCase("SIGN-OFF-STATUS") || domainCatId.equalsIgnoreCase("DEF_STATUS") || domainCatId.equalsIgnoreCase("RELEASE-STATUS")){
						
					// Role names are read only when workflowStrict is false, or for sign-off and
					// release statuses when the flag is absent. In every other case the Role
					// column is ignored and no roles are linked.
					if(workflowStrict != null && workflowStrict ==false)
					{
						LOGGER.debug(" Setting the RoleNameCsv ");						
						
						value = fieldValidator.validateTextField(rowNo, "Role",true);
						if(value != null && !value.trim().equals("")){
							domainValueVO.setRoleNameCsv(value.trim());
							allempty =false;
						}
					}
					else if(workflowStrict ==null && (domainCatId.equalsIgnoreCase("SIGN-OFF-STATUS") || domainCatId.equalsIgnoreCase("RELEASE-STATUS")))
					{
						value = fieldValidator.validateTextField(rowNo, "Role",true);
						if(value != null && !value.trim().equals("")){
							domainValueVO.setRoleNameCsv(value.trim());
							allempty =false;
						}
					}
					
			}
					
				if(showColorColumn.equalsIgnoreCase("true")){
					value = fieldValidator.validateTextField(rowNo, "Color Code",true);
							if(value != null && !value.trim().equals("")){
							domainValueVO.setColorCode(value.trim());
					 		allempty =false;
							}
				}
				

		// uploadAndWriteOutputXL reads these three elements by index, so their order must not
		// change.
		result.add(domainValueVO);
		result.add(fieldValidator.getRowErrors());
		result.add(allempty);
		
		return result;
	}
}
