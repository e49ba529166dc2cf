package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevel;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogSinglePageViewVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.stest.deploy.entity.BuildItems;
import com.tcs.stest.deploy.entity.BuildItemsFactory;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements
        SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());


   private void deleteRankAndReorder(final Session session, final Long projectId, final String level, final Long blogTypeId, final Long oldTeamId,
                                     final BacklogRankToLevel oldBlogRankToLevel, final Long releaseId, final Long sprintId) throws SQLException {
        
        final Long oldRank = oldBlogRankToLevel.getRank();
        LOGGER.debug("oldRank " + oldRank);
        // The row is deleted and flushed before reordering so that the rank query no longer sees
        // the removed row and can close the gap it left at oldRank.
        session.delete(oldBlogRankToLevel);
        session.flush();
        // The old rank is read before the delete so it can be passed to the reorder step once the
        // entity is gone.
        BacklogFactory.reorderBacklogItemRankOnUpdateOrDelete(session, projectId, level, blogTypeId, oldTeamId, oldRank, null, false, true, null, releaseId, sprintId);

    }
    
    
   

    @Override
    protected ALMStatusVO handleDeleteBacklog(Session session, TenantVO tenantVO,
            String[] backlogPkArray, String userId) throws StestException {

        ALMStatusVO status = new ALMStatusVO();
        StestLogger.startMethodInstrument(getClass().getName(), "handleDeleteBacklog");

        try {
            
/*            as a part of delete we need a soft delete and return a status of all the items
*/           
            Map<String, Object> errorMap = new HashMap<String, Object>();
            
            if (backlogPkArray != null) {
        		
                int backlogPkArrayLen =  backlogPkArray.length;
                // totalCount is the raw array length, so duplicate keys are counted more than
                // once.
                errorMap.put("totalCount", new Integer(backlogPkArrayLen));
                HashSet<String> backlogIdsSet = new HashSet<String>();
             
                for(String backlogPk : backlogPkArray){
                	backlogIdsSet.add(backlogPk);
                }
                Backlog backlog = null;
                PathMap pathMap = null;
                String path = null;
                List childBlogIdList = null;
                DomainValues backlogItemType = null;

        		for(int i=0; i<backlogPkArrayLen; i++){
        			// A key that is not numeric throws NumberFormatException. The Throwable
        			// handler below wraps it as a system error.
        			Long backlogPk = new Long(backlogPkArray[i]);
        			backlog = BacklogFactory.findByPrimaryKey(session, backlogPk);
        			backlogItemType = backlog.getItemType();
        			backlog.getBacklogType().getId();
        			Long projectId = backlog.getProject().getId();
        			
        			if(backlogItemType.getDomainId() != null && backlogItemType.getDomainId().equals("BLOG_TYPE_DEFECT_STORY")) {
        				String defectId = null;
        				boolean defectDeleted = false;
        				if (backlog.getDefect() != null) {
        					defectId = backlog.getDefect().getDefectId();
        					defectDeleted = backlog.getDefect().getDeleteFlag();
        				}
        				LOGGER.debug("defectId " + defectId);
        				// A defect story whose linked defect still exists and is not deleted stops
        				// the whole batch with an exception instead of going into the error map.
        				// Items already processed in this call are still pending in the session.
        				if (defectId != null && !defectDeleted) {					
        					String msg = String.format(ALMApplicationProperties.CONVERT_TO_DEFECT_STORY_DELETE_NOT_ALLOWED, backlogItemType.getDomainValue(), backlog.getBacklogId(),  defectId);
        					throw new StestException(msg);
        				}			
        			}
        			
        			pathMap = backlog.getPathMap();
        			path = pathMap.getPath();
        	       	
        			childBlogIdList = BacklogFactory.fetchBacklogsUnderPath(session, path);
        			// Any backlog found under this item's path counts as a child. The item is then
        			// reported in the error map and skipped, and the rest of the batch goes on.
        			if (childBlogIdList != null && !childBlogIdList.isEmpty() && childBlogIdList.size() > 0) {
        				Iterator itr = childBlogIdList.iterator();
        				boolean skipDelete = false;
        				String childBlogId = null;
        				while (itr.hasNext()) {
        					childBlogId = (String) itr.next();
        						skipDelete = true;
        						break;
        				}
        				if (skipDelete) {
        					String errorMsg = ALMApplicationProperties.BACKLOGS_HAS_CHILDREN_BACKLOGS_DELETE_ERROR_MSG;
        					BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
        					bulkUpdateMessageVO.setEntityId(backlog.getBacklogId());
        					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errorMsg,bulkUpdateMessageVO);
        					continue;
        				}
        			}
        			//Perform level and rank updation
        			if(backlog.getBacklogType().getName().equalsIgnoreCase("Story") ){
        				// A story whose sprint has state type "B" is reported in the error map and
        				// skipped, not deleted.
        				if(backlog.getSprint()!=null && backlog.getSprint().getStatus()!=null && backlog.getSprint().getStatus().getStateType().equalsIgnoreCase("B") ){
        					String errorMsg = ALMApplicationProperties.COMPLETED_SPRINT_BACKLOGS;
        					BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
        					bulkUpdateMessageVO.setEntityId(backlog.getBacklogId());
        					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, errorMsg,bulkUpdateMessageVO);
        					continue;
        					
        				}
               			List testList = (ArrayList)BacklogFactory
 						.getTestIdAndStatusByBacklogPk(session, backlogPk);
        				if (testList != null && testList.size() > 0) {
        					// Acceptance tests linked to a story are cancelled before the story is
        					// soft deleted.
        					cancelAcceptanceTestsBySystem(session, testList);
        				}
        			}
       			
        				BacklogVO backlogVO = new BacklogVO();
        				backlogVO.setProjectId(projectId);
        				backlogVO.setIsDelete(true);
        				 
        				// The rank is reordered while the item is not yet flagged as deleted, with
        				// isDelete set, so the reorder treats it as leaving the ranking.
        				reorderBacklogRank(session, backlogVO, backlog); 
        				// This is a soft delete. The row stays and only the flag changes.
        				backlog.setDeleteFlag("Y");
     
        				List taskList = (ArrayList)TaskFactory.getTaskIdStatusFromBacklogId(session, backlog.getId());
        				// cancel all the tasks
        				LOGGER.debug("taskList for closing--->"+taskList.size());
        				// Open tasks under the backlog are cancelled by the system, not removed.
        				TaskServiceBeanImpl.cancelTasksBySystem(session, taskList);
        				session.update(backlog);
        				// Audit history for this backlog is removed together with the soft delete.
        				AuditDataManager.deleteAuditHistory(backlog.getId(), session);
        				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
        				ActivityVO activityVO = new ActivityVO();
        				activityVO.setCode("BACKLOG_ACT_DELETE");
        				if(backlog.getTeam()!=null) {
        					activityDetailVO.setTeamId(backlog.getTeam().getId());
        				} 	
        				activityDetailVO.setEntityId(backlog.getBacklogId());
        				activityDetailVO.setKey1(backlog.getBacklogType().getDisplayName().toLowerCase());
        				activityDetailVO.setActivityVO(activityVO);
        				LOGGER.debug("UserId : "+ userId +"\n Project Id: "+ projectId +"\n Requirement Id: "+ activityDetailVO.getEntityId()+"\n Type: "+ activityDetailVO.getKey1());
        				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
        				// One delete activity is recorded per backlog actually deleted. Items that
        				// were skipped get no activity.
        				collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
        				
        				
        				LOGGER.debug("!@# backlog: "+backlog.getId());
        				BuildItems buildItems = null;
        				
        				// Build items that reference this backlog are soft deleted too, and each
        				// one is flushed right after its update.
        				List buildItemsList = BuildItemsFactory.getbuildItemsForBacklogId(session, backlog.getId());
        				if(buildItemsList!=null && !buildItemsList.isEmpty()){
        					
        					Iterator buildItemsListIter = buildItemsList.iterator();
        					while(buildItemsListIter.hasNext()){
        						buildItems = (BuildItems)buildItemsListIter.next();
        						buildItems.setDeleteFlag("Y");
        						session.update(buildItems);
        						session.flush();
        					}
        				}
        				 
        				 
        	
        		}
        		// The final flush writes every pending change for the batch. successful is set
        		// only when a key array was given.
        		session.flush();
        		status.setSuccessful(true);
        	}
        	status.setErrorMap(errorMap);
            LOGGER.debug("Backlogs soft deleted successfully");
        } catch (StestException se) {
            LOGGER.debug(se.getMessage());
            throw new StestException(se.getMessage());
        } catch (Throwable th) {
            status.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(getClass().getName(), "handleDeleteBacklog");
        }
        return status;
    }

  


    @Override
    protected BacklogSinglePageViewVO handleLoadSinglePageViewOfBacklog(
            Session session, MasterDataQueryVO masterQueryVO, TenantVO tenantVO) {
        // This method always returns null.
        return null;
    }

   

}
