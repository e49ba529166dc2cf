package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

/**
 * Session bean service that loads portfolio backlog rows for a project and turns each result row
 * into a PortfolioBlogVO, for either a flat list or a hierarchy view.
 */
public class PortfolioBlogServiceBeanImpl extends PortfolioBlogServiceBean implements SessionBean
{
	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBlogServiceBeanImpl.class.getName());
	
	/**
	 * Returns a map with "totalRows" (the count query result, or 0 when the data query returns
	 * nothing) and "portfolioBlogDataList" (null when no rows come back). Any failure is rethrown
	 * as a StestException that carries only the original message.
	 */
	@Override
	protected HashMap handleFetchPortfolioBacklog(Session session,TenantVO tenantVO,PortfolioBlogVO portfolioBlogVO)throws StestException
	{
		List portfolioBlogDataList=null;
		HashMap countAndValues = new HashMap();
		
		
		try 
		{
			
			Long projectId = portfolioBlogVO.getProjectId();
			Long blogTypeId = portfolioBlogVO.getPortfolioBacklogTypeFk();
			LOGGER.debug(":@handleFetchPortfolioBacklog#blogTypeId : "+blogTypeId);
			LOGGER.debug(":@handleFetchPortfolioBacklog#projectId : "+projectId);
			
			// projectId is required. The call throws before any lookup is made when it is missing.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,"projectId"); 
			Project project = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session,projectId);
			Boolean isPortfolioWorkspace  =project.getPortfolioProject();
			 
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			String blogTypeName=null;
			// A blank or whitespace-only type name is treated like null, so none of the
			// type-specific branches below run for it.
			if(portfolioBlogVO.getBlogTypeName()!=null && !("".equals(portfolioBlogVO.getBlogTypeName().trim())))
			{
				blogTypeName=portfolioBlogVO.getBlogTypeName();
			}
			
			Long projectIdPortfolio=null;
			// Custom field configuration and the custom field query both use the portfolio
			// workspace's project id, not the caller's project.
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
			
			LOGGER.debug("projectIdPortfolio &&&&11   " +projectIdPortfolio);
			
		    DefectServiceBeanImpl defService = new DefectServiceBeanImpl();
		    // Retrieve portfolio backlog custom fields config
		    Map customFieldConfigVOMap = defService.formKeyMapForCustomField(session, null, "PortfolioBacklog", projectIdPortfolio, null, false, null,false,false,userSettings);
		    LOGGER.debug("customFieldConfigVOMap ****  "+customFieldConfigVOMap );
		    CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
		    customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
		    // The domain key is built from the type id, for example type id 3 gives
		    // "PORTFOLIO-BLOG-ENTITY-TYPE-3". blogTypeId must therefore be non-null at this point.
		    String backlogEntityTypeDV = StestUtilities.stringConcat("PORTFOLIO-BLOG-ENTITY-TYPE-",blogTypeId.toString());
		    CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO,   backlogEntityTypeDV, projectIdPortfolio, tenantVO.getUserDateTimeSettings(),null);
		    LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching "+customFieldQueryVO.getSelectClause());
			LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching "+customFieldQueryVO.getJoinClause());
			LOGGER.debug("befor transform query portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
			// The query VO is rewritten here, before the count and data queries below read it.
			// Sorting and filtering on custom fields depend on this running first.
			transformQueryForPortfolioBlog(portfolioBlogVO.getQueryVO(),customQuery.getCustomFieldConfigVOMap(),userSettings);
			
			boolean isHierarchyView =portfolioBlogVO.isHierarchyView();
			LOGGER.debug("isHierarchyView*** "+isHierarchyView);
			
			String parentPath =null;
			Boolean isFirstNodeLoad = false;
			Long parentBlogFk = null;
			String rootNodePath = null;
			
			
				parentBlogFk = portfolioBlogVO.getParentPortfolioBacklogFk();
				// Default parent path used by the flat view, for example project 42 gives "PBL42".
				// The hierarchy branches below replace it when a parent is given.
				parentPath =  "PBL"+projectId;
			
				int parentLevel =0;
				
				
			LOGGER.debug("parentBlogFk*** "+parentBlogFk);
			LOGGER.debug("parentPath*** "+parentPath);
			
			if(isHierarchyView)
			{
				parentBlogFk = portfolioBlogVO.getParentPortfolioBacklogFk();
				isFirstNodeLoad = portfolioBlogVO.isFirstNodeLoad();
				Long hierarchyRootNodePk = portfolioBlogVO.getHierarchyRootNodePk();
				
			    
				// In a non-portfolio workspace, a Feature parent or root is looked up as a Backlog
				// with getPathMap(). The branch at the next if handles every other named type
				// through PortfolioBacklog with getPathmap(). The two conditions exclude each
				// other, so at most one of them runs.
				if(blogTypeName!=null && !("".equals(blogTypeName))  && blogTypeName.equals("Feature") && !( portfolioBlogVO.getIsPortfolioWorkspace() )){
					
					    LOGGER.debug("In Program Workspace &&&&&&& "+parentBlogFk);
						if(parentBlogFk != null){
							Backlog parentBacklog = BacklogFactory.findByPrimaryKey(session, parentBlogFk);
							parentPath = parentBacklog.getPathMap().getPath();
							// On the first node load the exact parent path is kept, so the parent
							// itself matches. Otherwise "/%" is appended as a LIKE pattern that
							// matches only descendants, for example "P/12" becomes "P/12/%".
							if(!isFirstNodeLoad)
							{
								parentPath = StestUtilities.stringConcat(parentPath,"/","%");
							}
							LOGGER.debug("parentPath " + parentPath);
						} 
							
						if(hierarchyRootNodePk != null)
						{
							Backlog rootBacklog = BacklogFactory.findByPrimaryKey(session, hierarchyRootNodePk);
							rootNodePath = rootBacklog.getPathMap().getPath();
							// The root path is widened to match everything under the root. A null
							// path is left null rather than becoming the literal "null/%".
							if(rootNodePath != null)
								rootNodePath = StestUtilities.stringConcat(rootNodePath,"/","%");
							LOGGER.debug("featureRootNodePath " + rootNodePath);
							portfolioBlogVO.setHierarchyRootNodePath(rootNodePath);
						}
						
						LOGGER.debug("parentBlogPK in service "+parentBlogFk);
						// On the first load the parent id is copied into the request's id, so the
						// query can return the parent node itself.
						if(isFirstNodeLoad && parentBlogFk != null)
						{
							portfolioBlogVO.setId(parentBlogFk);
							
						}
					}
				if(blogTypeName!=null && !("".equals(blogTypeName))  && !blogTypeName.equals("Feature")){
						 
							if(parentBlogFk != null){
								PortfolioBacklog parentBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, parentBlogFk);
								parentPath = parentBacklog.getPathmap().getPath();
								if(!isFirstNodeLoad)
								{
									parentPath = StestUtilities.stringConcat(parentPath,"/","%");
								}
								// Only this branch stores the parent path on the VO. The Feature
								// branch above changes only the local parentPath.
								portfolioBlogVO.setParentPortfolioPath(parentPath);
								LOGGER.debug("parentPath " + parentPath);
							} 
								
							if(hierarchyRootNodePk != null)
							{
								PortfolioBacklog rootBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, hierarchyRootNodePk);
								rootNodePath = rootBacklog.getPathmap().getPath();
								if(rootNodePath != null)
									rootNodePath = StestUtilities.stringConcat(rootNodePath,"/","%");
								LOGGER.debug("rootNodePath " + rootNodePath);
								portfolioBlogVO.setHierarchyRootNodePath(rootNodePath);
							}
							
							LOGGER.debug("parentBlogPK in service "+parentBlogFk);
							if(isFirstNodeLoad && parentBlogFk != null)
							{
								portfolioBlogVO.setId(parentBlogFk);
								
							}
						}
				
				
				
				}
			
			
			LOGGER.debug("After Transform*******");
			List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session,"Backlog");
			SecuredObjectVO securedObjectVO = null;
			LOGGER.debug("secObjVOList.size()&&&&   "+secObjVOList.size());
			int noOfSecuredObjects = secObjVOList.size();
			// If more than one secured object is named "Backlog", the last one in the list sets
			// the id.
			for(int i=0; i<noOfSecuredObjects; i++)
			{
				securedObjectVO = (SecuredObjectVO)secObjVOList.get(i);
				if("Backlog".equals(securedObjectVO.getName()))
				{
					LOGGER.debug(" securedObjectVO.getId() "+securedObjectVO.getId());
					portfolioBlogVO.setPortfolioBlogSecuredObjId(securedObjectVO.getId());
				}
				
			}
			// Value stream ids tagged to the selected program, to all projects, or to the current project
			
			List valueStreamFksList =new ArrayList();
			
			// In the portfolio workspace the value streams come from the selected program, or from
			// all projects when no program is selected. Otherwise they come from the current
			// project.
			if(isPortfolioWorkspace)
			{
				 LOGGER.debug("@@portfolioBlogVO.getProgramId()    "+portfolioBlogVO.getProgramId());
				 if(portfolioBlogVO.getProgramId() !=null)
				 {
					 valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,portfolioBlogVO.getProgramId());
				 }else
				 {
					 valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,null);
				 }
					
			}
			else
			{
				LOGGER.debug("#####!!!!    ");
				valueStreamFksList = (ArrayList) PortfolioBacklogFactory.getAllValueStreamIdsProjectTagged(session,projectId);
			}
			LOGGER.debug("valueStreamFksList##@@   "+valueStreamFksList);
			
			// The value stream filter is set only when there is at least one id. An empty result
			// leaves the VO's existing list untouched.
			if(valueStreamFksList!=null && !valueStreamFksList.isEmpty())
			{
				portfolioBlogVO.setValueStreamFksList(valueStreamFksList);
			}
			
			List results =null;
			Object[] row= null;
			Long count = new Long(0);
			// Pre-seeds totalRows as 0, so the map has a count even when no rows come back. The
			// real count is stored only once results are non-empty.
			countAndValues.put("totalRows", count);
			LOGGER.debug("portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
			count = PortfolioBacklogFactory.getPortfolioBlogDataCount(session, portfolioBlogVO, true,customFieldQueryVO);
			LOGGER.debug("count &&&  "+count);
			// The hierarchy and flat queries return different column layouts. Each layout is read
			// by its own loop below.
			if(isHierarchyView)
			{
				results = PortfolioBacklogFactory.getPortfolioBlogDataForViewHierarchy(session, portfolioBlogVO,customFieldQueryVO,false);
			}else
			{
				 LOGGER.debug("portfolioBlogVO.getQueryVO().getSortBy() : "+portfolioBlogVO.getQueryVO().getSortBy());
				 results = PortfolioBacklogFactory.getPortfolioBlogData(session, parentPath, parentLevel,portfolioBlogVO,customFieldQueryVO,false);
			}
			LOGGER.debug(":@portfolioBlogVO : "+portfolioBlogVO);
			if(results!=null && !results.isEmpty()){
				countAndValues.put("totalRows", count);
				int size = results.size();
				LOGGER.debug(":@Size results : "+size);
				
			portfolioBlogDataList = new ArrayList();
			row= null;
			Long pathMapFk = null;
			String pathMapPath = null;
			Long portfolioBlogFk = null;
			String portfolioBlogId = null;
			String successCriteria = null;
			String summary = null;
			String description = null;
			Double estimateDouble=null;
			Double businessValueDouble=null;
			Double riskScoreDouble=null;
			Double timeCriticalityDouble=null;
			Double wsjfValue=null;
			Long rank = null;
			String businessSponsorUserId = null;
			String businessSponsorUserName = null;
			String ownerUserId = null;
			String ownerUserName = null;
			Long portfolioTypeId = null;
			String portfolioType = null;
			Long statusPk = null;
			String statusDomainValue=null;
			String statusColorCode=null;
			String stateType=null;
			Long estimatePk = null;
			String estimateDomainValue = null;
			Long estimateNumberVal=null;
			String estimateColorCode=null;
			Long categoryPk = null;
			String categoryDomainValue = null;
			String categoryColorCode=null;
			Long businessValPk = null;
			String businessDomainValue = null;
			Long businessValNumber=null;
			String businessValColorCode=null;
			Long riskScorePk = null;
			String riskScoreDomainValue = null;
			Long riskScoreNumberVal=null;
			String riskScoreColorCode=null;
			Long timeCriticalityPk = null;
			String timeCriticalityDomainValue = null;
			Long timeCriticalityNumberVal=null;
			String timeCriticalityColorCode=null;
			Long itemTypeId=null;
			String itemType=null;
			String itemTypeIcon=null;
			String itemTypeColor=null;
			String inScope=null;
			String outOfScope=null;
			String nonFunctionalReq =null;
			String parentBlogId =null;
			String parentBlogSummary =null;
			Long parentBlogTypeId = null;
			Long parentBlogPk=null;
		    boolean isDraftedBacklog = false;
		    Long childPortfolioBlogFk=null;
		    Long totalStoryPointCount=null;
		    Long doneStoryPointCount=null;
		    Timestamp plannedStartDate =null;
			Timestamp plannedEndDate =null;
			String plannedStartDateString =null;
			String plannedEndDateString =null;
			Timestamp createdOn =null;
			String createdOnString =null;
			String createdByUserId=null;
			String createdByUserName=null;
			String acceptanceCriteria =null;
			String benefits =null;
			String enterpriseReleaseName =null;
			Long enterpriseReleaseId=null;
			String valueStreamName=null;
			Long valueStreamId=null;
			boolean hasBookMark=false;
			String featureProjectName=null;
			Long featurePortfolioProjectId=null;
			Boolean isPortfolioProject=false;
			Long programId=null;
			String programName=null;
			Long themeBlogPk=null;
			Long themeBlogTypeId=null;
			String themeBlogId=null;
			String themeBlogSummary=null;
			Long totalChildCount=0L;
			Long CompletedChildCount=0L;
			Timestamp lastUpdatedOn = null;
			String lastUpdatedOnString = null;
			// The parent permission is captured before the request VO reference is dropped on the
			// next line. After that, portfolioBlogVO names only the per-row output object.
			PermissionVO parentPermission = portfolioBlogVO.getParentPermission();
			PermissionVO rbacPermission =null;
			int index=0;
		
			portfolioBlogVO = null;
			DomainValueVO statusVO = null;
			DomainValueVO estimateVO=null;
			DomainValueVO categoryVO=null; 
			DomainValueVO businessValVO=null;
			DomainValueVO  riskScoreVO=null;
			DomainValueVO timeCriticalityVO=null;
			
			if(!isHierarchyView)
			{
				// Every per-row variable is reset at the top of each iteration, so a null column
				// in one row can never keep a value left over from the previous row.
				for(int i=0;i<size;i++){
				row =(Object[]) results.get(i);
				pathMapFk= null;
				pathMapPath = null;
				portfolioBlogFk = null;
				portfolioBlogId = null;
				successCriteria = null;
				summary = null;
				description = null;
				estimateDouble=null;
				businessValueDouble=null;
				riskScoreDouble=null;
				timeCriticalityDouble=null;
				wsjfValue=null;
				rank = null;
				businessSponsorUserId = null;
				businessSponsorUserName = null;
				ownerUserId = null;
				ownerUserName = null;
				portfolioTypeId = null;
				portfolioType = null;
				statusPk = null;
				statusDomainValue=null;
				statusColorCode=null;
				stateType=null;
				estimatePk = null;
				estimateDomainValue = null;
				estimateColorCode=null;
				categoryPk = null;
				categoryDomainValue = null;
				categoryColorCode=null;
				businessValPk = null;
				businessDomainValue = null;
				businessValColorCode=null;
				riskScorePk = null;
				riskScoreDomainValue = null;
				riskScoreColorCode=null;
				timeCriticalityPk = null;
				timeCriticalityDomainValue = null;
				timeCriticalityColorCode=null;
				estimateNumberVal=null;
				businessValNumber=null;
				riskScoreNumberVal=null;
				timeCriticalityNumberVal=null;
				 statusVO = null;
				 estimateVO=null;
				 businessValVO=null;
				riskScoreVO=null;
				timeCriticalityVO=null;
				itemTypeId=null;
				itemType=null;
				itemTypeIcon=null;
				itemTypeColor=null;
				inScope=null;
				outOfScope=null;
				nonFunctionalReq=null;
				parentBlogId=null;
				parentBlogSummary=null;
				parentBlogTypeId = null;
			    childPortfolioBlogFk=null;
				portfolioBlogVO = null;
				plannedStartDate =null;
				plannedEndDate =null;
				plannedStartDateString =null;
				plannedEndDateString =null;
				createdOn =null;
				createdOnString =null;
				createdByUserId=null;
				createdByUserName=null;
				acceptanceCriteria =null;
				benefits =null;
				enterpriseReleaseName =null;
				enterpriseReleaseId=null;
				valueStreamName=null;
				valueStreamId=null;
				rbacPermission =null;
				totalStoryPointCount=null;
				doneStoryPointCount=null;
				programId=null;
				programName=null;
				themeBlogId=null;
				themeBlogPk=null;
				themeBlogSummary=null;
				themeBlogTypeId=null;
				totalChildCount=0L;
				CompletedChildCount=0L;
				isDraftedBacklog = false;
				lastUpdatedOn = null;
				lastUpdatedOnString = null;
				
				// Flat-view column layout starts with path map fk at 0 and path at 1. The
				// permission is built from the same row, and reading of item data resumes at
				// column 7. The positions below must match the query's select order exactly,
				// because inserting or removing a column shifts every later read.
				pathMapFk = new Long(row[0].toString());
				pathMapPath = (row[1]).toString();
				
				rbacPermission = populateRbacPermission(row, parentPermission);
				
				index=7;
				LOGGER.debug(":@row "+i+" : "+Arrays.toString(row));
				// Id, business id, summary and status id and name are read without a null guard,
				// so the query must always return them.
				portfolioBlogFk = new Long(row[index].toString());
				portfolioBlogId = (row[++index]).toString();
				LOGGER.debug("portfolioBlogId**  "+portfolioBlogId);
				summary = (row[++index]).toString();
				LOGGER.debug("summary**  "+summary);
				description = row[++index]!=null?(row[index]).toString():null;
				successCriteria = row[++index]!=null?(row[index]).toString():null;
				estimateDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				businessValueDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				riskScoreDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				timeCriticalityDouble= row[++index]!=null?new Double((row[index]).toString()):null;
				rank = row[++index]!=null?new Long((row[index]).toString()):null;
				wsjfValue= row[++index]!=null? new Double((row[index]).toString()):null;
				// Reads that use ++index leave index on the column just read. The trailing index++
				// moves it to the first column of the next group, which is then read with
				// row[index].
				index++;
				statusPk=new Long(row[index++].toString());
				 statusDomainValue=(row[index++]).toString();
				 statusColorCode=row[index]!=null ? ((row[index]).toString()):null;
				
				 stateType=row[++index]!=null ? ((row[index]).toString()):null;
				index++;
				 statusVO = new DomainValueVO();
				statusVO.setId(statusPk);
				statusVO.setDomainValue(statusDomainValue);
				statusVO.setColorCode(statusColorCode);
				statusVO.setStateType(stateType);
				
				portfolioBlogVO = new PortfolioBlogVO();
				estimatePk=row[index]!=null ?new Long(row[index].toString()):null;
				estimateDomainValue=row[++index]!=null ?row[index].toString():null;
				estimateNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				estimateColorCode=row[++index]!=null?row[index].toString():null;index++;
				estimateVO = new DomainValueVO();
				estimateVO.setId(estimatePk);
				estimateVO.setDomainValue(estimateDomainValue);
				estimateVO.setNumber1(estimateNumberVal);
				estimateVO.setColorCode(estimateColorCode);
				// The *Lov flags record whether the field holds a domain value (pk present) rather
				// than only a plain numeric value.
				if(estimatePk!=null)
				{
					portfolioBlogVO.setIsEstimateLov(true);
				}
				else{
					portfolioBlogVO.setIsEstimateLov(false);
				}
				
				businessValPk=row[index]!=null ?new Long(row[index].toString()):null;
				businessDomainValue=row[++index]!=null ?row[index].toString():null;
				businessValNumber= row[++index]!=null? new Long(row[index].toString()):null;
				businessValColorCode=row[++index]!=null ?row[index].toString():null;index++;

				businessValVO = new DomainValueVO();
				businessValVO.setId(businessValPk);
				businessValVO.setDomainValue(businessDomainValue);
				businessValVO.setNumber1(businessValNumber);
				businessValVO.setColorCode(businessValColorCode);
				if(businessValPk!=null)
				{
					portfolioBlogVO.setIsBusinessValLov(true);
				}
				else{
					portfolioBlogVO.setIsBusinessValLov(false);
				}
				
				
				riskScorePk=row[index]!=null ?new Long(row[index].toString()):null;
				riskScoreDomainValue=row[++index]!=null ?row[index].toString():null;
				riskScoreNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				riskScoreColorCode=row[++index]!=null?row[index].toString():null;index++;
				riskScoreVO = new DomainValueVO();
				riskScoreVO.setId(riskScorePk);
				riskScoreVO.setDomainValue(riskScoreDomainValue);
				riskScoreVO.setNumber1(riskScoreNumberVal);
				riskScoreVO.setColorCode(riskScoreColorCode);
				if(riskScorePk!=null)
				{
					portfolioBlogVO.setIsRiskScoreLov(true);
				}
				else{
					portfolioBlogVO.setIsRiskScoreLov(false);
				}
				
				timeCriticalityPk=row[index]!=null ?new Long(row[index].toString()):null;
				timeCriticalityDomainValue=row[++index]!=null ?row[index].toString():null;
				timeCriticalityNumberVal= row[++index]!=null? new Long(row[index].toString()):null;
				timeCriticalityColorCode=row[++index]!=null?row[index].toString():null;index++;
				timeCriticalityVO = new DomainValueVO();
				timeCriticalityVO.setId(timeCriticalityPk);
				timeCriticalityVO.setDomainValue(timeCriticalityDomainValue);
				timeCriticalityVO.setNumber1(timeCriticalityNumberVal);
				timeCriticalityVO.setColorCode(timeCriticalityColorCode);
				if(timeCriticalityPk!=null)
				{
					portfolioBlogVO.setIsTimeCriticalityLov(true);
				}
				else{
					portfolioBlogVO.setIsTimeCriticalityLov(false);
				}
			
				businessSponsorUserId = row[index]!=null ? (row[index].toString()):null;
				businessSponsorUserName = row[++index]!=null ? (row[index].toString()):null;
				ownerUserId = row[++index]!=null ? (row[index].toString()):null;
				ownerUserName = row[++index]!=null ? (row[index].toString()):null;
			 itemTypeId=row[++index]!=null ? new Long(row[index].toString()):null;
			 itemType=row[++index]!=null ? (row[index].toString()):null;
			 portfolioTypeId=row[++index]!=null ? (new Long(row[index].toString())):null;
			 portfolioType=(row[++index]!=null ? (row[index].toString()):null);
			 itemTypeIcon=row[++index]!=null ? (row[index].toString()):null;
			 itemTypeColor=row[++index]!=null ? row[index].toString():null;
			 index++;
			 LOGGER.debug("itemType11 "+itemType+ " itemTypeIcon22 "+itemTypeIcon +" itemTypeColor "+itemTypeColor);
			 valueStreamId=row[index] != null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
			 valueStreamName=row[++index] != null ? (row[index]).toString():null;
			 index++;
			 LOGGER.debug("valueStreamId "+valueStreamId+" valueStreamName "+valueStreamName);
			 // Only the presence of a bookmark column value matters. Any non-null value counts as
			 // bookmarked.
			 hasBookMark=(row[index++]!=null);
			 LOGGER.debug("hasBookMark ^^^   "+hasBookMark);
				 inScope=row[index]!=null ?row[index].toString():null;
				 outOfScope=row[++index]!=null ?row[index].toString():null;
				 nonFunctionalReq=row[++index]!=null ?row[index].toString():null;
				 parentBlogId=row[++index]!=null ?row[index].toString():null;
				 parentBlogSummary=row[++index]!=null ? (row[index].toString()):null;
				 parentBlogTypeId = (row[++index]!=null ? Long.valueOf(Long.parseLong((row[index].toString()))):null);
				 childPortfolioBlogFk=row[++index]!=null ? (new Long (row[index].toString())):null;
				 index++;
				  // Date columns are cast directly, so the query must return them as Timestamp or
				  // null. Each date is formatted with the user's date settings only when present.
				  plannedStartDate =(Timestamp) row[index++];
				 LOGGER.debug("plannedStartDate ^^^^  "+plannedStartDate);
					if(plannedStartDate!=null)
					{
						plannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedStartDate);
					}
					LOGGER.debug("plannedStartDateString ^^^^  "+plannedStartDateString);
					plannedEndDate = (Timestamp) row[index++];
					if(plannedEndDate!=null)
					{
						plannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings,plannedEndDate);
					}
					createdOn =(Timestamp) row[index++];
					lastUpdatedOn=(Timestamp) row[index++];
					if(createdOn!=null)
					{
						 createdOnString = DateTimeUtilities.formatDateForUser(userSettings,createdOn);
					}
				createdByUserId=row[index]!=null ? ((row[index]).toString()):null;
				createdByUserName=row[++index]!=null ? ((row[index]).toString()):null;
				
				acceptanceCriteria=row[++index]!=null ? ((row[index]).toString()):null;
				benefits=row[++index]!=null ? ((row[index]).toString()):null;
				enterpriseReleaseId= row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				enterpriseReleaseName=row[++index]!=null ? ((row[index]).toString()):null;index++;
				LOGGER.debug("enterpriseReleaseId "+enterpriseReleaseId+ " enterpriseReleaseName "+enterpriseReleaseName);
				parentBlogPk=row[index]!=null ?Long.valueOf(Long.parseLong((row[index]).toString())):null;
				// Only "Y", compared case-insensitively, marks a drafted backlog. Null and any
				// other value mean not drafted.
				isDraftedBacklog = row[++index]!=null ? ((row[index]).toString()).equalsIgnoreCase("Y") : false;
				index++;
				// Story point columns are present only for Capability and Initiative lists. For
				// other types they are not read, which keeps the custom field columns at the right
				// offset.
				if(blogTypeName!=null && !("".equals(blogTypeName)) && (blogTypeName.equals("Capability") || blogTypeName.equals("Initiative") )) {
					totalStoryPointCount = row[index]!=null? Long.parseLong((row[index].toString())):0L;index++;
					LOGGER.debug("totalStoryPointCount@@@   "+totalStoryPointCount);
					doneStoryPointCount =row[index]!=null? Long.parseLong((row[index].toString())):0L;index++;
					LOGGER.debug("doneStoryPointCount@@@   "+doneStoryPointCount);
				}
				/*
				 * For Custom Fields
				 */
				if(customQuery.getCustomFieldConfigVOMap() != null && !customQuery.getCustomFieldConfigVOMap().isEmpty())
				{

					// Custom field values start at the current index. The index then always
					// advances by the custom column count, even when the configuration map is
					// empty, so the program and theme columns that follow line up.
					portfolioBlogVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, index));
					LOGGER.debug("after setting "+portfolioBlogVO.getCustomFieldDataVOMap());
				}
				else
				{
					portfolioBlogVO.setCustomFieldDataVOMap(new HashMap());
				}

				index += customFieldQueryVO.getNoOfColumns().intValue();
				
				
			   /**		
			    * Constructing the Parent String from Parent Portfolio ID and Summary	
			    */
				 LOGGER.debug("parentBlogId &&&  "+parentBlogId);
				 LOGGER.debug("parentBlogSummary &&&  "+parentBlogSummary);
				 LOGGER.debug("parentBlogPk &&&  "+parentBlogPk);
				 String parentBlogStr = null;
			   	 // The parent label is "<parent id> <summary>", and is left null when the row has
			   	 // no parent id.
			   	 if(parentBlogId!=null)
			   	 {
			   		parentBlogStr =parentBlogId+" "+parentBlogSummary;
			   	 }
			   	 LOGGER.debug("parentBlogStr &&&  "+parentBlogStr);
				 // Program, theme and child count columns come after the custom field columns.
				 programId=row[index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 programName=row[++index]!=null ? ((row[index]).toString()):null;
				 index++;
				 LOGGER.debug("programName$$$   "+programName);
				 themeBlogPk = row[index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 themeBlogId = row[++index]!=null ? ((row[index]).toString()):null;
				 themeBlogSummary = row[++index]!=null ? ((row[index]).toString()):null;
				 themeBlogTypeId = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 
				 totalChildCount = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 CompletedChildCount = row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 index++;
				 LOGGER.debug("totalChildCount@@$$    "+totalChildCount);
				 LOGGER.debug("CompletedChildCount@@$$    "+CompletedChildCount);
				 
				 LOGGER.debug("lastUpdatedOn : "+lastUpdatedOn);
				 if(lastUpdatedOn!=null)
					{
						lastUpdatedOnString = DateTimeUtilities.formatDateForUser(userSettings,lastUpdatedOn);
						
					}
				 portfolioBlogVO.setLastUpdatedOn(lastUpdatedOn);
				 portfolioBlogVO.setLastUpdatedOnString(lastUpdatedOnString);
				 portfolioBlogVO.setId(portfolioBlogFk);
				 portfolioBlogVO.setPortfolioBacklogId(portfolioBlogId);
				 portfolioBlogVO.setSummary(summary);
	               portfolioBlogVO.setDescription(description);
				 portfolioBlogVO.setSuccessCriteria(successCriteria);
				 portfolioBlogVO.setTotalStoryPointCount(totalStoryPointCount);
				 portfolioBlogVO.setDoneStoryPointCount(doneStoryPointCount);
				 if(estimateDouble!=null)
				 {
				 portfolioBlogVO.setEstimateDouble(estimateDouble);
				 }
				 if(businessValueDouble!=null)
				 {
					 portfolioBlogVO.setBusinessValueDouble(businessValueDouble);
				 }
				 if(riskScoreDouble!=null)
				 {
					 portfolioBlogVO.setRiskScoreDouble(riskScoreDouble);
				 }
				 if(timeCriticalityDouble!=null)
				 {
				portfolioBlogVO.setTimeCriticalityDouble(timeCriticalityDouble);
				 }
				 LOGGER.debug("wsjfValue &&  "+wsjfValue+" timeCriticalityDouble "+timeCriticalityDouble);
				 if(wsjfValue!=null)
				 {
					 portfolioBlogVO.setWsjfValue(wsjfValue);
				 }
				 
				 // These two counts are never computed in this loop and are always sent as 0.
				 Long totalChildFeatureCountForInitiative =0L;
				 Long completedChildFeatureCountForInitiative =0L;
					
						 Integer percentageCompletionByCount=null;
						 Integer percentageCompletion=null;
						 LOGGER.debug("portfolioType &&  "+portfolioType);
						 LOGGER.debug("itemType &&  "+itemType);
						 // itemType is required on every row. A missing value aborts the whole
						 // fetch.
						 ReqAndTestCaseServiceUtilities.throwErrorIfNull(itemType,"itemType");
							 // An item in state type "B" with no children shows 100% for both
							 // measures. Otherwise each percentage is computed only when its total
							 // is non-zero, and stays null when there is nothing to measure.
							 if("B".equals(stateType) && (totalChildCount ==null ||  totalChildCount ==0L)         ) {
								 		percentageCompletion = 100;
								 		percentageCompletionByCount = 100;
							 }else {
						 
						 if( totalChildCount !=null && ( totalChildCount != 0L ))
						 {
							 if(CompletedChildCount!=null && CompletedChildCount !=0L) {
								 // Completed divided by total, as a percentage rounded to 2 places
								 // and then to a whole number, for example 3 of 8 gives 37.5,
								 // which becomes 38.
								 double rawPercent = 100 * (CompletedChildCount.doubleValue()/totalChildCount.doubleValue()); 
								 LOGGER.debug("rawPercent "+rawPercent);
									double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
									percentageCompletionByCount = (int)Math.round(displayPercent); 
							 }else {
								 percentageCompletionByCount = 0;
							 }
							 LOGGER.debug("percentageCompletionByCount "+percentageCompletionByCount);
						 }
						 
							 
						 if( totalStoryPointCount!=null && (0L != totalStoryPointCount ))
						 {
							 if(doneStoryPointCount!=null && (0L != doneStoryPointCount ))
							 {
								 LOGGER.debug("totalStoryPointCount " +totalStoryPointCount );
								 LOGGER.debug("doneStoryPointCount " +doneStoryPointCount );
								 // Same rounding as for child counts, applied to story points. For
								 // example, 5 done of 12 gives 41.67, which becomes 42.
								 double rawPercent = 100 * (doneStoryPointCount.doubleValue()/totalStoryPointCount.doubleValue()); 
								 LOGGER.debug("rawPercent "+rawPercent);
								double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
								percentageCompletion = (int)Math.round(displayPercent); 
							 }else
							 {
								 percentageCompletion = 0;
							 }
							 LOGGER.debug("percentageCompletion "+percentageCompletion);
						 }
						 else if( "B".equals(stateType) && (totalStoryPointCount ==null ||  totalStoryPointCount ==0L)         ) 
						 {
							 percentageCompletion = 100;
							 LOGGER.debug("percentageCompletion "+percentageCompletion);
						 }
						 
					 }
					 
				 portfolioBlogVO.setPathmapFk(pathMapFk);
				 portfolioBlogVO.setPath(pathMapPath);
				 // Every flag is copied from the permission built for this row. The row permission
				 // must be non-null.
				 portfolioBlogVO.setRead(rbacPermission.isRead());
				 portfolioBlogVO.setCreate(rbacPermission.isCreate());
				 portfolioBlogVO.setUpdate(rbacPermission.isUpdate());
				 portfolioBlogVO.setDelete(rbacPermission.isDelete());
				 portfolioBlogVO.setAdmin(rbacPermission.isAdmin());
				 portfolioBlogVO.setPermFlag(rbacPermission.getPermissionFlag());
				 portfolioBlogVO.setRbacPermission(rbacPermission);
				 portfolioBlogVO.setRank(rank);
				 portfolioBlogVO.setStatus(statusVO);
				 portfolioBlogVO.setEstimate(estimateVO);
				 portfolioBlogVO.setBusinessVal(businessValVO);
				 portfolioBlogVO.setRiskScoreVal(riskScoreVO);
				 portfolioBlogVO.setTimeCriticality(timeCriticalityVO);
				 portfolioBlogVO.setBusinessSponsorUserId(businessSponsorUserId);
				 portfolioBlogVO.setBusinessSponsorUserName(businessSponsorUserName);
				 portfolioBlogVO.setOwnerUserId(ownerUserId);
				 portfolioBlogVO.setOwnerUserName(ownerUserName);
				 portfolioBlogVO.setDraftedBacklog(isDraftedBacklog);
				 portfolioBlogVO.setItemTypeFk(itemTypeId);
				 portfolioBlogVO.setItemType(itemType);
				 portfolioBlogVO.setItemTypeIcon(itemTypeIcon);
				 portfolioBlogVO.setColorCode(itemTypeColor);
				 portfolioBlogVO.setPortfolioTypeId(portfolioTypeId);
				 portfolioBlogVO.setPortfolioType(portfolioType);
				 portfolioBlogVO.setBookMarked(hasBookMark);
				 portfolioBlogVO.setInScope(inScope);
				 portfolioBlogVO.setOutOfScope(outOfScope);
				 portfolioBlogVO.setNonFunctionalReq(nonFunctionalReq);
				 portfolioBlogVO.setParentPortfolioBlog(parentBlogStr);
				 portfolioBlogVO.setParentPortfolioBlogSummary(parentBlogSummary);
				 portfolioBlogVO.setParentPortfolioBacklogFk(parentBlogPk);
				 portfolioBlogVO.setParentBlogTypeId(parentBlogTypeId);
				 if(parentBlogId!=null)
				 {
					 portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
				 }
				 portfolioBlogVO.setTotalCount(totalChildCount);
				 portfolioBlogVO.setCompletedCount(CompletedChildCount);
				 portfolioBlogVO.setTotalChildFeatureCountForInitiative(totalChildFeatureCountForInitiative);
				 portfolioBlogVO.setCompletedChildFeatureCountForInitiative(completedChildFeatureCountForInitiative);
				 portfolioBlogVO.setPlannedStartDateString(plannedStartDateString);
				 portfolioBlogVO.setPlannedEndDateString(plannedEndDateString);
				 portfolioBlogVO.setCreatedOnString(createdOnString);
	 				portfolioBlogVO.setCreatedByUserId(createdByUserId);
	 				portfolioBlogVO.setCreatedByUserName(createdByUserName);
	 				portfolioBlogVO.setPercentageCompletion(percentageCompletion);
	 				portfolioBlogVO.setPercentageCompletionByCount(percentageCompletionByCount);
	 				portfolioBlogVO.setAcceptanceCriteria(acceptanceCriteria);
	 				portfolioBlogVO.setBenefits(benefits);
	 				portfolioBlogVO.setEnterpriseReleaseId(enterpriseReleaseId);
	 				portfolioBlogVO.setEnterpriseReleaseName(enterpriseReleaseName);
	 				// The value stream id and name are set only together, and only when the id is
	 				// present.
	 				if(valueStreamId!=null)
	 				{
	 					portfolioBlogVO.setValueStreamFk(valueStreamId);
		 				portfolioBlogVO.setValueStreamName(valueStreamName);
	 				}
	 				portfolioBlogVO.setProgramId(programId);
	 				portfolioBlogVO.setProgramName(programName);
	 				portfolioBlogVO.setThemePortfolioBacklogFk(themeBlogPk);
	 				portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);
	 				portfolioBlogVO.setThemeBlogTypeName(themeBlogSummary);
	 				portfolioBlogVO.setThemeTypeId(themeBlogTypeId);
				 portfolioBlogDataList.add(portfolioBlogVO);
	 				
				}
			
			}
			if(isHierarchyView)
			{
				LOGGER.debug("hierarchy fetch");
				// Hierarchy-view column layout starts at index 0 and has no path or permission
				// columns. The order below must match the hierarchy query exactly.
				for(int i=0;i<size;i++){
					row =(Object[]) results.get(i);
					 portfolioBlogFk = null;
					 portfolioBlogId =null;
					 summary =null;
					 description =null;
					 statusPk =null;
					 statusDomainValue=null;
					 statusColorCode=null;
					 stateType=null;
					 portfolioTypeId =null;
					 portfolioType =null;
					 itemTypeId =null;
					 itemType =null;
					 itemTypeIcon =null;
					 itemTypeColor =null;
					 Long totalFeatures =0L;
					 Long completedFeatures =0L;
					 Long totalChildFeatureCountForInitiative =0L;
					 Long completedChildFeatureCountForInitiative =0L;
					 Integer percentageCompletion =null;
					 Integer percentageCompletionByCount =null;
					 Long featureProjectId=null;
					 String backlogProfileName =null;
					 featureProjectName=null;
					 featurePortfolioProjectId=null;
					 isPortfolioProject=false;
					 valueStreamName=null;
					valueStreamId=null;
					totalStoryPointCount=null;
					doneStoryPointCount=null;
					themeBlogPk=null;
					themeBlogId=null;
					themeBlogSummary=null;
					parentBlogId=null;
					 parentBlogPk= null;
					parentBlogSummary =null;
					parentBlogTypeId = null;
				 index=0;
					LOGGER.debug(":@row "+i+" : "+Arrays.toString(row));
					portfolioBlogFk = new Long(row[index].toString());
					portfolioBlogId = (row[++index]).toString();
					summary = (row[++index]).toString();
					description = row[++index]!=null?(row[index]).toString():null;
					statusPk=new Long(row[++index].toString());
					 statusDomainValue=(row[++index]).toString();
					 statusColorCode=row[++index]!=null ? ((row[index]).toString()):null;
					 stateType=row[++index]!=null ? ((row[index]).toString()):null;
					index++;
					 statusVO = new DomainValueVO();
					statusVO.setId(statusPk);
					statusVO.setDomainValue(statusDomainValue);
					statusVO.setColorCode(statusColorCode);
					statusVO.setStateType(stateType);
				 portfolioTypeId =row[index]!=null ? (new Long(row[index].toString())):null;
				 portfolioType =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 itemType =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeIcon =row[++index]!=null ? (row[index].toString()):null;
				 itemTypeColor =row[++index]!=null ? (row[index].toString()):null;
				 featureProjectId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 featureProjectName =row[++index]!=null ? (row[index].toString()):null;
				 featurePortfolioProjectId =row[++index]!=null ? (new Long(row[index].toString())):null;
				 isPortfolioProject =row[++index]!=null ? (new Boolean(row[index].toString())):null;
				 valueStreamName =row[++index]!=null ? (row[index].toString()):null;
				 valueStreamId =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				parentBlogId =row[++index]!=null ? (row[index].toString()):null;
				parentBlogSummary =row[++index]!=null ? (row[index].toString()):null;
				parentBlogPk =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				themeBlogPk =row[++index]!=null ? Long.valueOf(Long.parseLong((row[index]).toString())):null;
				 themeBlogId =row[++index]!=null ? (row[index].toString()):null;
				 themeBlogSummary =row[++index]!=null ? (row[index].toString()):null;
				 totalFeatures =row[++index]!=null ? (new Long(row[index].toString())):null;
				 completedFeatures=row[++index]!=null ? (new Long(row[index].toString())):null;
				 // Missing story point values become 0 here, unlike the count columns above, which
				 // stay null.
				 totalStoryPointCount=row[++index]!=null ?Long.parseLong((row[index].toString())):0L;
				 doneStoryPointCount = row[++index]!=null ? Long.parseLong((row[index].toString())):0L;
				index++;	
				LOGGER.debug("totalFeatures @@@   "+totalFeatures);
				 LOGGER.debug("completedFeatures @@@   "+completedFeatures);
				 LOGGER.debug("totalStoryPointCount @@@   "+totalStoryPointCount);
				 LOGGER.debug("doneStoryPointCount @@@   "+doneStoryPointCount);
				 LOGGER.debug("itemType "+itemType+ " itemTypeIcon "+itemTypeIcon +" itemTypeColor "+itemTypeColor);
				 LOGGER.debug("portfolioBlogFk"+portfolioBlogFk);
				 LOGGER.debug("portfolioBlogId"+portfolioBlogId);
				 LOGGER.debug("summary"+summary);
				 LOGGER.debug("description"+description);
				 LOGGER.debug("statusPk"+statusPk);
				 LOGGER.debug("statusDomainValue"+statusDomainValue);
				 LOGGER.debug("statusColorCode"+statusColorCode);
				 LOGGER.debug("stateType"+stateType);
				 LOGGER.debug("portfolioTypeId"+portfolioTypeId);
				 LOGGER.debug("portfolioType"+portfolioType);
				 LOGGER.debug("itemTypeId"+itemTypeId);
				 LOGGER.debug("itemType"+itemType);
					LOGGER.debug("featureProjectId"+featureProjectId);
				 LOGGER.debug("featureProjectName   "+featureProjectName);
				 // One project lookup runs per row, to get the backlog profile name. When no
				 // project is found, the name stays null.
				 Project featureProjectEntity = ProjectFactory.findByPrimaryKey(session, featureProjectId);
				 if(featureProjectEntity != null)
				 {
					 backlogProfileName= featureProjectEntity.getProfile().getDomainId();
					 LOGGER.debug("backlogProfileName"+backlogProfileName);
				 }
				 
				 // Same percentage rules as in the flat view, but based on the feature counts of
				 // the row. No story point fallback to 100% exists in this view.
				 if("B".equals(stateType) && (totalFeatures ==null ||  totalFeatures ==0L)         ) {
				 		percentageCompletion = 100;
				 		percentageCompletionByCount = 100;
				 }
				 else
				 {
				 
				 if( totalFeatures !=null && ( totalFeatures != 0L ))
				 {
					 if(completedFeatures!=null && completedFeatures !=0L) {
						 double rawPercent = 100 * (completedFeatures.doubleValue()/totalFeatures.doubleValue()); 
						 LOGGER.debug("rawPercent "+rawPercent);
							double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
							percentageCompletionByCount = (int)Math.round(displayPercent); 
					 }else {
						 percentageCompletionByCount = 0;
					 }
					 LOGGER.debug("percentageCompletionByCount "+percentageCompletionByCount);
				 }
				 if( totalStoryPointCount!=null && (0L != totalStoryPointCount ))
				 {
					 if(doneStoryPointCount!=null && (0L != doneStoryPointCount ))
					 {
						 LOGGER.debug("totalStoryPointCount " +totalStoryPointCount );
						 LOGGER.debug("doneStoryPointCount " +doneStoryPointCount );
						 double rawPercent = 100 * (doneStoryPointCount.doubleValue()/totalStoryPointCount.doubleValue()); 
						 LOGGER.debug("rawPercent "+rawPercent);
						double displayPercent = StestUtilities.roundNumber(rawPercent,2); 
					
						percentageCompletion = (int)Math.round(displayPercent); 
					 }else
					 {
						 percentageCompletion = 0;
					 }
					 LOGGER.debug("percentageCompletion "+percentageCompletion);
				 }
				 }
				 
				 
				 Long childBlogCount =null;
				 // portfolioType is required here, because the child count and leaf rules below
				 // branch on it.
				 ReqAndTestCaseServiceUtilities.throwErrorIfNull(portfolioType,"portfolioType");
				 // The child count source depends on the type. A Feature in the portfolio
				 // workspace gets no count and stays null.
				 if( portfolioType.equals("Initiative")) {
					 LOGGER.debug("portfolioType is  Initiative****  "+portfolioType);
					 childBlogCount = PortfolioBacklogFactory.getTotalNoOfChildBlog(session, portfolioBlogFk);
				 }else if (portfolioType.equals("Capability"))
				 {
					 LOGGER.debug("portfolioType is  Capability****  "+portfolioType);
					 childBlogCount = BacklogFactory.getTotalNoOfFeaturesForCapability(session, portfolioBlogFk);
				 }else if (portfolioType.equals("Feature"))
				 {
					if(!isPortfolioWorkspace)
					{
						LOGGER.debug("BlogType is  Feature****  "+portfolioType);
						 childBlogCount = BacklogFactory.getTotalNoOfStoriesForFeatures(session, portfolioBlogFk);
					}
				 }
				 else
				 {
					 LOGGER.debug("portfolioType is Not an Initiative or Capability****  "+portfolioType);
					 childBlogCount = PortfolioBacklogFactory.getTotalNoOfFeatures(session,portfolioBlogFk);
				 }
				 LOGGER.debug("childBlogCount ****  "+childBlogCount);
				 portfolioBlogVO = new PortfolioBlogVO();
				 portfolioBlogVO.setId(portfolioBlogFk);
				 portfolioBlogVO.setPortfolioBacklogId(portfolioBlogId);
				 portfolioBlogVO.setSummary(summary);
				 portfolioBlogVO.setDescription(description);
				 portfolioBlogVO.setStatus(statusVO);
				 portfolioBlogVO.setItemTypeFk(itemTypeId);
				 portfolioBlogVO.setItemType(itemType);
				 portfolioBlogVO.setItemTypeIcon(itemTypeIcon);
				 portfolioBlogVO.setColorCode(itemTypeColor);
				 portfolioBlogVO.setPortfolioTypeId(portfolioTypeId);
				 portfolioBlogVO.setPortfolioType(portfolioType);
				 portfolioBlogVO.setThemePortfolioBacklogFk(themeBlogPk);
					portfolioBlogVO.setThemePortfolioBlogId(themeBlogId);
					portfolioBlogVO.setThemeBlogTypeName(themeBlogSummary);
				 portfolioBlogVO.setTotalFeatures(totalFeatures);
				 portfolioBlogVO.setCompletedFeatures(completedFeatures);
				 portfolioBlogVO.setTotalCount(childBlogCount);
				 portfolioBlogVO.setBacklogProfileName(backlogProfileName);
		 
				 // The feature's own project is shown as its program only for non-portfolio
				 // projects, or when a Feature belongs to a different project than its portfolio
				 // project.
				 if(!isPortfolioProject    || ( portfolioType.equalsIgnoreCase("Feature") 
						 					 && featurePortfolioProjectId != null && !(featurePortfolioProjectId.equals(featureProjectId)))) 
				 {
						 portfolioBlogVO.setFeatureProjectName(featureProjectName);
						 portfolioBlogVO.setProgramId(featureProjectId);
				 }
					
				 // Leaf rules: a Feature has children outside the portfolio workspace but is a
				 // leaf inside it. A Story is a leaf outside the portfolio workspace. Initiative
				 // and Capability always have children. Any other type leaves the flag at its
				 // default.
				 if(!isPortfolioWorkspace &&portfolioType.equalsIgnoreCase("Feature")) 
				 {
					 portfolioBlogVO.setLeaf(false);
				 }else if(( isPortfolioWorkspace && portfolioType.equalsIgnoreCase("Feature")) || (!isPortfolioWorkspace && portfolioType.equalsIgnoreCase("Story")) ) 
				 {
					 portfolioBlogVO.setLeaf(true);
				 }else if(portfolioType.equals("Initiative")  || portfolioType.equalsIgnoreCase("Capability")  ) 
				 {
					 portfolioBlogVO.setLeaf(false);
				 }
				 portfolioBlogVO.setPercentageCompletion(percentageCompletion);
					portfolioBlogVO.setPercentageCompletionByCount(percentageCompletionByCount);
					portfolioBlogVO.setTotalStoryPointCount(totalStoryPointCount);
					portfolioBlogVO.setDoneStoryPointCount(doneStoryPointCount);
					portfolioBlogVO.setValueStreamName(valueStreamName);
					portfolioBlogVO.setValueStreamFk(valueStreamId);
					portfolioBlogVO.setParentPortfolioBacklogFk(parentBlogPk);
					portfolioBlogVO.setParentPortfolioBlogId(parentBlogId);
					portfolioBlogVO.setParentPortfolioBlogSummary(parentBlogSummary);
				 
				 portfolioBlogDataList.add(portfolioBlogVO);
					
				}
				
				
			}
			
			
			
			}
			// The list is null when the data query returned no rows.
			countAndValues.put("portfolioBlogDataList", portfolioBlogDataList);

			
			
		   }catch(StestException se){
				// The exception is rebuilt from the message only, so callers receive a
				// StestException without the original cause or stack.
				LOGGER.printStackTrace(se);
				throw new StestException(se.getMessage());
			}
			catch(Throwable th){
				LOGGER.printStackTrace(th);
				throw new StestException(th.getMessage());
			}
			finally{
				// Ends the method's instrumentation on both the normal and the exception path.
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchPortfolioBacklog");
			}
		
		
		return countAndValues;
	}
	

	
}
