package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.backlog.StoryBoardStageFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class BacklogServiceBeanImpl extends BacklogServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogServiceBeanImpl.class.getName());

	@SuppressWarnings("unchecked")
    @Override
    public BacklogListVO handleFetchBacklogs(Session session, TenantVO tenantVO, BacklogQueryVO queryVO) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleFetchBacklogs");
        BacklogListVO backlogListVO = new BacklogListVO();
        List<BacklogVO> backlogVOs = null;
        List<BacklogVO> portfolioBlogs = new ArrayList<BacklogVO>();
        String path = null;
        try {

            // queryVO, projectId, userPK, blogTypeId and blogGridLevel are mandatory. teamId is
            // also mandatory for non-portfolio projects.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(queryVO, "queryVO");
            boolean isTestAccTestLinkage = queryVO.getIsTestAccTestLinkage();
            String keyword = queryVO.getKeyword();
            LOGGER.debug("handleFetchBacklogs#keyword: "+keyword);
            boolean isKeywordApplied = (keyword != null && !"".equals(keyword.trim()));
            LOGGER.debug("isTestAccTestLinkage in service:"+isTestAccTestLinkage);


            Long projectId = queryVO.getProjectId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");

            // project is used without a null check further on, so a missing project ends in an
            // exception that is wrapped below.
            Project project  = ProjectFactory.findByPrimaryKey(session, projectId);
            if(project != null)
                queryVO.setIsPortfolioProject(project.getPortfolioProject());

            Long userPK = queryVO.getUserPK();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");

            Long blogTypeId = queryVO.getBlogTypeId();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogTypeId, "blogTypeId");

            BacklogType backlogType = BacklogTypeFactory.findByPrimaryKey(session, blogTypeId);
            boolean isLinkBuildItems = queryVO.isLinkBuildItems();
            String isDefectStory = queryVO.getIsDefectStory();
            //storing the List of blog status Ids mapped to fixed defect status
            List blogStatusIdsofFixedDefectStatus = new ArrayList();
            boolean ViewAllBacklogs = queryVO.getViewAllBacklogs() != null ? queryVO.getViewAllBacklogs() : false;
            boolean isLeafType = false;
            if (backlogType != null) {
                queryVO.setBlogTypeName(backlogType.getName());
                isLeafType = backlogType.getIsLeaf() != null ? backlogType.getIsLeaf() : false;
                LOGGER.debug("isLeafType "+isLeafType+" ViewAllBacklogs "+ViewAllBacklogs);

                queryVO.setIsLeafType(isLeafType);

                // Non-leaf types, and leaf types with view-all, are shown at product backlog
                // level. Otherwise the caller must already have supplied a grid level, or the null
                // check below fails.
                if(!isLeafType || (isLeafType && ViewAllBacklogs))
                    queryVO.setBlogGridLevel("Product_Backlog_Level");

                if(queryVO.getIsSelectDefectStory()) {
                    DomainValues blogItemType = null;
                    List blogItemTypeIdList = new ArrayList();

                    // "true" keeps every item type of this backlog type except the defect story
                    // type. Otherwise only the defect story item type is kept.
                    if(queryVO.getIsDefectStory().equals("true")){

                        //item type ids of this backlog type other than the defect story type
                        String blogDomainCategoryId = "BLOG-ITEM-TYPE";
                        blogDomainCategoryId += "-" + backlogType.getId();
                        LOGGER.debug("blogDomainCategoryId : " + blogDomainCategoryId);
                        blogItemTypeIdList = DomainValuesFactory.getStoryItemTypeIdsOtherThanDefectType(session,"BLOG_TYPE_DEFECT_STORY",queryVO.getProjectId(),blogDomainCategoryId);

                        queryVO.setBlogItemTypeIdList(blogItemTypeIdList);
                    } else {
                        blogItemType = DomainValuesFactory.findByDomainIdAndProject(session, "BLOG_TYPE_DEFECT_STORY", queryVO.getProjectId());
                        queryVO.setBlogItemTypeId(blogItemType.getId());
                    }
                }
                Boolean hasChildBlogType = false;

                if (backlogType.getChildBacklogType() != null) {
                    hasChildBlogType = true;
                }
                queryVO.setHasChildBlogType(hasChildBlogType);
            }

            String blogTypeName = queryVO.getBlogTypeName();

            String blogGridLevel = queryVO.getBlogGridLevel();
            Boolean hasChildBlogType = queryVO.getHasChildBlogType();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(blogGridLevel, "blogGridLevel");

            Long teamId = queryVO.getTeamId();
            if(project.getPortfolioProject() != null && !project.getPortfolioProject())
            	ReqAndTestCaseServiceUtilities.throwErrorIfNull(teamId, "teamId");

            Boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

            path = "PBL" + projectId;
            LOGGER.debug("path " + path);
            LOGGER.debug("isTeamWorkspace " + isTeamWorkspace + " teamId " + teamId);
            boolean isHierarchyView = queryVO.isHierarchyView() ;
            boolean isEnterPriseEdition = queryVO.isEnterPriseEdition();
            boolean isDefectModuleAvailable = BaseUtilities.isDefectModuleAvailable(session, queryVO.getProjectId());
            LOGGER.debug(">>isDefectModuleAvailable : "+isDefectModuleAvailable);
            queryVO.setDefectModuleAvailable(isDefectModuleAvailable);
            String parentPath = null;
            // In the hierarchy view, "/%" is appended to a path so it matches descendants in a
            // LIKE query. For example, parent path "A/B" becomes "A/B/%". On the first node load
            // the parent's own path is kept, and the parent itself is selected by its pk.
            if(isHierarchyView) {
                Long parentBlogPK = queryVO.getParentBlogPk();
                Boolean isFirstNodeLoad = queryVO.isFirstNodeLoad();
                Long hierarchyRootNodePk = queryVO.getHierarchyRootNodePk();

                if(parentBlogPK != null) {
                    Backlog parentBacklog = BacklogFactory.findByPrimaryKey(session, parentBlogPK);
                    parentPath = parentBacklog.getPathMap().getPath();
                    if(isFirstNodeLoad == false) {
                        parentPath = StestUtilities.stringConcat(parentPath, "/", "%");
                    }
                    LOGGER.debug("parentPath " + parentPath);
                }

                if(hierarchyRootNodePk != null) {
                    Backlog rootBacklog = BacklogFactory.findByPrimaryKey(session, hierarchyRootNodePk);
                    String rootNodePath = rootBacklog.getPathMap().getPath();
                    if(rootNodePath !=null)
                        rootNodePath = StestUtilities.stringConcat(rootNodePath, "/", "%");
                    LOGGER.debug("rootNodePath " + rootNodePath);

                    queryVO.setHierarchyRootNodePath(rootNodePath);
                }

                LOGGER.debug("parentBlogPK in service " + parentBlogPK);
                if(isFirstNodeLoad && parentBlogPK != null)
                    queryVO.setBlogPk(parentBlogPK);
            }
            boolean fromViewDependencies = queryVO.isFromViewDependencies();
            if(fromViewDependencies) {

                if(queryVO.getFromBacklogId() != null) {

                    Backlog fromBlog = BacklogFactory.findByPrimaryKey(session, queryVO.getFromBacklogId());
                    if(fromBlog != null)
                        queryVO.setBlogPk(fromBlog.getId());
                }

                String domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";
                String domainId = "BACKLOG_DEPENDENCY";
                DomainValues mappingType = DomainValuesFactory.loadEntityByDomainId(session, domainCategoryId, domainId);

                if (mappingType != null)
                    queryVO.setMappingTypePk(mappingType.getId());
            }

            Long fromBacklogTeamId = null;
            // The source backlog's team is looked up whenever a from-backlog id is given, not only
            // in the dependencies view.
            if(queryVO.getFromBacklogId() != null) {

                Backlog backlogEntity = BacklogFactory.findByPrimaryKey(session, queryVO.getFromBacklogId());
                fromBacklogTeamId  = backlogEntity.getTeam().getId();

            }
            queryVO.setFromBacklogTeamId(fromBacklogTeamId);
            CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
            customFieldQueryVO.setJoinColumnName("blog.customfields_fk");

            // Custom fields are resolved per backlog type. Feature fields are looked up in the
            // portfolio workspace project, and other types in the current project.
            String backlogEntityTypeDV = StestUtilities.stringConcat("BLOG-ENTITY-TYPE-",blogTypeId.toString());

            CustomFieldsQueryManager customQuery = null;
            if(backlogType != null){
                if(backlogType.getName().equalsIgnoreCase("Feature")) {
                    Map  portfolioWorkSpaceMap  =	BaseUtilities.getPortfolioWorkspaceDetails(session);
                    Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
                    customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, portfolioProjectId, tenantVO.getUserDateTimeSettings(), null);
                    LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching Feature " + customFieldQueryVO.getSelectClause());
                } else {
                    customQuery = new CustomFieldsQueryManager(session, customFieldQueryVO, backlogEntityTypeDV, projectId, tenantVO.getUserDateTimeSettings(), null);
                    LOGGER.debug("customFieldQueryVO.getSelectClause() while fetching blogs" + customFieldQueryVO.getSelectClause());
                }
            }

            LOGGER.debug("queryVO.getSortBy() : "+queryVO.getSortBy());

            // Without a sort key, or with rank on a portfolio project (whose rows have no rank
            // column), rows sort ascending by creation date in portfolio projects and by rank
            // otherwise.
            if(queryVO.getSortBy() == null || "".equals(queryVO.getSortBy().trim()) || (project.getPortfolioProject() && queryVO.getSortBy() != null && "rank".equals(queryVO.getSortBy()))){
                LOGGER.debug("sortBy is null");
                if(project.getPortfolioProject())
                	queryVO.setSortBy("createdOn");
                else
                	queryVO.setSortBy("rank");
                LOGGER.debug("sortBy is "+queryVO.getSortBy());
                queryVO.setDirection("ASC");
            }

            // customQuery is built only when the backlog type exists, so an unknown blogTypeId
            // fails at this point.
            transformQuery(queryVO, customQuery.getCustomFieldConfigVOMap(), tenantVO.getUserDateTimeSettings());

            if(isLinkBuildItems){
                if (isDefectStory.equalsIgnoreCase("true")){
                    //get all blog status ids which are mapped to fixed defect status
                    blogStatusIdsofFixedDefectStatus = (ArrayList)FieldMappingsFactory.findBlogStatusIdsMappedToFixedDefectStatus(session, projectId);
                    if(blogStatusIdsofFixedDefectStatus !=null && !blogStatusIdsofFixedDefectStatus.isEmpty() && blogStatusIdsofFixedDefectStatus.size()>0){
                        queryVO.setBlogStatusIdsofFixedDefectStatus(blogStatusIdsofFixedDefectStatus);
                        LOGGER.debug(">> size of blog status Ids List : "+blogStatusIdsofFixedDefectStatus.size());
                    }
                }
            }

            Boolean isIndependentRelease = queryVO.getIsIndependentRelease();
            if(isIndependentRelease != null && isIndependentRelease == true) {
                Map  portfolioWorkSpaceMap  =	BaseUtilities.getPortfolioWorkspaceDetails(session);
                Long portfolioProjectId = (Long)portfolioWorkSpaceMap.get("projectId");
                queryVO.setPortfolioProjectId(portfolioProjectId);
            }

            LOGGER.debug("isLinkedDefectStory : "+queryVO.getIsLinkedDefectStory());
            if(queryVO.getIsLinkedDefectStory()) {
                String domainId = "BACKLOG_DEFECT_STORY_MAPPING";
                String domainCategoryId = "BLOG_TO_BLOG_MAPPING_TYPE";
                DomainValues mappingType = DomainValuesFactory.loadEntityByDomainId(session, domainCategoryId, domainId);

                if (mappingType != null)
                    queryVO.setMappingTypePk(mappingType.getId());
            }

            Boolean isBacklogToDependencyLinkage = queryVO.isBacklogToDependencyLinkage();
            LOGGER.debug("isBacklogToDependencyLinkage in fetch service method"+queryVO.isBacklogToDependencyLinkage());
            LOGGER.debug("queryVO.getBlogTypeId()"+queryVO.getBlogTypeId());
            // For stories linked to dependencies, the matching pks are fetched first and passed
            // back to the later queries through queryVO.
            if(queryVO.getBlogTypeName().equalsIgnoreCase("Story") && isBacklogToDependencyLinkage) {
                LOGGER.debug("inside queryVO.getBlogTypeId()==3 && isBacklogToDependencyLinkage");
                List blogPKList =BacklogFactory.fetchBacklogPKs(session, queryVO, customFieldQueryVO);
                LOGGER.debug(blogPKList + "blogPKList");
                queryVO.setBlogPkList(blogPKList);
                LOGGER.debug(queryVO.getBlogPkList() + "queryVO.getBlogPkList()");
            }

            Integer totalCount = 0;
            backlogListVO.setTotalCount(totalCount);
            // When the dependency count query returns several rows, the loop keeps the value of
            // the last one. A null value counts as 0.
            if(queryVO.isForDependencyHierarchyView()) {
                List count = BacklogFactory.getAllBacklogsLinkedToDependency(session, queryVO, true);
                for(int i=0;i<count.size();i++) {
                    LOGGER.debug("count.get(i) : "+count.get(i).toString());
                    totalCount = count.get(i) != null ? new Integer(count.get(i).toString()) : 0;
                }
            } else {
                totalCount = BacklogFactory.findBacklogsCount(session, queryVO, parentPath, customFieldQueryVO);
            }

            if (totalCount.intValue() > 0) {
                BacklogVO backlogVO = null;
                Map<Long, Long> blogTypeMap = new HashMap<Long, Long>();
                Map<Long, DomainValues> blogStatusMap = new HashMap<Long, DomainValues>();
                List results = null;
                if(!queryVO.isForDependencyHierarchyView()) {
                    LOGGER.debug("isHierarchyView:"+isHierarchyView+"fromViewDependencies:"+fromViewDependencies);
                    if (isHierarchyView) {
                        results = BacklogFactory.fetchBacklogForHierarchyView(session, queryVO, parentPath);
                    } else if(fromViewDependencies) {
                        results = BacklogFactory.fetchBacklogForDependenciesView(session, queryVO);
                    } else {

                        List allStagesList = null;
                        // Kanban is treated as configured only when the team has stages fetched
                        // with 'Y' and this is not a test-to-acceptance-test linkage. This flag
                        // decides whether stage columns appear in each row.
                        if(teamId != null && !isTestAccTestLinkage) {
                            allStagesList = (ArrayList) StoryBoardStageFactory.getStagesForTeam(session, teamId, 'Y');
                        }
                        if(allStagesList!=null && allStagesList.size() > 0)
                            queryVO.setIsKanbanConfigured(true);
                        else
                            queryVO.setIsKanbanConfigured(false);

                        results = BacklogFactory.fetchAllBacklogs(session, queryVO, customFieldQueryVO);
                        LOGGER.debug("results size:" + results.size());
                    }

                    if (results != null && !results.isEmpty()) {
                        backlogListVO.setTotalCount(totalCount);
                        Iterator itr = results.iterator();
                        backlogVOs = new ArrayList<BacklogVO>();
                        Object[] row = null;
                        int index = 0;

                        String blogId = null;
                        String summary = null;
                        Long itemTypePK = null;
                        String itemTypeIcon = null;
                        String itemTypeColor = null;
                        String itemType = null;
                        Long subTypePK = null;
                        String subType = null;
                        Long statusPK = null;
                        String status = null;
                        String statusColor = null;
                        Long sizePK = null;
                        String size = null;
                        String sizeColor = null;
                        String statusStateType = null;
                        String createdBy = null;
                        String createdByName = null;
                        String createdByUserId = null;
                        Timestamp createdOn = null;
                        Long rank = null;
                        String description = "";
                        String ownerUserId = "" ;
                        String ownerName = "" ;
                        Long stageFk = null;
                        String stageName = "";
                        Long estimate	 = null;
                        String acceptanceCriteria = "";
                        String benefits = "";
                        Long typeDomValPk = null;
                        Long releaseId	 = null;
                        String releaseName = null;
                        Long sprintId  = null;
                        String sprintName= null;
                        String sprintStatusStateType= null;

                        Double totPlannedEffort = null;
                        Double totConsumedEffort = null;
                        Double totRemainingEffort	= null;
                        Double totProjectedEffort = 0.00;
                        Integer percentageCompletion = 0;
                        Integer percentageCompletionByCount = 0;

                        String blogTeam = null;
                        Long blogTeamId = null;

                        Long parentBlogPk = null;
                        String parentBlogId = null;
                        String parentBlogSummary = null;
                        //initiative - parent portfolio backlog details for feature
                        Long initiativeParentSponsor = null;
                        Long initiativeParentOwner = null;

                        //capability portfolio blog details
                        Long capabilityParentBlogPk = null;
                        String capabilityParentBlogId = null;
                        String capabilityParentBlogSummary = null;
                        Long capabilityParentSponsor = null;
                        Long capabilityParentOwner = null;
                        Long capabilityPortfolioBlogTypeId = null;
                        String capabilityParentStatus = null;

                        Long parentBlogTeamId = null;
                        Long parentBlogRelId = null;
                        Long parentBlogTypeId = null;
                        String parentBlogStatus = null;
                        boolean isClaimable = false;

                        boolean hasBookMark = false;
                        String taggedWorkspaceName = null;
                        Long taggedWorkspaceId = null;
                        String enterpriseReleaseName = null;
                        Long enterpriseReleaseId = null;

                        Long totalChildBlogCount = null;
                        Long doneChildBlogCount = null;

                        Long totalStoryPointCount = null;
                        Long doneStoryPointCount = null;

                        String blogTypeDispName = null;
                        String recordBlogTypeName = null;

                        Integer totalTasksCount = 0;
                        Integer closedTasksCount = 0;
                        Integer totalAcceptanceTest = 0;
                        Integer totalPassedTest = 0;
                        Integer totalFailedTest = 0;

                        String blockedFlag = null;
                        String isPortfolioBlog = null;

                        Integer totalTasksnTestsCount = 0;
                        Integer closedTasksnTestsCount = 0;

                        Long initiativePk = null;
			            String initiativeId = null;
			            Long initiativeTypeId = null;
			            String initiativeSummary = null;

			            Long capabilityPk = null;
			            String capabilityId = null;
			            Long capabilityTypeId = null;
			            String capabilitySummary = null;

			            String isParentPortfolioBacklog = null;
			            Long defectPk = null;
                        String defectId = null;
                        Long defectStatusPk = null;
                        String defectStatusValue = null;
                        String defectStatusColor = null;
                        Integer dependencyCount = null;

                        Long valueStreamId	 = null;
                        String valueStreamName = null;

                        Double totTestPlannedEffort = null;
                        Double totTestConsumedEffort = null;
                        Double totTestRemainingEffort	= null;
                        Long totalTestCount = null;

                        Double totTaskPlannedEffort = null;
                        Double totTaskConsumedEffort = null;
                        Double totTaskRemainingEffort	= null;
                        Long totalTaskCount = null;

                        Long team2AppUserPk = null;

                        boolean isDraftedBacklog = false;
                        String lastUpdatedUserId	= "";
                        String lastUpdatedUserName = "";
                        Timestamp lastUpdatedOn = null;
						boolean isReadOnly=false;

						UserSettings userSettings = tenantVO.getUserDateTimeSettings();

                        while (itr.hasNext()) {
                            index = 0;

                            LOGGER.debug("?Iterating backlogs... ");
                            backlogVO = new BacklogVO();
                            row = (Object[]) itr.next();

                            /** V.IMP - please dont change this sequence **/

                            Long blogPk = null;
                            blogPk = new Long(row[index++].toString());

                            blogId = (String) row[index++];
                            summary = (String) row[index++];

                            if (!project.getPortfolioProject()){
                            	// The rank column is selected only for non-portfolio projects, so
                            	// the cursor moves past it only in that case.
                            	rank = row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null; index++;
                            }

                            // Each group reads its first column at row[index] and the rest with
                            // row[++index], then ends with index++ so the cursor lands on the
                            // first column of the next group.
                            description = (String)(row[index]!=null?(row[index]).toString():null);
                            estimate = (Long)(row[++index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);
                            acceptanceCriteria = (String)(row[++index]!=null?(row[index]).toString():"");
                            benefits = (String)(row[++index]!=null?(row[index]).toString():"");
                            index++;
                            LOGGER.debug(" benefits " + benefits);

                            blogTypeId = (Long)(row[index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);
                            blogTypeDispName = (String)(row[++index]!=null?row[index].toString():null);index++;
                            // The hierarchy view adds a per-record backlog type name column,
                            // because rows there can be of mixed types.
                            if(queryVO.isHierarchyView()){
                                recordBlogTypeName = (String)(row[index]!=null?row[index].toString():null);index++;
                            }

                            LOGGER.debug(" blogId " + blogId + " summary " + summary + " rank " + rank );

                            createdOn = (Timestamp) row[index++];
                            createdByName = (String)(row[index]!=null?row[index].toString():null);
                            createdByUserId =  (String)(row[++index]!=null?row[index].toString():null);
                            ownerUserId =   (String)(row[++index]!=null?row[index].toString():null);
                            ownerName =   (String)(row[++index]!=null?row[index].toString():null) ; index++;
                            // The last-updated columns are selected only in the plain list view,
                            // not in the dependencies or hierarchy views.
                            if(!fromViewDependencies && !isHierarchyView) {
                                lastUpdatedUserId = (String)(row[index]!=null?row[index].toString():null);
                                lastUpdatedUserName = (String)(row[++index]!=null?row[index].toString():null);index++;
                                lastUpdatedOn = (Timestamp) row[index++];
                            }

                            // The kanban stage columns exist only for stories in a team workspace
                            // when the team has stages; the flag is set before fetchAllBacklogs
                            // runs, so it matches the query.
                            if (isTeamWorkspace && blogTypeName.equalsIgnoreCase("Story") && (queryVO.getIsKanbanConfigured()!=null && queryVO.getIsKanbanConfigured())) {
                                stageFk =  (Long)(row[index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);
                                stageName =   (String)(row[++index]!=null?row[index].toString():null) ; index++;
                            }

                            // Status and item type are read without a null check, so every row is
                            // expected to carry both.
                            statusPK = new Long(row[index].toString());index++;
                            status = (String) row[index];index++;
                            statusColor = (String)(row[index]!=null?row[index].toString():null);
                            statusStateType =  (String)(row[++index]!=null?row[index].toString():null); index++;
                            LOGGER.debug(" createdBy " + createdBy + " statusPK " + statusPK + " status " + status + " statusStateType " + statusStateType);

                            itemTypePK = new Long(row[index++].toString());
                            itemType = row[index++].toString();
                            itemTypeColor =  (String)(row[index]!=null?row[index].toString():null);
                            itemTypeIcon =  (String)(row[++index]!=null?row[index].toString():null) ;index++;
                            LOGGER.debug("itemType " + itemType + " itemTypecolor " + itemTypeColor + " itemTypeIcon " + itemTypeIcon);

                            // The dependencies view selects no sub-type columns.
                            if(!fromViewDependencies) {
                                subTypePK = (Long)(row[index]!=null?new Long(row[index].toString()):null);
                                subType =  (String)(row[++index]!=null?row[index].toString():null) ;index++;
                                LOGGER.debug("subTypePK " + subTypePK + " subType " + subType);
                            }

                            blogTeam = (String)(row[index]!=null?row[index].toString():null);
                            blogTeamId = (Long)(row[++index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);

                            sizePK = (Long)(row[++index]!=null?new Long(row[index].toString()):null);
                            size = (String)(row[++index]!=null?row[index].toString():null);
                            sizeColor = (String)(row[++index]!=null?row[index].toString():null);index++;
                            LOGGER.debug("sizePK " + sizePK + " size " + size + " sizeColor " + sizeColor);

                            percentageCompletion = 0;
                            percentageCompletionByCount = 0;
                            totalTasksnTestsCount = 0;
                            closedTasksnTestsCount = 0;
                            // Efforts are cast straight to Double, so the query must return them
                            // as doubles and not as another numeric type.
                            totPlannedEffort = (Double)(row[index]!=null?(Double)row[index]:null);
                            totConsumedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                            totRemainingEffort	= (Double)(row[++index]!=null?(Double)row[index]:null);
                            totProjectedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);index++;
                            LOGGER.debug(" totPlannedEffort " + totPlannedEffort + " totConsumedEffort " + totConsumedEffort + " totRemainingEffort " + totRemainingEffort + " totProjectedEffort " + totProjectedEffort);

                            releaseId	 = (Long)(row[index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);
                            releaseName = (String)(row[++index]!=null?row[index].toString():null);
                            sprintId  = (Long)(row[++index]!=null?Long.valueOf(Long.parseLong(row[index].toString())):null);
                            sprintName= (String)(row[++index]!=null?row[index].toString():null);
                            sprintStatusStateType = (String)(row[++index]!=null?row[index].toString():null);index++;

                            // A non-null bookmark column means the current user has bookmarked the
                            // backlog; the column exists only in the plain list view.
                            if (!isHierarchyView && !fromViewDependencies) {
                                hasBookMark = (row[index++] != null);
                            }

                            // Feature rows carry the initiative parent. The relation, team and
                            // status columns follow only in the hierarchy or dependencies views,
                            // and the capability and sponsor groups follow only in the plain list
                            // view. Other types always carry the full seven-column parent group.
                            if (backlogType.getName().equalsIgnoreCase("Feature")) {

                                parentBlogPk = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                parentBlogId = (String) (row[++index] != null ? row[index].toString() : null);
                                parentBlogSummary = (String) (row[++index] != null ? row[index].toString() : null);
                                parentBlogTypeId = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                index++;

                                // For a Feature the direct parent is its initiative, so the same
                                // values feed the initiative fields set further down.
                                initiativeTypeId = parentBlogTypeId;

                                initiativePk = parentBlogPk;
	                            initiativeId = parentBlogId;
	                            initiativeSummary = parentBlogSummary;

                                if (queryVO.isHierarchyView() || queryVO.isFromViewDependencies()) {
                                    parentBlogRelId = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    parentBlogTeamId = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    parentBlogStatus = (String) (row[++index] != null ? row[index].toString() : null);
                                    index++;
                                }

                                if(isEnterPriseEdition && !queryVO.isHierarchyView() && !queryVO.isFromViewDependencies() ){
                                    capabilityParentBlogPk = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    capabilityParentBlogId = (String) (row[++index] != null ? row[index].toString() : null);
                                    capabilityParentBlogSummary = (String) (row[++index] != null ? row[index].toString() : null);
                                    capabilityPortfolioBlogTypeId = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    index++;

                                    capabilityPk = capabilityParentBlogPk;
		                            capabilityId = capabilityParentBlogId;
		                            capabilityTypeId = capabilityPortfolioBlogTypeId;
		                            capabilitySummary = capabilityParentBlogSummary;
                                }

                                // Portfolio projects add the initiative sponsor, owner and status
                                // columns. In the plain list view they also add the capability
                                // sponsor, owner and status columns.
                                if(project.getPortfolioProject()) {
                                    initiativeParentSponsor = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    initiativeParentOwner = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    parentBlogStatus = (String) (row[++index] != null ? row[index].toString() : null);
                                    index++;
                                    LOGGER.debug("parentBlogStatus " + parentBlogStatus);

                                    if (queryVO.isHierarchyView() || queryVO.isFromViewDependencies()) {
                                        //do nothing
                                    } else {
                                        capabilityParentSponsor = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        capabilityParentOwner = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        capabilityParentStatus = (String) (row[++index] != null ? row[index].toString() : null);
                                        index++;
                                        LOGGER.debug("capabilityParentStatus " + capabilityParentStatus);
                                    }
                                }

                            } else {
                            	parentBlogPk = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                parentBlogId = (String) (row[++index] != null ? row[index].toString() : null);
                                parentBlogSummary = (String) (row[++index] != null ? row[index].toString() : null);
                                parentBlogTypeId = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                parentBlogRelId  = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                parentBlogTeamId  = (Long) (row[++index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                parentBlogStatus = (String) (row[++index] != null ? row[index].toString(): null);

                                index++;

                            }

                            LOGGER.debug("index here ss  ss "+index);
                            // Missing task and test counts default to 0 so that the progress
                            // arithmetic below can unbox them.
                            totalTasksCount = (Integer) (row[index]!=null?Integer.parseInt(row[index].toString()):0);
                            closedTasksCount = (Integer) (row[++index]!=null?Integer.parseInt(row[index].toString()):0);
                            totalAcceptanceTest = (Integer) (row[++index]!=null?Integer.parseInt(row[index].toString()):0);
                            totalPassedTest = (Integer) (row[++index]!=null?Integer.parseInt(row[index].toString()):0);
                            totalFailedTest = (Integer) (row[++index]!=null?Integer.parseInt(row[index].toString()):0);
                            index++;
                            LOGGER.debug("index "+index);
                            taggedWorkspaceId = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                            taggedWorkspaceName = (String) (row[++index] != null ? row[index].toString() : null);
                            index++;
                            LOGGER.debug("taggedWorkspaceId " + taggedWorkspaceId + " taggedWorkspaceName " + taggedWorkspaceName);

                            if(!fromViewDependencies) {
                                enterpriseReleaseId = (Long) (row[index] != null ? Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                enterpriseReleaseName = (String) (row[++index] != null ? row[index].toString() : null);
                                index++;
                                LOGGER.debug("enterpriseReleaseId " + enterpriseReleaseId + " enterpriseReleaseName " + enterpriseReleaseName);
                                isPortfolioBlog = (String) (row[index] != null ? row[index].toString() : null);
                                index++;
                            }

                            blockedFlag = (String) (row[index] != null ? row[index].toString() : null);
                            index++;
                            LOGGER.debug("isPortfolioBlog "+isPortfolioBlog);

                            // Only the dependencies view carries a dependency count. It decides
                            // whether the node can be expanded in the tree.
                            if(fromViewDependencies) {
                                dependencyCount = (Integer) (row[index] != null ? Integer.valueOf(Integer.parseInt(row[index].toString())) : null);
                                index++;
                                LOGGER.debug("dependencyCount " + dependencyCount);

                                // dependencyCount is unboxed here, so the query must never return
                                // null for it.
                                if(dependencyCount > 0) {
                                    backlogVO.setHasDependencies(true);
                                    backlogVO.setLeaf(false);
                                } else {
                                    backlogVO.setHasDependencies(false);
                                    backlogVO.setLeaf(true);
                                }
                            }

                             // The dependencies view stops reading here. Aggregates, defect, claim
                             // and custom-field columns, and the progress calculation, apply only
                             // to the other views.
                             if(!fromViewDependencies) {
                                // Child counts are selected when the type has a child type, or
                                // when it is a Feature. Null counts become 0.
                                if(hasChildBlogType || backlogType.getName().equalsIgnoreCase("Feature")) {
                                    totalChildBlogCount = row[index] != null ? Long.parseLong(row[index].toString()) : 0L; 
                                    doneChildBlogCount = row[++index] != null ? Long.parseLong(row[index].toString()) : 0L; 
                                    index++;
                                }
                                LOGGER.debug("row.length " + row.length);
                                // Story point totals are selected for Features and in the
                                // hierarchy view.
                                if(blogTypeName.equalsIgnoreCase("Feature") || isHierarchyView) {
                                    totalStoryPointCount = row[index] != null ? Long.parseLong(row[index].toString()) : 0L;
                                    index++;LOGGER.debug("totalStoryPointCount " + totalStoryPointCount+" index "+index);
                                    doneStoryPointCount = row[index] != null ? Long.parseLong(row[index].toString()) : 0L;
                                    index++;
                                    LOGGER.debug("doneStoryPointCount " + doneStoryPointCount);
                                }

                                if(!isHierarchyView){
                                    // Linked-defect columns exist only for stories in projects
                                    // where the defect module is available.
                                    if(blogTypeName.equalsIgnoreCase("Story") && isDefectModuleAvailable) {
                                        isParentPortfolioBacklog = (String) (row[index] != null ? row[index].toString() : null);
                                        defectPk = (Long)(row[++index] != null ?Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        defectId = (String) (row[++index] != null ? row[index].toString() : null);
                                        defectStatusPk = (Long)(row[++index] != null ?Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        defectStatusValue = (String) (row[++index] != null ? row[index].toString() : null);
                                        defectStatusColor = (String)(row[++index] != null ? row[index].toString() : null);
                                        index++;
                                        LOGGER.debug(">>defectPk : "+defectPk + "  >>defectId : "+defectId + "  >>defectStatusPk : "+defectStatusPk + "  >>defectStatusValue : "+defectStatusValue);
                                    }
                                    team2AppUserPk = (Long)(row[index] != null ?Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                    // The drafted flag is stored as "Y" for drafted; any other
                                    // value or null means not drafted.
                                    isDraftedBacklog = (row[++index] != null ? row[index].toString().equalsIgnoreCase("Y") ? true : false : false); index++;

                                    // Task-board rows add test totals and test-board rows add task
                                    // totals. Both groups can be present, in this order.
                                    if(queryVO.isFromTaskBoard()) {

                                        totalTestCount = (Long)(row[index] != null ?Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        totTestPlannedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        totTestConsumedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        totTestRemainingEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        index++;
                                    }

                                    if(queryVO.isFromTestBoard()) {

                                        totalTaskCount = (Long)(row[index] != null ?Long.valueOf(Long.parseLong(row[index].toString())) : null);
                                        totTaskPlannedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        totTaskConsumedEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        totTaskRemainingEffort = (Double)(row[++index]!=null?(Double)row[index]:null);
                                        index++;
                                    }

                                    // The custom-field columns are the last ones and start at the
                                    // current index. The cursor then moves past as many columns as
                                    // the custom query added to the select clause.
                                    if (customQuery.getCustomFieldConfigVOMap() != null && !customQuery.getCustomFieldConfigVOMap().isEmpty()) {
                                        backlogVO.setCustomFieldDataVOMap(customQuery.getCustomResultMap(row, index));
                                        LOGGER.debug("after setting " + backlogVO.getCustomFieldDataVOMap());
                                    } else
                                        backlogVO.setCustomFieldDataVOMap(new HashMap<>());
                                    index += customFieldQueryVO.getNoOfColumns();

                                    if (blogTypeName.equals("Story")) {
                                        LOGGER.debug("for story");
                                        // A story with no tasks and no acceptance tests is shown
                                        // as complete when its status state type is "B", and as 0
                                        // otherwise.
                                        if ((totalTasksCount == 0) && (totalAcceptanceTest == 0) && ("B".equals(statusStateType))){
                                            percentageCompletion = 100;
                                            percentageCompletionByCount = 100;
                                        } else {
                                            // Effort progress is the complement of the remaining
                                            // share of the projected effort. For example,
                                            // remaining 4.0 of projected 10.0 gives 40.00, so
                                            // completion is 60. Zero consumed effort gives 0, and
                                            // consumed effort with no remaining effort gives 100.
                                            if (totPlannedEffort != null && totPlannedEffort != 0) {
                                                if (totConsumedEffort != null && totConsumedEffort != 0) {

                                                    if (totRemainingEffort != null && totRemainingEffort != 0) {
                                                        double rawPercent = (100.00 * (totRemainingEffort / (totProjectedEffort)));
                                                        double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                                        percentageCompletion =  100 - (int)Math.round(displayPercent);
                                                    } else
                                                        percentageCompletion = 100;
                                                } else {
                                                    percentageCompletion = 0;
                                                }
                                            }
                                            // Count progress treats tasks and acceptance tests as
                                            // one pool, and closed tasks plus passed tests as
                                            // done. For example, 3 done of 4 gives 75.00, which
                                            // rounds to 75.
                                            totalTasksnTestsCount = totalTasksCount + totalAcceptanceTest;
                                            closedTasksnTestsCount = closedTasksCount + totalPassedTest;

                                            LOGGER.debug("calculate progress by percentageCompletionByCount totalTasksnTestsCount "+ totalTasksnTestsCount+" closedTasksnTestsCount "+closedTasksnTestsCount);

                                            if (totalTasksnTestsCount != null && totalTasksnTestsCount != 0) {
                                                if (closedTasksnTestsCount != null && closedTasksnTestsCount != 0) {
                                                    LOGGER.debug("totalTasksnTestsCount "+ totalTasksnTestsCount);
                                                    LOGGER.debug("closedTasksnTestsCount "+ closedTasksnTestsCount);
                                                    double rawPercent = (100.00 * (closedTasksnTestsCount / (double)totalTasksnTestsCount));
                                                    double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                                    percentageCompletionByCount = (int)Math.round(displayPercent);
                                                } else {
                                                    percentageCompletionByCount = 0;
                                                }
                                            }
                                        }
                                    }else if (blogTypeName.equals("Feature")) {
                                        LOGGER.debug("for feature");
                                        // A Feature in state "B" with no child backlogs is
                                        // complete. Otherwise progress comes from story points,
                                        // for example 5 done of 8 gives 62.50, which rounds to 63.
                                        // Count progress comes from child backlogs in the same
                                        // way.
                                        if (("B".equals(statusStateType)) && (totalChildBlogCount == null || totalChildBlogCount == 0) ) {
                                            percentageCompletion = 100;
                                            percentageCompletionByCount = 100;
                                        } else {
                                            if (totalStoryPointCount != null && totalStoryPointCount != 0) {
                                                if (doneStoryPointCount != null && doneStoryPointCount != 0) {
                                                    LOGGER.debug("totalStoryPointCount "+ totalStoryPointCount);
                                                    LOGGER.debug("doneStoryPointCount "+ doneStoryPointCount);
                                                    double rawPercent = (100.00 * (doneStoryPointCount / (double)totalStoryPointCount));
                                                    LOGGER.debug("rawPercent "+ rawPercent);
                                                    double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                                    percentageCompletion = (int)Math.round(displayPercent);
                                                } else {
                                                    percentageCompletion = 0;
                                                }
                                            }else if (("B".equals(statusStateType)) && (totalStoryPointCount == null || totalStoryPointCount == 0) ) {
                                                percentageCompletion = 100;LOGGER.debug("percentageCompletion "+ percentageCompletion);
                                            }

                                            LOGGER.debug("calculate progress by percentageCompletionByCount");

                                            if (totalChildBlogCount != null && totalChildBlogCount != 0) {
                                               if (doneChildBlogCount != null && doneChildBlogCount != 0) {
                                                  LOGGER.debug("totalChildBlogCount "+ totalChildBlogCount);
                                                  LOGGER.debug("doneChildBlogCount "+ doneChildBlogCount);
                                                   double rawPercent = (100.00 * (doneChildBlogCount / (double)totalChildBlogCount));
                                                   double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                                   percentageCompletionByCount = (int)Math.round(displayPercent);
                                                } else {
                                                   percentageCompletionByCount = 0;
                                                }
                                            }
                                        }
                                    }

                                    LOGGER.debug("percentageCompletion " + percentageCompletion);
                                    LOGGER.debug("percentageCompletionByCount " + percentageCompletionByCount);
                                }else{

                                    LOGGER.debug("for hierarchy view");

                                    // The hierarchy view uses the same story-point and child-count
                                    // rules as Features, whatever the record's type.
                                    if (("B".equals(statusStateType)) && (totalChildBlogCount == null || totalChildBlogCount == 0) ) {
                                        percentageCompletion = 100;
                                        percentageCompletionByCount = 100;
                                    } else {
                                        if (totalStoryPointCount != null && totalStoryPointCount != 0) {
                                            if (doneStoryPointCount != null && doneStoryPointCount != 0) {
                                                LOGGER.debug("totalStoryPointCount "+ totalStoryPointCount);
                                                LOGGER.debug("doneStoryPointCount "+ doneStoryPointCount);
                                                double rawPercent = (100.00 * (doneStoryPointCount / (double)totalStoryPointCount));
                                                LOGGER.debug("rawPercent "+ rawPercent);
                                                double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                                percentageCompletion = (int)Math.round(displayPercent);
                                            } else {
                                                percentageCompletion = 0;
                                            }
                                        }else if (("B".equals(statusStateType)) && (totalStoryPointCount == null || totalStoryPointCount == 0) ) {
                                            percentageCompletion = 100;LOGGER.debug("percentageCompletion "+ percentageCompletion);
                                        }
                                        LOGGER.debug("calculate progress by percentageCompletionByCount");
                                        if (totalChildBlogCount != null && totalChildBlogCount != 0) {
                                           if (doneChildBlogCount != null && doneChildBlogCount != 0) {
                                              LOGGER.debug("totalChildBlogCount "+ totalChildBlogCount);
                                              LOGGER.debug("doneChildBlogCount "+ doneChildBlogCount);
                                               double rawPercent = (100.00 * (doneChildBlogCount / (double)totalChildBlogCount));
                                               double displayPercent = StestUtilities.roundNumber(rawPercent, 2);
                                               percentageCompletionByCount = (int)Math.round(displayPercent);
                                            } else {
                                               percentageCompletionByCount = 0;
                                            }
                                        }
                                    }
                                }
                            }

                             // a backlog in a baselined sprint is read only
                             if (sprintId != null && sprintStatusStateType != null && "B".equalsIgnoreCase(sprintStatusStateType)){
                                isReadOnly = true;
                                 }else{
                                isReadOnly = false;
                                 }
							LOGGER.debug("isReadOnly : "+isReadOnly+" sprintStatusStateType : "+sprintStatusStateType);
							backlogVO.setReadOnly(isReadOnly);
							 /** Setting value to the backlog view object **/

                            backlogVO.setBlogPk(blogPk);
                            backlogVO.setBlogId(blogId);
                            backlogVO.setSummary(summary);
                            LOGGER.debug(">>>isDraftedBacklog : "+isDraftedBacklog);
                            backlogVO.setDraftedBacklog(isDraftedBacklog);
                            LOGGER.debug(">>>backlogVO : "+backlogVO.isDraftedBacklog());
                            DomainValueVO domainValueVO = getVO(itemType);
                            domainValueVO.setDomainValuePK(itemTypePK);
                            domainValueVO.setColorCode(itemTypeColor);
                            domainValueVO.setIcon(itemTypeIcon);
                            backlogVO.setItemType(domainValueVO);

                            domainValueVO = getVO(subType);
                            domainValueVO.setDomainValuePK(subTypePK);
                            backlogVO.setSubType(domainValueVO);
                            if (isHierarchyView) {
                                backlogVO.setBlogTypeName(recordBlogTypeName);
                                if (recordBlogTypeName != null && recordBlogTypeName.equals("Story")) {
                                    backlogVO.setLeaf(true);
                                }
                            }

                            domainValueVO = getVO(status);
                            domainValueVO.setStateType(statusStateType);
                            domainValueVO.setDomainValuePK(statusPK);
                            domainValueVO.setColorCode(statusColor);
                            backlogVO.setStatus(domainValueVO);

                            domainValueVO = getVO(size);
                            domainValueVO.setDomainValuePK(sizePK);
                            domainValueVO.setColorCode(sizeColor);
                            backlogVO.setEstimateDomainValue(domainValueVO);

                            backlogVO.setBlogTeamName(blogTeam);
                            backlogVO.setBlogTeamId(blogTeamId);

                            // Display form is "Name (userId)". The owner and last-updated names
                            // below use "Name(userId)" with no space.
                            String createdByUserName = StestUtilities.stringConcat(createdByName, " (", createdByUserId, ")");
                            backlogVO.setCreatedByUserName(createdByUserName);

                            backlogVO.setCreatedOn(DateTimeUtilities.formatDateForUser(userSettings, createdOn));
                            Timestamp time = new Timestamp(System.currentTimeMillis());

                            LOGGER.debug("Setting last read time..." + time);
                            // setLastReadOn is called again further down with lastUpdatedOn. The
                            // later call replaces this timestamp.
                            backlogVO.setLastReadOn(time);


                            backlogVO.setRank(rank);
                            backlogVO.setDescription(description);

                            if(ownerUserId != null) {
                            	backlogVO.setOwnerId(ownerUserId);
                            	String ownerDispName = StestUtilities.stringConcat(ownerName,"(", ownerUserId,")");
                            	backlogVO.setOwnerName(ownerDispName);
                            }

                            backlogVO.setEstimate(estimate);
                            backlogVO.setAcceptanceCriteria(acceptanceCriteria);
                            backlogVO.setBenefits(benefits);
                            backlogVO.setBlogTypeId(blogTypeId);
                            backlogVO.setBlogTypeDisplayName(blogTypeDispName);
                            backlogVO.setReleaseId(releaseId);
                            backlogVO.setReleaseName(releaseName);
                            backlogVO.setSprintId(sprintId);
                            backlogVO.setSprintName(sprintName);
                            backlogVO.setSprintStatusStateType(sprintStatusStateType);

                            backlogVO.setBookMarked(hasBookMark);
                            backlogVO.setLastReadOn(lastUpdatedOn);
                            backlogVO.setLastUpdatedByUserId(lastUpdatedUserId);
                            String lastUpdatedByDispName = StestUtilities.stringConcat(lastUpdatedUserName,"(", lastUpdatedUserId,")");
                            backlogVO.setLastUpdatedByUserName(lastUpdatedByDispName);
                            if(parentBlogPk != null) {
                                backlogVO.setParentBlogPk(parentBlogPk);
                                backlogVO.setParentBlogId(parentBlogId);
                                backlogVO.setParentBlogSummary(parentBlogSummary);
                                backlogVO.setParentBlogReleaseId(parentBlogRelId);
                                backlogVO.setParentBlogTeamId(parentBlogTeamId);
                                backlogVO.setParentBlogTypeId(parentBlogTypeId);
                                backlogVO.setParentBlogStatus(parentBlogStatus);
                            }

                            LOGGER.debug("taggedWorkspaceId " + taggedWorkspaceId + " projectId " + projectId);
                            // A tagged workspace is shown only when it differs from the workspace
                            // being listed.
                            if(taggedWorkspaceId != null && taggedWorkspaceId.longValue() != projectId.longValue()) {
                                backlogVO.setTaggedWorkspaceId(taggedWorkspaceId);
                                backlogVO.setTaggedWorkspaceName(taggedWorkspaceName);
                            }

                            backlogVO.setBlockedFlag(blockedFlag);
                            backlogVO.setIsPortfolioBacklog(isPortfolioBlog);

                            backlogVO.setAggregateStoryPoints(totalStoryPointCount);
                            backlogVO.setAggregateDoneStoryPoint(doneStoryPointCount);
                            backlogVO.setDoneChildBlogCount(doneChildBlogCount);
                            backlogVO.setTotalChildBlogCount(totalChildBlogCount);

                            backlogVO.setTotalTasksCount(totalTasksCount);
                            backlogVO.setClosedTasksCount(closedTasksCount);
                            backlogVO.setTotalAcceptanceTest(totalAcceptanceTest);
                            backlogVO.setTotalPassedTest(totalPassedTest);
                            backlogVO.setTotalFailedTest(totalFailedTest);

                            backlogVO.setTotPlannedEffort(totPlannedEffort);
                            backlogVO.setTotConsumedEffort(totConsumedEffort);
                            backlogVO.setTotRemainingEffort(totRemainingEffort);
                            backlogVO.setTotProjectedEffort(totProjectedEffort);
                            backlogVO.setPercentageCompletion(percentageCompletion);
                            backlogVO.setPercentageCompletionByCount(percentageCompletionByCount);

                            backlogVO.setCurrentDateString(DateTimeUtilities.formatDateForUser(userSettings, new Timestamp((new Date()).getTime())));

                            backlogVO.setIconCls(itemTypeIcon);

                            if(queryVO.isFromTaskBoard()) {

                                backlogVO.setTotTestConsumedEffort(totTestConsumedEffort );
                                backlogVO.setTotTestCount(totalTestCount);
                                backlogVO.setTotTestPlannedEffort(totTestPlannedEffort);
                                backlogVO.setTotTestRemainingEffort(totTestRemainingEffort);

                            }

                            if(queryVO.isFromTestBoard()) {

                                backlogVO.setTotTaskConsumedEffort(totTaskConsumedEffort );
                                backlogVO.setTotTaskCount(totalTaskCount);
                                backlogVO.setTotTaskPlannedEffort(totTaskPlannedEffort);
                                backlogVO.setTotTaskRemainingEffort(totTaskRemainingEffort);

                            }

                            if(isTeamWorkspace && blogTypeName.equalsIgnoreCase("Story")) {
                                backlogVO.setKanbanStageFk(stageFk);
                                backlogVO.setKanbanStageName(stageName);
                            }

                            LOGGER.debug(">>isClaimableBefore :"+isClaimable);
                            // A backlog is claimable only for a leaf type when it has no owner and
                            // a team-to-user mapping exists for it.
                            if(team2AppUserPk != null && isLeafType && ownerUserId == null ){
                                isClaimable = true;
                            }else{
                                isClaimable = false;
                            }
                            LOGGER.debug(">>isClaimableAfter :"+isClaimable);
                            backlogVO.setClaimable(isClaimable);

                            LOGGER.debug("createdBy: " + createdBy);

                            if(enterpriseReleaseId != null)
                                backlogVO.setEnterpriseReleaseId(enterpriseReleaseId);
                            if(enterpriseReleaseName != null)
                                backlogVO.setEnterpriseReleaseName(enterpriseReleaseName);

                           if(blogTypeName.equalsIgnoreCase("Feature")) {
	                            if(initiativePk != null) {
	                            	backlogVO.setInitiativePk(initiativePk);
	                                backlogVO.setInitiativeId(initiativeId);
	                                backlogVO.setInitiativeTypePk(initiativeTypeId);
	                                backlogVO.setInitiativeSummary(initiativeSummary);
	                            }

	                            if(capabilityPk != null) {
	                            	backlogVO.setCapabilityPk(capabilityPk);
	                                backlogVO.setCapabilityId(capabilityId);
	                                backlogVO.setCapabilityTypePk(capabilityTypeId);
	                                backlogVO.setCapabilitySummary(capabilitySummary);
	                            }
                           }

                           if(blogTypeName.equalsIgnoreCase("Story"))
                           		backlogVO.setIsParentPortfolioBacklog(isParentPortfolioBacklog);

                           if(defectPk != null) {
                        	   backlogVO.setDefectPK(defectPk);
                           	   backlogVO.setDefectId(defectId);
                           	   backlogVO.setDefectStatus(defectStatusValue);
                           	   backlogVO.setDefectStatusPk(defectStatusPk);
                           }

                            backlogVOs.add(backlogVO);

                        }
                    }
                }else{

                    // Rows linked to a dependency use their own fixed column layout, with no
                    // conditional groups. The id through summary columns are read without null
                    // checks.
                    results = BacklogFactory.getAllBacklogsLinkedToDependency(session, queryVO, false);

                    if (results != null && !results.isEmpty()) {
                        backlogListVO.setTotalCount(totalCount);
                        Iterator itr = results.iterator();
                        backlogVOs = new ArrayList<BacklogVO>();
                        Object[] row = null;
                        int index = 0;
                        Long id = null;
                        String itemId = null;
                        String summary = null;
                        Long bTypeId = null;
                        String bTypeName = null;
                        Long bTeamId = null;
                        String teamName = null;
                        Long sprintFk = null;
                        Long statusId = null;
                        String statusDomainValue = null;
                        String statusColorCode = null;
                        String statusStateType = null;
                        String iconCls = null;
                        Long releaseId	 = null;
                        String releaseName = null;
                        while (itr.hasNext()) {
                            backlogVO = new BacklogVO();
                            id = null;
                            itemId = null;
                            summary = null;
                            bTypeId = null;
                            bTypeName = null;
                            bTeamId = null;
                            teamName = null;
                            sprintFk = null;
                            statusId = null;
                            statusDomainValue = null;
                            statusColorCode = null;
                            statusStateType = null;
                            iconCls = null;
                            releaseId	 = null;
                            releaseName = null;

                            index = 0;
                            row = (Object[]) itr.next();
                            id = new Long(row[index].toString());
                            index++;
                            itemId = row[index].toString();
                            index++;
                            bTypeName = row[index].toString();
                            index++;
                            bTypeId = new Long(row[index].toString());
                            index++;
                            bTeamId = new Long(row[index].toString());
                            index++;
                            teamName = row[index].toString();
                            index++;
                            statusId = new Long(row[index].toString());
                            index++;
                            summary = row[index].toString();
                            index++;
                            iconCls = (row[index] != null ? row[index].toString() : null);
                            statusDomainValue = (String)(row[++index]!=null?row[index].toString():null);
                            statusColorCode = (String)(row[++index]!=null?row[index].toString():null);
                            statusStateType = (String)(row[++index]!=null?row[index].toString():null);
                            sprintFk = (Long)(row[++index]!=null?new Long(row[index].toString()):null);

                            releaseId = (Long)(row[++index]!=null?new Long(row[index].toString()):null);
                            releaseName = (String)(row[++index]!=null?row[index].toString():null);
                            index++;

                            DomainValueVO domainValueVO = getVO(statusDomainValue);
                            domainValueVO.setStateType(statusStateType);
                            domainValueVO.setDomainValuePK(statusId);
                            domainValueVO.setColorCode(statusColorCode);
                            backlogVO.setStatus(domainValueVO);
                            backlogVO.setId(id);
                            backlogVO.setItemId(itemId);
                            backlogVO.setSummary(summary);
                            backlogVO.setBlogTypeId(bTypeId);
                            backlogVO.setBlogTypeName(bTypeName);
                            backlogVO.setIconCls(iconCls);
                            // The requested team and the target team are both filled from the same
                            // team column.
                            TeamVO reqTeam = new TeamVO();
                            reqTeam.setId(bTeamId);
                            reqTeam.setName(teamName);
                            backlogVO.setRequestedTeam(reqTeam);
                            TeamVO tarTeam = new TeamVO();
                            tarTeam.setId(bTeamId);
                            tarTeam.setName(teamName);
                            backlogVO.setTargetTeam(tarTeam);
                            PhaseVO phase = new PhaseVO();

                            // The sprint name is loaded per row by primary key, so the phase stays
                            // empty when the row has no sprint.
                            if ( sprintFk != null) {
                                Phase phaseEnt = PhaseFactory.findByPrimaryKey(session, sprintFk);
                                phase.setId(phaseEnt.getId());
                                phase.setName(phaseEnt.getName());
                            }
                            backlogVO.setPhase(phase);
                            backlogVO.setReleaseId(releaseId);
                            backlogVO.setReleaseName(releaseName);

                            backlogVOs.add(backlogVO);
                        }
                    }
                }
            }

            // backlogVOs stays null when the count is zero or the fetch returns nothing. In that
            // case totalCount stays 0, as set before the count query.
            backlogListVO.setBacklogVOs(backlogVOs);

        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
           StestLogger.endMethodInstrument(this.getClass().getName(), "handleFetchBacklogs");
        }
        return backlogListVO;
    }


}
