/*
 * Imports users in bulk from chosen sheets of an uploaded Excel workbook, read through JXL. Each
 * row either creates a new account or updates an existing one and maps it to a project, and the
 * outcome of every row is recorded in a writable copy of the workbook. handleImportUserDetails
 * first checks the licensed active-user limit, then validates the header row of every chosen
 * sheet. Only when no sheet has header errors does it call uploadAndWriteOutputXL, which parses
 * rows through processRow and creates each new user in its own UserTransaction. Headers sit at
 * zero-based row 3, data starts at row 4, and the column positions are fixed and shared by
 * validation and import.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.base.vo.license.LicenseVO;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.BulkUploadXlSheetResult;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUser2ProjectMapImpl;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.RoleImpl;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.Team2AppUserImpl;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.TeamImpl;
import com.tcs.stest.base.service.LoginServiceBeanImpl;
import com.tcs.stest.base.service.SharedServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.PasswordService;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.MailingOptionsVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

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
 * Session bean whose protected handle method is reached through its superclass; the ctx used to
 * obtain the UserTransaction is not declared here and so comes from that superclass.
 */
public class UserBulkImportServiceBeanImpl extends UserBulkImportServiceBean
		implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(UserBulkImportServiceBeanImpl.class.getName());

	/**
	 * Runs the import in three stages: the license check, header validation of every requested
	 * sheet, and the import itself. An over-limit license raises a StestException before any sheet
	 * is read. Header problems are returned in the status VO with successful=false instead of
	 * being thrown. On success the status carries the job id and per-sheet counts. StestExceptions
	 * pass through unchanged, and anything else is wrapped in StestSystemException.
	 */
	@Override
	protected BulkUploadStatusVO handleImportUserDetails(Session session,TenantVO tenantVO,
			BulkUploadParamsVO params,LicenseVO licenseVO)throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleImportUserDetails");
		BulkUploadStatusVO statusVO = new BulkUploadStatusVO();
		WritableWorkbook outputWorkbook = null;
		try{
			Workbook inputXls = params.getInputXls();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(inputXls, "inputXls");

			LOGGER.debug("inputXls " + inputXls);

                        String sheetNoStr = params.getSheetNos();
                        LOGGER.debug("Sheet numbers to import: "+sheetNoStr);
                        
			// Sheet numbers are 1-based, which is why every lookup below subtracts one; sheet 1 is
			// getSheet(0).
			Integer[] sheetNos = BulkUploadUtilities.getSheetNos(sheetNoStr,inputXls);
			int noOfActiveUsers = AppUserFactory.fetchNoOfActiveUsersExcludingSysUser(session);
			UserServiceBeanImpl userService = new UserServiceBeanImpl();
			// The license limit is checked against all requested sheets before any header is
			// validated, so an over-limit file fails without touching the database.
			boolean userCountCheckResult = validateUsersCountThreshold(sheetNos, inputXls,noOfActiveUsers,session,licenseVO);

			if(!userCountCheckResult){
				//Users cannot be added within the licensed limit
				int noOfUsersInLicense = licenseVO.getNoOfUsers();
				throw new StestException("Active users limit exceeds("+noOfUsersInLicense+"). Please procure additional licenses.");
			}
			Sheet inputSheet = null;

			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			ArrayList<String> headerValidationErrors = null;
			BulkUploadXlSheetErrors eachSheetErrors = null;
			Integer sheetNumber = null;
			int noOfSheetsToImport = sheetNos.length;
			for (int i = 0; i < noOfSheetsToImport; i++) {
				 sheetNumber = sheetNos[i];
				 // getSheet is called with the 0-based index; a null result is turned into a
				 // configuration error naming the 1-based sheet number.
				 inputSheet = inputXls.getSheet(sheetNumber-1);
				
				if(inputSheet==null){
					String msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_SHEET_NO;
					msg = String.format(msg, sheetNumber);
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
				}
				LOGGER.debug("sheetNumber "+sheetNumber);
				// Every sheet is validated even after an earlier one fails, so the caller receives
				// all header errors in one response.
				headerValidationErrors = validateExcelSheet(session,inputSheet,params,tenantVO);
				
				if(!headerValidationErrors.isEmpty()){
					eachSheetErrors = new BulkUploadXlSheetErrors();
					eachSheetErrors.setSheetNo(sheetNumber);
					eachSheetErrors.setErrors(headerValidationErrors);
					allSheetErrors.add(eachSheetErrors);
				}

			}


			statusVO.setSheetErrors(allSheetErrors);

			boolean errorsFound = (!allSheetErrors.isEmpty());

			// The import runs only when every requested sheet passed header validation, so one bad
			// sheet blocks the import of all of them.
			if(!errorsFound){
				ArrayList uploadAndWriteOutputXLResult = uploadAndWriteOutputXL(session,params,inputXls,sheetNos,tenantVO);
				// The helper returns an untyped list in a fixed order: index 0 is the output
				// workbook, 1 the job id, 2 the per-sheet result list.
				outputWorkbook= (WritableWorkbook)uploadAndWriteOutputXLResult.get(0);
				statusVO.setJobId((String)uploadAndWriteOutputXLResult.get(1));
				statusVO.setSheetWiseCount((List)uploadAndWriteOutputXLResult.get(2));
			}

			statusVO.setSuccessful(!errorsFound);
		}catch(StestException e){
			throw e;
		}
		catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			try {
				// JXL puts sheet contents into the file only on write(), so write must come before
				// close; outputWorkbook is non-null only when uploadAndWriteOutputXL returned
				// normally.
				if (outputWorkbook != null) {
					outputWorkbook.write();//Note : write all data to excel output file and then close
					outputWorkbook.close();
				}
			} catch (WriteException wex) {
				throw new StestSystemException(wex);
			}catch (IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				StestLogger.endMethodInstrument(this.getClass().getName(),"handleImportUserDetails");
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleImportUserDetails");
		}

		return statusVO;
	}


	/**
	 * Returns false when adding the new users in the requested sheets would exceed the licensed
	 * count. The check applies only when the license user type is exactly "Active"; any other
	 * type, including null, returns true without reading the sheets. A row counts as new when its
	 * User Id cell is non-blank and no AppUser with that trimmed id exists yet.
	 */
	private boolean validateUsersCountThreshold(Integer[] sheetNos,Workbook inputXls,int noOfActiveUsers,Session session,LicenseVO licenseVO){

		int noOfSheetsToImport = 0;
		String userType = licenseVO.getUserType();
		if (userType != null && "Active".equals(userType)) {
			Sheet importedInputSheet = null;
			noOfSheetsToImport = sheetNos.length;
			int totalNoOfRows = 0;
			// Data rows start at zero-based row 4, matching the import loop; rows 0 to 3 hold the
			// headers.
			int rowStartIndex = 4;
			int sheetNo = 0;
			int totalNoOfUser = 0;

			// Column 3 is the User Id column of the sheet layout, not the Job Id column (which is
			// 0 in the import).
			int jobIdCol = 3;//Index of the column with User Id value
			int rowNo = 0;
			Cell inputCell = null;
			String jobIdCellText = null;
			AppUser checkUserExists = null;

			for (int i = 0; i < noOfSheetsToImport; i++) {
				sheetNo = sheetNos[i];
				importedInputSheet = inputXls.getSheet(sheetNo-1);
				totalNoOfRows = importedInputSheet.getRows();
				for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

					inputCell = null;
					jobIdCellText = null;
					inputCell = importedInputSheet.getCell(jobIdCol, rowNo);
					jobIdCellText = inputCell.getContents();
					
					if(jobIdCellText !=null){
						checkUserExists = AppUserFactory.findByUserId(session,jobIdCellText.trim());
					}
					// Blank ids are skipped, and so are ids already in the database, since those
					// rows update existing users instead of adding licensed ones.
					if ((jobIdCellText == null || "".equals(jobIdCellText.trim())) || checkUserExists != null){	
						continue;
					}
					totalNoOfUser++;
				}
			}
			LOGGER.debug("No of rows = " + totalNoOfUser);
			// Example: license for 50 users, 45 active and 6 new rows gives 45 + 6 = 51 > 50, so
			// the check fails.
			if(isUserCountExceedsLimit(licenseVO.getNoOfUsers(),totalNoOfUser,noOfActiveUsers)){
				LOGGER.debug("Limit exceeded");
				return false;
			}
			else
				return true;

		}

		return true;

	}
	
	/**
	 * Returns true when the active users plus the users to be added exceed the licensed number.
	 * Reaching the limit exactly is allowed: 50 licensed, 44 active and 6 new gives 50, which is
	 * not less than 50, so the result is false.
	 */
	private boolean isUserCountExceedsLimit(int noOfUsersInLicense,int noOfUsersToBeAdded,int noOfActiveUsers){

		if((noOfUsersInLicense) < (noOfActiveUsers + noOfUsersToBeAdded)){
			LOGGER.debug("Users cannot be added");	
			return true;
		}
			LOGGER.debug("Users can be added");
		return false;
	}

	/**
	 * Appends an error when the header is absent from the given row (findCell returns -1) or sits
	 * in a column other than actualCol. The message is formatted with the header name and the row
	 * number as passed. Nothing is thrown; errors accumulate in headerValidationError.
	 */
	private void validateCell(Sheet inputSheet, int actualCol,int headerRowNo, String headerName, ArrayList<String> headerValidationError)throws StestException, IOException {

		String msg = "";

		int colNo = BulkUploadUtilities.findCell(inputSheet, headerRowNo, headerName);

		if (colNo == -1) {
			msg = ALMApplicationProperties.BULK_UPLOAD_TEXEC_INVALID_COLUMN_NAME;
			msg = String.format(msg, headerName, headerRowNo);
			headerValidationError.add(msg);
		} else if (colNo != actualCol) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_INVALID_COLUMN_INDEX;
			msg = String.format(msg, headerName, headerRowNo);
			headerValidationError.add(msg);
		}
	}

	/**
	 * This method checks whether column headers are present and also validates the column indexes
	 */
	private ArrayList validateExcelSheet(Session session,Sheet inputSheet,BulkUploadParamsVO params,TenantVO tenantVO)throws StestException,IOException, Throwable {
		ArrayList<String> headerValidationError = new ArrayList<String>();
		
		Boolean isPortfolioWorkspace=params.isPortfolioWorkspace();
		// Zero-based row 3 is the fourth spreadsheet row, which holds the column headers.
		int mainHeaderRowNo =3;
		String msg = "";
		LoginServiceBeanImpl baseLoginService = new LoginServiceBeanImpl();
		Boolean ldapAuthenticationEnabled = baseLoginService.isLdapAuthenticationEnabled(session);
		LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);


		// A sheet with fewer than four rows has no header row at all, so the remaining column
		// checks are skipped and only the out-of-bounds message is returned.
		if (mainHeaderRowNo >= inputSheet.getRows()) {
			msg = ALMApplicationProperties.BULK_UPLOAD_CONFIG_HEADER_ROW_NO_OUT_OF_BOUNDS;
			msg = String.format(msg, (mainHeaderRowNo+1));//Indexing starts from 0 & hence incrementing by 1.
			headerValidationError.add(msg);
			return headerValidationError;
		}

		/*
		 * Validation for all other columns
		 */

		int expectedUserNameIndex = 3;
		int actualCol = expectedUserNameIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "User Id",headerValidationError);

		int expectedPrefixIndex = 4;
		actualCol = expectedPrefixIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "User Name",headerValidationError);

		int expectedPasswordIndex = 5;
		actualCol = expectedPasswordIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "Password",headerValidationError);

		int expectedEmailIdIndex = 6;
		actualCol = expectedEmailIdIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "Email Id",headerValidationError);

		// With a project id the layout has Roles at column 7 and, outside portfolio workspaces,
		// Team at column 8. Without one, column 7 is the Domain Admin flag and there is no team
		// column.
		if(params.getProjectProId() != null && !params.getProjectProId().trim().equals("")){
			LOGGER.debug(" else Roles");
			int expectedApplicationAreaIndex7 = 7;
			actualCol = expectedApplicationAreaIndex7;
			validateCell(inputSheet, actualCol, mainHeaderRowNo, "Roles",headerValidationError);
			
		if (!isPortfolioWorkspace) {
			int expectedTeamIndex7 = 8;
			actualCol = expectedTeamIndex7;
			validateCell(inputSheet, actualCol, mainHeaderRowNo, "Team",headerValidationError);
		}

		}else{
			LOGGER.debug(" if super admin");
			int expectedApplicationAreaIndex7 = 7;
			actualCol = expectedApplicationAreaIndex7;
			validateCell(inputSheet, actualCol, mainHeaderRowNo, "Domain Admin (Y/N)",headerValidationError);
		}
		
		// The LDAP column follows the last mode-specific column: 9 after Team, or 8 in a portfolio
		// workspace where Team is absent.
		if(ldapAuthenticationEnabled){
			if (!isPortfolioWorkspace) {
			int expectedLDAPIndex = 9;
			actualCol = expectedLDAPIndex;
			validateCell(inputSheet, actualCol, mainHeaderRowNo, ALMApplicationProperties.LDAP_USER_VALUE,headerValidationError);
			}else {
				int expectedLDAPIndex = 8;
				actualCol = expectedLDAPIndex;
				validateCell(inputSheet, actualCol, mainHeaderRowNo, ALMApplicationProperties.LDAP_USER_VALUE,headerValidationError);
			}
		}
		
		
		
		// Columns 0 to 2 are the output columns (Job Id, Error, System Comments) that the import
		// fills in; they must be present in the input so the writable copy has them in place.
		int expectedJobIndex = 0;
		actualCol = expectedJobIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "Job Id",headerValidationError);

		int expectedErrorIndex = 1;
		actualCol = expectedErrorIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "Error",headerValidationError);

		int expectedSysComIndex = 2;
		actualCol = expectedSysComIndex;
		validateCell(inputSheet, actualCol, mainHeaderRowNo, "System Comments",headerValidationError);


		return headerValidationError;
	}
	
	/**
	 * Performs the import proper for sheets whose headers are known to be valid. It allocates a
	 * job id, creates a new output file and a writable copy of the input, and loads project roles
	 * and teams per sheet. Each row then either updates an existing user or creates a new one in
	 * its own transaction, and the job id, errors and comments are written back into columns 0 to
	 * 2 of the copy. Flushing and closing the returned workbook is left to the caller.
	 */
	private ArrayList uploadAndWriteOutputXL(Session session,BulkUploadParamsVO params,Workbook inputXls,Integer[] sheetNos,TenantVO tenantVO)
	throws IOException,WriteException,StestException,NamingException,Exception{
		
		Boolean isPortfolioWorkspace=params.isPortfolioWorkspace();
		UserTransaction utx =ctx.getUserTransaction();
		LOGGER.debug("before: ");
		// The job id is "UJOB_" plus the next value of the user job sequence; it names the output
		// file and is stamped on every user created in this run.
		String jobId = "UJOB_" + com.tcs.stest.alm.entity.AppUserFactory.findNextValForSequence(session,"job_user_sequence");
		LOGGER.debug("jobId: " + jobId);
		LoginServiceBeanImpl baseLoginService = new LoginServiceBeanImpl();
		Boolean ldapAuthenticationEnabled = baseLoginService.isLdapAuthenticationEnabled(session);
		LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
		String outputXlName = ALMApplicationProperties.USERS_BULK_UPLOAD_OUTPUT_FILENAME + jobId;
		String outputXlPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session,ALMApplicationProperties.BULK_UPLOAD_USERS_OUTPUT_FILEPATH)
				,"/",outputXlName,".",ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XLS_FILE_EXT);

		StestUtilities.checkIfValidPath(outputXlPath);

		File outputXlFile = new File(outputXlPath);
		// createNewFile returns false when the file already exists, so a clash with an earlier
		// job's output aborts the import instead of overwriting it.
		boolean createdOutputXL = outputXlFile.createNewFile();
		if(!createdOutputXL){
			throw new IllegalStateException("Output XL file for Job "+jobId+" already exists");
		}
		//Creating the output workbook
		WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputXlFile,inputXls);

		UserOutputXLWriter outputXLWriter = null;
		int noOfSheetsToImport = sheetNos.length;
		Integer sheetNumber = null;
		Sheet inputSheet = null;
		WritableSheet outputSheet = null;
		ArrayList<String> rowErrors = null;
		ArrayList rowProcessResult = null;
		AppUserVO appUserVO = null;

		// Fixed sheet layout. superAdminCol and rolesCol share column 7 because only one of them
		// is used, depending on whether a project id is supplied.
		int jobIdCol = 0;//--Index of the column with Job Id with respect to output Excel sheet
		int errorCol = 1;
		int sysCommentCol = 2;
		int userIdCol = 3;
		int userNameCol = 4;
		int passwordCol = 5;
		int emailIdCol = 6;
		int superAdminCol = 7;
		int rolesCol = 7;
		int teamCol = 8;
		int ldapUserValue = 9;

		// Maps each header name to its column for RowFieldValidator, holding the same
		// mode-dependent set of columns as validateExcelSheet.
		HashMap<String,Integer> appUserDetailsMap = new HashMap<String,Integer>();
		appUserDetailsMap.put("User Id", userIdCol);
		appUserDetailsMap.put("User Name", userNameCol);
		appUserDetailsMap.put("Password", passwordCol);
		appUserDetailsMap.put("Email Id", emailIdCol);
		if(params.getProjectProId() != null && !params.getProjectProId().trim().equals("")){
			appUserDetailsMap.put("Roles", rolesCol);
			if(!isPortfolioWorkspace){
			appUserDetailsMap.put("Team", teamCol);
			}
		}else{
		appUserDetailsMap.put("Domain Admin (Y/N)", superAdminCol);
		}
		
		if(ldapAuthenticationEnabled){
		appUserDetailsMap.put(ALMApplicationProperties.LDAP_USER_VALUE, ldapUserValue);
		}


		int rowNo = 0;
		int totalNoOfRows = 0;
		int rowStartIndex = 4;//Data Begins from 5th row, hence start index = 4
		Cell inputCell = null;
		String jobIdCellText = null;
		String superAdminCell = null;
		String projectIdCell = null;
		String[] projectIds = null;
		// totalCount is declared outside the sheet loop and so accumulates across sheets, while
		// errorCount is reset at the start of every sheet.
		int totalCount=0;
		int errorCount=0;

		List<BulkUploadXlSheetResult> sheetResultsList = new ArrayList<BulkUploadXlSheetResult>();
		BulkUploadXlSheetResult sheetResult = null;

		for (int i = 0; i < noOfSheetsToImport; i++) {
			errorCount=0;
			sheetResult = new BulkUploadXlSheetResult();
			sheetNumber = sheetNos[i];
			inputSheet = inputXls.getSheet(sheetNumber-1);
			// The output copy keeps the input's sheet order, so the same 0-based index selects the
			// matching output sheet.
			outputSheet = outputWorkbook.getSheet(sheetNumber-1);
			sheetResult.setSheetNo(sheetNumber);
			totalNoOfRows = inputSheet.getRows();
			rowProcessResult = null;
			outputXLWriter = new UserOutputXLWriter(outputSheet,jobIdCol, errorCol, sysCommentCol);

			List roleNames = new ArrayList();
			List teamNames = new ArrayList();

			// A sheet with no rows after the header block (four or fewer rows) aborts the whole
			// import with the empty-users message.
			if(totalNoOfRows <= rowStartIndex){
				throw new StestException(ALMApplicationProperties.ATTACHMENT_UPLOAD_NULL_USERS_MSG);
			
			}
			// Role and team names of the project are loaded once per sheet and passed to
			// processRow, where RowFieldValidator checks the row values against them.
			if(params.getProjectProId() != null && !params.getProjectProId().equals("")){
				List roleIdAndNames=RoleFactory.getRoleIdAndNameByProjectId(session, Long.valueOf(params.getProjectProId()));
				LOGGER.debug("roleNames : "+roleIdAndNames);
				LOGGER.debug("roleNames size : "+roleIdAndNames.size());
				Iterator itrrolenames = roleIdAndNames.iterator();
				HashMap roleNamesansIdsMap = new HashMap();
				while(itrrolenames.hasNext())
				{
					// Each element returned for the project's roles is an Object array whose index
					// 1 holds the role name and index 0 the role id.
					Object roleDetails[] = (Object[]) itrrolenames.next();					
					roleNames.add(roleDetails[1]);
					LOGGER.debug("roleDetails[1]:" + roleDetails[1] + " roleDetails[0]: " + roleDetails[0] );
					roleNamesansIdsMap.put(roleDetails[1], roleDetails[0]);
				}
				LOGGER.debug("roleNames  Display  : " + roleNames);

				Collection  teamsList=TeamFactory.getTeamsByProject(session, Long.valueOf(params.getProjectProId()));
                                if(teamsList!= null && !teamsList.isEmpty())
                                {
                                    Team team =null;
                                   for(Iterator it=teamsList.iterator();it.hasNext();)                                                                         
                                   {
                                      team =(Team) it.next();                                          
                                      teamNames.add(team.getName());
                                      LOGGER.debug("team ID: " + team.getId() + " team Name: " + team.getName());
                                   }
                                } 
                                LOGGER.debug("teamNames  Display  : " + teamNames);
			}

			for (rowNo = rowStartIndex; rowNo < totalNoOfRows; rowNo++) {

				rowErrors = null;
				jobIdCellText=null;

				inputCell = inputSheet.getCell(jobIdCol, rowNo);
				jobIdCellText = inputCell.getContents();
				jobIdCellText = (jobIdCellText == null || "".equals(jobIdCellText.trim())) ? null : jobIdCellText.trim();
				LOGGER.debug("rowNo: " + ( rowNo + 1));
				LOGGER.debug("jobId: " + jobIdCellText);

				//Process only new records which have Job id as blank
				if (jobIdCellText != null){	
					continue;//Row has already been processed. Hence Skip Processing
				}

				// processRow returns a list of three items: the parsed AppUserVO at index 0, the
				// validator's row errors at index 1, and at index 2 a Boolean that is true when
				// every read cell was blank.
				rowProcessResult = processRow(session,params,inputSheet, rowNo,appUserDetailsMap,roleNames,teamNames);
				
				// Fully blank rows are neither processed nor counted in totalCount or errorCount.
				if ((Boolean) rowProcessResult.get(2)) {//if true,i.e. all cells are empty, the neglect row
					continue;//Hence next record from the sheet is considered for processing
				}
				
				appUserVO = (AppUserVO) rowProcessResult.get(0);
			
				rowErrors = (ArrayList) rowProcessResult.get(1); 
				
				// Normalises the admin flag: blank, "no" or "n" (any case) become "N", "yes" or
				// "y" become "Y", and anything else, such as "maybe", adds a row error. Project
				// imports reach this point with "No" set by processRow, so they always end up "N".
				if(appUserVO.getAdminFlag()!= null && !appUserVO.getAdminFlag().trim().equals("") && !appUserVO.getAdminFlag().trim().toLowerCase().equals("no") && !appUserVO.getAdminFlag().trim().toLowerCase().equals("n")) {
					if(appUserVO.getAdminFlag().trim().toLowerCase().equals("yes") || appUserVO.getAdminFlag().trim().toLowerCase().equals("y") ) {
						appUserVO.setAdminFlag("Y");
					}else{
						if(rowErrors != null){
							rowErrors.add("Domain Admin can have only Yes or Y or No or N");
						}
					}
				}else {
					appUserVO.setAdminFlag("N");
				}
				//Validating email domain names
				String allowedEmailDomains = AppUserFactory.findAllowedDoaminNamesForEmailValidation(session);
				if (allowedEmailDomains != null && !allowedEmailDomains.equalsIgnoreCase("")) {
					 LOGGER.debug("allowedEmailDomains in builk import===>"+allowedEmailDomains);
					String[] allowedEmailDomainArray = allowedEmailDomains.split(",");
					if(allowedEmailDomainArray.length > 0){
						LOGGER.debug("allowedEmailDomains length > 0..."+allowedEmailDomainArray.length);
						String emailId = appUserVO.getEmailId();
						String[] tempArray = emailId == null ? new String[0] : emailId.split("@");
						String domainNameFromEmailId = tempArray.length > 1 ? tempArray[1] : null;
						boolean isValidDomainName = emailId == null || Arrays.asList(allowedEmailDomainArray).contains(domainNameFromEmailId);
						LOGGER.debug("isValidDomainName ..."+isValidDomainName);
						if(!isValidDomainName){
							if(rowErrors != null){
								rowErrors.add("Email domain name is invalid for user id -->' "+appUserVO.getUserId()+" '. Please check allowed domain names.");
							}
						}
					}
				}
				
				// A blank password is replaced by a random one, and the flag makes the new
				// password appear in the row's system comment after a successful create.
				boolean isRandomPassowrd=false;
				if(appUserVO.getPassword() == null || appUserVO.getPassword().trim().equals("")){
					
					String randomPassword = PasswordService.randomString();
					appUserVO.setPassword(randomPassword);
					isRandomPassowrd=true;
				}
				//Check  userId already exists or not
				AppUser checkUserExists = null;
				LOGGER.debug("appUserVO.getUserId()======>>"+appUserVO.getUserId());
				if(appUserVO.getUserId() != null){
					checkUserExists = AppUserFactory.findByUserId(session,appUserVO.getUserId());
				}
				// The importing user, looked up from the request parameters, is recorded as
				// creator, modifier and team linker in the code below.
				AppUser SessionUserId = AppUserFactory.findByUserId(session,params.getUserId());
				boolean userExist = false;
				boolean inActiveFlag= false;
				boolean rolesFlag= false;
				boolean teamFlag= false;
				Project mapProjectUser = null;
				Collection  updatedRoleList = new ArrayList() ;
				
					// Existing users are never recreated. With a project id they are mapped to it
					// or have their roles and teams updated; without one, their profile fields are
					// overwritten. These changes are saved through the session before, and outside
					// of, the per-row UserTransaction used for new users.
					if(checkUserExists != null){
						LOGGER.debug("checkUserExists not null >>> project id: "+params.getProjectProId());
						if(params.getProjectProId() != null && !params.getProjectProId().trim().equals("") ){
							LOGGER.debug("project id not null");
							List projectIds1 = new ArrayList();
							AppUser2ProjectMap checkProjUser = null;
							 Object[] obj = null;
							AppUser checkAppUser = AppUserFactory.findByUserId(session,appUserVO.getUserId());
							
							LOGGER.debug("appUserVO.getId() "+appUserVO.getId()+" Long.valueOf(params.getProjectProId())"+Long.valueOf(params.getProjectProId()));
							checkProjUser=  AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session,checkAppUser.getId() ,Long.valueOf(params.getProjectProId()));
							// obj is read as an array whose index 1 holds the mapping's delete
							// flag; checkProjUser is the mapping entity itself, and both are
							// needed for the active-mapping branch.
							obj = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getAppUser2PlMapAndDeleteFlagByUserAndPl(session, appUserVO.getUserId(),Long.valueOf(params.getProjectProId()));
							// Changes to an existing user are applied only when the row has no
							// validation errors; otherwise the errors are written out below.
							if(rowErrors == null || rowErrors.isEmpty()){
								if(obj != null && obj.length > 0){//To check the user is inactive
									 if(checkProjUser!=null) {
										 // A delete flag of "N" marks an active mapping. Its roles
										 // in this project are replaced by the imported ones, and
										 // all the user's team links in the project are deleted
										 // and rebuilt from the row.
										 if("N".equals(obj[1].toString())){
											LOGGER.debug("project mapping is ther and trying to update roles");
											LOGGER.debug("user is active"+appUserVO.getRole());
											userExist = true;
											 updatedRoleList = updateRolesForImport(session,appUserVO.getRole(), checkProjUser.getAppUser().getId(), Long.valueOf(params.getProjectProId()));
											checkProjUser.getAppUser().setRole(updatedRoleList);
											LOGGER.debug("checkUserExists.getRole: "+checkProjUser.getAppUser().getRole());
											session.save(checkProjUser);
											rolesFlag=true;
											//updating team for existing user
											boolean isOldTeam=isOldTeam(session,appUserVO.getTeamsNameString(),checkProjUser.getAppUser().getId(), Long.valueOf(params.getProjectProId()));
											// Old team links are deleted before the new ones are
											// saved, so the user ends up linked exactly to the
											// teams listed in the row.
											int  count = AppUserFactory.deleteTeam2AppUserEntityByUserId(session,checkProjUser.getAppUser().getId(), Long.valueOf(params.getProjectProId()));
											LOGGER.debug("old team deleted count : "+count);
											{
												String teamId = appUserVO.getTeamsIdString();
												LOGGER.debug("TeamIds : "+teamId);
												String[] teamIds=teamId.split(",");
												
												
												for(int j=0; j<teamIds.length; j++){
													// Empty entries from the comma split, for example
													// from a trailing comma, are skipped instead of
													// being parsed as ids.
													if(!"".equalsIgnoreCase(teamIds[j]))
													{
														Team team = new TeamImpl();
														team.setId(Long.parseLong(teamIds[j]));
														Team2AppUser team2appUser = new Team2AppUserImpl();
														team2appUser.setAppuser(checkProjUser.getAppUser());
														team2appUser.setIsDefault(false);
														team2appUser.setLinkedOn(new java.sql.Timestamp(System.currentTimeMillis()));
														team2appUser.setLinkedBy(SessionUserId);
														team2appUser.setTeam(team);
														session.save(team2appUser);
														session.flush();
														LOGGER.debug("  new  Team id >>> "+ Long.parseLong(teamIds[j]));
														teamFlag=true;
													}
												}
												
												LOGGER.debug("New Team Updated" +appUserVO.getTeamsNameString() );
											}
										}else
										{
											LOGGER.debug("appUserVO.getRole() in inactive roles "+appUserVO.getRole());
											if(appUserVO.getRole().size()!=0){
												LOGGER.debug("inActiveFlag in inactive roles "+inActiveFlag);
												inActiveFlag=true; 
												if(rowErrors != null){
													rowErrors.add("User Id is Inactive");
												}
											}
										}
									}
								}else{
									// The user exists but has no mapping to this project, so a new
									// active mapping is created when the user's own delete flag is
									// "N"; otherwise the row gets the inactive-user error.
									LOGGER.debug(" user exixts but project mapping is not ther so mapping done");
									 userExist = true;
									 AppUser2ProjectMap mapUserToProject= null;
									 mapProjectUser = ProjectFactory.findByPrimaryKey(session, Long.valueOf(params.getProjectProId()));
									 
									
									 if("N".equals(checkUserExists.getDeleteFlag())) {
										 	
										 if (mapProjectUser != null) {
											LOGGER.debug("User mapped to appUser.getId()12:" + checkUserExists.getId());
											Integer userDefault = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getUserProjDefault(session, checkUserExists.getId());
											LOGGER.debug(" user exixts but project mapping userDefault >>> "+userDefault);
											 
											mapUserToProject = new AppUser2ProjectMapImpl();
											mapUserToProject.setDeleteFlag(new Character(
													'N'));
											// getUserProjDefault is used as a count of the user's
											// existing default mappings: with 0 the new mapping
											// becomes the default ('Y'), and with 1 or more it is
											// 'N'.
											if(userDefault >0)
												mapUserToProject.setIsDefault(new Character('N'));
											else
												mapUserToProject.setIsDefault(new Character('Y'));
											
											mapUserToProject
													.setProjectAdminFlag(new Character(
															'N'));
											mapUserToProject
													.setAppUser(checkUserExists);
											mapUserToProject
													.setProject(mapProjectUser);
											LOGGER.debug("  mapProjectUser.getId() >>> "+mapProjectUser.getId());
											session.save(mapUserToProject);
	
											
											LOGGER.debug("User mapped to projectId:" + mapUserToProject.getProject());
											
											String teamId = appUserVO.getTeamsIdString();
											// Each comma-separated team id, trimmed, becomes a
											// Team2AppUser link for the existing user, with no
											// check for blank entries.
											for(String tId : teamId.split(",")){
													Team team = new TeamImpl();
													team.setId(Long.parseLong(tId.trim()));
													Team2AppUser team2appUser = new Team2AppUserImpl();
													team2appUser.setAppuser(checkUserExists);
													team2appUser.setIsDefault(false);
													team2appUser.setLinkedOn(new java.sql.Timestamp(System.currentTimeMillis()));
													team2appUser.setLinkedBy(SessionUserId);
													team2appUser.setTeam(team);
													session.save(team2appUser);
													LOGGER.debug("New Team Added" +appUserVO.getTeamsNameString() );
											}
										}
										if(appUserVO != null &&  mapUserToProject !=null &&  mapUserToProject.getAppUser() != null && mapUserToProject.getProject() != null)
										{
											// Roles are computed only after the mapping is saved,
											// combining the user's roles outside this project with
											// the imported ones.
											updatedRoleList = updateRolesForImport(session,appUserVO.getRole(),mapUserToProject.getAppUser().getId(), mapUserToProject.getProject().getId());
											LOGGER.debug("updatedRoleList: "+updatedRoleList);
										}
										
										if(mapUserToProject !=null &&  mapUserToProject.getAppUser() != null )
											mapUserToProject.getAppUser().setRole(updatedRoleList);
											LOGGER.debug("checkUserExists.getRole: "+mapUserToProject.getAppUser().getRole());
											session.save(mapUserToProject);
									
									}else{
										inActiveFlag=true;
										if(rowErrors != null){
											rowErrors.add("User Id is Inactive");
										}
									}
								}
								// The system comment names what changed: roles and team when a
								// team link was saved, otherwise roles only; it is written only on
								// the active-mapping path, where rolesFlag is set.
								if(inActiveFlag==false){
								if(rolesFlag==true){
										LOGGER.debug("inActiveFlag in inactive roles "+inActiveFlag);
										if(teamFlag==true){
											outputXLWriter.writeSystemComments(rowNo, "Roles, Team has been updated successfully" );
										}else{
											if(!isPortfolioWorkspace) {
											outputXLWriter.writeSystemComments(rowNo, "Roles has been updated successfully" );
											}
											else {
												outputXLWriter.writeSystemComments(rowNo, "Roles has been updated successfully" );
											}
										}
									}
								}
							}
							session.flush();
							
						}else{//no project id: update the existing user's details
							LOGGER.debug("UserId already exists and project ID not present"+checkUserExists.getDeleteFlag());
							if("N".equals(checkUserExists.getDeleteFlag())) {
								userExist = true;
								if(rowErrors == null || rowErrors.isEmpty()){
									
									LOGGER.debug("appUserVO id : >> " +appUserVO.getUserId());
									LOGGER.debug("appUserVO name : >> " +appUserVO.getName());
									LOGGER.debug("appUserVO emailId : >> " +appUserVO.getEmailId());
									LOGGER.debug("appUserVO adminflag : >> " +appUserVO.getAdminFlag());
									LOGGER.debug("appUserVO ldap : >> " +appUserVO.getLdapUserValue());
									checkUserExists.setUserId(appUserVO.getUserId());
									checkUserExists.setName(appUserVO.getName());
									// Email ids are stored encrypted through PasswordService, the
									// same as for newly created users.
									checkUserExists.setEmailId(PasswordService.encrypt(appUserVO.getEmailId()));
									checkUserExists.setAdminFlag(appUserVO.getAdminFlag());
									checkUserExists.setDashboardUserFlag(appUserVO.getDashboardUserFlag());
									Timestamp currentTime = new Timestamp(System.currentTimeMillis());
									checkUserExists.setLastModifiedBy(SessionUserId);
									checkUserExists.setLastModifiedOn(currentTime);
									
									checkUserExists.setLdapUserValue(appUserVO.getLdapUserValue());
									LOGGER.debug("checkUserExists: :>>"+checkUserExists.getLdapUserValue());
										outputXLWriter.writeSystemComments(rowNo, "Password cannot be Updated" );
									session.save(checkUserExists);
									session.flush();
								}
								
							}else{
								if(rowErrors != null){
									rowErrors.add("User Id is Inactive");
								}
							}
						}
					}
				
				// A row with errors gets them in the Error column and counts as both processed and
				// failed; nothing more is saved for it.
				if(rowErrors != null && !rowErrors.isEmpty()){
					
					outputXLWriter.writeError(rowNo,rowErrors);
					errorCount++;
					totalCount++;
					continue;//if validation errors of row not null, then move to next row
				}

				//Existing users have already been handled above, so no new user is created
				if(userExist){
					totalCount++;
					continue;
				}

				LOGGER.debug("SessionUserId: before: ");
				LOGGER.debug("SessionUserId: : "+SessionUserId+" getLdapUserValue()>>> "+appUserVO.getLdapUserValue());
				// Each new user is created in its own UserTransaction, so a failed row leaves the
				// other rows' users committed.
				try{
					utx.begin();
					AppUser appUser = null;
					Project projectEntity = null;
					AppUser2ProjectMap appUser2PlMap = null;
						appUser = new AppUserImpl();
						appUser.setUserId(appUserVO.getUserId());
						appUser.setName(appUserVO.getName());
						appUser.setDeleteFlag("N");
						// Email and password are stored encrypted; the plain password stays in
						// appUserVO for the welcome mail and the system comment.
						appUser.setEmailId(PasswordService.encrypt(appUserVO.getEmailId()));
						appUser.setPassword(PasswordService.encrypt(appUserVO.getPassword()));
						appUser.setAdminFlag(appUserVO.getAdminFlag());
						appUser.setDashboardUserFlag(appUserVO.getDashboardUserFlag());
						appUser.setSetByAdmin(new Character('Y'));
						appUser.setIsLocked(new Character('N'));
						appUser.setRole(appUserVO.getRole());
						appUser.setAttempts(new Integer(0));
						java.util.Date today = new java.util.Date();
						java.sql.Timestamp now = new java.sql.Timestamp(today.getTime());
						appUser.setPasswordSetOn(now);
						appUser.setJobId(jobId);
						Timestamp currentTime = new Timestamp(System.currentTimeMillis());
						appUser.setCreatedOn(currentTime);
						appUser.setCreatedBy(SessionUserId);
						appUser.setLastModifiedBy(SessionUserId);
						appUser.setLastModifiedOn(currentTime);						
						appUser.setLdapUserValue(appUserVO.getLdapUserValue());
						appUser.setProductUser(true);
						//Setting privacy policy flag when user is created
						appUser.setShowPrivacyPolicy(new Character('Y'));
						appUser.setForgetMe(new Character('N'));
						//Get flag for mailing user details
						String appUserMailFlagConst = StestUtilities.getPropertyValue(session, "newuser.details.mail.flag");
						LOGGER.debug("appUserMailFlagConst in import-----> "+appUserMailFlagConst);
						//Get const for user activation link flag
						String activationLinkFlagConst = BaseUtilities.getPropertyValue(session, "newuser.activation.link.mail.flag");
						LOGGER.debug("app user activation link mail flag in import"+activationLinkFlagConst);
						String yesFlagConst = "Y";
						if(yesFlagConst==null){
							yesFlagConst = "Y";
						}
						//Check if mail flag is set to yes for activation link
						if(activationLinkFlagConst != null && yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)){
							appUser.setDeleteFlag("Y");//deleted flag will be enable until the end user activate his account
							appUser.setActivationlinkFlag(BaseConstants.ACTIVATION_LINK_FLAG_TRUE);
						}
						
						// Flushing here assigns the new user's id, which the activation token and
						// the project mapping below both need.
						session.save(appUser);
						session.flush();
						LOGGER.debug("User created id:"+ appUser.getId());
						
						

					//Sending mail to created user if either the user details mail flag or the activation link flag is set to yes
					if( ((appUserMailFlagConst != null && yesFlagConst.equalsIgnoreCase(appUserMailFlagConst)) || (activationLinkFlagConst != null && yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)) )){
						
						HashMap<String, String> attMap = new HashMap<String,String>();
						attMap.put("$userName", appUser.getName());
						attMap.put("$userId", appUser.getUserId());
						Boolean isLdapAuthentication = baseLoginService.isLdapAuthenticationEnabled(session);
						// With LDAP authentication the mail shows a fixed placeholder instead of
						// the stored password.
						if(!isLdapAuthentication){
							attMap.put("$password", appUserVO.getPassword());
						}
						else{
							attMap.put("$password","(your domain password)");
						}
						LOGGER.debug("before sending activation link...");
						// The activation link is generated for every queued mail, but it is put
						// into attMap only when the activation flag is set.
						String generatedLink = genarateUserRegistrationToken(appUser,tenantVO);
						LOGGER.debug("After activation link...");
						LOGGER.debug("The url is>>>>>"+params.getUrl());
						attMap.put("$appUrl", params.getUrl());
						MailingOptionsVO  mailingOptionsVO = new MailingOptionsVO();
						mailingOptionsVO.setToUsersCSV(appUser.getUserId());
						mailingOptionsVO.setSubject("Welcome to Acme Workbench");
						if(yesFlagConst.equalsIgnoreCase(appUserMailFlagConst)){
							mailingOptionsVO.setMsgBody("<BR><span style=\"font-family:Arial;font-size:12px\">A user account has been created for you in Acme Workbench.<BR>You can access the application at <a href=$appUrl>$appUrl</a><BR><BR>Your login credentials are :<BR>User Name : $userId<BR>Password  : $password</span>");
							}
						mailingOptionsVO.setSalutation("<span style=\"font-family:Arial;font-size:12px\">Dear $userName,</span>");
						//Activation link mail body replaces the plain one
						if(yesFlagConst.equalsIgnoreCase(activationLinkFlagConst)){
							attMap.put("$activationLink", generatedLink);
							mailingOptionsVO.setMsgBody("<BR><span style=\"font-family:Arial;font-size:12px\">A user account has been created for you in Acme Workbench.<BR>You can access the application at <a href=$appUrl>$appUrl</a><BR><BR>Your login credentials are :<BR>User Name : $userId<BR>Password  : $password<BR>To activate your registration, Please <a href=$activationLink>click here</a></span>");
							}
						mailingOptionsVO.setSignature("<span style=\"font-family:Arial;font-size:12px\"><BR>Regards,<BR><span style=\"color: rgb(50,122,191)\"><b>Acme </b></span><span style=\"color: rgb(51,123,192)\">Work</span><span style=\"color: rgb(237,56,45)\">bench </span>Admin  <BR><BR><span style=\"color: rgb(204,0,0);font-size:11px;\"> Note: This is a system generated mail. Please do not reply. </span></span>");
						mailingOptionsVO.setIncludeInactiveUsersFlag(true);
						SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
						sharedService.handleSaveInMailBatchjobqueue(session,attMap,mailingOptionsVO);

					}
					
					//save AppUser2Project Mapping
					if (params.getProjectProId() != null && !params.getProjectProId().trim().equals("")) {
						projectEntity = ProjectFactory.findByPrimaryKey(session, new Long(params.getProjectProId().trim()));
						if (projectEntity != null) {
							LOGGER.debug("User mapped to appUser.getId():" + appUser.getId());
							Integer userDefaultForNew = com.tcs.stest.alm.entity.AppUser2ProjectMapFactory.getUserProjDefault(session, appUser.getId());
							LOGGER.debug(" user exixts but project mapping userDefaultForNew >>> "+userDefaultForNew);
							 
							appUser2PlMap = new AppUser2ProjectMapImpl();
							appUser2PlMap.setDeleteFlag(new Character('N'));
							if(userDefaultForNew >0)
								appUser2PlMap.setIsDefault(new Character('N'));
							else
								appUser2PlMap.setIsDefault(new Character('Y'));
							
							appUser2PlMap.setProjectAdminFlag(new Character('N'));
							appUser2PlMap.setAppUser(appUser);
							appUser2PlMap.setProject(projectEntity);
							
							LOGGER.debug("  mapProjectUser.getId() >>> "+projectEntity.getId());
							
							session.save(appUser2PlMap);
							LOGGER.debug("User mapped to projectId:" + projectEntity.getProjectId());
							
						}
						
				
						String teamId = appUserVO.getTeamsIdString();
					if(teamId !=null && !teamId.trim().equals("")){
							String teamString = teamId.trim();
							LOGGER.debug("teamString: " + teamString);
							HashSet<String> teamSet = null;
							if(teamString.contains("")){
								// Team ids are turned into a set, so repeated ids in the string
								// are linked once.
								teamSet = BaseUtilities.convertToSetOfStringValues(teamString);
							}
							LOGGER.debug("teamSet: " + teamSet);
							String teamIdString = null;
							String tValue = null;
							Iterator<String> teamItr = teamSet.iterator();
							while(teamItr.hasNext()){
								tValue = teamItr.next();
								LOGGER.debug("team: " + tValue);
								
								Team team = new TeamImpl();
								team.setId(Long.parseLong(tValue));
								Team2AppUser team2appUser = new Team2AppUserImpl();
								team2appUser.setAppuser(appUser);
								team2appUser.setIsDefault(false);
								team2appUser.setLinkedOn(new java.sql.Timestamp(System.currentTimeMillis()));
								team2appUser.setLinkedBy(SessionUserId);
								team2appUser.setTeam(team);
								session.save(team2appUser);
								
								LOGGER.debug("New Team Added" +appUserVO.getTeamsNameString() );
							}
						}
					}
					// Writing the job id marks the row as imported, which makes the skip at the
					// top of the loop ignore it on a later run.
					outputXLWriter.writeJobId(rowNo, jobId);
					if(isRandomPassowrd){
						outputXLWriter.writeSystemComments(rowNo, "Default Password generated:"+appUserVO.getPassword());
					}
				} catch (StestException ex) {
					LOGGER.printStackTrace(ex);
					utx.setRollbackOnly();
					outputXLWriter.writeError(rowNo, ex.getMessage());						 
				}catch (Throwable th) {
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
					outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
					throw new StestSystemException(th);
				}finally {
					// Unless the transaction is already marked for rollback, the session is
					// flushed first; the status read before that flush decides between rollback
					// and commit.
					try{
					int status = utx.getStatus();
						
					if(Status.STATUS_MARKED_ROLLBACK != status){
						try{
							session.flush();
						} catch (Throwable th) {
							LOGGER.printStackTrace(th);
							utx.setRollbackOnly();
						}
					}
				
					if(Status.STATUS_MARKED_ROLLBACK == status){
						utx.rollback();
					} else{
						utx.commit();
					}
					} catch (Throwable th) {
						throw new StestSystemException(th);
					} 
				}
			  // Counted whether the row was created successfully or failed with a StestException.
			  totalCount++;
			}
			sheetResult.setTotalCount(totalCount);
			sheetResult.setErrorCount(errorCount);
			sheetResultsList.add(sheetResult);
		}

		// The positions must match what handleImportUserDetails reads: workbook, job id, per-sheet
		// results.
		ArrayList uploadAndWriteOutputXLResult = new ArrayList();
			uploadAndWriteOutputXLResult.add(outputWorkbook);
			uploadAndWriteOutputXLResult.add(jobId);
			uploadAndWriteOutputXLResult.add(sheetResultsList);

		return uploadAndWriteOutputXLResult;

	}
	/**
	 * Builds the activation URL. The token is the encryption of a '#'-joined string holding the
	 * current time in millis, user id, decrypted email, database id, tenant schema and tenant
	 * code. It is appended as the token parameter to the server URL, context path and activation
	 * action path. The user must already be saved so that getId() is set.
	 */
	private String genarateUserRegistrationToken(AppUser appUser, TenantVO tenantVO) throws Exception{
		String decryptedEmailId = PasswordService.decrypt(appUser.getEmailId()); 
		String text = System.currentTimeMillis()+"#"+appUser.getUserId()+"#"+decryptedEmailId+"#"+appUser.getId()+"#"+tenantVO.getSchema()+'#'+tenantVO.getTenantCode();
		LOGGER.debug("text before geneartion:"+text);
		String token = PasswordService.encrypt(text);
		
		String urlBase = ApplicationProperties.APPLICATION_SERVER_URL;
		String contextPath = ApplicationProperties.APPLICATION_CONTEXT_PATH;
		String userActivationLinkPath = "/ManageUsersForAdmin/UserActivationThruMailLink.do?token=";
		LOGGER.debug("1)urlBase==>"+urlBase+" 2)contextPath==>"+contextPath+" 3)==>userActivationLinkPath"+userActivationLinkPath);
		LOGGER.debug("Activation Link!!!!!! for user " +appUser.getUserId()+"from bulk upload===>");
	    String activationLink = urlBase + contextPath + userActivationLinkPath + token; 
	    LOGGER.debug(urlBase + contextPath + userActivationLinkPath);
		return activationLink ;
	}
	/*
	 * Returns the user's roles outside the given project together with the imported roles
	 */
	private Collection updateRolesForImport(Session session,Collection appUserVORole, Long appUserId, Long projId)throws WriteException {
		
		LOGGER.debug("updateRolesForImport");
		Collection existingRoles = new HashSet(AppUserFactory.getUserRolesNotInProjectId(session,appUserId, projId));
		
		Iterator itera;
			if(appUserVORole != null){
					LOGGER.debug("appUserVO.getRole() not null" +appUserVORole);
					itera = appUserVORole.iterator();
				
				while(itera.hasNext()){
					Role role = (Role) itera.next();
					Role userRole = new RoleImpl();
					userRole.setId(role.getId());
					LOGGER.debug("appUserVO.getRole() added" +userRole.getId());
					existingRoles.add(userRole);
				}
				LOGGER.debug("appUserVO.getRole() added");
			}
		return existingRoles;
	}
	
	/**
	 * Reads one data row into an AppUserVO through RowFieldValidator and returns [vo, row errors,
	 * all-empty flag]. The flag stays true unless a field that sets it is non-blank; Roles and
	 * Team do not set it. Role names are resolved to role ids, and team names to a comma-joined
	 * team id string.
	 */
	private ArrayList processRow(Session session,BulkUploadParamsVO params,Sheet inputSheet,int rowNo, HashMap appUserDetailsMap,Collection roleNames, Collection teamNames)throws WriteException {

		Boolean isPortfolioWorkspace=params.isPortfolioWorkspace();
		LOGGER.debug("processrow");
		  ArrayList result = new ArrayList();
		  String value = null;
		  Long valueId = null;
		  boolean nullable = false;
		  Boolean allempty = true;
		  LoginServiceBeanImpl baseLoginService = new LoginServiceBeanImpl();
		  Boolean ldapAuthenticationEnabled = baseLoginService.isLdapAuthenticationEnabled(session);
		  LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);
		  HashMap appUserFieldColNos = appUserDetailsMap;
		  RowFieldValidator  fieldValidator = new RowFieldValidator();
		  fieldValidator.setSheet(inputSheet);
		  fieldValidator.setEntityFieldColNos(appUserFieldColNos);
		  fieldValidator.setRoleNames(roleNames);
		  fieldValidator.setTeamNames(teamNames);
		  AppUserVO  appUserVO = new AppUserVO();
		  
		value = fieldValidator.validateTextField(rowNo, "User Id", nullable);
		if(value != null && !value.trim().equals("")){
			appUserVO.setUserId(value.trim());
			allempty= false;
		}
		// When a project id is given and the user already exists, User Name and Email Id become
		// optional, since the row only maps that user to the project.
		if(value != null && !value.trim().equals("") && (params.getProjectProId() != null && !params.getProjectProId().equals(""))){
			LOGGER.debug("appUserVO.getUserId()>>>> in process row "+appUserVO.getUserId());
			AppUser checkUserExists = AppUserFactory.findByUserId(session,appUserVO.getUserId());
			if(checkUserExists != null){
				nullable = true;
				LOGGER.debug("nullable>>>> "+nullable);
			}
		}
		value = fieldValidator.validateTextField(rowNo, "User Name", nullable);
		if(value != null && !value.trim().equals("")){
			appUserVO.setName(value.trim());
			allempty= false;
		}


		// Password is always optional; a blank one is replaced by a random password during import.
		value = fieldValidator.validateTextField(rowNo, "Password", true);
		if(value != null && !value.trim().equals("")){
			appUserVO.setPassword(value.trim());
			allempty= false;
		}else{
			LOGGER.debug("password feeded is null");
		}

		value = fieldValidator.validateTextField(rowNo, "Email Id", nullable);
		if(value != null && !value.trim().equals("")){
			appUserVO.setEmailId(value.trim());
			allempty= false;
		}
		if(params.getProjectProId() != null && !params.getProjectProId().trim().equals("")){
			Collection roleVOList = new HashSet();
			// Roles is mandatory in project mode and, like Team, is checked by the validator
			// against the project's names loaded in the caller.
			value = fieldValidator.validateTextField(rowNo, "Roles", false);
			LOGGER.debug("value:: "+value);
			LOGGER.debug("projectId is not null, projId: "+params.getProjectProId());
			if (value != null && !value.trim().equals(""))
			{
				
				String rolesString = value.trim();
				LOGGER.debug("rolesString : "+rolesString);

				if(rolesString != null && !"".equalsIgnoreCase(rolesString)){
					String[] importedRoleNames=new String[(rolesString.split(",").length)];
					importedRoleNames = rolesString.split(",");
					Long roleId = null;
					LOGGER.debug("roleIds: "+importedRoleNames.length);
					for(int j=0;j<importedRoleNames.length;j++){
						// Each comma-separated role name, trimmed, is resolved to its id within
						// the project, and a RoleImpl holding only that id is added; the HashSet
						// keeps the collection for the import.
						roleId = RoleFactory.findRoleForProjectAndRoleName(session, Long.valueOf(params.getProjectProId()), importedRoleNames[j].trim());
						Role role = new RoleImpl();
						role.setId(roleId);
						LOGGER.debug("role.setId: "+roleId);
						roleVOList.add(role);
					}
				}
				appUserVO.setRole(roleVOList);
			// Teams are parsed only when the Roles cell is non-blank, because this block is nested
			// inside that check.
			if (!isPortfolioWorkspace) {
				value = fieldValidator.validateTextField(rowNo, "Team", false);
				LOGGER.debug("value:: "+value);
				LOGGER.debug("projectId is not null, projId: "+params.getProjectProId());
				if (value != null && !value.trim().equals("")) {
					String teamString = value.trim();
					LOGGER.debug("teamString: " + teamString);
					HashSet<String> teamSet = null;
					if(teamString.contains("")){
						teamSet = BaseUtilities.convertToSetOfStringValues(teamString);
					}
					LOGGER.debug("teamSet: " + teamSet);
					Long teamId = null;
					String teamIdString = null;
					String tValue = null;
					int i = 0;
					Iterator<String> teamItr = teamSet.iterator();
					while(teamItr.hasNext()){
						tValue = teamItr.next();
						LOGGER.debug("team: " + tValue);
						teamId = TeamFactory.getTeamIdByTeamNameAndProject(session, Long.valueOf(params.getProjectProId()),tValue);
						// Resolved ids are joined in set order: names mapping to 11 and 12 give
						// "11,12", while the raw names string is kept separately.
						if(i!=0)
						{
							teamIdString = teamIdString+","+String.valueOf(teamId);
							
						}else
						{
							teamIdString = String.valueOf(teamId);
						}
							i++;
							LOGGER.debug("teamId: " + teamId);
					}

					LOGGER.debug("teamIdString: " + teamIdString);
					
					appUserVO.setTeamsNameString(teamString);
					appUserVO.setTeamsIdString(teamIdString);
					

				}
			}else {
					 HashSet<Long> teamIdset = new HashSet<Long>();
					 Team defaultTeam = TeamFactory.getDefaultTeamForProject(session, Long.valueOf(params.getProjectProId()));
					 Long teamId = defaultTeam.getId();
					 teamIdset.add(teamId);
					 List teamIdAndNames = TeamFactory.getTeamNamesByTeamIdSet(session, teamIdset);
					 if(teamIdAndNames!=null && teamIdAndNames.size()>0) {
		                Iterator iterator = teamIdAndNames.iterator();
		                while(iterator.hasNext()){
		                  Object[] result1 = (Object[]) iterator.next();
		                  appUserVO.setTeamsNameString(String.valueOf(result1[1]));
		                  appUserVO.setTeamsIdString(String.valueOf(teamId));
		                }
					 }
				 }
			
		}
			// Project imports never grant domain admin; "No" is normalised to "N" by the caller.
			appUserVO.setAdminFlag("No");
		}else{
			// Domain Admin is optional; a blank value leaves the flag null, which the caller turns
			// into "N".
			value = fieldValidator.validateTextField(rowNo, "Domain Admin (Y/N)", true);
			if(value != null && !value.trim().equals("")){
				appUserVO.setAdminFlag(value.trim());
				allempty= false;
			}			
		}
		
		if(ldapAuthenticationEnabled){
			// The LDAP value is read only when LDAP authentication is enabled and is optional.
			value = fieldValidator.validateTextField(rowNo, ALMApplicationProperties.LDAP_USER_VALUE, true);
			LOGGER.debug("LADAP_USER_VALUE: "+value);
			if(value != null && !value.trim().equals("")){
				appUserVO.setLdapUserValue(value.trim());
				allempty= false;
			}
		}
		

		result.add(appUserVO);
		result.add(fieldValidator.getRowErrors());
		result.add(allempty);
		return result;
	}

	/**
	 * Returns true when one of the user's teams in the project has a name equal to teamName. The
	 * whole string is compared, so a comma-separated list of several names never matches. teamName
	 * must be non-null because equals is called on it.
	 */
	private boolean isOldTeam(Session session,String teamName, Long appUserId, Long projId) {
		LOGGER.debug("updateTeamForImport");
		boolean isExist=false;
		Collection teamsList=Team2AppUserFactory.getTeamsListByUserIdAndProjectId(session, appUserId, projId);
		if(teamsList!= null && !teamsList.isEmpty())
		{
			Team team =null;
			for(Iterator it=teamsList.iterator();it.hasNext();)                                                                         
			{
				team =(Team) it.next();
				if(teamName.equals(team.getName())){					
					isExist=true;
					break;
				}
			}
		} 
		return isExist;
	}

}
