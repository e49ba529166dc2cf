package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.jmeter.JmxToJson;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUnzip;
import com.tcs.stest.alm.util.loadrunner.LoadRunnerUtils;
import com.tcs.stest.alm.util.loadrunner.lrsparser.LrsParser;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.Unzip;
import com.tcs.stest.base.vo.AttachmentVO;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.List;

import javax.ejb.SessionBean;
import org.apache.commons.io.FilenameUtils;
import org.hibernate.Session;

/**
 * Test case service bean. Uploads test scripts for a test case version, choosing the handling
 * by execution type (RFT, generic, JMeter, LoadRunner or QTP).
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleUploadTestScript
     *      (org.hibernate.Session, java.lang.Long, java.lang.String,
     *      com.tcs.stest.base.vo.AttachmentVO, java.lang.String)
     */
    @Override
    protected ALMStatusVO handleUploadTestScript(Session session, Long testCaseVersionId, String userId, AttachmentVO attachmentVO, String testExecutionType) throws StestException {
	// Paired with endMethodInstrument in the finally block, so timing is closed on every exit
	// path.
	StestLogger.startMethodInstrument(this.getClass().getName(), "handleUploadTestScript");
	ALMStatusVO statusVO = new ALMStatusVO();
	String source = null;
	try {

	    // RFT, JMeter and LoadRunner match case-insensitively. The generic prefix is
	    // case-sensitive. Any other value falls through to the QTP handling.
	    if (testExecutionType.equalsIgnoreCase("AUTO-TYPE-RFT")) {
		TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
		TestCase testCase1Entity = null;
		testCase1Entity = testCaseEntity.getTestCase();
		String testcase = testCase1Entity.getCaseId();

		String projectName = attachmentVO.getProjectName();
		String tmpDirStr = System.getProperty("java.io.tmpdir");

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr, "tmpDirStr");

		// The RFT zip is read from the JVM temp directory under the project name, not from the
		// attachment bytes. It is unpacked into the version folder and then copied beside it.
		String zippath = StestUtilities.stringConcat(tmpDirStr, File.separator, projectName, ".zip");
		String zippedProjectPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString(), "/", projectName, ".zip");
		String unzippath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString(), "/", projectName, "/");

		StestUtilities.checkIfValidPath(zippath);
		StestUtilities.checkIfValidPath(zippedProjectPath);
		StestUtilities.checkIfValidPath(unzippath);

		String versionDir = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString());
		// Every target is confined to its base directory before any folder is created or file
		// written.
		checkInsideDirectory(tmpDirStr, zippath);
		checkInsideDirectory(versionDir, zippedProjectPath);
		checkInsideDirectory(versionDir, unzippath);

		File filePathCheck = new File(unzippath);
		// A false result from mkdirs fails the upload with a StestSystemException that has no
		// message.
		if (!filePathCheck.exists()) {

		    Boolean g = filePathCheck.mkdirs();
		    if (!g) {
			throw new StestSystemException();
		    }
		}

		Unzip unzip = new Unzip();
		unzip.unzipFolder(zippath, unzippath);

		StestUtilities.checkIfValidPath(zippath);
		StestUtilities.checkIfValidPath(zippedProjectPath);

		AutomationUtilities.copy(new File(zippath), new File(zippedProjectPath));
		String destination = attachmentVO.getLocation();
		testCaseEntity.setScriptLocation(destination);
		session.save(testCaseEntity);
		statusVO.setMessage("success");
	    } else if (testExecutionType.startsWith("GENERIC-AUTO-TYPE")) {

		LOGGER.debug("Insid handleUploadTestScript for generic type--->");
		String scriptSourceType = "File";

		TestCaseVersion testCaseEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
		TestCase testCase1Entity = null;
		testCase1Entity = testCaseEntity.getTestCase();
		String testcase = testCase1Entity.getCaseId();

		// The source type defaults to "File" when absent. Only "File" unpacks a zip. Any other
		// value just records the locations.
		if (attachmentVO != null && attachmentVO.getSrcLocation() != null)
		    scriptSourceType = attachmentVO.getSrcLocation();
		LOGGER.debug("scriptSourceType in handleUploadTestScript==>" + scriptSourceType);
		if (scriptSourceType != null && scriptSourceType.equals("File")) {
		    String projectName = attachmentVO.getProjectName();
		    String tmpDirStr = System.getProperty("java.io.tmpdir");

		    ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr, "tmpDirStr");

		    String zippath = StestUtilities.stringConcat(tmpDirStr, File.separator, projectName, ".zip");
		    String zippedProjectPath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString(), "/", projectName, ".zip");
		    String unzippath = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString(), "/", projectName, "/");

		    StestUtilities.checkIfValidPath(zippath);
		    StestUtilities.checkIfValidPath(zippedProjectPath);
		    StestUtilities.checkIfValidPath(unzippath);

		    String versionDir = StestUtilities.stringConcat(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION), "/", testcase, "/", testCaseVersionId.toString());
		    checkInsideDirectory(tmpDirStr, zippath);
		    checkInsideDirectory(versionDir, zippedProjectPath);
		    checkInsideDirectory(versionDir, unzippath);

		    File filePathCheck = new File(unzippath);
		    if (!filePathCheck.exists()) {

			Boolean g = filePathCheck.mkdirs();
			if (!g) {
			    throw new StestSystemException();
			}
		    }

		    Unzip unzip = new Unzip();
		    unzip.unzipFolder(zippath, unzippath);

		    StestUtilities.checkIfValidPath(zippath);
		    StestUtilities.checkIfValidPath(zippedProjectPath);

		    AutomationUtilities.copy(new File(zippath), new File(zippedProjectPath));
		}
		String destination = attachmentVO.getLocation();
		String runScriptFilePath = attachmentVO.getRunScriptFilePath();
		LOGGER.debug("run script fiel path in service bean impl" + runScriptFilePath);
		testCaseEntity.setScriptLocation(destination);
		testCaseEntity.setRunScriptFileLocation(runScriptFilePath);
		testCaseEntity.setScriptSourceType(scriptSourceType);
		session.save(testCaseEntity);
		statusVO.setMessage("success");
		LOGGER.debug("Exit handleUploadTestScript for generic type--->");

	    }
	    else if (testExecutionType.equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {

		source = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
		StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentVO, "attachmentVO");
		String attachmentName = attachmentVO.getAttachmentName();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentName, "attachmentName");
		String appUserId = attachmentVO.getUploadedBy();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "appUserId");
		byte[] data = attachmentVO.getFileByteStream();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

		String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

		TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);

		if (testCaseVersion == null)
		    throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: " + testCaseVersionId);

		TestCase testCase = testCaseVersion.getTestCase();
		String caseId = testCase.getCaseId();

		LOGGER.debug("uploadJmterTestScript");
		// Builds e.g. "//C1//42". The doubled separators collapse when File resolves the path.
		String entityDirPath = StestUtilities.stringConcat("//", caseId.toString(), "//", testCaseVersion.getId().toString());

		LOGGER.debug("entity dir path  : " + entityDirPath);
		String attachmentPath = "//" + attachmentName;
		LOGGER.debug("Jmeter attachment Path : " + attachmentPath);
		checkInsideDirectory(masterDirLocn + entityDirPath, masterDirLocn + entityDirPath + attachmentPath);

		// The execution type string itself is the domain id looked up.
		DomainValues autoScriptType = DomainValuesFactory.findByDomainId(session, testExecutionType);
		testCaseVersion.setAutoScriptType(autoScriptType);

		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		testCaseVersion.setLastUpdatedBy(appUser);
		testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		// Stored without the doubled slash and relative to the version directory, e.g.
		// "/test.jmx".
		testCaseVersion.setScriptLocation(attachmentPath.replace("//", "/"));
		testCase.setLastUpdatedBy(appUser);
		testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		// The test case change is flushed before any file is written. The version entity itself is
		// passed to update only after the disk write.
		session.update(testCase);
		session.flush();

		attachmentPath = entityDirPath + attachmentPath;
		boolean isFileCopied = saveJmeterScriptToDisk(masterDirLocn, entityDirPath, attachmentPath, data);

		// A failed copy or jmx parse is logged, not thrown. The version update below still runs.
		if (isFileCopied) {
		    boolean isParseJmx = JmxToJson.parseJmeterJmx(session, testCaseVersionId, masterDirLocn + attachmentPath);
		    if (isParseJmx) {
			LOGGER.debug("jmx script parsed successfully.(testCaseVersionId = " + testCaseVersionId + ")");
		    } else {
			LOGGER.debug("Can not parse jmx script to File server.(testCaseVersionId = " + testCaseVersionId + ")");
		    }
		} else {
		    LOGGER.debug("Can not copy jmx script to File server.");
		}
		session.update(testCaseVersion);
	    }
	    else if (testExecutionType.equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")) {

		source = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
		StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentVO, "attachmentVO");
		String attachmentName = attachmentVO.getAttachmentName();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentName, "attachmentName");
		String appUserId = attachmentVO.getUploadedBy();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "appUserId");
		byte[] data = attachmentVO.getFileByteStream();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");

		String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

		TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);

		if (testCaseVersion == null)
		    throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: " + testCaseVersionId);
		LoadRunnerUnzip lrUnzip = new LoadRunnerUnzip();
		LoadRunnerUtils loadrunnerUtils = new LoadRunnerUtils();

		TestCase testCase = testCaseVersion.getTestCase();
		String caseId = testCase.getCaseId();

		LOGGER.debug("uploadLoadRunnerTestScript");
		String entityDirPath = StestUtilities.stringConcat("//", caseId.toString(), "//", testCaseVersion.getId().toString());

		LOGGER.debug("entity dir path  : " + entityDirPath);
		String attachmentPath = "//" + attachmentName;
		LOGGER.debug("LoadRunner attachment Path : " + attachmentPath);
		checkInsideDirectory(masterDirLocn + entityDirPath, masterDirLocn + entityDirPath + attachmentPath);

		DomainValues autoScriptType = DomainValuesFactory.findByDomainId(session, testExecutionType);
		testCaseVersion.setAutoScriptType(autoScriptType);

		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		testCaseVersion.setLastUpdatedBy(appUser);
		testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		// The previous location is captured before it is overwritten. The backup, the restore and
		// the parser all need it.
		String oldScriptLocation = testCaseVersion.getScriptLocation();
		testCaseVersion.setScriptLocation(attachmentPath.replace("//", "/"));
		testCase.setLastUpdatedBy(appUser);
		testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		session.update(testCase);
		session.flush();

		attachmentPath = entityDirPath + attachmentPath;

		// Keep a temporary copy of the previously uploaded script so it can be restored on failure
		if (oldScriptLocation != null) {
		    LOGGER.debug("oldScriptLocation.length() : " + oldScriptLocation.length());
		    if (!oldScriptLocation.equalsIgnoreCase("") && !oldScriptLocation.equalsIgnoreCase(null) && oldScriptLocation.length() > 0) {
			LOGGER.debug("Previously Uploaded LoadRunner test case present for testCaseVersionId : " + testCaseVersionId);

			// Backs up the previous zip as "<base>_temp_<versionId>.zip", e.g. "/lr.zip" for
			// version 42 becomes "lr_temp_42.zip". The previous zip and its unzipped folder are
			// then removed, so the new upload starts from an empty folder.
			loadrunnerUtils.copyFiles(masterDirLocn + entityDirPath + oldScriptLocation, masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation) + "_temp_" + testCaseVersionId + ".zip");
			loadrunnerUtils.deleteZipFileAndUnzipFolder(masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation));

		    }
		}

		boolean isFileCopied = saveLoadRunnerZipFileToDisk(masterDirLocn, entityDirPath, attachmentPath, data);

		if (isFileCopied) {
		    LOGGER.debug("LoadRunner Uploaded File Location : " + masterDirLocn + attachmentPath);
		    StestUtilities.checkIfValidPath(masterDirLocn + attachmentPath);
		    String zippath = masterDirLocn + attachmentPath;
		    String fileBaseName = FilenameUtils.getBaseName(zippath);
		    String unzippath = masterDirLocn + entityDirPath + File.separator + fileBaseName;
		    LOGGER.debug("LoadRunner Uploaded File zippath : " + zippath);
		    LOGGER.debug("LoadRunner Uploaded File unzippath : " + unzippath);
		    LOGGER.debug("LoadRunner Uploaded File fileBaseName : " + fileBaseName);

		    File filePathCheck = new File(unzippath);
		    if (!filePathCheck.exists()) {
			Boolean g = filePathCheck.mkdirs();
			if (!g) {
			    throw new StestSystemException();
			}
		    }

		    lrUnzip.unzipFolder(zippath, unzippath);

		    List<File> lrsFiles = loadrunnerUtils.searchFileByExtension(unzippath, "lrs");

		    LOGGER.debug("In the following path : ( " + unzippath + "), " + "testCaseVersionId == " + testCaseVersionId + ", " + "Extension : ( lrs ), " + " No of file present == " + lrsFiles.size());
		    // Exactly one .lrs file is expected; otherwise restore the previous script
		    if (lrsFiles.size() != 1) {
			// Rollback removes the new zip and folder, renames the backup to the previous name and
			// unzips it again, then fails the upload.
			loadrunnerUtils.deleteZipFileAndUnzipFolder(unzippath);
			if (oldScriptLocation != null) {
			    if (!oldScriptLocation.equalsIgnoreCase("") && !oldScriptLocation.equalsIgnoreCase(null) && oldScriptLocation.length() > 0) {
				loadrunnerUtils.renameFiles(masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation) + "_temp_" + testCaseVersionId + ".zip", masterDirLocn + entityDirPath + oldScriptLocation);
				lrUnzip.unzipFolder(masterDirLocn + entityDirPath + oldScriptLocation, masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation));
			    }
			}
			throw new StestSystemException("in_upload_no_of_lrs_file_not_matched");
		    }

		    // The list holds exactly one file here, so the loop only takes its canonical path.
		    String lrsFileLocation = "";
		    for (File file : lrsFiles) {
			lrsFileLocation = file.getCanonicalPath();
		    }

		    if (!lrsFileLocation.equalsIgnoreCase("")) {
			LoadRunnerTestCaseVO loadrunnerTestCaeVO = new LoadRunnerTestCaseVO();
			loadrunnerTestCaeVO.setTestCaseVersionId(testCaseVersionId);
			loadrunnerTestCaeVO.setLrsFileLocation(lrsFileLocation);
			loadrunnerTestCaeVO.setFolderPath(unzippath);
			loadrunnerTestCaeVO.setScriptLocation(oldScriptLocation);
			loadrunnerTestCaeVO.setMasterDirLoc(masterDirLocn);
			loadrunnerTestCaeVO.setEntityDirPath(entityDirPath);

			boolean isParsed = false;
			isParsed = LrsParser.parseLrsScript(session, loadrunnerTestCaeVO);
			LOGGER.debug(".lrs file parsing status.(testCaseVersionId = " + testCaseVersionId + ") isParsed == " + isParsed);
			// After a successful parse the backup is no longer needed and is deleted.
			if (isParsed) {
			    LOGGER.debug(".lrs file parsed successfully.(testCaseVersionId = " + testCaseVersionId + ")");
			    StestUtilities.checkIfValidPath(masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation) + "_temp_" + testCaseVersionId + ".zip");
			    File oldZipFile = new File(masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation) + "_temp_" + testCaseVersionId + ".zip");
			    oldZipFile.delete();
			}
			else {
			    loadrunnerUtils.deleteZipFileAndUnzipFolder(unzippath);
			    LOGGER.debug("Can not parse .lrs file to File server.(testCaseVersionId = " + testCaseVersionId + ")");
			    loadrunnerUtils.renameFiles(masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation) + "_temp_" + testCaseVersionId + ".zip", masterDirLocn + entityDirPath + oldScriptLocation);
			    lrUnzip.unzipFolder(masterDirLocn + entityDirPath + oldScriptLocation, masterDirLocn + entityDirPath + File.separator + FilenameUtils.getBaseName(oldScriptLocation));

			    throw new StestSystemException("in_upload_lr_parse_file_failed");
			}
		    }
		} else {
		    LOGGER.debug("Can not copy load runner zipped workspace to File server.");

		}
		session.update(testCaseVersion);
	    }
	    else {

		source = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
		String dest = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);

		ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId, "testCaseVersionId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentVO, "attachmentVO");
		String attachmentName = attachmentVO.getAttachmentName();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(attachmentName, "attachmentName");
		String appUserId = attachmentVO.getUploadedBy();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUserId, "appUserId");
		byte[] data = attachmentVO.getFileByteStream();
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(data, "data");
		String masterDirLocn = StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
		TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
		if (testCaseVersion == null) {
		    throw new IllegalStateException("No testCaseVersion found for testCaseVersionId: " + testCaseVersionId);
		}
		TestCase testCase = testCaseVersion.getTestCase();
		String caseId = testCase.getCaseId();
		LOGGER.debug("uploadTestScript");
		String entityDirPath = StestUtilities.stringConcat("//", caseId.toString(), "//", testCaseVersion.getId().toString());

		LOGGER.debug("entity dir path  : " + entityDirPath);
		String attachmentPath = "//" + attachmentName;
		LOGGER.debug("attachment Path : " + attachmentPath);
		checkInsideDirectory(masterDirLocn + entityDirPath, masterDirLocn + entityDirPath + attachmentPath);

		source = source + entityDirPath;
		dest = dest + entityDirPath;

		source = source + attachmentPath;
		LOGGER.debug("uploadTestScript# source: " + source);
		// This drops the extension, so "//proj.zip" becomes "//proj". If the name has no ".zip",
		// lastIndexOf returns -1 and substring throws. The outer catch turns that into a
		// StestSystemException.
		int temp1 = attachmentPath.lastIndexOf(".zip");
		attachmentPath = attachmentPath.substring(0, temp1);
		// This appends everything up to and including the last "//", which for "//proj" is just
		// "//". The stored path then ends with a separator.
		dest = dest + attachmentPath.substring(0, attachmentPath.lastIndexOf("//") + 2);

		DomainValues autoScriptType = DomainValuesFactory.findByDomainId(session, testExecutionType);
		testCaseVersion.setAutoScriptType(autoScriptType);

		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		testCaseVersion.setLastUpdatedBy(appUser);
		testCaseVersion.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		// The stored location is relative to the version directory, e.g. "/proj" followed by the
		// QTP script location constant.
		testCaseVersion.setScriptLocation(attachmentPath.replace("//", "/") + ALMApplicationProperties.AUTO_TEST_CASE_QTP_SCRIPT_LOCATION);
		testCase.setLastUpdatedBy(appUser);
		testCase.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
		session.update(testCase);
		session.flush();

		// Rebuilds the on-disk relative path, e.g. "//C1//42//proj.zip", so saveScriptToDisk
		// writes to the same file that source points at.
		attachmentPath = attachmentPath + ".zip";
		attachmentPath = entityDirPath + attachmentPath;

		saveScriptToDisk(masterDirLocn, entityDirPath, attachmentPath, data);

		// The project is validated only after the zip is written and the test case update is
		// flushed. An invalid upload is rejected with a StestException that reaches the caller
		// unchanged.
		StestUtilities.checkIfValidPath(source);

		if (!(AutomationUtilities.validateQtpProject(new File(source)))) {
		    throw new StestException("Please select valid QTP Test to Upload");
		}

		session.update(testCaseVersion);

		// String.replace removes every ".zip" in the path, not just the extension. "/x/proj.zip"
		// becomes "/x/proj/".
		String projectPath = source.replace(".zip", "") + "/";
		StestUtilities.checkIfValidPath(projectPath);
		File fileCheck = new File(projectPath);
		if (fileCheck.exists() == false) {
		    Boolean someFlag = new File(projectPath).mkdirs();
		    if (someFlag == false) {
			throw new StestSystemException();
		    }
		}

		Unzip unzip = new Unzip();
		LOGGER.debug("Calling Unzip");
		unzip.unzipFolder(source, projectPath);

	    }

	}
	catch (StestException th) {
	    throw th;
	}
	catch (Throwable th) {
	    throw new StestSystemException(th.getLocalizedMessage(), th);
	} finally {
	    StestLogger.endMethodInstrument(this.getClass().getName(), "handleUploadTestScript");
	}
	return statusVO;
    }

    /**
     * Rejects a path that does not resolve inside baseDir. Both sides are made canonical, so ".."
     * segments and doubled separators are resolved before comparing. For example, base /data/C1/42
     * and path /data/C1/42/../43/a.zip resolve to /data/C1/43/a.zip and are rejected. The base
     * itself is accepted. Neither path has to exist.
     */
    private static void checkInsideDirectory(String baseDir, String path) throws IOException, StestException {
	String base = new File(baseDir).getCanonicalPath();
	String target = new File(path).getCanonicalPath();
	// The trailing separator keeps a sibling such as /data/C1/420 from passing as a child of
	// /data/C1/42.
	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	if (!target.equals(base) && !target.startsWith(prefix)) {
	    throw new StestException("Invalid file path: " + path);
	}
    }
}
