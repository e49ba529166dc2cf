package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.DatasetValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.OutputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameterFactory;
import com.tcs.stest.alm.entity.tcase.SeleniumStepFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkage;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkageFactory;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkageImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.ParamLinkageVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.TestCaseFolderAuditDisplayVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Handlers of the test case service. Each public handler brackets its work with start and end
 * instrumentation and rethrows any failure as StestSystemException.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean
		implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	private void findAllInParamsForLink(Session session, TestStep step, LinkedHashMap inputParamMapVOs,
			Long parentStepId) throws Exception {
		CalledStepParamLinkage paramLinkEntity = null;
		Object callVersionIdObj = step.getCallTestCaseVersion();
		if (callVersionIdObj != null) {
			Long callVersionId = step.getCallTestCaseVersion().getId();
			findInParamsForLink(session, callVersionId, inputParamMapVOs, parentStepId);
		} else {

			Iterator itr = step.getInputParameter().iterator();
			InputParameter inputParamEntity = null;
			ParamLinkageVO paramLinkageVO = null;
			while (itr.hasNext()) {
				paramLinkageVO = new ParamLinkageVO();
				inputParamEntity = (InputParameter) itr.next();
				inputParamEntity.getSource();
				paramLinkageVO.setInParamName(inputParamEntity.getName());
				paramLinkageVO.setInParamId(inputParamEntity.getId());
				List paramLinkEntities = CalledStepParamLinkageFactory
						.findByStepIdAndInParamId(session, parentStepId, inputParamEntity.getId());
				if ((paramLinkEntities != null) && (!paramLinkEntities.isEmpty())) {
					Iterator itre = paramLinkEntities.iterator();
					if (itre.hasNext()) {
						paramLinkEntity = (CalledStepParamLinkage) itre.next();
						// Only the first existing link is read. paramIdStepId is
						// "outputParamId:stepId", the same form handleSaveLinkParams splits on
						// ":".
						paramLinkageVO.setParamIdStepId(paramLinkEntity.getSourceOutputParameter().getId().toString()
								+ ":" + paramLinkEntity.getOutParamTestStep().getId().toString());
						paramLinkageVO.setOutParamName(paramLinkEntity.getOutParamTestStep().getName() + ": "
								+ paramLinkEntity.getSourceOutputParameter().getName());
					}
				}
				LOGGER.debug("Name in the entity " + inputParamEntity.getName());
				// The first entry for an input parameter id wins.
				if (!inputParamMapVOs.containsKey(paramLinkageVO.getInParamId()))
					inputParamMapVOs.put(paramLinkageVO.getInParamId(), paramLinkageVO);
			}

		}

	}

	@Override
	protected List handleGetOutParamsForLink(Session session, OutputParamVO outputParamVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetOutParamsForLink");

		List outputParamsVOs = new ArrayList();
		try {

			LOGGER.debug("TestCaseVersionID" + outputParamVO.getTestCaseVersionId());
			LOGGER.debug("stepNo" + outputParamVO.getStepNo());
			LinkedHashMap outputParamMapVOs = new LinkedHashMap();
			LinkedHashMap allOutputParamMapVOs = new LinkedHashMap();
			List results = null;
			TestStep step = null;

			results = TestStepFactory.findPrevoiusSteps(session, outputParamVO.getTestCaseVersionId(),
					outputParamVO.getStepNo());
			if ((results != null) && (!results.isEmpty())) {
				Iterator itr = results.iterator();
				while (itr.hasNext()) {
					step = (TestStep) itr.next();
					// Each previous step fills a fresh map, which is then merged into the full
					// map. With putAll, a later step's entry replaces an earlier one that has the
					// same output parameter id, but it keeps the position of the first.
					findAllInParamsForLink(session, step, outputParamMapVOs, step.getName(), step.getId());
					allOutputParamMapVOs.putAll(outputParamMapVOs);
					outputParamMapVOs = new LinkedHashMap();

				}
				// With no previous steps the result is an empty list, never null.
				outputParamsVOs = new ArrayList(allOutputParamMapVOs.values());
			}
		} catch (Throwable th) {

			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetOutParamsForLink");

		}
		return outputParamsVOs;

	}

	private void findOutParamsForLink(Session session, Long caseVersionId, LinkedHashMap outputParamMapVOs,
			String parentName, Long parentStepId) throws Exception {

		LOGGER.debug("getAutoCallVersionStepVOList # caseVersionId : " + caseVersionId);
		List seleniumTestSteps = SeleniumStepFactory.findAllSeleniumTestStepDetails(session, caseVersionId);
		Object[] row = null;
		SeleniumStepVO stepVO = null;
		Iterator itr = seleniumTestSteps.iterator();
		while (itr.hasNext()) {
			row = (Object[]) (Object[]) itr.next();
			String stepIdString = row[0].toString();
			// Column 0 of each row holds the step id.
			Long stepId = new Long(stepIdString);
			TestStep step = TestStepFactory.findByPrimaryKey(session, stepId);
			findAllInParamsForLink(session, step, outputParamMapVOs, parentName, parentStepId);
		}

	}

	/**
	 * Collects the output parameter of the given step, or of the steps of its
	 * called test case version, into outputParamMapVOs.
	 */
	private void findAllInParamsForLink(Session session, TestStep step, LinkedHashMap outputParamMapVOs,
			String parentName, Long parentStepId) throws Exception {

		Object callVersionIdObj = step.getCallTestCaseVersion();
		if (callVersionIdObj != null) {
			Long callVersionId = step.getCallTestCaseVersion().getId();
			// Outputs of a called version's steps are recorded under the calling step's name and
			// id, so a link always names this outer step. Nested calls recurse the same way.
			findOutParamsForLink(session, callVersionId, outputParamMapVOs, parentName, parentStepId);
		} else {
			OutputParameter outputParameter = step.getOutputParameter();
			OutputParamVO outputParamVO = new OutputParamVO();
			if (outputParameter != null) {
				outputParamVO.setName(parentName + ": " + outputParameter.getName());
				outputParamVO.setId(outputParameter.getId());
				outputParamVO.setParamIdStepId(outputParameter.getId().toString() + ":" + parentStepId);
				if (!outputParamMapVOs.containsKey(outputParamVO.getId()))
					outputParamMapVOs.put(outputParamVO.getId(), outputParamVO);
			}
		}
	}

	@Override
	protected ALMStatusVO handleSaveLinkParams(Session session, List paramVOList, Long stepId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleSaveLinkParams");

		ALMStatusVO statusVO = new ALMStatusVO();
		Iterator itr = paramVOList.iterator();
		CalledStepParamLinkage paramLinkEntity = null;
		ParamLinkageVO paramLinkVO = null;
		TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
		try {
			while (itr.hasNext()) {
				paramLinkEntity = new CalledStepParamLinkageImpl();
				paramLinkVO = (ParamLinkageVO) itr.next();
				InputParameter overriddenInputParameter = null;
				// A VO without an input parameter id ends the whole save at once. Later entries
				// are skipped, the status comes back without the success flag, and changes already
				// made in the session stay.
				if (paramLinkVO.getInParamId() == null)
					return statusVO;
				overriddenInputParameter = InputParameterFactory.findByPrimaryKey(session, paramLinkVO.getInParamId());
				OutputParameter sourceOutputParameter = null;
				TestStep outParamTestStep = null;
				// Here getOutParamName carries the "outputParamId:stepId" key, not a display name.
				// If it is absent, is the text "null", or does not split into exactly two parts,
				// the source stays empty. Non-numeric parts throw and are rethrown as
				// StestSystemException.
				if ((paramLinkVO.getOutParamName() != null) && (!("null".equals(paramLinkVO.getOutParamName())))) {
					LOGGER.debug(paramLinkVO.getOutParamName());
					String paramIdStepID[] = paramLinkVO.getOutParamName().split(":");
					if (paramIdStepID.length == 2) {
						LOGGER.debug("paramid:" + paramIdStepID[0]);
						LOGGER.debug("stepid:" + paramIdStepID[1]);
						sourceOutputParameter = OutputParameterFactory.findByPrimaryKey(session,
								new Long(paramIdStepID[0]));
						outParamTestStep = TestStepFactory.findByPrimaryKey(session, new Long(paramIdStepID[1]));
					}
				}

				List paramLinkEntities = CalledStepParamLinkageFactory.findByStepIdAndInParamId(session, stepId,
						paramLinkVO.getInParamId());
				// Only the first existing link for this step and input parameter is touched. With
				// no resolved source it is deleted; otherwise it is pointed at the new source.
				if ((paramLinkEntities != null) && (!paramLinkEntities.isEmpty())) {
					Iterator itre = paramLinkEntities.iterator();
					if (itre.hasNext()) {
						paramLinkEntity = (CalledStepParamLinkage) itre.next();
						if (sourceOutputParameter == null) {
							session.delete(paramLinkEntity);
						} else {
							paramLinkEntity.setSourceOutputParameter(sourceOutputParameter);
							paramLinkEntity.setOutParamTestStep(outParamTestStep);
							session.update(paramLinkEntity);
						}
					}
				} else {
					// With no existing link a new one is saved even when no source was resolved,
					// so both source fields may be null.
					paramLinkEntity.setOverriddenInputParameter(overriddenInputParameter);
					paramLinkEntity.setSourceOutputParameter(sourceOutputParameter);
					paramLinkEntity.setTestStep(testStep);
					paramLinkEntity.setOutParamTestStep(outParamTestStep);
					session.save(paramLinkEntity);
				}
			}

			statusVO.setSuccessful(true);
			statusVO.setMessage("Successfully Saved");

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveLinkParams");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleDeleteLinkedTestCase(Session session, Long stepId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteLinkedTestCase");

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			LOGGER.debug("stepId:" + stepId);
			// A null step id returns a status with no message and changes nothing.
			if (stepId != null) {
				TestStep testStep = TestStepFactory.findByPrimaryKey(session, stepId);
				// Delete the dataset values for the deleted called test case
				DatasetValuesFactory.deleteByCalledStepId(session, stepId);
				LOGGER.debug("deleted called dataset values successfully");
				// The called version is cleared only after its dataset values are deleted in the
				// same session. The status never sets the success flag.
				testStep.setCallTestCaseVersion(null);
				session.update(testStep);
				statusVO.setMessage("deleted successfully");
			}

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteLinkedTestCase");
		}
		return statusVO;

	}

	@Override
	protected String handleDownloadTestAsAttachment(Session session, Long testCaseVersionId) {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDownloadTestAsAttachment");
		String testPathToDownload = null;
		String testName = null;
		String preferenceZipPath = null;
		String zipFilePath = null;
		try {
			LOGGER.debug("handleDownloadTestAsAttachment# testCaseVersionId: " + testCaseVersionId);
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseVersionId);
			TestCase testCaseEntity = testCaseVersion.getTestCase();
			testName = testCaseVersion.getScriptLocation();
			// Domain ids are compared ignoring case. The result is always "<attachment
			// path>/<caseId>/<versionId>/<name>", and nothing here checks that the file exists.
			if (testCaseVersion.getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-QTP")) {
				// For QTP the configured prefix and every "/" are removed, then ".zip" is
				// appended.
				testName = testName.replace(ALMApplicationProperties.AUTO_TEST_CASE_QTP_SCRIPT_LOCATION, "");
				testName = testName.replace("/", "");
				testPathToDownload = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION) + "/" + testCaseEntity.getCaseId() + "/"
						+ testCaseVersion.getId() + "/" + testName + ".zip";
			} else if (testCaseVersion.getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-APACHE-JMETER")) {
				// Only the second "/" segment is kept, so "scripts/load.jmx" gives "load.jmx". A
				// location without "/" throws and is rethrown as StestSystemException. JMeter and
				// LoadRunner names get no ".zip".
				testName = testName.split("/")[1];
				testPathToDownload = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION) + "/" + testCaseEntity.getCaseId() + "/"
						+ testCaseVersion.getId() + "/" + testName;
			} else if (testCaseVersion.getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-HP-LOADRUNNER")) {
				testName = testName.split("/")[1];
				testPathToDownload = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION) + "/" + testCaseEntity.getCaseId() + "/"
						+ testCaseVersion.getId() + "/" + testName;
			}

			else {
				// Any other type keeps the second segment and gets ".zip".
				testName = testName.split("/")[1];
				testPathToDownload = StestUtilities.getAttachmentPath(session,
						ALMApplicationProperties.TEST_CASE_SCRIPT_LOCATION) + "/" + testCaseEntity.getCaseId() + "/"
						+ testCaseVersion.getId() + "/" + testName + ".zip";
			}

		} catch (Exception exception) {
			LOGGER.printStackTrace(exception);
			throw new StestSystemException(exception);
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDownloadTestAsAttachment");
		}
		return testPathToDownload;
	}

	/**
	 * Reorders the folders and test cases under the parent that an item was
	 * dragged from.
	 */
	private void reorderSequenceOfDragParent(Session session, String parentPath, Integer sequence)
			throws SQLException {

		// Folders and test cases under the parent are both reordered with the same arguments.
		TestCaseFolderFactory.reorderFolderSequenceOfDragParent(session, parentPath, sequence);
		TestCaseFactory.reorderTcaseSequenceOfDragParent(session, parentPath, sequence);

	}

	/**
	 * Reorders the folders and test cases under the target folder to make room
	 * at the insert sequence.
	 */
	private void reorderSequenceOfTarget(Session session, String targetFolderPath, Integer insertSequence)
			throws SQLException {
		// Folders and test cases in the target are both shifted from the same insert sequence.
		TestCaseFolderFactory.reorderFolderSequenceOfTarget(session, targetFolderPath, insertSequence);

		TestCaseFactory.reorderTcaseSequenceOfTarget(session, targetFolderPath, insertSequence);

	}

	@Override
	protected List handleGetAuditHistoryForTestCaseFolder(Session session, TenantVO tenantVO, Long folderId,
			Long userPk) {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAuditHistoryForTestCaseFolder");

		List<TestCaseFolderAuditDisplayVO> auditHistory = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			// A null folderId is rejected here. Like any other failure, it leaves the method as
			// StestSystemException.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(folderId, "folderId");

			LOGGER.debug("folder id in handleGetAuditHistoryForTestCaseFolder " + folderId);
			SimpleDateFormat oldFormatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
			SimpleDateFormat formatter = new SimpleDateFormat(ALMApplicationProperties.DATE_TIME_FORMAT);

			TestCaseFolderAuditDisplayVO tcAuditDisplayVo = null;
			AppUser user = null;
			List tcaseFolderAudits = TestCaseFolderFactory.getTestCaseFolderAuditHistory(session, folderId);
			// When the factory returns null the method returns null, not an empty list.
			if (tcaseFolderAudits != null) {
				TestCaseFolderAudit auditEntity = null;
				auditHistory = new ArrayList<TestCaseFolderAuditDisplayVO>();
				Iterator iter = tcaseFolderAudits.iterator();
				while (iter.hasNext()) {
					tcAuditDisplayVo = new TestCaseFolderAuditDisplayVO();
					auditEntity = (TestCaseFolderAudit) iter.next();
					user = auditEntity.getModifiedBy();
					tcAuditDisplayVo.setPropertyKey(auditEntity.getPropertyKey());
					LOGGER.debug(
							"setPropertyKey in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getPropertyKey());
					tcAuditDisplayVo.setNewValue(auditEntity.getNewValue());
					LOGGER.debug("setNewValue in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getNewValue());
					tcAuditDisplayVo.setOldValue(auditEntity.getOldValue());
					LOGGER.debug("setOldValue in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getOldValue());
					// Shown as "Name (userId)". The time below follows the user's own date-time
					// settings.
					tcAuditDisplayVo.setUserName(user.getName() + " (" + user.getUserId() + ")");
					LOGGER.debug("setUserName in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getUserName());
					LOGGER.debug("setUserId in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getUserId());
					tcAuditDisplayVo.setTimeString(DateTimeUtilities.formatDateTimeForUser(userSettings, auditEntity.getModifiedOn()));
					LOGGER.debug(
							"setTimeString in handleGetAuditHistoryForTestCaseFolder " + tcAuditDisplayVo.getTimeString());
					auditHistory.add(tcAuditDisplayVo);
				}
			}

			LOGGER.debug("auditHistory " + auditHistory);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), " FINALLY handleGetAuditHistoryForTestCaseFolder");
		}
		return auditHistory;

	}

	private void reorderSequenceOfSameParent(Session session, String sourceParentPath, Integer sourceSequence,
			Integer insertSequence) throws SQLException {

		// Folders and test cases under the parent are both moved with the same source and insert
		// sequences.
		TestCaseFolderFactory.reorderFolderSequenceOfSameParent(session, sourceParentPath, sourceSequence,
				insertSequence);
		TestCaseFactory.reorderTcaseSequenceOfSameParent(session, sourceParentPath, sourceSequence, insertSequence);

	}

}
