package com.tcs.stest.base.entity;

import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static query helpers for SecurityGroup entities, using the caller's session.
 */
public abstract class SecurityGroupFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(SecurityGroupFactory.class.getName());
	/** Creates an instance of SecurityGroupImpl. */
	public static SecurityGroup create(Character deleteFlag,
			String description, String name, Timestamp createdOn,
			Timestamp lastUpdatedOn, String teamId) {

		SecurityGroup object = new SecurityGroupImpl();
		object.setDeleteFlag(deleteFlag);
		object.setDescription(description);
		object.setName(name);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setTeamId(teamId);
		return object;
	}

	/** 
	 * Finds a SecurityGroupImpl by its primary key. 
		Use this method when we are sure that securityGroup exist for 
		the specified id.  
		@param session
		@param id
		@return SecurityGroup
	 * @throws HibernateException Propagates exceptions from Hibernate Layer
	 */
	public static SecurityGroup findByPrimaryKey (Session session, Long id) 
		throws HibernateException {
		
		// load may return a proxy. A missing id fails only when the proxy is first accessed.
		SecurityGroup object = (SecurityGroup) session.load(SecurityGroupImpl.class, id);
		return object;
	}

	/**   Finds a SecurityGroupImpl by its primary key using Get method. Use this 
		load method when we are not sure if 
		securityGroup-instance exist for the specified id.  
		@param session
		@param id
		@return SecurityGroup
		@throws HibernateException Propagates exceptions from Hibernate Layer
	*/
	public static SecurityGroup findByPrimaryKeyByUsingGetMethod (Session session, Long id) 
		throws HibernateException {
		
		// Returns null when no group has this id.
		SecurityGroup object = (SecurityGroup) session.get(SecurityGroupImpl.class, id);
		return object;
	}
	/**
	 * get the security groups of which appuserid is a part of for the given roleset and project
	 * @param session
	 * @return List of security group instances
	 * @throws HibernateException
	 */
	public static Collection getAllGroupsForProjectAndUser(Session session, Long appuserId, String roleIdCSV, Long projectid){
		// Returns groups the user belongs to directly or through any of the given roles, as {id,
		// name} rows. Workspace teams are excluded by binding 'N'. The outer joins let either kind
		// of membership match alone.
		Query query = null;
		StringBuffer str = new StringBuffer();
		if(roleIdCSV!=null){
			StestUtilities.convertToLong(roleIdCSV);
		}
		str.append(" select distinct(sg.id),sg.name from security_group sg " +
				"left outer join app_user2security_group asg on sg.id=asg.security_group_fk " +
				"left outer join role2security_group rsg on rsg.security_group_fk = sg.id " +
				"where (asg.app_user_fk=:appuserId ");
		List roleIdList = toIdList(roleIdCSV);
		// Without role ids only direct membership counts. The roleIds placeholder and its binding
		// below must stay under the same condition.
		if(!roleIdList.isEmpty()) str.append(" or rsg.role_fk in (:roleIds) ");
		str.append(") and  sg.PROJECT_FK= :projectid and sg.isworkspaceteam = :isWorkspace " +
				"order by sg.name ");
		
		query = session.createSQLQuery(str.toString());
		query.setParameter("projectid", projectid);
		query.setParameter("appuserId", appuserId);
		query.setParameter("isWorkspace", "N");
		if(!roleIdList.isEmpty()) query.setParameterList("roleIds", roleIdList);

		return query.list();
	}
	public static List findUsersAtAllLevelOfTeam(Session session, String path){
		LOGGER.debug("path "+path);
		// Adds % to the given path for a prefix-style match passed to the PostgreSQL to_tsquery
		// call. A null path becomes "null%".
		path=path+"%";
		Query query = null;
		StringBuffer str = new StringBuffer();
		str.append(" select distinct(au.USER_ID) as userId, au.NAME as name , au.ID as userPK from SECURITY_GROUP sg join PATH_MAP pm on pm.id= sg.path_map_fk " +
				" left outer join APP_USER2SECURITY_GROUP appuser0_ on appuser0_.SECURITY_GROUP_FK = sg.id" +
				" left outer join APP_USER au on appuser0_.APP_USER_FK=au.ID" +
				" where sg.DELETE_FLAG <> :yes and au.DELETE_FLAG <> :yes and sg.PATH_MAP_FK=pm.ID and (pm.idxfti @@ to_tsquery('default', :path) ) ");
        
        
		query = session.createSQLQuery(str.toString());
		query.setParameter("path", path);
		// Both the group and the user must have a delete flag other than "Y".
		query.setParameter("yes", "Y");

		return query.list();
	}
	/**
	 * get All the user security groups for specified project which are not deleted 
	 * @param session
	 * @return list of security group instances
	 * @throws HibernateException
	 */
	public static List getAllGroups (Session session, Long projectid) {
		
		// Sorts by lower-cased name so the order ignores case.
		Query query= session.createQuery(" from com.tcs.stest.base.entity.SecurityGroup g where "
				+ " g.project.id=:projectid and g.deleteFlag <>:yesFlag order by lower(g.name)");
		query.setParameter ("projectid", projectid);
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		return query.list();
	}

	
	/**
	 * This method is used to get the id and name value of SecurityGroup instances.
	 * @param session
	 * @return List
	 */
	public static List getAllGroupsIdAndName (Session session, Long projectid) {
		
		Query query= session.createQuery("select g.id, g.name from com.tcs.stest.base.entity.SecurityGroup g " + 
										" where  g.project.id=:projectid and g.deleteFlag <>:yesFlag order by lower(g.name)");
		query.setParameter ("projectid", projectid);
		query.setParameter("yesFlag", BaseConstants.C_YES_FLAG.charAt(0));
		return query.list();
	}

	/**
	 * Same parsing as the id list in RoleFactory. For example, "4,,5 " gives [4, 5], and null
	 * gives an empty list.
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
