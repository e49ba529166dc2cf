/*
 * Static Hibernate query helpers for application users, their project mappings, roles and workflow
 * participants; every method runs against a Session the caller has opened, and none of them
 * commits or closes it. Most methods run one HQL or native SQL query and return entities, a single
 * value, or rows of Object[] projections. The paginated admin list is built in several steps:
 * findCountOfActiveUsers and loadUsersBasedOnPagination take a fixed base query, append the
 * fragment from formQueryStringForFilterBy, and then bind values through
 * setParameterListToQueryForFilter. Those two helpers must walk the filter maps in the same order
 * and produce the same parameter names.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.service.UserServiceBeanImpl;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.AppUserToProjectSearchVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserImpl;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Declared abstract and holds only static members, so it is used through its static methods and
 * never instantiated.
 */
public abstract class AppUserFactory {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AppUserFactory.class.getName());

	/**
	 * Accepts one identifier that starts with a letter or underscore and may go on with letters,
	 * digits, underscores or dots. For example "name" and "p.userId" match, but "name desc" or
	 * "name;x" do not, because spaces and other symbols are outside the class.
	 */
	private static final Pattern SORT_FIELD_PATTERN = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	/**
	 * Trims the value before checking it, so " name " becomes "name". A null sortBy becomes the
	 * empty string, which fails the pattern, so a missing sort field throws
	 * IllegalArgumentException rather than producing an empty order by.
	 */
	private static String toSortField(String sortBy) {
		String field = sortBy == null ? "" : sortBy.trim();
		if (!SORT_FIELD_PATTERN.matcher(field).matches()) {
			throw new IllegalArgumentException("Invalid sort field: " + sortBy);
		}
		return field;
	}

	/**
	 * Only "desc" (any case, after trimming) gives "desc". Null, an empty string, "DESCENDING" or
	 * any other value gives "asc", so the order by clause always ends with one of these two
	 * keywords.
	 */
	private static String toSortDirection(String direction) {
		return (direction != null && "desc".equalsIgnoreCase(direction.trim())) ? "desc" : "asc";
	}
	
	/**
	 * Builds a new in-memory AppUserImpl from the given values; it is not saved to the session and
	 * no id is assigned here.
	 */
	public static AppUser create(String userId, String name, String emailId, String password, String deleteFlag
			, String ldapUserValue,String adminFlag) {
		AppUser object = new AppUserImpl();
		object.setUserId(userId);
		object.setName(name);
		object.setEmailId(emailId);
		object.setPassword(password);
		object.setDeleteFlag(deleteFlag);
		object.setLdapUserValue(ldapUserValue);
		object.setAdminFlag(adminFlag);
		return object;
	}

	public static AppUser findByPrimaryKey(Session session, Long id) throws HibernateException {
		// Hibernate's load may return an uninitialised proxy without going to the database, so a
		// missing id surfaces only when the proxy is first used, not at this call.
		AppUser object = (AppUser) session.load(AppUserImpl.class, id);
		return object;
	}

	public static Object[] getValueByPrimaryKey(Session session, Long id) throws HibernateException {
		// Returns a two-element row {userId, name}, or null when no user has this id; with
		// setCacheable the result can come from Hibernate's query cache when that cache is
		// enabled.
		Query query = session.createQuery("select a.userId,a.name from com.tcs.stest.base.entity.AppUser a where a.id=:id");
		query.setParameter("id", id);
		query.setCacheable(true);
		return (Object[]) query.uniqueResult();
	}

	public static String getUserIdByPrimaryKey(Session session, Long id) throws HibernateException {
		Query query = session.createQuery("select a.userId from com.tcs.stest.base.entity.AppUser a where a.id=:id");
		query.setParameter("id", id);
		return (String) query.uniqueResult();
	}

	public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException {
		// Runs the database's nextval function on the named sequence. The result is converted
		// through toString so the Long is built the same way whatever numeric type the driver
		// returns.
		Query query = session.createSQLQuery("select nextval('" + sequenceName + "');");
		return new Long(query.uniqueResult().toString());
	}

	public static AppUser findByUserId(Session session, String userId) throws HibernateException {
		// The match ignores case on both sides. If two users' ids differ only in case,
		// uniqueResult throws instead of picking one.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser as appUser where lower(appUser.userId)=lower(:userId)");
		query.setCacheable(true);
		query.setParameter("userId", userId);
		return (AppUser) query.uniqueResult();
	}

	public static AppUser findByUserIdAndProjectId(Session session, String userId, String projectIdStr) throws HibernateException
	{
		// The project id arrives as text and is turned into a Long by the shared helper, with
		// "projectId" passed as the argument name.
		Long projectId = ReqAndTestCaseServiceUtilities.parseLongArgument(projectIdStr, "projectId");
		// Matches only users whose deleteFlag is N and who have a mapping row for the project; the
		// mapping row's own deleteFlag is not checked here.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser as appUser where lower(appUser.userId)=lower(:userId) and " +
										  "appUser.id in (select appUser2PlMap.appUser.id from com.tcs.stest.base.entity.AppUser2ProjectMap appUser2PlMap where appUser2PlMap.project.id = :projectId) " + 
										  "and appUser.deleteFlag = :deleteFlag order by upper(appUser.name) asc");
		
		query.setParameter("userId", userId);
		query.setParameter("projectId", projectId);
		query.setParameter("deleteFlag", "N");
		return (AppUser) query.uniqueResult();
	}

	public static Collection loadAllUserByProject(Session session,String projectIdStr) throws HibernateException {
		Long projectId = ReqAndTestCaseServiceUtilities.parseLongArgument(projectIdStr,"projectId");
		// Membership comes from the user's roles in the project, not from the project mapping
		// table. Each row is {userId, name}, and distinct collapses users who hold several roles
		// in the same project. The user's deleteFlag is not filtered.
		Query query = session.createQuery("select distinct e.userId,e.name from com.tcs.stest.base.entity.AppUser e join e.role r where r.project.id=:projectId order by e.name");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}

	public static Long getIdByUserIdAndProject(Session session, String userId,Long projectId) throws HibernateException {
		// Unlike findByUserId, the userId comparison here is case-sensitive, and only mappings
		// whose deleteFlag is N count.
		Query query = session.createQuery("select u.id from com.tcs.stest.base.entity.AppUser2ProjectMap map join map.appUser u join map.project p where p.id=:projectId and u.userId=:userId and map.deleteFlag='N'");
		query.setParameter("projectId", projectId);
		query.setParameter("userId", userId);
		return (Long) query.uniqueResult();
	}
	
	/**
	 * Counts with exactly the same filter fragment and bound values as loadUsersBasedOnPagination,
	 * so the total matches the rows the pages can show. The user's deleteFlag is not part of the
	 * base condition.
	 */
	public static Long findCountOfActiveUsers(Session session, ALMQueryVO paginationVO) throws HibernateException {
		
		LOGGER.startMethodInstrument("findCountOfActiveUsers","AppUserFactory");
		StringBuffer queryBuffer = new StringBuffer();
		// The constant 1=1 and the userId '0' exclusion give a fixed where clause, so the filter
		// fragment can always start with " and ".
		queryBuffer.append("select count(p.id) from com.tcs.stest.base.entity.AppUser p where 1=1 and p.userId !='0'");

		String filterByQuery = formQueryStringForFilterBy(paginationVO);
		queryBuffer.append(filterByQuery);
		Query query = session.createQuery(queryBuffer.toString());

		// Parameters can be bound only after the query text, with the filter fragment, has been
		// parsed into the Query.
		setParameterListToQueryForFilter(query, paginationVO);
		LOGGER.debug(query.getQueryString());
		List list = query.list();
		LOGGER.endMethodInstrument("findCountOfActiveUsers","AppUserFactory");

        // A count query returns one row. It is parsed through toString, and 0 is returned if the
        // list is null or empty.
        if(list != null && !list.isEmpty()){
        	return new Long(list.iterator().next().toString());
        } else {
		        return new Long(0);
        }
	}
	
	/**
	 * Same base count as findCountOfActiveUsers but without any filter, so it gives the unfiltered
	 * total for the admin list.
	 */
	public static Long findCountOfAllUsers(Session session) throws HibernateException {
		
		LOGGER.startMethodInstrument("findCountOfActiveUsers","AppUserFactory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("select count(p.id) from com.tcs.stest.base.entity.AppUser p where 1=1 and p.userId !='0'");
		Query query = session.createQuery(queryBuffer.toString());
		LOGGER.debug(query.getQueryString());
		List list = query.list();
		LOGGER.endMethodInstrument("findCountOfActiveUsers","AppUserFactory");

        if(list != null && !list.isEmpty()){
        	return new Long(list.iterator().next().toString());
        } else {
		        return new Long(0);
        }
	}
	
	
	/**
	 * Builds "from AppUser p where ... [filters] order by <field> <asc|desc>", then applies
	 * paging. For example startIndex 20 and pageSize 10 return the 21st to 30th matching rows in
	 * that order.
	 */
	public static Collection loadUsersBasedOnPagination(Session session, ALMQueryVO paginationVO) throws HibernateException {

		LOGGER.startMethodInstrument("loadUsersBasedOnPagination","AppUserFactory");
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("from com.tcs.stest.base.entity.AppUser p where 1=1 and p.userId !='0'");
		String filterByQuery = formQueryStringForFilterBy(paginationVO);
		queryBuffer.append(filterByQuery);
		// The sort field is concatenated into the HQL only after toSortField has checked it
		// against the identifier pattern; an invalid value throws before any query is created.
		queryBuffer.append(" order by ").append(toSortField(paginationVO.getSortBy())).append(" ");
		queryBuffer.append(toSortDirection(paginationVO.getDirection())).append(" ");
		Query query = session.createQuery(queryBuffer.toString());
		query.setFirstResult(paginationVO.getStartIndex());
		query.setMaxResults(paginationVO.getPageSize());
		LOGGER.debug(query.getQueryString());
		// Binding after setFirstResult and setMaxResults is fine; all that matters is that every
		// named parameter is bound before list() runs.
		setParameterListToQueryForFilter(query, paginationVO);
		LOGGER.endMethodInstrument("loadUsersBasedOnPagination","AppUserFactory");    
		
		return query.list();
	}
	
	// Each filter map forms one bracketed segment; segments are joined with "or".
	private static String formQueryStringForFilterBy(ALMQueryVO paginationVO) {

		// Returns an empty string when neither filterMap nor filterMapsList has entries. When
		// filterMap is non-empty it is used alone and filterMapsList is ignored; otherwise the
		// list is used. Each entry maps a filter key to a map with "type", "value" and
		// "comparison".
		StringBuffer queryStringBuffer = new StringBuffer();

		Map filterMap = paginationVO.getFilterMap();
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();
		if ((filterMap != null && !filterMap.isEmpty()) || (filterMapsList != null && !filterMapsList.isEmpty())) {
			
			filterMapsList = new ArrayList<Map>();
			if ((paginationVO.getFilterMap() != null) && (! paginationVO.getFilterMap().isEmpty())) {
				filterMapsList.add(paginationVO.getFilterMap());
			} else {
				filterMapsList = paginationVO.getFilterMapsList();
			}
			
			if(filterMapsList != null) {
				Iterator<Map> itrMapsList= filterMapsList.iterator();
				// The segment number advances for every map, including null or empty ones, so
				// prefix ExtOr_N always matches the map's position in the list. The binder counts
				// the same way.
				int filterSegmentNo = 0;
				boolean isSegmentAppended = false;
				while (itrMapsList.hasNext()) {
					Map filterBy = itrMapsList.next();

					// Example result for two maps, a string filter on name and then a list filter
					// on status with value "a~!@isNull": " and (( lower(p.name) like
					// lower(:ExtOr_0name)  ) or ( ( ','||p.status||',' like :ExtOr_1status_0 or
					// p.status is null )  ) )".
					String segmentORPrefix = "ExtOr_"+filterSegmentNo;

					if ((filterBy != null && !filterBy.isEmpty()) ) {
						if(!isSegmentAppended){
							queryStringBuffer.append(" and ((");
						} else {
							queryStringBuffer.append(" or (");
						}
						
						Iterator keySetIterator = filterBy.keySet().iterator();
						// Conditions inside one segment are joined with " and "; this flag stops a
						// leading " and " before the first condition.
						boolean isFirstCondition = true ;
						String[] filterValueArr = null;
						while (keySetIterator.hasNext()) {
							String keyName = (String) keySetIterator.next();
							Map keyMap = (Map) filterBy.get(keyName);
							String filterType = (String) keyMap.get("type");
							String filterValue = (String) keyMap.get("value");
							String filterComparison = (String) keyMap.get("comparison");
							LOGGER.debug("Key Name :" + keyName+ ", filterType :"+ filterType + " , filterValue : "+ filterValue + " , filterComparison : "+ filterComparison);
	
							// The filter key is turned into the property name used after "p." and
							// in the parameter name through the user service's admin key map.
							String dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Admin.get(keyName);
							// A string filter with a value becomes a case-insensitive like, with
							// the wildcard pattern supplied later by the binder. With no value and
							// comparison "eq" it becomes an is null test. With no value and any
							// other comparison nothing is added, and the next condition is still
							// treated as the first.
							if ("string".equalsIgnoreCase(filterType)) {
								String queryParamName = segmentORPrefix + dataParamName;
								if (filterValue != null && !"".equals(filterValue)) {
									if (!isFirstCondition) {
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower(p." + dataParamName+ ") like lower(:"+ queryParamName + ") ");
									isFirstCondition = false ;
								} else if (filterComparison != null
										&& filterComparison.equals("eq")) {
									if (!isFirstCondition) {
										queryStringBuffer.append(" and ");
									}
									queryStringBuffer.append(" lower(p." + dataParamName+ ") is null");
									isFirstCondition = false ;
								}
	
							} else if ("list".equalsIgnoreCase(filterType)) {
								if (filterValue != null) {
									// List values are separated by "~!@". Each item adds one
									// clause inside a bracket that opens at the first item and
									// closes after the last.
									filterValueArr = filterValue.split("~!@");
									int length = filterValueArr.length;
									for (int i = 0; i < length; i++) {
										if (i == 0) {
											if (!isFirstCondition) {
												queryStringBuffer.append(" and ");
											}
											queryStringBuffer.append(" ( ");
										}
										LOGGER.debug(" filterValueArr[" + i + "] = "+ filterValueArr[i]);
										// The literal item "isNull" becomes an is null or is not
										// null test and needs no bound parameter, so the binder
										// skips it as well.
										if (filterValueArr[i].equals("isNull")) {
											if ("ne".equalsIgnoreCase(filterComparison)) {
												queryStringBuffer.append(" p.").append(
														dataParamName + " is not null");
											} else {
												queryStringBuffer.append(" p.").append(
														dataParamName + " is null");
											}
										} else {
											// Each other item gets its own parameter suffixed with
											// its index, e.g. ExtOr_1status_0 and ExtOr_1status_2
											// for items 0 and 2.
											String listParamName = segmentORPrefix + dataParamName + "_" + i;
											if ("ne".equalsIgnoreCase(filterComparison)) {
												// Commas are added around the stored column so a
												// comma-separated stored value can be matched
												// element by element. Stored "a,b" becomes ",a,b,",
												// which matches the bound pattern "%,b,%" but not
												// "%,ab,%".
												queryStringBuffer.append("','||p." +dataParamName + "||',' not like :"+ listParamName);
											} else {
												queryStringBuffer.append("','||p." +dataParamName + "||',' like :"+ listParamName);
											}
	
										}
										if (i != length - 1) {
											// For "ne" every item must miss the column, so clauses
											// are joined with and; otherwise any matching item is
											// enough, so they are joined with or.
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
								isFirstCondition = false ;
							}
						}
					}
					filterSegmentNo++ ;
					// Closes the segment only when one was opened for this map, so null or empty
					// maps add no text at all.
					if ((filterBy != null && !filterBy.isEmpty()) ) {
						queryStringBuffer.append(" )");
						isSegmentAppended = true;
					}
				}
				// Closes the outer bracket opened with " and ((" when at least one segment was
				// written.
				if (isSegmentAppended) {
					queryStringBuffer.append(" )");
				}
			}

			return queryStringBuffer.toString();

			
		} else {
			return queryStringBuffer.toString();
		}
	}

	/**
	 * Mirrors formQueryStringForFilterBy. It picks the same maps, numbers segments the same way
	 * and gives each value to the same parameter name the builder wrote. A renamed or added
	 * parameter must change in both methods, or the query will have an unbound or unknown name.
	 */
	private static void setParameterListToQueryForFilter(Query query,ALMQueryVO paginationVO) {

		Map filterMap = paginationVO.getFilterMap();
		ArrayList<Map> filterMapsList = paginationVO.getFilterMapsList();

		if ((filterMap != null && !filterMap.isEmpty()) || (filterMapsList != null && !filterMapsList.isEmpty())) {

			filterMapsList = new ArrayList<Map>();
			if ((paginationVO.getFilterMap() != null) && (! paginationVO.getFilterMap().isEmpty())) {
				filterMapsList.add(paginationVO.getFilterMap());
			} else {
				filterMapsList = paginationVO.getFilterMapsList();
			}

			if(filterMapsList != null) {
				Iterator<Map> itrMapsList= filterMapsList.iterator();
				LOGGER.debug("setting query params; filterMapsList Size:"+filterMapsList.size());
				int filterSegmentNo = 0;
				while (itrMapsList.hasNext()) {
					Map filterMap1 = itrMapsList.next();
					String segmentORPrefix = "ExtOr_"+filterSegmentNo ;
					LOGGER.debug("setting query params; segmentORPrefix: "+segmentORPrefix)    ;
					if ((filterMap1 != null && !filterMap1.isEmpty()) ) {

						Iterator keySetIterator = filterMap1.keySet().iterator();
						while (keySetIterator.hasNext()) {
							String keyName = (String) keySetIterator.next();
							Map keyMap = (Map) filterMap1.get(keyName);
							String filterType = (String) keyMap.get("type");
							String filterValue = (String) keyMap.get("value");
							String filterComparison = (String) keyMap.get("comparison");
							LOGGER.debug("Key Name :" + keyName+ ", filterType :"+ filterType + " , filterValue : "+ filterValue + " , filterComparison : "+ filterComparison);

							if ("string".equalsIgnoreCase(filterType)) {
								// Names are bound only for string filters with a non-empty value,
								// which is the only string case where the builder wrote a like
								// parameter.
								String dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Admin.get(keyName);
								String filterParamName = segmentORPrefix + dataParamName;
								
								if (filterValue != null && !"".equals(filterValue)) { 
									// The comparison picks the like pattern. For value "jo": "eq"
									// gives "jo", "starts" gives "jo%", "ends" gives "%jo", and
									// any other value gives "%jo%". Since the query applies
									// lower() to both sides, all of these ignore case.
									if ("eq".equals(filterComparison)) {
										query.setParameter(filterParamName, filterValue);
									} else if ("starts".equals(filterComparison)) {
										query.setParameter(filterParamName,	filterValue + "%");
									} else if ("ends".equals(filterComparison)) {
										query.setParameter(filterParamName, "%"	+ filterValue);
									} else {
										query.setParameter(filterParamName, "%"	+ filterValue + "%");
									}
								}
							} else if ("list".equalsIgnoreCase(filterType)) {
								if (filterValue != null) {
									String dataParamName = (String) UserServiceBeanImpl.dataParamsMapForUsers4Admin.get(keyName);
									String[] filterValueArr = filterValue.split("~!@");
									for (int i = 0; i < filterValueArr.length; i++) {
										// Skips "isNull" items because the builder wrote no
										// parameter for them. Every other item at index i is bound
										// as "%," + item + ",%" to the same indexed name.
										if (!filterValueArr[i].equals("isNull")) {
											query.setParameter(segmentORPrefix + dataParamName + "_" + i, "%," + filterValueArr[i] + ",%");
										}
									}
								}
							}								
						}
					}
					filterSegmentNo++ ;
				}
			}
		}
		
	}
	/**
	 * Returns users whose deleteFlag equals the one in the search object and who have no mapping
	 * row for the project. Any mapping row excludes the user, including one whose own deleteFlag
	 * is set.
	 */
	public static Collection getUserListNotInProject(Session session, AppUserToProjectSearchVO appUser2PlSearchVO) throws HibernateException  {
		LOGGER.startMethodInstrument("AppUserFactory","getUserListNotInProject");
		Long projectId=appUser2PlSearchVO.getProjectId();
		String deleteFlag=appUser2PlSearchVO.getDeleteFlag();
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser as appUser where appUser.id not in (select appUser2PlMap.appUser.id from com.tcs.stest.base.entity.AppUser2ProjectMap appUser2PlMap where appUser2PlMap.project.id = :projectId) and appUser.deleteFlag = :deleteFlag order by upper(appUser.name) asc");					
        query.setParameter("projectId",projectId);
        query.setParameter("deleteFlag",deleteFlag);
		LOGGER.endMethodInstrument("AppUserFactory","getUserListNotInProject");
		return query.list();
	}
	/**
	 * Returns the Role entities the user holds whose project is the given project; the user is
	 * matched by primary key, not by userId.
	 */
	public static Collection getUserRolesByProjectId(Session session,Long userId,Long projectId)throws HibernateException{
		 LOGGER.startMethodInstrument("AppUserFactory","getUserRolesByProjectId");		    	
	    	Query query = session.createQuery("select r from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId and r.project.id=:projectId");
	        query.setParameter("projectId",projectId);
	        query.setParameter("userId",userId);
	        LOGGER.debug(query.getQueryString());
	        LOGGER.endMethodInstrument("AppUserFactory","getUserListInProject");	        
	    	return 	query.list();

	}

	/**
	 * Removes the user's rows from the appuser2role join table for every role belonging to the
	 * project. Because this is native SQL, role collections already loaded in the session are not
	 * updated by it.
	 */
	public static void removeUserRolesByProjectId(Session session,Long userId,Long projectId)throws HibernateException{
		LOGGER.startMethodInstrument("AppUserFactory","removeUserRolesByProjectId");
		Query query = session.createSQLQuery("delete from appuser2role where appuser_fk = :userId and role_fk in ( select id from role where project_fk = :projectId )");
		query.setParameter("userId",userId);
		query.setParameter("projectId",projectId);
		query.executeUpdate();
		LOGGER.endMethodInstrument("AppUserFactory","removeUserRolesByProjectId");
	}

	public static Collection getUsersIdNamesArray(Session session)throws HibernateException{
		LOGGER.startMethodInstrument("AppUserFactory","getUsersIdNamesArray");		    	
	    // Rows are {id, name, userId} for users whose deleteFlag is N, sorted by name ignoring
	    // case.
	    Query query = session.createQuery("select appUser.id,appUser.name,appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.deleteFlag='N' order by upper(appUser.name) asc");
	    LOGGER.endMethodInstrument("AppUserFactory","getUsersIdNamesArray");	        
		return 	query.list();

	}

	public static Collection getUserRolesNotInProjectId(Session session, Long userId, Long projectId)throws HibernateException{
		LOGGER.startMethodInstrument("AppUserFactory","getUserRolesNotInProjectId");		    	
		// The opposite of getUserRolesByProjectId: roles the user holds in every project except
		// the given one.
		Query query = session.createQuery("select r from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId and r.project.id<>:projectId");
		query.setParameter("projectId",projectId);
		query.setParameter("userId",userId);
		LOGGER.debug(query.getQueryString());
		LOGGER.endMethodInstrument("AppUserFactory","getUserRolesNotInProjectId");	        
		return 	query.list();
	
	}	

	public static Long findPkByUserId(Session session, String userId) throws HibernateException {
		// Exact, case-sensitive userId match, returning the primary key or null when there is no
		// such user.
		Query query = session.createQuery("select appUser.id from com.tcs.stest.base.entity.AppUser appUser where appUser.userId = :userId ");
		query.setParameter("userId", userId);
		
		return (Long) query.uniqueResult();
	}

	public static List findUsersInNextStepRoles(Session session, Long routingDefnId) throws HibernateException {
		// Returns users in the role of the routing definition's pending step. Each row is {id,
		// userId, name, lower(name)}; the lowercased name is also selected because the order by
		// uses it alongside distinct.
		Query query = session.createQuery("select distinct user.id, user.userId, user.name,lower(user.name) " +
				"from com.tcs.stest.base.entity.workflow.RoutingDefinition rd " +
				"join rd.pendingTxnStep toStep join toStep.role role join role.appuser user where rd.id = :routingDefnId " + 
				"order by lower(user.name)");
		query.setParameter("routingDefnId", routingDefnId);
		return query.list();
	}
	
	public static List findUsersInCurrentStepRoles(Session session, Long projectId, String stepName,String entityName, String sourceUserId) throws HibernateException {
		// Returns users in the role of the named transaction step for workflow entities of the
		// given entity type in the project, leaving out the user given as sourceUserId. Rows have
		// the same four columns as findUsersInNextStepRoles.
		Query query = session.createQuery("select distinct user.id, user.userId, user.name,lower(user.name) from com.tcs.stest.base.entity.workflow.WorkflowEntity we join we.transaction.transactionStep " +
																"ts  join ts.role role join role.appuser user where we.project.id = :projectId and " +
																"we.entityType.domainValue = :entityName " +
																"and ts.name = :stepName " + 
																"and user.userId <> :sourceUserId " +
																"order by lower(user.name)");
		query.setParameter("projectId", projectId);
		query.setParameter("entityName", entityName);
		query.setParameter("stepName", stepName);
		query.setParameter("sourceUserId", sourceUserId);
		return query.list();
	}
	
   	public static Collection fetchAllUserForProject(Session session, String projectId) throws HibernateException {
		// With a join and no select clause, Hibernate returns each row as an Object[] holding the
		// AppUser and the joined Role, so a user appears once per role in the project.
		Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser e join e.role r where r.project.id=:projectId");
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}
   	
   	
   	public static Collection getUsersByRole(Session session, Long roleId) throws HibernateException {
		LOGGER.startMethodInstrument("AppUserFactory","getUserByRole");
		// Only users whose deleteFlag is N are returned for the role.
		Query query = session.createQuery("select appUser from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where r.id=:roleId and appUser.deleteFlag='N'");		
		query.setParameter("roleId", roleId);
		LOGGER.debug(query.getQueryString());
		LOGGER.endMethodInstrument("AppUserFactory","getUserByRole");	        
		return 	query.list();

	}
   	
   	public static Collection getUsersByUserCSV(Session session, String userCSV) throws HibernateException {
			LOGGER.startMethodInstrument("AppUserFactory","getUsersByUserCSV");
			// The CSV is turned into a set of user ids, so duplicate ids in the input give one
			// parameter value each.
			HashSet<String> userIdSet  = StestUtilities.convertToSetOfStringValues(userCSV);
			if(userIdSet != null && (! userIdSet.isEmpty())){
				Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser as appUser where appUser.userId in(:userIdSet)" +
							" and appUser.deleteFlag='N'");		
				query.setParameterList("userIdSet", userIdSet);
				
				LOGGER.endMethodInstrument("AppUserFactory","getUsersByUserCSV");	        
				return query.list();
			}else{
				LOGGER.endMethodInstrument("AppUserFactory","getUsersByUserCSV");	        
				// Returns null, not an empty collection, when the CSV gives no ids, so callers
				// must check for null.
				return null;
			}
		}
   	
   	
   	public static Collection getUsersByRoleCSV(Session session, String roleCSV,Long projectId) throws HibernateException {
	    LOGGER.startMethodInstrument("AppUserFactory","getUsersByRoleCSV");
	 	// The CSV is turned into a set of role primary keys. The projectId argument is only
	 	// written to the debug log; the query filters by role ids and the user's deleteFlag.
	 	HashSet<Long> rolePkSet  = StestUtilities.convertToSetOfLongValues(roleCSV);
	 	LOGGER.debug(":@roleCSV : "+roleCSV+"   :@rolePkSet : "+rolePkSet+"   :@projectId : "+projectId);
		if(rolePkSet != null && (! rolePkSet.isEmpty())){
			Query query = session.createQuery("select appUser from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where r.id in(:rolePkSet)" +
							" and appUser.deleteFlag='N'");		
			query.setParameterList("rolePkSet", rolePkSet);
				
			LOGGER.endMethodInstrument("AppUserFactory","getUsersByRoleCSV");	        
			return query.list();
		}else{
			LOGGER.endMethodInstrument("AppUserFactory","getUsersByRoleCSV");	        
			// As in getUsersByUserCSV, an empty or missing role set gives null.
			return null;
		}
	}

	public static int fetchNoOfUsersLogged(Session session) {
		// Counts users whose loginFlag is Y; the count is parsed through toString into an int.
		Query query = session.createQuery("select count(e) from com.tcs.stest.base.entity.AppUser e where e.loginFlag='Y'");
		return Integer.parseInt(query.uniqueResult().toString());
	}

	public static boolean validateUserForRole(Session session,Long[] roleIds,String userId)throws HibernateException {
		// Returns true when the user holds at least one of the given roles; distinct keeps a user
		// who holds several of them to a single row for uniqueResult.
		Query query = session.createQuery("select  distinct appUser.id from com.tcs.stest.base.entity.AppUser as appUser " +
				"join appUser.role as r where r.id in (:roleIds) and appUser.userId=:userId");
		query.setParameter("userId", userId);
		query.setParameterList("roleIds", roleIds);
		return (query.uniqueResult() != null);
	}

	public static int fetchNoOfActiveUsers(Session session) {
		// Counts users whose deleteFlag is N, including the row whose userId is '0'.
		Query query = session.createQuery("select count(e) from com.tcs.stest.base.entity.AppUser e where e.deleteFlag='N'");
		return Integer.parseInt(query.uniqueResult().toString());
	}
	
	public static int fetchNoOfActiveUsersExcludingSysUser(Session session) {
		// Same as fetchNoOfActiveUsers but leaves out the row whose userId is '0', matching the
		// base condition used by the paginated admin list.
		Query query = session.createQuery("select count(e) from com.tcs.stest.base.entity.AppUser e where e.deleteFlag='N' and e.userId!='0'");
		return Integer.parseInt(query.uniqueResult().toString());
	}

	public static Collection fetchUsersTaggedToProject(Session session,Long projectId) throws HibernateException {
		// Rows are {id, userId, name} for mappings whose deleteFlag is N, sorted by name ignoring
		// case, and may be served from the query cache.
		Query query = session.createQuery("select u.id,u.userId,u.name from com.tcs.stest.base.entity.AppUser2ProjectMap map join map.appUser u join map.project p where p.id=:projectId and map.deleteFlag='N' order by lower(u.name)");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);
		List list = query.list();
		return list;
	}
	
	public static Collection fetchUserNamesTaggedToProject(Session session,Long projectId) throws HibernateException {
		// Rows are {name, userId}, in the same order as the query returns them, since no order by
		// is given.
		Query query = session.createQuery("select u.name , u.userId from com.tcs.stest.base.entity.AppUser2ProjectMap map join map.appUser u join map.project p where p.id=:projectId and map.deleteFlag='N'");
		query.setParameter("projectId", projectId);
		List list = query.list();
		return list;
	}
	
	public static Collection getProjectUsersforWorkflowDiscussion(Session session, Long projectId, Character deleteFlag,
			String discussionUserIdCSV) throws HibernateException {

		// Parsed only to check that the CSV holds numeric ids before it goes into the SQL
		if(discussionUserIdCSV != null){
		 	StestUtilities.convertToLong(discussionUserIdCSV);
		}
		
		// Native SQL rows {id, user_id, name} for users with an active mapping to the project,
		// leaving out every id listed in the CSV.
		String queryString = "select user1.id,user1.user_id,user1.name from app_user user1 join app_user2_project_map map on user1.id=map.app_user_fk where map.delete_flag='N' and map.project_fk =:projectId and user1.id not in ("+ discussionUserIdCSV +") " ;
		Query query = session.createSQLQuery(queryString);
		query.setParameter("projectId",projectId);
		return query.list();

	}
	
	public static List getWorkflowDiscussionHost(Session session, Long projectId,Long hostId) throws HibernateException {
		
		// Returns the host's native row if the host has an active mapping to the project, or an
		// empty list otherwise.
		String queryString = "select user1.id,user1.user_id,user1.name from app_user user1 join app_user2_project_map map on user1.id=map.app_user_fk where map.delete_flag='N' and map.project_fk =:projectId and user1.id =:hostId " ;
		Query query = session.createSQLQuery(queryString);
		query.setParameter("projectId",projectId);
		query.setParameter("hostId",hostId);
		return query.list();

	}

	public static Integer validateUsersInCsv(Session session,Long [] userCsv)throws HibernateException{

		// Counts how many of the given ids exist in app_user. Duplicates in the array count once,
		// so [5, 5] with user 5 present gives 1, not 2.
		String queryString = " select count(app_user.id) from app_user where app_user.id in (:userCsv) ";
		Query query = session.createSQLQuery(queryString);
		query.setParameterList("userCsv", userCsv);
		return new Integer(query.uniqueResult().toString());

	}
	
	public static String findUserId(Session session, Long userPK) throws HibernateException {
		// Returns the same value as getUserIdByPrimaryKey: the userId for a primary key, or null.
		Query query = session.createQuery("select appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.id = :userPK");
		query.setParameter("userPK",userPK);
		return (String) query.uniqueResult();
	}
	
	public static Collection getUserRolesIdByProjectId(Session session,Long userId,Long projectId)throws HibernateException{
		 LOGGER.startMethodInstrument("AppUserFactory","getUserRolesIdByProjectId");		    	
	    	// Like getUserRolesByProjectId, but each row is {id, name} instead of a Role entity.
	    	Query query = session.createQuery("select r.id,r.name from com.tcs.stest.base.entity.AppUser as appUser join appUser.role r where appUser.id=:userId and r.project.id=:projectId");
	        query.setParameter("projectId",projectId);
	        query.setParameter("userId",userId);
	        LOGGER.debug(query.getQueryString());
	        LOGGER.endMethodInstrument("AppUserFactory","getUserRolesIdByProjectId");	        
	    	return 	query.list();

	}
	
	public static Collection fetchAllAdminUsers(Session session){
       // Rows are {emailId, userId} for every user whose adminFlag is Y, whatever their
       // deleteFlag.
       Query query = session.createQuery("select appUser.emailId , appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.adminFlag = 'Y'");
       return query.list();
	}
	
	public static boolean isSuperAdmin(Session session, String userId){
		Query query = session.createQuery("select appUser.id from com.tcs.stest.base.entity.AppUser as appUser where appUser.adminFlag = 'Y' and lower(appUser.userId) = lower(:userId)");
		query.setParameter("userId",userId);
		// Counts the matching rows instead of calling uniqueResult, so two ids that differ only in
		// case do not cause an exception.
		return query.list().size() > 0; 
	}
	
	public static Collection fetchAllProjectAdminUsers(Session session){
       // Returns users with a projectAdminFlag of Y on a mapping to any project; neither the
       // mapping's nor the user's deleteFlag is checked.
       Query query = session.createQuery("select appUser.emailId , appUser.userId from com.tcs.stest.base.entity.AppUser as appUser where appUser.id in " +
      		 "(select appUser2PlMap.appUser.id from com.tcs.stest.base.entity.AppUser2ProjectMap appUser2PlMap where appUser2PlMap.projectAdminFlag = 'Y')");
       return query.list();
	}
	
	public static boolean isDashboardUser(Session session, String userId) throws HibernateException {
		LOGGER.startMethodInstrument("AppUserFactory", "isDashboardUser");
		// True when the user, matched ignoring case, has an active mapping to at least one project
		// whose portfolioProject flag is true.
		Query query = session.createQuery("select u.id from com.tcs.stest.base.entity.AppUser2ProjectMap map join map.appUser u join map.project p where p.portfolioProject = :isPortfolioProject and lower(map.appUser.userId)=lower(:userId) and map.deleteFlag='N' ");
		query.setParameter("userId", userId);
		query.setParameter("isPortfolioProject", true);
		return query.list().size() > 0;
	}
	
    /**
     * Returns distinct {id, userId} rows for everyone who authored a version, audit entry or
     * report of one entity. The from clause and the where clause are chosen by the same
     * entity-type tests in the same order, so each where clause uses the alias its own from clause
     * declared. For example "BLOG-ENTITY-TYPE-STORY" selects Backlog joined to its creator and
     * filters on backlogId and project.
     */
    public static  List  getEntityModifiedUsers(Session session, String  entityType, String entityId, Long projectId) throws HibernateException {
    	
    	LOGGER.debug("inside the getEntityModifiedUsers entityType========= "+entityType+"=======entityId========= "+entityId);
		
    	StringBuffer queryBuffer = new StringBuffer();
    	queryBuffer.append(" select distinct modUser.id, modUser.userId ");
    	
    	// Requirement types are tested in their own if, separate from the else-if chain below, so
    	// a requirement type also reaches that chain's final else and its debug messages.
    	if(entityType.startsWith("REQ-ENTITY-TYPE-")){
    		queryBuffer.append(" from com.tcs.stest.alm.entity.req.RequirementVersion reqver ");
    		queryBuffer.append(" left outer join reqver.requirement req ");
    		queryBuffer.append(" left outer join reqver.createdBy modUser ");
    	}    	
    	
    	if (entityType.startsWith("BLOG-ENTITY-TYPE-")) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.backlog.Backlog backlog ");
    		queryBuffer.append(" left outer join backlog.createdBy modUser ");
    	} else if ("Test Case".equals(entityType)) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.tcase.TestCaseVersion tcver ");
    		queryBuffer.append(" left outer join tcver.testCase tcase ");
    		queryBuffer.append(" left outer join tcver.createdBy modUser ");
        	
    	} else if ("COL-ENTITY-TYPE-DEFECT".equals(entityType)) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.defect.DefectAudit defaudit ");
    		queryBuffer.append(" left outer join defaudit.modifiedBy modUser ");
        	
    	} else if ("COL-ENTITY-TYPE-DOC".equals(entityType)) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.document.DocumentVersion docver ");
    		queryBuffer.append(" left outer join docver.document doc ");
    		queryBuffer.append(" left outer join docver.createdBy modUser ");
        	
    	} else if ("COL-ENTITY-TYPE-WORKFLOW-DISCUSSION".equals(entityType)) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.workflow.WorkflowDiscussion wfDisc ");
    		queryBuffer.append(" left outer join wfDisc.createdBy modUser ");
        	
    	} else if (entityType.startsWith("PORTFOLIO-BLOG-ENTITY-TYPE-")) {    		
    		queryBuffer.append(" from com.tcs.stest.alm.entity.backlog.portfolio.PortfolioBacklog portfolio_backlog ");
    		queryBuffer.append(" left outer join portfolio_backlog.createdBy modUser ");
        	    	
    	} else if (entityType.startsWith("COL-ENTITY-TYPE-SOURCECODE-ISSUE")) {    		
    		// Source-code issues use the reporter and defects use the audit entry's modifier; the
    		// other types use the version's creator.
    		queryBuffer.append(" from com.tcs.stest.alm.entity.issue.IssueCommon is_com ");
    		queryBuffer.append(" left outer join is_com.reportedBy modUser ");
        	
    	} else {
    		LOGGER.debug("entity type not found");
    		LOGGER.debug("COL-ENTITY-TYPE-SOURCECODE-ISSUE");
    	}    	
    	
    	if(entityType.startsWith("REQ-ENTITY-TYPE-")){
    		queryBuffer.append(" where req.reqId = :entityId and req.project.id = :projectId");
    	}
    	
    	if (entityType.startsWith("BLOG-ENTITY-TYPE-")) {    		
    		queryBuffer.append(" where backlog.backlogId = :entityId and backlog.project.id = :projectId");
    		
    	} else if ("Test Case".equals(entityType)) {    		
    		queryBuffer.append(" where tcase.caseId = :entityId  and tcase.project.id = :projectId");
    		
    	} else if ("COL-ENTITY-TYPE-DEFECT".equals(entityType)) {    		
    		queryBuffer.append(" where defaudit.defect.defectId = :entityId and defaudit.defect.project.id = :projectId");
    		
    	} else if ("COL-ENTITY-TYPE-DOC".equals(entityType)) {    		
    		queryBuffer.append(" where doc.docId = :entityId  and doc.project.id= :projectId");
    		
    	} else if ("COL-ENTITY-TYPE-WORKFLOW-DISCUSSION".equals(entityType)) {    		
    		queryBuffer.append(" where wfDisc.discussionId = :entityId  and wfDisc.project.id= :projectId");
    		
    	} else if (entityType.startsWith("PORTFOLIO-BLOG-ENTITY-TYPE-")) {    		
    		queryBuffer.append(" where portfolio_backlog.portfolioBacklogId = :entityId and portfolio_backlog.project.id = :projectId");
    		    	
    	} else if (entityType.startsWith("COL-ENTITY-TYPE-SOURCECODE-ISSUE")) {    		
    		queryBuffer.append(" where is_com.issueId = :entityId and is_com.project.id = :projectId");
    		
    	}
    	
		Query query = session.createQuery(queryBuffer.toString());
		// entityId is bound as a string and compared with each entity's business id (reqId,
		// backlogId, caseId and so on); projectId limits the match to one project.
		query.setParameter("entityId",entityId);
		query.setParameter("projectId",projectId);
		return query.list();
		
	}
    
    public static  List  getDiscRepliedUsers(Session session, Long discTopicId) throws HibernateException {
    	
    	LOGGER.debug("inside the getDiscRepliedUsers discTopicId " +discTopicId);
		
    	StringBuffer queryBuffer = new StringBuffer();
    	// Returns distinct {id, userId} rows for the authors of replies to one discussion topic;
    	// replies with no creator give a row of nulls because of the outer join.
    	queryBuffer.append(" select distinct modUser.id, modUser.userId ");
    	queryBuffer.append(" from com.tcs.stest.collaboration.entity.wall.DiscussionTopicReply discReply ");
		queryBuffer.append(" left outer join discReply.topic discTopic ");
		queryBuffer.append(" left outer join discReply.createdBy modUser ");
		queryBuffer.append(" where discTopic.id = :discTopicId ");
		
		Query query = session.createQuery(queryBuffer.toString());
		query.setParameter("discTopicId",discTopicId);
		return query.list();
		
	}
     
    public static Collection getUsersByUserPkCSV(Session session, String userPkCSV) throws HibernateException {
 		LOGGER.startMethodInstrument("AppUserFactory","getUsersByUserCSV");
 		
 		// Collects the CSV ids as quoted literals for the in list, e.g. "3,7" becomes "'3','7',".
 		StringBuffer userIdBuffer = new StringBuffer();
 		
			// A null or blank CSV returns null without running a query.
			if(userPkCSV != null && (! (userPkCSV.trim().equals("")) )){
				
			// Parsed only to check that the CSV holds numeric ids before it goes into the query
			if(userPkCSV != null){
				StestUtilities.convertToLong(userPkCSV);
			}
			String[] str = userPkCSV.split(",");

			for(int i=0;i<str.length;i++){
				String string = str[i];
				userIdBuffer.append("'"+string+"'");
				userIdBuffer.append(",");
			}
			
			LOGGER.debug("user pk buffer : "+userIdBuffer);
			// Drops the trailing comma, turning "'3','7'," into "'3','7'" before it goes into the
			// in clause.
			userIdBuffer = new StringBuffer(userIdBuffer.substring(0,userIdBuffer.length()-1));
				Query query = session.createQuery("from com.tcs.stest.base.entity.AppUser as appUser where appUser.id in("+userIdBuffer+")" +
							" and appUser.deleteFlag='N'");
			LOGGER.debug(query.getQueryString());	
			LOGGER.endMethodInstrument("AppUserFactory","getUsersByUserCSV");	        
			return query.list();
		}else{
			return null;
		}
	}
    
}
