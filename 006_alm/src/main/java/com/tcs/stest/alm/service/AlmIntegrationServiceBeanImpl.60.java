package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMapping;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean whose handlers validate a request fully before changing anything; every check that
 * fails either throws at once or is collected into one combined error message.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Validates all the inputs for the given operation Deletes a requirement to
	 * requirement traceability gives a list of message detailing the success
	 * and failure
	 * 
	 * @param session
	 * @param tenantVO
	 * @param connectionId
	 * @param projectName
	 * @param reqId
	 * @param reqIds
	 * @param isDerived
	 * @param teamName
	 * @return
	 * @throws Exception
	 */
	@Override
	protected ALMStatusVO handleDeleteRequirementTraceability(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String reqId, String[] reqIds, boolean isDerived, String teamName) throws Exception {

		// Instrumentation is started here and always ended in the finally block, on success and on
		// failure alike.
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleDeleteRequirementTraceability");

		ALMStatusVO statusVO = new ALMStatusVO();

		try {

			// validating and setting the queryVO with appropriate fields
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();

			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			// a user may have no role mapped for the project/team
			Long[] roleIds = null;
			// The role CSV is converted only when it has content, so a missing or blank value
			// leaves roleIds null rather than an array holding a parse of "".
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}

			Requirement requirement = validateRequirementForProjectAndTeam(session, reqId, queryVO);
			List newTraceItemsList = new ArrayList();
			List requirementList = new ArrayList();
			// The removal call takes a list of source requirements. This request always deals with
			// exactly one of them.
			requirementList.add(reqId);
			RequirementVersion requirementVersion = null;
			Long reqTypeId = null;
			boolean workflowStrict = false;
			Long reqVersionId = null;

			// fetching the app user object
			AppUser appUser = AppUserFactory.findByUserId(session, userId);

			// creating the masterdata query vo object for the authorize user
			// method
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			// setting the Long [] converted from string[]
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);

			reqTypeId = requirement.getRequirementType().getId();
			workflowStrict = requirement.getRequirementType().getWorkflowStrict();
			// setting requirement version
			if (requirement.getWorkingVersion().getVersionNo() == null) {
				// draft
				if (!requirement.getWorkingVersion().getCreatedBy().getId().equals(userPk)) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqId));
				} else {
					requirementVersion = requirement.getWorkingVersion();
				}
			} else {
				// non-draft
				if ("Y".equals(requirement.getLocked())) {
					if (requirement.getLockedBy().getId().equals(userPk)) {
						requirementVersion = requirement.getUncommittedVersion();

					} else {
						requirementVersion = requirement.getWorkingVersion();
					}
				} else {
					// not locked
					requirementVersion = requirement.getWorkingVersion();
				}
			}
			reqVersionId = requirementVersion.getId();

			Long reqTeamId = requirement.getTeam().getId();
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " reqTeamId " + reqTeamId + "queryVO.getTeamId() "
					+ queryVO.getTeamId());
			// Condition for Team Workspace
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,
					queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null);
			// if not mapped to the project then do not authorize
			LOGGER.debug(":@isUserMappedToParentTeam : " + isUserMappedToParentTeam);
			// Outside a team workspace the caller must be mapped to the parent team of the
			// project. Inside a team workspace, membership of that team is checked instead below.
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception(
						"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			// if isTeamWorkspace ==true then check if the user has been mapped
			// to the team
			if (isTeamWorkspace) {
				// if user has been mapped to the team . then authorize
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(),
						queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			
			// First pass runs before authorization: in a team workspace every target requirement
			// must belong to the caller's team, and one foreign target rejects the whole request.
			// A target ID that is not found in the project gives a null here, so
			// toDelReq.getTeam() fails before the not-found message of the second pass can be
			// built.
			for (int i = 0; i < reqIds.length; i++) {
				String toDeleteReqId = reqIds[i].trim();

				Requirement toDelReq = RequirementFactory.findByReqId(session, toDeleteReqId, queryVO.getProjectId());
				LOGGER.debug("toDeleteReqId " + toDeleteReqId);
				if (isTeamWorkspace) {
					if (!Objects.equals(toDelReq.getTeam().getId(), queryVO.getTeamId())) {
						throw new Exception("User is not authorized to delete linkage under Project/otherTeam sets");
					}
				}
			}
			// authorizing the user for the requirement
			RequirementServiceBeanImpl requirementServiceBeanImpl = new RequirementServiceBeanImpl();
			PermissionVO permissionVO = requirementServiceBeanImpl.authorizeUser(session, tenantVO, requirement,
					requirementVersion, reqTypeId, workflowStrict, appUser, projectId, false, masterDataQueryVO);

			// Permission to edit coverage on the source requirement is required before any target
			// is looked at. Without it the request fails with no per-target details.
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			boolean dataValidFlag = true;
			boolean hasError = false;
			if (isEditableForCoverageFlag == false) {
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
				throw new Exception(String.format(msg, reqId));
			}

			StringBuffer reqSelfLinkingMsg = new StringBuffer();
			StringBuffer reqNotFoundCSV = new StringBuffer();
			StringBuffer reqDeletedCSV = new StringBuffer();
			StringBuffer reqDraftByOthersCSV = new StringBuffer();
			StringBuffer reqAlreadySourceItemCSV = new StringBuffer();
			StringBuffer reqAlreadyDerivedItemCSV = new StringBuffer();
			StringBuffer notMappedSourceItemCSV = new StringBuffer();
			StringBuffer notMappedDerivedItemCSV = new StringBuffer();
			StringBuffer errMsg = new StringBuffer();
			StringBuffer childDeleteCsv = new StringBuffer();
			String noLinkageerr = null;
			String parentDeleteMsg = null;
			Requirement traceReq = null;

			// Second pass sorts each target into at most one error bucket. Nothing is deleted
			// unless every target passes, so the result is all or nothing rather than partial.
			for (int i = 0; i < reqIds.length; i++) {
				hasError = false;
				String traceReqId = reqIds[i].trim();

				// Checks that toDelete is not same as Requirement ID
				if (reqId.equals(traceReqId)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING, traceReqId,
							isDerived ? ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEM
									: ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEM);
					reqSelfLinkingMsg.append(msg);
					hasError = true;
				} else {
					traceReq = RequirementFactory.findByReqIdAndProjectId(session, traceReqId, projectId);

					if (traceReq == null) {
						// An empty buffer gets the ID with no leading comma, so the CSV never
						// starts with a separator; this pattern repeats for every bucket.
						if ("".equals(reqNotFoundCSV.toString().trim())) {
							reqNotFoundCSV.append(traceReqId);
						} else {
							reqNotFoundCSV.append(",");
							reqNotFoundCSV.append(traceReqId);
						}
						hasError = true;
					} else {
						// This tests the delete flag of the source requirement's type, not the
						// target, so when it is "Yes" every target is reported as deleted.
						if ("Yes".equalsIgnoreCase(requirement.getRequirementType().getDeleteFlag())) {
							if ("".equals(reqDeletedCSV.toString().trim())) {
								reqDeletedCSV.append(traceReqId);
							} else {
								reqDeletedCSV.append(",");
								reqDeletedCSV.append(traceReqId);
							}
							hasError = true;
						} else if ("Y".equalsIgnoreCase(traceReq.getDeleteFlag().trim())) {
							if ("".equals(reqDeletedCSV.toString().trim())) {
								reqDeletedCSV.append(traceReqId);
							} else {
								reqDeletedCSV.append(",");
								reqDeletedCSV.append(traceReqId);
							}
							hasError = true;
						} else if (traceReq.getWorkingVersion().getParentReqVersion() != null && isDerived) {
							if ("".equals(childDeleteCsv.toString().trim())) {
								childDeleteCsv.append(traceReqId);
							} else {
								childDeleteCsv.append(",");
								childDeleteCsv.append(traceReqId);
							}
							hasError = true;

						} else if (requirement.getWorkingVersion().getParentReqVersion() != null && !isDerived) {

							if (traceReq.getReqId().equals(requirement.getWorkingVersion().getParentReqVersion()
									.getRequirement().getReqId())) {
								parentDeleteMsg = "User cannot delete linkage from Child Requirement "
										+ requirement.getReqId() + ".";
							} else {
								noLinkageerr = "No such Linkage exists for Child Requirement " + requirement.getReqId()
										+ ".";
							}
							hasError = true;

						} else if ((traceReq.getWorkingVersion().getVersionNo() == null
								|| "".equals(traceReq.getWorkingVersion().getVersionNo()))
								&& !traceReq.getWorkingVersion().getCreatedBy().getId().equals(userPk)) {
							// traceReq is drafted by another user

							if ("".equals(reqDraftByOthersCSV.toString().trim())) {
								reqDraftByOthersCSV.append(traceReqId);
							} else {
								reqDraftByOthersCSV.append(",");
								reqDraftByOthersCSV.append(traceReqId);
							}
							hasError = true;
						}

					}
				}

				if (!hasError) {
					ReqToReqMapping sourceItemMapping = null;
					ReqToReqMapping derivedItemMapping = null;
					// Mappings are looked up in both directions. A source item is stored as target
					// to requirement and a derived item as requirement to target, so asking to
					// delete one kind while the other kind exists is reported as a wrong mapping.
					sourceItemMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, traceReq, requirement);
					derivedItemMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, requirement, traceReq);

					if (isDerived == false) {

						if (derivedItemMapping != null) {
							// if its mapped as derived item
							if ("".equals(reqAlreadyDerivedItemCSV.toString().trim())) {
								reqAlreadyDerivedItemCSV.append(traceReqId);
							} else {
								reqAlreadyDerivedItemCSV.append(",");
								reqAlreadyDerivedItemCSV.append(traceReqId);
							}
							hasError = true;

						} else if (sourceItemMapping == null) {
							if ("".equals(notMappedSourceItemCSV.toString().trim())) {
								notMappedSourceItemCSV.append(traceReqId);
							} else {
								notMappedSourceItemCSV.append(",");
								notMappedSourceItemCSV.append(traceReqId);
							}
							hasError = true;
						}

					} else {
						if (sourceItemMapping != null) {
							// if its mapped as source item
							if ("".equals(reqAlreadySourceItemCSV.toString().trim())) {
								reqAlreadySourceItemCSV.append(traceReqId);
							} else {
								reqAlreadySourceItemCSV.append(",");
								reqAlreadySourceItemCSV.append(traceReqId);
							}
							hasError = true;

						} else if (derivedItemMapping == null) {
							if ("".equals(notMappedDerivedItemCSV.toString().trim())) {
								notMappedDerivedItemCSV.append(traceReqId);
							} else {
								notMappedDerivedItemCSV.append(",");
								notMappedDerivedItemCSV.append(traceReqId);
							}
							hasError = true;
						}
					}
				}

				// Once any target fails, dataValidFlag stays false. Later valid targets are then
				// left out of the list, which does not matter because the request is rejected as a
				// whole.
				if (dataValidFlag && !hasError) {
					newTraceItemsList.add(traceReqId);
				} else {
					dataValidFlag = false;
				}
			}

			if (dataValidFlag == false) {
				errMsg.append(reqSelfLinkingMsg.toString());

				// Each bucket picks the single or the plural message by counting its
				// comma-separated IDs, for example "R1" gives 1 and "R1,R2" gives 2. The isEmpty
				// check is needed because "".split(",") returns one empty element, which would
				// otherwise count as one ID.
				if (!reqNotFoundCSV.toString().isEmpty() && reqNotFoundCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND, reqNotFoundCSV);
					errMsg.append(msg);
				} else if (reqNotFoundCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST,
							reqNotFoundCSV);
					errMsg.append(msg);
				}

				if (!reqDeletedCSV.toString().isEmpty() && reqDeletedCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,
							ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT, reqDeletedCSV);
					errMsg.append(msg);
				} else if (reqDeletedCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED,
							reqDeletedCSV);
					errMsg.append(msg);
				}

				if (!reqDraftByOthersCSV.toString().isEmpty() && reqDraftByOthersCSV.toString().split(",").length == 1) {
					String msg = String.format(
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_REQ_DRAFTED_BY_OTHER_USER,
							reqDraftByOthersCSV);
					errMsg.append(msg);
				} else if (reqDraftByOthersCSV.toString().split(",").length > 1) {
					String msg = String.format(
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_REQS_DRAFTED_BY_OTHER_USER,
							reqDraftByOthersCSV);
					errMsg.append(msg);
				}

				if (!reqAlreadySourceItemCSV.toString().isEmpty() && reqAlreadySourceItemCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING,
							reqAlreadySourceItemCSV, reqAlreadySourceItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEM, reqId);
					errMsg.append(msg);
				} else if (reqAlreadySourceItemCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING_MULTIPLE,
							reqAlreadySourceItemCSV, reqAlreadySourceItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEMS, reqId);
					errMsg.append(msg);
				}

				if (!reqAlreadyDerivedItemCSV.toString().isEmpty() && reqAlreadyDerivedItemCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING,
							reqAlreadyDerivedItemCSV, reqAlreadyDerivedItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEM, reqId);
					errMsg.append(msg);
				} else if (reqAlreadyDerivedItemCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING_MULTIPLE,
							reqAlreadyDerivedItemCSV, reqAlreadyDerivedItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEMS, reqId);
					errMsg.append(msg);
				}

				if (!notMappedSourceItemCSV.toString().isEmpty() && notMappedSourceItemCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING,
							notMappedSourceItemCSV, notMappedSourceItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEM, reqId);
					errMsg.append(msg);
				} else if (notMappedSourceItemCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE,
							notMappedSourceItemCSV, notMappedSourceItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_SOURCE_ITEMS, reqId);
					errMsg.append(msg);
				}

				if (!notMappedDerivedItemCSV.toString().isEmpty() && notMappedDerivedItemCSV.toString().split(",").length == 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING,
							notMappedDerivedItemCSV, notMappedDerivedItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEM, reqId);
					errMsg.append(msg);
				} else if (notMappedDerivedItemCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE,
							notMappedDerivedItemCSV, notMappedDerivedItemCSV,
							ALMApplicationProperties.API_ERROR_MSG_TRACEABILITY_LABEL_DERIVED_ITEMS, reqId);
					errMsg.append(msg);
				}
				
				// Because of the isEmpty check, the ">= 1" test is always true, so the same
				// message is used for one child or several.
				if (!childDeleteCsv.toString().isEmpty() && childDeleteCsv.toString().split(",").length >= 1) {
					String msg = String.format(ALMApplicationProperties.API_CHILD_DELETE_ERROR_MSG, childDeleteCsv,
							childDeleteCsv);
					errMsg.append(msg);
				}

				if (parentDeleteMsg != null) {					
					errMsg.append(parentDeleteMsg);					
				}
				
				if (noLinkageerr != null) {					
					errMsg.append(noLinkageerr);					
				}
				
				// All collected messages are joined into one exception, so the caller sees every
				// problem at once rather than only the first.
				throw new Exception(errMsg.toString());

			}

			// removing the r to r traceability with proper inputs

			if (!isDerived) {
				statusVO = requirementServiceBeanImpl.handleRemoveRtoRTraceabilityGridData(session, requirementList,
					null, newTraceItemsList, userId, projectId, false, false);
			} else {
				statusVO = requirementServiceBeanImpl.handleRemoveRtoRTraceabilityGridData(session, requirementList,
						newTraceItemsList, null, userId, projectId, false, false);
			}

		} catch (Exception e) {
			// The exception is logged and rethrown unchanged, so callers get the original message
			// built above.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteRequirementTraceability " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleDeleteRequirementTraceability");
		}

		return statusVO;
	}
}
