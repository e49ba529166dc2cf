package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMap;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(ReleaseServiceBeanImpl.class.getName());

    /**
     * Updates the schedule status of the given artifact mapping according to
     * the action performed on its tasks. For "create" the mapping is returned
     * without being saved; for "update" and "delete" it is saved and null is
     * returned.
     */
    protected ArtifactGroup2ReqMap changeScheduleStatusforArtifact(Session session, String action,
        String newRequirementsVersionIds, Release objRelease, Long projectId, ArtifactGroup2ReqMap artifactGroup2ReqMap/* Can be null */,
        Task objTask /* Can be null */, Long userPk)
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "changeScheduleStatusforArtifact");
        try
        {
            LOGGER.debug("action =====>" + action);

            final java.sql.Timestamp lastUpdatedOn = new java.sql.Timestamp(System.currentTimeMillis());
            LOGGER.debug("lastUpdatedOn =====>" + lastUpdatedOn);

            LOGGER.debug("userPk =====>" + userPk);

            AppUser loggedInUser = null;
            if (userPk != null)
                loggedInUser = com.tcs.stest.base.entity.AppUserFactory.findByPrimaryKeyByUsingGetMethod(session, userPk);

            if ("plan".equalsIgnoreCase(action))
                return null;

            else if ("create".equalsIgnoreCase(action))
            {
                LOGGER.debug("artifactGroup2ReqMap.getScheduleStatus().getStateType()==>" + artifactGroup2ReqMap.getScheduleStatus().getStateType()
                    + "==projectId==>" + projectId);

                if (artifactGroup2ReqMap.getScheduleStatus().getStateType().trim().equalsIgnoreCase("D"))
                {
                    LOGGER.debug("updating schedule status to Planned");
                    final DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS", projectId,
                        "I");
                    artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                    if (loggedInUser != null)
                        artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);
                    artifactGroup2ReqMap.setScheduleStatus(statusObj);
                }
                return artifactGroup2ReqMap;
            }
            else if ("update".equalsIgnoreCase(action) || "delete".equalsIgnoreCase(action))
            {
                if (artifactGroup2ReqMap == null)
                    artifactGroup2ReqMap = objTask.getArtifactGroup2ReqMap();
                LOGGER.debug("artifactGroup2ReqMap==>" + artifactGroup2ReqMap);

                int countforTaskStatusBlocked = TaskFactory.getCountforStatusofTasksForArtifact(session, artifactGroup2ReqMap.getId(), new Long(0),
                    "TASK_STATUS_BLOCKED");

                if (countforTaskStatusBlocked > 0)
                {
                    // If at least one task is blocked, the requirement gets the
                    // schedule status corresponding to the blocked state
                    DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS", projectId,
                        "O");
                    artifactGroup2ReqMap.setScheduleStatus(statusObj);
                    artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                    if (loggedInUser != null)
                        artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);

                    session.update(artifactGroup2ReqMap);
                }
                else
                {

                    int countforTaskStatusCancelled = TaskFactory.getCountforStatusofTasksForArtifact(session, artifactGroup2ReqMap.getId(), new Long(0),
                        "TASK_STATUS_CANCELLED");

                    if ((artifactGroup2ReqMap.getTotalTasks() != 0) && (artifactGroup2ReqMap.getTotalTasks() != countforTaskStatusCancelled))
                    {

                        int countforTaskStatusClosed = TaskFactory.getCountforStatusofTasksForArtifact(session, artifactGroup2ReqMap.getId(),
                            new Long(0), "TASK_STATUS_CLOSED");

                        // All tasks are closed, or closed and cancelled
                        if (artifactGroup2ReqMap.getTotalTasks() > 0
                            && ((artifactGroup2ReqMap.getTotalTasks() == countforTaskStatusClosed) || (artifactGroup2ReqMap.getTotalTasks() == countforTaskStatusClosed
                                + countforTaskStatusCancelled)))
                        {

                            DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS", projectId,
                                "D");
                            artifactGroup2ReqMap.setScheduleStatus(statusObj);
                            artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                            if (loggedInUser != null)
                                artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);

                            session.update(artifactGroup2ReqMap);
                        }
                        else
                        {

                            // If at least one task is still in progress, the
                            // requirement gets the in-progress schedule status
                            int countRemInProgressTask = TaskFactory.getCountRemInProgressTask(session, artifactGroup2ReqMap.getId(), new Long(0));

                            if (countRemInProgressTask > 0)
                            {
                                DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",
                                    projectId, "I");
                                artifactGroup2ReqMap.setScheduleStatus(statusObj);
                                artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                                if (loggedInUser != null)
                                    artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);

                                session.update(artifactGroup2ReqMap);

                            }
                            else
                            {

                                DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS",
                                    projectId, "P");
                                artifactGroup2ReqMap.setScheduleStatus(statusObj);
                                artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                                if (loggedInUser != null)
                                    artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);

                                session.update(artifactGroup2ReqMap);
                            }
                        }
                    }
                    else
                    {
                        // No tasks, or all tasks cancelled: the requirement
                        // falls back to the "P" schedule status
                        DomainValues statusObj = com.tcs.stest.base.entity.DomainValuesFactory.findByStateType(session, "REQUIREMENT_SCHEDULE_STATUS", projectId,
                            "P");
                        artifactGroup2ReqMap.setScheduleStatus(statusObj);
                        artifactGroup2ReqMap.setLastUpdatedOn(lastUpdatedOn);
                        if (loggedInUser != null)
                            artifactGroup2ReqMap.setLastUpdatedBy(loggedInUser);

                        session.update(artifactGroup2ReqMap);
                    }
                }

                return null;
            }
            else
                return null;
        }
        catch (Throwable th)
        {
			throw new StestSystemException(th);
        }
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(), "changeScheduleStatusforArtifact");
		}
    }

	@Override
    protected StatusVO handleStartStopActivity(Session session, ReleasePlanQueryVO queryVO) throws StestException
    {

        StatusVO statusVO = new StatusVO();
        List<Object[]> activityPhasestatusList = null;
        Object[] obj = null;
        String treePath = null;
        Long mappedId = null;
        String entityType = null;
        boolean isActivityClosed = false;
        try
        {
			boolean isAgileMethodology = BaseUtilities.isAgileMethodology(session, queryVO.getProjectId());
			LOGGER.debug(":@isAgileMethodology : "+isAgileMethodology+"   :@rplanQueryVO.getActivityId() : "+queryVO.getActivityId()+"   :@rplanQueryVO.getProjectId() : "+queryVO.getProjectId());
			
			if(queryVO.getActivityId()!= null && !isAgileMethodology){			
	            // To check phase and activity is not deleted
	            activityPhasestatusList = ActivityFactory.getActivityToPhaseDetails(session, queryVO.getActivityId());
	            if (activityPhasestatusList == null || activityPhasestatusList.isEmpty())
	            throw new StestException("alm.rplan.errors.activityDeleted");
	            else if (activityPhasestatusList.size() == 1)
	            {
					obj = (Object[])activityPhasestatusList.get(0);
	                isActivityClosed = (obj[2] != null) ? new Boolean(obj[2].toString()) : null; 
	                // A deleted activity cannot be started or stopped
	                if (isActivityClosed){
						throw new StestException("alm.rplan.errors.activityDeleted"); 
	                }                
	                isActivityClosed = (obj[4] != null) ? new Boolean(obj[4].toString()) : null; 
	                // Neither can an activity of a deleted phase
	                if (isActivityClosed){
						throw new StestException(ALMApplicationProperties.PHASE_DELETED); 
	                }
	                mappedId = (obj[5] != null) ? new Long(obj[5].toString()) : null;
	                treePath = (obj[6] != null) ? obj[6].toString() : null;
	                entityType = "ENTITY_TYPE_PHASE";
	            }
	            else
	            throw new StestSystemException("More than one Activity for a single primary key.... ");
			}
            LOGGER.debug(":@mappedId : "+mappedId+"   :@treePath : "+treePath+"   :@entityType : "+entityType);
            
            if (treePath != null && !queryVO.getSkipAuthorizationCheck())
            {
                com.tcs.stest.base.vo.security.PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, mappedId,
                    treePath, queryVO);
                if (!permissionVO.isAdmin())
                {
                    String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
                    msg = String.format( msg ,ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType));
                    throw new AuthorizationFailedException(msg ,"ERR_REQ_TC_100");
                }
                else
                    LOGGER.debug("The user is permitted to do the change");
            }
			
			Activity activity = ActivityFactory.findActivityById(session, queryVO.getActivityId());
			AppUser currentUser = AppUserFactory.findByUserId(session, queryVO.getUserId());
            if (queryVO.isStartActivity()){
                activity.setActualStartDate(new Timestamp(System.currentTimeMillis()));
				activity.setStartedBy(currentUser);
				activity.setLastModifiedBy(currentUser);
				activity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
			}
			else
			{
				activity.setActualEndDate(new Timestamp(System.currentTimeMillis()));
				activity.setEndedBy(currentUser);
				// Stopping closes the activity and cancels its tasks
				DomainValues status = DomainValuesFactory.loadEntityByDomainId(session, "ACTIVITY_STATUS","ACTIVITY_CLOSED");
				activity.setStatus(status);
				activity.setLastModifiedBy(currentUser);
				activity.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
				
				List<Object[]> taskIdList = (ArrayList<Object[]>)ActivityFactory.getTaskIdStatusFromActivityId(session ,activity.getId());
				TaskServiceBeanImpl.cancelTasksBySystem(session ,taskIdList);
				if(taskIdList.size()>0 && !isAgileMethodology){          			
					LOGGER.debug("inside if isAgileProfile");
					if(!activity.getSdlcSubPhase().isIsTesting()){
						LOGGER.debug("inside if agile activity");
						TaskFactory.setTotalActiveTasksAfterCancelling(session, activity.getId(),null);
					}
				}				       				
		    }
			session.update(activity);
            statusVO.setSuccessful(true);
            statusVO.setMessage("Successfully Started/Stopped activity");
        }
        catch (AuthorizationFailedException ex){
            String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
            msg = String.format( msg ,ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType));
            throw new AuthorizationFailedException(msg ,"ERR_REQ_TC_100");          
        }
        catch (StestException ste){
            LOGGER.debug("Error: " + ste.getMessage());
			LOGGER.printStackTrace(ste);
            throw ste;
        }
		catch (Throwable th)
        {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleDeleteRequirements");
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
        }
		finally
        {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteRequirements");
        }
        return statusVO;
    }

}
