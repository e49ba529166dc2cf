package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ArchiveMetaData;
import com.tcs.stest.alm.vo.ArchiveStatusVO;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BackupRestoreUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ProjectServiceBeanImpl extends ProjectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());
	@Override
	protected ArchiveMetaData handleArchiveProjectMetaData(Session session, Long projectId, String version,String actionType) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveProjectMetaData");
		try {
			ArchiveMetaData archiveMetaData = new ArchiveMetaData();
			String errorMsg = null;
			String nextSeqVal = null;
			String newFolderName = null;
			String tmpDirStr = null;
			
			Timestamp startTime = new Timestamp(System.currentTimeMillis());
			
			BackupDriveConfig bdcfEntity =null;
			String driveType="Archive";
			String jobIdPrefix=ALMApplicationProperties.PROJECT_ARCHIVE_JOBID_PREFIX;
			
			Collection sessionDetailsEntityList =null;
			
			if(actionType!=null&&actionType.equalsIgnoreCase("ProjectBackup")){
				// Backup and rollback look up a drive configured per project, e.g. project 42 uses
				// drive type "ProjectBackup_42".
				driveType="ProjectBackup_"+projectId;
				jobIdPrefix=ALMApplicationProperties.PROJECT_BACKUP_JOBID_PREFIX;
			}else if(actionType!=null&&actionType.equalsIgnoreCase("ProjectRollBack")){
				driveType="ProjectBackup_"+projectId;
				jobIdPrefix=ALMApplicationProperties.PROJECT_BACKUP_JOBID_PREFIX;
				
				sessionDetailsEntityList =AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1L));
				
				// For a rollback, exactly one current user is tolerated, so the list is cleared
				// and the "more than one user" check below lets the job proceed; two or more still
				// block it.
				if(sessionDetailsEntityList!=null&&sessionDetailsEntityList.size()==1){
					sessionDetailsEntityList =null;
				}
			}else{
				
				// Any action type other than the two backup types, including null, is treated as
				// an archive and keeps the "Archive" drive type and the archive job-id prefix.
				sessionDetailsEntityList =AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1L));
			}
			
			//if two or more users logged in project is opened so can't be archive.
			if(sessionDetailsEntityList!=null&&sessionDetailsEntityList.size()>1){
				
				archiveMetaData.setSuccessful(false);
				archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_PROJECT_OPENED_ERROR_MSG);
			}else{
			
				
				// Only the drive configuration with the highest id for this drive type is used; if
				// there is none, the job fails with the drive-not-exist message.
				bdcfEntity= BackupDriveConfigFactory.findByMaxId(session, driveType);
				if(bdcfEntity!=null){ 
					LOGGER.debug("latest drive conf id "+bdcfEntity.getId());
					
					LOGGER.debug("latest drive conf path"+bdcfEntity.getDrivePath());
					
					File drivePathLoaction=new File(bdcfEntity.getDrivePath());
					// The drive path is checked before a sequence value is taken, so a missing
					// drive path uses up no sequence number.
					if(!drivePathLoaction.exists()){
	
						archiveMetaData.setSuccessful(false);
						archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_DRIVE_CONFIG_PATH_NOT_EXIST);
					
					}else{
						
				// The sequence value ties the folder name, the job id and the error log name
				// together. For example, project id P7 and sequence 15 give folder "P7_15" and job
				// id prefix + "15".
				nextSeqVal = ArchiveProjectConfigFactory.findNextValForSequence(session, "job_project_archive_sequence").toString();
				Project proj = ProjectFactory.findByPrimaryKey(session, projectId);
				newFolderName = proj.getProjectId() + "_" + nextSeqVal;
				
				LOGGER.debug(" newFolderName"+newFolderName);
				String jobId = jobIdPrefix + nextSeqVal;

					/** Form the archive folder path under the domain temp location. */
					
					String tempdrivePath = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			
					File tempFolder=new File(tempdrivePath);
					// If the temp location cannot be created, the job stops here. The catch below
					// wraps the exception in StestSystemException rather than returning a failed
					// result.
					if(!tempFolder.exists()){
						boolean created = tempFolder.mkdirs();
						if(!created) {
							throw new IllegalStateException("Could not create folder: " + tempdrivePath);
						}
						
					}
					
					
					
					// Double slashes in the temp path are replaced with the platform separator
					// before the folder name is appended.
					String archiveFolderPath = StestUtilities.stringConcat(tempdrivePath.replace("//",Constants.FILE_SEPARATOR),Constants.FILE_SEPARATOR,newFolderName);
				
					// Attachment and bulk-upload maps are read before anything is deleted, so the
					// archive step can still locate those files after the project rows are gone.
					Map allAttachments = ArchiveProjectConfigFactory.fetchAllAttachmentsForProject(session, projectId);
					Map allBulkUploadOutPuts = ArchiveProjectConfigFactory.fetchAllBulkUploadOutPutForProject(session, projectId);
					String cmdsFileName = formArchiveSQLFileFromConfig(session, projectId,tempdrivePath,newFolderName);
					
					LOGGER.debug(" cmdsFileName"+cmdsFileName);
						
					archiveMetaData.setNextSeqVal(nextSeqVal);
					archiveMetaData.setAttachments(allAttachments);
					archiveMetaData.setBulkUploadOutPuts(allBulkUploadOutPuts);
					
					String[] cmdFileNames = new String[1];
					cmdFileNames[0] = cmdsFileName;
					archiveMetaData.setCmdsFileNames(cmdFileNames);
					
					archiveMetaData.setProjectId(projectId);
					archiveMetaData.setFolderName(newFolderName);
					archiveMetaData.setVersion(version);
					archiveMetaData.setJobId(jobId);
					archiveMetaData.setArchiveFolderPath(archiveFolderPath);
					archiveMetaData.setActionType(actionType);
					archiveMetaData.setStartTime(startTime);
					archiveMetaData.setArchiveDriveId(bdcfEntity.getId());
					archiveMetaData.setArchiveDrivePath(bdcfEntity.getDrivePath());
					
					archiveMetaData.setSuccessful(true);
					}
				}else{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.DRIVE_NOT_EXIST_MSG);
				}
			
		}
			
			LOGGER.debug(" error msg  for archiveMetaData   " + archiveMetaData.getMessage());
			return archiveMetaData;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleArchiveProjectMetaData");
		}
		
	}

	@Override
	protected ArchiveStatusVO handleArchiveProject(Session session,ArchiveMetaData archiveMetaData, Long projectId, String version,Long createdBy) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleArchiveProject");
		// The tenant root folder is read outside the try block, so a failure here is not wrapped
		// in StestSystemException.
		String rootFolder=StestUtilities.getPropertyValue(session, "tenant.root.folder");
		try {
			ArchiveStatusVO archiveStatusVO = new ArchiveStatusVO();
			String errorMsg = null;
			String nextSeqVal = archiveMetaData.getNextSeqVal();
			String newFolderName = archiveMetaData.getFolderName();
			
			String tempdrivePath = StestUtilities.getAttachmentPath(session, ApplicationProperties.DOMAIN_TEMP_LOCATION);
			
					String status = "Success";
					/** Delete operation should be performed. */
					
					try {
							
						// Database dependents are deleted before the attachment files, so a SQL
						// failure stops the run before any file is touched.
						ArchiveProjectConfigFactory.deleteProjectDependents(session, projectId);
				
						BackupRestoreUtilities.executeDeletionOfAttachments(archiveMetaData.getAttachments(), archiveMetaData.getArchiveFolderPath(),rootFolder);
						BackupRestoreUtilities.executeDeletionOfBulkUploadOutPuts(archiveMetaData.getBulkUploadOutPuts(), archiveMetaData.getArchiveFolderPath(),rootFolder);
					
					} 
					catch (SQLException ex) {
						LOGGER.debug("org.postgresql.util.PSQLException");
						String stestErrCode=ex.getMessage();
						LOGGER.debug("stestErrCode:"+stestErrCode);
						
						status = "Failure";
						errorMsg = ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_MSG;
						LOGGER.debug(" error msg  while deleting the project   "+errorMsg);
						String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
				        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,stestErrCode);
						
					}catch (Exception e) {
						// Any other failure marks the container transaction rollback-only and
						// restores files from the archive folder to the tenant root, so the
						// database and the file system stay consistent.
						ctx.setRollbackOnly();
						status = "Failure";
						errorMsg = e.getMessage();
						LOGGER.debug(" error msg  for Archive  Catch Block  "+errorMsg);
						BackupRestoreUtilities.restoreDeletedFolders(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, rootFolder);
						LOGGER.debug(" Restored path "+tempdrivePath+Constants.FILE_SEPARATOR+newFolderName );
						String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
				        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,errorMsg);
					}
				
					// The zip name is set on the result whether or not a zip was actually written.
					String zipedFolderName=newFolderName+".zip";
					if(status.equalsIgnoreCase("Success")){
						archiveStatusVO.setSuccessful(true);
						archiveStatusVO.setMessage("Archived");
					}else{
					/**
					 * Compress the archive folder onto the archive drive.
					 */
				try {
					BackupRestoreUtilities.zipFodler(archiveMetaData.getArchiveFolderPath(),archiveMetaData.getArchiveDrivePath()+Constants.FILE_SEPARATOR+zipedFolderName);
				} catch (Exception e) {
					ctx.setRollbackOnly();
					status = "Failure";
					errorMsg = e.getMessage();
					LOGGER.debug(" error msg While zipping the fiolders   "+errorMsg);
					BackupRestoreUtilities.restoreDeletedFolders(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, rootFolder);
					String errorfileName=StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,"_",nextSeqVal,".log");
			        BackupRestoreUtilities.writeMsg(tempdrivePath+Constants.FILE_SEPARATOR+newFolderName, errorfileName,errorMsg);
				} 
				
					archiveStatusVO.setSuccessful(false);
					archiveStatusVO.setMessage(errorMsg);
					}
				
			
			
				archiveStatusVO.setProjectId(projectId);
				archiveStatusVO.setFolderName(zipedFolderName);
				archiveStatusVO.setVersion(version);
				archiveStatusVO.setJobId(archiveMetaData.getJobId());
				archiveStatusVO.setStatus(status);
				// The action type on the status is always "Archive", even when the metadata was
				// prepared for a backup or rollback.
				archiveStatusVO.setActionType("Archive");
				archiveStatusVO.setCreatedBy(createdBy);
				
				archiveStatusVO.setStartTime(archiveMetaData.getStartTime());
				
				archiveStatusVO.setArchiveDriveId(archiveMetaData.getArchiveDriveId());
				LOGGER.debug(" error msg  for Archive   "+archiveStatusVO.getMessage());
			return archiveStatusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleArchiveProject");

		}
		
	}

}
