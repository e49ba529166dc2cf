package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static helper methods that run Hibernate and SQL queries for backlog items,
 * dependencies, sprints and projects.
 */
public abstract class BacklogFactory {

    private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());

    /**
     * This methods sets the named parameters and runs a HQL
     * query to get the BlogTcaseMapping object given the backLog id and test case id
     * @param session Hibernate Session
     * @param backlogId BackLog ID
     * @param tcaseId TestCase ID
     * @return BlogTcaseMapping
     * @throws HibernateException exception
     */
    public static BlogTcaseMapping findByBlogAndTcase(Session session, Long backlogId, Long tcaseId) throws HibernateException
    {
        // This returns null when no mapping exists, and throws if the pair is mapped more than
        // once.
        String qs = "from com.tcs.stest.alm.entity.backlog.BlogTcaseMapping btoc where btoc.backlog.id =:backlogId and btoc.testCase.id = :tcaseId";
        Query query = session.createQuery(qs);
        query.setParameter("backlogId", backlogId);
        query.setParameter("tcaseId", tcaseId);

        return (BlogTcaseMapping) query.uniqueResult();
    }

    /**
     * This methods sets the named parameters and runs a HQL
     * query to get the Backlog object given the backlog id, the project and the team
     * @param session Hibernate Session Object
     * @param blogId BLog ID
     * @param queryVO QyeryVO for the queryString
     * @param isTeamTest whether the backlog is restricted to the test case team or the project team
     * @param tcaseTeamId team of the test case
     * @return Backlog
     * @throws HibernateException exception
     */
    public static Backlog findByBlogIdAndProjectIdAndTeamId(Session session, String blogId, ALMQueryVO queryVO, boolean isTeamTest, Long tcaseTeamId ) throws HibernateException
    {
        LOGGER.debug("teamId >>> : " + queryVO.getTeamId() + "projectTeamId >>> : " + queryVO.getProjectTeamId() + "teamWorkspace >>>> : " + queryVO.getIsTeamWorkspace());
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append(" from com.tcs.stest.alm.entity.backlog.Backlog as blog ");
        queryBuffer.append(" where blog.backlogId = :blogId and blog.project.id = :projectId ");

        // The clause appended here and the parameters bound below must follow the same branch. A
        // named parameter that is present but not bound, or bound but not present, makes Hibernate
        // fail the query. When the workspace is not a team workspace and isTeamTest is false, no
        // team filter is applied at all.
        if (queryVO.getIsTeamWorkspace()){
            queryBuffer.append(" and blog.team.id = :teamId ");
        } else if(isTeamTest) {
            // Here a backlog matches if it belongs either to the test case's team or to the
            // project team.
            queryBuffer.append(" and (blog.team.id = :tcaseTeamId or blog.team.id = :projectTeamId)");
        }
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("blogId", blogId);
        query.setParameter("projectId", queryVO.getProjectId());

        if (queryVO.getIsTeamWorkspace()){
            query.setParameter("teamId", queryVO.getTeamId());
        } else if(isTeamTest) {
            query.setParameter("tcaseTeamId", tcaseTeamId);
            query.setParameter("projectTeamId", queryVO.getProjectTeamId());
        }
        // uniqueResult returns null when nothing matches and throws when more than one backlog
        // matches.
        return (Backlog) query.uniqueResult();
    }


    /**
     * This method returns list of Effort and count progress data for the feature.
     * @param session Hibernate session
     * @param parentBlogId parent backlog pk
     * @return List
     */
    public static List getEffortAndCountProgressDataForFeature(Session session, Long parentBlogId) {

        StringBuffer queryBuffer = new StringBuffer();


        // All four columns refer to direct children of the parent backlog that are not deleted.
        // The columns are: child count, done child count, total estimate and done estimate. "Done"
        // means the status value whose state_type is the baseline state, taken from the status
        // category of the project's Story type. SUM gives null when no child matches, so callers
        // can receive null for the story point columns.
        queryBuffer.append("select (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id and delete_flag <> :yesFlag), ");
        queryBuffer.append(" (select count(backlog) as doneChildType from backlog where parent_blog_fk = blog.id and status_fk = ");
        queryBuffer.append("(select id from domain_values  where category_fk = (select id from domain_values_category where ");
        // The category name is the prefix joined with the Story type id, e.g. prefix + 7 for a
        // Story type with id 7 in the parent's project.
        queryBuffer.append("domain_category_name=:blogStatusDomainCategoryIdPrefix||(select id from backlog_type where name = :storyTypeName and project_fk =blog.project_fk)) and state_type=:baselineState) and delete_flag <> :yesFlag), ");
        queryBuffer.append("(select sum(estimate) as totalStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.delete_flag <> :yesFlag ), ");
        queryBuffer.append("(select sum(estimate) as doneStoryPoints  from backlog childBlog where childBlog.parent_blog_fk  = blog.id and childBlog.status_fk = ");
        queryBuffer.append(" (select id from domain_values  where category_fk = (select id from domain_values_category where domain_category_name=:blogStatusDomainCategoryIdPrefix||");
        queryBuffer.append("(select id from backlog_type where name =:storyTypeName and project_fk = childBlog.project_fk)) and state_type=:baselineState) and childBlog.delete_flag <>:yesFlag) ");
        queryBuffer.append("from backlog blog where blog.id = :parentBlogId");

        Query query = session.createSQLQuery(queryBuffer.toString());

        query.setParameter("yesFlag", Constants.YES_FLAG);
        // These literals must match the stored category names, type names and state codes. A
        // mismatch silently gives zero done counts instead of an error.
        query.setParameter("blogStatusDomainCategoryIdPrefix", "BLOG-STATUS-");
        query.setParameter("storyTypeName","Story");
        query.setParameter("baselineState", "B");
        query.setParameter("parentBlogId", parentBlogId);

        return query.list();

    }


    /**
     * Get Defect Stories list for given release plan id,sprint id ,Project id and defect Story Ids
     * To be used while linking artifcats logic
     * @param session Session
     * @param releaseId Release ID
     * @param sprintId Sprint ID
     * @param projectId project ID
     * @param blogIds Selected defect stories, comma separated
     * @return List
     * @throws HibernateException
     */
    public static List getAllDefectStoriesForArtifactLinking(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds)
            throws HibernateException {
        LOGGER.debug("inside getAllDefectStoriesForArtifactLinking");
        // the comma separated ids are bound as a parameter list
        List<Long> blogPkList = new ArrayList<>();
        if (blogIds != null) {
            for (String blogPk : blogIds.split(",")) {
                if (!blogPk.trim().isEmpty()) {
                    blogPkList.add(Long.valueOf(blogPk.trim()));
                }
            }
        }
        // With no ids the query is skipped and an empty list is returned, because an empty IN list
        // cannot be bound.
        if (blogPkList.isEmpty()) {
            return new ArrayList();
        }
        StringBuffer queryBuffer = new StringBuffer();
        // All conditions must hold, so a backlog outside the given release, sprint or project is
        // not returned even if its id is listed.
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId  and b.itemType.domainId=:itemTypeDsDomainId and b.id in (:blogPkList)  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("releaseId", releaseId);
        query.setParameter("sprintId", sprintId);
        query.setParameter("projectId", projectId);
        query.setParameter("itemTypeDsDomainId", "BLOG_TYPE_DEFECT_STORY");
        query.setParameterList("blogPkList", blogPkList);
        LOGGER.debug("completed getAllDefectStoriesForArtifactLinking");
        return query.list();
    }

    /**
     * This method will return List of baseline User Stories for selected release plan,sprint,project and user story ids  To be used while linking artifcats logic
     * @param session Session
     * @param releaseId Release ID
     * @param sprintId Sprint ID
     * @param projectId project ID
     * @param blogIds Selected user stories, comma separated
     * @return List
     * @throws HibernateException
     */
    public static List getAllBaselineUserStoriesForArtifactLinking(Session session, Long releaseId, Long sprintId, Long projectId, String blogIds) throws HibernateException {
        LOGGER.debug("in getAllBaselineUserStoriesForArtifactLinking");
        // the comma separated ids are bound as a parameter list
        List<Long> blogPkList = new ArrayList<>();
        if (blogIds != null) {
            for (String blogPk : blogIds.split(",")) {
                if (!blogPk.trim().isEmpty()) {
                    blogPkList.add(Long.valueOf(blogPk.trim()));
                }
            }
        }
        // An empty or null id string returns an empty list without running the query.
        if (blogPkList.isEmpty()) {
            return new ArrayList();
        }
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Backlog b where b.release.id =:releaseId and b.sprint.id=:sprintId and b.project.id =:projectId and b.itemType.domainId=:itemTypeUsDomainId and b.id in (:blogPkList)  ");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("releaseId", releaseId);
        query.setParameter("sprintId", sprintId);
        query.setParameter("projectId", projectId);
        query.setParameter("itemTypeUsDomainId", "BLOG_TYPE_USER_STORY");
        query.setParameterList("blogPkList", blogPkList);
        LOGGER.debug("completed getAllBaselineUserStoriesForArtifactLinking");
        return query.list();
    }

    /**
     * This method returns List of Backlogs associated with Tasks for a Project.
     * @param session
     * @param projectId
     * @return List of Backlogs
     * @throws HibernateException
     */

    public static List findBacklogsWithTasks(Session session, Long projectId) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append("SELECT ");
        // The join with task yields one row per task, so DISTINCT keeps each backlog only once.
        queryBuffer.append("distinct(blog.id), blog.backlog_id, blog.summary ");
        queryBuffer.append("from backlog blog ");
        // Filtering is on the task's project, not the backlog's project.
        queryBuffer.append("join task t on t.backlog_fk = blog.id where t.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);

        return query.list();
    }


    /**
     * This method returns All backlogs associated with a Sprint
     * @param session
     * @param sprintFk
     * @return ArrayList -- of backlog pk
     * @throws HibernateException
     */

    public static ArrayList getAllBacklogsForSprint(Session session, Long sprintFk) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT backlog.id from com.tcs.stest.alm.entity.backlog.Backlog as backlog WHERE ");
        queryBuffer.append("backlog.sprint.id = :sprintFk  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("sprintFk", sprintFk);

        List list = query.list();

        int size = list.size();
        LOGGER.debug("req size--" + size);
        ArrayList<Long> longArray = new ArrayList<Long>();
        for (int i = 0; i < size; i++) {
            // Ids are converted through their string form, so any numeric type the query returns
            // becomes a Long.
            longArray.add(new Long(list.get(i).toString()));
        }
        return longArray;
    }

    /**
     * This method return List of Backlog ids against the ids of phase (sprint) list passed. It searches the list given in the IN clause
     * @param session
     * @param sprintList
     * @return List of all Backlog ids against the phase ids (sprint gids) given
     * @throws HibernateException
     */
    public static ArrayList getAllBacklogsForSprintList(Session session, List sprintList) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT backlog.id from com.tcs.stest.alm.entity.backlog.Backlog as backlog WHERE ");
        queryBuffer.append("backlog.sprint.id IN :sprintList  ");

        Query query = session.createQuery(queryBuffer.toString());
        // sprintList must not be empty, because it is bound as the IN list.
        query.setParameterList("sprintList", sprintList);

        List list = query.list();

        int size = list.size();
        LOGGER.debug("backlog size--" + size);
        ArrayList<Long> longArray = new ArrayList<Long>();
        for (int i = 0; i < size; i++) {
            // Same conversion as in getAllBacklogsForSprint: each id becomes a Long through its
            // string form.
            longArray.add(new Long(list.get(i).toString()));
        }
        return longArray;
    }


    /**
     * This methods returns the List of primary keys of the backlog items linked to the dependency given in the queryVO
     * @param session
     * @param queryVO
     * @param customFieldQueryVO
     * @return List
     */
    public static List fetchBacklogPKs(Session session , BacklogQueryVO queryVO, CustomFieldQueryVO customFieldQueryVO ) {
        LOGGER.debug("in fetchBacklogPKs in factory");
        Long dependencyPk= queryVO.getDependencyPk();
        LOGGER.debug(dependencyPk+" dependencyPk in  fetchBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // The result has one id per backlog linked to the dependency. customFieldQueryVO is not
        // used.
        queryBuffer.append("select blog.id from backlog blog where blog.id in (select backlog_fk from dependency_to_linked_backlog where dependency_fk =:dependencyPk) ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyPk", dependencyPk);

        LOGGER.debug("completed fetchBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id and backlog_id is parent
     * @param session
     * @param dependencyId
     * @param parentBacklogId
     * @return List
     */
    public static List fetchParentBacklogPKs(Session session , Long dependencyId , Long parentBacklogId ) {
        LOGGER.debug("inside fetchParentBacklogPKs in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchParentBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // These are ids of the link rows themselves, not backlog ids. An empty list means this
        // backlog is not yet linked to the dependency.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk =  :parentBacklogId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("parentBacklogId", parentBacklogId);

        LOGGER.debug("completed fetchParentBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id backlog and parent backlog id
     * @param session
     * @param dependencyId
     * @param backlogId
     * @param parentBacklogId
     * @return List
     */
    public static List fetchParentBacklogPKForLinkingDependency(Session session , Long dependencyId , Long backlogId,Long parentBacklogId ) {
        LOGGER.debug("inside fetchParentBacklogPKs in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchParentBacklogPKs");
        StringBuffer queryBuffer = new StringBuffer();

        // The subquery yields backlogId only when its parent is parentBacklogId. Otherwise the
        // result is empty even if a link row exists.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk IN (select blog.id from backlog blog where blog.id = :backlogId  AND blog.parent_blog_fk = :parentBacklogId ) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("backlogId", backlogId);
        query.setParameter("parentBacklogId", parentBacklogId);
        LOGGER.debug("completed fetchParentBacklogPKs");
        return query.list();
    }

    /**
     * This methods returns the List of primary keys of a linked_backlog_id using dependency_id and backlog
     * @param session
     * @param dependencyId
     * @param backlogId
     * @return List
     */
    public static List fetchexistingBacklogPk(Session session , Long dependencyId , Long backlogId ) {
        LOGGER.debug("inside fetchexistingBacklogPk in factory");
        LOGGER.debug(dependencyId+" dependencyPk in  fetchexistingBacklogPk");
        LOGGER.debug(backlogId+" backlogId in  fetchexistingBacklogPk");
        StringBuffer queryBuffer = new StringBuffer();

        // This returns the link row ids for the pair. A non-empty result means the link already
        // exists.
        queryBuffer.append("select linked_backlog.id from dependency_to_linked_backlog linked_backlog where  dependency_fk =:dependencyId and backlog_fk =:backlogId  ");        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("dependencyId", dependencyId);
        query.setParameter("backlogId", backlogId);
        LOGGER.debug("completed fetchexistingBacklogPk");
        return query.list();
    }

    /**
     * This method returns list of backlogs which has tests.
     * @param session
     * @param projectId
     * @return List
     * @throws HibernateException
     */
    public static List findBacklogsWithTests(Session session, Long projectId) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        // The join with acceptance_test yields one row per test, and DISTINCT reduces this to one
        // row per backlog.
        queryBuffer.append("select distinct blog.id,blog.backlog_id,blog.summary from backlog blog join acceptance_test at on at.backlog_fk = blog.id where blog.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectId", projectId);

        return query.list();
    }

    /**
     * This methods returns backlog pk, backlog id and dependency pk of the backlogs (and their children) linked to the given dependencies
     * @param session
     * @param dependencyIdSet
     * @return List
     */
    public static List getdependencyLinkedBacklogs(Session session, HashSet<Long> dependencyIdSet) {
        LOGGER.debug("inside getdependencyLinkedBacklogs in factory");
        LOGGER.debug(dependencyIdSet+" dependencyIdSet in  getdependencyLinkedBacklogs");
        StringBuffer queryBuffer = new StringBuffer();

        // A row is produced for the backlog linked to each dependency and for each of its direct
        // children. Grandchildren are not included. DISTINCT removes duplicate rows that arise
        // when a backlog meets both join conditions.
        queryBuffer.append("select DISTINCT blog.id,blog.backlog_id ,dep.dependency_fk from backlog blog join dependency_to_linked_backlog dep on dep.backlog_fk = blog.id  or blog.parent_blog_fk in (dep.backlog_fk)  where dep.dependency_fk in (:dependencyIdSet) ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        // The set must not be empty, because it fills the IN list.
        query.setParameterList("dependencyIdSet", dependencyIdSet);

        LOGGER.debug("completed getdependencyLinkedBacklogs");
        return query.list();
    }


    /**
     * Description: Based on the passed List of backlogs, it returns the sprint pk of each backlog
     * linked to the dependencies of those backlogs
     *
     * @param session Hibernate session
     * @param blogPkList Backlog Pk List
     * @param projectId project pk
     * @return List
     */
    public static List getSprintForBacklog(Session session, List blogPkList,
            Long projectId) {

        LOGGER.debug("Inside backlog Factory getSprintForBacklog : ");
        LOGGER.debug(blogPkList+" backlogId in  getSprintForBacklog");

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select ");
        // The sprint is chosen per linked backlog. A Story gives its own sprint. Any other type
        // gives null if at least one child has no sprint. Otherwise it gives the sprint of the
        // child whose sprint has the latest planned end date. For example, children in sprints
        // ending on days 10 and 20 give the day-20 sprint, but one unplanned child gives null.
        queryBuffer.append("case when blogType.name = :storyTypeName then blog.sprint_fk ");
        queryBuffer.append(" else case when (select distinct b.id from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id and b.sprint_fk is null limit 1) is not null then null ");
        queryBuffer.append(" else (select distinct childBlog.sprint_fk as childBlogSprint from backlog childBlog left outer join phase sprint on childBlog.sprint_fk = sprint.id where childBlog.parent_blog_fk = blog.id and ");
        queryBuffer.append(" sprint.planned_end_Date =(select max(sprint.planned_end_Date) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id)) end end AS sprintPk  ");
        queryBuffer.append("from dependency_to_linked_backlog dlb ");
        queryBuffer.append("left outer join dependency dep on dep.id = dlb.dependency_fk ");
        queryBuffer.append("left outer join backlog blog on blog.id = dlb.backlog_fk ");
        queryBuffer.append("left outer join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
        queryBuffer.append("where dep.backlog_fk in (:blogPkList) and dep.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("storyTypeName", "Story");
        query.setParameterList("blogPkList", blogPkList);
        query.setParameter("projectId", projectId);
        LOGGER.debug("completed getSprintForBacklog");
        return query.list();
    }

    /**
     * Description: Based Input parameters in the queryVO Returns the count of backlogs linked to the
     * dependency, or List of object array in below format
     * 1) Backlog pk
     * 2) Backlog id
     * 3) BacklogType Name
     * 4) BacklogType id
     * 5) Team id
     * 6) Team name
     * 7) Status id
     * 8) Story Summary
     * 9) Item type icon class
     * 10) Status Name
     * 11) Status color code
     * 12) Status State Type
     * 13) Sprint id
     * 14) Release id
     * 15) Release name
     *
     * @param session Hibernate session
     * @param queryVO
     * @param isCountQuery whether only the count is selected
     * @return List, empty List if no records are found
     */
    public static List getAllBacklogsLinkedToDependency(Session session, BacklogQueryVO queryVO, boolean isCountQuery) {

        LOGGER.debug("Inside backlog Factory getAllBacklogsLinkedToDependency : ");

        queryVO.getBlogGridLevel();
        Long dependencyFk = queryVO.getDependencyPk();
        Long projectId = queryVO.getProjectId();


        StringBuffer queryBuffer = new StringBuffer();

        // Both modes share the FROM and WHERE parts below, so the count always covers the same
        // rows that the full select would return.
        if(isCountQuery) {
            queryBuffer.append("select count(blog.id) ");
        } else  {
            queryBuffer.append("select blog.id as blogPk, blog.backlog_id as blogId, blogType.name as blogTypeName, blogType.id as blogTypeId, ");
            queryBuffer.append("team.id as teamId, team.name as teamName, statusdv.id as statusId, blog.summary as blogSummary, blogItmTypeDV.text2 as iconcls, ");
            queryBuffer.append("statusDv.domain_value as statusDomainValue, statusDv.color_code as statusColorCode, statusDV.state_type as statusStateType, ");
            // Same sprint rule as getSprintForBacklog: a Story keeps its own sprint, any other
            // type takes null when a child is unplanned, otherwise the sprint of the child with
            // the latest planned end date.
            queryBuffer.append("case when blogType.name = :storyTypeName then blog.sprint_fk ");
            queryBuffer.append(" else case when (select distinct b.id from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id and b.sprint_fk is null limit 1) is not null then null ");
            queryBuffer.append(" else (select distinct childBlog.sprint_fk as childBlogSprint from backlog childBlog left outer join phase sprint on childBlog.sprint_fk = sprint.id where childBlog.parent_blog_fk = blog.id and ");
            queryBuffer.append(" sprint.planned_end_Date =(select max(sprint.planned_end_Date) from backlog b left outer join phase sprint on b.sprint_fk = sprint.id  where b.parent_blog_fk = blog.id)) end end AS sprintPk,  ");
            queryBuffer.append("release.id as relId, release.name as relname ");
        }

        queryBuffer.append("FROM backlog blog ");
        queryBuffer.append("LEFT OUTER JOIN backlog_type blogType ON blogType.id = blog.backlog_type_fk ");
        // This is an inner join, so backlogs without an item type are left out of both the list
        // and the count.
        queryBuffer.append(" join domain_values blogItmTypeDV on blogItmTypeDV.id = blog.item_type_fk ");
        queryBuffer.append("LEFT OUTER JOIN team team ON team.id = blog.team_fk ");
        queryBuffer.append("LEFT OUTER JOIN domain_values statusDv ON statusDV.id = blog.status_fk ");
        queryBuffer.append("LEFT OUTER JOIN release release ON release.id = blog.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN dependency_to_linked_backlog dlb ON dlb.backlog_fk = blog.id ");
        // The condition on dlb.dependency_fk keeps only backlogs that actually have a link row for
        // this dependency.
        queryBuffer.append("WHERE dlb.dependency_fk = :dependencyFk AND blog.project_fk = :projectId ");

        Query query = session.createSQLQuery(queryBuffer.toString());

        // The count query never contains :storyTypeName, so it is bound only for the full select.
        // Binding a name that is absent from the SQL makes Hibernate reject the query.
        if(!isCountQuery) {
            query.setParameter("storyTypeName", "Story");
        }
        query.setParameter("dependencyFk", dependencyFk);
        query.setParameter("projectId", projectId);

        return query.list();
    }

    /**
     * Description: Based passed List of backlogs, it returns List of Dependency Objects
     *
     * @param session Hibernate session
     * @param blogPkList Backlog Pk List
     * @param projectId project pk
     * @return List
     */
    public static List getAllDependenciesForBlog(Session session, List blogPkList , Long projectId) {
        LOGGER.debug("in getAllDependenciesForBlog");
        StringBuffer queryBuffer = new StringBuffer();
        // blogPkList must not be empty. Dependencies whose delete flag is true are excluded.
        queryBuffer.append("from com.tcs.stest.alm.entity.backlog.Dependency dep where dep.backlog.id in (:blogPkList) and dep.project.id = :projectId and dep.deleteFlag is NOT TRUE");
        Query query = session.createQuery(queryBuffer.toString());
        query.setParameterList("blogPkList", blogPkList);
        query.setParameter("projectId", projectId);
        return query.list();
    }


    /**
     * Returns id, name, project id and profile of all non-deleted, non-portfolio projects ordered by name.
     * @param session
     * @return List
     * @throws HibernateException
     *
     */
    @SuppressWarnings("unchecked")
    public static List getAllProjects(Session session) throws HibernateException{

        StringBuffer queryStr = new StringBuffer(" select distinct p.id, p.name, p.projectId, p.profile.domainValue ");
        queryStr.append( "from com.tcs.stest.base.entity.Project p ");

        // 'N' is compared as a literal, so only projects that are explicitly not deleted are
        // listed.
        queryStr.append("where  p.deleteFlag = 'N' and p.portfolioProject <> true");


        queryStr.append(" order by p.name ");

        LOGGER.debug("queryStr.toString() " + queryStr.toString());

        Query query = session.createQuery(queryStr.toString());
        LOGGER.debug(query.getQueryString());

        return query.list();
    }

    /**
     * Returns the backlog with the given id (case insensitive) in the project; drafts are only
     * returned to the user who created them.
     * @param session
     * @param backlogId
     * @param projectId
     * @param userPk
     * @param userId
     * @param skipDeleteCheck
     * @return Backlog
     * @throws HibernateException
     */
    public static Backlog findByBlogId(Session session, String backlogId, Long projectId, Long userPk, String userId, boolean skipDeleteCheck) throws HibernateException{

        StringBuffer queryBuffer = new StringBuffer();

        // The inner join on createdBy drops backlogs that have no creator.
        queryBuffer.append("SELECT b FROM com.tcs.stest.alm.entity.backlog.Backlog b JOIN b.project p JOIN b.createdBy cau ");
        // The lookup is case-insensitive, e.g. "us-12" finds "US-12".
        queryBuffer.append("WHERE lower(b.backlogId) = lower(:backlogId) AND p.id = :projectId ");

        if(!skipDeleteCheck) {
            queryBuffer.append("AND b.deleteFlag <> :yesFlag ");
        }
        // The parentheses keep the creator alternative inside the draft condition, so the OR
        // cannot bypass the project and delete filters. Drafts are visible only to their creator.
        // userPk takes precedence over userId. If both are null, only non-draft backlogs match.
        queryBuffer.append("AND (b.draftFlag <> :yesFlag ");
        if(userPk != null ) {
            queryBuffer.append("OR cau.id = :userPk ");
        }
        else if(userId != null ) {
            queryBuffer.append("OR cau.userId = :userId ");
        }
        queryBuffer.append(")  ");

        Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("backlogId", backlogId);
        query.setParameter("projectId", projectId);
        // The single "Y" value serves both the delete check and the draft check. When
        // skipDeleteCheck is true, deleted backlogs can also be returned.
        query.setParameter("yesFlag", "Y");

        if(userPk != null ) {
            query.setParameter("userPk", userPk);
        }
        else if(userId != null ) {
            query.setParameter("userId", userId);
        }

        // This returns null when there is no match, and throws when the case-insensitive id
        // matches more than one visible backlog.
        return (Backlog)query.uniqueResult();
    }


}
