package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserSessionDetailsFactory;
import com.tcs.stest.alm.entity.ArchiveProjectConfigFactory;
import com.tcs.stest.alm.entity.ArchiveProjectDetailsFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ArchiveMetaData;
import com.tcs.stest.base.entity.ArchiveProjectDetails;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BackupRestoreUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.vo.AttachmentVO;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.ProjectServiceBean
 */
public class ProjectServiceBeanImpl
    extends ProjectServiceBean implements SessionBean
{

	private static final StestLogger LOGGER = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());

    /**
     * Checks and unpacks a project archive, either an uploaded zip or an earlier archive chosen by
     * historyId, and returns metadata for the restore job. Validation problems come back as an
     * unsuccessful result; I/O and unexpected errors are rethrown as StestSystemException.
     */
    protected ArchiveMetaData handleRestoreProjectMetaData(Session session, Long projectId,String version,Long createdBy,Long historyId, AttachmentVO fileData)	throws StestException, IOException
    {
        String METHOD_NAME = "handleRestoreProjectMetaData";
        LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);

        BufferedReader projectbr = null;
        OutputStream os = null;
		InputStream in = null,is=null;
        try
        {

        	ArchiveMetaData archiveMetaData=new ArchiveMetaData();
    		String errorMsg=null,nextSeqVal=null;
    		File tempSourceFile = null;
    		String sourceFileName = "";// Say sample.zip
    		String destFolderNamePrefix = "";// Say sample_<SeqVal>
    		String folderName = "",tempDrivePath="";// means current extracted folder name
    		File destFolder = null;
    		String configDrivePath = "";
    		
    		Long uploadedProjectId = null;
    		String uploadedProject_Name=null,uploadedProject_ProjectId=null;
    		Long uploadedProject_profileFk = null;
    		
			Timestamp startTime = new Timestamp(System.currentTimeMillis());

			String jobIdPrefix = ALMApplicationProperties.PROJECT_RESTORE_JOBID_PREFIX;

			// Get the next sequence value from the sequence.
			nextSeqVal = ArchiveProjectConfigFactory.findNextValForSequence(session,"job_project_archive_sequence").toString();

			String jobId="";
			tempDrivePath = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);

			BackupDriveConfig bdcfEntity=null;
            // An uploaded file takes precedence over a history id. With neither given,
            // configDrivePath stays empty, so no source file is ever set.
            if(fileData!=null)
            {
				LOGGER.debug(" Project Restore in service By Uploading ZIp file ");
				sourceFileName = fileData.getAttachmentName();
				LOGGER.debug("source File Name: "+sourceFileName);
				File tempDrive = new File(tempDrivePath);
				if(!tempDrive.exists())
				{
					final boolean created = tempDrive.mkdirs();
					if(!created)

						throw new IllegalStateException("Could not create folder: " + tempDrivePath);
				}
				StestUtilities.checkIfValidPath(tempDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
				tempSourceFile = new File(tempDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
				bdcfEntity = BackupDriveConfigFactory.findByMaxId(session,"Archive");
            	configDrivePath = bdcfEntity.getDrivePath();
            	// The upload is copied to the temp drive first, so both source paths end with a
            	// local zip to unpack.
            	os = new FileOutputStream(tempSourceFile);
				in = fileData.getFormFileInputStream();
				is = new BufferedInputStream(in);

				byte[] buf = new byte[4096];
				int count;
				while((count = is.read(buf))>-1)
				{
					os.write(buf, 0,count);
				}

				LOGGER.debug("Temp zipFile created : "+tempSourceFile.getAbsolutePath());
				// The folder name is the zip name without ".zip" plus the sequence value, e.g.
				// "sample.zip" with sequence 42 gives "sample_42". A name without ".zip" makes
				// indexOf return -1 and substring throw.
				destFolderNamePrefix = sourceFileName.substring(0,sourceFileName.indexOf(".zip"));
				destFolderNamePrefix = destFolderNamePrefix+"_"+nextSeqVal;
				LOGGER.debug("destFolderNamePrefix: "+destFolderNamePrefix);

             }
            else if(historyId!=null)
            {
				ArchiveProjectDetails archiveProjDetails=null;

				archiveProjDetails = ArchiveProjectDetailsFactory.findByPrimaryKey(session,historyId);
				File file=null;
				DomainValues statusEntity=archiveProjDetails.getStatus();
				String archiveStatus=statusEntity.getDomainValue();
				String archiveStatusId=statusEntity.getDomainId();		

				LOGGER.debug("archiveStatus of restored : " + archiveStatus+" archiveStatusId "+archiveStatusId);

				// Only archive records whose status reads "Success" (in any case) may be restored.
				if(!archiveStatus.equalsIgnoreCase("Success"))
				{
					throw new StestException(" Please Select Valid Archive File  ");
				}
				else
				{
					 bdcfEntity = archiveProjDetails.getBackupdriveconfig();
					 configDrivePath = bdcfEntity.getDrivePath();

					 sourceFileName = archiveProjDetails.getFolderName();
					 // Archives on a drive whose type starts with "ProjectBackup" are rollbacks,
					 // so the job id takes the rollback prefix.
					 if(bdcfEntity.getDriveType().startsWith("ProjectBackup"))
					 {
						jobIdPrefix = ALMApplicationProperties.PROJECT_ROLLBACK_JOBID_PREFIX;

					 }
					 StestUtilities.checkIfValidPath(configDrivePath+Constants.FILE_SEPARATOR+sourceFileName);
                	 tempSourceFile = new File(configDrivePath+Constants.FILE_SEPARATOR+sourceFileName);

					 // Folder name is the zip file name without extension followed by the sequence value
					 destFolderNamePrefix = sourceFileName.substring(0,sourceFileName.indexOf(".zip"));
					 destFolderNamePrefix = destFolderNamePrefix+"_"+nextSeqVal;
					 LOGGER.debug("destFolderNamePrefix: "+destFolderNamePrefix);

				 }

            }
			StestUtilities.throwErrorIfNull(configDrivePath,"configDrivePath");
			File drivePathLoaction = new File(configDrivePath);

			if(!drivePathLoaction.exists())
			{
				archiveMetaData.setSuccessful(false);
				archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_DRIVE_CONFIG_PATH_NOT_EXIST);

			}
			else
			{
				StestUtilities.throwErrorIfNull(tempSourceFile,"tempSourceFile");
				Collection sessionDetailsEntityList = AppUserSessionDetailsFactory.getCurrentUsersList(session,new Long(-1));

				// More than one current session blocks the restore; a count of exactly one is
				// allowed.
				if(sessionDetailsEntityList!=null && sessionDetailsEntityList.size()>1)
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVE_PROJECT_OPENED_ERROR_MSG);
				}
				else if(!tempSourceFile.exists())
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(ALMApplicationProperties.ARCHIVED_FILE_DOES_NOT_EXIST);
				}
				else
				{
					archiveMetaData.setSuccessful(true);
				}
			}

			if(archiveMetaData.isSuccessful())
			{
				// Reset to false so that any exception thrown below still leaves the result
				// unsuccessful; only a "Success" status sets it back to true.
				archiveMetaData.setSuccessful(false);
				folderName = destFolderNamePrefix;
				StestUtilities.checkIfValidPath(tempDrivePath+Constants.FILE_SEPARATOR+folderName);

				destFolder = new File(tempDrivePath+Constants.FILE_SEPARATOR+folderName);

				// A leftover folder from an earlier run with the same name is cleared first, so
				// files from two archives never mix.
				if(destFolder.exists())
					BackupRestoreUtilities.removeDirectory(destFolder);

				final boolean created = destFolder.mkdirs();

				if(!created)

					throw new IllegalStateException("Could not create folder: " + destFolder);

				// Unzip the selected zip file
				Unzip unzip = new Unzip();
				LOGGER.debug("Calling unzipFolderTest");
				if(tempSourceFile!=null)
				{
					unzip.unzipFolder(tempSourceFile.getPath(),destFolder.getPath()+Constants.FILE_SEPARATOR);
				}

				// The selected zip file is a valid project archive only if it contains project.txt
				String projectdetailsFile = StestUtilities.stringConcat(destFolder.getPath(),Constants.FILE_SEPARATOR,ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME ,Constants.FILE_SEPARATOR, "project.txt");

				String sCurrentLine = null;

				File projecttxtFile = new File(projectdetailsFile);
				if(!projecttxtFile.exists())
				{
						throw new StestException(ALMApplicationProperties.PROJECT_RESTORE_ZIP_FILE_INVALID_MSG);
				}
				 projectbr = new BufferedReader(new FileReader(projectdetailsFile));

				int c=0;
				StringBuilder sb = new StringBuilder();
				StringBuilder sb1 = sb;
				
				// The first line is parsed only once its line break is reached
				while ((c = projectbr.read()) != -1)
				{
					char ch = (char)c;
					if(ch!='\n' && ch!='\r') {
						// Caps the first line at SVN_PROCESS_INPUT_MAX_LENGTH characters so an
						// oversized archive entry cannot grow the buffer without limit; line-break
						// characters are never counted.
						if(sb1.length()>=ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH){
							throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
						}
						if(ch!='\n' && ch!='\r')
							sb1.append(ch);
						continue;
					}

					sCurrentLine = sb1.toString();
					String[] projectDetails = sCurrentLine.split("\\t");
					if (projectDetails.length > 0)
					{
						uploadedProjectId = Long.parseLong(projectDetails[0].trim());
						uploadedProject_Name = projectDetails[1].trim();
						uploadedProject_ProjectId = projectDetails[8].trim();
						uploadedProject_profileFk = Long.parseLong(projectDetails[13].trim());
					}
					break;
				}

				LOGGER.debug(" uploadedProjectId "+uploadedProjectId);
				
				DomainValues profileDetails =  DomainValuesFactory.findByPrimaryKey(session,uploadedProject_profileFk);
				
				String profileDomainId = profileDetails.getDomainId();
												
				archiveMetaData.setProjectProfileType(profileDomainId);
				
				Project projectEntity = null;
				Project projectEntityByName = null;
				Project projectEntityByProjectId = null;

				String status="Success";

                 // With no selected project this is a new-project restore, and the archive is
                 // refused if its id, name or project-id string already belongs to a project. The
                 // checks run in that order, so only the first match sets the message.
                 if(projectId==null) //  check whether project exist or no when creating new Project..
				 {
				 	projectEntity = ProjectFactory.getProjectById(session,uploadedProjectId);
					projectEntityByName = ProjectFactory.getProjectByName(session,uploadedProject_Name);
					projectEntityByProjectId = ProjectFactory.getProjectByProjectId(session,uploadedProject_ProjectId);
					if(projectEntity!=null)
					{
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_INVALID_PROJECT_ID;
					}
					else if(projectEntityByName!=null)
					{
						projectEntity = projectEntityByName;
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_PROJECT_NAME_EXISTS;
						errorMsg = String.format(errorMsg,uploadedProject_Name);

					}
					else if(projectEntityByProjectId!=null)
					{
						projectEntity = projectEntityByProjectId;
						errorMsg = ALMApplicationProperties.PROJECT_RESTORE_ERROR_PROJECT_PROJECTID_EXISTS;
						errorMsg = String.format(errorMsg,uploadedProject_ProjectId);

					}

				 }
                 StestUtilities.throwErrorIfNull(uploadedProjectId,"uploadedProjectId");

				 // A restore into an existing project must come from that project's own archive; a
				 // mismatched id is reported as a failure naming both the file and the selected
				 // project.
				 if(projectId!=null && (projectId.longValue() != uploadedProjectId.longValue())) //  selected project and uploaded archive's project differ
				 {

					LOGGER.debug(" uploadedProjectId  Project and selected Project both are not equal ");
				    projectEntity = ProjectFactory.findByPrimaryKey(session,projectId);
				    status = "Failure";
				    errorMsg=ALMApplicationProperties.PROJECT_RESTORE_ERROR_INVALID_ARCHIVE;
					errorMsg = String.format(errorMsg,sourceFileName,projectEntity.getName());

				 }
				 else
				 {
					 LOGGER.debug("  projectEntity  "+projectEntity);
					if(projectEntity!=null)
					{
					  status = "Failure";
					  LOGGER.debug("  errorMsg "+errorMsg);
					}
					else
					{
						Boolean isNewProject = false;
						// The SQL command files are built using the original projectId, which is
						// still null for a new project; it is replaced by the archive's id only
						// afterwards.
						String[] cmdsFileNames = formRestoreSQLFileFromConfig(session, projectId,tempDrivePath, folderName);

						if(projectId==null){

							isNewProject = true;
							projectId = uploadedProjectId;
						}
						// Temp tables keyed by the target project id are cleared before the
						// command files are run.
						ArchiveProjectConfigFactory.deleteTempTables(session, projectId);
						archiveMetaData.setCmdsFileNames(cmdsFileNames);
						archiveMetaData.setNewProject(isNewProject);
					}
				 }

				if(status.equalsIgnoreCase("Success"))
				{
					archiveMetaData.setSuccessful(true);
					archiveMetaData.setMessage("Restored");
					archiveMetaData.setProjectId(projectId);

				}
				else
				{
					archiveMetaData.setSuccessful(false);
					archiveMetaData.setMessage(errorMsg);
					archiveMetaData.setProjectId(projectId);
				}
				LOGGER.debug(" error msg  for Restore  "+archiveMetaData.getMessage());

					// Job metadata is filled in for both success and failure so the attempt can be
					// recorded; the job id is the prefix followed by the same sequence value used
					// in the folder name.
					jobId = jobIdPrefix+nextSeqVal;
					archiveMetaData.setVersion(version);
					archiveMetaData.setJobId(jobId);
					archiveMetaData.setStatus(status);
					archiveMetaData.setActionType("Restore");
				    archiveMetaData.setCreatedBy(createdBy);
					archiveMetaData.setStartTime(startTime);
					if(bdcfEntity!=null)
					{
						archiveMetaData.setArchiveDriveId(bdcfEntity.getId());
						archiveMetaData.setArchiveDrivePath(bdcfEntity.getDrivePath());
					}
					archiveMetaData.setFolderName(folderName);
					archiveMetaData.setNextSeqVal(nextSeqVal);
			}
			return archiveMetaData;
        }
        catch(IOException ioe)
        {
        	LOGGER.printStackTrace(ioe);
			throw new StestSystemException(ioe);
        }
		catch(StestException se)
		{
			LOGGER.debug(" Error in handleRestoreProjectMetaData ");
			throw se;
		}
		catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Streams are closed whether the method succeeds or fails. An IOException from close
			// replaces any exception thrown in the try block.
			if(os!=null)os.close();
			if(projectbr!=null)projectbr.close();
			if(is != null) is.close(); 
			if(in!=null)in.close();
			LOGGER.endMethodInstrument(this.getClass().getName(), METHOD_NAME);
			
		}
    }

	/**
	 * Restores the archived sequence values for the project. On a SQL error it deletes the
	 * restored data before reporting the failure.
	 */
	protected ALMStatusVO handleRestoreSequenceDetails(Session session, Long projectId)
	{
	   String METHOD_NAME = "handleRestoreSequenceDetails";
        LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);
		ALMStatusVO statusVO = new ALMStatusVO();

		String status = "Success";
		String errorMsg = null;

		try{
			ArchiveProjectConfigFactory.restoreSequenceValues(session, projectId);
			statusVO.setSuccessful(true);
		} catch(SQLException psqle) {
			
			LOGGER.debug("org.postgresql.util.PSQLException in handleRestoreSequenceDetails ");
			status = "Failure";
				errorMsg = psqle.getMessage();
				errorMsg = ALMApplicationProperties.PROJECT_RESTORE_SEQUENCE_VALUES_FAILED;
			// Passes true, so the project is always cleaned up as a new project here.
			handleDeleteRestoredProjectData(session,projectId,true);
			statusVO.setSuccessful(false);
			statusVO.setMessage(errorMsg);

			return statusVO;
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		}
		finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                                            METHOD_NAME);
        }
		return statusVO;
	}

	/**
	 * This method is used to update sequence values after Project restore.
	 * @param session
	 * @param projectId
	 */
	protected ALMStatusVO handleUpdateArchiveSequenceDetails(Session session, Long projectId)
	{
		String METHOD_NAME = "handleUpdateArchiveSequenceDetails";
		LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);
		try{
			ALMStatusVO statusVO= new ALMStatusVO();

			Project proj = ProjectFactory.findByPrimaryKey(session, projectId);
			String profileDomainId = proj.getProfile().getDomainId();

			Map profilesMap = StestUtilities.getProfileModulesMap(profileDomainId);

			String profilesStr = null;

			if(profilesMap != null){

				profilesStr = StestUtilities.getProfileModulesString(profilesMap);
			}

			LOGGER.debug("@handleCreateProject profilesStr>>"+profilesStr);

			ArchiveProjectConfigFactory.updateArchiveSequencesValues(session, projectId,profilesStr);
			return statusVO;
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
	   finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),METHOD_NAME);
        }
	}

	/**
	 * Attachments and bulk-upload outputs are fetched before the database delete, because their
	 * file locations can no longer be queried once the rows are removed.
	 */
	protected ALMStatusVO handleDeleteRestoredProjectData(Session session, Long projectId,Boolean isNewProject)
	{
	   String METHOD_NAME = "handleDeleteRestoredProjectData";
       LOGGER.startMethodInstrument(this.getClass().getName(), METHOD_NAME);

		ALMStatusVO statusVO= new ALMStatusVO();
		try{

			Map allAttachments = ArchiveProjectConfigFactory.fetchAllAttachmentsForProject(session, projectId);
			Map allBulkUploadOutPuts = ArchiveProjectConfigFactory.fetchAllBulkUploadOutPutForProject(session, projectId);

			ArchiveProjectConfigFactory.deleteRestoreProject(session, projectId,isNewProject);
			String restoreTempFolder = "";
			String rootFolder = StestUtilities.getPropertyValue(session,"tenant.root.folder");
			BackupRestoreUtilities.executeDeletionOfAttachments(allAttachments,restoreTempFolder,rootFolder);
			BackupRestoreUtilities.executeDeletionOfBulkUploadOutPuts(allBulkUploadOutPuts,restoreTempFolder,rootFolder);
			statusVO.setSuccessful(true);
			statusVO.setMessage("Deleted");

		}catch(Throwable th){

			LOGGER.printStackTrace(th);
			// The status is set but never returned, because the exception thrown next ends the
			// method.
			statusVO.setSuccessful(false);
			statusVO.setMessage("DeletionFailed");
			throw new StestSystemException(th);
		}finally
        {
            LOGGER.endMethodInstrument(this.getClass().getName(),
                                            METHOD_NAME);
        }
		return statusVO;
	}
}
