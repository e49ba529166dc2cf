package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevel;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevelFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session-bean implementation that keeps a backlog item's rank rows (BacklogRankToLevel) in step
 * with its team, release, sprint, workspace and portfolio assignments.
 */
public class BacklogServiceBeanImpl extends BacklogServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(BacklogServiceBeanImpl.class.getName());


	/**
	 * Reorders a backlog item's rank across the portfolio, workspace, team,
	 * release and sprint levels when it is updated, deleted or added.
	 */
	public ALMStatusVO reorderBacklogRank(Session session, BacklogVO backlogVO,
			Backlog backlog) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();

		StestLogger.startMethodInstrument(getClass().getName(),
				"reorderBacklogRank");

		try {
			Long projectId = backlogVO.getProjectId();
			String blogGridLevel = backlogVO.getBlogGridLevel();

			// This check must stay ahead of getBacklogType(), which would otherwise fail on a null
			// backlog.
			if (backlog == null) {
				throw new IllegalArgumentException("Backlog must not empty ");
			}

			Long blogTypePk = backlog.getBacklogType().getId();

			// A null flag counts as false. When both flags are true, update wins, because it is
			// tested first.
			boolean isUpdate = (backlogVO.getIsUpdate() != null) ? backlogVO
					.getIsUpdate().booleanValue() : false;
			boolean isDelete = (backlogVO.getIsDelete() != null) ? backlogVO
					.getIsDelete().booleanValue() : false;

			LOGGER.debug("isUpdate " + isUpdate + " isDelete " + isDelete);

			if (isUpdate) {
				LOGGER.debug("reorderBacklogRank in if part ");
				Long backlogPK = backlog.getId();
				Team oldTeam = backlog.getTeam();
				Long oldTeamId = (oldTeam != null) ? oldTeam.getId() : null;
				boolean isOldTeamProjectTeam = (oldTeam != null) ? oldTeam
						.isIsProjectTeam() : false;
				// This starts as the old team's flag and is only replaced when the team actually
				// changes. The release and sprint saves further down rely on this value.
				boolean isNewTeamProjectTeam = isOldTeamProjectTeam;
				Long oldReleaseId = (backlog.getRelease() != null) ? backlog
						.getRelease().getId() : null;
				Long oldSprintId = (backlog.getSprint() != null) ? backlog
						.getSprint().getId() : null;
				// Only a non-portfolio project counts as a tagged workspace. A backlog that sits
				// in a portfolio project has no old workspace id.
				Long oldTaggedWorkspaceId = (backlog.getProject() != null && !(backlog
						.getProject().getPortfolioProject().booleanValue())) ? backlog
						.getProject().getId()
						: null;
				Long oldValueStreamId = (backlog.getValueStream() != null) ? backlog
						.getValueStream().getId() : null;

				// Across all these fields, a null in the VO means "keep the current value", not
				// "clear it". Clearing is detected separately below.
				Long newTeamId = (backlogVO.getBlogTeamId() != null) ? backlogVO
						.getBlogTeamId() : oldTeamId;
				Long newReleaseId = (backlogVO.getReleaseId() != null) ? backlogVO
						.getReleaseId() : oldReleaseId;

				LOGGER.debug(backlogVO.getSprintId());

				Long newSprintId = (backlogVO.getSprintId() != null) ? backlogVO
						.getSprintId() : oldSprintId;
				Long newTaggedWorkspaceId = (backlogVO.getTaggedWorkspaceId() != null) ? backlogVO
						.getTaggedWorkspaceId() : oldTaggedWorkspaceId;
				// A portfolio rank delete forces the value stream to null, whatever the VO
				// carries.
				Long newValueStreamId = (backlogVO
						.isPortfolioBlogRankDelete()) ? null
						: (backlogVO.getValueStreamId() != null) ? backlogVO
								.getValueStreamId() : oldValueStreamId;

				// This is derived from the raw VO value, not from newReleaseId. Example: the VO
				// release is null and the old release is 5. Then newReleaseId stays 5, but this
				// flag is true, so the old release ranks are removed and no new ones are saved.
				Boolean isReleaseSetToNull = (backlogVO.getReleaseId() == null && oldReleaseId != null) ? true
						: false;

				Boolean isSprintSetToNull = (backlogVO.getSprintId() == null && oldSprintId != null) ? true
						: false;
				// Unlike release and sprint, this uses the resolved id. It can therefore only be
				// true if the old workspace id itself was present and the resolved id still came
				// out null.
				Boolean isWorkspaceSetToNull = (newTaggedWorkspaceId == null && oldTaggedWorkspaceId != null) ? true
						: false;

				String workspaceLevel = "Product_Backlog_Level";
				String releaseLevel = "Release_Backlog_Level";
				String sprintLevel = "Sprint_Backlog_Level";
				String teamReleaselevel = "Release_Backlog_Level_Team";
				String teamSprintlevel = "Sprint_Backlog_Level_Team";
				String portfolioBlogGridLevel = "Portfolio_Backlog_Level";

				Long oldPortfolioProjectId = (backlog.getPortfolioProject() != null) ? backlog
						.getPortfolioProject().getId() : null;
				// Follows the same rule as the value stream: a portfolio rank delete forces null,
				// and otherwise a null in the VO keeps the old id.
				Long newPortfolioProjectId = (backlogVO
						.isPortfolioBlogRankDelete()) ? null
						: (backlogVO.getPortfolioProjectId() != null) ? backlogVO
								.getPortfolioProjectId()
								: oldPortfolioProjectId;
				BacklogRankToLevel oldPortfolioBlogRankToLevel = null;
				LOGGER.debug("backlogVO.isPortfolioBlogRankDelete() "
						+ backlogVO.isPortfolioBlogRankDelete());

				// Portfolio-level ranks are only adjusted for backlogs whose portfolio flag is
				// absent or not "Y".
				if (backlog.getIsPortfolioBacklog() == null
						|| (backlog.getIsPortfolioBacklog() != null && !backlog
								.getIsPortfolioBacklog().equals("Y"))) {
					LOGGER.debug(">> backlog oldPortfolioProjectId "
							+ oldPortfolioProjectId + " newPortfolioProjectId "
							+ newPortfolioProjectId);
					// A value stream assigned for the first time adds a portfolio rank. Removal
					// only happens when the VO explicitly asks for a portfolio rank delete.
					if (oldValueStreamId == null && newValueStreamId != null) {
						LOGGER.debug(">>saving rank in portfolio level for agile backlog");
						saveBlogRankToLevel(session, newPortfolioProjectId,
								blogTypePk, portfolioBlogGridLevel, backlog,
								newTeamId, null, null);
					} else if (((newValueStreamId == null && oldValueStreamId != null) || (newPortfolioProjectId == null && oldPortfolioProjectId != null))
							&& backlogVO.isPortfolioBlogRankDelete()) {
						LOGGER.debug(">>deleting rank in portfolio level for agile backlog "
								+ backlogPK
								+ " at level "
								+ portfolioBlogGridLevel);
						oldPortfolioBlogRankToLevel = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, portfolioBlogGridLevel);
						if (oldPortfolioBlogRankToLevel != null) {
							LOGGER.debug(">>deleting rank in portfolio level for agile backlog");
							deleteRankAndReorder(session,
									oldPortfolioProjectId,
									portfolioBlogGridLevel, blogTypePk,
									oldTeamId, oldPortfolioBlogRankToLevel,
									null, null);
							session.flush();
						}
					}
				}

				LOGGER.debug("**newTeamId " + newTeamId + " oldTeamId "
						+ oldTeamId);
				// Team ranks move only when both the old and new team are known and differ. Going
				// from no team to a team, or back, changes nothing here.
				if (oldTeamId != null && newTeamId != null
						&& newTeamId.longValue() != oldTeamId.longValue()) {
					LOGGER
							.debug("**Team has changed so chaneg the ranks");

					Team newTeam = TeamFactory.findByPrimaryKey(session,
							newTeamId);
					if (newTeam == null) {
						throw new IllegalArgumentException(
								"No team found for newTeamId: " + newTeamId);
					}

					BacklogRankToLevel oldTeamBlogRankToLevel = null;
					String teamBackloglevel = "Team_Backlog_Level";

					// Project teams never hold team-level ranks, so there is nothing to remove for
					// them.
					if (!isOldTeamProjectTeam) {

						oldTeamBlogRankToLevel = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, teamBackloglevel);

						if (oldTeamBlogRankToLevel != null) {
							deleteRankAndReorder(session, projectId,
									teamBackloglevel, blogTypePk, oldTeamId,
									oldTeamBlogRankToLevel, null, null);
						}
						// Flushing after each delete lets the next rank lookup and reorder see the
						// renumbered rows.
						session.flush();
						if (oldReleaseId != null) {
							BacklogRankToLevel oldTeamReleaseBRL = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, teamReleaselevel);
							LOGGER
									.debug("Delete and reorder for oldteam-release level ");
							if (oldTeamReleaseBRL != null) {
								deleteRankAndReorder(session, projectId,
										teamReleaselevel, blogTypePk,
										oldTeamId, oldTeamReleaseBRL,
										oldReleaseId, null);
								session.flush();
							}
						}
						if (oldSprintId != null) {
							BacklogRankToLevel oldTeamSprintBRL = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, teamSprintlevel);
							LOGGER
									.debug("Delete and reorder for oldteamSprintlevel ");
							if (oldTeamSprintBRL != null) {
								deleteRankAndReorder(session, projectId,
										teamSprintlevel, blogTypePk, oldTeamId,
										oldTeamSprintBRL, null, oldSprintId);
							}
							session.flush();

						}
					}

					isNewTeamProjectTeam = newTeam.isIsProjectTeam();
					if (!isNewTeamProjectTeam) {

						// The team ranks are rebuilt under the new team with the old release and
						// sprint. The release and sprint blocks below then move them if those also
						// changed.
						saveBlogRankToLevel(session, projectId, blogTypePk,
								teamBackloglevel, backlog, newTeamId, null,
								null);
						session.flush();

						if (oldReleaseId != null) {
							saveBlogRankToLevel(session, projectId, blogTypePk,
									teamReleaselevel, backlog, newTeamId,
									oldReleaseId, null);
							session.flush();
						}

						if (oldSprintId != null) {
							saveBlogRankToLevel(session, projectId, blogTypePk,
									teamSprintlevel, backlog, newTeamId,
									oldReleaseId, oldSprintId);
							session.flush();
						}

					}
				}

				LOGGER.debug("**newReleaseId " + newReleaseId
						+ " oldReleaseId " + oldReleaseId
						+ " isReleaseSetToNull " + isReleaseSetToNull);

				// This runs when a release is newly set, when it differs from the old one, or when
				// it was cleared. The old ranks go first, and new ones are written only if the
				// release was not cleared.
				if ((newReleaseId != null)
						&& ((oldReleaseId == null) || ((oldReleaseId != null) && (newReleaseId
								.longValue() != oldReleaseId.longValue())))
						|| isReleaseSetToNull) {
					LOGGER.debug("**ReleaseLevel rank change handled");
					BacklogRankToLevel oldTeamReleaseBRL = null;
					if (oldReleaseId != null) {
						// Ranks which used to be for Old Release will not be
						// valid
						oldTeamReleaseBRL = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, releaseLevel);
						LOGGER
								.debug("Delete and reorder for team-release level ");
						if (oldTeamReleaseBRL != null) {
							deleteRankAndReorder(session, projectId,
									releaseLevel, blogTypePk, oldTeamId,
									oldTeamReleaseBRL, oldReleaseId, null);
							session.flush();
						}
						if (!isOldTeamProjectTeam) {
							oldTeamReleaseBRL = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, teamReleaselevel);
							if (oldTeamReleaseBRL != null) {
								deleteRankAndReorder(session, projectId,
										teamReleaselevel, blogTypePk,
										oldTeamId, oldTeamReleaseBRL,
										oldReleaseId, null);
							}
							session.flush();
						}
					}

					if (!isReleaseSetToNull) {
						// The release id is looked up first so that an unknown id fails before any
						// rank is written for it.
						Release newRelease = ReleaseFactory.findByPrimaryKey(
								session, newReleaseId);
						if (newRelease == null) {
							throw new IllegalStateException(
									"No release found for newReleaseId: "
											+ newReleaseId);
						}

						// saving rank for new release

						saveBlogRankToLevel(session, projectId, blogTypePk,
								releaseLevel, backlog, newTeamId,
								newReleaseId, null);
						session.flush();

						// This uses the new team's flag, so a move to a project team writes no
						// team-release rank.
						if (!isNewTeamProjectTeam) {
							saveBlogRankToLevel(session, projectId, blogTypePk,
									teamReleaselevel, backlog, newTeamId,
									newReleaseId, null);
							session.flush();
						}

					}

				}

				LOGGER.debug("**newSprintId " + newSprintId + " oldSprintId "
						+ oldSprintId + " isSprintSetToNull " + isSprintSetToNull);

				
				// Same pattern as the release block, at sprint level. It compares with equals
				// instead of longValue.
				if (((newSprintId != null) && ((oldSprintId == null) || ((oldSprintId != null) && !(newSprintId.equals(oldSprintId))))) || isSprintSetToNull) {
					LOGGER.debug("**Sprint level rank change");
					BacklogRankToLevel oldTeamSprintBRL = null;

					if (oldSprintId != null) {
						// Ranks which used to be for Old Sprint will not be
						// valid

						oldTeamSprintBRL = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, sprintLevel);
						LOGGER
								.debug("Delete and reorder for teamSprintlevel ");
						if (oldTeamSprintBRL != null) {
							deleteRankAndReorder(session, projectId,
									sprintLevel, blogTypePk, oldTeamId,
									oldTeamSprintBRL, null, oldSprintId);
						}
						session.flush();

						if (!isOldTeamProjectTeam) {
							oldTeamSprintBRL = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, teamSprintlevel);
							if (oldTeamSprintBRL != null) {
								deleteRankAndReorder(session, projectId,
										teamSprintlevel, blogTypePk,
										oldTeamId, oldTeamSprintBRL, null,
										oldSprintId);
							}
							session.flush();

						}
					}
					if (!isSprintSetToNull) {
						Phase newSprint = PhaseFactory.findByPrimaryKey(
								session, newSprintId);
						if (newSprint == null) {
							throw new IllegalStateException(
									"No Sprint found for newSprintId: "
											+ newSprintId);
						}
						// saving rank for new sprint

						saveBlogRankToLevel(session, projectId, blogTypePk,
								sprintLevel, backlog, newTeamId, newReleaseId,
								newSprintId);
						session.flush();

						if (!isNewTeamProjectTeam) {
							saveBlogRankToLevel(session, projectId, blogTypePk,
									teamSprintlevel, backlog, newTeamId,
									newReleaseId, newSprintId);
							session.flush();
						}
					}

				}

				LOGGER.debug("**newTaggedWorkspaceId " + newTaggedWorkspaceId
						+ " oldTaggedWorkspaceId "
						+ oldTaggedWorkspaceId + " isWorkspaceSetToNull " + isWorkspaceSetToNull);

				
				// Workspace ranks are deleted and reordered under the old workspace id, and saved
				// under the new one, not under projectId.
				if (((newTaggedWorkspaceId != null) && ((oldTaggedWorkspaceId == null) || ((oldTaggedWorkspaceId != null) && !(newTaggedWorkspaceId.equals(oldTaggedWorkspaceId))))) || isWorkspaceSetToNull) {
					LOGGER.debug("**tagged workspace level rank change");
					BacklogRankToLevel oldWorkspaceBRL = null;

					if (oldTaggedWorkspaceId != null) {
						// Ranks which used to be for Old Workspace will not be
						// valid

						oldWorkspaceBRL = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, workspaceLevel);
						LOGGER
								.debug("Delete and reorder for teamSprintlevel ");
						if (oldWorkspaceBRL != null) {
							deleteRankAndReorder(session,
									oldTaggedWorkspaceId, workspaceLevel,
									blogTypePk, oldTeamId, oldWorkspaceBRL,
									null, null);
							session.flush();
						}
					}
					if (!isWorkspaceSetToNull) {
						Project newTaggedWorkspace = ProjectFactory
								.findByPrimaryKey(session,
										newTaggedWorkspaceId);
						if (newTaggedWorkspace == null) {
							throw new IllegalStateException(
									"No workspace found for newTaggedWorkspaceId: "
											+ newTaggedWorkspaceId);
						}
						// saving rank for selected workspace

						saveBlogRankToLevel(session,
								newTaggedWorkspaceId, blogTypePk,
								workspaceLevel, backlog, newTeamId, null, null);
						session.flush();
					}

				}

				// Clearing the program removes the workspace rank even when the tagged workspace
				// id did not change.
				if(backlogVO.isProgramSetToNull() && oldTaggedWorkspaceId != null){
					BacklogRankToLevel oldWorkspaceBRL = BacklogRankToLevelFactory
							.getRankByBacklogPkAndLevel(session,backlogPK, workspaceLevel);
					LOGGER
							.debug("Delete and reorder for program level ");
					if (oldWorkspaceBRL != null) {
						deleteRankAndReorder(session,oldTaggedWorkspaceId, workspaceLevel,
								blogTypePk, oldTeamId, oldWorkspaceBRL,null, null);
						session.flush();
					}
					
				}
			} else if (isDelete) {

				Long backlogPK = backlog.getId();
				Team blogTeam = (backlog.getTeam() != null) ? backlog
						.getTeam() : null;
				Long blogTeamId = (blogTeam != null) ? blogTeam.getId() : null;
				LOGGER.debug("blogTeam " + blogTeam);
				boolean isblogTeamProjectTeam = (blogTeam != null) ? blogTeam
						.isIsProjectTeam() : false;
				Long blogReleaseId = (backlog.getRelease() != null) ? backlog
						.getRelease().getId() : null;
				Long blogSprintId = (backlog.getSprint() != null) ? backlog
						.getSprint().getId() : null;
				BacklogRankToLevel blogRankToLevel = null;

				Long portfolioProjectId = (backlog.getPortfolioProject() != null) ? backlog
						.getPortfolioProject().getId()
						: null;

				// The portfolio rank is reordered within the portfolio project, not within
				// projectId.
				if (portfolioProjectId != null) {
					// deleting portfolio rank
					blogGridLevel = "Portfolio_Backlog_Level";
					blogRankToLevel = BacklogRankToLevelFactory
							.getRankByBacklogPkAndLevel(session, backlogPK,
									blogGridLevel);
					if (blogRankToLevel != null) {
						deleteRankAndReorder(session, portfolioProjectId,
								blogGridLevel, blogTypePk, blogTeamId,
								blogRankToLevel, null, null);
					}
				}

				// Workspace, release and sprint ranks are only removed when the backlog has a
				// team. A backlog with no team keeps its ranks at those levels.
				if (blogTeamId != null) {
					// deleting workspace level rank irrespective of team it
					// belongs to
					blogGridLevel = "Product_Backlog_Level";
					blogRankToLevel = BacklogRankToLevelFactory
							.getRankByBacklogPkAndLevel(session, backlogPK,
									blogGridLevel);
					if (blogRankToLevel != null) {
						deleteRankAndReorder(session, projectId,
								blogGridLevel, blogTypePk, blogTeamId,
								blogRankToLevel, null, null);
					}

					if (!isblogTeamProjectTeam) {
						blogGridLevel = "Team_Backlog_Level";
						blogRankToLevel = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, blogGridLevel);
						if (blogRankToLevel != null) {
							deleteRankAndReorder(session, projectId,
									blogGridLevel, blogTypePk, blogTeamId,
									blogRankToLevel, null, null);
						}
					}
					if (blogReleaseId != null) {
						blogGridLevel = "Release_Backlog_Level";
						blogRankToLevel = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, blogGridLevel);
						LOGGER
								.debug("Delete and reorder for teamSprintlevel ");
						if (blogRankToLevel != null) {
							deleteRankAndReorder(session, projectId,
									blogGridLevel, blogTypePk, blogTeamId,
									blogRankToLevel, blogReleaseId, null);
						}

						if (!isblogTeamProjectTeam) {
							blogGridLevel = "Release_Backlog_Level_Team";
							blogRankToLevel = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, blogGridLevel);
							if (blogRankToLevel != null) {
								deleteRankAndReorder(session, projectId,
										blogGridLevel, blogTypePk, blogTeamId,
										blogRankToLevel, blogReleaseId, null);
							}
						}
					}
					if (blogSprintId != null) {

						String releaseLevel = "Release_Backlog_Level";
						String teamReleaselevel = "Release_Backlog_Level_Team";
						blogGridLevel = "Sprint_Backlog_Level";
						blogRankToLevel = BacklogRankToLevelFactory
								.getRankByBacklogPkAndLevel(session,
										backlogPK, blogGridLevel);
						LOGGER
								.debug("Delete and reorder for teamSprintlevel ");
						if (blogRankToLevel != null) {
							deleteRankAndReorder(session, projectId,
									blogGridLevel, blogTypePk, blogTeamId,
									blogRankToLevel, null, blogSprintId);
						}

						if (!isblogTeamProjectTeam) {
							blogGridLevel = "Sprint_Backlog_Level_Team";
							blogRankToLevel = BacklogRankToLevelFactory
									.getRankByBacklogPkAndLevel(session,
											backlogPK, blogGridLevel);
							if (blogRankToLevel != null) {
								deleteRankAndReorder(session, projectId,
										blogGridLevel, blogTypePk, blogTeamId,
										blogRankToLevel, null, blogSprintId);
							}
						}
					}
				}

			} else {

				Team blogTeam = backlog.getTeam();
				Long blogTeamId = (blogTeam != null) ? blogTeam.getId() : null;
				// With no team, the item is treated as a project team, so no team-level ranks are
				// created.
				boolean isProjectTeam = (blogTeam != null) ? blogTeam
						.isIsProjectTeam() : true;
				Long releaseId = (backlog.getRelease() != null) ? backlog
						.getRelease().getId() : null;
				Long sprintId = (backlog.getSprint() != null) ? backlog
						.getSprint().getId() : null;
				LOGGER.debug("Before saving rank in add backlog");

				LOGGER.debug("projectId " + projectId);
				LOGGER.debug("blogTypePk " + blogTypePk);
				LOGGER.debug("blogGridLevel " + blogGridLevel);
				LOGGER.debug("blogTeamId " + blogTeamId);
				LOGGER.debug("isProjectTeam " + isProjectTeam);
				LOGGER.debug("releaseId " + releaseId);
				LOGGER.debug("sprintId " + sprintId);

				String insertAfterBacklogId = backlogVO
						.getInsertAfterBacklogId();
				String insertBeforeBacklogId = backlogVO
						.getInsertBeforeBacklogId();

				// A non-blank "after" id takes precedence as the reference backlog. However,
				// isInsertBefore is true whenever the "before" id is non-blank, even if an "after"
				// id is also set.
				String beforeOrAfterBacklogId = (insertAfterBacklogId != null
						&& !"".equals(insertAfterBacklogId.trim())) ? insertAfterBacklogId
						: (insertBeforeBacklogId != null && !""
								.equals(insertBeforeBacklogId.trim())) ? insertBeforeBacklogId
								: null;
				Boolean isInsertBefore = (insertBeforeBacklogId != null && !""
						.equals(insertBeforeBacklogId.trim())) ? true : false;

				Long refBlogRootRank = null;
				Long refBlogTeamRank = null;
				Long refBlogReleaseRank = null;
				Long refBlogSprintRank = null;
				Long refBlogTeamReleaseRank = null;
				Long refBlogTeamSprintRank = null;
				Long refBlogPortfolioRank = null;

				Boolean isChildTeamSimilar = false;
				Boolean isReleaseSimilar = false;
				Boolean isSprintSimilar = false;

				LOGGER.debug("insertAfterBacklogId in Service "
						+ insertAfterBacklogId);
				LOGGER.debug("insertBeforeBacklogId in Service "
						+ insertBeforeBacklogId);
				LOGGER.debug("isInsertBefore in Service " + isInsertBefore);
				LOGGER.debug("beforeOrAfterBacklogId in Service "
						+ beforeOrAfterBacklogId);

				Backlog beforeOrAfterBacklog = null;
				Team beforeOrAfterBlogTeam = null;
				Long beforeOrAfterBlogReleaseId = null;
				Long beforeOrAfterBlogSprintId = null;

				List beforeOrAfterBacklogBlogRankList = null;

				if (beforeOrAfterBacklogId != null) {

					// The project's portfolio flag decides how the reference backlog is looked up
					// by its display id.
					Project project = ProjectFactory.findByPrimaryKey(session,
							projectId);
					boolean isPortfolioProject = project
							.getPortfolioProject();
					beforeOrAfterBacklog = BacklogFactory.findByBacklogId(
							session, beforeOrAfterBacklogId, projectId,
							isPortfolioProject);
					beforeOrAfterBlogTeam = (beforeOrAfterBacklog.getTeam() != null) ? beforeOrAfterBacklog
							.getTeam()
							: null;
					beforeOrAfterBlogReleaseId = (beforeOrAfterBacklog
							.getRelease() != null) ? beforeOrAfterBacklog
							.getRelease().getId() : null;
					beforeOrAfterBlogSprintId = (beforeOrAfterBacklog
							.getSprint() != null) ? beforeOrAfterBacklog
							.getSprint().getId() : null;

					// A reference backlog's team ranks are reused only when both items share the
					// same non-project team. Otherwise the new item is appended at those levels.
					if (beforeOrAfterBlogTeam != null
							&& !beforeOrAfterBlogTeam.isIsProjectTeam()
							&& blogTeamId != null
							&& beforeOrAfterBlogTeam.getId() != null
							&& (blogTeamId.longValue() == beforeOrAfterBlogTeam
									.getId().longValue())) {
						isChildTeamSimilar = true;
					}
					if (beforeOrAfterBlogReleaseId != null
							&& releaseId != null
							&& (releaseId.longValue() == beforeOrAfterBlogReleaseId
									.longValue())) {
						isReleaseSimilar = true;
					}

					if (beforeOrAfterBlogSprintId != null
							&& sprintId != null
							&& (sprintId.longValue() == beforeOrAfterBlogSprintId
									.longValue())) {
						isSprintSimilar = true;
					}

					// The rows list every rank the reference backlog holds. A level whose
					// condition is not met leaves its reference rank null.
					beforeOrAfterBacklogBlogRankList = (ArrayList) BacklogRankToLevelFactory
							.getAllRanksOfBacklog(session,
									beforeOrAfterBacklog.getId());
					if (beforeOrAfterBacklogBlogRankList != null
							&& !beforeOrAfterBacklogBlogRankList.isEmpty()
							&& beforeOrAfterBacklogBlogRankList.size() > 0) {

						Iterator itr = beforeOrAfterBacklogBlogRankList
								.iterator();
						Object[] row;
						Long ObjRank = null;

						// each row holds the rank at index 1 and the level at index 2
						while (itr.hasNext()) {
							row = (Object[]) itr.next();
							ObjRank = (row[1] != null) ? Long.parseLong(row[1]
									.toString()) : null;
							LOGGER.debug("level " + row[2] + " ObjRank "
									+ ObjRank);
							// The workspace and portfolio ranks are always taken from the
							// reference. Team, release and sprint ranks are taken only when the
							// matching "similar" flag is set.
							if (row[2]
									.toString()
									.equals(
											"Product_Backlog_Level")) {
								refBlogRootRank = ObjRank;
							} else if (row[2].toString().equals(
									"Team_Backlog_Level")
									&& isChildTeamSimilar) {
								refBlogTeamRank = ObjRank;
							} else if (row[2].toString().equals(
									"Release_Backlog_Level")
									&& isReleaseSimilar) {
								refBlogReleaseRank = ObjRank;
							} else if (row[2].toString().equals(
									"Sprint_Backlog_Level")
									&& isSprintSimilar) {
								refBlogSprintRank = ObjRank;
							} else if (row[2].toString().equals(
									"Release_Backlog_Level_Team")
									&& isChildTeamSimilar) {
								refBlogTeamReleaseRank = ObjRank;
							} else if (row[2].toString().equals(
									"Sprint_Backlog_Level_Team")
									&& isChildTeamSimilar) {
								refBlogTeamSprintRank = ObjRank;
							} else if (row[2].toString().equals(
									"Portfolio_Backlog_Level")) {
								refBlogPortfolioRank = ObjRank;
							}
						}
					}

				}

				Long portfolioProjectId = (backlog.getPortfolioProject() != null) ? backlog
						.getPortfolioProject().getId()
						: null;
				// A null quick-add flag counts as false.
				Boolean isFromQuickAdd = (backlogVO.getIsFromQuickAdd() != null) ? backlogVO
						.getIsFromQuickAdd().booleanValue()
						: false;

				// A portfolio rank is created only when there is a value stream or the item comes
				// from quick add.
				if (portfolioProjectId != null
						&& (backlog.getValueStream() != null || isFromQuickAdd)) {
					// saving portfolio rank
					blogGridLevel = "Portfolio_Backlog_Level";

					// With a reference rank, the item is inserted next to it and the others are
					// shifted. Without one, saveBlogRankToLevel places it on its own.
					if (refBlogPortfolioRank != null) {
						insertBacklogRankAndReorder(session,
								portfolioProjectId, blogGridLevel, backlog,
								refBlogPortfolioRank, isInsertBefore);
					} else {
						saveBlogRankToLevel(session, portfolioProjectId,
								blogTypePk, blogGridLevel, backlog, blogTeamId,
								null, null);
					}
				}

				// The workspace rank uses the backlog's own project id, which may differ from
				// projectId.
				if (blogTeamId != null) {
					// saving workspace rank irrespective of team it
					// belongs
					// to

					blogGridLevel = "Product_Backlog_Level";
					LOGGER.debug("backlog.getProject().getId() "
							+ backlog.getProject().getId());

					if (refBlogRootRank != null) {
						insertBacklogRankAndReorder(session, backlog
								.getProject().getId(), blogGridLevel, backlog,
								refBlogRootRank, isInsertBefore);
					} else {
						saveBlogRankToLevel(session, backlog.getProject()
								.getId(), blogTypePk, blogGridLevel, backlog,
								blogTeamId, null, null);
					}
				}

				if (!isProjectTeam) {

					blogGridLevel = "Team_Backlog_Level";

					if (refBlogTeamRank != null) {
						insertBacklogRankAndReorder(session, projectId,
								blogGridLevel, backlog, refBlogTeamRank,
								isInsertBefore);
					} else {
						saveBlogRankToLevel(session, projectId, blogTypePk,
								blogGridLevel, backlog, blogTeamId, null,
								null);
					}
				}

				// A release-level rank is created whenever a release is set. The team-release rank
				// is added only for a non-project team.
				if (releaseId != null) {
					blogGridLevel = "Release_Backlog_Level";

					if (refBlogReleaseRank != null) {
						insertBacklogRankAndReorder(session, projectId,
								blogGridLevel, backlog, refBlogReleaseRank,
								isInsertBefore);
					} else {
						saveBlogRankToLevel(session, projectId, blogTypePk,
								blogGridLevel, backlog, blogTeamId,
								releaseId, null);
					}
					if (!isProjectTeam) {

						blogGridLevel = "Release_Backlog_Level_Team";
						if (refBlogTeamReleaseRank != null) {
							insertBacklogRankAndReorder(session, projectId,
									blogGridLevel, backlog,
									refBlogTeamReleaseRank,
									isInsertBefore);
						} else {
							saveBlogRankToLevel(session, projectId,
									blogTypePk, blogGridLevel, backlog,
									blogTeamId, releaseId, null);
						}

					}
				}
				// Sprint ranks also record the release id alongside the sprint.
				if (sprintId != null) {
					blogGridLevel = "Sprint_Backlog_Level";

					if (refBlogSprintRank != null) {
						insertBacklogRankAndReorder(session, projectId,
								blogGridLevel, backlog, refBlogSprintRank,
								isInsertBefore);
					} else {
						saveBlogRankToLevel(session, projectId, blogTypePk,
								blogGridLevel, backlog, blogTeamId,
								releaseId, sprintId);
					}
					if (!isProjectTeam) {

						blogGridLevel = "Sprint_Backlog_Level_Team";
						if (refBlogTeamSprintRank != null) {
							insertBacklogRankAndReorder(session, projectId,
									blogGridLevel, backlog,
									refBlogTeamSprintRank, isInsertBefore);
						} else {
							saveBlogRankToLevel(session, projectId,
									blogTypePk, blogGridLevel, backlog,
									blogTeamId, releaseId, sprintId);
						}

					}
				}
			}

		} catch (Throwable th) {
			// Any failure, including runtime and error types, is wrapped in StestSystemException,
			// so the status object is never returned unsuccessful. Callers only see the exception.
			statusVO.setSuccessful(false);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(getClass().getName(),
					"reorderBacklogRank");
		}
		return statusVO;

	}

	
}
