package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.BoardToItemJsonOrder;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.Dependency;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.PlanningBoardVO;
import com.tcs.stest.alm.vo.backlog.BoardBacklogVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardSwimlaneVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.TeamImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class BoardServiceBeanImpl extends BoardServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());
	
	@Override
	protected BoardVO handleLoadBoard(Session sess, TenantVO customer, BoardParamsVO boardParamsVO) throws StestException {
		StestLogger.startMethodInstrument(BoardServiceBeanImpl.class.getSimpleName(), "handleLoadBoard");
		BoardVO boardVO = new BoardVO();	
		try	{		
			customer.getUserDateTimeSettings();
			if (!boardParamsVO.getFetchReleasesAlone()) {
				if (boardParamsVO.isStoryBoard()) {
					LOGGER.debug("boardParamsVO.getProjectPk() "+boardParamsVO.getProjectPk());
					LOGGER.debug("boardParamsVO.getQueryVO().getIsTeamWorkspace() "+boardParamsVO.getQueryVO().getIsTeamWorkspace());
					boardParamsVO.setIsDefectsModuleAvailable(StestUtilities.isDefectModuleAvailable(sess, boardParamsVO.getProjectPk()));
					getBacklogBoardDetails(sess,customer,boardParamsVO, boardVO);
				} else if (boardParamsVO.isPortfolioBoard()) {
					LOGGER.debug("Portfolio board %%%");
					getPortfolioBoardDetails(sess, customer, boardParamsVO, boardVO); 
				} else if (boardParamsVO.isPortfolioRoadMap()) {
					LOGGER.debug("enterprise rel roadmap board %%%");
					getEnterpriseRelRoadmapDetails(sess, customer, boardParamsVO, boardVO);
				}
			}					
		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(BoardServiceBeanImpl.class.getSimpleName(), "handleLoadBoard");
		}
		return boardVO;
	}
	
	private BoardVO getBacklogBoardDetails(
			org.hibernate.Session sess, 
			TenantVO customer,
			BoardParamsVO boardParamsVO,
			BoardVO boardVO) throws StestException, Exception {
		LOGGER.debug(":@getBacklogBoardDetails");
		UserSettings userSettings = customer.getUserDateTimeSettings();
		if (boardParamsVO.getFetchMasterData()) {
			handleFetchMasterDataForBoards(sess, customer, boardParamsVO);
		}
		else {
			//also set sort by depending on the backlog level for enterprise board(portfolio_release_level)
			LOGGER.debug(":@boardParamsVO.getQueryVO().setSortBy "+boardParamsVO.getQueryVO().getSortBy());
			
			//check if its a teamworkspace or not
			boolean isTeamWork = boardParamsVO.getQueryVO().getIsTeamWorkspace();
			LOGGER.debug("Qry :@isTeamWorkspace: "+isTeamWork);
			String backlogLevel = boardParamsVO.getBlogLevel();
			LOGGER.debug("Qry :@backlogLevel: "+backlogLevel);

			boardParamsVO.getQueryVO().setDirection("ASC");
			LOGGER.debug("Qry :@constant Level: Portfolio_Release_Level");
			if (backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
				boardParamsVO.getQueryVO().setSortBy("blogPk");
			}
			BacklogType backlogType  = BacklogTypeFactory.findByPrimaryKey(sess, boardParamsVO.getBlogTypePk());
			
			String blogTypeName = backlogType.getName();
			boardParamsVO.setBlogTypeName(blogTypeName);
			//set value for hasChildBlogType
			Boolean hasChildBlogType = false;
			if (backlogType.getChildBacklogType() != null) {
				hasChildBlogType = true;
			}
			// Getting leaf value 
			boolean isLeafType = false;
			if(backlogType != null) {
				isLeafType   = backlogType.getIsLeaf()!= null ? backlogType.getIsLeaf().booleanValue() : false; 
			}
			String estimateInputType = backlogType.getEstimateInputType();
			boardParamsVO.setHasChildBlogType(hasChildBlogType);
			boardParamsVO.setBlogEstimateInputType(estimateInputType);
			
			// Fetching the Portfolio project or not
			Project project = ProjectFactory.findByPrimaryKey(sess, boardParamsVO.getProjectPk());
			LOGGER.debug("isPortfolio board : "+project.getPortfolioProject().booleanValue());
			Boolean isPortfolioBoard = project.getPortfolioProject().booleanValue();
			boardParamsVO.setPortfolioBoard(isPortfolioBoard);
			
			//add custom fields for backlogs
			// appending custom data for backlogs  
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("blog.customfields_fk");
			
			CustomFieldQueryVO customFieldQueryVOForStory = new CustomFieldQueryVO();
			customFieldQueryVOForStory.setJoinColumnName("blog.customfields_fk");
			
			String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", boardParamsVO.getBlogTypePk().toString());
		    CustomFieldsQueryManager customQuery = null;			
		    CustomFieldsQueryManager customQueryForStory = null;			

			//for the roadmap view, also prepare the custom field query for stories
			if(boardParamsVO.isRoadmapView()) {
				// NEED TO FETCH CUSTOM FIELD FOR STORY TOO IN PLANNING BOARD DISPLAY
				BacklogType blogType = BacklogTypeFactory.findByName(sess, "Story", boardParamsVO.getProjectPk());
				if(blogType != null) {
					String backlogStoryTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", blogType.getId().toString());
					customQueryForStory = new CustomFieldsQueryManager(sess,customFieldQueryVOForStory,backlogStoryTypeDV,boardParamsVO.getProjectPk(),customer.getUserDateTimeSettings(),null);
					LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching Stories"+customFieldQueryVOForStory.getSelectClause());
				}
			}
			if(blogTypeName.equalsIgnoreCase("Feature")){
				// Getting the portfolio workspace project ID
				Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(sess);
				Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
				customQuery = new CustomFieldsQueryManager(sess,customFieldQueryVO,backlogEntityTypeDV,portfolioProjectId,customer.getUserDateTimeSettings(),null);
				LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching Feature "+customFieldQueryVO.getSelectClause());
			}else{
				   customQuery = new CustomFieldsQueryManager(sess,customFieldQueryVO,backlogEntityTypeDV,boardParamsVO.getProjectPk(),customer.getUserDateTimeSettings(),null);
				   LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching blogs"+customFieldQueryVO.getSelectClause());
			}
			
			boolean appendStoryCustomFieldQueryVO = false;
			// ONLY AFTER STORY GETS CUSTOM FIELDS SET AND IT EXCEEDS COUNT OF FETCH CUST FIELD..SET VALU to TRUE
			if(boardParamsVO.isRoadmapView() && customFieldQueryVOForStory != null && (customFieldQueryVOForStory.getNoOfColumns() !=null
					&& customFieldQueryVO.getNoOfColumns() != null) &&  customFieldQueryVOForStory.getNoOfColumns() > customFieldQueryVO.getNoOfColumns()){
				appendStoryCustomFieldQueryVO = true;
			}
			
		    CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		    
			// Fetching custom field data for the backlog type
			Map customFieldDataVOMap = new HashMap();
			customFieldDataVOMap = customService.handleFormKeyMapForCustomField(sess,null,"BLOG-ENTITY-TYPE-"+boardParamsVO.getBlogTypePk(),boardParamsVO.getProjectPk(),null,false,null,false,true,userSettings,null);
			
			Collection customfState = CustomFieldInfoFactory.findByEntityAndProject(sess,"BLOG-ENTITY-TYPE-"+boardParamsVO.getBlogTypePk(),boardParamsVO.getProjectPk(),"Y");
			if (customfState != null && !customfState.isEmpty()) {
				Map deletedCustomFieldDataVOMap = customService.handleFormCustomFieldDataVO(sess,boardParamsVO.getProjectPk(),customfState,false);
				if(deletedCustomFieldDataVOMap != null && !deletedCustomFieldDataVOMap.isEmpty()) {
					customFieldDataVOMap.putAll(deletedCustomFieldDataVOMap);
				}				
			}

			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			boardParamsVO.getQueryVO().setFilterMap(boardParamsVO.getBacklogFilterMap());
			backlogService.transformQuery(boardParamsVO.getQueryVO(), customFieldDataVOMap, customer.getUserDateTimeSettings());
			constructFiltersForFeatureandStory(boardParamsVO);
			boardParamsVO.getQueryVO().setBacklogStoryFilterMap(boardParamsVO.getBacklogStoryFilterMap());
			boardParamsVO.getQueryVO().setBacklogFeatureFilterMap(boardParamsVO.getBacklogFeatureFilterMap());
			
			String boardGroupByField = boardParamsVO.getGroupByField();
			String boardGroupByDispField = null; 
			boolean boardIsGroupBy = boardGroupByField != null && !"".equals(boardGroupByField) ? true : false;
			
			LOGGER.debug("boardParamsVO.getGroupByField()  "+boardParamsVO.getGroupByField()+" boardIsGroupBy "+boardIsGroupBy );
			List categorylist = null;
			if (boardIsGroupBy) {
				
				//get the swimlanes and add backlogs to them, start by getting all values for swimlanes
				Long projectId = boardParamsVO.getProjectPk();
				List listOfValues =  null;
				
				if (boardGroupByField.equalsIgnoreCase("Team")) {
					boardGroupByDispField = "Team";
					List allTeamList = (ArrayList)BacklogFactory.getTeamsByProject(sess,projectId);
					Iterator teamItr = allTeamList.iterator();
					while(teamItr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])(Object[])teamItr.next();
						Long teamId = new Long(obj[0].toString());						
						listOfValues.add(teamId);						
					}
					categorylist = allTeamList;
					LOGGER.debug("allTeamList--"+allTeamList);
					
				} else if (boardGroupByField.equalsIgnoreCase("Owner")) {
					boardGroupByDispField = "Owner";
					List userList = (ArrayList)AppUser2ProjectMapFactory.findUsersByProjectId(sess, projectId, BaseConstants.C_NO_FLAG);
					
					if(userList != null && !userList.isEmpty()){
						LOGGER.debug("projectId "+projectId+" userLis "+userList.size());
						
						String appUserArray [][] = new String [userList.size()][2];	
						Iterator itr = userList.iterator();
						int j =0;
						while(itr.hasNext()){
							listOfValues =  new ArrayList();
							Object[] obj = (Object[])(Object[])itr.next();
							appUserArray[j][0] = obj[0].toString();
							appUserArray[j][1] = obj[1].toString()+"("+obj[0].toString()+")";							
							j++;
							listOfValues.add(new Long(obj[2].toString()));
							
						}
					
						categorylist = userList;
						LOGGER.debug("appUserArray--"+appUserArray);
					}
					
					
				}else if (boardGroupByField.equals("itemTypeValue")) {
					boardGroupByDispField = "Type";
					List itemTypeList = DomainValuesFactory.loadAllValuesBasedOnCategory(sess,"BLOG-ITEM-TYPE-"+boardParamsVO.getBlogTypePk(),projectId);
					LOGGER.debug("Item Types "+itemTypeList.size());
					Iterator itr = itemTypeList.iterator();
					while(itr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])(Object[])itr.next();
						Long itemTypeId = new Long(obj[0].toString());						
						listOfValues.add(itemTypeId);						
					}
					categorylist = itemTypeList;
				}else if(boardParamsVO.isCustomField()){
					// Fetching custom master data
					boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
					LOGGER.debug("backlogEntityTypeDV@@@   "+backlogEntityTypeDV);
					
					DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainIdAndProject(sess, backlogEntityTypeDV, projectId);
					LOGGER.debug("domainCategory.getId()   "+domainCategory.getId());
					
					List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(sess,boardGroupByField,domainCategory.getId(),projectId);
					LOGGER.debug("customFieldValueList "+customFieldValueList.size());
					Iterator itr = customFieldValueList.iterator();
					while(itr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])(Object[])itr.next();
						Long customFieldValueId = new Long(obj[0].toString());
						LOGGER.debug("customFieldValueId@@@@    "+customFieldValueId);						
						listOfValues.add(customFieldValueId);						
					}
					categorylist = customFieldValueList;
						
				}
				if(boardGroupByField.equals("parentId")) {
				}
				if(boardGroupByField.equals("customField")){
				}						
				List blogGroupByFieldCounts = BacklogFactory.getAllBacklogsCountByGroupByField(sess, boardParamsVO.getProjectPk(), boardParamsVO, categorylist, boardGroupByField.toLowerCase());
				boardVO.setBlogGroupByFieldCounts(blogGroupByFieldCounts);					
			}
			List backlogList = null;
			int totalBacklogsCount = 0;
			LOGGER.debug("isProgramBoard "+boardParamsVO.isProgramBoard());
				if(boardParamsVO.isProgramBoard() == true){
					backlogList = BacklogFactory.getAllBacklogsForProgramBoard(sess, boardParamsVO, true, customFieldQueryVO);
					Long totalCount =  null;
					if(backlogList != null && !backlogList.isEmpty()){
						totalCount = new Long(backlogList.get(0).toString());
					}
					LOGGER.debug(":@totalCount : "+totalCount);
					totalCount = totalCount != null ? totalCount : 0;
					totalBacklogsCount = totalCount.intValue();
					LOGGER.debug("totalBacklogsCount "+totalBacklogsCount);
					backlogList = BacklogFactory.getAllBacklogsForProgramBoard(sess, boardParamsVO, false, customFieldQueryVO);
					
				} else {
					totalBacklogsCount  = BacklogFactory.getAllBacklogCountForBacklogBoard(sess, boardParamsVO, customFieldQueryVO);
					LOGGER.debug("totalBacklogsCount "+totalBacklogsCount);
					backlogList = BacklogFactory.getAllBacklogsForBacklogBoard(sess, boardParamsVO, false, boardParamsVO.isRoadmapView() && appendStoryCustomFieldQueryVO ? customFieldQueryVOForStory : customFieldQueryVO );
				}
			int fetchedBacklogsCount = 0;
			if (backlogList != null && !backlogList.isEmpty()){
				fetchedBacklogsCount = backlogList.size();
				LOGGER.debug("fetchedBacklogsCount "+fetchedBacklogsCount);
			}				
			Map<String, ArrayList> blogGroupByFieldToBacklogVOsListMap = new LinkedHashMap();
			ArrayList<BoardBacklogVO> backlogVOs = null;
			ArrayList<Long> blogPks = new ArrayList<Long>();
            Object[] row = null;
            int i = 0;
            int counter = 0;
            Long blogPk = null;
            for (i = 0; i < backlogList.size(); i++) {
                row = (Object[]) backlogList.get(i);
                blogPk = new Long(row[0].toString());
                LOGGER.debug("blogPk : "+blogPk);
                blogPks.add(blogPk);
                
            }
            LOGGER.debug("blogPks : "+blogPks);
           
            if(backlogList.size() > 0){
				BoardBacklogVO backlogVO = null;
				String blogId = null;
				Double plannedEffort = null;
				Double consumedEffort = null;
				Double remainingEffort =  null;
				Double projectedEffort = 0.0;
				Integer percentageCompletion = 0;
				Long rank = null;
				String locked = null;
				Long lockedByUserPk = null;
				String typeIconCls = null;
				String type = null;
				Long typeId = null;
				String typeColor = null;
				String typeDomainId = null;
				Long releasePk = null;
				Long sprintPk = null;
				Long buildToReqMapPk = null;
				Long teamPk = null; 
				String teamName = null; 
				String status = null;
				String statusColor = null;
				String stateType = null;
				Long statusId = null;
				String summary = null;
				String blockedFlag = null;
				Long estimate = null;
				String estimateDomainValue = null;
				java.sql.Timestamp lastReadOn = new java.sql.Timestamp(System.currentTimeMillis());
				Long waitingTime = null;
				String description = null;
				String isPortfolioBacklog = null;
				String ownerUserId = null;
				String ownerUserName = null;
				Long ownerProfileId = null;
				String ownerProfilePhotoLocation = null;
				Long parentBlogPk = null;
				//added for kanban
				Long kanbanStageFk = null;
				String kanbanStageName = null;
				//added tagged workspace
				String taggedWorkspaceName = null;
				Long taggedWorkspaceId = null;
				String parentBlogId = null;
				String parentBlogSummary = null;
				
				Long defectPk = null;
				String defectId = null;
				String defectSummary = null;
				String defectStatus = null;
				
				
				Long totalChildBlogCount = null;
				Long doneChildBlogCount = null;
				Long totalStoryPointCount = null;
				Long doneStoryPointCount = null;
				Long blogTypeId = null;
				String backlogTypeName = null;
				
				Map<Object, Object> customFieldDataMap = null;
				
				Long leadTime = null;
				Long currentTime = System.currentTimeMillis();
				java.sql.Timestamp createdOn = null;
				java.sql.Timestamp modifiedOn = null;
				Long lastModifiedOn = null;
				
				String estimateUnits = null;
				String blogEstimateInputType = null;
				Integer totalAcceptanceTest = 0;
				Integer totalTasks = 0;
				Integer totalClosedTasks = 0;
				Integer totalIssues = 0;
				Integer totalDefectStories = 0;
				Integer totaldStories = 0;
				Integer totalActiveTasks = 0;
				
				Long valueStreamId = null;
				String valueStreamName = null;
				String initiativeId = null;
				String initiativeSummary = null;
				String capabilityId = null;
				String capabilitySummary = null;
				
				boolean draftedBacklog  = false;
				String boardCardBgColorCode = null;
				
				//a team member may claim an unowned leaf backlog item of the team
				boolean isClaimable = false;
				Long team2AppUserFk = null;
			    Map userDetailsMap  = new HashMap();
			    String userText = null; 
				String userTextColor = null;
			    
				String boardGroupByFieldValue = null;
				Long boardGroupByFieldId = null;
				Long customFieldFk = null;
				
				 boolean readOnly = false;
				 String sprintStatusStateType = null;
				String dependencyColor = null;
				boolean hasDependency = false;
				String dependencyStatusDomainId = null;
				for (i = 0; i < backlogList.size(); i++) {
					//reset the per-row values
						blogId = null;
						plannedEffort = null;
						consumedEffort = null;
						remainingEffort =  null;
						projectedEffort = 0.0;
						percentageCompletion = 0;
						rank = null;
						locked = null;
						lockedByUserPk = null;
						typeIconCls = null;
						type = null;
						typeId = null;
						typeColor = null;
						typeDomainId = null;
						releasePk = null;
						sprintPk = null;
						buildToReqMapPk = null;
						teamPk = null; 
						teamName = null; 
						status = null;
						statusColor = null;
						stateType = null;
						statusId = null;
						summary = null;
						blockedFlag = null;
						estimate = null;
						estimateDomainValue = null;
						waitingTime = null;
						description = null;
						isPortfolioBacklog = null;
						ownerUserId = null;
						ownerUserName = null;
						ownerProfileId = null;
						ownerProfilePhotoLocation = null;
						parentBlogPk = null;
						kanbanStageFk = null;
						kanbanStageName = null;
						taggedWorkspaceName = null;
						taggedWorkspaceId = null;
						parentBlogId = null;
						parentBlogSummary = null;
						team2AppUserFk = null;
						defectPk = null;
						defectId = null;
						defectSummary = null;
						defectStatus = null;
						
						
						totalChildBlogCount = null;
						doneChildBlogCount = null;
						totalStoryPointCount = null;
						doneStoryPointCount = null;
						blogTypeId = null;
						backlogTypeName = null;
						
						customFieldDataMap = null;
						
						leadTime = null;
						currentTime = System.currentTimeMillis();
						createdOn = null;
						modifiedOn = null;
						lastModifiedOn = null;
						
						estimateUnits = null;
						blogEstimateInputType = null;
						totalAcceptanceTest = 0;
						totalTasks = 0;
						totalClosedTasks = 0;
						totalIssues = 0;
						totalDefectStories = 0;
						totaldStories = 0;
						totalActiveTasks = 0;
						
						valueStreamId = null;
						valueStreamName = null;
						initiativeId = null;
						initiativeSummary = null;
						capabilityId = null;
						capabilitySummary = null;
						
						draftedBacklog  = false;
						boardCardBgColorCode = null;
						
						boardGroupByFieldValue = null;
						boardGroupByFieldId = null;
						customFieldFk = null;
						
						 readOnly = false;
						 sprintStatusStateType = null;
						dependencyColor = null;
						hasDependency = false;
						dependencyStatusDomainId = null;
						
			            row = (Object[]) backlogList.get(i);
			            
			            counter = 0;
			            
						blogPk = new Long(row[counter++].toString());
						LOGGER.debug("blogPk "+blogPk);
						blogId = row[counter++].toString();
						LOGGER.debug("blogId "+blogId);
						plannedEffort = row[counter] != null ? new Double(row[counter].toString()) : null;
						consumedEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						remainingEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						projectedEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						counter++;
						if (!backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
							rank = row[counter] != null ? new Long(row[counter].toString()) : null;
							counter++;
						}
						typeIconCls = row[counter] != null ? row[counter].toString() : null; counter++;
						type = row[counter++].toString();
						typeId = new Long(row[counter++].toString());
						typeColor = row[counter] != null ? row[counter].toString() : null;
						typeDomainId = row[++counter] != null ? row[counter].toString() : null;
						releasePk = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						sprintPk = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						
						sprintStatusStateType = row[++counter] != null ? row[counter].toString() : null;
						teamPk = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						teamName = row[++counter] != null ? row[counter].toString() : null; counter++;
						status = row[counter++].toString();
						statusColor = row[counter] != null ? row[counter].toString(): null;
						stateType = row[++counter] != null ? row[counter].toString() : null;
						counter++;
						statusId = new Long(row[counter++].toString());
						summary = row[counter].toString();
						blockedFlag = row[++counter] != null ? row[counter].toString() : null;
						estimateDomainValue = row[++counter] != null ? row[counter].toString() : null;
						estimate = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						description = row[++counter] != null ? row[counter].toString() : null;
						isPortfolioBacklog = row[++counter] != null ? row[counter].toString() : null;
						ownerUserId = row[++counter] != null ? row[counter].toString() : null;
						ownerUserName = row[++counter] != null ? row[counter].toString() : null;
						ownerProfileId = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						ownerProfilePhotoLocation = row[++counter] != null ? row[counter].toString() : null;
						parentBlogPk = row[++counter] != null ? new Long(row[counter].toString()) : null;
						parentBlogId = row[++counter] != null ? row[counter].toString() : null;
						parentBlogSummary = row[++counter] != null ? row[counter].toString() : null; counter++;
						blogTypeId = Long.parseLong(row[counter++].toString());
						backlogTypeName = row[counter].toString(); counter++;
						LOGGER.debug("blogTypeId : "+blogTypeId+"backlogTypeName : "+backlogTypeName);
						estimateUnits = row[counter] != null ? row[counter].toString() : null;
						blogEstimateInputType = row[++counter] != null ? row[counter].toString() : null;
						
						customFieldFk = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						LOGGER.debug("customFieldFk!!!!!   "+customFieldFk);
						
						LOGGER.debug("ownerProfilePhotoLocation "+ownerProfilePhotoLocation+"owner name"+ownerUserName);
						if(ownerProfilePhotoLocation == null && ownerUserName != null){
							userDetailsMap = BaseUtilities.getUserText(ownerUserName);
							userText = userDetailsMap.get("userText").toString();
							userTextColor = userDetailsMap.get("textColor").toString();
						}
						
						//Irrespective of whether the project is portfolio or not we need to fetch this details when a BT of type feature is asked
						//ALso we need to calculate the % completion without looking if the project is portfolio or not
						if (hasChildBlogType || blogTypeName.equalsIgnoreCase("Feature")
								   || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()) {
							// Getting total childblogs and done childblogs
							totalChildBlogCount = row[counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;
							doneChildBlogCount  = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						}
			
						if (blogTypeName.equalsIgnoreCase("Feature")
								|| boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()) {
							// Getting total storypoints and done storypoints
							totalStoryPointCount = row[counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;
							doneStoryPointCount  = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						}
						
						// added for Kanban
						kanbanStageFk = row[counter] != null ? new Long(row[counter].toString()) : null;
						kanbanStageName = row[++counter] != null ? row[counter].toString() : null;
						
						createdOn = row[++counter] != null ? (java.sql.Timestamp)row[counter] : null;counter++;
						if (createdOn != null) {
							leadTime = currentTime - createdOn.getTime();
						}
						// Getting tagged workspace name and id
						taggedWorkspaceId = row[counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;
						taggedWorkspaceName = row[++counter] != null ? row[counter].toString() : null;counter++;
						
					      //initiative and capability
					    if(backlogTypeName.equals("Feature") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()){
						initiativeId = row[counter] != null ? row[counter].toString() : null;
						initiativeSummary = row[++counter] != null ? row[counter].toString() : null;
						capabilityId = row[++counter] != null ? row[counter].toString() : null;
						capabilitySummary = row[++counter] != null ? row[counter].toString() : null;
						counter++;
					    }
					    
					    modifiedOn =  row[counter] != null ? (java.sql.Timestamp)row[counter] : null; counter++;
					    
					    if(backlogTypeName.equals("Story") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()){
					    	totalTasks =  row[counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totalAcceptanceTest =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totalDefectStories =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totaldStories =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	counter++;
					    }
					    
					    draftedBacklog = row[counter] != null ? row[counter].toString().equalsIgnoreCase("Y") : false;
					    boardCardBgColorCode = row[++counter]!= null ? row[counter].toString() : null;
					    team2AppUserFk = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
					    
					    LOGGER.debug("draftedBacklog : "+draftedBacklog+" boardCardBgColorCode "+boardCardBgColorCode+" team2AppUserFk : "+team2AppUserFk);
						LOGGER.debug("taggedWorkspaceId "+taggedWorkspaceId+" taggedWorkspaceName "+taggedWorkspaceName);
						
						percentageCompletion = 0;
						//	Calculating % Completion for leaf nodes (stories)...
						if (backlogTypeName.equals("Story") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()) {
							LOGGER.debug("for story");
							if (plannedEffort != null && plannedEffort.doubleValue() != 0) {
								if (consumedEffort != null && consumedEffort.doubleValue() != 0) {
									if (remainingEffort != null && remainingEffort.doubleValue() != 0) {
										double backlogCompletion = 100 * (remainingEffort / projectedEffort);
										double roundedCompletion = StestUtilities.roundNumber(backlogCompletion, 2);
										percentageCompletion = (int) Math.round(roundedCompletion);
										percentageCompletion = 100 - percentageCompletion;
									}
									else
										percentageCompletion = 100;
								}
								else
									percentageCompletion = 0;
							} else if ("B".equals(stateType)) {//even if its done state + no planned effort.. make the % completed as 100%.. 
								percentageCompletion = 100;
								 
							}
							
						}
						else if (backlogTypeName.equals("Feature") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()) {
							LOGGER.debug("for feature");
							if (totalStoryPointCount != null && totalStoryPointCount.longValue() != 0) {
								if (doneStoryPointCount != null && doneStoryPointCount.longValue() != 0) {
									LOGGER.debug("totalStoryPointCount "+totalStoryPointCount);
									LOGGER.debug("doneStoryPointCount "+doneStoryPointCount);
									double backlogCompletion = 100 * (doneStoryPointCount.doubleValue()/totalStoryPointCount.doubleValue());
									LOGGER.debug("rawPercent "+backlogCompletion);
									double roundedCompletion = StestUtilities.roundNumber(backlogCompletion, 2);
									percentageCompletion = (int) Math.round(roundedCompletion);
								}
								else 
									percentageCompletion = 0;
								LOGGER.debug("percentageCompletion "+percentageCompletion);
							}
							else if (totalChildBlogCount != null && totalChildBlogCount.longValue() != 0 && 
									totalChildBlogCount.equals(doneChildBlogCount)) {	//based on statuses
								percentageCompletion = 100;
							} else if ("B".equals(stateType) && (totalChildBlogCount == null || totalChildBlogCount.longValue() == 0)) {
								percentageCompletion = 100;
							}
							
						} else {
							LOGGER.debug("for others");
							if (totalChildBlogCount != null && totalChildBlogCount.longValue() != 0) {
								if (doneChildBlogCount != null && doneChildBlogCount.longValue() != 0) {
									LOGGER.debug("totalChildBlogCount "+totalChildBlogCount);
									LOGGER.debug("doneChildBlogCount "+doneChildBlogCount);
									double backlogCompletion = 100 * (doneChildBlogCount.doubleValue()/totalChildBlogCount.doubleValue());
									double roundedCompletion = StestUtilities.roundNumber(backlogCompletion, 2);
									percentageCompletion = (int) Math.round(roundedCompletion);
								}
								else 
									percentageCompletion = 0;
								LOGGER.debug("percentageCompletion "+percentageCompletion);
							}else if ("B".equals(stateType)) {
								//done state without child backlogs counts as completed
								percentageCompletion = 100;
							}
							
						}
					
						/**
						 * Calculating waiting time
						 * 1) check if the modified on is there?
						 * 2) if yes.. take it as the last modified on for the backlog..
						 * 3) if not and no.. take the created on as the modified on..
						 * 4) irrespective of the created on or modified on this time is the last time when the backlog is modified..
						 * 5) Hence subtract the current time with the last modified on time.. this is the waiting time 
						 */
						if(modifiedOn !=  null)
							lastModifiedOn = modifiedOn.getTime();
						else if(createdOn != null)
							lastModifiedOn = createdOn.getTime();
						
						if(lastModifiedOn != null){
							LOGGER.debug("current time : "+currentTime);
							LOGGER.debug("last modified on in board service bean impl : "+lastModifiedOn);
							waitingTime = currentTime - lastModifiedOn;	
							
						}
						
						if(boardGroupByField != null){
							if(boardGroupByField.equalsIgnoreCase("Team")){
								boardGroupByFieldValue = teamName;
								boardGroupByFieldId = teamPk;
							}if (boardGroupByField.equalsIgnoreCase("Owner")) {
								boardGroupByFieldValue = ownerUserName != null ? ownerUserName : "No Owner";
							}
							if(boardGroupByField.equals("itemTypeValue")){
								boardGroupByFieldValue = type;
								boardGroupByFieldId = typeId;
							}
							if(boardParamsVO.isCustomField()){
					           
								String customFieldValue = null;
								if(customFieldFk != null){
									customFieldValue = DomainValuesFactory.getKeyValue(sess, boardGroupByField.toLowerCase(), customFieldFk);
								}
								LOGGER.debug("customFieldValue@@   "+customFieldValue);
								
								boardGroupByFieldValue = customFieldValue != null ? customFieldValue : "No Value";
							}				
							if(boardGroupByField.equals("parentId")){
								boardGroupByFieldValue = parentBlogId;
					
							}
							if(boardGroupByField.equals("customField")){
								//Not implemented at the moment
							}
						}
						
						LOGGER.debug(">>isClaimableBefore :"+isClaimable);
						if(team2AppUserFk != null && isLeafType && ownerUserId == null){
							isClaimable =  true;
						}else{
							isClaimable = false;
						}
						
						LOGGER.debug(">>isClaimableAfter :"+isClaimable);
						//backlog items in a closed sprint are read only
						if(sprintPk != null && sprintStatusStateType != null && sprintStatusStateType.equalsIgnoreCase("B")){
							readOnly = true;
						}else{
							readOnly = false;
						}
						LOGGER.debug("sprintStatusStateType : "+sprintStatusStateType+" readOnly : "+readOnly);
						
						boolean hasUnresolvedDependency = false;
						//If Dependency is present then to check whether dependency is resolved or not Only for Program Board.
						if(boardParamsVO.isProgramBoard()){
							
							ArrayList backlogPksforDependency = new ArrayList();
							LOGGER.debug("@@@@@ backlog Type Name : "+backlogTypeName);
							if(backlogTypeName.equalsIgnoreCase("Feature")){
								List childBlogList =  (ArrayList)BacklogFactory.findAllChildBacklogs(sess,blogPk);
								if(childBlogList.size()>0){
									Iterator childBlogItr = childBlogList.iterator();
									while(childBlogItr.hasNext()){
										Object[] obj =(Object[])(Object[])(Object[])childBlogItr.next();
										backlogPksforDependency.add(new Long(obj[0].toString()));
										LOGGER.debug(new Long(obj[0].toString()));
									}
								}
							}
							 backlogPksforDependency.add(blogPk);
							
							Collection dependencyList = (ArrayList)BacklogFactory.getAllDependenciesForBlog(sess,backlogPksforDependency, project.getId());
							LOGGER.debug("dependencyList.size() : "+dependencyList.size()+"  backlogId : "+blogId);
							if(dependencyList.size() > 0){
								hasDependency = true;
								 
								 Iterator depItr = dependencyList.iterator();
								 while(depItr.hasNext()){
									 Dependency dependency = (Dependency) depItr.next();
									
									 LOGGER.debug("dependency status : "+dependency.getStatus().getDomainId()+"   backlog Id : "+blogId);
									 if(dependency.getStatus().getDomainId().equalsIgnoreCase("DEPENDENCY_STATUS_DECLINED")){
										 hasUnresolvedDependency = true;
										 break;
									 }
									 
									 if(dependency.getStatus().getDomainId().equalsIgnoreCase("DEPENDENCY_STATUS_COMMITTED")){
										 
										List childBlogCountAndSprint = BacklogFactory.getSprintForBacklog(sess,backlogPksforDependency, project.getId());
										 if(childBlogCountAndSprint.size()>0){
											 Iterator iter = childBlogCountAndSprint.iterator();
											Long sprintFk =  null;
											while(iter.hasNext()){
													Object obj = iter.next();
													sprintFk = obj != null ? new Long(obj.toString()) : null;
													if(sprintFk == null){
														hasUnresolvedDependency = true;
														break;
													}
													
													if(!sprintFk.equals(dependency.getTargetSprint().getId())){

														hasUnresolvedDependency = true;
														break;
														
													}else{
														if(!hasUnresolvedDependency)
														hasUnresolvedDependency = false;
													}
												}
										 }	
									 }else{
										 if(!hasUnresolvedDependency)
											 hasUnresolvedDependency = false;
									 }
									 
									 if(hasUnresolvedDependency){
										 break;
									 }
								 }
								
							}else{
								hasDependency = false;
							}
							
						}
						
						backlogVO = new BoardBacklogVO(blogPk, blogId, plannedEffort, consumedEffort, remainingEffort, percentageCompletion, rank, locked, lockedByUserPk, typeIconCls, type, typeId, typeColor, typeDomainId, releasePk, sprintPk, buildToReqMapPk, totalTasks,totalActiveTasks, totalClosedTasks, teamPk, teamName, status, statusColor,  stateType, statusId, summary, estimate, estimateDomainValue, null, null, description, isPortfolioBacklog, null, null, null, 
								ownerUserId, ownerUserName, ownerProfileId, ownerProfilePhotoLocation, parentBlogPk, parentBlogId, parentBlogSummary, null, null, defectPk, defectId, defectSummary, defectStatus, lastReadOn, null,null,waitingTime, blockedFlag, blogTypeId, backlogTypeName, 
								kanbanStageFk, kanbanStageName, leadTime, taggedWorkspaceName, taggedWorkspaceId, totalAcceptanceTest, totalIssues, totalDefectStories, totaldStories, valueStreamId, valueStreamName, 
								initiativeId, initiativeSummary, capabilityId, capabilitySummary, userText, userTextColor, draftedBacklog, estimateUnits, blogEstimateInputType,boardCardBgColorCode,isClaimable,readOnly,hasDependency,hasUnresolvedDependency);
						
						if(boardParamsVO.isRoadmapView() && backlogTypeName.equalsIgnoreCase("Story")){
							if(customQueryForStory.getCustomFieldConfigVOMap() != null && !customQueryForStory.getCustomFieldConfigVOMap().isEmpty()){
								backlogVO.setCustomFieldDataVOMap(customQueryForStory.getCustomResultMap(row,counter));
								LOGGER.debug("after setting "+backlogVO.getCustomFieldDataVOMap());
							}else{
								backlogVO.setCustomFieldDataVOMap(new HashMap());
							}
							
						}else{
							if(customQuery.getCustomFieldConfigVOMap() != null && !customQuery.getCustomFieldConfigVOMap().isEmpty()){
								backlogVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row,counter));
								LOGGER.debug("after setting "+backlogVO.getCustomFieldDataVOMap());
							}else{
								backlogVO.setCustomFieldDataVOMap(new HashMap());
							}
							
						}						
						counter = counter+customFieldQueryVO.getNoOfColumns();
						

						LOGGER.debug("@@###@@");
						LOGGER.debug("boardGroupByField "+boardGroupByField+" boardGroupByFieldValue "+boardGroupByFieldValue);
						
						
						if(boardGroupByField !=null && boardGroupByFieldValue != null){
							LOGGER.debug("blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue)###   "+blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue));
							if(blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue)==null){
								LOGGER.debug("blogGroupByFieldToBacklogVOsListMap is null, so create a new backlogList vo n add in it");
								backlogVOs = new ArrayList();//create n add
								backlogVOs.add(backlogVO);//add to it	
								blogGroupByFieldToBacklogVOsListMap.put(boardGroupByFieldValue, backlogVOs);					
							}else{
								LOGGER.debug("blogGroupByFieldToBacklogVOsListMap present already");
								backlogVOs = blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue);
								backlogVOs.add(backlogVO);
								blogGroupByFieldToBacklogVOsListMap.put(boardGroupByFieldValue, backlogVOs);
							}					
						}else if(boardGroupByField == null){
							if(backlogVOs == null){backlogVOs = new ArrayList();}
							backlogVOs.add(backlogVO);
						}
		           
				}
	        }
			
			LOGGER.debug("boardIsGroupBy "+boardIsGroupBy+" boardGroupByField "+boardGroupByField);		
			if(boardIsGroupBy){
				ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList();
				if(categorylist != null){
					Iterator categorylistItr = categorylist.iterator();
					while(categorylistItr.hasNext()){
						Object[]obj = (Object[])(Object[])categorylistItr.next();
						Long id = boardGroupByField.equals("owner") ? new Long(obj[2].toString()) : new Long(obj[0].toString());
						String boardGroupByFieldValue = obj[1].toString();
						LOGGER.debug("id "+id+" boardGroupByFieldValue "+boardGroupByFieldValue );
						
							BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
							swimlaneVO.setCategory(boardGroupByDispField);
							swimlaneVO.setId(id);
							swimlaneVO.setValue(boardGroupByFieldValue);
							backlogVOs = blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue);
							if (backlogVOs == null) {
								LOGGER.debug("backlogVOs is null");
								backlogVOs = new ArrayList();
							}
							LOGGER.debug("backlogVOs "+backlogVOs != null ? backlogVOs.size() : 0);
							swimlaneVO.setBacklogVOs(backlogVOs);
							swimlaneVOs.add(swimlaneVO);
					}
				}			
					if(boardGroupByField != null){
						if(boardGroupByField.equals("owner")){
							BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
							String boardGroupByFieldValue = "No Owner";
							LOGGER.debug("###boardGroupByField "+boardGroupByField+" boardGroupByFieldValue "+boardGroupByFieldValue );
								swimlaneVO.setCategory("Owner");
								swimlaneVO.setId(new Long(-2));
								swimlaneVO.setValue(boardGroupByFieldValue);
								backlogVOs = blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue);
								if (backlogVOs == null) {
									LOGGER.debug("backlogVOs is null");
									backlogVOs = new ArrayList();
								}
								LOGGER.debug("backlogVOs "+backlogVOs != null ? backlogVOs.size() : 0);
								swimlaneVO.setBacklogVOs(backlogVOs);
								swimlaneVOs.add(swimlaneVO);
						}
					}
					if(boardParamsVO.isCustomField()){
						BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
						String boardGroupByFieldValue = "No Value";
						LOGGER.debug("###@@@boardGroupByField "+boardGroupByField+" boardGroupByFieldValue "+boardGroupByFieldValue );
							swimlaneVO.setCategory(boardGroupByDispField);
							swimlaneVO.setId(new Long(-1));
							swimlaneVO.setValue(boardGroupByFieldValue);
							backlogVOs = blogGroupByFieldToBacklogVOsListMap.get(boardGroupByFieldValue);
							if (backlogVOs == null) {
								LOGGER.debug("backlogVOs is null");
								backlogVOs = new ArrayList();
							}
							
							LOGGER.debug("backlogVOs "+backlogVOs != null ? backlogVOs.size() : 0);
							swimlaneVO.setBacklogVOs(backlogVOs);
							swimlaneVOs.add(swimlaneVO);
					}
					
				boardVO.setSwimlanes(swimlaneVOs);			
			}
			
			//get all the list of statuses based on the backlog level we pass for the project
			Long projectId = boardParamsVO.getProjectPk();
			List authorizedStatuses = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(sess, "BLOG-STATUS-"+boardParamsVO.getBlogTypePk(),projectId);
			boardVO.setAuthorizedStatuses(authorizedStatuses);
			
			if(!boardParamsVO.isProgramBoard()){	
				if(!boardParamsVO.isRoadmapView()){
					if(!boardParamsVO.isKanban()){
						List blogStatusCounts = BacklogFactory.getAllBacklogsCountByStatus(sess, boardParamsVO.getProjectPk(), boardParamsVO, authorizedStatuses, false);
						boardVO.setBlogStatusCounts(blogStatusCounts);
					}else{
						//get the kanban statuses here		
						List allStagesList = null;
						if(boardParamsVO.getTeamId() != null){
							allStagesList = (ArrayList)StoryBoardStageFactory.getStagesForTeam(sess, boardParamsVO.getTeamId(),'Y');
							LOGGER.debug("allStagesList--"+allStagesList);
							boardVO.setAllStagesList(allStagesList);
							
							List blogStagesCounts = null;
							if (allStagesList != null && !allStagesList.isEmpty()){
								blogStagesCounts = BacklogFactory.getAllBacklogsCountByStatus(sess, boardParamsVO.getProjectPk(), boardParamsVO, allStagesList,true);
							}
							boardVO.setBlogStagesCounts(blogStagesCounts);
						}
					}
				}
			}
			
			//group the backlogs by team (or tagged workspace) and status; not done for rank sorting
		    if((boardParamsVO.getQueryVO().getSortBy().contains("rank") == false)){
			
				Map<Long,Map<Long,List<BoardBacklogVO>>> groupToStatusToBlog= new HashMap<Long,Map<Long,List<BoardBacklogVO>>>();
				
				Map<Long,List<BoardBacklogVO>> statusToBlogMap= new HashMap<Long,List<BoardBacklogVO>>();
				
				List allProjectsList = new ArrayList();
				Map<Long,Boolean> uniqueMap = new HashMap<Long,Boolean>();
				if(backlogVOs != null){
					for(BoardBacklogVO blogVO: backlogVOs){
						
						Long id = 0l;
						String name = "Untagged-Backlogs";
						
						if(boardParamsVO.isPortfolioBoard()){
							id = blogVO.getTaggedWorkspaceId() != null ? blogVO.getTaggedWorkspaceId() : id;
							 name = blogVO.getTaggedWorkspaceName() != null && !blogVO.getTaggedWorkspaceName().equals("Portfolio Workspace") ? blogVO.getTaggedWorkspaceName() : name;
							 
							 Object[] projectDetails = new Object[2];
							 if(!uniqueMap.containsKey(id)){
								 projectDetails[0] = id;
								 projectDetails[1] = name;
								 allProjectsList.add(projectDetails);
								 uniqueMap.put(id,true);
							 }
				
						}else{
							 id = blogVO.getTeamPk();
						}
	
						
						if(groupToStatusToBlog.get(id)!= null ){
							if(groupToStatusToBlog.get(id).get(blogVO.getStatusId()) != null){
								groupToStatusToBlog.get(id).get(blogVO.getStatusId()).add(blogVO);
							}else{
								List blogList = new ArrayList();
								blogList.add(blogVO);
								groupToStatusToBlog.get(id).put(blogVO.getStatusId(),blogList);
								LOGGER.debug("groupToStatusToBlog.get(id).get(blogVO.getStatusId() is null >>STATUS"+blogVO.getStatusId());							
								LOGGER.debug("id" + id);
								
							}
						}
						else{
							statusToBlogMap = new HashMap<Long,List<BoardBacklogVO>>();
							List blogList = new ArrayList();
							blogList.add(blogVO);
							statusToBlogMap.put(blogVO.getStatusId(),blogList);
							groupToStatusToBlog.put(id,statusToBlogMap);
							LOGGER.debug("groupToStatusToBlog.get(id is null >> id"+ id);
						}
						
				   }	
				}
				
				boolean isProgramGrouping = boardParamsVO.getQueryVO().getSortBy().contains("tagged");
				
				List groupingList = new ArrayList();
				LOGGER.debug("isProgramGrouping "+isProgramGrouping);
				LOGGER.debug("boardParamsVO.getQueryVO().getSortBy() "+boardParamsVO.getQueryVO().getSortBy());
				
				if(!isProgramGrouping){
					List<TeamImpl> allTeamList = (ArrayList)TeamFactory.getTeamsByProject(sess,boardParamsVO.getProjectPk());
					List teamList = new ArrayList();
					for(TeamImpl t : allTeamList){
						Object[]teamDetails = new Object[2];
						teamDetails[0] = t.getId();
						teamDetails[1] = t.getName();
						teamList.add(teamDetails);
					}
					LOGGER.debug("teamList--isTeamGrouping"+teamList.toArray());
					groupingList.addAll(teamList);
				}else{
					//group by the tagged workspaces
					groupingList.addAll(allProjectsList);
				}
				

				 	if(!groupingList.isEmpty()){
					boolean isStory = blogTypeName.equalsIgnoreCase("Story");
				 	List<Object[]> groupingCountList = BacklogFactory.getAllBacklogsCountForGroups(sess, boardParamsVO.getProjectPk(), boardParamsVO, groupingList,!isProgramGrouping,isStory);
					boardVO.setGroupingCountList(groupingCountList);
				 	}
				boardVO.setGroupToStatusToBlog(groupToStatusToBlog);
				boardVO.setProgramList(allProjectsList);
				
				if (boardParamsVO.getIsDefectsModuleAvailable()) {
					Map<Long, List> blogStatusToDefectStatusesMap = backlogService.getBlogStatusToDefectStatusMappedList(sess, boardParamsVO.getProjectPk());
					boardVO.setBlogStatusToDefectStatusesMap(blogStatusToDefectStatusesMap);
				}
				
		    }
			// Getting releases for the roadmap board  
			if(boardParamsVO.isRoadmapView()){
				List<PlanningBoardVO> planningBoardReleaseList = new ArrayList<PlanningBoardVO>();
				PlanningBoardVO planBoardVO = null;
				Set<Long> releaseIdSet = null;
				LOGGER.debug("IsTeamWorkspace: "+boardParamsVO.getIsTeamWorkspace());
				LOGGER.debug("IsForTeamBoard: "+boardParamsVO.getIsForTeamBoard());
				
				List releaseList = new ArrayList();
						
				if(isPortfolioBoard){
					releaseList = (ArrayList)ReleaseFactory.getActiveReleases(sess,boardParamsVO.getTeamId(),boardParamsVO.getProgramId(),boardParamsVO.getIsTeamWorkspace(),boardParamsVO.getIsForTeamBoard());
				}else{
					releaseList = (ArrayList)ReleaseFactory.getActiveReleases(sess,boardParamsVO.getTeamId(),boardParamsVO.getProjectPk(),boardParamsVO.getIsTeamWorkspace(),boardParamsVO.getIsForTeamBoard());
				}
				
				if(releaseList != null && !releaseList.isEmpty()){
					LOGGER.debug("releaseList in service : "+releaseList);
					LOGGER.debug("releaseList size in service : "+releaseList.size());
					releaseIdSet = getIdSet(releaseList);
							
							if(boardParamsVO.getIsForTeamBoard()){
								boardParamsVO.setIsTeamWorkspace(true);
							}
							LOGGER.debug("IsTeamWorkspace: "+boardParamsVO.getIsTeamWorkspace());
							
					//Getting Total Features,Stories and Story Points by sending Parameters as Team Id and isTeamWorkspace
				    Map<Long, Integer> totalFeaturesForAllRel = ReleaseFactory.getTotalFeaturesByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getProjectPk(), boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					LOGGER.debug("totalFeaturesForAllRel in service : "+totalFeaturesForAllRel);

					List storyCountAndPlannedStoriesForAllRel = ReleaseFactory.getPlannedStoriesAndStoryPointsByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					Map<Long, Object[]> relIdToStoryDetail = getIdToRowObjMap(storyCountAndPlannedStoriesForAllRel);
 				
					Map<Long, Integer> totalStoryPointsForAllRel = ReleaseFactory.getTotalStoryPointsByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getProjectPk(), boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					LOGGER.debug("totalStoryPointsForAllRel in service : "+totalStoryPointsForAllRel);
					
					Iterator relItr = releaseList.iterator();
					
					while(relItr.hasNext()){
						
						planBoardVO = new PlanningBoardVO();
						
						Object[] relRow = (Object []) relItr.next();
						
						Long relId = Long.parseLong(relRow[0].toString());						
						LOGGER.debug("relId in service : "+relId);
						planBoardVO.setId(relId);
						
						String relName = (String)relRow[1].toString();
						LOGGER.debug("relName in service : "+relName);
						planBoardVO.setName(relName);
						
						Timestamp startDate = (Timestamp)(relRow[2]);	
						LOGGER.debug("startDate in service : "+startDate);
						planBoardVO.setStartDate(DateTimeUtilities.formatDateForUser(userSettings, startDate));
						
						Timestamp endDate = (Timestamp)(relRow[3]);
						LOGGER.debug("endDate in service : "+endDate);
						planBoardVO.setEndDate(DateTimeUtilities.formatDateForUser(userSettings, endDate));
						
						Long totalFeturesInRel = 0L ;
						Long totalStories = 0L ;
						Long totalStoryPoints = 0L ;
						Long plannedStoryPoints =0L;
						
						if(totalFeaturesForAllRel != null){
							 totalFeturesInRel = totalFeaturesForAllRel.get(relId) != null ? ((Integer)totalFeaturesForAllRel.get(relId)).longValue() : 0;
							 LOGGER.debug("totalFeturesInRel : "+relId +" are : "+totalFeturesInRel);
						}
						planBoardVO.setTotalFeatures(totalFeturesInRel);
						
						if(totalStoryPointsForAllRel != null){
							 totalStoryPoints = totalStoryPointsForAllRel.get(relId) != null ? ((Integer)totalStoryPointsForAllRel.get(relId)).longValue() : 0;
							 LOGGER.debug("totalStoryPoints : "+relId +" are : "+totalStoryPoints);
						}
						planBoardVO.setTotalStoryPoints(totalStoryPoints);
						
						
						if(relIdToStoryDetail != null && relIdToStoryDetail.get(relId) != null){
							
							LOGGER.debug("totalStoryPoints : "+relId +" are : "+relIdToStoryDetail.get(relId));
							LOGGER.debug("totalStory :"+relIdToStoryDetail.get(relId)[1]);
							
							totalStories = relIdToStoryDetail.get(relId)[1] != null ? Long.parseLong(relIdToStoryDetail.get(relId)[1].toString()) : 0;
							 LOGGER.debug("totalStories : "+relId +" are : "+totalStories);
							
							plannedStoryPoints = relIdToStoryDetail.get(relId)[2] != null ? Long.parseLong(relIdToStoryDetail.get(relId)[2].toString()) : 0;
							 LOGGER.debug("plannedStoryPoints : "+relId +" are : "+plannedStoryPoints);
							
						}
						planBoardVO.setTotalStories(totalStories);
						
						planBoardVO.setPlannedStoryPoints(plannedStoryPoints);
						
						Long remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						remainingStoryPoints = remainingStoryPoints < 0 ? -(remainingStoryPoints) : remainingStoryPoints;	
						LOGGER.debug("remainingStoryPoints : "+relId +" are : "+remainingStoryPoints);
						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);
						//Getting Assigned Teams Details for the Current Release 
						List teamsList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(sess,relId,boardParamsVO.getProjectPk());
						LOGGER.debug("teams in rel : "+relId+" are : "+teamsList);
						planBoardVO.setTeamsList(teamsList);
						
						planningBoardReleaseList.add(planBoardVO);
						boardVO.setReleaseList(planningBoardReleaseList);
						
					}
				}
			}
			LOGGER.debug("boardParamsVO.isSprintRoadmapView() "+boardParamsVO.isSprintRoadmapView()+" boardParamsVO.isProgramBoard() "+boardParamsVO.isProgramBoard());
			if(boardParamsVO.isSprintRoadmapView() || boardParamsVO.isProgramBoard()){
				List<PlanningBoardVO> planningBoardSprintList = new ArrayList<PlanningBoardVO>();
				Long releaseId = boardParamsVO.getReleasePk();
				Long teamId = boardParamsVO.getTeamId();
				Boolean isTeamWorkspace = boardParamsVO.isTeamWorkspace();
				Boolean isForTeamChange = boardParamsVO.getIsForTeamBoard();
				Set<Long> sprintIdSet = null;
				PlanningBoardVO planBoardVO = null;
				
				List sprintList = (ArrayList)PhaseFactory.getPhasesByRelIdAndTeamId(sess,releaseId,teamId,isTeamWorkspace,isForTeamChange);
				if(sprintList != null && !sprintList.isEmpty()){
					
					LOGGER.debug("sprint List"+sprintList);
					
					sprintIdSet = getIdSet(sprintList);
					Boolean isFromTeamBoard = boardParamsVO.getIsForTeamBoard();
					//Multiple team support
					if( isFromTeamBoard){
						isTeamWorkspace = true;
										}
					Map<Long, Long> totalStoryPointsForAllSprints = PhaseFactory.getTotalStoryPointsBySprintIdSet(sess,sprintIdSet, teamId,isTeamWorkspace);
					List totalStoriesAndPlannedStoryCountListForAllSprints = PhaseFactory.getTotalStoriesAndPlannedStoryPointsBySprintIdSet(sess,sprintIdSet,teamId,isTeamWorkspace);
					Map<Long, Object[]> sprintToStoryDetail = getIdToRowObjMap(totalStoriesAndPlannedStoryCountListForAllSprints);
	 				
					Iterator sprintItr = sprintList.iterator();
					while(sprintItr.hasNext()){
					
						planBoardVO = new PlanningBoardVO();
						
						Object[] sprintDataRow = (Object []) sprintItr.next();
						
						Long sprintId = Long.parseLong(sprintDataRow[0].toString());						
						planBoardVO.setId(sprintId);
					
						String sprintName = (String)sprintDataRow[1].toString();
						planBoardVO.setName(sprintName);
					
						Timestamp actualStartDate = (Timestamp)(sprintDataRow[2]);	
						planBoardVO.setActualStartDate(DateTimeUtilities.formatDateForUser(userSettings, actualStartDate));
						
						Timestamp actualEndDate = (Timestamp)(sprintDataRow[3]);
						planBoardVO.setActualEndDate(DateTimeUtilities.formatDateForUser(userSettings, actualEndDate));
						
						Timestamp plannedStartDate = (Timestamp)(sprintDataRow[4]);	
						planBoardVO.setStartDate(DateTimeUtilities.formatDateForUser(userSettings, plannedStartDate));
						
						Timestamp plannedEndDate = (Timestamp)(sprintDataRow[5]);
						planBoardVO.setEndDate(DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate));
						
						//Getting story details-Total story,Planned story,total story point and Remaining story point 
						
						Long totalStories = 0L ;
						Long plannedStoryPoints =0L;
						Long totalStoryPoints = 0L ;
						Long remainingStoryPoints = 0L;
						
						if(totalStoryPointsForAllSprints != null){
							 totalStoryPoints =	totalStoryPointsForAllSprints.get(sprintId) != null ? totalStoryPointsForAllSprints.get(sprintId) : 0L;
						}
						planBoardVO.setTotalStoryPoints(totalStoryPoints);
						
						if(sprintToStoryDetail != null && sprintToStoryDetail.get(sprintId) != null){
							
							LOGGER.debug("totalStoryPoints : "+sprintId +" are : "+sprintToStoryDetail.get(sprintId));
							LOGGER.debug("totalStory :"+sprintToStoryDetail.get(sprintId)[1]);
							
							totalStories = sprintToStoryDetail.get(sprintId)[1] != null ? Long.parseLong(sprintToStoryDetail.get(sprintId)[1].toString()) : 0;
							 LOGGER.debug("totalStories : "+sprintId +" are : "+totalStories);
							
							plannedStoryPoints = sprintToStoryDetail.get(sprintId)[2] != null ? Long.parseLong(sprintToStoryDetail.get(sprintId)[2].toString()) : 0;
							 LOGGER.debug("plannedStoryPoints : "+sprintId +" are : "+plannedStoryPoints);
							
						}
						planBoardVO.setTotalStories(totalStories);
						planBoardVO.setPlannedStoryPoints(plannedStoryPoints);
						remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						remainingStoryPoints = remainingStoryPoints < 0 ? -(remainingStoryPoints) : remainingStoryPoints;
						LOGGER.debug("remainingStoryPoints : "+sprintId +" are : "+remainingStoryPoints);
						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);
						/////Getting Teams List for Sprint Roadmap View
						if(boardParamsVO.isSprintRoadmapView()){	
							HashSet<Long> sprIdSet = new HashSet<Long>();
							List teamsList = new ArrayList();
							
							sprIdSet.add(sprintId);
							List teamsForSprint = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(sess,sprIdSet);
	                        if (teamsForSprint != null) {
								List teamDetails = null;
								for (Object obj : teamsForSprint){
									Object[] teamRow = (Object[])obj;
									Long sprTeamId = teamRow[1] != null ? Long.valueOf(Long.parseLong(teamRow[1].toString())) : null; 
									String sprTeamName = teamRow[2] != null ? teamRow[2].toString() : null;
									
									teamDetails = new ArrayList();
									
									teamDetails.add(sprTeamId);
									teamDetails.add(sprTeamName);
									
									teamsList.add(teamDetails);
								}
	                        }
							
							planBoardVO.setTeamsList(teamsList);	
						}
						
						
						planningBoardSprintList.add(planBoardVO);
						boardVO.setSprintList(planningBoardSprintList);
					}
				}
			}
			
			// Getting total team list in program board
			if(boardParamsVO.isProgramBoard()){
				Long releaseId = boardParamsVO.getReleasePk();
				List teamsList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(sess,releaseId,boardParamsVO.getProjectPk());
				LOGGER.debug("teams in rel : "+releaseId+" are : "+teamsList);
				boardVO.setTeamList(teamsList);
			}
		  
			if(boardParamsVO.isStoryBoard()){
				// Start to get jsonorder and status of feature
				String boardName = boardParamsVO.getBoardName();
				BoardToItemJsonOrder boardToItemJsonOrder  = BoardToItemJsonOrderFactory.findByBoardName(sess, boardName);
				if(boardToItemJsonOrder != null){
					boardVO.setBoardReorderJsonStr(boardToItemJsonOrder.getJsonString());
					boardVO.setLastReadOn(boardToItemJsonOrder.getLastUpdatedOn());
				}
				
				// WIP limits and max wait times per status or kanban stage
				
				String backlogTypeName = backlogType.getName();
				List statusList = new ArrayList();
				Long blogTypeId = backlogType.getId();
				String statusDomainValueCategory = StestUtilities.stringConcat("BLOG-STATUS-", blogTypeId.toString());
				if(backlogTypeName.equalsIgnoreCase("Feature")){
					statusList = DomainValuesFactory.findAllAuthorizedStatusForFeature(sess, statusDomainValueCategory, projectId, boardParamsVO.getRoleIds(), false,null);
					LOGGER.debug("Feature");
				}else{
					statusList = DomainValuesFactory.findAllAuthorizedStatus(sess, statusDomainValueCategory, projectId, boardParamsVO.getRoleIds(), false,null);
					LOGGER.debug("Story");
				}
				LOGGER.debug(statusList.size() +" status size");
				Iterator statusIter = statusList.iterator();
				List blogStatusPkList = new ArrayList();
				Object[] rowTemp = null;
				Long backlogStatusPk = null;
				while(statusIter.hasNext())
				{	backlogStatusPk = null;	
					rowTemp = (Object[])(Object[])statusIter.next();
					backlogStatusPk = new Long(rowTemp[0].toString());
					LOGGER.debug("backlogStatusPk "+backlogStatusPk);
					blogStatusPkList.add(backlogStatusPk);		
				}
				LOGGER.debug(blogStatusPkList.size());
						LOGGER.debug(boardParamsVO.getIsFromKanbanBoard());
						LOGGER.debug(boardParamsVO.isKanban());
						List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(sess, blogStatusPkList,boardParamsVO.isKanban(),boardParamsVO.getTeamId());
						Iterator storyBoardStageListIter = storyBoardStageList.iterator();
						Long statusId = null;
						Long stageId = null;
						Integer wipLimit =null;
						Double maxWaitTime = null;
						
						if(storyBoardStageList != null && !storyBoardStageList.isEmpty()){
							if(!boardParamsVO.isKanban()){
								Map statusToWIPLimitMap = new HashMap();
								Map statusToMaxWaitTimeMap = new HashMap();
								while(storyBoardStageListIter.hasNext()){
									rowTemp = (Object[])(Object[])storyBoardStageListIter.next();
									statusId = Long.parseLong(rowTemp[0].toString());
									wipLimit =  rowTemp[1] != null ?  Integer.parseInt(rowTemp[1].toString()) : null;
									maxWaitTime = rowTemp[2] != null ? Double.parseDouble(rowTemp[2].toString()) : null;
									statusToWIPLimitMap.put(statusId,wipLimit);
									statusToMaxWaitTimeMap.put(statusId,maxWaitTime);
								}
								
								boardVO.setStatusToWIPLimitMap(statusToWIPLimitMap);
								boardVO.setStatusToMaxWaitTimeMap(statusToMaxWaitTimeMap);
							}else{
								Map stageToWIPLimitMap = new HashMap();
								Map stageToMaxWaitTimeMap = new HashMap();
								while(storyBoardStageListIter.hasNext()){
									rowTemp = (Object[])(Object[])storyBoardStageListIter.next();
									stageId = Long.parseLong(rowTemp[3].toString());
									wipLimit =  rowTemp[1] != null ?  Integer.parseInt(rowTemp[1].toString()) : null;
									maxWaitTime = rowTemp[2] != null ? Double.parseDouble(rowTemp[2].toString()) : null;
									stageToWIPLimitMap.put(stageId,wipLimit);
									stageToMaxWaitTimeMap.put(stageId,maxWaitTime);
								}
								
								boardVO.setStageToWIPLimitMap(stageToWIPLimitMap);
								boardVO.setStageToMaxWaitTimeMap(stageToMaxWaitTimeMap);
							}
						}
			}
			
			boardVO.setBacklogVOs(backlogVOs);
			boardVO.setTotalRows(totalBacklogsCount);
			boardVO.setSuccess(true);
		}
		return boardVO;
	}

}
