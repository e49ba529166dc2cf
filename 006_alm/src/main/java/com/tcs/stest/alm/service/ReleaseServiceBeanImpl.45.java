package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session-bean service that loads one release phase together with the master data its detail
 * screens need.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	/** The logger. */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Loads the phase by id, turns its positional row into a PhaseVO with dates formatted for the
	 * user, attaches release master data and, for the single-page view, permissions, task,
	 * acceptance-test, issue and backlog master data plus progress. A StestException is rethrown
	 * unchanged; any other Throwable, including a NullPointerException from a null required
	 * column, is wrapped in a StestSystemException.
	 */
	@SuppressWarnings( { "unchecked", "null" })
	@Override
	protected PhaseVO handleGetPhaseDetailsAndMasterData(Session session,
			ReleasePlanQueryVO releaseQueryVO, TenantVO tenantVO)
			throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetPhaseDetailsAndMasterData");

		final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		final PhaseVO phaseVO = new PhaseVO();
		final Long phaseId = releaseQueryVO.getPhaseId();
		// Both workspace flags are read before the try block, so a failure here is not wrapped in
		// StestSystemException.
		boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session,
				releaseQueryVO.getProjectId());
		boolean isPortfolioWorkspace = BaseUtilities.isPortfolioWorkSpace(
				session, releaseQueryVO.getProjectId());

		try {

			// The row is read strictly by position, 28 columns in this order: id, name, planned
			// start, planned end, release id, delete flag, description, actual start, actual end,
			// sdlc sub-phase id and name, notified flag, status id, value, domain id and state
			// type, program phase flag, enterprise phase id, name, planned start and end, path map
			// id, path, started-by user id and name, release start and end, custom fields id.
			// Every read below advances count by one, so adding, removing or reordering a read
			// shifts all later fields.
			final Object[] obj = PhaseFactory.getPhaseByPhaseId(
					session, phaseId);

			int count = 0;
			String plannedStartDateString = null;
			String plannedEndDateString = null;
			String actualStartDateString = null;
			String actualEndDateString = null;
			String enterprisePhasePlannedStartDateString = null;
			String enterprisePhasePlannedEndDateString = null;
			String releaseStartDateString = null;
			String releaseEndDateString = null;

			// Id has no null check; a null column fails here with a NullPointerException.
			final Long id = new Long(obj[count].toString());
			count++;
			LOGGER.debug("id" + id);

			final String name = obj[count] != null ? new String(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("name" + name);

			// Date columns are cast directly to Timestamp, so the query must return that type in
			// these positions or a ClassCastException is raised.
			final Timestamp plannedStartDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (plannedStartDate != null) {

				plannedStartDateString = DateTimeUtilities
						.formatDateForUser(userSettings, plannedStartDate);
			}

			LOGGER.debug("startDateString" + plannedStartDateString);

			final Timestamp plannedEndDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (plannedEndDate != null) {
				plannedEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, plannedEndDate);
			}

			LOGGER.debug("plannedEndDateString" + plannedEndDateString);

			final Long releaseId = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;
			LOGGER.debug("releaseId" + releaseId);

			// Parsed with Boolean semantics: only "true", ignoring case, yields true; any other
			// text yields false. A null column throws here.
			final boolean deleteFlag = new Boolean(obj[count].toString())
					.booleanValue();
			count++;
			LOGGER.debug("deleteFlag" + deleteFlag);

			final String description = obj[count] != null ? new String(obj[count]
					.toString())
					: null;
			count++;
			LOGGER.debug("description" + description);

			final Timestamp actualStartDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (actualStartDate != null) {
				actualStartDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualStartDate);
			}

			LOGGER.debug("actualStartDateString" + actualStartDateString);

			final Timestamp actualEndDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (actualEndDate != null) {
				LOGGER.debug("actualEndDate  " + actualEndDate);
				actualEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, actualEndDate);
			}

			LOGGER.debug("actualEndDateString" + actualEndDateString);

			final Long sdlcSubPhaseId = obj[count] != null ? new Long(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug("sdlcSubPhaseId" + sdlcSubPhaseId);

			final String sdlcSubPhaseName = obj[count] != null ? new String(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug("sdlcSubPhaseName" + sdlcSubPhaseName);

			// Same parsing as the delete flag; this column must not be null.
			final boolean isNotified = new Boolean(obj[count].toString())
					.booleanValue();
			count++;
			LOGGER.debug("isNotified" + isNotified);

			// Status id must be present; it also feeds setStatusId on the master data request
			// below.
			final Long statusId = new Long(obj[count].toString());
			count++;
			LOGGER.debug("statusId" + statusId);

			final String statusDomainValue = obj[count] != null ? new String(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug("statusDomainValue" + statusDomainValue);

			final String statusDomainId = obj[count] != null ? new String(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug("statusDomainId" + statusDomainId);
			// The state type later decides progress: "B" means the phase counts as fully complete.
			final String statusStateType = obj[count] != null ? new String(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug("statusStateType" + statusStateType);

			final String programPhaseFlagString = obj[count] != null ? new String(
					obj[count].toString())
					: null;
			count++;
			LOGGER.debug(" programPhaseFlagString " + programPhaseFlagString);

			final Long enterprisePhaseId = obj[count] != null ? new Long(
					obj[count].toString()) : null;
			count++;
			LOGGER.debug(" enterprisePhaseId " + enterprisePhaseId);

			final String enterprisePhaseName = obj[count] != null ? new String(
					obj[count].toString())
					: null;
			count++;
			LOGGER.debug(" enterprisePhaseName " + enterprisePhaseName);

			final Timestamp enterprisePhasePlannedStartDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (enterprisePhasePlannedStartDate != null) {
				LOGGER.debug("enterprisePhasePlannedStartDate  "
						+ enterprisePhasePlannedStartDate);
				enterprisePhasePlannedStartDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								enterprisePhasePlannedStartDate);
			}

			LOGGER.debug("enterprisephasePlannedStartDateString"
					+ enterprisePhasePlannedStartDateString);

			final Timestamp enterprisePhasePlannedEndDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (enterprisePhasePlannedEndDate != null) {
				LOGGER.debug("enterprisePhasePlannedEndDate  "
						+ enterprisePhasePlannedEndDate);
			}

			if (enterprisePhasePlannedEndDate != null) {

				enterprisePhasePlannedEndDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								enterprisePhasePlannedEndDate);
			}

			LOGGER.debug("enterprisePhasePlannedEndDateString"
					+ enterprisePhasePlannedEndDateString);

			final Long phasePathMapId = obj[count] != null ? new Long(obj[count]
					.toString()) : null;
			count++;

			LOGGER.debug("phasePathMapId" + phasePathMapId);

			final String phasePath = obj[count] != null ? obj[count].toString()
					: null;
			count++;

			LOGGER.debug("phasePath" + phasePath);

			final String startedByUserId = obj[count] != null ? obj[count]
					.toString() : null;
			count++;

			LOGGER.debug("startedByUserId" + startedByUserId);

			final String startedByUserName = obj[count] != null ? obj[count]
					.toString() : null;
			count++;

			LOGGER.debug("startedByUserName" + startedByUserName);

			final Timestamp releaseStartDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (releaseStartDate != null) {
				releaseStartDateString = DateTimeUtilities.formatDateForUser(
						userSettings, releaseStartDate);
			}

			LOGGER.debug("releaseStartDateString" + releaseStartDateString);

			final Timestamp releaseEndDate = obj[count] != null ? (Timestamp) obj[count]
					: null;
			count++;

			if (releaseEndDate != null) {
				LOGGER.debug("releaseEndDate  " + releaseEndDate);
				releaseEndDateString = DateTimeUtilities.formatDateForUser(
						userSettings, releaseEndDate);
			}

			LOGGER.debug("releaseEndDateString" + releaseEndDateString);

			final Long customFieldsId = obj[count] != null ? new Long(
					obj[count].toString()) : null;
			count++;

			LOGGER.debug("customFieldsId " + customFieldsId);

			// Checked only after the whole row is parsed, so a malformed row fails with a system
			// error before a deleted phase is reported. This message key is thrown as a
			// StestException and reaches the caller unchanged.
			if (deleteFlag) {
				throw new StestException("alm.rplan.errors.phaseDeleted");
			}

			phaseVO.setId(id);
			phaseVO.setName(name);
			phaseVO.setPlannedStartDateString(plannedStartDateString);
			phaseVO.setPlannedEndDateString(plannedEndDateString);
			phaseVO.setReleaseId(releaseId);
			// Always false at this point, because a true flag has already thrown; the single-page
			// view overwrites it with the delete permission.
			phaseVO.setDelete(deleteFlag);
			phaseVO.setDescription(description);
			phaseVO.setActualStartDateString(actualStartDateString);
			phaseVO.setActualEndDateString(actualEndDateString);
			phaseVO.setSdlcPhaseId(sdlcSubPhaseId);
			phaseVO.setSdlcPhaseName(sdlcSubPhaseName);
			phaseVO.setIsNotified(isNotified);
			
			phaseVO.setStartedByUserId(startedByUserId);
			phaseVO.setStartedByUserName(startedByUserName);

			final DomainValueVO statusVO = new DomainValueVO();
			statusVO.setId(statusId);
			statusVO.setDomainId(statusDomainId);
			statusVO.setDomainValue(statusDomainValue);
			statusVO.setStateType(statusStateType);

			phaseVO.setStatus(statusVO);
			phaseVO.setReleaseStartDateString(releaseStartDateString);
			phaseVO.setReleaseEndDateString(releaseEndDateString);

			PhaseVO enterprisePhaseVO = null;
			LOGGER.debug(new StringBuilder().append(enterprisePhaseId)
					.append("-->enterprisePhaseId ").append(
							"enterprisePhaseName--> " + enterprisePhaseName)
					.toString());

			phaseVO.setProgramPhaseFlagString(programPhaseFlagString);

			// Teams and the enterprise phase are filled only for agile projects; otherwise the
			// enterprise phase stays null even when the row carries one.
			if (isAgileMethodology) {
				List teamIds = PhaseFactory.getAllTeamsForPhase(session,
						phaseId, releaseQueryVO.getProjectId());
				if (teamIds != null && !teamIds.isEmpty()) {
					LOGGER.debug("teamIds  " + teamIds);
					// The outer list holds the whole team id list as its single element, for
					// example [[3, 7]] for teams 3 and 7.
					ArrayList teamsList = new ArrayList();
					teamsList.add(teamIds);
					phaseVO.setTeams(teamsList);
				}

				if (enterprisePhaseId != null) {
					enterprisePhaseVO = new PhaseVO();
					enterprisePhaseVO.setId(enterprisePhaseId);
					enterprisePhaseVO.setName(enterprisePhaseName);
					enterprisePhaseVO
							.setPlannedEndDateString(enterprisePhasePlannedEndDateString);
					enterprisePhaseVO
							.setPlannedStartDateString(enterprisePhasePlannedStartDateString);
				}

			}
			
			// Set unconditionally, so callers see null when the project is not agile or there is
			// no enterprise phase.
			phaseVO.setEnterprisePhase(enterprisePhaseVO);

			// MasterData
			ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();

			releaseMasterDataVO.setEntityId(releaseId);
			// Node type "P" marks this master data request as phase level for the release
			// identified by releaseId.
			releaseMasterDataVO.setNodeType("P");
			releaseMasterDataVO.setProjectId(releaseQueryVO.getProjectId());
			releaseMasterDataVO.setRoleIdCsv(releaseQueryVO.getRoleIdCsv());
			releaseMasterDataVO.setGroupIdCsv(releaseQueryVO.getGroupIdCsv());

			releaseMasterDataVO.setUserId(releaseQueryVO.getUserId());
			releaseMasterDataVO.setUserPk(releaseQueryVO.getUserPK());

			releaseMasterDataVO.setTeamId(releaseQueryVO.getTeamId());
			releaseMasterDataVO.setProjectTeamId(releaseQueryVO
					.getProjectTeamId());
			releaseMasterDataVO.setIsTeamWorkspace(releaseQueryVO
					.isTeamWorkspace());
			releaseMasterDataVO.setExcludeDependency(false);
			
			releaseMasterDataVO.setStatusId(statusId);
			LOGGER.debug("isFromPortfolioModule in service while set for masterdata" +releaseQueryVO.isFromPortfolioWorkspace());
			releaseMasterDataVO.setFromPortfolioModule(releaseQueryVO.isFromPortfolioWorkspace());

			releaseMasterDataVO.setCustomFieldsId(customFieldsId);

			// The release combo is requested in update mode, so the master data matches an
			// editable phase form.
			releaseMasterDataVO.setFetchReleaseCombo(true);
			releaseMasterDataVO.setForUpdate(true);

			ReleaseMasterDataVO masterDataVO = handleGetMasterData(session,
					tenantVO, releaseMasterDataVO);

			phaseVO.setMasterData(masterDataVO);

			// Everything below runs only for the single-page view; other callers get just the
			// phase and release master data.
			if (releaseQueryVO.getIsPhaseSinglePageView()) {

				LOGGER
						.debug("isPhaseSinglePageView() is true....."
								+ releaseQueryVO.getIsPhaseSinglePageView());
				// Permissions are resolved from the phase path map id and path read from the row;
				// either may be null when those columns are null.
				PermissionVO permissionVO = RbacFolderTreeHandler
						.findNodePermissions(session,
								"ENTITY_TYPE_PHASE", phasePathMapId,
								phasePath, releaseQueryVO);

				phaseVO.setPathMapFk(phasePathMapId);
				phaseVO.setPath(phasePath);
				phaseVO.setRead(permissionVO.isRead());
				phaseVO.setCreate(permissionVO.isCreate());
				phaseVO.setUpdate(permissionVO.isUpdate());
				// Replaces the delete flag set earlier with the user's delete permission on this
				// node.
				phaseVO.setDelete(permissionVO.isDelete());

				phaseVO.setAdmin(permissionVO.isAdmin());
				phaseVO.setPermFlag(permissionVO.getPermissionFlag());
				phaseVO.setRbacPermission(permissionVO);

				// Task, acceptance-test, issue and backlog master data are loaded only outside
				// portfolio workspaces.
				if (!isPortfolioWorkspace) {

					// Task ..................................................

					TaskQueryVO taskQueryVO = new TaskQueryVO();

					taskQueryVO.setProjectId(releaseQueryVO.getProjectId());
					LOGGER.debug("projectId" + releaseQueryVO.getProjectId());
					taskQueryVO.setUserPK(releaseQueryVO.getUserPK());
					LOGGER.debug("UserPK" + releaseQueryVO.getUserPK());
					taskQueryVO.setUserId(releaseQueryVO.getUserId());
					LOGGER.debug("UserId" + releaseQueryVO.getUserId());
					taskQueryVO.setTeamWorkspace(releaseQueryVO
							.getIsTeamWorkspace());
					LOGGER.debug("TeamWorkspace"
							+ releaseQueryVO.getIsTeamWorkspace());
					taskQueryVO.setReleaseId(releaseQueryVO.getReleaseId());
					LOGGER.debug("ReleaseId" + releaseQueryVO.getReleaseId());
					taskQueryVO.setPhaseId(releaseQueryVO.getPhaseId());
					LOGGER.debug("PhaseId" + releaseQueryVO.getPhaseId());
					taskQueryVO.setIsTaskGrid(releaseQueryVO.getIsTaskGrid());
					LOGGER.debug("IsTaskGrid"
							+ releaseQueryVO.getIsTaskGrid());
					taskQueryVO.setExcludeCustomFieldsDependency(releaseQueryVO
							.getExcludeCustomFieldsDependency());
					LOGGER.debug("ExcludeCustomFieldsDependency"
							+ releaseQueryVO
									.getExcludeCustomFieldsDependency());
					taskQueryVO.setIsFromArchive(releaseQueryVO
							.getIsFromArchive());
					LOGGER.debug("IsFromArchive"
							+ releaseQueryVO.getIsFromArchive());

					// A new service instance is created per call and shares this session, so its
					// reads run in the same Hibernate session.
					final com.tcs.stest.alm.service.TaskServiceBeanImpl taskServiceBeanImpl = new com.tcs.stest.alm.service.TaskServiceBeanImpl();
					final TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl
							.handleGetTaskRegMasterData(session, tenantVO,
									taskQueryVO);
					phaseVO.setTaskRegMasterDataVO(taskRegMasterDataVO);

					// Acceptance-test, issue and backlog master data apply only to agile projects.
					if (isAgileMethodology) {
						// acceptance test.....

						AcceptanceTestQueryVO acceptanceTestQueryVO = new AcceptanceTestQueryVO();

						acceptanceTestQueryVO
								.setIsTeamWorkspace(releaseQueryVO
										.getIsTeamWorkspace());
						LOGGER.debug("TeamWorkspace"
								+ releaseQueryVO.getIsTeamWorkspace());
						acceptanceTestQueryVO.setTeamIdSet(releaseQueryVO
								.getTeamIdSet());
						LOGGER.debug("TeamIdSet"
								+ releaseQueryVO.getTeamIdSet());
						acceptanceTestQueryVO
								.setPhaseId(releaseQueryVO.getPhaseId());
						LOGGER.debug("PhaseId"
								+ releaseQueryVO.getPhaseId());
						acceptanceTestQueryVO
								.setIsPhaseSinglePageView(releaseQueryVO
										.getIsPhaseSinglePageView());
						LOGGER.debug("IsPhaseSinglePageView"
								+ releaseQueryVO.getIsPhaseSinglePageView());
						acceptanceTestQueryVO.setProjectId(releaseQueryVO
								.getProjectId());
						LOGGER.debug("projectId"
								+ releaseQueryVO.getProjectId());
						// Requested in create mode with custom-field dependencies included.
						acceptanceTestQueryVO
								.setCreateAcceptanceTest(true);
						acceptanceTestQueryVO.setUserPk(releaseQueryVO
								.getUserPK());
						LOGGER.debug("UserPk"
								+ releaseQueryVO.getUserPK());
						acceptanceTestQueryVO
								.setExcludeCustomFieldsDependency(false);

						final com.tcs.stest.alm.service.BacklogServiceBeanImpl backlogServiceBeanImpl = new com.tcs.stest.alm.service.BacklogServiceBeanImpl();
						AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = backlogServiceBeanImpl
								.handleGetAcceptanceTestMasterData(session,
										tenantVO, acceptanceTestQueryVO);
						phaseVO
								.setAcceptanceTestMasterDataVO(acceptanceTestMasterDataVO);

						final com.tcs.stest.alm.service.IssueServiceBeanImpl issueService = new com.tcs.stest.alm.service.IssueServiceBeanImpl();
						final IssueCommonVO issuesVO = new IssueCommonVO();
						final IssuesQueryVO issuesQueryVO = new IssuesQueryVO();
						IssuesMasterDataVO issuesMasterDataVO = new IssuesMasterDataVO();
						
						// issue master data covers issues of every status
						issuesQueryVO.setIsFetchAllStatus(true);
						issuesQueryVO.setTeamIdSet(releaseQueryVO.getTeamIdSet());
						LOGGER.debug(":@TeamIdSet : "+ releaseQueryVO.getTeamIdSet());
						issuesVO.setProjectfk(releaseQueryVO.getProjectId());
						issuesMasterDataVO = issueService.handleLoadMasterData(
								session, issuesVO, issuesQueryVO, tenantVO);
						phaseVO.setIssuesMasterDataVO(issuesMasterDataVO);


						// blog...
						BacklogQueryVO backlogMasterDataQueryVO = new BacklogQueryVO();
						backlogMasterDataQueryVO.setBlogPk(releaseQueryVO
								.getBlogPk());
						backlogMasterDataQueryVO.setBlogTypeId(releaseQueryVO
								.getBlogTypeId());
						backlogMasterDataQueryVO
								.setIsEnterPriseEdition(releaseQueryVO
										.getIsEnterPriseEdition());
						backlogMasterDataQueryVO.setTeamId(releaseQueryVO
								.getTeamId());
						backlogMasterDataQueryVO.setProjectId(releaseQueryVO
								.getProjectId());
						backlogMasterDataQueryVO.setUserId(releaseQueryVO
								.getUserId());
						backlogMasterDataQueryVO.setUserPK(releaseQueryVO
								.getUserPK());
						backlogMasterDataQueryVO.setRoleIds(releaseQueryVO
								.getRoleIds());
						backlogMasterDataQueryVO
								.setIsTeamWorkspace(releaseQueryVO
										.getIsTeamWorkspace());
						backlogMasterDataQueryVO.setTeamIdSet(releaseQueryVO
								.getTeamIdSet());
						backlogMasterDataQueryVO
								.setRoleIdCsv(releaseQueryVO.getRoleIdCsv());
						backlogMasterDataQueryVO
								.setGroupIdCsv(releaseQueryVO.getGroupIdCsv());
						// Acceptance-test, task and issue master data are switched off here
						// because they were already loaded above.
						backlogMasterDataQueryVO
								.setFetchAcceptanceTestMasterData(false);
						backlogMasterDataQueryVO.setFetchTaskMasterData(false);
						backlogMasterDataQueryVO.setFetchIssueMasterData(false);
						backlogMasterDataQueryVO.setIsForNewBlog(false);

						final String folderName = releaseQueryVO
								.getFolderName();
						LOGGER.debug(":@folderName : "
								+ releaseQueryVO.getFolderName());

						BlogMasterDataVO blogMasterData = backlogServiceBeanImpl
								.handleGetBlogMasterData(session,
										backlogMasterDataQueryVO, tenantVO,
										folderName);

						phaseVO.setBlogMasterData(blogMasterData);

					}

				}
				
				LOGGER.debug("releaseQueryVO.getIsFromProgramRelModule() for sprint"+releaseQueryVO.getIsFromProgramRelModule());
				LOGGER.debug("releaseQueryVO.isPortfolioWorkspace() for sprint"+releaseQueryVO.isFromPortfolioWorkspace());
				LOGGER.debug("isAgileMethodology for sprint"+isAgileMethodology);
				// Agile projects always take this branch; non-agile projects take it only when
				// opened from the program release module inside a portfolio workspace.
				if(isAgileMethodology || (releaseQueryVO.getIsFromProgramRelModule() && releaseQueryVO.isFromPortfolioWorkspace())){
					LOGGER.debug("inside if");
					
					// A one-element set, so the progress lookup covers just this phase.
					HashSet<Long> sprintIdSet = new HashSet<Long>(1);
					sprintIdSet.add(phaseId);
					
		              // A phase whose state type is "B" reports full progress without a query.
		              if ("B".equalsIgnoreCase(phaseVO
		                        .getStatus().getStateType())) {
		                    phaseVO.setProgress(1.0D);
		                } else {
		                    HashMap<Long, Double> releaseIdToProgressMap = getReleaseOrSprintProgress(session,
		                      null, sprintIdSet, releaseQueryVO.getTeamId(), releaseQueryVO.isTeamWorkspace());
		                    if(releaseIdToProgressMap!=null){
		                    	// Progress stays unset when the map is null and becomes null when
		                    	// the map has no entry for this phase.
		                    	phaseVO.setProgress(releaseIdToProgressMap.get(phaseId));	
		                    }
		                }
					
				} else if(isAgileMethodology || (!releaseQueryVO.getIsFromProgramRelModule() && releaseQueryVO.isFromPortfolioWorkspace())){
					LOGGER.debug("inside else if");
					HashSet<Long> sprintIdSet = new HashSet<Long>(1);
					sprintIdSet.add(phaseId);
					
		              if ("B".equalsIgnoreCase(phaseVO
		                        .getStatus().getStateType())) {
		                    phaseVO.setProgress(1.0D);
		                } else {
		                    // Portfolio progress takes no team arguments, unlike the team-aware
		                    // lookup above.
		                    HashMap<Long, Double> releaseIdToProgressMap = getReleaseProgressForPortfolio(session,
		                      null, sprintIdSet);
		                    if(releaseIdToProgressMap!=null){
		                    	phaseVO.setProgress(releaseIdToProgressMap.get(phaseId));	
		                    }
		                }
				}
				
			}

		} catch (StestException ste) {
			LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
			throw ste;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {

			// Runs on success and on every failure path, so each start instrument is matched.
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetPhaseDetailsAndMasterData");
		}

		return phaseVO;
	}

}
