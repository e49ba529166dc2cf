package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.Gate;
import com.tcs.stest.alm.entity.rplan.GateFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestone;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneImpl;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneProgress;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneProgressFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestoneProgressImpl;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhase;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.GateQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneMasterDataVO;
import com.tcs.stest.alm.vo.rplan.MilestoneQueryVO;
import com.tcs.stest.alm.vo.rplan.MilestoneVO;
import com.tcs.stest.alm.vo.rplan.Team2ReleasePhaseVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.util.datetime.InvalidDateTimeInstantException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl
                extends ReleaseServiceBean
				implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

	
	
	public static final Map<String,String> GATE_NAME_TO_DB_COL_ALIAS_MAP = new HashMap<String,String>();

	/**
	 * Deletes Gates from the database identified by the IDs in the Gate Query VO object. 
	 * @param Session session, 	Hibernate Session Object
	 * @param GateQueryVO gateQueryVO, object containing the IDs of the Gates to delete, the phase ID and the project ID.
	 * @param TenantVO tenantVO, the tenant VO object of the current user
	 */
    protected StatusVO handleDeleteGates(Session session, GateQueryVO gateQueryVO, TenantVO tenantVO)           
                    throws StestException {
    	StestLogger.startMethodInstrument(getClass().getName(), "handleDeleteGates");
    	StatusVO statusVO = null;
		String entityType = null;
    	try{
    		HashSet gateIds = gateQueryVO.getGateIdSet();
			Long phaseId = gateQueryVO.getPhaseId();
			Phase phase = PhaseFactory.findByPhaseId(session, phaseId);
			Gate gate = null;
			
			// Abort if the Phase is missing or logically deleted.
	    	if (phase ==null || phase.getDeleteFlag()){
		  		throw new StestException("alm.rplan.errors.phaseDeleted");
		  	}
	    	boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, gateQueryVO.getProjectId());
        	entityType = (isAgileMethodology ? "ENTITY_TYPE_SPRINT" : "ENTITY_TYPE_PHASE");
			// Authorize the deletion operation
			RbacFolderTreeHandler.authorizeAdminAction(session,
	    			  tenantVO,
	    			  entityType,
	    			  phase.getPathMap().getId(),
	    			  phase.getPathMap().getPath(),
	    			  gateQueryVO);
			
			ArtifactGroup2ReqMap artifactGroup2ReqMap = null;
			// Get the Collection of Gates from the Database identified by the IDs.
	    	List gateList = GateFactory.findByGateIdSet(session, gateIds);

	    	if(gateList !=null && ! gateList.isEmpty()){
				LOGGER.debug("gateList size  "+gateList.size());
				LOGGER.debug("gateList "+gateList.toString());
		    	Iterator gateListIter =  gateList.iterator();
				while(gateListIter.hasNext())
				{
					gate = (Gate) gateListIter.next();
					session.delete(gate);
				}
					
				// Return a status object having the status of the deletion operation.
				statusVO =new StatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("gates deleted successfully");
	    	}
    	}
		catch(AuthorizationFailedException ex){
			String msg = "alm.rplan.errors.notAuthorizedToDeleteMsg";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			LOGGER.debug("Unauthorized msg- " +msg);
        	throw new AuthorizationFailedException(msg, ex);
		}
    	catch(StestException ste)
    	{
    		LOGGER.debug("Error: " +ste.getMessage());
    		LOGGER.printStackTrace(ste);
			throw ste;
    	}
		catch (Throwable th){
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteGates" );
			LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
		finally{
			StestLogger.endMethodInstrument(getClass().getName(), "handleDeleteGates");
        }
		return statusVO;
    }

   
    
	/**
	* To save the sprint velocity
	*
	* @param session Hibernate Session Object
	* @param team2SprintIdCsv comma separated team-to-sprint IDs
	* @param team2SprintVelocityCsv comma separated velocities, in the same order as the IDs
	* @param tenantVO the tenant VO object of the current user
	*/
	protected StatusVO handleSaveSprintVelocity(Session session, String team2SprintIdCsv, String team2SprintVelocityCsv, TenantVO tenantVO){
		
		ALMStatusVO statusVO = null;

		try{
			String[] team2SprintIdArray = team2SprintIdCsv.split(",");
			String[] team2SprintVelocityArray = team2SprintVelocityCsv.split(",");

			Team2ReleasePhase team2ReleasePhaseEntity = null;			
			for(int i=0;i<team2SprintIdArray.length;i++)
			{
				team2ReleasePhaseEntity = Team2ReleasePhaseFactory.findByPrimaryKey(session,new Long(team2SprintIdArray[i]));
				team2ReleasePhaseEntity.setVelocity(new Integer(team2SprintVelocityArray[i]));
				session.save(team2ReleasePhaseEntity);
			}
			statusVO =new ALMStatusVO();
			statusVO.setSuccessful(true);
			statusVO.setMessage("Sprint Velocity Saved");
			
		}catch(Throwable th){
			LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
		}
		finally{
			  StestLogger.endMethodInstrument(getClass().getName(), "handleSaveSprintVelocity");
		}
		return statusVO;
		
	}

	/**
     * Transforms the Gate search query, in order to convert external View names into internal Entity Property names.
     * 
     * @param ALMQueryVO query, the query to be modified
     * @param Map customFieldConfigVOMap, used to get the column names for custom fields
     * @param UserSettings userSettings
     */
     	
     	public void transformQueryForGates(ALMQueryVO query, Map customFieldConfigVOMap, UserSettings userSettings) 
     	                throws InvalidDateTimeInstantException {
     		
     		StestLogger.startMethodInstrument(getClass().getName(), "transformQueryForGates");
     		if (query !=null ){
     			// Map to mask the names used by the interface to the low level names
     			Map masterFilterMap = new HashMap();
     			Map filterByCustFld = new HashMap();
     			masterFilterMap =  GATE_NAME_TO_DB_COL_ALIAS_MAP;
     		
     			Map filterBy = query.getFilterMap();
     			ArrayList<Map> filterMapsList = query.getFilterMapsList();
     		
         		if (filterBy !=null && !filterBy.isEmpty()){
         			filterBy = (filterBy == null  ? null :
         				getTransformedFilterBy(filterBy, masterFilterMap, customFieldConfigVOMap, userSettings));
         			query.setFilterMap(filterBy);    
         		}
         		else if (filterMapsList !=null){
         			
             		LOGGER.debug(" transformQuery OR part start");             			
         			ArrayList<Map> transformedFilterMapsList = new ArrayList<Map>();
         			Iterator itr = filterMapsList.iterator();
     	       		  	while(itr.hasNext())
     	       		  	{         			
     	       		  		Map filterMap = (Map) itr.next();
         				filterMap = (filterMap == null  ? null :
         								getTransformedFilterBy(filterMap, masterFilterMap, customFieldConfigVOMap, userSettings));
         				
         				transformedFilterMapsList.add(filterMap);			
     	       		  	}
         			
         				query.setFilterMapsList(transformedFilterMapsList);
             		LOGGER.debug(" transformQuery OR part end");
         		}
         	}
     		
     		StestLogger.endMethodInstrument(getClass().getName(), "transformQueryForGates");
     	}
     	
		protected List handleGetSprintVelocity(Session session, Long projectId,
				Long sprintId, Boolean isTeamWorkspace, Long teamId,
				TenantVO tenantVO) throws StestException {

			List sprintVelocityList = new ArrayList();
			
			try{	
				
				Collection sprintVelocityFromDb = null;			
				
				sprintVelocityFromDb = ReleaseFactory.getSprintVelocityBySprintId(session,projectId,sprintId,isTeamWorkspace,teamId);
				
				Iterator iter = sprintVelocityFromDb.iterator();
				Object row_sprintVelocity[] = null;
				while (iter.hasNext()) {
				
					row_sprintVelocity = (Object[]) iter.next();
					Team2ReleasePhaseVO  team2ReleasePhaseVO = new Team2ReleasePhaseVO();
					team2ReleasePhaseVO.setId(new Long(row_sprintVelocity[0].toString()));
					team2ReleasePhaseVO.setTeamName((String)row_sprintVelocity[1]);
					team2ReleasePhaseVO.setTeamVelocity(new Long(row_sprintVelocity[2].toString()));	
					sprintVelocityList.add(team2ReleasePhaseVO);
				
				}
				
				return sprintVelocityList;

			}
			catch(Exception e)
			{
				LOGGER.printStackTrace(e);
				LOGGER.debug("Error in ReleaseServiceBeanImpl->handleGetSprintVelocity ");
				throw new StestSystemException(e);
			}
		}
		
		
/********************getting Milestone master Data*******************/
		
		protected MilestoneMasterDataVO handleGetMilestoneMasterData(Session session, MilestoneQueryVO milestoneQueryVO, TenantVO tenantVO)           
		throws StestException {

			
			
			MilestoneMasterDataVO milestoneMasterDataVO = new MilestoneMasterDataVO();
			Object[] obj = null;
			Long id = null;
			String name = null;
			String userName = null;
			try{
				LOGGER.debug("inside handleGetMilestoneMasterData ");
				StestLogger.startMethodInstrument(getClass().getName(), "getMasterData");
				UserSettings userSettings = tenantVO.getUserDateTimeSettings();
				Long projectId = milestoneQueryVO.getProjectId();
				LOGGER.debug("projectId@milestone" + projectId );	
				Long releaseId=milestoneQueryVO.getReleaseId();
				LOGGER.debug("releaseId" + releaseId );	
				Release release =  ReleaseFactory.findByPrimaryKey(session, releaseId);
				if (release ==null || release.getDeleteFlag()){
		  	    	throw new StestException("alm.rplan.errors.releaseDeleted");
		  	    }
				boolean isReleaseBaselined="B".equalsIgnoreCase(release.getStatus().getStateType())?true:false;
				LOGGER.debug("isReleaseBaselined" + isReleaseBaselined );	
				milestoneMasterDataVO.setIsReleaseBaselined(isReleaseBaselined);
				
				Timestamp plannedStartDate = (Timestamp)release.getStartDate();
				String plannedStartDateString=DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
				LOGGER.debug("plannedStartDate" + plannedStartDate );	
				milestoneMasterDataVO.setPlannedStartDateString(plannedStartDateString);
			  	
				Timestamp plannedEndDate = (Timestamp)release.getEndDate();
				String plannedEndDateString=DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);
				LOGGER.debug("plannedEndDate" + plannedEndDate );	
				milestoneMasterDataVO.setPlannedEndDateString(plannedEndDateString);
				
				
				List statusList = DomainValuesFactory.findDomainIdsAndValuesByCategoryIdAndProjectId(session,"RELEASE_MILESTONE_STATUS", projectId);
				LOGGER.debug("statusList size" + statusList.size());
				milestoneMasterDataVO.setStatuses(statusList);
				
			}
			catch (Throwable th){
				
				LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetMilestoneMasterData" );
	           throw new StestSystemException(th);
	        } finally {
	        	StestLogger.endMethodInstrument(getClass().getName(), "handleGetMilestoneMasterData");
	        }
		
			
		
			
			return milestoneMasterDataVO;
		}
	
	
	
/****************Save Milestone************************************/

protected StatusVO handleSaveMilestone(Session session, MilestoneVO milestoneVO,
		TenantVO tenantVO) throws StestException {
	
	StestLogger.startMethodInstrument(getClass().getName(), "handleSaveMilestone");
	
	ReleaseMilestone releaseMilestone = null;
	ReleaseMilestoneProgress releaseMilestoneProgress = null;
	
	String milestoneName = milestoneVO.getName();
	LOGGER.debug("Name of milestone in service "+milestoneName);
	ALMStatusVO statusvo = null;
	
	MilestoneQueryVO milestoneQueryVO = milestoneVO.getMilestoneQueryVO();
	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
	Long milestoneId = null;
	String entityType = "ENTITY_TYPE_RELEASE";
    String entityTypeLabel ="Release";
    Long releaseMileStoneProgressId = null;
    boolean isFromPortfolioWorkSpace = milestoneVO.isFromPortfolioWorkspace();
    LOGGER.debug("isFromPortfolioWorkSpace &&   "+isFromPortfolioWorkSpace);
    boolean isFromProgramRelModule = milestoneVO.getIsFromProgramRelModule();
    LOGGER.debug("isFromProgramRelModule &&   "+isFromProgramRelModule);
	
	try{
		LOGGER.debug("milestoneVO.getReleaseId()"+milestoneVO.getReleaseId());
		Release release =  ReleaseFactory.findByPrimaryKey(session, milestoneVO.getReleaseId());
			
		
			if (release ==null || release.getDeleteFlag()){
	  	    	throw new StestException("alm.rplan.errors.releaseDeleted");
	  	    }
			milestoneId = ReleaseMilestoneFactory.getMilestoneIdByReleaseIdAndMilestoneName(session, milestoneName, milestoneVO.getReleaseId(),  isFromPortfolioWorkSpace);
			LOGGER.debug("milestone Id"+milestoneId);
			LOGGER.debug("milestoneVO.getId()"+milestoneVO.getId());
			
			if(milestoneVO.getId()==null){
				releaseMilestone = new ReleaseMilestoneImpl();
			}
			else{
				releaseMilestone = ReleaseMilestoneFactory.findByPrimaryKey(session,milestoneVO.getId());
			}
			
		if (milestoneId!= null){
			if (milestoneId==null || ( milestoneVO.getId()==null || milestoneVO.getId().compareTo(milestoneId)!=0))
			{
				LOGGER.debug("milestone Saving error :milestone name already present in the release ");
				throw new StestException("alm.rplan.errors.milestoneNameExists");
			}
		}
			if(milestoneVO.getSkipAuthorizationCheck()==false){
				RbacFolderTreeHandler.authorizeAdminAction(session,
		  				  tenantVO,
		  				  entityType,
		  				  release.getPathMap().getId(),
		  				  release.getPathMap().getPath(),
		  				  milestoneQueryVO);
			}
			
		release = ReleaseFactory.findByPrimaryKey(session, milestoneVO.getRelease().getId());	
		if(isFromPortfolioWorkSpace && !isFromProgramRelModule) {
			releaseMilestone.setEnterpriseRelease(release);
		}
		else if (milestoneVO.getId()==null){
			releaseMilestone.setRelease(release);
		}
		LOGGER.debug("milestoneVO.getTargetDateString: " + milestoneVO.getTargetDateString());
		Date targetDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, milestoneVO.getTargetDateString());
		Timestamp targetDateTimestamp = new Timestamp(targetDate.getTime());		
		LOGGER.debug("targetDateTimestamp:" +targetDateTimestamp);
		releaseMilestone.setTargetDate(targetDateTimestamp);
		
			
		releaseMilestone.setName(milestoneName);

		LOGGER.debug("milestone name"+milestoneName);

		AppUser appUser = AppUserFactory.findByUserId(session, milestoneQueryVO.getUserId());
		LOGGER.debug("appuser : "+appUser);
		

		if(releaseMilestone.getEnterpriseRelease() != null && milestoneVO.getId() != null && (isFromPortfolioWorkSpace == false || isFromProgramRelModule) )
		{
			releaseMileStoneProgressId = ReleaseFactory.findByMileStoneReleaseFk(session, milestoneVO.getId()); 
			if(releaseMileStoneProgressId != null)
			{
				releaseMilestoneProgress = ReleaseMilestoneProgressFactory.findByPrimaryKey(session, releaseMileStoneProgressId);
			} else {
				releaseMilestoneProgress = new ReleaseMilestoneProgressImpl();
			}
		}
		
		Long statusId = new Long(milestoneVO.getStatus().getId().longValue());
		LOGGER.debug("statusId : "+statusId);
		DomainValues milestoneStatus = DomainValuesFactory.getByPrimaryKey(session, statusId);
		LOGGER.debug("statusId : "+statusId);		
		
		if(milestoneStatus == null)
			throw new IllegalStateException("status must not be null");
		if(releaseMilestone.getEnterpriseRelease() != null && 
				milestoneVO.getId() != null && ( isFromPortfolioWorkSpace == false || isFromProgramRelModule) )
		{
			if(releaseMilestoneProgress !=null)
			{
				releaseMilestoneProgress.setStatus(milestoneStatus);
			}
			
		}else {
			releaseMilestone.setStatus(milestoneStatus);
		}
		
		
		releaseMilestone.setDescription(milestoneVO.getDescription());
		
		releaseMilestone.setCreatedBy(appUser);
		Timestamp time = new Timestamp(System.currentTimeMillis());
		releaseMilestone.setCreatedOn(time);
		releaseMilestone.setLastModifiedBy(appUser);
		releaseMilestone.setLastModifiedOn(time);
		if(milestoneVO.getId() == null){
			LOGGER.debug("saving milestone");
			releaseMilestone.setId(milestoneId);
			session.save(releaseMilestone);
			session.flush();
		}
		else{
			LOGGER.debug("updating milestone");
		
			
			LOGGER.debug("milestoneVO.getActualDateString: " + milestoneVO.getActualDateString());
			if(milestoneVO.getActualDateString() != null && !"".equalsIgnoreCase(milestoneVO.getActualDateString().trim()))
			{
				Date actualDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, milestoneVO.getActualDateString());
				Timestamp actualDateTimestamp = new Timestamp(actualDate.getTime());
				LOGGER.debug("actualDateTimestamp:" +actualDateTimestamp);
				if(releaseMilestone.getEnterpriseRelease() != null && (isFromPortfolioWorkSpace == false || isFromProgramRelModule))
				{
					if(releaseMilestoneProgress != null)
					{
						releaseMilestoneProgress.setActualDate(actualDateTimestamp);
					}
					
				}else {
					releaseMilestone.setActualDate(actualDateTimestamp);
				}
			}
			
			if(releaseMilestone.getEnterpriseRelease() != null && ( isFromPortfolioWorkSpace == false || isFromProgramRelModule))
			{
				if(releaseMileStoneProgressId != null) // update to existing
				{
					session.update(releaseMilestoneProgress);
				}
				else if(releaseMilestoneProgress != null) // new saving
				{
					releaseMilestoneProgress.setReleaseMilestone(releaseMilestone);
					releaseMilestoneProgress.setRelease(release);
					session.save(releaseMilestoneProgress);
				}
				
			}
			session.update(releaseMilestone);
			session.flush();
			
		}
			
		
		statusvo = new ALMStatusVO();
		statusvo.setSuccessful(true);
		statusvo.setEntityId(releaseMilestone.getId().toString());
		statusvo.setMessage("Milestone saved successfully");
		LOGGER.debug("Milestone Name--"+milestoneName);
		
	}
	catch(AuthorizationFailedException ex){
		HashMap<String, String> labelMap = new HashMap<String, String>();
		labelMap.put("entityName", entityTypeLabel);
    	String msg = "alm.rplan.errors.noAdminActionAuthorized";
    	msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
    	throw new AuthorizationFailedException(msg, ex);
    }
	catch (StestException se) {
		LOGGER.debug(" StestException in ReleaseServiceBeanImpl->handleSaveMilestone" );
		throw se;
	}
   catch (Throwable th){
	   LOGGER.debug(" Throwable in ReleaseServiceBeanImpl->handleSaveMilestone" );
       throw new StestSystemException(th);
   } finally {
		StestLogger.endMethodInstrument(getClass().getName(), "handleSaveMilestone");
   }
		return  statusvo;
}
    
    
}
