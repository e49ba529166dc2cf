package com.tcs.stest.alm.entity.backlog;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for backlogs. Each method takes the caller's session and leaves transaction
 * handling to the caller.
 */
public abstract  class BacklogFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(BacklogFactory.class.getName());
	

	/**
	 * This method is used to get Backlog object for given Backlog Id in specific Project or all projects
	 * @param session
	 * @param backlogId
	 * @param projectId
	 * @return Backlog
	 * @throws HibernateException
	 */
	public static Backlog findAnyBacklogId(Session session, String backlogId, Long projectId)throws HibernateException{	
	
		StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId ");
		if(projectId != null){
			// When a project is given, a backlog matches if it belongs to that project directly or
			// through its portfolio project. The same :projectId is bound once and used in both
			// places.
			queryBuffer.append(" and (blog.project.id = :projectId or (blog.portfolioProject is not null and blog.portfolioProject.id = :projectId)) ");
		}
				
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		if(projectId != null){
			query.setParameter("projectId", projectId);
		}
		
		// uniqueResult throws if more than one backlog matches, and returns null when none does.
		// Without a project filter, a backlog id shared across projects therefore fails the
		// lookup.
		return (Backlog) query.uniqueResult();
	}
			
	/**
	 * This method returns the User Stories mapped to Test Case excluding the defect story mapped to that test case
	 * @param session
	 * @param testCaseFk
	 * @param defectStoryFk
	 */
	public static ArrayList findUserStoriesInTestCaseBacklogCoverage(Session session,Long testCaseFk,Long defectStoryFk){
			
		StringBuffer queryBuffer = new StringBuffer("select blog.id as blogPk from backlog blog ");
		queryBuffer.append("join domain_values itemTypeDV on itemTypeDV.id = blog.item_type_fk ");
		queryBuffer.append("where blog.id in (select backlog_fk from blog_tcase_mapping where test_case_fk = :testCaseFk) ");
		// The correlated subquery drops stories that already map to the given defect story. The
		// remaining stories, those linked only through this test case, are the ones returned.
		queryBuffer.append("and blog.id not in (select from_backlog_fk from blog_to_blog_mapping where from_backlog_fk = blog.id and to_backlog_fk =:defectStoryFk) ");
		// like without wildcards matches only this exact domain id.
		queryBuffer.append("and itemTypeDV.domain_id like :userStoryDomainId ");
		queryBuffer.append("and blog.delete_flag <>:deleteFlag ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("testCaseFk",testCaseFk);
		query.setParameter("defectStoryFk",defectStoryFk);
		query.setParameter("userStoryDomainId","BLOG_TYPE_USER_STORY");
		query.setParameter("deleteFlag","Y");
		
		// Each element is the raw blog id column value as returned by the driver, not a Backlog
		// entity.
		return (ArrayList)query.list();
		
	}	

	
	/**
	 * Method to get the defect story based on defect PK linked to backlog table,
	 * @param session
	 * @param defectPk
	 * @return Backlog
	 * @throws HibernateException
	 */
	public static Backlog getDefectStoryByDefectPK(Session session, Long defectPk) throws HibernateException{		
	
		StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog ");
				queryBuffer.append("WHERE blog.defect.id = :defectPk AND blog.deleteFlag <> :yesFlag ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("yesFlag", "Y");
		query.setParameter("defectPk", defectPk);
		
		// uniqueResult expects at most one undeleted backlog per defect, and returns null when
		// there is none.
		return (Backlog) query.uniqueResult();
			
	}	

	/**
	 * This method creates the Backlog To Backlog mappings
	 * @param session
	 * @param userStoryPkList
	 * @param toBacklogFk
	 * @param createdByFk
	 * @param mappingTypeFk
	 * @return Boolean
	 * @throws SQLException
	 */
	public static Boolean createBlogToBlogMappings(Session session,final ArrayList userStoryPkList,final Long toBacklogFk,final Long createdByFk,final Long mappingTypeFk)throws SQLException{
		
		GenericVO commonVO = new GenericVO();
		commonVO.setList6(userStoryPkList);
		commonVO.setLong1(toBacklogFk);
		commonVO.setLong2(createdByFk);
		commonVO.setLong3(mappingTypeFk);
		
		// The mapping values travel in the GenericVO because the work runs inside Hibernate's own
		// connection. list6 holds the from-backlog ids, and long1, long2 and long3 hold the
		// target, creator and mapping type.
		Boolean createMappings = (Boolean) session.doReturningWork(new CustomReturningWork<Boolean>(commonVO){

			@Override
			public Boolean execute(Connection conn) throws SQLException {
							
				PreparedStatement ps = null;
				try{	
					// One timestamp is taken before the loop, so every row in the batch gets the
					// same created_on value.
					Timestamp createdOn = new Timestamp(System.currentTimeMillis()); 
					
					String userStoryFk = null;
					StringBuffer queryBuffer = new StringBuffer("Insert into blog_to_blog_mapping (id, created_on, from_backlog_fk, to_backlog_fk, created_by_fk, mapping_type_fk) ");
					// Each row draws its id from hibernate_sequence, the sequence Hibernate itself
					// uses, so these ids do not collide with entity ids.
					queryBuffer.append("values (nextval('hibernate_sequence'), ?, ?, ?, ?, ?)");
					
					ps = conn.prepareStatement(queryBuffer.toString());
					
						for(int i=0 ; i<getGenericVO().getList6().size() ; i++) {
								
							// Elements are read through toString and Long.valueOf, so the list may
							// hold Long, BigInteger or numeric strings.
							userStoryFk = getGenericVO().getList6().get(i).toString();
			
							ps.setTimestamp(1, createdOn);
							ps.setLong(2, Long.valueOf(userStoryFk));
							ps.setLong(3, getGenericVO().getLong1().longValue());
							ps.setLong(4, getGenericVO().getLong2().longValue());
							ps.setLong(5, getGenericVO().getLong3().longValue());
							
							ps.addBatch();
						
						}		
										
						// All rows are sent as a single batch. An empty list executes an empty
						// batch and inserts nothing.
						ps.executeBatch();
						ps.close();
				}
				catch (SQLException e) {
					LOGGER.printStackTrace(e);
					// A batch failure keeps the per-row cause in the chained exception, so both
					// are logged.
					SQLException e1 = e.getNextException();
					LOGGER.printStackTrace(e1);
				}		
				catch (Exception e) {
					LOGGER.printStackTrace(e);
				}	
				finally {
					// ps.close is also called inside the try, and closing a statement twice is
					// allowed by JDBC.
					if (ps != null) {
						ps.close();
					}
				}
					return new Boolean(true);
			}
				
		});
			
		return createMappings;
	}
	
	/**
	 * This method returns the Test Cases mapped to defect
	 * @param session
	 * @param defectPk
	 * @return ArrayList
	 */
	public static ArrayList findTestCasesLinkedToDefect(Session session,Long defectPk){
		
		
		ArrayList tcases = new ArrayList();
		
		StringBuffer queryBuffer = new StringBuffer("select dtrt.testcase_fk from defect_to_req_tcase dtrt ");
	
		// Links to deleted test cases are filtered out through the subquery.
		queryBuffer.append(" where dtrt.defect_fk =:defectPk and dtrt.testcase_fk in (select id from test_case where delete_flag <>:yesFlag)");

		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("defectPk",defectPk);
		query.setParameter("yesFlag","Y");
		
		
		
		return (ArrayList)query.list();
		
	
	}	
		
	
	/**
	 * This method returns the Rank for blog at specific level.
	 * @param session
	 * @param blogPk
	 * @param blogGridLevel
	 * @return Long
	 * @throws HibernateException
	 */
	public static Long getRankForBacklog(Session session, Long blogPk,String blogGridLevel ) throws HibernateException{

			StringBuffer queryBuffer = new StringBuffer("SELECT rank from backlog_rank_to_level where backlog_fk = :blogPk and level = :blogGridLevel");
			Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter("blogPk", blogPk);
			query.setParameter("blogGridLevel", blogGridLevel);
			// Runs the query a second time to read the value. A missing rank row gives null, and
			// the numeric type returned is normalised to Long.
			Long rank = query.uniqueResult() != null ? Long.parseLong(query.uniqueResult().toString()) : null;

			return rank; 
	}	
	
	
	/**
	 * Method to fetch the list of teams available in the project.
	 *
	 * @param session
	 * @param projectId
	 * @return 
	 */
	public static List getTeamsByProject(Session session, Long projectId){
		
		StringBuffer queryBuffer = new StringBuffer();
		// "is FALSE" excludes rows whose delete_flag is null as well as true ones. Teams are
		// returned ordered by name.
		queryBuffer.append("select t.id, t.name,t.is_project_team from team t where t.project_fk = :projectId and t.delete_flag is FALSE order by t.name");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId", projectId);
		
		return query.list();
	}
	
	/**
	 * Method to fetch Value streams tagged to all the workspace inside a project.
	 */
	public static List getAllValueStreamIdsProjectTagged(Session session, Long projectId ){
		LOGGER.debug(">>getAllValueStreamIdsProjectTagged ::: projectId :: "+projectId);
		StringBuffer queryBuffer = new StringBuffer();
		
		queryBuffer.append("select DISTINCT(vs.id), vs.name from value_stream vs ");
		queryBuffer.append("join value_stream2project vsp on vsp.value_stream_fk = vs.id ");
		// With no project, every value stream linked to any project is returned. distinct removes
		// the repeats caused by multiple project links.
		if(projectId != null) 
			queryBuffer.append("where vsp.project_fk = :projectId");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		if(projectId != null) 
			query.setParameter("projectId", projectId);
	
		return query.list();
	}
	
	/**
	 * Method to fetch all initiatives from portfolio projects.
	 */
	public static List getAllInitiativesByProjectId(Session session, Long portfolioProjectFk) throws HibernateException, Exception{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select p.id as pid, p.portfolio_backlog_id as pBlogId, p.summary as pSummary "); 
		queryBuffer.append("from "); 
		queryBuffer.append("portfolio_backlog p ");
		// Only initiatives not yet tied to a value stream are returned, ordered by id.
		queryBuffer.append("where p.delete_flag <> 'Y' and p.is_initiative IS TRUE and p.portfolio_project_fk = :portfolioProjectFk and p.value_stream_fk IS NULL ");
		queryBuffer.append("order by p.id ");	
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("portfolioProjectFk", portfolioProjectFk);
		
		return query.list();
	}
	public static List getAllInitiatives(Session session) {
		
		StringBuffer queryBuffer = new StringBuffer();
		// The portfolio backlog id and summary are joined into one display string with a space
		// between them, so "PB-7" and "Scope" become "PB-7 Scope". A null summary makes the whole
		// value null.
		queryBuffer.append("select p.id as pId, p.portfolio_backlog_id ||' '|| p.summary as pIdSummary ");
		queryBuffer.append("from portfolio_backlog p where p.is_initiative IS TRUE and p.delete_flag <> 'Y' ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		
		return query.list();
	
	}
	
	
	/**
	 * This method will returns the blogs for Tree for specific Project in Backlog/Sprint View
	 * @param session
	 * @param backlogQueryVO
	 * @param customFieldQueryVO
	 * @return List
	 * @throws HibernateException
	 */
	public static List fetchAllBacklogsfortree(Session session, BacklogQueryVO backlogQueryVO,CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
		
		StringBuffer queryBuffer = new StringBuffer();

		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		Long blogTypeId = backlogQueryVO.getBlogTypeId();
		String blogGridLevel = backlogQueryVO.getBlogGridLevel();
		Long teamId = backlogQueryVO.getTeamId();
		boolean isTeamWorkspace = backlogQueryVO.getIsTeamWorkspace();
		Long projectTeamId = backlogQueryVO.getProjectTeamId();
		Long blogPk = backlogQueryVO.getBlogPk();
		boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
		Long sprintId = backlogQueryVO.getSprintId();
		String blogTypeName = backlogQueryVO.getBlogTypeName();
		// blogTypeName and blogGridLevel must not be null, because both are dereferenced before
		// any query is built.
		Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
		String sortBy=backlogQueryVO.getSortBy();
		Long releaseId = backlogQueryVO.getReleaseId();
		
		
		LOGGER.debug("Qry userPK:"+userPK);
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId: "+blogTypeId);
		LOGGER.debug("Qry projectTeamId: "+projectTeamId);
		LOGGER.debug(" @# sortBy"+sortBy);
		LOGGER.debug("Qry isPortfolioWorkspace:"+isPortfolioWorkspace);
		LOGGER.debug("Qry sprintId:"+sprintId);
		LOGGER.debug("Qry blogTypeName:"+blogTypeName);
		LOGGER.debug("Qry isFeature:"+isFeature);
		LOGGER.debug("Qry releaseId : "+releaseId);
		// Check whether its team backlog grid 
		boolean isTeamBacklogGrid  = blogGridLevel.indexOf("Team") != -1;		
		
		queryBuffer.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
		queryBuffer.append("brl.rank as rank ");
		
		queryBuffer.append(" , blogItemTypeDV.text2 as iconCls, team.name as teamName, team.id as teamId, blog.draft_flag as draftFlag, blog.sprint_fk as sprintId," +
				"team2AppUser.id as team2AppUserId");
		queryBuffer.append(" ,blog.release_fk as releaseId, rel.name as releaseName, blog.acceptance_criteria as acceptanceCriteria, blog.description as description ");
		
		queryBuffer.append(" ,au.user_id as ownerId, au.name as ownerName,taggedWorkspace.name as taggedworkspaceName, blog.created_on as createdOn,sprintStatusDV.state_type as sprintStatusStateType ");
		// The child count is added only for a Feature outside a portfolio workspace. It reuses the
		// yesFlag parameter, which is always bound, so deleted children are not counted.
		if (!isPortfolioWorkspace && isFeature) {
			queryBuffer.append(" , (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id " + "and delete_flag <> :yesFlag )");
		}
				
		queryBuffer.append(" from backlog blog ");		
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append(" join domain_values blogItemTypeDV on blogItemTypeDV.id = blog.item_type_fk ");		
		
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");		
		queryBuffer.append(" left outer join release rel on rel.id = blog.release_fk ");
		
		// The grid level sits in the join condition rather than the where clause, so backlogs with
		// no rank at this level still appear with a null rank. The filter after the where clause
		// then decides which of those are kept.
		queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		
		// The user filter sits in the join condition, so every backlog is still returned.
		// team2AppUserId is null when the user is not a member of the backlog's team.
		queryBuffer.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
		
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");
		
		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		
		queryBuffer.append(" where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");		
				
		
		if(!isPortfolioWorkspace)
			queryBuffer.append(" and  blog.project_fk = :projectId ");
		
		
		if (isTeamWorkspace) {
			LOGGER.debug("if team workspace true and not child blog update then append teamId ### Tree");
			queryBuffer.append(" and blog.team_fk = :teamId ");
		}
		
		// The sprint filter applies only together with a release. A sprintId given without a
		// releaseId is ignored, both here and where the parameters are bound.
		if (releaseId != null) {
			queryBuffer.append(" and blog.release_fk = :releaseId ");
			if(sprintId!=null){
				queryBuffer.append(" and blog.sprint_fk = :sprintId ");
			}
		}
	
		// Backlogs with a rank at this grid level are always kept; unranked ones are kept only for
		// the creator given by userPK, and outside a portfolio workspace only within the same
		// project. The three closing parentheses in each branch close this whole group, so they
		// must change together.
		queryBuffer.append(" and (brl.rank is NOT NULL ");
		queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK");
		if (!isPortfolioWorkspace) {
			queryBuffer.append(" and blog.project_fk = :projectId))) ");
		} else {
			queryBuffer.append(")))");
		}
		
		// Every named parameter that appears in the text must be bound below, and no parameter may
		// be bound that is absent. Each binding therefore repeats the condition that appended its
		// clause. The same rule holds in searchBacklogsTree.
		Query query = getQuery(session, queryBuffer, backlogQueryVO, false, false);
		
		if (!isPortfolioWorkspace) {
			query.setParameter("projectId", projectId);
		}
		
		if(releaseId != null){
			query.setParameter("releaseId", releaseId);
			if(sprintId!=null)
				query.setParameter("sprintId", sprintId);
		}
		
		query.setParameter("blogTypeId", blogTypeId);		
		query.setParameter("blogGridLevel", blogGridLevel);		
		query.setParameter("userPK", userPK);
		// blogPk is bound only when it is not null. Its clause is not appended in this method, so
		// the query text must already contain :blogPk whenever blogPk is set.
		if (blogPk != null)
			query.setParameter("blogPk", blogPk);
		
		if (isTeamWorkspace)
			query.setParameter("teamId", teamId);
		
		query.setParameter("yesFlag", "Y");
		
		
		LOGGER.debug("backlogquery#11 "+query);
	
		return query.list();
	}
	
	
	/**
	 * This method will returns the blogs for Tree for specific Project in Backlog/Sprint View based on Keyword
	 * This method should return all blogs which matches the keyword
	 * @param session
	 * @param backlogQueryVO
	 * @param keyword
	 * @param customFieldQueryVO
	 * @return List
	 * @throws HibernateException
	 */
	public static List searchBacklogsTree(Session session, BacklogQueryVO backlogQueryVO, String keyword,CustomFieldQueryVO customFieldQueryVO) throws HibernateException {
			
		StringBuffer queryBuffer = new StringBuffer();

		Long projectId = backlogQueryVO.getProjectId();
		Long userPK = backlogQueryVO.getUserPK();
		Long blogTypeId = backlogQueryVO.getBlogTypeId();
		String blogGridLevel = backlogQueryVO.getBlogGridLevel();
		Long teamId = backlogQueryVO.getTeamId();
		Long parentBlogPk = backlogQueryVO.getParentBlogPk();
		boolean isTeamWorkspace = backlogQueryVO.getIsTeamWorkspace();
		Long projectTeamId = backlogQueryVO.getProjectTeamId();
		Long blogPk = backlogQueryVO.getBlogPk();
		boolean isPortfolioWorkspace = backlogQueryVO.getIsPortfolioProject();
		Long sprintId = backlogQueryVO.getSprintId();
		String blogTypeName = backlogQueryVO.getBlogTypeName();
		Boolean isFeature = blogTypeName.equalsIgnoreCase("Feature");
		String sortBy=backlogQueryVO.getSortBy();
		Long releaseId = backlogQueryVO.getReleaseId();

		LOGGER.debug("Qry releaseId : "+releaseId+"  sprintId : "+sprintId);
		
		LOGGER.debug("Qry projectId:"+projectId);
		LOGGER.debug("Qry blogGridLevel:"+blogGridLevel);
		LOGGER.debug("Qry teamId:"+teamId);
		LOGGER.debug("Qry isPortfolioWorkspace##:"+isPortfolioWorkspace);
		LOGGER.debug("Qry isTeamWorkpace:"+isTeamWorkspace);
		LOGGER.debug("Qry blogTypeId "+blogTypeId);
		LOGGER.debug("Qry projectTeamId "+projectTeamId);
		LOGGER.debug("Qry parentBlogPk "+parentBlogPk);
		LOGGER.debug(" @# sortBy"+sortBy);
		LOGGER.debug("Qry blogTypeName"+blogTypeName);
		LOGGER.debug("Qry isFeature"+isFeature);
		LOGGER.debug("Qry sprintId:"+sprintId);
		// Check whether its team backlog grid 
		boolean isTeamBacklogGrid  = blogGridLevel.indexOf("Team") != -1;		
		
		queryBuffer.append("select distinct blog.id as blog_pk, blog.backlog_id as blogId, blog.summary as blogSummary,");
		queryBuffer.append("brl.rank as rank ");
		
		queryBuffer.append(" , blogItemTypeDV.text2 as iconCls, team.name as teamName, team.id as teamId, blog.draft_flag as draftFlag, blog.sprint_fk as sprintId," +
				"team2AppUser.id as team2AppUserId");
		queryBuffer.append(" ,blog.release_fk as releaseId, rel.name as releaseName, blog.acceptance_criteria as acceptanceCriteria, blog.description as description ");
		queryBuffer.append(" ,au.user_id as ownerId, au.name as ownerName,taggedWorkspace.name as taggedworkspaceName,blog.created_on as createdOn,sprintStatusDV.state_type as sprintStatusStateType  ");
		
		if (!isPortfolioWorkspace && isFeature) {
			queryBuffer.append(" , (select count(backlog) as totalChildType from backlog where parent_blog_fk = blog.id " + "and delete_flag <> :yesFlag )");
		}
		
				
		queryBuffer.append(" from backlog blog ");		
		queryBuffer.append(" join backlog_type blogType on blogType.id = blog.backlog_type_fk ");
		queryBuffer.append(" join domain_values blogItemTypeDV on blogItemTypeDV.id = blog.item_type_fk ");		
		
		queryBuffer.append(" left outer join Team team on team.id = blog.team_fk ");
		
		queryBuffer.append(" left outer join app_user au on au.id = blog.owner_fk ");
		queryBuffer.append(" left outer join release rel on rel.id = blog.release_fk ");
		
		// The label tables are joined only when a label filter is requested. Because a backlog can
		// carry several labels, these joins can repeat rows; the select distinct collapses those
		// repeats.
		if (backlogQueryVO.hasLabelFilter()) {
			queryBuffer.append("left outer join entity e on e.backlog_fk = blog.id ");
			queryBuffer.append("left outer join entity2label el on el.entity_fk = e.id ");
			queryBuffer.append("left outer join label l on l.id = el.label_fk ");
		}
		queryBuffer.append(" left outer join backlog_rank_to_level brl on brl.backlog_fk = blog.id and brl.level = :blogGridLevel ");
		queryBuffer.append(" left outer join team2App_user team2AppUser on team2AppUser.team_fk =blog.team_fk and team2AppUser.appuser_fk =:userPK ");
		
		queryBuffer.append(" left outer join project taggedWorkspace on blog.project_fk = taggedWorkspace.id ");

		queryBuffer.append(" left outer join Phase sprint on blog.sprint_fk = sprint.id ");
		queryBuffer.append(" left outer join domain_values sprintStatusDV on sprintStatusDV.id = sprint.status_fk ");
		
		queryBuffer.append(" where blog.backlog_Type_fk = :blogTypeId and blog.delete_flag <> :yesFlag ");		
		
		// A null or blank keyword adds no filter. The match is case-insensitive and finds the
		// keyword anywhere in the summary, so "Login" matches "user login page". The same test
		// guards the binding, so the parameter is set only when the clause is present.
		if (keyword != null && !"".equals(keyword.trim()))
			queryBuffer.append(" and lower(blog.summary) like '%'||lower(:keyword)||'%' ");
		
		
		if(!isPortfolioWorkspace) {
			LOGGER.debug("isPortfolioWorkspace## "+isPortfolioWorkspace);
			queryBuffer.append(" and  blog.project_fk = :projectId ");
		}
		
		if(releaseId != null){
			queryBuffer.append(" and blog.release_fk = :releaseId ");
			if(sprintId!=null){
				queryBuffer.append("and blog.sprint_fk = :sprintId ");
			}
		}
	
		if (isTeamWorkspace) {
			LOGGER.debug("if team workspace true and not child blog update then append teamId ### backlogTree");
			queryBuffer.append(" and blog.team_fk = :teamId ");
		}
		
		// Backlogs with a rank at this grid level are always kept; unranked ones are kept only for
		// the creator given by userPK, and outside a portfolio workspace only within the same
		// project. Both branches must close all three parentheses opened here.
		queryBuffer.append(" and (brl.rank is NOT NULL ");
		queryBuffer.append(" OR (brl.rank is NULL AND (blog.created_by_fk = :userPK");
		if (!isPortfolioWorkspace) {
			queryBuffer.append(" and blog.project_fk = :projectId))) ");
		} else {
			queryBuffer.append(")))");
		}
		
		Query query = getQuery(session, queryBuffer, backlogQueryVO, false, false);
		
		if(!isPortfolioWorkspace) {
			query.setParameter("projectId", projectId);
		}
		
		if(releaseId != null){
			query.setParameter("releaseId", releaseId);
			if(sprintId!=null){
				query.setParameter("sprintId", sprintId);
			}
		}
		
		
		query.setParameter("blogTypeId", blogTypeId);		
		query.setParameter("blogGridLevel", blogGridLevel);		
		query.setParameter("userPK", userPK);		
		
		if(blogPk != null)
			query.setParameter("blogPk", blogPk);
		
		if (isTeamWorkspace)
			query.setParameter("teamId", teamId);
		
		if (keyword != null && !"".equals(keyword.trim()))
			query.setParameter("keyword", keyword);
		
		
		query.setParameter("yesFlag", "Y");
		
		LOGGER.debug("backlogquery#111 "+query);
		
		return query.list();
	}
	
	/**
	 * This method gives acceptance testcase mapping count a specific backlog
	 * @param session
	 * @param backlogId
	 * @param acceptanceTestId
	 * @return  Integer
	 */
	public static Integer getAccToTcaseCount(Session session,Long backlogId,Long acceptanceTestId) throws HibernateException{	
	
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(actotc.id) from acceptance_test_to_tcase_mapping actotc where actotc.acceptance_test_fk =:acceptanceTestId and  actotc.blog_tcase_mapping_fk = :backlogId ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("backlogId", backlogId);
		query.setParameter("acceptanceTestId", acceptanceTestId);

		// count always returns one row, so uniqueResult is never null here. The value is converted
		// through its string form because the driver may return BigInteger.
		return new Integer(query.uniqueResult().toString());	
	}
	
}
