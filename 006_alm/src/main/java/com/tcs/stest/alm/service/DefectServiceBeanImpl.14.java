package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.SecurityGroupFactory;
import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.CustomFieldInfo;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.workflow.CustomMailingOptions;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMapping;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStepFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * <p>
 * Subclass for session bean facade DefectServiceBean.
 * </p>
 *
 */
@SuppressWarnings(value = {"unchecked"})
public class DefectServiceBeanImpl extends DefectServiceBean implements
    SessionBean
{

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/*
	 * This method is used to populate common controls for Add and Update Defect
	 * screen.
	 */
	@Override
	protected DefectPopulateVO handlePopulateCombo(
	    final Session session,
	    final TenantVO tenantVO, DefectPopulateVO populateVO)
	    throws StestException

	{

		StestLogger.startMethodInstrument("DefectServiceBeanImpl", "handlePopulateCombo");

		try
		{
			Collection values = null;
			Long projectId = populateVO.getProjectId();
			Long userPk = populateVO.getUserPk();
			Long id = populateVO.getDefId();
			String roleIdCSV = populateVO.getRoleCSV();
			String groupIdCsv = populateVO.getGroupIdCsv();
			String action = populateVO.getAction();
			boolean isDefectAdmin = populateVO.isDefectAdmin();
			boolean untaggedDefectsFlag = populateVO.getUntaggedDefectsFlag();
            Long cloneDefId = null;
            if (populateVO.getCloneDefId() != null) {
                cloneDefId = populateVO.getCloneDefId();
            }
			String stepName = null;
			boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session, projectId);
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			LOGGER.debug("ProjectId:" + projectId);
			LOGGER.debug("id:" + id);
			LOGGER.debug("roleIdCSV:" + roleIdCSV);
			LOGGER.debug("action:" + action);
			LOGGER.debug(":@isDefectAdmin : " + isDefectAdmin);
			LOGGER.debug(":@untaggedDefectsFlag : " + untaggedDefectsFlag);
            LOGGER.debug("cloneDefId:" + cloneDefId);

			StestUtilities.throwErrorIfNull(projectId, "projectId");
			StestUtilities.throwErrorIfNull(userPk, "userPk");

			Boolean workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.
			getDefWorkflowStrictByProjectId(
			    session, projectId);

			// get appusers
			if(!(("ADD_DEFECT_DIRECT").equals(action) 
			    || ("UPDATE_DEFECT_DIRECT").equals(action)
				|| populateVO.getIsDefectPopup() || populateVO.getIsContextMenu() || populateVO.getIsDefectSinglePageView()))
			{
				values = this.handleGetAppUser(session, projectId.toString());
				values = this.convertMasterDataToArray(values);

				populateVO.setAssignedTo(values);
				populateVO.setFixedBy(values);
			}

			// common for both add and update defect
			if (action != null
			    && (action.equals("UPDATE_DEFECT_DIRECT") || action.equals("ADD_DEFECT_DIRECT")))
			{
				boolean once = false;
				boolean masterDataEmptyFlag = false;

				Long[] roleIds = populateVO.getRoleArray();

				if (roleIds == null && roleIdCSV != null && !("").equals(roleIdCSV))
				{
					roleIds = convertStringArrayToLongArray(roleIdCSV.split(","));
				}

                EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO.setEntityId(id);
				entityCustomFieldVO.setEntityType("Defect");

				if (id == null)
				{
				// =============== ADD DEFECT START=================
					LOGGER.debug("Logic for showing the initial Status - ADD DEFECT");
					entityCustomFieldVO.setFirstStep(true);
					// to set start step
					values = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(
					    session,
					    "DEF_STATUS", projectId,
					    "S");

					if (values == null || values.isEmpty())
					{
						throw new StestException(
						    ALMApplicationProperties.C_NO_START_STATE);
					}

					// A new defect must start from exactly one start state; zero or several "S"
					// states for DEF_STATUS are configuration errors.
					if (values.size() > 1)
					{
						throw new StestException(
						    ALMApplicationProperties.C_MORE_START_START);
					}

					// set the start state as status
					populateVO.setStatus(values);
					populateVO.setStartWorkflow(true);

					boolean workflowActive = isWorkflowActive(session,
					    projectId);

					LOGGER.debug("isWorkflowActive:" + workflowActive);

					// get user actions only for the status being displayed.
					if (workflowActive)
					{
						// The size checks above guarantee exactly one row; index 0 is taken as the
						// status key and index 1 as the status name.
						Object[] statusObj = (Object[])values.iterator().next();
						LOGGER.debug("WorkflowActive and the start state is :" + statusObj[1]);
						String status = (String)statusObj[1];

						EntityWorkflowDetailsVO workflowDetails = getWorkflowDetails(
						    session, tenantVO, projectId, null,
						    status, populateVO.getUserId(), roleIds,
						    false, populateVO.isDefectAdmin());

						// With no existing defect there must be a single route out of the start
						// state; more than one path cannot be chosen automatically.
						if (workflowDetails.getUserActions() != null
						    && workflowDetails.getUserActions().size() > 1)
						{
							// A plain Exception ends up in the generic catch and reaches the
							// caller as StestSystemException, not as a message key.
							throw new Exception("More than one possible workflow path found for defect");
						}

						populateVO.setWorkflowDetails(workflowDetails);

						// When the workflow is not strict, the user may pick the status directly;
						// the picker is only enabled when more than one authorized status exists.
						if (!workflowStrict)
						{
							Long statusPK = (Long)statusObj[0];

							Collection list = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllAuthorizedStatusList(
							    session,
							    "DEF_STATUS",
							    projectId, statusPK, roleIds);

							if (list.size() > 1)
							{
								populateVO.setChangeStatusEnable(true);
								populateVO.setStatusList(list);
							}
						}

					}

					populateVO.setWorkflowActive(workflowActive);

					// Runs once only (once is false); each break skips the rest of the lookups and
					// falls through to the masterDataEmptyFlag check below.
					do
					{
						values = this.handleGetDomainValuesAsObjBasedOnCategory(
						    session,
						    "DEF_SEVERITY", projectId);
						populateVO.setSeverity(values);
						if (values.isEmpty())
						{
							masterDataEmptyFlag = true;
							break;
						}

						values = this.handleGetDomainValuesAsObjBasedOnCategory(
						    session,
						    "DEF_PRIORITY", projectId);
						populateVO.setPriority(values);
						if (values.isEmpty())
						{
							masterDataEmptyFlag = true;
							break;
						}

						// Release and phase lists are loaded only when no step execution is given
						if (populateVO.getStepExecutionId() == null) {
						    // get releases(level 1 ; parent null and project id)
						    values = ReleaseFactory.getReleasesByParentReleaseId(
						        session, null, projectId,
						        userPk, roleIdCSV, groupIdCsv,
						        "MANAGE_DEFECTS", true, null, isDefectAdmin);
						    populateVO.setFoundInRelease(values);

						    // get phases(level 2; passing only project id)
						    values = PhaseFactory.getPhasesByProjectId(session, projectId);
						    populateVO.setFoundInPhase(values);
						}

						// builds are loaded only for a step execution with a known phase
						values = null;
						if (populateVO.getStepExecutionId() != null && populateVO.getPhaseId() != null) {
							values = BuildFactory.getBuildsByPhaseId(session, populateVO.getPhaseId(), true, null);
						} 

						populateVO.setFoundInBuild(values != null ? values : new ArrayList<Object>());
					}
					while (once);

					if (masterDataEmptyFlag)
					{
						throw new StestException(
						    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
					}

					LOGGER.debug("In Service POPULATE Add Form :" + id);


				}
				else
				// ============= UPDATE DEFECT =============
				{
					DefectDetailsVO detailsVO = null;

					Defect defect = DefectFactory.findByPrimaryKey(session,
					    id);

					if (defect == null)
					{
						throw new StestException(
						    ALMApplicationProperties.DEFECT_NOT_FOUND);
					}
					
					LOGGER.debug(":@populateVO.getSkipAuthorizeUserCheck() : " + populateVO.getSkipAuthorizeUserCheck() +
							"   :@populateVO.getIsDefectPopup()" + populateVO.getIsDefectPopup());
					if (!populateVO.getSkipAuthorizeUserCheck()) {
						DefectQueryVO defectQueryVO = new DefectQueryVO();
						defectQueryVO.setRoleIdCsv(roleIdCSV);
						defectQueryVO.setGroupIdCsv(groupIdCsv);
						defectQueryVO.setDefectId(defect.getDefectId());
						defectQueryVO.setProjectId(projectId);
						defectQueryVO.setUserPK(userPk);
						defectQueryVO.setDefectAdmin(isDefectAdmin);
						defectQueryVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
						defectQueryVO.setInstancePermFetchedFlag(false);
						HashMap<String, String> errorMap = new HashMap<String, String>();

						boolean isAuthorized = authorizeUserByDefectManageablePermission(session, defectQueryVO, errorMap, defect);
						if (!isAuthorized) {
							String errorMsg = errorMap.get(defect.getDefectId());
							if (ALMApplicationProperties.UNTAGGED_DEFECT_MSG.equalsIgnoreCase(errorMsg) 
									|| ALMApplicationProperties.MANAGE_DEFECT_MSG.equalsIgnoreCase(errorMsg)) {
								throw new StestException(String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_DEFECT_DETAILS, defect.getDefectId()));
							}
						}
					}

					detailsVO = this.formDefectDetailsVOFromObjectForUpdate(
					    session, defect.getId(), userPk, projectId,
					    populateVO, isBacklogModuleAvailable, userSettings, tenantVO);

					Long foundInReleaseId = detailsVO.getFoundInReleaseId();
					String foundInReleaseName = detailsVO.getFoundInRelease();
					Long foundInPhaseId = detailsVO.getFoundInPhaseId();
					String foundInPhaseName = detailsVO.getFoundInPhase();
					Long foundInBuildId = detailsVO.getFoundInBuildId();
					String foundInBuildName = detailsVO.getFoundInBuild();

					boolean skipFetchingReleasesBuildsInfo = false;

					// A popup for a defect raised from a step execution shows only the release,
					// phase and build already recorded, so the full lists are not fetched.
					if (populateVO.getIsDefectPopup() && detailsVO.getStepExecID() != null) {

						skipFetchingReleasesBuildsInfo = true;
					}

					LOGGER.debug("@foundInReleaseId : " + foundInReleaseId + "   :@foundInReleaseName : " + foundInReleaseName + "   :@foundInPhaseId : " +
							foundInPhaseId + "   :@foundInPhaseName : " + foundInPhaseName + 
							"   :@foundInBuildId : " + foundInBuildId + "   :@foundInBuildName : " + 
							foundInBuildName + "   :@stepExecutionId : " + detailsVO.getStepExecID() + 
							"   :@skipFetchingReleasesBuildsInfo : " + skipFetchingReleasesBuildsInfo);

					if (!skipFetchingReleasesBuildsInfo) {
						// get releases(level 1 ; parent null and project id)
						values = ReleaseFactory.getReleasesByParentReleaseId(session, null, projectId,
								userPk, roleIdCSV, groupIdCsv, "MANAGE_DEFECTS", 
								true, foundInReleaseId, isDefectAdmin);
						populateVO.setFoundInRelease(values);

						values = handleGetReleaseForProject(session, projectId);
						populateVO.setFixedInRelease(values);

						if (foundInReleaseId != null) {
							// get phases on the basic of found in release id
							values = ReleaseFactory.getReleasesByParentReleaseId(session, foundInReleaseId,
									projectId, userPk, roleIdCSV, groupIdCsv, "MANAGE_DEFECTS",
									true, foundInPhaseId, isDefectAdmin);
							populateVO.setFoundInPhase(values);

							values = BuildFactory.getBuildsByPhaseId(session, foundInPhaseId, true, foundInBuildId);

							if (values != null) {

								populateVO.setFoundInBuild(values);

							} else {

								populateVO.setFoundInBuild(new ArrayList<Object>());
							}
						} else {
							// no found in release, so no phases
							populateVO.setFoundInPhase(new ArrayList<Object>());
						}
					} else {

						values = new ArrayList<Object>();

						if (foundInReleaseId != null) {

							String[] releaseInfo = new String[] {foundInReleaseId.toString(), foundInReleaseName};
							values.add(releaseInfo);
						}

						populateVO.setFoundInRelease(values);

						values = new ArrayList<Object>();

						if (foundInPhaseId != null) {

							String[] phaseInfo = new String[] {foundInPhaseId.toString(), foundInPhaseName};
							values.add(phaseInfo);
						}

						populateVO.setFoundInPhase(values);

						if (foundInBuildId != null) {

							values = new ArrayList<Object>();
							String[] buildInfo = new String[] {foundInBuildId.toString(), foundInBuildName};
							values.add(buildInfo);
							populateVO.setFoundInBuild(values);

						} else {

							// With no build recorded, builds are listed for the recorded phase; if
							// that is null too, the lookup result may be null and an empty list is
							// used.
							values = BuildFactory.getBuildsByPhaseId(session, foundInPhaseId, true, null);
							populateVO.setFoundInBuild(values != null ? values : new ArrayList<Object>());
						}

						populateVO.setFixedInRelease(new ArrayList<Object>());
					}
					stepName = detailsVO.getPendingStepName();

					populateVO.setFixedInBuild(new ArrayList<Object>());
					HashSet uniqueValue = null;

					// Runs once only (once is false); each break skips the priority lookup and
					// leads to the MASTER_DATA_NOT_CONFIGURED_DEFECT error below.
					do
					{
						// Availablity of master data is checked only for first
						// time
						values = this.handleGetDomainValuesAsVOBasedOnCategory(
						    session,
						    "DEF_SEVERITY", projectId);

						// The defect's own severity is put in first so it stays selectable even
						// when it is no longer among the project's values; the set drops
						// duplicates, so the list never repeats it.
						uniqueValue = new HashSet();

						// A severity with a null domain id is not added, so a defect without a
						// severity does not put an empty entry in the list.
						if(detailsVO.getSeverity().getDomainId() != null) {
							uniqueValue.add(detailsVO.getSeverity());
						}
						uniqueValue.addAll(values);

						populateVO.setSeverity(this.convertMasterDataToArray(uniqueValue));

						if (uniqueValue.isEmpty())
						{
							masterDataEmptyFlag = true;
							break;
						}

						values = this.handleGetDomainValuesAsVOBasedOnCategory(
						    session,
						    "DEF_PRIORITY", projectId);
						// A fresh set is needed here; reusing the severity set would mix
						// severities into the priority list.
						uniqueValue = new HashSet();
						if(detailsVO.getPriority().getDomainId() != null) {
							uniqueValue.add(detailsVO.getPriority());
						}
						uniqueValue.addAll(values);
						populateVO.setPriority(this.convertMasterDataToArray(uniqueValue));

						if (uniqueValue.isEmpty())
						{
							masterDataEmptyFlag = true;
							break;
						}
					}
					while (once);

					if (masterDataEmptyFlag)
					{
						throw new StestException(
						    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
					}


					// A defect with no route flag is treated as saved but not yet routed.
					populateVO.setSaved(defect.getRouteFlag() == null);

					String createdByUserId = null;

					if (detailsVO.getReportedBy() != null
							&& detailsVO.getReportedBy().getUserId() != null
							&& !detailsVO.getReportedBy().getUserId().trim().isEmpty()) {

						createdByUserId = detailsVO.getReportedBy().getUserId();
					}

					String lastUpdatedByUserId = null;

					if (detailsVO.getLastUpdatedBy() != null
							&& detailsVO.getLastUpdatedBy().getUserId() != null
							&& !detailsVO.getLastUpdatedBy().getUserId().trim().isEmpty()) {

						lastUpdatedByUserId = detailsVO.getLastUpdatedBy().getUserId();
					}

					// equalsIgnoreCase returns false for a null argument, so a missing or blank
					// user id never marks the current user as last updater or initiator; getUserId
					// itself must not be null.
					populateVO.setLastUpdatedUser(populateVO.getUserId().equalsIgnoreCase(lastUpdatedByUserId));

					populateVO.setInitiator(populateVO.getUserId().equalsIgnoreCase(createdByUserId));

					if (isBacklogModuleAvailable) {

						populateVO.setConvertToDefectStoryFlag(detailsVO.getConvertToDefectStoryFlag());
					}

					LOGGER.debug(":@createdByUserId : " + createdByUserId + "   :@lastUpdatedByUserId : " +
							lastUpdatedByUserId + "   :@detailsVO.getBusinessKeyId() : " + detailsVO.getBusinessKeyId() + 
							"   @detailsVO.getStatus()  : " + detailsVO.getStatus().getDomainValue());
					// A business key means a workflow instance already exists; without one, the
					// next action starts the workflow.
					boolean workflowPresent = detailsVO.getBusinessKeyId() != null;
					boolean startWorkflow = !workflowPresent;

					populateVO.setStartWorkflow(startWorkflow);

					boolean workflowActive = isWorkflowActive(session, projectId);

					// get user actions only when the workflow is active for
					// the project
					if (workflowActive)
					{
						EntityWorkflowDetailsVO workflowDetails = getWorkflowDetails(
						    session, tenantVO, projectId,
						    defect.getDefectId(),
						    detailsVO.getStatus().getDomainValue(),
						    populateVO.getUserId(), roleIds,
						    false, populateVO.isDefectAdmin());

						// The single-path rule applies only when the workflow is about to be
						// started; an existing workflow may offer several actions.
						if (startWorkflow
						    && workflowDetails.getUserActions() != null
						    && workflowDetails.getUserActions().size() > 1)
						{
							// error - more than one path
							throw new Exception(
							    "More than one possible workflow path found for defect");
						}

						// A user without read permission may still view the defect only when it
						// has a workflow transaction; otherwise it is refused.
						if (!populateVO.isReadAuthorized()
						    && workflowDetails.getWorkflowTxnId() == null)
						{
							
							throw new StestException(
							    ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
						}
						
						LOGGER.debug("workflowDetails myOwnedItem "+workflowDetails.isMyOwnedItem());

						populateVO.setWorkflowDetails(workflowDetails);

						List list = new ArrayList();

						if (workflowDetails.getUserActions() != null
						    && workflowDetails.getUserActions().size() > 0
						    && !workflowStrict)
						{
							Long statusPK = new Long(
							    detailsVO.getStatus().getDomainId());

							list = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllAuthorizedStatusList(
							    session,
							    "DEF_STATUS",
							    projectId, statusPK, roleIds);

							if (list.size() > 1)
							{
								populateVO.setChangeStatusEnable(true);
								populateVO.setStatusList(list);
							}
						}

					}

					populateVO.setWorkflowActive(workflowActive);

					LOGGER.debug("isInitator:" + populateVO.isInitiator());
					LOGGER.debug("isWorkflowActive:" + workflowActive);
					LOGGER.debug("isWorkflowPresent:" + workflowPresent);
					LOGGER.debug("isStartWorkflow:" + startWorkflow);
					LOGGER.debug("isLastUpdatedUser:"
					    + populateVO.isLastUpdatedUser());
					LOGGER.debug("isSaved:" + populateVO.isSaved());
					LOGGER.debug("stepName:" + stepName);
					LOGGER.debug("isDefectAdmin:" + populateVO.isDefectAdmin());

					// In update mode the status list holds only the defect's current status; other
					// statuses come through the workflow actions or the status list.
					uniqueValue = new HashSet();
					uniqueValue.add(detailsVO.getStatus());

					populateVO.setStatus(this.convertMasterDataToArray(uniqueValue));

					Long fixedInBuildId = detailsVO.getFixedInBuildId();

					LOGGER.debug(":@fixedInBuildId : " + fixedInBuildId);

					boolean isFixedInBuild = true;

					// A defect in the fixed state without a fixed-in build flags the form so the
					// build can be asked for.
					if ("DEF_STATUS_FIXED".equalsIgnoreCase(detailsVO.getStatus().getDomainIdStr()) && fixedInBuildId == null){

						isFixedInBuild = false;
					}

					populateVO.setFixedInBuildCheck(isFixedInBuild);

					populateVO.setDetailsVO(detailsVO);

					LOGGER.debug("In Service POPULATE Update Form :" + id);

				}

				// get the custom fields
				entityCustomFieldVO.setStepName(stepName);
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setExcludeDependency(populateVO.isExcludeDependency());
                entityCustomFieldVO.setCloneDefId(cloneDefId);
				entityCustomFieldVO = handlePopulateCustomFieldForStep(
				    session, entityCustomFieldVO, userSettings);
				populateVO.setEntityCustomFieldVO(entityCustomFieldVO);

				// action is not null here because the enclosing branch matched it.
				if (action.equals("UPDATE_DEFECT_DIRECT")) //For update defect
				{
					values = this.handleGetRequirementTypeValuesAsObjBasedOnProject(
					    session, projectId);

					populateVO.setArtifactType(values);

					if (values.isEmpty())
					{
						throw new StestException(
						    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_REQ);
					}

					Collection linkageTypeValues = this.handleGetDomainValuesAsObjBasedOnCategory(
					    session,
					    "DEF_LINKAGE_TYPE",
					    projectId);

					populateVO.setLinkageType(linkageTypeValues);

					if (linkageTypeValues.isEmpty())
					{
						throw new StestException(
						    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
					}

				}

			}
			// Get the drop down values for defect based on the the link type
			// selection
			else if (action != null
			    && action.equalsIgnoreCase("DEFECT_LINKAGE_TYPE")) {

				values = handleGetDomainValuesAsObjBasedOnCategory(session,
				    "DEF_LINKAGE_TYPE", projectId);

				populateVO.setLinkageType(values);
				if (values.isEmpty()) {
					throw new StestException(
					    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_DEFECT);
				}
			}
			// Get the drop down values for requirement based on the the link
			// type selection
			else if (action != null
			    && action.equalsIgnoreCase("DEFECT_ARTIFACT_LINKAGE_TYPE"))
			{

				values = handleGetRequirementTypeValuesAsObjBasedOnProject(
				    session, projectId);
				populateVO.setArtifactType(values);
				if (values.isEmpty())
				{
					throw new StestException(
					    ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_REQ);
				}

			}
			// For Defect Grid HQL Dynamic Filter
			else if (action != null
			    && action.equalsIgnoreCase("DEFECT_FILTER_DATA"))
			{

				// Get Defect Fixed States dvs
				values = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllFixedStatesForEntity(
				    session, "DEF_STATUS");

				Collection customStates = this.handleGetDomainValuesAsObjBasedOnCategory(
				    session,
				    "DEF_STATUS", projectId);

				LOGGER.debug("FixedStates :" + values.size());
				LOGGER.debug("CustomStates :" + customStates.size());

				// Fixed states come first, then the project's custom states, in one list.
				values.addAll(customStates);

				populateVO.setStatus(values);

				values = this.handleGetDomainValuesAsObjBasedOnCategory(
				    session,
				    "DEF_SEVERITY", projectId);
				populateVO.setSeverity(values);

				values = this.handleGetDomainValuesAsObjBasedOnCategory(
				    session,
				    "DEF_PRIORITY", projectId);
				populateVO.setPriority(values);

				// Get Releases
				values = ReleaseFactory.getDefectManageableReleasesByLevel(
				    session, projectId, userPk,
				    1, roleIdCSV, groupIdCsv, isDefectAdmin);
				populateVO.setFoundInRelease(values);

				// Get Phases
				values = ReleaseFactory.getDefectManageableReleasesByLevel(
				    session, projectId, userPk,
				    2, roleIdCSV, groupIdCsv, isDefectAdmin);
				populateVO.setFoundInPhase(values);

				// Get Custom Fields
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

				Map cDataVOMap = formKeyMapForCustomField(
				    session, null, "Defect",
				    projectId, null, false, null, false, populateVO.isExcludeDependency(), userSettings);

				entityCustomFieldVO.setCustomFieldDataVOMap(cDataVOMap);
				entityCustomFieldVO.setCustomFieldDataVOMapKeys(new LinkedHashSet(cDataVOMap.keySet()));
				populateVO.setEntityCustomFieldVO(entityCustomFieldVO);
				
				populateVO.setTransactionStep(WorkflowEntityFactory.getStepsByProjectAndEntityName(session,"Defect",projectId));

				// Draft Flag
				Collection draftFlag = new ArrayList();

				String[] yes = new String[] { "Y", "Yes" };
				String[] no = new String[] { "N", "No" };

				draftFlag.add(yes);
				draftFlag.add(no);

				populateVO.setDraftFlag(draftFlag);

				LOGGER.debug(":@updateUiStates : " +populateVO.getUpdateUiStates() + " ::@userPk : " + populateVO.getUserPk() + " ::@projectId : " + projectId);
				if (populateVO.getUpdateUiStates() && populateVO.getUserPk() != null && projectId != null) {

					List<UiStateVO> uiStates = BaseUtilities.getUiOrCustomState(session,
							populateVO.getUserPk(), projectId,
							"viewable",
							null);

					populateVO.setUiStates(uiStates);
				}

				boolean slaEscLevelsConfigured = false;

				// Throws a NullPointerException, and so a StestSystemException, if the
				// ENTITY_TYPE_DEFECT domain value is missing.
				DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_DEFECT");

				List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId, entityType.getId());

				if (slaRuleList != null && !slaRuleList.isEmpty()) {

					Iterator slaRuleListItr = slaRuleList.iterator();

					while (slaRuleListItr.hasNext()) {

						SlaRule slaRule = (SlaRule) slaRuleListItr.next();

						List slaLevelsList = SlaEscalationLevelsFactory.getSlaLevelsByRuleId(session, slaRule.getId());

						if (slaLevelsList != null && !slaLevelsList.isEmpty()) {

							slaEscLevelsConfigured = true;

							Iterator slaLevelsListItr = slaLevelsList.iterator();

							while (slaLevelsListItr.hasNext()) {

								boolean hasTOUsers = false;
								boolean hasCCUsers = false;
								boolean hasTORoleUsers = false;
								boolean hasCCRoleUsers = false;

								SlaEscalationLevels slaEScLevels = (SlaEscalationLevels) slaLevelsListItr.next();

								if (slaEScLevels.getMailingOptions().getToUsersCSV() != null && !"".equals(
										slaEScLevels.getMailingOptions().getToUsersCSV())) {

									hasTOUsers = true;
								}

								if (slaEScLevels.getMailingOptions().getCcUsersCSV() != null && !"".equals(
										slaEScLevels.getMailingOptions().getCcUsersCSV())) {

									hasCCUsers = true;
								}

								if (slaEScLevels.getMailingOptions().getToRolesCSV() != null && !"".equals(
										slaEScLevels.getMailingOptions().getToRolesCSV())) {

									Collection toRoleUsers = com.tcs.stest.alm.entity.AppUserFactory.getUsersByRoleCSV(session,
											slaEScLevels.getMailingOptions().getToRolesCSV(), projectId);

									if (toRoleUsers != null && !toRoleUsers.isEmpty()) {

										hasTORoleUsers = true;
									}
								}

								if (slaEScLevels.getMailingOptions().getCcRolesCSV() != null && !"".equals(
										slaEScLevels.getMailingOptions().getCcRolesCSV())) {

									Collection ccRoleUsers = com.tcs.stest.alm.entity.AppUserFactory.getUsersByRoleCSV(session,
											slaEScLevels.getMailingOptions().getCcRolesCSV(), projectId);

									if (ccRoleUsers != null && !ccRoleUsers.isEmpty()) {

										hasCCRoleUsers = true;
									}
								}

								// Every escalation level must reach someone: named To or Cc users,
								// or roles that resolve to at least one user in the project. Roles
								// with no users count as nobody.
								if (!hasTOUsers && !hasCCUsers && !hasTORoleUsers && !hasCCRoleUsers) {

									throw new StestException("alm.defect.errors.incompleteSLAConfiguration");
								}
							}
						}
					}
				}

				LOGGER.debug(":@slaEscLevelsConfigured : " + slaEscLevelsConfigured);

				populateVO.setSlaEscLevelsConfigured(slaEscLevelsConfigured);
			}
			// Custom field master data for the given entity type
			else if (action != null
			    && action.equalsIgnoreCase("CUSTOM_MASTER_DATA"))
			{
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

				entityCustomFieldVO.setCustomFieldDataVOMap(formKeyMapForCustomField(
				    session, null, populateVO.getEntityType(),
				    projectId, null, false, null, false, populateVO.isExcludeDependency(), userSettings));

				populateVO.setEntityCustomFieldVO(entityCustomFieldVO);
				LOGGER.debug("CUSTOM_MASTER_DATA");
			}
			// For Transaction Step HQL Dynamic Filter
			else if (action != null && "TXN_STEP_DATA".equalsIgnoreCase(action))
			{
				List states = getCustomAndFixedStatusesForEntity(
				    session, populateVO.getEntityType(), populateVO.getProjectId());
				populateVO.setStates(states);

				List roles = (List)RoleFactory.findRolesForProject(session,
				    populateVO.getProjectId());
				populateVO.setRoles(roles);

			}
			// Fetch Data for RD for Transaction Steps...
			else if (action != null && "TXN_STEP_DATA_FOR_RD".equalsIgnoreCase(action))
			{
				LOGGER.debug("Abt to fetch Txn Steps for RD");

				List statusesForEntity = new ArrayList();
				List processSteps = (List)TransactionStepFactory.findTxnStepsForTxn(session, populateVO.getTxnDbId());

				// Adds a "-" choice with key "-1" for "no step" at the end of the steps list.
				Object[] defValue=new Object[2];
				defValue[0]="-1";
				defValue[1]="-";
				processSteps.add(defValue);
				populateVO.setStates(processSteps);

				String domainCategoryId = null;
				Collection statusForEntity = null;
				LOGGER.debug("Entity Type>" + populateVO.getEntityType());

				if(populateVO.getEntityType()!= null){

					// for defects the fixed states are listed as well
					if("Defect".equalsIgnoreCase(populateVO.getEntityType())){
						domainCategoryId = "DEF_STATUS";
						Collection defDefaultStatus = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllFixedStatesForEntity(session, "DEF_STATUS");
						statusesForEntity.addAll(defDefaultStatus);
					}else if(!(populateVO.getEntityType().indexOf("REQ-ENTITY-TYPE-")==-1)){
						String entityDomainValue = populateVO.getEntityType();

						// The text after the last '-' is the type id, e.g. "REQ-ENTITY-TYPE-12"
						// gives "12" and category "REQ-STATUS-12".
						int lastIndex = entityDomainValue.lastIndexOf('-');
						int startIndex = lastIndex+1;
						String reqTypeIdStr = entityDomainValue.substring(startIndex);
					 domainCategoryId = "REQ-STATUS-"+reqTypeIdStr;
					}else if(!(populateVO.getEntityType().indexOf("CPORTAL-REQUEST-ENTITY-TYPE-")==-1)){

						String entityDomainValue = populateVO.getEntityType();

						int lastIndex = entityDomainValue.lastIndexOf('-');
						int startIndex = lastIndex+1;
						String reqTypeIdStr = entityDomainValue.substring(startIndex);
						domainCategoryId = "CPORTAL-REQUEST-STATUS-"+reqTypeIdStr;


					}
					else if(!(populateVO.getEntityType().indexOf("ENV-TYPE-ENTITY-TYPE-")==-1)){

						String entityDomainValue = populateVO.getEntityType();

						int lastIndex = entityDomainValue.lastIndexOf('-');
						int startIndex = lastIndex+1;
						String reqTypeIdStr = entityDomainValue.substring(startIndex);
						domainCategoryId = "ENV-WORKFLOW-STATUS";


					}else if(!(populateVO.getEntityType().indexOf("ENV-TYPE-PROV-ENTITY-TYPE-")==-1)){

						String entityDomainValue = populateVO.getEntityType();

						int lastIndex = entityDomainValue.lastIndexOf('-');
						int startIndex = lastIndex+1;
						String reqTypeIdStr = entityDomainValue.substring(startIndex);
						domainCategoryId = "ENV-WORKFLOW-STATUS";


					}else if(!(populateVO.getEntityType().indexOf("ENV-TYPE-DEPROV-ENTITY-TYPE-")==-1)){

						String entityDomainValue = populateVO.getEntityType();

						int lastIndex = entityDomainValue.lastIndexOf('-');
						int startIndex = lastIndex+1;
						String reqTypeIdStr = entityDomainValue.substring(startIndex);
						domainCategoryId = "ENV-WORKFLOW-STATUS";


					}
					else if("TestCase".equalsIgnoreCase(populateVO.getEntityType())){
						domainCategoryId = "TCASE_STATUS";
					}else if("Wiki".equalsIgnoreCase(populateVO.getEntityType())){
						domainCategoryId = "DOC_STATUS";
					}
					else if("TestExecution".equalsIgnoreCase(populateVO.getEntityType())){
						domainCategoryId = "SIGN-OFF-STATUS";
					}

					LOGGER.debug("domainCategoryId>>" + domainCategoryId);
					// The environment status category is loaded without a project id; every other
					// category is loaded for the project, and an unknown entity type passes a null
					// category.
					if(domainCategoryId!= null && "ENV-WORKFLOW-STATUS".equalsIgnoreCase(domainCategoryId)){
						statusForEntity = DomainValuesFactory.loadAllDomainValuesByDomaincategoryId(session, domainCategoryId);

					}
					else {
						statusForEntity = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnCategory(session,
							domainCategoryId,	populateVO.getProjectId());
					}

					if(statusForEntity != null && !statusForEntity.isEmpty())
					{
						LOGGER.debug("Total Statues Fetched>" + statusForEntity.size());
						Iterator statusIter = statusForEntity.iterator();
						while(statusIter.hasNext())
						{
							Object[] statusObj = (Object[])statusIter.next();

							// Each status row needs at least four columns; index 3 is the state
							// type.
							String stateType = (String)statusObj[3];
							// start states are left out of the status list
							if(!"S".equalsIgnoreCase(stateType))
							{
							   statusesForEntity.add(statusObj);
							} 

						}
					}

					// Adds a "-" choice with key "-1" for "no status" at the end of the list.
					Object[] noStatusValue=new Object[2];
					noStatusValue[0]="-1";
					noStatusValue[1]="-";
					statusesForEntity.add(noStatusValue);
					populateVO.setStatus(statusesForEntity);
				}
			}
			// User or group filter master data
			else if (action != null && "USER_FILTER_DATA".equalsIgnoreCase(action))
			{
				LOGGER.debug("Abt to fetch User Filter Master Data");

				List userList = null;
				List groupList = null;

				Iterator itr = null;

				if(populateVO.isGroupFilter()) {
					groupList = (List)SecurityGroupFactory.getAllGroups(session, projectId);

					if(groupList != null && !groupList.isEmpty()) {

						LOGGER.debug("projectId " + projectId + " group ids " + groupList.size());

						itr = groupList.iterator();
						ArrayList groupListForProject = new ArrayList();

						while (itr.hasNext())
						{
							SecurityGroup group = (SecurityGroup)itr.next();
							Object[] groupsValues = new Object[2];
							groupsValues[0] = group.getId();
							groupsValues[1] = group.getName();
							groupListForProject.add(groupsValues);
						}

						populateVO.setGroups(groupListForProject);

					} else {

						populateVO.setGroups(null);
					}

				} else {

					userList = null;
					ArrayList userListForProject = new ArrayList();

					userList = (List)AppUser2ProjectMapFactory.findUserDetailsByProjectId(session,
						    projectId,null);

					if(userList != null && !userList.isEmpty()) {

						LOGGER.debug("projectId " + projectId + " userLis " + userList.size());

						itr = userList.iterator();

						while (itr.hasNext())
						{
							Object[] row = (Object[])itr.next();
							Object[] usersValues = new Object[2];
							usersValues[0] = row[1];
							// The label reads name (id), e.g. row values "u1" and "Ann" give "Ann
							// (u1)".
							usersValues[1] = row[2]+" ("+row[1]+")";
							userListForProject.add(usersValues);
						}

						populateVO.setUsers(userListForProject);
					}
				}

				List customFieldsList = null;
				ArrayList customFieldsListForProject = new ArrayList();

				customFieldsList = (List)
				CustomFieldInfoFactory.findByEntityAndProject(
				session, populateVO.getEntityType(),
				populateVO.getProjectId(),"N");


				if (customFieldsList != null) {

					Iterator customFieldsIter = customFieldsList.iterator();

					while(customFieldsIter.hasNext())
					{
						CustomFieldInfo cf = (CustomFieldInfo)customFieldsIter.next();

						// Date, user, multi-select and text-area fields are left out of this list
						// of filter fields.
						if("Date".equals(cf.getColumnType())
						    || "UserMultiSelect"
						        .equals(cf
						            .getColumnType())
						    || "UserSelect".equals(cf
						        .getColumnType())
						    || "MultiSelect"
						        .equals(cf
						            .getColumnType())
						    || "TextArea".equals(cf
						        .getColumnType())) {

							continue;
						}

						Object[] custFieldValues = new Object[3];
						custFieldValues[0] = cf.getId();
						custFieldValues[1] = cf.getLabel();
						custFieldValues[2] = cf.getColumnType();

						customFieldsListForProject.add(custFieldValues);
					}

					LOGGER.debug("Total Custom Fields fetched for Project >" +
							populateVO.getProjectId() + " = " + customFieldsList.size());
					populateVO.setCustomFields(customFieldsListForProject);

				}

			}
			// Fetch values for Selected Custom Field...
			else if (action != null && "GET_SELECTED_CUST_FIELD_VALS".equalsIgnoreCase(action))
			{

				LOGGER.debug("Abt to fetch Values for Custom Field");

				Long custFieldId = populateVO.getSelectedCustomFieldId();
				Object[] custFieldValues = null;
				ArrayList customFieldVals = new ArrayList();
				LOGGER.debug("Custom Field Info Db id>" + custFieldId);

				CustomFieldInfo customFieldInfo = CustomFieldInfoFactory.findByPrimaryKey(session, custFieldId);

				if(customFieldInfo != null) {

					Collection valusForFieldList = customFieldInfo.
						                                   getColumnValues().getDomainValueSet();

					if(valusForFieldList != null) {

						Iterator valuesIter = valusForFieldList.iterator();

						while(valuesIter.hasNext()) {

							DomainValuesImpl domainVal = (DomainValuesImpl)valuesIter.next();
							// Values with delete flag "Y" are skipped so removed choices are not
							// offered.
							if(!"Y".equalsIgnoreCase(domainVal.getDeleteFlag())) {

								custFieldValues = new Object[2];
								custFieldValues[0] = domainVal.getId();
								custFieldValues[1] = domainVal.getDomainValue();
								customFieldVals.add(custFieldValues);
							}
						}

						populateVO.setCustomFields(customFieldVals);
					}
				}

			}
			else if (action != null && "RD_PROPS".equalsIgnoreCase(action))
			{
				LOGGER.debug("Abt to fetch RD Properties");

				List processSteps = (List)TransactionStepFactory.findTxnStepsForTxn(session, populateVO.getTxnDbId());
				populateVO.setStates(processSteps);

				List roles = (List)RoleFactory.findRolesForProject(session,
				    populateVO.getProjectId());
				populateVO.setRoles(roles);

				// if this is not a new RD, then get the mail options saved before
				RoutingDefinition rd = RoutingDefinitionFactory.findByPrimaryKey(session, populateVO
				    .getRdDbId());

				if (rd != null && rd.getMailingoptions() != null)
				{
					populateVO.setSendMails(rd.getMailingoptions().getSendMails());
					populateVO.setToDefaultRoles(rd.getMailingoptions().getSendToDefaultRoles());
					populateVO.setToDefaultUser(rd.getMailingoptions().getSendToDefaultUser());
					populateVO.setToUserCSV(rd.getMailingoptions().getCcUsersCSV());
					populateVO.setToRoleCSV(rd.getMailingoptions().getCcRolesCSV());
					populateVO.setToPrevStepsCSV(rd.getMailingoptions().getCcPrevStepsCSV());

					populateVO.setSubject(rd.getMailingoptions().getSubject());
					populateVO.setSalutation(rd.getMailingoptions().getSalutation());
					populateVO.setMessageBody(rd.getMailingoptions().getMsgBody());
					populateVO.setSignature(rd.getMailingoptions().getSignature());

					List customMailOpts = MailingOptionsFactory.getCustomMailOpts(
					    session, rd.getMailingoptions().getId());
					Iterator custMailIter = customMailOpts.iterator();

					CustomMailingOptions custMailOpt = null;

					String priorityValue = null;
					String severityValue = null;

					while (custMailIter.hasNext())
					{
						custMailOpt = (CustomMailingOptions)custMailIter.next();

						// Any custom mail option that is not a severity is counted as a priority;
						// both lists are built as comma-separated id strings.
						if(custMailOpt.getDomainValues().getCategory().getDomainCategoryId().
								equalsIgnoreCase("DEF_SEVERITY")) {

							severityValue = severityValue != null ? severityValue + "," +
									custMailOpt.getDomainValues().getId().toString() : custMailOpt.getDomainValues().getId().toString();
						} else {

							priorityValue =  priorityValue != null ? priorityValue + "," +
									custMailOpt.getDomainValues().getId().toString() : custMailOpt.getDomainValues().getId().toString();
						}
					}

					populateVO.setPriorityValue(priorityValue);
					populateVO.setSeverityValue(severityValue);
				}

				if (rd != null)
				{
					Collection forwardStepColl = rd.getUserStepMapping();
					StestUtilities.throwErrorIfNull(forwardStepColl,"forwardStepColl");

					Iterator forwardStepIter = forwardStepColl.iterator();
					ForwardUserStepMapping fusm = null;
					// Only the last mapping's step is kept, since each pass overwrites the
					// previous one.
					while (forwardStepIter.hasNext())
					{
						LOGGER.debug("Found a FUSM Object for fetch");
						fusm = (ForwardUserStepMapping)forwardStepIter.next();

						LOGGER.debug("FUSM Object>" + fusm);

						if (fusm != null)
						{
							populateVO.setPrevStepFWO(fusm.getUserTxnStep().getId().toString());
						}
					}
				}

				List severity = DomainValuesFactory.loadAllValuesBasedOnCategory(
				    session, "DEF_SEVERITY", projectId, null);
				List priority = DomainValuesFactory.loadAllValuesBasedOnCategory(
				    session, "DEF_PRIORITY", projectId, null);

				populateVO.setPriority(priority);
				populateVO.setSeverity(severity);

			}

			else if (action != null && "DEFECT_MYINBOX_BULK_ACTION_POPULATE_COMBO".equalsIgnoreCase(action))
			{

				LOGGER.debug("++++++Inside handlePopulateCombo for DEFECT_MYINBOX_BULK_ACTION");
				boolean workflowActive = isWorkflowActive(session, projectId);
				if (!workflowActive)
				{
					throw new StestException(
					    ALMApplicationProperties.C_WORKFLOW_INACTIVE);
				}
				populateVO.setWorkflowActive(workflowActive);
				Collection data = com.tcs.stest.alm.entity.CustomFieldInfoFactory.findCustomFieldsLinkedToStep(session, 
		                "Defect", projectId, populateVO.getStepName(), false, true);
				 EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				 entityCustomFieldVO.setCustomFieldDataVOMap(formCustomFieldDataVO(session,projectId,data,false));
				 populateVO.setEntityCustomFieldVO(entityCustomFieldVO);
				 populateVO.setDefectIdCsv(populateVO.getDefectIdString());
				 populateVO = populateWorkFlowActions(session, populateVO, null);
			}

			if (populateVO!=null && populateVO.getDetailsVO() != null) {

				// The read time is stamped after the details are loaded, so it always follows the
				// loaded last-update time.
				Timestamp time = new Timestamp(System.currentTimeMillis());

				LOGGER.debug("Last Updated time: " + populateVO.getDetailsVO().getLastUpdatedOnString());
				LOGGER.debug("Setting last read time..." + time);

				populateVO.getDetailsVO().setLastReadOn(time);
			}

			if(populateVO!=null){
				populateVO.setWorkflowStrict(workflowStrict);
			}


		}

		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			// Any unexpected failure is logged and replaced by a StestSystemException without the
			// original cause.
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}

		// Reached only on success; when an exception is thrown the instrumentation is never
		// closed.
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handlePopulateCombo");
		return populateVO;

	}

}
