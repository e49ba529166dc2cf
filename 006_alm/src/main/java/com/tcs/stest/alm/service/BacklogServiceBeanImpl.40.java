package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.backlog.StoryBoardStageVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import jxl.write.WriteException;

import org.hibernate.Session;

/**
 * Static state is shared by all instances of this bean, so the backlog list read by commitBacklog
 * is the same for every caller.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	static private List<BacklogVO> backlogs;

	/**
	 * Adds or updates the queued backlogs and writes the check-in result of the row to the output sheet.
	 */
	@SuppressWarnings("unchecked")
	private void commitBacklog(Session session, TenantVO tenantVO, String jobId, int rowNo, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO params) throws StestException, WriteException {
		try {
			try {
				new RequirementServiceBeanImpl();
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long reqVersionId = null;
				Long statusPKOnScreen = null;
				ALMStatusVO statusVO = null;
				Long[] roleIds = null;
				String statusPKDomVal = null;
				List startStateList = null;
				String userId = params.getUserId();
				params.getProjectId();
				Long statusPK = null;
				AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
				Long versionToCommitId = null;
				appUser.getId();
				BacklogService backlogService = getBacklogService();
				// Every queued backlog gets the same team, role, group, type, project and grid
				// level from params; only a missing team id is kept from the VO.
				for (BacklogVO backlogVO : BacklogServiceBeanImpl.backlogs) {
					if (null == backlogVO.getBlogTeamId()) {
						backlogVO.setBlogTeamId(params.getProjectTeamId());
					}
					backlogVO.setRoleIdCsv(params.getRoleIdCsv());
					backlogVO.setCreatedByUserId(params.getUserId());
					backlogVO.setGroupIdCsv(params.getGroupIdCsv());
					backlogVO.setBlogTypeId(params.getBlogTypeId());
					backlogVO.setProjectId(params.getProjectId());
					backlogVO.setBlogGridLevel(params.getBlogGridLevel());
					// getIsUpdate decides between update and add; it must be non-null, since
					// unboxing a null flag throws here.
					if (backlogVO.getIsUpdate()) {
						statusVO = backlogService.updateBacklog(tenantVO, backlogVO);
					} else {
						statusVO = backlogService.addBacklog(tenantVO, backlogVO);
					}
				}
				Timestamp currentTime = new Timestamp(System.currentTimeMillis());
				outputXLWriter.writeCheckInTime(rowNo, DateTimeUtilities.formatDateTimeForUser(userSettings, currentTime), userSettings);
				outputXLWriter.writeCheckInBy(rowNo, appUser.getName());
				// statusVO holds only the result of the last add or update in the loop, so the
				// sheet row gets that backlog's id; with an empty backlog list it is still null
				// and this line throws.
				String bId = statusVO.getEntityId();
				outputXLWriter.writeSTMId(rowNo, bId);
				outputXLWriter.writeJobId(rowNo, jobId);
			} catch (StestException ex) {
				LOGGER.printStackTrace(ex);
				outputXLWriter.writeError(rowNo, ex.getMessage());
				throw ex;
			} catch (Throwable th) {
				LOGGER.printStackTrace(th);
				outputXLWriter.writeError(rowNo, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
				throw new StestSystemException(th);
			}
		} finally {
			// A failed flush is only logged, so it never replaces an exception already thrown from
			// the try block.
			try {
				try {
					session.flush();
				} catch (Throwable th) {
					LOGGER.printStackTrace(th);
				}
			} catch (Throwable th) {
				throw new StestSystemException(th);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ALMStatusVO handleSaveStoryBoardStage(Session session, TenantVO tenantVO, StoryBoardStageVO storyBoardStageVO) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(getClass().getName(), "handleSaveStoryBoardStage");
		try {
			if (storyBoardStageVO.getStoryBoardStageList() != null) {
				Long teamPk = storyBoardStageVO.getTeamPk();
				ArrayList<StoryBoardStageVO> storyBoardStageList = storyBoardStageVO.getStoryBoardStageList();
				LOGGER.debug("storyBoardStageList " + storyBoardStageList + " teamPk " + teamPk);
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamPk, "teamPk");
				Team newTeam = TeamFactory.findByPrimaryKey(session, teamPk);
				if (newTeam == null) {
					throw new IllegalStateException(" Team " + teamPk + " does not exist");
				}
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(storyBoardStageVO.getLastUpdatedByUserPk(), "userPk");
				AppUser createdBy = AppUserFactory.findByPrimaryKey(session, storyBoardStageVO.getLastUpdatedByUserPk());
				if (createdBy == null) {
					throw new IllegalStateException(" user " + storyBoardStageVO.getLastUpdatedByUserPk() + " does not exist");
				}
				Iterator<StoryBoardStageVO> sbsIter = storyBoardStageList.iterator();
				StoryBoardStageVO updateStoryBoardStageVO = null;
				Long stagePk = null;
				String stageName = null;
				Long oldStatusPk = null;
				Long newStatusPk = null;
				Integer wipLimit = null;
				Double maxWaitTime = null;
				StoryBoardStage storyBoardStage = null;
				while (sbsIter.hasNext()) {
					updateStoryBoardStageVO = sbsIter.next();
					newStatusPk = updateStoryBoardStageVO.getBacklogStatusPk();
					stagePk = updateStoryBoardStageVO.getStagePk();
					stageName = updateStoryBoardStageVO.getStageName();
					// Blank limits stay null instead of defaulting to zero, so a stage can have no
					// WIP limit or wait time.
					wipLimit = updateStoryBoardStageVO.getWipLimit() != null ? updateStoryBoardStageVO.getWipLimit().intValue() : null;
					maxWaitTime = updateStoryBoardStageVO.getWaitTime() != null ? updateStoryBoardStageVO.getWaitTime().doubleValue() : null;
					LOGGER.debug("wipLimit " + wipLimit);
					LOGGER.debug("maxWaitTime " + maxWaitTime);
					LOGGER.debug("newStatusPk " + newStatusPk + " stagePk " + stagePk + " stageName " + stageName);
					if (stagePk != null) {
						// An existing stage is loaded and updated in place; a missing pk means a
						// new stage, stamped with creation time and user once.
						storyBoardStage = StoryBoardStageFactory.findByPrimaryKey(session, stagePk);
					} else {
						storyBoardStage = new StoryBoardStageImpl();
						storyBoardStage.setCreatedOn(new Timestamp(System.currentTimeMillis()));
						storyBoardStage.setCreatedBy(createdBy);
					}
					storyBoardStage.setWipLimit(wipLimit);
					storyBoardStage.setMaxWaitTime(maxWaitTime);
					storyBoardStage.setColorCode(updateStoryBoardStageVO.getColorCode());
					// Only the first character of the state type is stored; an empty string here
					// would throw.
					storyBoardStage.setStateType(updateStoryBoardStageVO.getStateType() != null ? updateStoryBoardStageVO.getStateType().charAt(0) : null);
					storyBoardStage.setSequence(updateStoryBoardStageVO.getSequence());
					storyBoardStage.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
					storyBoardStage.setLastUpdatedBy(createdBy);
					if (newTeam != null) {
						storyBoardStage.setTeam(newTeam);
					}
					oldStatusPk = storyBoardStage.getStatus() != null ? storyBoardStage.getStatus().getId() : null;
					LOGGER.debug("newStatusPk " + newStatusPk + "oldStatusPk " + oldStatusPk);
					// Name and status are reset only when the status really changes, so resaving
					// the same status leaves a renamed stage alone.
					if (newStatusPk != null && !newStatusPk.equals(oldStatusPk)) {
						LOGGER.debug("newStatusPk " + newStatusPk);
						DomainValues newStatusDV = DomainValuesFactory.findByPrimaryKey(session, newStatusPk);
						if (newStatusDV != null) {
							storyBoardStage.setName(newStatusDV.getDomainValue());
							storyBoardStage.setStatus(newStatusDV);
						}
						storyBoardStage.setIsKanbanStage(new Character('N'));
					}
					LOGGER.debug("storyBoardStageVO.getIsKanbanBoard " + storyBoardStageVO.getIsKanbanBoard());
					// On a Kanban board the user's stage name wins over the status name set above,
					// and the stage is marked as Kanban again.
					if (storyBoardStageVO.getIsKanbanBoard()) {
						storyBoardStage.setName(stageName);
						storyBoardStage.setIsKanbanStage(new Character('Y'));
						// Without a status the Kanban stage is cut loose from any status rather
						// than keeping the old one.
						if (newStatusPk == null) {
							storyBoardStage.setStatus(null);
						} else {
							// Toggling needs a stored stage, so a stage being created in this call
							// skips it.
							if (stagePk != null) {
								DomainValues newStatusDV = DomainValuesFactory.findByPrimaryKey(session, newStatusPk);
								if (newStatusDV != null) {
									StoryBoardStageFactory.toggleBlogStatus(session, newStatusPk, stagePk);
								}
							}
						}
					}
					// A stage with a pk is updated, a new one saved; the pk decided earlier
					// whether it was loaded or built.
					if (stagePk != null) {
						session.update(storyBoardStage);
					} else {
						session.save(storyBoardStage);
					}
				}
				// Success is set only when a stage list was given; a delete-only request returns
				// an unsuccessful status even though it worked.
				statusVO.setSuccessful(true);
			}
			// Deletions run after the saves and even when no stage list was sent, so a request can
			// hold only deletions.
			if (storyBoardStageVO.getToDeleteCSV() != null) {
				for (Long toDelete : storyBoardStageVO.getToDeleteCSV()) {
					StoryBoardStageFactory.deleteStages(session, toDelete);
				}
			}
		} catch (Throwable th) {
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleSaveStoryBoardStage");
		}
		return statusVO;
	}

}
