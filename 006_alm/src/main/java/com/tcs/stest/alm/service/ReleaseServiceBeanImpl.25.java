package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.ArtifactGroupVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean 
{ 
	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * Builds one level of the release plan tree below the node named in the query, returning
	 * release, phase, activity, test suite or artifact group VOs with their RBAC flags. Project
	 * id, user pk and team id are required.
	 */
	@Override
	protected List handleGetReleasePlanTree(Session session, TenantVO tenantVO, ReleasePlanQueryVO releasePlanQueryVO) throws StestException
	{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetReleasePlanTree");

		List releasePlanTree = null;

		try 
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			Long projectId = releasePlanQueryVO.getProjectId();
			LOGGER.debug(":@getReleasePlanTree#projectId : "+projectId);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull ( projectId, "projectId" );

			Long userPk = releasePlanQueryVO.getUserPK();
			LOGGER.debug(":@getReleasePlanTree#userPk : "+userPk);
			ReqAndTestCaseServiceUtilities.throwErrorIfNull ( userPk, "userPk" );

			LOGGER.debug(":@getReleasePlanTree#teamId : "+releasePlanQueryVO.getTeamId());
			ReqAndTestCaseServiceUtilities.throwErrorIfNull ( releasePlanQueryVO.getTeamId(), "teamId" );

			boolean isTeamWorkspace = releasePlanQueryVO.isTeamWorkspace();
			LOGGER.debug(":@getReleasePlanTree#isTeamWorkspace : "+isTeamWorkspace);

			LOGGER.debug(":@getReleasePlanTree#projectTeamId : "+releasePlanQueryVO.getProjectTeamId());

			CustomFieldsQueryManager customFieldsQueryManager = null;
			Long releaseId = releasePlanQueryVO.getReleaseId();
			LOGGER.debug(":@getReleasePlanTree#releaseId : "+releaseId);
			Long phaseId = releasePlanQueryVO.getPhaseId();
			LOGGER.debug(":@getReleasePlanTree#phaseId : "+phaseId);
			Long activityId = releasePlanQueryVO.getActivityId();
			LOGGER.debug(":@getReleasePlanTree#activityId : "+activityId);
			LOGGER.debug(":@getReleasePlanTree#getFilterClause : "+releasePlanQueryVO.getFilterClause());
			String keyword = releasePlanQueryVO.getKeyword();
			LOGGER.debug(":@getReleasePlanTree#keyword : "+keyword);
			boolean isArchive = releasePlanQueryVO.isArchive();
			LOGGER.debug(":@getReleasePlanTree#isArchive : "+isArchive);
			boolean isActiveOnly = releasePlanQueryVO.isActiveOnly();
			LOGGER.debug(":@getReleasePlanTree#isActiveOnly: "+isActiveOnly);
			boolean isDeleted = false;
			String path = null;
			String parentPath = null; 
			int parentLevel = -1;

			// A keyword made only of whitespace counts as no keyword.
			boolean useKeyword = ( keyword != null && !keyword.trim().isEmpty());

			boolean fetchReleases = false;
			boolean fetchPhases = false;
			boolean fetchActivities = false;
			boolean fetchTestSuites = false;
			boolean fetchArtifactGroups = false;
			Integer totalCount = 0;
			List results = null; Object[] row = null;
			Release release = null;

			// Only the most specific id given decides what is fetched: activity, then phase, then
			// release, then project. Each level lists the children of that node.
			if ( activityId != null ) 
			{
				Activity activity = ActivityFactory.findByPrimaryKey(session, activityId);

				// Activities with an SDLC sub-phase come from the release module. Their detail row
				// has a different layout, with the testing flag at column 2 and the deleted flag
				// at column 4.
				boolean isFromReleaseModule = false;
				if( activity.getSdlcSubPhase() != null )
				{	isFromReleaseModule = true;}

				results = ActivityFactory.getActivityDetails(session, activityId, isFromReleaseModule);

				if ( results == null || results.isEmpty() ) 
					ReqAndTestCaseServiceUtilities.throwStestException( String.format ( ALMApplicationProperties.ACTIVITY_DELETED, ""), "ACTIVITY_DELETED" );

				if ( results.size() != 1 ) 
					throw new StestSystemException ("More than one Activities for a single primary key.... ");

				// Get Parent path and fetch test suites
				row = (Object[]) results.get(0);
				parentPath = ( row[1] != null ) ? row[1].toString() : null;

				// Release-module activities list test suites when the sub-phase is a testing one
				// and artifact groups otherwise. Other activities always list test suites.
				if ( isFromReleaseModule )
				{
					boolean isTestingActivity = ( row[2] != null ) ? new Boolean(row[2].toString()) : false;

					if( isTestingActivity )	{ fetchTestSuites = true; }
					else 					{ fetchArtifactGroups = true; }

					isDeleted = ( row[4] != null ) ? new Boolean(row[4].toString()) : null;
				}
				else 
				{
					fetchTestSuites = true;
					isDeleted = ( row[3] != null ) ? new Boolean(row[3].toString()) : null;
				}

				if ( isDeleted )
					ReqAndTestCaseServiceUtilities.throwStestException( String.format ( 
							ALMApplicationProperties.ACTIVITY_DELETED, ( row[3] != null ) ? row[3].toString() : null), "ACTIVITY_DELETED" );
			}
			else if ( phaseId != null )
			{
				results = PhaseFactory.getPhaseDetails(session, phaseId);

				if ( results == null || results.isEmpty() ) 
					ReqAndTestCaseServiceUtilities.throwStestException( String.format (ALMApplicationProperties.PHASE_DELETED, ""), "PHASE_DELETED" );

				if ( results.size() != 1 ) 
					throw new StestSystemException ("More than one Phase for a single primary key.... ");

				// Get Parent path and fetch Activities
				row = (Object[]) results.get(0);
				parentPath = ( row[1] != null ) ? row[1].toString() : null;
				isDeleted = ( row[3] != null ) ? new Boolean(row[3].toString()) : null;

				if ( isDeleted )
					ReqAndTestCaseServiceUtilities.throwStestException( String.format ( 
							ALMApplicationProperties.PHASE_DELETED, ( row[2] != null ) ? row[2].toString() : null), "PHASE_DELETED" );

				fetchActivities = true;
			}
			else if ( releaseId != null )
			{
				results = ReleaseFactory.getReleaseDetails(session, releaseId);

				if ( results == null || results.isEmpty() ) 
					ReqAndTestCaseServiceUtilities.throwStestException( String.format (ALMApplicationProperties.RELEASE_DELETED, ""), "RELEASE_DELETED" );

				if ( results.size() != 1 ) 
					throw new StestSystemException ("More than one Release for a single primary key.... ");

				// Get Parent path and fetch Phases
				row = (Object[]) results.get(0);
				parentPath = ( row[1] != null ) ? row[1].toString() : null;
				isDeleted = ( row[3] != null ) ? new Boolean(row[3].toString()) : null;

				if ( isDeleted )
					ReqAndTestCaseServiceUtilities.throwStestException( String.format ( 
							ALMApplicationProperties.RELEASE_DELETED, ( row[2] != null ) ? row[2].toString() : null), "RELEASE_DELETED" );

				fetchPhases = true;
			} else if ( projectId != null ) 
			{
				// The project node is the tree root. Its path is "PL" plus the project id, and its
				// level is fixed at 0, so the slash count below is skipped.
				parentPath = "PL" + projectId;
				parentLevel = 0;
				fetchReleases = true;
			}

			// The fetch flags are stored on the query VO because the factory queries read them to
			// pick which child type to select.
			releasePlanQueryVO.setFetchReleases(fetchReleases);
			releasePlanQueryVO.setFetchPhases(fetchPhases);
			releasePlanQueryVO.setFetchActivities(fetchActivities);
			releasePlanQueryVO.setFetchTestSuites(fetchTestSuites);
			releasePlanQueryVO.setFetchArtifactGroups(fetchArtifactGroups);

			LOGGER.debug(":@getReleasePlanTree#parentPath : "+parentPath);
			LOGGER.debug(":@fetchReleases : "+releasePlanQueryVO.isFetchReleases()+"   :@fetchPhases : "+releasePlanQueryVO.isFetchPhases()+"   :@fetchActivities : "+releasePlanQueryVO.isFetchActivities()+"   :@fetchTestSuites : "+releasePlanQueryVO.isFetchTestSuites()+"   :@fetchArtifactGroups : "+releasePlanQueryVO.isFetchArtifactGroups());

			// Only the ancestor paths found by id reach this block; the project root sets its
			// level to 0 above. The level is the number of "/" separators in the parent path, so a
			// path with two slashes gives level 2.
			if ( parentLevel == -1 && parentPath != null)
			{
				// Find the level of the hierarchy of the parent path
				int length = parentPath.length();      
				String pathWithoutSeparator = parentPath.replaceAll("/", "");
				int noOfSlashes = length - pathWithoutSeparator.length();
				parentLevel = noOfSlashes;
			}

			// The "/%" suffix forms a prefix pattern matching every path below the parent. For
			// example, parent "PL5/R3" gives "PL5/R3/%".
			path = parentPath + "/" + "%";
			LOGGER.debug(":@getReleasePlanTree#path : "+path);
			LOGGER.debug(":@getReleasePlanTree#parentLevel : "+parentLevel);

			// Secured object ids are only needed for the explorer query, which checks RBAC per
			// node type. Archive queries skip the lookup entirely.
			if( !isArchive ) 
			{
				List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Release Plan");
				SecuredObjectVO securedObjectVO = null;
				int noOfSecuredObjects = secObjVOList.size();

				// Each node type name is matched exactly; names not in this list are ignored. If a
				// name repeats, the last match wins.
				for ( int i = 0 ; i < noOfSecuredObjects ; i++) 
				{
					securedObjectVO = secObjVOList.get(i);

					if ( "Release".equals( securedObjectVO.getName() ) )
					{
						releasePlanQueryVO.setReleaseSecuredObjId ( securedObjectVO.getId() );
					}
					else if ( "Phase".equals( securedObjectVO.getName() ) )
					{
						releasePlanQueryVO.setPhaseSecuredObjId ( securedObjectVO.getId() );
					}
					else if ( "Activity".equals( securedObjectVO.getName() ) )
					{
						releasePlanQueryVO.setActivitySecuredObjId ( securedObjectVO.getId() );
					}
					else if ( "Test Set".equals( securedObjectVO.getName() ) )
					{
						releasePlanQueryVO.setTestSuiteSecuredObjId ( securedObjectVO.getId() );
					} 
					else if ( "Artifact Group".equals( securedObjectVO.getName() ) )
					{
						releasePlanQueryVO.setArtifactGroupSecuredObjId ( securedObjectVO.getId() );
					}
				}

			}
			// The phases grid joins custom fields on the phase table's customfields_fk column. The
			// manager must be built before the query is transformed, because the transform uses
			// its config map.
			if (releasePlanQueryVO.isFetchForPhasesGrid()) 
			{
				String joinColumnName = "p.customfields_fk";
				String entityType = "Phase";
				CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
				customFieldQueryVO.setJoinColumnName(joinColumnName);

				customFieldsQueryManager = new CustomFieldsQueryManager(session, customFieldQueryVO,  entityType, releasePlanQueryVO.getProjectId(), userSettings,  null);
				releasePlanQueryVO.setCustomFieldQuery(customFieldQueryVO);

				this.transformQueryForReleaseAndPhase(releasePlanQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), fetchPhases, userSettings);
			}
			// Keyword search replaces the normal tree query and does not run the separate count
			// query, so totalCount stays 0 in that path.
			if ( useKeyword ) 
			{
				if(isArchive){
					LOGGER.debug(" @@#$isArchive search tree "+isArchive);
				}
				else{
					LOGGER.debug(" @@#$isExplorer search tree "+isArchive);}
				results = ReleaseFactory.searchReleasePlanTree(session, parentPath, parentLevel, keyword, releasePlanQueryVO);

			}
			else
			{
				if (releasePlanQueryVO.isFetchForPhasesGrid()) 
				{
					// Get count.
					releasePlanQueryVO.setCountQuery(true);
					results = ReleaseFactory.getReleasePlanTree(session, parentPath, parentLevel, releasePlanQueryVO);
					if(results != null && !results.isEmpty()) 
					{
						totalCount = new Integer(results.get(0).toString());
						LOGGER.debug("totalCount----> "+totalCount);
					}
					if(totalCount == null || totalCount == 0) 
					{
						return new ArrayList();
					}
					releasePlanQueryVO.setCountQuery(false);
				}
				results = ReleaseFactory.getReleasePlanTree(session, parentPath, parentLevel, releasePlanQueryVO);
			}

			if ( results != null &&  !results.isEmpty() ) 
			{
				int size = results.size();
				LOGGER.debug(":@Size results : "+size);
				releasePlanTree = new ArrayList();
				row = null;

				Long pathMapFk = null;
				String pathMapPath = null;
				Long id = null;
				String name = null;
				String description = null;
				Integer sequence = null;

				Timestamp startDate = null;
				Timestamp endDate = null;
				String startDateString = null;
				String endDateString = null;

				String versionNo = null;
				String codeRepoUrl = null;
				String codeTagUrl = null;
				Long statusPk = null; 
				String statusDomainValue = null; 
				String statusType = null;
				String statusDomainId = null;

				Timestamp plannedStartDate = null;
				Timestamp plannedEndDate = null;
				Timestamp actualStartDate = null;
				Timestamp actualEndDate = null;

				String plannedStartDateString = null;
				String plannedEndDateString = null;
				String actualStartDateString = null;
				String actualEndDateString = null;

				boolean isNotified = false; Long parentId = null;
				Long sdlcPhaseId = null; String sdlcPhaseName = null;  
				String startedByUserId = null; String startedByUserName = null;
				String endedByUserId = null; String statusColorCode = null; String endedByUserName = null;

				Long buildId = null; String buildName = null; 
				Long sdlcSubPhaseId = null; String sdlcSubPhaseName = null; boolean isTestingSdlcSubPhase = false;
				Long testConfigurationVersionId = null; String automationTypeDomainId = null; 
				Long teamId = null; String teamName = null;

				Long enterpriseRelId = null;
				String enterpriseRelName = null;

				Long releaseTypeId = null;
				String releaseTypeName = null;

				ReleaseVO releaseVO = null;
				PhaseVO phaseVO = null;
				ActivityVO activityVO = null;
				TestSetVO testSuiteVO = null;
				ArtifactGroupVO artifactGroupVO = null;

				DomainValueVO statusVO = null;

				PermissionVO parentPermission = releasePlanQueryVO.getParentPermission();
				PermissionVO rbacPermission = null;


				ReleaseVO enterpriseRelVO=null;

				int index = 0;
				HashSet<Long> releaseIdSet = null;
				HashSet<Long> testSuiteIdSet = null;

				// Ids are collected only where a follow-up lookup needs them: team lists for
				// releases, and upgraded-version counts for non-archive test suites.
				if( fetchReleases )	{ releaseIdSet = new HashSet(size); }
				else if( fetchTestSuites  && !isArchive )	{ testSuiteIdSet = new HashSet(size); }

				// All per-row locals are reset at the start of each iteration so no value from the
				// previous row leaks into a node whose column was null.
				for ( int i = 0 ; i < size ; i++) 
				{
					pathMapFk = null; pathMapPath = null;
					id = null; name = null; description = null;
					sequence = null; startDate = null; endDate = null; startDateString = null; endDateString = null;

					versionNo = null; codeRepoUrl = null; codeTagUrl = null; 
					statusPk = null; statusDomainValue = null; statusType = null; statusDomainId = null;
					plannedStartDate = null; plannedEndDate = null; actualStartDate = null; actualEndDate = null;
					plannedStartDateString = null; plannedEndDateString = null; actualStartDateString = null; actualEndDateString = null;
					isNotified = false; parentId = null;
					sdlcPhaseId = null; sdlcPhaseName = null;
					startedByUserId = null; startedByUserName = null;
					endedByUserId = null; endedByUserName = null;
					buildId = null; buildName = null;
					sdlcSubPhaseId = null; sdlcSubPhaseName = null; isTestingSdlcSubPhase = false;
					testConfigurationVersionId = null; automationTypeDomainId = null; teamId = null; teamName = null;

					releaseVO = null;
					phaseVO = null; activityVO = null; testSuiteVO = null; artifactGroupVO = null;

					statusVO = null; statusColorCode = null;

					enterpriseRelId = null;
					enterpriseRelName = null;
					enterpriseRelVO = null;

					releaseTypeId = null;
					releaseTypeName = null;

					rbacPermission = null;

					row = (Object[]) results.get(i);

					// Columns 0 and 1 are always the path-map key and the path, whatever the node
					// type.
					pathMapFk = new Long ( row[0].toString() );
					pathMapPath = row[1].toString();

					rbacPermission = this.populateRbacPermission(row, parentPermission, isArchive);

					// Column layout depends on the archive flag: archive rows carry the path-map
					// key and path followed directly by the entity columns (start at 2). Explorer
					// rows carry five more columns between them that populateRbacPermission reads
					// (start at 7).
					if(isArchive)
					{
						index = 2;
					}
					else
					{
						index = 7;
					}

					// From here on every read advances index by exactly one column. The branch
					// below must consume columns in the same order and count as the query that
					// produced the row, or every later field shifts.
					id = new Long ( row[index++].toString() );
					name = row[index++].toString();
					description = ( row[index] != null ) ? row[index].toString() : null; index++;
					sequence = new Integer ( row[index++].toString() );

					if (fetchReleases) 
					{
						startDate=(Timestamp) row[index++];
						if( startDate!=null )
						{ 
							startDateString = DateTimeUtilities.formatDateForUser( userSettings, startDate ); }

						endDate=(Timestamp) row[index++];
						if( endDate!=null ) { 
							endDateString = DateTimeUtilities.formatDateForUser( userSettings, endDate ); }
						// The pre-increment reads here skip the column already read. The trailing
						// index++ then moves past the last column read in this group.
						versionNo = ( row[index] != null ) ? row[index].toString() : null;
						codeRepoUrl = ( row[++index] != null ) ? row[index].toString() : null; 
						codeTagUrl = ( row[++index] != null ) ? row[index].toString() : null; 
						index++; 
						statusPk = new Long ( row[index++].toString() );
						statusDomainValue = row[index++].toString();
						statusType = ( row[index] != null ) ? row[index].toString() : null;

						enterpriseRelId = ( row[++index] != null ) ? new Long ( row[index].toString() ) : null;
						enterpriseRelName = ( row[++index] != null ) ? row[index].toString() : null;
						index++;

						LOGGER.debug("enterpriseRelId : "+enterpriseRelId
								+"       EnterPriseRelName : "+enterpriseRelName);

						releaseTypeId = ( row[index] != null ) ? new Long ( row[index].toString() ) : null;
						releaseTypeName = ( row[++index] != null ) ? row[index].toString() : null;
						index++;

						LOGGER.debug("releaseTypeId : "+releaseTypeId
								+"       releaseTypeName : "+releaseTypeName);


						statusVO = new DomainValueVO();
						statusVO.setId(statusPk);
						statusVO.setDomainValue(statusDomainValue);
						statusVO.setStateType(statusType);

						// An enterprise release reference is attached only when both its id and
						// name are present.
						if ( enterpriseRelId != null && enterpriseRelName != null ){
							enterpriseRelVO = new ReleaseVO();
							enterpriseRelVO.setId(enterpriseRelId);
							enterpriseRelVO.setName(enterpriseRelName);
						}

						releaseVO = new ReleaseVO();
						releaseVO.setPathMapFk(pathMapFk);
						releaseVO.setPath(pathMapPath);
						releaseVO.setRead(rbacPermission.isRead());
						releaseVO.setCreate(rbacPermission.isCreate());
						releaseVO.setUpdate(rbacPermission.isUpdate());
						releaseVO.setDelete(rbacPermission.isDelete());
						releaseVO.setAdmin(rbacPermission.isAdmin());
						releaseVO.setPermFlag(rbacPermission.getPermissionFlag());
						releaseVO.setRbacPermission(rbacPermission);

						releaseVO.setId(id);
						releaseVO.setName(name);
						releaseVO.setDescription(description);
						releaseVO.setSequenceId(sequence);
						releaseVO.setStartDateString(startDateString);
						releaseVO.setEndDateString(endDateString);
						releaseVO.setVersionNo(versionNo);
						releaseVO.setCodeRepoUrl(codeRepoUrl);
						releaseVO.setCodeTagUrl(codeTagUrl);
						releaseVO.setStatus(statusVO);

						releaseVO.setEnterpriseRelease(enterpriseRelVO);
						releaseVO.setReleaseTypeId(releaseTypeId);
						releaseVO.setReleaseTypeName(releaseTypeName);

						releasePlanTree.add(releaseVO);

						if( releaseIdSet != null ) 
						{
							releaseIdSet.add( releaseVO.getId() );
						}
					}
					else if (fetchPhases) 
					{
						Map customFieldDataVOMap = null;

						plannedStartDate=(Timestamp) row[index++];
						if( plannedStartDate!=null ) {plannedStartDateString = DateTimeUtilities.formatDateForUser( userSettings, plannedStartDate ); }
						plannedEndDate=(Timestamp) row[index++];
						if( plannedEndDate!=null ) {plannedEndDateString = DateTimeUtilities.formatDateForUser( userSettings, plannedEndDate ); }
						actualStartDate=(Timestamp) row[index++];
						if( actualStartDate!=null ) {actualStartDateString = DateTimeUtilities.formatDateForUser( userSettings, actualStartDate ); }
						actualEndDate=(Timestamp) row[index++];
						if( actualEndDate!=null ) {actualEndDateString = DateTimeUtilities.formatDateForUser( userSettings, actualEndDate ); }			
						// For phases the parent id is the owning release id. For activities it is
						// the phase id, and for test suites and artifact groups it is the activity
						// id.
						isNotified = new Boolean ( row[index++].toString() ) ; parentId = new Long ( row[index++].toString() );
						statusPk = new Long ( row[index++].toString() );
						statusDomainValue = row[index++].toString();
						statusType = ( row[index] != null ) ? row[index].toString() : null;
						index++;

						// The phases grid query adds a status color column right after the status
						// type. The index only moves past it when that grid flag is set.
						if(releasePlanQueryVO.isFetchForPhasesGrid()) 
						{
							statusColorCode = ( row[index] != null ) ? row[index].toString() : null;
							index++;
						}

						sdlcPhaseId = ( row[index] != null ) ? new Long ( row[index].toString() ) : null;
						sdlcPhaseName = ( row[++index] != null ) ? row[index].toString() :null;
						startedByUserId = ( row[++index] != null ) ? row[index].toString() :null;
						startedByUserName = ( row[++index] != null ) ? row[index].toString() :null;
						endedByUserId = ( row[++index] != null ) ? row[index].toString() :null;
						endedByUserName = ( row[++index] != null ) ? row[index].toString() :null;
						index++;

						// Custom field values occupy the columns after the fixed phase columns.
						// The current index is passed so the manager reads from the first of them.
						if(releasePlanQueryVO.isFetchForPhasesGrid()) 
						{
							customFieldDataVOMap = customFieldsQueryManager.getCustomResultMap(row, index);
						}

						statusVO = new DomainValueVO();
						statusVO.setId(statusPk);
						statusVO.setDomainValue(statusDomainValue);
						statusVO.setStateType(statusType);

						if(releasePlanQueryVO.isFetchForPhasesGrid())statusVO.setColorCode(statusColorCode);

						phaseVO = new PhaseVO();
						phaseVO.setPathMapFk(pathMapFk);
						phaseVO.setPath(pathMapPath);
						phaseVO.setRead(rbacPermission.isRead());
						phaseVO.setCreate(rbacPermission.isCreate());
						phaseVO.setUpdate(rbacPermission.isUpdate());
						phaseVO.setDelete(rbacPermission.isDelete());
						phaseVO.setAdmin(rbacPermission.isAdmin());
						phaseVO.setPermFlag(rbacPermission.getPermissionFlag());
						phaseVO.setRbacPermission(rbacPermission);

						phaseVO.setId(id); 
						phaseVO.setName(name); phaseVO.setDescription(description);
						phaseVO.setSequenceId(sequence);
						phaseVO.setPlannedStartDateString(plannedStartDateString);
						phaseVO.setPlannedEndDateString(plannedEndDateString);
						phaseVO.setActualStartDateString(actualStartDateString);
						phaseVO.setActualEndDateString(actualEndDateString);
						phaseVO.setIsNotified(isNotified);
						phaseVO.setReleaseId(parentId);
						phaseVO.setStatus(statusVO);
						phaseVO.setSdlcPhaseId(sdlcPhaseId);
						phaseVO.setSdlcPhaseName(sdlcPhaseName);
						phaseVO.setStartedByUserId(startedByUserId);
						phaseVO.setStartedByUserName(startedByUserName);
						phaseVO.setEndedByUserId(endedByUserId);
						phaseVO.setEndedByUserName(endedByUserName);
						phaseVO.setCustomFieldDataVOMap(customFieldDataVOMap);
						if (releasePlanQueryVO.isFetchForPhasesGrid()) phaseVO.setTotalCount(totalCount);
						releasePlanTree.add(phaseVO);
					} 
					else if (fetchActivities) 
					{
						plannedStartDate=(Timestamp) row[index++];
						if( plannedStartDate!=null ) {plannedStartDateString = DateTimeUtilities.formatDateForUser( userSettings, plannedStartDate ); }
						plannedEndDate=(Timestamp) row[index++];
						if( plannedEndDate!=null ) {plannedEndDateString = DateTimeUtilities.formatDateForUser( userSettings, plannedEndDate ); }
						actualStartDate=(Timestamp) row[index++];
						if( actualStartDate!=null ) {actualStartDateString = DateTimeUtilities.formatDateForUser( userSettings, actualStartDate ); }
						actualEndDate=(Timestamp) row[index++];
						if( actualEndDate!=null ) {actualEndDateString = DateTimeUtilities.formatDateForUser( userSettings, actualEndDate ); }	
						parentId = new Long ( row[index++].toString() );

						statusPk = new Long ( row[index++].toString() );
						statusDomainValue = row[index++].toString();
						statusDomainId = ( row[index] != null ) ? row[index].toString() : null;
						buildId = ( row[++index] != null ) ? new Long ( row[index].toString() ) : null;
						buildName = ( row[++index] != null ) ? row[index].toString() : null;
						sdlcSubPhaseId = ( row[++index] != null ) ? new Long ( row[index].toString() ) : null;
						sdlcSubPhaseName = ( row[++index] != null ) ? row[index].toString() : null;
						isTestingSdlcSubPhase = ( row[++index] != null ) ? new Boolean( row[index].toString() ) : false;
						startedByUserId = ( row[++index] != null ) ? row[index].toString() :null;
						startedByUserName = ( row[++index] != null ) ? row[index].toString() :null;
						endedByUserId = ( row[++index] != null ) ? row[index].toString() :null;
						endedByUserName = ( row[++index] != null ) ? row[index].toString() :null;
						index++;

						statusVO = new DomainValueVO();
						statusVO.setId(statusPk);
						statusVO.setDomainValue(statusDomainValue);
						statusVO.setDomainId(statusDomainId);

						activityVO = new ActivityVO();
						activityVO.setPathMapFk(pathMapFk);
						activityVO.setPath(pathMapPath);
						activityVO.setRead(rbacPermission.isRead());
						activityVO.setCreate(rbacPermission.isCreate());
						activityVO.setUpdate(rbacPermission.isUpdate());
						activityVO.setDelete(rbacPermission.isDelete());
						activityVO.setAdmin(rbacPermission.isAdmin());
						activityVO.setPermFlag(rbacPermission.getPermissionFlag());
						activityVO.setRbacPermission(rbacPermission);

						activityVO.setId(id); 
						activityVO.setName(name); activityVO.setDescription(description);
						activityVO.setSequenceId(sequence);
						activityVO.setPlannedStartDateString(plannedStartDateString);
						activityVO.setPlannedEndDateString(plannedEndDateString);
						activityVO.setActualStartDateString(actualStartDateString);
						activityVO.setActualEndDateString(actualEndDateString);
						activityVO.setPhaseId(parentId);
						activityVO.setStatus(statusVO);
						activityVO.setBuildId(buildId);
						activityVO.setBuildName(buildName);
						activityVO.setSdlcSubPhaseId(sdlcSubPhaseId);
						activityVO.setSdlcSubPhaseName(sdlcSubPhaseName);
						activityVO.setIsTestingSdlcSubPhase(isTestingSdlcSubPhase);
						activityVO.setStartedByUserId(startedByUserId);
						activityVO.setStartedByUserName(startedByUserName);
						activityVO.setEndedByUserId(endedByUserId);
						activityVO.setEndedByUserName(endedByUserName);


						releasePlanTree.add(activityVO);
					} 
					else if (fetchTestSuites) 
					{
						parentId = new Long ( row[index++].toString() );
						testConfigurationVersionId = ( row[index] != null ) ? new Long ( row[index].toString() ) : null;
						automationTypeDomainId = ( row[++index] != null ) ? row[index].toString() : null;
						index++;
						teamId = new Long ( row[index++].toString() );
						teamName = row[index++].toString();

						testSuiteVO = new TestSetVO();
						testSuiteVO.setPathMapFk(pathMapFk);
						testSuiteVO.setPath(pathMapPath);
						testSuiteVO.setRead(rbacPermission.isRead());
						testSuiteVO.setCreate(rbacPermission.isCreate());
						testSuiteVO.setUpdate(rbacPermission.isUpdate());
						testSuiteVO.setDelete(rbacPermission.isDelete());
						testSuiteVO.setAdmin(rbacPermission.isAdmin());
						testSuiteVO.setPermFlag(rbacPermission.getPermissionFlag());
						testSuiteVO.setRbacPermission(rbacPermission);

						testSuiteVO.setId(id); 
						testSuiteVO.setName(name); testSuiteVO.setDescription(description);
						testSuiteVO.setSequenceId(sequence);
						testSuiteVO.setActivityId(parentId);
						testSuiteVO.setConfigVersionId(testConfigurationVersionId);
						testSuiteVO.setAutomationTypeDomainId(automationTypeDomainId);
						testSuiteVO.setTeamId(teamId);
						testSuiteVO.setTeamName(teamName);

						// Archive rows skip the upgraded-version lookup and are marked as having
						// no upgraded version directly.
						if( isArchive  )
						{
							testSuiteVO.setHasUpgradedVersion( false );
						}
						else if( testSuiteIdSet != null ) 
						{
							testSuiteIdSet.add( testSuiteVO.getId() );
						}

						releasePlanTree.add(testSuiteVO);
					}
					else if (fetchArtifactGroups) 
					{
						parentId = new Long ( row[index++].toString() );
						teamId = new Long ( row[index++].toString() );
						teamName = row[index++].toString();

						artifactGroupVO = new ArtifactGroupVO();
						artifactGroupVO.setPathMapFk(pathMapFk);
						artifactGroupVO.setPath(pathMapPath);
						artifactGroupVO.setRead(rbacPermission.isRead());
						artifactGroupVO.setCreate(rbacPermission.isCreate());
						artifactGroupVO.setUpdate(rbacPermission.isUpdate());
						artifactGroupVO.setDelete(rbacPermission.isDelete());
						artifactGroupVO.setAdmin(rbacPermission.isAdmin());
						artifactGroupVO.setPermFlag(rbacPermission.getPermissionFlag());
						artifactGroupVO.setRbacPermission(rbacPermission);

						artifactGroupVO.setId(id); 
						artifactGroupVO.setName(name); artifactGroupVO.setDescription(description);
						artifactGroupVO.setSequenceId(sequence);
						artifactGroupVO.setActivityId(parentId);
						artifactGroupVO.setTeamId(teamId);
						artifactGroupVO.setTeamName(teamName);

						releasePlanTree.add(artifactGroupVO);
					}
				}

				// Because fetchReleases is set, every element in the tree is a ReleaseVO, which is
				// why the cast below holds.
				if( fetchReleases ) 
				{
					HashMap<Long, ArrayList<TeamVO>> releaseIdToTeamVOList = 
							getReleaseIdToTeamVOList(session, releaseIdSet, false );

					if ( releaseIdToTeamVOList != null && !releaseIdToTeamVOList.isEmpty() )
					{
						Iterator iterator = releasePlanTree.iterator();

						ArrayList<TeamVO> teamVOList = null;

						while( iterator.hasNext() )
						{
							releaseVO = (ReleaseVO) iterator.next();
							teamVOList = releaseIdToTeamVOList.get( releaseVO.getId() );

							Iterator teamIterator = teamVOList.iterator(); 

							ArrayList<TeamVO> teamList = null;	
							ArrayList<TeamVO> childTeamList = null;
							TeamVO teamVO=null;

							teamList= new ArrayList<TeamVO>();
							childTeamList=new ArrayList<TeamVO>();

							// Project teams are placed before child teams, keeping the order
							// within each group as returned by the lookup.
							while( teamIterator.hasNext() )
							{
								teamVO = (TeamVO) teamIterator.next();
 
								LOGGER.debug("teamVO  ###*  in AAAA"+teamVO);
								boolean isParentTeam=teamVO.isProjectTeam();

								if(isParentTeam){

									teamList.add(teamVO);
									LOGGER.debug("parentTeamName  ###* in AAAA "+teamVO.getName());
								}
								else{

									childTeamList.add(teamVO);
									LOGGER.debug("childTeamName  ###*  in AAAA" +teamVO.getName());
								}
							}
							teamList.addAll(childTeamList);
							LOGGER.debug("teamList  ###* in AAAA "+teamList);
							releaseVO.setTeams( teamList );
						}
					}
				}
				else if( fetchTestSuites && !isArchive )
				{
					// A suite is flagged as having an upgraded version only when its count is
					// above zero. Suites missing from the map are flagged false.
					HashMap<Long, Integer> testSuiteIdToNoOfTestsWithUpgradedVersions = getTestSuiteIdToNoOfTestsWithUpgradedVersionsMap(session, testSuiteIdSet);

					if ( testSuiteIdToNoOfTestsWithUpgradedVersions != null && !testSuiteIdToNoOfTestsWithUpgradedVersions.isEmpty() )
					{
						Iterator iterator = releasePlanTree.iterator();
						Integer noOfTestsWithUpgradedVersions = null;

						// Every element here is a TestSetVO because only test suite rows were
						// built in this mode.
						while( iterator.hasNext() )
						{
							testSuiteVO = (TestSetVO) iterator.next();

							noOfTestsWithUpgradedVersions = testSuiteIdToNoOfTestsWithUpgradedVersions.get( testSuiteVO.getId() );
							testSuiteVO.setHasUpgradedVersion( ( noOfTestsWithUpgradedVersions != null && noOfTestsWithUpgradedVersions.intValue() > 0 ) );
						}
					}
				}
			}
		}
		catch( StestException se ) 
		{	LOGGER.printStackTrace( se );
		throw se;
		}
		catch( Throwable th ) 
		{
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		}
		finally 
		{
			// The end instrument runs on every exit, including the early empty return for a zero
			// count.
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetReleasePlanTree");
		}

		// This is null when the query returned no rows, and an empty list only from the zero-count
		// grid path.
		return releasePlanTree;
	}

}
