package com.tcs.stest.alm.service;

import com.tcs.mc.alm.licm.ServiceLocator;
import com.tcs.mc.alm.licm.util.LicmException;
import com.tcs.mc.alm.licm.vo.LicenseVO;
import com.tcs.stest.alm.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.alm.entity.ConfigPropertiesFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUser2ProjectMap;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupHistory;
import com.tcs.stest.base.entity.BackupHistoryFactory;
import com.tcs.stest.base.entity.ConfigProperties;
import com.tcs.stest.base.entity.CustomUiState;
import com.tcs.stest.base.entity.CustomUiStateFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.license.LicenseDetailsVO;
import com.tcs.stest.report.service.ReportConfigurationService;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());

	
	/**
	 * Removes each status of the given category from every role in the project that holds it. For
	 * "DEF_STATUS", the category's fixed states are included as well.
	 */
	private void deleteAllRolesFromAllStatus(Session session,
			Long projectId, String domainCategoryId) {
		Object[] fixedState;
		Long domainId;
		Collection statuses = null;
		Collection fixedStatusList = null;
		DomainValues fixedStateEntity = null;
		DomainValues domainValueEntity = null;
		Collection roles = null;
		Role role = null;
	
		try {
			statuses = DomainValuesFactory.loadAllEntityBasedOnCategory(
					session, domainCategoryId, projectId);
	
			// Also delete roles from the fixed status types
			if (domainCategoryId
					.equalsIgnoreCase("DEF_STATUS")) {
				fixedStatusList = DomainValuesFactory.loadAllFixedStatesForEntity(session,
							domainCategoryId);
				Iterator itr = fixedStatusList.iterator();
	
				while (itr.hasNext()) {

					fixedState = (Object[]) itr.next();
					domainId = (Long) fixedState[0];

					Long fixedStatusId = (Long) fixedState[0];

					fixedStateEntity = DomainValuesFactory
							.findByPrimaryKey(session, fixedStatusId);

					// Fixed states are added to the loaded collection so that the single loop
					// below removes them from roles too; this relies on that collection accepting
					// additions.
					statuses.add(fixedStateEntity);

				}
			}
	
			Iterator statusItr = statuses.iterator();
	
			while (statusItr.hasNext()) {
	
				domainValueEntity = (DomainValues) statusItr.next();

				LOGGER.debug("deleteAllRolesFromAllStatus# domainValue: "
						+ domainValueEntity.getDomainValue());

				roles = RoleFactory.getRoleIdsByStatusAndProjectId(session,
						domainValueEntity.getId(), projectId);
	
				Iterator roleItr = roles.iterator();
	
				while (roleItr.hasNext()) {
	
					// The role query may return ids that are not Long, so each id is rebuilt from
					// its string form.
					Long roleId = new Long(roleItr.next().toString());
	
					role = RoleFactory.findByPrimaryKey(session, roleId);

					LOGGER.debug("deleteAllRolesFromAllStatus# roleName: "
							+ role);
	
					role.getStatus().remove(domainValueEntity);
	
					session.update(role);
				}
			}
	
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Exception Occured at# deleteAllRolesFromAllStatus: "
					+ ex.getMessage());
			// Any failure is logged and rethrown as a system exception that keeps only the
			// original message.
			throw new StestSystemException(ex.getMessage());
		}
	}
	
	/**
	 * Validates the license and installs it.
	 */
	
	@Override
	protected String handleUpdateLicense(Session session, TenantVO tenantVO,
			Object attachment, String tenantId, Long userPk,
			com.tcs.stest.base.vo.license.LicenseVO domainInputLicenseVO, boolean isGlobalLicense)
			throws StestException {
		File file = null;
		LOGGER.debug("Inside ProjectServiceBeanImpl - handleUpdateLicense");

		try {


			new LoginServiceBeanImpl();
			com.tcs.mc.alm.licm.vo.TenantVO licenseTenantVO = null;
			 com.tcs.mc.alm.licm.vo.LicenseVO newLicenseVO = null;
	
			licenseTenantVO = BaseUtilities.convertToLicenseManagerTenantVO(tenantVO);

			String msg = null;
	
			if (isGlobalLicense) {
				LOGGER.debug("global license");
				file = (File) attachment;
				msg = isToUpdateGlobalLicense(session, file, tenantVO);
				if (!msg.equals("Yes")) {
					return msg;
				}
	
				// The current global license is uninstalled before the new file is parsed, so a
				// corrupted or expired upload returns its message with no global license left
				// installed.
				ServiceLocator.instance().getLicenseService()
						.uninstallLicense(licenseTenantVO, tenantVO.getTenantId());

				try {
					newLicenseVO = licenseDetailsFromGlobalFile(file);
				}

				catch (Exception e) {
	
					// Only the exact message "License Expired" (any case) yields the expired text;
					// every other parse failure is reported as a corrupted license.
					if (e.getMessage().equalsIgnoreCase("License Expired")) {

						return " "
								+ "The license which you are trying to upload is expired.Please upload another license.";
					}

					return "The license which you are trying to upload is corrupted.Please upload another license.";
				}
	
				// A global license is installed with zero days, and the stored product type is
				// blanked until the install below reports a valid status and sets it again.
				newLicenseVO.setNoOfDays(0);
				ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
								session,
								"product.type");
				configProp.setValue("");

			} else {
	
				LOGGER.debug("tenantId:" + tenantId);
	
				LicenseDetailsVO globalLicenseDetail = (LicenseDetailsVO) handleGetLicenseDetails(session, tenantVO, tenantVO.getTenantId());
				newLicenseVO = StestUtilities.convertToLicenseManagerLicenseVO(domainInputLicenseVO);
	
				boolean upgradePossible = false;
				boolean createPortfolioWorkspace = false;
	
				LicenseDetailsVO oldLicenseVO = (LicenseDetailsVO)  handleGetLicenseDetails(session, tenantVO, tenantId);
	
				// With a valid existing domain license, the new one must be an upgrade: the old
				// edition must appear in the new edition's comma-separated sub-edition list, and
				// the old product in the new product's sub-product list. Otherwise one of the two
				// refusal messages is returned.
				if (oldLicenseVO.getLicenseStatus().equals("Valid")) {
					String possbileSubEditions = BaseConstants.editionToSubEditionsMap.get(newLicenseVO.getEditionName()).toString();
					List<String> possbileSubEditionsList = new ArrayList<String>(Arrays.asList(possbileSubEditions.split(",")));
	
					LOGGER.debug(" possbileSubEditionsList "+possbileSubEditionsList);
	
					if (possbileSubEditionsList.contains(oldLicenseVO.getEditionDomainId())) {
						String possbileSubProducts = BaseConstants.productToSubProductsMap.get(newLicenseVO.getProductName()).toString();
						List<String> possbileSubProductsList = new ArrayList<String>(Arrays.asList(possbileSubProducts.split(",")));
	
						LOGGER.debug(" possbileSubProductsList "+possbileSubProductsList);
	
						if(possbileSubProductsList.contains(oldLicenseVO.getProductDomainId())) {
							upgradePossible = true;
						}
	
						// edition upgraded to Ultimate
						if (!oldLicenseVO.getEditionDomainId().equals(newLicenseVO.getEditionName())
								&& newLicenseVO.getEditionName().equals("EDITION_ULTIMATE")) {
							createPortfolioWorkspace = true;
						}
	
						if (!upgradePossible) {
	
							return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_PRODUCT_CHANGE_OR_DOWNGRADE;
						}
	
					}
	
					if (!upgradePossible) {
						return ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_EDITION_CHANGE_OR_DOWNGRADE;
					}
	
				} else {
					if (newLicenseVO.getEditionName().equals("EDITION_ULTIMATE")) {
						createPortfolioWorkspace = true;
					}
				}
	
				int days = 0;
	
				LOGGER.debug("global perpetual:" + globalLicenseDetail.isPerpetual());
	
				// A perpetual global license puts no limit on days; otherwise the domain license
				// may not run longer than the global license has left.
				if (!globalLicenseDetail.isPerpetual()) {
	
					if (domainInputLicenseVO.getNoOfDays() != 0) {
						days = new Integer(domainInputLicenseVO.getNoOfDays());
					} else {
						// Converts the span between valid-from and valid-to into whole days by
						// integer division by 86,400,000 ms, so a partial day is dropped; e.g. 36
						// hours apart gives 1 day. This runs only when the input gives no day
						// count.
						days = (int) ((domainInputLicenseVO.getValidTo().getTime() - domainInputLicenseVO.getValidFrom().getTime()) / 86400000L);
					}
	
					if (days > globalLicenseDetail.getNoOfRemainingDays()) {
						msg = String.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_MORE_NO_OF_DAYS,
								globalLicenseDetail.getNoOfRemainingDays());

						return msg;

					}

				}

	
				ALMQueryVO queryVO = new ALMQueryVO();
				queryVO.setFilterClause(tenantId);
				queryVO.setUserPK(userPk);
				LicenseDetailsVO domainLicenseVO = (LicenseDetailsVO) handleGetDomainLicenseDetails(session, tenantVO, queryVO);
	
				// The seats still free are the global user count minus the users already licensed
				// across domains; e.g. 100 global and 90 used leaves 10, so a request for 15 users
				// is refused.
				int remaningUsers = globalLicenseDetail.getNoOfUsers() - domainLicenseVO.getTotalUsers();
	
				int users = new Integer(domainInputLicenseVO.getNoOfUsers());
	
				if (remaningUsers == 0) {
					return ALMApplicationProperties.NO_MORE_USERS_LEFT_TO_CREATE_LICENSE;
				} else if (users > remaningUsers) {
					msg = String.format(ALMApplicationProperties.UNABLE_TO_UPLOAD_LICENCE_DUE_TO_MORE_NO_OF_USERS,
							remaningUsers);
					return msg;
				}
	
				LOGGER.debug("durationtype:" + domainInputLicenseVO.getLicenseDurationType());

				newLicenseVO.setLicenseBy(globalLicenseDetail.getLicenseBy());

				LOGGER.debug("   createPortfolioWorkspace " + createPortfolioWorkspace);

				Domain domain = DomainFactory.findByDomainId(session,tenantId);
				// The domain's product type is cleared before install and set again only when the
				// installed license comes back valid.
				domain.setProductType(null);

			}
			boolean match = true;
			
			// Only node-locked licenses are checked against the machine's MAC address; a failure
			// to reach the domain controller returns its own message instead of a mismatch.
			if(newLicenseVO.isNodeLocked()){
				
				try{
	
					match = BaseUtilities.macCheck(newLicenseVO.getMACAddress());			
				}catch(ConnectException e){
				
					return ALMApplicationProperties.UNABLE_TO_CONNECT_DOMAIN_CONTROLLER;
				}
				catch (StestException e) {


					return e.getMessage();
				}
			}

			if(!match) {
				return "The MAC address doesnot match (or) Error while retrieving MAC Address.";
			}

			com.tcs.mc.alm.licm.vo.LicenseVO installedLicenseVO = ServiceLocator
					.instance().getLicenseService()
					.installLicense(licenseTenantVO, tenantId, newLicenseVO);
	
			// A null result from the license service is treated as an invalid license, and nothing
			// is stored.
			if (installedLicenseVO == null) {
				return "Invalid License";
			}
	
			if (installedLicenseVO.getLicenseStatus().equals("Valid")) {
				if (isGlobalLicense) {
	
				// Store product type and edition type of the updated license
	
					DomainValues productTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getProductName());
					DomainValues editionTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getEditionName());
					ConfigProperties configProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
									session,
									"product.type");
	
					configProp.setValue(productTypedomain.getId().toString());
					session.save(configProp);
	
					ConfigProperties editionConfigProp = ConfigPropertiesFactory.findConfigPropertiesBySystemKey(
									session,
									"edition.type");
					editionConfigProp.setValue(editionTypedomain.getId().toString());
					session.save(editionConfigProp);
	
				} else {
	
					DomainValues productTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getProductName());
					Domain domain = DomainFactory.findByDomainId(session,tenantId);
					domain.setProductType(productTypedomain);
					LOGGER.debug("newLicenseVO.getEditionName() "+newLicenseVO.getEditionName());
					DomainValues editionTypedomain = DomainValuesFactory
							.findByDomainId(session,
									newLicenseVO.getEditionName());
					LOGGER.debug("editionTypedomain  "+editionTypedomain);
					domain.setEditionType(editionTypedomain);
					session.save(domain);
	
				}
	
				LOGGER.debug("Valid License");

				// Once a valid license is in place, the expiry mailing option is reset so that
				// expiry warnings can be sent again for the new license.
				resetMailingOptionForLicenseExpiry(session);

	
				return "License updated successfully.";
			} else {
	
				return installedLicenseVO.getLicenseStatus();
			}
		} catch (LicmException e) {
			return e.getMessage();
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Reset the mail sending for license expiry after updating it.
	 */
	
	@Override
	protected String handleUpdateSendMailMailingOption(Session session, TenantVO tenantVO)
			throws StestException {
		try {
	
			resetMailingOptionForLicenseExpiry(session);
	
			return "License updated successfully.";
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * Updates the import dashboard flag for the tenant.
	 */
	
	@Override
	protected void handleUpdateImportDashboardFlag(Session session,
			TenantVO tenantVO, String oldProductDomainId,
			String updatedProductDomainId) {
		try {
	
			ReportConfigurationService service = com.tcs.stest.report.ServiceLocator
					.instance().getReportConfigurationService();
			service.updateImportDashboard(tenantVO, oldProductDomainId,
					updatedProductDomainId,
					"1");
	
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	}
	
	/**
	 * Writes the date from which configuration is invalid in a file,
	 * only when the file does not exist yet
	 *
	 * @param start
	 *            ,end
	 */
	
	public void writeLicenseLog(Session session, String start, String end)
			throws Exception {
		LOGGER.debug("writeLicenseLog--Projectservicebean");
		StestLogger.startMethodInstrument("ProjectServiceBeanImpl", "writeLicenseLog");
		FileOutputStream fop = null;
		try {
				File licenseLog = new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.LICENSE_LOG_DIR).trim() + "//license.log");
	
					// The file is written only if it does not exist yet, so the first recorded
					// start and end dates are kept and later calls leave it unchanged.
					if (!licenseLog.exists()) {
						licenseLog.createNewFile();
						fop = new FileOutputStream(licenseLog, true);
						String log = StestUtilities.stringConcat(start, "\n", end);
						fop.write(log.getBytes());
					}

		} catch (Exception e) {
			LOGGER.debug("Error Writing To Log File " + e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			if (fop != null) {
				fop.flush();
				fop.close();
			}
	
			StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
					"writeLicenseLog");
		}
	}
	
	/**
	 * Reads the date from which configuration is invalid from a file
	 *
	 * @param licenseLogDir
	 * @return String[] dates
	 */
	
	public String[] readLicenseLog(String licenseLogDir) {
		String[] dates = new String[2];
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedReader br = null;
	
		try {
			fstream = new FileInputStream(licenseLogDir.trim()+ "//license.log");
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			int i = 0;
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			int intC;
			String line;

				// Reads one character at a time. Each line break ends a date, so a CRLF pair also
				// stores an empty entry, and the fixed two-slot array overflows on a third break.
				// That error, like any other, is only logged, and the dates read so far are
				// returned.
				while ((intC = br.read()) != -1) {
					char c = (char) intC;
	
					if (c == '\n'
							|| c == '\r') {
						line=sb1.toString();
						LOGGER.debug(line);
						dates[i]=line;
						i++;
						sb1=new StringBuilder();
					}

					// Length of the input exceed the maximum limit
					if (sb.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
						throw new StestException(
								ALMApplicationProperties.FILE_TOO_LARGE);
					}

					sb.append(c);

					// Don't append the \n or \r chars, just actual file data
					if (c != '\n'
							&& c != '\r') {
						sb1.append(c);
	
					}
				}

				// A last line without a trailing break is still taken as a date.
				if(sb1.toString().length()>0){
					line=sb1.toString();
					LOGGER.debug(line);
					dates[i]=line;
					i++;
						
				}
	
		} catch (Exception e) {

			LOGGER.debug("Error: " + e.getMessage());
	
		} finally {
			
			try {
	
				if (fstream != null) {
					fstream.close();
				}
	
				if (in != null) {
					in.close();
				}
	
				if (br != null) {
					br.close();
				}
	
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
		}
	
		return dates;
	}
	
	/**
	 * This method determines the backup file path
	 *
	 * @param session
	 * @param historyId
	 * @return String[]
	 */

	@Override
	protected String[] handleGetBackupFilePath(Session session, Long historyId)
			throws StestException {

		LOGGER.startMethodInstrument("ProjectServiceBeanImpl",
				"handleGetBackupFilePath");
		// Initialize String[] to hold all information

		String[] paths = new String[3];
		Collection sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentUsersList(session, new Long(-1));
		String filePath = "";

		// A restore is refused while more than one user session is open, which leaves room for the
		// caller's own session.
		if (sessionDetailsEntityList != null
				&& sessionDetailsEntityList.size() > 1) {
			throw new StestException(
					ALMApplicationProperties.DOMAIN_RESTORE_OPENED_ERROR_MSG);
		}

		// With no history id, the backup file path stays empty and only the root and temp folders
		// are filled in.
		if (historyId != null) {
			BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);
			// the backup drive config holds the drive path
			BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();
			String backupDrive = backupdriveconfig.getDrivePath();
			filePath = StestUtilities.stringConcat(backupDrive,
					Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
			LOGGER.debug("filePath: " + filePath);
		}

		String rootFolder = StestUtilities.getPropertyValue(session,
				"tenant.root.folder");
		String tmpDirStr = StestUtilities.getAttachmentPath(session,
				ApplicationProperties.DOMAIN_TEMP_LOCATION);
		paths[0] = filePath;
		paths[1] = rootFolder;
		paths[2] = tmpDirStr;

		LOGGER.endMethodInstrument("ProjectServiceBeanImpl",
				"handleGetBackupFilePath");
		return paths;
	}

	/**
	 * Makes the given view the user's default view for the entity type, or removes it.
	 */
	@Override
	protected ALMStatusVO handleMakeOrRemoveDefaultGridView(Session session, String stateId, boolean makeDefault, Long createdByUserPk, Long projectId, Long userPk, String entityType, Long teamPk)
			throws StestException {
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleMakeOrRemoveDefaultGridView");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			// A state id holding this marker is a saved grid view with its own state row; any
			// other id is taken as a built-in view and is never looked up or permission-checked.
			boolean isGridView = stateId.indexOf("_2g3v4_") != -1;

			CustomUiState cUiState = null;

			if (isGridView) {
				cUiState = CustomUiStateFactory.findState(session, createdByUserPk, projectId, stateId);
			}
			LOGGER.debug(":@makeDefault : "+makeDefault+"@@teamPk  "+teamPk);

			if (makeDefault) {

				if (isGridView && cUiState == null) {
					String message = "deleted";
					throw new StestException(message);
				}

				// Another user's view can be made default only when it is public and, if it
				// belongs to a team, that team matches the caller's team. The null check on
				// cUiState above keeps this from failing on a deleted view.
				if (isGridView && !createdByUserPk.equals(userPk) &&
								("N".equals(cUiState.getPublicFlag()) || cUiState.getTeam() != null && cUiState.getTeam().getId().compareTo(teamPk) != 0)) {
					String message = "unauthorized";
					throw new StestException(message);
				}
				AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPk, projectId);
				if (appUser2ProjectMap != null) {
					if ("Defect".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultDefectView(stateId);
					} else if ("Backlog".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultBacklogView(stateId);
					}
					session.save(appUser2ProjectMap);
				} else {
					throw new IllegalStateException("No appUser2ProjectMap found for userPk "+userPk+" and projectId "+projectId);
				}
				statusVO.setEntityId(stateId);
			} else {
				// This branch leaves the entity id unset, and every path through it still clears
				// the stored default below.
				if (isGridView && (cUiState == null || !createdByUserPk.equals(userPk) && !"Y".equals(cUiState.getPublicFlag()))) {
					statusVO.setEntityId(null);
				}
				AppUser2ProjectMap appUser2ProjectMap = AppUser2ProjectMapFactory.getAppUser2PlMapByUserAndPl(session, userPk, projectId);
				if (appUser2ProjectMap != null) {
					if ("Defect".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultDefectView(null);
					} else if ("Backlog".equalsIgnoreCase(entityType)) {
						appUser2ProjectMap.setDefaultBacklogView(null);
					}
					session.save(appUser2ProjectMap);
				} else {
					throw new IllegalStateException("No appUser2ProjectMap found for userPk "+userPk+" and projectId "+projectId);
				}
			}

			statusVO.setSuccessful(true);
		} catch (StestException ste) {
			throw ste;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleMakeOrRemoveDefaultGridView");
		}

		return statusVO;

	}

}
