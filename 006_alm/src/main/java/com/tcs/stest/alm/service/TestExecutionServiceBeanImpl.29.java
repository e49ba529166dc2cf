package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecParamValues;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesImpl;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionImpl;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.texec.QTPResultVO;
import com.tcs.stest.alm.vo.texec.QtpTestStepVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.apache.commons.io.FileUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	// Saves the RAFT step results recursively, including called test case steps and iterations.
	private void saveInnerRaftResultsInDB(Session session, TenantVO tenantVO, ALMQueryVO qvo, List steps,
			TestCaseVersion tcVersion, AppUser user, TestRun testRun, String caseId,
			String resultTestParentFolder, Long projectId,
			AutomationEngine automationEngine, Map<String, Long> stepStatusMap, String timeZone, 
			ScriptResultVO scriptResultVO, boolean isDesignRun) {
		LOGGER.startMethodInstrument(this.getClass().getName(),
				"saveInnerRaftResultsInDB");
		try {
			StepExecution stepEntity = null;
			if (steps != null) {
				Iterator stepItr = steps.iterator();
				while (stepItr.hasNext()) {
					StepExecutionVO step = (StepExecutionVO) stepItr.next();
					String value = null;
					String executedOn = null;
					stepEntity = new StepExecutionImpl();
					stepEntity.setCalledStepNo(step.getCalledStepNo());
					stepEntity.setDescription(step.getDocumentation());
					stepEntity.setExpectedResult(step.getExpectedResult());
					stepEntity.setActualResult(step.getActualResult());
					stepEntity.setExecutedBy(user);
						// The executed-on time is taken from the step itself, else from its first
						// child step. When both are missing, executedOn stays null and the
						// conversion below fails, which aborts the whole save.
						if (step.getExecutedOn() != null
								&& !"".equalsIgnoreCase(step.getExecutedOn())) {
							executedOn = step.getExecutedOn();
						} else if (step.getStepExecList() != null
								&& !step.getStepExecList().isEmpty()) {
							StepExecutionVO childStep = (StepExecutionVO) step
									.getStepExecList().get(0);
							executedOn = childStep.getExecutedOn();
						}
						LOGGER.debug("stepNo: " + step.getCalledStepNo() + " -> " + "executedOnStr: " + executedOn);
						String dateFormat = StestUtilities.getPropertyValue(session,"test.case.raft.default.date.format");
						stepEntity.setExecutedOn(convertQtpTimeToServerDateFormat(executedOn, dateFormat, tcVersion.getAutoScriptType().getDomainId(), automationEngine, timeZone));
					LOGGER.debug("saveInnerRaftResultsInDB #versionId: "
							+ tcVersion.getId());
					stepEntity.setTestRun(testRun);
					DomainValues stepStatus = new DomainValuesImpl();
					// A blank or null status domain value maps to the "NA" entry. A value not
					// present in stepStatusMap gives a null id.
					if (step.getStatus().getDomainValue() != null && !"".equalsIgnoreCase(step.getStatus().getDomainValue())) {
						stepStatus.setId(stepStatusMap.get(step.getStatus().getDomainValue()));
					} else {
						stepStatus.setId(stepStatusMap.get("NA"));
					}
					stepEntity.setStatus(stepStatus);	

					// Non-iteration steps are matched to a TestStep by step number and version.
					// Iteration rows have no TestStep link; instead their child executions are
					// saved under the same tcVersion and caseId.
					if (!step.isIterationFlag()) {
						Integer stepNo = new Integer(step.getStepNo());
						LOGGER.debug("stepNo: " + stepNo);
						TestStep testStep = TestStepFactory
								.findByStepNumberAndVersionId(session, stepNo,
										tcVersion.getId(), tcVersion
												.getAutoScriptType().getId());
						stepEntity.setTestStep(testStep);
						// The step is saved and flushed before defects and screenshots, because
						// both use stepEntity.getId(). The ID becomes the attachment folder name
						// and the attachment's entityId.
						session.save(stepEntity);
						session.flush();
						LOGGER.debug("Session saved");
						String defDescription = step.getDocumentation() + "   " + step.getActualResult(); 
						if (testRun.getSetToCaseMap() != null && testRun.getSetToCaseMap().getTestset().getActivity() != null) {
							createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription, scriptResultVO);
						}
						// This recurses into the called test case's version and its caseId, so
						// nested results are stored against the called case. A step whose status
						// is exactly "Skipped" (any case) has no nested results saved.
						if (testStep.getCallTestCaseVersion() != null && !"Skipped".equalsIgnoreCase(step.getStatus().getDomainValue())) {
							saveInnerRaftResultsInDB(session, tenantVO, qvo, step.getStepExecList(),
									testStep.getCallTestCaseVersion(), user,
									testRun, testStep.getCallTestCaseVersion()
											.getTestCase().getCaseId(),
									resultTestParentFolder, projectId,
									automationEngine, stepStatusMap, timeZone, scriptResultVO, isDesignRun);
						}
					} else {
						if (!step.isReusableIteration()) {
							DomainValues stepExecutionTypeItr = DomainValuesFactory
									.findByDomainId(session,
											"STEP_EXECUTION_TYPE_ITERATION");
							stepEntity.setType(stepExecutionTypeItr);
						}
						session.save(stepEntity);
						session.flush();
						LOGGER.debug("Session saved");
						String defDescription = step.getDocumentation() + "   " + step.getActualResult(); 
						if (testRun.getSetToCaseMap() != null && testRun.getSetToCaseMap().getTestset().getActivity() != null) {
							createAutomaticDefect(session, tenantVO, qvo, testRun, stepEntity, defDescription, scriptResultVO);
						}
						saveInnerRaftResultsInDB(session, tenantVO, qvo, step.getStepExecList(),
								tcVersion, user, testRun, caseId,
								resultTestParentFolder, projectId,
								automationEngine, stepStatusMap, timeZone, scriptResultVO, isDesignRun);
					}
					value = step.getParamValue();
					if (value != null) {
						StepExecParamValues stepExecParamVal = new StepExecParamValuesImpl();
						stepExecParamVal.setStepExecution(stepEntity);
						stepExecParamVal.setValue(value);
						session.save(stepExecParamVal);
					}
					// Code for screenshots
					String attachment = step.getAttachmentName();
					LOGGER.debug("attachment: " + attachment);
					if (attachment != null && !"".equalsIgnoreCase(attachment)) {
						// Source screenshots are read from
						// "<resultTestParentFolder>/Bitmaps/<attachmentName>".
						String screenShotLocation = resultTestParentFolder
								+ Constants.FILE_SEPARATOR
								+ "Bitmaps" + Constants.FILE_SEPARATOR
								+ attachment;
						LOGGER.debug("sourcelocation: " + screenShotLocation);
						String stepExecScreenShotLocation = StestUtilities
								.getAttachmentPath(
										session,
										ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
								+ "/"
								+ caseId
								+ "/"
								+ testRun.getId()
								+ "/"
								+ stepEntity.getId();
						// Update for Design Run Type
						if (isDesignRun) {
							stepExecScreenShotLocation = StestUtilities.getAttachmentPath(session,
										ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
								+ "/"
								+ caseId
								+ "/"
								+ testRun.getId()
								+ "_"
								+ "DesignRun"
								+ "/"
								+ stepEntity.getId();
						}
						StestUtilities
								.checkIfValidPath(stepExecScreenShotLocation);
						Boolean.valueOf(new File(stepExecScreenShotLocation)
								.mkdirs());
						String screenShotLocationStep = stepExecScreenShotLocation
								+ "/" + attachment;
						LOGGER.debug("destination: " + screenShotLocationStep);
						StestUtilities.checkIfValidPath(screenShotLocation);
						StestUtilities.checkIfValidPath(screenShotLocationStep);
						FileUtils
								.copyFile(new File(screenShotLocation), new File(
										screenShotLocationStep));
						LOGGER.debug("after copying into step execution folder");
						// The attachment location is relative to the upload root, e.g.
						// "C1/42/7/shot.png". It must match the directory built above.
						String relAttachmentPath = caseId
								+ "/"
								+ testRun.getId()
								+ "/"
								+ stepEntity.getId()
								+ "/"
								+ attachment;
						if (isDesignRun) {
							relAttachmentPath = caseId
							+ "/"
							+ testRun.getId()
							+ "_"
							+ "DesignRun"
							+ "/"
							+ stepEntity.getId()
							+ "/"
							+ attachment;
						}
						Attachment stepExecutionAttachment = new AttachmentImpl();
						stepExecutionAttachment
								.setLocation(relAttachmentPath);
						stepExecutionAttachment.setUploadedBy(user);
						stepExecutionAttachment.setUploadedOn(new Timestamp(
								new java.util.Date().getTime()));
						stepExecutionAttachment.setImageFlag("Y");
						stepExecutionAttachment.setVideoFlag("N");
						stepExecutionAttachment.setResourceFlag("N");
						stepExecutionAttachment
								.setEntityId(stepEntity.getId());
						session.save(stepExecutionAttachment);
						LOGGER.debug("session is saved");
						session.flush();
					}
					// End screenshots code

				}
			}

		} catch (Throwable e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(),
					"saveInnerRaftResultsInDB");
		}
	}

	protected TestRun saveQtpExecutionResults(Session session, TenantVO tenantVO, ALMQueryVO qvo, Long creatorUserId,
			TestRunVO testRunVO, QTPResultVO qtpResultVo, TestStep teststepEntity,
			Long projectId, Map<String, Long> stepStatusMap, ScriptResultVO scriptResultVO) {

		TestRun run;
		StepExecution step;
		QtpTestStepVO qtpStep;
		QtpTestStepVO previousOrNextStep;

		try {
			LOGGER.debug("In TestExecutionServiceBeanImpl -> saveQtpExecutionResults");
			run = TestRunFactory.findByPrimaryKey(session,
					new Long(testRunVO.getId().longValue()));
			testRunVO.setId(run.getId());
			LOGGER.debug("projectId: " + projectId);
			ArrayList<QtpTestStepVO> qtpTestStepVo = (ArrayList) qtpResultVo
					.getQtpTestStepVO();
			

			AppUser user = AppUserFactory.findByPrimaryKey(session,
					creatorUserId);
			// Steps are stored only for runs of execution type TCASE_TYPE_AUTO. For other types,
			// the run is returned unchanged.
			if ("TCASE_TYPE_AUTO"
					.equalsIgnoreCase(testRunVO.getExecutionType()
							.getDomainId())) {
				try {
					LOGGER.debug("testRunVO.getTestSetTestCasesMapVO().getTestCaseId(): "
							+ testRunVO.getTestSetTestCasesMapVO()
									.getTestCaseId());
					TestCaseVersion version = TestCaseVersionFactory
							.findByPrimaryKey(session, testRunVO
									.getTestSetTestCasesMapVO()
									.getTestCaseId());
					String caseId = version.getTestCase().getCaseId();
					Long runPk = testRunVO.getId();
					Long stepId = null;
					Boolean.valueOf(false);

					// Only steps whose detail contains "Error_#" followed by digits get an error
					// screenshot. The image file is named "<detail>.png" and is read from the QTP
					// result folder.
					Pattern errorPattern = Pattern.compile("(Error_#[0-9]+)");
					Matcher matcherObj = null;

					/* Error Screenshots */
					String errorScreenshotLocation = null;
					String errorScreenshotName = null;
					/* Timestamp allocation for QTP steps */
					String lastValidTime = null;
					String nextValidTime = null;
					// Each QTP step's time comes from its own time, then the latest non-null time
					// among earlier steps, then the time of the step just after it. lastValidTime
					// persists across iterations, so a gap takes the closest earlier time seen.
					// nextValidTime is only overwritten when the following step has a time, so it
					// can be stale.
					for (int i = 0; i < qtpTestStepVo.size(); i++) {
						previousOrNextStep = null;
						if (i > 0) {
							previousOrNextStep = (QtpTestStepVO) qtpTestStepVo
									.get(i - 1);
							if (previousOrNextStep.getTime() != null) {
								lastValidTime = previousOrNextStep.getTime();
							}
						}
						if (i < qtpTestStepVo.size() - 1) {
							previousOrNextStep = (QtpTestStepVO) qtpTestStepVo
									.get(i + 1);
							if (previousOrNextStep.getTime() != null)
								nextValidTime = previousOrNextStep.getTime();
						}
						qtpStep = (QtpTestStepVO) qtpTestStepVo.get(i);
						String command = null;
						if (qtpStep.getObject() != null) {
							command = qtpStep.getObject() + "["
									+ qtpStep.getDetail() + "]";
						} else {
							command = qtpStep.getDetail();
						}
						String result = qtpStep.getStatus();
						boolean isParent = qtpStep.isParent();
						step = new StepExecutionImpl();
						DomainValues stepStatus = new DomainValuesImpl();
						step.setDescription(command);
						step.setActualResult(result);
						/* Avoiding SmartTestCaptureImage step */
						if (qtpStep.getObject() == null
								|| !(qtpStep.getObject()
										.equalsIgnoreCase("SmartTestCaptureImageOnError") || qtpStep
										.getObject().equalsIgnoreCase(
												"SmartTestCaptureImage"))) {
							LOGGER.debug("QTP result before save: " + result);
							// Parent steps always get "NA", whatever their result. QTP results
							// "Failed" and "Passed" are mapped to the map keys "Fail" and "Pass".
							// "Done" and "Warning" are looked up using the raw result string, so
							// the map key must match that string's exact case. Any other result,
							// or a null result on a non-parent step, leads to "NA" or a
							// NullPointerException respectively.
							if (isParent) {
								stepStatus.setId(stepStatusMap.get("NA"));
							} else if (result.equalsIgnoreCase("Failed")) {
								stepStatus.setId(stepStatusMap.get("Fail"));
							} else if (result.equalsIgnoreCase("Passed")) {
								stepStatus.setId(stepStatusMap.get("Pass"));
							} else if (result.equalsIgnoreCase("Done")) {
								stepStatus.setId(stepStatusMap.get(result));
							} else if (result.equalsIgnoreCase("Warning")) {
								stepStatus.setId(stepStatusMap.get(result));
							} else {
								stepStatus.setId(stepStatusMap.get("NA"));
							}
							LOGGER.debug("QTP result before save domainId: "
									+ stepStatus.getId());
							String dateFormat = StestUtilities.getPropertyValue(session, "test.case.qtp.default.date.format");
							if (qtpStep.getTime() != null) {
								String timeString = qtpStep.getTime();
								Timestamp executedOn = convertQtpTimeToServerDateFormat(timeString, dateFormat);
								step.setExecutedOn(executedOn);
							} else if (lastValidTime != null) {
								String timeString = lastValidTime; 
								Timestamp executedOn = convertQtpTimeToServerDateFormat(timeString, dateFormat);
								step.setExecutedOn(executedOn);
							} else {
								// Reached only when this step and every earlier step had no time.
								// If the next step has none either, nextValidTime may be null and
								// the parse fails with StestSystemException.
								String timeString = nextValidTime;
								Timestamp executedOn = convertQtpTimeToServerDateFormat(timeString, dateFormat);
								step.setExecutedOn(executedOn);
							}
							step.setExecutedBy(user);
							step.setStatus(stepStatus);
							step.setTestRun(run);

							// When run inside a calling test step, the called step number is
							// prefixed with that step's number. For example, step 3 calling QTP
							// step 2 gives "3.2".
							if (teststepEntity != null
									&& qtpStep.getCalledStepNo() != null) {
								String calledStepNo = teststepEntity
										.getStepNo()
										+ "."
										+ qtpStep.getCalledStepNo();
								step.setCalledStepNo(calledStepNo);

							} else if (qtpStep.getCalledStepNo() != null
									&& !qtpStep.getCalledStepNo()
											.equalsIgnoreCase("")) {
								String calledStepNo = qtpStep
										.getCalledStepNo();
								step.setCalledStepNo(calledStepNo);
							}
							LOGGER.debug("Actual Result: " + command
									+ result);
							LOGGER.debug("stepStatus: " + stepStatus);
							LOGGER.debug("Run: " + run);
							LOGGER.debug("runId: " + run.getId());

							session.save(step);
							session.flush();
							LOGGER.debug("Session saved");
							String defDescription = command + result; 
							// Unlike the RAFT path, an automatic defect is attempted for every
							// saved QTP step, with no test-set activity check.
							createAutomaticDefect(session, tenantVO, qvo, run, step, defDescription, scriptResultVO);
							stepId = step.getId();
							if (qtpStep.getDetail() != null) {
								matcherObj = errorPattern.matcher(qtpStep
										.getDetail());
								if (matcherObj.find()) {
									String imageName = qtpStep.getDetail() + ".png";
									errorScreenshotLocation = StestUtilities
											.getAttachmentPath(
													session,
													ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)
											+ "/"
											+ caseId
											+ "/"
											+ runPk
											+ "/"
											+ stepId;
									LOGGER.debug("errorScreenshotLocation: "
											+ errorScreenshotLocation);
									StestUtilities
											.checkIfValidPath(errorScreenshotLocation);
									// If the step folder can't be created, a bare
									// StestSystemException is thrown. The outer catch wraps it
									// again.
									if (!new File(errorScreenshotLocation).exists()) {
										Boolean flag = new File(
												errorScreenshotLocation).mkdirs();
										if (!flag) {
											throw new StestSystemException();
										}
									}

									errorScreenshotName = errorScreenshotLocation
											+ "/" + imageName;

									LOGGER.debug("destination"
											+ errorScreenshotName);
									File source = new File(qtpResultVo
											.getResultLocation()
											+ "/"
											+ imageName);
									StestUtilities
											.checkIfValidPath(errorScreenshotName);
									File dest = new File(errorScreenshotName);
									AutomationUtilities.copy(source, dest);
									LOGGER.debug("after copying into step execution folder");
									String screenshotLocationToDB = caseId + "/"
											+ runPk + "/" + stepId + "/"
											+ imageName;
									Attachment stepExecutionAttachment = new AttachmentImpl();
									stepExecutionAttachment
											.setLocation(screenshotLocationToDB);
									stepExecutionAttachment.setUploadedBy(user);
									stepExecutionAttachment
											.setUploadedOn(new Timestamp(
													new java.util.Date().getTime()));
									stepExecutionAttachment.setImageFlag("Y");
									stepExecutionAttachment.setVideoFlag("N");
									stepExecutionAttachment.setResourceFlag("N");
									stepExecutionAttachment.setEntityId(step
											.getId());
									session.save(stepExecutionAttachment);
									LOGGER.debug("session is saved");
									session.flush();
								}
							}
						}
					}
				} catch (Throwable th) {
					LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveQtpExecutionResults "
							+ th);
					LOGGER.printStackTrace(th);
					throw new StestSystemException(th);
				}
			}

			return run;
		} catch (HibernateException e) {
			LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveQtpExecutionResults "+ e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Exception e) {
			LOGGER.debug("Error In TestExecutionServiceBeanImpl->saveQtpExecutionResults "
					+ e);
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	/**
	 * This method will convert the time string passed to an sql timestamp according
	 * to the date format passed.
	 * 
	 * @param dateTimeString
	 * @param dateFormat
	 */
	private java.sql.Timestamp convertQtpTimeToServerDateFormat(String dateTimeString, String dateFormat) {
		Date date = null;
		java.sql.Timestamp sqlTimeStamp = null;
		try {
			DateFormat formatter = new SimpleDateFormat(dateFormat);
			date = (Date) formatter.parse(dateTimeString);
			LOGGER.debug("Actual Date is" + date);
			sqlTimeStamp = new Timestamp(date.getTime());
			LOGGER.debug("sqlTimeStamp: " + sqlTimeStamp);
		} catch (ParseException e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return sqlTimeStamp;
	}

	private java.sql.Timestamp convertQtpTimeToServerDateFormat(
			String dateTimeString, String dateFormat, String autoType,
			AutomationEngine automationEngine, String timeZoneFromAdapter) {
		LOGGER.debug("dateTimeString: " + dateTimeString);
		Date date = null;
		java.sql.Timestamp sqlTimeStamp = null;
		try {
			// Timezone conversion applies only to RAFT script types and SOAPUI. In a cloud
			// instance the timezone comes from the adapter-supplied value, otherwise from the
			// automation engine. If no timezone is found, the string is parsed in US English.
			if (autoType.contains("AUTO-TYPE-RAFT-") || autoType.equals("AUTO-TYPE-SOAPUI")) {	
				String timeZone = null;
				if (ApplicationProperties.SERVER_IS_IN_CLOUD_INSTANCE.trim().equalsIgnoreCase("Y")) {
					timeZone = timeZoneFromAdapter;
				} else {
					timeZone = automationEngine.getAdapterTimeZone();
				}
				LOGGER.debug("Set the timezone: " + timeZone);
				if (timeZone != null && !"".equalsIgnoreCase(timeZone)) {
						date = DateTimeUtilities
						.convertToServerTimeZoneForAdapter(timeZone,
								dateFormat, dateTimeString, false);
				} else {
					DateFormat formatter = new SimpleDateFormat(dateFormat,
	                        new Locale("en", "US"));
					date = (Date) formatter.parse(dateTimeString);
				}
			} else {
				LOGGER.debug("Time zone conversion not required");
				// Other script types are parsed in the server's default locale and timezone with
				// no conversion.
				DateFormat formatter = new SimpleDateFormat(dateFormat);
				date = (Date) formatter.parse(dateTimeString);
			}
			LOGGER.debug("Actual Date is: " + date);
			sqlTimeStamp = new Timestamp(date.getTime());
			LOGGER.debug("sqlTimeStamp: " + sqlTimeStamp);
		} catch (ParseException e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		return sqlTimeStamp;
	}

}
