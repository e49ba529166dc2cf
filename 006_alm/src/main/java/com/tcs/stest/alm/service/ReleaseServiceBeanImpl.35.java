package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.PhaseImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SdlcPhase;
import com.tcs.stest.alm.entity.rplan.SdlcPhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhase;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseImpl;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.File;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean
		implements SessionBean {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	@Override
	protected com.tcs.stest.alm.vo.ALMStatusVO handleSavePhase(
			Session session, com.tcs.stest.alm.vo.rplan.PhaseVO phaseVO,
			TenantVO tenantVO)
			throws com.tcs.stest.base.util.StestException {
		LOGGER.debug("phase service");

		ALMStatusVO statusVO = null;
		boolean isFromPortfolioWorkspace = phaseVO.isFromPortfolioWorkspace();
		LOGGER.debug(" isFromPortfolioWorkspace " + isFromPortfolioWorkspace);
		boolean isFromProgramRelModule = phaseVO.getIsFromProgramRelModule();
		LOGGER.debug(" isFromProgramRelModule " + isFromProgramRelModule);
		boolean isAgileMethodology = BaseUtilities
				.isAgileMethodology(session, phaseVO.getProjectId());

		try {
			Long id = null;
			AuditDataManager auditDataManager = null;
			String oldName = null;
			id = PhaseFactory.getPhaseIdByNameAndReleaseId(session, phaseVO
					.getName(), phaseVO.getReleaseId()); 
			AppUser appUser = AppUserFactory.findByUserId(session, phaseVO
					.getUserId());
			LOGGER.debug("appuser : " + appUser);
			LOGGER.debug(id + "---ID");
			LOGGER.debug(phaseVO.getName() + "----phaseVO.getName()");
			LOGGER.debug(phaseVO.getReleaseId() + "----phaseVO.getReleaseId()");
			LOGGER.debug(phaseVO.getId() + "----phaseVO.getId()");
			LOGGER.debug((id != null) + "---- id != null");
			LOGGER.debug("isFromPortfolioWorkspace " + isFromPortfolioWorkspace
					+ " fromBacklogModule " + isAgileMethodology);
			if (id != null
					&& (id == null || phaseVO.getId() == null || phaseVO
							.getId().compareTo(id) != 0))
			{
				LOGGER
						.debug("Phase Saving error : phase name already present in the release ");
				String msg = "alm.rplan.errors.phaseNameExists";
				throw new StestException(msg);

			}
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			Phase phase = null;
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			AppUser currentAppUser = com.tcs.stest.base.entity.AppUserFactory
					.findByPrimaryKey(session, phaseVO.getUserPk());
			Release release = ReleaseFactory.getReleaseById(session, phaseVO
					.getReleaseId());
			if (release == null) {

				throw new StestException("alm.rplan.errors.releaseDeleted");

			}
			if ("B".equals(release.getStatus().getStateType())) {
				String msg = null;
				if (!isAgileMethodology && !isFromPortfolioWorkspace) {
					msg = "alm.rplan.errors.cannotCreatePhaseForBaselinedRelease";
				} else {
					msg = "alm.rplan.errors.cannotCreateSprintForBaselinedRelease";
				}
				throw new StestException(msg);
			}
			Long phaseId = null;
			if (!phaseVO.getSkipAuthorizationCheck()) {
				RbacFolderTreeHandler
						.authorizeCreateAction(session, tenantVO,
								"ENTITY_TYPE_PHASE", release
										.getPathMap().getId(), release
										.getPathMap().getPath(), phaseVO
										.getAlmQueryVO());

			}
			if (phaseVO.getId() != null)
			{

				phase = PhaseFactory.findByPhaseId(session, phaseVO.getId());

				if (phase == null) {
					if (isAgileMethodology || isFromPortfolioWorkspace) {
						throw new StestException(
								"alm.rplan.errors.sprintDeleted");
					} else if (!isAgileMethodology) {
						throw new StestException(
								"alm.rplan.errors.phaseDeleted");
					}

				}

				if (!phaseVO.getSkipAuthorizationCheck()) {
					RbacFolderTreeHandler.authorizeUpdateAction(session,
							tenantVO, "ENTITY_TYPE_PHASE",
							release.getPathMap().getId(), release.getPathMap()
									.getPath(), phaseVO.getAlmQueryVO());

				}
				// baselined phases
				if (!isFromPortfolioWorkspace
						&& !phaseVO.isProgramPhase()
						&& "B".equals(phase.getStatus().getStateType())) {
					String msg = "alm.rplan.errors.updateBaseLinedPhase";
					throw new StestException(msg);
				}

				if (phase != null) {
					oldName = phase.getName();
				}

				Date startDate = DateTimeUtilities.getStartOfDayOnServer(
						userSettings, phaseVO.getPlannedStartDateString());
				Timestamp plannedStartDateTime = new Timestamp(startDate
						.getTime());
				Date endDate = DateTimeUtilities.getEndOfDayOnServer(
						userSettings, phaseVO.getPlannedEndDateString());
				Timestamp plannedEndDateTime = new Timestamp(endDate.getTime());

				DomainValues Newstatus = DomainValuesFactory
						.getByPrimaryKey(session, phaseVO.getStatus().getId());

				auditDataManager = new AuditDataManager(session, currentAppUser,
						new Timestamp(new java.util.Date().getTime()));
				auditDataManager.setEntityId(phase.getId());

				if ((phaseVO.getDescription() != null || phaseVO
						.getDescription() == null)
						&& (phase.getDescription() == null || phase
								.getDescription() != null)) {
					auditDataManager.addOldTextValue("Description", phase
							.getDescription());
					auditDataManager.addNewTextValue("Description", phaseVO
							.getDescription());
					LOGGER.debug("old Description " + phase.getDescription()
							+ " and new is " + phaseVO.getDescription());
				}

				if ((phaseVO.getName().isEmpty() || !phaseVO.getName()
						.isEmpty())
						&& (!phase.getName().isEmpty() || phase.getName()
								.isEmpty())) {
					auditDataManager.addOldTextValue("Name", phase.getName());
					auditDataManager.addNewTextValue("Name", phaseVO.getName());
					LOGGER
							.debug("old Name " + phase.getName()
									+ " and new is " + phaseVO.getName());
				}
				if (phase.getPlannedStartDate() != null
						&& plannedStartDateTime != null) {
					auditDataManager.addOldDateValue("Planned Start Date",
							phase.getPlannedStartDate());
					auditDataManager.addNewDateValue("Planned Start Date",
							plannedStartDateTime);
					LOGGER.debug("old Start Date "
							+ phase.getPlannedStartDate() + " and new is "
							+ plannedStartDateTime);
				}
				if (phase.getPlannedEndDate() != null
						&& plannedEndDateTime != null) {
					auditDataManager.addOldDateValue("Planned End Date", phase
							.getPlannedEndDate());
					auditDataManager.addNewDateValue("Planned End Date",
							plannedEndDateTime);
					LOGGER.debug("old Release Date "
							+ phase.getPlannedEndDate() + " and new is "
							+ plannedEndDateTime);
				}

				if (phase.getStatus().getId() != null && Newstatus != null) {

					auditDataManager.addOldDomainValueId("Status", phase
							.getStatus().getId());
					auditDataManager.addNewDomainValueId("Status", Newstatus
							.getId());
					LOGGER.debug("old status " + phase.getStatus().getId()
							+ " and new is " + Newstatus.getId());
				}

				auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
				auditDataManager.setEntityType("Phase");
				auditDataManager.setProjectId(phase.getRelease().getProject()
						.getId());
				phaseId = phaseVO.getId();
			} else {
				phase = new PhaseImpl();
				LOGGER.debug("phaseVO.getReleaseId():"
						+ phaseVO.getReleaseId());
				phase.setRelease(release);
				LOGGER.debug("currentTime" + currentTime);
				phase.setCreatedOn(currentTime);
				LOGGER.debug("phaseVO.getQueryVO().getUserId():"
						+ phaseVO.getUserPk());
				LOGGER.debug("createdBy:" + currentAppUser);
				phase.setCreatedBy(currentAppUser);
				phaseId = RequirementFactory
						.findNextValForSequence(
								session,
								ALMApplicationProperties.HIBERNATE_SEQ_NAME);
				LOGGER.debug("phaseId that ll be generated : " + phaseId);
				String path = StestUtilities.stringConcat(release.getPathMap()
						.getPath(), "/", phaseId.toString());
				PathMap pathMap = new PathMapImpl();
				pathMap.setPath(path);
				phase.setPathMap(pathMap);

				Integer sequence_no = 1;
				Integer sequence = PhaseFactory.getMaxSequenceNo(session,
						phaseVO.getReleaseId());

				if (sequence != null) {
					sequence_no = sequence_no + sequence;
				}

				phase.setSequence(sequence_no);
				if (!isAgileMethodology && !isFromPortfolioWorkspace) {
					LOGGER.debug("phaseVO.getSdlcPhaseId():"
							+ phaseVO.getSdlcPhaseId());
					if (phaseVO.getSdlcPhaseId() != null) {
						SdlcPhase sdlcPhase = SdlcPhaseFactory
								.findByPrimaryKey(session, phaseVO
										.getSdlcPhaseId());
						phase.setSdlcPhase(sdlcPhase);
					}
				}

			}
			LOGGER.debug("phaseVO.getDescription():"
					+ phaseVO.getDescription());
			phase.setDescription(phaseVO.getDescription());

			Date startDate = DateTimeUtilities.getStartOfDayOnServer(
					userSettings, phaseVO.getPlannedStartDateString());
			Timestamp plannedStartDateTime = new Timestamp(startDate.getTime());
			LOGGER.debug("plannedStartDateTime:" + plannedStartDateTime);
			phase.setPlannedStartDate(plannedStartDateTime);
			Date endDate = DateTimeUtilities.getEndOfDayOnServer(userSettings,
					phaseVO.getPlannedEndDateString());
			Timestamp plannedEndDateTime = new Timestamp(endDate.getTime());
			LOGGER.debug("plannedEndDateTime:" + plannedEndDateTime);
			phase.setPlannedEndDate(plannedEndDateTime);

			// Mark the phase as enterprise phase when it is from the enterprise
			// workspace / Set enterprise phase Entity when it is from the
			// Program for Enterprise workspace.
			LOGGER.debug("@@@@ phaseVO.isProgramPhase()"
					+ phaseVO.isProgramPhase() + "");
			Long enterpriseSprint = null;
			if (!phaseVO.isProgramPhase() && isFromPortfolioWorkspace && !isFromProgramRelModule) {
				String isEnterprisePhase = "Y";

				phase.setIsEnterprisePhase(isEnterprisePhase);
				enterpriseSprint = phase.getId();
				LOGGER.debug("phase.setIsEnterprisePhase "
						+ phase.getIsEnterprisePhase());

			} else if (phaseVO.isProgramPhase()) {

				BigInteger enterprisePhaseEntityId = PhaseFactory
						.getEnterprisePhaseIdByNameAndReleaseId(session,
								phaseVO.getName(), phaseVO.getReleaseId());
				Long enterPrisePhaseId = new Long(enterprisePhaseEntityId
						.toString());
				Phase enterprisePhaseEntity = PhaseFactory.findByPrimaryKey(
						session, enterPrisePhaseId);
				LOGGER.debug("@@@enterprisePhaseEntityId"
						+ enterprisePhaseEntityId + "@@@@ entiterprisePhaseEnty"
						+ enterprisePhaseEntity + "@@@VO.getName()"
						+ phaseVO.getName() + "phaseVO.getReleaseId()"
						+ phaseVO.getReleaseId());
				phase.setEnterprisePhase(enterprisePhaseEntity);
			}
			
			//To display sprint under which workspace team is selected in programs tree 
			//in program/release module
			if(isFromProgramRelModule){
				LOGGER.debug(" phaseVO.getProjectId() "+phaseVO.getProjectId());
				Long workspaceTeamId = Team2ReleasePhaseFactory.getWorkspaceTeamForProject(session, phaseVO.getProjectId());
				HashSet<Long> setOfTeamValues = new HashSet<Long>();
				LOGGER.debug(" workspaceTeamId "+workspaceTeamId);
				LOGGER.debug(" setOfTeamValues "+setOfTeamValues);
				setOfTeamValues.add(workspaceTeamId);
				phaseVO.setTeamsIds(setOfTeamValues);
			}

			LOGGER.debug("fromBacklogModule" + isAgileMethodology
					+ " !isFromPortfolioWorkspace  "
					+ !isFromPortfolioWorkspace + " phaseVO.isProgramPhase() "
					+ phaseVO.isProgramPhase());
			if ((isAgileMethodology && !isFromPortfolioWorkspace)
					|| (isFromPortfolioWorkspace && phaseVO.isProgramPhase())
					|| phaseVO.getTeamsIds() != null)
			{
				if (phaseVO.getId() == null) {
					LOGGER.debug("teams :" + phaseVO.getTeamsIds());
					HashSet<Long> teams = phaseVO.getTeamsIds();
					LOGGER.debug(teams + " --- teams");

					List<Team> teamsFromDb = Team2ReleasePhaseFactory
							.getTeamsByTeamIdSet(session, teams);
					Iterator<Team> iterTeam = teamsFromDb.iterator();
					Team team = null;
					Team2ReleasePhase team2Phase = null;

					while (iterTeam.hasNext()) {
						team = iterTeam.next();
						LOGGER.debug("New sprint creation " + phase);

						team2Phase = new Team2ReleasePhaseImpl();
						team2Phase.setPhase(phase);
						team2Phase.setTeam(team);
						team2Phase.setVelocity(team.getVelocity());
						session.save(team2Phase);
						LOGGER.debug("saved teams ");
					}
				} else {

					// get old mapping of teams to phases
					List<Team> oldTeams = Team2ReleasePhaseFactory
							.getTeamsEntityByPhaseId(session, phaseVO.getId());

					// Map new Team values,as user can delete as well as add
					// teams from the edit screen
					LOGGER.debug("teams :" + phaseVO.getTeamsIds());
					HashSet<Long> teams = phaseVO.getTeamsIds();
					LOGGER.debug(teams + " --- teams");

					List<Team> teamsFromDb = Team2ReleasePhaseFactory
							.getTeamsByTeamIdSet(session, teams);
					Iterator<Team> iterTeam = teamsFromDb.iterator();
					Team team = null;
					Team2ReleasePhase t2phase = null;
					List newTeamsCopy = new ArrayList();
					newTeamsCopy.addAll(teamsFromDb);
					LOGGER.debug("newTeamsCopy :" + newTeamsCopy);
					LOGGER.debug("newTeamsCopy size:" + newTeamsCopy.size());
					List oldTeamsCopy = new ArrayList();
					oldTeamsCopy.addAll(oldTeams);
					LOGGER.debug("oldTeamsCopy :" + oldTeamsCopy);
					LOGGER.debug("oldTeamsCopy size:" + oldTeamsCopy.size());
					oldTeams.removeAll(teamsFromDb);
					Object[] obj = null;
					Long teamId = null;
					String teamName = null;
					List oldTeamList = new ArrayList();
					List oldTeamNameList = new ArrayList();
					// check the stories linked with old teams
					// which are being removed
					LOGGER.debug("fromBacklogModule :" + isAgileMethodology);
					LOGGER.debug("releaseVO.getId() :" + phaseVO.getId());
					LOGGER.debug("newTeamsCopy :" + newTeamsCopy);
					LOGGER.debug("newTeamsCopy size:" + newTeamsCopy.size());
					LOGGER.debug("oldTeamsCopy :" + oldTeamsCopy);
					LOGGER.debug("oldTeamsCopy size:" + oldTeamsCopy.size());
					newTeamsCopy.removeAll(oldTeamsCopy);

					LOGGER.debug("newTeamsCopy" + newTeamsCopy);
					Iterator<Team> newTeamsCopyTeamIter = newTeamsCopy
							.iterator();
					LOGGER.debug("newTeamsCopy size " + newTeamsCopy.size());
					while (newTeamsCopyTeamIter.hasNext()) {
						team = newTeamsCopyTeamIter.next();
						t2phase = new Team2ReleasePhaseImpl();
						t2phase.setPhase(phase);
						t2phase.setTeam(team);
						t2phase.setVelocity(team.getVelocity());
						session.save(t2phase);
						LOGGER.debug("saved teams id" + team.getId());
						LOGGER.debug("saved teams name" + team.getName());
					}

					// check if teams being removed are linked has story
					if (!oldTeams.isEmpty()) {
						Iterator<Team> iterOldTeams = oldTeams.iterator();
						while (iterOldTeams.hasNext()) {
							team = iterOldTeams.next();
							teamId = team.getId();
							teamName = team.getName();
							oldTeamList.add(teamId);
							oldTeamNameList.add(teamName);

							LOGGER.debug("teamId  " + teamId);
						}

						LOGGER.debug("oldTeams :" + oldTeams);
						LOGGER.debug("oldTeamList :" + oldTeamList);
						LOGGER.debug("oldTeamNameList :" + oldTeamNameList);
						List teamsInBacklogUnderSprintList = PhaseFactory
								.getAllBacklogsUnderPhase(session,
										phaseVO.getId(), oldTeamList);
						LOGGER.debug("teamsInBacklogUnderSprintList :"
								+ teamsInBacklogUnderSprintList);
						LOGGER.debug("teamsInBacklogUnderSprintList size :"
								+ teamsInBacklogUnderSprintList.size());

						if (!teamsInBacklogUnderSprintList.isEmpty()) {
							Iterator teamsInBacklogUnderSprintListIter = teamsInBacklogUnderSprintList
									.iterator();
							int count = 0;
							Long sprintId = null;
							String phaseName = null;
							Long backlogId = null;
							String backlogDisplayName = null;
							Object[] object = null;
							String errorPath = null;
							HashMap lbParams = new HashMap();
							if (teamsInBacklogUnderSprintListIter.hasNext()) {

								object = (Object[]) teamsInBacklogUnderSprintListIter
										.next();
								sprintId = object[count] != null ? new Long(
										object[count].toString())
										: null;
								phaseName = object[++count] != null ? new String(
										object[count].toString())
										: null;
								count++;
								LOGGER.debug("sprintId and phaseName"
										+ sprintId + " " + phaseName);
								backlogId = object[count] != null ? new Long(
										object[count].toString())
										: null;
								backlogDisplayName = object[++count] != null ? new String(
										object[count].toString()) : null;
								count++;
								LOGGER.debug("backlogId and backlogDisplayName"
										+ backlogId + " " + backlogDisplayName);

								lbParams
										.put("teamName",
												replaceHTMLTags(teamName));

								throw new StestException(
										com.tcs.stest.base.util.BaseUtilities
												.getJSONMsgWithLabelParams(
														"alm.rplan.errors.cannotRemoveTeamsLinkedInBacklog",
														lbParams));
							}
						} else if (!oldTeamList.isEmpty()) { // delete the
																// mapping as
																// no backlog
																// in the phase
																// is under the
																// old teams.
							LOGGER.debug("phaseVO.getId() and oldTeamList"
									+ phaseVO.getId() + " " + oldTeamList);
							PhaseFactory.deleteTeamsOfPhase(session, phaseVO
									.getId(), oldTeamList);
						}

					}
				}
			}

			LOGGER.debug("phaseVO.getName():" + phaseVO.getName());
			phase.setName(phaseVO.getName());
			phase.setLastModifiedBy(currentAppUser);
			phase.setLastModifiedOn(currentTime);

			LOGGER.debug("phaseVO.getStatus().getId():"
					+ phaseVO.getStatus().getId());
			DomainValues status = DomainValuesFactory.getByPrimaryKey(session,
					phaseVO.getStatus().getId());

			if (status == null) {
				throw new IllegalStateException("status must not be null");
			}

			phase.setStatus(status);
			if (phaseVO.getId() != null) {
				String phaseStatusStateType = status.getStateType();
				if ("B".equals(phaseStatusStateType)) {
					if (isAgileMethodology || isFromPortfolioWorkspace) {
						Integer noOfNonBaselinedBacklogs = BacklogFactory
								.getCountOfNonBaselinedBacklogForRelease(
										session, null, phase.getId());
						LOGGER.debug(":@noOfNonBaselinedBacklogs : "
								+ noOfNonBaselinedBacklogs);
						if (noOfNonBaselinedBacklogs > 0) {
							HashMap lbparams = new HashMap();
							lbparams.put("relName", replaceHTMLTags(phase
									.getName()));
							throw new StestException(
									com.tcs.stest.base.util.BaseUtilities
											.getJSONMsgWithLabelParams(
													"alm.rplan.errors.nonBaselinedBacklogExists",
													lbparams));
						}
						// fetch the test ids which are associated with the
						// backlog under the sprint
						List testList = (ArrayList) BacklogFactory
								.getTestIdAndStatusBySprintPk(session, phase
										.getId());

						// cancel all the acceptance test associated with the
						// backlog of the sprint
						if (testList != null && testList.size() > 0) {
							BacklogServiceBeanImpl backlogServiceBeanImpl = new BacklogServiceBeanImpl();
							backlogServiceBeanImpl.cancelAcceptanceTestsBySystem(session,
									testList);
						}
					}

					if (isFromPortfolioWorkspace) {
						List nonBaselinedPhasesList = PhaseFactory
								.getNonBaseLinedPhasesForEnterprisePhase(
										session, phase.getId());
						LOGGER.debug("nonBaselinedSprintsList size "
								+ nonBaselinedPhasesList.size());
						if (nonBaselinedPhasesList.size() > 0) {
							LOGGER.debug(" non baselined status are there in phase");
							Iterator nonBaselinedPhasesListIter = nonBaselinedPhasesList
									.iterator();
							;
							String projectName = null;
							String releaseName = null;
							String errorString = null;
							String workspaceListString = null;
							String statusValueString = status.getDomainValue();
							int count = 1;
							HashMap lbparams = new HashMap();
							List workspaceList = new ArrayList();
							while (nonBaselinedPhasesListIter.hasNext()) {
								Object[] row = (Object[]) nonBaselinedPhasesListIter
										.next();
								releaseName = row[3] != null ? new String(row[3]
										.toString()) : null;
								projectName = row[4] != null ? new String(row[4]
										.toString()) : null;
								errorString = projectName + " / "
										+ releaseName;
								workspaceList.add(errorString);
							}
							for (int i = 0; i < workspaceList.size(); i++) {
								LOGGER.debug("workspaceList.get(i)   "
										+ workspaceList.get(i));
								workspaceListString = workspaceListString != null ? workspaceListString
										+ "<br>"
										+ count
										+ "."
										+ replaceHTMLTags((String) workspaceList
												.get(i))
										: count
												+ "."
												+ replaceHTMLTags((String) workspaceList
														.get(i));

								count++;
							}
							LOGGER.debug(" workspaceListString "
									+ workspaceListString);
							lbparams.put("workspaceListString",
									workspaceListString);
							lbparams.put("statusValueString", statusValueString);
							throw new StestException(
									com.tcs.stest.base.util.BaseUtilities
											.getJSONMsgWithLabelParams(
													"alm.rplan.errors.programPhasesAreNotBaselined",
													lbparams));

						}

					}

					// Cancellation of Activity and Tasks (all the activities
					// of the phase are closed and its tasks cancelled)
					Collection activityList = ActivityFactory
							.loadAllActivitiesByPhaseId(session, phase.getId(),
									false);

					List taskList = (ArrayList) PhaseFactory
							.getTaskIdStatusFromPhaseId(session, phase.getId());
					TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
					if (activityList != null && !activityList.isEmpty()) {
						LOGGER.debug("activityList.size()" + activityList
								.size());
						DomainValues activityStatus = DomainValuesFactory
								.loadEntityByDomainId(session,
										"ACTIVITY_STATUS", "ACTIVITY_CLOSED");
						Iterator activityIt = activityList.iterator();
						while (activityIt.hasNext()) {
							Activity activity = (Activity) activityIt.next();
							LOGGER.debug("activity for closing--->"
									+ activityStatus);
							if (taskList.size() > 0 && !isAgileMethodology
									&& !activity.getSdlcSubPhase().isIsTesting()) {
								TaskFactory.setTotalActiveTasksAfterCancelling(
										session, activity.getId(), null);

							}
							activity.setStatus(activityStatus); 

							session.update(activity);
						}
					}

				}
			}
			if (phaseVO.getId() == null) {
				LOGGER.debug("saving phase ");
				phase.setId(phaseId);
				session.save(phase);

				session.flush();
				LOGGER.debug("persisted the phase ");
				if (!isAgileMethodology) {

					activityLogForReleasePlanModule(session, "RP_ACT_CREATE",
							phaseVO.getUserId(), phaseVO.getProjectId(), null,
							"Phase".toLowerCase(), phaseVO
									.getName(), null);

				} else {
					activityLogForReleasePlanModule(session,
							"RP_AGILE_ACT_CREATE", phaseVO.getUserId(),
							phaseVO.getProjectId(), null,
							"Sprint".toLowerCase(),
							phaseVO.getName(), null);
				}
				LOGGER.debug("end of saving the phase ");
			} else {
				LOGGER.debug("updating phase ");
				session.update(phase);

				if (oldName != null && !oldName.equals(phaseVO.getName())) {

					if (!isAgileMethodology) {
						activityLogForReleasePlanModule(session,
								"RP_ACT_UPDATE", phaseVO.getUserId(), phaseVO
										.getProjectId(), null,
								"Phase".toLowerCase(),
								phaseVO.getName(), oldName);

					} else {
						activityLogForReleasePlanModule(session,
								"RP_AGILE_ACT_UPDATE", phaseVO.getUserId(),
								phaseVO.getProjectId(), null,
								"Sprint".toLowerCase(),
								phaseVO.getName(), oldName);

					}
				}
				LOGGER.debug("end of updating the phase ");
			}
			if (auditDataManager != null) {

				auditDataManager.commit();

			}

			LOGGER.debug("fromBacklogModule" + isAgileMethodology
					+ " !isFromPortfolioWorkspace  "
					+ !isFromPortfolioWorkspace + " phaseVO.isProgramPhase() "
					+ phaseVO.isProgramPhase());

			/** Custom Field Block: Save Custom Field for an entity */
            CustomFields customField = null;
            CustomFieldServiceBeanImpl customService = new
            CustomFieldServiceBeanImpl();
            boolean customInfoExists = customService.handleGetCustomFieldConf
            (session,"Phase",phaseVO.getProjectId());
            // Do not set custom fields for a program phase.
            if( customInfoExists && ! phaseVO.isProgramPhase() )
            {
            EntityCustomFieldVO entityCustomFieldVO = phaseVO
            .getEntityCustomFieldVO();
            entityCustomFieldVO.setProjectId(phaseVO.getProjectId());
            entityCustomFieldVO.setEntityType("Phase");
            entityCustomFieldVO.setUserPk(appUser.getId());
            //Set the entity Id.
            if( phaseVO.getId() != null )
            entityCustomFieldVO.setEntityFk(phase.getId());
            // Get the Custom Fields that are already existing or form a new one
            CustomFields customFieldInstance = phase.getCustomfields();
            LOGGER.debug("custom fields are >>> " + customFieldInstance);
            // Save the custom field for the given entity (TSR / Phase .. etc)
            customField = customService.handleSaveCustomFieldForEntity
            (session,entityCustomFieldVO, userSettings, customFieldInstance);
            LOGGER.debug("customField id is: "+customField.getId());
            phase.setCustomfields(customField);
            }
            session.update(phase);
            session.flush();
            boolean isTestModuleAvailable = BaseUtilities
            .isTestsModuleAvailable(session,phaseVO.getProjectId());
            LOGGER.debug("isTestModuleAvailable " + isTestModuleAvailable
            + "@#$% isAgileMethodology" + isAgileMethodology
            + " @# !isFromPortfolioWorkspace  "
            + !isFromPortfolioWorkspace
            + " phaseVO.isProgramPhase() " + phaseVO.isProgramPhase());
            if (isAgileMethodology
            && isTestModuleAvailable && phaseVO.getId() == null) {
            LOGGER.debug("adding activity to sprint ");
            ActivityVO activityVO = new ActivityVO();
            BuildVO buildVO = new BuildVO();
            DomainValueVO activityStatus = new DomainValueVO();
            PhaseVO phaseVOForActiviy = new PhaseVO();
            activityStatus.setDomainId("ACTIVITY_ACTIVE");
            activityVO
            .setPlannedStartDateString(DateTimeUtilities
            .formatDateForUser(userSettings,
            plannedStartDateTime));
            activityVO
            .setPlannedEndDateString(DateTimeUtilities
            .formatDateForUser(userSettings,
            plannedEndDateTime));
            activityVO.setBuildVO(buildVO);
            activityVO.setProjectId(phase.getRelease().getProject()
            .getId());
            activityVO.setStatus(activityStatus);
            phaseVOForActiviy.setId(phaseId);
            activityVO.setPhaseVO(phaseVOForActiviy);
            activityVO.setName("Test Suites");
            handleCreateActivity(session, tenantVO, activityVO, phaseVO
            .getAlmQueryVO());
            activityVO.setName("Test Sessions");
            handleCreateActivity(session, tenantVO, activityVO, phaseVO
            .getAlmQueryVO());

            LOGGER.debug("added activity to sprint ");
            }

            String desc = StestUtilities.stringConcat(release.getName(), "->",
			phaseVO.getName());
			manageMileStone(session, phaseVO.getProjectId(), phaseVO
					.getUserId(), phaseId, "Release", desc, "Y",
					plannedEndDateTime);
			LOGGER.debug("added mile stone to sprint/phase ");

			// Phase attachments
			Collection attachments = phaseVO.getAttachments();
			if (attachments != null) {
				String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,
						ApplicationProperties.ATTACHMENT_UPLOAD_PATH_RELEASEPLAN
								+ "/");

				String location = "";
				String attachmentPath = masterDir + "/"
						+ phaseVO.getFolderName();
				StestUtilities.checkIfValidPath(attachmentPath);
				File folder = new File(attachmentPath);

				if (attachments.size() != 0 && folder != null
						&& folder.exists() && folder.isDirectory()) {
					// Attachment List is not Null i.e. There are attachments
					// to be uploaded
					Iterator iter = attachments.iterator();
					AttachmentVO attachmentVO = null;
					HashSet attachmentSet = new HashSet();
					Long rPhaseId = PhaseFactory.getPhaseIdByNameAndReleaseId(
							session, phaseVO.getName(), phaseVO
									.getReleaseId());
					location = rPhaseId + "/";

					while (iter.hasNext()) {
						attachmentVO = (AttachmentVO) iter.next();
						attachmentVO.setEntityId(rPhaseId);
						LOGGER.error("PhaseId: " + rPhaseId);
						attachmentVO.setInitialAttachmentFlag(true);
						LOGGER
								.error("Setting initialAttachment field as true ");
						attachmentVO.setLocation(location);
						attachmentVO.setUploadedBy(appUser.getUserId());
						AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
						AttachmentsParamsVO attachmentsParamsVO = null;
						attachmentService.handleAddAttachments(session,
								tenantVO, attachmentsParamsVO, attachmentVO);
						

					}
					StestUtilities.checkIfValidPath(masterDir);
					File newFolderName = new File(masterDir + "/" + rPhaseId);
					LOGGER.error("New Folder Name " + newFolderName.getName()
							+ " path :: " + masterDir + "/" + rPhaseId);

					if (!folder.renameTo(newFolderName)) {
						throw new StestException(
								com.tcs.stest.base.util.BaseUtilities
										.getJSONMsgWithLabelParams("alm.rplan.errors.sameFileNameExists"));
					}
					

				}
			}
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(true);
			statusVO.setEntityId(phaseId.toString());
			statusVO.setMessage("Phase Saved");

			LOGGER.debug("Phase Saved ");
			if (phaseVO.getId() != null)
			{
				LOGGER.debug(" isFromPortfolioWorkspace "
						+ isFromPortfolioWorkspace);
				if (isFromPortfolioWorkspace && !phaseVO.isProgramPhase()) {
					List getAllPhasesListForEnterpriseSprint = PhaseFactory
							.getAllProgramPhaseByEnterpriseSprint(session,
									phaseVO.getId());
					Iterator enterprisePhaseIter = getAllPhasesListForEnterpriseSprint
							.iterator();

					while (enterprisePhaseIter.hasNext()) {

						LOGGER
								.debug("getAllPhasesListForEnterpriseSprint size "
										+ getAllPhasesListForEnterpriseSprint
												.size());
						LOGGER
								.debug("getAllPhasesListForEnterpriseSprint "
										+ getAllPhasesListForEnterpriseSprint);

						phaseVO.setFromPortfolioWorkspace(false);
						phaseVO.setProgramPhase(true);
						Long phaseIdFromEnterpriseRel = new Long(
								enterprisePhaseIter.next().toString());
						LOGGER.debug(enterprisePhaseIter
								+ "-->enterprisePhaseIter");

						phaseVO.setId(phaseIdFromEnterpriseRel);
						Phase workspacePhase = PhaseFactory.findByPrimaryKey(
								session, phaseIdFromEnterpriseRel);
						List phaseTeamIdsList = Team2ReleasePhaseFactory
								.getTeamIdsForPhase(session,
										phaseIdFromEnterpriseRel);
						HashSet<Long> setOfTeamValues = new HashSet<Long>();
						Object phaseTeamIdObject = null;
						Long phaseTeamId = null;
						if (phaseTeamIdsList != null) {
							Iterator phaseTeamIdListIter = phaseTeamIdsList
									.iterator();

							while (phaseTeamIdListIter.hasNext()) {
								phaseTeamIdObject = phaseTeamIdListIter.next();
								phaseTeamId = new Long(
										phaseTeamIdObject.toString());
								LOGGER.debug("phaseTeamId inside if"
										+ phaseTeamId);
								setOfTeamValues.add(phaseTeamId);

							}
						}
						LOGGER.debug(" setOfTeamValues " + setOfTeamValues);
						phaseVO.setTeamsIds(setOfTeamValues);
						phaseVO
								.setReleaseId(workspacePhase.getRelease()
										.getId());
						phaseVO.setProjectId(workspacePhase.getRelease()
								.getProject().getId());
						phaseVO.setDescription(workspacePhase.getDescription());
						DomainValueVO phaseStatus = new DomainValueVO();
						phaseStatus.setId(workspacePhase.getStatus().getId());
						phaseVO.setStatus(phaseStatus);
						LOGGER
								.debug("statusDV.getId().toString()"
										+ workspacePhase.getStatus().getId()
												.toString());
						phaseVO.setSkipAuthorizationCheck(true);

						handleSavePhase(session, phaseVO, tenantVO);

					}
				}
			}
			LOGGER.debug("isFromPortfolioWorkspace"+isFromPortfolioWorkspace);
			LOGGER.debug(" phaseVO.isFromSinglePageView() "+phaseVO.isFromSinglePageView()+"phaseVO.isReleaseContextMenu()"+phaseVO.isReleaseContextMenu());
			if ((phaseVO.isFromSinglePageView() || phaseVO.isReleaseContextMenu())
					&& isFromPortfolioWorkspace
					&& phaseVO.getId() == null) {
				List getAllReleasesListForEntSprint = PhaseFactory
						.getAllProgramReleaseByEnterpriseSprint(session, phase
								.getId());
				if (getAllReleasesListForEntSprint.size() > 0) {
					LOGGER.debug(" non baselined status are there in phase");
					Iterator relesesListIter = getAllReleasesListForEntSprint
							.iterator();
					Long releaseId = null;
					String releaseName = null;
					Long projectId = null;
					while (relesesListIter.hasNext()) {
						Object[] row = (Object[]) relesesListIter.next();
						releaseId = row[0] != null ? new Long(row[0]
								.toString()) : null;
						releaseName = row[1] != null ? new String(row[1]
								.toString()) : null;
						projectId = row[2] != null ? new Long(row[2]
								.toString()) : null;
						LOGGER.debug("@#$project id" + projectId);
						boolean isAgileWorkspace = BaseUtilities
								.isAgileMethodology(session, projectId);
						if (isAgileWorkspace) {
							phaseVO.setReleaseId(releaseId);
							phaseVO.setProjectId(projectId);
							phaseVO.setProgramPhase(true);
							phaseVO.setFromPortfolioWorkspace(false);
							List workspaceTeamIdForSprint = Team2ReleasePhaseFactory
									.getTeamIdsByReleaseId(session, releaseId);
							HashSet<Long> setOfTeamValuesForSprint = new HashSet<Long>();
							if (workspaceTeamIdForSprint != null) {
								Iterator workspaceTeamIdForSprintIter = workspaceTeamIdForSprint
										.iterator();
								LOGGER.debug(" workspaceTeamId "
										+ workspaceTeamIdForSprint);
								for (int j = 0; j < workspaceTeamIdForSprint
										.size(); j++) {
									Long sprintTeam = new Long(
											workspaceTeamIdForSprintIter
													.next().toString());
									LOGGER.debug(" sprintTeam " + sprintTeam);
									setOfTeamValuesForSprint.add(sprintTeam);

								}
							}
							LOGGER.debug(" setOfTeamValuesForSprint "
									+ setOfTeamValuesForSprint);
							phaseVO.setTeamsIds(setOfTeamValuesForSprint);
							LOGGER.debug(" setOfTeamValuesForSprint "
									+ setOfTeamValuesForSprint);
							List statusDVList = DomainValuesFactory
									.getStartStateForSprintStatusForProject(
											session, projectId);
							Long statusIdForProgramPhase = null;
							Object[] statusObject = null;
							if (statusDVList != null) {
								Iterator statusDVIter = statusDVList.iterator();
								Object[] ob = null;
								statusObject = (Object[]) statusDVIter.next();
								statusIdForProgramPhase = Long
										.parseLong(statusObject[0].toString());
								LOGGER.debug("@@statusDV.getId().toString()"
										+ statusIdForProgramPhase);
							}
							DomainValueVO statusDV = new DomainValueVO();
							statusDV.setId(statusIdForProgramPhase);

							phaseVO.setStatus(statusDV);
							phaseVO.setSkipAuthorizationCheck(true);
							handleSavePhase(session, phaseVO, tenantVO);
						}

					}
				}
			}

		}
		catch (AuthorizationFailedException ex) {
			// agile and portfolio phases are reported as Sprint rather
			// than Phase
			String msg = "alm.shared.errors.userNotAuthorizedToCreateNode";
			msg = String.format(msg,
					(!isAgileMethodology && !isFromPortfolioWorkspace) ? "Phase"
							: "Sprint");
			throw new AuthorizationFailedException(msg, ex);
		} 
		catch (StestException se) {
		    LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleSavePhase");
		    throw se;
		}
		catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally
		{
			StestLogger.endMethodInstrument(getClass().getName(),
					"handleSavePhase");
		}
		return statusVO;
	}

}
