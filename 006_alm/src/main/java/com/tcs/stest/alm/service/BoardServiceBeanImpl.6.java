package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.BoardPortfolioVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.board.BoardParamsVO;
import com.tcs.stest.alm.vo.board.BoardVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see BoardServiceBean
 * 
 */
public class BoardServiceBeanImpl extends BoardServiceBean implements SessionBean
{   
 private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());       
        
        private BoardVO getPortfolioBoardDetails(final Session session,final TenantVO tenantVO,
                        final BoardParamsVO boardParamsVO,BoardVO boardVO)
                            throws StestException,Exception
        {
         LOGGER.debug(":@getPortfolioBoardDetails");
        UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        Object[] row = null;
        PortfolioBlogVO portfolioBlogVO = new PortfolioBlogVO();
        
        // Fetch the portfolio board details taking the blog type pk
        Long projectIdPortfolio = null;
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
		LOGGER.debug("projectIdPortfolio &&&&11   "+projectIdPortfolio);
		PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,boardParamsVO.getPortfolioBlogTypePk());
		
        String portfolioBlogTypeName = portfolioBacklogType.getName();
        Boolean hasChildBlogType = false;
        boardParamsVO.setPortfolioBlogTypeName(portfolioBlogTypeName);
        if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
        	hasChildBlogType = true;
        }
        boardParamsVO.setHasChildBlogType(hasChildBlogType);
        CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
        customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
        String backlogEntityTypeDV = StestUtilities.stringConcat(
                "PORTFOLIO-BLOG-ENTITY-TYPE-", portfolioBacklogType.getId().toString());            
        CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, projectIdPortfolio, tenantVO.getUserDateTimeSettings(), null);

        LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching "+customFieldQueryVO.getSelectClause());
        LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching "+customFieldQueryVO.getJoinClause());
        String timeCriticalityInputType = portfolioBacklogType.getTimeCriticalityInputType();
        boardParamsVO.setTimeCriticalityInputType(timeCriticalityInputType);
        String estimateInputType = portfolioBacklogType.getEstimateInputType();
        boardParamsVO.setEstimateInputType(estimateInputType);
        String riskScoreInputType = portfolioBacklogType.getRiskScoreInputType();
        boardParamsVO.setRiskScoreInputType(riskScoreInputType);
        String businessValInputType = portfolioBacklogType.getBusinessValueInputType();
        boardParamsVO.setBusinessValueInputType(businessValInputType);
       
        boardParamsVO.getQueryVO().setDirection("ASC");
        PortfolioBlogServiceBeanImpl portService = new PortfolioBlogServiceBeanImpl();
        	// Apply the backlog filters to the query before transforming it for portfolio blogs
        	 boardParamsVO.getQueryVO().setFilterMap(boardParamsVO.getBacklogFilterMap());
        	 portService.transformQueryForPortfolioBlog(boardParamsVO.getQueryVO(),
                 customQuery.getCustomFieldConfigVOMap(), tenantVO.getUserDateTimeSettings());
        int totalPortfolioBlogsCount=PortfolioBacklogFactory.getAllPortfolioBlogCountForBoard(session, boardParamsVO, customFieldQueryVO);
        List portfolioBlogList = null;
        if(totalPortfolioBlogsCount > 0)
        {
         portfolioBlogList=PortfolioBacklogFactory.getAllPortfolioBlogsForBoard(session, boardParamsVO,false,customFieldQueryVO);
        }
        int fetchedPortfolioBlogsCount=0;        
        if(portfolioBlogList != null && !portfolioBlogList.isEmpty() )
        {
                fetchedPortfolioBlogsCount = portfolioBlogList.size();  
        }
        ArrayList<BoardPortfolioVO> portfolioBacklogVOs=new ArrayList<BoardPortfolioVO>(fetchedPortfolioBlogsCount);
        ArrayList<Long> portfolioBlogPks = null;
       
        if(fetchedPortfolioBlogsCount>0)
        {
                portfolioBlogPks = new ArrayList<Long>(fetchedPortfolioBlogsCount);
                Long portfolioBlogPk = null;
            for (int j=0;j<fetchedPortfolioBlogsCount;j++)
                    {// Loop to collect the portfolio blog pks
                     row = (Object[]) portfolioBlogList.get(j);
                       portfolioBlogPk = new Long(row[0].toString());
                       LOGGER.debug("portfolioBlogPk&&&&   "+portfolioBlogPk);
                       portfolioBlogPks.add(portfolioBlogPk);
                    }
                    /* Call the utility function to fill the entity pk to entity label 
                     * map in case it is not present for the passed in pks. Ignore the return value
                     * as of now.
                     */
                    StestUtilities.getEntityPkToLabelMap(session, portfolioBlogPks,
                    		"PORTFOLIO-BLOG-ENTITY-TYPE-"+boardParamsVO.getPortfolioBlogTypePk(),boardParamsVO.getProjectPk());
                    BoardPortfolioVO backlogVO= null;
                    Long portfolioBlogFk = null;
                    String portfolioBlogId = null;
                    String successCriteria = null;
                    String summary = null;  
                    String description = null;
                    Double timeCriticalityDouble = null;
                    Double estimateDouble = null;
                    Double businessValueDouble = null;
                    Double riskScoreDouble = null;
                    Long rank = null;
                    String businessSponsorUserId = null;
                    String businessSponsorUserName = null;
                    String ownerUserId = null;
                    String ownerUserName = null;
                    Long ownerProfileId = null;
                    String ownerProfilePhotoLocation = null;
                    Map userDetailsMap = new HashMap();
                    String userText = null;
                    String userTextColor = null;
                    Long portfolioTypeId = null;
                    String portfolioType = null;
                    Long statusId = null;
                    String status = null;
                    String statusColorCode = null;
                    String stateType = null;
                    Long timeCriticalityPk = null;
                    String timeCriticalityDomainValue = null;
                    String timeCriticalityColorCode = null;
                    Long estimatePk = null;
                    String estimateDomainValue = null;
                    String estimateColorCode = null;
                    Long categoryPk = null;
                    String categoryDomainValue = null;
                    String categoryColorCode = null;
                    Long businessValPk = null;
                    String businessDomainValue = null;
                    String businessValColorCode = null;
                    Long riskScorePk = null;
                    String riskScoreDomainValue = null;
                    String riskScoreColorCode = null;
                    Long itemTypeId = null;
                    String itemType = null;
                    String itemTypeColorCode = null;
                    String itemTypeIcon = null;
                    String valueStream = null;
                    Long valueStreamId = null;
                    String inScope = null;
                    String outOfScope = null;
                    String nonFunctionalReq = null;
                    String parentBlogId = null;
                    String parentBlogSummary = null;
                    Long parentPortfolioBacklogFk = null;
                    Long childPortfolioBlogFk = null;
                    Timestamp plannedStartDate = null;
                    Timestamp plannedEndDate = null;
                    String plannedStartDateString = null;
                    String plannedEndDateString = null;
                    Timestamp createdOn = null;
                    String createdOnString = null;
                    String createdByUserId = null;
                    String createdByUserName = null;
                    Long themeBlogPk = null;
                    String themeBlogId = null;
                    String themeBlogSummary = null;
                    portfolioBlogVO = null;
                    DomainValueVO statusVO = null;
                    DomainValueVO timeCriticalityVO = null;
                    DomainValueVO estimateVO = null;
                    DomainValueVO categoryVO = null;
                    DomainValueVO businessValVO = null;
                    DomainValueVO riskScoreVO = null;
                    Timestamp modifiedOn = null;
                    Long lastModifiedOn = null;
                    Long waitingTime = null;
                    Long leadTime = null;
                    boolean draftFlag = false;
                    Long currentTime = System.currentTimeMillis();
                    Long programFk = null;
                    String programName = null;
                    String boardCardColor = null;
                    Long totalChildCount = 0L;
                    Long CompletedChildCount = 0L;
                    int index = 0;
                    for (int i=0;i<fetchedPortfolioBlogsCount;i++)
                    {// Loop to extract the portfolio blog details
                    	index = 0;
                        row = (Object[]) portfolioBlogList.get(i);
                        portfolioBlogFk = null;
                        portfolioBlogId = null;
                        successCriteria = null;
                        summary = null;  
                        description = null;
                        timeCriticalityDouble = null;
                        estimateDouble = null;
                        businessValueDouble = null;
                        riskScoreDouble = null;
                        rank = null;
                        businessSponsorUserId = null;
                        businessSponsorUserName = null;
                        ownerUserId = null;
                        ownerUserName = null;
                        ownerProfileId = null;
                        ownerProfilePhotoLocation = null;
                        portfolioTypeId = null;
                        portfolioType = null;
                        statusId = null;
                        status = null;
                        statusColorCode = null;
                        stateType = null;
                        timeCriticalityPk = null;
                        timeCriticalityDomainValue = null;
                        timeCriticalityColorCode = null;
                        estimatePk = null;
                        estimateDomainValue = null;
                        estimateColorCode = null;
                        categoryPk = null;
                        categoryDomainValue = null;
                        categoryColorCode = null;
                        businessValPk = null;
                        businessDomainValue = null;
                        businessValColorCode = null;
                        riskScorePk = null;
                        riskScoreDomainValue = null;
                        riskScoreColorCode = null;
                        programName = null;
                        programFk = null;
                        boardCardColor = null;
                        itemTypeId = null;
                        itemType = null;
                        itemTypeColorCode = null;
                        itemTypeIcon = null;
                        valueStream = null;
                        valueStreamId = null;
                        inScope = null;
                        outOfScope = null;
                        nonFunctionalReq = null;
                        parentBlogId = null;
                        parentBlogSummary = null;
                        parentPortfolioBacklogFk = null;
                        childPortfolioBlogFk = null;
                        portfolioBlogVO = null;
                        plannedStartDate = null;
                        plannedEndDate = null;
                        plannedStartDateString = null;
                        plannedEndDateString = null;
                        createdOn = null;
                        createdOnString = null;
                        createdByUserId = null;
                        createdByUserName = null;
                        themeBlogPk = null;
                        themeBlogId = null;
                        themeBlogSummary = null;
                        totalChildCount = 0L;
                        CompletedChildCount = 0L;
                        draftFlag = false;
                        LOGGER.debug(":@row "+i+" : "+ Arrays.toString(row));
                        portfolioBlogFk=new Long(row[index].toString());
                        index++;
                        portfolioBlogId = row[index].toString();
                        index++;
                        LOGGER.debug("portfolioBlogId**  "+portfolioBlogId);
                        summary = row[index].toString();
                        index++;
                        LOGGER.debug("summary**  "+summary);
                        description = row[index] != null ? row[index].toString() : null;
                        successCriteria = row[++index] != null ? row[index].toString() : null;
                        
                        
                        timeCriticalityDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()):0.0;  
                        estimateDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()) : 0.0;
                        businessValueDouble = (row[++index] != null)?(new Double(row[index].toString()).doubleValue()):0.0;
                        riskScoreDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()) : 0.0;
                        rank = row[++index] != null ? new Long(row[index].toString()) : null;
                        index++;// column not used
                        statusId = new Long(row[index++].toString());
                        status = row[index++].toString();
                        statusColorCode = row[index] != null ? row[index].toString() : null;
                        stateType = row[++index] != null ? row[index].toString() : null;
                        index++;
                        portfolioBlogVO = new PortfolioBlogVO();
                        
						timeCriticalityPk = row[index]!=null?new Long(row[index].toString()):null;
						timeCriticalityDomainValue = row[++index]!=null?row[index].toString():null;
						timeCriticalityColorCode = row[++index]!=null?row[index].toString():null;
						index++;
						if(timeCriticalityPk!=null)	{
							portfolioBlogVO.setIsTimeCriticalityLov(true);
						}else {
							portfolioBlogVO.setIsTimeCriticalityLov(false);
						}
						
				        estimatePk = row[index]!=null? new Long(row[index].toString()):null;
						estimateDomainValue = row[++index]!=null?row[index].toString():null;
						estimateColorCode = row[++index]!=null?row[index].toString():null;
						index++;
						if(estimatePk!=null) {
							portfolioBlogVO.setIsEstimateLov(true);
						}else {
							portfolioBlogVO.setIsEstimateLov(false);
						}
						
				        businessValPk = row[index]!=null?new Long(row[index].toString()):null;
						businessDomainValue = row[++index]!=null?row[index].toString():null;
						businessValColorCode = row[++index]!=null?row[index].toString():null;
						index++;
						if(businessValPk!=null) {
							portfolioBlogVO.setIsBusinessValLov(true);
						}else {
							portfolioBlogVO.setIsBusinessValLov(false);
						}
						
				        riskScorePk = row[index]!=null? new Long(row[index].toString()):null;
						riskScoreDomainValue = row[++index]!=null?row[index].toString():null;
						riskScoreColorCode = row[++index]!=null?row[index].toString():null;
						index++;
						if(riskScorePk!=null){
							portfolioBlogVO.setIsRiskScoreLov(true);
						}else {
							portfolioBlogVO.setIsRiskScoreLov(false);
						}
                        
						businessSponsorUserId = row[index]!=null?row[index].toString():null;
						businessSponsorUserName = row[++index] !=null?row[index].toString():null;
						ownerUserId = row[++index] !=null?row[index].toString() : null;
                        ownerUserName = row[++index] != null ? row[index].toString() : null;
                        ownerProfileId = row[++index] != null ? new Long(row[index].toString()) : null;
                        ownerProfilePhotoLocation = row[++index] != null ? row[index].toString() : null;
                        
                        portfolioTypeId = row[++index] != null ? new Long(row[index].toString()) : null;
                        portfolioType = row[++index] != null ? row[index].toString() : null;
                        itemTypeId = row[++index] != null ? new Long(row[index].toString()) : null;
                        itemType = row[++index] != null ? row[index].toString() : null;
                        itemTypeColorCode = row[++index] != null ? row[index].toString() : null;
                        itemTypeIcon = row[++index] != null ? row[index].toString() : null;
                        valueStream = row[++index] != null ? row[index].toString() : null;
                        valueStreamId = row[++index] != null ? new Long(row[index].toString()) : null;
                        inScope = row[++index] != null ? row[index].toString() : null;
                        outOfScope = row[++index] != null ? row[index].toString() : null;
                        nonFunctionalReq = row[++index] != null ? row[index].toString() : null;
                        parentBlogId = row[++index] != null ? row[index].toString() : null;
                        parentBlogSummary = row[++index] != null ? row[index].toString() : null;
                        parentPortfolioBacklogFk = row[++index] != null ? new Long(row[index].toString()) : null;
                        childPortfolioBlogFk = row[++index] != null ? new Long(row[index].toString()) : null;
                        index++;
                        plannedStartDate =(Timestamp) row[index++];
                        LOGGER.debug("ownerProfilePhotoLocation "+ownerProfilePhotoLocation+"owner name"+ownerUserName);
                        if(ownerProfilePhotoLocation == null && ownerUserName != null){
                        	userDetailsMap = BaseUtilities.getUserText(ownerUserName);
                            userText = userDetailsMap.get("userText").toString();
                            userTextColor = userDetailsMap.get("textColor").toString();
                            
                        }
                        if(plannedStartDate != null)
                        {
                        	LOGGER.debug("plannedStartDate ^^^^  "+plannedStartDate);
                            plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
                        }
                        LOGGER.debug("plannedStartDateString ^^^^  "+plannedStartDateString);
                        plannedEndDate=(Timestamp)row[index++];
                        if(plannedEndDate != null)
                        {
                            plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, plannedEndDate);
                        }
                        createdOn=(Timestamp)row[index++];
                        if(createdOn != null)
                        {
                            createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
                            leadTime = currentTime - createdOn.getTime();
                        }
                        createdByUserId = row[index] != null ? row[index].toString() : null;
                        createdByUserName = row[++index] != null ? row[index].toString() : null;
                        modifiedOn = row[++index] != null ? (Timestamp)row[index] : null;
                        index++;
                        if(modifiedOn != null)
                        {
                            lastModifiedOn = modifiedOn.getTime();
                        }
                        else
                        {
                            lastModifiedOn = createdOn.getTime();
                        }
                        if(lastModifiedOn != null)
                        {
                            LOGGER.debug("current time : "+currentTime);
                            LOGGER.debug("last modified on in board service bean impl : "+lastModifiedOn);
                            waitingTime = currentTime - lastModifiedOn;
                        }
                        programFk = row[index] != null ? new Long(row[index].toString()) : null;
                        programName = row[++index] != null ? row[index].toString() : null;
                        boardCardColor = row[++index] != null ? row[index].toString() : null;
                        themeBlogPk = row[++index] != null ? Long.parseLong(row[index].toString()) : null;
                        themeBlogId = row[++index] != null ? row[index].toString() : null;
                        themeBlogSummary = row[++index] != null ? row[index].toString() : null;
                        index++;
                        LOGGER.debug("totalChildCount@@$$ %%%   "+totalChildCount);
                        totalChildCount = row[index] != null ? Long.parseLong(row[index].toString()) : null;
                        CompletedChildCount = row[++index] != null ? Long.parseLong(row[index].toString()) : null;
                        index++;
                        LOGGER.debug("totalChildCount@@$$ %%%   "+totalChildCount);
                        LOGGER.debug("CompletedChildCount@@$$ %%%%   "+CompletedChildCount);
                        LOGGER.debug("parentBlogId &&&  "+parentBlogId);
                        LOGGER.debug("parentBlogSummary &&&  "+parentBlogSummary);
                        String parentBlogStr = null;
                        if(parentBlogId!= null){
                        	parentBlogStr = parentBlogId+ " "+parentBlogSummary;
                        }
                        LOGGER.debug("parentBlogStr &&&  "+parentBlogStr);
                       
                        LOGGER.debug("@@@@ Draft flag before : "+row[index]);
                        
                        draftFlag = row[index] != null  ? row[index].toString().equalsIgnoreCase("Y") : false;
                        index++;
                        LOGGER.debug("@@@@ Draft flag : "+draftFlag);
                        Integer percentageCompletion = null; 
                        if("B".equals(stateType) && (totalChildCount == null || totalChildCount == 0L))
                        {
                        	percentageCompletion = 100;
                        }
                        else if(totalChildCount != null && totalChildCount != 0L )
                        {
                        	if(CompletedChildCount != null && CompletedChildCount != 0L )
                        	{
                        		double rawPercent = 100* (CompletedChildCount.doubleValue()/ totalChildCount.doubleValue());
                        		
                        		LOGGER.debug("rawPercent "+rawPercent);
                        		double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                        		percentageCompletion = (int)Math.round(displayPercent);
                        	}
                        	else {
 								 percentageCompletion = 0;
 							}
                        	LOGGER.debug("percentageCompletion@@@@ "+percentageCompletion);
                        		
                        
                        }
                        backlogVO = new BoardPortfolioVO(portfolioBlogFk, portfolioBlogId, successCriteria, summary, description, timeCriticalityDouble,
                        				estimateDouble, businessValueDouble, riskScoreDouble, rank, businessSponsorUserId, businessSponsorUserName,
                        				ownerUserId, ownerUserName, portfolioTypeId, portfolioType, statusId, status,statusColorCode,timeCriticalityPk,timeCriticalityDomainValue,timeCriticalityColorCode,
                        				estimatePk,estimateDomainValue,estimateColorCode,categoryPk,categoryDomainValue,categoryColorCode,businessValPk,businessDomainValue,businessValColorCode,
                        				riskScorePk,riskScoreDomainValue,riskScoreColorCode,itemTypeId, itemType, itemTypeColorCode, itemTypeIcon, 
                        				valueStream, valueStreamId, inScope, outOfScope, nonFunctionalReq, parentBlogId,parentBlogSummary, 
                        				parentPortfolioBacklogFk, childPortfolioBlogFk, plannedStartDate, plannedEndDate,
                        				plannedStartDateString, plannedEndDateString, createdOn, createdOnString,
                        				createdByUserId, createdByUserName, percentageCompletion, ownerProfileId,ownerProfilePhotoLocation, leadTime,waitingTime,userText,userTextColor);
                        				backlogVO.setProgramFk(programFk);
                        				backlogVO.setProgramName(programName);
                        				backlogVO.setBoardCardBgColorCode(boardCardColor);
                        				backlogVO.setThemePortfolioBacklogFk(themeBlogPk);
                        				backlogVO.setThemePortfolioBlogId(themeBlogId);
                        				backlogVO.setThemePkSummaryString(themeBlogSummary);
                        				backlogVO.setDraftFlag(draftFlag);
                        				portfolioBacklogVOs.add(backlogVO);
                    }
                    List authorizedStatuses = DomainValuesFactory.findAllAuthorizedStatus(session, 
                                    "PORTFOLIO-BLOG-STATUS-"+boardParamsVO.getPortfolioBlogTypePk(), boardParamsVO.getProjectPk(), null,false,null);
                    boardVO.setAuthorizedStatuses(authorizedStatuses);
                    List blogStatusPkList = new ArrayList();
                    Iterator statusIter = authorizedStatuses.iterator();
                    Long backlogStatusPk = null;
                    while(statusIter.hasNext())
                    {
                        Object[] rowObj = (Object[])statusIter.next();
                        backlogStatusPk = new Long(rowObj[0].toString());
                        LOGGER.debug("backlogStatusPk "+backlogStatusPk);
                        blogStatusPkList.add(backlogStatusPk);
                    }
                    List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(session,blogStatusPkList,false,boardParamsVO.getTeamId());
                    Iterator storyBoardStageListIter = (storyBoardStageList !=null)? storyBoardStageList.iterator():null;
                    Long statusPk = null;
                    Integer wipLimit= null;
                    Double maxWaitTime = null;
                    if(storyBoardStageList != null && !storyBoardStageList.isEmpty())
                    {
                        Map statusToWIPLimitMap = new HashMap();
                        Map statusToMaxWaitTimeMap = new HashMap();
                        while(storyBoardStageListIter.hasNext())
                        {
                           Object[] rowObject = (Object[])storyBoardStageListIter.next();
                           statusPk = Long.parseLong(rowObject[0].toString());
                           wipLimit = rowObject[1]!=null?Integer.parseInt(rowObject[1].toString()):null;
                           maxWaitTime = rowObject[2]!=null?Double.parseDouble(rowObject[2].toString()):null;
                           statusToWIPLimitMap.put(statusPk, wipLimit);
                           statusToMaxWaitTimeMap.put(statusPk, maxWaitTime);
                        }
                        boardVO.setStatusToWIPLimitMap(statusToWIPLimitMap);
                        boardVO.setStatusToMaxWaitTimeMap(statusToMaxWaitTimeMap);
                    }
                }
                boardVO.setPortfolioBlogVOs(portfolioBacklogVOs);
                boardVO.setTotalRows(totalPortfolioBlogsCount);
                boardVO.setSuccess(true);
            
        return boardVO;
        }
	 
	  
}
