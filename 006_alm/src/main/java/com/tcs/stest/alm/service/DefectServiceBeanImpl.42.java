package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.BulkActionPopulateVO;
import com.tcs.stest.alm.vo.MyInboxBulkActionParamsVO;
import com.tcs.stest.alm.vo.MyInboxEntityDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected BulkActionPopulateVO handlePopulateMyInboxBulkAction(Session session, TenantVO tenantVO,
			MyInboxBulkActionParamsVO myInboxParamsVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handlePopulateMyInboxBulkAction");

		BulkActionPopulateVO bulkActionPopulateVO = new BulkActionPopulateVO();

		// temp entity details VO object. One rec per defect.
		ArrayList<MyInboxEntityDetailsVO> listOfMyInboxEntityDetailsVO = new ArrayList<MyInboxEntityDetailsVO>();

		// this will hold the list of user objects fetched from DB.
		List users = null;

		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// ================= Using data passed, populate the popup ===============
			MyInboxEntityDetailsVO myInboxEntityDetailsVO = null;
			boolean once = false;
			boolean masterDataEmptyFlag = false;
			AppUser appUser = getAppUser(session, myInboxParamsVO.getLoginUserId());

			Long projectId = Long.valueOf(myInboxParamsVO.getProjectId());
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			// get the custom field info from the DB.
			boolean customInfoExists = customService.handleGetCustomFieldConf(session, "Defect", projectId);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			if (customInfoExists) {
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setUserPk(appUser.getId());
				entityCustomFieldVO.setEntityType("Defect");
				entityCustomFieldVO.setFirstStep(false);
				entityCustomFieldVO.setStepName(myInboxParamsVO.getStepName());
				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);
				LOGGER.debug("customField id is: " + entityCustomFieldVO.getId());
			}

			HashSet uniqueValue = null;
			Collection values = null;
			HashMap domainMap = new HashMap();
			ArrayList severityList = new ArrayList();
			ArrayList priorityList = new ArrayList();
			ArrayList statusList = new ArrayList();
			String workflowTxnIdString = myInboxParamsVO.getWorkFlowTxnIdString();

			String defectIdString = myInboxParamsVO.getEntityIdString();
			String indicesOfUnclaimedDefectsCSV = "";
			Boolean isDefectBulkUpdate = myInboxParamsVO.getDefBulkUpdate();
			String[] workflowTxnIdArray = null;
			// A null or blank id string leaves workflowTxnIdArray null, which selects the
			// submit-defect branch further down instead of the workflow branch.
			if (workflowTxnIdString != null && !workflowTxnIdString.trim().equals("")){

			workflowTxnIdArray = workflowTxnIdString.split(",");
			LOGGER.debug("workflowTxnIdArray:" + workflowTxnIdArray.length);
			}

			// Both CSVs are matched by position: workflowTxnIdArray[i] belongs to
			// defectIdArray[i]. If the defect list is shorter, the indexing below throws
			// ArrayIndexOutOfBoundsException, which is wrapped as StestSystemException.
			String[] defectIdArray = defectIdString.split(",");
			Long[] roleIds = myInboxParamsVO.getRoleIds();
			String notFixedInBuildDefIds = "";
			// Read once up front and reused for every defect, so comment-requirement and strict
			// flags are uniform across the whole batch.
			Boolean workflowStrict = ProjectFactory.getDefWorkflowStrictByProjectId(session, projectId);
			AppUser loginUser = getAppUser(session, myInboxParamsVO.getLoginUserId());
			// Severity, then priority, then status are loaded in that order; an empty severity or
			// priority set stops further lookups and leads to the
			// MASTER_DATA_NOT_CONFIGURED_DEFECT error below.
			do {
				// Get Severity list of values for the popup.
				values = handleGetDomainValuesAsVOBasedOnCategory(session, "DEF_SEVERITY", projectId);
				// A HashSet drops duplicate domain values, so the order of entries handed to
				// convertMasterDataToArray is not guaranteed to match the database order.
				uniqueValue = new HashSet();
				uniqueValue.addAll(values);
				severityList = convertMasterDataToArray(uniqueValue);
				bulkActionPopulateVO.setSeverity(severityList);
				// If Severity is empty then no need to go further, the client
				// gets the message that Master data is not configured
				if(uniqueValue.isEmpty()){
					masterDataEmptyFlag = true;
					break;
				}

				// Get Priority list of values for the popup.
				values = handleGetDomainValuesAsVOBasedOnCategory(session, "DEF_PRIORITY", projectId);
				uniqueValue = new HashSet();
				uniqueValue.addAll(values);
				priorityList = convertMasterDataToArray(uniqueValue);
				bulkActionPopulateVO.setPriority(priorityList);
				// If Priority is empty then no need to go further, the client
				// gets the message that Master data is not configured
				if(uniqueValue.isEmpty()){
					masterDataEmptyFlag = true;
					break;
				}
				// Get Status list of values the user's roles may set in bulk update.
				values = getAuthorizedStatusForBulkUpdate(session, "DEF_STATUS", projectId, roleIds);
				uniqueValue = new HashSet();
				uniqueValue.addAll(values);
				statusList = convertMasterDataToArray(uniqueValue);
				bulkActionPopulateVO.setStatus(statusList);
			} while (once);
			// Set the custom fields fetched for the project
			bulkActionPopulateVO.setEntityCustomFieldVO(entityCustomFieldVO);

			// If master data is not configured, return the error
			if(masterDataEmptyFlag){
				throw new StestException(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
			}
			// set when any of the workflow items gets claimed
			boolean anyItemClaimed = false;
			// indicates if Comments field is mandatory for the whole block of defects
			boolean isCommentsReqd = false;
			String lastComments = null;

			WorkflowServiceBeanImpl workflowService = null;

			LOGGER.debug("workflowTxnIdArray " + workflowTxnIdArray);

			/* Check if backlog module is available */
			boolean isBacklogModuleAvailable =  com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session, projectId);

			DefectQueryVO defectQueryVO = new DefectQueryVO();
			defectQueryVO.setRoleIdCsv(myInboxParamsVO.getRoleIdCsv());
			defectQueryVO.setProjectId(projectId);
			defectQueryVO.setUserPK(appUser.getId());
			defectQueryVO.setDefectAdmin(myInboxParamsVO.isDefectAdmin());
			defectQueryVO.setUntaggedDefectsFlag(myInboxParamsVO.getUntaggedDefectsFlag());
			defectQueryVO.setInstancePermFetchedFlag(false);
			defectQueryVO.setTeamId(myInboxParamsVO.getTeamId());
			defectQueryVO.setIsTeamWorkspace(myInboxParamsVO.getIsTeamWorkspace());

			defectQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);

			HashMap<String, String> errorMap = new HashMap<String, String>();
			if (workflowTxnIdArray != null) {
				for (int i = 0; i < workflowTxnIdArray.length; i++) {
					LOGGER.debug("workid: " + workflowTxnIdArray[i]);
					// get the Status and the TargetUserId for the workFlowTxnId
					ArrayList<String[]> rowSeverityList = new ArrayList<String[]>();
					ArrayList<String[]> rowPriorityList = new ArrayList<String[]>();
					ArrayList<String[]> rowStatusList = new ArrayList<String[]>();

					// The row is read by position: index 0 is the workflow status, index 1 the
					// target user PK and index 2 the target user id.
					Object[] wxtTxn = WorkflowTransactionFactory.getTargetUserIdAndStatusForWorkflowTxnId(session,
							new Long(workflowTxnIdArray[i]));

					if (wxtTxn == null) {
						// check if the wxtTxn is null.
						throw new Exception("wxtTxn cannot be null");
					}
					LOGGER.debug("Workflow Status : " + wxtTxn[0]);
					LOGGER.debug("TargetUser Pk : " + wxtTxn[1]);
					LOGGER.debug("TargetUser UserID:" + wxtTxn[2]);
					// now separate the status and target user pk
					String wStatus = (String) wxtTxn[0];
					Long wTargetUserPK = (Long) wxtTxn[1];
					String wTargerUserId = (String) wxtTxn[2];

					LOGGER.debug("wStatus " + wStatus + "wTargerUserId " + wTargerUserId
							+ " myInboxParamsVO.getLoginUserId() " + myInboxParamsVO.getLoginUserId());
					LOGGER.debug("isDefectAdmin " + myInboxParamsVO.isDefectAdmin());

					// check the status of this workflowTxnId
					if ("P".equals(wStatus)
							&& (wTargerUserId == null || wTargerUserId.equals(myInboxParamsVO.getLoginUserId()) || myInboxParamsVO
									.isDefectAdmin())) {
						// ====Fetch Defect from the db
						Defect defect = DefectFactory.findByDefId(session, defectIdArray[i], projectId);
						if (defect == null) {
							throw new IllegalStateException("No Defect found for defectId: " + defectIdArray[i]);
						}
						// If targetUser ID is null then Claim the work item
						if (wTargerUserId == null) {
							defectQueryVO.setDefectId(defect.getDefectId());
							DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
							boolean isAuthorized = defectService.authorizeUserByDefectManageablePermission(session, defectQueryVO,
									errorMap, defect);
								// A refusal only throws for the untagged or manage-permission
								// messages; any other refusal reason still lets the claim go
								// ahead.
								if (!isAuthorized) {
									String errorMsg = errorMap.get(defect.getDefectId());
									if (ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg)
											|| ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg)) {
										throw new StestException(String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defect.getDefectId()));
									}
								}
							LOGGER.debug("target User_Id null so claiming for transactionId..." + workflowTxnIdArray[i]);
							// claim the work item
							boolean claimed = WorkflowEngineDelegate.claimWorkItem(tenantVO,
									Long.valueOf(workflowTxnIdArray[i]), myInboxParamsVO.getLoginUserId(), false);
							if (claimed) {
								anyItemClaimed = true;
								// Route flag Y marks a fresh routing; the comment check below
								// treats such a defect as needing a comment under a strict
								// workflow.
								defect.setRouteFlag("Y");
								defect.setCurrentOwner(loginUser);
								defect.setLastUpdatedBy(loginUser);
								defect.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
								session.update(defect);
								session.flush();
							} else {
								// A failed claim aborts the whole batch; earlier claims in this
								// call have already been flushed.
								throw new Exception("Claim failed in Bulk Action");
							}

						}
						// Check if comments is required for the Workflow Defn
						// If Comments required is true then get a flag saying its needed for atleast one defect
						lastComments = defect.getLastComment();

						LOGGER.debug("lastComments " + lastComments);
						// Once any defect needs a comment the flag stays set, so the check is
						// skipped for the rest of the batch.
						if (!isCommentsReqd) {
							// if strict workflow, and if its fresh workflow, then check comment is reqd.
							if ((workflowStrict && (lastComments == null || lastComments.trim().equals("") || "Y"
									.equals(defect.getRouteFlag()))) || (!workflowStrict)) {
								isCommentsReqd = true;
							}

						}
						LOGGER.debug("defect " + defect.getDefectId() + "isCommentsReqd " + isCommentsReqd);

						LOGGER.debug("workflowDefBulkUpload " + isDefectBulkUpdate);
						if (isDefectBulkUpdate) {
							// collect the ids returned by the fixed-in-build check
							String defId=getFixedInBuildCheck(session, defect);
							// Builds a comma-separated list without a leading comma, for example
							// "D1" and then "D1,D3"; null results from the check are skipped.
							if (defId!=null &&  !"".equals(notFixedInBuildDefIds)) {
								notFixedInBuildDefIds = notFixedInBuildDefIds + ",";
							}
							if (defId!=null) {
								LOGGER.debug("notFixedInBuildDefIds " +  notFixedInBuildDefIds);
								notFixedInBuildDefIds = notFixedInBuildDefIds + defId;
							}
							// Re-set on every pass so the VO always holds the list accumulated so
							// far.
							bulkActionPopulateVO.setNotFixedInBuild(notFixedInBuildDefIds);
						} else {// fill in defect details into the temp defect DTO object.
							// populate the defect related information like Priority, Severity values, & the custom
							// field information
							// fill priority list

							Iterator priorityIterator = priorityList.iterator();
							while (priorityIterator.hasNext()) {
								rowPriorityList.add((String[]) priorityIterator.next());
							}
							// fill severity list
							Iterator severityIterator = severityList.iterator();
							while (severityIterator.hasNext()) {
								rowSeverityList.add((String[]) severityIterator.next());
							}
							// fill status list
							Iterator statusIterator = statusList.iterator();
							while (statusIterator.hasNext()) {
								rowStatusList.add((String[]) statusIterator.next());
							}
							// set the values on the EntityCFVO
							entityCustomFieldVO.setUserPk(appUser.getId());
							myInboxEntityDetailsVO = getDefectDetails(session, defect, entityCustomFieldVO, rowPriorityList,
									rowSeverityList, rowStatusList, loginUser.getId(), userSettings);
							// Add indicator if workflow is strict or not.
							myInboxEntityDetailsVO.setWorkflowStrict(workflowStrict);
							// Assumes every defect has a team; a defect without one raises
							// NullPointerException, which is wrapped as StestSystemException.
							myInboxEntityDetailsVO.setTeamId(defect.getTeam().getId());
							myInboxEntityDetailsVO.setTeamName(defect.getTeam().getName());
							workflowService = new WorkflowServiceBeanImpl();
							// Always true inside this else branch, because bulk update was checked
							// one level up.
							if (!isDefectBulkUpdate) {
								if (myInboxParamsVO.isUserAllocationReqd()) {
									LOGGER
											.debug(":@routingDefnId : " + myInboxParamsVO.getRoutingDefnId()
													+ " :@entityTypeDomainId : " + "ENTITY_TYPE_DEFECT"
													+ " :@projectId : " + projectId + " :@entityId : "
													+ defect.getDefectId());
									List toUsersList = workflowService.handleGetUsersInNextStepRoles(session,
											new Long(myInboxParamsVO.getRoutingDefnId()), "ENTITY_TYPE_DEFECT",
											projectId, defect.getDefectId() ,defect.getTeam().getId());
									myInboxEntityDetailsVO.setToUsersList(toUsersList);
								}
							}
							listOfMyInboxEntityDetailsVO.add(myInboxEntityDetailsVO);
						}	}
					 else {
						// if not claimed, then save the indexOf this defect in this unclaimedIndices array.
							indicesOfUnclaimedDefectsCSV += i + ",";
							LOGGER.debug("indicesOfUnclaimedDefectsCSV " + indicesOfUnclaimedDefectsCSV);
						}
				}
			} else {// Submit-defect
				LOGGER.debug("workflow  transaction id is null for submit defect");
				LOGGER.debug("workflowDefBulkUpload " + isDefectBulkUpdate);
				// Submit path: nothing is claimed, so anyItemClaimed stays false and no unclaimed
				// indices are recorded.
				for (int i = 0; i < defectIdArray.length; i++) {
					ArrayList<String[]> rowSeverityList = new ArrayList<String[]>();
					ArrayList<String[]> rowPriorityList = new ArrayList<String[]>();
					ArrayList<String[]> rowStatusList = new ArrayList<String[]>();
					// ====Fetch Defect from the db
					Defect defect = DefectFactory.findByDefId(session, defectIdArray[i], projectId);
					if (defect == null) {
						throw new IllegalStateException("No Defect found for defectId: " + defectIdArray[i]);
					}
					lastComments = defect.getLastComment();
					LOGGER.debug("lastComments " + lastComments);
					if (!isCommentsReqd) {// if strict workflow, and if its fresh workflow, then check comment is reqd.
						if ((workflowStrict && (lastComments == null || lastComments.trim().equals("") || "Y".equals(defect.getRouteFlag())))
								|| (!workflowStrict)) {
							isCommentsReqd = true;
						}
					}
					LOGGER.debug("defect " + defect.getDefectId() + "isCommentsReqd " + isCommentsReqd);
					LOGGER.debug("workflowDefBulkUpload " + isDefectBulkUpdate);
					if (!isDefectBulkUpdate) {
						// fill in defect details into the temp defect DTO object.
						// populate the code domain values like Priority, Severity values, & the custom field
						// information

						// fill priority list
						Iterator priorityIterator = priorityList.iterator();
						while (priorityIterator.hasNext()) {
							rowPriorityList.add((String[]) priorityIterator.next());
						}
						// fill severity list
						Iterator severityIterator = severityList.iterator();
						while (severityIterator.hasNext()) {
							rowSeverityList.add((String[]) severityIterator.next());
						}
						// fill status list
						Iterator statusIterator = statusList.iterator();
						while (statusIterator.hasNext()) {
							rowStatusList.add((String[]) statusIterator.next());
						}

						// set the values on the EntityCFVO
						entityCustomFieldVO.setUserPk(appUser.getId());
						myInboxEntityDetailsVO = getDefectDetails(session, defect, entityCustomFieldVO, rowPriorityList,
								rowSeverityList, rowStatusList, loginUser.getId() ,userSettings);
						// Add indicator if workflow is strict or not.
						myInboxEntityDetailsVO.setWorkflowStrict(workflowStrict);
						myInboxEntityDetailsVO.setTeamId(defect.getTeam().getId());
						myInboxEntityDetailsVO.setTeamName(defect.getTeam().getName());
						workflowService = new WorkflowServiceBeanImpl();
						if (!isDefectBulkUpdate) {
							if (myInboxParamsVO.isUserAllocationReqd()) {
								LOGGER.debug(":@routingDefnId : " + myInboxParamsVO.getRoutingDefnId()
										+ " :@entityTypeDomainId : " + "ENTITY_TYPE_DEFECT" + " :@projectId : "
										+ projectId + " :@entityId : " + defect.getDefectId());
								List toUsersList = workflowService.handleGetUsersInNextStepRoles(session,
										new Long(myInboxParamsVO.getRoutingDefnId()), "ENTITY_TYPE_DEFECT", projectId,
										defect.getDefectId() ,defect.getTeam().getId());
								myInboxEntityDetailsVO.setToUsersList(toUsersList);
							}
						}
						listOfMyInboxEntityDetailsVO.add(myInboxEntityDetailsVO);
					}
				}
			}
			// if even one defect was claimed by this User, then set the got claimed flag on the VO.
			LOGGER.debug("isanyItemClaimed??? " + anyItemClaimed);
			LOGGER.debug("indicesOfUnclaimedDefectsCSV" + indicesOfUnclaimedDefectsCSV);
			LOGGER.debug("myInboxParamsVO.isUserAllocationReqd()=" + myInboxParamsVO.isUserAllocationReqd());
			// In bulk update a single allocation list, scoped to the team only in team workspace,
			// serves the whole batch; otherwise users stay null and each detail VO carries its own
			// list.
			if (isDefectBulkUpdate && myInboxParamsVO.isUserAllocationReqd()) {
				Long routingDefnId = new Long(myInboxParamsVO.getRoutingDefnId());
				Long teamIdForBulkUpdate = myInboxParamsVO.getIsTeamWorkspace() ? myInboxParamsVO.getTeamId() : null;
				users = populateUsersForAllocationInBulkAction(session, routingDefnId, false, projectId, "", "", "", teamIdForBulkUpdate);
			}
			bulkActionPopulateVO.setUsers(users);
			bulkActionPopulateVO.setIndicesOfUnclaimedDefectsCSV(indicesOfUnclaimedDefectsCSV);
			bulkActionPopulateVO.setListOfMyInboxEntityDetailsVO(listOfMyInboxEntityDetailsVO);
			bulkActionPopulateVO.setCommentsReqd(isCommentsReqd);
			bulkActionPopulateVO.setAnyItemClaimed(anyItemClaimed);
			bulkActionPopulateVO.setWorkflowStrict(workflowStrict);
			LOGGER.debug("Setting last read time...");
			// Records when this data was read so the caller can compare it against later updates.
			java.sql.Timestamp time = new java.sql.Timestamp(System.currentTimeMillis());
			bulkActionPopulateVO.setLastReadOn(time);

		}
		catch(StestException e){
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			// Runs on both success and failure so instrumentation start and end calls always stay
			// paired.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handlePopulateMyInboxBulkAction");
		}
		return bulkActionPopulateVO;
	}

	/*
	 * This function will return the list of users in the next step roles defined for the Routing Defn that is
	 * passed into this function, or, when delegating, the users in the current step roles.
	 * Each entry of the list is an object array holding the user id and a display label built from the
	 * user's name and user id.
	 * This list is created for the user allocation in a bulk update scenario in the Home (My Inbox) page.
	 */
	private List populateUsersForAllocationInBulkAction(Session session, Long routingDefnId, boolean delegate,
			Long projectId, String stepName, String entityName, String sourceUserId, Long teamId) throws StestSystemException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "populateUsersForAllocationInBulkAction");

		// this will hold the list of user objects fetched from DB.
		List users = null;

		// Checked even when delegate is true, although that path does not use the routing
		// definition.
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(routingDefnId, "routingDefnId");

		try {
			List results = null;
			if (delegate) {
				LOGGER.debug(":@projectId : " + projectId + " :@stepName : " + stepName + " :@entityName : "
						+ entityName + " :@sourceUserId : " + sourceUserId);
				results = AppUserFactory.findUsersInCurrentStepRoles(session, projectId, stepName, entityName,
						sourceUserId,teamId);
			} else {
				results = AppUserFactory.findUsersInNextStepRoles(session, routingDefnId,teamId);
			}

			// Returns null rather than an empty list when no users are found.
			if (results != null && !results.isEmpty()) {
				Object[] row = null;
				users = new ArrayList<Object[]>();
				Iterator itr = results.iterator();
				Long userPK = null;
				String userId = null;
				String name = null;
				Object[] userDetails = null;
				String labelTemplate = ALMApplicationProperties.APP_USER_FORMATTED_NAME_AND_USERID;

				while (itr.hasNext()) {
					row = (Object[]) itr.next();
					userDetails = new Object[2];
					// The PK is parsed from row[0] but not placed in the output; each entry holds
					// only the user id and the label.
					userPK = new Long(row[0].toString());
					userId = (String) row[1];
					name = (String) row[2];

					userDetails[0] = userId;
					// label built from the name and the user id
					userDetails[1] = String.format(labelTemplate, name, userId);
					LOGGER.debug("USER ADDED >>");
					users.add(userDetails);
				}
			}
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "populateUsersForAllocationInBulkAction");
		}
		return users;
	}

}
