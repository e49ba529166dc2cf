/*
 * Static lookups for roles and the users linked to them, mixing HQL on the Role entity with native
 * SQL on the app_user, appuser2role, role and dictionary tables. Every query method runs on the
 * caller's Session and never opens, commits or closes it. The two bulk user-list methods share one
 * shape. Each parses the comma-separated role ids with toIdList and joins a fixed query head to a
 * group-by tail. It may splice in one case-insensitive like filter taken from the QueryVO filter
 * map, then binds only the placeholders that made it into the text.
 */
package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.QueryVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RoleFactory {
	/**
	 * Used only for debug traces of the filter entries read in the two bulk user-list methods.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(RoleFactory.class.getName());
	// Filter keys of the bulk role users list and their app_user columns, as in the alm UserServiceBeanImpl.
	private static final Map FILTER_KEY_TO_COLUMN = new HashMap();
	static {
		// A filter key missing from this map gives a null column name, which is concatenated as
		// the text "null" into the SQL.
		FILTER_KEY_TO_COLUMN.put("id", "id");
		FILTER_KEY_TO_COLUMN.put("userId", "user_id");
		FILTER_KEY_TO_COLUMN.put("name", "name");
	}
	
	/** Creates an instance of RoleImpl. */
	public static Role create(String name, String description,
			String isAdmin) {

		// Only builds the object in memory; it is neither saved nor attached to any session here.
		Role object = new RoleImpl();
		object.setName(name);
		object.setDescription(description);
		object.setIsAdmin(isAdmin);
		return object;
	}

	/** 
	 * Finds a RoleImpl by its primary key. 
		Use this method when we are sure that role exist for 
		the specified id.  
		@param session
		@param id
		@return Role
	 * @throws HibernateException Propagates exceptions from Hibernate Layer
	 */
	public static Role findByPrimaryKey (Session session, Long id) 
		throws HibernateException {
		
		// Session.load may hand back an uninitialised proxy without hitting the database, so a
		// missing id surfaces as ObjectNotFoundException only when the proxy is first read.
		Role object = (Role) session.load(RoleImpl.class, id);
		return object;
	}

	/**   Finds a RoleImpl by its primary key using Get method. Use this 
		load method when we are not sure if 
		role-instance exist for the specified id.  
		@param session
		@param id
		@return Role
		@throws HibernateException Propagates exceptions from Hibernate Layer
	*/
	public static Role findByPrimaryKeyByUsingGetMethod (Session session, Long id) 
		throws HibernateException {
		
		// Session.get queries right away (or uses the session cache) and returns null when no row
		// has this id.
		Role object = (Role) session.get(RoleImpl.class, id);
		return object;
	}

	/**
	 * get the role names for specific clientId
	 * @param session
	 * @param clientId mandatory
	 * @return a collection of role instances
	 * @throws HibernateException
	 */


	public static Collection findRoleNamesByClientId(Session session,
			Long clientId) throws HibernateException {
		// Returns whole Role entities, not just names, sorted by name.
		Query query = session.createQuery("from com.tcs.stest.base.entity.Role r"
				+ " where r.client.id = :clientId order by r.name");
		query.setParameter("clientId", clientId);
		return query.list();
	}

	
	
	public static Collection findRolesInTransaction(Session session,
			Long transactionId) throws HibernateException {
		// Each row is an Object[] of {id, name}. Distinct is needed because a role joined to
		// several steps of the same transaction would otherwise repeat.
		Query query = session.createQuery("select distinct r.id, r.name from com.tcs.stest.base.entity.Role r"
				+ " join r.transactionSteps ts where ts.transaction.id = :transactionId");
		query.setParameter("transactionId", transactionId);
		return query.list();
	}

	/**
	 * function to find the roles defined for a particular Project
	 * 
	 * @param projectId
	 *            id of the project
	 * @return collection of roles
	 */
	public static Collection findRolesForProject(Session session, Long projectId)
			throws HibernateException {

		String queryStr = "select distinct r.id, r.name"
				+ " from com.tcs.stest.base.entity.Role r"
				+ " where r.project.id = :projectId";

		Query queryObj = session.createQuery(queryStr);
		queryObj.setParameter("projectId", projectId);
		// Lets Hibernate reuse results from its query cache when that cache is enabled in the
		// configuration.
		queryObj.setCacheable(true);
		return queryObj.list();
	}
	
	public static Collection findRoleNamesByProjectId(Session session,
			Long projectId) throws HibernateException {
		Query query = session
				.createQuery("from com.tcs.stest.base.entity.Role r"
						+ " where r.project.id = :projectId order by r.name");
		query.setParameter("projectId", projectId);
		return query.list();

	}

	public static Long findRoleForProjectAndRoleName(Session session, 
			Long projectId, String name)
			throws HibernateException {
		
		// The name match ignores case, so "Tester" and "tester" hit the same row.
		String queryStr = "select  r.id"
			+ " from com.tcs.stest.base.entity.Role r"
			+ " where r.project.id = :projectId and lower(r.name) = lower(:name)";

	Query queryObj = session.createQuery(queryStr);
	queryObj.setParameter("projectId", projectId);
	queryObj.setParameter("name", name);
	
	// uniqueResult gives null when no role matches and throws NonUniqueResultException when two or
	// more do.
	return (Long) queryObj.uniqueResult();
		
	}
	
	public static List findRoleIdForProjectAndRoleName(Session session, 
			Long projectId, String name)
			throws HibernateException {
		
		// Despite the method name, this selects full Role entities; the list is empty when nothing
		// matches and may hold several roles.
		String queryStr = " from com.tcs.stest.base.entity.Role r where r.project.id = :projectId and lower(r.name) = lower(:name)";
				
		Query queryObj = session.createQuery(queryStr);
		queryObj.setParameter("projectId", projectId);
		queryObj.setParameter("name", name);
		
		return queryObj.list();
		
	}
	
	/**
	 * Returns Object[] rows {id, user_id, name} of project users who hold every listed role. With
	 * roleIds "3, 7" and rolesCount 2, a user linked to role 3 and role 7 has two join rows and
	 * passes having count(*)=2, while a user with only role 7 has one and is dropped.
	 */
	public static List getUsersInRolesList(Session session,String projectId,String roleIds, Long rolesCount,QueryVO queryVO) throws HibernateException {

		if(roleIds!=null){
			StestUtilities.convertToLong(roleIds);
		}
		List roleIdList = toIdList(roleIds);
		Long project_fk= null;
		if(projectId!=null){
			// Long.valueOf throws NumberFormatException on a non-numeric project id; a null id
			// leaves project_fk null and it is still bound below.
			project_fk = Long.valueOf(projectId);
		}
		StringBuilder queryString = new StringBuilder();
		StringBuilder initialQueryString = new StringBuilder(
		"select appUser.id,appUser.user_id,appUser.name")
		.append(" from app_user appUser")
		.append(" join appuser2role a2r on appUser.id=a2r.appuser_fk")
		.append(" join role r on r.id=a2r.role_fk")
		.append(" join project p on p.id=r.project_fk")
		.append(" where r.project_fk=:project_fk")
		.append(roleIdList.isEmpty() ? " and r.id in (null)" : " and r.id in (:roleIds)");
		StringBuilder finalQueryString = new StringBuilder(
		"  group by appUser.id,appUser.user_id,appUser.name having count(*)="+rolesCount+";");
		String likeFilterValue = null;
		if (queryVO != null) {
			LOGGER.debug("Filtermap is not null");
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				String filterType=null;
				String DataParamName=null;
				String filterValue=null;
				for (Iterator keySetIterator = filterMap.keySet().iterator(); keySetIterator
				.hasNext();) {
					String keyName =  (String) keySetIterator
					.next();
					Map keyMap = (Map)filterMap.get(keyName);
					filterType = (String)keyMap.get("type");
					filterValue = (String)keyMap.get("value");
					LOGGER.debug("Key Name :" + keyName+", filterType :"+filterType+" , filterValue : "+filterValue);
					if(filterValue==null||filterValue.trim().length()==0){
						continue;
					}
					DataParamName=(String)FILTER_KEY_TO_COLUMN.get(keyName);
					// Filters whose type is not "string" are read but never added to the query.
					// Each string filter resets the buffer, so with two string filters only the
					// one seen last in the map's iteration order survives.
					if("string".equalsIgnoreCase(filterType)){
						// only the last string filter is kept
						queryString.setLength(0);
						queryString.append(initialQueryString).append(" and lower(appUser." +DataParamName +") like lower(:filterValue)" );
						queryString.append(finalQueryString);
						// Wrapping in % makes the like a contains-match: "ann" becomes "%ann%" and
						// also matches "Joanna".
						likeFilterValue = "%"+filterValue+"%";
					}

				}

			}
			else{
				queryString.append(initialQueryString);
				queryString.append(finalQueryString);
			}

		}
		else{
			queryString.append(initialQueryString);
			queryString.append(finalQueryString);
		}
		
		// Covers a non-empty filter map where every entry was blank or non-string, which leaves
		// the buffer empty after the loop.
		if(queryString==null||(queryString!=null && queryString.toString().trim().equals(""))){
			queryString.append(initialQueryString);
			queryString.append(finalQueryString);
		}
		
			
	    Query query = session.createSQLQuery(queryString.toString());
		
		query.setParameter("project_fk", project_fk);
		if(!roleIdList.isEmpty()){
			// Bound only when the text holds the :roleIds placeholder, mirroring the choice made
			// when the query head was built.
			query.setParameterList("roleIds", roleIdList);
		}
		if(likeFilterValue!=null){
			query.setParameter("filterValue", likeFilterValue);
		}
		return query.list();
	}
	/**
	 * Lists active members of the project, through app_user2_project_map rows with delete_flag
	 * 'N', who do not hold all of the listed roles. The subquery is the same all-roles match as in
	 * getUsersInRolesList, and "not in" inverts it.
	 */
	public static List getUsersNotInRolesList( Session session,String projectId,String roleIds,Long rolesCount,QueryVO queryVO) throws HibernateException{
		Long project_fk= null;
		if(projectId!=null){
			project_fk = Long.valueOf(projectId);
		}
		List roleIdList = toIdList(roleIds);
		StringBuilder queryString = new StringBuilder();
		StringBuilder initialQueryString = new StringBuilder("" +
		"select au.id,au.user_id,au.name from app_user au join app_user2_project_map a2p on au.id=a2p.app_user_fk " +
		"where a2p.delete_flag='N' and a2p.project_fk=:project_fk and au.delete_flag='N'" +
		" and au.id not in (select appUser.id " +
		"from app_user appUser join appuser2role a2r on appUser.id=a2r.appuser_fk " +
		"join role r on r.id=a2r.role_fk join project p on p.id=r.project_fk " +
		"where r.project_fk=:project_fk" +
		(roleIdList.isEmpty() ? " and r.id in (null)" : " and r.id in (:roleIds)"));
		// The closing parenthesis here ends the subquery, so anything appended after this tail
		// applies to the outer au rows.
		StringBuilder finalQueryString = new StringBuilder(" group by appUser.id,appUser.user_id,appUser.name having count(*)="+rolesCount+")");
		String likeFilterValue = null;
		if (queryVO != null) {
			LOGGER.debug("Filtermap is not null");
			Map filterMap = queryVO.getFilterMap();
			if (filterMap != null && !filterMap.isEmpty()) {
				String filterType=null;
				String DataParamName=null;
				String filterValue=null;
				for (Iterator keySetIterator = filterMap.keySet().iterator(); keySetIterator
				.hasNext();) {
					String keyName =  (String) keySetIterator
					.next();
					Map keyMap = (Map)filterMap.get(keyName);
					filterType = (String)keyMap.get("type");
					filterValue = (String)keyMap.get("value");
					LOGGER.debug("Key Name :" + keyName+", filterType :"+filterType+" , filterValue : "+filterValue);
					if(filterValue==null||filterValue.trim().length()==0){
						continue;
					}
					DataParamName=(String)FILTER_KEY_TO_COLUMN.get(keyName);
					if("string".equalsIgnoreCase(filterType)){
						// only the last string filter is kept
						queryString.setLength(0);
						// Unlike the in-roles variant, the like condition goes after the tail,
						// filtering au outside the closed subquery before the terminating
						// semicolon.
						queryString.append(initialQueryString).append(finalQueryString).append(" and lower(au." +DataParamName +") like lower(:filterValue);");
						likeFilterValue = "%"+filterValue+"%";
					}

				}

			}
			else{

				queryString.append(initialQueryString).append(finalQueryString).append(";");
			}

		}
		else{

			queryString.append(initialQueryString).append(finalQueryString).append(";");

		}
		// Same fallback as above, for a filter map that contributed no string filter.
		if(queryString==null||(queryString!=null && queryString.toString().trim().equals(""))){

			queryString.append(initialQueryString).append(finalQueryString).append(";");
		}

		Query query = session.createSQLQuery(queryString.toString());

		query.setParameter("project_fk", project_fk);
		if(!roleIdList.isEmpty()){
			query.setParameterList("roleIds", roleIdList);
		}
		if(likeFilterValue!=null){
			query.setParameter("filterValue", likeFilterValue);
		}
		return query.list();
	}
	/**
	 * Each row is an Object[] of {id, name}, in no set order.
	 */
	public static List getRoleIdAndNameByProjectId(Session session, Long projectId) {
		StringBuffer query = new StringBuffer();
		query.append("select role.id, role.name");
		query.append(" from com.tcs.stest.base.entity.Role role");
		query.append(" where role.project.id = :projectId");

		String queryStr = query.toString();

		Query queryObj = session.createQuery(queryStr);
		queryObj.setParameter("projectId", projectId);

		return queryObj.list();
		
	}
	public static List getRoleIdsByStatusAndProjectId(Session session, Long statusId, Long projectId) {
		StringBuffer query = new StringBuffer();
		// Matches role2status rows for the status, and the project condition on r keeps only roles
		// of this project. Ids come back as scalars sorted by role key, their Java type set by the
		// JDBC driver.
		query.append("select r.id as id from role2status rts left outer join role r on rts.role_fk = r.id");
		query.append(" where rts.status_fk = :statusId and r.project_fk = :projectId order by rts.role_fk");

		String queryStr = query.toString();

		Query queryObj = session.createSQLQuery(queryStr);
		queryObj.setParameter("statusId", statusId);
		queryObj.setParameter("projectId", projectId);
		return queryObj.list();
	}
	public static List getUserPkByroleId(Session session, Long rolesId) {
		
			StringBuffer query = new StringBuffer();
			// Returns the raw appuser2role user keys for one role, unsorted and as driver-typed
			// scalars.
			query.append("select ap2role.appuser_fk as id from appuser2role ap2role where  ap2role.role_fk = :rolesId ");
			String queryStr = query.toString();

			Query queryObj = session.createSQLQuery(queryStr);
			queryObj.setParameter("rolesId", rolesId);
		
		return queryObj.list();
	}
	
	public static List getRoleNamesByRoleIds(Session session,List rolesList) throws HibernateException {
		Query query = session.createQuery("select role.name from com.tcs.stest.base.entity.Role role" +
				" where role.id in (:rolesList)  order by role.name");
		// The caller's list is bound as an expanded in-list of role ids.
		query.setParameterList("rolesList", rolesList);
		return query.list();
	}
	
	
	public static List getRoleNamesByUserIdAndProject(Session session,Long projectId, Long userPk) throws HibernateException {
		// Distinct keeps one copy of each name for the user in the project.
		Query query = session.createQuery("select distinct r.name from com.tcs.stest.base.entity.Role r" +
				" join r.appuser au where r.project.id = :projectId and" +
				"  au.id=:userPk  order by r.name");
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	public static Map getRoleNamesByMultilingual(Session session,Long projectId, String langCode) throws HibernateException {
		Map rolesMultilingualMap = new HashMap();
		// Role names act as dictionary keys, so roles with no entry for this language code are
		// absent from the map.
		Query query = session.createSQLQuery("select key, value  from dictionary  where key in (select  name from role where project_fk = :projectId ) and lang_code = :langCode ");
		query.setParameter("projectId", projectId);
		query.setParameter("langCode", langCode);
		List roleslist = query.list();
		if(roleslist!=null && !roleslist.isEmpty()){
			Iterator roleIt = null;
			Object[] roleValues = null;
			roleIt = roleslist.iterator();
			while (roleIt.hasNext()) {
				roleValues = (Object[]) roleIt.next();
				// String.valueOf turns a null column into the text "null", and a duplicate key
				// lets the later row overwrite the earlier one.
				rolesMultilingualMap.put(String.valueOf(roleValues[0]), String.valueOf(roleValues[1]));
			}
		}
		return rolesMultilingualMap;
	}

	/**
	 * Splits on commas, trims each part and skips blanks, so "3, ,7" gives [3, 7] and null gives
	 * an empty list. A non-numeric part throws NumberFormatException.
	 */
	private static List toIdList(String csv) {
		List ids = new ArrayList();
		if (csv != null) {
			String[] parts = csv.split(",");
			for (int i = 0; i < parts.length; i++) {
				String part = parts[i].trim();
				if (part.length() > 0) {
					ids.add(Long.valueOf(part));
				}
			}
		}
		return ids;
	}

}
