package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.PathMapFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.BusinessKeyVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowHistoryVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());


	/**
	 * Sets the status of a version being checked in and then its version number. Under a strict
	 * workflow, a version with no business key is moved to the start ("S") state. Otherwise a
	 * version in the baseline ("B") state is moved back to the start state when the given roles
	 * are not authorized for the baseline state. A missing start or baseline configuration throws
	 * StestException.
	 */
	private void updateStatusOnCheckIn(Session session,
			TestCaseVersion versionToCommit, Long projectId,
			boolean workflowStrict, Long[] roleIds, boolean addNew,
			String workingVersionNo, Long oldTcaseVersionId, TenantVO tenantVO)
			throws StestException, Exception {
		if (workflowStrict) {
			BusinessKey businessKey = versionToCommit.getBusinesskey();
			if (businessKey == null) {
				String domainCategoryId = "TCASE_STATUS";
				String stateType = "S";
				DomainValues startStatus = DomainValuesFactory
						.findDomainValueByStateType(session,
								domainCategoryId, projectId, stateType);
				if (startStatus == null) {

					String msg = "alm.test.errors.masterDataNotConfiguredTest";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					throw new StestException(msg);
				}

				if ((versionToCommit != null)
						&& (versionToCommit.getStatus() != null)
						&& (startStatus != null)
						&& !Objects.equals(versionToCommit.getStatus().getId(),
								startStatus.getId())) {
					LOGGER.debug("old :: " + versionToCommit.getStatus().getId() + " new :: " + startStatus.getId());
					// A notification is sent only when the status actually changes, so tenantVO
					// must be non-null on this path.
					String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
							+ ApplicationProperties.APPLICATION_CONTEXT_PATH;
					String domainId=tenantVO.getTenantCode()+".domain/";				
					
					Map attMap = getAttMapForMail(session, projectId, versionToCommit);
					attMap.put("$fromStatusId", versionToCommit.getStatus().getId());
					attMap.put("$fromStatus", versionToCommit.getStatus().getDomainValue());
					attMap.put("$toStatusId", startStatus.getId());
					attMap.put("$toStatus", startStatus.getDomainValue());
					attMap.put("$entityName", "Test");
					attMap.put("$entityType", "TEST_CASE");
					attMap.put("$actionUserId", versionToCommit.getCreatedBy().getId());
					attMap.put("$tcaseId", versionToCommit.getTestCase().getId());
					attMap.put("$projectId", projectId);
					attMap.put("$URL", applicationURL+"/ShowArtifact/"+domainId+versionToCommit.getTestCase().getProject().getProjectId() +"/"+versionToCommit.getTestCase().getCaseId());
					LOGGER.debug("attMap>>"+attMap);
					LOGGER.debug("Size" + attMap.size());
					LOGGER.error("TN :: old status " + versionToCommit.getStatus().getId() + " and new is " +startStatus.getDomainValue() + "   ::  " + "TEST_CASE" + " " + " ::  " + projectId + "  ::  " + versionToCommit.getTestCase().getCaseId());
					
					NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
					notificationService.handleTriggerNotification(session, attMap, tenantVO);
				}

				versionToCommit.setStatus(startStatus);
				session.update(versionToCommit);
			}
		} else {
			List baselineState = null;


			String domainCategoryId = "TCASE_STATUS";
			String stateType = "B";
			Long statusPK = versionToCommit.getStatus().getId();
			DomainValues endStatus = DomainValuesFactory
					.findDomainValueByStateType(session,
							domainCategoryId, projectId, stateType);
			if (endStatus == null) {
				String msg = "alm.test.errors.masterDataNotConfiguredTest";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}

			if (endStatus.getId().equals(statusPK)) {

				baselineState = DomainValuesFactory
						.findBaselineStateWithAuthorizations(session,
								domainCategoryId, projectId, roleIds, stateType);
				if (baselineState == null || baselineState.isEmpty()) {

					String startStateType = "S";
					DomainValues startStatusOfLov = DomainValuesFactory
							.findDomainValueByStateType(session,
									domainCategoryId, projectId, startStateType);
					if (startStatusOfLov == null) {

						String msg = "alm.test.errors.masterDataNotConfiguredTest";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						throw new StestException(msg);
					}

					if ((versionToCommit != null)
							&& (versionToCommit.getStatus() != null)
							&& (startStatusOfLov != null)
							&& !Objects.equals(versionToCommit.getStatus().getId(),
									startStatusOfLov.getId())) {
						LOGGER.debug("old :: " + versionToCommit.getStatus().getId() + " new :: " + startStatusOfLov.getId());
						
						String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL
								+ ApplicationProperties.APPLICATION_CONTEXT_PATH;
						String domainId=tenantVO.getTenantCode()+".domain/";				
						Map attMap = getAttMapForMail(session, projectId, versionToCommit);
						attMap.put("$fromStatusId", versionToCommit.getStatus().getId());
						attMap.put("$fromStatus", versionToCommit.getStatus().getDomainValue());
						attMap.put("$toStatusId", startStatusOfLov.getId());
						attMap.put("$toStatus", startStatusOfLov.getDomainValue());
						attMap.put("$entityName", "Test");
						attMap.put("$entityType", "TEST_CASE");
						attMap.put("$actionUserId", versionToCommit.getCreatedBy().getId());
						attMap.put("$tcaseId", versionToCommit.getTestCase().getId());
						attMap.put("$projectId", projectId);
						attMap.put("$URL", applicationURL+"/ShowArtifact/"+domainId+projectId +"/"+versionToCommit.getTestCase().getId());
						LOGGER.debug("attMap>>"+attMap);
						LOGGER.debug("Size" + attMap.size());
						LOGGER.error("TN :: old status " + versionToCommit.getStatus().getId() + " and new is " +startStatusOfLov.getDomainValue() + "   ::  " + "TEST_CASE" + " " + " ::  " + projectId + "  ::  " + versionToCommit.getTestCase().getCaseId());
						
						NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
						notificationService.handleTriggerNotification(session, attMap, tenantVO);
					}
					// In this branch the status is changed on the entity but session.update is not
					// called here.
					versionToCommit.setStatus(startStatusOfLov);

				}
			}
		}
		// This must run after the status changes above, because the next version number depends on
		// whether the final state is the baseline ("B") state.
		DomainValues status = versionToCommit.getStatus();
		String stateType = status.getStateType();
		boolean isApproved = "B".equals(stateType);

		String versionNo = ReqAndTestCaseServiceUtilities.getNextVersionNo(
				addNew, isApproved, workingVersionNo);
		versionToCommit.setVersionNo(versionNo);

	}

	@Override
	protected ALMStatusVO handlePublishTestCaseVersion(Session session,
			Long versionIdToBePublished, CheckOutParamsVO params)
			throws StestException {
		// Always throws. No caller can publish a version through this method.
		throw new UnsupportedOperationException(
				"This method is no longer supported from STM V2.0 onwards.");
	}


	@Override
	protected List handleGetWorkflowHistory(Session session, TenantVO tenantVO,
			String caseId, Long userPK, Long projectId) {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetWorkflowHistory");

		List workflowHistory = null;
		List<WorkflowHistoryVO> allWorkflowHistory = new ArrayList<WorkflowHistoryVO>();

		try {

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseId, "caseId");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK.toString(),
					"userPK");

			BusinessKeyVO bkeyVO = new BusinessKeyVO();
			bkeyVO.setUserPK(userPK);
			Long businessKeyId = null;
			String workflowCycleLabel = ALMApplicationProperties.WORKFLOW_HISTORY_CYCLE_LABEL, workflowCycleName = null;

			List businessKeyList = TestCaseFactory.findAllBusinessKeys(session,
					caseId, projectId);

			if (businessKeyList != null && !businessKeyList.isEmpty()) {
				LOGGER.debug("businessKeyList: " + businessKeyList);

				Map<Long, List<Object[]>> bkeyMap = findTestCaseStatusAtAllWorkflowTxnSteps(
						session, caseId, projectId);

				int noOfCycles = businessKeyList.size();
				for (int i = 0; i < noOfCycles; i++) {
					LOGGER.debug("noOfCycles: " + noOfCycles);
					businessKeyId = new Long(businessKeyList.get(i).toString());
					bkeyVO.setId(businessKeyId);

					workflowHistory = WorkflowServiceDelegate
							.getWorkflowHistory(session, tenantVO, bkeyVO);
					int historySize = workflowHistory.size();
					LOGGER.debug("workflowHistory.size historySize "
							+ historySize);

					// Any failure here or elsewhere in the try block, including a missing step
					// list, reaches the caller as StestSystemException.
					List<Object[]> txnSteps = bkeyMap.get(businessKeyId);
					int noOfSteps = txnSteps.size();
					LOGGER.debug("txnSteps.size noOfSteps " + noOfSteps);

					// Cycles are numbered down from the count, so with 3 business keys the first
					// key is labelled cycle 3 and the last cycle 1.
					workflowCycleName = String.format(workflowCycleLabel, noOfCycles-i);
					LOGGER.debug("workflowCycleName "
							+ workflowCycleName);

					Object[] stepDetails = null;
					DomainValueVO testStatus = null;
					String revisionNo = null, domainValue = null, colorCode = null;

					// Computed once per cycle: 0 for an empty list, otherwise size minus one (with
					// 3 entries already present, 2). Each entry of the cycle is inserted at this
					// same index, so the block keeps the delegate's original order even though the
					// loop walks it newest first.
					int addIdx = (allWorkflowHistory.size() > 0 ? allWorkflowHistory
							.size() : 1) - 1;
					LOGGER.debug("addIdx " + addIdx);

					int reassignOrDelegateHistorySize = 0;

					for (int stepCnt = 0; stepCnt < historySize; stepCnt++) {

						// Evaluated before the current entry is counted. The cycle counts as
						// complete when the history, less its reassign and delegate entries, has
						// exactly one entry per transaction step row.
						boolean workflowComplete = historySize
								- reassignOrDelegateHistorySize == noOfSteps;
						LOGGER.debug("workflowComplete " + workflowComplete);

						int workflowHistoryIdx = historySize - stepCnt - 1;
						LOGGER.debug("workflowHistoryIdx "
								+ workflowHistoryIdx);
						WorkflowHistoryVO workflowHistoryVO = (WorkflowHistoryVO) workflowHistory
								.get(workflowHistoryIdx);

						LOGGER.debug(workflowHistoryVO.getStepName() + " = "
								+ workflowHistoryVO.getStatus());

						if (ApplicationProperties.WORKFLOW_STATUS_LABEL_RE
								.equals(workflowHistoryVO.getStatus())
								|| ApplicationProperties.WORKFLOW_STATUS_LABEL_D
										.equals(workflowHistoryVO.getStatus())) {

							reassignOrDelegateHistorySize++;
						}

						workflowHistoryVO.setCycle(workflowCycleName);

						LOGGER.debug("reassignOrDelegateHistorySize "
								+ reassignOrDelegateHistorySize);
						LOGGER.debug("stepCnt " + stepCnt);

						// Reassign and delegate entries have no step row of their own, so they are
						// subtracted to keep this index aligned with txnSteps. Example: at stepCnt
						// 3 with one such entry seen, row 2 is used.
						int stepDetailsIdx = stepCnt
								- reassignOrDelegateHistorySize;
						LOGGER.debug("stepDetailsIdx " + stepDetailsIdx);

						// Step details are attached to every entry except the oldest one (index 0)
						// of an unfinished cycle.
						if (workflowComplete || workflowHistoryIdx > 0) {
							stepDetails = txnSteps.get(stepDetailsIdx);

							testStatus = new DomainValueVO();

							// Step rows hold the business key id at 0, the revision number at 2,
							// the status value at 3 and the colour code at 4.
							revisionNo = (String) stepDetails[2];
							LOGGER.debug("revisionNo " + revisionNo);
							workflowHistoryVO.setItemRevisionNo(revisionNo);

							domainValue = (String) stepDetails[3];
							testStatus.setDomainValue(domainValue);

							colorCode = (String) stepDetails[4];
							LOGGER.debug("colorCode " + colorCode);
							testStatus.setColorCode(colorCode);

							workflowHistoryVO.setItemStatus(testStatus);
						}

						allWorkflowHistory.add(addIdx, workflowHistoryVO);

					}

				}

			}

			LOGGER.debug("allWorkflowHistory " + allWorkflowHistory);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetWorkflowHistory");
		}
		return allWorkflowHistory;

	}

	// Groups the step rows by business key id; rows of the same key are expected to be adjacent.
	private Map<Long, List<Object[]>> findTestCaseStatusAtAllWorkflowTxnSteps(
			Session session, String caseId, Long projectId) {

		List<Object[]> results = TestCaseFactory
				.findTestCaseStatusAtAllWorkflowTxnSteps(session, caseId,
						projectId);
		Map<Long, List<Object[]>> bkeyMap = null;

		// The result is null rather than an empty map when there are no rows.
		if (results != null && !results.isEmpty()) {

			Iterator<Object[]> itr = results.iterator();
			bkeyMap = new HashMap<Long, List<Object[]>>();
			List<Object[]> txnSteps = null;
			Object[] row = null;
			Long businessKeyId = null, prevBusinessKeyId = null;

			while (itr.hasNext()) {

				row = itr.next();
				businessKeyId = new Long(row[0].toString());
				// A new list starts whenever the key changes. A key that reappears after another
				// key replaces its earlier list in the map.
				if (!businessKeyId.equals(prevBusinessKeyId)) {
					txnSteps = new ArrayList<Object[]>();
					bkeyMap.put(businessKeyId, txnSteps);
				}

				if (txnSteps != null) {
					txnSteps.add(row);
				}

				prevBusinessKeyId = businessKeyId;
			}

		}

		return bkeyMap;
	}


	/**
	 * Moves a test case (chosen when sourceCaseId is non-blank) or else a folder under a target
	 * folder, or under the project root when no target folder is given. It then renumbers sibling
	 * sequences and rewrites stored paths.
	 */
	@Override
	protected ALMStatusVO handleReorderTestCases(Session session,
			ReorderVO reorderVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleReorderTestCases");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			String userId = reorderVO.getReorderedBy();
			AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(
					session, userId);

			String sourceCaseId = reorderVO.getSourceCaseId();
			Long targetFolderId = reorderVO.getDestinationFolderId();
			Long projectId = reorderVO.getDestinationProjectId();
			Long sourceFolderId = reorderVO.getSourceFolderId();

			Integer insertSequence = reorderVO.getInsertSequence();
			Long proId = reorderVO.getProjectId();

			String sourceFolderPath = null, targetFolderPath = null, reOrderedPath = null, sourcePath = null, sourceParentPath = null;
			Long sourceId = null;
			Integer sourceSequence = null;

			TestCase sourceTestCase = null;
			TestCaseFolder sourceFolder = null, targetFolder = null;
			Project project = null;
			PathMap pathMap = null;

			// With a target folder, the project id is taken from getProjectId instead of the
			// destination project id. Without one, the root path is "TC" plus the id, for example
			// "TC12".
			if (targetFolderId != null) {
				targetFolder = TestCaseFolderFactory.findByPrimaryKey(session,
						targetFolderId);
				targetFolderPath = TestCaseFolderFactory
						.findTestCaseFolderPath(session, targetFolderId);
				projectId = proId;
			} else if (projectId != null) {
				project = ProjectFactory.findByPrimaryKey(session, projectId);
				targetFolderPath = "TC" + projectId;
			}

			if (sourceCaseId != null && !("".equals(sourceCaseId.trim()))) {

				LOGGER.debug(" sourceCaseId " + sourceCaseId);

				sourceTestCase = TestCaseFactory.findByCaseId(session,
						sourceCaseId, projectId);
				sourceId = sourceTestCase.getId();
				// The new path is the target path plus the source id, for example "TC12/7" plus
				// "/45" gives "TC12/7/45".
				reOrderedPath = targetFolderPath + "/" + sourceId;
				sourceSequence = sourceTestCase.getSequence();
				pathMap = sourceTestCase.getPathMap();
				sourcePath = pathMap.getPath();

			} else if (sourceFolderId != null) {

				LOGGER.debug(" sourceFolderId " + sourceFolderId);

				sourceFolder = TestCaseFolderFactory.findByPrimaryKey(session,
						sourceFolderId);

				sourceId = sourceFolderId;
				reOrderedPath = targetFolderPath + "/" + sourceFolderId;
				sourceSequence = sourceFolder.getSequence();

				pathMap = sourceFolder.getPathMap();
				sourcePath = pathMap.getPath();

				if (null != sourcePath) {

					LOGGER.debug("targetFolderPath " + targetFolderPath + "##"
							+ " sourceParentPath "
							+ sourcePath.substring(0, sourcePath.lastIndexOf("/"))
							+ "%%");

					// A name clash is checked only when the folder changes parent. Reordering
					// within the same parent never triggers it.
					if (targetFolderPath != null
							&& !targetFolderPath.equals(sourcePath.substring(
									0, sourcePath.lastIndexOf("/"))))
					{
						String folderTypeLabel = sourceFolder.getFolderType().getDomainValue();
						checkIfFolderNameExists(session, sourceFolder.getName(),
								projectId, targetFolderId, folderTypeLabel);
					}

				}

			}

			// The last path segment is removed, for example "TC12/7/45" becomes "TC12/7".
			sourceParentPath = null != sourcePath ? sourcePath.substring(0,
					sourcePath.lastIndexOf("/")).trim() : null;

			LOGGER.debug("targetFolderPath " + targetFolderPath
					+ " sourceParentPath " + sourceParentPath);

			if (insertSequence != null) {

				LOGGER.debug("insertSequence " + insertSequence);

				// Within the same parent only the sequences are shifted. Across parents, the gap
				// is closed in the old parent, a slot is opened in the target, and the descendant
				// paths are rewritten.
				if (targetFolderPath != null
						&& targetFolderPath.equals(sourceParentPath)) {

					reorderSequenceOfSameParent(session, sourceParentPath,
							sourceSequence, insertSequence);
				}

				else {

					reorderSequenceOfDragParent(session, sourceParentPath,
							sourceSequence);
					reorderSequenceOfTarget(session, targetFolderPath,
							insertSequence);
					// This uses sourcePath before pathMap.setPath below overwrites it, so this
					// order must be kept.
					PathMapFactory.replaceParentPathOfChildren(session,
							sourcePath, targetFolderPath, sourceId);
				}
			}

			else {

				reorderSequenceOfDragParent(session, sourceParentPath,
						sourceSequence);
				PathMapFactory.replaceParentPathOfChildren(session, sourcePath,
						targetFolderPath, sourceId);
				// Without an insert position, the item is appended at the next sequence generated
				// for the target.
				insertSequence = this.generateSequence(session,
						targetFolderPath);
			}
			if (sourceTestCase != null && sourceCaseId != null
					&& !"".equals(sourceCaseId.trim())) {

				sourceTestCase.setFolder(targetFolder);
				if (pathMap != null) {
					pathMap.setPath(reOrderedPath);
				}
				sourceTestCase.setPathMap(pathMap);
				sourceTestCase.setSequence(insertSequence);

				sourceTestCase.setLastUpdatedBy(appUser);
				sourceTestCase.setLastUpdatedOn(new Timestamp(System
						.currentTimeMillis()));
				session.update(sourceTestCase);
			}

			else if (sourceFolderId != null) {

				pathMap.setPath(reOrderedPath);

				if (null != sourceFolder) {
					sourceFolder.setPathMap(pathMap);
					sourceFolder.setProject(project);

					sourceFolder.setParentDir(targetFolder);
					sourceFolder.setSequence(insertSequence);

					sourceFolder.setLastUpdatedBy(appUser);
					sourceFolder.setLastUpdatedOn(new Timestamp(System
							.currentTimeMillis()));

					session.update(sourceFolder);
				}
			}
			// Flushing pushes the updates to the database before the new sequence is reported
			// back.
			session.flush();
			LOGGER.debug("Path Changed Successfully");
			statusVO.setSequence(insertSequence);
			statusVO.setSuccessful(true);

		} catch (StestException ex) {
			throw ex;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}

		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleReorderTestCases");
		return statusVO;
	}
	
}
