/*
 * Static helpers that build, load and query portfolio backlog types and the portfolio backlogs
 * that use them, all through a Hibernate session the caller supplies, so transaction and flush
 * control stay with the caller. Most lookups are HQL limited to one project and to live rows,
 * where deleteFlag is 'N'. Types form a parent-to-child chain through childPortfolioBacklogtype,
 * which the parent lookup, the link check and the reset all read or clear. Two methods drop to
 * JDBC via session.doWork, with a CustomWork that carries their arguments in a GenericVO. One
 * method uses native SQL that mixes the given project's types with those of the portfolio
 * workspace project.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.hibernate.Session;

/**
 * Abstract and made only of static members, so it is never instantiated and keeps no state apart
 * from the logger.
 */
public abstract class PortfolioBacklogTypeFactory
{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(PortfolioBacklogTypeFactory.class.getName());
	
    /**
     * Copies each argument into a new PortfolioBacklogTypeImpl and returns it unsaved, with no id
     * and no project; the caller must attach a project and persist it before the project-scoped
     * queries below can find it.
     */
    public static PortfolioBacklogType create(java.lang.String name, java.lang.String description, java.lang.String displayNamePlural, java.lang.String displayName, java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn, java.lang.String deleteFlag, java.lang.Integer sequence, java.lang.Boolean isLeaf, java.lang.String estimateUnits, java.lang.String estimateType, java.lang.String estimateInputType, java.lang.String businessValueUnits, java.lang.String businessValueType, java.lang.String businessValueInputType, java.lang.String riskScoreUnits, java.lang.String riskScoreType, java.lang.String riskScoreInputType, java.lang.String icon)
    {
        final PortfolioBacklogType object = new PortfolioBacklogTypeImpl();

        object.setName(name);
        object.setDescription(description);
        object.setDisplayNamePlural(displayNamePlural);
        object.setDisplayName(displayName);
        object.setLastUpdatedOn(lastUpdatedOn);
        object.setCreatedOn(createdOn);
        object.setDeleteFlag(deleteFlag);
        object.setSequence(sequence);
        object.setIsLeaf(isLeaf);
        object.setEstimateUnits(estimateUnits);
        object.setEstimateType(estimateType);
        object.setEstimateInputType(estimateInputType);
        object.setBusinessValueUnits(businessValueUnits);
        object.setBusinessValueType(businessValueType);
        object.setBusinessValueInputType(businessValueInputType);
        object.setRiskScoreUnits(riskScoreUnits);
        object.setRiskScoreType(riskScoreType);
        object.setRiskScoreInputType(riskScoreInputType);
        object.setIcon(icon);

        return object;
    }
    
    public static PortfolioBacklogType findByPrimaryKey(final org.hibernate.Session session,java.lang.Long id) throws org.hibernate.HibernateException
    {
        // session.load may hand back an uninitialised proxy without reading the database, so a
        // missing id surfaces as an ObjectNotFoundException on first property access, not as null.
        final PortfolioBacklogType object=(PortfolioBacklogType)session.load(PortfolioBacklogTypeImpl.class,id);
        return object;
    }
    
    /**
     * Returns every live type of the project, sorted by its sequence column; the list is empty
     * when the project has none.
     */
    public static java.util.Collection getPortfolioBlogTypes(org.hibernate.Session session, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType where blogType.project.id= :projectId and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
    	queryBuffer.append("order by blogType.sequence");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	return query.list();
    }
    
    /**
     * Queries the general BacklogType entity with no delete filter; uniqueResult gives null when
     * the project has no type and throws NonUniqueResultException when it has more than one.
     */
    public static com.tcs.stest.alm.entity.backlog.BacklogType getFeatureTypeForPortFolioWorkspace(org.hibernate.Session session, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.BacklogType blogType where blogType.project.id= :projectId ");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	return (BacklogType) query.uniqueResult();
    }
    
    /**
     * Lists the live backlogs of the project that still point at the given type; an empty list
     * means no live backlog uses it.
     */
    public static java.util.List checkIfBacklogsofDeleteBlogTypeExists(org.hibernate.Session session, java.lang.Long projectId, java.lang.Long deleteBlogTypeId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select b from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog b where b.project.id = :projectId and b.portfolioBacklogType.id = :deleteBlogTypeId and (b.deleteFlag is not null and b.deleteFlag = 'N')");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	query.setParameter("deleteBlogTypeId",deleteBlogTypeId);
    	return query.list(); 
    }
    
    /**
     * Runs raw JDBC in the session's connection; the type id goes into Long1 and the project id
     * into Long2 of the GenericVO that the CustomWork reads back.
     */
    public static void resetChildBlogType(final org.hibernate.Session session, final java.lang.Long deleteBlogTypeId, final java.lang.Long projectId) throws java.sql.SQLException{

    		LOGGER.debug("Reseting Child Portfolio Backlog Type");
    		GenericVO commonVO = new GenericVO();
    		commonVO.setLong1(deleteBlogTypeId);
    		commonVO.setLong2(projectId);
    		
    		session.doWork(new CustomWork(commonVO) {
    		    
    		    @Override
    		    public void execute(Connection conn) throws SQLException {
    		    	LOGGER.debug("Reseting Child Backlog Type");
    		    	PreparedStatement ps= null;
    		    	try{
    		    		// Clears the child link stored on the given type's own row, not on types
    		    		// that point to it; because of the not-null test and the project check,
    		    		// rowCount is 0 when the type has no child or belongs to another project.
    		    		ps = conn.prepareStatement("update portfolio_backlog_type set child_portfolio_backlogtype_fk =null where (child_portfolio_backlogtype_fk is not null and id =? and portfolio_project_fk =?) ");
    		    		// The bind order follows the placeholders: first the type id (Long1) for
    		    		// id, then the project id (Long2) for portfolio_project_fk.
    		    		ps.setLong(1, getGenericVO().getLong1());
                        ps.setLong(2, getGenericVO().getLong2());
                        int rowCount = ps.executeUpdate();
                        LOGGER.debug("No.of rows affected " + rowCount);
    		    	}finally{
    		    		// Closed in finally so the statement is released even when executeUpdate
    		    		// throws; the connection itself stays with the session.
    		    		if(ps != null) ps.close();
    		    	}    		    		
    			}
    		});  		
    }
        
    /**
     * This method and the two below only pass a fixed type name to getPortfolioBacklogTypeByName,
     * so they return null when that name is missing or flagged deleted in the project.
     */
    public static PortfolioBacklogType getThemePortfolioBacklogTypeForEpic(org.hibernate.Session session, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	return getPortfolioBacklogTypeByName(session, projectId, "Theme");
    }
    
    public static PortfolioBacklogType getInitiativePortfolioBacklogTypeForPortfolioWorkspace(org.hibernate.Session session, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	return getPortfolioBacklogTypeByName(session, projectId, "Initiative");
    }
    
    public static PortfolioBacklogType getCapabilityPortfolioBacklogTypeForPortfolioWorkspace(org.hibernate.Session session, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	return getPortfolioBacklogTypeByName(session, projectId, "Capability");
    }
    
    /**
     * Matches the exact name among the project's live types; uniqueResult throws
     * NonUniqueResultException if two live types in the project share the name.
     */
    public static PortfolioBacklogType getPortfolioBacklogTypeByName(org.hibernate.Session session, java.lang.Long projectId, String name) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where blogType.project.id= :projectId and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N') ");
    	queryBuffer.append("and blogType.name =:name ");
    	queryBuffer.append("order by blogType.sequence");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	query.setParameter("name",name);
    	return (PortfolioBacklogType) query.uniqueResult();
    }
    
    /**
     * Has no project filter, so a name that is live in several projects makes uniqueResult throw
     * instead of returning one of them.
     */
    public static PortfolioBacklogType getPortfolioBacklogTypeEpic(org.hibernate.Session session, String name) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where (blogType.deleteFlag is not null and blogType.deleteFlag = 'N') ");
    	queryBuffer.append("and blogType.name =:name ");
    	queryBuffer.append("order by blogType.sequence");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("name",name);
    	return (PortfolioBacklogType) query.uniqueResult();
    }
    
    /**
     * Finds the type whose child is backlogTypeId within the project, with no delete filter; it
     * returns null for the top of a chain and throws if two types claim the same child.
     */
    public static PortfolioBacklogType getPortfolioParentBacklogType(Session session,java.lang.Long backlogTypeId,java.lang.Long projectId)
    {
    	StringBuffer queryBuffer = new StringBuffer();
    	LOGGER.debug("in getPortfolioParentBacklogType");
    	LOGGER.debug("backlogTypeId " +  backlogTypeId);
    	LOGGER.debug("projectId " + projectId);
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType portfolioBlogType ");
    	queryBuffer.append("where portfolioBlogType.childPortfolioBacklogtype.id =:backlogTypeId and portfolioBlogType.project.id=:projectId");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("backlogTypeId", backlogTypeId);
    	query.setParameter("projectId", projectId);
    	return (PortfolioBacklogType)query.uniqueResult();
    }
    
    /**
     * Gives the same result as getPortfolioBacklogTypeByName for one project and name, but takes
     * its arguments in a different order.
     */
    public static PortfolioBacklogType findByName(org.hibernate.Session session,java.lang.String blogTypeName, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where blogType.name = :name and blogType.project.id = :projectId ");
    	queryBuffer.append("and (blogType.deleteFlag is not null and blogType.deleteFlag ='N')");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("name",blogTypeName);
    	query.setParameter("projectId",projectId);
    	return (PortfolioBacklogType)query.uniqueResult();
  	
    }
    
    /**
     * Exact match on displayName among the project's live types; null when none matches.
     */
    public static PortfolioBacklogType findActiveTypesByDisplayName(org.hibernate.Session session,java.lang.String blogTypeDisplayName, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where blogType.displayName = :displayName and blogType.project.id=:projectId ");
    	queryBuffer.append(" and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("displayName", blogTypeDisplayName);
    	query.setParameter("projectId", projectId);
    	return (PortfolioBacklogType)query.uniqueResult();
  	
    }
    
    /**
     * Same check as findActiveTypesByDisplayName, but on the plural display name.
     */
    public static PortfolioBacklogType findActiveTypesByDisplayNamePlural(org.hibernate.Session session,java.lang.String blogTypeDisplayNamePlural, java.lang.Long projectId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where blogType.displayNamePlural = :displayNamePlural and blogType.project.id=:projectId");
    	queryBuffer.append(" and (blogType.deleteFlag is not null and blogType.deleteFlag = 'N')");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("displayNamePlural", blogTypeDisplayNamePlural);
    	query.setParameter("projectId", projectId);
    	return (PortfolioBacklogType)query.uniqueResult();
  	
    }
      
    
    
    /**
     * Hands the type id (Long1), project id (Long2) and metadata label (String1) to a database
     * function through the session's JDBC connection.
     */
    public static void insertDomainValueCategoryForPortfolioBacklogType(final org.hibernate.Session session,final java.lang.Long backlogTypeId,final java.lang.Long projectId,final java.lang.String metadata) throws java.sql.SQLException{
    	LOGGER.debug("creating " + metadata + " domain values category for backlog type backlogTypeId " + backlogTypeId + " Project Id " + projectId );
    	GenericVO commonVO = new GenericVO();
    	commonVO.setLong1(backlogTypeId);
    	commonVO.setLong2(projectId);
    	commonVO.setString1(metadata);
    	session.doWork(new CustomWork(commonVO) {
    		@Override
    		public void execute(Connection conn) throws SQLException {
    			CallableStatement cs=null;
    			ResultSet rs = null;
    			try{
    				// The database function is invoked with a select, so it runs through
    				// executeQuery; its returned rows are never read, only closed.
    				cs=conn.prepareCall("select proc_insert_meta_data_for_existing_portfolio_blogtype(?,?,?)");
    				// The binding order differs from the GenericVO order: the project id goes
    				// first, then the type id, then the metadata label.
    				cs.setLong(1,getGenericVO().getLong2());
    				cs.setLong(2,getGenericVO().getLong1());
    				cs.setString(3,getGenericVO().getString1());
    				rs = cs.executeQuery();
    				
    	        } finally {
    	        	// The result set is closed before the statement that produced it, and both are
    	        	// closed in finally even when the call fails.
    	        	if( rs != null ) rs.close();
    	        	if(cs != null) cs.close();
    	        }
    		}
    	});
    }
    
    
    /**
     * Counts the backlogs of the type whose flag is not 'Y'; under SQL comparison rules, rows with
     * a null deleteFlag are also left out of the count.
     */
    public static Integer getBacklogsCountUnderBacklogType(org.hibernate.Session session, java.lang.Long backlogTypeId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select count(*) from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog blogType where blogType.portfolioBacklogType.id= :backlogTypeId and blogType.deleteFlag <> 'Y' ");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("backlogTypeId",backlogTypeId);
    	// HQL count yields a Long, which is unboxed and narrowed, for example 7L becomes 7; count
    	// always returns a row, so the Long is not null.
    	return (int)(long)(Long)query.uniqueResult();
    }
    
    /**
     * Native SQL that returns Object[] rows of (display_name, id), ordered by sequence. It lists
     * live types of the given project or the portfolio workspace that no other type in those
     * projects has as its child yet, so they are free to take a parent.
     */
    public static java.util.List getBacklogTypesWithoutParent(org.hibernate.Session session, java.lang.Long projectId, java.lang.Long updatedBlogTypeId) throws org.hibernate.HibernateException{
    	// The portfolio workspace project id comes from the map under the key "projectId", so
    	// types defined at workspace level are offered alongside the project's own.
    	Map portfolioProjectDetailsMap = BaseUtilities.getPortfolioWorkspaceDetails(session);
		Long portfolioProjectId = (Long)portfolioProjectDetailsMap.get("projectId");
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select bt.display_name, bt.id from portfolio_backlog_type bt where (bt.portfolio_project_fk = :projectId or bt.portfolio_project_fk =:portfolioProjectId) and bt.id not in ");
    	// The subquery keeps only non-null child keys; a null inside a NOT IN list would make the
    	// test unknown for every row and empty the result.
    	queryBuffer.append("(select distinct(cbt.child_portfolio_backlogtype_fk) from portfolio_backlog_type as cbt where ");
    	queryBuffer.append("(cbt.portfolio_project_fk = :projectId or cbt.portfolio_project_fk =:portfolioProjectId) and cbt.child_portfolio_backlogtype_fk is not null) ");
    	queryBuffer.append("  and (bt.delete_flag is not null and bt.delete_flag = 'N')");
    	// When a type is being edited, types that already have it as their child are dropped, and
    	// so is the edited type itself, so it cannot be offered as its own parent.
    	if(updatedBlogTypeId != null){
    	queryBuffer.append(" and bt.id not in (select id from portfolio_backlog_type where child_portfolio_backlogtype_fk  = :updatedBlogTypeId and  portfolio_project_fk = :projectId) ");
    	queryBuffer.append("and bt.id <> :updatedBlogTypeId ");
    	}
    	// Types named "Theme" in either project are always excluded from the candidates.
    	queryBuffer.append(" and bt.id not in (select id from portfolio_backlog_type where (portfolio_project_fk = :projectId or portfolio_project_fk =:portfolioProjectId) and name =:themeName) ");
    	queryBuffer.append(" order by bt.sequence");
    	org.hibernate.Query query = session.createSQLQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	query.setParameter("portfolioProjectId",portfolioProjectId);
    	// The parameter is bound only when its clause was appended; the named parameters bound
    	// must match the ones in the SQL text.
    	if(updatedBlogTypeId != null){
    	query.setParameter("updatedBlogTypeId",updatedBlogTypeId);
    	}
    	query.setParameter("themeName", "Theme");
    	return query.list();
    } 
    
    /**
     * Same query as getPortfolioParentBacklogType with the arguments swapped; a non-null result
     * means another type in the project already has childBlogTypeId as its child.
     */
    public static PortfolioBacklogType checkIfChildBlogTypeLinkedAlready(org.hibernate.Session session,java.lang.Long projectId,java.lang.Long childBlogTypeId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklogType blogType ");
    	queryBuffer.append("where blogType.childPortfolioBacklogtype.id = :childBlogTypeId and blogType.project.id=:projectId");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("childBlogTypeId", childBlogTypeId);
    	query.setParameter("projectId", projectId);
    	return (PortfolioBacklogType)query.uniqueResult();
    }
    
    /**
     * Lists the backlogs of the old child type whose parent backlog is of parentBlogTypeId and
     * whose flag is not 'Y'; the not-null guard skips backlogs with no parent before their
     * parent's type is read.
     */
    public static java.util.List checkIfChildBacklogsWithParentBlogTypeExists(org.hibernate.Session session, java.lang.Long projectId, java.lang.Long oldChildBlogTypeId,java.lang.Long parentBlogTypeId) throws org.hibernate.HibernateException{
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append("select b from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog b where b.project.id = :projectId and b.portfolioBacklogType.id = :oldChildBlogTypeId and (b.parentPortfolioBacklog is not null and b.parentPortfolioBacklog.portfolioBacklogType.id = :parentBlogTypeId) and b.deleteFlag <> 'Y' ");
    	org.hibernate.Query query = session.createQuery(queryBuffer.toString());
    	query.setParameter("projectId",projectId);
    	query.setParameter("oldChildBlogTypeId",oldChildBlogTypeId);
    	query.setParameter("parentBlogTypeId",parentBlogTypeId);
    	return query.list();     
    } 
}
