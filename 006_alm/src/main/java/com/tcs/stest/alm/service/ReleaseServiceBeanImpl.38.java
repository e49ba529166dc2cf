package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	@Override
	protected List handleGetReleasesForPlanningBoard(org.hibernate.Session session, TenantVO tenantVO, ALMQueryVO queryVO) throws StestException {

		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReleasesForPlanningBoard");
		PlanningBoardVO planBoardVO = null;
		List<PlanningBoardVO> planningBoardReleaseList = new ArrayList<PlanningBoardVO>();
		Set<Long> releaseIdSet = null;
		Set<Long> sprintIdSet = null;
		Boolean isForSprintBoard = queryVO.getIsForSprintBoard();
		try {
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			Long teamId = queryVO.getTeamId();
			LOGGER.debug("teamId in service : " + teamId);
			// teamId is required on every path, including the portfolio release path, which does
			// not pass it to its queries.
			if (teamId == null) {
				throw new StestException("teamId cannot be null");
			}
			Boolean isTeamWorkspace = queryVO.isTeamWorkspace();
			Long projectId = queryVO.getProjectId();
			LOGGER.debug("projectId in service : " + projectId);
			Set teamIdSet = queryVO.getTeamIdSet();

			LOGGER.debug("teamIdSet in service : " + teamIdSet);

			/****************************************
			 * Fetch Sprints
			 *****************************************************************/
			if (isForSprintBoard) {
				Long releaseId = queryVO.getReleaseId();
				List sprintList = (ArrayList) PhaseFactory.getPhasesByRelIdAndTeamId(session, releaseId, teamId, isTeamWorkspace,
						queryVO.getIsForTeamBoard());
				// With no sprints found, the method returns an empty list.
				if (sprintList != null && !sprintList.isEmpty()) {
					sprintIdSet = getIdSet(sprintList);
					Boolean isFromTeamBoard = queryVO.getIsForTeamBoard();
					// A team board request forces team-workspace counting for the story point
					// queries. The sprint list itself was already fetched with the caller's
					// isTeamWorkspace value, so the list and its counts may use different scopes.
					if (isFromTeamBoard) {
						isTeamWorkspace = true;
					}
					Map<Long, Long> totalStoryPointsForAllSprints = PhaseFactory.getTotalStoryPointsBySprintIdSet(session, sprintIdSet,
							teamId, isTeamWorkspace);
					List totalStoriesAndPlannedStoryCountListForAllSprints = PhaseFactory.getTotalStoriesAndPlannedStoryPointsBySprintIdSet(
							session, sprintIdSet, teamId, isTeamWorkspace);
					Map<Long, Object[]> sprintToStoryDetail = getIdToRowObjMap(totalStoriesAndPlannedStoryCountListForAllSprints);

					Iterator sprintItr = sprintList.iterator();
					while (sprintItr.hasNext()) {
						planBoardVO = new PlanningBoardVO();
						Object[] row = (Object[]) sprintItr.next();
						// Sprint row layout: 0 is the id, 1 the name, then actual start, actual
						// end, planned start and planned end timestamps.
						Long sprintId = Long.parseLong(row[0].toString());// sprint id
						planBoardVO.setId(sprintId);
						String sprintName = row[1].toString();
						planBoardVO.setName(sprintName);
						Timestamp actualStartDate = (Timestamp) row[2];
						planBoardVO.setActualStartDate(DateTimeUtilities.formatDateForUser(userSettings, actualStartDate));
						Timestamp actualEndDate = (Timestamp) row[3];
						planBoardVO.setActualEndDate(DateTimeUtilities.formatDateForUser(userSettings, actualEndDate));
						Timestamp plannedStartDate = (Timestamp) row[4];
						planBoardVO.setStartDate(DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate));
						Timestamp plannedEndDate = (Timestamp) row[5];
						planBoardVO.setEndDate(DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate));

						Long totalStories = 0L;

						Long plannedStoryPoints = 0L;

						Long totalStoryPoints = 0L;

						Long remainingStoryPoints = 0L;
						// MAP: Sprint WISE TOTAL STORY POINTS
						if (totalStoryPointsForAllSprints != null) {
							// A sprint with no entry in the totals map gets 0 points rather than
							// null.
							totalStoryPoints = totalStoryPointsForAllSprints.get(sprintId) != null ? totalStoryPointsForAllSprints.get(
									sprintId).longValue() : 0L;
						}
						planBoardVO.setTotalStoryPoints(totalStoryPoints);
						if (sprintToStoryDetail != null && sprintToStoryDetail.get(sprintId) != null) {
							LOGGER.debug("totalStoryPoints : " + sprintId + " are : " + sprintToStoryDetail.get(sprintId));
							// 0-sprintId, 1-story count, 2-planned story points
							LOGGER.debug("totalStory :" + sprintToStoryDetail.get(sprintId)[1]);
							// Story detail rows hold the id, the story count and the planned story
							// points. Nulls in either count become 0.
							totalStories = sprintToStoryDetail.get(sprintId)[1] != null ? Long.parseLong(sprintToStoryDetail.get(sprintId)[1]
									.toString()) : 0L;
							LOGGER.debug("totalStories : " + sprintId + " are : " + totalStories);
							plannedStoryPoints = sprintToStoryDetail.get(sprintId)[2] != null ? Long.parseLong(sprintToStoryDetail.get(
									sprintId)[2].toString()) : 0L;
							LOGGER.debug("plannedStoryPoints : " + sprintId + " are : " + plannedStoryPoints);
						}
						planBoardVO.setTotalStories(totalStories);
						planBoardVO.setPlannedStoryPoints(plannedStoryPoints);
						// remaining story points

						remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						// remaining story points can be neither negative nor null
						if (remainingStoryPoints < 0) {
							// Remaining points are stored as the absolute difference, never
							// negative. For example, a total of 5 with 8 planned gives 3, the same
							// as a total of 8 with 5 planned.
							remainingStoryPoints = -(remainingStoryPoints);
						}
						LOGGER.debug("remainingStoryPoints : " + sprintId + " are : " + remainingStoryPoints);

						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);
						// fetch teams associated with this sprint
						HashSet<Long> sprIdSet = new HashSet<Long>();
						List teamsList = new ArrayList();
						sprIdSet.add(sprintId);
						// 1-team ID, 2-team name
						List teamsForSprint = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, sprIdSet);
						if (teamsForSprint != null) {
							Iterator teamItr = teamsForSprint.iterator();
							Object[] teamRow = null;
							Long sprTeamId = null;
							String sprTeamName = null;
							List teamDetails = null;

							while (teamItr.hasNext()) {
								teamRow = (Object[]) teamItr.next();
								// Team rows are read from columns 1 and 2, and column 0 is not
								// used. A null id or name is kept as a null entry in the pair
								// rather than skipping the team.
								sprTeamId = teamRow[1] != null ? Long.valueOf(Long.parseLong(teamRow[1].toString())) : null;
								sprTeamName = teamRow[2] != null ? teamRow[2].toString() : null;
								teamDetails = new ArrayList();
								teamDetails.add(sprTeamId);
								teamDetails.add(sprTeamName);
								teamsList.add(teamDetails);
							}

						}

						planBoardVO.setTeamsList(teamsList);
						// add release context vo to list
						planningBoardReleaseList.add(planBoardVO);
					}
				}
			}
			/*************************************
			 * fetch releases ******************************************
			 */

			else {
				boolean fetchERForValueStream = queryVO.isFetchERForValueStream();
				Long valueStreamIdForFetch = queryVO.getValueStreamId();

				List releaseList = null;

				boolean isPortfolioWorkspace = BaseUtilities.isPortfolioWorkSpace(session, projectId);

				if (isPortfolioWorkspace) {
					releaseList = (ArrayList) ReleaseFactory.getActiveEnterpriseReleases(session, valueStreamIdForFetch, projectId,
							fetchERForValueStream);
				}

				else {
					releaseList = (ArrayList) ReleaseFactory.getActiveReleases(session, teamId, projectId, isTeamWorkspace,
							queryVO.getIsForTeamBoard());
				}

				// Only null skips this block. An empty list still runs the count queries, with an
				// empty id set. The sprint path, by contrast, skips on empty as well as on null.
				if (null != releaseList) {
					LOGGER.debug("releaseList in service : " + releaseList);
					releaseIdSet = getIdSet(releaseList);
					Map<Long, Integer> totalCapabilitiesForAllRel = null;
					Map<Long, Integer> totalFeaturesForAllRel = null;
					List storyCountAndPlannedStoriesForAllRel = null;
					Map<Long, Object[]> relIdToStoryDetail = null;
					Map<Long, Integer> totalStoryPointsForAllRel = null;

					// Portfolio workspaces only get capability and feature counts. The story maps
					// stay null there, so story totals, planned and remaining points are always 0
					// for those releases.
					if (isPortfolioWorkspace) {
						totalCapabilitiesForAllRel = ReleaseFactory.getTotalCapabilitiesByReleaseIdSet(session, releaseIdSet, projectId);
						LOGGER.debug("totalCapabilitiesForAllRel in service : " + totalCapabilitiesForAllRel);
						totalFeaturesForAllRel = ReleaseFactory.getTotalPortfolioFeaturesByReleaseIdSet(session, releaseIdSet, projectId);
						LOGGER.debug("totalFeaturesForAllRel in service : " + totalFeaturesForAllRel);
					}
					else {
						Boolean isFromTeamBoard = queryVO.getIsForTeamBoard();
						// Same override as on the sprint path. The release list above was fetched
						// before it, using the caller's isTeamWorkspace value.
						if (isFromTeamBoard) {
							isTeamWorkspace = true;
						}

						totalFeaturesForAllRel = ReleaseFactory.getTotalFeaturesByReleaseIdSet(session, releaseIdSet, projectId, teamId,
								isTeamWorkspace);
						LOGGER.debug("totalFeaturesForAllRel in service : " + totalFeaturesForAllRel);

						storyCountAndPlannedStoriesForAllRel = ReleaseFactory.getPlannedStoriesAndStoryPointsByReleaseIdSet(session,
								releaseIdSet, teamId, isTeamWorkspace);
						relIdToStoryDetail = getIdToRowObjMap(storyCountAndPlannedStoriesForAllRel);
						totalStoryPointsForAllRel = ReleaseFactory.getTotalStoryPointsByReleaseIdSet(session, releaseIdSet, projectId,
								teamId, isTeamWorkspace);
						LOGGER.debug("totalStoryPointsForAllRel in service : " + totalStoryPointsForAllRel);
					}
					Iterator relItr = releaseList.iterator();
					while (relItr.hasNext()) {
						planBoardVO = new PlanningBoardVO();
						Object[] relRow = (Object[]) relItr.next();
						int index = 0;
						// Release rows are read in column order through index, starting with id,
						// name, start date and end date at 0 to 3.
						Long relId = Long.parseLong(relRow[index++].toString());
						LOGGER.debug("relId in service : " + relId);
						planBoardVO.setId(relId);
						String relName = relRow[index++].toString();
						LOGGER.debug("relName in service : " + relName);
						planBoardVO.setName(relName);
						Timestamp startDate = (Timestamp) relRow[index++];
						LOGGER.debug("startDate in service : " + startDate);
						planBoardVO.setStartDate(DateTimeUtilities.formatDateForUser(userSettings, startDate));
						Timestamp endDate = (Timestamp) relRow[index++];
						LOGGER.debug("endDate in service : " + endDate);
						planBoardVO.setEndDate(DateTimeUtilities.formatDateForUser(userSettings, endDate));

						// fetch Enterprise relId in case of simple release for portfolio
						if (!isPortfolioWorkspace) {
							Long enterpriseRelId = relRow[index] != null ? Long.valueOf(Long.parseLong(relRow[index].toString())) : null;
							index++;
							planBoardVO.setEnterpriseReleaseId(enterpriseRelId);
							// fetch Enterprise release name in case of simple release for portfolio
							String enterpriseRelName = relRow[index] != null ? relRow[index].toString() : null;
							index++;
							planBoardVO.setEnterpriseReleaseName(enterpriseRelName);
						}

						// Check if release is enterprise release
						boolean isEnterpriseRelease = relRow[index] != null ? "Y".equalsIgnoreCase(relRow[index].toString()) : false;
						index++;
						planBoardVO.setIsEnterpriseRelease(isEnterpriseRelease);
						LOGGER.debug(">>>>isEnterpriseRelease :  " + isEnterpriseRelease);

						// The value stream name is read with a pre-increment, so index ends on the
						// name column. No column is read after it, so index is not advanced again.
						if (isPortfolioWorkspace) {
							// fetch value stream of ER/Release
							Long valueStreamId = relRow[index] != null ? Long.valueOf(Long.parseLong(relRow[index].toString())) : null;

							// fetch value stream name of ER/Release
							String valueStreamName = relRow[++index] != null ? relRow[index].toString() : null;
							LOGGER.debug(">>valueStreamId : " + valueStreamId + " >>valueStreamName : " + valueStreamName);

							planBoardVO.setValueStreamId(valueStreamId);
							planBoardVO.setValueStreamName(valueStreamName);
						}

						Long totalFeturesInRel = 0L;

						Long totalStories = 0L;

						Long totalStoryPoints = 0L;

						Long plannedStoryPoints = 0L;

						Long totalCapabilitiesInRel = 0L;

						if (isPortfolioWorkspace && totalCapabilitiesForAllRel != null) {
							// Counts come back as Integer and are widened to long. A release
							// absent from the map counts as 0.
							totalCapabilitiesInRel = totalCapabilitiesForAllRel.get(relId) != null ? (long) totalCapabilitiesForAllRel.get(
									relId).intValue() : 0L;
							LOGGER.debug("totalCapabilitiesInRel : " + relId + " are : " + totalCapabilitiesInRel);
						}
						planBoardVO.setTotalCapabilities(totalCapabilitiesInRel);

						if (totalFeaturesForAllRel != null) {
							totalFeturesInRel = totalFeaturesForAllRel.get(relId) != null ? (long) totalFeaturesForAllRel.get(relId)
									.intValue() : 0L;
							LOGGER.debug("totalFeturesInRel : " + relId + " are : " + totalFeturesInRel);
						}
						planBoardVO.setTotalFeatures(totalFeturesInRel);
						if (totalStoryPointsForAllRel != null) {
							totalStoryPoints = totalStoryPointsForAllRel.get(relId) != null ? (long) totalStoryPointsForAllRel.get(relId)
									.intValue() : 0L;
							LOGGER.debug("totalStoryPoints : " + relId + " are : " + totalStoryPoints);
						}
						planBoardVO.setTotalStoryPoints(totalStoryPoints);
						if (relIdToStoryDetail != null && relIdToStoryDetail.get(relId) != null) {
							LOGGER.debug("totalStoryPoints : " + relId + " are : " + relIdToStoryDetail.get(relId));
							// 0-relId, 1-story count, 2-planned story points
							LOGGER.debug("totalStory :" + relIdToStoryDetail.get(relId)[1]);
							totalStories = relIdToStoryDetail.get(relId)[1] != null ? Long.parseLong(relIdToStoryDetail.get(relId)[1]
									.toString()) : 0L;
							LOGGER.debug("totalStories : " + relId + " are : " + totalStories);
							plannedStoryPoints = relIdToStoryDetail.get(relId)[2] != null ? Long.parseLong(relIdToStoryDetail.get(relId)[2]
									.toString()) : 0L;
							LOGGER.debug("plannedStoryPoints : " + relId + " are : " + plannedStoryPoints);
						}
						planBoardVO.setTotalStories(totalStories);
						planBoardVO.setPlannedStoryPoints(plannedStoryPoints);
						// remaining story points
						Long remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						// remaining story points can be neither negative nor null
						if (remainingStoryPoints < 0) {
							// Absolute difference, as on the sprint path. For example, a total of
							// 10 with 4 planned gives 6, and a total of 4 with 10 planned also
							// gives 6.
							remainingStoryPoints = -(remainingStoryPoints);
						}
						LOGGER.debug("remainingStoryPoints : " + relId + " are : " + remainingStoryPoints);

						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);

						// fetch teams in the release
						List teamsList = (ArrayList) ReleaseFactory.getTeamsByReleaseId(session, relId, projectId);
						LOGGER.debug("teams in rel : " + relId + " are : " + teamsList);
						planBoardVO.setTeamsList(teamsList);

						// fetch Programs in case of Enterprise Release
						if (isPortfolioWorkspace && isEnterpriseRelease) {
							// Programs are only attached for enterprise releases in a portfolio
							// workspace. Otherwise programList is left unset on the VO.
							List programListTaggedToValueStreamOfER = (ArrayList) ValueStreamFactory.getProgramIdAndNameByValueStreamIdOfEpRelId(
									session, relId);
							planBoardVO.setProgramList(programListTaggedToValueStreamOfER);
							LOGGER.debug("programs in rel : " + relId + " are : " + programListTaggedToValueStreamOfER);

						}

						planningBoardReleaseList.add(planBoardVO);
					}

				}
			}
		}

		catch (StestException se) {
			LOGGER.debug("catch 1");
			LOGGER.printStackTrace(se);
			// StestException passes through unchanged, so callers still see the original
			// validation message.
			throw se;
		}

		catch (Throwable th) {
			LOGGER.debug("catch 2");
			LOGGER.printStackTrace(th);
			// Anything else, including Errors, is wrapped in StestSystemException.
			throw new StestSystemException(th);
		}

		finally {
			// Instrumentation is closed on success and on every exception path.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReleasesForPlanningBoard");

		}

		// Rows keep the order the factory returned them in. One VO is added per sprint or release
		// row.
		return planningBoardReleaseList;
	}

	/**
	 * Collects column 0 of each row as a Long. Duplicate ids collapse into one entry. A null list
	 * or a null id column throws NullPointerException. Non-numeric text throws
	 * NumberFormatException.
	 */
	private Set<Long> getIdSet(List list) {
		LOGGER.debug("releaseList in service : " + list);
		HashSet<Long> idSet = new HashSet<Long>();
		Iterator relItr = list.iterator();
		while (relItr.hasNext()) {
			Object[] relRow = (Object[]) relItr.next();
			Long id = Long.parseLong(relRow[0].toString());// id
			LOGGER.debug("relId in service : " + id);
			idSet.add(id);
		}
		return idSet;
	}

	/**
	 * Keys each row by column 0. When two rows share an id, the later row replaces the earlier
	 * one. Callers read column 1 as a count and column 2 as planned points.
	 */
	private Map<Long, Object[]> getIdToRowObjMap(List list) {
		Map<Long, Object[]> idToRowObjMap = new HashMap<Long, Object[]>();
		Iterator relItr = list.iterator();
		Object[] relRow = null;
		Long relId = null;
		while (relItr.hasNext()) {
			relRow = (Object[]) relItr.next();
			relId = Long.parseLong(relRow[0].toString());// 0-relId,1-story count,2-planned story points
			LOGGER.debug("rel Id in storyCountMap :" + relId);
			idToRowObjMap.put(relId, relRow);
		}
		return idToRowObjMap;
	}
}
