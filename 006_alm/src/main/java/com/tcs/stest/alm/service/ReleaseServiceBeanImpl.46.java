package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2AppUserPhase;
import com.tcs.stest.alm.entity.rplan.Team2AppUserPhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2AppUserPhaseImpl;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.ArtifactGroupVO;
import com.tcs.stest.alm.vo.rplan.ReleaseMasterDataVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.Team2AppUserPhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.StatusVO;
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

/**
 * Methods relating to Release. Contains implementation of ReleaseServiceBean
 * 
 * @see com.tcs.stest.alm.service.ReleaseServiceBean
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean
{
	/** Initializing StestLogger */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(ReleaseServiceBeanImpl.class.getName());

	/**
	 * This method retrieves the activity details for the given activityId
	 * 
	 * @param session
	 *            Session for hibernate
	 * @param releaseQueryVO
	 * @param tenantVO
	 * @return ActivityVO
	 * @throws StestException
	 *             StestException
	 */
	@Override
	protected ActivityVO handleGetActivityDetailsAndMasterData( Session session, ReleasePlanQueryVO releaseQueryVO, TenantVO tenantVO )
			throws StestException
	{
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleGetActivityDetailsAndMasterData" );

		UserSettings userSettings = tenantVO.getUserDateTimeSettings();

		ActivityVO activityVO = new ActivityVO();

		Long activityId = releaseQueryVO.getActivityId();

		Object [] obj = null;
		Long id = null;
		String name = null;
		Timestamp startDate = null;
		String startDateString = null;
		Timestamp endDate = null;
		String endDateString = null;
		Timestamp actualStartDate = null;
		String actualStartDateString = null;
		Timestamp actualEndDate = null;
		String actualEndDateString = null;
		String description = null;
		boolean deleteFlag = true;
		DomainValueVO statusVO = new DomainValueVO();
		Long statusId = null;
		String statusDomainId = null;
		String statusDomainValue = null;
		Long sdlcSubPhaseId = null;
		String sdlcSubPhaseName = null;
		Long phaseId = null;
		String phaseName = null;
		Long buildId = null;
		String buildName = null;

		try
		{
			obj = ActivityFactory.getActivityByActivityId( session, activityId );
			int count = 0;
			// The row is read strictly by position through count, so every field below must keep
			// the column order returned by getActivityByActivityId; inserting or removing a read
			// shifts all later fields. id, deleteFlag, statusId and phaseId are read without a
			// null check, so a null in those columns ends in a StestSystemException.
			id = new Long( obj[count].toString() );
			count++;
			LOGGER.debug( "id" + id );
			name = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "name" + name );
			startDate = ( obj[count] ) != null ? (Timestamp) obj[count] : null;
			count++;
			if ( startDate != null )
			{
				startDateString = DateTimeUtilities.formatDateForUser( userSettings, startDate );
			}

			LOGGER.debug( "startDateString" + startDateString );

			endDate = ( obj[count] ) != null ? (Timestamp) obj[count] : null;
			count++;
			if ( endDate != null )
			{
				endDateString = DateTimeUtilities.formatDateForUser( userSettings, endDate );
			}

			LOGGER.debug( "endDateString" + endDateString );

			actualStartDate = ( obj[count] ) != null ? (Timestamp) obj[count] : null;
			count++;
			if ( actualStartDate != null )
			{
				actualStartDateString = DateTimeUtilities.formatDateForUser( userSettings,
						actualStartDate );
			}

			LOGGER.debug( "actualStartDateString" + actualStartDateString );

			actualEndDate = ( obj[count] ) != null ? (Timestamp) obj[count] : null;
			count++;
			if ( actualEndDate != null )
			{
				actualEndDateString = DateTimeUtilities.formatDateForUser( userSettings,
						actualEndDate );
			}

			LOGGER.debug( "actualEndDateString" + actualEndDateString );

			description = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "description" + description );
			deleteFlag = new Boolean( obj[count].toString() );
			count++;
			LOGGER.debug( "deleteFlag" + deleteFlag );
			statusId = new Long( obj[count].toString() );
			count++;
			LOGGER.debug( "statusId" + statusId );
			statusDomainId = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "statusDomainId" + statusDomainId );
			statusDomainValue = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "statusDomainValue" + statusDomainValue );
			sdlcSubPhaseId = ( obj[count] ) != null ? new Long( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "sdlcSubPhaseId" + sdlcSubPhaseId );
			sdlcSubPhaseName = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "sdlcSubPhaseName" + sdlcSubPhaseName );
			phaseId = new Long( obj[count].toString() );
			count++;
			LOGGER.debug( "phaseId" + phaseId );
			phaseName = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "phaseName" + phaseName );
			buildId = ( obj[count] ) != null ? new Long( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "buildId" + buildId );
			buildName = ( obj[count] ) != null ? new String( obj[count].toString() ) : null;
			count++;
			LOGGER.debug( "buildName" + buildName );

			// The check runs only after every column is parsed, so a deleted activity with a
			// malformed row still fails as a system error rather than as activityDeleted.
			if ( deleteFlag )
			{
				throw new StestException( "alm.rplan.errors.activityDeleted" );
			}

			activityVO.setId( id );
			activityVO.setName( name );
			activityVO.setDescription( description );

			activityVO.setPlannedStartDateString( startDateString );
			activityVO.setPlannedEndDateString( endDateString );

			activityVO.setDelete( deleteFlag );

			statusVO.setId( statusId );
			statusVO.setDomainId( statusDomainId );
			statusVO.setDomainValue( statusDomainValue );
			activityVO.setStatus( statusVO );

			activityVO.setSdlcSubPhaseId( sdlcSubPhaseId );
			activityVO.setSdlcSubPhaseName( sdlcSubPhaseName );

			activityVO.setPhaseId( phaseId );
			activityVO.setPhaseName( phaseName );
			activityVO.setBuildId( buildId );
			activityVO.setBuildName( buildName );
			activityVO.setActualStartDateString( actualStartDateString );
			activityVO.setActualEndDateString( actualEndDateString );

			// fetch master data for the activity's phase
			ReleaseMasterDataVO releaseMasterDataVO = new ReleaseMasterDataVO();
			// Master data is looked up by the activity's phase id with node type "ACT", not by the
			// activity id itself.
			releaseMasterDataVO.setEntityId( phaseId );
			releaseMasterDataVO.setNodeType( "ACT" );
			releaseMasterDataVO.setProjectId( releaseQueryVO.getProjectId() );
			releaseMasterDataVO.setRoleIdCsv( releaseQueryVO.getRoleIdCsv() );
			releaseMasterDataVO.setUserId( releaseQueryVO.getUserId() );

			ReleaseMasterDataVO masterDataVO = new ReleaseMasterDataVO();

			masterDataVO = handleGetMasterData( session, tenantVO, releaseMasterDataVO );
			activityVO.setMasterData( masterDataVO );

		}
		catch ( StestException ste )
		{
			// StestException is rethrown unchanged so callers see the business message key; every
			// other Throwable is wrapped in StestSystemException below.
			LOGGER.debug( "Error: " + ste.getMessage() );
			LOGGER.printStackTrace( ste );
			throw ste;

		}
		catch ( Throwable th )
		{
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		}
		finally
		{
			StestLogger.endMethodInstrument( this.getClass().getName(),
					"handleGetActivityDetailsAndMasterData" );
		}
		return activityVO;
	}

	/**
	 * This method do the implementation save team capacity in a iteration.
	 * 
	 * @param session
	 * @param teamCapacityIdCsv
	 * @param team2SprintCapacityCsv
	 * @param teamId
	 * @param sprintId
	 * @param userIdCsv
	 * @param tenantVO
	 * @return StatusVO
	 */
	@Override
	protected StatusVO handleSaveTeamCapacity( Session session, String teamCapacityIdCsv,
			String team2SprintCapacityCsv, Long teamId, Long sprintId, String userIdCsv,
			TenantVO tenantVO )
	{
		ALMStatusVO statusVO = null;

		Team2AppUserPhase team2AppUserPhaseEntity = null;

		try
		{
			// The three lists are matched by index and the loop runs over userIdArray, so the
			// other two must hold at least as many entries; a shorter one raises
			// ArrayIndexOutOfBoundsException, wrapped as a system error. For "0,12", "40,32" and
			// "5,7" a new row is built for user 5 with capacity 40 and row 12 is updated to 32.
			String [] teamCapacityIdArray = teamCapacityIdCsv.split( "," );
			String [] team2SprintCapacityArray = team2SprintCapacityCsv.split( "," );
			String [] userIdArray = userIdCsv.split( "," );
			AppUser user = null;
			Phase phase = PhaseFactory.findByPrimaryKey( session, sprintId );
			Team team = TeamFactory.findByPrimaryKey( session, teamId );

			for ( int i = 0; i < userIdArray.length; i++ )
			{
				// A capacity id of 0 marks a user with no stored row for this sprint and team, so
				// a new entity is created; any other value loads the existing row and only its
				// capacity is changed.
				if ( new Long( teamCapacityIdArray[i] ).longValue() != 0L )
				{
					team2AppUserPhaseEntity = Team2AppUserPhaseFactory.findByPrimaryKey( session,
							new Long( teamCapacityIdArray[i] ) );
				}
				else
				{
					user = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKey( session,
							new Long( userIdArray[i] ) );
					team2AppUserPhaseEntity = new Team2AppUserPhaseImpl();
					team2AppUserPhaseEntity.setPhase( phase );
					team2AppUserPhaseEntity.setAppuser( user );
					team2AppUserPhaseEntity.setTeam( team );
				}
				// Capacity is parsed as a Long, so a blank or non-numeric entry aborts the whole
				// save.
				team2AppUserPhaseEntity.setCapacity( new Long( team2SprintCapacityArray[i] ) );
				session.save( team2AppUserPhaseEntity );
			}
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful( true );
			statusVO.setMessage( "Team Capacity Saved" );
		}
		catch ( Throwable th )
		{
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		}
		finally
		{
			StestLogger.endMethodInstrument( this.getClass().getName(), "handleSaveTeamCapacity" );
		}
		return statusVO;
	}

	/**
	 * This method returns the implementation of the method to get team capacity.
	 * 
	 * @param session
	 * @param projectId
	 * @param sprintId
	 * @param teamId
	 * @param isTeamWorkspace
	 * @param tenantVO
	 * @return List
	 */
	@Override
	protected List handleGetTeamCapacity( Session session, Long projectId, Long sprintId,
			Long teamId, Boolean isTeamWorkspace, TenantVO tenantVO )
	{

		List teamCapacityList = new ArrayList();

		List usersList = new ArrayList();
		try
		{
			Phase phaseVO;
			Timestamp plannedStartDate = null;
			Timestamp plannedEndDate = null;
			// When a user has no stored capacity, the calendar working hours of the sprint's
			// planned start to end dates in the project calendar are offered as the default.
			Double calendarWorkingHours = 0.0;

			phaseVO = PhaseFactory.findByPrimaryKey( session, sprintId );
			String iteName = phaseVO.getName();
			plannedStartDate = phaseVO.getPlannedStartDate();
			plannedEndDate = phaseVO.getPlannedEndDate();

			calendarWorkingHours = SlaEscalationServiceBeanImpl.getCalendarWorkingHoursBetween(
					session, tenantVO, projectId, plannedStartDate, plannedEndDate );

			usersList = Team2AppUserFactory.getAllUsersForTeam( session, teamId );

			LOGGER.debug( "usersList###   " + usersList );

			Team2AppUserPhaseVO team2AppUserPhaseVO;
			Iterator usersIter = usersList.iterator();
			Object [] obj = null;
			Object [] obj_idAndCapacity = null;

			Long id = null;
			String name = null;
			String userName = null;
			String displayUser = null;
			List idAndCapacity = null;
			Long team2appUserPhaseId = null;

			while ( usersIter.hasNext() )
			{
				team2AppUserPhaseVO = new Team2AppUserPhaseVO();
				// Each user row is read as id at index 0, user name at 1 and display name at 2;
				// the shown name becomes "name (userName)".
				obj = (Object []) usersIter.next();
				id = new Long( obj[0].toString() );
				name = (String) obj[2];
				userName = (String) obj[1];
				displayUser = name + " (" + userName + ")";

				idAndCapacity = Team2AppUserPhaseFactory.getIdAndUserCapacity( session, sprintId,
						teamId, id );

				if ( !idAndCapacity.isEmpty() )
				{
					Iterator idAndCapacityIter = idAndCapacity.iterator();
					Integer userCapacity = 0;

					// If more than one row comes back, the last one wins for both id and capacity.
					// A null capacity keeps the value from the previous row, or 0 for the first,
					// and the row still counts as defined.
					while ( idAndCapacityIter.hasNext() )
					{
						obj_idAndCapacity = (Object []) idAndCapacityIter.next();
						team2appUserPhaseId = new Long( obj_idAndCapacity[0].toString() );
						if ( obj_idAndCapacity[1] != null )
						{
							userCapacity = new Integer( obj_idAndCapacity[1].toString() );
						}
						team2AppUserPhaseVO.setId( team2appUserPhaseId );
						team2AppUserPhaseVO.setIsCapacityDefined( true );
						team2AppUserPhaseVO.setUserCapacity( new Double( userCapacity.intValue() ) );
					}
				}
				else
				{
					team2AppUserPhaseVO.setIsCapacityDefined( false );
					team2AppUserPhaseVO.setUserCapacity( calendarWorkingHours );
				}
				team2AppUserPhaseVO.setUserName( displayUser );
				team2AppUserPhaseVO.setUserId( id );
				team2AppUserPhaseVO.setTeamId( teamId );
				teamCapacityList.add( team2AppUserPhaseVO );
			}
		}
		catch ( Exception e )
		{
			LOGGER.printStackTrace( e );
			LOGGER.debug( "Error in ReleaseServiceBeanImpl->handleGetSprintVelocity " );
			throw new StestSystemException( e );
		}
		return teamCapacityList;
	}

	/**
	 * This function will clone the given artifact group and all its requirements
	 * @throws StestException 
	 */
	@Override
	protected void handleCloneArtifactGroup( Session session, TenantVO tenantVO,
			ArtifactGroupVO artifactGroupVO,Long activityId,Long artifactGroupId ) throws StestException
	{
		StestLogger.startMethodInstrument( this.getClass().getName(), "handleCloneArtifactGroup" );
		
		try
		{
			Long artifactId = artifactGroupId; // pass the artifact id of which you want to create copy
			Long desActivityId = activityId; // pass destination activity id
			
			ArtifactGroup artifactGroupEntity = ArtifactGroupFactory.findByPrimaryKey( session, artifactId );
			Long sourceActivityId = artifactGroupEntity.getActivity().getId();
			
			String artifactGroupName = null;
			
			// Cloning into the same activity always prefixes "Copy of "; into another activity the
			// name is kept unless the lookup finds an existing group with that name there.
			if(sourceActivityId.equals(desActivityId))//if source and destination activity are the same, prefix the old name with "Copy of "
			{
				artifactGroupName = "Copy of " + artifactGroupEntity.getName();
			}else //(source != des)
			{
				String oldArtifactName = artifactGroupEntity.getName();
				Long duplicate = ArtifactGroupFactory.getArtifactGroupIdByNameAndProjectId(session,oldArtifactName,activityId);
				if(duplicate != null){//if name is duplicate add copy of else push name as same
					artifactGroupName = "Copy of " + artifactGroupEntity.getName();
				}else{
					artifactGroupName = artifactGroupEntity.getName();
				}
			}
			LOGGER.debug("artifactGroupName : " + artifactGroupName);
			String description = artifactGroupEntity.getDescription();
			Long teamId = artifactGroupEntity.getTeam().getId();
		
			
			ALMQueryVO almquery = artifactGroupVO.getAlmquery();
	    
			ReleasePlanQueryVO releaseQueryVO = new ReleasePlanQueryVO();
			
			// The caller's artifactGroupVO is overwritten with the destination activity, name,
			// description and team of the source before being saved as the new group.
			artifactGroupVO.setActivityId( desActivityId );
			artifactGroupVO.setName( artifactGroupName );
			artifactGroupVO.setDescription( description );
			artifactGroupVO.setTeamId( teamId );

			ALMStatusVO releaseStatusVO = handleSaveArtifactGroup( session, artifactGroupVO,
					tenantVO );
			
			// The saved group's entity id is the target that the copied requirements are attached
			// to.
			Long newArtifactId = Long.valueOf(releaseStatusVO.getEntityId());
			// Requirements are read from the source group id; releaseQueryVO is still empty here
			// and is filled only afterwards.
			List requirementsList = ArtifactGroupFactory.getAllRequirementsBasedOnArtifactGroupId( session, releaseQueryVO, artifactId, false );
			LOGGER.debug("requirementsList_size" + requirementsList.size());
			Map<String,String> reqBaselineMap = new HashMap<String, String>();
			Set<Long> assignedSet = new HashSet<Long>();
			
			// With no requirements in the source group, only the group itself is cloned and
			// handleSaveRequirements is not called.
			if( requirementsList != null && !requirementsList.isEmpty()){
				
				Object reqRow[] = null;
				for( Iterator reqItr = requirementsList.iterator();reqItr.hasNext(); ){
					
					reqRow = (Object [])reqItr.next();
					// Column 6 is taken as the requirement version id and column 14 as its
					// baseline id; a repeated version id keeps the last baseline seen.
					String reqVerId = reqRow[ 6 ] != null ? reqRow[ 6 ].toString() : null;
					String rbaselineId = reqRow[ 14 ] != null ? reqRow[ 14 ].toString() : null;
					LOGGER.debug("reqVerId : " + reqVerId);
					reqBaselineMap.put(reqVerId,rbaselineId);
				}
				releaseQueryVO.setReqBaselineMap(reqBaselineMap);
				releaseQueryVO.setArtifactGroupId( newArtifactId );
				releaseQueryVO.setProjectId( almquery.getProjectId());
				releaseQueryVO.setUserPK( almquery.getUserPK());
				releaseQueryVO.setRoleIdCsv( almquery.getRoleIdCsv());
				releaseQueryVO.setGroupIdCsv( almquery.getGroupIdCsv());
				releaseQueryVO.setUserId( almquery.getUserId());
				
				StatusVO statusVO = handleSaveRequirements( session, releaseQueryVO, tenantVO );
			}
		}catch(StestException se)
		{
			LOGGER.debug("StestException: " + se.getMessage());
			throw se;
		}
		catch ( Throwable th )
		{
			LOGGER.printStackTrace( th );
			throw new StestSystemException( th );
		}
		finally
		{
			StestLogger.endMethodInstrument( this.getClass().getName(),
					"handleCloneArtifactGroup" );
		}
		
	}
}
