package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStep;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the test case service. It copies the files behind a test case
 * version (attachments, documents, scripts, step attachments and datasheets) from a source version
 * to a target version. The three overridden handlers below always throw.
 */
public class TestCaseServiceBeanImpl extends
	TestCaseServiceBean implements
	SessionBean {

    private static final StestLogger LOGGER =
	    StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * This method is used to copy attachments from source test case versionId
     * to newly created or Updated TestCase versionid.
     * 
     * @param session
     * @param sourceCaseId
     * @param targetCaseId
     * @param srcVersionId
     * @param targetVersionId
     * @throws IOException
     * @throws StestException
     */
    private void copyAttachmentsFromCase(Session session, String sourceCaseId,
	    String targetCaseId, Long srcVersionId, Long targetVersionId)
	    throws IOException, StestException {
	// Loaded before any copying because its script location, auto script type, configuration and
	// steps drive every later branch.
	TestCaseVersion srcTestCaseVersion =
		TestCaseVersionFactory.findByPrimaryKey(session, srcVersionId);
	Collection attachments =
		AttachmentFactory.findAllAttachments(session, srcVersionId);

	String masterDirLocn = null;
	File masterDir = null;

	String srcFolderPath = null;
	String newFolderPath = null;

	String srcDocFolderPath = null;
	String newDocFolderPath = null;
	String masterDocDirLocn = null;
	File masterDocDir = null;

	// Each attachment kind resolves and checks its root directory only when the source actually
	// has something of that kind. A missing root therefore fails with IllegalStateException only
	// when it would be used.
	if (attachments != null && !attachments.isEmpty()) {

	    masterDirLocn =
		    StestUtilities.getAttachmentPath(
			    session,
			    ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);

	    // Check whether the directory where uploaded files need to be stored
	    // exists
	    masterDir = new File(masterDirLocn);
	    if (!masterDir.exists()) {
		throw new IllegalStateException(
			"Attachment Upload Path does not exist: "
				+ masterDirLocn);
	    }

	    // Folder layout is root//caseId//versionId. For example, root "/att", case "TC1" and
	    // version 42 give "/att//TC1//42". Source and target use the same layout, so only the case
	    // id and version id change.
	    String sourceEntityDirPath =
		    StestUtilities.stringConcat(masterDirLocn, "//",
			    sourceCaseId, "//");
	    String targetEntityDirPath =
		    StestUtilities.stringConcat(masterDirLocn, "//",
			    targetCaseId, "//");
	    srcFolderPath = sourceEntityDirPath + srcVersionId;
	    newFolderPath = targetEntityDirPath + targetVersionId;
	    // Test case attachments go through copyScriptFolder, while documents and all later copies
	    // use copyFolder.
	    ReqAndTestCaseServiceUtilities
		    .copyScriptFolder(srcFolderPath, newFolderPath);

	}
	// Documents are looked up by the source version id, as attachments are, but live under their
	// own root.
	Collection docAttachments =
		AttachmentFactory.findAllDocuments(session, srcVersionId);
	if (docAttachments != null && !docAttachments.isEmpty()) {
	    masterDocDirLocn =
		    StestUtilities
			    .getAttachmentPath(
				    session,
				    ApplicationProperties.TESTCASE_DOC_ATTACHMENT_LOCATION);
	    // Check whether the directory where uploaded files need to be
	    // stored exists
	    masterDocDir = new File(masterDocDirLocn);
	    if (!masterDocDir.exists()) {
		throw new IllegalStateException(
			"Attachment Upload Path does not exist: "
				+ masterDocDirLocn);
	    }
	    String sourceDocEntityDirPath =
		    StestUtilities.stringConcat(masterDocDirLocn, "//",
			    sourceCaseId, "//");
	    String targetDocEntityDirPath =
		    StestUtilities.stringConcat(masterDocDirLocn, "//",
			    targetCaseId, "//");
	    srcDocFolderPath = sourceDocEntityDirPath + srcVersionId;
	    newDocFolderPath = targetDocEntityDirPath + targetVersionId;
	    LOGGER.debug("srcDocFolderPath :: " + srcDocFolderPath
		    + " newDocFolderPath :: " + newDocFolderPath);
	    ReqAndTestCaseServiceUtilities
		    .copyFolder(srcDocFolderPath, newDocFolderPath);

	}
	String scriptLocation = srcTestCaseVersion.getScriptLocation();

	LOGGER.debug("scriptLocation " + scriptLocation);
	// The target version is loaded once and reused. The JUnit branch updates it, and the step and
	// dataset sections read its steps and type.
	TestCaseVersion targetVersion =
		TestCaseVersionFactory.findByPrimaryKey(session,
			targetVersionId);
	// Scripts are copied only when the source has a non-blank script location. JUnit versions
	// share the source's test configuration version with the target instead of copying files.
	// SOAPUI versions copy nothing here. Every other type copies the script folder under the
	// script root.
	if (scriptLocation != null && !"".equals(scriptLocation.trim())) {
	    if ("AUTO-TYPE-JUNIT"
		    .equalsIgnoreCase(srcTestCaseVersion.getAutoScriptType()
			    .getDomainId())) {
		TestConfigurationVersion testConfigVersion =
			srcTestCaseVersion.getTestConfigurationVersion();
		targetVersion.setTestConfigurationVersion(testConfigVersion);
		session.update(targetVersion);
	    }
	    else if (!"AUTO-TYPE-SOAPUI"
		    .equalsIgnoreCase(srcTestCaseVersion.getAutoScriptType()
			    .getDomainId())) {
		String scriptDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION);
		masterDir = new File(scriptDirLocn);
		// Check whether the directory where uploaded files need to be
		// stored exists
		if (!masterDir.exists()) {
		    throw new IllegalStateException(
			    "Attachment Upload Path does not exist: "
				    + scriptDirLocn);
		}
		String sourceScriptDirPath =
			StestUtilities.stringConcat(scriptDirLocn, "//",
				sourceCaseId, "//");
		String targetScriptDirPath =
			StestUtilities.stringConcat(scriptDirLocn, "//",
				targetCaseId, "//");
		srcFolderPath = sourceScriptDirPath + srcVersionId;
		newFolderPath = targetScriptDirPath + targetVersionId;
		LOGGER.debug("srcFolderPath " + srcFolderPath + " newFolderPath "
			+ newFolderPath);
		ReqAndTestCaseServiceUtilities
			.copyScriptFolder(srcFolderPath, newFolderPath);
	    }

	}
	// Source and target steps have different ids, so they are matched by step number. Target step
	// ids are collected here and keyed by step kind. Manual steps use a string key: "3" for a
	// top-level step, and "stepNo.parentStepNo" for a child step, so child 2 under parent 5 gives
	// "2.5". SOAPUI steps and all other automated steps get separate integer-keyed maps, so the
	// same number in different kinds does not collide. When a key repeats, the later step wins.
	Collection targetTestSteps = targetVersion.getTestSteps();
	// Step and Selenium step attachments are copied only when the target version already has
	// steps. A target with no steps gets none, even if the source has some.
	if (targetTestSteps != null && !targetTestSteps.isEmpty()) {
	    HashMap<String, Long> stepsMap = new HashMap<String, Long>();
	    HashMap<Integer, Long> autoStepsMap = new HashMap<Integer, Long>();
	    HashMap<Integer, Long> soapUIStepsMap = new HashMap<Integer, Long>();
	    Iterator itr = targetTestSteps.iterator();
	    TestStep testStep = null;
	    SeleniumStep seleniumStep = null;
	    // Map target step numbers to step ids, keyed by step kind
	    while (itr.hasNext()) {
		testStep = (TestStep) itr.next();
		if (testStep.getAutoType() == null) {

		    if (testStep.getParentTestStep() == null) {
			stepsMap.put(testStep.getStepNo().toString(),
				testStep.getId());
		    }
		    else {

			LOGGER.debug("METC");

			stepsMap.put(
				testStep.getStepNo() + "."
					+ testStep.getParentTestStep()
						.getStepNo(), testStep.getId());

		    }
		}
		else if (testStep.getAutoType().getDomainId()
			.equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
		    soapUIStepsMap.put(testStep.getStepNo(), testStep.getId());
		}
		else {
		    autoStepsMap.put(testStep.getStepNo(), testStep.getId());
		}
	    }
	    List srcTestSteps = null;
	    // For a SOAPUI source, only its SOAPUI-typed steps are read. Any other source uses the
	    // general copy-attachments step query.
	    if (srcTestCaseVersion.getAutoScriptType() != null
		    && srcTestCaseVersion.getAutoScriptType().getDomainId()
			    .equals("AUTO-TYPE-SOAPUI")) {
		Long autoTypeFk =
			DomainValuesFactory
				.getIdByDomainId(
					session,
					"AUTO-TYPE-SOAPUI");
		LOGGER.debug("autoTypeFk  " + autoTypeFk);
		srcTestSteps =
			TestStepFactory
				.findAllAutoTestSteps(session,
					srcVersionId, autoTypeFk);
	    }
	    else {
		srcTestSteps =
			TestStepFactory.findAllTestStepsForCopyAttachments(
				session, srcVersionId);
	    }

	    if (srcTestSteps != null && !srcTestSteps.isEmpty()) {
		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION);

		masterDir = new File(masterDirLocn);

		itr = srcTestSteps.iterator();
		Long srcStepId = null;
		Long targetStepId = null;
		Integer srcStepNo = null;
		while (itr.hasNext()) {
		    testStep = (TestStep) itr.next();
		    srcStepId = testStep.getId();
		    srcStepNo = testStep.getStepNo();
		    attachments =
			    AttachmentFactory.findAllAttachments(session,
				    srcStepId);
		    if (attachments != null && !attachments.isEmpty()) {
			// The step attachment root is checked only when a step has attachments. A missing root
			// is never touched when no step has any.
			if (!masterDir.exists()) {
			    throw new IllegalStateException(
				    "Attachment Upload Path does not exist: "
					    + masterDirLocn);
			}

			// Step attachment folders sit directly under the root and are named by step id only,
			// with no case or version level. For example, root "/att" and step 1001 give
			// "/att//1001".
			srcFolderPath = masterDirLocn + "//" + srcStepId;

			// The lookup key is built exactly as in stepsMap, so a child step resolves to the
			// target child under the parent with the same number.
			if (testStep.getParentTestStep() == null) {
			    targetStepId = stepsMap.get(srcStepNo.toString());
			}
			else {
			    LOGGER.debug("METC");
			    targetStepId = stepsMap.get(srcStepNo + "." + testStep.getParentTestStep().getStepNo());
			    LOGGER.debug("METC:" + targetStepId);
			}

			// A SOAPUI step takes its target from soapUIStepsMap. This replaces the result of the
			// manual-step lookup just above.
			if (testStep.getAutoType() != null
				&& testStep.getAutoType().getDomainId()
					.equalsIgnoreCase(
						"AUTO-TYPE-SOAPUI")) {
			    targetStepId = soapUIStepsMap.get(srcStepNo);
			}

			newFolderPath = masterDirLocn + "//" + targetStepId;
			ReqAndTestCaseServiceUtilities.copyFolder(
				srcFolderPath, newFolderPath);
		    }
		}
	    }
	    // Copy attachments of the Selenium steps
	    srcTestSteps =
		    SeleniumStepFactory.findSeleniumTestSteps(session,
			    srcVersionId);
	    // Selenium steps are matched only against autoStepsMap, which holds target steps with a
	    // non-SOAPUI auto type.
	    if (srcTestSteps != null && !srcTestSteps.isEmpty()) {
		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_STEP_ATTACHMENT_LOCATION);

		masterDir = new File(masterDirLocn);

		itr = srcTestSteps.iterator();
		Long srcStepId = null;
		Long targetStepId = null;
		Integer srcStepNo = null;
		while (itr.hasNext()) {
		    seleniumStep = (SeleniumStep) itr.next();
		    srcStepId = seleniumStep.getId();
		    srcStepNo = seleniumStep.getStepNo();
		    attachments =
			    AttachmentFactory.findAllAttachments(session,
				    srcStepId);
		    if (attachments != null && !attachments.isEmpty()) {
			if (!masterDir.exists()) {
			    throw new IllegalStateException(
				    "Attachment Upload Path does not exist: "
					    + masterDirLocn);
			}
			srcFolderPath = masterDirLocn + "//" + srcStepId;
			targetStepId = autoStepsMap.get(srcStepNo);
			newFolderPath = masterDirLocn + "//" + targetStepId;
			ReqAndTestCaseServiceUtilities.copyFolder(
				srcFolderPath, newFolderPath);
		    }

		}
	    }

	}

	// Copy datasheets for QTP test cases
	if (targetVersion.getAutoScriptType() != null
		&& targetVersion.getAutoScriptType().getDomainId()
			.equals("AUTO-TYPE-QTP")
		&& targetVersion.getTestCase().getType().getDomainId()
			.equals("TEST_CASE")) {

	    // Datasheets are matched between versions by dataset name, not id. Each row is read as
	    // {id, name, fileName}. The target rows build a name-to-id map, and each source row then
	    // copies its folder to the target dataset with the same name.
	    List targetDatasets =
		    DatasetFactory.fetchAllQTPDatasets(session,
			    targetVersionId,
			    "TCASE_TYPE_AUTO");
	    List srcDatasets =
		    DatasetFactory.fetchAllQTPDatasets(session, srcVersionId,
			    "TCASE_TYPE_AUTO");
	    // Nothing is copied unless the target version already has datasets of this type.
	    if (targetDatasets != null && !targetDatasets.isEmpty()) {
		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
		Object[] row = null;
		Long targetDatasetId = null;
		Long srcDatasetId = null;
		String datasetName = null;
		String datasetFileName = null;
		Iterator itr = targetDatasets.iterator();
		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			// The id is parsed from its string form, so any numeric column type the query returns
			// becomes a Long.
			targetDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }

		    if (row[2] != null) {
			datasetFileName = (String) row[2];
		    }

		    datasetsMap.put(datasetName, targetDatasetId);
		}

		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);

		// Dataset folders live under the test case attachment root and are keyed by case id, then
		// dataset id, with no version level. For example, "/att//TC1//7". This QTP branch joins
		// with "//", while the JMeter, LoadRunner and Cucumber branches join with File.separator.
		String sourceEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn, "//",
				sourceCaseId, "//");
		String targetEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn, "//",
				targetCaseId, "//");
		itr = srcDatasets.iterator();

		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			srcDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }
		    targetDatasetId = datasetsMap.get(datasetName);
		    srcFolderPath = sourceEntityDirPath + srcDatasetId;
		    newFolderPath = targetEntityDirPath + targetDatasetId;
		    ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath,
			    newFolderPath);
		}
	    }
	}

	// Copy datasheets for JMeter test cases
	if (targetVersion.getAutoScriptType() != null
		&& targetVersion.getAutoScriptType().getDomainId()
			.equals("AUTO-TYPE-APACHE-JMETER")
		&& targetVersion.getTestCase().getType().getDomainId()
			.equals("TEST_CASE")) {

	    LOGGER.debug("******Copy Datasheets for JMETER test case******");

	    List targetDatasets =
		    DatasetFactory
			    .fetchAllJmeterDatasets(
				    session,
				    targetVersionId,
				    "TCASE_TYPE_AUTO");

	    List srcDatasets =
		    DatasetFactory.fetchAllJmeterDatasets(session,
			    srcVersionId, "TCASE_TYPE_AUTO");
	    if (targetDatasets != null && !targetDatasets.isEmpty()) {
		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
		Object[] row = null;
		Long targetDatasetId = null;
		Long srcDatasetId = null;
		String datasetName = null;
		String datasetFileName = null;
		Iterator itr = targetDatasets.iterator();
		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			targetDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }

		    if (row[2] != null) {
			datasetFileName = (String) row[2];
		    }

		    datasetsMap.put(datasetName, targetDatasetId);
		}

		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);

		// Uses the same layout as the QTP branch, root, case id, dataset id, joined with the
		// platform separator.
		String sourceEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, sourceCaseId, File.separator);
		String targetEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, targetCaseId, File.separator);
		itr = srcDatasets.iterator();

		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			srcDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }
		    targetDatasetId = datasetsMap.get(datasetName);
		    srcFolderPath = sourceEntityDirPath + srcDatasetId;
		    newFolderPath = targetEntityDirPath + targetDatasetId;
		    ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath,
			    newFolderPath);
		}
	    }
	}

	// Copy datasheets for LoadRunner test cases
	if (targetVersion.getAutoScriptType() != null
		&& targetVersion.getAutoScriptType().getDomainId()
			.equals("AUTO-TYPE-HP-LOADRUNNER")
		&& targetVersion.getTestCase().getType().getDomainId()
			.equals("TEST_CASE")) {

	    LOGGER.debug("******Copy Datasheets for LoadRunner test case******");

	    List targetDatasets =
		    DatasetFactory.fetchAllLrDatasets(session,
			    targetVersionId, "TCASE_TYPE_AUTO");

	    List srcDatasets =
		    DatasetFactory.fetchAllLrDatasets(session, srcVersionId,
			    "TCASE_TYPE_AUTO");
	    if (targetDatasets != null && !targetDatasets.isEmpty()) {
		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
		Object[] row = null;
		Long targetDatasetId = null;
		Long srcDatasetId = null;
		String datasetName = null;
		String datasetFileName = null;
		Iterator itr = targetDatasets.iterator();
		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			targetDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }

		    if (row[2] != null) {
			datasetFileName = (String) row[2];
		    }

		    datasetsMap.put(datasetName, targetDatasetId);
		}

		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);

		String sourceEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, sourceCaseId, File.separator);
		String targetEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, targetCaseId, File.separator);
		itr = srcDatasets.iterator();

		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			srcDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }
		    targetDatasetId = datasetsMap.get(datasetName);
		    srcFolderPath = sourceEntityDirPath + srcDatasetId;
		    newFolderPath = targetEntityDirPath + targetDatasetId;
		    ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath,
			    newFolderPath);
		}
	    }
	}

	// Copy datasheets for Cucumber test cases
	if (targetVersion.getAutoScriptType() != null
		&& targetVersion.getAutoScriptType().getDomainId()
			.equals("AUTO-TYPE-CUCUMBER")
		&& targetVersion.getTestCase().getType().getDomainId()
			.equals("TEST_CASE")) {

	    LOGGER.debug("******Copy Datasheets for Cucumber test case******");

	    List targetDatasets =
		    DatasetFactory.fetchAllCucumberDatasets(session,
			    targetVersionId, "TCASE_TYPE_AUTO");

	    List srcDatasets =
		    DatasetFactory.fetchAllCucumberDatasets(session, srcVersionId,
			    "TCASE_TYPE_AUTO");
	    if (targetDatasets != null && !targetDatasets.isEmpty()) {
		HashMap<String, Long> datasetsMap = new HashMap<String, Long>();
		Object[] row = null;
		Long targetDatasetId = null;
		Long srcDatasetId = null;
		String datasetName = null;
		String datasetFileName = null;
		Iterator itr = targetDatasets.iterator();
		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			targetDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }

		    if (row[2] != null) {
			datasetFileName = (String) row[2];
		    }

		    datasetsMap.put(datasetName, targetDatasetId);
		}

		masterDirLocn =
			StestUtilities
				.getAttachmentPath(
					session,
					ALMApplicationProperties.TEST_CASE_ATTACHMENT_LOCATION);

		String sourceEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, sourceCaseId, File.separator);
		String targetEntityDirPath =
			StestUtilities.stringConcat(masterDirLocn,
				File.separator, targetCaseId, File.separator);
		itr = srcDatasets.iterator();

		while (itr.hasNext()) {
		    row = (Object[]) (Object[]) itr.next();
		    if (row[0] != null) {
			srcDatasetId = new Long((row[0]).toString());
		    }
		    if (row[1] != null) {
			datasetName = (String) row[1];
		    }
		    targetDatasetId = datasetsMap.get(datasetName);
		    srcFolderPath = sourceEntityDirPath + srcDatasetId;
		    newFolderPath = targetEntityDirPath + targetDatasetId;
		    ReqAndTestCaseServiceUtilities.copyFolder(srcFolderPath,
			    newFolderPath);
		}
	    }
	}

    }

    @Override
    protected Map handleBaselineSelectedTestCases(Session session,
	    TestCaseQueryVO queryVO, BaselineParamsVO baselineParams) {
	// Always throws, so callers must not route baselining through this service.
	throw new UnsupportedOperationException("This method is no longer supported from STM V2.0 onwards.");
	
    }

    @Override
    protected Map handlePublishSelectedTestCaseVersions(Session session,
	    TestCaseQueryVO queryVO, BaselineParamsVO baselineParams)
	    throws StestException {
	// Always throws, so callers must not route publishing through this service.
	throw new UnsupportedOperationException("This method is no longer supported from STM V2.0 onwards.");

    }

    @Override
    protected ALMStatusVO handleCheckInTagPublishTestCase(Session session,
	    TestCaseCrudVO testCaseCrudVO, CheckOutParamsVO params)
	    throws StestException {
	// Always throws, so callers must not route the combined check-in, tag and publish through this
	// service.
	throw new UnsupportedOperationException("This method is no longer supported from STM V2.0 onwards.");

    }

}
