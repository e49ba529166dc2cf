package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.search.ResultContainerVO;
import com.tcs.stest.alm.vo.search.manageIndexScheduling.IndexScheduleVO;
import com.tcs.stest.alm.vo.security.InstancePermissionVO;
import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.BackupDriveConfigFactory;
import com.tcs.stest.base.entity.BackupDriveConfigImpl;
import com.tcs.stest.base.entity.BackupHistoryFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BackupRestoreUtilities;
import com.tcs.stest.base.util.SecurityEngineException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.BackupHistory;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Project service implementation covering backup, restore and drive configuration,
 * instance permission saving and domain value lookups.
 */
public class ProjectServiceBeanImpl
        extends ProjectServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(ProjectServiceBeanImpl.class.getName());

    /**
     * Deletions run before additions and updates. Null or empty ids are skipped, and each
     * remaining id is parsed with Long.valueOf on its string form.
     */
    @Override
    protected void handleSaveAllInstancePermissions(Session session, List deletedInstancePermissionIds,
                                                    List instancePermissionVoList, String userId, String clientId)
            throws SecurityEngineException, StestException {
        try {
            AuthorizationServiceBeanImpl authService = new AuthorizationServiceBeanImpl();
            // deleting if any
            if (null != deletedInstancePermissionIds && deletedInstancePermissionIds.size() != 0) {
                for (int i = 0; i < deletedInstancePermissionIds.size(); i++) {
                    if (null != deletedInstancePermissionIds.get(i) && !"".equals(deletedInstancePermissionIds.get(i))) {
                        authService.handleDeleteInstancePermissionById(session,
                                Long.valueOf(deletedInstancePermissionIds.get(i).toString()));
                    }
                }
            }
            // adding/updating...
            if (null != instancePermissionVoList && instancePermissionVoList.size() != 0) {
                Iterator it = instancePermissionVoList.iterator();
                while (it.hasNext()) {
                    InstancePermissionVO instPermVO = (InstancePermissionVO) it.next();
                    // The client id is stamped on every permission VO before saving, whatever the
                    // VO carried.
                    instPermVO.setClient(clientId);
                    // An id of -1 marks a new permission to add. Any other id is treated as an
                    // existing one to update.
                    if (instPermVO.getId() == -1) {
                        LOGGER.debug("inside add...");
                        authService.handleSetInstancePermission(session, instPermVO, userId);
                    } else {
                        LOGGER.debug("inside update...");
                        authService.handleUpdateInstancePermission(session, instPermVO, userId);
                    }
                }
            }
            LOGGER.debug("addupdate....");
            LOGGER.debug("List :" + instancePermissionVoList);
        } catch (SecurityEngineException se) {
            LOGGER.printStackTrace(se);
            throw se;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
    }

    @Override
    protected Collection handleGetDomainValuesArrayBasedOnCategory(Session session, String domainCategoryId)
            throws Exception {
        LOGGER.debug("Inside handleGetDomainValuesBasedOnCategory method.");
        try {
            // A null or blank category id is rejected before the lookup.
            if ( domainCategoryId == null || domainCategoryId.trim().length() == 0 ) {
                throw new IllegalArgumentException("Domain Category Id passed cannot be null");
            }
            // Each element is a two-entry array {domainId, domainValue}. A category with no values
            // yields an empty collection, never null.
            Collection domainValues = new ArrayList();
            Collection domainValuesFromDB;
            String[] domainValueArray = null;
            domainValuesFromDB = DomainValuesFactory.loadAllValuesBasedOnCategory(session, domainCategoryId);
            if ( domainValuesFromDB != null && !domainValuesFromDB.isEmpty() ) {
                Iterator it = domainValuesFromDB.iterator();
                DomainValues domainValueEntity = null;
                while (it.hasNext()) {
                    domainValueEntity = (DomainValues) it.next();
                    domainValueArray = new String[] {domainValueEntity.getDomainId(), domainValueEntity.getDomainValue()};
                    domainValues.add(domainValueArray);
                }
            }
            return domainValues;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

    @Override
    protected IndexScheduleVO handleGetBackupSchedulingDetails(Session session) {
        // This always returns null.
        return null;
    }

    /**
     * Returns the backup history for the given drive type, together with the total count
     * and the path of the latest drive configuration of that type.
     */
    @Override
    protected ResultContainerVO handleGetBackupHistory(Session session, TenantVO tenantVO,
                                                       Long userPK, String driveType, QueryVO queryVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBackupHistory");
        Collection backupHistoryResult = new ArrayList();
        ArrayList backupHistoryList = new ArrayList();
        ResultContainerVO resultContainerVO = new ResultContainerVO();

        try {
            UserSettings userSettings=tenantVO.getUserDateTimeSettings();         
         
            SimpleDateFormat sdf = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);

            backupHistoryResult = BackupHistoryFactory.findAllBackUpHistory(session, driveType, queryVO);

            BackupHistory backupHistoryVo = null;
            com.tcs.stest.base.entity.BackupHistory backHistoryObj = null;
            BackupDriveConfig backupDriveConfigObj = null;
            com.tcs.stest.base.vo.BackupDriveConfig backupDriveConfigVo = null;
            DomainValues domainValuesObj = null;
            DomainValueVO domainValueVO = null;
            Long count = null;
            // The count query takes no queryVO, so the count covers all history of this drive type
            // while the list follows queryVO.
            count = BackupHistoryFactory.findCountOfAllBackUpHistory(session, driveType);
            resultContainerVO.setCount(count);

            // iterating the results and preparing the collection of backupHistoryVO
            for (Iterator iter = backupHistoryResult.iterator(); iter.hasNext();) {
                backHistoryObj = (com.tcs.stest.base.entity.BackupHistory) iter.next();

                backupHistoryVo = new BackupHistory();
                backupHistoryVo.setId(backHistoryObj.getId());
                
                backupDriveConfigObj = backHistoryObj.getBackupdriveconfig();
                backupDriveConfigVo = new com.tcs.stest.base.vo.BackupDriveConfig();
                // The drive path is passed through File so the VO carries File's form of the
                // stored path.
                File dir = new File(backupDriveConfigObj.getDrivePath());
                backupDriveConfigVo.setDrivePath(dir.getPath());
                backupHistoryVo.setBackupdriveconfig(backupDriveConfigVo);

                LOGGER.debug(". DrivePath :" + backupDriveConfigObj.getDrivePath());
                LOGGER.debug(". DrivePath from File:" + dir.getPath());

                backupHistoryVo.setBackupFile(backHistoryObj.getBackupFile());
                LOGGER.debug(". BackupFile :" + backHistoryObj.getBackupFile());

                LOGGER.debug(". backHistoryObj.getEndTime() :" + backHistoryObj.getEndTime());

                backupHistoryVo.setStartTime(DateTimeUtilities.formatDateTimeForUser(userSettings, backHistoryObj.getStartTime()));
                
                // A backup without an end time leaves the end time unset rather than formatted.
                if ( backHistoryObj.getEndTime() != null )
                {
                    backupHistoryVo.setEndTime(DateTimeUtilities.formatDateTimeForUser(userSettings, backHistoryObj.getEndTime()));
                }
                
                backupHistoryVo.setJobId(backHistoryObj.getJobId());

                LOGGER.debug(". JobId :" + backHistoryObj.getJobId());
                
                // The status is copied into a new DomainValueVO, so the result holds no reference
                // to the entity.
                domainValuesObj = backHistoryObj.getStatus();
                domainValueVO = new DomainValueVO();
                domainValueVO.setDomainId(domainValuesObj.getDomainId());
                domainValueVO.setDomainValue(domainValuesObj.getDomainValue());
                backupHistoryVo.setStatus(domainValueVO);
                
                backupHistoryVo.setAppVersion(backHistoryObj.getVersion());
                backupHistoryList.add(backupHistoryVo);
            }
            resultContainerVO.setResultsList(backupHistoryList);

            // Get the latest drive config for a particular drivetype
            BackupDriveConfig bdcfEntity = BackupDriveConfigFactory.findByMaxId(session, driveType);

            // When no drive config exists for the type, the returned path is an empty string
            // rather than null.
            String backupDrivePth = "";
            if ( bdcfEntity != null )
            {
                LOGGER.debug("latest drive conf id " + bdcfEntity.getId());
                LOGGER.debug("latest drive conf path" + bdcfEntity.getDrivePath());

                File dir = new File(bdcfEntity.getDrivePath());

                LOGGER.debug("latest drive conf path from file" + dir.getPath());
                backupDrivePth = dir.getPath();
            }
            resultContainerVO.setBackupDrivePth(backupDrivePth);

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new StestSystemException();
        } finally {
            StestLogger.endMethodInstrument("ProjectServiceBeanImpl", "handleGetBackupHistory");
        }
        return resultContainerVO;
    }

    @Override
    protected ALMStatusVO handleRestoreFullDB(Session session, Map dBMetaData, Long historyId, AttachmentVO fileData)
            throws StestException {
        final int SUCCESS_Code_ZERO = 0;
        final int SUCCESS_Code_ONE = 1;

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleRestoreFullDB");

        ALMStatusVO statusVO = new ALMStatusVO();

        // Path of the restore utility
        String PostgrePath = ALMApplicationProperties.POSTGRE_RESTORE_UTIL;

        String errorMessage = null;

        File destFolder = null;
        File tempSourceFile = null;

        OutputStream os = null;
        InputStream in = null;
        InputStream is = null;
        BufferedReader versionBr = null;

        try {
            String connectionURL = (String) dBMetaData.get("connectionURL");
            String userName = (String) dBMetaData.get("userName");
            String password = (String) dBMetaData.get("password");

            String[] connectionparams = connectionURL.split("/"); // w/ HOST:PORT/DB
            // e.g {jdbc:postgresql:,
            // //localhost:5432/X}

            String[] hostUrl = connectionparams[2].split(":"); // w/ HOST:PORT
            // e.g
            // {localhost, 5433}

            String dBName = connectionparams[3];
            String host = hostUrl[0];
            String port = hostUrl.length == 1 ? "5432" : hostUrl[1];

            LOGGER.debug(host + " " + port + " " + dBName);

            String sourceFileName = "";
            String destFolderNamePrefix = "";

            String rootFolder = (String) dBMetaData.get("rootFolder");
            LOGGER.debug("rootFolder " + rootFolder);

            String tmpDirStr = (String) dBMetaData.get("tmpDirStr");
            LOGGER.debug("tmpDirStr" + tmpDirStr);

            // An uploaded file takes precedence over historyId. Only when fileData is null is the
            // stored backup named by the history record used.
            if (fileData != null) 
            {
                LOGGER.debug("Restore in service");

                sourceFileName = fileData.getAttachmentName();
                LOGGER.debug("source File Name: " + sourceFileName);

                if (tmpDirStr == null) {
                    throw new IOException(" Backup Restore Temp location was not specified ");
                }

                // Every "//" in the temp path is replaced with the platform file separator before
                // the folder is created.
                tmpDirStr = tmpDirStr.replace("//", Constants.FILE_SEPARATOR);

                // Start: create tempdir
                File tempFolder = new File(tmpDirStr);
                // mkdirs also creates missing parent folders. A false result when the folder still
                // does not exist aborts with IllegalStateException, which is reported as
                // RESTORE_FAILED_MSG.
                if ( !tempFolder.exists() ) {
                    boolean dirCreated = tempFolder.mkdirs();
                    if ( !dirCreated ) {
                        throw new IllegalStateException("Could not create folder: " + tmpDirStr);
                    }
                }
                // End: create tempdir

                StestUtilities.checkIfValidPath(tmpDirStr + Constants.FILE_SEPARATOR + sourceFileName);

                tempSourceFile = new File(tmpDirStr + Constants.FILE_SEPARATOR + sourceFileName);

                os = new FileOutputStream(tempSourceFile);
                in = fileData.getFormFileInputStream();
                is = new BufferedInputStream(in);
                int count;
                byte[] buf = new byte[4096];
                // The upload is copied in 4096-byte chunks until read returns -1, and only the
                // count actually read is written.
                while ( (count = is.read(buf)) > -1 ) {
                    os.write(buf, 0, count);
                }
                LOGGER.debug("Temp zipFile created : " + tempSourceFile.getAbsolutePath());

                // The folder prefix is the name up to ".zip", so "db.zip" gives "db". A name
                // without ".zip" makes substring throw, which ends up as a StestSystemException
                // through the Throwable catch.
                destFolderNamePrefix = sourceFileName.substring(0, sourceFileName.indexOf(".zip"));
                LOGGER.debug("destFolderNamePrefix: " + destFolderNamePrefix);
                destFolder = BackupRestoreUtilities.createTempDir(destFolderNamePrefix, rootFolder);
                LOGGER.debug("Temp Unzip Folder created: " + destFolder.getPath());

                Unzip unzip = new Unzip();
                LOGGER.debug("Calling unzipFolderTest");
                // The trailing separator on the destination is passed so the unzipped entries land
                // inside destFolder.
                unzip.unzipFolder(tempSourceFile.getPath(), destFolder.getPath() + Constants.FILE_SEPARATOR);
            } else if (historyId != null) {
                LOGGER.debug("rollback in service");

                com.tcs.stest.base.entity.BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);
                BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();
                String backupDrive = backupdriveconfig.getDrivePath();

                String filePath = StestUtilities.stringConcat(backupDrive, Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
                File sourceFile = new File(filePath);

                // A history record whose zip is no longer on its drive fails with
                // RESTORE_ZIP_FILE_NOT_EXIST_MSG before anything is unzipped.
                if (!sourceFile.exists()) {
                	throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
                }

                sourceFileName = sourceFile.getName();

                LOGGER.debug("Source Zip File : " + sourceFile.getPath());

                destFolderNamePrefix = sourceFileName.substring(0, sourceFileName.indexOf(".zip"));
                LOGGER.debug("destFolderNamePrefix: " + destFolderNamePrefix);
                destFolder = BackupRestoreUtilities.createTempDir(destFolderNamePrefix, rootFolder);
                LOGGER.debug("Temp Unzip Folder created: " + destFolder.getPath());

                Unzip unzip = new Unzip();
                unzip.unzipFolder(sourceFile.getPath(), destFolder.getPath() + Constants.FILE_SEPARATOR);
            }

            // If neither fileData nor historyId was given, destFolder stays null. No backup file
            // can then be found, and the check below fails with RESTORE_FILE_NOT_EXIST_MSG.
            String backupFilepath = "";
            if ( destFolder != null )
            {
                backupFilepath = destFolder.getPath() + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_FILE_NAME+ ".backup";
            }
            LOGGER.debug("backupFilepath " + backupFilepath);

            File backupFile = new File(backupFilepath);
            // The unzipped archive must contain BACKUP_FILE_NAME plus ".backup" at its top level,
            // or nothing is restored.
            if ( !backupFile.exists() ) {
                throw new StestException(ALMApplicationProperties.RESTORE_FILE_NOT_EXIST_MSG);
            }

            // Get the Version file and check whether version Changed or not .Proceed if not.
            String versiondetailsFile = null;
            if ( destFolder != null )
            {
                versiondetailsFile =destFolder.getPath() + Constants.FILE_SEPARATOR +ALMApplicationProperties.APP_VERSION_FILE_NAME;
            }
            String sCurrentLine = null;
            String uploadedAppversionId = null;
            
            File versionFile = null;
            if ( versiondetailsFile != null )
            {
                versionFile = new File(versiondetailsFile);
            }
           if( versionFile != null &&  versionFile.exists()) 
           {
                LOGGER.debug(" File exist   " + versiondetailsFile);              
                versionBr = new BufferedReader(new FileReader(versiondetailsFile));
                StringBuilder sb1 = new StringBuilder();

                int intC;
                // The version file is read one character at a time, with line breaks dropped, so
                // its whole content becomes a single line. Reading stops with FILE_TOO_LARGE once
                // SVN_PROCESS_INPUT_MAX_LENGTH characters are kept.
                while ( (intC = versionBr.read()) != -1 ) 
                {
                    char c = (char) intC;
                    if ( sb1.length() >= ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH ) {
                        throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                    }
                    if ( c == '\n' || c == '\r' ) {
                        // line breaks are dropped
                    } else {
                        sb1.append(c);
                    }                   

                }//END while                  
                
                sCurrentLine=sb1.toString();
                
                LOGGER.debug("sCurrentLine  in handleRestoreFullDB  " + sCurrentLine);
                // The version is the first tab-separated field. For example, "5.2\tbuild" yields
                // "5.2".
                String[] versionDetails = sCurrentLine.split("\\t");
                if(versionDetails.length > 0)
                {
                    uploadedAppversionId = versionDetails[0].trim(); 
                }
             
            } 
            else 
            {
                LOGGER.debug(" File does not exist  ");
            }
            LOGGER.debug(" uploadedAppversionId " + uploadedAppversionId);
             // check with the current version
            String currentappVersion = (String) dBMetaData.get("appVersion");
            String currentdbVersion = (String) dBMetaData.get("dbVersion");
            LOGGER.debug("currentappVersion  " + currentappVersion + " currentdbVersion" + currentdbVersion);
                
            // The restore goes on only if the uploaded version matches the current app version or
            // the current db version, ignoring case. If the version file is absent,
            // uploadedAppversionId stays null, neither comparison matches, and the restore is
            // refused.
            if (!currentappVersion.equalsIgnoreCase(uploadedAppversionId) && !currentdbVersion.equalsIgnoreCase(uploadedAppversionId)) 
            {
                LOGGER.debug("InValid DB  Version b/w the uploaded file and current DataBase ");
                throw new StestException(ALMApplicationProperties.APP_VERSION_CHANGE_ERROR_MSG);
            }
            List<String> baseCmds = new ArrayList<String>();
            // The argument order must match baseCmds exactly. The backup file path comes last,
            // after the connection options.
            baseCmds.add(PostgrePath);
            baseCmds.add("-c");
            baseCmds.add("-i");
            baseCmds.add("-h");
            baseCmds.add(host);
            baseCmds.add("-p");
            baseCmds.add(port);
            baseCmds.add("-U");
            baseCmds.add(userName);
            baseCmds.add("-d");
            baseCmds.add(dBName);
            baseCmds.add("-v");
            baseCmds.add(backupFilepath);
            ProcessBuilder pb = new ProcessBuilder(baseCmds);
            Map<String, String> env = pb.environment();
            // The password reaches the restore utility through the PGPASSWORD environment variable
            // of the child process, not through its argument list.
            env.put("PGPASSWORD", password);
            Process process = pb.start();
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();

            int intC;
            // The error stream is read to its end before waitFor. sb holds every character only to
            // enforce ERROR_STREAM_MAX_LENGTH, and exceeding it aborts with FILE_TOO_LARGE. sb1
            // holds the current line, which is logged at each '\n' or '\r'. A "\r\n" pair
            // therefore also logs an empty line.
            while ((intC = r.read()) != -1) {
                char c = (char) intC;
                if (c == '\n' || c == '\r') {
                    sCurrentLine = sb1.toString();
                    sb1 = new StringBuilder();
                    LOGGER.debug(sCurrentLine);
                }
                if (sb.length() >= ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }
                sb.append(c);
                if (c != '\n' && c != '\r') {
                    sb1.append(c);
                }

            }

            // log the last line
            if ( sb1.toString().length() > 0 ) 
            {
                sCurrentLine = sb1.toString();
                LOGGER.debug(sCurrentLine);
            }

            r.close();
            int dcertExitCode = process.waitFor();
            LOGGER.debug("dcertExitCode   " + dcertExitCode);
            // Both exit code 0 and exit code 1 count as success. Any other code is reported as a
            // failed restore.
            if ( dcertExitCode == SUCCESS_Code_ZERO || dcertExitCode == SUCCESS_Code_ONE ) 
            {
                // Copy the backup folders and the archived folders to their locations
               
                if ( destFolder != null )
                {   
                    BackupRestoreUtilities.copyBackupFolders(destFolder.getPath(), rootFolder);
                }
                // The archive folder locations are looked up in the database only after the
                // restore, so they reflect the restored data.
                Map archiveFolders = new com.tcs.stest.base.service.ProjectServiceBeanImpl()
                        .handleFetchArchiveFoldersDetails(session);
                if ( destFolder != null ) 
                {
                    BackupRestoreUtilities.copyBackupArchivedFolders(destFolder.getPath(), archiveFolders);
                }
                statusVO.setSuccessful(true);
            } else {
                throw new StestException(ALMApplicationProperties.RESTORE_FAILED_MSG);
            }
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            throw ste;
        } catch (IOException ioe) {
            LOGGER.printStackTrace(ioe);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (InterruptedException ite) {
            LOGGER.printStackTrace(ite);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (IllegalStateException ise) {
            LOGGER.printStackTrace(ise);
            errorMessage = ALMApplicationProperties.RESTORE_FAILED_MSG;
            throw new StestException(errorMessage);
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        } finally {
            // The streams are closed whether the restore succeeded or not. A close failure is only
            // logged, so the cleanup below still runs.
            try {
                if ( is != null ) {
                    is.close();
                }
                if ( in != null ) {
                    in.close();
                }
                if ( os != null ) {
                    os.close();
                }
                if ( versionBr != null ) {
                    versionBr.close();
                }
            } catch (IOException e) {
                LOGGER.printStackTrace(e);
            }

            // The uploaded temp zip and the unzip folder are removed on every path, including
            // failures.
            if (tempSourceFile != null) {
                boolean isDeleted = tempSourceFile.delete();
                LOGGER.debug("isDeleted" + isDeleted);
            }
            if ( destFolder != null ) {
                BackupRestoreUtilities.deleteDir(destFolder);
            }

            StestLogger.endMethodInstrument("ProjectServiceBeanImpl", "handleRestoreFullDB");
        }

        return statusVO;
    }

    @Override
    protected ALMStatusVO handleSaveDriveConfig(Session session, String drivePath, String driveType)
            throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveDriveConfig");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            // The path is validated and must already exist before a config row is saved. A missing
            // folder fails with DRIVE_NOT_EXIST_MSG.
            StestUtilities.checkIfValidPath(drivePath);
            File backupFolder = new File(drivePath);
            if ( !backupFolder.exists() ) {
                throw new StestException(ALMApplicationProperties.DRIVE_NOT_EXIST_MSG);
            }

            BackupDriveConfig backupDriveConfig = new BackupDriveConfigImpl();
            backupDriveConfig.setDrivePath(drivePath);
            backupDriveConfig.setDriveType(driveType);

            session.save(backupDriveConfig);
            // Flushing sends the insert to the database within this call, so a database error
            // surfaces here as a StestSystemException.
            session.flush();
        } catch (StestException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error("Exception occured");
            statusVO.setSuccessful(false);
            statusVO.setMessage(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
            throw new StestSystemException(e);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveDriveConfig");
        }
        return statusVO;
    }

    @Override
    protected File handleDownloadBackupFile(Session session, Long historyId) throws StestException {
        com.tcs.stest.base.entity.BackupHistory backupHistory = BackupHistoryFactory.findByPrimaryKey(session, historyId);

        BackupDriveConfig backupdriveconfig = backupHistory.getBackupdriveconfig();

        String backupDrive = backupdriveconfig.getDrivePath();
        String filePath = StestUtilities.stringConcat(backupDrive, Constants.FILE_SEPARATOR, backupHistory.getBackupFile());
        File file = new File(filePath);

        // The file is returned only if it still exists on the configured drive. Otherwise
        // RESTORE_ZIP_FILE_NOT_EXIST_MSG is thrown.
        if (!file.exists()) {
        	throw new StestException(ALMApplicationProperties.RESTORE_ZIP_FILE_NOT_EXIST_MSG);
        }
        return file;
    }

}
