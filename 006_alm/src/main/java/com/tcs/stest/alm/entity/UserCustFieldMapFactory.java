package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.SecurityGroup;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * UserCustFieldMapFactory class.
 */
public abstract class UserCustFieldMapFactory {

    /**
     * Method create.
     * @return UserCustFieldMap
     *          created UserCustFieldMap object.
     */
    public static UserCustFieldMap create() {
        // Always returns a new transient instance; nothing is saved until the caller persists it
        // through a session.
        UserCustFieldMap object = new UserCustFieldMapImpl();
        return object;
    }

    /**
     * Method findByPrimaryKey.
     * @param session
     *            Session.
     * @param id
     *            Long.
     * @return UserCustFieldMap
     *          foundUserCustFieldMap object.
     * @throws HibernateException
     *             HibernateException.
     */
    public static UserCustFieldMap findByPrimaryKey(Session session, Long id) throws HibernateException {
        // session.load may return an uninitialised proxy without hitting the database, so a
        // missing id only fails with ObjectNotFoundException when the proxy is first used.
        UserCustFieldMap object = (UserCustFieldMap) session.load(UserCustFieldMapImpl.class, id);
        return object;
    }

    /**
     * Gets the group filter details.
     *
     * @param session the session
     * @param usersSet the users set
     * @param projectPk the project pk
     * @param entityTypeDomainId the entity type domain id
     * @return the group filter details
     */
    public static List getGroupFilterDetails(Session session, final LinkedHashSet<String> usersSet, final Long projectPk, final String entityTypeDomainId)
    {
        // Builds native SQL with one extra boolean column per non-blank user, so the width of each
        // result row depends on how many users are passed.
        final StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT entityType.domain_id AS entityTypeDomainId, cfi.column_name AS customFieldKeyNo, ");
        queryBuffer.append("CASE WHEN dv.domain_value IS NOT NULL THEN dv.domain_value ELSE ucfv.free_text END AS attributeValue, ");
        queryBuffer.append("sg.id AS securityGroupPk, sg.name AS securityGroupName");

        String userId = null;
        int userIndex = 0;
        if((usersSet != null) && (!usersSet.isEmpty()))
        {
            for (Iterator<String> i = usersSet.iterator(); i.hasNext();)
            {
                userId = i.next();
                if((userId != null) && (!userId.isEmpty()))
                {
                    // user ids are bound as parameters; the alias keeps only identifier characters
                    queryBuffer.append(", COALESCE(bool_or(roleUserFromGroup.user_id = :userId" + userIndex + " OR directUserFromGroup.user_id = :userId" + userIndex + "), FALSE) AS isUser" + userId.replaceAll("[^A-Za-z0-9_]", "_") + "InGroup ");
                    // Counts only accepted users, so null or empty entries leave no gap in the
                    // placeholder numbers.
                    userIndex++;
                }
            }
        }

        // The leading space is needed because the select list above may end without one when no
        // user columns are added.
        queryBuffer.append(" FROM user_cust_field_map ucfm ");
        queryBuffer.append("JOIN custom_field_info cfi ON cfi.id = ucfm.custom_field_info_fk ");
        queryBuffer.append("JOIN domain_values entityType ON entityType.id = cfi.entity_type_fk ");
        queryBuffer.append("JOIN user_cust_field_val ucfv ON ucfv.user_cust_field_map_fk = ucfm.id ");
        // Left outer join keeps free-text values that have no domain value row; the CASE in the
        // select list then falls back to ucfv.free_text.
        queryBuffer.append("LEFT OUTER JOIN domain_values dv ON dv.id = ucfv.cust_field_value_fk ");
        queryBuffer.append("JOIN security_group sg ON sg.id = ucfm.securitygroup_fk ");
        // The role and direct-membership joins are both outer so a group with neither kind of
        // member still yields a row.
        queryBuffer.append("LEFT OUTER JOIN role2security_group r2sg ON r2sg.security_group_fk = sg.id ");
        queryBuffer.append("LEFT OUTER JOIN appuser2role a2r ON a2r.role_fk = r2sg.role_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user2security_group a2sg ON a2sg.security_group_fk = sg.id ");
        queryBuffer.append("LEFT OUTER JOIN app_user roleUserFromGroup ON a2r.appuser_fk = roleUserFromGroup.id ");
        queryBuffer.append("LEFT OUTER JOIN app_user directUserFromGroup ON a2sg.app_user_fk = directUserFromGroup.id ");
        queryBuffer.append("WHERE cfi.project_fk = :projectPk ");
        // Restricts the result to group mappings; user-level mappings are left out.
        queryBuffer.append("AND ucfm.securitygroup_fk IS NOT NULL ");
        queryBuffer.append("AND (cfi.delete_flag IS NULL OR cfi.delete_flag <> :yesFlag) ");
        // A null dv.delete_flag also matches rows whose dv side is absent, so free-text values are
        // not filtered out here.
        queryBuffer.append("AND (dv.delete_flag IS NULL OR dv.delete_flag <> :yesFlag) ");

        if(entityTypeDomainId != null && !entityTypeDomainId.trim().isEmpty())
        {
            queryBuffer.append("AND entityType.domain_id = :entityTypeDomainId ");
        }
        // Grouping is required by bool_or; every non-aggregated select column must stay listed
        // here, so a new select column needs a matching entry.
        queryBuffer.append("GROUP BY entityType.domain_id, cfi.column_name, dv.domain_value, ucfv.free_text, sg.id ");

        final Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("projectPk", projectPk );

        // Repeats the filter and the order of the building loop exactly; a LinkedHashSet keeps
        // both iterations in the same order, so userIdN here binds the same user as userIdN in the
        // SQL.
        if((usersSet != null) && (!usersSet.isEmpty()))
        {
            int paramIndex = 0;
            for (String user : usersSet)
            {
                if((user != null) && (!user.isEmpty()))
                {
                    query.setParameter("userId" + paramIndex, user);
                    paramIndex++;
                }
            }
        }

        // Bound only under the same non-blank test that added the clause; binding a name that is
        // not in the query would fail.
        if(entityTypeDomainId != null && !entityTypeDomainId.trim().isEmpty())
        {
            query.setParameter("entityTypeDomainId", entityTypeDomainId );
        }
        query.setParameter("yesFlag", "Y");
        // Returns untyped Object[] rows in select-list order, with the per-user flags after
        // securityGroupName.
        return query.list();
    }


    /**
     * Method findGroupOrUserCustFieldMap.
     * @param session Session
     * @param projectId Long
     * @param entityType String
     * @param isGroupFilter boolean
     * @param userId String
     * @return List
     *          lists type objrct.
     * @throws HibernateException
     *             HibernateException.
     */
    public static List findGroupOrUserCustFieldMap(final Session session, final Long projectId, final String entityType,
            final boolean isGroupFilter, final String userId) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        // Entity type is matched on domainValue here, unlike getGroupFilterDetails, which filters
        // on domain_id.
        queryBuffer.append("from com.tcs.stest.alm.entity.UserCustFieldMap uc where "
                + "uc.customFieldInfo.project.id = :projectId and "
                + "uc.customFieldInfo.entityType.domainValue = :entityType and ( uc.customFieldInfo.deleteFlag <> :yesFlag OR uc.customFieldInfo.deleteFlag is NULL ) and ");
        // if group filter is true check for security group then
        // check for the specific users other wise that get the details for
        // the specified user
        if (isGroupFilter) {
            queryBuffer.append(" uc.securitygroup is not null ");
        } else {
            queryBuffer.append(" uc.appUser is not null ");
        }

        // Adding a user filter to a group query also requires uc.appUser to be set; both the
        // clause and its binding are skipped when userId is blank.
        if(userId != null && !userId.trim().isEmpty()){
            queryBuffer.append(" and uc.appUser.userId = :userId ");
        }

        Query query = session.createQuery(queryBuffer.toString());

        if(userId != null && !userId.trim().isEmpty()){
            query.setParameter("userId", userId);
        }

        query.setParameter("projectId", projectId);
        query.setParameter("entityType", entityType);
        query.setParameter("yesFlag", "Y");
        return query.list();
    }

    /**
     * Find by user id or group id and cust field id.
     *
     * @param session Session
     * @param appUser AppUser
     * @param customFieldInfo CustomFieldInfo
     * @param isGroupFilter boolean
     * @param group SecurityGroup
     * @return List
     *          lists type object
     * @throws HibernateException HibernateException
     */
    public static List findByUserIdOrGroupIdAndCustFieldId(final Session session, final AppUser appUser, final CustomFieldInfo customFieldInfo, final boolean isGroupFilter, final SecurityGroup group)
            throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("from com.tcs.stest.alm.entity.UserCustFieldMap uc where uc.customFieldInfo = :customFieldInfo and ");
        // Only one of group or appUser is bound, chosen by isGroupFilter; the other argument is
        // ignored and may be null.
        if (isGroupFilter) {
            queryBuffer.append(" uc.securitygroup = :group");
        } else {
            queryBuffer.append(" uc.appUser = :appUser");
        }

        Query query = session.createQuery(queryBuffer.toString());
        if (isGroupFilter) {
            query.setParameter("group", group);
        } else {
            query.setParameter("appUser", appUser);
        }

        query.setParameter("customFieldInfo", customFieldInfo);
        return query.list();
    }
    
    /**
     * Get groups by group id.
     *
     * @param session            Session.
     * @param groupId            groupId
     * @throws HibernateException HibernateException
     * @retrun list.
     */
    public static List getByGroupId(final Session session, final Long groupId)  {
    	// Returns every mapping for the group across all custom fields and projects.
    	Query query = session.createQuery("from com.tcs.stest.alm.entity.UserCustFieldMap uc where uc.securitygroup.id = :groupId ");
    	query.setParameter("groupId",groupId);
    	return query.list();
    }
    /**
     * Delete group by group id.
     *
     * @param session Session.
     * @param groupId groupId
     * @throws HibernateException HibernateException
     */
    public static void deleteByGroupId(final Session session, final Long groupId) {
    	// Bulk HQL delete runs directly in the database, skipping cascades and not updating
    	// objects already loaded in the session.
    	Query query = session.createQuery("delete from com.tcs.stest.alm.entity.UserCustFieldMap uc where uc.securitygroup.id = :groupId ");
    	query.setParameter("groupId",groupId);
        query.executeUpdate();

    }

}
