package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogTypeVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.issue.IssueCommonVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());
	
	
	/**
	 * This method will handle the loading of master data for Blog Entity.
	 */
	@Override
	protected BlogMasterDataVO handleGetBlogMasterData(final Session session,	final BacklogQueryVO masterQueryVO,
			final TenantVO tenantVO,final String timeStampFolderName) throws StestException {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBlogMasterData");
		final BlogMasterDataVO blogMasterDataVO = new BlogMasterDataVO();
		EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		final CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		BacklogType backlogTypeEntity = null;
		Backlog backlogEntity = null;
		EntityCustomFieldVO entityCustomFieldVOForReleaseBoard = null;
		EntityCustomFieldVO entityCustomFieldVOForCapability = null;
		
		// The backlog is looked up before the try block, so a failure here is not wrapped in
		// StestSystemException and does not pass through the error logging below. A null primary
		// key means a new item, and backlogEntity then stays null for the rest of the method.
		if (masterQueryVO.getBlogPk() != null){
			backlogEntity = BacklogFactory.findByPrimaryKey(session,masterQueryVO.getBlogPk());
		}		
		try { 
			
			final boolean isNew = masterQueryVO.isNewRequirements();
			
			Long blogTypeId = masterQueryVO.getBlogTypeId();
			LOGGER.debug("backlogTypeId::"+blogTypeId);
			final Long projectId = masterQueryVO.getProjectId();
			
			final Long teamId = masterQueryVO.getTeamId();
			
			final Boolean isTeamWorkspace = masterQueryVO.getIsTeamWorkspace();
			
			final boolean isEnterPriseEdition = masterQueryVO.isEnterPriseEdition();
			
			final boolean isReleaseRoadMap = masterQueryVO.isRoadmapBoard();
			
			Long storyBacklogTypeId = null;
			
			Long capabilityBacklogTypeId = null;
			
			List checkSourceConstraintStatusList = null;
			
			List checkConstraintPresentList = null;
			
			List constraintList = new ArrayList();
			
			List  noConstraintList = new ArrayList();
			
			if(isReleaseRoadMap) {
				
				storyBacklogTypeId = masterQueryVO.getStoryBacklogTypeId();
			
				
				entityCustomFieldVOForReleaseBoard = new EntityCustomFieldVO();
				
			}
			if (masterQueryVO.isPortfolioRoadMap()) {
				
				capabilityBacklogTypeId = masterQueryVO.getBacklogCapabilityTypeId();
			
				entityCustomFieldVOForCapability = new EntityCustomFieldVO();
				
			}
			List list = null;
			
			List statusList = null;
			final Long[] roleIds = masterQueryVO.getRoleIds();
			LOGGER.debug("Role Ids are :"+roleIds);
			// The task board may send no backlog type id. In that case the project's type named
			// "Story" is used, and blogTypeId is replaced so the later "BLOG-STATUS-",
			// "BLOG-ITEM-TYPE-" and "BLOG-ESTIMATE-" category keys are built from the resolved id.
			// For example, a Story type with id 42 gives "BLOG-STATUS-42".
			if(blogTypeId==null && masterQueryVO.isFromTaskBoard()) {
				backlogTypeEntity = BacklogTypeFactory.findByName(session,"Story",projectId);	
				blogTypeId = backlogTypeEntity.getId();
				
			}
			else {
				backlogTypeEntity = BacklogTypeFactory.findByPrimaryKey(session,blogTypeId);	
			}
			
			// Both lookup paths can return null. Rejecting that here keeps every later dereference
			// of backlogTypeEntity (name, display name, estimate fields) from failing with a less
			// clear error.
			if (backlogTypeEntity == null) {
				throw new IllegalArgumentException("Backlog Type with id "+ blogTypeId + " does not exist");
			}
			BacklogTypeVO BlogTypeVO = new BacklogTypeVO();
			BlogTypeVO = new BacklogTypeVO();
			BlogTypeVO.setId(backlogTypeEntity.getId());
			BlogTypeVO.setName(backlogTypeEntity.getName());
			BlogTypeVO.setDisplayName(backlogTypeEntity.getDisplayName());
			BlogTypeVO.setDisplayNamePlural(backlogTypeEntity.getDisplayNamePlural());
			BlogTypeVO.setIsLeaf(backlogTypeEntity.getIsLeaf());
			BlogTypeVO.setEstimateUnits(backlogTypeEntity.getEstimateUnits());
			BlogTypeVO.setEstimateType(backlogTypeEntity.getEstimateType());
			BlogTypeVO.setEstimateInputType(backlogTypeEntity.getEstimateInputType());
			BlogTypeVO.setIcon(backlogTypeEntity.getIcon());
			blogMasterDataVO.setBacklogTypeEntity(BlogTypeVO);
			
			final Project project = ProjectFactory.findByPrimaryKey(session, projectId);
			
			Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
			final Long portfolioProjectId = (Long) portfolioWorkSpaceMap.get("projectId");
			
			entityCustomFieldVO.setProjectId(projectId);
			if(isReleaseRoadMap) {
				entityCustomFieldVOForReleaseBoard.setProjectId(projectId);
			}
						
			if (masterQueryVO.isPortfolioRoadMap()) {
				entityCustomFieldVOForCapability.setProjectId(projectId);

			}
			
			
			// Type names are compared ignoring case throughout, so "feature" and "FEATURE" take
			// the same branches as "Feature".
			final String backlogTypeName = backlogTypeEntity.getName();
			if (backlogTypeName.equalsIgnoreCase("Feature")) {
				// For Feature backlogs the main custom-field VO is scoped to the portfolio
				// workspace project, not the current project. The release-board VO stays on the
				// current project.
				entityCustomFieldVO.setProjectId(portfolioProjectId);
				if(isReleaseRoadMap) {
					entityCustomFieldVOForReleaseBoard.setProjectId(projectId);
				}	
				
				PortfolioBacklogType portfolioParentBacklogType = PortfolioBacklogTypeFactory
						.getInitiativePortfolioBacklogTypeForPortfolioWorkspace(session, portfolioProjectId);

				
				if (portfolioParentBacklogType != null) {
					
					LOGGER.debug("Portfolio Backlog type - Initiatives for Features type");
					
					PortfolioBlogTypeVO parentInitiativeTypeVO = new PortfolioBlogTypeVO();
					parentInitiativeTypeVO = new PortfolioBlogTypeVO();
					parentInitiativeTypeVO.setId(portfolioParentBacklogType.getId());
					parentInitiativeTypeVO.setName(portfolioParentBacklogType.getName());
					parentInitiativeTypeVO.setDisplayName(portfolioParentBacklogType.getDisplayName());
					parentInitiativeTypeVO.setDisplayNamePlural(portfolioParentBacklogType.getDisplayNamePlural());
					parentInitiativeTypeVO.setIsLeaf(portfolioParentBacklogType.getIsLeaf());
					parentInitiativeTypeVO.setEstimateUnits(portfolioParentBacklogType.getEstimateUnits());
					parentInitiativeTypeVO.setEstimateType(portfolioParentBacklogType.getEstimateType());
					parentInitiativeTypeVO.setEstimateInputType(portfolioParentBacklogType.getEstimateInputType());
					parentInitiativeTypeVO.setIcon(portfolioParentBacklogType.getIcon());
					blogMasterDataVO.setParentInitiativeType(parentInitiativeTypeVO);
				}				
				if (isEnterPriseEdition) {
					PortfolioBacklogType portfolioParentBacklogType2 = PortfolioBacklogTypeFactory
							.getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session, portfolioProjectId);
					if (portfolioParentBacklogType2 != null) {
						LOGGER.debug("Portfolio Backlog type - Capabilities for Features type");
						PortfolioBlogTypeVO parentCapabilityTypeVO = new PortfolioBlogTypeVO();
						parentCapabilityTypeVO.setId(portfolioParentBacklogType2.getId());
						parentCapabilityTypeVO.setName(portfolioParentBacklogType2.getName());
						parentCapabilityTypeVO.setDisplayName(portfolioParentBacklogType2.getDisplayName());
						parentCapabilityTypeVO.setDisplayNamePlural(portfolioParentBacklogType2.getDisplayNamePlural());
						parentCapabilityTypeVO.setIsLeaf(portfolioParentBacklogType2.getIsLeaf());
						parentCapabilityTypeVO.setEstimateUnits(portfolioParentBacklogType2.getEstimateUnits());
						parentCapabilityTypeVO.setEstimateType(portfolioParentBacklogType2.getEstimateType());
						parentCapabilityTypeVO.setEstimateInputType(portfolioParentBacklogType2.getEstimateInputType());
						parentCapabilityTypeVO.setIcon(portfolioParentBacklogType2.getIcon());
						blogMasterDataVO.setParentCapabilityType(parentCapabilityTypeVO);
					}

				}
				
				// In a portfolio workspace that names a program, child Story types are looked up
				// in that program. Otherwise they are looked up in the current project. The same
				// choice of scope is repeated for the item-type query below, and the two must stay
				// in step.
				final BacklogType childBacklogType = BacklogTypeFactory
						.findByName(session, "Story",
								project.getPortfolioProject() && masterQueryVO.getProgramId() != null ?masterQueryVO.getProgramId():projectId);
				if (childBacklogType != null) {

					final Long childBacklogTypeId = childBacklogType.getId();
					LOGGER.debug("child Backlog Type is :"+childBacklogType.getName());
					BacklogTypeVO childBlogTypeVO = new BacklogTypeVO();
					childBlogTypeVO.setId(childBacklogTypeId);
					childBlogTypeVO.setName(childBacklogType.getName());
					childBlogTypeVO.setDisplayName(childBacklogType.getDisplayName());
					childBlogTypeVO.setDisplayNamePlural(childBacklogType.getDisplayNamePlural());
					childBlogTypeVO.setIsLeaf(childBacklogType.getIsLeaf());
					childBlogTypeVO.setEstimateUnits(childBacklogType.getEstimateUnits());
					childBlogTypeVO.setEstimateType(childBacklogType.getEstimateType());
					childBlogTypeVO.setEstimateInputType(childBacklogType.getEstimateInputType());

					final List childBlogTypeItemTypesList = BacklogFactory.findAllChildBlogTypeItemTypes(
							session, "BLOG-ITEM-TYPE-" + childBacklogTypeId,
							project.getPortfolioProject() && masterQueryVO.getProgramId() != null ?masterQueryVO.getProgramId():projectId);					
					// A Feature whose Story child type has no item types is treated as
					// unconfigured master data. The method stops with a user-facing message naming
					// the Feature type's display name.
					if(childBlogTypeItemTypesList==null || childBlogTypeItemTypesList.isEmpty()) {
						final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
						final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);
						throw new StestException(msg);
					}
					childBlogTypeVO.setItemTypesList(childBlogTypeItemTypesList);
					blogMasterDataVO.setChildBacklogType(childBlogTypeVO);

				}

			}
			// A Story outside a portfolio workspace gets its parent Feature type from the
			// portfolio workspace project. If no Feature type exists there, parentBacklogType is
			// simply left unset.
			if (!project.getPortfolioProject()
					&& backlogTypeName.equalsIgnoreCase("Story")) {
				final BacklogType parentBacklogType = BacklogTypeFactory.findByName(session,
						"Feature", portfolioProjectId);
				if (parentBacklogType != null) {
					BacklogTypeVO parentBlogTypeVO = new BacklogTypeVO();
					parentBlogTypeVO.setId(parentBacklogType.getId());
					parentBlogTypeVO.setName(parentBacklogType.getName());
					parentBlogTypeVO.setDisplayName(parentBacklogType.getDisplayName());
					parentBlogTypeVO.setDisplayNamePlural(parentBacklogType.getDisplayNamePlural());
					parentBlogTypeVO.setIsLeaf(parentBacklogType.getIsLeaf());
					parentBlogTypeVO.setEstimateUnits(parentBacklogType.getEstimateUnits());
					parentBlogTypeVO.setEstimateType(parentBacklogType.getEstimateType());
					parentBlogTypeVO.setEstimateInputType(parentBacklogType.getEstimateInputType());
					parentBlogTypeVO.setIcon(parentBacklogType.getIcon());
					blogMasterDataVO.setParentBacklogType(parentBlogTypeVO);
				}

			}
			
			
			list = new ArrayList();
			
			String statusDomainValueCategory = null;
			// The current status id is passed to the authorization queries only when editing an
			// existing backlog, and is null for a new one. Its presence can change which
			// transitions are returned.
			Long backlogCurrentStatusPk = backlogEntity != null
					? backlogEntity.getStatus().getId()
					: null;
			LOGGER.debug("backlogCurrentStatusPk :"+backlogCurrentStatusPk);
			// The status category key is "BLOG-STATUS-" followed by the type id, for example
			// "BLOG-STATUS-42" for type 42. blogTypeId is non-null here because the type lookup
			// above succeeded.
			statusDomainValueCategory =	StestUtilities.stringConcat("BLOG-STATUS-",blogTypeId.toString());
			if (backlogTypeName.equalsIgnoreCase("Feature")) {
				LOGGER.debug(" if BACKLOG_TYPE_NAME_FEATURE");
				statusList = DomainValuesFactory
						.findAllAuthorizedStatusForFeature(session, statusDomainValueCategory,
								projectId, roleIds,masterQueryVO.getIsForNewBlog(),backlogCurrentStatusPk);
			} else {
				statusList = DomainValuesFactory
						.findAllAuthorizedStatus(session,statusDomainValueCategory,
								projectId,roleIds,masterQueryVO.getIsForNewBlog(),backlogCurrentStatusPk);
			}
			// An empty list of authorized statuses is treated as missing configuration rather than
			// as a user with no permitted statuses. In both cases an exception is thrown, so no
			// later step ever sees an empty status list.
			if(statusList==null || statusList.isEmpty()) {
				final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
				final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);
				throw new StestException(msg);
			}
			LOGGER.debug("Status list is :"+statusList);
			
			if(statusList!=null ){
				list.addAll(statusList);
			}
			
			LOGGER.debug("masterQueryVO.isForBacklogBoard()  is : "+ masterQueryVO.isForBacklogBoard());
			LOGGER.debug("statusDomainValueCategory  is : "+ masterQueryVO.isForBacklogBoard());
			// The board needs two lists: every status in the category, used for columns, and the
			// subset the user's roles may move to. Other callers only receive the authorized
			// subset, plus the constraint data computed below.
			if(masterQueryVO.isForBacklogBoard()) {
				final List allStatusList = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(session,statusDomainValueCategory, projectId);
				blogMasterDataVO.setStatus(allStatusList);
				blogMasterDataVO.setAuthorizedStatus(list);
			}else {
				
				LOGGER.debug(" inside else for backlogconstarintsList ");
				Object[] obj =null;
				Long id = null;
				String name = null;
				Iterator statusIter = list.iterator();
				List stList = new ArrayList();
				while(statusIter.hasNext()) {
					obj = (Object[]) statusIter.next();
					LOGGER.debug("obj[0] "+obj[0]);
					LOGGER.debug("obj[1] "+obj[1]);
					// Rows are Object[] with the id at index 0 and the name at index 1. The id
					// goes through toString so that any numeric type returned by the query becomes
					// a Long.
					id = new Long(obj[0].toString());	
					name = (String) obj[1];
					LOGGER.debug(" all backlog status id and name "+id+" and "+name);
					
					stList.add(id);
					stList.add(name);
					statusList.add(stList);
					boolean haveNoConstraints = false;	
					
					// A status counts as unconstrained when it has no
					// "CONSTRAINTS_MAPPING_TO_STORY" field mapping in this project. Each
					// unconstrained status is recorded as an [id, name] pair.
					checkConstraintPresentList =FieldMappingsFactory.findConstraintsListByStatusIdAndProjectIdForBacklog(session,id,projectId,"CONSTRAINTS_MAPPING_TO_STORY");
					if(checkConstraintPresentList.isEmpty()) {
						haveNoConstraints = true;
					}
					LOGGER.debug(" haveNoConstraints @backlog "+haveNoConstraints);
					List noConstraintsStatusList = new ArrayList();
					if(haveNoConstraints) {						
						noConstraintsStatusList.add(id);
						noConstraintsStatusList.add(name);	
						noConstraintList.add(noConstraintsStatusList);
					}					
					LOGGER.debug(" only no constraints list @backlog"+noConstraintList);
				}
				
				// Constraint lists are built only when editing an existing item. The result is the
				// statuses reachable under source constraints from the current status, followed by
				// every unconstrained status. Order matters: constrained entries come first. No
				// de-duplication is done, so a status can appear twice.
				if (backlogEntity != null && !isNew) {
					LOGGER.debug("inside not isNew on clicking on edit button @backlog");
					final Long statusId = backlogEntity.getStatus().getId();
					LOGGER.debug("getStatusId @backlog"+statusId);
					if (statusId != null) {
						checkSourceConstraintStatusList = FieldMappingsFactory.findSourceConstraintsListByStatusIdAndProjectId(session, statusId, projectId);
						LOGGER.debug(" checkConstraintStatusList before addition @backlog"+checkSourceConstraintStatusList);
						if(checkSourceConstraintStatusList!=null && !checkSourceConstraintStatusList.isEmpty()){
							Iterator statusItertr = checkSourceConstraintStatusList.iterator();
							
							while(statusItertr.hasNext()) {
								List sourceConstraintsList = new ArrayList();
								final Object[] ob =null;
								obj = (Object[]) statusItertr.next();
								id = new Long(obj[0].toString());	
								name = (String) obj[1];
								LOGGER.debug("id and name @backlog@#"+id+" and "+name);
								sourceConstraintsList.add(id);
								sourceConstraintsList.add(name);					
								constraintList.add(sourceConstraintsList);							
							}
							LOGGER.debug(" only constraints list @backlog"+constraintList);
						}
						if(noConstraintList!=null && !noConstraintList.isEmpty()) {
							Iterator statusItert = noConstraintList.iterator();
							List statList = new ArrayList();
							while(statusItert.hasNext()) {
								statList = (List)statusItert.next();
								constraintList.add(statList);
							}
							LOGGER.debug(" final constraints list @backlog"+constraintList);
						}
						blogMasterDataVO.setStatusConstraintsList(constraintList);
						LOGGER.debug("releaseMasterDataVO.setStatusConstraintsList @backlog"+ blogMasterDataVO.getStatusConstraintsList());
					}
				}
				LOGGER.debug("statusList--> @backlog"+ list.size());
				blogMasterDataVO.setStatus(list);
				LOGGER.debug(" blogMasterDataVO.getStatus @@$#"+ blogMasterDataVO.getStatus());
			}
			
			// Release roadmap data for Stories is loaded only outside a portfolio workspace. It
			// uses the Story type id sent by the caller, with no role-based current-status filter.
			// An empty result is reported against the main backlog type's display name, not the
			// Story type's.
			if(isReleaseRoadMap && !project.getPortfolioProject() ){
				
				String statusStoryDomainValueCategory = null;
				List storyStatuslist = new ArrayList();
				if(storyBacklogTypeId!=null) {
					statusStoryDomainValueCategory =	StestUtilities.stringConcat("BLOG-STATUS-",storyBacklogTypeId.toString());
				}
				final List statusStoryList = DomainValuesFactory
						.findAllAuthorizedStatus(session,statusStoryDomainValueCategory,
								projectId,roleIds,false,null);
				if(statusStoryList==null || statusStoryList.isEmpty()) {
					final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
					final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);
					throw new StestException(msg);
				}
				LOGGER.debug("Status list is :"+statusStoryList);
				
				if(statusStoryList!=null ){
					storyStatuslist.addAll(statusStoryList);
				}			
				
				blogMasterDataVO.setStoryStatus(storyStatuslist);
			}
			
			// WIP limits and maximum wait times come from board stages matched to the authorized
			// status ids. Each row is read as [statusId, wipLimit, maxWaitTime, stageId]. Null
			// limit or wait-time columns stay null in the maps instead of defaulting to zero.
			if(masterQueryVO.isForBacklogBoard() && !masterQueryVO.isPortfolioRoadMap()) {
			Long backlogStatusPk;
			final List blogStatusPkList = new ArrayList();
			Iterator statusIter = statusList.iterator();
				while (statusIter.hasNext()) {
					final Object[] row = (Object[]) statusIter.next();
					backlogStatusPk = new Long(row[0].toString());
					LOGGER.debug("backlogStatusPk "+backlogStatusPk);
					blogStatusPkList.add(backlogStatusPk);
				}
				final List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(session, blogStatusPkList,masterQueryVO.getIsFromKanbanBoard(),teamId);
				final Iterator storyBoardStageListIter = storyBoardStageList.iterator();
				
				Long statusId = null;
				Long stageId = null;
				Integer wipLimit = null;
				Double maxWaitTime = null;
				if(storyBoardStageList!=null && !storyBoardStageList.isEmpty()) {
					// On a normal board the maps are keyed by status id. On a Kanban board they
					// are keyed by stage id (row index 3), because several stages can share a
					// status. If an id repeats, the later row wins.
					if(!masterQueryVO.getIsFromKanbanBoard()) {
						
					final Map statusToWIPLimitMap = new HashMap();
						
					final	Map statusToMaxWaitTimeMap = new HashMap();
						
						while (storyBoardStageListIter.hasNext()) {
							final Object[] row = (Object[]) storyBoardStageListIter.next();
							statusId = Long.parseLong(row[0].toString());
							wipLimit = row[1]!=null?Integer.valueOf(Integer.parseInt(row[1].toString())):null;
							maxWaitTime = row[2]!=null? Double.valueOf(Double.parseDouble(row[2].toString()))  :null;

							statusToWIPLimitMap.put(statusId, wipLimit);
							statusToMaxWaitTimeMap.put(statusId, maxWaitTime);
						}
						blogMasterDataVO.setStatusToWIPLimitMap(statusToWIPLimitMap);
						blogMasterDataVO.setStatusToMaxWaitTimeMap(statusToMaxWaitTimeMap);
					}else {
						
					final	Map stageToWIPLimitMap = new HashMap();
						
					final	Map stageToMaxWaitTimeMap = new HashMap();
						
						while (storyBoardStageListIter.hasNext()) {
							final Object[] row = (Object[]) storyBoardStageListIter.next();
							stageId = Long.parseLong(row[3].toString());
							wipLimit = row[1]!=null?Integer.valueOf(Integer.parseInt(row[1].toString())):null;
							maxWaitTime = row[2]!=null? Double.valueOf(Double.parseDouble(row[2].toString()))  :null;

							stageToWIPLimitMap.put(stageId, wipLimit);
							stageToMaxWaitTimeMap.put(stageId, maxWaitTime);
						}
						blogMasterDataVO.setStageToWIPLimitMap(stageToWIPLimitMap);
						blogMasterDataVO.setStageToMaxWaitTimeMap(stageToMaxWaitTimeMap);
					}
					
				}
				
				
			}
			
			
			// Every backlog type must have item types in "BLOG-ITEM-TYPE-<typeId>". If it has
			// none, loading stops here.
			list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,	"BLOG-ITEM-TYPE-"	+ blogTypeId, projectId);
			if(list==null || list.isEmpty()) {
				final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
				final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);
				throw new StestException(msg);
			}
			
			LOGGER.debug("Item Types " + list.size());
			blogMasterDataVO.setBacklogItemTypesList(list);
			LOGGER.debug("Item Types list:" + list);
			
			if (isReleaseRoadMap && !project.getPortfolioProject()) {
				final List storyItemlist = DomainValuesFactory.loadAllValuesBasedOnCategory(session,"BLOG-ITEM-TYPE-" + storyBacklogTypeId, projectId);
				StestUtilities.stringConcat("BLOG-STATUS-",storyBacklogTypeId.toString());
				if (list == null || list.isEmpty()) {
					final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
					final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,	backlogTypeDisplayName);
					throw new StestException(msg);
				}

				LOGGER.debug("Item Story Types " + storyItemlist.size());
				blogMasterDataVO.setStoryItemTypesList(storyItemlist);
				LOGGER.debug("Item Story list:" + storyItemlist);
			}
			
			// Each Feature item type is mapped to its "BLOG-FEATURE-SUB-TYPE" values, keyed by the
			// item type id in column 0. The full sub-type list is also sent so the client can show
			// values that are not tied to any item type.
			if (backlogTypeName.equalsIgnoreCase("Feature")) {
				
			final Map itemTypeToSubTypeMap = new HashMap();
			
			// itemTypeList holds the item-type result before `list` is reused inside the loop, so
			// the iteration is not affected by those reassignments.
			final	List itemTypeList = list;
			
			final Iterator itemTypeItr = itemTypeList.iterator();
			
				while (itemTypeItr.hasNext()) {
					final Object[] row = (Object[]) itemTypeItr.next();
					Long itemTypeId = Long.parseLong(row[0].toString());
					list = BacklogFactory.getSubTypeValuesBasedOnItemType(session, itemTypeId, projectId,
							"BLOG-FEATURE-SUB-TYPE");
					itemTypeToSubTypeMap.put(itemTypeId, list);
				}
				blogMasterDataVO.setItemTypeToSubTypeMap(itemTypeToSubTypeMap);	
				
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,"BLOG-FEATURE-SUB-TYPE", projectId);
				blogMasterDataVO.setAllSubTypesList(list);
			}
			
			LOGGER.debug("backlogTypeEntity.getEstimateInputType() "+ backlogTypeEntity.getEstimateInputType());
			// Estimate values are loaded only when the input type is exactly "List Of Values"
			// (this comparison is case-sensitive). In that case the "BLOG-ESTIMATE-<typeId>"
			// category must not be empty.
			if (backlogTypeEntity.getEstimateInputType() != null
					&& "List Of Values".equals(backlogTypeEntity.getEstimateInputType())) {
				
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,"BLOG-ESTIMATE-" + blogTypeId, projectId);
				if(list==null || list.isEmpty()) {
					final String backlogTypeDisplayName = backlogTypeEntity.getDisplayName();
					final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_BACKLOG,backlogTypeDisplayName);
					throw new StestException(msg);
				}
				blogMasterDataVO.setEstimateDomainValue(list);
			}
			
			LOGGER.debug("fetch baclog status mapped to defect statuses");
			final Map<Long,List> blogStatusToDefectStatusesMap = this.getBlogStatusToDefectStatusMappedList(session,projectId);
			// Both defect-mapping maps are set only when they are non-empty. Callers must
			// therefore handle a null map as well as an empty one.
			if(!blogStatusToDefectStatusesMap.isEmpty()) {			
				LOGGER.debug("blogStatusToDefectStatusesMap "+blogStatusToDefectStatusesMap.size());
				blogMasterDataVO.setBlogStatusToDefectStatusesMap(blogStatusToDefectStatusesMap);			
			}
			
			
			final Map<String,String> blogFieldToDefectFieldMap = new HashMap<String,String>();
			String blogFieldLabel =null;
			String defectFieldLabel =null;
			
			final List fieldMappingList = FieldMappingsFactory.findBlogToDefectMappingFieldLabels(session,projectId);
			final Iterator fieldMappingItr = fieldMappingList.iterator();
			
			while(fieldMappingItr.hasNext()) {
				final Object[] fieldMapping = (Object[]) fieldMappingItr.next();
				
				blogFieldLabel = (String) fieldMapping[0];				
				defectFieldLabel = (String) fieldMapping[1]; 
				
				LOGGER.debug("blogFieldLabel "+blogFieldLabel);
				LOGGER.debug("defectFieldLabel "+defectFieldLabel);
				
				// Only the first defect field mapped to a given backlog field label is kept. Later
				// rows with the same label are ignored, and rows with a null on either side are
				// skipped.
				if(blogFieldLabel!=null && blogFieldToDefectFieldMap.get(blogFieldLabel)==null && defectFieldLabel!=null){
					blogFieldToDefectFieldMap.put(blogFieldLabel, defectFieldLabel);
				}
			}	
			if(!blogFieldToDefectFieldMap.isEmpty()) {
				blogMasterDataVO.setBlogFieldToDefectFieldMap(blogFieldToDefectFieldMap);
			}
			
			
			final boolean isPortfolioWorkspace = project.getPortfolioProject();
			
			//To Fetch Blog Type DomainValue - Defect Story.
			final BacklogTypeVO defectStoryTypeVO = new BacklogTypeVO();
			LOGGER.debug("projectId "+projectId);
			final DomainValues defectStoryType = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainIdAndProject(
					session,"BLOG_TYPE_DEFECT_STORY", projectId);
			
			if(defectStoryType!=null) {
				defectStoryTypeVO.setId(defectStoryType.getId());
				defectStoryTypeVO.setIcon(defectStoryType.getText2());
				defectStoryTypeVO.setDisplayName(defectStoryType.getDomainValue());
				LOGGER.debug("DisplayName "+defectStoryTypeVO.getDisplayName());
				blogMasterDataVO.setDefectStoryType(defectStoryTypeVO);
			}
			
			final List allReleasesList = (ArrayList) ReleaseFactory.getNonArchiverParentReleaseForProject(session, projectId);
	        
			LOGGER.debug("allReleasesList--" + allReleasesList);
			blogMasterDataVO.setAllReleasesList(allReleasesList);
	        
			LOGGER.debug("teamId in masterData fetch  : " + teamId);
			if(!isPortfolioWorkspace && teamId != null){
				
				final List allReleasesListForFilter = (ArrayList) ReleaseFactory.getNonArchivedReleasesByTeamId(session, teamId,
				projectId);
				LOGGER.debug("allReleasesListForFilter--" + allReleasesListForFilter);
				blogMasterDataVO.setAllReleasesListForFiltering(allReleasesListForFilter);
				
				final List allSprintsListForFilter = (ArrayList) PhaseFactory.getPhasesByTeamId(session, teamId,projectId);
				LOGGER.debug("allSprintsListForFilter--" + allSprintsListForFilter);
				blogMasterDataVO.setAllSprintsListForFiltering(allSprintsListForFilter);
			}

			final List allSprintsList = (ArrayList) PhaseFactory.loadPhasesByProjectId(session, projectId);
			LOGGER.debug("allSprintList--" + allSprintsList);
			
			// Outside a team workspace, each sprint row has a Boolean appended. It is true when
			// the project's default team is among the sprint's teams. For example, a row [7,
			// "Sprint 1", ...] whose teams include the default team becomes [7, "Sprint 1", ...,
			// true]. When there is no default team, every flag is false. This unboxes
			// isTeamWorkspace, so the query VO must supply a non-null value.
			if(!isTeamWorkspace && !masterQueryVO.isForImportSettings()) {
			Iterator sprItr = allSprintsList.iterator();
			List allSprintsArrayList = null;
			List allSprintsArray = new ArrayList();
			List sprintTeamList = null;
			
			Team projectTeam = TeamFactory.getDefaultTeamForProject(session, projectId);
			Long projectTeamID = projectTeam!=null?projectTeam.getId():null;
			int index = 0;
			while(sprItr.hasNext()) {
				allSprintsArrayList = new ArrayList();
				sprintTeamList = new ArrayList();
				boolean isProjectTeamSprint = false;
				Object[] obj = (Object[])sprItr.next();
				Long sprintId =new Long(obj[0].toString());
				sprintTeamList =  (ArrayList)PhaseFactory.getAllTeamsForPhase(session, sprintId,projectId);
				Iterator it = sprintTeamList.iterator();
				while(it.hasNext()){
					Object[] ob =(Object[])it.next();
					Long sprintTeamFk = ob[0]!=null?new Long(ob[0].toString()):null;
					if(projectTeamID!=null && projectTeamID.equals(sprintTeamFk)) {
						isProjectTeamSprint = true;
						break;
					}else {
						isProjectTeamSprint = false;
					}
				}
				
				// All original columns are copied first and the flag goes last, so callers find it
				// at index obj.length.
				for(int i=0;i<obj.length;i++) {
					allSprintsArrayList.add(obj[i]);
				}
				allSprintsArrayList.add(isProjectTeamSprint);
				allSprintsArray.add(allSprintsArrayList);
			}			
				blogMasterDataVO.setAllSprintsList(allSprintsArray);
			}else {
				blogMasterDataVO.setAllSprintsList(allSprintsList);	
			}	
			
			List activeReleasesList = new ArrayList();
			// A release roadmap in a portfolio workspace shows active releases for the selected
			// program without team filtering. Every other case is filtered by the current team and
			// workspace mode.
			if(isReleaseRoadMap && project.getPortfolioProject()) {
				activeReleasesList = (ArrayList) ReleaseFactory.getActiveReleases(session,null,masterQueryVO.getProgramId(),false,false);
			}else{

			 activeReleasesList = (ArrayList) ReleaseFactory.getActiveReleases(session,teamId,projectId,isTeamWorkspace,false);
			}
			LOGGER.debug("activeReleasesList--"+activeReleasesList);
			blogMasterDataVO.setActiveReleasesList(activeReleasesList);
			
			final List activeSprintsList = (ArrayList) PhaseFactory.loadActivePhasesByProjectId(session, projectId);
			LOGGER.debug("allReleasesList--"+activeSprintsList);
			blogMasterDataVO.setActiveSprintsList(activeSprintsList);
			
			
			List allTeamList = (ArrayList) BacklogFactory.getTeamsByProject(session, projectId); 
			LOGGER.debug("allTeamList--"+allTeamList);
			if(allTeamList !=  null){
				List TeamsList = new ArrayList( allTeamList.size() );
				ArrayList TeamsList1 = new ArrayList();
				Team team = null;
				Iterator it = allTeamList.iterator();
				while(it.hasNext()){				
					final Object[] tm = (Object[])it.next();
					final ArrayList teamDetails = new ArrayList();
					final Long tId = new Long(tm[0].toString());
					final String tName =  tm[1].toString();
					// Teams flagged as project teams (column 2, parsed from text as
					// "true"/"false") are placed ahead of all other teams. Each group keeps the
					// order the query returned. Every entry is [id, name, isProjectTeam].
					final boolean isProTeam = new Boolean(tm[2].toString());
					
					if(isProTeam){
						teamDetails.add(tId);
						teamDetails.add(tName);
						teamDetails.add(isProTeam);
						TeamsList.add(teamDetails);
					}else{
						teamDetails.add(tId);
						teamDetails.add(tName);
						teamDetails.add(isProTeam);
						TeamsList1.add(teamDetails);				
					}
				}
				
				for(int i=0; i<TeamsList1.size();i++){
					TeamsList.add(TeamsList1.get(i));
				}
				allTeamList = TeamsList;
				blogMasterDataVO.setAllTeamList(TeamsList);
			}
			
			List allStagesList = null;
			if (teamId != null) {
				allStagesList =  (ArrayList) StoryBoardStageFactory.getStagesForTeam(session, teamId, 'Y');
				LOGGER.debug("allStagesList--"+allStagesList);
			    blogMasterDataVO.setAllStagesList(allStagesList);
			}
				
			// Kanban counts as configured only when a team is selected and that team has at least
			// one stage returned by the 'Y' query.
			blogMasterDataVO.setKanbanConfigured(false);
			if(allStagesList != null && allStagesList.size() > 0){
				blogMasterDataVO.setKanbanConfigured(true);
			}
			
			List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,BaseConstants.C_NO_FLAG);
			if(userList != null && !userList.isEmpty()){
				LOGGER.debug("projectId "+projectId+" userLis "+userList.size());
				// Each user becomes a pair [userId, "name(userId)"], for example ["u1",
				// "Ann(u1)"]. Column 0 is the id and column 1 is the display name.
				String[][] appUserArray = new String[userList.size()][2];
				Iterator itr = userList.iterator();
				int i=0;
				while(itr.hasNext()) {
					final Object[] row = (Object[]) itr.next();
					appUserArray[i][0] = row[0].toString();
					appUserArray[i][1] = row[1].toString() +"("+row[0].toString()+")";
					i++;
				}
				LOGGER.debug("appUserArray--"+appUserArray);
				blogMasterDataVO.setProjectUsersList(appUserArray);
			}
			
			LOGGER.debug("isPortfolioWorkspace"+isPortfolioWorkspace);
			// Team, release and sprint cross-maps are built only for ordinary workspaces outside
			// the portfolio roadmap. getTeamIdSet must be non-null here, because it is iterated
			// directly.
			if(!isPortfolioWorkspace && !masterQueryVO.isPortfolioRoadMap()){
			
				ArrayList<String> userIdNamelist = null;
				List<Object[]> userIdNameimportlist = null;
			
				final Map teamToUserListMap = new HashMap();
			
				Map<Long,List<Object[]>> teamToUserListMapForImport = 	new HashMap<Long,List<Object[]>>();
			
				Set<Long> teamIdSet = masterQueryVO.getTeamIdSet();
				Object[] blogUsers;
				LOGGER.debug("project team set--"+teamIdSet);
			
				List teamIdList = null;
				for(final Long projectTeamId : teamIdSet){
					teamIdList = new ArrayList();
					teamIdList.add(projectTeamId);				
					userList = (ArrayList) AppUser2ProjectMapFactory.getAllActiveUsersForTeam(session,teamIdList);
					
					userIdNamelist = new ArrayList<String>();
					userIdNameimportlist = new ArrayList<Object[]>();
				
					if(userList != null && !userList.isEmpty()) {
						Iterator itr = userList.iterator();
						while(itr.hasNext()) {
							final Object[] row = (Object[]) itr.next();	
							blogUsers = new Object[2];
							// In these rows the user id is column 1 and the name is column 2, a
							// different order from the project user query above. Both the display
							// list and the import pairs use "name(userId)".
							userIdNamelist.add(row[2].toString() +"("+row[1].toString()+")");
							blogUsers[0] = row[1];
							blogUsers[1] = row[2].toString() +"("+row[1].toString()+")";
						
							userIdNameimportlist.add(blogUsers);
						}
					LOGGER.debug("user list for team :"+projectTeamId+" : "+userIdNamelist);	
					}
					// For each team, only the first list is stored. A team id that appears again
					// in the set is not loaded a second time into the map.
					if(!teamToUserListMap.containsKey(projectTeamId)){
						teamToUserListMap.put(projectTeamId,userIdNamelist);
						teamToUserListMapForImport.put(projectTeamId,userIdNameimportlist);
					}
				}

				LOGGER.debug("teamToUserListMap--"+teamToUserListMap);
				blogMasterDataVO.setTeamToUsersListMap(teamToUserListMap);
				blogMasterDataVO.setTeamToUsersListImportMap(teamToUserListMapForImport);
				
				Long relId;
				String relName;
				final Map teamToReleaseToSprintMap = new HashMap();
				Map tempMap = null;
				Map tempMap1 = null;
				List releaseToSprintList;
			
				for(final Long pTeamId : teamIdSet){
					tempMap = new HashMap();
					tempMap1 = new HashMap();
					final List teamToReleaseList = (ArrayList) ReleaseFactory.getReleasesByTeamId(session, pTeamId,projectId);				
					final Iterator itr = teamToReleaseList.iterator();
					
					while(itr.hasNext()) {
						
						final Object[] row = (Object[]) itr.next();	
						relId = Long.parseLong(row[0].toString());
						relName = row[1].toString();				
						
						releaseToSprintList =(ArrayList) PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session, pTeamId, relId);
						if(!tempMap.containsKey(relName)){
							tempMap.put(relId,releaseToSprintList);		
						}					
					}
					final Set keySet = tempMap.keySet();
					Iterator keyitr = keySet.iterator();
					List tempList = new ArrayList();
					while(keyitr.hasNext()){
						String name = keyitr.next().toString();
						LOGGER.debug("key :"+name);
						tempList.add(name);
					}
					
					// The key list is added to the same map under the String key "keySet".
					// Consumers that iterate this map will therefore see that extra entry next to
					// the release-id keys. Key order follows HashMap iteration, not the query
					// order.
					tempMap.put("keySet", tempList);				
									
					if(!teamToReleaseToSprintMap.containsKey(pTeamId)){
						teamToReleaseToSprintMap.put(pTeamId,tempMap);						
					}
				}
			
				blogMasterDataVO.setTeamToReleaseToSprintMap(teamToReleaseToSprintMap);
			
				final Map releaseToTeamToSprintMap = new HashMap();
				final Map releaseToSprintMap = new HashMap();
				Long tid;
				String tname;				
				Iterator releaseItr = activeReleasesList.iterator();
				while(releaseItr.hasNext()){
					tempMap = new HashMap();
					final Object[] row = (Object[]) releaseItr.next();	
					relId = Long.parseLong(row[0].toString());			
					final List releaseToTeamList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(session, relId,projectId);		
					final Iterator teamItr = releaseToTeamList.iterator();
					
					while(teamItr.hasNext()){
						final Object[] teamRow = (Object[]) teamItr.next();
						tid= Long.parseLong(teamRow[0].toString());
						tname = teamRow[1].toString();
						final List teamToSprintList = (ArrayList) PhaseFactory.getActivePhasesByTeamIdAndReleaseId(session, tid, relId);
						// Within one release, only the first sprint list is kept for each team
						// name. Team names are used as keys here, unlike the id-keyed maps
						// elsewhere.
						if(!tempMap.containsKey(tname)){
							tempMap.put(tname,teamToSprintList);		
						}
					}
					
					final Set keySet = tempMap.keySet();
					final Iterator keyitr = keySet.iterator();
					List tempList = new ArrayList();
					while(keyitr.hasNext()){
						final String name = keyitr.next().toString();
						LOGGER.debug("key :"+name);
						tempList.add(name);
					}
					
					tempMap.put("keySet", tempList);
					if(!releaseToTeamToSprintMap.containsKey(relId)){
						releaseToTeamToSprintMap.put(relId,tempMap);						
					}
		
					LOGGER.debug("masterQueryVO.isProgramBoard() : " + masterQueryVO.isProgramBoard());
					// The sprint list for each active release depends on whether the request comes
					// from the program board.
					List releaseToSprintsList =	(ArrayList) PhaseFactory.getSprintsByReleaseId(session,relId,masterQueryVO.isProgramBoard());
					if(!releaseToSprintMap.containsKey(relId)){
						releaseToSprintMap.put(relId,releaseToSprintsList);				
					}
				}
				
				final Map releaseToNonArchivedSprintMap = new HashMap();
				Iterator nonArchivedReleaseItr = allReleasesList.iterator();
				while(nonArchivedReleaseItr.hasNext()){
					tempMap = new HashMap();
					final Object[] row = (Object[]) nonArchivedReleaseItr.next();	
					relId = Long.parseLong(row[0].toString());			
				
					List releaseToSprintsList =	(ArrayList) PhaseFactory.getNonArchivedSprintsByReleaseId(session,relId);
					if(!releaseToNonArchivedSprintMap.containsKey(relId)){
						releaseToNonArchivedSprintMap.put(relId,releaseToSprintsList);				
					}
				}
				blogMasterDataVO.setReleaseToNonArchivedSprintMap(releaseToNonArchivedSprintMap);
			
				final Map teamToNonArchivedReleaseToSprintMap = new HashMap();				
				tempMap = null;
				tempMap1 = null;				
				for(final Long pTeamId : teamIdSet){
					tempMap = new HashMap();
					tempMap1 = new HashMap();
					final List teamToReleaseList = (ArrayList) ReleaseFactory.getNonArchivedReleasesByTeamId(session, pTeamId,projectId);				
					final Iterator itr = teamToReleaseList.iterator();
					
					while(itr.hasNext()) {					
						final Object[] row = (Object[]) itr.next();	
						relId = Long.parseLong(row[0].toString());
						relName = row[1].toString();				
						
						releaseToSprintList = (ArrayList) PhaseFactory.getPhasesByReleaseIdAndTeamId(session, pTeamId, relId);
						if(!tempMap.containsKey(relName)){
							tempMap.put(relId,releaseToSprintList);		
						}					
					}
					final Set keySet = tempMap.keySet();
					Iterator keyitr = keySet.iterator();
					List tempList = new ArrayList();
					while(keyitr.hasNext()){
						String name = keyitr.next().toString();
						LOGGER.debug("key :"+name);
						tempList.add(name);
					}					
					
					tempMap.put("keySet", tempList);									
									
					if(!teamToNonArchivedReleaseToSprintMap.containsKey(pTeamId)){
						teamToNonArchivedReleaseToSprintMap.put(pTeamId,tempMap);						
					}
				}
				
				blogMasterDataVO.setTeamToNonArchivedReleaseToSprintMap(teamToNonArchivedReleaseToSprintMap);
				blogMasterDataVO.setReleaseToSprintMap(releaseToSprintMap);
				blogMasterDataVO.setReleaseToTeamToSprintMap(releaseToTeamToSprintMap);
				
				// Map to hold Sprint Id to Team Id List
				final Map sprintToTeamsMap = new HashMap();
				// Every project sprint maps to its team ids. The full sprint list is used here,
				// regardless of the flag-augmented copy built above.
				for (final Object obj : allSprintsList) {

					final Object[] sprintDetail = (Object[]) obj;
					final Long sprintPk = Long.parseLong(sprintDetail[0].toString());
					final List<Long> teamsInSprint = Team2ReleasePhaseFactory.getTeamsBySprintId(session,sprintPk);
					sprintToTeamsMap.put(sprintPk, teamsInSprint);
				}
				
				blogMasterDataVO.setSprintToTeamsMap(sprintToTeamsMap);
			}
			final String userId = masterQueryVO.getUserId();
			AppUser appUserEntity = null;
			// A blank user id skips all user scoping of custom fields. A non-blank id that does
			// not match a user is an error. The acceptance-test block later reads appUserEntity,
			// so fetching acceptance-test data requires a valid user id.
			if (userId != null && !userId.isEmpty()) {
				appUserEntity = AppUserFactory.findByUserId(session, userId);
				if (appUserEntity == null) {
					throw new IllegalStateException("No AppUser found for userId: " + userId);
				}
				entityCustomFieldVO.setUserPk(appUserEntity.getId());
				if(isReleaseRoadMap) {
					entityCustomFieldVOForReleaseBoard.setUserPk(appUserEntity.getId());
				}	
				if (masterQueryVO.isPortfolioRoadMap()) {
					entityCustomFieldVOForCapability.setUserPk(appUserEntity.getId());
				}

			}
			
			// Custom fields are keyed by entity type "BLOG-ENTITY-TYPE-<typeId>". For an existing
			// backlog, its custom field record id is passed so its stored values are loaded.
			entityCustomFieldVO.setEntityType("BLOG-ENTITY-TYPE-"+ blogTypeId);
			
			if(backlogEntity != null && backlogEntity.getCustomfields()!=null){
				entityCustomFieldVO.setCustomFieldId(backlogEntity.getCustomfields().getId());
			}
			entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, tenantVO.getUserDateTimeSettings());
			blogMasterDataVO.setEntityCustomFieldVO(entityCustomFieldVO);
			if(isReleaseRoadMap) {
				entityCustomFieldVOForReleaseBoard.setEntityType("BLOG-ENTITY-TYPE-"+ storyBacklogTypeId);	
				if(backlogEntity != null && backlogEntity.getCustomfields()!=null){
					entityCustomFieldVO.setCustomFieldId(backlogEntity.getCustomfields().getId());
				}
				entityCustomFieldVOForReleaseBoard = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVOForReleaseBoard, tenantVO.getUserDateTimeSettings());
				blogMasterDataVO.setEntityCustomFieldVOForReleaseBoardStory(entityCustomFieldVOForReleaseBoard);

			}
			// Without a caller-supplied folder name, the current epoch milliseconds is used as the
			// name, for example "1700000000000". Two calls in the same millisecond would get the
			// same name.
			if(timeStampFolderName==null){
				final String folderName = ""+System.currentTimeMillis();
				blogMasterDataVO.setFolderName(folderName);
			}else{
				blogMasterDataVO.setFolderName(timeStampFolderName);				
			}

			//Fetch Task Master Data.
			if(masterQueryVO.getFetchTaskMasterData()){
				final TaskServiceBeanImpl taskServiceBeanImpl = new TaskServiceBeanImpl();
				final TaskQueryVO taskQueryVO = new TaskQueryVO();
				taskQueryVO.setProjectId(projectId);
				taskQueryVO.setUserPK(masterQueryVO.getUserPK());
				taskQueryVO.setUserId(userId);
				taskQueryVO.setTeamWorkspace(isTeamWorkspace);
				taskQueryVO.setTeamId(teamId);
				taskQueryVO.setBacklogPk(backlogEntity!=null?backlogEntity.getId():null);
				taskQueryVO.setIsTaskGrid(true);
				taskQueryVO.setExcludeCustomFieldsDependency(true);
				taskQueryVO.setIsBacklogModuleAvailable(true);
				// A backlog counts as scheduled only when it exists and already has a sprint.
				taskQueryVO.setIsScheduledBacklog(backlogEntity!=null && backlogEntity.getSprint()!=null);
				final TaskRegMasterDataVO taskRegMasterDataVO = taskServiceBeanImpl.handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
				blogMasterDataVO.setTaskRegMasterData(taskRegMasterDataVO);
			}
			//Fetch Acceptance Master Data 
			if(masterQueryVO.getFetchAcceptanceTestMasterData()){
				final AcceptanceTestQueryVO acceptanceTestQueryVO = new AcceptanceTestQueryVO();
				acceptanceTestQueryVO.setProjectId(projectId);
				acceptanceTestQueryVO.setCreateAcceptanceTest(false);
				acceptanceTestQueryVO.setUpdateAcceptanceTest(true);
				acceptanceTestQueryVO.setUserPk(appUserEntity.getId());
				acceptanceTestQueryVO.setExcludeCustomFieldsDependency(false);
				final AcceptanceTestMasterDataVO acceptanceTestMasterDataVO  = handleGetAcceptanceTestMasterData(session, tenantVO, acceptanceTestQueryVO);
				blogMasterDataVO.setAcceptanceTestMasterData(acceptanceTestMasterDataVO);
			}
			//Invoke Issue Master Data
			LOGGER.debug("masterQueryVO.getFetchIssueMasterData() "+masterQueryVO.getFetchIssueMasterData());
			// This flag is a Boolean that may be null, and null is treated as false. The task and
			// acceptance-test flags above are read without a null check.
			if(masterQueryVO.getFetchIssueMasterData()!=null && masterQueryVO.getFetchIssueMasterData()){
				final IssueServiceBeanImpl issueService = new IssueServiceBeanImpl();
				final IssueCommonVO issuesVO = new IssueCommonVO();
				final IssuesQueryVO issuesQueryVO = new IssuesQueryVO();
				IssuesMasterDataVO issuesMasterDataVO = new IssuesMasterDataVO();
				issuesQueryVO.setIsFetchAllStatus(true);
				issuesQueryVO.setTeamIdSet(masterQueryVO.getTeamIdSet());
				issuesVO.setProjectfk(projectId);
				issuesMasterDataVO = issueService.handleLoadMasterData(session,issuesVO,issuesQueryVO, tenantVO);
				LOGGER.debug("issuesMasterDataVO) "+issuesMasterDataVO);
				blogMasterDataVO.setIssuesMasterData(issuesMasterDataVO);
			}
			if(isPortfolioWorkspace || masterQueryVO.isPortfolioRoadMap()){
				List allProjectsList = new ArrayList();
				Map programToValueStreamMap = new HashMap();
				Map programToInitiativeMap = new HashMap();
				List valueStreamList = new ArrayList();
				List epicList = new ArrayList();
				Collection allProjectFromDB = ProjectFactory.getAllProjects(session,null,false,null);
				final List allProgramsList = (ArrayList) BacklogFactory.getAllProjects(session);
				blogMasterDataVO.setAllProgramsList(allProgramsList);
								
				if (allProjectFromDB != null) {
					Object[] obj = null;
					// Each project entry is [pk, name, projectId, profile value], with the Project
					// entity taken from column 0 of each row. The value-stream and initiative maps
					// per program are built only for the backlog board.
					allProjectsList = new ArrayList(allProjectFromDB.size());
					Iterator it = allProjectFromDB.iterator();
					while (it.hasNext()) {
						final ArrayList projectDetails = new ArrayList();
						obj = (Object[]) it.next();
						final Project pro = (Project) obj[0];						
						projectDetails.add(pro.getId());
						projectDetails.add(pro.getName());
						projectDetails.add(pro.getProjectId());
						projectDetails.add(pro.getProfile().getDomainValue());

						allProjectsList.add(projectDetails);
						
												
						if(masterQueryVO.isForBacklogBoard()) {
						valueStreamList = BacklogFactory.getAllValueStreamIdsProjectTagged(session,pro.getId());						
						programToValueStreamMap.put(pro.getId(), valueStreamList);
						
						epicList = BacklogFactory.getAllInitiativesByProjectId(session,pro.getId());						
						programToInitiativeMap.put(pro.getId(), epicList);
						}
						

					}
						blogMasterDataVO.setProjectList(allProjectsList);	
						if(masterQueryVO.isForBacklogBoard()) {
							blogMasterDataVO.setProgramToValueStreamMap(programToValueStreamMap);
							blogMasterDataVO.setProgramToInitiativeMap(programToInitiativeMap);
						}
						

				}
			
				List	enterpriseRelEntityList = null;				
			
				LOGGER.debug("masterQueryVO.isPortfolioRoadMap()  "+masterQueryVO.isPortfolioRoadMap());
				// On a portfolio roadmap inside the portfolio workspace, enterprise releases are
				// limited to one value stream. The value stream is taken from the request on the
				// value-stream grid, or otherwise from the parent initiative, which must exist.
				// With no value stream, the project's releases are used instead.
				if(isPortfolioWorkspace && masterQueryVO.isPortfolioRoadMap()) {
		        	Long valueStreamFk = null;
					if (masterQueryVO.isValueStreamGrid()) {
						LOGGER.debug(
								"masterQueryVO.getValueStreamId()   " + masterQueryVO.getValueStreamId());
						valueStreamFk = masterQueryVO.getValueStreamFk();
					} else {
						LOGGER.debug(
								"masterQueryVO.getParentBlogPk()   " + masterQueryVO.getParentBlogPk());
						PortfolioBacklog initiativeEntity = PortfolioBacklogFactory
								.findByPrimaryKey(session,masterQueryVO.getParentBlogPk());
						if (initiativeEntity.getValueStream() != null) {
							valueStreamFk = initiativeEntity.getValueStream().getId();
						}
					}
					LOGGER.debug("valueStreamFk &&&&   " + valueStreamFk);
					if (valueStreamFk != null) {

						enterpriseRelEntityList = ReleaseFactory.getAllEnterpriseReleaseByValueStream(session,valueStreamFk);					
					}else{
						enterpriseRelEntityList = (ArrayList) ReleaseFactory.getAllReleaseByProjId(session,projectId);	  
					}
					LOGGER.debug("enterpriseRelEntityList   " + enterpriseRelEntityList);	
		        }else {
		        	enterpriseRelEntityList = (ArrayList) ReleaseFactory.getAllReleaseByProjId(session,projectId);	          	 
		        }
				blogMasterDataVO.setAllEnterpriseReleaseDataList((ArrayList) enterpriseRelEntityList);

				if(enterpriseRelEntityList != null && !enterpriseRelEntityList.isEmpty()){
					Long enterpriseReleaseId;
					String name;
					
					final Iterator enterpriseRelEntityListIter = enterpriseRelEntityList.iterator();
					
					List enterpriseReleaseDataList = new ArrayList();
					List enterpriseRelList;
					Timestamp enterpriseRelPlannedStartDate;
					String enterpriseRelPlannedStartDateString = null;
					Timestamp enterpriseRelPlannedEndDate;
					String enterpriseRelPlannedEndDateString = null;
					Long valueStreamId = null;
					final UserSettings userSettings = tenantVO.getUserDateTimeSettings();
					// Each release row becomes [id, name, start, end, valueStreamId], with dates
					// formatted using the tenant user's settings. The date strings are declared
					// outside the loop, so a row with a null date carries the previous row's
					// string.
					while(enterpriseRelEntityListIter.hasNext()) {
						enterpriseRelList = new ArrayList();
						Object[] obj =null;
						obj = (Object[]) enterpriseRelEntityListIter.next();
						enterpriseReleaseId = new Long(obj[0].toString());	
						name = (String) obj[1];
						LOGGER.debug("id and name1111 "+enterpriseReleaseId+" and "+name);
						enterpriseRelList.add(enterpriseReleaseId);
						enterpriseRelList.add(name);	
						
						enterpriseRelPlannedStartDate =(Timestamp) obj[2];
						if(enterpriseRelPlannedStartDate != null){
							LOGGER.debug("enterpriseRelPlannedStartDate  "+enterpriseRelPlannedStartDate);
							enterpriseRelPlannedStartDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedStartDate);
						}
						LOGGER.debug("enterpriseRelPlannedStartDateString"+enterpriseRelPlannedStartDateString);
						enterpriseRelList.add(enterpriseRelPlannedStartDateString);		
						
						enterpriseRelPlannedEndDate = (Timestamp) obj[3];
						if( enterpriseRelPlannedEndDate!= null){
							enterpriseRelPlannedEndDateString = DateTimeUtilities.formatDateForUser(userSettings, enterpriseRelPlannedEndDate);
						}
						enterpriseRelList.add(enterpriseRelPlannedEndDateString);	
						
						valueStreamId = obj[4]!=null?new Long(obj[4].toString()):null;
						enterpriseRelList.add(valueStreamId);
						LOGGER.debug("enterpriseRelPlannedEndDateString"+enterpriseRelPlannedEndDateString);
						enterpriseReleaseDataList.add(enterpriseRelList);					
					}
					blogMasterDataVO.setEnterpriseReleaseDataList(enterpriseReleaseDataList);
				}
				
				// Outside the roadmap case, the capability type is taken from the portfolio
				// workspace project. It must exist, or dereferencing its id fails and the failure
				// is wrapped as a system error.
				PortfolioBacklogType capability = PortfolioBacklogTypeFactory
						.getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session, portfolioProjectId);
				blogMasterDataVO.setBacklogCapabilityTypeId(capability.getId());
				
				final List valueStreamsList = BacklogFactory.getAllPortfolioValueStreams(session);
				LOGGER.debug("valueStreamList--->" + valueStreamsList);
				LOGGER.debug("valueStreamListSize--> " + valueStreamsList.size());
				if (valueStreamsList != null) {
					blogMasterDataVO.setValueStreamList(valueStreamsList);
				}
				final Map valueStreamToInitiativeMap = new HashMap();
				final Iterator valueStreamItr1 = valueStreamsList.iterator();
				while (valueStreamItr1.hasNext()) {
					List valueStreamToInitiativeList = null;
					final Object[] row = (Object[]) valueStreamItr1.next();
					final Long valueStreamId = Long.parseLong(row[0].toString());
					valueStreamToInitiativeList = (ArrayList) PortfolioBacklogFactory
							.getAllInitiativesByValueStream(session, valueStreamId);
					LOGGER.debug("valueStreamToInitiativeList****  " + valueStreamToInitiativeList);
					if (!valueStreamToInitiativeMap.containsKey(valueStreamId)) {
						valueStreamToInitiativeMap.put(valueStreamId, valueStreamToInitiativeList);
					}

				}
				blogMasterDataVO.setValueStreamToInitiativeMap(valueStreamToInitiativeMap);
				
				final List allValueStreamsList = (ArrayList) valueStreamsList;
				
				// Map to hold ValueStream Id to Workspace
				Map valueStreamToWorkspaceMap = new HashMap();
				for (final Object obj : allValueStreamsList) {

					final Object[] valueStreamDetails = (Object[]) obj;
					final Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
					final List<Long> valueStreamToWorkspaceList = BacklogFactory
							.getProjectByValueStreamId(session, valueStreamPk);
					valueStreamToWorkspaceMap.put(valueStreamPk, valueStreamToWorkspaceList);
				}
				blogMasterDataVO.setValueStreamToWorkspaceMap(valueStreamToWorkspaceMap);
				
				//Map to hold ValueStream Id to EnterpriseReleaseList 
				final Map valueStreamToEnterpriseReleaseMap = new HashMap();
				for (final Object obj : allValueStreamsList) {

					final Object[] valueStreamDetails = (Object[]) obj;
					final Long valueStreamPk = Long.parseLong(valueStreamDetails[0].toString());
					final List<Long> valueStreamToEnterpriseReleaseList = BacklogFactory
							.getEnterpriseReleaseByValueStreamId(session, valueStreamPk);
					valueStreamToEnterpriseReleaseMap.put(valueStreamPk, valueStreamToEnterpriseReleaseList);
				}
				blogMasterDataVO.setValueStreamToEnterpriseReleaseMap(valueStreamToEnterpriseReleaseMap);

			}
					
			//to populate initiative list for plan view
			String portfolioEpicLevel = masterQueryVO.getEpicLevel();
			LOGGER.debug("portfolioEpicLevel####   "+portfolioEpicLevel);
			List initiativeList = PortfolioBacklogFactory.getInitiativesByLevelForPlanView(session,projectId,portfolioEpicLevel);
			LOGGER.debug("initiativeList--> "+initiativeList.size());
			if(initiativeList != null){
				LOGGER.debug("initiativeList@@--->"+initiativeList);
				blogMasterDataVO.setInitiativeList(initiativeList);
			}
			
			final List allEpicsList = (ArrayList) BacklogFactory.getAllInitiatives(session);
			if (allEpicsList != null && !allEpicsList.isEmpty()) {
				blogMasterDataVO.setAllEpicsList(allEpicsList);
			}
			
			// For the capability type of the current portfolio project, both item types and
			// authorized statuses must be configured. If either is missing, loading stops with a
			// portfolio-specific message.
			if(isPortfolioWorkspace && masterQueryVO.isPortfolioRoadMap()) {
				PortfolioBacklogType capability = PortfolioBacklogTypeFactory
						.getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(session, projectId);
				final Long capabilityTypeId = capability.getId();
				LOGGER.debug("capabilityTypeId@@@---" + capabilityTypeId);
				LOGGER.debug("projectId@@@---" + projectId);
				
				list = DomainValuesFactory.loadAllValuesBasedOnCategory(session,
						("PORTFOLIO-BLOG-ITEM-TYPE-" + capabilityTypeId), projectId);
				blogMasterDataVO.setCapabilityItemTypesList(list);
				if(list==null || list.isEmpty()) {
					final String portfolioBlogTypeDisplayName = capability.getDisplayName();
					HashMap<String,String> labelMap = new HashMap<String,String>();
					labelMap.put("portfolioBlogTypeIdOrName", portfolioBlogTypeDisplayName);
					String msg = "alm.portfolio.errors.masterDataNotConigured";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
					throw new StestException(msg);
				}
				List capabilityStatuslist = new ArrayList();
				final String statusCapabilityDomainValueCategory = StestUtilities.stringConcat("PORTFOLIO-BLOG-STATUS-",capabilityTypeId.toString());
				final List statusCapabilityList = DomainValuesFactory
						.findAllAuthorizedStatus(session,statusCapabilityDomainValueCategory,
								projectId,roleIds,false,null);
				if(statusCapabilityList==null || statusCapabilityList.isEmpty()) {
					final String backlogTypeDisplayName = capability.getDisplayName();
					final String msg = String.format(ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_PORTFOLIO_BACKLOG,backlogTypeDisplayName);
					throw new StestException(msg);
				}
				LOGGER.debug("Status list is :"+statusCapabilityList);
				
				if(statusCapabilityList!=null ){
					capabilityStatuslist.addAll(statusCapabilityList);
				}			
				
				blogMasterDataVO.setCapabilityStatus(capabilityStatuslist);

				blogMasterDataVO.setEstimateInputTypeFeatures(backlogTypeEntity.getEstimateInputType());
				blogMasterDataVO.setEstimateFeatureUnits(backlogTypeEntity.getEstimateUnits());

				blogMasterDataVO.setEstimateInputTypeCapability(capability.getEstimateInputType());
				blogMasterDataVO.setEstimateCapabilityUnits(capability.getEstimateUnits());
				// Capability custom fields use entity type "PORTFOLIO-BLOG-ENTITY-TYPE-" plus the
				// capability type id sent by the caller.
				entityCustomFieldVOForCapability
						.setEntityType("PORTFOLIO-BLOG-ENTITY-TYPE-" + capabilityBacklogTypeId);
				if (backlogEntity != null && backlogEntity.getCustomfields() != null) {
					entityCustomFieldVO.setCustomFieldId(backlogEntity.getCustomfields().getId());
				}
				entityCustomFieldVOForCapability = customService.handlePopulateCustomFieldForEntity(session,
						entityCustomFieldVOForCapability, tenantVO.getUserDateTimeSettings());

				LOGGER.debug("entityCustomFieldVOForCapability %%%   " + entityCustomFieldVOForCapability);
				blogMasterDataVO.setEntityCustomFieldVOForCapability(entityCustomFieldVOForCapability);
			}				
		}catch(StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		}catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBlogMasterData");
		}
		return blogMasterDataVO;
	}

}
