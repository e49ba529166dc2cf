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
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private final static StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddDependencies(Session session, TenantVO tenantVO, Long connectionId, String projectName, String blogId,
			List backlogList, boolean isReverseDependency) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddDependencies");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			String profileTypeDomainId = queryVO.getProfileDomainId();
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_BACKLOG",
					"Backlogs", projectName);
			Long[] roleIds = null;
			// A blank or null role CSV leaves roleIds null instead of becoming an empty array.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String roleIdsAsString[] = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			Requirement backlog = validateRequirementAndType(session, projectId, blogId, userId, true);

			List newDependenciesList = new ArrayList();
			List requirementList = new ArrayList();
			requirementList.add(blogId);
			RequirementVersion backlogVersion = null;

			Long reqTypeId = null;
			boolean workflowStrict = false;

			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);

			reqTypeId = backlog.getRequirementType().getId();
			workflowStrict = backlog.getRequirementType().getWorkflowStrict();

			// The requester's uncommitted version is used only when this user holds the lock.
			// Other users, and unlocked backlogs, are authorized against the working version.
			if ("Y".equals(backlog.getLocked())) {
				if (backlog.getLockedBy().getId().equals(userPk)) {
					backlogVersion = backlog.getUncommittedVersion();
				} else {
					backlogVersion = backlog.getWorkingVersion();
				}
			} else {
				backlogVersion = backlog.getWorkingVersion();
			}
			RequirementServiceBeanImpl requirementService = getRequirementService();

			PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, backlog,
					backlogVersion, reqTypeId, workflowStrict, appUser, projectId, false, masterDataQueryVO);

			// Coverage edit permission gates the whole operation. Without it, nothing is validated
			// and the unauthorized error is thrown.
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);

			// The requirement type is set only after authorizeUser, so the master data lookup
			// (including the status list used to check onCondition values) is scoped to this
			// backlog's type.
			masterDataQueryVO.setReqTypeId(reqTypeId);
			ReqMasterDataVO reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, masterDataQueryVO);

			if (isEditableForCoverageFlag) {

				Iterator backlogListItr = backlogList.iterator();
				Map onConditionMap = new HashMap();
				StringBuffer errMsg = new StringBuffer();
				StringBuffer blogSelfLinkingMsg = new StringBuffer();
				StringBuffer blogNotFoundMsg = new StringBuffer();
				StringBuffer blogDeletedCSV = new StringBuffer();
				StringBuffer blogAlreadyDepMsg = new StringBuffer();
				StringBuffer blogAlreadyRevDepMsg = new StringBuffer();
				StringBuffer onConditionsMissingMsg = new StringBuffer();
				StringBuffer invalidOnconditionMsg = new StringBuffer();

				boolean dataValidFlag = true;

				while (backlogListItr.hasNext()) {
					boolean hasError = false;
					BacklogVO backlogVO = (BacklogVO) backlogListItr.next();
					String dependencyBlogId = backlogVO.getBlogId();
					ArrayList onConditonList = new ArrayList();

					Requirement dependencyBlog = null;
					// A backlog may not depend on itself; this is checked before the lookup, so a
					// self-link never reaches the database query or the duplicate checks.
					if (blogId.equals(dependencyBlogId)) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING, dependencyBlogId,
								(isReverseDependency) ? ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY : ALMApplicationProperties.API_LABEL_DEPENDENCY);
						blogSelfLinkingMsg.append(msg);
						hasError = true;
					}

					else {

						dependencyBlog = RequirementFactory.findByReqIdAndProjectId(session, dependencyBlogId, projectId);

						if (dependencyBlog == null) {

							// The first id is written alone and later ids get a leading comma, so
							// the buffer reads like "B1,B2". The split count further down relies
							// on this format.
							if ("".equals(blogNotFoundMsg.toString().trim())) {
								blogNotFoundMsg.append(dependencyBlogId);
							} else {
								blogNotFoundMsg.append(",");
								blogNotFoundMsg.append(dependencyBlogId);
							}
							hasError = true;

						} else if ("Y".equalsIgnoreCase(dependencyBlog.getDeleteFlag().trim())) {
							if ("".equals(blogDeletedCSV.toString().trim())) {
								blogDeletedCSV.append(dependencyBlogId);
							} else {
								blogDeletedCSV.append(",");
								blogDeletedCSV.append(dependencyBlogId);
							}
							hasError = true;
						}
					}

					if (!hasError) {
						ReqToReqMapping duplicateDependencyMapping = null;
						ReqToReqMapping duplicateReverseDependencyMapping = null;
						// Two lookups cover both directions: a mapping from the dependency to this
						// backlog, and one from this backlog to the dependency. Either one already
						// existing rejects the entry, whatever isReverseDependency is.
						duplicateDependencyMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, dependencyBlog, backlog);

						duplicateReverseDependencyMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, backlog, dependencyBlog);

						if (duplicateDependencyMapping != null) {
							if ("".equals(blogAlreadyDepMsg.toString().trim())) {
								blogAlreadyDepMsg.append(dependencyBlogId);
							} else {
								blogAlreadyDepMsg.append(",");
								blogAlreadyDepMsg.append(dependencyBlogId);
							}
							hasError = true;
						}

						if (duplicateReverseDependencyMapping != null) {
							if ("".equals(blogAlreadyRevDepMsg.toString().trim())) {
								blogAlreadyRevDepMsg.append(dependencyBlogId);
							} else {
								blogAlreadyRevDepMsg.append(",");
								blogAlreadyRevDepMsg.append(dependencyBlogId);
							}
							hasError = true;
						}

					}

					if (!hasError) {
						// Validate the onCondition list of the dependency backlog
						List onConditionsFromClient = (List) backlogVO.getOnCondition();
						if (onConditionsFromClient != null && !onConditionsFromClient.isEmpty()) {
							Iterator onConditionsFromClientItr = onConditionsFromClient.iterator();
							while (onConditionsFromClientItr.hasNext()) {
								String value = (String) onConditionsFromClientItr.next();
								String allowedValuesStr = null;
								Long valueId = null;

								Iterator statusListItr = reqMasterDataVO.getStatus().iterator();
								Object[] row = null;

								// Each status row is read as [id, name]. The whole list is walked
								// even after a match so that allowedValuesStr lists every valid
								// name for the error message. For example, rows (1,"Open") and
								// (2,"Done") give "Open, Done".
								while (statusListItr.hasNext()) {
									row = (Object[]) statusListItr.next();
									// The stored name is trimmed but the client value is not, and
									// the match is case-sensitive. When two rows share a name, the
									// last one's id wins.
									if (row[1].toString().trim().equals(value)) {
										valueId = new Long(row[0].toString());
									}
									if (allowedValuesStr == null) {
										allowedValuesStr = row[1].toString();
									} else {
										allowedValuesStr = allowedValuesStr + ", " + row[1].toString();
									}

								}

								// A null value coming from the client skips this error and adds a
								// null id to onConditonList.
								if (valueId == null && value != null) {
									String msg = ALMApplicationProperties.API_ERROR_MSG_INVALID_STATUS_CONDITION;
									msg = String.format(msg, value, dependencyBlogId, allowedValuesStr);
									invalidOnconditionMsg.append(msg);
									hasError = true;
								}

								else {
									onConditonList.add(valueId);
								}

							}
						} else {
							onConditionsMissingMsg.append(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_ONCONDITION_LIST_MISSING,
									dependencyBlogId));
							hasError = true;
						}

					}

					// Once any entry fails, dataValidFlag stays false, so later valid entries are
					// no longer added; the loop keeps going only to gather every error before the
					// single throw below.
					if (dataValidFlag && !hasError) {
						newDependenciesList.add(dependencyBlogId);
						onConditionMap.put(dependencyBlogId, onConditonList);
					} else {
						dataValidFlag = false;
					}
				}
				if (!dataValidFlag) {
					errMsg.append(blogSelfLinkingMsg.toString());
					// A single id uses the singular message and two or more use the plural one.
					// The isEmpty guard matters because splitting an empty string gives a length
					// of 1, which would otherwise look like one missing id.
					if (!blogNotFoundMsg.toString().isEmpty() && blogNotFoundMsg.toString().split(",").length == 1) {
						String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND, blogNotFoundMsg);
						errMsg.append(msg);
					} else if (blogNotFoundMsg.toString().split(",").length > 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST, blogNotFoundMsg);
						errMsg.append(msg);
					}
					if (!blogDeletedCSV.toString().isEmpty() && blogDeletedCSV.toString().split(",").length == 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG, blogDeletedCSV);
						errMsg.append(msg);
					} else if (blogDeletedCSV.toString().split(",").length > 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED, blogDeletedCSV);
						errMsg.append(msg);
					}

					if (!blogAlreadyDepMsg.toString().isEmpty() && blogAlreadyDepMsg.toString().split(",").length == 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCY_ALREADY_MAPPED, blogAlreadyDepMsg,
								ALMApplicationProperties.API_LABEL_DEPENDENCY, blogId);
						errMsg.append(msg);
					} else if (blogAlreadyDepMsg.toString().split(",").length > 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCIES_ALREADY_MAPPED, blogAlreadyDepMsg,
								ALMApplicationProperties.API_LABEL_DEPENDENCIES, blogId);
						errMsg.append(msg);
					}
					if (!blogAlreadyRevDepMsg.toString().isEmpty() && blogAlreadyRevDepMsg.toString().split(",").length == 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCY_ALREADY_MAPPED, blogAlreadyRevDepMsg,
								ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY, blogId);
						errMsg.append(msg);
					} else if (blogAlreadyRevDepMsg.toString().split(",").length > 1) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_DEPENDENCIES_ALREADY_MAPPED, blogAlreadyRevDepMsg,
								ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES, blogId);
						errMsg.append(msg);
					}
					errMsg.append(onConditionsMissingMsg.toString());
					errMsg.append(invalidOnconditionMsg.toString());
					// All collected messages are joined into one exception in a fixed order:
					// self-link, not found, deleted, already mapped, reverse already mapped,
					// missing conditions, invalid conditions.
					throw new Exception(errMsg.toString());
				}

				// The existing links in both directions are loaded so that their onCondition
				// values sit in onConditionMap next to the new ones. If an id appears in both
				// directions, the later put overwrites the earlier one.
				List existingDependencies = requirementService.handleGetRtoRTraceIns(session, tenantVO, userPk, blogId, null, projectId, null, false,
						null, null);
				List existingreverseDependencies = requirementService.handleGetRtoRTraceOuts(session, tenantVO, userPk, blogId, null, projectId, false,
						null, null);
				List dependencies = null;
				List reverseDependencies = null;
				RequirementVO requirementVO = null;
				Iterator itr = null;

				if (existingDependencies != null) {
					itr = existingDependencies.iterator();
					while (itr.hasNext()) {
						requirementVO = (RequirementVO) itr.next();
						if (dependencies == null) {
							dependencies = new ArrayList();
						}
						dependencies.add(requirementVO.getReqId());
						onConditionMap.put(requirementVO.getReqId(), convertToLongList(requirementVO.getOnCondition()));
					}

				}
				if (existingreverseDependencies != null) {
					itr = existingreverseDependencies.iterator();
					while (itr.hasNext()) {
						requirementVO = (RequirementVO) itr.next();
						if (reverseDependencies == null) {
							reverseDependencies = new ArrayList();
						}
						reverseDependencies.add(requirementVO.getReqId());
						onConditionMap.put(requirementVO.getReqId(), convertToLongList(requirementVO.getOnCondition()));
					}
				}
				// New ids go into only one direction, chosen by isReverseDependency. Incoming
				// trace-ins are treated as dependencies, and outgoing trace-outs as reverse
				// dependencies.
				if (!isReverseDependency) {
					if (dependencies == null) {
						dependencies = new ArrayList();
					}
					dependencies.addAll(newDependenciesList);
				} else {
					if (reverseDependencies == null) {
						reverseDependencies = new ArrayList();
					}
					reverseDependencies.addAll(newDependenciesList);
				}

				// requirementList holds only blogId. The merged dependency lists and the
				// onConditionMap built above are not passed to this call.
				statusVO = requirementService.handleSaveRtoRTraceabilityGriddata(session, requirementList, userId, projectId, null, false, false, false, false);

			} else {
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
				throw new Exception(String.format(msg, blogId));
			}

		} catch (Exception e) {
			// The exception is logged at debug level and then rethrown unchanged, so callers see
			// the original message. The finally block still closes the instrumentation.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddDependencies " + e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddDependencies");
		}
		return statusVO;
	}

}
