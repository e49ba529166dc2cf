package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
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
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * EJB session bean that reads and updates the dependency and reverse dependency links between
 * backlog items of a project.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Validates the given dependencies (or reverse dependencies) of a backlog item and saves the
	 * requirement-to-requirement traceability.
	 */
	@Override
	protected ALMStatusVO handleUpdateDependencies(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String blogId, List backlogList, boolean isReverseDependency) throws Exception {

		LOGGER.startMethodInstrument(this.getClass().getName(), "handleUpdateDependencies");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long[] roleIds = null;
			
			// roleIds stays null when the role CSV is null or blank. An input such as "3,7"
			// becomes {3, 7}.
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			
			Requirement backlog = validateRequirementAndType(session, projectId, blogId, userId, true);
			List updateDependenciesList = new ArrayList();
			
			List requirementList = new ArrayList();
			requirementList.add(blogId);
			RequirementVersion backlogVersion = null;
			Long reqTypeId = null;
			boolean workflowStrict = false;
			ReqMasterDataVO reqMasterDataVO;
			AppUser appUser;
			PermissionVO permissionVO;

			appUser = AppUserFactory.findByUserId(session, userId);
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);
			reqTypeId = backlog.getRequirementType().getId();
			workflowStrict = backlog.getRequirementType().getWorkflowStrict();

			// A backlog item locked by the calling user is checked against its uncommitted
			// version, so permissions follow that user's pending edits. Anyone else, or an
			// unlocked item, is checked against the working version.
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
			permissionVO = requirementService.authorizeUser(session, tenantVO, backlog, backlogVersion, reqTypeId,
					workflowStrict, appUser, projectId, false, masterDataQueryVO);
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			masterDataQueryVO.setReqTypeId(reqTypeId);
			reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, masterDataQueryVO);
			
			// The permission check comes after the master data load but before any list item is
			// looked at. An unauthorized caller gets a single error naming blogId and no per-item
			// messages.
			if (!isEditableForCoverageFlag) {
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
				throw new Exception(String.format(msg, blogId));
			}

			List dependencies = null;
			List reverseDependencies = null;
			Iterator backlogListItr = backlogList.iterator();
			BacklogVO backlogVO;
			String dependencyBlogId;
			Map onConditionMap = new HashMap();
			StringBuffer errMsg = new StringBuffer();
			StringBuffer blogSelfLinkingMsg = new StringBuffer();
			StringBuffer blogNotFoundMsg = new StringBuffer();
			StringBuffer blogDeletedCSV = new StringBuffer();
			StringBuffer blogAlreadyDepMsg = new StringBuffer();
			StringBuffer blogAlreadyRevDepMsg = new StringBuffer();
			StringBuffer onConditionsMissingMsg = new StringBuffer();
			StringBuffer invalidOnconditionMsg = new StringBuffer();
			StringBuffer notMappedDepCSV = new StringBuffer();
			StringBuffer notMappedRevDepCSV = new StringBuffer();
			boolean dataValidFlag = true;

			// Every submitted item is validated, even after one fails, so that the thrown message
			// lists all problems at once instead of only the first.
			while (backlogListItr.hasNext()) {
				boolean hasError = false;
				backlogVO = (BacklogVO) backlogListItr.next();
				dependencyBlogId = backlogVO.getBlogId();
				ArrayList onConditonList = new ArrayList();

				Requirement dependencyBlog = null;
				
				// An item that points at the backlog itself is rejected before any lookup. The
				// message names the direction being updated.
				if (blogId.equals(dependencyBlogId)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING, dependencyBlogId,
							((isReverseDependency) ? ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY
									: ALMApplicationProperties.API_LABEL_DEPENDENCY));
					blogSelfLinkingMsg.append(msg);
					hasError = true;
				} else {
					dependencyBlog = RequirementFactory.findByReqIdAndProjectId(session, dependencyBlogId, projectId);
					
					if (dependencyBlog == null) {
						// Each of these CSV buffers gets a comma only before its second and later
						// ids, so two failing ids "A" and "B" give "A,B".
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
					ReqToReqMapping dependencyMapping = null;
					ReqToReqMapping reverseDependencyMapping = null;
					dependencyMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, dependencyBlog, backlog);
					reverseDependencyMapping = ReqToReqMappingFactory.findByFromReqAndToReq(session, backlog,
							dependencyBlog);
					
					// In dependency mode the link from the dependency to the backlog must already
					// exist. An existing link from the backlog to the dependency means the item is
					// already a reverse dependency, and that is reported first.
					if (!isReverseDependency) {
						if (reverseDependencyMapping != null) {
							if ("".equals(blogAlreadyRevDepMsg.toString().trim())) {
								blogAlreadyRevDepMsg.append(dependencyBlogId);
							} else {
								blogAlreadyRevDepMsg.append(",");
								blogAlreadyRevDepMsg.append(dependencyBlogId);
							}
							
							hasError = true;
						} else if (dependencyMapping == null) {
							if ("".equals(notMappedDepCSV.toString().trim())) {
								notMappedDepCSV.append(dependencyBlogId);
							} else {
								notMappedDepCSV.append(",");
								notMappedDepCSV.append(dependencyBlogId);
							}
							
							hasError = true;
						}
					} else {
						// Reverse mode mirrors the dependency check. The link from the backlog to
						// the item must exist, and an existing link from the item to the backlog
						// is reported as an existing dependency.
						if (dependencyMapping != null) {
							if ("".equals(blogAlreadyDepMsg.toString().trim())) {
								blogAlreadyDepMsg.append(dependencyBlogId);
							} else {
								blogAlreadyDepMsg.append(",");
								blogAlreadyDepMsg.append(dependencyBlogId);
							}
							
							hasError = true;
						} else if (reverseDependencyMapping == null) {
							if ("".equals(notMappedRevDepCSV.toString().trim())) {
								notMappedRevDepCSV.append(dependencyBlogId);
							} else {
								notMappedRevDepCSV.append(",");
								notMappedRevDepCSV.append(dependencyBlogId);
							}
							
							hasError = true;
						}
					}
				}

				if (!hasError) { 
					List onConditionsFromClient = (List) backlogVO.getOnCondition();
					
					// A null or empty on-condition list is its own error. Each item must carry at
					// least one status condition.
					if (onConditionsFromClient != null && !onConditionsFromClient.isEmpty()) {
						Iterator onConditionsFromClientItr = onConditionsFromClient.iterator();
						
						while (onConditionsFromClientItr.hasNext()) {
							String value = (String) onConditionsFromClientItr.next();
							String allowedValuesStr = null;
							Long valueId = null;
							Iterator statusListItr = reqMasterDataVO.getStatus().iterator();
							Object row[] = null;
							
							// Resolve the status name to its id and collect the allowed names for the error message
							while (statusListItr.hasNext()) {
								row = (Object[]) statusListItr.next();
								if (row[1].toString().trim().equals(value)) {
									valueId = new Long(row[0].toString());
								}
								if (allowedValuesStr == null)
									allowedValuesStr = row[1].toString();
								else
									allowedValuesStr = allowedValuesStr + ", " + row[1].toString();
							}
							
							if (valueId == null && value != null) {
								String msg = ALMApplicationProperties.API_ERROR_MSG_INVALID_STATUS_CONDITION;
								// The message lists every allowed status name, joined with ", ",
								// whether or not a match was found.
								msg = String.format(msg, value, dependencyBlogId, allowedValuesStr);
								invalidOnconditionMsg.append(msg);
								hasError = true;
							} else {
								onConditonList.add(valueId);
							}
						}
					} else {
						onConditionsMissingMsg.append(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_ONCONDITION_LIST_MISSING, dependencyBlogId));
						hasError = true;
					}
				}

				// After the first invalid item, dataValidFlag stays false and no later item is
				// queued. Nothing is saved unless every item passes.
				if (dataValidFlag && !hasError) {
					updateDependenciesList.add(dependencyBlogId);
					onConditionMap.put(dependencyBlogId, onConditonList);
				} else {
					dataValidFlag = false;
				}
			}

			if (!dataValidFlag) {
				errMsg.append(blogSelfLinkingMsg.toString());
				
				// Splitting an empty string on "," still yields one element. The isEmpty test is
				// what keeps an empty buffer from taking the single-item branch, and the else
				// branch takes only two or more ids, for example "A,B" gives 2.
				if (!blogNotFoundMsg.toString().isEmpty() && (blogNotFoundMsg.toString().split(",").length == 1)) {
					String msg =String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND, blogNotFoundMsg);
					errMsg.append(msg);
				} else if (blogNotFoundMsg.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST,blogNotFoundMsg);
					errMsg.append(msg);
				}
				
				if (!blogDeletedCSV.toString().isEmpty() && (blogDeletedCSV.toString().split(",").length == 1)) {
					String msg = String.format(ALMApplicationProperties.
							API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG, blogDeletedCSV);
					errMsg.append(msg);				
				} else if (blogDeletedCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED, blogDeletedCSV);
					errMsg.append(msg);
				}
				
				// The offending id CSV fills the first two placeholders, then the direction label,
				// then the backlog id.
				if (!blogAlreadyDepMsg.toString().isEmpty()
						&& (blogAlreadyDepMsg.toString().split(",").length == 1)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING, 
							blogAlreadyDepMsg, blogAlreadyDepMsg, ALMApplicationProperties.API_LABEL_DEPENDENCY, blogId);
					errMsg.append(msg);
				} else if (blogAlreadyDepMsg.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING_MULTIPLE, 
							blogAlreadyDepMsg, blogAlreadyDepMsg, ALMApplicationProperties.API_LABEL_DEPENDENCIES, blogId);
					errMsg.append(msg);
				}
				
				if (!blogAlreadyRevDepMsg.toString().isEmpty()
						&& (blogAlreadyRevDepMsg.toString().split(",").length == 1)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING, 
							blogAlreadyRevDepMsg, blogAlreadyRevDepMsg, ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY, blogId);
					errMsg.append(msg);
				} else if (blogAlreadyRevDepMsg.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_WRONG_MAPPING_MULTIPLE, 
							blogAlreadyRevDepMsg, blogAlreadyRevDepMsg, ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES, 
							blogId);
					errMsg.append(msg);
				}
				
				if (!notMappedDepCSV.toString().isEmpty() 
						&& (notMappedDepCSV.toString().split(",").length == 1)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_NO_MAPPING, 
							notMappedDepCSV, notMappedDepCSV, ALMApplicationProperties.API_LABEL_DEPENDENCY, blogId);
					errMsg.append(msg);
				} else if (notMappedDepCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_NO_MAPPING_MULTIPLE, 
							notMappedDepCSV, notMappedDepCSV, ALMApplicationProperties.API_LABEL_DEPENDENCIES,blogId);
					errMsg.append(msg);
				}
				
				if (!notMappedRevDepCSV.toString().isEmpty() 
						&& (notMappedRevDepCSV.toString().split(",").length == 1)) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_NO_MAPPING, 
							notMappedRevDepCSV, notMappedRevDepCSV, ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY,
							blogId);
					errMsg.append(msg);
				} else if (notMappedRevDepCSV.toString().split(",").length > 1) {
					String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_UPDATE_NO_MAPPING_MULTIPLE, 
							notMappedRevDepCSV, notMappedRevDepCSV, ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES,
							blogId);
					errMsg.append(msg);
				}

				// Missing and invalid on-condition messages are appended last, after the grouped
				// id messages.
				errMsg.append(onConditionsMissingMsg.toString());
				errMsg.append(invalidOnconditionMsg.toString());
				// All collected messages go out in one exception, so the caller sees every
				// validation failure together.
				throw new Exception(errMsg.toString());
			} else {
				// Both the existing incoming and outgoing links are read so that the on-condition
				// map covers every current link of the backlog, not only the submitted ones.
				List existingDependencies = requirementService.handleGetRtoRTraceIns(session, tenantVO, userPk, blogId,
						null, projectId, null, false, null, null);
				List existingreverseDependencies = requirementService.handleGetRtoRTraceOuts(session, tenantVO, userPk,
						blogId, null, projectId, false, null, null);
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
						
						// In dependency mode, a submitted dependency keeps the conditions sent by
						// the client, and every other existing dependency keeps its stored
						// conditions. The stored reverse links are carried over unchanged.
						if (!isReverseDependency) {
							if (!updateDependenciesList.contains(requirementVO.getReqId())) {
								onConditionMap.put(requirementVO.getReqId(),
										convertToLongList(requirementVO.getOnCondition()));
							}
						} else {
							onConditionMap.put(requirementVO.getReqId(),
									convertToLongList(requirementVO.getOnCondition()));
						}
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
						
						// Reverse mode mirrors the dependency branch. Submitted reverse
						// dependencies keep the client's conditions, and the stored dependencies
						// are carried over unchanged.
						if (isReverseDependency) {
							if (!updateDependenciesList.contains(requirementVO.getReqId())) {
								onConditionMap.put(requirementVO.getReqId(),
										convertToLongList(requirementVO.getOnCondition()));
							}
						} else {
							onConditionMap.put(requirementVO.getReqId(),
									convertToLongList(requirementVO.getOnCondition()));
						}
					}
				}
				
				// The save is issued with a requirement list holding only blogId.
				statusVO = requirementService.handleSaveRtoRTraceabilityGriddata(session, requirementList, userId,
						projectId, null, false, false, false, false);
			}
		} catch (Exception e) {
			// The exception is logged and rethrown unchanged. The finally block closes the method
			// instrumentation on success and on failure alike.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateDependencies " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleUpdateDependencies");
		}
		
		return statusVO;
	}

	/**
	 * Returns the dependencies (or reverse dependencies) of a backlog item, with their on-conditions
	 * as status names, when the user may read the backlog item.
	 */
	@Override
	protected Collection handleGetDependencies(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String blogId, boolean isReverseDependency) throws Exception {
		
		LOGGER.startMethodInstrument(this.getClass().getName(), "handleGetDependencies");
		List dependencies = new ArrayList();
		
		try {
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long[] roleIds = null;

			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			Requirement backlog = validateRequirementAndType(session, projectId, blogId, userId, true);
			RequirementVersion backlogVersion = null;
			Long reqTypeId = null;
			
			List<String> authorizedActions = new ArrayList<String>();
			boolean workflowStrict = false;
			AppUser appUser;
			PermissionVO permissionVO;
			appUser = AppUserFactory.findByUserId(session, userId);
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);
			reqTypeId = backlog.getRequirementType().getId();
			workflowStrict = backlog.getRequirementType().getWorkflowStrict();

			// The same lock rule applies here. The lock holder is authorized against the
			// uncommitted version, and everyone else against the working version.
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
			permissionVO = requirementService.authorizeUser(session, tenantVO, backlog, backlogVersion, reqTypeId,
					workflowStrict, appUser, projectId, false, masterDataQueryVO);
			authorizedActions = permissionVO.getAuthorizedActions();
			
			// Only callers with the "R" action get results. Anyone else gets an empty list rather
			// than an exception.
			if (authorizedActions.contains("R")) {
				List results = null;
				// Dependencies are the incoming trace links of the backlog, and reverse
				// dependencies are the outgoing ones.
				if (!isReverseDependency) {
					results = requirementService.handleGetRtoRTraceIns(session, tenantVO, userPk, blogId,
							null, projectId, null, false, null, null); 
				} else {
					results = requirementService.handleGetRtoRTraceOuts(session, tenantVO, userPk, blogId,
							null, projectId, false, null, null);
				}
				
				if (results != null && !results.isEmpty()) {
					Iterator itr = results.iterator();
					RequirementVO requirementVO = null;
					
					while (itr.hasNext()) {
						requirementVO = (RequirementVO) itr.next();
						Collection onConditionIdColl = requirementVO.getOnCondition();
						Iterator it = onConditionIdColl.iterator();
						List domainIdPkList = new ArrayList();
						List onConditonList = new ArrayList();
						while (it.hasNext()) {
							// On-condition ids may arrive in any object form. They are parsed from
							// their string form, so a value that isn't numeric throws
							// NumberFormatException.
							Long id = new Long(it.next().toString());
							domainIdPkList.add(id);
						}
						
						// The stored on-condition ids are replaced by their domain value names, so
						// callers see status names rather than ids.
						List domainValues = DomainValuesFactory.findDomainValuesByDomainValuesId(session, domainIdPkList);
						Iterator onconditionitr = domainValues.iterator();
						DomainValueVO onCondition = null;
						
						while (onconditionitr.hasNext()) {
							onCondition = new DomainValueVO();
							DomainValues dvalues = (DomainValues) onconditionitr.next();
							onCondition.setDomainValue(dvalues.getDomainValue());
							onConditonList.add(dvalues.getDomainValue());
						}
						
						requirementVO.setOnCondition(onConditonList);
						
						if (dependencies == null) {
							dependencies = new ArrayList();
						}
						
						dependencies.add(requirementVO);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetDependencies " + e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(this.getClass().getName(), "handleGetDependencies");
		}
		
		return dependencies;
	}
}
