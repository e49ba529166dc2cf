/*
 * Static helpers create and load roles and query roles and their users for a project, client,
 * transaction or status through a caller-owned Hibernate Session. Most methods run one query and
 * return its rows unchanged, as entities or as id and name arrays. The two bulk user queries build
 * native SQL at runtime. They join a base query with optional case-insensitive "like" filters
 * taken from an ALMQueryVO filter map, and then bind project, role ids and numbered filter values
 * in the same order the clauses were added.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.service.UserServiceBeanImpl;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.RoleImpl;
import com.tcs.stest.base.util.StestLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RoleFactory {

	/**
	 * Shared logger for the debug output of the filter handling.
	 */
	private static final StestLogger LOGGER = StestLogger
			.getLogger(RoleFactory.class.getName());
	
    public static Role create( String name, String description, String isAdmin) {
        // Builds an unsaved role; project and other links must be set by the caller.
        Role object = new RoleImpl();
        object.setName(name);
        object.setDescription(description);
        object.setIsAdmin(isAdmin);
        return object;
    }

    public static Role findByPrimaryKey(Session session,
            Long id) throws HibernateException {
        Role object = (Role) session.load(RoleImpl.class,
                id);
        return object;
    }

    /**
     * Parses a comma list into ids for an IN clause: "3, ,7" gives [3, 7], blanks are skipped,
     * null gives an empty list, and a non-numeric part throws NumberFormatException.
     */
    private static List<Long> toIdList(String ids) {
        List<Long> idList = new ArrayList<Long>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().length() != 0) {
                    idList.add(Long.valueOf(id.trim()));
                }
            }
        }
        return idList;
    }
    
    public static Collection findRoleNamesByClientId(Session session, Long clientId) throws HibernateException {
		    	
		// Returns full workflow Role entities of the client sorted by name, not just names.
		Query query = session.createQuery("from com.tcs.stest.base.entity.workflow.Role r where r.client.id = :clientId order by r.name");
		query.setParameter("clientId", clientId);
		return query.list();
	}    
    
    /**
     * Query to fetch *distinct* Roles involved in the Transaction
     * @param session Session 
     * @param transactionId Long
     * @return Collection of com.tcs.stest.base.entity.workflow.Role
     * @throws HibernateException
     */
    public static Collection findRolesInTransaction(Session session, Long transactionId) throws HibernateException {
    	
		// Each row is an Object[] of id and name; distinct removes repeats when a role appears in
		// several steps.
		Query query = session.createQuery("select distinct r.id, r.name from com.tcs.stest.base.entity.workflow.Role r join r.transactionSteps ts "
				+ "where ts.transaction.id = :transactionId");
		query.setParameter("transactionId", transactionId);

		return query.list();
	}  
    
    /**
     * Query to fetch *distinct* Roles defined for the project
     * @param session Session 
     * @param projectId Long
     * @return Collection of com.tcs.stest.base.entity.Role
     * @throws HibernateException
     */
    public static Collection findRolesForProject(Session session, Long projectId) throws HibernateException {

		// Rows are id and name arrays in no set order; the cached query suits repeated lookups per
		// project.
		Query query = session.createQuery("select distinct r.id, r.name from com.tcs.stest.base.entity.Role r "
				+ "where r.project.id = :projectId");
		query.setParameter("projectId", projectId);
		query.setCacheable(true);

		return query.list();
	}    

    public static Collection findRoleNamesByProjectId(Session session, Long projectId) throws HibernateException {
    	
		Query query = session.createQuery("from com.tcs.stest.base.entity.Role r where r.project.id = :projectId order by r.name");
		query.setParameter("projectId", projectId);
		return query.list();
	}
    
    public static Long findRoleForProjectAndRoleName(Session session, Long projectId, String name) throws HibernateException {
    	
		// Matching is case-insensitive, so "Admin" finds "admin"; two roles whose names differ
		// only by case make uniqueResult throw, and no match returns null.
		Query query = session.createQuery("select  r.id from com.tcs.stest.base.entity.Role r where r.project.id = :projectId and lower(r.name) = lower(:name)");
		query.setParameter("projectId", projectId);
		query.setParameter("name", name);
		
		return (Long)query.uniqueResult();
	}
    
	/* 
	 * returns roles of a Project with the given role name
	*/
     public static List findRoleIdForProjectAndRoleName(Session session, Long projectId, String name) throws HibernateException {
    	
		// Same case-insensitive match as above but returns all matching Role entities, so
		// duplicates do not throw.
		Query query = session.createQuery(" from com.tcs.stest.base.entity.Role r where r.project.id = :projectId and lower(r.name) = lower(:name)");
		query.setParameter("projectId", projectId);
		query.setParameter("name", name);
		   		
		return query.list();
   	
	}   
	/**
	 *  returns Users assigned to all the Roles (user should be associated with each and every role in Roles selected)
	 * @param session
	 * @param projectId
	 * @param roleIds
	 * @param rolesCount
	 * @param queryVO
	 * @return
	 */
	  public static List getUsersInRolesList(Session session, String projectId, String roleIds, Long rolesCount, ALMQueryVO queryVO) throws HibernateException {
		 
		  if(roleIds != null){
			  StestUtilities.convertToLong(roleIds);
		  }
		  
		  String queryString = "";
		  String filterClause = "";
		  List<String> filterParams = new ArrayList<String>();
		  
		  // A user joined to k of the requested roles produces k rows, which the group by below
		  // counts.
		  String queryString_1 = "select appUser.id,appUser.user_id,appUser.name from app_user appUser join appuser2role a2r on appUser.id=a2r.appuser_fk join role r on r.id=a2r.role_fk join project p on p.id=r.project_fk where r.project_fk=:projectId and r.id in (:roleIds)";
	       
	      // rolesCount is written into the SQL: with roleIds "3,7" and rolesCount 2, a user
	      // holding roles 3 and 7 has count 2 and is kept, while one holding only role 3 has count
	      // 1 and is dropped.
	      String queryString_2 = "  group by appUser.id,appUser.user_id,appUser.name having count(*)="+ rolesCount+";";
	      
	      if(queryVO !=null){
				LOGGER.debug("Filtermap is not null");
			    Map filterMap = queryVO.getFilterMap();
			   
			    if(filterMap !=null && !filterMap.isEmpty()){
			    	Iterator keySetIterator = filterMap.keySet().iterator();
			    	while(keySetIterator.hasNext()){
			    		String keyName = (String)keySetIterator.next();
			    		Map keyMap = (Map)filterMap.get(keyName);
			    		String filterType = (String)keyMap.get("type");
			    		String filterValue = (String)keyMap.get("value");
			    		LOGGER.debug("Key Name :"+  keyName+ ", filterType :" + filterType + " , filterValue : " + filterValue);
			    		// Each non-blank string filter adds its clause, and queryString is rebuilt
			    		// with all clauses collected so far.
			    		if(filterValue != null && filterValue.trim().length() != 0){
			    			// The filter key is mapped to a column name that is pasted into the
			    			// SQL, so only keys present in that map give a usable clause.
			    			String dataParamName = (String)UserServiceBeanImpl.dataParamsMapForRolesBulkUsers.get(keyName);
			    			if("string".equalsIgnoreCase(filterType)){
				    			// Parameter names are numbered by the current list size, giving
				    			// filterValue0, filterValue1 and so on, which matches the binding
				    			// loop below index for index.
				    			filterClause = filterClause + " and lower(appUser."+dataParamName +") like lower(:filterValue"+ filterParams.size() +")";
				    			queryString = queryString_1+  filterClause+ queryString_2;
				    			// The value is wrapped for a contains match, so "ann" becomes
				    			// "%ann%" and matches "Joanne" after lower().
				    			filterParams.add("%"+ filterValue +"%");
				    		}
			    		}
			    	}
			    	
			    }else{
			    	queryString =  queryString_1+  queryString_2;
			    }
		   }else{
			   queryString = queryString_1+ queryString_2;
		   }
	      
	      // Reached when filters exist but none is a non-blank string filter, leaving queryString
	      // empty; the base query is used instead.
	      if(queryString== null || queryString.trim().equals("")){
	    	  queryString = queryString_1+ queryString_2;
	      }
	     
	      Query query = session.createSQLQuery(queryString); 
	      query.setParameter("projectId", new Long(projectId));
	      // The role ids are parsed from the comma list again here and bound as a list to the IN
	      // clause.
	      query.setParameterList("roleIds", toIdList(roleIds));
	      for(int i = 0; i < filterParams.size(); i++){
	    	  query.setParameter("filterValue"+ i, filterParams.get(i));
	      }
	      
	      return query.list();
		}
	  
	  
	  /**
	    * returns Users NOT assigned to all the Roles (user should be associated with EITHER each and every role in Roles selected or NONE of them)
	    * @param session
	    * @param projectId
	    * @param roleIds
	    * @param rolesCount
	    * @param queryVO
	    * @return
	    */
	   public static List getUsersNotInRolesList(Session session, String projectId, String roleIds, Long rolesCount, ALMQueryVO queryVO) throws HibernateException {
		
		   if(roleIds != null){
			   StestUtilities.convertToLong(roleIds);
		   }

		   String queryString = "";
		   String filterClause = "";
		   List<String> filterParams = new ArrayList<String>();
		
		   // Starts from users active in the project (both delete flags 'N') and excludes, through
		   // the subquery, every user who holds all requested roles.
		   String queryString_1 = "select au.id,au.user_id,au.name from app_user au join app_user2_project_map a2p on au.id=a2p.app_user_fk where a2p.delete_flag='N' and a2p.project_fk=:projectId and au.delete_flag='N' and au.id not in" +
				   				   " (select appUser.id from app_user appUser join appuser2role a2r on appUser.id=a2r.appuser_fk join role r on r.id=a2r.role_fk join project p on p.id=r.project_fk where r.project_fk=:projectId and r.id in (:roleIds)";
		
		   // The closing parenthesis ends the subquery, so anything appended after it applies to
		   // the outer query on the au alias.
		   String queryString_2 = " group by appUser.id,appUser.user_id,appUser.name having count(*)="+ rolesCount+")";
	      
		   if(queryVO !=null){
			   LOGGER.debug("Filtermap is not null");
			   Map filterMap = queryVO.getFilterMap();
			   
			    if(filterMap !=null && !filterMap.isEmpty()){
			    	Iterator keySetIterator = filterMap.keySet().iterator();
			    	while(keySetIterator.hasNext()){
			    		String keyName = (String)keySetIterator.next();
			    		Map keyMap = (Map)filterMap.get(keyName);
			    		String filterType = (String)keyMap.get("type");
			    		String filterValue = (String)keyMap.get("value");
			    		LOGGER.debug("Key Name :"+  keyName+ ", filterType :" + filterType + " , filterValue : " + filterValue);
			    		if(filterValue != null && filterValue.trim().length() != 0){
			    			String dataParamName = (String)UserServiceBeanImpl.dataParamsMapForRolesBulkUsers.get(keyName);
			    			if("string".equalsIgnoreCase(filterType)){
				    			// Each qualifying filter adds its clause, and the whole query is
				    			// rebuilt with all clauses collected so far.
				    			filterClause = filterClause + " and lower(au."+dataParamName +") like lower(:filterValue"+ filterParams.size() +")";
				    			// Filters go after the subquery's closing parenthesis so they
				    			// restrict the outer user list rather than the excluded set.
				    			queryString = queryString_1 + queryString_2+  filterClause+ ";";
				    			filterParams.add("%"+ filterValue +"%");
				    		}
			    		}
			    	}
			    	
			    }else{
			    	queryString =  queryString_1+  queryString_2+ ";";
			    }
			   
		   } else {
			   queryString = queryString_1+ queryString_2+ ";";
		   }
	      
		   // Covers filter maps with entries but no qualifying string filter, where queryString
		   // would otherwise stay empty.
		   if(queryString== null || queryString.trim().equals("")){
			   queryString = queryString_1+ queryString_2+ ";";
		   }
	      
		   Query query = session.createSQLQuery(queryString); 
		   query.setParameter("projectId", new Long(projectId));
		   query.setParameterList("roleIds", toIdList(roleIds));
		   for(int i = 0; i < filterParams.size(); i++){
			   query.setParameter("filterValue"+ i, filterParams.get(i));
		   }
	      
		   return query.list();
	 }
     
     /**This method return all role id and name for a project
      * @param session
      * @param projectId
      * @return List
      */
     public static List getRoleIdAndNameByProjectId(Session session, Long projectId){
 				
 			// Rows are id and name arrays for every role of the project, unsorted.
 			Query query = session.createQuery("select role.id, role.name from com.tcs.stest.base.entity.Role role where role.project.id = :projectId");
 			query.setParameter("projectId", projectId);
 			
 			return query.list();
 	  }
			     
     /**This method return the role mapped to a status and project id
      * @param session
      * @param statusId
      * @param projectId
      * @return List
      */
     public static List getRoleIdsByStatusAndProjectId(Session session, Long statusId, Long projectId){
				
			// Role ids for the status, limited to the project and ordered by role id.
			Query query = session.createSQLQuery("select r.id as id from role2status rts left outer join role r on rts.role_fk = r.id where rts.status_fk = :statusId and r.project_fk = :projectId order by rts.role_fk");
			query.setParameter("statusId", statusId);
			query.setParameter("projectId", projectId);
						
			return query.list();
	}
     
     public static List getUserPkByroleId(Session session, Long rolesId){
   	  	
   	  	// Returns the user primary keys holding the role, one per assignment row.
   	  	Query query = session.createSQLQuery("select ap2role.appuser_fk as id from appuser2role ap2role where  ap2role.role_fk = :rolesId ");
		query.setParameter("rolesId", rolesId);

			return query.list();
     }
     
     /**This method returns the count of roles mapped to the user in the project
      * @param session
      * @param userId
      * @param projectId
      * @return Integer
      */
     public static Integer getRolesByUserIdAndProjectId(Session session, Long userId, Long projectId){
    	 
    	 Query query = session.createSQLQuery("select count(role_fk) from appuser2role ap2role join role r on ap2role.role_fk = r.id where ap2role.appuser_fk = :userId and r.project_fk = :projectId");
    	 query.setParameter("userId", userId);
    	 query.setParameter("projectId", projectId);
    	 
    	 // count always returns a row, so a user without roles in the project gives 0.
    	 return new Integer(query.uniqueResult().toString());
    	 
     }
     
	/**
	 * This method returns the roles assigned to a user for a project
	 * 
	 * @param session
	 * @throws HibernateException
	 */
	public static List findRoleDetailsByProjectIdUserId(Session session,
			Long userId, Long projectId) throws HibernateException {
		LOGGER.debug("@findRoleDetailsByProjectIdUserId>>>>> ");
		Query query = session
				.createSQLQuery("select r.id as roleId, r.name as roleName from role r join appuser2role ap2role on ap2role.role_fk = r.id  where ap2role.appuser_fk = :userId and r.project_fk = :projectId ");
		query.setParameter("userId", userId);
		query.setParameter("projectId", projectId);
		return query.list();
	}
}
