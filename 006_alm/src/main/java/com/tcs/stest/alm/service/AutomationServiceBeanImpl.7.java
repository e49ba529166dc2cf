package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.BulkUploadXlSheetErrors;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean logic for the bulk upload of automation test cases. It checks the default values of
 * one upload request against the project and team, then either fails the upload or fills those
 * defaults into the test case VO.
 */
public class AutomationServiceBeanImpl extends AutomationServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AutomationServiceBeanImpl.class.getName());

	/**
	 * Validates the default values given for a bulk upload of automation test
	 * cases: labels, linked defects, documents, pre- and reverse
	 * pre-dependencies and requirement coverage. Either reports the errors in
	 * the status VO or fills the values into the test case.
	 */
	@SuppressWarnings("unchecked")
	public void validateFieldsForAutomationTestCases(Session session,
			TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO,
			ArrayList<String> validationErrorMsgs, BulkUploadParamsVO params,
			HashMap<String, Long> preDependencyConditionDVMap,
			HashMap<String, Long> reversePreDependencyConditionDVMap,
			BulkUploadStatusVO bulkUploadStatusVo) {

		// Any Throwable, including runtime errors from lookups, is logged and rethrown as
		// StestSystemException, so callers see a single failure type. The finally block always
		// closes the method instrumentation, whichever branch ran.
		try {

			Long projectId = params.getProjectId();
			String userId = params.getUserId();
			Long statusPK = null;
			Long teamPk = null;

			Long projectTeamId = params.getProjectTeamId();
			LOGGER.debug("validateFieldsForAutomationTestCases  projectTeamId:"
					+ projectTeamId);
			// Team rules below differ by workspace. In the parent workspace (false), choosing the
			// project team as default team allows links to any team. In a team workspace, linked
			// items must match the default team. Documents, and backlogs or requirements in the
			// parent workspace, also accept the project team.
			Boolean isTeamWorkspace = params.isTeamWorkspace();
			LOGGER.debug("validateFieldsForAutomationTestCases  isTeamWorkspace:"
					+ isTeamWorkspace);

			TestCaseBulkUploadServiceBeanImpl testCaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
			String labelString = params.getDefaultLabels();

			teamPk = params.getDefaultTeam();

			LOGGER.debug("labelString:" + labelString);
			String[] labelStringArray = null;
			// Labels are parsed only when present. If validateTagText throws, its message is
			// collected and the labels are left unset on the VO.
			if (labelString != null && !"".equals(labelString)) {
				labelStringArray = labelString.split(",");
				try {
					labelStringArray = StestUtilities
							.validateTagText(labelStringArray);
					testCaseCrudVO.setLabels(labelStringArray);
				} catch (StestException ex) {
					validationErrorMsgs.add(ex.getMessage());
				}
			}
			String linkedDefectsIdString = params.getDefaultLinkedDefects();
			LOGGER.debug("linkedDefectsIdString:" + linkedDefectsIdString);
			// matches() needs the whole trimmed token to fit, so "Defect_12" passes but "Defect_12
			// x" or "Def_12" gets the format error.
			Pattern defectValuePattern = Pattern.compile("Defect_[0-9]*");
			Matcher defectMatcherObj = null;
			String[] linkedDefectsStringArray = null;
			if (linkedDefectsIdString != null
					&& !"".equals(linkedDefectsIdString)) {
				linkedDefectsStringArray = linkedDefectsIdString.split(",");

				for (int i = 0; i < linkedDefectsStringArray.length; i++) {

					defectMatcherObj = defectValuePattern
							.matcher(linkedDefectsStringArray[i].trim());

					if (defectMatcherObj.matches()) {
						String path = StestUtilities.stringConcat(
								"TC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);
						Defect linkedDefectId = DefectFactory.findByDefId(
								session, linkedDefectsStringArray[i].trim(),
								projectId);
						if (linkedDefectId == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
							msg = String.format(msg,
									linkedDefectsStringArray[i].toString());
							validationErrorMsgs.add(msg);
						} else {
							// Parent workspace: the link is accepted if the default team is the
							// project team, or if the defect belongs to the default team.
							if (isTeamWorkspace == false) {
								if (projectTeamId.equals(teamPk)
										|| linkedDefectId.getTeam().getId()
												.equals(teamPk)) {

								} else {
									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT);
								}
							} else {
								// Team workspace: the defect must belong to the default team
								// exactly. Unlike documents, a project-team defect is not accepted
								// here.
								if (linkedDefectId.getTeam().getId().equals(
										teamPk)) {

								} else {
									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT);
								}
							}
						}

					}

					else {
						LOGGER.debug("insdie else of matcherObj.find()");
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
						msg = String.format(msg);
						validationErrorMsgs.add(msg);
					}
				}
				// The split tokens are stored untrimmed and include rejected ones. Any collected
				// error stops the upload before this VO is used to create anything.
				testCaseCrudVO.setLinkedDefectIds(linkedDefectsStringArray);

			}

			String linkedDocumentsIdString = params
					.getDefaultLinkedDocuments();
			LOGGER.debug("linkedDocumentsIdString:" + linkedDocumentsIdString);
			// Accepted versioned form, e.g. "Doc_5(Revision No 2.0)". The second pattern takes a
			// bare id such as "Doc_5", which then links the baseline version.
			Pattern docValuePattern = Pattern
					.compile("Doc_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
			Pattern onlyDocIdPattern = Pattern.compile("Doc_[0-9]*");
			Matcher docMatcherObj = null;
			Matcher onlyDocIdMatcherObj = null;
			String docId = null;
			String revisionNo = null;
			Long revisionPk = null;
			List linkedDocumentsIdsList = new ArrayList();
			List linkedDocumentsVersionIdsList = new ArrayList();
			DocCrudVO docCrudVO = new DocCrudVO();
			if (linkedDocumentsIdString != null
					&& !"".equals(linkedDocumentsIdString)) {
				String[] documentStringCSV = linkedDocumentsIdString.split(",");

				for (int i = 0; i < documentStringCSV.length; i++) {
					docMatcherObj = docValuePattern
							.matcher(documentStringCSV[i].trim());
					onlyDocIdMatcherObj = onlyDocIdPattern
							.matcher(documentStringCSV[i].trim());

					if (docMatcherObj.matches()) {
						String path = StestUtilities.stringConcat(
								"DC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);
						// Worked split of "Doc_5(Revision No 2.0)": the last "(" is at index 5, so
						// docId is "Doc_5" and revisionNo is "Revision No 2.0" (the closing
						// bracket is dropped). The text after the last space gives rNo "2.0".
						int revisionStartIndex = documentStringCSV[i].trim()
								.lastIndexOf("(");
						docId = documentStringCSV[i].trim().substring(0,
								revisionStartIndex);
						LOGGER.debug("docId:" + docId);
						revisionNo = documentStringCSV[i].trim().substring(
								revisionStartIndex + 1,
								documentStringCSV[i].trim().length() - 1);
						LOGGER.debug("revisionNo:" + revisionNo);

						int temp = revisionNo.trim().lastIndexOf(" ");
						LOGGER.debug("rNO:" + temp);

						String rNo = revisionNo.substring(temp + 1, revisionNo
								.length());
						LOGGER.debug("revision number:" + rNo);

						Document documentIds = DocumentFactory.findByDocId(
								session, docId, path, projectId);
						// The document must exist before its version is looked up. A missing
						// document reports only the document error, not a revision error as well.
						if (documentIds == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							msg = String.format(msg, docId);
							validationErrorMsgs.add(msg);
						} else {
							DocumentVersion documentVersionEntity = DocumentVersionFactory
									.findByDocIdandVerId(session, docId, rNo,
											projectId);

							if (documentVersionEntity == null) {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
								msg = String.format(msg, revisionNo, docId);
								validationErrorMsgs.add(msg);

							} else {
								revisionPk = documentVersionEntity.getId();
								LOGGER.debug("revisionPk:" + revisionPk);

								LOGGER.debug("documentIds coverage team id:"
										+ documentIds.getTeam().getId());

								LOGGER
										.debug("documentIds coverage team check:"
												+ documentIds.getTeam()
														.getId().equals(teamPk));

								LOGGER.debug("isParentWorkspace:"
										+ !isTeamWorkspace + ":projectTeamId:"
										+ projectTeamId);
								if (isTeamWorkspace == false) {
									// Documents also accept the project team, so shared
									// project-level documents can be linked from either workspace.
									if (projectTeamId.equals(teamPk)
											|| documentIds.getTeam().getId()
													.equals(teamPk)
											|| documentIds.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								} else {
									if (documentIds.getTeam().getId().equals(
											teamPk)
											|| documentIds.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								}

								// The two lists stay parallel: index i of the version list is the
								// version of document i. Both are added together only when the
								// version resolves.
								linkedDocumentsIdsList.add(docId.trim());
								linkedDocumentsVersionIdsList.add(revisionPk);

							}
						}
					} else if (onlyDocIdMatcherObj.matches()) {

						String path = StestUtilities.stringConcat(
								"DC", projectId
										.toString(), "/", "%");
						LOGGER.debug("path:" + path);

						Document documentEntity = DocumentFactory.findByDocId(
								session, documentStringCSV[i].trim(), path,
								projectId);
						if (documentEntity == null) {
							String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							msg = String.format(msg, documentStringCSV[i]);
							validationErrorMsgs.add(msg);

						} else {

							// A bare document id can only be linked when the document has a
							// baseline version. That version's id is stored as the linked version.
							if (documentEntity.getBaselineStateVersion() != null) {

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								} else {
									if (documentEntity.getTeam().getId()
											.equals(teamPk)
											|| documentEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT);
									}
								}
								// Entries are added even after a team error, but that error
								// already prevents the upload from going ahead.
								linkedDocumentsIdsList
										.add(documentStringCSV[i].trim());
								linkedDocumentsVersionIdsList
										.add(documentEntity
												.getBaselineStateVersion()
												.getId());

							} else {
								String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
								msg = String.format(msg, documentStringCSV[i]);
								validationErrorMsgs.add(msg);
							}
						}
					}

					else {
						LOGGER.debug("insdie else of matcherObj.find()");
						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
						msg = String.format(msg);
						validationErrorMsgs.add(msg);
					}
				}
				LOGGER
						.debug("linkedDocumentsList.size():"
								+ linkedDocumentsIdsList.size());

				testCaseCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
				testCaseCrudVO
						.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);

			}

			String dependenciesString = params.getDefaultPreCondition();
			List preDependencyList = new ArrayList();
			LOGGER.debug(" dependenciesString " + dependenciesString);
			RowFieldValidator fieldValidator = new RowFieldValidator();
			if (dependenciesString != null && !"".equals(dependenciesString)) {

				// Dependency errors go into fieldValidator's row errors, not validationErrorMsgs.
				// They are merged in one step after both dependency lists are checked.
				preDependencyList = testCaseBulkUploadServiceBeanImpl
						.validateDependencyList(session, dependenciesString,
								preDependencyConditionDVMap, fieldValidator,
								projectId, null, null);
				LOGGER.debug("preDependencyList.size " + preDependencyList.size());

				for (int i = 0; i < preDependencyList.size(); i++) {
					com.tcs.stest.alm.vo.tcase.TestCaseVO preconditionvo = (com.tcs.stest.alm.vo.tcase.TestCaseVO) preDependencyList
							.get(i);
					LOGGER.debug("preconditionvo.getTeamId():"
							+ preconditionvo.getTeamId());

					LOGGER.debug("pre cond team check:"
							+ preconditionvo.getTeamId().equals(teamPk));
					// Pre-dependencies must belong to the default team in both workspace kinds.
					// There is no project-team exception here.
					if (preconditionvo.getTeamId().equals(teamPk)) {

					} else {
						fieldValidator.getRowErrors().add(
								ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_PREDEPENDENCY);
					}
				}

				testCaseCrudVO.setPreDependencyList(preDependencyList);
			}

			List reversePreDependencyList = new ArrayList();
			String reverseDependenciesString = params
					.getDefaultReversePreCondition();
			LOGGER.debug(" reverseDependenciesString "
					+ reverseDependenciesString);
			if (reverseDependenciesString != null
					&& !"".equals(reverseDependenciesString)) {
				// The reverse list is validated with the forward pre-dependency list passed in, so
				// the two lists are checked against each other.
				reversePreDependencyList = testCaseBulkUploadServiceBeanImpl
						.validateDependencyList(session,
								reverseDependenciesString,
								reversePreDependencyConditionDVMap,
								fieldValidator, projectId, null,
								preDependencyList);
				LOGGER.debug("reversePreDependencyList.size "
						+ reversePreDependencyList.size());
				LOGGER.debug("reversePreDependencyList.size outside loop:"
						+ reversePreDependencyList.size());

				for (int i = 0; i < reversePreDependencyList.size(); i++) {

					com.tcs.stest.alm.vo.tcase.TestCaseVO reversepreconditionvo = (com.tcs.stest.alm.vo.tcase.TestCaseVO) reversePreDependencyList
							.get(i);
					LOGGER.debug("reversepreconditionvo.getTeamId():"
							+ reversepreconditionvo.getTeamId());
					LOGGER.debug("reverse team check:"
							+ reversepreconditionvo.getTeamId().equals(teamPk));
					if (reversepreconditionvo.getTeamId().equals(teamPk)) {

					} else {
						fieldValidator.getRowErrors().add(
								ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_REVERSEDEPENDENCY);
					}
				}
				testCaseCrudVO.setDerivedPreDependencyList(reversePreDependencyList);

			}
			// This merge must come before the error-count check below. Otherwise dependency errors
			// would not stop the upload.
			validationErrorMsgs.addAll(fieldValidator.getRowErrors());
			String mappingIdsStr = params.getDefaultReqCoverage();
			ArrayList<String> requirementList = new ArrayList<String>();
			// A blank or whitespace-only coverage value is turned into null, so setMapping stores
			// null instead of spaces.
			mappingIdsStr = (mappingIdsStr == null || "".equals(mappingIdsStr
					.trim())) ? null : mappingIdsStr;
			if (mappingIdsStr != null && !"".equals(mappingIdsStr)) {

				// parse the string for comma
				String[] mappingIdsArray = mappingIdsStr.split(",");
				String mappingId = null;
				int nLen = mappingIdsArray.length;

				for (int i = 0; i < nLen; i++) {
					mappingId = mappingIdsArray[i];

					mappingId = (mappingId == null || ("".equals(mappingId
							.trim()))) ? null : mappingId;
					// Blank tokens between commas are skipped. Stored ids are trimmed and
					// upper-cased, e.g. " req_3 " becomes "REQ_3".
					if (mappingId != null && !requirementList.contains(mappingId)) {

						String reqMappingId = mappingId.trim().toUpperCase();
						requirementList.add(reqMappingId);

						LOGGER.debug("reqMappingId:" + reqMappingId);
						LOGGER
								.debug("is backlog module:"
										+ ReqAndTestCaseServiceUtilities
												.isFromBacklogModule(session,
														projectId));

						// Whether coverage ids are backlog items or requirements depends on the
						// project's module setting, not on the id text.
						if (ReqAndTestCaseServiceUtilities
								.isFromBacklogModule(session, projectId)) {

							Backlog backlog = BacklogFactory.findByBacklogId(
									session, reqMappingId, projectId);

							if (backlog == null) {

								validationErrorMsgs
										.add(String
												.format(
														ALMApplicationProperties.BULK_UPLOAD_INVALID_BACKLOG_ID,
														reqMappingId));

							} else {

								LOGGER.debug("backlog type testable:"
										+ backlog.getBacklogType()
												.getTestable());
								LOGGER.debug("isTeamWorkspace:"
										+ isTeamWorkspace + ">>backclog team id>>>:" + backlog.getTeam().getId());
								LOGGER.debug("teamPk:" + teamPk);

								// A non-testable backlog adds an error but still goes through the
								// team check. One item can therefore add two messages.
								if (backlog.getBacklogType().getTestable() == false) {

									validationErrorMsgs
											.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_BACKLOG_OF_TYPE_NON_TESTABLE);

								}

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| backlog.getTeam().getId()
													.equals(teamPk)
											|| backlog.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG);
									}
								} else {
									// Team workspace: the backlog must be on the default team
									// exactly. The project-team exception applies only in the
									// parent workspace.
									if (backlog.getTeam().getId().equals(
											teamPk)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG);
									}
								}

							}

						} else {

							Requirement reqEntity = RequirementFactory
									.findByReqId(session, reqMappingId,
											projectId);

							if (reqEntity == null) {

								// The requirement id is placed in front of the message, unlike the
								// backlog error, which formats the id into its message.
								validationErrorMsgs
										.add(reqMappingId
												+ " "
												+ ALMApplicationProperties.BULK_UPLOAD_INVALID_REQ_ID);

							} else {

								if (isTeamWorkspace == false) {
									if (projectTeamId.equals(teamPk)
											|| reqEntity.getTeam().getId()
													.equals(teamPk)
											|| reqEntity.getTeam().getId()
													.equals(projectTeamId)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT);
									}
								} else {
									if (reqEntity.getTeam().getId().equals(
											teamPk)) {

									} else {
										validationErrorMsgs
												.add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT);
									}
								}
							}
						}
					}

				}

			}

			// The original coverage string is stored, not the trimmed, upper-cased, de-duplicated
			// list built above.
			testCaseCrudVO.setMapping(mappingIdsStr);

			String roleIdCsv = params.getRoleIdCsv();
			String groupIdCsv = params.getGroupIdCsv();

			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();

			List<BulkUploadXlSheetErrors> allSheetErrors = new ArrayList<BulkUploadXlSheetErrors>();
			BulkUploadXlSheetErrors eachSheetErrors;

			// Any error from labels, defects, documents, dependencies or coverage fails the whole
			// upload as sheet 1. No job id, folder or defaults are produced in that case.
			if (validationErrorMsgs.size() > 0) {
				LOGGER.debug(" validationErrorMsgs "
						+ validationErrorMsgs.size());

				eachSheetErrors = new BulkUploadXlSheetErrors();
				eachSheetErrors.setSheetNo(1);
				eachSheetErrors.setErrors(validationErrorMsgs);

				allSheetErrors.add(eachSheetErrors);
				bulkUploadStatusVo.setSheetErrors(allSheetErrors);
				bulkUploadStatusVo.setSuccessful(false);

			} else {
				// Fetch the jobId from the sequence
				Long jobId = RequirementFactory
						.findNextValForSequence(
								session,
								ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_SEQUENCE);

				LOGGER.debug("jobId: " + jobId);
				String fullJobId = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_JOBID_PREFIX
						+ jobId;
				testCaseCrudVO.setJobId(fullJobId);

				String folderPath = params.getFolderPath();

				// The target folder is found or created first. Its id is written back to params as
				// a string for later steps.
				Long parentFolderId = testCaseBulkUploadServiceBeanImpl
						.findOrCreateFolder(session, tenantVO, testCaseService,
								folderPath, projectId, userId, roleIdCsv,
								groupIdCsv);
				params.setFolderId(parentFolderId.toString());

				Long[] roleIds = null;

				statusPK = params.getDefaultStatus();
				Long priorityPK = params.getDefaultPriority();
				Long testTypePk = params.getDefaultTestType();
				Long typePK = params.getCaseType();

				LOGGER.debug(" DefaultAutomationEngine  Domain ID "
						+ params.getDefaultAutomationEngineDomainId()
						+ " statusPK " + statusPK + " priorityPK" + priorityPK
						+ " testTypePk" + testTypePk + "teamPk" + teamPk);
				// The automation engine is given as a domain id and converted here to its primary
				// key. A null result leaves the engine unset.
				Long automationEnginePK = com.tcs.stest.alm.entity.DomainValuesFactory
						.getIdByDomainId(session, params
								.getDefaultAutomationEngineDomainId());

				// Set default values in testCaseCrudVO if present

				if (statusPK != null) {
					testCaseCrudVO.getTestCaseDetails().setStatus(
							BulkUploadUtilities.getDomainValueVO(statusPK));
				}
				if (teamPk != null) {
					testCaseCrudVO.getTestCaseDetails().setTeamId(teamPk);
				}
				if (automationEnginePK != null) {
					testCaseCrudVO.getTestCaseDetails().setAutoScriptType(
							BulkUploadUtilities
									.getDomainValueVO(automationEnginePK));
				}
				if (priorityPK != null) {
					testCaseCrudVO.getTestCaseDetails().setCasePriority(
							BulkUploadUtilities.getDomainValueVO(priorityPK));
				}
				if(typePK!=null){
					testCaseCrudVO.getTestCaseDetails().setCaseType(
							BulkUploadUtilities.getDomainValueVO(typePK));
				}

				if (testTypePk != null) {
					DomainValues typeDomainValue = null;
					// Test type is loaded as the full entity because its VO needs both the domain
					// id and the key. The other defaults carry only the key.
					typeDomainValue = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(
							session, testTypePk);
					DomainValueVO typeDomainValueVO = new DomainValueVO();
					typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
					typeDomainValueVO.setDomainValuePK(typeDomainValue.getId());
					testCaseCrudVO.getTestCaseDetails().setType(
							typeDomainValueVO);
				}

				testCaseCrudVO.setUserId(userId);
				testCaseCrudVO.setProjectId(projectId);
				// Pre-requisites, post-conditions and check-in comments are copied as given,
				// including null.
				testCaseCrudVO.getTestCaseDetails().setPreRequisites(
						params.getDefaultPreRequisites());
				testCaseCrudVO.getTestCaseDetails().setPostConditions(
						params.getDefaultPostCondition());
				testCaseCrudVO.getTestCaseDetails().setComments(
						params.getDefaultCheckInComments());
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setCustomFieldDataVOMap(params
						.getDefaultCustomFieldValues());
				testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);

				// Role Ids and Group Ids

				Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(
						session, userId);
				params.setUserPK(userPK);
				String[] roleIdsAsString = null;
				// A null or blank role CSV leaves roleIds null. The raw role and group CSV strings
				// are still copied to the VO.
				if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
					LOGGER.debug("projectId " + projectId + " roleIdCSV "
							+ roleIdCsv);
					roleIdsAsString = roleIdCsv.split(",");
					roleIds = ReqAndTestCaseServiceUtilities
							.convertStringArrayToLongArray(roleIdsAsString);
					LOGGER.debug("ROLE IDS " + roleIds);
				}
				testCaseCrudVO.setRoleIds(roleIds);
				testCaseCrudVO.setGroupIdCsv(groupIdCsv);
				testCaseCrudVO.setRoleIdCsv(roleIdCsv);

			}

		} catch (Throwable t) {
			LOGGER.printStackTrace(t);
			throw new StestSystemException(t);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkUploadAutomationTestCases");
		}

	}
}
