package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.util.Zip;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipOutputStream;

/**
 * Holds only static methods and never creates instances. Each call works on paths and maps passed
 * in or read from ALMApplicationProperties and ApplicationProperties, so calls do not depend on
 * each other except through the files they leave on disk.
 */
public class BackupRestoreUtilities {
    private static final StestLogger LOGGER =
        StestLogger.getLogger(Zip.class.getName());

    // create Database backup file
    @SuppressWarnings("unchecked")
    public static void createBackupFile(Map dBMetaData, String appVersion, String drivePath,
                                        String nextSeqVal,
                                        String folderName, Map archiveFolders,
                                        String rootFolder) throws StestException,
                                                                  Exception {
        // Builds a full backup zip on drivePath in a fixed order: check drivePath, split the
        // connection URL, prepare TEMP/folderName, run the main dump, run the dump of the
        // separately handled tables, write the version file, then call zipBackupFiles. A failing
        // step stops every later one. The catches at the end remap errors, so a caller sees either
        // a FileNotFoundException or a plain Exception whose message is the StestException text or
        // a fixed generic text.
        try {
            // The destination drive is checked first, so no dump work is done when the final copy
            // target is missing.
            boolean drivePathExists = new File(drivePath).exists();
            if (!drivePathExists) {
                throw new FileNotFoundException("'" + drivePath +
                                                "' does not exist.");
            }
            String connectionURL = (String)dBMetaData.get("connectionURL");
            String userName = (String)dBMetaData.get("userName");
            String password = (String)dBMetaData.get("password");
            String[] connectionparams = connectionURL.split("/");
            String[] hostUrl = connectionparams[2].split(":");
            String dBName = connectionparams[3];
            String host = hostUrl[0];
            // "db1:5433" splits into host db1 and port 5433. A bare "db1" gives a single element,
            // so the port falls back to 5432.
            String port =
                (hostUrl.length == 1) ? "5432" : hostUrl[1]; /* if port not
                                                                  present in url, get postgres
                                                                  default port*/
            String jobId = "BACKUP_JOB_" + nextSeqVal;

            // The temp root is resolved against rootFolder. A null result raises IOException,
            // which the generic catch reports only as the fixed unexpected-error text.
            String tmpDirStr =
                StestUtilities.getAttachmentPath(rootFolder,
                                                 ApplicationProperties.DOMAIN_TEMP_LOCATION);

            if (tmpDirStr == null)
                throw new IOException(" Backup Restore Temp location was not specified ");

            // Collapses a doubled slash into Constants.FILE_SEPARATOR. With a / separator,
            // "/opt/app//tmp" becomes "/opt/app/tmp".
            tmpDirStr = tmpDirStr.replace("//", Constants.FILE_SEPARATOR);
            File tempFolder = new File(tmpDirStr);
            // mkdirs also creates missing parents of the temp root. If creation fails, the
            // IllegalStateException is turned into the generic failure message by the last catch.
            if (!tempFolder.exists()) {
                boolean tempFloderCreated = tempFolder.mkdirs();
                if (!tempFloderCreated)
                    throw new IllegalStateException("Could not create folder: " +
                                                    tmpDirStr);
            }
            // The combined path goes through checkIfValidPath before any File is built for it, so
            // a rejected folderName stops the backup before anything is created.
            StestUtilities.checkIfValidPath(tmpDirStr +
                Constants.FILE_SEPARATOR + folderName);
            File backupFolder =
                new File(StestUtilities.stringConcat(tmpDirStr,
                                                     Constants.FILE_SEPARATOR,
                                                     folderName));
            // A folder left by an earlier run with the same folderName is reused as is. Plain
            // mkdir is enough because tempFolder was ensured just above.
            boolean created = backupFolder.exists() || backupFolder.mkdir();
            if (!created)
                throw new IllegalStateException("Could not create temp folder: "
                                                 + tmpDirStr +
                                                Constants.FILE_SEPARATOR +
                                                folderName);

            String backupFolderPath = backupFolder.getPath();
            LOGGER.debug("backupFolder Path " + backupFolderPath);
            // Make a backup file name
            String fileName =
                    ALMApplicationProperties.BACKUP_FILE_NAME + ".backup";

            // The second dump gets its own file name, so the two dump runs write to different
            // files in the same backup folder.
            String excludeTablesBackupFileName =
                ALMApplicationProperties.EXCLUDE_TABLES_BACKUP_FILE_NAME +
                ".backup";

            // Both dump files sit directly in the backup folder, so zipping that folder later
            // picks them up along with the version file and the copied attachments.
            String filePath =
                StestUtilities.stringConcat(backupFolderPath, Constants.FILE_SEPARATOR,
                                        fileName);

            String excludeTablesBackupFilePath = StestUtilities.stringConcat(backupFolderPath,
                                                                           Constants.FILE_SEPARATOR,
                                                                           excludeTablesBackupFileName);

            // The zip is named after the backup folder; zipBackupFiles writes it under the temp
            // root and copies it to drivePath with this same name.
            String zipFileName = folderName + ".zip";

            // the full command with its arguments.
            String PostgrePath = ALMApplicationProperties.POSTGRE_BACKUP_UTIL;

            // Zero is the only exit code treated as success for either dump run.
            final int SUCCESSCODE = 0;
            List<String> baseCmds = new ArrayList<String>();
            List<String> excludeTablesBackUpCmds = new ArrayList<String>();

            // A missing utility path raises FileNotFoundException, which the first catch rethrows
            // with the same message instead of the generic text.
            boolean postGresPathExists= new File(PostgrePath).exists();
            if(!postGresPathExists){
                throw new FileNotFoundException("'" + PostgrePath + "' does not exist.");
            }
            LOGGER.debug("appVersion PostgrePath : " + appVersion +
                        "   " + PostgrePath);
            // These options carry the host, port, user and the output-format and verbosity flags.
            // Both command lists share them because they are copied into the second list before
            // any table option is added.
            baseCmds.add(PostgrePath);
            baseCmds.add("-i");
            baseCmds.add("-h");
            baseCmds.add(host);
            baseCmds.add("-p");
            baseCmds.add(port);
            baseCmds.add("-U");
            baseCmds.add(userName);
            baseCmds.add("-F");
            baseCmds.add("c");
            baseCmds.add("-b");
            baseCmds.add("-v");

            // This copy is taken before any -T or --exclude-table entry, so the second command
            // inherits only the connection and format prefix. Moving this line lower would carry
            // the exclusions into the second dump as well.
            excludeTablesBackUpCmds.addAll(baseCmds);

            // The first dump leaves out the two sequences through -T and the listed tables through
            // --exclude-table. The second command names exactly the same objects, so both lists
            // have to change together or a table is either dumped twice or not at all.
            baseCmds.add("-T");
            baseCmds.add("job_db_backup_sequence");

            baseCmds.add("-T");
            baseCmds.add("hibernate_sequence");

            baseCmds.add("--exclude-table=pg_ts_cfg");

            // add the exclude table list; these tables are dumped separately below.
            baseCmds.add("--exclude-table=backup_history");
            baseCmds.add("--exclude-table=backup_drive_config");
            baseCmds.add("--exclude-table=qrtz_blob_triggers");
            baseCmds.add("--exclude-table=qrtz_calendars");
            baseCmds.add("--exclude-table=qrtz_cron_triggers");
            baseCmds.add("--exclude-table=qrtz_fired_triggers");
            baseCmds.add("--exclude-table=qrtz_job_details");
            baseCmds.add("--exclude-table=qrtz_job_listeners");
            baseCmds.add("--exclude-table=qrtz_locks");
            baseCmds.add("--exclude-table=qrtz_paused_trigger_grps");
            baseCmds.add("--exclude-table=qrtz_scheduler_state");
            baseCmds.add("--exclude-table=qrtz_simple_triggers");
            baseCmds.add("--exclude-table=qrtz_trigger_listeners");
            baseCmds.add("--exclude-table=qrtz_triggers");

            // The output file and the database name come last, after every table option, in both
            // command lists.
            baseCmds.add("-f");
            baseCmds.add(filePath);
            baseCmds.add(dBName);

            // add the table list to be backup up.
            excludeTablesBackUpCmds.add("-t");
            // This mirrors the exclusion list above with -t and --table, so the second run dumps
            // only those sequences and tables into the separate backup file.
            excludeTablesBackUpCmds.add("job_db_backup_sequence");

            excludeTablesBackUpCmds.add("-t");
            excludeTablesBackUpCmds.add("hibernate_sequence");

            excludeTablesBackUpCmds.add("--table=pg_ts_cfg");

            // add the table list to be backup up.
            excludeTablesBackUpCmds.add("--table=backup_history");
            excludeTablesBackUpCmds.add("--table=backup_drive_config");
            excludeTablesBackUpCmds.add("--table=qrtz_blob_triggers");
            excludeTablesBackUpCmds.add("--table=qrtz_calendars");
            excludeTablesBackUpCmds.add("--table=qrtz_cron_triggers");
            excludeTablesBackUpCmds.add("--table=qrtz_fired_triggers");
            excludeTablesBackUpCmds.add("--table=qrtz_job_details");
            excludeTablesBackUpCmds.add("--table=qrtz_job_listeners");
            excludeTablesBackUpCmds.add("--table=qrtz_locks");
            excludeTablesBackUpCmds.add("--table=qrtz_paused_trigger_grps");
            excludeTablesBackUpCmds.add("--table=qrtz_scheduler_state");
            excludeTablesBackUpCmds.add("--table=qrtz_simple_triggers");
            excludeTablesBackUpCmds.add("--table=qrtz_trigger_listeners");
            excludeTablesBackUpCmds.add("--table=qrtz_triggers");

            excludeTablesBackUpCmds.add("-f");
            excludeTablesBackUpCmds.add(excludeTablesBackupFilePath);

            excludeTablesBackUpCmds.add(dBName);


            // Create a process builder object using the command line arguments
            ProcessBuilder pb = new ProcessBuilder(baseCmds);

            // set the password for postgres
            Map<String, String> env = pb.environment();
            // The password reaches the child only through its environment, under the PGPASSWORD
            // name read by PostgreSQL client tools, and so never appears in the command arguments.
            env.put("PGPASSWORD", password);

            // start the process
            Process process  = pb.start();

            // get hold of the error stream which collects the output of the process
            BufferedReader r =
                new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // loop through the error stream and collect the output in the StringBuilder 
            StringBuilder sb = new StringBuilder();
            // sb counts every character read so the size cap can be applied, while sb1 holds only
            // the current line for logging.
            StringBuilder sb1 = new StringBuilder();
            int intC;
            // Stderr is read to end of stream before waitFor, so the child can keep writing
            // progress output without the pipe filling up while this thread waits for it to exit.
            while ((intC = r.read()) != -1) {
                char c = (char)intC;
                // A CR or LF flushes the current line to the debug log and starts a new one. A
                // CRLF pair therefore also logs an empty line between the two characters.
                if (c == '\n' || c == '\r') {
                    String line = sb1.toString();
                    LOGGER.debug(line);
                    sb1 = new StringBuilder();
                }

                // The cap counts line breaks too. With a limit of 4, the input "ab\ncd" fills sb
                // with a, b, the newline and c, and the StestException is thrown on d, ending the
                // backup with FILE_TOO_LARGE.
                if (sb.length() <
                    ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    sb.append(c);
                    if (c != '\n' && c != '\r')
                        sb1.append(c);

                } else {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }

            }
            // Output that does not end with a line break would otherwise never reach the log, so
            // the leftover line is logged here.
            if (sb1.toString().length() > 0) {
                String line = sb1.toString();
                LOGGER.debug(line);
            }


            // close the reader on the process's error stream.
            r.close();

            // waiting for the process to finish.
            int dcertExitCode = process.waitFor();
            // waitFor is called only after stderr reached end of stream, so by this point the
            // child has closed its error output.
            LOGGER.debug("dcertExitCode   " + dcertExitCode);

            // get the final exit value and take necessary action based on the exit code.
            if (dcertExitCode != SUCCESSCODE) {
                // A non-zero exit stops the method before the second dump, the version file and
                // the zip. The catch below passes the DB_BACKUP_ERROR_MSG text on.
                throw new StestException(ApplicationProperties.DB_BACKUP_ERROR_MSG);
            }
            
            // Execute a 2nd time to back up the tables excluded above.
            
            // Create a process builder object using the command line arguments
            ProcessBuilder pb1 = new ProcessBuilder(excludeTablesBackUpCmds);

            // set the password for postgres
            Map<String, String> env1 = pb1.environment();
            // The second child gets its own environment map, so the password has to be set again
            // here.
            env1.put("PGPASSWORD", password);

            // start the process
            Process process1  = pb1.start();

            // get hold of the error stream which collects the output of the process
            BufferedReader r1 =
                new BufferedReader(new InputStreamReader(process1.getErrorStream()));

            // loop through the error stream and collect the output in the StringBuilder 
            sb = new StringBuilder();
            sb1 = new StringBuilder();
            while ((intC = r1.read()) != -1) {
                char c = (char)intC;
                if (c == '\n' || c == '\r') {
                    String line = sb1.toString();
                    LOGGER.debug(line);
                    sb1 = new StringBuilder();
                }

                if (sb.length() <
                    ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    sb.append(c);
                    if (c != '\n' && c != '\r')
                        sb1.append(c);

                } else {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }

            }
            if (sb1.toString().length() > 0) {
                String line = sb1.toString();
            }


            // close the reader on the process's error stream.
            r1.close();

            // waiting for the process to finish.
            int dcertExitCode1 = process1.waitFor();
            // This exit code belongs to the second dump, which holds only the separately listed
            // tables and sequences.
            LOGGER.debug("dcertExitCode   " + dcertExitCode1);

            // get the final exit value and take necessary action based on the exit code.
            if (dcertExitCode1 != SUCCESSCODE) {
                // The "Full " prefix lets a caller tell a failure of this second run apart from a
                // failure of the first.
                throw new StestException("Full " + ApplicationProperties.DB_BACKUP_ERROR_MSG);
            }
            // The version file is written into the backup folder before zipping, so it ends up
            // inside the zip next to the two dump files. Its whole content is appVersion.
            writeMsg(backupFolderPath, ALMApplicationProperties.APP_VERSION_FILE_NAME,
                     appVersion);
            // Runs only after both dumps succeeded. It copies the attachment folders into
            // backupFolder, then zips and delivers the result.
            zipBackupFiles(backupFolder, zipFileName, drivePath, archiveFolders,
                           rootFolder);

        } catch (FileNotFoundException s) {
            // This catch must come before the general Exception catch because
            // FileNotFoundException is a subclass. It rethrows a fresh exception with the same
            // message, so callers can still tell a missing path from other failures.
            LOGGER.printStackTrace(s);
            throw new FileNotFoundException(s.getMessage());

        } catch (StestException ste) {
            // Keeps the user-facing message of a StestException, such as the backup error or
            // FILE_TOO_LARGE, while changing the type to plain Exception.
            LOGGER.printStackTrace(ste);
            throw new Exception(ste.getMessage());
        } catch (Exception e) {
            // Any other failure, including IOException and IllegalStateException from zipping,
            // reaches the caller only as the fixed text; the detail is left in the log.
            LOGGER.printStackTrace(e);
            throw new Exception("Database Backup has failed due to an unexpected error.");
        }

    }

    public static void zipBackupFiles(File backupFolder, String zipFilename,
                                      String drivePath, Map archiveFolders,
                                      String rootFolder) throws IOException,
                                                                Exception {
        // Fills backupFolder with copies of every configured live location and the listed archive
        // files, zips it to TEMP/zipFilename, and copies the zip to drivePath. Nothing is done and
        // no error is raised when backupFolder does not exist. The three stream variables stay
        // outside the try so the finally block can close them and delete the temp zip whatever
        // happened.
        File zipFile = null;

        OutputStream out = null;
        ZipOutputStream zout = null;
        // res refers to the same stream as zout. It lets the zip be closed explicitly before the
        // copy, while the finally block still closes anything left open.
        Closeable res = null;
        try {
            String backupFolderPath = backupFolder.getPath();
            String inputFolderPath = "";
            String outputFolderPath = "";
            // A missing backupFolder skips the whole body, so no copies, zip or delivery take
            // place and the method returns normally.
            if (backupFolder.exists()) {
                //request Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_ATTACHMENT;
                // copyFolder throws FileNotFoundException when a source location is absent. Every
                // location in this sequence must therefore exist, or the backup stops at that
                // point with the earlier copies already in backupFolder.
                copyFolder(inputFolderPath, outputFolderPath);

                //Test Case Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_ATTACHMENT;
                // The BACKUP_* subfolder names chosen here are the ones copyBackupFolders and
                // restoreArchivedFolders read from an extracted backup, so renaming one means
                // changing both sides.
                copyFolder(inputFolderPath, outputFolderPath);

                //TestStep Attachment
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TSTEP_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Test Case Script Attachmentds
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_SCRIPT;
                copyFolder(inputFolderPath, outputFolderPath);

                //TestRun Attachment
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TESTRUN_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Defect Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.DEFECT_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Document Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOCUMENT_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Profile Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.PHOTO_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_PROFILE_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Test CaseBulkUpload output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                // JUnit  Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_JUNIT_SCRIPT_LOCATION);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_JUNIT_ATTACHMENT_OUTPUT;
                // Each pair resolves a live location under rootFolder and copies its whole tree,
                // including nested folders, under the matching BACKUP_* name.
                copyFolder(inputFolderPath, outputFolderPath);

                // Test Resource  Resource Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_RESOURCE_LOCATION);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TESTRESOURCE_ATTACHMENT_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                // Requirement BulkUpload Output Folder  
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ__BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                // Defect BulkUpload Output Folder 
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                // TExec  BulkUpload Output Folder    
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEXEC_BULKUPLOAD_CONFIG;
                // The target name constant for this location is the same one copyBackupFolders
                // reads when it puts this folder back.
                copyFolder(inputFolderPath, outputFolderPath);
                //Solr Home path
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder, ALMApplicationProperties.SOLR_HOME);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_SOLRHOME;
                // The Solr home directory is copied as a plain folder tree, like any attachment
                // location.
                copyFolder(inputFolderPath, outputFolderPath);


                //Task BulkUpload output folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TASK_BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Backlog BulkUpload output folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_BACKLOG_BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                //ReleasePlan Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.RELEASE_PLAN_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RELEASE_PLAN_ATTACHMENT;
                copyFolder(inputFolderPath, outputFolderPath);
                //RepositoryName Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.SOURCE_CODE_REPO_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REPOSITORY_FOLDER;
                copyFolder(inputFolderPath, outputFolderPath);

                //RPlan BulkUpload output folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RPLAN_BULKUPLOAD_OUTPUT;
                copyFolder(inputFolderPath, outputFolderPath);

                //Requirement   Model Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH);
                outputFolderPath =
                        backupFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_MODEL;
                // The last fixed location. The code after this handles the archive folders listed
                // by the caller.
                copyFolder(inputFolderPath, outputFolderPath);

                //Creating  folder to back up all the archived files

                File archiveFoldersoutputPath =
                    new File(StestUtilities.stringConcat(backupFolderPath,
                                                         Constants.FILE_SEPARATOR,
                                                         ALMApplicationProperties.BACKUP_ARCHIVE_FOLDERS_OUTPUT));
                // The archive output folder is created even when archiveFolders is null or empty,
                // so the zip always contains it.
                if (!archiveFoldersoutputPath.exists()) {
                    boolean archiveFolderCreated =
                        archiveFoldersoutputPath.mkdirs();
                    if (!archiveFolderCreated)
                        throw new IllegalStateException("Could not create folder: " +
                                                        StestUtilities.stringConcat(backupFolderPath,
                                                                                    Constants.FILE_SEPARATOR,
                                                                                    ALMApplicationProperties.BACKUP_ARCHIVE_FOLDERS_OUTPUT));
                }
                // A null map skips the archive copying entirely.
                if (archiveFolders != null) {
                    Iterator<Map.Entry<String, ArrayList<String>>> it =
                        archiveFolders.entrySet().iterator();
                    // Computed once, since every entry's folder is created under this same parent.
                    String resdestFolderPath =
                        StestUtilities.stringConcat(backupFolderPath, Constants.FILE_SEPARATOR,
                                                ALMApplicationProperties.BACKUP_ARCHIVE_FOLDERS_OUTPUT);
                    while (it.hasNext()) {
                        // Each entry maps a folder name to a list whose first element is a source
                        // folder path and whose other elements are file names in it. For "proj7"
                        // -> ["/arch/p7", "a.zip", "b.zip"], /arch/p7/a.zip and /arch/p7/b.zip are
                        // copied into ARCHIVE_OUTPUT/proj7.
                        Map.Entry pairs = (Map.Entry)it.next();
                        String folderName = (String)pairs.getKey();
                        ArrayList<String> archiveFoldersNames =
                            (ArrayList)pairs.getValue();
                        Iterator<String> archiveFolderNamesItr =
                            (Iterator)archiveFoldersNames.iterator();
                        // A list of size 0 or 1 has no file names after the source folder, so such
                        // an entry is skipped without creating anything.
                        if (archiveFoldersNames.size() > 1 &&
                            archiveFolderNamesItr.hasNext()) {
                            inputFolderPath = archiveFolderNamesItr.next();
                            File sourceFolder = new File(inputFolderPath);
                            // A missing source folder skips the entry silently, unlike the fixed
                            // locations above, where copyFolder throws.
                            if (sourceFolder.exists()) {
                                outputFolderPath =
                                        resdestFolderPath + Constants.FILE_SEPARATOR +
                                        folderName;
                                boolean created = false;
                                File targetFolder = new File(outputFolderPath);
                                LOGGER.debug("creating new  folder " +
                                             outputFolderPath);
                                // Plain mkdir is enough because the archive output parent was
                                // created above.
                                if (!targetFolder.exists()) {
                                    created = targetFolder.mkdir();
                                    if (!created)
                                        throw new IllegalStateException("Could not create folder: " +
                                                                        outputFolderPath);
                                }
                                // The iterator already consumed the source folder path, so this
                                // loop sees only file names. Names that are not present in the
                                // source folder are skipped.
                                while (archiveFolderNamesItr.hasNext()) {
                                    String archiveZipFileName =
                                        archiveFolderNamesItr.next();
                                    String srcFilePath =
                                        StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                                                archiveZipFileName);
                                    File srcFile = new File(srcFilePath);
                                    if (srcFile.exists()) {
                                        String targetFilePath = StestUtilities.stringConcat(outputFolderPath,
                                                                                          Constants.FILE_SEPARATOR,
                                                                                          archiveZipFileName);
                                        LOGGER.debug(" targetPath " +
                                                     targetFilePath);
                                        LOGGER.debug("createing new  file" +
                                                     targetFilePath);
                                        File targetFile = new File(targetFilePath);
                                        // createNewFile runs only when the target is missing. An
                                        // existing target is still rewritten, because copyFile
                                        // opens it with a truncating FileOutputStream.
                                        if (!targetFile.exists()) {
                                            created =
                                                    targetFile.createNewFile();
                                            if (!created)
                                                throw new IllegalStateException("Could not create file: " +
                                                                                targetFile.getPath());
                                        }
                                        copyFile(srcFile, targetFile);
                                    }
                                }

                            }
                        }

                    }
                }
                // The temp root is resolved the same way as in createBackupFile, so the zip lands
                // beside the backup folder when that method is the caller.
                String tmpDirStr =
                    StestUtilities.getAttachmentPath(rootFolder,
                                                     ApplicationProperties.DOMAIN_TEMP_LOCATION);
                if (tmpDirStr == null)
                    throw new IOException(" Backup Restore Temp location was not specified ");

                tmpDirStr = tmpDirStr.replace("//", Constants.FILE_SEPARATOR);
                File tempFolder = new File(tmpDirStr);
                if (!tempFolder.exists()) {
                    boolean dirCreated = tempFolder.mkdirs();
                    if (!dirCreated)
                        throw new IllegalStateException("Could not create folder: " +
                                                        tmpDirStr);
                }
                // With a temp root "/t" and folder "bk12", the zip is /t/bk12.zip, a sibling of
                // /t/bk12. The zip therefore sits outside the folder being zipped and is not
                // packed into itself.
                String zipFilePath =
                    StestUtilities.stringConcat(tmpDirStr, Constants.FILE_SEPARATOR,
                                            zipFilename);
                // Replaces every "/" with Constants.FILE_SEPARATOR, so a zip name or temp root
                // written with forward slashes still forms a platform path.
                zipFilePath = zipFilePath.replace("/", Constants.FILE_SEPARATOR);
                StestUtilities.checkIfValidPath(zipFilePath);
                zipFile = new File(zipFilePath);
                LOGGER.debug("ZIP LOCATION " + zipFilePath);
                // FileOutputStream truncates a zip left from an earlier run with the same name.
                out = new FileOutputStream(zipFile);
                zout = new ZipOutputStream(out);
                res = zout;
                // Zip.zip writes the folder's contents into zout, and the stream is closed right
                // after so the archive is complete on disk before it is copied.
                Zip.zip(backupFolder, zout);
                // Closing here writes the rest of the zip. Copying before this point would deliver
                // a truncated archive.
                res.close();
                LOGGER.debug("ZIPPING FINISHED ");
                String destZipFilePath =
                    StestUtilities.stringConcat(drivePath, Constants.FILE_SEPARATOR,
                                            zipFilename);
                destZipFilePath =
                        destZipFilePath.replace("/", Constants.FILE_SEPARATOR);
                File destZipFile = new File(destZipFilePath);
                LOGGER.debug("START TO COPY to " + destZipFile.getPath());
                // The copy on the drive is the lasting result. An existing file with the same name
                // on drivePath is overwritten.
                copyFile(zipFile, destZipFile);
                LOGGER.debug("COPY FINISHED");
            }

        } catch (IOException ie) {
            // All three catches only log and rethrow the same exception, so the caller sees the
            // original type and message.
            LOGGER.printStackTrace(ie);

            throw ie;

        } catch (IllegalStateException ise) {
            LOGGER.printStackTrace(ise);
            throw ise;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;

        } finally {
            // zipFile is set only once the zip path has been built. From then on the temp zip is
            // deleted whatever the outcome, and the delete result is only logged; the drive copy
            // is not touched.
            if (zipFile != null) {
                boolean isDeleted = zipFile.delete();
                LOGGER.debug("isDeleted" + isDeleted);
            }

            // zout and res are the same stream and out sits under it. Closing an already closed
            // stream has no effect under the Closeable contract, so these calls also work after
            // the explicit close above.
            if (zout != null)
                zout.close();
            if (res != null)
                res.close();
            if (out != null)
                out.close();

        }

    }

    public static void unZipBackupFiles(String sourceFilePath,
                                        String destFolderPath) throws Exception {

        // Unzips sourceFilePath through Unzip.unzipFolder into destFolderPath with a separator
        // appended, so "/t/restore" is passed as "/t/restore/" with a / separator. Any exception
        // is rethrown unchanged.
        try {
            Unzip unzip = new Unzip();
            unzip.unzipFolder(sourceFilePath,
                              destFolderPath + Constants.FILE_SEPARATOR);
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Replaces targetPath with the contents of srcFolder under srcFolderPath. An existing target
     * is deleted first. If that deletion fails partway, the copy is skipped and an
     * IllegalStateException is thrown, leaving the target partly deleted.
     */
    public static void checkAndCopyFolder(String srcFolderPath,
                                          String srcFolder,
                                          String targetPath) throws IOException,
                                                                    IllegalStateException,
                                                                    Exception {
        // The backup subfolder name may contain "/", which is turned into the platform separator.
        // With a / separator, srcFolderPath "/t/bk" and srcFolder "attach/req" give
        // "/t/bk/attach/req".
        String inputFolderPath =
            StestUtilities.stringConcat(srcFolderPath, Constants.FILE_SEPARATOR,
                                    srcFolder.replace("/", File.separator));
        String outputFolderPath = targetPath.replace("/", File.separator);
        File outputFolder = new File(outputFolderPath);
        // copy stays true when there is no existing target. Otherwise it takes the result of
        // deleteDir, which is false as soon as any nested entry cannot be removed.
        boolean copy = true;
        if (outputFolder.exists())
            copy = deleteDir(outputFolder);

        if (copy)
            copyFolder(inputFolderPath, outputFolderPath);
        else
            throw new IllegalStateException("Could not delete folder: " +
                                            outputFolderPath);

    }

    public static void copyBackupFolders(String destFolderPath,
                                         String rootFolder) throws IOException,
                                                                   IllegalStateException,
                                                                   Exception {
        // Replaces each live location under rootFolder with the matching BACKUP_* subfolder of
        // destFolderPath, in a fixed order and through checkAndCopyFolder. The first failure stops
        // the sequence, and the locations handled before it have already been replaced.
        try {
            //Requirement attachment folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_REQ_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH));

            //Test case Attachment folder  
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TCASE_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION));

            //TestStep Attachment folder   
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TSTEP_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION));

            //Test Case Script Attachment folder  
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TCASE_SCRIPT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION));

            //TestRun Attachment Folder    
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TESTRUN_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH));
            //Defect Attachment Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_DEFECT_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.DEFECT_ATTACHMENT_UPLOAD_PATH));
            //Document Attachment Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_DOCUMENT_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH));
            //Profile Attachment Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_PROFILE_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.PHOTO_ATTACHMENT_UPLOAD_PATH));
            //TestCase  Bulk Upload OutPut Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TCASE_BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH));
            //Junit Attachment Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_JUNIT_ATTACHMENT_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TEST_CASE_JUNIT_SCRIPT_LOCATION));

            //Test ReSource Attachment Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TESTRESOURCE_ATTACHMENT_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.TEST_RESOURCE_LOCATION));
            //Requirement    Bulk Upload Output Folder

            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_REQ__BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH));

            //Defect Bulk Upload Output Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_DEFECT_BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH));
            //Texec Bulk Upload Output Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TEXEC_BULKUPLOAD_CONFIG,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_PATH));
            //Solr home
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_SOLRHOME,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.SOLR_HOME));
            //Tasks Bulk upload output folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_TASK_BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH));

            //Backlog Bulk upload output folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_BACKLOG_BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH));

            //RepositoryName  Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_REPOSITORY_FOLDER,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.SOURCE_CODE_REPO_PATH));

            //ReleasePlan  Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_RELEASE_PLAN_ATTACHMENT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.RELEASE_PLAN_ATTACHMENT_UPLOAD_PATH));

            //RPlan Bulk Upload Output Folder
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_RPLAN_BULKUPLOAD_OUTPUT,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH));
            //Model
            checkAndCopyFolder(destFolderPath,
                               ALMApplicationProperties.BACKUP_REQ_MODEL,
                               StestUtilities.getAttachmentPath(rootFolder,
                                                                ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH));

        } catch (IOException e) {
            // These catches only rethrow. Other exceptions pass through unchanged because of the
            // throws clause.
            throw e;
        } catch (IllegalStateException ise) {
            throw ise;
        }
    }

    @SuppressWarnings("unchecked")
    public static void copyBackupArchivedFolders(String destFolderPath,
                                                 Map archiveFolders) throws IOException,
                                                                            IllegalStateException,
                                                                            Exception {
        // Puts archive files back from an extracted backup. Each list's first element is now the
        // live target folder, and the files are read from destFolderPath/ARCHIVE_OUTPUT/key, the
        // layout zipBackupFiles produces.
        try {


            // A null map does nothing.
            if (archiveFolders != null) {
                Iterator<Map.Entry<String, ArrayList<String>>> it =
                    archiveFolders.entrySet().iterator();
                String resdestFolderPath =
                    StestUtilities.stringConcat(destFolderPath, Constants.FILE_SEPARATOR,
                                            ALMApplicationProperties.BACKUP_ARCHIVE_FOLDERS_OUTPUT);
                while (it.hasNext()) {
                    // For "proj7" -> ["/arch/p7", "a.zip"], the file
                    // destFolderPath/ARCHIVE_OUTPUT/proj7/a.zip is copied to /arch/p7/a.zip.
                    Map.Entry pairs = (Map.Entry)it.next();

                    ArrayList<String> archiveFoldersNames =
                        (ArrayList)pairs.getValue();
                    Iterator<String> archiveFolderNamesItr =
                        (Iterator)archiveFoldersNames.iterator();
                    // A list without file names after the target folder path is skipped.
                    if (archiveFoldersNames.size() > 1 &&
                        archiveFolderNamesItr.hasNext()) {
                        String folderName = archiveFolderNamesItr.next();
                        String inputFolderPath =
                            StestUtilities.stringConcat(resdestFolderPath, Constants.FILE_SEPARATOR,
                                                    (String)pairs.getKey());
                        File sourceFolder = new File(inputFolderPath);
                        // When the backup holds no folder for this key, the entry is skipped and
                        // no target folder is created.
                        if (sourceFolder.exists()) {
                            String outputFolderPath = folderName;
                            boolean created = false;
                            File targetFolder = new File(outputFolderPath);
                            LOGGER.debug("creating new  folder " +
                                         outputFolderPath);
                            if (!targetFolder.exists()) {
                                // mkdirs is used because the live target can be a deep absolute
                                // path whose parents may no longer exist.
                                created = targetFolder.mkdirs();
                                if (!created)
                                    throw new IllegalStateException("Could not create folder: " +
                                                                    outputFolderPath);
                            }
                            // File names listed but missing from the backup folder are skipped.
                            // Present ones overwrite any existing file in the target.
                            while (archiveFolderNamesItr.hasNext()) {
                                String archiveZipFileName =
                                    archiveFolderNamesItr.next();
                                String srcFilePath =
                                    StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                                            archiveZipFileName);
                                File srcFile = new File(srcFilePath);
                                if (srcFile.exists()) {
                                    String targetFilePath = StestUtilities.stringConcat(outputFolderPath,
                                                                                      Constants.FILE_SEPARATOR,
                                                                                      archiveZipFileName);
                                    LOGGER.debug(" targetPath " +
                                                 targetFilePath);
                                    LOGGER.debug("createing new  file" +
                                                 targetFilePath);
                                    File targetFile = new File(targetFilePath);
                                    if (!targetFile.exists()) {
                                        created = targetFile.createNewFile();
                                        if (!created)
                                            throw new IllegalStateException("Could not create file: " +
                                                                            targetFile.getPath());
                                    }
                                    copyFile(srcFile, targetFile);
                                }
                            }

                        }
                    }

                }
            }
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException ise) {
            throw ise;
        }

    }


    //Copy one folder to another folder
    @SuppressWarnings("unchecked")
    public static void copyFolder(String inputPath,
                                  String outputPath) throws IOException,
                                                            IllegalStateException,
                                                            Exception {
        // Copies the tree at inputPath into outputPath, overwriting files that already exist and
        // leaving other target content alone. It requires the source to exist and the parent of
        // outputPath to exist. Each failure is logged at error level and rethrown with its
        // original type.
        try {
            LOGGER.debug("Input File Path : " + inputPath);
            boolean created = false;
            // Both the input and output paths, and each derived relative path, go through
            // checkIfValidPath before a File is built from them.
            StestUtilities.checkIfValidPath(inputPath);
            File srcFolder = new File(inputPath);
            // A missing source is an error here, and callers such as restoreArchivedFolders rely
            // on that; checkAndRestoreFolder checks existence first for the case where a missing
            // source should be skipped.
            if (!srcFolder.exists()) {
                LOGGER.error("'" + srcFolder + "' does not exist.");
                throw new FileNotFoundException("'" + srcFolder +
                                                "' does not exist.");
            }
            // The Stack is a LIFO work list, so the tree is walked depth first without recursion
            // and deep trees cannot overflow the call stack.
            Stack<File> queue = new Stack<File>();
            queue.push(srcFolder);
            StestUtilities.checkIfValidPath(outputPath);
            File targetFolder = new File(outputPath);
            LOGGER.debug("creating new  folder " + outputPath);
            // Plain mkdir creates only the last path element, so a missing parent of outputPath
            // makes creation fail with IllegalStateException.
            if (!targetFolder.exists()) {
                created = targetFolder.mkdir();
                if (!created)
                    throw new IllegalStateException("Could not create folder: " +
                                                    outputPath);
            }

            // The source folder's own name plus a separator is the marker used below to cut each
            // file path down to its part relative to the source.
            String srcFoldername = srcFolder.getName() + Constants.FILE_SEPARATOR;
            LOGGER.debug("srcFoldername : " + srcFolder.getName());
            LOGGER.debug("targetFoldername : " + targetFolder.getName());
            File targetFile = null;
            String targetPath = "";
            while (!queue.isEmpty()) {
                srcFolder = queue.pop();
                File[] files = srcFolder.listFiles();
                // A null from listFiles, for an unreadable directory or a non-directory, is
                // treated as an empty listing.
                for (int i = 0; files != null && i < files.length; i++) {
                    if (!files[i].exists())
                        throw new IllegalStateException("Source File does not exist: " +
                                                        files[i].getName());
                    LOGGER.debug("source file : " + files[i].getPath());
                    // A subdirectory is pushed for later and its target is created at once, so the
                    // target folder exists before any of its files are copied when it is popped.
                    if (files[i].isDirectory()) {
                        queue.push(files[i]);
                        // With a / separator, inputPath "/data/req" and a child "/data/req/12/a",
                        // the marker "req/" gives "req/12/a", and cutting at the first separator
                        // gives "/12/a". The target becomes outputPath + "/" + "/12/a".
                        targetPath =
                                files[i].getPath().substring(files[i].getPath().indexOf(srcFoldername));

                        targetPath =
                                targetPath.substring(targetPath.indexOf(Constants.FILE_SEPARATOR));
                        LOGGER.debug(" targetPath " + targetPath);
                        StestUtilities.checkIfValidPath(targetPath);
                        targetFile =
                                new File(outputPath + Constants.FILE_SEPARATOR + targetPath);
                        LOGGER.debug("createing new  sub folder " +
                                     targetFile.getPath());
                        if (!targetFile.exists()) {
                            // mkdirs creates missing intermediate folders of the target, and a
                            // failure aborts the copy with IllegalStateException.
                            boolean created1 = targetFile.mkdirs();
                            if (!created1)
                                throw new IllegalStateException("Could not create sub folder: " +
                                                                targetFile.getPath());

                        }

                    } else {
                        // Files get their target path the same way as directories, so the layout
                        // under outputPath matches the layout under inputPath.
                        targetPath =
                                files[i].getPath().substring(files[i].getPath().indexOf(srcFoldername));

                        targetPath =
                                targetPath.substring(targetPath.indexOf(Constants.FILE_SEPARATOR));


                        LOGGER.debug(" targetPath " + targetPath);
                        LOGGER.debug("createing new  file" + targetPath);
                        StestUtilities.checkIfValidPath(targetPath);
                        targetFile =
                                new File(outputPath + Constants.FILE_SEPARATOR + targetPath);
                        if (!targetFile.exists()) {
                            // The empty file is created only when missing. copyFile then fills it,
                            // or truncates and rewrites an existing one.
                            created = targetFile.createNewFile();
                            if (!created)
                                throw new IllegalStateException("Could not create file: " +
                                                                targetFile.getPath());
                        }
                        copyFile(files[i], targetFile);
                    }
                }

            }

        } catch (IOException e) {
            // Catches run from most specific to most general; each logs the message and stack
            // trace and rethrows the same exception object.
            LOGGER.error("IOException" + e.getMessage());
            LOGGER.printStackTrace(e);
            throw e;
        } catch (IllegalStateException ise) {
            LOGGER.error("IllegalStateException" + ise.getMessage());
            LOGGER.printStackTrace(ise);
            throw ise;
        } catch (Exception e) {
            LOGGER.error("Exception" + e.getMessage());
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

    //Copy one file to another file
    public static void copyFile(File in, File out) throws IOException,
                                                           Exception {
        // Copies in to out through FileChannel.transferTo in chunks. out is created or truncated
        // by FileOutputStream, so a larger existing target ends up holding exactly the new
        // content.
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(in);
            outputStream = new FileOutputStream(out);
            inChannel = inputStream.getChannel();
            outChannel = outputStream.getChannel();
            // 64 * 1024 * 1024 - 32 * 1024 = 67108864 - 32768 = 67076096 bytes, the most requested
            // in a single transferTo call.
            int maxCount = (64 * 1024 * 1024) - (32 * 1024);
            long size = inChannel.size();
            long position = 0;
            // transferTo may move fewer bytes than requested, so the position advances by what was
            // actually moved until it reaches the size. A 150 MB file needs at least three calls.
            while (position < size) {
                position +=
                        inChannel.transferTo(position, maxCount, outChannel);
            }
            LOGGER.debug("end of copyFile");
        } catch (IOException e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("IOException" + e.getMessage());
            throw e;
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            LOGGER.debug("Exception" + e.getMessage());
            throw e;
        } finally {


            // Channels are closed before their streams. A close that throws would skip the
            // remaining closes, and an exception from it replaces one already thrown from the try.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();


        }
    }

    public static void copy(InputStream inpStream,
                            OutputStream outStream) throws IOException {
        // Copies through a 1 KB buffer until read returns -1. A read of 0 bytes writes nothing and
        // loops again. Neither stream is flushed or closed here.
        byte[] buffer = new byte[1024];
        int readCountVar;
        while ((readCountVar = inpStream.read(buffer)) >= 0)
            outStream.write(buffer, 0, readCountVar);

    }

    /**
     * Copy a File to an OutputStream, closing the InputStream opened on the file when finished.
     * 
     * @param file The File to be copied.
     * @param out The OutputStream to be copied to.  It is your responsibility to close it.
     */
    public static void copy(File file,
                            OutputStream out) throws IOException {
        // The FileInputStream is opened before the try, so a missing file throws
        // FileNotFoundException with nothing to close.
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            if (in != null)
                in.close();
        }
    }

    /**
     * Copy to a File, closing the OutputStream opened on the file when finished.
     * 
     * @param in The InputStream to be copied.  It is your responsibility to close it.
     * @param file The destination File to be created or overwritten.
     */
    public static void copy(InputStream in,
                            File file) throws IOException {
        // FileOutputStream creates the file or truncates an existing one before any byte is
        // copied.
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            if (out != null)
                out.close();
        }

    }

    public static File createTempDir(String prefix,
                                     String rootFolder) throws IOException,
                                                               StestException {
        // Makes a fresh, uniquely named directory under the temp location and returns it. A null
        // temp location or a failure to create either directory raises IOException.
        String tmpDirStr =
            StestUtilities.getAttachmentPath(rootFolder, ApplicationProperties.DOMAIN_TEMP_LOCATION);
        if (tmpDirStr == null)
            throw new IOException("   Backup Restore Temp location was not specified ");


        tmpDirStr = tmpDirStr.replace("//", Constants.FILE_SEPARATOR);
        StestUtilities.checkIfValidPath(tmpDirStr);
        File tmpDirectory = new File(tmpDirStr);
        if (!tmpDirectory.exists()) {
            boolean created = tmpDirectory.mkdirs();
            if (!created)
                throw new IOException("Unable to create tmp dir " +
                                      tmpDirectory);
        }

        File resultDirectory = null;
        // The int cast keeps the low 32 bits of the millisecond clock, and the value can be
        // negative. The name then uses its remainder by 10000, which keeps the sign.
        int suffix = (int)System.currentTimeMillis();
        int failureCount = 0;

        // With prefix "rst" and a suffix ending in 4321, the first candidate is "rst4321". If that
        // exists, "rst4322" is tried, and so on, for at most 50 names.
        do {
            resultDirectory = new File(tmpDirectory, prefix + (suffix % 10000));
            suffix++;
            failureCount++;
        } while (resultDirectory.exists() && failureCount < 50);

        // After 50 taken names the last candidate still exists, and the IOException reports the
        // attempt count.
        if (resultDirectory.exists()) {
            throw new IOException(failureCount +
                                  " attempts to generate a non-existent directory name failed, giving up");
        }
        // Another process could take the name between the exists check and mkdir; mkdir then
        // returns false and an IOException is thrown.
        boolean created = resultDirectory.mkdir();
        if (!created)
            throw new IOException("Failed to create tmp directory");
        return resultDirectory;
    }

    public static boolean deleteDir(File directory) {
        // Deletes children depth first, then the directory itself. It returns false at the first
        // child that cannot be removed, leaving later children and the directory in place. A plain
        // file is deleted directly.
        if (directory.isDirectory()) {
            String[] childrenArray = directory.list();
            for (int i = 0, childrenArrayLength = childrenArray.length;
                 i < childrenArrayLength; i++) {
                boolean success =
                    deleteDir(new File(directory, childrenArray[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return directory.delete();
    }

    public static String createProjectArchiveFile(Map dBMetaData,
                                                  Long projectId,
                                                  String drivePath,
                                                  String nextSeqVal,
                                                  String folderName,
                                                  String cmdsFileName) throws StestException,
                                                                              Exception {
        FileWriter erorfilewriter = null;
        BufferedReader r = null;
        // Runs POSTGRE_ARCHIVE_UTIL with cmdsFileName against the database, copying its stderr
        // into an error log under drivePath/folderName, and writes the version file there. Any
        // stderr line or a non-zero exit counts as failure. A StestException reaches the caller as
        // a plain Exception with its message; anything else becomes INTERNAL_SERVER_ERROR_MSG.
        try {
            String archiveStatus = "Success";
            // extract params from connection url
            String connectionURL = (String)dBMetaData.get("connectionURL");
            String userName = (String)dBMetaData.get("userName");
            String password = (String)dBMetaData.get("password");
            // The URL is split and defaulted exactly as in createBackupFile, giving host, port
            // 5432 when none is given, and the database name.
            String[] connectionparams = connectionURL.split("/");
            String[] hostUrl = connectionparams[2].split(":");
            String dBName = connectionparams[3];
            String host = hostUrl[0];
            String port =
                (hostUrl.length == 1) ? "5432" : hostUrl[1]; /* if port not
                                                                      present in url, get postgres
                                                                      default port*/

            LOGGER.debug("host : " + host + ", port : " + port + ", dBName : " +
                         dBName);
            String totalFolderPath =
                StestUtilities.stringConcat(drivePath, Constants.FILE_SEPARATOR, folderName);
            File archiveFolder =
                new File(StestUtilities.stringConcat(totalFolderPath,
                                                     Constants.FILE_SEPARATOR,
                                                     ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME));
            LOGGER.debug("archiveFolder  : " + archiveFolder);
            // Plain mkdir requires drivePath/folderName to exist already; otherwise the
            // IllegalStateException becomes the internal-error message.
            boolean created = archiveFolder.exists() || archiveFolder.mkdir();
            if (!created)
                throw new IllegalStateException("Could not create temp folder: " +
                                                archiveFolder);
            String backupFolderPath = archiveFolder.getPath();
            LOGGER.debug("backupFolder Path " + backupFolderPath);
            // With prefix P and nextSeqVal "17" the log is named "P_17.log", so each run keeps its
            // own error log unless a sequence value is reused.
            String errorfileName =
                StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_FILENAME,
                                        "_", nextSeqVal, ".log");
            String errorfilePath =
                StestUtilities.stringConcat(totalFolderPath,
                                        Constants.FILE_SEPARATOR,
                                        errorfileName); // add error file

            LOGGER.debug("errorfilePath   : " + errorfilePath);
            // the full command with its arguments.
            String PostgrePath = ALMApplicationProperties.POSTGRE_ARCHIVE_UTIL;

            final int SUCCESSCODE = 0;
            List<String> baseCmds = new ArrayList<String>();
            // Besides connection details, the command passes -1 and the command file through -f,
            // with the database name last. The shape matches the list in
            // restoreProjectArchiveFile.
            baseCmds.add(PostgrePath);
            baseCmds.add("-h");
            baseCmds.add(host);
            baseCmds.add("-p");
            baseCmds.add(port);
            baseCmds.add("-U");
            baseCmds.add(userName);
            baseCmds.add("-1");
            baseCmds.add("-f");
            baseCmds.add(cmdsFileName);
            baseCmds.add(dBName);
            File errorFile = new File(errorfilePath);
            LOGGER.debug(" file line " + errorFile);
            // createNewFile only makes sure the file exists; the FileWriter below truncates it, so
            // reusing a sequence value replaces the earlier log.
            if (!errorFile.exists())
                errorFile.createNewFile();
            erorfilewriter = new FileWriter(errorFile);
            // Create a process builder object using the command line arguments
            ProcessBuilder pb = new ProcessBuilder(baseCmds);
            // stdout is never read, so it goes to the null device; a full pipe would block the child.
            pb.redirectOutput(new File("/dev/null"));

            // set the password for postgres
            Map<String, String> env = pb.environment();
            // As in the backup runs, the password goes only into the child's environment, under
            // the PGPASSWORD name.
            env.put("PGPASSWORD", password);

            // start the process
            Process process = pb.start();
            // get hold of the error stream which collects the output of the process
            r = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // loop through the error stream and collect the output in the StringBuilder 
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();
            int intC;
            while ((intC = r.read()) != -1) {
                char c = (char)intC;
                // Each line break writes the pending line to the log and marks the run as Failure.
                // Any stderr output, even a bare line break, therefore fails the archive.
                if (c == '\n' || c == '\r') {
                    String line = sb1.toString();
                    LOGGER.debug(line);
                    // Lines go to the error file with no separator added, while the debug log
                    // receives them one call per line.
                    erorfilewriter.write(line);
                    archiveStatus = "Failure";
                    sb1 = new StringBuilder();
                }

                // The same overall cap as the backup dumps applies here. Crossing it throws
                // FILE_TOO_LARGE, and the process is never waited for.
                if (sb.length() <
                    ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    sb.append(c);
                    if (c != '\n' && c != '\r')
                        sb1.append(c);

                } else {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }

            }
            // A final line without a line break is also logged and also marks the run as Failure.
            if (sb1.toString().length() > 0) {
                String line = sb1.toString();
                LOGGER.debug(line);
                erorfilewriter.write(line);
                archiveStatus = "Failure";
            }
            // The version is read from the same map under "appVersion". It is written into
            // totalFolderPath before waitFor, so the file exists even when the run later fails.
            String appVersion = (String)dBMetaData.get("appVersion");
            LOGGER.debug("appVersion in  createProjectArchiveFile  " +
                         appVersion);
            writeMsg(totalFolderPath,
                     ALMApplicationProperties.APP_VERSION_FILE_NAME,
                     appVersion);

            // waiting for the process to finish.
            int dcertExitCode = process.waitFor();
            LOGGER.debug("dcertExitCode   " + dcertExitCode);

            // get the final exit value and take necessary action based on the exit code.
            if (dcertExitCode != SUCCESSCODE) {
                // A non-zero exit is checked first, and both failure cases raise the same
                // PROJECT_ARCHIVE_ERROR_MSG.
                throw new StestException(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_MSG);
            }
            if (archiveStatus.equals("Failure"))
                throw new StestException(ALMApplicationProperties.PROJECT_ARCHIVE_ERROR_MSG);

            // Every Failure path throws, so the only value this method can return is "Success".
            return archiveStatus;
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            // StestException messages, such as the archive error or FILE_TOO_LARGE, reach the
            // caller unchanged as a plain Exception.
            throw new Exception(ste.getMessage());
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new Exception(ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
        } finally {
            // The writer is closed before the reader; setting them to null has no effect outside
            // this method.
            if (erorfilewriter != null) {
                erorfilewriter.close();
                erorfilewriter = null;
            }
            if (r != null) {
                r.close();
                r = null;
            }
        }

    }

    public static String restoreProjectArchiveFile(Map dBMetaData,
                                                   Long projectId,
                                                   String drivePath,
                                                   String nextSeqVal,
                                                   String folderName,
                                                   String cmdsFileName) throws StestException,
                                                                               Exception {
        FileWriter erorfilewriter = null;
        BufferedReader r = null;
        BufferedReader versionBr = null;
        // Checks the version saved with the upload against the current application and database
        // versions, then runs POSTGRE_ARCHIVE_UTIL with cmdsFileName. It logs stderr to a per-run
        // restore error file. A version mismatch, stderr output or a non-zero exit each raise a
        // distinct message.
        try {
            // extract params from connection url
            String connectionURL = (String)dBMetaData.get("connectionURL");
            String userName = (String)dBMetaData.get("userName");
            String password = (String)dBMetaData.get("password");
            String[] connectionparams = connectionURL.split("/");
            String[] hostUrl = connectionparams[2].split(":");
            String dBName = connectionparams[3];
            String host = hostUrl[0];
            // Host, port and database name are derived as in the backup and archive methods, with
            // 5432 when the URL gives no port.
            String port =
                (hostUrl.length == 1) ? "5432" : hostUrl[1]; /* if port not
                                                              present in url, get postgres
                                                              default port*/
            LOGGER.debug("host : " + host + ", port : " + port + ", dBName : " +
                         dBName);
            String restoreStatus = "Success";
            String jobId = "Restore_" + nextSeqVal;
            String totalFolderPath =
                StestUtilities.stringConcat(drivePath, Constants.FILE_SEPARATOR, folderName);

            /* Creating a folder to get the uploaded archived file.*/
            File archiveFolder =
                new File(
                         StestUtilities.stringConcat(totalFolderPath,
                                                     Constants.FILE_SEPARATOR,
                                                     ALMApplicationProperties.ARCHIVE_PROJECT_FILES_FOLDERNAME));
            LOGGER.debug("archiveFolder  : " + archiveFolder);
            // Plain mkdir requires drivePath/folderName to exist; a failure surfaces as the
            // generic restore-failure text.
            boolean created = archiveFolder.exists() || archiveFolder.mkdir();
            if (!created)
                throw new IllegalStateException("Could not create file: " +
                                                archiveFolder.getPath());

            String backupFolderPath = archiveFolder.getPath();
            LOGGER.debug("backupFolder Path " + backupFolderPath);
            // The error log name follows the archive pattern with the restore prefix, for example
            // "R_17.log" for prefix R and sequence 17.
            String errorfileName =
                StestUtilities.stringConcat(ALMApplicationProperties.PROJECT_RESTORE_ERROR_FILENAME,
                                        "_", nextSeqVal, ".log");
            String errorfilePath =
                StestUtilities.stringConcat(totalFolderPath,
                                        Constants.FILE_SEPARATOR,
                                        errorfileName); // add error file
            LOGGER.debug("errorfilePath   : " + errorfilePath);
            //get the application version from the details file from the extracted file.
            //Checking whether applicationVersion and the current applicationVersionare same are not before restoring the backup.
            String versiondetailsFile =
                StestUtilities.stringConcat(totalFolderPath,
                                        Constants.FILE_SEPARATOR,
                                        ALMApplicationProperties.APP_VERSION_FILE_NAME);
            LOGGER.debug("versiondetailsFile in  restoreProjectArchiveFile " +
                         versiondetailsFile);
            String sCurrentLine = null;
            String uploadedAppversionId = null;
            File versionFile = new File(versiondetailsFile);
            if (versionFile.exists()) {
                LOGGER.debug(" File exist   " + versiondetailsFile);
                versionBr =
                        new BufferedReader(new FileReader(versiondetailsFile));
                StringBuilder sb = new StringBuilder();
                StringBuilder sb1 = new StringBuilder();
                int intC;
                // Every character except CR and LF is appended, so a file spread over several
                // lines is read as one joined string. Once that reaches
                // SVN_PROCESS_INPUT_MAX_LENGTH characters, any further character throws
                // FILE_TOO_LARGE.
                while ((intC = versionBr.read()) != -1) {
                    char c = (char)intC;
                    if (sb1.length() <
                        ALMApplicationProperties.SVN_PROCESS_INPUT_MAX_LENGTH) {
                        if (c != '\n' && c != '\r')
                            sb1.append(c);
                    } else {
                        throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                    }
                }

                sCurrentLine = sb1.toString();
                LOGGER.debug("sCurrentLine in restoreProjectArchiveFile    " +
                             sCurrentLine);
                // The version is the first tab-separated field, trimmed. "3.2\tproj" gives "3.2",
                // and a file holding only "3.2", as writeMsg leaves it, gives "3.2" as well.
                String[] versionDetails = sCurrentLine.split("\\t");
                LOGGER.debug(" versionDetails.length     " +
                             versionDetails.length);
                if (versionDetails.length > 0) {
                    uploadedAppversionId = versionDetails[0].trim();
                }

            } else {
                // With no version file, uploadedAppversionId stays null, and the check below then
                // treats the upload as a version mismatch.
                LOGGER.debug(ALMApplicationProperties.APP_VERSION_FILE_NAME +
                             " does not exist  ");
            }


            LOGGER.debug(" uploadedAppversionId in restoreProjectArchiveFile " +
                         uploadedAppversionId);
            String currentappVersion =
                (String)dBMetaData.get("appVersion"); // Present App version
            String currentdbVersion =
                (String)dBMetaData.get("dbVersion"); // Present DB version
            LOGGER.debug("currentappVersion  " + currentappVersion +
                         " currentdbVersion" + currentdbVersion);

            // The upload passes when its version equals, ignoring case, either the current app
            // version or the current DB version. Upload "3.2" with app "3.3" and DB "3.2" passes,
            // while a null upload version never equals either one.
            if (!((currentappVersion.equalsIgnoreCase(uploadedAppversionId)== true) || (currentdbVersion.equalsIgnoreCase(uploadedAppversionId)==true))) {
                LOGGER.debug("InValid DB  Version b/w the uploaded file and current DataBase " +
                             ALMApplicationProperties.APP_VERSION_CHANGE_ERROR_MSG);
                // The mismatch message is written to the restore error log, and the throw comes
                // before any process starts, so the log holds only this text.
                writeMsg(totalFolderPath, errorfileName,
                         ALMApplicationProperties.APP_VERSION_CHANGE_ERROR_MSG);
                throw new StestException(ALMApplicationProperties.APP_VERSION_CHANGE_ERROR_MSG);
            }
            // the full command with its arguments.
            String PostgrePath =
                ALMApplicationProperties.POSTGRE_ARCHIVE_UTIL;

            final int SUCCESSCODE = 0;
            List<String> baseCmds = new ArrayList<String>();
            baseCmds.add(PostgrePath);
            baseCmds.add("-h");
            baseCmds.add(host);
            baseCmds.add("-p");
            baseCmds.add(port);
            baseCmds.add("-U");
            baseCmds.add(userName);
            baseCmds.add("-1");
            baseCmds.add("-f");
            baseCmds.add(cmdsFileName);
            baseCmds.add(dBName);
            File errorFile = new File(errorfilePath);
            LOGGER.debug(" file line " + errorFile);
            if (!errorFile.exists())
                errorFile.createNewFile();
            // The FileWriter truncates the log, so one from an earlier run with the same sequence
            // value is replaced.
            erorfilewriter = new FileWriter(errorFile);
            // Create a process builder object using the command line arguments
            ProcessBuilder pb = new ProcessBuilder(baseCmds);
            // stdout is never read, so it goes to the null device; a full pipe would block the child.
            pb.redirectOutput(new File("/dev/null"));

            // set the password for postgres
            Map<String, String> env = pb.environment();
            env.put("PGPASSWORD", password);

            // start the process
            Process process = pb.start();

            // get hold of the error stream which collects the output of the process
            r = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // loop through the error stream and collect the output in the StringBuilder 
            StringBuilder sb = new StringBuilder();
            StringBuilder sb1 = new StringBuilder();

            int intC;
            while ((intC = r.read()) != -1) {
                char c = (char)intC;
                // As in archiving, any line break marks the run as Failure, but lines go only to
                // the error file and not to the debug log.
                if (c == '\n' || c == '\r') {
                    String line = sb1.toString();
                    erorfilewriter.write(line);
                    restoreStatus = "Failure";
                    sb1 = new StringBuilder();
                }

                // The same overall size cap applies; crossing it ends the restore with
                // FILE_TOO_LARGE before waitFor.
                if (sb.length() <
                    ALMApplicationProperties.ERROR_STREAM_MAX_LENGTH) {
                    sb.append(c);
                    if (c != '\n' && c != '\r')
                        sb1.append(c);

                } else {
                    throw new StestException(ALMApplicationProperties.FILE_TOO_LARGE);
                }

            }
            if (sb1.toString().length() > 0) {
                String line = sb1.toString();
                erorfilewriter.write(line);
                restoreStatus = "Failure";
            }
            // waiting for the process to finish.
            int dcertExitCode = process.waitFor();
            LOGGER.debug("dcertExitCode   " + dcertExitCode);

            // get the final exit value and take necessary action based on the exit code.
            if (dcertExitCode != SUCCESSCODE) {
                // A non-zero exit takes priority and raises the general restore error.
                throw new StestException(ALMApplicationProperties.PROJECT_RESTORE_ERROR_MSG);
            }

            // With exit code 0 but some stderr output, the run is reported with the
            // invalid-zip-file message instead.
            if (dcertExitCode == SUCCESSCODE &&
                restoreStatus.equals("Failure")) {
                throw new StestException(ALMApplicationProperties.PROJECT_RESTORE_ZIP_FILE_INVALID_MSG);
            }
            if (restoreStatus.equals("Failure")) {
                throw new StestException(ALMApplicationProperties.PROJECT_RESTORE_ERROR_MSG);
            }

            return restoreStatus;
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            throw new Exception(ste.getMessage());
        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw new Exception("Exception occured during Restoring the Workspace ");
        } finally {
            // All three readers and writers are closed here whatever the outcome; versionBr is
            // open only when the version file existed.
            if (erorfilewriter != null)
                erorfilewriter.close();
            if (r != null)
                r.close();
            if (versionBr != null)
                versionBr.close();
        }

    }

    public static void removeDirectory(File folder) throws Exception {
        // Removes a file or a whole tree. Only the final delete of the given folder, or of the
        // given file, is checked and raises an Exception. Child delete results are only logged.
        // For a subdirectory child, the recursive call has already removed it, so the delete that
        // follows returns false and is just logged.
        boolean isDeleted = false;
        if (folder.isDirectory()) {
            File[] list = folder.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    File tmpF = list[i];
                    if (tmpF.isDirectory()) {
                        removeDirectory(tmpF);
                    }
                    isDeleted = tmpF.delete();
                    LOGGER.debug("file deleted" + isDeleted);
                }
            }
            if (folder.delete() == false) {
                throw new Exception("can't delete folder : " + folder);
            }
        } else {
            if (folder.delete() == false)
                throw new Exception("can't delete File  : " + folder);
        }
    }

    public static void restoreArchivedFolders(String destFolderPath,
                                              String rootFolder) throws IOException,
                                                                        IllegalStateException,
                                                                        Exception {
        // Copies each BACKUP_* subfolder of destFolderPath back into its live location with
        // copyFolder. Nothing is deleted first, so same-name files are overwritten and other files
        // stay. A backup lacking any of these subfolders raises FileNotFoundException, and the
        // remaining copies are not done.
        try {

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TSTEP_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.DEFECT_ATTACHMENT_UPLOAD_PATH));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TESTRUN_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOCUMENT_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RELEASE_PLAN_ATTACHMENT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.RELEASE_PLAN_ATTACHMENT_UPLOAD_PATH));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_SCRIPT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION));

            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEST_RESOURCE_SCRIPT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.TEST_RESOURCE_LOCATION));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ__BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEXEC_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_USERS_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_USERS_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOMAIN_VALUES_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_DATA_SET_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_BACKLOG_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TASK_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REPOSITORY_FOLDER,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.SOURCE_CODE_REPO_PATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RPLAN_BULKUPLOAD_OUTPUT,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH));
            copyFolder(destFolderPath +
                       Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_MODEL,
                       StestUtilities.getAttachmentPath(rootFolder,
                                                        ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH));


        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException ise) {
            throw ise;
        }
    }

    public static void restoreDeletedFolders(String destFolderPath,
                                             String rootFolder) throws IOException,
                                                                       IllegalStateException,
                                                                       Exception {
        // Same set of folders as restoreArchivedFolders plus the JUnit scripts, but through
        // checkAndRestoreFolder. A subfolder missing from destFolderPath is skipped rather than
        // ending the restore.
        try {

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TSTEP_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.DEFECT_ATTACHMENT_UPLOAD_PATH));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TESTRUN_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOCUMENT_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RELEASE_PLAN_ATTACHMENT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.RELEASE_PLAN_ATTACHMENT_UPLOAD_PATH));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_SCRIPT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_JUNIT_SCRIPT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TEST_CASE_JUNIT_SCRIPT_LOCATION));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEST_RESOURCE_SCRIPT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.TEST_RESOURCE_LOCATION));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ__BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEXEC_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_PATH));

            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_USERS_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_USERS_OUTPUT_FILEPATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOMAIN_VALUES_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_FILEPATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_DATA_SET_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RPLAN_BULKUPLOAD_OUTPUT,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH));
            checkAndRestoreFolder(destFolderPath +
                                  Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_MODEL,
                                  StestUtilities.getAttachmentPath(rootFolder,
                                                                   ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH));

        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException ise) {
            throw ise;
        }
    }

    public static void checkAndRestoreFolder(String inputPath,
                                             String outputPath) throws IOException,
                                                                       IllegalStateException,
                                                                       Exception {
        // Copies only when the source exists, so an absent backup subfolder is not an error here;
        // a present one is merged into outputPath by copyFolder.
        File srcFolder = new File(inputPath);
        if (srcFolder.exists())
            copyFolder(inputPath, outputPath);

    }

    public static void zipFodler(String sourcePath,
                                 String destPath) throws IOException {
        // Zips the folder at sourcePath into sourcePath + ".zip", closes the zip, then copies it
        // to destPath. The zip next to the source is left in place. Any Throwable from either
        // phase is logged and wrapped in a StestSystemException.
        File zipFile = null; // zip file to be created

        OutputStream out = null;

        ZipOutputStream zout = null;

        File destZipFile = null; // destination zip file

        try {
            File backupFolder = new File(sourcePath);
            // "/t/bk12" yields "/t/bk12.zip", a sibling of the folder, so the zip does not end up
            // inside what it packs. A trailing separator on sourcePath would put the zip inside
            // the folder.
            String zipFilePath = sourcePath + ".zip";
            zipFilePath = zipFilePath.replace("/", Constants.FILE_SEPARATOR);
            zipFile = new File(zipFilePath);
            LOGGER.debug("ZIP LOCATION " + zipFilePath);
            out = new FileOutputStream(zipFile);
            zout = new ZipOutputStream(out);

            Zip.zip(backupFolder, zout);

            LOGGER.debug("ZIPPING FINISHED ");
            String destZipFilePath = destPath;
            destZipFilePath =
                    destZipFilePath.replace("/", Constants.FILE_SEPARATOR);
            // destZipFile is assigned only after zipping succeeded, so the copy below runs only
            // for a complete zip.
            destZipFile = new File(destZipFilePath);

        } catch (Throwable th) {

            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);

        } finally {

            // The streams are closed before the copy so the zip is complete on disk; the second
            // try runs only if these closes succeed.
            if (zout != null) {
                zout.close();
                zout = null;
            }
            if (out != null) {
                out.close();
                out = null;
            }
        }
        try {

            // Both files are set only when the first try finished without error, so this check
            // never copies a partial zip.
            if (zipFile != null && destZipFile != null) {
                LOGGER.debug("START TO COPY to " + destZipFile.getPath());
                copyFile(zipFile, destZipFile);
                LOGGER.debug("COPY FINISHED");
            }
        } catch (Throwable th) {

            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);

        }

    }

    @SuppressWarnings("unchecked")
    public static void executeBackUpOfAttachments(Map allAttachments,
                                                  String archiveFolderPath,
                                                  String rootFolder) throws StestException,
                                                                            Exception {

        //iterate the all attachments and for each attachment type get the list of attachments 

        Iterator<Map.Entry<String, List<String>>> allitr =
            allAttachments.entrySet().iterator();
        // Each map entry is a module name with a list of item names. Each item is a subfolder
        // under that module's live attachment location and is copied under the matching BACKUP_*
        // folder in archiveFolderPath.
        while (allitr.hasNext()) {
            Map.Entry attachmententry = (Map.Entry)allitr.next();
            String moduleName = (String)attachmententry.getKey();
            List moduleattachments =
                (List)attachmententry.getValue(); // getting the list of attachment of particular type
            LOGGER.debug(" moduleattachments.getKey() " +
                         attachmententry.getKey() +
                         " moduleattachments size   " +
                         moduleattachments.size());
            // The module name picks the source and target folders. Names that getAttachmentsPath
            // does not know give empty paths.
            HashMap attachmentsPath =
                BackupRestoreUtilities.getAttachmentsPath(moduleName,
                                                          archiveFolderPath,
                                                          rootFolder);
            String inputFolderPath =
                (String)attachmentsPath.get("srcFolderPath");
            String outputFolderPath =
                (String)attachmentsPath.get("targetFolderPath");

            Iterator it = moduleattachments.iterator();
            // The module's target folder is created before any item is copied, so it exists even
            // when every listed item is missing.
            File mainTargetFolder = new File(outputFolderPath);
            if (!mainTargetFolder.exists()) {
                boolean created = mainTargetFolder.mkdirs();
                if (!created)
                    throw new IllegalStateException("Could not create file: " +
                                                    mainTargetFolder.getPath());

            }
            while (it.hasNext()) {
                Object commonobj = it.next();
                // Items are turned into names with toString, so the list may hold numbers or other
                // objects, such as ids, that print as folder names.
                String filename = commonobj.toString();
                String finalinputFolderPath =
                    StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                            filename);
                String finaloutputFolderPath =
                    StestUtilities.stringConcat(outputFolderPath,
                                            Constants.FILE_SEPARATOR,
                                            filename);
                LOGGER.debug(" inputFolderPath1 " + finalinputFolderPath +
                             " outputFolderPath1 " + finaloutputFolderPath);
                File srcFolder = new File(finalinputFolderPath);
                // Items without a live folder are skipped silently.
                if (srcFolder.exists()) {
                    File out = new File(finaloutputFolderPath);
                    if (!out.exists()) {
                        // The item folder is created with its parents first, so copyFolder's own
                        // plain mkdir finds it already there.
                        boolean created = out.mkdirs();
                        if (!created)
                            throw new IllegalStateException("Could not create file: " +
                                                            out.getPath());
                    }
                    copyFolder(finalinputFolderPath, finaloutputFolderPath);
                }
            }


        }

    }

    @SuppressWarnings("unchecked")
    public static void executeBackUpOfBulkUploadOutPuts(Map allBulkUploadOutPuts,
                                                        String archiveFolderPath,
                                                        String rootFolder) throws StestException,
                                                                                  Exception {

        //iterate the allBulkUploadOutPuts  and for each module type get the list of  bulkUploadoutputs 

        Iterator<Map.Entry<String, List<String>>> allitr =
            allBulkUploadOutPuts.entrySet().iterator();
        // Each map entry is a module name with a list of suffixes. Each suffix names one
        // spreadsheet, prefix + suffix + ".xls", in that module's bulk-upload output folder, and
        // the file is copied into the matching BACKUP_* folder.
        while (allitr.hasNext()) {
            Map.Entry bulkUploadentry = (Map.Entry)allitr.next();
            String moduleName = (String)bulkUploadentry.getKey();
            List moduleBulkUploads =
                (List)bulkUploadentry.getValue(); // getting the list of bulkUpload  of particular module
            LOGGER.debug(" moduleBulkUploads.getKey() " +
                         bulkUploadentry.getKey() +
                         " moduleBulkUploads size   " +
                         moduleBulkUploads.size());

            Iterator it = moduleBulkUploads.iterator();
            HashMap bulkUploadOutPutpaths =
                BackupRestoreUtilities.getBulkUploadOutPutPath(moduleName,
                                                               archiveFolderPath,
                                                               rootFolder);
            String inputFolderPath =
                (String)bulkUploadOutPutpaths.get("srcFolderPath");
            String outputFolderPath =
                (String)bulkUploadOutPutpaths.get("targetFolderPath");
            // The name prefix comes from the same lookup as the folders, so the file names match
            // what the module writes.
            String fileStartingName =
                (String)bulkUploadOutPutpaths.get("fileStartingName");

            // The target folder is created before the loop, so it exists even when none of the
            // listed files are found.
            File targetFolder = new File(outputFolderPath);
            if (!targetFolder.exists()) {
                boolean targetcreated = targetFolder.mkdirs();
                if (!targetcreated)
                    throw new IllegalStateException("Could not create file: " +
                                                    targetFolder.getPath());
            }  
            while (it.hasNext()) {

                Object commonobj = it.next();
                // Null entries in the list are skipped.
                if (commonobj != null) {
                    String filenameEnd = commonobj.toString();
                    // With prefix "ReqOut_" and suffix "42", the file read is
                    // inputFolderPath/ReqOut_42.xls, and it is written under the same name in the
                    // target folder.
                    String finalinputFile =
                        StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                                fileStartingName, filenameEnd,
                                                ".xls");
                    String finaloutputFile =
                        StestUtilities.stringConcat(outputFolderPath,
                                                Constants.FILE_SEPARATOR,
                                                fileStartingName, filenameEnd,
                                                ".xls");

                    LOGGER.debug(" finalinputFile " + finalinputFile +
                                 " finaloutputFile " + finaloutputFile);

                    // For DomainValues the name is not built from the prefix. The first file
                    // accepted by a FileListFilter built from the suffix and "xls" is used
                    // instead, and when nothing matches the prefix-based name is kept.
                    if (moduleName.equalsIgnoreCase("DomainValues")) {

                        FilenameFilter select =
                            new FileListFilter(filenameEnd, "xls");
                        File myDir = new File(inputFolderPath);

                        File[] contents = myDir.listFiles(select);
                        if (contents != null && contents.length > 0) {
                            finalinputFile =
                                    inputFolderPath + Constants.FILE_SEPARATOR +
                                    contents[0].getName();
                            finaloutputFile =
                                    outputFolderPath + Constants.FILE_SEPARATOR +
                                    contents[0].getName();
                            LOGGER.debug(" for DomainValues  finalinputFile " +
                                         finalinputFile + " finaloutputFile " +
                                         finaloutputFile);
                        }
                    }

                    File srcFile = new File(finalinputFile);
                    // Missing source files are skipped; present ones are created if needed and
                    // then overwritten by copyFile.
                    if (srcFile.exists()) {
                        File out = new File(finaloutputFile);
                        if (!out.exists()) {
                            boolean created = out.createNewFile();
                            if (!created)
                                throw new IllegalStateException("Could not create file: " +
                                                                out.getPath());
                        }
                        copyFile(srcFile, out);
                    }

                }


            }


        }

    }

    public static void executeDeletionOfAttachments(Map allAttachments,
                                                    String archiveFolderPath,
                                                    String rootFolder) throws StestException,
                                                                              Exception {

        //iterate the all attachments and for each attachment type get the list of attachments 

        Iterator<Map.Entry<String, List<String>>> allitr =
            allAttachments.entrySet().iterator();
        // Deletes the live attachment folders listed per module, using the same module-to-folder
        // lookup as executeBackUpOfAttachments. Profile entries are left untouched, and
        // archiveFolderPath only feeds the lookup's target path, which deletion does not use.
        while (allitr.hasNext()) {
            Map.Entry attachmententry = (Map.Entry)allitr.next();
            String moduleName = (String)attachmententry.getKey();
            List moduleattachments =
                (List)attachmententry.getValue(); // getting the list of attachment of particular type

            // avoiding to delete the profile attachments.
            if (!moduleName.equalsIgnoreCase("Profile")) {
                // Only the source folder from the lookup is used here; each listed item is a
                // subfolder of it.
                HashMap attachmentsPath =
                    BackupRestoreUtilities.getAttachmentsPath(moduleName,
                                                              archiveFolderPath,
                                                              rootFolder);
                String inputFolderPath =
                    (String)attachmentsPath.get("srcFolderPath");
                String outputFolderPath =
                    (String)attachmentsPath.get("targetFolderPath");


                LOGGER.debug(" for deletion moduleattachments.getKey() " +
                             attachmententry.getKey() +
                             " moduleattachments size   " +
                             moduleattachments.size());
                Iterator it = moduleattachments.iterator();
                while (it.hasNext()) {
                    Object commonobj = it.next();
                    String filename = commonobj.toString();
                    String finalinputFolderPath =
                        StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                                filename);
                    LOGGER.debug(" inputFolderPath1 " + finalinputFolderPath);

                    // Absent item folders are skipped. For present ones, removeDirectory throws if
                    // the folder itself cannot be removed, which stops the remaining deletions.
                    File srcFolder = new File(finalinputFolderPath);
                    if (srcFolder.exists())
                        removeDirectory(srcFolder);
                }
            }


        }

    }

    public static void executeDeletionOfBulkUploadOutPuts(Map allBulkUploadOutPuts,
                                                          String archiveFolderPath,
                                                          String rootFolder) throws StestException,
                                                                                    Exception {

        //iterate the allBulkUploadOutPuts  and for each module type get the list of  bulkUploadoutputs 

        Iterator<Map.Entry<String, List<String>>> allitr =
            allBulkUploadOutPuts.entrySet().iterator();
        // Deletes the listed bulk-upload spreadsheets from each module's live output folder. Names
        // are built exactly as in executeBackUpOfBulkUploadOutPuts, so the files deleted are the
        // ones that method copied.
        while (allitr.hasNext()) {
            Map.Entry bulkUploadentry = (Map.Entry)allitr.next();
            LOGGER.debug(" bulkUploadentry.getKey() " +
                         bulkUploadentry.getKey() +
                         " bulkUploadentry.getValue()  " +
                         bulkUploadentry.getValue());
            String moduleName = (String)bulkUploadentry.getKey();
            List moduleBulkUploads =
                (List)bulkUploadentry.getValue(); // getting the list of bulkUpload  of particular module
            LOGGER.debug(" for deletion  moduleBulkUploads.getKey() " +
                         bulkUploadentry.getKey() +
                         " moduleBulkUploads size   " +
                         moduleBulkUploads.size());

            Iterator it = moduleBulkUploads.iterator();


            HashMap bulkUploadOutPutpaths =
                BackupRestoreUtilities.getBulkUploadOutPutPath(moduleName,
                                                               archiveFolderPath,
                                                               rootFolder);
            String inputFolderPath =
                (String)bulkUploadOutPutpaths.get("srcFolderPath");
            String outputFolderPath =
                (String)bulkUploadOutPutpaths.get("targetFolderPath");

            String fileStartingName =
                (String)bulkUploadOutPutpaths.get("fileStartingName");
            // Null suffixes are skipped, the same as during backup.
            while (it.hasNext()) {

                Object commonobj = it.next();
                if (commonobj != null) {
                    String filenameEnd = commonobj.toString();

                    String finalinputFile =
                        StestUtilities.stringConcat(inputFolderPath, Constants.FILE_SEPARATOR,
                                                fileStartingName, filenameEnd,
                                                ".xls");

                    LOGGER.debug(" while deleting  finalinputFile " +
                                 finalinputFile);

                    // DomainValues files are found through the same FileListFilter lookup as
                    // during backup, so backup and deletion pick the same file.
                    if (moduleName.equalsIgnoreCase("DomainValues")) {

                        FilenameFilter select =
                            new FileListFilter(filenameEnd, "xls");
                        File myDir = new File(inputFolderPath);

                        File[] contents = myDir.listFiles(select);
                        if (contents != null && contents.length > 0) {
                            finalinputFile =
                                    inputFolderPath + Constants.FILE_SEPARATOR +
                                    contents[0].getName();
                        }
                    }
                    // A missing file is skipped. A file that exists but cannot be deleted raises a
                    // plain Exception and stops the remaining deletions.
                    File srcFile = new File(finalinputFile);
                    if (srcFile.exists())
                        if (srcFile.delete() == false) {
                            throw new Exception("can't delete File : " +
                                                srcFile);
                        }

                }


            }


        }

    }

    public static HashMap getAttachmentsPath(String moduleName,
                                             String archiveFolderPath,
                                             String rootFolder) throws Exception {

        // Returns a map with "srcFolderPath", the live location under rootFolder, and
        // "targetFolderPath", the BACKUP_* folder under archiveFolderPath. Module names are
        // matched ignoring case.
        HashMap attachmentsPath = new HashMap();
        String inputFolderPath = "";
        String outputFolderPath = "";
        // With a null moduleName or archiveFolderPath, the map returned is empty, so lookups on it
        // give null.
        if (moduleName != null && archiveFolderPath != null) {
            if (moduleName.equalsIgnoreCase("Requirements")) {
                //request Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.REQ_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_ATTACHMENT;

            } else if (moduleName.equalsIgnoreCase("TestCase")) {
                //Test Case Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_ATTACHMENT;


            } else if (moduleName.equalsIgnoreCase("TestStep")) {
                //TestStep Attachment
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TSTEP_ATTACHMENT;


            } else if (moduleName.equalsIgnoreCase("Defect")) {

                //Defect Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.DEFECT_ATTACHMENT_UPLOAD_PATH);

                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_ATTACHMENT;


            } else if (moduleName.equalsIgnoreCase("TestRun")) {

                //TestRun Attachment
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TESTRUN_ATTACHMENT;

            } else if (moduleName.equalsIgnoreCase("Document")) {

                //Document Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.DOCUMENT_ATTACHMENT_UPLOAD_PATH);

                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOCUMENT_ATTACHMENT;


            } else if (moduleName.equalsIgnoreCase("Profile")) {
                //Profile Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.PHOTO_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_PROFILE_ATTACHMENT;

            } else if (moduleName.equalsIgnoreCase("TestCaseScript")) {

                //Test Case Script Attachmentds
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_SCRIPT;

            } else if (moduleName.equalsIgnoreCase("JUnitScript")) {

                // JUnit  Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_CASE_JUNIT_SCRIPT_LOCATION);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_JUNIT_SCRIPT;

            } else if (moduleName.equalsIgnoreCase("TestResources")) {

                // Test Resource  Resource Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.TEST_RESOURCE_LOCATION);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEST_RESOURCE_SCRIPT;

            } else if (moduleName.equalsIgnoreCase("RepositoryName")) {

                //RepositoryName Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.SOURCE_CODE_REPO_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REPOSITORY_FOLDER;

            } else if (moduleName.equalsIgnoreCase("ReleasePlan")) {

                //ReleasePlan Attachments
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.RELEASE_PLAN_ATTACHMENT_UPLOAD_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RELEASE_PLAN_ATTACHMENT;

            } else if (moduleName.equalsIgnoreCase("Models")) {

                //Requirement   Model Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ_MODEL;

            }


            // A module name that matches no branch still gets both keys, each holding an empty
            // string.
            attachmentsPath.put("srcFolderPath", inputFolderPath);
            attachmentsPath.put("targetFolderPath", outputFolderPath);
        }
        return attachmentsPath;

    }

    public static HashMap getBulkUploadOutPutPath(String moduleName,
                                                  String archiveFolderPath,
                                                  String rootFolder) {
        // Returns "srcFolderPath", "targetFolderPath" and "fileStartingName" for a bulk-upload
        // module, matched ignoring case. A null argument yields an empty map, and an unknown name
        // yields empty strings.
        HashMap bulkUploadOutPutpaths = new HashMap();
        String inputFolderPath = "";
        String outputFolderPath = "";
        String fileStartingName = "";
        if (moduleName != null && archiveFolderPath != null) {
            if (moduleName.equalsIgnoreCase("Requirements")) {

                //Requirements BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_REQ_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_REQ__BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.REQ_BULK_UPLOAD_OUTPUT_FILENAME;
            } else if (moduleName.equalsIgnoreCase("Backlogs")) {

                // Backlogs  BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_BACKLOG_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_BACKLOG_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BACKLOG_BULK_UPLOAD_OUTPUT_FILENAME;
            } else if (moduleName.equalsIgnoreCase("TestCase")) {

                // TestCase BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_OUTPUT_XL_NAME;
            } else if (moduleName.equalsIgnoreCase("Defect")) {

                // Defect BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DEFECT_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BULK_UPLOAD_DEFECT_OUTPUT_XL_NAME;
            } else if (moduleName.equalsIgnoreCase("Users")) {

                // Users BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_USERS_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_USERS_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.USERS_BULK_UPLOAD_OUTPUT_FILENAME;
            } else if (moduleName.equalsIgnoreCase("DomainValues")) {

                // Domain Values BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_DOMAIN_VALUES_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_DOMAIN_VALUES_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.DOMAIN_VALUES_BULK_UPLOAD_OUTPUT_FILENAME;
            } else if (moduleName.equalsIgnoreCase("TExec")) {

                // TExec  BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TEXEC_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BULK_UPLOAD_TEXEC_OUTPUT_XL_NAME;
            } else if (moduleName.equalsIgnoreCase("DataSet")) {

                // TCASE_DATA_SET BulkUpload Output Folder  
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_DATA_SET_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASET_OUTPUT_XL_NAME;
            } else if (moduleName.equalsIgnoreCase("RAFTDataSet")) {

                // TCASE_DATA_SET BulkUpload Output Folder  
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DATASETS_OUTPUT_PATH);
                // RAFTDataSet shares the DataSet source and target folders and differs only in the
                // file name prefix, so both kinds of files land in the same backup folder.
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TCASE_DATA_SET_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.BULK_UPLOAD_RAFT_TESTDATA_OUTPUT_XL_NAME;
            } else if (moduleName.equalsIgnoreCase("Task")) {

                // TASKS  BulkUpload Output Folder 
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TASK_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_TASK_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.TASK_BULK_UPLOAD_OUTPUT_FILENAME;
            } else if (moduleName.equalsIgnoreCase("Rplan")) {
                // TPATH BulkUpload Output Folder
                inputFolderPath =
                        StestUtilities.getAttachmentPath(rootFolder,
                                                         ALMApplicationProperties.BULK_UPLOAD_TPATH_OUTPUT_FILEPATH);
                outputFolderPath =
                        archiveFolderPath + Constants.FILE_SEPARATOR + ALMApplicationProperties.BACKUP_RPLAN_BULKUPLOAD_OUTPUT;
                fileStartingName =
                        ALMApplicationProperties.RPLAN_BULK_UPLOAD_OUTPUT_FILENAME;
            }
            // All three keys are filled, even for an unmatched module name.
            bulkUploadOutPutpaths.put("srcFolderPath", inputFolderPath);
            bulkUploadOutPutpaths.put("targetFolderPath", outputFolderPath);
            bulkUploadOutPutpaths.put("fileStartingName", fileStartingName);


        }
        return bulkUploadOutPutpaths;
    }

    public static void writeMsg(String errorFileDir, String errorFileName,
                                String errorMessage) throws IOException,
                                                            Exception {
        // Writes errorMessage as the whole content of errorFileDir/errorFileName, creating the
        // directory and file when needed. Backup and archive use it for the version file, and
        // restore uses it for the mismatch message.
        LOGGER.debug("  Wrting the error msg  in the File   " + errorMessage);
        FileWriter erorfilewriter = null;
        try {
            // mkdirs creates missing parents; if that fails, an IOException naming the directory
            // is thrown.
            File tmpDir = new File(errorFileDir);
            if (!tmpDir.exists()) {
                boolean created = tmpDir.mkdirs();
                if (!created)
                    throw new IOException("Unable to create tmp dir " +
                                          tmpDir);
            }
            String errorFilePath =
                StestUtilities.stringConcat(errorFileDir, Constants.FILE_SEPARATOR, errorFileName);
            LOGGER.debug("errorfilePath   : " + errorFilePath);
            File errorFile = new File(errorFilePath);
            if (!errorFile.exists())
                errorFile.createNewFile();

            // FileWriter without the append flag truncates the file, so earlier content is
            // replaced rather than added to.
            erorfilewriter = new FileWriter(errorFile);
            erorfilewriter.write(errorMessage);


        } catch (IOException ioe) {
            // The IOException is rethrown unchanged, and the finally block below still closes the
            // writer.
            throw ioe;
        } finally {
            if (erorfilewriter != null) {
                erorfilewriter.close();
                erorfilewriter = null;
            }
        }

    }

}
