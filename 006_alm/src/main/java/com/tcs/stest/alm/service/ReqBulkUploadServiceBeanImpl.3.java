package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.req.TemplateTextItem;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementTextItemVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.write.WriteException;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements
SessionBean

{
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	/**
	 * Imports one spreadsheet row in its own user transaction. A null reqId creates a new
	 * requirement and checks it in; a non-null reqId updates that requirement, checking it out
	 * first when needed. On success the check-in time, user, revision, id and job id go to the
	 * output sheet; on any failure the row's error is written and the transaction is rolled back.
	 */
	private void commitRequirement(Session session, TenantVO tenantVO,
			UserTransaction utx, String reqId, String jobId,
			RequirementCrudVO requirementCrudVO, int rowNo,
			ReqTestCaseOutputXLWriter outputXLWriter,
			BulkUploadParamsVO bulkUploadParams, Object[] reqTypeDetails, HashMap<String,
			Long> statusDVMap, HashMap<String, DomainValueVO> deletedStatusDVMap, Boolean workflowStrict, String colHeaderName
			, Long defStatus, final RowFieldValidator fieldValidator, String destinationEntityLabel, boolean isFromBacklogModule)
					throws StestException, WriteException, SystemException {

		try {
			try {

				// Each row begins its own transaction, so a failure rolls back only this row and
				// leaves earlier rows committed.
				utx.begin();

				// ====================================================================================
				// Approach:
				// create requirement or get data from existing requirement
				// add all child data like attachments, inline docs, text items
				// check-in the requirement/version
				// update status message in output XL
				// ====================================================================================
				RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long reqVersionId = null;
				Long statusPKOnScreen = null;
				ALMStatusVO reqStatusVO = null;
				ALMStatusVO statusVO = null;
				String statusPKDomVal = null;
				List startStateList = null;
				boolean updateFlag = false;
				String userId = bulkUploadParams.getUserId();
				requirementCrudVO.setUserId(userId);
				Long projectId = bulkUploadParams.getProjectId();
				requirementCrudVO.setProjectId(projectId);
				requirementCrudVO.setJobId(jobId);
				String groupIdCsv = bulkUploadParams.getGroupIdCsv();
				Long statusPK = null;
				String roleIdCsv = bulkUploadParams.getRoleIdCsv();
				//committing Role IDs
				Long[] roleIds = null;
				// A null or blank role CSV leaves roleIds null rather than an empty array.
				if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
					LOGGER.debug("projectId " + projectId
							+ " roleIdCSV "+ roleIdCsv);
					String[] roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				requirementCrudVO.setRoleIds(roleIds);
				requirementCrudVO.setRoleIdCsv(roleIdCsv);
				requirementCrudVO.setGroupIdCsv(groupIdCsv);
				// if path is not provided, default path is used
				String folderPath = requirementCrudVO.getFolderPath() != null ? requirementCrudVO
						.getFolderPath() : null;
						//passing requirement type id
						Long reqTypeId = new Long(reqTypeDetails[0].toString());
						requirementCrudVO.getReqDetails().setReqTypeId(reqTypeId);
						//folder handling
						Long parentDirId = requirementCrudVO.getFolderId();
						Long folderId = findOrCreateFolder(session, tenantVO,
								reqService, folderPath, projectId, userId, roleIdCsv,
								groupIdCsv, parentDirId, reqTypeId);

						requirementCrudVO.setFolderId(folderId);

						AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
						Long versionToCommitId = null;
						Long userPK = appUser.getId();
						LOGGER.debug("reqId " + reqId);
						//requirement type Start State
						startStateList = reqService.getStartState(session, projectId, reqTypeId);
						if (reqId == null) {

							// Backlog rows skip status validation, so the status is left as it
							// already is on requirementCrudVO.
							if(!isFromBacklogModule)
							{
								statusPK = BulkUploadUtilities.getValidateStatusMap(session, projectId, reqId, startStateList, rowNo, statusDVMap,
										deletedStatusDVMap, workflowStrict, colHeaderName, defStatus, null, fieldValidator, null);
								requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
							}
							// Loads the status domain values of this requirement type with state
							// type "S" before the add call runs.
							DomainValuesFactory.loadAllValuesBasedOnStateType(session, "REQ-STATUS-" + reqTypeId, projectId, "S");
							reqStatusVO = reqService.handleAddRequirement(session,
									tenantVO, requirementCrudVO);

							reqId = reqStatusVO.getEntityId();
							versionToCommitId = reqStatusVO.getVersionId();

							// mapping id for import mappings
							processMapping(requirementCrudVO.getMapping(), reqId,
									session, userId, projectId);

							// defect mapping
							defectsMapping(requirementCrudVO.getLinkedDefectIds(),
									reqId, session, userId, projectId);
							// attachments

							documentsMapping(
									requirementCrudVO.getLinkedDocumentIdsList(),
									requirementCrudVO
									.getLinkedDocumentsVersionIdsList(),
									reqId, versionToCommitId, session, userId,
									projectId, updateFlag);

							LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING "
									+ requirementCrudVO.getTraceabilityMapping());
							processTraceInMapping(
									requirementCrudVO.getTraceInMapping(), reqId,
									session, userId, projectId);
							processTraceOutMapping(
									requirementCrudVO.getTraceOutMapping(), reqId,
									session, userId, projectId);
							processLabels(tenantVO, requirementCrudVO.getLabels(),
									reqId, null,session, userId, projectId, roleIdCsv, groupIdCsv,
									updateFlag,reqTypeId
							);

							// text items addition
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								Iterator itr = requirementCrudVO.getTextItems()
										.iterator();
								while (itr.hasNext()) {
									RequirementTextItemVO textItemVO = (RequirementTextItemVO) itr
											.next();
									textItemVO.setReqVersionId(versionToCommitId);
									textItemVO.setProjectId(projectId);
									reqService.addTextItemToReqVersion(session,
											textItemVO);
								}
							}
							requirementCrudVO.setReqId(reqId);
							requirementCrudVO.setReqVersionId(versionToCommitId);
							String[] reqIdsArray = { reqId };
							requirementCrudVO.setReqIdsArray(reqIdsArray);

							String[] versionIdsArray = { versionToCommitId
									.toString() };
							requirementCrudVO.setVersionIdsArray(versionIdsArray);
							requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
							statusVO = reqService.handleCheckInRequirement(
									session, tenantVO, requirementCrudVO);

							// A failed check-in is turned into an exception so that the whole row,
							// including the newly added requirement, is rolled back.
							if (!statusVO.isSuccessful()) {
								ReqAndTestCaseServiceUtilities.throwStestException(
										statusVO.getMessage(),
										"System Error Occurred. Please contact Administrator.");
							}

						}
						// *****************************************************
						// updating Existing Commited Requirement Instance
						// ******************************************************
						else {

							requirementCrudVO.setReqId(reqId);
							//pass Project id too
							Requirement requirement = RequirementFactory
									.findByReqIdAndProjectId(session, reqId, projectId);
							Long reqPk = null;

							// throwStestException is expected to throw, so the dereferences of
							// requirement below run only when it was found.
							if (requirement == null) {
								//throw exception saying reqid is invalid for this project id
								String msg = null;
								if(isFromBacklogModule)
									msg = String.format(ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID, reqId);
								else
									msg = ALMApplicationProperties.BULK_UPLOAD_INVALID_REQ_ID;
								ReqAndTestCaseServiceUtilities.throwStestException(msg,
										"System Error Occurred. Please contact Administrator.");
							}
							reqPk = requirement != null ? requirement.getId()
									: null;

							LOGGER.debug("reqPk:" + reqPk);
							// Deleted requirements cannot be updated; the message names the user
							// who last updated them.
							if (requirement.getDeleteFlag().equals("Y")) {
								AppUser reqLastUpdatedBy = requirement.getLastUpdatedBy();
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_DELETED,reqLastUpdatedBy.getName(),reqLastUpdatedBy.getUserId());
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							Long currentFolderId = requirement.getFolder().getId();
							Long currentReqTypeId = requirement.getRequirementType().getId(); 
							String currentReqTypeDispName = requirement.getRequirementType().getDisplayName(); 

							// In a team workspace, the target set and the requirement must belong
							// to the same team.
							if(bulkUploadParams.isTeamWorkspaceSet()){
								Long reqSetPk = bulkUploadParams.getReqSetId();
								RequirementsFolder reqSet = RequirementsFolderFactory.findByPrimaryKey(session, reqSetPk);
								if(!reqSet.getTeam().getId().equals(requirement.getTeam().getId())){
									String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_UPDATED_IN_DIFFERENT_TEAM_SET,currentReqTypeDispName,reqId,destinationEntityLabel);
									ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
								}
							}

							// A requirement whose folder is tied to an associated set is rejected
							// here instead of being updated.
							if(requirement.getFolder().getAssociatedSet() != null){
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_CHILD_REQ_CANNOT_UPDATED,currentReqTypeDispName,reqId);
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							// An update may not change the requirement type; the row must target a
							// set of the current type.
							if(currentReqTypeId.compareTo(reqTypeId) != 0){
								String msg = String.format(ALMApplicationProperties.BULK_UPLOAD_REQ_UPDATED_IN_DIFFERENT_SET,currentReqTypeDispName,reqId,destinationEntityLabel);
								ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
							}

							// Moving to another folder needs create rights on the target folder;
							// authorizeCreateAction is called with that folder's path.
							if(!currentFolderId.equals(folderId)){

								RequirementsFolder folderToBeMoved = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
								String parentPath = folderToBeMoved.getPathMap().getPath();
								Long parentPathMapId = folderToBeMoved.getPathMap().getId();

								//RBAC for create on the "TO Folder"
								ALMQueryVO queryVO = new ALMQueryVO();
								queryVO.setProjectId(projectId);
								queryVO.setUserPK(userPK);
								queryVO.setRoleIdCsv(roleIdCsv);
								queryVO.setGroupIdCsv(groupIdCsv);

								String entityType = "ENTITY_TYPE_REQUIREMENT";
								RbacFolderTreeHandler.authorizeCreateAction(session,tenantVO,
										entityType,parentPathMapId,parentPath,queryVO);

							}

							RequirementVersion workingVersion = requirement
									.getWorkingVersion();
							statusPKOnScreen = workingVersion.getStatus().getId();
							statusPKDomVal = workingVersion.getStatus().getDomainValue();

							reqVersionId = workingVersion.getId();

							CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
							checkOutParams.setProjectId(projectId);
							checkOutParams.setVersionId(reqVersionId);

							String[] versionIdsArray = { reqVersionId.toString() };
							checkOutParams.setVersionIdsArray(versionIdsArray);
							checkOutParams.setUserId(userId);
							checkOutParams.setStatusPKOnScreen(statusPKOnScreen);
							checkOutParams.setRoleIdCsv(roleIdCsv);
							checkOutParams.setGroupIdCsv(groupIdCsv);
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								checkOutParams.setDocImport(true);
							} else {
								checkOutParams.setDocImport(false);
							}
							boolean doCheckOut = true;
							String locked = requirement.getLocked();
							String versionNo = workingVersion.getVersionNo();
							// A non-blank version number means a committed version exists. In that
							// case checkout is skipped only when the current user already holds
							// the lock.
							if(versionNo !=null && !"".equals(versionNo.trim())){
								//it means req has committed version. So it may be locked by somebody.
								if("Y".equals(locked)){
									AppUser lockedByUser = requirement.getLockedBy();
									if(userPK.equals(lockedByUser.getId()))
										doCheckOut = false;

								}
							}else{
								//req not yet committed, if checkoutuserId is "logged in user", then we need not checkout, directly update. For all other users -> exception
								if(userPK.equals(requirement.getCreatedBy().getId()))
									doCheckOut = false;
								else{
									String msg = ALMApplicationProperties.REQ_ILLEGAL_ACTION_ATTEMPTED_TO_CHECKIN_OTHER_USER_REQUIREMENT;
									ReqAndTestCaseServiceUtilities.throwStestException(msg,"ERR_REQ_TC_003");
								}
							}
							if (doCheckOut) {

								statusVO = reqService.handleCheckOutRequirement(
										session, tenantVO, checkOutParams);
								if (!statusVO.isSuccessful()) {
									ReqAndTestCaseServiceUtilities
									.throwStestException(
											statusVO.getMessage(),
											"System Error Occurred. Please contact Administrator.");
								}
								// reload persistent object

								session.refresh(requirement);

								versionToCommitId = statusVO.getVersionId();
							} else {

								// Without a checkout, the existing uncommitted version is updated
								// if there is one, and its status replaces the working version's
								// status as the status on screen.
								if (requirement.getUncommittedVersion() != null) {
									versionToCommitId = requirement
											.getUncommittedVersion().getId();
									statusPKOnScreen = requirement.getUncommittedVersion().getStatus().getId();
									statusPKDomVal = requirement.getUncommittedVersion().getStatus().getDomainValue();
								} else {
									versionToCommitId = workingVersion.getId();
								}

								// if requirement already has uncommitted
								// version and it has text items, we are deleting
								// it so that we can add latest again as part of
								// import
								if(requirementCrudVO.getTextItems() != null
										&& requirementCrudVO.getTextItems().size() > 0){

									// Old text items are removed only when the row brings new
									// ones, so the re-added set replaces them rather than
									// duplicating them.
									RequirementTextItemFactory.deleteAllTextItemsInVersion(session, versionToCommitId, userPK);
								}
							}
							requirementCrudVO.setReqVersionId(versionToCommitId);
							String[] versionIdsArray1 = { versionToCommitId
									.toString() };
							requirementCrudVO.setVersionIdsArray(versionIdsArray1);
							LOGGER.debug("locked By "  + requirement.getLockedBy());

							//status updation
							requirementCrudVO.setStatusPKOnScreen(statusPKOnScreen);
							if(!isFromBacklogModule){
								// On update, the current on-screen status and its domain value are
								// passed so that the status transition can be validated against
								// the workflow.
								statusPK = BulkUploadUtilities.getValidateStatusMap(session, projectId, reqId, startStateList, rowNo, statusDVMap,
										deletedStatusDVMap, workflowStrict, colHeaderName, defStatus, statusPKOnScreen, fieldValidator, statusPKDomVal);
								requirementCrudVO.getReqDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
							}

							requirementCrudVO.setImportFlag("Y");
							reqStatusVO = reqService
									.handleUpdateAndCheckInRequirement(session,
											tenantVO, requirementCrudVO);

							// mapping
							processMapping(requirementCrudVO.getMapping(), reqId,
									session, userId, projectId);

							LOGGER.debug("requirementCrudVO TRACEABILITY MAPPING for reqId "
									+ requirementCrudVO.getTraceabilityMapping());

							// defect mapping
							defectsMapping(requirementCrudVO.getLinkedDefectIds(),
									reqId, session, userId, projectId);

							// From here on, child mappings run in update mode.
							updateFlag = true;
							LOGGER.debug("reqPk#####:" + reqPk);
							// attachments
							documentsMapping(
									requirementCrudVO.getLinkedDocumentIdsList(),
									requirementCrudVO
									.getLinkedDocumentsVersionIdsList(),
									reqId, versionToCommitId, session, userId,
									projectId, updateFlag);

							// labels
							processLabels(tenantVO, requirementCrudVO.getLabels(),
									reqId, reqPk, session, userId, projectId, roleIdCsv, groupIdCsv,
									updateFlag,reqTypeId);

							processTraceInMapping(
									requirementCrudVO.getTraceInMapping(), reqId,
									session, userId, projectId);

							processTraceOutMapping(
									requirementCrudVO.getTraceOutMapping(), reqId,
									session, userId, projectId);

							// new text items addition
							if (requirementCrudVO.getTextItems() != null
									&& requirementCrudVO.getTextItems().size() > 0) {
								Iterator itr = requirementCrudVO.getTextItems()
										.iterator();
								while (itr.hasNext()) {
									RequirementTextItemVO textItemVO = (RequirementTextItemVO) itr
											.next();
									textItemVO.setReqVersionId(versionToCommitId);
									reqService.addTextItemToReqVersion(session,
											textItemVO);
								}
							}

						}

						// Check-in time and user come from the working version as reloaded after
						// check-in, not from the version that was edited.
						Long workingVersionPK = RequirementFactory
								.findWorkingVersionId(session, reqId, projectId);
						RequirementVersion workingVersion = RequirementVersionFactory
								.findByPrimaryKey(session, workingVersionPK);
						outputXLWriter.writeCheckInTime(rowNo, DateTimeUtilities
								.formatDateTimeForUser(userSettings,
										workingVersion.getCreatedOn()),
										userSettings);
						outputXLWriter.writeCheckInBy(rowNo, workingVersion
								.getCreatedBy().getName());
						RequirementVersion requirementVersion = RequirementVersionFactory
								.findByPrimaryKey(session,versionToCommitId);
						// Backlog rows have no revision number column to fill.
						if(!isFromBacklogModule)
							outputXLWriter.writeRevisionNo(rowNo, requirementVersion.getVersionNo());

						// Takes the id from the add or update result, so a newly created
						// requirement's id is the one written to the sheet.
						reqId = reqStatusVO.getEntityId();
						outputXLWriter.writeSTMId(rowNo, reqId);
						outputXLWriter.writeJobId(rowNo, jobId);
			}
			catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				// Only marks the transaction; the rollback itself happens in the finally block,
				// after the error text has been written to the output sheet for this row.
				utx.setRollbackOnly();
				// The row's error goes to the output workbook before the exception is rethrown, so
				// the caller sees the failure both in the sheet and as an exception.
				outputXLWriter.writeError(rowNo,LanguageUtilities.getLangValue(ex.getMessage()));
				throw ex;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				utx.setRollbackOnly();
				// Unexpected failures show a generic message in the sheet, while the full stack
				// trace goes only to the log.
				outputXLWriter.writeError(rowNo,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
				throw new StestSystemException(th);
			}

			/**
			 * If the transaction is marked rollback only, roll it back here;
			 * otherwise flush the session and commit.
			 * */
		} finally {
			// The transaction is resolved here on every path, success or failure, so one row never
			// leaves a transaction open for the next row.
			try {
				int status = utx.getStatus();
				// The status is read once before the flush; if the flush fails and marks
				// rollback-only, the check below still sees the old status and calls commit, which
				// then fails and surfaces as a StestSystemException.
				if(Status.STATUS_MARKED_ROLLBACK != status){
					// try flushing the cache
					try{
						// Flushing before commit makes pending Hibernate changes hit the database
						// inside this transaction, so constraint errors end in rollback instead of
						// a partly written row.
						session.flush();
					}catch (Throwable th) {
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				if(Status.STATUS_MARKED_ROLLBACK == status)
					utx.rollback();
				else
					utx.commit();

			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}

	}


	/**
	 * Validates one row and fills requirementCrudVO. The errors are written to the sheet unless
	 * the list holds the association-row marker; in every case the list is returned so the caller
	 * can decide whether to commit.
	 */
	private ArrayList<String> processRow(Session session, String reqId,
			RowUploadParams rowUploadParams,
			RequirementCrudVO requirementCrudVO,
			ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params,
			Long reqTypeId, Boolean workflowStrict, Boolean testableReqType, Map<String, TemplateTextItem> firstLvlTxtItmMap, 
			boolean isFromBacklogModule, UserSettings userSettings, 
			String reqTypeDispName,Requirement requirement) throws WriteException, StestException {
		int rowNo = rowUploadParams.getRowNo();
		LOGGER.debug("ROWNO " + rowNo);
		ArrayList<String> rowErrors = validateRowAndPopulateVO(session, reqId, rowUploadParams, requirementCrudVO,
				params, reqTypeId, workflowStrict, testableReqType, firstLvlTxtItmMap, isFromBacklogModule, userSettings, 
				reqTypeDispName, requirement);

		if (rowErrors != null && !rowErrors.isEmpty()) {
			// Rows carrying the association marker are reported by the caller or handled
			// elsewhere, so no error is written for them here.
			if (!rowErrors.contains(ALMApplicationProperties.BULK_UPLOAD_REQUIREMENT_ASSOCIATION_ROW)) {
				outputXLWriter.writeError(rowNo, rowErrors);
			}
		}
		return rowErrors;
	}
}
