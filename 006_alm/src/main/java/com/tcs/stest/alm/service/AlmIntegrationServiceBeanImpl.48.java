package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementTextItemFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.TextItemVO;
import com.tcs.stest.alm.vo.backlog.BacklogScheduleDetailsVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.ReqMasterDataVO;
import com.tcs.stest.alm.vo.req.ReqSetDocumentItemVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementSetDocumentVO;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl
	extends com.tcs.stest.alm.service.AlmIntegrationServiceBean
	implements SessionBean
{
	/** Logger for this class */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetAllTextItems(Session, TenantVO, Long, String, String, String, boolean)
	 */
	@Override
	protected List handleGetAllTextItems(Session session, TenantVO tenantVO, Long connectionId, String projectName, String reqId, String teamName, boolean showAllReqFlag) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAllTextItems");
		List textItemsList = new ArrayList();

		try
		{

			//checks for valid Project name, Connection Id, Team Id
			ALMQueryVO almQueryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPK = almQueryVO.getUserPK();
			almQueryVO.getUserId();
			Long projectId = almQueryVO.getProjectId();
			Requirement req = null;

			//checks for valid Requirement Id
			req = validateRequirementForProjectIdAndTeamIdandProjTeamId(session, reqId, almQueryVO, showAllReqFlag);

			//Checks for a valid user is mapped to project
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, almQueryVO.getUserPK(), projectId);
			// Any non-null result counts as a mapping to the parent workspace.
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			boolean isTeamWorkspace = almQueryVO.getIsTeamWorkspace();
			// Outside a team workspace, the user has to be mapped to the workspace itself. Inside
			// a team workspace, the team check below applies instead.
			if(!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception("User " + almQueryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			//If team name is provided, then check for valid user is mapped to team
			if(isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, almQueryVO.getUserPK(), almQueryVO.getTeamId(), almQueryVO.getProjectId());
				if(team2appUser.isEmpty()) {
					throw new Exception("User " + almQueryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			//Fetch reqVersionId of the requirement.
			String workingVersionNo = req.getWorkingVersion().getVersionNo();
			// A working version with a null or blank version number counts as a draft. A draft is
			// read directly; otherwise a pending uncommitted version takes precedence over the
			// working one.
			boolean isDraft = (workingVersionNo == null || ("".equals(workingVersionNo.trim())));
			Long reqVersionId = null;

			if(isDraft) {
				reqVersionId = req.getWorkingVersion().getId();
			}
			else {

				reqVersionId = (req.getUncommittedVersion() != null) ? req.getUncommittedVersion().getId() : req.getWorkingVersion().getId();
			}

			//Fetch Requirement Details from requirementId and projectId
			RequirementQueryVO reqQueryVO = new RequirementQueryVO();
			reqQueryVO.setProjectId(projectId);
			reqQueryVO.setRoleIdCsv(almQueryVO.getRoleIdCsv());
			reqQueryVO.setGroupIdCsv(almQueryVO.getGroupIdCsv());
			// The query carries the requirement type id, not the requirement's own id.
			reqQueryVO.setReqId(req.getRequirementType().getId().toString());
			reqQueryVO.setUserPK(userPK);

			RequirementServiceBeanImpl reqService = getRequirementService();

			// The version resolved above picks which set of text items is read. Passing null for
			// the fourth argument leaves it unset.
			RequirementSetDocumentVO reqDocVO = (RequirementSetDocumentVO) reqService.handleGetRequirementTextItemsView(session, tenantVO, reqVersionId, null, reqQueryVO);

			//Fill the list of TextItemVO with text items from reqDocVO
			if(reqDocVO != null) {
				LOGGER.debug("reqDocVO is not null " + reqDocVO.getData());
				TextItemVO textItem = null;
				List txtItmDocList = reqDocVO.getData();
				Iterator itr;
				if(txtItmDocList != null) {
					LOGGER.debug("txtItmDocList " + txtItmDocList.size());
					String txtItmName = null;
					String path = "";
					itr = txtItmDocList.iterator();
					Map<String, ReqSetDocumentItemVO> textItemIdEnityMap = new HashMap<String, ReqSetDocumentItemVO>();
					while(itr.hasNext()) {
						ReqSetDocumentItemVO textItemVO = (ReqSetDocumentItemVO)itr.next();
						// Nodes of type "requirement" are skipped and never added to the map, so a
						// text item whose parent is such a node cannot resolve its path.
						if(!"requirement".equals(textItemVO.getCustomNodeType())) {
							textItemIdEnityMap.put(textItemVO.getId(), textItemVO);
							textItem = new TextItemVO();
							txtItmName = textItemVO.getName();
							LOGGER.debug("txtItmName " + txtItmName);
							textItem.setName(txtItmName);
							textItem.setDescription(textItemVO.getDescription());
							textItem.setIsMandatory(textItemVO.getIsMandatory());
							textItem.setHierarchyNo(textItemVO.getHierarchyNo());
							// The parent id is turned into a Long and back to a String so that it
							// matches the map keys, which come from getId().
							Long parentId1 = (textItemVO.getParentId() != null) ? new Long(textItemVO.getParentId().toString()) : null;
							LOGGER.debug("getParentId " + textItemVO.getParentId());
							if(parentId1 != null) {
								// This looks up only items already placed in the map, which are
								// those seen earlier in this loop and not of node type
								// "requirement".
								path = getFullPathForTextItem(textItemIdEnityMap, parentId1.toString(), "");
								LOGGER.debug("parentPath " + path);
								textItem.setParentTextItemPath(path);
							}
							else {
								path = "";
								textItem.setParentTextItemPath("");
							}
							textItemsList.add(textItem);
						}
					}
				}

			}
		}
		catch(Exception e) {
			LOGGER.debug("in catch handleGetAllTextItems");
			LOGGER.printStackTrace(e);
			// The exception is rethrown unchanged once the stack trace has been logged.
			throw e;
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAllTextItems");
		}

		return textItemsList;
	}

	/**
	 * Builds a slash-separated path of item names from the root down to txtItemId, recursing up
	 * through parent ids. Example: item C with parent B, B with parent A, A with no parent, gives
	 * "A/B/C". Every id on the chain must already be in the map, so a parent has to appear in the
	 * data list before its children.
	 */
	private String getFullPathForTextItem(Map<String, ReqSetDocumentItemVO> textItemIdEnityMap, String txtItemId, String path) {
		ReqSetDocumentItemVO tpltItem = (ReqSetDocumentItemVO)textItemIdEnityMap.get(txtItemId);

		String titemName = tpltItem.getName();
		// The separator is added only when there is a suffix, so the leaf name has no trailing
		// slash.
		if(!"".equals(path))
			path = "/" + path;

		path = titemName + path;

		if(tpltItem.getParentId() != null) {
			String parentTxtItemId = tpltItem.getParentId().toString();
			path = getFullPathForTextItem(textItemIdEnityMap, parentTxtItemId, path);
		}
		LOGGER.debug("total path :" + path);
		return path;

	}

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetTextItemsUnderRequirementOrTextItem(Session, TenantVO, Long, String, String, String, String, boolean)
	 */
	@Override
	protected List handleGetTextItemsUnderRequirementOrTextItem(Session session, TenantVO tenantVO, Long connectionId, String projectName, String reqId, String textItemPath, String teamName, boolean showAllReqs) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTextItemsUnderRequirementOrTextItem");
		List<TextItemVO> textItemsList = null;
		try
		{

			//checks for valid Project name, Connection Id, Team Id
			ALMQueryVO queryVO = this.validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			Long userPK = queryVO.getUserPK();
			queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Requirement req = null;

			//checks for valid Requirement Id
			req = this.validateRequirementForProjectIdAndTeamIdandProjTeamId(session, reqId, queryVO, showAllReqs);

			String workingVersionNo = req.getWorkingVersion().getVersionNo();
			boolean isDraft = (workingVersionNo == null || ("".equals(workingVersionNo.trim())));
			Long reqVersionId = null;

			if(isDraft) {
				reqVersionId = req.getWorkingVersion().getId();
			}
			else {
				reqVersionId = (req.getUncommittedVersion() != null) ? req.getUncommittedVersion().getId() : req.getWorkingVersion().getId();
			}

			// This stays empty when no path is given. The method then returns top-level text
			// items, those with a null parent, and each is tagged with an empty parent path.
			String ParentTextItemPath = "";
			Long parentTextItemId = null;
			if(textItemPath != null && !"".equals(textItemPath.trim())) {
				ParentTextItemPath = textItemPath;
				//fetch parent text item id from textItemPath
				String[] pathList = textItemPath.split("/");
				for(int i = 0; i < pathList.length; i++) {
					if(pathList[i] == null || pathList[i].isEmpty()) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}
					List parentIdList = RequirementTextItemFactory.findTextItemIdByParentTextItemId(session, reqVersionId, parentTextItemId, pathList[i]);
					if(parentIdList == null || parentIdList.size() == 0) {
						throw new Exception(ALMApplicationProperties.API_TEXT_ITEM_PATH_NOT_FOUND);
					}
					// When several items share a name under one parent, the first match is used.
					parentTextItemId = new Long(parentIdList.get(0).toString());
					LOGGER.debug("parentId " + parentTextItemId);
				}
			}
			//Checks for a valid user is mapped to project
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPK, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			if(!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			//If team name is provided, then check for valid user is mapped to team
			if(isTeamWorkspace) {
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if(team2appUser.isEmpty()) {
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}

			LOGGER.debug("ParentTextItemPath " + ParentTextItemPath);
			//Fetch Requirement Details from requirementId and projectId
			RequirementQueryVO reqQueryVO = new RequirementQueryVO();
			reqQueryVO.setProjectId(projectId);
			reqQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			reqQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			reqQueryVO.setReqId(req.getRequirementType().getId().toString());
			reqQueryVO.setUserPK(userPK);

			RequirementServiceBeanImpl reqService = getRequirementService();

			RequirementSetDocumentVO reqDocVO = (RequirementSetDocumentVO) reqService.handleGetRequirementTextItemsView(session, tenantVO, reqVersionId, null, reqQueryVO);

			if(reqDocVO != null) {
				// The list stays null when reqDocVO is null, so callers can get null back instead
				// of an empty list.
				textItemsList = new ArrayList();
				boolean copyTextItem = false;
				TextItemVO textItem = null;
				List txtItmDocList = reqDocVO.getData();
				Iterator itr = txtItmDocList.iterator();
				LOGGER.debug("txtItmDocList " + txtItmDocList.size());
				while(itr.hasNext()) {
					ReqSetDocumentItemVO textItemDocVO = (ReqSetDocumentItemVO)itr.next();
					if(!"requirement".equals(textItemDocVO.getCustomNodeType())) {
						LOGGER.debug(" txt itm name " + textItemDocVO.getName() + " parentId  " + textItemDocVO.getParentId());
						// An item is copied only when its parent equals the resolved parent, or
						// when both are null, which covers the root level.
						if(parentTextItemId != null && textItemDocVO.getParentId() != null) {
							Long parentId = new Long(textItemDocVO.getParentId().longValue());
							if(parentId.equals(parentTextItemId)) {
								copyTextItem = true;
							}
						}
						else if(parentTextItemId == null && textItemDocVO.getParentId() == null) {
							copyTextItem = true;
						}
						LOGGER.debug("copyTextItem " + copyTextItem + " txt name " + textItemDocVO.getName());
						if(copyTextItem) {
							textItem = new TextItemVO();
							textItem.setName(textItemDocVO.getName());
							textItem.setDescription(textItemDocVO.getDescription());
							textItem.setIsMandatory(textItemDocVO.getIsMandatory());
							textItem.setHierarchyNo(textItemDocVO.getHierarchyNo());
							LOGGER.debug("path created " + ParentTextItemPath);
							textItem.setParentTextItemPath(ParentTextItemPath);
							textItemsList.add(textItem);
						}
						// The flag is reset for every item so that one match does not carry over
						// to later items.
						copyTextItem = false;
					}
				}

			}
		}
		catch(Exception e) {
			LOGGER.debug("in catch handleGetTextItemsUnderRequirementOrTextItem");
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTextItemsUnderRequirementOrTextItem");
		}
		return textItemsList;
	}

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handlePlanBacklog(Session, TenantVO, String, String, String, String, Long)
	 */
	@Override
	protected ALMStatusVO handlePlanBacklog(Session session, TenantVO tenantVO, String projectName, String backlogId, String releaseName, String sprintName, Long connectionId) throws Exception
	{
		// The instrumentation is labelled "handleCheckInRequirement" for this method, and the
		// matching end call uses the same label.
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleCheckInRequirement");

		ALMStatusVO statusVO = null;
		try {

			//perform validations
			//Project name is mandatory
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "Project Name");
			//Backlog id and connection id are mandatory
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(backlogId, "Backlog Id");
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();

			Long reqTypeId = null;
			Long releasePk = null;
			Long sprintPk = null;
			Long reqVersionId = null;
			Long[] roleIds = null;
			BacklogScheduleDetailsVO scheduleDetailsVO = new BacklogScheduleDetailsVO();
			new ReqDetailsCrudVO();

			// Role ids are parsed only when the CSV has content; otherwise null is passed on as
			// the role filter.
			if(roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			Requirement requirement = null;
			// The true flag and the user id are passed to the shared requirement check. The
			// working version id is always what gets scheduled, whatever its draft state.
			requirement = validateRequirementAndType(session, projectId, backlogId, userId, true);
			reqTypeId = requirement.getRequirementType().getId();
			reqVersionId = requirement.getWorkingVersion().getId();

			//Get Release/Sprint data from application
			MasterDataQueryVO masterQueryVO = new MasterDataQueryVO();
			masterQueryVO.setProjectId(projectId);
			masterQueryVO.setReqTypeId(reqTypeId);
			masterQueryVO.setRoleIds(roleIds);
			masterQueryVO.setUserPk(userPk);
			masterQueryVO.setRoleIdCsv(roleIdCsv);
			masterQueryVO.setGroupIdCsv(groupIdCsv);

			RequirementServiceBeanImpl requirementService = getRequirementService();
			ReqMasterDataVO reqMasterDataVO = requirementService.handleGetReqMasterData(session, tenantVO, masterQueryVO);
			//check if only Sprint name is provided, then its an error.
			if(sprintName != null && !"".equals(sprintName.trim()) && (releaseName == null || "".equals(releaseName.trim()))) {
				throw new Exception(ALMApplicationProperties.API_ONLY_RELEASE_OR_BOTH_RELEASE_SPRINT_REQUIRED);
			}
			//fetch release Id from releaseName
			if(releaseName != null && !"".equals(releaseName.trim())) {
				List releaseList = reqMasterDataVO.getReleaseList();
				Iterator itr = releaseList.iterator();

				// The loop does not stop early, so when names repeat the last matching release
				// wins. Names are compared after trimming both sides.
				while(itr.hasNext()) {
					Object[] relDetails = (Object[])itr.next();
					if(relDetails[1].toString().trim().equals(releaseName.trim())) {
						releasePk = new Long(relDetails[0].toString());
					}
				}
				//if release name is invalid, throw error
				if(releasePk == null) {
					//check if invalid release name is because of Baselined Release
					List allReleasesList = ReleaseFactory.getReleasesByParentReleaseId(session, null, projectId, userPk, roleIdCsv, groupIdCsv, "ADMIN", false, null, false);
					boolean relBaselined = false;
					Long baselinedReleasePk = null;
					Iterator itrAll = allReleasesList.iterator();
					while(itrAll.hasNext()) {
						Object[] relDetails = (Object[])itrAll.next();
						if(relDetails[1].toString().trim().equals(releaseName.trim())) {
							baselinedReleasePk = new Long(relDetails[0].toString());
							relBaselined = true;
						}
					}

					if(!relBaselined) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_RELEASE_NOT_PRESENT_OR_NOT_A_PARENT_RELEASE, releaseName, projectName);
						throw new Exception(msg);
					}
					Release baselinedRelease = (Release)ReleaseFactory.getReleaseByIdAndProject(session, baselinedReleasePk, projectId);
					// "B" is the state type checked here for a baselined release, which cannot
					// take a plan.
					if("B".equals(baselinedRelease.getStatus().getStateType())) {
						String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_PLAN_TO_BASELINED_RELEASE, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE, releaseName, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_RELEASE, releaseName);
						throw new Exception(msg);
					}
				}
			}

			if(sprintName != null && !"".equals(sprintName.trim())) {
				if(releasePk == null) {
					throw new Exception(ALMApplicationProperties.API_ONLY_RELEASE_OR_BOTH_RELEASE_SPRINT_REQUIRED);
				}
				boolean sprintNameValid = false;
				// Sprints are looked up as child releases of the chosen release.
				List allSprintList = ReleaseFactory.getReleasesByParentReleaseId(session, releasePk, projectId, userPk, roleIdCsv, groupIdCsv, "ADMIN", false, null, false);

				Iterator itr = allSprintList.iterator();
				while(itr.hasNext()) {
					Object[] sprintDetails = (Object[])itr.next();
					// A matching sprint in state "B" aborts the whole call, even if another sprint
					// of the same name exists.
					if(sprintDetails[1].toString().trim().equals(sprintName.trim())) {
						sprintPk = new Long(sprintDetails[0].toString());
						//check if the Sprint is baselined.
						Release sprintObj = (Release)ReleaseFactory.getReleaseByIdAndProject(session, sprintPk, projectId);
						if("B".equals(sprintObj.getStatus().getStateType())) {
							String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_PLAN_TO_BASELINED_RELEASE, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT, sprintName, ALMApplicationProperties.API_BACKLOG_FIELD_LABEL_SPRINT, sprintName);
							throw new Exception(msg);
						}
						sprintPk = new Long(sprintDetails[0].toString());
						sprintNameValid = true;
					}

				}

				if(!sprintNameValid) {
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_SPRINT_NOT_FOUND, sprintName, releaseName));
				}
			}

			//after valid release and sprint name received, call saveScheduleDetails()
			scheduleDetailsVO.setReqVersionId(reqVersionId);
			scheduleDetailsVO.setQueryVO(queryVO);
			scheduleDetailsVO.setReleaseLevel1Id(releasePk);
			scheduleDetailsVO.setReleaseLevel2Id(sprintPk);
			// A new backlog service instance is created for each call rather than looked up.
			BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
			statusVO = backlogServiceBeanImpl.handleSaveScheduleDetails(session, tenantVO, scheduleDetailsVO);
		}
		catch(Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleCheckInRequirement");
			LOGGER.printStackTrace(th);
			// Every Throwable, errors included, is wrapped in a new Exception, so callers see the
			// original only as the cause.
			throw new Exception(th);
		}
		finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleCheckInRequirement");
		}
		return statusVO;
	}

}
