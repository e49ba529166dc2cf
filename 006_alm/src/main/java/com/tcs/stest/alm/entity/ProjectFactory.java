/*
 * Holds static Hibernate helpers for projects: HQL list and count queries, single-project lookups,
 * and wrappers that call database functions to seed, copy, migrate or read a project's data. The
 * list and count queries share one filter protocol. appendFilterByClause writes clauses with named
 * placeholders derived from each filter-map key. After createQuery, setQueryParameters must bind
 * exactly those names, so the two methods have to change together. Each database-function wrapper
 * packs its arguments into a GenericVO and hands it to a CustomWork or CustomReturningWork, which
 * runs on the session's JDBC connection. Every method uses the caller's open Session, and none of
 * them begins or commits a transaction.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.service.ProjectServiceBeanImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.hibwork.CustomReturningWork;
import com.tcs.stest.base.util.hibwork.CustomWork;
import com.tcs.stest.base.vo.GenericVO;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and holding only static members, so it is never instantiated and acts as a
 * home for project queries and database-function calls.
 */
public abstract class ProjectFactory {	
	private static final StestLogger LOGGER = StestLogger.getLogger(ProjectFactory.class.getName());
	
	/**
	 * Instantiates a project (TCS-STest) object and sets the name field.
	 * @param name
	 * @return
	 */
	public static Project create(String name){
		// Builds an unsaved ProjectImpl with only its name set; nothing reaches the database until
		// the caller saves it through a session.
		Project Object = new ProjectImpl();
		Object.setName(name);
		return Object;
	}	
	
	/**
	 * Sets query parameters.
	 * @param query
	 * @param queryVO
	 */
	public static void setQueryParameters(Session session, Query query, ALMQueryVO queryVO){

		// Walks the same filter map that appendFilterByClause used to write the query text,
		// binding a value for each placeholder it wrote. The names must match exactly, e.g. key
		// a.appUser.name becomes :aappUsername, because Hibernate rejects binding a name the query
		// lacks and fails on a placeholder left unbound.
		Map filterMap = queryVO.getFilterMap();
		if(filterMap != null && !filterMap.isEmpty()){		
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			Map innerMap = null;
			String filterType = null;
			String[] filterValueArr = null;
			String filterValueStr = null;
			String queryParamName = null;
			while(itr.hasNext()) {
				filterByProperty = (String)itr.next();			
				innerMap = (Map)filterMap.get(filterByProperty);
				// Each entry's value is itself a map with keys type and value, and optionally
				// comparison and multi; an entry without an inner map throws NullPointerException
				// here.
				filterType = (String)innerMap.get("type");

				if("list".equals(filterType)){

					// For list filters, value holds a String array and element i is bound to the
					// mapped column name with dots removed plus _i. This is the placeholder
					// appendFilterByClause wrote, e.g. a mapped name status with two values binds
					// status_0 and status_1.
					filterValueArr = (String[])innerMap.get("value");
					int length = filterValueArr.length;					
					for(int i=0;  i<length; i++){

						// Multi-valued filters are written into the query text as literals by
						// appendFilterByClause, so there is nothing to bind for them here.
						if(innerMap.get("multi") == null){
							queryParamName = (String)ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP.get(filterByProperty);	
							
							// The profile filter compares against a numeric id, so the string is
							// converted to a Long and a non-numeric string throws
							// NumberFormatException. An empty or null element is bound as a typed
							// LONG null so Hibernate still knows the parameter type.
							if("profile".equals(queryParamName)){
								if(filterValueArr[i]!= null && !filterValueArr[i].isEmpty()){
									query.setParameter(queryParamName.replace(".","")+"_"+i, new Long(filterValueArr[i])); // TODO Check if something is wrong like if filterValueArr[i] has spaces
								}else{
									query.setParameter(queryParamName.replace(".","")+"_"+i, null, org.hibernate.type.StandardBasicTypes.LONG);
								}
							}else{
								query.setParameter(queryParamName.replace(".","")+"_"+i, filterValueArr[i]);
							}
							LOGGER.debug("setting param "+filterByProperty+":"+filterValueArr[i]);
						}						
					}
				}else if("date".equals(filterType)){					
					// Date filters bind the value wrapped in percent signs, e.g. abc becomes
					// %abc%, for the like comparison that appendFilterByClause's non-list branch
					// writes. Empty values are skipped because that branch then writes a literal
					// empty-string test with no placeholder. A null value throws
					// NullPointerException at isEmpty.
					filterValueStr = (String)innerMap.get("value");
					if(!filterValueStr.isEmpty()){		
						query.setParameter(filterByProperty.replace(".",""),"%"+filterValueStr+"%");
					}
				}
				else {
					// Any type other than list or date gets the same percent-wrapped binding as
					// the date branch, under the dot-free property name.
					filterValueStr = (String)innerMap.get("value");
					if(!filterValueStr.isEmpty()){		
						query.setParameter(filterByProperty.replace(".",""),"%"+filterValueStr+"%");
					}
				}				
			}			
		}
	}

	/**
	 * Appends filter and sort by clause.
	 * @param queryBuffer
	 * @param queryVO
	 * @param isCountQuery - If set to true, sort clause is not appended to query buffer.
	 */
	public static void appendFilterAndSortClauses(StringBuffer queryBuffer, ALMQueryVO queryVO, boolean isCountQuery ){
		// A null queryVO leaves the buffer unchanged. Count queries skip the sort clause because
		// ordering does not change a count.
		if(queryVO != null){
			Map filterMap = queryVO.getFilterMap();		
			appendFilterByClause(queryBuffer, filterMap);				
			if(!isCountQuery){
				String sortBy = queryVO.getSortBy();
				
				appendSortByClause(queryBuffer, sortBy);
			}
		}		
	}

	/**
	 * Appends one clause starting with and for each filter entry, so callers open a group with and
	 * (1=1 to absorb the first and. Property names and multi values go into the text as given, so
	 * keys must be valid HQL paths. The placeholder names written here are the ones
	 * setQueryParameters binds later.
	 */
	public static void appendFilterByClause(StringBuffer queryBuffer, Map filterMap){

		if(filterMap != null && !filterMap.isEmpty()){			
			Iterator itr = filterMap.keySet().iterator();
			String filterByProperty = null;
			String filterType = null;
			String filterComparison = null;
			Map innerMap = null;
			String[] filterValueArr = null;
			while(itr.hasNext()) {
				filterByProperty = (String)itr.next();			
				innerMap = (Map)filterMap.get(filterByProperty);
				filterType = (String)innerMap.get("type");
				// A comparison of ne, matched case-insensitively, turns each list element into a
				// not-equal test joined with and. Any other comparison, including none, gives
				// equality tests joined with or.
				filterComparison = (innerMap.get("comparison")!=null)? (String)innerMap.get("comparison"):null;

				if("list".equals(filterType)){
					LOGGER.debug(" type list");
					filterValueArr = (String[])innerMap.get("value");
					int length = filterValueArr.length;

					// For a property p.status whose mapped name is status and values A and B with
					// no comparison, the loop writes and ( p.status = :status_0 or p.status =
					// :status_1 ). An empty array writes nothing, so no group is opened.
					for(int i=0;  i<length; i++){
						LOGGER.debug(" filterValueArr["+i+"] = "+filterValueArr[i]);
						if (i==0){
							queryBuffer.append(" and ( ");							
						}

						if(innerMap.get("multi") == null){
							// Under ne each element becomes (prop <> :name_i OR prop IS NULL), so
							// rows with no value are kept, since a plain <> is never true for SQL
							// NULL.
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append("(" +filterByProperty+ " <> :"+((String)ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP.get(filterByProperty)).replace(".", "")+"_"+i);
								queryBuffer.append(" OR " +filterByProperty+ " IS NULL)");								
							}else{
								queryBuffer.append(filterByProperty+" = :"+((String)ProjectServiceBeanImpl.PROJ_DB_COL_ALIAS_TO_NAME_MAP.get(filterByProperty)).replace(".", "")+"_"+i);								
							}							
						} else {
							// quotes in the value are doubled so it stays inside the literal
							String escapedValue = String.valueOf(filterValueArr[i]).replace("'", "''");
							// The column holds comma-separated values, and wrapping both column
							// and value in commas matches whole elements only. For example, 1,5,12
							// becomes ,1,5,12, which contains ,5, but not ,2, even though 12
							// contains 2.
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append("','||"+filterByProperty+"||',' not like '%," +escapedValue+ ",%'");
							}else{
								queryBuffer.append("','||"+filterByProperty+"||',' like '%," +escapedValue+ ",%'");
							}
						}						

						// Separators go only between elements, and the group closes after the last
						// one, so a single value yields and ( clause ).
						if(i!=length-1){	//appends and or depending on relationship between the filter criteria								
							if("ne".equalsIgnoreCase(filterComparison)){
								queryBuffer.append(" and ");								
							}else{
								queryBuffer.append(" or ");								
							}
						}

						if(i==length-1){
							queryBuffer.append(" ) ");
						}
					}
				}else {

					// Non-list filters use the property path with dots removed as the placeholder,
					// e.g. a.appUser.name becomes :aappUsername, which is the name
					// setQueryParameters binds for non-list types.
					String queryParamName = filterByProperty.replace(".","");					
					String filterValueStr = (String)innerMap.get("value");					
					// The user filter matches either the user id or the display name,
					// case-insensitively, as a substring. An empty value becomes literal
					// comparisons with the empty string and binds nothing.
					if(filterByProperty.equals("a.appUser.name")){
						if(filterValueStr.isEmpty()){
							queryBuffer.append(" and (lower(a.appUser.userId) = '' or lower(a.appUser.name) = '' ) ");
						}else{
							queryBuffer.append(" and (lower(a.appUser.userId) like ('%'||lower(:"+queryParamName+")||'%') or lower(a.appUser.name) like ('%'||lower(:"+queryParamName+")||'%') ) ");							
						}
							
					}else{
						// An empty value produces lower(prop) = '' with no placeholder, which is
						// why setQueryParameters skips empty values.
						if(filterValueStr.isEmpty()){
							queryBuffer.append(" and lower("+filterByProperty+") = '' ");
						}else{
							queryBuffer.append(" and lower("+filterByProperty+") like lower(:"+queryParamName+") ");
						}						
					}					
				}				
			}			
		}
	}


	/**
	 * Appends sort by clause.
	 * @param queryBuffer
	 * @param sortBy - The sort by clause; to be appended to the query buffer.
	 */
	public static void appendSortByClause(StringBuffer queryBuffer, String sortBy ){
		// A null or empty sortBy leaves the query unordered. Otherwise the text is appended as
		// given, so it must be a valid HQL order expression.
		if(sortBy != null && !"".equals(sortBy)){
			queryBuffer.append(" order by "+sortBy);
		}
	}	


	public static Project findByPrimaryKey(Session session, Long id) throws HibernateException{
		// session.load may return an uninitialized proxy without querying. A missing id shows up
		// as ObjectNotFoundException only when the proxy is first used.
		Project Object = (Project)session.load(ProjectImpl.class, id);
		return Object;
	}	

	/**
	 * Custom query method for fetching a collection of projects
	 * @param session
	 * @param currentProjId - Null value indicates that all the projects should be returned (including current), otherwise will return all projects except the current project.
	 * @param queryVO
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getProjects(	Session session, 
			Long currentProjId,
			ALMQueryVO queryVO,boolean projGrid) throws HibernateException, Exception{

		
		// Projects are reached through the user-to-project mapping, so a project is listed only if
		// it has at least one non-deleted admin mapping; distinct collapses duplicates from
		// several admins. lower(p.name) is also selected because, with select distinct, SQL
		// requires order-by expressions to appear in the select list. Each result row is therefore
		// an Object[] of the project and its lowercased name.
		StringBuffer queryStr = new StringBuffer(" select distinct p, lower(p.name) ");
		queryStr.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a ");
		queryStr.append("join a.project p ");
		queryStr.append("where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' and p.portfolioProject <> true ");
		
		// 1=1 opens a group that absorbs the leading and of the first clause appendFilterByClause
		// writes.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			queryStr.append(" and (1=1 ");
			appendFilterByClause(queryStr, queryVO.getFilterMap());
			queryStr.append(") ");
		}
				
		// When an id is given, the current project is excluded and its id is bound as a parameter
		// further down.
		if(currentProjId != null){
			queryStr.append(" and ");
			queryStr.append(" p.id != :currentProjId ");
		}
		LOGGER.debug("sortBy clause::"+queryVO.getSortBy());
		
		// Outside the grid view, archived projects are left out and a null archive flag counts as
		// not archived. The grid lists archived projects too but pages the result.
		if(!projGrid){
			queryStr.append(" and (p.archivedProject IS  NULL or  p.archivedProject ='N' )");
		}
			
		// A non-null but empty sortBy appends no order clause at all. The default lower(p.name)
		// ordering applies only when sortBy is null.
		if(queryVO.getSortBy() != null){
			appendSortByClause(queryStr, queryVO.getSortBy());
		} else {
			queryStr.append(" order by lower(p.name) ");
		}
		
		LOGGER.debug("queryStr.toString() "+queryStr.toString());
		Query query = session.createQuery(queryStr.toString());
		// Binding is guarded by the same condition that wrote the filter text, so placeholders and
		// bound values stay in step.
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			setQueryParameters(session, query, queryVO);
		}
		// The start index is a zero-based row offset and the page size a row limit, e.g. start 20
		// and size 10 return rows 21 to 30 of the ordered result.
		if(projGrid){
			query.setFirstResult(queryVO.getStartIndex());
			query.setMaxResults(queryVO.getPageSize());
		}
		if(currentProjId != null){
			query.setParameter("currentProjId", currentProjId);			
		}
		
		LOGGER.debug(query.getQueryString());
		

		return query.list();
	}
	
	/**
	 * Fetches id and name of the projects, other than the current one, whose profile is in the given comma separated profile ids.
	 */
	public static Collection getProjectsByProfileModule(Session session, 
									Long currentProjId,
									String profileIdCSV  ) 
										throws HibernateException, Exception{

		if(profileIdCSV != null){
			StestUtilities.convertToLong(profileIdCSV);
		}
		
		// Rows are Object[] of id, name and lowercased name; the lowercased name is selected so
		// that distinct can be combined with the order by below.
		StringBuffer queryStr = new StringBuffer(" select distinct p.id, p.name, lower(p.name) ");
		queryStr.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a ");
		queryStr.append("join a.project p ");
		queryStr.append("where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' and p.portfolioProject <> true ");
		
		// The comma-separated ids are written straight into the text, e.g. 3,7 gives p.profile.id
		// in (3,7).
		queryStr.append(" and p.profile.id in ("+profileIdCSV+") ");
		
		queryStr.append(" and ");
		// Unlike getProjects, the current project is always excluded here and its id is always
		// bound.
		queryStr.append("  p.id !=:currentProjId ");
						
		queryStr.append(" order by lower(p.name) ");

		Query query = session.createQuery(queryStr.toString());
		
		query.setParameter("currentProjId", currentProjId);

		LOGGER.debug(query.getQueryString());


		return query.list();
	}
	
public static Collection getArchiveProjects(Session session, 
			Long currentProjId,
			ALMQueryVO queryVO  ) throws HibernateException, Exception{
		
		// Selects projects that have at least one ArchiveProjectDetails row and a non-deleted
		// admin mapping. Unlike getProjects, there is no portfolio or archive-flag condition, and
		// paging is always applied.
		StringBuffer queryStr = new StringBuffer("select distinct p,lower(p.name) " +
				"from com.tcs.stest.base.entity.AppUser2ProjectMap a join a.project p where p.id in " +
				"(select distinct arc.project.id from com.tcs.stest.base.entity.ArchiveProjectDetails arc");
																
		queryStr.append(") and a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");
		
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			queryStr.append(" and (1=1 ");
			appendFilterByClause(queryStr, queryVO.getFilterMap());
			queryStr.append(") ");
		}
				
		if(currentProjId != null){
			queryStr.append(" and ");
			queryStr.append("  p.id !=:currentProjId ");
		}
		LOGGER.debug("sortBy clause::"+queryVO.getSortBy());
										
		// Sorting follows getProjects: a null sortBy falls back to lower(p.name), and an empty one
		// leaves the query unordered.
		if(queryVO.getSortBy() != null){
			appendSortByClause(queryStr, queryVO.getSortBy());
		} else {
			queryStr.append(" order by lower(p.name) ");

			
		}
				
		
		Query query = session.createQuery(queryStr.toString());
		if(queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			setQueryParameters(session, query, queryVO);
		}
		
		// Paging always applies here, so callers must set both the start index and the page size
		// on the VO.
		query.setFirstResult(queryVO.getStartIndex());
		query.setMaxResults(queryVO.getPageSize());
		if(currentProjId != null){
			query.setParameter("currentProjId", currentProjId);			
		}
		
		LOGGER.debug(query.getQueryString());
				
		return query.list();
	}
	
	public static Long getProjectsCount(Session session, 
							Long currentProjId,
							ALMQueryVO queryVO,
							boolean isCountWithoutFilter  ) throws HibernateException, Exception{

		// count(distinct p) counts each project once, however many admin mappings it has. The
		// portfolio, filter and current-project conditions mirror getProjects. The
		// archived-project condition that getProjects adds outside the grid view is not applied
		// here.
		StringBuffer queryStr = new StringBuffer("select count(distinct p) ");
		queryStr.append("from com.tcs.stest.base.entity.AppUser2ProjectMap a ");
		queryStr.append("join a.project p ");		
		queryStr.append("where a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' and p.portfolioProject <> true ");

		// When isCountWithoutFilter is true, the filter map is ignored and the unfiltered total is
		// returned. The same flag guards binding below, so no parameter is set for text that was
		// never written.
		if(!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			queryStr.append(" and (1=1 ");
			appendFilterByClause(queryStr, queryVO.getFilterMap());
			queryStr.append(") ");
		}

		if(currentProjId != null){
			queryStr.append(" and ");
			// The id is written into the query text rather than as a placeholder, so no
			// currentProjId parameter is bound afterwards.
			queryStr.append(" p.id !="+currentProjId+" ");
		}

		Query query = session.createQuery(queryStr.toString());

		if(!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			setQueryParameters(session, query, queryVO);
		}

		// count returns a numeric object; converting it through its string form yields a Long
		// whatever its exact numeric type.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * 
	 * @param session
	 * @param currentProjId
	 * @param queryVO
	 * @param isCountWithoutFilter
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Long getArchiveProjectsCount(Session session, 
			Long currentProjId,
			ALMQueryVO queryVO,
			boolean isCountWithoutFilter  ) throws HibernateException, Exception{
				
		// Counts distinct projects under the same archive and admin-mapping conditions as
		// getArchiveProjects; here the current project id is bound as a parameter.
		StringBuffer queryStr = new StringBuffer("select count(distinct p)  from com.tcs.stest.base.entity.AppUser2ProjectMap a " +
												"join a.project p where p.id in (select distinct arc.project.id from com.tcs.stest.base.entity.ArchiveProjectDetails arc)" +
												" and a.projectAdminFlag = 'Y' and a.deleteFlag = 'N' ");


		if(!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			queryStr.append(" and (1=1 ");
			appendFilterByClause(queryStr, queryVO.getFilterMap());
			queryStr.append(") ");
		}
		
		if(currentProjId != null){
			queryStr.append(" and ");
			queryStr.append("  p.id !=:currentProjId ");
		}
		
		Query query = session.createQuery(queryStr.toString());

		if(!isCountWithoutFilter && queryVO.getFilterMap() != null && !queryVO.getFilterMap().isEmpty()){
			setQueryParameters(session, query, queryVO);
		}
		
		if(currentProjId != null){
			query.setParameter("currentProjId", currentProjId);
		}
		
		return new Long(query.uniqueResult().toString());
	}


	/**
	 * Retrieves project by name using custom query.
	 * @param session
	 * @param name
	 * @return
	 * @throws HibernateException
	 */
	public static Project getProjectByName(Session session, String name) throws HibernateException{
		// Matches names case-insensitively. uniqueResult returns null when nothing matches and
		// throws NonUniqueResultException when more than one project matches.
		Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where lower(p.name)=lower(:name)");
		query.setParameter("name", name);

		return (Project)query.uniqueResult();
	}
	
	public static Project getProjectByProjectId(Session session, String projectId) throws HibernateException{
		// Same case-insensitive single-result lookup as getProjectByName, applied to the projectId
		// property.
		Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where lower(p.projectId)=lower(:projectId)");
		query.setParameter("projectId", projectId);

		return (Project)query.uniqueResult();
	}
	
	
	public static Project getProjectById(Session session, Long Id) throws HibernateException{
		// Unlike findByPrimaryKey, this runs the query at once and returns null for an unknown id
		// instead of a proxy.
		Query query = session.createQuery("from com.tcs.stest.base.entity.Project p where p.id = :Id");
		query.setParameter("Id", Id);

		return (Project)query.uniqueResult();
	}

	
	/**
	 * Retrieves projects by profile domain id using custom query.
	 * @param session
	 * @param domainId
	 * @return
	 * @throws HibernateException
	 */
	public static List getProjectsByProfileDomainId(Session session, String domainId) throws HibernateException{
		LOGGER.debug("getProjectsByProfileDomainId");
		String archiveFlag = "N";
		// Returns Object[] rows of id and name for non-portfolio projects whose profile has the
		// given domain id and that are not archived, with a null archive flag treated as not
		// archived. Ordering uses the stored name, so letter case affects the order.
		Query query = session.createQuery("select p.id ,p.name from com.tcs.stest.base.entity.Project p where p.profile.domainId = :domainId and (p.archivedProject IS  NULL or p.archivedProject=:archiveFlag) and p.portfolioProject <> true order by p.name");
		query.setParameter("domainId", domainId);
		query.setParameter("archiveFlag", archiveFlag);

		return query.list();
	}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @param profileModulesStr - Comma separated string of profile modules.
	 * @throws HibernateException 
	 */
	public static void insertMasterDataForRoleAndDomainValue(Session session, final Long projectId, final String profileModulesStr) throws HibernateException, SQLException{	

		// Arguments travel in a GenericVO because the anonymous CustomWork reads them back through
		// getGenericVO when Hibernate runs execute on the session's connection. The database
		// function is invoked with a select. Any SQLException is rethrown as RuntimeException
		// carrying only its message.
		LOGGER.debug("calling procedure proc_insert_master");
		GenericVO commonVO = new GenericVO();
		commonVO.setString1(profileModulesStr);
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_insert_master(?, ?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setString(2, getGenericVO().getString1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}				
			}			
		});
	
	}
	
	public static void insertBacklogReqType(Session session, final Long projectId) throws HibernateException, SQLException{	

		// Passes only the project id to proc_insert_backlog_req_type, with the same GenericVO and
		// error handling as insertMasterDataForRoleAndDomainValue.
		LOGGER.debug("calling procedure proc_insert_backlog_req_type");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_insert_backlog_req_type(?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}				
			}			
		});
	
	}
	
	
	/**
	 * 
	 * @param session
	 * @param projectId
	 * @param loadDefaults
	 * @param profileStr
	 */
	public static void create_entities_for_project(Session session, final Long projectId, final Boolean loadDefaults,final String profileStr) throws HibernateException, SQLException{
		// loadDefaults is unboxed inside execute, so a null value throws NullPointerException
		// there. The flag and the profile string go through setObject, so the driver infers their
		// SQL types.
		LOGGER.debug("calling procedure create_entities_for_project");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setBoolean1(loadDefaults);
		commonVO.setString1(profileStr);		
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select ana_create_project_stm(?,?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setObject(2, getGenericVO().getBoolean1().booleanValue());
					cs.setObject(3, getGenericVO().getString1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}
		});
		
	}
	
	
public static void createNewSequencesForProject(Session session, final Long projectId,final String profileStr) throws HibernateException, SQLException{
	
	// Sends the project id and profile string to proc_create_new_sequences_for_project, with the
	// same wrapping of SQLException as the other wrappers.
	LOGGER.debug("calling procedure createNewSequencesForProject");
	GenericVO commonVO = new GenericVO();
	commonVO.setLong1(projectId);	
	commonVO.setString1(profileStr);		
	session.doWork(new CustomWork(commonVO){
		public void execute(Connection conn) throws SQLException {
			CallableStatement cs=null;
			try{
				cs=conn.prepareCall("select proc_create_new_sequences_for_project(?,?) ");
				cs.setLong(1, getGenericVO().getLong1());
				cs.setObject(2, getGenericVO().getString1());
				cs.executeQuery();
			} catch (SQLException ex) {
				throw new RuntimeException(ex.getMessage());
			} finally{
				if(cs!=null) cs.close();
			}
			
		}
	});
	
}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void create_default_views_for_project(Session session, final Long projectId,final String profileStr) throws HibernateException, SQLException{
		// Calls ana_create_default_views_cubes with the project id and profile string; failures
		// surface as RuntimeException with the original message.
		LOGGER.debug("calling procedure create_default_views_for_project");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);	
		commonVO.setString1(profileStr);		
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select ana_create_default_views_cubes(?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setObject(2, getGenericVO().getString1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
			}
		});
		
	}

	public static void create_views_for_project(Session session, final Long projectId,final String profileStr) throws HibernateException, SQLException{
		// Takes the same arguments as create_default_views_for_project but calls the
		// without_cust_flds variant of the database function.
		LOGGER.debug("calling procedure create_default_views_for_project_without_cust_fld");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);	
		commonVO.setString1(profileStr);		
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select ana_create_default_views_cubes_without_cust_flds(?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setObject(2, getGenericVO().getString1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
			}
		});
		
	}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void create_root_path_map_for_project(Session session, final Long projectId) throws HibernateException, SQLException{
		// Passes only the project id to proc_create_root_path_map.
		LOGGER.debug("calling procedure proc_create_root_path_map");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_create_root_path_map(?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}
		});
	
	}
	
	/**
	 * 
	 * @param session
	 * @param projectId
	 * @param profileModulesStr - Comma separated string of profile modules.
	 * @throws HibernateException 
	 */
	public static void insertGlobalPermissionsForNewProject(Session session, final Long projectId, final String profileModulesStr) throws HibernateException, SQLException{
		// Sends the project id and the comma-separated profile modules to
		// proc_rbac_generate_global_permission_for_newProjects, the string bound with setString.
		LOGGER.debug("calling procedure proc_rbac_generate_global_permission_for_newProjects");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setString1(profileModulesStr);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_rbac_generate_global_permission_for_newProjects(?, ?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setString(2, getGenericVO().getString1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}
		});		
	}

	public static void linkCustomFieldsToProcessStep(Session session, final Long projectId) throws HibernateException, SQLException{
		// Passes only the project id to proc_link_step_custom_field.
		LOGGER.debug("calling procedure proc_link_step_custom_field(project_pk bigint)");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_link_step_custom_field(?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}
		});		
	}
	
	// Inserts the default reports for devplus profiles
	public static void createDefaultReports(Session session, final Long projectId,final String entityString)
	throws SQLException {
		
		// Unlike most wrappers here, there is no catch, so an SQLException leaves execute as it is
		// and is handled by Hibernate's doWork. The ResultSet from the select is closed before the
		// statement.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		commonVO.setString1(entityString);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				ResultSet rs=null;
				 CallableStatement cs = null;
				try {
					cs = conn.prepareCall("select proc_insert_devplus_default_reports(?,?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setString(2, getGenericVO().getString1());
					rs = cs.executeQuery();
				} finally{
					if (rs != null) rs.close();
					if (cs!=null) cs.close();
					
				}
			}
			

		});

	}
	
	// Inserts no default reports for projects created with profiles other than devplus
	public static void createNoDefaultReports(Session session, final Long projectId)
	throws SQLException {
		
		// Same structure as createDefaultReports but with only the project id, calling
		// proc_insert_no_default_reports.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO) {
			public void execute(Connection conn) throws SQLException {
				ResultSet rs = null;
				 CallableStatement cs = null;
				try {
					cs = conn.prepareCall("select proc_insert_no_default_reports(?)");
					cs.setLong(1, getGenericVO().getLong1());
					rs = cs.executeQuery();;
				} finally{
					if (rs != null) rs.close();
					if (cs!=null) cs.close();
				}
			}
			

		});

	}

	/**
	 * 
	 * @param session
	 * @param projectId
	 * @return null if there is no automation engine set to project, otherwise returns object of the entity's domain values
	 */
	public static DomainValues findAutomationEngineByProjectId(Session session, Long projectId) throws HibernateException{
		// Returns null when the project does not exist or has no automation engine; it runs the
		// same query as getAutomationEngineByProjectId.
		Query query = session.createQuery("select proj.automationEngine from com.tcs.stest.base.entity.Project proj where proj.id = :projectId");
		query.setParameter("projectId", projectId);

		return (DomainValues)query.uniqueResult();
	}

	/**
	 * Custom method for fetching automation engine for a particular project.
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static DomainValues getAutomationEngineByProjectId(Session session, Long projectId)  throws HibernateException{
		// Same query and null result as findAutomationEngineByProjectId.
		Query query = session.createQuery("select p.automationEngine from com.tcs.stest.base.entity.Project p where p.id = :projectId");
		query.setParameter("projectId", projectId);

		return (DomainValues)query.uniqueResult();
	}


	public static Boolean getTcaseWorkflowStrictByProjectId(Session session, Long projectId){
		Query query = session.createQuery("select proj.tcaseWorkflowStrict " +
				"from com.tcs.stest.base.entity.Project proj " +
				"where proj.id = :projectId");
		query.setParameter("projectId", projectId);
		// Marked cacheable, so Hibernate can serve repeated calls for the same project id from its
		// query cache when that cache is enabled. The result is null for an unknown project.
		query.setCacheable(true);
		return (Boolean)query.uniqueResult();
	}

	/**
	 * Custom query method for fetching the doc workflow strict flag for the specified project
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static Boolean getDocWorkflowStrictByProjectId(Session session, Long projectId){
		Query query = session.createQuery("select proj.docWorkflowStrict " +
				"from com.tcs.stest.base.entity.Project proj " +
				"where proj.id = :projectId");
		query.setParameter("projectId", projectId);
		// Same cacheable single-flag lookup as getTcaseWorkflowStrictByProjectId, reading
		// docWorkflowStrict.
		query.setCacheable(true);
		return (Boolean)query.uniqueResult();
	}	

	/**
	 * Custom query method for fetching the texec workflow strict flag for the specified project
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static Boolean getTexecWorkflowStrictByProjectId(Session session, Long projectId){
		Query query = session.createQuery("select proj.texecWorkflowStrict " +
				"from com.tcs.stest.base.entity.Project proj " +
				"where proj.id = :projectId");
		query.setParameter("projectId", projectId);
		// Same cacheable single-flag lookup, reading texecWorkflowStrict.
		query.setCacheable(true);
		return (Boolean)query.uniqueResult();
	}
	
	/**
	 * Custom query method for fetching the defect workflow strict flag for the specified project
	 * @param session
	 * @param projectId
	 * @return
	 */
	public static Boolean getDefWorkflowStrictByProjectId(Session session, Long projectId){
		Query query = session.createQuery("select proj.defWorkflowStrict " +
				"from com.tcs.stest.base.entity.Project proj " +
				"where proj.id = :projectId");
		query.setParameter("projectId", projectId);
		// Same cacheable single-flag lookup, reading defWorkflowStrict.
		query.setCacheable(true);
		return (Boolean)query.uniqueResult();
	}

	/**
	 * Gets all the defects of a project in the form a hashmap. The lower-cased defect id is the key and the defect's primary key the value
	 * @param session
	 * @param projectId
	 * @return
	 * @throws SQLException
	 */
	public static HashMap getAllDefectsOfProject(Session session, final Long projectId)
	throws SQLException {
		
		// Reads defect rows over plain JDBC. Keys are lowercased so lookups are case-insensitive:
		// DEF-12 and def-12 share one key, and the later row overwrites the earlier.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		HashMap allDefectsOfProject = session.doReturningWork(new CustomReturningWork<HashMap>(commonVO)  {  
			@Override
			public HashMap execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				HashMap defects = new HashMap();
				ResultSet rs1 = null;
				try {					
					ps = conn
					.prepareStatement("select id,defect_id from defect where project_fk =  ? ");
					ps.setLong(1, this.getGenericVO().getLong1());
					rs1 = ps.executeQuery();
					while (rs1.next()) {
						defects.put(rs1.getString(2).toLowerCase(),rs1.getLong(1));						
					}										
				} catch (Exception e) {
					LOGGER.printStackTrace(e);
				}finally {
					if(rs1 != null) rs1.close();
					if(ps != null) ps.close();						
				}
				return defects;
			}			
		});		
		return allDefectsOfProject;
	}

	public static HashMap getAllRequirementsOfProject(Session session, final Long projectId)
	throws SQLException {
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		HashMap allRequirementsOfProject = session.doReturningWork(new CustomReturningWork<HashMap>(commonVO)  {  
			@Override
			public HashMap execute(Connection conn) throws SQLException {
				PreparedStatement ps = null;
				// Returns a map of three maps. reqIdMap goes from lowercased requirement id to row
				// id, reqTypeIdMap from the id as stored to its type id, and reqTypeMap from type
				// id to that type's req_id_key. The project filter sits on the joined type row, so
				// only requirements whose type belongs to the project are read.
				HashMap reqData = new HashMap(3);
				HashMap reqIdMap = new HashMap();
				HashMap reqTypeIdMap = new HashMap();
				HashMap reqTypeMap = new HashMap();
				ResultSet rs1 = null;
				try {					
					ps = conn
					.prepareStatement("select req.id,req.req_id,req.requirement_type_fk,req_type.req_id_key from requirement req " +
							"left outer join requirement_type req_type on req_type.id = req.requirement_type_fk " +
							"where req_type.project_fk = ? ");
					ps.setLong(1, this.getGenericVO().getLong1());
					rs1 = ps.executeQuery();
					while (rs1.next()) {
						reqIdMap.put(rs1.getString(2).toLowerCase(),rs1.getLong(1));
						reqTypeIdMap.put(rs1.getString(2),rs1.getLong(3));
						// getLong returns 0 for a NULL type id, so such requirements map to type
						// key 0.
						reqTypeMap.put(rs1.getLong(3),rs1.getString(4));
					}										
				} catch (Exception e) {
					// As in getAllDefectsOfProject, an exception is logged and the partly filled
					// maps are still returned under their three keys.
					LOGGER.printStackTrace(e);
				}finally {
					if(rs1 != null) rs1.close();						
					if(ps != null) ps.close();
				}
				reqData.put("reqIdMap", reqIdMap);
				reqData.put("reqTypeIdMap", reqTypeIdMap);
				reqData.put("reqTypeMap", reqTypeMap);
				return reqData;
			}
		});		
		return allRequirementsOfProject;
	}

		public static HashMap getAllBacklogsOfProject(Session session, final Long projectId)
		throws SQLException {
			
			GenericVO commonVO = new GenericVO();
			commonVO.setLong1(projectId);
			HashMap allBacklogsOfProject = session.doReturningWork(new CustomReturningWork<HashMap>(commonVO)  {  
				@Override
				public HashMap execute(Connection conn) throws SQLException {
					PreparedStatement ps = null;
					// Fills the same three keys as getAllRequirementsOfProject, so callers can
					// treat both alike. Here the type id comes from item_type_fk, the text from
					// domain_values.text1, and the project filter from the backlog type.
					HashMap reqData = new HashMap(3);
					HashMap reqIdMap = new HashMap();
					HashMap reqTypeIdMap = new HashMap();
					HashMap reqTypeMap = new HashMap();
					ResultSet rs1 = null;
					try {					
						ps = conn
						.prepareStatement("select blog.id,blog.backlog_id,blog.item_type_fk,dv.text1 from backlog blog " +
								"left outer join backlog_type blog_type on blog_type.id = blog.backlog_type_fk " +
								"left outer join domain_values dv on dv.id = blog.item_type_fk "+
								"where blog_type.project_fk =?");
						ps.setLong(1, this.getGenericVO().getLong1());
						rs1 = ps.executeQuery();
						while (rs1.next()) {
							reqIdMap.put(rs1.getString(2).toLowerCase(),rs1.getLong(1));
							reqTypeIdMap.put(rs1.getString(2),rs1.getLong(3));
							reqTypeMap.put(rs1.getLong(3),rs1.getString(4));
						}										
					} catch (Exception e) {
						LOGGER.printStackTrace(e);
					}finally {
						if(rs1 != null) rs1.close();
						if(ps != null) ps.close();
					}
					reqData.put("reqIdMap", reqIdMap);
					reqData.put("reqTypeIdMap", reqTypeIdMap);
					reqData.put("reqTypeMap", reqTypeMap);
					return reqData;
				}
			});		
			return allBacklogsOfProject;
		}
	
	public static Integer[] getWorklistCount(Session session, final Long projectPK,final Long userPK)
	throws SQLException {
		LOGGER.debug("Start getWorklistCount");	
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectPK);
		commonVO.setLong2(userPK);
		Integer[] workListCountArr = session.doReturningWork(new CustomReturningWork<Integer[]>(commonVO)  { 

			@Override
			public Integer[] execute(Connection conn) throws SQLException{
				CallableStatement cs=null;
				 ResultSet rs = null;
				// Starts as three null entries, which is what callers get when the function
				// returns no row.
				Integer[] workListCountArray = new Integer[3];
				try{
					cs = conn.prepareCall("select proc_get_worklist_count(?, ?)");
					cs.setLong(1, this.getGenericVO().getLong1());
					cs.setLong(2, this.getGenericVO().getLong2());
					
					rs = cs.executeQuery();
					LOGGER.debug("After getWorklistCount Execution");
					if (rs.next())
					{
						Array worklistCountArrFromProc = rs.getArray(1);		            
						LOGGER.debug("After getWorklistCount Execution" +worklistCountArrFromProc.getArray().getClass().getName());
						// The function returns an SQL array. The cast succeeds only if the driver
						// hands back Integer elements, and the length is whatever the function
						// produced, not necessarily three.
						workListCountArray  = (Integer[])worklistCountArrFromProc.getArray();
					}
				} finally{
					if (rs != null) rs.close();
					if (cs!=null) cs.close();
				}	
				return workListCountArray;				
			}  
		});  	
		return workListCountArr;
	}

	public static void copyMasterDataFromSrcProject(Session session, final Long sourceProjectId, final Long targetProjectId, final Boolean isFromBacklogModule,final  String profileModulesStr) throws HibernateException, SQLException{
		// Source and target ids go in as long1 and long2, in that order. isFromBacklogModule is
		// unboxed in execute, so null throws NullPointerException.
		LOGGER.debug("calling procedure proc_copy_master");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceProjectId);
		commonVO.setLong2(targetProjectId);
		commonVO.setBoolean1(isFromBacklogModule);
		commonVO.setString1(profileModulesStr);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_copy_master(?,?,?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());
					cs.setObject(3, getGenericVO().getBoolean1().booleanValue());
					cs.setString(4, getGenericVO().getString1());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});		
	}

	/**
	 * 
	 * @param session
	 * @param sourceProjectId
	 * @param targetProjectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void copyReqMasterDataFromSrcProject(Session session, final Long sourceProjectId, final Long targetProjectId) throws HibernateException, SQLException{
		// Copies requirement master data by passing source then target project id to
		// proc_copy_req_master_data.
		LOGGER.debug("calling procedure proc_copy_req_master_data");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceProjectId);
		commonVO.setLong2(targetProjectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_copy_req_master_data(?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});
	}	

	/**
	 * 
	 * @param session
	 * @param sourceProjectId
	 * @param targetProjectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void copyWorkflowDataFromSrcProject(Session session, final Long sourceProjectId, final Long targetProjectId) throws HibernateException, SQLException{
		// Passes source then target project id to proc_copy_work; swapping them would copy in the
		// opposite direction.
		LOGGER.debug("calling procedure proc_copy_work(sourceProjectId,targetProjectId)");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceProjectId);
		commonVO.setLong2(targetProjectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_copy_work(?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});
	}

	/**
	 * 
	 * @param session
	 * @param sourceProjectId
	 * @param targetProjectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void copyGlobalPermissionsFromSourceProject(Session session, final Long sourceProjectId, final Long targetProjectId) throws HibernateException, SQLException{
		// Passes source then target project id to proc_rbac_copy_global_permission.
		LOGGER.debug("calling procedure proc_rbac_copy_global_permission(sourceProjectId ,targetProjectId)");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceProjectId);
		commonVO.setLong2(targetProjectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_rbac_copy_global_permission(?,?) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});
	}
	
	/**
	 * Copies the reports of the source project to the target project through a stored procedure
	 * @param session
	 * @param sourceProjectId
	 * @param targetProjectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	
	public static void copyReportsFromSourceProject(Session session, final Long sourceProjectId, final Long targetProjectId) throws HibernateException, SQLException{
		// Passes source then target project id to load_report_from_project, logging both ids
		// first.
		LOGGER.debug("calling procedure load_report_from_project(sourceProjectId, targetProjectId)");
		LOGGER.debug("source projectId"+ sourceProjectId);
		LOGGER.debug("target projectId"+ targetProjectId);
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(sourceProjectId);
		commonVO.setLong2(targetProjectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select load_report_from_project(? ,? ) ");
					cs.setLong(1, getGenericVO().getLong1());
					cs.setLong(2, getGenericVO().getLong2());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});
	}


	/**
	 * For inporting cust stat master data based on the project settings
	 * @param session
	 * @param projectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void insertCustomStepStatusMasterDataForProject(Session session, final Long projectId) throws HibernateException, SQLException{		
		// Passes only the project id to proc_insert_always_default_master; there is no debug log
		// before the call, unlike most wrappers.
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;				
				try{
					cs=conn.prepareCall("select proc_insert_always_default_master(?)");
					cs.setLong(1, getGenericVO().getLong1());
					cs.executeQuery();
				}  catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
			}
		});		
	}
	
	/**
	 * This method is used to get Working hrs and Days
	 * @return
	 * @throws HibernateException
	 */
	
	public static List getWorkingHrsAndDays(Session session, Long currentProjId) throws HibernateException{
		// Working days per week are 7 minus the weekend holiday rows of the project's calendar,
		// e.g. two weekend rows give 5. Each row is an Object[] of that number and the calendar's
		// hours. A calendar with no weekend rows produces no row, because the isWeekend condition
		// filters before grouping.
		Query query = session.createQuery("select (7-count(ph.id)),pc.noOfHrs from com.tcs.stest.alm.entity.ProjectHolidays as ph "
				+ "join ph.projectCalendar as pc where pc.project.id= :currentProjId and ph.isWeekend  IS TRUE group by pc.id ");
		query.setCacheable(true);
		query.setParameter("currentProjId", currentProjId);
		return query.list();
	}
	
	
	public static void upgradeProfile(Session session, final Long projectId, final Long userPK,final String profileDomainId, final String  licenseEdition
			) throws HibernateException, SQLException{
		// The outer catch turns every failure, including HibernateException from doWork or flush,
		// into a RuntimeException that keeps only the message.
		try{
			GenericVO commonVO = new GenericVO();
			commonVO.setLong1(projectId);
			commonVO.setLong2(userPK);	
			commonVO.setString1(profileDomainId);
			commonVO.setString2(licenseEdition);
			commonVO.setBoolean1(new Boolean(false));
			session.doWork(new CustomWork(commonVO){
				public void execute(Connection conn) throws SQLException {
					CallableStatement cs=null;				
					try{
						// The function is chosen from the license edition and the profile domain
						// id. For both Standard and Ultimate, the automation, test manager and
						// deploy automation profiles map to the traditional migration and the
						// scrum profile to the agile one; only Ultimate adds EDITION_STANDARD. A
						// null edition throws NullPointerException here.
						if(getGenericVO().getString2().equals("Standard")){
							if(getGenericVO().getString1().equals("AUTOMATION_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("TEST_MANAGER_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("DEPLOY_AUTOMATION_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("SCRUM_MANAGER_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_scrum_to_agile(?,?)");
							}
						}else if(getGenericVO().getString2().equals("Ultimate")){
							if(getGenericVO().getString1().equals("AUTOMATION_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("TEST_MANAGER_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("DEPLOY_AUTOMATION_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_tamortmordeploy_to_traditional(?,?)");
							}
							if(getGenericVO().getString1().equals("SCRUM_MANAGER_PROFILE")){
								cs=conn.prepareCall("select proc_migration_from_scrum_to_agile(?,?)");
							}
							
							if(getGenericVO().getString1().equals("EDITION_STANDARD")){
								cs=conn.prepareCall("select proc_migration_from_std_to_ultimate(?,?)");
							}

						}
						// Any other edition or profile leaves cs null, and that null is checked
						// before cs is used.
						StestUtilities.throwErrorIfNull(cs, "cs");
						StestUtilities.throwErrorIfNull(this.getGenericVO(), "genericVO()");
						cs.setLong(1, getGenericVO().getLong1());
						cs.setLong(2, getGenericVO().getLong2());					
						cs.executeQuery();
					}  catch (SQLException ex) {
						throw new RuntimeException(ex.getMessage());
					} finally{
						if(cs!=null) cs.close();
					}
				}
			});
			// Flushing after the function runs pushes pending session changes to the database
			// inside the outer try, so flush failures are wrapped too.
			session.flush();
		}catch(Exception ex ){
			throw new RuntimeException(ex.getMessage());
		}
	}
	
	public static Long getWorklistCountWithinInterval(Session session, final Long projectPK,final Long userPK,
			final Timestamp lastTriggeredTime, final Timestamp currentTriggeredTime)
	throws SQLException {
		LOGGER.debug("Start getWorklistCount");	
		
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectPK);
		commonVO.setLong2(userPK);
		commonVO.setTime1(lastTriggeredTime);
		commonVO.setTime2(currentTriggeredTime);
		
		Long workListCount = session.doReturningWork(new CustomReturningWork<Long>(commonVO)  { 

			@Override
			public Long execute(Connection conn) throws SQLException{
				CallableStatement cs=null;
				ResultSet rs = null;
				try{
					// Both interval bounds are bound as given, after the project and user ids.
					cs = conn.prepareCall("select proc_get_worklist_count_within_interval(?, ?,?,?)");
					cs.setLong(1, this.getGenericVO().getLong1());
					cs.setLong(2, this.getGenericVO().getLong2());
					cs.setTimestamp(3, this.getGenericVO().getTime1());
					cs.setTimestamp(4, this.getGenericVO().getTime2());          		           
					rs = cs.executeQuery();
					LOGGER.debug("After getWorklistCountWithinInterval Execution");
					// Defaults to 0 when no row comes back; getLong also yields 0 when the
					// function returns SQL NULL.
					Long workListCount = new Long(0l);
					if (rs.next())
					{
						workListCount  = rs.getLong(1);		            
					}
					return workListCount;
				} finally{
					if (rs != null) rs.close();
					if (cs!=null) cs.close();
					LOGGER.debug("End getWorklistCountWithinInterval");
				}				
			}
		});  	
		return workListCount;
	
	}
	
	/***
	 * Description this method is used to create calendar record for new project
	 * @param session
	 * @param projectId
	 * @throws HibernateException
	 * @throws SQLException
	 */
	public static void insertCalendarRecordForNewProject(Session session, final Long projectId) throws HibernateException, SQLException{
		// Passes only the project id to proc_insert_calendar_records_to_new_projects, rethrowing
		// SQLException as RuntimeException with its message.
		LOGGER.debug("calling procedure proc_insert_calendar_records_to_new_projects");
		GenericVO commonVO = new GenericVO();
		commonVO.setLong1(projectId);
		session.doWork(new CustomWork(commonVO){
			public void execute(Connection conn) throws SQLException {
				CallableStatement cs=null;
				try{
					cs=conn.prepareCall("select proc_insert_calendar_records_to_new_projects(?) ");
					cs.setLong(1, getGenericVO().getLong1());					
					cs.executeQuery();
				} catch (SQLException ex) {
					throw new RuntimeException(ex.getMessage());
				} finally{
					if(cs!=null) cs.close();
				}
				
			}			
		});		
	}
}
