package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogImpl;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStreamFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.EventProcessor;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.event.EventProcessorFactory;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.AttachmentsParamsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());

	/**
	 * Saves a portfolio backlog item: publishes a drafted item, changes the status of an
	 * existing item, updates an existing item or creates a new one.
	 */
	@Override
	protected ALMStatusVO handleSavePortfolioBacklog(Session session,TenantVO tenantVO, PortfolioBlogVO PortfolioBacklogVO)
			throws StestException {
		
		ALMStatusVO statusVO = new ALMStatusVO();
		StestLogger.startMethodInstrument(this.getClass().getName(), "savePortfolioBacklog ");
		try {
			
			Boolean isUpdate = PortfolioBacklogVO.getIsUpdate();
			Boolean isBulkUpdate = PortfolioBacklogVO.isBulkUpdate();
			Boolean isStatusChange = PortfolioBacklogVO.getIsStatusChange();
			Long projectId = PortfolioBacklogVO.getProjectId();
			String summary = PortfolioBacklogVO.getSummary();
			String description = PortfolioBacklogVO.getDescription();
			String acceptanceCriteria = PortfolioBacklogVO.getAcceptanceCriteria();
			String benefits = PortfolioBacklogVO.getBenefits();
			
			Long typeFk = PortfolioBacklogVO.getItemTypeFk();
			LOGGER.debug("typeFk@@##    "+typeFk);
			Long statusFk = PortfolioBacklogVO.getStatusFk();
			LOGGER.debug("statusFk@@##    "+statusFk);
			Double estimateDouble = (PortfolioBacklogVO.getEstimateDouble()!=0.0)? PortfolioBacklogVO.getEstimateDouble():null;
			Long estimateFk = (PortfolioBacklogVO.getEstimateValueFk()!=null)? PortfolioBacklogVO.getEstimateValueFk():null;
			Double businessValueDouble = (PortfolioBacklogVO.getBusinessValueDouble()!=0.0)?PortfolioBacklogVO.getBusinessValueDouble():null;
			Long businessValueFk = (PortfolioBacklogVO.getBusinessValueFk()!=null)? PortfolioBacklogVO.getBusinessValueFk():null;
			Double riskScoreDouble = (PortfolioBacklogVO.getRiskScoreDouble()!=0.0)?PortfolioBacklogVO.getRiskScoreDouble():null;
			Long riskScoreFk = (PortfolioBacklogVO.getRiskScoreValueFk()!=null)?PortfolioBacklogVO.getRiskScoreValueFk():null;
			Double timeCriticalityDouble = (PortfolioBacklogVO.getTimeCriticalityDouble()!=0.0)?PortfolioBacklogVO.getTimeCriticalityDouble():null;
			Double wsjfValue = (PortfolioBacklogVO.getWsjfValue()!=0.0)?PortfolioBacklogVO.getWsjfValue():null;
			Long timeCriticalityFk = (PortfolioBacklogVO.getTimeCriticalityFk()!=null)? PortfolioBacklogVO.getTimeCriticalityFk():null;
			Long valueStreamFk = (PortfolioBacklogVO.getValueStreamFk() != null) ? PortfolioBacklogVO.getValueStreamFk() : null;
			Long programFk = (PortfolioBacklogVO.getProgramFk() != null) ? PortfolioBacklogVO.getProgramFk():null;
			boolean updateStatus = PortfolioBacklogVO.isUpdateStatus();
			boolean updateOwner = PortfolioBacklogVO.isUpdateOwner();
			boolean updateSponsor = PortfolioBacklogVO.isUpdateSponsor();
			boolean updateEstimate = PortfolioBacklogVO.isUpdateEstimate();
			boolean updateBusinessValue = PortfolioBacklogVO.isUpdateBusinessValue();
			boolean updateRiskScore = PortfolioBacklogVO.isUpdateRiskScore();
			boolean updateTimeCriticality = PortfolioBacklogVO.isUpdateTimeCriticality();
			boolean updateParent = PortfolioBacklogVO.isUpdateParent();
			boolean updateProgram = PortfolioBacklogVO.isUpdateProgram();
			boolean updateValueStream = PortfolioBacklogVO.isUpdateValueStream();
			PortfolioBacklogVO.isUpdateRelease();
			boolean updateTheme = PortfolioBacklogVO.isUpdateTheme();
			
			LOGGER.debug("programFk  !!!  "+programFk);
			if(programFk!=null){
				projectId = programFk;
			}
			LOGGER.debug("projectId!!!@@@   "+projectId);
			boolean isDraftedBacklog = PortfolioBacklogVO.isDraftedBacklog();
			LOGGER.debug("isDraftedBacklog@@@    "+isDraftedBacklog);
			Long portfolioBlogTypeId = PortfolioBacklogVO.getPortfolioBacklogTypeFk()!=null? PortfolioBacklogVO.getPortfolioBacklogTypeFk():null;
			String businessSponsorId = PortfolioBacklogVO.getBusinessSponsor();
			LOGGER.debug("businessSponsorId##!!!   "+businessSponsorId);
			String ownerId = PortfolioBacklogVO.getOwner();
			Timestamp createdOn =new Timestamp(System.currentTimeMillis());
			Timestamp lastUpdatedOn =new Timestamp(System.currentTimeMillis());
			
			String inScope = PortfolioBacklogVO.getInScope();
			String outOfScope = PortfolioBacklogVO.getoutOfScope();
			String nonFunctionalReq = PortfolioBacklogVO.getNonFunctionalReq();
			
			Long parentBacklogId = PortfolioBacklogVO.getParentBacklogId()!=null? PortfolioBacklogVO.getParentBacklogId():null;
			LOGGER.debug("parentBacklogId &&&  "+parentBacklogId);
			Long themePortfolioBacklogFk = PortfolioBacklogVO.getThemePortfolioBacklogFk()!=null? PortfolioBacklogVO.getThemePortfolioBacklogFk():null;
			LOGGER.debug("themePortfolioBacklogFk &&&  "+themePortfolioBacklogFk);
			Timestamp plannedStartDate= PortfolioBacklogVO.getPlannedStartDate();						
			Timestamp plannedEndDate= PortfolioBacklogVO.getPlannedEndDate();
			String successCriteria=PortfolioBacklogVO.getSuccessCriteria();
			LOGGER.debug("successCriteria   "+successCriteria);
			
			boolean changeDraftPortfolioBlog = PortfolioBacklogVO.isChangeDraftPortfolioBlog();
			LOGGER.debug("changeDraftPortfolioBlog@@####   "+changeDraftPortfolioBlog);
			if(changeDraftPortfolioBlog){
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
				

				Integer rank = null;
				// calculate the current rank
				Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
				LOGGER.debug("maxRank from db  &&  "+maxRank);
				rank = new Integer(maxRank.intValue()+1);
				portfolioBacklogEntity.setRank(rank);
				portfolioBacklogEntity.setDraftFlag("N");
				session.update(portfolioBacklogEntity);
			}
			
			if(!changeDraftPortfolioBlog && isStatusChange){
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
			
				String backlogEntityTypeDV = (StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfolioBacklogEntity.getPortfolioBacklogType().getId().toString()));
				Long oldStatusFk = portfolioBacklogEntity.getStatus().getId();
				String oldStatusDomainValue = portfolioBacklogEntity.getStatus()!=null? portfolioBacklogEntity.getStatus().getDomainValue():null;
				AuditDataManager adm = new AuditDataManager(session,lastUpdatedBy,lastUpdatedOn);
				adm.setEntityId(portfolioBacklogEntity.getId());
				LOGGER.debug("oldStatusFk&   "+oldStatusFk);
				LOGGER.debug("statusFk&   "+statusFk);
				DomainValues statusDV =null;
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					statusDV =  DomainValuesFactory.findByPrimaryKey(session,statusFk);
					adm.addOldDomainValue("Status", portfolioBacklogEntity.getStatus());
					adm.addNewDomainValueId("Status", statusDV.getId());
					portfolioBacklogEntity.setStatus(statusDV);
					String entityTypeDomainVal = "PORTFOLIO-BLOG-ENTITY-TYPE-"+portfolioBacklogEntity.getPortfolioBacklogType().getId();
					Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
					Long projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
					Map attMap = getAttMapForMail(session,projectId,portfolioBacklogEntity.getPortfolioBacklogId(),portfolioBacklogEntity.getCreatedBy(),entityTypeDomainVal,projectIdPortfolio,portfolioBacklogEntity.getId());
					LOGGER.debug("projectIdPortfolio%%%   "+projectIdPortfolio );
					attMap.put("$fromStatusId",oldStatusFk);
					attMap.put("$fromStatus", oldStatusDomainValue);
					attMap.put("$toStatusId", statusDV.getId());
					attMap.put("$toStatus", statusDV.getDomainValue());
					attMap.put("$entityType", entityTypeDomainVal);
					attMap.put("$actionUserId",portfolioBacklogEntity.getCreatedBy().getId());
					attMap.put("$portfolioBlogId",portfolioBacklogEntity.getId());
					attMap.put("$projectId",projectId);
					LOGGER.debug("attMap>>"+attMap);
					LOGGER.debug("Size"+attMap.size());
					if(!isDraftedBacklog){
						LOGGER.debug("inside if isDraftedBacklog"+isDraftedBacklog);
						NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
						notificationService.handleTriggerNotification(session,attMap,tenantVO);
					}
				}
				adm.setProjectId(PortfolioBacklogVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType(backlogEntityTypeDV);
				adm.commit();
				session.update(portfolioBacklogEntity);
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					DomainValues oldStatusDV = DomainValuesFactory.findByPrimaryKey(session,oldStatusFk);
					ActivityDetailVO activityDetailVO = new ActivityDetailVO();
					ActivityVO activityVO = new ActivityVO();
					activityVO.setCode("BACKLOG_ACT_STATUS");
					activityDetailVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId());
					activityDetailVO.setKey1(statusDV.getDomainValue());
					activityDetailVO.setKey2(oldStatusDV.getDomainValue());
					activityDetailVO.setActivityVO(activityVO);
					activityDetailVO.setKey3(portfolioBacklogEntity.getPortfolioBacklogType().getDisplayName().toLowerCase());
					com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
					LOGGER.debug("## calls handleSaveActivity ");
					collaborationService.handleSaveActivity(session,activityDetailVO,PortfolioBacklogVO.getProjectId(),userId);
					LOGGER.debug("## saves handleSaveActivity ");
				}
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog status changed");
				statusVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId().toString());
			
				HandlerOutput initialInput = new HandlerOutput();
				initialInput.putData("backlogId", portfolioBlogId);
				initialInput.putData("backlogType","portfolio");
				initialInput.putData("projectId", projectId);
				initialInput.putData("userId",userId);
				EventInput eventInput = new EventInput(session,projectId);
				eventInput.addHandlerOutput("initial-data", initialInput);
			
				EventProcessor eventProcessor = null;
			
				eventProcessor = EventProcessorFactory.getEventProcessor("updateCportalStatusOnEditBacklog", eventInput);
				eventProcessor.invokeBeforeMethod();
				ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("cportalStatusOnEditBacklog-before","almStatusVO");
				LOGGER.debug("Status Updated For Cportal Entities!!!!!!");
			}
			
			if(!changeDraftPortfolioBlog && (isUpdate || isBulkUpdate) && !isStatusChange){
				PortfolioBacklog portfolioParentBacklog = null;
				if(parentBacklogId!=null){
					portfolioParentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,parentBacklogId);
				}
				Long portfolioBlogId = (PortfolioBacklogVO.getPortfolioBacklogFk()!=null)? PortfolioBacklogVO.getPortfolioBacklogFk():null;
				PortfolioBacklog portfolioBacklogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,portfolioBlogId);
				String backlogEntityTypeDV = (StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfolioBacklogEntity.getPortfolioBacklogType().getId().toString()));
				  
				//get user
				String userId = PortfolioBacklogVO.getUserId();
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				
				
				String oldSummary = portfolioBacklogEntity.getSummary();
				String oldDescription = portfolioBacklogEntity.getDescription();
				String oldAcceptanceCriteria =  portfolioBacklogEntity.getAcceptanceCriteria();
				String oldBenefits = portfolioBacklogEntity.getBenefits();
				String oldSuccessCriteria = portfolioBacklogEntity.getSuccessCriteria();
				Long oldStatusFk = portfolioBacklogEntity.getStatus().getId();
				String oldStatusDomainValue = portfolioBacklogEntity.getStatus()!=null? portfolioBacklogEntity.getStatus().getDomainValue():null;
				LOGGER.debug("oldStatusFk ^^   "+oldStatusFk);
				LOGGER.debug("oldSuccessCriteria ^^   "+oldSuccessCriteria);
				Long oldItemTypeFk = null;
				Long oldEstimateFk = null;
				Long oldBusinessValFk = null;
				Long oldriskScoreFk = null;
				Long oldTimeCriticalityFk = null;
				String oldValueStreamName = null;
			  
				if(portfolioBacklogEntity.getItemType()!=null){
					oldItemTypeFk = portfolioBacklogEntity.getItemType().getId();
					LOGGER.debug("oldItemTypeFk ^^   "+oldItemTypeFk);
				}
			   
				String oldInScope = portfolioBacklogEntity.getInScope();
				String oldOutOfScope = portfolioBacklogEntity.getOutOfScope();
				String oldNonFunctionalReq=portfolioBacklogEntity.getNonFunctionalRequirements();
			   
				if(portfolioBacklogEntity.getEstimateDomainValue()!=null){
					oldEstimateFk = portfolioBacklogEntity.getEstimateDomainValue().getId();
					LOGGER.debug("oldEstimateFk ^^   "+oldEstimateFk);
				}
				if(portfolioBacklogEntity.getBusinessDomainValue()!=null){
					oldBusinessValFk = portfolioBacklogEntity.getBusinessDomainValue().getId();
					LOGGER.debug("oldBusinessValFk ^^   "+oldBusinessValFk);
				}
				if(portfolioBacklogEntity.getRiskScoreDomainValue()!=null){
					oldriskScoreFk = portfolioBacklogEntity.getRiskScoreDomainValue().getId();
					LOGGER.debug("oldriskScoreFk ^^   "+oldriskScoreFk);
				}
				if(portfolioBacklogEntity.getTimeCriticalityDomainValue()!=null){
					oldTimeCriticalityFk = portfolioBacklogEntity.getTimeCriticalityDomainValue().getId();
					LOGGER.debug("oldTimeCriticalityFk ^^   "+oldTimeCriticalityFk);
				}
			   
				Double oldEstimateDouble = portfolioBacklogEntity.getEstimate();
				Double oldBusinessValDouble= portfolioBacklogEntity.getBusinessValue();
				Double oldRiskScoreDouble= portfolioBacklogEntity.getRiskScore();
				Double oldTimeCriticalityDouble = portfolioBacklogEntity.getTimeCriticality();
				Double oldWsjfValue = portfolioBacklogEntity.getWsjf();
			   
				String oldBusinessSponsorId = null;
				if(portfolioBacklogEntity.getBusinessSponsor() != null){
					oldBusinessSponsorId = portfolioBacklogEntity.getBusinessSponsor().getUserId();
				}
				String oldOwnerId = null;
				if(portfolioBacklogEntity.getOwner() != null){
					oldOwnerId = portfolioBacklogEntity.getOwner().getUserId();
				}
				boolean isSubmitBacklog = PortfolioBacklogVO.isSubmitBacklog();
				if(isSubmitBacklog){
					
					Integer rank = null;
					// calculate the current rank
					Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
					LOGGER.debug("maxRank from db  &&  "+maxRank);
					rank = new Integer(maxRank.intValue()+1);
					portfolioBacklogEntity.setRank(rank);
					portfolioBacklogEntity.setDraftFlag("N");
				 
				}
				
				AuditDataManager adm = new AuditDataManager(session,lastUpdatedBy,lastUpdatedOn);
				adm.setEntityId(portfolioBacklogEntity.getId());
				  
				if(!oldSummary.equals(summary)){
					adm.addOldTextValue("Summary", portfolioBacklogEntity.getSummary());
					adm.addNewTextValue("Summary", summary);
					portfolioBacklogEntity.setSummary(summary);
				}
				  
				if(description!=null && !description.isEmpty()){
				
					if(oldDescription==null || (oldDescription!=null && !oldDescription.equals(description))){
						adm.addOldTextValue("Description", portfolioBacklogEntity.getDescription());
						adm.addNewTextValue("Description", description);
						portfolioBacklogEntity.setDescription(description);
					}
				}else{
					if(((description==null) || ("".equals(description.toString())))&& oldDescription!=null){
						adm.addOldTextValue("Description", portfolioBacklogEntity.getDescription());
						adm.addNewTextValue("Description", description);
						portfolioBacklogEntity.setDescription(description);
					}
				}
			
				if(acceptanceCriteria!=null && !acceptanceCriteria.isEmpty()){
					if(oldAcceptanceCriteria==null || (oldAcceptanceCriteria!=null && !oldAcceptanceCriteria.equals(acceptanceCriteria))){
						adm.addOldTextValue("Acceptance Criteria", portfolioBacklogEntity.getAcceptanceCriteria());
						adm.addNewTextValue("acceptanceCriteria", acceptanceCriteria);
						portfolioBacklogEntity.setAcceptanceCriteria(acceptanceCriteria);
					}
				
				}else{
					if(((acceptanceCriteria==null) || ("".equals(acceptanceCriteria.toString())))&& oldAcceptanceCriteria!=null){
						adm.addOldTextValue("Acceptance Criteria", portfolioBacklogEntity.getAcceptanceCriteria());
						adm.addNewTextValue("acceptanceCriteria", acceptanceCriteria);
						portfolioBacklogEntity.setAcceptanceCriteria(acceptanceCriteria);
					}
				}
				if(benefits!=null && !benefits.isEmpty()){
					if(oldBenefits==null || (oldBenefits!=null && !oldBenefits.equals(benefits))){
						adm.addOldTextValue("Benefits", portfolioBacklogEntity.getBenefits());
						adm.addNewTextValue("Benefits", benefits);
						portfolioBacklogEntity.setBenefits(benefits);
					}
				}else{
					if(((benefits==null) || ("".equals(benefits.toString())))&& oldBenefits!=null){
						adm.addOldTextValue("Benefits", portfolioBacklogEntity.getBenefits());
						adm.addNewTextValue("Benefits", benefits);
						portfolioBacklogEntity.setBenefits(benefits);
					}
				}
				
				if((PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId()!=-1) || portfolioBacklogEntity.getEnterpriseRelease()!=null){
					if(PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId() == (-1))
						PortfolioBacklogVO.setEnterpriseReleaseId(null);
			
					planBacklogsForEnterpriseRel(session, PortfolioBacklogVO, portfolioBacklogEntity, true);
				}else if(PortfolioBacklogVO.getEnterpriseReleaseId() == null || PortfolioBacklogVO.getEnterpriseReleaseId() == (-1)){
					portfolioBacklogEntity.setEnterpriseRelease(null);
				}
				
				LOGGER.debug("valueStreamFk &&&  " + valueStreamFk);
				LOGGER.debug("PortfolioBacklogVO.getPortfolioBlogTypeName &&&  " + PortfolioBacklogVO.getPortfolioBlogTypeName());
				LOGGER.debug("PortfolioBacklogVO.getIsPortfolioWorkspace() &&&  " + PortfolioBacklogVO.getIsPortfolioWorkspace());
		
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && valueStreamFk!=null && updateValueStream){
					
					if((portfolioBacklogEntity.getValueStream()) != null){
						oldValueStreamName = portfolioBacklogEntity.getValueStream().getName();
						LOGGER.debug("oldValueStreamFk ^^   "+oldValueStreamName);
					}
					
					Long totalChildCount = (long) 0;
					ValueStream valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamFk);
					if(oldValueStreamName!=null && !oldValueStreamName.equals(valueStream.getName())){
						if( PortfolioBacklogVO.getPortfolioBlogTypeName()!=null && PortfolioBacklogVO.getPortfolioBlogTypeName().equals("Initiative")){
							totalChildCount = BacklogFactory.getTotalNoOfFeatures(session,portfolioBlogId );
							LOGGER.debug("totalChildCount---> Initiative****  "+totalChildCount);
						}
						if( PortfolioBacklogVO.getPortfolioBlogTypeName()!=null && PortfolioBacklogVO.getPortfolioBlogTypeName().equals("Capability")){
							totalChildCount = BacklogFactory.getTotalNoOfFeaturesForCapability(session,portfolioBlogId );
							LOGGER.debug("totalChildCount---> capability****  "+totalChildCount);
						}
						if( totalChildCount > 0 ){
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("portfolioBlogTypeIdOrName", portfolioBacklogEntity.getPortfolioBacklogId());
							String msg = "alm.portfolio.errors.cannotChangeValueStreamSinceChildBlogExists";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
					
						adm.addOldTextValue("Old Value Stream", oldValueStreamName);
						adm.addNewTextValue("New Value Stream", valueStream.getName());
					}
					portfolioBacklogEntity.setValueStream(valueStream);
				}
				
				
				if(successCriteria!=null && !successCriteria.isEmpty()){
					if(oldSuccessCriteria==null || (oldSuccessCriteria!=null && !oldSuccessCriteria.equals(successCriteria))){
						adm.addOldTextValue("Success Criteria", portfolioBacklogEntity.getSuccessCriteria());
						adm.addNewTextValue("Success Criteria", successCriteria);
						portfolioBacklogEntity.setSuccessCriteria(successCriteria);
					}
					
				}else{
					if(((successCriteria==null) || ("".equals(successCriteria.toString())))&& oldSuccessCriteria!=null){
						adm.addOldTextValue("Success Criteria", portfolioBacklogEntity.getSuccessCriteria());
						adm.addNewTextValue("Success Criteria", successCriteria);
						portfolioBacklogEntity.setSuccessCriteria(successCriteria);
					}
				}
				
				if(inScope!=null && !inScope.isEmpty()){
					if(oldInScope==null || (oldInScope!=null && !oldInScope.equals(inScope))){
						adm.addOldTextValue("In Scope", portfolioBacklogEntity.getInScope());
						adm.addNewTextValue("In Scope", inScope);
						portfolioBacklogEntity.setInScope(inScope);
					}
					  
				}else{
					if(((inScope==null) || ("".equals(inScope.toString())))&& oldInScope!=null){
						adm.addOldTextValue("In Scope", portfolioBacklogEntity.getInScope());
						adm.addNewTextValue("In Scope", inScope);
						portfolioBacklogEntity.setInScope(inScope);
					}
				}
				  
				if(outOfScope!=null && !outOfScope.isEmpty()){
					if(oldOutOfScope==null || (oldOutOfScope!=null && !oldOutOfScope.equals(outOfScope))){
						adm.addOldTextValue("Out Of Scope", portfolioBacklogEntity.getOutOfScope());
						adm.addNewTextValue("Out Of Scope", outOfScope);
						portfolioBacklogEntity.setOutOfScope(outOfScope);
					}
						  
				}else{
					if(((outOfScope==null) || ("".equals(outOfScope.toString())))&& oldOutOfScope!=null){
						adm.addOldTextValue("Out Of Scope", portfolioBacklogEntity.getOutOfScope());
						adm.addNewTextValue("Out Of Scope", outOfScope);
						portfolioBacklogEntity.setOutOfScope(outOfScope);
					}
				}
				if(nonFunctionalReq!=null && !nonFunctionalReq.isEmpty()){
					if(oldNonFunctionalReq==null || (oldNonFunctionalReq!=null && !oldNonFunctionalReq.equals(nonFunctionalReq))){
						adm.addOldTextValue("Non Functional Requirements", portfolioBacklogEntity.getNonFunctionalRequirements());
						adm.addNewTextValue("Non Functional Requirements", nonFunctionalReq);
						portfolioBacklogEntity.setNonFunctionalRequirements(nonFunctionalReq);
					}
						  
				}else{
					if(((nonFunctionalReq==null) || ("".equals(nonFunctionalReq.toString())))&& oldNonFunctionalReq!=null){
						adm.addOldTextValue("Non Functional Requirements", portfolioBacklogEntity.getNonFunctionalRequirements());
						adm.addNewTextValue("Non Functional Requirements", nonFunctionalReq);
						portfolioBacklogEntity.setNonFunctionalRequirements(nonFunctionalReq);
					}
				}
				
				portfolioBacklogEntity.setLastUpdatedOn(lastUpdatedOn);
				portfolioBacklogEntity.setPlannedStartDate(plannedStartDate);
				portfolioBacklogEntity.setPlannedEndDate(plannedEndDate);
				
				if(updateTheme){
					if(themePortfolioBacklogFk!=null){
						PortfolioBacklog themePortfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,themePortfolioBacklogFk);
						if(themePortfolioBacklog == null){
							throw new IllegalStateException("Theme portfolio backlog "+ themePortfolioBacklogFk +" does not exist");
						}
					
						List childBlogIdList = PortfolioBacklogFactory.getChildPortfolioBlogs(session, portfolioBacklogEntity.getId());
						Iterator childBlogIdListItr = childBlogIdList.iterator();
						Long taggedThemeId = null;
						while(childBlogIdListItr.hasNext()){
							Object[] row = (Object[]) childBlogIdListItr.next();
							Long childBlogId = Long.parseLong(row[0].toString());
							if(row[1]!=null){
								taggedThemeId = Long.parseLong(row[1].toString());
							}
							if(!themePortfolioBacklogFk.equals(taggedThemeId)){
								LOGGER.debug("error in child epics@@@@");
								String errmsg = "Child Epic(s) are tagged to a different Theme."; 
								throw new StestException(errmsg);
							}
							LOGGER.debug("childBlogId######    "+childBlogId);
							PortfolioBacklog childPortfolioBlogEntity = PortfolioBacklogFactory.findByPrimaryKey(session,childBlogId);
							LOGGER.debug("childPortfolioBlogEntity@@@@   "+childPortfolioBlogEntity.getId());
							childPortfolioBlogEntity.setTheme(themePortfolioBacklog);
						}
					
					
						portfolioBacklogEntity.setTheme(themePortfolioBacklog);
					}else if(themePortfolioBacklogFk==null){
						//remove the tag to epic
						portfolioBacklogEntity.setTheme(null);
					}
				
				
				}
				
				if(portfolioParentBacklog!=null){
				
					portfolioBacklogEntity.setParentPortfolioBacklog(portfolioParentBacklog);
				}
				String parentBlogPath = null;
				PathMap pathMap = null;
				String portfolioBacklogPath =null;
				if(updateParent){
					
				
					if(parentBacklogId!=null){
						if(portfolioParentBacklog != null){
							parentBlogPath = portfolioParentBacklog.getPathmap().getPath();
							pathMap = portfolioBacklogEntity.getPathmap();
							portfolioBacklogPath = StestUtilities.stringConcat(parentBlogPath,"/",portfolioBacklogEntity.getId().toString());
							LOGGER.debug("OldBacklogPathMap :" + pathMap);
							if (pathMap == null){
								pathMap = new PathMapImpl();
							}
							String backlogOldPath = pathMap.getPath();
							if (portfolioBacklogEntity.getPathmap()!=null){					
								pathMap.setPath(portfolioBacklogPath);
				
							}
							session.update(pathMap);
							session.flush();				
							LOGGER.debug("OldBacklogPathMap :" + backlogOldPath);
							LOGGER.debug("NewBacklogPathMap :" + portfolioBacklogPath);	
							BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, portfolioBacklogPath);
							session.flush();	
						}
					}else if(parentBacklogId== null){
					
						pathMap = portfolioBacklogEntity.getPathmap();
						String backlogOldPath = pathMap.getPath();
						String backlogNewPath = StestUtilities.stringConcat("PBL",portfolioBacklogEntity.getProject().getId().toString(),"/", portfolioBacklogEntity.getId().toString());
						pathMap.setPath(backlogNewPath);
						session.update(pathMap);
						session.flush();
						LOGGER.debug("OldBacklogPathMap :" + backlogOldPath);
						LOGGER.debug("NewBacklogPathMap :" + backlogNewPath);		
						BacklogFactory.changePathMapOfBacklogChildren(session, backlogOldPath, backlogNewPath );
						portfolioBacklogEntity.setParentPortfolioBacklog(portfolioParentBacklog);
					}
				}
				String estimateInputType= portfolioBacklogEntity.getPortfolioBacklogType().getEstimateInputType();
				LOGGER.debug("estimateInputType :" + estimateInputType);
				LOGGER.debug("updateEstimate : " + updateEstimate);
				if(updateEstimate){
					if(estimateInputType!=null && !"".equals(estimateInputType.trim())){
						if(estimateInputType.equals("List Of Values")){
							Long newEstimateDomainValuePK = estimateFk;
							Long oldEstimateDomainValuePK = (portfolioBacklogEntity.getEstimateDomainValue()!=null)?portfolioBacklogEntity.getEstimateDomainValue().getId():null;
							adm.addOldDomainValueId("Estimate", oldEstimateDomainValuePK);
							adm.addNewDomainValueId("Estimate", newEstimateDomainValuePK);

							if(newEstimateDomainValuePK!=null && !"".equals(newEstimateDomainValuePK)){
								if(oldEstimateDomainValuePK==null || (oldEstimateDomainValuePK!=null && !oldEstimateDomainValuePK.equals(newEstimateDomainValuePK))){
									DomainValues blogEstimateDV = DomainValuesFactory.findByPrimaryKey(session,estimateFk);
									if(blogEstimateDV == null){
										throw new IllegalStateException("Blog "+ newEstimateDomainValuePK +" does not exist");
									}
							
									portfolioBacklogEntity.setEstimateDomainValue(blogEstimateDV);
								}
							}else if((newEstimateDomainValuePK==null) || ("".equals(newEstimateDomainValuePK)) ){
								if((oldEstimateDomainValuePK!=null)){
									portfolioBacklogEntity.setEstimateDomainValue(null);
								}
							}
					
						}else{
							Double newEstimate = estimateDouble;
							Double oldEstimate = oldEstimateDouble;
							adm.addOldDoubleValue("Estimate", oldEstimate);
							adm.addNewDoubleValue("Estimate", newEstimate);

							if (newEstimate != null) {
								if (oldEstimate == null) {
									portfolioBacklogEntity.setEstimate(newEstimate);
								} else if (oldEstimate!=null && !estimateDouble.equals(oldEstimateDouble)) {
									portfolioBacklogEntity.setEstimate(newEstimate);
								}
							}else if ((newEstimate == null) || (("").equals(newEstimate))){
								if(oldEstimateDouble!=null){
									LOGGER.debug("newEstimate is reset" + newEstimate);
									portfolioBacklogEntity.setEstimate(null);
								}
							}
						}
					}
				
				}
				String businessValueInputType= portfolioBacklogEntity.getPortfolioBacklogType().getBusinessValueInputType();
				LOGGER.debug("businessValueInputType :" + businessValueInputType);
				LOGGER.debug("updateBusinessValue : " + updateBusinessValue);
				if(updateBusinessValue){
					if(businessValueInputType!=null && !"".equals(businessValueInputType.trim())){	
						if(businessValueInputType.equals("List Of Values")){
							Long newBusinessValuePK = businessValueFk;
							Long oldBusinessValuePK = (portfolioBacklogEntity.getBusinessDomainValue()!=null)? portfolioBacklogEntity.getBusinessDomainValue().getId():null;
							adm.addOldDomainValueId("Business Value", oldBusinessValuePK);
							adm.addNewDomainValueId("Business Value", newBusinessValuePK);

							if(newBusinessValuePK!=null && !"".equals(newBusinessValuePK)){
								if(oldBusinessValuePK==null || (oldBusinessValuePK!=null && !oldBusinessValuePK.equals(newBusinessValuePK))){
									DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session,businessValueFk);
									if(businessValueDV == null){
										throw new IllegalStateException("Blog "+ newBusinessValuePK +" does not exist");
									}
								
									portfolioBacklogEntity.setBusinessDomainValue(businessValueDV);
								}
							}else if((newBusinessValuePK==null) || ("".equals(newBusinessValuePK)) ){
								if((oldBusinessValuePK!=null)){
									portfolioBacklogEntity.setBusinessDomainValue(null);
								}
							}
						
						}else{
							adm.addOldDoubleValue("Business Value", oldBusinessValDouble);
							adm.addNewDoubleValue("Business Value", businessValueDouble);
							if (businessValueDouble!= null) {
								if (oldBusinessValDouble == null) {
									portfolioBacklogEntity.setBusinessValue(businessValueDouble);
								} else if (oldBusinessValDouble!=null && !businessValueDouble.equals(oldBusinessValDouble)) {
									portfolioBacklogEntity.setBusinessValue(businessValueDouble);
								}
							}else if ((businessValueDouble == null) || (("").equals(businessValueDouble))){
								if(oldBusinessValDouble!=null){
									LOGGER.debug("businessValueDouble is reset" + businessValueDouble);
									portfolioBacklogEntity.setBusinessValue(null);
								}
							}
						}
					}
				}
				String riskScoreInputType= portfolioBacklogEntity.getPortfolioBacklogType().getRiskScoreInputType();
				LOGGER.debug("riskScoreInputType :" + riskScoreInputType);
				LOGGER.debug("updateRiskScore :" + updateRiskScore);
				if(updateRiskScore){
					if(riskScoreInputType!=null && !"".equals(riskScoreInputType.trim())){
						if(riskScoreInputType.equals("List Of Values")){
							Long newRiskScorePK = riskScoreFk;
							adm.addOldDomainValueId("Risk Score", oldriskScoreFk);
							adm.addNewDomainValueId("Risk Score", newRiskScorePK);

							if(newRiskScorePK!=null && !"".equals(newRiskScorePK)){
								if(oldriskScoreFk==null || (oldriskScoreFk!=null && !oldriskScoreFk.equals(newRiskScorePK))){
									DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session,riskScoreFk);
									if(riskScoreDV == null){
										throw new IllegalStateException("Blog "+ newRiskScorePK +" does not exist");
									}
							
									portfolioBacklogEntity.setRiskScoreDomainValue(riskScoreDV);
								}
							}else if((newRiskScorePK==null) || ("".equals(newRiskScorePK)) ){
								if((oldriskScoreFk!=null)){
									portfolioBacklogEntity.setRiskScoreDomainValue(null);
								}
							}
					
						}else{
							adm.addOldDoubleValue("Risk Score", oldRiskScoreDouble);
							adm.addNewDoubleValue("Risk Score", riskScoreDouble);
							if (riskScoreDouble!= null) {
								if (oldRiskScoreDouble == null) {
									portfolioBacklogEntity.setRiskScore(riskScoreDouble);
								} else if (oldRiskScoreDouble!=null && !riskScoreDouble.equals(oldRiskScoreDouble)) {
									portfolioBacklogEntity.setRiskScore(riskScoreDouble);
								}
							}else if ((riskScoreDouble == null) || (("").equals(riskScoreDouble))){
								if(oldRiskScoreDouble!=null){
									LOGGER.debug("riskScoreDouble is reset" + riskScoreDouble);
									portfolioBacklogEntity.setRiskScore(null);
								}
							}
						}
					}
				}
				String timeCriticalityInputType= portfolioBacklogEntity.getPortfolioBacklogType().getTimeCriticalityInputType();
				LOGGER.debug("timeCriticalityInputType :" + timeCriticalityInputType);
				LOGGER.debug("updateTimeCriticality :" + updateTimeCriticality);
				if(updateTimeCriticality){
					if(timeCriticalityInputType!=null && !"".equals(timeCriticalityInputType.trim())){
						if(timeCriticalityInputType.equals("List Of Values")){
							adm.addOldDomainValueId("Time Criticality", oldTimeCriticalityFk);
							adm.addNewDomainValueId("Time Criticality", timeCriticalityFk);

							if(timeCriticalityFk!=null && !"".equals(timeCriticalityFk)){
								if(oldTimeCriticalityFk==null || (oldTimeCriticalityFk!=null && !oldTimeCriticalityFk.equals(timeCriticalityFk))){
									DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,timeCriticalityFk);
									if(timeCriticalityDV == null){
										throw new IllegalStateException("Blog "+ timeCriticalityFk +" does not exist");
									}
							
									portfolioBacklogEntity.setTimeCriticalityDomainValue(timeCriticalityDV);
								}
							}else if((timeCriticalityFk==null) || ("".equals(timeCriticalityFk)) ){
								if((oldTimeCriticalityFk!=null)){
									portfolioBacklogEntity.setTimeCriticalityDomainValue(null);
								}
							}
					
						}else{
							adm.addOldDoubleValue("Time Criticality", oldTimeCriticalityDouble);
							adm.addNewDoubleValue("Time Criticality", timeCriticalityDouble);
							if (timeCriticalityDouble!= null) {
								if (oldTimeCriticalityDouble == null) {
									portfolioBacklogEntity.setTimeCriticality(timeCriticalityDouble);
								} else if (oldTimeCriticalityDouble!=null && !timeCriticalityDouble.equals(oldTimeCriticalityDouble)) {
									portfolioBacklogEntity.setTimeCriticality(timeCriticalityDouble);
								}
							}else if ((timeCriticalityDouble == null) || (("").equals(timeCriticalityDouble))){
								if(oldTimeCriticalityDouble!=null){
									LOGGER.debug("timeCriticalityDouble is reset" + timeCriticalityDouble);
									portfolioBacklogEntity.setTimeCriticality(null);
								}
							}
						}
					}
				}
			
				LOGGER.debug("oldWsjfValue :"+oldWsjfValue+" wsjfValue "+wsjfValue);
				if(wsjfValue!=null && (oldWsjfValue==null || (oldWsjfValue!=null && !wsjfValue.equals(oldWsjfValue)))){
					adm.addOldDoubleValue("WSJF", oldWsjfValue);
					adm.addNewDoubleValue("WSJF", wsjfValue);
					portfolioBacklogEntity.setWsjf(wsjfValue);
				
				}else{
					if(((wsjfValue==null) || ("".equals(wsjfValue.toString())))&& oldWsjfValue!=null){
						adm.addOldDoubleValue("WSJF", oldWsjfValue);
						adm.addNewDoubleValue("WSJF", wsjfValue);
						LOGGER.debug("wsjfValue is reset" + wsjfValue);
						portfolioBacklogEntity.setWsjf(wsjfValue);
					}
				}
				
				// update status
				DomainValues statusDV =null;
				LOGGER.debug("updateStatus : " + updateStatus);
				if(updateStatus ){	   
					if((oldStatusFk!=null && !oldStatusFk.equals(statusFk))){
			   
						statusDV = DomainValuesFactory.findByPrimaryKey(session,statusFk);
						adm.addOldDomainValue("Status", portfolioBacklogEntity.getStatus());
						adm.addNewDomainValueId("Status", statusDV.getId());
						portfolioBacklogEntity.setStatus(statusDV);
						String entityTypeDomainVal = "PORTFOLIO-BLOG-ENTITY-TYPE-"+portfolioBacklogEntity.getPortfolioBacklogType().getId();
						Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
						Long projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
						Map attMap;
				      
						attMap = getAttMapForMail(session,projectId,portfolioBacklogEntity.getPortfolioBacklogId(),portfolioBacklogEntity.getCreatedBy(),entityTypeDomainVal,projectIdPortfolio,portfolioBacklogEntity.getId());
						LOGGER.debug("projectIdPortfolio%%%   "+projectIdPortfolio );
						attMap.put("$fromStatusId",oldStatusFk);
						attMap.put("$fromStatus", oldStatusDomainValue);
						attMap.put("$toStatusId", statusDV.getId());
						attMap.put("$toStatus", statusDV.getDomainValue());
						attMap.put("$entityType", entityTypeDomainVal);
						attMap.put("$actionUserId",portfolioBacklogEntity.getCreatedBy().getId());
						attMap.put("$portfolioBlogId",portfolioBacklogEntity.getId());
						attMap.put("$projectId",projectId);
						LOGGER.debug("attMap>>"+attMap);
						LOGGER.debug("Size"+attMap.size());
						if(!isDraftedBacklog){
							LOGGER.debug("inside if isDraftedBacklog"+isDraftedBacklog);
							NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
							notificationService.handleTriggerNotification(session,attMap,tenantVO);
						}
			 		 
					}
				}
			 
				portfolioBacklogEntity.setLastUpdatedBy(lastUpdatedBy);
				// update sponsor
				LOGGER.debug("updateSponsor : " + updateSponsor);
				if(updateSponsor){
					if(businessSponsorId != null && !businessSponsorId.isEmpty()){
					   
						if(!businessSponsorId.equals(oldBusinessSponsorId)){
							AppUser businessSponsor = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, businessSponsorId);
						
							if(businessSponsor == null){
								throw new IllegalStateException("No AppUser found for userId: "+businessSponsorId);
							}
							adm.addOldUser("Business Sponsor", portfolioBacklogEntity.getBusinessSponsor());
							adm.addNewUserId("Business Sponsor", businessSponsor.getId());
							portfolioBacklogEntity.setBusinessSponsor(businessSponsor);
						}
					   
						// nothing else to do as the business sponsor values have not changed
					}else if(businessSponsorId == null){
						adm.addOldUser("Business Sponsor", portfolioBacklogEntity.getBusinessSponsor());
						adm.addNewUser("Business Sponsor", null);
						portfolioBacklogEntity.setBusinessSponsor(null);	  
					}
				}
			   
				// update owner
				LOGGER.debug("updateOwner : " + updateOwner);
				if(updateOwner){
					if(ownerId != null && !ownerId.isEmpty()){
						if(!ownerId.equals(oldOwnerId)){
							AppUser owner = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, ownerId);
							if(owner == null){
								throw new IllegalStateException("No AppUser found for userId: "+ownerId);
							}
							adm.addOldUser("Owner", portfolioBacklogEntity.getOwner());
							adm.addNewUserId("Owner", owner.getId());
							portfolioBacklogEntity.setOwner(owner);
						}
					   
						// nothing else to do as the owner values have not changed                    
					}else if(ownerId == null){
						adm.addOldUser("Owner", portfolioBacklogEntity.getOwner());
						adm.addNewUserId("Owner", null);
						portfolioBacklogEntity.setOwner(null);
					}
				}
				
				//copy custom field

				
				Long projectIdPortfolio = null;
				Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
				projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
				LOGGER.debug("projectIdPortfolio &&&&   " + projectIdPortfolio);
				
				
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				LOGGER.debug("backlogEntityTypeDV "+backlogEntityTypeDV);
				LOGGER.debug("projectIdPortfolio "+projectIdPortfolio);
				boolean customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV,projectIdPortfolio);
				if(customInfoExists){
					CustomFields customField = null;
					EntityCustomFieldVO entityCustomFieldVO = PortfolioBacklogVO.getEntityCustomFieldVO();
					if(entityCustomFieldVO != null){
						entityCustomFieldVO.setProjectId(projectIdPortfolio);
						entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
						entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
						// set the pk of this entity, if it is an update
						if (portfolioBacklogEntity.getId() != null) {
							entityCustomFieldVO.setEntityFk(portfolioBacklogEntity.getId());
						}
						CustomFields customFieldInstance = portfolioBacklogEntity.getCustomfields();
						LOGGER.debug("custom fields are >>> " + customFieldInstance);
						customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,tenantVO.getUserDateTimeSettings(),customFieldInstance);
						LOGGER.debug("customField id is: " + customField.getId());
						portfolioBacklogEntity.setCustomfields(customField);
					}
				}
				
				// update program
				if(programFk != null && updateProgram){
					if(portfolioBacklogEntity.getProject()!= null){
						Long portfolioProjectFk = portfolioBacklogEntity.getProject().getId();
						LOGGER.debug(" epicId : " + portfolioBacklogEntity.getId() + " programFk : " + programFk);
						Integer childFeatureCount = PortfolioBacklogFactory.getChildFeatureCountForEpic( session, portfolioProjectFk, portfolioBacklogEntity.getId());
						LOGGER.debug("childFeatureCount : " + childFeatureCount);
					 
						if(childFeatureCount!= null && childFeatureCount>0 && !programFk.equals(portfolioProjectFk)){
							LOGGER.debug("childFeatureCount : " + childFeatureCount);
							HashMap<String, String> labelMap = new HashMap<String, String>();
							labelMap.put("blogId", portfolioBacklogEntity.getPortfolioBacklogId());
							String msg = "alm.backlog.errors.cannotChangeTaggedProgramAsChildBlogTagged";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);
							throw new StestException(msg);
						}
					}
					Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,programFk);
					portfolioBacklogEntity.setProject(project);
					
				}
				
				
				
				//audit manager update
				adm.setProjectId(PortfolioBacklogVO.getProjectId());
				adm.setAuditType("AUDIT-TYPE-MODIFY");
				adm.setEntityType(backlogEntityTypeDV);
				adm.commit();
				
				if (PortfolioBacklogVO.isImport()||isBulkUpdate) {
					estimateFk = portfolioBacklogEntity.getEstimateDomainValue()!=null? portfolioBacklogEntity.getEstimateDomainValue().getId():null;
					Double estimateForWsjf=0.0;
					if (portfolioBacklogEntity.getPortfolioBacklogType().getName().equalsIgnoreCase("Initiative")) {
						PortfolioBacklogType pbt = portfolioBacklogEntity.getPortfolioBacklogType();
						if (estimateFk != null) {
							DomainValues estimateDV = DomainValuesFactory.findByPrimaryKey(session, estimateFk);
							if ("List Of Values".equals(pbt.getEstimateInputType()) && "Text".equals(pbt.getEstimateType())) {
								estimateForWsjf = new Double(estimateDV.getNumber1() != null ? estimateDV.getNumber1().longValue() : 0.0);
							} else {
								estimateForWsjf = new Double(estimateDV.getDomainValue());

							}
						} else {
							estimateForWsjf = portfolioBacklogEntity.getEstimate() != null ? portfolioBacklogEntity.getEstimate().doubleValue():0.0;
						}
						businessValueFk = portfolioBacklogEntity.getBusinessDomainValue()!=null? portfolioBacklogEntity.getBusinessDomainValue().getId():null;
						Double businessValueForWsjf=0.0;
						if (businessValueFk != null) {
							DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session, businessValueFk);
							if ("List Of Values".equals(pbt.getBusinessValueInputType()) && "Text".equals(pbt.getBusinessValueType())) {
								businessValueForWsjf = new Double(businessValueDV.getNumber1() != null ? businessValueDV.getNumber1().longValue() : 0.0);
							} else {
								businessValueForWsjf = new Double(businessValueDV.getDomainValue());

							}
						} else {
							businessValueForWsjf = portfolioBacklogEntity.getBusinessValue() != null ? portfolioBacklogEntity.getBusinessValue().doubleValue():0.0;
						}
						riskScoreFk = portfolioBacklogEntity.getRiskScoreDomainValue()!=null? portfolioBacklogEntity.getRiskScoreDomainValue().getId():null;
						Double riskScoreForWsjf=0.0;
						if (riskScoreFk != null) {
							DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session, riskScoreFk);
							if ("List Of Values".equals(pbt.getRiskScoreInputType()) && "Text".equals(pbt.getRiskScoreType())) {
								riskScoreForWsjf = new Double(riskScoreDV.getNumber1() != null ? riskScoreDV.getNumber1().longValue() : 0.0);
							} else {
								riskScoreForWsjf = new Double(riskScoreDV.getDomainValue());
							}
						} else {
							riskScoreForWsjf = portfolioBacklogEntity.getRiskScore()!=null? portfolioBacklogEntity.getRiskScore().doubleValue():0.0;
						}

						timeCriticalityFk = portfolioBacklogEntity.getTimeCriticalityDomainValue()!=null? portfolioBacklogEntity.getTimeCriticalityDomainValue().getId():null;
						Double timeCriticalityForWsjf=0.0;
						if (timeCriticalityFk != null) {
							DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,
									timeCriticalityFk);
							if ("List Of Values".equals(pbt.getTimeCriticalityInputType()) && "Text".equals(pbt.getTimeCriticalityType())) {

								timeCriticalityForWsjf = new Double(timeCriticalityDV.getNumber1() != null ? timeCriticalityDV.getNumber1().longValue() : 0.0);
							} else {
								timeCriticalityForWsjf = new Double(timeCriticalityDV.getDomainValue());

							}
						} else {
							timeCriticalityForWsjf =  portfolioBacklogEntity.getTimeCriticality()!=null? portfolioBacklogEntity.getTimeCriticality().doubleValue():0.0;
						}

						LOGGER.debug("businessValueForWsjf!!     " + businessValueForWsjf);
						LOGGER.debug("riskScoreForWsjf!!     " + riskScoreForWsjf);
						LOGGER.debug("timeCriticalityForWsjf!!     " + timeCriticalityForWsjf);
						LOGGER.debug("estimateForWsjf!!     " + estimateForWsjf);
						if(businessValueForWsjf==null)
							businessValueForWsjf =0.0;
						if(riskScoreForWsjf==null)
							riskScoreForWsjf =0.0;
						if(timeCriticalityForWsjf==null)
							timeCriticalityForWsjf =0.0;
						if (estimateForWsjf!= null && estimateForWsjf != 0.0) {
							wsjfValue = (businessValueForWsjf + riskScoreForWsjf + timeCriticalityForWsjf) / estimateForWsjf;
							LOGGER.debug("wsjfValue!!@@@ before "+wsjfValue);
							DecimalFormat twoDForm = new DecimalFormat("#.##");
							twoDForm.format(wsjfValue);
							wsjfValue = Math.round(wsjfValue * 100.0) / 100.0;
							LOGGER.debug("wsjfValue!!@@@ after   "+wsjfValue);
						} else
							wsjfValue = null;
						LOGGER.debug("wsjfValue###   " + wsjfValue);
						LOGGER.debug("wsjfValue  &&  " + wsjfValue);
						portfolioBacklogEntity.setWsjf(wsjfValue);
					}
					
				}	
				
				session.update(portfolioBacklogEntity);
				
				if(updateStatus){
					if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
						DomainValues oldStatusDV = DomainValuesFactory.findByPrimaryKey(session,oldStatusFk);
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						activityVO.setCode("BACKLOG_ACT_STATUS");
						activityDetailVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId());
						activityDetailVO.setKey1(statusDV.getDomainValue());
						activityDetailVO.setKey2(oldStatusDV.getDomainValue());
						activityDetailVO.setActivityVO(activityVO);
						activityDetailVO.setKey3(portfolioBacklogEntity.getPortfolioBacklogType().getDisplayName().toLowerCase());
					
						com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
						LOGGER.debug("## calls handleSaveActivity ");
						collaborationService.handleSaveActivity(session,activityDetailVO,PortfolioBacklogVO.getProjectId(),userId);
						LOGGER.debug("## saves handleSaveActivity ");
					}
				}
				
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog updated");
				statusVO.setEntityId(portfolioBacklogEntity.getPortfolioBacklogId().toString());
			
				if(oldStatusFk!=null && !oldStatusFk.equals(statusFk)){
					LOGGER.info("Status Changed For Backlog!Updating Cportal Service");
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("backlogId", portfolioBlogId);
					initialInput.putData("backlogType","portfolio");
					initialInput.putData("projectId", projectId);
					initialInput.putData("userId",userId);
					EventInput eventInput = new EventInput(session,projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);
			
					EventProcessor eventProcessor = null;
			
					eventProcessor = EventProcessorFactory.getEventProcessor("updateCportalStatusOnEditBacklog", eventInput);
					eventProcessor.invokeBeforeMethod();
					ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("cportalStatusOnEditBacklog-before","almStatusVO");
					LOGGER.debug("Status Updated For Cportal Entities!!!!!!");
				}
			
			}else if (!changeDraftPortfolioBlog && isUpdate==false && !isStatusChange){
				
				Integer rank = null;
				PortfolioBacklog portfoliobacklog=new PortfolioBacklogImpl();
				DomainValues portfolioBlogItemTypeDV = DomainValuesFactory.findByPrimaryKey(session,typeFk);
				PortfolioBacklogType portfolioBacklogTypeEntity = PortfolioBacklogTypeFactory.findByPrimaryKey(session,portfolioBlogTypeId);
				if(portfolioBlogItemTypeDV == null){
					throw new IllegalStateException("Blog Item type "+ portfolioBlogTypeId +" does not exist");
				}
				PortfolioBacklog portfolioParentBacklog = null;
				if(parentBacklogId!=null){
					portfolioParentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,parentBacklogId);
				}
				
				String portfolioBlogItemTypePrefix = portfolioBlogItemTypeDV.getText1();
				
				String portfolioBacklogId = null;
				Long projectIdPortfolio = null;
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && programFk==null){
					portfolioBacklogId = generatePortfolioBacklogId(session,portfolioBlogItemTypePrefix,projectId,portfolioBlogTypeId);
				}else{
					Map portfolioWorkSpaceMap= BaseUtilities.getPortfolioWorkspaceDetails(session);
					projectIdPortfolio = (Long) portfolioWorkSpaceMap.get("projectId");
					LOGGER.debug("projectIdPortfolio &&&&   " + projectIdPortfolio);
					portfolioBacklogId = generatePortfolioBacklogId(session,portfolioBlogItemTypePrefix,projectIdPortfolio,portfolioBlogTypeId);
				}
				
				
				Long backlogPK = generatePK(session);
				portfoliobacklog.setId(backlogPK);
				portfoliobacklog.setPortfolioBacklogId(portfolioBacklogId);
				portfoliobacklog.setSummary(summary);
				portfoliobacklog.setSuccessCriteria(successCriteria);
				portfoliobacklog.setDescription(description);
				portfoliobacklog.setCreatedOn(createdOn);
				portfoliobacklog.setAcceptanceCriteria(acceptanceCriteria);
				portfoliobacklog.setBenefits(benefits);
				LOGGER.debug("acceptanceCriteria  &&  " + portfoliobacklog.getAcceptanceCriteria());
				LOGGER.debug("benefits  &&  " + portfoliobacklog.getBenefits());
				LOGGER.debug("enterpriseRel  &&  " + portfoliobacklog.getEnterpriseRelease());
				portfoliobacklog.setInScope(inScope);
				portfoliobacklog.setOutOfScope(outOfScope);
				portfoliobacklog.setNonFunctionalRequirements(nonFunctionalReq);
				portfoliobacklog.setLastUpdatedOn(lastUpdatedOn);
				portfoliobacklog.setDeleteFlag("N");
				portfoliobacklog.setPlannedStartDate(plannedStartDate);
				portfoliobacklog.setPlannedEndDate(plannedEndDate);
				PathMap pathMap = new PathMapImpl();
				String portfolioBacklogPath = StestUtilities.stringConcat("PBL",projectId.toString(),"/", backlogPK.toString());
				pathMap.setPath(portfolioBacklogPath);
				session.save(pathMap);
				portfoliobacklog.setPathmap(pathMap);
					
				if(isDraftedBacklog){
					portfoliobacklog.setDraftFlag("Y");
				}else{
					portfoliobacklog.setDraftFlag("N");
				}
				String parentBlogPath = null;
				if(parentBacklogId!=null){
					if( portfolioParentBacklog != null){
						parentBlogPath = portfolioParentBacklog.getPathmap().getPath();
						pathMap = portfoliobacklog.getPathmap();
						portfolioBacklogPath = StestUtilities.stringConcat(parentBlogPath,"/",portfoliobacklog.getId().toString());
						if (portfoliobacklog.getPathmap()!=null){					
							pathMap.setPath(portfolioBacklogPath);
					
						}
						session.update(pathMap);
						session.flush();
							
					}
				}	
					
				if(PortfolioBacklogVO.getIsPortfolioWorkspace() && valueStreamFk!=null){	
					ValueStream valueStream = ValueStreamFactory.findByPrimaryKey(session, valueStreamFk);
					if(valueStream == null){
						throw new IllegalStateException("No ValueStream Found for valueStreamFk: "+ valueStreamFk);
					}
					
					portfoliobacklog.setValueStream(valueStream);
				}
				Double estimateForWsjf=0.0;
				if(estimateFk!=null){
					DomainValues estimateDV = DomainValuesFactory.findByPrimaryKey(session,estimateFk);
					portfoliobacklog.setEstimateDomainValue(estimateDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						estimateForWsjf = new Double(estimateDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setEstimate(estimateDouble);
					estimateForWsjf = estimateDouble;
				}
				Double businessValueForWsjf=0.0;
				if(businessValueFk!=null){
					DomainValues businessValueDV = DomainValuesFactory.findByPrimaryKey(session,businessValueFk);
					portfoliobacklog.setBusinessDomainValue(businessValueDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						businessValueForWsjf = new Double(businessValueDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setBusinessValue(businessValueDouble);
					businessValueForWsjf = businessValueDouble;
				}
				 
				Double riskScoreForWsjf=0.0;
				if(riskScoreFk!=null){
					DomainValues riskScoreDV = DomainValuesFactory.findByPrimaryKey(session, riskScoreFk);
					portfoliobacklog.setRiskScoreDomainValue(riskScoreDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						riskScoreForWsjf = new Double(riskScoreDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setRiskScore(riskScoreDouble);
					riskScoreForWsjf = riskScoreDouble;
				}
				
				Double timeCriticalityForWsjf=0.0;
				if(timeCriticalityFk!=null){
					DomainValues timeCriticalityDV = DomainValuesFactory.findByPrimaryKey(session,timeCriticalityFk);
					portfoliobacklog.setTimeCriticalityDomainValue(timeCriticalityDV);
					if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
						timeCriticalityForWsjf = new Double(timeCriticalityDV.getDomainValue());
					}
				}else{
					portfoliobacklog.setTimeCriticality(timeCriticalityDouble);
					timeCriticalityForWsjf = timeCriticalityDouble;
				}

				if (PortfolioBacklogVO.isFromImport() && portfolioBacklogTypeEntity.getName().equals("Initiative")) {
					  
					LOGGER.debug("businessValueForWsjf!!     " + businessValueForWsjf);
					LOGGER.debug("riskScoreForWsjf!!     " + riskScoreForWsjf);
					LOGGER.debug("timeCriticalityForWsjf!!     " + timeCriticalityForWsjf);
					LOGGER.debug("estimateForWsjf!!     " + estimateForWsjf);
					
					if(businessValueForWsjf==null)
						businessValueForWsjf =0.0;
				       
					if(riskScoreForWsjf==null)
						riskScoreForWsjf =0.0;
					if(timeCriticalityForWsjf==null)
						timeCriticalityForWsjf =0.0;
					if (estimateForWsjf!= null && estimateForWsjf != 0.0) {
					
						wsjfValue = (businessValueForWsjf+riskScoreForWsjf +timeCriticalityForWsjf)/estimateForWsjf;
						LOGGER.debug("wsjfValue!!@@@ before "+wsjfValue);
						wsjfValue = Math.round(wsjfValue * 100.0) / 100.0;
						LOGGER.debug("wsjfValue!!@@@ after   "+wsjfValue);
					} else
						wsjfValue = null;
					LOGGER.debug("wsjfValue###   "+wsjfValue);
				}
				LOGGER.debug("wsjfValue  &&  " + wsjfValue);
				portfoliobacklog.setWsjf(wsjfValue);
				if (!isDraftedBacklog) {
					Integer maxRank = PortfolioBacklogFactory.getSequenceForPortfolioBlog(session, portfolioBlogTypeId,projectId,PortfolioBacklogVO.getEpicLevel(),PortfolioBacklogVO.getProgramFk());
					LOGGER.debug("maxRank from db  &&  "+maxRank);
					rank = new Integer(maxRank.intValue()+1);
					portfoliobacklog.setRank(rank);
				}
				// set initiative flag
				if(portfolioBacklogTypeEntity.getName().equals("Initiative")){
					portfoliobacklog.setIsInitiative(true);
				}else{
					portfoliobacklog.setIsInitiative(false);
				}
				if(portfolioParentBacklog!=null){
					portfoliobacklog.setParentPortfolioBacklog(portfolioParentBacklog);
				}
				  
				if(themePortfolioBacklogFk!=null){
					PortfolioBacklog themePortfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session,themePortfolioBacklogFk);
					if(themePortfolioBacklog == null){
						throw new IllegalStateException("Theme portfolio backlog "+ themePortfolioBacklogFk +" does not exist");
					}
						
					portfoliobacklog.setTheme(themePortfolioBacklog);
				}
				  
				DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session,statusFk);
				portfoliobacklog.setStatus(statusDV);
				String userId = PortfolioBacklogVO.getUserId();
				LOGGER.debug("userId@@@$$$   " + userId);
				AppUser lastUpdatedBy = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,userId);
				portfoliobacklog.setLastUpdatedBy(lastUpdatedBy);
				portfoliobacklog.setCreatedBy(lastUpdatedBy);
				portfoliobacklog.setItemType(portfolioBlogItemTypeDV); 
				portfoliobacklog.setPortfolioBacklogType(portfolioBacklogTypeEntity);
				// set the project for this
				LOGGER.debug("projectId@@!!!   "+projectId);
				Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,projectId);
		
				portfoliobacklog.setProject(project);
				// copy custom fields we need a custom service bean
				
				CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
				String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",portfoliobacklog.getPortfolioBacklogType().getId().toString());
				boolean customInfoExists = false;
				if(!PortfolioBacklogVO.getIsPortfolioWorkspace()){
					LOGGER.debug("projectIdPortfolio &&&&11   " + projectIdPortfolio);
					customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV,projectIdPortfolio );
				}else{
					customInfoExists = customService.handleGetCustomFieldConf(session,backlogEntityTypeDV, PortfolioBacklogVO.getProjectId());
				}
				
				if(customInfoExists){
					CustomFields customField = null;
					EntityCustomFieldVO entityCustomFieldVO = PortfolioBacklogVO.getEntityCustomFieldVO();
					if(entityCustomFieldVO != null){
						if(!PortfolioBacklogVO.getIsPortfolioWorkspace()){
							entityCustomFieldVO.setProjectId(projectIdPortfolio);
						}else
							entityCustomFieldVO.setProjectId(PortfolioBacklogVO.getProjectId());
						entityCustomFieldVO.setEntityType(backlogEntityTypeDV);
						entityCustomFieldVO.setUserPk(lastUpdatedBy.getId());
						// set the pk of this entity
						if (portfoliobacklog.getId() != null) {
							entityCustomFieldVO.setEntityFk(portfoliobacklog.getId());
						}
						CustomFields customFieldInstance = portfoliobacklog.getCustomfields();
						LOGGER.debug("custom fields are >>> " + customFieldInstance);
						customField = customService.handleSaveCustomFieldForEntity(session,entityCustomFieldVO,tenantVO.getUserDateTimeSettings(),customFieldInstance);
						LOGGER.debug("customField id is: " + customField.getId());
						portfoliobacklog.setCustomfields(customField);
					}
				}
				// set the business sponsor
				LOGGER.debug("businessSponsorId  &&  " + businessSponsorId);
				LOGGER.debug("ownerId  &&  " + ownerId);
				if(businessSponsorId != null && !businessSponsorId.isEmpty()){
					   
					AppUser businessSponsor = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, businessSponsorId);
					if(businessSponsor == null){
						throw new IllegalStateException("No AppUser found for userId: "+businessSponsorId);
					}
					portfoliobacklog.setBusinessSponsor(businessSponsor);
				}else {
					portfoliobacklog.setBusinessSponsor(null);
				}
				   
				// set the owner
				if(ownerId != null && !ownerId.isEmpty()){
					AppUser owner = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, ownerId);
					if(owner == null){
						throw new IllegalStateException("No AppUser found for userId: "+ownerId);
					}
					portfoliobacklog.setOwner(owner);
				}else{
					portfoliobacklog.setOwner(null);
				}
			  	
				if(PortfolioBacklogVO.getEnterpriseReleaseId()!=null && PortfolioBacklogVO.getEnterpriseReleaseId()!=-1)
					planBacklogsForEnterpriseRel(session, PortfolioBacklogVO, portfoliobacklog, false);
				else{
					session.save(portfoliobacklog);
					session.flush();
				}
				 
				ActivityDetailVO activityDetailVO = new ActivityDetailVO();
				ActivityVO activityVO = new ActivityVO();
				activityVO.setCode("BACKLOG_ACT_CREATE");
					
				activityDetailVO.setEntityId(portfolioBacklogId);
				LOGGER.debug("portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase()   " + portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
				activityDetailVO.setKey1(portfoliobacklog.getPortfolioBacklogType().getDisplayName().toLowerCase());
				activityDetailVO.setActivityVO(activityVO);
					
				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session,activityDetailVO,projectId,userId);
				
				
				if(PortfolioBacklogVO.getDemandType()!=null){
						
					ArrayList entityLinkList = new ArrayList();
					entityLinkList.add(portfoliobacklog.getId());
					ArrayList entityUnLinkList = new ArrayList();
						
					Long demandId = PortfolioBacklogVO.getDemandId();
					String demandType=PortfolioBacklogVO.getDemandType();
					String entityType=portfolioBacklogTypeEntity.getName();
					Long appUserId =PortfolioBacklogVO.getUserPk();
						
					HandlerOutput initialInput = new HandlerOutput();
					initialInput.putData("demandId", demandId);
					initialInput.putData("demandType", demandType);
					initialInput.putData("entityType", entityType);
					initialInput.putData("appUserId", appUserId);
					initialInput.putData("projectId", projectId);
					initialInput.putData("entityLinkList", entityLinkList);
					initialInput.putData("entityUnLinkList", entityUnLinkList);
					initialInput.putData("backlogType","portfolio");
					EventInput eventInput = new EventInput(session,projectId);
					eventInput.addHandlerOutput("initial-data", initialInput);
					EventProcessor eventProcessor = null;
						
					eventProcessor = EventProcessorFactory.getEventProcessor("getDemandEntityMapping", eventInput);
					eventProcessor.invokeBeforeMethod();
						
					ALMStatusVO almStatusVO = (ALMStatusVO) eventInput.getInputData("demandEntityMapping-before","almStatusVO");
							
					LOGGER.debug("Values before cportal save---------->PortfolioBacklogVO.getDemandId"+PortfolioBacklogVO.getDemandId()+"PortfolioBacklogVO.getDemandType"+PortfolioBacklogVO.getDemandType()+" backlogPK"+portfoliobacklog.getId()+"portfolioBacklogTypeEntity.getName()"+portfolioBacklogTypeEntity.getName());
					LOGGER.debug("Returned from cportal after save!!!!!!");
				}
				
					
				/***********For insertion of PortfolioBlog before or after any other backlog****/
				// fetch PortfolioBlogId before or after which new blog is inserted
				Long insertAfterPortfolioBlogId = PortfolioBacklogVO.getInsertAfterPortfolioBlogId();
				Long insertBeforePortfolioBlogId = PortfolioBacklogVO.getInsertBeforePortfolioBlogId();
				Long beforeOrAfterPortfolioBlogId = (insertAfterPortfolioBlogId!=null) ? insertAfterPortfolioBlogId 
																	: ((insertBeforePortfolioBlogId!=null)? insertBeforePortfolioBlogId : null);
				Boolean isInsertBefore = (insertBeforePortfolioBlogId!=null) ? true : false;
				LOGGER.debug("insertAfterPortfolioBlogId in service>>>>> "+insertAfterPortfolioBlogId);
				LOGGER.debug("insertBeforePortfolioBlogId in service>>>> "+insertBeforePortfolioBlogId);
				LOGGER.debug("beforeOrAfterPortfolioBlogId in service>>> "+beforeOrAfterPortfolioBlogId);
				LOGGER.debug("isInsertBefore in service>>>>>>>>>>>>>>>>> "+isInsertBefore);
				LOGGER.debug("portfoliobacklog.getId()"+portfoliobacklog.getId());
				LOGGER.debug("backlogPK"+backlogPK);
					
				// save attachments
				Collection attachments = PortfolioBacklogVO.getAttachments();
				LOGGER.debug("attachments $$$$$$$   "+attachments);
				if(attachments!=null){
		            	
					String masterDir = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.ATTACHMENT_UPLOAD_PATH_PORTFOLIO_BACKLOG+"/");
					LOGGER.debug("masterDir  &$$$$$$$   "+masterDir);
					String path = masterDir+"/" + PortfolioBacklogVO.getFolderName();
					LOGGER.debug("path  &$$$$$$$   "+path);
					String location="";
					StestUtilities.checkIfValidPath(path);
					File folder = new File(path);
					if (attachments.size()!=0 && folder != null && folder.exists() && folder.isDirectory()) {
						Iterator iter =  attachments.iterator();
						AttachmentVO attachmentVO= null;
						new HashSet<>();
						location = backlogPK+ "/";
						while (iter.hasNext()) {
							attachmentVO = (AttachmentVO)iter.next();
							attachmentVO.setEntityId(backlogPK);
							LOGGER.error("backlogPK: "+ backlogPK);
							attachmentVO.setInitialAttachmentFlag(true);
							LOGGER.error("Setting initialAttachment field as true ");
							attachmentVO.setLocation(location);
							attachmentVO.setUploadedBy(userId);
							AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
							AttachmentsParamsVO attachmentsParamsVO = null;
							attachmentService.handleAddAttachments(session,tenantVO,attachmentsParamsVO,attachmentVO);
						}
						StestUtilities.checkIfValidPath(masterDir);
						File newFolderName = new File(masterDir+"/"+backlogPK);
						LOGGER.error("New Folder Name " +newFolderName.getName()+ " path :: "+ masterDir+"/"+backlogPK);
						if (! folder.renameTo(newFolderName)) {
							throw new StestException(
									"Attachment file with this name already exists.");
						}
					}
				}
				if(beforeOrAfterPortfolioBlogId!=null){
						
					// find the pbl before or new pbl to be inserted
					PortfolioBacklog beforeOrAfterPortfolioBlog = PortfolioBacklogFactory.findByPrimaryKey(session,beforeOrAfterPortfolioBlogId);
					Integer refPortfolioBlogRank = new Integer(beforeOrAfterPortfolioBlog.getRank());
					// rank calculation for new pbl
					Integer insertedBlogrank = null;
					Boolean isInsertAfter =false;
					Long portfolioBlogPkToIgnore = null;
					if(isInsertBefore){
						insertedBlogrank = refPortfolioBlogRank;
						portfolioBlogPkToIgnore = backlogPK; 
					}else{
						insertedBlogrank = refPortfolioBlogRank + (new Integer(1));
						isInsertAfter = true;
						portfolioBlogPkToIgnore = backlogPK; 
					}
					portfoliobacklog.setRank(insertedBlogrank);
					session.save(portfoliobacklog);
					session.flush();
					
					// reordering
					Boolean isIncrement = true;	
					PortfolioBacklogFactory.reorderPortfolioBlogOnIsertBeforeAfter(session, portfolioBlogTypeId,insertedBlogrank ,
																				   null, isIncrement, isInsertAfter, portfolioBlogPkToIgnore );
				}
				statusVO = new ALMStatusVO();
				statusVO.setSuccessful(true);
				statusVO.setMessage("Portfolio Backlog Saved");
				statusVO.setEntityId(portfoliobacklog.getPortfolioBacklogId().toString());
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSavePortfolioBacklog");
		}
		
		return statusVO;
	}

	
}
