package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BoardBacklogVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Board service bean. Among others it builds the enterprise release roadmap
 * board: it loads enterprise releases, portfolio features and initiatives, and
 * assembles the backlog cards with their completion percentages.
 */
public class BoardServiceBeanImpl extends BoardServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());

	/**
	 * Gets the enterprise rel roadmap details.
	 * 
	 * @param tx
	 *            the Hibernate session
	 * @param tenantVO
	 *            the tenant vo
	 * @param boardParamsVO
	 *            the board params vo
	 * @param boardVO
	 *            the board vo
	 * @return the board vo filled with releases, feature cards and initiatives
	 * @throws Exception
	 *             the exception
	 */
	private BoardVO getEnterpriseRelRoadmapDetails(Session tx, TenantVO tenantVO,
			BoardParamsVO boardParamsVO, BoardVO boardVO) throws StestException, Exception {
		List enterpriseRelList = new ArrayList();
		Collection enterpriseRelListFrmDB = null;

		Timestamp plannedStartDate = null;
		String plannedStartDateString = null;
		Timestamp plannedEndDate = null;
		String plannedEndDateString = null;
		Timestamp actualStartDate = null;
		String actualStartDateString = null;
		Timestamp actualEndDate = null;
		String actualEndDateString = null;
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		
		enterpriseRelListFrmDB = EnterpriseReleaseFactory
			.getAllEnterpriseReleases(tx);
		if (enterpriseRelListFrmDB != null && !enterpriseRelListFrmDB.isEmpty()) {
			Iterator iterator = enterpriseRelListFrmDB.iterator();
			while (iterator.hasNext()) {
				EnterpriseRelVO enterpriseRelVO = new EnterpriseRelVO();
				EnterpriseRelease enterpriseRelease = (EnterpriseRelease) iterator.next();
				enterpriseRelVO.setId(enterpriseRelease.getId());
				enterpriseRelVO
					.setName(enterpriseRelease.getName());

				plannedStartDate = enterpriseRelease.getPlannedStartDate();
				plannedStartDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								plannedStartDate);
				enterpriseRelVO
						.setPlannedStartDateString(plannedStartDateString);
				plannedEndDate = enterpriseRelease.getPlannedEndDate();
				plannedEndDateString = DateTimeUtilities
						.formatDateForUser(userSettings,
								plannedEndDate);
				enterpriseRelVO
						.setPlannedEndDateString(plannedEndDateString);
				actualStartDate = enterpriseRelease.getActualStartDate();
				if (actualStartDate != null) {
					actualStartDateString = DateTimeUtilities
							.formatDateForUser(userSettings,
									actualStartDate);
					enterpriseRelVO
							.setActualStartDateString(actualStartDateString);
				}
				actualEndDate = enterpriseRelease.getActualEndDate();
				if (actualEndDate != null) {
					actualEndDateString = DateTimeUtilities
							.formatDateForUser(userSettings,
									actualEndDate);

					enterpriseRelVO
							.setActualEndDateString(actualEndDateString);
				}
				enterpriseRelVO
						.setDescription(enterpriseRelease.getDescription());
				enterpriseRelList.add(enterpriseRelVO);
			}
		}

		boardVO.setEnterpriseRelList(enterpriseRelList);
		Long portfolioProjectId;
		BacklogServiceBeanImpl backlogService;
		double displayPercent;
		double rawPercent;
		
		Boolean isFromProgramWorkspace = false;
		LOGGER.debug("projectpk "+boardParamsVO.getProjectPk());
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(tx);
		portfolioProjectId=(Long)portfolioWorkSpaceMap.get("projectId");
		if (portfolioProjectId!=null &&!portfolioProjectId.equals(boardParamsVO.getProjectPk())) {
			isFromProgramWorkspace=true;
		}
			
		 LOGGER.debug("isFromProgramWorkspace @@@  "+isFromProgramWorkspace);
		  
		BacklogType featureType=null;
		if( isFromProgramWorkspace){
			featureType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(tx,portfolioProjectId);
		}else{
			featureType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(tx,boardParamsVO.getProjectPk());
		}
		String statusCategory = null;
				if (featureType != null) {
					statusCategory = "BLOG-STATUS-" + featureType.getId();
				}
				LOGGER.debug("statusCategory "+statusCategory);
		boardParamsVO.setCategory(statusCategory);
		List backlogList=null;
		backlogService = new BacklogServiceBeanImpl();
		boardParamsVO.getQueryVO().setFilterMap(
				boardParamsVO.getBacklogFilterMap());
		backlogService.transformQuery(boardParamsVO.getQueryVO(), null,
				tenantVO.getUserDateTimeSettings());
		constructFiltersForFeatureandCapability(boardParamsVO);
		boardParamsVO.getQueryVO().setBacklogCapabilityFilterMap(
				boardParamsVO.getBacklogCapabilityFilterMap());
		boardParamsVO.getQueryVO().setBacklogFeatureFilterMap(
				boardParamsVO.getBacklogFeatureFilterMap());
		CustomFieldQueryVO customFieldQueryFeatureVO=new CustomFieldQueryVO();
		CustomFieldQueryVO customFieldQueryCapabilityVO=null;
		customFieldQueryFeatureVO.setJoinColumnName("blog.customfields_fk");
		if (featureType != null) {
			String backlogEntityTypeDV = StestUtilities.stringConcat(
					"BLOG-ENTITY-TYPE-", featureType.getId().toString());
			Long project_fk_custom=null;
			if(isFromProgramWorkspace){
				project_fk_custom=portfolioProjectId;
			}else{
				project_fk_custom=boardParamsVO.getProjectPk();
			}
			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(tx,
					customFieldQueryFeatureVO, backlogEntityTypeDV, project_fk_custom,
					tenantVO.getUserDateTimeSettings(), null);
			 LOGGER.debug("customFieldQueryFeatureVO.getSelectClause() while fetching "+customFieldQueryFeatureVO.getSelectClause());
				LOGGER.debug("customFieldQueryFeatureVO.getJoinClause() while fetching "+customFieldQueryFeatureVO.getJoinClause());
			if( !isFromProgramWorkspace && (boardParamsVO.isCapabilityFilter() || boardParamsVO.isFeatureFilter())){
					customFieldQueryCapabilityVO = new CustomFieldQueryVO();
					customFieldQueryCapabilityVO.setJoinColumnName("c.customfields_fk");
					LOGGER.debug("boardParamsVO.getBacklogCapabilityTypeId()&&&   "+boardParamsVO.getBacklogCapabilityTypeId());
					PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory
							.findByPrimaryKey(tx, boardParamsVO
									.getBacklogCapabilityTypeId());
					 backlogEntityTypeDV = StestUtilities
							.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",
									portfolioBacklogType.getId().toString());
					 customQuery = new CustomFieldsQueryManager(tx,
							 customFieldQueryCapabilityVO, backlogEntityTypeDV, project_fk_custom,
								tenantVO.getUserDateTimeSettings(), null);
					 LOGGER.debug("customFieldQueryCapabilityVO.getSelectClause() while fetching "+customFieldQueryCapabilityVO.getSelectClause());
						LOGGER.debug("customFieldQueryCapabilityVO.getJoinClause() while fetching "+customFieldQueryCapabilityVO.getJoinClause());
				}
		 }
		
		  List<SecuredObjectVO> secObjVOList =  RbacFolderTreeHandler.getSecuredObjectIds(tx,"Backlog");
		   SecuredObjectVO securedObjectVO = null;
		    LOGGER.debug("secObjVOList.size()&&&&   "+secObjVOList.size()); 
		   
			int noOfSecuredObjects = secObjVOList.size();
			for (int i = 0; i < noOfSecuredObjects; i++) {
				 securedObjectVO = secObjVOList.get(i);
				if ("Backlog".equals(securedObjectVO.getName())) {
					LOGGER.debug(" boardParamsVO----securedObjectVO.getId() "+securedObjectVO.getId());
					boardParamsVO.setBlogBoardSecuredObjId(securedObjectVO.getId());
					
				}
		 }
		   	
		backlogList = PortfolioBacklogFactory.getFeaturesListForBoard(tx,boardParamsVO, false,
				boardParamsVO.getQueryVO(),isFromProgramWorkspace,customFieldQueryFeatureVO,customFieldQueryCapabilityVO);
		Object[] row=null;
		int backlogCount = 0;
		if (backlogList != null && !backlogList.isEmpty()) {
			backlogCount = backlogList.size();
		}
		LOGGER.debug("backlogCount *******   "+backlogCount);
		ArrayList<BoardBacklogVO> backlogVOs = new ArrayList<>(backlogCount);
		
		Long blogPk=null;
	     String blogId=null;
		String summary=null;
		String description=null;
		String statusDomainVal=null;
		String statusColorcode=null;
		String statusStateType=null;
		String estimateDomainValue=null;
		Long estimatedouble=null;
		String itemType=null;
		String itemTypeColor=null;
		String workspace=null;
		String blogOwnerId=null;
		String blogOwner=null;
		Long enterpriseRelId=null;
		String parentSummary=null;
		Long parentBlogPk=null;
		String parentBlogId=null;
		Long totalStoryPointCount1=null;
		Long doneStoryPointCount1=null;
		String itemTypeIcon=null;
		Long itemTypeId=null;
		Integer percentageCompletion1 =0;
		Long ownerProfileId=null;
		String ownerProfilePhotoLocation=null;
		Long releaseFk=null; 
		Long valueStreamFk=null;
		Long backlogTypeId=null;
		String backlogTypeName=null;
		String isPortfolioBlog=null;
		String estimateUnits=null;
		String estimateInputType=null;
		Map userDetailsMap = new HashMap();
		String userText=null;
		String userTextColor=null;
		Long pathMapFk=null;
		String pathMapPath=null;
		String boardColor = null;
		PermissionVO parentPermission = boardParamsVO.getParentPermission();
		PermissionVO rbacPermission = null;
		Long teamId = null;
		String teamName = null;
		int index = 0;
		for (int i = 0; i < backlogCount; i++) {
			BoardBacklogVO backlogVO = new BoardBacklogVO();
			index = 0;
			percentageCompletion1=0;
			row = (Object[]) backlogList.get(i);
			if(!isFromProgramWorkspace){
				pathMapFk = new Long(row[0].toString());
				pathMapPath = row[1].toString();
				rbacPermission = populateRbacPermission(row, parentPermission);
				index = 8;
			}
			 blogPk  = new Long(row[index].toString());
			 index++;
			 blogId = row[index].toString();
			 index++;
			 summary = row[index].toString();
			 index++;
			 description = (row[index] != null)? row[index].toString(): null;
			 index++;
			 statusDomainVal = row[index].toString();
			 index++;
			 statusColorcode = row[index].toString();
			 statusStateType = (row[++index] != null)? row[index].toString(): null;
			 estimateDomainValue = (row[++index] != null)? row[index].toString(): null;
			 index++;
			 LOGGER.debug("index"+index);
			 estimatedouble = (row[index] != null)? new Double(row[index].toString()).longValue(): null;
			 itemTypeId = (row[++index] != null)? new Long(row[index].toString()): null;
			 index++;
			 LOGGER.debug("itemTypeId   "+itemTypeId);
			 itemType = (row[index] != null)? row[index].toString(): null;
			 index++;
			 LOGGER.debug("itemType"+itemType);
			 itemTypeColor = (row[index] != null)? row[index].toString(): null;
			 index++;
			 LOGGER.debug("itemType"+itemType);
			 itemTypeIcon = (row[index] != null)? row[index].toString(): null;
			 index++;
			 LOGGER.debug("itemTypeIcon"+itemTypeIcon);
			 workspace = (row[index] != null)? row[index].toString(): null;
			 blogOwnerId = (row[++index] != null)? row[index].toString(): null;
			 blogOwner = (row[++index] != null)? row[index].toString(): null;
			 ownerProfileId = (row[++index] != null)? new Long(row[index].toString()): null;
			 ownerProfilePhotoLocation = (row[++index] != null)? row[index].toString(): null;
			 parentBlogPk = (row[++index] != null)? new Long(row[index].toString()): null;
			 parentBlogId = (row[++index] != null)? row[index].toString(): null;
			 parentSummary = (row[++index] != null)? row[index].toString(): null;
			 enterpriseRelId =(row[++index] != null)? new Long(row[index].toString()): null;
			 totalStoryPointCount1 = (row[++index] != null)? new Long(row[index].toString()): null;
			 ++index;
			  LOGGER.debug("row[index] : "+row[index]);
			 doneStoryPointCount1 = (row[index] != null)? new Long(row[index].toString()): null;
			 ++index;
			  LOGGER.debug("totalStoryPointCount : "+totalStoryPointCount1+" doneStoryPointCount :  "+doneStoryPointCount1);
			 releaseFk=(row[index] != null)? new Long(row[index].toString()): null;
			 valueStreamFk=(row[++index] != null)? new Long(row[index].toString()): null;
			 backlogTypeId=(row[++index] != null)? new Long(row[index].toString()): null;
			 backlogTypeName=(row[++index] != null)? row[index].toString(): null;
			 isPortfolioBlog=(row[++index] != null)? row[index].toString(): null;
			 estimateUnits=(row[++index] != null)? row[index].toString(): null;
			 estimateInputType=(row[++index] != null)? row[index].toString(): null;
			 ++index;
			 if(isFromProgramWorkspace){
				 teamId = (row[index] != null) ? new Long(row[index].toString()) : null;
				 teamName = (row[++index] != null)? row[index].toString(): null;
				 ++index;
				 LOGGER.debug("teamId : "+teamId + "   teamName : "+teamName);
			 }else{
				 boardColor = (row[index] != null) ? row[index].toString() : null;
				 ++index;
				 LOGGER.debug("boardColor : "+boardColor);
			 }
			 
			
			 
			 LOGGER.debug("ownerProfilePhotoLocation "+ownerProfilePhotoLocation+"owner name"+blogOwner);
			 	if(ownerProfilePhotoLocation==null && blogOwner!=null){
			 		userDetailsMap = BaseUtilities.getUserText(blogOwner);
			 		
				 	userText = userDetailsMap.get("userText").toString();
					userTextColor = userDetailsMap.get("textColor").toString();
			 	}
			 	
			 	
			 	backlogVO.setBlogPk(blogPk);
			 	backlogVO.setBlogId(blogId);
			 	backlogVO.setSummary(summary);
			 	backlogVO.setDescription(description);
			 	backlogVO.setStatus(statusDomainVal);
			 	backlogVO.setStatusColor(statusColorcode);
			 	backlogVO.setEstiamteDomainValue(estimateDomainValue);
			 	backlogVO.setEstimate(estimatedouble);
			 	backlogVO.setBacklogTypeId(itemTypeId);
			 	backlogVO.setBacklogType(itemType);
			 	backlogVO.setBacklogTypeColor(itemTypeColor);
			 	backlogVO.setTaggedWorkspaceName(workspace);
			 	backlogVO.setOwnerUserId(blogOwnerId);
			 	backlogVO.setOwnerUserName(blogOwner);
			 	backlogVO.setParentBlogSummary(parentSummary);
			 	backlogVO.setUserTextColor(userTextColor);
			 	backlogVO.setUserText(userText);
			 	if(isFromProgramWorkspace){
			 		backlogVO.setEnterpriseReleaseId(releaseFk);
					 backlogVO.setTeamName(teamName);
					 backlogVO.setTeamPk(teamId);	
			 	}else{
			 		backlogVO.setBoardCardBgColorCode(boardColor);
			 		backlogVO.setEnterpriseReleaseId(enterpriseRelId);
			 	}
			 	backlogVO.setBacklogTypeIconCls(itemTypeIcon);
			 	backlogVO.setParentBlogPk(parentBlogPk);
			 	backlogVO.setParentBlogId(parentBlogId);
			 	backlogVO.setOwnerProfilePhotoLocation(ownerProfilePhotoLocation);
			 	backlogVO.setOwnerProfileId(ownerProfileId);
			 	backlogVO.setReleasePk(releaseFk);
				 backlogVO.setValueStreamId(valueStreamFk);
				 backlogVO.setBlogTypeName(backlogTypeName);
				 backlogVO.setBlogTypeId(backlogTypeId);
				 backlogVO.setIsPortfolioBacklog(isPortfolioBlog);
				 backlogVO.setEstimateUnits(estimateUnits);
				 backlogVO.setEstimateInputType(estimateInputType);
				if (!isFromProgramWorkspace) {
					backlogVO.setPathmapFk(pathMapFk);
					backlogVO.setPath(pathMapPath);
					backlogVO.setRead(rbacPermission.isRead());
					backlogVO.setCreate(rbacPermission.isCreate());
					backlogVO.setUpdate(rbacPermission.isUpdate());
					backlogVO.setDelete(rbacPermission.isDelete());
					backlogVO.setAdmin(rbacPermission.isAdmin());
					backlogVO.setPermFlag(rbacPermission.getPermissionFlag());
					backlogVO.setRbacPermission(rbacPermission);
				}
			 	
				 /**
					 * Percentage completion is the share of done story points in the total story points.
					 */
					LOGGER.debug("for feature");
					LOGGER.debug("totalStoryPointCount "+totalStoryPointCount1);
					LOGGER.debug("doneStoryPointCount "+doneStoryPointCount1);
					if( totalStoryPointCount1 != null && totalStoryPointCount1.longValue() != 0 ){
						
						if(doneStoryPointCount1!= null && doneStoryPointCount1.longValue() != 0){
							
							LOGGER.debug("totalStoryPointCount "+totalStoryPointCount1);
							LOGGER.debug("doneStoryPointCount "+doneStoryPointCount1);
							
							  rawPercent = 100.0 * (doneStoryPointCount1.doubleValue()/totalStoryPointCount1.doubleValue());
							LOGGER.debug("rawPercent "+rawPercent);
							  displayPercent = StestUtilities.roundNumber(rawPercent, 2);
							  percentageCompletion1 = (int)Math.round ( displayPercent );
						}else{
							percentageCompletion1=0;
						}
						
					
					LOGGER.debug("percentageCompletion "+percentageCompletion1);
					}else{
					    /* Without story points a card counts as complete only in state type "B", otherwise it stays at zero */
						if("B".equalsIgnoreCase(statusStateType)){
							 percentageCompletion1 =100;
						 }
					}
					 backlogVO.setPercentageCompletion(percentageCompletion1);	
					
					backlogVOs.add(backlogVO);
		} // end for
		
		//Get the blog and initiative map
		
		Map<Long, Map<Long,List<BoardBacklogVO>>> initiativeToReleaseToBlog = new HashMap<Long, Map<Long,List<BoardBacklogVO>>>();
		Map<Long,List<BoardBacklogVO>> releaseToBlogMap = new HashMap<Long,List<BoardBacklogVO>>();
		for(BoardBacklogVO blogVO : backlogVOs){
		
			
			if(initiativeToReleaseToBlog.get(blogVO.getParentBlogPk())!=null){
				if(initiativeToReleaseToBlog.get(blogVO.getParentBlogPk()).get(blogVO.getEnterpriseReleaseId())!=null){
					initiativeToReleaseToBlog.get(blogVO.getParentBlogPk()).get(blogVO.getEnterpriseReleaseId()).add(blogVO);
				}else{
					List blogList=new ArrayList();
					blogList.add(blogVO);
					initiativeToReleaseToBlog.get(blogVO.getParentBlogPk()).put(blogVO.getEnterpriseReleaseId(), blogList);
					LOGGER.debug("initiativeToReleaseToBlog.get(blogVO.getParentBlogPk()).get(blogVO.getEnterpriseReleaseId() is null >>RELEASE"+blogVO.getEnterpriseReleaseId());
					LOGGER.debug("blogVO.getParentBlogPk()"+blogVO.getParentBlogPk());
				}
			   
			  
			}else{
				releaseToBlogMap=new HashMap<Long,List<BoardBacklogVO>>();
				List blogList=new ArrayList();
				blogList.add(blogVO);
				releaseToBlogMap.put(blogVO.getEnterpriseReleaseId(), blogList);
				initiativeToReleaseToBlog.put(blogVO.getParentBlogPk(), releaseToBlogMap);
				LOGGER.debug("initiativeToReleaseToBlog.get(blogVO.getParentBlogPk() is null >> initiativeId"+ blogVO.getParentBlogPk() );
			
			}
		}
		boardVO.setInitiativeToReleaseToBlog(initiativeToReleaseToBlog);
	    // Initiatives
	     Object[] row1 = null;
	     Long portfolioBlogFk = null;
	     String portfolioBlogId = null;
	     String summary1 = null;
	     Double estimateDouble = null;
	     Double businessValueDouble = null;
	     Double riskScoreDouble = null;
	     
	     String ownerUserId = null;
	     String ownerUserName = null;
	     Long ownerProfileId1 = null;
	     String ownerProfilePhotoLocation1 = null;
	     userDetailsMap = new HashMap();
	     userText = null;
		 userTextColor = null;
	     
	     Long estimatePk = null;
	     String estimateDomainValue1 = null;
	     String estimateColorCode = null;
	     Long businessValPk = null;
	     String businessDomainValue = null;
	     String businessValColorCode = null;
	     Long riskScorePk = null;
	     String riskScoreDomainValue = null;
	     String riskScoreColorCode = null;
	     List initiativeList = null;
	     List portfolioDetails = null;
	     
	     List initiativesList = PortfolioBacklogFactory.getInitiativesList(tx);
	     initiativeList= new ArrayList(1);
	 	if( initiativesList != null && !initiativesList.isEmpty()){
	 		initiativeList= new ArrayList(initiativesList.size()+1);
	 		int index1 = 0;
	 	     row1 = null;
	 	     
	 	     portfolioBlogFk = null;
	 	     portfolioBlogId = null;
	 	     summary1 = null;
	 	     estimateDouble = null;
	 	     businessValueDouble = null;
	 	     riskScoreDouble = null;
	 	     
	 	     ownerUserId = null;
	 	     ownerUserName = null;
	 	     ownerProfileId1 = null;
	 	     ownerProfilePhotoLocation1 = null;
	 	     userDetailsMap = null;
	 	     userText = null;
			 userTextColor=null;
	 	     
	 	     estimatePk = null;
	 	     estimateDomainValue1 = null;
	 	     estimateColorCode = null;
	 	     businessValPk = null;
	 	     businessDomainValue = null;
	 	     businessValColorCode = null;
	 	     riskScorePk = null;
	 	     riskScoreDomainValue = null;
	 	     riskScoreColorCode = null;
			
			int size = initiativesList.size();

			for (int i = 0; i < size; i++) {
				row1 = (Object[]) initiativesList.get(i);
				 portfolioBlogFk = null;
			     portfolioBlogId = null;
			     summary1 = null;
			     estimateDouble = null;
			     businessValueDouble = null;
			     riskScoreDouble = null;
			     
			     ownerUserId = null;
			     ownerUserName = null;
			     ownerProfileId1 = null;
			     ownerProfilePhotoLocation1 = null;
			     userDetailsMap = null;
			     userText = null;
				 userTextColor=null;
			     
			     estimatePk = null;
			     estimateDomainValue1 = null;
			     estimateColorCode = null;
			     businessValPk = null;
			     businessDomainValue = null;
			     businessValColorCode = null;
			     riskScorePk = null;
			     riskScoreDomainValue = null;
			     riskScoreColorCode = null;
				
				index1 = 0;
			
			 portfolioDetails= new ArrayList();
				  portfolioBlogFk = new Long(row1[0].toString());
			 	  index1++;
				  portfolioBlogId = row1[index1].toString();
			 	    index1++;
					  LOGGER.debug("portfolioBlogId**  "+portfolioBlogId);
				   summary1 = row1[index1].toString();
			 		index1++;
			 		estimateDouble = (row1[index1] != null)? new Double(row1[index1].toString()).doubleValue(): new Double(0);
			 		businessValueDouble = (row1[++index1] != null)? new Double(row1[index1].toString()).doubleValue(): new Double(0);
			 	    riskScoreDouble = (row1[++index1] != null)? new Double(row1[index1].toString()).doubleValue(): new Double(0);
			 	    estimatePk = (row1[++index1] != null)? new Long(row1[index1].toString()): null;
			 		estimateDomainValue1 = (row1[++index1] != null)? row1[index1].toString(): null;
			 		estimateColorCode =  (row1[++index1] != null)? row1[index1].toString(): null;
			 		businessValPk = (row1[++index1] != null)? new Long(row1[index1].toString()): null;
			 		businessDomainValue =(row1[++index1] != null)? row1[index1].toString(): null;
			 		businessValColorCode = (row1[++index1] != null)? row1[index1].toString(): null;
			 		riskScorePk = (row1[++index1] != null)? new Long(row1[index1].toString()): null;
			 		riskScoreDomainValue = (row1[++index1] != null)? row1[index1].toString(): null;
			 		riskScoreColorCode = (row1[++index1] != null)? row1[index1].toString(): null;
			 		ownerUserId = (row1[++index1] != null)? row1[index1].toString(): null;
			 		ownerUserName = (row1[++index1] != null)? row1[index1].toString(): null;
			 		ownerProfileId1 = (row1[++index1] != null)? new Long(row1[index1].toString()): null;
			 		ownerProfilePhotoLocation1 = (row1[++index1] != null)? row1[index1].toString(): null;
			 		++index1;
			 		if(ownerProfilePhotoLocation1==null && ownerUserName!=null){
				 		 userDetailsMap = BaseUtilities.getUserText(ownerUserName);
					 		
					 	    userText = userDetailsMap.get("userText").toString();
							userTextColor = userDetailsMap.get("textColor").toString();
					 	}
		 		
			 		Long totalFeatures =0l;
			 		Long completedFeatures=0l;
			 		
			 	    totalFeatures= BacklogFactory.getTotalNoOfFeatures(tx,portfolioBlogFk);
			 	    LOGGER.debug("totalFeatures ****  "+totalFeatures); 
			 	   Long projectIdForBoard = null;
			 	  if(isFromProgramWorkspace){
			 		 projectIdForBoard = portfolioProjectId;
			 	  }else{
			 		 projectIdForBoard = boardParamsVO.getProjectPk();
			 	  }
			 	  LOGGER.debug("projectIdForBoard %% "+projectIdForBoard);
			 	   BacklogType childBacklogType = BacklogTypeFactory.findByName(
							tx, "Feature", projectIdForBoard);
					 String statusCategory1 = "BLOG-STATUS-"
							+ childBacklogType.getId();
			 	   completedFeatures = BacklogFactory.getNoOfFeaturesCompleted(tx,portfolioBlogFk,statusCategory1);
			 	   LOGGER.debug("completedFeatures &&&   "+completedFeatures);
	        
			 	    
			 	  Integer percentageCompletion11=null;
			 	   
			 	  if(totalFeatures!=null && totalFeatures.longValue()!=0){
				 	  if(completedFeatures!=null && completedFeatures.longValue()!=0){
							double rawPercent1 = 100.0 * (completedFeatures.doubleValue()/totalFeatures.doubleValue());
					    	
							LOGGER.debug("rawPercent "+rawPercent1);
						  double displayPercent1 = StestUtilities.roundNumber(rawPercent1, 2);
							  percentageCompletion11 = (int)Math.round ( displayPercent1 );
						}else{
							percentageCompletion11=0;
						}
							 
						
						LOGGER.debug("percentageCompletion1 "+percentageCompletion11);
				 	  }
					
					portfolioDetails.add(portfolioBlogFk);
					portfolioDetails.add(portfolioBlogId);
					portfolioDetails.add(summary1);
					portfolioDetails.add(percentageCompletion11);
					portfolioDetails.add(totalFeatures);
					portfolioDetails.add(completedFeatures);
					if(estimatePk!=null){
						portfolioDetails.add(estimateDomainValue1);
					}else{
						portfolioDetails.add(estimateDouble);
					}
					if(businessValPk!=null){
						portfolioDetails.add(businessDomainValue);
					}else{
						portfolioDetails.add(businessValueDouble);
					}
					if(riskScorePk!=null){
						portfolioDetails.add(riskScoreDomainValue);
					}else{
						portfolioDetails.add(riskScoreDouble);
					}
                    portfolioDetails.add(ownerUserId);
                    portfolioDetails.add(ownerUserName);
                    portfolioDetails.add(ownerProfileId1);
                    portfolioDetails.add(ownerProfilePhotoLocation1);
                    portfolioDetails.add(userText);
					portfolioDetails.add(userTextColor);
					initiativeList.add(portfolioDetails);
 		}
	 	}
	 	
	 //Add product level feature to initiative List
			 
			 ArrayList portfolioDetailsTemp= new ArrayList();
			 portfolioDetailsTemp.add(null);
			 portfolioDetailsTemp.add("Product Level Features");
			 portfolioDetailsTemp.add("");
			 portfolioDetailsTemp.add(0);
			 initiativeList.add(portfolioDetailsTemp);
		
		boardVO.setInitiativeList(initiativeList);
		boardVO.setBacklogVOs(backlogVOs);
		boardVO.setSuccess(true);
		boardVO.setTotalRows(backlogCount);
		return boardVO;
	}
}
