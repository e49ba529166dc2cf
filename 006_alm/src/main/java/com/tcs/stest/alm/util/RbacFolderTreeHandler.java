/*
 * Checks role-based permissions before read, create, update, delete and admin actions on
 * requirements, test cases, documents and related entities. The create, update, delete and admin
 * checks may first call a private check for requirement folders and requirements: when business
 * key details are found for the requirement set at the path, that check either approves the user
 * through the set's workflow or throws. If it approves, the permission lookup is skipped.
 * Otherwise permissions come from the node query when a path map id is given, or the global query
 * when it is null, and a missing flag raises AuthorizationFailedException. Both lookups store the
 * item secured object id in the shared ALMQueryVO. Delete then refuses removal while items under
 * the path are in a workflow.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentsFolder;
import com.tcs.stest.alm.entity.document.DocumentsFolderFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.security.InstancePermissionFactory;
import com.tcs.stest.alm.entity.security.ObjectPermissionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.service.RequirementServiceBeanImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.security.SecuredObject;
import com.tcs.stest.base.entity.security.SecuredObjectFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Stateless holder of static methods; each call works only on the Hibernate session and value
 * objects it is given.
 */
public class RbacFolderTreeHandler {

	private static final StestLogger LOGGER = StestLogger.getLogger(RbacFolderTreeHandler.class.getName());

	/********************************************************************************/
	// Public Methods
	/********************************************************************************/

	public static PermissionVO findNodePermissions(Session session, String entityType, Long pathMapId,
			String path, ALMQueryVO queryVO) {
		// The id is resolved only when absent, so a queryVO reused in later calls keeps the first
		// id it received, even when a different entityType is passed.
		if (queryVO.getItemSecuredObjId() == null) {
			queryVO.setItemSecuredObjId(getSecuredObjectId(session, entityType));
		}

		// The row is read by position: element 0 is unused, elements 1 to 6 are read, create,
		// update, delete, admin and instance override. Boolean(String) yields true only for "true"
		// in any case, so any other text becomes false.
		Object[] nodePermissions = InstancePermissionFactory.getNodePermissions(session, pathMapId, path, queryVO);
		PermissionVO permissionVO = new PermissionVO();
		permissionVO.setRead(new Boolean(nodePermissions[1].toString()));
		permissionVO.setCreate(new Boolean(nodePermissions[2].toString()));
		permissionVO.setUpdate(new Boolean(nodePermissions[3].toString()));
		permissionVO.setDelete(new Boolean(nodePermissions[4].toString()));
		permissionVO.setAdmin(new Boolean(nodePermissions[5].toString()));
		permissionVO.setInstanceOverride(new Boolean(nodePermissions[6].toString()));
		return permissionVO;
	}

	public static PermissionVO findGlobalPermissions(Session session, String entityType, ALMQueryVO queryVO) {
		if (queryVO.getItemSecuredObjId() == null) {
			queryVO.setItemSecuredObjId(getSecuredObjectId(session, entityType));
		}

		// The global row uses a different layout: elements 2 to 6 hold read, create, update,
		// delete and admin, elements 0 and 1 are unused, and there is no instance-override flag.
		Object[] globalPermissions = ObjectPermissionFactory.getGlobalPermissionsForSecuredObject(session, queryVO);
		PermissionVO permissionVO = new PermissionVO();
		permissionVO.setRead(new Boolean(globalPermissions[2].toString()));
		permissionVO.setCreate(new Boolean(globalPermissions[3].toString()));
		permissionVO.setUpdate(new Boolean(globalPermissions[4].toString()));
		permissionVO.setDelete(new Boolean(globalPermissions[5].toString()));
		permissionVO.setAdmin(new Boolean(globalPermissions[6].toString()));

		return permissionVO;
	}

	public static List<SecuredObjectVO> getSecuredObjectIds(Session session, String category) {
		// Each row is expected as [id, name]; the raw List is cast row by row, so another shape
		// fails with ClassCastException during iteration.
		List result = SecuredObjectFactory.findByObjectCategory(session, category);

		Iterator itr = null;
		List<SecuredObjectVO> secObjVOList = new ArrayList<SecuredObjectVO>();

		// A null or empty result is an error rather than an empty list, so callers never get an
		// empty list back.
		if (result == null || result.isEmpty()) {
			throw new IllegalArgumentException("No secured objects exist in category '" + category + "'");
		}

		itr = result.iterator();
		Object[] row = null;
		SecuredObjectVO securedObjectVO = null;
		while (itr.hasNext()) {
			row = (Object[]) itr.next();
			securedObjectVO = new SecuredObjectVO();
			// The id is parsed from its text form, so any numeric type the query returns works; an
			// Integer 42 becomes "42" and then 42L.
			securedObjectVO.setId(new Long(row[0].toString()));
			securedObjectVO.setName((String) row[1]);
			secObjVOList.add(securedObjectVO);
		}

		return secObjVOList;
	}

	public static void authorizeReadAction(Session session, String entityType, Long pathMapId, String path,
			ALMQueryVO queryVO) throws AuthorizationFailedException {
		PermissionVO permissionVO = null;

		// A null pathMapId means no specific node, so project-wide global permissions decide.
		if (pathMapId == null) {
			permissionVO = findGlobalPermissions(session, entityType, queryVO);
		} else {
			permissionVO = findNodePermissions(session, entityType, pathMapId, path, queryVO);
		}

		if (!permissionVO.isRead()) {
			String entityTypeLabel = ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType);
			String msg = ALMApplicationProperties.READ_ACTION_NOT_AUTHORIZED;
			msg = String.format(msg, entityTypeLabel); // entity name will be
														// inserted into the
														// message string
			throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
		}
	}

	public static void authorizeAdminAction(Session session, TenantVO tenantVO, String entityType, Long pathMapId,
			String path, ALMQueryVO queryVO) throws StestException {
		LOGGER.debug("Inside authorizeAdminAction... ");
		LOGGER.debug("skipworkflowcheck: " + queryVO.isSkipWorkflowCheckForRbacAdmin());
		// When the skip flag is set, byPassRbacCheck is false without calling the private check,
		// so the set-workflow rule can neither throw nor bypass, and the admin flag is always
		// checked. Otherwise the private check may throw on its own or return true to skip the
		// flag check.
		boolean byPassRbacCheck = queryVO.isSkipWorkflowCheckForRbacAdmin() ? false
				: authorizeChangeToRequirementFolder(session, tenantVO, entityType, pathMapId, path, queryVO);
		LOGGER.debug(" byPassRbacCheck: " + byPassRbacCheck);

		if (!byPassRbacCheck) {
			PermissionVO permissionVO = null;

			if (pathMapId == null) {
				LOGGER.debug("Finding global perms.. ");
				permissionVO = findGlobalPermissions(session, entityType, queryVO);
			} else {
				LOGGER.debug("Finding node perms.. ");
				permissionVO = findNodePermissions(session, entityType, pathMapId, path, queryVO);
			}

			if (!permissionVO.isAdmin()) {
				String entityTypeLabel = ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType);
				String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
				msg = String.format(msg, entityTypeLabel); // entity name
															// will be inserted
															// into the message
															// string
				throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");
			}
		}
	}

	/**
	 * Returns false instead of throwing when the admin flag is missing, recording the denial in
	 * errorMap for the caller; true means admin or a workflow bypass.
	 */
	public static boolean authorizeAdminActionForBacklogPlanning(Session session, TenantVO tenantVO, String entityType,
			Long pathMapId, String path, ALMQueryVO queryVO, String releaseName, String reqIdStr, Map errorMap,
			String reqVersionId) throws StestException {
		boolean isAdmin = true;
		boolean byPassRbacCheck = queryVO.isSkipWorkflowCheckForRbacAdmin() ? false
				: authorizeChangeToRequirementFolder(session, tenantVO, entityType, pathMapId, path, queryVO);

		if (!byPassRbacCheck) {
			PermissionVO permissionVO = null;

			if (pathMapId == null) {
				permissionVO = findGlobalPermissions(session, entityType, queryVO);
			} else {
				permissionVO = findNodePermissions(session, entityType, pathMapId, path, queryVO);
			}

			if (!permissionVO.isAdmin()) {
				isAdmin = false;
				String key = ALMApplicationProperties.BACKLOG_PLANNING_ACCESS_DENIED_ERROR_MSG;
				// Level 2 is passed to fetch the project's level-2 release name, which is shown
				// with releaseName in the error details.
				int releaseHierarchy = 2;
				String relLevel2Name = ReleaseFactory.getRelLevel2NameByProjectId(session, queryVO.getProjectId(),
						releaseHierarchy);
				String errorDetails = String.format(ALMApplicationProperties.BACKLOG_PLANNING_ACCESS_DENIED_ERROR_DETAILS,
						relLevel2Name, releaseName);
				BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
				bulkUpdateMessageVO.setEntityId(reqIdStr);
				bulkUpdateMessageVO.setEntityVersionId(reqVersionId);
				bulkUpdateMessageVO.setEntityName(errorDetails);
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, key, bulkUpdateMessageVO);
				// reqIdStr may hold several comma-separated ids under one message; for "11,12,13"
				// the length is 3 and 2 is added to errorCount. If errorMap has no errorCount
				// entry, nothing is added.
				String[] reqIds = reqIdStr.split(",");
				int length = reqIds.length;
				if(length > 1){
					if(errorMap.get("errorCount") != null){
						// Parsing the text form accepts either an Integer or a String stored under
						// errorCount; the updated value is stored back as an Integer.
						int errorCount = Integer.parseInt(errorMap.get("errorCount").toString());
						errorCount += length-1;
						errorMap.put("errorCount", errorCount);
					}
					
				}
				
			}
		}
		return isAdmin;
	}

	public static void authorizeCreateAction(Session session, TenantVO tenantVO, String entityType,
			Long parentPathMapId, String parentPath, ALMQueryVO queryVO) throws StestException {
		// The workflow check runs against the parent, because the permission checked is the right
		// to create under that node; a null parent uses global permissions. Unlike the admin
		// checks, no skip flag is consulted.
		boolean byPassRbacCheck = authorizeChangeToRequirementFolder(session, tenantVO, entityType, parentPathMapId,
				parentPath, queryVO);
		if (!byPassRbacCheck) {
			PermissionVO permissionVO = null;

			if (parentPathMapId == null) {
				permissionVO = findGlobalPermissions(session, entityType, queryVO);
			} else {
				permissionVO = findNodePermissions(session, entityType, parentPathMapId, parentPath, queryVO);
			}

			if (!permissionVO.isCreate()) {
				String entityTypeLabel = ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType);
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("entityName", entityTypeLabel); // entity name will
																// be inserted
																// into the
																// message
																// string
				String msg = "alm.req.errors.createActionNotAuthorized";
				// The create message is a label key resolved with named parameters through
				// BaseUtilities, while read, update and delete format property text with
				// String.format.
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

				throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");

			}
		}
	}

	public static void authorizeUpdateAction(Session session, TenantVO tenantVO, String entityType, Long pathMapId,
			String path, ALMQueryVO queryVO) throws StestException {
		boolean byPassRbacCheck = authorizeChangeToRequirementFolder(session, tenantVO, entityType, pathMapId, path,
				queryVO);
		if (!byPassRbacCheck) {
			PermissionVO permissionVO = null;

			if (pathMapId == null) {
				permissionVO = findGlobalPermissions(session, entityType, queryVO);
			} else {
				permissionVO = findNodePermissions(session, entityType, pathMapId, path, queryVO);
			}

			if (!permissionVO.isUpdate()) {
				String entityTypeLabel = ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType);
				String msg = ALMApplicationProperties.UPDATE_ACTION_NOT_AUTHORIZED;
				msg = String.format(msg, entityTypeLabel); // entity name will
															// be inserted into
															// the message
															// string
				throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");

			}
		}
	}

	public static void authorizeDeleteAction(Session session, TenantVO tenantVO, String entityType, Long pathMapId,
			String path, ALMQueryVO queryVO) throws StestException {
		boolean byPassRbacCheck = authorizeChangeToRequirementFolder(session, tenantVO, entityType, pathMapId, path,
				queryVO);

		if (!byPassRbacCheck) {
			// Delete always uses node permissions; unlike the other actions it has no global
			// fallback for a null pathMapId.
			PermissionVO permissionVO = findNodePermissions(session, entityType, pathMapId, path, queryVO);

			if (!permissionVO.isDelete()) {
				String entityTypeLabel = ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType);
				String msg = ALMApplicationProperties.DELETE_ACTION_NOT_AUTHORIZED;
				msg = String.format(msg, entityTypeLabel); // entity name will
															// be inserted into
															// the message
															// string
				throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");

			}

		}

		// Second stage: after the permission check passes or is bypassed, items in a workflow
		// under the path block the delete. It runs even when the workflow check bypassed
		// permissions. Entity types matched by none of the branches return without this stage.
		List results = null;
		StringBuffer entityIdsCSV = new StringBuffer();
		int i = 0;
		// The counter i is shared by the branches that follow but only one branch runs, so it
		// always starts at zero.
		if ("ENTITY_TYPE_TESTCASE".equals(entityType)
				|| "ENTITY_TYPE_TESTCASE_FOLDER".equals(entityType)) {
			results = TestCaseFactory.getTestCasesUnderWorkflow(session, path);
			if (results == null || results.isEmpty()) {
				return;
			}
			Iterator itr = results.iterator();
			Object row = null;
			// Loop through first 10 testcase ids
			while (itr.hasNext()) {
				i++;
				row = itr.next();
				entityIdsCSV.append(row.toString());
				// With three ids the CSV is "a,b,c"; with twelve it holds the first ten joined by
				// commas and then "..", because the comma is skipped at the tenth id and the loop
				// stops there.
				if (itr.hasNext() && i != 10) {
					entityIdsCSV.append(",");
				}
				if (i == 10) {
					entityIdsCSV.append("..");
					break;
				}
			}

			String errorMsg = null;
			if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
				errorMsg = ALMApplicationProperties.WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_NODE;
				errorMsg = String.format(errorMsg, ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE,
						entityIdsCSV.toString());
				LOGGER.debug("workflow in progress errorMsg" + errorMsg);
			} else {
				// The folder is looked up only for the message; folder.getFolderType() is
				// dereferenced without a null check.
				TestCaseFolder folder = TestCaseFolderFactory.getFolderByPath(session, path);
				errorMsg = ALMApplicationProperties.WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_FOLDER;
				String entityTypeLable = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_OR_TESTS;
				String folderTypeDomainID = folder.getFolderType().getDomainId();
				String folderTypeLabel = null;
				// Any folder type other than TCASE-FOLDER-TYPE-FOLDER is labelled "set".
				if (folderTypeDomainID.equals("TCASE-FOLDER-TYPE-FOLDER")) {
					folderTypeLabel = "folder";
				} else {
					folderTypeLabel = "set";
				}
				// The message carries the full count from results.size() while the CSV lists at
				// most ten ids, so 12 results show "12" with ten ids and "..".
				errorMsg = String.format(errorMsg, folderTypeLabel, folder.getName(),
						Integer.valueOf(results.size()), entityTypeLable, entityIdsCSV.toString());
			}

			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg,
					"System Error Occurred. Please contact Administrator.");
		} else if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)
				|| "ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType)) {

			if ("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType)) {
				// The node level is the number of slashes in the path: "/SetA" has length 5 and 4
				// without slashes, giving level 1, while "/SetA/Sub" gives level 2. Only level-1
				// requirement folders get this check.
				int length = path.length();
				String pathWithoutSeparator = path.replaceAll("/", "");
				int nodeLevel = (length - pathWithoutSeparator.length());
				if(nodeLevel == 1) {
					// This lookup goes by pathMapId, while the private check looks up the same
					// kind of details by path.
					Object[] businessKeyDetails = RequirementFactory.findBusinessKeyOfRequirementSet(session, pathMapId);
					boolean setWorkflowInProgress = ((businessKeyDetails != null) && (businessKeyDetails.length > 0));
					
					if (setWorkflowInProgress) {
						String errorMsg = ALMApplicationProperties.WORKFLOW_IN_PROGRESS_CAN_NOT_DELETE_REQ_SET;
						String reqSetName = businessKeyDetails[1].toString();
						errorMsg = String.format(errorMsg, reqSetName);
						ReqAndTestCaseServiceUtilities.throwStestException(errorMsg,
								"System Error Occurred. Please contact Administrator.");
					}
				}
			} 


			// This runs for both requirements and requirement folders, including folders that
			// passed the set check above.
			results = RequirementFactory.getRequirementsUnderWorkflow(session, path);
			if (results != null && !results.isEmpty()) {
				Iterator itr = results.iterator();
				Object[] row = null;
				String reqType = null;
				// Loop through first 10 requirement ids
				while (itr.hasNext()) {
					i++;
					row = (Object[]) itr.next();
					// Each row is [requirement id, requirement type label]; the type label is
					// taken from the first row only and used for the whole message.
					if (i == 1)
						reqType = (String) row[1];
					entityIdsCSV.append((String) row[0]);
					if (itr.hasNext() && i != 10) {
						entityIdsCSV.append(",");
					}
					if (i == 10) {
						entityIdsCSV.append("..");
						break;
					}
				}
				// throw exception
				String errorMsg = null;
				if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
					errorMsg = "alm.req.errors.workflowInProgressCanNotDeleteNode";
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("reqType", reqType);
					labelMap.put("entityIdsCSV", entityIdsCSV.toString());
					errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg, labelMap);					

				} else {
					RequirementsFolder folder = RequirementsFolderFactory.getFolderByPath(session, path);
					errorMsg = "alm.req.errors.workflowInProgressCanNotDeleteFolder";
					// The plural label is the first row's type with "(s)" appended, so a type "X"
					// gives "X(s)".
					String entityTypeLable = reqType+"(s)";
					String folderTypeDomainID = folder.getFolderType().getDomainId();
					String folderTypeLabel = null;
					// Any folder type other than REQ-FOLDER-TYPE-FOLDER is labelled "set".
					if(folderTypeDomainID.equals("REQ-FOLDER-TYPE-FOLDER")){
						folderTypeLabel = "folder";
					} else {
						folderTypeLabel = "set";
					}

					HashMap<String, String> labelMap = new HashMap<String, String>();

					labelMap.put("folderTypeLabel", folderTypeLabel);
					labelMap.put("getName", folder.getName());
					// As with test cases, size is the full result count while entityIdsCSV lists
					// at most ten ids.
					labelMap.put("size", new Integer(results.size()).toString());
					labelMap.put("entityTypeLable", entityTypeLable);
					labelMap.put("entityIdsCSV", entityIdsCSV.toString());
					errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg, labelMap);

				}

				ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "System Error Occurred. Please contact Administrator.");
			}

		}
		else if ("Document".equals(entityType)
				|| "Document Folder".equals(entityType)) {
			// Documents are matched by the literal names "Document" and "Document Folder", not by
			// ENTITY_TYPE_ constants, and their rows are used through toString.
			results = DocumentFactory.getDocumentsUnderWorkflow(session, path);
			if (results == null || results.isEmpty()) {
				return;
			}
			Iterator itr = results.iterator();
			Object row = null;
			// Loop through first 10 document ids
			while (itr.hasNext()) {
				i++;
				row = itr.next();
				entityIdsCSV.append(row.toString());
				if (itr.hasNext() && i != 10) {
					entityIdsCSV.append(",");
				}
				if (i == 10) {
					entityIdsCSV.append("..");
					break;
				}
			}

			String errorMsg = null;
			if ("Document".equals(entityType)) {
				errorMsg = "alm.req.errors.workflowInProgressCanNotDeleteNode";
				String reqType = ALMApplicationProperties.ENTITY_TYPE_LABEL_DOCUMENT;
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("reqType", reqType);
				labelMap.put("entityIdsCSV", entityIdsCSV.toString());
				errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg, labelMap);
				LOGGER.debug("workflow in progress errorMsg" + errorMsg);
			} else {
				DocumentsFolder folder = DocumentsFolderFactory.getFolderByPath(session, path);
				errorMsg = "alm.req.errors.workflowInProgressCanNotDeleteFolder";
				String entityTypeLablel = ALMApplicationProperties.ENTITY_TYPE_LABEL_DOCUMENT;
				// Document folders get a fixed label with no folder-type lookup, unlike test case
				// and requirement folders.
				String folderTypeLabel = "Document Folder";
				int resultSize = results.size();
				String size = Integer.toString(resultSize);
				HashMap<String, String> labelMap = new HashMap<String, String>();
				labelMap.put("folderTypeLabel", folderTypeLabel);
				labelMap.put("getName", folder.getName());
				labelMap.put("size", size);
				labelMap.put("entityTypeLable", entityTypeLablel);
				labelMap.put("entityIdsCSV", entityIdsCSV.toString());

				errorMsg = BaseUtilities.getJSONMsgWithLabelParams(errorMsg, labelMap);
				LOGGER.debug("workflow in progress errorMsg" + errorMsg);
			}

			ReqAndTestCaseServiceUtilities.throwStestException(errorMsg, "System Error Occurred. Please contact Administrator.");
		}

	}

	/**
	 * Maps an entity type constant to a secured object name and loads that object by name. The
	 * check is case-sensitive; an unknown or null type throws IllegalArgumentException.
	 */
	public static Long getSecuredObjectId(Session session, String entityType) {
		String securedObjectName = null;

		if ("ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
			securedObjectName = "Requirement";
		}else if ("ENTITY_TYPE_BACKLOG".equals(entityType)){
			securedObjectName = "Backlog";	
		}else if ("ENTITY_TYPE_TESTCASE".equals(entityType)) {
			securedObjectName = "Test Case";
		} else if ("ENTITY_TYPE_TESTCASE_FOLDER".equals(entityType)) {
			securedObjectName = "Test Case Folder";
		} else if ("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType)) {
			securedObjectName = "Requirement Folder";
		} else if ("ENTITY_TYPE_RELEASE".equals(entityType)) {
			securedObjectName = "Release";
		} else if ("ENTITY_TYPE_ACTIVITY".equals(entityType)) {
			securedObjectName = "Activity";
		}else if ("ENTITY_TYPE_ARTIFACTGROUP".equals(entityType)){
			securedObjectName = "Artifact Group";
		}else if ("ENTITY_TYPE_PHASE".equals(entityType)){
			securedObjectName = "Phase";
		}else if ("ENTITY_TYPE_SPRINT".equals(entityType)){
			// ENTITY_TYPE_SPRINT resolves to the same "Phase" secured object as ENTITY_TYPE_PHASE.
			securedObjectName = "Phase";
		}else if ("ENTITY_TYPE_TESTSET".equals(entityType)){
			securedObjectName = "Test Set";
		}else if ("Document".equals(entityType) 
		    || "Document Folder".equals(entityType)) {
			// These two document types are already secured object names and are passed through
			// unchanged.
			securedObjectName = entityType;
		}else if ("ENTITY_TYPE_DOCUMENT".equals(entityType)) {
			securedObjectName = "Document";
		}else if ("ENTITY_TYPE_DEFECT".equals(entityType)){
			securedObjectName = "Defect";
		} else {
			throw new IllegalArgumentException(
					"'entityType' must be either 'ENTITY_TYPE_REQUIREMENT' or 'ENTITY_TYPE_BACKLOG ' or 'ENTITY_TYPE_TESTCASE' or 'ENTITY_TYPE_TESTCASE_FOLDER' or 'ENTITY_TYPE_REQUIREMENT_FOLDER' or 'ENTITY_TYPE_RELEASE' or 'ENTITY_TYPE_ACTIVITY' or 'ENTITY_TYPE_PHASE' or 'ENTITY_TYPE_ARTIFACTGROUP' or 'ENTITY_TYPE_TESTSET' or 'Document' or 'Document Folder' or 'ENTITY_TYPE_DOCUMENT' or 'ENTITY_TYPE_DEFECT");
		}

		// The alm-package factory is named in full because the imported base-package
		// SecuredObjectFactory has the same simple name.
		SecuredObject securedObject = com.tcs.stest.alm.entity.security.SecuredObjectFactory.findByObjectName(session,
				securedObjectName);

		return securedObject.getId();
	}

	/********************************************************************************/
	// Private Methods
	/********************************************************************************/

	private static boolean authorizeChangeToRequirementFolder(Session session, TenantVO tenantVO, String entityType,
			Long pathMapId, String path, ALMQueryVO queryVO) throws StestException {
		// Returns true only when set business key details are found and the workflow check
		// approves the user; in that case callers skip the permission lookup. Throws when details
		// are found and the user is not approved. Returns false for other entity types or when no
		// details exist, so callers check permissions as usual.
		boolean authorized = false;
		if ("ENTITY_TYPE_REQUIREMENT_FOLDER".equals(entityType)
				|| "ENTITY_TYPE_REQUIREMENT".equals(entityType)) {
			Object[] businessKeyDetails = RequirementFactory.findBusinessKeyOfRequirementSet(session, path);
			boolean setWorkflowInProgress = ((businessKeyDetails != null) && (businessKeyDetails.length > 0));
			if (setWorkflowInProgress) {
				authorized = isAuthorizedToModifyRequirementFolder(session, tenantVO, entityType, pathMapId, path,
						queryVO, businessKeyDetails);

				if (!authorized) {
					// Element 2 of the details row is the set name, while elements 0 and 1 are
					// read as ids by isAuthorizedToModifyRequirementFolder.
					String reqSetName = businessKeyDetails[2].toString();
					HashMap<String, String> labelMap = new HashMap<String, String>();
					labelMap.put("reqSetName", reqSetName);
					String msg = "alm.req.errors.userNotAuthorizedToUpdateNodeWhenReqSetWorkflowIsPending";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

					throw new AuthorizationFailedException(msg,
							"ERR_REQ_TC_100");

				} 
			} 
		}
		return authorized;
	}

	private static boolean isAuthorizedToModifyRequirementFolder(Session session, TenantVO tenantVO, String entityType,
			Long pathMapId, String path, ALMQueryVO queryVO, Object[] businessKeyDetails) {
		boolean authorized = false;
		// The details row is read as [business key id, requirement type id, ...]; both are parsed
		// from text, so a non-numeric value throws NumberFormatException.
		Long businessKeyId = new Long(businessKeyDetails[0].toString());
		Long reqTypeId = new Long(businessKeyDetails[1].toString());

		// check if the user is qualified to approve the pending set
		String entityId = null;
		// The workflow entity type is built from the requirement type id, so type id 7 gives
		// "REQ-ENTITY-TYPE-7".
		String workflowEntityType = "REQ-ENTITY-TYPE-" + reqTypeId;
		String inboxItemType = "WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER";
		String userId = queryVO.getUserId();
		// A blank or missing userId falls back to a lookup by userPK; if both are missing,
		// IllegalArgumentException is thrown.
		if ((userId == null) || ("".equals(userId.trim()))) {
			Long userPK = queryVO.getUserPK();
			if (userPK == null) {
				throw new IllegalArgumentException("Either 'userId' or 'userPK' must be not null");
			}
			userId = AppUserFactory.findUserId(session, userPK);
		}

		LOGGER.debug("roleIds: " + queryVO.getRoleIdCsv());
		// Role ids come from the comma-separated list in queryVO and are passed to the workflow
		// lookup with the user and project.
		Long[] roleIds = StestUtilities.convertToLong(queryVO.getRoleIdCsv());

		Long projectId = queryVO.getProjectId();


		// entityId stays null; the lookup is by business key for the requirement-folder inbox item
		// type.
		EntityWorkflowDetailsVO workflowActions = ReqAndTestCaseServiceUtilities.getWorkflowDetails(
				session, tenantVO, entityId, workflowEntityType, inboxItemType, businessKeyId,userId, roleIds, projectId, false,
				null);

		Long inboxWorkflowTxnId = (workflowActions != null) ? workflowActions.getWorkflowTxnId() : null;
		LOGGER.debug("inboxWorkflowTxnId? " + inboxWorkflowTxnId);

		// The user is approved when the workflow lookup returns a transaction id, meaning an inbox
		// item for this set exists for the user or their roles.
		authorized = inboxWorkflowTxnId != null;

		// Fallback: the user may still be approved through getDiscAuthorPermissionsForUser on the
		// set's pending workflow transaction, using a new service instance.
		if (!authorized) {
			RequirementServiceBeanImpl reqService = new RequirementServiceBeanImpl();

			Long currentWorkflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnId(session, businessKeyId);
			authorized = reqService.getDiscAuthorPermissionsForUser(session, currentWorkflowTxnId, userId);
		}

		return authorized;
	}
}
