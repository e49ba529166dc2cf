package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.SlaEscalationLevels;
import com.tcs.stest.alm.entity.SlaEscalationLevelsFactory;
import com.tcs.stest.alm.entity.SlaRule;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.workflow.WorkflowEntityFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Get all defect related master data.
	 */
	@Override
	protected DefectMasterDataVO handleGetDefectMasterData(final Session session,
			final TenantVO tenantVO, DefectQueryVO defectQueryVO,
			DefectDetailsVO defectDetailsVO) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetDefectMasterData");

		DefectMasterDataVO defectMasterDataVO = new DefectMasterDataVO();
		try {

			Long projectId = defectQueryVO.getProjectId();
			Long userPk = defectQueryVO.getUserPK();
			Long[] roleIds = null;
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			// The entity is non-null only for an existing defect. It is used solely for its custom
			// field reference.
			Defect defectEntity = null;

			// Retrieve the defect entity from DB if the operation is 'Update'
			// Will be used later to get Custom Field input values
			if (defectDetailsVO != null && defectDetailsVO.getId() != null) {
				defectEntity = DefectFactory.findByPrimaryKey(session,
						defectDetailsVO.getId());
			}

			String roleIdCsv = defectQueryVO.getRoleIdCsv();
			String groupIdCsv = defectQueryVO.getGroupIdCsv();
			String userId = defectQueryVO.getUserId();
			// The current epoch milliseconds, as a string, serve as a per-call folder name. Two
			// calls in the same millisecond get the same name.
			String folderName = "" + System.currentTimeMillis();
			boolean isCreateDefect = defectQueryVO.isCreateDefect();
			Long cloneDefectPk = defectQueryVO.getCloneDefectPk();
			boolean fetchDefectDetails = defectQueryVO.isFetchDefectDetails();
			boolean isContextMenu = defectQueryVO.getIsContextMenu();
			boolean isDefectGrid = defectQueryVO.isDefectGrid();
			boolean untaggedDefectsFlag = defectQueryVO.getUntaggedDefectsFlag();
			boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
			boolean readAuthorized = defectQueryVO.isReadAuthorized();
			boolean masterDataEmptyFlag = false;
			boolean once = false;
			boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
			Long teamId = defectQueryVO.getTeamId();
			boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();

			// Import Defect Feature
			boolean isDefectImport = defectQueryVO.isDefectImport();
			boolean isDefectMigrationImport = defectQueryVO
					.isDefectMigrationImport();

			LOGGER.debug(":@projectId : " + projectId);
			LOGGER.debug(":@userPk : " + userPk);
			LOGGER.debug(":@userId : " + userId);
			LOGGER.debug(":@groupIdCsv : " + groupIdCsv);
			LOGGER.debug(":@roleIdCSV : " + roleIdCsv);
			LOGGER.debug(":@isDefectAdmin : " + isDefectAdmin);
			LOGGER.debug(":@untaggedDefectsFlag : " + untaggedDefectsFlag);
			LOGGER.debug(":@readAuthorized : " + readAuthorized);
			LOGGER.debug(":@isCreateDefect : " + isCreateDefect);
			LOGGER.debug(":@cloneDefectPk : " + cloneDefectPk);
			LOGGER.debug(":@isUpdateDefect : " + fetchDefectDetails);
			LOGGER.debug(":@isContextMenu : " + isContextMenu);
			LOGGER.debug(":@isDefectGrid : " + isDefectGrid);
			LOGGER.debug(":@folderName : " + folderName);
			LOGGER.debug(":@isTeamWorkspace : " + isTeamWorkspace);
			LOGGER.debug(":@teamId : " + teamId);
			LOGGER.debug(":@isBacklogModuleAvailable : " + isBacklogModuleAvailable);

			// If the defect is being cloned, the parent customfield id has to
			// be obtained.
			if (cloneDefectPk != null) {
				// A clone inherits the source defect's custom field set. This value is stored on
				// the query VO and later overrides any custom field id taken from the loaded
				// entity (see the check near the end).
				Long defectCustomFieldsFk = DefectFactory
						.getCustomFieldsFkByDefectPK(session, cloneDefectPk);
				defectQueryVO.setCustomFieldsId(defectCustomFieldsFk);
			}

			boolean workflowStrict = ProjectFactory
					.getDefWorkflowStrictByProjectId(session, projectId);
			// This is computed once and reused by the status section. Strictness decides whether a
			// free status change list may be offered.
			boolean workflowActive = isWorkflowActive(session, projectId);

			LOGGER.debug(":@workflowStrict : " + workflowStrict
					+ " :@workflowActive : " + workflowActive);

			defectMasterDataVO.setProjectId(projectId);
			defectMasterDataVO.setUserId(userId);
			defectMasterDataVO.setUserPk(userPk);
			defectMasterDataVO.setReadAuthorized(readAuthorized);
			defectMasterDataVO.setDefectAdmin(isDefectAdmin);
			defectMasterDataVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
			defectMasterDataVO.setWorkflowStrict(workflowStrict);
			defectMasterDataVO.setWorkflowActive(workflowActive);
			defectMasterDataVO.setFolderName(folderName);

			Collection values = new ArrayList();

			/******************************** STATUS Start ********************************/
			if (isCreateDefect || isDefectImport || isDefectMigrationImport) {

				// An empty or blank CSV leaves roleIds null, and that null is passed on to the
				// workflow and status lookups. Each element must parse as a Long.
				if (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) {
					String[] roleIdsArray = roleIdCsv.split(",");
					roleIds = convertStringArrayToLongArray(roleIdsArray);
				}

				values = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllValuesBasedOnStateType(session,
						"DEF_STATUS",
						projectId, "S");

				// Create and import need exactly one start state ("S") for DEF_STATUS. Zero or
				// several raise different message keys, and later code relies on values holding
				// one element.
				if (values == null || values.isEmpty()) {
					throw new StestException(
							"alm.defect.errors.noStartStateForStatus");
				} else if (values.size() > 1) {
					throw new StestException(
							"alm.defect.errors.moreStartStateForStatus");
				}

				defectMasterDataVO.setStatus(values);
				defectMasterDataVO.setStartWorkflow(true);

				LOGGER.debug("isWorkflowActive : " + workflowActive);
				if (workflowActive) {
					// Each status row is an Object[] whose index 0 is the status primary key
					// (Long) and index 1 is the status name (String). Both indexes are read below,
					// so the row shape must not change.
					Object[] statusObj = (Object[]) values.iterator().next();
					String status = (String) statusObj[1];

					LOGGER.debug("WorkflowActive and the start state is : "
							+ statusObj[1]);

					EntityWorkflowDetailsVO workflowDetails = getWorkflowDetails(
							session, tenantVO, projectId, null, status, userId,
							roleIds, false, isDefectAdmin);

					if (workflowDetails.getUserActions() != null
							&& workflowDetails.getUserActions().size() > 1) {
						// A plain Exception here is caught below and rethrown as
						// StestSystemException, so the caller sees a system error rather than a
						// message key. More than one user action from the start state means the
						// create path cannot pick a single transition.
						throw new Exception(
								"More than one possible workflow path found for defect");
					}

					defectMasterDataVO.setWorkflowDetails(workflowDetails);

					if (!workflowStrict) {
						Long statusPK = (Long) statusObj[0];
						Collection list = com.tcs.stest.alm.entity.DomainValuesFactory
								.loadAllAuthorizedStatusList(
										session,
										"DEF_STATUS", projectId, statusPK,
										roleIds);

						// A list of one entry is only the current state, so status change stays
						// disabled unless there is a real alternative.
						if (list.size() > 1) {
							defectMasterDataVO.setChangeStatusEnable(true);
							defectMasterDataVO.setStatusList(list);
						}

					}

				}
			} else {

				if (fetchDefectDetails) {

					if (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) {
						String[] roleIdsArray = roleIdCsv.split(",");
						roleIds = convertStringArrayToLongArray(roleIdsArray);
					}

					if (workflowActive) {

						EntityWorkflowDetailsVO workflowDetails = getWorkflowDetails(
								session, tenantVO, projectId,
								defectDetailsVO.getDefectId(), defectDetailsVO
										.getStatus().getDomainValue(), userId,
								roleIds, false, isDefectAdmin);

						// The multiple-path check only applies while the defect is still at the
						// start of its workflow. Later states may legitimately offer several
						// actions.
						if (defectDetailsVO.isStartWorkflow()
								&& workflowDetails.getUserActions() != null
								&& workflowDetails.getUserActions().size() > 1) {
							throw new Exception(
									"More than one possible workflow path found for defect");
						}
						// A user without read rights can still open the defect when the workflow
						// returns a transaction id for them. Without read rights and without that
						// id, access is refused. This check only runs when the workflow is active.
						if (!readAuthorized
								&& (workflowDetails.getWorkflowTxnId() == null)) {
							throw new StestException(
									"alm.defect.errors.notAuthorizedToRead");
						}
						LOGGER.debug("workflowDetails myOwnedItem "
								+ workflowDetails.isMyOwnedItem());

						defectMasterDataVO.setWorkflowDetails(workflowDetails);

						// Status can be changed freely only in non-strict workflows and only when
						// the user has at least one action. The list replaces the single status
						// only if it offers a choice, meaning more than one entry.
						if (workflowDetails.getUserActions() != null
								&& workflowDetails.getUserActions().size() > 0
								&& !workflowStrict) {
							List list = com.tcs.stest.alm.entity.DomainValuesFactory
									.loadAllAuthorizedStatusList(
											session,
											"DEF_STATUS", projectId,
											defectDetailsVO.getStatus().getId(),
											roleIds);
							if (list.size() > 1) {
								defectMasterDataVO.setChangeStatusEnable(true);
								defectMasterDataVO.setStatusList(list);
							}
						}
					}

					// For update, the status combo holds only the defect's current status as {id,
					// name} strings. The authorized alternatives go in the separate status list
					// set above.
					String[] statusInfo = new String[] {
							defectDetailsVO.getStatus().getId().toString(),
							defectDetailsVO.getStatus().getDomainValue() };

					values = new ArrayList();
					values.add(statusInfo);
					defectMasterDataVO.setStatus(values);
				} else if (isDefectGrid) {
					values = com.tcs.stest.alm.entity.DomainValuesFactory.loadAllFixedStatesForEntity(
							session,
							"DEF_STATUS");
					Collection customStates = handleGetDomainValuesAsObjBasedOnCategory(
							session,
							"DEF_STATUS", projectId);
					values.addAll(customStates);
					defectMasterDataVO.setStatus(values);
				}

			}
			/******************************** STATUS End **********************************/

			values = new ArrayList();

			if (isCreateDefect || isDefectImport || isDefectMigrationImport
					|| (fetchDefectDetails && !isContextMenu)) {

				Long defectSeverityId = null;
				Long defectPriorityId = null;

				// The loop body runs exactly once because once is never set to true; the do-while
				// exists only so that break can skip the priority lookup as soon as severity comes
				// back empty.
				do {

					// For update, the current severity id is passed so that the lookup can include
					// the defect's existing value alongside the project values.
					if (fetchDefectDetails) {
						defectSeverityId = defectDetailsVO.getSeverity().getId();
					}

					values = DomainValuesFactory.loadAllValuesBasedOnCategory(
							session,
							"DEF_SEVERITY", projectId, defectSeverityId);
					defectMasterDataVO.setSeverity(values);
					if (values.isEmpty()) {
						masterDataEmptyFlag = true;
						break;
					} else {

						if (fetchDefectDetails) {
							defectPriorityId = defectDetailsVO.getPriority()
									.getId();
						}

						values = DomainValuesFactory
								.loadAllValuesBasedOnCategory(session,
										"DEF_PRIORITY", projectId,
										defectPriorityId);
						defectMasterDataVO.setPriority(values);
						if (values.isEmpty()) {
							masterDataEmptyFlag = true;
							break;
						}
					}
				} while (once);
				if (masterDataEmptyFlag) {
					throw new StestException(
							"alm.defect.errors.masterDataNotConfigured");
				}
			} else if (isDefectGrid) {
				// This is the same single-pass do-while as the create/update branch, but it loads
				// all severity and priority values for the project for grid filtering, with no
				// current-value id.
				do {
					values = handleGetDomainValuesAsObjBasedOnCategory(
							session,
							"DEF_SEVERITY", projectId);
					defectMasterDataVO.setSeverity(values);
					if (values.isEmpty()) {
						masterDataEmptyFlag = true;
						break;
					} else {
						values = handleGetDomainValuesAsObjBasedOnCategory(
								session,
								"DEF_PRIORITY", projectId);
						defectMasterDataVO.setPriority(values);
						if (values.isEmpty()) {
							masterDataEmptyFlag = true;
							break;
						}
					}
				} while (once);
				if (masterDataEmptyFlag) {
					throw new StestException(
							"alm.defect.errors.masterDataNotConfigured");
				}
			}

			/******************************** FOUND IN RELEASE Start ********************************/

			values = new ArrayList();

			if (isDefectImport || isCreateDefect || isDefectMigrationImport) {

				// A defect raised from a step execution is offered no releases at creation.
				if (defectQueryVO.getStepExecutionId() != null) {

					// no releases are offered for a defect raised from a step
					// execution
					values = new ArrayList();
				} else {
					values = DefectFactory.getDefectManageableReleases(session,
							projectId, userPk, roleIdCsv, groupIdCsv,
							isDefectAdmin, isTeamWorkspace, teamId, true, null);
				}
			} else {

				if (fetchDefectDetails && !isContextMenu) {

					// For a defect tied to a step execution, release, phase and build are fixed.
					// Only the stored value is offered, as an {id, name} pair, or nothing if it is
					// unset.
					if (defectDetailsVO != null
							&& defectDetailsVO.getStepExecID() != null) {

						if (defectDetailsVO.getFoundInReleaseId() != null) {
							String[] releaseInfo = new String[] {
									defectDetailsVO.getFoundInReleaseId()
											.toString(),
									defectDetailsVO.getFoundInRelease() };
							values = new ArrayList();
							values.add(releaseInfo);
						}
					} else {
						Long foundInReleaseId = defectDetailsVO
								.getFoundInReleaseId();
						values = DefectFactory.getDefectManageableReleases(session,
								projectId, userPk, roleIdCsv, groupIdCsv,
								isDefectAdmin, isTeamWorkspace, teamId, true, foundInReleaseId);
					}

				} else if (isDefectGrid) {

					// The grid filter includes baselined releases so that existing defects against
					// them can still be filtered. Create and update pass true to skip them.
					boolean skipBaselinedReleases = false;

					values = DefectFactory.getDefectManageableReleases(session,
							projectId, userPk, roleIdCsv, groupIdCsv,
							isDefectAdmin, isTeamWorkspace, teamId, skipBaselinedReleases, null);
				}
			}

			defectMasterDataVO.setFoundInRelease(values);

			/******************************** FOUND IN RELEASE End **********************************/

			/******************************** FOUND IN PHASE Start ********************************/
			values = new ArrayList();

			// The phase list is never preloaded on create. Only the update and grid paths fill it.
			if (isCreateDefect) {
				values = new ArrayList();
			} else {

				if (fetchDefectDetails && !isContextMenu) {

					if (defectDetailsVO != null
							&& defectDetailsVO.getStepExecID() != null) {

						if (defectDetailsVO.getFoundInPhaseId() != null) {
							String[] phaseInfo = new String[] {
									defectDetailsVO.getFoundInPhaseId()
											.toString(),
									defectDetailsVO.getFoundInPhase() };
							values = new ArrayList();
							values.add(phaseInfo);
						}
					} else {
						// Without a stored phase there is no release/phase context to load from,
						// so the list stays empty.
						if (defectDetailsVO.getFoundInPhaseId() != null) {
							Long parentReleaseId = defectDetailsVO.getFoundInReleaseId();
							Long foundInPhaseId = defectDetailsVO.getFoundInPhaseId();
							values = DefectFactory.getDefectManageablePhases(
									session, projectId, userPk, roleIdCsv,
									groupIdCsv, isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, true, parentReleaseId, foundInPhaseId);
						} else {
							values = new ArrayList();
						}

					}
				} else if (isDefectGrid) {
					boolean skipBaselinedPhases = false;
					values = DefectFactory.getDefectManageablePhases(session,
							projectId, userPk, roleIdCsv, groupIdCsv,
							isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable, skipBaselinedPhases, null, null);
				}
			}

			defectMasterDataVO.setFoundInPhase(values);

			/******************************** FOUND IN PHASE End **********************************/

			/******************************** FOUND IN BUILD Start ********************************/
			values = new ArrayList();

			if (isCreateDefect) {
				// Builds are preloaded on create only when both a step execution and its phase are
				// known.
				if (defectQueryVO.getStepExecutionId() != null
						&& defectQueryVO.getPhaseId() != null) {
					values = BuildFactory.getBuildsByPhaseId(session,
							defectQueryVO.getPhaseId(), true, null);
				} else {
					values = new ArrayList();
				}
			} else {

				if (fetchDefectDetails && !isContextMenu) {

					if (defectDetailsVO != null
							&& defectDetailsVO.getStepExecID() != null) {

						if (defectDetailsVO.getFoundInBuildId() != null) {
							String[] buildInfo = new String[] {
									defectDetailsVO.getFoundInBuildId()
											.toString(),
									defectDetailsVO.getFoundInBuild() };
							values = new ArrayList();
							values.add(buildInfo);
						} else {
							// For a step-execution defect with no stored build, the builds of its
							// stored phase are offered instead.
							values = BuildFactory.getBuildsByPhaseId(session,
									defectDetailsVO.getFoundInPhaseId(), true, null);
						}

					} else {
						if (defectDetailsVO.getFoundInPhaseId() != null) {
							values = BuildFactory.getBuildsByPhaseId(session,
									defectDetailsVO.getFoundInPhaseId(), true, defectDetailsVO
											.getFoundInBuildId());
						} else {
							values = new ArrayList();
						}
					}
				} else if (isDefectGrid) {
					values = DefectFactory.getBuildsUnderDefectManageablePhases(
							session, projectId, userPk, roleIdCsv, groupIdCsv,
							isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable);
				}
			}

			defectMasterDataVO.setFoundInBuild(values);
			/******************************** FOUND IN BUILD End ********************************/

			if (fetchDefectDetails && !isContextMenu) {
				values = handleGetRequirementTypeValuesAsObjBasedOnProject(
						session, projectId);
				if (values != null && values.size() > 0) {
					defectMasterDataVO.setArtifactType(values);
				}

				// Linkage Type Start
				Collection linkageTypeValues = handleGetDomainValuesAsObjBasedOnCategory(
						session,
						"DEF_LINKAGE_TYPE", projectId);
				defectMasterDataVO.setLinkageType(linkageTypeValues);
				// Update requires at least one linkage type to be configured. Otherwise the form
				// cannot be built.
				if (linkageTypeValues.isEmpty()) {
					throw new StestException(
							"alm.defect.errors.masterDataNotConfigured");
				}
			}

			// detected by user combo
			if (isDefectGrid) {
				// User, workflow step and UI state data are only needed by the grid filters.
				values = AppUserFactory.getAllUsersHaveAtleastOneRole(session,
						projectId, isTeamWorkspace, teamId);
				defectMasterDataVO.setUser(values);

				defectMasterDataVO
						.setTransactionStep(WorkflowEntityFactory
								.getStepsByProjectAndEntityName(
										session,
										"Defect",
										projectId));

				LOGGER.debug(":@updateUiStates : "
						+ defectQueryVO.getUpdateUiStates());
				if (defectQueryVO.getUpdateUiStates()) {
					List<UiStateVO> uiStates = BaseUtilities.getUiOrCustomState(
							session, userPk, projectId,
							"viewable", teamId);
					defectMasterDataVO.setUiStates(uiStates);
				}

				// This flag ends up true if any defect SLA rule has at least one escalation level.
				// Every such level must resolve to at least one TO or CC user, directly or through
				// role membership, or the whole request fails.
				boolean slaEscLevelsConfigured = false;
				/*
				 * check if any SLA escalation levels are configured for the
				 * current project
				 */
				DomainValues entityType = com.tcs.stest.alm.entity.DomainValuesFactory.findByDomainId(
						session,
						"ENTITY_TYPE_DEFECT");
				List slaRuleList = SlaRuleFactory.getSlaRules(session, projectId,
						entityType.getId());
				if ((slaRuleList != null) && (!slaRuleList.isEmpty())) {
					Iterator slaRuleListItr = slaRuleList.iterator();
					while (slaRuleListItr.hasNext()) {
						SlaRule slaRule = (SlaRule) slaRuleListItr.next();
						List slaLevelsList = SlaEscalationLevelsFactory
								.getSlaLevelsByRuleId(session, slaRule.getId());
						if ((slaLevelsList != null) && (!slaLevelsList.isEmpty())) {
							slaEscLevelsConfigured = true;
							Iterator slaLevelsListItr = slaLevelsList.iterator();
							while (slaLevelsListItr.hasNext()) {
								boolean hasTOUsers = false, hasCCUsers = false, hasTORoleUsers = false, hasCCRoleUsers = false;
								SlaEscalationLevels slaEScLevels = (SlaEscalationLevels) slaLevelsListItr
										.next();

								if (slaEScLevels.getMailingOptions()
										.getToUsersCSV() != null
										&& !slaEScLevels.getMailingOptions()
												.getToUsersCSV().trim()
												.isEmpty()) {
									hasTOUsers = true;
								}

								if (slaEScLevels.getMailingOptions()
										.getCcUsersCSV() != null
										&& !slaEScLevels.getMailingOptions()
												.getCcUsersCSV().trim()
												.isEmpty()) {
									hasCCUsers = true;
								}

								// Role CSVs count only if the roles currently map to at least one
								// user in this project. A role with no members does not satisfy
								// the recipient check.
								if (slaEScLevels.getMailingOptions()
										.getToRolesCSV() != null
										&& !slaEScLevels.getMailingOptions()
												.getToRolesCSV().trim()
												.isEmpty()) {
									Collection toRoleUsers = com.tcs.stest.alm.entity.AppUserFactory
											.getUsersByRoleCSV(session, slaEScLevels
													.getMailingOptions()
													.getToRolesCSV(), projectId);
									if (toRoleUsers != null
											&& !toRoleUsers.isEmpty()) {
										hasTORoleUsers = true;
									}
								}

								if (slaEScLevels.getMailingOptions()
										.getCcRolesCSV() != null
										&& !slaEScLevels.getMailingOptions()
												.getCcRolesCSV().trim()
												.isEmpty()) {
									Collection ccRoleUsers = com.tcs.stest.alm.entity.AppUserFactory
											.getUsersByRoleCSV(session, slaEScLevels
													.getMailingOptions()
													.getCcRolesCSV(), projectId);
									if (ccRoleUsers != null
											&& !ccRoleUsers.isEmpty()) {
										hasCCRoleUsers = true;
									}
								}

								if (!hasTOUsers && !hasCCUsers && !hasTORoleUsers
										&& !hasCCRoleUsers) {
									throw new StestException(
											"alm.defect.errors.incompleteSLAConfiguration");
								}
							}

						}
					}

				}
				LOGGER.debug(":@slaEscLevelsConfigured : "
						+ slaEscLevelsConfigured);
				defectMasterDataVO.setSlaEscLevelsConfigured(slaEscLevelsConfigured);
			}

			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setProjectId(projectId);
			entityCustomFieldVO.setEntityType("Defect");
			// Import is handled like create, so it gets first-step custom fields only. Migration
			// import is not in this check and falls into the update path, where it uses first-step
			// fields only if fetchDefectDetails is false.
			if (!isCreateDefect && !isDefectImport) {
				if (fetchDefectDetails) {
					if (defectDetailsVO != null) {
						entityCustomFieldVO.setStepName(defectDetailsVO
								.getPendingStepName());
					}
					// The custom field id comes from the persisted entity, which is loaded at the
					// top only when defectDetailsVO carries an id.
					if ((defectEntity != null)
							&& (defectEntity.getCustomfields() != null)) {
						entityCustomFieldVO.setCustomFieldId(defectEntity
								.getCustomfields().getId());
					}
				}
			} else {
				// custom fields be shown only if they belong to the first step
				// of the defect lifecycle
				entityCustomFieldVO.setFirstStep(true);
			}

			entityCustomFieldVO.setUserPk(userPk);
			entityCustomFieldVO.setUserId(userId);
			LOGGER.debug(":@cloneDefectPk.... : " + cloneDefectPk);
			entityCustomFieldVO.setCloneDefId(cloneDefectPk);
			entityCustomFieldVO.setExcludeDependency(defectQueryVO.isExcludeDependency());
			// A value set here, including one set earlier for a clone, takes precedence over the
			// entity's custom field id.
			if (defectQueryVO.getCustomFieldsId() != null) {
				entityCustomFieldVO.setCustomFieldId(defectQueryVO.getCustomFieldsId());
			}

			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(
					session, entityCustomFieldVO, userSettings);
			defectMasterDataVO.setEntityCustomField(entityCustomFieldVO);

			return defectMasterDataVO;
		} catch (StestException stestException) {
			LOGGER.printStackTrace(stestException);
			throw stestException;
		} catch (Exception exception) {
			LOGGER.printStackTrace(exception);
			throw new StestSystemException();
		} finally {
			// This runs on every exit path, so the start and end instrumentation calls always pair
			// up.
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetDefectMasterData");
		}
	}

}
