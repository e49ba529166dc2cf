package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation that serves release-plan listings: either the releases of a project
 * or the phases (sprints) of one release or of every release in the project.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger (ReleaseServiceBeanImpl.class.getName());



	/**
	 * Retrieves release or phase data for the given query.
	 * The returned map holds the total row count under "totalRows" and the list of
	 * ReleaseVO or PhaseVO objects under "releaseDataList".
	 */
	@Override
	protected HashMap handleGetReleaseData (Session session, TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException
	{
		List  releaseDataList = null;
		HashMap countAndValues = new HashMap();
		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings ();
			Long projectId = releasePlanQueryVO.getProjectId ();
			LOGGER.debug (":@handleGetReleaseData#projectId : "+projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull (projectId, "projectId");
			Long userPk = releasePlanQueryVO.getUserPK();
			LOGGER.debug (":@handleGetReleaseData#userPk : "+userPk);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull (userPk, "userPk");
			LOGGER.debug (":@handleGetReleaseData#teamId : "+releasePlanQueryVO.getTeamId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull (releasePlanQueryVO.getTeamId(), "teamId");
			boolean isTeamWorkspace = releasePlanQueryVO.isTeamWorkspace ();
			LOGGER.debug (":@handleGetReleaseData#isTeamWorkspace : "+isTeamWorkspace);
			Long releaseId = releasePlanQueryVO.getReleaseId ();
			LOGGER.debug (":@handleGetReleaseData#releaseId : "+releaseId);
			boolean fetchPhases = releasePlanQueryVO.isFetchPhases();
			LOGGER.debug (":@fetchPhases : "+fetchPhases);
			boolean isArchive = releasePlanQueryVO.isArchive();
			LOGGER.debug (":@isArchive : "+isArchive);
			HashMap<Long, PermissionVO> releaseIdToPermission = releasePlanQueryVO.getReleaseIdToPermission();

			Long phaseId = releasePlanQueryVO.getPhaseId();
			LOGGER.debug (":@handleGetReleaseData#phaseId : "+phaseId);

			String parentPath = null;
			// parentLevel tells ReleaseFactory how deep under parentPath to look. It stays -1 only
			// when fetchPhases is false and projectId is null, a case the earlier null check on
			// projectId already rules out.
			int parentLevel = -1; // 0: releases under the project, 1: phases under a release

			boolean fetchReleases = false;
			List results = null;
			Object row[] = null;
			// Mode 1: fetch phases
			if (fetchPhases) {
				LOGGER.debug ("fetch sprints is true");
				if (releaseId != null) {
					// Listing the phases of one release first confirms that the release exists, is
					// unique and is not flagged deleted. Its stored path becomes the parent path,
					// so only that release's phases are listed.
					results = ReleaseFactory.getReleaseDetails (session, releaseId);
					if (results == null || results.isEmpty ()) {
						throw new StestException ("alm.rplan.errors.releaseDeleted");
					} else if (results.size() != 1) {
						throw new StestSystemException ("More than one Release for a single primary key.... ");
					}
					row = (Object []) results.get(0);
					parentPath = row[1] != null ? row[1].toString () : null;

					boolean isDeleted = row[3] != null ? new Boolean (row[3].toString ()) : null;
					if (isDeleted) {
						throw new StestException ("alm.rplan.errors.releaseDeleted");
					}
				} else {
					// if release id is not given, then fetch phases of all the releases under a Project
					parentPath = "PL" + projectId;
				}
				parentLevel = 1;
			}  else if (projectId != null) {
				// Mode 2: fetch the releases of the project
				parentPath = "PL" + projectId;
				parentLevel = 0;
				fetchReleases = true;
			}
			// set the actions
			releasePlanQueryVO.setFetchReleases (fetchReleases);
			LOGGER.debug (":@fetchReleases : "+releasePlanQueryVO.isFetchReleases() + "   :@fetchPhases : "+ (releasePlanQueryVO.isFetchPhases()));
			LOGGER.debug (":@handleGetReleaseData#parentLevel : "+parentLevel);

			// set the secured object ids for 'Release' and 'Phase'
			if (!isArchive) {
				List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds (session, "Release Plan");
				SecuredObjectVO securedObjectVO = null;
				LOGGER.debug ("secObjVOList.size()&&&&   "+secObjVOList.size());
				int noOfSecuredObjects  = secObjVOList.size();
				for (int i=0; i<noOfSecuredObjects; i++) {
					securedObjectVO = secObjVOList.get (i);
					if ("Release".equals (securedObjectVO.getName())) {
						releasePlanQueryVO.setReleaseSecuredObjId (securedObjectVO.getId());
					} else if ("Phase".equals (securedObjectVO.getName())){
						releasePlanQueryVO.setPhaseSecuredObjId (securedObjectVO.getId());
					}
				}
			}

			// Custom field values are joined on the release or the phase table, depending on which
			// entity is listed. The alias must match the one used in the generated query.
			String joinColumnName = fetchReleases ? "r.customfields_fk" : "p.customfields_fk";
			String entityType =	fetchReleases ? "Release" : "Phase";

			//Custom field stuff
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO ();
			customFieldQueryVO.setJoinColumnName (joinColumnName);
			CustomFieldsQueryManager customFieldsQueryManager = new CustomFieldsQueryManager (session, customFieldQueryVO, entityType,
					releasePlanQueryVO.getProjectId (), userSettings, null);  // based on input , release or phase based custom fields will be fetched
			releasePlanQueryVO.setCustomFieldQuery (customFieldQueryVO);

			//Prepare the query as per the given release filter criteria.
			transformQueryForReleaseAndPhase (releasePlanQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), fetchPhases, userSettings);

			LOGGER.debug ("After Transform*******");
			Long count = new Long (0);
			// The first call (last argument true) returns the total row count as a single value.
			// The second call returns the data rows. If the count query returns nothing, count
			// stays 0.
			results = ReleaseFactory.getReleaseData (session, parentPath, parentLevel, releasePlanQueryVO, true);
			if (results != null && !results.isEmpty()) {
				count = new Long (results.get(0).toString ());
			}

			results = ReleaseFactory.getReleaseData (session, parentPath, parentLevel, releasePlanQueryVO, false);
			if (results != null && !results.isEmpty()) {
				int size = results.size();
				// totalRows holds the full count from the count query, which can exceed the number
				// of rows returned here when the data query is paged.
				countAndValues.put ("totalRows", count);
				LOGGER.debug (":@Size results : "+size);

				releaseDataList = new ArrayList();

				row = null;
				// Release counterparts
				Long pathMapFk = null;
				String pathMapPath = null;
				Long id = null;
				String name = null;
				String description = null;
				String closureComments = null;
				Integer sequence = null;
				java.sql.Timestamp startDate = null;
				java.sql.Timestamp endDate = null;
				String startDateString = null;
				String endDateString = null;

				String versionNo = null;
				String codeRepoUrl = null;
				String codeTagUrl = null;
				// status
				Long statusPk = null;
				String statusDomainValue = null;
				String statusColorCode = null;
				String statusType = null;
				String statusDomainId = null;
				// sprint specific
				java.sql.Timestamp plannedStartDate = null;
				java.sql.Timestamp plannedEndDate = null;
				java.sql.Timestamp actualStartDate = null;
				java.sql.Timestamp actualEndDate = null;
				String plannedStartDateString = null;
				String plannedEndDateString = null;
				String actualStartDateString = null;
				String actualEndDateString = null;
				boolean isNotified  = false;
				String startedByUserId = null;
				String startedByUserName = null;
				String endedByUserId = null;
				String endedByUserName = null;
				Long teamId = null;
				String teamName = null;
				String releaseName = null;
				Long releaseIdFromDb = null;
				Map customFieldDataVOMap = null;
				java.sql.Timestamp last_modified_on = null;

				// Variables  to hold value of Portfolio Respective Release and Phase

				Long enterpriseRelId = null;
				String enterpriseRelName = null;

				Long enterprisePhaseId = null;
				String enterprisePhaseName = null;

				String blockedFlag = null;

				//Value stream specific
				Long valueStreamId = null;
				String valueStreamName = null;

				Long releaseTypeId = null;
				String releaseTypeName = null;

				ReleaseVO releaseVO = null;
				PhaseVO phaseVO = null;
				DomainValueVO statusVO = null;

				PermissionVO parentPermission = null;
				PermissionVO rbacPermission = null;

				ReleaseVO enterpriseRelVO = null;
				PhaseVO enterprisePhaseVO = null;

				int index = 0;
				HashSet<Long> releaseIdSet = null;
				HashSet<Long> phaseIdSet = null;

				// Only the id set for the listed entity is created. The follow-up team,
				// story-point and progress lookups are keyed by these ids.
				if (fetchReleases){
					releaseIdSet = new HashSet(size);
				} else if (fetchPhases){
					phaseIdSet = new HashSet(size);
				}

				for (int i=0; i<size; i++) {
					pathMapFk = null;
					pathMapPath = null;
					id = null;
					name = null;
					description  = null;
					sequence = null;
					startDate = null;
					endDate = null;
					startDateString = null;
					endDateString = null;

					versionNo = null;
					codeRepoUrl = null;
					codeTagUrl = null;
					// status
					statusPk = null;
					statusDomainValue = null;
					statusColorCode = null;
					statusType = null;
					statusDomainId = null;
					// sprint specific
					plannedStartDate = null;
					plannedEndDate = null;
					actualStartDate = null;
					actualEndDate = null;
					plannedStartDateString = null;
					plannedEndDateString = null;
					actualStartDateString = null;
					actualEndDateString = null;

					isNotified  = false;
					startedByUserId = null;
					startedByUserName = null;
					endedByUserId = null;
					endedByUserName = null;
					teamId = null;
					teamName = null;
					releaseName = null;
					releaseIdFromDb = null;
					customFieldDataVOMap = null;

					last_modified_on = null;

					releaseVO = null;
					phaseVO = null;
					statusVO = null;

					enterpriseRelVO = null;
					enterpriseRelId = null;
					enterpriseRelName = null;

					enterprisePhaseVO = null;
					enterprisePhaseId = null;
					enterprisePhaseName = null;
					blockedFlag = null;
					valueStreamId = null;
					valueStreamName = null;
					releaseTypeId = null;
					releaseTypeName = null;
					parentPermission = null;
					rbacPermission = null;

					row = (Object []) results.get(i);
					LOGGER.debug (":@row "+i+" : "+Arrays.toString (row));

					pathMapFk = new Long (row[0].toString ());
					pathMapPath = row[1].toString ();

					if (isArchive) {
						index=2;
					} else {
						index=7;
					}
					// Row layout is positional. Columns 0 and 1 are always the path-map key and
					// path. Entity columns start at 2 in archive mode and at 7 otherwise, so any
					// column added to or removed from the query must be matched here. Example: for
					// a non-archive release row, id is row[7], name row[8], description row[9] and
					// sequence row[10].
					id = new Long (row[index++].toString());
					name = row[index++].toString ();
					// Description may be null, so it is read without advancing the index, and the
					// next line advances it. Every index step below must stay in step with the
					// query's column order.
					description = row[index] != null ? row[index].toString () : null;
					++index;
					sequence = new Integer (row[index++].toString());

					if (fetchReleases) {
						startDate = (java.sql.Timestamp) row[index++];
						if (startDate != null) {
							startDateString = DateTimeUtilities.formatDateForUser (userSettings, startDate);
						}
						endDate =  (java.sql.Timestamp) row[index++];
						if (endDate != null) {
							endDateString = DateTimeUtilities.formatDateForUser (userSettings, endDate);
						}

						// This block uses pre-increment inside the null check (row[++index]), so
						// each line reads the next column. Example: versionNo is read at n,
						// codeRepoUrl at n+1 and codeTagUrl at n+2, and the following ++index
						// moves on to n+3 for the status key.
						versionNo = row[index] != null ? row[index].toString () : null;
						codeRepoUrl = (row[++index]) != null ? row[index].toString () : null;
						codeTagUrl = (row[++index]) != null ? row[index].toString () : null;
						++index;

						// status specifics
						statusPk = new Long (row[index++].toString());
						statusDomainValue = row[index++].toString ();
						statusColorCode = row[index] != null ? row[index].toString () : null;
						statusType = (row[++index]) != null ? row[index].toString () : null;

						++index;

						last_modified_on = (java.sql.Timestamp) row[index++];

						enterpriseRelId = (row[index]) != null ? new Long (row[index].toString()) : null;
						enterpriseRelName = (row[++index]) != null ? row[index].toString() : null;

						//value stream specifics
						valueStreamId = (row[++index]) != null ? new Long (row[index].toString()) : null;
						valueStreamName = (row[++index]) != null ? row[index].toString() : null;

						//Release Type specifics
						releaseTypeId = (row[++index]) != null ? new Long (row[index].toString()) : null;
						releaseTypeName = (row[++index]) != null ? row[index].toString() : null;

						index++;

						// Custom field columns follow the fixed release columns. The manager reads
						// them starting at this index, and the index then skips exactly
						// getNoOfColumns() columns. The CustomFieldQueryVO set on
						// releasePlanQueryVO must therefore be the same one passed to the manager.
						customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap (row, index);
						index = index+releasePlanQueryVO.getCustomFieldQuery ().getNoOfColumns ().intValue ();

						// parentPermission is always null here, because it is cleared at the top
						// of each row and set only in the phase branch.
						rbacPermission = populateRbacPermission(row, parentPermission, isArchive);

						statusVO = new DomainValueVO ();
						statusVO.setId (statusPk);
						statusVO.setDomainValue (statusDomainValue);
						statusVO.setColorCode (statusColorCode);
						statusVO.setStateType (statusType);

						releaseVO = new ReleaseVO ();
						releaseVO.setPathMapFk (pathMapFk);
						releaseVO.setPath (pathMapPath);

						releaseVO.setRead (rbacPermission.isRead());
						releaseVO.setCreate (rbacPermission.isCreate());
						releaseVO.setUpdate (rbacPermission.isUpdate());
						releaseVO.setDelete (rbacPermission.isDelete());
						releaseVO.setAdmin (rbacPermission.isAdmin());
						releaseVO.setPermFlag (rbacPermission.getPermissionFlag());
						releaseVO.setRbacPermission (rbacPermission);

						releaseVO.setId (id);
						releaseVO.setName (name);
						releaseVO.setDescription (description);
						releaseVO.setSequenceId (sequence);
						releaseVO.setStartDateString (startDateString);
						releaseVO.setEndDateString (endDateString);

						releaseVO.setVersionNo (versionNo);
						releaseVO.setCodeRepoUrl (codeRepoUrl);
						releaseVO.setCodeTagUrl (codeTagUrl);
						releaseVO.setStatus (statusVO);
						releaseVO.setCustomFieldDataVOMap (customFieldDataVOMap);

						// Set Enterprise Release vO if the Release associated with one
						LOGGER.debug (" enterpriseRelId @#$" +enterpriseRelId);
						// An enterprise release is attached only when both its id and its name are
						// present. Otherwise the release's enterprise link is set to null.
						if (enterpriseRelId != null && enterpriseRelName != null) {
							enterpriseRelVO = new ReleaseVO();
							enterpriseRelVO.setId (enterpriseRelId);
							enterpriseRelVO.setName (enterpriseRelName);
						}

						releaseVO.setValueStreamId (valueStreamId);
						releaseVO.setValueStreamName (valueStreamName);
						releaseVO.setReleaseTypeId (releaseTypeId);
						releaseVO.setReleaseTypeName (releaseTypeName);
						LOGGER.debug (" totalPortfolioBacklogs @#$" +releaseVO.getTotalPortfolioBacklogs());
						LOGGER.debug (" completedPortfolioFeature @#$" +releaseVO.getCompletedPortfolioFeature());

						releaseVO.setEnterpriseRelease (enterpriseRelVO);
						// A state type of "B", compared ignoring case, marks the release as
						// baselined. The same test later fixes its progress at 1.0.
						boolean isBaselineState = ("B".equalsIgnoreCase (statusVO.getStateType ())) ;
						LOGGER.debug (isBaselineState +"-------isBaselineState");
						releaseVO.setBaselineState (isBaselineState);

						releaseDataList.add (releaseVO);

						if (releaseIdSet != null) {
							releaseIdSet.add (releaseVO.getId ());
						}
					}	else if (fetchPhases) {
						plannedStartDate = (java.sql.Timestamp) row[index++];
						if (plannedStartDate != null) {
							plannedStartDateString = DateTimeUtilities.formatDateForUser (userSettings, plannedStartDate);
						}
						plannedEndDate =  (java.sql.Timestamp) row[index++];
						if (plannedEndDate != null) {
							plannedEndDateString = DateTimeUtilities.formatDateForUser (userSettings, plannedEndDate);
						}
						actualStartDate = (java.sql.Timestamp) row[index++];
						if (actualStartDate != null) {
							actualStartDateString = DateTimeUtilities.formatDateForUser (userSettings, actualStartDate);
						}
						actualEndDate =  (java.sql.Timestamp) row[index++];
						if (actualEndDate != null) {
							actualEndDateString = DateTimeUtilities.formatDateForUser (userSettings, actualEndDate);
						}

						isNotified = new Boolean (row[index++].toString());
						closureComments = row[index] != null ? row[index].toString () : null;
						++index;

						// Status columns for a phase are key, domain value, color code and state
						// type, in that order. Key and domain value are required, because
						// toString() is called on them directly.
						statusPk = new Long (row[index].toString ());
						++index;
						statusDomainValue = row[index++].toString ();
						statusColorCode = row[index] != null ? row[index].toString () : null;
						statusType = row[++index] != null ? row[index].toString () : null;

						// Each pre-increment moves one column, so started-by id and name and
						// ended-by id and name are four consecutive columns. The ++index after
						// them skips one more column before the parent release id.
						startedByUserId = row[++index] != null ? row[index].toString () : null;
						startedByUserName = row[++index] != null ? row[index].toString () : null;

						endedByUserId = row[++index] != null ? row[index].toString () : null;
						endedByUserName = row[++index] != null ? row[index].toString () : null;

						++index;
						releaseIdFromDb = new Long (row[index++].toString());
						releaseName  = row[index] != null ? row[index].toString () : null;
						++index;
						// last_modified_on
						last_modified_on = (java.sql.Timestamp) row[index++];

						// Enterprise Phase specifics
						enterprisePhaseId = (row[index]) != null ? new Long (row[index].toString()) : null;
						enterprisePhaseName = (row[++index]) != null ? row[index].toString() : null;
						++index;
						LOGGER.debug ("enterprisePhaseId "+enterprisePhaseId+" enterprisePhaseName "+enterprisePhaseName);

						// The enterprise phase is attached only when both its id and its name are
						// non-null.
						if (enterprisePhaseId != null && enterprisePhaseName != null) {
							enterprisePhaseVO = new PhaseVO();
							enterprisePhaseVO.setId (enterprisePhaseId);
							enterprisePhaseVO.setName (enterprisePhaseName);
						}

						blockedFlag = (row[index]) != null ? row[index].toString() : null;
						++index;

						// Same as for releases: custom field columns come after blockedFlag, and
						// their count comes from the shared CustomFieldQueryVO.
						customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap (row, index);
						index = index+releasePlanQueryVO.getCustomFieldQuery ().getNoOfColumns ().intValue ();

						// derive the parent permission from the release permissions map
						parentPermission = null;
						// Only phases inherit a parent permission, taken from their release id. A
						// release, or a phase whose release is missing from the map, goes to
						// populateRbacPermission with a null parent.
						if (releaseIdToPermission != null) { // the map may be null
							parentPermission = releaseIdToPermission.get (releaseIdFromDb);
						}
						// populate the rbac permissions & store in the VO
						rbacPermission = populateRbacPermission(row, parentPermission, isArchive);

						statusVO = new DomainValueVO ();
						statusVO.setId (statusPk);
						statusVO.setDomainValue (statusDomainValue);
						statusVO.setColorCode (statusColorCode);
						statusVO.setStateType (statusType);

						phaseVO = new PhaseVO ();

						// update the phase object with the retrieved values
						phaseVO.setPathMapFk (pathMapFk);
						phaseVO.setPath (pathMapPath);

						phaseVO.setRead (rbacPermission.isRead());
						phaseVO.setCreate (rbacPermission.isCreate());
						phaseVO.setUpdate (rbacPermission.isUpdate());
						phaseVO.setDelete (rbacPermission.isDelete());
						phaseVO.setAdmin (rbacPermission.isAdmin());
						phaseVO.setPermFlag (rbacPermission.getPermissionFlag());
						phaseVO.setRbacPermission (rbacPermission);

						phaseVO.setId (id);
						phaseVO.setName (name);
						phaseVO.setDescription (description);
						phaseVO.setClosureComments (closureComments);
						phaseVO.setSequenceId (sequence);
						phaseVO.setPlannedStartDateString (plannedStartDateString);
						phaseVO.setPlannedEndDateString (plannedEndDateString);
						phaseVO.setActualStartDateString (actualStartDateString);
						phaseVO.setActualEndDateString (actualEndDateString);
						phaseVO.setIsNotified (isNotified);
						phaseVO.setStatus (statusVO);
						phaseVO.setStartedByUserId (startedByUserId);
						phaseVO.setStartedByUserName (startedByUserName);
						phaseVO.setEndedByUserId (endedByUserId);
						phaseVO.setEndedByUserName (endedByUserName);
						phaseVO.setReleaseId (releaseIdFromDb);
						phaseVO.setReleaseName (releaseName);
						phaseVO.setEnterprisePhase (enterprisePhaseVO);
						phaseVO.setCustomFieldDataVOMap (customFieldDataVOMap);
						phaseVO.setBlockedFlag (blockedFlag);

						LOGGER.debug ("phaseVO.setCompletedPortfolioStory  ****   "+phaseVO.getCompletedPortfolioStory());
						LOGGER.debug ("phaseVO.setTotalPortfolioStories  ****   "+phaseVO.getTotalPortfolioStoryPoints());
						LOGGER.debug ("setTotalPortfolioStoryPoints  ****   "+phaseVO.getTotalPortfolioStoryPoints());
						LOGGER.debug ("setCompletedPortfolioStoryPoints  ****   "+phaseVO.getCompletedPortfolioStoryPoints());

						releaseDataList.add (phaseVO);
						if (phaseIdSet != null) {
							phaseIdSet.add (phaseVO.getId ());
						}
					} // end Phase if

				}// end of FOR loop

				if (fetchReleases) {
					// set up team vo list inside release vo
					HashMap<Long, ArrayList<TeamVO>> releaseIdToTeamVOList = getReleaseIdToTeamVOList  (session, releaseIdSet, false);

					// set teams
					if (releaseIdToTeamVOList != null && !releaseIdToTeamVOList.isEmpty ()) {
						Iterator iterator = releaseDataList.iterator();
						ArrayList<TeamVO> teamVOList = null;
						while (iterator.hasNext()) {
							releaseVO = (ReleaseVO) iterator.next();
							teamVOList = releaseIdToTeamVOList.get (releaseVO.getId());

							Iterator teamIterator = teamVOList.iterator();

							ArrayList<TeamVO> teamList = null;
							ArrayList<TeamVO> childTeamList = null;
							TeamVO teamVO = null;

							teamList = new ArrayList<TeamVO>();
							childTeamList = new ArrayList<TeamVO>();

							while (teamIterator.hasNext ()) {
								teamVO = (TeamVO) teamIterator.next ();
								LOGGER.debug ("teamVO  ###*  "+teamVO);
					            boolean isParentTeam = teamVO.isProjectTeam ();
					            // Project teams are collected first and child teams are appended
					            // after them. The resulting list always has every project team
					            // before any child team, keeping their original order within each
					            // group.
					            if (isParentTeam) {// add project team always
					            	teamList.add (teamVO);
					            	LOGGER.debug ("parentTeamName  ###*  "+teamVO.getName ());
					            } else {
					            	childTeamList.add (teamVO);
					            	LOGGER.debug ("childTeamName  ###*  "+teamVO.getName ());
					            }
							}
							teamList.addAll (childTeamList);
							LOGGER.debug ("teamList  ###*  "+teamList);
							releaseVO.setTeams (teamList);
						}
					}

					//code for planned velocity
					 Map<Long, Integer> plannedStoryPointsMap = new HashMap <Long, Integer> ();
					 Map<Long, Integer> totalStoryPointsMap = new HashMap <Long, Integer> ();
					 Object [] objStoryPoints = null;

					 LOGGER.debug  ("releasePlanQueryVO.getTeamId()   " + releasePlanQueryVO.getTeamId());
					 List plannedStoryPointsList = ReleaseFactory.getPlannedStoriesAndStoryPointsByReleaseIdSet (session,releaseIdSet,releasePlanQueryVO.getTeamId(),isTeamWorkspace);

					 if(plannedStoryPointsList != null && plannedStoryPointsList.size() != 0)
					 {
						 for (int i = 0; i < plannedStoryPointsList.size(); i++)
						 {
							 Integer plannedVelocity = 0;
							 objStoryPoints = (Object []) plannedStoryPointsList.get (i);
							 Long relId = new Long(objStoryPoints[0].toString ());

							 if(objStoryPoints[2] != null)
							 {
								 LOGGER.debug ("objStoryPoints[2]   " + objStoryPoints[2]);
								 plannedVelocity = new Integer (objStoryPoints[2].toString ());
							 }
							 // A release with a null planned-points column is recorded with 0, so
							 // it counts as having no planned points rather than being absent.
							 plannedStoryPointsMap.put(relId, plannedVelocity);
						 }
					 }

					 totalStoryPointsMap = ReleaseFactory.getTotalStoryPointsByReleaseIdSet (session, releaseIdSet,projectId,releasePlanQueryVO.getTeamId (), isTeamWorkspace);

					 LOGGER.debug ("plannedStoryPointsMap ****   "+plannedStoryPointsMap);
					 LOGGER.debug ("totalStoryPointsMap ****   "+totalStoryPointsMap);

					 HashMap<Long, Double> releaseIdToProgressMap = null;
					 HashMap<Long, Double> releaseIdToSprintCountMap = null;
					 LOGGER.debug ("releasePlanQueryVO.isFromPortfolioWorkspace()  ****   "+releasePlanQueryVO.isFromPortfolioWorkspace ());
					 LOGGER.debug ("releasePlanQueryVO.getIsFromProgramRelModule() ****   "+releasePlanQueryVO.getIsFromProgramRelModule ());
					// Progress comes from the portfolio-level calculation only when the request is
					// from the portfolio workspace and not from the program release module. All
					// other callers get team-scoped progress.
					if (releasePlanQueryVO.isFromPortfolioWorkspace () && !releasePlanQueryVO.getIsFromProgramRelModule ()) {
					// Release progress on Portfolio Level
					releaseIdToProgressMap = getReleaseProgressForPortfolio (session, releaseIdSet, null);
					} else {
					// Release progress
					releaseIdToProgressMap = this.getReleaseOrSprintProgress (session, releaseIdSet, null, releasePlanQueryVO.getTeamId() ,isTeamWorkspace);
					}

					//code for Sprint count values

					Map<Long, Integer> totalPhasesMap = new HashMap <Long, Integer> ();
					Map<Long, Integer> completedPhasesMap = new HashMap <Long, Integer> ();
					Object [] objCountValues = null;

					List phaseAndCompletedPhaseCountList = ReleaseFactory.getPhaseAndcompletedPhaseCountValues(session,releaseIdSet,null,releasePlanQueryVO);

					LOGGER.debug ("phaseAndCompletedPhaseCountList   " + phaseAndCompletedPhaseCountList+"size"+phaseAndCompletedPhaseCountList.size ());

					if(phaseAndCompletedPhaseCountList != null && phaseAndCompletedPhaseCountList.size() != 0)
					{
						for (int i = 0; i < phaseAndCompletedPhaseCountList.size(); i++)
						{
							 Integer totalPhase = 0;
							 Integer completedPhases = 0;
							 objCountValues = (Object []) phaseAndCompletedPhaseCountList.get (i);
							 Long relId = new Long(objCountValues[0].toString ());
							 if(objCountValues[1] != null)
							 {
								 LOGGER.debug ("objCountValues[1]   " + objCountValues[1]);
								 totalPhase = new Integer (objCountValues[1].toString ());
							 }
							 else
							 {
								 totalPhase = 0;
							 }
							 // Null counts are stored as 0. A release missing from the count query
							 // has no map entry, so its total and completed phase counts are set
							 // to null.
							 totalPhasesMap.put(relId, totalPhase);

							 if(objCountValues[2] != null)
							 {
								 LOGGER.debug ("objCountValues[2]   " + objCountValues[2]);
								 completedPhases = new Integer (objCountValues[2].toString ());
							 }
							 else
							 {
								 completedPhases = 0;
							 }
							 completedPhasesMap.put(relId, completedPhases);
						}
					}



					 Iterator  totalCompletedPahseItr = releaseDataList.iterator ( );
			         while(totalCompletedPahseItr.hasNext())
			         {
			        	 releaseVO =  (ReleaseVO) totalCompletedPahseItr.next ();
			        	 releaseVO.setTotalPhases (totalPhasesMap.get (releaseVO.getId ()));

			        	 releaseVO.setCompletedPhases (completedPhasesMap.get(releaseVO.getId ()));
			        	 LOGGER.debug ("totalPhasesMap ****   "+totalPhasesMap);
						 LOGGER.debug ("completedPhasesMap ****   "+completedPhasesMap);
			        	 LOGGER.debug ("releaseVO.getTotalPhases().@   "+ releaseVO.getTotalPhases ());
			        	 LOGGER.debug ("releaseVO.getCompletedPhases().@   "+ releaseVO.getCompletedPhases ());

					}

			         //FEATURE and completed Features

					 Map<Long, Integer> totalFeatureMap = new HashMap <Long, Integer> ();
					 Map<Long, Integer> completedFeaturesMap = new HashMap <Long, Integer> ();
					 Object [] objValues = null;

					 List featureAndCompletedFeatureCountList = ReleaseFactory.getFeatureAndcompletedFeatureCountValues(session,releaseIdSet,null,releasePlanQueryVO);

					 LOGGER.debug ("featureAndCompletedFeatureCountList   " + featureAndCompletedFeatureCountList+"size"+featureAndCompletedFeatureCountList.size ());

					 if(featureAndCompletedFeatureCountList != null && featureAndCompletedFeatureCountList.size() != 0)
					 {
						 for (int i = 0; i < featureAndCompletedFeatureCountList.size(); i++)
						 {
							  Integer totalFeature = 0;
							  Integer completedFeatures = 0;
							  objValues = (Object []) featureAndCompletedFeatureCountList.get (i);
							  Long relId = new Long(objValues[0].toString ());
							  if(objValues[1] != null)
							  {
								 LOGGER.debug ("objCountValues[1]   " + objValues[1]);
								 totalFeature = new Integer (objValues[1].toString ());
					 		 }
							 else
							 {
								 totalFeature = 0;
							 }
							 totalFeatureMap.put(relId, totalFeature);

							 if(objValues[2] != null)
							 {
								 LOGGER.debug ("objCountValues[2]   " + objValues[2]);
								 completedFeatures = new Integer (objValues[2].toString ());
							 }
							 else
							 {
								 completedFeatures = 0;
							 }
							 completedFeaturesMap.put(relId, completedFeatures);
						 }
					 }

					 Iterator  totalCompletedFeatureItr = releaseDataList.iterator ( );
			         while(totalCompletedFeatureItr.hasNext())
			         {
			        	 releaseVO =  (ReleaseVO) totalCompletedFeatureItr.next ();

			        	 // Releases with no row in the feature count query get null totals, not 0.
			        	 releaseVO.setTotalFeatures (totalFeatureMap.get (releaseVO.getId ()));
			        	 releaseVO.setCompletedFeatures (completedFeaturesMap.get(releaseVO.getId ()));

			        	 LOGGER.debug ("releaseVO.getTotalFeatures()@  "+releaseVO.getTotalFeatures ());
			        	 LOGGER.debug ("releaseVO.getCompletedFeatures()@   "+ releaseVO.getCompletedFeatures ());
					 }

					// Portfolio feature and completed feature counts
					if(releasePlanQueryVO.isFromPortfolioWorkspace ())
					{
						LOGGER.debug ("inside portfolio WS   ");
						Map<Long,Integer> totalPortfolioFeatureMap = new HashMap<Long, Integer>();
						Map<Long,Integer> completedPortfolioFeaturesMap = new HashMap<Long, Integer>();
						Object[] objectValues = null;
						List portfolioFeatureAndCompletedFeatureCountList = ReleaseFactory.getPortfolioFeatureAndCompletedFeatureCountList (session,releaseIdSet,releasePlanQueryVO);
						LOGGER.debug ("portfolioFeatureAndCompletedFeatureCountList   " + portfolioFeatureAndCompletedFeatureCountList+"size"+portfolioFeatureAndCompletedFeatureCountList.size ());
						if(portfolioFeatureAndCompletedFeatureCountList != null && portfolioFeatureAndCompletedFeatureCountList.size() != 0)
						 {
							 for (int i = 0; i < portfolioFeatureAndCompletedFeatureCountList.size(); i++)
							 {
								  Integer totalPortfolioFeature = 0;
								  Integer completedPortfolioFeatures = 0;
								  objectValues = (Object []) portfolioFeatureAndCompletedFeatureCountList.get (i);
								  Long relId = new Long(objectValues[0].toString ());
								  if(objectValues[1] != null)
								  {
									 LOGGER.debug ("objCountValues[1]   " + objectValues[1]);
									 totalPortfolioFeature = new Integer (objectValues[1].toString ());
						 		 }
								 else
								 {
									 totalPortfolioFeature = 0;
								 }
								 totalPortfolioFeatureMap.put(relId, totalPortfolioFeature);

								 if(objectValues[2] != null)
								 {
									 LOGGER.debug ("objCountValues[2]   " + objectValues[2]);
									 completedPortfolioFeatures = new Integer (objectValues[2].toString ());
								 }
								 else
								 {
									 completedPortfolioFeatures = 0;
								 }
								 completedPortfolioFeaturesMap.put(relId, completedPortfolioFeatures);
							 }
						 }
						Iterator  totalCompletedPortfolioFeatureItr = releaseDataList.iterator ( );
				        while(totalCompletedPortfolioFeatureItr.hasNext())
				        {
				        	 releaseVO =  (ReleaseVO) totalCompletedPortfolioFeatureItr.next ();

				        	 releaseVO.setTotalPortfolioBacklogs (totalPortfolioFeatureMap.get (releaseVO.getId ()));
				        	 releaseVO.setCompletedPortfolioFeature (completedPortfolioFeaturesMap.get(releaseVO.getId ()));

				        	 LOGGER.debug ("releaseVO.getTotalPortfolioBacklogs()@  "+releaseVO.getTotalPortfolioBacklogs ());
				        	 LOGGER.debug ("releaseVO.getCompletedPortfolioFeature()  "+ releaseVO.getCompletedPortfolioFeature ());
						 }
					}// if from portfolio ends

					Iterator releaseListIter = releaseDataList.iterator ();
					Long relId = null;
			        while (releaseListIter.hasNext ())
			        {
			        	ReleaseVO relVO = (ReleaseVO) releaseListIter.next ();
			        	relId = relVO.getId ();

			        	Integer totalStoryPoints = 0;
			        	Integer plannedStoryPoints = 0;
			        	Integer remainingStoryPoints = 0;

			        	// Missing total or planned story points default to 0 before the remaining
			        	// points are worked out.
			        	if (totalStoryPointsMap.get (relId) != null)
						{
							totalStoryPoints = totalStoryPointsMap.get (relId);
						}
						if (plannedStoryPointsMap.get (relId)!= null)
						{
							plannedStoryPoints = plannedStoryPointsMap.get (relId);
						}
						relVO.setTotalStoryPoints (totalStoryPoints);
						relVO.setPlannedStoryPoints (plannedStoryPoints);
						// Remaining points are total minus planned, floored at 0. Example: total
						// 20 and planned 25 gives 0, not -5.
						remainingStoryPoints = totalStoryPoints - plannedStoryPoints;

						// remaining points never go below zero
						if (remainingStoryPoints < 0) {
							remainingStoryPoints=0;
						}
						relVO.setRemainingStoryPoints (remainingStoryPoints);
						// A baselined release always reports full progress (1.0). Otherwise
						// progress comes from the progress map, and is null if the release has no
						// entry there.
						if ("B".equalsIgnoreCase (relVO.getStatus().getStateType ())){
							relVO.setProgress (1.0);
						} else {
							relVO.setProgress (releaseIdToProgressMap.get (relId));
						}
			        }
				} else if (fetchPhases){
					//set up team vo list in phase
					HashMap<Long, ArrayList<TeamVO>> phaseIdToTeamVOList = this.getReleaseIdToTeamVOList (session, phaseIdSet, true);

					if (phaseIdToTeamVOList != null && !phaseIdToTeamVOList.isEmpty ()) {
						Iterator iterator = releaseDataList.iterator ();
						ArrayList<TeamVO> teamVOList = null;
						while (iterator.hasNext ()) {
							phaseVO = (PhaseVO) iterator.next ();
							teamVOList = phaseIdToTeamVOList.get (phaseVO.getId ());

		                    Iterator teamIterator = teamVOList.iterator ();

							ArrayList<TeamVO> teamList = null;
							ArrayList<TeamVO> childTeamList = null;
							TeamVO teamVO = null;

							teamList = new ArrayList<TeamVO>();
							childTeamList = new ArrayList<TeamVO>();

		                    while (teamIterator.hasNext ()) {
								teamVO = (TeamVO) teamIterator.next ();
								LOGGER.debug ("teamVO  ###*  "+teamVO);
							    boolean isParentTeam = teamVO.isProjectTeam ();
								if (isParentTeam) {// add project team always
								   teamList.add (teamVO);
								   LOGGER.debug ("parentTeamName  ###*  "+teamVO.getName ());
								} else {
								   childTeamList.add (teamVO);
								   LOGGER.debug ("childTeamName  ###*  "+teamVO.getName ());
								}
							}
		                    teamList.addAll (childTeamList);
							LOGGER.debug ("teamList  ###*  "+teamList);
							phaseVO.setTeams (teamList);
		                }
		            }

		            // code for phase velocity
		            Map<Long, Integer> plannedStoryPointsMap = new HashMap <Long, Integer> ();
		            Map<Long, Integer> completedStoryPointsMap = new HashMap <Long, Integer> ();
		            Map<Long, Integer> totalStoryPointsMap = new HashMap <Long, Integer> ();
		            Object [] objStoryPoints = null;
		            Object [] objCompletedStoryPoints = null;

		            // For phases, the map key is the phase id even though the local variable is
		            // named relId. Column 2 holds the planned points.
		            List plannedStoryPointsList = ReleaseFactory.getPlannedStoriesAndStoryPointsByPhaseIdSet (session, phaseIdSet,releasePlanQueryVO.getTeamId(),isTeamWorkspace);

		            if(plannedStoryPointsList != null && plannedStoryPointsList.size() != 0)
		            {
		            	for (int i = 0; i < plannedStoryPointsList.size(); i++)
		            	{
		            		Integer plannedVelocity = 0;
		            		objStoryPoints = (Object []) plannedStoryPointsList.get (i);
		            		Long relId = new Long(objStoryPoints[0].toString ());

		            		if(objStoryPoints[2] != null)
		            		{
		            			plannedVelocity = new Integer (objStoryPoints[2].toString ());
		            		}
		            		plannedStoryPointsMap.put(relId, plannedVelocity);
		            	}
		            }


		            // story and completed story counts
		            Map<Long, Integer> totalStorysMap = new HashMap <Long, Integer> ();
		            Map<Long, Integer> completedStoriesMap = new HashMap <Long, Integer> ();
		            Object [] objValues = null;

		            List storyAndCompletedStoryCountList = ReleaseFactory.storyAndCompletedStoryCount(session,phaseIdSet,releasePlanQueryVO);

		            LOGGER.debug ("storyAndCompletedStoryCountList   " + storyAndCompletedStoryCountList+"size"+storyAndCompletedStoryCountList.size ());

		            if(storyAndCompletedStoryCountList != null && storyAndCompletedStoryCountList.size() != 0)
		            {
		            	for (int i = 0; i < storyAndCompletedStoryCountList.size(); i++)
		            	{
		            		Integer totalStorys = 0;
		            		Integer completedStories = 0;
		            		objValues = (Object []) storyAndCompletedStoryCountList.get (i);
		            		Long phId = new Long(objValues[0].toString ());
		            		if(objValues[1] != null)
		            		{
		            			LOGGER.debug ("objCountValues[3]   " + objValues[1]);
		            			totalStorys = new Integer (objValues[1].toString ());
		            		}
		            		else
		            		{
		            			totalStorys = 0;
		            		}
		            		// Story counts are keyed by phase id. A null column is stored as 0,
		            		// while a phase with no row at all gets null.
		            		totalStorysMap.put(phId, totalStorys);

		            		if(objValues[2] != null)
		            		{
		            			LOGGER.debug ("objCountValues[4]   " + objValues[2]);
		            			completedStories = new Integer (objValues[2].toString ());
		            		}
		            		else
		            		{
		            			completedStories = 0;
		            		}
		            		completedStoriesMap.put(phId, completedStories);
		            	}
		            }

		            Iterator  totalCompletedStoryItr = releaseDataList.iterator ( );
		            while(totalCompletedStoryItr.hasNext())
		            {
		            	phaseVO =  (PhaseVO) totalCompletedStoryItr.next ();

		            	phaseVO.setTotalStories (totalStorysMap.get (phaseVO.getId ()));

			            phaseVO.setCompletedStories (completedStoriesMap.get(phaseVO.getId ()));
			            LOGGER.debug ("totalStorysMap ****   "+totalStorysMap);
						LOGGER.debug ("completedStoriesMap ****   "+completedStoriesMap);
						LOGGER.debug ("phaseVO.getTotalStory()@  "+phaseVO.getTotalStories ());
						LOGGER.debug ("phaseVO.getCompletedStory()@   "+ phaseVO.getCompletedStories ());
					}

		            // Portfolio story and completed story counts
					if(releasePlanQueryVO.isFromPortfolioWorkspace ())
					{
						LOGGER.debug ("inside portfolio WS   ");
						Map<Long,Integer> totalPortfolioStoryMap = new HashMap<Long, Integer>();
						Map<Long,Integer> completedPortfolioStoriesMap = new HashMap<Long, Integer>();
						Object[] objectValues = null;
						List portfolioStoryAndCompletedStoryCountList = ReleaseFactory.getPortfolioStoryAndCompletedStoryCount (session,phaseIdSet,releasePlanQueryVO);
						LOGGER.debug ("portfolioStoryAndCompletedStoryCountList   " + portfolioStoryAndCompletedStoryCountList+"size"+portfolioStoryAndCompletedStoryCountList.size ());
						if(portfolioStoryAndCompletedStoryCountList != null && portfolioStoryAndCompletedStoryCountList.size() != 0)
						 {
							 for (int i = 0; i < portfolioStoryAndCompletedStoryCountList.size(); i++)
							 {
								  Integer totalPortfolioStory = 0;
								  Integer completedPortfolioStories = 0;
								  objectValues = (Object []) portfolioStoryAndCompletedStoryCountList.get (i);
								  Long relId = new Long(objectValues[0].toString ());
								  if(objectValues[1] != null)
								  {
									 LOGGER.debug ("objCountValues[1]   " + objectValues[1]);
									 totalPortfolioStory = new Integer (objectValues[1].toString ());
						 		 }
								 else
								 {
									 totalPortfolioStory = 0;
								 }
								 totalPortfolioStoryMap.put(relId, totalPortfolioStory);

								 if(objectValues[2] != null)
								 {
									 LOGGER.debug ("objCountValues[2]   " + objectValues[2]);
									 completedPortfolioStories = new Integer (objectValues[2].toString ());
								 }
								 else
								 {
									 completedPortfolioStories = 0;
								 }
								 completedPortfolioStoriesMap.put(relId, completedPortfolioStories);
							 }
						 }
						Iterator  totalCompletedPortfolioStoryItr = releaseDataList.iterator ( );
				        while(totalCompletedPortfolioStoryItr.hasNext())
				        {
				        	 phaseVO =  (PhaseVO) totalCompletedPortfolioStoryItr.next ();

				        	 phaseVO.setTotalPortfolioStories (totalPortfolioStoryMap.get (phaseVO.getId ()));
				        	 phaseVO.setCompletedPortfolioStory (completedPortfolioStoriesMap.get(phaseVO.getId ()));

				        	 LOGGER.debug ("phaseVO.getTotalPortfolioStories()  "+phaseVO.getTotalPortfolioStories ());
				        	 LOGGER.debug ("phaseVO.getCompletedPortfolioStory()  "+ phaseVO.getCompletedPortfolioStory ());
						 }
					}

					//Portfolio Story Points and Completed Story Points
					if(releasePlanQueryVO.isFromPortfolioWorkspace ())
					{
						LOGGER.debug ("inside portfolio WS   ");
						Map<Long,Integer> totalPortfolioStorypointsMap = new HashMap<Long, Integer>();
						Map<Long,Integer> completedPortfolioStoryPointsMap = new HashMap<Long, Integer>();
						Object[] objectValues = null;
						List portfolioStoryPointsAndCompletedStoryPointsCountList = ReleaseFactory.portfolioStoryPointsAndCompletedStoryPointsCount (session,phaseIdSet,releasePlanQueryVO);
						LOGGER.debug ("portfolioStoryPointsAndCompletedStoryPointsCountList   " + portfolioStoryPointsAndCompletedStoryPointsCountList+"size"+portfolioStoryPointsAndCompletedStoryPointsCountList.size ());
						if(portfolioStoryPointsAndCompletedStoryPointsCountList != null && portfolioStoryPointsAndCompletedStoryPointsCountList.size() != 0)
						 {
							 for (int i = 0; i < portfolioStoryPointsAndCompletedStoryPointsCountList.size(); i++)
							 {
								  Integer totalPortfolioStoryPoints = 0;
								  Integer completedPortfolioStoryPoints = 0;
								  objectValues = (Object []) portfolioStoryPointsAndCompletedStoryPointsCountList.get (i);
								  Long relId = new Long(objectValues[0].toString ());
								  if(objectValues[1] != null)
								  {
									 LOGGER.debug ("objCountValues[1]   " + objectValues[1]);
									 totalPortfolioStoryPoints = new Integer (objectValues[1].toString ());
						 		 }
								 else
								 {
									 totalPortfolioStoryPoints = 0;
								 }
								 totalPortfolioStorypointsMap.put(relId, totalPortfolioStoryPoints);
								 LOGGER.debug ("objCountValues[2]  @#@#before If "+objectValues[2]);
								 if(objectValues[2] != null)
								 {
									 LOGGER.debug ("objCountValues[2]   " + objectValues[2]);
									 completedPortfolioStoryPoints = new Integer (objectValues[2].toString ());
								 }
								 else
								 {
									 completedPortfolioStoryPoints = 0;
								 }
								 completedPortfolioStoryPointsMap.put(relId, completedPortfolioStoryPoints);
							 }
						 }
						Iterator  totalCompletedPortfolioStoryItr = releaseDataList.iterator ( );
				        while(totalCompletedPortfolioStoryItr.hasNext())
				        {
				        	 phaseVO =  (PhaseVO) totalCompletedPortfolioStoryItr.next ();

				        	 phaseVO.setTotalPortfolioStoryPoints (totalPortfolioStorypointsMap.get (phaseVO.getId ()));
				        	 phaseVO.setCompletedPortfolioStoryPoints (completedPortfolioStoryPointsMap.get(phaseVO.getId ()));

				        	 LOGGER.debug ("phaseVO.getTotalPortfolioStoryPoints() "+phaseVO.getTotalPortfolioStoryPoints ());
				        	 LOGGER.debug ("phaseVO.getCompletedPortfolioStoryPoints()  "+ phaseVO.getCompletedPortfolioStoryPoints ());
						 }
					}

		            LOGGER.debug  ("releasePlanQueryVO.getTeamId() ****   " + releasePlanQueryVO.getTeamId());
		            LOGGER.debug  ("isTeamWorkspace ****   " + isTeamWorkspace);

		            List completedStoryPointsList = ReleaseFactory.getCompletedStoriesAndStoryPointsByPhaseIdSet (session,phaseIdSet,releasePlanQueryVO.getTeamId(), isTeamWorkspace);
		            if(completedStoryPointsList != null && completedStoryPointsList.size() != 0)
		            {
		            	for (int j = 0; j < completedStoryPointsList.size(); j++)
		            	{
		            		Integer completedVelocity = 0;
		            		objCompletedStoryPoints = (Object []) completedStoryPointsList.get (j);

		            		// Completed points come from column 2. A null value is stored as 0 for
		            		// that phase.
		            		Long phaId = new Long(objCompletedStoryPoints[0].toString ());
		            		if(objCompletedStoryPoints[2] != null)
		            		{
		            			completedVelocity = new Integer (objCompletedStoryPoints[2].toString ());
		            		}
		            		completedStoryPointsMap.put(phaId, completedVelocity);
		            	}
		            }

		            totalStoryPointsMap = ReleaseFactory.getTotalStoryPointsByPhaseIdSet (session, phaseIdSet,projectId,releasePlanQueryVO.getTeamId(), isTeamWorkspace);
		            LOGGER.debug ("plannedStoryPointsMap ****   "+plannedStoryPointsMap);
					LOGGER.debug ("completedStoryPointsMap ****   "+completedStoryPointsMap);
					LOGGER.debug ("totalStoryPointsMap ****   "+totalStoryPointsMap);

					HashMap<Long, Double> sprintIdToProgressMap = null;
					LOGGER.debug ("releasePlanQueryVO.isFromPortfolioWorkspace() in fetch phase  ****   "+releasePlanQueryVO.isFromPortfolioWorkspace ());
					LOGGER.debug ("releasePlanQueryVO.getIsFromProgramRelModule() in fetch phase ****   "+releasePlanQueryVO.getIsFromProgramRelModule ());

					// The same portfolio-versus-team choice used for releases applies here, with
					// the phase ids passed as the second id set.
					if (releasePlanQueryVO.isFromPortfolioWorkspace () && !releasePlanQueryVO.getIsFromProgramRelModule ()) { //Sprint progress on Portfolio Level
						LOGGER.debug ("inside progress for portfolio");
						sprintIdToProgressMap = getReleaseProgressForPortfolio (session, null, phaseIdSet);
					}else {
						sprintIdToProgressMap = this.getReleaseOrSprintProgress (session, null, phaseIdSet, releasePlanQueryVO.getTeamId(), isTeamWorkspace);
					}

					// iterate & update
					Iterator  releaseListIter = releaseDataList.iterator ( );
					Long phId = null;
			        while(releaseListIter.hasNext ()) {
						PhaseVO phVO =  (PhaseVO) releaseListIter.next ();
			        	phId = phVO.getId();

			        	Integer totalStoryPoints = 0;
			        	Integer plannedStoryPoints = 0;
			        	Integer remainingStoryPoints = 0;
			        	Integer completedStoryPoints = 0;

			        	if (totalStoryPointsMap.get (phId) != null){
			        		totalStoryPoints = totalStoryPointsMap.get (phId);
			        	}
			        	if (plannedStoryPointsMap.get(phId) != null) {
							plannedStoryPoints = plannedStoryPointsMap.get (phId);
						}
			        	if(completedStoryPointsMap.get(phId) != null)
			        	{
			        		completedStoryPoints = completedStoryPointsMap.get (phId);
			        	}

			        	phVO.setTotalStoryPoints (totalStoryPoints);
						phVO.setPlannedStoryPoints (plannedStoryPoints);
						phVO.setCompletedStoryPoints (completedStoryPoints);

			        	// Phase remaining points follow the release rule: total minus planned,
			        	// never below 0. Completed points are reported separately and do not enter
			        	// this difference.
			        	remainingStoryPoints = totalStoryPoints - plannedStoryPoints;

			        	// remaining points never go below zero
			        	if (remainingStoryPoints < 0) {
			        		remainingStoryPoints = 0;
						}
		        		phVO.setRemainingStoryPoints (remainingStoryPoints);
		        		// A baselined phase reports progress 1.0 whatever value the progress map
		        		// holds.
		        		if ("B".equalsIgnoreCase (phVO.getStatus().getStateType ())){
							phVO.setProgress (1.0);
						} else {
							phVO.setProgress (sprintIdToProgressMap.get (phId));
						}
			        }
				}

			} else {// no data rows
				LOGGER.debug ("totalRows inside else "+ count);
				// totalRows is forced to 0 here even if the count query returned a non-zero value,
				// so callers never see a count without rows.
				countAndValues.put ("totalRows", new Long(0));
			}

			// When no data rows were returned, releaseDataList is still null at this point and is
			// stored as null.
			countAndValues.put ("releaseDataList", releaseDataList);

		} catch (StestException se){
			LOGGER.debug ("in releaseServiceBeanImpl->StestException");
			LOGGER.printStackTrace (se);
			// Application errors, such as a deleted release, are rethrown unchanged so their
			// message keys reach the caller.
			throw se;
		} catch (Throwable th)	{
			LOGGER.debug ("in releaseServiceBeanImpl->Throwable");
			LOGGER.printStackTrace (th);
			// Any other failure, including runtime errors from row parsing, is wrapped in a
			// StestSystemException.
			throw new StestSystemException (th);
		} finally {
			// Instrumentation is closed on every exit path, both on success and on error.
			StestLogger.endMethodInstrument (getClass ().getName (), "handleGetReleaseData");
		}
		return countAndValues;
	}

}
