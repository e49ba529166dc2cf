package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.BulkWorkflowResultVO;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.util.workflow.WorkflowAlreadyInitiatedException;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean for test case workflow actions: picks single-case or list processing, delegates a
 * user, and applies the results of a bulk workflow action.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Applies one workflow action to every test case in workflowVO in a single bulk call. In
	 * strict workflow mode it then mails status changes and processes e-signatures. Attachments
	 * are copied in every mode.
	 */
	void afterWorkflowActionForTestCaseList(Session session,
			WorkflowVO workflowVO, Long businessKeyId, DomainValues status,
			TenantVO tenantVO) throws SQLException, IOException, Exception {

		// Build the CSV of Entity Ids
		List<String> caseIds = workflowVO.getEntityIds();
		// Joins the entity ids into one CSV for the bulk factory call, e.g. ["TC-1","TC-2","TC-3"]
		// becomes "TC-1,TC-2,TC-3". A null id list fails here.
		StringBuffer caseIdBuffer = new StringBuffer();
		for (int index = 0, size = caseIds.size(); index < size; index++) {
			caseIdBuffer.append(caseIds.get(index));
			if (index != (size - 1)) {
				caseIdBuffer.append(",");
			}
		}
		String caseIdCSV = caseIdBuffer.toString();

		// Previous and current workflow transaction ids, -1 when absent
		Long prevWorkflowTxnId = workflowVO.getPreviousWorkflowTxnId();
		// Missing transaction ids, and a null status on line 68, are passed on as -1 rather than
		// null.
		prevWorkflowTxnId = (prevWorkflowTxnId == null ? new Long(-1)
				: prevWorkflowTxnId);

		Long workflowTxnId = workflowVO.getWorkflowTxnId();
		workflowTxnId = (workflowTxnId == null ? new Long(-1) : workflowTxnId);

		Long statusPK = (status != null ? status.getId() : new Long(-1));
		Long projectId = workflowVO.getProjectId();
		boolean workflowStrict = ProjectFactory
				.getTcaseWorkflowStrictByProjectId(session, projectId);

		// User Id and user record
		String sourceUserId = workflowVO.getSourceUserId();
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,
				sourceUserId);
		// The source user must resolve to an AppUser, or this line throws.
		Long userPK = appUser.getId();

		// Apply the workflow action to all test cases in bulk
		List<BulkWorkflowResultVO> processedItems = TestCaseFactory
				.afterWorkflowActionForMultipleTestCases(session, caseIdCSV,
						businessKeyId, prevWorkflowTxnId, workflowTxnId,
						statusPK, workflowStrict, userPK, projectId);

		/*
		 * Send notification mails to users on status change
		 */
		if (workflowStrict) {
			LOGGER.debug("processedItems.size()>>>>> : "+processedItems.size());
			if (!processedItems.isEmpty() && processedItems.size() != 0) {
				BulkWorkflowResultVO resultVO = null;
				Long prevWorkingVersionId = null, workingVersionId = null;

				for (int cnt = 0, numItems = processedItems.size(); cnt < numItems; cnt++) {
					resultVO = processedItems.get(cnt);
					prevWorkingVersionId = resultVO.getPrevWorkingVersionId();
					workingVersionId = resultVO.getWorkingVersionId();
					// Only items whose working version changed are considered for a mail. A null
					// previous version id would throw here.
					if (!prevWorkingVersionId.equals(workingVersionId)) {
						LOGGER.debug("prevWorkingVersionId>>"+prevWorkingVersionId);
						TestCaseVersion prevTestCaseVersion = (TestCaseVersion) TestCaseVersionFactory
								.findByPrimaryKey(session,
										prevWorkingVersionId);
						if (null != prevTestCaseVersion) {
							// A mail goes out only when the previous version had a status and it
							// differs from the target status.
							if (null != prevTestCaseVersion.getStatus()
									&& null != status
									&& prevTestCaseVersion.getStatus().getId() != status
											.getId()) {

								LOGGER.debug("toStatusId>> :: "+status.getId()+" fromStatusId :: "+prevTestCaseVersion.getStatus().getId());
								String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
										+ ApplicationProperties.APPLICATION_CONTEXT_PATH;
		    					// With tenant code "T1", the link becomes
		    					// <server><context>/ShowArtifact/T1.domain/<projectId>/<caseId>.
		    					String domainId=tenantVO.getTenantCode()+".domain/";
								// These "$" keys are what handleTriggerNotification receives.
								// Renaming one changes the data it gets.
								Map attMap = getAttMapForMail(session,
										projectId, prevTestCaseVersion);
								attMap.put("$fromStatusId", prevTestCaseVersion
										.getStatus().getId());
								attMap.put("$fromStatus", prevTestCaseVersion
										.getStatus().getDomainValue());
								attMap.put("$toStatusId", status.getId());
								attMap.put("$toStatus", status.getDomainValue());
								attMap.put("$entityName", "Test");
								attMap.put("$entityType", "TEST_CASE");
								attMap.put("$actionUserId",
										prevTestCaseVersion
												.getCreatedBy().getId());
								attMap.put("$tcaseId",prevTestCaseVersion
										.getTestCase().getId());
								attMap.put("$projectId",projectId);
								attMap.put("$URL",
			    						applicationURL
			    		        		+ "/ShowArtifact/"
			    		        		+ domainId
										+ prevTestCaseVersion.getTestCase().getProject().getProjectId() + "/"
										+ prevTestCaseVersion.getTestCase().getCaseId() + "");
								
								LOGGER.debug("attMap>>"+attMap);
								LOGGER.debug("Size"+attMap.size());
								LOGGER.error("TN"+" :: old status "
								+ prevTestCaseVersion.getStatus().getId() + " "
								+ "and new is " + status.getDomainValue() + "   ::  "
								+ "TEST_CASE" + " " + " ::  " + projectId
								+ "  ::  "
								+ prevTestCaseVersion.getTestCase().getCaseId());
								// One notification service instance is created per mailed item.
								NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
								notificationService.handleTriggerNotification(
										session, attMap, tenantVO);

							}
						}
					}
				}
			}
		}

		// Runs after the mail loop and whether or not the workflow is strict. The mails read the
		// previous version, not the copy target.
		copyAttachmentsAfterWorkflowAction(session, processedItems);

		boolean eSignatureRequired = workflowVO.isESignRequired();
		
		LOGGER.debug("eSignatureRequired tcase list "+eSignatureRequired);

		// E-signature is processed for every processed item, not only those whose version changed.
		// A working version id with no row would make line 176 throw.
		if (workflowStrict && eSignatureRequired) {

			LOGGER.debug("processed items size list "+processedItems.size());
			TestCaseVersion tcaseVer;
			AppUserVO appUserVO = workflowVO.getSignedUserVO();

			Iterator<BulkWorkflowResultVO> itr = processedItems.iterator();

			while (itr.hasNext()) {
				BulkWorkflowResultVO bwfResVO = (BulkWorkflowResultVO) itr
						.next();
				Long wrkVerId = bwfResVO.getWorkingVersionId();
				tcaseVer = (TestCaseVersion) TestCaseVersionFactory
						.findByPrimaryKey(session, wrkVerId);

				LOGGER.debug(wrkVerId+" TRUE "+tcaseVer.getTestCase().getCaseId());
				processEsignForTcase(session, projectId, 
						sourceUserId, userPK, tcaseVer,appUser, appUserVO, true);
			}
		}

	}

	/**
	 * Copies attachments to the new working version for every processed item
	 * whose working version changed.
	 */
	private void copyAttachmentsAfterWorkflowAction(Session session,
			List<BulkWorkflowResultVO> processedItems) throws IOException,
			StestException {

		// A null or empty result list makes this a no-op.
		if (processedItems != null && !processedItems.isEmpty()) {
			BulkWorkflowResultVO resultVO = null;
			String caseId = null;
			Long prevWorkingVersionId = null;
			Long workingVersionId = null;

			for (int cnt = 0, numItems = processedItems.size(); cnt < numItems; cnt++) {
				resultVO = processedItems.get(cnt);
				caseId = resultVO.getEntityId();

				prevWorkingVersionId = resultVO.getPrevWorkingVersionId();
				workingVersionId = resultVO.getWorkingVersionId();

				// Attachments are copied only when the action produced a new working version. The
				// copy goes from the previous version to the new one.
				if (!prevWorkingVersionId.equals(workingVersionId)) {
					copyAttachments(session, caseId, prevWorkingVersionId,
							workingVersionId);
				}
			}
		}
	}

	/**
	 * Process a given workflow. Depending on the WorkflowParamsVO, either the
	 * workflow for a single test case will be processed or workflow for a list
	 * of test cases will be processed
	 */
	@Override
	protected StatusVO handleProcessWorkflow(Session session,
			TenantVO tenantVO, WorkflowParamsVO workflowParams)
			throws StestException {
		// Paired with endMethodInstrument in the finally block, so the end is logged even when an
		// exception is thrown.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleProcessWorkflow");
		StatusVO statusVO = null;
		try {

			/*
			 * Either workflowParams.caseId is not null, or one of
			 * workflowParams.entityVersionIds / folderId is given
			 */
			String caseId = workflowParams.getEntityId();
			Long[] testCaseVersionIds = workflowParams.getEntityVersionIds();
			Long folderId = workflowParams.getFolderId();

			// A caseId takes precedence, even if version ids or a folder id are also supplied.
			if (caseId != null) {
				statusVO = processWorkflowForTestCase(session, tenantVO,
						workflowParams);
			} else if ((folderId == null)
					&& ((testCaseVersionIds == null || testCaseVersionIds.length <= 0))) {
				throw new IllegalArgumentException(
						"One of 'caseId ' "
								+ "or 'testCaseVersionIds' or 'folderId' "
								+ "must be not null.");
			} else {
				statusVO = processWorkflowForTestCaseList(session, tenantVO,
						workflowParams);
			}

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleProcessWorkflow");
		}
		return statusVO;

	}

	/**
	 * Takes actions required for delegating user in case of WorkflowParamsVO
	 */
	@Override
	protected StatusVO handleDelegateUserForTestCase(Session session,
			TenantVO tenantVO, WorkflowParamsVO workflowParams,
			boolean undoCheckout) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleDelegateUserForTestCase");
		StatusVO statusVO = null;
		try {

			String caseId = workflowParams.getEntityId();

			// Only caseId is checked here, although the message names the other parameters too.
			if (caseId == null) {
				throw new IllegalArgumentException(
						"One of 'caseId ' "
								+ "or 'testCaseVersionIds' or 'folderId' "
								+ "must be not null.");
			}

			// If undoCheckout is true, undo checkout of the uncommitted
			// testcase version.
			// If the user is doing delegate, then testcase could be still
			// checked out.
			// Undo checkout it proactively, ensuring that delegate case works
			// properly.
			if (undoCheckout) {
				CheckOutParamsVO params = new CheckOutParamsVO();
				String userId = workflowParams.getSourceUserId();
				Long projectId = workflowParams.getProjectId();
				TestCase tcase = (TestCase) TestCaseFactory.findByCaseId(
						session, caseId,projectId);
				Long versionId = null;

				if (tcase == null) {
					throw new IllegalArgumentException(
							"TestCase doesn't exist.");
				}

				TestCaseVersion tcaseVersion = tcase.getUncommittedVersion();

				if (tcaseVersion != null) {
					versionId = tcaseVersion.getId();
				} else {
					String msg = "alm.shared.errors.refreshForLatestDetails";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,
							"ERR_REQ_TC_002");
				}

				params.setUserId(userId);
				// Only the single uncommitted version is undone.
				String versionIdsArray[] = { versionId.toString() };
				params.setVersionIdsArray(versionIdsArray);
				params.setUndoCheckOutByEntityAdmin(true);
				params.setTestCaseId(caseId);
				params.setProjectId(projectId);
				this.handleUndoCheckOut(session, params, tenantVO);
			}

			statusVO = delegateUserForTestCase(session, tenantVO, workflowParams);

			// Reached only if delegation returned without throwing. A null StatusVO would throw
			// here.
			statusVO.setSuccessful(true);

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleDelegateUserForTestCase");
		}

		return statusVO;
	}

	/**
	 * Process workflow for a given testcase.
	 */
	private StatusVO processWorkflowForTestCase(Session session,
			TenantVO tenantVO, WorkflowParamsVO workflowParams)
			throws StestException, Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"processWorkflowForTestCase");
		StatusVO statusVO = null;
		try {
			// Read the workflow parameters
			Long projectId = workflowParams.getProjectId();
			String caseId = workflowParams.getEntityId();
			Long workflowTxnId = workflowParams.getWorkflowTxnId();
			String routingCriterion = workflowParams.getRoutingCriterion();
			String sourceUserId = workflowParams.getSourceUserId();
			String targetUserId = workflowParams.getTargetUserId();
			String comments = workflowParams.getComments();
			Long versionPKOnScreen = workflowParams.getVersionPKOnScreen();
			Long userPK = workflowParams.getUserPK();
			// Stays false unless the project is strict and a target status is given, and that
			// value is what workflowVO carries.
			boolean eSignRequired = false;
			boolean workflowStrict = ProjectFactory
					.getTcaseWorkflowStrictByProjectId(session, projectId);

			if (workflowStrict) {

				Long statusPK = workflowParams.getStatusPK();
				if (statusPK != null) {
					DomainValues statusDV = DomainValuesFactory
							.findByPrimaryKey(session, statusPK);
					AppUserVO signedUserVO = workflowParams
							.getSignedUserVO();

					// flag i.e esignature required on status selection
					eSignRequired = (statusDV.getFlag1() != null && statusDV
							.getFlag1().toString().equals("Y"));

					LOGGER.debug(" change status eSignRequired  1 "
							+ eSignRequired);

					// The error names the status that demands the signature.
					if (eSignRequired && signedUserVO == null) {

						String statusDomVal = statusDV.getDomainValue();
						HashMap<String, String> labelMap = new HashMap<String, String>();
						labelMap.put("statDomVal", statusDomVal);

						String msg = "alm.shared.errors.reqTcaseBulkUpdateEsignReqired";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
								labelMap);
						throw new StestException(msg);
					}

					// The signature is validated before any version or lock check, so a bad
					// signature stops the request first.
					if (eSignRequired) {
						SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
						sharedService.validateEsign(session, signedUserVO,
								workflowParams.getSourceUserId());
					}
				}
			}

			// Step 1: Basic trivial assertions
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(versionPKOnScreen,
					"versionPKOnScreen");

			// Step 2: Validate if the testcase version is the latest testcase
			// version
			TestCase testCase = (TestCase) TestCaseFactory.findByCaseId(
					session, caseId, projectId);

			if (testCase == null) {
				throw new IllegalStateException("No test case found for caseId: "+caseId);
			}

			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			Long workingVersionId = workingVersion.getId();
			String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
			String workingVersionNo = workingVersion.getVersionNo();
			// The version shown on screen must still be the working version. Otherwise another
			// user created a newer one and the action is refused with ERR_REQ_TC_002.
			if (!workingVersionId.equals(versionPKOnScreen)) {
				AppUser workingVersionCreatedBy = workingVersion.getCreatedBy();
				DomainValues workingVersionStatus = workingVersion.getStatus();

				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("workingVersionNo", workingVersionNo);
				labelMap.put("workingVersionStatus",
						workingVersionStatus.getDomainValue());
				labelMap.put("createdBy", workingVersionCreatedBy.getName()
						+ " (" + workingVersionCreatedBy.getUserId() + ")");

				String msg = "alm.shared.errors.entityAnotherUserCreatedNewVersion";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_002");
			}

			String locked = testCase.getLocked();
			// A test case locked by a checkout cannot be routed. The error names the lock holder.
			if ("Y".equals(locked)) {
				LOGGER.debug("Test Case lock detected while trying to process workflow");
				AppUser lockedBy = testCase.getLockedBy();

				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("entityTypeLabel", entityTypeLabel);
				labelMap.put("lockedBy", lockedBy.getName());
				labelMap.put("userId", lockedBy.getUserId());

				String msg = "alm.shared.errors.entityAlreadyCheckedOut";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				ReqAndTestCaseServiceUtilities.throwStestException(msg,
						"ERR_REQ_TC_003");
			}

			// Before a workflow status established, a test case version
			// cannot initiate workflow
			if (workingVersionNo == null || "".equals(workingVersionNo)) {
				String msg = "Attempted to process workflow for %s draft version %s";
				msg = String.format(msg, entityTypeLabel, workingVersionId);
				throw new IllegalStateException(msg);
			}

			// Step 3: We already know that the version to be updated is the
			// latest working version, so proceed
			WorkflowVO workflowVO = new WorkflowVO();
			workflowVO.setProjectId(projectId);
			String workflowEntityType = "ENTITY_TYPE_TESTCASE";
			workflowVO.setEntityType(workflowEntityType);
			workflowVO.setEntityId(caseId);
			workflowVO.setWorkflowTxnId(workflowTxnId);
			workflowVO.setRoutingCriterion(routingCriterion);
			workflowVO.setSourceUserId(sourceUserId);
			workflowVO.setTargetUserId(targetUserId);
			workflowVO.setComments(comments);
			workflowVO.setUserPK(userPK);
			// key1 and key2 carry the case id and the item type for the workflow record.
			workflowVO.setKey1(caseId);
			workflowVO.setKey2("WORKFLOW_ITEM_TYPE_TESTCASE");
			workflowVO.setSignedUserVO(workflowParams.getSignedUserVO());
			workflowVO.setESignRequired(eSignRequired);
			workflowVO.setUpdateCallStep(workflowParams.getUpdateCallStep());
			workflowVO.setRoleIdCsv(workflowParams.getRoleIdCsv());
			workflowVO.setGroupIdCsv(workflowParams.getGroupIdCsv());
			workflowVO.setEntityVersionId(versionPKOnScreen);

			// If the businessKeyId is null, then we know that workflow has not
			// been initiated for this test case
			Long businessKeyId = TestCaseVersionFactory.findBusinessKeyId(
					session, workingVersionId);

			// A transaction id means this is a routing step, and it must match the pending
			// transaction. A mismatch means another user already acted on it.
			if (workflowTxnId != null) {
				// This is a workflow routing operation. So the passed in
				// transaction id should be the same
				// as the pending workflow transaction
				Long pendingWorkflowTxnId = WorkflowTransactionFactory
						.getPendingWorkflowTxnId(session, businessKeyId);

				if (!workflowTxnId.equals(pendingWorkflowTxnId)) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("entityTypeLabel", entityTypeLabel);
					String msg = "alm.shared.errors.entityWorkflowActionDoneByAnotherUser";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
							labelMap);
					throw new TransactionAlreadyRoutedException(msg);
				}

				statusVO = WorkflowServiceDelegate.routeWorkflow(session,
						tenantVO, workflowVO);
			} else {
				// With no transaction id this is an initiation, refused if a workflow already
				// exists.
				if (businessKeyId != null) {
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("entityTypeLabel", entityTypeLabel);
					String msg = "alm.shared.errors.entityWorkflowAlreadyInitiated";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,
							labelMap);
					throw new WorkflowAlreadyInitiatedException(msg);
				}
				// The team id is carried in key8
				if (workflowParams.getTeamId() != null) {
					workflowVO.setKey8(workflowParams.getTeamId());
					LOGGER.debug("key8 in workflow test "+workflowVO.getKey8());
				}

				statusVO = WorkflowServiceDelegate.initiateWorkflow(session,
						tenantVO, workflowVO);
			}

			// The returned StatusVO is tagged with the case id for the caller.
			statusVO.setEntityId(caseId);

		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"processWorkflowForTestCase");
		}
		return statusVO;
	}

}
