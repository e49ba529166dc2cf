/*
 * Serves the agile board screens: it loads backlog, portfolio, enterprise-roadmap, task and
 * acceptance-test boards and performs the few writes a board makes. handleLoadBoard routes a
 * request to a private builder that runs factory queries, walks each returned Object[] row by
 * column position, and fills a BoardVO with cards, swimlanes, counts and release or sprint
 * roll-ups. BoardParamsVO is shared state: builders write derived flags, type names and rewritten
 * filter maps into it before the factory queries that read them. Status moves, card colours and
 * saved card order are written through the Hibernate session with audit data, and the status move
 * and order save reject stale edits by timestamp.
 */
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
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogQueryVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioMasterDataVO;
import com.tcs.stest.alm.vo.board.BoardMasterDataVO;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.UiStateVO;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.StoryBoardStage;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.Team2AppUserPhaseFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import org.hibernate.HibernateException;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestListVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestVO;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogFactory;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogTypeFactory;
import com.tcs.stest.alm.vo.backlog.portfolio.BoardPortfolioVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogVO;
import java.util.Arrays;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseRelease;
import com.tcs.stest.alm.entity.rplan.portfolio.EnterpriseReleaseFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.rplan.portfolio.EnterpriseRelVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import com.tcs.stest.alm.entity.BoardToItemJsonOrderImpl;
import com.tcs.stest.alm.entity.EntityBoardBgColor;
import com.tcs.stest.alm.entity.EntityBoardBgColorFactory;
import com.tcs.stest.alm.entity.EntityBoardBgColorImpl;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.base.vo.CustomFieldDataVO;

/**
 * Session bean whose handle* methods are the concrete bodies behind BoardServiceBean. Its only
 * field is the static logger, so each call works only on the Hibernate session and value objects
 * passed in. Helper services such as BacklogServiceBeanImpl, TaskServiceBeanImpl and
 * CustomFieldServiceBeanImpl are created with new inside the methods that need them rather than
 * held between calls.
 */
public class BoardServiceBeanImpl extends BoardServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(BoardServiceBeanImpl.class.getName());
	
	/**
	 * Routes the load by board kind, tested in this order: story board, portfolio board, portfolio
	 * roadmap. A request flagged as more than one kind is served by the first match. When
	 * getFetchReleasesAlone is true, or no kind matches, the caller gets back an empty BoardVO. A
	 * StestException is logged and rethrown unchanged, any other Throwable is logged and wrapped
	 * in StestSystemException, and the timing started at entry is closed in finally on every path.
	 */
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
					// The defect-module flag is stored on boardParamsVO before the builder runs
					// because getBacklogBoardDetails reads it back near its end to decide whether
					// the backlog-status to defect-status mapping is attached to the board.
					boardParamsVO.setIsDefectsModuleAvailable(StestUtilities.isDefectModuleAvailable(sess, boardParamsVO.getProjectPk()));
					// The builder fills boardVO in place, so its return value is not needed here;
					// boardVO is returned after the try block.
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
	
	/**
	 * Builds a backlog board for one backlog type. With getFetchMasterData set it only runs the
	 * master-data fetch. Otherwise it derives type flags into boardParamsVO, prepares custom-field
	 * column queries, reads a total count and a page of rows, turns each row into a
	 * BoardBacklogVO, optionally sorts cards into swimlanes, then adds status counts, team/status
	 * grouping, release and sprint roll-ups, program team lists, saved card order and WIP limits,
	 * each depending on the view flags in boardParamsVO.
	 */
	private BoardVO getBacklogBoardDetails(
			org.hibernate.Session sess, 
			TenantVO customer,
			BoardParamsVO boardParamsVO,
			BoardVO boardVO) throws StestException, Exception {
		LOGGER.debug(":@getBacklogBoardDetails");
		// Kept for formatting the release and sprint dates of the roadmap and sprint views in the
		// user's own date format further down.
		UserSettings userSettings = customer.getUserDateTimeSettings();
		// The master-data request is served by handleFetchMasterDataForBoards; none of the board
		// loading below runs in that case.
		if (boardParamsVO.getFetchMasterData()) {
			handleFetchMasterDataForBoards(sess, customer, boardParamsVO);
		}
		else {
			//also set sort by depending on the backlog level for enterprise board(portfolio_release_level)
			LOGGER.debug(":@boardParamsVO.getQueryVO().setSortBy "+boardParamsVO.getQueryVO().getSortBy());
			
			//check if its a teamworkspace or not
			boolean isTeamWork = boardParamsVO.getQueryVO().getIsTeamWorkspace();
			LOGGER.debug("Qry :@isTeamWorkspace: "+isTeamWork);
			// The backlog level changes the shape of each result row: see the rank column handling
			// in the row reader below.
			String backlogLevel = boardParamsVO.getBlogLevel();
			LOGGER.debug("Qry :@backlogLevel: "+backlogLevel);

			// Direction is forced to ascending on every board load whatever the client sent; only
			// the sort column varies with the level.
			boardParamsVO.getQueryVO().setDirection("ASC");
			LOGGER.debug("Qry :@constant Level: Portfolio_Release_Level");
			// Rows at Portfolio_Release_Level carry no rank column (the row reader skips it at
			// this level), so sorting uses the backlog primary key instead.
			if (backlogLevel.equalsIgnoreCase("Portfolio_Release_Level")) {
				boardParamsVO.getQueryVO().setSortBy("blogPk");
			}
			// The backlog type steers later steps: its name selects the Feature and Story
			// branches, its child type decides whether child-count columns are read from each row,
			// and its leaf flag feeds the claimable check.
			BacklogType backlogType  = BacklogTypeFactory.findByPrimaryKey(sess, boardParamsVO.getBlogTypePk());
			
			String blogTypeName = backlogType.getName();
			boardParamsVO.setBlogTypeName(blogTypeName);
			//set value for hasChildBlogType
			Boolean hasChildBlogType = false;
			// A child type means each row carries a pair of child-count columns; the flag goes
			// into boardParamsVO for the query and is also tested by the row reader to stay
			// aligned with those columns.
			if (backlogType.getChildBacklogType() != null) {
				hasChildBlogType = true;
			}
			// Getting leaf value 
			boolean isLeafType = false;
			// A null leaf flag counts as not leaf, and a card of a non-leaf type is not marked
			// claimable in the row loop.
			if(backlogType != null) {
				isLeafType   = backlogType.getIsLeaf()!= null ? backlogType.getIsLeaf().booleanValue() : false; 
			}
			// Estimate input type of this backlog type, handed to the query side through
			// boardParamsVO together with the child-type flag.
			String estimateInputType = backlogType.getEstimateInputType();
			boardParamsVO.setHasChildBlogType(hasChildBlogType);
			boardParamsVO.setBlogEstimateInputType(estimateInputType);
			
			// Fetching the Portfolio project or not
			Project project = ProjectFactory.findByPrimaryKey(sess, boardParamsVO.getProjectPk());
			// The project's portfolio flag decides later which id, program or project, is passed
			// when the roadmap view loads its active releases.
			LOGGER.debug("isPortfolio board : "+project.getPortfolioProject().booleanValue());
			Boolean isPortfolioBoard = project.getPortfolioProject().booleanValue();
			boardParamsVO.setPortfolioBoard(isPortfolioBoard);
			
			//add custom fields for backlogs
			// appending custom data for backlogs  
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			// The join column uses the alias blog of the backlog queries, so the custom-field
			// select pieces attach to each backlog's own custom field row.
			customFieldQueryVO.setJoinColumnName("blog.customfields_fk");
			
			// A second holder, filled only in the roadmap view, carries the Story type's custom
			// columns so story cards on the planning board can show their own fields.
			CustomFieldQueryVO customFieldQueryVOForStory = new CustomFieldQueryVO();
			customFieldQueryVOForStory.setJoinColumnName("blog.customfields_fk");
			
			// Custom fields and domain categories are keyed by a string built from the type pk;
			// for a type pk of 12 this gives BLOG-ENTITY-TYPE-12, and the same prefix is used for
			// the status and item-type categories further down.
			String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", boardParamsVO.getBlogTypePk().toString());
		    CustomFieldsQueryManager customQuery = null;			
		    CustomFieldsQueryManager customQueryForStory = null;			

			//for the roadmap view, also prepare the custom field query for stories
			if(boardParamsVO.isRoadmapView()) {
				// NEED TO FETCH CUSTOM FIELD FOR STORY TOO IN PLANNING BOARD DISPLAY
				BacklogType blogType = BacklogTypeFactory.findByName(sess, "Story", boardParamsVO.getProjectPk());
				// Story is looked up by name within the project; when no such type exists
				// customQueryForStory stays null and the story holder receives no custom columns.
				if(blogType != null) {
					String backlogStoryTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", blogType.getId().toString());
					customQueryForStory = new CustomFieldsQueryManager(sess,customFieldQueryVOForStory,backlogStoryTypeDV,boardParamsVO.getProjectPk(),customer.getUserDateTimeSettings(),null);
					LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching Stories"+customFieldQueryVOForStory.getSelectClause());
				}
			}
			// Feature custom fields are configured in the portfolio workspace project, so their
			// column setup is read with that project id rather than the board's own project pk.
			if(blogTypeName.equalsIgnoreCase("Feature")){
				// Getting the portfolio workspace project ID
				Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(sess);
				// The portfolio workspace details map carries the workspace project id under the
				// key projectId.
				Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
				customQuery = new CustomFieldsQueryManager(sess,customFieldQueryVO,backlogEntityTypeDV,portfolioProjectId,customer.getUserDateTimeSettings(),null);
				LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching Feature "+customFieldQueryVO.getSelectClause());
			}else{
				   customQuery = new CustomFieldsQueryManager(sess,customFieldQueryVO,backlogEntityTypeDV,boardParamsVO.getProjectPk(),customer.getUserDateTimeSettings(),null);
				   LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching blogs"+customFieldQueryVO.getSelectClause());
			}
			
			// Chooses which custom-field holder the data query uses in the roadmap view: the Story
			// holder only when it selects more custom columns than the backlog-type holder, e.g. 5
			// story columns against 3 gives true; equal counts or a missing count keep the
			// backlog-type holder.
			boolean appendStoryCustomFieldQueryVO = false;
			// ONLY AFTER STORY GETS CUSTOM FIELDS SET AND IT EXCEEDS COUNT OF FETCH CUST FIELD..SET VALU to TRUE
			if(boardParamsVO.isRoadmapView() && customFieldQueryVOForStory != null && (customFieldQueryVOForStory.getNoOfColumns() !=null
					&& customFieldQueryVO.getNoOfColumns() != null) &&  customFieldQueryVOForStory.getNoOfColumns() > customFieldQueryVO.getNoOfColumns()){
				appendStoryCustomFieldQueryVO = true;
			}
			
		    // This service supplies the custom-field map that transformQuery needs to turn custom
		    // filter names into query terms.
		    CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
		    
			// Fetching custom field data for the backlog type
			Map customFieldDataVOMap = new HashMap();
			// Loads the configured custom fields of the backlog type as a map; it is passed to
			// transformQuery so filters on custom fields can be resolved.
			customFieldDataVOMap = customService.handleFormKeyMapForCustomField(sess,null,"BLOG-ENTITY-TYPE-"+boardParamsVO.getBlogTypePk(),boardParamsVO.getProjectPk(),null,false,null,false,true,userSettings,null);
			
			// Custom field info rows for this entity type and project with flag Y are formed into
			// a second map and merged on top with putAll, so a key present in both takes the
			// merged value.
			Collection customfState = CustomFieldInfoFactory.findByEntityAndProject(sess,"BLOG-ENTITY-TYPE-"+boardParamsVO.getBlogTypePk(),boardParamsVO.getProjectPk(),"Y");
			if (customfState != null && !customfState.isEmpty()) {
				Map deletedCustomFieldDataVOMap = customService.handleFormCustomFieldDataVO(sess,boardParamsVO.getProjectPk(),customfState,false);
				if(deletedCustomFieldDataVOMap != null && !deletedCustomFieldDataVOMap.isEmpty()) {
					customFieldDataVOMap.putAll(deletedCustomFieldDataVOMap);
				}				
			}

			// Filter preparation order matters: the client filter map is copied into the query VO,
			// transformQuery rewrites it using the custom-field map, then the separate story and
			// feature filter maps are rewritten on boardParamsVO, and only then copied into the
			// query VO that the factories read.
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			boardParamsVO.getQueryVO().setFilterMap(boardParamsVO.getBacklogFilterMap());
			backlogService.transformQuery(boardParamsVO.getQueryVO(), customFieldDataVOMap, customer.getUserDateTimeSettings());
			// Rewrites the story and feature filter maps held on boardParamsVO in place; the two
			// lines after it copy the rewritten maps into the query VO.
			constructFiltersForFeatureandStory(boardParamsVO);
			boardParamsVO.getQueryVO().setBacklogStoryFilterMap(boardParamsVO.getBacklogStoryFilterMap());
			boardParamsVO.getQueryVO().setBacklogFeatureFilterMap(boardParamsVO.getBacklogFeatureFilterMap());
			
			// A null or empty group-by field means a plain board; any other value turns on
			// swimlanes and loads a category list for them.
			String boardGroupByField = boardParamsVO.getGroupByField();
			String boardGroupByDispField = null; 
			boolean boardIsGroupBy = boardGroupByField != null && !"".equals(boardGroupByField) ? true : false;
			
			LOGGER.debug("boardParamsVO.getGroupByField()  "+boardParamsVO.getGroupByField()+" boardIsGroupBy "+boardIsGroupBy );
			List categorylist = null;
			// Each group-by kind loads its category rows into categorylist. The swimlanes built
			// after the row loop follow this list in order and read obj[0] as id and obj[1] as the
			// lane label, so each branch must return rows of that shape.
			if (boardIsGroupBy) {
				
				//get the swimlanes and add backlogs to them, start by getting all values for swimlanes
				Long projectId = boardParamsVO.getProjectPk();
				// listOfValues is rebuilt for every category row inside the loops below.
				List listOfValues =  null;
				
				// Team and Owner are matched ignoring case; itemTypeValue is matched exactly.
				if (boardGroupByField.equalsIgnoreCase("Team")) {
					boardGroupByDispField = "Team";
					// Team rows give the team id at obj[0]; the team name at obj[1] later labels
					// the lane and must equal the team name read into each card for the card to
					// land in it.
					List allTeamList = (ArrayList)BacklogFactory.getTeamsByProject(sess,projectId);
					Iterator teamItr = allTeamList.iterator();
					while(teamItr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])teamItr.next();
						Long teamId = new Long(obj[0].toString());						
						listOfValues.add(teamId);						
					}
					categorylist = allTeamList;
					LOGGER.debug("allTeamList--"+allTeamList);
					
				} else if (boardGroupByField.equalsIgnoreCase("Owner")) {
					// User rows for the project give the user id at obj[0], the display name at
					// obj[1] and the user pk at obj[2]. appUserArray pairs each user id with the
					// name followed by the id in brackets, e.g. userA and Name A give Name
					// A(userA). An empty user list leaves categorylist null, so no per-user lanes
					// are built.
					boardGroupByDispField = "Owner";
					List userList = (ArrayList)AppUser2ProjectMapFactory.findUsersByProjectId(sess, projectId, BaseConstants.C_NO_FLAG.charAt(0));
					
					if(userList != null && !userList.isEmpty()){
						LOGGER.debug("projectId "+projectId+" userLis "+userList.size());
						
						String appUserArray [][] = new String [userList.size()][2];	
						Iterator itr = userList.iterator();
						int j =0;
						while(itr.hasNext()){
							listOfValues =  new ArrayList();
							Object[] obj = (Object[])itr.next();
							appUserArray[j][0] = obj[0].toString();
							appUserArray[j][1] = obj[1].toString()+"("+obj[0].toString()+")";							
							j++;
							listOfValues.add(new Long(obj[2].toString()));
							
						}
					
						categorylist = userList;
						LOGGER.debug("appUserArray--"+appUserArray);
					}
					
					
				}else if (boardGroupByField.equals("itemTypeValue")) {
					// Item-type lanes come from the BLOG-ITEM-TYPE-<typePk> category of this
					// project; each card's type name is matched against obj[1] of these rows.
					boardGroupByDispField = "Type";
					List itemTypeList = DomainValuesFactory.loadAllValuesBasedOnCategory(sess,"BLOG-ITEM-TYPE-"+boardParamsVO.getBlogTypePk(),projectId);
					LOGGER.debug("Item Types "+itemTypeList.size());
					Iterator itr = itemTypeList.iterator();
					while(itr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])itr.next();
						Long itemTypeId = new Long(obj[0].toString());						
						listOfValues.add(itemTypeId);						
					}
					categorylist = itemTypeList;
				}else if(boardParamsVO.isCustomField()){
					// Fetching custom master data
					boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
					// Custom-field grouping: the category domain value for this backlog type is
					// found first, and the values of the chosen field under that category become
					// the lanes; the lane header uses the display name supplied in the params.
					LOGGER.debug("backlogEntityTypeDV@@@   "+backlogEntityTypeDV);
					
					// The category lookup is by the BLOG-ENTITY-TYPE-<typePk> id within the
					// project; its id scopes the custom field values loaded next.
					DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainIdAndProject(sess, backlogEntityTypeDV, projectId);
					LOGGER.debug("domainCategory.getId()   "+domainCategory.getId());
					
					List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(sess,boardGroupByField,domainCategory.getId(),projectId);
					LOGGER.debug("customFieldValueList "+customFieldValueList.size());
					Iterator itr = customFieldValueList.iterator();
					while(itr.hasNext()){
						listOfValues =  new ArrayList();
						Object[] obj = (Object[])itr.next();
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
				// Per-lane totals come from a separate count query over the category list, so they
				// cover all matching backlogs rather than only the page of rows read below; the
				// field name is passed in lower case.
				List blogGroupByFieldCounts = BacklogFactory.getAllBacklogsCountByGroupByField(sess, boardParamsVO.getProjectPk(), boardParamsVO, categorylist, boardGroupByField.toLowerCase());
				boardVO.setBlogGroupByFieldCounts(blogGroupByFieldCounts);					
			}
			List backlogList = null;
			int totalBacklogsCount = 0;
			LOGGER.debug("isProgramBoard "+boardParamsVO.isProgramBoard());
				// The program board runs the same factory call twice: with the count flag true it
				// returns a list whose first element is the total, and with false it returns the
				// page of data rows. An empty count result is treated as 0.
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
					// Other boards use a dedicated count query and a data query; the data query
					// receives the Story custom-field holder only in the roadmap case chosen
					// above, otherwise the backlog-type holder.
					totalBacklogsCount  = BacklogFactory.getAllBacklogCountForBacklogBoard(sess, boardParamsVO, customFieldQueryVO);
					LOGGER.debug("totalBacklogsCount "+totalBacklogsCount);
					backlogList = BacklogFactory.getAllBacklogsForBacklogBoard(sess, boardParamsVO, false, boardParamsVO.isRoadmapView() && appendStoryCustomFieldQueryVO ? customFieldQueryVOForStory : customFieldQueryVO );
				}
			int fetchedBacklogsCount = 0;
			if (backlogList != null && !backlogList.isEmpty()){
				fetchedBacklogsCount = backlogList.size();
				LOGGER.debug("fetchedBacklogsCount "+fetchedBacklogsCount);
			}				
			// Maps each lane label to the cards found for it, keyed by display text rather than
			// id; the swimlanes built after the loop look cards up here by the category row's
			// label.
			Map<String, ArrayList> blogGroupByFieldToBacklogVOsListMap = new LinkedHashMap();
			ArrayList<BoardBacklogVO> backlogVOs = null;
			ArrayList<Long> blogPks = new ArrayList<Long>();
            Object[] row = null;
            int i = 0;
            int counter = 0;
            Long blogPk = null;
            // First pass over the page reads only the pk column, row[0], of each row.
            for (i = 0; i < backlogList.size(); i++) {
                row = (Object[]) backlogList.get(i);
                blogPk = new Long(row[0].toString());
                LOGGER.debug("blogPk : "+blogPk);
                blogPks.add(blogPk);
                
            }
            LOGGER.debug("blogPks : "+blogPks);
           
            // The per-row variables are declared once outside the loop and reset at the top of
            // each iteration, so a column that a given row does not carry starts from null, zero
            // or false instead of the previous row's value.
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
				// One timestamp for the whole load is placed on every card as its lastReadOn;
				// handleChangeBacklogStatus compares a card's lastReadOn with the backlog's last
				// update time and refuses the move when the backlog changed after it.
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
				// Refreshed for every row, it is the reference point for both lead time and
				// waiting time in milliseconds.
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
			    
				// The lane label and id picked for each card from the group-by field; a card with
				// grouping on but a null label is not placed in any lane.
				String boardGroupByFieldValue = null;
				Long boardGroupByFieldId = null;
				Long customFieldFk = null;
				
				 boolean readOnly = false;
				 String sprintStatusStateType = null;
				String dependencyColor = null;
				boolean hasDependency = false;
				String dependencyStatusDomainId = null;
				// Second pass: one BoardBacklogVO per row, built from the row's columns in the
				// order the board query selects them.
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
						
			            // counter walks the columns of this row; it is set back to 0 for every
			            // row.
			            row = (Object[]) backlogList.get(i);
			            
			            // Reads below either use row[counter] and then advance, or pre-increment
			            // with row[++counter]; a statement ending in counter++ after a ++counter
			            // read moves onto the next unread column. The mix must stay in step with
			            // the query's column list, since one stray step shifts every later field.
			            counter = 0;
			            
						// Every row starts with 0 pk, 1 backlog id, then the effort columns 2
						// planned, 3 consumed, 4 remaining and 5 projected. Pk, id, type, type id,
						// status, status id, summary, type pk and type name are read without null
						// checks, so those columns must be filled.
						blogPk = new Long(row[counter++].toString());
						LOGGER.debug("blogPk "+blogPk);
						blogId = row[counter++].toString();
						LOGGER.debug("blogId "+blogId);
						plannedEffort = row[counter] != null ? new Double(row[counter].toString()) : null;
						consumedEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						remainingEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						projectedEffort = row[++counter] != null ? new Double(row[counter].toString()) : null;
						// After projected effort counter points at column 6, the first column that
						// depends on the backlog level.
						counter++;
						// The rank column exists only below Portfolio_Release_Level. With it
						// present typeIconCls is read from column 7; at that level it is read from
						// column 6 and every later column shifts down by one.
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
						
						// Sprint status state type, used further down: a card in a sprint whose
						// state type is B is marked read only.
						sprintStatusStateType = row[++counter] != null ? row[counter].toString() : null;
						teamPk = row[++counter]!= null ? new Long(row[counter].toString()) : null;
						teamName = row[++counter] != null ? row[counter].toString() : null; counter++;
						status = row[counter++].toString();
						statusColor = row[counter] != null ? row[counter].toString(): null;
						stateType = row[++counter] != null ? row[counter].toString() : null;
						counter++;
						// With the rank column present the status id sits at column 20 and the
						// summary at 21; the summary is read without a null check.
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
						// Counting from rank at 6, the backlog type pk is column 34 and the type
						// name 35, estimate units 36, estimate input type 37 and the custom field
						// fk 38, so the optional column pairs start at 39 (one lower at
						// Portfolio_Release_Level).
						blogTypeId = Long.parseLong(row[counter++].toString());
						backlogTypeName = row[counter].toString(); counter++;
						LOGGER.debug("blogTypeId : "+blogTypeId+"backlogTypeName : "+backlogTypeName);
						estimateUnits = row[counter] != null ? row[counter].toString() : null;
						blogEstimateInputType = row[++counter] != null ? row[counter].toString() : null;
						
						// The custom field fk is the stored value id used to resolve the lane
						// label when grouping by a custom field.
						customFieldFk = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						LOGGER.debug("customFieldFk!!!!!   "+customFieldFk);
						
						LOGGER.debug("ownerProfilePhotoLocation "+ownerProfilePhotoLocation+"owner name"+ownerUserName);
						// A card whose owner has no profile photo gets a text label and colour
						// from BaseUtilities.getUserText, read from its userText and textColor
						// keys.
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
							// The child-count pair is present only under the condition above
							// (child type, Feature type, roadmap view or program board); the test
							// must stay identical to the one the query uses, or counter lands on
							// the wrong columns for every later field.
							doneChildBlogCount  = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						}
			
						// The story-point pair follows only for a Feature type, the roadmap view
						// or the program board.
						if (blogTypeName.equalsIgnoreCase("Feature")
								|| boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()) {
							// Getting total storypoints and done storypoints
							totalStoryPointCount = row[counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;
							doneStoryPointCount  = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
						}
						
						// added for Kanban
						kanbanStageFk = row[counter] != null ? new Long(row[counter].toString()) : null;
						// Kanban stage id and name come next, followed by createdOn.
						kanbanStageName = row[++counter] != null ? row[counter].toString() : null;
						
						// Lead time is the age of the backlog in milliseconds, e.g. created 3 days
						// before the load gives 259200000.
						createdOn = row[++counter] != null ? (java.sql.Timestamp)row[counter] : null;counter++;
						if (createdOn != null) {
							leadTime = currentTime - createdOn.getTime();
						}
						// Getting tagged workspace name and id
						taggedWorkspaceId = row[counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;
						// Tagged workspace id and name; on portfolio boards they choose the group
						// the card falls under in the team/status grouping.
						taggedWorkspaceName = row[++counter] != null ? row[counter].toString() : null;counter++;
						
					      //initiative and capability
					    if(backlogTypeName.equals("Feature") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()){
						// Initiative and capability ids and summaries are present for a type named
						// exactly Feature, or in the roadmap or program view; the trailing
						// counter++ moves past the last of the four.
						initiativeId = row[counter] != null ? row[counter].toString() : null;
						initiativeSummary = row[++counter] != null ? row[counter].toString() : null;
						capabilityId = row[++counter] != null ? row[counter].toString() : null;
						capabilitySummary = row[++counter] != null ? row[counter].toString() : null;
						counter++;
					    }
					    
					    // modifiedOn feeds the waiting time computed below; createdOn stands in
					    // when it is null.
					    modifiedOn =  row[counter] != null ? (java.sql.Timestamp)row[counter] : null; counter++;
					    
					    // Task, acceptance test, defect story and story counts are present for a
					    // type named exactly Story, or in the roadmap or program view; a null
					    // column becomes a null count.
					    if(backlogTypeName.equals("Story") || boardParamsVO.isRoadmapView() || boardParamsVO.isProgramBoard()){
					    	totalTasks =  row[counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totalAcceptanceTest =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totalDefectStories =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	totaldStories =  row[++counter] != null ? Integer.valueOf(Integer.parseInt(row[counter].toString())):null;
					    	counter++;
					    }
					    
					    // The draft column holds Y for a draft; null counts as not drafted. The
					    // card colour and the team-to-user link follow it.
					    draftedBacklog = row[counter] != null ? row[counter].toString().equalsIgnoreCase("Y") : false;
					    boardCardBgColorCode = row[++counter]!= null ? row[counter].toString() : null;
					    team2AppUserFk = row[++counter] != null ? Long.valueOf(Long.parseLong(row[counter].toString())) : null;counter++;
					    
					    LOGGER.debug("draftedBacklog : "+draftedBacklog+" boardCardBgColorCode "+boardCardBgColorCode+" team2AppUserFk : "+team2AppUserFk);
						LOGGER.debug("taggedWorkspaceId "+taggedWorkspaceId+" taggedWorkspaceName "+taggedWorkspaceName);
						
						// Story-type cards (and every card in the roadmap or program view) take
						// completion from effort: 100 minus the rounded share of remaining in
						// projected effort. Planned 10, consumed 6, remaining 4, projected 10
						// gives 100*(4/10)=40, then 60. Planned with nothing consumed gives 0,
						// consumed with no remaining gives 100, and no planned effort gives 100
						// only in state type B, otherwise 0.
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
							// Reached only when the story branch above was not taken, so neither
							// the roadmap nor the program flag is set and the type is a Feature.
							// Completion is the rounded share of done story points, e.g. 3 done of
							// 8 gives 37.5, then 38 after Math.round; done points of 0 give 0.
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
								// Without story points a feature is 100 when all children are
								// done, i.e. the totals are equal and non-zero such as 4 of 4, or
								// when it is in state type B and has no children; otherwise it
								// stays 0.
								percentageCompletion = 100;
							} else if ("B".equals(stateType) && (totalChildBlogCount == null || totalChildBlogCount.longValue() == 0)) {
								percentageCompletion = 100;
							}
							
						} else {
							// Types other than Story and Feature take completion from child
							// counts, e.g. 2 of 3 children done gives 66.67 after rounding to two
							// places, then 67; with no children only state type B gives 100.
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
						
						// Waiting time is the current time minus the last modification, or the
						// creation time when never modified, e.g. modified 2 hours before the load
						// gives 7200000 ms; with neither timestamp it stays null.
						if(lastModifiedOn != null){
							LOGGER.debug("current time : "+currentTime);
							LOGGER.debug("last modified on in board service bean impl : "+lastModifiedOn);
							waitingTime = currentTime - lastModifiedOn;	
							
						}
						
						// Picks the card's lane label from the same field the categories were
						// loaded for. Owner lanes key on the owner's name with No Owner for
						// unowned cards; custom-field lanes key on the resolved value with No
						// Value when none is stored. Team and Owner are compared ignoring case.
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
							// The stored value id is resolved to its text with one
							// DomainValuesFactory lookup for each card that has a value.
							if(boardParamsVO.isCustomField()){
					           
								String customFieldValue = null;
								if(customFieldFk != null){
									customFieldValue = DomainValuesFactory.getKeyValue(sess, boardGroupByField.toLowerCase(), customFieldFk);
								}
								LOGGER.debug("customFieldValue@@   "+customFieldValue);
								
								boardGroupByFieldValue = customFieldValue != null ? customFieldValue : "No Value";
							}				
							// Grouping by parentId labels the card with its parent's backlog id; a
							// card without a parent gets a null label and is not placed in a lane.
							if(boardGroupByField.equals("parentId")){
								boardGroupByFieldValue = parentBlogId;
					
							}
							if(boardGroupByField.equals("customField")){
								//Not implemented at the moment
							}
						}
						
						LOGGER.debug(">>isClaimableBefore :"+isClaimable);
						// A card is claimable only when the row links it to a team member record,
						// its type is a leaf and it has no owner; every other case sets the flag
						// back to false, so the value does not carry over from the previous row.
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
						
						// On the program board each card's dependencies are checked. A Feature
						// card includes its child backlogs' pks with its own. A declined
						// dependency marks it unresolved at once; a committed one is unresolved
						// when any of those backlogs has no sprint or a sprint other than the
						// dependency's target. E.g. target sprint 7 with children in sprints 7 and
						// 8 is unresolved.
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
										Object[] obj =(Object[])childBlogItr.next();
										backlogPksforDependency.add(new Long(obj[0].toString()));
										LOGGER.debug(new Long(obj[0].toString()));
									}
								}
							}
							 // The card's own pk is always added, so a card without children is
							 // checked on its own.
							 backlogPksforDependency.add(blogPk);
							
							Collection dependencyList = (ArrayList)BacklogFactory.getAllDependenciesForBlog(sess,backlogPksforDependency, project.getId());
							LOGGER.debug("dependencyList.size() : "+dependencyList.size()+"  backlogId : "+blogId);
							// hasDependency is true whenever any dependency row exists for these
							// backlogs in the project, whatever its status.
							if(dependencyList.size() > 0){
								hasDependency = true;
								 
								 Iterator depItr = dependencyList.iterator();
								 while(depItr.hasNext()){
									 Dependency dependency = (Dependency) depItr.next();
									
									 LOGGER.debug("dependency status : "+dependency.getStatus().getDomainId()+"   backlog Id : "+blogId);
									 // Status domain ids are compared ignoring case; the first
									 // declined dependency ends the scan.
									 if(dependency.getStatus().getDomainId().equalsIgnoreCase("DEPENDENCY_STATUS_DECLINED")){
										 hasUnresolvedDependency = true;
										 break;
									 }
									 
									 if(dependency.getStatus().getDomainId().equalsIgnoreCase("DEPENDENCY_STATUS_COMMITTED")){
										 
										// Sprint assignments of all backlogs in the set are
										// fetched; a null entry means an unplanned backlog and
										// makes the dependency unresolved.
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
													
													// The backlog's sprint must equal the dependency's
													// target sprint; the first mismatch ends the inner
													// scan and, through the check below, the outer one.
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
						
						// The card is built with the positional BoardBacklogVO constructor; values
						// this board does not load, such as lock data, are passed as null or zero,
						// so argument order must follow that constructor exactly.
						backlogVO = new BoardBacklogVO(blogPk, blogId, plannedEffort, consumedEffort, remainingEffort, percentageCompletion, rank, locked, lockedByUserPk, typeIconCls, type, typeId, typeColor, typeDomainId, releasePk, sprintPk, buildToReqMapPk, totalTasks,totalActiveTasks, totalClosedTasks, teamPk, teamName, status, statusColor,  stateType, statusId, summary, estimate, estimateDomainValue, null, null, description, isPortfolioBacklog, null, null, null, 
								ownerUserId, ownerUserName, ownerProfileId, ownerProfilePhotoLocation, parentBlogPk, parentBlogId, parentBlogSummary, null, null, defectPk, defectId, defectSummary, defectStatus, lastReadOn, null,null,waitingTime, blockedFlag, blogTypeId, backlogTypeName, 
								kanbanStageFk, kanbanStageName, leadTime, taggedWorkspaceName, taggedWorkspaceId, totalAcceptanceTest, totalIssues, totalDefectStories, totaldStories, valueStreamId, valueStreamName, 
								initiativeId, initiativeSummary, capabilityId, capabilitySummary, userText, userTextColor, draftedBacklog, estimateUnits, blogEstimateInputType,boardCardBgColorCode,isClaimable,readOnly,hasDependency,hasUnresolvedDependency);
						
						// Custom-field values follow the fixed and optional columns, starting at
						// the current counter. Story cards in the roadmap view use the Story
						// holder, all others the backlog-type holder, and a type with no
						// configured custom fields gets an empty map.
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
						// counter moves past the custom columns; it is set back to 0 when the next
						// row starts.
						counter = counter+customFieldQueryVO.getNoOfColumns();
						

						LOGGER.debug("@@###@@");
						LOGGER.debug("boardGroupByField "+boardGroupByField+" boardGroupByFieldValue "+boardGroupByFieldValue);
						
						
						// A card with a lane label is appended to that label's list, creating it
						// on first use. Without grouping every card goes into one flat list,
						// backlogVOs. A card with grouping on but a null label, e.g. Team grouping
						// for a card without a team name, is placed in neither.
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
			// One lane per category row, in category order; a category with no cards still gets an
			// empty lane. Cards are matched by label text, so two categories with the same label
			// share one card list. The id comes from obj[2] when the field is exactly owner,
			// otherwise from obj[0].
			if(boardIsGroupBy){
				ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList();
				if(categorylist != null){
					Iterator categorylistItr = categorylist.iterator();
					while(categorylistItr.hasNext()){
						Object[]obj = (Object[])categorylistItr.next();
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
					// An extra No Owner lane with id -2 is appended when the field equals the
					// lower-case owner; it collects the cards labelled No Owner in the row loop.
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
					// Custom-field grouping appends a No Value lane with id -1 for cards whose
					// field has no stored value.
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
			// Statuses of this backlog type in the project; they become the board's status list
			// and the categories for the status counts.
			List authorizedStatuses = DomainValuesFactory.findAllDomainIdsAndValuesByCategoryIdAndProjectId(sess, "BLOG-STATUS-"+boardParamsVO.getBlogTypePk(),projectId);
			boardVO.setAuthorizedStatuses(authorizedStatuses);
			
			// Per-status counts are only for plain backlog boards, not for the program board or
			// roadmap view; kanban boards count per stage of the selected team instead, and with
			// no team id no stages or stage counts are loaded.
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
			
				// Two-level map: group id to status id to the cards in that cell. Two cards of
				// team 5 in status 30 and one in status 31 give {5:{30:[a,b],31:[c]}}. The whole
				// block is skipped when the sort column contains rank, and the sort column must be
				// non-null here.
				Map<Long,Map<Long,List<BoardBacklogVO>>> groupToStatusToBlog= new HashMap<Long,Map<Long,List<BoardBacklogVO>>>();
				
				Map<Long,List<BoardBacklogVO>> statusToBlogMap= new HashMap<Long,List<BoardBacklogVO>>();
				
				List allProjectsList = new ArrayList();
				Map<Long,Boolean> uniqueMap = new HashMap<Long,Boolean>();
				// Only the flat card list is grouped; with swimlanes on, backlogVOs holds
				// whichever lane list was touched last in the row loop.
				if(backlogVOs != null){
					for(BoardBacklogVO blogVO: backlogVOs){
						
						// Defaults for a portfolio card without a tagged workspace: group id 0
						// named Untagged-Backlogs.
						Long id = 0l;
						String name = "Untagged-Backlogs";
						
						// Portfolio boards group by tagged workspace id; a card tagged to the
						// workspace named Portfolio Workspace keeps its id but takes the
						// Untagged-Backlogs name. Each id is added to allProjectsList once, with
						// the name seen first.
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
							 // Other boards group by team pk; cards without a team gather under a
							 // null key, which HashMap accepts.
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
				
				// A sort column containing tagged makes the grouping rows the tagged workspaces
				// collected above; otherwise they are the project's teams as [id, name] pairs.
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
				

				 	// Group counts are queried only when there are grouping rows; the boolean
				 	// arguments say whether the groups are teams and whether this is the Story
				 	// type.
				 	if(!groupingList.isEmpty()){
					boolean isStory = blogTypeName.equalsIgnoreCase("Story");
				 	List<Object[]> groupingCountList = BacklogFactory.getAllBacklogsCountForGroups(sess, boardParamsVO.getProjectPk(), boardParamsVO, groupingList,!isProgramGrouping,isStory);
					boardVO.setGroupingCountList(groupingCountList);
				 	}
				boardVO.setGroupToStatusToBlog(groupToStatusToBlog);
				boardVO.setProgramList(allProjectsList);
				
				// The backlog-status to defect-status mapping is attached only when the defect
				// module flag set in handleLoadBoard is true.
				if (boardParamsVO.getIsDefectsModuleAvailable()) {
					Map<Long, List> blogStatusToDefectStatusesMap = backlogService.getBlogStatusToDefectStatusMappedList(sess, boardParamsVO.getProjectPk());
					boardVO.setBlogStatusToDefectStatusesMap(blogStatusToDefectStatusesMap);
				}
				
		    }
			// Getting releases for the roadmap board  
			if(boardParamsVO.isRoadmapView()){
				// Roadmap view: one PlanningBoardVO per active release with feature, story and
				// story-point totals and the release's teams.
				List<PlanningBoardVO> planningBoardReleaseList = new ArrayList<PlanningBoardVO>();
				PlanningBoardVO planBoardVO = null;
				Set<Long> releaseIdSet = null;
				LOGGER.debug("IsTeamWorkspace: "+boardParamsVO.getIsTeamWorkspace());
				LOGGER.debug("IsForTeamBoard: "+boardParamsVO.getIsForTeamBoard());
				
				List releaseList = new ArrayList();
						
				// Portfolio projects load active releases by program id, other projects by project
				// pk.
				if(isPortfolioBoard){
					releaseList = (ArrayList)ReleaseFactory.getActiveReleases(sess,boardParamsVO.getTeamId(),boardParamsVO.getProgramId(),boardParamsVO.getIsTeamWorkspace(),boardParamsVO.getIsForTeamBoard());
				}else{
					releaseList = (ArrayList)ReleaseFactory.getActiveReleases(sess,boardParamsVO.getTeamId(),boardParamsVO.getProjectPk(),boardParamsVO.getIsTeamWorkspace(),boardParamsVO.getIsForTeamBoard());
				}
				
				if(releaseList != null && !releaseList.isEmpty()){
					LOGGER.debug("releaseList in service : "+releaseList);
					LOGGER.debug("releaseList size in service : "+releaseList.size());
					// Release ids from column 0 of the release rows; the per-release totals below
					// are each fetched once for the whole set.
					releaseIdSet = getIdSet(releaseList);
							
							// The team-board flag forces isTeamWorkspace to true on boardParamsVO
							// before the totals are queried, and the change stays on the params
							// object for the rest of the load.
							if(boardParamsVO.getIsForTeamBoard()){
								boardParamsVO.setIsTeamWorkspace(true);
							}
							LOGGER.debug("IsTeamWorkspace: "+boardParamsVO.getIsTeamWorkspace());
							
					//Getting Total Features,Stories and Story Points by sending Parameters as Team Id and isTeamWorkspace
				    Map<Long, Integer> totalFeaturesForAllRel = ReleaseFactory.getTotalFeaturesByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getProjectPk(), boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					LOGGER.debug("totalFeaturesForAllRel in service : "+totalFeaturesForAllRel);

					List storyCountAndPlannedStoriesForAllRel = ReleaseFactory.getPlannedStoriesAndStoryPointsByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					// Keyed by release id; in each row column 1 is the story count and column 2
					// the planned story points.
					Map<Long, Object[]> relIdToStoryDetail = getIdToRowObjMap(storyCountAndPlannedStoriesForAllRel);
 				
					Map<Long, Integer> totalStoryPointsForAllRel = ReleaseFactory.getTotalStoryPointsByReleaseIdSet(sess, releaseIdSet, boardParamsVO.getProjectPk(), boardParamsVO.getTeamId(), boardParamsVO.getIsTeamWorkspace());
					LOGGER.debug("totalStoryPointsForAllRel in service : "+totalStoryPointsForAllRel);
					
					Iterator relItr = releaseList.iterator();
					
					while(relItr.hasNext()){
						
						planBoardVO = new PlanningBoardVO();
						
						Object[] relRow = (Object []) relItr.next();
						
						// Release rows hold id, name, start date and end date in columns 0 to 3;
						// the dates are formatted with the user's settings.
						Long relId = Long.parseLong(relRow[0].toString());						
						LOGGER.debug("relId in service : "+relId);
						planBoardVO.setId(relId);
						
						String relName = relRow[1].toString();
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
						
						// A release missing from a totals map counts as 0.
						if(totalFeaturesForAllRel != null){
							 totalFeturesInRel = totalFeaturesForAllRel.get(relId) != null ? totalFeaturesForAllRel.get(relId).longValue() : 0;
							 LOGGER.debug("totalFeturesInRel : "+relId +" are : "+totalFeturesInRel);
						}
						planBoardVO.setTotalFeatures(totalFeturesInRel);
						
						if(totalStoryPointsForAllRel != null){
							 totalStoryPoints = totalStoryPointsForAllRel.get(relId) != null ? totalStoryPointsForAllRel.get(relId).longValue() : 0;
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
						
						// Remaining story points are the absolute difference, so total 20 with
						// planned 25 gives 5, not -5.
						Long remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						remainingStoryPoints = remainingStoryPoints < 0 ? -(remainingStoryPoints) : remainingStoryPoints;	
						LOGGER.debug("remainingStoryPoints : "+relId +" are : "+remainingStoryPoints);
						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);
						//Getting Assigned Teams Details for the Current Release 
						List teamsList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(sess,relId,boardParamsVO.getProjectPk());
						// Teams assigned to the release in this project are attached to its
						// PlanningBoardVO.
						LOGGER.debug("teams in rel : "+relId+" are : "+teamsList);
						planBoardVO.setTeamsList(teamsList);
						
						planningBoardReleaseList.add(planBoardVO);
						boardVO.setReleaseList(planningBoardReleaseList);
						
					}
				}
			}
			LOGGER.debug("boardParamsVO.isSprintRoadmapView() "+boardParamsVO.isSprintRoadmapView()+" boardParamsVO.isProgramBoard() "+boardParamsVO.isProgramBoard());
			// Sprint roadmap and program board: one PlanningBoardVO per sprint of the selected
			// release and team, with story and story-point totals.
			if(boardParamsVO.isSprintRoadmapView() || boardParamsVO.isProgramBoard()){
				List<PlanningBoardVO> planningBoardSprintList = new ArrayList<PlanningBoardVO>();
				Long releaseId = boardParamsVO.getReleasePk();
				Long teamId = boardParamsVO.getTeamId();
				Boolean isTeamWorkspace = boardParamsVO.isTeamWorkspace();
				Boolean isForTeamChange = boardParamsVO.getIsForTeamBoard();
				Set<Long> sprintIdSet = null;
				PlanningBoardVO planBoardVO = null;
				
				// Sprint rows hold id, name, actual start, actual end, planned start and planned
				// end in columns 0 to 5.
				List sprintList = (ArrayList)PhaseFactory.getPhasesByRelIdAndTeamId(sess,releaseId,teamId,isTeamWorkspace,isForTeamChange);
				if(sprintList != null && !sprintList.isEmpty()){
					
					LOGGER.debug("sprint List"+sprintList);
					
					sprintIdSet = getIdSet(sprintList);
					// On the team board isTeamWorkspace is forced to true for the sprint totals;
					// this local change does not touch boardParamsVO.
					Boolean isFromTeamBoard = boardParamsVO.getIsForTeamBoard();
					//Multiple team support
					if( isFromTeamBoard){
						isTeamWorkspace = true;
										}
					// Both sprint totals are fetched once for the whole id set and looked up per
					// sprint; a missing sprint counts as 0.
					Map<Long, Long> totalStoryPointsForAllSprints = PhaseFactory.getTotalStoryPointsBySprintIdSet(sess,sprintIdSet, teamId,isTeamWorkspace);
					List totalStoriesAndPlannedStoryCountListForAllSprints = PhaseFactory.getTotalStoriesAndPlannedStoryPointsBySprintIdSet(sess,sprintIdSet,teamId,isTeamWorkspace);
					Map<Long, Object[]> sprintToStoryDetail = getIdToRowObjMap(totalStoriesAndPlannedStoryCountListForAllSprints);
	 				
					Iterator sprintItr = sprintList.iterator();
					while(sprintItr.hasNext()){
					
						planBoardVO = new PlanningBoardVO();
						
						Object[] sprintDataRow = (Object []) sprintItr.next();
						
						Long sprintId = Long.parseLong(sprintDataRow[0].toString());						
						planBoardVO.setId(sprintId);
					
						String sprintName = sprintDataRow[1].toString();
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
						// Same absolute difference as for releases: total 8 with planned 10 gives
						// 2.
						remainingStoryPoints = totalStoryPoints - plannedStoryPoints;
						remainingStoryPoints = remainingStoryPoints < 0 ? -(remainingStoryPoints) : remainingStoryPoints;
						LOGGER.debug("remainingStoryPoints : "+sprintId +" are : "+remainingStoryPoints);
						planBoardVO.setRemainingStoryPoints(remainingStoryPoints);
						/////Getting Teams List for Sprint Roadmap View
						if(boardParamsVO.isSprintRoadmapView()){	
							// In the sprint roadmap each sprint gets its teams, read from column 1
							// (id) and column 2 (name) of the team rows and stored as two-element
							// lists.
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
				// The program board also gets the full team list of the selected release in this
				// project.
				Long releaseId = boardParamsVO.getReleasePk();
				List teamsList = (ArrayList)ReleaseFactory.getTeamsByReleaseId(sess,releaseId,boardParamsVO.getProjectPk());
				LOGGER.debug("teams in rel : "+releaseId+" are : "+teamsList);
				boardVO.setTeamList(teamsList);
			}
		  
			// Story boards get the saved card order JSON and its last update time; the client's
			// copy of that time is what handleSaveBoardJson and handleChangeBacklogStatus compare
			// when rejecting stale order data.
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
				// WIP limits and maximum wait times are looked up for the statuses this user's
				// roles may use.
				List statusList = new ArrayList();
				Long blogTypeId = backlogType.getId();
				String statusDomainValueCategory = StestUtilities.stringConcat("BLOG-STATUS-", blogTypeId.toString());
				// Feature statuses come from a separate authorized-status query; every other type
				// uses the general one.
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
					rowTemp = (Object[])statusIter.next();
					backlogStatusPk = new Long(rowTemp[0].toString());
					LOGGER.debug("backlogStatusPk "+backlogStatusPk);
					blogStatusPkList.add(backlogStatusPk);		
				}
				LOGGER.debug(blogStatusPkList.size());
						LOGGER.debug(boardParamsVO.getIsFromKanbanBoard());
						LOGGER.debug(boardParamsVO.isKanban());
						// One row per status or stage with its WIP limit and maximum wait time;
						// the kanban flag and team id select which rows come back.
						List storyBoardStageList = BacklogFactory.getStoryBoardStageListForBoard(sess, blogStatusPkList,boardParamsVO.isKanban(),boardParamsVO.getTeamId());
						Iterator storyBoardStageListIter = storyBoardStageList.iterator();
						Long statusId = null;
						Long stageId = null;
						Integer wipLimit =null;
						Double maxWaitTime = null;
						
						// Status boards key WIP limit and maximum wait time by status id from
						// column 0, kanban boards by stage id from column 3; columns 1 and 2 hold
						// the limit and the wait time and may be null. Row [30, 5, 2.0, 9] gives
						// status 30 → 5 on a status board and stage 9 → 5 on a kanban board.
						if(storyBoardStageList != null && !storyBoardStageList.isEmpty()){
							if(!boardParamsVO.isKanban()){
								Map statusToWIPLimitMap = new HashMap();
								Map statusToMaxWaitTimeMap = new HashMap();
								while(storyBoardStageListIter.hasNext()){
									rowTemp = (Object[])storyBoardStageListIter.next();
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
									rowTemp = (Object[])storyBoardStageListIter.next();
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
			
			// The flat card list, the total from the count query and the success flag are set
			// last, after all view-specific parts.
			boardVO.setBacklogVOs(backlogVOs);
			boardVO.setTotalRows(totalBacklogsCount);
			boardVO.setSuccess(true);
		}
		return boardVO;
	}

	/**
	 * Gathers the master data for the requested board view (portfolio,
	 * portfolio roadmap or backlog board, plus task and acceptance test
	 * boards) and the saved UI state, if any.
	 */
	 @Override
	 protected com.tcs.stest.alm.vo.board.BoardMasterDataVO handleFetchMasterDataForBoards(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.board.BoardParamsVO boardParamsVO)
	        throws StestException, Exception
	    {
		 	// The client query VO supplies the project, team, role and user ids that each branch
		 	// copies into its own query object before calling another service's master-data
		 	// method.
		 	StestLogger.startMethodInstrument(this.getClass().toString(), "handleFetchMasterDataForBoards");
			ALMQueryVO almQueryVO = boardParamsVO.getQueryVO();
			BoardMasterDataVO boardMasterDataVO = new BoardMasterDataVO();
			try {
				// Portfolio boards take all their master data from the portfolio backlog service
				// for the requested portfolio backlog type.
				if (boardParamsVO.isPortfolioBoard()) {
					PortfolioBlogServiceBeanImpl portfolioBacklogService = new PortfolioBlogServiceBeanImpl();
					PortfolioBlogQueryVO queryVO = new PortfolioBlogQueryVO();
					queryVO.setPortfolioBlogTypeId(boardParamsVO.getPortfolioBlogTypePk());
					queryVO.setProjectId(almQueryVO.getProjectId());
					queryVO.setRoleIdCsv(almQueryVO.getRoleIdCsv());
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setUserPk(boardParamsVO.getUserPk());
					PortfolioMasterDataVO portfolioMasterDataVO = portfolioBacklogService
							.handleFetchPortfolioMasterData(session, tenantVO, queryVO);
					LOGGER.debug("portfolioMasterDataVO   " + portfolioMasterDataVO);
					boardMasterDataVO.setPortfolioMasterDataVO(portfolioMasterDataVO);
				} else if (boardParamsVO.isPortfolioRoadMap()) {
					// Portfolio roadmap: backlog master data for the Feature type plus portfolio
					// master data for the capability type, both stored on the result.
					LOGGER.debug("isPortfolioRoadMap   " + boardParamsVO.isPortfolioRoadMap());
					Object[] obj = null;
					Long id = null;
					String name = null;
					List<String> roleIdsList = new ArrayList<String>();
					BlogMasterDataVO blogMasterData = new BlogMasterDataVO();
					// The Feature type is looked up by name without a project id; its id scopes
					// the backlog master data.
					BacklogType featureType = BacklogTypeFactory.findByName(session,
							"Feature");
					BacklogQueryVO masterQueryVO = new BacklogQueryVO();
					masterQueryVO.setForBacklogBoard(true);
					masterQueryVO.setProjectId(almQueryVO.getProjectId());
					masterQueryVO.setTeamId(almQueryVO.getTeamId());
					masterQueryVO.setBlogTypeId(featureType.getId());
					masterQueryVO.setPortfolioRoadMap(boardParamsVO.isPortfolioRoadMap());
					masterQueryVO.setParentBlogPk(boardParamsVO.getParentBlogPk());
					masterQueryVO.setValueStreamFk(boardParamsVO.getValueStreamId());
					masterQueryVO.setValueStreamGrid(boardParamsVO.isValueStreamGrid());
					masterQueryVO
							.setBacklogCapabilityTypeId(boardParamsVO.getBacklogCapabilityTypeId());
					masterQueryVO.setEpicLevel(boardParamsVO.getEpicLevel());
					BacklogServiceBeanImpl blogService = new BacklogServiceBeanImpl();
					blogMasterData = blogService.handleGetBlogMasterData(session, masterQueryVO, tenantVO,
							null);
					boardMasterDataVO.setBacklogMasterDataVO(blogMasterData);
					PortfolioBlogServiceBeanImpl portfolioBacklogService = new PortfolioBlogServiceBeanImpl();
					PortfolioBlogQueryVO queryVO = new PortfolioBlogQueryVO();
					// The capability type id is passed as the portfolio backlog type so the second
					// call returns capability master data.
					queryVO.setPortfolioBlogTypeId(boardParamsVO.getBacklogCapabilityTypeId());
					queryVO.setProjectId(almQueryVO.getProjectId());
					queryVO.setRoleIdCsv((almQueryVO.getRoleIdCsv()));
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setTeamId(almQueryVO.getTeamId());
					queryVO.setUserPk(boardParamsVO.getUserPk());

					PortfolioMasterDataVO portfolioMasterDataVO = portfolioBacklogService
							.handleFetchPortfolioMasterData(session, tenantVO, queryVO);
					LOGGER.debug("portfolioMasterDataVO   " + portfolioMasterDataVO);
					boardMasterDataVO.setPortfolioMasterDataVO(portfolioMasterDataVO);

				} else {
					// Every other board (story, roadmap, program, kanban, task, acceptance test)
					// takes backlog master data for the requested type.
					BacklogQueryVO masterQueryVO = new BacklogQueryVO();
					masterQueryVO.setProjectId(almQueryVO.getProjectId());
					masterQueryVO.setBlogTypeId(boardParamsVO.getBlogTypePk());
					masterQueryVO.setRoleIdCsv(almQueryVO.getRoleIdCsv());
					masterQueryVO.setGroupIdCsv(almQueryVO.getGroupIdCsv());
					masterQueryVO.setUserPK(almQueryVO.getUserPK());
					// Role ids are also passed as a parsed list alongside the comma-separated
					// form.
					masterQueryVO.setRoleIds(StestUtilities.convertToLong(almQueryVO.getRoleIdCsv()));
					masterQueryVO.setUserId(boardParamsVO.getUserId());
					masterQueryVO.setTeamIdSet(almQueryVO.getTeamIdSet());
					masterQueryVO.setTeamId(almQueryVO.getTeamId());
					masterQueryVO.setForBacklogBoard(true);
					masterQueryVO.setFullLoad(true);
					masterQueryVO.setProgramId(boardParamsVO.getProgramId());
					LOGGER.debug("program Id : " + masterQueryVO.getProgramId());
					masterQueryVO.setRoadmapBoard(boardParamsVO.isRoadmapBoard());
					masterQueryVO.setIsEnterPriseEdition(boardParamsVO.isEnterPriseEdition());

					// The roadmap board additionally needs the Story type id for its story cards.
					if (boardParamsVO.isRoadmapBoard()) {
						masterQueryVO.setStoryBacklogTypeId(boardParamsVO.getStoryBacklogTypeId());
					}

					masterQueryVO.setIsEnterPriseEdition(boardParamsVO.isEnterPriseEdition());
					masterQueryVO.setIsFromKanbanBoard(boardParamsVO.getIsFromKanbanBoard());
					LOGGER.debug("isTaskBoard() "+boardParamsVO.isTaskBoard());
					LOGGER.debug("isAcceptanceTestBoard() "+boardParamsVO.isAcceptanceTestBoard());
					// Task and acceptance test boards are both flagged as coming from the task
					// board in the backlog master-data query.
					masterQueryVO.setFromTaskBoard(boardParamsVO.isTaskBoard()||boardParamsVO.isAcceptanceTestBoard());
					LOGGER.debug("boardParamsVO.getIsFromKanbanBoard()() "+boardParamsVO.getIsFromKanbanBoard());
					LOGGER.debug("masterQueryVO.setIsFromKanbanBoard() "+masterQueryVO.getIsFromKanbanBoard());
					masterQueryVO.setProgramBoard(boardParamsVO.isProgramBoard());
					LOGGER.debug("in board : "+boardParamsVO.isProgramBoard());
					BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
					BlogMasterDataVO blogMasterDataVO = null;
					blogMasterDataVO = backlogService.handleGetBlogMasterData(session, masterQueryVO,
							tenantVO, null);
					EntityCustomFieldVO entityCustomFieldVO = blogMasterDataVO.getEntityCustomFieldVO();
					// For story boards the entity custom field data gains a second map of flag-Y
					// custom fields minus the keys already in the current map. E.g. current keys
					// {A,B} and flagged keys {B,C} leave {C}; key sets of both maps are stored
					// alongside.
					if (boardParamsVO.isStoryBoard()&& entityCustomFieldVO!=null) {
						DefectServiceBeanImpl defectServiceBeanImpl = new DefectServiceBeanImpl();
						CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
						Map deletedCustomFieldDataVOMap = null;
						Collection data = CustomFieldInfoFactory.findByEntityAndProject(session,
								"BLOG-ENTITY-TYPE-" + boardParamsVO.getBlogTypePk(),
								boardParamsVO.getProjectPk(), "Y");

						if (data != null && !data.isEmpty()) {
							deletedCustomFieldDataVOMap = customService.handleFormCustomFieldDataVO(
									session, boardParamsVO.getProjectPk(), data, false);
						}else{
							deletedCustomFieldDataVOMap = new LinkedHashMap();
						}
						entityCustomFieldVO.setDeletedCustomFieldDataVOMap(deletedCustomFieldDataVOMap);
						// Key sets are copied into new HashSets so later edits of either map do
						// not change them.
						if(entityCustomFieldVO.getCustomFieldDataVOMap()!=null){
							entityCustomFieldVO.setCustomFieldDataVOMapKeys(new HashSet(entityCustomFieldVO.getCustomFieldDataVOMap().keySet()));
							// drop entries from the deleted map that are also in the current custom field map
							Iterator it = entityCustomFieldVO.getCustomFieldDataVOMap().keySet().iterator();
							Object obj = null;
							while(it.hasNext()){
								obj = it.next();
								if(deletedCustomFieldDataVOMap.containsKey(obj)){
									deletedCustomFieldDataVOMap.remove(obj);
								}
							}
						}
						entityCustomFieldVO.setDeletedCustomFieldDataVOMapKeys(new HashSet(deletedCustomFieldDataVOMap.keySet()));
					}
					boardMasterDataVO.setBacklogMasterDataVO(blogMasterDataVO);
				}

				// Task boards also get task master data for the selected sprint; the agile-module
				// check decides whether testing task types are fetched.
				if (boardParamsVO.isTaskBoard()) {
					TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
					boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session,
							almQueryVO.getProjectId());
					LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
					TaskQueryVO taskQuery = new TaskQueryVO();
					taskQuery.setProjectId(almQueryVO.getProjectId());
					taskQuery.setFetchTestingTaskType(isAgileWorkspace);
					taskQuery.setExcludeCustomFieldsDependency(true);
					taskQuery.setPhaseId(boardParamsVO.getSprintPk());
					taskQuery.setFromTaskBoard(true);
					TaskRegMasterDataVO taskMasterDataVO = taskService.handleGetTaskRegMasterData(session,
							tenantVO, taskQuery);
					boardMasterDataVO.setTaskMasterDataVO(taskMasterDataVO);
				}
				// Acceptance test boards also get acceptance test master data for the selected
				// sprint.
				if (boardParamsVO.isAcceptanceTestBoard()) {
					BacklogServiceBeanImpl testService = new BacklogServiceBeanImpl();
					boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session,
							almQueryVO.getProjectId());
					LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
					AcceptanceTestQueryVO acceptanceTestQueryVO = new AcceptanceTestQueryVO();
					acceptanceTestQueryVO.setProjectId(almQueryVO.getProjectId());
					acceptanceTestQueryVO.setBacklogPk(boardParamsVO.getBlogTypePk());
					acceptanceTestQueryVO.setExcludeCustomFieldsDependency(true);
					acceptanceTestQueryVO.setPhaseId(boardParamsVO.getSprintPk());
					acceptanceTestQueryVO.setFromTestBoard(true);

					AcceptanceTestMasterDataVO acceptanceTestMasterDataVO = testService
							.handleGetAcceptanceTestMasterData(session, tenantVO, acceptanceTestQueryVO);
					boardMasterDataVO.setAcceptanceTestMasterDataVO(acceptanceTestMasterDataVO);
				}

				LOGGER.debug("getting UI State --> " + boardParamsVO.getStateId());
				// A saved UI state is attached only for a non-blank state id that exists for this
				// user and project; otherwise the UiStateVO stays unset.
				if (boardParamsVO.getStateId() != null && !boardParamsVO.getStateId().trim().isEmpty()) {
					LOGGER.debug("getting UI State " + boardParamsVO.getStateId());
					com.tcs.stest.base.entity.UiState uiState = com.tcs.stest.base.entity.UiStateFactory
							.findState(session, boardParamsVO.getUserPk(), boardParamsVO.getProjectPk(),
									boardParamsVO.getStateId());
					if (uiState != null) {
						UiStateVO uiStateVO = new UiStateVO(uiState.getStateData(), uiState.getStateId(),
								null, null, null, null, null, null, null);
						boardMasterDataVO.setUiStateVO(uiStateVO);
					}
				}
			}
			catch (com.tcs.stest.base.util.StestException se) {
				// A StestException is rethrown unchanged; any other Throwable is wrapped in
				// StestSystemException, and the timing is closed in finally.
				LOGGER.printStackTrace(se);
				throw se;
			}
			catch (Throwable th) {
				LOGGER.printStackTrace(th);
				throw new com.tcs.stest.base.util.StestSystemException(th);
			}
			finally {
				StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchMasterDataForBoards");
			}
			return boardMasterDataVO;
    }

	public void transformQueryByBacklogAndTask(org.hibernate.Session session, com.tcs.stest.alm.vo.board.BoardParamsVO boardParamsVO, Map taskCustomFieldDataVOMap, com.tcs.stest.base.vo.datetime.UserSettings userSettings) throws Exception
	    {
		return;
	}

    
    /**
     * Moves one backlog to a new status or kanban stage. It rejects the move if the saved board
     * order or the backlog changed after the client read them, checks the user may set the target
     * status, records old and new values in the audit trail, triggers a notification, saves,
     * commits the audit and stores any comment. A StestException leaves statusVO unsuccessful and
     * is rethrown; anything else is wrapped.
     */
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
            // The stage held before the move is kept for the audit text further down.
            StoryBoardStage oldStage = backlog.getKanbanStage();
            StoryBoardStage stage = null;
            
            // reject the change if the board order was updated after it was read
            Timestamp jsonLastReadOn = backlogVO.getJsonLastReadOn();
            // Board order staleness is checked only when the client sent a read time for it.
            String boardName = backlogVO.getBoardName();
            
            if(jsonLastReadOn != null){
            	BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory.findByBoardName(session,boardName);
            	Timestamp jsonOldReadOn = boardToItemJsonOrder != null ? boardToItemJsonOrder.getLastUpdatedOn() : null;
            	LOGGER.debug("jsonLastReadOn@@@    "+jsonLastReadOn);
            	LOGGER.debug("jsonOldReadOn@@@    "+jsonOldReadOn);
            	
            	// Throws only when a stored order exists and was updated after the client read it,
            	// e.g. read at 10:00 and stored at 10:05 fails; equal times pass.
            	if(jsonOldReadOn != null && jsonLastReadOn.compareTo(jsonOldReadOn)< 0 ){
                    final String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
                    throw new StestException(msg); 
            	}
            }

            // Without a kanban stage the target is the status from the VO; with a stage, the stage
            // is set on the backlog and its linked status becomes the target.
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
                // A stage without a linked status leaves statusPk at 0, so only the stage changes
                // and the status block below is skipped.
                if(stage.getStatus() != null){
                    statusPk=stage.getStatus().getId();                    
                }     
            }
            // One timestamp serves as the audit time and the comment time of this change.
            final Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis()); 
            final String appUserId = backlogVO.getCreatedByUserId();
            LOGGER.debug("@Serice --Blog appUserId : "+appUserId);
            Long projectId = backlogVO.getProjectId();
            Long[] roleIds = backlogVO.getRoleIds();
                        
            AppUser appUserEntity = null;
            // A non-blank user id must resolve to an AppUser; a blank or null id leaves the audit
            // user null.
            if(appUserId != null && !appUserId.isEmpty()) {
                appUserEntity = AppUserFactory.findByUserId(session, appUserId);
                if(appUserEntity == null) {
                    throw new IllegalStateException("No AppUser found for userId: " + appUserId);
                }
            }
            // Audit entries collected on adm are written only when adm.commit() runs after the
            // backlog is saved.
            final AuditDataManager adm = new AuditDataManager(session, appUserEntity, lastUpdatedOn);

            Project project = ProjectFactory.findByPrimaryKey(session,projectId);
            projectId = project.getId();
            BacklogType backlogType = backlog.getBacklogType();
            Long blogTypeId = backlogType.getId();
            String entityTypeDisplayName = backlogType.getDisplayName();
            // The audit record is tied to the project, the backlog id and its
            // BLOG-ENTITY-TYPE-<typePk> entity type, as a modification.
            adm.setProjectId(projectId);
            adm.setEntityId(backlog.getId());
            adm.setEntityType("BLOG-ENTITY-TYPE-" + blogTypeId);
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            
            // reject the change if the backlog was updated after it was read
            Timestamp entitylastUpdatedOn = backlog.getLastUpdatedOn();
            
            // Throws when the backlog's last update is later than the client's read time;
            // lastReadOn must be non-null here.
            if(lastReadOn.compareTo(entitylastUpdatedOn) < 0 ){
                final String msg = "alm.backlog.errors.anotherUserUpdatingBacklog";
                throw new StestException(msg); 
            }
            
            // A statusPk of 0 means no status change, so authorization, status audit and
            // notification are skipped.
            if(statusPk.compareTo(0L) != 0) {
                DomainValues statusDV = com.tcs.stest.base.entity.DomainValuesFactory.findByPrimaryKey(session, statusPk);
                String domainCatId="BLOG-STATUS-"+blogTypeId;
                // Checks that the caller's roles may move to this status in the
                // BLOG-STATUS-<typePk> category before anything is changed.
                ReqAndTestCaseServiceUtilities.authorizeChangeStatus(session, statusDV, domainCatId, projectId, roleIds, false, entityTypeDisplayName);                
                adm.addOldDomainValue("Status", backlog.getStatus());
                adm.addNewDomainValueId("Status", statusDV.getId());
                DomainValues oldStatusDV = backlog.getStatus();
                // The old status is captured before it is replaced so the notification can name
                // both.
                backlog.setStatus(statusDV);
                String entityTypeDomainVal=
                StestUtilities.stringConcat("BLOG-ENTITY-TYPE-", backlog.getBacklogType().getId().toString());
                
                // Feature notifications use the portfolio workspace project id; other types use
                // the backlog's project.
                Long projectIdPortfolio = null;
                if(backlogType.getName().equalsIgnoreCase("Feature")){
                    Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
                    projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
                } else {
                    projectIdPortfolio = projectId;
                }                
                
                BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
                // The attribute map from the backlog service carries the mail placeholders; the
                // lines after it add status, entity, user, project, release and sprint values.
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
                // A Feature flagged Y as a portfolio backlog reports the portfolio workspace
                // project; every other backlog reports its own project.
                if(backlogType.getName().equalsIgnoreCase("Feature") && 
                    (backlog.getIsPortfolioBacklog() != null && backlog.getIsPortfolioBacklog().equals("Y"))) {
                    attMap.put("$projectId", projectIdPortfolio);
                } else {
                    attMap.put("$projectId", backlog.getProject().getId());
                }
                // Features report only their release; other types report release and sprint, each
                // only when set.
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
                // The notification is triggered before the backlog is saved and the audit
                // committed, within the same session.
                NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
                notificationService.handleTriggerNotification(session, attMap , tenantVO);
            }
            
            // save stage name in audit trail
            if (stage != null) {
                // A stage change is audited as text, with an empty old value when the backlog had
                // no stage before.
                if (oldStage != null) {
                    adm.addOldTextValue("Kanban Stage", oldStage.getName());
                } else {
                    adm.addOldTextValue("Kanban Stage", "");
                }
                
                adm.addNewTextValue("Kanban Stage", stage.getName());
            }
            
            // Save, then audit commit, then flush: the audit rows are written in the same session
            // as the change and both reach the database on the flush.
            session.save(backlog);
            adm.commit();
            session.flush();
            // A non-blank comment is stored in the comment history as trimmed text with no old
            // value, after the status change has been flushed.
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
            // The backlog id is returned so the caller can name the moved item.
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
    
    /**
     * Builds one card per team member for a sprint's user board: capacity, assigned tasks and
     * acceptance tests and their total planned effort. Both team id and sprint id are required; a
     * missing one raises IllegalArgumentException, which reaches the caller wrapped in
     * StestSystemException, while a HibernateException becomes a StestException with its message.
     */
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
                // The sprint's project team is added first when it differs from the backlog team,
                // so members of both teams are listed.
                Long teamIdForProjectTeam = TaskFactory.getProjectTeamForPhase(session,sprintId , almQueryVO.getProjectId());
                if(teamIdForProjectTeam !=null && !teamIdForProjectTeam.equals(blogTeamId)){
                    LOGGER.debug("teamIdForProjectTeam : "+teamIdForProjectTeam);
                    teamIds.add(teamIdForProjectTeam);
                }
                // The backlog team is always included.
                teamIds.add(blogTeamId);                
            }
            LOGGER.debug("sprintId in service: "+sprintId);
            //for each team get  all users and details
            List usersList = TaskFactory.getAllUsersForTeamsAndProfileDetails(session,teamIds);
            if(usersList!=null && !usersList.isEmpty()){                  
                // User pks come from column 0 of the user rows; the capacity, task and test
                // queries run once for the whole set.
                Set<Long> userIdSet = getIdSet(usersList);
                // Capacity per user for this sprint and team, keyed by user pk.
                HashMap<Long,Integer> userIdToUserCapacityMap = Team2AppUserPhaseFactory.getUserCapacityByTeamIdSprintIdAndUserIdSet(session,sprintId,blogTeamId,userIdSet);
                LOGGER.debug("userIdToUserCapacityMap ***   "+userIdToUserCapacityMap);
                // Task and acceptance test rows are keyed by user pk, with column 1 the count and
                // column 2 the planned effort.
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
                     // User rows hold pk, user id, name, profile pk and photo location in columns
                     // 0 to 4.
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
                     
                     // Users without a photo (null or blank) get a text label and colour from
                     // BaseUtilities.getUserText.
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
                     // When the capacity map has entries a user missing from it gets 0; only when
                     // the map is empty is every user given the calendar working hours between the
                     // sprint's planned start and end.
                     if(userIdToUserCapacityMap !=null && !userIdToUserCapacityMap.isEmpty()){
                         capacity = userIdToUserCapacityMap.get(userPk)!=null ? (userIdToUserCapacityMap.get(userPk)).doubleValue():0D;
                          LOGGER.debug("capacity of user : "+userPk+" is : "+capacity);
                     } else{
                         // The phase is loaded inside the user loop, once for each user.
                         Phase phase = PhaseFactory.findByPrimaryKey(session, sprintId);
                         Timestamp plannedStartDate = phase.getPlannedStartDate();
                         Timestamp plannedEndDate = phase.getPlannedEndDate();
                          capacity = SlaEscalationServiceBeanImpl.getCalendarWorkingHoursBetween(session, tenantVO,almQueryVO.getProjectId(),plannedStartDate,plannedEndDate);
                     }
                     LOGGER.debug("capacity****  "+capacity);
                     userBoardVO.setUserEffortCapacity(capacity);
                     // A user with no task row keeps 0 tasks and 0 planned effort.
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
                     // Assigned effort is task effort plus test effort, e.g. 12.5 + 3.0 gives
                     // 15.5, shown against the capacity above.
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
         // Later rows with the same id replace earlier ones; the list must be non-null and column
         // 0 non-null. Rows [5,2,8] and [6,1,3] give 5→[5,2,8] and 6→[6,1,3].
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
        // Duplicate ids collapse and the HashSet keeps no order, e.g. rows starting 5, 5 and 7
        // give {5,7}; a null list or a null column 0 throws.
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

	/**
	 * Builds the task board: a page of Story backlogs for the sprint or release, optional sprint
	 * rows filling the rest of the page, the tasks, either grouped into swimlanes or mapped per
	 * backlog or sprint and status, and the saved card order. Any Exception is wrapped in
	 * StestSystemException.
	 */
	@Override
	protected com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTasksInTaskBoard(final Session session,
			BoardParamsVO boardParamsVO,
			TenantVO tenantVO)
					throws StestException {
		com.tcs.stest.alm.vo.rplan.BoardVO boardVO = new com.tcs.stest.alm.vo.rplan.BoardVO();
		try {
			BacklogQueryVO blogQVO = new BacklogQueryVO();
			TaskQueryVO taskQueryVO = null;

			String boardGroupByField = boardParamsVO.getGroupByField();
			LOGGER.debug("boardGroupByField$$$    " + boardGroupByField);

			// A null or empty group-by field means no swimlanes.
			boolean boardIsGroupBy = boardGroupByField == null || "".equals(boardGroupByField) ? false : true;

			LOGGER.debug("boardIsGroupBy$$$@@  " + boardIsGroupBy);

			// Becomes true only for a real backlog filter; see the check below.
			boolean hasBacklogFilters = false;
			

			taskQueryVO = new TaskQueryVO();

			ArrayList sprintList = new ArrayList();
			DomainValueVO status = new DomainValueVO();

			Phase sprint = null;
			// A selected sprint is added as the first sprint row and limits the task query to that
			// phase.
			if (boardParamsVO.getSprintPk() != null) {
				sprint = PhaseFactory.findByPhaseId(session, boardParamsVO.getSprintPk());

				PhaseVO sprintVO = new PhaseVO();
				sprintVO.setId(sprint.getId());
				sprintVO.setName(sprint.getName());
				//status
				if (sprint.getStatus() != null) {
					status.setId(sprint.getStatus().getId());
					status.setStateType(sprint.getStatus().getStateType());
					sprintVO.setStatus(status);
				}
				

				sprintList.add(sprintVO);

				if (null != taskQueryVO) {
					taskQueryVO.setPhaseId(boardParamsVO.getSprintPk());
				}
			}

			blogQVO.setFilterMap(boardParamsVO.getBacklogFilterMap());
			LOGGER.debug("boardParamsVO.getBacklogFilterMap()" + boardParamsVO.getBacklogFilterMap());
			// A lone blogId filter with a blank value does not count as a filter; any other single
			// filter, or more than one, does. E.g. {blogId:{value:" "}} gives false and
			// {status:{...}} gives true. The filter map must be non-null.
			if (!boardParamsVO.getBacklogFilterMap().isEmpty()) {
				if (boardParamsVO.getBacklogFilterMap().size() == 1) {
					if (boardParamsVO.getBacklogFilterMap().get("blogId") != null) {
						String value = (String) ((HashMap) boardParamsVO.getBacklogFilterMap().get("blogId")).get("value");
						LOGGER.debug("value --- " + value);
						if (value != null && !"".equalsIgnoreCase(value.trim())) {
							hasBacklogFilters = true;
						}
					} else {
						hasBacklogFilters = true;
					}
				} else {
					hasBacklogFilters = true;
				}
			}

			LOGGER.debug("hasBacklogFilters --- " + hasBacklogFilters);
			blogQVO.setUserId(boardParamsVO.getUserId());
			blogQVO.setUserPK(boardParamsVO.getUserPK());
			blogQVO.setProjectId(boardParamsVO.getProjectId());

			// An explicit release wins; otherwise the selected sprint's release is used.
			if (boardParamsVO.getReleaseId() != null) {
				blogQVO.setReleaseId(boardParamsVO.getReleaseId());
			} else if (sprint != null && sprint.getRelease()!= null) {
				blogQVO.setReleaseId(sprint.getRelease().getId());
			}
			if (boardParamsVO.getSprintPk() != null) {
				blogQVO.setSprintId(boardParamsVO.getSprintPk());
				
			}
			LOGGER.debug("blogQVO.getSprintId()" + blogQVO.getSprintId());
			LOGGER.debug("blogQVO.getReleaseId()" + blogQVO.getReleaseId());
			LOGGER.debug("boardParamsVO.getBlogGridLevel() " + boardParamsVO.getBlogGridLevel());
			blogQVO.setBlogGridLevel(boardParamsVO.getBlogGridLevel());
			blogQVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
			blogQVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
			blogQVO.setTeamId(boardParamsVO.getTeamId());
			blogQVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
			// Flags the backlog fetch as coming from the task board and asks for the planning view
			// without hierarchy or first-node loading.
			blogQVO.setFromTaskBoard(true);
			blogQVO.setViewAllBacklogs(false);
			blogQVO.setIsLinkedDefectStory(false);
			blogQVO.setIsSelectDefectStory(false);
			blogQVO.setDirection(boardParamsVO.getDirection());
			blogQVO.setSortBy(boardParamsVO.getSortBy());
			blogQVO.setBacklogPlanning(true);
			blogQVO.setHierarchyView(false);
			blogQVO.setFirstNodeLoad(false);
			blogQVO.setStartIndex(boardParamsVO.getStartIndex());
			blogQVO.setPageSize(boardParamsVO.getPageSize());
			LOGGER.debug("blogQVO.isTeamWorkspace()" + boardParamsVO.getIsTeamWorkspace());
			LOGGER.debug("blogQVO.setTeamId()" + boardParamsVO.getTeamId());

			if (null != taskQueryVO) {
				taskQueryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
				taskQueryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
				taskQueryVO.setIsBacklogModuleAvailable(true);
				taskQueryVO.setUserId(boardParamsVO.getUserId());
				taskQueryVO.setUserPK(boardParamsVO.getUserPK());
				taskQueryVO.setProjectId(boardParamsVO.getProjectId());
				taskQueryVO.setFilterMap(boardParamsVO.getTaskFilterMap());
				// Task paging is passed on only for the team task board.
				if (boardParamsVO.isTaskBoardTeamBoard()) {
					taskQueryVO.setStartIndex(boardParamsVO.getStartIndex());
					taskQueryVO.setPageSize(boardParamsVO.getPageSize());
				}
				taskQueryVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
				taskQueryVO.setTeamId(boardParamsVO.getTeamId());
			}

			// Ids of all statuses in the ACCEPTANCE_TEST_STATUS category, read from column 0, are
			// passed to the backlog query.
			List statusIdList = new ArrayList();
			List<DomainValues> statusList = DomainValuesFactory.findDomainIdsAndValuesByCategoryId(session,
					"ACCEPTANCE_TEST_STATUS");
			Iterator testStatusItr = statusList.iterator();

			while (testStatusItr.hasNext()) {
				Object[] row = (Object[]) testStatusItr.next();

				Long statusId = Long.parseLong(row[0].toString());
				statusIdList.add(statusId);
			}

			blogQVO.setTestStatusList(statusIdList);

			// Backlogs are restricted to the project's Story type.
			BacklogType blogType = BacklogTypeFactory.findByName(session, "Story", boardParamsVO.getProjectId());
			LOGGER.debug("blogType.getId() "+blogType.getId());
			blogQVO.setBlogTypeId(blogType.getId());
			BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
			BacklogListVO blogListVO = backlogService.handleFetchBacklogs(session, tenantVO, blogQVO);

			// The backlog list is attached only without grouping; grouped boards show only task
			// swimlanes.
			if (!boardIsGroupBy) {
				boardVO.setBacklogListVO(blogListVO);
			}
			LOGGER.debug("----boardParamsVO.getStartIndex()--- " + boardParamsVO.getStartIndex());
			LOGGER.debug("blogListVO.getTotalCount() " + blogListVO.getTotalCount());
			LOGGER.debug("boardParamsVO.getPageSize() " + boardParamsVO.getPageSize());
			int backlogCount = 0;
			int startIndex = 0;
			// The sprint rows continue the page after the backlogs: startIndex shifts back by the
			// backlog count, or by the total backlog count when this page has none. Start 20 with
			// 5 backlogs gives 15; start 20 with none and a total of 12 gives 8; negatives become
			// 0.
			if (blogListVO.getBacklogVOs() != null && !blogListVO.getBacklogVOs().isEmpty()) {

				backlogCount = blogListVO.getBacklogVOs().size();
				startIndex = boardParamsVO.getStartIndex() - backlogCount;

			} else {
				startIndex = boardParamsVO.getStartIndex() - blogListVO.getTotalCount();

			}

			if (startIndex <= 0) {
				startIndex = 0;
			}

			LOGGER.debug("blogListVO.getBacklogVOs().size() " + backlogCount);
			// Sprint rows fill the space the backlogs left, e.g. page size 25 with 5 backlogs
			// leaves room for 20.
			int limitForSprint = boardParamsVO.getPageSize() - backlogCount;

			// A single selected sprint counts as one row in the total; a release-wide load
			// replaces this with the release's sprint count.
			int totalSprintCount = 1;

			LOGGER.debug("startIndex--->" + startIndex + "----limit ---> " + limitForSprint);

			if (boardParamsVO.getSprintPk() == null && boardParamsVO.getReleaseId() != null) {
				// Release selected
				// Fetch total sprints
				Collection phaseList = PhaseFactory.loadPhasesByReleaseId(session, boardParamsVO.getReleaseId());
				// All sprints of the release count towards the total even when only a slice is
				// loaded.
				totalSprintCount = phaseList.size();
				LOGGER.debug("totalSprintCount->" + totalSprintCount);
				// Sprint rows are loaded only when the page has room and no backlog filter is
				// active.
				if (limitForSprint > 0 && !hasBacklogFilters) {
					phaseList = PhaseFactory.loadLimitedPhasesByReleaseId(session, boardParamsVO.getReleaseId(),
							startIndex, limitForSprint);
					if (phaseList != null && !phaseList.isEmpty()) {

						Iterator itr_phase = phaseList.iterator();
						while (itr_phase.hasNext()) {
							sprint = (Phase) itr_phase.next();

							PhaseVO sprintVO = new PhaseVO();
							sprintVO.setId(sprint.getId());
							sprintVO.setName(sprint.getName());
							//status
							if (sprint.getStatus() != null) {
								status = new DomainValueVO();
								status.setId(sprint.getStatus().getId());
								status.setStateType(sprint.getStatus().getStateType());
								sprintVO.setStatus(status);
							}
							

							sprintList.add(sprintVO);
						}

					}

				}
				// Tasks are limited to the release when no sprint was chosen.
				taskQueryVO.setReleaseId(boardParamsVO.getReleaseId());

			}


			// Sprint rows are shown only on ungrouped, unfiltered pages that have room for them.
			if (limitForSprint >0 && !hasBacklogFilters && !boardIsGroupBy) {
				boardVO.setSprintList(sprintList);
			}
			
			// Unfiltered boards count backlogs plus sprints, e.g. 12 + 4 gives 16; filtered boards
			// count only backlogs; grouped boards set their total from the task count further
			// down.
			if (!hasBacklogFilters && !boardIsGroupBy) {

				boardVO.setTotalRows(blogListVO.getTotalCount() + totalSprintCount);
			} else if (!boardIsGroupBy) {
				boardVO.setTotalRows(blogListVO.getTotalCount());
			}

			HashMap backlogToStatus = new HashMap();
			HashMap sprintToStatus = new HashMap();
			HashMap statusToTasks = null;
			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
			// Tasks are fetched with the task query built above.
			TaskListVO taskListVO = taskService.handleGetTasks(session, tenantVO, taskQueryVO);

			List taskList = taskListVO.getTasks();
			TaskVO taskVO = null;
			Map<String, ArrayList> taskGroupByFieldToTaskVOsListMap = new LinkedHashMap<String, ArrayList>();
			ArrayList<TaskVO> taskVOs = null;
			String boardGroupByDispField = null;
			List categorylist = null;
			LOGGER.debug("taskQueryVO.getGroupByField()@@  " + taskQueryVO.getGroupByField() + " boardIsGroupBy "
					+ boardIsGroupBy);
			if (boardIsGroupBy) {

				Long projectId = taskQueryVO.getProjectId();

				List listOfValues = null;

				// Categories for the task swimlanes, each row with id at obj[0] and label at
				// obj[1], as in the backlog board.
				if (boardGroupByField.equalsIgnoreCase("Team")) {
					boardGroupByDispField = "Team";
					List allTeamList = (ArrayList) BacklogFactory.getTeamsByProject(session, projectId);
					Iterator teamItr = allTeamList.iterator();
					while (teamItr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) teamItr.next();
						Long teamId = new Long(obj[0].toString());
						listOfValues.add(teamId);
					}
					categorylist = allTeamList;
					LOGGER.debug("allTeamList--" + allTeamList);
				} else if (boardGroupByField.equalsIgnoreCase("Owner")) {
					boardGroupByDispField = "Owner";

					// Load the users of the project
					List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
							BaseConstants.C_NO_FLAG.charAt(0));
					// User rows give user id at obj[0], name at obj[1] and pk at obj[2];
					// appUserArray pairs each id with the name followed by the id in brackets.
					if (userList != null && !userList.isEmpty()) {
						LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
						String[][] appUserArray = new String[userList.size()][2];
						Iterator itr = userList.iterator();
						int j = 0;
						while (itr.hasNext()) {
							listOfValues = new ArrayList();
							Object[] obj = (Object[]) itr.next();
							appUserArray[j][0] = obj[0].toString(); // userName
							// Append userName to the fullName
							appUserArray[j][1] = obj[1].toString() + "(" + obj[0].toString() + ")";
							j++;
							listOfValues.add(new Long(obj[2].toString()));

						}
						categorylist = userList;
						LOGGER.debug("appUserArray--" + appUserArray);
					}
				} else if (boardGroupByField.equals("itemTypeValue")) {
					boardGroupByDispField = "Type";
					// Task types depend on whether the project uses the backlog module.
					boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,
							projectId);
					List itemTypeList = TaskFactory.getTaskTypesList(session, projectId, isBacklogModuleAvailable, true,
							null, null, null, null, null, null);
					LOGGER.debug("Item Types@@ " + itemTypeList.size());
					Iterator itr = itemTypeList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long itemTypeId = new Long(obj[0].toString());
						listOfValues.add(itemTypeId);
					}
					categorylist = itemTypeList;
				} else if (boardGroupByField.equals("backlog")) {
					boardGroupByDispField = "Backlog";
					// Backlog grouping uses the project's backlogs that have tasks; each lane
					// label is a backlog id.
					List backlogList = BacklogFactory.findBacklogsWithTasks(session, projectId);
					LOGGER.debug("backlogList@@ " + backlogList.size());
					Iterator itr = backlogList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long blogPk = new Long(obj[0].toString());
						listOfValues.add(blogPk);
					}
					categorylist = backlogList;
				} else if (boardParamsVO.isCustomField()) {
					LOGGER.debug("####");
					boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
					LOGGER.debug("boardGroupByDispField@@@   " + boardGroupByDispField);

					// Custom-field values are loaded under the ENTITY_TYPE_TASK category.
					DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session,
							"ENTITY_TYPE_TASK");
					LOGGER.debug("domainCategory.getId()@@@   " + domainCategory.getId());
					List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(session, boardGroupByField,
							domainCategory.getId(), projectId);
					LOGGER.debug("customFieldValueList!!! " + customFieldValueList.size());
					Iterator itr = customFieldValueList.iterator();
					while (itr.hasNext()) {
						listOfValues = new ArrayList();
						Object[] obj = (Object[]) itr.next();
						Long customFieldValueId = new Long(obj[0].toString());
						LOGGER.debug("customFieldValueId@@@@    " + customFieldValueId);
						listOfValues.add(customFieldValueId);
					}
					categorylist = customFieldValueList;
				}

				List blogGroupByFieldCounts = null;

			}

			// Each task gets a lane label from the group-by field: assignee name or No Owner, task
			// type name, backlog id or No Backlog, or the resolved custom value or No Value.
			// Without grouping every task goes into one flat list.
			if (taskList != null && !taskList.isEmpty()) {
				Iterator iter = taskList.iterator();
				while (iter.hasNext()) {
					String boardGroupByFieldValue = null;
					boardGroupByFieldValue = null;
					Long boardGroupByFieldId = null;
					taskVO = (TaskVO) iter.next();
					
					if (boardGroupByField != null) {

						if (boardGroupByField.equalsIgnoreCase("Owner")) {
							boardGroupByFieldValue = (taskVO.getAssignedToUserName() != null ? taskVO
									.getAssignedToUserName() : "No Owner");
						}

						if (boardGroupByField.equals("itemTypeValue")) {
							boardGroupByFieldValue = taskVO.getTaskType().getDomainValue();
							boardGroupByFieldId = taskVO.getTaskType().getId();
						}

						if (boardGroupByField.equals("backlog")) {
							boardGroupByFieldValue = (taskVO.getBacklogId() != null ? taskVO.getBacklogId() : "No Backlog");

						}

						if (boardParamsVO.isCustomField()) {
							String customFieldValue = null;
							LOGGER.debug("taskVO.getCustomFieldFk()##@@@    " + taskVO.getCustomFieldFk());
							if (taskVO.getCustomFieldFk() != null) {
								customFieldValue = DomainValuesFactory.getKeyValue(session, boardGroupByField
										.toLowerCase(), taskVO.getCustomFieldFk());
							}

							LOGGER.debug("customFieldValue@@   " + customFieldValue);
							boardGroupByFieldValue = (customFieldValue != null ? customFieldValue : "No Value");
						}

					}
					LOGGER.debug("@@!!!@@");
					LOGGER.debug("boardGroupByField@@ " + boardGroupByField + " boardGroupByFieldValue@@ "
							+ boardGroupByFieldValue);
					if (boardGroupByField != null && boardGroupByFieldValue != null) {
						LOGGER.debug("taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue)###   "
								+ taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue));
						// start a new task list for the first task with this group value
						if (taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue) == null) {
							LOGGER
							.debug("taskGroupByFieldToTaskVOsListMap is null, so create a new backlogList vo n add in it");
							// First task for a label starts its list; later ones are appended to
							// the same list.
							taskVOs = new ArrayList();
							taskVOs.add(taskVO);
							taskGroupByFieldToTaskVOsListMap.put(boardGroupByFieldValue, taskVOs);

						} else {
							LOGGER.debug("taskGroupByFieldToTaskVOsListMap present already");
							taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
							taskVOs.add(taskVO);
							taskGroupByFieldToTaskVOsListMap.put(boardGroupByFieldValue, taskVOs);

						}

					} else if (boardGroupByField == null) {
						if (taskVOs == null) {
							taskVOs = new ArrayList();
						}
						taskVOs.add(taskVO);
					}

				}
			}

			// One lane per category row, in category order, matched by label text; empty
			// categories still get an empty lane. The id comes from obj[2] when the field is
			// exactly owner, otherwise obj[0].
			if (boardIsGroupBy) {
				ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList<BoardSwimlaneVO>();
				if (categorylist != null) {

					Iterator categorylistItr = categorylist.iterator();
					while (categorylistItr.hasNext()) {
						Object[] obj = (Object[]) categorylistItr.next();
						Long id = (boardGroupByField.equals("owner") ? new Long(obj[2].toString()) : new Long(obj[0]
								.toString()));
						String boardGroupByFieldValue = obj[1].toString();
						LOGGER.debug("id " + id + " boardGroupByFieldValue " + boardGroupByFieldValue);

						BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
						swimlaneVO.setCategory(boardGroupByDispField);
						swimlaneVO.setId(id);
						swimlaneVO.setValue(boardGroupByFieldValue);

						taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
						LOGGER.debug("taskVOs " + taskVOs);
						if (taskVOs == null) {
							LOGGER.debug("taskVOs is null");
							taskVOs = new ArrayList();
						}
						LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
						swimlaneVO.setTaskVOs(taskVOs);

						swimlaneVOs.add(swimlaneVO);
					}
				}
				// Extra No Owner lane with id -2 when the field equals owner exactly.
				if (boardGroupByField.equals("owner")) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Owner";
					LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory("Owner");
					swimlaneVO.setId(new Long(-2l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				// Extra No Backlog lane with id -4 for tasks without a backlog.
				if (boardGroupByField.equals("backlog")) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Backlog";
					LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory("Backlog");
					swimlaneVO.setId(new Long(-4l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				// Extra No Value lane with id -1 for tasks without a custom value.
				if (boardParamsVO.isCustomField()) {

					BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();

					String boardGroupByFieldValue = "No Value";
					LOGGER.debug("###@@@boardGroupByField " + boardGroupByField + " boardGroupByFieldValue "
							+ boardGroupByFieldValue);

					swimlaneVO.setCategory(boardGroupByDispField);
					swimlaneVO.setId(new Long(-1l));
					swimlaneVO.setValue(boardGroupByFieldValue);

					taskVOs = taskGroupByFieldToTaskVOsListMap.get(boardGroupByFieldValue);
					LOGGER.debug("taskVOs " + taskVOs);
					if (taskVOs == null) {
						LOGGER.debug("taskVOs is null");
						taskVOs = new ArrayList();
					}
					LOGGER.debug("taskVOs " + (taskVOs != null ? taskVOs.size() : 0));
					swimlaneVO.setTaskVOs(taskVOs);

					swimlaneVOs.add(swimlaneVO);

				}

				boardVO.setSwimlanes(swimlaneVOs);
			}

			// Each task is filed under its backlog pk or, without a backlog, under its sprint id,
			// then under its status id as a string; a task with neither is not filed.
			if (taskList != null && !taskList.isEmpty()) {
				List tempArrayList = null;
				Iterator iter = taskList.iterator();

				while (iter.hasNext()) {
					taskVO = (TaskVO) iter.next();
					statusToTasks = null;

					if (taskVO.getBacklogPk() != null) {
						LOGGER.debug("taskVO.getBacklogPk() " + taskVO.getBacklogPk());
						statusToTasks = (HashMap) backlogToStatus.get(taskVO.getBacklogPk());
						if (statusToTasks == null) {
							statusToTasks = new HashMap();
							backlogToStatus.put(taskVO.getBacklogPk(), statusToTasks);

						}

					} else if (taskVO.getPhaseId() != null) {
						// Sprint-level tasks are those with a phase but no backlog.
						statusToTasks = (HashMap) sprintToStatus.get(taskVO.getPhaseId());
						if (statusToTasks == null) {
							statusToTasks = new HashMap();
							sprintToStatus.put(taskVO.getPhaseId(), statusToTasks);

						}

					}

					// Status keys are strings, e.g. status id 30 becomes "30".
					String statusStr = (taskVO.getStatus().getId().toString());
					if (statusToTasks != null && (statusToTasks.get(statusStr) == null)) {
						List statusTaskList = new ArrayList();
						statusTaskList.add(taskVO);

						statusToTasks.put(statusStr, statusTaskList);
					} else if (statusToTasks != null) {
						tempArrayList = (List) statusToTasks.get(statusStr);
						tempArrayList.add(taskVO);
						statusToTasks.put(statusStr, tempArrayList);
					}

				}

			}

			// Grouped boards return only the swimlanes and the task total; ungrouped boards return
			// the backlog/sprint status maps and the task list.
			if (boardIsGroupBy) {
				// when is is swimlanes case, then we are creating output
				// differently,
				// so the setting of the taskListVO and totalRows are different
				LOGGER.debug("setTotalCount @@@    " + taskListVO.getTotalCount());
				boardVO.setTotalRows(taskListVO.getTotalCount());

			} else {
				boardVO.setSprintPkToStatusToTask(sprintToStatus);
				boardVO.setBacklogPkToStatusToTask(backlogToStatus);
				boardVO.setTaskListVO(taskListVO);

			}

			// Fetch saved board reordering.
			String boardName = boardParamsVO.getBoardName();
			// The saved order JSON and its last update time let the client restore card order and
			// send the time back with its next save.
			BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory.findByBoardName(session, boardName);
			if (boardToItemJsonOrder != null) {
				boardVO.setBoardReorderJsonStr(boardToItemJsonOrder.getJsonString());
				boardVO.setLastReadOn(boardToItemJsonOrder.getLastUpdatedOn());
			}

			return boardVO;
		} catch (Exception e) {
			throw new StestSystemException(e);
		}

	}

  /**
   * <p>The concrete implementation of this (Session Facade) method.</p>
   *
   */
  @Override
protected
  com.tcs.stest.alm.vo.rplan.BoardVO handleLoadTestsInTestBoard(Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws
      StestException {
    // Builds the acceptance test board the same way as the task board: a page of Story backlogs,
    // optional sprint rows, the tests of the backlogs on the page, then swimlanes or a
    // backlog-to-status map. Any Exception is wrapped in StestSystemException.
    com.tcs.stest.alm.vo.rplan.BoardVO boardVO = new com.tcs.stest.alm.vo.rplan.BoardVO();
    try {
      StestLogger.startMethodInstrument("BoardControllerImpl",
                                        "loadTestsInTestBoardInService");
      BacklogQueryVO blogQVO = new BacklogQueryVO();
      TaskQueryVO taskQueryVO = null;
      AcceptanceTestQueryVO acceptanceTestQueryVO = null;

      boolean hasBacklogFilters = false;
        acceptanceTestQueryVO = new AcceptanceTestQueryVO();
      String boardGroupByField = boardParamsVO.getGroupByField();
      LOGGER.debug("boardGroupByField$$$    " + boardGroupByField);

      // A null or empty group-by field means no swimlanes.
      boolean boardIsGroupBy = (boardGroupByField == null || "".equals(boardGroupByField)) ? false : true;
      LOGGER.debug("boardIsGroupBy$$$@@  " + boardIsGroupBy);
      ArrayList sprintVOs = new ArrayList();
      ArrayList sprintList = new ArrayList();
      DomainValueVO status = new DomainValueVO();
      Phase sprint = null;

      // A selected sprint is the first sprint row; for an acceptance test board it also limits the
      // test query to that phase.
      if (boardParamsVO.getSprintPk() != null) {
        sprint = PhaseFactory.findByPhaseId(session, boardParamsVO.getSprintPk());
        PhaseVO sprintVO = new PhaseVO();
        sprintVO.setId(((sprint.getId())));
        sprintVO.setName(sprint.getName());
        if (sprint.getStatus() != null) {
          status.setId(((sprint.getStatus().getId())));
          status.setStateType(sprint.getStatus().getStateType());
          sprintVO.setStatus(status);
        }
        sprintList.add(sprintVO);
        if (boardParamsVO.isAcceptanceTestBoard()) {
          acceptanceTestQueryVO.setPhaseId(boardParamsVO.getSprintPk());
        }
        else {
          if (taskQueryVO != null) {
            taskQueryVO.setPhaseId(boardParamsVO.getSprintPk());
          }
        }
      }
      List statusIdList = new ArrayList();
      // Ids of the TASK_STATUS values loaded for the project are passed to the backlog query.
      List<DomainValues> statusList =
          (ArrayList) DomainValuesFactory.loadAllValuesBasedOnCategoryForTask(session, "TASK_STATUS", true,
          boardParamsVO.getProjectId(), true, true, null);
      Iterator taskStatusItr = statusList.iterator();
      DomainValues statusEntity = null;
      while (taskStatusItr.hasNext()) {
        statusEntity = (DomainValues) taskStatusItr.next();
        statusIdList.add(statusEntity.getId());
      }

      blogQVO.setTaskStatusList(statusIdList);
      blogQVO.setFilterMap(boardParamsVO.getBacklogFilterMap());
      LOGGER.debug("boardParamsVO.getBacklogFilterMap()" + boardParamsVO.getBacklogFilterMap());
      // Same filter test as the task board: only a lone blank blogId filter leaves
      // hasBacklogFilters false.
      if (!boardParamsVO.getBacklogFilterMap().isEmpty()) {
        if (boardParamsVO.getBacklogFilterMap().size() == 1) {
          if (boardParamsVO.getBacklogFilterMap().get("blogId") != null) {
            String value = (String) ( (HashMap) boardParamsVO.getBacklogFilterMap().get("blogId")).get("value");
            LOGGER.debug("value --- " + value);
            if ( (value != null) && (!"".equalsIgnoreCase(value.trim()))) {
              hasBacklogFilters = true;
            }
          }
          else {
            hasBacklogFilters = true;
          }
        }
        else {
          hasBacklogFilters = true;
        }
      }
      LOGGER.debug("hasBacklogFilters --- " + hasBacklogFilters);
      blogQVO.setUserId(boardParamsVO.getUserId());
      blogQVO.setUserPK(boardParamsVO.getUserPK());
      blogQVO.setProjectId(boardParamsVO.getProjectId());

      if (boardParamsVO.getReleaseId() != null) {
        blogQVO.setReleaseId(boardParamsVO.getReleaseId());
      }
      else {
        if (sprint != null && sprint.getRelease() != null) {
          blogQVO.setReleaseId(sprint.getRelease().getId());
        }
      }
      if (boardParamsVO.getSprintPk() != null) {
        blogQVO.setSprintId(boardParamsVO.getSprintPk());
      }

      LOGGER.debug("blogQVO.getSprintId()" + blogQVO.getSprintId());
      LOGGER.debug("blogQVO.getReleaseId()" + blogQVO.getReleaseId());
      LOGGER.debug("boardParamsVO.getBlogGridLevel() " + boardParamsVO.getBlogGridLevel());
      blogQVO.setBlogGridLevel(boardParamsVO.getBlogGridLevel());
      blogQVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
      blogQVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
      blogQVO.setTeamId(boardParamsVO.getTeamId());
      blogQVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
      blogQVO.setViewAllBacklogs(false);
      blogQVO.setIsLinkedDefectStory(false);
      blogQVO.setIsSelectDefectStory(false);
      blogQVO.setDirection(boardParamsVO.getDirection());
      blogQVO.setSortBy(boardParamsVO.getSortBy());
      blogQVO.setBacklogPlanning(true);
      blogQVO.setHierarchyView(false);
      blogQVO.setFirstNodeLoad(false);
      blogQVO.setStartIndex(boardParamsVO.getStartIndex());
      blogQVO.setPageSize(boardParamsVO.getPageSize());
      // Flags the backlog fetch as coming from the test board.
      blogQVO.setFromTestBoard(true);
      acceptanceTestQueryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
      acceptanceTestQueryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
      // The test query carries user, project, team and the client's test filters.
      if (acceptanceTestQueryVO != null) {
        acceptanceTestQueryVO.setIsAgileProfile(true);
        acceptanceTestQueryVO.setUserId(boardParamsVO.getUserId());
        acceptanceTestQueryVO.setUserPK(boardParamsVO.getUserPK());
        acceptanceTestQueryVO.setProjectId(boardParamsVO.getProjectId());
        acceptanceTestQueryVO.setFilterMap(boardParamsVO.getTestFilterMap());
        acceptanceTestQueryVO.setTeamId(boardParamsVO.getTeamId());
        acceptanceTestQueryVO.setIsTeamWorkspace(boardParamsVO.getIsTeamWorkspace());
      }

      // Backlogs are restricted to the project's Story type.
      BacklogType blogType = BacklogTypeFactory.findByName(session, "Story", boardParamsVO.getProjectId());
      LOGGER.debug("blogType.getId() " + blogType.getId());
      blogQVO.setBlogTypeId(blogType.getId());
      BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
      BacklogListVO blogListVO = backlogService.handleFetchBacklogs(session,tenantVO, blogQVO);
      if (!boardIsGroupBy) {
        boardVO.setBacklogListVO(blogListVO);
      }
      LOGGER.debug("----boardParamsVO.getStartIndex()--- " + boardParamsVO.getStartIndex());

      LOGGER.debug("blogListVO.getTotalCount() " + blogListVO.getTotalCount());
      LOGGER.debug("boardParamsVO.getPageSize() " + boardParamsVO.getPageSize());
      int backlogCount = 0;
      int startIndex = 0;
      // Sprint rows continue after the backlogs: start 20 with 5 backlogs gives 15, start 20 with
      // none and a total of 12 gives 8, negatives become 0.
      if ( (blogListVO.getBacklogVOs() == null) || (blogListVO.getBacklogVOs().isEmpty())) {
        startIndex = boardParamsVO.getStartIndex().intValue() - blogListVO.getTotalCount().intValue();
      }
      else {
        backlogCount = blogListVO.getBacklogVOs().size();
        if (blogListVO.getBacklogVOs() != null) {
          startIndex = boardParamsVO.getStartIndex().intValue() - backlogCount;
        }
      }
      if (startIndex <= 0) {
        startIndex = 0;
      }
      LOGGER.debug("blogListVO.getBacklogVOs().size() " + backlogCount);
      // Room for sprint rows is the page size minus the backlogs shown, e.g. 25 − 5 gives 20.
      int limitForSprint = boardParamsVO.getPageSize().intValue() - backlogCount;

      int totalSprintCount = 1;
      LOGGER.debug("startIndex--->" + startIndex + "----limit ---> " + limitForSprint);
      // For a release-wide load all sprints count towards the total and a slice is loaded only
      // when there is room and no filter.
      if (boardParamsVO.getSprintPk() == null && boardParamsVO.getReleaseId() != null) {
        Collection phaseList = PhaseFactory.loadPhasesByReleaseId(session, boardParamsVO.getReleaseId());
        totalSprintCount = phaseList.size();
        LOGGER.debug("totalSprintCount->" + totalSprintCount);
        if (limitForSprint > 0 && !hasBacklogFilters) {
          phaseList = PhaseFactory.loadLimitedPhasesByReleaseId(session, boardParamsVO.getReleaseId(), startIndex, limitForSprint);
          if (phaseList != null && !phaseList.isEmpty()) {
            Iterator itr_phase = phaseList.iterator();
            while (itr_phase.hasNext()) {
              sprint = (Phase) itr_phase.next();
              PhaseVO sprintVO = new PhaseVO();
              sprintVO.setId(((sprint.getId())));
              sprintVO.setName(sprint.getName());
              if (sprint.getStatus() != null) {
                // each sprint gets its own status object
                status = new DomainValueVO();
                status.setId(((sprint.getStatus().getId())));
                status.setStateType(sprint.getStatus().getStateType());
                sprintVO.setStatus(status);
              }
              sprintList.add(sprintVO);
            }
          }
        }
        acceptanceTestQueryVO.setReleaseId(boardParamsVO.getReleaseId());
      }
      // Sprint rows are shown only on ungrouped, unfiltered pages with room for them.
      if (limitForSprint > 0 && !hasBacklogFilters && !boardIsGroupBy) {
        boardVO.setSprintList(sprintList);
      }

      // Unfiltered ungrouped totals add the sprint count to the backlog total; filtered ones use
      // the backlog total only; grouped boards leave totalRows unset.
      if ( (!hasBacklogFilters && !boardIsGroupBy)) {
        boardVO.setTotalRows(blogListVO.getTotalCount().intValue() + totalSprintCount);
      }
      else {
        if (!boardIsGroupBy) {
          boardVO.setTotalRows(blogListVO.getTotalCount());
        }
      }

      HashMap backlogToStatus = new HashMap();
      HashMap sprintToStatus = new HashMap();
      HashMap statusToTasks = null;
      List bList = blogListVO.getBacklogVOs();
      BacklogVO backlogVO = null;
      if (boardIsGroupBy) {
        boardVO.setSuccess(true);
      }
      List testLists = new ArrayList();
      // Tests are fetched only when the page holds backlogs, for exactly those backlog pks; an
      // empty page leaves testLists empty.
      if (bList != null && !bList.isEmpty()) {
        Iterator iter = bList.iterator();
        ArrayList backlogList = new ArrayList();
        while (iter.hasNext()) {
          backlogVO = (BacklogVO) iter.next();

            if (acceptanceTestQueryVO != null) {
              acceptanceTestQueryVO.setBacklogPk(backlogVO.getBlogPk());
              backlogList.add(backlogVO.getBlogPk());
            }
        }
          acceptanceTestQueryVO.setBacklogList(backlogList);
          acceptanceTestQueryVO.setIsFromBoard(true);
          AcceptanceTestListVO AcceptanceTest = backlogService.handleFetchAcceptanceTests(session, tenantVO, acceptanceTestQueryVO);
          testLists = AcceptanceTest.getAcceptanceTests();
      }
      AcceptanceTestVO testVO = null;
      Map<String, ArrayList> testGroupByFieldToTestVOsListMap = new LinkedHashMap<String, ArrayList>();
      ArrayList<AcceptanceTestVO> testVOs = null;
      String boardGroupByDispField = null;
      List categorylist = null;

      LOGGER.debug("boardParamsVO.getGroupByField()@@  " + boardParamsVO.getGroupByField() + " boardIsGroupBy " + boardIsGroupBy);
      /****************************Grouping in filter board *******************************************/

      if (boardIsGroupBy) {
        // Categories for the test swimlanes, rows with id at obj[0] and label at obj[1].
        Long projectId = boardParamsVO.getProjectId();
        List listOfValues = null;

       // User rows give user id at obj[0], name at obj[1] and pk at obj[2].
       if (boardGroupByField.equalsIgnoreCase("Owner")) {
          boardGroupByDispField = "Owner";
            List userList = (ArrayList) AppUser2ProjectMapFactory.findUsersByProjectId(session, projectId,
                BaseConstants.C_NO_FLAG.charAt(0));
            if (userList != null && !userList.isEmpty()) {
              LOGGER.debug("projectId " + projectId + " userLis " + userList.size());
              String[][] appUserArray = new String[userList.size()][2];
              Iterator itr = userList.iterator();
              int j = 0;
              while (itr.hasNext()) {
                listOfValues = new ArrayList();
                Object[] obj = (Object[]) itr.next();
                appUserArray[j][0] = obj[0].toString();
                appUserArray[j][1] = obj[1].toString() + "(" + obj[0].toString() + ")";
                j++;
                listOfValues.add(new Long(obj[2].toString()));
              }
              categorylist = userList; // for swimlane grouping in lables
              LOGGER.debug("appUserArray--" + appUserArray);

            }
         }
        else if (boardGroupByField.equals("itemTypeValue")) {
          // Test types come from the ACCEPTANCE_TEST_TYPE category of the project.
          boardGroupByDispField = "Type";
          List itemTypeList = DomainValuesFactory.loadAllValuesBasedOnCategory(session,
                                                   "ACCEPTANCE_TEST_TYPE", projectId);
          LOGGER.debug("Item Types " + itemTypeList.size());
          Iterator itr = itemTypeList.iterator();
          while (itr.hasNext()) {
            listOfValues = new ArrayList();
            Object[] obj = (Object[]) itr.next();
            Long itemTypeId = new Long(obj[0].toString());
            listOfValues.add(itemTypeId);
          }
          categorylist = itemTypeList; // for swimlane grouping in lables

        } else if(boardGroupByField.equals("backlog")) {
            boardGroupByDispField = "Backlog";
            // Backlog lanes use the project's backlogs that have tests.
            List backlogList = BacklogFactory.findBacklogsWithTests(session, projectId);
          LOGGER.debug("backlogList@@ " + backlogList.size());
          Iterator itr = backlogList.iterator();
          while (itr.hasNext()) {
            listOfValues = new ArrayList();
            Object[] obj = (Object[]) itr.next();
            Long blogPk = new Long(obj[0].toString());
            listOfValues.add(blogPk);
          }
          categorylist = backlogList; // for swimlane grouping in lables
         } else if(boardParamsVO.isCustomField()){
        	 LOGGER.debug("####");
           boardGroupByDispField = boardParamsVO.getCustomFieldDisplayName();
           LOGGER.debug("boardGroupByDispField@@@   "+boardGroupByDispField);
           // Custom-field values are loaded under the ENTITY_TYPE_ACCEPTANCE_TEST category.
           DomainValues domainCategory = com.tcs.stest.base.entity.DomainValuesFactory.findByDomainId(session, "ENTITY_TYPE_ACCEPTANCE_TEST");
           LOGGER.debug("domainCategory.getId()@@@   "+domainCategory.getId());
            List customFieldValueList = DomainValuesFactory.loadCustomFieldValues(session, boardGroupByField , domainCategory.getId() ,projectId);
            LOGGER.debug("customFieldValueList!!! " + customFieldValueList.size());
            Iterator itr = customFieldValueList.iterator();
            while (itr.hasNext()) {
              listOfValues = new ArrayList();
              Object[] obj = (Object[]) itr.next();
              Long customFieldValueId = new Long(obj[0].toString());
              LOGGER.debug("customFieldValueId@@@@    "+customFieldValueId);
              listOfValues.add(customFieldValueId);
            }
            categorylist = customFieldValueList;
        }
        List blogGroupByFieldCounts = null;
      }

      if (testLists != null && !testLists.isEmpty()) {
        //For swim lanes if filter type is group By
        Iterator itr = testLists.iterator();
        // Each test gets a lane label: assignee name or No Owner, test type, backlog id, or the
        // resolved custom value or No Value. A test without a backlog id gets a null label under
        // backlog grouping and is not placed in a lane.
        while (itr.hasNext()) {
          String boardGroupByFieldValue = null;
          boardGroupByFieldValue = null;
          Long boardGroupByFieldId = null;

          testVO = (AcceptanceTestVO) itr.next();
          if (boardGroupByField != null) {
        	if(boardGroupByField.equalsIgnoreCase("Owner")) {
            boardGroupByFieldValue = (testVO.getAssignedToUserName() != null) ? testVO.getAssignedToUserName() : "No Owner";
        	}
            if (boardGroupByField.equals("itemTypeValue")) {
            boardGroupByFieldValue = testVO.getType().getDomainValue();
            boardGroupByFieldId = testVO.getType().getId();
            }
            if(boardGroupByField.equals("backlog")) {
              boardGroupByFieldValue = testVO.getBacklogId();
              boardGroupByFieldId = testVO.getBacklogPk();
            }
            if (boardParamsVO.isCustomField()) {
              String customFieldValue = null;
              LOGGER.debug("taskVO.getCustomFieldFk()##@@@    "+testVO.getCustomFieldFk());
              if(testVO.getCustomFieldFk() != null){
                customFieldValue = DomainValuesFactory.getKeyValue(session, boardGroupByField.toLowerCase(), testVO.getCustomFieldFk());
              }
              LOGGER.debug("customFieldValue@@   "+customFieldValue);
              boardGroupByFieldValue = (customFieldValue != null) ? customFieldValue : "No Value";
            }
          }
          LOGGER.debug("@@!!!@@");
          LOGGER.debug("boardGroupByField@@ " + boardGroupByField + " boardGroupByFieldValue@@ " + boardGroupByFieldValue);

          // First test for a label starts its list; later ones are appended.
          if (boardGroupByField != null && boardGroupByFieldValue != null) {
            LOGGER.debug("testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue)###   "+testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue));
            if (testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue) == null) {
              LOGGER.debug("testGroupByFieldToTestVOsListMap is null, so create a new backlogList vo n add in it");
              testVOs = new ArrayList();
              testVOs.add(testVO);
              testGroupByFieldToTestVOsListMap.put(boardGroupByFieldValue, testVOs);
            }
            else {
              LOGGER.debug("taskGroupByFieldToTaskVOsListMap present already");
              testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
              testVOs.add(testVO);
              testGroupByFieldToTestVOsListMap.put(boardGroupByFieldValue, testVOs);
            }

          }
          else if (boardGroupByField == null) {
            if (testVOs == null) {
              testVOs = new ArrayList();
            }
            testVOs.add(testVO);
          }
        }
      }
      // One lane per category row, matched by label text; the id comes from obj[2] for owner
      // grouping (ignoring case here), otherwise obj[0].
      if (boardIsGroupBy) {
        ArrayList<BoardSwimlaneVO> swimlaneVOs = new ArrayList();
        if (categorylist != null) {
          Iterator categorylistItr = categorylist.iterator();
          while (categorylistItr.hasNext()) {
            Object[] obj = (Object[]) categorylistItr.next();
            Long id = boardGroupByField.equalsIgnoreCase("owner")?new Long(obj[2].toString()):new Long(obj[0].toString());
            String boardGroupByFieldValue = obj[1].toString();
            LOGGER.debug("id " + id + " boardGroupByFieldValue " + boardGroupByFieldValue);
            BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
            swimlaneVO.setCategory(boardGroupByDispField);
            swimlaneVO.setId(id);
            swimlaneVO.setValue(boardGroupByFieldValue);
            testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
            LOGGER.debug("testVOs " + testVOs);
            if (testVOs == null) {
              LOGGER.debug("testVOs is null");
              testVOs = new ArrayList();
            }
            LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
            swimlaneVO.setTestVOs(testVOs);
            swimlaneVOs.add(swimlaneVO);
          }
        }
     // Extra No Owner lane with id -2 for unassigned tests.
     if( boardGroupByField.equalsIgnoreCase("owner") ) {
    		 BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
          String boardGroupByFieldValue = "No Owner";
          LOGGER.debug("###boardGroupByField " + boardGroupByField + " boardGroupByFieldValue " + boardGroupByFieldValue);
          swimlaneVO.setCategory("Owner");
          swimlaneVO.setId(new Long(-2));
          swimlaneVO.setValue(boardGroupByFieldValue);
          testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
          LOGGER.debug("testVOs " + testVOs);
          if (testVOs == null) {
            LOGGER.debug("testVOs is null");
            testVOs = new ArrayList();
          }
          LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
          swimlaneVO.setTestVOs(testVOs);
          swimlaneVOs.add(swimlaneVO);
     }
    // Extra No Value lane with id -1 for tests without a custom value.
    if (boardParamsVO.isCustomField()) {
		BoardSwimlaneVO swimlaneVO = new BoardSwimlaneVO();
        String boardGroupByFieldValue = "No Value";
        LOGGER.debug("###@@@boardGroupByField " + boardGroupByField + " boardGroupByFieldValue " + boardGroupByFieldValue);
        swimlaneVO.setCategory(boardGroupByDispField);
        swimlaneVO.setId(new Long(-1));
        swimlaneVO.setValue(boardGroupByFieldValue);
        testVOs = testGroupByFieldToTestVOsListMap.get(boardGroupByFieldValue);
        LOGGER.debug("testVOs " + testVOs);
        if (testVOs == null) {
          LOGGER.debug("testVOs is null");
          testVOs = new ArrayList();
        }
        LOGGER.debug("testVOs " + (testVOs != null ? testVOs.size() : 0));
        swimlaneVO.setTestVOs(testVOs);
        swimlaneVOs.add(swimlaneVO);
      }

        LOGGER.debug(boardVO.getSuccess() + "   Before ");
        boardVO.setSuccess(true);
        LOGGER.debug(boardVO.getSuccess() + "   After ");
        boardVO.setSwimlanes(swimlaneVOs);
      }
      /******************************************************************************************/

      if (null != testLists && !testLists.isEmpty()) {
        // Tests are filed under their backlog pk, then under their status id as a string; tests
        // without a backlog pk are not filed, and sprintToStatus stays empty on this board.
        List tempArrayList = null;

        testVO = null;
        Iterator iter = testLists.iterator();

        while (iter.hasNext()) {
          testVO = (AcceptanceTestVO) iter.next();
          statusToTasks = null;

          if (testVO.getBacklogPk() != null) {

            statusToTasks = (HashMap) backlogToStatus.get(testVO.getBacklogPk());
            if ((Object) statusToTasks == null) {
              statusToTasks = new HashMap();
              backlogToStatus.put(testVO.getBacklogPk(), statusToTasks);
              LOGGER.debug("backlogToStatus Map Added for " + testVO.getBacklogPk());
            }

          }
          String statusStr = testVO.getStatus().getId().toString();
          if ((statusToTasks != null) && ( (statusToTasks.get(statusStr)) == null)) {
            List statusTaskList = new ArrayList();
            statusTaskList.add(testVO);
            statusToTasks.put(statusStr, statusTaskList);
            LOGGER.debug("statusToTasks Map Added for " + statusStr);

          }
          else if (statusToTasks != null) {
            tempArrayList = (List) statusToTasks.get(statusStr);
            tempArrayList.add(testVO);
            statusToTasks.put(statusStr, tempArrayList);
            LOGGER.debug("statusToTasks Map Added for " + statusStr);
          }
        }
      }

      // Both maps are set whether or not grouping is on.
      boardVO.setSprintPkToStatusToTask(sprintToStatus);
      boardVO.setBacklogPkToStatusToTask(backlogToStatus);

      // The test total is the number of tests fetched for this page's backlogs.
      if (testLists != null && !testLists.isEmpty())
        boardVO.setTotalTest(testLists.size());
      else
        boardVO.setTotalTest(0);

      return boardVO;
    }
    catch (Exception e) {
      throw new StestSystemException(e);
    }
  }

       
        
        /**
         * Builds the portfolio board for one portfolio backlog type: reads the type's input
         * settings into boardParamsVO, rewrites the filters, counts and fetches portfolio backlog
         * rows, turns each into a BoardPortfolioVO with completion, lead and waiting time, then
         * adds statuses and WIP limits. When no rows are fetched only the empty card list, the
         * total and the success flag are set.
         */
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
		// Custom field setup for portfolio backlogs is read from the portfolio workspace project.
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		projectIdPortfolio = (Long)portfolioWorkSpaceMap.get("projectId");
		LOGGER.debug("projectIdPortfolio &&&&11   "+projectIdPortfolio);
		PortfolioBacklogType portfolioBacklogType = PortfolioBacklogTypeFactory.findByPrimaryKey(session,boardParamsVO.getPortfolioBlogTypePk());
		
        String portfolioBlogTypeName = portfolioBacklogType.getName();
        // A child portfolio type means the rows carry child counts used for completion.
        Boolean hasChildBlogType = false;
        boardParamsVO.setPortfolioBlogTypeName(portfolioBlogTypeName);
        if(portfolioBacklogType.getChildPortfolioBacklogtype() != null){
        	hasChildBlogType = true;
        }
        boardParamsVO.setHasChildBlogType(hasChildBlogType);
        // The join column uses the alias pb of the portfolio backlog queries.
        CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
        customFieldQueryVO.setJoinColumnName("pb.customfields_fk");
        // Entity type key is PORTFOLIO-BLOG-ENTITY-TYPE-<typePk>, e.g. type pk 4 gives
        // PORTFOLIO-BLOG-ENTITY-TYPE-4.
        String backlogEntityTypeDV = StestUtilities.stringConcat(
                "PORTFOLIO-BLOG-ENTITY-TYPE-", portfolioBacklogType.getId().toString());            
        CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, projectIdPortfolio, tenantVO.getUserDateTimeSettings(), null);

        LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching "+customFieldQueryVO.getSelectClause());
        LOGGER.debug("customFieldQueryVO.getJoinClause() while fetching "+customFieldQueryVO.getJoinClause());
        // Input types for time criticality, estimate, risk score and business value go into
        // boardParamsVO for the query side.
        String timeCriticalityInputType = portfolioBacklogType.getTimeCriticalityInputType();
        boardParamsVO.setTimeCriticalityInputType(timeCriticalityInputType);
        String estimateInputType = portfolioBacklogType.getEstimateInputType();
        boardParamsVO.setEstimateInputType(estimateInputType);
        String riskScoreInputType = portfolioBacklogType.getRiskScoreInputType();
        boardParamsVO.setRiskScoreInputType(riskScoreInputType);
        String businessValInputType = portfolioBacklogType.getBusinessValueInputType();
        boardParamsVO.setBusinessValueInputType(businessValInputType);
       
        // Direction is forced to ascending, as on the backlog board.
        boardParamsVO.getQueryVO().setDirection("ASC");
        PortfolioBlogServiceBeanImpl portService = new PortfolioBlogServiceBeanImpl();
        	// Apply the backlog filters to the query before transforming it for portfolio blogs
        	 boardParamsVO.getQueryVO().setFilterMap(boardParamsVO.getBacklogFilterMap());
        	 // The client filters are copied into the query VO and rewritten using the custom
        	 // field configuration before counting and fetching.
        	 portService.transformQueryForPortfolioBlog(boardParamsVO.getQueryVO(),
                 customQuery.getCustomFieldConfigVOMap(), tenantVO.getUserDateTimeSettings());
        // The count runs first; the row fetch is skipped when it is 0.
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
        // Sized to the rows fetched so the cards fit without growth.
        ArrayList<BoardPortfolioVO> portfolioBacklogVOs=new ArrayList<BoardPortfolioVO>(fetchedPortfolioBlogsCount);
        ArrayList<Long> portfolioBlogPks = null;
       
        if(fetchedPortfolioBlogsCount>0)
        {
                portfolioBlogPks = new ArrayList<Long>(fetchedPortfolioBlogsCount);
                Long portfolioBlogPk = null;
            // First pass reads only the pk column of each row.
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
                    // All per-row values are declared once and reset at the top of each iteration
                    // below.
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
                    // One reference time for lead and waiting time across all rows of this load.
                    Long currentTime = System.currentTimeMillis();
                    Long programFk = null;
                    String programName = null;
                    String boardCardColor = null;
                    Long totalChildCount = 0L;
                    Long CompletedChildCount = 0L;
                    int index = 0;
                    // Second pass: one BoardPortfolioVO per row, read by position with index.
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
                        // Rows start 0 pk, 1 portfolio backlog id, 2 summary (all read without
                        // null checks), then description and success criteria.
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
                        
                        
                        // The four numeric scores default to 0.0 when null.
                        timeCriticalityDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()):0.0;  
                        estimateDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()) : 0.0;
                        businessValueDouble = (row[++index] != null)?(new Double(row[index].toString()).doubleValue()):0.0;
                        riskScoreDouble = (row[++index] != null)? (new Double(row[index].toString()).doubleValue()) : 0.0;
                        // After rank one column is skipped, then status id and status name are
                        // read without null checks.
                        rank = row[++index] != null ? new Long(row[index].toString()) : null;
                        index++;// column not used
                        statusId = new Long(row[index++].toString());
                        status = row[index++].toString();
                        statusColorCode = row[index] != null ? row[index].toString() : null;
                        stateType = row[++index] != null ? row[index].toString() : null;
                        index++;
                        portfolioBlogVO = new PortfolioBlogVO();
                        
						// Each of the four scores has a domain value pk, text and colour; a
						// non-null pk marks the score as a list value (Lov flag true), otherwise
						// the numeric column above is the value.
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
                        
						// Sponsor and owner ids and names, owner profile pk and photo location
						// follow.
						businessSponsorUserId = row[index]!=null?row[index].toString():null;
						businessSponsorUserName = row[++index] !=null?row[index].toString():null;
						ownerUserId = row[++index] !=null?row[index].toString() : null;
                        ownerUserName = row[++index] != null ? row[index].toString() : null;
                        ownerProfileId = row[++index] != null ? new Long(row[index].toString()) : null;
                        ownerProfilePhotoLocation = row[++index] != null ? row[index].toString() : null;
                        
                        // Type, item type with colour and icon, value stream, scope texts, parent
                        // and child links follow in fixed order.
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
                        // planned start is read at the current index and index then advances; a
                        // null date leaves its string null.
                        plannedStartDate =(Timestamp) row[index++];
                        LOGGER.debug("ownerProfilePhotoLocation "+ownerProfilePhotoLocation+"owner name"+ownerUserName);
                        // Owners without a photo get a text label and colour from
                        // BaseUtilities.getUserText.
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
                        // createdOn gives the created-on text and the lead time, e.g. 2 days
                        // before the load gives 172800000 ms.
                        createdOn=(Timestamp)row[index++];
                        if(createdOn != null)
                        {
                            createdOnString = DateTimeUtilities.formatDateForUser(userSettings, createdOn);
                            leadTime = currentTime - createdOn.getTime();
                        }
                        createdByUserId = row[index] != null ? row[index].toString() : null;
                        createdByUserName = row[++index] != null ? row[index].toString() : null;
                        // Waiting time runs from the last modification, or from creation when
                        // never modified.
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
                        // Program, card colour and theme backlog fields follow.
                        programFk = row[index] != null ? new Long(row[index].toString()) : null;
                        programName = row[++index] != null ? row[index].toString() : null;
                        boardCardColor = row[++index] != null ? row[index].toString() : null;
                        themeBlogPk = row[++index] != null ? Long.parseLong(row[index].toString()) : null;
                        themeBlogId = row[++index] != null ? row[index].toString() : null;
                        themeBlogSummary = row[++index] != null ? row[index].toString() : null;
                        index++;
                        LOGGER.debug("totalChildCount@@$$ %%%   "+totalChildCount);
                        // Total and completed child counts; null columns give null counts.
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
                        
                        // Y marks a draft; null counts as not drafted.
                        draftFlag = row[index] != null  ? row[index].toString().equalsIgnoreCase("Y") : false;
                        index++;
                        LOGGER.debug("@@@@ Draft flag : "+draftFlag);
                        // Completion: state type B with no children is 100; with children it is
                        // the rounded share completed, e.g. 3 of 4 gives 75 and 0 completed gives
                        // 0; with no children and another state it stays null.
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
                        // Positional constructor; argument order must match BoardPortfolioVO's
                        // constructor, and category values are passed as null.
                        backlogVO = new BoardPortfolioVO(portfolioBlogFk, portfolioBlogId, successCriteria, summary, description, timeCriticalityDouble,
                        				estimateDouble, businessValueDouble, riskScoreDouble, rank, businessSponsorUserId, businessSponsorUserName,
                        				ownerUserId, ownerUserName, portfolioTypeId, portfolioType, statusId, status,statusColorCode,timeCriticalityPk,timeCriticalityDomainValue,timeCriticalityColorCode,
                        				estimatePk,estimateDomainValue,estimateColorCode,categoryPk,categoryDomainValue,categoryColorCode,businessValPk,businessDomainValue,businessValColorCode,
                        				riskScorePk,riskScoreDomainValue,riskScoreColorCode,itemTypeId, itemType, itemTypeColorCode, itemTypeIcon, 
                        				valueStream, valueStreamId, inScope, outOfScope, nonFunctionalReq, parentBlogId,parentBlogSummary, 
                        				parentPortfolioBacklogFk, childPortfolioBlogFk, plannedStartDate, plannedEndDate,
                        				plannedStartDateString, plannedEndDateString, createdOn, createdOnString,
                        				createdByUserId, createdByUserName, percentageCompletion, ownerProfileId,ownerProfilePhotoLocation, leadTime,waitingTime,userText,userTextColor);
                        				// Program, colour, theme and draft values are set after
                        				// construction.
                        				backlogVO.setProgramFk(programFk);
                        				backlogVO.setProgramName(programName);
                        				backlogVO.setBoardCardBgColorCode(boardCardColor);
                        				backlogVO.setThemePortfolioBacklogFk(themeBlogPk);
                        				backlogVO.setThemePortfolioBlogId(themeBlogId);
                        				backlogVO.setThemePkSummaryString(themeBlogSummary);
                        				backlogVO.setDraftFlag(draftFlag);
                        				portfolioBacklogVOs.add(backlogVO);
                    }
                    // Statuses of the portfolio type in the project, with no role ids; their pks
                    // select the WIP rows.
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
                    // WIP limit and maximum wait time keyed by status id from column 0, with
                    // columns 1 and 2 as the values; e.g. [30, 5, 2.0] gives 30 → 5 and 30 → 2.0.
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
                // Set after the row block, so an empty result still returns the count and success.
                boardVO.setPortfolioBlogVOs(portfolioBacklogVOs);
                boardVO.setTotalRows(totalPortfolioBlogsCount);
                boardVO.setSuccess(true);
            
        return boardVO;
        }
	 
	  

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
		// Starts with every enterprise release as an EnterpriseRelVO carrying dates formatted for
		// the user.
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
		
		// All enterprise releases are loaded without a filter.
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

				// Planned dates are always formatted; actual dates only when present.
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
		
		// True when the board's project is not the portfolio workspace project; it changes the
		// feature type, custom field project, row layout and initiative project below.
		Boolean isFromProgramWorkspace = false;
		LOGGER.debug("projectpk "+boardParamsVO.getProjectPk());
		Map portfolioWorkSpaceMap = BaseUtilities.getPortfolioWorkspaceDetails(tx);
		portfolioProjectId=(Long)portfolioWorkSpaceMap.get("projectId");
		if (portfolioProjectId!=null &&!portfolioProjectId.equals(boardParamsVO.getProjectPk())) {
			isFromProgramWorkspace=true;
		}
			
		 LOGGER.debug("isFromProgramWorkspace @@@  "+isFromProgramWorkspace);
		  
		// The feature type comes from the portfolio workspace project for other projects, or from
		// the board's own project otherwise.
		BacklogType featureType=null;
		if( isFromProgramWorkspace){
			featureType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(tx,portfolioProjectId);
		}else{
			featureType = PortfolioBacklogTypeFactory.getFeatureTypeForPortFolioWorkspace(tx,boardParamsVO.getProjectPk());
		}
		// Status category BLOG-STATUS-<featureTypePk>, left null when no feature type is found.
		String statusCategory = null;
				if (featureType != null) {
					statusCategory = "BLOG-STATUS-" + featureType.getId();
				}
				LOGGER.debug("statusCategory "+statusCategory);
		boardParamsVO.setCategory(statusCategory);
		List backlogList=null;
		backlogService = new BacklogServiceBeanImpl();
		// Filters are copied into the query VO and rewritten without a custom-field map, then the
		// capability and feature filter maps are rewritten and copied in for the feature query.
		boardParamsVO.getQueryVO().setFilterMap(
				boardParamsVO.getBacklogFilterMap());
		backlogService.transformQuery(boardParamsVO.getQueryVO(), null,
				tenantVO.getUserDateTimeSettings());
		constructFiltersForFeatureandCapability(boardParamsVO);
		boardParamsVO.getQueryVO().setBacklogCapabilityFilterMap(
				boardParamsVO.getBacklogCapabilityFilterMap());
		boardParamsVO.getQueryVO().setBacklogFeatureFilterMap(
				boardParamsVO.getBacklogFeatureFilterMap());
		// The feature custom-field holder joins on the alias blog; the capability holder, when
		// created, on the alias c.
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
			// Capability custom columns are prepared only in the portfolio workspace itself and
			// only when a capability or feature filter is active.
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
		
		  // The id of the secured object named Backlog is stored on boardParamsVO for the feature
		  // query; if several share the name the last wins.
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
		   	
		// Feature rows for the board; the layout depends on isFromProgramWorkspace, see the loop
		// below.
		backlogList = PortfolioBacklogFactory.getFeaturesListForBoard(tx,boardParamsVO, false,
				boardParamsVO.getQueryVO(),isFromProgramWorkspace,customFieldQueryFeatureVO,customFieldQueryCapabilityVO);
		Object[] row=null;
		int backlogCount = 0;
		if (backlogList != null && !backlogList.isEmpty()) {
			backlogCount = backlogList.size();
		}
		LOGGER.debug("backlogCount *******   "+backlogCount);
		// Sized to the rows fetched.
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
		// The parent permission is the fallback for rows that carry no instance-level permission.
		PermissionVO parentPermission = boardParamsVO.getParentPermission();
		PermissionVO rbacPermission = null;
		Long teamId = null;
		String teamName = null;
		int index = 0;
		// One BoardBacklogVO per feature row, read by position with index.
		for (int i = 0; i < backlogCount; i++) {
			BoardBacklogVO backlogVO = new BoardBacklogVO();
			index = 0;
			percentageCompletion1=0;
			row = (Object[]) backlogList.get(i);
			// In the portfolio workspace each row starts with 8 path/RBAC columns: 0 path map fk,
			// 1 path, 2 secured instance id, 3 to 6 create, update, delete and admin; the feature
			// data starts at column 8, otherwise at column 0.
			if(!isFromProgramWorkspace){
				pathMapFk = new Long(row[0].toString());
				pathMapPath = row[1].toString();
				rbacPermission = populateRbacPermission(row, parentPermission);
				index = 8;
			}
			 // Pk, id, summary, status text and status colour are read without null checks.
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
			 // The estimate is parsed as a double and truncated to a long, e.g. 2.7 becomes 2.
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
			 // Enterprise release id and total story points follow the owner and parent columns.
			 enterpriseRelId =(row[++index] != null)? new Long(row[index].toString()): null;
			 totalStoryPointCount1 = (row[++index] != null)? new Long(row[index].toString()): null;
			 ++index;
			  LOGGER.debug("row[index] : "+row[index]);
			 doneStoryPointCount1 = (row[index] != null)? new Long(row[index].toString()): null;
			 ++index;
			  LOGGER.debug("totalStoryPointCount : "+totalStoryPointCount1+" doneStoryPointCount :  "+doneStoryPointCount1);
			 // Release fk, value stream, backlog type, portfolio flag, estimate units and input
			 // type follow the story points.
			 releaseFk=(row[index] != null)? new Long(row[index].toString()): null;
			 valueStreamFk=(row[++index] != null)? new Long(row[index].toString()): null;
			 backlogTypeId=(row[++index] != null)? new Long(row[index].toString()): null;
			 backlogTypeName=(row[++index] != null)? row[index].toString(): null;
			 isPortfolioBlog=(row[++index] != null)? row[index].toString(): null;
			 estimateUnits=(row[++index] != null)? row[index].toString(): null;
			 estimateInputType=(row[++index] != null)? row[index].toString(): null;
			 ++index;
			 // Program-workspace rows end with team id and name; portfolio-workspace rows end with
			 // the card colour.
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
			 	// Owners without a photo get a text label and colour from
			 	// BaseUtilities.getUserText.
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
			 	// The release a card falls under differs by workspace: the release fk in program
			 	// workspaces, the enterprise release id in the portfolio workspace.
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
				// Portfolio-workspace cards carry their path and the RBAC permission computed from
				// the row.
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
					// Completion is the rounded share of done story points, e.g. 5 of 8 gives
					// 62.5, then 63; zero done gives 0, and with no story points state type B
					// gives 100.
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
		// Groups cards by parent initiative pk, then by the release id chosen above, e.g. two
		// cards of initiative 3 in release 9 give {3:{9:[a,b]}}; cards without a parent share the
		// null key.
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
	     
	     // Each initiative becomes a positional list for the client, followed by a fixed Product
	     // Level Features entry.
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

			// Every per-row value is reset, so an initiative row never inherits the previous row's
			// values.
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
				  // Initiative rows hold pk, id and summary, then estimate, business value and
				  // risk score numbers, then pk, text and colour for each of those three scores,
				  // then owner id, name, profile pk and photo.
				  portfolioBlogFk = new Long(row1[0].toString());
			 	  index1++;
				  portfolioBlogId = row1[index1].toString();
			 	    index1++;
					  LOGGER.debug("portfolioBlogId**  "+portfolioBlogId);
				   summary1 = row1[index1].toString();
			 		index1++;
			 		// Null numeric scores default to 0.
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
			 		
			 	    // Two queries per initiative: total features and features done in the Feature
			 	    // type's status category.
			 	    totalFeatures= BacklogFactory.getTotalNoOfFeatures(tx,portfolioBlogFk);
			 	    LOGGER.debug("totalFeatures ****  "+totalFeatures); 
			 	   Long projectIdForBoard = null;
			 	  if(isFromProgramWorkspace){
			 		 projectIdForBoard = portfolioProjectId;
			 	  }else{
			 		 projectIdForBoard = boardParamsVO.getProjectPk();
			 	  }
			 	  LOGGER.debug("projectIdForBoard %% "+projectIdForBoard);
			 	   // The Feature type is looked up in the portfolio workspace project for program
			 	   // workspaces, otherwise in the board's project.
			 	   BacklogType childBacklogType = BacklogTypeFactory.findByName(
							tx, "Feature", projectIdForBoard);
					 String statusCategory1 = "BLOG-STATUS-"
							+ childBacklogType.getId();
			 	   completedFeatures = BacklogFactory.getNoOfFeaturesCompleted(tx,portfolioBlogFk,statusCategory1);
			 	   LOGGER.debug("completedFeatures &&&   "+completedFeatures);
	        
			 	    
			 	  Integer percentageCompletion11=null;
			 	   
			 	  // Completion is the rounded share of completed features, e.g. 2 of 3 gives
			 	  // 66.67, then 67; with no features it stays null.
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
					
					// List positions: 0 pk, 1 id, 2 summary, 3 completion, 4 total, 5 completed, 6
					// to 8 estimate, business value and risk score, 9 to 14 owner id, name,
					// profile pk, photo, text and colour.
					portfolioDetails.add(portfolioBlogFk);
					portfolioDetails.add(portfolioBlogId);
					portfolioDetails.add(summary1);
					portfolioDetails.add(percentageCompletion11);
					portfolioDetails.add(totalFeatures);
					portfolioDetails.add(completedFeatures);
					// Each score is the domain value text when a list value is set, otherwise the
					// number.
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
			 // A catch-all entry with a null pk, the label Product Level Features, an empty
			 // summary and 0 completion, for features without an initiative.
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

    /**
     * Rewrites a client filter map so its keys become query column aliases and multi-value strings
     * become arrays. Returns a new map, except when a key has no alias: then the loop stops and
     * the original map is returned, with any inner maps already processed changed in place; which
     * those are depends on HashMap iteration order.
     */
    private Map getTransformedFilterBy(Map filterBy) {
        Iterator itr = filterBy.keySet().iterator();
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();
        String[] filterValueArr = null;
        Map innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
        while (itr.hasNext()) {
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            // The alias comes from the backlog service's name-to-column map.
            newKey = (String) BacklogServiceBeanImpl.BLOG_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
            LOGGER.debug("new key "+newKey);
            // no column alias for this key: the original Map itself is returned.
            if(newKey == null) {
                transformedFilterBy = filterBy;
                break;
            }

            // Each inner map carries type, value and, for dates and numbers, comparison.
            innerMap = (Map) filterBy.get(oldKey);
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");

            LOGGER.debug("filterValueStr "+filterValueStr);
            // A null value drops this filter from the returned map.
            if(filterValueStr == null) {
                // do nothing so that this filter will not be process any further
                continue;
            }
            // List values are split on ~!@, e.g. New~!@Open becomes [New, Open]; the inner map is
            // changed in place and reused under the new key.
            if("list".equals(filterType)) {
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if("date".equals(filterType)) {
                // Date filters with between split into two bounds; other comparisons keep the
                // single value.
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            }else if("numeric".equals(filterType)) {
                // Numeric between filters are split the same way.
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            } else {
                // Any other type is copied as is under the new key.
                transformedFilterBy.put(newKey, innerMap);
            }

        }

        LOGGER.debug("transformedFilterBy: "+transformedFilterBy);
        return transformedFilterBy;
    }

    /**
     * Method to construct the filter by list for Feature and Story
     * @param boardParamsVO
     */
    public void constructFiltersForFeatureandStory(BoardParamsVO boardParamsVO){
        // Rewrites the story and feature filter maps on boardParamsVO; null or empty maps are left
        // alone. Because inner maps are changed in place, the client's original inner maps change
        // too.
        StestLogger
        .startMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
        // Transform the story filter that will go into the query.
        Map filterBy = boardParamsVO.getBacklogStoryFilterMap();
        if (filterBy == null || filterBy.isEmpty()) {
            // means filter is not specified/not supported.
        } else {
            // means filter is specified.
            filterBy = filterBy == null ? null : getTransformedFilterBy(filterBy);
            boardParamsVO.setBacklogStoryFilterMap(filterBy);
        }

        // The feature map is handled the same way as the story map.
        Map filterByFeature = boardParamsVO.getBacklogFeatureFilterMap();
        if (filterByFeature == null || filterByFeature.isEmpty()) {
            // means filter is not specified/not supported.
        } else {
            filterByFeature = filterByFeature == null ? null : getTransformedFilterBy(filterByFeature);
            boardParamsVO.setBacklogFeatureFilterMap(filterByFeature);
        }

        StestLogger
        .endMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
    }
    /**
     * Method to construct the filter by list for Feature and Capability
     * @param boardParamsVO
     */
    public void constructFiltersForFeatureandCapability(BoardParamsVO boardParamsVO){
        // Same rewrite for the capability and feature filter maps of the portfolio roadmap; null
        // or empty maps are left alone.
        StestLogger
        .startMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandCapability");
        // Transform the capability filter that will go into the query.
        Map filterBy = boardParamsVO.getBacklogCapabilityFilterMap();
        if (filterBy == null || filterBy.isEmpty()) {
        // means filter is not specified/not supported.
        } else {
        // means filter is specified.
        filterBy = filterBy == null ? null : getTransformedFilterByForPortfolioRoadmap(filterBy);
        boardParamsVO.setBacklogCapabilityFilterMap(filterBy);
        }
        Map filterByFeature = boardParamsVO.getBacklogFeatureFilterMap();
        if (filterByFeature == null || filterByFeature.isEmpty()) {
        // means filter is not specified/not supported.
        } else {
        filterByFeature = filterByFeature == null ? null : getTransformedFilterByForPortfolioRoadmap(filterByFeature);
        boardParamsVO.setBacklogFeatureFilterMap(filterByFeature);
        }
        StestLogger
        .endMethodInstrument(this.getClass().getName(),
                "constructFiltersForFeatureandStory");
        }
        
    /**
     * Same key, split and drop rules as getTransformedFilterBy, using the same backlog alias map.
     */
    private Map getTransformedFilterByForPortfolioRoadmap(Map filterBy) {
        Iterator itr = filterBy.keySet().iterator();
        String oldKey = null;
        String newKey = null;
        Map transformedFilterBy = new HashMap();
        String[] filterValueArr = null;
        Map innerMap = null;
        String filterType = null;
        String filterValueStr = null;
        CustomFieldDataVO customFieldDataVO = null;
        String customKey = null;
        while (itr.hasNext()) {
            oldKey = (String) itr.next();
            LOGGER.debug(" oldKey "+oldKey);
            newKey = (String) BacklogServiceBeanImpl.BLOG_NAME_TO_DB_COL_ALIAS_MAP.get(oldKey);
            LOGGER.debug("new key "+newKey);
            // no column alias for this key: the original Map itself is returned.
            if(newKey == null) {
                transformedFilterBy = filterBy;
                break;
            }
            innerMap = (Map) filterBy.get(oldKey);
            filterType = (String) innerMap.get("type");
            filterValueStr = (String) innerMap.get("value");
            LOGGER.debug("filterValueStr "+filterValueStr);
            if(filterValueStr == null) {
                // do nothing so that this filter will not be process any further
                continue;
            }
            if("list".equals(filterType)) {
                filterValueArr = filterValueStr.split("~!@");
                innerMap.put("value", filterValueArr);
                transformedFilterBy.put(newKey, innerMap);
            } else if("date".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            }else if("numeric".equals(filterType)) {
                String filterComparison = (String) innerMap.get("comparison");
                if ("between".equalsIgnoreCase(filterComparison)) {
                    filterValueArr = filterValueStr.split("~!@");
                    innerMap.put("value", filterValueArr);
                }
                transformedFilterBy.put(newKey, innerMap);
            } else {
                transformedFilterBy.put(newKey, innerMap);
            }
        }
        LOGGER.debug("transformedFilterBy@@@@@@: "+transformedFilterBy);
        return transformedFilterBy;
    }

    /**
     * Sets the board card colour of one entity. It finds or creates the colour record, records old
     * and new colour in the audit trail, checks the entity exists and takes its project, saves or
     * updates, commits the audit and flushes. Backlogs also go through an RBAC update check.
     */
    @Override
    protected ALMStatusVO handleChangeEntityBoardCardColor(Session session, BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException
    {
        StestLogger
        .startMethodInstrument("BoardSericeBeanImpl",
                "handleChangeDataViewColor");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {
            // Project, user, entity pk, colour and entity type all come from boardParamsVO.
            Long projectId = boardParamsVO.getProjectId();
            String appUserId = boardParamsVO.getUserId();
            Long entityPk = boardParamsVO.getEntityPk();
            String colorCode = boardParamsVO.getColorCode();
            String entityType = boardParamsVO.getEntityType();
            Timestamp createdOn = new Timestamp(System.currentTimeMillis());
            boolean isUpdate = true;

            LOGGER.debug("##entityPk " + entityPk+" entityType "+entityType+" colorCode "+colorCode+" " +
                    "projectId "+projectId+" appUserId "+appUserId);

            // A missing project stops the change before anything is touched.
            Project project = ProjectFactory.findByPrimaryKey(session, projectId);
            if (project == null) {
                throw new IllegalStateException("project " +projectId + " does not exist");
            }

            LOGGER.debug("@Serice --Blog appUserId : " + appUserId);
            AppUser appUserEntity = null;
            // A non-blank user id must resolve to an AppUser.
            if ((appUserId != null) && !appUserId.isEmpty()) {
                appUserEntity = AppUserFactory.findByUserId(session, appUserId);
                if (appUserEntity == null) {
                    throw new IllegalStateException("No AppUser found for userId: " + appUserId);
                }
            }

            EntityBoardBgColor entityBoardBgColorRec = null;
            // When several colour records exist for the entity pk, the last one in the list is
            // updated.
            List entityBoardBgColorRecList = EntityBoardBgColorFactory.findByEntityId(session, entityPk);
            if (entityBoardBgColorRecList != null && !entityBoardBgColorRecList.isEmpty()) {
                LOGGER.debug("entityBoardBgColorRec present already ");
                Iterator itr = entityBoardBgColorRecList.iterator();

                while (itr.hasNext()) {
                    entityBoardBgColorRec = (EntityBoardBgColor) itr.next();
                }
            } else {
                // A new record needs the entity id and the entity type domain value; isUpdate
                // false makes it saved rather than updated.
                LOGGER.debug("entityBoardBgColorRec is not present, so add newly");
                isUpdate = false;
                entityBoardBgColorRec = new EntityBoardBgColorImpl();
                entityBoardBgColorRec.setEntityId(entityPk);
                DomainValues entityTypeDV  = DomainValuesFactory.findByDomainId(session, entityType);
                entityBoardBgColorRec.setEntityType(entityTypeDV);
            }

            // The old colour, null for a new record, goes into the audit entry.
            String oldColorCode = entityBoardBgColorRec.getColorCode();
            entityBoardBgColorRec.setCreatedBy(appUserEntity);
            entityBoardBgColorRec.setCreatedOn(createdOn);
            entityBoardBgColorRec.setColorCode(colorCode);


            AuditDataManager adm = new AuditDataManager(session, appUserEntity, createdOn);
            adm.setProjectId(projectId);
            adm.setAuditType("AUDIT-TYPE-MODIFY");
            adm.addOldTextValue("Board Card ColorCode", oldColorCode);
            adm.addNewTextValue("Board Card ColorCode", colorCode);


            // The portfolio check runs first because BLOG-ENTITY-TYPE- is also contained in
            // PORTFOLIO-BLOG-ENTITY-TYPE-; in the other order portfolio entities would be handled
            // as backlogs.
            if (entityType != null && entityType.indexOf("PORTFOLIO-BLOG-ENTITY-TYPE-") != -1) {
                LOGGER.debug("@Serice --  Portfolio Blog backlogPk : " + entityPk);
                PortfolioBacklog portfolioBacklog = PortfolioBacklogFactory.findByPrimaryKey(session, entityPk);

                if (portfolioBacklog == null) {
                    throw new IllegalStateException("Portfolio Backlog " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(portfolioBacklog.getProject());
                adm.setEntityId(portfolioBacklog.getId());
                adm.setEntityType(entityType);
            } else if (entityType != null && entityType.indexOf("BLOG-ENTITY-TYPE-") != -1) {
                LOGGER.debug("@Serice -- Blog backlogPk : " + entityPk);
                // A backlog must exist and the caller must pass the RBAC update check for backlogs
                // before the colour is stored.
                Backlog backlog = BacklogFactory.findByPrimaryKey(session, entityPk);

                if (backlog == null) {
                    throw new IllegalStateException("Backlog " + entityPk + " does not exist");
                }

                // authorize the update
                ALMQueryVO queryVO = new ALMQueryVO();
                queryVO.setProjectId(projectId);
                // The user must resolve here, since its id is read for the authorization query.
                queryVO.setUserPK(appUserEntity.getId());
                queryVO.setRoleIdCsv(boardParamsVO.getRoleIdCsv());
                queryVO.setGroupIdCsv(boardParamsVO.getGroupIdCsv());
                String blogEntityType = "ENTITY_TYPE_BACKLOG";

                RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, blogEntityType, null, null, queryVO);

                entityBoardBgColorRec.setProject(backlog.getProject());
                adm.setEntityId(backlog.getId());
                adm.setEntityType(entityType);
            }else if (entityType != null && "ENTITY_TYPE_TASK".equals(entityType)) {
                // Tasks are matched by the exact ENTITY_TYPE_TASK key.
                LOGGER.debug("@Serice -- TaskPk : " + entityPk);
                Task task = TaskFactory.getByPrimaryKey(session, entityPk);

                if (task == null) {
                    throw new IllegalStateException("Task " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(task.getProject());
                adm.setEntityId(task.getId());
                adm.setEntityType("Task");
            } else {
                // Any other entity type, including null, is treated as an acceptance test.
                LOGGER.debug("@Serice -- AcceptanceTestPk : " + entityPk);
                AcceptanceTest acceptanceTest = AcceptanceTestFactory.findByPrimaryKey(session, entityPk);

                if (acceptanceTest == null) {
                    throw new IllegalStateException("Acceptance Test " + entityPk + " does not exist");
                }

                entityBoardBgColorRec.setProject(acceptanceTest.getProject());
                adm.setEntityId(acceptanceTest.getId());
                adm.setEntityType("AcceptanceTest");
            }

            // Update or insert by isUpdate; the audit is committed afterwards in the same session
            // and both are flushed.
            if(isUpdate) {
                session.update(entityBoardBgColorRec);
            } else {
                session.save(entityBoardBgColorRec);
            }

            adm.commit();

            session.flush();

            statusVO.setSuccessful(true);
        } catch(StestException se) {
            statusVO.setSuccessful(false);
            throw se;
        } catch(Throwable th) {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument("BoardServiceBeanImpl",
            "handleChangeDataViewColor");
        }

        return statusVO;
    }
    /**
     * Builds the card's permissions from the row's RBAC columns or the parent permission. Read is
     * always true. Column 2 is the secured instance id; with none and an overriding parent, the
     * parent's flags are used; otherwise columns 3 to 6 give create, update, delete and admin.
     */
    private PermissionVO populateRbacPermission(Object[] row, PermissionVO parentPermission){
        PermissionVO rbacPermission = new PermissionVO();
        Boolean create = null;
        Boolean update = null;
        Boolean delete = null;
        Boolean admin = null;
        String securedInstanceId = row[2] != null ? row[2].toString() : null;
        // A null parent counts as not overriding.
        boolean parentOverride = parentPermission != null ? parentPermission.isInstanceOverride() : false;

        if(securedInstanceId == null && parentOverride) {
            if(parentPermission != null) {
                create = parentPermission.isCreate();
                update = parentPermission.isUpdate();
                delete = parentPermission.isDelete();
                admin = parentPermission.isAdmin();
            }
        }else {
            // Flags are parsed with new Boolean, so only text equal to true ignoring case gives
            // true.
            create = new Boolean(row[3].toString());
            update = new Boolean(row[4].toString());
            delete = new Boolean(row[5].toString());
            admin = new Boolean(row[6].toString());
        }

        rbacPermission.setRead(new Boolean(true));//read is always true
        rbacPermission.setCreate(create);
        rbacPermission.setUpdate(update);
        rbacPermission.setDelete(delete);
        rbacPermission.setAdmin(admin);
        // The result overrides when it has its own instance or inherits an overriding parent.
        boolean instanceOverride = securedInstanceId != null || parentOverride;
        rbacPermission.setInstanceOverride(instanceOverride);
        LOGGER.debug(":@securedInstanceId : " + securedInstanceId);
        LOGGER.debug(":@parentOverride : " + parentOverride);
        LOGGER.debug(":@instanceOverride : " + instanceOverride);
        String permissionFlag = securedInstanceId != null ? "I" : parentOverride ? "P" : "G";
        rbacPermission.setPermissionFlag(permissionFlag);

        return rbacPermission;
    }

    /**
     * Saves the board's card order JSON under its board name, creating the record with a sequence
     * pk if none exists. A client read time older than the stored update rejects the save as
     * stale. The new update time is returned as lastReadOn so the next save can be checked. Every
     * failure, including the stale-data StestException, reaches the caller wrapped in
     * StestSystemException.
     */
    @Override
    protected ALMStatusVO handleSaveBoardJson(Session session,
            BoardParamsVO boardParamsVO, TenantVO tenantVO) throws StestException {
        ALMStatusVO statusVO = new ALMStatusVO();
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "saveBoardKJson ");
        try {
            String boardReorderJsonStr = boardParamsVO.getBoardReorderJsonStr();
            String boardName = boardParamsVO.getBoardName();
            Timestamp lastUpdatedOn = new Timestamp(System
                    .currentTimeMillis());

            String appUserId = boardParamsVO.getUserId();

            // Records are found by board name; one record per name is assumed.
            BoardToItemJsonOrder boardToItemJsonOrder = BoardToItemJsonOrderFactory
                    .findByBoardName(session, boardName);

            Timestamp jsonLastReadOn = boardParamsVO.getJsonLastReadOn();

            // a board without a stored order cannot hold stale data
            if(jsonLastReadOn != null && boardToItemJsonOrder != null) {

                // Rejected when the stored order was updated after the client read it, e.g. read
                // 10:00, stored 10:05; equal times pass.
                Timestamp jsonOldReadOn =  boardToItemJsonOrder.getLastUpdatedOn();

                LOGGER.debug("jsonLastReadOn@@@    " + jsonLastReadOn);
                LOGGER.debug("jsonOldReadOn@@@    " + jsonOldReadOn);

               if(jsonLastReadOn.compareTo(jsonOldReadOn) < 0) {
                   String msg = ALMApplicationProperties.STALE_DATA_PRESENT_EXCEPTION;
                   throw new StestException(msg);
               }
            }

            // An existing record only gets new JSON and update time; the user is not changed.
            if (boardToItemJsonOrder != null) {

                boardToItemJsonOrder.setJsonString(boardReorderJsonStr);
                boardToItemJsonOrder.setLastUpdatedOn(lastUpdatedOn);

                session.update(boardToItemJsonOrder);
            } else {
                boardToItemJsonOrder = new BoardToItemJsonOrderImpl();
                // The pk is taken from the configured Hibernate sequence.
                Long id = generatePK(session);
                boardToItemJsonOrder.setId(id);

                boardToItemJsonOrder.setJsonString(boardReorderJsonStr);

                boardToItemJsonOrder.setBoardName(boardName);
                boardToItemJsonOrder.setLastUpdatedOn(lastUpdatedOn);

                AppUser appUserEntity = null;
                // A non-blank user id must resolve to an AppUser; a blank id leaves the updater
                // null.
                if ((appUserId != null) && !appUserId.isEmpty()) {
                    appUserEntity = AppUserFactory
                            .findByUserId(session, appUserId);
                    if (appUserEntity == null) {
                        throw new IllegalStateException(
                                "No AppUser found for userId: " + appUserId);
                    }
                }
                boardToItemJsonOrder.setLastUpdatedBy(appUserEntity);
                session.save(boardToItemJsonOrder);
            }
            statusVO.setSuccessful(true);
            // The client is expected to send this time back as jsonLastReadOn on its next save.
            statusVO.setLastReadOn(boardToItemJsonOrder.getLastUpdatedOn());

        } catch (Throwable th) {
            statusVO.setSuccessful(false);
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                    "handleSaveBoardJson");
        }

        return statusVO;
    }

    /**
     * Returns the next value of the sequence named in ALMApplicationProperties.
     */
    private Long generatePK(Session session) {
        String hibernateSeqName = ALMApplicationProperties.HIBERNATE_SEQ_NAME;
        Long id = BacklogFactory.findNextValForSequence(session,
                hibernateSeqName);
        return id;

    }
}
