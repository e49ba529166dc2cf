package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkage;
import com.tcs.stest.alm.entity.texec.CalledStepParamLinkageFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	/** Class Logger **/
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Re-points each calling test step to the latest version of the called test case and updates its
	 * name, description, link parameters and datasets.
	 *
	 * @see TestCaseServiceBean#handleUpdateCalledTestSteps(Session, Long[], Long)
	 */
	@SuppressWarnings("rawtypes")
	@Override
    protected ALMStatusVO handleUpdateCalledTestSteps(final Session session, final Long[] calledStepIdsArray, final Long latestApprovedVersionId) {
		/** log the start of method execution **/
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleUpdateCalledTestSteps");
		ALMStatusVO statusVO = new ALMStatusVO();
		List linkParamEntites = null;
		TestCaseVersion tCaseVersion = null;
		DomainValues testType = null;
		DomainValues autoScriptType = null;
		DomainValues autoType = null;

		// An empty id array only flushes; a null array fails and is wrapped below.
		try {
			/** Loop starts for each called test step id **/
			for (int i = 0; i < calledStepIdsArray.length; i++) {
				LOGGER.debug("stepId:" + calledStepIdsArray[i]);
				/** Get the test step by stepId **/
				TestStep testStep = TestStepFactory.findByPrimaryKey(session,
				    calledStepIdsArray[i]);

				testStep.getTestCaseVersion().getId();

				autoType = testStep.getAutoType();

				/** Get called test case version from test step **/
				TestCaseVersion callTestCaseVersion = testStep
				    .getCallTestCaseVersion();

				/** Looking for latest test case version for called test case version **/
				Long latestTCaseVerId = null;

				/** If approved version is passed **/
				if (
					latestApprovedVersionId != null) {
					// A passed approved version id is used for every step in the array, with no
					// per-step lookup.
					latestTCaseVerId = latestApprovedVersionId;
				}
				/** Find the latest test case version for the called test case version **/
				else {
					// Steps without an auto type take the latest tag of the manual test case,
					// others the latest automatic tag.
					if(autoType==null){
						latestTCaseVerId = TestCaseVersionFactory.findVersionIdOfLatestTagOfTestCase(
							session,
							callTestCaseVersion.getId());
					}else{
						latestTCaseVerId = TestCaseVersionFactory.findVersionIdOfLatestTagOfAutomaticTestCase(
								session,
								callTestCaseVersion.getId());
					}
				}
				LOGGER.debug("Latest Call Version Id:" + latestTCaseVerId);

				// The test type and script type come from the calling step's own version, not from
				// the called one.
				tCaseVersion = testStep.getTestCaseVersion();
				testType = tCaseVersion.getTestCase().getType();
				autoScriptType = tCaseVersion.getAutoScriptType();

				/** If a version to call was found **/
				if (
					latestTCaseVerId != null) {
					// When no version id is found, the step is left unchanged and no message is
					// set for it.
					TestCaseVersion latestCallTestCaseVersion = TestCaseVersionFactory.findByPrimaryKey(
						session,
						latestTCaseVerId);

					/** Associate the new test case version with the test step **/
					testStep.setCallTestCaseVersion(latestCallTestCaseVersion);

					/** Changing the name,description of the test step **/
					if (testType.getDomainId().equalsIgnoreCase("TEST_CASE")) {
						// For example, called version "Login", case id TC12, version 3 gives "Call
						// Login (TC12) - Revision No 3".
						testStep.setName("Call " + latestCallTestCaseVersion.getName() + " ("
						    + latestCallTestCaseVersion.getTestCase().getCaseId() + ") - "
						    + "Revision No " + latestCallTestCaseVersion.getVersionNo());
					}
					// For RAFT script types in a test case, the label goes into the description
					// and the name set above stays; otherwise the name is set to the label.
					if(autoType != null ){
						if (autoScriptType != null
								&& (autoScriptType.getDomainId().equals("AUTO-TYPE-RAFT-QTP")
										|| autoScriptType.getDomainId().equals("AUTO-TYPE-RAFT-RFT") || autoScriptType
										.getDomainId().equals("AUTO-TYPE-RAFT-SELENIUM"))
										&& testType.getDomainId().equalsIgnoreCase("TEST_CASE"))
						{
							testStep.setDescription("Call "+ latestCallTestCaseVersion.getName() + " ("
									+ latestCallTestCaseVersion.getTestCase().getCaseId() + ") - "
									+ "Revision No " + latestCallTestCaseVersion.getVersionNo());
						}else{
							testStep.setName("Call "+ latestCallTestCaseVersion.getName() + " ("
									+ latestCallTestCaseVersion.getTestCase().getCaseId() + ") - "
									+ "Revision No " + latestCallTestCaseVersion.getVersionNo());
						}
					}
					/** Saving the test step changes **/
					session.update(testStep);
					/* Removing the link parameters of the step */
					if(autoScriptType != null && autoScriptType
							.getDomainId().equals("AUTO-TYPE-SELENIUM") && testType.getDomainId().equalsIgnoreCase("TEST_SCENARIO")){
						CalledStepParamLinkage linkParamEntity = null;
						LOGGER.debug("Updateing link parameters");
						// Linkages are removed both where this step is the caller and where it
						// supplies output parameters.
						linkParamEntites = CalledStepParamLinkageFactory.findByStepId(session, calledStepIdsArray[i]);
						Iterator itre = linkParamEntites.iterator();
						while (itre.hasNext()) {
							linkParamEntity = (CalledStepParamLinkage) itre.next();
							session.delete(linkParamEntity);
						}
						linkParamEntites = CalledStepParamLinkageFactory.findByOutParamStepId(session, calledStepIdsArray[i]);
						itre = linkParamEntites.iterator();
						while (itre.hasNext()) {
							linkParamEntity = (CalledStepParamLinkage) itre.next();
							session.delete(linkParamEntity);
						}
					}
					// Datasets move from the previously called version to the new one, so
					// callTestCaseVersion must be read before setCallTestCaseVersion re-points the
					// step above.
					DatasetFactory.updateDatsetValuesForCalledStep(session,
						calledStepIdsArray[i], callTestCaseVersion.getId(), latestTCaseVerId);

					// The message is set if at least one step was updated; otherwise the returned
					// status has no message.
					statusVO.setMessage("Updated successfully");
				}
			}
			/** Loop ends for each called test step id **/
			session.flush();

		}
		/** Catch any exceptions **/
		catch (Throwable th) {			
			// Any failure, including errors, is rethrown wrapped, so the flush is not reached.
			throw new StestSystemException(th);
		}
		/** For both success and failure, log the end of method execution **/
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleUpdateCalledTestSteps");
		}
		return statusVO;
	}

}
