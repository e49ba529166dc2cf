package com.tcs.stest.base.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static factory and query helpers for user custom field maps; a map row belongs either to a user
 * (appUser) or to a group (securitygroup).
 */
public abstract class UserCustFieldMapFactory {
	
	public static UserCustFieldMap create() {
		UserCustFieldMap  object = new UserCustFieldMapImpl();
		return object;
	}
	
	public static UserCustFieldMap findByPrimaryKey(Session  session, Long id)
	throws HibernateException {			
		// Session.load may return an uninitialised proxy and fails only when the row is first
		// accessed if the id does not exist; it never returns null.
		UserCustFieldMap object = (UserCustFieldMap)session.load(UserCustFieldMapImpl.class, id);
		return object;
	}
	
	/**
	 * Finds the group based records from user_cust_field_map of a project, together with a flag
	 * per supplied user ID telling if that user is a member of the record's group.
	 * 
	 * @param session Session the hibernate session
	 * @param usersSet LinkedHashSet<String> set of user IDs
	 * @param projectPk Long the primary key of the project
	 * @param entityTypeDomainId String optional domain id of the entity type to filter by
	 * @return List The result
	 */
	public static List getGroupFilterDetails(Session session, LinkedHashSet<String> usersSet, Long projectPk, String entityTypeDomainId) {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append("SELECT entityType.domain_id AS entityTypeDomainId, cfi.column_name AS customFieldKeyNo, ");
		queryBuffer.append("CASE WHEN dv.domain_value IS NOT NULL THEN dv.domain_value ELSE ucfv.free_text END AS attributeValue, ");
		queryBuffer.append("sg.id AS securityGroupPk, sg.name AS securityGroupName ");
		
		// Add additional columns to the SQL statement to indicate if the user is part of
		// the groups of a record for supplied set of user IDs
		List<String> groupUserIds = new ArrayList<String>();
		// With no usable user IDs the query still runs and returns the group columns only, so each
		// row has five values.
		if(usersSet != null && !usersSet.isEmpty()) {
			String userId = null;
			Iterator<String> iterator = usersSet.iterator();
			while(iterator.hasNext()) {
				userId = iterator.next();
				// Null or empty IDs are skipped, so the parameter index counts only accepted
				// users; with users {"a", "", "b"} the columns are isUser0InGroup for "a" and
				// isUser1InGroup for "b".
				if(userId != null && !userId.isEmpty()) {
					int userIndex = groupUserIds.size();
					// Column indicating if the user ID is a member of the record group, through a role or directly
					queryBuffer.append(", COALESCE(bool_or(roleUserFromGroup.user_id = :groupUserId" + userIndex + " OR " + "directUserFromGroup.user_id = :groupUserId" + userIndex + "), FALSE) AS isUser" + userIndex + "InGroup ");
					groupUserIds.add(userId);
				}
			}
		}
		
		// The main body of the query
		queryBuffer.append("FROM user_cust_field_map ucfm ");
		// Rows come back in SELECT order: entity type, column name, value, group pk, group name,
		// then one boolean per accepted user in set iteration order.
		queryBuffer.append("JOIN custom_field_info cfi ON cfi.id = ucfm.custom_field_info_fk ");
		queryBuffer.append("JOIN domain_values entityType ON entityType.id = cfi.entity_type_fk ");
		queryBuffer.append("JOIN user_cust_field_val ucfv ON ucfv.user_cust_field_map_fk = ucfm.id ");
		// Left join because a value is either a domain value or free text; the CASE above picks
		// the domain value when present.
		queryBuffer.append("LEFT OUTER JOIN domain_values dv ON dv.id = ucfv.cust_field_value_fk ");
		queryBuffer.append("JOIN security_group sg ON sg.id = ucfm.securitygroup_fk ");
		queryBuffer.append("LEFT OUTER JOIN role2security_group r2sg ON r2sg.security_group_fk = sg.id ");
		queryBuffer.append("LEFT OUTER JOIN appuser2role a2r ON a2r.role_fk = r2sg.role_fk ");
		queryBuffer.append("LEFT OUTER JOIN app_user2security_group a2sg ON a2sg.security_group_fk = sg.id ");
		queryBuffer.append("LEFT OUTER JOIN app_user roleUserFromGroup ON a2r.appuser_fk = roleUserFromGroup.id ");
		queryBuffer.append("LEFT OUTER JOIN app_user directUserFromGroup ON a2sg.app_user_fk = directUserFromGroup.id ");
		queryBuffer.append("WHERE cfi.project_fk = :projectPk ");
		// Only group based maps are returned; user based maps have a null group.
		queryBuffer.append("AND ucfm.securitygroup_fk IS NOT NULL ");
		queryBuffer.append("AND (cfi.delete_flag IS NULL OR cfi.delete_flag <> :yesFlag) ");
		// A free text value has no domain value, so the NULL check keeps it instead of dropping it
		// with the delete flag test.
		queryBuffer.append("AND (dv.delete_flag IS NULL OR dv.delete_flag <> :yesFlag) ");
		// The filter clause and its parameter binding below must use the same condition, or the
		// query fails with an unbound or unknown parameter.
		if(entityTypeDomainId != null && !entityTypeDomainId.trim().isEmpty()) {
			queryBuffer.append("AND entityType.domain_id = :entityTypeDomainId ");
		}
		// Grouping by sg.id allows sg.name in the select in PostgreSQL, since the id is the
		// group's key; this folds the member join rows into one per value and group.
		queryBuffer.append("GROUP BY entityType.domain_id, cfi.column_name, dv.domain_value, ucfv.free_text, sg.id ");
		
		Query query = session.createSQLQuery(queryBuffer.toString());
		// Binds exactly the names generated above, groupUserId0 to groupUserId(n-1).
		for(int i = 0; i < groupUserIds.size(); i++) {
			query.setParameter("groupUserId" + i, groupUserIds.get(i));
		}
		query.setParameter("projectPk", projectPk);
		if(entityTypeDomainId != null && !entityTypeDomainId.trim().isEmpty()) {
			query.setParameter("entityTypeDomainId", entityTypeDomainId);
		}
		query.setParameter("yesFlag", "Y");
		return query.list();
	} 
	
	/**
	 * Finds all the user or group custom field maps of a project and entity type ex. TS,
	 * optionally restricted to a given user id
	 *  
	 * @param session Session the hibernate session
	 * @param projectId Long the primary key of the project
	 * @param entityType String the entity type domain value
	 * @param isGroupFilter boolean flag to indicate if it is a group filter
	 * @param userId String identifier of the user
	 * @return List list of user custom field maps 
	 * @throws HibernateException
	 */
	public static List findGroupOrUserCustFieldMap(Session session, Long projectId, String entityType, boolean isGroupFilter, String userId)
	throws HibernateException {
		StringBuffer queryBuff =  new StringBuffer("from com.tcs.stest.base.entity.UserCustFieldMap uc" 
				+ " where uc.customFieldInfo.project.id = :projectId"
				+ " and uc.customFieldInfo.entityType.domainValue = :entityType"		
				+ " and ( " + "uc.customFieldInfo.deleteFlag <> :yesFlag OR uc.customFieldInfo.deleteFlag is NULL" + " ) and "
		);
		// Exactly one of the group or user conditions is added, so the query string always ends in
		// a complete predicate after the trailing "and".
		if(isGroupFilter)
			queryBuff.append(" uc.securitygroup is not null ");
		else
			queryBuff.append(" uc.appUser is not null ");
		
		// Adding the user condition implies appUser is not null, so combined with a group filter
		// it only matches maps that have both a user and a group.
		if(userId != null && !userId.trim().isEmpty()) {
			queryBuff.append(" and uc.appUser.userId = :userId ");
		}
				
		Query query = session.createQuery(queryBuff.toString());
		
		if(userId != null && !userId.trim().isEmpty()) {
			query.setParameter("userId", userId);
		}
		
		query.setParameter("projectId", projectId);
		query.setParameter("entityType", entityType);
		query.setParameter("yesFlag", "Y");
		return query.list();
	} 
	
	
	/**
	 * Finds all the user custom field maps of a custom field for a given user or group
	 *  
	 * @param session Session the hibernate session
	 * @param appUser AppUser the user
	 * @param customFieldInfo CustomFieldInfo the custom field info
	 * @param isGroupFilter boolean flag to indicate if it is a group filter
	 * @param group SecurityGroup the security group
	 * @return List list of user custom field maps 
	 * @throws HibernateException
	 */
	public static List findByUserIdOrGroupIdAndCustFieldId(Session session, AppUser appUser, CustomFieldInfo customFieldInfo, boolean isGroupFilter, SecurityGroup group)
	throws HibernateException {
		StringBuffer queryBuff =  new StringBuffer("from com.tcs.stest.base.entity.UserCustFieldMap uc" 
					+ " where uc.customFieldInfo = :customFieldInfo"		
					+ " and "
		);
		// Only the parameter for the selected branch is bound; the other argument is ignored and
		// may be null.
		if(isGroupFilter)
			queryBuff.append(" uc.securitygroup = :group");
		else
			queryBuff.append(" uc.appUser = :appUser");        	
		
		Query query = session.createQuery(queryBuff.toString());
		if(isGroupFilter)
			query.setParameter("group", group);
		else
			query.setParameter("appUser", appUser);
		
		query.setParameter("customFieldInfo", customFieldInfo);
		return query.list();
	} 
	
	/**
	 * Finds all the user custom field map values for a given group id
	 *  
	 * @param session Session the hibernate session
	 * @param groupId Long primary key of the group
	 * @return List list of user custom field maps 
	 */
	public static List getByGroupId(Session session, Long groupId)
	{
		StringBuffer queryBuff =  new StringBuffer("from com.tcs.stest.base.entity.UserCustFieldMap uc where uc.securitygroup.id = :groupId ");		  
		Query query = session.createQuery(queryBuff.toString());
		query.setParameter("groupId", groupId);
		return query.list();	
	}
	
	/**
	 * Deletes all the user custom field maps for a provided group id
	 * 
	 * @param session Session the hibernate session
	 * @param groupId Long primary key of the group
	 */
	public static void deleteByGroupId(Session session, Long groupId) {
		// Bulk HQL delete runs straight in the database, bypassing cascades and leaving already
		// loaded UserCustFieldMap objects in the session stale.
		StringBuffer queryBuff =  new StringBuffer("delete from com.tcs.stest.base.entity.UserCustFieldMap uc where uc.securitygroup.id = :groupId ");		  
		Query query = session.createQuery(queryBuff.toString());
		query.setParameter("groupId", groupId);
		query.executeUpdate();
	}
}
