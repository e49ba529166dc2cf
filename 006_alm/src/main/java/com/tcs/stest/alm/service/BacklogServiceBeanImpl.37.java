package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.HashMap;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	
	/**
	 * Log variable for printing debug information
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleSubmitBacklog(Session session, BacklogVO backlogVO, TenantVO tenantVO) throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleSubmitBacklog");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// get method used to fetch details from backlogVO
			HashMap<String, String> labelMap = null;
			Long blogPk = backlogVO.getBlogPk();
			backlogVO.getUserPk();
			String appUserId = backlogVO.getCreatedByUserId();
			Long newReleaseId = backlogVO.getReleaseId();
			Long newSprintId = backlogVO.getSprintId();
			backlogVO.getProjectId();
			Long newTeamId = backlogVO.getBlogTeamId();
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			// null check while getting the backlog
			Backlog backlog = BacklogFactory.findByPrimaryKey(session, blogPk);
			if (backlog == null) {
			throw new IllegalArgumentException("Backlog must not empty while submitting backlog");
			}
			backlog.getBacklogType().getId();
			// null check while getting the user
			AppUser appUserEntity = AppUserFactory.findByUserId(session, appUserId);
			if (appUserEntity == null) {
				throw new IllegalStateException("No AppUser found for userId: " + appUserId);
			}
			// a backlog that already has a rank has been submitted before
			Long rank = BacklogFactory.getRankForBacklog(session, blogPk, backlogVO.getBlogGridLevel());
			LOGGER.debug(">>> rank : " + rank);
			// Submitting again is refused: a rank found for this backlog at the given grid level
			// means it was already submitted, so the error carries the type, user name and user id
			// as labels.
			if (rank != null) {
				labelMap = new HashMap<String, String>();
				labelMap.put("blogTypeName", backlog.getBacklogType().getName());
				labelMap.put("userName", appUserEntity.getName());
				labelMap.put("userId", appUserEntity.getUserId());
				String msg = "alm.backlog.errors.backlogSubmittedAlready";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
				throw new StestException(msg);
			}
			// if Release is present load and set it to Backlog, and the Sprint too when it is present
			if (newReleaseId != null) {
				Release newRelease = ReleaseFactory.findByPrimaryKey(session, newReleaseId);
				backlog.setRelease(newRelease);
				// A sprint is only applied together with a release; a sprint id sent without a
				// release id is ignored.
				if (newSprintId != null) {
					Phase newSprint = PhaseFactory.findByPrimaryKey(session, newSprintId);
					backlog.setSprint(newSprint);
					LOGGER.debug("EnterpriseSprint()@@:"+ newSprint.getEnterprisePhase());
							// The enterprise sprint is copied from the sprint's enterprise phase
							// only when one exists, so an existing value is kept otherwise.
							if (newSprint.getEnterprisePhase() != null) {
								backlog.setEnterpriseSprint(newSprint.getEnterprisePhase());
							}
					} 
				}
				// The team is checked whether or not a release was given.
				if (newTeamId != null) {
					Team newTeam = TeamFactory.findByPrimaryKey(session, newTeamId);
					if (newTeam != null && !newTeam.equals(backlog.getTeam())) {
						// A team is only replaced when it differs from the current one; a team id
						// with no matching record leaves the current team unchanged.
						backlog.setTeam(newTeam);
					}
				}
			// reorder the rank of the submitted backlog
			reorderBacklogRank(session, backlogVO, backlog);
			// The draft flag is cleared only after ranking, and the update is flushed so the
			// change reaches the database inside this call.
			backlog.setDraftFlag("N");
			backlog.setLastUpdatedBy(appUserEntity);
			backlog.setLastUpdatedOn(lastUpdatedOn);
			// The read time is set on the value object only, not on the entity.
			if(backlogVO.isSubmitBacklog()){
			backlogVO.setLastReadOn(lastUpdatedOn);
			}
			// Backlog Entity saved
			session.update(backlog);
			// to synchronize the current state of session with the database.
			session.flush();
			statusVO.setSuccessful(true);
		}
		catch (Exception e) {
			statusVO.setSuccessful(false);
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in BacklogServiceBeanImpl->handleSubmitBacklog ");
			// Every failure, including the already-submitted StestException and the argument
			// checks above, reaches the caller wrapped in a StestSystemException, so the status
			// set to false here is never returned.
			throw new StestSystemException(e);
		}
		finally {
			LOGGER.debug(">>> finally -> success : " + statusVO.isSuccessful());
			StestLogger.endMethodInstrument(getClass().getName(), "handleSubmitBacklog");
		}
		return statusVO;
	}
	
	}
