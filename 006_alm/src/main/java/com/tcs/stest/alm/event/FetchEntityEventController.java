/*
 * Loads project and entity data for an event in three static phases, which the handler maps one to
 * one. Each phase reads its inputs from the "initial-data" group of the EventInput and queries
 * through the Hibernate session that the input supplies. It then returns a new HandlerOutput of
 * named values. The before phase builds backlog type rows for the project. The on phase branches
 * on an entity type string to load a document, requirement, test case, execution mapping,
 * requirement list or folder, or defect. The after phase looks up the user's bookmark. The phases
 * share no state except the logger.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementTypeFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.service.BlogConfigurationServiceBeanImpl;
import com.tcs.stest.alm.service.SharedServiceBean;
import com.tcs.stest.alm.service.SharedServiceBeanImpl;
import com.tcs.stest.alm.vo.BookmarksVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

/**
 * Everything is done in static methods, and instances carry no fields.
 */
public class FetchEntityEventController {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(FetchEntityEventController.class.getName());

	public FetchEntityEventController() {
		super();
	}

	/**
	 * Builds the project's backlog type rows. The stored value is null, not an empty list, when
	 * the service returns null or no types, so readers must check for null.
	 */
	public static HandlerOutput beforeWorklistLoad(EventInput ei)
			throws StestException, Throwable {
		LOGGER.startMethodInstrument("FetchEntityEventController",
				"beforeHomePageLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
		Session session;
		try {
			session = ei.getSession();

			List backlogTypesList = null;

			// projectId must be stored as a Long. Any other type fails this cast with a
			// ClassCastException, which the catch below logs and rethrows.
			Long projectId = (Long) ei.getInputData("initial-data", "projectId");

			TeamFactory.getTeamsByProject(session, projectId);

			Collection backlogTypeVOs = new BlogConfigurationServiceBeanImpl()
					.handleGetBacklogTypes(session, projectId);

			if (backlogTypeVOs != null && !backlogTypeVOs.isEmpty()) {
				LOGGER.debug("No of backlogTypes: " + backlogTypeVOs.size());
				backlogTypesList = new ArrayList(backlogTypeVOs.size());

				Iterator iterator = backlogTypeVOs.iterator();
				while (iterator.hasNext()) {
					BacklogTypeVO backlogTypeVO = (BacklogTypeVO) iterator
							.next();
					// Each row is a positional list of ten values in a fixed order: id, name,
					// display name, plural display name, leaf flag, estimate units, estimate type,
					// estimate input type, icon and child type id. Readers index by position, so
					// inserting or reordering an add shifts every later field.
					ArrayList backlogType = new ArrayList();
					backlogType.add(backlogTypeVO.getId());
					backlogType.add(backlogTypeVO.getName());
					backlogType.add(backlogTypeVO.getDisplayName());
					backlogType.add(backlogTypeVO.getDisplayNamePlural());
					backlogType.add(backlogTypeVO.getIsLeaf());
					backlogType.add(backlogTypeVO.getEstimateUnits());
					backlogType.add(backlogTypeVO.getEstimateType());
					backlogType.add(backlogTypeVO.getEstimateInputType());
					backlogType.add(backlogTypeVO.getIcon());
					backlogType.add(backlogTypeVO.getChildBlogTypeId());
					LOGGER.debug("add blogType: " + backlogTypeVO.getName());
					backlogTypesList.add(backlogType);
				}
			}
			handlerOutput.putData("backlogTypesList", backlogTypesList);
		} catch (Throwable th) {
			LOGGER.debug("exception occured in beforeHomePageLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			LOGGER.endMethodInstrument("FetchEntityEventController",
					"beforeHomePageLoad");
		}
		return handlerOutput;
	}

	/**
	 * Loads the fields of one entity, chosen by entityType. An entityType that matches no branch,
	 * including null, gives an output with no data.
	 */
	public static HandlerOutput onWorklistLoad(EventInput ei)
			throws StestException, Throwable {
		LOGGER.startMethodInstrument("FetchEntityEventController",
				"onWorklistLoad");
		HandlerOutput handlerOutput = new HandlerOutput();
		Session session = null;
		try {
			session = ei.getSession();

			List backlogTypesList = null;

			Long projectId = (Long) ei.getInputData("initial-data", "projectId");

			String entityId = (String) ei
					.getInputData("initial-data", "entityId");
			String entityType = (String) ei.getInputData("initial-data",
					"entityType");
			// reqTypeId and appUserId default to 0 when absent, so the lookups below receive 0
			// rather than null.
			Long appUserId = 0L;
			Long reqTypeId = 0L;

			if (ei.getInputData("initial-data", "reqTypeId") != null) {
				reqTypeId = (Long) ei.getInputData("initial-data", "reqTypeId");
			}

			if (ei.getInputData("initial-data", "appUserId") != null) {
				appUserId = (Long) ei.getInputData("initial-data", "appUserId");
			}

			// Document keys come from the active version. docVersionCustomFieldFk holds that
			// version's id, not the document id.
			if ("WORKFLOW_ITEM_TYPE_DOCUMENT".equals(entityType)) {
				Document doc = DocumentFactory.findByDocId(session, entityId,
						projectId);
				DocumentVersion activeVersion = doc
						.getActiveVersion();

				handlerOutput.putData("docId", doc.getId());
				handlerOutput.putData("docVersionStatus",
						activeVersion.getStatus());
				handlerOutput.putData("docVersionName", activeVersion.getName());
				handlerOutput.putData("docVersionType",
						activeVersion.getDocType());
				handlerOutput.putData("docVersionCustomFieldFk",
						activeVersion.getId());
				LOGGER.debug("output done for document");
			} else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT".equals(entityType)) {
				// The type details are looked up by the reqTypeId input, not by the requirement's
				// own type. Without that input the lookup uses 0, while reqTypeId in the output
				// comes from the requirement itself. Element 0 is stored as reqTypeDetailsName.
				Requirement req = RequirementFactory.findByReqId(session,
						entityId, projectId);

				RequirementVersion workingVersion = req
						.getWorkingVersion();
				Object[] reqTypeDetails = RequirementTypeFactory
						.getRequirementTypeDetails(session, reqTypeId);
				handlerOutput.putData("reqTypeDetailsName",
						(String) reqTypeDetails[0]);

				handlerOutput.putData("reqId", req.getId());
				handlerOutput.putData("reqVersionId", workingVersion.getId());
				handlerOutput.putData("reqVersionStatus",
						workingVersion.getStatus());
				handlerOutput.putData("reqVersionName", workingVersion.getName());
				handlerOutput.putData("reqTypeId", req.getRequirementType()
						.getId());
				// reqVersionCustomFieldFk repeats the working version id that is already given as
				// reqVersionId.
				handlerOutput.putData("reqVersionCustomFieldFk",
						workingVersion.getId());
				LOGGER.debug("output done for requirement");
			} else if ("WORKFLOW_ITEM_TYPE_TESTCASE".equals(entityType)) {
				// Like requirements, test cases report their working version, and
				// tcaseVersionCustomFieldFk repeats that version's id.
				TestCase tcase = TestCaseFactory.findByCaseId(session, entityId,
						new Long(projectId.longValue()));

				TestCaseVersion workingVersion = tcase
						.getWorkingVersion();

				handlerOutput.putData("tcaseId", tcase.getId());
				handlerOutput.putData("tcaseVersionId", workingVersion.getId());
				handlerOutput.putData("tcaseVersionStatus",
						workingVersion.getStatus());
				handlerOutput.putData("tcaseVersionName",
						workingVersion.getName());
				handlerOutput.putData("tcaseTypeId", tcase.getType().getId());
				handlerOutput.putData("tcaseVersionCustomFieldFk",
						workingVersion.getId());
				LOGGER.debug("output done for testcase");
			} else if ("WORKFLOW_ITEM_TYPE_TEXEC".equals(entityType)) {

				// For executions, entityId must be a numeric business key, because new Long throws
				// NumberFormatException on text such as "abc". The test case data is reached
				// through the mapping's test case version, and signOffStatus takes the place of a
				// version status.
				SetToCaseMap stcm = SetToCaseMapFactory.findByBusinessKey(
						session, new Long(entityId));

				handlerOutput.putData("tcaseId", stcm.getTestCaseVersion()
						.getTestCase().getId());
				handlerOutput.putData("tcaseVersionId", stcm
						.getTestCaseVersion().getId());
				handlerOutput.putData("signOffStatus",
						stcm.getSignOffStatus());
				handlerOutput.putData("tcaseVersionName", stcm
						.getTestCaseVersion().getName());
				handlerOutput.putData("tcaseTypeId", stcm.getTestCaseVersion()
						.getTestCase().getType().getId());
				LOGGER.debug("output done for texec");
			} else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_LIST"
					.equals(entityType)) {
				// Element 1 of the type details is read as the plural display name, so the array
				// must hold at least two entries.
				Object[] reqTypeDetails = RequirementTypeFactory
						.getRequirementTypeDetails(session, reqTypeId);

				handlerOutput.putData("displayName",
						(String) reqTypeDetails[0]);
				handlerOutput.putData("displayNamePlural",
						(String) reqTypeDetails[1]);
			} else if ("WORKFLOW_ITEM_TYPE_REQUIREMENT_FOLDER"
					.equals(entityType)) {
				Object[] reqTypeDetails = RequirementTypeFactory
						.getRequirementTypeDetails(session, reqTypeId);
				// Long.parseLong throws NumberFormatException when the folder id is not numeric.
				RequirementsFolder folder = RequirementsFolderFactory
						.findByPrimaryKey(session, Long.parseLong(entityId));

				handlerOutput.putData("displayName",
						(String) reqTypeDetails[0]);
				handlerOutput.putData("reqFolderId", folder.getId());
				handlerOutput.putData("reqSetName", folder.getName());
				handlerOutput.putData("setTeam", folder.getTeam().getId());

			} else if ("ENTITY_TYPE_DEFECT".equals(entityType)) {
				// These flags unbox to boolean, so each must be present. A missing one throws a
				// NullPointerException.
				boolean defectPermissionsFetchedFlag = (Boolean) ei
						.getInputData("initial-data",
								"defectPermissionsFetchedFlag");
				boolean IsClaimable = (Boolean) ei.getInputData("initial-data",
						"IsClaimable");
				// Permissions are fetched only for a claimable defect whose permissions the caller
				// has not already fetched.
				if (IsClaimable && !defectPermissionsFetchedFlag) {
					List adminAndUntaggedDefectPermissions = DefectFactory
							.getDefectAdminAndUntaggedDefectsPermission(
									session, projectId,
									appUserId, "-1", "-1");

					boolean isDefectAdmin = false;
					boolean untaggedDefectPermission = false;
					if (adminAndUntaggedDefectPermissions != null
							&& !adminAndUntaggedDefectPermissions.isEmpty()) {
						// Only the first row is read. A column becomes true only when its text is
						// "true" in any letter case, so for example "1" gives false.
						isDefectAdmin = new Boolean(
								((Object[]) adminAndUntaggedDefectPermissions
										.get(0))[0].toString());
						untaggedDefectPermission = new Boolean(
								((Object[]) adminAndUntaggedDefectPermissions
										.get(0))[1].toString());

						handlerOutput.putData("isDefectAdmin", isDefectAdmin);
						handlerOutput.putData("untaggedDefectPermission",
								untaggedDefectPermission);
					}
					// A null or empty permissions result leaves isDefectAdmin false. The phase
					// list is then still fetched, but the isDefectAdmin and
					// untaggedDefectPermission keys are never written. The three extra inputs
					// below also unbox or cast, so they must be present with those types.
					if (!isDefectAdmin) {
						boolean isAgileProfile = (Boolean) ei.getInputData(
								"initial-data", "isAgileProfile");
						boolean isTeamWorkspace = (Boolean) ei.getInputData(
								"initial-data", "isTeamWorkspace");
						Long loginTeamId = (Long) ei.getInputData(
								"initial-data", "loginTeamId");

						ArrayList<Long> defectManageablePhaseIdList = DefectFactory
								.getDefectManageablePhaseIdList(session,
										projectId, appUserId, "-1", "-1", false,isTeamWorkspace,loginTeamId, isAgileProfile);
						handlerOutput.putData("defectManageablePhaseIdList",
								defectManageablePhaseIdList);
					}
				}

				Defect defect = DefectFactory.findByDefId(session, entityId,
						new Long(projectId.longValue()));

				// The execution count uses the database id of the defect found above, not the
				// entityId string.
				Long stepExecCount =StepExecutionFactory.getCountRunDetailsForDefectId(session, defect.getId());
						
				// SLA keys are written only when an escalation level has been crossed, so readers
				// must treat them as optional.
				if (defect.getCrossedSlaEscLevel() != null) {
					SlaEscalationLevels crossedSlaEscLevel = defect
							.getCrossedSlaEscLevel();
					SlaRule slaRul = crossedSlaEscLevel.getSlaRule();

					handlerOutput.putData("defectCrossedSLAEscLevel", defect
							.getCrossedSlaEscLevel().getId());
					handlerOutput.putData("crossedSlaEscLevelName",
							crossedSlaEscLevel.getName());
					handlerOutput.putData("crossedSlaEscLevelcolorcode",
							crossedSlaEscLevel.getColorCode());
					handlerOutput.putData("crossedSlaEscLevellevel",
							crossedSlaEscLevel.getLevel());
					handlerOutput.putData("slaRuleId", slaRul.getRuleId());
					handlerOutput.putData("slaLaseLevelRepeatInterval",
							slaRul.getLastLevelRepeatInterval());
				}
				// defectFoundInPhase is stored even when it is null. Its id is stored only when a
				// phase is set, which avoids a NullPointerException on getId.
				handlerOutput.putData("defectFoundInPhase",
						defect.getFoundInPhase());
				handlerOutput.putData("defectDefId", defect.getDefectId());
				if (defect.getFoundInPhase() != null) {
					handlerOutput.putData("defectFoundInPhaseId", defect
							.getFoundInPhase().getId());
					LOGGER.debug("defect.getFoundInPhase().getId() "
							+ defect.getFoundInPhase().getId());
				}
				handlerOutput.putData("defectComments", defect.getComments());
				handlerOutput.putData("defId", defect.getId());
				handlerOutput.putData("defectStatus", defect.getStatus());
				handlerOutput.putData("defectSummary", defect.getSummary());
				handlerOutput.putData("defectSLARemainingTime",
						defect.getSlaRemainingTime());
				// defectCustomFieldFk holds the same defect id as defId.
				handlerOutput.putData("defectCustomFieldFk", defect.getId());
				LOGGER.debug("defect custom fields fk is : " + defect.getId());

				if (defect.getNextSlaEscLevel() != null) {
					handlerOutput.putData("defectNextSLAEscLevel", defect
							.getNextSlaEscLevel().getId());
				}
				handlerOutput.putData("stepExecCount",
						stepExecCount);
			}
		} catch (Throwable th) {
			LOGGER.debug("exception occured in onWorklistLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			LOGGER.endMethodInstrument("FetchEntityEventController",
					"onWorklistLoad");
		}
		return handlerOutput;
	}

	/**
	 * Reports whether the user has a bookmark in the project for the entity identified by key1 and
	 * entityTypeDomainId.
	 */
	public static HandlerOutput afterWorklistLoad(EventInput ei)
			throws StestException, Throwable {
		LOGGER.debug("");
		HandlerOutput handlerOutput = new HandlerOutput();
		Session session = null;
		try {
			session = ei.getSession();

			List backlogTypesList = null;

			Long projectId = (Long) ei.getInputData("initial-data", "projectId");
			String key1 = (String) ei.getInputData("initial-data", "key1");
			String entityTypeDomainId = (String) ei.getInputData("initial-data", "entityTypeDomainId");
			Long appUserId = (Long) ei.getInputData("initial-data", "appUserId");
			SharedServiceBean sharedService = new SharedServiceBeanImpl();
			BookmarksVO bookmarksVO = null;
			bookmarksVO = sharedService.handleCheckBookmarkExists(session,
					appUserId,key1 , projectId,entityTypeDomainId);
			// When no bookmark exists the key is still written, with a null value, so
			// bookmarksVOId is set in the output either way.
			if (bookmarksVO != null) {
				handlerOutput.putData("bookmarksVOId", bookmarksVO.getId());
				LOGGER.debug("bookmarksVOId is "+bookmarksVO.getId());
			}else{
				handlerOutput.putData("bookmarksVOId", null);
				LOGGER.debug("bookmarksVOId is null ");
			}
		} catch (Throwable th) {
			LOGGER.debug("Exception occured in AfterWorklistLoad");
			LOGGER.printStackTrace(th);
			throw th;
		} finally {
			LOGGER.endMethodInstrument("FetchEntityEventController", "afterWorklistLoad");
		}
		return handlerOutput;
	}
}
