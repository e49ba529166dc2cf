package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumCommandFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.SeleniumCommandVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Session bean implementation for test case services: extracting scripts from attachments,
 * importing Selenium HTML scripts as steps, and reading and saving automatic scenario steps.
 * Handlers wrap failures in StestSystemException.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Writes the attachment bytes to a file named after the attachment under the JVM temp
	 * directory, then extracts scripts from it as a zip. The file is not deleted here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected List handleGetScriptsFromAttachment(Session session,
			AttachmentVO attachmentVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetScriptsFromAttachment");

		List scripts = new ArrayList();
		String attachmentName = attachmentVO.getAttachmentName();
		LOGGER.debug("attachmentName:" + attachmentName);
		BufferedOutputStream bufferedOutputStream = null;
		FileOutputStream fileOutputStream = null;

		try {
			String tmpDirStr = System.getProperty("java.io.tmpdir");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(tmpDirStr,
					"tmpDirStr");

			String zippath = StestUtilities.stringConcat(tmpDirStr,
					File.separator, attachmentName);
			LOGGER.debug("zippzth" + zippath);

			byte[] data = attachmentVO.getFileByteStream();

			StestUtilities.checkIfValidPath(zippath);
			File attachmentFile = new File(zippath);
			String baseDirPath = new File(tmpDirStr).getCanonicalPath();
			// The trailing separator makes the prefix check below match whole directory names
			// only, so base "/tmp/" does not accept "/tmpx/a.zip".
			if (!baseDirPath.endsWith(File.separator)) {
				baseDirPath = baseDirPath + File.separator;
			}
			// Rejects any attachment name whose canonical path falls outside the temp directory,
			// such as one containing "..", before a single byte is written.
			if (!attachmentFile.getCanonicalPath().startsWith(baseDirPath)) {
				throw new IllegalArgumentException("Invalid attachment name: "
						+ attachmentName);
			}

			// write the attachment file to certain location
			fileOutputStream = new FileOutputStream(attachmentFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(data);
			// Flushes so the zip on disk is complete before it is read back by path below.
			bufferedOutputStream.flush();

			// With an automation type set, extraction goes through the session-aware generic
			// adapter; otherwise the zip is read by path alone.
			if (attachmentVO.getAutomationType() != null) {
				// get the list of scripts extracted from zip file for given
				// automation type
				scripts = AutomationUtilities.getScriptsForGenericAdapter(
						session, zippath, attachmentVO.getAutomationType());
			} else {
				// get the list of scripts extracted from zip file
				scripts = AutomationUtilities.getScripts(zippath);
			}

		} catch (Throwable th) {
			// Any failure, including the path rejection above, reaches the caller wrapped as
			// StestSystemException.
			throw new StestSystemException(th);
		} finally {
			// Close errors are only logged, so they never replace an exception already thrown or
			// the scripts being returned.
			try {
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				LOGGER.printStackTrace(e);
			}
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetScriptsFromAttachment");
		}
		return scripts;
	}

	/**
	 * Returns null unless isResource is true.
	 */
	@Override
	protected String handleDownloadAttachments(Session session,
			Long attachmentId, String filePathPart1, Boolean isResource,
			Boolean isPreference) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDownLoadAttachment");
		String urlToDownLoadAttachment = null;
		try {
			if (isResource) {
				TestResourcesVersion testResourceVersion = TestResourcesVersionFactory
						.findByPrimaryKey(session, attachmentId);

				if (testResourceVersion == null) {
					throw new IllegalStateException("Resource with Id "
							+ attachmentId + " does not exist.");
				}
				LOGGER.debug("testResource.getId()"+testResourceVersion.getId());
				String location = testResourceVersion.getFileLocation();
				// The filePathPart1 argument is replaced by the configured test-resource location;
				// "/res" and location "a/b.zip" give "/res/a/b.zip".
				filePathPart1 = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_RESOURCE_LOCATION);
				urlToDownLoadAttachment = filePathPart1 + "/"
						+ location;

			} else if (isPreference) {

			}

		} catch (Exception e) {
			throw new StestSystemException(e);
		}

		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleDownLoadAttachment");
		return urlToDownLoadAttachment;
	}

	/**
	 * Replaces all Selenium steps of the given version with those parsed from the attachment's
	 * HTML file.
	 */
	@Override
	protected ALMStatusVO handleImportSeleniumTestScript(Session session,
			String automationType, AttachmentVO attachmentVO, String userId,
			Long testCaseVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleImportSeleniumTestScript");
		SeleniumStepVO seleniumStepVO = null;
		ALMStatusVO statusVO = null;
		String fileLocation = null;
		List seleniumStepVOList = null;
		Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session,
				userId);
		boolean isDeleted = false;
		try {
			fileLocation = attachmentVO.getLocation();
			seleniumStepVOList = getSeleniumStepVOFromScript(session, testCaseVersionId, fileLocation);
			// An empty or null parse result is reported as an invalid script before any existing
			// step is deleted.
			if(seleniumStepVOList == null || seleniumStepVOList.isEmpty()){
				String msg = "alm.test.errors.invalidSeleniumScript";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg); 
			}
			LOGGER.debug("handleImportSeleniumTestScript# seleniumStepVOList"
					+ seleniumStepVOList);

			// Existing Selenium steps of the version are removed first; parsed steps are added
			// only when the delete reports success, otherwise nothing is added and null is
			// returned.
			isDeleted = SeleniumStepFactory.deleteSeleniumTestSteps(session,
					testCaseVersionId, userPK);
			if (isDeleted) {
				Iterator itr = seleniumStepVOList.iterator();
				while (itr.hasNext()) {
					seleniumStepVO = (SeleniumStepVO) itr.next();
					LOGGER.debug("handleImportSeleniumTestScript# command: "
							+ seleniumStepVO.getCommand());
					LOGGER.debug("handleImportSeleniumTestScript# taget: "
							+ seleniumStepVO.getTarget());
					LOGGER.debug("handleImportSeleniumTestScript# value: "
							+ seleniumStepVO.getValue());
					LOGGER.debug("handleImportSeleniumTestScript# params: "
							+ seleniumStepVO.getInputParameters());
					seleniumStepVO.setTestCaseVersionId(testCaseVersionId);
					seleniumStepVO.setUserId(userId);
					// Only the status of the last added step is kept and returned.
					statusVO = handleAddSeleniumStep(session, seleniumStepVO);
				}
			}
		} catch(Exception e){
			LOGGER.error("Exception occured");
			throw new StestSystemException(e);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleImportSeleniumTestScript");
		return statusVO;
	}

	/**
	 * Parses a Selenium HTML script: the first table, header row skipped, each later row one step
	 * with command, target and value cells.
	 */
	private List getSeleniumStepVOFromScript(Session session,
			Long testCaseVersionId, String fileLocation) throws StestException {
		Node tr = null;
		Node td = null;
		Node text = null;
		NodeList tdList = null;
		NodeList textList = null;
		NodeList trList = null;
		SeleniumStepVO seleniumStepVO = null;
		List seleniumStepVOList = null;
		SeleniumCommandVO seleniumCommandVO = null;
		Long commandId = null;
		// Finds text holding at least one ${word} placeholder, e.g. "id=${user}".
		Pattern valuePattern = Pattern.compile("(.*(\\$\\{\\w+\\})+.*)+");
		Matcher matcherObj = null;

		int stepCount = 0;

		try {
			Parser parser = new Parser(fileLocation);

			NodeList tableList = parser.parse(new TagNameFilter("table"));
			LOGGER.debug("getSeleniumStepVOFromScript# tableList: " + tableList);
			validateHtmlScript(tableList);

			// Since We are expecting only one table in the Selenium html
			// script.
			if (tableList != null && tableList.size() > 0) {
				LOGGER.debug("Found selenium script table");

				// Only the first table is read; any later tables are ignored.
				Node table = tableList.elementAt(0);
				LOGGER.debug("Table Structure : ");
				LOGGER.debug(table.toHtml());

				seleniumStepVOList = new ArrayList(); // one step per table row

				trList = table.getChildren().extractAllNodesThatMatch(
						new TagNameFilter("tr"));

				LOGGER.debug("getSeleniumStepVOFromScript# trList: " + trList);
				// Step numbering therefore starts at 1 with the first command row.
				trList.remove(0); // Removing the Selenium Specific header

				SimpleNodeIterator trItr = trList.elements();
				LOGGER.debug("getSeleniumStepVOFromScript# trItr: " + trItr);

				while (trItr.hasMoreNodes()) {
					stepCount++;
					seleniumCommandVO = new SeleniumCommandVO();
					seleniumStepVO = new SeleniumStepVO();
					String[] targetParams = null;
					String[] valueParams = null;
					String[] params = null;
					String command = null;
					String target = null;
					String value = null;

					tr = trItr.nextNode();

					tdList = tr.getChildren().extractAllNodesThatMatch(
							new TagNameFilter("td"));

					LOGGER.debug("Inside for: " + tdList);
					// Each row must have exactly three cells, for command, target and value; any
					// other count rejects the whole script.
					if (tdList.size() == 3 && tdList.size() != 0) {
						for (int i = 0; i < 3; i++) {
							td = tdList.elementAt(i);
							textList = td.getChildren();
							if (textList != null) {
								LOGGER.debug("Inside if: " + textList);
								// Only the first child node of a cell is read as its text.
								text = textList.elementAt(0);

								switch (i) {
								case 0:
									command = text.getText();

									// A blank command in any row rejects the whole script.
									if (command == null
											|| command.equals("")) {
										throw new IllegalArgumentException(
												"Invalid Selenium Test Script");
									}

									break;
								case 1:
									target = text.getText();
									if (target == null && "".equals(target)) {
										target = null;
									} else {
										LOGGER.debug("getSeleniumStepVOFromScript# target: "
												+ target);
										matcherObj = valuePattern
												.matcher(target);
										if (matcherObj.find()) {
											targetParams = getParams(target);
										}
									}
									LOGGER.debug("getSeleniumStepVOFromScript# params: "
											+ targetParams);

									break;

								case 2:
									value = text.getText();
									if (value == null && "".equals(value)) {
										value = null;
									} else {
										matcherObj = valuePattern
												.matcher(value);
										if (matcherObj.find()) {
											valueParams = getParams(value);
										}
									}
									break;
								}
							}
						}
						seleniumStepVO.setStepNo(stepCount);
						seleniumStepVO.setStepName("Step " + stepCount);
						seleniumCommandVO.setCommandName(command);
						// The command id is looked up by name; the name is kept on the VO as well.
						commandId = SeleniumCommandFactory
								.getSeleniumCommandId(session, command);
						
						seleniumCommandVO.setId(commandId);
						seleniumStepVO.setCommand(seleniumCommandVO);
						seleniumStepVO.setTarget(target);
						LOGGER.debug("getSeleniumStepVOFromScript#value: "
								+ value);
						seleniumStepVO.setValue(value);
						LOGGER.debug("getSeleniumStepVOFromScript#params: "
								+ targetParams);
						// Value params come first in the combined list, then target params.
						params = getAllImportedParameters(valueParams,
								targetParams);
						seleniumStepVO.setNewInputParamsToAdd(params);
						seleniumStepVO.setIsImported(true);
						seleniumStepVOList.add(seleniumStepVO);
						LOGGER.debug("seleniumStepVOList: "
								+ seleniumStepVOList);
					} else {
						throw new IllegalArgumentException(
								"Invalid Selenium Test Script");
					}

				}
			}
			
		}catch(Exception e){
			// Every parse or lookup failure, including the IllegalArgumentExceptions above,
			// becomes the same user message with error code TM_121, so the caller cannot tell
			// which row failed.
			LOGGER.debug("Catch the exception and throw Selenium Script not valid error");
			LOGGER.debug("Exception :"+e);
			String msg = "alm.test.errors.autoTcaseImportInvalidSeleniumScript";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			StestException stestEx= new StestException(msg);
			stestEx.setErrorCode("TM_121");
			throw stestEx;
		}
		
		return seleniumStepVOList;
	}

	/**
	 * A script with no table at all is rejected.
	 */
	private void validateHtmlScript(NodeList tableList) {
		if (tableList.size() == 0) {
			throw new IllegalArgumentException("Invalid Selenium Test Script");
		}
	}

	/**
	 * Joins the two arrays, value params first; value {"a"} and target {"b","c"} give
	 * {"a","b","c"}. Either may be null, and the result is null when both are null or the join is
	 * empty.
	 */
	private String[] getAllImportedParameters(String[] valueParams,
			String[] targetParams) {
		String[] params = null;
		if (valueParams != null) {
			if (targetParams != null) {
				params = new String[valueParams.length + targetParams.length];
				int j = 0;
				for (int i = 0; i < valueParams.length; i++) {
					LOGGER.debug("getSeleniumStepVOFromScript#valueParams["
							+ i + "]: " + valueParams[i]);
					params[i] = valueParams[i];
					LOGGER.debug("getSeleniumStepVOFromScript#valueParams["
							+ i + "]: " + valueParams[i]);
				}
				for (int i = valueParams.length; i < valueParams.length
						+ targetParams.length; i++) {
					params[i] = targetParams[j++];
				}
			} else {
				params = valueParams;
			}
		} else {
			if (targetParams != null) {
				params = targetParams;
				LOGGER.debug("params.legth: " + params.length);
			}
		}
		if (params == null || params.length == 0) {
			params = null;
		}
		return params;
	}

	/**
	 * Splits on "${" and keeps the word before the first "}" of each later piece; for "x${a}y${b}"
	 * the pieces are "x", "a}y" and "b}", giving {"a","b"}. The result has one slot fewer than the
	 * pieces because the first piece always precedes any "${".
	 */
	private String[] getParams(String str) {
		String[] params = str.split("\\$\\{");
		int len = 0;
		String[] tempParams = new String[params.length - 1];

		for (int j = 0; j < params.length; j++) {
			if (params[j] != null && params[j].matches("\\w*\\}.*")) {
				tempParams[len] = params[j].replaceFirst("\\}.*", "");
				len++;
			}
		}
		return tempParams;
	}

	@Override
	protected ALMStatusVO handleSaveAllAutoScenarioSteps(Session session,
			StepListVO stepListVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleSaveAllAutoScenarioSteps");

		ALMStatusVO statusVO = new ALMStatusVO();
		TestStep testStep = null;
		DomainValues automationType = null;
		TestCaseVersion testCaseVersion = null;

		try {
			// Each saved step takes the user and project of the list, not its own.
			Long testCaseVersionId = stepListVO.getTestCaseVersionId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId,
					"testCaseVersionId");
			testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,
					testCaseVersionId);
			// Every new step takes the automation type of the owning test case version.
			automationType = testCaseVersion.getAutoScriptType();
			String userId = stepListVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);

			Long projectId = stepListVO.getProjectId();
			ReqAndTestCaseServiceUtilities
					.throwErrorIfNull(projectId, "projectId");

			List<TestStepCrudVO> testSteps = stepListVO.getTestSteps();
			if (testSteps == null || testSteps.isEmpty()) {
				throw new IllegalArgumentException(
						"'testSteps' must not be null or empty");
			}
			DomainValueVO onFailVO = null;
			DomainValues onFail = null;
			Long onFailId = null;

			Iterator<TestStepCrudVO> itr = testSteps.iterator();
			TestStepCrudVO stepCrudVO = null;

			while (itr.hasNext()) {
				testStep = new TestStepImpl();
				stepCrudVO = itr.next();
				stepCrudVO.setUserId(userId);
				stepCrudVO.setProjectId(projectId);

				// A call version id of 0 is treated the same as no called test case.
				if (stepCrudVO.getCallVersionId() != null
						&& stepCrudVO.getCallVersionId() != 0) {
					TestCaseVersion calledVersion = null;
					calledVersion = TestCaseVersionFactory.findByPrimaryKey(
							session, stepCrudVO.getCallVersionId());
					testStep.setCallTestCaseVersion(calledVersion);
				}
				onFailId = stepCrudVO.getOnFailId();

				LOGGER.debug("handleSaveAllAutoScenarioSteps# onFailId: "
						+ onFailId);

				// The on-fail value is copied into the VO as well as set on the entity.
				if (onFailId != null) {
					onFail = DomainValuesFactory.findByPrimaryKey(session,
							onFailId);
					onFailVO = new DomainValueVO();

					onFailVO.setId(onFail.getId());
					onFailVO.setDomainId(onFail.getDomainId());
					onFailVO.setDomainValue(onFail.getDomainValue());

					stepCrudVO.setOnFailCondition(onFailVO);
					LOGGER.debug("handleSaveAllAutoScenarioSteps# onFail: in "
							+ onFail);
					testStep.setOnFail(onFail);
				}

				if (stepCrudVO.isDetached()) {
					// The id is drawn from the sequence named by HIBERNATE_SEQ_NAME and set before
					// save, so the new step carries an assigned id.
					Long stepId = RequirementFactory.findNextValForSequence(
							session,
							ALMApplicationProperties.HIBERNATE_SEQ_NAME);

					testStep.setId(stepId);
					testStep.setStepNo(stepCrudVO.getStepNo());
					testStep.setName(stepCrudVO.getName());
					testStep.setTestCaseVersion(testCaseVersion);

					testStep.setAutoType(automationType);
					testStep.setCreatedOn(new Timestamp(System
							.currentTimeMillis()));
					testStep.setCreatedBy(appUser);
					testStep.setLastUpdatedBy(appUser);
					testStep.setLastUpdatedOn(new Timestamp(System
							.currentTimeMillis()));
					session.save(testStep);
				} else {
					// Steps that are not detached already exist and are only renumbered, not saved
					// again.
					renumberTestStep(session, stepCrudVO, appUser);
				}
			}
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleSaveAllAutoScenarioSteps");
		}
		return statusVO;
	}

	@Override
	protected List handleGetAutoScenarioSteps(Session session,
			Long testCaseVersionId, Long projectId) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAutoScenarioSteps");
		List testSteps = null;
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseVersionId,
					"testCaseVersionId");

			ReqAndTestCaseServiceUtilities
					.throwErrorIfNull(projectId, "projectId");

			List testStepEntities = TestStepFactory
					.findAllAutomaticScenarioSteps(session, testCaseVersionId);
			TestStepCrudVO stepVO = null;
			TestStep stepEntity = null;
			TestCaseVersion testCaseVersion = null;
			DomainValueVO domainValueVO = null;

			// Returns null rather than an empty list when the version has no automatic scenario
			// steps.
			if (testStepEntities != null && !testStepEntities.isEmpty()) {
				TestCaseVersion callTestCaseVersion = null;
				Iterator itr = testStepEntities.iterator();
				testSteps = new ArrayList();

				while (itr.hasNext()) {
					stepEntity = (TestStep) itr.next();
					callTestCaseVersion = stepEntity.getCallTestCaseVersion();
					Long callVersionId = null;

					stepVO = new TestStepCrudVO();
					LOGGER.debug("handleGetAutoScenarioSteps# stepEntity"
							+ stepEntity);

					testCaseVersion = stepEntity.getTestCaseVersion();

					stepVO.setId(stepEntity.getId());
					stepVO.setStepNo(stepEntity.getStepNo());

					LOGGER.debug(stepEntity.getCallTestCaseVersion().getId());
					stepVO.setDescription(stepEntity.getCallTestCaseVersion()
							.getDescription());
					stepVO.setPreConditions(stepEntity.getCallTestCaseVersion()
							.getPostCondition());
					stepVO.setPostConditions(stepEntity
							.getCallTestCaseVersion().getPreRequisites());
					stepVO.setCallVersionId(stepEntity.getCallTestCaseVersion()
							.getId());

					stepVO.setName(stepEntity.getName());
					stepVO.setCallVersionId(stepEntity.getCallTestCaseVersion()
							.getId());
					domainValueVO = new DomainValueVO();

					if (stepEntity.getOnFail() != null) {
						domainValueVO.setId(stepEntity.getOnFail().getId());
						domainValueVO.setDomainId(stepEntity.getOnFail()
								.getDomainId());
						domainValueVO.setDomainValue(stepEntity.getOnFail()
								.getDomainValue());
						stepVO.setOnFailCondition(domainValueVO);
					}
					// True when the lookup for the called version returns at least one row.
					if (callTestCaseVersion != null) {
						callVersionId = callTestCaseVersion.getId();
						List results = TestCaseVersionFactory
								.findLatestApprovedVersionsOfAutomaticTestCase(
										session, callVersionId);
						boolean hasLatestApprovedVersion = false;
						if (results != null && !results.isEmpty()) {
							hasLatestApprovedVersion = true;
						}
						stepVO.setHasLatestApprovedVersion(hasLatestApprovedVersion);
					}

					testSteps.add(stepVO);

				}
			}

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAutoScenarioSteps");
		}

		return testSteps;
	}

}
