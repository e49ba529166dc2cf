package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.QueryVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session-bean service for acceptance tests of backlog items: lists the users an acceptance test
 * can be reassigned to, and performs claim, release and reassign with an audit record.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean{
	/**
	 * Stest Logger
	 */
	private static final StestLogger LOGGER =
		StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/* (non-Javadoc)
	 * @see com.tcs.stest.alm.service.BacklogServiceBean#handleGetUsersForAcceptanceTestReassign(org.hibernate.Session, com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO)
	 */
	@Override
	protected Collection handleGetUsersForAcceptanceTestReassign(
			Session session, AcceptanceTestQueryVO acceptanceTestQueryVO)
	throws Exception {
		// Stays null if the lookup fails, but any failure is rethrown, so the method never returns
		// null because of an error.
		Collection result = null;
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetUsersForAcceptanceTestReassign");
		try{

			com.tcs.stest.base.service.UserServiceBeanImpl userServiceBean = new com.tcs.stest.base.service.UserServiceBeanImpl();
			AppUserToProjectSearchVO appUser2PlSearchVO = new AppUserToProjectSearchVO();

			appUser2PlSearchVO.setProjectId(acceptanceTestQueryVO.getProjectId());
			appUser2PlSearchVO.setQueryVO(new QueryVO());
			appUser2PlSearchVO.getQueryVO().setSortBy(acceptanceTestQueryVO.getSortBy());
			appUser2PlSearchVO.getQueryVO().setDirection(acceptanceTestQueryVO.getDirection());

			// The acceptance test must exist and have a backlog with a team; a missing one
			// surfaces as a StestSystemException from the catch below.
			AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session,acceptanceTestQueryVO.getAcceptanceTestPk());
			Backlog backlog = acceptanceTest.getBacklog();
			Team team = backlog.getTeam();
			/*
			 * If the backlog is assigned to a non project team, then
			 * the project team of the backlog's sprint should also be passed to
			 * get the list of users that can be assigned the acceptance test when
			 * the phase has members.
			 */
			Long teamIdOfProjectTeam = null;
			// The null check on backlog comes after backlog.getTeam() has already been called on
			// it, so here it never changes the outcome.
			if (backlog != null && ! backlog.getTeam().isIsProjectTeam()) {
				// It is a non project team. If a phase is set, then get the
				// project team of that phase for the project
				if (backlog.getSprint() != null) {
					teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session, backlog.getSprint().getId(), acceptanceTestQueryVO.getProjectId());
				}
			}
			String teams[] = null;

			// The array always has two slots; when there is no project team, teams[1] stays null
			// and is still passed on.
			teams = new String[2];
			teams[0] = team.getId().toString();
			if (teamIdOfProjectTeam != null) {
				teams[1] = teamIdOfProjectTeam.toString();
				LOGGER.debug("team[1]---> : " + teams[1]);
			}


			appUser2PlSearchVO.setTeams(teams);

			appUser2PlSearchVO.setFetchOnlyActiveUsers(acceptanceTestQueryVO.isFetchOnlyActiveUsers());
			result = userServiceBean.handleGetUserListForProject(session, appUser2PlSearchVO);
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetUsersForAcceptanceTestReassign");
		}

		return result;
	}

	@Override
	protected ALMStatusVO handleReassignAcceptanceTest(Session session, AcceptanceTestVO acceptanceTestVO)throws StestException  {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleReassignAcceptanceTest");
		ALMStatusVO statusVO = new ALMStatusVO();
		try{

			AppUser assignedTo = null;
			//set the last updated By
			AppUser lastUpdatedBy = com.tcs.stest.alm.entity.AppUserFactory.findByUserId(session, acceptanceTestVO.getUserId());
			AcceptanceTest acceptanceTest = null;
			Backlog backlog = null;
			Long teamId = null;
			List teamsList = new ArrayList();

			// The primary key is checked first because the lookup, the backlog and the team list
			// below all depend on it.
			if(acceptanceTestVO.getAcceptanceTestPK()==null){
				throw new IllegalArgumentException("Acceptance Test cannot be null while reassigning users ");
			}
			acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session,acceptanceTestVO.getAcceptanceTestPK());
			backlog = acceptanceTest.getBacklog();
			teamId = backlog.getTeam().getId();
			teamsList.add(teamId);
			/*
			 * If the backlog is assigned to a non project team, then
			 * the project team of the backlog's sprint should also be passed to
			 * get the list of users that can be assigned the acceptance test when
			 * the phase has members.
			 */
			Long teamIdOfProjectTeam = null;
			Backlog blog = acceptanceTest.getBacklog();
			if (blog != null && ! blog.getTeam().isIsProjectTeam()) {
				// It is a non project team. If a phase is set, then get the
				// project team of that phase for the project
				if (blog.getSprint() != null) {
					teamIdOfProjectTeam = TaskFactory.getProjectTeamForPhase(session, blog.getSprint().getId(), acceptanceTestVO.getProjectId());
					if (teamIdOfProjectTeam != null) {
						teamsList.add(teamIdOfProjectTeam);

					}
				}
			}

			Long assignedToUserPK = null;
			Integer assignedTaskCount = 0;

			LOGGER.debug("acceptanceTest.getClaimFlag() ---"+acceptanceTestVO.getClaimFlag()+"--acceptanceTestVO.getReleaseFlag()--->"+acceptanceTestVO.getReleaseFlag());
			// Claim takes precedence: when both flags are set, only the claim branch runs.
			if(acceptanceTestVO.getClaimFlag() || acceptanceTestVO.getReleaseFlag()){
				if(acceptanceTestVO.getClaimFlag()){
					// Execution status not passed can not be assigned .
					if((acceptanceTest.getStatus().getDomainId() == null
							|| "ACCEPTANCE_TEST_STATUS_NO_RUN".equals(acceptanceTest.getStatus().getDomainId())
							|| "ACCEPTANCE_TEST_STATUS_IN_PROGRESS".equals(acceptanceTest.getStatus().getDomainId()))
							&& (acceptanceTest.getIsClaimed()== null
							|| ! acceptanceTest.getIsClaimed())){

						// A claim only succeeds when the status is empty, no run or in progress
						// and the test is not already claimed; otherwise it is silently skipped
						// and the reassignment below still runs.
						acceptanceTest.setIsClaimed(true);
						assignedToUserPK = acceptanceTestVO.getUserPk();

						assignedTo = AppUserFactory.findByPrimaryKey(session,acceptanceTestVO.getUserPk());
					}

				}else if(acceptanceTestVO.getReleaseFlag()){

					// Releasing is refused when the test is held by someone other than the
					// requesting user, so a release based on a stale screen fails.
					if(acceptanceTest.getAssignedTo() !=null && !acceptanceTest.getAssignedTo().getUserId().equals(acceptanceTestVO.getUserId())
							){
						String errorMsg= ALMApplicationProperties.STALE_DATA_CHECK_TASK_RELEASE;
						throw new StestException(String.format(errorMsg,acceptanceTest.getAcceptanceTestId()));
					}
					if( acceptanceTest.getIsClaimed() == null || acceptanceTest.getIsClaimed()){
						acceptanceTest.setIsClaimed(false);
					}
				}
			}

			// Reassigning clears the claim state to null, whatever claim or release did above.
			if(acceptanceTestVO.getReassignFlag()){
				acceptanceTest.setIsClaimed(null);
			}

			// This is always true here, since a null key has already thrown above.
			if (acceptanceTestVO.getAcceptanceTestPK() != null) {
				List results = null;
				Object[] row = null;
				String entityTypeLabel = null, sprintName = "Sprint";
				boolean isDeleted=false;

				Long pathMapId = null;
				String path = null;
				String entityType = null;

				if (backlog != null) {
					results = BacklogFactory.getBacklogToSprintDetails(session,backlog.getId());

					if (results == null || results.isEmpty())
						throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");

					// Only the first row is used. The indexes follow the query's column order: 2
					// is the sprint id, 3 the sprint name, 4 the deleted flag, 5 the path map id
					// and 6 the path.
					row = (Object[])results.get(0);

					Long sprintId = row[2] != null ? new Long(row[2].toString()) : null;

					if(sprintId !=null){
						// If row[4] is null, unboxing the null Boolean throws a
						// NullPointerException, which ends up as a StestSystemException.
						isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null;
						// Check if a phase is deleted or not
						if(isDeleted) {
							throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED,
									sprintName, row[3] != null ? row[3].toString() : null));
						} else {
							pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
							path = row[6] != null ? row[6].toString() : null;
							entityType = "ENTITY_TYPE_SPRINT";
							entityTypeLabel = sprintName;
						}
					}
				}

				LOGGER.debug(":@pathMapId : "+pathMapId+"   :@path : "+path+"   :@entityType : "+entityType);

				// The admin check only runs when the backlog has a sprint with a path; a backlog
				// without a sprint skips the permission check.
				if (path != null) {
					PermissionVO permissionVO = RbacFolderTreeHandler
							.findNodePermissions(session, entityType,
									pathMapId, path,
									acceptanceTestVO.getQueryVO());
					// Check if user is admin or not.
					if (!permissionVO.isAdmin()) {
						String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;

						msg = String.format(
								msg, ReqAndTestCaseServiceUtilities
								.getEntityTypeLabel(entityType));
						throw new AuthorizationFailedException(msg,
						"ERR_REQ_TC_100");
					}
				}
							LOGGER.debug("acceptanceTest.getAcceptanceTestId ---"+acceptanceTest.getAcceptanceTestId());

				if(!acceptanceTestVO.getReleaseFlag()){
					// Unless releasing, the target always comes from getAssignedToUserId, so this
					// overrides the user chosen by a claim. It must be numeric, or the Long
					// constructor throws.
					assignedToUserPK = new Long(acceptanceTestVO.getAssignedToUserId());
					LOGGER.debug("assignedToUserPK ---"+assignedToUserPK);
					assignedTo = com.tcs.stest.alm.entity.AppUserFactory.findByPrimaryKey(session,assignedToUserPK);
				}


				// An execution status other than no run or in progress is only logged here
				if((acceptanceTest.getStatus().getDomainId() != null && !"ACCEPTANCE_TEST_STATUS_NO_RUN".equals(acceptanceTest.getStatus().getDomainId())
					&& !"ACCEPTANCE_TEST_STATUS_IN_PROGRESS".equals(acceptanceTest.getStatus().getDomainId())))
				{
					// TODO UPDATE TO ACCEPTANCE TEST
					LOGGER.debug("send error wen its -- send error that we cant reassign those tasks");
				}

			}
			if(!acceptanceTestVO.getReleaseFlag()){
				// Get the active  users of the team for reassigning task.
				List usersList = (ArrayList) AppUser2ProjectMapFactory.getAllActiveUsersForTeam(session, teamsList);
				LOGGER.debug(" usersList"+usersList);

				Long userPK = null;
				boolean canAssign = false;

				if (usersList != null && usersList.size() > 0) {
					Iterator itr = usersList.iterator();


					Long[] userPKList = new Long[usersList.size()];
					Object obj[] = null;

					int i = 0;
					// The loop stops at the first match. The counter i is never incremented, so
					// the debug line always shows 0.
					while (itr.hasNext()) {
						obj = (Object[]) itr.next();
						userPK = new Long(obj[0].toString());
						LOGGER.debug("i "+i+" userPK "+userPK);
						if (userPK.equals(assignedToUserPK)) {
							canAssign = true;
							break;
						}
						LOGGER.debug("canAssign "+canAssign );
					}

					// An error is raised only when the target user is known. If the active user
					// list is empty, no check is made at all.
					if (!canAssign) {
						// Acceptance test can be assigned to only Active user
						// of team
						String errorMsg = ALMApplicationProperties.TASK_CLAIM_ERROR_USER_CANNOT_CLAIM_MSG;

						if (assignedTo != null)
							throw new StestException(String.format(errorMsg, assignedTo.getName(),assignedTo.getUserId()));
					}

				}
			}
			acceptanceTest.setLastUpdatedBy(lastUpdatedBy);
			acceptanceTest.setLastUpdatedOn(new java.sql.Timestamp(new java.util.Date().getTime()));

			/** Audit	- Assign/Reassign **/
			AuditDataManager  adm = new AuditDataManager(session,lastUpdatedBy,new java.sql.Timestamp(new java.util.Date().getTime()));
			adm.setEntityId(acceptanceTest.getId());
			adm.addOldUser("Assign To",acceptanceTest.getAssignedTo());

			adm.addNewUser("Assign To",assignedTo);
			// On release, assignedTo is still null, so the assignee is cleared.
			acceptanceTest.setAssignedTo(assignedTo);
			session.update(acceptanceTest);

			adm.setProjectId(acceptanceTestVO.getProjectId());
			adm.setAuditType("AUDIT-TYPE-MODIFY");
			// The audit is filed under the entity type "Task" even though the entity is an
			// acceptance test.
			adm.setEntityType("Task");
			adm.commit();

			statusVO.setSuccessful(true);
			statusVO.setMessage("alm.backlog.messages.acceptanceTestUpdatedSuccessfully");

			if (assignedTaskCount.intValue() != 0)
				LOGGER.debug("assignedtaskcount"+assignedTaskCount);

		}catch(StestException e){
			LOGGER.debug(" Error in BacklogServiceBeanImpl->STEST EXCEPTION");
			// Business errors keep their message but always leave here with the error code DR_ERR.
			e.setErrorCode("DR_ERR");
			throw e;
		}catch(Exception e){
			LOGGER.debug(" Error in BacklogServiceBeanImpl->handleReassignTasks");
			LOGGER.printStackTrace(e);
			// Any other checked or runtime exception is logged and wrapped as a system exception.
			throw new StestSystemException(e);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleReassignAcceptanceTest");
		}
		return statusVO;
	}
}
