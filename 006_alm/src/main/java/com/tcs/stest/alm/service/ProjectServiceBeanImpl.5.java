package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.alm.vo.AppUserToProjectVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;

import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	/**
	 * Export user list
	 * @param session
	 * @param tenantVO
	 * @param queryVO
	 */
	@Override
	protected ExportParamsVO handleExportUsers(Session session,
			TenantVO tenantVO, ALMQueryVO queryVO) {

		try {

			WritableWorkbook outputWorkbook = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Long userPk = queryVO.getUserPrimaryKey();
			LOGGER.debug("control has come into exportuser of PSBImpl");

			if (queryVO.getWhatUsersToExport() != null && queryVO.getWhatUsersToExport().equalsIgnoreCase("AdminUsers")) {
				AppUserSearchVO appUserSearchVO=new AppUserSearchVO();
				appUserSearchVO.setQueryVO(queryVO);
				queryVO.setExportUsersFlag(true);
				UserServiceBeanImpl userServiceImpl = new UserServiceBeanImpl();
				// The page size is set to the total user count so that one call to the list query
				// returns every user instead of a single page.
				int countOfUsers = AppUserFactory.findCountOfAllUsers(session).intValue();
				LOGGER.debug("countOfUsers in admin users export : "+countOfUsers);
				// The start index is reset to 0 so the full-size page begins at the first user,
				// whatever page the caller was on.
				queryVO.setPageSize(countOfUsers);
				queryVO.setStartIndex(0);
				// The search VO holds this same queryVO, so this line sets the page size again on
				// the object the list query reads.
				appUserSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
				Collection usersListForAdmin = userServiceImpl.handleGetUsersList(session,appUserSearchVO);

				outputWorkbook = queryVO.getOutputWorkbook();
				
				// The sheet is created before the empty check so that the workbook always holds a
				// sheet, even when no users are found.
				WritableSheet outputSheet = outputWorkbook.createSheet("ExportUsers", 0);
				if(usersListForAdmin!=null && !usersListForAdmin.isEmpty() )
				{
					LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+usersListForAdmin.size());
					writeDataToSheet(session, outputSheet, usersListForAdmin, true, queryVO.getProjectName(), userPk, userSettings);
				}
				else
				{
					LOGGER.debug("No DataPresent");
					// When there is no data, one message is written at column 2, row 2 and merged
					// across columns 2 to 4.
					WritableCell cell = new Label(2,2,"No Data to Export");
					outputSheet.addCell(cell);			
					outputSheet.mergeCells(2,2,4,2);
				}


			} else {
				AppUserToProjectSearchVO appUser2ProjectSearchVO=new AppUserToProjectSearchVO();
				appUser2ProjectSearchVO.setQueryVO(queryVO);
				appUser2ProjectSearchVO.setProjectId(queryVO.getProjectId());
				UserServiceBeanImpl userServiceImpl = new UserServiceBeanImpl();
				// Only active project users are counted, so the page size equals the number of
				// rows the project list query should return.
				int countOfUsers = AppUser2ProjectMapFactory.findCountOfActiveUsers(session, appUser2ProjectSearchVO).intValue();
				LOGGER.debug("countOfUsers in project users export: "+countOfUsers);
				queryVO.setPageSize(countOfUsers);
				queryVO.setStartIndex(0);
				appUser2ProjectSearchVO.getQueryVO().setPageSize(queryVO.getPageSize());
				Collection usersListForProject = userServiceImpl.handleGetUserListForProject(session, appUser2ProjectSearchVO);
				
				outputWorkbook = queryVO.getOutputWorkbook();

				WritableSheet outputSheet = outputWorkbook.createSheet("ExportProjectUsers", 0);
				if(usersListForProject!=null && !usersListForProject.isEmpty() )
				{
					LOGGER.debug("Control is nw inside the if block....DataPresent. Size is "+usersListForProject.size());
					writeDataToSheet(session, outputSheet, usersListForProject, false, queryVO.getProjectName(), userPk, userSettings);
				}
				else
				{
					LOGGER.debug("No DataPresent");
					WritableCell cell = new Label(2,2,"No Data to Export");
					outputSheet.addCell(cell);			
					outputSheet.mergeCells(2,2,4,2);
				}
			}

			LOGGER.debug("control returning form ProjectServiceBeanImpl");
		} catch(Exception th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportUsers");
		}

		// The result is written into the workbook that queryVO supplied, so this method returns
		// null in every case.
		return null;
		}

	private void writeDataToSheet(Session session, WritableSheet outputSheet, Collection usersListCollection, Boolean projectUsers, String projectName, Long userPk, UserSettings userSettings) {
		
		try {
			if(usersListCollection!=null){

				Iterator userList=usersListCollection.iterator();
				com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService=new com.tcs.stest.base.service.LoginServiceBeanImpl();
				// The LDAP setting is read once per export and decides whether an LDAP column is
				// added to both the header and the data rows.
				Boolean ldapAuthenticationEnabled=baseLoginService.isLdapAuthenticationEnabled(session);	   
				LOGGER.debug("ldapAuthenticationEnabled"+ldapAuthenticationEnabled);

				LOGGER.debug("---  writeDataToSheet  ---");

				// The title "User Details" goes at the configured main header position; the column
				// headers follow on the next row and the data rows on the rows after that.
				int rowNumber  = ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO;
				int colNumber = ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;

				UserOutputXLWriter outputXLWriter = null;

				outputXLWriter = new UserOutputXLWriter(outputSheet);

				if (usersListCollection.size() > 0) 
				{	
					//Exported Workspace
					outputXLWriter.writeUserHeader(0, 0, "Workspace Name");
					outputXLWriter.writeExportCell(1, 0, projectName);

					// Takin the exported on........
					outputXLWriter.writeUserHeader(2, 0, "Exported On");
					Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
					String currentDate = DateTimeUtilities.formatDateTimeForUser(userSettings, lastUpdatedOn);
					outputXLWriter.writeExportCell(3, 0, currentDate);
					
					// The projectUsers flag is true for the AdminUsers export, whose rows are
					// AppUserVO, and false for a project export, whose rows are
					// AppUserToProjectVO; the name is the reverse of what the caller passes.
					if(projectUsers){
						if(ldapAuthenticationEnabled){
							// The merge spans the same columns as the header row written below:
							// seven for the admin layout with LDAP (0 to 6), six without.
							outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 6, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
							outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
						}else{
							outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 5, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
							outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
						}}else{
							if(ldapAuthenticationEnabled){
								// The project layout has one more column than the admin layout
								// because of the code repository user id, so the merge reaches
								// column 7 with LDAP and column 6 without.
								outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 7, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
							}else{
								outputSheet.mergeCells(0, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO, 6, ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_ROW_NO);
								outputXLWriter.writeUserHeader(colNumber, rowNumber, "User Details");
							}}
					rowNumber++;

					// Column headers and data cells start at column 0 here, while each data row
					// resets to EXPORT_USERS_XL_MAIN_HEADER_COL_NO; the headers and data line up
					// only if that constant is 0.
					colNumber=0;

					//Right now......just Adding on to these cells      
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "S No");
					outputXLWriter.setColumnWidth(0, 12);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Id");
					outputXLWriter.setColumnWidth(1, 14);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "User Name");
					outputXLWriter.setColumnWidth(2, 17);
					outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Email Id");
					outputXLWriter.setColumnWidth(3, 25);
					
					if(projectUsers){
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Status");
						outputXLWriter.setColumnWidth(4, 12);						       
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Domain Admin");
						outputXLWriter.setColumnWidth(5, 12);
						// The LDAP column is added only when LDAP authentication is enabled, and
						// the data loop follows the same rule, so headers and values stay in step.
						if (ldapAuthenticationEnabled) {
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.LDAP_USER_VALUE);
							outputXLWriter.setColumnWidth(6, 12);						      
						} 
					}else{
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Roles");
						outputXLWriter.setColumnWidth(4, 33);						    
						outputXLWriter.writeUserHeader(colNumber++, rowNumber, "Teams");
						outputXLWriter.setColumnWidth(5, 33);
						if (ldapAuthenticationEnabled) {
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.LDAP_USER_VALUE);
							outputXLWriter.setColumnWidth(6, 12);
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.CODE_REPO_USER_ID);
							outputXLWriter.setColumnWidth(7, 12);
						}else{
							outputXLWriter.writeUserHeader(colNumber++, rowNumber, ALMApplicationProperties.CODE_REPO_USER_ID);
							outputXLWriter.setColumnWidth(6, 12);
						}
					}
					rowNumber++;
					//writing each user profile in rows

					int i = 1;
					if(projectUsers){
						while(userList.hasNext()){
							String deleteFlag=null;
							String adminFlag=null;
							String dashboardUser = null;
							LOGGER.debug("--Added " + i + "--");
							AppUserVO userVO=(AppUserVO)userList.next();
							colNumber=ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;

							// The serial number i starts at 1 and counts only the rows written, so
							// it is independent of the sheet row number.
							outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");			 
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getUserId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getName());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getEmailId());

							// getDeleteFlag and getAdminFlag are dereferenced directly, so a null
							// flag throws here; the catch below logs it and stops writing the rest
							// of the rows.
							if(userVO.getDeleteFlag().equalsIgnoreCase("Y")){
								deleteFlag="Inactive";
							}else{
								deleteFlag="Active";
							}

							outputXLWriter.writeExportCell(colNumber++, rowNumber, deleteFlag);
							if(userVO.getAdminFlag().equalsIgnoreCase("Y")) {
								adminFlag="Yes";
							} else {
								adminFlag="No";
							}
							outputXLWriter.writeExportCell(colNumber++, rowNumber, adminFlag);

							if (ldapAuthenticationEnabled) {
								outputXLWriter.writeExportCell(colNumber++, rowNumber, userVO.getLdapUserValue());
							}
							rowNumber++;
							i++;
						}   
					}else{
						while(userList.hasNext()){
							colNumber=ALMApplicationProperties.EXPORT_USERS_XL_MAIN_HEADER_COL_NO;
							AppUserToProjectVO appUser2PlVO=(AppUserToProjectVO)userList.next();
							AppUserVO appUserVO= appUser2PlVO.getAppUserVO();
							// The project export reads user details through the mapping's
							// AppUserVO but takes roles and repo user id from the mapping itself.
							LOGGER.debug("appUser2PlVO : " + appUser2PlVO.getRolesList() + " setRolesNameString: " +
									appUser2PlVO.getRolesNameString());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, i+"");			 
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getUserId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getName());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getEmailId());
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUser2PlVO.getRolesNameString());

							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getTeamsNameString());
							if (ldapAuthenticationEnabled) {
								outputXLWriter.writeExportCell(colNumber++, rowNumber, appUserVO.getLdapUserValue());
							}
							outputXLWriter.writeExportCell(colNumber++, rowNumber, appUser2PlVO.getRepoUserId());
							rowNumber++;
							i++;
						}
					}
				}
			}
		}catch (Exception ex) {
			LOGGER.printStackTrace(ex);
		}
	}
}
