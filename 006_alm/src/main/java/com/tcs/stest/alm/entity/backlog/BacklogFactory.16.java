package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helpers that build native SQL for backlog reads; the class holds no state and every
 * method takes the caller's Hibernate session.
 */
public abstract class BacklogFactory {

	
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

	
	/**
	 * Lists the backlogs of the given type for export, with their custom field columns.
	 * 
	 * @param session
	 * @param queryVO
	 * @param customFieldQueryVO
	 * @return
	 * @throws HibernateException
	 */
	public static List fetchExportBacklogs(Session session, BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO)
    throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        final Long projectId = queryVO.getProjectId();
        final Long userPK = queryVO.getUserPK();
        final Long blogTypeId = queryVO.getBlogTypeId();
        final String blogGridLevel = queryVO.getBlogGridLevel();
        final String blogTypeName = queryVO.getBlogTypeName();
        final Long teamId = queryVO.getTeamId();
        final Long parentBlogPk = queryVO.getParentBlogPk();
        final boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
         final Long projectTeamId = queryVO.getProjectTeamId();
        final Long releaseId = queryVO.getReleaseId();
        final Long sprintId = queryVO.getSprintId();
        final Long fromBacklogId = queryVO.getFromBacklogId();
        final Long blogItemTypeId = queryVO.getBlogItemTypeId();
        final boolean  fromTraditionalWorkspace = queryVO.isTraditionalWorkspace();

        final Long blogPk = queryVO.getBlogPk();

        final boolean  isLeafType = queryVO.getIsLeafType();

        final boolean viewAllBacklog = queryVO.getViewAllBacklogs();

        final boolean isPortfolioWorkspace = queryVO.getIsPortfolioProject();
        final Long programId = queryVO.getProgramId();
        queryVO.isEnterPriseEdition();
        String sortBy = queryVO.getSortBy();
        Long portfolioProjectId = queryVO.getPortfolioProjectId();
		if (null != projectTeamId  && projectTeamId.equals(teamId) ) {
		}
        boolean isProjectTeamTest = queryVO.getIsProjectTeamTest();
        Boolean isBacklogReorder = queryVO.getIsBacklogReorder() !=null ? queryVO.getIsBacklogReorder() : false;
        Boolean isFeature = (blogTypeName.equalsIgnoreCase("Feature")) ?  true: false;
        final boolean isOnlyNonDraftedBacklogs = queryVO.isOnlyNonDraftedBacklogs();
        List backlogPKs = queryVO.getBlogPkList();
        LOGGER.debug("Qry#isProjectTeamTest: " + isProjectTeamTest);
        LOGGER.debug("portfolioProjectId:"  + portfolioProjectId);
        LOGGER.debug("Qry userPK:"  + userPK);
        LOGGER.debug("Qry projectId:"  + projectId);
        LOGGER.debug("Qry blogGridLevel:"  + blogGridLevel);
        LOGGER.debug("Qry teamId:"  + teamId);
        LOGGER.debug("Qry isPortfolioWorkspace::"       + isPortfolioWorkspace);
        LOGGER.debug("Qry isTeamWorkpace:"       + isTeamWorkspace);
        LOGGER.debug("Qry blogTypeId "  + blogTypeId);
        LOGGER.debug("Qry blogTypeName "  + blogTypeName);
        LOGGER.debug("Qry projectTeamId "  + projectTeamId);
        LOGGER.debug("Qry isLeafType "  + isLeafType);
        LOGGER.debug("Qry viewAllBacklog"  + viewAllBacklog);
        LOGGER.debug("Qry parentBlogPk "  + parentBlogPk);
        LOGGER.debug("Qry blogItemTypeId:"  + blogItemTypeId);
        LOGGER.debug("Qry fromBacklogId:" + fromBacklogId);
        LOGGER.debug("Qry fromTraditionalWorkspace : "  + fromTraditionalWorkspace);
        LOGGER.debug("isFeature" + isFeature);
        LOGGER.debug("isOnlyNonDraftedBacklogs" + isOnlyNonDraftedBacklogs);
        LOGGER.debug(" @@@@ sortBy" + queryVO.getSortBy());
        LOGGER.debug(" @@@@ programId" + programId);
        LOGGER.debug(" @@@queryVO.getIsExport()" + queryVO.getIsExport());
        LOGGER.debug(" @@@sortBy##" + sortBy);
        // blogGridLevel must be non-null, as must blogTypeName above; a grid level containing
        // "Team" marks a team backlog grid and enables the team filter below.
        final boolean isTeamBacklogGrid = blogGridLevel.indexOf("Team") !=  -1;

  	    queryBuffer.append(	"select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
  	   
        
      if (!isPortfolioWorkspace) {
           // Portfolio workspaces select no rank column, so the rank join further down still
           // exists there but is not part of the result.
           queryBuffer.append(	"brl.rank as rank,");
         }
         queryBuffer.append(	"blog.description as descp,");
        // Features export the estimate's readable domain value instead of the raw estimate
		if (isFeature) {
			queryBuffer.append("estimateDV.domain_value as est,");
		} else {
			queryBuffer.append("blog.estimate as est, ");
		}
         queryBuffer.append(	"blog.acceptance_criteria as acceptanceCriteria, blog.benefits as benefits, blogType.id as blogTypeId ,  " + 
                   		" au.user_id as ownerId, au.name as ownerName, " +
        " statusDV.domain_value as bstatus, " +
        " blogItmTypeDV.domain_value as blogItmType_Name,  blogSubTypeDV.domain_value as blogSubType_Name, team.name as teamName, " +
        " blog.planned_Effort as plannedEffort, blog.consumed_Effort as consumedEffort, blog.remaining_Effort as remainingEffort, " +
        " (coalesce(blog.consumed_Effort,0) + coalesce(blog.remaining_Effort,0)) as projectedEffort, " +
        " rel.name as releaseName, sprint.name as sprintName, " +
        " blog.total_tasks as  totalTasks, blog.total_closed_tasks as  totalClosedTasks ," +
        "blog.total_acceptance_test as totalAcceptanceTasks , blog.total_passed_test as totalPassedTest ,blog.total_failed_test as totalFailedTest,  ");

        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append("defect.defect_id AS defectId,");
        }
        // The Story defect column ends with a comma, so a following parent column is required to
        // keep the select list valid.
        if (isFeature) {
            queryBuffer.append( " initiativeParentBlog.portfolio_backlog_id as  iParentBlogId, initiativeParentBlog.summary as  iParentBlogSummary, initiativeParentBlog.portfolio_backlog_type_fk as iParentBlogTypeId ");
            if (isPortfolioWorkspace) {
                queryBuffer.append(" ," + "capabilityParentBlog.portfolio_backlog_id as  cParentBlogId, ");
                queryBuffer.append( "capabilityParentBlog.summary as  cParentBlogSummary, ");
               
                queryBuffer.append( "capabilityParentBlog.portfolio_backlog_type_fk as cParentBlogTypeId, ");
              
            }
        } else {
            queryBuffer.append( " parentBlog.backlog_id as  parentBlogId ");
        }
        // Portfolio exports append the tagged workspace column straight after the preceding select
        // text, so that text must end with a comma for the SQL to parse.
        if (isPortfolioWorkspace) {
            queryBuffer.append( "taggedWorkspace.name as taggedworkspaceName");
        }
        // Custom field columns are only selected for Feature and Story, yet the custom field join
        // clause is always appended to the from part.
        if (isFeature || blogTypeName.equalsIgnoreCase("Story")) {
        	LOGGER.debug("customFieldQueryVO.getSelectClause()# " + customFieldQueryVO.getSelectClause());
            queryBuffer.append(customFieldQueryVO.getSelectClause());
        }

            queryBuffer.append(" from backlog blog ");
            queryBuffer.append(" join DOMAIN_VALUES statusDV on blog.status_fk = statusDV.id ");
            queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
            queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
            queryBuffer.append(" left outer join domain_values blogSubTypeDV on blogSubTypeDV.id = blog.sub_type_fk ");
            queryBuffer.append(" left outer join DOMAIN_VALUES estimateDV on blog.estimate_domain_value_fk = estimateDV.id ");
            queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
            queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
            queryBuffer.append(customFieldQueryVO.getJoinClause());
            queryBuffer.append(" left outer join RELEASE rel on blog.release_fk = rel.id ");
            queryBuffer.append( " left outer join Phase sprint on blog.sprint_fk = sprint.id ");
           

        if (!isPortfolioWorkspace) {
            // Outside portfolio workspaces the rank join uses the caller's grid level, so rank and
            // the rank-based filter below follow that grid; portfolio workspaces always use the
            // product backlog level.
            queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
        } else {
            queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = 'Product_Backlog_Level' ");
        }
        if (isFeature) {
            queryBuffer.append( " left outer join portfolio_backlog initiativeParentBlog on initiativeParentBlog.id = blog.portfolio_parent_blog_fk and initiativeParentBlog.delete_flag <> :yesFlag ");
            if (isPortfolioWorkspace) {
                queryBuffer.append(" left outer join portfolio_backlog capabilityParentBlog on capabilityParentBlog.id = blog.portfolio_parent_backlog2_fk and capabilityParentBlog.delete_flag <> :yesFlag ");
                queryBuffer.append(" left outer join domain_values capabilityParentBlogStatusDV on capabilityParentBlog.status_fk = capabilityParentBlogStatusDV.id ");
            }
        } else {
            queryBuffer.append( " left outer join backlog parentBlog on parentBlog.id = blog.parent_blog_fk and parentBlog.delete_flag <> :yesFlag ");
        }

        if (blogTypeName.equalsIgnoreCase("Story")) {
            queryBuffer.append( " left outer join defect defect on defect.id = blog.defect_fk ");
        }
        queryBuffer.append( " left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");


        // Every clause appended after this point begins with "and" or "OR", so this base condition
        // must stay first in the where part.
        queryBuffer.append( " where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag "); 
    	if(programId != null)
        {
            queryBuffer.append( "and blog.project_fk =:programId ");
        }
        if (!isPortfolioWorkspace) {
            queryBuffer.append(" and blog.project_fk = :projectId ");
        }
            // A leaf type in a team workspace is filtered to the team only on a team grid; with
            // view-all, the team and project team rows are both included instead.
            if (isTeamWorkspace && isLeafType && !viewAllBacklog) {
            	LOGGER.debug("if team workspace true then append");
            if (isTeamBacklogGrid ) {
            	LOGGER.debug("if team workspace true and not child blog update then append teamId");
                queryBuffer.append(" and blog.team_fk = :teamId ");
            }
        } else if (isTeamWorkspace && viewAllBacklog) {
        	LOGGER.debug("if team workspace true and view all is true");
            queryBuffer.append(" and (blog.team_fk =:teamId or blog.team_fk =:projectTeamId) ");
        }
            // This OR is appended without brackets, so under SQL precedence it combines with the
            // whole "and" chain before it rather than just the team filter.
            if(backlogPKs !=null && backlogPKs.size() > 0){
            	LOGGER.debug("inside backlogPKS null check");
                queryBuffer.append(" OR blog.parent_blog_fk IN (:backlogPKs)  ");
            }
        if (!isPortfolioWorkspace) {
            queryBuffer.append( " and (brl.rank is NOT NULL ");
            // Reordering and non-drafted exports keep only ranked rows; otherwise unranked rows
            // created by the current user in this project are also included.
            if(isBacklogReorder  || isOnlyNonDraftedBacklogs) {
              queryBuffer.append( " )");
            }else  {
              queryBuffer.append( " OR (brl.rank is NULL AND (blog.created_by_fk = :userPK and  ");
              queryBuffer.append(" blog.project_fk = :projectId))) ");
            }
           
        } else {
            queryBuffer.append( " and (brl.rank is NOT NULL ");
            queryBuffer.append( " OR (brl.rank is NULL AND (blog.created_by_fk = :userPK  ");
            if(programId != null){
	            queryBuffer.append(" and blog.project_fk = :programId ");
	        }
            queryBuffer.append("))) ");
        }
        // Parameters are bound only when their placeholders were appended, and the conditions here
        // mirror the ones used to build the text; a mismatch fails at bind time.
        Query query = getQuery(session, queryBuffer, queryVO, false, false);
        if (!isPortfolioWorkspace) {
            query.setParameter("projectId", projectId);
        }
        query.setParameter("blogTypeId", blogTypeId);
        if (!isPortfolioWorkspace) {
            query.setParameter("blogGridLevel", blogGridLevel);
        }
        // userPK is bound unconditionally; the reorder and non-drafted paths leave no :userPK
        // placeholder in the text built here.
        query.setParameter("userPK", userPK);
        // These conditions must match the ones that appended :teamId and :projectTeamId; a team
        // workspace on a team grid binds teamId whether or not the leaf and view-all checks held
        // when the text was built.
        if (isTeamWorkspace && viewAllBacklog) {
        	LOGGER.debug("if team workspace true and view all is true");
            query.setParameter("teamId", teamId);
            query.setParameter("projectTeamId", projectTeamId);
        } else if(isTeamWorkspace) {
            if(isTeamBacklogGrid) {
                query.setParameter("teamId", teamId);
            }
        }
        
        // Release, sprint, parent and backlog key binds have no matching placeholder in the text
        // built here, so any that are used must come from getQuery.
        if(fromTraditionalWorkspace)
        {
            if(releaseId !=null){
                query.setParameter("releaseId", releaseId);
            }
            if(sprintId !=null){
                query.setParameter("sprintId", sprintId);
            }
        }

         if(parentBlogPk != null) {
        	 
             query.setParameter("parentBlogPk", parentBlogPk);
         }
        
         if(blogPk != null) {
        
             query.setParameter("blogPk", blogPk);

         }
         // "Y" marks deleted rows; it is bound once and used by every delete_flag check, including
         // those in the parent joins.
         query.setParameter("yesFlag", "Y");
         LOGGER.debug("backlogquery## " + query);
         return query.list();
    }


    /**
     * This method will return the number of distinct backlogs linked to a defectId
     * @param session
     * @param defectId
     * @return
     */
    public static Integer findBacklogCountByDefectId(Session session, Long defectId) {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append( "select count(DISTINCT blog.backlog_id) from backlog blog where defect_fk =:defectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        // The count type returned by the driver varies, so it is parsed through its string form
        // into an Integer.
        return new Integer(query.uniqueResult().toString());
    }

}
