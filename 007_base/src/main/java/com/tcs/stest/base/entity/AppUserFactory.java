package com.tcs.stest.base.entity;

import com.tcs.stest.base.service.UserServiceBeanImpl;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.vo.QueryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 *This AppUserFactory services for AppUser.
 *
 */
@SuppressWarnings({"rawtypes"})
public abstract class AppUserFactory
{
	// Static Constant Variables
	private static final StestLogger LOGGER = StestLogger.getLogger(AppUserFactory.class.getName());
	
	/**
	 * This method for adding a new User.
	 * 
	 * @param userId user id of user
	 * @param name name of user
	 * @param emailId emailId of user
	 * @param password password of user
	 * @param deleteFlag delete flag of user
	 * @param ldapUserValue ldapUserValue of user
	 * @param adminFlag adminFlag of user
	 * @return AppUser object
	 */
	public static AppUser create(
		String userId,
		String name,
		String emailId,
		String password,
		String deleteFlag,
		String ldapUserValue,
		String adminFlag)
	{
		// Builds an unsaved AppUserImpl. Nothing is written until the caller saves it in a
		// session.
		AppUser obj = new AppUserImpl();
		obj.setUserId( userId );
		obj.setName( name );
		obj.setEmailId( emailId );
		obj.setPassword( password );
		obj.setDeleteFlag( deleteFlag );
		obj.setLdapUserValue( ldapUserValue );
		obj.setAdminFlag( adminFlag );
		return obj;
	}

	/**
	 * method to retrieve the AppUser from database for the specified id.
	 * This principle uses to load an object based on a unique key (ID).
	 * 
	 * @param session sessionObject
	 * @param id id of user object which need to get form DB.
	 * @return AppUser object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static AppUser findByPrimaryKey(Session session, Long id) throws HibernateException
	{

		// load returns a proxy without checking the row. A missing id surfaces as
		// ObjectNotFoundException when the proxy is first used, not as null.
		AppUser obj = (AppUser) session.load(AppUserImpl.class, id);
		
		return obj;

	}

	/**
	 * Method to retrieve the AppUser from database for the specified id.
	 * This getValue principle uses to load an object based on a unique key (ID).
	 * 
	 * @param session sessionObject
	 * @param id id of user object which need to get form DB.
	 * @return AppUser object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static AppUser findByPrimaryKeyByUsingGetMethod(Session session, Long id) throws HibernateException
	{

		// get hits the database or the session and returns null when no row has this id.
		AppUser obj = (AppUser) session.get(AppUserImpl.class, id);
		return obj;

	}
	
	/**
	 * This method for fetch user information for the specified user id.
	 * @param session session object.
	 * @param userId user id
	 * @return AppUser object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static AppUser findByUserId(final Session session, final String userId) throws HibernateException
	{
		AppUser obj = null;
		// userId is matched case-insensitively. uniqueResult throws if two users differ only in
		// case, and returns null if none match.
		String queryString = "from com.tcs.stest.base.entity.AppUser as appUser where lower(appUser.userId)=lower(:userId)";
		Query query = session.createQuery(queryString);
		// The result goes through the Hibernate query cache when that cache is enabled.
		query.setCacheable(true);
		query.setParameter( "userId", userId );
		obj = (AppUser)query.uniqueResult();
		return obj;
	}
	
	/**
	 * This method getUsersByUserPkCSV for gets users from the specified user pks.
	 * @param session session object.
	 * @param userPkCSV pk names
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByUserPkCSV(final Session session, String userPkCSV) throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUsersByUserCSV");
		com.tcs.stest.base.util.stestbuffer.StringBuffer userIdBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		// Returns null, not an empty collection, for a null or blank CSV. Only users whose delete
		// flag is 'N' are returned.
		if ( userPkCSV != null && !userPkCSV.trim().equals("") )
		{
			String[] userPkArray = userPkCSV.split(",");
			for ( int i = 0; i < userPkArray.length; i++ )
			{
				String userPk = userPkArray[i];
				userIdBuffer.append("'" + userPk + "'");
				userIdBuffer.append(",");
			}
			LOGGER.debug("user pk buffer : "+userIdBuffer);
			userIdBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer(userIdBuffer.substring(0, 
				( userIdBuffer.length() - 1 ) ));
			if ( userPkCSV != null) StestUtilities.convertToLong(userPkCSV);
			String queryString = "from com.tcs.stest.base.entity.AppUser as appUser where appUser.id in("+ userIdBuffer + ") and appUser.deleteFlag='N'";
			Query query = session.createQuery(queryString);
			LOGGER.debug(query.getQueryString()); 
			LOGGER.endMethodInstrument("AppUserFactory", "getUsersByUserCSV");
			return query.list();
		}
		return null;
	}
	
	/**
	 * Method to retrieve user roles specified at project level.
	 * @param session session object
	 * @param userId user id.
	 * @param projectId project id.
	 * @return Collection object 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUserRolesByProjectId(final Session session, Long userId, Long projectId)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUserRolesByProjectId");
		String queryString = "select r from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId and r.project.id=:projectId";
		Query query =  session.createQuery(queryString);
		query.setParameter( "projectId", projectId);
		query.setParameter( "userId", userId );
		LOGGER.debug(query.getQueryString()); 
		LOGGER.endMethodInstrument("AppUserFactory", "getUserListInProject");
		return query.list();
	}
	
	/**
	 * Method to find all the roles of multiple users mapped to respective project.
	 * @param session
	 * @param userPks
	 * @param projectId
	 * @return List of user roles.
	 */
	@SuppressWarnings("unchecked")
	public static List getUsersRolesByProjectId(final Session session, ArrayList<Long> userPks, Long projectId)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUsersRolesByProjectId");
		// An empty or null list is rejected, which keeps an empty IN list out of the query. Each
		// row is Object[] {user pk, role pk, role name}.
		LOGGER.debug(":@userPks : "+userPks + "  :@projectId : "+projectId);
		
		if ( userPks != null && !userPks.isEmpty() ){
			StringBuffer queryBuffer = new StringBuffer("SELECT ");		
			queryBuffer.append("appUser.id AS appUserId, role.id AS roleId, role.name AS roleName ");
			queryBuffer.append("FROM com.tcs.stest.base.entity.AppUser appUser ");
			queryBuffer.append("JOIN appUser.role role ");
			queryBuffer.append("WHERE ");
			queryBuffer.append("appUser.id IN (:userPks) ");
			queryBuffer.append("AND role.project.id = :projectId ");
			
			Query query = session.createQuery(queryBuffer.toString());
			query.setParameter( "projectId", projectId);
			query.setParameterList( "userPks", userPks );
			
			LOGGER.debug(query.getQueryString()); 
			LOGGER.endMethodInstrument("AppUserFactory", "getUsersRolesByProjectId");
			return query.list();
		}else{
			throw new IllegalArgumentException("userPks should not be null....");
		}
	}
	
	/**
	 * This method to find tester information for the specified projecId.
	 * @param session session object.
	 * @param projectId project id of project.
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getTestersForProject(final Session session, 
		Long projectId, String objectName, String teamIdCSV ) throws HibernateException
	{
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		
		if ( teamIdCSV != null ) StestUtilities.convertToLong(teamIdCSV);
		// A null or empty team CSV passes SQL null to the function.
		if ( teamIdCSV != null && !"".equalsIgnoreCase(teamIdCSV) ){
			queryBuffer.append("select * from proc_find_project_testers_details(:projectId, :objectName, '"
				+ teamIdCSV + "' ) ");
		}else{
			queryBuffer.append( "select * from proc_find_project_testers_details(:projectId, :objectName, null ) ");
		}
		// A function returning a set of records needs this column definition list. Rows are {id,
		// username}, sorted case-insensitively.
		queryBuffer.append( "as (id bigint, username text) order by lower(username) " );
		Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter( "objectName", objectName );
		query.setParameter( "projectId", projectId );
		return query.list ();
	}
	
	/**
	 * This method to check if user is dashboar user.
	 * @param session session object.
	 * @param userId user id
	 * @return boolean
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static boolean isDashboardUser(final Session session, String userId) throws HibernateException
	{
		String methodName = "isDashboardUser";
		LOGGER.startMethodInstrument("AppUserFactory", methodName);
		
		// True when the user, matched case-insensitively, has at least one non-deleted mapping to
		// a portfolio project.
		Query query =  session.createQuery(
                  "select u.id from com.tcs.stest.base.entity.AppUser2ProjectMap map "
                    + "join map.appUser u join map.project p where "
                    + "p.portfolioProject = :isPortfolioProject and "
                    + "lower(map.appUser.userId)=lower(:userId) and map.deleteFlag='N' "
                 );
		
		query.setParameter( "userId", userId );
		query.setParameter( "isPortfolioProject", true );
		List list = query.list();
		return (list.size() > 0);
	}
	
	/**
	 * This method to get the number activates users in db
	 * @param session session object.
	 * @return int obj
	 */
	public static int fetchNoOfActiveUsersExcludingSysUser(Session session)
	{
		// Counts active users and leaves out the user whose userId is '0'. The Long count is
		// narrowed to int through its string form.
		String queryString = "select count(e) from com.tcs.stest.base.entity.AppUser e where e.deleteFlag='N' and e.userId!='0'";
		Query query =  session.createQuery(queryString);
		return Integer.parseInt(query.uniqueResult().toString());
	}
	
	/**
	 *This method to get ids, user ids and names of users tagged to the specified Project.
	 * @param session session object.
	 * @param projectId project id
	 * @return Collection of arrays of objects 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection fetchUsersTaggedToProject(Session session, Long projectId) 
		throws HibernateException
	{
		Query query =  session.createQuery(
			"select u.id,u.userId,u.name from com.tcs.stest.base.entity.AppUser2ProjectMap map join map.appUser u join map.project p where " +
			 "p.id=:projectId and map.deleteFlag<> :yesFlag order by lower(u.name)" 
		);
		query.setParameter( "projectId", projectId );
		// Only the first character of C_YES_FLAG is bound. Any mapping whose flag differs from it
		// counts as active, and rows are Object[] {pk, userId, name}.
		query.setParameter( "yesFlag", com.tcs.stest.base.util.BaseConstants.C_YES_FLAG.charAt(0));
		query.setCacheable(true);
		List list =  query.list();	
		return list;
	}
	
	/**
	 * This method to get the pk of specified user id
	 * @param session session object.
	 * @param userId user id
	 * @return Long user pk
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Long findPkByUserId (Session session, String userId) throws HibernateException
	{
		// Unlike findByUserId, the match here is case-sensitive. Returns null when no user has
		// this userId.
		Query query =  session.createQuery(
			"select appUser.id from com.tcs.stest.base.entity.AppUser appUser where appUser.userId = :userId "
		);
		query.setParameter( "userId", userId );
		return (Long)query.uniqueResult();
	}
	
	/**
	 * This method to get the user id and name for the specified user pk.
	 * @param session session object.
	 * @param id user pk
	 * @return Object array of user id and name
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Object[] getValueByPrimaryKey(Session session, Long id) 
		throws HibernateException
	{

		Query query =  session.createQuery(
			"select a.userId,a.name from com.tcs.stest.base.entity.AppUser a where a.id=:id"
		);
		query.setParameter( "id", id );
		query.setCacheable(true);
		// Returns Object[] {userId, name}, or null when no user has this pk.
		return (Object[])query.uniqueResult();
	}
	
	/**
	 * This method to load users information in specified project.
	 * @param session session object.
	 * @param projectIdStr project Id
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection loadAllUserByProject(Session session, 
		String projectIdStr) throws HibernateException
	{
		Long number = null;
		try
		{
			// new Long throws NumberFormatException for null as well as for non-numeric text, so
			// both cases surface as IllegalArgumentException.
			number = new Long(projectIdStr);
		}
		catch (NumberFormatException nf)
		{
			throw new IllegalArgumentException("'"+projectIdStr+"' must be a valid integer number");
		}

		final Long projectId = number;
	     
		// Returns distinct {userId, name} pairs of users holding any role in the project, whatever
		// their delete flag.
		Query query =  session.createQuery(
			"select distinct e.userId,e.name from com.tcs.stest.base.entity.AppUser e join e.role r where r.project.id=:projectId order by e.name"
		);
		query.setParameter( "projectId", projectId );
		query.setCacheable(true);
		List list =  query.list();
		
		return list;
	}
	
	/**
	 * This method to get all users having at-least one role with
	 *  name and user_id and as id, value for tagging into a newly created teams.
	 * @param session session object.
	 * @param projectId project id
	 * @param isTeamWorkspace
	 * @param teamId
	 * @return Collection of arrays of objects 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static List getAllUsersHaveAtleastOneRole (Session session,
		Long projectId, boolean isTeamWorkspace, Long teamId) throws HibernateException
	{
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append("SELECT DISTINCT ");
		// LOWER(au.name) is selected only as the sort key, because with SELECT DISTINCT the ORDER
		// BY expression has to appear in the select list. The second column reads, for example,
		// "Ann (ann1)".
		queryBuffer.append("au.id, au.name || ' (' || au.userId || ')', LOWER(au.name) ");

		// In a team workspace only teamId is used, and a user with any role qualifies. Otherwise
		// only projectId is used, matched against the role's project.
		if (isTeamWorkspace)
		{
			queryBuffer.append("FROM com.tcs.stest.base.entity.Team2AppUser t2au ");
			queryBuffer.append("JOIN t2au.appuser au ");
		}
		else
		{
			queryBuffer.append("FROM com.tcs.stest.base.entity.AppUser au ");
		}

		queryBuffer.append("JOIN au.role r ");
		queryBuffer.append("WHERE ");

		if (isTeamWorkspace)
		{
			queryBuffer.append("t2au.team.id = :teamId ");
		}
		else
		{
			queryBuffer.append("r.project.id = :projectId ");
		}

		queryBuffer.append("ORDER BY LOWER(au.name) ");

		Query query = session.createQuery(queryBuffer.toString());
		
		// Exactly the parameter named in the clause is bound. Setting a name that does not occur
		// in the query makes Hibernate throw.
		if (isTeamWorkspace)
		{
			query.setParameter( "teamId", teamId );
		}
		else
		{
			query.setParameter("projectId", projectId);
		}
		query.setCacheable(true);
		
		return query.list();	
	}
	
	/**
	 * Method to get Ids, names of all users of product users.
	 * @param session session object
	 * @return Collection of arrays of objects 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersIdNamesArray(Session session)  throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUsersIdNamesArray");
		String queryStr = 
			"select appUser.id,appUser.name,appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where " +
				"appUser.deleteFlag='N' and appUser.productUser is true order by upper(appUser.name) asc";
		Query query =  session.createQuery( queryStr );
		LOGGER.endMethodInstrument("AppUserFactory", "getUsersIdNamesArray");
		return query.list();
	}
	
	/**
	 * Method to get Ids, names of all eligible wskadmin users of the Given Project
	 * @param session session object
	 * @param projectId project Id 
	 * @return Collection of arrays of objects 
	 * @throws HibernateException
	 */
	public static Collection getEligibleWSAdminUsersIdNamesArrayForProject( Session session,
		Long projectId )  throws HibernateException
	{
		LOGGER.startMethodInstrument( "AppUserFactory", "getUsersIdNamesArray" );
		
		// Active product users who are in no non-project team of the project. Rows are {id,
		// user_id, name}.
		StringBuffer buffer = new StringBuffer();
		buffer.append( "select au.id , au.user_id , au.name " );
		buffer.append( "from app_user  au " );
		buffer.append( "where id not in ( " );
		buffer.append( "select distinct tau.appuser_fk  from  team2app_user tau " );
		buffer.append( "join team t on t.id = tau.team_fk " );
		buffer.append( "where t.project_fk = :projectId and t.is_project_team is false " );
		buffer.append( " ) and au.product_user is true and au.delete_flag = 'N' " );
		buffer.append( "order by upper(au.name) asc" );
		
		Query query =  session.createSQLQuery( buffer.toString() );
		query.setParameter( "projectId", projectId );
		
		LOGGER.endMethodInstrument( "AppUserFactory", "getEligibleWSAdminUsersIdNamesArrayForProject" );
		return query.list();
	}
	
	/**
	 * Find the count of the Active Users.
	 * @param session session
	 * @param paginationVO query object which contains sortBy, direction etc 
	 * @return Long count of active users 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Long findCountOfActiveUsers(Session session, QueryVO paginationVO)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("findCountOfActiveUsers", "AppUserFactory");
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append("select count(p.id) from com.tcs.stest.base.entity.AppUser p" +
				" where 1=1 and p.userId !='0'");
		// Counts every user whose userId is not '0' and who matches the filter, whatever the
		// delete flag. The filter must be built and bound from the same VO, as in
		// loadUsersBasedOnPagination.
		String filterByQuery = formQueryStringForFilterBy( paginationVO );
		queryBuffer.append(filterByQuery);
		Query query =  session.createQuery(queryBuffer.toString());
		setParameterListToQueryForFilter( query, paginationVO );
		LOGGER.debug(query.getQueryString());
		List list =  query.list();	
		LOGGER.endMethodInstrument("findCountOfActiveUsers", "AppUserFactory");
		// The count query returns one row holding a Long. 0 is returned only if the list comes
		// back empty.
		if(list!= null && !list.isEmpty()){
			return new Long(list.iterator().next().toString());
		}
		return new Long(0);
	}
	
	/**
	 * Find the count of all users except the system user.
	 * @param session session
	 * @return Long count of users
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Long findCountOfAllUsers(Session session)  throws HibernateException
	{
		LOGGER.startMethodInstrument("findCountOfActiveUsers", "AppUserFactory");
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append("select count(p.id) from com.tcs.stest.base.entity.AppUser p" +
				" where 1=1 and p.userId !='0'");
		Query query =  session.createQuery(queryBuffer.toString());
		LOGGER.debug(query.getQueryString());
		List list =  query.list();	
		LOGGER.endMethodInstrument("findCountOfActiveUsers", "AppUserFactory");
		if(list!= null && !list.isEmpty()){
			return new Long(list.iterator().next().toString());
		}
		return new Long(0);
	}

	/**
	 * This method to load users as per pagination configuration.
	 * 
	 * @param session Hibernate session object
	 * @param paginationVO Query object which contains pagination details;
	 *   like sort by, sort direction and filter map.
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection loadUsersBasedOnPagination(Session session, QueryVO paginationVO)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("loadUsersBasedOnPagination", "AppUserFactory");
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append("from com.tcs.stest.base.entity.AppUser p" +
				" where 1=1 and p.userId !='0'");
		String filterByQuery = formQueryStringForFilterBy( paginationVO );
		queryBuffer.append(filterByQuery);
		// append order by clause
		queryBuffer.append(" order by ").append(paginationVO.getSortBy())
			.append(" ");
		queryBuffer.append(paginationVO.getDirection()).append(" ");
		Query query =  session.createQuery(queryBuffer.toString());
		
		// getStartIndex is a zero-based row offset and getPageSize is the row limit.
		query.setFirstResult(paginationVO.getStartIndex());
	    query.setMaxResults(paginationVO.getPageSize());
	    LOGGER.debug(query.getQueryString());
		// Binding after the paging calls is fine, as long as every parameter is set before list().
		// paginationVO must not be null here, because getSortBy is called on it unconditionally.
		setParameterListToQueryForFilter( query, paginationVO );
		LOGGER.endMethodInstrument("loadUsersBasedOnPagination", "AppUserFactory");
		return query.list();	
	}
	
	//Private method for prepare where clause
	private static String formQueryStringForFilterBy(QueryVO paginationVO){
		
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryStringBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		Map filterMap = paginationVO.getFilterMap();
		
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();;
		
		if((filterMap == null || filterMap.isEmpty()) && (filterMapsList ==null || filterMapsList.isEmpty()))
		{
			return queryStringBuffer.toString();
		}
		 // A non-empty single filter map takes precedence, and the list of maps is used only when
		 // that map is null or empty. setParameterListToQueryForFilter makes the same choice, so
		 // the clause and the bindings come from the same maps.
		 filterMapsList = new ArrayList<Map>();
		 
		if(paginationVO.getFilterMap()!= null && !paginationVO.getFilterMap().isEmpty()){
			
			filterMapsList.add(paginationVO.getFilterMap());
			
		}
		else
		{
			filterMapsList = paginationVO.getFilterMapsList();
		}
		
		if(filterMapsList != null)
		{
			Iterator<Map> itrMapsList = filterMapsList.iterator();
	
			int filterSegmentNo = 0;
			boolean isSegmentAppended = false;
			
			while (itrMapsList.hasNext()) {
					
				Map filterBy = itrMapsList.next();
				
				// Each map in the list becomes its own OR group. The segment number in the
				// parameter name keeps the same field in two groups apart, e.g. :ExtOr_0name and
				// :ExtOr_1name. setParameterListToQueryForFilter builds the same names, so both
				// loops must number the maps identically.
				String segmentORPrefix = "ExtOr_"+filterSegmentNo;
				
				if(filterBy !=null && !filterBy.isEmpty()){
					
					if(!isSegmentAppended)
					{
						// " and ((" opens both the outer group and the first segment, and the
						// closing " )" after the loop ends the outer group. Two segments filtering
						// name give roughly " and (( lower(p.name) like lower(:ExtOr_0name) ) or (
						// lower(p.name) like lower(:ExtOr_1name) ) )".
						queryStringBuffer.append(" and ((");
					}
					else
					{
						queryStringBuffer.append(" or (");
					}
					
					Iterator keySetIterator = filterBy.keySet().iterator();
					// Conditions inside one map are joined with AND. Only the segments are joined
					// with OR.
					boolean isFirstCondition = true;
					String [] filterValueArr = null;
					
					while (keySetIterator.hasNext()) 
					{
						String keyName = (String) keySetIterator.next();
						Map keyMap   = (Map) filterBy.get(keyName);
						String filterType = (String)keyMap.get("type");
						String filterValue= (String)keyMap.get("value");
						String filterComparison = (String)keyMap.get("comparison");
						LOGGER.debug("Key Name :" + keyName + ", filterType :"+filterType +" , filterValue : "+filterValue +" , filterComparison : " + filterComparison);
						String dataParamName = null;
						dataParamName=(String) UserServiceBeanImpl.dataParamsMapForUsers4Admin.get(keyName);
						
						if("string".equalsIgnoreCase(filterType))
						{
							String queryParamName = segmentORPrefix+dataParamName;
							// A string filter with an empty value emits a condition only for
							// comparison "eq", and then it checks for null. Other comparisons add
							// nothing here and bind nothing later.
							if(filterValue!= null && !"".equals(filterValue))
							{
								if (!isFirstCondition) {
									queryStringBuffer.append(" and ");
								}
								// The named parameter is bound in
								// setParameterListToQueryForFilter, which also supplies any %
								// wildcards.
								queryStringBuffer.append(" lower("+"p."+dataParamName+")"+" like lower(:"+queryParamName+") ");
								isFirstCondition = false;
							}
							else
							{
								if (filterComparison != null
										&& filterComparison.equals("eq")) {
									if (!isFirstCondition) {
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower("+"p."+dataParamName+")"+" is null");
									isFirstCondition = false;
								}
							}
								
						}
						else if("list".equalsIgnoreCase(filterType))
						{
							if ( filterValue != null ){
								// A list value holds several items separated by "~!@". For example
								// "A~!@B" with comparison eq produces " ( ','||p.x||',' like
								// '%,A,%' or ','||p.x||',' like '%,B,%' ) ".
								filterValueArr = filterValue.split("~!@");
								int length  = filterValueArr.length;
									
									for (int i = 0; i < length; i++) {
										if (i ==0) {
											if (!isFirstCondition) {
												queryStringBuffer.append(" and ");
											}
											queryStringBuffer.append(" ( ");
										}
										LOGGER.debug(" filterValueArr["+i+"] = " + filterValueArr[i]);

										// The item "isNull" is a marker and is not compared as
										// text. It turns into an is null check, or into is not
										// null under "ne".
										if ( filterValueArr[i].
												equals("isNull")){
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer
														.append(" p.")
														.append(dataParamName
																+ " is not null");
											}else{
												queryStringBuffer
														.append(" p.")
														.append(dataParamName
																+ " is null");
											}
										}else{
											// quotes are doubled so the value stays inside the string literal
											if ("ne".equalsIgnoreCase(filterComparison)) {
												// The column and the item are both wrapped in commas
												// so that only whole items of a comma-separated
												// column match. Item A then matches "A,B" but not
												// "AB".
												queryStringBuffer.append("','||p."
														+ dataParamName
														+ "||',' not like '%,"
														+ filterValueArr[i].replace("'", "''")
														+ ",%'");
											} else {
												queryStringBuffer.append("','||p."
														+ dataParamName
														+ "||',' like '%,"
														+ filterValueArr[i].replace("'", "''")
														+ ",%'");
											}
										}
										// Under "ne" the items are joined with AND, meaning the
										// column contains none of them. Otherwise they are joined
										// with OR, meaning it contains any of them.
										if (i != length - 1) {
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer.append(" and ");
											} else {
												queryStringBuffer.append(" or ");
											}
										}
										if (i == length - 1) {
											queryStringBuffer.append(" ) ");
										}
									}
							}
							isFirstCondition = false;
						}
					}
				}
				
				// The counter advances for null and empty maps too, the same way as in
				// setParameterListToQueryForFilter, so segment numbers stay aligned between the
				// two methods.
				filterSegmentNo++;
				if(filterBy !=null && !filterBy.isEmpty())
				{
					queryStringBuffer.append(" )");
					isSegmentAppended = true;
				}
			}			
			if(isSegmentAppended)
				queryStringBuffer.append(" )");
		}
		return queryStringBuffer.toString();
	}
	
	//private method to prepare the set the parameter lists to query.
	private static void setParameterListToQueryForFilter(Query query, QueryVO paginationVO){
		
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();
		if((paginationVO.getFilterMap() == null || paginationVO.getFilterMap().isEmpty()) && (filterMapsList ==null || filterMapsList.isEmpty()))
		{
			return;
		}
		
		filterMapsList = new ArrayList<Map>();
		if(paginationVO.getFilterMap()!= null && !paginationVO.getFilterMap().isEmpty()){
			
			filterMapsList.add(paginationVO.getFilterMap());
			
		}
		else
		{
			filterMapsList = paginationVO.getFilterMapsList();
		}
		
		if(filterMapsList != null)
		{
			Iterator<Map> itrMapsList = filterMapsList.iterator();
	
			int filterSegmentNo = 0;
			
			LOGGER.debug("setting query params; filterMapsList Size:" + filterMapsList.size());
			
			while (itrMapsList.hasNext()) 
			{
				Map filterMap = itrMapsList.next();
				
				String segmentORPrefix = "ExtOr_"+filterSegmentNo;
				
				LOGGER.debug("setting query params; segmentORPrefix: " + segmentORPrefix);
				
				if(filterMap !=null && !filterMap.isEmpty()){
					Iterator keySetIterator = filterMap.keySet().iterator();
					while (keySetIterator.hasNext()) 
					{
						String keyName = (String) keySetIterator.next();
						Map keyMap   = (Map) filterMap.get(keyName);
						String filterType = (String)keyMap.get("type");
						String filterValue= (String)keyMap.get("value");
						String filterComparison = (String)keyMap.get("comparison");
						
						LOGGER.debug("Key Name :" + keyName + ", filterType :"+filterType +" , filterValue : "+filterValue +" , filterComparison : " + filterComparison);
						
						// List filters are written into the clause as literals, so only string
						// filters have parameters to bind.
						if("string".equalsIgnoreCase(filterType))
						{
							String dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Admin.get(keyName);
							String filterParamName = segmentORPrefix+dataParamName;
							// Empty values are skipped here exactly as the where clause builder
							// skipped them, so each named parameter emitted there is bound once.
							if(filterValue!= null && !"".equals(filterValue))
							{
								// "eq" still runs through LIKE without wildcards, giving a
								// case-insensitive match on the whole value. "starts" and "ends"
								// add a trailing or leading %, and any other comparison adds both.
								if ("eq".equals(filterComparison)) {
									query.setParameter(filterParamName,
											filterValue);
								} else if ("starts".equals(filterComparison)) {
									query.setParameter(filterParamName,
											filterValue + "%");
								} else if ("ends".equals(filterComparison)) {
									query.setParameter(filterParamName, "%"
											+ filterValue);
								} else {
									query.setParameter(filterParamName, "%"
											+ filterValue + "%");
								}
							}
									
							}
					}
				}
									
				filterSegmentNo++;
			}
		}	
	}
	
	/**
	 * This method for getting users for the specified user names.
	 * @param session session object.
	 * @param userCSV user CSV
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByUserCSV(Session session, String userCSV) 
		throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUsersByUserCSV");
		// Returns null, not an empty collection, when the CSV yields no ids, so no empty IN list
		// is built. userId matching is exact and only active users are returned.
		HashSet<String> userIdSet = BaseUtilities.convertToSetOfStringValues(userCSV);
		if (userIdSet == null || userIdSet.isEmpty()) {
			LOGGER.endMethodInstrument("AppUserFactory", "getUsersByUserCSV");
			return null;
		}
		LOGGER.debug(":@userCSV : " + userCSV + "    :@userIdSet : " + userIdSet);
		String queryString = "from com.tcs.stest.base.entity.AppUser as appUser where appUser.userId in(:userIdSet) and appUser.deleteFlag='N'";
		Query query =  session.createQuery(queryString);
		query.setParameterList( "userIdSet", userIdSet );
		LOGGER.endMethodInstrument("AppUserFactory", "getUsersByUserCSV");
		return query.list();	
	}
	
	/**
	 * Method to get AppUser details based on the given userIds CSV
	 * (Including IN-ACTIVE Users).
	 * 
	 * @param session session object.
	 * @param userCSV
	 * @return Collection of AppUser objects.
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByUserCSVIncludingInactiveUsers(
		Session session, String userCSV) throws HibernateException
	{
		
		LOGGER.startMethodInstrument( "AppUserFactory",
			"getUsersByUserCSVIncludingInactiveUsers" );
		
		// Same as getUsersByUserCSV, including the null return for an empty set, but inactive
		// users are kept.
		HashSet<String> userIdSet = BaseUtilities
			.convertToSetOfStringValues( userCSV );
		
		if ( userIdSet == null || userIdSet.isEmpty() )
		{
			LOGGER.endMethodInstrument( "AppUserFactory", 
				"getUsersByUserCSVIncludingInactiveUsers" );
			return null;
		}
		
		LOGGER.debug( ":@userCSV : " + userCSV
			+ "    :@userIdSet : " + userIdSet );
		
		String queryString = "from com.tcs.stest.base.entity.AppUser as appUser"
			+ " where appUser.userId in(:userIdSet)";
		
		Query query =  session.createQuery( queryString );
		
		query.setParameterList( "userIdSet", userIdSet );
		
		LOGGER.endMethodInstrument( "AppUserFactory", 
			"getUsersByUserCSVIncludingInactiveUsers" );
		
		return query.list();
		
	}
	
	/**
	 * This method for getting users from the specified i.e. useful for finding users in particular projects.
	 * @param session session object.
	 * @param roleCSV CSV of roles
	 * @param projectId project Id
	 * @return Collection object 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByRoleCSV(Session session, String roleCSV, 
	Long projectId) throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUsersByRoleCSV");
		// Returns null when the CSV yields no role pks. Users with any of the roles are returned,
		// limited to active ones.
		HashSet<Long> rolePkSet = BaseUtilities.convertToSetOfLongValues(roleCSV);
		LOGGER.debug(":@roleCSV : " + roleCSV + "   :@rolePkSet : " + 
			rolePkSet + "   :@projectId : " + projectId);
		if ( rolePkSet == null || rolePkSet.isEmpty() ) 
		{
			LOGGER.endMethodInstrument("AppUserFactory", "getUsersByRoleCSV");
			return null;
		}
		String queryString = 
			"select appUser from com.tcs.stest.base.entity.AppUser as " +
				"appUser join appUser.role r where r.id in(:rolePkSet) " +
				"and appUser.deleteFlag='N'";
		Query query =  session.createQuery(queryString);
		query.setParameterList( "rolePkSet", rolePkSet );
		LOGGER.endMethodInstrument("AppUserFactory", "getUsersByRoleCSV");
		return query.list();	
	}
	
	/**
	 * This method for getting users NOT in the specified project.
	 * @param session session object.
	 * @param appUser2PlSearchVO search object with project id and delete flag
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUserListNotInProject(Session session, 
	AppUserToProjectSearchVO appUser2PlSearchVO) throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUserListNotInProject");
		Long projectId = appUser2PlSearchVO.getProjectId();
		String deleteFlag = appUser2PlSearchVO.getDeleteFlag();
		// Any mapping row to the project excludes a user, whatever the mapping's own delete flag.
		// deleteFlag from the VO filters the users themselves.
		String queryString = "from com.tcs.stest.base.entity.AppUser as " +
			"appUser where appUser.id not in (select appUser2PlMap.appUser.id " +
				"from com.tcs.stest.base.entity.AppUser2ProjectMap " +
				"appUser2PlMap where appUser2PlMap.project.id = :projectId) " +
				"and appUser.deleteFlag = :deleteFlag and appUser.productUser = true order by upper(appUser.name) asc";
		Query query =  session.createQuery(queryString);
		query.setParameter( "projectId", projectId);
		query.setParameter( "deleteFlag", deleteFlag);
		LOGGER.endMethodInstrument("AppUserFactory", "getUserListNotInProject");
		return query.list();
	}
	
	/**
	 * This method for getting user roles that are specified with the projects other than the specified project.
	 * @param session session object.
	 * @param userId user pk
	 * @param projectId project pk
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUserRolesNotInProjectId(
		final Session session, 
		Long userId, 
		Long projectId)
	throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUserRolesNotInProjectId");
		// Roles with no project are never returned, because comparing null with <> is never true.
		String queryString = "select r from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId and r.project.id<>:projectId";
		Query query =  session.createQuery(queryString);
		query.setParameter( "projectId", projectId);
		query.setParameter( "userId", userId );
		LOGGER.debug(query.getQueryString()); 
		LOGGER.endMethodInstrument("AppUserFactory", "getUserRolesNotInProjectId");
		return query.list();	
	}
	
	/**
	 * This method for getting user roles for users in all projects.
	 * @param session session object.
	 * @param userId user pk
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUserRolesInAllProject(
		final Session session, 
		Long userId)
	throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUserRolesInAllProject");
		String queryString = "select r from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId";
		Query query =  session.createQuery(queryString);
		query.setParameter( "userId", userId );
		LOGGER.debug(query.getQueryString()); 
		LOGGER.endMethodInstrument("AppUserFactory", "getUserRolesInAllProject");
		return query.list();	
	}
	
	/**
	 * This method for getting users for the specified role.
	 * @param session session object.
	 * @param roleId role id
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByRole(final Session session, Long roleId)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getUserByRole");
		String queryString = 
			"select appUser from com.tcs.stest.base.entity.AppUser as appUser " +
			"join appUser.role r where r.id=:roleId and appUser.deleteFlag='N'";
		Query query =  session.createQuery(queryString);
		query.setParameter( "roleId", roleId);
		LOGGER.debug(query.getQueryString()); 
		LOGGER.endMethodInstrument("AppUserFactory", "getUserByRole");
		return query.list();	
	}
	
	/**
	 * Method to fetch the users id's, names, example [100111,testUser1,testUser1](type ids,names,ids)
	 * who are all eligible for tagging in the NEXT STEP of the respective workflow transaction.
	 * 
	 * @param session
	 * @param routingDefnId
	 * @param teamId
	 * @return List of records(in array of objects) like  { [100111,testUser1,testUser1], [100112,testUser2,testUser2] }
	 * @throws HibernateException
	 */
	public static List findUsersInNextStepRoles( Session session, Long routingDefnId, Long teamId )
			throws HibernateException
	{
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
				.append("select distinct us.id, us.user_id, us.name,lower(us.name) from routing_definition rd ")
				.append("join pending_txn_step2routing_defin toStep on toStep.routing_definitions_fk=rd.id ")
				.append("join role2transaction_steps role on role.transaction_steps_fk= toStep.pending_txn_step_fk ")
				.append("join appuser2role user2role on user2role.role_fk=role.role_fk ")
				.append("join app_user us on us.id=user2role.appuser_fk");
		// The team join and its filter are added only when teamId is given, and the binding below
		// follows the same test. Inactive users are not excluded here.
		if (teamId != null) {
			queryBuffer.append(" join team2app_user team on team.appuser_fk=us.id");
		}
		queryBuffer.append(" where rd.id = :routingDefnId");
		if (teamId != null) {
			queryBuffer.append(" and team.team_fk=:teamId");
		}
		queryBuffer.append(" order by lower(us.name) ");

		final Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("routingDefnId", routingDefnId);
		if (teamId != null) {
			query.setParameter("teamId", teamId);
		}
		return query.list();
	}
	
	
	/**
	 * Method to fetch the users id's, names, example [100111,testUser1,testUser1](type ids,names,ids)
	 * who are all eligible for tagging in the CURRENT STEP of the respective workflow transaction.
	 * 
	 * @param session
	 * @param projectId
	 * @param stepName
	 * @param entityName
	 * @param sourceUserId
	 * @param teamId
	 * @return List of records(in array of objects)
	 * @throws HibernateException
	 */
	public static List findUsersInCurrentStepRoles( Session session, Long projectId, String stepName
		, String entityName, String sourceUserId, Long teamId ) throws HibernateException
	{
		
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer
			.append("select distinct user.id, user.userId, user.name,lower(user.name) from com.tcs.stest.base.entity.workflow.WorkflowEntity we ")
			.append("join we.transaction.transactionStep ts ")
			.append("join ts.role role ")
			.append("join role.appuser user ");
		// The team joins, the sourceUserId check and the matching bindings are added only for
		// non-null arguments. Binding a parameter absent from the query would throw.
		if( teamId != null ){
			queryBuffer.append("join user.team2AppUser team2AppUser ");
			queryBuffer.append("join team2AppUser.team team ");
		}
		queryBuffer.append("where we.project.id = :projectId and we.entityType.domainValue = :entityName and ts.name = :stepName ");
		if( sourceUserId != null ){
			// Excludes the given user by exact, case-sensitive userId. lower(user.name) is
			// selected so that DISTINCT can sort by it.
			queryBuffer.append( "and user.userId <> :sourceUserId ");
		}
		
		if( teamId != null ){
			queryBuffer.append( "and team.id = :teamId ");
		}
		
		queryBuffer.append("order by lower(user.name)");
		
	    final Query query =  session.createQuery( queryBuffer.toString() );
	    
	    query.setParameter( "projectId",projectId );
	    query.setParameter( "entityName",entityName );
	    query.setParameter( "stepName", stepName );
	    if( sourceUserId != null ){
	    	query.setParameter( "sourceUserId", sourceUserId );
	    }
	    if( teamId != null ){
	    	query.setParameter( "teamId", teamId );
	    }
	    
		return query.list();
	}
	
	/**
	 * Method to get UserNames From AppUser Table with Input as UsersIdset  
	 * @param session 
	 * @param usersIdset user pks
	 * @return List ofUserNames  
	 */
	public static List getUserNamesByUserIdSet(final Session session , final HashSet<Long> usersIdset ) 			
	{
		StringBuffer queryBuffer = new StringBuffer();				
		// The display name has no space before the bracket, e.g. "Ann(ann1)", unlike the " (" form
		// in getAllUsersHaveAtleastOneRole.
		queryBuffer.append( "SELECT ap.id as id  ,ap.name||'('||ap.user_id||')'  as displayname from app_user ap where ap.id IN  (:usersIdset) order by ap.id" );
		final Query query = session.createSQLQuery ( queryBuffer.toString() );		
		query.setParameterList("usersIdset", usersIdset);	
		return query.list();		
	}

	
	/**
	 * Method to get detail of all admin users
	 * @param session
	 * @return Collection object 
	 */
	public static Collection fetchAllAdminUsers(
		Session session)
	{
		
		// Rows are {emailId, userId} for every user with admin flag 'Y', active or not.
		Query query =  session.createQuery(
			"select appUser.emailId , appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.adminFlag = 'Y'");
		return query.list();
		
	}
	
	/**
	 * This method for getting team ids and names for a user in a project.
	 * @param session session object.
	 * @param userId user pk
	 * @param projectId project Id
	 * @return List object
	 */
	public static List getTeamNamesByUserAndProjectId(Session session, Long userId, Long projectId){
		StringBuffer queryBuffer = new StringBuffer();
		// The project filter sits in the ON clause of an inner join, so it acts the same as a
		// WHERE condition. Rows are {team pk, team name}.
		queryBuffer.append("select t.id, t.name from team t inner join team2app_user ta on ta.team_fk=t.id and ta.appuser_fk=:appuserFk and t.project_fk=:projectFk");
	    final Query query =  session.createSQLQuery( queryBuffer.toString() );
		query.setParameter( "appuserFk",userId );
		query.setParameter( "projectFk",projectId );
		return query.list();
	}
	/**
	 * This method to get team information of the given users in specified project.
	 * @param session session object.
	 * @param userPks user pks
	 * @param projectId project Id
	 * @return List object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	@SuppressWarnings("unchecked")
	public static List getTeaminfoByUsersAndProjectId(final Session session, ArrayList<Long> userPks, Long projectId)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("AppUserFactory", "getTeaminfoByUsersAndProjectId");
		LOGGER.debug(":@userPks : "+userPks + "  :@projectId : "+projectId);
		// An empty or null list is rejected, as in getUsersRolesByProjectId. Each row is Object[]
		// {user pk, team pk, team name}.
		if ( userPks != null && !userPks.isEmpty() ){
			StringBuffer queryBuffer = new StringBuffer("SELECT ");
			queryBuffer.append("team2AppUser.appuser_fk AS appUserId, team.id AS teamId, team.name AS teamName ");
			queryBuffer.append("FROM team team ");
			queryBuffer.append("JOIN team2app_user team2AppUser ON team2AppUser.team_fk = team.id ");
			queryBuffer.append("WHERE ");
			queryBuffer.append("team2AppUser.appuser_fk IN (:userPks) ");
			queryBuffer.append("AND team.project_fk = :projectId ");					
			final Query query = session.createSQLQuery(queryBuffer.toString());
			query.setParameter( "projectId", projectId);
			query.setParameterList( "userPks", userPks );			
			LOGGER.debug(query.getQueryString()); 	
			LOGGER.endMethodInstrument("AppUserFactory", "getTeaminfoByUsersAndProjectId");
			return query.list();	
		}else{
			throw new IllegalArgumentException("userPks should not be null....");
		}		
	}
	
	/**
	 * Method for removing the team mappings of the given user in the given project.
	 * 
	 * @param session
	 * @param userId user pk
	 * @param projectId project id.
	 * @return row count.
	 */ 
	public static int deleteTeam2AppUserEntityByUserId(Session session, Long userId, Long projectId){
		StringBuffer queryBuffer = new StringBuffer();
		// This native bulk delete goes straight to the table. Team2AppUser objects already loaded
		// in this session are not updated, and mappings in other projects stay. Returns the number
		// of rows deleted.
		queryBuffer.append("delete from team2app_user where team2app_user.appuser_fk=:appuserFk and team2app_user.team_fk in (select id from team where team.project_fk=:project_fk)");
		final Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter( "appuserFk",userId );
		query.setParameter( "project_fk",projectId );
	    int rowCount = query.executeUpdate();
	    return rowCount;
	}
	/**
	 * Method for getting option view details.
	 * @param session
	 * @param userId
	 * @return String object.
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static String getOptionViewDetails(Session session, String userId)
	throws HibernateException,Exception{
		
		LOGGER.debug("in APPUSERfactory");
		
		Query query =  session.createSQLQuery(
			"select p.home_page from user_profile p join app_user a on a.id=p.appuser_fk where a.user_id=:userId"
		);
		query.setParameter( "userId", userId );
		String returnValue = null;
		// Returns the user's home page, or null when there is no profile. uniqueResult throws if
		// the user has more than one profile row.
		Object obj = query.uniqueResult();
		if ( obj != null ){
			returnValue = obj.toString();
		}
			
		return returnValue;
	}
	
	/**
	 * This method to get users information in specified project.
	 * @param session session object.
	 * @param projectId project Id
	 * @param roleId role id
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection fetchUsersTaggedToProjectByRole(Session session, Long projectId, Long roleId)
		throws HibernateException
	{
		LOGGER.debug("in APPUSERfactory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select u.email_id, u.user_id,u.id from app_user2_project_map map join app_user u on u.id = " +
				"map.app_user_fk join project p on p.id =map.project_fk join appuser2role r on r.appuser_fk = u.id " +
				"where r.role_fk =:roleId and p.id =:projectId and map.delete_flag<> :yesFlag order by lower(u.name)");
		final Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter( "projectId", projectId );
		// Here the whole C_YES_FLAG string is bound against the native column. Rows are {email_id,
		// user_id, id}.
		query.setParameter( "yesFlag", com.tcs.stest.base.util.BaseConstants.C_YES_FLAG );
		query.setParameter( "roleId", roleId );
		List list =  query.list();	
		LOGGER.debug("exiting APPUSERfactory");
		return list;
		
	}
	
	/**
	 * Method to get the team pks of the given user in the given project.
	 * @param session
	 * @param userId user pk
	 * @param projectId project id
	 * @return List of team pks
	 */
	public static List getAllocatedTeamFormProject(Session session, Long userId, Long projectId){
		StringBuffer queryBuffer = new StringBuffer();
		// Returns only the team pks of the user's mappings within this project.
		queryBuffer.append("select  team2app_user.team_fk from team2app_user where team2app_user.appuser_fk=:appuserFk and team2app_user.team_fk in (select id from team where team.project_fk=:project_fk)");
		final Query query = session.createSQLQuery( queryBuffer.toString() );
		query.setParameter( "appuserFk",userId );
		query.setParameter( "project_fk",projectId );
	    return query.list();
	}
	
	/**
	 * Method to get the configured allowed mail domain names.
	 * @param session
	 * @return configured value, or null if not present
	 */
	public static String findAllowedDoaminNamesForEmailValidation(Session session){
		String returnValue = null;
		StringBuffer queryBuffer = new StringBuffer();
		String allowedDomainKey = "mail.allowed.domain";
		if(allowedDomainKey !=null){
			queryBuffer.append("select value from config_properties where key=:allowedDomainKey");
			final Query query = session.createSQLQuery( queryBuffer.toString() );
			query.setParameter( "allowedDomainKey",allowedDomainKey );
			// Returns null when no config_properties row has this key.
			Object obj = query.uniqueResult();
			if ( obj != null ){
				returnValue = obj.toString();
			}
		}
		return returnValue;
	}
	
	/**
	 * Method to check if an active user exists with an email in the given domain.
	 * @param session
	 * @param emailDomainName
	 * @return true if such a user exists
	 */
	public static boolean findIfUserExistsInParticularEmailDomain(Session session, String emailDomainName){
		boolean returnValue = false;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT count(*) FROM app_user ");
		queryBuffer.append( "where email_id LIKE :emailDomainPattern" );
		queryBuffer.append( " AND delete_flag='N' and user_id!='0'" );
		final Query query = session.createSQLQuery( queryBuffer.toString() );
		// A domain of example.com becomes %example.com, which matches any active address ending
		// with it. The user whose userId is '0' is not counted.
		query.setParameter( "emailDomainPattern", "%" + emailDomainName );
	    int rowCount = Integer.parseInt(query.uniqueResult().toString());
	    if(rowCount >0){
	    	returnValue = true;
	    }
	    return returnValue;
	}
	
	/**
	 * Method to get detail of all project admin users
	 * @param session
	 * @return Collection object 
	 */
	public static Collection fetchAllProjectAdminUsers(
		Session session)
	{
		// Covers users who are project admin on at least one mapping in any project, whatever the
		// mapping's delete flag.
		Query query =  session.createQuery(
			"select appUser.emailId , appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.id in " +
			"(select appUser2PlMap.appUser.id from com.tcs.stest.base.entity.AppUser2ProjectMap appUser2PlMap where appUser2PlMap.projectAdminFlag = 'Y')");
		return query.list();
	}
	
	/**
	 * Method to check if an active user exists with an email outside all the given domains.
	 * @param session
	 * @param emailDomainNames
	 * @return true if such a user exists
	 */
	public static boolean findIfUserExistsOtherThanGivenEmailDomain(Session session, String[] emailDomainNames){
		boolean returnValue = false;
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT count(*) FROM app_user where");
		if(emailDomainNames !=null && emailDomainNames.length>0){
			// Each domain gets its own parameter, emailDomain0, emailDomain1 and so on. Joining
			// with AND counts a user only if the address ends with none of them. Rows with a null
			// email_id are never counted.
			for(int i=0; i<emailDomainNames.length; i++){
				if(i==0){
					queryBuffer.append(" email_id NOT LIKE :emailDomain"+ i);
				}else{
					queryBuffer.append(" AND email_id NOT LIKE :emailDomain"+ i);
				}
			}
			
		}
		queryBuffer.append( " AND delete_flag='N' and user_id!='0'" );
		LOGGER.debug("Before executing query==>");
		LOGGER.debug(queryBuffer.toString());
		final Query query = session.createSQLQuery( queryBuffer.toString() );
		if(emailDomainNames !=null){
			for(int i=0; i<emailDomainNames.length; i++){
				query.setParameter( "emailDomain" + i, "%" + emailDomainNames[i] );
			}
		}
	    int rowCount = Integer.parseInt(query.uniqueResult().toString());
	    if(rowCount >0){
	    	returnValue = true;
	    }
	    return returnValue;
	}
	
	/**
	 * This method to load all active users except the system user.
	 * @param session session object.
	 * @param paginationVO query object with optional sort by and direction
	 * @return Collection object
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection loadUsersListForCportal(Session session, QueryVO paginationVO)
		throws HibernateException
	{
		LOGGER.startMethodInstrument("loadUsersListForCportal", "AppUserFactory");
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append("from com.tcs.stest.base.entity.AppUser p" +
				" where 1=1 and p.userId !='0' and p.deleteFlag='N'");
		// append order by clause
		if ( paginationVO != null && paginationVO.getSortBy() != null &&
			paginationVO.getDirection() != null ){
			queryBuffer.append(" order by ").append(paginationVO.getSortBy())
			.append(" ");
			queryBuffer.append(paginationVO.getDirection()).append(" ");
		}
		Query query =  session.createQuery(queryBuffer.toString());
		LOGGER.debug(query.getQueryString());
		LOGGER.endMethodInstrument("loadUsersBasedOnPagination", "AppUserFactory");
		return query.list();	
	}
	
	/**
	 * Method to get AppUser objects for the given user pks.
	 * @param session 
	 * @param usersIdList user pks
	 * @return Collection of AppUser objects
	 */
	public static Collection getUserDetailsByUserIdSet(final Session session , final ArrayList<Long> usersIdList )
	{
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		queryBuffer.append( "from com.tcs.stest.base.entity.AppUser appUser " +
			"where appUser.id in (:usersIdList)" );
		LOGGER.debug("usersIdList=====>"+usersIdList);
		LOGGER.debug("Querry =======>"+queryBuffer.toString());
		// Inactive users are included. Ids with no matching user are simply absent from the
		// result.
		final Query query =  session.createQuery( queryBuffer.toString() );		
		query.setParameterList("usersIdList", usersIdList);	
		LOGGER.debug(query.getQueryString());
		return query.list();	
	}

	/**
	 * Method to check if the given user is an admin user.
	 * @param session
	 * @param userId
	 * @return true if the user has the admin flag set
	 */
	public static boolean isSuperAdmin(Session session, String userId)
	{
		// userId is matched case-insensitively, and the delete flag is not checked.
		Query query =  session.createQuery(
			"select appUser.id from com.tcs.stest.base.entity.AppUser as appUser where appUser.adminFlag = 'Y' " +
			"and lower(appUser.userId) = lower(:userId)");
		query.setParameter( "userId", userId );
		return query.list().size() > 0;
	}
	
	/**
	 * This method for getting users for the specified role
	 * @param session session object.
	 * @param roleId role pk.
	 * @param teamId team pk.
	 * @param isProjectTeam - whether it is project team or not.
	 * @param isTeamWorkspace - whether it is team workspace or not.
	 * @param projectTeamId - project_team reference id.
	 * @return Collection object 
	 * @throws HibernateException in case of any hibernate exception.
	 */
	public static Collection getUsersByRoleAndProjectAndTeam(Session session, Long roleId, Long teamId
		, boolean isProjectTeam, boolean isTeamWorkspace, Long projectTeamId )
		throws HibernateException
	{
		LOGGER.startMethodInstrument( "AppUserFactory", "getUsersByRoleAndProjectAndTeam" );
		
		LOGGER.debug( "roleId>>>>> : " + roleId  );
		LOGGER.debug( "teamId>>>>> : " + teamId );
		LOGGER.debug( "isTeamWorkspace>>>>> : " + isTeamWorkspace );
		LOGGER.debug( "isProjectTeam>>>>> : " + isProjectTeam );
		LOGGER.debug( "ProjectTeamId>>>>> : " + projectTeamId );
		
		com.tcs.stest.base.util.stestbuffer.StringBuffer queryBuffer = new com.tcs.stest.base.util.stestbuffer.StringBuffer();
		// The inner joins drop users that have no team mapping. DISTINCT collapses the repeated
		// rows a user gets from several roles or teams.
		queryBuffer.append("select distinct(appUser) from com.tcs.stest.base.entity.AppUser as appUser join appUser.role role ");
		queryBuffer.append("join appUser.team2AppUser teamToAppUser join teamToAppUser.team team ");
	    queryBuffer.append("where role.id = :roleId and appUser.deleteFlag='N' ");
	    // Team workspace and the default case produce the same clause. Only a project team
	    // restricts to teamId alone, and projectTeamId is bound exactly when the clause contains
	    // it.
	    if( isTeamWorkspace ){
	    	queryBuffer.append("and (team.id  = :teamId or team.id  = :projectTeamId) ");
	    }else if( isProjectTeam ){
	    	queryBuffer.append("and team.id = :teamId ");
	    }else{
	    	queryBuffer.append("and (team.id  = :teamId or team.id  = :projectTeamId) ");
	    }
	    
		Query query =  session.createQuery( queryBuffer.toString() );
		
		query.setParameter( "roleId", roleId );
		query.setParameter( "teamId", teamId );
		
		if( isTeamWorkspace ){
			query.setParameter( "projectTeamId", projectTeamId );
		}else if( !isProjectTeam ){
			query.setParameter( "projectTeamId", projectTeamId );
	    }
		
		LOGGER.debug( query.getQueryString() ); 
		LOGGER.endMethodInstrument( "AppUserFactory", "getUsersByRoleAndProjectAndTeam" );
		return query.list();	
		
	}
}
