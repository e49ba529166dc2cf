package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2AppUserPhaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 *@see com.tcs.stest.alm.service.BoardServiceBean
 */
public class BoardServiceBeanImpl extends com.tcs.stest.alm.service.BoardServiceBean implements javax.ejb.SessionBean {

    private static final StestLogger LOGGER = 
        StestLogger.getLogger(BoardServiceBeanImpl.class.getName());

    
    @Override
    protected ALMStatusVO handleChangeBacklogStatus(Session session, BacklogVO backlogVO ,TenantVO tenantVO)
        throws StestException
    {
        StestLogger.startMethodInstrument("BoardSericeBeanImpl","handleChangeBacklogStatus");
        ALMStatusVO statusVO = new ALMStatusVO();
        try
        {
            final Long backlogPk = backlogVO.getBlogPk();
            LOGGER.debug("@Serice -- Blog backlogPk : "+backlogPk);
            Backlog backlog = BacklogFactory.findByPrimaryKey(session,backlogPk);
            final Timestamp lastReadOn = backlogVO.getLastReadOn();        
            LOGGER.debug("@Serice --Blog lastReadOn : "+lastReadOn);
            Long statusPk = 0L;
            Long kanbanStagePk = 0L;
            StoryBoardStage oldStage = backlog.getKanbanStage();
            StoryBoardStage stage = null;
            
            // reject the change if the board order was updated after it was read
            Timestamp jsonLastReadOn = backlogVO.getJsonLastReadOn();
            String boardName = backlogVO.getBoardName();
            
            if(jsonLastReadOn != null){
            	BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory.findByBoardName(session,boardName);
            	Timestamp jsonOldReadOn =boardToItemJsonOrder.getLastUpdatedOn();
            	LOGGER.debug("jsonLastReadOn@@@    "+jsonLastReadOn);
            	LOGGER.debug("jsonOldReadOn@@@    "+jsonOldReadOn);
            	
            	if(jsonLastReadOn.compareTo(jsonOldReadOn)< 0 ){
                    final String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
                    throw new StestException(msg); 
            	}
            }

            if (backlogVO.getKanbanStageFk() == null) {
                //if getKanbanStageFk is null then use status
                statusPk = backlogVO.getStatus().getDomainValuePK();                
                LOGGER.debug("@Serice --Blog statusPk : "+statusPk);            
            } else {
                //( Kanban ) board
                kanbanStagePk=backlogVO.getKanbanStageFk();
                LOGGER.debug("@Serice --Blog statusPk : "+statusPk);
                stage = StoryBoardStageFactory.findByPrimaryKey(session,kanbanStagePk);
                backlog.setKanbanStage(stage);
                if(stage.getStatus() != null){
                    statusPk=stage.getStatus().getId();                    
                }     
            }
            final Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis()); 
            final String appUserId = backlogVO.getCreatedByUserId();
            LOGGER.debug("@Serice --Blog appUserId : "+appUserId);
            Long projectId = backlogVO.getProjectId();
            Long[] roleIds = backlogVO.getRoleIds();
                        
            AppUser appUserEntity = null;
            if(appUserId != null && !appUserId.isEmpty()) {
                appUserEntity = AppUserFactory.findByUserId(session, appUserId);
                if(appUserEntity == null) {
                    throw new IllegalStateException("No AppUser found for userId: " + appUserId);
                }
            }
            final AuditDataManager adm = new AuditDataManager(session, appUserEntity, lastUpdatedOn);

            Project project = ProjectFactory.findByPrimaryKey(session,projectId);
            projectId = project.getId();
            BacklogType backlogType = backlog.getBacklogType();
            Long blogTypeId = backlogType.getId();
            String entityTypeDisplayName = backlogType.getDisplayName();
            adm.setProjectId(projectId);
            adm.setEntityId(backlog.getId());
            adm.setEntityType("BLOG-ENTITY-TYPE-" + blogTypeId);
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            
            // reject the change if the backlog was updated after it was read
            Timestamp entitylastUpdatedOn = backlog.getLastUpdatedOn();
            
            if(lastReadOn.compareTo(entitylastUpdatedOn) < 0 ){
                final String msg = "alm.backlog.errors.anotherUserUpdatingBacklog";
                throw new StestException(msg); 
            }
            
            if(statusPk.compareTo(0L) != 0) {
                DomainValues statusDV = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session, statusPk);
                String domainCatId="BLOG-STATUS-"+blogTypeId;
                ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, statusDV, domainCatId, projectId, roleIds, false, entityTypeDisplayName);                
                adm.addOldDomainValue("Status", backlog.getStatus());
                adm.addNewDomainValueId("Status", statusDV.getId());
                DomainValues oldStatusDV = backlog.getStatus();
                backlog.setStatus(statusDV);
                String entityTypeDomainVal=
                StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId().toString());
                
                Long projectIdPortfolio = null;
                if(backlogType.getName().equalsIgnoreCase("Feature")){
                    Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
                    projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
                } else {
                    projectIdPortfolio = projectId;
                }                
                
                BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
                Map attMap = backlogService.getAttMapForMail(session,
                                                             backlog.getProject().getId(),
                                                             backlog.getBacklogId(),backlog.getCreatedBy(),
                                                             entityTypeDomainVal,projectIdPortfolio,backlog.getId());
                attMap.put("$fromStatusId",oldStatusDV != null ? oldStatusDV.getId() : null);
                attMap.put("$fromStatus",oldStatusDV != null ? oldStatusDV.getDomainValue() : null);
                attMap.put("$toStatusId",statusDV.getId());
                attMap.put("$toStatus",statusDV.getDomainValue());
                attMap.put("$entityType",entityTypeDomainVal);
                attMap.put("$actionUserId",backlog.getCreatedBy().getId());
                attMap.put("$portfolioBlogId",backlog.getId());
                if(backlogType.getName().equalsIgnoreCase("Feature") && 
                    (backlog.getIsPortfolioBacklog() != null && backlog.getIsPortfolioBacklog().equals("Y"))) {
                    attMap.put("$projectId", projectIdPortfolio);
                } else {
                    attMap.put("$projectId", backlog.getProject().getId());
                }
                if(backlogType.getName().equalsIgnoreCase("Feature")){
                    if(backlog.getRelease() != null) {
                        attMap.put("$Release", backlog.getRelease().getName());
                    }               
                }
                else {
                    if(backlog.getRelease() != null) {
                        attMap.put("$Release", backlog.getRelease().getName());
                    }
                    if(backlog.getSprint() != null) {
                        attMap.put("$Sprint", backlog.getSprint().getName());
                    }
                }
                LOGGER.debug("attMap>>"+attMap);
                LOGGER.debug("Size"+attMap.size());
                NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
                notificationService.handleTriggerNotification(session, attMap , tenantVO);
            }
            
            // save stage name in audit trail
            if (stage != null) {
                if (oldStage != null) {
                    adm.addOldTextValue("Kanban Stage", oldStage.getName());
                } else {
                    adm.addOldTextValue("Kanban Stage", "");
                }
                
                adm.addNewTextValue("Kanban Stage", stage.getName());
            }
            
            session.save(backlog);
            adm.commit();
            session.flush();
            final String comments = backlogVO.getComments();
            if(comments != null) {
                String oldCommentValue = null;
                String newCommentValue = comments == null ? null : comments.trim();
                LOGGER.debug("newCommentValue "+newCommentValue );
                String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId().toString());
                if(newCommentValue != null && !"".equals(newCommentValue.trim())) {
                    DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,backlogEntityTypeDV);
                    BacklogServiceBeanImpl blogServiceBeanImpl = new BacklogServiceBeanImpl();
                    blogServiceBeanImpl.saveCommentsHistory(session, "Comments", oldCommentValue,
                                                            newCommentValue, lastUpdatedOn, appUserEntity,
                                                            backlog.getId(), domainVal);
                }
            }
            statusVO.setSuccessful(true);
            LOGGER.debug("Backlog Entity : "+backlog.getBacklogId().toString());
            statusVO.setEntityId(backlog.getBacklogId().toString());            
        } catch (StestException se) {
            statusVO.setSuccessful(false);
            throw se;
        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        }finally{
           StestLogger.endMethodInstrument("BoardServiceBeanImpl","handleChangeBacklogStatus");
        }

        return statusVO; 
    }
    
    @Override
    protected java.util.List handleGetUserBoardDetails(Session session,ALMQueryVO almQueryVO ,TenantVO tenantVO)
        throws com.tcs.stest.base.util.StestException
    {
        StestLogger.startMethodInstrument(this.getClass().getName(),"handleGetUserBoardDetails");        
        List<PlanningBoardVO> userBoardVOList = new ArrayList<PlanningBoardVO>();        
        try{
            List teamIds = new ArrayList();
            Long blogTeamId = almQueryVO.getTeamId();
            if(blogTeamId == null){
                throw new IllegalArgumentException("Backlog team id cannot be null.");
            }
            LOGGER.debug("blogTeamId in service: "+blogTeamId);
            Long sprintId = almQueryVO.getPhaseId();
            if(sprintId == null){
                throw new IllegalArgumentException("sprintId cannot be null.");
            }
            if(sprintId!=null){
                Long teamIdForProjectTeam = TaskFactory.getProjectTeamForPhase(session,sprintId , almQueryVO.getProjectId());
                if(teamIdForProjectTeam !=null && !teamIdForProjectTeam.equals(blogTeamId)){
                    LOGGER.debug("teamIdForProjectTeam : "+teamIdForProjectTeam);
                    teamIds.add(teamIdForProjectTeam);
                }
                teamIds.add(blogTeamId);                
            }
            LOGGER.debug("sprintId in service: "+sprintId);
            //for each team get  all users and details
            List usersList = TaskFactory.getAllUsersForTeamsAndProfileDetails(session,teamIds);
            if(usersList!=null && !usersList.isEmpty()){                  
                Set<Long> userIdSet = getIdSet(usersList);
                HashMap<Long,Integer> userIdToUserCapacityMap = Team2AppUserPhaseFactory.getUserCapacityByTeamIdSprintIdAndUserIdSet(session,sprintId,blogTeamId,userIdSet);
                LOGGER.debug("userIdToUserCapacityMap ***   "+userIdToUserCapacityMap);
                List userIdToTaskDetailsList = TaskFactory.getTotalTaskAndTotalPlannedEffortBySprintIdAndUserIdSet(session,sprintId,userIdSet);
                List userIdToAccTestDetailsList=AcceptanceTestFactory.getTotAccepTestCountAndTotPlannedEffortByUserIdSet(session,userIdSet,almQueryVO.getProjectId(),
                sprintId);
                 Map<Long, Object[]>  userIdToTaskDetails = getIdToRowObjMap(userIdToTaskDetailsList);
                 Map<Long, Object[]>  userIdToAccTestDetails = getIdToRowObjMap(userIdToAccTestDetailsList);
                 Iterator userListItr = usersList.iterator();
                 while(userListItr.hasNext()){
                     PlanningBoardVO userBoardVO = new PlanningBoardVO();
                     Object[] row = (Object[])userListItr.next();
                     int count = 0;
                     Long userPk = row[count]!=null? new Long(row[count].toString()):null;
                     count ++;
                     LOGGER.debug("userPk in service: "+userPk);
                     userBoardVO.setId(userPk);
                     String userId = row[count]!=null? new String(row[count].toString()):null;
                     count ++;
                     userBoardVO.setUserId(userId);
                     String userName = row[count]!=null? new String(row[count].toString()):null;
                     userBoardVO.setName(userName);
                     Long userProfilePk = row[++count]!=null? new Long(row[count].toString()):null;
                     String userProfileIDPhotoLocation = row[++count]!=null?new String(row[count].toString()):null;
                     userBoardVO.setUserProfileId(userProfilePk);
                     userBoardVO.setUserProfileIDPhotoLocation(userProfileIDPhotoLocation);
                     Map userDetailsMap = new HashMap();
                     
                     if((userProfileIDPhotoLocation == null || "".equals(userProfileIDPhotoLocation.trim())) && userName!=null){
                         userDetailsMap = BaseUtilities.getUserText(userName);  
                         userBoardVO.setUserText(userDetailsMap.get("userText").toString());
                         userBoardVO.setUserTextColor(userDetailsMap.get("textColor").toString());
                     }
                     Long totalTasks = 0L;
                     Long totalTests = 0L;
                     Double capacity = 0D;
                     Double totalPlannedEffortOfTasks = 0D;
                     Double totalPlannedEffortOfTests = 0D;
                     if(userIdToUserCapacityMap !=null && !userIdToUserCapacityMap.isEmpty()){
                         capacity = userIdToUserCapacityMap.get(userPk)!=null ? (userIdToUserCapacityMap.get(userPk)).doubleValue():0D;
                          LOGGER.debug("capacity of user : "+userPk+" is : "+capacity);
                     } else{
                         Phase phase = PhaseFactory.findByPrimaryKey(session, sprintId);
                         Timestamp plannedStartDate = phase.getPlannedStartDate();
                         Timestamp plannedEndDate = phase.getPlannedEndDate();
                          capacity = SlaEscalationServiceBeanImpl.getCalendarWorkingHoursBetween(session, tenantVO,almQueryVO.getProjectId(),plannedStartDate,plannedEndDate);
                     }
                     LOGGER.debug("capacity****  "+capacity);
                     userBoardVO.setUserEffortCapacity(capacity);
                     if(userIdToTaskDetails !=null && !userIdToTaskDetails.isEmpty()&& userIdToTaskDetails.get(userPk)!=null){
                         totalTasks = userIdToTaskDetails.get(userPk)[1]!=null ? Long.parseLong((userIdToTaskDetails.get(userPk)[1]).toString()):0L;
                         LOGGER.debug("totalTasks : "+userPk +" are : "+totalTasks);
                         totalPlannedEffortOfTasks = userIdToTaskDetails.get(userPk)[2]!=null ? Double.parseDouble((userIdToTaskDetails.get(userPk)[2]).toString()):0D;
                         LOGGER.debug("totalPlannedEffort : "+userPk +" are : "+totalPlannedEffortOfTasks);
                     }
                     userBoardVO.setTotalTasks(totalTasks);
                     if(userIdToAccTestDetails !=null && !userIdToAccTestDetails.isEmpty() && userIdToAccTestDetails.get(userPk)!=null){
                         totalTests = userIdToAccTestDetails.get(userPk)[1]!=null ?Long.parseLong((userIdToAccTestDetails.get(userPk)[1]).toString()):0L;
                         LOGGER.debug("totalTests : "+userPk +" are : "+totalTests);
                         totalPlannedEffortOfTests = userIdToAccTestDetails.get(userPk)[2]!=null ? Double.parseDouble(userIdToAccTestDetails.get(userPk)[2].toString()):0D;
                         LOGGER.debug("totalPlannedEffortOfTests : "+userPk+" are : "+totalPlannedEffortOfTests);
                     }
                     userBoardVO.setTotalTests(totalTests);
                     Double totalPlannedEffort = totalPlannedEffortOfTasks+totalPlannedEffortOfTests;
                     userBoardVO.setUserTotalAssignedEffort(totalPlannedEffort);
                     userBoardVOList.add(userBoardVO);
                }
            }
         } catch(HibernateException hex) {
           throw new StestException(hex.getMessage());
        } catch (Throwable th){
            throw new StestSystemException(th);
        }finally{
           StestLogger.endMethodInstrument("BoardServiceBeanImpl","handleGetUserBoardDetails");
        }
                
        return userBoardVOList;
    }
    /**
     * Maps the id in the first column of each row to the row.
     * @param list
     * @return map
     */
    private Map<Long, Object[]> getIdToRowObjMap(List list) {
         Map<Long, Object[]> idToRowObjMap =new HashMap<Long, Object[]>();
         Iterator it  = list.iterator();
             while(it.hasNext()){
                 Object[] row = (Object[])it.next();
                 Long id = Long.parseLong(row[0].toString());
                 LOGGER.debug("id in storyCountMap :"+id);
                 idToRowObjMap.put(id,row);         
             }
         return idToRowObjMap;
    }  
    /**
     * Returns set of Ids to call the query
     * @param list
     * @return set
     */
    private Set<Long> getIdSet(List list){
        LOGGER.debug("List in service : "+list);
        Set<Long> idSet = new HashSet<Long>();
        Iterator itr = list.iterator();
        while(itr.hasNext()){
            Object[] relRow = (Object[])itr.next();
            Long id = Long.parseLong(relRow[0].toString());
            LOGGER.debug("Id in service : "+id);
            idSet.add(id);
        }
        return idSet;
    }   
}
