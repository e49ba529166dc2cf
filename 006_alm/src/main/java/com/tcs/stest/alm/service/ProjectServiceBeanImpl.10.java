package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.ArchiveProjectConfig;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.CustomFieldInfo;
import com.tcs.stest.alm.entity.CustomFieldInfoCategory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryFactory;
import com.tcs.stest.alm.entity.CustomFieldInfoCategoryImpl;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ArchiveStatusVO;
import com.tcs.stest.alm.vo.CustomFieldCategoryDataVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.ArchiveProjectDetailsImpl;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(ProjectServiceBeanImpl.class.getName());
    
	private String formArchiveSQLFileFromConfig(org.hibernate.Session session, Long projectId ,
			String drivePath, String folderName) throws Exception, IOException {
		String arpath = null;
		FileWriter arfis = null;
		BufferedWriter arout = null;

		FileWriter deletefis = null;
		BufferedWriter deleteout = null;

		try {
			File archivefile = null;
			String path = null;
			path = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, folderName);
			File folder = new File(path);
			// The folder must be new. If it already exists or cannot be made, the method fails
			// before writing anything, so an earlier archive with the same folder name is never
			// overwritten.
			boolean created = folder.mkdir();
			if (!created)
				throw new IllegalStateException("Could not create folder: "
						+ path);

			LOGGER.debug("Folder Name In Archive Project :    "
					+ folder.getName());

			arpath = (path + Constants.FILE_SEPARATOR + "archive.sql");

			archivefile = new File(arpath);

			arfis = new FileWriter(archivefile);
			arout = new BufferedWriter(arfis);

			// Entries are fetched by selectSequence with a threshold of 0. archive.sql gets one
			// line per entry, in the order returned.
			Collection configs = ArchiveProjectConfigFactory
					.fetchAllqueriesBySequence(session, "selectSequence",
							new Long(0));
			Iterator it = configs.iterator();
			String targetFileLocation = StestUtilities.stringConcat(
					drivePath, Constants.FILE_SEPARATOR, 
					Constants.FILE_SEPARATOR, folderName, 
					Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME);
			while (it.hasNext()) {
				ArchiveProjectConfig data1 = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR, 
						Constants.FILE_SEPARATOR ,data1.getFileName());
				LOGGER.debug("data " + data1 
								+ " data.getIsQuery() "	+ data1.getIsQuery() 
								+ " file name "+ data1.getFileName());
				String selectString = "";
				if (data1.getIsQuery()) {
					selectString = ALMApplicationProperties.ARCHIVE_PROJECT_SELECT_STRING;
					// Every occurrence of archive_project_id in the stored query is replaced with
					// the numeric project id. replaceAll reads its first argument as a regular
					// expression, and this one has no special characters. For example, with
					// project 42, "where pid=archive_project_id" becomes "where pid=42".
					String finalQuery = data1.getQuery().replaceAll(
							"archive_project_id", projectId.toString());
					LOGGER.debug("selectString  " + selectString
							+ "finalQuery " + finalQuery);
					// The template placeholders $query and $targetFileName are replaced literally,
					// so the finished statement writes the query's rows to that entry's own file
					// under the archive files folder.
					selectString = selectString.replace("$query", finalQuery);
					selectString = selectString.replace("$targetFileName",
							targetFileName);
				} else {
					// A non-query entry is written exactly as stored, with no substitution.
					selectString = data1.getQuery();
				}
				LOGGER.debug(" Final selectString  " + selectString);
				arout.write(selectString);
				arout.write("\n");
			}

			// The delete script reuses targetFileLocation, so its file names match the ones
			// written into archive.sql.
			configs = ArchiveProjectConfigFactory.fetchAllqueriesBySequence(
					session, "deleteSequence", new Long(0));
			String depath = StestUtilities.stringConcat(path,
					Constants.FILE_SEPARATOR, "delete.sql");

			File deletefile = new File(depath);

			deletefis = new FileWriter(deletefile);
			deleteout = new BufferedWriter(deletefis);

			it = configs.iterator();
			while (it.hasNext()) {
				ArchiveProjectConfig data1 = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR,
						Constants.FILE_SEPARATOR , data1.getFileName());
				String deleteString = "";
				if (data1.getIsQuery()) {
					deleteString = ALMApplicationProperties.ARCHIVE_PROJECT_DELETE_STRING;
					String finalQuery = data1.getQuery().replaceAll(
							"archive_project_id", projectId.toString());
					deleteString = deleteString.replace("$query", finalQuery);
					deleteString = deleteString.replace("$targetFileName",
							targetFileName);
				} else {
					deleteString = data1.getQuery();
				}

				deleteout.write(deleteString);
				deleteout.write("\n");
			}
		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw ioe;
		} finally {
			if (arout != null)
				arout.close();
			if (arfis != null)
				arfis.close();
			if (deleteout != null)
				deleteout.close();
			if (deletefis != null)
				deletefis.close();
		}

		// Only the archive.sql path is returned. delete.sql sits beside it in the same folder.
		return arpath;

	}

	private String[] formRestoreSQLFileFromConfig(org.hibernate.Session session, Long projectId, String drivePath,
			String folderName) throws Exception {
		String[] filePaths = new String[2];
		FileWriter fis = null;
		BufferedWriter out = null;

		FileWriter fis2 = null;
		BufferedWriter out2 = null;
		try {
			Collection configs = null;
			// A null project id passes null to the sequence fetch instead of 0. The project id is
			// not otherwise used in this method.
			if (projectId != null) {
				configs = ArchiveProjectConfigFactory
						.fetchAllqueriesBySequence(session,"restoreSequence", new Long(0));
			} else {
				 configs = ArchiveProjectConfigFactory
						.fetchAllqueriesBySequence(session,"restoreSequence", null);
			}
			File file = null;

			String path = StestUtilities.stringConcat(drivePath,Constants.FILE_SEPARATOR
					, Constants.FILE_SEPARATOR,folderName, Constants.FILE_SEPARATOR,
					"restore.sql");

			LOGGER.debug("Folder Name In Restore Project :" + path);

			file = new File(path);

			String targetFileLocation = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					folderName, Constants.FILE_SEPARATOR, Constants.FILE_SEPARATOR,
					ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME);
			
			fis = new FileWriter(file);
			out = new BufferedWriter(fis);

			String path2 = StestUtilities.stringConcat(drivePath,
					Constants.FILE_SEPARATOR, folderName, 
					Constants.FILE_SEPARATOR, "restore2.sql");

			LOGGER.debug("Folder Name In Restore Project :" + path2);
			File file2 = new File(path2);

			fis2 = new FileWriter(file2);
			out2 = new BufferedWriter(fis2);
			
			Iterator it = configs.iterator();
			while (it.hasNext()) {
				ArchiveProjectConfig data = (ArchiveProjectConfig) it.next();
				String targetFileName = StestUtilities.stringConcat(
						targetFileLocation, Constants.FILE_SEPARATOR, 
						Constants.FILE_SEPARATOR,data.getFileName());
				
				String insertString = "";
				
				if (data.getIsQuery()) {
					insertString = ALMApplicationProperties.ARCHIVE_PROJECT_INSERT_STRING;
					insertString = insertString.replace("$tablename", data
							.getTableName());
					insertString = insertString.replace("$targetFileName",
							targetFileName);
				} else {
					// For a non-query entry, archive_project_location is replaced with the files
					// folder plus a trailing separator, so a stored query can append file names
					// directly.
					String dataLocation = StestUtilities.stringConcat(targetFileLocation,Constants.FILE_SEPARATOR, 
							Constants.FILE_SEPARATOR);
					insertString = data.getQuery().replace(
							"archive_project_location", dataLocation);
				}
				

				LOGGER.debug("getRestoreSequence() "
						+ data.getRestoreSequence().intValue() + " insertString "
						+ insertString);
				// Entries below the split number go to the first restore file, the rest to the second
				if (data.getRestoreSequence().intValue() < ALMApplicationProperties.PROJECT_RESTORE_SPLIT_NUMBER) {
					out.write(insertString);
					out.write("\n");
				} else {
					out2.write(insertString);
					out2.write("\n");    
				}

			}

			// Both paths are set only after all entries are written. Index 0 is restore.sql and
			// index 1 is restore2.sql.
			filePaths[0] = path;
			filePaths[1] = path2;

		} catch (IOException ioe) {
			LOGGER.printStackTrace(ioe);
			throw ioe;
		} finally {
			if (out != null)
				out.close();
			if (fis != null)
				fis.close();
			if (out2 != null)
				out2.close();
			if (fis2 != null)
				fis2.close();
		}

		return filePaths;

	}


	@Override
	protected ALMStatusVO handleUpdateArchiveProjectDetails(
			org.hibernate.Session session, ArchiveStatusVO archiveStatusVO) {

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateArchiveProjectDetails");
			ArchiveProjectDetails archiveProjectDetails = new ArchiveProjectDetailsImpl();
			Timestamp startTime;
			Timestamp endTime;

			Long statusdomainId;
			Long ActionTypedomainId;
			String domainValueCategoryId;

			Project projectEntity = ProjectFactory.findByPrimaryKey(session,
					archiveStatusVO.getProjectId());

			// Temporary tables for the project are dropped before a Restore or ProjectRollBack is
			// recorded. The check ignores case, but the category choice below compares with exact
			// case.
			if (archiveStatusVO.getActionType().equalsIgnoreCase("Restore")||
					archiveStatusVO.getActionType().equalsIgnoreCase("ProjectRollBack")) {
				ArchiveProjectConfigFactory
						.deleteTempTables(session, archiveStatusVO
								.getProjectId());
			}
			archiveProjectDetails.setVersion(archiveStatusVO
					.getVersion());
			archiveProjectDetails.setJob_id(archiveStatusVO.getJobId());

			startTime = archiveStatusVO.getStartTime();
			archiveProjectDetails.setCreatedOn(startTime);
			archiveProjectDetails.setFolderName(archiveStatusVO
					.getFolderName());
			// The end time is the moment this record is written, not a time supplied by the
			// caller.
			endTime = new Timestamp(System.currentTimeMillis());
			archiveProjectDetails.setEndTime(endTime);
			domainValueCategoryId = "PROJECT_ACTION_TYPE";
		    // Backup and rollback action names are looked up in their own domain category. Every
		    // other action name is looked up in PROJECT_ACTION_TYPE.
		    if(archiveStatusVO.getActionType().equals("ProjectBackup") || 
				archiveStatusVO.getActionType().equals("ProjectRollBack")){
		    	domainValueCategoryId = "PROJECT_BACKUP_ACTION_TYPE";
		    }
			statusdomainId = DomainValuesFactory.getIdByDomainValueAndCategory(session,archiveStatusVO.getStatus(),
					"PROJECT_ARCHIVE_RESTORE_STATUS");

			ActionTypedomainId = DomainValuesFactory.getIdByDomainValueAndCategory(session,archiveStatusVO.getActionType(),
					domainValueCategoryId);

			BackupDriveConfig bdcfEntity = BackupDriveConfigFactory.findByPrimaryKey(session,
					archiveStatusVO.getArchiveDriveId());
			
			archiveProjectDetails.setStatus(DomainValuesFactory
					.findByPrimaryKey(session, statusdomainId));
			archiveProjectDetails.setActionType(DomainValuesFactory
					.findByPrimaryKey(session, ActionTypedomainId));
			archiveProjectDetails.setProject(projectEntity);
			AppUser appUserEntity = AppUserFactory.findByPrimaryKey(session,
					archiveStatusVO.getCreatedBy());
			archiveProjectDetails.setAppUser(appUserEntity);
			archiveProjectDetails.setBackupdriveconfig(bdcfEntity);
			session.save(archiveProjectDetails);

			// The id is read after session.save, so it is taken from the saved entity.
			statusVO.setEntityId(archiveProjectDetails.getId().toString());
			// Backup and rollback actions never change the project's archived flag. Only archive
			// and restore outcomes set it.
			if(!domainValueCategoryId.equals("PROJECT_BACKUP_ACTION_TYPE")){
				// On success the flag matches the action: "Y" after Archive and "N" after any
				// other action. On failure the opposite value is written, which leaves the project
				// in the state the failed action started from.
				if(archiveStatusVO.getStatus().equalsIgnoreCase("Success")){
					if(archiveStatusVO.getActionType().equalsIgnoreCase("Archive")){
						projectEntity.setArchivedProject("Y");
					}else{
						projectEntity.setArchivedProject("N");
					}
					session.save(projectEntity);
				}else{
					if(archiveStatusVO.getActionType().equalsIgnoreCase("Archive")){
						projectEntity.setArchivedProject("N");
					}else{
						projectEntity.setArchivedProject("Y");
					}
					session.save(projectEntity);
				}
			}
			session.flush();

		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
			} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateArchiveProjectDetails");
		}
		return statusVO;
	}

	@Override 
	protected GridVO handlePopulateCustomFieldCategoryDefnDetails(
			Session session, GridVO gridVO) throws StestException {
		StestLogger.startMethodInstrument("ProjectServiceBeanImpl",
				"handlePopulateCustomFieldCategoryDefnDetails");
		try {
			// Throws if no ENTITY_TYPE domain value matches the grid's entity id. Any exception
			// becomes StestSystemException, and its cause is not kept.
			DomainValues entityType = DomainValuesFactory
					.loadEntityByDomainValue(session,
							"ENTITY_TYPE",
							gridVO.getEntityId());
			Long entityTypeId = entityType.getId();

			Collection customFieldsCatList = CustomFieldInfoCategoryFactory
					.findByEntityTypeAndProject(session, entityTypeId, gridVO
							.getProjectId());

			CustomFieldCategoryDataVO customFieldCategoryDataVO = null;
			CustomFieldInfoCategory customFieldInfoCategory = null;

			ArrayList customFieldsCatVOList = new ArrayList();

			// A null result leaves the grid with an empty category list rather than null.
			if (customFieldsCatList != null) {
				Iterator customFieldsTabListIter = customFieldsCatList
						.iterator();
				while (customFieldsTabListIter.hasNext()) {
					customFieldCategoryDataVO = new CustomFieldCategoryDataVO();
					customFieldInfoCategory = (CustomFieldInfoCategory) customFieldsTabListIter
							.next();

					customFieldCategoryDataVO
							.setCustomFieldCategoryInfoDbId(customFieldInfoCategory
									.getId());
					customFieldCategoryDataVO.setLabel(customFieldInfoCategory
							.getLabel());
					customFieldCategoryDataVO
							.setDisplayOrder(customFieldInfoCategory
									.getDisplayOrder());
					customFieldCategoryDataVO
					.setDeleteFlag(customFieldInfoCategory
							.getDeleteFlag());
					customFieldCategoryDataVO.setTextAreaFlag(customFieldInfoCategory
							.getTextAreaFlag());

					DomainValues subEntityType = customFieldInfoCategory
							.getSubEntityType();
					// The sub-entity type is optional. When it is absent the VO's sub-entity type
					// is left unset.
					if (subEntityType != null) {
						DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
						DomainValueVO subEntityTypeVO = defectService
								.convertDomainValuesEntityToVO(subEntityType);
						customFieldCategoryDataVO
								.setSubEntityType(subEntityTypeVO);
					}

					customFieldsCatVOList.add(customFieldCategoryDataVO);
				}
				LOGGER.debug("Size of Custom Fields Cat VO List>"
						+ customFieldsCatVOList.size());
			}

			gridVO.setCustomCategories(customFieldsCatVOList);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		// The end instrument is skipped when an exception is thrown, because it is not in a
		// finally block.
		StestLogger.endMethodInstrument("ProjectServiceBeanImpl",
				"handlePopulateCustomFieldCategoryDefnDetails");
		return gridVO;

	}

	@Override
	protected ALMStatusVO handleSaveCustomFieldCategoryDefnDetails(Session session,
			GridVO gridVO) { 
		
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveCustomFieldCategoryDefnDetails");

			CustomFieldInfoCategory deleteCategoryEntity = null;
			CustomFieldInfoCategory emptyEntity = null;
			CustomFieldInfo cfInfoRec = null;
			Iterator iterator = null;

			String categoryToBeDeleted = gridVO.getIdsToBeDeleted();
			if (categoryToBeDeleted != null && !categoryToBeDeleted.trim().isEmpty()) {
				DomainValues entityType1 = DomainValuesFactory
						.loadEntityByDomainValue(session,
								"ENTITY_TYPE",
								gridVO.getEntityId());
				Long entityTypeId = entityType1.getId();
				
				LOGGER.debug("categoryToBeDeleted"
						+ categoryToBeDeleted);
				
				// Links to the category are removed before the categories themselves, so the
				// category rows are not deleted while links still refer to them.
				CustomFieldInfoCategoryFactory.deleteCustCategoryLink(session,
						categoryToBeDeleted, entityTypeId, gridVO
								.getProjectId());
				CustomFieldInfoCategoryFactory.deleteCategoryEntity(session,
						categoryToBeDeleted, entityTypeId, gridVO
								.getProjectId());
				
			}
			// The flush runs the link and category deletes first, before any save or update below
			// touches the same project and entity type.
			session.flush();
			if (gridVO.getCustomCategories() != null) {

				Iterator custFieldsIter = gridVO.getCustomCategories()
						.iterator();

				CustomFieldCategoryDataVO dataVO = null;
				CustomFieldInfoCategory entity = null;
				while (custFieldsIter.hasNext()) {
					dataVO = (CustomFieldCategoryDataVO) custFieldsIter.next();
					boolean isCreate;
					LOGGER.debug("Curr DB ID>"
							+ dataVO.getCustomFieldCategoryInfoDbId()
									.longValue());
					// An id of -1 marks a category that is not yet stored
					if (dataVO.getCustomFieldCategoryInfoDbId().longValue() == -1) {
						LOGGER.debug(dataVO.getDeleteFlag());
						if (dataVO.getDeleteFlag() != null && dataVO.getDeleteFlag().equals("Y")) {
							continue;
						}
						isCreate = true;

						DomainValues entityType = DomainValuesFactory
								.loadEntityByDomainValue(session,
										"ENTITY_TYPE",
										gridVO.getEntityId());
						Project project = ProjectFactory.findByPrimaryKey(session, gridVO
								.getProjectId());
						// New categories always start with the text-area and delete flags set to
						// "N", whatever the VO holds.
						entity = new CustomFieldInfoCategoryImpl();
						entity.setEntityType(entityType);  
						entity.setProject(project);
						entity.setTextAreaFlag("N");
						entity.setDeleteFlag("N");
						
						LOGGER.debug("entityType "+entity.getEntityType() );
						LOGGER.debug("project "+entity.getProject() );
						LOGGER.debug("TextArea "+entity.getTextAreaFlag() );
						LOGGER.debug("entity.setDeleteFlag N" );
					} else {
						isCreate = false;
						entity = CustomFieldInfoCategoryFactory.findByPrimaryKey(session,
								dataVO.getCustomFieldCategoryInfoDbId());
						// An existing category takes its delete flag from the VO, so a category
						// can be soft-flagged here instead of removed.
						entity.setDeleteFlag(dataVO.getDeleteFlag());
					}

					entity.setLabel(dataVO.getLabel());
					entity.setDisplayOrder(dataVO.getDisplayOrder());
					if (isCreate) {
						session.save(entity);
						LOGGER.debug("create");
					} else {
						session.update(entity);
						LOGGER.debug("update");
					}

				}

			}

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),"handleSaveCustomFieldCategoryDefnDetails");
		}
		return statusVO;
	}

	
	private void resetMailingOptionForLicenseExpiry(org.hibernate.Session session){
		try{
			Long id = ALMApplicationProperties.LICENSE_EXPIRY_MAILING_OPTION_ID;
			LOGGER.debug("mailing options id : "+id);
			// The mailing option is looked up by a configured fixed id. Any failure, including a
			// missing row, is only logged and never reaches the caller.
			MailingOptions mailingOptions = MailingOptionsFactory.findByPrimaryKey(session, id);
			mailingOptions.setSendMails("Y");
			session.update(mailingOptions);
			session.flush();
		}catch(Exception e){
			LOGGER.printStackTrace(e);
		}
	}

}
