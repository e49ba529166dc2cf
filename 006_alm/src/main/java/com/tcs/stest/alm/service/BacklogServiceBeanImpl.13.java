package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevel;
import com.tcs.stest.alm.entity.backlog.BacklogRankToLevelFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl
	extends BacklogServiceBean
    implements SessionBean {
	    
    private final static StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	/**
	 * @see com.tcs.stest.alm.service.BacklogServiceBean#handleUpdateBacklog(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, com.tcs.stest.alm.vo.backlog.BacklogVO)
	 */
	@Override
	protected ALMStatusVO handleUpdateBacklog(org.hibernate.Session session, TenantVO tenantVO, BacklogVO backlogVO) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
 
		StestLogger.startMethodInstrument(this.getClass().getName(),"handleUpdateBacklog");
		try {
            Long backlogPK = backlogVO.getBlogPk()!=null?backlogVO.getBlogPk():null;
            Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogPK);
            
            if (backlog==null)
                throw new IllegalStateException("Backlog " + backlogPK + " does not exist");
            
            Timestamp backlogLastupdatedOn = backlog.getLastUpdatedOn();
            Timestamp backlogLastReadOn = backlogVO.getLastReadOn();
            
            LOGGER.debug("backlogPk : " + backlogPK);
            LOGGER.debug(">> backlogLastupdatedOn : " + backlogLastupdatedOn + " >>>>backlogLastReadOn : " + backlogLastReadOn);
            
            if((backlogLastReadOn.compareTo(backlogLastupdatedOn) < 0)){
            	String msg = "alm.backlog.errors.anotherUserUpdatingBacklog";
            	throw new StestException(msg);
            
            }
            
            Project project = ProjectFactory.findByPrimaryKey(session, backlogVO.getProjectId());
		    
		    String lastUpdatedById = (backlogVO.getCreatedByUserId());
		    
		    String newSummary = backlogVO.getSummary() !=null ? backlogVO.getSummary() : backlog.getSummary();
		    
		    Long newStatusPK = backlogVO.getStatus() !=null ? backlogVO.getStatus().getDomainValuePK() : null;
		    
		    String newOwnerId = backlogVO.getOwnerId();
            
            String newDescription = backlogVO.getDescription();
            
            String newAcceptanceCriteria = backlogVO.getAcceptanceCriteria();
            String newBenefits = backlogVO.getBenefits();
            Long newSubTypePk = backlogVO.getSubType() !=null ? backlogVO.getSubType().getId() : null;
            
            Long newTeamId = backlogVO.getBlogTeamId();
            
            Long blogReleaseId = backlogVO.getReleaseId() ;
            Long blogSprintId = backlogVO.getSprintId() ;
            
            Long newParentBacklogPk = backlogVO.getParentBlogPk();
            Long newParentInitiativePk = backlogVO.getParentInitiativePk();
            Long newParentCapabilityPk = backlogVO.getParentCapabilityPk();
            Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());    
            
            Long newWorkspaceId = backlogVO.getTaggedWorkspaceId();
            
            backlogVO.getEnterpriseReleaseId();
            
            String oldSummary = backlog.getSummary();
            Long oldStatusPK = backlog.getStatus()!=null?backlog.getStatus().getId():null;
            String oldStatusDomianValue = backlog.getStatus()!=null?backlog.getStatus().getDomainValue():null;
            
            String oldOwnerId = backlog.getOwner()!=null?backlog.getOwner().getUserId():null;
            String oldDescription= backlog.getDescription();
            String oldAcceptanceCriteria = backlog.getAcceptanceCriteria();
            String oldBenefits= backlog.getBenefits();
            Long oldSubTypePk = backlog.getSubType()!=null?backlog.getSubType().getId():null;
            
            Long oldTeamId = backlog.getTeam()!=null?backlog.getTeam().getId():null;
            boolean isPortfolioProject = project.getPortfolioProject().booleanValue();
            backlogVO.getValueStreamId();
            Long oldReleaseId = backlog.getRelease()!=null?backlog.getRelease().getId():null;
            Long oldSprintId = backlog.getSprint()!=null?backlog.getSprint().getId():null;
            Long oldWorkspaceId = isPortfolioProject && !backlog.getProject().getPortfolioProject().booleanValue() ? backlog.getProject().getId() : null;
            String oldStatusValue = backlog.getStatus().getDomainValue();
            boolean isSubmitFlag = backlogVO.isSubmitBacklog();
            
            boolean isDraftedBacklog = backlogVO.isDraftedBacklog();
            LOGGER.debug("in update backlog isDraftedBacklog"+isDraftedBacklog);
            
            
            boolean isFeatureType = backlog.getBacklogType().getName().equalsIgnoreCase("Feature");
            boolean isPortfolioWorkspace = BaseUtilities.isPortfolioWorkSpace(session, backlogVO.getProjectId());
            
            
            // Keep the current release and sprint when reassigning
            if(backlogVO.isReassignFlag()){
            	backlogVO.setReleaseId(oldReleaseId);
            	backlogVO.setSprintId(oldSprintId);
            }
            
            
            AppUser lastUpdatedBy = AppUserFactory.findByUserId(session, lastUpdatedById);
            if(lastUpdatedBy == null)
                throw new IllegalStateException("No AppUser found for userId: " + lastUpdatedById);
            
            ALMQueryVO queryVO = new ALMQueryVO();
            queryVO.setProjectId(backlogVO.getProjectId() );
            queryVO.setUserPK(lastUpdatedBy.getId());
            queryVO.setRoleIdCsv(backlogVO.getRoleIdCsv());
            queryVO.setGroupIdCsv(backlogVO.getGroupIdCsv());
            
            
            LOGGER.debug("backlogVO.getRoleIdCsv() "+backlogVO.getRoleIdCsv());
            LOGGER.debug("backlogVO.getProjectId()"+backlogVO.getProjectId());
            LOGGER.debug("backlogVO.getGroupIdCsv()"+backlogVO.getGroupIdCsv());
            LOGGER.debug("lastUpdatedBy.getId()"+lastUpdatedBy.getId());
            
            String blogEntityType = "ENTITY_TYPE_BACKLOG";
    		 if(!backlogVO.isFromTraditionalWorkspace()){
    			 RbacFolderTreeHandler.authorizeUpdateAction(session,tenantVO, blogEntityType, null, null, queryVO);
    		 }
           
            backlogVO.setIsUpdate(true);
            LOGGER.debug("Inside handleUpdateBacklog , before calling ");
			if (isPortfolioWorkspace) {
				if (backlog.getRelease() != null) {
					backlogVO.setReleaseId(backlog.getRelease().getId());
				}
			}
            
            if(isSubmitFlag){
            backlogVO.setIsUpdate(false);	
            handleSubmitBacklog(session, backlogVO, tenantVO);
            backlogVO.setIsUpdate(true);	

            } else {
            	//Backlog rank reorder when assigning backlog to different team or parent
            	reorderBacklogRank(session, backlogVO, backlog);
            }
            
            LOGGER.debug("blogSummary "+newSummary+" blogStatusPK "+newStatusPK+" newTeamId "+newTeamId );
            
            AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, lastUpdatedOn);
            adm.setEntityId(backlog.getId());
            
            
            if(!oldSummary.equals(newSummary)){
            	
            	adm.addOldTextValue("Summary", backlog.getSummary());
            	adm.addNewTextValue("Summary", newSummary);
            	backlog.setSummary(newSummary);
           
            }
            
            
            boolean udpateStatus = backlogVO.isUpdateStatus();
            LOGGER.debug("newStatusPK :"+newStatusPK+" udpateStatus : "+udpateStatus);
            if(udpateStatus && oldStatusPK!=null && newStatusPK!=null && oldStatusPK.longValue()!=newStatusPK.longValue()){
            	
            	DomainValues blogStatusDV = DomainValuesFactory.findByPrimaryKey(session, newStatusPK);
                if(blogStatusDV==null)
                    throw new IllegalStateException("Blog Status " + newStatusPK + " does not exist");
                
                adm.addOldDomainValue("Status", backlog.getStatus());
                adm.addNewDomainValueId("Status", blogStatusDV.getId());
                
                backlog.setStatus(blogStatusDV);
                String entityTypeDomainVal =  StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",backlog.getBacklogType().getId().toString());
                
                
              //notification for status change 
                Long projectIdPortfolio = null;
                backlogVO.getProjectId();
                if(isFeatureType){
                	Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
               		 projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
                }else{
                	projectIdPortfolio = backlog.getProject().getId();
                }
                 
                LOGGER.debug("projectIdPortfolio@@@@   "+projectIdPortfolio);
                LOGGER.debug("backlog.getProject().getId()   "+backlog.getProject().getId());
                
                Map attMap =  this.getAttMapForMail(session, backlog.getProject().getId(), backlog.getBacklogId(), backlog.getCreatedBy(), entityTypeDomainVal,projectIdPortfolio,backlog.getId());
                
                //for email client
                attMap.put("$fromStatusId", oldStatusPK);
                attMap.put("$fromStatus", oldStatusDomianValue);
                attMap.put("$toStatusId", blogStatusDV.getId());
                attMap.put("$toStatus", blogStatusDV.getDomainValue());
                attMap.put("$entityType",entityTypeDomainVal);
                attMap.put("$actionUserId",backlog.getCreatedBy().getId());
                attMap.put("$portfolioBlogId",backlog.getId());           
               
                if(isFeatureType && backlog.getIsPortfolioBacklog()!=null && backlog.getIsPortfolioBacklog().equals("Y")){
                	attMap.put("$projectId",projectIdPortfolio);
                }else{
                attMap.put("$projectId",backlog.getProject().getId());
                }
                if(isFeatureType){
                	if(backlog.getRelease()!=null){
                		 attMap.put("$Release",backlog.getRelease().getName());
                	}
                }else{
                	if(backlog.getRelease()!=null){
                		 attMap.put("$Release",backlog.getRelease().getName());
                	}
                	if(backlog.getSprint()!=null){
                		attMap.put("$Sprint", backlog.getSprint().getName());
                	}
                } 
              
              LOGGER.debug("attMap>>"+attMap);
              LOGGER.debug("Size"+attMap.size());
              if(!isDraftedBacklog){
            	  LOGGER.debug("inside if isDraftedBacklog"+isDraftedBacklog);
                    NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
                    notificationService.handleTriggerNotification(session, attMap, tenantVO);
              }
            }
           
            boolean UpdateSubType = backlogVO.isUpdateSubType();
            LOGGER.debug("newSubTypePK :"+newSubTypePk+" UpdateSubType : "+UpdateSubType);
            if(UpdateSubType){
            	 if(newSubTypePk!=null && (oldSubTypePk==null || (oldSubTypePk!=null && oldSubTypePk.longValue()!=newSubTypePk.longValue()))) {
            		 DomainValues blogSubTypeDV = DomainValuesFactory.findByPrimaryKey(session, newSubTypePk);
            		 LOGGER.debug("BLOGSUBTYPEDV.getId() : "+blogSubTypeDV.getId());
					if (blogSubTypeDV == null)
						throw new IllegalStateException("Blog SubType "
								+ newSubTypePk + " does not exist");
					adm.addOldDomainValue("Sub Type", backlog.getSubType());
					adm.addNewDomainValueId("Sub Type", newSubTypePk);
					backlog.setSubType(blogSubTypeDV);
            	 }else if(newSubTypePk == null && oldSubTypePk !=null) {
            		 adm.addOldDomainValue("Sub Type", backlog.getSubType());
         			adm.addNewDomainValueId("Sub Type", newSubTypePk);
         			backlog.setSubType(null);
            	 }
             }          
           
          //Tagging workspace to backlog rules
            LOGGER.debug("Blog workspace id : "+newWorkspaceId+" oldWorkspaceId "+oldWorkspaceId+"backlogVO.isBulkUpdate()"+backlogVO.isBulkUpdate());
		    if ((newWorkspaceId != null && oldWorkspaceId != null
					&& (oldWorkspaceId.longValue() != newWorkspaceId
							.longValue()) || (newWorkspaceId == null
					&& !backlogVO.isBulkUpdate() && oldWorkspaceId != null))
					&& isPortfolioWorkspace) {
                LOGGER.debug("#######Inside Change tagged Worspace method");
                changeTaggedWorkspaceToBacklog(session, backlog, backlogVO);
            }else if(newWorkspaceId != null && newWorkspaceId.longValue()!=-1 && oldWorkspaceId == null){
               Project taggedWorkspace = ProjectFactory.findByPrimaryKey(session, newWorkspaceId);
               LOGGER.debug("tagged workspace id is changed");
 	           if(taggedWorkspace == null)
 	                throw new IllegalStateException("No project found for workspaceId: " + newWorkspaceId);
 	           backlog.setProject(taggedWorkspace);
 	          Team workspaceTeam = com.tcs.stest.base.entity.TeamFactory.getDefaultTeamForProject(session, newWorkspaceId);
 	          backlog.setTeam(workspaceTeam);
 	          adm.addOldTextValue("Workspace", backlog.getProject().getName());
 	          adm.addNewTextValue("Workspace", taggedWorkspace.getName());
            }
          //End change tagged workspace. 
        
    	   String estimateInputType = backlog.getBacklogType().getEstimateInputType();  
    	    boolean updateEstimate = backlogVO.isUpdateEstimate();
    	    LOGGER.debug("estimateInputType :"+estimateInputType+" updateEstimate : "+updateEstimate);
            if(updateEstimate && estimateInputType!=null && !"".equals(estimateInputType.trim())){
            	if(estimateInputType.equals("List Of Values")){
            		Long newEstimateDomainValuePK =   backlogVO.getEstimateDomainValue()!=null?backlogVO.getEstimateDomainValue().getDomainValuePK():null; 
            		Long oldEstimateDomainValuePK =   backlog.getEstimateDomainValue()!=null?backlog.getEstimateDomainValue().getId():null;
            		adm.addOldDomainValueId("Estimate", oldEstimateDomainValuePK);
            		adm.addNewDomainValueId("Estimate", newEstimateDomainValuePK);
                    
                    LOGGER.debug("oldEstimateDomainValuePK in update : "+oldEstimateDomainValuePK);
                    LOGGER.debug("newEstimateDomainValuePK in update : "+newEstimateDomainValuePK);
                    if(newEstimateDomainValuePK!=null && !"".equals(newEstimateDomainValuePK) && (oldEstimateDomainValuePK==null || (oldEstimateDomainValuePK!=null && !oldEstimateDomainValuePK.equals(newEstimateDomainValuePK)))){
                    	DomainValues blogEstimateDV = DomainValuesFactory.findByPrimaryKey(session, newEstimateDomainValuePK);
                    	if(blogEstimateDV==null)
                            throw new IllegalStateException("Blog size " + newEstimateDomainValuePK + " does not exist");
                    	
                        backlog.setEstimateDomainValue(blogEstimateDV);
                    }else if(newEstimateDomainValuePK==null){
                    	 backlog.setEstimateDomainValue(null);
                    }
            	}else{
            		
            		Double newEstimate = backlogVO.getEstimate()!=null?new Double(backlogVO.getEstimate().longValue()):null;
            		Double oldEstimate = backlog.getEstimate();
            		adm.addOldDoubleValue("Estimate", oldEstimate);
            		adm.addNewDoubleValue("Estimate", newEstimate);
                    
                    LOGGER.debug("newEstimate in update : "+newEstimate);
                    LOGGER.debug("oldEstimate in update : "+oldEstimate);
               	
                if(newEstimate!=null && (oldEstimate==null || (oldEstimate!=null && oldEstimate.doubleValue()!=newEstimate.doubleValue()))){
                	
                	    backlog.setEstimate(newEstimate);
                
                }else if(newEstimate==null) {
               		 
               		  LOGGER.debug("newEstimate is reset"+ newEstimate);
                      backlog.setEstimate(null);
                     
                }
   		 
                	
            	}
            }
            
           boolean updateOwner = backlogVO.isUpdateOwner();
            LOGGER.debug("newOwnerId "+newOwnerId+" oldOwnerId "+oldOwnerId+" updateOwner :"+updateOwner);
            if(updateOwner){
            	
            	AppUser oldOwner = backlog.getOwner();
            	adm.addOldUser("Owner", oldOwner);
            	
            	 LOGGER.debug("newOwnerId "+newOwnerId+" oldOwnerId "+oldOwnerId);            	
            	if(newOwnerId!=null && !newOwnerId.isEmpty() && (oldOwnerId==null ||(oldOwnerId!=null && !oldOwnerId.equals(newOwnerId)))){
            	
            		 AppUser blogOwner = AppUserFactory.findByUserId(session, newOwnerId); 
                     if(blogOwner == null)
                         throw new IllegalStateException("No AppUser found for userId: " + newOwnerId);
                   
                     backlog.setOwner(blogOwner);
                   
                     adm.addNewUserId("Owner", blogOwner.getId());
            	}else if(newOwnerId==null) {
            		 
            		LOGGER.debug("newOwnerId is reset"+ newOwnerId);
                    backlog.setOwner(null);
                   
                    adm.addNewUser("Owner", null);
            	}
            	
            	
            }
          
            LOGGER.debug("newDescription "+newDescription);
            if(newDescription!=null && !newDescription.isEmpty() && (oldDescription==null || (oldDescription!=null && !oldDescription.equals(newDescription)))){
            	 	
            	 adm.addOldTextValue("Description", oldDescription);
                
                adm.addNewTextValue("Description", newDescription);
                backlog.setDescription(newDescription);
            }else if((newDescription==null || newDescription.isEmpty()) && oldDescription!=null){
            	 adm.addOldTextValue("Description", oldDescription);
                 
                 adm.addNewTextValue("Description", newDescription);
            	LOGGER.debug("before :  "+backlog.getDescription());
           	 backlog.setDescription(newDescription);
           	LOGGER.debug("after :  "+backlog.getDescription());
           }
            
            if(newAcceptanceCriteria!=null && !newAcceptanceCriteria.isEmpty() && (oldAcceptanceCriteria==null || (oldAcceptanceCriteria!=null && !oldAcceptanceCriteria.equals(newAcceptanceCriteria)))){
            	adm.addOldTextValue("Acceptance Criteria", oldAcceptanceCriteria);
                adm.addNewTextValue("Acceptance Criteria", newAcceptanceCriteria);
                 backlog.setAcceptanceCriteria(newAcceptanceCriteria);
            }else if(newAcceptanceCriteria==null && oldAcceptanceCriteria!=null){
            	adm.addOldTextValue("Acceptance Criteria", oldAcceptanceCriteria);
                adm.addNewTextValue("Acceptance Criteria", newAcceptanceCriteria);
           	 backlog.setAcceptanceCriteria(newAcceptanceCriteria);
           }
            
            if(newBenefits!=null && !newBenefits.isEmpty() && (oldBenefits==null || (oldBenefits!=null && !oldBenefits.equals(newBenefits)))){
            	adm.addOldTextValue("Benefits", oldBenefits);
                adm.addNewTextValue("Benefits", newBenefits);
                backlog.setBenefits(newBenefits);
            }else if(newBenefits==null && oldBenefits!=null){
            	adm.addOldTextValue("Benefits", oldBenefits);
                adm.addNewTextValue("Benefits", newBenefits);
                backlog.setBenefits(newBenefits);
           }
            
            if(isPortfolioWorkspace
					&& backlog.getIsPortfolioBacklog() != null
					&& backlog.getIsPortfolioBacklog().equals("Y")
					&& isFeatureType && backlogVO.getValueStreamId() != null) {
				ValueStream valueStream = null;
				valueStream = ValueStreamFactory.findByPrimaryKey(session,
						backlogVO.getValueStreamId());
				String oldValueStreamName = backlog.getValueStream() != null ? backlog
						.getValueStream().getName() : null;
				adm.addOldTextValue("Old Value Stream", oldValueStreamName);
				adm.addNewTextValue("New Value Stream", valueStream.getName());
				backlog.setValueStream(valueStream);
			}
          boolean updateTeam = backlogVO.isUpdateTeam();
          LOGGER.debug("newTeamId : "+newTeamId+"udpate Team : "+updateTeam);
          if(updateTeam){
          	changeBacklogTeam(session, backlogVO, backlog);
          }
          
          //Parent backlog and parent backlogs and portfolio parent backlog, portfolioparentbacklog2
          boolean updateParent = backlogVO.isUpdateParent();
          LOGGER.debug("Blog newParentBacklogPk : "+newParentBacklogPk+"udpateParent : "+updateParent);
          if(updateParent){
          		Backlog newParentBacklog = null;
          		PortfolioBacklog newPortfolioParentBacklog = null;
          		PortfolioBacklog newPortfolioParentBacklog2 = null;
          		PathMap backlogPathMap = backlog.getPathMap();
          		Backlog oldParentBacklog = backlog.getParentBacklog();
          		if(!isFeatureType){
          			if(newParentBacklogPk!=null && ((oldParentBacklog==null) || (oldParentBacklog!=null && !oldParentBacklog.getId().equals(newParentBacklogPk)))){
                      newParentBacklog = BacklogFactory.findByPrimaryKey(session, newParentBacklogPk);
                      if(newParentBacklog == null)
                          throw new IllegalStateException("No backlog found for parentBacklogId: " + newParentBacklogPk);
                      
                      if(backlog.getRelease()!=null && newParentBacklog.getRelease()!=null && (backlog.getRelease().getId().longValue() != newParentBacklog.getRelease().getId().longValue())){
                    	  String msg = "alm.backlog.errors.parentBlogPlannedInAnotherRelease";
            				throw new StestException(msg);
                        }
                      
                      PathMap parentBlogPathMap = newParentBacklog.getPathMap();
                      if(parentBlogPathMap == null)
                          throw new IllegalStateException("Pathmap not found for parent backlog while saving ParentBlogFK " + newParentBacklogPk);
                      
                      String parentBlogPath = parentBlogPathMap.getPath();
                      if(backlogPathMap == null)
                          backlogPathMap = new PathMapImpl();
                      String backlogOldPath = backlogPathMap.getPath();//to be used for updating children paths
                      String backlogNewPath = StestUtilities.stringConcat(parentBlogPath ,"/",backlog.getId().toString());
                      backlogPathMap.setPath(backlogNewPath);
                      session.update(backlogPathMap);
                      session.flush();
                      BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                      
                      newParentBacklog.setParentFlag("Y");
                      session.update(newParentBacklog);
                      backlog.setParentBacklog(newParentBacklog);
                      backlog.setImmediateParentBacklog(newParentBacklog);
                      session.flush();
                 
                      if(oldParentBacklog!=null && !oldParentBacklog.getId().equals(newParentBacklogPk)){
                          Integer childBacklogsCount = BacklogFactory.getChildBacklogsCount(session, oldParentBacklog.getId());
                          LOGGER.debug("childBacklogsCount "+childBacklogsCount);
                          if(childBacklogsCount.intValue()==0){
                              oldParentBacklog.setParentFlag(null);
                              session.update(oldParentBacklog);
                              session.flush();
                          }
                      }
          			}else if(newParentBacklogPk==null){  //Reset the link to the parent backlog, because it was not reset so far!
                      
                      //update the path of the parent bl to the original path - PBLxxx/blogid, so that its children can be modified now
                      String backlogOldPath = backlogPathMap.getPath();
                      String backlogNewPath = StestUtilities.stringConcat("PBL",backlog.getProject().getId().toString(),"/",backlog.getId().toString());
                      backlogPathMap.setPath(backlogNewPath);
                      session.update(backlogPathMap);
                      session.flush();
                      BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                      
                      backlog.setParentBacklog(newParentBacklog);
                  
          			}
          		}else{
          			
          			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
            		 Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
            		 Project portfolioProject = ProjectFactory.findByPrimaryKey(session, portfolioProjectId);

            		 PortfolioBacklog oldPortfolioParentBacklog = backlog.getPortfolioParentBacklog();
            		 PortfolioBacklog oldPortfolioParentBacklog2 = backlog.getPortfolioParentBacklog2();
            		 //For levels grid
           		     String portfolioBlogGridLevel = "Portfolio_Backlog_Level";
          			if(newParentInitiativePk!=null && ((oldPortfolioParentBacklog==null) || (oldPortfolioParentBacklog!=null && !oldPortfolioParentBacklog.getId().equals(newParentInitiativePk)))){
                      newPortfolioParentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, newParentInitiativePk);
                      if(newPortfolioParentBacklog == null)
                          throw new IllegalStateException("No Portfolio backlog found for parentBacklogId: " + newParentInitiativePk);
                      
                      
                      PathMap parentBlogPathMap = newPortfolioParentBacklog.getPathmap();
                      if(parentBlogPathMap == null)
                          throw new IllegalStateException("Pathmap not found for Portfolio parent backlog while saving ParentBlogFK " + newParentBacklogPk);
                      
                      String parentBlogPath = parentBlogPathMap.getPath();
                      if(backlogPathMap == null)
                          backlogPathMap = new PathMapImpl();
                      String backlogOldPath = backlogPathMap.getPath();//to be used for updating children paths
                      String backlogNewPath = StestUtilities.stringConcat(parentBlogPath ,"/",backlog.getId().toString());
                      backlogPathMap.setPath(backlogNewPath);
                      session.update(backlogPathMap);
                      session.flush();
                      BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                      
                      session.update(newPortfolioParentBacklog);
                      if(backlog.getIsPortfolioBacklog()!=null && backlog.getIsPortfolioBacklog().equalsIgnoreCase("Y") ){
                    	  LOGGER.debug(">>newPortfolioParentBacklog.getValueStream() "+newPortfolioParentBacklog.getValueStream()+" backlog.getValueStream() "+backlog.getValueStream() );
                    	  if(newPortfolioParentBacklog.getValueStream()!=null && backlog.getValueStream()!=null && !newPortfolioParentBacklog.getValueStream().equals(backlog.getValueStream())){
                    		  HashMap labelMap = new HashMap();
                    		  labelMap.put("blogId", backlog.getBacklogId());
                    		  labelMap.put("parentBlogId", newPortfolioParentBacklog.getPortfolioBacklogId());
                    		  String msg = "alm.backlog.errors.valuestreamsOfParentAndChildBacklogsDiffer";
                    		  msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                    		  throw new StestException(msg);
                      
                    	  }
                      }else{
                    	  if(newPortfolioParentBacklog.getValueStream()!=null){
                    		  if(backlog.getValueStream()==null ){
                    			  backlogVO.setValueStreamId(newPortfolioParentBacklog.getValueStream().getId());
                    			  backlogVO.setPortfolioProjectId(portfolioProjectId);
                    			  LOGGER.debug("adding portfolio backlog level rank  while updating parent portfolio initiative");
                    			  Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
                  	              Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId);
                  	              Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
                  	              Long newTeamIdVal        = backlogVO.getBlogTeamId()!=null?backlogVO.getBlogTeamId():oldTeamId;
                  	              LOGGER.debug(">> backlog oldPortfolioProjectId "+oldPortfolioProjectId+" newPortfolioProjectId "+portfolioProjectId);
                  	              if((oldValueStreamId==null && newValueStreamId!=null)){
                  	            	  LOGGER.debug(">>saving rank in portfolio level for agile backlog");
                  	            	  saveBlogRankToLevel(session, portfolioProjectId, backlog.getBacklogType().getId(), portfolioBlogGridLevel, backlog, newTeamIdVal, null, null);         	         
                  	              }
                  	              backlog.setValueStream(newPortfolioParentBacklog.getValueStream());
                  	              backlog.setPortfolioProject(portfolioProject);
              	            }else if(!backlog.getValueStream().equals(newPortfolioParentBacklog.getValueStream())){
              	            	backlog.setValueStream(newPortfolioParentBacklog.getValueStream());
              	            }
                    	  }
                    	  
                    	  if(newPortfolioParentBacklog.getValueStream()==null && (backlog.getPortfolioParentBacklog2()==null || (backlog.getPortfolioParentBacklog2()!=null && backlog.getPortfolioParentBacklog2().getValueStream()==null))  && backlog.getValueStream()!=null){
                              //Target of new feature changed to none, so clear the target 
                    		  backlogVO.setValueStreamId(null);
              	              backlogVO.setPortfolioProjectId(null);
                    		  backlogVO.setPortfolioBlogRankDelete(true);
        	            		LOGGER.debug("Delete portfolio rank ,while resetting parent portfolio capability ");
        	            		Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
        	            		Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId );
        	            		Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
        	            		Long oldTeamIdVal         = backlog.getTeam()!=null?backlog.getTeam().getId():null;
        	            		 
        	            		if(((newValueStreamId==null && oldValueStreamId!=null) || (backlogVO.getPortfolioProjectId()==null && oldPortfolioProjectId!=null))  && backlogVO.isPortfolioBlogRankDelete()){
        	        	        	 LOGGER.debug(">>deleting rank in portfolio level for agile backlog "+backlogPK+" at level "+portfolioBlogGridLevel);
        	        	        	  BacklogRankToLevel oldPortfolioBlogRankToLevel = BacklogRankToLevelFactory.getRankByBacklogPkAndLevel(session, backlogPK, portfolioBlogGridLevel);
                					 if(oldPortfolioBlogRankToLevel!=null){
                						 LOGGER.debug(">>deleting rank in portfolio level for agile backlog");
                						  deleteRankAndReorder(session, oldPortfolioProjectId, portfolioBlogGridLevel, backlog.getBacklogType().getId(), oldTeamIdVal, oldPortfolioBlogRankToLevel, null, null);     
                						  session.flush();
                					 } 
					             }
                    			  if(backlog.getEnterpriseRelease()==null)
                    				  backlog.setPortfolioProject(null);
              		  			 backlog.setValueStream(null);
                          
                    	  }
                      }
                      
                      backlog.setPortfolioParentBacklog(newPortfolioParentBacklog);
                      session.flush();
                 
          			}else if(newParentInitiativePk==null && backlog.getPortfolioParentBacklog()!=null){
                      //Target of new feature changed to none, so clear the target
                      backlog.setPortfolioParentBacklog(null);
                      // Update portfolio backlog ranking
                      if((backlog.getPortfolioParentBacklog2()==null || (backlog.getPortfolioParentBacklog2()!=null && backlog.getPortfolioParentBacklog2().getValueStream()==null)) && backlog.getValueStream()!=null && backlog.getPortfolioProject()!=null && isFeatureType &&
                      		(backlog.getIsPortfolioBacklog()==null || !backlog.getIsPortfolioBacklog().equalsIgnoreCase("Y"))){
                      backlogVO.setValueStreamId(null);
          		      backlogVO.setPortfolioProjectId(null);
                      backlogVO.setPortfolioBlogRankDelete(true);
                      LOGGER.debug("deleting portfolio backlog level rank  while updating parent portfolio initiative");
          		      Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
  	                Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId );
  	                Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
  	              	Long oldTeamIdVal         = backlog.getTeam()!=null?backlog.getTeam().getId():null;
  	              	if(((newValueStreamId==null && oldValueStreamId!=null) || (backlogVO.getPortfolioProjectId()==null && oldPortfolioProjectId!=null))  && backlogVO.isPortfolioBlogRankDelete()){
    	        	 LOGGER.debug(">>deleting rank in portfolio level for agile backlog "+backlogPK+" at level "+portfolioBlogGridLevel);
    	        	  BacklogRankToLevel oldPortfolioBlogRankToLevel = BacklogRankToLevelFactory.getRankByBacklogPkAndLevel(session, backlogPK, portfolioBlogGridLevel);
    				 if(oldPortfolioBlogRankToLevel!=null){
    					 LOGGER.debug(">>deleting rank in portfolio level for agile backlog");
    					  deleteRankAndReorder(session, oldPortfolioProjectId, portfolioBlogGridLevel, backlog.getBacklogType().getId(), oldTeamIdVal, oldPortfolioBlogRankToLevel, null, null);     
    					  session.flush();
    				 } 
						}				
  	            if(backlog.getEnterpriseRelease()==null)
  				  backlog.setPortfolioProject(null);
  				backlog.setPortfolioProject(null);
                backlog.setValueStream(null);
                      }
          			}
          			
          			//portfolioParentBacklog2
                    if(newParentCapabilityPk!=null && (oldPortfolioParentBacklog2==null || (oldPortfolioParentBacklog2!=null && !oldPortfolioParentBacklog2.getId().equals(newParentCapabilityPk)))){
                    	newPortfolioParentBacklog2 = PortfolioBacklogFactory.findByPrimaryKey(session, newParentCapabilityPk);
                    if(newPortfolioParentBacklog2 == null)
                        throw new IllegalStateException("No Portfolio backlog found for parentBacklogId: " + newParentCapabilityPk);
                    
                    
                    PathMap parentBlogPathMap = newPortfolioParentBacklog2.getPathmap();
                    if(parentBlogPathMap == null)
                        throw new IllegalStateException("Pathmap not found for Portfolio parent backlog while saving ParentBlogFK " + newParentBacklogPk);
                    
                    String parentBlogPath = parentBlogPathMap.getPath();
                    if(backlogPathMap == null)
                        backlogPathMap = new PathMapImpl();
                    String backlogOldPath = backlogPathMap.getPath();//to be used for updating children paths
                    String backlogNewPath = StestUtilities.stringConcat(parentBlogPath ,"/",backlog.getId().toString());
                    backlogPathMap.setPath(backlogNewPath);
                    session.update(backlogPathMap);
                    session.flush();
                    BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                    
                    session.update(newPortfolioParentBacklog2);
                    if(backlog.getIsPortfolioBacklog()!=null && backlog.getIsPortfolioBacklog().equalsIgnoreCase("Y") ){
                  	  LOGGER.debug(">>newPortfolioParentBacklog2.getValueStream() "+newPortfolioParentBacklog2.getValueStream()+" backlog.getValueStream() "+backlog.getValueStream() );
                  	  
                  	  if(newPortfolioParentBacklog2.getValueStream()!=null && backlog.getValueStream()!=null && !newPortfolioParentBacklog2.getValueStream().equals(backlog.getValueStream())){
                  		  HashMap labelMap = new HashMap();
                  		  labelMap.put("blogId", backlog.getBacklogId());
                  		  labelMap.put("parentBlogId", newPortfolioParentBacklog2.getPortfolioBacklogId());
                  		  String msg = "alm.backlog.errors.valuestreamsOfParentAndChildBacklogsDiffer";
                  		  msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
                  		  throw new StestException(msg);
                  	  }
                    }else{
                    	 
                    	  if(newPortfolioParentBacklog2.getValueStream()!=null){
                    		  if(backlog.getValueStream()==null){
                    			  backlogVO.setValueStreamId(newPortfolioParentBacklog2.getValueStream().getId());
                    			  backlogVO.setPortfolioProjectId(portfolioProjectId);
                    			  LOGGER.debug("adding portfolio backlog level rank  while updating parent portfolio initiative");
                    			  Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
                  	              Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId );
                  	              Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
                  	              Long newTeamIdVal        = backlogVO.getBlogTeamId()!=null?backlogVO.getBlogTeamId():oldTeamId;
                  	              LOGGER.debug(">> backlog oldPortfolioProjectId "+oldPortfolioProjectId+" newPortfolioProjectId "+portfolioProjectId);
                  	              if((oldValueStreamId==null && newValueStreamId!=null)){
                  	            	  LOGGER.debug(">>saving rank in portfolio level for agile backlog");
                  	            	  saveBlogRankToLevel(session, portfolioProjectId, backlog.getBacklogType().getId(), portfolioBlogGridLevel, backlog, newTeamIdVal, null, null);         	         
                  	              }
                  	              backlog.setPortfolioProject(portfolioProject);
                  	              backlog.setValueStream(newPortfolioParentBacklog2.getValueStream());
                  	          }else if(!backlog.getValueStream().equals(newPortfolioParentBacklog2.getValueStream())){
                  	        	  backlog.setValueStream(newPortfolioParentBacklog2.getValueStream());
                  	          }
                    	  }
                    	  
                    	  if(newPortfolioParentBacklog2.getValueStream()==null && (backlog.getPortfolioParentBacklog()==null || (backlog.getPortfolioParentBacklog()!=null && backlog.getPortfolioParentBacklog().getValueStream()==null))  && backlog.getValueStream()!=null){
                              //Target of new feature changed to none, so clear the target 
                    		  	backlogVO.setValueStreamId(null);
              	              backlogVO.setPortfolioProjectId(null);
                    		  	backlogVO.setPortfolioBlogRankDelete(true);
        	            		LOGGER.debug("Delete portfolio rank ,while resetting parent portfolio capability ");
        	            		Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
        	            		Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId );
        	            		Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
        	            		Long oldTeamIdVal         = backlog.getTeam()!=null?backlog.getTeam().getId():null;
        	            		 
        	            		if(((newValueStreamId==null && oldValueStreamId!=null) || (backlogVO.getPortfolioProjectId()==null && oldPortfolioProjectId!=null))  && backlogVO.isPortfolioBlogRankDelete()){
        	        	        	 LOGGER.debug(">>deleting rank in portfolio level for agile backlog "+backlogPK+" at level "+portfolioBlogGridLevel);
        	        	        	  BacklogRankToLevel oldPortfolioBlogRankToLevel = BacklogRankToLevelFactory.getRankByBacklogPkAndLevel(session, backlogPK, portfolioBlogGridLevel);
                					 if(oldPortfolioBlogRankToLevel!=null){
                						 LOGGER.debug(">>deleting rank in portfolio level for agile backlog");
                						  deleteRankAndReorder(session, oldPortfolioProjectId, portfolioBlogGridLevel, backlog.getBacklogType().getId(), oldTeamIdVal, oldPortfolioBlogRankToLevel, null, null);     
                						  session.flush();
                					 } 
					             }
                    		  		if(backlog.getEnterpriseRelease()==null)
                    				  backlog.setPortfolioProject(null);
              		  			 backlog.setValueStream(null);
                      }
                    	  
                    }
                    
                	  // If the parent capability has an enterprise release, plan the backlog
                	  // into the matching program release (portfolio workspace only)
                	  if(newPortfolioParentBacklog2.getEnterpriseRelease()!=null && isPortfolioWorkspace){
                		  LOGGER.debug("Yes it has ER");
                		  Release release = new ReleaseImpl();
                		  release = ReleaseFactory.getProgramReleaseByEnterpriseRel(session, newPortfolioParentBacklog2.getEnterpriseRelease().getId(), backlog.getProject().getId());
                		  if(release!=null){
                		  LOGGER.debug("release.name : "+release.getName());
                          backlogVO.setReleaseId(release.getId());
                          reorderBacklogRank(session, backlogVO, backlog);
                          planBacklog(session, backlogVO, backlog, true, adm);
                		  }
                		 
                	  }
                    
                    backlog.setPortfolioParentBacklog2(newPortfolioParentBacklog2);
                    session.flush();
                   }else if(newParentCapabilityPk==null && backlog.getPortfolioParentBacklog2()!=null){
                      //Target of new feature changed to none, so clear the target
                	   if(backlog.getPortfolioParentBacklog() != null){
                		        //update the path to sit under the parent initiative, so that its children can be modified now
                          String backlogOldPath = backlogPathMap.getPath();
                          String parentInitiativePath = backlog.getPortfolioParentBacklog().getPathmap().getPath();
                          String backlogNewPath = StestUtilities.stringConcat(parentInitiativePath, "/",backlog.getId().toString());
                          LOGGER.debug("backlogNewPath "+backlogNewPath);
                          backlogPathMap.setPath(backlogNewPath);
                          session.update(backlogPathMap);
                          session.flush();
                          BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                	   }
                      backlog.setPortfolioParentBacklog2(null);
                      // Update portfolio backlog ranking
                      if((backlog.getPortfolioParentBacklog()==null || (backlog.getPortfolioParentBacklog()!=null && backlog.getPortfolioParentBacklog().getValueStream()==null)) && backlog.getValueStream()!=null && backlog.getPortfolioProject()!=null && isFeatureType 
                    		  && ( backlog.getIsPortfolioBacklog()==null || backlog.getIsPortfolioBacklog().equalsIgnoreCase("N"))  ){
                      backlogVO.setValueStreamId(null);
          		      backlogVO.setPortfolioProjectId(null);
                      backlogVO.setPortfolioBlogRankDelete(true);
                      LOGGER.debug("Delete portfolio rank ,while resetting parent portfolio capability ");
          		      Long oldValueStreamId = backlog.getValueStream()!=null? backlog.getValueStream().getId() : null;
                      Long newValueStreamId = backlogVO.isPortfolioBlogRankDelete() ? null:(backlogVO.getValueStreamId()!=null? backlogVO.getValueStreamId(): oldValueStreamId );
  	                  Long oldPortfolioProjectId = backlog.getPortfolioProject()!=null? backlog.getPortfolioProject().getId():null;
  	              	  Long oldTeamIdVal         = backlog.getTeam()!=null?backlog.getTeam().getId():null;
  	              	  if(((newValueStreamId==null && oldValueStreamId!=null) || (backlogVO.getPortfolioProjectId()==null && oldPortfolioProjectId!=null))  && backlogVO.isPortfolioBlogRankDelete()){
  	        	        	 LOGGER.debug(">>deleting rank in portfolio level for agile backlog "+backlogPK+" at level "+portfolioBlogGridLevel);
        	        	  BacklogRankToLevel oldPortfolioBlogRankToLevel = BacklogRankToLevelFactory.getRankByBacklogPkAndLevel(session, backlogPK, portfolioBlogGridLevel);
        				 if(oldPortfolioBlogRankToLevel!=null){
        					 LOGGER.debug(">>deleting rank in portfolio level for agile backlog");
        					  deleteRankAndReorder(session, oldPortfolioProjectId, portfolioBlogGridLevel, backlog.getBacklogType().getId(), oldTeamIdVal, oldPortfolioBlogRankToLevel, null, null);     
        					  session.flush();
        				 } 
				             }  
  	                	if(backlog.getEnterpriseRelease()==null)
  	            		 	backlog.setPortfolioProject(null);
                    	backlog.setPortfolioProject(null);
                        backlog.setValueStream(null);
                      }
                    }
                    
                	if(backlog.getPortfolioParentBacklog()==null && backlog.getPortfolioParentBacklog2()==null ){
                		 //Back to original state -> Backlog with no parent, so update the path and the old path for the children
                        String backlogOldPath = backlogPathMap.getPath();
                        String backlogNewPath = StestUtilities.stringConcat("PBL",backlog.getProject().getId().toString(),"/",backlog.getId().toString());
                        backlogPathMap.setPath(backlogNewPath);
                        session.update(backlogPathMap);
                        session.flush();
                        //also propagate this change to the children backlogs, if they exist
                        BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath);
                        
                        if(backlog.getIsPortfolioBacklog()==null || (backlog.getIsPortfolioBacklog()!=null && !backlog.getIsPortfolioBacklog().equalsIgnoreCase("Y") && backlog.getValueStream()!=null) ){
                        	backlog.setValueStream(null);
                        }
                	}
          		}
          	  }
            
            
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
            
            String backlogEntityTypeDV =  StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",backlog.getBacklogType().getId().toString());
            Long projectFkForCustomFields = null;
	        if(isFeatureType){
	               Map portfolioProjectMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
	               Long portfolioProjectFk = new Long(portfolioProjectMap.get("projectId").toString());
	               projectFkForCustomFields = portfolioProjectFk;
	         }else{
	        	   projectFkForCustomFields = backlogVO.getProjectId();
	         }
            
	        boolean customInfoExists = customService.handleGetCustomFieldConf(session, backlogEntityTypeDV, projectFkForCustomFields);
            if(customInfoExists){
                	
                	CustomFields customField = null;
					EntityCustomFieldVO entityCustomFieldVO = backlogVO.getEntityCustomFieldVO();
                	if (entityCustomFieldVO != null) {
                	entityCustomFieldVO.setProjectId(projectFkForCustomFields);
                	entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
                	entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
	               	if (backlog.getId() != null)
						entityCustomFieldVO.setEntityFk(backlog.getId());

					CustomFields customFieldInstance = backlog.getCustomfields();
					LOGGER.debug("custom fields are >>> " + customFieldInstance);
					customField = customService.handleSaveCustomFieldForEntity(session, entityCustomFieldVO, tenantVO.getUserDateTimeSettings(),customFieldInstance);
                    LOGGER.debug("customField id is: "+customField.getId());
                    backlog.setCustomfields(customField);
                	}
                }
            
        backlog.setLastUpdatedOn(lastUpdatedOn);
        backlog.setLastUpdatedBy(lastUpdatedBy);
            
         
        boolean updateRelease = backlogVO.isUpdateRelease();
        boolean updateSprint = backlogVO.isUpdateSprint();
        LOGGER.debug("updateRelease : "+updateRelease+"updateSprint : "+updateSprint);
        if((!updateRelease && !updateSprint)){
        	
        	if (backlog.getSubType() != null) {
				LOGGER.debug(">>>>>subType : : "
						+ backlog.getSubType().getId());
			}
            LOGGER.debug("backlog.getDescription() before update "+backlog.getDescription());
        	session.update(backlog);
			session.flush();
            		} else if (!isPortfolioWorkspace
									&& (blogReleaseId != null
											&& !"".equals(blogReleaseId) || backlog
											.getRelease() != null)
									|| (blogSprintId != null && !""
											.equals(blogSprintId) || (backlog
											.getSprint() != null))) {
            	planBacklog(session, backlogVO, backlog, true, adm);
            }else if(backlog.getIsPortfolioBacklog()!=null && backlog.getIsPortfolioBacklog().equals("Y") && isFeatureType && isPortfolioWorkspace ){
            		if(backlogVO.getEnterpriseReleaseId()==null && backlog.getEnterpriseRelease()==null){
            			LOGGER.debug(">>>>>planBacklogsForEnterpriseRel setting null values "+backlogVO.getEnterpriseReleaseId()+"::::::"+backlog.getEnterpriseRelease());
                    
            		}else{
            	planBacklogsForEnterpriseRel(session, backlogVO, backlog, true);
            		}
            }
            adm.setProjectId(backlogVO.getProjectId());
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            adm.setEntityType(backlogEntityTypeDV);
            adm.commit();
    			
    		
            String oldCommentValue = null; //we do not copy old value in comments
            String newCommentValue = backlogVO.getComments() == null ? null : backlogVO.getComments().trim();
            LOGGER.debug("newCommentValue "+newCommentValue);
    		if(newCommentValue!=null && !"".equals(newCommentValue.trim())){
    			DomainValues domainVal = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,backlogEntityTypeDV);
                    saveCommentsHistory(session,"Comments", oldCommentValue, newCommentValue, lastUpdatedOn,lastUpdatedBy, backlog.getId(), domainVal);
    		   }
      
    		statusVO.setSuccessful(true);
    		
    		 if(backlogVO.isMappedStatusChange()){
 			    	DefectServiceBeanImpl defectService
                     = new DefectServiceBeanImpl();
 			    	
                     DefectCrudVO defectCrudVO = new DefectCrudVO();
                     defectCrudVO.setMappedStatusChange(backlogVO.isMappedStatusChange());
                     defectCrudVO.setDefectAdmin(backlogVO.isDefectAdmin());
                     defectCrudVO.setUntaggedDefectsFlag(backlogVO.isUntaggedDefectsFlag());
                     defectCrudVO.setStatusId(backlogVO.getDefectStatusPk().toString());
                     defectCrudVO.setLastReadOn(backlogVO.getLastReadOn());
                     defectCrudVO.setRoleIdCsv(backlogVO.getRoleIdCsv());
                     defectCrudVO.setGroupIdCsv(backlogVO.getGroupIdCsv());
                     defectCrudVO.setProjectId(backlogVO.getProjectId());
                     defectCrudVO.setId(backlogVO.getDefectPK().toString());
                     defectCrudVO.setUserId(lastUpdatedById);
 			 		
 			        defectService.handleUpdateDefect(session, tenantVO, defectCrudVO);
         	    }
    		
           LOGGER.debug("backlog.getBacklogId().toString() "+backlog.getBacklogId().toString());
    		statusVO.setEntityId(backlog.getBacklogId().toString());
    		statusVO.setEsignatureText(backlog.getItemType().getDomainValue());
    		
    		//adding code for create activity
    		if(udpateStatus){
    			LOGGER.info("Status Changed For Backlog!Updating Cportal Service");
    			LOGGER.info("BacklogStatus--->"+backlog.getStatus().getId());
    			HandlerOutput initialInput = new HandlerOutput();
    			initialInput.putData("backlogId", backlogPK);
    			initialInput.putData("backlogType","backlog");
    			initialInput.putData("projectId",backlogVO.getProjectId());
    			initialInput.putData("userId",lastUpdatedById);
    					
    			EventInput eventInput = new EventInput(session,backlogVO.getProjectId());
    			eventInput.addHandlerOutput("initial-data", initialInput);
    			
    			EventProcessor eventProcessor = null;
    			eventProcessor = EventProcessorFactory.getEventProcessor("updateCportalStatusOnEditBacklog", eventInput);
    			eventProcessor.invokeBeforeMethod();
    			
    			ALMStatusVO almStatusVO = (ALMStatusVO)eventInput.getInputData("cportalStatusOnEditBacklog-before", "almStatusVO");
    			LOGGER.debug("Status Updated For Cportal Entities!!!!!!");
    			DomainValues blogStatusDV = DomainValuesFactory.findByPrimaryKey(session, newStatusPK);
    			//adding activity history and activity wall 
    			//adding condition for bulkupdate,import and Status value
    			if( !backlogVO.isBulkUpdate() && !backlogVO.isFromImport() && !oldStatusValue.equalsIgnoreCase(blogStatusDV.getDomainValue()) ){
    			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
    			ActivityVO activityVO = new ActivityVO();
    			activityVO.setCode("BACKLOG_ACT_STATUS");
    			activityDetailVO.setEntityId(backlog.getBacklogId());
    			
    			if(backlog.getTeam()!=null ){
    			activityDetailVO.setTeamId(backlog.getTeam().getId());
    			}
    			activityDetailVO.setKey1(blogStatusDV.getDomainValue());
    			activityDetailVO.setKey2(oldStatusValue);
    			activityDetailVO.setActivityVO(activityVO);	
    			activityDetailVO.setKey3(backlog.getBacklogType().getDisplayName());

    			com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
    			LOGGER.debug("## calls handleSaveActivity ");
    			collaborationService.handleSaveActivity(session, activityDetailVO, backlog.getProject().getId(), lastUpdatedById);
    			LOGGER.debug("## saves handleSaveActivity ");
    				
    			}
    		}

        } catch (StestException se) {
        	statusVO.setSuccessful(false);
            throw new StestException(se.getMessage());
        } catch (Throwable th) {
        	statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleUpdateBacklog");
		}
		return statusVO;
			
	}


}
