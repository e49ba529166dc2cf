package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.service.BacklogServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class BacklogFactory
{
   private static final StestLogger LOGGER = StestLogger.getLogger(com.tcs.stest.alm.entity.backlog.BacklogFactory.class.getName());

   public static final Map masterCustomReverseMap = new HashMap();

   public static Backlog findByBacklogId(final Session session, final String backlogId, final Long projectId, final boolean isPortfolioProject) throws HibernateException
   {
      StringBuffer queryBuffer = new StringBuffer("from com.tcs.stest.alm.entity.backlog.Backlog as blog where blog.backlogId = :backlogId and ");
      if (isPortfolioProject)
         queryBuffer.append("blog.portfolioProject.id = :projectId ");
      else
         queryBuffer.append("blog.project.id = :projectId ");
      final Query query = session.createQuery(queryBuffer.toString());
      query.setParameter("backlogId", backlogId);
      query.setParameter("projectId", projectId);
      return (Backlog)query.uniqueResult();
   }
   
   
   /**
    * Shifts the rank of every other item in a window by one at a single level, so that one item
    * can move, be inserted or be removed without gaps or duplicate ranks. isIncrement true adds 1
    * to each rank to open a slot. False subtracts 1 to close one.
    */
   public static void reorderBacklogItemRankOnUpdateOrDelete(final Session session, final Long projectId, final String level, final Long blogTypeId, final Long teamId, final Long srcRank, final Long destinationRank, final Boolean isIncrement, final Boolean isInsertAfter, final Long backlogPkToIgnore, final Long releaseId, final Long sprintId) throws SQLException {
	   LOGGER.debug("projectId "+projectId);
	   LOGGER.debug("level## "+level);
	   LOGGER.debug("blogTypeId "+blogTypeId);
	   LOGGER.debug("srcRank "+srcRank);
	   LOGGER.debug("destinationRank "+destinationRank);
	   LOGGER.debug("teamId "+teamId);
	   LOGGER.debug("backlogPkToIgnore "+backlogPkToIgnore);
	   LOGGER.debug("isIncrement "+isIncrement);
	   LOGGER.debug("isInsertAfter "+isInsertAfter);
	   LOGGER.debug("releaseId "+releaseId);
	   LOGGER.debug("sprintId "+sprintId);
	    GenericVO commonVO = new GenericVO();
	    commonVO.setLong1(projectId);
	    // Passed as the delete_flag value to exclude, so items already marked deleted keep their
	    // ranks.
	    commonVO.setString1("Y");                                                     // delete flag
	    commonVO.setString2(level);
	    commonVO.setLong2(blogTypeId);
	    commonVO.setLong3(srcRank);
	    commonVO.setLong4(destinationRank);
	    commonVO.setLong5(teamId);
	    commonVO.setLong6(backlogPkToIgnore);
	    commonVO.setBoolean1(isIncrement);
	    commonVO.setBoolean2(isInsertAfter);
	    commonVO.setLong7(sprintId);
	    commonVO.setLong8(releaseId);
	                                                                                  
	   session.doWork(new CustomWork(commonVO)                                        
	   {                                                                              
	      public void execute(Connection conn) throws SQLException {                  
	         PreparedStatement ps = null;                                             
	         try {                                                                    
				StringBuffer queryBuffer = new StringBuffer();                            
				queryBuffer.append("UPDATE backlog_rank_to_level ");                      
				if (this.getGenericVO().getBoolean1())                                    
					queryBuffer.append("SET rank = (rank+1) ");                            
				else                                                                      
					queryBuffer.append("SET rank = (rank-1) ");                            
				// The target rows are picked in a subquery by id because the filters need the join
				// to backlog.
				queryBuffer.append("WHERE id IN ( ");                                     
				queryBuffer.append("select r.id from backlog_rank_to_level r ");   
				queryBuffer.append("join backlog b on b.id = r.backlog_fk ");


				// Portfolio-level items are scoped by the portfolio project column. All other
				// levels use the plain project column.
				if ("Portfolio_Backlog_Level".equals(this.getGenericVO().getString2()))
					queryBuffer.append("where b.portfolio_project_fk = ? ");                   
				else
					queryBuffer.append("where b.project_fk = ? ");                   
				queryBuffer.append(" and b.delete_flag <> ? ");                            
				queryBuffer.append("and r.level = ? and b.backlog_type_fk = ? ");       
				
				// The upper bound is inclusive for isInsertAfter and exclusive otherwise. For
				// example, srcRank 3 and destinationRank 6 shift ranks 3..6 with insert-after, but
				// only 3..5 without it. A null destinationRank leaves the window open, so every
				// rank >= srcRank shifts.
				if(this.getGenericVO().getBoolean2())
				{
					queryBuffer.append("and r.rank >= ? ");			 
				    if(this.getGenericVO().getLong4() != null)
				    	queryBuffer.append(" and r.rank <= ?  ");				
				}
				else
				{
					queryBuffer.append("and r.rank >= ? ");			 
				    if(this.getGenericVO().getLong4() != null)
				    	queryBuffer.append(" and r.rank < ?  ");				
				}
				// The team filter applies only to these three exact level names. Other levels
				// shift across all teams.
				if("Team_Backlog_Level".equals(this.getGenericVO().getString2())                                               
				|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())
					|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2()))
					queryBuffer.append("and b.team_fk= ? ");                              
				// Keeps the item being moved from being shifted along with its neighbours.
				if (this.getGenericVO().getLong6() != null)                                    
					queryBuffer.append("and r.backlog_fk <> ? ");
				
				// Only one of the sprint and release filters is applied. Sprint wins when both ids
				// are given, but only at the two sprint levels.
				if (this.getGenericVO().getLong7() != null && ("Sprint_Backlog_Level".equals(this.getGenericVO().getString2())
				|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					queryBuffer.append("and b.sprint_fk = ? ");									
				}
				else if(this.getGenericVO().getLong8() != null && ("Release_Backlog_Level".equals(this.getGenericVO().getString2())
						|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					queryBuffer.append("and b.release_fk = ? ");
				}
				
				queryBuffer.append(")");                                                  
				LOGGER.debug("queryBuffer.toString() in reorder " + queryBuffer.toString());                                         
				// Placeholders are bound in the same order and under the same conditions as they
				// were appended above. Any new clause must be mirrored here at the same position,
				// or values shift onto the wrong "?".
				int i=0;                                                                  
				ps = conn.prepareStatement(queryBuffer.toString());                       
				ps.setLong(++i, this.getGenericVO().getLong1());                                   
				ps.setString(++i, this.getGenericVO().getString1());                                 
				ps.setString(++i, this.getGenericVO().getString2());                                 
				ps.setLong(++i, this.getGenericVO().getLong2());                                    
				ps.setLong(++i, this.getGenericVO().getLong3());                                    
				if(this.getGenericVO().getLong4() != null)                                          
					ps.setLong(++i, this.getGenericVO().getLong4());                                    
				if("Team_Backlog_Level".equals(this.getGenericVO().getString2())                                               
				|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())
					|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2()))
					ps.setLong(++i, this.getGenericVO().getLong5());                                    
				if (this.getGenericVO().getLong6() != null)                                    
					ps.setLong(++i, this.getGenericVO().getLong6());
				

				if (this.getGenericVO().getLong7() != null && ("Sprint_Backlog_Level".equals(this.getGenericVO().getString2())
				|| "Sprint_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					ps.setLong(++i, this.getGenericVO().getLong7());
				}
				else if(this.getGenericVO().getLong8() != null && ("Release_Backlog_Level".equals(this.getGenericVO().getString2())
						|| "Release_Backlog_Level_Team".equals(this.getGenericVO().getString2())))
				{
					ps.setLong(++i, this.getGenericVO().getLong8());
				}
				
				
				// Zero rows is not treated as an error. The window may simply be empty.
				int rowCount = ps.executeUpdate();
				LOGGER.debug("No.of rows affected " + rowCount);                                           
	         }                                                                        
	         finally {                                                                
		            if (ps != null) {                                                    
		               ps.close();                                                      
		            }                                                                    
	         }                                                                        
	      }                                                                           
	   });
   }

   /**
    * This method finds the backlog ids of the non-deleted backlogs whose path lies under the passed in path.
    * @param session Hibernate Session Object
    * @param path Path of the Backlog which is to be changed or deleted
    * @return List of backlog ids
    * @throws HibernateException
    */
   public static List fetchBacklogsUnderPath(final Session session, final String path) throws HibernateException
   {
      // Appending "/%" matches only descendants. For "A/B" it matches "A/B/C" but not "A/B" itself
      // and not "A/BC".
      final String searchPath = StestUtilities.stringConcat(path, "/", "%");
      final StringBuffer queryBuffer = new StringBuffer();
      queryBuffer.append("select b.backlogId from com.tcs.stest.alm.entity.backlog.Backlog b ");
      queryBuffer.append("join b.pathMap pm ");
      queryBuffer.append("where pm.path like :path and b.deleteFlag <> :yesFlag ");
      final Query query = session.createQuery(queryBuffer.toString());
      query.setParameter("path", searchPath);
      query.setParameter("yesFlag", "Y");
      return query.list();
   }

   
   /**
    * Returns the highest rank at the level, or null when no non-deleted item matches, since max
    * over no rows is null. Release and sprint filters are independent and may both apply.
    */
   public static Object getMaxRankOfBlogsByLevelAndRelease(final Session session,final Long projectId,final Long blogTypeId,final String level, final Long teamId,Long releaseId,Long sprintId) throws HibernateException
   {
	   final StringBuffer queryBuffer = new StringBuffer();
	   queryBuffer.append("select max(r.rank) ");
	   queryBuffer.append("from backlog_rank_to_level r ");

	   queryBuffer.append("join backlog b on b.id = r.backlog_fk ");
	   if (level.equals("Portfolio_Backlog_Level"))
		   queryBuffer.append("where b.portfolio_project_fk = :projectId ");
	   else
	   queryBuffer.append("where b.project_fk = :projectId ");
	   queryBuffer.append(" and r.level = :level  and b.backlog_type_fk = :blogTypeId ");
	   queryBuffer.append("and b.delete_flag <> :deleteFlag ");   
	   if(releaseId != null)
		   queryBuffer.append("and b.release_fk= :releaseFk ");
	   if(sprintId != null)
			queryBuffer.append("and b.sprint_fk= :sprintFk ");

	   // The team filter is added only when the level name contains "Team" and a teamId is given.
	   // The same condition controls the binding below, so the two must stay in step.
	   if(level.indexOf("Team") != -1 && null != teamId)                              //used only for team levels
		   queryBuffer.append(" and b.team_fk= :teamId");
	
	   final Query query = session.createSQLQuery(queryBuffer.toString());
	   query.setParameter("projectId", projectId);
	   query.setParameter("blogTypeId", blogTypeId);
	   query.setParameter("level", level);
	   query.setParameter("deleteFlag", "Y");
	   if(releaseId != null)
		   query.setParameter("releaseFk", releaseId);
	   if(sprintId != null)
		   query.setParameter("sprintFk", sprintId);
	   if(level.indexOf("Team") != -1 && null != teamId)
		   query.setParameter("teamId", teamId);
	   
	   return query.uniqueResult();
   }
   
   /**
    * Returns the backlog_id of the child of immediateParentBlogId whose rank equals the maximum
    * rank among that parent's children of blogTypeId at this level. uniqueResult throws if more
    * than one row matches and returns null if none do.
    */
   public static Object getChildStoryWithMaxRank(final Session session, final Long projectId, final Long blogTypeId, final String level, final Long teamId, final Long immediateParentBlogId) throws HibernateException
   {
	   LOGGER.debug("projectId "+projectId+" blogTypeId "+blogTypeId+" level "+level+" teamId "+teamId+" immediateParentBlogId "+immediateParentBlogId);
	   final StringBuffer queryBuffer = new StringBuffer();
	   queryBuffer.append("select b.backlog_id ");
	   queryBuffer.append(" from backlog b ");
	   queryBuffer.append("join backlog_rank_to_level r ");
	   queryBuffer.append("on r.backlog_fk = b.id ");
	   queryBuffer.append("where b.project_fk = :projectId and r.level = :level  and b.immediate_parent_blog_fk = :immediateParentBlogId ");
	   queryBuffer.append("and b.delete_flag <> :deleteFlag ");
	   queryBuffer.append("and r.rank =");
	   queryBuffer.append("(select max(r.rank) from backlog_rank_to_level r join backlog b on b.id = r.backlog_fk  ");
	   queryBuffer.append("where b.project_fk = :projectId and r.level = :level  and b.immediate_parent_blog_fk = :immediateParentBlogId and b.backlog_type_fk = :blogTypeId ) ");
	   // teamId is bound whenever the level name contains "Team", so callers at team levels must
	   // pass a teamId.
	   if(level.indexOf("Team") != -1)                              //used only for team levels
		   queryBuffer.append(" and b.team_fk= :teamId");
	
	   final Query query = session.createSQLQuery(queryBuffer.toString());
	   query.setParameter("projectId", projectId);
	   query.setParameter("immediateParentBlogId", immediateParentBlogId);
	   query.setParameter("blogTypeId", blogTypeId);
	   query.setParameter("level", level);
	   query.setParameter("deleteFlag", "Y");
	   if(level.indexOf("Team") != -1)                              //used only for team levels
		   query.setParameter("teamId", teamId);
	   
	   return query.uniqueResult();
   }

   /**
    * Builds the native query with filter and sort clauses, optionally closes it as a derived table
    * named backlogs, and binds its parameters.
    */
   public static Query getQuery(Session session, StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery, boolean isAppendAsBLOG)
   {
      LOGGER.debug("sortBy 2: "+ queryVO .getSortBy());

      // populate the sort by column to type map.
		BacklogServiceBeanImpl backlogServiceImpl = new BacklogServiceBeanImpl();
		// The column-to-type map is set on queryVO before clauses are appended, so filters can be
		// typed by column.
		Map columnToType = BacklogServiceBeanImpl.BLOG_DB_COL_ALIAS_TO_TYPE_MAP;
		LOGGER.debug("columnToType"+columnToType);
		queryVO.setColumnToTypeMap(columnToType);
      
      appendFilterAndSortClauses(queryBuffer, queryVO, isCountQuery);

      LOGGER.debug("formed query: " + queryBuffer);
      // The closing parenthesis and alias go after the filter and sort clauses, so those clauses
      // end up inside the wrapped subquery.
      if (isAppendAsBLOG)
         queryBuffer.append(" ) AS backlogs");
      Query query = session.createSQLQuery(queryBuffer.toString());
      // An empty map is created so the putAll calls below always have a target.
      if (queryVO.getFilterMap() == null)
    	  queryVO.setFilterMap(new HashMap());

      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap().size());
      
      // The story and feature filters are merged into the main filter map only after the SQL text
      // is built. Their values are then bound together with the generic filters.
      if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
		 queryVO.getFilterMap().putAll(queryVO.getBacklogStoryFilterMap());
      if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
		 queryVO.getFilterMap().putAll(queryVO.getBacklogFeatureFilterMap());
      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap().size());
      LOGGER.debug("queryVO.getFilterMap() " + queryVO.getFilterMap());
      
      setQueryParametersORFilters(session, query, queryVO, isCountQuery, queryVO.getIsForBacklogsTree());
      // These names fill the :featureName and :storyName placeholders written by
      // appendFilterAndSortClauses. Each is bound only when its map is non-empty, which is the
      // same condition under which the placeholder was appended.
      if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
     	 query.setParameter("featureName","Feature");
      if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
     	 query.setParameter("storyName","Story");
      return query;
   }
   /**
    * Each filter map becomes one parenthesised segment, and segments are joined with "or". For
    * example, two maps A and B give " and ( ( A ) or ( B ) )". A null queryVO appends nothing.
    */
   public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery)
   {
	   if (queryVO != null)
	   {
		   ArrayList filterMapsList = new ArrayList();

		   // A non-empty single filter map takes precedence over the list of filter maps.
		   if (queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty())
		   {
			   filterMapsList.add((Map)queryVO.getFilterMap());
		   }
		   else
			   filterMapsList = (ArrayList)queryVO.getFilterMapsList();
		   
		   // Generic filters are skipped whenever a feature or story map is non-null, even if that
		   // map is empty.
		   if(filterMapsList != null && queryVO.getBacklogFeatureFilterMap() == null && queryVO.getBacklogStoryFilterMap() == null)
		   {
			   Iterator itr = filterMapsList.iterator();
			   int filterSegmentNo = 0;
			   while(itr.hasNext())
			   {
				   Map filterBy = (Map)itr.next();
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   // Empty maps emit no brackets, but they still advance filterSegmentNo. The
					   // closing " ) )" is written only when the last map in the list is
					   // non-empty.
					   if(filterSegmentNo == 0)
						   queryBuffer.append(" and ( (");
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,queryVO.getIsForBacklogsTree());
				   filterSegmentNo++;

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == filterMapsList.size())
						   queryBuffer.append(" ) )");
					   else
						   queryBuffer.append(" )");
				   }
			   }
			   
		   }
		   LOGGER.debug("queryBuffer######@"+queryBuffer);
		   boolean flagForFilterFeature = false;
 		   ArrayList filterFeatureMapsList = new ArrayList();

		   if(queryVO.getBacklogFeatureFilterMap() != null  && !queryVO.getBacklogFeatureFilterMap().isEmpty())
		   {
			   filterFeatureMapsList.add((Map)queryVO.getBacklogFeatureFilterMap());
		   }
		   if(filterFeatureMapsList != null && !filterFeatureMapsList.isEmpty())
		   {
			   Iterator itr = filterFeatureMapsList.iterator();
			   int filterSegmentNo = 0;
			   while(itr.hasNext())
			   {
				   Map filterBy = (Map)itr.next();

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   // Opens three brackets, one of which stays open so story filters can be
					   // OR-ed into the same group. It is closed by the " )" appended when
					   // flagForFilterFeature is set.
					   if(filterSegmentNo == 0)
						   queryBuffer.append(" and ( ( (");
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,false);
				   filterSegmentNo++;

				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == filterFeatureMapsList.size())
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:featureName  and project_fk = 1) ) )");
					   else
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:featureName  and project_fk = 1) )");
				   }
				   flagForFilterFeature = true;
			   }
			   
		   }
		   ArrayList filterStoryMapsList = new ArrayList();

		   if(queryVO.getBacklogStoryFilterMap() != null  && !queryVO.getBacklogStoryFilterMap().isEmpty())
		   {
			   filterStoryMapsList.add((Map)queryVO.getBacklogStoryFilterMap());
		   }
		   if(filterStoryMapsList != null && !filterStoryMapsList.isEmpty())
		   {
			   Iterator itr = filterStoryMapsList.iterator();
			   int filterSegmentNo = 0;
			   while(itr.hasNext())

			   {
				   Map filterBy = (Map)itr.next();
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == 0)
					   {
						   // After a feature segment, story filters join with "or" inside the
						   // group still open from the feature segment. Otherwise they start a new
						   // "and" group.
						   if(flagForFilterFeature)
							   queryBuffer.append(" or ((");
						   else
							   queryBuffer.append(" and ((");
					   }
					   else
						   queryBuffer.append(" or (");
				   }
				   appendFilterByClause(queryBuffer, filterBy, masterCustomReverseMap, filterSegmentNo,false);
				   filterSegmentNo++;
				   if(filterBy != null && !filterBy.isEmpty())
				   {
					   if(filterSegmentNo == filterStoryMapsList.size())
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:storyName  and project_fk = :projectId) ) )");
					   else
						   queryBuffer.append(" and blog.backlog_Type_fk = (select id from backlog_type where name =:storyName  and project_fk = :projectId) )");
				   }
			   }
			   
		   }
		   if(flagForFilterFeature)
			   queryBuffer.append(" )");
		   // Count queries get no ORDER BY clause.
		   if (!isCountQuery)
		   {
			   String sortBy = queryVO.getSortBy();
			   LOGGER.debug("sortBy 3: " + sortBy);
			   appendSortByClause(queryBuffer, sortBy);
		   }
	   }
   }
}
