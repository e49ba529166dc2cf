package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds only static query builders and is never instantiated. Each optional filter adds SQL text
 * and binds its named parameters, and the two steps must use the same condition.
 */
public abstract class BacklogFactory {
    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

    /**
     * Builds and runs one native query that lists backlogs of a single type, with columns and
     * filters chosen by the flags in queryVO. blogTypeName, blogGridLevel, isLinkedDefectStory and
     * isSelectDefectStory must be non-null, because they are dereferenced without a null check.
     * Rows come back as raw lists in select order, so callers depend on the column order.
     */
    public static List fetchAllBacklogs(Session session, BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        Long projectId = queryVO.getProjectId();
        Long userPK = queryVO.getUserPK();
        Long blogTypeId = queryVO.getBlogTypeId();
        String blogGridLevel = queryVO.getBlogGridLevel();
        String blogTypeName = queryVO.getBlogTypeName();
        Long teamId = queryVO.getTeamId();
        Long parentBlogPk = queryVO.getParentBlogPk();
        boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
        boolean isFromTaskBoard = queryVO.isFromTaskBoard();
        boolean isFromTestBoard = queryVO.isFromTestBoard();
        Long projectTeamId = queryVO.getProjectTeamId();
        Boolean isBacklogPlanning = queryVO.isBacklogPlanning();
        Long releaseId = queryVO.getReleaseId();
        Long sprintId = queryVO.getSprintId();
        Boolean isLinkedDefectStory = queryVO.getIsLinkedDefectStory();
        String isDefectStory = queryVO.getIsDefectStory();
        Long fromBacklogId = queryVO.getFromBacklogId();
        Long fromBacklogTeamId = queryVO.getFromBacklogTeamId();
        Boolean isSelectDefectStory = queryVO.getIsSelectDefectStory();
        Long blogItemTypeId = queryVO.getBlogItemTypeId();
        List blogItemTypeIdList = queryVO.getBlogItemTypeIdList();
        Long tcaseFk = queryVO.getTcasefk();
        Long dependencyPk = queryVO.getDependencyPk();
        Long reqFk = queryVO.getReqFk();
        queryVO.getValueStreamFk();
        boolean fromTraditionalWorkspace = queryVO.isTraditionalWorkspace();
        boolean isSprintVerification = queryVO.isSprintVerification();
        Long sprintTeamId = queryVO.getSprintTeamId();
        Long buildId = queryVO.getBuildId();
        boolean isBuildVerification = queryVO.isBuildVerification();
        boolean isLinkBuildItems = queryVO.isLinkBuildItems();
        Long blogPk = queryVO.getBlogPk();
        boolean isEnterPriseEdition = queryVO.isEnterPriseEdition();
        boolean isLeafType = queryVO.getIsLeafType();
        Boolean isFromTestDesign = queryVO.getIsFromTestDesign();
        boolean viewAllBacklog = queryVO.getViewAllBacklogs();
        boolean isPortfolioWorkspace = queryVO.getIsPortfolioProject();
        Boolean hasChildBlogType = queryVO.getHasChildBlogType();
        boolean isLinkUnplannedBacklogs = queryVO.isLinkUnplannedBacklogs();
        Long enterpriseRelId = queryVO.getEnterpriseReleaseId();
        Boolean isBacklogDependency = queryVO.getIsBacklogDependency();
        boolean isScopeVerification = queryVO.isScopeVerification();
        Long releaseTeamId = queryVO.getReleaseTeamId();
        // A null Kanban flag counts as false, so the stage column and its join are left out.
        Boolean isKanbanConfigured = queryVO.getIsKanbanConfigured() != null
                ? queryVO.getIsKanbanConfigured().booleanValue() : false;
        Boolean isIndependentRelease = queryVO.getIsIndependentRelease();
        boolean isProjectTeam = false;
        Long programId = queryVO.getProgramId();
        List testStatusList = queryVO.getTestStatusList();
        List taskStatusList = queryVO.getTaskStatusList();
        Long portfolioProjectId = queryVO.getPortfolioProjectId();
        // The team counts as the project team only when both ids are equal. A null projectTeamId
        // never matches. Build verification then skips its team filter, so all teams' items are
        // listed.
        if (null != projectTeamId && projectTeamId.equals(teamId)) {
            isProjectTeam = true;
        }
        boolean isProjectTeamTest = queryVO.getIsProjectTeamTest();
        // A null reorder flag counts as false, which keeps the creator's unranked backlogs in the
        // result.
        Boolean isBacklogReorder = queryVO.getIsBacklogReorder() != null ? queryVO.getIsBacklogReorder().booleanValue()
                : false;
        queryVO.getValueStreamId();
        // Compared without regard to case, so "feature" and "FEATURE" also switch to the
        // portfolio-parent columns and joins.
        Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
        queryVO.getBlogStatusIdsofFixedDefectStatus();
        boolean isOnlyNonDraftedBacklogs = queryVO.isOnlyNonDraftedBacklogs();
        Long mappingTypeFk = queryVO.getMappingTypePk();
        List backlogPKs = queryVO.getBlogPkList();
        boolean isChildOfEpic = queryVO.isChildOfEpic();
        String keyword = queryVO.getKeyword();
        LOGGER.debug("Qry#keyword: " + keyword);
        LOGGER.debug("Qry#isProjectTeamTest: " + isProjectTeamTest);
        // A keyword that is only whitespace counts as no keyword, and no filter is added.
        boolean isKeywordApplied = keyword != null && !"".equals(keyword.trim());
        boolean isTestAccTestLinkage = queryVO.getIsTestAccTestLinkage();
        Long tcaseTeamId = queryVO.getTcaseTeamId();
        LOGGER.debug("portfolioProjectId:" + portfolioProjectId);
        LOGGER.debug("Qry tcaseTeamId:" + tcaseTeamId);
        LOGGER.debug("Qry userPK:" + userPK);
        LOGGER.debug("Qry isTestAccTestLinkage:" + isTestAccTestLinkage);
        LOGGER.debug("Qry projectId:" + projectId);
        LOGGER.debug("Qry blogGridLevel:" + blogGridLevel);
        LOGGER.debug("Qry teamId:" + teamId);
        LOGGER.debug("Qry isTeamWorkpace:" + isTeamWorkspace);
        LOGGER.debug("Qry isTeamWorkpace:" + isPortfolioWorkspace);
        LOGGER.debug("Qry blogTypeId " + blogTypeId);
        LOGGER.debug("Qry blogTypeName " + blogTypeName);
        LOGGER.debug("Qry projectTeamId " + projectTeamId);
        LOGGER.debug("Qry isLeafType " + isLeafType);
        LOGGER.debug("Qry viewAllBacklog" + viewAllBacklog);
        LOGGER.debug("Qry parentBlogPk " + parentBlogPk);
        LOGGER.debug("Qry isParent" + hasChildBlogType);
        LOGGER.debug("Qry isLinkedDefectStory:" + isLinkedDefectStory);
        LOGGER.debug("Qry isDefectStory:" + isDefectStory);
        LOGGER.debug("Qry isSelectDefectStory:" + isSelectDefectStory);
        LOGGER.debug("Qry blogItemTypeId:" + blogItemTypeId);
        LOGGER.debug("Qry fromBacklogId:" + fromBacklogId);
        LOGGER.debug("Qry fromBacklogTeamId:" + fromBacklogTeamId);
        LOGGER.debug("Qry tcaseFk" + tcaseFk);
        LOGGER.debug("Qry fromTraditionalWorkspace : " + fromTraditionalWorkspace);
        LOGGER.debug("Qry isLinkUnplannedBacklogs : " + isLinkUnplannedBacklogs);
        LOGGER.debug("Qry enterpriseRelaseId:" + enterpriseRelId);
        LOGGER.debug("Qry isScopeVerification:" + isScopeVerification);
        LOGGER.debug("Qry releaseTeamId:" + releaseTeamId);
        LOGGER.debug("Qry buildId:" + buildId);
        LOGGER.debug("Qry isBuildVerification:" + isBuildVerification);
        LOGGER.debug("Qry isProjectTeam:" + isProjectTeam);
        LOGGER.debug("isFeature" + isFeature);
        LOGGER.debug("isLinkBuildItems" + isLinkBuildItems);
        LOGGER.debug("isBacklogReorder" + isBacklogReorder);
        LOGGER.debug("isOnlyNonDraftedBacklogs" + isOnlyNonDraftedBacklogs);
        LOGGER.debug("mappingTypeFk" + mappingTypeFk);
        LOGGER.debug(" @@@@ sortBy" + queryVO.getSortBy());
        LOGGER.debug(" @@@@ programId" + programId);
        LOGGER.debug(" @@@@ isChildOfEpic" + isChildOfEpic);
        LOGGER.debug(" dependencyPk" + dependencyPk);
        // Any grid level containing "Team" counts as a team grid. The match is case-sensitive.
        boolean isTeamBacklogGrid = blogGridLevel.indexOf("Team") != -1;
        // distinct collapses the duplicate rows produced by the inner joins to build items,
        // acceptance tests and mappings.
        queryBuffer.append(
                "select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
        // Portfolio workspaces still join brl at a fixed level, but the rank column is left out,
        // so the column positions shift for portfolio callers.
        if (!isPortfolioWorkspace) {
            queryBuffer.append("brl.rank as rank,");
        }
        queryBuffer.append(
                "blog.description as descp, blog.estimate as est,  blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits, blogType.id as blogTypeId , blogType.display_name as blogDispName, blog.created_on as createdOn, app.name as createdByUserName, app.user_id as createdByUserId, ");
        queryBuffer.append(" au.user_id as ownerId, au.name as ownerName, ");
        // Exports omit the last-updated columns, but the lau join stays, so the row count does not
        // change.
        if (!queryVO.getIsExport()) {
            queryBuffer.append(
                    " lau.user_id as lastUpdatedByUserId, lau.name as lastUpdatedByUserName, blog.last_updated_on as lastUpdatedOn, ");
        }
        // These conditions must match the stage join further down (Story, team workspace, Kanban).
        // Otherwise the stage alias would be undefined.
        if (isTeamWorkspace && blogTypeName.equalsIgnoreCase("Story") && isKanbanConfigured) {
            queryBuffer.append(" stage.id as stageFk, stage.name stageName, ");
        }
        queryBuffer.append(
                " statusDV.id as status_pk, statusDV.domain_value as bstatus,statusDV.color_code as statusColor,statusDV.state_type as statusStateType, ");
        queryBuffer.append(
                " blogItmTypeDV.id as typeDomValPk, blogItmTypeDV.domain_value as blogItmType_Name, blogItmTypeDV.color_code as blogItmTypeColor, blogItmTypeDV.text2 as iconcls, blogSubTypeDV.id as subTypeDomValPk, blogSubTypeDV.domain_value as blogSubType_Name, team.name as teamName, blog.team_fk as teamId, ");
        queryBuffer.append(
                " estimateDV.id as size_pk, estimateDV.domain_value as bsize,estimateDV.color_code as sizeColor, ");
        queryBuffer.append(
                " blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, ");
        // Nulls count as zero. For example, consumed 3 and remaining null give 3.
        queryBuffer.append(
                " (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, ");
        queryBuffer.append(
                " blog.release_fk as releaseId, rel.name as releaseName,blog.sprint_fk as sprintId, sprint.name as sprintName, sprintStatusDV.state_type as sprintStatusStateType, ");
        queryBuffer.append(" bkm.id as hasBookmark,");
        // Features take their parents from portfolio_backlog (initiative and capability). Other
        // types take them from backlog through parentBlog. The joins below follow the same split.
        if (isFeature) {
            queryBuffer.append(
                    " initiativeParentBlog.id as  iParentBlogPk, initiativeParentBlog.portfolio_backlog_id as  iParentBlogId, initiativeParentBlog.summary as  iParentBlogSummary, initiativeParentBlog.portfolio_backlog_type_fk as iParentBlogTypeId, ");
            // Capability parents exist only for enterprise or portfolio. The join below uses the
            // same condition.
            if (isEnterPriseEdition || isPortfolioWorkspace) {
                queryBuffer.append(" capabilityParentBlog.id as  cParentBlogPk,");
                queryBuffer.append(" capabilityParentBlog.portfolio_backlog_id as  cParentBlogId, ");
                queryBuffer.append("capabilityParentBlog.summary as  cParentBlogSummary, ");
                queryBuffer.append("capabilityParentBlog.portfolio_backlog_type_fk as cParentBlogTypeId, ");
            }
            if (isPortfolioWorkspace) {
                queryBuffer.append(
                        " initiativeParentBlog.business_sponsor_fk as iParentBusinessSponsor, initiativeParentBlog.owner_fk as iParentOwner, initiativeParentBlogStatusDV.domain_value as iParentBlogStatus, ");
                queryBuffer.append(
                        " capabilityParentBlog.business_sponsor_fk as cParentBusinessSponsor, capabilityParentBlog.owner_fk as cParentOwner, capabilityParentBlogStatusDV.domain_value as cParentBlogStatus, ");
            }
        } else {
            queryBuffer.append(
                    " parentBlog.id as  parentBlogPk, parentBlog.backlog_id as  parentBlogId, parentBlog.summary as  parentBlogSummary,parentBlog.release_fk as  parentBlogRelId, parentBlog.team_fk as parentBlogTeamId , parentBlog.backlog_type_fk as parentBlogTypeId, parentBlogStatusDV.domain_value as parentBlogStatus, ");
        }
        queryBuffer.append(
                " blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks ,blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest, blog.project_fk as taggedWorkspaceId, taggedWorkspace.name as taggedworkspaceName, entRelease.id as enterpriseReleseId , entRelease.name as enterpriseReleseName, ");
        queryBuffer.append(" blog.is_portfolio_backlog as isPortfolioBlog, blog.blocked_flag as blockedFlag ");
        // Counts children that are not deleted, and children whose status is in the baseline state
        // 'B'.
        if (hasChildBlogType || isFeature) {
            queryBuffer.append(
                    " ,(select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag ), ");
            queryBuffer.append(
                    " (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||");
            // Features count against the project's Story type statuses. Other types use the status
            // category of their configured child type.
            if (blogTypeName.equalsIgnoreCase("Feature")) {
                queryBuffer.append(
                        "(select id from backlog_type where name = :storyTypeName and project_fk =blog.project_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");
            } else {
                queryBuffer.append(
                        " (select child_backlog_type_fk from backlog_type where id =blog.backlog_type_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag) ");

            }
        }
        if (isFeature) {
            queryBuffer.append(
                    " ,(select sum(estimate) as totalStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.delete_flag <> :yesFlag ), ");
            queryBuffer.append(
                    " (select sum(estimate) as doneStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.status_fk = (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomCatPrefix||(select id from backlog_type where name = :storyTypeName and project_fk = childBlog.project_fk)) and state_type=:baselineState) and childBlog.delete_flag <> :yesFlag) ");
        }
        // parentBlog is joined only for types other than Feature. Story is never Feature, so this
        // alias always exists here.
        if (blogTypeName.equalsIgnoreCase("Story") && queryVO.getIsDefectModuleAvailable()) {
            queryBuffer.append(", parentBlog.is_portfolio_backlog as isParentPortfolioBacklog ");
            queryBuffer.append(", defect.id as defectPk, defect.defect_id as defectId, defectStatus.id as defectStatusId, ");
            queryBuffer.append("defectStatus.domain_value as defectStatusValue, defectStatus.color_code  as defectStatusColor ");
        }
        queryBuffer.append(
                ", team2AppUser.id as team2AppUserId , blog.draft_flag as draftFlag");
        // On the task board, test counts and efforts include only tests whose status is in
        // testStatusList. A delete_flag of null compares as unknown in SQL, so such tests are
        // excluded.
        if (isFromTaskBoard) {
            queryBuffer.append(
                    ", (select COUNT(DISTINCT at.id) from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList)) ");
            queryBuffer.append(
                    ", (select sum(at.planned_effort) as totalTestPlannedEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList))");
            queryBuffer.append(
                    ", (select sum(at.consumed_effort) as tatlTestConsumedEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList))");
            queryBuffer.append(
                    ", (select sum(at.remaining_effort) as totalTestReaminingEffort from acceptance_test at where at.backlog_fk = blog.id and at.delete_flag <> :yesFlag and at.status_fk IN (:testStatusList)) ");
        }
        // On the test board, tasks with a null delete_flag are treated as not deleted, unlike the
        // acceptance test subqueries above.
        if (isFromTestBoard) {
            queryBuffer.append(
                    ", (select COUNT(DISTINCT t.id) from task t where t.backlog_fk = blog.id and t.status_fk IN (:taskStatusList) and (t.delete_flag <> :yesFlag OR t.delete_flag is null)) ");
            queryBuffer.append(
                    ", (select sum(t.planned_effort) as totalTaskPlannedEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN (:taskStatusList))");
            queryBuffer.append(
                    ", (select sum(t.consumed_effort) as tatlTestConsumedEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN  (:taskStatusList))");
            queryBuffer.append(
                    ", (select sum(t.remaining_effort) as totalTestReaminingEffort from task t where t.backlog_fk = blog.id and (t.delete_flag <> :yesFlag OR t.delete_flag is null) and t.status_fk IN (:taskStatusList)) ");
        }
        // The custom-field text follows the last column directly, so it must bring its own
        // separator.
        queryBuffer.append(customFieldQueryVO.getSelectClause());
        queryBuffer.append(" from backlog blog ");
        queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
        queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
        queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
        queryBuffer.append(" join app_user app on app.id = blog.created_by_fk ");
        queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
        queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
        queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
        queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
        queryBuffer.append(" left outer join app_user lau on lau.id = blog.last_updated_by_fk ");
        queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
        queryBuffer.append(" left outer join release entRelease on blog.enterprise_release_fk = entRelease.id ");
        // Left join on the current user, so team2AppUserId is null when the user is not a member
        // of the backlog's team.
        queryBuffer.append(
                " left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
        queryBuffer.append(customFieldQueryVO.getJoinClause());
        queryBuffer.append(" left outer join BOOKMARKS bkm on bkm.entity_id = blog.id and bkm.created_by_fk =:userPK ");
        queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
        queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
        queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
        // Inner join, so only backlogs listed as build items remain. It is filtered by buildId
        // below.
        if (isBuildVerification) {
            queryBuffer.append(" join build_items bi on blog.id = bi.backlog_fk ");
        }
        // For a defect story, blog is the "from" side of the mapping. Otherwise it is the "to"
        // side. The where clause below matches the opposite side against fromBacklogId.
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(
                        " join blog_to_blog_mapping btbm on blog.id = btbm.from_backlog_fk and btbm.mapping_type_fk = :mappingTypeFk ");
            } else {
                queryBuffer.append(
                        " join blog_to_blog_mapping btbm on blog.id = btbm.to_backlog_fk and btbm.mapping_type_fk = :mappingTypeFk ");
            }
        }
        // Rank is read per grid level. Portfolio workspaces always use the product backlog level,
        // so blogGridLevel is not bound for them.
        if (!isPortfolioWorkspace) {
            queryBuffer.append(
                    " left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
        } else {
            queryBuffer.append(
                    " left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = 'Product_Backlog_Level' ");
        }
        if (isFeature) {
            queryBuffer.append(
                    " left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk and initiativeParentBlog.delete_flag <> :yesFlag ");
            queryBuffer.append(
                    " left outer join domain_values initiativeParentBlogStatusDV on initiativeParentBlog.status_fk = initiativeParentBlogStatusDV.id ");
            if (isEnterPriseEdition || isPortfolioWorkspace) {
                queryBuffer.append(
                        " left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk and capabilityParentBlog.delete_flag <> :yesFlag ");
                queryBuffer.append(
                        " left outer join domain_values capabilityParentBlogStatusDV on capabilityParentBlog.status_fk = capabilityParentBlogStatusDV.id ");
            }
        } else {
            queryBuffer.append(
                    " left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
            queryBuffer.append(
                    " left outer join domain_values parentBlogStatusDV on parentBlog.status_fk = parentBlogStatusDV.id ");
        }
        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append(" left outer join defect defect on defect.id = blog.defect_fk ");
            queryBuffer.append(" left outer join domain_values defectStatus on defectStatus.id = defect.status_fk ");
            // Same conditions as the stage columns in the select list.
            if (isTeamWorkspace && isKanbanConfigured) {
                queryBuffer.append(" left outer join story_board_stage stage on stage.id = blog.kanban_stage_fk ");
            }
        }
        // Both portfolio parent aliases are needed by the independent-release filter in the where
        // clause.
        if (isIndependentRelease != null && isIndependentRelease) {
            queryBuffer.append(
                    " left outer join portfolio_backlog portBlog on portBlog.id = blog.portfolio_parent_blog_fk ");
            queryBuffer.append(
                    " left outer join portfolio_backlog portBlogCap on portBlogCap.id = blog.portfolio_parent_backlog2_fk ");
        }
        // Inner join, so backlogs without acceptance tests are dropped.
        if (isTestAccTestLinkage) {
            queryBuffer.append(" join ACCEPTANCE_TEST accTest on blog.id = accTest.backlog_fk ");
        }
        // Every query is limited to one backlog type and to rows not deleted.
        queryBuffer.append(
                " where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");
        if (programId != null) {
            queryBuffer.append("and blog.project_fk =:programId ");
        }
        // Portfolio workspaces are not limited to projectId here.
        if (!isPortfolioWorkspace) {
            queryBuffer.append(" and blog.project_fk = :projectId ");
        }
        // A backlog is kept when it has no portfolio parent, or when the parent belongs to this
        // project or to the portfolio project. The same rule applies to both parent levels.
        if (isIndependentRelease != null && isIndependentRelease) {
            queryBuffer.append(
                    " and (blog.portfolio_parent_blog_fk is null or (portBlog.portfolio_project_fk = :projectId or portBlog.portfolio_project_fk = :portfolioProjectId)) and (blog.portfolio_parent_backlog2_fk is null or (portBlogCap.portfolio_project_fk = :projectId or portBlogCap.portfolio_project_fk = :portfolioProjectId)) ");
        }
        if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
            queryBuffer.append(" and blog.enterprise_release_fk = :enterpriseRelId ");
        }
        // Leaves out the source backlog, so a backlog is not offered as its own dependency.
        if (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE)) {
            queryBuffer.append(" and blog.id <> :fromBacklogId");
        }
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(" and btbm.to_backlog_fk =:fromBacklogId ");
            } else {
                queryBuffer.append(" and btbm.from_backlog_fk =:fromBacklogId ");
            }
        }
        if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                queryBuffer.append(" and blog.item_type_fk in (:blogItemTypeIdList) ");
            } else {
                queryBuffer.append(" and blog.item_type_fk =:blogItemTypeId");
            }
            // fromBacklogTeamId must be non-null whenever projectTeamId is set and this is not a
            // team workspace, because it is unboxed here.
            if (projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkspace) {
                queryBuffer.append(" and (blog.team_fk =:fromBacklogTeamId or blog.team_fk =:projectTeamId)");
            }
        }
        if (isBuildVerification) {
            queryBuffer.append(" and bi.build_fk = :buildId ");
            if (!isProjectTeam && teamId != null) {
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        }
        if (isSprintVerification && sprintTeamId != null) {
            queryBuffer.append(" and blog.team_fk = :sprintTeamId ");
        }
        // Lists only baseline-state Features, optionally limited to one release team.
        if (isScopeVerification) {
            queryBuffer.append(" and statusDV.state_type='B' and blogType.name=:blogName ");
            if (releaseTeamId != null) {
                queryBuffer.append(" and blog.team_fk = :releaseTeamId ");
            }
        }
        // Leaf types in a team workspace are limited to the team only for the team grid and the
        // boards. View-all widens this to the team plus the project team.
        if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            LOGGER.debug("if team workspace true then append");
            if (isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard) {
                LOGGER.debug("if team workspace true and not child blog update then append teamId");
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
            LOGGER.debug("if team workspace true and view all is true");
            queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
        }

        // The initiative and capability aliases exist only when blogTypeName is Feature, so a
        // child-of-epic request depends on that. Capability is also matched only in the enterprise
        // edition.
        if (parentBlogPk != null) {
            if (isChildOfEpic) {
            	LOGGER.debug("ParentBacklog : " +parentBlogPk);
                queryBuffer.append(" and (initiativeParentBlog.id =:parentBlogPk ");
                if (isEnterPriseEdition) {
                    queryBuffer.append("OR capabilityParentBlog.id =:parentBlogPk) ");
                } else {
                    queryBuffer.append(")");
                }
            } else {
                queryBuffer.append(" and blog.immediate_parent_Blog_fk =:parentBlogPk");
            }
        }
        // Release and sprint filters apply only to backlog planning or the traditional workspace.
        // Each is skipped when its id is null.
        if (isBacklogPlanning || fromTraditionalWorkspace) {
            if (releaseId != null) {
                queryBuffer.append(" and blog.release_fk =:releaseId");
            }
            if (sprintId != null) {
                queryBuffer.append(" and blog.sprint_fk =:sprintId");
            }
        }
        if (tcaseFk != null) {
            queryBuffer.append(
                    " and blog.id in (select backlog_fk from blog_tcase_mapping where test_case_fk = :tcaseFk)  ");
        }
        if (dependencyPk != null) {
            queryBuffer.append(
                    " and blog.id in (select backlog_fk from dependency_to_linked_backlog where dependency_fk = :dependencyPk)  ");
        }
        if (backlogPKs != null && backlogPKs.size() > 0) {
        	LOGGER.debug("inside backlogPKS null check");
            queryBuffer.append(" OR blog.parent_blog_fk IN (:backlogPKs)  ");
        }
        if (reqFk != null) {
            queryBuffer
                    .append(" and blog.id in (select backlog_fk from req_to_req_mapping where to_req_fk = :reqFk)  ");
        }
        if (isFromTestDesign != null && isFromTestDesign) {
            queryBuffer.append(" and blogType.testable=:testableTrue ");
        }
        // The boards list only backlogs already placed in a sprint.
        if (isFromTaskBoard || isFromTestBoard) {
            queryBuffer.append(" and blog.sprint_fk is not null ");
        }
        // Unranked backlogs are listed only for the user who created them
        if (!isPortfolioWorkspace) {
            // Ranked backlogs are always kept. Reorder and non-draft requests exclude unranked
            // ones entirely.
            queryBuffer.append(" and (brl.rank is NOT NULL ");
            if (isBacklogReorder || isOnlyNonDraftedBacklogs) {
                queryBuffer.append(" )");
            } else {
                // Unranked backlogs are kept only for their creator within this project.
                queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
                queryBuffer.append(" blog.project_fk = :projectId))) ");
            }
        } else {
            // In portfolio workspaces the unranked rows are limited to the program only when
            // programId is given.
            queryBuffer.append(" and (brl.rank is NOT NULL ");
            queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK  ");
            if(programId != null){
                queryBuffer.append(" and blog.project_fk = :programId ");
            }
            queryBuffer.append("))) ");
        }

        if (isKeywordApplied) {
            // Case-insensitive substring match on summary. Any % or _ in the keyword also acts as
            // a wildcard.
            queryBuffer.append(" and (lower(blog.summary) like '%'||lower(:keyword)||'%') ");
        }

        // Outside a team workspace, a project-team test is not limited by team. Inside one, only
        // the test case's team is kept.
        if (isTestAccTestLinkage) {
            if (!isTeamWorkspace) {
                if (!isProjectTeamTest) {
                    queryBuffer.append(" and (blog.team_fk=:tcaseTeamId or blog.team_fk=:projectTeamId) ");
                }
            } else {
                queryBuffer.append(" and (blog.team_fk=:tcaseTeamId) ");
            }
        }
        // Every binding below must repeat the condition that added its placeholder, or the query
        // fails on an unbound or unknown parameter.
        Query query = getQuery(session, queryBuffer, queryVO, false, false);
        if (!(isPortfolioWorkspace)) {
            query.setParameter("projectId", projectId);
        }
        query.setParameter("blogTypeId", blogTypeId);
        if (!(isPortfolioWorkspace)) {
            query.setParameter("blogGridLevel", blogGridLevel);
        }
        query.setParameter("userPK", userPK);
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            query.setParameter("mappingTypeFk", mappingTypeFk);
        }
        // These values fill the child-count subqueries: the status category prefix and the
        // baseline state type.
        if (hasChildBlogType || isFeature) {
            query.setParameter("blogStatusDomCatPrefix", "BLOG-STATUS-");
            query.setParameter("baselineState", "B");
        }
        if (isFeature)
            query.setParameter("storyTypeName", "Story");
        if (isFromTaskBoard) {
            query.setParameterList("testStatusList", testStatusList);
        }
        if (isFromTestBoard) {
            query.setParameterList("taskStatusList", taskStatusList);
        }
        if (isLinkedDefectStory.equals(Constants.BOOLEAN_TRUE)
                || (isBacklogDependency != null && isBacklogDependency.equals(Constants.BOOLEAN_TRUE))) {
            query.setParameter("fromBacklogId", fromBacklogId);
        }
        if (isSelectDefectStory.equals(Constants.BOOLEAN_TRUE)) {
            if ("true".equals(isDefectStory)) {
                query.setParameterList("blogItemTypeIdList", blogItemTypeIdList);
            } else {
                query.setParameter("blogItemTypeId", blogItemTypeId);
            }
            if (projectTeamId != null && fromBacklogTeamId.longValue() != projectTeamId.longValue() && !isTeamWorkspace) {
                query.setParameter("fromBacklogTeamId", fromBacklogTeamId);
                query.setParameter("projectTeamId", projectTeamId);
            }
        }
        if (isSprintVerification && sprintTeamId != null) {
            query.setParameter("sprintTeamId", sprintTeamId);
        }
        if (isBuildVerification) {
            query.setParameter("buildId", buildId);
            if (!isProjectTeam && teamId != null) {
                query.setParameter("teamId", teamId);
            }
        }
        if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            if (isTeamBacklogGrid || isFromTaskBoard || isFromTestBoard) {
                query.setParameter("teamId", teamId);
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
            LOGGER.debug("if team workspace true and view all is true");
            // Matches the view-all filter, which names both teamId and projectTeamId.
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        }
        if (isBacklogPlanning || fromTraditionalWorkspace) {
            if (releaseId != null) {
                query.setParameter("releaseId", releaseId);
            }
            if (sprintId != null) {
                query.setParameter("sprintId", sprintId);
            }
        }
        if (parentBlogPk != null) {
            query.setParameter("parentBlogPk", parentBlogPk);
        }
        if (blogPk != null) {
            query.setParameter("blogPk", blogPk);
        }
        if (blogGridLevel.equalsIgnoreCase("Portfolio_Release_Level") && enterpriseRelId != null) {
            query.setParameter("enterpriseRelId", enterpriseRelId);
        }
        if (isIndependentRelease != null && isIndependentRelease)
            query.setParameter("portfolioProjectId", portfolioProjectId);
        // Soft-deleted rows carry "Y". Every delete_flag comparison uses this value.
        query.setParameter("yesFlag", "Y");
        if (tcaseFk != null) {
            query.setParameter("tcaseFk", tcaseFk);
        }
        if (dependencyPk != null) {
            query.setParameter("dependencyPk", dependencyPk);
        }
        if (backlogPKs != null && backlogPKs.size() > 0) {
            query.setParameterList("backlogPKs", backlogPKs);
        }
        if (reqFk != null) {
            query.setParameter("reqFk", reqFk);
        }
        if (isFromTestDesign != null && isFromTestDesign) {
            query.setParameter("testableTrue", Constants.BOOLEAN_TRUE);
        }
        if (isScopeVerification) {
            if (releaseTeamId != null) {
                query.setParameter("releaseTeamId", releaseTeamId);
            }
            query.setParameter("blogName", "Feature");
        }
        if (programId != null) {
            query.setParameter("programId", programId);
        }
        if (isKeywordApplied) {
            query.setParameter("keyword", keyword);
        }

        if (isTestAccTestLinkage) {
            if (!isTeamWorkspace) {
                if (!isProjectTeamTest) {
                    query.setParameter("tcaseTeamId", tcaseTeamId);
                    // This may bind projectTeamId again with the same value, which simply
                    // overwrites the earlier binding.
                    query.setParameter("projectTeamId", projectTeamId);
                }
            } else {
                query.setParameter("tcaseTeamId", tcaseTeamId);
            }
        }

        LOGGER.debug("backlogquery@@ " + query);

        return query.list();
    }

}
